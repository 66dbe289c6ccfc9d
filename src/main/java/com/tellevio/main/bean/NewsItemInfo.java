package com.tellevio.main.bean;

/**
 * One row of the notification list: its text, its formatted time, its type and, for a common
 * notice, the link its "More >>" opens (null otherwise).
 */
public class NewsItemInfo {

    private String newsMessage;
    private String newsTime;
    private NewsType newsType;
    private String newsLink;

    public NewsItemInfo(String newsMessage, String newsTime, NewsType newsType, String newsLink) {
        this.newsMessage = newsMessage;
        this.newsTime = newsTime;
        this.newsType = newsType;
        this.newsLink = newsLink;
    }

    public String getNewsMessage() {
        return newsMessage;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public NewsType getNewsType() {
        return newsType;
    }

    public String getNewsLink() {
        return newsLink;
    }
}
