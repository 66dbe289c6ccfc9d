package com.tellevio.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.netscene.PinssibleGiftApi;
import com.tellevio.GiftServerUser;
import com.tellevio.TestSupport;
import com.tellevio.main.R;
import com.tellevio.main.net.model.UserInfoWrapper;
import com.tellevio.main.net.request.GiftOrderRequest;
import com.tellevio.main.net.request.RedeemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
        GiftServerUser.<UserInfoWrapper>await(callback -> PinssibleGiftApi.INSTANCE.onGiftCard(order, callback));

        TheBounsOfMineActivity activity = Robolectric.buildActivity(TheBounsOfMineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_mainlist);
        TestSupport.waitFor("the order's row", () -> list.getChildCount() == 2);

        View row = list.getChildAt(0);
        assertEquals("$1 PayPal Cash", ((TextView) row.findViewById(R.id.tv_gift)).getText().toString());
        assertEquals("Processing", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }
}
