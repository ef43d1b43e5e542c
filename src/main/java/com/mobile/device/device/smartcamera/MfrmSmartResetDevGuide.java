package com.mobile.device.device.smartcamera;

import com.mobile.device.device.newsmartcamera.MfrmNewSmartResetViewController;

/**
 * The smart-camera guide's reset steps, opened from the failed search: the same screen as the new
 * guide's MfrmNewSmartResetViewController.
 */
public class MfrmSmartResetDevGuide extends MfrmNewSmartResetViewController {
}
