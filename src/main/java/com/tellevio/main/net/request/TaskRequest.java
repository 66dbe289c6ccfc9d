/*
 * Action request that carries a TaskInfo under the task_info key.
 */
package com.tellevio.main.net.request;

import com.google.gson.annotations.SerializedName;

public class TaskRequest extends ActionRequest{

    @SerializedName("task_info")
    private TaskInfo taskInfo;

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
