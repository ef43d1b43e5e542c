package com.mobile.device.device.newsmartcamera;

import com.mobile.device.device.smartcamera.MfrmSmartWIFISelectGuideController;

/**
 * The new smart-camera guide's choice of the Wi-Fi and its password: the same screen as the
 * smart-camera guide's MfrmSmartWIFISelectGuideController (extras from, searchType, barCode), whose
 * QR code step is the new guide's MfrmNewSmartQRCodeController.
 */
public class MfrmNewSmartWIFISelectController extends MfrmSmartWIFISelectGuideController {

    @Override
    protected Class<?> qrCodeStep() {
        return MfrmNewSmartQRCodeController.class;
    }
}
