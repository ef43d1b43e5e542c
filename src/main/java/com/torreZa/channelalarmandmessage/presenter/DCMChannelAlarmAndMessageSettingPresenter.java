/*
 * Loads and edits per-channel alarm switches for one device and reports them to the settings view.
 * The load chain starts at getActiveStrategyEnable, which resolves the device handle and the
 * strategy flag. channelEnableGetConfig then fetches the alarm configuration, and for non-IPC
 * devices setChannelIntel merges per-channel AI permissions. setCannelsData filters the alarm
 * lists, adds online status and hands the channels to the view. getAlarmOpenSate and
 * setChannelEnable reuse the shared mEasyDevice handle, so they do nothing until that chain has
 * set it, and every asynchronous callback checks the view is still attached because onDetach
 * clears it.
 */
package com.torreZa.channelalarmandmessage.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torreZa.alarmsetting.manager.AlarmEnableManager;
import com.torreZa.channelalarmandmessage.contract.DCMChannelAlarmAndMessageSettingContract;
import com.torreZa.channelalarmandmessage.view.DCMChannelAlarmAndMessageSettingActivity;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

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

public class DCMChannelAlarmAndMessageSettingPresenter implements DCMChannelAlarmAndMessageSettingContract.Presenter {

    /**
     * Cleared in onDetach, after which isShareNoPermissionDevice always returns false.
     */
    private Context context;
    /**
     * Null once onDetach runs; callbacks test it through isViewAttach or a direct null check
     * before touching the view.
     */
    private DCMChannelAlarmAndMessageSettingContract.View view;
    /**
     * Settled by getActiveStrategyEnable before channelEnableGetConfig runs, and true only when
     * the device reports strategy value 1. When true, setCannelsData removes the TYPE_INTEL_ALARM
     * entries of the selected channel.
     */
    private boolean isSupportStrategy;
    /**
     * Alarm type codes compared with AlarmEnable.getType(); the contract documents type 3 as the
     * intelligent alarm setting.
     */
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_INTEL_ALARM = 3;
    /**
     * Device handle looked up by host id. It is written by getActiveStrategyEnable and
     * channelEnableGetConfig and read by every other device call, which returns early while it is
     * null.
     */
    private TDEasyDevice mEasyDevice;

