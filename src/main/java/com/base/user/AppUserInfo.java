/*
 * Holds the signed-in user's profile, the session configuration and a few related values in one
 * process-wide instance, and writes most changes through to PrefsManager storage. init rebuilds
 * the profile and the configuration from their stored JSON. setUserInfo replaces the profile,
 * persists it, posts a UserInfoChangedEvent on the default EventBus, then reloads the header and
 * the rank list. Getters that read through the profile need it loaded first, by init or by
 * setUserInfo.
 */
package com.base.user;

import com.base.event.UserInfoChangedEvent;
import com.base.utils.PrefsManager;
import com.tellevio.main.net.model.GsonModel;
import com.tellevio.main.net.model.UserProfile;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public enum AppUserInfo {
    INSTANCE;

    private UserProfile userInfo;
    private GsonModel configInfo;

    private String currentGloablContent = "";
    private String header;
    private List<Object> rankEntity;

    public void init() {
        // Gson returns null for null or empty JSON, so with nothing stored userInfo stays null and
        // getToken, getName and getEmail throw a NullPointerException.
        userInfo = new Gson().fromJson(PrefsManager.getSavedProfile(), UserProfile.class);
        configInfo = new Gson().fromJson(PrefsManager.getSessionInfo(), GsonModel.class);
    }

    public UserProfile getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfile userProfile) {
        this.userInfo = userProfile;
        PrefsManager.setSavedProfile(userProfile);
        EventBus.getDefault().post(new UserInfoChangedEvent(null));

        // The header is reread from the cached token, which setHeader keeps equal to the header.
        header = PrefsManager.getCachedToken();
        // userProfile must be non-null here. A null or empty rank list leaves the previous
        // rankEntity in place rather than clearing it.
        if (userProfile.getRankinfo() != null && userProfile.getRankinfo().size() > 0) {
            rankEntity = userProfile.getRankinfo();
        }

    }

    private String userId;

    public String getUserId() {
        // While no profile is loaded, falls back to the id given to setUserId.
        return userInfo == null ? userId : userInfo.getUserId();
    }

    public String getToken() {
        return userInfo.getToken();
    }

    public String getName() {
        return userInfo.getName();
    }

    public String getEmail() {
        return userInfo.getEmail();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        userInfo.setName(name);
        PrefsManager.setSavedProfile(userInfo);
    }

    public void setEmail(String email) {
        userInfo.setEmail(email);
        // The email is also stored apart from the profile. Unlike setUserInfo, no change event is
        // posted.
        PrefsManager.setSavedEmail(email);
        PrefsManager.setSavedProfile(userInfo);
    }

    public String getCurrentGloablContent() {
        return currentGloablContent;
    }

    public void setCurrentGloablContent(String currentGloablContent) {
        this.currentGloablContent = currentGloablContent;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
        PrefsManager.setCachedToken(header);
    }

    public List<Object> getRankEntity() {
        return rankEntity;
    }

    public void setRankEntity(List<Object> rankEntity) {
        this.rankEntity = rankEntity;
    }

    public GsonModel getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(GsonModel configInfo) {
        this.configInfo = configInfo;
        PrefsManager.setSessionInfo(configInfo);
    }
}
