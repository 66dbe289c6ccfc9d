/*
 * Exercises list adapters directly on a bare FragmentActivity, outside their screens. The paged
 * lists' loading flag can be set and read before any footer row exists. The notifications
 * adapter's holder, rebound from a linked row to an order row with no link, must start nothing
 * when clicked. Two adapters share the name NewsAdapter, so the one in the adapter package is
 * written out in full.
 */
package com.tellevio.main.view.fragments;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.tellevio.main.adapter.MessageViewHolder;
import com.tellevio.main.adapter.VideoAdapter;
import com.tellevio.main.bean.NewsAdapter;
import com.tellevio.main.bean.NewsItemInfo;
import com.tellevio.main.bean.NewsType;
import com.tellevio.main.bean.OfferInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paged lists' adapters that the screens' own tests do not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** A page load that ends before the list's footer row was ever laid out. */
    @Test
    public void pagedListsTakeTheLoadingStateBeforeTheirFooterIsBound() {
        com.tellevio.main.adapter.NewsAdapter guideEntries =
                new com.tellevio.main.adapter.NewsAdapter(activity, new ArrayList<OfferInfo>());
        // No RecyclerView is attached, so the flag is set before any footer row was bound.
        guideEntries.setLoading(false);
        assertFalse(guideEntries.isLoading());
        VideoAdapter videos = new VideoAdapter(activity, new ArrayList<OfferInfo>(), "placement", false);
        videos.setLoading(true);
        assertTrue(videos.isLoading());
    }

    @Test
    public void aNotificationRowReusedForAnOrderOpensNoLink() {
        NewsAdapter adapter = new NewsAdapter(Arrays.asList(
                new NewsItemInfo("Read the news", "01-01 10:00", NewsType.Comman, "https://www.example.com/news"),
                new NewsItemInfo("Your order is placed", "01-02 10:00", NewsType.Order, null)), activity);
        // A plain FrameLayout is enough as the parent to create the holder.
        MessageViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 1);
        // The same holder is bound first to the linked row and then to the order row, so a click
        // listener left by the first bind would still open the news link.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        // A null intent means the click started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
