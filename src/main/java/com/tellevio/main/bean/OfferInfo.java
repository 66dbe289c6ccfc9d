package com.tellevio.main.bean;

/**
 * An offer for display. reward and status are plain strings, so nothing here parses or formats
 * numbers.
 */
public class OfferInfo {

    private String appName;
    private String description;
    private String iconUrl;
    private String packageName;
    private String reward;
    private String status;

    public OfferInfo(){}

    /**
     * Note the argument order: status comes before reward, which differs from the field order.
     */
    public OfferInfo(String appName, String description, String iconUrl, String packageName, String status, String reward) {
        this.appName = appName;
        this.description = description;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.status = status;
        this.reward = reward;
    }

    /**
     * Leaves reward null, so anything that reads getReward must handle null.
     */
    public OfferInfo(String appName, String description, String iconUrl, String packageName, String status) {
        this.appName = appName;
        this.description = description;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.status = status;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getReward() {
        return reward;
    }

    public String getStatus() {
        return status;
    }
}
