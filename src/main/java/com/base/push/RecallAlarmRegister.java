/*
 * Singleton that schedules and cancels the one-shot recall alarm that AlarmReceiver turns into a
 * notification. init must run first, because both methods use the stored context.
 * registerRecallAlarm clears any pending alarm and sets a new one a day ahead, but only if
 * notifications are enabled. clearRecallAlarm finds the pending broadcast by the same action,
 * component and request code.
 */
package com.base.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.base.utils.PrefsManager;

/**
 * Daily Push alarm register.
 */
public enum RecallAlarmRegister {
    INSTANCE;

    /**
     * Register and clear must use this same request code, or the cancel lookup finds nothing.
     */
    public static int RECALL_ID = 123123;
    public static String RECALL_ALARM_ACTION = "com.slickg.gift.card.cash.back.recall";
    public static String RECALL_NOTIFICATION_TEXT_KEY = "RECALL_NOTIFICATION_TEXT_RECALL";
    public static String RECALL_ALARM_REQUEST_ID_KEY = "RECALL_ALARM_REQUEST_ID_KEY";

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Register push alarm when user is inactive.
     */
    public void registerRecallAlarm() {
        if (PrefsManager.isNotificationEnabled()) {

            // Clearing first keeps at most one alarm pending, and each call restarts the 24-hour
            // wait.
            clearRecallAlarm();
            // 24 × 3600 × 1000 = 86,400,000 ms, which fits in an int before widening to long.
            long during = 24 * 3600 * 1000;
            Intent intent = new Intent(RECALL_ALARM_ACTION);
            intent.setClass(context, AlarmReceiver.class);
            intent.putExtra(RECALL_NOTIFICATION_TEXT_KEY, PrefsManager.getDailyRecallContent());

            intent.putExtra(RECALL_ALARM_REQUEST_ID_KEY, RECALL_ID);
            PendingIntent operation = PendingIntent.getBroadcast(context, RECALL_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Trigger one day from now
            long triggerAtTime = System.currentTimeMillis() + during;
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, operation);
        }
    }

    /**
     * Cancel push alarm.
     */
    public void clearRecallAlarm() {
        final Intent intent = new Intent(RECALL_ALARM_ACTION);
        // Must match the registered intent, component included
        intent.setClass(context, AlarmReceiver.class);
        // Cancel push notification
        PendingIntent operation = PendingIntent.getBroadcast(context, RECALL_ID, intent, PendingIntent.FLAG_NO_CREATE);
        // With FLAG_NO_CREATE the lookup returns null when no matching alarm intent exists, so
        // there is nothing to cancel.
        if (operation == null) {
            return;
        }

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(operation);
    }
}
