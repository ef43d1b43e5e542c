/*
 * Works out whether a device channel supports exactly one alarm type, opens the matching alarm
 * settings page, and reads or writes the P2P offline alarm switch. Control runs
 * isOnlySupportOneAlarm, then getActiveStrategyEnable, then channelEnableGetConfig, then either
 * setCannelsData directly (single-channel host) or setChannelIntel and then setCannelsData, which
 * trims the alarm list and answers the stored IsOnlySupportOneAlarm listener. The shared state is
 * mEasyDevice, looked up again from the host id by each entry method, and isSupportStrategy, which
 * must be set before the list is trimmed. Every failure path answers the listener through
 * onGetFailed.
 */
package com.torreZa.ipcconfig.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.alarmsetting.manager.AlarmEnableManager;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * isViewAttach only checks that view is non-null, and onDetach does nothing, so every callback
 * guard passes for as long as this object holds the activity.
 */
public class DCMAlarmEnablesManager implements ImpBasePresenter {

    /**
     * These values are compared with AlarmEnable.getType(); jumpToAlarmSettingPage adds 1 to them
     * to pick a page, so motion 0 becomes 1, lost 1 becomes 2 and intel 3 becomes 4.
     */
    private static final int TYPE_MOTION_ALARM = 0;
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_COVER_ALARM = 2;
    private static final int TYPE_INTEL_ALARM = 3;

    private Context context;
    private BaseActivity view;
    /**
     * Written by getActiveStrategyEnable before channelEnableGetConfig runs and read later in
     * setCannelsData; when it is true, intel alarm entries are removed from the requested channel.
     */
    private boolean isSupportStrategy;
    /**
     * Set by isOnlySupportOneAlarm; while it is null, setCannelsData only trims the lists and
     * onGetFailed reports nothing.
     */
    IsOnlySupportOneAlarm isOnlySupportOneAlarmListener;

