package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * One gift order; status runs 0 to 3, timestamp is in seconds.
 */
public class OrderHistoryItem {
    @SerializedName("status")
    private int status;

    @SerializedName("gift")
    private NameInfo gift;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("amount")
    private String amount;

    /**
     * Sent on claim-code orders only; null on the others.
     */
    @SerializedName("claim_code")
    private String claimCode;

    public int getStatus() {
        return status;
    }

    public NameInfo getGift() {
        return gift;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAmount() {
        return amount;
    }

    public String getClaimCode() {
        return claimCode;
    }
}
