/*
 * For each of the three Explore tabs, hosts the fragment through OffersTestSupport and rebuilds
 * its view. It then checks that the list is present and the fragment is registered on the default
 * EventBus. After the host is destroyed, the fragment must no longer be registered.
 */
package com.tellevio.main.view.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tellevio.main.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.tellevio.main.view.fragments.OffersTestSupport.host;
import static com.tellevio.main.view.fragments.OffersTestSupport.recreateView;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Explore screen's tabs: guides, videos and news.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentsTest {

    @Test
    public void eachTabKeepsOneSubscriptionWhenItsViewIsRebuilt() {
        for (Fragment fragment : new Fragment[]{new GuidesFragment(), new NewsFragment2(), new NewsFragment()}) {
            ActivityController<FragmentActivity> controller = host(fragment);
            // The view is rebuilt on the hosted fragment, so the registration checks cover a
            // second view creation as well as the first.
            recreateView(fragment);
            assertNotNull(fragment.getView().findViewById(R.id.rv_mainlist));
            assertTrue(EventBus.getDefault().isRegistered(fragment));
            // Tearing the host down to destroy is what must unregister the fragment.
            controller.pause().stop().destroy();
            assertFalse(EventBus.getDefault().isRegistered(fragment));
        }
    }
}
