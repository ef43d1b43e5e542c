/*
 * Runs the single-device playback screen, which can play recordings from the device or from the
 * cloud. User input arrives from the portrait menus, the landscape top, right and bottom menus,
 * the channel list, the time shaft and the calendar popups, and is passed to PBMPlaybackPresenter.
 * The presenter pushes state back through the PlaybackView methods, which update both menu sets at
 * once. Startup runs in a fixed order: initPresenter reads the launch extras, initView builds the
 * views, and then a wake and time-zone check runs before presenter.initWithDeviceId. onDestroy
 * sets presenter to null, so every later callback first checks presenter and returns if it is
 * null.
 */
package com.dradatro.playback.view;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.timeshaft.CWTimeShaft;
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
import com.mobile.basesdk.config.Enum.StorageType;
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
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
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
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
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
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.mobile.common.util.LanguageUtil;
import com.dradatro.utils.PBMWakeManager;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * Registered under this router path so other modules can open it by path. It reads the hostId,
 * channelNumber, groupChannel and groupInfo extras, the same keys it passes on when it switches to
 * the newer playback activity.
 */
@Route(path = "/dradatro/playback/view/PlaybackActivity")
public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView, CalendarWindow.Delegate,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMHorBottomMenu.PBMHorBottomMenuDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate,
        CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Root constraint layout of the video area; ratioReset clones its ConstraintSet to change the
     * aspect ratio of the content view, then applies it back.
     */
    private ConstraintLayout videoGroup;
    private PBMVerMenu mPbmVerMenu;
    private PBMMidMenu mPbmMidMenu;
    private LinearLayout mLlChannelView;
    private CWChannelManager mChannelView;
    private RelativeLayout mRlContentTime;
    private RelativeLayout mRlSelectAlarmType;
    private TextView mTvRecordType;
    private CWTimeShaft mTimeShaft;
    private TextView mTvDate;
    private TextView mTvSeconds;
    private VideoScreen mVideoScreen;
    private FrameLayout mConstraintLayout;
    private CalendarWindow mCalendarWindow;
    private CalendarWindow mCalendarHorWindow;

    /**
     * Day last submitted from a calendar, in yyyy-MM-dd form. It starts as today on the device
     * clock and is sent to the presenter as the old day when a new one is submitted.
     */
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
    /**
     * Date string currently shown in the date labels; the calendars use it to preselect a day when
     * they reopen.
     */
    private String mStrDate = "";
    /**
     * Set by ScreenBroadcastReceiver on screen off and cleared on unlock; while set, sensor
     * readings do not change mOrientation.
     */
    private boolean isLockScreen = false;

    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;
    private PBMStreamTypeView mPBMStreamTypeView;  //竖屏码流下拉释放选择界面
    private PBMStreamTypeView mPBMHorStreamTypeView;
    private PBMHorBottomMenu mPbmHorBottomMenu;
    private PBMHorRouteView mPbmHorRouteView;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMHorTopMenu mPbmHorTopMenu;
    public PMHorFishEyeView mRpmHorFishEyeView;//横屏鱼眼选择框
    public PMHorFishEyeView mRpmVarFishEyeView;

    private PBMPlaybackPresenter presenter;
    private boolean mIsLANDSCAPE;   //默认为竖屏
    private List<ChannelBean> mChannelBeanList;
    private ImageView mIvVerBack;
    /**
     * Channel index saved when a drag in the channel list starts; it is selected again once the
     * drop is reported.
     */
    private int moveSelectIndex;

    /**
     * 当前时间戳所在的时区id
     */
    private String currentTimeZone;
    /**
     * Tracks whether the landscape menus are hidden, so a tap on a panel in landscape can toggle
     * them.
     */
    private boolean mHorMenuIsHidden;

    private ScreenBroadcastReceiver screenReceiver;
    private LifecyclerBroadcastReceiver lifecyclerReceiver;

    /**
     * Last snapped sensor angle: 0, 90, 180, 270 or ORIENTATION_UNKNOWN. The listener compares it
     * with the previous value to detect a real change.
     */
    private int mOrientation;
    private OrientationEventListener mOrientationEventListener;
    /**
     * True only while the landscape 16:9 override from ratioReset is applied, so portrait restores
     * the layout only when something was changed.
     */
    private boolean isRatioChanged;
    private String mHostId;
    /**
     * Channel to open. initPresenter turns a missing value (-1) or 0 into 1.
     */
    private int channelNumber;
    private GroupChannel groupChannel;

    /**
     * True while a storage permission request started here is running, so onPause leaves the
     * channel route popup open during the system prompt.
     */
    private boolean isRunPermission;

    private AssAlertDialog turnOffDialog; //设备已关机弹框

    private AssAlertDialog changeModeDialog;
    private GroupInfo groupInfo;

    private RelativeLayout rlChangePlayType;
    private RelativeLayout rlCloudPlay;
    private RelativeLayout rlDevicePlay;
    private ImageView imgCloudPlay;
    private ImageView imgDevicePlay;

    private PermissionGetDialog recordAlertDialog;
    private PermissionGetDialog pictureAlertDialog;
    private DecrpyAlertDialog decrpyAlertDialog;
    private VideoSufaceView decrpySurfaceView;
    private VideoSufaceView pictureSurfaceView;
    private VideoSufaceView recordSurfaceView;
    private RotationObserver rotationObserver;
    private AssAlertDialog dialog;

    private AssSwitchButton syncPlaySwipeView;
    private View syncGroupView;
    /**
     * Request code for the location and camera request made from showLocationDialog;
     * onRequestPermissionsResult matches on it.
     */
    private static final int GET_WIFI_PERMISSION = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is set before the base onCreate so it is already active when the layout
        // first shows; onDestroy clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Registered once per creation and unregistered in onDestroy, so the lock state is tracked
        // for the whole life of the activity.
        registerScreenChange();
    }

    /**
     * 注册锁屏
     */
    private void registerScreenChange() {
        // Reuses an existing receiver instance; onDestroy sets the field back to null after
        // unregistering.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);//解锁
        filter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
        filter.addAction("dranonix.intent.action.ACTION_APP_LEAVE"); //app离开

        // The three-argument registerReceiver overload with the RECEIVER_EXPORTED flag exists only
        // from API 33; earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(screenReceiver, filter, RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(screenReceiver, filter);
        }

    }

    /**
     * 事件监听
     */
    @Override
    protected void addListener() {
        // Both playback-source buttons go to this activity's onClick, which tells them apart by
        // view id.
        rlCloudPlay.setOnClickListener(this);
        rlDevicePlay.setOnClickListener(this);
        // All three landscape menus share menuTouchListener, so any touch on a menu shows the
        // menus again and restarts their auto-hide.
        mPbmHorTopMenu.setOnTouchListener(menuTouchListener);
        mPbmHorBottomMenu.setOnTouchListener(menuTouchListener);
        mPbmHorRightMenu.setOnTouchListener(menuTouchListener);
        //注册订阅者
        EventBus.getDefault().register(this);
        // Converts raw sensor angles into four buckets and, when auto-rotate is on, gives
        // orientation control back to the system after a button has forced landscape or portrait.
        mOrientationEventListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int i) {
                // Ignores readings while the activity is finishing, so no orientation request is
                // made on a closing window.
                if (isFinishing()) {
                    return;
                }
                //保存上次的方向状态
                int lastOrientation = mOrientation;
                // Stores UNKNOWN (a flat device) and returns without requesting a rotation. The
                // next valid reading then differs from it and counts as a change.
                if (i == ORIENTATION_UNKNOWN) {
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }
                // While the screen is locked, readings are ignored and mOrientation keeps its last
                // bucket, so unlocking does not count as a rotation.
                if (isLockScreen) {
                    return;
                }
                // Angles from 351 to 9 snap to 0, and only narrow windows around 90, 180 and 270
                // snap to those values. For example, 95 gives 90, 355 gives 0, and 45 leaves
                // mOrientation unchanged, so tilting between buckets never triggers a rotation.
                if (i <= 350 && i >= 10) {
                    if (i > 80 && i < 100) {
                        mOrientation = 90;
                    } else if (i > 170 && i < 190) {
                        mOrientation = 180;
                    } else if (i > 260 && i < 280) {
                        mOrientation = 270;
                    }
                } else {
                    mOrientation = 0;
                }
                // With system auto-rotate off, the orientation forced by a button is kept. If the
                // setting cannot be read, the exception is logged and the code continues as if
                // auto-rotate were on.
                try {
                    // 判断当前是否开启横竖屏自动切换
                    if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // SCREEN_ORIENTATION_UNSPECIFIED hands orientation back to the sensor after the
                // full-screen or back buttons forced
                // landscape or portrait. It runs only when the snapped bucket changes, not on
                // every sensor tick.
                if (lastOrientation != mOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };

        // Devices without a usable sensor get a disabled listener; checkSystemDetectOrientation
        // may later enable it again through setOrientationListenerEnable.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is paused before super.onDestroy, while the video surface still exists, so
        // playback stops on a live view.
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        super.onDestroy();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }

        // Unregistering and setting the field to null keeps a second onDestroy, or a later
        // registerScreenChange, from unregistering twice.
        if (screenReceiver != null) {
            this.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (rotationObserver != null) {
            rotationObserver.stopObserver();
        }
        // The guide popup is dismissed and its reference dropped only if it is still showing; a
        // popup that is already closed keeps its reference.
        if (modeGuidePopupView != null) {
            if (modeGuidePopupView.isShow()) {
                modeGuidePopupView.dismiss();
                modeGuidePopupView = null;
            }
        }
        dismissModeChangeDialog();
        // The local app-leave receiver registered in onResume is removed here, not in onPause, so
        // it keeps working while the activity is in the background.
        unRegisterLifecycler();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //注销订阅者
        EventBus.getDefault().unregister(this);
        // Clears fisheye placement data held by the shared PMFishEyePlaceUtil instance, so the
        // next playback screen starts without it.
        PMFishEyePlaceUtil.getInstance().clearPlaceInfo();
        // Set to null last. Timer, dialog and SDK callbacks that arrive after destruction find
        // presenter null and return.
        presenter = null;
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initPresenter() {
        // The presenter gets the activity both as its view and as its context.
        presenter = new PBMPlaybackPresenter(this);
        presenter.setContext(this);
        mHostId = getIntent().getStringExtra("hostId");
        channelNumber = getIntent().getIntExtra("channelNumber", -1);
        // When a group channel is passed, its host id and channel number replace the plain hostId
        // and channelNumber extras.
        groupChannel = (GroupChannel) getIntent().getSerializableExtra("groupChannel");
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        if (groupChannel != null) {
            mHostId = groupChannel.getHost_id();
            channelNumber = groupChannel.getChannel_no();
        }
        // Normalises a missing or zero channel to the first channel. For example, an intent
        // without channelNumber gives -1, which becomes 1.
        if (channelNumber == 0 || channelNumber == -1) {
            channelNumber = 1;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_playback;
    }

    /**
     * Formats the time as hour:minute:second, padding minutes and seconds but not hours. For
     * example, 9:05:07 gives "9:05:07" and 14:30:00 gives "14:30:00".
     */
    public static String timeFormatInfo(Calendar c) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(c.get(Calendar.HOUR_OF_DAY));
        sBuffer.append(":");
        int minute = c.get(Calendar.MINUTE);
        if (minute < 10)
            sBuffer.append("0");
        sBuffer.append(minute);
        sBuffer.append(":");
        int second = c.get(Calendar.SECOND);
        if (second < 10)
            sBuffer.append("0");
        sBuffer.append(second);
        return sBuffer.toString();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The views must exist before onConfigurationChanged and setMenuBtnState run, because both
        // use the menus and the video screen without null checks.
        videoGroup = findViewById(R.id.ConstraintLayout);
        initVideoScreen();
        initVerMenu();
        initChannelManager();
        initTimeShaft();
        initMidMenu();
        initHorBottomMenu();
        initHorRightMenu();
        initHorTopMenu();
        // Applies the layout for the starting orientation directly; the system does not send a
        // configuration change for the initial state.
        onConfigurationChanged(getResources().getConfiguration());
        // Menu buttons stay disabled until setPlayState reports play state 2 for the selected
        // panel.
        setMenuBtnState(false);
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // When a wake check is needed, cloud record info is fetched first. Expired info or a fetch
        // error triggers a device wake, and every branch ends in checkIsSupportTimeZone with the
        // cloud-expired flag: true after any wake attempt, false when the info is fresh.
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpired) {
                    if (presenter == null) {
                        return;
                    }
                    if (isExpired) { //需要唤醒
                        // The wake runs whether it succeeds or fails; both callbacks pass
                        // isExpired, which is true in this branch.
                        presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                            @Override
                            public void onSuccess() {
                                if (presenter == null) {
                                    return;
                                }
                                presenter.checkIsSupportTimeZone(mHostId, isExpired);
                            }

                            @Override
                            public void onError() {
                                if (presenter == null) {
                                    return;
                                }
                                presenter.checkIsSupportTimeZone(mHostId, isExpired);
                            }
                        });
                    } else {
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (presenter == null) {
                        return;
                    }
                    presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                        @Override
                        public void onSuccess() {
                            if (presenter == null) {
                                return;
                            }
                            presenter.checkIsSupportTimeZone(mHostId, true);
                        }

                        @Override
                        public void onError() {
                            if (presenter == null) {
                                return;
                            }
                            presenter.checkIsSupportTimeZone(mHostId, true);
                        }
                    });
                }
            });
        } else {
            // Hosts that need no wake check are passed on with the expired flag already true.
            presenter.checkIsSupportTimeZone(mHostId, true);
        }
    }

    @Override
    public void supportTimeZone(boolean isSupport, boolean cloudIsExpire) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (isSupport) {
            TimeZomeUtil.getSummerTimeInfo(this, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    if (presenter == null) {
                        return;
                    }
                    presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
                    presenter.setSpliteMenuState();
                    initRecordTypeVisible();
                    initModeChangeVisible();
                }
            });
        } else {
            // Without device time-zone support, the system zone info is set for this host before
            // playback starts.
            TimeZomeUtil.setDefaultSystemZoomInfo(this, mHostId);
            presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
            presenter.setSpliteMenuState();
            initRecordTypeVisible();
            initModeChangeVisible();
        }

    }

    /**
     * Shows the alarm record-type selector in both orientations only when the presenter reports
     * that the current panel supports playback by record type; in that case the supported alarm
     * types are also requested.
     */
    private void initRecordTypeVisible() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        boolean isSupport = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        mRlSelectAlarmType.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        mPbmHorBottomMenu.setRecordTypeVisible(isSupport);
        if (isSupport) {
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * Whether the mode-switch button shows depends only on app configuration. The button starts
     * disabled until setMenuBtnState enables the menu buttons.
     */
    private void initModeChangeVisible() {
        boolean isSupport =  AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateModeChangeView(isSupport);
            mPbmMidMenu.setModeBtnState(false);
        }
    }

    @Override
    public void hideHorMenus(boolean hide) {
        mHorMenuIsHidden = hide;
        mPbmHorBottomMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
        mPbmHorRightMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
        mPbmHorTopMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!hide) {
            presenter.hideHorMenusDelay();
        } else {
            presenter.removeMessage();
        }
    }

    @Override
    public int getCurOration() {
        return mVideoScreen.getCurPage();
    }

    @Override
    public boolean getSoundStatus() {
        return mPbmVerMenu.getPlaySound();
    }

    @Override
    public void goBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onClickBack();
            }
        });
    }

    /**
     * Hides or shows the portrait controls as a group; the channel list goes through
     * setChannelVisibility because fisheye playback keeps it hidden in any case.
     */
    private void hideVerMenus(boolean hide) {
        mPbmVerMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
        mRlContentTime.setVisibility(hide ? View.GONE : View.VISIBLE);
        mPbmMidMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
        mTimeShaft.setVisibility(hide ? View.GONE : View.VISIBLE);
        setChannelVisibility(hide);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        checkSystemDetectOrientation();
        rotationObserver = new RotationObserver(new Handler());
        rotationObserver.startObserver();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Sets the video screen up for playback with a single panel and registers the activity as its
     * delegate for panel selection, retry and decrypt events.
     */
    private void initVideoScreen() {
        mConstraintLayout = findViewById(R.id.container);
        mVideoScreen = findViewById(R.id.video_screen);
        mVideoScreen.setPlayBack(true);
        mVideoScreen.setScreeNum(1);
        mIvVerBack = findViewById(R.id.iv_ver_back);
        mVideoScreen.setScreenDelegate(this);
        mVideoScreen.setCodeRate(mVideoScreen.getCurSurfaceView(), -3);
        mIvVerBack.setVisibility(View.VISIBLE);
        mIvVerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        //切换到云回放和设备回放的View
        rlChangePlayType = findViewById(R.id.rl_change_play_type);
        rlCloudPlay = findViewById(R.id.rl_cloud_play);
        rlDevicePlay = findViewById(R.id.rl_device_play);
        imgCloudPlay = findViewById(R.id.img_cloud_play);
        imgDevicePlay = findViewById(R.id.img_device_play);
    }

    @Override
    public void onClickBack() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        hiddenProgressDialog();
        if (presenter.isPlayFishEey()) {
            presenter.stopPlayFishEye();
        } else {
            presenter.onClickBack();
            finish();
        }
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        this.alarmTypes = alarmTypes;
        if (mCalendarWindow != null) {
            mCalendarWindow.setSupportAlarmTypes(alarmTypes);
        }
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow.setSupportAlarmTypes(alarmTypes);
        }
    }

    private void initVerMenu() {
        mPbmVerMenu = findViewById(R.id.pbm_ver_menu);
        mPbmVerMenu.setRPMVerMenuDelegate(this);
        // Split state 1 matches the single-panel screen set in initVideoScreen.
        mPbmVerMenu.setSplitBtnState(1);
    }

    private void initMidMenu() {
        mPbmMidMenu = findViewById(R.id.pbm_mid_menu);
        mPbmMidMenu.setPBMMidMenuDelegate(this);
    }

    private void initTimeShaft() {
        mRlContentTime = findViewById(R.id.rl_content_time);
        mTimeShaft = findViewById(R.id.time_shaft);
        mTimeShaft.setScaleUnit(600, 5);
        mTvDate = findViewById(R.id.tv_date);
        mRlSelectAlarmType = findViewById(R.id.rl_select_alarm_type);
        mTvRecordType = findViewById(R.id.tv_record_type_v);
        mTvSeconds = findViewById(R.id.tv_seconds);
        //同步播放拨动
        syncGroupView = findViewById(R.id.ll_play_sync);
        // Taps on the switch row are filtered for rapid repeats. toggle fires the checked-change
        // listener below, which passes the new state to the presenter.
        syncGroupView.findViewById(com.pellarel.R.id.st_play_sync).setOnClickListener(view -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            syncPlaySwipeView.toggle(true);
        });
        syncPlaySwipeView = syncGroupView.findViewById(R.id.cb_play_sys);
        syncPlaySwipeView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            syncPlaySwipeStatus(isChecked);
        });
        mTimeShaft.setDelegate(this);
        // The date label and the record-type row both open the same portrait calendar.
        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("playback_ts_onClickCalendarBtn");
                showCalendarView();
            }
        });
        mRlSelectAlarmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("playback_ts_onClickCalendarBtn");
                showCalendarView();
            }
        });
    }

    private void initChannelManager() {
        mLlChannelView = findViewById(R.id.ll_channel_view);
        mChannelView = findViewById(R.id.channel_view);
        mChannelView.setDelegate(this);
        // Puts the shared channel manager into playback mode.
        mChannelView.setIsplayBack(true);
    }

    private void initHorBottomMenu() {
        mPbmHorBottomMenu = findViewById(R.id.pbm_hor_bottom_menu);
        mPbmHorBottomMenu.setPBMHorBottomMenuDelegate(this);
        mPbmHorBottomMenu.setTimeShaftDelegate(this);
    }

    private void initHorRightMenu() {
        mPbmHorRightMenu = findViewById(R.id.pbm_hor_right_menu);
        // Sets the landscape right menu up with setPlayBackView(false) and makes the activity its
        // delegate.
        mPbmHorRightMenu.setPlayBackView(false);
        mPbmHorRightMenu.setPBMHorRightMenuDelegate(this);
    }

    private void initHorTopMenu() {
        mPbmHorTopMenu = findViewById(R.id.pbm_hor_top_menu);
        mPbmHorTopMenu.setPBMHorTopMenuDelegate(this);
        mPbmHorTopMenu.setSplitBtnState(1);
        // The landscape top menu shows its own back button, which leads to htm_onClickBack.
        mPbmHorTopMenu.setBackShow(true);
    }

    /**
     * In landscape, a full-width 16:9 frame is used only if it is shorter than the screen. For
     * example, 1920x1200 gives 1920*9/16 = 1080 < 1200, so the width-based ratio and a minimum
     * height of 1080 are applied; 2400x1080 gives 1350, so nothing changes.
     */
    private void ratioReset(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = ScreenUtils.getAppScreenWidth();
            int height = ScreenUtils.getAppScreenHeight();
            int realHeight = width * 9 / 16;
            if (realHeight < height) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(videoGroup);
                constraintSet.setDimensionRatio(R.id.rpm_item_rl_content, "w,16:9");
                findViewById(R.id.rpm_item_rl_content).setMinimumHeight(realHeight);
                constraintSet.applyTo(videoGroup);
                isRatioChanged = true;
            }
        } else {
            // Portrait undoes the landscape override only once, guarded by isRatioChanged.
            if (isRatioChanged) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(videoGroup);
                constraintSet.setDimensionRatio(R.id.rpm_item_rl_content, "16:9");
                constraintSet.applyTo(videoGroup);
                findViewById(R.id.rpm_item_rl_content).setMinimumHeight(0);
                isRatioChanged = false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ratioReset(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mIvVerBack.setVisibility(View.GONE);
            mIsLANDSCAPE = true;
            hideHorMenus(false);
            hideVerMenus(true);
            // Direction 0 is used for landscape and 1 for portrait, for both
            // playBackfullScreenWithDrrection and fullScreenWithDrrection.
            mVideoScreen.playBackfullScreenWithDrrection(0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A running fisheye player is told to redraw for the new orientation.
            if (presenter != null) {
                if (presenter.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().notifyRefreshView(true);
                }
            }
            //横屏时刷新底部时间戳
            Observable
                    .timer(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // After 200 ms on the main thread, the bottom bar is refreshed from
                            // the time shaft. updatePlayTime feeds the bottom bar only while in
                            // landscape, so it would otherwise show the time from before rotation.
                            mPbmHorBottomMenu.updatePlayTime(mTimeShaft.getCurTimeShaftTime());
                        }
                    })
                    .subscribe(aLong -> { }, Throwable::printStackTrace);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait reverses the landscape steps: the fullscreen flag is cleared, the back
            // arrow is shown, and the landscape menus are hidden through hideHorMenus(true).
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvVerBack.setVisibility(View.VISIBLE);
            mIsLANDSCAPE = false;
            hideHorMenus(true);
            hideVerMenus(false);
            mVideoScreen.playBackfullScreenWithDrrection(1);
            if (presenter != null) {
                if (presenter.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().notifyRefreshView(false);
                }
            }
        }
        // Calendars, fisheye pickers, the route list and the guide popup are closed on any
        // orientation change.
        removeCalendarView();
        hideFishEyeView();
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
        if (modeGuidePopupView != null) {
            if (modeGuidePopupView.isShow()) {
                modeGuidePopupView.dismiss();
            }
        }
        // The base class is called last, after this activity's own layout work.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the portrait calendar on first use and reuses it. Its height is set on every opening,
     * then it is filled with the selected day, the record type and the days that have recordings
     * for the displayed month.
     */
    private void showCalendarView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        if (mCalendarWindow == null) {
            mCalendarWindow = new CalendarWindow(this, false,presenter.isCurrentSelectChannelSmart());
            mCalendarWindow.setBackground(0);
            mCalendarWindow.setDelegate(this);
        }
        boolean isSupport = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());

        // The popup covers the mid menu, time shaft and channel list; when the record-type
        // selector applies, 110dp is added for it. Example: 120 + 200 + 150 px gives 470 px, plus
        // 110dp if supported.
        if (mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {
            int curHeight = mPbmMidMenu.getHeight() + mTimeShaft.getHeight() + mLlChannelView.getHeight();
            if (isSupport) {
                curHeight += SizeUtils.dp2px(110);
            }
            mCalendarWindow.setHeight(curHeight);
        }
        mCalendarWindow.setPopupGravity(Gravity.BOTTOM);
        mCalendarWindow.showPopupWindow();
        // mStrDate is whatever date the labels last showed, so the calendar opens on the day the
        // time shaft is at.
        mCalendarWindow.setSelectedDay(DateTimeUtil.calendarFromString(mStrDate));
        mCalendarWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());
        if (isSupport) {
            mCalendarWindow.setSelectedRecodeType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }
        mCalendarWindow.setRecordTypeQueryLayoutVisible(isSupport);
        // Record days are queried for the month the calendar displays, not the current month, so
        // reopening on an earlier month shows that month's marks.
        Calendar instance = Calendar.getInstance();
        if (mCalendarWindow != null) {
            Date currentMonth = mCalendarWindow.getCurrentMonth();
            if (currentMonth == null) {
                return;
            }
            instance.setTime(currentMonth);
        } else {
            Date currentMonth = mCalendarHorWindow.getCurrentMonth();
            if (currentMonth == null) {
                return;
            }
            instance.setTime(currentMonth);
        }
        // Calendar.MONTH counts from 0, so one is added before the presenter gets it; March is 2
        // and is sent as 3.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(),
                instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DATE),
                presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));
        // Applies alarm types cached by onRefreshAlarmTypes when they arrived before the popup was
        // built.
        if (alarmTypes != null && !alarmTypes.isEmpty()) {
            mCalendarWindow.setSupportAlarmTypes(alarmTypes);
        }
    }

    /**
     * Last alarm types the presenter reported; null until onRefreshAlarmTypes runs.
     */
    private ArrayList<Integer> alarmTypes;

    @Override
    public void scrollVideoScreenToIndex(final int index, boolean needLoadImge) {
        mVideoScreen.setmCurrentIndex(index);
    }

    @Override
    public void removeCalendarView() {
        BCLLog.e("removeCalendarView:------1");
        if (mCalendarWindow != null && mCalendarWindow.isShowing()) {
            BCLLog.e("removeCalendarView:------2");
            mCalendarWindow.dismiss();
        }
        if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
            mCalendarHorWindow.dismiss();
        }
    }

    /**
     * 显示码流视图
     */
    private void showStreamTypeView(int streamType) {
        // The portrait stream picker is built once. Its height is the sum of the vertical menu,
        // its own measured content and the visible portrait controls below, plus 7dp, so the popup
        // reaches from the stream button to the bottom of the screen.
        if (mPBMStreamTypeView == null) {
            mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            mPBMStreamTypeView.setRPMStreamTypeDelegate(this);

            if (mRlContentTime != null && mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {

                int h = 0;
                // Measuring with UNSPECIFIED specs gives the content's natural height before it is
                // attached to a window.
                int selfWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int selfHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mPBMStreamTypeView.getPopupWindow().getContentView().measure(selfWidth, selfHeight);
                int PopupWindowHeight = mPBMStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight();
                h += mPbmVerMenu.getHeight();
                h += PopupWindowHeight;
                // The record-type row counts only while it is visible; a hidden row adds nothing.
                if (mRlSelectAlarmType.getVisibility() == View.VISIBLE) {
                    h += (mPbmMidMenu.getHeight() + mRlContentTime.getHeight() + mRlSelectAlarmType.getHeight() + mTimeShaft.getHeight() + mLlChannelView.getHeight());
                } else {
                    h += (mPbmMidMenu.getHeight() + mRlContentTime.getHeight() + mTimeShaft.getHeight() + mLlChannelView.getHeight());
                }
                h += SizeUtils.dp2px(7);
                mPBMStreamTypeView.setHeight(h);
            }
        }
        // Stream type 0 shows the pbm_rm_high_quality text; any other value shows
        // pbm_rm_save_stream.
        mPBMStreamTypeView.setColorText(BCLStringUtils.getString(streamType == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
        // Anchored to the stream button and centred horizontally on it.
        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
        mPBMStreamTypeView.showPopupWindow(mPbmVerMenu.getTvStream());
    }

    /**
     * Closes whichever stream picker is open; st_onClickStreamTypeBtn relies on this because both
     * pickers report through it.
     */
    private void removeStreamTypeView() {
        if (mPBMStreamTypeView != null && mPBMStreamTypeView.isShowing()) {
            mPBMStreamTypeView.dismiss();
        }

        if (mPBMHorStreamTypeView != null && mPBMHorStreamTypeView.isShowing()) {
            mPBMHorStreamTypeView.dismiss();
        }
    }

    @Override
    public void onLeftRowClick(int recodeType) {
        Calendar instance = null;
        if (mCalendarWindow != null) {
            instance = mCalendarWindow.monthChange(-1);
        }
        if (mCalendarHorWindow != null) {
            instance = mCalendarHorWindow.monthChange(-1);
        }

        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // The zero-based month is converted to 1–12 as in showCalendarView, and the record type
        // comes from the calendar's own selection.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(),
                instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DATE), recodeType);
    }

    @Override
    public void onRightRowClick(int recodeType) {
        Calendar instance = null;
        if (mCalendarWindow != null) {
            instance = mCalendarWindow.monthChange(1);
        }
        if (mCalendarHorWindow != null) {
            instance = mCalendarHorWindow.monthChange(1);
        }
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(),
                instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DATE), recodeType);
    }

    @Override
    public void onSubmit(int recodeType, String results, String day) {
        removeCalendarView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (TextUtils.isEmpty(day)) {
            BCLLog.e("TextUtils.isEmpty(day)");
            return;
        }
        presenter.onResetQueryParameters(mVideoScreen.getCurSurfaceView(), currentDayString, day, recodeType);
        setDateShow(day);
        changeRecordTypeText(results);
        currentDayString = day;
    }

    private void setDateShow(String day) {
        // Keeps mStrDate in step with both date labels; calendars opened later preselect from it.
        mStrDate = day;
        String format = AppUtils.formatSpecialDate(day, this);
        mTvDate.setText(format);
        mPbmHorBottomMenu.setDateText(format);
    }

    @Override
    public void changeRecordTypeText(String recordTypeText) {
        // An empty text leaves both labels unchanged.
        if (TextUtils.isEmpty(recordTypeText)) {
            return;
        }
        mTvRecordType.setText(recordTypeText);
        if (mPbmHorBottomMenu != null) {
            mPbmHorBottomMenu.setRecordType(recordTypeText);
        }
    }

    @Override
    public void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType type) {
        if (type == null) {
            return;
        }
        Date date = null;
        if (mCalendarWindow != null) {
            date = mCalendarWindow.getCurrentMonth();
        }
        if (mCalendarHorWindow != null) {
            date = mCalendarHorWindow.getCurrentMonth();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        if (instance == null) {
            BCLLog.e("instance==null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mTvRecordType.setText(type.getName());
        // The portrait label is updated right away; the bottom bar changes only when
        // changeRecordTypeText is called.
        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(),
                instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DATE), type.getValue());

    }

    @Override
    public void updateChannelManager(List<Channel> chanList) {
        if (mChannelBeanList != null) {
            mChannelBeanList.clear();
        }
        mChannelBeanList = convertChannel2ChannelBean(chanList);
        // convertChannel2ChannelBean never returns null, so an empty channel list sets a count of
        // 0 instead of throwing.
        mVideoScreen.setChannelNumber(mChannelBeanList.size());
        mVideoScreen.setScreeNum(1);
        mChannelView.updateData(mChannelBeanList);

        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.setChannelList(mChannelBeanList);
        }
    }

    /**
     * Copies each SDK channel into a list bean with its id, caption, number, thumbnail, index,
     * status flags and host id. Null or empty input gives an empty list.
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channelList) {
        List<ChannelBean> channelBeans = new ArrayList<>();
        if (channelList == null || channelList.size() == 0) {
            return channelBeans;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            ChannelBean channelBean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(),
                    channel.getStrThumbnailPath(), channel.getIndex(), channel.getStatus(),
                    channel.getSubStatus(), channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade());
            channelBean.setHostId(channel.getHostId());
            channelBeans.add(channelBean);
        }
        return channelBeans;
    }

    @Override
    public void updateChannelPlayState(int currentIndex, boolean isPlay) {
        mChannelView.updatePlayState(currentIndex, isPlay, -1,mHostId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayState(currentIndex, isPlay);
        }
    }

    @Override
    public void updateChannelSelectedState(int currentIndex, boolean isSelect) {
        mChannelView.updateSelectedState(currentIndex, isSelect, mHostId);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(currentIndex, isSelect);
        }
    }

    @Override
    public void setMenuBtnState(boolean enabled) {
        mPbmVerMenu.setBtnEnable(enabled);
        mPbmMidMenu.setAllBtnEnable(enabled);
        mPbmHorTopMenu.setAllBtnEnable(enabled);
        mPbmHorRightMenu.setAllBtnEnable(enabled);
        if (presenter != null) {
            if (presenter.isSyncPlayIng()) {
                mPbmMidMenu.setForwardBtnEnable(false);
                mPbmHorTopMenu.setForwardBtnEnable(false);
            }
        }
    }


    @Override
    public void closeZoom() {
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean enabled) {
        mPbmVerMenu.setSoundBtnState(enabled);
        mPbmHorTopMenu.setSoundBtnState(enabled);
    }

    @Override
    public void setRecordState(VideoSufaceView channel, boolean isRecord) { // true 录像
        mPbmMidMenu.setRecordBtnState(isRecord);
        mPbmHorRightMenu.setRecordBtnState(isRecord);
        if (channel != null) {
            mVideoScreen.setRecordState(channel, isRecord);
        }
    }

    @Override
    public void setStreamTypeBtnState(int streamType) {
        mPbmVerMenu.setStreamTypeBtnState(streamType);
        mPbmHorTopMenu.setStreamTypeBtnState(streamType);
    }


    @Override
    public void setBackwardBtnEnable(boolean enabled) {
        mPbmHorTopMenu.setBackwardBtnEnable(enabled);
    }

    @Override
    public void setPlayBtnEnable(boolean playbtnISPlay) {
        mPbmMidMenu.setPlayPauseBtnEnable(playbtnISPlay);
        mPbmHorRightMenu.setPlayPauseBtnState(playbtnISPlay);
    }

    @Override
    public void setForwardBtnEnable(boolean enabled) {
        if (presenter != null) {
            if (presenter.isSyncPlayIng()) {
                enabled = false;
            }
        }
        mPbmMidMenu.setForwardBtnEnable(enabled);
        mPbmHorTopMenu.setForwardBtnEnable(enabled);
    }

    @Override
    public void setStepBtnEnable(boolean enabled) {
        mPbmMidMenu.setStepBtnEnable(enabled);
        mPbmHorTopMenu.setStepBtnEnable(enabled);
    }

    @Override
    public void updateTimeShaft(List<TDHardPlayFile> backFiles, Calendar curTime) {
        if (presenter != null) {
            curTime = presenter.getPlayBackTimeZone(curTime);
        }
        mTimeShaft.refreshTimeShaft(backFiles, curTime);
        mPbmHorBottomMenu.refreshTimeShaft(backFiles, curTime);
        if (backFiles == null || backFiles.isEmpty()) {
            if (presenter != null && curTime != null) {
                presenter.updateUiEmptyStatus();
            }
        }
    }

    @Override
    public void setPlayState(VideoSufaceView curSurfaceView, int playState, String showstring) {
        mVideoScreen.setPlayStatus(curSurfaceView, playState, showstring);
        VideoSufaceView view = getCurSelectedImageView();
        if (view != null && curSurfaceView != null && view.getId() == curSurfaceView.getId()) {
            if (playState == 2) {
                setMenuBtnState(true);
            } else {
                setMenuBtnState(false);
            }
        }
    }

    @Override
    public int getPlayState(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return -1;
        }
        return mVideoScreen.getPlayStatus(surfaceView);
    }

    @Override
    public void showToast(String toastMsg) {
        ToastUtils.showShort(toastMsg);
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
    public void updatePlayTime(Calendar mCurrentTimeShaftTime) {
        mTimeShaft.updatePlayTime(mCurrentTimeShaftTime);
        if (mIsLANDSCAPE) {
            mPbmHorBottomMenu.updatePlayTime(mCurrentTimeShaftTime);
        }
    }

    @Override
    public void showCatchPictureView(String thumbPath, String filePath, String addressIp, String channelName) {
        if (captureView != null) {
            captureView.dismiss();
        }
        // A width smaller than the height means portrait.
        if (com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) < com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext())) {
            captureView = new ShowCapturePopupWindow(getContext(),
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) / 3,
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10),
                    thumbPath, filePath, addressIp, channelName);
            // Portrait example on a 1080-wide screen: the popup is 360 wide and 270 px + 10dp
            // tall; x is 1080 − 50dp, and y is 50dp + 202 + twice the status bar height.
            captureView.showCaptureView(thumbPath, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50),
                    DensityUtil.dip2px(getContext(), 50) + com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
        } else {
            captureView = new ShowCapturePopupWindow(getContext(),
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 3,
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10),
                    thumbPath, filePath, addressIp, channelName);
            if (LanguageUtil.isNeedTurn(getContext()))
            {
                // When isNeedTurn is true, the two width terms cancel, so x is −(70dp + height/3);
                // otherwise x is width − 70dp. In both cases y is height/4 plus twice the status
                // bar height.
                captureView.showCaptureView(thumbPath, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 3,
                        com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
            }
            else {
                captureView.showCaptureView(thumbPath, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70),
                        com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
            }

        }

        captureView.setDelegate(this);
        // The timer reads captureView when it fires, so it closes whichever capture preview is
        // current at that moment.
        Observable
                .timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (captureView != null) {
                            captureView.dismiss();
                        }
                    }
                });
    }

    @Override
    public void showRecordPictureView(String recordOjbPicPath, RecodeFile recodeFile) {
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }
        if (com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) < com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext())) {
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(),
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) / 3,
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) / 4 + SizeUtils.dp2px(10),
                    recodeFile);
            recordCaptureView.showCaptureView(recordOjbPicPath, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50),
                    DensityUtil.dip2px(getContext(), 50) + com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) * 3 / 16 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
        } else {
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(),
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 3,
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + SizeUtils.dp2px(10) + SizeUtils.dp2px(10),
                    recodeFile);
            if (LanguageUtil.isNeedTurn(getContext())) {
                recordCaptureView.showCaptureView(recordOjbPicPath, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 3,
                        com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
            } else {
                recordCaptureView.showCaptureView(recordOjbPicPath, com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70),
                        com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(getContext()) / 4 + com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getContext()) * 2);
            }

        }
        recordCaptureView.setDelegate(this);
        Observable
                .timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (recordCaptureView != null) {
                            recordCaptureView.dismiss();
                        }
                    }
                });
    }

    @Override
    public void catchEffectOnView() {
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        mConstraintLayout.addView(splashView);
        splashView.showAnimation(0);
    }

    @Override
    public void setVideoPlayState(boolean isPlaying) {
        mPbmMidMenu.setPlayPauseBtnState(isPlaying);
        mPbmHorRightMenu.setPlayPauseBtnState(isPlaying);
    }

    @Override
    public boolean isBtnIsPlaying() {
        return mPbmMidMenu.isPlaying();
    }

    /**
     * 设置码流
     */
    @Override
    public void setCodeRate(final VideoSufaceView imageView, int rate) {
        mVideoScreen.setCodeRate(imageView, rate);
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        List<Integer> list = new ArrayList<>();
        if (recordDaysInfo == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }
        int[] dayList = recordDaysInfo.dayList;
        if (dayList == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }
        // The list holds array indexes as they are, with no offset added.
        for (int i = 0; i < dayList.length; i++) {
            if (dayList[i] == 1) {
                list.add(i);
            }
        }
        if (mCalendarWindow != null) {
            mCalendarWindow.setSelectedDayByRecord(list, false);
        }

        if (mCalendarHorWindow != null) {
            mCalendarHorWindow.setSelectedDayByRecord(list, false);
        }
    }

    /**
     * 截取当前时间轴时间点
     */
    @Override
    public String getSeconds() {
        return mTvSeconds.getText().toString().trim();
    }

    @Override
    public void rePlayBack(VideoSufaceView imageView) {
        if (presenter != null) {
            presenter.rePlayBack(imageView);
        }
    }

    /**
     * 主屏声音按钮关闭播放
     */
    @Override
    public void vm_onClickSoundBtn(boolean isSelect) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), isSelect);
    }

    /**
     * 打开码流下拉视图
     */
    @Override
    public void vm_onClickStreamTypeBtn(int streamType) {
        mob("playback_st_onClickStreamTypeBtn");
        showStreamTypeView(streamType);
    }

    /**
     * 点击全屏按钮
     */
    @Override
    public void vm_onClickFullScreenBtn(boolean isFullScreen) {
        // Forces the opposite orientation. If auto-rotate is on, the sensor listener releases the
        // lock again on the next bucket change.
        mob("playback_vsChangeToFullScreen");
        if (!mIsLANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        hideFishEyeView();
    }

    /**
     * 点击分割按钮
     */
    @Override
    public void vm_onClickSplitBtn(int splitType) {
       // The split type is not used; the presenter switches the split through
       // doubleClickPanel(null), the same call a panel double-tap makes.
       mob("playback_vsChangeScreens");
       if (presenter != null) {
           presenter.doubleClickPanel(null);
       }
    }

    /**
     * 获取当前播放模式是单屏还是多屏
     */
    @Override
    public int getScreenCount() {
        // Returns 0 before the video screen exists.
        if (mVideoScreen == null) {
            return 0;
        }
        return mVideoScreen.getScreenNum();
    }

    /**
     * 主屏截图
     */
    @Override
    public void mm_onClickCatchPictureBtn() {
        mob("playback_mm_onClickCatchPicBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.catchPicture(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 主屏录像
     */
    @Override
    public void mm_onClickRecordBtn() {
        mob("playback_mm_onClickRecordBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 主屏播放和暂停按钮
     */
    @Override
    public void mm_onClickPlayPauseBtn() {
        mob("playback_mm_onClickPlayPauseBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.playOrPause(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 主屏列表显示
     */
    @Override
    public void mm_onClickChannelListBtn() {

    }

    /**
     * 主屏视频前进
     */
    @Override
    public void mm_onClickVideoFrontBtn() {
        mob("playback_mm_onClickVideoFrontBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.videoFront(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 主屏视频步进
     */
    @Override
    public void mm_onClickStepBtn() {
        mob("playback_mm_onClickStepBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 主屏视频时间戳
     */
    @Override
    public void mm_onClickTimeZoneBtn() {
        mob("playback_mm_onClickTimeZoneBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The connection type selects which of the two time-zone setting routes opens for the
        // current host.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity")
                    .withString("hostId", mHostId)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/torreza/DCMPlayBackTimeZoneActivity")
                    .withString("hostId", mHostId)
                    .navigation();
        }
    }

    /**
     * 鱼眼按钮
     */
    @Override
    public void mm_onClickFishEyeBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // This portrait path passes false; the landscape top menu passes true.
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void mm_onClickDownloadBtn() {
        mob("playback_onClickDownloadBtn");
        // Needs both the presenter and the video screen, because the download applies to the
        // current panel.
        if (presenter != null && mVideoScreen != null) {
            presenter.onClickDownCloud(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * 模式切换按钮
     */
    @Override
    public void mm_onClickModeChangeBtn() {
        showModeChangeDialog();
    }

    private void showModeChangeDialog() {
        // dismissModeChangeDialog sets the field to null, so a new dialog is built on every call.
        dismissModeChangeDialog();
        if (changeModeDialog == null) {
            changeModeDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    mob("playback_switchMode", "change to professional");
                    // Playback is stopped through the presenter and the newer style is saved
                    // before the other activity is launched.
                    if (presenter != null) {
                        presenter.onClickBack();
                    }
                    CWLocalConfigUtil.setPlayBackStyle(PBMPlaybackActivity.this, true);
                    // The launch uses the channel number of the channel selected now, not the one
                    // from the intent, when the presenter has one.
                    int realChannelNumber = channelNumber;
                    if (presenter != null) {
                        presenter.onPause(mVideoScreen.getCurSurfaceView());
                        Channel channel = presenter.getCurSelectedChannel();
                        if (channel != null) {
                            realChannelNumber = channel.getiNum();
                        }
                    }
                    // The same four extras this activity reads are passed to the new playback
                    // activity.
                    ARouter.getInstance().build("/dradatro/newplayback/view/PBMNewPlaybackActivity")
                            .withString("hostId", mHostId)
                            .withInt("channelNumber", realChannelNumber)
                            .withSerializable("groupChannel", groupChannel)
                            .withSerializable("groupInfo", groupInfo)
                            .navigation(context);
                    // Switches without transition animation, then this activity finishes.
                    overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_NO_ANIM);
                    finish();
                    BCLLog.a("[onClicPlayBack]-Jump to playback page and enter parameters " +
                            "hostId:" + mHostId + " channelNumber:" + channelNumber);
                }

                @Override
                public void onCancel() {
                    // Cancel only closes the dialog; the reference is cleared when the next dialog
                    // is built or in onDestroy.
                    changeModeDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips),
                    BCLStringUtils.getString(R.string.pbm_change_professional_worn));
        }
        changeModeDialog.show();
    }

    private void dismissModeChangeDialog() {
        if (changeModeDialog != null) {
            changeModeDialog.dismiss();
            changeModeDialog = null;
        }
    }


    /**
     * 横屏时间显示列表选择
     */
    @Override
    public void hbm_onCalendarClick() {
        mob("playback_hrm_onClickCalendarBtn");
        showHorCalendarView();
    }

    /**
     * The landscape calendar is a full-height panel on the right, built once. Record days are
     * queried for the month of the device's current date, not the displayed month.
     */
    private void showHorCalendarView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mCalendarHorWindow == null) {
            mCalendarHorWindow = new CalendarWindow(this, SizeUtils.dp2px(250), com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(this), true,presenter.isCurrentSelectChannelSmart());
            mCalendarHorWindow.setDelegate(this);
            mCalendarHorWindow.setOutSideTouchable(true);
            mCalendarHorWindow.setOutSideDismiss(false);
        }
        // Calendar.getInstance() gives the current date, and the month is sent one-based.
        Calendar calendar = Calendar.getInstance();
        presenter.getRecordDaysWithChannelNo(
                mVideoScreen.getCurSurfaceView(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE), presenter.getRecordTypeBySurfaceView(mVideoScreen.getCurSurfaceView()));

        boolean isSupport = presenter.isSupportPlaybackByRecordType(mVideoScreen.getCurSurfaceView());
        mCalendarHorWindow.setPopupGravity(Gravity.END | Gravity.TOP);
        mCalendarHorWindow.showPopupWindow();
        mCalendarHorWindow.setSelectedDay(DateTimeUtil.calendarFromString(mStrDate));
        mCalendarHorWindow.setisSmartChannel(presenter.isCurrentSelectChannelSmart());
        if (isSupport) {
            mCalendarHorWindow.setSelectedRecodeType(presenter.getRecordTypeBySurfaceView(getCurSelectedImageView()));
            presenter.getSupportAlarmTypes(mVideoScreen.getCurSurfaceView());
        }
        mCalendarHorWindow.setRecordTypeQueryLayoutVisible(isSupport);
        // When the popup closes, the date labels return to the last submitted day. Dates shown
        // while dragging the time shaft are replaced unless a new day was submitted.
        mCalendarHorWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDateShow(currentDayString);
            }
        });
        if (alarmTypes != null && !alarmTypes.isEmpty()) {
            mCalendarHorWindow.setSupportAlarmTypes(alarmTypes);
        }
    }

    /**
     * 码流切换 -》选择码流了
     */
    @Override
    public void st_onClickStreamTypeBtn(int streamType) {
        // Both stream pickers report here. The stream type applies to the current panel, and
        // whichever picker is open is then closed.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_st_onClickStreamTypeBtn", BCLStringUtils.format("Cut code stream：%d",streamType));
        presenter.setStreamType(mVideoScreen.getCurSurfaceView(), streamType);
        removeStreamTypeView();
    }

    /**
     * 时间轴托动改变通知
     */
    @Override
    public void onMoveTimeShaftChangeUp(Calendar newCalendar) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The presenter gets a copy in the time shaft's own time zone, not the time shaft's
        // Calendar instance.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(newCalendar.getTimeInMillis());
        if (newCalendar.getTimeZone() != null) {
            calendar.setTimeZone(newCalendar.getTimeZone());
        }
        mob("playback_ts_onMoveChange");
        presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), calendar);

        // The date string is formatted in the device's default zone and moves both calendars to
        // that day.
        String yearAndMonthStr = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        if (mCalendarWindow != null) {
            mCalendarWindow.setMonth(yearAndMonthStr);
            mCalendarWindow.setSelectedDay(calendar);
        }
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow.setMonth(yearAndMonthStr);
            mCalendarHorWindow.setSelectedDay(calendar);
        }
    }

    /**
     * 时间轴拖动回调
     */
    @Override
    public void onMoveTimeShaftChange(Calendar time) {
        if (time == null) {
            BCLLog.e("calendar == null");
            return;
        }
        // Runs while dragging. The playback time zone for the new time is looked up, and the shaft
        // is told only when the zone id changes. currentTimeZone starts as null, so the first
        // result always updates it.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(time.getTimeInMillis());
        newCalendar.setTimeZone(time.getTimeZone());
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(mHostId, newCalendar,true);
        if (playBackTimeZone != null) {
            String timeZone = playBackTimeZone.getTimeZone();
            // Comparing the zone ids keeps the time shaft from being re-zoned on every drag step.
            if (!timeZone.equals(currentTimeZone)) {
                TimeZone curTimeZone = TimeZone.getTimeZone(timeZone);
                currentTimeZone = timeZone;
                if (mTimeShaft != null) {
                    mTimeShaft.updateTimeZone(curTimeZone, false);
                }
            }
        }
        // The date and seconds labels show the time in the time shaft's zone.
        setDateShow(LanguageUtil.date2DateStr(time.getTime()));
        mTvSeconds.setText(LanguageUtil.date2timeStr(time.getTime(), time.getTimeZone()));
        mPbmHorBottomMenu.setSecondsText(LanguageUtil.date2timeStr(time.getTime(), time.getTimeZone()));
    }

    @Override
    public void destoryCalendar() {
        if (mCalendarWindow != null) {
            mCalendarWindow = null;
        }
        if (mCalendarHorWindow != null) {
            mCalendarHorWindow = null;
        }
    }

    @Override
    public void hrm_onClickPlayBackBtn() {

    }

    /**
     * 横屏截取图片
     */
    @Override
    public void hrm_onClickCatchPictureBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickCatchPicBtn");
        presenter.catchPicture(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 播放暂停
     */
    @Override
    public void hrm_onClickPlayPauseBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickPlayPauseBtn");
        presenter.playOrPause(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 录像
     */
    @Override
    public void hrm_onClickRecordBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickRecordBtn");
        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 通道
     */
    @Override
    public void htm_onClickChannelListBtn() {
        mob("playback_htm_onClickChanelListBtn");
        showHorChannelListView();
    }

    /**
     * 显示通道列表
     */
    private void showHorChannelListView() {
        // The landscape channel list is built once from the current list; updateChannelManager
        // later refreshes it with setChannelList.
        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new PBMHorRouteView(this, SizeUtils.dp2px(230),
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(this), mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setPopupGravity(Gravity.END);
        }
        // Shown through runOnUiThread so it works when called from a non-UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbmHorRouteView.showPopupWindow();
            }
        });

    }
    @Override
    public void cm_updateHorChannel(List<ChannelBean> horchannelBeans){

    }

    /**
     * 码流按钮
     */
    @Override
    public void htm_onClickStreamTypeBtn() {
        mob("playback_htm_onClickStreamTypeBtn");
        // The landscape menus are hidden while the stream picker is open; the picker's dismiss
        // listener shows them again.
        hideHorMenus(true);
        showHorStreamView();
    }

    /**
     * 横屏码流
     */
    private void showHorStreamView() {
        if (mPBMHorStreamTypeView == null) {
            mPBMHorStreamTypeView = new PBMStreamTypeView(this, SizeUtils.dp2px(100),
                   com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(this), true);

            mPBMHorStreamTypeView = new PBMStreamTypeView(this, SizeUtils.dp2px(100),
                    com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(this), true);
            mPBMHorStreamTypeView.setRPMStreamTypeDelegate(this);
            // Showing the menus again also goes through hideHorMenus, so their auto-hide timing
            // starts over.
            mPBMHorStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHorMenus(false);
                }
            });
        }
        // The picker highlights the text on the top menu's stream button.
        mPBMHorStreamTypeView.setColorText(mPbmHorTopMenu.getStreamBtnText());
        mPBMHorStreamTypeView.setPopupGravity(Gravity.END);
        mPBMHorStreamTypeView.showPopupWindow();
    }

    /**
     * 横屏声音
     */
    @Override
    public void htm_onClickSoundBtn(boolean isSelect) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), isSelect);
    }

    /**
     * 前进
     */
    @Override
    public void htm_onClickVideoFrontBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoFrontBtn");
        presenter.videoFront(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 后退
     */
    @Override
    public void htm_onClickVideoBackBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoBackBtn");
        presenter.videoBack(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 步进
     */
    @Override
    public void htm_onClickStepBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickStepBtn");
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    /**
     * 横屏返回
     */
    @Override
    public void htm_onClickBack() {
        // Forces portrait and switches the video screen to direction 1 right away, not waiting for
        // the configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoScreen.fullScreenWithDrrection(1, this);
    }

    /**
     * 右侧分割
     */
    @Override
    public void hm_onClickSplitBtn(int splitType) {
        mob("playback_hrm_vsChangeScreens");
        // Like the portrait split button, it ignores splitType and goes through
        // doubleClickPanel(null).
        if (presenter != null) {
            presenter.doubleClickPanel(null);
        }
    }

    @Override
    public void htm_onClickFishEyeBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickFishEyeBtn(true);
    }

    @Override
    public void syncPlaySwipeStatus(boolean status) {
        if (presenter != null) {
            presenter.setSyncPlayStatus(status);
        }
    }

    /**
     * 通道点击播放
     */
    @Override
    public void cm_cellDidSelected(int index) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_cm_cellDidSelected");
        // Selecting a channel resets the time shaft scale to its startup values and closes the
        // landscape list.
        presenter.cellDidSelected(index);
        if (mTimeShaft != null) {
            mTimeShaft.setScaleUnit(600, 5);
        }

        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            mPbmHorRouteView.dismiss();
        }
    }

    @Override
    public void cm_cellMoveSelected(int index) {
    }

    @Override
    public void cm_cellPlayBackClicked(String name, int index) {

    }

    @Override
    public void cm_cellAddFavoriteClicked(String name, int index, String strThumbnailPaths) {

    }

    @Override
    public void cm_cellConfigBtnClicked(int index, String strDeviceID) {
    }

    @Override
    public void cm_cellUpdateBtnClicked(int index) {

    }

    /**
     * 点击界面上的关闭按钮
     */
    @Override
    public void cm_onClickCloseRoute() {

    }

    /**
     * 拖动change事件
     */
    @Override
    public void cm_cellDidModed(int oldPosition, int newPosition) {
        // After a drag, the presenter reorders the channels and then selects the index saved when
        // the drag began.
        mob("realplay_cm_cellDidMoved");
        if (presenter != null) {
            presenter.cellDidMovedFromIndex(oldPosition, newPosition);
            presenter.cellDidSelected(moveSelectIndex);
        }
    }

    @Override
    public void cm_startDidModed(final int currentIndex) {
        // Saved for cm_cellDidModed, which runs when the drop is reported.
        moveSelectIndex = currentIndex;
    }

    /**
     * 更新通道列表
     */
    @Override
    public void cm_updateVerChannel(List<ChannelBean> verModelList) {
        // The portrait list takes the reordered beans directly.
        if (mChannelView != null) {
            mChannelView.updateData(verModelList);
        }
    }

    /**
     * 云存储跳转
     */
    @Override
    public void cm_onClickCloudStorage(ChannelBean channelBean) {
        // Pauses playback, then opens cloud storage for the channel. For binocular single-pay
        // hosts, the channel id is the host id with "0" appended and the channel number is forced
        // to 1.
        if (channelBean == null) {
            BCLLog.e("bean == null");
            return;
        }
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        String channelId = channelBean.getStrId();
        int realChannel = channelBean.getiNum();
        Host host = TDDataSDK.getInstance().getHostById(channelBean.getHostId());
        // The host is looked up from the SDK by the bean's host id; the result goes to
        // PayCloudUtils.isBinocularSinglePayDevice, which decides whether the override applies.
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
            channelId = channelBean.getHostId() + "0";
            realChannel = 1;
        }
        ARouter.getInstance()
                .build("/renvoro/manager/CloudStorageActivity")
                .withString("hostId", channelBean.getHostId())
                .withString("channelId", channelId)
                .withInt("deviceType", channelBean.getDeviceType())
                .withInt("channelNum", realChannel)
                .navigation(this);
    }

    /**
     * 选中监控画面回调
     *
     * @param newSelectedPanel 选中的画面
     * @param lastSelectedPanel 上一个选中的画面
     */
    @Override
    public void vs_selectedPanlChanged(VideoSufaceView newSelectedPanel, VideoSufaceView lastSelectedPanel) {
        // In landscape, a tap on a panel toggles the menus and closes the landscape calendar; the
        // presenter then gets the selection change.
        if (mIsLANDSCAPE) {
            hideHorMenus(!mHorMenuIsHidden);
            if (mCalendarHorWindow != null && mCalendarHorWindow.isShowing()) {
                mCalendarHorWindow.dismiss();
            }
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.selectedPanelChanged(newSelectedPanel, lastSelectedPanel);
    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView newSurfaceView, VideoSufaceView lastSelectedPanel) {

    }

    @Override
    public void vs_screenDidSlip(int group, List<VideoSufaceView> disPlaylist, List<VideoSufaceView> dataArray) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_vsScreenDidSlip");
        presenter.screenDidSlip(group, disPlaylist, dataArray);
    }

    @Override
    public void vs_screenDidSelected(int group, List<VideoSufaceView> disPlaylist, List<VideoSufaceView> dataArray) {

    }

    @Override
    public void resetPanelToViewFront(final VideoSufaceView surfaceView) {
    }

    /**
     * 3D调用方法
     */
    @Override
    public void vs_3DSquareLocation(int imgViewIndex, LocationPoint[] location) {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView selectedImageView) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView selectedImageView) {

    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView selectedImageView) {
        //不做处理
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView imageView) {
        mob("playback_vsOnClickRetryBtn");
        // The retry button restarts playback on the same panel through rePlayBack.
        rePlayBack(imageView);
    }

    @Override
    public void vs_onClickDecrpytBtn(final VideoSufaceView imageView) {
        mob("realplay_decrypt");
        // The target panel is stored in a field that the dialog reads when OK is pressed. The
        // dialog is built once, so a later decrypt request on another panel goes to that panel.
        decrpySurfaceView = imageView;
        if (decrpyAlertDialog == null) {
            decrpyAlertDialog = new DecrpyAlertDialog(PBMPlaybackActivity.this, new DecrpyAlertDialog.DialogListener() {
                @Override
                public void onOk(String result) {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.videoDecrypt(result, decrpySurfaceView);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        decrpyAlertDialog.show();
    }

    @Override
    public int getNetworkSpeed() {
        // Returns Integer.MAX_VALUE when there is no video screen.
        if (mVideoScreen != null) {
            return mVideoScreen.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;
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
    public void setScreenNum(int screenNum) {
        mVideoScreen.setScreeNum(screenNum);
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(screenNum);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnState(screenNum);
        }
    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int groupIndex, int index, boolean isSelect) {
        mChannelView.updateSelectedStateWithGroupIndex(groupIndex, index, isSelect);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(groupIndex, index, isSelect);
        }
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int groupIndex, int index, boolean isPlay) {
        mChannelView.updatePlayStateWithGroupIndex(groupIndex, index, isPlay);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(groupIndex, index, isPlay);
        }
    }

    @Override
    public void setStreamTypeBtnEnable(boolean enabled) {
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setStreamTypeBtnEnable(enabled);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setStreamTypeBtnEnable(enabled);
        }
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index) {
        return mVideoScreen.getCurSurfaceViews(index);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView surfaceView, String caption) {
        mVideoScreen.setHostChannelCaption(surfaceView, caption);
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Double-tap has no effect when the screen was opened for a group channel.
        if (groupChannel != null) {
            return;
        }
        presenter.doubleClickPanel(videoPanel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The landscape route popup is closed on pause, except while a storage permission prompt
        // is running.
        if (!isRunPermission) {
            if (mPbmHorRouteView != null) {
                mPbmHorRouteView.dismiss();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Checking orientation again re-enables the sensor listener after an app-leave broadcast
        // turned it off.
        checkSystemDetectOrientation();
        presenter.onResume(mVideoScreen.getCurSurfaceView());
        // Registers the app-leave receiver on the first resume only, because registerLifecycler
        // returns when it already exists.
        registerLifecycler();
    }

    @Override
    public void showNoWifiDialog() {
        // Built once. OK pauses playback and opens the system Wi-Fi settings; Cancel leaves the
        // screen through onClickBack.
        if (dialog == null) {
            dialog = new AssAlertDialog(PBMPlaybackActivity.this, new AssAlertDialog.DialogListener() {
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
            }, BCLStringUtils.getString(R.string.pbm_rm_public_hint), BCLStringUtils.getString(R.string.pbm_wifi_whether_to_open_wifi),
                    BCLStringUtils.getString(R.string.pbm_rm_public_cancel), BCLStringUtils.getString(R.string.pbm_rm_public_sure));
        }
        dialog.show();
    }

    /**
     * 监听设备能力集的回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent sysEvent) {
        // Handles the sticky capability event only for the current host and only after setup has
        // created the presenter. Removing the sticky copy keeps it from being handled again on a
        // later registration.
        if (mHostId != null && mHostId.equals(sysEvent.deviceId)
                && presenter != null) {
            // removeStickyEvent returns null if another subscriber already took it, so the menus
            // refresh only once per posted event.
            GetSystemCapabilityEvent event = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
            if (event != null) {
                BCLLog.d("onGetSubDeviceFinishEvent");
                presenter.setSpliteMenuState();
                presenter.refreshDownloadBtnVisible();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage workStateMessage) {
        if (workStateMessage == null) {
            return;
        }
        String deviceId = workStateMessage.getDeviceSn();
        int state = workStateMessage.getState();
        // Work-state messages for other devices are ignored.
        if (!TextUtils.equals(deviceId, mHostId)) {
            return;
        }
        if (state == 2) { //关机
            // The shutdown dialog is built once. OK leaves the screen, Cancel just closes it.
            if (turnOffDialog == null) {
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
        } else if (state == 0) { //开机
            // Any other state besides 2 and 0 is ignored.
            if (presenter != null) {
                presenter.deviceWakeupReGetAbility(deviceId);
            }
        }
    }

    @Override
    public void showLocationDialog() {
        // A new dialog is built on every call. The confirm button requests coarse location, fine
        // location and camera under GET_WIFI_PERMISSION, and the other button leaves the screen.
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.pbm_new_smart_select_wifi_permission_info));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(18);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                String[] strings = {Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(PBMPlaybackActivity.this.getActivity(), strings, GET_WIFI_PERMISSION);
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
    public void showCloudPlayBackView(boolean hasCloudRecord,int storageType) {
        rlChangePlayType.setVisibility(hasCloudRecord ? View.VISIBLE : View.GONE);
        // 切到默认播放方式
        setChannelPlayType(storageType);
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public void updateTimeZoneView(boolean isShow) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateTimeZoneView(isShow);
        }
    }

    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView videoSufaceView, boolean isRecord) {
        if (videoSufaceView != null) {
            mVideoScreen.setRecordState(videoSufaceView, isRecord);
        }
    }

    @Override
    public void setSyncPlaySwipeVisible(boolean isShow) {
        syncGroupView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mPbmHorTopMenu.setSyncPlaySwipeVisible(isShow);
    }

    @Override
    public void setSyncPlayStatus(boolean status) {
        syncPlaySwipeView.setChecked(status);
        mPbmHorTopMenu.setSyncPlaySwipeStatus(status);
    }

    @Override
    public void reloadUiStatus(int storageType, int state) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Channel channel = presenter.getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        // Ignored when the status refers to a storage type other than the current channel's, so a
        // late reply for one source does not overwrite the other.
        if (storageType != channel.getStorageType()) {
            return;
        }
        // Maps the state to a message on the selected panel with play state 5. -1 gives not
        // online, 1 no SD card, 6 SD not supported, 2 SD not formatted, 3 and 4 no cloud storage,
        // 5 cloud storage expired, and anything else the empty-query text.
        setPlayState(getCurSelectedImageView(), 5,
                state == -1 ? BCLStringUtils.getString(R.string.pbm_device_not_online)
                : state == 1 ? BCLStringUtils.getString(R.string.pbm_no_SD_card)
                : state == 6 ? BCLStringUtils.getString(R.string.pbm_not_support_sd_card)
                : state == 2 ? BCLStringUtils.getString(R.string.pbm_SD_card_not_format)
                : state == 3 ? BCLStringUtils.getString(R.string.pbm_no_cloud_storage)
                : state == 4 ? BCLStringUtils.getString(R.string.pbm_no_cloud_storage)
                : state == 5 ? BCLStringUtils.getString(R.string.pbm_cloud_storage_expire)
                : BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
    }

    @Override
    public Calendar getCurTimeShaftTime() {
        if (mTimeShaft != null) {
            return mTimeShaft.getCurTimeShaftTime();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the two location results are checked; the camera result in the third slot does not
        // matter. Both must be granted before the presenter connects.
        if (requestCode == GET_WIFI_PERMISSION && grantResults != null && grantResults.length >= 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (presenter == null) {
                    BCLLog.e("presenter == null");
                    return;
                }
                presenter.connectAPWIFI();
            }
        }
    }

    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView surfaceView) {
        // Uses the storage permission group, or READ_MEDIA_IMAGES when both the device and the app
        // target API 33 or higher. When the permission is already granted, a low-space check runs
        // and then the capture starts without a dialog.
        String[] permissions = new String[]{"STORAGE"};
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        // Permission granted but not enough free space shows a toast and skips the capture.
        if (PermissionUtils.isGranted(permissions)) {
            boolean checkRecordSizeCanSave = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!checkRecordSizeCanSave) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter != null) presenter.startCaptureWithType(surfaceView);
            return;
        }

        // The dialog text combines the capture explanation, with the project name inserted, and
        // the agreement and privacy text.
        String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content))
                + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // Stored in a field because the dialog is built once and its OK handler must use the
        // latest panel.
        pictureSurfaceView = surfaceView;
        if (pictureAlertDialog == null) {
            pictureAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(PBMPlaybackActivity.this, true);
                    requestPicturePermission(pictureSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetPicturePermissionDialog]-" + "onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetPicturePermissionDialog]-" + "onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, content);
        }
        pictureAlertDialog.show();
    }

    private void requestPicturePermission(VideoSufaceView surfaceView) {
        String[] permissions = new String[]{"STORAGE"};
        if (Build.VERSION.SDK_INT >= 33 && getApplicationInfo().targetSdkVersion >= 33) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        // Set before the request so onPause leaves the route popup open while the system prompt
        // covers the screen.
        isRunPermission = true;
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Capture starts on both grant and denial; the presenter handles the
                        // denied case.
                        if (presenter != null) presenter.startCaptureWithType(surfaceView);
                        isRunPermission = false;
                    }

                    @Override
                    public void onDenied() {
                        if (presenter != null) presenter.startCaptureWithType(surfaceView);
                        isRunPermission = false;
                    }
                }).request();
    }


    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView surfaceView) {
        // The recording version of the picture flow, using READ_MEDIA_VIDEO on API 33 and above.
        String[] permissions = new String[]{"STORAGE"};
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        }
        if (PermissionUtils.isGranted(permissions)) {
            boolean checkRecordSizeCanSave = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!checkRecordSizeCanSave) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if (presenter != null) {
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }
        String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content))
                + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) +
                BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        recordSurfaceView = surfaceView;
        if (recordAlertDialog == null) {
            recordAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveStoragePermission(PBMPlaybackActivity.this, true);
                    requestRecordPermission(recordSurfaceView);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetRecordPermissionDialog]-" + "onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetRecordPermissionDialog]-" + "onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, content);
        }
        recordAlertDialog.show();
    }

    private void requestRecordPermission(VideoSufaceView surfaceView) {
        String[] permissions = new String[]{"STORAGE"};
        if (Build.VERSION.SDK_INT >= 33 && getApplicationInfo().targetSdkVersion >= 33) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        }
        // As for pictures, the flag protects the route popup during the prompt.
        isRunPermission = true;
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The flag is reset only when a presenter exists, so it stays set if the
                        // screen was destroyed during the prompt.
                        if (presenter != null) {
                            presenter.startRecordWithType(surfaceView);
                            isRunPermission = false;
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (presenter != null) {
                            presenter.startRecordWithType(surfaceView);
                            isRunPermission = false;
                        }
                    }
                }).request();
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off sets the lock flag and unlock clears it. The app-leave action turns off
            // the sensor listener until onResume checks the setting again.
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {          //解锁
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {   //锁屏
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            }

        }
    }

    /**
     * 注册生命周期app被顶到后台
     */
    private void registerLifecycler() {
        // Registered with LocalBroadcastManager, so it hears only app-leave broadcasts sent in
        // this process through that manager.
        if (lifecyclerReceiver != null) {
            return;
        }
        lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // Registered once, on the first resume, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, filter);
    }

    /**
     * Unregisters through LocalBroadcastManager; when no receiver was ever registered, the method
     * only logs.
     */
    private void unRegisterLifecycler() {
        if (lifecyclerReceiver == null) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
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
    public void setChannelPlayType(int playType) {
        if (playType == StorageType.CLOUD_PLAY.getValue()) {
            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);
            mRlSelectAlarmType.setVisibility(View.GONE);
        } else if (playType == StorageType.PLAY_BACK.getValue()) {
            rlCloudPlay.setBackground(null);
            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);
            initRecordTypeVisible();
        }
    }

    @Override
    public void onTitleClick(String title, Date date) {

    }

    @Override
    public void onWeekClick(int position, String result) {

    }

    @Override
    public void onSetAnimationEnd(int tag) {

    }

    @Override
    public void onClick(View v) {
        // Needs both presenter and video screen. Either source closes zoom before the presenter
        // switches, and the record-type row follows the source: hidden for cloud, rechecked for
        // device.
        int id = v.getId();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mVideoScreen == null) {
            return;
        }
        if (id == R.id.rl_cloud_play) { //云存储
            mob("playback_onclick_cloud_playback");
            rlCloudPlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlDevicePlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_select);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_nomal);
            mVideoScreen.closeZoom();
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(),StorageType.CLOUD_PLAY.getValue());
            mRlSelectAlarmType.setVisibility(View.GONE);
            mPbmHorBottomMenu.setRecordTypeVisible(false);
        } else if (id == R.id.rl_device_play) {//设备回放
            mob("playback_onclick_device_playback");
            // Device playback is refused with a toast while the device is shut down, and the
            // buttons keep their previous highlight.
            if (presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                return;
            }
            rlDevicePlay.setBackground(getResources().getDrawable(R.drawable.cw_bg_cloud_play_change_select));
            rlCloudPlay.setBackground(null);
            imgCloudPlay.setImageResource(R.drawable.cw_cloud_play_nomal);
            imgDevicePlay.setImageResource(R.drawable.cw_device_play_select);
            mVideoScreen.closeZoom();
            presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), StorageType.PLAY_BACK.getValue());
            initRecordTypeVisible();
        }
    }

    @Override
    public void sv_onClickSplitBtn(int selKind) {
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(selKind);
        }
        if (mPbmVerMenu != null) {
            mPbmVerMenu.setSplitBtnState(selKind);
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickSplitBtn(selKind);
    }

    /**
     * 鱼眼菜单相关
     */
    @Override
    public void setIsSupportFishEye(boolean fishEye) {
        // The fisheye button shows only if the device reports fisheye and the app config allows
        // it.
        if (mPbmMidMenu == null || mPbmHorTopMenu == null) {
            return;
        }
        // 判断接口返回的监控点能力集配置是否支持鱼眼功能
        if (fishEye) {
            // 是鱼眼设备
            // 判断APP层配置是否支持鱼眼
            fishEye = isAppSupportFishEyeMode();
        }

        mPbmMidMenu.setFishEyeVisibility(fishEye);
        mPbmHorTopMenu.setFishEyeVisibility(fishEye);
    }

    /**
     * Reads the app's function switch: 1 means supported. A missing config or function block
     * counts as unsupported.
     */
    public boolean isAppSupportFishEyeMode() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportFishEyeMode() == 1;
            }
        }
        return false;
    }

    @Override
    public void showVarFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The portrait fisheye panel takes the height of the mid menu, time shaft, channel list
        // and record-type row. It is built once, so that height is fixed at the first opening.
        int curHeight = 0;
        if (mTimeShaft != null && mLlChannelView != null && mPbmMidMenu != null) {
            curHeight = mPbmMidMenu.getHeight() + mTimeShaft.getHeight() + mLlChannelView.getHeight() + mRlSelectAlarmType.getHeight();
        } else {
            BCLLog.e("view == null");
            return;
        }
        if (mRpmVarFishEyeView == null) {
            mRpmVarFishEyeView = new PMHorFishEyeView(this, ScreenUtils.getScreenWidth(),
                    curHeight, false);
            mRpmVarFishEyeView.setViewDelegate(this);
            mRpmVarFishEyeView.setPopupGravity(Gravity.BOTTOM);
            mRpmVarFishEyeView.setOutSideDismiss(false);
            mRpmVarFishEyeView.setOutSideTouchable(true);
        }
        // The host and channel are set on every show, so the panel reflects the current selection.
        Host host = presenter.getCurSelectedHost();

        Channel channel = presenter.getCurSelectedChannel();
        mRpmVarFishEyeView.setCurSelectedInfo(host, channel);
        mRpmVarFishEyeView.setPlaceInfo();
        mRpmVarFishEyeView.showPopupWindow();
    }

    @Override
    public void showHorFishEyeView() {
        mob("playback_onClickFishEye");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The landscape panel is 250dp wide and full height, anchored to the bottom right, and
        // closes when touched outside.
        if (mRpmHorFishEyeView == null) {
            mRpmHorFishEyeView = new PMHorFishEyeView(this, SizeUtils.dp2px(250),
                    ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }
        Host host = presenter.getCurSelectedHost();

        Channel channel = presenter.getCurSelectedChannel();
        mRpmHorFishEyeView.setCurSelectedInfo(host, channel);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
    }

    @Override
    public void hideFishEyeView() {
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            mRpmHorFishEyeView.dismiss();
        }
        if (mRpmVarFishEyeView != null && mRpmVarFishEyeView.isShowing()) {
            mRpmVarFishEyeView.dismiss();
        }
    }

    @Override
    public void setFishEyeWindowStyle(boolean isFishEye) {
        if (mPbmMidMenu != null) {
            int playState = getPlayState(getCurSelectedImageView());
            mPbmMidMenu.setFishEyeStyleState(isFishEye, playState == 1);
        }
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setFishEyeStyleState(isFishEye);
            mPbmHorTopMenu.setRoutesVisibility(!isFishEye);
        }
        // true hides the channel list, and setChannelVisibility keeps it hidden during fisheye
        // playback.
        setChannelVisibility(isFishEye);
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Logs the chosen placement and display mode as statistics before the presenter applies
        // them.
        mob("playback_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ", placeType.getType(), showType.getType()));
        if (presenter != null) {
            presenter.changePlaceType(placeType, showType);
        }
    }

    @Override
    public void setNoScroll(boolean noScroll) {
        if (mVideoScreen != null) {
            mVideoScreen.setNoScroll(noScroll, noScroll);
        }
    }

    @Override
    public void setSplitBtnBtnEnable(boolean splitBtnBtnEnable) {
        // Acts only when both menus exist, so the two split buttons always agree.
        if (mPbmVerMenu != null && mPbmHorTopMenu != null) {
            mPbmVerMenu.setSplitBtnBtnEnable(splitBtnBtnEnable);
            mPbmHorTopMenu.setSplitBtnBtnEnable(splitBtnBtnEnable);
        }
    }

    /**
     * Fisheye playback always hides the channel list; otherwise the flag decides.
     */
    public void setChannelVisibility(boolean hideChannelView) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mLlChannelView == null) {
            BCLLog.e("mLlChannelView == null");
            return;
        }

        if (presenter.isPlayFishEey()) {
            mLlChannelView.setVisibility(View.GONE);
        } else {
            mLlChannelView.setVisibility(hideChannelView ? View.GONE : View.VISIBLE);
        }
    }



    @Override
    public void vs_onDoubleTap() {
        // Double-taps go to the fisheye player only during fisheye playback; otherwise they are
        // ignored here.
        if (presenter != null) {
            if(presenter.isPlayFishEey()){
                FishEyePlayerManage.getInstance().onPanelDoubleTap();
            }
        }

    }

    /**
     * 截图
     */
    @Override
    public void onClickToShowImageView(String thumbPath, String filePath, String addressIp, String channelName) {
        mob("playback_onClickPreviewPic");
        // Packs the capture into a RecodeFile with file type 1. The address goes into the
        // start-date field and the channel name into the start-time field, and playback is paused
        // before the album detail screen opens.
        ArrayList<RecodeFile> list = new ArrayList<>();
        RecodeFile file = new RecodeFile();
        file.setStrImage(thumbPath);
        file.setiFileType(1);
        file.setStrFileName(filePath);
        file.setStrStartDate(addressIp);
        file.setStrStartTime(channelName);
        list.add(file);
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", list)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * 录像
     */
    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        // Opens the recorded clip in the same album detail screen as captures, after pausing
        // playback.
        ArrayList<RecodeFile> list = new ArrayList<>();
        list.add(recodeFile);
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", list)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * 物理按下键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait; in portrait it runs onClickBack. super is not
        // called, so the platform's default back handling does not run for this press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsLANDSCAPE) {
                htm_onClickBack();
            } else {
               onClickBack();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In landscape, every finger lift anywhere on the screen calls the presenter's delayed
        // menu hide, and the event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mIsLANDSCAPE) {
                if (presenter == null) {
                    BCLLog.e("presenter == null");
                    return super.dispatchTouchEvent(ev);
                }
                presenter.hideHorMenusDelay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Statistics event helpers; the two-argument version attaches a value to the key.
     */
    private void mob(String key) {
        StatisticManager.getInstance().onEvent(this, key);
    }

    private void mob(String key, String value) {
        StatisticManager.getInstance().onEvent(getContext(), key, value);
    }

    /**
     * Pauses playback and closes the landscape route popup when the app-leave action arrives
     * through the local broadcast manager.
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (presenter != null) {
                    presenter.onPause(mVideoScreen.getCurSurfaceView());
                }
                if (mPbmHorRouteView != null) {
                    mPbmHorRouteView.dismiss();
                }
            }
        }
    }

    /**
     * Watches the system auto-rotate setting and applies changes to the sensor listener. It is
     * started in loadData and stopped in onDestroy.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver = getContentResolver();

        public RotationObserver(Handler handler) {
            super(handler);
        }

        //屏幕旋转设置改变时调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any change to the setting re-reads it, so turning auto-rotate on or off takes effect
            // without leaving the screen.
            checkSystemDetectOrientation();
        }

        //开始监听
        public void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        //停止监听
        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    /**
     * 更换设备的横竖旋转状态
     *
     * @param enable
     */
    public void setOrientationListenerEnable(boolean enable) {
        // The listener runs only if the hardware can detect orientation and the caller asks for
        // it; any other case disables it.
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
     * 检查系统是否开启根据方向传感器自动旋转屏幕
     */
    private void checkSystemDetectOrientation() {
        // A missing setting counts as 0, so the listener stays off; only the value 1 enables it.
        int defaultValue = 0;
        try {
            defaultValue = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        setOrientationListenerEnable(defaultValue == 1);
    }

    /**
     * Guide popup for the playback mode switch; onDestroy and orientation changes close it.
     */
    private PBMPlayBackGuidePopupView modeGuidePopupView;

    private void showModeGuide() {
        boolean isSupport =  AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
        // Shown at most once: it is skipped when the guide flag is already stored or when the app
        // does not support the new playback style.
        if (AppUtils.getPlayBackModeGuide(this) || !isSupport) {
            return;
        }
        modeGuidePopupView = (PBMPlayBackGuidePopupView) new XPopup.Builder(this)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // The flag is stored as soon as the popup appears, so closing it early
                        // still counts as shown.
                        AppUtils.setPlayBackModeGuide(context, true);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PBMPlayBackGuidePopupView(this))
                .show();
    }

    /**
     * Showing the menus on touch also restarts the presenter's auto-hide. Returning false lets the
     * menu's buttons handle the touch as usual.
     */
    private View.OnTouchListener menuTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            BCLLog.d("onTouch");
            hideHorMenus(false);
            return false;
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage event) {
        // Subscribed as sticky, so a stop notice posted before this screen registered is delivered
        // when it registers.
        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage clStopPlayMessage) {
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * 监听视频播放出错
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage videoPlayErrorMessage) {
        // Player errors go to the presenter, which decides how the panel shows them.
        if (presenter != null) {
            presenter.onVideoPlayError(videoPlayErrorMessage);
        }
    }

    @Override
    public void setPanelInterceptTouch(boolean panelIntercept) {
        if (mVideoScreen == null) {
            BCLLog.e("mVideoScreen == null");
            return;
        }
        setNoScroll(panelIntercept);
        mVideoScreen.setPanelInterceptTouch(panelIntercept);
    }

    @Override
    public void setSpliteBtnState(boolean isShow) {
        // Shows or hides the split buttons in both menu sets together.
        mPbmVerMenu.setSplitBtnBtnVisible(isShow);
        mPbmHorTopMenu.setSplitBtnVisible(isShow);
    }

    @Override
    public void setDownloadBtnVisible(boolean isShow) {
        if (mPbmMidMenu != null) {
            mPbmMidMenu.updateDownloadtView(isShow);
        }
    }
}
