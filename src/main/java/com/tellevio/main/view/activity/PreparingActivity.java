/*
 * Startup screen that plays a coin animation while it gets the device a backend account, then
 * opens MainActivity. Control may first wait for an online config callback. It then either logs a
 * known user back in, or runs a first-run path that saves the Parse installation, looks for a
 * Parse user named after the hashed Android ID, and reuses that user or signs up a new one. Both
 * paths end by posting device and profile details to PinssibleGiftApi; only its success opens the
 * main screen, and each failure shows a toast and stays here. The fields installation, user and
 * signUpStartTime carry state between these asynchronous callbacks.
 */
package com.tellevio.main.view.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.config.AppConstants;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.DeviceInfo;
import com.base.utils.DrawableUtils;
import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.ToastHelper;
import com.base.utils.ToastUtils;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseActivity;
import com.tellevio.main.net.model.UserHolder;
import com.tellevio.main.net.model.UserInfoResponse;
import com.tellevio.main.net.request.LoginInfo;
import com.tellevio.main.net.request.LoginRequest;
import com.tellevio.main.net.request.UserProfile;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.List;

import org.json.JSONObject;

public class PreparingActivity extends BaseActivity {
    private final String logTag = "PreparingActivity";

    /**
     * Set by registerInstallation before any sign-up starts; submitSignUp reads its installation
     * ID as the deviceToken, so sign-up must only be reached through registerInstallation.
     */
    private ParseInstallation installation;
    /**
     * Holds the existing Parse user found by registerInstallation's query so that its save
     * callback can log in with that user's email.
     */
    private ParseUser user;

    /**
     * Time the sign-up request was sent, in milliseconds; the success log reports now minus this
     * as the round-trip time.
     */
    private long signUpStartTime;

    private ImageView coinImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        initData();

