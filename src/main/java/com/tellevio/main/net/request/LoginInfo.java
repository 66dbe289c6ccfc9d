/*
 * Network and device details sent as LoginRequest's login_info. It shares the device_id,
 * device_model, data, os_TypeVersion and is_Emulator keys with DeviceInfo, so one login body can
 * carry those values twice, once in each object. Values come only from the constructor; the
 * no-argument form serializes to an empty object.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @SerializedName("carrier")
    private String carrier;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("data")
    private String data;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("network_config")
    private String networkConfig;

    @SerializedName("network_type")
    private String networkType;

    @SerializedName("os_TypeVersion")
    private String osTypeVersion;

    @SerializedName("is_Emulator")
    private String isEmulator;

    public LoginInfo() {

    }

    public LoginInfo(String carrier, String countryCode, String data, String deviceId, String deviceModel, String networkConfig, String networkType, String osTypeVersion, String isEmulator) {
        this.carrier = carrier;
        this.countryCode = countryCode;
        this.data = data;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.networkConfig = networkConfig;
        this.networkType = networkType;
        this.osTypeVersion = osTypeVersion;
        this.isEmulator = isEmulator;
    }
}
