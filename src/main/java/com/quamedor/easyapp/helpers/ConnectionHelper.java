/*
 * Keeps the device's network state in static fields shared by all callers. checkConnection reads
 * the active network and sets them, and the getters only return what the last call saw. Until the
 * first call, everything reads as not connected.
 */
package com.quamedor.easyapp.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state as last checked. Every framework screen checks it when it opens and whenever
 * the network changes.
 */
public class ConnectionHelper {
    public static boolean mobileConnected = false;
    public static boolean wifiConnected = false;
    private static boolean connected = false;

    public static void checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        connected = info != null && info.isConnected();
        // Both type flags require connected, so a network of any other type leaves them false
        // while isConnected is true.
        mobileConnected = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
        wifiConnected = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnected() {
        return connected;
    }
}
