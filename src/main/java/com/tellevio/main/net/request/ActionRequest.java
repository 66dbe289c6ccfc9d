/*
 * Base for the requests that carry an action name. toJson2 serializes the runtime object with
 * Gson, so subclass fields are included; null fields are left out. toParams returns null.
 */
package com.tellevio.main.net.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class ActionRequest extends BaseRequest{

    @SerializedName("action")
    private String action;

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toJson2() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public RequestParams toParams() {
        return null;
    }
}
