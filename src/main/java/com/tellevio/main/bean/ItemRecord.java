/*
 * Item record holding a name, count, thumbnail URL and title; the four-argument constructor sets
 * all of them.
 */
package com.tellevio.main.bean;

public class ItemRecord {
    private String name;
    private int count;
    private String thumbnailUrl;
    private String title;

    /**
     * Leaves the three strings null and count at zero.
     */
    public ItemRecord() {

    }

    public ItemRecord(String name, int count, String thumbnailUrl, String title) {
        this.name = name;
        this.count = count;
        this.thumbnailUrl = thumbnailUrl;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }
}
