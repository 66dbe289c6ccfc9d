/*
 * Country code, email and name sent as LoginRequest's user. Only the constructor sets them, and
 * fields left null are dropped from the JSON.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    public UserProfile(String countryCode, String email, String name) {
        this.countryCode = countryCode;
        this.email = email;
        this.name = name;
    }

    public UserProfile() {

    }


}
