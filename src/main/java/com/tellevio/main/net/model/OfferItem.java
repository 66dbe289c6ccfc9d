/*
 * One offer entry parsed by Gson: click and impression URLs, icon, app name, pinOfferId, reward,
 * package and disclaimer, all read-only after parsing.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class OfferItem {

    @SerializedName("clickUrl")
    private String clickUrl;
    @SerializedName("icon")
    private String icon;
    @SerializedName("impressionUrl")
    private String impressionUrl;
    @SerializedName("appName")
    private String appName;
    @SerializedName("pinOfferId")
    private String pinOfferId;
    /**
     * Held as a whole number, unlike the float totalReward in S2SOfferBean.
     */
    @SerializedName("reward")
    private int reward;
    @SerializedName("pkg")
    private String pkg;
    @SerializedName("disclaimer")
    private String disclaimer;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPinOfferId() {
        return pinOfferId;
    }

    public String getPkg() {
        return pkg;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public int getReward() {
        return reward;
    }
}
