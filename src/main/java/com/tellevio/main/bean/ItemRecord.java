package com.tellevio.main.bean;

/**
 * Fields are set only by the four-argument constructor; the empty constructor leaves the strings
 * null and count at 0.
 */
public class ItemRecord {
    private String name;
    private int count;
    private String detail;
    private String id;

    public ItemRecord() {

    }

    public ItemRecord(String name, int count, String detail, String id) {
        this.name = name;
        this.count = count;
        this.detail = detail;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }
}
