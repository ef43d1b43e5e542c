package com.LorsaLix.remotesetting;

import com.torreZa.remotesetting.MfrmRemoteSettingRecordParamConfigurationController;

/**
 * Record parameters of one channel of a P2P V3 device: the module's record parameter screen.
 */
public class P2PV3DCMRecordParamConfigurationController extends MfrmRemoteSettingRecordParamConfigurationController {
}
