// Stand-in for TrialPay's Trialpay SDK entry point: an offer-wall ad service that never has offers.
package com.trialpay.android;

import android.app.Activity;

/** initApp keeps what it is given; no rewards are ever reported, and showRewards opens nothing. */
public class Trialpay {
    private static boolean verbose;
    private static String appKey;
    private static String sid;
    private static RewardsListener rewardsListener;
    private static EventListener eventListener;

    public interface RewardsListener {
        void onReward(String vcName, int vcCount);

        void onRewardAvailable();
    }

    public interface EventListener {
        void openFlow(TrialpayEvent event, String flowUrl);

        boolean shouldOpen(TrialpayEvent event);

        void onUnavailable(TrialpayEvent event);

        void onClosed(TrialpayEvent event);
    }

    public static void setVerbosity(boolean verbosity) {
        verbose = verbosity;
    }

    public static void initApp(Activity activity, String appKey, String sid) {
        Trialpay.appKey = appKey;
        Trialpay.sid = sid;
    }

    public static TrialpayEvent createEvent(String eventName) {
        return new TrialpayEvent(eventName);
    }

    public static void setRewardsListener(RewardsListener listener) {
        rewardsListener = listener;
    }

    public static void showRewards() {
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    static EventListener getEventListener() {
        return eventListener;
    }
}
