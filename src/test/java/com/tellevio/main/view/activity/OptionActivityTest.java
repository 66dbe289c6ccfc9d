/*
 * Checks that OptionActivity's reminder switch schedules an RTC_WAKEUP alarm when turned on.
 * Turning it off raises a confirmation dialog, and only OK clears the notification preference and
 * the alarm. RecallAlarmRegister is initialised with the application before the activity is set
 * up, and the switch starts checked.
 */
package com.tellevio.main.view.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.base.push.RecallAlarmRegister;
import com.base.utils.PrefsManager;
import com.rey.material.widget.Switch;
import com.tellevio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

    @Test
    public void theReminderSwitchSetsAndAfterItsDialogClearsTheAlarm() {
        RecallAlarmRegister.INSTANCE.init(RuntimeEnvironment.getApplication());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        OptionActivity activity = Robolectric.setupActivity(OptionActivity.class);
        Switch reminder = activity.findViewById(R.id.switchView);
        assertTrue(reminder.isChecked());

        // The switch starts on, so it is first turned off and confirmed, then on again, so that
        // the alarm peeked at next comes from switching on.
        reminder.setChecked(false);
        answer(DialogInterface.BUTTON_POSITIVE);
        reminder.setChecked(true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

        // Cancel keeps the reminder (and its alarm); OK clears it.
        reminder.setChecked(false);
        // After Cancel the switch is back on, the preference is still true and exactly one alarm
        // remains.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(reminder.isChecked());
        assertTrue(PrefsManager.isNotificationEnabled());
        assertEquals(1, alarms.getScheduledAlarms().size());

        reminder.setChecked(false);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(PrefsManager.isNotificationEnabled());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /**
     * Clicks one button of the most recently shown dialog, then idles the main looper so work
     * posted by the click runs before the caller's assertions. The cast assumes the dialog is an
     * AppCompat AlertDialog.
     */
    private static void answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
