package com.tellevio.main.bean;

/**
 * A fixed option: the constructor sets all four values, and they have getters only.
 */
public class AmountItem {

    private int amount;
    private int count;
    private String label;
    private String code;

    public AmountItem(int amount, int count, String label, String code) {
        this.amount = amount;
        this.count = count;
        this.label = label;
        this.code = code;
    }

    public int getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }
}
