/*
 * Holds redeem_ratio for GiftOrderRequest's data. The no-argument constructor leaves it at 0,
 * which is still serialized.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class RedeemData {
    @SerializedName("redeem_ratio")
    private int redeemRatio;

    public RedeemData(int redeemRatio) {
        this.redeemRatio = redeemRatio;
    }

    public RedeemData() {
    }
}