        // initViews must come before setContentBackground, which puts the animation into coinImage
        // and would throw a NullPointerException if the view had not been looked up yet.
        initViews();
        setContentBackground();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        coinImage = (ImageView) findViewById(R.id.iv_coin);
    }

    @Override
    protected void setContentBackground() {
        getContentView().setBackgroundColor(GiftConfig.themeColor);
        AnimationDrawable anim = (AnimationDrawable) DrawableUtils.getDrawable(this, R.drawable.welcome_coin_anim);
        coinImage.setImageDrawable(anim);
        anim.start();
        // The account flow starts here, so it runs once per onCreate, after the animation is
        // already running.
        checkOnlineConfig();
    }

    private void checkOnlineConfig() {
        // If the flag is already set, the config wait is skipped and the account check starts at
        // once; otherwise the flow starts only when Umeng delivers online config data.
        if (PrefsManager.isPermissionGranted()) {
            checkUserState();
        } else {
            OnlineConfigAgent.getInstance().updateOnlineConfig(this);
            OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
                @Override
                public void onDataReceived(JSONObject data) {
                    // Posted to the UI thread so that checkUserState, and the toasts and screen
                    // change it can lead to, run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checking the flag means a second delivery, once grantPermission
                            // has set it, does not start the account flow again; the listener is
                            // also removed after the first delivery is handled.
                            if (!PrefsManager.isPermissionGranted()) {
                                PrefsManager.grantPermission();
                                OnlineConfigAgent.getInstance().removeOnlineConfigListener();
                                checkUserState();
                            }
                        }
                    });
                }
            });
        }
    }

    private void openMainActivity() {
        FkLog.log("startActivity");
        // finish removes this screen from the back stack, so Back from MainActivity does not
        // return to the loading animation.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void checkUserState() {
        // No cached user info goes to the first-run path: it records the sign-up time and country,
        // then does the installation lookup, which may still find and reuse an existing Parse user
        // for this device. Otherwise it logs in straight away with the stored email.
        if (AppUserInfo.INSTANCE.getUserInfo() == null) {
            PrefsManager.setSignupTime(System.currentTimeMillis());
            saveCountry();
            registerInstallation();
        } else {
            logIn(AppUserInfo.INSTANCE.getEmail());
        }
    }


    private void registerInstallation() {
        installation = ParseInstallation.getCurrentInstallation();
        // The save result is not checked; the callback goes on to the user lookup whether or not
        // the save succeeded.
        installation.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                FkLog.log("installationId:" + installation.getInstallationId());
                ParseQuery<ParseUser> query = ParseUser.getQuery();
                // Every account this screen creates has the hashed Android ID as its username, so
                // this finds an account made earlier on the same device, for example before a
                // reinstall.
                query.whereEqualTo("username", DeviceInfo.getHashedAndroidId());
                query.findInBackground(new FindCallback<ParseUser>() {
                    @Override
                    public void done(List<ParseUser> userList, ParseException e) {
                        if (e == null) {
                            // A query error and an empty result both fall through to signUp; with
                            // more than one match only the first is used.
                            if (userList != null && !userList.isEmpty()) {
                                user = userList.get(0);
                                // The user ID is the configured prefix, an underscore and the
                                // Parse object ID; for example, prefix p and object ID abc give
                                // p_abc.
                                AppUserInfo.INSTANCE.setUserId(AppConstants.userIdPrefix + "_" + user.getObjectId());
                                AppUserInfo.INSTANCE.setHeader((String) user.get("avatarUrl"));
                                user.put("deviceToken", installation.getInstallationId());
                                // Login starts only after this save returns, but the save result
                                // is not checked, so login is tried even if the token update
                                // failed.
                                user.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        logIn(user.getEmail());
                                    }
                                });
                            } else {
                                signUp();
                            }
                        } else {
                            FkLog.log(e.getLocalizedMessage());
                            signUp();
                        }
                    }
                });
            }
        });
    }

    private void logIn(String emailAddress) {
        // Credentials are the same pair signUp sets: the hashed Android ID as username and the raw
        // Android ID as password, so no typed input is needed. The email argument goes only into
        // the backend profile, not to Parse.
        ParseUser.logInInBackground(DeviceInfo.getHashedAndroidId(), DeviceInfo.getRawAndroidId(), new LogInCallback() {
            @Override
            public void done(final ParseUser user, ParseException e) {
                // A Parse login error shows a toast and nothing retries; the screen stays on the
                // animation until it is started again.
                if (e == null) {
                    LoginRequest request = new LoginRequest();
                    request.setAction("login");

                    // The emulator flag goes to the backend as the text YES or NO, in both the
                    // login info and the device detail.
                    String emulator = DeviceInfo.isEmulator() ? "YES" : "NO";
                    UserProfile profile = new UserProfile(DeviceInfo.getCountryCode(), emailAddress, DeviceInfo.getAppUniqueKey());
                    LoginInfo loginInfo = new LoginInfo(DeviceInfo.getCarrierName(), DeviceInfo.getCountryCode(), DeviceInfo.getOsVersion(), DeviceInfo.getHashedAndroidId(),
                            DeviceInfo.getDeviceName(), DeviceInfo.getNetworkStatus(), DeviceInfo.getNetworkType(), DeviceInfo.getReleaseVersion(), emulator);
                    com.tellevio.main.net.request.DeviceInfo deviceDetail = new com.tellevio.main.net.request.DeviceInfo(DeviceInfo.getUniqueId(), DeviceInfo.getOsVersion(), DeviceInfo.getHashedAndroidId(), DeviceInfo.getDeviceName(), "",
                            DeviceInfo.getDeviceName(), String.valueOf(DeviceInfo.isRooted()), DeviceInfo.getReleaseVersion(), DeviceInfo.getSimSerialNumber(), emulator);
                    request.setUser(profile);
                    request.setLoginInfo(loginInfo);
                    request.setDeviceInfo(deviceDetail);
                        PinssibleGiftApi.INSTANCE.onLogin(request, new ApiCallback<UserInfoResponse>() {
                            @Override
                            public void onSuccess(UserInfoResponse data) {
                                // The response is dropped if the screen is already finishing, so a
                                // late answer does not open MainActivity after the user has left.
                                if (!PreparingActivity.this.isFinishing()) {
                                    LogEventManager.INSTANCE.networkOnLogin("success");
                                    AppUserInfo.INSTANCE.setUserInfo(data.getUser());
                                    FkLog.log("installationId:" + ParseInstallation.getCurrentInstallation().getInstallationId());
                                    openMainActivity();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Throwable error, String content) {
                                LogEventManager.INSTANCE.networkOnLogin("failure statusCode : " + statusCode + " error : " + error + " content : " + content);
                                // Here user is the callback parameter, the Parse account that just
                                // logged in. For status 605 that account is deleted and the
                                // first-run path starts again; its lookup then finds no match and
                                // signs up a fresh account. Any other status logs out and shows
                                // the error.
                                if (statusCode == 605) {
                                    user.deleteInBackground(new DeleteCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                registerInstallation();
                                            } else {
                                                ToastHelper.showErrorMessage(PreparingActivity.this, statusCode, content);
                                                FkLog.log("login failure parse exception : " + e.toString());
                                            }
                                            // logOut runs after either outcome;
                                            // registerInstallation only starts background work, so
                                            // this line runs before that work's callbacks.
                                            ParseUser.logOut();
                                        }
                                    });
                                } else {
                                    ParseUser.logOut();
                                    ToastHelper.showErrorMessage(PreparingActivity.this, statusCode, content);
                                }
                            }
                        });
                } else {
                    ToastUtils.showToast(PreparingActivity.this, "Please retry!");
                }
            }
        });
    }

    private void saveCountry() {
        // The country comes from the current configuration's locale, e.g. a device set to en_GB
        // stores GB; a locale with no country stores US.
        String countryCode = getResources().getConfiguration().locale.getCountry();
        countryCode = TextUtils.isEmpty(countryCode) ? "US" : countryCode;
        PrefsManager.setCountryCode(countryCode);
    }

    private void signUp() {
        // Its username and password match the pair logIn uses, so the same device can log back
        // into this account later.
        final ParseUser user = new ParseUser();
        user.setUsername(DeviceInfo.getHashedAndroidId());
        // Any client can read the username (the hashed ANDROID_ID), so the password is the ANDROID_ID
        // itself: it can't be worked out from the username and stays the same across reinstalls.
        user.setPassword(DeviceInfo.getRawAndroidId());

        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                // The backend sign-up starts only after Parse accepts the account; on failure
                // logOut clears any partial session, and the user must restart to try again.
                if (e == null) {
                    submitSignUp(user);
                } else {
                    ParseUser.logOut();
                    FkLog.log("ParseException : " + e.toString());
                    ToastUtils.showToast(PreparingActivity.this, "Please retry later!");
                }
            }
        });
    }

    private void submitSignUp(final ParseUser user) {
        // deviceToken is only put locally here; it reaches Parse with the saveInBackground in the
        // success branch below.
        user.put("deviceToken", installation.getInstallationId());
        // The Parse sign-up has finished by now, so getObjectId is set; the ID uses the same
        // prefix_objectId format as registerInstallation.
        AppUserInfo.INSTANCE.setUserId(AppConstants.userIdPrefix + "_" + user.getObjectId());
        signUpStartTime = System.currentTimeMillis();
        LoginRequest request = new LoginRequest();
        request.setAction("signup");
        String emulator = DeviceInfo.isEmulator() ? "YES" : "NO";
        FkLog.log("is_Emulator : " + emulator);
        // Unlike logIn, which is passed the stored email, sign-up reads the device email directly.
        UserProfile profile = new UserProfile(DeviceInfo.getCountryCode(), DeviceInfo.getEmailAddress(), DeviceInfo.getAppUniqueKey());
        LoginInfo loginInfo = new LoginInfo(DeviceInfo.getCarrierName(), DeviceInfo.getCountryCode(), DeviceInfo.getOsVersion(), DeviceInfo.getHashedAndroidId(),
                DeviceInfo.getDeviceName(), DeviceInfo.getNetworkStatus(), DeviceInfo.getNetworkType(), DeviceInfo.getReleaseVersion(), emulator);
        com.tellevio.main.net.request.DeviceInfo deviceDetail = new com.tellevio.main.net.request.DeviceInfo(DeviceInfo.getUniqueId(), DeviceInfo.getOsVersion(), DeviceInfo.getHashedAndroidId(), DeviceInfo.getDeviceName(), "",
                DeviceInfo.getDeviceName(), String.valueOf(DeviceInfo.isRooted()), DeviceInfo.getReleaseVersion(), DeviceInfo.getSimSerialNumber(), emulator);
        request.setUser(profile);
        request.setLoginInfo(loginInfo);
        request.setDeviceInfo(deviceDetail);

            PinssibleGiftApi.INSTANCE.onSignUp(request, new ApiCallback<UserHolder>() {
                @Override
                public void onSuccess(UserHolder userRecord) {
                    if (!PreparingActivity.this.isFinishing()) {
                        // A null record is treated as failure and shows a toast, but the Parse
                        // account is kept, so the next launch's lookup finds it and goes through
                        // logIn.
                        if (userRecord != null) {
                            // Elapsed milliseconds since signUpStartTime; a request sent at 1000
                            // and answered at 1850 logs 850.
                            LogEventManager.INSTANCE.networkOnSignUp("signUpSuccess  time : " + (System.currentTimeMillis() - signUpStartTime));
                            LogEventManager.INSTANCE.networkOnSignUpSuccess(null);
                            // These profile fields and the earlier deviceToken are saved in one
                            // background call whose result is not awaited; MainActivity opens
                            // straight away.
                            user.put("avatarUrl", "image_avatar_selection");
                            user.put("country", DeviceInfo.getCountryCode());
                            user.setEmail(DeviceInfo.getEmailAddress());
                            user.saveInBackground();
                            AppUserInfo.INSTANCE.setUserInfo(userRecord.getUser());
                            openMainActivity();
                        } else {
                            ToastUtils.showToast(PreparingActivity.this, "Please retry later!");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    if (!PreparingActivity.this.isFinishing()) {
                        // The Parse account just made is deleted so that the next attempt's lookup
                        // finds none and signs up again, rather than logging into an account whose
                        // backend sign-up failed.
                        user.deleteInBackground();
                        ParseUser.logOut();
                        LogEventManager.INSTANCE.networkOnSignUp("signUpFailure statusCode : " + statusCode + " error : " + error + " content : " + content);
                        ToastHelper.showErrorMessage(PreparingActivity.this, statusCode, content);
                    }
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // logTag is the Umeng page name; onPause ends the same page, so each visit is one start
        // and end pair.
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Left before the settings arrived: the listener must not hold this screen or sign in later.
        OnlineConfigAgent.getInstance().removeOnlineConfigListener();
        super.onDestroy();
    }
}
