/*
 * Reuses the base alarm editor on the cry detection route and differs only in the presenter it
 * builds, so the title, the switches and the result for the row work as in the base editor.
 */
package com.LorsaLix.alarmsetting.view;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMCryDetectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

/**
 * The cry detection alarm's editor.
 */
@Route(path = ARouterInterface.P2PV3DCM_ACTIVITY_CRYDETECTIONALARM_AND_MESSAGESETTING)
public class P2PV3DCMCryDetectionAlarmAndMessageSettingActivity extends P2PV3DCMOtherAlarmAndMessageSettingActivity implements P2PV3DCMCryDetectionAlarmAndMessageSettingContract.CryDetectionAlarmView {

    @Override
    protected void initPresenter() {
        // Fills the base presenter field, so the base code drives the cry detection presenter
        // through the base contract.
        presenter = new P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter(this);
    }

    // Not reached: the editor takes the alarm's state from the row that opened it.
    @Override
    public void onCryDetectionAlarmStateSuccess(CGICarDetectionCapBean cgiCarDetectionCapBean) {
    }
}
