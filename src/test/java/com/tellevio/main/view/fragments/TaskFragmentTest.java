/*
 * Tests the first offers screen: the offer walls it lists in the order the online settings give, a
 * wall tap that posts the device data to the gift server and then reaches that wall's helper, and
 * relisting after the view is rebuilt. The post is checked through log lines tagged "Tellevio"
 * rather than through the network, and the helper through the toast it shows. tearDown takes any
 * hosted activity through destroy, as in the other offers tests.
 */
package com.tellevio.main.view.fragments;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.base.helper.OfferwallInitializer;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.tellevio.main.R;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.tellevio.GiftServerUser.signUp;
import static com.tellevio.TestSupport.waitFor;
import static com.tellevio.main.view.fragments.OffersTestSupport.host;
import static com.tellevio.main.view.fragments.OffersTestSupport.recreateView;
import static com.tellevio.main.view.fragments.OffersTestSupport.row;
import static com.tellevio.main.view.fragments.OffersTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listsTheConfiguredWallsAndAWallTapPostsTheDeviceDataAndReachesItsHelper() {
        OnlineConfigAgent.getInstance().updateOnlineConfig(RuntimeEnvironment.getApplication());
        // The fragment is created only after this key is non-empty, because the wall order it
        // lists comes from it.
        waitFor("the online settings", () -> !OnlineConfigAgent.getInstance()
                .getConfigParams(RuntimeEnvironment.getApplication(), "offerWallListV2.6").isEmpty());
        signUp();
        TaskFragment fragment = new TaskFragment();
        controller = host(fragment);
        OfferwallInitializer.initAll(controller.get()); // as MainActivity does once a user is signed in
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_mainlist);
        // Only the first seven rows are compared; rows after the walls are not checked here.
        assertEquals(Arrays.asList("SuperSonic Offers", "NativeX Offers", "TrialPay Offers", "Adxmi Offers",
                "Persona Offers", "SuperRewards Offers", "InviteFriends Offers"), titles(list).subList(0, 7));

        // The click goes to the row's card view, not the row itself.
        row(list, "SuperSonic Offers").findViewById(R.id.cv_main).performClick();
        // A logged post to this device-data path for the current user, followed by a query string,
        // that also reports " succeeded: " counts as accepted; every "Tellevio" log line is
        // scanned on each poll.
        final String posted = "Post " + PinssibleGiftApi.HOST + "/offer_device/" + AppUserInfo.INSTANCE.getUserId() + "?";
        waitFor("the device data accepted by the gift server", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tellevio")) {
                if (item.msg.startsWith(posted) && item.msg.contains(" succeeded: ")) {
                    return true;
                }
            }
            return false;
        });
        // Checked only after the post succeeded, so the toast shows that the tap went on to the
        // wall's helper.
        assertEquals("Sorry, Supersonic is not ready.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheTasksAgainWhenItsViewIsRebuilt() {
        signUp();
        TaskFragment fragment = new TaskFragment();
        controller = host(fragment);
        // The rebuild follows hosting with no wait, and the check below does not poll, so the task
        // row must be listed as soon as the new view is created.
        recreateView(fragment);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_mainlist);
        assertTrue(titles(list).contains("Facebook Share Offer"));
    }
}
