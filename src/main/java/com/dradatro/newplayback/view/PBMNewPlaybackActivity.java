/*
 * Runs a recorded-video playback screen. It builds a video screen, portrait and landscape menus,
 * two seek bars and a timeline widget, sends every user action to a PBMNewPlaybackPresenter, and
 * draws whatever state the presenter pushes back through the PlaybackView callbacks. initPresenter
 * reads the device and channel from the intent. initView builds the views and, when a presenter
 * exists, may check cloud-record expiry and wake the device before asking about time-zone support;
 * supportTimeZone then calls presenter.initWithDeviceId. Layout follows configuration changes,
 * while a sensor listener, gated by the system auto-rotate setting and a lock-screen flag,
 * releases any fixed orientation. presenter is set to null in onDestroy, so nearly every callback
 * checks it before use.
 */
package com.dradatro.newplayback.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dradatro.R;
import com.dradatro.guide.PBMPlayBackGuidePopupView;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PMHorFishEyeView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.utils.PMFishEyePlaceUtil;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.mobile.common.util.LanguageUtil;
import com.dradatro.utils.PBMWakeManager;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * @Description 回放界面
 */
@Route(path = "/dradatro/newplayback/view/PBMNewPlaybackActivity")
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackView, PBMVerMenuDelegate,
        PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener {
    /**
     * Request code passed by showLocationDialog to ActivityCompat.requestPermissions and matched
     * again in onRequestPermissionsResult.
     */
    private static final int GET_WIFI_PERMISSION = 10;
    /**
     * Pattern for the landscape seek-bar start, end and current-time labels: 24-hour hours,
     * minutes and seconds.
     */
    private static String TIME_FORMAT = "HH:mm:ss";
    /**
     * 竖屏顶部返回按钮布局
     */
    private ImageView mIvVerBack;

    private PBMVerMenu mPbmVerMenu;
    private PBMStreamTypeView mPBMStreamTypeView;
    private VideoScreen mVideoScreen;
    private PBMMidMenu mPbmMidMenu;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    /**
     * Calendar popup; removeCalendarView and vs_selectedPanlChanged only dismiss it when it is
     * showing, and destoryCalendar only drops the reference.
     */
    private CalendarWindow mCalendarHorWindow;
    /**
     * Portrait channel-list popup, created lazily on the first mm_onClickChannelListBtn and reused
     * after that; many callbacks null-check it because it may never exist.
     */
    private PBMVerChannelListView mPbmVerChannelView;
    /**
     * Landscape channel-list popup, created lazily by showHorChannelListView; it receives the same
     * channel list and the same play and selection updates as the portrait one.
     */
    private PBMHorRouteView mPbmHorRouteView;
    /**
     * Landscape stream-type popup, created once by showHorStreamView; its dismiss listener brings
     * the landscape menus back.
     */
    private PBMStreamTypeView mPBMHorStreamTypeView;
    /**
     * Device id, taken from the intent or from groupChannel; device events and capability events
     * for any other id are ignored.
     */
    private String mHostId;
    /**
     * Channel beans converted from the presenter's channels, and shared by reference with both
     * channel popups and the timeline; it stays null until the first updateChannelManager.
     */
    private List<ChannelBean> mChannelBeanList;
    /**
     * Set only in onConfigurationChanged; most visibility choices for seek bars, menus and the
     * timeline branch on it.
     */
    private boolean mIsLANDSCAPE;
    private RelativeLayout mRlBack;
    /**
     * 水平视窗对象
     */
    public PMHorFishEyeView mRpmHorFishEyeView;
    /**
     * 竖屏视窗对象
     */
    public PMHorFishEyeView mRpmVarFishEyeView;
    /**
     * Whether the landscape menus are hidden; vs_selectedPanlChanged flips it so a tap on a panel
     * toggles the menus.
     */
    private boolean mHorMenuIsHidden;
    /**
     * Set in initPresenter and cleared at the end of onDestroy; async callbacks check it so that
     * late results after destroy are dropped.
     */
    private PBMNewPlaybackPresenter presenter;
    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;
    private TextView tvHorPlayBack;
    private RelativeLayout rlHorBottom;
    private StringTextView tvHorSeekbarCurtime;
    private StringTextView tvHorSeekbarEndtime;
    private SeekBar playBackTimeSeekbar;
    private SeekBar horPlayBackTimeSeekbar;
    private RelativeLayout rlHorSeekBar;
    private StringTextView tvHorSeekPlayTime;
    private StringTextView tvSeekPlayTime;
    /**
     * Set by updatePlayComplete and cleared when a new file length arrives; while true, the
     * landscape seek-bar container is allowed to hide and rotation keeps the seek bars hidden.
     */
    private boolean isPlayBackComplete;
    /**
     * Channel to open; 0 or -1 from the intent is replaced by 1 in initPresenter.
     */
    private int channelNumber;
    /**
     * Whether ratioReset applied the landscape width-from-height ratio, so that portrait only
     * restores the constraint when landscape changed it.
     */
    private boolean isRatioChanged;
    private AssAlertDialog dialog;

    private PermissionGetDialog recordAlertDialog;
    private VideoSufaceView recordSurfaceView;

    private PermissionGetDialog pictureAlertDialog;
    private VideoSufaceView pictureSurfaceView;

    private GroupChannel groupChannel;
    private PlayBackTimeLineView playBackTimeLineView;
    private AssAlertDialog changeModeDialog;

    private PBMPlayBackGuidePopupView modeGuidePopupView;
    /**
     * Timeline files for the current day, sorted by end time newest first; null before the first
     * updateTimeShaft, and an empty list hides the seek bars on rotation.
     */
    private List<TimeLineFileBean> lineFileBeans;
    /**
     * System receiver for unlock, screen-off and app-leave broadcasts; registered in onCreate and
     * unregistered in onDestroy.
     */
    private ScreenBroadcastReceiver screenReceiver;
    private AssAlertDialog turnOffDialog;
    private DecrpyAlertDialog decrpyAlertDialog;
    private VideoSufaceView decrpySurfaceView;
    /**
     * Target time built while the user drags a seek bar; onStopTrackingTouch seeks to it.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * Set on screen-off and cleared on unlock; while true, sensor readings are ignored so the
     * locked screen never triggers rotation.
     */
    private boolean isLockScreen = false;
    /**
     * 横屏时间轴左侧空白区域
     */
    View timeLineleftEmptyView;
    /**
     * Sensor listener that releases a fixed orientation when the phone turns; enabled only while
     * the system auto-rotate setting is on.
     */
    private OrientationEventListener mOrientationEventListener;
    private RotationObserver mRotationObserver;
    /**
     * Last orientation bucket seen by the sensor listener (0, 90, 180, 270, or ORIENTATION_UNKNOWN
     * when the phone lies flat).
     */
    private int mOrientation;
    private FrameLayout mConstraintLayout;
    private LifecyclerBroadcastReceiver lifecyclerReceiver;
    /**
     * True while a storage permission request is running, so onPause keeps the landscape route
     * popup open during the system permission dialog.
     */
    private boolean isRunPermission;

    /**
     * Alarm types last given to onRefreshAlarmTypes; the record-type popup applies them again
     * before it asks for fresh ones.
     */
    private ArrayList<Integer> alarmTypes;

    private ConstraintLayout rootLayout;
    private ConstraintLayout videoGroup;

    private GroupInfo groupInfo;

    /**
     * Remembers that a configuration change closed the portrait channel popup, so the next
     * configuration change can reopen it.
     */
    boolean hideChannelsViewByConfigChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is set before super.onCreate and cleared in onDestroy, so the display
        // stays awake for the whole playback session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Registered here, not in onResume, so screen-off and unlock are tracked even while the
        // activity is paused.
        registerScreenChange();
    }

    private void registerScreenChange() {
        // Reuse the receiver if one exists, so a second call does not create a second instance.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        // Unlock and screen-off update isLockScreen; the app-leave action turns the sensor
        // listener off.
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // From Android 13 a runtime-registered receiver must declare an export flag;
        // RECEIVER_EXPORTED lets the custom app-leave action arrive from outside this process as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, screenIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, screenIntentFilter);
        }
    }

    @Override
    protected void addListener() {
        // Subscribes the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The listener reduces each sensor angle to a coarse bucket and, only when the bucket
        // changes, hands rotation back to the system by requesting SCREEN_ORIENTATION_UNSPECIFIED.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings that arrive while the activity is finishing must not change the
                // requested orientation.
                if (isFinishing()) {
                    return;
                }
                //保存上一次的方向
                int temOrientation = mOrientation;
                // A flat phone reports ORIENTATION_UNKNOWN; storing it makes the next valid
                // reading count as a change, so rotation is released again once the phone is
                // lifted.
                if (orientation == ORIENTATION_UNKNOWN) {
                    //手机平放时，检测不到有效的角度:重置为初始方向
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }
                // While the screen is locked the bucket is left alone, so turning a locked phone
                // does not rotate the UI after unlock.
                if (isLockScreen) {
                    return;
                }
                // Angles from 10 to 350 are checked against three narrow bands; anything else is
                // portrait. Example: 95 gives 90, 185 gives 180, 5 or 355 give 0, and 45 falls in
                // no band, so mOrientation keeps its old value and nothing happens.
                if (((orientation <= 350) && (orientation >= 10))) {
                    if ((orientation > 80) && (orientation < 100)) {  // is landscape, 90 degrees
                        mOrientation = 90;
                    } else if ((orientation > 170) && (orientation < 190)) {
                        mOrientation = 180; // is landscape, 180 degrees
                    } else if ((orientation > 260) && (orientation < 280)) {
                        mOrientation = 270; // is landscape, 270 degrees
                    }
                } else {
                    // is portrait , 縱向
                    mOrientation = 0;
                }
                try {
                    // If auto-rotate is off, the bucket is still stored but rotation is not
                    // released. If the setting is missing, the exception is only printed and the
                    // code goes on as if auto-rotate were on.
                    int autoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                    if (autoRotateOn == 0) {// 系統的自動旋轉沒有開啟
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Only a real change of bucket releases the orientation. This undoes a fixed
                // LANDSCAPE or PORTRAIT request made by the full-screen or back buttons, and
                // steady readings cause no repeated calls.
                if (temOrientation != mOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
        //添加翻转监听
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback on the current panel is paused before super.onDestroy, while the presenter and
        // video screen are still set.
        if (null != presenter) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        super.onDestroy();
        // Stops sensor callbacks, which could otherwise call setRequestedOrientation on a
        // destroyed activity.
        if (this.mOrientationEventListener != null) {
            this.mOrientationEventListener.disable();
        }
        if (null != mRotationObserver) {
            mRotationObserver.stopObserver();
            mRotationObserver = null;
        }
        if (null != screenReceiver) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        if (null != modeGuidePopupView && modeGuidePopupView.isShow()) {
            modeGuidePopupView.dismiss();
            modeGuidePopupView = null;
        }

        dismissModeChangeDialog();

        unRegisterLifecycler();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        // Fish-eye placement info lives in a singleton, so it is cleared here or it would carry
        // over to the next screen that uses it.
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        // Nulling the presenter makes every late callback that checks it return at once.
        presenter = null;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view and its context.
        presenter = new PBMNewPlaybackPresenter(this);
        presenter.setContext(this);
        // Intent extras are read here; groupChannel, when present, overrides hostId and
        // channelNumber.
        mHostId = getIntent().getStringExtra("hostId");
        channelNumber = getIntent().getIntExtra("channelNumber", -1);
        groupChannel = (GroupChannel) getIntent().getSerializableExtra("groupChannel");
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        if (null != groupChannel) {
            mHostId = groupChannel.getHost_id();
            channelNumber = groupChannel.getChannel_no();
        }

        // Zero or a missing number (-1) both become channel 1. Example: an intent with no
        // channelNumber and no groupChannel opens channel 1.
        if (channelNumber == 0 || channelNumber == -1) {
            channelNumber = 1;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_new_playback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // videoGroup is the constraint layout whose video ratio ratioReset edits; rootLayout is
        // the one whose timeline constraints changeTimeLineOrientation edits.
        videoGroup = findViewById(R.id.ConstraintLayout);
        rootLayout = findViewById(R.id.cl_root);

        // Every view must be found before onConfigurationChanged runs below, because it touches
        // the menus, seek bars, timeline and video screen. It is called by hand so the first
        // layout matches the current orientation.
        initVideoScreen();
        initSeekBar();
        initVerMenu();
        inithOrBottom();
        initMidMenu();
        initTimeLineView();
        initHorRightMenu();
        initHorTopMenu();
        //根据当前方向初始化布局
        onConfigurationChanged(getResources().getConfiguration());
        // Menus start disabled; setPlayState turns them on only when the selected panel reports
        // play state 2.
        setMenuBtnState(false);

        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Wake-and-expiry path: if the cloud-info check succeeds and reports expired, the device
        // is woken and then checkIsSupportTimeZone gets true whether or not the wake worked. Not
        // expired goes straight through with false. A failed check also wakes and passes true.
        // Without a wake check, true is passed directly.
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpire) {
                    // The cloud query is async, so the activity may have been destroyed by the
                    // time it answers.
                    if (null == presenter) {
                        return;
                    }
                    if (isExpire) {

                        presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                            @Override
                            public void onSuccess() {
                                if (null != presenter) {
                                    presenter.checkIsSupportTimeZone(mHostId, isExpire);
                                }

                            }

                            @Override
                            public void onError() {
                                if (null != presenter) {
                                    presenter.checkIsSupportTimeZone(mHostId, isExpire);
                                }

                            }
                        });

                    } else {
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (null == presenter) {
                        return;
                    }
                    presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                        @Override
                        public void onSuccess() {
                            if (null != presenter) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }

                        }

                        @Override
                        public void onError() {
                            if (null != presenter) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }

                        }
                    });
                }
            });
        } else {
            presenter.checkIsSupportTimeZone(mHostId, true);
        }
    }

    private void inithOrBottom() {
        // Landscape bottom bar: the seek-bar container and the labels showing file start, file end
        // and current play time.
        rlHorSeekBar = (RelativeLayout) findViewById(R.id.ll_hor_seekbar);
        rlHorBottom = (RelativeLayout) findViewById(R.id.rl_hor_bottom);
        tvHorSeekbarCurtime = (StringTextView) findViewById(R.id.tv_hor_seekbar_currenttime);
        tvHorSeekbarEndtime = (StringTextView) findViewById(R.id.tv_hor_seekbar_end_time);

        tvHorPlayBack = findViewById(R.id.tv_hor_playback);
        tvHorPlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The landscape playback text opens the slide-in timeline panel, the same as the
                // right-menu playback button.
                hrm_onClickPlayBackBtn();
            }
        });
    }

    private void initSeekBar() {
        playBackTimeSeekbar = (SeekBar) findViewById(R.id.sb_playback_progress);
        horPlayBackTimeSeekbar = findViewById(R.id.sb_hor_playback_progress);
        // Both seek bars share this activity as listener; onProgressChanged and the tracking
        // callbacks treat them alike and do not branch on the view id.
        horPlayBackTimeSeekbar.setOnSeekBarChangeListener(this);
        playBackTimeSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public boolean isShowGridTimeLine() {
        // False when the timeline widget is missing, so callers fall back to the non-grid
        // behaviour.
        return null != playBackTimeLineView && playBackTimeLineView.isShowGridTimeLine();
    }

    @Override
    public void showPlaySeekBar() {

        // The seek bar is shown only when the presenter reports playback on the selected panel;
        // with no presenter the check is skipped.
        if (null != presenter && !presenter.getPlayBackState(getCurSelectedImageView())) {
            return;
        }
        // An encrypted stream never gets a seek bar.
        boolean isEncrypt = getPlayState(getCurSelectedImageView()) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        if (isEncrypt) {
            return;
        }
        isPlayBackComplete = false;
        //时间轴模式是节点式才显示滑动条

        if (!mIsLANDSCAPE) {
            // Portrait shows its bar only in grid mode; landscape always shows its container
            // because it also holds the time labels.
            if (isShowGridTimeLine()) {
                playBackTimeSeekbar.setVisibility(View.VISIBLE);
            }
        } else {
            rlHorSeekBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissPlaySeekBar() {
        // Portrait always hides the bar, but landscape hides its container only after playback
        // completed, so the time labels stay visible during normal landscape playback.
        if (!mIsLANDSCAPE) {
            playBackTimeSeekbar.setVisibility(View.GONE);
        } else {
            if (isPlayBackComplete) {
                rlHorSeekBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSeekBarTotalLength(long startTime, long endTime) {
        isPlayBackComplete = false;
        // Both millisecond values are truncated to whole seconds before subtracting. Example:
        // start 1,000,500 ms and end 1,300,200 ms give 1300 − 1000 = 300, so progress runs from 0
        // to 300, one step per second.
        int seconds = (int) (endTime / 1000 - startTime / 1000);
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setMax(seconds);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setMax(seconds);
            // If the landscape thumb is already between the ends, the labels are kept so a
            // mid-file update does not reset the displayed times; only at 0 or at the end are they
            // rewritten.
            if (horPlayBackTimeSeekbar.getProgress() > 0 && horPlayBackTimeSeekbar.getProgress() < seconds) {
                return;
            }
            tvHorSeekbarEndtime.setText(TimeUtils.millis2String(endTime, TIME_FORMAT));
            tvHorSeekbarCurtime.setText(TimeUtils.millis2String(startTime, TIME_FORMAT));
        }
    }

    @Override
    public void setCurSeekBarValue(int progress) {
        // While the user is dragging, progress from the presenter is ignored so the thumb is not
        // pulled away from the finger.
        if (isSeekBarTouch) {
            return;
        }
        if (playBackTimeSeekbar != null) {
            playBackTimeSeekbar.setProgress(progress);
        }
        if (horPlayBackTimeSeekbar != null) {
            horPlayBackTimeSeekbar.setProgress(progress);
        }
    }

    @Override
    public void setSelectdGridFile(String startTime, String endTime) {

        // Grid selection only makes sense in grid mode; an empty start and end (as sent by
        // updatePlayComplete) clear the highlight.
        if (null != playBackTimeLineView && isShowGridTimeLine()) {
            playBackTimeLineView.setSelectdGridFile(startTime, endTime);
        }

    }

    @Override
    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        // Returns null, not an empty list, when the timeline widget is missing, so callers must
        // handle null.
        return null != playBackTimeLineView ? playBackTimeLineView.getPlayFileListInTimeGrid() : null;
    }

    @Override
    public List<TimeLineFileBean> getTimeLineFileList() {
        // The live list built by updateTimeShaft, or null before the first file list arrives.
        return lineFileBeans;
    }

    @Override
    public void updatePlayComplete() {

        // Card mode reports the end of one group with the group-complete code and text; other
        // modes report that everything has been played.
        if (null != playBackTimeLineView && playBackTimeLineView.isTimeLineShowCardView()) {
            setPlayState(getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GROUP_COMPLET.getValue(),
                    BCLStringUtils.getString(R.string.pbm_current_group_play_over));
        } else {
            setPlayState(getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(),
                    BCLStringUtils.getString(R.string.pbm_play_over));
        }
        // The flag is set before dismissPlaySeekBar so the landscape container is allowed to hide
        // as well.
        isPlayBackComplete = true;
        dismissPlaySeekBar();
        // Empty times clear the grid highlight of the file that just finished.
        setSelectdGridFile("", "");
    }

    @Override
    public void setPlayBackComplete(boolean playBackComplete) {
        isPlayBackComplete = playBackComplete;
    }

    @Override
    public void updateHorCurPlayTime(Calendar curCalendar) {
        // Same guard as setCurSeekBarValue: while dragging, the label shows the drag time from
        // onProgressChanged rather than the playback time.
        if (isSeekBarTouch) {
            return;
        }
        tvHorSeekbarCurtime.setText(TimeUtils.millis2String(curCalendar.getTimeInMillis(), TIME_FORMAT));
    }

    @Override
    public boolean isBtnIsPlaying() {
        // The play/pause button state serves as the source of whether playback is running.
        return mPbmMidMenu.isPlaying();
    }

    @Override
    public void setSyncPlaySwipeVisible(boolean visible) {
        // The sync-play switch exists both in the timeline and in the landscape top menu, so both
        // always get the same value.
        playBackTimeLineView.setSyncPlaySwipeVisible(visible);
        mPbmHorTopMenu.setSyncPlaySwipeVisible(visible);
    }

    @Override
    public void setSyncPlayStatus(boolean select) {
        playBackTimeLineView.setSyncPlaySwipeStatus(select);
        mPbmHorTopMenu.setSyncPlaySwipeStatus(select);
    }

    @Override
    public VideoPanel getVideoPanel(int index, int panelIndex) {
        // Direct pass-through to the video screen's panel lookup.
        return mVideoScreen.getVideoPanel(index, panelIndex);
    }

    @Override
    public void supportTimeZone(boolean isSupport, boolean cloudIsExpire) {
        // Reached from presenter.checkIsSupportTimeZone; both branches end with the same four
        // initialisation calls, but the supported branch first waits for the async summer-time
        // lookup.
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // With time-zone support the device's summer-time info is fetched first, so playback
        // starts with the correct offsets; otherwise default system zone info is stored for this
        // host.
        if (isSupport) {
            TimeZomeUtil.getSummerTimeInfo(PBMNewPlaybackActivity.this, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    if (null == presenter) {
                        return;
                    }
                    // Playback setup for the device runs here and not in initView, because it
                    // depends on the time-zone info above.
                    presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
                    presenter.setSpliteMenuState();
                    initRecordTypeVisible();
                    initModeChangeVisible();
                }
            });
        } else {
            TimeZomeUtil.setDefaultSystemZoomInfo(PBMNewPlaybackActivity.this, mHostId);
            presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
            presenter.setSpliteMenuState();
            initRecordTypeVisible();
            initModeChangeVisible();
        }
    }

    private void initRecordTypeVisible() {
        // Called again after any storage-type change, because support for filtering by record type
        // depends on the current panel's playback type.
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (null == mVideoScreen) {
            BCLLog.e("mVideoScreen == null");
            return;
        }

        // The timeline's record-type control follows the presenter's answer; alarm types are
        // requested only when filtering is supported.
        boolean supportPlaybackByRecordType = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        if (null != playBackTimeLineView) {
            playBackTimeLineView.topViewSetSupportRecordType(supportPlaybackByRecordType);
        }
        if (supportPlaybackByRecordType) {
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }
    }

    private void initModeChangeVisible() {
        // The mode-change button appears only when the server-side app config allows the new
        // playback style, and it is enabled right away.
        boolean supportFromServer = AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
        if (null != mPbmMidMenu) {
            mPbmMidMenu.updateModeChangeView(supportFromServer);
            mPbmMidMenu.setModeBtnState(true);
        }
    }

    @Override
    public void hideHorMenus(boolean isHidden) {
        // While the landscape timeline panel is open (its left blank area is visible), menu
        // visibility is left alone so the menus do not reappear over the panel.
        if (timeLineleftEmptyView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Menus stay as they are while a seek bar is being dragged.
        if (isSeekBarTouch) {
            return;
        }
        // The top menu, right menu and bottom bar all follow the same flag.
        mHorMenuIsHidden = isHidden;
        //是否全屏幕
        mPbmHorRightMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mPbmHorTopMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);

        rlHorBottom.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // In fish-eye mode the seek-bar container is hidden whenever the menus appear, because
        // fish-eye playback gets no seek bar.
        boolean isPlayFishEey = presenter.isPlayFishEey();
        if (isPlayFishEey && !isHidden) {
            rlHorSeekBar.setVisibility((View.GONE));
        }
        // Showing the menus calls presenter.hideHorMenusDelay; hiding them calls
        // presenter.removeMessage instead.
        if (!isHidden) {
            presenter.hideHorMenusDelay();
        } else {
            presenter.removeMessage();
        }
    }

    @Override
    public int getCurOration() {
        // Returns the video screen's current page index.
        return mVideoScreen.getCurPage();
    }

    @Override
    public boolean getSoundStatus() {
        return mPbmVerMenu.getPlaySound();
    }

    @Override
    public void goBack() {
        // Runs onClickBack on the UI thread, because the presenter may call goBack from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClickBack();
            }
        });
    }

    private void hideVerMenus(boolean isHidden) {
        // Portrait menus hide or show together, and the timeline follows through
        // setChannelVisibility.
        mPbmVerMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mPbmMidMenu.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        setChannelVisibility(isHidden);
    }

    @Override
    protected void loadData() {
        // The sensor listener is synced with the auto-rotate setting now, and the observer syncs
        // it again each time the user toggles that setting.
        checkSystemDetectOrientation();
        mRotationObserver = new RotationObserver(new Handler());
        mRotationObserver.startObserver();
    }

    @Override
    protected void onDetach() {
        // Clears the completed flag so a later session starts with seek bars allowed, then passes
        // detach on to the presenter.
        isPlayBackComplete = false;
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    /**
     * 初始化视频播放界面
     */
    private void initVideoScreen() {
        // mConstraintLayout is the frame that catchEffectOnView adds the capture flash view to.
        mConstraintLayout = findViewById(R.id.container);
        mVideoScreen = (VideoScreen) findViewById(R.id.video_screen);
        // Playback mode with a single screen; setScreenNum changes the count later.
        mVideoScreen.setPlayBack(true);
        mVideoScreen.setScreeNum(1);
        mIvVerBack = (ImageView) findViewById(R.id.iv_ver_back);
        mRlBack = findViewById(R.id.rl_back);
        tvSeekPlayTime = (StringTextView) findViewById(R.id.tv_seekbar_progress);
        mVideoScreen.setScreenDelegate(this);
        // The initial code rate of -3 is passed to the first panel as given.
        mVideoScreen.setCodeRate(mVideoScreen.getCurSurfaceView(), -3);
        mIvVerBack.setVisibility(View.VISIBLE);
        mIvVerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
    }

    /**
     * 返回
     */
    @Override
    public void onClickBack() {
        // Used by the back button, the back key in portrait and several dialogs.
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        hiddenProgressDialog();
        // In fish-eye mode, back only leaves fish-eye and brings the seek bar back; the activity
        // stays open.
        boolean isPlayFishEey = presenter.isPlayFishEey();
        if (isPlayFishEey) {
            presenter.stopPlayFishEye();
            showPlaySeekBar();
        } else {
            // The timeline is cleared before the presenter tears down playback and the activity
            // finishes.
            clearTimeLineView();
            presenter.onClickBack();
            finish();
        }
    }

    @Override
    public void stopRefresh() {
        if (null != playBackTimeLineView) {
            playBackTimeLineView.stopRefresh();
        }
    }

    @Override
    public Calendar getCurrentCalendar() {
        // Without a timeline, the current time is used as the selected date.
        if (null != playBackTimeLineView) {
            return playBackTimeLineView.getCurrentData();
        }
        return Calendar.getInstance();
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        // Cached so that reopening the record-type popup can apply the last types at once.
        this.alarmTypes = alarmTypes;
        if (null != playBackTimeLineView) {
            playBackTimeLineView.setSupportAlarmTypes(alarmTypes);
        }
    }

    @Override
    public void updatePlayFileImage(String path) {
        if (null != playBackTimeLineView) {
            playBackTimeLineView.reloadImageWithPath(path);
        }
    }

    @Override
    public void hideChannelListView() {
        // Closes whichever channel popups are showing; popups that were never created are skipped.
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
        if (mPbmVerChannelView != null && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss();
        }
    }

    private void initVerMenu() {
        mPbmVerMenu = (PBMVerMenu) findViewById(R.id.pbm_ver_menu);
        // The portrait split button starts in the one-screen state, matching setScreeNum(1) in
        // initVideoScreen.
        mPbmVerMenu.setRPMVerMenuDelegate(this);
        mPbmVerMenu.setSplitBtnState(1);
    }

    private void initMidMenu() {
        // Download starts enabled; setDownloadBtnVisible later controls whether it is shown.
        mPbmMidMenu = (PBMMidMenu) findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);
        mPbmMidMenu.setDownloadBtnEnable(true);
    }

    public void setChannelViewGroupVisibility() {
        // The timeline's channel row needs portrait and more than one channel. Example: a
        // single-channel device, or any landscape layout, hides it.
        if (!mIsLANDSCAPE && null != mChannelBeanList && mChannelBeanList.size() > 1) {
            playBackTimeLineView.setChannelVisibility(true);
        } else {
            playBackTimeLineView.setChannelVisibility(false);
        }
    }

    private void initTimeLineView() {

        // In landscape this blank area covers the left side while the timeline panel is open;
        // tapping it closes the panel and restores the menus.
        timeLineleftEmptyView = findViewById(R.id.v_hor_left_empty);
        timeLineleftEmptyView.setOnClickListener(view -> {
            // A quick second tap is ignored so the slide-out animation does not start twice.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            hideHorTimeLineView(true);
        });
        // Two delegates link the timeline to this activity: one for navigation and playback, one
        // for the record-type popup.
        playBackTimeLineView = findViewById(R.id.pbm_timeline_view);
        playBackTimeLineView.setDelegate(this.playBackTimelineDelegate);
        playBackTimeLineView.setRecordTypePopupDelegate(this.recordTypePopupDelegate);
        playBackTimeLineView.topViewSetDate(Calendar.getInstance());
        // The saved timeline style is applied at once; setTimeLineShowType stores the user's later
        // choice.
        playBackTimeLineView.topViewSetMode(PMLocalConfigUtil.getTimeLineShowType(this));
        // The timeline height is only known after layout, so the card popup height (timeline plus
        // mid menu) is set in a post.
        playBackTimeLineView.post(new Runnable() {
            @Override
            public void run() {
                playBackTimeLineView.setCardItemsPopupHeight(playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight());
            }
        });

        // Style 0 is reported as "time line" and any other value as "grid" in the statistics
        // event.
        String value = PMLocalConfigUtil.getTimeLineShowType(this) == 0 ? "current new playback is time line" : "current new playback is grid";
        StatisticManager.getInstance().onEvent(this, "playback_timelineStyle", value);
    }

    private void hideHorTimeLineView(boolean showHorOtherView) {
        // Slides the landscape timeline out; only at the end of the animation are the panel and
        // blank area hidden and the background reset to translucent.
        Animation exitAnim = AnimationUtils.loadAnimation(this, R.anim.pm_right_out_anim);
        playBackTimeLineView.startAnimation(exitAnim);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playBackTimeLineView.setVisibility(View.GONE);
                timeLineleftEmptyView.setVisibility(View.GONE);
                playBackTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.translucent));
                // Only a tap on the blank area restores the menus; a dismiss requested by the
                // timeline itself passes false.
                if (showHorOtherView) {
                    hideHorMenus(false);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * When the record-type popup opens, the cached alarm types are applied at once, then fresh
     * ones are requested if the current panel supports filtering by record type.
     */
    PlayBackTimeLineView.RecordTypePopupDelegate recordTypePopupDelegate = new PlayBackTimeLineView.RecordTypePopupDelegate() {
        @Override
        public void showRecordTypePopup() {
            // Without a presenter or video screen the popup shows without refreshing its types.
            if (null == presenter || null == mVideoScreen) {
                return;
            }
            if (null != playBackTimeLineView && null != alarmTypes && !alarmTypes.isEmpty()) {
                playBackTimeLineView.setSupportAlarmTypes(alarmTypes);
            }

            if (presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView())) {
                presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
            }
        }
    };

    /**
     * Timeline callbacks. Most are forwarded to the presenter with the current panel; date changes
     * go through onMoveTimeShaftChangeUp.
     */
    PlayBackTimeLineView.PlayBackTimelineDelegate playBackTimelineDelegate = new PlayBackTimeLineView.PlayBackTimelineDelegate() {
        @Override
        public void changeMonth(int day, int month, int year) {
            // Asks for the record days of the month the user moved to; the answer is drawn by
            // setMonthDaysHaveRecordFile.
            if (null == presenter) {
                BCLLog.e("presenter == null");
                return;
            }
            if (null == mVideoScreen) {
                BCLLog.e("mVideoScreen == null");
                return;
            }
            presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), day, month, year);
        }

        @Override
        public void onClickLastDay(Calendar current) {
            // Moving to the previous or next day counts as a click, so true is passed to the
            // presenter.
            onMoveTimeShaftChangeUp(current, true);
        }

        @Override
        public void onClickNextDay(Calendar current) {
            onMoveTimeShaftChangeUp(current, true);
        }

        @Override
        public void touchEndTimeLine(Calendar current) {
            // The end of a drag passes false, the same flag the seek bar uses when its drag ends.
            onMoveTimeShaftChangeUp(current, false);
        }


        @Override
        public void touchMoveLine(Calendar current) {
            // During a drag the presenter's update timer is cancelled so playback progress does
            // not fight the finger.
            if (null == current) {
                BCLLog.e("calendar == null");
                return;
            }
            if (null != presenter) {
                presenter.cancelUpdateTimer();
            }
            // A copy is used for the lookup, so the zone check itself does not change the caller's
            // calendar.
            Calendar selectC = Calendar.getInstance();
            selectC.setTimeInMillis(current.getTimeInMillis());
            selectC.setTimeZone(current.getTimeZone());
            TimeZoneDayLightBean timezomeBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, selectC, true);
            if (null != timezomeBean) {
                String timeZone = timezomeBean.getTimeZone();
                // The calendar is reset and redrawn only when the zone id changes. currentTimeZone
                // starts null, so the first valid lookup always applies; after that, moving within
                // one zone does nothing.
                if (!timeZone.equals(currentTimeZone)) {
                    TimeZone timeZonewime = TimeZone.getTimeZone(timeZone);
                    currentTimeZone = timeZone;
                    //防止渗透时区
                    current.setTimeZone(timeZonewime);

                    // The time on the caller's calendar is unchanged; only its zone is swapped
                    // before the redraw.
                    if (null != playBackTimeLineView) {
                        playBackTimeLineView.updateTime(current);
                    }

                }
            }
        }

        @Override
        public void onSubmitData(Calendar currentDate) {
            if (null == presenter) {
                BCLLog.e("presenter == null");
                return;
            }
            // A null date is logged and ignored.
            if (null == currentDate) {
                BCLLog.e("calendar == null");
                return;
            }
            onMoveTimeShaftChangeUp(currentDate, true);
        }

        @Override
        public void onClickRecordCard(Calendar date) {
            if (null != presenter) {
                // One second is added to the selected time before the grid file plays; this
                // changes the calendar the timeline passed in.
                date.add(Calendar.SECOND, 1);
                presenter.gridFilePlayTime(mVideoScreen.getCurSurfaceView(), date);
            }
        }

        @Override
        public void setRecordType(int recordType) {
            // A record-type change restarts the query with the timeline's current date.
            if (null != presenter) {
                presenter.setRecordType(mVideoScreen.getCurSurfaceView(), recordType, playBackTimeLineView.getCurrentData());
            }
        }

        @Override
        public void setStorageType(int type) {
            if (null == presenter) {
                return;
            }
            if (null == mVideoScreen) {
                return;
            }
            // Switching to type 0 is refused with a toast if the presenter reports the device as
            // shut down, before the timeline's storage control changes.
            if (type == 0) {
                boolean shutDown = presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView());
                if (shutDown) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                    return;
                }
            }
            if (null != playBackTimeLineView) {
                playBackTimeLineView.topViewSetStorageType(type);
            }

            // Type 1 switches to cloud playback and hides the record-type filter; any other type
            // switches to device playback and checks the filter support again. Both close zoom
            // first.
            if (type == 1) {
                mob("playback_onclick_cloud_playback");
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
                if (null != playBackTimeLineView) {
                    playBackTimeLineView.topViewSetSupportRecordType(false);
                }
            } else {
                mob("playback_onclick_device_playback");
                mVideoScreen.closeZoom();
                presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
                initRecordTypeVisible();
            }
        }

        @Override
        public void setTimeLineShowType(int type) {
            // Only saved here; the timeline applies the style itself.
            PMLocalConfigUtil.setTimeLineShowType(PBMNewPlaybackActivity.this, type);
        }

        @Override
        public void refreshHeader(Calendar currentDate) {
            // Pull-to-refresh passes true, load-more passes false with the oldest date shown.
            if (null != presenter) {
                presenter.refreshPlayBackFileList(mVideoScreen.getCurSurfaceView(), true, currentDate);
            }
        }

        @Override
        public void loadMoreData(Calendar minCalendar) {
            if (null != presenter) {
                presenter.refreshPlayBackFileList(mVideoScreen.getCurSurfaceView(), false, minCalendar);
            }
        }

        @Override
        public boolean isDeviceIsSmart() {
            // Reports false when there is no presenter.
            if (null == presenter) {
                return false;
            }
            return presenter.isCurrentSelectChannelSmart();
        }

        @Override
        public int getSelectRecordType() {
            // 0 when record-type filtering is not supported on the current panel; otherwise the
            // presenter's stored type for the selected panel.
            int recordType = 0;
            if (presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView())) {
                recordType = presenter.getRecordTypeBySurfaceView(getCurSelectedImageView());
            }
            return recordType;
        }

        @Override
        public void noDataClick(int type) {
            // Empty-state taps: types 3 and 5 open cloud-storage purchase, type 2 opens the
            // storage-card record settings, and any other type does nothing.
            if (type == 3 || type == 5) {
                buyCloudStorage();
            } else if (type == 2) {
                sdCardFormat();
            }
        }

        @Override
        public void isShowSeekBarView(boolean isShow) {
            // The timeline decides when the seek bar fits; this only relays its choice.
            if (isShow) {
                showPlaySeekBar();
            } else {
                dismissPlaySeekBar();
            }
        }

        @Override
        public void onClickShowPorCard(boolean selected, List<TimeLineFileBean> selectedTimeLineFileBeans) {
            if (presenter != null) {
                presenter.onClickShowPorCard(selected, selectedTimeLineFileBeans);
            }
        }

        @Override
        public void onClickRecordCardWithFileBean(TimeLineFileBean timeLineFileBean) {
            if (presenter != null) {
                presenter.setCurrentSelectCardBean(timeLineFileBean);
            }
        }

        @Override
        public void isSelectedGridFile() {
            if (presenter != null) {
                // Highlights the file the presenter is playing, using that file's start and stop
                // strings.
                TDHardPlayFile tdHardPlayFile = presenter.getCurPlayFile();
                if (tdHardPlayFile != null) {
                    setSelectdGridFile(tdHardPlayFile.getStrStartTime(), tdHardPlayFile.getStrStopTime());
                }
            }
        }

        @Override
        public void openChannelPop() {
            // The timeline's channel row uses the same popup and selection path as the mid-menu
            // channel button.
            mm_onClickChannelListBtn();
        }

        @Override
        public void channelItemClick(int index) {
            cm_cellDidSelected(index);
        }

        @Override
        public void syncPlaySwipeStatus(boolean select) {
            // The same path as the landscape top menu's sync switch.
            if (null != presenter) {
                presenter.setSyncPlayStatus(select);
            }
        }
    };

    /**
     * Zone id last applied by touchMoveLine or onMoveTimeShaftChange; null until the first lookup,
     * which shares this value between both paths.
     */
    private String currentTimeZone;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The video area is resized first, so the menus and seek bars that follow are laid out
        // against the new video size.
        ratioReset(newConfig);

        // Landscape: back arrow moves to the top-menu row, landscape menus are shown, portrait
        // menus are hidden, seek bar and timeline are re-anchored, and the window goes full
        // screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIvVerBack.setVisibility(View.GONE);
            mRlBack.setVisibility(View.VISIBLE);
            mIsLANDSCAPE = true;
            // mIsLANDSCAPE is set before these calls because hideHorMenus, the seek-bar code and
            // the channel-row check all read it.
            hideHorMenus(false);
            hideVerMenus(true);
            changeSeekBarOrientation(true);
            changeTimeLineOrientation(true);
            // The video screen gets direction 0 in landscape and 1 in portrait.
            mVideoScreen.playBackfullScreenWithDrrection(0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //鱼眼横屏刷新
            if (null != presenter && presenter.isPlayFishEey()) {
                // The fish-eye renderer is told to redraw for the new orientation.
                FishEyePlayerManage.getInstance().notifyRefreshView(true);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //取消全屏设置
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait: full-screen flag is cleared first, then the layout mirrors the landscape
            // branch.
            mIvVerBack.setVisibility(View.VISIBLE);
            mRlBack.setVisibility(View.GONE);
            mIsLANDSCAPE = false;
            hideHorMenus(true);
            hideVerMenus(false);
            changeSeekBarOrientation(false);
            changeTimeLineOrientation(false);
            // An open landscape timeline panel leaves its blank overlay visible; it is hidden here
            // so it does not block portrait touches.
            if (timeLineleftEmptyView.getVisibility() == View.VISIBLE) {
                timeLineleftEmptyView.setVisibility(View.GONE);
            }
            mVideoScreen.playBackfullScreenWithDrrection(1);
            if (null != presenter && presenter.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().notifyRefreshView(false);
            }
        }
        // Calendar and fish-eye popups are placed for the old layout, so they are closed.
        removeCalendarView();
        hideFishEyeView();

        // Rotating with the portrait channel popup open hides it and remembers that; the next
        // rotation with it closed reopens it. Example: open in portrait, rotate to landscape
        // (hidden, flag set), rotate back (shown again, flag cleared).
        if (null != mPbmVerChannelView) {
            if (mPbmVerChannelView.isShowing()) {
                mPbmVerChannelView.dismiss(false);
                hideChannelsViewByConfigChange = true;
            } else if (hideChannelsViewByConfigChange) {
                mPbmVerChannelView.showPopupWindow();
                hideChannelsViewByConfigChange = false;
            }
        }

        // The landscape route popup is closed with dismiss(false) and not restored.
        if (null != mPbmHorRouteView && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss(false);
        }

        // The mode guide is tied to the old layout and is closed.
        if (null != modeGuidePopupView && modeGuidePopupView.isShow()) {
            modeGuidePopupView.dismiss();
        }

        // super is called last, after all view changes are done.
        super.onConfigurationChanged(newConfig);
    }

    private void ratioReset(Configuration newConfig) {
        // In landscape the video is forced to 16:9 with width derived from height only if a
        // full-width 16:9 picture would be shorter than the screen. Example: 2400×1080 gives
        // 9×2400/16 = 1350, not below 1080, so nothing changes; 1920×1200 gives 1080, below 1200,
        // so the ratio is applied.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            int maxHeight = 9 * screenWidth / 16;
            if (maxHeight < screenHeight) {
                ConstraintSet set = new ConstraintSet();
                set.clone(videoGroup);
                // "w,16:9" makes the constraint layout compute width from height; the minimum
                // height keeps the area at least 9/16 of the screen width.
                set.setDimensionRatio(R.id.rpm_item_rl_content, "w,16:9");
                findViewById(R.id.rpm_item_rl_content).setMinimumHeight(maxHeight);
                set.applyTo(videoGroup);
                isRatioChanged = true;
            }
        } else {
            // Portrait restores plain 16:9 and a zero minimum height, only when landscape had
            // changed them.
            if (isRatioChanged) {
                ConstraintSet set = new ConstraintSet();
                set.clone(videoGroup);
                set.setDimensionRatio(R.id.rpm_item_rl_content, "16:9");
                set.applyTo(videoGroup);
                findViewById(R.id.rpm_item_rl_content).setMinimumHeight(0);
                isRatioChanged = false;
            }
        }
    }

    private void initHorRightMenu() {
        // Landscape right menu; setPlayBackView(false) is passed as given.
        mPbmHorRightMenu = findViewById(R.id.pbm_hor_right_menu);
        mPbmHorRightMenu.setPlayBackView(false);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = findViewById(R.id.pbm_hor_top_menu);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);
        // The landscape split button starts in the one-screen state and the back arrow is shown.
        mPbmHorTopMenu.setSplitBtnState(1);
        mPbmHorTopMenu.setBackShow(true);
    }

    private void changeTimeLineOrientation(boolean isLarnscape) {
        // Top, left and start links are cleared first so the two layouts never leave opposing
        // constraints on the timeline.
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.clear(R.id.pbm_timeline_view, ConstraintSet.TOP);
        set.clear(R.id.pbm_timeline_view, ConstraintSet.LEFT);
        set.clear(R.id.pbm_timeline_view, ConstraintSet.START);
        // Landscape anchors the timeline right of the gl_hor_time guideline at the top and hides
        // it until the playback button slides it in; portrait places it under the mid menu.
        if (isLarnscape) {
            playBackTimeLineView.changeHorVerStyle(true);
            set.connect(R.id.pbm_timeline_view, ConstraintSet.LEFT, R.id.gl_hor_time, ConstraintSet.RIGHT);
            set.connect(R.id.pbm_timeline_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        } else {
            set.connect(R.id.pbm_timeline_view, ConstraintSet.TOP, R.id.pbm_mid_menu, ConstraintSet.BOTTOM);
            set.connect(R.id.pbm_timeline_view, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            playBackTimeLineView.changeHorVerStyle(false);
        }
        // Needs mIsLANDSCAPE already updated, which onConfigurationChanged does before it calls
        // here.
        setChannelViewGroupVisibility();
        set.applyTo(rootLayout);
        playBackTimeLineView.setVisibility(isLarnscape ? View.GONE : View.VISIBLE);
        // The landscape panel gets a light opaque background over the video; portrait uses a
        // transparent one.
        playBackTimeLineView.setBackgroundColor(Color.parseColor(isLarnscape ? "#F6F7FB" : "#00000000"));

    }

    private void changeSeekBarOrientation(boolean isLarnscape) {
        // Play state is read before the early returns because both branches need the encryption
        // check.
        int playState = getPlayState(getCurSelectedImageView());
        boolean isEncrypt = playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
        // After playback completed, rotation only hides the bars; dismissPlaySeekBar uses the new
        // mIsLANDSCAPE to pick which one.
        if (isPlayBackComplete) {
            dismissPlaySeekBar();
            return;
        }
        // Landscape hides the portrait bar, then shows its container only if the stream is not
        // encrypted, files exist, fish-eye is off and the presenter reports playback.
        if (isLarnscape) {
            playBackTimeSeekbar.setVisibility(View.GONE);
            if (isEncrypt) {
                return;
            }
            if (lineFileBeans == null || lineFileBeans.size() == 0) {
                return;
            }
            if (null != presenter) {
                if (presenter.isPlayFishEey()) {
                    return;
                }
                if (!presenter.getPlayBackState(getCurSelectedImageView())) {
                    return;
                }
            }
            rlHorSeekBar.setVisibility(View.VISIBLE);
        } else {
            // Portrait hides the landscape container, then shows its own bar only in grid mode
            // with files, no encryption, no fish-eye and active playback.
            rlHorSeekBar.setVisibility(View.GONE);
            if (null != presenter) {
                if (presenter.isPlayFishEey()) {
                    return;
                }
                if (!presenter.getPlayBackState(getCurSelectedImageView())) {
                    return;
                }
            }
            if (isShowGridTimeLine() && !isEncrypt) {
                if (lineFileBeans != null && lineFileBeans.size() > 0) {
                    playBackTimeSeekbar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void scrollVideoScreenToIndex(int index, boolean isBoth) {
        // The panel index changes, but the timeline highlight uses the selected channel's own
        // index from the presenter.
        mVideoScreen.setmCurrentIndex(index);
        if (null != presenter) {
            Channel curSelectedChannel = presenter.getCurSelectedChannel();
            if (null != curSelectedChannel) {
                int actualPosition = curSelectedChannel.getIndex();
                playBackTimeLineView.updateSelectChannel(actualPosition);
            }
        }
    }

    @Override
    public void removeCalendarView() {
        BCLLog.e("removeCalendarView:------1");
        // Only a showing calendar is dismissed; the reference is kept.
        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    /**
     * @Decription: 显示码流类型选择窗口
     */
    private void showStreamTypeView(int currentStreamType) {
        //创建码流类型选择窗口对象
        if (mPBMStreamTypeView == null) {
            // Created once. Its height is measured only here: the unmeasured content height plus
            // portrait menu, timeline and mid menu. Later size changes do not update it.
            mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            mPBMStreamTypeView.setRPMStreamTypeDelegate(this);
            if (playBackTimeLineView != null && mPbmMidMenu != null) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  // 不指定宽度
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  // 不指定高度
                // UNSPECIFIED specs let the content report its natural height before it is shown.
                mPBMStreamTypeView.getPopupWindow().getContentView().measure(widthMeasureSpec, heightMeasureSpec);
                int mTotalH = mPbmVerMenu.getHeight() + mPBMStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight() + playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight();
                mPBMStreamTypeView.setHeight(mTotalH);
            }

        }
        // Stream type 0 shows the high-quality text; any other value shows the save-stream text.
        mPBMStreamTypeView.setColorText(BCLStringUtils.getString(currentStreamType == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
        // Placed against the portrait stream button, centred on it.
        mPBMStreamTypeView.showPopupWindow(mPbmVerMenu.getTvStream());
    }

    /**
     * @Decription: 隐藏码流类型选择窗口
     */
    private void removeStreamTypeView() {
        // Closes both portrait and landscape stream popups, so a selection from either leaves
        // neither open.
        if (mPBMStreamTypeView != null && mPBMStreamTypeView.isShowing()) {
            mPBMStreamTypeView.dismiss();
        }
        if (mPBMHorStreamTypeView != null && mPBMHorStreamTypeView.isShowing()) {
            mPBMHorStreamTypeView.dismiss();
        }
    }

    @Override
    public void changeRecordTypeText(String recordTypeText) {
        // Empty text is ignored, so the timeline keeps its last label.
        if (TextUtils.isEmpty(recordTypeText)) {
            return;
        }
        if (null != playBackTimeLineView) {
            playBackTimeLineView.setRecordType(recordTypeText);
        }
    }

    @Override
    public void updateChannelManager(List<Channel> channels) {
        // The old list is cleared in place before being replaced, because the popups may still
        // hold the same list object.
        if (null != mChannelBeanList) {
            mChannelBeanList.clear();
        }
        // Never null after this line, because the conversion returns an empty list for null or
        // empty input.
        mChannelBeanList = convertChannel2ChannelBean(channels);

        setChannelViewGroupVisibility();

        // The timeline channel row gets the list only when there is more than one channel.
        if (null != mChannelBeanList && mChannelBeanList.size() > 1) {
            playBackTimeLineView.getChannelCount();
            playBackTimeLineView.setChannelList(mChannelBeanList);
        }
        // The video screen's channel count follows the list size, and it is reset to a single
        // screen.
        mVideoScreen.setChannelNumber(mChannelBeanList.size());
        mVideoScreen.setScreeNum(1);

        // Each existing popup receives the new list; popups created later take it in their
        // constructor.
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.setChannelList(mChannelBeanList);
        }

        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.setChannelList(mChannelBeanList);
        }
    }

    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channels) {
        // A new list, so callers may clear or replace the old one without touching this one.
        List<ChannelBean> mTempList = new ArrayList<ChannelBean>();
        if (null == channels || channels.size() == 0) {
            return mTempList;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            // Each bean copies id, caption, channel number, thumbnail, index, status, sub-status,
            // selection, play state and upgrade flag, plus the host id below.
            ChannelBean channelBean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(), channel.getStrThumbnailPath(), channel.getIndex(), channel.getStatus(), channel.getSubStatus(), channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade());
            channelBean.setHostId(channel.getHostId());
            mTempList.add(channelBean);
        }
        return mTempList;
    }

    @Override
    public void updateChannelPlayState(int index, boolean isPlay) {
        // Local beans are updated first, then each popup that exists.
        updatePlayState(index, isPlay);
        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.updatePlayState(index, isPlay);
        }
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updatePlayState(index, isPlay);
        }
    }

    /**
     * 根据通道号设置通道的播放状态
     */
    private void updatePlayState(int index, boolean isPlay) {
        // Beans are matched by channel number (getiNum), not by list position.
        if (null == mChannelBeanList || mChannelBeanList.size() == 0) {
            return;
        }
        // A number that matches no bean leaves every bean unchanged.
        ChannelBean cb = getChannelByNumber(index);
        int indexSelect = getChannelIndexByNumber(index);
        if (null == cb || indexSelect == -1) {
            return;
        }
        cb.setPlay(isPlay);
    }

    private ChannelBean getChannelByNumber(int channelNum) {
        // Linear scan; with duplicate numbers the first match wins.
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            ChannelBean cb = mChannelBeanList.get(i);
            if (cb.getiNum() == channelNum) {
                return cb;
            }
        }
        return null;
    }

    /**
     * 根据通道号获取索引，未找到返回 -1
     */
    private int getChannelIndexByNumber(int channelNum) {
        // Same scan order as getChannelByNumber, so both return the same bean for a given number.
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            ChannelBean cb = mChannelBeanList.get(i);
            if (cb.getiNum() == channelNum) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void updateChannelSelectedState(int num, boolean isSelect) {
        // When the portrait popup exists it updates the selection; otherwise the local beans are
        // updated directly.
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updateSelectedState(num, isSelect);
        } else {
            updateSelectedState(num, isSelect);
        }

        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateSelectedState(num, isSelect);
        }

        // The landscape popup and the timeline are updated in both cases.
        if (null != playBackTimeLineView) {
            playBackTimeLineView.updateChannelSelectedState(num, isSelect);
        }
    }

    private void updateSelectedState(int num, boolean isSelect) {
        // An empty or missing list is logged and nothing changes.
        if (null == mChannelBeanList || mChannelBeanList.size() == 0) {
            BCLLog.e("null==channelList || channelList.size()==0");
            return;
        }
        ChannelBean cb = getChannelByNumber(num);
        int indexSelect = getChannelIndexByNumber(num);
        if (null == cb || indexSelect == -1) {
            return;
        }
        cb.setSelect(isSelect);
    }

    @Override
    public void setMenuBtnState(boolean enable) {
        // All four menus switch together.
        mPbmVerMenu.setBtnEnable(enable);
        mPbmMidMenu.setAllBtnEnable(enable);
        mPbmHorTopMenu.setAllBtnEnable(enable);
        mPbmHorRightMenu.setAllBtnEnable(enable);
        // During sync play, forward stays disabled even when everything else is enabled.
        if (null != presenter && presenter.isSyncPlayIng()) {
            mPbmMidMenu.setForwardBtnEnable(false);
            mPbmHorTopMenu.setForwardBtnEnable(false);
        }
    }

    @Override
    public void closeZoom() {
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean isPlaySound) {
        mPbmVerMenu.setSoundBtnState(isPlaySound);
        mPbmHorTopMenu.setSoundBtnState(isPlaySound);
    }

    @Override
    public void setRecordState(VideoSufaceView view, boolean isRecording) {
        // Both record buttons follow the state; the panel's record badge changes only when a view
        // is given.
        mPbmMidMenu.setRecordBtnState(isRecording);
        mPbmHorRightMenu.setRecordBtnState(isRecording);
        if (view != null) {
            mVideoScreen.setRecordState(view, isRecording);
        }
    }

    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView viewSufaceView, boolean isRecord) {
        if (viewSufaceView != null) {
            mVideoScreen.setRecordState(viewSufaceView, isRecord);
        }
    }

    @Override
    public void setStreamTypeBtnState(int hardCodeType) {
        // Both stream-type buttons get the same hard-code type.
        mPbmVerMenu.setStreamTypeBtnState(hardCodeType);
        mPbmHorTopMenu.setStreamTypeBtnState(hardCodeType);
    }

    @Override
    public void setBackwardBtnEnable(boolean enable) {
        mPbmHorTopMenu.setBackwardBtnEnable(enable);
    }

    @Override
    public void setPlayBtnEnable(boolean enable) {
        // The mid menu's play/pause is enabled or disabled, while the landscape right menu gets
        // the same value as its button state.
        mPbmMidMenu.setPlayPauseBtnEnable(enable);
        mPbmHorRightMenu.setPlayPauseBtnState(enable);
    }

    @Override
    public void setForwardBtnEnable(boolean enable) {
        // Sync play overrides the request and keeps forward disabled.
        if (null != presenter && (presenter.isSyncPlayIng())) {
            enable = false;
        }
        mPbmMidMenu.setForwardBtnEnable(enable);
        mPbmHorTopMenu.setForwardBtnEnable(enable);
    }

    @Override
    public void setStepBtnEnable(boolean enable) {
        mPbmMidMenu.setStepBtnEnable(enable);
        mPbmHorTopMenu.setStepBtnEnable(enable);
    }

    @Override
    public void updateTimeShaft(List<TDHardPlayFile> tdHardPlayFileList, Calendar currentDay) {
        // Without a presenter the date cannot be converted to the device zone, so nothing is
        // drawn.
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (null == playBackTimeLineView) {
            return;
        }
        // The day is converted to the playback zone, and that converted calendar is used for the
        // file conversion and the drawing.
        Calendar currentCalendar = presenter.getPlayBackTimeZone(currentDay);
        // Stored for the seek-bar and orientation checks, which treat an empty list as having no
        // files.
        lineFileBeans = hardFileToTimeLineFile(tdHardPlayFileList, currentCalendar);

        // With no files, the presenter decides the empty-state status when the zone conversion
        // worked; otherwise the timeline is set to status 0 and drawn empty.
        if (tdHardPlayFileList == null || tdHardPlayFileList.isEmpty()) {
            if (currentCalendar != null) {
                presenter.updateUiEmptyStatus(lineFileBeans, currentCalendar);
            } else {
                playBackTimeLineView.reloadUiStatus(0);
                playBackTimeLineView.parseRecords(lineFileBeans, currentCalendar);
            }
        } else {
            playBackTimeLineView.parseRecords(lineFileBeans, currentCalendar);
        }
    }

    @Override
    public void clearTimeLineView() {
        // Clears the timeline before leaving, so the next page does not find stale records.
        if (null != playBackTimeLineView) {
            playBackTimeLineView.clean();
        }
    }

    @Override
    public void reloadUiStorageUnSupported() {
        if (null != playBackTimeLineView) {
            // Status 6 is passed as given to the timeline.
            playBackTimeLineView.reloadUiStatus(6);
        }
    }

    @Override
    public void reloadUiStatus(List<TimeLineFileBean> lineFileBeans, Calendar currentDay, int storageType, int status) {
        // Async results for the current channel only.
        if (null == presenter) {
            return;
        }
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        if (null == curSelectedChannel) {
            return;
        }
        int channelStorageType = curSelectedChannel.getStorageType();
        // A result for a storage type the channel no longer uses is dropped, so a late
        // device-storage answer cannot overwrite a cloud view or the other way round.
        if (storageType != channelStorageType) {
            return;
        }
        if (null != playBackTimeLineView) {
            playBackTimeLineView.reloadUiStatus(status);
        }

        if (null != playBackTimeLineView) {
            playBackTimeLineView.parseRecords(lineFileBeans, currentDay);
        }
    }

    /**
     * 将 SDK 回调的回放文件转换为时间轴文件，按结束时间倒序排列
     */
    private List<TimeLineFileBean> hardFileToTimeLineFile(List<TDHardPlayFile> hardPlayFile, Calendar currentDay) {
        // Builds one timeline bean per file with times, formatted strings, record type, snapshot
        // path and colour, then sorts newest end time first.
        List<TimeLineFileBean> lineFileBeans = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (null == hardPlayFile || hardPlayFile.size() == 0) {
            return lineFileBeans;
        }
        for (TDHardPlayFile tdHardPlayFile : hardPlayFile) {
            long startTimeMillis = tdHardPlayFile.getCalendarStartTime().getTimeInMillis();
            long stopTimeMillis = tdHardPlayFile.getCalendarStopTime().getTimeInMillis();
            TimeLineFileBean timeLineFileBean = new TimeLineFileBean();
            timeLineFileBean.setStartTime(startTimeMillis);
            timeLineFileBean.setStartFormat(tdHardPlayFile.getStrStartTime());
            timeLineFileBean.setEndTime(stopTimeMillis);
            timeLineFileBean.setEndFormat(tdHardPlayFile.getStrStopTime());

            int recordType = tdHardPlayFile.getRecordType();
            timeLineFileBean.setRecordType(recordType);
            // The snapshot path comes from the presenter, using the file's start string and the
            // timeline's current date.
            String imgPath =
                    presenter.getImageNamePath(tdHardPlayFile.getStrStartTime(), getCurrentCalendar());
            timeLineFileBean.setSnapshotUrl(imgPath);
            // Record type 2 and type 0 each have a colour; any other type uses background_3 when
            // its alarm sub-type is non-zero, and background_1 otherwise.
            if (recordType == 2) {
                timeLineFileBean.bgColor = getResources().getColor(R.color.time_shift_view_background_2);
            } else if (recordType == 0) {
                timeLineFileBean.bgColor = getResources().getColor(R.color.time_shift_view_background_0);
            } else {
                if (tdHardPlayFile.getAlarmSubType() != 0) {
                    timeLineFileBean.bgColor = getResources().getColor(R.color.time_shift_view_background_3);
                } else {
                    timeLineFileBean.bgColor = getResources().getColor(R.color.time_shift_view_background_1);
                }
            }

            lineFileBeans.add(timeLineFileBean);
        }
        // Sorted by end time, descending. Example: files ending 10:00, 12:00 and 11:00 come out as
        // 12:00, 11:00, 10:00.
        Collections.sort(lineFileBeans, new Comparator<TimeLineFileBean>() {
            @Override
            public int compare(TimeLineFileBean o1, TimeLineFileBean o2) {
                return Long.compare(o2.getEndTime(), o1.getEndTime());
            }
        });
        return lineFileBeans;
    }

    @Override
    public void setPlayState(VideoSufaceView view, int playState, String errorString) {
        // The panel always shows the new state; the menus change only when the panel is the
        // selected one.
        mVideoScreen.setPlayStatus(view, playState, errorString);
        VideoSufaceView curSurView = getCurSelectedImageView();
        // Panels are compared by view id, not by reference.
        if (null != curSurView && null != view && curSurView.getId() == view.getId()) {
            // Play state 2 enables all menus; any other state disables them.
            if (playState == 2) {
                setMenuBtnState(true);
            } else {
                setMenuBtnState(false);
            }
        }
    }

    @Override
    public int getPlayState(VideoSufaceView view) {
        // A null view reports -1 without asking the video screen.
        if (view == null) {
            return -1;
        }
        return mVideoScreen.getPlayStatus(view);
    }


    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showPlayBtn() {
        mPbmMidMenu.setPlayPauseBtnState(false);
        mPbmHorRightMenu.setPlayPauseBtnState(false);
    }

    @Override
    public void showPlayPausBtn() {
        mPbmMidMenu.setPlayPauseBtnState(true);
        mPbmHorRightMenu.setPlayPauseBtnState(true);
    }

    @Override
    public void updatePlayTime(Calendar calendar) {
        if (null != playBackTimeLineView) {
            playBackTimeLineView.updateTime(calendar);
        }
    }

    @Override
    public void showCatchPictureView(String fullPath, String imageName, String fileStartTime, String fileEndTime) {
        // A new capture preview replaces the previous one at once.
        if (captureView != null) {
            captureView.dismiss();
        }
        // Portrait (width smaller than height) sizes the preview from screen width: a third wide
        // and a quarter plus 10 dp high. Example: width 1080 gives 360 × (270 + 10 dp).
        if (com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) < com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext())) {
            captureView = new ShowCapturePopupWindow(getContext(), com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) / 3, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10), fullPath,imageName, fileStartTime, fileEndTime);
            captureView.showCaptureView(fullPath,com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), DensityUtil.dip2px(getContext(), 50) + com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
        } else {
            // Landscape sizes the preview from screen height instead, with a third for width and a
            // quarter plus 10 dp for height.
            captureView = new ShowCapturePopupWindow(getContext(), com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 3, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10), fullPath, imageName,fileStartTime, fileEndTime);
            int maxL = com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            if (LanguageUtil.isNeedTurn(getContext())) {
                maxL = com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            captureView.showCaptureView(fullPath,maxL, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        // Tapping the preview calls onClickToShowImageView.
        captureView.setDelegate(this);
        // The timer closes whichever preview is in captureView three seconds later, on the main
        // thread; if a newer preview replaced it by then, the newer one closes.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()) //操作UI主要在UI线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        if (captureView != null) {
                            captureView.dismiss();
                        }
                    }
                });
    }

    @Override
    public void showRecordPictureView(String imagePath, RecodeFile recodeFile) {
        // A null record file is logged and no preview appears.
        if (null == recodeFile) {
            BCLLog.e("recodeFile == null");
            return;
        }
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }
        // Same portrait and landscape placement as the capture preview, sized from width in
        // portrait and from height in landscape.
        if (com.mobile.commonlibrary.common.utils
                .ScreenUtils.getScreenWidth(getContext()) <
            com.mobile.commonlibrary.common.utils
                .ScreenUtils.getScreenHeight(getContext())) {
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(),
                    com.mobile.commonlibrary.common.utils
                            .ScreenUtils.getScreenWidth(getContext()) / 3,
                    com.mobile.commonlibrary.common.utils.
                            ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(imagePath,
                    com.mobile.commonlibrary.common.utils.
                            ScreenUtils.getScreenWidth(getContext()) -
                    DensityUtil.dip2px(getContext(), 50),
                    DensityUtil.dip2px(getContext(), 50) +
                    com.mobile.commonlibrary.common.utils
                            .ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + com.mobile.commonlibrary.common.utils
                            .ScreenUtils.getStatusHeight(getContext()) * 2);
        } else {
            // In landscape the height adds 10 dp twice, so this preview is 10 dp taller than the
            // capture one.
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), com.mobile.commonlibrary.common.utils
                    .ScreenUtils.getScreenHeight(getContext()) / 3,
                    com.mobile.commonlibrary.common.utils
                            .ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10) + SizeUtils.dp2px(10), recodeFile);
            int currentY = com.mobile.commonlibrary.common.utils
                    .ScreenUtils.getScreenWidth(getContext()) -
                    DensityUtil.dip2px(getContext(), 70);
            if (LanguageUtil.isNeedTurn(getContext())) {
                currentY = com.mobile.commonlibrary.common.utils.
                        ScreenUtils.getScreenWidth(getContext()) -
                        com.mobile.commonlibrary.common.utils
                                .ScreenUtils.getScreenWidth(getContext()) -
                        DensityUtil.dip2px(getContext(), 70) -
                        com.mobile.commonlibrary.common.utils
                                .ScreenUtils.getScreenHeight(getContext()) / 3;
            }
            recordCaptureView.showCaptureView(imagePath, currentY, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        // Tapping this preview calls onClickToShowRecord.
        recordCaptureView.setDelegate(this);
        // Same three-second auto-close as the capture preview, acting on whatever
        // recordCaptureView holds then.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()) //操作UI主要在UI线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        if (recordCaptureView != null) {
                            recordCaptureView.dismiss();
                        }
                    }
                });

    }

    @Override
    public void catchEffectOnView() {
        // Each capture adds a new flash view; its end callback, onSetAnimationEnd, does nothing
        // here.
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        mConstraintLayout.addView(splashView);
        splashView.showAnimation(0);
    }

    @Override
    public void setVideoPlayState(boolean isPauseToPlay) {
        mPbmMidMenu.setPlayPauseBtnState(isPauseToPlay);
        mPbmHorRightMenu.setPlayPauseBtnState(isPauseToPlay);
    }

    @Override
    public void setCodeRate(VideoSufaceView videoSurView, int streamType) {
        mVideoScreen.setCodeRate(videoSurView, streamType);
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        // Built before the null checks, but only used once dayList is present.
        List<Integer> daysHaveVideo = new ArrayList<>();
        if (recordDaysInfo == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }
        int[] dayList = recordDaysInfo.dayList;
        if (dayList == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }
        // Each index whose value is 1 is passed on. Example: dayList {0,1,0,1} gives [1, 3].
        for (int i = 0; i < dayList.length; i++) {
            if (dayList[i] == 1) {
                daysHaveVideo.add(i);
            }
        }
        // Indexes are handed to the timeline as they are; any mapping to calendar days is up to
        // the timeline.
        if (null != playBackTimeLineView) {
            playBackTimeLineView.setSelectedDayByRecord(daysHaveVideo);
        }
    }

    @Override
    public void rePlayBack(VideoSufaceView selectedImageView) {
        // Used by the retry button on a panel; the work is done by the presenter.
        if (null != presenter) {
            presenter.rePlayBack(selectedImageView);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean isPlaySound) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vm_onClickSoundBtn");
        // The portrait sound button acts on the current panel only.
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), isPlaySound);
    }

    @Override
    public void vm_onClickStreamTypeBtn(int currentStreamType) {
        mob("playback_st_onClickStreamTypeBtn");
        // Opens the portrait stream popup, labelled from the current stream type.
        showStreamTypeView(currentStreamType);
    }



    @Override
    public void vm_onClickFullScreenBtn(boolean isSmallSize) {
        mob("playback_vsChangeToFullScreen");
        // Fixes the orientation to the other one; the sensor listener later releases it once the
        // phone turns to a new bucket.
        if (!mIsLANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Fish-eye popups are closed because they belong to the old orientation.
        hideFishEyeView();
    }

    @Override
    public void vm_onClickSplitBtn(int type) {
        mob("playback_vsChangeScreens");
        // The split button does not pick a screen count; it passes a null panel to
        // presenter.doubleClickPanel.
        if (null != presenter) {
            presenter.doubleClickPanel(null);
        }
    }

    @Override
    public int getScreenCount() {
        // 0 when the video screen is missing.
        if (null == mVideoScreen) {
            return 0;
        }
        return mVideoScreen.getScreenNum();
    }

    @Override
    public void mm_onClickCatchPictureBtn() {
        mob("playback_mm_onClickCatchPicBtn");
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // The presenter then calls back through showGetPicturePermissionDialog or the capture
        // views.
        presenter.catchPicture(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickRecordBtn() {
        mob("playback_mm_onClickRecordBtn");
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Same presenter entry point as the landscape record button.
        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickPlayPauseBtn() {
        mob("playback_mm_onClickPlayPauseBtn");
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Same presenter entry point as the landscape play/pause button.
        presenter.playOrPause(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickVideoFrontBtn() {
        mob("playback_mm_onClickVideoFrontBtn");
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Same presenter entry point as the landscape forward button.
        presenter.videoFront(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickStepBtn() {
        mob("playback_mm_onClickStepBtn");
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // Same presenter entry point as the landscape step button.
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickTimeZoneBtn() {
        mob("playback_mm_onClickTimeZoneBtn");
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // Time-zone settings need the host; without one, nothing happens.
        Host host = presenter.getCurSelectedHost();
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }

        // P2PPRO hosts open one time-zone settings route, all others open another; both get the
        // host id.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        } else {
            ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity").withString("hostId", mHostId).navigation();
        }
        // Playback pauses when the settings page opens.
        presenter.onPause(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void mm_onClickFishEyeBtn() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // false marks a request from the portrait menu; htm_onClickFishEyeBtn passes true.
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void mm_onClickChannelListBtn() {
        // Created once with the current bean list; later lists arrive through setChannelList.
        if (mPbmVerChannelView == null) {
            mPbmVerChannelView = new PBMVerChannelListView(this, mChannelBeanList);
            mPbmVerChannelView.setBaseCWChannelManagerDelegate(this);
            mPbmVerChannelView.setPopupGravity(Gravity.BOTTOM);
        }

        // Height is recalculated on every open: timeline plus mid menu when the timeline exists,
        // else screen height minus video and portrait menu.
        mPbmVerChannelView.setHeight(null != playBackTimeLineView ? playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight() : ScreenUtils.getScreenHeight() - videoGroup.getHeight() - mPbmVerMenu.getHeight());
        mPbmVerChannelView.showPopupWindow();
    }

    @Override
    public void mm_onClickDownloadBtn() {
        mob("playback_onClickDownloadBtn");
        if (null != presenter) {
            // Download acts on the current panel.
            presenter.onClickDownCloud(mVideoScreen.getCurSurfaceView());
        }

    }

    @Override
    public void mm_onClickModeChangeBtn() {
        // Switching playback style is confirmed in a dialog first.
        showModeChangeDialog();
    }

    private void showModeChangeDialog() {
        // Any old dialog is closed and dropped first, so a new dialog is always built below.
        dismissModeChangeDialog();

        if (null == changeModeDialog) {
            changeModeDialog = new AssAlertDialog(PBMNewPlaybackActivity.this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    mob("playback_switchMode", "change to standard");
                    // Confirming saves the standard style, tears down this playback and opens the
                    // standard playback route.
                    CWLocalConfigUtil.setPlayBackStyle(PBMNewPlaybackActivity.this, false);
                    clearTimeLineView();
                    presenter.onClickBack();
                    // Uses the currently selected channel's number; falls back to the intent's
                    // channel if there is none.
                    int currentPosition = channelNumber;
                    if (null != presenter) {
                        Channel channel = presenter.getCurSelectedChannel();
                        if (null != channel) {
                            currentPosition = channel.getiNum();
                        }
                    }
                    ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity").withString("hostId", mHostId).withInt("channelNumber", currentPosition)
                            .withSerializable("groupChannel", groupChannel).withSerializable("groupInfo", groupInfo).navigation(context);
                    // No transition animation, so the swap between the two playback pages looks
                    // seamless.
                    overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_NO_ANIM);
                    finish();
                    BCLLog.a("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" + mHostId + " channelNumber:" + channelNumber);
                }

                @Override
                public void onCancel() {
                    // Cancel only closes the dialog; the reference stays until
                    // dismissModeChangeDialog.
                    changeModeDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.pbm_change_standard_worn));
        }
        changeModeDialog.show();
    }

    private void dismissModeChangeDialog() {
        if (null != changeModeDialog) {
            changeModeDialog.dismiss();
            changeModeDialog = null;
        }
    }

    @Override
    public void st_onClickStreamTypeBtn(int streamType) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_st_onClickStreamTypeBtn", BCLStringUtils.format("Cut code stream：%d", streamType));
        // The new stream type is applied to the current panel, then both popups close.
        presenter.setStreamType(mVideoScreen.getCurSurfaceView(), streamType);
        removeStreamTypeView();
    }

    /**
     * 时间轴改变时触发
     */
    public void onMoveTimeShaftChangeUp(Calendar calendar, boolean isClickOrSubmit) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // A fresh copy is passed to the presenter, so later edits to the caller's calendar cannot
        // change the request.
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(calendar.getTimeInMillis());
        // The zone is copied only when the source has one; otherwise the copy keeps the default
        // zone.
        if (null != calendar.getTimeZone()) {
            selectCalendar.setTimeZone(calendar.getTimeZone());
        }
        mob("playback_ts_onMoveChange");
        BCLLog.d("tyd---onMoveTimeShaftChangeUp:" + TimeUtils.millis2String(selectCalendar.getTimeInMillis()));
        // isClickOrSubmit is true for day steps and date picks, false for drag ends and seek-bar
        // releases.
        presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), selectCalendar, isClickOrSubmit);
    }

    /**
     * 时间轴移动
     */
    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        if (null == calendar) {
            BCLLog.e("calendar == null");
            return;
        }
        // Same zone check as touchMoveLine, but redraws through updatePlayTime; both share
        // currentTimeZone, so a zone applied by one is not applied again by the other.
        Calendar selectC = Calendar.getInstance();
        selectC.setTimeInMillis(calendar.getTimeInMillis());
        selectC.setTimeZone(calendar.getTimeZone());
        TimeZoneDayLightBean timezomeBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, selectC, true);
        if (null != timezomeBean) {
            String timeZone = timezomeBean.getTimeZone();
            // Nothing is redrawn while the zone id stays the same.
            if (!timeZone.equals(currentTimeZone)) {
                TimeZone timeZonewime = TimeZone.getTimeZone(timeZone);
                currentTimeZone = timeZone;
                //防止渗透时区
                calendar.setTimeZone(timeZonewime);

                updatePlayTime(calendar);
            }
        }
    }


    @Override
    public void destoryCalendar() {
        // Only drops the reference; the calendar is not dismissed here.
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow = null;
        }
    }

    /**
     * 截图
     */
    @Override
    public void hrm_onClickCatchPictureBtn() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickCatchPicBtn");
        // Same capture path as the mid-menu button.
        presenter.catchPicture(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void hrm_onClickPlayPauseBtn() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickPlayPauseBtn");
        // Same path as the mid-menu play/pause.
        presenter.playOrPause(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void hrm_onClickRecordBtn() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickRecordBtn");
        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void hrm_onClickPlayBackBtn() {
        // Opens the landscape timeline: menus are hidden, the flag is set, and the blank left area
        // becomes visible, which keeps hideHorMenus from bringing the menus back.
        rlHorBottom.setVisibility(View.GONE);
        mPbmHorRightMenu.setVisibility(View.GONE);
        mPbmHorTopMenu.setVisibility(View.GONE);
        mHorMenuIsHidden = true;
        timeLineleftEmptyView.setVisibility(View.VISIBLE);
        // The panel stays invisible while the enter animation runs and becomes visible when it
        // ends.
        playBackTimeLineView.setVisibility(View.INVISIBLE);
        playBackTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.pbm_hor_time_line_bg));
        // Brought to the front so it draws above the video and menus.
        playBackTimeLineView.bringToFront();
        Animation enterAnim = AnimationUtils.loadAnimation(PBMNewPlaybackActivity.this, R.anim.pm_right_enter_anim);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playBackTimeLineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        playBackTimeLineView.startAnimation(enterAnim);
        // A new popup delegate is set on every open: the timeline can ask to open again, or to
        // close without restoring the menus.
        playBackTimeLineView.setPopupDelegate(new PlayBackTimeLineView.PlayBackPopupDelegate() {
            @Override
            public void showTimeLinePopup() {
                hrm_onClickPlayBackBtn();
            }

            @Override
            public void dismissTimeLinePopup() {
                hideHorTimeLineView(false);
            }
        });

    }

    /**
     * 通道事件
     */
    @Override
    public void htm_onClickChannelListBtn() {
        mob("playback_htm_onClickChanelListBtn");
        // Shows the landscape channel popup.
        showHorChannelListView();
    }

    /**
     * 显示通道选择列表
     */
    private void showHorChannelListView() {
        // Created once: 230 dp wide and full height, on the end side; outside touches close it.
        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new PBMHorRouteView(this, SizeUtils.dp2px(230), com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(this), mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setPopupGravity(Gravity.END);
        }
        // Shown through runOnUiThread so the call works from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbmHorRouteView.showPopupWindow();
            }
        });

    }

    /**
     * 点击码流按钮事件
     */
    @Override
    public void htm_onClickStreamTypeBtn() {
        mob("playback_htm_onClickStreamTypeBtn");
        // The menus hide while the stream popup is open; the popup's dismiss listener brings them
        // back.
        hideHorMenus(true);
        showHorStreamView();
    }

    /**
     * @Decription: 显示水平码流类型选择窗口
     */
    private void showHorStreamView() {
        //创建码流类型选择窗口对象
        if (mPBMHorStreamTypeView == null) {
            // Created once: 100 dp wide, full screen height, in landscape style (true).
            mPBMHorStreamTypeView = new PBMStreamTypeView(this, SizeUtils.dp2px(100), com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(this), true);
            mPBMHorStreamTypeView = new PBMStreamTypeView(this, SizeUtils.dp2px(100), com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(this), true);
            mPBMHorStreamTypeView.setRPMStreamTypeDelegate(this);

            // Any dismissal, by selection or by an outside tap, shows the landscape menus again.
            mPBMHorStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHorMenus(false);
                }
            });
        }
        // The highlighted option follows the landscape top menu's button text.
        mPBMHorStreamTypeView.setColorText(mPbmHorTopMenu.getStreamBtnText());
        mPBMHorStreamTypeView.setPopupGravity(Gravity.END);
        mPBMHorStreamTypeView.showPopupWindow();
    }

    /**
     * 声音按钮事件
     *
     * @param isPlaySound 是否播放声音
     */
    @Override
    public void htm_onClickSoundBtn(boolean isPlaySound) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickSoundBtn");
        // Same sound path as the portrait button.
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), isPlaySound);
    }

    /**
     * 快进按钮事件
     */
    @Override
    public void htm_onClickVideoFrontBtn() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoFrontBtn");
        // Same presenter call as the mid-menu forward button.
        presenter.videoFront(mVideoScreen.getCurSurfaceView());//点击快进时将值传递给视频中心
    }

    /**
     * 快退按钮事件
     */
    @Override
    public void htm_onClickVideoBackBtn() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoBackBtn");
        // Only the landscape top menu has a backward button; its enable state comes from
        // setBackwardBtnEnable.
        presenter.videoBack(mVideoScreen.getCurSurfaceView());//点击快退时将值传递给视频中心
    }

    /**
     * 单帧按钮事件
     */
    @Override
    public void htm_onClickStepBtn() {

        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        mob("playback_htm_onClickStepBtn");
        // Same step path as the mid menu.
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 返回
     */
    @Override
    public void htm_onClickBack() {
        // Landscape back returns to portrait rather than leaving; the sensor listener may release
        // the orientation later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Direction 1 is also what onConfigurationChanged passes the video screen for portrait.
        mVideoScreen.fullScreenWithDrrection(1, PBMNewPlaybackActivity.this);
    }

    /**
     * 分屏切换事件
     */
    @Override
    public void hm_onClickSplitBtn(int type) {
        mob("playback_hrm_vsChangeScreens");
        if (null != presenter) {
            // Same null-panel call as the portrait split button.
            presenter.doubleClickPanel(null);
        }
    }

    @Override
    public void htm_onClickFishEyeBtn() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // true marks a request from the landscape menu.
        presenter.onClickFishEyeBtn(true);
    }

    @Override
    public void syncPlaySwipeStatus(boolean select) {
        // Same presenter call as the timeline's sync switch.
        if (null != presenter) {
            presenter.setSyncPlayStatus(select);
        }
    }

    @Override
    public void cm_cellDidSelected(int index) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        // Channel picks from either popup or the timeline row end here.
        presenter.cellDidSelected(index);
    }

    @Override
    public void cm_cellPlayBackClicked(String hostId, int channelNumber) {

    }

    @Override
    public void cm_cellMoveSelected(int posOld) {
        // Forwarded only when a presenter exists.
        if (null != presenter) {
            presenter.cm_cellMoveSelected(posOld);
        }
    }

    @Override
    public void cm_startDidModed(int posOld) {

    }

    @Override
    public void cm_cellDidModed(int posOld, int posNew) {
        mob("realplay_cm_cellDidMoved");
        if (null != presenter) {
            // Reordering is reported with its old and new positions.
            presenter.cellDidMovedFromIndex(posOld, posNew);
        }
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> channelViewList) {
        // Only the portrait popup takes reordered lists here.
        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.setChannelList(channelViewList);
        }
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> channelViewList) {

    }

    @Override
    public void cm_cellUpdateBtnClicked(int index) {

    }

    @Override
    public void cm_cellConfigBtnClicked(int index, String caption) {

    }

    @Override
    public void cm_cellAddFavoriteClicked(String dvrNum, int iChannelNum, String hostName) {

    }

    @Override
    public void cm_onClickCloseRoute() {
        // Closes the portrait popup if it is showing.
        if (null != mPbmVerChannelView && mPbmVerChannelView.isShowing()) {
            mPbmVerChannelView.dismiss();
        }
    }

    @Override
    public void cm_onClickCloudStorage(ChannelBean channelBean) {
        // A null bean is logged and ignored.
        if (null == channelBean) {
            BCLLog.e("bean == null");
            return;
        }
        // Playback pauses before the cloud-storage page opens.
        if (null != presenter) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }

        String channelId = channelBean.getStrId();
        int channelNum = channelBean.getiNum();
        Host curHost = TDDataSDK.getInstance().getHostById(channelBean.getHostId());
        // For a binocular single-pay device the channel id becomes the host id followed by "0",
        // and the channel number becomes 1, as the code builds them.
        if (PayCloudUtils.isBinocularSinglePayDevice(curHost)) {
            channelId = channelBean.getHostId() + "0";
            channelNum = 1;
        }
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").withString("hostId", channelBean.getHostId()).withString("channelId", channelId).withInt("deviceType", channelBean.getDeviceType()).withInt("channelNum", channelNum).navigation(this);
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView oldPanel, VideoSufaceView newPanel) {
        // In landscape a panel selection toggles the menus and closes any open calendar.
        if (mIsLANDSCAPE) {
            hideHorMenus(!mHorMenuIsHidden);
            if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
                mCalendarHorWindow.dismiss();
            }
        }

        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // The presenter switches panels first, so the selected channel read next is the new one.
        presenter.selectedPanelChanged(oldPanel, newPanel);
        Channel curSelectedChannel = presenter.getCurSelectedChannel();

        // The timeline highlights the selected channel by its own index.
        if (null != curSelectedChannel) {
            int actualPosition = curSelectedChannel.getIndex();
            playBackTimeLineView.updateSelectChannel(actualPosition);
        }

    }

    @Override
    public void vs_screenDidSlip(int slipDirection, List<VideoSufaceView> oldSelectedImageViews, List<VideoSufaceView> newSelectImageViews) {

        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vsScreenDidSlip");
        // Swipe direction and both panel lists go to the presenter unchanged.
        presenter.screenDidSlip(slipDirection, oldSelectedImageViews, newSelectImageViews);
    }

    @Override
    public void vs_screenDidSelected(int slipDirection, List<VideoSufaceView> oldSelectedImageViews, List<VideoSufaceView> newSelectImageViews) {
    }

    @Override
    public void vs_3DSquareLocation(int direction, LocationPoint[] mLocationPoint) {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView oldPanel, VideoSufaceView newPanel) {

    }


    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSurView) {
        mob("playback_vsOnClickRetryBtn");
        // Retry goes through rePlayBack, the same path the presenter uses.
        rePlayBack(videoSurView);
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView surfaceView) {
        mob("realplay_decrypt");
        // The panel is kept in a field because the single dialog instance reads it when confirmed,
        // so it always decrypts the latest panel.
        decrpySurfaceView = surfaceView;
        // Built once; cancel does nothing.
        if (null == decrpyAlertDialog) {
            decrpyAlertDialog = new DecrpyAlertDialog(this, new DecrpyAlertDialog.DialogListener() {
                @Override
                public void onOk(String inputResult) {
                    if (null == presenter) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.videoDecrypt(inputResult, decrpySurfaceView);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        decrpyAlertDialog.show();

    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel panel) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Double-tapping a panel does nothing when the page was opened for a group channel.
        if (null != groupChannel) {
            return;
        }
        presenter.doubleClickPanel(panel);
    }

    @Override
    public void vs_onDoubleTap() {
        // In fish-eye mode a double tap goes to the fish-eye renderer.
        if (null != presenter && presenter.isPlayFishEey()) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSurView) {

    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSurView) {

    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSurView) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSurView) {

    }

    @Override
    public void onClickToShowImageView(String filePath, String title, String createDate, String createTime) {
        mob("playback_onClickPreviewPic");

        // Builds a one-item list for the album page: file type 1, the image path, title, date and
        // time.
        ArrayList<RecodeFile> recodeFilesLisr = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();

        recodeFile.setStrImage(filePath);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(title);
        recodeFile.setStrStartDate(createDate);
        recodeFile.setStrStartTime(createTime);

        recodeFilesLisr.add(recodeFile);
        // Playback pauses before the album page opens.
        if (null != presenter) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }

        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity").withBoolean("isFromCatch", true).withSerializable("RecordFiles", recodeFilesLisr).withInt("index", 0).withInt("tag", 0).navigation();
    }

    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {

        ArrayList<RecodeFile> recodeFilesLisr = new ArrayList<>();
        // The tapped recording is sent to the same album route as a one-item list.
        recodeFilesLisr.add(recodeFile);

        if (null != presenter) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }

        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity").withBoolean("isFromCatch", true).withSerializable("RecordFiles", recodeFilesLisr).withInt("index", 0).withInt("tag", 0).navigation();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While a permission request is running, the landscape route popup stays open; otherwise
        // any pause closes it.
        if (!isRunPermission) {
            if (mPbmHorRouteView != null) {
                mPbmHorRouteView.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // The sensor listener is synced again in case auto-rotate changed while the activity was
        // in the background.
        checkSystemDetectOrientation();
        presenter.onResume(mVideoScreen.getCurSurfaceView());
        // The app-leave receiver is registered on each resume, but registerLifecycler returns
        // early when one already exists.
        registerLifecycler();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void showNoWifiDialog() {
        // Built once and reused; OK pauses playback and opens system Wi-Fi settings, cancel leaves
        // the page.
        if (null == dialog) {
            dialog = new AssAlertDialog(PBMNewPlaybackActivity.this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    if (presenter != null) {
                        presenter.onPause(mVideoScreen.getCurSurfaceView());
                    }
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    onClickBack();
                }
            }, BCLStringUtils.getString(R.string.pbm_rm_public_hint), BCLStringUtils.getString(R.string.pbm_wifi_whether_to_open_wifi), BCLStringUtils.getString(R.string.pbm_rm_public_cancel), BCLStringUtils.getString(R.string.pbm_rm_public_sure));
        }
        dialog.show();
    }

    @Override
    public void onSetAnimationEnd(int direction) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        // Only capability events for this device are handled, and only when a presenter exists.
        if (null != mHostId && mHostId.equals(event.deviceId)) {
            if (null != presenter) {
                // The sticky copy is removed so it is handled once; a null result means it was
                // already removed, and nothing is refreshed.
                GetSystemCapabilityEvent stickyEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
                if (stickyEvent != null) {
                    BCLLog.d("onGetSubDeviceFinishEvent");
                    presenter.setSpliteMenuState();
                    presenter.refreshDownloadBtnVisible();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage event) {
        if (null == event) {
            return;
        }
        String deviceSn = event.getDeviceSn();
        int state = event.getState();
        // Work-state messages for other devices are ignored.
        if (!TextUtils.equals(deviceSn, mHostId)) {
            return;
        }
        // State 2 shows a dialog built from the shut-down string (OK leaves the page, cancel
        // closes it); state 0 asks the presenter to fetch the device abilities again; other states
        // do nothing.
        if (state == 2) {
            // The dialog is built once and shown again on later state-2 messages.
            if (null == turnOffDialog) {
                turnOffDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        onClickBack();
                    }

                    @Override
                    public void onCancel() {
                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }
            turnOffDialog.show();
        } else if (state == 0) {
            if (null != presenter) {
                presenter.deviceWakeupReGetAbility(deviceSn);
            }
        }

    }

    @Override
    public void showLocationDialog() {
        // The right button asks for coarse location, fine location and camera permissions; the
        // left button leaves the page.
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.pbm_new_smart_select_wifi_permission_info));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(18);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                String[] perss = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(getActivity(), perss, GET_WIFI_PERMISSION);
            }
        });

        dialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                onClickBack();
            }
        });
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * @Decription: 显示云存储或隐藏云存储按钮
     */
    @Override
    public void showCloudPlayBackView(boolean isShowCloudText, int storageType) {
        if (null != playBackTimeLineView) {
            playBackTimeLineView.topViewSetSupportCloud(isShowCloudText);
            playBackTimeLineView.topViewSetStorageType(storageType);

        }
    }

    @Override
    public int getNetworkSpeed() {
        // Integer.MAX_VALUE when there is no video screen.
        return mVideoScreen != null ? mVideoScreen.getNetworkSpeed() : Integer.MAX_VALUE;
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return mVideoScreen.getCurSurfaceViews();
    }

    @Override
    public double getPage() {
        return mVideoScreen.getPage();
    }

    @Override
    public void setScreenNum(int num) {
        // Both split buttons follow the new screen count.
        mVideoScreen.setScreeNum(num);
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(num);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnState(num);
        }
    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int startIndex, int num, boolean isSelect) {
        // Group-index updates go to both popups and the timeline, each only if it exists.
        if (mPbmVerChannelView != null) {
            mPbmVerChannelView.updateSelectedStateWithGroupIndex(startIndex, num, isSelect);
        }

        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(startIndex, num, isSelect);
        }

        if (null != playBackTimeLineView) {
            playBackTimeLineView.updateChannelSelectedStateWithGroupIndex(startIndex, num, isSelect);
        }
    }

    @Override
    public void showTimeLineDefault() {
        // Forwarded to the timeline's default view.
        playBackTimeLineView.showTimeLineDefault();
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int index, int channelNumber, boolean isPlay) {
        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.updatePlayStateWithGroupIndex(index, channelNumber, isPlay);
        }
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(index, channelNumber, isPlay);
        }
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int index) {
        // The video panel takes the index within the page, while the timeline takes a global
        // index: page × screens per page + index. Example: page 2, 4 screens and index 1 give 9.
        mVideoScreen.setCurrentChannelVideoPanel(index);
        if (null != playBackTimeLineView) {
            index = mVideoScreen.getCurPage() * mVideoScreen.getScreenNum() + index;
            playBackTimeLineView.updateSelectChannel(index);
        }
    }

    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        // Both stream buttons get the same enable state.
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setStreamTypeBtnEnable(enable);
        }

        if (null != mPbmHorTopMenu) {
            mPbmHorTopMenu.setStreamTypeBtnEnable(enable);
        }
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index) {
        return mVideoScreen.getCurSurfaceViews(index);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView videoSurView, String hostName) {
        mVideoScreen.setHostChannelCaption(videoSurView, hostName);
    }

    @Override
    public void setSpliteBtnState(boolean isCanSplit) {
        // Split buttons are shown or hidden, not just disabled.
        mPbmVerMenu.setSplitBtnBtnVisible(isCanSplit);
        mPbmHorTopMenu.setSplitBtnVisible(isCanSplit);
    }

    @Override
    public void setDownloadBtnVisible(boolean visible) {
        if (null != mPbmMidMenu) {
            // Forwarded to the mid menu's download control.
            mPbmMidMenu.updateDownloadtView(visible);
        }
    }

    @Override
    public void setChannelPlayType(int storageType) {
        if (null != playBackTimeLineView) {
            // The record-type filter support depends on storage type, so it is checked again after
            // the change.
            playBackTimeLineView.topViewSetStorageType(storageType);
            initRecordTypeVisible();
        }
    }

    @Override
    public void updateTimeZoneView(boolean visible) {
        // Forwarded to the mid menu's time-zone control.
        if (null != mPbmMidMenu) {
            mPbmMidMenu.updateTimeZoneView(visible);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled. It needs at least two results with both of the
        // first two granted before the presenter's connectAPWIFI runs.
        if (requestCode == GET_WIFI_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults != null && grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                if (grantResults != null && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (null == presenter) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.connectAPWIFI();
                }
            }
        }
    }

    private void mob(String type) {
        // Statistics event without a label.
        StatisticManager.getInstance().onEvent(this, type);
    }

    private void mob(String type, String lable) {
        StatisticManager.getInstance().onEvent(getContext(), type, lable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage msg) {
        // Player errors go straight to the presenter.
        if (null != presenter) {
            presenter.onVideoPlayError(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage msg) {
        // A stop-play message pauses the current panel.
        if (null != presenter) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
    }

    @Override
    public void sv_onClickSplitBtn(int screenNum) {
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(screenNum);
        }
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(screenNum);
        }
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // The portrait split button is updated before the presenter changes the screen count.
        presenter.onClickSplitBtn(screenNum);
    }

    @Override
    public void setIsSupportFishEye(boolean isSupportFishEye) {
        // Returns early when either menu is missing, so the two menus never disagree.
        if (null == mPbmMidMenu || null == mPbmHorTopMenu) {
            return;
        }
        boolean isSupport = isSupportFishEye;
        // The button shows only when the device supports fish-eye and the app config enables
        // fish-eye mode.
        if (isSupport) {
            isSupport = isAppSupportFishEyeMode();
        }
        mPbmMidMenu.setFishEyeVisibility(isSupport);
        mPbmHorTopMenu.setFishEyeVisibility(isSupport);
    }

    /**
     * 是否支持鱼眼功能
     */
    public boolean isAppSupportFishEyeMode() {
        // Fish-eye mode is on only when the app config reports status 1; missing config or any
        // other value means off.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (null != appConfigInfo) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (null != functionStatus) {
                int statusFishEyeMode = functionStatus.getSupportFishEyeMode();
                if (statusFishEyeMode == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showVarFishEyeView() {
        mob("playback_onClickFishEye");
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        // Both views must exist, because their heights size the portrait popup.
        if (null == playBackTimeLineView || null == mPbmMidMenu) {
            BCLLog.e("playBackTimeLineView == null || mPbmMidMenu == null");
            return;
        }
        // The popup covers the timeline and mid menu area: full screen width, at the bottom.
        int mTotalH = playBackTimeLineView.getHeight() + mPbmMidMenu.getHeight();
        if (null == mRpmVarFishEyeView) {
            mRpmVarFishEyeView = new PMHorFishEyeView(this, ScreenUtils.getScreenWidth(), mTotalH, false);
            mRpmVarFishEyeView.setViewDelegate(this);
            mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
            // Outside taps do not close the portrait popup.
            mRpmVarFishEyeView.setOutSideDismiss(false);
            mRpmVarFishEyeView.setOutSideTouchable(true);
        }
        // Host and channel info is refreshed on every open, so the popup reflects the current
        // selection.
        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmVarFishEyeView.setCurSelectedInfo(curSelectedHost, curSelectedChannel);
        mRpmVarFishEyeView.setPlaceInfo();
        mRpmVarFishEyeView.showPopupWindow();

        // The seek bar hides while the fish-eye popup is up.
        dismissPlaySeekBar();
    }

    @Override
    public void showHorFishEyeView() {
        mob("playback_onClickFishEye");
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }

        if (null == mRpmHorFishEyeView) {
            // Landscape popup: 250 dp wide, full height, bottom end; outside taps close it.
            mRpmHorFishEyeView = new PMHorFishEyeView(this, SizeUtils.dp2px(250), ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }

        Host curSelectedHost = presenter.getCurSelectedHost();
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(curSelectedHost, curSelectedChannel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();

        // The seek bar hides while the popup is up.
        dismissPlaySeekBar();
    }

    @Override
    public void hideFishEyeView() {
        // Closes whichever fish-eye popup is showing.
        if (null != mRpmHorFishEyeView && mRpmHorFishEyeView.isShowing()) {
            mRpmHorFishEyeView.dismiss();
        }
        if (null != mRpmVarFishEyeView && mRpmVarFishEyeView.isShowing()) {
            mRpmVarFishEyeView.dismiss();
        }
    }

    @Override
    public void setFishEyeWindowStyle(boolean isFishEyeWindow) {
        if (null != mPbmMidMenu) {
            // The mid menu is told whether the selected panel's play state is 1.
            int playState = getPlayState(getCurSelectedImageView());
            mPbmMidMenu.setFishEyeStyleState(isFishEyeWindow, playState == 1);
        }
        if (null != mPbmHorTopMenu) {
            mPbmHorTopMenu.setFishEyeStyleState(isFishEyeWindow);
            // Route buttons hide while the fish-eye window is on.
            mPbmHorTopMenu.setRoutesVisibility(!isFishEyeWindow);
        }
        // Passing the fish-eye flag hides the timeline in fish-eye mode.
        setChannelVisibility(isFishEyeWindow);
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType currentShowType) {
        // The statistics label records the place and show types as numbers.
        mob("playback_changeFishEyePlaceType",
                BCLStringUtils.format("change placeType= %d , showType= %d ", placeType.getType(), currentShowType.getType()));
        if (null != presenter) {
            presenter.changePlaceType(placeType, currentShowType);
        }
    }

    @Override
    public void setNoScroll(boolean noScroll) {
        // The same value is passed for both scroll directions.
        if (null != mVideoScreen) {
            mVideoScreen.setNoScroll(noScroll, noScroll);
        }
    }


    @Override
    public void setSplitBtnBtnEnable(boolean enable) {
        // Returns early unless both menus exist.
        if (null == mPbmVerMenu || null == mPbmHorTopMenu) {
            return;
        }

        mPbmVerMenu.setSplitBtnBtnEnable(enable);
        mPbmHorTopMenu.setSplitBtnBtnEnable(enable);
    }

    public void setChannelVisibility(boolean isFullScreen) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Sets timeline visibility: fish-eye always hides it; otherwise it is hidden when
        // isFullScreen is true.
        boolean playFishEye = presenter.isPlayFishEey();
        // 鱼眼模式下隐藏时间轴
        if (playFishEye) {
            playBackTimeLineView.setVisibility(View.GONE);
        } else {
            playBackTimeLineView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }

    }

    private void checkSystemDetectOrientation() {
        // A missing setting counts as 0, so the sensor listener is turned off.
        int accelerometerRotation = 0;
        try {
            accelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The listener runs only while system auto-rotate is 1.
        setOrientationListenerEnable((accelerometerRotation == 1 ? true : false));
    }

    private void showModeGuide() {
        // The guide shows once: it is skipped if already seen or if the server does not allow the
        // new style.
        boolean supportFromServer = AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
        if (AppUtils.getPlayBackModeGuide(this) || !supportFromServer) {
            return;
        }
        modeGuidePopupView = (PBMPlayBackGuidePopupView) new XPopup.Builder(this)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // The seen flag is saved when the guide appears, not when it closes.
                        AppUtils.setPlayBackModeGuide(PBMNewPlaybackActivity.this.context, true);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PBMPlayBackGuidePopupView(this))
                .show();
    }

    /**
     * 跳转购买云存储
     */
    private void buyCloudStorage() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        // Purchase needs both host and channel; a missing one is logged and nothing opens.
        Host host = presenter.getCurSelectedHost();
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        Channel channel = presenter.getCurSelectedChannel();
        if (null == channel) {
            BCLLog.e("channel == null");
            return;
        }
        String channelId = channel.getStrId();
        int channelNum = channel.getiNum();
        // A binocular host without single pay buys for the whole device (no channel id or number);
        // every other host buys for the selected channel.
        if (TDDataSDK.getInstance().isBinocularDevice(host) && !PayCloudUtils.isBinocularSinglePayDevice(host)) {
            // 双目整机购买，不区分通道
            ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").withString("hostId", host.getStrId()).withInt("deviceType", host.getiDevTypeId()).navigation(this);
        } else {
            ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").withString("hostId", host.getStrId()).withString("channelId", channelId).withInt("deviceType", host.getiDevTypeId()).withInt("channelNum", channelNum).navigation(this);
        }
    }

    /**
     * 跳转存储卡录像配置
     */
    private void sdCardFormat() {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        Host host = presenter.getCurSelectedHost();
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        // Opens the record configuration page for the host, always on channel 1.
        ARouter.getInstance().build("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController").withString("StrProductId", host.getStrId()).withInt("ChannelNum", 1).withSerializable("Host", host).navigation();
    }

    private void registerLifecycler() {
        // Returns early if already registered, so repeated onResume calls register only once.
        if (lifecyclerReceiver != null) {
            return;
        }
        lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // Goes through LocalBroadcastManager, so only senders inside this app reach this receiver,
        // unlike the system receiver from onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, intentFilter);
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView videoSurView) {
        // On Android 13+ with target SDK 33+, READ_MEDIA_IMAGES is checked; otherwise the storage
        // permission group.
        final int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        String[] permission = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdkVersion >= Build.VERSION_CODES.TIRAMISU){
            permission = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
        }else {
            permission = new String[]{PermissionConstants.STORAGE};
        }

        // With permission, capture proceeds only if the SDK reports enough free space; otherwise a
        // toast is shown.
        if (PermissionUtils.isGranted(permission)) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }

            if (null != presenter) {
                presenter.startCaptureWithType(videoSurView);
            }

            return;
        }

        // Without permission, an explanation text is built from the capture-permission string plus
        // the agreement and privacy lines.
        StringBuilder sb = new StringBuilder();
        sb.append(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)));
        sb.append("\n");
        sb.append(BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy));
        sb.append(BCLStringUtils.getString(R.string.cl_tips_content_user_argment));
        sb.append(BCLStringUtils.getString(R.string.cl_tips_content_five));
        sb.append(BCLStringUtils.getString(R.string.cl_tips_content_privacy));

        // The panel is stored in a field because the single dialog instance reads it when
        // confirmed.
        pictureSurfaceView = videoSurView;
        // The dialog is built once with the first text; later calls show the same dialog.
        if (null == pictureAlertDialog) {
            pictureAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Confirming stores the permission choice, then starts the system request.
                    AppUtils.saveStoragePermission(PBMNewPlaybackActivity.this, true);
                    requestPicturePermission(pictureSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                    // tag 1 and tag 2 open the two protocol pages through the same route.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, sb.toString());
        }
        pictureAlertDialog.show();
    }

    private void requestPicturePermission(VideoSufaceView videoSurView) {
        final int targetSdkVersion = getApplicationInfo().targetSdkVersion;//局部变量可以获取targetSdkVersion
        String[] permission;
        // Same version rule as the check above: READ_MEDIA_IMAGES on Android 13+ with target 33+,
        // storage group otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdkVersion >= Build.VERSION_CODES.TIRAMISU){
            permission = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
        }else {
            permission = new String[]{PermissionConstants.STORAGE};
        }

        // Set before the request so onPause leaves the route popup open while the system dialog is
        // up.
        isRunPermission = true;
        // Capture is attempted whether the permission is granted or denied; both paths clear the
        // flag.
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (null != presenter) {
                    presenter.startCaptureWithType(videoSurView);
                }
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                if (null != presenter) {
                    presenter.startCaptureWithType(videoSurView);
                }
                isRunPermission = false;
            }
        }).request();
    }

    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView videoSurView) {
        final int targetSdkVersion = getApplicationInfo().targetSdkVersion;//局部变量可以获取targetSdkVersion
        String[] permission;
        // Recording checks READ_MEDIA_VIDEO on Android 13+ with target 33+, and the storage group
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdkVersion >= Build.VERSION_CODES.TIRAMISU){
            permission = new String[]{android.Manifest.permission.READ_MEDIA_VIDEO};
        }else {
            permission = new String[]{PermissionConstants.STORAGE};
        }

        // Same free-space check as capture before recording starts.
        if (PermissionUtils.isGranted(permission)) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter) {
                presenter.startRecordWithType(videoSurView);
            }
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)));
        sb.append("\n");
        sb.append(BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy));
        sb.append(BCLStringUtils.getString(R.string.cl_tips_content_user_argment));
        sb.append(BCLStringUtils.getString(R.string.cl_tips_content_five));
        sb.append(BCLStringUtils.getString(R.string.cl_tips_content_privacy));

        // Kept in a field so the single dialog instance records on the latest panel.
        recordSurfaceView = videoSurView;
        if (null == recordAlertDialog) {
            recordAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(PBMNewPlaybackActivity.this, true);
                    // Confirming stores the permission choice and starts the request.
                    requestRecordPermission(recordSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, sb.toString());
        }
        recordAlertDialog.show();
    }

    private void requestRecordPermission(VideoSufaceView videoSurView) {
        final int targetSdkVersion = getApplicationInfo().targetSdkVersion;//局部变量可以获取targetSdkVersion
        String[] permission;
        // Same version rule as showGetRecordPermissionDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdkVersion >= Build.VERSION_CODES.TIRAMISU){
            permission = new String[]{android.Manifest.permission.READ_MEDIA_VIDEO};
        }else {
            permission = new String[]{PermissionConstants.STORAGE};
        }

        // Keeps the route popup open during the system dialog.
        isRunPermission = true;
        // Recording is attempted on grant and on denial; the flag is cleared inside the presenter
        // check.
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (null != presenter) {
                    presenter.startRecordWithType(videoSurView);
                    isRunPermission = false;
                }

            }

            @Override
            public void onDenied() {
                if (null != presenter) {
                    presenter.startRecordWithType(videoSurView);
                    isRunPermission = false;
                }
            }
        }).request();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super: landscape rotates to portrait, portrait runs
        // onClickBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLANDSCAPE) {
                htm_onClickBack();
            } else {
                onClickBack();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 横屏抬起手指时延迟隐藏菜单
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger lift in landscape calls presenter.hideHorMenusDelay again, so any touch
        // restarts the wait before the menus hide.
        if (ev.getAction() == MotionEvent.ACTION_UP && mIsLANDSCAPE) {
            if (null == presenter) {
                BCLLog.e("presenter == null");
                return super.dispatchTouchEvent(ev);
            }

            presenter.hideHorMenusDelay();
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 系统锁屏/解锁广播
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Unlock clears isLockScreen, screen-off sets it, and app leave turns the sensor listener
         * off until checkSystemDetectOrientation enables it again on resume.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                isLockScreen = false;
                // 解锁
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                isLockScreen = true;

            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (null != mOrientationEventListener) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }


    /**
     * Enabled only when the device can detect orientation and enable is true; every other case
     * disables it.
     */
    public void setOrientationListenerEnable(boolean enable) {
        if (mOrientationEventListener == null) {
            return;
        }
        if (mOrientationEventListener.canDetectOrientation() && enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Watches the system auto-rotate setting and turns the sensor listener on or off each time it
     * changes.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            checkSystemDetectOrientation();
        }

        public void startObserver() {
            // Only the exact auto-rotate setting URI is watched (notifyForDescendants false).
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * app关闭广播
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        /**
         * Local app-leave receiver: pauses the current panel and closes the landscape route popup.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (null != presenter) {
                    presenter.onPause(mVideoScreen.getCurSurfaceView());
                }
                if (mPbmHorRouteView != null) {
                    mPbmHorRouteView.dismiss();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();

        // Only user drags are handled; presenter-driven progress does not reach the label or the
        // target time.
        if (null != presenter && fromUser) {
            TDHardPlayFile curPlayFile = presenter.getCurPlayFile();
            if (curPlayFile != null) {
                // The label end time is the playing file's stop time.
                String stopTime = TimeUtils.date2String(curPlayFile.getCalendarStopTime().getTime(), "HH:mm:ss");

                // Progress is seconds from the file start. Example: start 10:00:00 and progress 75
                // give 10:01:15 and the label "10:01:15/10:05:00". Multiplying by a long literal
                // keeps the product in long.
                long curTimeMillis = curPlayFile.getCalendarStartTime().getTimeInMillis() + progress * 1000l;
                // The target is stored for onStopTrackingTouch; a touch with no drag leaves the
                // previous value.
                currentCalendar.setTimeInMillis(curTimeMillis);
                String curTime = TimeUtils.millis2String(curTimeMillis, "HH:mm:ss");
                BCLLog.d("tyd--onProgressChanged-startTime:" + curPlayFile.getStrStartTime() + " ,endTime,:" + curPlayFile.getStrStopTime() + ". curTime:" + curTime);
                tvSeekPlayTime.setText(curTime + "/" + stopTime);
            }

        }
    }

    /**
     * True between touch start and touch end; progress updates, time-label updates and menu hiding
     * all check it.
     */
    private boolean isSeekBarTouch;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        // The floating time label is shown only during a drag.
        tvSeekPlayTime.setVisibility(View.VISIBLE);
        isSeekBarTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        tvSeekPlayTime.setVisibility(View.GONE);
        // Seeks with false before the flag clears, so progress updates stay blocked until the seek
        // has been requested.
        onMoveTimeShaftChangeUp(currentCalendar, false);
        isSeekBarTouch = false;
    }

    private void unRegisterLifecycler() {
        // Nothing to unregister if resume never ran.
        if (null == lifecyclerReceiver) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }

        // Unregistered from the same local manager it was registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
    }

    /**
     * 设置视频面板是否拦截触摸事件
     */
    @Override
    public void setPanelInterceptTouch(boolean isIntercept) {

        // No video screen means no panel to configure.
        if (null == mVideoScreen) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        // Scrolling follows interception: when panels take touches, the screen does not scroll.
        setNoScroll(isIntercept);
        mVideoScreen.setPanelInterceptTouch(isIntercept);
    }


    /**
     * Sticky, so a message posted before this activity registered is still delivered on
     * registration; it is not removed here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage message) {
        if (null != presenter) {
            presenter.stopPlayback();
        }
    }
}
