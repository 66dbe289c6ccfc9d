/*
 * Replaces the default Parse push display with a custom notification. onPushReceive drops
 * deliveries without push data; otherwise showPushNotification parses the JSON payload for title,
 * alert and type, and builds small and big RemoteViews. It logs the receipt through
 * LogEventManager under a fresh id and then chooses click targets by type. "offers" and any other
 * unmatched type open MainActivity directly, while "coins" and "orders" open a two-screen stack
 * with MainActivity beneath ShowBalanceMessageActivity or TheBounsOfMineActivity. An earn-more
 * button common to all types is wired last, then the notification is posted under the logged id.
 * Unlike AlarmReceiver, earlier notifications are left in place.
 */
package com.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.view.activity.MainActivity;
import com.tellevio.main.view.activity.ShowBalanceMessageActivity;
import com.tellevio.main.view.activity.TheBounsOfMineActivity;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom receiver for Parse push notifications.
 */
public class CustomGcmReceiver extends ParsePushBroadcastReceiver {


    /**
     * The superclass method is not called, so the library's own handling of this push does not
     * run; whatever notification appears comes from showPushNotification.
     */
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        String pushData = intent.getStringExtra(com.parse.ParsePushBroadcastReceiver.KEY_PUSH_DATA);
        // The extra is read again in showPushNotification, so an intent without it stops here.
        if (pushData == null) {
            FkLog.log("com.parse.ParsePushReceiver:Can not get push data from intent.");
            return;
        }
        showPushNotification(context, intent);
    }


    private void showPushNotification(Context context, Intent intent) {
        // Get customized JSON data.
        JSONObject data = null;
        try {
            // Malformed JSON is caught here: the stack trace is printed, data stays null and no
            // notification is shown.
            data = new JSONObject(intent.getStringExtra(com.parse.ParsePushBroadcastReceiver.KEY_PUSH_DATA));
            FkLog.log(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // At least one of alert or title must be present. A payload of only {"type":"coins"} shows
        // nothing, while {"alert":"You got 50 coins","type":"coins"} gives the app name as title,
        // that alert as content, and the coins branch.
        if (data != null && (data.has("alert") || data.has("title"))) {
            String title = data.optString("title", context.getString(R.string.app_name));
            String content = data.optString("alert", "Click to earn money now!");
            // With no type the value is "news", which matches no case and falls through to
            // default.
            String pushType = data.optString("type", "news");

            // Combine title and content, customize Notification.
            RemoteViews layoutSmall = new RemoteViews(context.getPackageName(), R.layout.notification_small);
            layoutSmall.setTextViewText(R.id.tv_title, title);
            layoutSmall.setTextViewText(R.id.tv_content, content);
            // Here the small layout's bt_ok is labelled "Details", where AlarmReceiver keeps the
            // layout's own label.
            layoutSmall.setTextViewText(R.id.bt_ok, "Details");
            layoutSmall.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);


            RemoteViews layoutBig = new RemoteViews(context.getPackageName(), R.layout.notification_big);
            layoutBig.setTextViewText(R.id.tv_title, title);
            layoutBig.setTextViewText(R.id.tv_content, content);
            layoutBig.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);


            int notifyId = (int) SystemClock.uptimeMillis();
            // The same id is passed to receivePush and set as "id" in every click intent; the click
            // PendingIntents take notifyId + n as request codes, so they do not overwrite each other.
            LogEventManager.INSTANCE.receivePush(notifyId);

            // No content intent or custom views are set on the builder; each switch branch assigns
            // contentIntent and defaults on the built object, and the layouts are attached after
            // the switch.
            Notification notification = new NotificationCompat.Builder(context)
                    .setColor(GiftConfig.themeColor)
                    .setSmallIcon(R.mipmap.message_icon)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .build();

            // Set the click targets of the notification depending on the push type.
            switch (pushType) {
                // Offers sends all three targets to MainActivity with index 1, using request codes
                // notifyId, notifyId + 1 and notifyId + 2.
                case "offers":
                    Intent intentSmallDetails = new Intent(context, MainActivity.class);
                    intentSmallDetails.putExtra("id", notifyId);
                    intentSmallDetails.putExtra("from", "push");
                    intentSmallDetails.putExtra("button", "intentSmallDetails");
                    intentSmallDetails.putExtra("index", 1);
                    PendingIntent viewPendingIntent = PendingIntent.getActivity(context, notifyId, intentSmallDetails,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    layoutSmall.setOnClickPendingIntent(R.id.bt_ok, viewPendingIntent);

                    Intent intentBigDetails = new Intent(context, MainActivity.class);
                    intentBigDetails.putExtra("id", notifyId);
                    intentBigDetails.putExtra("from", "push");
                    intentBigDetails.putExtra("button", "intentBigDetails");
                    intentBigDetails.putExtra("index", 1);
                    PendingIntent viewBigDetailsPendingIntent = PendingIntent.getActivity(context,
                            notifyId + 1, intentBigDetails,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    layoutBig.setOnClickPendingIntent(R.id.bt_details, viewBigDetailsPendingIntent);

                    Intent intentBlankDetails = new Intent(context, MainActivity.class);
                    intentBlankDetails.putExtra("id", notifyId);
                    intentBlankDetails.putExtra("from", "push");
                    intentBlankDetails.putExtra("button", "intentBlankDetails");
                    intentBlankDetails.putExtra("index", 1);

                    // Default sound and vibration
                    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

                    // The body tap has its own request code, notifyId + 2, so it does not
                    // overwrite the two button intents.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(context, notifyId + 2, intentBlankDetails, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = mPendingIntent;
                    break;
                // Coins opens the balance screen on top of MainActivity, with no index extra.
                case "coins":


                    // makeMainActivity gives a launcher-style intent for MainActivity. Placed
                    // first in the getActivities array, it sits at the bottom of the new stack, so
                    // Back from the balance screen lands in MainActivity.
                    Intent coinIntentSmallDetails0 = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));

                    Intent coinIntentSmallDetails = new Intent(context, ShowBalanceMessageActivity.class);
                    coinIntentSmallDetails.putExtra("id", notifyId);
                    coinIntentSmallDetails.putExtra("from", "push");
                    coinIntentSmallDetails.putExtra("button", "intentSmallDetails");
                    // The last intent in the array is the one shown; earlier entries only form the
                    // back stack.
                    PendingIntent viewCoinPendingIntent = PendingIntent.getActivities(context, notifyId,
                            new Intent[]{coinIntentSmallDetails0, coinIntentSmallDetails},
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    layoutSmall.setOnClickPendingIntent(R.id.bt_ok, viewCoinPendingIntent);

                    Intent coinIntentBigDetails0 = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
                    Intent CoinIntentBigGet = new Intent(context, ShowBalanceMessageActivity.class);
                    CoinIntentBigGet.putExtra("id", notifyId);
                    CoinIntentBigGet.putExtra("from", "push");
                    CoinIntentBigGet.putExtra("button", "intentBigDetails");
                    PendingIntent viewBigPendingIntent = PendingIntent.getActivities(context, notifyId + 1,
                            new Intent[]{coinIntentBigDetails0, CoinIntentBigGet},
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    layoutBig.setOnClickPendingIntent(R.id.bt_details, viewBigPendingIntent);

                    Intent intentBlankDetails0 = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
                    Intent coinIntentBlankDetails = new Intent(context, ShowBalanceMessageActivity.class);
                    coinIntentBlankDetails.putExtra("id", notifyId);
                    coinIntentBlankDetails.putExtra("from", "push");
                    coinIntentBlankDetails.putExtra("button", "intentBlankDetails");

                    // The sound is a resource of this package addressed by its id.
                    Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.coin);
                    // The custom sound plays only while DEFAULT_SOUND is absent from defaults,
                    // which the next assignment keeps out.
                    notification.sound = alarmSound;

                    // Custom sound, default vibration
                    notification.defaults = Notification.DEFAULT_VIBRATE;

                    PendingIntent mCoinIntent = PendingIntent.getActivities(context, notifyId + 2,
                            new Intent[]{intentBlankDetails0, coinIntentBlankDetails},
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = mCoinIntent;
                    break;
                // Orders follows the coins pattern, with TheBounsOfMineActivity on top of
                // MainActivity and the default sound and vibration.
                case "orders":
                    Intent intentSmallDetailsNews = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
                    Intent orderIntentSmallDetailsNews = new Intent(context, TheBounsOfMineActivity.class);
                    orderIntentSmallDetailsNews.putExtra("id", notifyId);
                    orderIntentSmallDetailsNews.putExtra("from", "push");
                    orderIntentSmallDetailsNews.putExtra("button", "intentSmallDetails");
                    PendingIntent viewSmallViewOrderPdingIntent = PendingIntent.getActivities(context, notifyId,
                            new Intent[]{intentSmallDetailsNews, orderIntentSmallDetailsNews},
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    layoutSmall.setOnClickPendingIntent(R.id.bt_ok, viewSmallViewOrderPdingIntent);

                    Intent intentBigDetailsNews = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
                    Intent orderIntentBigDetailsNews = new Intent(context, TheBounsOfMineActivity.class);
                    orderIntentBigDetailsNews.putExtra("id", notifyId);
                    orderIntentBigDetailsNews.putExtra("from", "push");
                    orderIntentBigDetailsNews.putExtra("button", "intentBigDetails");
                    PendingIntent viewBigOrderPendingIntent = PendingIntent.getActivities(context, notifyId + 1,
                            new Intent[]{intentBigDetailsNews, orderIntentBigDetailsNews},
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    layoutBig.setOnClickPendingIntent(R.id.bt_details, viewBigOrderPendingIntent);

                    Intent intentBlankDetailsNews = Intent.makeMainActivity(new ComponentName(context, MainActivity.class));
                    Intent orderIntentBlankDetailsNews = new Intent(context, TheBounsOfMineActivity.class);
                    orderIntentBlankDetailsNews.putExtra("id", notifyId);
                    orderIntentBlankDetailsNews.putExtra("from", "push");
                    orderIntentBlankDetailsNews.putExtra("button", "intentBlankDetails");

                    // Default sound and vibration
                    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

                    PendingIntent mOrderPendingIntent = PendingIntent.getActivities(context, notifyId + 2,
                            new Intent[]{intentBlankDetailsNews, orderIntentBlankDetailsNews},
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    notification.contentIntent = mOrderPendingIntent;
                    break;

                // Default handles "news" and every unrecognized type, opening MainActivity without
                // the index extra that offers sets.
                default:
                    Intent intentSmallDetailsDefault = new Intent(context, MainActivity.class);
                    intentSmallDetailsDefault.putExtra("id", notifyId);
                    intentSmallDetailsDefault.putExtra("from", "push");
                    intentSmallDetailsDefault.putExtra("button", "intentSmallDetails");
                    PendingIntent viewDefaultPendingIntent = PendingIntent.getActivity(context, notifyId, intentSmallDetailsDefault,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    layoutSmall.setOnClickPendingIntent(R.id.bt_ok, viewDefaultPendingIntent);

                    Intent intentBigDetailsDefault = new Intent(context, MainActivity.class);
                    intentBigDetailsDefault.putExtra("id", notifyId);
                    intentBigDetailsDefault.putExtra("from", "push");
                    intentBigDetailsDefault.putExtra("button", "intentBigDetails");
                    PendingIntent viewBigDefaultPendingIntent = PendingIntent.getActivity(context,
                            notifyId + 1, intentBigDetailsDefault,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    layoutBig.setOnClickPendingIntent(R.id.bt_details, viewBigDefaultPendingIntent);

                    Intent intentBlankDetailsDefault = new Intent(context, MainActivity.class);
                    intentBlankDetailsDefault.putExtra("id", notifyId);
                    intentBlankDetailsDefault.putExtra("from", "push");
                    intentBlankDetailsDefault.putExtra("button", "intentBlankDetails");

                    // Default sound and vibration
                    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

                    // The body tap again uses notifyId + 2, matching the slot every other branch
                    // uses for it.
                    PendingIntent mPendingIntentDefault = PendingIntent.getActivity(context, notifyId + 2, intentBlankDetailsDefault, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = mPendingIntentDefault;
                    break;
            }

            // The earn-more target is added whatever the type, with request code notifyId + 3. No
            // switch branch uses that code, since they use notifyId through notifyId + 2, so it
            // replaces none of them.
            Intent intentEarnMore = new Intent(context, MainActivity.class);
            intentEarnMore.putExtra("id", notifyId);
            intentEarnMore.putExtra("from", "push");
            intentEarnMore.putExtra("button", "intentEarnMore");
            intentEarnMore.putExtra("index", 1);
            PendingIntent earnMorePendingIntent = PendingIntent.getActivity(context,
                    notifyId + 3, intentEarnMore,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // As in AlarmReceiver, the big layout's bt_ok opens earn more, while the small
            // layout's bt_ok was bound in the switch.
            layoutBig.setOnClickPendingIntent(R.id.bt_ok, earnMorePendingIntent);

            // bigContentView exists only from API 16, so older devices show only the small layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = layoutBig;
            }

            notification.contentView = layoutSmall;

            // Call the notification manager.
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under notifyId, the same value given to receivePush, lets the logged event
            // and every click intent's "id" refer to this notification.
            nm.notify(notifyId, notification);
        }
    }
}
