/*
 * toString returns this object's fields as JSON, serialized by a new Gson.
 */
package com.tellevio.main.net.model;

import com.google.gson.Gson;

public class GsonModel {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
