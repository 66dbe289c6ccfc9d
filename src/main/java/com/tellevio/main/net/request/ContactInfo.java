/*
 * Country code and email, which toString turns into Gson JSON; UserInfoRequest nests this object
 * under its user key.
 */
package com.tellevio.main.net.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ContactInfo {

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("email")
    private String email;

    public ContactInfo(String countryCode, String email) {
        this.countryCode = countryCode;
        this.email = email;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
