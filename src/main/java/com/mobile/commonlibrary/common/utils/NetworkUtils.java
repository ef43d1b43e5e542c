package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's network, and listeners told when it changes (through the served utility).
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    public static boolean isConnected(Context context) {
        return NetUtils.isConnected(context);
    }

    /** The served listener that stands for each registered listener, so it can be unregistered. */
    private static final Map<OnNetworkStatusChangedListener, com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener> registered = new HashMap<>();

    public static void registerNetworkStatusChangedListener(final OnNetworkStatusChangedListener listener, Context context) {
        com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener served = new com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
                listener.onDisconnected();
            }

            @Override
            public void onConnected(com.blankj.utilcode.util.NetworkUtils.NetworkType networkType) {
                listener.onConnected(networkType == com.blankj.utilcode.util.NetworkUtils.NetworkType.NETWORK_WIFI ? NetworkType.NETWORK_WIFI
                        : networkType == com.blankj.utilcode.util.NetworkUtils.NetworkType.NETWORK_NO ? NetworkType.NETWORK_NO : NetworkType.NETWORK_MOBILE);
            }
        };
        // A listener registered again replaces its earlier registration.
        unregisterNetworkStatusChangedListener(listener);
        registered.put(listener, served);
        com.blankj.utilcode.util.NetworkUtils.registerNetworkStatusChangedListener(served);
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        com.blankj.utilcode.util.NetworkUtils.unregisterNetworkStatusChangedListener(registered.remove(listener));
    }
}
