/*
 * Fetches the advertising ID and the limit-ad-tracking flag on a background thread and caches them
 * in static fields. start stores the context and launches a thread that calls fetchAdId, which
 * queries Google Play services and records either the result or an error code. getAdId reads the
 * cached ID: null until a fetch finishes, and an empty string after a failed fetch.
 */
package com.base.helper;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdHelper {
    private static Thread fetchThread;
    private static String adId;
    private static Context appContext;
    private static boolean limitAdTracking;
    /**
     * 0 while no fetch has failed; fetchAdId sets 1, 2 or 3 for the IOException, repairable and
     * not-available Play services failures. A later successful fetch does not reset it.
     */
    private static int errorCode = 0;

    public static void start(Context context) {
        appContext = context;
        // getAdvertisingIdInfo blocks, so the lookup runs off the calling thread. Each call to
        // start creates a new thread and overwrites the fetchThread reference.
        fetchThread = new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdHelper.fetchAdId();
                } catch (Exception e) {
                    Log.e("GooglePlayServiceHelper", "run getIdThread failed." + e.getLocalizedMessage());
                }
            }
        };
        fetchThread.start();
    }

    public static void fetchAdId() {
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
        } catch (IOException e) {
            // Unrecoverable error connecting to Google Play services.
            Log.e("GooglePlayServiceHelper", "get IOException, " + e.getLocalizedMessage());
            errorCode = 1;
        } catch (GooglePlayServicesRepairableException e) {
            // Encountered a recoverable error connecting to Google Play services.
            Log.e("GooglePlayServiceHelper", "get GooglePlayServicesRepairableException, " + e.getLocalizedMessage());
            errorCode = 2;
        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.
            Log.e("GooglePlayServiceHelper", "get GooglePlayServicesNotAvailableException, " + e.getLocalizedMessage());
            errorCode = 3;
        }
        // A failure leaves idInfo null, so the cache is reset to an empty ID with tracking not
        // limited rather than keeping a value from an earlier fetch.
        if(idInfo != null){
            adId = idInfo.getId();
            limitAdTracking = idInfo.isLimitAdTrackingEnabled();
            Log.i("GooglePlayServiceHelper", "ad_id: "+ adId + " isLAT: " + limitAdTracking);
        } else {
            adId = "";
            limitAdTracking = false;
        }
    }

	public static String getAdId() {
		return adId;
	}

}
