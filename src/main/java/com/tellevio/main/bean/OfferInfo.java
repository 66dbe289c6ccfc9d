package com.tellevio.main.bean;

/**
 * One news, video or guide entry for display: its description, link, thumbnail, title, provider and
 * how long ago it was published. An entry without a title stands for the native ad slot.
 */
public class OfferInfo {

    private String description;
    private String link;
    private String iconUrl;
    private String title;
    private String timeAgo;
    private String provider;

    public OfferInfo(){}

    /**
     * Note the argument order: provider comes before timeAgo, which differs from the field order.
     */
    public OfferInfo(String description, String link, String iconUrl, String title, String provider, String timeAgo) {
        this.description = description;
        this.link = link;
        this.iconUrl = iconUrl;
        this.title = title;
        this.provider = provider;
        this.timeAgo = timeAgo;
    }

    /**
     * Leaves timeAgo null, so anything that reads getTimeAgo must handle null.
     */
    public OfferInfo(String description, String link, String iconUrl, String title, String provider) {
        this.description = description;
        this.link = link;
        this.iconUrl = iconUrl;
        this.title = title;
        this.provider = provider;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public String getProvider() {
        return provider;
    }
}
