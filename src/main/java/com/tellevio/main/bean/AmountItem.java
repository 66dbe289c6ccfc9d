package com.tellevio.main.bean;

/**
 * One balance history row: the balance after the change, the change, its reason and its time.
 * The constructor sets all four values, and they have getters only.
 */
public class AmountItem {

    private int amount;
    private int change;
    private String reason;
    private String time;

    public AmountItem(int amount, int change, String reason, String time) {
        this.amount = amount;
        this.change = change;
        this.reason = reason;
        this.time = time;
    }

    public int getAmount() {
        return amount;
    }

    public int getChange() {
        return change;
    }

    public String getReason() {
        return reason;
    }

    public String getTime() {
        return time;
    }
}