    public DCMAlarmEnablesManager(Context context, BaseActivity view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Reassigned on every entry from the host id, and the asynchronous callbacks read this field
     * rather than a local, so a later call for another host changes the device an older callback
     * uses.
     */
    TDEasyDevice mEasyDevice;

    /**
     * 判断当前通道是否仅支持一种告警类型
     */
    public void isOnlySupportOneAlarm(final Host host, final int channelNum, final IsOnlySupportOneAlarm listener) {
        // A null host only shows a toast here; the listener is not stored and is never called.
        if (host == null) {
            BCLLog.e("host == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_not_support));
            return;
        }
        this.isOnlySupportOneAlarmListener = listener;
        // Only ALI and P2PPRO connection types go on to query the device; any other type gets the
        // negative answer straight away.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            getActiveStrategyEnable(host, channelNum);
        } else {
            onGetFailed();
        }
    }


    /**
     * 获取主动策略开关，然后获取通道告警使能配置
     */
    public void getActiveStrategyEnable(final Host host, final int channelNum) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The listener was already stored above, so an early return here leaves it without any
        // answer.
        if (!isViewAttach()) {
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            onGetFailed();
            return;
        }

        //Device without CGI ability: no active strategy
        if (!mEasyDevice.getSupportCGIAbility()) {
            isSupportStrategy = false;
            channelEnableGetConfig(host, channelNum);
            return;
        }

        // A result of exactly 1 marks strategy support; any other result, or an error, leaves it
        // false. Both paths still go on to fetch the alarm config, so one answer always follows
        // from that stage.
        mEasyDevice.getActiveStrategyEnable(channelNum,
                new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onSuccess(int result) {
                        isSupportStrategy = result == 1 ;
                        channelEnableGetConfig(host, channelNum);
                    }

                    @Override
                    public void onError(int errorCode) {
                        isSupportStrategy = false;
                        channelEnableGetConfig(host, channelNum);
                    }
                });
    }


    private int retryCount = 0;



    /**
     * 获取通道告警使能配置
     */
    public void channelEnableGetConfig(final Host host, final int channelNum) {
        if (!isViewAttach()) {
            return;
        }
        if (host == null) {
            onGetFailed();
            return;
        }
        // Looked up again because this method is public and can be called without
        // getActiveStrategyEnable having run first.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            onGetFailed();
            return;
        }

        // The dialog is hidden in both callbacks, but only after the attach check passes.
        view.showMyProgressDialog();

        AlarmEnableManager.getInstance().getAlarmEnableConfig(context, mEasyDevice, host, channelNum, new GetAlarmEnableCallback() {
            @Override
            public void OnGetAlarmEnableSuccess(List<Channel> channels) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                if (host == null || host.getChannels() == null) {
                    onGetFailed();
                    return;
                }
                // With one channel or none, the intel flag fetched for the first channel is copied
                // onto the host's first channel and the list is trimmed at once. With several
                // channels, setChannelIntel first fetches per-channel intel flags from the channel
                // auth list.
                if (host.getChannels().size() <= 1) {
                    if (!host.getChannels().isEmpty() && host.getChannels().get(0) != null
                            && channels != null && !channels.isEmpty() && channels.get(0) != null) {
                        host.getChannels().get(0).setEnableIntelAlarm(channels.get(0).isEnableIntelAlarm());
                    }
                    setCannelsData(channels, host, channelNum);
                } else {
                    setChannelIntel(channels, host, channelNum);
                }
            }

            @Override
            public void OnGetAlarmEnableFail(int errorID) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                onGetFailed();
            }
        });
    }

    private void setCannelsData(List<Channel> channels, Host host, int channelNum) {
        if (channels == null || host == null || mEasyDevice == null) {
            BCLLog.e("channels == null || host == null || mEasyDevice == null");
            onGetFailed();
            return;
        }

        // Entries with enable -1 are removed from every fetched channel, not only from channelNum.
        // For example, a channel list of motion(enable 1) and cover(enable -1) keeps only motion.
        if (host.isChannelAlarmTypeEnable()) {
            for (int i = 0; i < channels.size(); i++){
                if (channels.get(i) != null && channels.get(i).getLists() != null) {
                    Iterator<AlarmEnable> iterator = channels.get(i).getLists().iterator();
                    while (iterator.hasNext()) {
                        AlarmEnable alarmEnable = iterator.next();
                        if (alarmEnable.getEnable() == -1) {
                            iterator.remove();
                        }
                    }
                }
            }
        }


        // Both filters act only on the channel whose number equals channelNum and remove every
        // entry of the given type.
        if (isSupportStrategy) {
            filterAlarmType(channels, channelNum, TYPE_INTEL_ALARM);
        }

        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            filterAlarmType(channels, channelNum, TYPE_LOST_ALARM);
        }

        // With no listener set, the trimmed lists stay modified but nobody is told the outcome.
        if (isOnlySupportOneAlarmListener != null) {
            Channel currentChannel = findCurrentChannel(channels, channelNum);
            if (currentChannel == null) {
                onGetFailed();
                return;
            }
            List<AlarmEnable> arrayList = currentChannel.getLists();
            boolean isIntelAlarm = currentChannel.isEnableIntelAlarm();
            // Exactly one remaining entry counts as single-alarm; a null list, an empty list or
            // two or more entries all go to onGetFailed. For example, an IP camera listing motion
            // and lost loses lost above, leaves motion alone and answers true with that entry.
            boolean isOnlyOneAlarm = arrayList != null ? arrayList.size() == 1 : false;
            if (isOnlyOneAlarm == true) {

                boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);

                // For a non-binocular IP camera, the P2P push switch is checked and turned on in
                // the background; the listener below is called without waiting for it.
                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !isBinocularDevice) {
                    getAndSetP2PAlarmPushEnable(host);
                }

                AlarmEnable dcmAlarm = arrayList.get(0);
                isOnlySupportOneAlarmListener.getIsOnlySupportOneAlarm(true, isIntelAlarm, dcmAlarm);
            } else {
                onGetFailed();
            }
        }
    }

    public void getAndSetP2PAlarmPushEnable(Host host) {
        if (host == null) {
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            return;
        }
        // Reads the push switch with arguments 0, 0; when it reports off, it writes 1 with the
        // same arguments. Results are only logged or ignored and nothing is reported to the
        // caller.
        mEasyDevice.getP2PAlarmPushEnable(0, 0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean b) {
                if (!isViewAttach()) {
                    return;
                }
                if (!b) {
                    if (mEasyDevice == null) {
                        return;
                    }
                    mEasyDevice.setP2PAlarmPushEnable(0,
                            0,
                            1,
                            new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
                                @Override
                                public void onSuccess() {
                                    BCLLog.e("setP2PAlarmPushEnable onSuccess()");
                                }

                                @Override
                                public void onError(int errorCode) {
                                    BCLLog.e("errorCode=" + errorCode);
                                }
                            });
                }
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    /**
     * Returns the first non-null channel whose getiNum equals channelNum, or null when the list is
     * null, empty or has no match.
     */
    private Channel findCurrentChannel(List<Channel> channels, int channelNum) {
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
            return null;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) == null) {
                continue;
            }
            if (channels.get(i).getiNum() == (channelNum)) {
                return channels.get(i);
            }
        }
        return null;
    }

    /**
     * Removes entries in place through the iterator, so the caller's channel lists lose them; the
     * callers rely on this before counting what is left.
     */
    private void filterAlarmType(List<Channel> channels, int channelNum, int type) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) == null) {
                continue;
            }
            if (channels.get(i).getiNum() == (channelNum)) {
                List<AlarmEnable> arrayList = channels.get(i).getLists();
                if (arrayList != null) {
                    Iterator<AlarmEnable> iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        AlarmEnable alarmEnable = iterator.next();
                        if (alarmEnable.getType() == type) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty or null list hides the dialog and returns without calling setCannelsData, answering
     * the listener through onGetFailed.
     */
    private void setChannelIntel(final List<Channel> channels, final Host host, final int channelNum) {
        if (channels == null || 0 == channels.size()) {
            view.hiddenProgressDialog();
            onGetFailed();
            return;
        }
        view.showMyProgressDialog();
        // Each auth entry sets the intel flag on every fetched channel with the same number;
        // channels with no matching entry keep the flag they already had. On error the trimming
        // still runs with the existing flags.
        mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> tdChannelAuths) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                for (int i = 0; i < tdChannelAuths.size(); i++) {
                    for (int j = 0; j < channels.size(); j++) {
                        if (tdChannelAuths.get(i).getiNum() == channels.get(j).getiNum()) {
                            channels.get(j).setEnableIntelAlarm(tdChannelAuths.get(i).isEnableIntelAlarm());
                        }
                    }
                }
                setCannelsData(channels, host, channelNum);
            }

            @Override
            public void onError(int i) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                setCannelsData(channels, host, channelNum);
                BCLLog.d("errorCode = " + i);

            }
        });
    }

    /**
     * The one negative signal: not single-alarm, no intel, no entry. It is sent only when a
     * listener is stored.
     */
    private void onGetFailed() {
        if (isOnlySupportOneAlarmListener != null) {
            isOnlySupportOneAlarmListener.getIsOnlySupportOneAlarm(false, false, null);
        }
    }

    public void jumpToAlarmSettingPage(Activity context, Host host, int channelNo, AlarmEnable alarmEnable, boolean enableIntel) {
        // Shifts the zero-based alarm type up by one: motion 0 gives 1, lost 1 gives 2, cover 2
        // gives 3 and intel 3 gives 4. Type 3 matches no branch below, so nothing opens for it.
        int type = alarmEnable.getType() + 1;
        // The shared-without-permission check comes first and takes any type. After it, motion
        // goes to the smart page when intel is enabled and to the motion page otherwise, while
        // lost and intel go to the other-alarm page. Every route uses request code 100.
        if (isShareNoPermissionDevice(host, channelNo)) {
            ARouter.getInstance().build("/torreza/DCMShareAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", alarmEnable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", enableIntel)
                    .withSerializable("alarmEnable", alarmEnable)
                    .navigation(context, 100);
        } else if (enableIntel && type == 1) {
            ARouter.getInstance().build("/torreza/DCMSmartAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", alarmEnable.getEnable())
                    .withInt("type", 1)
                    .withBoolean("isMutex", false)
                    .withBoolean("enableIntel", true)
                    .withSerializable("alarmEnable", alarmEnable)
                    .navigation(context, 100);
        } else if (!enableIntel && type == 1) {
            ARouter.getInstance().build("/torreza/DCMMotionAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", alarmEnable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", false)
                    .withSerializable("alarmEnable", alarmEnable)
                    .navigation(context, 100);
        } else if (type == 2 || type == 4) {
            ARouter.getInstance().build("/torreza/DCMOtherAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("connectType", host.getiConnType())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", alarmEnable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", enableIntel)
                    .withSerializable("alarmEnable", alarmEnable)
                    .navigation(context, 100);
        }
    }

    /**
     * Returns false for a null context or host. Otherwise it is true when the host is marked
     * shared, or its owner id equals the marker string, and the auth service does not grant remote
     * permission on the channel. If the service cannot be found, the permission stays false, so a
     * shared host counts as lacking permission.
     */
    public boolean isShareNoPermissionDevice(Host host, int channelNo) {
        if (context == null) {
            return false;
        }
        if (host == null) {
            return false;
        }
        AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        boolean hasChannelPermission = false;
        if (authService != null) {
            hasChannelPermission = authService.checkChannelHaveRemotePermission(context, host.getStrId(), channelNo);
        }
        return (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) && !hasChannelPermission;
    }


    /**
     * 获取 P2P 离线告警使能
     */
    public void getP2POffLineAlarmEnable(final Host host, final OffLineAlarmEnableListener listener) {
        if (host == null) {
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            return;
        }

        mEasyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (!isViewAttach()) {
                    return;
                }
                if (listener != null) {
                    listener.onGetOrSetSuccess(enable);
                }
            }

            @Override
            public void onError(int i) {
                if (!isViewAttach()) {
                    return;
                }
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_offline_enable_fail));
            }
        });
    }

    public interface OffLineAlarmEnableListener {
        void onGetOrSetSuccess(boolean enable);
    }

    /**
     * Checks run in this order: view, host, then network. The network check returns with a toast
     * before any device call is made.
     */
    public void setP2POffLineAlarmEnable(final Host host, final boolean enable, final OffLineAlarmEnableListener listener) {
        if (view == null) {
            return;
        }
        if (host == null) {
            return;
        }
        if (!NetUtils.isConnected(context)) {
            showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        // A true argument sends 0 and a false argument sends 1. After a successful write, the
        // listener receives true only when 1 was sent.
        final int newEnable = enable ? 0 : 1;
        view.showMyProgressDialog();
        // The dialog was already shown, so it has to be hidden here before returning when there is
        // no device.
        if (mEasyDevice == null) {
            view.hiddenProgressDialog();
            return;
        }
        mEasyDevice.setP2POffLineAlarmEnable(newEnable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                if (listener != null) {
                    listener.onGetOrSetSuccess(newEnable == 1);
                }
            }

            @Override
            public void onError(int i) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                // The SDK error code is appended in brackets to the failure text, for example
                // "(5)" for error 5.
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + i + ")");
            }
        });
    }

    private void showToast(String toastString) {
        ToastUtils.showShort(toastString);
    }


    @Override
    public void onDetach() {

    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }
}
