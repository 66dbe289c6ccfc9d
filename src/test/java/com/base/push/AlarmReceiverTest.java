/*
 * Drives the recall alarm end to end against the live gift server. A fresh user signs up, the
 * registered alarm's intent is handed to AlarmReceiver, and the resulting notification's expanded
 * view is inflated and its button clicked. The MainActivity that click starts must then get the
 * daily reward credited, seen as a rise in coins. A second test checks that no alarm is scheduled
 * while notifications are off. fetch turns the asynchronous API into a blocking call that fails on
 * any error answer.
 */
package com.base.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.PrefsManager;
import com.tellevio.main.R;
import com.tellevio.main.net.model.UserHolder;
import com.tellevio.main.net.request.LoginRequest;
import com.tellevio.main.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.atomic.AtomicReference;

import static com.tellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmShowsRecallWhoseButtonClaimsDailyReward() {
        // System.nanoTime makes the user id new on each run, so the sign-up creates a new account.
        AppUserInfo.INSTANCE.setUserId("alarmtest_" + System.nanoTime());
        LoginRequest signUp = new LoginRequest();
        signUp.setAction("signup");
        AppUserInfo.INSTANCE.setUserInfo(fetch(signUp));
        // coinsBefore is the baseline that the final wait compares against.
        int coinsBefore = fetch(null).getCoins();

        RecallAlarmRegister.INSTANCE.init(app);
        RecallAlarmRegister.INSTANCE.registerRecallAlarm();
        // The alarm is never waited for: the intent saved in its PendingIntent is taken from the
        // shadow and delivered by hand to a new receiver.
        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // bigContentView is the expanded RemoteViews; applying it to a throwaway parent yields
        // real views that can be read and clicked.
        View big = shown.bigContentView.apply(app, new FrameLayout(app));
        assertEquals(PrefsManager.getDailyRecallContent(), ((TextView) big.findViewById(R.id.tv_content)).getText().toString());
        big.findViewById(R.id.bt_details).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index", 0));
        assertEquals("intentBigGet", open.getStringExtra("button")); // not overwritten by another target's PendingIntent

        Robolectric.buildActivity(MainActivity.class, open).setup();
        // Building MainActivity with the notification's intent is what claims the reward; the wait
        // passes once the server's coin count exceeds the baseline.
        waitFor("daily reward credited on the server", () -> fetch(null).getCoins() > coinsBefore);
    }

    @Test
    public void noAlarmWhileNotificationsAreOff() {
        // The preference is set before init and registration, so registerRecallAlarm sees
        // notifications off.
        PrefsManager.setNotificationEnabled(false);
        RecallAlarmRegister.INSTANCE.init(app);
        RecallAlarmRegister.INSTANCE.registerRecallAlarm();
        assertNull(alarms().getNextScheduledAlarm());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Signs up (request given) or reads the user from the gift server, through the app's API. */
    private static com.tellevio.main.net.model.UserProfile fetch(LoginRequest signUp) {
        final AtomicReference<UserHolder> got = new AtomicReference<>();
        ApiCallback<UserHolder> callback = new ApiCallback<UserHolder>() {
            @Override
            public void onSuccess(UserHolder response) {
                got.set(response);
            }

            @Override
            public void onFailure(int httpCode, Throwable e, String errorMessage) {
                // Any failure answer becomes an AssertionError carrying the status and the
                // message.
                throw new AssertionError(httpCode + " " + errorMessage, e);
            }
        };
        if (signUp != null) {
            PinssibleGiftApi.INSTANCE.onSignUp(signUp, callback);
        } else {
            PinssibleGiftApi.INSTANCE.onGetUserInfo(callback);
        }
        // waitFor blocks until the callback has stored an answer; the getUser check then rejects a
        // holder without a user.
        waitFor("gift server answer", () -> got.get() != null);
        assertTrue(got.get().getUser() != null);
        return got.get().getUser();
    }
}
