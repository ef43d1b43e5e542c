package com.mobile.commonlibrary.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Wi-Fi: the network joined, joining a device's hotspot, and binding the app's traffic to it.
 */
public class WifiSupportUtil {
    private static Network wifiNetwork;
    private static ConnectivityManager.NetworkCallback wifiCallback;

    public interface CallBack {
        void connnectResult(boolean result);
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isOpenWifi(Context context) {
        WifiManager wm = wifi(context);
        return wm != null && wm.isWifiEnabled();
    }

    /** Whether the app may read and join Wi-Fi networks (it needs the location permission). */
    public static boolean applicationAuthority(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The name of the Wi-Fi joined, without quotes; empty when none. */
    public static String getWIFIName(Context context) {
        WifiManager wm = wifi(context);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /** Whether the Wi-Fi joined is the one named. */
    public static boolean isEffective(String ssid, Context context) {
        return ssid != null && ssid.equals(getWIFIName(context));
    }

    /** The saved network of a name; null when there is none. */
    @SuppressWarnings("deprecation")
    public static WifiConfiguration isExsits(String ssid, Context context) {
        WifiManager wm = wifi(context);
        if (wm == null || !applicationAuthority(context)) {
            return null;
        }
        List<WifiConfiguration> configs = wm.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /** Whether the network the app uses reaches the internet. */
    public static boolean isCurrentNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /** Joins a hotspot (a device's own Wi-Fi) by name and password; tells whether it worked. */
    public static void connectWifiApByNameAndPwd(Context context, String ssid, String password, CallBack callBack) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            callBack.connnectResult(isEffective(ssid, context));
            return;
        }
        WifiNetworkSpecifier.Builder spec = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        if (password != null && !password.isEmpty()) {
            spec.setWpa2Passphrase(password);
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(spec.build()).build();
        if (wifiCallback != null) {
            try {
                cm.unregisterNetworkCallback(wifiCallback);
            } catch (IllegalArgumentException ignored) {
                // already released by the system
            }
            wifiCallback = null;
        }
        wifiCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                wifiNetwork = network;
                callBack.connnectResult(true);
            }

            @Override
            public void onUnavailable() {
                callBack.connnectResult(false);
            }
        };
        cm.requestNetwork(request, wifiCallback);
    }

    /** Sends the app's traffic through the Wi-Fi joined (a hotspot has no internet). */
    public static void bindWIFIToNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && wifiNetwork != null) {
            cm.bindProcessToNetwork(wifiNetwork);
        }
    }
}
