/*
 * Same single user key mapping as UserHolder and UserInfoResponse, read by Gson.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * user包装类
 */
public class UserInfoWrapper {
    @SerializedName("user")
    private UserProfile user;

    public UserProfile getUser() {
        return user;
    }
}
