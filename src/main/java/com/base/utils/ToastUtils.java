/*
 * Shows toasts from any thread by running them on the given activity's UI thread; showToast and
 * showLongToast use the long duration, showShortToast the short one.
 */
package com.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * 显示一个toast
	 */
	public static void showToast(Activity act, String toastText) {
		showLongToast(act, toastText);
	}

	/**
	 * 显示一个toast
	 * @param duration 参考SDK Toast.LENGTH_SHORT,Toast.LENGTH_LONG
	 */
	private static void showToastWithDuration(Activity act,
			final String toastText, final int duration) {
		// A null activity or null or empty text shows nothing.
		if (act == null || TextUtils.isEmpty(toastText))
			return;

		// The runnable keeps only the application context, not the activity, when it builds the
		// toast.
		final Context context = act.getApplication();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, toastText, duration).show();
			}
		});
	}

	/**
	 * 长时间显示一个toast
	 */
	public static void showLongToast(Activity act, final String toastText) {

		showToastWithDuration(act, toastText, Toast.LENGTH_LONG);

	}

	/**
	 * 快速显示一个toast
	 */
	public static void showShortToast(Activity act, final String toastText) {

		showToastWithDuration(act, toastText, Toast.LENGTH_SHORT);

	}

}
