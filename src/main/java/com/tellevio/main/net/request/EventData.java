/*
 * Event body for EventRequest: a type, a uuid sent under the _uuid key, and an AppInfo nested
 * under custom_data, each filled through its setter.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class EventData {

    @SerializedName("type")
    private String type;

    @SerializedName("_uuid")
    private String uuid;

    @SerializedName("custom_data")
    private AppInfo customData;

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCustomData(AppInfo customData) {
        this.customData = customData;
    }
}
