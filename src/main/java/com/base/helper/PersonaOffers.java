/*
 * Initializes the Persona SDK with the application of the stored activity and opens its offers on
 * the UI thread. setActivity must come before init, which dereferences the activity.
 */
package com.base.helper;

import android.app.Activity;

import com.base.utils.ToastUtils;

import ly.persona.sdk.PersonaSdk;

public class PersonaOffers {
    private static Activity activity;
    public static String appKey = "";
    public static String appId = "";

    public static void setActivity(Activity activity) {
        PersonaOffers.activity = activity;
    }

    public static void init(String appId, String appKey) {
        PersonaOffers.appKey = appKey;
        PersonaOffers.appId = appId;
        PersonaSdk.init(activity.getApplication(), appId, appKey);
    }

    public static void showOffers() {
        // A missing or finishing activity gives a toast instead of opening the offers.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PersonaSdk.showOffers();
                }
            });
        } else {
            ToastUtils.showToast(activity, "Sorry, Persona is not ready!");
        }
    }
}
