// Stand-in for Supersonic's SupersonicFactory: hands out the one offerwall service, which never has a wall.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class SupersonicFactory {
    private static final Supersonic INSTANCE = new SupersonicObject();

    public static Supersonic getInstance() {
        return INSTANCE;
    }

    /**
     * initOfferwall keeps what it is given and reports onOfferwallInitFail on the main looper;
     * isOfferwallAvailable is always false, showOfferwall reports onOfferwallShowFail and opens
     * nothing; no credits are ever reported.
     */
    private static class SupersonicObject implements Supersonic {
        private OfferwallListener listener;
        private String appKey;
        private String userId;

        @Override
        public void setOfferwallListener(OfferwallListener listener) {
            this.listener = listener;
        }

        @Override
        public void initOfferwall(Activity activity, String appKey, String userId) {
            this.appKey = appKey;
            this.userId = userId;
            report(false);
        }

        @Override
        public boolean isOfferwallAvailable() {
            return false;
        }

        @Override
        public void showOfferwall() {
            report(true);
        }

        private void report(final boolean show) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    OfferwallListener l = listener;
                    if (l == null) {
                        return;
                    }
                    SupersonicError error = new SupersonicError(show ? 509 : 508,
                            show ? "Show offerwall failed: no offerwall is available"
                                    : "Init offerwall failed: the offerwall service is not available");
                    if (show) {
                        l.onOfferwallShowFail(error);
                    } else {
                        l.onOfferwallInitFail(error);
                    }
                }
            });
        }

        /**
         * onResume, onPause and release do nothing in this stub, while the SDK uses them to follow
         * the activity's lifecycle and free what it holds.
         */
        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void release(Activity activity) {
        }
    }
}
