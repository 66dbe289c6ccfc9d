/*
 * Reads the local IPv4 address and whether the active connection is Wi-Fi or mobile. Each answer
 * is read fresh on every call, with nothing cached.
 */
package com.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The device's network state, as sent with the offerwall device data.
 */
public class NetworkUtils {

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration becomes an empty list, so a device with no interfaces falls
            // through to the empty-string result.
            for (NetworkInterface nif : interfaces == null ? new ArrayList<NetworkInterface>() : Collections.list(interfaces)) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // Interfaces are checked in enumeration order, so with both Wi-Fi and
                        // mobile up the result is whichever the system lists first.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // Only SocketException is caught; it is logged and the method still returns the empty
            // string.
            FkLog.error("getIpAddress: " + e);
        }
        return "";
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only the active network counts: with Wi-Fi active, isMobileConnected is false even if
        // mobile data is also available.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
