/*
 * Ten string fields describing the device, channel and user, under camelCase JSON keys. toString
 * returns the Gson JSON of the object, and ChannelParams encodes that JSON as its data parameter,
 * so changing toString changes the request body. Fields left null do not appear in the JSON.
 */
package com.tellevio.main.net.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ChannelInfo {

    @SerializedName("adId")
    private String adId;

    @SerializedName("androidId")
    private String androidId;

    @SerializedName("channelName")
    private String channelName;

    @SerializedName("channelVersion")
    private String channelVersion;

    @SerializedName("customParam")
    private String customParam;

    @SerializedName("imei")
    private String imei;

    @SerializedName("os")
    private String os;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("pinOfferId")
    private String pinOfferId;

    @SerializedName("userId")
    private String userId;


    public ChannelInfo() {

    }

    /**
     * Arguments follow the field order; since all ten are Strings, swapped arguments still compile
     * and send values under the wrong keys.
     */
    public ChannelInfo(String adId, String androidId, String channelName, String channelVersion, String customParam, String imei, String os, String osVersion, String pinOfferId, String userId) {
        this.adId = adId;
        this.androidId = androidId;
        this.channelName = channelName;
        this.channelVersion = channelVersion;
        this.customParam = customParam;
        this.imei = imei;
        this.os = os;
        this.osVersion = osVersion;
        this.pinOfferId = pinOfferId;
        this.userId = userId;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
