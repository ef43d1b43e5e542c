/*
 * Loads, filters and writes the per-channel alarm switches of one device through TDEasyDevice and
 * reports results to the contract view. Loading starts at getActiveStrategyEnable, which resolves
 * the device and the strategy flag and then calls channelEnableGetConfig. That method zips the
 * channel-enable JSON with the dynamic-inspection flag and decodes them into channels. For
 * non-IP-camera hosts setChannelIntel adds per-channel intel flags, and setCannelsData then prunes
 * alarm entries and merges channel status before handing the list to the view. getAlarmOpenSate
 * overlays live motion, dynamic-inspection and notice states onto an existing AlarmEnable list,
 * and setChannelEnable writes a single switch; both rely on mEasyDevice having been resolved by
 * the load path first.
 */
package com.LorsaLix.channelalarmandmessage.presenter;

import android.content.Context;

import com.LorsaLix.channelalarmandmessage.contract.P2PV3DCMChannelAlarmAndMessageSettingContract;
import com.LorsaLix.channelalarmandmessage.view.P2PV3DCMChannelAlarmAndMessageSettingActivity;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Keeps mutable state (the resolved device, a retry counter and the strategy flag) that is shared
 * by every call, so it is meant to serve one device screen at a time.
 */
public class P2PV3DCMChannelAlarmAndMessageSettingPresenter implements P2PV3DCMChannelAlarmAndMessageSettingContract.Presenter {

    /**
     * Set to null by onDetach; device callbacks that arrive later check isViewAttach or test this
     * field for null before touching the view.
     */
    private P2PV3DCMChannelAlarmAndMessageSettingContract.View view;
    /**
     * Looked up from the host's string id in getActiveStrategyEnable and channelEnableGetConfig;
     * setChannelEnable, getAlarmOpenSate and setCannelsData return without doing anything while it
     * is still null.
     */
    private TDEasyDevice mEasyDevice;
    /**
     * Counts consecutive 10086 errors while fetching the channel enable config; reset to 0 each
     * time the wrapping Observable is subscribed.
     */
    private int channelEnableConfigCont;
    /**
     * Alarm type that setCannelsData strips from every channel when the host is a SmartCamera.
     */
    private static final int TYPE_LOST_ALARM = 1;
    /**
     * Alarm type that setCannelsData strips from the requested channel when strategy is supported,
     * and from every channel on a SmartCamera.
     */
    private static final int TYPE_INTEL_ALARM = 3;
    /**
     * True only when the device reports an active strategy enable of exactly 1; a device without
     * CGI ability, a query error, or any other value leaves it false.
     */
    private boolean isSupportStrategy;
    /**
     * Passed to the decoder and to the permission check; once onDetach clears it,
     * isShareNoPermissionDevice always returns false.
     */
    private Context context;

    public P2PV3DCMChannelAlarmAndMessageSettingPresenter(Context context, P2PV3DCMChannelAlarmAndMessageSettingContract.View view){
        this.context = context;
        this.view = view;
    }

