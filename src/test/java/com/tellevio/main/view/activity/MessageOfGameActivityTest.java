/*
 * Drives the guides part of the explore screen end to end under Robolectric. It waits for the
 * online config to reach PrefsManager, starts MessageOfGameActivity and waits for the guides tab's
 * list to fill. It then clicks the first guide, starts the guide activity from the intent the
 * click recorded, clicks its first item and checks the page activity's loaded URL and title. Each
 * hop starts the next activity from the intent the previous activity's shadow recorded, so the
 * steps only work in this order.
 */
package com.tellevio.main.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.utils.PrefsManager;
import com.tellevio.TestSupport;
import com.tellevio.main.R;
import com.tellevio.main.view.fragments.GuidesFragment;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageOfGameActivityTest {

    @Test
    public void exploreListsParsesGuidesThenAGuidesItemsAndOpensAnItemsPage() {
        OnlineConfigAgent.getInstance().updateOnlineConfig(RuntimeEnvironment.getApplication());
        // The activity is only set up once the updated config's version name has reached
        // PrefsManager, so whatever it reads from that config at creation is already the fetched
        // value.
        TestSupport.waitFor("the settings", () -> "POKEMON".equals(PrefsManager.getConfigVersionName()));
        MessageOfGameActivity explore = Robolectric.setupActivity(MessageOfGameActivity.class);
        ViewPager pager = explore.findViewById(R.id.vp_main);
        assertEquals("Guide", pager.getAdapter().getPageTitle(0));

        // A one-element array lets the lambda below store the list it finds, since a lambda can
        // only capture effectively final locals.
        final RecyclerView[] guides = new RecyclerView[1];
        TestSupport.waitFor("the guides", () -> {
            for (Fragment f : explore.getSupportFragmentManager().getFragments()) {
                // A GuidesFragment can be attached before its view exists, so getView is checked
                // before searching it.
                if (f instanceof GuidesFragment && f.getView() != null) {
                    guides[0] = f.getView().findViewById(R.id.rv_mainlist);
                }
            }
            // Both conditions are needed: five guides in the adapter, and more than one child laid
            // out, because title() reads positions 0 and 1 through
            // findViewHolderForAdapterPosition, which has no holder for rows not yet laid out.
            return guides[0] != null && guides[0].getAdapter().getItemCount() == 5 && guides[0].getChildCount() > 1;
        });
        assertEquals("Beginner's Guide", title(guides[0], 0));
        assertEquals("Catching Tips", title(guides[0], 1));

        guides[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toGuide = shadowOf(explore).getNextStartedActivity();
        // The same intent starts the guide activity, so it gets exactly the "class" extra the
        // click put in.
        assertEquals("GuideBeginner", toGuide.getStringExtra("class"));
        MessageOfGuideActivitiy guide = Robolectric.buildActivity(MessageOfGuideActivitiy.class, toGuide).setup().get();
        final RecyclerView items = guide.findViewById(R.id.rv_mainlist);

        // One page of the guide's 25 items, in "sort" order, and the footer.
        TestSupport.waitFor("the guide's items", () -> items.getAdapter().getItemCount() == 21 && items.getChildCount() > 0);
        assertEquals("Setting up your trainer", title(items, 0));

        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toPage = shadowOf(guide).getNextStartedActivity();
        // The component's class name is checked, so the item's click must start OpenUrlActivity
        // explicitly.
        assertEquals(OpenUrlActivity.class.getName(), toPage.getComponent().getClassName());
        OpenUrlActivity page = Robolectric.buildActivity(OpenUrlActivity.class, toPage).setup().get();
        assertEquals("https://www.example.com/guides/beginner/1", shadowOf((WebView) page.findViewById(R.id.wv_main)).getLastLoadedUrl());
        assertEquals("Setting up your trainer", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Reads the tv_title text of the row at an adapter position; it throws a NullPointerException
     * if that row has no bound holder, which is why every wait checks getChildCount first.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}
