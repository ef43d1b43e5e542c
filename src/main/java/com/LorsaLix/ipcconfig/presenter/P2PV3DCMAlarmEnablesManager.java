/*
 * Reads a device channel's alarm enables through the easy SDK and tells an IsOnlySupportOneAlarm
 * listener whether the chosen channel ends up with exactly one alarm entry. The query runs as a
 * chain of callbacks: isOnlySupportOneAlarm checks the connection type, getActiveStrategyEnable
 * probes strategy support, and channelEnableGetConfig fetches and decodes the channel config. The
 * cry-detection enable is then fetched with a timeout. Single-channel hosts go straight to
 * setCannelsData, while multi-channel hosts first merge intelligent-alarm flags from the channel
 * auth list. The fields mEasyDevice, isSupportStrategy, retryCount and the listener are shared by
 * these callbacks and overwritten by each new query; the class also opens alarm setting pages by
 * type and reads or writes the offline alarm enable.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.app.Activity;
import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * <p>   描        述： 报警使能获取与配置控制类</p>
 */
public class P2PV3DCMAlarmEnablesManager implements ImpBasePresenter {
    /**
     * Used for decoding, the permission lookup in isShareNoPermissionDevice and the network check
     * before writing the offline enable.
     */
    private Context context;
    /**
     * isViewAttach only tests this for null, and the progress dialog is shown and hidden through
     * it.
     */
    private BaseActivity mView;
    /**
     * Reassigned from TDEasySDK by every entry method and read again inside later callbacks, so
     * the most recent lookup wins.
     */
    TDEasyDevice mEasyDevice;

    /**
     * Stored by isOnlySupportOneAlarm and answered by setCannelsData or onGetFailed at the end of
     * the chain; a null listener makes both skip the answer.
     */
    IsOnlySupportOneAlarm isOnlySupportOneAlarmListener;

    public P2PV3DCMAlarmEnablesManager(Context context, BaseActivity mView) {
        this.context = context;
        this.mView = mView;
    }

    /**
     * Compared against AlarmEnable.getType(); jumpToAlarmSettingPage adds one to these codes, so
     * motion 0 is routed as type 1 and lost 1 as type 2.
     */
    private final static int TYPE_MOTION_ALARM = 0;
    private final static int TYPE_LOST_ALARM = 1;
    private final static int TYPE_COVER_ALARM = 2;
    private final static int TYPE_INTEL_ALARM = 3;
    /**
     * Counts consecutive 10086 errors in channelEnableGetConfig; reset on success, on any other
     * error and after giving up.
     */
    private int  retryCount =0;

