/*
 * Drives remote playback across the windows of a split playback screen. Each window's state lives
 * in a PlayStatus keyed by window index. Picking a channel creates that state and searches the
 * day's records, either directly or after a cloud package check. The search reply arrives through
 * MessageNotify, which draws the time shaft and starts playback. MainNotifyFun then reports when
 * the connection succeeds or fails, and a one-second timer feeds the playing time of the selected
 * window back to the view. Stopping, seeking, swapping windows and changing the stream all go
 * through the same per-window PlayStatus, and the record and capture handles are looked up by the
 * window's play handle.
 */
package com.mobile.device.remoteplay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RecordDaysConfig;
import com.mobile.common.po.RecordDaysInfo;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 远程回放: the remote-playback fragment that MainActivity switches to. Each window of the
 * PlaybackScreenView keeps a PlayStatus; a channel picked in the list searches that day's records
 * of the device, draws them on the time shaft and plays from the chosen time.
 */
public class MfrmRemotePlayController extends BaseFragmentController implements MfrmRemotePlayView.MfrmRemotePlayViewDelegate {

    /**
     * Lazily created single instance; onCreateViewFunc resets its per-window state each time the
     * fragment's view is built again.
     */
    private static MfrmRemotePlayController instance;

    private static final int MESS_UPDATE_PLAY_TIME = 0;
    private static final String SERLECTING_SUCCESS = "SERLECTING_SUCCESS";

    private MfrmRemotePlayView mfrmRemotePlayView;
    /** window index -> what that window plays */
    private final Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();
    /**
     * Per-month record-day cache filled by onMonthRecordReply and read by
     * getSelectMonthRecordStart. The key is monthKey plus the SERLECTING_SUCCESS suffix, so each
     * host, channel, year, month and stream type has its own entry.
     */
    private final Map<String, int[]> recordDataMap = new HashMap<String, int[]>();
    /**
     * Only read by isHaveCurHost; set when a host item is clicked.
     */
    private Host curHost;
    private int curScreenIndex = 0;
    /**
     * Progress timer started by startHardPlay. At most one runs, because startUpdateProgressTimer
     * cancels the previous one first.
     */
    private Timer timer;
    /**
     * Path of the latest snapshot, used to open the image viewer on that picture.
     */
    private String lastCapturePath;
    /**
     * Bound to the main looper, so the time that the timer thread reads is applied to the view on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESS_UPDATE_PLAY_TIME && mfrmRemotePlayView != null) {
                mfrmRemotePlayView.updatePlayTime((Calendar) msg.obj);
            }
        }
    };

    /**
     * Not synchronized; expects to be called from the UI thread.
     */
    public static MfrmRemotePlayController getInstance() {
        if (instance == null) {
            instance = new MfrmRemotePlayController();
        }
        return instance;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain mfrm_remoteplay_view; the cast and every later call depend on
        // it.
        View view = inflater.inflate(R.layout.fragment_remoteplay_controller, null);
        mfrmRemotePlayView = (MfrmRemotePlayView) view.findViewById(R.id.mfrm_remoteplay_view);
        mfrmRemotePlayView.setDelegate(this);
        mfrmRemotePlayView.setRemotePlayView();
        mfrmRemotePlayView.setTimeShaftScaleUnit(300);
        mfrmRemotePlayView.setMiddleRemotePlayView(0);
        // The view leaves the calendar detached after its set-up; the layout of the phone's
        // orientation puts it back in place.
        if (ScreenUtils.getScreenWidth(inflater.getContext()) > ScreenUtils.getScreenHeight(inflater.getContext())) {
            mfrmRemotePlayView.toLandView();
        } else {
            mfrmRemotePlayView.toPortView();
        }
        // Registers for the SDK's main notifications, which arrive in MainNotifyFun (connect
        // success or failure, host logon changes).
        BusinessController.getInstance().setMainNotifyListener(this);
        // The singleton outlives its view, so windows from an earlier view are dropped here.
        playStatusMap.clear();
        curHost = null;
        curScreenIndex = 0;
        return view;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer goes first so it stops polling handles that are about to be closed.
        cancelTimer();
        // Walks a snapshot of the window indexes and stops each window's search, record and
        // playback before the map is emptied.
        for (Integer index : new ArrayList<Integer>(playStatusMap.keySet())) {
            stopPlay(index);
        }
        playStatusMap.clear();
    }

    @Override
    public void toLand() {
        if (mfrmRemotePlayView != null) {
            mfrmRemotePlayView.toLandView();
        }
    }

    @Override
    public void toPort() {
        if (mfrmRemotePlayView != null) {
            mfrmRemotePlayView.toPortView();
        }
    }

    /**
     * 停止刷新播放时间
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 暂停所有窗口的回放（网络断开或切换时）
     */
    public void pauseAllPlayer() {
        // Only windows that hold a handle and are playing are paused. The play button is updated
        // for the selected window only, since the view shows one window's buttons.
        for (PlayStatus status : playStatusMap.values()) {
            if (status.getPlayFd() != -1 && status.isPlay()) {
                BusinessController.getInstance().sdkHardplayControl(status.getPlayFd(), SDKMacro.PLAYER_PAUSE, null, 0, null);
                status.setPlay(false);
                if (mfrmRemotePlayView != null && status.getIndex() == curScreenIndex) {
                    mfrmRemotePlayView.setVideoPlayState(false);
                }
            }
        }
    }

    private PlayStatus getPlayStatus(int index) {
        return playStatusMap.get(index);
    }

    /**
     * -1 stands for "no playback handle", both for a missing window and for a stopped one.
     */
    private int getPlayFd(int index) {
        PlayStatus status = getPlayStatus(index);
        return status == null ? -1 : status.getPlayFd();
    }

