/*
 * Three string fields under snake_case keys. Only setters exist, so values go in field by field
 * and come out only through Gson, as EventData's custom_data.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("ow_app_id")
    private String owAppId;

    @SerializedName("login_ip")
    private String loginIp;

    @SerializedName("network")
    private String network;

    public void setOwAppId(String owAppId) {
        this.owAppId = owAppId;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