    /**
     * A null host shows a toast and returns without answering the listener; only ALI and P2PPRO
     * connection types start the query, and every other type gets the failure answer at once.
     */
    public void  isOnlySupportOneAlarm(Host host, int channelNum , IsOnlySupportOneAlarm isOnlySupportOneAlarm){
        if (null == host){
            BCLLog.e("host == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
            return;
        }
        this.isOnlySupportOneAlarmListener = isOnlySupportOneAlarm;
        if (host.getiConnType() != Enum.ConnType.ALI.getValue() && host.getiConnType() != Enum.ConnType.P2PPRO.getValue()) {
            onGetFailed();
        } else {
            getActiveStrategyEnable(host,channelNum);
        }
    }


    /**
     * Written on every path of getActiveStrategyEnable before channelEnableGetConfig runs; when
     * true, setCannelsData drops the intelligent alarm entry of the queried channel.
     */
    private boolean isSupportStrategy ;
    // 查询设备是否支持布防策略，再获取通道报警使能
    public void getActiveStrategyEnable( Host host,int channelNum) {
        // A null host or detached view returns here without answering the listener.
        if (null == host){
            BCLLog.e("host == null");
            return;
        }
        if (!isViewAttach()){
            BCLLog.e("getActiveStrategyEnable view == null");
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
            return;
        }
        // Devices without CGI ability are not probed and are treated as not supporting strategy.
        if (!mEasyDevice.getSupportCGIAbility()) {
            isSupportStrategy=false;
            channelEnableGetConfig(host,channelNum);
            return;
        }
        // Only an ability of exactly 1 counts as supported; an error is treated like 0, and both
        // callbacks still go on to read the channel config.
        mEasyDevice.getActiveStrategyEnable(channelNum,new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int ability) {
                isSupportStrategy = ability == 1;
                channelEnableGetConfig(host,channelNum);
            }

            @Override
            public void onError(int errorCode) {
                isSupportStrategy = false;
                channelEnableGetConfig(host,channelNum);
            }
        });
    }

    /**
     * The single failure answer: not one alarm, intel flag false and no entry.
     */
    private void  onGetFailed(){
        if (null == isOnlySupportOneAlarmListener)return;
        isOnlySupportOneAlarmListener.getIsOnlySupportOneAlarm(false,false,null);
    }

    /**
     * Copies the device's alarm-type, device-type, intel and channel-count values onto the host
     * before the request, so the later checks of host.isChannelAlarmTypeEnable and getiDevTypeId
     * see the device's values.
     */
    public void channelEnableGetConfig(Host host,int channelNum) {
        if (!isViewAttach()) {  return;}
        if (host==null){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
            return;
        }
        // The dialog shown here is hidden in both callbacks; a retry hides it and shows it again.
        mView.showMyProgressDialog();
        host.setChannelAlarmTypeEnable(mEasyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(mEasyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(mEasyDevice.isIntelAlarmEnable());
        host.setiChannelCount(mEasyDevice.getiChannelCount());
        mEasyDevice.getP2PChannelEnableConfig(channelNum,new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray cjson) {
                retryCount = 0;
                if (!isViewAttach()) {return;}
                mView.hiddenProgressDialog();
                if (host==null || host.getChannels()==null){
                    onGetFailed();return;
                }
                // If decoding throws, the listener gets the failure result and the flow stops
                // before the cry-detection step.
                List<Channel> channels = null;
                try {
                    // The decoded list is what the later steps filter and answer from.
                    channels = P2PV3DCMAlarmEnableDecodeUtils.decode(host,context,cjson,false);
                } catch (Exception e) {
                    e.printStackTrace();
                    onGetFailed();
                    return;
                }
                // Copied into a final local so the anonymous Consumer below can capture it.
                List<Channel> finalChannels = channels;
                // onErrorReturnItem turns the three-second timeout or any error into false, so the
                // chain continues with cry detection off; observeOn moves the listener and dialog
                // calls back to the main thread.
                getCryDetectionAlarmEnable(mEasyDevice,host, channelNum).onErrorReturnItem(false)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isEnable) throws Exception {
                        if (host ==null || host.getChannels()==null){onGetFailed();return;}
                        P2PV3DCMAlarmEnableDecodeUtils.decodeOther(finalChannels, isEnable);
                        // Hosts with at most one channel copy the decoded intel flag onto the
                        // host's first channel and finish here; multi-channel hosts first fetch
                        // per-channel intel flags in setChannelIntel.
                        if (host.getChannels().size()<=1) {
                            if (!host.getChannels().isEmpty() && host.getChannels().get(0) != null && finalChannels != null && !finalChannels.isEmpty() && finalChannels.get(0) != null) {
                                host.getChannels().get(0).setEnableIntelAlarm(finalChannels.get(0).isEnableIntelAlarm());
                            }
                            setCannelsData(finalChannels, host,channelNum);
                        }else {
                            setChannelIntel(finalChannels,host,channelNum);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                // Error 10086 repeats the whole request: counts 1 to 3 retry, and the fourth
                // consecutive 10086 reaches 4 > 3, resets the counter and answers failure, so at
                // most three retries follow the first attempt.
                if (errorCode==10086){
                    retryCount++;
                    if (retryCount>3){
                        retryCount = 0;
                        onGetFailed();
                    }else {
                        channelEnableGetConfig(host,channelNum);
                    }
                }else {
                    retryCount = 0;
                    onGetFailed();
                }
            }
        });
    }

    // 获取哭声检测报警使能，3秒超时
    private Observable<Boolean> getCryDetectionAlarmEnable(TDEasyDevice easyDevice, Host host, int chanelNum) {
        // Emits exactly one value and completes; a missing device or a shared host without remote
        // permission gives false without asking the device, and subscribeOn runs the request setup
        // on the computation scheduler.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if (isShareNoPermissionDevice(host,chanelNum)){
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter != null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }


    /**
     * Filters the decoded entries in three passes and then answers the listener for the queried
     * channel only.
     */
    private void setCannelsData(List<Channel> channels,Host host,int channelNum) {
        if (channels == null || host == null || mEasyDevice==null) {
            BCLLog.e("channels == null || host == null || mEasyDevice == null");
            onGetFailed();
            return;
        }
        if (host.isChannelAlarmTypeEnable()) {
            // 遍历channels中的lists，把每一个lists都去除和-1L相同的项
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null && channels.get(i).getLists() != null) {
                    List<AlarmEnable> alarmEnableList = channels.get(i).getLists();
                    // Removing through the iterator avoids a ConcurrentModificationException; this
                    // pass covers every channel, while the later type filters only touch the
                    // queried one.
                    Iterator it = alarmEnableList.iterator();
                    while (it.hasNext()) {
                        AlarmEnable alarmEnable = (AlarmEnable) it.next();
                        if (alarmEnable.getEnable() == -1L) {
                            it.remove();
                        }
                    }
                }
            }
        }
        //不能存在智能报警
        if (isSupportStrategy){
            // Only entries of the channel whose number equals channelNum are removed.
            filterAlarmType(channels,channelNum,TYPE_INTEL_ALARM);
        }
        //IPC 不能存在后台掉线报警这项
        if (host.getiDevTypeId()==Enum.DevType.IpCamera.getValue()){
            filterAlarmType(channels,channelNum,TYPE_LOST_ALARM);
        }
        // With one entry left, for example only the motion entry, the listener gets true, the
        // channel's intel flag and that entry; zero, two or more entries, or no matching channel,
        // give the failure answer.
        if (null != isOnlySupportOneAlarmListener){
            Channel channel =  findCurrentChannel(channels,channelNum);
            if (null == channel){
                onGetFailed();
                return;
            }
            List<AlarmEnable> mList = channel.getLists();
            boolean isIntelZero;
            isIntelZero = channel.isEnableIntelAlarm();
            if (null != mList && mList.size()==1){
                // For a non-binocular IPC, alarm push is also switched on; that request runs on
                // its own and its result does not change the answer below.
                boolean isSupportBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
                if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && !isSupportBinocular) {
                    getAndSetP2PAlarmPushEnable(host);
                }
                AlarmEnable alarmEnable = mList.get(0);
                isOnlySupportOneAlarmListener.getIsOnlySupportOneAlarm(true,isIntelZero,alarmEnable);
            }else {
                onGetFailed();
            }
        }
    }

    /**
     * Reads the push enable for the two zero arguments and writes 1 only when it is off; write
     * results are only logged and a read error is ignored, and mEasyDevice is replaced by this
     * lookup.
     */
    public void getAndSetP2PAlarmPushEnable(Host host) {
        if (host == null) {
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            return;
        }
        mEasyDevice.getP2PAlarmPushEnable(0, 0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (!isViewAttach()) {  return; }
                if (!enable) {
                    if (mEasyDevice == null) {
                        return;
                    }
                    mEasyDevice.setP2PAlarmPushEnable(0, 0, 1, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
                        @Override
                        public void onSuccess() {
                            BCLLog.e("setP2PAlarmPushEnable onSuccess()");
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.e("errorCode="+errorCode);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }
    /**
     * Returns the first non-null channel whose number matches, or null for an empty list or no
     * match.
     */
    private Channel findCurrentChannel(List<Channel> channels,int channelNum){
        if (null == channels || channels.isEmpty()){
            BCLLog.e("channels == null");
            return null;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) != null && channels.get(i).getiNum() == channelNum) {
                return channels.get(i);
            }
        }
        return null;
    }

    /**
     * The caller must pass a non-null list; every matching channel is filtered, not just the
     * first, and entries whose type equals the given code are removed in place.
     */
    private void filterAlarmType(List<Channel> channels,int channelNum,int type) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) != null && channels.get(i).getiNum() == channelNum) {
                List<AlarmEnable> alarmEnableList = channels.get(i).getLists();
                if (alarmEnableList != null) {
                    Iterator it = alarmEnableList.iterator();
                    while (it.hasNext()) {
                        AlarmEnable alarmEnable = (AlarmEnable) it.next();
                        if (alarmEnable.getType() == type) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Overwrites the decoded intel flag of each channel whose number appears in the device's
     * channel auth list; channels missing from that list keep their decoded flag.
     */
    private void setChannelIntel(List<Channel> channels,Host host,int channelNum) {
        if (mView == null) {
            return;
        }
        if (mEasyDevice == null) {
            return;
        }
        // An empty or null list hides the dialog and answers the listener through onGetFailed.
        if (channels == null || channels.size() == 0) {
             // An empty or null list ends the query with the failure answer before any request is
             // made.
             mView.hiddenProgressDialog();
            onGetFailed();
            return;
        }
        mView.showMyProgressDialog();
        mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> list) {
                if (!isViewAttach()){return;}
                mView.hiddenProgressDialog();
                // Nested match of auth entries to channels by number, so duplicate numbers all
                // receive the same flag.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < channels.size(); j++) {
                        if (list.get(i).getiNum() == channels.get(j).getiNum()) {
                            channels.get(j).setEnableIntelAlarm(list.get(i).isEnableIntelAlarm());
                        }
                    }
                }
                setCannelsData(channels,host,channelNum);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()){return;}
                mView.hiddenProgressDialog();
                // An auth-list error still finishes the query using the decoded intel flags.
                setCannelsData(channels,host,channelNum);
                BCLLog.d("errorCode = " + errorCode);
            }
        });
    }

    /**
     * alarmEnable is dereferenced before any check and must not be null; every page opens with
     * request code 100.
     */
    public void jumpToAlarmSettingPage(Activity activity, Host host, int channelNo, AlarmEnable alarmEnable, boolean isIntelAlarmEnable) {
        if (host == null) {
            return;
        }
        // Route type is the alarm code plus one, for example motion 0 becomes 1 and intelligent 3
        // becomes 4.
        int type = alarmEnable.getType() + 1;
        // Shared hosts without remote permission always open the share page, whatever the type.
        if (isShareNoPermissionDevice(host, channelNo)) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMShareAlarmAndMessageSettingActivity")
                    .withSerializable("hostId", host.getStrId())
                    .withInt("channelNo", channelNo)
                    .withInt("enable", alarmEnable.getEnable())
                    .withInt("type", type)
                    .withBoolean("enableIntel", isIntelAlarmEnable)
                    .withSerializable("alarmEnable", alarmEnable)
                    .navigation(activity, 100);
        } else {
            // Motion alarms open the smart page when intelligent alarm is enabled, and the motion
            // page otherwise.
            if (isIntelAlarmEnable && type == TYPE_MOTION_ALARM + 1) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMSmartAlarmAndMessageSettingActivity")
                        .withSerializable("hostId", host.getStrId())
                        .withInt("connectType", host.getiConnType())
                        .withInt("channelNo", channelNo)
                        .withInt("enable", alarmEnable.getEnable())
                        .withInt("type", TYPE_MOTION_ALARM + 1)
                        .withBoolean("isMutex", false)
                        .withBoolean("enableIntel", isIntelAlarmEnable)
                        .withSerializable("alarmEnable", alarmEnable)
                        .navigation(activity, 100);
            } else if (!isIntelAlarmEnable && type == TYPE_MOTION_ALARM + 1) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMotionAlarmAndMessageSettingActivity")
                        .withSerializable("hostId", host.getStrId())
                        .withInt("connectType", host.getiConnType())
                        .withInt("channelNo", channelNo)
                        .withInt("enable", alarmEnable.getEnable())
                        .withInt("type", type)
                        .withBoolean("enableIntel", isIntelAlarmEnable)
                        .withSerializable("alarmEnable", alarmEnable)
                        .navigation(activity, 100);
            } else if (type == TYPE_LOST_ALARM + 1 || type == TYPE_INTEL_ALARM + 1) {
                // Lost (type 2) and intelligent (type 4) alarms share one page; cover (type 3)
                // matches no branch and opens nothing.
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOtherAlarmAndMessageSettingActivity")
                        .withSerializable("hostId", host.getStrId())
                        .withInt("connectType", host.getiConnType())
                        .withInt("channelNo", channelNo)
                        .withInt("enable", alarmEnable.getEnable())
                        .withInt("type", type)
                        .withBoolean("enableIntel", isIntelAlarmEnable)
                        .withSerializable("alarmEnable", alarmEnable)
                        .navigation(activity, 100);
            } else if (type == 10022) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity")
                        .withSerializable("hostId", host.getStrId())
                        .withInt("connectType", host.getiConnType())
                        .withInt("channelNo", channelNo)
                        .withInt("enable", alarmEnable.getEnable())
                        .withInt("type", type)
                        .withBoolean("enableIntel", isIntelAlarmEnable)
                        .withSerializable("alarmEnable", alarmEnable)
                        .navigation(activity, 100);
            }
        }
    }

    /**
     * True only when the host is shared, by flag or by the shared-owner marker, and the auth
     * service grants no remote permission; a null context or host gives false.
     */
    public boolean isShareNoPermissionDevice(Host host,int channelNo) {
        if (null == context) return false;
        if (null == host) return false;
        boolean hasPermission = false;
        AuMAuthProvider auMAuthService = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        // When the auth service cannot be found, hasPermission stays false, so any shared host
        // counts as lacking permission.
        if (null != auMAuthService) {
            hasPermission = auMAuthService.checkChannelHaveRemotePermission(context, host.getStrId(),channelNo);
        }
        return (host.isShare() ||host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) && !hasPermission;
    }

    /**
     * Called with the offline alarm value after a read or write succeeds.
     */
    public interface OffLineAlarmEnableListener {
        void onGetOrSetSuccess(boolean isSuc);
    }

    /**
     * A successful read passes the device value to the listener; a read error shows a toast and
     * never calls the listener.
     */
    public void getP2POffLineAlarmEnable(Host host, OffLineAlarmEnableListener listener) {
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
                if (!isViewAttach()){return;}
                if (listener != null) {
                    listener.onGetOrSetSuccess(enable);
                }
            }
            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()){return;}
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_offline_enable_fail));

            }
        });
    }

    /**
     * Nothing is sent while the network is down; a toast tells the user instead.
     */
    public void setP2POffLineAlarmEnable(Host host, final boolean isEnable, OffLineAlarmEnableListener listener) {
        if (mView == null) {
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
        // The value sent is the inverse of isEnable: true sends 0 and false sends 1.
        final int enable = !isEnable ? 1 : 0;
        if (mEasyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        mEasyDevice.setP2POffLineAlarmEnable(enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) {  return; }
                mView.hiddenProgressDialog();
                if (listener != null) {
                    // Reports whether 1 was sent, so isEnable true reports false and isEnable
                    // false reports true.
                    listener.onGetOrSetSuccess(enable == 1 ? true : false);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {  return; }
                mView.hiddenProgressDialog();
                // The error code is appended to the failure message in parentheses.
                showToast((BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + errorCode + ")"));
            }
        });
    }

    private void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
    @Override
    public void onDetach() {
    }

    /**
     * Reports attached whenever the view is non-null, so every callback guard depends only on
     * mView.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

}
