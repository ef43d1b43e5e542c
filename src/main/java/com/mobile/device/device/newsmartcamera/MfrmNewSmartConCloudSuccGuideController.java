package com.mobile.device.device.newsmartcamera;

import com.mobile.device.device.smartcamera.MfrmSmartConCloudSuccGuideController;

/**
 * The new smart-camera guide's wait for the camera after its QR code was shown: the same screen as
 * the smart-camera guide's MfrmSmartConCloudSuccGuideController (same extras: wlanUser, wlanPassword,
 * localMacAddress, searchType, from, ip, uuid); a camera not found opens the new guide's
 * MfrmNewSmartSearchDevFailViewController.
 */
public class MfrmNewSmartConCloudSuccGuideController extends MfrmSmartConCloudSuccGuideController {

    @Override
    protected Class<?> searchFailStep() {
        return MfrmNewSmartSearchDevFailViewController.class;
    }
}
