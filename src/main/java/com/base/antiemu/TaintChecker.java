/*
 * Runs three independent probes, each turning a lookup failure into false: an installed package by
 * name, a class loaded by name, and a declared field on FileDescriptor. Only the specific
 * not-found exception is caught, so any other failure reaches the caller.
 */
package com.base.antiemu;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Detects TaintDroid's taint-tracking: its package, its framework class, or the taint field it adds
 * to FileDescriptor.
 */
public class TaintChecker {

    public static boolean hasTaintPackage(Context context) {
        try {
            context.getPackageManager().getPackageInfo("org.appanalysis", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasTaintClass() {
        try {
            Class.forName("dalvik.system.Taint");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean hasTaintMember() {
        try {
            // getDeclaredField sees only fields FileDescriptor itself declares, not inherited
            // ones.
            java.io.FileDescriptor.class.getDeclaredField("name");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
