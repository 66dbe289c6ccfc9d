/*
 * Gift-card order request. Alongside the inherited action it serializes sku, country_code,
 * user_id, platform_client_version, and a RedeemData under data. Each field has only a setter;
 * fields never set are absent from toJson2 output rather than sent as null.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class GiftOrderRequest extends ActionRequest {

    @SerializedName("sku")
    private String sku;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("data")
    private RedeemData data;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("platform_client_version")
    private String platformClientVersion;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setData(RedeemData data) {
        this.data = data;
    }

    public void setPlatformClientVersion(String platformClientVersion) {
        this.platformClientVersion = platformClientVersion;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
