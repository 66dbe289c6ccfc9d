/*
 * Type and referral_code pair sent as ReferralRequest's task_info; only the two-argument
 * constructor sets them.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class ReferralInfo {

    @SerializedName("type")
    private String type;

    @SerializedName("referral_code")
    private String referralCode;

    public ReferralInfo() {
    }

    public ReferralInfo(String type, String referralCode) {
        this.type = type;
        this.referralCode = referralCode;
    }
}
