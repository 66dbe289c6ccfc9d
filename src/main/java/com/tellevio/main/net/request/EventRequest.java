/*
 * Action request that adds an EventData under the data key of its JSON.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class EventRequest extends ActionRequest{

    @SerializedName("data")
    private EventData data;

    public void setData(EventData data) {
        this.data = data;
    }
}
