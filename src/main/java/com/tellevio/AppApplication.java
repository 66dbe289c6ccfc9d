/*
 * Sets up the app's services once per process in onCreate, in order: the analytics debug flags,
 * the ad keys in GiftConfig, the gift API, the Parse client, device info and Flurry, each given
 * this application as its context.
 */
package com.tellevio;

import com.base.BaseApplication;
import com.base.netscene.PinssibleGiftApi;
import com.base.utils.DeviceInfo;
import com.base.utils.DesCipher;
import com.base.utils.FkLog;
import com.flurry.android.FlurryAgent;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.parse.Parse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class AppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.setDebugMode(true);
        OnlineConfigAgent.getInstance().setDebugMode(true);
        // Runs before the later inits, so GiftConfig's static keys and theme color already hold
        // resource values when any screen reads them.
        GiftConfig.initAdKeys(this);
        PinssibleGiftApi.INSTANCE.init(this);
        try {
            // The back end's address is a setting (-Dparse.server); the SDK's own server is the default.
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(DesCipher.decrypt(getString(R.string.parse_app_id)))
                    .clientKey(DesCipher.decrypt(getString(R.string.parse_app_key)))
                    .server(System.getProperty("parse.server", "https://api.parse.com/1/"))
                    .build());
        } catch (Exception e) {
            // A failure here, such as in decrypting the id or key, is only logged, and startup
            // goes on to the remaining inits.
            FkLog.error("Init Parse Failed.", e);
        }
        DeviceInfo.init(this);
        FlurryAgent.init(this, getString(R.string.flurry_id));
    }
}
