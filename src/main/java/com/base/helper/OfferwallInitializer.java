/*
 * Wires all offer walls to one activity and initializes them, but only once user info is loaded.
 * initAll sets the activity on each helper first, because their init methods use it. It then calls
 * initWithUserInfo and starts the advertising ID fetch.
 */
package com.base.helper;

import android.app.Activity;

import com.base.user.AppUserInfo;
import com.base.utils.PrefsManager;

public class OfferwallInitializer {

    public static void initAll(Activity context) {
        // Without user info nothing is set up, not even the activity references, so each helper
        // keeps whatever activity it held before.
        if (AppUserInfo.INSTANCE.getUserInfo() == null) {
            return;
        }

        //set activities for offerwalls
        SupersonicOffers.setActivity(context);
        NativeXOffers.setActivity(context);
        SuperRewardsOffers.setActivity(context);
        PersonaOffers.setActivity(context);
        TrialpayOffers.setActivity(context);
        AdxmiOffers.setActivity(context);

        //init offerwalls
        initWithUserInfo();

        AdvertisingIdHelper.start(context);
    }

    /**
     * Can be called again on its own to re-run each helper's init with the currently stored IDs.
     * It relies on initAll having already set the activities.
     */
    public static void initWithUserInfo() {
        if (AppUserInfo.INSTANCE.getUserInfo() == null) {
            return;
        }

        SupersonicOffers.init(PrefsManager.getSupersonicAppId(), AppUserInfo.INSTANCE.getUserId());
        NativeXOffers.init(PrefsManager.getNativeXAppId(), PrefsManager.getNativeXPlacementName());
        SuperRewardsOffers.init(PrefsManager.getSuperRewardsAppId(), AppUserInfo.INSTANCE.getUserId());
        PersonaOffers.init(PrefsManager.getPersonaAppId(), AppUserInfo.INSTANCE.getUserId());
        AdxmiOffers.init(PrefsManager.getAdxmiAppId(), PrefsManager.getAdxmiAppSecret(), AppUserInfo.INSTANCE.getUserId());
        TrialpayOffers.init(PrefsManager.getTrialpayAppId(), AppUserInfo.INSTANCE.getUserId());
    }
}
