/*
 * Reads the user key into a UserProfile, the same shape as UserHolder.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {

    @SerializedName("user")
    private UserProfile user;

    public UserProfile getUser() {
        return user;
    }
}