    @Override
    public void getActiveStrategyEnable(final Host host, final int channelNum) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (!isViewAttach()) {
            return;
        }
        // Resolves the SDK device by the host's string id; when no device matches, the view
        // receives a config error and nothing else runs.
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            view.channelEnableGetConfigError();
            return;
        }
        // Devices without CGI ability cannot answer the strategy query, so the query is skipped
        // and strategy is treated as unsupported.
        if (!mEasyDevice.getSupportCGIAbility()) {
            isSupportStrategy = false;
            channelEnableGetConfig(host, channelNum);
            return;
        }
        mEasyDevice.getActiveStrategyEnable(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int enable) {
                isSupportStrategy = enable == 1;
                channelEnableGetConfig(host, channelNum);
            }

            @Override
            public void onError(int errorCode) {
                isSupportStrategy = false;
                channelEnableGetConfig(host, channelNum);
            }


        });
    }

    @Override
    public void setChannelEnable(final AlarmEnable alarmEnable, final int type, final int enable, int channel) {
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }

        if (!isViewAttach()) {
            return;
        }

        if (mEasyDevice == null){
            return;
        }

        //显示进度条
        view.showMyProgressDialog();
        mEasyDevice.setP2PAlarmEnable(type, enable, channel, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int channelNum) {
                if (!isViewAttach()) {
                    return;
                }

                view.hiddenProgressDialog();
                // The passed object is changed only on success; after a failure it keeps its old
                // value, and the type is handed back so the view can restore that toggle.
                alarmEnable.setEnable(enable);
                // Any enable value other than 1 is reported to the view as switched off.
                view.setChannelEnableSuccess(enable == 1);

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

    @Override
    public void getAlarmOpenSate(final Host mHost, final int mChannelNum, final boolean mEnableIntelAlarm, final List<AlarmEnable> alarmEnables) {
        if (mHost == null){
            return;
        }
        if (alarmEnables == null || alarmEnables.isEmpty()){
            return;
        }
        if (mEasyDevice == null){
            return;
        }
        // The matching Channel supplies the number used by the notice-list query below.
        final Channel channel = getChannelByNumber(mHost.getChannels(), mChannelNum);
        if (channel == null){
            return;
        }

        // Queries person/car detection only when the list holds a motion entry and intel alarm is
        // enabled. When the device supports none of person, car or smart car, or when the ability
        // query fails, a fresh CGIMotionDetectionBean is emitted so that the zip still receives an
        // item from this source.
        Observable<CGIMotionDetectionBean> observablePersonAndCar = Observable.create(new ObservableOnSubscribe<CGIMotionDetectionBean>() {
            @Override
            public void subscribe(ObservableEmitter<CGIMotionDetectionBean> emitter) throws Exception {
                if(isShowGetPersonAndCarState(mEnableIntelAlarm, alarmEnables)){
                    mEasyDevice.getIdentifyAlarmTypeAbility(mChannelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                        @Override
                        public void onSuccess(boolean isSupportPerson, boolean isSupportCar, boolean isSupportSmartCar) {
                            if (isSupportPerson || isSupportCar || isSupportSmartCar) {
                                mEasyDevice.getMotionDetection(mChannelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
                                    @Override
                                    public void onSuccess(CGIMotionDetectionBean personAndCar) {
                                        emitter.onNext(personAndCar);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFail(int i, String s) {
                                        emitter.onNext(new CGIMotionDetectionBean());
                                        emitter.onComplete();
                                    }
                                });
                            } else {
                                emitter.onNext(new CGIMotionDetectionBean());
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            emitter.onNext(new CGIMotionDetectionBean());
                            emitter.onComplete();
                        }
                    });
                }else {
                    emitter.onNext(new CGIMotionDetectionBean());
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.computation());

        // Reads the dynamic-inspection state only when the list contains a dynamic-inspection
        // entry; otherwise, or on failure, it emits a fresh bean.
        Observable<CGIMotionDetectionBean> observableDynamicInspection = Observable.create(new ObservableOnSubscribe<CGIMotionDetectionBean>() {
            @Override
            public void subscribe(ObservableEmitter<CGIMotionDetectionBean> emitter) throws Exception {
                if (isShowGetDynamicInspectionState(alarmEnables)){
                    mEasyDevice.getMotionDynamicInspectionInfo(mChannelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
                        @Override
                        public void onSuccess(CGIMotionDetectionBean dynamicInspectionBean) {
                            emitter.onNext(dynamicInspectionBean);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFail(int i, String s) {
                            emitter.onNext(new CGIMotionDetectionBean());
                            emitter.onComplete();
                        }
                    });
                }else {
                    emitter.onNext(new CGIMotionDetectionBean());
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.computation());

        // Fetches the notice settings for the channel; on error it emits an empty list, so the
        // notice pass below leaves every entry unchanged.
        Observable<List<TDAliDeviceNoticeInfo>> observableProDeviceNotice = Observable.create(new ObservableOnSubscribe<List<TDAliDeviceNoticeInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TDAliDeviceNoticeInfo>> emitter) throws Exception {
                mEasyDevice.getProDeviceNoticeList(channel.getiNum(), -1, new TDSDKListener.TDGetDeviceNoticeCallback() {
                    @Override
                    public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                        emitter.onNext(list);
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

        // The zip waits for one item from each source, and the argument order of apply follows the
        // order of the sources: dynamic inspection first, then person/car, then notices.
        Observable.zip(observableDynamicInspection, observablePersonAndCar, observableProDeviceNotice, new Function3<CGIMotionDetectionBean, CGIMotionDetectionBean, List<TDAliDeviceNoticeInfo>, List<AlarmEnable>>() {
            @Override
            public List<AlarmEnable> apply(CGIMotionDetectionBean dynamicInspectionBean, CGIMotionDetectionBean personAndCarBean, List<TDAliDeviceNoticeInfo> infos) throws Exception {
                if (alarmEnables == null){
                    return null;
                }
                // Motion pass: only the first motion entry is touched, only when intel alarm is
                // enabled, and its value can only be raised to 1, never lowered. For example, a
                // motion entry at 0 with isCarEnabled true becomes 1.
                if (personAndCarBean != null) {
                    for(int i = 0; i < alarmEnables.size(); i++){
                        AlarmEnable mAlarmEnable = alarmEnables.get(i);
                        if ((mAlarmEnable != null) && (mAlarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM) && mEnableIntelAlarm) {
                            if (personAndCarBean.isEnabled() || personAndCarBean.isCarEnabled()) {
                                mAlarmEnable.setEnable(1);
                            }
                            break;
                        }
                    }
                }

                // Dynamic-inspection pass: unlike the motion pass, it overwrites the first
                // matching entry with 1 or 0, so the device state replaces whatever value the list
                // held.
                if (dynamicInspectionBean != null){
                    for (int i = 0; i < alarmEnables.size() ; i++) {
                        AlarmEnable mAlarmEnable = alarmEnables.get(i);
                        if (mAlarmEnable != null){
                            if (mAlarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM){
                                if (dynamicInspectionBean.isEnabled() || dynamicInspectionBean.isCarEnabled()) {
                                    mAlarmEnable.setEnable(1);
                                }else {
                                    mAlarmEnable.setEnable(0);
                                }
                                break;
                            }
                        }

                    }
                }

                // Notice pass: each notice changes the first entry whose type equals its alarm
                // type. For a shared host without remote permission, the notice flag alone
                // decides, giving 1 or 0. Otherwise an entry at 1 whose notice is off becomes 2,
                // and entries at 0 or 2 stay as they are. For example, an entry at 1 with notice
                // on stays 1, and the same entry with notice off becomes 2.
                if (infos != null){
                    for (TDAliDeviceNoticeInfo info : infos){
                        if (info == null){
                           continue;
                        }
                        for (AlarmEnable mAlarmEnable : alarmEnables){
                            if (mAlarmEnable != null){
                                if (mAlarmEnable.getType() == info.getAlarmType()){
                                    // The permission check runs again for every match, and each
                                    // run repeats the ARouter service lookup.
                                    if(isShareNoPermissionDevice(mHost, mChannelNum)){
                                        mAlarmEnable.setEnable(info.isNoticeEnabled() ? 1 : 0);
                                    }else {
                                        if (mAlarmEnable.getEnable() == 1 && !info.isNoticeEnabled()){
                                            mAlarmEnable.setEnable(2);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                return alarmEnables;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<AlarmEnable>>() {
            @Override
            public void accept(List<AlarmEnable> mAlarmEnables) throws Exception {
                // The view may have been detached while the three queries were still running.
                if (view == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                view.getAlarmOpenSateResult(mAlarmEnables);
                view.hiddenProgressDialog();
            }
        }).subscribe();

    }

    /**
     * Returns the intel-alarm flag as soon as a motion entry is found, so the person/car query
     * runs only when both conditions hold; a null list or a list without a motion entry gives
     * false.
     */
    private boolean isShowGetPersonAndCarState(boolean isEnableIntelAlarm, List<AlarmEnable> alarmEnables) {
        if (alarmEnables == null){
            BCLLog.e("alarmEnables == null");
            return false;
        }
        for(int i = 0; i < alarmEnables.size(); i++){
            AlarmEnable mAlarmEnable = alarmEnables.get(i);
            if ((mAlarmEnable != null) && (mAlarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM)) {
                return isEnableIntelAlarm;
            }
        }
        return false;
    }

    /**
     * True when at least one non-null entry has the dynamic-inspection type; a null list gives
     * false.
     */
    private boolean isShowGetDynamicInspectionState(List<AlarmEnable> alarmEnables){
        if (alarmEnables == null){
            BCLLog.e("alarmEnables == null");
            return false;
        }
        for (int i = 0; i < alarmEnables.size(); i++){
            AlarmEnable mAlarmEnable = alarmEnables.get(i);
            if(mAlarmEnable != null && mAlarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM){
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search that returns the first non-null channel whose getiNum equals channelNum; a
     * null list or no match gives null.
     */
    private Channel getChannelByNumber(List<Channel> channels, int channelNum) {
        if (channels == null){
            BCLLog.e("channels == null");
            return null;
        }
        for (int i = 0; i < channels.size(); i++){
            Channel channel = channels.get(i);
            if (channel == null){
                continue;
            }
            if (channel.getiNum() == channelNum){
                return channel;
            }
        }
        return null;
    }

    /**
     * Looks the device up again even when getActiveStrategyEnable has just done so, so it can also
     * be called on its own. It shows progress, copies device capabilities onto the host, and then
     * zips the two fetches into decoded channels.
     */
    public void channelEnableGetConfig(final Host host, final int channelNum) {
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

        view.showMyProgressDialog();

        // These copies must come before the zip, because the later branches read the device type
        // and the channel-alarm-type flag from the host, and the host is also passed to the
        // decoder.
        host.setChannelAlarmTypeEnable(mEasyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(mEasyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(mEasyDevice.isIntelAlarmEnable());
        host.setiChannelCount(mEasyDevice.getiChannelCount());

        // The zip fires only after both sources emit; each source has its own 3000 ms timeout.
        Observable.zip(getP2PChannelEnableConfig(mEasyDevice, channelNum), getDynamicInspectionEnable(mEasyDevice, host, channelNum), new BiFunction<JSONArray, Boolean, List<Channel>>() {
            @Override
            public List<Channel> apply(JSONArray jsonArray, Boolean isDynamicInspectionEnable) throws Exception {
                List<Channel> mTemporaryChannelss = null;
                // When decoding throws, an empty list is passed on, so the view is told about the
                // config error on the main thread below.
                try {
                    mTemporaryChannelss = P2PV3DCMAlarmEnableDecodeUtils.decode(host, context, jsonArray, isDynamicInspectionEnable);
                } catch (Exception e) {
                    mTemporaryChannelss = new ArrayList<Channel>();
                    e.printStackTrace();
                }
                return mTemporaryChannelss != null ? mTemporaryChannelss : new ArrayList<Channel>();
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<Channel>>() {
            @Override
            public void accept(List<Channel> mTemporaryChannels) throws Exception {

                // Hides the dialog shown above before any branching; setCannelsData hides it again
                // when it reports.
                if (view != null) {
                    view.hiddenProgressDialog();
                }
                if (host != null && mTemporaryChannels != null && !mTemporaryChannels.isEmpty()) {
                    // IP cameras take the intel flag for the host's first channel from the first
                    // decoded channel and go straight to setCannelsData. Every other device type
                    // first fetches the channel auth list through setChannelIntel.
                    if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                        if (host.getChannels().size() > 0 && mTemporaryChannels != null){
                            host.getChannels().get(0).setEnableIntelAlarm(mTemporaryChannels.get(0).isEnableIntelAlarm());
                        }
                        setCannelsData(mTemporaryChannels, host, channelNum);
                    } else {
                        setChannelIntel(mTemporaryChannels, host, channelNum);
                    }
                } else {
                    // An empty or missing decode result is reported as a config error.
                    if (view != null) {
                        view.channelEnableGetConfigError();
                    }
                }
            }
        }).subscribe(new Consumer<List<Channel>>() {
            @Override
            public void accept(List<Channel> channels) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("channelEnableGetConfig error: " + throwable);
                if (view != null) {
                    view.hiddenProgressDialog();
                    view.channelEnableGetConfigError();
                }
            }
        });
    }

    /**
     * Wraps the recursive fetch. The counter is reset on each subscription, and the single 3000 ms
     * timeout covers every retry together.
     */
    private Observable<JSONArray> getP2PChannelEnableConfig(final TDEasyDevice easyDevice, final int channelNum) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {
                channelEnableConfigCont = 0;
                getP2PChannelEnableConfig(easyDevice, channelNum, emitter);
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Error 10086 triggers an immediate new request; the counter goes 1, 2, 3 with a retry each
     * time, and on the fourth such error it reaches 4, which is greater than 3. At that point an
     * empty array is emitted and the view also gets a config error, so the device is asked four
     * times in total. Any other error code emits an empty array without reporting to the view.
     */
    private void getP2PChannelEnableConfig(final TDEasyDevice easyDevice, final int channelNum, final ObservableEmitter<JSONArray> emitter){
        if(emitter == null){
            return;
        }
        // A missing device yields an empty array, so the zip can still complete.
        if (easyDevice == null) {
            emitter.onNext(new JSONArray());
            emitter.onComplete();
            return;
        }

        easyDevice.getP2PChannelEnableConfig(channelNum, new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray mChannelEableArray) {
                if (emitter != null) {
                    emitter.onNext(mChannelEableArray);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (errorCode == 10086) {
                    channelEnableConfigCont++;
                    if (channelEnableConfigCont > 3) {
                        if (emitter != null) {
                            emitter.onNext(new JSONArray());
                            emitter.onComplete();
                        }
                        if (view != null) {
                            view.channelEnableGetConfigError();
                        }
                    } else {
                        getP2PChannelEnableConfig(easyDevice, channelNum, emitter);
                    }
                }else {
                    if (emitter != null) {
                        emitter.onNext(new JSONArray());
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Emits false without asking the device when the device is missing or the host is shared
     * without remote permission, and also on any error. The SDK call itself takes no channel
     * number.
     */
    private Observable<Boolean> getDynamicInspectionEnable(final TDEasyDevice easyDevice, final Host host, final int channelNum){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                if(isShareNoPermissionDevice(host, channelNum)){
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getP2PChannelDynamicInspectionEnableConfig(new TDSDKListener.TDGetDynamicInspectionAlarmCallBack() {
                    @Override
                    public void onSuccess(boolean isEnabled) {
                        emitter.onNext(isEnabled);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());

    }

    /**
     * Prunes each channel's AlarmEnable list in place and then settles channel status before
     * reporting to the view. The pruning runs in a fixed order: entries at -1 are removed when the
     * host supports channel alarm types, the intel type is removed from the requested channel only
     * when strategy is supported, and the lost and intel types are removed from all channels on a
     * SmartCamera.
     */
    private void setCannelsData(final List<Channel> mTemporaryChannels, final Host host, final int channelNum) {
        if (mTemporaryChannels == null || host == null || mEasyDevice == null) {
            BCLLog.e("channels == null || host == null || mEasyDevice == null");
            return;
        }
        if (host.isChannelAlarmTypeEnable()) {
            for (int i = 0; i < mTemporaryChannels.size(); i++) {
                if (mTemporaryChannels.get(i) != null) {
                    List<AlarmEnable> list = mTemporaryChannels.get(i).getLists();
                    if (list != null) {
                        // Removing through the iterator is required here; calling list.remove
                        // inside the loop would throw ConcurrentModificationException.
                        Iterator<AlarmEnable> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable next = iterator.next();
                            if (next.getEnable() == -1) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // Only the channel whose number equals channelNum is filtered here, while the other two
        // filters cover every channel.
        if (isSupportStrategy) {
            for (int i = 0; i < mTemporaryChannels.size(); i++) {
                if (mTemporaryChannels.get(i) != null && mTemporaryChannels.get(i).getiNum() == channelNum) {
                    List<AlarmEnable> list = mTemporaryChannels.get(i).getLists();
                    if (list != null) {
                        Iterator<AlarmEnable> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable next = iterator.next();
                            if (next.getType() == TYPE_INTEL_ALARM) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            for (int i = 0; i < mTemporaryChannels.size(); i++) {
                if (mTemporaryChannels.get(i) != null) {
                    List<AlarmEnable> list = mTemporaryChannels.get(i).getLists();
                    if (list != null) {
                        Iterator<AlarmEnable> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable next = iterator.next();
                            if (next.getType() == TYPE_LOST_ALARM || next.getType() == TYPE_INTEL_ALARM) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

        // IP cameras are marked with status 1 without asking the device, and the result is
        // reported at once.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            for (int i = 0; i < mTemporaryChannels.size(); i++) {
                if (mTemporaryChannels.get(i) != null) {
                    mTemporaryChannels.get(i).setStatus(1);
                }
            }
            if (view != null){
                view.channelEnableGetConfigResult(mTemporaryChannels);
                view.hiddenProgressDialog();
            }
        }else {
            // Other devices copy status by each channel's index into the returned list. Indices
            // outside the list are skipped and keep their decoded status; for example, index 5
            // with four statuses is left unchanged. A null list or an error still reports the
            // unchanged channels.
            mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> channels) {
                    if (channels == null){
                        if (view != null) {
                            view.channelEnableGetConfigResult(mTemporaryChannels);
                            view.hiddenProgressDialog();
                        }
                        return;
                    }

                    for (int i = 0 ; i < mTemporaryChannels.size(); i++){
                        Channel channel = mTemporaryChannels.get(i);
                        if (channel != null){
                            int index = channel.getIndex();
                            if (index >= channels.size() || index < 0){
                                continue;
                            }
                            if (channel.getStatus() != channels.get(index).getStatus()){
                                channel.setStatus(channels.get(index).getStatus());
                            }
                        }
                    }

                    if (view != null) {
                        view.channelEnableGetConfigResult(mTemporaryChannels);
                        view.hiddenProgressDialog();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (view != null) {
                        view.channelEnableGetConfigResult(mTemporaryChannels);
                        view.hiddenProgressDialog();
                    }
                }
            });
        }

    }

    /**
     * Copies the intel-alarm flag from each auth entry onto every decoded channel with the same
     * number, then continues into setCannelsData. On error it continues without the flags. An
     * empty channel list or a missing device returns without reporting, after the caller has
     * already hidden the dialog.
     */
    private void setChannelIntel(final List<Channel> mTemporaryChannels, final Host host, final int channelNum){
        if (mTemporaryChannels == null || mTemporaryChannels.size() == 0 || mEasyDevice == null) return;
        mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> list) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < mTemporaryChannels.size(); j++) {
                        if (list.get(i).getiNum() == mTemporaryChannels.get(j).getiNum())
                            mTemporaryChannels.get(j).setEnableIntelAlarm(list.get(i).isEnableIntelAlarm());
                    }
                }
                setCannelsData(mTemporaryChannels, host, channelNum);
            }

            @Override
            public void onError(int errerCode) {
                setCannelsData(mTemporaryChannels, host, channelNum);
                BCLLog.d("errorCode = " + errerCode);
            }
        });
    }

    @Override
    public boolean isShareNoPermissionDevice(Host host, int channelNum) {
        if(context == null){
            return false;
        }
        if (host == null) {
            return false;
        }

        AuMAuthProvider service = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        boolean havePermission = false;
        if (service != null) {
            havePermission = service.checkChannelHaveRemotePermission(context, host.getStrId(), channelNum);
        }

        return (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) && !havePermission;
    }

    @Override
    public void onDetach() {
        this.view = null;
        this.context = null;
    }

    @Override
    public boolean isViewAttach() {
        return this.view != null;
    }
}
