/*
 * Reads and writes a device's alarm and push-notification settings and passes each result to the
 * contract's view. Most calls look up a TDEasyDevice by the host's id and store it in mEasyDevice.
 * They then answer through SDK callbacks, and each callback first checks that the view is still
 * attached. Channel alarm loading runs as a chain: getActiveStrategyEnable sets isSupportStrategy,
 * channelEnableGetConfig fetches per-channel alarm lists, setChannelIntel may merge
 * intelligent-alarm rights, and setCannelsData filters the lists and fills in channel status
 * before reporting. getAlarmOpenSate later merges motion-detection and notice state into an
 * already loaded list. When AreaUtil.aliDevIsUseJpush holds, offline and notice state for
 * ALI-connected hosts are read through TDDataSDK by user id instead of through the device.
 */
package com.torreZa.ipcalarmandmessage.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torreZa.R;
import com.torreZa.alarmsetting.manager.AlarmEnableManager;
import com.torreZa.channelalarmandmessage.view.DCMChannelAlarmAndMessageSettingActivity;
import com.torreZa.ipcalarmandmessage.contract.DCMIPCAlarmAndMessageSettingContract;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DCMIPCAlarmAndMessageSettingPresenter implements DCMIPCAlarmAndMessageSettingContract.Presenter {

    /**
     * Alarm type codes compared with AlarmEnable.getType() while filtering; setCannelsData removes
     * only types 1 and 3.
     */
    private static final int TYPE_MOTION_ALARM = 0;
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_COVER_ALARM = 2;
    private static final int TYPE_INTEL_ALARM = 3;

    /**
     * Set to null by onDetach; every asynchronous callback checks it before touching the view, so
     * late replies are dropped.
     */
    private DCMIPCAlarmAndMessageSettingContract.View view;
    /**
     * Also cleared by onDetach, after which getP2POffLineAlarmEnable and isShareNoPermissionDevice
     * return early.
     */
    private Context context;
    /**
     * Shared device handle, replaced on most calls from the host id; setChannelEnable and
     * getAlarmOpenSate do not look it up and use whatever an earlier call stored, returning
     * silently while it is null.
     */
    private TDEasyDevice mEasyDevice;
    /**
     * Written by getActiveStrategyEnable before channelEnableGetConfig runs, and read by
     * setCannelsData to decide whether intelligent alarms are hidden for the requested channel.
     */
    private boolean isSupportStrategy;

    public DCMIPCAlarmAndMessageSettingPresenter(Context context, DCMIPCAlarmAndMessageSettingContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getP2POffLineAlarmEnable(Host host) {
        if (host == null) {
            return;
        }
        if (context == null)
            return;

        // ALI-connected hosts in regions where aliDevIsUseJpush holds are queried through
        // TDDataSDK with the device id and the logged-in user id; the early return keeps the
        // device path below from also running.
        if (AreaUtil.aliDevIsUseJpush(context) && host.getiConnType() == ConnType.ALI.getValue()) {
            String userId = LoginUtils.getUserId(context);
            TDDataSDK.getInstance().getDeviceNotifyStatus(host.getStrId(), userId, -1, new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
                @Override
                public void onSuccess(boolean isEnable) {
                    if (!isViewAttach())
                        return;
                    view.setOffLineState(isEnable);
                }

                @Override
                public void onError(int errorCode) {
                    if (!isViewAttach())
                        return;
                    view.showToast(BCLStringUtils.getString(R.string.dcm_acquire_offline_enable_fail));
                }
            });
            return;
        }

        // All other hosts ask the device directly; an unknown host id leaves mEasyDevice null and
        // the view receives nothing.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null)
            return;
        mEasyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean isEnable) {
                if (!isViewAttach())
                    return;
                view.setOffLineState(isEnable);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach())
                    return;
                view.showToast(BCLStringUtils.getString(R.string.dcm_acquire_offline_enable_fail));
            }
        });

    }

    @Override
    public void getP2PAlarmPushEnable(Host host) {
        if (host == null) {
            return;
        }

        // Both zero arguments are passed unchanged to the SDK; the same pair is used by
        // setP2PAlarmPush.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null)
            return;
        mEasyDevice.getP2PAlarmPushEnable(0x00, 0x00, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean isEnable) {
                if (!isViewAttach())
                    return;
                // The second argument is false here, the value setP2PAlarmPush passes when it
                // showed no loading dialog.
                view.setPushEnableState(isEnable, false);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach())
                    return;
                view.showToast(BCLStringUtils.getString(R.string.dcm_acquire_alarm_push_fail));
            }
        });

    }

    @Override
    public void getActiveStrategyEnable(final Host host, final int channelNum) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // The view is needed below to report a missing device, so a detached view stops the chain
        // before any request.
        if (!isViewAttach())
            return;

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            view.channelEnableGetConfigError();
            return;
        }

        // Devices without CGI ability cannot report a strategy, so the flag is forced false and
        // the config fetch starts at once.
        if (!mEasyDevice.getSupportCGIAbility()) {
            isSupportStrategy = false;
            channelEnableGetConfig(host, channelNum);
            return;
        }

        // Only a reply of exactly 1 marks strategy as supported; any other value or an error
        // counts as unsupported. Either way the chain continues, so the alarm list is always
        // requested once the device is found.
        mEasyDevice.getActiveStrategyEnable(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int enable) {
                isSupportStrategy = (enable == 1) ? true : false;
                channelEnableGetConfig(host, channelNum);
            }

            @Override
            public void onError(int errorCode) {
                isSupportStrategy = false;
                channelEnableGetConfig(host, channelNum);
            }
        });
    }

    /**
     * 通道告警配置获取
     */
    public void channelEnableGetConfig(final Host host, final int channelNum) {
        // Fetches the alarm lists for a host through AlarmEnableManager and routes them by device
        // type. IP cameras go straight to setCannelsData; other types first gain per-channel
        // intelligent-alarm rights through setChannelIntel. The progress dialog shown here is
        // hidden on the callback that ends the fetch and again when setCannelsData reports.
        if (!isViewAttach())
            return;

        if (host == null) {
            view.channelEnableGetConfigError();
            return;
        }

        // The device is looked up again so this method also works when called on its own, not only
        // from getActiveStrategyEnable.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            view.channelEnableGetConfigError();
            return;
        }
        view.showMyProgressDialog();

        final TDEasyDevice easyDevice = mEasyDevice;
        AlarmEnableManager.getInstance().getAlarmEnableConfig(context, easyDevice, host, channelNum, new GetAlarmEnableCallback() {
            private boolean retried;

            @Override
            public void OnGetAlarmEnableSuccess(List<Channel> channels) {
                if (!isViewAttach())
                    return;
                view.hiddenProgressDialog();
                if (channels == null) {
                    view.channelEnableGetConfigError();
                    return;
                }
                // For an IP camera the intelligent-alarm flag of the first returned channel is
                // copied onto the host's first channel, so later screens reading the host see the
                // device's value.
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    if (host.getChannels().size() > 0) {
                        if (channels.size() > 0)
                            host.getChannels().get(0).setEnableIntelAlarm(channels.get(0).isEnableIntelAlarm());
                    }
                    setCannelsData(channels, host, channelNum);
                } else {
                    setChannelIntel(channels, host, channelNum);
                }
            }

            @Override
            public void OnGetAlarmEnableFail(int errCode) {
                if (!isViewAttach())
                    return;

                // Error code 10086 issues the same fetch again once, with the same host and channel.
                if (errCode == 10086 && !retried) {
                    retried = true;
                    AlarmEnableManager.getInstance().getAlarmEnableConfig(context, easyDevice, host, channelNum, this);
                    return;
                }

                view.hiddenProgressDialog();

                view.channelEnableGetConfigError();
            }
        });
    }

    /**
     * Trims each channel's AlarmEnable list in place and then fills in channel status before
     * giving the list to the view. Example: an IP camera whose requested channel holds types 0, 1,
     * 2 and 3, with strategy supported, keeps only 0 and 2, because 3 is removed by the strategy
     * step and 1 by the IP camera step.
     */
    private void setCannelsData(List<Channel> channels, Host host, int channelNum) {
        if (channels == null || host == null || mEasyDevice == null) {
            BCLLog.e("channels == null || host == null || mEasyDevice == null");
            return;
        }

        // When the host reports per-channel alarm types, entries with enable -1 are dropped from
        // every channel; an iterator is used so removal during the walk does not disturb the loop.
        if (host.isChannelAlarmTypeEnable()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null &&
                        channels.get(i).getLists() != null) {
                    Iterator<AlarmEnable> iterator = channels.get(i).getLists().iterator();
                    while (iterator.hasNext()) {
                        AlarmEnable item = iterator.next();
                        if (item.getEnable() == -1) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // Unlike the other filters, this one touches only the channel whose iNum equals
        // channelNum.
        if (isSupportStrategy) { //支持策略，去掉智能人车物告警
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null &&
                        channels.get(i).getiNum() == channelNum &&
                        channels.get(i).getLists() != null) {
                    Iterator<AlarmEnable> iterator = channels.get(i).getLists().iterator();
                    while (iterator.hasNext()) {
                        AlarmEnable item = iterator.next();
                        if (item.getType() == TYPE_INTEL_ALARM) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // IP cameras never keep the lost alarm entry (type 1).
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null &&
                        channels.get(i).getLists() != null) {
                    Iterator<AlarmEnable> iterator = channels.get(i).getLists().iterator();
                    while (iterator.hasNext()) {
                        AlarmEnable item = iterator.next();
                        if (item.getType() == TYPE_LOST_ALARM) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // Smart cameras lose both the lost alarm (type 1) and the intelligent alarm (type 3),
        // regardless of isSupportStrategy.
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()){
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null &&
                        channels.get(i).getLists() != null) {
                    Iterator<AlarmEnable> iterator = channels.get(i).getLists().iterator();
                    while (iterator.hasNext()) {
                        AlarmEnable item = iterator.next();
                        if (item.getType() == TYPE_LOST_ALARM || item.getType() == TYPE_INTEL_ALARM) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // IP cameras are reported with every channel marked status 1, with no status request to
        // the device.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null) {
                    channels.get(i).setStatus(1);
                }
            }
            if (view != null) {
                view.channelEnableGetConfigResult(channels);
                view.hiddenProgressDialog();
            }
        } else {
            // Other devices fetch channel status; success with null, or an error, still reports
            // the filtered channels, so the view always gets a result once this point is reached.
            mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> tdChannelStatusList) {
                    if (tdChannelStatusList == null) {
                        if (view != null) {
                            view.channelEnableGetConfigResult(channels);
                            view.hiddenProgressDialog();
                        }
                    } else {
                        for (int i = 0; i < channels.size(); i++) {
                            Channel channel = channels.get(i);
                            if (channel != null) {
                                // Status is looked up by the channel's index, not its iNum, and
                                // bounds-checked. Example: index 2 against a status list of size 2
                                // is skipped and keeps its previous status.
                                int index = channel.getIndex();
                                if (index < tdChannelStatusList.size() && index >= 0) {
                                    if (channel.getStatus() != tdChannelStatusList.get(index).getStatus()) {
                                        channel.setStatus(tdChannelStatusList.get(index).getStatus());
                                    }
                                }
                            }
                        }
                        if (view != null) {
                            view.channelEnableGetConfigResult(channels);
                            view.hiddenProgressDialog();
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (view != null) {
                        view.channelEnableGetConfigResult(channels);
                        view.hiddenProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * For non-IP-camera devices, copies each channel's intelligent-alarm right from the device's
     * auth list, matched by iNum, then hands off to setCannelsData. An empty or null list ends
     * here, and no result reaches the view.
     */
    private void setChannelIntel(final List<Channel> channels, final Host host, final int channelNum) {
        if (channels == null || channels.size() == 0)
            return;

        mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> tdChannelAuths) {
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
            public void onError(int errorCode) {
                // An auth-list error still continues with the flags the channels already had, so
                // filtering and status reporting still run.
                setCannelsData(channels, host, channelNum);
                BCLLog.d("errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void setP2POffLineAlarmEnable(Host host, final boolean isEnable) {
        if (view == null) {
            return;
        }
        if (host == null) {
            return;
        }
        // Network is checked before the dialog is shown, so an offline phone only gets a toast.
        if (!NetUtils.isConnected(context)) {
            view.showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }

        // The flag is inverted before sending: true becomes 0 and false becomes 1. After a
        // successful reply the view gets enable == 1, so it receives the negation of isEnable.
        int enable = isEnable ? 0 : 1;

        view.showMyProgressDialog();

        // This check reads the connection type from the host, since mEasyDevice is refreshed from
        // the host only further down.
        if (AreaUtil.aliDevIsUseJpush(context) && host.getiConnType() == ConnType.ALI.getValue()) {
            String userId = LoginUtils.getUserId(context);
            TDDataSDK.getInstance().setOffLineAlarmEnable(userId, host.getStrId(), enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
                @Override
                public void onSuccess() {
                    if (!isViewAttach())
                        return;
                    view.hiddenProgressDialog();
                    view.setOffLineState(enable == 1);
                }

                @Override
                public void onError(int errorCode) {
                    if (!isViewAttach())
                        return;
                    view.hiddenProgressDialog();
                    view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + errorCode + ")");
                }
            });
            return;
        }

        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            view.hiddenProgressDialog();
            view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_offline_alarm_enable_failed));
            return;
        }

        // Direct device path, used for hosts not served by TDDataSDK; the progress dialog shown
        // above is hidden on both outcomes.
        mEasyDevice.setP2POffLineAlarmEnable(enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach())
                    return;
                view.hiddenProgressDialog();
                view.setOffLineState(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach())
                    return;
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + errorCode + ")");
            }
        });
    }

    @Override
    public void setP2PAlarmPush(final int enable, final Host host, final boolean isShowLoadingDialog) {
        if (view == null) {
            return;
        }
        if (host == null) {
            return;
        }
        // Silent updates (isShowLoadingDialog false) neither show a dialog nor toast on failure;
        // their errors are only logged.
        if (isShowLoadingDialog) {
            view.showMyProgressDialog();
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            if (isShowLoadingDialog) {
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_alarm_push_failed));
            }
            return;
        }
        // enable is sent as given, and success reports enable == 1, so any value other than 1
        // shows as disabled.
        mEasyDevice.setP2PAlarmPushEnable(0x00, 0x00, enable, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach())
                    return;
                if (isShowLoadingDialog) {
                    view.hiddenProgressDialog();
                }
                view.setPushEnableState(enable == 1, isShowLoadingDialog);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach())
                    return;
                BCLLog.e("errorCode=" + errorCode);
                if (isShowLoadingDialog) {
                    view.hiddenProgressDialog();
                    view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
                }
            }
        });
    }

    //{alarmEnable:AlarmEnable, type:告警类型 , enable:使能值, channelNum:通道号}
    @Override
    public void setChannelEnable(final AlarmEnable alarmEnable, final int type, final int enable, final int channelNum) {
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        if (!isViewAttach())
            return;

        if (mEasyDevice == null)
            return;

        view.showMyProgressDialog();
        mEasyDevice.setP2PAlarmEnable(type, enable, channelNum, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int value) {
                if (!isViewAttach())
                    return;
                view.hiddenProgressDialog();
                // On success the AlarmEnable passed in is updated in place, so a list the view
                // already holds shows the new value without a reload.
                alarmEnable.setEnable(enable);
                view.setChannelEnableSuccess(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.d("errorCode = " + errorCode);
                if (!isViewAttach())
                    return;
                view.hiddenProgressDialog();
                // Failure reports the alarm type with the error code, so the view can tell which
                // switch to restore.
                view.setChannelEnableFailure(type, errorCode);
            }
        });
    }

    @Override
    public void p2PPortAlarmEnableIsShow(Host host) {
        // The device's alarm-input port count is passed to setPortView; an error leaves the port
        // view unchanged.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null)
            return;
        mEasyDevice.getP2PAlarmInCount(new TDSDKListener.TDGetP2PAlarmInCountCallback() {
            @Override
            public void onSuccess(int count) {
                if (!isViewAttach())
                    return;
                view.setPortView(count);
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }


    @Override
    public void getAlarmOpenSate(final Host mHost, final int mChannelNum, final boolean mEnableIntelAlarm, final List<AlarmEnable> alarmEnables) {
        if (mHost == null) {
            return;
        }

        if (alarmEnables == null || alarmEnables.isEmpty()) {
            return;
        }

        if (mEasyDevice == null)
            return;

        final Channel channel = getChannelByNumber(mHost.getChannels(), mChannelNum);
        if (channel == null)
            return;

        // First source: the motion-detection config, read only when a motion entry exists and
        // intelligent alarms are enabled. Otherwise, when the device supports neither object nor
        // car types, or when the ability query fails, a default bean is emitted. Each path emits
        // once and completes so the zip below can pair it.
        Observable<CGIMotionDetectionBean> getPersonAndCarStateOb = Observable.create(new ObservableOnSubscribe<CGIMotionDetectionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIMotionDetectionBean> emitter) throws Exception {
                if (isShowGetPersonAndCarState(mEnableIntelAlarm, alarmEnables)) {
                    mEasyDevice.getIdentifyAlarmTypeAbility(mChannelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                        @Override
                        public void onSuccess(boolean isSupportObjectType, boolean isSupportCarType, boolean isSupportOtherType) {
                            if (!isSupportObjectType && !isSupportCarType) {
                                emitter.onNext(new CGIMotionDetectionBean());
                                emitter.onComplete();
                                return;
                            }
                            mEasyDevice.getMotionDetection(mChannelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
                                @Override
                                public void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean) {
                                    emitter.onNext(cgiMotionDetectionBean);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMessage) {
                                    emitter.onNext(new CGIMotionDetectionBean());
                                    emitter.onComplete();
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String message) {
                            emitter.onNext(new CGIMotionDetectionBean());
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(new CGIMotionDetectionBean());
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.computation());

        // Second source: per-alarm-type notice state, from TDDataSDK by user id when
        // aliDevIsUseJpush holds, else from the device by channel id and number. Errors yield an
        // empty list, so the zip still emits.
        Observable<List<TDAliDeviceNoticeInfo>> getSmartNoticeOb = Observable.create(new ObservableOnSubscribe<List<TDAliDeviceNoticeInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<TDAliDeviceNoticeInfo>> emitter) throws Exception {
                if (AreaUtil.aliDevIsUseJpush(context)) {
                    String userId = LoginUtils.getUserId(context);
                    TDDataSDK.getInstance().getAllNotifyStatus(channel.getStrId(), userId, new TDSDKListener.TDGetDeviceNoticeCallback() {
                        @Override
                        public void onSuccess(List<TDAliDeviceNoticeInfo> smartNoticeInfoList) {
                            emitter.onNext(smartNoticeInfoList);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(int errorCode) {
                            emitter.onNext(new ArrayList<TDAliDeviceNoticeInfo>());
                            emitter.onComplete();
                        }
                    });
                    return;
                }

                mEasyDevice.getDeviceNoticeList(channel.getStrId(), channel.getiNum(), new TDSDKListener.TDGetDeviceNoticeCallback() {
                    @Override
                    public void onSuccess(List<TDAliDeviceNoticeInfo> smartNoticeInfoList) {
                        emitter.onNext(smartNoticeInfoList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(new ArrayList<TDAliDeviceNoticeInfo>());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // zip waits for one item from each source, which run on the computation scheduler, and
        // merges them. The list passed in is modified and returned as the result.
        Observable.zip(getPersonAndCarStateOb, getSmartNoticeOb, new BiFunction<CGIMotionDetectionBean, List<TDAliDeviceNoticeInfo>, List<AlarmEnable>>() {
                    @Override
                    public List<AlarmEnable> apply(CGIMotionDetectionBean cgiMotionDetectionBean, List<TDAliDeviceNoticeInfo> tdAliDeviceNoticeInfoList) throws Exception {

                        if (alarmEnables == null) {
                            return null;
                        }

                        if (cgiMotionDetectionBean != null) {
                            for (int i = 0; i < alarmEnables.size(); i++) {
                                AlarmEnable alarmEnable = alarmEnables.get(i);
                                if (alarmEnable == null) {
                                    continue;
                                }
                                // Only the first motion entry is considered, and only when
                                // intelligent alarms are enabled. Person or car detection being on
                                // forces it to 1; otherwise its value is left as loaded.
                                if (alarmEnable.getType() == DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM && mEnableIntelAlarm) {
                                    if (cgiMotionDetectionBean.isEnabled() || cgiMotionDetectionBean.isCarEnabled()) {
                                        alarmEnable.setEnable(1);
                                    }
                                    break;
                                }
                            }
                        }

                        // Each notice entry is matched to the first AlarmEnable of the same type.
                        // Example: for an admin, type 0 loaded as 1 with notice disabled becomes
                        // 2, while a shared host without remote permission simply takes 1 or 0
                        // from the notice flag.
                        if (tdAliDeviceNoticeInfoList != null) {
                            for (int i = 0; i < tdAliDeviceNoticeInfoList.size(); i++) {
                                TDAliDeviceNoticeInfo smartNoticeInfo = tdAliDeviceNoticeInfoList.get(i);
                                if (smartNoticeInfo == null) {
                                    continue;
                                }
                                for (int j = 0; j < alarmEnables.size(); j++) {
                                    AlarmEnable alarmEnable = alarmEnables.get(j);
                                    if (alarmEnable == null) {
                                        continue;
                                    }
                                    if (alarmEnable.getType() != smartNoticeInfo.getAlarmType()) {
                                        continue;
                                    }

                                    //多账号设备获取
                                    if (isShareNoPermissionDevice(mHost)) {
                                        if (smartNoticeInfo.isNoticeEnabled()) {
                                            alarmEnable.setEnable(1);
                                        } else {
                                            alarmEnable.setEnable(0);
                                        }
                                        break;
                                    }

                                    //仅管理员获取
                                    if (alarmEnable.getEnable() == 1 && !smartNoticeInfo.isNoticeEnabled()) {
                                        //智能通道推送关闭,页面刷新增加硬件告警引导
                                        alarmEnable.setEnable(2);
                                    }
                                    break;
                                }
                            }
                        }

                        return alarmEnables;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<AlarmEnable>>() {
                    @Override
                    public void accept(List<AlarmEnable> list) throws Exception {
                        // The view may have detached while the two reads were in flight, so the
                        // result is dropped in that case.
                        if (view == null) {
                            BCLLog.e("mView == null");
                            return;
                        }

                        view.getAlarmOpenSateResult(list);
                        view.hiddenProgressDialog();
                    }
                }).subscribe();
    }

    /**
     * True when intelligent alarms are enabled and at least one non-null entry is a motion alarm;
     * this decides whether the motion-detection read is needed.
     */
    private boolean isShowGetPersonAndCarState(boolean mEnableIntelAlarm, List<AlarmEnable> alarmEnables) {
        if (alarmEnables == null) {
            BCLLog.e("alarmEnables == null");
            return false;
        }
        for (int i = 0; i < alarmEnables.size(); i++) {
            AlarmEnable alarmEnable = alarmEnables.get(i);
            if (alarmEnable != null && alarmEnable.getType() == DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM && mEnableIntelAlarm) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first non-null channel whose iNum matches, or null when none does or the list is
     * null.
     */
    private Channel getChannelByNumber(List<Channel> channels, int channelNum) {
        if (channels == null) {
            BCLLog.e("channels == null");
            return null;
        }
        Channel channel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel tempChannel = channels.get(i);
            if (tempChannel != null && tempChannel.getiNum() == channelNum) {
                channel = tempChannel;
                break;
            }
        }
        return channel;
    }

    @Override
    public boolean isShareNoPermissionDevice(Host host) {
        if (context == null)
            return false;
        if (host == null) {
            return false;
        }
        boolean hostHaveRemotePermissionFlag = false;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            hostHaveRemotePermissionFlag = authProvider.checkHostHaveRemotePermission(context, host);
        }

        boolean shareNoPermissionDeviceFlag = false;

        if (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            shareNoPermissionDeviceFlag = !hostHaveRemotePermissionFlag;
        }

        return shareNoPermissionDeviceFlag;
    }

    @Override
    public void onDetach() {
        // Clearing both references makes pending callbacks stop at their isViewAttach or null
        // checks instead of calling into a finished screen.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }
}
