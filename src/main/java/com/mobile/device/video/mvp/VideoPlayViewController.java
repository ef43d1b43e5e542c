/*
 * Runs the live view around one map from window index to PlayStatus, which records what plays
 * where. Channel clicks, host drags, page turns, favourites, reconnects and saved state all end in
 * startPlay. User and host stops go through stopPlay, which also ends a record, saves a thumbnail
 * and fixes the channel marks. SDK notifications name a play fd, and indexByPlayFd maps each one
 * back to a window. LogonController's handler messages play waiting windows once their host logs
 * on. Device settings are matched to their answers by the task fd kept for each kind.
 */
package com.mobile.device.video.mvp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.mvp.BaseFragment;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.VideoAlertLineConfig;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.TimeShow;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.mainframe.setting.MdlgFavoriteGroupView;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.device.video.VideoPresettingSettingView;
import com.mobile.device.video.mvp.model.VideoPlayMainCallBackModel;
import com.mobile.device.video.mvp.model.VideoPlayWebModel;
import com.mobile.device.video.mvp.view.HorVideoParamSettingView;
import com.mobile.device.video.mvp.view.MdlgAlarmOutputView;
import com.mobile.device.video.mvp.view.MdlgAlertSetView;
import com.mobile.device.video.mvp.view.MdlgFavoriteView;
import com.mobile.device.video.mvp.view.MdlgHorSplitScreenView;
import com.mobile.device.video.mvp.view.MdlgTianTalkView;
import com.mobile.device.share.ShareToPublicViewController;
import com.mobile.device.video.mvp.view.MfrmPTZRockerView;
import com.mobile.device.video.mvp.view.MiddleMenuView;
import com.mobile.device.video.mvp.view.VideoScreenView;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The live view that MainActivity shows first: a host list with its channels (MiddleMenuView), the
 * play windows (VideoScreenView) and the tools below them (PTZ, talk, snapshot, record, alarm
 * output, alert set, video parameters, video password, share type). One instance serves the app.
 */
