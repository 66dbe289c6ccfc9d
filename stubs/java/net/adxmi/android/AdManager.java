// Stand-in for Adxmi's AdManager (offerwall ad service init): keeps the app id and secret, nothing more.
package net.adxmi.android;

import android.content.Context;

public class AdManager {
    private static AdManager instance;
    private String appId;
    private String appSecret;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
