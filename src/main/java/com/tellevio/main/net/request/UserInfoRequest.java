/*
 * Action request that carries a ContactInfo under the user key.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class UserInfoRequest extends ActionRequest{

    @SerializedName("user")
    private ContactInfo user;

    public void setUser(ContactInfo user) {
        this.user = user;
    }
}
