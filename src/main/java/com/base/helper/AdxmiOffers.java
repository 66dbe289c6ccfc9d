/*
 * Holds the activity and credentials for the Adxmi offer wall. setActivity must run before init,
 * which passes the stored activity to the SDK managers, registers the user ID, enables server
 * callbacks and reports an app launch. showOffers then opens the wall on the UI thread.
 */
package com.base.helper;

import android.app.Activity;

import com.base.utils.ToastUtils;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.OffersManager;

public class AdxmiOffers {
    private static Activity activity;
    /**
     * Public and filled in by init; these stay empty until init runs.
     */
    public static String customUserId = "";
    public static String appId = "";
    public static String appKey = "";

    public static void setActivity(Activity activity) {
        AdxmiOffers.activity = activity;
    }

    public static void init(String newAppId, String newAppKey, String userId) {
        customUserId = userId;
        appId = newAppId;
        appKey = newAppKey;
        AdManager.getInstance(activity).init(appId, appKey);
        OffersManager.getInstance(activity).setCustomUserId(customUserId);
        OffersManager.setUsingServerCallBack(true);
        //app re-launch
        OffersManager.getInstance(activity).onAppLaunch();
    }

    public static void showOffers() {
        // A missing or finishing activity shows a toast instead of opening the wall.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OffersManager.getInstance(activity).showOffersWall();
                }
            });
        } else {
            ToastUtils.showToast(activity, "Sorry, Adxmi is not ready.");
        }
    }
}
