/*
 * Gson wrapper reading a list of OrderHistoryItem entries from the orders key.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse {

    @SerializedName("orders")
    private List<OrderHistoryItem> orders;

    public List<OrderHistoryItem> getOrders() {
        return orders;
    }
}
