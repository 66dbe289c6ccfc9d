/*
 * Runs PreparingActivity, the sign-in screen, against a Parse backend and a gift server at the
 * gift.host property. It covers first sign-up, a later login with the saved user, registering
 * again when the gift server's login answers 605, and a reinstall on the same device. Before each
 * test, newDevice gives the device a random ANDROID_ID and logs out any Parse user. Each test then
 * drives the screen through signIn until it starts its next activity and checks Parse, the saved
 * UserProfile in AppUserInfo and the server's own answers fetched through call.
 */
package com.tellevio.main.view.activity;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.base.config.AppConstants;
import com.base.user.AppUserInfo;
import com.base.utils.DeviceInfo;
import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.tellevio.TestSupport;
import com.tellevio.main.R;
import com.tellevio.main.net.model.UserProfile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreparingActivityTest {

    /**
     * Base URL of the gift server; it can be overridden with -Dgift.host and otherwise points at a
     * local port.
     */
    private static final String GIFT = System.getProperty("gift.host", "http://127.0.0.1:8003");

    @Before
    public void newDevice() {
        // The Parse user is named after the hashed ANDROID_ID: a new one is a device never seen before.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString());
        // Logging out keeps a Parse session cached by an earlier test from being reused.
        ParseUser.logOut();
    }

    @Test
    public void firstStartSignsUpAndHomeShowsTheServersCoins() throws Exception {
        Intent next = signIn();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The Parse user is found by this device's hashed id; the app's user id must be the
        // prefix, an underscore and that user's objectId, so an objectId "abc" gives userIdPrefix
        // + "_abc".
        ParseUser parseUser = ParseUser.getQuery().whereEqualTo("username", DeviceInfo.getHashedAndroidId()).getFirst();
        UserProfile profile = AppUserInfo.INSTANCE.getUserInfo();
        assertEquals(AppConstants.userIdPrefix + "_" + parseUser.getObjectId(), profile.getUserId());
        // coins the saved profile does not know yet: home fetches them on resume
        call("POST", "/bonus/" + profile.getUserId() + "?token=" + profile.getToken(),
                "{\"action\":\"submit\",\"task_info\":{\"type\":\"daily_bonus\",\"timezone\":0}}");
        // Coins are read straight from the server after the bonus; the assertNotEquals shows the
        // saved profile is stale, so the wait below can only pass if home fetches the coins
        // itself.
        final String coins = String.valueOf(call("GET", "/user/" + profile.getUserId() + "?token=" + profile.getToken(), null)
                .getJSONObject("user").getInt("coins"));
        assertNotEquals(coins, String.valueOf(profile.getCoins()));

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        TextView coinText = home.get().findViewById(R.id.tv_coin);
        TestSupport.waitFor("the server's coins", () -> coins.equals(coinText.getText().toString()));
        // The home activity is taken through its whole lifecycle so it does not keep running into
        // the next test.
        home.pause().stop().destroy();
    }

    @Test
    public void laterStartLogsTheSavedUserIn() {
        signIn();
        UserProfile first = AppUserInfo.INSTANCE.getUserInfo();
        String parseId = ParseUser.getCurrentUser().getObjectId();
        // With the session dropped, the second signIn has to log the saved user in instead of
        // reusing a live session.
        ParseUser.logOut();
        AppUserInfo.INSTANCE.init(); // the saved user, as a new process reads it

        Intent next = signIn();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The same Parse object, user id and token show that no new account was created.
        assertEquals(parseId, ParseUser.getCurrentUser().getObjectId());
        assertEquals(first.getUserId(), AppUserInfo.INSTANCE.getUserInfo().getUserId());
        assertEquals(first.getToken(), AppUserInfo.INSTANCE.getUserInfo().getToken());
    }

    @Test
    public void loginAnswered605DeletesTheParseUserAndRegistersAgain() throws Exception {
        signIn();
        String parseId = ParseUser.getCurrentUser().getObjectId();
        ParseUser.logOut();
        // a saved user the gift server does not know: its login answers 605
        String unknown = AppConstants.userIdPrefix + "_" + UUID.randomUUID();
        // Gson builds a profile holding only a user id and a token, and setUserInfo makes it the
        // saved user.
        AppUserInfo.INSTANCE.setUserInfo(new Gson().fromJson("{\"user_id\":\"" + unknown + "\",\"token\":\"t\"}", UserProfile.class));

        Intent next = signIn();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The old Parse user is gone and exactly one user has this device's username, so
        // registering again reused the username.
        assertEquals(0, ParseUser.getQuery().whereEqualTo("objectId", parseId).count());
        assertEquals(1, ParseUser.getQuery().whereEqualTo("username", DeviceInfo.getHashedAndroidId()).count());
        UserProfile profile = AppUserInfo.INSTANCE.getUserInfo();
        // The server answers for the new profile with the saved id, so the new registration kept
        // the user id whose login failed.
        assertEquals(unknown, call("GET", "/user/" + profile.getUserId() + "?token=" + profile.getToken(), null)
                .getJSONObject("user").getString("user_id"));
    }

    @Test
    public void reinstallLogsTheParseUserInAgainButTheUsernameAloneDoesNot() {
        signIn();
        String parseId = ParseUser.getCurrentUser().getObjectId();
        ParseUser.logOut();
        // a reinstall on the same device: nothing saved but the ANDROID_ID
        RuntimeEnvironment.getApplication().getSharedPreferences("com.tellevio.android", 0).edit().clear().commit();
        AppUserInfo.INSTANCE.init();

        assertEquals(MainActivity.class.getName(), signIn().getComponent().getClassName());
        assertEquals(parseId, ParseUser.getCurrentUser().getObjectId());
        ParseUser.logOut();
        // Logging in with the hashed id as both username and password must fail with
        // OBJECT_NOT_FOUND, the code Parse returns for a failed login.
        try {
            ParseUser.logIn(DeviceInfo.getHashedAndroidId(), DeviceInfo.getHashedAndroidId());
            fail("logged in with the username as the password");
        } catch (ParseException e) {
            assertEquals(ParseException.OBJECT_NOT_FOUND, e.getCode());
        }
    }

    /** Runs the sign-in screen until it opens the next one. */
    private static Intent signIn() {
        final PreparingActivity activity = Robolectric.buildActivity(PreparingActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array instead
        // of being read again after the wait.
        TestSupport.waitFor("the screen after sign-in", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Sends one request to the gift server, with an optional JSON body, asserts a 200 answer with
     * the path as the failure message, and parses the whole response as a JSON object.
     */
    private static JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(GIFT + path).openConnection();
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        assertEquals(path, 200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // Copies the stream byte by byte until read returns -1, then decodes it as UTF-8.
            for (int b; (b = in.read()) >= 0; ) {
                text.write(b);
            }
            return new JSONObject(text.toString("UTF-8"));
        }
    }
}
