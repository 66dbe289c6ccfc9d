/*
 * Keeps the SuperRewards client and the two strings it needs to show offers. init builds the
 * client from the activity's resources and package name, so setActivity must run first. showOffers
 * then passes the stored activity, appId and appKey to the client on the UI thread.
 */
package com.base.helper;

import android.app.Activity;

import com.base.utils.ToastUtils;
import com.playerize.superrewards.SuperRewards;

public class SuperRewardsOffers {
    private static Activity activity;
    public static String appKey = "";
    public static String appId = "";
    private static SuperRewards superRewards;

    public static void setActivity(Activity activity) {
        SuperRewardsOffers.activity = activity;
    }

    public static void init(String appId, String appKey) {
        SuperRewardsOffers.appKey = appKey;
        SuperRewardsOffers.appId = appId;
        superRewards = new SuperRewards(activity.getResources(), activity.getPackageName());
    }

    public static void showOffers() {
        // A missing or finishing activity shows a toast instead.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    superRewards.showOffers(activity, appId, appKey);
                }
            });
        } else
            ToastUtils.showToast(activity, "Sorry, SuperRewards is not ready!");
    }
}
