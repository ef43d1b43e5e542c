package com.LorsaLix.alarmsetting.presenter;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMCryDetectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;

/**
 * The cry detection editor's presenter: the alarm and its push as in the other alarms' editor.
 */
public class P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter extends P2PV3DCMOtherAlarmAndMessageSettingPresenter implements P2PV3DCMCryDetectionAlarmAndMessageSettingContract.CryDetectionAlarmPresenter {

    public P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter(P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView view) {
        super(view);
    }

    // Not reached: the editor takes the alarm's state from the row that opened it.
    @Override
    public void getCryDetectionAlarmState(int channel) {
    }
}
