/*
 * setEasyDevice must come first: it stores the host id and the SDK device used by the work-mode,
 * timed wake-up, ability and battery calls, which return without effect while that device is null.
 * getDevSupportAbility instead looks up a device from the id it is given. Wake checks and wake
 * requests go straight to the wake manager. An ability answer with the timed-wake bit set chains
 * into getDevTimedWakeupParam. onDetach nulls the view, after which the device calls and their
 * pending answers do nothing.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMPowerAndModeManagerViewContract;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;

/**
 * Reads and sets a battery device's power modes for the power and mode screen: the modes it
 * offers, the current mode, its battery, its PIR and timed wake-up abilities and the wake-up
 * interval. Each answer goes to the view while it is attached.
 */
public class P2PV3DCMPowerAndModeManagerViewPresenter implements P2PV3DCMPowerAndModeManagerViewContract.presenter {

    /** PIR detection and timed wake-up bits of the device's ability answer. */
    private static final int ABILITY_PIR = 1;
    /**
     * Ability 3 means both PIR and timed wake-up, 2 timed wake-up only, and 1 PIR only.
     */
    private static final int ABILITY_TIMED_WAKE = 2;

    private Context context;
    private P2PV3DCMPowerAndModeManagerViewContract.view view;
    /**
     * Null before setEasyDevice, or when the SDK has no device for the id.
     */
    private TDEasyDevice easyDevice;
    /**
     * Used only to tag the battery event built in getDevCurrentPower.
     */
    private String hostId;

    public P2PV3DCMPowerAndModeManagerViewPresenter(Context context, P2PV3DCMPowerAndModeManagerViewContract.view view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public boolean isNeedCheckWake(String deviceId) {
        return P2PV3DCMWakeManager.isNeedWake(deviceId);
    }

    @Override
    public void wakeDevice(String deviceId, P2PV3DCMWakeManager.WakeCallback callback) {
        P2PV3DCMWakeManager.wake(deviceId, callback);
    }

    @Override
    public String getLowPowerWorn(String deviceId) {
        // deviceId is not used; the same warning text comes back for any id.
        return BCLStringUtils.getString(R.string.p2pv3_dcm_low_power_worn);
    }

    @Override
    public void setEasyDevice(String uid) {
        hostId = uid;
        // The uid is stored even when the lookup yields null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(uid);
    }

    @Override
    public void getDevSupportAbility(String deviceId, int type) {
        // This is looked up from deviceId, not taken from the stored easyDevice.
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (device == null || !isViewAttach()) {
            BCLLog.e("device == null");
            return;
        }
        device.isSupportLowPowerProtectAbility(type, new TDSDKListener.TDGetLowPowerDeviceSupportCallBack() {
            @Override
            public void onSuccess(LowPowerDeviceSupportMode mode) {
                if (isViewAttach()) {
                    view.setSupportPowerMode(mode);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttach()) {
                    // Any error code shows the same "not supported" message.
                    view.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_not_support_config_tip));
                }
            }
        });
    }

    @Override
    public void getCurrentWorkMode() {
        if (easyDevice == null || !isViewAttach()) {
            return;
        }
        easyDevice.getDeviceCurrentWorkMode(new TDSDKListener.TDGetDevWorkModeCallback() {
            @Override
            public void onSuccess(CGIDeviceWorkModeBean bean) {
                if (isViewAttach()) {
                    view.refreshDeviceWorkModeDisplay(bean);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttach()) {
                    view.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_current_work_mode_error));
                }
            }
        });
    }

    @Override
    public void setCurrentWorkMode(final CGIDeviceWorkModeBean bean) {
        // A null bean returns without a message or dialog.
        if (easyDevice == null || bean == null || !isViewAttach()) {
            return;
        }
        // Both callbacks hide the dialog, but only while the view is attached.
        view.showMyProgressDialog();
        easyDevice.setDeviceCurrentWorkMode(bean, new TDSDKListener.TDSetDevConfigCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttach()) {
                    view.hiddenProgressDialog();
                    // The display is refreshed from the bean that was sent, not read back from the
                    // device.
                    view.refreshDeviceWorkModeDisplay(bean);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttach()) {
                    view.hiddenProgressDialog();
                    view.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_work_mode_fail) + "(" + errorCode + ")");
                }
            }
        });
    }

    @Override
    public void getDevTimedWakeupParam(int type) {
        if (easyDevice == null || !isViewAttach()) {
            return;
        }
        easyDevice.getDevTimedWakeupParam(type, new TDSDKListener.TDGetDevTimedWakeupCallback() {
            @Override
            public void onSuccess(CGIDeviceTimedWakeupValueBean bean) {
                if (isViewAttach()) {
                    view.updateDeviceTimedWakeupParamDisplay(bean);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttach()) {
                    // An error passes null so the view can show no interval.
                    view.updateDeviceTimedWakeupParamDisplay(null);
                }
            }
        });
    }

    @Override
    public void setDevTimedWakeupParam(int type, final int value) {
        if (easyDevice == null || !isViewAttach()) {
            return;
        }
        view.showMyProgressDialog();
        easyDevice.setDevTimedWakeupParam(type, value, new TDSDKListener.TDSetDevConfigCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttach()) {
                    view.hiddenProgressDialog();
                    // The value that was sent is echoed back as the new setting.
                    view.onSetDevTimedWakeupParamSuccess(value);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttach()) {
                    view.hiddenProgressDialog();
                    // The same failure text as for the work mode is used here.
                    view.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_work_mode_fail) + "(" + errorCode + ")");
                }
            }
        });
    }

    @Override
    public void getDevIsSupportPirAndTimedWakeDetectionAbility(final int type) {
        if (easyDevice == null || !isViewAttach()) {
            return;
        }
        easyDevice.getPirAndTimedWakeAbility(type, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int ability) {
                if (!isViewAttach()) {
                    return;
                }
                // With ability 2, timedWake is true and PIR is false.
                boolean timedWake = (ability & ABILITY_TIMED_WAKE) != 0;
                view.setDevPirOrTimedWakeupDisplay((ability & ABILITY_PIR) != 0, timedWake);
                if (timedWake) {
                    // The interval is fetched with the same type only when timed wake-up is
                    // supported.
                    getDevTimedWakeupParam(type);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isViewAttach()) {
                    // An error is shown as neither ability being supported.
                    view.setDevPirOrTimedWakeupDisplay(false, false);
                }
            }
        });
    }

    @Override
    public void getDevCurrentPower() {
        if (easyDevice == null || !isViewAttach()) {
            return;
        }
        // The state and level are read from the device object at once; no request or callback is
        // involved.
        view.initDevPower(new BatteryLevelChangeEvent(hostId, easyDevice.getBatteryState(), easyDevice.getBatteryLevel()));
    }

    @Override
    public void onDetach() {
        // After this, answers that are still pending find no view and do nothing.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }
}
