/*
 * Ten device-description strings sent as LoginRequest's device_info. The JSON keys mix styles and
 * are sent exactly as written in the annotations. There are no setters: values enter only through
 * the full constructor. The no-argument constructor leaves every field null, and Gson then omits
 * them all.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("advertise_id")
    private String advertiseId;

    @SerializedName("data")
    private String data;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("id_3")
    private String id3;

    @SerializedName("localizedModel")
    private String localizedModel;

    @SerializedName("needWuPower")
    private String needWuPower;

    @SerializedName("os_TypeVersion")
    private String osTypeVersion;

    @SerializedName("SerialNumber")
    private String serialNumber;

    @SerializedName("is_Emulator")
    private String isEmulator;

    public DeviceInfo() {

    }

    /**
     * Parameters follow field order; isEmulator and needWuPower are passed as strings, not
     * booleans.
     */
    public DeviceInfo(String advertiseId, String data, String deviceId, String deviceModel, String id3, String localizedModel, String needWuPower, String osTypeVersion, String serialNumber, String isEmulator) {
        this.advertiseId = advertiseId;
        this.data = data;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.id3 = id3;
        this.localizedModel = localizedModel;
        this.needWuPower = needWuPower;
        this.osTypeVersion = osTypeVersion;
        this.serialNumber = serialNumber;
        this.isEmulator = isEmulator;
    }
}
