package com.base.config;

public class AppConstants {

    public static final String APP_PACKAGE = "com.tellevio.main";
    public static final String KEY_PREFIX = "tellevio";
    public static final String KEY_SUFFIX = "_ad";
    /**
     * Prefix of the gift server's user id before a profile exists: prefix + "_" + Parse objectId.
     */
    public static final String userIdPrefix = "tellevio";
    public static int screenWidth;
}
