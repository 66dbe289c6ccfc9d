/*
 * Tests the notifications screen, InFormActivity, against the gift server. For a fresh user, the
 * first page lists the sign-up coin notice and the server's notices, and a scroll loads the next
 * page. GiftConfig.pageSize is a shared static, so its value is saved when the test object is
 * built and restored after each test. A user the server does not know makes the load fail, which
 * must stop the refresh spinner and show the account error.
 */
package com.tellevio.main.view.activity;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.base.user.AppUserInfo;
import com.google.gson.Gson;
import com.tellevio.GiftServerUser;
import com.tellevio.TestSupport;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.net.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InFormActivityTest {

    /**
     * Captured at construction, before any test changes it.
     */
    private final int pageSize = GiftConfig.pageSize;

    @After
    public void restorePageSize() {
        GiftConfig.pageSize = pageSize;
    }

    @Test
    public void listsTheServersRowsAndPagesOnWhenScrolled() {
        GiftServerUser.signUp();
        // Set before the activity starts, so the list's first load already uses the small page
        // size.
        GiftConfig.pageSize = 2;
        InFormActivity activity = Robolectric.setupActivity(InFormActivity.class);
        final RecyclerView list = activity.findViewById(R.id.notification_rv_mainlist);

        // Newest first: the sign-up coins, then the server's two notices; two rows a page.
        TestSupport.waitFor("first page", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("You've got 100 coins from Sign up task", message(list, 0));
        assertEquals("PayPal cash can now be redeemed in every country.", message(list, 1));

        // A drag from y 300 to y 100 over 100 ms scrolls the list up, bringing its end into view
        // and triggering the next page's load.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));

        // Both the adapter count and the laid-out children must reach 4, so the new row has a view
        // holder when message reads it.
        TestSupport.waitFor("second page", () -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals("Welcome! Collect your daily reward every day: the more days in a row, the more coins.", message(list, 2));
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndSaysWhy() {
        // A made-up user id with a placeholder token is saved directly, without sign-up, so the
        // server rejects the request.
        AppUserInfo.INSTANCE.setUserInfo(new Gson().fromJson("{\"user_id\":\"tellevio_nobody\",\"token\":\"t\"}", UserProfile.class));
        InFormActivity activity = Robolectric.setupActivity(InFormActivity.class);
        final SwipeRefreshLayout refresh = activity.findViewById(R.id.notification_srl_main);

        TestSupport.waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        // The spinner must already be stopped by the time the error toast has shown.
        assertFalse(refresh.isRefreshing());
        assertEquals("Something is wrong with your account. Please login again.", ShadowToast.getTextOfLatestToast());
    }

    private static String message(RecyclerView list, int position) {
        // Reads the message of the row bound at position. It works only for rows currently laid
        // out, which the child-count waits ensure.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.news_tv_message)).getText().toString();
    }
}
