// Stand-in for Supersonic's Supersonic interface: the offerwall ad service.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {
    void setOfferwallListener(OfferwallListener listener);

    void initOfferwall(Activity activity, String appKey, String userId);

    boolean isOfferwallAvailable();

    void showOfferwall();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void release(Activity activity);
}
