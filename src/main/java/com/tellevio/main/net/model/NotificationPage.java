/*
 * One page of notifications parsed by Gson, with the list under the notification key and the next
 * key kept as a plain string.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationPage {
    @SerializedName("notification")
    private List<NotificationItem> notification;

    @SerializedName("next")
    private String next;

    public List<NotificationItem> getNotification() {
        return notification;
    }

    public String getNext() {
        return next;
    }
}
