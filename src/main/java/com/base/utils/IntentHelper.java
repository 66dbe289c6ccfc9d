/*
 * Builds and launches intents that take the user out of the app: the store listing, a feedback
 * email, social profiles, and external or in-app web pages, plus a check for whether a package is
 * installed. The social helpers try the dedicated app first and fall back to a web link, returning
 * "client" or "web" so callers know which one opened. sendFeedback pulls display and locale text
 * from DeviceInfo and the user id from AppUserInfo into the mail body. The EXTRA_ constants are
 * intent extra keys built on the app package prefix.
 */
package com.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.config.AppConstants;
import com.base.user.AppUserInfo;
import com.tellevio.main.R;
import com.tellevio.main.view.activity.OpenUrlActivity;

import java.util.Locale;

public class IntentHelper {
    /**
     * Every extra key hangs off this prefix, so EXTRA_VIEW_CHANNEL becomes the app package
     * followed by ".extra.VIEW_CHANNEL". Changing APP_PACKAGE renames every key.
     */
    public static final String PACKAGE_PREFIX = AppConstants.APP_PACKAGE + ".";

    public static final String EXTRA_PREFIX = PACKAGE_PREFIX + "extra.";
    public static final String EXTRA_VIEW_CHANNEL = EXTRA_PREFIX + "VIEW_CHANNEL";
    public static final String EXTRA_VIEW_CONTENT = EXTRA_PREFIX + "VIEW_CONTENT";
    public static final String EXTRA_VIEW_QUERY = EXTRA_PREFIX + "VIEW_QUERY";
    public static final String EXTRA_MEDIAFEED_DATA = EXTRA_PREFIX + "MEDIAFEED_DATA";
    public static final String EXTRA_MEDIAFEED_DATA2 = EXTRA_PREFIX + "MEDIAFEED_DATA2";
    public static final String EXTRA_MEDIAFEED_KEY = EXTRA_PREFIX + "MEDIAFEED_KEY";
    public static final String EXTRA_MEDIAFEED_LOADER = EXTRA_PREFIX + "EXTRA_MEDIAFEED_LOADER";

    public static final String EXTRA_MEDIAFEED_ITEM = EXTRA_PREFIX + "MEDIAFEED_ITEM";
    public static final String EXTRA_MEDIAFEED_INDEX = EXTRA_PREFIX + "MEDIAFEED_INDEX";
    public static final String EXTRA_MEDIAFEED_POSITION = EXTRA_PREFIX + "MEDIAFEED_POSITION";

    public static final String EXTRA_MEDIAFEED_PAGINATION = EXTRA_PREFIX + "MEDIAFEED_PAGINATION";
    public static final String EXTRA_MEDIAFEED_ID = EXTRA_PREFIX + "MEDIAFEED_ID";
    public static final String EXTRA_MEDIAFEED_NAME = EXTRA_PREFIX + "MEDIAFEED_NAME";
    public static final String EXTRA_MEDIAFEED_USER = EXTRA_PREFIX + "MEDIAFEED_USER";

    public static final String EXTRA_MEDIAFEED_LOCATION = EXTRA_PREFIX + "MEDIAFEED_LOCATION";
    public static final String EXTRA_USER_LOCATION = EXTRA_PREFIX + "USER_LOCATION";
    public static final String EXTRA_HAS_LOCATION = EXTRA_PREFIX + "HAS_LOCATION";


    public static final String EXTRA_LOADER_NAME = EXTRA_PREFIX + "LOADER_NAME";
    public static final String EXTRA_LOADER_HASRUN = EXTRA_PREFIX + "LOADER_HASRUN";
    public static final String EXTRA_LOADER_HASRUN2 = EXTRA_PREFIX + "LOADER_HASRUN2";
    public static final String EXTRA_LOADER_LOADMORE = EXTRA_PREFIX + "LOADER_LOADMORE";

    public static final String EXTRA_LOADER_HASMORE = EXTRA_PREFIX + "LOADER_HASMORE";
    public static final String EXTRA_LOADER_HANDLER = EXTRA_PREFIX + "LOADER_HANDLER";
    public static final String EXTRA_LOADER_HANDLER2 = EXTRA_PREFIX + "LOADER_HANDLER2";

    public static final String EXTRA_LOADER_HAS_LOADED = EXTRA_PREFIX + "LOADER_HAS_LOADED";


