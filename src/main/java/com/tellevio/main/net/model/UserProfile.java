/*
 * Holds a user's account data parsed by Gson from snake_case keys: coins, id, name, token, email,
 * invite code, login streak, last login value, country and several counts. Coins, email, name and
 * country code have setters, while the other fields can only be read after parsing. toString
 * serializes every field to JSON with a new Gson.
 */
package com.tellevio.main.net.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {

    @SerializedName("coins")
    private int coins;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("crt_friend_ratio")
    private int crtFriendRatio;

    @SerializedName("token")
    private String token;

    @SerializedName("email")
    private String email;

    /**
     * Kept as a list of untyped objects, so Gson fills it with its default types, such as maps for
     * JSON objects and doubles for numbers.
     */
    @SerializedName("rankinfo")
    private List<Object> rankinfo;

    @SerializedName("invite_code")
    private String inviteCode;

    @SerializedName("continuous_login_days")
    private int continuousLoginDays;//连续登录天数

    /**
     * Kept as the raw long from last_logged_date; this class does no date conversion.
     */
    @SerializedName("last_logged_date")
    private long lastLoggedDate;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("apprentice_num")
    private int apprenticeNum;

    @SerializedName("cfa")
    private int cfa;

    /**
     * Kept as the raw int; isShowInvitation turns it into a boolean.
     */
    @SerializedName("show_invitation")
    private int showInvitation;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getContinuousLoginDays() {
        return continuousLoginDays;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getCrtFriendRatio() {
        return crtFriendRatio;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public long getLastLoggedDate() {
        return lastLoggedDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Object> getRankinfo() {
        return rankinfo;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public int getApprenticeNum() {
        return apprenticeNum;
    }

    public int getCfa() {
        return cfa;
    }

    /**
     * True only for exactly 1; 0, 2 or a missing key, which leaves the field at 0, all give false.
     */
    public boolean isShowInvitation() {
        return showInvitation == 1;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
