/*
 * Stand-in for Tencent's self-update SDK (not the real one): the device's network, read from its
 * ConnectivityManager through the context that the SDK's starter hands it.
 */
package com.tencent.tmassistantbase.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class d {
    public enum NetworkType { NONE, WIFI, MOBILE, OTHER }

    public static Context context;

    /** Whether the device is on Wi-Fi. */
    public static boolean c() {
        return e() == NetworkType.WIFI;
    }

    /** The current network type. */
    public static NetworkType e() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return NetworkType.NONE;
        }
        switch (network.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                return NetworkType.OTHER;
        }
    }
}
