/*
 * Gson wrapper reading ClaimItem entries from the balance_records key, the same key
 * BalanceRecordsResponse reads.
 */
package com.tellevio.main.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimRecords {
    @SerializedName("balance_records")
    private List<ClaimItem> balanceRecords;

    public List<ClaimItem> getBalanceRecords() {
        return balanceRecords;
    }
}
