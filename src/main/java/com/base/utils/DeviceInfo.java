/*
 * Collects device, network and install facts through static methods that share one application
 * context and one connectivity flag, both set by init. Identity values come from the advertising
 * id, with ANDROID_ID as the fallback; some methods hash it and others return it raw. The taint,
 * monkey, emulator and VPN checks each send a detection event through LogEventManager before
 * returning true, and isDeviceCompromised chains them. The display helpers take their own Context,
 * and together with getLocale they supply the text that IntentHelper.sendFeedback puts into
 * feedback emails.
 */
package com.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.base.antiemu.FindEmulator;
import com.base.antiemu.MonkeyChecker;
import com.base.antiemu.TaintChecker;
import com.base.helper.AdvertisingIdHelper;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Class used to get specific device properties.
 * You must call DeviceInfo.init(context) before calling any other methods.
 */
public class DeviceInfo {

    /**
     * Set only in init and never refreshed. getCarrierName and getSimSerialNumber query telephony
     * only while this is true.
     */
    private static boolean networkConnected = false;
    /**
     * Set by init. The identity, emulator, taint, network-type, IMEI and version methods
     * dereference it directly, so calling them before init throws NullPointerException.
     */
    private static Context appContext;

    // common paths for qemu environments
    private static String[] qemuSocketPaths = new String[]{"/dev/socket/qemud", "/dev/qemu_pipe"};

    // IDs of known emulator SIM cards/SIM numbers (Android emulator)
    private static String[] emulatorPhoneNumbers = new String[]{"15555215554", "15555215556", "15555215558", "15555215560", "15555215562", "15555215564",
            "15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576", "15555215578",
            "15555215580", "15555215582", "15555215584"};

    // known device IDs of emulators (Android emulator)
    private static String[] fakeImeis = new String[]{"000000000000000"};

    private static String[] fakeImsis = new String[]{"310260000000000"};

    // emulator hardware name
    private static String[] goldfishNames = new String[]{"goldfish"};