public class VideoPlayViewController extends BaseFragment<BaseFragmentPrenster>
        implements VideoPlayContract.Views.VideoScreenViewDelegate,
        VideoPlayContract.Views.MiddleMenuDelegate,
        VideoPlayContract.Views.MfrmPTZRockerViewDelegate,
        VideoPlayContract.Views.MdlgTianTalkDelegate,
        VideoPlayContract.Views.HorVideoParamSettingViewDelegate,
        VideoPlayContract.Views.MdlgAlarmOutputViewDelegate,
        VideoPlayContract.Views.MdlgAlertSetViewDelegate,
        VideoPlayContract.Views.MdlgSplitScreenViewDelegate,
        VideoPlayContract.Views.MdlgFavoriteViewDelegate,
        MdlgFavoriteGroupView.MdlgFavoriteGroupViewDelegate,
        VideoPlayContract.MainCallBackModel.StartPlayLinsenter,
        VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter,
        VideoPlayContract.MainCallBackModel.TalkLinsenter,
        VideoPlayContract.VideoPlayWebModel.GetShareTypeDataLinsenter,
        VideoPresettingSettingView.VideoPresettingSettingViewDelegate,
        MdlgVideoEncryptController.MdlgVideoDecryptDelegate {

    /** play states of a window, as VideoScreenView shows them */
    private static final int PLAY_NONE = 0;
    private static final int PLAY_CONNECTING = 1;
    private static final int PLAY_PLAYING = 2;
    private static final int PLAY_FAILED = 3;
    private static final int PLAY_STOPPED = 5;

    /** LogonController's messages to the live view */
    private static final int MSG_STOP_VIDEO_PLAY = 11;
    private static final int MSG_HOST_LOGON = 100;
    private static final int MSG_HOST_REPLACED = 200;
    private static final int MSG_HOSTS_DELETED = 201;
    private static final int MSG_REFRESH_CHANNEL_NAME = 3001;

    /** the add screen opened from the no-device prompt, and its answer with the host added */
    private static final int ADD_DEVICE_REQUEST_CODE = 15;
    private static final int BACK_FROM_CLICK_PREVIEW = 30;

    /**
     * Upper bound both for the screen count and for window indexes, so the indexes run from 0 to
     * 15.
     */
    private static final int MAX_SCREEN = 16;
    /**
     * The fixed speed sent for zoom, focus and swipe PTZ, whatever speed the caller passes.
     */
    private static final int PTZ_SPEED = 5;

    /**
     * Shared with VideoPlayHandler, which reads this field, so LogonController's messages reach
     * only the instance that getInstance made.
     */
    private static VideoPlayViewController instance;

    /**
     * An entry exists from startPlay until the window stops, and its play fd stays -1 only while
     * the SDK start call runs. isPlay turns true at the first frame, and capture, record, share
     * and thumbnails all require it.
     */
    private final Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
    private VideoPlayContract.MainCallBackModel mainCallBackModel;
    private VideoPlayContract.VideoPlayWebModel webModel;
    /**
     * Tied to the main looper, so LogonController's messages are handled on the UI thread
     * whichever thread posts them.
     */
    private final Handler handler = new VideoPlayHandler();

    private View rootView;
    private VideoScreenView videoScreenView;
    private MiddleMenuView middleMenuView;
    private FrameLayout ptzContainer;
    private MfrmPTZRockerView ptzRockerView;
    private MdlgTianTalkView tianTalkView;
    private MdlgAlarmOutputView alarmOutputView;
    private MdlgAlertSetView alertSetView;
    private HorVideoParamSettingView videoParamView;
    private MdlgHorSplitScreenView splitScreenView;
    private MdlgFavoriteView favoriteView;
    private VideoPresettingSettingView presettingView;
    private MdlgVideoEncryptController encryptDialog;
    private ImageView recordImg;
    private TextView shareTypeTxt;

    private Host curHost;
    private boolean isPtzOpen;
    private boolean isTianTalkShow;
    private boolean isFullScreen;
    private boolean isHardWare;
    private boolean isUpdate;
    /**
     * The value 22 makes the next onResumeEx return right away, once.
     */
    private int onKeyDownFlag;
    /**
     * -1 means no talk is open; any other value is the fd from sdkStartTalk.
     */
    private int talkFd = -1;
    /**
     * -1 means nothing records. Only one window records at a time, and the record button toggles
     * on this value.
     */
    private int recordIndex = -1;
    private String recordFileName;
    private String recordImagePath;
    private Client_DVR_TIME recordStartTime;
    /**
     * The window whose password dialog is open, read again when the password is confirmed.
     */
    private int decryptIndex = -1;
    /** the page of curHost's channels that the windows play (cut video) */
    private int cutPage;
    private boolean isResumed;
    private Timer autoOrientationTimer;
    private final List<AlarmOutMsg> alarmOutMsgs = new ArrayList<AlarmOutMsg>();
    private final List<FavouriteGroup> favouriteGroups = new ArrayList<FavouriteGroup>();
    /**
     * The last share types received, also kept in the preferences for the share screens.
     */
    private JSONArray shareTypes;

    /**
     * Created on first use. MainActivity, the other screens and the handler all share this one
     * instance.
     */
    public static VideoPlayViewController getInstance() {
        if (instance == null) {
            instance = new VideoPlayViewController();
        }
        return instance;
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment machinery adds the returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_videoplay_controller, container, false);
        return rootView;
    }

    @Override
    protected void initViews() {
        videoScreenView = (VideoScreenView) rootView.findViewById(R.id.videoplay_screen_view);
        middleMenuView = (MiddleMenuView) rootView.findViewById(R.id.videoplay_middle_menu_view);
        ptzContainer = (FrameLayout) rootView.findViewById(R.id.videoplay_ptz_container);
        recordImg = (ImageView) rootView.findViewById(R.id.img_videoplay_record);
        shareTypeTxt = (TextView) rootView.findViewById(R.id.txt_videoplay_share_type);
        // The PTZ rocker is built in code and placed in its container, which stays hidden until
        // showPtzView.
        ptzRockerView = new MfrmPTZRockerView(context, null, false);
        ptzContainer.addView(ptzRockerView);
        ptzContainer.setVisibility(View.GONE);
        tianTalkView = new MdlgTianTalkView(context);
        alertSetView = new MdlgAlertSetView(context);
        videoParamView = new HorVideoParamSettingView(context);
        splitScreenView = new MdlgHorSplitScreenView(context);
        favoriteView = new MdlgFavoriteView(context);
        presettingView = new VideoPresettingSettingView(context);
        // The dialog gets the same list that showAlarmOutput clears and refills, so both always
        // hold the same rows.
        alarmOutputView = new MdlgAlarmOutputView(context, alarmOutMsgs);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // In portrait the window area is the full width by three quarters of it. For example, 1080
        // px wide gives 810 px tall.
        videoScreenView.setScreenViewLayout(width, width * 3 / 4);
        middleMenuView.setSplitScreenViewImg(videoScreenView.getScreenCount());
        // Starts in the state that offers to disconnect all, which is the same state as after a
        // reconnect.
        middleMenuView.setDisConnectAndReconnectImg(true);
    }

    @Override
    protected void initDelegates() {
        videoScreenView.setDelegate(this);
        middleMenuView.setDelegate(this);
        ptzRockerView.setDelegate(this);
        tianTalkView.setDelegate(this);
        alertSetView.setDelegate(this);
        videoParamView.setDelegate(this);
        splitScreenView.setDelegate(this);
        favoriteView.setDelegate(this);
        presettingView.setDelegate(this);
        alarmOutputView.setDelegate(this);
        mainCallBackModel = new VideoPlayMainCallBackModel();
        mainCallBackModel.setStartPlayLinsenter(this);
        mainCallBackModel.setOtherCallBackLinsenter(this);
        mainCallBackModel.setTalkLinsenter(this);
        webModel = new VideoPlayWebModel();
        // LogonController posts its host messages to this handler from now on.
        LogonController.getInstance().setHandler(handler);
    }

    @Override
    protected void addListener() {
        int[] ids = {R.id.img_videoplay_menu, R.id.img_videoplay_ptz, R.id.img_videoplay_talk,
                R.id.img_videoplay_capture, R.id.img_videoplay_record, R.id.img_videoplay_split,
                R.id.img_videoplay_stop_all, R.id.img_videoplay_alarm_output, R.id.img_videoplay_alert_set,
                R.id.img_videoplay_video_param, R.id.img_videoplay_encrypt, R.id.img_videoplay_favorite,
                R.id.txt_videoplay_share_type};
        // Each id must exist in the layout; otherwise findViewById gives null and setting the
        // listener throws.
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public BaseFragmentPrenster onBindPresenter() {
        return new BaseFragmentPrenster();
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_videoplay_menu) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).toggleMenu(v);
            }
        } else if (id == R.id.img_videoplay_ptz) {
            videoScreenView.PTZControl();
        } else if (id == R.id.img_videoplay_talk) {
            showTianTalkView(!isTianTalkShow);
        } else if (id == R.id.img_videoplay_capture) {
            capture(videoScreenView.getCurSelectScreenNum());
        } else if (id == R.id.img_videoplay_record) {
            // One button both starts and stops, deciding by whether a record is running.
            if (recordIndex == -1) {
                startRecord(videoScreenView.getCurSelectScreenNum());
            } else {
                stopRecord();
            }
        } else if (id == R.id.img_videoplay_split) {
            // The split choice popup opens anchored to the button that was tapped.
            splitScreenView.showHorPartScreen(v, v.getHeight(), v.getWidth(), 0, 0);
        } else if (id == R.id.img_videoplay_stop_all) {
            stopAllPlay();
        } else if (id == R.id.img_videoplay_alarm_output) {
            showAlarmOutput(v);
        } else if (id == R.id.img_videoplay_alert_set) {
            showAlertSet(v);
        } else if (id == R.id.img_videoplay_video_param) {
            showVideoParam();
        } else if (id == R.id.img_videoplay_encrypt) {
            onClickDecrypt(videoScreenView.getCurSelectScreenNum());
        } else if (id == R.id.img_videoplay_favorite) {
            // The groups are read again from the data SDK before each show, so changes made
            // elsewhere appear.
            loadFavouriteGroups();
            favoriteView.showPopWindow(v, rootView.getHeight(), rootView.getWidth() / 3, 0, favouriteGroups);
        } else if (id == R.id.txt_videoplay_share_type) {
            // Sharing starts by fetching the types; the share itself opens in
            // getShareTypeDataSuccssed, and a failed fetch only shows a message.
            webModel.getShareTypeData(this);
        }
    }

    // ---------------------------------------------------------------- called by MainActivity

    public void onResumeEx() {
        isResumed = true;
        // Before the views exist only the flag is set.
        if (videoScreenView == null) {
            return;
        }
        if (onKeyDownFlag == 22) {
            // the app is closing: the plays stop, their state was saved by the caller
            onKeyDownFlag = 0;
            return;
        }
        // the screens shown meanwhile (remote playback, alert set, public live) took the SDK's notifications
        mainCallBackModel.setMainCallBackOwner();
        middleMenuView.initHostData(LogonController.getInstance().getAllHostList());
        middleMenuView.checkDeviceIsExsist(LogonController.getInstance().getAllHostList());
        // Saved state is restored only while no window plays, so coming back from another screen
        // keeps the current plays.
        if (playStatusMap.isEmpty()) {
            restorePlayStatus();
        }
    }

    public void onPauseEx() {
        isResumed = false;
        // A pause ends any record and any talk, while the plays go on.
        if (recordIndex != -1) {
            stopRecord();
        }
        if (isTianTalkShow) {
            showTianTalkView(false);
        }
    }

    public boolean isPtzOpen() {
        return isPtzOpen;
    }

    public void onClickCloseRockerView() {
        isPtzOpen = false;
        if (ptzContainer != null) {
            ptzContainer.setVisibility(View.GONE);
        }
        // The screen view's PTZ is closed only if it is open, which avoids closing it twice.
        if (videoScreenView != null && videoScreenView.getIsPTZOpen()) {
            videoScreenView.closedPtz();
        }
        if (presettingView != null) {
            presettingView.hiddenStreamView();
        }
    }

    public boolean isTianTalkShow() {
        return isTianTalkShow;
    }

    public void showTianTalkView(boolean isShow) {
        if (tianTalkView == null) {
            return;
        }
        if (isShow) {
            PlayStatus status = curPlayStatus();
            // Talk needs the selected window to have a play entry, because it uses that window's
            // host and channel.
            if (status == null) {
                T.showShort(context, R.string.device_videoplay_no_play);
                return;
            }
            isTianTalkShow = true;
            tianTalkView.showPop(rootView, rootView.getHeight() / 3);
        } else {
            isTianTalkShow = false;
            // Hiding the talk view also ends any talk that is open.
            stopTalk();
            tianTalkView.hidePop();
        }
    }

    public void setonKeyDownFlag(int flag) {
        this.onKeyDownFlag = flag;
    }

    /**
     * The windows that play, as JSON: the screen count and, per window, the host and channel ids
     * and the stream type. SavePlayStatusUtils keeps it for the next start.
     */
    public String savePlayStatusMap() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("screenNum", getScreenCount());
            JSONArray windows = new JSONArray();
            for (Map.Entry<Integer, PlayStatus> e : playStatusMap.entrySet()) {
                PlayStatus status = e.getValue();
                // Windows with no host or channel are left out. For example, one play on channel 2
                // in window 0 of 4 gives
                // {"screenNum":4,"windows":[{"index":0,"hostId":…,"channel":2,"streamType":1}]}.
                if (status.getHost() == null || status.getChannel() == null) {
                    continue;
                }
                JSONObject w = new JSONObject();
                w.put("index", e.getKey());
                w.put("hostId", status.getHost().getStrId());
                w.put("channel", status.getChannel().getiNum());
                w.put("streamType", status.getStreamType());
                windows.put(w);
            }
            obj.put("windows", windows);
        } catch (JSONException e) {
            // On a JSON error the object built so far is returned, which may lack the windows
            // array.
            L.e("savePlayStatusMap: " + e.getMessage());
        }
        return obj.toString();
    }

    public void setUpdateFlag(boolean isUpdate) {
        this.isUpdate = isUpdate;
        if (middleMenuView != null) {
            middleMenuView.setUpdate(isUpdate);
        }
    }

    public void cancelAutoOrientationTimer() {
        // Set to null after cancelling, so a second call does nothing.
        if (autoOrientationTimer != null) {
            autoOrientationTimer.cancel();
            autoOrientationTimer = null;
        }
    }

    @Override
    public void toLand() {
        // The flag is set even before the views exist, because onClickFullScreen reads it to
        // choose the next orientation.
        isFullScreen = true;
        if (videoScreenView == null) {
            return;
        }
        rootView.findViewById(R.id.videoplay_title_bar).setVisibility(View.GONE);
        middleMenuView.setVisibility(View.GONE);
        rootView.findViewById(R.id.videoplay_tool_bar).setVisibility(View.GONE);
        videoScreenView.setOritation(Configuration.ORIENTATION_LANDSCAPE);
        videoScreenView.changeFullScreenImg(false);
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // In landscape the windows take the whole display, and the title bar, menu and tool bar
        // are hidden.
        videoScreenView.setScreenViewLayout(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void toPort() {
        isFullScreen = false;
        if (videoScreenView == null) {
            return;
        }
        rootView.findViewById(R.id.videoplay_title_bar).setVisibility(View.VISIBLE);
        middleMenuView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.videoplay_tool_bar).setVisibility(View.VISIBLE);
        videoScreenView.setOritation(Configuration.ORIENTATION_PORTRAIT);
        videoScreenView.changeFullScreenImg(true);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Back in portrait the windows return to full width by three quarters of it.
        videoScreenView.setScreenViewLayout(width, width * 3 / 4);
    }

    // ---------------------------------------------------------------- called by other screens

    public int getScreenCount() {
        if (videoScreenView == null) {
            // Before the views exist, the saved count is read instead, using the application when
            // the fragment has no activity.
            return AppVersionInfoUtils.getScreenNum(getActivity() != null ? getActivity() : com.mobile.init.InitApplication.getInstance());
        }
        return videoScreenView.getScreenCount();
    }

    public Map<Integer, PlayStatus> getPlayStatus() {
        return playStatusMap;
    }

    public void setScreenNum(int screenNum) {
        if (videoScreenView == null) {
            // Before the views exist the count is only saved; no window is stopped.
            AppVersionInfoUtils.saveScreenNum(com.mobile.init.InitApplication.getInstance(), screenNum);
            return;
        }
        changeScreenNum(screenNum);
    }

    /** A host just added: its first channels play in the first windows. */
    public void setHostInfoFromAddDevideUI(int screenNum, Host host) {
        if (host == null) {
            return;
        }
        curHost = host;
        if (videoScreenView == null) {
            // Kept for restorePlayStatus, which plays this host at the next resume ahead of any
            // saved state.
            pendingHost = host;
            pendingScreenNum = screenNum;
            return;
        }
        // a host just added is not logged on yet: it plays on its logon (asked before its plays, which it may pass meanwhile)
        boolean loggedOn = LogonController.getInstance().getLogonFd(host.getStrId()) != -1;
        stopAllPlay();
        changeScreenNum(screenNum);
        playHost(host);
        // Set after stopAllPlay, which clears it. A host that is not logged on yet waits here
        // until the handler's logon message plays it again.
        hostAwaitingLogon = loggedOn ? null : host;
    }

    /**
     * A host handed in before the views existed, with the screen count it asked for.
     */
    private Host pendingHost;
    /**
     * A host just added that was not logged on when it was played; the next logon message plays it
     * again.
     */
    private Host hostAwaitingLogon;
    private int pendingScreenNum;

    /** Stops each window that plays a channel of the host. */
    public void stopVideoPlay(Host host) {
        if (host == null) {
            return;
        }
        // The keys are copied because stopPlay removes entries while the loop runs. Hosts are
        // matched by string id, so a replaced Host object still matches.
        for (Integer index : new ArrayList<Integer>(playStatusMap.keySet())) {
            PlayStatus status = playStatusMap.get(index);
            if (status.getHost() != null && host.getStrId() != null && host.getStrId().equals(status.getHost().getStrId())) {
                stopPlay(index);
            }
        }
    }

    // ---------------------------------------------------------------- playing

    private PlayStatus curPlayStatus() {
        if (videoScreenView == null) {
            return null;
        }
        return playStatusMap.get(videoScreenView.getCurSelectScreenNum());
    }

    private int indexByPlayFd(int playFd) {
        // A linear search. -1 means no window holds the fd, for example a notification that
        // arrives after its window stopped.
        for (Map.Entry<Integer, PlayStatus> e : playStatusMap.entrySet()) {
            if (e.getValue().getPlayFd() == playFd) {
                return e.getKey();
            }
        }
        return -1;
    }

    private void changeScreenNum(int screenNum) {
        // Counts out of range, such as 0 or 25, are ignored and nothing changes.
        if (screenNum < 1 || screenNum > MAX_SCREEN) {
            return;
        }
        // windows past the new count stop
        for (Integer index : new ArrayList<Integer>(playStatusMap.keySet())) {
            // For example, going from 9 to 4 windows stops windows 4 to 8.
            if (index >= screenNum) {
                stopPlay(index);
            }
        }
        videoScreenView.setScreenNum(screenNum);
        middleMenuView.setSplitScreenViewImg(screenNum);
        AppVersionInfoUtils.saveScreenNum(context, screenNum);
        // the page text: the page of the channel that the first window shown plays, of the new split's pages
        List<Channel> channels = curHost == null ? null : curHost.getChannels();
        if (channels != null && !channels.isEmpty()) {
            int at = shownChannel(channels, screenNum);
            // For example, 10 channels in 4 windows give 3 pages. If the first window plays the
            // channel in place 5, the page becomes 1; if it plays none, the old page is kept but
            // capped at 2.
            int pages = (channels.size() + screenNum - 1) / screenNum;
            cutPage = at < 0 ? Math.min(cutPage, pages - 1) : at / screenNum;
            middleMenuView.updateCutVideoPlayPop(cutPage + 1, pages);
        }
    }

    /** Plays the channel in the given window; what played there stops first. */
    private boolean startPlay(int index, Host host, Channel channel, int streamType) {
        // The index is checked against the largest split, not the current count.
        if (host == null || channel == null || index < 0 || index >= MAX_SCREEN) {
            return false;
        }
        if (playStatusMap.containsKey(index)) {
            stopPlay(index);
        }
        // The caption is set before the logon check, so an offline window still names what it
        // tried to play.
        videoScreenView.setChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        // An offline host leaves the map unchanged, so a saved window or an added host can be
        // played again once it logs on.
        if (logonFd == -1) {
            videoScreenView.setPlayStatus(index, PLAY_FAILED, getString(R.string.device_videoplay_host_offline));
            return false;
        }
        SurfaceView surface = videoScreenView.getScreenSurfaceView(index);
        PlayStatus status = new PlayStatus();
        status.setIndex(index);
        status.setHost(host);
        status.setChannel(channel);
        status.setStreamType(streamType);
        status.setSurface(surface);
        status.setPlayFd(-1);
        // The entry is in the map with play fd -1 while the SDK start call runs, and it is removed
        // again if the start fails.
        playStatusMap.put(index, status);
        videoScreenView.setPlayStatus(index, PLAY_CONNECTING, getString(R.string.device_videoplay_connecting));
        // The factory index is 0 for hardware decoding and 1 for software decoding, following the
        // hardware-decode switch.
        int playFd = mainCallBackModel.sdkRealplayStart(index, logonFd, channel.getiNum(), streamType, surface, isHardWare ? 0 : 1);
        if (playFd == -1) {
            playStatusMap.remove(index);
            videoScreenView.setPlayStatus(index, PLAY_FAILED, getString(R.string.device_videoplay_play_failed));
            return false;
        }
        status.setPlayFd(playFd);
        // A password saved earlier for this channel, under type 0 and the channel's string id, is
        // applied at once, so a known encrypted play opens without asking again.
        String password = BusinessController.getInstance().getVideoDecrypt(0, channel.getStrId());
        if (password != null) {
            BusinessController.getInstance().sdkVideoDecrypt(playFd, password);
        }
        return true;
    }

    private void stopPlay(int index) {
        PlayStatus status = playStatusMap.remove(index);
        if (status == null) {
            return;
        }
        // stopRecord reads the play from the map at recordIndex, so the entry is put back for that
        // call and then removed again.
        if (index == recordIndex) {
            playStatusMap.put(index, status);
            stopRecord();
            playStatusMap.remove(index);
        }
        if (status.getPlayFd() != -1) {
            // A thumbnail is taken only after a first frame arrived, and only when the menu exists
            // to show it.
            if (status.isPlay() && middleMenuView != null) {
                saveThumbnail(status);
            }
            // The SDK play is stopped only when a real fd was returned.
            BusinessController.getInstance().sdkRealplayStop(status.getPlayFd());
        }
        if (videoScreenView != null) {
            videoScreenView.setPlayStatusForOnMoveUp(index, PLAY_NONE, "");
            videoScreenView.setChannelText(index, "");
            videoScreenView.setRecordStatus(false, index);
            middleMenuView.setChannelViewState(status.getHost(), status.getChannel(), false);
            // Marks are added again for every play left, because another window may show the same
            // channel that was just unmarked.
            markPlayingChannels();
        }
    }

    /** The play's last picture, kept where the channel grids (live view and remote playback) read the channel's thumbnail. */
    private void saveThumbnail(PlayStatus status) {
        String hostId = status.getHost().getStrId();
        // For channel 3 this is CHANNEL_IMAGE_PATH/<hostId>/<hostId>-3-thumbnail.jpg, one file for
        // each channel, overwritten on each stop.
        String path = AppMacro.CHANNEL_IMAGE_PATH + "/" + hostId + "/" + hostId + "-" + status.getChannel().getiNum() + "-thumbnail.jpg";
        // The host's folder is created first, because the capture writes straight to the path.
        new java.io.File(path).getParentFile().mkdirs();
        // The menu picture is refreshed only when the capture returns 0.
        if (BusinessController.getInstance().sdkRealplayCapturePic(status.getPlayFd(), 0, path) == 0) {
            middleMenuView.updateImage(status.getHost(), status.getChannel());
        }
    }

    /** The channel grid marks each channel that a window plays. */
    private void markPlayingChannels() {
        for (PlayStatus status : playStatusMap.values()) {
            // This only adds marks; the callers unmark a channel before calling it.
            if (status.isPlay()) {
                middleMenuView.setChannelViewState(status.getHost(), status.getChannel(), true);
            }
        }
    }

    private void stopAllPlay() {
        // what the user plays or stops now replaces the saved windows still waiting for their host
        restoreWindows = null;
        hostAwaitingLogon = null;
        // The keys are copied because stopPlay removes entries while the loop runs.
        for (Integer index : new ArrayList<Integer>(playStatusMap.keySet())) {
            stopPlay(index);
        }
    }

    /** The first free window from the selected one on, else the selected one. */
    private int freeIndex() {
        int count = getScreenCount();
        int cur = videoScreenView.getCurSelectScreenNum();
        // For example, with 4 windows, window 2 selected and windows 2 and 3 in use, the search
        // checks 2, 3, then 0 and returns 0.
        for (int i = 0; i < count; i++) {
            int index = (cur + i) % count;
            if (!playStatusMap.containsKey(index)) {
                return index;
            }
        }
        // When every window is in use, the selected window is replaced.
        return cur;
    }

    /** the windows that show n channels: 1, 4, 9 or 16 */
    private static int screensFor(int n) {
        // For example, 5 channels need 9 windows and 10 need 16; 20 also give 16, and the rest
        // wait for a page turn.
        return n <= 1 ? 1 : n <= 4 ? 4 : n <= 9 ? 9 : MAX_SCREEN;
    }

    /** Plays the host's channels in the windows, in order, as many as there are windows. */
    private void playHost(Host host) {
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            return;
        }
        showInMenu(host);
        int count = getScreenCount();
        // The split only grows to fit the host and never shrinks here.
        if (channels.size() > count) {
            int n = screensFor(channels.size());
            changeScreenNum(n);
            count = n;
        }
        int index = 0;
        for (Channel channel : channels) {
            // For example, 20 channels give 16 windows; the first 16 play, and the page text shows
            // 1 of 2, since (20+15)/16 is 2.
            if (index >= count) {
                break;
            }
            startPlay(index, host, channel, 1);
            index++;
        }
        cutPage = 0;
        middleMenuView.updateCutVideoPlayPop(1, (channels.size() + count - 1) / count);
    }

    private void restorePlayStatus() {
        // A host handed in before the views existed wins over the saved state.
        if (pendingHost != null) {
            Host host = pendingHost;
            pendingHost = null;
            // The split is set before the host plays, and playHost may still grow it.
            changeScreenNum(pendingScreenNum);
            playHost(host);
            return;
        }
        String saved = SavePlayStatusUtils.getLastPlayStatusInfo(context);
        if (saved == null || saved.isEmpty()) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(saved);
            // 4 windows when the saved state names no count.
            int screenNum = obj.optInt("screenNum", 4);
            // The count is set on the views directly, without the stopping that changeScreenNum
            // does, because this runs only while no window plays.
            videoScreenView.setScreenNum(screenNum);
            middleMenuView.setSplitScreenViewImg(screenNum);
            restoreWindows = obj.optJSONArray("windows");
            playRestoreWindows();
        } catch (JSONException e) {
            L.e("restorePlayStatus: " + e.getMessage());
        }
    }

    /** the saved windows whose host was not logged on yet at the start */
    private JSONArray restoreWindows;

    /**
     * Plays each saved window whose host is logged on; the others wait for their host's logon
     * (the start logs the hosts on after the live view shows). A window played meanwhile is kept.
     */
    private void playRestoreWindows() {
        if (restoreWindows == null) {
            return;
        }
        JSONArray waiting = new JSONArray();
        for (int i = 0; i < restoreWindows.length(); i++) {
            JSONObject w = restoreWindows.optJSONObject(i);
            // A window that was played meanwhile is skipped and also dropped from the waiting
            // list.
            if (w == null || playStatusMap.containsKey(w.optInt("index"))) {
                continue;
            }
            Host host = LogonController.getInstance().getHostById(w.optString("hostId"));
            Channel found = null;
            for (int k = 0; host != null && host.getChannels() != null && k < host.getChannels().size(); k++) {
                Channel channel = host.getChannels().get(k);
                if (channel != null && channel.getiNum() == w.optInt("channel")) {
                    found = channel;
                }
            }
            // A missing host, a missing channel or a host that is not logged on all keep the
            // window waiting; a missing host never reaches the logon check.
            if (found == null || LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
                waiting.put(w);
                continue;
            }
            startPlay(w.optInt("index"), host, found, w.optInt("streamType", 1));
        }
        // Set to null once nothing waits, so later logon messages stop trying.
        restoreWindows = waiting.length() > 0 ? waiting : null;
    }

    // ---------------------------------------------------------------- StartPlayLinsenter

    @Override
    public void realPlayFirstFrame(int playFd) {
        int index = indexByPlayFd(playFd);
        // An fd that no window holds is ignored.
        if (index == -1) {
            return;
        }
        // Only here does a play count as playing, which is what capture, record, share and
        // thumbnails check.
        playStatusMap.get(index).setPlay(true);
        videoScreenView.setPlayStatus(index, PLAY_PLAYING, "");
        markPlayingChannels();
        // A playing window brings back the disconnect-all state.
        middleMenuView.setDisConnectAndReconnectImg(true);
    }

    @Override
    public void realPlayStop(int playFd) {
        int index = indexByPlayFd(playFd);
        if (index == -1) {
            return;
        }
        // The entry is removed directly, not through stopPlay, so no thumbnail is taken and no SDK
        // stop is called, and the window shows stopped rather than empty.
        PlayStatus status = playStatusMap.remove(index);
        videoScreenView.setPlayStatus(index, PLAY_STOPPED, getString(R.string.device_videoplay_stopped));
        middleMenuView.setChannelViewState(status.getHost(), status.getChannel(), false);
        markPlayingChannels();
    }

    @Override
    public void frontNoVideo(int playFd) {
        // The entry stays in the map, so the window's replay can start it again.
        showPlayError(playFd, R.string.device_videoplay_no_video);
    }

    @Override
    public void maxConnectCount() {
        T.showShort(context, R.string.device_videoplay_max_connect);
    }

    @Override
    public void realPlayDecodeBufferFull(int playFd) {
        // Only logged; the play goes on.
        L.e("realPlayDecodeBufferFull " + playFd);
    }

    @Override
    public void videoIsEncrypted(int playFd) {
        int index = indexByPlayFd(playFd);
        if (index != -1) {
            // The window shows its locked state; the password is entered through the encrypt
            // button.
            videoScreenView.setVideoEncrptyStatus(true, index);
        }
    }

    @Override
    public void videoDecryptFailed(int playFd) {
        showPlayError(playFd, R.string.device_videoplay_decrypt_failed);
    }

    @Override
    public void hwRealDecoderError(int playFd) {
        showPlayError(playFd, R.string.device_videoplay_play_failed);
    }

    @Override
    public void lostVideoFrame(int playFd) {
        L.e("lostVideoFrame " + playFd);
    }

    private void showPlayError(int playFd, int resId) {
        int index = indexByPlayFd(playFd);
        if (index != -1) {
            videoScreenView.setPlayStatus(index, PLAY_FAILED, getString(resId));
        }
    }

    // ---------------------------------------------------------------- OtherCallBackLinsenter, TalkLinsenter

    @Override
    public void cancelInitHostTimer() {
    }

    @Override
    public void loginSuccssed() {
        if (middleMenuView != null) {
            // Only the menu list is refreshed here; waiting windows are played by the handler's
            // logon message.
            middleMenuView.updateList(LogonController.getInstance().getAllHostList());
        }
    }

    @Override
    public void ptzLower() {
        T.showShort(context, R.string.device_videoplay_ptz_lower);
    }

    @Override
    public void talkSuccessed(int fd) {
        // An answer for an earlier talk that has since been replaced is ignored.
        if (fd == talkFd) {
            tianTalkView.hideCircleProgressBarView();
            tianTalkView.showText();
        }
    }

    @Override
    public void talkFailed(int fd) {
        // Cleared whatever fd the failure names, so the next press starts fresh.
        talkFd = -1;
        if (tianTalkView != null) {
            tianTalkView.hideCircleProgressBarView();
        }
        T.showShort(context, R.string.device_videoplay_talk_failed);
    }

    private void stopTalk() {
        // The SDK stop is called only for an open talk, and the fd is then cleared so a second
        // call does nothing.
        if (talkFd != -1) {
            BusinessController.getInstance().sdkStopTalk(talkFd);
            talkFd = -1;
        }
    }

    // ---------------------------------------------------------------- VideoScreenViewDelegate

    @Override
    public void isOpen3DView(boolean isOpen) {
        ptzRockerView.isOpen3DView(isOpen);
    }

    @Override
    public void onClickFullScreen() {
        if (getActivity() == null) {
            return;
        }
        // The orientation is chosen from isFullScreen, which toLand and toPort set once the turn
        // has taken effect.
        getActivity().setRequestedOrientation(isFullScreen
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onClickHardwareDecode(boolean isHardWare) {
        this.isHardWare = isHardWare;
    }

    @Override
    public boolean getPTZAuth(int index) {
        PlayStatus status = playStatusMap.get(index);
        return status != null && status.getChannel() != null && status.getChannel().getRmtPtzcontrolAuth() != 0;
    }

    @Override
    public void onDoubleClickScreenView(int screenNum, int selectIndex, boolean isDoubleClick) {
        videoScreenView.onClickNumSreccn(selectIndex);
    }

    @Override
    public void showPtzView() {
        isPtzOpen = true;
        PlayStatus status = curPlayStatus();
        // Presets and cruise share one permission check. No play in the selected window turns off
        // presets, cruise and 3D together.
        boolean auth = status != null && checkPreSettingCruiseAuth(status.getHost());
        ptzRockerView.setPresettingState(auth);
        ptzRockerView.setCruiseState(auth);
        // support3D reads the device's ability each time the PTZ view opens.
        ptzRockerView.set3DPointState(status != null && support3D(status));
        ptzContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePtzView() {
        ptzContainer.setVisibility(View.GONE);
    }

    @Override
    public void setPTZIsOpen(boolean isOpen) {
        isPtzOpen = isOpen;
    }

    /** type 3: dropped on the top strip, the window stops */
    @Override
    public void onMoveUpDestroy(int type, int index) {
        if (type == 3) {
            stopPlay(index);
        }
    }

    @Override
    public void onMoveChangeScreenView(int fromIndex, int toIndex) {
        // Both entries are removed first, so swapping with an empty window moves a single entry.
        // For example, window 0 playing and window 3 empty leave an entry only at 3.
        PlayStatus from = playStatusMap.remove(fromIndex);
        PlayStatus to = playStatusMap.remove(toIndex);
        if (from != null) {
            from.setIndex(toIndex);
            playStatusMap.put(toIndex, from);
        }
        if (to != null) {
            to.setIndex(fromIndex);
            playStatusMap.put(fromIndex, to);
        }
        // A running record follows its play to the new window.
        if (recordIndex == fromIndex) {
            recordIndex = toIndex;
        } else if (recordIndex == toIndex) {
            recordIndex = fromIndex;
        }
    }

    @Override
    public void onClickScreenView(int index) {
        videoScreenView.onClickNumSreccn(index);
    }

    @Override
    public void onClickSet3DPoint(int type, LocationPoint[] locationPoints) {
        PlayStatus status = curPlayStatus();
        if (status == null) {
            return;
        }
        VideoAlertLineConfig config = new VideoAlertLineConfig();
        config.setAlertType(type);
        config.setChannel(status.getChannel().getiNum());
        config.setPointCount(locationPoints.length);
        config.setLinePoint(locationPoints);
        // The task fd is kept so onSettingAnswer can tell this answer apart from other settings.
        set3DFd = BusinessController.getInstance().sdkSetconfigEx(curLogonFd(status), status.getChannel().getiNum(),
                SDK_CONFIG_3D_POSITION, config, messageCallBack);
        // A failed send shows failure at once; otherwise the device's answer decides.
        if (set3DFd == -1 || BusinessController.getInstance().startTask(set3DFd) != 0) {
            T.showShort(context, R.string.device_videoplay_3d_failed);
        }
    }

    @Override
    public void onClickChangeLevitationView() {
        onClickFullScreen();
    }

    @Override
    public void onMoveEventPTZ(int index, int oritation, int postion) {
        // The layer's direction code goes straight to the rocker's mapping at the fixed speed.
        onMoveRockerEventPTZ(oritation, PTZ_SPEED);
    }

    @Override
    public boolean isHorRightIsShow() {
        return false;
    }

    @Override
    public void onMoveToLeftOrRightScreen(int direction) {
        // a swipe on the one window shown turns the page of its host's channels as the turn buttons do
        PlayStatus status = curPlayStatus();
        onClickLeftRightScreen(status == null ? null : status.getHost(), direction);
    }

    @Override
    public void onClickReplay(int index) {
        PlayStatus status = playStatusMap.get(index);
        if (status != null) {
            // startPlay stops the window's current entry first, so replay restarts the same host,
            // channel and stream type.
            startPlay(index, status.getHost(), status.getChannel(), status.getStreamType());
        }
    }

    /** Asks for the video password of the window's host and tries it on the play. */
    @Override
    public void onClickDecrypt(int index) {
        if (!playStatusMap.containsKey(index)) {
            T.showShort(context, R.string.device_videoplay_no_play);
            return;
        }
        decryptIndex = index;
        // A new dialog is built each time, and decryptIndex records which window it is for.
        encryptDialog = new MdlgVideoEncryptController(context);
        encryptDialog.setDecryptDelegate(this);
        encryptDialog.showDialog();
    }

    @Override
    public void onClickDialogConfirm(String psd) {
        // The window may have stopped while the dialog was open, and then nothing happens.
        PlayStatus status = playStatusMap.get(decryptIndex);
        if (status == null) {
            return;
        }
        int ret = BusinessController.getInstance().sdkVideoDecrypt(status.getPlayFd(), psd);
        if (ret != 0) {
            T.showShort(context, R.string.device_videoplay_decrypt_failed);
            return;
        }
        // The password is saved only after the SDK accepts it, so later plays of this channel
        // apply it in startPlay.
        BusinessController.getInstance().setVideoDecrypt(0, status.getChannel().getStrId(), psd);
        videoScreenView.setVideoEncrptyStatus(false, decryptIndex);
        // The dialog closes only on success and stays open on failure for another try.
        encryptDialog.dismiss();
    }

    @Override
    public void onClickDialogCancel() {
        if (encryptDialog != null) {
            encryptDialog.dismiss();
        }
    }

    // ---------------------------------------------------------------- MiddleMenuDelegate

    @Override
    public void onClickHostItem(Host host, boolean isCloud) {
        curHost = host;
        // Choosing a host only sets it as the current host for page turns and refreshes the marks;
        // nothing starts playing.
        markPlayingChannels();
    }

    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        curHost = host;
        showInMenu(host);
        int index = freeIndex();
        // The window is selected only if the play started.
        if (startPlay(index, host, channel, 1)) {
            videoScreenView.onClickNumSreccn(index);
        }
    }

    @Override
    public void longPressChannelBtn(Host host, Channel channel) {
        onClickItemsChannelName(host, channel);
    }

    /** The menu shows the host that the live view plays, with its channels, where it showed another. */
    private void showInMenu(Host host) {
        Host shown = middleMenuView.getHost();
        // The menu is refreshed when it shows no host, a host with another id, or when the new
        // host has no id.
        if (shown == null || host.getStrId() == null || !host.getStrId().equals(shown.getStrId())) {
            middleMenuView.refreshHost(host);
        }
    }

    /** The no-device prompt opens the add screen, which answers with the host added. */
    @Override
    public void onClickQrCode() {
        Intent intent = new Intent(context, MfrmAddDeviceController.class).putExtra("FromType", 2001);
        // The add screen is told it was opened from the live view, and its answer arrives in
        // onActivityResult.
        startActivityForResult(intent.putExtra("isFormVideoPlay", true), ADD_DEVICE_REQUEST_CODE);
    }

    /** The host added from the no-device prompt plays, as the device list plays a preview. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add screen's answer with code 30 and a Host extra is used; every other result
        // is ignored.
        if (requestCode != ADD_DEVICE_REQUEST_CODE || resultCode != BACK_FROM_CLICK_PREVIEW || data == null
                || !(data.getSerializableExtra("host") instanceof Host)) {
            return;
        }
        Host host = (Host) data.getSerializableExtra("host");
        // The host list is loaded again so the new host is known, and the list's own instance is
        // preferred over the one passed back.
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        middleMenuView.checkDeviceIsExsist(LogonController.getInstance().getAllHostList());
        Host added = LogonController.getInstance().getHostById(host.getStrId());
        // The new host starts in a single window; playHost grows the split if it has more
        // channels.
        setHostInfoFromAddDevideUI(1, added != null ? added : host);
    }

    @Override
    public void onClickHostNameEdit() {
        middleMenuView.initHostData(LogonController.getInstance().getAllHostList());
    }

    @Override
    public void onClickSameHost() {
        if (curHost != null) {
            // Replays the current host from its first channel, resetting the page to the first
            // one.
            stopAllPlay();
            playHost(curHost);
        }
    }

    @Override
    public void onClickRemotePlay() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchContent(MfrmRemotePlayController.getInstance());
        }
    }

    /** 1 turns to the host's next page of channels, 0 to the previous one */
    @Override
    public void onClickLeftRightScreen(Host host, int direction) {
        if (host != null) {
            curHost = host;
        }
        // Without a host the current host is kept, and any direction other than 1 turns back.
        cutPage(direction == 1 ? 1 : -1);
    }

    /** the windows that disconnect all stopped, which reconnect all plays again */
    private final Map<Integer, PlayStatus> disconnected = new HashMap<Integer, PlayStatus>();

    /** While windows play, stops them all and offers to reconnect; else plays again the windows it stopped. */
    @Override
    public void onClickDisConnectAndReconnectAll() {
        if (!playStatusMap.isEmpty()) {
            disconnected.clear();
            // The plays are copied before stopAllPlay empties the map; reconnect later starts each
            // one again in the same window with the same stream type.
            disconnected.putAll(playStatusMap);
            stopAllPlay();
            middleMenuView.setDisConnectAndReconnectImg(false);
            return;
        }
        // With nothing stopped before, only the button state changes back.
        for (Map.Entry<Integer, PlayStatus> e : disconnected.entrySet()) {
            startPlay(e.getKey(), e.getValue().getHost(), e.getValue().getChannel(), e.getValue().getStreamType());
        }
        disconnected.clear();
        middleMenuView.setDisConnectAndReconnectImg(true);
    }

    /** the cut view's left button (last page) */
    @Override
    public void onClickCutRight() {
        cutPage(-1);
    }

    /** the cut view's right button (next page) */
    @Override
    public void onClickCutLeft() {
        cutPage(1);
    }

    /** The place among the channels of the one that the first window shown plays (one window: the selected one); -1 when none. */
    private int shownChannel(List<Channel> channels, int count) {
        // The match uses Channel's equals to find the place of the played channel in the host's
        // list.
        PlayStatus shown = playStatusMap.get(count == 1 ? videoScreenView.getCurSelectScreenNum() : 0);
        return shown == null ? -1 : channels.indexOf(shown.getChannel());
    }

    /** Plays the previous (-1) or next (1) page of the host's channels, one a window, and shows the page. */
    private void cutPage(int step) {
        List<Channel> channels = curHost == null ? null : curHost.getChannels();
        if (channels == null || channels.isEmpty()) {
            return;
        }
        int count = getScreenCount();
        // one window shown: the selected window turns, from the channel that it plays
        int first = count == 1 ? videoScreenView.getCurSelectScreenNum() : 0;
        int at = shownChannel(channels, count);
        int pages = (channels.size() + count - 1) / count;
        // For example, 10 channels in 4 windows make 3 pages. If window 0 plays the channel in
        // place 4, that is page 1, and a step forward gives page 2, so windows 0 and 1 play
        // channels 8 and 9 while windows 2 and 3 stay empty.
        int page = (at < 0 ? cutPage : at / count) + step;
        // A turn past either end does nothing and does not wrap around.
        if (page < 0 || page >= pages) {
            return;
        }
        cutPage = page;
        // A page turn replaces any saved windows still waiting for their host.
        restoreWindows = null;
        for (int i = 0; i < count; i++) {
            stopPlay(first + i);
        }
        for (int i = 0; i < count && page * count + i < channels.size(); i++) {
            startPlay(first + i, curHost, channels.get(page * count + i), 1);
        }
        middleMenuView.updateCutVideoPlayPop(page + 1, pages);
    }

    @Override
    public void onClickViewSplitScreen(View anchor, int height) {
        splitScreenView.showHorPartScreen(anchor, height, anchor.getWidth(), 0, 0);
    }

    @Override
    public void onMoveUpHostName(Host host, boolean isPlayAll) {
        curHost = host;
        // Dragging a host name replaces every window with that host's channels from the first one.
        stopAllPlay();
        playHost(host);
    }

    // ---------------------------------------------------------------- MdlgSplitScreenViewDelegate

    @Override
    public void onClick1SplitScreen() {
        // The split choices go through changeScreenNum, which stops the windows past the new count
        // and saves it.
        changeScreenNum(1);
    }

    @Override
    public void onClick4SplitScreen() {
        changeScreenNum(4);
    }

    @Override
    public void onClick9SplitScreen() {
        changeScreenNum(9);
    }

    @Override
    public void onClick16SplitScreen() {
        changeScreenNum(16);
    }

    // ---------------------------------------------------------------- PTZ

    private boolean ptzControl(int cmd, int speed, int param) {
        PlayStatus status = curPlayStatus();
        // Without a play in the selected window, or with no fd, no command is sent and false is
        // returned.
        if (status == null || status.getPlayFd() == -1) {
            return false;
        }
        Client_PTZ_Command command = new Client_PTZ_Command();
        command.cmd = cmd;
        command.speed = speed;
        command.param = param;
        // Commands go to the play's fd, so they reach the camera of the selected window.
        int ret = BusinessController.getInstance().sdkPTZControlEx2(status.getPlayFd(), command, 0);
        if (ret != 0) {
            L.e("sdkPTZControlEx2 failed");
            return false;
        }
        return true;
    }

    /** The rocker's directions (0 stops) to the SDK's PTZ commands. */
    @Override
    public void onMoveRockerEventPTZ(int type, int speed) {
        int cmd;
        switch (type) {
            case 1:
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 2:
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 3:
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 4:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 5:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 6:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 7:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 8:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            default:
                // 0 and any unknown code send a stop.
                cmd = SDKMacro.PTZ_CMD_STOP;
                break;
        }
        ptzControl(cmd, speed, 0);
    }

    /** Shows the preset list (presets 0 to 63), docked below in portrait, at the side in landscape. */
    @Override
    public void setPresetting(boolean isPortrait) {
        showPresettingView(true, isPortrait);
    }

    @Override
    public void setCruise(boolean isPortrait) {
        showPresettingView(false, isPortrait);
    }

    private void showPresettingView(boolean isPresetting, boolean isPortrait) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // 64 entries, one for each preset from 0 to 63.
        for (int i = 0; i < 64; i++) {
            list.add(i);
        }
        // Any list already shown is hidden first, so opening it again replaces it.
        presettingView.hiddenStreamView();
        presettingView.showStreamView(rootView, rootView.getHeight() / 2, -1, 0, 0, isPresetting, isPortrait);
        presettingView.setDataList(list);
    }

    /**
     * Presets are refused on a host reached by P2P (set and current) whose gateway version is
     * older than 1008.
     */
    private boolean checkPreSettingCruiseAuth(Host host) {
        if (host == null) {
            return false;
        }
        // A host whose current or set connection is not P2P is allowed at once, and a null host is
        // refused.
        if (host.getiCurConntype() == Enum.ConnType.P2P.getValue()
                && host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            return CheckWgVersionUtil.isNewWgVersion(1008, host.getWgVersion());
        }
        return true;
    }

    @Override
    public void onClick3DPositional() {
        videoScreenView.showDevice3DView();
    }

    @Override
    public void onClickZoomUp(int type, int speed) {
        // Speed 0 marks the button's release and stops; any other speed starts the zoom at the
        // fixed PTZ_SPEED.
        ptzControl(speed == 0 ? SDKMacro.PTZ_CMD_STOP : SDKMacro.PTZ_CMD_ZOOM_IN, PTZ_SPEED, 0);
    }

    @Override
    public void onClickZoomDown(int type, int speed) {
        ptzControl(speed == 0 ? SDKMacro.PTZ_CMD_STOP : SDKMacro.PTZ_CMD_ZOOM_OUT, PTZ_SPEED, 0);
    }

    @Override
    public void onClickFocusUp(int type, int speed) {
        ptzControl(speed == 0 ? SDKMacro.PTZ_CMD_STOP : SDKMacro.PTZ_CMD_FOCUS_ON, PTZ_SPEED, 0);
    }

    @Override
    public void onClickFocusDown(int type, int speed) {
        ptzControl(speed == 0 ? SDKMacro.PTZ_CMD_STOP : SDKMacro.PTZ_CMD_FOCUS_OUT, PTZ_SPEED, 0);
    }

    @Override
    public void onClickClose() {
        onClickCloseRockerView();
    }

    @Override
    public void onClickClosePtzChangeView() {
        onClickCloseRockerView();
    }

    // ---------------------------------------------------------------- VideoPresettingSettingViewDelegate

    /** 115 sets the preset, 116 calls it, 124 starts the cruise, 0 stops. */
    private boolean presetCommand(int type, int speed, int position) {
        return ptzControl(type, speed, position);
    }

    @Override
    public void preSetting(int type, int speed, int position) {
        if (presetCommand(type, speed, position)) {
            // The preset view closes only when the command was accepted.
            presettingView.closeVideoPresettingView();
        } else {
            T.showShort(context, R.string.device_videoplay_preset_failed);
        }
    }

    @Override
    public void requestPresetting(int type, int speed, int position) {
        if (!presetCommand(type, speed, position)) {
            T.showShort(context, R.string.device_videoplay_preset_failed);
        }
    }

    @Override
    public void startCruise(int type, int speed, int position) {
        // Cruise start and stop show no message when the command fails.
        presetCommand(type, speed, position);
    }

    @Override
    public void stopCruise(int type, int speed, int position) {
        presetCommand(type, speed, position);
    }

    // ---------------------------------------------------------------- talk

    @Override
    public void onClickTianTouchClosePop() {
        // Closing the talk popup ends the talk and clears the flag that showTianTalkView reads.
        isTianTalkShow = false;
        stopTalk();
    }

    @Override
    public void onTianTouchDown() {
        PlayStatus status = curPlayStatus();
        if (status == null) {
            return;
        }
        // Any earlier talk stops before a new one starts, so at most one talk is open.
        stopTalk();
        int logonFd = LogonController.getInstance().getLogonFd(status.getHost().getStrId());
        tianTalkView.showCircleProgressBarView();
        // The new fd replaces the old one; talkSuccessed compares against it, and the spinner
        // stays until that answer.
        talkFd = mainCallBackModel.sdkStartTalk(logonFd, status.getChannel().getiNum(), status.getHost());
        if (talkFd == -1) {
            tianTalkView.hideCircleProgressBarView();
            T.showShort(context, R.string.device_videoplay_talk_failed);
        }
    }

    @Override
    public void onTianTouchCannel() {
        stopTalk();
    }

    // ---------------------------------------------------------------- snapshot and record

    private Client_DVR_TIME getCurrentTime() {
        TimeShow t = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = t.getDay();
        // The month is shifted by one from the value that TimeShow returns.
        time.month = t.getMonth() + 1;
        time.year = t.getYear();
        time.hour = t.getHour();
        time.minute = t.getMinute();
        time.second = t.getSecond();
        time.millisecond = t.getMilliSecond();
        return time;
    }

    private String intFormat(int number) {
        // Pads 0 to 9 to two digits, so 7 gives "07" and 12 gives "12"; three-digit values such as
        // 345 stay as they are.
        return (number > 9 ? "" : "0") + number;
    }

    private String fileTime() {
        // Locale.US keeps the digits ASCII whatever the device language is.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private String caption(PlayStatus status, Client_DVR_TIME time) {
        // For example, host Hall and channel Door at 9:05:07 give "Hall-Door(09:05:07)".
        return status.getHost().getStrCaption() + "-" + status.getChannel().getStrCaption() + "("
                + intFormat(time.hour) + ":" + intFormat(time.minute) + ":" + intFormat(time.second) + ")";
    }

    /** Takes a picture of the window's play and adds it to the local files (type 1). */
    private void capture(int index) {
        PlayStatus status = playStatusMap.get(index);
        if (status == null || !status.isPlay()) {
            T.showShort(context, R.string.device_videoplay_no_play);
            return;
        }
        Client_DVR_TIME time = getCurrentTime();
        // For channel 3 at millisecond 5, the name is <hostId>-3- followed by the 14-digit time,
        // then 05-v.jpg.
        String path = AppMacro.PICTURE_PATH + status.getHost().getStrId() + "-" + status.getChannel().getiNum()
                + "-" + fileTime() + intFormat(time.millisecond) + "-v.jpg";
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(status.getPlayFd(), 0, path);
        // Both the SDK result and the file on disk are checked before the picture counts.
        if (ret != 0 || !FileUtils.isFileExists(path)) {
            T.showShort(context, R.string.device_video_catchpicture_fail);
            return;
        }
        int size = FileUtils.getFileSize(path);
        // Type 1 marks a picture, so its start and end times are both the capture time; stopRecord
        // adds type 0 with a real span.
        BusinessController.getInstance().addRecordFile(caption(status, time), path, time, time, size,
                status.getChannel().getStrId(), 1, path);
        // The flash shows only after the file has been kept.
        videoScreenView.showAnimation(index);
        T.showShort(context, R.string.device_video_catchpicture_success);
    }

    private void startRecord(int index) {
        PlayStatus status = playStatusMap.get(index);
        if (status == null || !status.isPlay()) {
            T.showShort(context, R.string.device_videoplay_no_play);
            return;
        }
        recordStartTime = getCurrentTime();
        String name = status.getHost().getStrId() + "-" + status.getChannel().getiNum() + "-" + fileTime();
        // The record is written to RECORDFILE_PATH as <hostId>-<channel>-<time>.sdv, and its cover
        // picture uses the same name.
        recordFileName = AppMacro.RECORDFILE_PATH + name + ".sdv";
        if (BusinessController.getInstance().sdkStartRecord(status.getPlayFd(), recordFileName) != 0) {
            T.showLong(context, R.string.device_videoplay_record_failed);
            return;
        }
        // recordIndex is set only once the SDK has started the record, so a failed start leaves
        // the button off.
        recordIndex = index;
        recordImagePath = AppMacro.IMAGE_PATH + name + "-r.jpg";
        // When the cover picture fails, the path is left empty and the record itself still runs.
        if (BusinessController.getInstance().sdkRealplayCapturePic(status.getPlayFd(), 0, recordImagePath) != 0) {
            recordImagePath = "";
        }
        videoScreenView.setRecordStatus(true, index);
        recordImg.setSelected(true);
    }

    private void stopRecord() {
        // The index and button are cleared before the window is looked up, so a record whose
        // window is gone still resets.
        PlayStatus status = playStatusMap.get(recordIndex);
        int index = recordIndex;
        recordIndex = -1;
        recordImg.setSelected(false);
        if (status == null) {
            return;
        }
        videoScreenView.setRecordStatus(false, index);
        // When the SDK cannot stop the record, the file is not added to the local files.
        if (BusinessController.getInstance().sdkStopRecord(status.getPlayFd()) != 0) {
            T.showLong(context, R.string.device_videoplay_stop_record_failed);
            return;
        }
        Client_DVR_TIME endTime = getCurrentTime();
        int size = FileUtils.getFileSize(recordFileName);
        // The caption uses the start time, and the file size is read after the stop.
        BusinessController.getInstance().addRecordFile(caption(status, recordStartTime), recordFileName,
                recordStartTime, endTime, size, status.getChannel().getStrId(), 0, recordImagePath);
    }

    // ---------------------------------------------------------------- device settings

    /** the config types under which a channel keeps its video parameters, alarm outputs and alert lights */
    private static final int SDK_CONFIG_VIDEO_PARAM = 1001;
    private static final int SDK_CONFIG_ALARM_OUTPUT = 1002;
    private static final int SDK_CONFIG_ALERT_LASER = 1003;
    private static final int SDK_CONFIG_ALERT_FLASH = 1004;
    private static final int SDK_CONFIG_ALERT_SOUND = 1005;
    /** the channel's 3D positioning: its ability (stat 1: supported) and the points drawn on its window */
    private static final int SDK_CONFIG_3D_ABILITY = 1006;
    private static final int SDK_CONFIG_3D_POSITION = 1007;

    /**
     * -1 means no answer is pending. Each kind keeps one fd, so a newer send of the same kind
     * replaces the older fd and the older answer no longer matches.
     */
    private long setVideoParamFd = -1;
    private long setAlarmOutputFd = -1;
    /**
     * The row to flip back if the device refuses.
     */
    private int setAlarmOutputPosition = -1;
    private long setAlertFd = -1;
    private int setAlertType = -1;
    private long set3DFd = -1;

    /** the device's answers to the settings sent from here */
    private final MessageCallBackController messageCallBack = new MessageCallBackController(
            new MessageCallBackController.MessageCallBackControllerListener() {
                @Override
                public void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType) {
                    // Every device answer ends in onSettingAnswer, which sorts it by its task fd.
                    onSettingAnswer(msgFd, jsonMsg);
                }
            });

    private void onSettingAnswer(long fd, String json) {
        boolean ok;
        try {
            // Success only when the JSON holds ret 0; a missing ret counts as -1, and unreadable
            // JSON counts as failure.
            ok = new JSONObject(json).optInt("ret", -1) == 0;
        } catch (JSONException e) {
            ok = false;
        }
        // An fd that matches no pending setting is ignored.
        if (fd == set3DFd) {
            set3DFd = -1;
            if (!ok) {
                T.showShort(context, R.string.device_videoplay_3d_failed);
            }
        } else if (fd == setVideoParamFd) {
            setVideoParamFd = -1;
            T.showShort(context, ok ? R.string.device_videoplay_param_saved : R.string.device_videoplay_param_save_failed);
        } else if (fd == setAlarmOutputFd) {
            setAlarmOutputFd = -1;
            alarmOutputView.hideCircleProgressBarView();
            if (!ok) {
                alarmOutputView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
            }
        } else if (fd == setAlertFd) {
            setAlertFd = -1;
            if (!ok) {
                T.showShort(context, R.string.device_videoplay_alert_failed);
            } else if (setAlertType == SDK_CONFIG_ALERT_LASER) {
                // Only a successful laser or flash setting updates its switch; sound has no switch
                // to update.
                alertSetView.setLaserState(false, true);
            } else if (setAlertType == SDK_CONFIG_ALERT_FLASH) {
                alertSetView.setFlashState(false, true);
            }
        }
    }

    private boolean support3D(PlayStatus status) {
        AlarmOutMsg ability = new AlarmOutMsg();
        // A blocking read of the channel's 3D ability, and only stat 1 counts as supported.
        BusinessController.getInstance().sdkGetConfig(curLogonFd(status), status.getChannel().getiNum(), SDK_CONFIG_3D_ABILITY, ability);
        return ability.getStat() == 1;
    }

    private int curLogonFd(PlayStatus status) {
        // -1 when the window's host is not logged on.
        return LogonController.getInstance().getLogonFd(status.getHost().getStrId());
    }

    private void showVideoParam() {
        PlayStatus status = curPlayStatus();
        if (status == null) {
            T.showShort(context, R.string.device_videoplay_no_play);
            return;
        }
        VideoParam param = new VideoParam();
        // Each value starts at 50 before the device read.
        param.setiVideoBrightness(50);
        param.setiVideoChroma(50);
        param.setiVideoConrtas(50);
        param.setiVideoSaturability(50);
        BusinessController.getInstance().sdkGetConfig(curLogonFd(status), status.getChannel().getiNum(), SDK_CONFIG_VIDEO_PARAM, param);
        videoParamView.setVideoParam(param);
        // The panel is added to the root view on its first show; later shows only make it visible.
        if (videoParamView.getParent() == null) {
            ((ViewGroup) rootView).addView(videoParamView);
        }
        videoParamView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickHorSettingParamSave(VideoParam videoParam) {
        PlayStatus status = curPlayStatus();
        if (status == null) {
            return;
        }
        setVideoParamFd = BusinessController.getInstance().sdkSetconfigEx(curLogonFd(status), status.getChannel().getiNum(),
                SDK_CONFIG_VIDEO_PARAM, videoParam, messageCallBack);
        // A failed send shows failure at once; otherwise onSettingAnswer shows the result.
        if (setVideoParamFd == -1 || BusinessController.getInstance().startTask(setVideoParamFd) != 0) {
            T.showShort(context, R.string.device_videoplay_param_save_failed);
        }
    }

    @Override
    public void onClickHorSettingParamClose() {
        videoParamView.setVisibility(View.GONE);
    }

    /** One row per alarm output of the host, each with its state as the device keeps it. */
    private void showAlarmOutput(View anchor) {
        PlayStatus status = curPlayStatus();
        if (status == null) {
            T.showShort(context, R.string.device_videoplay_no_play);
            return;
        }
        alarmOutMsgs.clear();
        // At least one row is shown even when the host reports no ports.
        int count = Math.max(status.getHost().getiAlarmInCount(), 1);
        for (int i = 0; i < count; i++) {
            AlarmOutMsg msg = new AlarmOutMsg();
            // Ports are numbered from 1 while the config index counts from 0, so row 0 is port 1.
            msg.setAlarmPortChn(i + 1);
            // The channel argument here is the output index i, not the window's channel.
            BusinessController.getInstance().sdkGetConfig(curLogonFd(status), i, SDK_CONFIG_ALARM_OUTPUT, msg);
            alarmOutMsgs.add(msg);
        }
        alarmOutputView.updateListData(alarmOutMsgs);
        alarmOutputView.showPopuWindow(anchor, rootView.getHeight() / 2, rootView.getWidth(), 0, 0);
    }

    @Override
    public void onClickCloseHorAlarmOutput() {
        alarmOutputView.hidePopupWindow();
    }

    @Override
    public void onClickAlarmOutputEnable(int position) {
        PlayStatus status = curPlayStatus();
        if (status == null || position < 0 || position >= alarmOutMsgs.size()) {
            return;
        }
        // the row's switch has flipped the output's state already; a refusal flips it back
        AlarmOutMsg msg = alarmOutMsgs.get(position);
        setAlarmOutputPosition = position;
        // The row's position is the output index sent, and the row's message already carries the
        // flipped state.
        setAlarmOutputFd = BusinessController.getInstance().sdkSetconfigEx(curLogonFd(status), position,
                SDK_CONFIG_ALARM_OUTPUT, msg, messageCallBack);
        if (setAlarmOutputFd == -1 || BusinessController.getInstance().startTask(setAlarmOutputFd) != 0) {
            // A send that fails flips the row back at once; otherwise a spinner shows until the
            // answer.
            alarmOutputView.setAlarmOutputEnableFailed(position);
        } else {
            alarmOutputView.showCircleProgressBarView();
        }
    }

    // ---------------------------------------------------------------- alert set

    private void showAlertSet(View anchor) {
        PlayStatus status = curPlayStatus();
        if (status == null) {
            T.showShort(context, R.string.device_videoplay_no_play);
            return;
        }
        AlarmOutMsg laser = new AlarmOutMsg();
        AlarmOutMsg flash = new AlarmOutMsg();
        BusinessController.getInstance().sdkGetConfig(curLogonFd(status), status.getChannel().getiNum(), SDK_CONFIG_ALERT_LASER, laser);
        BusinessController.getInstance().sdkGetConfig(curLogonFd(status), status.getChannel().getiNum(), SDK_CONFIG_ALERT_FLASH, flash);
        // Any nonzero stat counts as on.
        alertSetView.setLaserState(laser.getStat() != 0, false);
        alertSetView.setFlashState(flash.getStat() != 0, false);
        alertSetView.showPopWindow(anchor, rootView.getHeight() / 3, rootView.getWidth(), 0, 0);
    }

    private void sendAlert(int type, boolean isOpen) {
        PlayStatus status = curPlayStatus();
        if (status == null) {
            return;
        }
        AlarmOutMsg msg = new AlarmOutMsg();
        msg.setStat(isOpen ? 1 : 0);
        // The type is kept so that a successful answer updates the matching switch.
        setAlertType = type;
        setAlertFd = BusinessController.getInstance().sdkSetconfigEx(curLogonFd(status), status.getChannel().getiNum(),
                type, msg, messageCallBack);
        if (setAlertFd == -1 || BusinessController.getInstance().startTask(setAlertFd) != 0) {
            T.showShort(context, R.string.device_videoplay_alert_failed);
        }
    }

    /**
     * Nothing to do when the alert dialog closes by itself.
     */
    @Override
    public void dismiss() {
    }

    /** Opens the alert plans of the channel. */
    @Override
    public void onClickAlertSet() {
        PlayStatus status = curPlayStatus();
        if (status == null) {
            return;
        }
        Intent intent = new Intent(context, MfrmAlertSetController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("host", status.getHost());
        bundle.putSerializable("channel", status.getChannel());
        intent.putExtras(bundle);
        startActivity(intent);
        // The alert popup closes once the plan screen opens.
        alertSetView.dismiss();
    }

    @Override
    public void onClickSound() {
        // The sound is always sent as on.
        sendAlert(SDK_CONFIG_ALERT_SOUND, true);
    }

    @Override
    public void onClickLaser(boolean isOpen) {
        sendAlert(SDK_CONFIG_ALERT_LASER, isOpen);
    }

    @Override
    public void onClickFlash(boolean isOpen) {
        sendAlert(SDK_CONFIG_ALERT_FLASH, isOpen);
    }

    // ---------------------------------------------------------------- favourites

    /** The groups where the local settings' favourites keep theirs: the data SDK's groups and their channels. */
    private void loadFavouriteGroups() {
        favouriteGroups.clear();
        for (GroupInfo info : TDDataSDK.getInstance().getFavouriteGroupListFromDB(AppUtils.getDevSortType(context))) {
            // Groups that BusinessController does not know are left out of the list.
            FavouriteGroup group = BusinessController.getInstance().getFavoriteGroupByGroupId(info.getGroup_id());
            if (group != null) {
                group.setGroupName(info.getGroup_name());
                // The split comes from the channel count; for example, 6 channels give 9 windows.
                group.setScreencount(screensFor(group.getChannelCount()));
                favouriteGroups.add(group);
            }
        }
    }

    /** the list shows the groups again once the data SDK has answered; a failure leaves it as it was */
    private final TDDataSDKLisenter.listener favouriteAnswer = new TDDataSDKLisenter.listener() {
        @Override
        public void onSuccess(String result) {
            loadFavouriteGroups();
            favoriteView.updateFavouriteView(favouriteGroups);
        }

        @Override
        public void onFailed(int errorCode) {
        }
    };

    @Override
    public void onClickStartPlayFavoutite(List<Channel> list, int spliteSum) {
        stopAllPlay();
        changeScreenNum(spliteSum);
        int index = 0;
        for (Channel channel : list) {
            if (index >= spliteSum) {
                break;
            }
            // The index moves on even when no logged-on host has the channel, so that window stays
            // empty and the rest keep the group's order.
            playGroupChannel(index++, channel.getStrId());
        }
        favoriteView.hidePopWindow();
    }

    /** A group keeps its channels' ids: the channel plays as the logged-on host's own channel of that id. */
    private void playGroupChannel(int index, String channelId) {
        // The first logged-on host with a channel of that id plays it; with no match the window
        // stays empty.
        for (Host host : LogonController.getInstance().getAllHostList()) {
            if (host.getChannels() == null) {
                continue;
            }
            for (Channel own : host.getChannels()) {
                if (own.getStrId() != null && own.getStrId().equals(channelId)) {
                    startPlay(index, host, own, 1);
                    return;
                }
            }
        }
    }

    /** Keeps the channels that play now as a group. */
    @Override
    public void onClickFavoriteViewBtn() {
        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            return;
        }
        ArrayList<GroupChannel> channels = new ArrayList<GroupChannel>();
        for (PlayStatus status : playStatusMap.values()) {
            GroupChannel channel = new GroupChannel();
            channel.setHost_id(status.getHost().getStrId());
            // a group numbers a channel as the device does, from 1
            channel.setChannel_no(status.getChannel().getiNum() + 1);
            channel.setName(status.getChannel().getStrCaption());
            // The index follows the order of this loop over the map's values.
            channel.setIndex(channels.size());
            channels.add(channel);
        }
        if (channels.isEmpty()) {
            T.showShort(context, R.string.device_videoplay_no_play);
            return;
        }
        GroupInfo info = new GroupInfo();
        // The name is the favourite label followed by the group count plus one, so with 3 groups
        // the new one ends in 4.
        info.setGroup_name(getString(R.string.device_videoplay_favorite) + (favouriteGroups.size() + 1));
        info.setGroup_channels(channels);
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), info, favouriteAnswer);
    }

    @Override
    public boolean keepOnLine() {
        // True while any window has a play entry.
        return !playStatusMap.isEmpty();
    }

    @Override
    public void onClickDelete(int pos) {
        User user = LoginUtils.getUserInfo(context);
        // Positions outside the current group list are ignored.
        if (user != null && pos >= 0 && pos < favouriteGroups.size()) {
            TDDataSDK.getInstance().deleteGroup(user.getStrId(), user.getLoginId(), favouriteGroups.get(pos).getGroupId(), favouriteAnswer);
        }
    }

    @Override
    public void onclickEditGroupName(FavouriteGroup group) {
        MdlgFavoriteGroupView dialog = new MdlgFavoriteGroupView(favouriteGroups, context);
        dialog.setDelegate(this);
        dialog.showRenameDialog(group);
    }

    /** The rename dialog's name, kept on the group in the data SDK. */
    @Override
    public void onClickEditName(String groupId, String groupName) {
        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            return;
        }
        for (GroupInfo info : TDDataSDK.getInstance().getFavouriteGroupListFromDB(AppUtils.getDevSortType(context))) {
            // The group is looked up by id in the list read again from the data SDK, and only the
            // first match is renamed.
            if (info.getGroup_id().equals(groupId)) {
                info.setGroup_name(groupName);
                TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), info, favouriteAnswer);
                return;
            }
        }
    }

    // ---------------------------------------------------------------- share type

    @Override
    public void getShareTypeDataSuccssed(JSONArray types) {
        shareTypes = types;
        if (types != null && types.length() > 0) {
            // The label shows the name of the first type when it is an object, or the first
            // element as text.
            shareTypeTxt.setText(types.optJSONObject(0) != null ? types.optJSONObject(0).optString("name") : types.optString(0));
        }
        // the public share screens read the types from the preferences
        ShareSaveUtil.saveShareTypeDataForSharedPreferences(context, "ShareTypeData", "shareType", types == null ? "" : types.toString());
        // The share starts only after the types are saved, so the share screen can read them.
        shareToPublic(videoScreenView.getCurSelectScreenNum());
    }

    /** Shares the window's channel to the public, with a picture of its play as the share's cover. */
    private void shareToPublic(int index) {
        PlayStatus status = playStatusMap.get(index);
        if (status == null || !status.isPlay()) {
            T.showShort(context, R.string.device_videoplay_no_play);
            return;
        }
        // One cover file for each host channel, overwritten by each share.
        String path = AppMacro.SHARE_IMAGE_PATH + status.getHost().getStrId() + "-" + status.getChannel().getiNum() + ".jpg";
        if (BusinessController.getInstance().sdkRealplayCapturePic(status.getPlayFd(), 0, path) != 0 || !FileUtils.isFileExists(path)) {
            T.showShort(context, R.string.device_video_catchpicture_fail);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("host", status.getHost());
        bundle.putSerializable("channel", status.getChannel());
        bundle.putString("image", path);
        Intent intent = new Intent(context, ShareToPublicViewController.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void getShareTypeDataFailed() {
        // The share does not start when the types cannot be fetched.
        T.showShort(context, R.string.device_videoplay_share_type_failed);
    }

    // ---------------------------------------------------------------- LogonController's messages

    private static class VideoPlayHandler extends Handler {
        VideoPlayHandler() {
            // The main looper runs every message on the UI thread. The class is static and reads
            // the static instance instead of holding the fragment.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayViewController c = instance;
            // Messages that arrive before the views exist are dropped.
            if (c == null || c.videoScreenView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_STOP_VIDEO_PLAY:
                    c.stopVideoPlay((Host) msg.obj);
                    c.middleMenuView.updateList(LogonController.getInstance().getAllHostList());
                    break;
                case MSG_HOST_LOGON: {
                    // Each logon tries the waiting saved windows again, then the added host that
                    // is waiting.
                    c.playRestoreWindows();
                    Host waiting = c.hostAwaitingLogon;
                    if (waiting != null && LogonController.getInstance().getLogonFd(waiting.getStrId()) != -1) {
                        Host logged = LogonController.getInstance().getHostById(waiting.getStrId());
                        // Playing the host again, now logged on, also clears the wait, because
                        // setHostInfoFromAddDevideUI sees its logon.
                        c.setHostInfoFromAddDevideUI(1, logged != null ? logged : waiting);
                    }
                    c.middleMenuView.updateList(LogonController.getInstance().getAllHostList());
                    break;
                }
                case MSG_REFRESH_CHANNEL_NAME:
                    c.middleMenuView.updateList(LogonController.getInstance().getAllHostList());
                    break;
                case MSG_HOST_REPLACED: {
                    // The message carries the host's id, and the list's current host for that id
                    // is stopped.
                    Host host = LogonController.getInstance().getHostById((String) msg.obj);
                    c.stopVideoPlay(host);
                    break;
                }
                case MSG_HOSTS_DELETED: {
                    @SuppressWarnings("unchecked")
                    Map<String, Host> hosts = (Map<String, Host>) msg.obj;
                    for (Host host : hosts.values()) {
                        c.stopVideoPlay(host);
                    }
                    c.middleMenuView.updateList(LogonController.getInstance().getAllHostList());
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An open talk is closed, and the web model is released, when the fragment is destroyed.
        stopTalk();
        if (webModel != null) {
            webModel.destroy();
        }
    }
}
