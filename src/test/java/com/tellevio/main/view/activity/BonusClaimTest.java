/*
 * End-to-end tests of each bonus claim against a locally running gift server. Each test signs up a
 * fresh user (the assertions expect a start of 100 coins), opens MainActivity with a chosen intent
 * and posts the EventBus event that a row or dialog would post. Claims that need time away are
 * driven by pausing, shifting MainActivity's private bonusStartTime back 8 s by reflection, and
 * resuming, so the activity's own elapsed-time check passes without real waiting. waitForClaim
 * then waits for the coin dialog, checks the server balance over HTTP and waits for the home
 * screen's count to match.
 */
package com.tellevio.main.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.base.components.CoinInfoDialog;
import com.base.components.GuideTaskDialog;
import com.base.event.DailyLoginEvent;
import com.base.event.FollowUsEvent;
import com.base.event.RateUsEvent;
import com.base.event.ShareClickEvent;
import com.base.event.ShareEvent;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.PrefsManager;
import com.facebook.FacebookActivity;
import com.google.gson.JsonParser;
import com.tellevio.GiftServerUser;
import com.tellevio.main.R;
import com.tellevio.main.adapter.OfferItem;
import com.tellevio.main.view.fragments.TaskFragment;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;

import static com.tellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each bonus claim, from the event its row or dialog posts, through MainActivity to the gift server. */
@RunWith(RobolectricTestRunner.class)
public class BonusClaimTest {

    /**
     * Set by open; close relies on every test having called it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    /**
     * Runs before any activity opens, so MainActivity starts with a signed-up user already saved
     * in AppUserInfo.
     */
    @Before
    public void signedUpAndHome() {
        GiftServerUser.signUp();
    }

    @After
    public void close() {
        // Ends the activity's lifecycle after each test so a later test works only with its own
        // activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void dailyFromTheNotificationCreditsOnceAndASecondClaimThatDayGets608() throws Exception {
        // The autoDailyReward extra makes MainActivity claim the daily reward by itself as it
        // opens, as a tap on the daily notification would. 100 start coins plus 10 gives 110.
        open(new Intent().putExtra("autoDailyReward", true));
        waitForClaim("×10", 110);
        assertTrue(PrefsManager.isDailyRewardsTouched());
        // The claim is also recorded locally: the touched flag is set and the stored last day is
        // expected to read 15.
        assertEquals(15, PrefsManager.getDailyRewardsLastDay());

        // A second daily claim on the same day is refused. The app shows the already-claimed toast
        // and the balance stays at 110.
        EventBus.getDefault().post(new DailyLoginEvent());
        waitFor("the 608 toast", () -> "You have got coins from daily task before.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(110, serverCoins());
    }

    @Test
    public void followClaimsOnlyAfterSevenSecondsAwayAndOncePerNetwork() throws Exception {
        open(new Intent());
        EventBus.getDefault().post(new FollowUsEvent("Twitter"));
        // Posting the follow event starts an activity that views the network's profile URI.
        assertEquals("twitter://user?id=100000001", shadowOf(home).getNextStartedActivity().getDataString());
        // A pause and resume without moving the clock is too short a trip: nothing is claimed and
        // the start time stays set.
        controller.pause().resume();
        assertNotEquals("not claimed yet", 0L, bonusStartTime());

        // Shifted 8 s back, the trip passes the seven-second minimum, so the resume claims 2 coins
        // (100 to 102) and marks the network as followed.
        comeBackAfter8s();
        waitForClaim("×2", 102);
        assertTrue(PrefsManager.isTwitterFollowed());

        // Following again once already followed clears the start time instead of arming a new
        // claim, and the balance stays at 102.
        EventBus.getDefault().post(new FollowUsEvent("Twitter"));
        assertEquals(0L, bonusStartTime());
        assertEquals(102, serverCoins());
    }

    @Test
    public void shareTheAppClaimsOnReturn() throws Exception {
        open(new Intent());
        EventBus.getDefault().post(new ShareEvent());
        // Sharing the app opens the system chooser; which target is picked has no bearing on the
        // claim.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

        comeBackAfter8s();
        // A share is worth 5 coins: 100 becomes 105.
        waitForClaim("×5", 105);
    }

    @Test
    public void shareToTwitterSendsTheInviteCodeToTwitterAndClaimsOnReturn() throws Exception {
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Installing a package with that name in the shadow package manager lets the app aim its
        // share intent at that network's app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        open(new Intent());
        EventBus.getDefault().post(new ShareClickEvent("Twitter"));
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.twitter.android", sent.getPackage());
        // The shared text carries the signed-up user's invite code. The trailing space in the
        // check stops a longer code from matching by prefix.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Code " + AppUserInfo.INSTANCE.getUserInfo().getInviteCode() + " "));

        comeBackAfter8s();
        waitForClaim("×5", 105);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void facebookShareRowOpensTheShareDialogAndItsClaimRemovesTheRow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted at install
        // The index extra opens the second tab, where TaskFragment lists the offers. The
        // tall-screen qualifier above gives the list more room to lay out rows.
        open(new Intent().putExtra("index", 1));
        View offers = null;
        // Keeps the view of the last TaskFragment found among the manager's fragments; other
        // fragments leave offers unchanged.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            offers = tab instanceof TaskFragment ? tab.getView() : offers;
        }
        // The row is found by its view tag and clicked like a tap, which must start the SDK's
        // share activity.
        offers.findViewWithTag("FacebookShare").performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        comeBackAfter8s();
        waitForClaim("×5", 105);
        // offers is reassigned inside the loop, so an effectively final copy is needed for the
        // lambda.
        View offersTab = offers;
        // Polled because the tab rebuilds asynchronously once the claim's answer arrives.
        waitFor("OFFERS II without the share row", () -> offersTab.findViewWithTag("FacebookShare") == null);
    }