    // common paths for qemu environments
    private static String[] qemuFilePaths = new String[]{"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};

    /**
     * Stores the context and samples the active network once. networkConnected only ever changes
     * from false to true here, so a later init with no connection leaves an earlier true in place.
     */
    public static void init(Context applicationContext) {
        appContext = applicationContext;
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetworkInfo;
        connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
            networkConnected = true;


    }


    /**
     * True means the command ran and exited with 0 (for "which su": su was found). The process is
     * waited for and then destroyed, which also closes its streams.
     */
    private static boolean runCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            // waitFor blocks the calling thread until the process exits. An IOException from exec,
            // such as a missing binary path, or an interruption lands in the catch and counts as
            // false.
            return process.waitFor() == 0;
        } catch (Exception ex) {
            return false;
        } finally {
            if (process != null)
                process.destroy();
        }
    }

    /**
     * Get the advertising id; if one isn't available, return the hashed ANDROID_ID.
     *
     * @return String the user's device id.
     */
    public static String getUniqueId() {
        // A null or empty ad id falls back to the hashed ANDROID_ID, so the format of the result
        // depends on which source answered.
        String deviceId = AdvertisingIdHelper.getAdId();
        return TextUtils.isEmpty(deviceId) ? getHashedAndroidId() : deviceId;
    }

    public static String getCountryCode() {
        String countryCode = PrefsManager.getCountryCode();
        // Falls back to "US" when the stored code is null or empty.
        return TextUtils.isEmpty(countryCode) ? "US" : countryCode;
    }

    public static String getEmailAddress() {
        // Builds a synthetic address from the app key and a fixed domain suffix, so it is derived
        // entirely from the hashed ANDROID_ID.
        return getAppUniqueKey() + "@123.com";
    }

    public static String getAppUniqueKey() {
        // Hashed ANDROID_ID followed by a fixed, underscore-prefixed package suffix.
        return getHashedAndroidId() + "_com.tellevio.android";
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer == null) {
            manufacturer = "";
        }
        if (model == null) {
            model = "";
        }
        // Avoids repeating the brand. Manufacturer "Google" with model "Pixel 3" gives "Google
        // Pixel 3", while a model that already starts with the manufacturer is returned alone. The
        // check is case-sensitive, and an empty manufacturer always matches, so the result is just
        // the model.
        if (!model.startsWith(manufacturer)) {
            return manufacturer + " " + model;
        } else {
            return model;
        }
    }

    public static String getCarrierName() {
        String operatorName = "";
        try {
            // Telephony is queried only if init saw a connection. Otherwise, or when any exception
            // is thrown, the result is an empty string and never null.
            if (networkConnected) {
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                operatorName = tm.getNetworkOperatorName();
            }
        } catch (Exception ex) {
        }
        if (operatorName == null) {
            operatorName = "";
        }
        return operatorName;
    }


    public static boolean isVpnConnected() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface iface = en.nextElement();
                String iname = iface.getName();
                if (iname == null) {
                    iname = "";
                }
                // Names are matched by substring, so "tun0" or "ppp1" count. The first match sends
                // a detection event and ends the scan.
                if (iname.contains("ppp") || iname.contains("tun") || iname.contains("tap")) {
                    LogEventManager.INSTANCE.userWithEmulatorby("checkForVPNConnectivity");
                    return true;
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces is logged and treated as no VPN.
            Log.e("checkForVPNConnectivity", "getNetworkInterfaces failed.");
        }
        return false;
    }

    private static boolean isTaintTracked() {
        // The three checks run in order and stop at the first hit; the detection event is sent
        // only on a hit.
        if (TaintChecker.hasTaintPackage(appContext)
                || TaintChecker.hasTaintClass()
                || TaintChecker.hasTaintMember()) {
            LogEventManager.INSTANCE.userWithEmulatorby("isTaintTrackingDetected");
            return true;
        }
        return false;
    }

    private static boolean isMonkeyRunning() {
        if (MonkeyChecker.isMonkeyDetected()) {
            LogEventManager.INSTANCE.userWithEmulatorby("isMonkeyDetected");
            return true;
        }
        return false;
    }

    /**
     * Runs the emulator checks (telephony values, qemu files, pipes and properties).
     *
     * @return true if we are running in a known environment, false otherwise
     */
    public static boolean isEmulator() {
        // The || chain short-circuits: the context-based telephony checks run first, the file,
        // driver and build checks follow, and everything after the first match is skipped. One
        // event is logged whichever check matched.
        if (FindEmulator.hasKnownDeviceId(appContext)
                || FindEmulator.hasKnownImsi(appContext)
                || FindEmulator.hasKnownPhoneNumber(appContext)
                || FindEmulator.isOperatorNameAndroid(appContext)
                || FindEmulator.hasPipes()
                || FindEmulator.hasQEmuFiles()
                || FindEmulator.hasQEmuDrivers()
                || FindEmulator.hasGenyFiles()
                || FindEmulator.hasEmulatorBuild()) {
            LogEventManager.INSTANCE.userWithEmulatorby("isQEmuEnvDetected");
            return true;
        }
        return false;
    }

    /**
     * Gets system properties.
     *
     * @return if sys proxy exists, return true
     */
    public static boolean isProxyEnabled() {
        // Only the JVM proxy properties are read. A property set to an empty string still counts,
        // because only null is treated as absent.
        Properties prop = System.getProperties();
        String proxyHost = prop.getProperty("http.proxyHost");
        String proxyHost2 = prop.getProperty("https.proxyHost");
        String proxyHost3 = prop.getProperty("ftp.proxyHost");
        String proxyHost4 = prop.getProperty("socksProxyHost");
        return proxyHost != null || proxyHost2 != null || proxyHost3 != null || proxyHost4 != null;
    }

    public static String getNetworkStatus() {
        // Both checks run before branching, so isVpnConnected can send its event even when the
        // result is "VPN&Proxy".
        boolean isVpnConnected = isVpnConnected();
        boolean isProxyEnable = isProxyEnabled();
        if (isVpnConnected && isProxyEnable) {
            return "VPN&Proxy";
        } else if (isVpnConnected) {
            return "VPN";
        } else if (isProxyEnable) {
            return "Proxy";
        }
        return "Without_NetHelper";
    }

    public static String getNetworkType() {
        String st = "Unknown";
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns "Unknown" without a connectivity service, "NotReachable" without an active
        // network, and otherwise "Via" plus the type name, such as "ViaWIFI".
        if (connectivityManager !=
                null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                st = "Via" + activeNetInfo.getTypeName();
            } else {
                st = "NotReachable";
            }
        }
        return st;
    }

    public static String getOsVersion() {
        String osVersion;
        // This is the kernel version reported by the JVM, not the Android release;
        // getReleaseVersion gives the release.
        osVersion = System.getProperty("os.version");
        if (osVersion == null) {
            osVersion = "";
        }
        return osVersion;
    }

    public static String getReleaseVersion() {
        String releaseVersion;
        releaseVersion = Build.VERSION.RELEASE;
        if (releaseVersion == null) {
            releaseVersion = "1.0";
        }
        return releaseVersion;
    }

    public static boolean isRooted() {
        // Checks run from cheapest to most expensive and return at the first positive: test-keys
        // in the build tags, a Superuser.apk file, then "which su" through two absolute paths and
        // finally through PATH. Each command starts a process and blocks until it exits.
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys"))
            return true;

        try {
            if (new File("/system/app/Superuser.apk").exists())
                return true;
        } catch (Exception e) {
        }

        boolean root = false;
        root = runCommand("/system/xbin/which su");
        if (root)
            return root;
        root = runCommand("/system/bin/which su");
        if (root)
            return root;
        root = runCommand("which su");

        return root;
    }

    public static String getSimSerialNumber() {
        String simSerial = "";
        try {
            // Same rule as getCarrierName: no recorded connection, a thrown exception or a null
            // serial all give an empty string.
            if (networkConnected) {
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                simSerial = tm.getSimSerialNumber();
            }
        } catch (Exception ex) {
        }

        if (simSerial == null) {
            simSerial = "";
        }
        return simSerial;
    }

    /**
     * Return the ANDROID_ID, hashed, used to uniquely identify devices in App
     *
     * @return String hashed ANDROID_ID
     */
    public static String getHashedAndroidId() {
        String AND_ID = Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The raw value is passed to HashUtil as read, with no emptiness check.
        return HashUtil.hash(AND_ID);
    }

    /**
     * Get the advertising id; if one isn't available, return the raw ANDROID_ID,
     * or an empty string when that is missing too.
     *
     * @return String the user's device id.
     */
    public static String getDeviceUniqueId() {
        String deviceId = AdvertisingIdHelper.getAdId();
        // Unlike getUniqueId, the fallback here is unhashed.
        return TextUtils.isEmpty(deviceId) ? getRawAndroidId() : deviceId;
    }

    public static String getRawAndroidId() {
        String deviceId = Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Turns null and empty alike into an empty string.
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public static boolean isDeviceCompromised() {
        // The first positive check short-circuits the rest, so only its event is sent. Proxy use
        // and root are not part of this test.
        if (isTaintTracked() || isMonkeyRunning() || isEmulator() || isVpnConnected()) {
            return true;
        }
        return false;
    }

    public static String getImei() {
        String result = "";
        // From Android M the permission is checked at run time, and without READ_PHONE_STATE the
        // result stays an empty string. Below M the call is made without a check, since
        // permissions there are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                result = telephonyManager.getDeviceId();
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getDeviceId();
        }
        return result;
    }

    public static float roundToTwoDecimals(float value) {
        // Values above 10 round to whole numbers, and the rest round to two decimals. For example,
        // 12.7 gives 13.0, while 3.14159 becomes 314.159, rounds to 314 and divides back to 3.14.
        // The comparison is strict, so 10.0 keeps two decimals.
        return value > 10 ? Math.round(value) : Math.round(value * 100) / 100f;
    }

    public static String getAppVersionName() throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException to the caller instead of supplying a default.
        return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
    }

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

		// Only the five exact bucket values are named. Any other density, such as 120 or 420 dpi,
		// stays "Unknown".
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

		// Masking keeps just the size bits of screenLayout. Extra-large and undefined sizes are
		// not listed, so they return "Unknown".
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
		// Joins language and country with a hyphen, such as "en-US"; a locale with no country
		// gives "en-".
		String twoLetterCountry = Locale.getDefault().getCountry(); // Return
																	// two-letter
																	// ISO-3166
																	// code.
		return String.format("%s-%s", Locale.getDefault().getLanguage(),
				twoLetterCountry);
	}

	public static long getInstallTime(Context context, String packageName) {
		long installTime = 0;
		// Scans every installed package and keeps the install time of the last entry whose name
		// matches; when nothing matches, the result is 0. GET_UNINSTALLED_PACKAGES also lists
		// packages that were removed but kept their data, so those can match too.
		List<PackageInfo> packlist = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PERMISSIONS
						| PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < packlist.size(); i++) {
			PackageInfo pak = packlist.get(i);
			installTime = pak.packageName.equals(packageName) ? pak.firstInstallTime
					: installTime;
		}
		return installTime;
	}
}
