package com.mobile.device.device.smartcamera;

import com.mobile.device.device.newsmartcamera.MfrmNewSmartQRCodeController;

/**
 * The smart-camera guide's QR code step: the Wi-Fi's name and password, with the phone's address,
 * made into a code for the camera to read. One screen with the new guide's MfrmNewSmartQRCodeController,
 * which takes the same extras (wlanUser, wlanPassword, localMacAddress, from).
 */
public class MfrmSmartQRCodeCreateController extends MfrmNewSmartQRCodeController {
}
