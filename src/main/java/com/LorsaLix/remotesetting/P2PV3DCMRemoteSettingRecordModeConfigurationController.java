package com.LorsaLix.remotesetting;

import com.torreZa.remotesetting.MfrmRemoteSettingRecordModeConfigurationController;

/**
 * Record mode of one channel of a P2P V3 device: the module's record plan screen.
 */
public class P2PV3DCMRemoteSettingRecordModeConfigurationController extends MfrmRemoteSettingRecordModeConfigurationController {
}
