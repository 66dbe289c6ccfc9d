/*
 * List query whose toString yields its Gson JSON, which ListParams encodes as its data parameter.
 * Null string fields are omitted. pageSize and isPublished are primitives, so they are always
 * written, as 0 and false after the no-argument constructor.
 */
package com.tellevio.main.net.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ListQuery {

    @SerializedName("adId")
    private String adId;

    @SerializedName("channel")
    private String channel;

    @SerializedName("country")
    private String country;

    @SerializedName("objectId")
    private String objectId;

    @SerializedName("os")
    private String os;

    @SerializedName("pageSize")
    private int pageSize;

    @SerializedName("userId")
    private String userId;

    @SerializedName("version")
    private String version;

    @SerializedName("isPublished")
    private boolean published;

    public ListQuery() {
    }

    public ListQuery(String adId, String channel, String country, String objectId, String os, int pageSize, String userId, String version, boolean published) {
        this.adId = adId;
        this.channel = channel;
        this.country = country;
        this.objectId = objectId;
        this.os = os;
        this.pageSize = pageSize;
        this.userId = userId;
        this.version = version;
        this.published = published;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
