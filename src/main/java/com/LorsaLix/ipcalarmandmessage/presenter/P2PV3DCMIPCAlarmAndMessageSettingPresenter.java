/*
 * Drives a device's alarm and message settings screen. It reads and writes the device-wide
 * offline-alarm and push switches. It loads each channel's alarm enable list by zipping the
 * channel enable config with the cry-detection switch, filters alarm types by device type and
 * strategy support, and merges channel status or intelligent-alarm rights before handing the list
 * to the view. For one channel, getAlarmOpenSate folds motion detection, push notices, cry state
 * and a mutex flag into a list the caller supplies. Most public calls refresh the shared
 * mEasyDevice; setChannelEnable and getAlarmOpenSate use whatever an earlier call left there.
 * onDetach nulls the view, so callbacks check it before use.
 */
package com.LorsaLix.ipcalarmandmessage.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.channelalarmandmessage.view.P2PV3DCMChannelAlarmAndMessageSettingActivity;
import com.LorsaLix.ipcalarmandmessage.contract.P2PV3DCMIPCAlarmAndMessageSettingContract;
import com.LorsaLix.ipcalarmandmessage.view.P2PV3DCMIPCAlarmAndMessageSettingActivity;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class P2PV3DCMIPCAlarmAndMessageSettingPresenter implements P2PV3DCMIPCAlarmAndMessageSettingContract.Presenter {
    /**
     * Needed by NetUtils, the decode utilities and the permission check. onDetach sets it to null,
     * after which isShareNoPermissionDevice always returns false.
     */
    private Context context;
    /**
     * The device last looked up by host id. Almost every public entry point overwrites it.
     * setChannelEnable, getAlarmOpenSate and setChannelIntel use it as found and return early when
     * it is null.
     */
    private TDEasyDevice mEasyDevice;
    /**
     * Cleared by onDetach. Asynchronous callbacks read it again when they fire, so each one checks
     * isViewAttach or null before touching it.
     */
    private P2PV3DCMIPCAlarmAndMessageSettingContract.View view;
    /**
     * Compared against AlarmEnable.getType() in setCannelsData. Only the lost (1) and intelligent
     * (3) values are used there to drop entries.
     */
    private final static int TYPE_MOTION_ALARM = 0;
    private final static int TYPE_LOST_ALARM = 1;
    private final static int TYPE_COVER_ALARM = 2;
    private final static int TYPE_INTEL_ALARM = 3;

    /**
     * Written by getActiveStrategyEnable just before it calls channelEnableGetConfig. While true,
     * setCannelsData removes type 3 entries from the requested channel only. A direct call to
     * channelEnableGetConfig keeps whatever value the last strategy query left.
     */
    private boolean isSupportStrategy;
    /** Set by getAlarmOpenSate's merge off the main thread and passed to the view on it. */
    private boolean carDetectionMutex;
    public P2PV3DCMIPCAlarmAndMessageSettingPresenter(Context context, P2PV3DCMIPCAlarmAndMessageSettingContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getP2POffLineAlarmEnable(Host host) {
        if (host == null) return;
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) return;
        mEasyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean time) {
                if (isViewAttach())
                    view.setOffLineState(time);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_offline_enable_fail));
            }
        });
    }

    @Override
    public void getP2PAlarmPushEnable(Host host) {
        if (host == null) return;
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) return;
        // The two leading zeros are the same arguments setP2PAlarmPush sends. The false second
        // argument to setPushEnableState matches a silent update with no loading dialog.
        mEasyDevice.getP2PAlarmPushEnable(0,0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess(boolean enable) {
                if (!isViewAttach()) return;
                view.setPushEnableState(enable,false);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_acquire_alarm_push_fail));
            }
        });
    }

    @Override
    public void getActiveStrategyEnable(Host host, int channelNum) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (!isViewAttach()) return;
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            view.channelEnableGetConfigError();
            return;
        }
        // Devices without CGI ability skip the strategy query and load at once with filtering off.
        if (!mEasyDevice.getSupportCGIAbility()) {
            isSupportStrategy = false;
            channelEnableGetConfig(host, channelNum);
            return;
        }
        mEasyDevice.getActiveStrategyEnable(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int state) {
                // Only state 1 turns filtering on. Any other state, or an error, loads the list
                // without it.
                isSupportStrategy = (state == 1);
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
     * Shows the progress dialog and copies device capabilities onto the host. It then waits for
     * both the enable config and the cry switch; each emits exactly one value or times out after
     * 3000 ms. Decoded channels then go down one of two branches by device type.
     */
    public void channelEnableGetConfig(Host host, int channelNum) {
        if (!isViewAttach()) return;
        if (host == null) {
            view.channelEnableGetConfigError();
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            view.channelEnableGetConfigError();
            return;
        }
        // Hidden again in doOnNext and once more when setCannelsData delivers. An early return
        // further down therefore still leaves no dialog showing.
        view.showMyProgressDialog();
        // The decode utilities and the filters in setCannelsData read these capability values from
        // the host, so they must be copied before the zip runs.
        host.setChannelAlarmTypeEnable(mEasyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(mEasyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(mEasyDevice.isIntelAlarmEnable());
        host.setiChannelCount(mEasyDevice.getiChannelCount());
        Observable.zip(getP2PChannelEnableConfig(mEasyDevice, channelNum),
                      getCryDetectionAlarmEnable(mEasyDevice, host), new BiFunction<JSONArray, Boolean, List<Channel>>() {
                @Override
                public List<Channel> apply(JSONArray p2pChannelEnableConfigObj, Boolean cryDetectionEnable) throws Exception {
                    List<Channel> channels = null;
                    try {
                        // The false flag is passed through to the decoder. If decoding throws, an
                        // empty list is passed on, and the doOnNext step reports the error on the
                        // main thread.
                        channels = P2PV3DCMAlarmEnableDecodeUtils.decode(host, context, p2pChannelEnableConfigObj, false);
                        // Applies the cry-detection switch from the second stream to the decoded
                        // channels.
                        P2PV3DCMAlarmEnableDecodeUtils.decodeOther(channels, cryDetectionEnable);
                    } catch (Exception e) {
                        channels = new ArrayList<Channel>();
                        e.printStackTrace();
                    }
                    return channels != null ? channels : new ArrayList<Channel>();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Consumer<List<Channel>>() {
                @Override
                public void accept(List<Channel> channels) throws Exception {
                    if (view != null) view.hiddenProgressDialog();
                    // A null or empty decode, which also covers an empty JSONArray from the
                    // fallback paths, ends here as an error.
                    if (host == null || channels == null || channels.isEmpty()) {
                        if (view != null) view.channelEnableGetConfigError();
                        return;
                    }
                    // IP cameras copy the intelligent-alarm flag from the first decoded channel
                    // onto the host's first channel, then filter at once. Other device types first
                    // fetch channel rights in setChannelIntel.
                    if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                        if (host.getChannels().size() > 0 && channels != null) {
                            host.getChannels().get(0).setEnableIntelAlarm(channels.get(0).isEnableIntelAlarm());
                        }
                        setCannelsData(channels, host, channelNum);
                    } else {
                        setChannelIntel(channels, host, channelNum);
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
     * Wraps the callback request in a one-shot Observable with a 3000 ms timeout, running its
     * subscription on the computation scheduler.
     */
    private Observable<JSONArray> getP2PChannelEnableConfig(final TDEasyDevice easyDevice, final int channelNum) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {
                // Reset on every subscription, so each load starts counting failures at zero.
                channelEnableConfigCont = 0;
                getP2PChannelEnableConfig(easyDevice, channelNum, emitter);
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Counts consecutive 10086 failures for the load in progress. The recursive retries share it
     * through this field.
     */
    private int channelEnableConfigCont;
    /**
     * Issues the request and feeds the single result into the emitter. Any failure other than
     * 10086 emits an empty array at once.
     */
    private void getP2PChannelEnableConfig(TDEasyDevice easyDevice, final int channelNum, final ObservableEmitter<JSONArray> emitter) {
        if (emitter == null) return;
        if (easyDevice == null) {
            emitter.onNext(new JSONArray());
            emitter.onComplete();
            return;
        }
        easyDevice.getP2PChannelEnableConfig(channelNum, new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray info) {
                if (emitter != null) {
                    emitter.onNext(info);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(int errCode) {
                // error 10086 is retried up to three times before an empty result is emitted
                if (errCode == 10086) {
                    channelEnableConfigCont++;
                    // Trace: failures one to three raise the count to 1, 2 and 3 and resend the
                    // same request. The fourth failure makes it 4, which is greater than 3, so an
                    // empty array is emitted and the view also gets an error.
                    if (channelEnableConfigCont > 3) {
                        if (emitter != null) {
                            emitter.onNext(new JSONArray());
                            emitter.onComplete();
                        }
                        if (view != null) view.channelEnableGetConfigError();
                    } else {
                        getP2PChannelEnableConfig(easyDevice, channelNum, emitter);
                    }
                } else {
                    if (emitter != null) {
                        emitter.onNext(new JSONArray());
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Emits the device's cry-detection switch. A missing device, a shared host without remote
     * permission, or an error all emit false, so this stream never fails because of the device.
     */
    private Observable<Boolean> getCryDetectionAlarmEnable(final TDEasyDevice easyDevice, final Host mHost) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                if (isShareNoPermissionDevice(mHost)) {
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
     * Filters each channel's alarm list in fixed passes, then delivers the channels to the view.
     * Entries are removed in place, so the lists the caller holds change too.
     */
    private void  setCannelsData(final List<Channel> channels, final Host host,int channelNum) {
        if (channels == null || host == null || mEasyDevice == null) {
            BCLLog.e("channels == null || host == null || mEasyDevice == null");
            return;
        }
        // Drops entries whose enable value is -1, on every channel.
        if (host.isChannelAlarmTypeEnable()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null) {
                    List<AlarmEnable> alarmEnables = channels.get(i).getLists();
                    if (alarmEnables != null) {
                        Iterator<AlarmEnable> iterator = alarmEnables.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable alarmEnable = iterator.next();
                            if (alarmEnable.getEnable() == -1)
                                iterator.remove();
                        }
                    }
                }
            }
        }
        // Only the channel whose iNum equals channelNum loses its type 3 entries; other channels
        // keep theirs.
        if(isSupportStrategy){
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null && channels.get(i).getiNum() == channelNum) {
                    List<AlarmEnable> alarmEnables = channels.get(i).getLists();
                    if (alarmEnables != null) {
                        Iterator<AlarmEnable> iterator = alarmEnables.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable alarmEnable = iterator.next();
                            if (alarmEnable.getType() == TYPE_INTEL_ALARM)
                                iterator.remove();
                        }
                    }
                }
            }
        }
        // IP cameras lose type 1 on every channel.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null) {
                    List<AlarmEnable> alarmEnables = channels.get(i).getLists();
                    if (alarmEnables != null) {
                        Iterator<AlarmEnable> iterator = alarmEnables.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable alarmEnable = iterator.next();
                            if (alarmEnable.getType() == TYPE_LOST_ALARM)
                                iterator.remove();
                        }
                    }
                }
            }
        }

        // Smart cameras lose both type 1 and type 3. Example: types [0, 1, 2, 3] become [0, 2].
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null) {
                    List<AlarmEnable> alarmEnables = channels.get(i).getLists();
                    if (alarmEnables != null) {
                        Iterator<AlarmEnable> iterator = alarmEnables.iterator();
                        while (iterator.hasNext()) {
                            AlarmEnable alarmEnable = iterator.next();
                            if (alarmEnable.getType() == TYPE_LOST_ALARM || alarmEnable.getType() == TYPE_INTEL_ALARM)
                                iterator.remove();
                        }
                    }
                }
            }
        }
        // IP cameras are marked status 1 without a query. Every other device asks for live status
        // and delivers the list on success, on error and on a null result alike.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null)
                    channels.get(i).setStatus(1);
            }
            if (view != null) {
                view.channelEnableGetConfigResult(channels);
                view.hiddenProgressDialog();
            }
        } else {
            mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> status) {
                    if (status == null) {
                        if (view != null) {
                            view.channelEnableGetConfigResult(channels);
                            view.hiddenProgressDialog();
                        }
                    } else {
                        for (int i = 0; i < channels.size(); i++) {
                            Channel channel = channels.get(i);
                            if (channel != null) {
                                // The channel's index, not its iNum, selects the status entry. An
                                // index outside the returned list leaves that channel's status as
                                // decoded.
                                int index = channel.getIndex();
                                if (index < status.size() && index >= 0) {
                                    if (channel.getStatus() != status.get(index).getStatus())
                                        channel.setStatus(status.get(index).getStatus());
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
     * Copies the intelligent-alarm right onto each channel whose iNum matches an auth entry, then
     * filters and delivers. If the rights query fails, the list goes on unchanged. An empty list
     * returns without delivering.
     */
    private void setChannelIntel(final List<Channel> channels,final Host host,final int channelNum) {
        if (channels == null || channels.size() == 0) return;

        mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> channelAuthlist) {
                for (int i = 0; i < channelAuthlist.size(); i++) {
                    for (int j = 0; j < channels.size(); j++)
                        if (channelAuthlist.get(i).getiNum() == channels.get(j).getiNum())
                            channels.get(j).setEnableIntelAlarm(channelAuthlist.get(i).isEnableIntelAlarm());
                }
                setCannelsData(channels, host,channelNum);
            }

            @Override
            public void onError(int errorCode) {
                setCannelsData(channels,host,channelNum);
                BCLLog.d("errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void setP2POffLineAlarmEnable(Host host, boolean data) {
        if (view == null) {
            return;
        }
        if (host == null) return;
        if (!NetUtils.isConnected(context)) {
            view.showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // The sent value is the inverse of data. Trace: data true sends 0; on success the view
        // gets enable == 1, which is false.
        final int enable = data ? 0 : 1;
        view.showMyProgressDialog();
        if (mEasyDevice == null) {
            view.hiddenProgressDialog();
            view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_offline_alarm_enable_failed));
            return;
        }
        mEasyDevice.setP2POffLineAlarmEnable(enable, new TDSDKListener.TDSetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) return;
                view.hiddenProgressDialog();
                view.setOffLineState(enable == 1 ? true : false);
            }
            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_offline_alarm_enable_failed) + "("+errorCode+")");
            }
        });
    }

    @Override
    public void setP2PAlarmPush(final int enable, Host host, final boolean isShowLoadingDialog) {

        if (view == null) {
            BCLLog.e("mView==null");
            return;
        }
        if (host == null) return;
        if (isShowLoadingDialog) view.showMyProgressDialog();
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) {
            if (isShowLoadingDialog) {
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_menu_set_alarm_push_failed));
            }
            return;
        }
        mEasyDevice.setP2PAlarmPushEnable(0, 0, enable, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess() {
                if (!isViewAttach()) return;
                if (view == null) {
                    BCLLog.e("mView==null");
                    return;
                }
                if (isShowLoadingDialog) view.hiddenProgressDialog();
                view.setPushEnableState(enable == 1 ? true : false,isShowLoadingDialog);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) return;
                if (view == null) {
                    BCLLog.e("mView==null");
                    return;
                }
                BCLLog.e("errorCode="+errorCode);
                if (isShowLoadingDialog) {
                    view.hiddenProgressDialog();
                    view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_alarm_push_failed)+"("+errorCode+")");
                }
            }
        });
    }

    @Override
    public void setChannelEnable(final AlarmEnable alarmEnable, final int type, final int enable, int channelNum) {
        if (view == null) {
            BCLLog.e("mView==null");
            return;
        }
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        if (!isViewAttach()) return;
        if (mEasyDevice == null) return;
        view.showMyProgressDialog();
        mEasyDevice.setP2PAlarmEnable(type, enable, channelNum, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int result) {
                if (!isViewAttach()) return;
                if (view == null) {
                    BCLLog.e("mView==null");
                    return;
                }
                view.hiddenProgressDialog();
                // The caller's AlarmEnable is updated in place only after the device accepts the
                // change. A failure leaves the old value and reports the type and error code
                // instead.
                alarmEnable.setEnable(enable);
                view.setChannelEnableSuccess(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.d("errorCode = " + errorCode);
                if (view == null) {
                    BCLLog.e("mView==null");
                    return;
                }
                view.hiddenProgressDialog();
                view.setChannelEnableFailure(type, errorCode);
            }
        });

    }


    @Override
    public void p2PPortAlarmEnableIsShow(Host host) {
        mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (mEasyDevice == null) return;
        if (view == null) {
            BCLLog.e("mView==null");
            return;
        }
        mEasyDevice.getP2PAlarmInCount(new TDSDKListener.TDGetP2PAlarmInCountCallback() {
            @Override
            public void onSuccess(int portAlarmInCount) {
                if (!isViewAttach()) return;
                if (view == null) {
                    BCLLog.e("mView==null");
                    return;
                }
                view.setPortView(portAlarmInCount);
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    @Override
    public void getAlarmOpenSate(final Host mHost, final int mChannelNum, final boolean mEnableIntelAlarm, final List<AlarmEnable> alarmEnables) {
        if (mHost == null) return;
        if (alarmEnables == null || alarmEnables.isEmpty()) return;
        if (mEasyDevice == null) return;
        final Channel channel = getChannelByNumber(mHost.getChannels(), mChannelNum);
        if (channel == null) return;
        // Fetches motion detection only when isShowGetPersonAndCarState allows it and the device
        // reports at least one identify ability. Otherwise it emits an empty bean, as it also does
        // when the ability query fails.
        Observable <CGIMotionDetectionBean> getManOrCar = Observable.create(new ObservableOnSubscribe<CGIMotionDetectionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CGIMotionDetectionBean> emitter) throws Exception {
                if (isShowGetPersonAndCarState(mEnableIntelAlarm, alarmEnables)) {
                    mEasyDevice.getIdentifyAlarmTypeAbility(mChannelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                        @Override
                        public void onSuccess(boolean identify, boolean faceMatch, boolean strangerMatch) {
                            if (!identify && !faceMatch && !strangerMatch) {
                                emitter.onNext(new CGIMotionDetectionBean());
                                emitter.onComplete();
                            } else {
                                mEasyDevice.getMotionDetection(mChannelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
                                    @Override
                                    public void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean) {
                                        emitter.onNext(cgiMotionDetectionBean);
                                        emitter.onComplete();
                                    }
                                    @Override
                                    public void onFail(int code, String errorMessage) {
                                        emitter.onNext(new CGIMotionDetectionBean());
                                        emitter.onComplete();
                                    }
                                });
                            }
                        }
                        @Override
                        public void onError(int code, String errorMessage) {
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
        // Push notice settings for the channel's iNum, with -1 passed as the second argument. An
        // error emits an empty list, so the merge below does nothing. This stream and the motion
        // stream have no timeout, unlike the other two.
        Observable <List<TDAliDeviceNoticeInfo>> getPushData  = Observable.create(new ObservableOnSubscribe<List<TDAliDeviceNoticeInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<TDAliDeviceNoticeInfo>> emitter) throws Exception {
                mEasyDevice.getProDeviceNoticeList(channel.getiNum(), -1, new TDSDKListener.TDGetDeviceNoticeCallback() {
                    @Override
                    public void onSuccess(List<TDAliDeviceNoticeInfo> surlist) {
                        emitter.onNext(surlist);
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
        Observable.zip(getManOrCar, getPushData, getCryDetectionAlarmState(mEasyDevice, mChannelNum),
                getCryAndSmartOpenTogetherEnable(mEasyDevice),
                new Function4<CGIMotionDetectionBean, List<TDAliDeviceNoticeInfo>, CGICarDetectionCapBean, Boolean, List<AlarmEnable>>() {
                    @Override
                    public List<AlarmEnable> apply(CGIMotionDetectionBean cgiMotionDetection,
                                                   List<TDAliDeviceNoticeInfo> surlist,
                                                   CGICarDetectionCapBean cryDetectionEnable,Boolean cryAndSmartOpenTogetherEnable) throws Exception {
                        if (alarmEnables == null) return null;
                        // Motion entries are only ever raised to 1 here, when intelligent alarm is
                        // on and person or car detection is enabled; they are never cleared. The
                        // cry entry takes the bean's enabled flag, so the empty default bean sets
                        // it to whatever that bean reports.
                        if(cgiMotionDetection !=null){
                            for (int i = 0; i < alarmEnables.size(); i++) {
                                AlarmEnable alarmEnable = alarmEnables.get(i);
                                if (alarmEnable == null) continue;
                                if (alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM) {
                                    if (mEnableIntelAlarm && (cgiMotionDetection.isEnabled()||cgiMotionDetection.isCarEnabled())) {
                                        alarmEnable.setEnable(1);
                                    }
                                }
                                if(cryDetectionEnable!=null){
                                    if(alarmEnable.getType()==P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_CRY_ALARM){
                                        alarmEnable.setEnable(cryDetectionEnable.isEnabled()?1:0);
                                    }
                                }

                            }
                        }
                        // Each notice updates only the first entry of the same type, because of
                        // the break. For shared hosts without permission, enable mirrors the
                        // notice flag exactly as 1 or 0. For other hosts, an entry at 1 whose
                        // notice is off becomes 2, while 0 or 2 stay as they are. Example: enable
                        // 1 with notice off becomes 2.
                        if (surlist != null) {
                            for (int i = 0; i < surlist.size(); i++) {
                                TDAliDeviceNoticeInfo mSurBean = surlist.get(i);
                                if (mSurBean == null) continue;
                                for (int j = 0; j < alarmEnables.size(); j++) {
                                    AlarmEnable alarmEnable = alarmEnables.get(j);
                                    if (alarmEnable == null) continue;
                                    if (alarmEnable.getType() == mSurBean.getAlarmType()) {
                                        if(isShareNoPermissionDevice(mHost)){
                                            if(mSurBean.isNoticeEnabled()){
                                                alarmEnable.setEnable(1);
                                            }else {
                                                alarmEnable.setEnable(0);
                                            }
                                        }else {
                                            if (alarmEnable.getEnable() == 1) {
                                                if (!mSurBean.isNoticeEnabled()) {
                                                    alarmEnable.setEnable(2);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // Keeps the cry and smart-detection mutex flag for the main thread, which
                        // passes it to the view before the list.
                        carDetectionMutex = cryAndSmartOpenTogetherEnable;
                        return alarmEnables;
                    }
                })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Consumer<List<AlarmEnable>>() {
            @Override
            public void accept(List<AlarmEnable> alarmEnables) throws Exception {
                if (view == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // Passes the mutex flag, delivers the merged list and hides a dialog this method
                // does not itself show.
                view.setCarDetectionMutex(carDetectionMutex);
                view.getAlarmOpenSateResult(alarmEnables);
                view.hiddenProgressDialog();
            }
        }).subscribe(new Consumer<List<AlarmEnable>>() {
            @Override
            public void accept(List<AlarmEnable> alarmEnables) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("getAlarmOpenSate error: " + throwable);
                if (view != null) {
                    view.hiddenProgressDialog();
                }
            }
        });
    }

    /**
     * True only when intelligent alarm is on and the list holds at least one entry of the motion
     * type from the channel settings screen. An empty or all-null list gives false.
     */
    private boolean isShowGetPersonAndCarState(boolean mEnableIntelAlarm, List<AlarmEnable> alarmEnables) {
        if (alarmEnables == null) {
            BCLLog.e("alarmEnables == null");
            return false;
        }
        for (int i = 0; i < alarmEnables.size(); i++) {
            AlarmEnable alarmEnable = alarmEnables.get(i);
            if (alarmEnable == null) continue;
            if (alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM) {
                if (mEnableIntelAlarm) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear search by iNum that returns the first match, or null when the list is null or nothing
     * matches.
     */
    private Channel getChannelByNumber(List<Channel> channels, int mChannelNum) {
        if (channels == null) {
            BCLLog.e("channels == null");
            return null;
        }
        Channel c = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null) {
                if (channel.getiNum() == mChannelNum) {
                    c = channel;
                    break;
                }
            }
        }
        return c;
    }

    @Override
    public boolean isShareNoPermissionDevice(Host mHost) {
        if (context == null) return false;
        if (mHost == null) return false;
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        boolean haveRemoteModifyMainDevPassword = false;
        if(auMAuthProvider !=null){
            haveRemoteModifyMainDevPassword = auMAuthProvider.checkHostHaveRemotePermission(context,mHost);
        }
        return (mHost.isShare() || mHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"))
                && !haveRemoteModifyMainDevPassword;
    }


    /**
     * Emits the channel's cry-detection bean, or a new empty bean when the device is missing or
     * the query fails. The merge step therefore always receives a non-null bean.
     */
    private Observable<CGICarDetectionCapBean> getCryDetectionAlarmState(final TDEasyDevice easyDevice,final int channelNum) {
        return Observable.create(new ObservableOnSubscribe<CGICarDetectionCapBean>() {
            @Override
            public void subscribe(ObservableEmitter<CGICarDetectionCapBean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(new CGICarDetectionCapBean());
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryDetectionAlarmState(channelNum, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
                    @Override
                    public void onSuccess(CGICarDetectionCapBean info) {
                        if (emitter != null) {
                            emitter.onNext(info);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (emitter != null) {
                              emitter.onNext(new CGICarDetectionCapBean());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    /**
     * Emits whether cry and smart detection may be on together. It defaults to false on a missing
     * device or an error, and times out after 3000 ms like the other device streams.
     */
    private Observable<Boolean> getCryAndSmartOpenTogetherEnable(final TDEasyDevice easyDevice) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                easyDevice.getCryAndSmartOpenTogetherEnable(new TDSDKListener.TDCrySmartOpenTogetherCallBack() {
                    @Override
                    public void onSuccess(boolean enable) {
                        if (emitter != null) {
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }
                    @Override
                    public void onError(int i) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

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