    public DCMChannelAlarmAndMessageSettingPresenter(Context context, DCMChannelAlarmAndMessageSettingContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Entry point of the load chain. A device without CGI ability, or a failed strategy query,
     * leaves isSupportStrategy false. In every path the configuration fetch starts only after the
     * flag is settled, so setCannelsData sees its final value. A missing device handle reports
     * channelEnableGetConfigError, while a null host only logs.
     */
    @Override
    public void getActiveStrategyEnable(final Host host, final int channelNumber) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (!isViewAttach()) {
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

        if (mEasyDevice == null) {
            view.channelEnableGetConfigError();
            return;
        }

        if (!mEasyDevice.getSupportCGIAbility()) {
            isSupportStrategy = false;
            channelEnableGetConfig(host, channelNumber);
            return;
        }
        mEasyDevice.getActiveStrategyEnable(channelNumber, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int i) {
                // For example, a reply of 1 turns the strategy filter on, and 0 or any other value
                // turns it off.
                isSupportStrategy = (i == 1);
                channelEnableGetConfig(host, channelNumber);
            }

            @Override
            public void onError(int i) {
                isSupportStrategy = false;
                channelEnableGetConfig(host, channelNumber);
            }
        });
    }

    /**
     * Writes one alarm-type switch to the device. It needs mEasyDevice from an earlier load;
     * without it the call returns silently and no dialog is shown. On success the passed
     * AlarmEnable is updated in place to status. On failure the type and error code go to the view
     * and the entry stays unchanged.
     */
    @Override
    public void setChannelEnable(final AlarmEnable alarmEnable, final int type, final int status, final int channelNumber) {
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }

        if (!isViewAttach()) {
            return;
        }

        if (mEasyDevice == null) {
            return;
        }
        view.showMyProgressDialog();
        mEasyDevice.setP2PAlarmEnable(type, status, channelNumber, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int i) {
                // The reply is asynchronous and the screen may have been closed meanwhile, so the
                // view is checked again.
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                alarmEnable.setEnable(status);
                view.setChannelEnableSuccess(status == 1);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.d("errorCode = " + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                view.setChannelEnableFailure(type, errorCode);
            }
        });
    }


    /**
     * Combines two device queries into one pass over alarmEnables: the motion-detection person/car
     * state and the per-alarm-type notice switches. Each source ends with a single onNext and
     * onComplete, so zip combines one pair, and the result reaches the view on the main thread.
     * The list elements are modified in place and the same list is returned. Returns silently on a
     * null host, an empty list, a missing device handle or an unknown channel number.
     */
    @Override
    public void getAlarmOpenSate(final Host mHost, final int mChannelNum, final boolean mEnableIntelAlarm, final List<AlarmEnable> alarmEnables) {
        if (mHost == null) {
            return;
        }
        if (alarmEnables == null || alarmEnables.isEmpty()) {
            return;
        }
        if (mEasyDevice == null) {
            return;
        }
        final Channel channel = getChannelByNumber(mHost.getChannels(), mChannelNum);
        if (channel == null) {
            return;
        }
        // First source. It queries person/car detection only when a motion entry exists and AI
        // alarm is enabled. In the other cases it emits an empty bean so zip still fires: when the
        // query is skipped, when the device supports neither person nor car, or when the ability
        // or detection query fails.
        Observable.zip(Observable.create(new ObservableOnSubscribe<CGIMotionDetectionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIMotionDetectionBean> emitter) throws Exception {
                if (isShowGetPersonAndCarState(mEnableIntelAlarm, alarmEnables)) {
                    mEasyDevice.getIdentifyAlarmTypeAbility(mChannelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                        @Override
                        public void onSuccess(boolean person, boolean car, boolean animal) {
                            if (!person && !car) {
                                emitter.onNext(new CGIMotionDetectionBean());
                                emitter.onComplete();
                            } else {
                                mEasyDevice.getMotionDetection(mChannelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
                                    @Override
                                    public void onSuccess(CGIMotionDetectionBean result) {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMessage) {
                                        emitter.onNext(new CGIMotionDetectionBean());
                                        emitter.onComplete();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            emitter.onNext(new CGIMotionDetectionBean());
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(new CGIMotionDetectionBean());
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<List<TDAliDeviceNoticeInfo>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<List<TDAliDeviceNoticeInfo>> emitter) throws Exception {
                        // Second source. The region setting decides where the notice list comes
                        // from: the data SDK keyed by channel id and user id, or the device
                        // itself. A failure in either becomes an empty list, so the merge leaves
                        // every entry as it was.
                        if (AreaUtil.aliDevIsUseJpush(context)) {
                            String strUserId = LoginUtils.getUserId(context);
                            TDDataSDK.getInstance().getAllNotifyStatus(channel.getStrId(), strUserId, new TDSDKListener.TDGetDeviceNoticeCallback() {
                                @Override
                                public void onSuccess(List<TDAliDeviceNoticeInfo> aliNotifyList) {
                                    emitter.onNext(aliNotifyList);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onError(int code) {
                                    emitter.onNext(new ArrayList<TDAliDeviceNoticeInfo>());
                                    emitter.onComplete();
                                }
                            });
                        } else {
                            mEasyDevice.getDeviceNoticeList(channel.getStrId(), channel.getiNum(), new TDSDKListener.TDGetDeviceNoticeCallback() {
                                @Override
                                public void onSuccess(List<TDAliDeviceNoticeInfo> aliNotifyList) {
                                    emitter.onNext(aliNotifyList);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onError(int code) {
                                    emitter.onNext(new ArrayList<TDAliDeviceNoticeInfo>());
                                    emitter.onComplete();
                                }
                            });
                        }
                    }
                }).subscribeOn(Schedulers.computation()),
                new BiFunction<CGIMotionDetectionBean, List<TDAliDeviceNoticeInfo>, List<AlarmEnable>>() {
                    @Override
                    public List<AlarmEnable> apply(CGIMotionDetectionBean cgiMotionDetectionBean, List<TDAliDeviceNoticeInfo> aliNotifyList) throws Exception {
                        if (alarmEnables == null) {
                            return null;
                        }
                        // Motion pass: only the first motion-alarm entry is considered. It is
                        // forced to 1 only when AI alarm is on and person or car detection is
                        // enabled; otherwise it is left as is. This pass never turns an entry off.
                        if (cgiMotionDetectionBean != null) {
                            for (int i = 0; i < alarmEnables.size(); i++) {
                                AlarmEnable all = alarmEnables.get(i);
                                if (all == null) {
                                    continue;
                                }
                                if (all.getType() != DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM) {
                                    continue;
                                }
                                if (!mEnableIntelAlarm) {
                                    continue;
                                }
                                if (!cgiMotionDetectionBean.isEnabled() && !cgiMotionDetectionBean.isCarEnabled()) {
                                    break;
                                }
                                all.setEnable(1);
                                break;
                            }
                        }

                        // Notice pass: each notice updates the first entry with the same alarm
                        // type. For a shared channel without remote permission the entry mirrors
                        // the notice switch as 1 or 0. Otherwise only an entry that is on but
                        // whose notice is off changes: enable 1 with the notice disabled becomes
                        // 2, while enable 0 stays 0 and enable 1 with the notice on stays 1.
                        if (aliNotifyList != null) {
                            for (int i = 0; i < aliNotifyList.size(); i++) {
                                TDAliDeviceNoticeInfo aliDevNoticeInfo = aliNotifyList.get(i);
                                if (aliDevNoticeInfo == null) {
                                    continue;
                                }

                                for (int j = 0; j < alarmEnables.size(); j++) {
                                    AlarmEnable all = alarmEnables.get(j);
                                    if (null == all) {
                                        continue;
                                    }
                                    if (all.getType() != aliDevNoticeInfo.getAlarmType()) {
                                        continue;
                                    }
                                    // Evaluated for each matching notice, resolving the auth
                                    // service each time.
                                    if (isShareNoPermissionDevice(mHost, mChannelNum)) {
                                        if (aliDevNoticeInfo.isNoticeEnabled()) {
                                            all.setEnable(1);
                                        } else {
                                            all.setEnable(0);
                                        }

                                    } else {
                                        if (all.getEnable() == 1 && !aliDevNoticeInfo.isNoticeEnabled()) {
                                            all.setEnable(2);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        return alarmEnables;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<AlarmEnable>>() {
                    @Override
                    public void accept(List<AlarmEnable> alarmEnables) throws Exception {
                        if (view == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        // The view gets the merged list before the progress dialog is hidden.
                        view.getAlarmOpenSateResult(alarmEnables);
                        view.hiddenProgressDialog();
                    }
                })
                .subscribe();
    }

    /**
     * True only when isSupportAIAlarm is set and the list holds at least one non-null motion-alarm
     * entry. For example, AI on with entries of types 1 and TYPE_MOTION_ALARM gives true. AI off
     * gives false for any list, and a null list logs and gives false.
     */
    private boolean isShowGetPersonAndCarState(boolean isSupportAIAlarm, List<AlarmEnable> alarmEnables) {
        if (alarmEnables == null) {
            BCLLog.e("alarmEnables == null");
            return false;
        }
        for (int i = 0; i < alarmEnables.size(); i++) {

            AlarmEnable alarmEnable = alarmEnables.get(i);
            if (alarmEnable == null) {
                continue;
            }

            if (alarmEnable.getType() != DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM) {
                continue;
            }

            if (isSupportAIAlarm) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search that skips null elements and returns the first channel whose getiNum() equals
     * iNum. It returns null when nothing matches or the list is null.
     */
    private Channel getChannelByNumber(List<Channel> channels, int iNum) {
        if (channels == null) {
            BCLLog.e("channels == null");
            return null;
        }
        Channel c = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            if (channel.getiNum() == iNum) {
                c = channel;
                break;
            }
        }
        return c;
    }

    /**
     * Fetches the alarm configuration for the host and routes it by device type. IP cameras copy
     * the first fetched channel's AI flag onto the host's first channel, then go straight to
     * setCannelsData. Other devices first merge per-channel AI permission in setChannelIntel. The
     * method re-resolves mEasyDevice itself, but isSupportStrategy keeps whatever value was last
     * set.
     */
    public void channelEnableGetConfig(final Host host, final int channelNumber) {
        if (!isViewAttach()) {
            return;
        }
        if (host == null) {
            view.channelEnableGetConfigError();
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            view.channelEnableGetConfigError();
            return;
        }
        // Hidden again on the success path and on the failure path; the final report in
        // setCannelsData hides it as well.
        view.showMyProgressDialog();
        final TDEasyDevice easyDevice = mEasyDevice;
        AlarmEnableManager.getInstance().getAlarmEnableConfig(context, easyDevice, host, channelNumber, new GetAlarmEnableCallback() {
            private boolean retried;

            @Override
            public void OnGetAlarmEnableSuccess(List<Channel> channels) {
                if (!isViewAttach()) {
                    return;
                }
                view.hiddenProgressDialog();
                if (channels == null) {
                    view.channelEnableGetConfigError();
                    return;
                }
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    if (host.getChannels().size() > 0 && channels.size() > 0) {
                        host.getChannels().get(0).setEnableIntelAlarm(channels.get(0).isEnableIntelAlarm());
                    }
                    setCannelsData(channels, host, channelNumber);
                } else {
                    setChannelIntel(channels, host, channelNumber);
                }
            }

            @Override
            public void OnGetAlarmEnableFail(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                // For error code 10086 the fetch is started again once, with the same arguments.
                if (errorCode == 10086 && !retried) {
                    retried = true;
                    AlarmEnableManager.getInstance().getAlarmEnableConfig(context, easyDevice, host, channelNumber, this);
                    return;
                }
                view.hiddenProgressDialog();
                view.channelEnableGetConfigError();
            }
        });
    }

    /**
     * Prunes the fetched alarm lists and adds channel status before the single
     * channelEnableGetConfigResult report. Three independent filters run in order, each using
     * Iterator.remove so removal during the walk does not break iteration. First, entries with
     * enable -1 are dropped when the host enables per-channel alarm types. Second,
     * TYPE_INTEL_ALARM entries of the selected channel only are dropped when isSupportStrategy is
     * true. Third, TYPE_LOST_ALARM and TYPE_INTEL_ALARM entries of every channel are dropped for
     * smart cameras.
     */
    private void setCannelsData(final List<Channel> channels, Host host, int channelNum) {
        if (channels == null || host == null || mEasyDevice == null) {
            BCLLog.e("channels == null || host == null || mEasyDevice == null");
            return;
        }

        if (host.isChannelAlarmTypeEnable()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null) {
                    List<AlarmEnable> alarmEnableList = channels.get(i).getLists();
                    if (alarmEnableList != null) {
                        Iterator<AlarmEnable> iterator = alarmEnableList.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable a = iterator.next();
                            if (a.getEnable() == -1) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        if (isSupportStrategy) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null) {
                    if (channels.get(i).getiNum() != channelNum) {
                        continue;
                    }
                    List<AlarmEnable> alarmEnableList = channels.get(i).getLists();
                    if (alarmEnableList != null) {
                        Iterator<AlarmEnable> iterator = alarmEnableList.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable a = iterator.next();
                            if (a.getType() == TYPE_INTEL_ALARM) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null) {
                    List<AlarmEnable> alarmEnableList = channels.get(i).getLists();
                    if (alarmEnableList != null) {
                        Iterator<AlarmEnable> iterator = alarmEnableList.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable a = iterator.next();
                            if (a.getType() == TYPE_LOST_ALARM || a.getType() == TYPE_INTEL_ALARM) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

        // IP cameras are not queried for status: every channel is marked status 1 and reported at
        // once.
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
            // Other devices take each channel's status from the device's status list at the
            // channel's getIndex(). The channels are reported whether the query succeeds, returns
            // null or fails.
            mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> channelStatusList) {
                    if (channelStatusList == null) {
                        if (view != null) {
                            view.channelEnableGetConfigResult(channels);
                            view.hiddenProgressDialog();
                        }
                    } else {
                        for (int i = 0; i < channels.size(); i++) {
                            Channel channel = channels.get(i);
                            if (channel == null) {
                                continue;
                            }
                            int index = channel.getIndex();
                            // An index outside the status list keeps the channel's current status;
                            // for example, with two status entries a channel at index 2 is left
                            // unchanged.
                            if (index < channelStatusList.size() && index >= 0) {
                                if (channel.getStatus() != channelStatusList.get(index).getStatus()) {
                                    channel.setStatus(channelStatusList.get(index).getStatus());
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
                public void onError(int i) {
                    if (view != null) {
                        view.channelEnableGetConfigResult(channels);
                        view.hiddenProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * Copies each permission entry's AI alarm flag onto every fetched channel with the same iNum,
     * then continues to setCannelsData. A failed permission query still continues, with the flags
     * as fetched. An empty channel list or missing device handle stops here without a further
     * report to the view.
     */
    private void setChannelIntel(final List<Channel> channels, final Host host, final int channelNum) {
        if (channels == null || channels.size() == 0) {
            return;
        }
        if (mEasyDevice == null) {
            return;
        }

        mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> tdChannelAuthList) {
                for (int i = 0; i < tdChannelAuthList.size(); i++) {
                    for (int j = 0; j < channels.size(); j++) {
                        if (tdChannelAuthList.get(i).getiNum() == channels.get(j).getiNum()) {
                            channels.get(j).setEnableIntelAlarm(tdChannelAuthList.get(i).isEnableIntelAlarm());
                        }
                    }
                }
                setCannelsData(channels, host, channelNum);
            }

            @Override
            public void onError(int errorCode) {
                setCannelsData(channels, host, channelNum);
                BCLLog.d("errorCode = " + errorCode);
            }
        });
    }

    /**
     * True when the host came by sharing and the auth service, resolved by its ARouter path, does
     * not grant remote permission for the channel. A host counts as shared when isShare is set or
     * its owner id equals the shared-host marker string. If the service cannot be resolved,
     * permission is taken as absent, so any shared host counts. Returns false for a null host or
     * once onDetach has cleared the context.
     */
    @Override
    public boolean isShareNoPermissionDevice(Host host, int channelNum) {
        if (context == null) {
            return false;
        }
        if (host == null) {
            return false;
        }
        AuMAuthProvider auMAuthServiceImpl = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        boolean isOpenChannelShareFollow = false;
        if (auMAuthServiceImpl != null) {
            isOpenChannelShareFollow = auMAuthServiceImpl.checkChannelHaveRemotePermission(context, host.getStrId(), channelNum);
        }
        //共享来的设备且该通道没有远程权限
        return (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) && !isOpenChannelShareFollow;
    }

    /**
     * Drops the view and context references; later SDK callbacks then return early instead of
     * updating a closed screen.
     */
    @Override
    public void onDetach() {
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }
}
