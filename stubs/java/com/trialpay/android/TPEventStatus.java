// Stand-in for TrialPay's TPEventStatus: whether an event (here the offer wall) has offers.
package com.trialpay.android;

public enum TPEventStatus {
    HAS_OFFERS,
    NO_OFFERS
}
