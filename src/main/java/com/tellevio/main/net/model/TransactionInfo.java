/*
 * Transaction data parsed by Gson, holding the transactionId and impressionUrl values;
 * TransactionResponse carries it under its data key.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class TransactionInfo {

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("impressionUrl")
    private String impressionUrl;

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
