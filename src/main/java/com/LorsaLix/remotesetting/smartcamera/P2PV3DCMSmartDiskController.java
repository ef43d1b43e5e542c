package com.LorsaLix.remotesetting.smartcamera;

import com.torreZa.remotesetting.smartcamera.RsMfrmSmartDiskController;

/**
 * The storage card of a P2P V3 device: the module's card screen.
 */
public class P2PV3DCMSmartDiskController extends RsMfrmSmartDiskController {
}
