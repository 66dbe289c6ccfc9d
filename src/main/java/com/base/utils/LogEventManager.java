/*
 * Sends named analytics events to two backends at once: Umeng's MobclickAgent and Facebook's
 * AppEventsLogger. init must run first, to supply the Context and build the Facebook logger. Each
 * public event method builds a string map and passes it, with a fixed event name, to giftLogEvent.
 * Most of these maps hold one entry whose key is the method name and whose value is the caller's
 * message or URL. giftLogEvent copies the pairs into a Bundle for Facebook and into a separate map
 * for Umeng.
 */
package com.base.utils;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public enum LogEventManager {
    INSTANCE;
    /**
     * Used for every Umeng call and null until init runs.
     */
    private Context mContext;
    /**
     * Null until init. giftLogEvent then skips Facebook but still calls Umeng.
     */
    private AppEventsLogger facebookLog;

    /**
     * Calling this again replaces both the context and the logger.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        facebookLog = AppEventsLogger.newLogger(mContext);
    }


    /**
     * param must be non-null. An empty map still sends the event, with no parameters. Both
     * backends receive the same key/value pairs, and since the source is a map no key can repeat.
     */
    public void giftLogEvent(String eventName, HashMap<String, String> param) {
        Bundle parameters = new Bundle();
        // Umeng gets its own map filled from param, not the caller's map.
        Map<String, String> paramMapCopy = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            parameters.putString(entry.getKey(), entry.getValue());
            paramMapCopy.put(entry.getKey(), entry.getValue());
        }
        // Umeng is called whether or not init has run, with whatever mContext holds.
        com.umeng.analytics.MobclickAgent.onEvent(mContext, eventName, paramMapCopy);
        // The null check only covers Facebook, so events logged before init reach Umeng alone.
        if (facebookLog != null) {
            facebookLog.logEvent(eventName, parameters);
        }
    }

    /**
     * Typical pattern: clickInviteFriends("x") sends event "ClickInviteFriends" with
     * {"clickInviteFriends": "x"}. Event names and keys are literal strings, so renaming a method
     * leaves what reports see unchanged.
     */
    public void clickInviteFriends(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickInviteFriends", message);
        giftLogEvent("ClickInviteFriends", param);
    }

    public void clickProfile(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickProfile", message);
        giftLogEvent("ClickProfile", param);
    }

    public void clickDailyRewardsReminder(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickDailyRewardsReminder", message);
        giftLogEvent("ClickDailyRewardsReminder", param);
    }

    public void refreshRewards(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("refreshRewards", message);
        giftLogEvent("RefreshRewards", param);
    }

    /**
     * The network* methods take a URL as their single value, keyed by the method name, e.g.
     * networkOnSignUp(u) sends "NetworkOnSignUp" with {"networkOnSignUp": u}.
     */
    public void networkOnSignUp(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnSignUp", url);
        giftLogEvent("NetworkOnSignUp", param);
    }
    /**
     * Event and key strings are sent exactly as written here, and reports filter on those exact
     * strings.
     */
    public void taskSuperSoniceOfferWall(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("taskSuperSoniceOfferWall", message);
        giftLogEvent("TaskSuperSoniceOfferWall", param);
    }


    public void taskNativeXOfferWall(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("taskNativeXOfferWall", message);
        giftLogEvent("TaskNativeXOfferWall", param);
    }

    public void networkOnSignUpSuccess(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnSignUpSuccess", url);
        giftLogEvent("NetworkOnSignUpSuccess", param);
    }

    public void networkOnLogin(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnLogin", url);
        giftLogEvent("NetworkOnLogin", param);
    }

    public void networkOnUpdate(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnUpdate", url);
        giftLogEvent("NetworkOnUpdate", param);
    }

    public void networkOnGiftCard(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnGiftCard", url);
        giftLogEvent("NetworkOnGiftCard", param);
    }

    public void networkOnDailyLoginBonus(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnDailyLoginBonus", url);
        giftLogEvent("NetworkOnDailyLoginBonus", param);
    }

    public void networkOnSocialBonus(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnSocialBonus", url);
        giftLogEvent("NetworkOnSocialBonus", param);
    }

    public void networkOnStoreScoreBonus(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnStoreScoreBonus", url);
        giftLogEvent("NetworkOnStoreScoreBonus", param);
    }

    public void networkOnGuideBonus(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnGuideBonus", url);
        giftLogEvent("NetworkOnGuideBonus", param);
    }

    public void networkOnGetUserInfo(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnGetUserInfo", url);
        giftLogEvent("NetworkOnGetUserInfo", param);
    }

    public void networkOnGetMessageList(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnGetMessageList", url);
        giftLogEvent("NetworkOnGetMessageList", param);
    }

    public void networkOnGetGoldList(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnGetGoldList", url);
        giftLogEvent("NetworkOnGetGoldList", param);
    }
    public void networkOnGetCardList(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnGetCardList", url);
        giftLogEvent("NetworkOnGetCardList", param);
    }
    public void networkOnGetOrderHistoryList(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("networkOnGetOrderHistoryList", url);
        giftLogEvent("NetworkOnGetOrderHistoryList", param);
    }

    public void inputTheInvitecode(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("inputTheInvitecode", message);
        giftLogEvent("InputTheInvitecode", param);
    }

    /**
     * Here the key is "cancelInputTheInvitecode", not the method name, and the event is
     * "NoInvitecode".
     */
    public void noInvitecode(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cancelInputTheInvitecode", message);
        giftLogEvent("NoInvitecode", param);
    }
    public void inputOrderEmail(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("inputOrderEmail", message);
        giftLogEvent("InputOrderEmail", param);
    }
    public void rewardOrderOnClick(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("rewardOrderOnClick", message);
        giftLogEvent("RewardOrderOnClick", param);
    }
    public void rewardOrderFailureCancel(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("rewardOrderFailureCancel", message);
        giftLogEvent("RewardOrderFailureCancel", param);
    }

    public void rewardOrderFailureGoToTask(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("rewardOrderFailureGoToTask", message);
        giftLogEvent("RewardOrderFailureGoToTask", param);
    }
    /**
     * Key and event name follow the usual pattern, with the key equal to the method name.
     */
    public void inviteFriendsCopyInviteCodeToClipboard(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("inviteFriendsCopyInviteCodeToClipboard", message);
        giftLogEvent("InviteFriendsCopyInviteCodeToClipboard", param);
    }
    public void userWithEmulatorby(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userWithEmulatorby", url);
        giftLogEvent("UserWithEmulatorby", param);
    }
    public void clickOfferWall(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickOfferWall", url);
        giftLogEvent("ClickOfferWall", param);
    }
    public void netWorkOnS2S(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("netWorkOnS2S", url);
        giftLogEvent("NetWorkOnS2S", param);
    }
    public void getCoins(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("getCoins", url);
        giftLogEvent("GetCoins", param);
    }
    public void clickCoinInfoDialogEarnMore(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickCoinInfoDialogEarnMore", message);
        giftLogEvent("ClickCoinInfoDialogEarnMore", param);
    }
    /**
     * The key is the generic "url" rather than the method name, unlike the other URL events.
     */
    public void openNewsUrl(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("url", url);
        giftLogEvent("OpenNewsUrl", param);
    }
    public void clickS2SOffers(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickS2SOffers", url);
        giftLogEvent("ClickS2SOffers", param);
    }

    public void clickGiftCard(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickGiftCard", url);
        giftLogEvent("ClickGiftCard", param);
    }
    public void showOrderMessageDialog(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("showOrderMessageDialog", url);
        giftLogEvent("ShowOrderMessageDialog", param);
    }
    public void clickOKOrderMessageDialog(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickOKOrderMessageDialog", url);
        giftLogEvent("ClickOKOrderMessageDialog", param);
    }
    public void clickCancelOrderMessageDialog(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickCancelOrderMessageDialog", url);
        giftLogEvent("ClickCancelOrderMessageDialog", param);
    }
    public void clickLaterOnGuideTaskDialog(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickLaterOnGuideTaskDialog", url);
        giftLogEvent("ClickLaterOnGuideTaskDialog", param);
    }
    public void clickInstallOnGuideTaskDialog(String url) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clickInstallOnGuideTaskDialog", url);
        giftLogEvent("ClickInstallOnGuideTaskDialog", param);
    }
    /**
     * Sends four parameters rather than one. The int id becomes its decimal string, e.g. 7 becomes
     * "7". A null from, openActivity or buttonName is passed on as a null value.
     */
    public void clickPushButton(String from, String openActivity, String buttonName, int id) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("from", from);
        param.put("openActivity", openActivity);
        param.put("buttonName", buttonName);
        param.put("id", String.valueOf(id));
        giftLogEvent("ClickPushButton", param);
    }
    /**
     * id is the only parameter, again as its decimal string.
     */
    public void receivePush(int id) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", String.valueOf(id));
        giftLogEvent("ReceivePush", param);
    }

    /**
     * The remaining methods go back to the single-entry pattern, with the key equal to the method
     * name.
     */
    public void userAttribute(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userAttribute", message);
        giftLogEvent("UserAttribute", param);
    }
    public void onRequestTimeout(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("onRequestTimeout", message);
        giftLogEvent("OnRequestTimeout", param);
    }
    public void onSendOfferMessage(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("onSendOfferMessage", message);
        giftLogEvent("OnSendOfferMessage", param);
    }
    /**
     * Logs the network-type text it is given as event "GetNetType" and returns nothing.
     */
    public void getNetType(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("getNetType", message);
        giftLogEvent("GetNetType", param);
    }

    public void onNaveDrawerClick(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("onNaveDrawerClick", message);
        giftLogEvent("OnNaveDrawerClick", param);
    }

    /**
     * Same pattern: onGuideClick("x") sends "OnGuideClick" with {"onGuideClick": "x"}.
     */
    public void onGuideClick(String message) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("onGuideClick", message);
        giftLogEvent("OnGuideClick", param);
    }
}
