/*
 * Keeps app-wide settings in public static fields that any class reads directly. Each field starts
 * with a built-in value. initAdKeys, called with a context, replaces the theme color and the ad
 * SDK ids with values from resources. The other fields keep their initial values unless other code
 * assigns them.
 */
package com.tellevio.config;

import android.content.Context;

import com.base.config.AppConstants;
import com.base.utils.ResourceUtils;
import com.tellevio.main.R;

public class GiftConfig {

    /**
     * Built once when the class loads, by joining two AppConstants strings.
     */
    public static String BASE_AD_KEY = AppConstants.KEY_PREFIX + AppConstants.KEY_SUFFIX;
    public static String offerWallKey = "YOUR_OFFER_WALL_KEY";
    public static String offerWallToken = "YOUR_OFFER_WALL_TOKEN";
    public static String giftCardOfferWallTag = "GiftCardOfferWall";
    public static String supersonicAppKey = "YOUR_SUPERSONIC_APP_KEY";
    public static String nativeXAppId = "YOUR_NATIVEX_APP_ID";
    public static String nativeXPlacementName = "Store Open";
    public static String adxmiAppId = "YOUR_ADXMI_APP_ID";
    public static String adxmiAppSecret = "YOUR_ADXMI_APP_SECRET";
    public static String superRewardsAppId = "YOUR_SUPERREWARDS_APP_ID";
    public static String personalyAppId = "YOUR_PERSONALY_APP_ID";
    public static String trialPayAppId = "YOUR_TRIALPAY_APP_ID";
    /**
     * Stays -1, which as an ARGB color is opaque white, until initAdKeys reads theme_color.
     */
    public static int themeColor = -1;
    public static int pageSize = 20;
    public static String postbackType = "S2S";
    public static String dailyCoinsReminder = "You are missing the daily free coins! Click to get it now!";
    public static String trialPayOfferWallTag = "TrialPayOfferWall";
    public static String affirmativeValue = "YES";
    /**
     * Sent as the gift server's client_name header and in offerwall session ids.
     */
    public static String configPrefix = "tellevio";

    /**
     * Overwrites nine fields from resources: themeColor plus eight string ids. Call it before any
     * code that reads them; the screens' backgrounds read themeColor, for example.
     */
    public static void initAdKeys(Context context) {

        themeColor = ResourceUtils.getColor(context, R.color.theme_color);
        supersonicAppKey = context.getString(R.string.supersonic_appkey);
        nativeXAppId = context.getString(R.string.nativex_appid);
        nativeXPlacementName = context.getString(R.string.nativex_placementname);
        adxmiAppId = context.getString(R.string.adxmi_appid);
        adxmiAppSecret = context.getString(R.string.adxmi_appsecret);
        superRewardsAppId = context.getString(R.string.superrewards_appid);
        personalyAppId = context.getString(R.string.personaly_appid);
        trialPayAppId = context.getString(R.string.trialpay_appid);

    }
}
