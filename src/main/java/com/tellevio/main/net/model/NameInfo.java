/*
 * Holds the value Gson reads from a JSON name key.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class NameInfo {
    @SerializedName("name")
    private String name;
    public String getName() {
        return name;
    }
}
