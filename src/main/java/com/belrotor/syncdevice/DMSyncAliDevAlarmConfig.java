/*
 * Uploads per-host alarm notification switches for ALI-type hosts to the server, one host at a
 * time. getAllAliDevice or addNeedSyncHost fills aliHostMap with pending hosts, and
 * nextGetHostAlarmConfig picks one for syncAliDeviceConfig. That method reads the offline alarm
 * switch, then channelEnableGetConfig gathers each channel's notice switches through
 * getAlarmOpenSate and sends them with syncDeviceSwitchInfo. Every finished or failed host leaves
 * the map, clears isSyncAliDevice and calls nextGetHostAlarmConfig again, so the map drains host
 * by host until setUserNoticeConfig("MESSAGE") runs. hasSyncFailed is shared across the chain and
 * decides whether a host is saved as synced.
 */
package com.belrotor.syncdevice;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.AliAlarmSwitchInfo;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.AppUtils;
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
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class DMSyncAliDevAlarmConfig {

    /**
     * Alarm type codes 0..3, the same values the loop in channelEnableGetConfig gives its
     * AlarmEnable entries; the server-side codes sent later are these values plus one.
     */
    public static int TYPE_MOTION_ALARM = 0;
    public static int TYPE_LOST_ALARM = 1;
    public static int TYPE_COVER_ALARM = 2;
    public static int TYPE_INTEL_ALARM = 3;

    /**
     * Pending hosts keyed by host id; read and changed from the sync thread, RxJava workers and
     * SDK callbacks, and a host is removed once its sync ends either way.
     */
    private Map<String, Host> aliHostMap = new ConcurrentHashMap<>();
    /**
     * True while one host's chain is running, so nextGetHostAlarmConfig returns at once instead of
     * starting a second host.
     */
    private boolean isSyncAliDevice = false;
    /**
     * Reset to false when a host starts; any query that fails along the chain sets it, and then
     * the upload result is not saved as synced for that host.
     */
    private boolean hasSyncFailed;
    /**
     * Stored by getAllAliDevice and used only when saving a host's sync state at the end of its
     * chain.
     */
    private Context context;

    private static DMSyncAliDevAlarmConfig instance;

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static DMSyncAliDevAlarmConfig getInstance() {
        if (instance == null) {
            instance = new DMSyncAliDevAlarmConfig();
        }

        return instance;
    }

    /**
     * Takes the cached host list, falling back to the full list in the user's sort order; if both
     * are empty it returns without changing the queue or the notice config. Otherwise it refills
     * the queue with ALI hosts not yet saved as synced and starts the chain.
     */
    public void getAllAliDevice(Context context) {
        this.context = context;
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null || hosts.size() == 0) {
            hosts = TDDataSDK.getInstance().getAllHostsBySortType(AppUtils.getDevSortType(Utils.getApp()));
        }

        if (hosts == null || hosts.size() ==0) {
            return;
        }

        // Cleared before refilling so hosts already synced or no longer listed do not stay queued
        // from an earlier call.
        aliHostMap.clear();

        String userId = LoginUtils.getUserId(Utils.getApp());
        for (Host host : hosts) {
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // Sync state is stored per host id and user id, so a host synced under one login
                // is still queued for another user.
                boolean hostSyncState = AppUtils.getHostSyncState(Utils.getApp(), host.getStrId(), userId);
                if (!hostSyncState) {
                    aliHostMap.put(host.getStrId(), host);
                }
            }
        }

        if (aliHostMap.size() > 0) {
            startSyncThred();
        } else {
            // Nothing to sync, so the notice mode is set straight away, as happens when the queue
            // empties at the end of a run.
            TDDataSDK.getInstance().setUserNoticeConfig("MESSAGE");
            BCLLog.d("all dev has sync");
        }
    }


    /**
     * Queues one host by id if its connection type is ALI and the SDK knows it, without checking
     * its saved sync state; an entry already present is kept.
     */
    public void addNeedSyncHost(String strId, int connType) {
        if (connType != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            return;
        }

        Host putHost = aliHostMap.get(host.getStrId());
        if (putHost == null) {
            aliHostMap.put(host.getStrId(), host);
        }

        // If a host is already syncing this returns at once and the new host is picked up when the
        // current chain calls nextGetHostAlarmConfig again.
        nextGetHostAlarmConfig();
    }

    /**
     * Removing a host that is mid-sync does not stop its chain; the chain's own later remove of
     * the missing key has no effect.
     */
    public void removeHost(String strId) {
        if (aliHostMap == null || aliHostMap.size() == 0) {
            return;
        }

        if (aliHostMap.containsKey(strId)) {
            aliHostMap.remove(strId);
        }
    }

    /**
     * Runs the first pick off the caller's thread, since syncAliDeviceConfig begins its SDK calls
     * from inside the pick.
     */
    private void startSyncThred() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                nextGetHostAlarmConfig();
            }
        }).start();
    }

    /**
     * synchronized, and isSyncAliDevice is set inside syncAliDeviceConfig while this lock is held,
     * so two callers of this method cannot both start a host.
     */
    private synchronized void nextGetHostAlarmConfig() {
        if (isSyncAliDevice) {
            BCLLog.d("syncAliDeviceConfig-nextGetHostAlarmConfig:isSyncAliDevice");
            return;
        }

        // An empty queue ends the run; this is reached after the last host finishes as well as
        // when nothing was queued.
        if (aliHostMap == null || aliHostMap.size() <= 0) {
            BCLLog.d("syncDeviceSwitchInfo-setUserNoticeConfig “MESSAGE");
            TDDataSDK.getInstance().setUserNoticeConfig("MESSAGE");
            return;
        }

        // Only the first key the map yields is started, then the loop breaks; map order is not the
        // order hosts were added.
        for (String strId : aliHostMap.keySet()) {
            Host host = aliHostMap.get(strId);
            // The host may have been removed between reading the key set and this lookup.
            if (host == null) {
                continue;
            }

            hasSyncFailed = false;
            syncAliDeviceConfig(host);
            break;
        }
    }

    private void syncAliDeviceConfig(final Host host) {
        if (host == null) {
            BCLLog.d("syncAliDeviceConfig-host == null");
            return;
        }

        // A host without a device object is dropped without saving any state, and the next host is
        // picked through a reentrant call under the same lock.
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.d("syncAliDeviceConfig-easyDevice == null");
            aliHostMap.remove(host.getStrId());
            nextGetHostAlarmConfig();
            return;
        }

        // Set before the async chain starts so later picks wait until a completion or error
        // handler clears it.
        isSyncAliDevice = true;
        // Both branches build the same switch info with host id and current user id and go on to
        // the channels; a failed read only records offline switch 0, and hasSyncFailed, already
        // set in the callback, keeps the host unsaved. onErrorResumeNext ends the stream quietly
        // so the bare subscribe gets no unhandled error.
        getP2POffLineAlarmEnable(easyDevice).observeOn(Schedulers.computation())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.d("syncAliDeviceConfig-:" + throwable.toString());
                        AliAlarmSwitchInfo alarmSwitchInfo = new AliAlarmSwitchInfo();
                        alarmSwitchInfo.setIotId(host.getStrId());
                        alarmSwitchInfo.setOpenId(LoginUtils.getUserId(Utils.getApp()));
                        alarmSwitchInfo.setOfflineSwitch(0);
                        channelEnableGetConfig(host, easyDevice, alarmSwitchInfo);
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        AliAlarmSwitchInfo alarmSwitchInfo = new AliAlarmSwitchInfo();
                        alarmSwitchInfo.setIotId(host.getStrId());
                        alarmSwitchInfo.setOpenId(LoginUtils.getUserId(Utils.getApp()));
                        alarmSwitchInfo.setOfflineSwitch(aBoolean ? 1 : 0);

                        channelEnableGetConfig(host, easyDevice, alarmSwitchInfo);
                    }
                })
                .onErrorResumeNext(Observable.<Boolean>empty()).subscribe();
    }

    /**
     * Wraps the SDK's callback query as a one-value Observable; a null device or an SDK error sets
     * hasSyncFailed and ends with an error.
     */
    public Observable<Boolean> getP2PAlarmPushEnable(final TDEasyDevice easyDevice) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if (easyDevice == null) {
                    hasSyncFailed = true;
                    emitter.onError(new Exception());
                    return;
                }

                easyDevice.getP2PAlarmPushEnable(0, 0, new TDSDKListener.TDGetP2PAlarmPushEnableCallBack() {
                    @Override
                    public void onSuccess(boolean b) {
                        emitter.onNext(b);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int i) {
                        hasSyncFailed = true;
                        emitter.onError(new Throwable());
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Same wrapping as getP2PAlarmPushEnable but with no null check, so the device must be
     * non-null; syncAliDeviceConfig checks this before calling.
     */
    public Observable<Boolean> getP2POffLineAlarmEnable(final TDEasyDevice easyDevice) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                easyDevice.getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
                    @Override
                    public void onSuccess(boolean b) {
                        emitter.onNext(b);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int i) {
                        hasSyncFailed = true;
                        emitter.onError(new Throwable());
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Fails the host when host, device or channel list is missing or empty; otherwise merges one
     * getAlarmOpenSate call per channel, stores the collected ChannelInfo list on alarmSwitchInfo
     * and uploads it. Errors reach doOnError at once, while delay holds the result one second
     * before doOnComplete runs the upload.
     */
    public void channelEnableGetConfig(final Host host, final TDEasyDevice mEasyDevice, final AliAlarmSwitchInfo alarmSwitchInfo) {
        Observable.create(new ObservableOnSubscribe<List<AliAlarmSwitchInfo.ChannelInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AliAlarmSwitchInfo.ChannelInfo>> emitter) throws Exception {
                if (host == null) {
                    hasSyncFailed = true;
                    emitter.onError(new Exception());
                    return;
                }

                if (mEasyDevice == null) {
                    hasSyncFailed = true;
                    emitter.onError(new Exception());
                    return;
                }

                List<Channel> channelList = host.getChannels();
                if (channelList == null || channelList.size() == 0) {
                    hasSyncFailed = true;
                    emitter.onError(new Throwable());
                    return;
                }

                // Filled from onNext, which the merged stream calls one at a time, so a plain list
                // is enough.
                final List<AliAlarmSwitchInfo.ChannelInfo> channelInfos = new ArrayList<>();

                // flatMap subscribes all channel queries together, so their results arrive in
                // callback order, not in channel order.
                Observable.fromIterable(channelList).flatMap(new Function<Channel, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final Channel channel) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                                // one entry per alarm type: motion, lost, cover, intel
                                List<AlarmEnable> lists=new ArrayList<>();
                                // Four entries, types 0..3, one per alarm type; the same list is
                                // set on the channel and passed to the query.
                                for(int i=0; i<4;i++){
                                    AlarmEnable enable=new AlarmEnable();
                                    enable.setType(i);
                                    lists.add(enable);
                                }
                                channel.setLists(lists);
                                getAlarmOpenSate(channel,lists, mEasyDevice,emitter);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        BCLLog.e("syncDeviceSwitchInfo getAlarmOpenSate onNext: " + o);
                        // Only ChannelInfo values are kept; getAlarmOpenSate emits nothing else on
                        // success.
                        if (o instanceof  AliAlarmSwitchInfo.ChannelInfo){
                            channelInfos.add(((AliAlarmSwitchInfo.ChannelInfo) o));
                        }
                    }

                    // An error from one channel's guards aborts the whole merge, so the host takes
                    // the doOnError path below.
                    @Override
                    public void onError(Throwable e) {
                        BCLLog.e("syncDeviceSwitchInfo getAlarmOpenSate onError: ");
                        hasSyncFailed = true;
                        emitter.onError(new Throwable());
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after every channel emitted and completed, so the list then
                        // holds one entry per channel that reported.
                        BCLLog.e("syncDeviceSwitchInfo getAlarmOpenSate onComplete: ");
                        alarmSwitchInfo.setChannelInfo(channelInfos);
                        emitter.onNext(channelInfos);
                        emitter.onComplete();
                    }
                });

            }
        }).delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("syncDeviceSwitchInfo channelEnableGetConfig :doOnError sync next host");

                        // The flag must be cleared before nextGetHostAlarmConfig, or that call
                        // would return at once and the queue would stall; sync state is not saved,
                        // so the host is queued again by a later getAllAliDevice.
                        isSyncAliDevice = false;
                        aliHostMap.remove(host.getStrId());
                        nextGetHostAlarmConfig();
                    }
                }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                BCLLog.d("syncDeviceSwitchInfo:" + alarmSwitchInfo.toString());
                // Upload result decides what is saved: success saves true only when no step
                // failed, failure saves false; both paths release the flag before moving on.
                TDDataSDK.getInstance().syncDeviceSwitchInfo(alarmSwitchInfo, new TDDataSDKLisenter.AlarmEventListener() {
                    @Override
                    public void onSuccess(String s) {
                        BCLLog.e("syncDeviceSwitchInfo success : " + hasSyncFailed);

                        if(!hasSyncFailed) {
                            AppUtils.setHostSyncState(context, host.getStrId(), true);
                        }

                        isSyncAliDevice = false;
                        aliHostMap.remove(host.getStrId());
                        nextGetHostAlarmConfig();
                    }

                    @Override
                    public void onFailed(int i) {
                        BCLLog.e("syncDeviceSwitchInfo onFailed");

                        isSyncAliDevice = false;
                        AppUtils.setHostSyncState(context, host.getStrId(), false);
                        aliHostMap.remove(host.getStrId());
                        nextGetHostAlarmConfig();
                    }
                });
            }
        }).onErrorResumeNext(Observable.<List<AliAlarmSwitchInfo.ChannelInfo>>empty()).subscribe();
    }

    /**
     * Errors out when the type list, device or channel is missing, which fails the whole merge in
     * channelEnableGetConfig. Otherwise it maps the device's notice list onto the requested types,
     * writes an event config for each type, and emits one ChannelInfo.
     */
    public void getAlarmOpenSate(final Channel channel, final List<AlarmEnable> alarmEnables, final TDEasyDevice device, final ObservableEmitter<Object> emitter){
        if (alarmEnables==null||alarmEnables.isEmpty()) {
            emitter.onError(new Throwable());
            return;
        }

        if (device == null) {
            emitter.onError(new Throwable());
            return;
        }

        if (channel == null) {
            emitter.onError(new Throwable());
            return;
        }


        device.getDeviceNoticeList(channel.getStrId(), channel.getiNum(), new TDSDKListener.TDGetDeviceNoticeCallback() {

            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                AliAlarmSwitchInfo.ChannelInfo channelInfo=new AliAlarmSwitchInfo.ChannelInfo();

                List<AliAlarmSwitchInfo.SwitchInfo> switchs = new ArrayList<>();

                // With a null list the ChannelInfo is still emitted later, but with no id and no
                // switch list set.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        TDAliDeviceNoticeInfo noticeInfo = list.get(i);
                        if (noticeInfo == null) {
                            continue;
                        }
                        for (int j = 0; j < alarmEnables.size(); j++) {
                            AlarmEnable alarmEnable = alarmEnables.get(j);
                            if (alarmEnable == null) {
                                continue;
                            }

                            // Only notices whose type matches a requested type are kept, and
                            // duplicates give duplicate entries; for example a notice of type 2
                            // that is enabled becomes a switch with alarm type 3 and status 1.
                            if (alarmEnable.getType() == noticeInfo.getAlarmType()) {
                                AliAlarmSwitchInfo.SwitchInfo info = new AliAlarmSwitchInfo.SwitchInfo();
                                info.setAlarmType(alarmEnable.getType() + 1);
                                info.setNotifyStatus(noticeInfo.isNoticeEnabled() ? 1 : 0);

                                switchs.add(info);
                            }
                        }
                    }

                    channelInfo.setIotId(channel.getStrId());
                    channelInfo.setSwitchInfo(switchs);
                }

                 // After the switch read, one event config per type is sent with the fixed
                 // interval, type plus one, switch on and event type 1; the ChannelInfo is emitted
                 // only once all of them complete.
                 Observable.fromIterable(alarmEnables).flatMap(new Function<AlarmEnable, ObservableSource<?>>() {
                     @Override
                     public ObservableSource<?> apply(final AlarmEnable alarmEnable) throws Exception {
                         return Observable.create(new ObservableOnSubscribe<Object>() {
                             @Override
                             public void subscribe(final ObservableEmitter<Object> emitter1) throws Exception {
                                 AlarmEventEntity entity=new AlarmEventEntity();
                                 entity.setEventInterval(30);
                                 entity.setAlarmType(alarmEnable.getType()+1);
                                 entity.setSwitchOn(true);
                                 entity.setEventType(1);
                                 entity.setIotId(channel.getStrId());
                                 TDDataSDK.getInstance().setAlarmEventConfig(entity, new TDDataSDKLisenter.AlarmEventListener() {

                                     @Override
                                     public void onSuccess(String s) {
                                         BCLLog.e("syncDeviceSwitchInfo setAlarmEventConfig success:" + s);
                                         emitter1.onNext(s);
                                         emitter1.onComplete();
                                     }

                                     @Override
                                     public void onFailed(int i) {
                                         BCLLog.e("syncDeviceSwitchInfo setAlarmEventConfig onFailed:" + i);
                                         hasSyncFailed = true;
                                         // A failed config write is flagged but emitted as an
                                         // empty string, so the other types still finish and the
                                         // channel still reports.
                                         emitter1.onNext("");
                                         emitter1.onComplete();
                                     }
                                 });
                             }
                         });
                     }
                 }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                         .doOnError(new Consumer<Throwable>() {
                             @Override
                             public void accept(Throwable throwable) throws Exception {
                                 BCLLog.e("syncDeviceSwitchInfo setAlarmEventConfig doOnError:" );
                             }
                         })
                         .doOnComplete(new Action() {
                             @Override
                             public void run() throws Exception {
                                 BCLLog.e("syncDeviceSwitchInfo setAlarmEventConfig complete");
                                 emitter.onNext(channelInfo);
                                 emitter.onComplete();
                             }
                         }).subscribe();
            }

            @Override
            public void onError(int i) {
                BCLLog.e("syncDeviceSwitchInfo getAlarmOpenSate onError: "+i);

                // A failed notice query still emits a ChannelInfo holding only the channel id, so
                // the merge can finish; the flag keeps the host from being saved as synced.
                hasSyncFailed = true;
                AliAlarmSwitchInfo.ChannelInfo channelInfo=new AliAlarmSwitchInfo.ChannelInfo();
                channelInfo.setIotId(channel.getStrId());
                emitter.onNext(channelInfo);
                emitter.onComplete();
            }
        });
    }
}
