/*
 * Loads a device's SIM card list for one channel and hands it to the view, filling in a missing
 * operator ID and ICCID from the device's cached SIM list. getEasyDevice must run first to set the
 * device handle. getDeviceSimInfo then shows a progress dialog, issues the asynchronous request
 * and, in the callback, delivers either the merged list or a failure. onDetach clears the view,
 * and every callback checks for that before touching it.
 */
package com.LorsaLix.simmanage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.simmanage.contract.P2PV3DCMSIMManageContract;
import com.LorsaLix.simmanage.model.P2PV3DCMDeviceSIMManageModel;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 设备SIM管理界面 Presenter
 */
public class P2PV3DCMDeviceSIMManagePresenter implements P2PV3DCMSIMManageContract.P2PV3DCMSIMManagePresenter {

    private Context mContext;
    private P2PV3DCMSIMManageContract.P2PV3DCMSIMManageView mView;
    private P2PV3DCMSIMManageContract.P2PV3DCMSIMManageModel model;

    /**
     * Null until getEasyDevice resolves it; getDeviceSimInfo does nothing while it is null.
     */
    private TDEasyDevice easyDevice;
    private String hostId;

    public P2PV3DCMDeviceSIMManagePresenter(Context context, P2PV3DCMSIMManageContract.P2PV3DCMSIMManageView loginView) {
        mView = loginView;
        mContext = context;
        model = new P2PV3DCMDeviceSIMManageModel();
    }

    @Override
    public void onDetach() {
        mView = null;
        model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * 获取easyDevice
     */
    @Override
    public void getEasyDevice(String id) {
        this.hostId = id;
        easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
    }

    @Override
    public void getDeviceSimInfo(int channelNo) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        // Read before the request is issued, so the callback merges against the list returned at
        // this point.
        final ArrayList<DeviceSIMCardInfo> deviceCacheSimList = easyDevice.getDeviceSimList();
        mView.showMyProgressDialog();
        easyDevice.getDeviceSimInfo(channelNo, new TDSDKListener.TDGetSIMInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<DeviceSIMCardInfo> mSimList) {
                // The view may have been detached while the request was pending.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                if (deviceCacheSimList != null && deviceCacheSimList.size() > 0) {
                    // With no fresh list, the cached list is shown instead; if the cache is empty
                    // as well, a null list reaches the view.
                    if (mSimList == null) {
                        mSimList = deviceCacheSimList;
                    } else {
                        for (DeviceSIMCardInfo simCardInfo : mSimList) {// 比对补齐运营商id和iccid
                            // Only type-1 cards missing either field are filled, and both fields
                            // come from the first cached type-1 card that has both. For example, a
                            // fresh card with its operator ID set but an empty ICCID gets the
                            // cached pair, which also overwrites its own operator ID.
                            if (simCardInfo.getCardType() == 1
                                    && (TextUtils.isEmpty(simCardInfo.getOperatorID()) || TextUtils.isEmpty(simCardInfo.getICCID()))) {
                                for (DeviceSIMCardInfo cacheCardInfo : deviceCacheSimList) {
                                    if (cacheCardInfo != null && cacheCardInfo.getCardType() == 1
                                            && !TextUtils.isEmpty(cacheCardInfo.getOperatorID())
                                            && !TextUtils.isEmpty(cacheCardInfo.getICCID())) {
                                        simCardInfo.setOperatorID(cacheCardInfo.getOperatorID());
                                        simCardInfo.setICCID(cacheCardInfo.getICCID());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                mView.refreshSIMInfo(mSimList);
            }

            @Override
            public void onError(int error) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // The error code is not shown; the user gets a generic load-failed toast and the
                // view switches to its failure layout.
                mView.hiddenProgressDialog();
                mView.showToastMsg(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
                mView.refreshError();
            }
        });
    }
}