    //-------------------------------搜索与播放----------------------------------

    @Override
    public void onClickStartPlay(int selectIndex, Host connetHost, Channel playChn, SurfaceView surfaceView, int cloud, Calendar calendar, int streamType) {
        // Any missing argument aborts before the window's existing playback is touched.
        if (connetHost == null || playChn == null || surfaceView == null || calendar == null) {
            L.e("connetHost == null || playChn == null || surfaceView == null || calendar == null");
            return;
        }
        // Releases the window's previous search, record and handle before a fresh PlayStatus
        // replaces it, so the old handles are not left open.
        stopPlay(selectIndex);
        PlayStatus status = new PlayStatus();
        status.setIndex(selectIndex);
        status.setHost(connetHost);
        status.setChannel(playChn);
        status.setSurface(surfaceView);
        status.setStreamType(streamType);
        // The cloud flag is fixed here for the window's life and decides the search path in
        // searchFileList.
        status.setCloud(cloud == 1);
        playStatusMap.put(selectIndex, status);
        curScreenIndex = selectIndex;
        mfrmRemotePlayView.setPlayChannelText(selectIndex, connetHost.getStrCaption() + "-" + playChn.getStrCaption());
        mfrmRemotePlayView.setChannelViewState(connetHost, playChn, true);
        // The new window becomes the selected one before the search, so the reply refreshes the
        // time shaft for it.
        searchFileList(status, calendar);
    }

    /** searches the day of the time in the mode that the window was started in: cloud or the device */
    private void searchFileList(PlayStatus status, Calendar time) {
        if (status.isCloud()) {
            searchCloudPlaybackFileList(status, time);
        } else {
            searchPlaybackFileList(status, time);
        }
    }

