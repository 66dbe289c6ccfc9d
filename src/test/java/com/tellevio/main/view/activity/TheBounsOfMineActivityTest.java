/*
 * Tests the orders list of TheBounsOfMineActivity. The first test places a real gift-card order
 * through PinssibleGiftApi for a newly signed-up user and checks its row. The second uses a user
 * the server does not know and checks that a failed load stops the spinner and leaves
 * pull-to-refresh enabled.
 */
package com.tellevio.main.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.google.gson.Gson;
import com.tellevio.GiftServerUser;
import com.tellevio.TestSupport;
import com.tellevio.main.R;
import com.tellevio.main.net.model.UserProfile;
import com.tellevio.main.net.model.UserInfoWrapper;
import com.tellevio.main.net.request.GiftOrderRequest;
import com.tellevio.main.net.request.RedeemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TheBounsOfMineActivityTest {

    @Test
    public void listsTheUsersOrder() {
        GiftServerUser.signUp();
        // the order ChooseBounsActivity places for the $1 PayPal card
        GiftOrderRequest order = new GiftOrderRequest();
        order.setAction("order");
        order.setData(new RedeemData(0));
        order.setCountryCode("US");
        order.setSku("paypal_all_1");
        // The activity is only built after the order call has answered, so the server already
        // holds the order when the list loads.
        GiftServerUser.<UserInfoWrapper>await(callback -> PinssibleGiftApi.INSTANCE.onGiftCard(order, callback));

        TheBounsOfMineActivity activity = Robolectric.buildActivity(TheBounsOfMineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_mainlist);
        // The order's row is the first of two children.
        TestSupport.waitFor("the order's row", () -> list.getChildCount() == 2);

        View row = list.getChildAt(0);
        assertEquals("$1 PayPal Cash", ((TextView) row.findViewById(R.id.tv_gift)).getText().toString());
        // A just-placed order shows as Processing.
        assertEquals("Processing", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndLetsThePullRetry() {
        // The server does not recognise this user id and token, so the load ends in an error
        // toast.
        AppUserInfo.INSTANCE.setUserInfo(new Gson().fromJson("{\"user_id\":\"tellevio_nobody\",\"token\":\"t\"}", UserProfile.class));
        TheBounsOfMineActivity activity = Robolectric.setupActivity(TheBounsOfMineActivity.class);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_main);

        TestSupport.waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertFalse(refresh.isRefreshing());
        assertTrue(refresh.isEnabled());
    }
}
