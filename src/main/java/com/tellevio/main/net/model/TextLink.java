/*
 * A text with a link, both parsed by Gson; NotificationItem reads one from its common key.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class TextLink {
    @SerializedName("text")
    private String text;

    @SerializedName("link")
    private String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
