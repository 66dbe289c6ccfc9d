/*
 * Checks under Robolectric that an offer's click URL still opens in a VIEW intent after a toast
 * has signalled the failed impression request.
 */
package com.base.components;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.base.netscene.PinssibleGiftApi;
import com.tellevio.main.R;
import com.tellevio.main.adapter.OfferItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.tellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferInfoDialogTest {

    @Test
    public void offerOpensAfterFailedImpression() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The click and impression paths both name an offer the server does not know; the opened
        // URL is later compared with this exact string.
        String clickUrl = PinssibleGiftApi.S2S_HOST + "/api/v1/service/click/of-withdrawn";
        OfferInfoDialog dialog = new OfferInfoDialog(activity);
        // The offer server no longer knows this offer, so the impression fails (HTTP 404).
        dialog.setOffer(new OfferItem("Install and launch", "60", "", "Withdrawn", "",
                "/api/v1/service/impression/of-withdrawn", "pin-withdrawn", clickUrl));
        dialog.show();
        // Waiting for the toast makes the click happen only after the impression answer arrives,
        // so the test covers the failed-then-click order.
        waitFor("the failed impression", () -> ShadowToast.shownToastCount() > 0);

        dialog.findViewById(R.id.tv_verify).performClick();
        // getNextStartedActivity returns the intent the click started, or null if none was
        // started, which would fail the next line.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(clickUrl, open.getDataString());
    }
}
