// Stand-in for TrialPay's TrialpayEvent: a named event (e.g. "OfferWall") that never has offers.
package com.trialpay.android;

import android.os.Handler;
import android.os.Looper;

/**
 * setOnStatusChange reports NO_OFFERS on the main looper; fire() opens nothing and tells the
 * Trialpay event listener the event is unavailable.
 */
public class TrialpayEvent {
    private final String name;
    private TrialpayEventStatusChangeListener statusChangeListener;

    TrialpayEvent(String name) {
        this.name = name;
    }

    public void setOnStatusChange(final TrialpayEventStatusChangeListener listener) {
        statusChangeListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && statusChangeListener == listener) {
                    listener.statusChanged(TrialpayEvent.this, TPEventStatus.NO_OFFERS);
                }
            }
        });
    }

    public void fire() {
        Trialpay.EventListener listener = Trialpay.getEventListener();
        if (listener != null) {
            listener.onUnavailable(this);
        }
    }
}
