/*
 * Offers independent static probes, each answering true or false on its own and leaving the
 * combining to callers. The telephony probes fetch one value through telephonyValue and compare it
 * with a known list in matches. The file probes only test whether a path exists. hasQEmuDrivers
 * reads file contents, and hasEmulatorBuild compares Build constants. No probe keeps state, so
 * they can be called in any order and repeated.
 */
package com.base.antiemu;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Emulator checks on telephony values, qemu files and pipes, and the build properties. A value
 * that can't be read (no permission, no telephony) counts as not known.
 */
public class FindEmulator {

    private static final String[] KNOWN_PHONE_NUMBERS = {"15555215554", "15555215556", "15555215558", "15555215560",
            "15555215562", "15555215564", "15555215566", "15555215568", "15555215570", "15555215572", "15555215574",
            "15555215576", "15555215578", "15555215580", "15555215582", "15555215584"};
    private static final String[] KNOWN_DEVICE_IDS = {"000000000000000", "e21833235b6eef10", "012345678912345"};
    private static final String[] KNOWN_IMSI_IDS = {"310260000000000"};
    private static final String[] KNOWN_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] KNOWN_QEMU_FILES = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
            "/system/bin/qemu-props"};
    private static final String[] KNOWN_GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    private static final String[] KNOWN_QEMU_DRIVERS = {"goldfish"};

    public static boolean hasKnownDeviceId(Context context) {
        return matches(telephonyValue(context, 0), KNOWN_DEVICE_IDS);
    }

    public static boolean hasKnownImsi(Context context) {
        return matches(telephonyValue(context, 1), KNOWN_IMSI_IDS);
    }

    public static boolean hasKnownPhoneNumber(Context context) {
        return matches(telephonyValue(context, 2), KNOWN_PHONE_NUMBERS);
    }

    public static boolean isOperatorNameAndroid(Context context) {
        // equalsIgnoreCase returns false for a null argument, so an unreadable operator name
        // counts as a miss.
        return "android".equalsIgnoreCase(telephonyValue(context, 3));
    }

    public static boolean hasPipes() {
        return anyExists(KNOWN_PIPES);
    }

    public static boolean hasQEmuFiles() {
        return anyExists(KNOWN_QEMU_FILES);
    }

    public static boolean hasGenyFiles() {
        return anyExists(KNOWN_GENY_FILES);
    }

    /**
     * Looks for the emulator's tty drivers in /proc/tty/drivers.
     */
    public static boolean hasQEmuDrivers() {
        // Both /proc/tty/drivers and /proc/cpuinfo are searched, and a hit in either returns true
        // at once; a file that can't be read is skipped.
        for (String path : new String[]{"/proc/tty/drivers", "/proc/cpuinfo"}) {
            File file = new File(path);
            if (file.canRead()) {
                try {
                    // The bytes are decoded with the platform default charset, which is enough for
                    // a plain substring search.
                    String content = new String(java.nio.file.Files.readAllBytes(file.toPath()));
                    for (String driver : KNOWN_QEMU_DRIVERS) {
                        if (content.contains(driver)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // unreadable: not known
                }
            }
        }
        return false;
    }

    public static boolean hasEmulatorBuild() {
        // Any single matching property is enough; each comparison is exact and case-sensitive, so
        // "Generic" would not match "generic".
        return "unknown".equals(Build.BOARD) || "generic".equals(Build.DEVICE) || "generic".equals(Build.BRAND)
                || "sdk".equals(Build.MODEL) || "sdk".equals(Build.PRODUCT) || "goldfish".equals(Build.HARDWARE);
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    private static String telephonyValue(Context context, int which) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (which) {
                case 0:
                    return manager.getDeviceId();
                case 1:
                    return manager.getSubscriberId();
                case 2:
                    return manager.getLine1Number();
                default:
                    return manager.getNetworkOperatorName();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null value is a miss; otherwise case is ignored, so "E21833235B6EEF10" still matches the
     * listed device id.
     */
    private static boolean matches(String value, String[] known) {
        if (value == null) {
            return false;
        }
        for (String item : known) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            // The first existing path stops the search; an empty array gives false.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
