/*
 * Plays back recordings stored on a network video device's disk, lets the user browse them on a
 * time shaft and calendar, and queues a chosen time range as a download task. initWithDeviceId
 * resolves the host, device handle and channel list. startPlaybackChannel then creates a player
 * bound to the view's surface and searches for files two hours either side of centerTime. Found
 * files build up in allHardPlayFiles, which the time shaft and range checks read. Player events
 * reach sHandler, which drives play states, decryption, retries and the one-second progress timer.
 * onDetach clears the view and context before destroying the player, so late callbacks skip their
 * view updates.
 */
package com.ixrovex.downloadvideo.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.calendar.RecordTypeUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.PlayBackStateBean;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.ixrovex.downloadvideo.contract.TIMDownloadDiskVideoContract;
import com.ixrovex.taskmanager.DownloadManager;
import com.ixrovex.taskmanager.TIMDownloadDiskManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TIMDownloadDiskVideoPresenter implements TIMDownloadDiskVideoContract.Presenter {

    /**
     * what value of the sHandler messages whose obj is a Calendar passed straight to the view's
     * play-time display; it lives in a separate numbering from PLAY_BACK_RESULT_SUCCESS even
     * though both are 0.
     */
    private static final int MESS_UPDATE_PLAY_TIME = 0;
    /**
     * Return code of the player's start calls that counts as success; startPlayback passes any
     * other code to the view as the play state together with a failure text.
     */
    private static final int PLAY_BACK_RESULT_SUCCESS = 0;
    /**
     * Both context and view are set to null by onDetach, so every asynchronous callback below
     * checks view before touching it.
     */
    private Context context;
    private TIMDownloadDiskVideoContract.View view;

    /**
     * Resolved once in initWithDeviceId; while it is null, record-day queries and file searches
     * return silently and startPlaybackChannel reports the device as offline.
     */
    public TDEasyDevice tdEasyDevice;

    /**
     * Also reassigned as a side effect of each getChannelWithChannelNum call; file naming,
     * searches and decryption all read this field rather than a local value.
     */
    private Channel mChannel;
    private Host mHost;
    /**
     * Created in startPlaybackChannel and destroyed in onDetach; nearly every public method
     * returns early while it is null.
     */
    public TDPlayer mPlayer;

    public List<Channel> mChannels;
    /**
     * Time the search window is centred on; it is moved by setCenterTime, by
     * onResetQueryParameters and by each progress-timer tick, and startPlaybackChannel searches
     * around it.
     */
    private Calendar centerTime = Calendar.getInstance();

    /**
     * Set to true only by stopPlayback, and only when a playback descriptor was open; rePlayBack
     * does nothing until this has happened.
     */
    private boolean isNeedRePlay;

    /**
     * The last range passed to the private startPlayback, kept so the session-full retry and the
     * decrypt paths can restart the same range.
     */
    private Calendar playBackStartTime;
    private Calendar playBackEndTime;

    /**
     * Used by createPlayer, by the record-day query and in each download record, so it has to be
     * set before initWithDeviceId to affect the player created there.
     */
    private int streamType;
    /**
     * Channel being played; startPlaybackChannel turns -1 into 1, and 0 makes stopPlaybackChannel
     * skip stopping.
     */
    private int channelNumber;
    private String deviceId;

    /**
     * Storage-type value written into every download record that downloadVideo creates.
     */
    public static final int VALUE_TYPE_MANUEL_VIDEO       = 0;
    /**
     * Files found by every search so far, appended to and never trimmed, except that
     * onResetQueryParameters clears it when the record type changes; checkFileExistWithTime and
     * checkFileExistWithTimeInterval read it.
     */
    public List<TDHardPlayFile> allHardPlayFiles = new ArrayList<>();

    /**
     * Counts delayed retries after a "record full, arg1 1" message, so a P2P pro camera is retried
     * at most once before the busy state is shown.
     */
    private int fullBandWidthCount = 0;

    /**
     * The repeating progress poll; it is disposed before each restart and in stopPlayback, so at
     * most one poll runs at a time.
     */
    private Disposable updateProgressDisposable;
    /**
     * Cache of record-day results: channel number, then a key of the form year_month_recordType
     * (Iranian year and month when that calendar is on), then the day info for that month.
     */
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays  = new HashMap<>();

    /**
     * The record-day query in flight; it is disposed when a new query starts, so an older month's
     * answer cannot reach the view after a newer request.
     */
    private Disposable mGetRecordDaysWithChannelNoDisposable;

    /** 当前回放视频的类型 */
    private int         recordType                    = TDEnumeration.RecordType.RecordAll.getValue();

    /**
     * Only stores its collaborators; nothing is queried or played until initWithDeviceId is
     * called.
     */
    public TIMDownloadDiskVideoPresenter(Context context, TIMDownloadDiskVideoContract.View iView) {
        this.context = context;
        view = iView;
    }

    /**
     * Order matters: the view and context are cleared first, so stopPlayback's view reset is
     * skipped, and the player is destroyed after its playback has been stopped.
     */
    @Override
    public void onDetach() {
        view =null;
        context=null;
        stopPlayback();
        if (mPlayer != null) {
            TDEasySDK.getInstance().destroyPlayer(mPlayer);
            mPlayer = null;
        }
    }


    @Override
    public boolean isViewAttach() {
        return view!=null;
    }

    /**
     * channelNumber is stored even when the host is unknown, but then nothing else is resolved and
     * every later call finds mHost or mPlayer null.
     */
    @Override
    public void initWithDeviceId(String deviceId, int channelNum) {
        channelNumber = channelNum;
        mHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (mHost == null) return;
        this.deviceId = mHost.getStrId();
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(this.deviceId);
        mChannels = getChannels();

        // Hosts with the AP sub-connection type get no automatic channel start here.
        if (mHost.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            startPlaybackChannel();
        }
    }


    /**
     * A null answer from the data SDK becomes an immutable empty list, so callers can loop without
     * null checks but must not add to it.
     */
    private List<Channel> getChannels() {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(deviceId);

        if (channels == null) {
            channels = Collections.emptyList();
        }
        mChannels = channels;
        return mChannels;
    }

    /**
     * Linear scan on iNum that also sets mChannel; if the list is non-empty but has no match, the
     * previously stored mChannel is returned unchanged, while an empty list sets mChannel to null.
     */
    public Channel getChannelWithChannelNum(int channelNum) {
        if (mChannels != null && mChannels.size() > 0) {
            for (int i = 0; i < mChannels.size(); i++) {
                Channel channel = mChannels.get(i);
                if (channelNum == channel.getiNum()) {
                    this.mChannel = channel;
                    break;
                }
            }
            return this.mChannel;
        } else {
            this.mChannel = null;
        }
        return null;
    }

    /**
     * The new player is stored in mPlayer, replacing whatever reference the field held.
     */
    public TDPlayer createPlayer(int channelNum, int streamType) {
        mPlayer = TDEasySDK.getInstance().createPlayer(deviceId, channelNum, streamType);
        return mPlayer;
    }

    /**
     * Builds a download record for the range from mStartTm to mEndTm, in epoch milliseconds, saves
     * it through the data SDK, hands it to the disk download manager and opens the download list;
     * it stops early if there is no player, no logged-in user id or no usable file name.
     */
    @Override
    public void downloadVideo(long mStartTm, long mEndTm) {

        if (mPlayer == null) {
            return;
        }

        Calendar mStartTime = Calendar.getInstance();
        mStartTime.setTime(new Date(mStartTm));
        Calendar mEndTime = Calendar.getInstance();
        mEndTime.setTime(new Date(mEndTm));

        User user = LoginUtils.getUserInfo(context);
        if (user == null) return;
        String userId = user.getStrId();
        if (userId == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // The video file name is built from the moment of the request, not the clip start. It
        // joins the device and channel ids with a yyyyMMddHHmmss stamp and ends in .sdv, or in
        // .mp4 for ALI connections.
        String fileName = getRecordFileName(currentTime,mHost.getStrId(),mChannel.getStrId());
        String fileNameToShow = getRecordFileNameToShow(mHost,mChannel,currentTime);
        // The thumbnail name uses the clip start, whereas the video name uses the request time.
        String picFileName = getPicFileName(mHost,mChannel,mStartTm);
        if(fileName==null || picFileName==null){
            return;
        }

        // Begin and end times are stored as text in the default locale and time zone, each rounded
        // to the nearest whole second first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DownloadRecordInfo downloadRecordInfo = new DownloadRecordInfo();
        downloadRecordInfo.setUserId(userId);
        downloadRecordInfo.setFileId(DownloadManager.getInstance().getDownFileId());
        downloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
        downloadRecordInfo.setTransIotId(mHost.getStrId());

        downloadRecordInfo.setTransFileName("");
        downloadRecordInfo.setVideoFileDir(AppMacro.RECORDFILE_PATH + fileName);
        downloadRecordInfo.setVideoFileName(fileNameToShow);
        downloadRecordInfo.setCreateTime(TimeUtils.date2String(new Date(currentTime)));
        // Rounding example: 1,699 ms gives 1.699 seconds, which rounds to 2 and becomes 2,000 ms;
        // 1,499 ms becomes 1,000 ms.
        downloadRecordInfo.setBeginTime(formatter.format(new Date(Math.round(mStartTm / 1000.0) * 1000)));
        downloadRecordInfo.setEndTime(formatter.format(new Date(Math.round(mEndTm / 1000.0) * 1000)));
        downloadRecordInfo.setThumbFileDir(AppMacro.IMAGE_PATH);
        downloadRecordInfo.setThumbFileName(picFileName);
        downloadRecordInfo.setRecordType(recordType);
        downloadRecordInfo.setStorageType(VALUE_TYPE_MANUEL_VIDEO);
        downloadRecordInfo.setChannelNo(channelNumber);
        downloadRecordInfo.setStreamType(streamType);

        // The record is saved first, then queued with the download manager, and only then is the
        // list page opened.
        TDDataSDK.getInstance().updateDownRecordCfg(downloadRecordInfo);// 数据库存储下载数据信息

        TIMDownloadDiskManager.getInstance().startDownloadTaskInfo(downloadRecordInfo);

        if(view!=null){
            view.openDownloadListPage();
        }

    }

    /**
     * Returns null when the host or channel is missing, which makes downloadVideo give up; a
     * formatting exception returns an empty string, which does not.
     */
    private String getPicFileName(Host host, Channel channel, long mStartTm) {
        if (host == null || channel == null) {
            return null;
        }
        String time;
        try {
            time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(mStartTm));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "alarm-" + host.getStrCaption() + "-" + channel.getStrCaption() + "-" + time + ".jpg";
    }

    /**
     * Uses mHost for the extension check no matter which devId is passed, so the extension always
     * follows the current host's connection type.
     */
    private String getRecordFileName(long currentTime, String devId, String channelId) {

        return devId + "-" + channelId + "-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(currentTime)) +
                ((mHost != null && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) ? ".sdv" : ".mp4");
    }

    /**
     * Same scheme as getRecordFileName but with captions instead of ids; downloadVideo passes the
     * request time here, not the clip start.
     */
    private String getRecordFileNameToShow(Host host, Channel channel, long mStartTm) {
        if (host == null || channel == null) {
            return null;
        }
        String time;
        try {
            time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(mStartTm));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return host.getStrCaption() + "-" + channel.getStrCaption() + "-" + time +
                ((mHost != null && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) ? ".sdv" : ".mp4");
    }

    /**
     * Assumes a player exists; unlike the other public calls there is no null check.
     */
    @Override
    public void stopDownload() {
        mPlayer.stopDownloadVideo();
    }

    @Override
    public void onClickBack() {
        onDetach();
    }


    /**
     * Runs an authorization check of type 2 for this host and channel through a provider looked up
     * by ARouter path. If no provider is found, or the check returns null or allows it, playback
     * starts with the player forced to restart; otherwise the check's message is shown as a toast.
     */
    @Override
    public void startPlayback(Calendar startTime, Calendar endTime){

        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(2);
        auMCheckAuthParam.setiChannelNo(channelNumber);
        auMCheckAuthParam.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if(auMAuthProvider!=null){
            checkResult = auMAuthProvider.checkAuthWithParam(auMCheckAuthParam,context);
        }
        if(checkResult==null || checkResult.isCan()){
            startPlayback(startTime, endTime,true);
        }else{
            view.showToast(checkResult.getMessage());
        }

    }


    /**
     * Seeks within the current session; it has no effect before a player exists.
     */
    @Override
    public void seekTime(Calendar date) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.playBackSeek(date);
    }


    /**
     * Asks the device which days of a month have recordings, for the calendar, and caches the
     * answer per channel and record type. With the Iranian calendar switched on, the Gregorian
     * date is turned into its Iranian month, and the Gregorian first and last days of that month
     * give the query range. Because such a month spans two Gregorian months, both are queried and
     * stitched together; otherwise only the Gregorian year and month are used.
     */
    @Override
    public void getRecordDaysWithChannelNo(int year, int month, int day, int record_type) {

        if (mPlayer == null) {
            return;
        }
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }

        int[] sDate = new int[3];
        int[] eDate = null;
        int[] iranDate = new int[3];
        String recordDayKey;
        // In Iranian mode sDate and eDate hold year, month and day of the Iranian month's
        // Gregorian first and last day; in Gregorian mode eDate stays null, which later selects
        // the single-query path.
        if(AppUtils.getIranTimeSwitch(Utils.getApp())){
            iranDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.dateToIRANDate(year,month,day));
            sDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(iranDate[0],iranDate[1],1));   //获取某月的第一天
            eDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(iranDate[0],iranDate[1],IranDateConvertUtil.getDayNumInIRANMonth(iranDate[0],iranDate[1]))); //获取某月的最后一天
            recordDayKey = iranDate[0] + "_" + iranDate[1] + "_" + record_type;
        }else{
            sDate[0] = year;
            sDate[1] = month;
            recordDayKey = year + "_" + month + "_" + record_type;
        }
        // The cache is keyed by the player's channel, while the device query below uses the
        // channelNumber field.
        final int channelNum = mPlayer.getChannelNum();
        HashMap<String, RecordDaysInfo> recordMonthArrayWithChannelNo = getRecordMonthArrayWithChannelNo(channelNum);
        int[] finalIranDate = iranDate;
        String key = recordDayKey;
        int[] startDate = sDate;
        int[] endDate = eDate;
        // The older query is cancelled before the cache check, so even a cache hit stops a pending
        // result from arriving later.
        if (mGetRecordDaysWithChannelNoDisposable != null && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        // A cache hit is sent to the view straight away and the device is not asked.
        if (recordMonthArrayWithChannelNo.get(recordDayKey) != null) {
            view.setMonthDaysHaveRecordFile(recordMonthArrayWithChannelNo.get(recordDayKey));
        } else {
            if (tdEasyDevice == null) return;
            // Only network video servers and IP cameras are queried; for any other device type
            // with a cache miss the calendar gets no update.
            if (mHost != null && (mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() &&
                    mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue())) return;

            // The chain first checks the device's by-day record capability. If that check fails or
            // reports anything other than 1, nothing is ever emitted and the calendar is left as
            // it was. Errors from either month query make retry(3) run the whole chain again, up
            // to four attempts in total. doOnError then shows the error text as a toast.
            mGetRecordDaysWithChannelNoDisposable = Observable.create(new ObservableOnSubscribe<List<RecordDaysInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<List<RecordDaysInfo>> emitter) throws Exception {

                    if (tdEasyDevice == null) return;

                    tdEasyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                        @Override
                        public void onError(int errorCode) {

                        }

                        @Override
                        public void onSuccess(int available) {
                            if (available == 1) {
                                // The first query covers the start month; streamType and
                                // channelNumber come from the fields at the time the callback
                                // runs.
                                tdEasyDevice.getRecordDaysWithChannelNo(channelNumber, streamType, startDate[0], startDate[1], record_type, new TDSDKListener.TDGetRecordDaysCallBack() {
                                    @Override
                                    public void onError(int errorCode) {
                                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.dvm_download_video_find_record_fail)));
                                    }

                                    @Override
                                    public void onSuccess(List<RecordDaysInfo> recordDaysInfos) {
                                        // 搜索一次成功
                                        if (endDate != null && (startDate[0] != endDate[0] || startDate[1] != endDate[1]) && recordDaysInfos != null) {
                                            // A second query runs only in Iranian mode, only when
                                            // the range crosses into another Gregorian month, and
                                            // only when the first answer was not null.
                                            tdEasyDevice.getRecordDaysWithChannelNo(channelNumber, streamType, endDate[0], endDate[1], record_type, new TDSDKListener.TDGetRecordDaysCallBack() {
                                                @Override
                                                public void onError(int errorCode) {
                                                    emitter.onError(new Throwable(BCLStringUtils.getString(R.string.dvm_download_video_find_record_fail)));
                                                }

                                                @Override
                                                public void onSuccess(List<RecordDaysInfo> recordDaysInfoList) {
                                                    // If any size, null or empty-list guard fails, the
                                                    // code falls through to emitting only the first
                                                    // month's answer.
                                                    if (startDate.length == 3 && endDate.length == 3) {
                                                        if (recordDaysInfoList != null && recordDaysInfos != null && recordDaysInfos.size() != 0 && recordDaysInfoList.size() != 0) {
                                                            if (recordDaysInfos.get(0).dayList != null && recordDaysInfoList.get(0).dayList != null) {
                                                                Calendar temp = Calendar.getInstance();
                                                                temp.set(Calendar.DAY_OF_MONTH, 1);
                                                                temp.set(Calendar.YEAR, startDate[0]);
                                                                // Calendar months count from 0, so the 1-based month
                                                                // from the query is reduced by one before asking for
                                                                // the month length.
                                                                temp.set(Calendar.MONTH, startDate[1] - 1);  //这里输入要得到天数的月份，0-11月
                                                                int tempDayNum = temp.getActualMaximum(Calendar.DAY_OF_MONTH);

                                                                // Merging keeps the start month from its start day
                                                                // to its end, then the end month up to its end day.
                                                                // Example: start day 21 in a 30-day month and end
                                                                // day 20 give 30 - 21 + 1 + 20 = 30 entries, taking
                                                                // indices 20 to 29 of the first list and then 0 to
                                                                // 19 of the second.
                                                                int[] resDayList1 = recordDaysInfos.get(0).dayList;
                                                                int[] resDayList2 = recordDaysInfoList.get(0).dayList;

                                                                //合并开始月份剩余的天数与结束月份的天数
                                                                int[] resDayList = new int[tempDayNum - startDate[2] + 1 + endDate[2]];

                                                                // tempIdx runs across both loops, so the second loop
                                                                // continues where the first stopped; the bounds
                                                                // checks stop either loop once the merged array is
                                                                // full.
                                                                int tempIdx = 0;
                                                                for (int i = startDate[2] - 1; i < tempDayNum; i++, tempIdx++) {
                                                                    if (tempIdx > resDayList.length - 1) {
                                                                        break;
                                                                    }
                                                                    resDayList[tempIdx] = resDayList1[i];
                                                                }

                                                                for (int j = 0; j < endDate[2]; j++, tempIdx++) {
                                                                    if (tempIdx > resDayList.length - 1) {
                                                                        break;
                                                                    }
                                                                    resDayList[tempIdx] = resDayList2[j];
                                                                }

                                                                // The merged info carries the Iranian year and
                                                                // month, so the calendar shows it as one Iranian
                                                                // month.
                                                                RecordDaysInfo info = new RecordDaysInfo();
                                                                if(finalIranDate!=null) {
                                                                    info.year = finalIranDate[0];
                                                                    info.month = finalIranDate[1];
                                                                    info.dayList = resDayList;
                                                                    info.recordDayCount = resDayList.length;
                                                                }

                                                                List<RecordDaysInfo> result = new ArrayList<>();
                                                                result.add(info);

                                                                emitter.onNext(result);
                                                                emitter.onComplete();
                                                                return;
                                                            }
                                                        }
                                                    }
                                                    emitter.onNext(recordDaysInfos);
                                                    emitter.onComplete();
                                                }
                                            });
                                        } else {
                                            // This is the Gregorian or single-month path: the
                                            // device's list is emitted as returned.
                                            BCLLog.d(String.valueOf(recordDaysInfos));
                                            emitter.onNext(recordDaysInfos != null ? recordDaysInfos : new ArrayList<RecordDaysInfo>());
                                            emitter.onComplete();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }).retry(3).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            BCLLog.d("doOnDispose");
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShort(throwable.getMessage());
                        }
                    })
                    .doOnNext(new Consumer<List<RecordDaysInfo>>() {
                        @Override
                        public void accept(List<RecordDaysInfo> recordDaysInfos) throws Exception {

                            // Each emitted info is cached under the key computed before the
                            // request and pushed to the view; on the merged path there is exactly
                            // one.
                            for (RecordDaysInfo info : recordDaysInfos) {
                                getRecordMonthArrayWithChannelNo(channelNum).put(key, info);
                                if (view != null) {
                                    view.setMonthDaysHaveRecordFile(info);
                                }

                            }
                        }
                    }).subscribe(new Consumer<List<RecordDaysInfo>>() {
                        @Override
                        public void accept(List<RecordDaysInfo> recordDaysInfos) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            BCLLog.e("getRecordDaysWithChannelNo error: " + throwable.getMessage());
                        }
                    });
        }
    }


    /**
     * Re-centres the query on a day text joined with "-" to the view's time-of-day text, parsed as
     * yyyy-MM-dd-HH:mm:ss. If parsing fails, the current time is used instead. A new search then
     * runs around that point.
     */
    @Override
    public void onResetQueryParameters(String time, int playVideoRuleType) {
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }
        SimpleDateFormat myFmtMdHMS = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        Date theCenterTime = new Date();
        try {
            theCenterTime = myFmtMdHMS.parse(time + "-" + view.getSeconds());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(theCenterTime);

        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return;
        }
        //判断是否切换回放文件来源;
        if (recordType != playVideoRuleType) {
            // A change of record type drops the files gathered under the old type, so the time
            // shaft does not mix file sources.
            if (allHardPlayFiles != null) {
                allHardPlayFiles.clear();
            }
        }
        // recordType has to be updated before the search, because findPlaybackFileAndPlay reads
        // the field when it queries the player.
        recordType = playVideoRuleType;
        centerTime = calendar;
        searchPlaybackFileList(mChannel, calendar);
        view.moveTimeShaft(calendar);
        view.removeCalendarView();
    }

    /**
     * Changes the existing centerTime object in place, so any holder of that same Calendar sees
     * the new time too.
     */
    @Override
    public void setCenterTime(long timeMillis) {
        centerTime.setTimeInMillis(timeMillis);
    }

    @Override
    public void getDownloadTaskSize() {
        if(view==null){
            return;
        }
        // Red-dot badge example: 0 hides it, 7 shows "7", and 150 shows "99+".
        int count = TIMDownloadDiskManager.getInstance().getDownloadTaskSize();
        if(count<=0){
            view.showRedDot(false);
        }
        else if(count>99){
            view.showRedDot(true);
            view.updateRedDotText("99+");
        }
        else{
            view.showRedDot(true);
            view.updateRedDotText(count+"");
        }
    }

    /**
     * When a loaded file already covers the time the shaft stopped on, no search is made;
     * otherwise a new two-hour-each-side search adds its files to the list.
     */
    @Override
    public void onTimeShaftMovedUp(Calendar date) {

        if (checkFileExistWithTime(date)) {
            return;
        }
        searchPlaybackFileList(mChannel, date);
    }

    @Override
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Creates the channel's month map on first use, so callers always get a map they can read and
     * write.
     */
    private HashMap<String, RecordDaysInfo> getRecordMonthArrayWithChannelNo(int channelNum){
        HashMap<String, RecordDaysInfo> result = mRecordMonthArrays.get(channelNum);
        if (result == null) {
            result = new HashMap<>();
            mRecordMonthArrays.put(channelNum, result);
        }
        return result;
    }
    /**
     * 启动通道回放
     */
    public void startPlaybackChannel() {
        // Order: stop any current playback, default channel -1 to 1, resolve the channel, check
        // device and channel, create and set up the player, then search files around centerTime.
        // This loads the file list and time shaft only; streaming starts through startPlayback.
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        BCLLog.i("startPlaybackChannel channelNum=" + this.channelNumber);

        stopPlaybackChannel(channelNumber);
        // -1 is replaced by channel 1 before the channel lookup, so that lookup never searches for
        // -1.
        channelNumber = channelNumber == -1 ? 1 : channelNumber;
        mChannel = getChannelWithChannelNum(channelNumber);

        if (view == null) return;

        // The view is scrolled to the first screen before the online checks, so even the offline
        // toasts appear with the screen reset.
        view.scrollVideoScreenToIndex(0, false);

        if (tdEasyDevice == null) {
            view.showToast(BCLStringUtils.getString(R.string.dvm_device_not_online));
            return;
        }
        if (mChannel == null) {
            view.showToast(BCLStringUtils.getString(R.string.dvm_device_not_online));
            return;
        }

        //获取播放器
        mPlayer = createPlayer(channelNumber,streamType);
        // Each call creates a fresh player, stored in mPlayer by createPlayer.
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return;
        }

        // The player starts muted when the app's video-sound setting is off; with no context the
        // player default is left alone.
        if(context!=null && !CommonUtil.isVideoSoundPlay(context)){
            mPlayer.setPlayerDefaultMute(true);
        }

        // The handler has to be attached before playback starts, or first-frame, failure and
        // encryption messages would not reach sHandler.
        mPlayer.setHandler(sHandler);

        VideoSufaceView uiImageView = view.getUIImageView();

        if (uiImageView == null) {
            BCLLog.e("uiImageView == null");
            return;
        }
        mPlayer.initWithFatherView(uiImageView);
        // The decoder type is read from local storage and is 1 when it was never set.
        mPlayer.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));

        if (centerTime == null) {
            centerTime = Calendar.getInstance();
        }
        searchPlaybackFileList(mChannel, centerTime);

    }

    //按时间点检查文件是否存在
    private boolean checkFileExistWithTime(Calendar date) {
        // Each file covers a half-open interval that includes its start and excludes its stop.
        // Example: a file from 10:00 to 10:30 covers 10:29:59, but not 10:30:00.
        if (allHardPlayFiles == null) {
            return false;
        }

        for (TDHardPlayFile hardPlayFileItem : allHardPlayFiles) {
            Calendar calendarStartTime = hardPlayFileItem.getCalendarStartTime();
            Calendar calendarStopTime = hardPlayFileItem.getCalendarStopTime();

            long startTime = calendarStartTime.getTime().getTime();
            long stopTime = calendarStopTime.getTime().getTime();

            long dateTime = date.getTime().getTime();

            if(dateTime >= startTime && dateTime < stopTime){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkFileExistWithTimeInterval(Calendar startDate, Calendar endDate) {
        if (allHardPlayFiles == null) {
            return false;
        }

        if(startDate==null || endDate==null){
            return false;
        }

        for (TDHardPlayFile hardPlayFileItem : allHardPlayFiles) {
            if(hardPlayFileItem == null){
                continue;
            }
            Calendar calendarStartTime = hardPlayFileItem.getCalendarStartTime();    //文件的开始时间
            Calendar calendarStopTime = hardPlayFileItem.getCalendarStopTime();      //文件的结束时间

            if(calendarStartTime==null || calendarStopTime==null){
                continue;
            }

            long rStart = calendarStartTime.getTime().getTime();                //文件的开始时间ms
            long rEnd   = calendarStopTime.getTime().getTime();                 //文件的结束时间ms

            long qStart = startDate.getTime().getTime();                        //查询的开始时间
            long qStop  = endDate.getTime().getTime();                          //查询的结束时间

            if((qStart >= rStart && qStart <= rEnd)
                    || (qStop >= rStart && qStop <= rEnd)){
               return true;
            }

            if(qStart <= rStart && qStop >= rEnd){
                return true;
            }
        }
        return false;
    }

    /**
     * 搜索回放存储文件
     */
    private void searchPlaybackFileList(Channel channel, final Calendar calendar) {
        // The search window is centre time ± 7,200,000 ms, which is two hours; a centre of 12:00
        // searches 10:00 to 14:00.
        if (mHost == null) return;
        Calendar start_time = Calendar.getInstance();   //开始时间
        Calendar stop_time = Calendar.getInstance();    //结束时间
        start_time.setTimeInMillis(calendar.getTimeInMillis() - 1000 * 60 * 60 * 2);
        stop_time.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60 * 2);
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        view.setHostChannelCaption(channel.getStrCaption());
        // The channel caption is shown before the search starts, so the title is updated even when
        // the search finds nothing.
        findPlaybackFileAndPlay(channel.getiNum(), start_time, stop_time, calendar);
    }

    /**
     * 查询并播放回放视频
     *
     * @param channelNo
     * @param start_time
     * @param stop_time
     */
    private void findPlaybackFileAndPlay(int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        // Queries three device capabilities in parallel on computation threads: search by day,
        // file day map in UTC, and person/vehicle detection. An error in any of them counts as
        // false. The zipped result chooses the search type, then the player searches the window
        // for the current recordType. Results are added to allHardPlayFiles and the time shaft is
        // updated.
        if (start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("start_time == null || stop_time == null || current_Time == null");
            return;
        }
        if (mHost == null) return;
        if (mPlayer == null) return;
        if (tdEasyDevice == null) return;

        //获取设备是否支持按天查询录像
        Observable<Boolean> mUTCEnableOB = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                tdEasyDevice.getDayRecordEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(int available) {
                        if (available == 1) {
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        Observable<Boolean> mFileUTCEnableOB = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                tdEasyDevice.getFileDayMapUTCEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(int available) {
                        if (available == 1) {
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // Reports true when either person or vehicle detection is supported on this channel.
        Observable<Boolean> mPersionCarEnableOB = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                tdEasyDevice.getPersonCarEnable(channelNo, new TDSDKListener.TDGetPersonCarCallBack() {
                    @Override
                    public void onError(int errorCode) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(boolean person, boolean car) {
                        if (person || car) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // zip waits for exactly one value from each of the three capability queries; each query
        // emits once and completes on every callback path.
        Observable.zip(mUTCEnableOB, mFileUTCEnableOB, mPersionCarEnableOB, new Function3<Boolean, Boolean, Boolean, PlayBackStateBean>() {
            @Override
            public PlayBackStateBean apply(Boolean dayRecordEnable, Boolean fileUTCEnable, Boolean personCarEnable) throws Exception {
                int searchType;
                searchType = dayRecordEnable ? TDEnumeration.SearchType.SearchByDay.getValue() : TDEnumeration.SearchType.SearchByTime.getValue();
                //DDNS默认按天查询
                searchType = mHost.getiSubConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() ? TDEnumeration.SearchType.SearchByDay.getValue() : searchType;
                // Precedence of the search type: UTC-time search wins when the file UTC map is
                // supported; otherwise a DDNS sub-connection forces by-day; otherwise by-day
                // capability gives by-day and the rest by-time. Example: day true, UTC false, not
                // DDNS gives SearchByDay.
                searchType = fileUTCEnable ? TDEnumeration.SearchType.SearchByUTCTime.getValue() : searchType;
                PlayBackStateBean playBackStateBean = new PlayBackStateBean();
                playBackStateBean.setSearchType(searchType);
                playBackStateBean.setSupportPersonCar(personCarEnable);
                return playBackStateBean;
            }
        }).subscribe(new Observer<PlayBackStateBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PlayBackStateBean playBackStateBean) {
                // The host's time-zone settings go with the search, so the device can interpret
                // the window in its own zone.
                PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil
                        .getCurrentTimeZone(Utils.getApp().getApplicationContext(), mHost.getStrId());
                // The search reads recordType when it runs, and the empty string is passed as the
                // fourth argument.
                mPlayer.findPlaybackFileList(current_Time, start_time, stop_time, "", playBackStateBean.getSearchType(), recordType, playBackTimeZoomInfo, playBackStateBean.isSupportPersonCar(), new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override
                    public void onError(int errorCode, int arguments) {
                        BCLLog.e("saearch errorCode=" + errorCode);
                        if (view == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        BCLLog.e("saearch errorCode=" + errorCode);

                        // Only these four error codes change the play state; any other code is
                        // only logged.
                        if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                            view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED
                                    .getName());
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                            view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string
                                    .dvm_device_remoteplay_query_null));
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                            view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING
                                    .getName());
                        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                            view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY
                                    .getName());
                        }
                    }

                    @Override
                    public void onSuccess(List<TDHardPlayFile> hardPlaylist, int recordDayCount) {
                        if (view == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (allHardPlayFiles == null) {
                            BCLLog.e("playbackModel.allHardPlayFiles == null");
                            return;
                        }
                        // New files are appended without removing earlier results, and then the
                        // whole accumulated list is reversed before the time shaft is redrawn
                        // around current_Time. An empty result stops playback and shows the
                        // no-file state with the play button hidden.
                        if (hardPlaylist != null && hardPlaylist.size() > 0) {
                            allHardPlayFiles.addAll(hardPlaylist);

                            Collections.reverse(allHardPlayFiles);
                            view.updateTimeShaft(allHardPlayFiles, current_Time);

                        } else {

                            //释放播放，并提示
                            stopPlayback();

                            view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string
                                    .dvm_device_remoteplay_query_null));

                            view.showPlayButton(false);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 开始播放回放
     */
    private void startPlayback(Calendar startTime,
                               Calendar endTime, boolean isNeedReCreate) {
        // The range is stored before the view and player checks, so a later retry or decryption
        // uses it even if this attempt returns early.
        if (startTime == null) {
            BCLLog.e("startTime == null");
            return;
        }
        this.playBackStartTime = startTime;
        this.playBackEndTime = endTime;

        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return;
        }

        // The connection progress text, such as "<start playback text> 45%", is shown only while
        // the view's play state is 0 or 1, so it never overwrites a playing or failed state.
        mPlayer.setShowConnectProgress(true);
        mPlayer.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
            @Override
            public void onProgressChange(int pos, int total) {
                if (view == null) {
                    return;
                }
                if (view.getPlayState() == 0 || view.getPlayState() == 1) {
                    view.setPlayState(1, BCLStringUtils.format("%s %d%%", BCLStringUtils.getString(R.string
                                    .dvm_device_remoteplay_start_playback),
                            pos));
                }
            }

        });
        // mPlayer was already checked above, so this guard in practice catches a missing channel
        // or an empty device id.
        if (mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)) {
            BCLLog.e("mChannel == null || mPlayer == null || TextUtils.isEmpty(deviceId)");
            view.setPlayState(-1, BCLStringUtils.getString(R.string.dvm_rpm_play_failed));
            return;
        }

        // The decryption password saved for this channel, with type 2, is passed to every start
        // call. It is the same value that videoDecrypt saves and videoDecryptFailed clears.
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());
        int result;
        //是否支持P2P回放转文件
        if (isPlayBackByFileEnable(deviceId, password)) {
            // Playback by file is used when the device supports it; an ALI host whose saved
            // password is longer than 8 characters never uses it. The direct start runs when the
            // player has not really started or a restart is forced; otherwise the player seeks,
            // stops and starts again. Every caller shown passes true.
            if (!mPlayer.isRealStartPlayBack() || isNeedReCreate) {
                result = mPlayer.startPlaybackByFile(startTime, endTime, 0, password, recordType);
            } else {
                mPlayer.playBackSeek(startTime);
                mPlayer.stopPlayback();
                result = mPlayer.startPlaybackByFile(startTime, endTime, 0, password, recordType);
            }
        } else {
            result = mPlayer.startPlayback("", startTime, endTime, password);
        }

        // Sound follows the app's video-sound setting; without a context sound is switched on.
        mPlayer.audioFocus();
        if(context != null) {
            if (!CommonUtil.isVideoSoundPlay(context)) {
                mPlayer.closeSound();
            } else {
                mPlayer.openSound();
            }
        }
        else {
            mPlayer.openSound();
        }

        // On success the progress timer starts at once; the first-frame message later restarts it.
        if (result == PLAY_BACK_RESULT_SUCCESS) {
            view.setPlayState(result, "");
            startUpdateProgressTimer();
            view.showPlayButton(false);
        } else {
            view.setPlayState(result, BCLStringUtils.getString(R.string.dvm_rpm_play_failed));
        }
    }

    // 定时刷新播放时间
    private void startUpdateProgressTimer() {
        // Polls the player's play position: first after 3 seconds, then every second, handled on
        // the main thread. Each tick turns the device-reported seconds into a local Calendar,
        // saves it as centerTime and sends it to the view.
        if (updateProgressDisposable != null) {
            updateProgressDisposable.dispose();
            updateProgressDisposable = null;
        }
        updateProgressDisposable = Observable.interval(3, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mPlayer == null) {
                            return;
                        }
                        int[] outValue = new int[1];
                        int ret = mPlayer.updateHardPlay(outValue);
                        int videoIsEncrypt = outValue[0];
                        // outValue[0] holds the player's current time in seconds and is also
                        // stored in videoIsEncrypt; a return of -1 or a value of 0 skips the tick
                        // and only logs it.
                        if (ret != -1 && videoIsEncrypt != 0) {

                            //获取时区信息
                            Date currentDate = new Date();
                            TimeZone timezoneRemote = TimeZone.getDefault(); // 本地时区
                            // For P2P pro hosts the zone comes from the device's settings instead
                            // of the phone's. A custom zone's raw offset is taken off the reported
                            // time first, and that time is used to look up the zone that applies
                            // with daylight saving.
                            if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                PlayBackTimeZoomInfo playBackTimeZone = TimeZomeUtil.getCurrentTimeZone(context, deviceId);
                                int offset = 0;
                                if (playBackTimeZone != null && playBackTimeZone.getType() != 1 && !TextUtils.isEmpty(playBackTimeZone.getCustomTimeZone())) {
                                    offset = TimeZone.getTimeZone(playBackTimeZone.getCustomTimeZone()).getRawOffset();
                                }
                                Calendar calendar = Calendar.getInstance();
                                // Example: a custom zone at +3,600,000 ms gives offset / 1000 =
                                // 3,600 seconds, so the lookup time is the reported seconds minus
                                // 3,600, converted back to milliseconds.
                                calendar.setTimeInMillis((outValue[0] - offset / 1000) * 1000L);
                                //判断时间是否处于夏令时
                                TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
                                //播放器当前时间所处的时区
                                if (timeZoneDayLightBean != null) {
                                    timezoneRemote = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
                                }
                            }

                            TimeZone timezoneUTC = TimeZone.getTimeZone("GMT0");
                            int offsetRemote = timezoneRemote.getOffset(currentDate.getTime());
                            int offsetUTC = timezoneUTC.getOffset(currentDate.getTime());

                            //计算时间差
                            int timezoneDiff = (offsetRemote - offsetUTC) / 1000;

                            // Both offsets are read at the present moment; GMT0 is always 0.
                            // Example: a zone at +28,800,000 ms gives timezoneDiff 28,800, so a
                            // reported 1,000,028,800 becomes 1,000,000,000 seconds.
                            int time = outValue[0] - timezoneDiff;  //秒级
                            BCLLog.d("Update Timeline：" + "time:" + time + "-----outValue[0]:" + outValue[0]
                                    + "==timezoneDiff======" + timezoneDiff);
                            Calendar calendar = Calendar.getInstance();
                            Date date = new Date();
                            date.setTime((long) time * 1000);
                            calendar.setTime(date);
                            centerTime = calendar;
                            BCLLog.d("Update Timeline：" + calendar.getTimeInMillis());
                            if (view != null) {
                                view.updatePlayTime(calendar);
                            }
                        } else {
                            BCLLog.e("Update Timeline error ret = " + ret + " outValue=" + outValue[0]);
                        }
                    }
                });
    }

    /**
     * Receives the player's event messages on the looper of the thread that built the presenter.
     * It switches play states, restarts or stops playback, routes encryption events, and handles
     * the session- and bandwidth-full codes.
     */
    private Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BCLLog.e("handleMessage::" + msg.what);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) {
                BCLLog.e("First frame callback");
                if (view != null) {
                    view.showPlayButton(false);
                    view.setPlayState(2, "");
                }
                // The 300 ms wait after the first frame runs before the progress timer restarts
                // and audio focus and sound are applied.
                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (view == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        if (mPlayer == null) {
                            return;
                        }

                        //开启更新进度定时器
                        startUpdateProgressTimer();
                        mPlayer.audioFocus();
                        if(!CommonUtil.isVideoSoundPlay(context)){
                            mPlayer.closeSound();
                        }
                        else{
                            mPlayer.closeSound();
                            mPlayer.openSound();
                        }
                    }
                });
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue()) {
                stopPlayback();
                if (view != null) {
                    view.resetCropProgress();
                    view.showPlayButton(true);
                }
            } else if (msg.what == MESS_UPDATE_PLAY_TIME) {
                Calendar time = (Calendar) msg.obj;
                if (view != null) {
                    view.updatePlayTime(time);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                BCLLog.e("Playback failed");
                stopPlayback();
                if (view != null) {
                    view.setPlayState(3,
                            BCLStringUtils.getString(R.string.dvm_rpm_play_failed));
                    view.showPlayButton(false);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) {
                BCLLog.e("The number of playback paths exceeds the limit");
                stopPlayback();
                // When the player or its surface is gone after stopping, the message is dropped
                // without showing any state.
                if (mPlayer == null || mPlayer.getSurfaceView() == null) {
                    return;
                }
                // arg1 1 means the session limit and arg1 2 means bandwidth. A P2P pro IP camera
                // that is not binocular is retried once after 500 ms over the stored range.
                // fullBandWidthCount returns to 0 only when the busy state is shown, so after a
                // successful retry a later session-full message shows the busy state directly.
                if (msg.arg1 == 1) {
                    //P2P pro类型的IPC超过回放上限时延时重试一次，再次超过则直接提示
                    Host host = TDDataSDK.getInstance()
                            .getHostById(mPlayer.getDeviceId());
                    if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO
                            .getValue() && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera
                            .getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                        if (fullBandWidthCount == 0) {
                            fullBandWidthCount += 1;
                            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers
                                    .mainThread()).doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    startPlayback(playBackStartTime, playBackEndTime, true);
                                }
                            }).subscribe();
                            return;
                        }
                    }
                    fullBandWidthCount = 0;
                    final String msgBand = BCLStringUtils.getString(R.string.dvm_device_remoteplay_session_full);
                    if (view != null) {
                        view.showPlayButton(false);
                        view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), msgBand);
                    }
                } else if (msg.arg1 == 2) {
                    final String errMsg = BCLStringUtils.getString(R.string.dvm_device_remoteplay_bandwidth_full);
                    if (view != null) {
                        view.showPlayButton(false);
                        view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), errMsg);

                    }
                }
            }
        }
    };

    /**
     * The context argument is not read; the value comes from the "decoderType" local store, and is
     * 1 when unset.
     */
    public static int getCurrentDecoderType(Context context) {
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }


    /**
     * 结束指定通道的视频播放
     */
    private void stopPlaybackChannel(int channelNum) {
        // Channel 0 skips stopping; every other number, including -1, stops the current playback.
        BCLLog.i("stopPlaybackChannel channelNum=" + channelNum);
        if (channelNum == 0) {
            BCLLog.e("channelNum == 0");
            return;
        }
        stopPlayback();
    }

    /**
     * Always cancels the progress timer. The player is stopped only when its descriptor is above
     * 0, and that stop is what arms rePlayBack. With a player present the view is then reset to
     * state 0 with the play button shown.
     */
    @Override
    public void stopPlayback(){
        BCLLog.i("stopPlayback");
        if(updateProgressDisposable!=null){
            updateProgressDisposable.dispose();
            updateProgressDisposable = null;
        }
        if (mPlayer == null) {
            return;
        }

        if (mPlayer.getPlayFd() > 0) {
            isNeedRePlay = true;
            mPlayer.closeSound();
            mPlayer.stopPlayback();
        }

        if(view != null) {
            view.showPlayButton(true);
            view.setPlayState(0, "");
            view.resetCropProgress();
        }
    }

    /**
     * 视频已经加密
     */
    private void videoIsEncrypted() {
        // Reacts to an encrypted stream. With no saved password the view is asked for one.
        // Otherwise decryption is retried with the saved password: by file over the stored range,
        // or directly up to one hour from now. ALI hosts with passwords over 8 characters release
        // the playback first. The local FrameLayout named view hides the field, so this.view is
        // the presenter's view.
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mPlayer == null) {
            return;
        }
        if (playBackStartTime == null) {
            BCLLog.e("mStartTime == null");
            return;
        }
        Channel channel = getChannelWithChannelNum(mPlayer.getChannelNum());
        final String channelID = channel.getStrId();
        if (channelID == null) return;
        final String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelID);
        FrameLayout view = mPlayer.getFrameLayout();
        if (TextUtils.isEmpty(password)) {
            if (view != null) {
                this.view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string.dvm_device_encrpt));
            }
        } else {
            final Calendar endTime = Calendar.getInstance();
            endTime.add(Calendar.HOUR_OF_DAY, 1);
            if (isPlayBackByFileEnable(deviceId, password)) {
                mPlayer.playBackVideoDecryptByFile(playBackStartTime, playBackEndTime, 0, password);
            } else {
                if (isShouldReCreatePlay(password)) {
                    mPlayer.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                        @Override
                        public void onSuccess() {
                            //只支持ali
                            mPlayer.playBackVideoDecrypt(playBackStartTime, endTime, password);
                        }
                    });
                } else {
                    mPlayer.playBackVideoDecrypt(playBackStartTime, endTime, password);
                }
            }

            if (view != null) {
                this.view.setPlayState(1, "");
            }
        }
    }

    /**
     * 解密视频失败
     */
    private void videoDecryptFailed() {
        // After telling the user, the saved password for the channel is set to an empty string, so
        // the next encryption message asks for a password again.
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mPlayer == null) {
            BCLLog.e("player == null");
            return;
        }
        view.showToast(BCLStringUtils.getString(R.string.dvm_video_encrypt_failed));
        if (mPlayer.getFrameLayout() != null) {
            view.setPlayState(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string.dvm_device_encrpt));
        }
        Channel channel = getChannelWithChannelNum(mPlayer.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        TDDataSDK.getInstance()
                .setVideoDecryptWithType(2, channel.getStrId(), "");

    }

    /**
     * 解密视频
     */
    @Override
    public boolean videoDecrypt(final String password) {
        // Returns false when there is no player or channel, or, for non-ALI hosts, when the play
        // descriptor is -1. The password is saved for the channel after decryption is started,
        // whatever its outcome, and a later decrypt-failed message clears it.
        if (view == null) return false;
        if (mPlayer == null) return false;
        Channel channel = getChannelWithChannelNum(mPlayer.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (mPlayer == null) {
                view.showToast(BCLStringUtils.getString(R.string.dvm_device_videoplay_nostartplay));
                return false;
            }
        } else {
            if (mPlayer == null || mPlayer.getPlayFd() == -1) {
                view.showToast(BCLStringUtils.getString(R.string.dvm_device_videoplay_nostartplay));
                return false;
            }
        }

        if (playBackStartTime == null) {
            BCLLog.e("mStartTime == null");
            return false;
        }
        final Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        if (!TextUtils.isEmpty(deviceId) && isPlayBackByFileEnable(deviceId, password)) {
            mPlayer.playBackVideoDecryptByFile(playBackStartTime, playBackEndTime, 0, password);
        } else {
            if (isShouldReCreatePlay(password)) {
                mPlayer.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        // After releasing, this path starts playback again with the password,
                        // rather than calling playBackVideoDecrypt as videoIsEncrypted does.
                        mPlayer.startPlayback("", playBackStartTime, endTime, password);
                    }
                });
            } else {
                mPlayer.playBackVideoDecrypt(playBackStartTime, endTime, password);
            }
        }

        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), password);
        if (mPlayer.getFrameLayout() != null) {
            view.setPlayState(1, "");
        }
        return true;
    }

    /**
     * 获取上次设置的录像类型。
     */
    @Override
    public int getRecordType() {
        // Returns the field last set by setRecordType or onResetQueryParameters; it starts as
        // RecordAll.
        return recordType;
    }

    /**
     * 回放是否支持通过文件方式，并且，支持不同录像类型区分。
     * 是否设备可播放为前提的准入条件
     * @return 返回true代表支持；false代表不支持
     */
    @Override
    public boolean isSupportPlaybackByRecordType() {
        // Both the by-file capability and record-type filtering are needed; without a device
        // handle the answer is false.
        boolean result = false;
        if (tdEasyDevice == null) return result;
        result = tdEasyDevice.isPlayBackByFileEnable() &&
                tdEasyDevice.isSupportFilterPlaybackByRecordType();
        return result;
    }

    /**
     * An ALI host with a password longer than 8 characters is always treated as unable to play by
     * file. Example: a 12-character password sends the decrypt paths to isShouldReCreatePlay
     * instead.
     */
    private boolean isPlayBackByFileEnable(String deviceId, String password) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(password) && password.length() > 8) {
                return false;
            }
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice != null) {
            return tdEasyDevice.isPlayBackByFileEnable();
        }
        return false;
    }

    /**
     * True in exactly the ALI, long-password case that isPlayBackByFileEnable rejects, so when it
     * is true the by-file branch has already been skipped.
     */
    private boolean isShouldReCreatePlay(String password) {
        return mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                && !TextUtils.isEmpty(password) && password.length() > 8;
    }


    /**
     * Unlike onResetQueryParameters, this keeps the files already loaded; it only updates the
     * field and the label.
     */
    @Override
    public void setRecordType(int recordType) {
        this.recordType = recordType;

        if(view!=null) {
            view.changeRecordTypeText(RecordTypeUtils.getRecordTypeName(recordType, view.isSmartChannel()));
        }
    }

    /**
     * Works only after stopPlayback has stopped a live session. The range must overlap a loaded
     * file, or a no-file toast is shown. Playback then goes through the public startPlayback, so
     * authorization is checked again.
     */
    @Override
    public void rePlayBack(Calendar startCalendar, Calendar endCalendar) {
        if (!isNeedRePlay) {
            return;
        }

        boolean isFileExist = checkFileExistWithTimeInterval(startCalendar,endCalendar);
        if(!isFileExist){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_device_remoteplay_query_null));
            return;
        }

        startPlayback(startCalendar, endCalendar);

    }

    /**
     * The passed Calendar is changed in place to the device's zone for that date and also
     * returned; with no zone info it comes back unchanged, and null stays null.
     */
    @Override
    public Calendar getPlayBackTimeZone(Calendar date) {
        TimeZoneDayLightBean playbackTZ = TimeZomeUtil.getPlayBackTimeZone(deviceId,date,true);
        if (date != null && playbackTZ != null) {
            date.setTimeZone(TimeZone.getTimeZone(playbackTZ.getTimeZone()));
        }
        return date;
    }

    /**
     * Collects the alarm types the current channel supports and sends them to the view. Four
     * queries are zipped together: per-channel alarm types, whether the device has alarm inputs,
     * dynamic inspection, and cry detection. The last three each add one record type to the list.
     * The view is updated on the main thread only after all four have emitted.
     */
    @Override
    public void getSupportAlarmTypes(VideoSufaceView curSurfaceView) {
        if (curSurfaceView == null) {
            BCLLog.e("curSurfaceView == null");
            return;
        }
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        final GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter
                .getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
        if(getAlarmEnableProvider==null){
            BCLLog.e("getAlarmEnableProvider == null");
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if(tdEasyDevice==null){
            return;
        }
        Observable<ArrayList<Integer>> getAlarmTypesOb = Observable.create(new ObservableOnSubscribe<ArrayList<Integer>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Integer>> emitter) throws Exception {
                ArrayList<Integer> types = new ArrayList<>();
                // types belongs to this subscription and is filled by whichever callback runs;
                // neither callback ever replaces it with null.
                getAlarmEnableProvider.getAlarmEnableConfig(tdEasyDevice ,mHost ,mPlayer.getChannelNum(), new GetAlarmEnableCallback() {

                    @Override
                    public void OnGetAlarmEnableFail(int errorCode) {

                        if (emitter == null) return;

                        if (types == null) {
                            emitter.onNext(new ArrayList<Integer>());
                            emitter.onComplete();
                            return;
                        }

                        if (mPlayer == null) {
                            emitter.onNext(types);
                            emitter.onComplete();
                            return;
                        }

                        Channel mChannel          = null;
                        mChannel = getChannelWithChannelNum(mPlayer.getChannelNum());

                        if (mChannel != null) {

                            boolean isSupportMove = false;
                            boolean isSupportCover = false;
                            boolean isSupportLost = false;
                            boolean isSupportIntel = false;

                            // When the device query fails, the channel's locally stored
                            // configuration decides: each of the four alarm entries adds its type
                            // when its state is 1.
                            List<RemoteConfigInfo> enableArray = TDCommonAbilityManager.getInstance().getLocalConfigList(mChannel.getStrId());

                            for (RemoteConfigInfo info : enableArray) {

                                if (info != null && !TextUtils.isEmpty(info.getConfigName())) {
                                    if (info.getConfigName().equals("alarmMotion") && info.getState() == 1) {
                                        isSupportMove = true;
                                    }
                                    if (info.getConfigName().equals("alarmLost") && info.getState() == 1) {
                                        isSupportLost = true;
                                    }
                                    if (info.getConfigName().equals("alarmCover") && info.getState() == 1) {
                                        isSupportCover = true;
                                    }
                                    if (info.getConfigName().equals("alarmIntel") && info.getState() == 1) {
                                        isSupportIntel = true;
                                    }
                                }
                            }
                            if (isSupportMove) {
                                types.add(TDEnumeration.RecordType.RecordVideoMove.getValue());    //移动侦测报警
                            }
                            if (isSupportLost) {
                                types.add(TDEnumeration.RecordType.RecordVideoLost.getValue());    //视频丢失
                            }
                            if (isSupportCover) {
                                types.add(TDEnumeration.RecordType.RecordVideoShade.getValue());   //视频遮挡
                            }
                            if (isSupportIntel) {
                                types.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());   //智能侦测报警
                            }
                        }

                        // When no locally stored entry is enabled, all four basic alarm types are
                        // offered by default.
                        if (types == null || types.isEmpty()) {
                            types.add(TDEnumeration.RecordType.RecordVideoMove.getValue());    //移动侦测报警
                            types.add(TDEnumeration.RecordType.RecordVideoLost.getValue());    //视频丢失
                            types.add(TDEnumeration.RecordType.RecordVideoShade.getValue());   //视频遮挡
                            types.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());   //智能侦测报警
                        }

                        emitter.onNext(types);
                        emitter.onComplete();
                    }

                    @Override
                    public void OnGetAlarmEnableSuccess(List<Channel> channelList) {


                        if (emitter == null) return;

                        if (types == null) {
                            emitter.onNext(new ArrayList<Integer>());
                            emitter.onComplete();
                            return;
                        }

                        if (mPlayer == null) {
                            emitter.onNext(types);
                            emitter.onComplete();
                            return;
                        }

                        List<AlarmEnable> alarmEnables = null;

                        if (channelList == null) {
                            emitter.onNext(types);
                            emitter.onComplete();
                            return ;
                        }
                        //查询当前通道的有哪些报警
                        for (int i = 0; i < channelList.size(); i++) {

                            Channel deviceChannel = channelList.get(i);
                            if (deviceChannel == null) {
                                continue;
                            }

                            if (deviceChannel.getiNum() == mPlayer.getChannelNum()) {
                                alarmEnables = deviceChannel.getLists();
                                break;
                            }
                        }

                        if (alarmEnables == null) {
                            emitter.onNext(types);
                            emitter.onComplete();
                            return ;
                        }
                        // For hosts with per-channel alarm types, entries with enable -1 are
                        // removed from the channel's own list. On IP cameras, type-1 entries are
                        // removed as well.
                        if(mHost.isChannelAlarmTypeEnable()){
                            Iterator<AlarmEnable> iterator = alarmEnables.iterator();
                            while (iterator.hasNext()){
                                AlarmEnable alarmEnable = iterator.next();
                                if(alarmEnable.getEnable()==-1){
                                    iterator.remove();
                                }else{
                                    if(mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && alarmEnable.getType() == 1){
                                        iterator.remove();
                                    }
                                }

                            }
                        }
                        // Types 0 to 3 map to motion, video lost, video shade and intelligent
                        // alarm; other types add nothing. Every non-null entry's enable value is
                        // written to the local ability cache for the channel.
                        Channel mChannel = getChannelWithChannelNum(mPlayer.getChannelNum());
                        for (int i = 0; i < alarmEnables.size(); i++) {
                            AlarmEnable item = alarmEnables.get(i);
                            if (item == null) {

                            } else if (item.getType() == 0) {
                                types.add(TDEnumeration.RecordType.RecordVideoMove.getValue());    //移动侦测报警

                            } else if (item.getType() == 1) {
                                types.add(TDEnumeration.RecordType.RecordVideoLost.getValue());    //视频丢失

                            } else if (item.getType() == 2) {
                                types.add(TDEnumeration.RecordType.RecordVideoShade.getValue());   //视频遮挡

                            } else if (item.getType() == 3) {
                                types.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());   //智能侦测报警

                            }

                            //手动更新通道的报警能力值
                            if (item != null && mChannel != null) {
                                TDCommonAbilityManager.getInstance().setAlarmEnable(item, item.getEnable(), mChannel.getStrId());
                            }
                        }

                        emitter.onNext(types);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        //是否有报警输入端口
        Observable<Boolean> portCountOb = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Network video servers are counted as having alarm inputs without asking the
                // device; for others, a count above 0 means yes.
                if(mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()){
                    emitter.onNext(true);
                    emitter.onComplete();
                }else{
                    getAlarmEnableProvider.getAlarmInCount(tdEasyDevice, new GetPortCountCallback() {
                        @Override
                        public void OnGetPortCountFail(int errorCode) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }

                        @Override
                        public void OnGetPortCountSuccess(int successCode) {
                            boolean isPort = successCode > 0;
                            emitter.onNext(isPort);
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.computation());

        //是否支持动检侦测
        Observable<Boolean> dynamicInspectionEnableOb = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if(emitter == null){
                    BCLLog.e("emitter == null");
                    return;
                }
                if(mHost == null || getAlarmEnableProvider == null){
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                // IP cameras report no dynamic inspection without the device being asked.
                if(mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()){
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getDynamicInspectionEnable(tdEasyDevice, new GetDynamicInspectionCallBack() {
                    @Override
                    public void onError(int errorCode) {
                        if(emitter!=null){
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(boolean enable) {
                        if(emitter!=null){
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        //是否支持哭声检测
        Observable<Boolean> cryDetectionEnableOb = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                if(emitter == null){
                    BCLLog.e("emitter == null");
                    return;
                }
                if(mHost == null || getAlarmEnableProvider == null){
                    BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getAlarmEnableProvider.getCryDetectionEnable(tdEasyDevice, new GetCryDetectionCallBack() {
                    @Override
                    public void onError(int errorCode) {
                        if(emitter!=null){
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(boolean enable) {
                        if(emitter!=null){
                            emitter.onNext(enable);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.computation());

        // Port, dynamic inspection and cry detection types are added after the alarm types, in
        // that order, to the list the first query produced.
        Observable.zip(getAlarmTypesOb, portCountOb,dynamicInspectionEnableOb,cryDetectionEnableOb, new Function4<ArrayList<Integer>, Boolean, Boolean ,Boolean,ArrayList<Integer>>() {
            @Override
            public ArrayList<Integer> apply(ArrayList<Integer> types, Boolean portEnable, Boolean dynamicInspectEnable ,Boolean cryDetectionEnable) throws Exception {

                if (types == null) {
                    types = new ArrayList<>();
                }

                //支持端口报警类型
                if(portEnable){
                    types.add(TDEnumeration.RecordType.RecordPort.getValue());
                }

                //添加动检侦测报警类型dynamicInspectEnable
                if(dynamicInspectEnable){
                    types.add( TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue());
                }
                //添加哭声检测报警cryDetectionEnable
                if(cryDetectionEnable){
                    types.add( TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue());
                }

                return types;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ArrayList<Integer>>() {
                    @Override
                    public void accept(ArrayList<Integer> alarmEnables) throws Exception {
                        if(view != null){
                            view.onRefreshAlarmTypes(alarmEnables);
                        }
                    }
                }).subscribe();
    }

}
