/*
 * Declares the SIM management contract: the presenter binds a device by id and requests SIM data
 * for a channel, and the view receives either the SIM list or a failure callback.
 */
package com.LorsaLix.simmanage.contract;

import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public interface P2PV3DCMSIMManageContract {
    interface P2PV3DCMSIMManagePresenter extends ImpBasePresenter {
        void getEasyDevice(String id);

        void getDeviceSimInfo(int channelNo);
    }

    interface P2PV3DCMSIMManageView extends ImpBaseView {
        void showToastMsg(String msg);

        /**
         * 更新sim卡信息
         */
        void refreshSIMInfo(ArrayList<DeviceSIMCardInfo> simCardInfoList);

        /**
         * 获取sim卡信息失败
         */
        void refreshError();
    }

    /**
     * Declares no methods.
     */
    interface P2PV3DCMSIMManageModel {
    }
}
