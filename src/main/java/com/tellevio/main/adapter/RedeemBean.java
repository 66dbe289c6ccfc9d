/*
 * Plain data holder for one redeem option, with a getter and setter per field, that can travel in
 * a Parcel. writeToParcel flattens the fields, and CREATOR rebuilds them through the protected
 * Parcel constructor. The no-argument constructor leaves every field at null or 0 for callers to
 * fill through the setters.
 */
package com.tellevio.main.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellevio.main.bean.CardType;

public class RedeemBean implements Parcelable {

    /**
     * Parcel readers look up a static field with this exact name to rebuild instances. newArray
     * only allocates, so every slot starts null.
     */
    public static final Creator<RedeemBean> CREATOR = new Creator<RedeemBean>() {
        @Override
        public RedeemBean createFromParcel(Parcel source) {
            return new RedeemBean(source);
        }

        @Override
        public RedeemBean[] newArray(int size) {
            return new RedeemBean[size];
        }
    };
    private String factory;
    private CardType cardType;
    private int picId;
    private int icon;
    private int money;
    private String sku;
    private String worth;
    private String[] finalString;
    private String[] skuString;

    public RedeemBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change on one side must be
     * mirrored on the other. cardType travels as its ordinal, -1 for null.
     */
    protected RedeemBean(Parcel in) {
        this.picId = in.readInt();
        this.icon = in.readInt();
        this.factory = in.readString();
        this.money = in.readInt();
        this.sku = in.readString();
        this.worth = in.readString();
        this.finalString = in.createStringArray();
        this.skuString = in.createStringArray();
        int type = in.readInt();
        // The number is an index into CardType.values(), so both ends need the same constant
        // order; reordering or inserting constants changes which type a number means. For example,
        // a written 2 is read back as values()[2].
        this.cardType = type == -1 ? null : CardType.values()[type];
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getWorth() {
        return worth;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }

    /**
     * Returns the stored array itself, so a caller's edits change this bean.
     */
    public String[] getFinalString() {
        return finalString;
    }

    /**
     * Stores the passed array without copying it.
     */
    public void setFinalString(String[] finalString) {
        this.finalString = finalString;
    }

    public String[] getSkuString() {
        return skuString;
    }

    public void setSkuString(String[] skuString) {
        this.skuString = skuString;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * This order is the layout RedeemBean(Parcel) reads back: picId, icon, factory, money, sku,
     * worth, the two arrays, then cardType. Null arrays come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.picId);
        dest.writeInt(this.icon);
        dest.writeString(this.factory);
        dest.writeInt(this.money);
        dest.writeString(this.sku);
        dest.writeString(this.worth);
        dest.writeStringArray(this.finalString);
        dest.writeStringArray(this.skuString);
        dest.writeInt(this.cardType == null ? -1 : this.cardType.ordinal());
    }
}
