/*
 * Gson fills the fields from the JSON keys named in each annotation. The class has only getters,
 * so an item stays as parsed.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * One gift card of the catalogue: countries is a lower-case comma list, or "all".
 */
public class CardItem {
    @SerializedName("countries")
    private String countries;

    @SerializedName("factory")
    private String factory;

    /**
     * An absent coins key leaves the primitive at 0.
     */
    @SerializedName("coins")
    private int coins;

    @SerializedName("name")
    private String name;

    @SerializedName("sku")
    private String sku;

    public String getCountries() {
        return countries;
    }

    public String getFactory() {
        return factory;
    }

    public int getCoins() {
        return coins;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }
}
