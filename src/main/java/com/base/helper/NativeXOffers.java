/*
 * Creates a NativeX session and shows a fetched ad for one placement. init builds a session ID
 * from the user, the device and the config prefix, starts the session asynchronously and prepares
 * an ad listener. Once the session callback has set ready, showAd shows a loading dialog and
 * requests an ad; the listener closes the dialog and shows the ad when it is fetched. setActivity
 * must come before init, since the activity is passed to createSession.
 */
package com.base.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.base.user.AppUserInfo;
import com.base.utils.DeviceInfo;
import com.base.utils.FkLog;
import com.base.utils.ToastUtils;
import com.tellevio.config.GiftConfig;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public class NativeXOffers {
    private static String placementId;
    private static OnAdEventV2 adEventListener;
    private static Activity activity;
    private static String sessionId = "";
    private static String networkName = "NativeX";
    /**
     * Set only by a successful session callback and never cleared, so showAd reports "not ready"
     * until that callback arrives.
     */
    static boolean ready = false;
    /**
     * Shared between showAd, which creates it, and the ad listener, which dismisses it on any
     * event.
     */
    static ProgressDialog loadingDialog;

    public static void setActivity(Activity activity) {
        NativeXOffers.activity = activity;
    }

    public static void init(String appId, String nativeXPlacementName) {
        placementId = nativeXPlacementName;
        // Example: user "42", hashed ID "ab12", unique ID "u9" and prefix "p" give "42-ab12-u9-p".
        sessionId = AppUserInfo.INSTANCE.getUserId() + "-" + DeviceInfo.getHashedAndroidId() + "-" + DeviceInfo.getUniqueId() + "-" + GiftConfig.configPrefix;
        FkLog.warn(sessionId);
        MonetizationManager.createSession(activity, appId, sessionId, new SessionListener() {
            @Override
            public void createSessionCompleted(boolean successful, boolean errorDisplayed, String errorString) {
                if (successful) {
                    System.out.println("Wahoo! Now I'm ready to show an ad.");
                    ready = true;
                } else {
                    System.out.println("Oh no! Something isn't set up correctly - re-read the documentation " + "or ask customer support for some help - https://selfservice.nativex.com/Help");
                }
            }
        });

        adEventListener = new OnAdEventV2() {
            @Override
            public void onEvent(AdEvent event, AdInfo info, String message) {
                // Every event closes the loading dialog. Only FETCHED goes on to show the ad;
                // other events just end the wait.
                loadingDialog.dismiss();
                System.out.println("Placement: " + info.getPlacement());
                switch (event) {
                    case FETCHED:
                        System.out.println("Placement: " + info.getPlacement());
                        MonetizationManager.showReadyAd(activity, placementId, null);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static void showAd() {
        // With no usable activity, showAd does nothing and shows no toast.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ready) {
                        loadingDialog = new ProgressDialog(activity);
                        loadingDialog.setMessage("loading...");
                        // The activity is checked again because it may have started finishing
                        // between posting this runnable and running it.
                        if (activity != null && !activity.isFinishing()) {
                            loadingDialog.show();
                        }
                        //Asynchronous call to get the ad for a placement
                        MonetizationManager.fetchAd(activity, placementId, adEventListener);
                    } else {
                        ToastUtils.showToast(activity, "Sorry, NativeX is not ready.");
                    }
                }
            });
        }
    }
}
