/*
 * Tests the records list of ShowBalanceMessageActivity against the gift server. A newly signed-up
 * user must show exactly one row. A load for a user the server does not know must end with a
 * toast, the refresh spinner stopped and pull-to-refresh still enabled.
 */
package com.tellevio.main.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.user.AppUserInfo;
import com.google.gson.Gson;
import com.tellevio.GiftServerUser;
import com.tellevio.TestSupport;
import com.tellevio.main.R;
import com.tellevio.main.net.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShowBalanceMessageActivityTest {

    @Test
    public void listsTheServersBalanceRecords() {
        GiftServerUser.signUp();
        ShowBalanceMessageActivity activity = Robolectric.setupActivity(ShowBalanceMessageActivity.class);
        final RecyclerView list = activity.findViewById(R.id.rv_mainlist);

        // A new account has a single record, the sign-up credit of 100, so both the change and the
        // balance read 100.
        TestSupport.waitFor("the records", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("sign up", text(row, R.id.tv_from));
        assertEquals("+100", text(row, R.id.tv_change));
        assertEquals("100", text(row, R.id.tv_amount));
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndLetsThePullRetry() {
        // The server does not recognise this user id and token, so the load fails.
        AppUserInfo.INSTANCE.setUserInfo(new Gson().fromJson("{\"user_id\":\"tellevio_nobody\",\"token\":\"t\"}", UserProfile.class));
        ShowBalanceMessageActivity activity = Robolectric.setupActivity(ShowBalanceMessageActivity.class);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_main);

        // The toast marks the failure, and only after it appears are the spinner and the pull
        // checked.
        TestSupport.waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertFalse(refresh.isRefreshing());
        assertTrue(refresh.isEnabled());
    }

    /**
     * Reads the text of one TextView in a row by its id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
