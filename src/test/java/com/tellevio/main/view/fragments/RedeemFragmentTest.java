/*
 * Checks that the redeem screen lists the gift-card rows the server gives for the user's country,
 * swaps them when another country is picked in the country dialog, keeps that country through a
 * pull to refresh, and lists them again when the fragment's view is rebuilt. setUp loads the
 * online settings and signs up on both the gift server and Parse before it hosts the fragment, so
 * the fragment's first load already has a signed-in user. Rows are not read from views but from
 * the state the fragment saves under "data" (rows() and factories()), and every network result is
 * polled with TestSupport.waitFor.
 */
package com.tellevio.main.view.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.base.netscene.PinssibleGiftApi;
import com.parse.ParseUser;
import com.sithagi.countrycodepicker.Country;
import com.tellevio.GiftServerUser;
import com.tellevio.TestSupport;
import com.tellevio.main.R;
import com.tellevio.main.adapter.RedeemBean;
import com.tellevio.main.net.model.UserHolder;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeemFragmentTest {

    /**
     * Card names in the row order expected for a US user; each list is compared whole with equals,
     * so one extra, missing or reordered card keeps the wait from passing.
     */
    private static final List<String> US = Arrays.asList("Amazon Gift Card", "PayPal", "Google Play Gift Card",
            "iTunes Gift Card", "Steam Wallet", "XBox", "Spotify Gift Card", "Netflix Gift Card", "Walmart Gift Card");
    private static final List<String> GB = Arrays.asList("Amazon Gift Card", "PayPal", "Google Play Gift Card",
            "iTunes Gift Card", "Steam Wallet", "Spotify Gift Card");

    /**
     * Both fields are rebuilt by setUp before each test; no teardown destroys the activity.
     */
    private FragmentActivity activity;
    private RedeemFragment fragment;

    @Before
    public void setUp() {
        // the card order comes from the online settings, as after sign-in
        OnlineConfigAgent.getInstance().updateOnlineConfig(RuntimeEnvironment.getApplication());
        // updateOnlineConfig only starts the update, so the test waits until the card-order key it
        // depends on is non-empty.
        TestSupport.waitFor("the online settings", () ->
                !OnlineConfigAgent.getInstance().getConfigParams(RuntimeEnvironment.getApplication(), "cardListV2.5").isEmpty());
        GiftServerUser.signUp();
        ParseUser parseUser = new ParseUser();
        parseUser.setUsername("t" + UUID.randomUUID());
        parseUser.setPassword("secret");
        Object[] signedUp = new Object[1];
        // The callback stores TRUE on success or the exception on failure, so the following wait
        // passes only on success; a failed sign-up waits until waitFor gives up. A one-element
        // array is used because a lambda cannot assign a local variable.
        parseUser.signUpInBackground(e -> signedUp[0] = e == null ? Boolean.TRUE : e);
        TestSupport.waitFor("the Parse sign-up", () -> signedUp[0] == Boolean.TRUE);

        // setup() takes the activity to resumed, and commitNow runs the transaction at once, so
        // the fragment's view exists when each test starts.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new RedeemFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void listsTheServersCardsForTheCountryAndChangesWithIt() throws Exception {
        TestSupport.waitFor("the US cards", () -> US.equals(factories()));
        // Each amount in getWorth is followed by a space, which is why the expected text ends in
        // one.
        assertEquals("$5 Amazon Gift Card $10 Amazon Gift Card $25 Amazon Gift Card ", rows().get(0).getWorth());

        activity.findViewById(R.id.cv_country).performClick();
        // Runs the posted work so the picker dialog is shown before it is read as the latest
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter countries = picker.getListView().getAdapter();
        int gb = 0;
        // Scans the picker's rows for the GB entry; if none matches, getItem runs past the end and
        // the test fails with an exception.
        while (!((Country) countries.getItem(gb)).getCode().equals("GB")) {
            gb++;
        }
        shadowOf(picker).clickOnItem(gb);

        TestSupport.waitFor("the GB cards", () -> GB.equals(factories()));
        assertEquals("United Kingdom", ((TextView) activity.findViewById(R.id.tv_country)).getText().toString());
        assertEquals("£5 Amazon.co.uk Gift Card £10 Amazon.co.uk Gift Card ", rows().get(0).getWorth());
        // Polled because the new country reaches the server only after the screen has changed, and
        // it proves the choice was saved there too.
        TestSupport.waitFor("the country on the server", () -> "GB".equals(GiftServerUser.<UserHolder>await(
                PinssibleGiftApi.INSTANCE::onGetUserInfo).getUser().getCountryCode()));

        // a pull to refresh keeps the chosen country
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_main);
        // SwipeRefreshLayout gives no public way to fire its listener, so its private field is
        // read; if that field name differs, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The layout becoming enabled again is taken as the end of the reload.
        TestSupport.waitFor("the reload", refresh::isEnabled);
        assertEquals(GB, factories());
    }

    @Test
    public void listsTheCardsAgainWhenItsViewIsRebuilt() {
        TestSupport.waitFor("the US cards", () -> US.equals(factories()));
        // Detach then attach rebuilds the view while the fragment keeps its fields, so the country
        // text and rows must be put back from them.
        OffersTestSupport.recreateView(fragment);
        assertEquals("United States", ((TextView) activity.findViewById(R.id.tv_country)).getText().toString());
        assertEquals(US, factories());
    }

    /**
     * getSparseParcelableArray gives null if "data" was not saved, and the loop then throws;
     * beans.get(i) reads by key, so it relies on keys 0 to size-1, and a missing key adds a null
     * row.
     */
    private List<RedeemBean> rows() {
        Bundle state = new Bundle();
        fragment.onSaveInstanceState(state);
        SparseArray<RedeemBean> beans = state.getSparseParcelableArray("data");
        List<RedeemBean> rows = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            rows.add(beans.get(i));
        }
        return rows;
    }

    /**
     * Maps each row to its card name in row order, the form the US and GB lists are compared in.
     */
    private List<String> factories() {
        List<String> names = new ArrayList<>();
        for (RedeemBean row : rows()) {
            names.add(row.getFactory());
        }
        return names;
    }
}