    public static final String EXTRA_SETTING_LOGOUT = EXTRA_PREFIX + "SETTING_LOGOUT";
    public static final String EXTRA_SETTING_UPGRADE = EXTRA_PREFIX + "SETTING_UPGRADE";
    public static final String EXTRA_SETTING_MOREAPPS = EXTRA_PREFIX + "SETTING_MOREAPPS";
    public static final String EXTRA_SETTING_SUBSCRIPT_PRO = EXTRA_PREFIX + "SETTING_SUBSCRIPT_PRO";

    public static void openMarket(Context activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } catch (Exception e) {
            FkLog.error("e: " + e.getLocalizedMessage());
        }
    }

    public static void sendFeedback(Context context) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        String alias[] = {context.getString(R.string.support_email_receiver)};
        String feedbackTitle = "[Feedback for " + context.getString(R.string.app_name) + "]";
        String body = "";
        // If any DeviceInfo lookup throws, the body stays empty but the email intent is still
        // sent.
        try {
            String density = DeviceInfo.getDensityName(context);
            String screenSize = DeviceInfo.getScreenSizeName(context);
            String resolution = DeviceInfo.getScreenResolution(context);
            String language = DeviceInfo.getLocale();

            // Locale.US fixes the formatting locale. The density and screen size names are
            // lowercased, giving for example "xxhdpi" and "normal screen".
            body = String.format(
                    Locale.US,
                    "\n\n\n\nOS Name: Android OS\n" + "OS Version: %s\n" + "Device Brand: %s\n" + "Screen Density: %s\n"
                            + "Screen Size: %s\n" + "Device Resolution: %s\n" + "Language: %s\n" + "UserID: %s",
                    android.os.Build.VERSION.RELEASE,
                    Build.BRAND + " " + Build.MODEL,
                    density.toLowerCase(),
                    screenSize.toLowerCase(),
                    resolution,
                    language,
                    AppUserInfo.INSTANCE.getUserId());

        } catch (Exception ex) {
            FkLog.error("e: " + ex.getLocalizedMessage());
        }
        // EXTRA_EMAIL takes a String array, which is why the single recipient is wrapped in alias.
        i.putExtra(Intent.EXTRA_EMAIL, alias);
        i.putExtra(Intent.EXTRA_SUBJECT, feedbackTitle);
        i.putExtra(Intent.EXTRA_TEXT, body);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The intent is started directly, without a chooser, and a failure to find a handler
            // is logged rather than thrown.
            context.startActivity(i);

        } catch (Exception ex) {
            FkLog.error("e: " + ex.getLocalizedMessage());
        }
    }

    public static String openInstagram(Context context, String platformName) {
        String openStatus = "web";
        // The _u path together with setPackage targets the installed app. If that app is missing,
        // ActivityNotFoundException switches to the plain web profile, and that second launch sits
        // outside the try, so its errors reach the caller.
        Uri uri = Uri.parse("http://instagram.com/_u/" + platformName);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try {
            context.startActivity(likeIng);
            openStatus = "client";
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + platformName)));
        }

        return openStatus;
    }

    public static String openTwitter(Context context, String platformName, String userId) {
        String openStatus = "web";
        // The app link uses the numeric userId, while the web fallback uses platformName, so
        // callers must supply both.
        Uri uri = Uri.parse("twitter://user?id=" + userId);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.twitter.android");
        try {
            context.startActivity(likeIng);
            openStatus = "client";
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + platformName)));
        }


        return openStatus;
    }

    public static void openUrlInBrowser(Context context, String link) {
        // No flags and no error handling: a link that no app can open makes startActivity throw
        // ActivityNotFoundException to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

    }

    public static void openWebPage(Context context, String link, String title) {
        Intent intent = new Intent(context, OpenUrlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        // An empty or null title falls back to the link itself, so the bundle always carries a
        // "title" entry.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        } else {
            bundle.putString("title", link);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        // Walks every installed package, compares names exactly and returns at the first match.
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            if (packageInfo.packageName.equals(packagename)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the page in the Facebook app when it is installed, otherwise in the browser.
     *
     * @param context
     * @param pageName page name used for the web link
     * @param id       page id used for the app link
     * @return "client" or "web"
     */
    public static String openFacebook(Context context, String pageName, String id) {
        String openStatus = "web";
        Intent facebookIntent;
        try {
            // getPackageInfo serves only as an install check. NameNotFoundException means the app
            // is missing and selects the web page. The launch itself is outside the try, so
            // startActivity errors reach the caller.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            openStatus = "client";
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id));
        } catch (PackageManager.NameNotFoundException e) {
            openStatus = "web";
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageName));
        }
        context.startActivity(facebookIntent);
        return openStatus;
    }
}