    /**
     * Cloud playback: the channel's cloud storage package, as the cloud service reports it, lets
     * the records kept for the channel be searched and played; without one, or with one ended, the
     * window says so.
     */
    private void searchCloudPlaybackFileList(final PlayStatus status, final Calendar time) {
        // The cloud service provider is looked up by route path; when no provider is registered,
        // the window shows a query failure.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider == null) {
            mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_query_failed));
            return;
        }
        mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_search_file));
        final String channelId = status.getChannel().getStrId();
        // The query asks for CLOUD_DISK packages of a one-element JSON array holding the channel
        // id.
        provider.getCloudOrderActiveSimple("CLOUD_DISK", new JSONArray().put(channelId).toString(), new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, java.io.IOException e) {
                onError(null, -1);
            }

            @Override
            public void onError(Response response, int errorCode) {
                // A reply is used only if the window still holds this same PlayStatus; one
                // replaced or closed meanwhile is ignored.
                if (playStatusMap.get(status.getIndex()) == status) {
                    mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_query_failed));
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Same staleness check as onError, so a late success cannot start playback in a
                // window that was reused.
                if (playStatusMap.get(status.getIndex()) != status) {
                    return;
                }
                JSONArray packages = new JSONObject(result).optJSONArray("content");
                int state = 3; // 3: no cloud storage, 5: ended, 0: in use
                // Scans every package whose ext.deviceId equals the channel id. The state stays 3
                // when none matches. Once a match sets it to 0, later packages cannot change it.
                // Example: matches with expired 0 then 1 give 5 then 0; in the opposite order they
                // give 0 and stay 0.
                for (int i = 0; packages != null && i < packages.length(); i++) {
                    JSONObject ext = packages.getJSONObject(i).optJSONObject("ext");
                    if (ext != null && channelId.equals(ext.optString("deviceId")) && state != 0) {
                        state = ext.optInt("expired") == 1 ? 0 : 5;
                    }
                }
                // Only state 0 goes on to the normal device search; the cloud path then plays
                // through the same device file search.
                if (state == 0) {
                    searchPlaybackFileList(status, time);
                } else {
                    mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(state == 5
                            ? R.string.pbm_cloud_storage_expire : R.string.pbm_no_cloud_storage));
                }
            }
        }, this);
    }

    /**
     * Asks the device for the records of the whole day of the given time; the reply comes to
     * MessageNotify under the task id kept in the window's PlayStatus.
     */
    private void searchPlaybackFileList(PlayStatus status, Calendar time) {
        // The requested time is stored first; onFileListReply later reads it back in
        // choosePlayTime to pick where to start.
        status.setCurrentPlayTime(time);
        // A still-running search of this window is stopped, so only the newest task id can match a
        // reply in MessageNotify.
        if (status.getGetHardPlayFileListfd() != -1) {
            BusinessController.getInstance().stopTaskEx(status.getGetHardPlayFileListfd());
            status.setGetHardPlayFileListfd(-1);
        }
        int logonFd = LogonController.getInstance().getLogonFd(status.getHost().getStrId());
        if (logonFd == -1) {
            mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_player_unline));
            return;
        }
        // The search always spans the whole day of the time, 00:00:00 to 23:59:59, whatever hour
        // was asked.
        Calendar dayStart = (Calendar) time.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        Calendar dayEnd = (Calendar) dayStart.clone();
        dayEnd.set(Calendar.HOUR_OF_DAY, 23);
        dayEnd.set(Calendar.MINUTE, 59);
        dayEnd.set(Calendar.SECOND, 59);
        Client_DVR_TIME start = toDvrTime(dayStart);
        Client_DVR_TIME stop = toDvrTime(dayEnd);
        // Channel numbers sent to the SDK are iNum + 1; the sub stream sets bit 16.
        int channelNum = status.getChannel().getiNum() + 1;
        // Example: iNum 2 gives channel 3; on the sub stream this becomes 0x10003 (65539). The
        // mask keeps only the low 16 bits before setting bit 16.
        if (status.getStreamType() == 1) {
            channelNum = (channelNum & 0xffff) | 0x10000;
        }
        mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_search_file));
        // The task id returned here is matched against unid in MessageNotify; a task that fails to
        // start counts as a failed query.
        long fd = BusinessController.getInstance().sdkFindFile(logonFd, channelNum, 0, null, start, stop, messageCallBack);
        if (fd == -1 || BusinessController.getInstance().startTask(fd) != 0) {
            mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_query_failed));
            return;
        }
        // The day bounds are stored only once the task runs. onFileListReply turns them into a
        // searched span when records come back.
        status.setGetHardPlayFileListfd(fd);
        status.setFileStartTimeTem(dayStart);
        status.setFileEndTimeTem(dayEnd);
    }

    /**
     * Formats as yyyy-MM-dd HH:mm:ss with Locale.CHINA, which keeps ASCII digits. A new formatter
     * is created for each call.
     */
    private static Client_DVR_TIME toDvrTime(Calendar calendar) {
        return new Client_DVR_TIME(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime()));
    }

    /**
     * The time to play from: the asked time when a record covers it, else the start of the first
     * record after it, else the start of the last record of the day.
     */
    private Calendar choosePlayTime(List<HardPlayFile> files, Calendar time) {
        // next holds the earliest record start after the time, and last holds the latest start of
        // all records.
        Calendar next = null;
        Calendar last = null;
        for (HardPlayFile file : files) {
            Calendar start = CommonUtil.calendarFromString(file.m_strStartDate + " " + file.m_strStartTime);
            Calendar stop = CommonUtil.calendarFromString(file.m_strStopDate + " " + file.m_strStopTime);
            // Records whose date and time strings do not parse are skipped. If none parse, the
            // method returns null.
            if (start == null || stop == null) {
                continue;
            }
            // A record covers the time when start <= time < stop. Example: with records
            // 08:00–09:00 and 10:00–11:00, 08:30 is kept, 09:30 gives 10:00, and 12:00 gives 10:00
            // as the last start.
            if (!time.before(start) && time.before(stop)) {
                return time;
            }
            if (start.after(time) && (next == null || start.before(next))) {
                next = start;
            }
            if (last == null || start.after(last)) {
                last = start;
            }
        }
        return next != null ? next : last;
    }

    /**
     * Opens a playback handle from startTime to the end of that day. It returns false, and shows
     * the reason in the window, when the host is offline or the SDK refuses.
     */
    private boolean startHardPlay(PlayStatus status, Calendar startTime) {
        int logonFd = LogonController.getInstance().getLogonFd(status.getHost().getStrId());
        if (logonFd == -1) {
            mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_player_unline));
            return false;
        }
        // The end time keeps the start's day and moves it to 23:59:59, matching the day that was
        // searched.
        Calendar endTime = (Calendar) startTime.clone();
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        HardPlayInfo info = new HardPlayInfo();
        info.filename = "";
        info.m_iChannel = status.getChannel().getiNum() + 1;
        info.m_iStarttime = toDvrTime(startTime);
        info.m_iStoptime = toDvrTime(endTime);
        info.m_iType = 1;//0实时 1回放
        info.m_iAlarmType = 0;
        info.m_iStreamType = status.getStreamType();
        info.deviceId = status.getHost().getStrId() == null ? "" : status.getHost().getStrId();
        // Unlike the file search, the stream type travels in its own field and the channel is iNum
        // + 1 without bit 16.
        int playFd = BusinessController.getInstance().sdkHardplayStart(logonFd, info, status.getSurface());
        status.setPlayFd(playFd);
        status.setCurrentPlayTime(startTime);
        // The handle and time are stored even on failure, so getPlayFd reports -1 for this window
        // afterwards.
        if (playFd == -1) {
            mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_start_playback_failed));
            return false;
        }
        mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_loading));
        // Playback is only loading at this point; MainNotifyFun type 41 marks it playing.
        startUpdateProgressTimer();
        return true;
    }

    /**
     * 停止窗口的回放
     */
    private void stopPlay(int index) {
        // Windows with no PlayStatus are left alone. The PlayStatus itself stays in the map;
        // callers remove it if the window is closed.
        PlayStatus status = getPlayStatus(index);
        if (status == null) {
            return;
        }
        // Stops a file search still in flight, so its reply will not start playback after the
        // stop.
        if (status.getGetHardPlayFileListfd() != -1) {
            BusinessController.getInstance().stopTaskEx(status.getGetHardPlayFileListfd());
            status.setGetHardPlayFileListfd(-1);
        }
        // Everything below needs the live handle. Audio, recording and the thumbnail are handled
        // before the handle is stopped and set to -1, because recordPaths is keyed by that handle.
        if (status.getPlayFd() != -1) {
            if (status.isOpenSound()) {
                BusinessController.getInstance().sdkHardplayControl(status.getPlayFd(), SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
                status.setOpenSound(false);
            }
            // A recording in progress is closed and registered as a record file before its stream
            // ends.
            stopRecord(status);
            // stopPlay is 1 only after a successful connect (type 41), so a thumbnail is captured
            // only from playback that actually showed video.
            if (status.getStopPlay() == 1) {
                saveThumbnail(status);
            }
            // After this the window has no handle. The flags are reset so that refreshButtons
            // shows the idle buttons.
            BusinessController.getInstance().sdkRealplayStop(status.getPlayFd());
            status.setPlayFd(-1);
        }
        status.setPlay(false);
        status.setStopPlay(0);
    }

    /** The playback's last picture, kept where the channel grids (remote playback and live view) read the channel's thumbnail. */
    private void saveThumbnail(PlayStatus status) {
        // Example: host id H and iNum 2 give CHANNEL_IMAGE_PATH/H/H-2-thumbnail.jpg. The file is
        // overwritten each time this channel's playback stops.
        String hostId = status.getHost().getStrId();
        String path = AppMacro.CHANNEL_IMAGE_PATH + "/" + hostId + "/" + hostId + "-" + status.getChannel().getiNum() + "-thumbnail.jpg";
        // The per-host folder is created first so the capture has a directory to write into.
        new java.io.File(path).getParentFile().mkdirs();
        if (BusinessController.getInstance().sdkHardplayCapturePic(status.getPlayFd(), 0, path) == 0 && mfrmRemotePlayView != null) {
            mfrmRemotePlayView.updateImg(status.getHost(), status.getChannel());
        }
    }

    /**
     * Polls the selected window's playing time every second, after a one-second delay. Switching
     * windows only changes which handle the next tick reads.
     */
    private void startUpdateProgressTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The window is read at each tick, so a stopped or empty selected window just
                // skips updates.
                int playFd = getPlayFd(curScreenIndex);
                if (playFd == -1) {
                    return;
                }
                int[] outValue = new int[1];
                int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
                // A failed query or a zero time leaves the displayed time unchanged.
                if (ret == -1 || outValue[0] == 0) {
                    return;
                }
                long now = System.currentTimeMillis();
                // The device time is in seconds, shifted by the zone's offset from GMT.
                int shift = (TimeZone.getDefault().getOffset(now) - TimeZone.getTimeZone("GMT0").getOffset(now)) / 1000;
                Calendar curr = Calendar.getInstance();
                // Example: in a zone 8 hours ahead of GMT, shift is 28800, so a device value of V
                // seconds becomes epoch millis (V − 28800) × 1000.
                curr.setTimeInMillis((outValue[0] - shift) * 1000L);
                handler.obtainMessage(MESS_UPDATE_PLAY_TIME, curr).sendToTarget();
            }
        }, 1000, 1000);
    }

    //-------------------------------消息回调----------------------------------

    @Override
    public void MessageNotify(long unid, String jsonMsg, int arg1, int arg2) {
        // An empty message or a missing view drops the reply; the task id stays stored in the
        // PlayStatus.
        if (jsonMsg == null || "".equals(jsonMsg) || mfrmRemotePlayView == null) {
            return;
        }
        PlayStatus status = null;
        PlayStatus monthStatus = null;
        // A reply is matched by task id against each window's file-list task first, then its month
        // task. A file-list match takes precedence when both exist.
        for (PlayStatus s : playStatusMap.values()) {
            if (s.getGetHardPlayFileListfd() == unid) {
                status = s;
            } else if (s.getGetSelectMonthRecordfd() == unid) {
                monthStatus = s;
            }
        }
        // The task id is cleared before handling, so a later stopPlay does not stop a task that
        // has already answered.
        try {
            if (status != null) {
                status.setGetHardPlayFileListfd(-1);
                onFileListReply(status, jsonMsg);
            } else if (monthStatus != null) {
                monthStatus.setGetSelectMonthRecordfd(-1);
                onMonthRecordReply(monthStatus, jsonMsg);
            }
        } catch (Exception e) {
            // Any parse error in a file-list reply shows a query failure in that window; month
            // reply errors only print the stack trace.
            e.printStackTrace();
            if (status != null) {
                mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_query_failed));
            }
        }
    }

    private void onFileListReply(PlayStatus status, String jsonMsg) throws Exception {
        // A JSON object carries only a status in "ret"; a file list arrives as an array.
        Object json = new JSONTokener(jsonMsg).nextValue();
        // A ret of -2 asks the user to query later; any other ret reads as a query failure.
        if (json instanceof JSONObject) {
            int ret = ((JSONObject) json).getInt("ret");
            mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(ret == -2
                    ? R.string.device_remoteplay_query_later : R.string.device_remoteplay_query_failed));
            return;
        }
        // Each entry must carry size, filename, filetype, ch, starttime and endtime. A missing key
        // throws, and MessageNotify reports that as a query failure.
        JSONArray jArray = (JSONArray) json;
        List<HardPlayFile> list = new ArrayList<HardPlayFile>();
        for (int j = 0; j < jArray.length(); j++) {
            JSONObject jo = jArray.getJSONObject(j);
            HardPlayFile file = new HardPlayFile();
            file.setM_iSize(jo.getInt("size"));
            file.setM_strfilename(jo.getString("filename"));
            file.setM_iType(jo.getInt("filetype"));
            file.setM_iChannel(jo.getInt("ch"));
            // The start and end strings are split at the first space into date and time. A value
            // without a space throws on index 1.
            String[] st = jo.getString("starttime").split(" ");
            file.setM_strStartDate(st[0]);
            file.setM_strStartTime(st[1]);
            String[] sp = jo.getString("endtime").split(" ");
            file.setM_strStopDate(sp[0]);
            file.setM_strStopTime(sp[1]);
            list.add(file);
        }
        // The list is stored even when empty, so selectScreen can redraw this window's time shaft
        // later.
        status.setAllHardPlayFiles(list);
        // An empty day records no searched span, so moving the time shaft within this day searches
        // again.
        if (list.isEmpty()) {
            mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_query_null));
            if (status.getIndex() == curScreenIndex) {
                mfrmRemotePlayView.refreshTimeShaft(null, null);
            }
            return;
        }
        // The searched day is remembered, so that onMoveTimeShaftChange can play at once for any
        // time inside it.
        SearchFileTime searched = new SearchFileTime();
        searched.setStartTime(status.getFileStartTimeTem());
        searched.setEndTime(status.getFileEndTimeTem());
        status.getSearchFileTimeList().add(searched);
        // Picks a covered time, the next record or the last record of the day; see choosePlayTime.
        Calendar playTime = choosePlayTime(list, status.getCurrentPlayTime());
        // The time shaft shows only the selected window, so other windows start playing without
        // redrawing it.
        if (status.getIndex() == curScreenIndex) {
            mfrmRemotePlayView.refreshTimeShaft(list, playTime);
            mfrmRemotePlayView.updatePlayTime(playTime);
        }
        // Playback starts whether or not the window is selected.
        startHardPlay(status, playTime);
    }

    private void onMonthRecordReply(PlayStatus status, String jsonMsg) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonMsg);
        // A non-zero ret leaves the calendar as it is and caches nothing.
        if (jsonObject.getInt("ret") != 0) {
            return;
        }
        // The reply may hold several months; each one is cached.
        JSONArray infos = jsonObject.getJSONObject("content").optJSONArray("record_days_info");
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length(); i++) {
            JSONObject info = infos.getJSONObject(i);
            JSONArray days = info.optJSONArray("day_list");
            // A missing day_list is cached as an empty array, which marks no days and still counts
            // as a cached answer.
            int[] dayList = new int[days == null ? 0 : days.length()];
            for (int j = 0; j < dayList.length; j++) {
                dayList[j] = days.optInt(j);
            }
            // The cache key includes the stream type, so main and sub stream days are kept apart.
            recordDataMap.put(monthKey(status, info.optInt("year"), info.optInt("month")) + SERLECTING_SUCCESS, dayList);
            // Days are marked only when the reply's month is the one the calendar still shows, so
            // a late reply is cached without repainting the calendar.
            if (info.optInt("month") == mfrmRemotePlayView.getCurrentSelectMonth()
                    && info.optInt("year") == mfrmRemotePlayView.getCureentSelectYear()) {
                mfrmRemotePlayView.setSelectedDayByRecord(dayList);
            }
        }
    }

    /**
     * Example: host H, iNum 2, year Y, month M, stream 0 give "H_2_Y_M_0".
     */
    private static String monthKey(PlayStatus status, int year, int month) {
        return status.getHost().getStrId() + "_" + status.getChannel().getiNum() + "_" + year + "_" + month + "_" + status.getStreamType();
    }

    @Override
    public void MainNotifyFun(int dwObjectID, int dwNotifyType, String strNoti, int nLevel, Object conn) {
        // Notifications with object id -1 belong to no playback handle and are ignored.
        if (mfrmRemotePlayView == null || dwObjectID == -1) {
            return;
        }
        PlayStatus status = null;
        // The window is found by its playback handle. status stays null for events about hosts or
        // other handles.
        for (PlayStatus s : playStatusMap.values()) {
            if (s.getPlayFd() == dwObjectID) {
                status = s;
            }
        }
        // 41 and 14 change only the matching window. 30 shows a toast. 3, 4 and 5 reload the host
        // list whatever status is.
        switch (dwNotifyType) {
            case 41: // 回放连接成功
                if (status != null) {
                    status.setPlay(true);
                    // stopPlay 1 marks the window as connected; stopPlay and refreshButtons both
                    // test it.
                    status.setStopPlay(1);
                    mfrmRemotePlayView.setPlayStatus(status.getIndex(), 1, "");
                    if (status.getIndex() == curScreenIndex) {
                        refreshButtons(status);
                    }
                }
                break;
            case 14: // 回放连接失败
                if (status != null) {
                    status.setPlay(false);
                    mfrmRemotePlayView.setPlayStatus(status.getIndex(), 0, getString(R.string.device_remoteplay_playback_failed));
                }
                break;
            case 30: // 连接数已满
                // Shown whatever the handle, even when it matches no window.
                T.showShort(context, R.string.device_remoteplay_connect_full);
                break;
            case 3: // a host logged on
            case 4: // its logon failed
            case 5: // it went off
                // Host logon changes refresh the host list so that online states stay current.
                mfrmRemotePlayView.updateHostData(LogonController.getInstance().getAllHostList());
                break;
            default:
                break;
        }
    }

    /** the buttons of the selected window follow its play state */
    private void refreshButtons(PlayStatus status) {
        // Without a connected handle the buttons fall back to the idle layout, and the stream
        // button is disabled with -1.
        if (status == null || status.getPlayFd() == -1 || status.getStopPlay() != 1) {
            mfrmRemotePlayView.setMiddleRemotePlayView(0);
            mfrmRemotePlayView.setStreamViewStrate(false, -1);
            return;
        }
        // Layout 1 is the set of playback controls. Each button then mirrors this window's flags.
        mfrmRemotePlayView.setMiddleRemotePlayView(1);
        mfrmRemotePlayView.setVideoPlayState(status.isPlay());
        mfrmRemotePlayView.setSoundViewState(status.isOpenSound());
        // Recording is shown as active when this window's handle has an entry in recordPaths.
        mfrmRemotePlayView.setRecordState(recordPaths.containsKey(status.getPlayFd()), status.getIndex());
        mfrmRemotePlayView.setStreamViewStrate(true, status.getStreamType());
    }

    //-------------------------------界面回调----------------------------------

    @Override
    public void onClickSplitScreen(int iScreenNum) {

    }

    @Override
    public void onClickScreenView(int screenIndex) {
        selectScreen(screenIndex);
    }

    private void selectScreen(int screenIndex) {
        // Selection changes first, so the progress timer's next tick follows the new window.
        curScreenIndex = screenIndex;
        PlayStatus status = getPlayStatus(screenIndex);
        refreshButtons(status);
        // Without records or a play time the time shaft is cleared rather than left showing the
        // previous window.
        if (status != null && status.getAllHardPlayFiles() != null && status.getCurrentPlayTime() != null) {
            mfrmRemotePlayView.refreshTimeShaft(status.getAllHardPlayFiles(), status.getCurrentPlayTime());
        } else {
            mfrmRemotePlayView.refreshTimeShaft(null, null);
        }
        // the open calendar marks the record days of the chosen window's channel
        if (mfrmRemotePlayView.isShowCalendar()) {
            // Fetches or reuses the month's record days for the newly selected window's channel.
            getSelectMonthRecordStart(screenIndex);
        }
    }

    @Override
    public void onClickBack() {
        onClickChangeToVideoPlay();
    }

    @Override
    public void onClickToShowImageView() {
        mfrmRemotePlayView.hidePopupWindow();
        // Builds the viewer's list from the record files of type 1 (pictures) in stored order.
        ArrayList<RecodeFile> pictures = new ArrayList<RecodeFile>();
        int position = 0;
        for (RecodeFile file : BusinessController.getInstance().getAllRecordFiles()) {
            if (file.getiFileType() == 1) {
                // The viewer opens on the latest snapshot; if that file is not listed, it opens on
                // the first picture.
                if (file.getStrFileName() != null && file.getStrFileName().equals(lastCapturePath)) {
                    position = pictures.size();
                }
                pictures.add(file);
            }
        }
        if (pictures.isEmpty()) {
            return;
        }
        // The picture list is handed over through the static MainActivity.list before the activity
        // starts, and index and tag travel in the extras.
        MainActivity.list = pictures;
        Intent intent = new Intent(context, MfrmShowImageController.class);
        Bundle b = new Bundle();
        b.putInt("index", position);
        b.putInt("tag", 1);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onClickRemotePlayHorBack() {
        // Returning to portrait ends up in toPort through the activity's orientation handling.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClickDisconnection() {
        // Disconnecting closes the selected window the same way as dragging it away.
        onMoveUpDestroy(curScreenIndex);
    }

    @Override
    public void onClickFullScreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private boolean control(int selectIndex, int command) {
        // Shared by the playback buttons; it returns true only when the SDK returns 0 for the
        // command.
        int playFd = getPlayFd(selectIndex);
        if (playFd == -1) {
            T.showShort(context, R.string.device_remoteplay_nostartplay);
            return false;
        }
        // A window without a handle shows the "not playing" toast and sends nothing.
        return BusinessController.getInstance().sdkHardplayControl(playFd, command, null, 0, null) == 0;
    }

    @Override
    public boolean onClickStepping(int selectIndex) {
        boolean ok = control(selectIndex, SDKMacro.PLAYER_STEP);
        // A successful step leaves playback paused, so the play flag is cleared and the view shows
        // the paused state.
        if (ok) {
            getPlayStatus(selectIndex).setPlay(false);
            mfrmRemotePlayView.onClickStepSetVideoPlayState();
        }
        return ok;
    }

    /** the view asks for a pause (true) while it shows the window playing, and shows it paused once done */
    @Override
    public boolean onClickPlayPause(boolean pause, int selectIndex) {
        // pause true sends PLAYER_PAUSE and false sends PLAYER_RESUME. The flag changes only when
        // the SDK accepts the command.
        boolean ok = control(selectIndex, pause ? SDKMacro.PLAYER_PAUSE : SDKMacro.PLAYER_RESUME);
        if (ok) {
            getPlayStatus(selectIndex).setPlay(!pause);
        }
        return ok;
    }

    @Override
    public boolean onClickFastForward(int selectIndex) {
        return control(selectIndex, SDKMacro.PLAYER_FAST);
    }

    @Override
    public boolean onClickFastBack(int selectIndex) {
        return control(selectIndex, SDKMacro.PLAYER_SLOW);
    }

    @Override
    public void onClickSound(boolean isPlaying, int selectIndex) {
        // isPlaying is the requested sound state: true opens audio, false closes it.
        PlayStatus status = getPlayStatus(selectIndex);
        if (status == null || status.getPlayFd() == -1) {
            T.showShort(context, R.string.device_remoteplay_nostartplay);
            mfrmRemotePlayView.setSoundViewState(false);
            return;
        }
        int command = isPlaying ? SDKMacro.PLAYER_OPEN_AUDIO : SDKMacro.PLAYER_CLOSE_AUDIO;
        if (BusinessController.getInstance().sdkHardplayControl(status.getPlayFd(), command, null, 0, null) == 0) {
            status.setOpenSound(isPlaying);
        }
        // The view mirrors the stored flag, so a refused command leaves the previous sound state
        // shown.
        mfrmRemotePlayView.setSoundViewState(status.isOpenSound());
    }

    /** play handle -> the file being recorded and when it started */
    private final Map<Integer, String> recordPaths = new HashMap<Integer, String>();
    /**
     * Entries are added by onClickRecord and removed in stopRecord. Both maps are keyed by the
     * play handle, so they must be cleared before that handle changes.
     */
    private final Map<Integer, Client_DVR_TIME> recordStartTimes = new HashMap<Integer, Client_DVR_TIME>();

    @Override
    public void onClickRecord(boolean isRecording, int selectIndex) {
        PlayStatus status = getPlayStatus(selectIndex);
        // Recording needs a handle and active playback; otherwise the record button is reset.
        if (status == null || status.getPlayFd() == -1 || !status.isPlay()) {
            T.showShort(context, R.string.device_remoteplay_nostartplay);
            mfrmRemotePlayView.setRecordState(false, selectIndex);
            return;
        }
        // isRecording false asks to stop; the file is then registered by stopRecord.
        if (!isRecording) {
            stopRecord(status);
            mfrmRemotePlayView.setRecordState(false, selectIndex);
            return;
        }
        // The start time is taken from the phone clock, not from the playback position.
        Client_DVR_TIME now = toDvrTime(Calendar.getInstance());
        // Example: host H, iNum 2 and a clock of 12:05:09 give a name starting H-2- followed by
        // the time's digits, ending in .sdv.
        String path = AppMacro.RECORDFILE_PATH + fileName(status, now) + ".sdv";
        if (BusinessController.getInstance().sdkStartRecord(status.getPlayFd(), path) != 0) {
            mfrmRemotePlayView.setRecordState(false, selectIndex);
            return;
        }
        // Stored only after the SDK starts recording, so stopRecord finds nothing for a failed
        // start.
        recordPaths.put(status.getPlayFd(), path);
        recordStartTimes.put(status.getPlayFd(), now);
        mfrmRemotePlayView.setRecordState(true, selectIndex);
    }

    private void stopRecord(PlayStatus status) {
        // Both entries are removed at once. Without a path nothing was recorded and the SDK is not
        // called.
        String path = recordPaths.remove(status.getPlayFd());
        Client_DVR_TIME start = recordStartTimes.remove(status.getPlayFd());
        // Calling this for a window that is not recording does nothing, so stopPlay and
        // onMoveTimeShaftChange can call it without checking.
        if (path == null) {
            return;
        }
        // The file is registered after the SDK stops recording, so getFileSize measures the
        // finished file.
        BusinessController.getInstance().sdkStopRecord(status.getPlayFd());
        // type 0 录像
        BusinessController.getInstance().addRecordFile(displayName(status, start), path, start,
                toDvrTime(Calendar.getInstance()), FileUtils.getFileSize(path), status.getChannel().getStrId(), 0, "");
    }

    /**
     * Removing every non-digit from the time string makes the name contain no spaces, dashes or
     * colons.
     */
    private static String fileName(PlayStatus status, Client_DVR_TIME time) {
        return status.getHost().getStrId() + "-" + status.getChannel().getiNum() + "-"
                + time.client_DVR_TIME_To_String().replaceAll("[^0-9]", "");
    }

    private static String displayName(PlayStatus status, Client_DVR_TIME time) {
        // Example: captions Door and Cam1 with 9:05:03 give "Door-Cam1(09:05:03)".
        return status.getHost().getStrCaption() + "-" + status.getChannel().getStrCaption()
                + "(" + String.format(Locale.CHINA, "%02d:%02d:%02d", time.hour, time.minute, time.second) + ")";
    }

    @Override
    public void onDoubleClickScreenView(int screenIndex, int pos) {
        // A double tap only selects the tapped position; screenIndex is not used.
        selectScreen(pos);
    }

    @Override
    public void onClickCatchPicture(int selectIndex) {
        // A snapshot needs a handle, but unlike recording it does not require the window to be
        // playing.
        PlayStatus status = getPlayStatus(selectIndex);
        if (status == null || status.getPlayFd() == -1) {
            T.showShort(context, R.string.device_remoteplay_nostartplay);
            return;
        }
        Client_DVR_TIME now = toDvrTime(Calendar.getInstance());
        String path = AppMacro.PICTURE_PATH + fileName(status, now) + ".jpg";
        // The capture counts only if the SDK returns 0 and the file exists.
        if (BusinessController.getInstance().sdkHardplayCapturePic(status.getPlayFd(), 0, path) != 0
                || !FileUtils.isFileExists(path)) {
            T.showShort(context, R.string.device_remoteplay_catchpicture_fail);
            return;
        }
        // type 1 图片
        BusinessController.getInstance().addRecordFile(displayName(status, now), path, now, now,
                FileUtils.getFileSize(path), status.getChannel().getStrId(), 1, path);
        // Remembered so that onClickToShowImageView opens the viewer on this picture.
        lastCapturePath = path;
        mfrmRemotePlayView.showAnimation(selectIndex);
        mfrmRemotePlayView.showCaptureThumbnaiView(path);
    }

    @Override
    public void onClickChangeToVideoPlay() {
        // Outside MainActivity this does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchContent(VideoPlayViewController.getInstance());
        }
    }

    @Override
    public void onClickHostChannelSelect() {
        mfrmRemotePlayView.initHostData(LogonController.getInstance().getAllHostList());
    }

    @Override
    public void onMoveChangeScreenView(int currIndex, int selectIndex) {
        // Swaps two windows' states and rewrites each one's index, so the index keys and
        // PlayStatus.getIndex stay equal. A missing state just leaves the other slot empty.
        PlayStatus from = playStatusMap.remove(currIndex);
        PlayStatus to = playStatusMap.remove(selectIndex);
        if (from != null) {
            from.setIndex(selectIndex);
            playStatusMap.put(selectIndex, from);
        }
        if (to != null) {
            to.setIndex(currIndex);
            playStatusMap.put(currIndex, to);
        }
        // The selection follows the dragged window to its new position.
        selectScreen(selectIndex);
    }

    @Override
    public void onClickDatePickWheelView(Calendar calendar, int selectIndex) {
        onMoveTimeShaftChange(calendar, selectIndex);
    }

    @Override
    public void onClickHostItem(Host connetHost) {
        curHost = connetHost;
    }

    @Override
    public void onMoveUpDestroy(int selectIndex) {
        // The state is read before removal, so the channel list can unmark its channel afterwards.
        PlayStatus status = getPlayStatus(selectIndex);
        // Stops search, recording and playback (capturing a thumbnail if connected) before the
        // window forgets its state.
        stopPlay(selectIndex);
        playStatusMap.remove(selectIndex);
        if (status != null) {
            mfrmRemotePlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
        }
        mfrmRemotePlayView.setPlayStatus(selectIndex, 0, "");
        mfrmRemotePlayView.setPlayChannelText(selectIndex, "");
        // The shared buttons and time shaft are cleared only when the closed window was selected.
        if (selectIndex == curScreenIndex) {
            refreshButtons(null);
            mfrmRemotePlayView.refreshTimeShaft(null, null);
        }
    }

    /**
     * Plays the window from the time the time shaft stopped at: within the day already searched it
     * plays at once, else the new day is searched first.
     */
    @Override
    public void onMoveTimeShaftChange(Calendar calendar, int selectIndex) {
        PlayStatus status = getPlayStatus(selectIndex);
        if (status == null || calendar == null) {
            return;
        }
        // Works on a copy, so later changes to the stored play time do not alter the caller's
        // calendar.
        Calendar time = (Calendar) calendar.clone();
        // Playback is stopped directly rather than through stopPlay. This captures no thumbnail
        // and leaves any file search task as it is.
        if (status.getPlayFd() != -1) {
            stopRecord(status);
            BusinessController.getInstance().sdkRealplayStop(status.getPlayFd());
            status.setPlayFd(-1);
            status.setPlay(false);
            status.setStopPlay(0);
            status.setOpenSound(false);
        }
        // Example: after the day 00:00:00–23:59:59 was searched, any time within it counts as
        // searched; a time on the next day does not.
        boolean searched = false;
        for (SearchFileTime t : status.getSearchFileTimeList()) {
            if (t != null && !time.before(t.getStartTime()) && !time.after(t.getEndTime())) {
                searched = true;
                break;
            }
        }
        // An already searched day with known records plays at once. Otherwise the full search path
        // runs again, including the cloud check for cloud windows.
        if (searched && status.getAllHardPlayFiles() != null && !status.getAllHardPlayFiles().isEmpty()) {
            startHardPlay(status, time);
        } else {
            searchFileList(status, time);
        }
    }

    @Override
    public void onClickSettingStream(int seleceIndex, SurfaceView surfaceView, int type) {
        // Choosing the stream already in use does nothing.
        PlayStatus status = getPlayStatus(seleceIndex);
        if (status == null || status.getStreamType() == type) {
            return;
        }
        // Playback resumes from the time the time shaft shows, not from the window's stored time.
        Calendar time = mfrmRemotePlayView.getCurTimeShaftTime();
        stopPlay(seleceIndex);
        status.setStreamType(type);
        // Searched days are dropped because searches for the two streams can return different
        // records.
        status.setSearchFileTimeList(new ArrayList<SearchFileTime>());
        mfrmRemotePlayView.setStreamView(type);
        // Searches again on the new stream and starts playback from the same time.
        searchFileList(status, (Calendar) time.clone());
    }

    /**
     * -1 while the window plays nothing, else the stream type it plays (0 main, 1 sub).
     */
    @Override
    public int getCurrentIndexStreamType(int seleceIndex) {
        PlayStatus status = getPlayStatus(seleceIndex);
        if (status == null || status.getPlayFd() == -1) {
            return -1;
        }
        return status.getStreamType();
    }

    @Override
    public boolean isHaveCurHost() {
        return curHost != null;
    }

    @Override
    public int[] getHostChannelsCloudEnable(Host host) {
        // null when no host is given or the host has no cloud account.
        if (host == null) {
            return null;
        }
        // The cloud account is looked up by the host's product id.
        CloudAccount account = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
        return account == null ? null : account.getChannelsEnable();
    }

    /**
     * Asks which days of the calendar's month hold records of the window's channel; an answer
     * already had is shown from the cache.
     */
    @Override
    public void getSelectMonthRecordStart(int index) {
        // Without a window state the calendar shows no record days.
        PlayStatus status = getPlayStatus(index);
        if (status == null) {
            mfrmRemotePlayView.clearSelectDayByRecord();
            return;
        }
        int year = mfrmRemotePlayView.getCureentSelectYear();
        int month = mfrmRemotePlayView.getCurrentSelectMonth();
        // A cached answer, including an empty day list, is shown without asking the device.
        int[] cached = recordDataMap.get(monthKey(status, year, month) + SERLECTING_SUCCESS);
        if (cached != null) {
            mfrmRemotePlayView.setSelectedDayByRecord(cached);
            return;
        }
        // Old marks are cleared while the device is asked. If the host is offline they stay
        // cleared.
        mfrmRemotePlayView.clearSelectDayByRecord();
        int logonFd = LogonController.getInstance().getLogonFd(status.getHost().getStrId());
        if (logonFd == -1) {
            return;
        }
        // Only one month query per window is kept; a pending one is stopped before the new one
        // starts.
        if (status.getGetSelectMonthRecordfd() != -1) {
            BusinessController.getInstance().stopTask(status.getGetSelectMonthRecordfd());
            status.setGetSelectMonthRecordfd(-1);
        }
        // One month is asked for the window's channel (iNum + 1) and stream type.
        RecordDaysConfig dc = new RecordDaysConfig();
        dc.chan_type = status.getStreamType();
        dc.channel = status.getChannel().getiNum() + 1;
        dc.file_type = 1;
        dc.record_type = 0;
        // count sizes recordDaysInfos, so both must agree.
        dc.count = 1;
        dc.recordDaysInfos = new RecordDaysInfo[dc.count];
        dc.recordDaysInfos[0] = new RecordDaysInfo();
        dc.recordDaysInfos[0].year = year;
        dc.recordDaysInfos[0].month = month;
        // The reply arrives through MessageNotify and is matched by the task id stored below.
        long fd = BusinessController.getInstance().sdkGetConfigEx(logonFd, status.getChannel().getiNum(), 75, dc, messageCallBack);
        if (fd == -1) {
            return;
        }
        // The id is stored before the task starts, so a fast reply can be matched; a failed start
        // clears it again.
        status.setGetSelectMonthRecordfd(fd);
        if (BusinessController.getInstance().startTask(fd) != 0) {
            status.setGetSelectMonthRecordfd(-1);
        }
    }
}
