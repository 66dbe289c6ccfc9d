/*
 * Robolectric tests that feed push intents straight into CustomGcmReceiver.onReceive and inspect
 * what the shadow NotificationManager recorded. The push helper clears earlier notifications, then
 * delivers one intent carrying the JSON payload under the Parse push-data extra, and requires that
 * exactly one notification resulted. assertOpens reads the intents saved in that notification's
 * PendingIntent to check which activities a tap would launch, and in what order. A push with no
 * payload must post nothing.
 */
package com.base.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.parse.ParsePushBroadcastReceiver;
import com.tellevio.main.R;
import com.tellevio.main.view.activity.MainActivity;
import com.tellevio.main.view.activity.ShowBalanceMessageActivity;
import com.tellevio.main.view.activity.TheBounsOfMineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomGcmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachPushTypeOpensItsScreen() {
        // The offers push resolves to a single MainActivity intent whose index extra is 1. The
        // default of 0 passed to getIntExtra makes a missing extra fail the check.
        Intent[] offers = shadowOf(push("{\"title\":\"T\",\"alert\":\"A\",\"type\":\"offers\"}").contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), offers[0].getComponent().getClassName());
        assertEquals(1, offers[0].getIntExtra("index", 0));

        Notification coins = push("{\"alert\":\"A\",\"type\":\"coins\"}");
        // The sound URI ends in the raw resource id of the coin sound, so its last path segment is
        // compared with that id written as a string.
        assertEquals(String.valueOf(R.raw.coin), coins.sound.getLastPathSegment());
        // Coins and orders pushes build a back stack: MainActivity first, then the detail screen.
        // The saved intents therefore hold two entries, in that order.
        assertOpens(coins, MainActivity.class.getName(), ShowBalanceMessageActivity.class.getName());

        assertOpens(push("{\"alert\":\"A\",\"type\":\"orders\"}"), MainActivity.class.getName(), TheBounsOfMineActivity.class.getName());
        // A news push that has a title but no alert still produces one notification, and that
        // notification opens only MainActivity.
        assertOpens(push("{\"title\":\"T\",\"type\":\"news\"}"), MainActivity.class.getName());
    }

    @Test
    public void pushWithoutDataShowsNothing() {
        // The intent has the push-receive action but no KEY_PUSH_DATA extra.
        new CustomGcmReceiver().onReceive(app, new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE));
        assertEquals(0, notifications().size());
    }

    /** Delivers a push with the given com.parse.Data and returns the notification it shows. */
    private Notification push(String data) {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        SystemClock.sleep(10); // pushes arrive at different times, so each gets its own notifyId
        new CustomGcmReceiver().onReceive(app, new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE)
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, data));
        // Because cancelAll ran above, a count of exactly one means this push was shown and
        // earlier pushes are not counted.
        assertEquals(1, notifications().size());
        return notifications().getAllNotifications().get(0);
    }

    private static void assertOpens(Notification notification, String... screens) {
        // getSavedIntents returns every intent wrapped by the PendingIntent, so a back-stack
        // PendingIntent yields the whole stack, compared here root first.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(screens.length, intents.length);
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], intents[i].getComponent().getClassName());
        }
    }

    /**
     * Looks the service up on each call, so the result reflects whatever the receiver posted
     * through the same application.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
