/*
 * Task payload for TaskRequest's task_info. Each of four constructors sets a different subset of
 * fields. Unset strings are omitted from the JSON, but timezone is an int and is always sent: as 0
 * unless the (int, String) constructor was used.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class TaskInfo {

    @SerializedName("timezone")
    private int timezone;

    @SerializedName("type")
    private String type;

    @SerializedName("social")
    private String social;

    @SerializedName("follow_method")
    private String followMethod;

    @SerializedName("follow_platform")
    private String followPlatform;

    /**
     * Two strings set type and social; the follow fields need the three-string form.
     */
    public TaskInfo(String type, String social) {
        this.type = type;
        this.social = social;
    }

    public TaskInfo(String type) {
        this.type = type;
    }

    public TaskInfo(String type, String followMethod, String followPlatform) {
        this.type = type;
        this.followMethod = followMethod;
        this.followPlatform = followPlatform;
    }

    public TaskInfo(int timezone, String type) {
        this.timezone = timezone;
        this.type = type;
    }

    public TaskInfo() {

    }

}
