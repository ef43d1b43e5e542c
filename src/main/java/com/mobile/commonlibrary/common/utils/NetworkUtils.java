package com.mobile.commonlibrary.common.utils;

import android.content.Context;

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

    public static void registerNetworkStatusChangedListener(final OnNetworkStatusChangedListener listener, Context context) {
        com.blankj.utilcode.util.NetworkUtils.registerNetworkStatusChangedListener(new com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
                listener.onDisconnected();
            }

            @Override
            public void onConnected(com.blankj.utilcode.util.NetworkUtils.NetworkType networkType) {
                listener.onConnected(networkType == com.blankj.utilcode.util.NetworkUtils.NetworkType.NETWORK_WIFI ? NetworkType.NETWORK_WIFI
                        : networkType == com.blankj.utilcode.util.NetworkUtils.NetworkType.NETWORK_NO ? NetworkType.NETWORK_NO : NetworkType.NETWORK_MOBILE);
            }
        });
    }
}
