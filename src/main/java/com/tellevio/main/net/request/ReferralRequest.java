/*
 * Action request that carries a ReferralInfo under the task_info key.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class ReferralRequest extends ActionRequest{

    @SerializedName("task_info")
    private ReferralInfo taskInfo;

    public void setTaskInfo(ReferralInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
