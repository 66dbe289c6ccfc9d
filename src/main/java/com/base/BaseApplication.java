package com.base;

import android.app.Application;

import com.base.config.AppConstants;
import com.base.user.AppUserInfo;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.facebook.FacebookSdk;

/**
 * Set-up that every screen relies on: preferences, the saved user, event logging and the screen width.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsManager.init(this);
        AppUserInfo.INSTANCE.init();
        FacebookSdk.sdkInitialize(getApplicationContext());
        LogEventManager.INSTANCE.init(this);
        AppConstants.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
