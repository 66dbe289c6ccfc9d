/*
 * Response holding the user profile under user and the balance history under balance_records, both
 * filled by Gson.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBalanceInfo {
    @SerializedName("user")
    private UserProfile user;

    @SerializedName("balance_records")
    private List<BalanceRecord> balanceRecords;//余额记录

    public List<BalanceRecord> getBalanceRecords() {
        return balanceRecords;
    }

    public UserProfile getUser() {
        return user;
    }
}
