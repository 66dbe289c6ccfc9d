package com.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

public class DeviceInfo2 {

	/**
	 * 获取设备的像素密度名称
	 * @param context 应用上下文
	 * @return 像素密度名称
	 */
	public static String getDensityName(Context context) {
		String densityName = "Unknown";
		if (context == null) {
			return densityName;
		}

		// Densities between the listed buckets, such as 213 or 420 dpi, match no case and return
		// "Unknown".
		int density = context.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_MEDIUM:// 160 dpi
			densityName = "MDPI";
			break;
		case DisplayMetrics.DENSITY_HIGH:// 240 dpi
			densityName = "HDPI";
			break;
		case DisplayMetrics.DENSITY_XHIGH:// 320 dpi
			densityName = "XHDPI";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:// 480 dpi
			densityName = "XXHDPI";
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:// 640 dpi
			densityName = "XXXHDPI";
			break;
		}
		return densityName;
	}

	/**
	 * 获取设备的屏幕尺寸名称
	 * @param context 应用上下文
	 * @return 屏幕尺寸名称
	 */
	public static String getScreenSizeName(Context context) {
		String screenSizeName = "Unknown";
		if (context == null) {
			return screenSizeName;
		}

		// The mask keeps only the size bits of screenLayout. XLARGE has no case and reports
		// "Unknown".
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			screenSizeName = "Small screen";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			screenSizeName = "Normal screen";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			screenSizeName = "Large screen";
			break;
		}
		return screenSizeName;
	}

	/**
	 * 获取设备的屏幕分辨率
	 * @param context 应用上下文
	 * @return 屏幕分辨率
	 */
	public static String getScreenResolution(Context context) {
		// Any context works, since the window manager is taken as a system service. The result
		// looks like "1080*1920".
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return String.format("%d*%d", width, height);
	}

	/**
	 * 获取设备的语言环境
	 * @return 语言环境
	 */
	public static String getLocale() {
		// Gives, for example, "en-US". When the locale has no country, the result ends with a
		// dash, as in "en-".
		String twoLetterCountry = Locale.getDefault().getCountry(); // Return
																	// two-letter
																	// ISO-3166
																	// code.
		return String.format("%s-%s", Locale.getDefault().getLanguage(),
				twoLetterCountry);
	}

	public static long getInstallTime(Context context, String packageName) {
		long installTime = 0;
		List<PackageInfo> packlist = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PERMISSIONS
						| PackageManager.GET_UNINSTALLED_PACKAGES);
		// Scans every installed package, and the last match wins. Returns 0 when packageName is
		// not found.
		for (int i = 0; i < packlist.size(); i++) {
			PackageInfo pak = (PackageInfo) packlist.get(i);
			installTime = pak.packageName.equals(packageName) ? pak.firstInstallTime
					: installTime;
		}
		return installTime;
	}

}
