package com.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tellevio.main.R;

/**
 * Shares a text through the named app when it is installed, else through the system chooser.
 */
public class ShareUtils {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    /** Shares the app's name and store link with any app the user picks. */
    public static void shareApp(Activity activity) {
        String text = activity.getString(R.string.app_name) + " " + activity.getString(R.string.share_url);
        shareText(activity, null, text);
    }

    public static void shareToTwitter(Activity activity, String text) {
        shareText(activity, isTwitterAvailable(activity) ? TWITTER_PACKAGE : null, text);
    }

    public static void shareToInstagram(Activity activity, String text) {
        shareText(activity, isInstagramAvailable(activity) ? INSTAGRAM_PACKAGE : null, text);
    }

    /** Opens the messaging app with the text as the message body. */
    public static void shareBySms(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /** Opens a mail app with the app's name as the subject and the text as the body. */
    public static void shareByEmail(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static boolean isFacebookAvailable(Context context) {
        return IntentHelper.isPackageInstalled(context, FACEBOOK_PACKAGE);
    }

    public static boolean isTwitterAvailable(Context context) {
        return IntentHelper.isPackageInstalled(context, TWITTER_PACKAGE);
    }

    public static boolean isInstagramAvailable(Context context) {
        return IntentHelper.isPackageInstalled(context, INSTAGRAM_PACKAGE);
    }

    /** A plain-text send: straight to packageName when given, else through the chooser. */
    private static void shareText(Activity activity, String packageName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (packageName != null) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, "Share"));
        }
    }
}
