/*
 * Tests the second offers screen: a first page of task and offer rows followed by the next page on
 * the next resume, an offer tap that opens a server click URL, referral codes, relisting after a
 * view rebuild, and how a reused row binds. Most tests sign a user up, then openOffers hosts the
 * fragment and waits for the server's first offer; rows are found by title through
 * OffersTestSupport, which idles the main looper and lays out every row. The last test builds
 * OfferAdapter2 directly, with no fragment. tearDown takes any hosted activity through destroy so
 * nothing carries into the next test.
 */
package com.tellevio.main.view.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.PrefsManager;
import com.google.gson.Gson;
import com.tellevio.GiftServerUser;
import com.tellevio.main.R;
import com.tellevio.main.adapter.OfferAdapter2;
import com.tellevio.main.adapter.OfferItemViewHolder;
import com.tellevio.main.adapter.TaskItem;
import com.tellevio.main.net.model.UserHolder;
import com.tellevio.main.net.model.UserProfile;
import com.tellevio.main.net.request.LoginRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static com.tellevio.GiftServerUser.signUp;
import static com.tellevio.TestSupport.waitFor;
import static com.tellevio.main.view.fragments.OffersTestSupport.host;
import static com.tellevio.main.view.fragments.OffersTestSupport.recreateView;
import static com.tellevio.main.view.fragments.OffersTestSupport.row;
import static com.tellevio.main.view.fragments.OffersTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFragment2Test {

    /**
     * Set only by openOffers; tests that never host leave it null, which is why tearDown checks.
     */
    private ActivityController<FragmentActivity> controller;
    private TaskFragment2 fragment;
    private RecyclerView list;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Signs a user up, opens OFFERS Ⅰ and waits for the server's first offer. */
    private void openOffers() {
        // Stored before the fragment is created, so anything the fragment reads on its first load
        // sees this sign-up time.
        PrefsManager.setSignupTime(System.currentTimeMillis());
        fragment = new TaskFragment2();
        controller = host(fragment);
        list = (RecyclerView) fragment.getView().findViewById(R.id.rv_mainlist);
        // The server's first offer marks the first page as loaded; titles lays the list out 20000
        // pixels tall so every row is a child and can be found.
        waitFor("the first page of offers", () -> titles(list).contains("Word Hunt"));
    }

    @Test
    public void listsTaskRowsAndOffersThenTheNextPageOnTheNextLoad() {
        signUp();
        openOffers(); // no country code yet: the refresh ends and the offers come once it is known
        List<String> first = titles(list);
        assertEquals("Referral Code Task", first.get(0));
        assertEquals("Tap to get free coins", first.get(1));
        assertEquals("Word Hunt", first.get(2));
        // The two task rows come ahead of the page's 20 offers, which is also why the first offer
        // sits at index 2.
        assertEquals(2 + 20, first.size());

        // Pausing and resuming starts the next load; the second page replaces the first, so its
        // first offer is at index 2 and the first page's offer is gone.
        controller.pause().resume();
        waitFor("the second page", () -> titles(list).contains("Trivia Champ"));
        List<String> second = titles(list);
        assertEquals("Trivia Champ", second.get(2));
        assertFalse(second.contains("Word Hunt"));
    }

    @Test
    public void offerTapOpensTheClickUrlWithTheServersTransactionId() throws Exception {
        signUp();
        openOffers();
        // row gives null when no row has that title, so a missing offer fails here with a
        // NullPointerException.
        row(list, "Word Hunt").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView coins = (TextView) dialog.findViewById(R.id.tv_verify);
        assertEquals("+60 Coins", coins.getText().toString());

        // Tapping the coins text opens the offer's link outside the app; the started intent is
        // polled for because the link arrives from the server.
        coins.performClick();
        final Intent[] opened = {null};
        waitFor("the browser", () -> (opened[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        // Everything after this prefix is the transaction id; passing it to the show endpoint and
        // getting 200 checks that the server knows that id.
        String prefix = PinssibleGiftApi.S2S_HOST + "/api/v1/service/click/of1a2b3c00?transactionId=";
        String url = opened[0].getDataString();
        assertTrue(url, url.startsWith(prefix));
        HttpURLConnection shown = (HttpURLConnection) new URL(PinssibleGiftApi.S2S_HOST
                + "/api/v1/service/show/" + url.substring(prefix.length())).openConnection();
        assertEquals(200, shown.getResponseCode());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void referralCodeCreditsCoinsButOnesOwnCodeIsRefused() {
        // signUpFriend sets AppUserInfo's user id, so it runs before signUp(), whose user the rest
        // of the test acts as.
        UserProfile friend = signUpFriend();
        UserProfile me = signUp();
        // Read before any code is entered, so the later check can require exactly 20 more.
        int coins = me.getCoins();
        openOffers();

        enterReferralCode(me.getInviteCode());
        // Entering one's own code is refused with a toast; the wait compares the latest toast's
        // text.
        waitFor("613's text", () -> "Can not use referral code of your own.".equals(ShadowToast.getTextOfLatestToast()));

        enterReferralCode(friend.getInviteCode());
        // Waits for a dialog that has the coin-count view, as the latest dialog may still be the
        // code entry dialog.
        waitFor("the coins dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_coinnum) != null);
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("+ 20 coins", content.getText().toString());
        // The credit must also show in the app's stored user info, not only in the dialog.
        assertEquals(coins + 20, AppUserInfo.INSTANCE.getUserInfo().getCoins());
        // Once credited, the referral row goes while the other task row stays; both conditions are
        // checked so that an empty list does not pass.
        waitFor("the rows without the referral row", () -> !titles(list).contains("Referral Code Task")
                && titles(list).contains("Tap to get free coins"));
    }

    @Test
    public void listsTheRowsAgainWhenItsViewIsRebuilt() {
        signUp();
        openOffers();
        recreateView(fragment);
        // The rebuilt fragment has a new view, so the list is looked up again; the old reference
        // would still point at the detached view.
        list = (RecyclerView) fragment.getView().findViewById(R.id.rv_mainlist);
        waitFor("the rows on the new view", () -> titles(list).contains("Tap to get free coins"));
    }

    @Test
    public void aRowReusedFromTheClaimedDailyRewardShowsTheOffersCoins() {
        // a user who claimed today's reward
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // A user whose last_logged_date is today's date as a yyyyMMdd number; together with
        // DailyRewardsTouched set to 1 this stands for a reward claimed today.
        AppUserInfo.INSTANCE.setUserInfo(new Gson().fromJson("{\"last_logged_date\":" + today + "}", UserProfile.class));
        PrefsManager.setDailyRewardsTouched(1);
        TaskItem daily = new TaskItem();
        daily.setTaskId("DailyRewards");
        TaskItem offer = new TaskItem("install and run for 1 minute", "60", "res:///" + R.mipmap.task_icon_daily_reward,
                "Word Hunt", "#ffffff", "", "of1", "");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The daily task sits at position 0 and the offer at 1; one holder, created with view type
        // 1, is bound to both, as when a row is recycled.
        OfferAdapter2 adapter = new OfferAdapter2(Arrays.asList(daily, offer), activity, null);
        OfferItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 1);
        adapter.onBindViewHolder(holder, 0);
        // The daily row hides the coins; binding the same holder to the offer must make them
        // visible again, or a reused row would keep them hidden.
        assertEquals(View.GONE, holder.coinsLayout.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.coinsLayout.getVisibility());
    }

    /** Another user of the gift server, signed up through the app's API but not made the app's user. */
    private static UserProfile signUpFriend() {
        // A random id on each run keeps the friend apart from users left on the server by earlier
        // runs.
        AppUserInfo.INSTANCE.setUserId("friend_" + UUID.randomUUID());
        LoginRequest request = new LoginRequest();
        request.setAction("signup");
        // await blocks until the server answers and returns the holder, from which the new user is
        // taken.
        return GiftServerUser.<UserHolder>await(callback -> PinssibleGiftApi.INSTANCE.onSignUp(request, callback)).getUser();
    }

    private void enterReferralCode(String code) {
        // Taps the referral row, types the code in its dialog and presses OK; the answer arrives
        // later, so callers wait for the toast or the coins dialog.
        row(list, "Referral Code Task").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        dialog.findViewById(R.id.bt_ok).performClick();
    }
}
