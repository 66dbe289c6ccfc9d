// Stand-in for TrialPay's TrialpayEventStatusChangeListener: told when an event's status changes.
package com.trialpay.android;

public interface TrialpayEventStatusChangeListener {
    void statusChanged(TrialpayEvent event, TPEventStatus status);
}
