/*
 * Answers connectivity questions using a ConnectivityManager fetched through the application
 * context on every call, with nothing cached. A missing NetworkInfo counts as not connected, both
 * for the active network and for a requested connection type.
 */
package com.miribex.control.kidgy.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miribex.control.kidgy.KidgyApp;

public class NetworkUtils {

    public static boolean hasInternetConnection() {
        NetworkInfo activeNetwork = getConnectivityManager().getActiveNetworkInfo();
        // No active network returns false rather than failing.
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    public static boolean wifiConnected() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public static boolean mobileConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(int connectionType) {
        NetworkInfo networkInfo = getConnectivityManager().getNetworkInfo(connectionType);
        return networkInfo != null && networkInfo.isConnected();
    }

    private static ConnectivityManager getConnectivityManager() {
        Context context = KidgyApp.getCommonComponent().getContext();
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
