package com.tellevio.main.adapter;

/**
 * One row of the OFFERS Ⅰ list: a task (DailyRewards, ReferralCode, the guide app) or an S2S offer.
 * getType() is the task id. For S2S offers the source is the impression path on the offer server,
 * the offer id is the advertiser's pinOfferId and the click URL is the offer's full click URL.
 */
public class OfferItem {
    private String taskId;
    private String taskType;
    private String title;
    private String reward;
    private String iconUrl;
    private String backgroundColor;
    private String actionUrl;
    private String source;
    private String offerId;
    private boolean s2s;
    private String statusText;

    public OfferItem() {
    }

    public OfferItem(String taskId, String reward, String iconUrl, String title, String backgroundColor,
                     String source, String offerId, String actionUrl) {
        this.taskId = taskId;
        this.reward = reward;
        this.iconUrl = iconUrl;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.source = source;
        this.offerId = offerId;
        this.actionUrl = actionUrl;
    }

    public String getType() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The task's instruction, e.g. "install and run for 1 minute". */
    public String getDescription() {
        return taskId;
    }

    /** The coins as text; the adapters parse it as a number. */
    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** "#RRGGBB". */
    public String getColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getClickUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getSource() {
        return source;
    }

    public String getOfferId() {
        return offerId;
    }

    public boolean isS2S() {
        return s2s;
    }

    public void setS2S(boolean s2s) {
        this.s2s = s2s;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
