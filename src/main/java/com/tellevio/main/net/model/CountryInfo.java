/*
 * Parsed by Gson from a JSON object, keeping only its countryCode value.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class CountryInfo {
    @SerializedName("countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
