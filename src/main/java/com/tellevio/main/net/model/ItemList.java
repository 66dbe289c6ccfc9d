/*
 * Gson wrapper reading a list of CardItem entries from the items key.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemList {
    @SerializedName("items")
    private List<CardItem> items;

    public List<CardItem> getItems() {
        return items;
    }
}
