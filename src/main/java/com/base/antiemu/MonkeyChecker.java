package com.base.antiemu;

import android.app.ActivityManager;

/**
 * True while the UI is driven by the monkey test tool.
 */
public class MonkeyChecker {

    public static boolean isMonkeyDetected() {
        return ActivityManager.isUserAMonkey();
    }
}
