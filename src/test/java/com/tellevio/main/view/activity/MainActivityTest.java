/*
 * Tests the home screen, MainActivity, against the gift server and an online-settings endpoint.
 * Before each test the settings are fetched from the default endpoint and a fresh user is signed
 * up. Every home opened through open is recorded so that close can end them all, and any promo
 * server is stopped afterwards. Promo tests serve their own settings from a JDK HttpServer on a
 * free port, point the settings agent at it through the onlineconfig.url system property, and
 * restore the default once the fetch completes.
 */
package com.tellevio.main.view.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.user.AppUserInfo;
import com.base.utils.PrefsManager;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.tellevio.GiftServerUser;
import com.tellevio.main.R;
import com.tellevio.main.adapter.TabPagerAdapter;
import com.tellevio.main.net.model.OfferDetail;
import com.tellevio.main.view.fragments.RedeemFragment;
import com.tellevio.main.view.fragments.TaskFragment;
import com.tellevio.main.view.fragments.TaskFragment2;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.tellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The default settings endpoint can be overridden with the onlineconfig.url system property at
     * JVM start. It is read once at class load, so later changes to the property do not affect
     * this constant.
     */
    private static final String SETTINGS = System.getProperty("onlineconfig.url", "http://127.0.0.1:8003/onlineconfig");
    /**
     * The promo's subtitle; promoDialog finds the promo dialog by this message text.
     */
    private static final String PROMO_TEXT = "Double coins this week";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller built by open, so close can pause, stop and destroy each one,
     * including several opened in one test.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    /**
     * Assigned only by promo and stays null in tests without a promo.
     */
    private HttpServer promoSettings;

    /** Home is reached signed up: a user on the gift server, saved as sign-in saves it. */
    @Before
    public void signedUp() {
        // Loads the default settings before sign-up, so each test starts from them, including the
        // coin-to-diamond rate.
        useSettings(SETTINGS);
        GiftServerUser.signUp();
    }

    @After
    public void close() {
        for (ActivityController<MainActivity> home : opened) {
            home.pause().stop().destroy();
        }
        if (promoSettings != null) {
            // stop(0) shuts the server down without waiting for open exchanges to finish.
            promoSettings.stop(0);
        }
    }

    @Test
    public void firstOpenStartsOnRedeemLaterOnesOnOffersAndAnIndexWins() {
        MainActivity home = open(new Intent());
        TabPagerAdapter tabs = (TabPagerAdapter) pager(home).getAdapter();
        assertEquals(Arrays.asList("OFFERS Ⅰ", "OFFERS Ⅱ", "REDEEM"),
                Arrays.asList(tabs.getPageTitle(0), tabs.getPageTitle(1), tabs.getPageTitle(2)));
        assertEquals(Arrays.asList(TaskFragment2.class, TaskFragment.class, RedeemFragment.class),
                Arrays.asList(tabs.getItem(0).getClass(), tabs.getItem(1).getClass(), tabs.getItem(2).getClass()));
        // The first open with no index starts on REDEEM, the third tab.
        assertEquals(2, pager(home).getCurrentItem());

        // Opened again, home starts on the first tab; an index extra picks its tab instead.
        assertEquals(0, pager(open(new Intent())).getCurrentItem());
        assertEquals(1, pager(open(new Intent().putExtra("index", 1))).getCurrentItem());
    }

    @Test
    public void notificationTapOnARunningHomeCancelsItAndOpensItsTab() {
        open(new Intent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7 directly, so the test can check that the tap cancels it.
        notifications.notify(7, new Notification.Builder(app).setSmallIcon(R.mipmap.ic_launcher).build());

        // newIntent delivers the tap to the home that is already running, carrying the
        // notification id and the tab index, as a recall notification would.
        opened.get(0).newIntent(new Intent().putExtra("from", "recall").putExtra("id", 7).putExtra("index", 1));

        // The id extra names the notification to cancel: after newIntent it is gone and the pager
        // is on tab 1.
        assertNull(shadowOf(notifications).getNotification(7));
        assertEquals(1, pager(opened.get(0).get()).getCurrentItem());
    }

    @Test
    public void coinCountTogglesToDiamondsAtTheSettingsRate() {
        MainActivity home = open(new Intent());
        TextView coins = home.findViewById(R.id.tv_coin);
        TextView diamonds = home.findViewById(R.id.tv_diamond);
        assertEquals("100", coins.getText().toString()); // the server's start coins

        // A tap on the coin count shows the diamond value in its place. 100 coins at rate 0.01
        // gives 100 × 0.01 = 1.0, printed as a double. A tap on the diamonds switches back and
        // hides them again.
        coins.performClick();
        assertEquals(View.VISIBLE, diamonds.getVisibility());
        assertEquals("1.0", diamonds.getText().toString()); // 100 at the settings' rate 0.01
        diamonds.performClick();
        assertEquals(View.VISIBLE, coins.getVisibility());
        assertEquals(View.INVISIBLE, diamonds.getVisibility());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void drawerListsItsItemsAndEachOpensItsScreen() {
        MainActivity home = open(new Intent());
        // Ordered map from drawer label to what that item starts: a component class name, the
        // action for an intent without a component, or null where nothing starts.
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Home", null);
        screens.put("Explore", MessageOfGameActivity.class.getName());
        screens.put("Poke Find", OpenUrlActivity.class.getName());
        screens.put("Evolution Calculator", OpenUrlActivity.class.getName());
        screens.put("Invite friends", PlayWithFriendsActivity.class.getName());
        screens.put("Balance", ShowBalanceMessageActivity.class.getName());
        screens.put("My redeem", TheBounsOfMineActivity.class.getName());
        screens.put("Notifications", InFormActivity.class.getName());
        screens.put("Settings", OptionActivity.class.getName());
        // Contact Us starts an implicit send intent, so its action is compared instead of a class
        // name.
        screens.put("Contact Us", Intent.ACTION_SEND);
        screens.put("FAQ", AnswerAndQuestionActivity.class.getName());
        screens.put("Term & Privacy", TermAndPrivacyActivity.class.getName());

        Map<String, View> items = drawerItems(home);
        // Comparing the key lists checks both the labels and their order.
        assertEquals(new ArrayList<>(screens.keySet()), new ArrayList<>(items.keySet()));
        for (Map.Entry<String, String> item : screens.entrySet()) {
            items.get(item.getKey()).performClick();
            // Idles the looper so that a start posted after the tap is recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(home).getNextStartedActivity();
            String screen = started == null ? null
                    : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            // The label is the assertion message, so a failure names the drawer item.
            assertEquals(item.getKey(), item.getValue(), screen);
        }
    }

    @Test
    public void promoShowsForThisCountryAndAppVersionAndItsButtonOpensTheOffer() throws Exception {
        // The promo targets US and version 2.6, both of which this app matches.
        promo("US", 2.6);
        MainActivity home = open(new Intent());

        AlertDialog dialog = (AlertDialog) promoDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://promo.example/offer", shadowOf(home).getNextStartedActivity().getDataString());
        // The saved last offer reads 1 for limitTimes, where the promo was served with 2.
        assertEquals(1, new Gson().fromJson(PrefsManager.getLastOfferDetail(), OfferDetail.class).getLimitTimes());
    }

    @Test
    public void promoStaysHiddenInAnotherCountry() throws Exception {
        promo("FR", 2.6);
        open(new Intent());
        // A promo for another country never shows its dialog.
        assertNull(promoDialog());
    }

    @Test
    public void promoStaysHiddenFromAppsNewerThanItsClientVersion() throws Exception {
        promo("US", 2.5); // the app is 2.6.0
        open(new Intent());
        assertNull(promoDialog());
    }

    private MainActivity open(Intent intent) {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(home);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // the location permission request: not what the tests look at
        }
        return home.get();
    }

    private static ViewPager pager(MainActivity home) {
        return home.findViewById(R.id.vp_main);
    }

    private static Map<String, View> drawerItems(MainActivity home) {
        // The drawer list comes from the material drawer library, so that library's own resource
        // ids find the list and each item's name.
        RecyclerView list = home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        Map<String, View> items = new LinkedHashMap<>();
        // Only laid-out children are visited, which is why the drawer test runs on a tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // Children that have no name view are skipped.
            if (name != null) {
                items.put(name.getText().toString(), list.getChildAt(i));
            }
        }
        return items;
    }

    /** Online settings whose only value is a promo for country and clientVersion. */
    private void promo(String country, double clientVersion) throws Exception {
        // Each promo gets a fresh random id, so no two promos share one.
        String offer = new JSONObject().put("id", "promo-" + UUID.randomUUID()).put("limitTimes", 2)
                .put("displayCountry", country).put("clientVersion", clientVersion).put("title", "Promo")
                .put("subtitle", PROMO_TEXT).put("buttonTitle", "Get it").put("url", "https://promo.example/offer").toString();
        // The promo JSON is nested as a string value under LatestOfficialInfo, not as an object.
        final byte[] body = new JSONObject().put("LatestOfficialInfo", offer).toString().getBytes("UTF-8");
        // Port 0 lets the system pick a free port; the chosen port is read back to build the URL.
        promoSettings = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        promoSettings.createContext("/", exchange -> {
            // Every path gets the same body, sent with its exact length as the content length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        promoSettings.start();
        useSettings("http://127.0.0.1:" + promoSettings.getAddress().getPort() + "/onlineconfig");
    }

    /** Fetches the online settings from url, as the sign-in screen does, and waits for them. */
    private void useSettings(String url) {
        // The agent is pointed at url through this property only for this fetch, and the property
        // is reset to the default once the fetch completes.
        System.setProperty("onlineconfig.url", url);
        final boolean[] received = {false};
        // The listener sets a flag that the wait polls. It is removed afterwards so later updates
        // do not write into this array.
        OnlineConfigAgent.getInstance().setOnlineConfigListener(data -> received[0] = true);
        OnlineConfigAgent.getInstance().updateOnlineConfig(app);
        waitFor("the online settings", () -> received[0]);
        OnlineConfigAgent.getInstance().removeOnlineConfigListener();
        System.setProperty("onlineconfig.url", SETTINGS);
    }

    private static Dialog promoDialog() {
        // Scans every dialog shown so far and returns the first one still showing the promo
        // message, or null if none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && PROMO_TEXT.contentEquals(message.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
