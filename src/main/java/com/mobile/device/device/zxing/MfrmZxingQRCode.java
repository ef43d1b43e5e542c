package com.mobile.device.device.zxing;

import java.util.regex.Pattern;

/**
 * The QR code helpers of the add-device screens: a scanned code that is all digits is a device ID.
 */
public class MfrmZxingQRCode {

	private static final Pattern NUMERIC = Pattern.compile("[0-9]*");

	/** True when the text holds digits only (an empty text counts). */
	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}
}
