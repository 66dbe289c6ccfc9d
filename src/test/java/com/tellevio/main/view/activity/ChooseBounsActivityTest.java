/*
 * Tests the redeem screen, ChooseBounsActivity, with a user signed up on the gift server and the
 * extras the redeem list sends for a two-amount row. order taps the order button and confirms the
 * alert it raises. The outcome is then read from the coin dialog, the error toast, the locally
 * saved user and the server. The second amount costs 500 coins, more than the 100 the user holds.
 */
package com.tellevio.main.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.base.components.CoinInfoDialog;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.tellevio.GiftServerUser;
import com.tellevio.TestSupport;
import com.tellevio.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ChooseBounsActivityTest {

    private ChooseBounsActivity activity;

    @Before
    public void setUp() {
        GiftServerUser.signUp(); // 100 coins
        // The email is stored before the activity is built, so the screen starts with it already
        // saved.
        AppUserInfo.INSTANCE.setEmail("buyer@example.com");
        // the extras RedeemAdapter sends for the PayPal row
        Intent intent = new Intent().putExtra("name", "PayPal").putExtra("type", "PAYPAL")
                .putExtra("finalString", new String[]{"100 coins for $1 PayPal Cash", "500 coins for $5 PayPal Cash"})
                .putExtra("skuString", new String[]{"paypal_all_1", "paypal_all_5"});
        // setup takes the activity through create, start and resume, so the screen is built from
        // the extras before any test taps it.
        activity = Robolectric.buildActivity(ChooseBounsActivity.class, intent).setup().get();
    }

    @Test
    public void orderWithEnoughCoinsSpendsThemAndShowsTheDialog() {
        // With the first amount, which costs 100 coins, the order uses up the whole start balance.
        order();

        TestSupport.waitFor("the order's dialog", () -> ShadowDialog.getLatestDialog() instanceof CoinInfoDialog);
        // Both the locally saved user and a fresh read from the server must show 0, so the spend
        // is checked on both sides.
        assertEquals(0, AppUserInfo.INSTANCE.getUserInfo().getCoins());
        assertEquals(0, GiftServerUser.<com.tellevio.main.net.model.UserHolder>await(
                PinssibleGiftApi.INSTANCE::onGetUserInfo).getUser().getCoins());
    }

    @Test
    public void amountPickedFromTheRowThatCostsTooMuchShows611() {
        activity.findViewById(R.id.ll_amount).performClick();
        AlertDialog amounts = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selecting position 1 in the list and confirming picks the 500-coin amount, which the
        // amount label then shows.
        amounts.getListView().performItemClick(null, 1, 1);
        amounts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("500 coins for $5 PayPal Cash", ((TextView) activity.findViewById(R.id.tv_country)).getText().toString());

        order();

        TestSupport.waitFor("the error", () -> "Your coins is not enough.".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses the order, and the local balance is unchanged at 100.
        assertEquals(100, AppUserInfo.INSTANCE.getUserInfo().getCoins());
    }

    @Test
    public void aFailedOrderAfterLeavingShowsNoDialog() {
        activity.findViewById(R.id.ll_amount).performClick();
        AlertDialog amounts = (AlertDialog) ShadowDialog.getLatestDialog();
        amounts.getListView().performItemClick(null, 1, 1);
        amounts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        order();
        // Captured right after ordering, before the failure's answer arrives.
        Dialog notice = ShadowDialog.getLatestDialog();

        // Finishing before the answer means the failure must not open a dialog on a finished
        // activity.
        activity.finish();

        TestSupport.waitFor("the error", () -> "Your coins is not enough.".equals(ShadowToast.getTextOfLatestToast()));
        // assertSame proves no newer dialog appeared after finish, even though the error toast
        // still showed.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    private void order() {
        activity.findViewById(R.id.bt_order).performClick();
        // The order button raises a confirmation AlertDialog; its positive button sends the order.
        Dialog notice = ShadowDialog.getLatestDialog();
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
