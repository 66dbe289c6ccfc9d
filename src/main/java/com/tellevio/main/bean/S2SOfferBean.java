/*
 * Holds one S2S offer: app id, package, links, picture, title, description, disclaimer, per-task
 * and total reward, transaction id, sub-task table and a done flag. It implements Parcelable so it
 * can be passed inside an Intent or Bundle. writeToParcel writes the fields in one fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in exactly that order. The
 * public constructors each fill a different subset of the fields and leave the rest at null, zero
 * or false.
 */
package com.tellevio.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class S2SOfferBean implements Parcelable {

    private String appId;
    private String link;
    private String packageName;
    private String picUrl;
    private String title;
    private int reward;
    private String subTaskTable;

    private String description;
    private String disclaimer;
    private float totalReward;
    private String transactionId;
    /**
     * No constructor except the Parcel one sets showLink; otherwise only setShowLink fills it.
     */
    private String showLink;

    private boolean isDone;//记录该s2s任务是否完成

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    /**
     * Reads must match writeToParcel field for field and type for type; a field added in one place
     * but not the other makes every later value come from the wrong bytes.
     */
    protected S2SOfferBean(Parcel in) {
        picUrl = in.readString();
        title = in.readString();
        description = in.readString();
        disclaimer = in.readString();
        reward = in.readInt();
        transactionId = in.readString();
        totalReward = in.readFloat();
        appId = in.readString();
        packageName = in.readString();
        link = in.readString();
        showLink = in.readString();
        subTaskTable = in.readString();
        // Any nonzero byte reads as true.
        isDone = in.readByte() != 0;
    }

    public S2SOfferBean() {
    }

    /**
     * The int totalReward is widened to float; reward stays 0 and transactionId, subTaskTable and
     * showLink stay null.
     */
    public S2SOfferBean(String appId, String disclaimer, String link, String packageName, String picUrl, int totalReward, String title, String description) {
        this.appId = appId;
        this.disclaimer = disclaimer;
        this.link = link;
        this.packageName = packageName;
        this.picUrl = picUrl;
        this.totalReward = totalReward;
        this.title = title;
        this.description = description;
    }

    /**
     * Fills every field except showLink and isDone, which stay null and false.
     */
    public S2SOfferBean(String appId, String link, String packageName, String picUrl, int reward, String title, String subTaskTable, String description, float totalReward, String transactionId, String disclaimer) {
        this.appId = appId;
        this.link = link;
        this.packageName = packageName;
        this.picUrl = picUrl;
        this.reward = reward;
        this.title = title;
        this.subTaskTable = subTaskTable;
        this.description = description;
        this.totalReward = totalReward;
        this.transactionId = transactionId;
        this.disclaimer = disclaimer;
    }

    /**
     * Fills only the display fields; appId, packageName, reward and the rest keep their defaults.
     */
    public S2SOfferBean(String description, String link, String picUrl, float totalReward, String title) {
        this.description = description;
        this.link = link;
        this.picUrl = picUrl;
        this.totalReward = totalReward;
        this.title = title;
    }

    public String getShowLink() {
        return showLink;
    }

    public void setShowLink(String showLink) {
        this.showLink = showLink;
    }

    public String getSubTaskTable() {
        return subTaskTable;
    }

    public void setSubTaskTable(String subTaskTable) {
        this.subTaskTable = subTaskTable;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<S2SOfferBean> CREATOR = new Creator<S2SOfferBean>() {
        @Override
        public S2SOfferBean createFromParcel(Parcel in) {
            return new S2SOfferBean(in);
        }

        @Override
        public S2SOfferBean[] newArray(int size) {
            return new S2SOfferBean[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public float getTotalReward() {
        return totalReward;
    }

    public void setTotalReward(float totalReward) {
        this.totalReward = totalReward;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor; change both together.
        dest.writeString(picUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(disclaimer);
        dest.writeInt(reward);
        dest.writeString(transactionId);
        dest.writeFloat(totalReward);
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeString(link);
        dest.writeString(showLink);
        dest.writeString(subTaskTable);
        // Stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isDone ? 1 : 0));
    }
}
