/*
 * Gson wrapper whose data key holds a single TransactionInfo, unlike the list in
 * OfferListResponse.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class TransactionResponse extends BaseResponse{

    @SerializedName("data")
    protected TransactionInfo data;

    public TransactionInfo getData() {
        return data;
    }
}
