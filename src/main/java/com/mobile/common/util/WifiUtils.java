package com.mobile.common.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: the network it is connected to, its address there, and the last scan.
 */
public class WifiUtils {
	private final WifiManager wifiManager;

	public WifiUtils(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private WifiInfo connectionInfo() {
		return wifiManager == null ? null : wifiManager.getConnectionInfo();
	}

	/** The SSID of the connected network as Android gives it (often in quotes), or "" when none. */
	public String getConnectedSSID() {
		WifiInfo info = connectionInfo();
		if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
			return "";
		}
		return info.getSSID();
	}

	/** The networks of the last scan; an empty list when there is none. */
	public List<ScanResult> getScanResults() {
		List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
		return results == null ? new ArrayList<ScanResult>() : results;
	}

	/** The phone's IPv4 address on the Wi-Fi network, dotted ("192.168.1.20"); "0.0.0.0" when none. */
	public String getIPString() {
		WifiInfo info = connectionInfo();
		int ip = info == null ? 0 : info.getIpAddress();
		// WifiInfo gives the address with its first byte lowest.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
