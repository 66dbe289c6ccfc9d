// Stand-in for NativeX's MonetizationManager: an offerwall ad service that is never available.
package com.nativex.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

/**
 * createSession keeps what it is given and reports a failed session on the main looper; fetchAd
 * reports NO_AD; showReadyAd opens nothing. No currency is ever credited.
 */
public class MonetizationManager {
    private static String appId;
    private static String publisherUserId;

    public static void createSession(Activity activity, String appId, String publisherUserId,
                                     final SessionListener listener) {
        MonetizationManager.appId = appId;
        MonetizationManager.publisherUserId = publisherUserId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.createSessionCompleted(false, false, null);
                }
            }
        });
    }

    public static void fetchAd(Activity activity, final String placementName, final OnAdEventV2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(AdEvent.NO_AD, new AdInfo(placementName), "No ad is available");
                }
            }
        });
    }

    public static void showReadyAd(Activity activity, String placementName, OnAdEventV2 listener) {
    }
}
