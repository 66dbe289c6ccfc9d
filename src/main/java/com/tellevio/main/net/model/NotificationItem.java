/*
 * One notification as parsed by Gson: a timestamp plus order, common and balance objects, each
 * under its own key; a key absent from the JSON leaves its getter returning null.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class NotificationItem {
    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("order")
    private OrderHistoryItem order;

    @SerializedName("common")
    private TextLink common;

    @SerializedName("balance")
    private BalanceRecord balance;

    public long getTimestamp() {
        return timestamp;
    }

    public OrderHistoryItem getOrder() {
        return order;
    }

    public TextLink getCommon() {
        return common;
    }

    public BalanceRecord getBalance() {
        return balance;
    }
}
