/*
 * One claim record, parsed by Gson from its claim_code key.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class ClaimItem {
    @SerializedName("claim_code")
    private String claimCode;

    public String getClaimCode() {
        return claimCode;
    }
}
