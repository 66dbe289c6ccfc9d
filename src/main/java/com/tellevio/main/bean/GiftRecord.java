package com.tellevio.main.bean;

/**
 * One row of the "my gifts" list. claimCode is null when the order carries no claim code.
 */
public class GiftRecord {
    private String giftName;
    private String status;
    private String time;
    private String claimCode;

    public GiftRecord(String giftName, String status, String time, String claimCode) {
        this.giftName = giftName;
        this.status = status;
        this.time = time;
        this.claimCode = claimCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getClaimCode() {
        return claimCode;
    }
}
