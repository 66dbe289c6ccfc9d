/*
 * Login request: a UserProfile under user, a LoginInfo under login_info and a DeviceInfo under
 * device_info, next to the inherited action. toJson2 writes each as a nested object.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest extends ActionRequest {

    @SerializedName("user")
    private UserProfile user;

    @SerializedName("login_info")
    private LoginInfo loginInfo;

    @SerializedName("device_info")
    private DeviceInfo deviceInfo;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }


}
