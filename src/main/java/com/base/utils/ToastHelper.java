/*
 * Turns a server error code and message into feedback for the user. Messages containing "timed
 * out", including empty ones, are reported as a timeout event when a context is present.
 * Everything else becomes a long toast whose text is chosen by the code, with the message itself
 * used only for one code.
 */
package com.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastHelper {

    public static void showErrorMessage(Context context, int code, String msg) {

        // A null or empty message becomes "timed out", so an error with no text is reported as a
        // timeout rather than getting the generic toast.
        msg = TextUtils.isEmpty(msg) ? "timed out" : msg;
        // The timeout report needs a non-null context. Otherwise the message goes to the toast
        // path, which shows nothing without a context.
        if (!TextUtils.isEmpty(msg) && msg.contains("timed out") && context != null) {
            reportTimeout(context);
        } else {
            showToast(context, code, msg);
        }
    }

    private static void reportTimeout(Context context) {
        // The context is not forwarded; the event is sent with a null argument.
        LogEventManager.INSTANCE.onRequestTimeout(null);
    }

    private static void showToast(Context context, int code, String msg) {

        // Default text for any code not listed below, such as 404.
        String notice = "Sorry, some error occurred, please retry!";
        switch (code) {
            case 602:
                notice = "Something wrong with the current login. Please login again.";
                break;
            case 603:
                notice = "Something wrong with this current login. Please login again.";
                break;
            case 606:
                notice = "Don't request repeatedly.";
                break;
            // The only case that uses msg, which names the task: msg "daily" gives "You have got
            // coins from daily task before."
            case 608:         //已经领取过该奖励
                notice = "You have got coins from " + msg + " task before.";
                break;
            case 611:
                notice = "Your coins is not enough.";
                break;
            case 612:
                notice = "Stock insufficiency.";
                break;
            case 500:
                notice = "System error.Please try again";
                break;
            case 600:
                notice = "Sorry, more coins are needed. Please earn some in Task panel.";
                break;
            case 601:        //礼品已经被抽走
                notice = "This gift has been sold out, please try another or wait for some hours.";
                break;
            case 604:
                notice = "Something is wrong with your account. Please login again.";
                break;
            case 605:
                notice = "Please refresh and retry.";
                break;
            case 613:        //不能使用自己的邀请码
                notice = "Can not use referral code of your own.";
                break;
            case 614:        //不能使用好友的邀请码
                notice = "Can not use your friend's referral code";
                break;
            case 700:
                notice = "Please download our latest version from AppStore.";

                break;
            default:
                break;

        }
        // With a null context the chosen text is dropped and nothing is shown.
        if (context != null) {
            Toast.makeText(context, notice, Toast.LENGTH_LONG).show();
        }
    }
}
