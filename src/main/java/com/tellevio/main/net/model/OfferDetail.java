/*
 * One offer configuration parsed by Gson from camelCase keys: id, limit count, display country,
 * client version, title, subtitle, button title and url. toString serializes the whole object back
 * to JSON with a new Gson instance, so logging it shows every field.
 */
package com.tellevio.main.net.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class OfferDetail {
    @SerializedName("id")
    private String id;

    /**
     * limitTimes is the only field with a setter, so it is the one value callers can change after
     * parsing.
     */
    @SerializedName("limitTimes")
    private int limitTimes;

    @SerializedName("displayCountry")
    private String displayCountry;

    @SerializedName("clientVersion")
    private float clientVersion;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("buttonTitle")
    private String buttonTitle;

    @SerializedName("url")
    private String url;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public float getClientVersion() {
        return clientVersion;
    }

    public String getDisplayCountry() {
        return displayCountry;
    }

    public String getId() {
        return id;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
