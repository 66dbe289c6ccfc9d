/*
 * Tests the FancyKeyActivity reward button in both of its states against the gift server. Without
 * the keyboard app installed, the button reads INSTALL, opens a view intent, and the next resume
 * claims the 20-coin guide bonus. With the install recorded and the package present, it reads
 * REDEEM and fetches a claim code. A second tap shows that code in a dialog whose positive button
 * copies it to the clipboard. Each result is checked against what the server itself reports.
 */
package com.tellevio.main.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.base.netscene.PinssibleGiftApi;
import com.base.utils.PrefsManager;
import com.tellevio.GiftServerUser;
import com.tellevio.TestSupport;
import com.tellevio.main.R;
import com.tellevio.main.net.model.OrderListResponse;
import com.tellevio.main.net.model.UserHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FancyKeyActivityTest {

    @Test
    public void installOpensTheBrowserAndTheGuideBonusIsClaimedOnReturn() {
        // Taken from sign-up so the bonus is checked as a difference, whatever the server's start
        // coins are.
        int coins = GiftServerUser.signUp().getCoins();
        ActivityController<FancyKeyActivity> controller = Robolectric.buildActivity(FancyKeyActivity.class).setup();
        Button button = controller.get().findViewById(R.id.first_reward_btn);
        assertEquals("INSTALL", button.getText().toString());

        button.performClick();
        // Install fires an ACTION_VIEW intent. The pause and resume that follow stand in for the
        // trip away and back.
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
        controller.pause().resume();

        // Polled because the claim is answered on another thread and reported back through the
        // main looper.
        TestSupport.waitFor("the guide bonus", () -> PrefsManager.isTutorialDone());
        // The server must hold exactly 20 more coins than at sign-up.
        assertEquals(coins + 20, GiftServerUser.<UserHolder>await(callback ->
                PinssibleGiftApi.INSTANCE.onGetUserInfo(callback)).getUser().getCoins());
    }

    @Test
    public void redeemShowsAndCopiesTheServersClaimCode() {
        GiftServerUser.signUp();
        PrefsManager.setFancyKeyCode(1); // the install link was opened
        PackageInfo fancyKey = new PackageInfo();
        fancyKey.packageName = "com.pinssible.fancykey";
        // Installing the keyboard package in the shadow package manager makes the app find it on
        // the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fancyKey);

        FancyKeyActivity activity = Robolectric.buildActivity(FancyKeyActivity.class).setup().get();
        Button button = activity.findViewById(R.id.first_reward_btn);
        // With the install flag set and the package present, the button reads REDEEM.
        assertEquals("REDEEM", button.getText().toString());
        button.performClick();
        // The first tap asks the server for a code; the label changing to GetCode shows that the
        // answer arrived.
        TestSupport.waitFor("the claim code", () -> "GetCode".equals(button.getText().toString()));
        // The second tap shows the dialog with the code.
        button.performClick();

        // The expected code is taken from the first order in the server's history, fetched with
        // 100 as the call's argument.
        String code = GiftServerUser.<OrderListResponse>await(callback ->
                PinssibleGiftApi.INSTANCE.onGetOrderHistoryList(100, callback)).getOrders().get(0).getClaimCode();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Amazon 0.01$ gift card code is " + code,
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming copies the code. The clipboard is polled until it holds a clip before the
        // clip is compared.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        TestSupport.waitFor("the copy", clipboard::hasPrimaryClip);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
