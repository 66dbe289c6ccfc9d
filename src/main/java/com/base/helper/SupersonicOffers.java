/*
 * Drives the Supersonic offer wall and the loading dialog shown while it opens. setActivity
 * records the activity and gets the SDK instance. init builds an offer wall user ID, registers a
 * listener and starts offer wall initialization. showOfferwall shows the dialog and asks the SDK
 * to open the wall, and the listener closes the dialog when the wall opens or fails to show.
 * onResume, onPause and onDestroy forward the activity lifecycle to the SDK.
 */
package com.base.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.base.utils.DeviceInfo;
import com.base.utils.FkLog;
import com.base.utils.ToastUtils;
import com.tellevio.config.GiftConfig;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SupersonicOffers {
    /**
     * Set by setActivity. It is null until then, which showOfferwall treats as not ready.
     */
    private static Supersonic supersonic;
    private static ProgressDialog loadingDialog;
    private static String appKey = "";
    private static String offerwallId = "";
    private static Activity activity;
    private static int retryCount = 0;

    public static void setActivity(Activity activity) {
        SupersonicOffers.activity = activity;
        // The loading dialog belongs to the previous activity; showOfferwall makes a new one.
        loadingDialog = null;
        supersonic = SupersonicFactory.getInstance();
    }

    public static void init(String appId, String userId) {
        appKey = appId;
        // The ID joins the user ID, the first five characters of the hashed Android ID, and the
        // config prefix. A hashed ID that is empty or at most five characters long becomes
        // "xxxxx". Example: user "42", hashed ID "a1b2c3d4" and prefix "p" give "42-a1b2c--p".
        offerwallId = String.format("%s-%s--%s",
                userId,
                !TextUtils.isEmpty(DeviceInfo.getHashedAndroidId()) && DeviceInfo.getHashedAndroidId().length() > 5
                        ? DeviceInfo.getHashedAndroidId().substring(0, 5) : "xxxxx", GiftConfig.configPrefix);

        FkLog.warn("SuperSonicId:" + offerwallId);

        OfferwallListener offerwallListener = new OfferwallListener() {

            @Override
            public void onOfferwallInitSuccess() {
            }

            @Override
            public void onOfferwallInitFail(SupersonicError supersonicError) {

            }

            @Override
            public void onOfferwallOpened() {
                // The dialog is touched only on the UI thread and only while the activity is not
                // finishing; any exception from dismiss is swallowed.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                if (activity != null && !activity.isFinishing()) {
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onOfferwallShowFail(SupersonicError supersonicError) {
                // Same handling as onOfferwallOpened, so a failed show does not leave the dialog
                // on screen.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                if (activity != null && !activity.isFinishing()) {
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                return true;
            }

            @Override
            public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
            }

            @Override
            public void onOfferwallClosed() {
            }
        };

        // The listener is registered before initOfferwall is called, so it is in place for the
        // callbacks that initialization triggers.
        supersonic.setOfferwallListener(offerwallListener);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(false);
        supersonic.initOfferwall(activity, appKey, offerwallId);

    }


    public static void showOfferwall() {
        try {
            // A missing SDK instance and an offer wall that is not yet available both end with a
            // toast and no dialog.
            if (supersonic == null || !supersonic.isOfferwallAvailable()) {
                ToastUtils.showToast(activity, "Sorry, Supersonic is not ready.");
                return;
            }
            // When called off the UI thread, this only posts the dialog, and showOfferwall below
            // runs without waiting for it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is reused across calls on the same activity and closed by
                    // onOfferwallOpened or onOfferwallShowFail.
                    if (loadingDialog == null) {
                        loadingDialog = new ProgressDialog(activity);
                    }
                    loadingDialog.setMessage("loading...");
                    loadingDialog.show();
                }
            });
            supersonic.showOfferwall();
        } catch (Exception e) {
            ToastUtils.showToast(activity, "Sorry, Supersonic is not ready.");
        }

    }

    /**
     * Each lifecycle call is skipped until setActivity has provided both the SDK instance and an
     * activity.
     */
    public static void onResume() {
        if (supersonic != null && activity != null)
            supersonic.onResume(activity);
    }

    public static void onPause() {
        if (supersonic != null && activity != null)
            supersonic.onPause(activity);
    }

    public static void onDestroy() {
        if (supersonic != null && activity != null)
            supersonic.release(activity);
    }
}
