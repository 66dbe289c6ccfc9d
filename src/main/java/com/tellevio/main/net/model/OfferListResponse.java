/*
 * Offer list response: Gson fills data with OfferItem entries and objectId with a string, and the
 * fields are protected so subclasses can reach them.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferListResponse extends BaseResponse{

    @SerializedName("data")
    protected List<OfferItem> data;

    @SerializedName("objectId")
    protected String objectId;

    public List<OfferItem> getData() {
        return data;
    }

    public String getObjectId() {
        return objectId;
    }
}