    @Test
    public void aShareToAnUnknownNetworkClaimsNothing() throws Exception {
        open(new Intent());
        // An empty network name matches no network, so no start time is armed and the balance
        // stays at the starting 100.
        EventBus.getDefault().post(new ShareClickEvent(""));
        comeBackAfter8s();
        assertEquals(0L, bonusStartTime());
        assertEquals(100, serverCoins());
    }

    @Test
    public void rateClaimsOnlyAfterSevenSecondsAwayAndOnce() throws Exception {
        open(new Intent());
        EventBus.getDefault().post(new RateUsEvent());
        // Rating opens the store page for the app's own package.
        assertEquals("market://details?id=com.tellevio.main", shadowOf(home).getNextStartedActivity().getDataString());
        controller.pause().resume();
        assertNotEquals("not claimed yet", 0L, bonusStartTime());

        comeBackAfter8s();
        // Rating pays 50 coins (100 to 150) and also turns VIP on.
        waitForClaim("×50", 150);
        assertTrue(PrefsManager.isVipActive());

        // A second rating trip is refused by the server. The app reports this with the
        // already-rated toast, and the coins stay at 150.
        EventBus.getDefault().post(new RateUsEvent());
        comeBackAfter8s();
        waitFor("the 608 toast", () -> "You have got coins from Rate us task before.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, serverCoins());
    }

    @Test
    public void guideInstallClaimsOnTheNextResume() throws Exception {
        open(new Intent());
        // A bare OfferItem with only an action URL is enough for GuideTaskDialog to drive its
        // install button.
        OfferItem guide = new OfferItem();
        guide.setActionUrl("https://goo.gl/kA4Sv5");
        GuideTaskDialog dialog = new GuideTaskDialog(home);
        dialog.setOffer(guide);
        dialog.show();
        dialog.findViewById(R.id.bt_install).performClick();
        assertEquals("https://goo.gl/kA4Sv5", shadowOf(home).getNextStartedActivity().getDataString());

        // No time shift is needed here: the next resume alone claims 20 coins (100 to 120) and
        // marks the tutorial done.
        controller.pause().resume();
        waitForClaim("×20", 120);
        assertTrue(PrefsManager.isTutorialDone());
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        home = controller.get();
        // Runs pending main-looper work so that activities started during startup are recorded
        // before they are drained.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every recorded start, so a later getNextStartedActivity sees only what the test
        // itself triggers.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the location permission request
        }
    }

    /** Leaves, moves the start of the trip out 8 s back (the code reads System.currentTimeMillis()), returns. */
    private void comeBackAfter8s() throws Exception {
        controller.pause();
        Field start = MainActivity.class.getDeclaredField("bonusStartTime");
        start.setAccessible(true);
        // Subtracting 8000 ms on the live activity makes the elapsed time measured at the next
        // resume at least 8 s.
        start.setLong(home, start.getLong(home) - 8000);
        controller.resume();
    }

    private long bonusStartTime() throws Exception {
        Field start = MainActivity.class.getDeclaredField("bonusStartTime");
        start.setAccessible(true);
        return start.getLong(home);
    }

    /** The claim's dialog shows count, and the home screen and the gift server both hold coins. */
    private void waitForClaim(String count, int coins) throws Exception {
        // Waits until the latest dialog is a showing CoinInfoDialog whose count text equals count,
        // for example "×5" after a share.
        waitFor("the coin dialog " + count, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof CoinInfoDialog && dialog.isShowing()
                    && count.contentEquals(((TextView) dialog.findViewById(R.id.tv_coinnum)).getText());
        });
        assertEquals(coins, serverCoins());
        // the resume's own user refresh may answer after the claim, so the count is read after the next one
        controller.pause().resume();
        // The home count is compared as text, so a balance of 105 must read exactly "105".
        waitFor("the coin count " + coins, () -> String.valueOf(coins).equals(((TextView) home.findViewById(R.id.tv_coin)).getText().toString()));
    }

    /** The coins the gift server holds for the signed-up user. */
    private static int serverCoins() throws Exception {
        // Asks the gift server directly over HTTP with the saved user id and token, bypassing the
        // app's own API client.
        URL url = new URL(PinssibleGiftApi.HOST + "/user/" + AppUserInfo.INSTANCE.getUserInfo().getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getUserInfo().getToken());
        try (InputStreamReader body = new InputStreamReader(url.openStream(), "UTF-8")) {
            // Reads user.coins from the JSON reply; a missing field throws instead of yielding a
            // default.
            return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("user").get("coins").getAsInt();
        }
    }
}
