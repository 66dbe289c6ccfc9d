/*
 * Gson wrapper that reads only the user key into a UserProfile.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class UserHolder {

    @SerializedName("user")
    private UserProfile user;

    public UserProfile getUser() {
        return user;
    }
}
