/*
 * Turns the daily recall alarm broadcast into a custom notification. onReceive accepts only
 * intents that carry extras and the action RecallAlarmRegister puts on its alarm.
 * showRecallNotification builds a small and a big RemoteViews layout from the app name and the
 * text stored in the extras. It wires four click targets to MainActivity, each under its own
 * request code derived from one id. It then removes the app's other notifications and posts this
 * one under that id.
 */
package com.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.view.activity.MainActivity;

/**
 * Daily Alarm standby for app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Extras are required because the notification text comes only from them; a broadcast with
        // another action is ignored even if it reaches this receiver.
        if (extras != null && intent.getAction().equals(RecallAlarmRegister.RECALL_ALARM_ACTION)) {
            // When the timer is up, send out a notification.
            showRecallNotification(context, extras);
        }
    }

    private void showRecallNotification(Context context, Bundle extras) {
        String title = context.getString(R.string.app_name);
        // The text is whatever RecallAlarmRegister read from PrefsManager.getDailyRecallContent()
        // when the alarm was set, so it can be stale by the time the alarm fires; a missing key
        // gives null.
        String content = extras.getString(RecallAlarmRegister.RECALL_NOTIFICATION_TEXT_KEY);

        // Combine title and content, customize Notification.
        RemoteViews layoutSmall = new RemoteViews(context.getPackageName(), R.layout.notification_small);
        layoutSmall.setTextViewText(R.id.tv_title, title);
        layoutSmall.setTextViewText(R.id.tv_content, content);
        layoutSmall.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);


        RemoteViews layoutBig = new RemoteViews(context.getPackageName(), R.layout.notification_big);
        layoutBig.setTextViewText(R.id.tv_title, title);
        layoutBig.setTextViewText(R.id.tv_content, content);
        layoutBig.setTextViewText(R.id.bt_details, "Get it");
        layoutBig.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);

        // Set the corresponding Id of the click event in Activity.
        int notifyId = (int) SystemClock.uptimeMillis();

        // Button jump
        Intent intentSmallGet = new Intent(context, MainActivity.class);
        // MainActivity gets the same number the notification is posted under, so it can tie the
        // click back to this notification.
        intentSmallGet.putExtra("id", notifyId);
        intentSmallGet.putExtra("from", "dailycallback");
        intentSmallGet.putExtra("button", "intentSmallGet");
        // Only the two "Get it" style targets carry autoDailyReward; the earn-more and body-tap
        // intents below leave it out.
        intentSmallGet.putExtra("autoDailyReward", true);
        intentSmallGet.putExtra("index", 1);
        // Each PendingIntent for MainActivity gets its own request code (notifyId + n), because
        // extras are not part of PendingIntent matching: with an equal code, FLAG_UPDATE_CURRENT
        // would overwrite the earlier one's extras.
        PendingIntent viewPendingIntent = PendingIntent.getActivity(context,
                notifyId, intentSmallGet,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // In the small layout bt_ok is the reward button, while in the big layout the same view id
        // opens the earn-more intent.
        layoutSmall.setOnClickPendingIntent(R.id.bt_ok, viewPendingIntent);

        Intent intentBigGet = new Intent(context, MainActivity.class);
        intentBigGet.putExtra("id", notifyId);
        intentBigGet.putExtra("from", "dailycallback");
        intentBigGet.putExtra("button", "intentBigGet");
        intentBigGet.putExtra("autoDailyReward", true);
        intentBigGet.putExtra("index", 1);
        // For notifyId = 5000, the four targets use request codes 5000 (small button), 5001 (big
        // button), 5002 (earn more) and 5003 (body tap).
        PendingIntent viewBigPendingIntent = PendingIntent.getActivity(context,
                notifyId + 1, intentBigGet,
                PendingIntent.FLAG_UPDATE_CURRENT);
        layoutBig.setOnClickPendingIntent(R.id.bt_details, viewBigPendingIntent);

        Intent intentEarnMore = new Intent(context, MainActivity.class);
        intentEarnMore.putExtra("id", notifyId);
        intentEarnMore.putExtra("from", "dailycallback");
        intentEarnMore.putExtra("button", "intentEarnMore");
        intentEarnMore.putExtra("index", 1);
        PendingIntent earnMorePendingIntent = PendingIntent.getActivity(context,
                notifyId + 2, intentEarnMore,
                PendingIntent.FLAG_UPDATE_CURRENT);
        layoutBig.setOnClickPendingIntent(R.id.bt_ok, earnMorePendingIntent);

        Intent intentBlank = new Intent(context, MainActivity.class);
        intentBlank.putExtra("id", notifyId);
        intentBlank.putExtra("from", "dailycallback");
        intentBlank.putExtra("button", "intentBlank");
        intentBlank.putExtra("index", 1);

        // The body tap uses the fourth request code, notifyId + 3, and the notification closes
        // itself once tapped.
        Notification notification = new NotificationCompat.Builder(context)
                .setColor(GiftConfig.themeColor)
                .setSmallIcon(R.mipmap.message_icon)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notifyId + 3, intentBlank, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // bigContentView exists only from API 16, so older devices get just the small layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = layoutBig;
        }
        notification.contentView = layoutSmall;

        // Notification plays the default sound and vibrates.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

        // Call the notification manager.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification this app shows, including earlier push notifications, is removed, so
        // only the new recall notification remains.
        nm.cancelAll();
        nm.notify(notifyId, notification);
    }
}
