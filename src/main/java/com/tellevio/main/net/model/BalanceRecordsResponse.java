/*
 * Gson wrapper for a response whose balance_records key holds a list of BalanceRecord entries.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceRecordsResponse {
    @SerializedName("balance_records")
    private List<BalanceRecord> balanceRecords;

    public List<BalanceRecord> getBalanceRecords() {
        return balanceRecords;
    }
}
