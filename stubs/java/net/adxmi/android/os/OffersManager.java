// Stand-in for Adxmi's OffersManager: an offer wall that is never available and opens nothing.
package net.adxmi.android.os;

import android.content.Context;
import android.util.Log;

/**
 * Singleton whose setters only store values; showOffersWall only logs and opens nothing.
 */
public class OffersManager {
    private static OffersManager instance;
    private static boolean usingServerCallBack;
    private String customUserId;

    private OffersManager() {
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public static void setUsingServerCallBack(boolean isUsingServerCallBack) {
        usingServerCallBack = isUsingServerCallBack;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public void onAppLaunch() {
    }

    public void showOffersWall() {
        Log.i("OffersManager", "Adxmi offer wall is not available; nothing opened");
    }
}
