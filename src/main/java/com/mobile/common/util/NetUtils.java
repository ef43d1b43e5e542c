/*
 * Reports the phone's network from the ConnectivityManager's active network. When there is no
 * context, service or active network, active() returns null and every check then reports no
 * network.
 */
package com.mobile.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network state.
 */
public class NetUtils {

	/** No network. */
	public static final int NET_NONE = 0;
	/** Wi-Fi. */
	public static final int NET_WIFI = 1;
	/** A mobile network. */
	public static final int NET_MOBILE = 2;

	private static NetworkInfo active(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = active(context);
		// Checks only the type, so a Wi-Fi that is still connecting counts here. isWifiConn also
		// requires that it is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiConn(Context context) {
		return isConnected(context) && isWifi(context);
	}

	/** {@link #NET_NONE}, {@link #NET_WIFI} or {@link #NET_MOBILE}. */
	public static int getAPNType(Context context) {
		NetworkInfo info = active(context);
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		// Any connected network that is not Wi-Fi, Ethernet for example, is reported as
		// NET_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}
}
