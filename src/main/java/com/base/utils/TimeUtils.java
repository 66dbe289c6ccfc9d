/*
 * Formats times: a month-day string, the standard zone offset in whole hours, an English relative
 * age such as "3 minutes ago", and the current time shifted by the zone and daylight offsets. The
 * methods are independent static helpers reading the default time zone and clock.
 */
package com.base.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/**
	 * MM-dd
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatMonthDay(long mss) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
		return dateFormat.format(new Date(mss));
	}

	public static int getTimezoneOffsetHours() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int offset = cal.get(Calendar.ZONE_OFFSET);
		// ZONE_OFFSET is in milliseconds and excludes daylight saving; integer division truncates,
		// so +05:30 (19800000) gives 5.
		return offset / 60 / 60 / 1000;
	}

	/**
	 * 计算多久前的
	 */
	public static String getTimeAgo(long timeMill) {
		long time = timeMill;
		String timeStr = "";
		double timeAgo = (System.currentTimeMillis() - time) / ((float) 1000);
		if (timeAgo < 0) {
			timeStr = "Unknown time";
		} else if (timeAgo < 60) {
			timeStr = "seconds ago";
		} else if (timeAgo < 60 * 60) {
			// Buckets round to the nearest unit, so 90 seconds is 1.5 minutes and prints "2
			// minutes ago".
			int min = (int) Math.round((timeAgo / 60));
			if (min <= 1) {
				timeStr = min + " minute ago";
			} else {
				timeStr = min + " minutes ago";
			}
		} else if (timeAgo < 60 * 60 * 24) {
			int hour = (int) Math.round((timeAgo / 60) / 60);
			if (hour <= 1) {
				timeStr = hour + " hour ago";
			} else {
				timeStr = hour + " hours ago";
			}
		} else if (timeAgo < 2629743) {// 约一个月的秒数
			int day = (int) Math.round(((timeAgo / 60) / 60) / 24);
			if (day <= 1) {
				timeStr = day + " day ago";
			} else {
				timeStr = day + " days ago";
			}
		} else if (timeAgo < 2629743 * 7) {
			// Days divided by 7 and rounded: 40 days is 5.71 weeks, shown as "6 weeks ago".
			int week = (int) Math.round((((timeAgo / 60) / 60) / 24) / 7);
			if (week <= 1) {
				timeStr = week + " week ago";
			} else {
				timeStr = week + " weeks ago";
			}
		} else if (timeAgo < 2629743 * 30) {
			int month = (int) Math.round(((((timeAgo / 60) / 60) / 24) / 30));
			if (month <= 1) {
				timeStr = month + " month ago";
			} else {
				timeStr = month + " months ago";
			}
		} else {
			timeStr = "Unknown time";
		}
		return timeStr;
	}

	public static String getAdjustedTimeString() {
		Calendar cal = Calendar.getInstance();
		System.out.println(cal.getTime());

		// ZONE_OFFSET
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		System.out.println(zoneOffset);
		// DST_OFFSET
		int dstOffset = cal.get(Calendar.DST_OFFSET);
		System.out.println(dstOffset);
		// Subtracting both offsets makes the fields read as UTC while the string still carries the
		// local zone label, so 20:00 at UTC+8 prints 12:00.
		cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
		return String.valueOf(cal.getTime());
	}
}
