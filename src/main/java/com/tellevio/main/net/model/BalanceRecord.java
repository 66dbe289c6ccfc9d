/*
 * One balance change parsed by Gson from the keys timestamp, reason, balance, change and
 * next_bonus; the fields have getters only, and a key missing from the JSON leaves its field at
 * zero or null.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

public class BalanceRecord {
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("reason")
    private String reason;
    @SerializedName("balance")
    private int balance;
    @SerializedName("change")
    private int change;
    @SerializedName("next_bonus")
    private int nextBonus;

    public int getNextBonus() {
        return nextBonus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getReason() {
        return reason;
    }

    public int getBalance() {
        return balance;
    }

    public int getChange() {
        return change;
    }
}
