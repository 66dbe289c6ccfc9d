/*
 * Sets up Trialpay for one activity and tracks whether its offer wall event has offers. init
 * starts the SDK with the app and user IDs, creates the "OfferWall" event whose status listener
 * updates hasOffers, and registers reward and event listeners. showOffers fires the event on the
 * UI thread only when hasOffers is true. setActivity must run before init.
 */
package com.base.helper;

import android.app.Activity;

import com.base.utils.FkLog;
import com.base.utils.ToastUtils;
import com.trialpay.android.TPEventStatus;
import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;
import com.trialpay.android.TrialpayEventStatusChangeListener;

public class TrialpayOffers {
    private static Activity activity;
    private static TrialpayEvent offerEvent;
    /**
     * Written by the status listener and read by showOffers. It is false until a HAS_OFFERS status
     * arrives, and any other status sets it back to false.
     */
    private static boolean hasOffers;

    public static void setActivity(Activity activity) {
        TrialpayOffers.activity = activity;
    }

    public static void init(String appId, String userId) {
        Trialpay.setVerbosity(true);
        //Initialize the Trialpay SDK
        Trialpay.initApp(activity, appId, userId);

        FkLog.warn("appId " + appId + " userId" + userId);
        // Setup event handler
        offerEvent = Trialpay.createEvent("OfferWall");
        offerEvent.setOnStatusChange(new TrialpayEventStatusChangeListener() {
            @Override
            public void statusChanged(TrialpayEvent event, TPEventStatus status) {
                // Calling equals on the constant means a null status counts as no offers rather
                // than throwing.
                if (TPEventStatus.HAS_OFFERS.equals(status)) {
                    FkLog.warn("tpOfferWallEvent true");
                    hasOffers = true;
                } else {
                    FkLog.warn("tpOfferWallEvent false");
                    hasOffers = false;
                }
            }
        });

        Trialpay.setRewardsListener(new Trialpay.RewardsListener() {
            @Override
            public void onReward(String vcName, int vcCount) {
                FkLog.warn("tralpay balance : " + vcCount);
            }

            @Override
            public void onRewardAvailable() {
                // As soon as the SDK reports that a reward is available, the rewards view is shown
                // without waiting for the user.
                Trialpay.showRewards();
            }
        });

        Trialpay.setEventListener(new Trialpay.EventListener() {
            @Override
            public void openFlow(TrialpayEvent event, String flowUrl) {
            }

            @Override
            public boolean shouldOpen(TrialpayEvent event) {
                // Any non-null event is allowed to open.
                return event != null;
            }

            @Override
            public void onUnavailable(TrialpayEvent event) {

            }

            @Override
            public void onClosed(TrialpayEvent event) {

            }
        });
    }

    public static void showOffers() {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When there are no offers nothing happens and no toast is shown; the toast
                    // only covers a missing or finishing activity.
                    if (hasOffers) {
                        offerEvent.fire();
                    }
                }
            });
        } else {
            ToastUtils.showToast(activity, "Sorry, TrialPay is not ready!");
        }
    }
}
