/*
 * Builds the live-preview page as a LinearLayout that inflates its layout, creates the presenter
 * and wires the video screen, portrait menu, landscape menu and channel manager to itself, which
 * is why it implements so many delegate interfaces: child views report user actions back here and
 * the presenter drives them through RPMRealPlayViewContract. The main state shared across methods
 * is isFullScreen, the presenter, the delegate that supplies the current Activity, and the
 * deviceId and groupId that pick which ability refresh runs. Switching back from landscape is done
 * by the back button or by realPlayHorBack. Both restore the bottom area, request portrait, hide
 * the landscape menu and close the PTZ popups. fullScreenWithDrrection goes the other way.
 */
package com.garsavia.realply.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.popup.ChannelGuidePopupView;
import com.mobile.commonlibrary.common.widget.popup.OenVideoGuidePopupView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.bean.GroupInfo;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.guide.LocationGestureGuidePopupView;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.hormenu.RPMHorRouteView;
import com.garsavia.menu.midmenu.RPMFishEyeHorView;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.ptzpreset.RPMPTZPresetView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZListView;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.AnimationUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuCallback;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.ArrayList;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import com.blankj.utilcode.util.ColorUtils;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.WindowStyleUtil;
import razerdp.basepopup.BasePopupWindow;
import android.app.Dialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import java.util.Collections;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Channel;
import android.view.ViewGroup;
import android.view.ViewParent;
import com.pellarel.videoscreen.view.VideoPanel;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import android.content.res.Configuration;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.garsavia.realply.common.util.LanguageUtil;
import io.reactivex.functions.Consumer;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.LocationPoint;
import java.io.Serializable;
import android.os.Build;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import android.graphics.Color;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckSDFormatProvider;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.garsavia.realply.manager.ManualTimeManager;
import com.alibaba.android.arouter.facade.Postcard;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.garsavia.menu.utils.FishEyePlaceInfoUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.animation.Animation;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.menu.widget.BatteryAlarmDialog;

/**
 * 实时预览具体页面
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, CWChannelManagerDelegate, RPMVerMenuDelegate, RPMRealPlayViewContract, RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate, RPMTalkView.RPMTalkViewDelegate, Device3DView.Device3DViewDelegate, SplashView.SplashViewDelegate, RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate, RPMStreamTypeView.RPMStreamTypeDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, RPMSmartTalkView.RPMSmartTalkDelegate, RPMVerPTZView.PTZRockerViewDelegate, RPMMoreView.MoreViewDelegate, RPFisheyeViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Created in code in initScreen rather than looked up from the layout. clearResouse releases
     * it and swaps it for the rpmRealplyBg placeholder.
     */
    private VideoScreen rpmRealplyScreen;

    private RPMVerMenu rpmRealplyScreenmenu;                                  //竖屏预览菜单和画面分割
    private ImageView rpmRealplyBack;                                 //横屏返回按钮

    private RPMHorMenu rpmRealplyHromenu;                                     //横屏菜单栏

    /**
     * Both return-to-portrait paths reset this to false before they update any other view, so the
     * fisheye refresh and later checks see the portrait state.
     */
    private boolean isFullScreen = false;                                     //是否全屏
    private RelativeLayout rpmRealplyBottom;                                  //通道和预览菜单底部布局
    public RPMRealPlayPresenter presenter;

    private ImageView rpmRealplyBg;
    private CWChannelManager rpmRealplyChannel;                               //竖屏预览通道管理

    private boolean isNeedReset = false;

    private View viewRealplayTop;

    private TextView videoStreamTip;

    private boolean isNeedRefreshDeviceList;

    private boolean isGetCloudInfo = false;

    private JSONArray channelIds = null;

    private GroupInfo groupInfo;
    private String groupId;
    private String deviceId;

    private AssAlertDialog audioAlertDialog;
    private AssAlertDialog turnOffDialog;
    private AssAlertDialog turnOffSelfDialog;
    private AssAlertDialog noWifiDialog;

    private PermissionGetDialog recordAlertDialog;
    private PermissionGetDialog pictureAlertDialog;
    private PermissionGetDialog talkAlertDialog;
    private VideoSufaceView talkPermissionSurface;
    private boolean talkPermissionChlTalkJump;
    private boolean talkPermissionIsHorPtz;
    private TDPlayer recordPermissionPlayer;
    private VideoSufaceView picturePermissionSurface;

    public RPMFishEyeHorView mRPMVerFishEyeView;
    public RPMFishEyeHorView mRpmHorFishEyeView;

    private AlphaAnimation alphaAnimation;
    private AssCustomDialog assFavoriteDialog;
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    private BCWEditableMenuView bcwEditableMenuView;
    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;
    private List<ChannelBean> channelBeanList;
    private List<ChannelBean> mChannelBeanList;
    private DecrpyAlertDialog decrpyAlertDialog;
    private Device3DView device3DView;
    private FavoriteButtomDialog favoriteButtomDialog;
    private boolean isOpenVideoBlock;
    private boolean isPause;
    private boolean isPlayFishEey;
    private boolean isShow3DView;
    private boolean lastShowPtz;
    private boolean mBl3D;
    private RPMHorRouteView mPbmHorRouteView;
    private RPMPresetView mRpmCruiseView;
    private RPMPresetView mRpmHorCrusieView;
    private RPMMoreView mRpmHorMoreView;
    private RPMPTZPresetView mRpmHorPresetView;
    private RPMSplitView mRpmHorSplitView;
    private RPMStreamTypeView mRpmHorStreamTypeView;
    private RPMTalkView mRpmHorTalkView;
    private RPMPTZView mRpmHorptzView;
    private RPMPTZPresetView mRpmPTZPresetView;
    private RPMSmartTalkView mRpmSmartHorTalkView;
    private RPMSmartTalkView mRpmSmartVerTalkView;
    private RPMSplitView mRpmSplitView;
    private RPMStreamTypeView mRpmStreamTypeView;
    private RPMTalkView mRpmTalkView;
    private RPMVerPTZView mRpmptzView;
    private RPMVerPTZListView mRpmptzViewIpc;
    private ViewStub mViewStub_ver_ptz;
    private ViewStub mViewStub_ver_ptz_ipc;
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private int verSplitViewHigh;
    private int needShowMoreViewBcwEditableMenuCount = 5;
    private int favoriteMaxNum = 32;
    private int lastScreenCount = 4;
    private Context mContext;

    public boolean isSupportStreamChild() {
        return isSupportStreamChild;
    }

    public void setSupportStreamChild(boolean supportStreamChild) {
        isSupportStreamChild = supportStreamChild;
    }

    private boolean isSupportStreamChild;


    private OenVideoGuidePopupView oenVideoGuidePopupView;
    private LocationGestureGuidePopupView oenLocationGestureGuidePopupView;
    private ChannelGuidePopupView channelPopupView;

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public RPMHorMenu getRpmRealplyHromenu() {
        return rpmRealplyHromenu;
    }

    public void setRpmRealplyHromenu(RPMHorMenu rpmRealplyHromenu) {
        this.rpmRealplyHromenu = rpmRealplyHromenu;
    }

    public RPMRealPlayPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(RPMRealPlayPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isNeedReset() {
        return isNeedReset;
    }

    public void setNeedReset(boolean needReset) {
        isNeedReset = needReset;
    }

    /**
     * onClickMoreUpdateChannelAbility reads this to look up the TDEasyDevice. A null or empty id
     * skips the battery wake-up path.
     */
    public void setDeviceId(String deviceId) {         // 设置设备Id
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Each constructor stores the context before calling initView, because initView inflates the
     * layout with mContext and casts it to Activity in the click handlers.
     */
    public RPMRealPlayView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RPMRealPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RPMRealPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The order matters here. The layout must be inflated before any findViewById call. The
     * presenter must exist before the menu and channel setup, and before the dialog callback that
     * forwards the password to it.
     */
    private void initView() {

        // Registers this view with the default EventBus once per construction, so each instance
        // receives posted events.
        EventBus.getDefault().register(this);

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.rpm_realplay, this);
        rpmRealplyBg = findViewById(R.id.rpm_realply_bg);
        viewRealplayTop = findViewById(R.id.view_realplay_top);


        // The concrete presenter from the prenster package is stored in a field typed by the
        // contract interface. It receives this view so it can call back through
        // RPMRealPlayViewContract.
        presenter = new com.garsavia.realply.prenster.RPMRealPlayPresenter(this);

        presenter.setmContext(mContext);

        //返回键
        initBackButton();

        //视频Group
        initScreen();

        //竖屏播放菜单
        initVerMenu();
        //新播放页菜单
        initMidMenu();

        //初始化CWChannelManager
        initChannelManager();

        //添加通知监听
        addNotificationObserver();

        videoStreamTip = findViewById(R.id.rpm_realply_bottom_line);

        //横屏菜单栏
        initHroMenu();

        // The decrypt dialog is built once and reused. OK forwards the entered password to
        // presenter.videoDecrypt, and cancel does nothing.
        decrpyAlertDialog = new DecrpyAlertDialog(mContext,
                new DecrpyAlertDialog.DialogListener() {

                    @Override
                    public void onOk(String mPwd) {
                        //点击确认
                        presenter.videoDecrypt(mPwd);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        // Posting defers the sizing until after the first layout pass, when getHeight returns
        // measured values instead of 0. The sort view gets the space left below the portrait menu,
        // for example a bottom of 600 px minus a menu of 120 px gives 480 px.
        post(new Runnable() {
            @Override
            public void run() {
                // The menu view may still be null when the runnable runs, so the sizing is skipped
                // in that case rather than failing.
                if (null != bcwEditableMenuView) {
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
            }
        });
    }

    public VideoScreen getRpmRealplyScreen() {
        return rpmRealplyScreen;
    }

    /**
     * Releases the screen's resources, hides it behind the background image and stops the
     * presenter's timer. After this call the screen is hidden until something sets it visible
     * again.
     */
    public void clearResouse() {
        rpmRealplyScreen.clearResouse();
        rpmRealplyScreen.setVisibility(GONE);
        rpmRealplyBg.setVisibility(VISIBLE);
        presenter.stopTimer();
    }

    /**
     * 初始化横屏菜单
     */
    private void initHroMenu() {
        // The landscape menu is created in code with this as its delegate, so its button presses
        // arrive in the RPMHorMenuDelegate methods. setMenuWight is called once, at creation.
        rpmRealplyHromenu = new RPMHorMenu(mContext);
        rpmRealplyHromenu.setRPMHorMenuDelegate(this);
        rpmRealplyHromenu.setMenuWight();
    }

    public void setVdieoTopView() {
        viewRealplayTop.setVisibility(View.GONE);
    }


    /**
     * back键初始化
     */
    private void initBackButton() {
        // The landscape back button performs the return to portrait inline rather than through
        // realPlayHorBack. It calls resetChannelPtzAbility(true) at once and without the 200 ms
        // delay.
        rpmRealplyBack = findViewById(R.id.rpm_realply_back);
        rpmRealplyBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isFullScreen = false;       //全屏标记设置
                rpmRealplyBottom.setVisibility(VISIBLE);
                resetChannelPtzAbility(true);
                /*最上方返回按键和横屏菜单显示关闭*/
                rpmRealplyBack.setVisibility(GONE);
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                rpmRealplyHromenu.setVisibility(GONE);

                // This relies on rpmRealPlayViewDelegate being set, because it supplies the
                // Activity. It passes 1 as the direction, the same value realPlayHorBack uses.
                rpmRealplyScreen.fullScreenWithDrrection(1, rpmRealPlayViewDelegate.getCurrentActivity());
                setVerPTZViewGone();
                closeHorPtzRelatedPopup();

                if (null != bcwEditableMenuView) {
                    //关闭更多或排序页面
                    bcwEditableMenuView.closeMoreOrSortView();
                }

            }
        });
    }

    /**
     * Returns silently when no delegate is set. Otherwise it asks the screen for direction 0. Only
     * when a single screen is shown, it asks the presenter for the PTZ auto-open ability 200 ms
     * later.
     */
    public void fullScreenWithDrrection() {
        if (rpmRealPlayViewDelegate == null) {
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.fullScreenWithDrrection(0, rpmRealPlayViewDelegate.getCurrentActivity());
        }
        if (presenter != null) {
            if (rpmRealplyScreen != null) {
                if (getScreenCount() == 1) {
                    // timer emits once and then completes. doOnComplete runs the action on the
                    // main thread because of observeOn, and the bare subscribe() is what starts
                    // the timer.
                    Observable.timer(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    presenter.getPTZAutoOpenAbility();
                                }
                            })
                            .subscribe();
                }
            }
        }
    }

    /**
     * 显示实时预览底部的View
     */
    public void showRealPlayBottomView() {
        // A non-empty groupId means the channel belongs to a group, so it resets the PTZ ability
        // with false; otherwise it uses true. For a fisheye channel, scrolling is disabled while
        // fisheye playback is active.
        if (rpmRealplyBottom != null) {
            rpmRealplyBottom.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(groupId)) {
                resetChannelPtzAbility(false);
            } else {
                resetChannelPtzAbility(true);
            }
            if (presenter != null) {
                if (presenter.isCurrentChannelFishEye()) {
                    setNoScroll(isPlayFishEey());
                }

            }
        }
    }

    /**
     * If the presenter already holds PTZ ability info, it only refreshes the channel's PTZ
     * ability. Otherwise a re-fetch is triggered only for a device that reports both battery
     * flags. That device is woken and its abilities fetched again. For any other device, or an
     * empty id, nothing happens.
     */
    public void onClickMoreUpdateChannelAbility() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.getTDPtzAbilityInfo() != null) {
            resetChannelPtzAbility(true);
        } else {
            String deviceId = getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(deviceId);
                if (device != null) {
                    if (device.isSupportBatteryLevel() && device.isSupportBattery()) {
                        deviceWakeupReGetAbility(getDeviceId());
                    }
                }

            }
        }
    }

    /**
     * 横屏返回竖屏
     */
    public void realPlayHorBack() {
        // Both guards log and return before any state changes, so a missing context or delegate
        // leaves the page as it was.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("rpmRealPlayViewDelegate == null");
            return;
        }
        isFullScreen = false;       //全屏标记设置
        rpmRealplyBottom.setVisibility(VISIBLE);
        /*最上方返回按键和横屏菜单显示关闭*/
        rpmRealplyBack.setVisibility(GONE);
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rpmRealplyHromenu.setVisibility(GONE);
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();
        // The timer is subscribed on a new thread and observed on the main thread. onClickClose
        // and the ability reset run about 200 ms after portrait is requested rather than at once.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        onClickClose();
                        resetChannelPtzAbility(true);
                    }
                })
                .subscribe();
        if (null != bcwEditableMenuView) {
            //关闭更多或排序页面
            bcwEditableMenuView.closeMoreOrSortView();
        }
        // A smart-talk popup that is open in landscape is dismissed, and talking is stopped on the
        // currently selected video view, so talk does not continue into portrait.
        if (mRpmSmartHorTalkView != null) {
            if (mRpmSmartHorTalkView.isShowing()) {
                mRpmSmartHorTalkView.dismiss();
                presenter.startOrStopTalk(getCurSelectedImageView(), false);
            }
        }
        // Item width is a sixth of the shorter screen side. For example, 1080×2340 gives 1080/6 =
        // 180 px. When both dimensions read 0, it falls back to 65 dp.
        if (null != bcwEditableMenuView) {
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            int screenHeight = ScreenUtils.getScreenHeight(mContext);

            if (screenWidth == 0 && screenHeight == 0) {
                bcwEditableMenuView.setItemWidth(SizeUtils.dp2px(65));
            } else if (screenWidth > screenHeight) {
                bcwEditableMenuView.setItemWidth(screenHeight / 6);
            } else {
                bcwEditableMenuView.setItemWidth(screenWidth / 6);
            }
        }
        AnimationUtil.getIntence().stopThread();
        // isFullScreen is already false here, so the fisheye player is told to redraw for
        // portrait.
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }
        // The result of switching the screen to direction 1 is passed straight into
        // checkAndFormSmallWindowToUpDown with false. This runs last, after all the menus and
        // popups above have been closed.
        checkAndFormSmallWindowToUpDown(rpmRealplyScreen.fullScreenWithDrrection(1, rpmRealPlayViewDelegate.getCurrentActivity()), false);
    }

    private FrameLayout rpmItemRlContent;

    /**
     * The VideoScreen is created but not added to rpmItemRlContent here. getItemContent exposes
     * that container to callers.
     */
    private void initScreen() {
        rpmItemRlContent = findViewById(R.id.rpm_item_rl_content);
        rpmRealplyScreen = new VideoScreen(mContext);
        rpmRealplyBottom = findViewById(R.id.rpm_realply_bottom);
    }

    public FrameLayout getItemContent() {
        return rpmItemRlContent;
    }

    /**
     * Registers this view as the portrait menu's delegate. The two PTZ ViewStubs are only stored,
     * not inflated, so they cost no layout until something inflates them.
     */
    private void initVerMenu() {
        rpmRealplyScreenmenu = findViewById(R.id.rpm_realply_screenmenu);
        rpmRealplyScreenmenu.setRPMVerMenuDelegate(this);
        mViewStub_ver_ptz_ipc = findViewById(R.id.viewStub_ver_ptz_ipc);
        mViewStub_ver_ptz = findViewById(R.id.viewStub_ver_ptz);
    }
    /**********************************初始化*********************************/
    private void initMidMenu() {
        // Without a context, screen size and colours cannot be read, so the whole menu setup is
        // skipped.
        if(null == mContext){
            BCLLog.e("mContext == null");
            return;
        }
        // 中部菜单栏
        bcwEditableMenuView = (BCWEditableMenuView)findViewById(R.id.rpm_realply_moddlemenu);


        // 设置item宽度
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Item width is one sixth of the shorter screen side, so six items fit across in either
        // orientation; for example, 1080x2340 portrait gives 1080/6 = 180 px.
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        // When both sizes read as zero, a fixed 65 dp width is used instead.
        if (0 == screenWidth && 0 == screenHeight) {
            int width = SizeUtils.dp2px(65);
            bcwEditableMenuView.setItemWidth(width);
        } else {
            if (screenWidth > screenHeight) {
                int width = screenHeight / 6;
                bcwEditableMenuView.setItemWidth(width);
            } else {
                int width = screenWidth / 6;
                bcwEditableMenuView.setItemWidth(width);
            }
        }
        // 设置样式颜色
        bcwEditableMenuView.setStyleColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        bcwEditableMenuView.setMainColor(mContext.getResources().getColor(R.color.rpm_menu_caption));
        bcwEditableMenuView.setSubColor(mContext.getResources().getColor(R.color.rpm_menu_caption_disabled));

        bcwEditableMenuView.setItemFontSize(SizeUtils.dp2px(12));                   // 设置item字体大小
        bcwEditableMenuView.setItemMarginTop(SizeUtils.dp2px(14));                  // 设置item图片文字间隔
        bcwEditableMenuView.setCanSort(false);//是否支持排序
        bcwEditableMenuView.setSortShowType(1);  // 编辑模式显示模式
        bcwEditableMenuView.setEnableAnimal(true);//是否支持滑动动画
        bcwEditableMenuView.setEnableMoreMenu(true);//是否支持更多菜单
        // Items past the overflow count go to the more menu.
        bcwEditableMenuView.setOverflowNum(5);      //可以配置溢出后出现更多菜单
        // Keeps the first two items fixed, which in device mode are playback and talk, matching
        // the order loadEditableBean checks; group mode lowers this to 1.
        bcwEditableMenuView.setNotAllowDragCount(2);//前几个不允许拖
        bcwEditableMenuView.setMoreImageResource(R.drawable.rm_menu_more);

        bcwEditableMenuView.setItemPaddingLeftRight(SizeUtils.dp2px(3)); // item 的padding
        bcwEditableMenuView.setSortImageResource(R.drawable.rm_sort);
        if (bcwEditableMenuView != null){
            // Sort panel height is the screen height minus a 16:9 video area at full width minus
            // 85 dp; for example, 2340 - 1080*9/16 (607 in integer math) - 255 (85 dp at density
            // 3) = 1478 px. onClickMoreOrSort later recomputes it from the laid-out views.
            int sortHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getScreenWidth(mContext)*9/16 - SizeUtils.dp2px(85);
            bcwEditableMenuView.setSortViewHeight(sortHeight);
        }
        bcwEditableMenuView.setCallback(new BCWEditableMenuCallback() {

            // Called after the user reorders the menu; the new order replaces the in-memory list.
            @Override
            public void onItemsSorted(List<BCWEditableMenuBean> sourceData) {
                // 保存排序结果
                bcwEditableMenuBeans = sourceData;

                // Persisted under deviceId, so the next loadEditableBean for this device reads it
                // back and validates it.
                RPMLocalConfigUtil.setMenuBeans(deviceId, bcwEditableMenuBeans);

                /**
                 * 告诉列表，刷新一下缓存
                 */
                if(mContext != null && !TextUtils.isEmpty(groupId))
                    isNeedRefreshDeviceList = true;
            }

            // Routes a tapped item by its string id; unknown ids fall through and do nothing.
            @Override
            public void onItemSelected(String moduleId) {
                if (TextUtils.equals(moduleId, "MENU_TALK")) {
                    // Talk toggles are dropped when AppUtils reports a continuous click within a
                    // 1500 ms window, so a double tap cannot start and stop talk at once.
                    if (!AppUtils.isContinuousClick(1500))  // 防止连续点击
                        mm_onClickTalkBtn();
                } else if (TextUtils.equals(moduleId, "MENU_ID_RECORD")) {
                    mm_onClickRecordBtn();
                } else if (TextUtils.equals(moduleId, "MENU_ID_CAPTURE")) {
                    mm_onClickCatchPicBtn();
                } else if(TextUtils.equals(moduleId, "MENU_ID_PTZ")) {
                    mm_onClickPTZBtn();
                } else if(TextUtils.equals(moduleId, "MENU_ID_FISHEYE")) {
                    mm_onClickFishEyeBtn();
                } else if(TextUtils.equals(moduleId, "MENU_ID_VIDEOBLOCK")) {
                    onClickVideoBlock(!isOpenVideoBlock);
                } else if(TextUtils.equals(moduleId, "MENU_ID_PLAYBACK")) {
                    onClickPlayback(false);
                } else if(TextUtils.equals(moduleId, "MENU_ID_WINDOWSTYLE")) {
                    onClickWindowStyle();
                } else if(TextUtils.equals(moduleId, "MENU_ID_SOFT_SHUTDOWN")) {
                    onClickSoftShutdown();
                }
                // Tested separately from the else-if chain above; only this id matches it, so the
                // result is the same, but it is evaluated for every tap.
                if(TextUtils.equals(moduleId, "MENU_ID_ACTIVE_WARNING")){
                    onClickAudioAlert(false);
                }
            }


            // Returning true closes the popup; false lets the more or sort panel open.
            @Override
            public boolean onClickMoreOrSort() {
                StatisticManager.getInstance().onEvent(getContext(),
                        "realplay",
                        ViewMap.param("key_realplay_vm_onclick",
                                "value_realplay_more_or_sort"));

                if(bcwEditableMenuView != null){
                    // Recomputed on every open so the panel fills the space between the vertical
                    // menu and the bottom of the bottom layout, in the current orientation.
                    bcwEditableMenuView.setSortViewHeight(rpmRealplyBottom.getHeight()-rpmRealplyScreenmenu.getHeight());
                }

                boolean showTwoUpDownScreen = ScreenUtils.isShowTwoUpDownScreen(getScreenCount(),getCurScreenStyle());
                // Blocked when the two-up-down screen layout is active and twice the width exceeds
                // the height plus the action bar height; for example, 1080x1920 with a 168 px bar
                // gives 2160 > 2088, so a toast is shown and the panel is refused.
                if(showTwoUpDownScreen && ScreenUtils.getScreenWidth(mContext) * 2 > (ScreenUtils.getScreenHeight(mContext) + BarUtils.getActionBarHeight())){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_mode_not_support_menu));
                    return true;//关闭弹窗
                }

                return false;
            }
        });
    }


    /**
     * Read by the caller to decide whether the device list cache needs reloading; it is set only
     * after a group-mode sort, and nothing here resets it.
     */
    public boolean isNeedRefreshDeviceList() {
        return isNeedRefreshDeviceList;
    }

    /**
     * Builds the menu list for the current device or group. It loads the saved order, falls back
     * to defaults when that order is invalid, adds or removes items by mode, re-labels every item
     * from resources and hands the result to the menu view.
     */
    private void loadEditableBean() {
        bcwEditableMenuBeans = RPMLocalConfigUtil.getMenuBeans(deviceId);
        /**
         * 如果正常，希望第一个是 录像回放，第二个是 对讲
         * 可根据正常情况，做一个自动合法校验 checkData
         */
        boolean checkData = true;
        // Only lists with more than two items are checked; in group mode talk must come first, in
        // device mode playback then talk must lead.
        if(bcwEditableMenuBeans!=null && bcwEditableMenuBeans.size() > 2){
            if (!TextUtils.isEmpty(groupId)) {
                if(!bcwEditableMenuBeans.get(0).getStrId().equals("MENU_TALK"))//group第一个是对讲
                    checkData = false;
            }else {//Device
                checkData = bcwEditableMenuBeans.get(0).getStrId().equals("MENU_ID_PLAYBACK")
                        && bcwEditableMenuBeans.get(1).getStrId().equals("MENU_TALK");
            }
        }
        // Any saved order that fails the check is discarded entirely and replaced by the defaults
        // below.
        if(!checkData){
            bcwEditableMenuBeans = null;
        }

        boolean isHostContainsMenuPlayBack = false;
        // Default set: playback enabled, with talk, record, capture and PTZ disabled, indexed 0 to
        // 4 in that order.
        if (bcwEditableMenuBeans == null) {
            bcwEditableMenuBeans = new ArrayList<>();

            BCWEditableMenuBean bean1 = new BCWEditableMenuBean();
            bean1.setStrId("MENU_ID_PLAYBACK");
            bean1.setIndex(0);
            bean1.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
            bean1.setNormalImgRes(R.drawable.rm_device_rempte_play);
            bean1.setEnable(true);
            bcwEditableMenuBeans.add(bean1);

            BCWEditableMenuBean bean2 = new BCWEditableMenuBean();
            bean2.setStrId("MENU_TALK");
            bean2.setIndex(1);
            bean2.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
            bean2.setNormalImgRes(R.drawable.rm_talk);
            bean2.setSelectedImgRes(R.drawable.rm_talking);
            bean2.setEnable(false);
            bcwEditableMenuBeans.add(bean2);

            BCWEditableMenuBean bean3 = new BCWEditableMenuBean();
            bean3.setStrId("MENU_ID_RECORD");
            bean3.setIndex(2);
            bean3.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            bean3.setNormalImgRes(R.drawable.rm_record);
            bean3.setSelectedImgRes(R.drawable.rm_recording);
            bean3.setEnable(false);
            bcwEditableMenuBeans.add(bean3);

            BCWEditableMenuBean bean4 = new BCWEditableMenuBean();
            bean4.setStrId("MENU_ID_CAPTURE");
            bean4.setIndex(3);
            bean4.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
            bean4.setNormalImgRes(R.drawable.rm_capture);
            bean4.setEnable(false);
            bcwEditableMenuBeans.add(bean4);

            BCWEditableMenuBean bean5 = new BCWEditableMenuBean();
            bean5.setStrId("MENU_ID_PTZ");
            bean5.setIndex(4);
            bean5.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            bean5.setNormalImgRes(R.drawable.rm_cloud_platform);
            bean5.setEnable(false);
            bcwEditableMenuBeans.add(bean5);

            // Marks playback as present so the later step does not insert a second one; in group
            // mode it is removed again below.
            isHostContainsMenuPlayBack = true;
        } else {
            // Group mode always guarantees a PTZ item, appended at the end with index equal to the
            // current size, for example 4 when four items exist.
            if (!TextUtils.isEmpty(groupId)) {
                //分组模式下不存在录像回放功能，如果没有云台则需要添加云台功能
                boolean findPtz = false;
                for (BCWEditableMenuBean bean:bcwEditableMenuBeans) {
                    if (bean.getStrId().equals("MENU_ID_PTZ")) {
                        findPtz = true;
                        break;
                    }
                }
                if (!findPtz) {
                    BCWEditableMenuBean bean = new BCWEditableMenuBean();
                    bean.setStrId("MENU_ID_PTZ");
                    bean.setIndex(bcwEditableMenuBeans.size());
                    bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                    bean.setNormalImgRes(R.drawable.rm_cloud_platform);
                    bean.setEnable(true);
                    bcwEditableMenuBeans.add(bean);
                }
                //分组模式下不存在软关机功能，如果有则需要过滤掉软关机功能
                BCWEditableMenuBean shutDownMenuBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");
                if(shutDownMenuBean != null && bcwEditableMenuBeans != null){
                    bcwEditableMenuBeans.remove(shutDownMenuBean);
                }
            } else {//Device模式
                //支持云台时，如果没有云台菜单则需要添加
                boolean findPtz = false;
                // Device mode appends PTZ only when the presenter reports some PTZ ability; an
                // existing PTZ item is left in place either way.
                if (!isPTZAbilityAllNotSupport(presenter.getTDPtzAbilityInfo())) {
                    for (BCWEditableMenuBean bean:bcwEditableMenuBeans) {
                        if (bean.getStrId().equals("MENU_ID_PTZ")) {
                            findPtz = true;
                            break;
                        }
                    }
                    if (!findPtz) {
                        BCWEditableMenuBean bean = new BCWEditableMenuBean();
                        bean.setStrId("MENU_ID_PTZ");
                        bean.setIndex(bcwEditableMenuBeans.size());
                        bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                        bean.setNormalImgRes(R.drawable.rm_cloud_platform);
                        bean.setEnable(true);
                        bcwEditableMenuBeans.add(bean);
                    }
                }
            }
        }

        // 刷新各菜单项的标题和图标
        for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
            // Titles and icons are re-applied from current resources on every load, so saved beans
            // show the current strings and drawables; null beans or ids are logged and skipped.
            if (bean == null) {
                BCLLog.e("bean == null");
                continue;
            }
            if (bean.getStrId() == null) {
                BCLLog.e("bean.getStrId() == null");
                continue;
            }
            if (bean.getStrId().equals("MENU_ID_PLAYBACK")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
                bean.setNormalImgRes(R.drawable.rm_device_rempte_play);
                // Found in either the saved or the default list; it drives the insertion check
                // after the loop.
                isHostContainsMenuPlayBack = true;
            }
            if (bean.getStrId().equals("MENU_TALK")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bean.setNormalImgRes(R.drawable.rm_talk);
                bean.setSelectedImgRes(R.drawable.rm_talking);
            }
            if (bean.getStrId().equals("MENU_ID_RECORD")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                bean.setNormalImgRes(R.drawable.rm_record);
                bean.setSelectedImgRes(R.drawable.rm_recording);
                if (presenter != null) {
                    // The record item is reset to not selected only when a player exists for this
                    // device and channel and is not recording; an active recording keeps its saved
                    // state.
                    TDPlayer player = presenter.getPlayerWithHostIdAndChannelNo(deviceId,getCurSelectedChannelNum());
                    if (player != null && !player.getRecordStatus()) {
                        bean.setSelected(false);
                        bean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
                    }
                }
            }
            if (bean.getStrId().equals("MENU_ID_CAPTURE")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_capture));
                bean.setNormalImgRes(R.drawable.rm_capture);
            }
            if (bean.getStrId().equals("MENU_ID_PTZ")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
                bean.setNormalImgRes(R.drawable.rm_cloud_platform);
            }
            /** 鱼眼 */
            if (bean.getStrId().equals("MENU_ID_FISHEYE")){
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                // Fisheye always starts deselected when the menu is rebuilt.
                bean.setSelected(false);
                bean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                bean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
            }
            /** 视频遮蔽*/
            if (bean.getStrId().equals("MENU_ID_VIDEOBLOCK")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                bean.setNormalImgRes(R.drawable.rm_video_block);
                bean.setSelectedImgRes(R.drawable.rm_video_blocking);
            }
            /** 软关机*/
            if (bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                bean.setNormalImgRes(R.drawable.rm_device_shutdown);
            }
            /** 声光报警*/
            if (bean.getStrId().equals("MENU_ID_ACTIVE_WARNING")) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                bean.setNormalImgRes(R.drawable.rm_audio_alert);
            }
        }

        // A device-mode list without playback gets it inserted at the front, which restores the
        // order the validation step expects on the next load.
        if (!isHostContainsMenuPlayBack && TextUtils.isEmpty(groupId)) {//设备模式缺少录像回放功能，则手动添加回去
            BCWEditableMenuBean bean = new BCWEditableMenuBean();
            bean.setStrId("MENU_ID_PLAYBACK");
            bean.setIndex(0);
            bean.setTitle(BCLStringUtils.getString(R.string.rpm_playback));
            bean.setNormalImgRes(R.drawable.rm_device_rempte_play);
            bean.setEnable(true);
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.add(0, bean);
            }
        } else if (!TextUtils.isEmpty(groupId)) {//当前模式为组，存在录像回放功能，则手动删除之
            BCWEditableMenuBean menuBeanPlayback = getMenuBeanByID("MENU_ID_PLAYBACK");
            if (menuBeanPlayback != null && bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(menuBeanPlayback);
            }
        }
        if (null != bcwEditableMenuView) {
            // The menu view receives the same list object that onItemsSorted later replaces.
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            if(!TextUtils.isEmpty(groupId)){
                // Only the talk item stays fixed for groups, since playback is absent.
                bcwEditableMenuView.setNotAllowDragCount(1);
            }
        }
    }

    /**
     * Registers this view as the channel manager's delegate; it must run before the channel
     * manager reports channel events.
     */
    private void initChannelManager() {
        // channelManager
        rpmRealplyChannel = (CWChannelManager)findViewById(R.id.rpm_realply_channel);
        rpmRealplyChannel.setDelegate(this);
    }

    /************************ VideoScreenDelegate **************************************/
    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index){
        // 将传递下来的画面调用为screen的接口，取出某一页的surface集合
        // 返回值为surface的集合，选中的surface可能是在集合中，也可能不在集合中
        return rpmRealplyScreen.getCurSurfaceViews(index);
    }


    /**
     * Returns whichever surface the screen currently treats as selected.
     */
    @Override
    public VideoSufaceView getCurrentSufaceView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    // 滑动到指定位置
    @Override
    public void scrollVideoScreenToIndex(int index, boolean animated) {
        // Only the index is passed on; the animated argument is not used here.
        rpmRealplyScreen.setmCurrentIndex(index);
    }

    /**
     * Entry point whenever a device is opened or reopened. It requires a presenter.
     */
    @Override
    public void initWithDeviceId(String deviceId){
        if(presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        //设备未变化且通道不为空时，直接准备开始播放
        if(this.deviceId != null && this.deviceId.equals(deviceId) && !isNeedReset && !presenter.isChannelEmpty()) {
            presenter.prepareForStartRealPlay();
            return;
        }
        isNeedReset = false;
        this.deviceId = deviceId;
        // Runs before loadEditableBean because the menu build queries the presenter for PTZ
        // ability and players of this device.
        presenter.initWithDeviceId(deviceId);

        loadEditableBean();

        //记录上次的屏幕数量
        PlayState playState = presenter.getLastPlayState(deviceId);
        if(playState != null) {
            lastScreenCount = playState.getLastCount();
        }
    }

    /**
     * Without a presenter the call is logged and ignored, and groupInfo is not stored; a null
     * group is ignored silently.
     */
    public void initWithGroupId(GroupInfo tempGroup) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (tempGroup == null) {
            return;
        }

        groupInfo = tempGroup;

        String strGroupId = tempGroup.getGroup_id();

        // When the same group id arrives again and the presenter still has channels, playback is
        // only prepared again and the menus are not rebuilt. On the first call groupId is null, so
        // the full init branch runs. Example: "A" followed by "A" with channels takes the short
        // path; "A" followed by "B" takes the full one.
        if (groupId != null && groupId.equals(strGroupId) && !presenter.isChannelEmpty()) {
            presenter.prepareForStartRealPlay();
        } else {
            groupId = strGroupId;
            /**
             * Judgment is the favorite grouping, not all device groups, personal devices, or channel groups corresponding to shared devices.
             */
            rpmRealplyChannel.setFromFavouriteGroup(true);

            loadEditableBean();
            if (rpmRealplyHromenu != null) {
                // Passes true only when the new group id is null or empty.
                rpmRealplyHromenu.isShowPlayBack(TextUtils.isEmpty(groupId));
            }
            presenter.initWithGroupId(strGroupId);
        }
    }

    /**
     * An empty or null id leaves deviceId and the menu beans as they were.
     */
    @Override
    public void reLoadEditableBean(String strDeviceId) {
        if (TextUtils.isEmpty(strDeviceId)) {
            return;
        }
        deviceId = strDeviceId;
        // reload editable menu beans
        loadEditableBean();
    }

    public void registDevStatusBroadcast() {
        if (presenter != null) {
            presenter.registDevStatusBroadcast();
        }
    }

    /**
     * Only hosts whose connection type is ALI get the window-style entry; for any other type it is
     * hidden in the horizontal menu and removed from the editable list. The list is created when
     * it is null so that the add below cannot fail, and it is always sent to the menu view once
     * the host checks pass.
     */
    @Override
    public void initWindowStyle(String hostId, String strChannelId, boolean isEnable) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (bcwEditableMenuBeans == null) {
            bcwEditableMenuBeans = new ArrayList<>();
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setWindowStyleVisibility(true);
                rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
            }

            // A new bean is placed at index 6 and takes the isEnable flag; an existing bean gets
            // only its fill/fit title and icon updated, and its enabled state is not changed.
            if (windowStyleBean == null) {
                windowStyleBean = new BCWEditableMenuBean();

                windowStyleBean.setStrId("MENU_ID_WINDOWSTYLE");
                windowStyleBean.setIndex(6);
                setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
                windowStyleBean.setEnable(isEnable);
                bcwEditableMenuBeans.add(windowStyleBean);
            } else {
                setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setWindowStyleVisibility(false);
            }
            if (windowStyleBean != null) {
                bcwEditableMenuBeans.remove(windowStyleBean);
            }
        }
        BCLLog.a("[initWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:" + bcwEditableMenuBeans);
        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    @Override
    public void removeWindowStyle() {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setWindowStyleVisibility(false);
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (windowStyleBean != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(windowStyleBean);
                BCLLog.a("[removeWindowStyle]-Corridor mode status data source bcwEditableMenuBeans:" + bcwEditableMenuBeans);
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    /**
     * Updates the fill/fit state for ALI or P2PPRO hosts, but only when a window-style bean
     * already exists; this method never adds or removes one.
     */
    @Override
    public void changeWindowStyle(String hostId, String strChannelId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        BCWEditableMenuBean windowStyleBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (windowStyleBean != null) {
                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setWindowStyleState(WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
                }
                setWindowStyle(windowStyleBean, WindowStyleUtil.getWindowStyleByChannelId(strChannelId));
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    /**
     * A style of 0 selects fill; every other value selects fit, so 1 or -1 both show the fit title
     * and icon.
     */
    private void setWindowStyle(BCWEditableMenuBean windowStyleBean, int windowStyle) {
        if (windowStyleBean == null) {
            BCLLog.e("windowStyleBean == null");
            return;
        }
        if (windowStyle == 0) {
            //fill
            windowStyleBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
            windowStyleBean.setNormalImgRes(R.drawable.rm_mode_fill);
        } else {
            //fit
            windowStyleBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
            windowStyleBean.setNormalImgRes(R.drawable.rm_mode_fit);
        }
    }


    /**
     * Reverse of startRealPlay's visibility switch: the background is shown and the video screen
     * is hidden.
     */
    public void showBg() {
        rpmRealplyBg.setVisibility(View.VISIBLE);
        rpmRealplyScreen.setVisibility(View.GONE);
    }

    @Override
    public void startRealPlay(boolean isMainStream) {
        BCLLog.a("Device list - start playing");
        rpmRealplyScreen.setVisibility(View.VISIBLE);
        rpmRealplyBg.setVisibility(View.GONE);
        // The screen is made visible before the presenter starts playing; isPause is cleared only
        // after the presenter call returns.
        presenter.startRealPlay(isMainStream);
        isPause = false;
    }

    @Override
    public void createPlayerByAP() {
        rpmRealplyScreen.setVisibility(View.VISIBLE);
        rpmRealplyBg.setVisibility(View.GONE);
        // Same visibility switch as startRealPlay, but isPause is not changed here.
        presenter.createAPPlay();
    }

    @Override
    public String getChannelStrId(String channelId, boolean isShareDevice) {
        return presenter.getChannelStrId(channelId, isShareDevice);
    }

    /**
     * Posts a stop-play message after a manual operation
     */
    private void manualPause() {
        // Sent only from the Wi-Fi dialog's OK action, just before the Wi-Fi settings screen
        // opens.
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    /**
     * Stop Play
     */
    @Override
    public void stopRealPlay() {
        // Stops every stream through the presenter, then marks the view as paused.
        presenter.stopAllRealPlay();
        isPause = true;
    }


    public boolean isPause() {
        return isPause;
    }

    /**
     * Control menu bar button
     */
    @Override
    public void setMenuBtnEnable(boolean isEnable, boolean isSupportVideoBlock) {
        // When the buttons are being disabled but the device supports video blocking, only the
        // video-block button is enabled and its state set, and the method returns early, so every
        // other button keeps its current state. Example: isEnable=false and
        // isSupportVideoBlock=true take this branch only.
        if (!isEnable && isSupportVideoBlock) {
            rpmRealplyHromenu.setVideoBlockEnable(true);
            BCWEditableMenuBean videoBlockBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
            if (videoBlockBean != null) {
                videoBlockBean.setEnable(true);
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }

            setVideoBlockState(true, true);
            return;
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setBtnEnable(isEnable);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setBtnEnable(isEnable);
        }
        if (bcwEditableMenuView != null) {
            if (bcwEditableMenuBeans != null) {
                for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                    if (bean == null) {
                        BCLLog.e("bean == null");
                        continue;
                    }
                    // Playback and soft-shutdown stay enabled whatever isEnable is.
                    if (bean.getStrId().equals("MENU_ID_PLAYBACK") || bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        bean.setEnable(true);
                    } else {
                        // Disabling the talk entry also resets it to the not-talking look, which
                        // re-sends the list and calls hideProgressBar.
                        if (bean.getStrId().equals("MENU_TALK") && !isEnable) {
                            setTalkBtnState(false);
                        }
                        bean.setEnable(isEnable);
                    }
                }
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }

        // After enabling everything for a device with video-block support, the video-block button
        // alone is then disabled.
        if (isEnable && isSupportVideoBlock) {
            setVideoBlockBtnEnable(false);
        }
    }

    /**
     * Video encryption
     * 功能菜单栏按钮控制
     */
    public void setVideoEncryptBtnEnable(boolean isEnable) {
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setBtnEnable(isEnable);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setBtnEnable(isEnable);
        }
        if (bcwEditableMenuView != null) {
            if (bcwEditableMenuBeans != null) {
                for (BCWEditableMenuBean bean : bcwEditableMenuBeans) {
                    if (bean == null) {
                        BCLLog.e("bean == null");
                        continue;
                    }
                    if (bean.getStrId().equals("MENU_ID_PLAYBACK") || bean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                        bean.setEnable(true);
                    } else {
                        bean.setEnable(isEnable);
                    }
                }
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void setRecordState(VideoSufaceView sufaceView, boolean isRecording) {
        rpmRealplyScreen.setRecordState(sufaceView, isRecording);
    }

    @Override
    public void setSoundBtnState(boolean isSoundOn) {
        // Both menus are updated without null checks, so both must already exist.
        rpmRealplyScreenmenu.setSoundBtnState(isSoundOn);
        rpmRealplyHromenu.setSoundBtnState(isSoundOn);
    }

    @Override
    public void setTalkBtnState(boolean isTalk) {
        // A talking state changes the editable entry's title, marks it selected and sets its icon
        // to the theme colour. Its selected colour is the recording red in the new view style and
        // the theme colour otherwise. The horizontal menu is updated and hideProgressBar is called
        // even when no talk bean exists.
        BCWEditableMenuBean bean = getMenuBeanByID("MENU_TALK");
        if (bean != null) {
            if (isTalk) {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_videoplay_talking));
                bean.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                if(AppConfigUtil.getInstance().isSupportNewViewStyle()){
                    // talking, the menu is red
                    bean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                }else{
                    bean.setSelectedColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                }
                bean.setSelected(true);
            } else {
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_talk));
                bean.setSelected(false);
            }
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setTalkBtnState(isTalk);

        hideProgressBar();
    }

    @Override
    public void setSpliteBtnState(boolean isPanorama) {
        // The same flag drives the split button in both menus.
        rpmRealplyScreenmenu.setSplitBtnBtnEnable(isPanorama);
        rpmRealplyHromenu.setSplitBtnBtnEnable(isPanorama);
    }

    @Override
    public void setDeviceisShare(boolean isShare) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.setShareDevice(isShare);
        }
    }

    @Override
    public void setAdminDevice(boolean isShow) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.setAdminDevice(isShow);
        }
    }

    @Override
    public double getPage() {
        // Returns the video screen's own page value unchanged.
        return rpmRealplyScreen.getPage();
    }

    @Override
    public void hideProgressBar() {
        // Does nothing when no delegate has been set.
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.hideProgressBar();
        }
    }

    /**
     * Registers this view as the delegate of the video screen
     */
    public void addNotificationObserver() {
        rpmRealplyScreen.setScreenDelegate(this);
    }

    public void showVerSplitView(boolean isShow) {
        if (isShow) {
            // Shows or hides the bottom container, which holds the vertical split area.
            rpmRealplyBottom.setVisibility(VISIBLE);
        } else {
            rpmRealplyBottom.setVisibility(GONE);
        }
    }

    @Override
    public void showVerStreamTypeView(boolean isShow) {
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnEnable(isShow);
        }
    }

    @Override
    public void showHorStreamTypeJView(boolean isShow) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(isShow);
        }
    }

    @Override
    public void showNoWifiDialog() {
        // The dialog and its listener are created once; later calls only show it again.
        if (noWifiDialog == null) {
            noWifiDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // OK dismisses the dialog, posts the stop-play message and opens the system
                    // Wi-Fi settings, in that order.
                    noWifiDialog.dismiss();
                    manualPause();
                    mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }

                @Override
                public void onCancel() {
                    noWifiDialog.dismiss();
                    // Cancel dismisses the dialog and lets the delegate hide its mode view.
                    if (rpmRealPlayViewDelegate != null) {
                        rpmRealPlayViewDelegate.noWifiHideModeView();
                    }
                }
            }, BCLStringUtils.getString(R.string.cl_tips),
                    BCLStringUtils.getString(R.string.rpm_wifi_whether_to_open_wifi),
                    BCLStringUtils.getString(R.string.cl_cancel),
                    BCLStringUtils.getString(R.string.cl_sure));
        }
        noWifiDialog.show();
    }

    @Override
    public void setTalkBtnEnable(boolean isEnable) {
        BCWEditableMenuBean bean = getMenuBeanByID("MENU_TALK");
        if (bean != null) {
            bean.setEnable(isEnable);
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setTalkBtnEnable(isEnable);
    }


    @Override
    public void onDeletePresetSuccess(boolean isSuccess, int position) {
        // On success both preset popups, vertical and horizontal, remove the same position, so
        // their lists must hold matching indices.
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_success));
            if (mRpmPTZPresetView != null) {
                mRpmPTZPresetView.onDeletePresetSuccess(position);
            }
            if (mRpmHorPresetView != null) {
                mRpmHorPresetView.onDeletePresetSuccess(position);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_delete_failed));
        }
    }

    @Override
    public void showVerTalkView(boolean isHor, boolean isNeedAddView) {
        // With isNeedAddView, a horizontal talk popup 200dp wide and as tall as the screen opens
        // at the end edge and closes on an outside touch; the horizontal menu and its PTZ popups
        // are then hidden.
        if (isNeedAddView) {
            if (mRpmHorTalkView == null) {
                int talkPTZViewWidth = SizeUtils.dp2px(200);
                // need add hor view
                mRpmHorTalkView = new RPMTalkView(mContext, talkPTZViewWidth, com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmHorTalkView.setDelegate(this);
            }
            mRpmHorTalkView.setPopupGravity(Gravity.END);
            mRpmHorTalkView.setOutSideDismiss(true);
            mRpmHorTalkView.setOutSideTouchable(true);
            mRpmHorTalkView.showPopupWindow();
            hideHorMenuView();
        } else {
            // The vertical popup is created once, and its height is fixed at creation from the
            // bottom container minus the vertical menu. Example: 600px - 100px gives 500px. Later
            // layout changes do not resize it.
            if (mRpmTalkView == null) {
                mRpmTalkView = new RPMTalkView(getContext(), false);
                mRpmTalkView.setDelegate(this);
                if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
                    mRpmTalkView.setHeight(rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight());
                }
            }
            // Anchored to the editable menu view, with its side aligned and placed above it.
            mRpmTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            mRpmTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    private void hideHorMenuView() {
        if (rpmRealplyHromenu != null) {
            // The horizontal menu is hidden through realplyAnimation only when that menu exists.
            realplyAnimation(View.GONE);
        }
        // setLastShowPtz(true) is called only when the horizontal PTZ popup was actually showing
        // at this moment; an already-closed popup does not trigger that call.
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
            setLastShowPtz(true);
        }
        closeHorPtzRelatedPopup();
    }


    /**
     * Opens the portrait PTZ panel: closes the editable menu's more/sort view, inflates the panel
     * once, sets its group ability, asks the presenter about real-time position support, then
     * shows it after a short delay. Returns early, with nothing shown, when there is no presenter.
     */
    @Override
    public void showVerPTZView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }
        if (mRpmptzView == null) {
            mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
        }
        mRpmptzView.setPTZRockerViewDelegate(this);
        // The argument passed to hideControlText depends only on AreaUtil.isCN: true in that case,
        // false otherwise.
        if (isPtzOpen()) {
            if (AreaUtil.isCN(getContext())) {
                hideControlText(true);
            } else {
                hideControlText(false);
            }
        }
        boolean isTwoScreen = false;

        TDPtzAbilityInfo ptzAbilityInfo = presenter.getTDPtzAbilityInfo();
        // Outside group mode, a device with no ability info, or with every PTZ ability
        // unsupported, gets null ability and false. Otherwise the ability object is passed
        // together with a flag for the two-up/two-down screen layout.
        if (TextUtils.isEmpty(groupId) && (ptzAbilityInfo == null || isPTZAbilityAllNotSupport(ptzAbilityInfo))) {
            mRpmptzView.setGroupPtzAbility(null, false);
        } else {
            // Defaults of one screen and style 0 decide the two-screen check when rpmRealplyScreen
            // is null.
            int num = 1;
            int displayType = 0;
            if (rpmRealplyScreen != null) {
                num = rpmRealplyScreen.getScreenNum();
                displayType = rpmRealplyScreen.getCurScreenStyle();
            }

            isTwoScreen = ScreenUtils.isShowTwoUpDownScreen(num, displayType);
            if (isTwoScreen) {
                mRpmptzView.setGroupPtzAbility(ptzAbilityInfo, true);
            } else {
                mRpmptzView.setGroupPtzAbility(ptzAbilityInfo, false);
            }
        }
        // The return value is ignored here.
        presenter.isSupportRealTimePosAbility();

        // Waits 200 ms and then, on the main thread, makes the panel visible and calls
        // resetChannelPtzAbility(true). The timer emits no items, so the work runs in
        // doOnComplete.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mRpmptzView.setVisibility(VISIBLE);
                        resetChannelPtzAbility(true);
                    }
                }).subscribe();
    }

    /**
     * Gets the definition parameters for the current surface from the presenter, or null without
     * one, and applies the same state to both menus so portrait and landscape stay in step.
     */
    @Override
    public void setStreamTypeBtnState(int iCurScreenID, int streamType) {
        CGIDefinition.DefinitionPara para = null;
        if (presenter != null) {
            para = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }

        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(iCurScreenID, streamType, para);
        }

        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnState(iCurScreenID, streamType, para);
        }
    }

    /**
     * Applies the same enabled state to both menus, skipping whichever is not created.
     */
    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnEnable(enable);
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setStreamTypeBtnEnable(enable);
        }
    }

    /**
     * Posted to the UI thread because the entries and menu views are changed here. Enables only
     * the playback and soft-shutdown entries, disables all others, and resets the talk button when
     * the talk entry is met. It then pushes the list and disables the horizontal menu buttons.
     * With a null or empty list nothing changes, not even the horizontal menu.
     */
    @Override
    public void refreshMenuBean() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() != 0) {
                    for (BCWEditableMenuBean menuBean : bcwEditableMenuBeans) {
                        // Null entries are skipped, so they keep their previous enabled state.
                        if (menuBean == null) {
                            BCLLog.e("bean == null");
                            continue;
                        }

                        if (menuBean.getStrId().equals("MENU_ID_PLAYBACK") || menuBean.getStrId().equals("MENU_ID_SOFT_SHUTDOWN")) {
                            menuBean.setEnable(true);
                        } else {
                            if (menuBean.getStrId().equals("MENU_TALK")) {
                                setTalkBtnState(false);
                            }
                            menuBean.setEnable(false);
                        }
                    }
                    bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);

                    if (rpmRealplyHromenu != null) {
                        rpmRealplyHromenu.setBtnEnable(false);
                    }

                }
            }
        });
    }

    /**
     * Requires rpmRealplyScreen to be set; it is dereferenced without a check.
     */
    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return rpmRealplyScreen.getCurSurfaceViews();
    }

    /**
     * In full screen the popup is 200 dp wide and as tall as the screen, gravity END, and the
     * horizontal menu is hidden after it opens. In portrait it is anchored to bcwEditableMenuView
     * on its top side. Both popups report dismissal to presenter.onSmartTalkViewDismiss.
     */
    @Override
    public void showSmartTalkView(boolean isFullScreen) {
        if (isFullScreen) {
            if (mRpmSmartHorTalkView == null) {
                mRpmSmartHorTalkView = new RPMSmartTalkView(getContext(), SizeUtils.dp2px(200), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
                mRpmSmartHorTalkView.setRPMSmartTalkDelegate(this);
                mRpmSmartHorTalkView.setPopupGravity(Gravity.END);
                mRpmSmartHorTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }
            mRpmSmartHorTalkView.showPopupWindow();
            hideHorMenuView();
        } else {
            if (mRpmSmartVerTalkView == null) {
                mRpmSmartVerTalkView = new RPMSmartTalkView(getContext(), isFullScreen);
                mRpmSmartVerTalkView.setRPMSmartTalkDelegate(this);
                mRpmSmartVerTalkView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
                mRpmSmartVerTalkView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.onSmartTalkViewDismiss();
                    }
                });
            }
            mRpmSmartVerTalkView.showPopupWindow(bcwEditableMenuView);
        }
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void closeAllPopView() {
        hideAllPopView();
    }

    /**
     * Forwards the same noWifiHideModeView request that the location dialog's left button sends.
     */
    @Override
    public void closeMoreView() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.noWifiHideModeView();
        }
    }

    private void stopCurrentPlay(String from) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.stopCurrentPlay(from);
        }
    }

    /**
     * The dialog is shown before its title and size are set. Confirming requests coarse location,
     * fine location and camera permissions and calls connectAPWIFI only when all are granted;
     * denial does nothing. The left button asks the delegate to hide the mode view.
     */
    @Override
    public void showLocationDialog() {
        final CommomDialog dialog = new CommomDialog(mContext, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.rpm_new_smart_select_wifi_permission_info));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(18);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                connectAPWIFI();
                            }

                            @Override
                            public void onDenied() {

                            }
                        })
                        .request();
            }
        });
        dialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.noWifiHideModeView();
                }
            }
        });
    }


    /**
     * Showing adds the entry only when it is missing; an existing entry keeps its enabled state,
     * and only the horizontal button is made visible and reset. Hiding removes the entry if
     * present. Example: the saved order has the window-style entry at 4 and the live list holds 6
     * entries, so the new entry goes to live index 3; a saved index of 0, or one above the live
     * size, appends instead.
     */
    @Override
    public void setIsSupportVideoBlock(String deviceId, boolean isSupport, boolean cloudPermission) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return;
        }
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(true);
                rpmRealplyHromenu.setVideoBlockState(false);
            }
            if (menuBean == null) {
                menuBean = new BCWEditableMenuBean();
                menuBean.setStrId("MENU_ID_VIDEOBLOCK");
                menuBean.setIndex(5);
                menuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shied_status));
                menuBean.setNormalImgRes(R.drawable.rm_video_block);
                menuBean.setSelectedImgRes(R.drawable.rm_video_blocking);
                // The entry's enabled state follows cloudPermission.
                menuBean.setEnable(cloudPermission);
                boolean isWindowStyleMenu = getMenuContainIndex("MENU_ID_WINDOWSTYLE");
                int menuIndex = getMenuIndex("MENU_ID_WINDOWSTYLE");
                // insert in front of the window style entry
                if (isWindowStyleMenu && menuIndex > 0 && menuIndex <= bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(menuIndex - 1, menuBean);
                } else {
                    bcwEditableMenuBeans.add(menuBean);
                }

                // keep the active warning entry behind the video block entry
                boolean isActiveWarning = getMenuContainIndex("MENU_ID_ACTIVE_WARNING");
                // Both indexes here are live-list positions, unlike getMenuIndex above. Example:
                // warning at 2 and video block at 3 become 3 and 2. The isActiveWarning guard
                // prevents a swap with the size sentinel that is returned when the warning entry
                // is missing.
                int activeWarningIndex = getMenuIndexForCache("MENU_ID_ACTIVE_WARNING");
                int videoBlockIndex = getMenuIndexForCache("MENU_ID_VIDEOBLOCK");
                if (isActiveWarning && activeWarningIndex < videoBlockIndex) {
                    Collections.swap(bcwEditableMenuBeans, activeWarningIndex, videoBlockIndex);
                }

            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setVideoBlockVisibility(false);
            }
            if (menuBean != null) {
                bcwEditableMenuBeans.remove(menuBean);
            }
        }
        // Runs on every path past the null check, even when the list is unchanged.
        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    /**
     * Does nothing in group mode, not even hiding the horizontal button. A new entry is always
     * enabled, whatever cloudPermission is. It goes one slot before the video block's saved index;
     * for example, saved index 5 inserts at live index 4. Otherwise it is appended.
     */
    @Override
    public void setIsSupportSoftShutdown(String deviceId, boolean isSupport, boolean cloudPermission) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_SOFT_SHUTDOWN");
        if (isSupport) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setSoftShutdownVisibility(true);
            }
            if (menuBean == null) {
                menuBean = new BCWEditableMenuBean();
                menuBean.setStrId("MENU_ID_SOFT_SHUTDOWN");
                menuBean.setIndex(7);
                menuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_shut_down));
                menuBean.setNormalImgRes(R.drawable.rm_device_shutdown);
                menuBean.setEnable(true);
                boolean isVideoBlock = getMenuContainIndex("MENU_ID_VIDEOBLOCK");
                int videoBlockIndex = getMenuIndex("MENU_ID_VIDEOBLOCK");
                if (isVideoBlock && videoBlockIndex > 0 && videoBlockIndex <= bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(videoBlockIndex - 1, menuBean);
                } else {
                    bcwEditableMenuBeans.add(menuBean);
                }
            }
        } else {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setSoftShutdownVisibility(false);
            }
            if (menuBean != null) {
                bcwEditableMenuBeans.remove(menuBean);
            }
        }
        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    /**
     * 设置声音警戒按钮显影
     *
     * @param isShow whether the audio alert button is shown
     * @param cloudPermission whether the menu entry is enabled
     */
    @Override
    public void setAudioAlertBtnShow(boolean isShow, boolean cloudPermission) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("shurtdown-bcwEditableMenuBeans == null");
            return;
        }
        // The lookup happens before the branch, so only one entry with this ID is ever added.
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_ACTIVE_WARNING");

        if (isShow) {
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setAudioAlertBtnShow(true);
            }

            if (menuBean == null) {
                menuBean = new BCWEditableMenuBean();
                menuBean.setStrId("MENU_ID_ACTIVE_WARNING");
                menuBean.setIndex(8);
                menuBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_active_warning));
                menuBean.setNormalImgRes(R.drawable.rm_audio_alert);
                menuBean.setEnable(cloudPermission);
                // Always appended; its position relative to the video block entry is corrected
                // only when setIsSupportVideoBlock later inserts that entry.
                bcwEditableMenuBeans.add(menuBean);
            }
        } else {

            if (rpmRealplyHromenu != null) {

                rpmRealplyHromenu.setAudioAlertBtnShow(false);
            }
            if (menuBean != null) {
                bcwEditableMenuBeans.remove(menuBean);
            }
        }

        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    /**
     * Position of menuId in the live list. Returns 0 when the list is null, and the list size when
     * the ID is empty or not found, so callers must check that the entry exists before using the
     * result as an index.
     */
    private int getMenuIndexForCache(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return 0;
        }

        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);
            if (menuBean != null && !TextUtils.isEmpty(menuBean.getStrId()) && menuBean.getStrId().equals(menuId)) {
                return i;
            }
        }
        return bcwEditableMenuBeans.size();
    }

    /**
     * Position of menuId in the order saved for deviceId, not in the live list. When nothing is
     * saved, or the ID is not found there, it returns the live list's size. Callers accept a
     * result only in the range 1 to live size and insert at result minus one.
     */
    private int getMenuIndex(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return 0;
        }
        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return bcwEditableMenuBeans.size();
        }

        // position in the locally saved menu order of this device
        List<BCWEditableMenuBean> bcwEditableMenuBeans = RPMLocalConfigUtil.getMenuBeans(deviceId);
        // The local list shadows the field here; this.bcwEditableMenuBeans refers to the live list
        // used for the fallback size.
        if (bcwEditableMenuBeans == null) {
            return this.bcwEditableMenuBeans.size();
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);
            if (menuBean != null && !TextUtils.isEmpty(menuBean.getStrId()) && menuBean.getStrId().equals(menuId)) {
                return i;
            }
        }
        return this.bcwEditableMenuBeans.size();
    }

    /**
     * True only when a live entry with a non-empty ID equal to menuId exists; a null list or an
     * empty ID gives false.
     */
    private boolean getMenuContainIndex(String menuId) {
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("bcwEditableMenuBeans == null");
            return false;
        }
        if (TextUtils.isEmpty(menuId)) {
            BCLLog.e("TextUtils.isEmpty(menuId)");
            return false;
        }

        for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
            BCWEditableMenuBean menuBean = bcwEditableMenuBeans.get(i);
            if (menuBean != null && !TextUtils.isEmpty(menuBean.getStrId()) && menuBean.getStrId().equals(menuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The horizontal button is always hidden. The list is changed and pushed only when the entry
     * exists, so no setSourceData call is made when it is already absent.
     */
    @Override
    public void removeVideoBlock() {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockVisibility(false);
        }
        BCWEditableMenuBean menuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (menuBean != null) {
            if (bcwEditableMenuBeans != null) {
                bcwEditableMenuBeans.remove(menuBean);
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void setVideoBlockState(boolean open, boolean isSetPTZAbility) {
        isOpenVideoBlock = open;
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockState(open);
        }

        // Lookup returns null when the list is missing or has no bean with this id; the bean
        // update and the setSourceData refresh are then both skipped.
        BCWEditableMenuBean realplyMenuBean = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (realplyMenuBean != null) {
            // Opening marks the bean selected and tints both text and icon with the theme's
            // Style_Color; closing only clears the selected flag.
            if (open) {
                realplyMenuBean.setSelected(true);
                realplyMenuBean.setSelectedColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                realplyMenuBean.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                realplyMenuBean.setSelected(false);
            }
            // The mutated bean reaches the editable menu view only through this call, which hands
            // it the full list.
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }

        if (mRpmHorptzView != null) {
            mRpmHorptzView.setVideoBlockState(open);
        }
        // A PTZ-ability call that closes the block stops after mirroring state, leaving button
        // enabling and PTZ auto-open untouched. For example, (false, true) returns here, while
        // (true, true) and (false, false) continue.
        if (isSetPTZAbility && !open) {
            return;
        }

        // Stays false when there is no presenter, so the enable step below then simply follows
        // !open.
        boolean hasVideoEncrypt = false;
        if (presenter != null) {
            hasVideoEncrypt = presenter.getCurrentPlayVideoEncrypt(getCurrentSufaceView());
        }
        // Closing the block while the current stream is encrypted disables the encrypt button and
        // returns. The other menu buttons are not re-enabled, and no PTZ request is made. In every
        // other case the other buttons are enabled exactly when the block is off: open=true gives
        // setVideoBlockBtnEnable(false).
        if (open == false && hasVideoEncrypt == true) {
            setVideoEncryptBtnEnable(false);
            return;
        } else {
            setVideoBlockBtnEnable(!open);
        }
        // Only closing in horizontal layout, with the presenter reporting offVideoBlockIsOpenPTZ,
        // triggers the PTZ auto-open ability request.
        if (open == false && isHor()) {
            if (presenter != null && presenter.offVideoBlockIsOpenPTZ()) {
                presenter.getPTZAutoOpenAbility();
            }
        }
    }

    @Override
    public void setWindowStyleState(int styleState) {
        // A styleState of 0 selects the fill title and icon; any other value, including negatives,
        // selects fit.
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setWindowStyleState(styleState);
        }
        BCWEditableMenuBean realplyMenuBean = getMenuBeanByID("MENU_ID_WINDOWSTYLE");
        if (realplyMenuBean != null) {
            if (styleState == 0) {
                realplyMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fill));
                realplyMenuBean.setNormalImgRes(R.drawable.rm_mode_fill);
            } else {
                realplyMenuBean.setTitle(BCLStringUtils.getString(R.string.rpm_player_content_mode_fit));
                realplyMenuBean.setNormalImgRes(R.drawable.rm_mode_fit);
            }
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
    }

    /**
     * Toggles every menu bean except the video-block and playback entries, so those two stay
     * usable while the block is active, and redraws the row with the changed flags.
     */
    private void setVideoBlockBtnEnable(boolean canEnable) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setVideoBlockBtnEnable(canEnable);
        }
        if (bcwEditableMenuBeans != null && bcwEditableMenuBeans.size() > 0) {
            for (BCWEditableMenuBean menuBean : bcwEditableMenuBeans) {
                // Each bean must have a non-null string id here, or equals throws.
                if (!menuBean.getStrId().equals("MENU_ID_VIDEOBLOCK") && !menuBean.getStrId().equals("MENU_ID_PLAYBACK")) {
                    menuBean.setEnable(canEnable);
                }
            }
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
    }

    /**
     * Linear search that returns the first bean whose id matches, so a duplicate id shadows later
     * beans; returns null for a null or empty list or no match.
     */
    private BCWEditableMenuBean getMenuBeanByID(String strId) {
        if (bcwEditableMenuBeans != null && 0 != bcwEditableMenuBeans.size()) {
            for (BCWEditableMenuBean bcwEditableMenuBean : bcwEditableMenuBeans) {
                if (bcwEditableMenuBean.getStrId().equals(strId)) {
                    return bcwEditableMenuBean;
                }
            }
        }
        return null;
    }

    @Override
    public void setPZTPathResetEnable(boolean isEnable) {
        // The PTZ view for the current orientation is initialised before the reset flag is
        // applied; the flag then goes to both PTZ fields, whichever are non-null.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }

        if (mRpmptzView != null) {
            mRpmptzView.setResetBtnEnable(isEnable);
        }
        if (mRpmHorptzView != null) {
            mRpmHorptzView.setResetBtnEnable(isEnable);
        }
    }

    @Override
    public void getShareAuthComplete() {
        // Forwarded so the presenter can adjust share rights once the share authority lookup has
        // finished.
        if (presenter != null) {
            presenter.adjustShareAuth();
        }
    }

    @Override
    public void jumpToDevSetting(int deviceType, String deviceId, String deviceSn) {
        // An empty id or an unknown host returns before manualPause, so playback keeps running.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (null == host) {
            return;
        }
        // The route comes from the device type, and for IP cameras, network video servers and type
        // -1 a P2PPRO connection switches to the p2pv3 module. For example, IpCamera over P2PPRO
        // opens P2PV3DCMIPCConfig; over any other connection it opens DCMIPCConfig.
        if (deviceType == TDEnumeration.DevType.IpCamera.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMIPCConfig")
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            }
        } else if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig")
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMNVRConfig")
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            }
        } else if (deviceType == TDEnumeration.DevType.SmartCamera.getValue()) {
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig")
                    .withString("StrProductId", deviceId)
                    .navigation(mContext);
        } else if (deviceType == -1) {
            // Type -1 opens the offline config page; isOnLine is true only for connect status 1,
            // and isNotActive only for connect status 4.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/torreza/DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", deviceId)
                        .navigation(mContext);
            }
        } else if (deviceType == 4) {
            // This is the only branch that calls unregisterReceiver, and it does so before
            // navigating.
            unregisterReceiver();
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", deviceId)
                    .navigation(mContext);
        }
        // Runs for every type once the host is found, even when no branch matched and nothing was
        // opened.
        manualPause();
    }

    @Override
    public void jumpShareSuccess(String routerName, String deviceId, boolean fromBackupDevice) {
        // A missing host shows a toast and neither pauses nor navigates; otherwise playback is
        // paused, and then the given route is opened with hostId and flag.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_get_host_failed));
            return;
        }
        manualPause();
        ARouter.getInstance().build(routerName).withSerializable("hostId", deviceId).withBoolean("flag", fromBackupDevice).navigation(mContext);
    }

    public int getCurSelectedChannelNum() {
        // Returns -1 when the presenter, screen or selected channel is missing.
        if (presenter == null) return -1;
        if (rpmRealplyScreen == null) return -1;
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) return -1;
        return channel.getiNum();
    }

    public String getCurSelectedChannelCaption() {
        // Returns an empty string on the same missing cases as the channel number getter.
        if (presenter == null) return "";
        if (rpmRealplyScreen == null) return "";
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) return "";
        return channel.getStrCaption();
    }


    /**
     * Needs a logged-in user, presenter and screen, and a missing one is logged before returning.
     * A missing selected channel returns without logging. isShowBottom chooses the bottom sheet or
     * the right-hand full-height panel.
     */
    public void showPresetView(boolean isShowBottom) {
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null)
            return;

        // Fetched once and passed to whichever popup variant is built.
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (isShowBottom) {
            // Derived from the screen count and the current style, and used only by the bottom
            // variant; the side variant always passes false in that position.
            boolean showTwoUpDownScreen = ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle());
            // Max height is the vertical PTZ view's height when it exists; otherwise it is the
            // bottom area minus the vertical menu. For example, 800 px - 120 px = 680 px. In that
            // case rpmRealplyBottom and rpmRealplyScreenmenu must already be non-null.
            mRpmPTZPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .maxWidth(ScreenUtils.getScreenWidth(mContext))
                    .maxHeight(mRpmptzView == null ? rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight() : mRpmptzView.getHeight())
                    .asCustom(new RPMPTZPresetView(mContext).setUserInfoData(user.getStrId(), deviceId, "" + channel.getStrId()).setDelegate(new RPMPTZPresetView.RPMPTZPresetViewDelegate() {

                        // Only requests a preset picture capture; the result comes back through
                        // refreshRPMPresetView, which then calls controlPreset with true.
                        @Override
                        public void setPreset(int presetId, int simBitPresetId) {
                            if (presenter != null) {
                                presenter.capturePresetPicture(rpmRealplyScreen.getCurSurfaceView(), presetId, simBitPresetId);
                            }
                        }

                        // Calls the preset with the last flag false, unlike the true passed after
                        // a capture completes.
                        @Override
                        public void callPreset(int presetId, int simBitPresetId) {
                            if (presenter != null)
                                presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), presetId, simBitPresetId, false);
                        }

                        @Override
                        public void onMoveRockerEventPTZ(int direction) {
                            // The event string is sent before controlPTZ, and only when a
                            // presenter exists.
                            if (presenter != null) {
                                mob("realplay_startPTZ");
                                presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), direction);
                            }
                        }

                        @Override
                        public void onFinishMovePTZ() {
                            // Ending a rocker move hides the device position overlay.
                            if (presenter != null) presenter.hideDevicePosition();
                        }


                        @Override
                        public void onPtzZoomUp(int iCameraId) {
                            onClickZoomUp(iCameraId);
                        }


                        @Override
                        public void onPtzZoomDown(int iCameraId) {
                            onClickZoomDown(iCameraId);
                        }


                        @Override
                        public void onPtzFocusUp(int iCameraId) {
                            onClickFocusUp(iCameraId);
                        }

                        @Override
                        public void onPtzFocusDown(int iCameraId) {
                            onClickFocusDown(iCameraId);
                        }

                        @Override
                        public boolean isCheckPlaying() {
                            return ptzCheckPlaying();
                        }

                        @Override
                        public void onDeletePreset(int presetId) {
                            if (presenter != null)
                                presenter.deletePreset(presetId);
                        }


                    }, false, showTwoUpDownScreen, tdPtzAbilityInfo, this))
                    .show();
        } else {
            // Only the side variant calls close3DView, and it does so before the panel opens.
            close3DView();
            // Fills the screen width and height, slides in from the right and ignores outside
            // touches. It passes true and false where the bottom variant passes false and
            // showTwoUpDownScreen.
            mRpmHorPresetView = (RPMPTZPresetView) new XPopup.Builder(mContext)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false)
                    .moveUpToKeyboard(false)
                    .maxWidth(com.blankj.utilcode.util.ScreenUtils.getScreenWidth())
                    .maxHeight(ScreenUtils.getScreenHeight(mContext))
                    .popupAnimation(PopupAnimation.TranslateFromRight)
                    .asCustom(new RPMPTZPresetView(mContext).setUserInfoData(user.getStrId(), deviceId, "" + channel.getStrId()).setDelegate(new RPMPTZPresetView.RPMPTZPresetViewDelegate() {

                        @Override
                        public void setPreset(int presetId, int simBitPresetId) {
                            // Same capture-then-refresh path as the bottom variant.
                            if (presenter != null) {
                                presenter.capturePresetPicture(rpmRealplyScreen.getCurSurfaceView(), presetId, simBitPresetId);
                            }
                        }


                        @Override
                        public void callPreset(int presetId, int simBitPresetId) {
                            if (presenter != null)
                                presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), presetId, simBitPresetId, false);
                        }


                        @Override
                        public void onMoveRockerEventPTZ(int direction) {
                            // Same PTZ path as the bottom variant: event string first, then
                            // controlPTZ on the current surface.
                            if (presenter != null) {
                                mob("realplay_startPTZ");
                                presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), direction);
                            }
                        }

                        @Override
                        public void onFinishMovePTZ() {
                            if (presenter != null)
                                presenter.hideDevicePosition();
                        }

                        @Override
                        public void onPtzZoomUp(int iCameraId) {
                            onClickZoomUp(iCameraId);
                        }


                        @Override
                        public void onPtzZoomDown(int iCameraId) {
                            onClickZoomDown(iCameraId);
                        }


                        @Override
                        public void onPtzFocusUp(int iCameraId) {
                            onClickFocusUp(iCameraId);
                        }

                        @Override
                        public void onPtzFocusDown(int iCameraId) {
                            onClickFocusDown(iCameraId);
                        }

                        @Override
                        public boolean isCheckPlaying() {
                            return ptzCheckPlaying();
                        }

                        @Override
                        public void onDeletePreset(int presetId) {
                            if (presenter != null)
                                presenter.deletePreset(presetId);
                        }
                    }, true, false, tdPtzAbilityInfo, this))
                    .show();
        }
        // the panel lists the presets that the device holds
        getDevicePTZPresetList();
    }

    /**
     * Returns true only when the selected channel's player exists and getPlayStatus is true. A
     * missing player or stopped playback shows the not-playing toast. A null presenter, screen or
     * channel returns false without a toast.
     */
    private boolean ptzCheckPlaying() {
        if (presenter != null) {
            if (rpmRealplyScreen != null) {
                Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
                if (channel != null) {
                    // The player is looked up by the channel's host id and number, not by surface.
                    TDPlayer mBasePlayer = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (mBasePlayer != null) {
                        if (mBasePlayer.getPlayStatus()) {
                            return true;
                        } else {
                            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                        }
                    } else {
                        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ignores the result unless both the album path and picture name are non-empty. It then calls
     * the preset with the last flag true and refreshes each preset popup that is non-null.
     * rpmRealplyScreen is not null-checked on this path.
     */
    @Override
    public void refreshRPMPresetView(String albumPath, String picName, int iPreset, int iSimBitPreset) {
        if (!TextUtils.isEmpty(albumPath) && !TextUtils.isEmpty(picName)) {
            if (presenter != null)
                presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), iPreset, iSimBitPreset, true);
            if (mRpmPTZPresetView != null) {
                mRpmPTZPresetView.refreshUI(albumPath, picName, iSimBitPreset);
            }
            if (mRpmHorPresetView != null) {
                mRpmHorPresetView.refreshUI(albumPath, picName, iSimBitPreset);
            }
        }
    }

    /**
     * 打开/关闭3D视图
     */
    public void showDrawView() {

        // Acts as a toggle: a second call while the overlay is shown closes it instead.
        if (isShow3DView) {
            close3DView();
        } else {

            // Without a current surface view there is no curIndex to place the overlay against, so
            // the call gives up before changing any state.
            if (rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null) {
                BCLLog.e("rpmRealplyScreen == null || rpmRealplyScreen.getCurSurfaceView() == null");
                return;
            }

            if (rpmItemRlContent == null) {
                BCLLog.e("rpmItemRlContent == null");
                return;
            }
            // Set only after both guards pass, so a failed open leaves the flag false and the
            // buttons below show an inactive 3D state.
            isShow3DView = true;
            int screenNum = rpmRealplyScreen.getScreenNum();
            int curScreenStyle = rpmRealplyScreen.getCurScreenStyle();
            int curIndex = rpmRealplyScreen.getCurSurfaceView().getCurIndex();
            // In the two-up-down layout each half is 16:9 of the content width, using integer
            // division. Example: width 1080 gives 1080/16 = 67, then 67*9 = 603. With curIndex 1,
            // h = 603, so top = screen top + 603 and bottom = screen bottom. With curIndex 0, h =
            // 0, so top = screen top and bottom = 603.
            if (ScreenUtils.isShowTwoUpDownScreen(screenNum, curScreenStyle)) {

                int height = rpmItemRlContent.getWidth() / 16 * 9;
                int h = curIndex * height;
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop() + h, rpmRealplyScreen.getRight(),
                        (h != 0 ? rpmRealplyScreen.getBottom() : height));
            } else {
                device3DView = new Device3DView(getContext(), rpmRealplyScreen.getLeft(), rpmRealplyScreen.getTop(), rpmRealplyScreen.getRight(), rpmRealplyScreen.getBottom());
            }

            // ViewGroup.addView throws if the child already has a parent, so any existing parent
            // is detached first.
            ViewParent vp = device3DView.getParent();
            if (vp != null) {
                ViewGroup viewGroup = (ViewGroup) vp;
                viewGroup.removeView(device3DView);
            }
            rpmRealplyScreen.addView(device3DView);
            device3DView.setDelegate(this);
            // addView has already given the overlay layout params, so they can be read here and
            // resized to cover the whole video screen.
            ViewGroup.LayoutParams layoutParams = device3DView.getLayoutParams();
            layoutParams.width = rpmRealplyScreen.getWidth();
            layoutParams.height = rpmRealplyScreen.getHeight();
            device3DView.setLayoutParams(layoutParams);
            device3DView.setVisibility(VISIBLE);
        }
        // Each PTZ variant that exists has its 3D button set to match the new state, on the open,
        // failed-open and close paths alike.
        if (null != mRpmptzViewIpc){
            mRpmptzViewIpc.active3DBtn(isShow3DView);
        }
        if (null != mRpmptzView){
            mRpmptzView.active3DBtn(isShow3DView);
        }
        if (null != mRpmHorptzView){
            mRpmHorptzView.active3DBtn(isShow3DView);
        }
    }

    /**
     * 隐藏3D视图
     */
    @Override
    public void close3DView() {
        // The flag is cleared even when no overlay exists, so the next showDrawView call always
        // tries to open.
        isShow3DView = false;
        // Buttons are reset and the view is removed only when an overlay was really attached,
        // which makes repeated calls harmless.
        if (device3DView != null) {
            if (null != mRpmptzView){
                mRpmptzView.active3DBtn(false);
            }
            if (null != mRpmptzViewIpc){
                mRpmptzViewIpc.active3DBtn(false);
            }
            if (null != mRpmHorptzView){
                mRpmHorptzView.active3DBtn(false);
            }
            rpmRealplyScreen.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }

    /**
     * 显示巡航页面
     */
    public void showCrusieView(boolean _show) {
        // true shows the vertical popup anchored above bcwEditableMenuView. false shows the
        // horizontal side popup. Each is built once and reused on later calls.
        if (_show) {
            if (null == mRpmCruiseView) {
                mRpmCruiseView = new RPMPresetView(getContext(), false, false);
                mRpmCruiseView.setVideoPresettingSettingViewDelegate(this);
                mRpmCruiseView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
            }
            // Matches the vertical popup's height to the PTZ panel when that panel exists, so the
            // two take up the same space.
            if (mRpmptzView != null) {
                mRpmCruiseView.setHeight(mRpmptzView.getHeight());
            }
            mRpmCruiseView.showPopupWindow(bcwEditableMenuView);
        } else {
            if (null == mRpmHorCrusieView) {
                // The horizontal popup is 130dp wide and as tall as the screen, placed at
                // Gravity.END. Touching outside it does not dismiss it.
                mRpmHorCrusieView = new RPMPresetView(getContext(), SizeUtils.dp2px(130), ScreenUtils.getScreenHeight(mContext), false, true);
                mRpmHorCrusieView.setVideoPresettingSettingViewDelegate(this);
                mRpmHorCrusieView.setOutSideDismiss(false);
                mRpmHorCrusieView.setOutSideTouchable(true);
                mRpmHorCrusieView.setPopupGravity(Gravity.END);
            }
            mRpmHorCrusieView.showPopupWindow();
            // The 3D overlay is closed whenever the horizontal cruise popup opens.
            close3DView();
        }
    }

    /**
     * 注销广播
     */
    public void unregisterReceiver(){
        if(null != presenter){
            presenter.unregisterReceiver();
        }
    }

    /**
     * 隐藏所有弹出页面
     */
    public void hideAllPopView() {

        // Popups are dismissed only when showing. The guide popups and dialogs further down are
        // dismissed whenever they are non-null.
        if (null != mRpmHorTalkView && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }

        if (null != mRpmTalkView && mRpmTalkView.isShowing()) {
            mRpmTalkView.dismiss();
        }

        if (null != mRpmPTZPresetView && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }

        if (null != mRpmHorPresetView && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }

        if (null != mRpmCruiseView && mRpmCruiseView.isShowing()) {
            mRpmCruiseView.dismiss();
        }

        if (null != mRpmHorCrusieView && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
        }

        if (null != mRpmSplitView && mRpmSplitView.isShowing()) {
            mRpmSplitView.dismiss();
        }

        if (null != mRpmHorSplitView && mRpmHorSplitView.isShowing()) {
            mRpmHorSplitView.dismiss();
        }

        if (mRpmStreamTypeView != null && mRpmStreamTypeView.isShowing()) {
            mRpmStreamTypeView.dismiss();
        }

        if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            mRpmHorStreamTypeView.dismiss();
        }

        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()) {
            mRpmSmartVerTalkView.dismiss();
        }

        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()) {
            mRpmSmartHorTalkView.dismiss();
        }

        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }

        if (channelPopupView != null) {
            channelPopupView.dismiss();
        }

        if (talkAlertDialog != null) {
            talkAlertDialog.dismiss();
        }
        if (decrpyAlertDialog != null) {
            decrpyAlertDialog.dismiss();
        }

        if (oenVideoGuidePopupView != null) {
            oenVideoGuidePopupView.dismiss();
        }

        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
        }
        // These close views handled by their own hide methods.
        hidePTZView();
        hideFishEyeView();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView fromPanel, VideoSufaceView toPanel) {
        mob("realplay_SelectedPanelChanged");
        // The presenter is told about the change before the full-screen menu is updated.
        presenter.selectedPanelChanged(fromPanel, toPanel);

        // isControll is set when the horizontal PTZ or More view is open, and then the horizontal
        // menu is left alone.
        boolean isControll = false;

        if (null != mRpmHorptzView) {
            if (mRpmHorptzView.isShowing()){
                isControll = true;
            }
        }
        if (!isControll && null != mRpmHorMoreView) {
            if (mRpmHorMoreView.isShow()){
                isControll = true;
            }
        }
        if (isFullScreen && null != rpmRealplyHromenu && !isControll) {
            // Tapping the panel that is already selected toggles the menu between shown and
            // hidden. Selecting a different panel always leaves the menu visible. hideBottom is
            // called on the menu each time it ends up visible.
            if (fromPanel.getId() == toPanel.getId()) {
                if (View.GONE == rpmRealplyHromenu.getVisibility()) {
                    realplyAnimation(View.VISIBLE);
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                } else {
                    realplyAnimation(View.GONE);
                }
            } else {
                if (View.VISIBLE != rpmRealplyHromenu.getVisibility()) {
                    realplyAnimation(View.VISIBLE);
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                } else {
                    AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
                }
            }
        }

    }

    @Override
    public void vs_screenDidSelected(int index, List<VideoSufaceView> pannels, List<VideoSufaceView> fishPanels) {
        if (null != presenter) {
            presenter.screenDidSelected(index, pannels, fishPanels);
        }

    }

    @Override
    public void vs_screenDidSlip(int direction, List<VideoSufaceView> pannels, List<VideoSufaceView> fishPanels) {
        mob("realplay_slip");
        if (null != presenter) {
            presenter.screenDidSlip(direction, pannels, fishPanels);
        }
    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {
        mob("realplay_retry");
        presenter.retryStartPlay(videoSufaceView);
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView videoSufaceView) {
        mob("realplay_decrypt");
        // Assumes the decrypt dialog was already created, since it is shown without a null check.
        decrpyAlertDialog.show();
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {
        mob("realplay_DoubleClickPanel");
        presenter.doubleClickPanel(videoPanel);
    }

    /**
     * 通道列表项被选中
     */
    @Override
    public void cm_cellDidSelected(int index) {
        mob("realplay_cm_cellDidSelected");
        presenter.cellDidSelected(index);
    }

    /**
     * 配置通道点击了
     */
    @Override
    public void cm_cellConfigBtnClicked(int channelNum, String updateInfo) {
        mob("realplay_cm_cellConfigBtnClicked");
        // No device id, or no Host for it, means the tap is ignored without pausing playback.
        if (this.deviceId == null) {
            return;
        }
        Host device = TDDataSDK.getInstance().getHostById(deviceId);
        if (device == null) {
            return;
        }

        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // When the channel has a forced update, the update view is shown instead of any config
        // page, and playback keeps running.
        if (provider != null && provider.channelIsFocusUpdate(device.getStrId(),channelNum)){
            provider.showNewChannelUpdateView(device.getStrId(),channelNum,updateInfo);
            return;
        }
        // Playback is paused before leaving for a config page.
        manualPause();
        // Checks run in this order and the first match wins: smart camera, then AP sub-connection,
        // then P2PPRO connection, then the generic IPC config page.
        if (device.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()){
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).withString("from", "realplay").navigation();
        }else if (device.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()){
            // The AP config page gets only the device id with no channel number, and it is the
            // only branch that also unregisters the presenter's receiver.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", deviceId)
                    .withTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_from_bottom).navigation();
            unregisterReceiver();
        }else if (device.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).withString("from", "realplay").navigation();
        } else {
            ARouter.getInstance().build("/torreza/DCMIPCConfig").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).withString("from", "realplay").navigation();
        }
    }

    /**
     * 更新通道点击了
     */
    @Override
    public void cm_cellUpdateBtnClicked(int channelNum) {
        mob("realplay_cm_cellUpgradeBtnClicked");
        // Pauses before the device lookup, so playback stops even when no Host is found.
        manualPause();
        Host device = TDDataSDK.getInstance().getHostById(deviceId);
        // The multi-device update page is used only for NetVideoServer devices on ALI or P2PPRO
        // connections. Every other device, and a missing Host, goes to the single-device update
        // page.
        if (device != null && (device.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || device.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) && device.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).navigation();
        } else {
            ARouter.getInstance().build("/branevio/DUMDeviceUpdate").withString("StrProductId", deviceId).withInt("ChannelNum", channelNum).navigation();
        }
    }

    @Override
    public void cm_cellDidModed(int fromIndex, int toIndex) {
        mob("realplay_cm_cellDidMoved");
        // The presenter handles the channel reorder; this view only passes the indices on.
        presenter.cellDidMovedFromIndex(fromIndex, toIndex);
    }

    @Override
    public void cm_updateHorChannel(List<ChannelBean> data) {
        // Channel data for the horizontal route view is dropped when that view has not been
        // created yet; cm_updateVerChannel does the same for the vertical channel list.
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateData(data);
        }
    }

    @Override
    public void cm_updateVerChannel(List<ChannelBean> data) {
        if (rpmRealplyChannel != null) {
            rpmRealplyChannel.updateData(data);
        }
    }

    @Override
    public void cm_cellPlayBackClicked(String productId, int channelIndex) {
        mob("realplay_cm_cellPlayBackClicked");
        if (null != presenter) {
            presenter.cm_cellPlayBackClicked(productId, channelIndex);
        }
    }

    @Override
    public void cm_cellAddFavoriteClicked(String productId, int channelIndex, String channelName) {
        mob("realplay_cm_cellAddFavoriteClicked");
        if (null != presenter) {
            // Instead of adding the favorite directly, this asks the presenter for the favorite
            // group list, so the channel name travels with the request.
            presenter.getFavoriteGroupList(productId, channelIndex, channelName);
        }
    }

    /**
     * Shows the dialog for adding a channel to favorites; an empty host id or channel name, a null
     * group list or an unknown host aborts with only a log entry. OK builds a new group from the
     * typed name, while the add button switches to the list of existing groups.
     */
    @Override
    public void showAddFavoriteDialog(final String hostID, final int channnelId, final String channelName, final List<?> groupList) {

        if (TextUtils.isEmpty(hostID)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(channelName)) {
            BCLLog.e("TextUtils.isEmpty(channelName)");
            return;
        }

        if (null == groupList) {
            BCLLog.e("groupList == null");
            return;
        }

        // The host is looked up up front because the OK handler needs its id, caption and type to
        // name the channel.
        final Host host = TDDataSDK.getInstance().getHostById(hostID);
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }

        // Any earlier add dialog is closed first, so the field always holds the single dialog on
        // screen.
        dismissAddFavoriteDialog();
        assFavoriteDialog = new AssCustomDialog(getContext(), R.layout.rm_dialog_add_favorite);
        final EditText etFavoriteName = (EditText) assFavoriteDialog.findViewById(R.id.et_favorite_name);
        TextView tvAddFavorite = (TextView) assFavoriteDialog.findViewById(R.id.tv_add_favorite);

        TextView tvCancel = (TextView) assFavoriteDialog.findViewById(R.id.cancel);
        TextView tvOk = (TextView) assFavoriteDialog.findViewById(R.id.dialog_ok);

        // The first filter returns an empty string to drop emoji input and null to accept the
        // typed text unchanged; the second truncates the name at favoriteMaxNum characters.
        etFavoriteName.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        return CheckInput.LimitInputemojiFilter(source, start, end) ? "" : null;
                    }
                }, new InputFilter.LengthFilter(favoriteMaxNum)
        });

        // Taken when this dialog opens, not when the list opens: for example a bottom area 800
        // pixels high with a 120 pixel menu gives a list dialog 680 pixels high.
        final int favoriteButtomHight = rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight();
        tvAddFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addFavorite");
                // The add dialog is closed before the list dialog opens, so both never show
                // together.
                dismissAddFavoriteDialog();
                showSelectFavoriteDialog(favoriteButtomHight, hostID, channnelId, channelName, groupList);
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                assFavoriteDialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mob("realplay_addChannelToFavorite");
                // The name is trimmed, so a name made only of spaces counts as empty and is
                // rejected with a toast.
                String strFavoriteName = etFavoriteName.getText().toString().trim();
                if (strFavoriteName.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_empty_tips));
                    return;
                } else if (strFavoriteName.length() > favoriteMaxNum) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                } else if (CheckInput.isEmoji(strFavoriteName)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_param_not_correct));
                    return;
                } else {
                    if (null != presenter) {
                        // A new group is built holding exactly this one channel at index 0, and
                        // the presenter is asked to add it.
                        com.mobile.opensdk.bean.GroupInfo group = new com.mobile.opensdk.bean.GroupInfo();
                        group.setGroup_name(strFavoriteName);
                        com.mobile.opensdk.bean.GroupChannel channel = new com.mobile.opensdk.bean.GroupChannel();
                        channel.setChannel_no(channnelId);
                        channel.setHost_id(host.getStrId());
                        channel.setIndex(0);
                        channel.setName(channelName);
                        // A single-lens IP camera is named by the host caption alone; any other
                        // device gets caption, hyphen and channel name, so a caption "Lobby" with
                        // channel "CH2" gives "Lobby-CH2".
                        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                            channel.setName(host.getStrCaption());
                        } else {
                            channel.setName(host.getStrCaption() + "-" + channelName);
                        }
                        ArrayList<com.mobile.opensdk.bean.GroupChannel> groupchannels = new ArrayList<>();
                        groupchannels.add(channel);
                        group.setGroup_channels(groupchannels);
                        group.setUse_count(0);
                        presenter.addChannelToFavorite(hostID, channnelId, group);
                    }
                }

            }
        });
        // Touching outside does not close the dialog; only Cancel, the add button or a later
        // dismiss call does.
        assFavoriteDialog.setCanceledOnTouchOutside(false);
        assFavoriteDialog.show();
    }

    /**
     * Shows the existing favorite groups in a bottom dialog of the given height; picking a group
     * appends this channel to it and sends the changed group to the presenter.
     */
    private void showSelectFavoriteDialog(int height, final String hostID, final int channnelId, final String channelName, final List<?> groupList) {
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }
        if (null == groupList) {
            BCLLog.e("groupList == null");
            return;
        }
        dismissSelectFavoriteDialog();
        favoriteButtomDialog = new FavoriteButtomDialog(mContext, (List) groupList, new FavoriteButtomDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A position past the end of the list is ignored; list items are cast to
                // GroupInfo, so the list must hold only that type.
                if (groupList.size() <= position) {
                    return;
                }
                com.mobile.opensdk.bean.GroupInfo group = (com.mobile.opensdk.bean.GroupInfo) groupList.get(position);
                if (null == group) {
                    return;
                }

                if (null != presenter) {
                    ArrayList<com.mobile.opensdk.bean.GroupChannel> channels = group.getGroup_channels();
                    if (null != channels) {
                        com.mobile.opensdk.bean.GroupChannel groupChannel = null;
                        // A group that already holds the same host id and channel number is left
                        // unchanged and a toast is shown instead.
                        for (int i = 0; i < channels.size(); i++) {
                            groupChannel = channels.get(i);
                            if (null != groupChannel) {
                                if (hostID.equals(groupChannel.getHost_id())) {
                                    if (groupChannel.getChannel_no() == channnelId) {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_have_exist));
                                        return;
                                    }
                                }
                            }
                        }

                    }

                    // A group already holding 16 or more channels rejects the addition with a
                    // notice.
                    if (null != channels && channels.size() >= 16) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_channel_notice));
                        return;
                    }

                    if (null == channels) {
                        channels = new ArrayList<>();
                    }
                    com.mobile.opensdk.bean.GroupChannel channel = new com.mobile.opensdk.bean.GroupChannel();
                    channel.setChannel_no(channnelId);
                    channel.setHost_id(hostID);
                    // The new channel is indexed after the existing ones, so a group with 3
                    // channels gets index 3 at the end.
                    channel.setIndex(channels.size());
                    channel.setName(channelName);

                    channels.add(channel);
                    // The picked group object itself was changed in place and is what the
                    // presenter receives.
                    presenter.updateChannelToFavorite(hostID, channnelId, group);
                }

            }
        });
        // The height comes from the add dialog, which measured the bottom area minus the vertical
        // menu.
        favoriteButtomDialog.setHeight(height);
        favoriteButtomDialog.setOutsideTouchable(false);
        // Not focusable and not closed by outside touches, but still touchable, so its list items
        // accept taps.
        favoriteButtomDialog.setFocusable(false);
        favoriteButtomDialog.setTouchable(true);
        favoriteButtomDialog.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        favoriteButtomDialog.showBottom(this);
    }

    @Override
    public void dismissSelectFavoriteDialog() {
        if (null != favoriteButtomDialog) {
            favoriteButtomDialog.dismiss();
        }
    }

    @Override
    public void dismissAddFavoriteDialog() {
        if (null != assFavoriteDialog) {
            assFavoriteDialog.dismiss();
        }
    }

    @Override
    public void addFavoriteComplete() {
        // Posts an event so that subscribers showing favorite group lists can reload them.
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    /**
     * Differs from the horizontal-menu variant only in passing false to startOrStopTalk.
     */
    public void mm_onClickTalkBtn() {
        mob("realplay_mm_onClickTalkBtn");
        startOrStopTalk(false);
    }

    @Override
    public void hm_onClickTalkBtn(boolean isOpen) {
        mob("realplay_hm_onClickTalkBtn");
        startOrStopTalk(true);
    }

    public void mm_onClickRecordBtn() {
        mob("realplay_mm_onClickRecordBtn");
        // Recording and snapshots act on the surface view currently selected in the video screen.
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickCatchPicBtn() {
        mob("realplay_mm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());
    }

    public void mm_onClickPTZBtn() {
        mob("realplay_mm_onClickPTZBtn");
        presenter.onClickPTZBtn(true);
    }

    public void mm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        if (null == presenter) {
            return;
        }
        presenter.onClickFishEyeBtn(true);
    }

    /**
     * The PTZ panel counts as open only when it exists and is VISIBLE; a hidden or never created
     * panel gives false.
     */
    private boolean isPtzOpen() {
        return null != mRpmptzView && mRpmptzView.getVisibility() == VISIBLE;
    }

    /**
     * 隐藏或显示云台视图的控制文字
     */
    private void hideControlText(boolean bar) {
        if (mRpmptzView != null) {
            mRpmptzView.hideControlText(bar);
        }
    }

    @Override
    public void vm_onClickSoundBtn(boolean isMute) {
        mob("realplay_vm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }


    /**
     * The screen applies the new style before the presenter is told, so the presenter sees the
     * updated layout.
     */
    @Override
    public void vm_onClickScreenStyleBtn(int styleResouces) {

        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.setScreenStyle(styleResouces);
        }

        if (null != presenter) {
            presenter.onClickScreenStyleBtn(styleResouces);
        }
    }

    /**
     * Opens the vertical split-selection popup below the video, building it on first use and
     * refreshing its limits on every opening.
     */
    @Override
    public void vm_onClickSplitBtn(int splitResouces) {
        mob("realplay_vm_onClickSplitBtn");
        if (null == mRpmSplitView) {
            mRpmSplitView = new RPMSplitView(getContext(), false);
            mRpmSplitView.setRPMTalkViewDelegate(this);
            if (null != presenter) {
                // The channel limit is looked up by group id when a favorite group is playing,
                // otherwise by device id.
                if (TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                } else {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
            }
            // Measuring with UNSPECIFIED specs gives the content's natural height, free of any
            // parent limit; it is cached in verSplitViewHigh.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRpmSplitView.getPopupWindow().getContentView().measure(w, h);
            verSplitViewHigh = mRpmSplitView.getPopupWindow().getContentView().getMeasuredHeight();
            // The popup spans the bottom area plus its own content height, for example 700 plus
            // 300 gives 1000 pixels.
            int height = rpmRealplyBottom.getHeight() + verSplitViewHigh;
            mRpmSplitView.setHeight(height);
        } else {
            if (null != presenter) {
                if (TextUtils.isEmpty(groupId)) {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
                } else {
                    mRpmSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
                }
                mRpmSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
                mRpmSplitView.setSupportScreenUpDown(presenter.isSupportSmallScreenUpDown());
            }
            int height = rpmRealplyBottom.getHeight() + verSplitViewHigh;
            mRpmSplitView.setHeight(height);
        }

        // The current pane count and screen style are passed so the popup highlights the active
        // choice.
        int splitSettingCount = getScreenCount();
        int screenStyle = getScreenStyle();
        mRpmSplitView.setScreenBtnState(splitSettingCount, screenStyle);
        // Anchored beside the split icon of the vertical menu.
        mRpmSplitView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);
        mRpmSplitView.showPopupWindow(rpmRealplyScreenmenu.getIvScreens());
    }


    /**
     * Called when a split is picked in the popup: the video area is resized first, then the menus
     * and presenter are updated.
     */
    @Override
    public void sv_onClickSplitBtn(int splitResouces) {
        changeScreenWindowStyle(splitResouces);
        onClickSplitBtn(splitResouces);
    }

    /**
     * Applies a new pane count: closes both split popups, updates the button state of both menus,
     * logs the change and informs the presenter.
     */
    private void onClickSplitBtn(int splitResouces) {
        setLastShowPtz(false);
        if (null != mRpmHorSplitView) {
            mRpmHorSplitView.dismiss();
        }
        if (null != mRpmSplitView) {
            mRpmSplitView.dismiss();
        }
        int screenStyle = getScreenStyle();
        // For a two-pane split the log entry also records the screen style.
        if (splitResouces == 2) {
            mob("realplay_onClickSplitBtn",
                    BCLStringUtils.format("Switch to %d split screen,ScreenStyle %d", splitResouces, screenStyle));

        } else {
            mob("realplay_onClickSplitBtn",
                    BCLStringUtils.format("Switch to %d split screen", splitResouces));
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setSplitBtnState(splitResouces, screenStyle);
        }
        if (null != rpmRealplyScreenmenu) {
            rpmRealplyScreenmenu.setSplitBtnState(splitResouces, screenStyle);
        }

        // With more than one pane the PTZ view is removed.
        if (splitResouces > 1) {
            removePTZView();
        }

        if (null != presenter) {
            presenter.onClickSplitBtn(splitResouces);
            // Returning to a single pane asks the presenter for the PTZ auto-open ability; any
            // multi-pane split resets the channel PTZ ability to false.
            if (splitResouces == 1) {
                presenter.getPTZAutoOpenAbility();
            } else {
                resetChannelPtzAbility(false);
            }

        }
    }

    @Override
    public void refreshSmallWindow() {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.refreshSmallWindow();
        }
    }

    /**
     * Shows the stream info text only when the inner-net test state is on; otherwise the tip is
     * hidden and the text is left unchanged. The text itself is set on the UI thread.
     */
    @Override
    public void setrVideoStream(final String s) {
        if (!AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
            videoStreamTip.setVisibility(GONE);
            return;
        }
        videoStreamTip.setVisibility(VISIBLE);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoStreamTip.setText(s);
            }
        });

    }

    /**
     * Recomputes the video area height for the given pane count and the screen's current style; it
     * does nothing in full screen or when the screen is missing.
     */
    @Override
    public void changeScreenWindowStyle(int splitResouces) {

        if (null == rpmRealplyScreen) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        if (isFullScreen) {
            return;
        }
        int screenStyle = rpmRealplyScreen.getScreenStyle();
        int height = getVerVideoContentHigh(splitResouces, screenStyle);
        changeScreenWindowStyle(splitResouces, height);
    }

    /**
     * The content frame and the video screen's parent both get full width and the same height, so
     * neither one clips the other.
     */
    public void changeScreenWindowStyle(int splitResouces, int height) {
        ViewGroup.LayoutParams layoutParams = rpmItemRlContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        rpmItemRlContent.setLayoutParams(layoutParams);
        rpmItemRlContent.requestLayout();
        ViewGroup layout = (ViewGroup) rpmRealplyScreen.getParent();
        if (layout != null) {
            ViewGroup.LayoutParams layoutParams1 = layout.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = height;
            layout.setLayoutParams(layoutParams1);
            layout.requestLayout();
        }

    }

    /**
     * Uses the content width unless it is 0, which happens before layout, or wider than the cached
     * portrait screen width, which can happen after rotation; in both cases the cached width is
     * used instead.
     */
    private int getVerVideoContentHigh(int splitCount, int screenStyle) {
        if (null == rpmItemRlContent) {
            return 0;
        }
        int w = rpmItemRlContent.getWidth();
        int maxw = ScreenUtils.getCacheVerScreenWidth();
        if (w == 0 || w > maxw) {
            w = maxw;
        }
        if (ScreenUtils.isShowTwoUpDownScreen(splitCount, screenStyle)) {
            return getTwoUpDownScreenHigh(w, splitCount);
        }
        return getOneScreenHigh(w);
    }

    /**
     * Integer division runs first: a width of 1080 gives 1080 / 16 = 67, times 9 = 603 pixels per
     * pane, so 1206 for two stacked panes.
     */
    private int getTwoUpDownScreenHigh(int w, int splitCount) {
        return w / 16 * 9 * splitCount;
    }

    private int getOneScreenHigh(int w) {
        return w / 16 * 9;
    }

    /**
     * Reports true when the content is not laid out yet (width 0) or is wider than it is tall, and
     * false for a laid-out area whose height is at least its width.
     */
    @Override
    public boolean isNeedResetUpDownHeight() {
        if (null == rpmItemRlContent) {
            return true;
        }
        int w = rpmItemRlContent.getWidth();
        int h = rpmItemRlContent.getHeight();
        if (w == 0 || w > h) {
            return true;
        }
        return false;
    }


    /**
     * Opens the stream-type popup under the stream label, building it once and refreshing its
     * definition list, selection and child-stream support on every opening.
     */
    @Override
    public void vm_onClickStreamTypeBtn(int streamType, int level) {
        mob("realplay_vm_onClickStreamTypeBtn");
        if (null == mRpmStreamTypeView) {
            BCLLog.e("rpmRealPlayView---" + isSupportStreamChild);
            mRpmStreamTypeView = new RPMStreamTypeView(getContext(), false, isSupportStreamChild);
            mRpmStreamTypeView.setRPMStreamTypeDelegate(this);
        }
        List<CGIDefinition.DefinitionPara> definitionParas = null;
        CGIDefinition.DefinitionPara curPara = null;
        if (null != presenter) {
            definitionParas = presenter.getDefinitionParaList(getCurrentSufaceView());
            curPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }

        // The fallback title is standard definition; only streamType 0 with level 5 or level 50
        // picks one of the higher-quality titles.
        String title = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        if (streamType == 0 && level == 5) {
            title = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd);
        } else if (streamType == 0 && level == 50) {
            title = BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent);
        } else if (streamType == 1 && level == 5) {
            title = BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd);
        }
        mRpmStreamTypeView.setDefinitionParaList(definitionParas);
        // A current definition from the presenter takes priority; the title text is used only when
        // none is known.
        if (curPara != null) {
            mRpmStreamTypeView.setSelectLevel(curPara);
        } else {
            mRpmStreamTypeView.setColorText(title);
        }
        mRpmStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        // Its height is recalculated before each showing, since the child-stream flag and the
        // definition list can differ between openings.
        resetRpmStreamTypeViewHeight();
        mRpmStreamTypeView.showPopupWindow(rpmRealplyScreenmenu.getTvStream());
        BCLLog.e("rpmRealPlayView---show" + mRpmStreamTypeView.isSupportStreamChild());
    }

    // Sizes the portrait stream popup to its natural content height plus the bottom bar height.
    // For example, content measuring 300px over a 200px bottom bar gives a 500px popup.
    private void resetRpmStreamTypeViewHeight() {
        if (mRpmStreamTypeView == null) {
            return;
        }
        if (null != rpmRealplyBottom) {
            // UNSPECIFIED specs let the content report its full size, unconstrained by the screen.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRpmStreamTypeView.getPopupWindow().getContentView().measure(widthMeasureSpec, heightMeasureSpec);
            int mPopUpHeight = mRpmStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight() + rpmRealplyBottom.getHeight();

            mRpmStreamTypeView.setHeight(mPopUpHeight);
        }
        // Alignment is applied even when the bottom bar is missing and the height was left
        // unchanged.
        mRpmStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.CENTER_HORIZONTAL);
    }

    // Applies a stream choice and then dismisses both stream popups and updates both menus'
    // buttons, so portrait and landscape show the same state.
    @Override
    public void st_onClickStreamTypeBtn(int defaultStreamType, int subStreamType, CGIDefinition.DefinitionPara curDefiPara) {
        mob("realplay_onClickStreamTypeBtn", BCLStringUtils.format("Switch to %d", defaultStreamType));
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // For hosts with two streams, every selected pane gets the new stream and definition;
        // otherwise only the current pane changes.
        if (null != host && presenter.isSupportTwoSDStream(host)) {
            //支持双码流时，为所有选中的画面设置码流
            List<VideoSufaceView> mCurSelectImageViews = getCurSelectedImageViews();
            for (int i = 0; i < mCurSelectImageViews.size(); i++) {
                VideoSufaceView curSurfaceView = mCurSelectImageViews.get(i);
                if (null != curSurfaceView) {
                    presenter.setStreamType(curSurfaceView, defaultStreamType, subStreamType, curDefiPara);
                    presenter.setCurrentDefinitionPara(curSurfaceView, curDefiPara);
                }
            }
        } else {
            presenter.setStreamType(rpmRealplyScreen.getCurSurfaceView(), defaultStreamType, subStreamType, curDefiPara);
            presenter.setCurrentDefinitionPara(rpmRealplyScreen.getCurSurfaceView(), curDefiPara);
        }
        //处理并关闭码流选择界面
        if (null != mRpmHorStreamTypeView) {
            mRpmHorStreamTypeView.dismiss();
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setStreamTypeBtnState(defaultStreamType, subStreamType, curDefiPara);
        }
        setLastShowPtz(false);
        if (mRpmStreamTypeView != null) {
            mRpmStreamTypeView.dismiss();
        }
        if (rpmRealplyScreenmenu != null) {
            rpmRealplyScreenmenu.setStreamTypeBtnState(defaultStreamType, subStreamType, curDefiPara);
        }
    }

    @Override
    public void vm_onClickFullScreenBtn(boolean noUse) {
        mob("realplay_vm_onClickFullScreenBtn");
        // Must run before isFullScreen and the orientation change, so any up/down split is undone
        // while the portrait layout is still in place.
        checkAndFormUpDownToSmallWindow();
        isFullScreen = true;
        rpmRealplyBottom.setVisibility(View.GONE);
        resetChannelPtzAbility(false);
        if(null != presenter){
            if(presenter.isCurrentChannelFishEye()){
                // For fisheye channels, scrolling is locked whenever fisheye playback is active.
                setNoScroll(isPlayFishEey());
            }
        }

        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //开启动画线程
        AnimationUtil.getIntence().starThread();

        AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
        setVerPTZViewGone();
        dismissAddFavoriteDialog();
        dismissSelectFavoriteDialog();
        closeHorPtzRelatedPopup();

        // 关闭实时对讲
        if (null != mRpmSmartVerTalkView && mRpmSmartVerTalkView.isShowing()) {
            mRpmSmartVerTalkView.dismiss();
            presenter.startOrStopTalk(getCurSelectedImageView(), false);
        }
        if (bcwEditableMenuView != null) {
            bcwEditableMenuView.closeMoreOrSortView();
        }
        // Called without a null check, so the delegate must be set before this button is used.
        rpmRealPlayViewDelegate.onClickFullScreen(noUse);

        realplyAnimation(VISIBLE);

        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().notifyRefreshView(isFullScreen);
        }
        // Hides the home title bar through EventBus; the landscape fisheye view is hidden after
        // that.
        setHomeTitleVisible(false);
        hideFishEyeView();
    }

    /**
     * 全屏时，如果是上下分屏的通道，则分屏状态恢复为原始状态，即取消上下分屏，将分屏设为非全屏状态
     */
    public void checkAndFormUpDownToSmallWindow() {
        if (rpmRealplyScreen == null) {
            return;
        }
        int screenNum = rpmRealplyScreen.getScreenNum();
        if(!ScreenUtils.isShowTwoUpDownScreen(screenNum, rpmRealplyScreen.getCurScreenStyle())){
            changeScreenWindowStyle(screenNum);
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreenStyle(0);
        }

        changeScreenWindowStyle(screenNum);
        onClickSplitBtn(screenNum);
    }

    /**
     * 小窗口分屏时，按需切换为上下分屏
     */
    public void checkAndFormSmallWindowToUpDown(){
        // Uses screen id 0 and a non-local album, which selects the default window height below.
        checkAndFormSmallWindowToUpDown(0, false);
    }
    // Switches to style 2 only when the grid currently shows the small-window layout and the
    // presenter allows up/down splitting for this album type.
    public void checkAndFormSmallWindowToUpDown(int screenId, boolean isLocalAlbum) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        int screenNum = rpmRealplyScreen.getScreenNum();
        if(ScreenUtils.isShowSmallWindowScreen((screenNum), rpmRealplyScreen.getCurScreenStyle()) && presenter.isMoreLocalUpDownScreen(isLocalAlbum)) {

            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.setScreenStyle(2);
            }

            // Screen id 0 keeps the default height; any other id takes its height from
            // getTwoUpDownScreenHigh for that screen and count.
            if (screenId == 0)
                changeScreenWindowStyle(screenNum);
            else
                changeScreenWindowStyle(screenNum, getTwoUpDownScreenHigh(screenId, screenNum));
            onClickSplitBtn(screenNum);
        }
    }

    /**
     * 设置主页标题栏是否显示
     * @param isVisible
     */
    private void setHomeTitleVisible(boolean isVisible){
        // Any subscriber to HomeFragmentTitleVisibleMessage receives the flag; this view does not
        // wait for a reply.
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(isVisible));
    }
    // Pushes the count to the grid and then syncs four split controls (both menus and both split
    // popups) with the count and the current screen style.
    @Override
    public void setScreenNum(int screenNum) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setScreeNum(screenNum);
        }

        // Despite its name, this holds the screen style, which every split control receives along
        // with the count.
        int defaultAutoSound = getScreenStyle();
        if (null != rpmRealplyScreenmenu) {
            rpmRealplyScreenmenu.setSplitBtnState(screenNum, defaultAutoSound);
        }
        if (null != rpmRealplyHromenu) {
            rpmRealplyHromenu.setSplitBtnState(screenNum, defaultAutoSound);
        }
        if (null != mRpmSplitView) {
            mRpmSplitView.setScreenBtnState(screenNum, defaultAutoSound);
        }
        if (null != mRpmHorSplitView) {
            mRpmHorSplitView.setScreenBtnState(screenNum, defaultAutoSound);
        }
    }

    @Override
    public void updateChannelManager(List<Channel> channelArray,int connectionType,int deviceType) {
        // The grid's channel count comes from the raw array, so null entries are counted here even
        // though conversion skips them.
        rpmRealplyScreen.setChannelNumber(channelArray.size());
        if (null != mChannelBeanList) {
            // Clears the previous bean list before it is replaced.
            mChannelBeanList.clear();
        }


        BCLLog.a("[updateChannelManager]-Update channel list page channelArray.size:" + channelArray.size() + " connectionType:" + connectionType + " deviceType:" + deviceType);
        mChannelBeanList = convertChannel2ChannelBean(channelArray, connectionType,deviceType);

        rpmRealplyChannel.updateData(mChannelBeanList);
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateData(mChannelBeanList);
        }
    }

    // Builds one bean per non-null channel, stamping each channel's play flag from its live
    // player. It also rebuilds channelIds in the same order. With 4 channels where one is null,
    // you get 3 beans and 3 ids.
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> lsChannels,int connectionType,int deviceType) {

        if (null == lsChannels || lsChannels.size() == 0) {
            // Empty or null input returns an immutable empty list and leaves channelBeanList and
            // channelIds as they were.
            return Collections.emptyList();
        }
        channelBeanList = new ArrayList<>();
        channelIds = new JSONArray();
        int size = lsChannels.size();
        for (int i = 0; i < size; i++) {
            Channel channel = lsChannels.get(i);
            if (null != channel) {
                channelIds.put(channel.getStrId());
                boolean isPlay = false;
                if (null != presenter) {
                    // Play status defaults to false when there is no presenter or no player for
                    // this host and channel number.
                    TDPlayer tdPlayer = presenter.getPlayerWithHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
                    if (null != tdPlayer) {
                        isPlay = tdPlayer.getPlayStatus();
                    }
                }
                // The flag is also written back to the Channel so the bean constructor below reads
                // it through isPlay().
                channel.setPlay(isPlay);
                ChannelBean channelBean = new ChannelBean(channel.getStrId(), channel.getStrCaption(),
                        channel.getiNum(), channel.getStrThumbnailPath(), channel.getIndex(), channel.getStatus(),
                        channel.getSubStatus(), channel.isSelect(),
                        channel.isPlay(), channel.isNeedUpGrade(), connectionType,deviceType,
                        channel.getHostId(), channel.getStreamConnectType());
                channelBeanList.add(channelBean);
            }
        }
        //获取云存储套餐信息
        if (PayCloudUtils.isAppSupportCloud()) {
            // The flag is set even when there is no presenter to fetch order info with.
            isGetCloudInfo = true;
            if (null != presenter) {
                presenter.getCloudOrderInfo();
            }
        }
        BCLLog.a("[convertChannel2ChannelBean]-Update channel list channelBeanList.size:" + channelBeanList.size());
        return channelBeanList;
    }

    public boolean isALiConnType(int connectionType) {
        // Compares against the numeric value of the ALI connection type.
        return connectionType == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue();
    }

    /**
     * 刷新云的状态
     */
    public void refreshCloudState() {
        // Only runs after a cloud-enabled conversion has filled both fields; it reuses that
        // conversion's ids and beans.
        if (isGetCloudInfo && channelBeanList != null && channelIds != null) {
            presenter.getCloudRecordOrderInfo(channelIds.toString(), "CLOUD_DISK", channelBeanList);
        }
    }

    @Override
    public void updateChannelOnLineStatus(List<TDChannelStatus> channelStatusList) {
        // A null or empty status list changes nothing in either channel list.
        if (null == channelStatusList || channelStatusList.size() == 0) {
            return;
        }
        rpmRealplyChannel.updateOnlineStatus(channelStatusList);
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateOnlineStatus(channelStatusList);
        }
    }

    @Override
    public void updateChannelImage(int channelId, String path, boolean channelImgErr, String channelImgErrStr) {
        // The portrait channel list and the landscape route view get the same image update.
        rpmRealplyChannel.updateChannelImg(channelId, path, channelImgErr, channelImgErrStr);
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateChannelImg(channelId, path, channelImgErr, channelImgErrStr);
        }
    }

    /**
     * 设置播放画面的状态
     * @param curSurfaceView 指定画面
     * @param state 播放状态码
     * @param msg 状态信息
     */
    @Override
    public void setPlayStatusWithImageView(VideoSufaceView curSurfaceView, int state, String msg) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("setPlayStatusWithImageView_presenter == null");
            return;
        }
        // State 1 with a non-empty message is dropped entirely: the progress bar and the pane
        // status are left untouched.
        if (state == 1 && !TextUtils.isEmpty(msg)) {
            return;
        }
        // An encryption state hides the progress bar, a loading-stage update leaves it running,
        // and any other state stops it; the status is then set on the pane in every case.
        if (state == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
            //隐藏进度条
            presenter.hideRealPlayProgress(curSurfaceView);
        }else if(state!=TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()){
            presenter.stopRealPlayProgress(curSurfaceView);
        }
        rpmRealplyScreen.setPlayStatus(curSurfaceView, state, msg);
    }
    /**
     * 显示提示信息
     * @param curSurfaceView
     * @param msg imageview的提示信息
     */
    @Override
    public void showVideoBlockView(VideoSufaceView curSurfaceView, String msg) {
        // Showing a block message also resets lastShowPtz, hides PTZ and closes the landscape More
        // popup, so no controls stay open over the blocked pane.
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.showVideoBlockView(curSurfaceView, msg);
        }
        lastShowPtz = false;
        hidePTZView();
        if (null != mRpmHorMoreView) {
            mRpmHorMoreView.dismiss();
        }
    }

    @Override
    public void dismissVideoBlockView(VideoSufaceView curSurfaceView) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.dismissVideoBlockView(curSurfaceView);
        }
    }
    /*
       显示切码流提示框
     */
    @Override
    public void showSwitchSDView(VideoSufaceView curSurfaceView, String msg) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.showSwitchSDView(curSurfaceView, msg);
        }
    }

    /*
       隐藏切码流提示框
     */
    @Override
    public void dismissSwitchSDView(VideoSufaceView curSurfaceView) {
        if (null != rpmRealplyScreen) {
            rpmRealplyScreen.dismissSwitchSDView(curSurfaceView);
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView curSurfaceView, int rate) {
        rpmRealplyScreen.setCodeRate(curSurfaceView, rate);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView curSurfaceView, String caption) {
        rpmRealplyScreen.setHostChannelCaption(curSurfaceView,caption);
    }

    @Override
    public void setVideoVipSignVisible(VideoSufaceView curSurfaceView, boolean isVisible) {
        rpmRealplyScreen.setVideoVipSignVisible(curSurfaceView, isVisible);
    }

    /**
     * 更新通道播放状态
     */
    @Override
    public void updateChannelPlayState(int channelNo, boolean isPlay, int connectionType, final String playText) {
        // The landscape route view takes no connection type, only the channel number, play flag
        // and text.
        rpmRealplyChannel.updatePlayState(channelNo, isPlay, connectionType, playText);
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updatePlayState(channelNo, isPlay, playText);
        }
    }

    //关闭电子放大
    @Override
    public void closeZoom() {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.closeZoom();
    }

    /**
     * 显示PTZView
     */
    @Override
    public void showHorPTZView() {
        // Opens the landscape PTZ popup with its buttons set from the presenter's PTZ ability
        // info. It also has the presenter re-query fisheye mode, wiper support and real-time
        // position support, and freezes the landscape menu in view while the popup is open.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mRpmHorptzView == null) {
            BCLLog.e("mRpmHorptzView == null");
            return;
        }
        initHorPtzView();

        // Fisheye mode is queried for the channel shown in the current pane.
        Channel curSelectedChannel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (curSelectedChannel != null) {
            presenter.getFishEyeModeEnable(curSelectedChannel.getHostId(), curSelectedChannel, true, true);
        }
        setLastShowPtz(false);
        // With a non-empty groupId, button visibility is applied again from the ability info, even
        // when that info is null.
        if (!TextUtils.isEmpty(groupId)) {
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
        }

        // The More popup and the PTZ popup are not shown together.
        if (null != mRpmHorMoreView && mRpmHorMoreView.isShow()) {
            mRpmHorMoreView.dismiss();
        }
        presenter.getWiperEnable();
        presenter.isSupportRealTimePosAbility();

        // Avoids re-showing a popup that is already open.
        if (!mRpmHorptzView.isShowing()) {
            mRpmHorptzView.showPopupWindow();
        }

        resetChannelPtzAbility(true);

        //停止动画线程
        AnimationUtil.getIntence().stopThread();
        if (null != rpmRealplyHromenu) {
            realplyAnimation(VISIBLE);
            rpmRealplyHromenu.setPTZBtnState(true);
        }
        if(null != mRpmHorptzView){
            // A new listener replaces the old one on each show, so dismissing PTZ always closes
            // the 3D view.
            mRpmHorptzView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    close3DView();
                }
            });
        }

    }

    // Creates the landscape PTZ popup on first use and then updates its buttons from the current
    // ability info.
    private void initHorPtzView() {
        if(null == presenter){
            return;
        }
        if (mRpmHorptzView == null) {
            // The popup is 130dp wide and as tall as the screen, anchored to the end edge.
            mRpmHorptzView = new RPMPTZView(mContext, SizeUtils.dp2px(130), ScreenUtils.getScreenHeight(mContext), true);
            mRpmHorptzView.setPTZRockerViewDelegate(this);
            mRpmHorptzView.setPopupGravity(Gravity.END);
            // Outside touches do not dismiss the popup, but they still pass through to the views
            // behind it.
            mRpmHorptzView.setOutSideDismiss(false);
            mRpmHorptzView.setOutSideTouchable(true);
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        // A null ability info leaves the button visibility unchanged.
        if(null != tdPtzAbilityInfo){
            mRpmHorptzView.setBtnsVisible(tdPtzAbilityInfo);
        }
    }

    /**
     * Inflates at most one vertical PTZ panel per variant and keeps it hidden until shown
     * elsewhere. The presenter must be non-null; setPresetBtnEnable checks this before calling.
     */
    private void initVerPtzView() {
        if (presenter.getTDPtzAbilityInfo() != null) {
            if (mRpmptzViewIpc == null) {
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
                mRpmptzViewIpc.setVisibility(GONE);
            }
        } else {
            if (mRpmptzView == null) {
                mRpmptzView = (RPMVerPTZView) mViewStub_ver_ptz.inflate();
                mRpmptzView.setVisibility(GONE);
            }
        }
    }

    /**
     * Take the current multiscreen page
     */
    @Override
    public int getCurOration() {
        return rpmRealplyScreen.getCurPage();
    }

    /**
     * Take the last multiscreen page
     */
    @Override
    public int getLastOration() {
        return rpmRealplyScreen.getLastpage();
    }

    /**
     * Update the channel name
     */
    @Override
    public void updateChannelName(int channelIndex, String showId, String showName) {
        rpmRealplyChannel.updateChannelName(channelIndex, showId, showName);
    }


    /**
     * Set the pre-alignment button status
     */
    @Override
    public void setPresetBtnEnable(boolean isHave3DA, boolean isHavePreset, boolean isHaveCruise) {
        // Without a presenter there is no ability info or authority, so no panel is touched.
        if (presenter == null) {
            return;
        }

        // Only one orientation's panel is inflated per call, but both fields may be set from
        // earlier calls, which is why both are updated below.
        if (isFullScreen) {
            initHorPtzView();
        } else {
            initVerPtzView();
        }

        if (null != mRpmptzView) {
            mRpmptzView.set3DBtnEnable(isHave3DA);
            mRpmptzView.setPresetBtnEnable(isHavePreset);
            mRpmptzView.setCruiseBtnEnable(isHaveCruise);
        }

        if (null != mRpmHorptzView) {
            mRpmHorptzView.set3DBtnEnable(isHave3DA);
            mRpmHorptzView.setPresetBtnEnable(isHavePreset);
            mRpmHorptzView.setCruiseBtnEnable(isHaveCruise);
        }
        // Stored before the gesture logic, which reads it when ability info is absent.
        mBl3D = isHave3DA;
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();

        //Set the gesture state
        boolean video_ptz = presenter.getVideoPTZAuthority();
        // Gesture type 2 means 3D with zoom, and 3 means 3D without zoom or direction-only. For
        // example, isD3 true and isZoom false gives 3. If the ability info reports neither 3D nor
        // direction, the type is left unchanged. Without ability info the 3D button flag decides
        // between 2 and 1. resetChannelPtzAbility(true) then runs and may override this choice
        // based on orientation and panel visibility.
        if (video_ptz) {
            if (tdPtzAbilityInfo != null) {
                if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                    if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                        setPanelGestureType(2);
                    } else {
                        setPanelGestureType(3);
                    }
                }
            } else {
                setPanelGestureType(mBl3D ? 2 : 1);
            }
            resetChannelPtzAbility(true);
        } else {
            // Without PTZ authority, gestures fall back to type 1 and no guide is scheduled.
            setPanelGestureType(1);
        }
        //landscape
        if (isHave3DA || (tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()))) {
            if (mContext != null) {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //Switch to landscape mode display PTZView
                    if (mRpmHorptzView != null) {
                        if (!mRpmHorptzView.isShowing()) {
                            showHorPTZView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the gesture type from the PTZ ability and opens the gesture guide
     */
    @Override
    public void resetChannelPtzAbility(boolean isAttribute) {
        // Any of these guards returns without changing the gesture type. This includes the case
        // where the hosting delegate does not report the more menu as clicked.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealPlayViewDelegate == null) {
            return;
        }
        // This calls the delegate directly rather than this class's isOnClickMore, so zoom is not
        // closed on this path.
        if (!rpmRealPlayViewDelegate.isOnClickMore()) {
            return;
        }
        boolean video_ptz = presenter.getVideoPTZAuthority();
        if (!video_ptz) {
            setPanelGestureType(1);
            return;
        }

        // Portrait counts as PTZ-capable here only while one of the vertical PTZ panels is
        // visible. Landscape always qualifies.
        boolean isLandspace = (mContext != null && mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);

        if (isAttribute) {
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            if (tdPtzAbilityInfo != null) {
                //There are PTZ; in portrait mode only while the PTZ panel is shown
                if (isLandspace || ((mRpmptzView != null &&
                        mRpmptzView.getVisibility() == VISIBLE) ||
                        (mRpmptzViewIpc != null && mRpmptzViewIpc.getVisibility() == VISIBLE))) {
                    if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                        if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                            setPanelGestureType(2);
                        } else {
                            setPanelGestureType(3);
                        }
                    }
                }
            } else {
                //No ptz or IPC
                if (!isLandspace && !((mRpmptzView != null &&
                        mRpmptzView.getVisibility() == VISIBLE) || (mRpmptzViewIpc != null &&
                        mRpmptzViewIpc.getVisibility() == VISIBLE))) {
                    //Portrait mode without the PTZ panel
                    setPanelGestureType(1);
                } else {
                    boolean is3D = mBl3D;
                    if (is3D) {
                        setPanelGestureType(2);
                    } else {
                        setPanelGestureType(1);
                    }
                }
            }

            //gesture prompt
            if (mBl3D || (tdPtzAbilityInfo != null && (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()))) {
                if (!isLandspace && !((mRpmptzView != null &&
                        mRpmptzView.getVisibility() == VISIBLE) || (mRpmptzViewIpc != null &&
                        mRpmptzViewIpc.getVisibility() == VISIBLE))) {
                    //Portrait mode without the PTZ panel: no prompt
                    return;
                }
                // The single-tick timer completes after 200 ms, and doOnComplete then runs the
                // guide on the main thread.
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        openLocationGestureGuide();
                    }
                }).subscribe();
            } else {
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        openLocationGestureGuide();
                    }
                }).subscribe();
            }
        } else {
            // When isAttribute is false, the gesture type is reset to 1 and no guide is opened.
            setPanelGestureType(1);
        }
    }

    @Override
    public void notifyDeviceState(String deviceState) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.notifyDeviceState(deviceState);
        }
    }

    /**
     * Every call closes zoom as a side effect, even when there is no delegate and the method
     * returns false.
     */
    @Override
    public boolean isOnClickMore() {
        closeZoom();
        if (rpmRealPlayViewDelegate != null) {
            return rpmRealPlayViewDelegate.isOnClickMore();
        }
        return false;
    }

    /**
     * Keeps the portrait channel strip and the landscape route view in sync. The route view is
     * updated only when it exists.
     */
    @Override
    public void updateChannelSelectedState(int windowIndex, boolean isSelected, String showName) {
        rpmRealplyChannel.updateSelectedState(windowIndex, isSelected, showName);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedState(windowIndex, isSelected, showName);
        }
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public int getScreenCount() {
        // Falls back to one screen when the video screen is absent.
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getScreenNum();
    }

    @Override
    public void setScreenStyle(int screenStyle) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setScreenStyle(screenStyle);
    }

    @Override
    public int getScreenStyle() {
        if (rpmRealplyScreen == null) {
            return 1;
        }
        // A non-empty groupId forces 1 even when the screen holds another style.
        if (!TextUtils.isEmpty(groupId)) {//Within a group the style is always 1
            return 1;
        }
        return rpmRealplyScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle() {
        if (rpmRealplyScreen == null) {
            return 1;
        }
        return rpmRealplyScreen.getCurScreenStyle();
    }

    @Override
    public int getSmallWindowFullIndex() {
        // Returns index 0 when the screen is absent.
        if (rpmRealplyScreen == null) {
            return 0;
        }
        return rpmRealplyScreen.getSmallWindowFullIndex();
    }

    @Override
    public void catchEffectOnView(int onlineStatus) {
        // Each call adds a new SplashView child, which receives this view as its delegate and
        // plays the animation for the given online status.
        SplashView splashView = new SplashView(getContext());
        splashView.setDelegate(this);
        addView(splashView);
        splashView.showAnimation(onlineStatus);
    }

    @Override
    public void showCatchPictureView(String path, String videoImage, String videoSmallImage, String htmlPath) {
        if (captureView != null) {
            captureView.dismiss();
        }
        // In portrait, the vertical anchor is 3/16 of the screen width. For example, with a width
        // of 1080 it is 3240/16 = 202 by integer division. When the bottom screen of a two-screen
        // up/down layout is selected, it is 12/16, which gives 810. The popup is width/3 wide
        // (360) and width/4 plus 10 dp tall (270 plus 10 dp). It is placed 50 dp from the right
        // edge and 50 dp plus the status bar below the anchor.
        int top = 0;
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int width = ScreenUtils.getScreenWidth(getContext()) * 3 / 16;
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen()
                    && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle())) {
                width = ScreenUtils.getScreenWidth(getContext()) * 12 / 16;
            }
            top = width;
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, SizeUtils.dp2px(10) + ScreenUtils.getScreenWidth(mContext) / 4, path, videoImage, videoSmallImage, htmlPath);
            captureView.showCaptureView(path, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), top + DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getStatusHeight(getContext()));
        } else {
            // In landscape, height/3 is used only in the right-to-left offset below. For example,
            // a height of 1080 gives 360.
            top = ScreenUtils.getScreenHeight(getContext()) / 3;
            captureView = new ShowCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, SizeUtils.dp2px(10) + ScreenUtils.getScreenHeight(mContext) / 4, path, videoImage, videoSmallImage, htmlPath);
            int offX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            if (LanguageUtil.isNeedTurn(getContext())) {
                // Width minus width cancels out, so the offset becomes -(70 dp + top). With top
                // 360, that is 360 pixels plus 70 dp to the negative side.
                offX = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - top;
            }
            captureView.showCaptureView(path, offX, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        // Set after the popup is shown, so the popup's delegate callbacks reach this view from
        // then on.
        captureView.setDelegate(this);
        // The timer runs on a new thread and the dismiss runs on the main thread. It closes
        // captureView as the field stands after three seconds, so a newer capture shown within
        // that time is closed by the earlier timer.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (captureView != null) {
                    captureView.dismiss();
                }
            }
        });
    }

    @Override
    public void showRecordPictureView(String path, RecodeFile recodeFile) {
        // A null recording file is logged and nothing is shown; any existing record popup stays
        // open.
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        // The previous record popup is closed before it is replaced. showCatchPictureView does the
        // same for its own popup.
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }
        int top = 0;
        // Uses the same size and position arithmetic as showCatchPictureView. The recording file
        // is passed to the popup in place of the image paths.
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            int width = ScreenUtils.getScreenWidth(getContext()) * 3 / 16;
            if (rpmRealplyScreen != null && rpmRealplyScreen.isSelectBottomScreen()
                    && ScreenUtils.isShowTwoUpDownScreen(rpmRealplyScreen.getScreenNum(), rpmRealplyScreen.getCurScreenStyle())) {
                width = ScreenUtils.getScreenWidth(getContext()) * 12 / 16;
            }
            top = width;
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenWidth(mContext) / 3, SizeUtils.dp2px(10) + ScreenUtils.getScreenWidth(mContext) / 4, recodeFile);
            recordCaptureView.showCaptureView(path, ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 50), top + DensityUtil.dip2px(getContext(), 50) + ScreenUtils.getStatusHeight(getContext()));
        } else {
            top = ScreenUtils.getScreenHeight(getContext()) / 3;
            recordCaptureView = new ShowRecordCapturePopupWindow(getContext(), ScreenUtils.getScreenHeight(mContext) / 3, SizeUtils.dp2px(10) + ScreenUtils.getScreenHeight(mContext) / 4, recodeFile);
            int offX = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70);
            if (LanguageUtil.isNeedTurn(getContext())) {
                offX = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 70) - top;
            }
            recordCaptureView.showCaptureView(path, offX, ScreenUtils.getScreenHeight(getContext()) / 4 + ScreenUtils.getStatusHeight(getContext()) * 2);
        }
        recordCaptureView.setDelegate(this);
        // After three seconds, this timer closes whatever recordCaptureView holds at that moment.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (recordCaptureView != null) {
                    recordCaptureView.dismiss();
                }
            }
        });
    }

    /**
     * Closes both capture popups, not only the record one.
     */
    @Override
    public void dismissRecordPictureView() {
        if (captureView != null) {
            captureView.dismiss();
        }
        if (recordCaptureView != null) {
            recordCaptureView.dismiss();
        }
    }

    @Override
    public void setSoundBtnEnable(int enableAudio) {
        // 0 disables the sound button, and both 1 and 2 enable it. Any other value leaves the
        // button unchanged.
        if (enableAudio == 0) {
            rpmRealplyScreenmenu.setSoundBtnEnable(false);//Vertical bottom menu
        } else if (enableAudio == 1) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);//Vertical bottom menu
        } else if (enableAudio == 2) {
            rpmRealplyScreenmenu.setSoundBtnEnable(true);//Vertical bottom menu
        }
    }

    @Override
    public void showProgressBar() {
        if (rpmRealPlayViewDelegate != null) {
            // Always asks the host delegate to show the progress bar with false.
            rpmRealPlayViewDelegate.showProgressBar(false);
        }
    }

    /**
     * Sets the record a button
     */
    @Override
    public void setRecordBtnState(boolean isRecord) {
        // Only the record bean's state changes. If no bean has this ID, the editable menu is left
        // alone, but the horizontal menu is still updated.
        BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_RECORD");
        if (bean != null) {
            if (isRecord) {
                bean.setSelected(true);
                // The red selected color is set only when recording starts; stopping clears the
                // selection and title but not the color.
                bean.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                bean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_recording));
            } else {
                bean.setSelected(false);
                bean.setSelectedTitle(BCLStringUtils.getString(R.string.rpm_device_remoteplay_record));
            }
            // The whole bean list is pushed again so the menu view redraws the changed record
            // entry.
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
        rpmRealplyHromenu.setRecordBtnState(isRecord);
    }

    @Override
    public void closeVideoPresettingView() {
        // Each preset view is dismissed only when it exists and reports itself shown; calling this
        // with neither open does nothing.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }
        if (mRpmPTZPresetView != null && mRpmPTZPresetView.isShow()) {
            mRpmPTZPresetView.dismiss();
        }
    }

    /**
     * Zoom-in, zoom-out, focus-far and focus-near all call the same presenter.controlZoom and
     * differ only in the statistics key and the id they pass, so the id alone tells the presenter
     * which lens action to take.
     */
    @Override
    public void onClickZoomUp(int id) {
        mob("realplay_startZoomLarge");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Lens commands need a running stream, so with no video the user gets a toast and nothing
        // is sent.
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), id);
    }

    @Override
    public void onClickZoomDown(int id) {
        mob("realplay_startZoomSmall");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), id);
    }

    @Override
    public void onClickFocusUp(int id) {
        mob("realplay_startFocusFar");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), id);
    }

    @Override
    public void onClickFocusDown(int id) {
        mob("realplay_startFocusNear");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasPlayVideo()) {
            showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        presenter.controlZoom(rpmRealplyScreen.getCurSurfaceView(), id);
    }

    /**
     * Only applies in favourite-group mode; for a single device the presenter's mark is left
     * untouched.
     */
    private void setClosePtzPopMark(boolean mark) {
        if (TextUtils.isEmpty(groupId))
            return;
        if (presenter != null) {
            presenter.setClosePtzPopMark(mark);
        }
    }

    /**
     * Closing the PTZ panel undoes everything it may have opened: zoom controls, the group pop
     * mark, the portrait PTZ panel with its 3D view, and the landscape PTZ popups.
     */
    @Override
    public void onClickClose() {
        closeZoom();
        setClosePtzPopMark(false);
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();
    }

    /**
     * Gesture type 1 is restored only if the portrait PTZ panel was actually visible, but the 3D
     * view is closed in every case.
     */
    private void setVerPTZViewGone() {
        if (null != mRpmptzView) {
            if (mRpmptzView.getVisibility() == VISIBLE) {
                mRpmptzView.setVisibility(GONE);
                setPanelGestureType(1);
            }
        }
        close3DView();
    }

    /**
     * Sends the joystick angle straight to the presenter without the null or playing checks used
     * by the zoom handlers.
     */
    @Override
    public void onMoveRockerEventPTZ(int angle) {
        mob("realplay_startPTZ");
        presenter.controlPTZ(rpmRealplyScreen.getCurSurfaceView(), angle);
    }

    /**
     * With a null presenter the playing check is skipped and the preset panel still opens; with a
     * presenter, it opens only while video plays.
     */
    @Override
    public void setPresetting(boolean ptz) {
        mob("realplay_onClickPreset");

        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showPresetView(ptz);
    }

    /**
     * The list comes back asynchronously through setDevicePTZPresets; nothing is requested without
     * a presenter or a deviceId.
     */
    public void getDevicePTZPresetList() {
        if (presenter != null && !TextUtils.isEmpty(deviceId)) {
            presenter.getPTZPresetListWithDeviceId(deviceId);
        }
    }

    /**
     * Whichever of the portrait and landscape preset views exist get the same bean, so both show
     * one consistent list.
     */
    @Override
    public void setDevicePTZPresets(CGIDevicePTZPresetListBean list) {
        if (mRpmPTZPresetView != null) {
            mRpmPTZPresetView.setDevicePTZPresets(list);
        }
        if (mRpmHorPresetView != null) {
            mRpmHorPresetView.setDevicePTZPresets(list);
        }
    }

    /**
     * Follows the same rule as setPresetting: the cruise panel opens unless a presenter exists and
     * reports no playing video.
     */
    @Override
    public void setCruise(boolean isShowPanel) {
        mob("realplay_onClickCruise");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showCrusieView(isShowPanel);
    }

    @Override
    public void onClick3DPositional() {
        mob("realplay_onClick3DLocation");
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }
        showDrawView();
    }

    /**
     * The requested state comes from the caller; the landscape menu derives it from
     * isOpenVideoBlock.
     */
    @Override
    public void onClickVideoBlock(boolean show) {
        if (presenter != null) {
            mob("realplay_onClickVideoBlock");
            presenter.onClickVideoBlock(rpmRealplyScreen.getCurSurfaceView(), show);
        }
    }

    /**
     * The stop command goes to getCurSelectedImageView(), not to the screen's current surface view
     * used when the joystick moves.
     */
    @Override
    public void onStop(int angle) {
        BCLLog.d("onStop");
        presenter.controlPTZ(getCurSelectedImageView(), angle);
    }

    @Override
    public void getPTZPathReset() {
        if (presenter != null) {
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.getPTZPathReset();
        }
    }

    /**
     * Starting the wiper needs a playing stream, while onClickStopWiper has no such check, so a
     * stop can always be sent.
     */
    @Override
    public void onClickStartWiper() {
        if (presenter != null) {
            BCLLog.e("#####start");
            if (!presenter.hasPlayVideo()) {
                showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
            presenter.onClickStartWiper();
        }
    }

    @Override
    public void onClickStopWiper() {
        if (presenter != null) {
            BCLLog.e("#####end");
            presenter.onClickStopWiper();
        }
    }

    /**
     * Needs both the presenter and the video screen; otherwise the click is ignored without a
     * message.
     */
    private void onClickWindowStyle() {
        if (presenter != null) {
            if (rpmRealplyScreen != null) {
                mob("realplay_onClickWindowStyle");
                presenter.onClickWindowStyle(rpmRealplyScreen.getCurSurfaceView());
            }
        }
    }

    /**
     * The confirm dialog is created once and reused; its text is reset before every show. OK asks
     * the presenter to shut the device down, Cancel only dismisses.
     */
    private void onClickSoftShutdown() {
        if (turnOffSelfDialog == null) {
            turnOffSelfDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null) {
                        if (rpmRealplyScreen != null) {
                            mob("realplay_onClickSoftShutdown");
                            presenter.setDeviceSoftShutSown(true);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    turnOffSelfDialog.dismiss();
                }

            }, BCLStringUtils.getString(R.string.rpm_is_turnoff_device));

        }
        turnOffSelfDialog.setContextText(BCLStringUtils.getString(R.string.rpm_is_turnoff_device));
        turnOffSelfDialog.show();
    }

    /**
     * Same build-once pattern as the shutdown dialog. OK records a landscape or portrait
     * statistics event, chosen by isLandscape, and then has the presenter play the alert audio.
     */
    private void onClickAudioAlert(final boolean isLandscape) {
        if (audioAlertDialog == null) {
            audioAlertDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null) {
                        if (rpmRealplyScreen != null) {
                            if (isLandscape) {
                                StatisticManager.getInstance().onEvent(RPMRealPlayView.this.getContext(), "realplay", ViewMap.param("key_realplay_hm_onclick", "value_realplay_hm_audio_alert"));
                            } else {
                                StatisticManager.getInstance().onEvent(RPMRealPlayView.this.getContext(), "realplay", ViewMap.param("key_realplay_vm_onclick", "value_realplay_vm_audio_alert"));
                            }
                            presenter.playAlertAudio();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    audioAlertDialog.dismiss();
                }

            }, BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        }
        audioAlertDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_active_warning_notice));
        audioAlertDialog.show();
    }

    /**
     * Called when the 3D panel finishes, so the presenter hides the device position marker.
     */
    @Override
    public void onFinish() {
        if (presenter != null) {
            presenter.hideDevicePosition();
        }
    }

    /**
     * preSetting and requestPresetting send the same coordinates and differ only in the last flag,
     * true versus false. startCruise and stopCruise below use the same scheme for cruise.
     */
    @Override
    public void preSetting(int x, int y) {
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), x, y, true);
    }

    @Override
    public void requestPresetting(int x, int y) {
        presenter.controlPreset(rpmRealplyScreen.getCurSurfaceView(), x, y, false);
    }

    @Override
    public void startCruise(int x, int y) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(), x, y, true);
    }

    @Override
    public void stopCruise(int x, int y) {
        presenter.controlCruise(rpmRealplyScreen.getCurSurfaceView(), x, y, false);
    }

    /**
     * Any open talk popup is dismissed first. The audio-permission dialog then receives speakType
     * == 1 as a boolean, so values such as 0 or 2 both take the device-talk path.
     */
    @Override
    public void tv_onClickTalkToDevice(int speakType) {
        // speakType 1 is a channel (IPC) talk, anything else a device (NVR) talk
        mob("realplay_tv_onClickTalkBtn", speakType == 1 ? "talk_ipc_click" : "talk_nvr_click");

        if (mRpmTalkView != null && mRpmTalkView.isShowing()) {
            mRpmTalkView.dismiss();
        }
        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            mRpmHorTalkView.dismiss();
        }
        if (presenter != null && rpmRealplyScreen != null) {
            showGetAudioPermissionDialog(rpmRealplyScreen.getCurSurfaceView(), speakType == 1, false);
        }
    }

    /**
     * The 3D point is applied to getCurSelectedImageView(); a null presenter makes this a no-op.
     */
    @Override
    public void onClickSet3DPoint(int x, LocationPoint[] points) {
        if (presenter == null) {
            return;
        }
        presenter.onClickSet3DPoint(getCurSelectedImageView(), x, points);
    }

    /**
     * The channel popup is sized to the full screen height, anchored at the end edge and closes on
     * an outside touch. It is built once, and the landscape menu is hidden after it is shown.
     */
    @Override
    public void hm_onClickChanelListBtn() {
        mob("realplay_hm_onClickChanelListBtn");

        if (mPbmHorRouteView == null) {
            mPbmHorRouteView = new RPMHorRouteView(mContext, SizeUtils.dp2px(230.0f),
                    com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), mChannelBeanList);

            mPbmHorRouteView = new RPMHorRouteView(mContext, SizeUtils.dp2px(250.0f),
                    ScreenUtils.getScreenHeight(mContext), mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);
            mPbmHorRouteView.setOutSideTouchable(true);
            mPbmHorRouteView.setTouchable(true);
            mPbmHorRouteView.setFromFavouriteGroup(!TextUtils.isEmpty(groupId));
            mPbmHorRouteView.setPopupGravity(Gravity.END);
        }
        mPbmHorRouteView.showPopupWindow();
        hideHorMenuView();
    }

    /**
     * The landscape capture, record and sound buttons pass no state to the presenter. It toggles
     * recording and sound on the current surface view, so the isStart and isOpen arguments have no
     * effect here.
     */
    @Override
    public void hm_onClickCatchPicBtn() {
        mob("realplay_hm_onClickCatchPicBtn");
        presenter.catchPicture(rpmRealplyScreen.getCurSurfaceView());

    }

    @Override
    public void hm_onClickRecordBtn(boolean isStart) {
        mob("realplay_hm_onClickRecordBtn");
        presenter.startOrStopRecord(rpmRealplyScreen.getCurSurfaceView());
    }

    @Override
    public void hm_onClickSoundBtn(boolean isOpen) {
        mob("realplay_hm_onClickSoundBtn");
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView());
    }

    /**
     * The split limit is looked up by groupId with true in group mode, or by deviceId with false
     * otherwise. The buttons then reflect the current screen count and style. Up/down screen
     * switching is always turned off in this landscape popup.
     */
    @Override
    public void hm_onClickSplitBtn(int menu_common_layout_split) {

        mob("realplay_hm_onClickSplitBtn");
        hideHorMenuView();
        if (mRpmHorSplitView == null) {
            mRpmHorSplitView = new RPMSplitView(mContext, SizeUtils.dp2px(100.0f), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorSplitView.setRPMTalkViewDelegate(this);
        }
        if (TextUtils.isEmpty(groupId)) {
            mRpmHorSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(deviceId, false));
        } else {
            mRpmHorSplitView.setLimitSplitChannelSize(presenter.getLimitSplitChannelSize(groupId, true));
        }
        mRpmHorSplitView.setSupportSmallWindow(presenter.isSupportSmallScreenUpDown());
        mRpmHorSplitView.setSupportScreenUpDown(false);
        int screenCount = getScreenCount();
        int screenStyle = getScreenStyle();
        mRpmHorSplitView.setScreenBtnState(screenCount, screenStyle);
        mRpmHorSplitView.setPopupGravity(Gravity.END);
        mRpmHorSplitView.setOutSideDismiss(true);
        mRpmHorSplitView.setOutSideTouchable(true);
        mRpmHorSplitView.showPopupWindow();
    }

    /**
     * Definition options and the current choice come from the presenter for the current surface
     * view. If there is no current choice (for example, no presenter), the popup copies the text
     * of the landscape menu's stream button instead.
     */
    @Override
    public void hm_onClickStreamTypeBtn(boolean isUpOrDown) {
        mob("realplay_hm_onClickStreamTypeBtn");
        hideHorMenuView();
        if (mRpmHorStreamTypeView == null) {
            mRpmHorStreamTypeView = new RPMStreamTypeView(mContext, SizeUtils.dp2px(100.0f), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true, isSupportStreamChild);
            mRpmHorStreamTypeView.setRPMStreamTypeDelegate(this);
        }
        List<CGIDefinition.DefinitionPara> list = null;
        CGIDefinition.DefinitionPara definitionPara = null;
        if (presenter != null) {
            list = presenter.getDefinitionParaList(getCurrentSufaceView());
            definitionPara = presenter.getCurrentDefinitionPara(getCurrentSufaceView());
        }
        mRpmHorStreamTypeView.setDefinitionParaList(list);
        if (definitionPara != null) {
            mRpmHorStreamTypeView.setSelectLevel(definitionPara);
        } else {
            mRpmHorStreamTypeView.setColorText(rpmRealplyHromenu.getStreamBtnText());
        }

        mRpmHorStreamTypeView.setPopupGravity(Gravity.END);
        mRpmHorStreamTypeView.setSupportStreamChild(isSupportStreamChild);
        mRpmHorStreamTypeView.setOutSideDismiss(true);
        mRpmHorStreamTypeView.setOutSideTouchable(true);
        mRpmHorStreamTypeView.showPopupWindow();
    }

    /**
     * Passes false, as hm_onClickFishEyeBtn does. Unlike the fisheye handler, it does not hide the
     * landscape menu or check for a null presenter.
     */
    @Override
    public void hm_onClickPTZBtn() {
        mob("realplay_hm_onClickPTZBtn");
        presenter.onClickPTZBtn(false);
    }

    @Override
    public void hm_onClickFishEyeBtn() {
        mob("realplay_onClickFishEyeBtn");
        hideHorMenuView();
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onClickFishEyeBtn(false);
    }

    @Override
    public void hm_onClickWindowStyle() {
        onClickWindowStyle();
    }

    /**
     * Requests the opposite of the last recorded block state, so each landscape click toggles it.
     */
    @Override
    public void hm_onClickVideoBlock() {
        onClickVideoBlock(!isOpenVideoBlock);
    }

    @Override
    public void hm_onClickTurnOff() {
        onClickSoftShutdown();
    }

    /**
     * true selects the landscape statistics key in the audio alert dialog's OK handler.
     */
    @Override
    public void hm_onClickAudioAlert() {
        onClickAudioAlert(true);
    }

    @Override
    public void hm_onClickPlayback() {
        onClickPlayback(true);
    }

    /**
     * Leaving landscape is delegated to the host; without a delegate the click does nothing.
     */
    @Override
    public void hm_onClickToPort() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    public void setRPMRealPlayViewDelegate(RPMRealPlayViewDelegate rpmRealPlayViewDelegate) {
        this.rpmRealPlayViewDelegate = rpmRealPlayViewDelegate;
    }

    /**
     * The capture becomes a one-item list of type 1 opened at index 0. Playback is paused manually
     * before the image-details route is opened, so the stream does not keep running behind it.
     */
    @Override
    public void onClickToShowImageView(String imgPath, String filename, String date, String time) {
        mob("realplay_onClickPreviewPic");
        List<RecodeFile> imgList = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(imgPath);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(filename);
        recodeFile.setStrStartDate(date);
        recodeFile.setStrStartTime(time);
        imgList.add(recodeFile);
        manualPause();
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity").withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", (Serializable) imgList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * Opens the same image-details route as a capture, but forwards the RecodeFile as given
     * instead of building one from strings.
     */
    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        List<RecodeFile> imgList = new ArrayList<>();
        imgList.add(recodeFile);
        manualPause();
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity").withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", (Serializable) imgList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * The portrait channel manager is always updated; the landscape route popup is updated only if
     * it has already been created, so both lists stay in step.
     */
    @Override
    public void updateChannelSelectedStateWithGroupIndex(int ChannelNo, int PageIndex, boolean ChannelSelectedState) {
        rpmRealplyChannel.updateSelectedStateWithGroupIndex(ChannelNo, PageIndex, ChannelSelectedState);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(ChannelNo, PageIndex, ChannelSelectedState);
        }
    }
    //结束权限==================================================================

    @Override
    public void updateChannelPlayStateWithGroupIndex(int groupIndex, int chlIdx, boolean isPlay) {
        // The channel list and the landscape route view, when one exists, receive the same group,
        // channel and play-state values, so both lists show the same channel as playing.
        rpmRealplyChannel.updatePlayStateWithGroupIndex(groupIndex,chlIdx,isPlay);
        if(mPbmHorRouteView != null) {
            mPbmHorRouteView.updatePlayStateWithGroupIndex(groupIndex,chlIdx,isPlay);
        }
    }

    @Override
    public void st_onTalkBtnPressed(View v) {
        // Push-to-talk for smart devices: pressing logs a statistics event and starts talking on
        // the selected surface, and st_onTalkBtnUp ends it on that same surface.
        mob("realplay_startTalkToSmart");
        presenter.startTalkToSmart(getCurSelectedImageView());
    }

    @Override
    public void st_onTalkBtnUp() {
        presenter.endTalkToSmart(getCurSelectedImageView());
    }

    @Override
    public void st_onCloseTalkView() {
        if (mRpmSmartVerTalkView != null){
            mRpmSmartVerTalkView.dismiss();
        }
        // The talk is stopped through the presenter even if the portrait panel was already null,
        // so closing always ends the session.
        presenter.startOrStopTalk(getCurSelectedImageView(),false);
    }

    @Override
    public void st_onOutSideDismiss() {
        // Both checks run on their own. If the portrait panel is showing, false is passed; if the
        // landscape one is, true is passed. When both show, the two calls are made in that order.
        if (mRpmSmartVerTalkView != null && mRpmSmartVerTalkView.isShowing()){
            presenter.startOrStopTalk(getCurSelectedImageView(),false);
        }
        if (mRpmSmartHorTalkView != null && mRpmSmartHorTalkView.isShowing()){
            presenter.startOrStopTalk(getCurSelectedImageView(),true);
        }
    }

    public void noNetWork() {
         presenter.noNetwork();
    }
    
    /**
     * 释放外部控制View
     */
    public void hidePTZView() {
        // Hides the vertical PTZ panel, closes the horizontal PTZ popups and closes the gesture
        // guide only while it is showing, so nothing is left floating over the video.
        setVerPTZViewGone();
        closeHorPtzRelatedPopup();
        if (oenLocationGestureGuidePopupView != null && oenLocationGestureGuidePopupView.isShow()){
            oenLocationGestureGuidePopupView.dismiss();
        }
    }

    @Override
    public void hidChannelManager() {
        if(mPbmHorRouteView != null) {
            mPbmHorRouteView.dismiss();
        }
    }

    public void OpenZoom(boolean zoom) {
        if(rpmRealplyScreen!=null){
            rpmRealplyScreen.vp_setOpenZoom(zoom);
        }
    }
    public boolean getZoomState() {
        // Reports false when no video screen has been created.
        return rpmRealplyScreen!=null?rpmRealplyScreen.isZoomState():false;
    }

    @Override
    public void setHardCode(VideoSufaceView cwVideosurefaceviewNomal, int windowId) {
        
        if(rpmRealplyScreen!=null){
            // Gives the chosen surface and window id to the video screen. When the screen does not
            // exist yet, the call is dropped.
            rpmRealplyScreen.vp_setHardCode(cwVideosurefaceviewNomal,windowId);
        }
    }
    @Override
    public void removePTZView(){
        // The presenter's request goes through the same path as the user's close action.
        onClickClose();
    }
    /**
     * 云信息
     *
     * @param channelPayStateList
     */
    @Override
    public void updateCloudInfoList(List<HostPayState.ChannelPayState> channelPayStateList) {
        if(rpmRealplyChannel != null) {
            // Gives the per-channel cloud pay states to the channel list, which matches them to
            // its channels.
            rpmRealplyChannel.updateCloudInfo(channelPayStateList);
        }
    }

    @Override
    public void updateChannelManager(List<ChannelBean> beans) {

        if(rpmRealplyChannel != null) {
            rpmRealplyChannel.updateData(beans);
        }
    }

    @Override
    public void updateChannelManager(Host host) {
        //设备鉴权状态改变
        if (presenter.isAdminAuthChange(host)){
            if(channelBeanList == null){
                return;
            }
            if(presenter == null){
                return;
            }
            if (host != null){
                // The share and admin flags are looked up by the host's string id before the list
                // is rebuilt, so the redraw reflects the new rights.
                boolean isShareDevice = presenter.isShareDevice(host.getStrId());
                boolean isAdminDevice = presenter.isAdminDevice(host.getStrId());
                setDeviceisShare(isShareDevice);
                setAdminDevice(isAdminDevice);
            }
            if(rpmRealplyChannel != null) {
                rpmRealplyChannel.updateData(channelBeanList);
            }
            // The change flag is cleared last, so the next update for the same host skips this
            // block until the presenter marks it again.
            presenter.setAdminAuthChangeState(host,false);
        }
    }

    @Override
    public List<ChannelBean> getChannelBeanList() {
        // Returns the field itself, not a copy, so changes made by the caller show up in later
        // channel refreshes.
        return channelBeanList;
    }


    //设置聚焦按钮可操作性
    @Override
    public void setFocusEnable(boolean enable) {
        // The panel for the current orientation is built first, so it exists when the flag is
        // applied. Every other panel that already exists also gets the flag, which keeps the other
        // orientation in step when the screen rotates.
        if(isFullScreen){
            initHorPtzView();
        }else {
            initVerPtzView();
        }
        if (mRpmptzView != null){
            mRpmptzView.setFocusBtnEnable(enable);
        }
        if (mRpmHorptzView != null){
            mRpmHorptzView.setFocusBtnEnable(enable);
        }
        if (mRpmPTZPresetView != null){
            mRpmPTZPresetView.setFocusBtnEnable(enable);
        }
        if (mRpmHorPresetView != null){
            mRpmHorPresetView.setFocusBtnEnable(enable);
        }
        
    }

    //设置Wiper可操作性
    @Override
    public void setWiperEnable(boolean enable) {
        // Same pattern as setFocusEnable, but only the two PTZ rocker panels have a wiper button,
        // so the preset panels are not touched.
        if(isFullScreen){
            initHorPtzView();
        }else {
            initVerPtzView();
        }
        if (mRpmptzView != null){
            mRpmptzView.setWiperBtnEnable(enable);
        }
        if (mRpmHorptzView != null){
            mRpmHorptzView.setWiperBtnEnable(enable);
        }
    }

    @Override
    public void setVideoPlaySurfaceBg(VideoSufaceView curSelectedImageView, ArrayList<String> paaths  ) {
        if (null != rpmRealplyScreen){
            // Passes the surface and the list of image paths to the video screen, which sets that
            // surface's background.
            rpmRealplyScreen.setVideoPlaySurfaceBg(curSelectedImageView,paaths);
        }
    }

    /**
     * Both overloads send a statistics event keyed by eventId. The second adds a string value to
     * the event.
     */
    private void mob(String eventId){
        StatisticManager.getInstance().onEvent(getContext(), eventId);
    }

    private void mob(String eventId,String s){
        StatisticManager.getInstance().onEvent(getContext(), eventId,s);
    }
    
    
    public void connectAPWIFI() {
        presenter.connectWifi();
    }



    /**
     * 获取麦克风权限的弹窗
     */
    @Override
    public void showGetAudioPermissionDialog(VideoSufaceView cwVideosurefaceviewNomal, boolean chlTalkJump, boolean isHorPtz) {
        // With microphone access already granted, talk starts at once with false as the last
        // argument, and no dialog is shown.
        if (PermissionUtils.isGranted("MICROPHONE")){
            if (null != presenter){
                presenter.startTalkWithType(cwVideosurefaceviewNomal,chlTalkJump,false); // 有权限直接开始对讲
            }
        }else {
            String showStr = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_audio_permission_content));
            // The dialog text is the audio explanation with the project name substituted, a line
            // break, then the agreement and privacy strings joined in a fixed order. The same
            // layout is used for the record and capture prompts.
            showStr = showStr + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)  + BCLStringUtils.getString(R.string.cl_tips_content_five)  +  BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // Built on the first denial only. Later calls show the same dialog object, whose
            // listener reads the surface and flags stored for the latest call.
            if (null == talkAlertDialog){
                talkAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestAudioPermission(talkPermissionSurface, talkPermissionChlTalkJump, talkPermissionIsHorPtz);
                    }
                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                        // Playback is paused before ARouter opens the protocol page. This callback
                        // passes tag 1, and the user-agreement callback passes tag 2.
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",1).navigation();
                    }
                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",2).navigation();
                    }
                },showStr);
            }
            talkPermissionSurface = cwVideosurefaceviewNomal;
            talkPermissionChlTalkJump = chlTalkJump;
            talkPermissionIsHorPtz = isHorPtz;
            talkAlertDialog.show();
        }
    }

    /**
     * The run-permission flag is set to true before the system request and reset to false in both
     * outcomes, so it never stays raised after the user answers. isHorPtz is not read here.
     */
    private void requestAudioPermission( VideoSufaceView cwVideosurefaceviewNomal,boolean chlTalkJump, boolean isHorPtz  ) {
        if (null != rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true); // 设置权限上层跳转页面
        }
        PermissionUtils.permission("MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startTalkWithType(cwVideosurefaceviewNomal,chlTalkJump,false);
                }
            }

            @Override
            public void onDenied() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != rpmRealPlayViewDelegate){
                    // On denial the upper layer is asked to show its own audio-permission dialog,
                    // and talk does not start.
                    rpmRealPlayViewDelegate.showSetAudioPermissionDialog();
                }
            }
        }).request();
    }

    /**
     * 获取录制权限的弹窗
     */
    @Override
    public void showGetRecordPermissionDialog(TDPlayer tdPlayer) {
        String[] permissions = null;
        // targetSdkVersion >= 33 && android版本 >= 33
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
                permissions = new String[]{"android.permission.READ_MEDIA_VIDEO"};
        }else {
            permissions = new String[]{"STORAGE"};
        }
        if (PermissionUtils.isGranted(permissions)){
            // Even with permission granted, recording does not start if the SDK reports too little
            // free space. A short toast is shown instead.
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {// 判断空间是否可用
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter){
                presenter.startRecordWithType(tdPlayer);
            }
        }else {
            String showStr = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content));
            showStr = showStr + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)  + BCLStringUtils.getString(R.string.cl_tips_content_five)  +  BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            if (null == recordAlertDialog){
                recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // Before the system request, the app records that the user agreed to the
                        // storage prompt.
                        AppUtils.saveStoragePermission(mContext,true);
                        requestRecordPermission(recordPermissionPlayer);
                    }
                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",1).navigation();
                    }
                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",2).navigation();
                    }
                },showStr);
            }
            recordPermissionPlayer = tdPlayer;
            recordAlertDialog.show();
        }
    }

    private void requestRecordPermission( TDPlayer tdPlayer ) {
        // The null check is made before mContext is read for the application info.
        if (null == mContext){
            BCLLog.e("mContext == null");
            return;
        }
        String[] permissions = null;
        // Uses the same rule as showGetRecordPermissionDialog, so the permission checked and the
        // permission requested always match.
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
            permissions = new String[]{"android.permission.READ_MEDIA_VIDEO"};
        }else {
            permissions = new String[]{"STORAGE"};
        }
        if (null != rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true); // 设置权限上层跳转页面
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startRecordWithType(tdPlayer);
                }
            }

            @Override
            public void onDenied() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startRecordWithType(tdPlayer);
                }
            }
        }).request();
    }

    /**
     * 截图权限弹窗
     */
    @Override
    public void showGetPicturePermissionDialog(VideoSufaceView cwSurfaceViewNomal) {
        String[] permissions = null;
        // Capture uses READ_MEDIA_IMAGES instead of video under the same API 33 rule, and STORAGE
        // otherwise.
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }else {
            permissions = new String[]{"STORAGE"};
        }
        if (PermissionUtils.isGranted(permissions)){
            // Capture runs the same free-space check as recording, with the same toast and early
            // return.
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) { // 判断空间是否可用
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_tips_phone_space_not_enough));
                return;
            }
            if (null != presenter){
                presenter.startCaptureWithType(cwSurfaceViewNomal);
            }
        }else {
            String showStr = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content));
            showStr = showStr + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)  + BCLStringUtils.getString(R.string.cl_tips_content_five)  +  BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            if (null == pictureAlertDialog){
                pictureAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // Unlike the record dialog, OK goes straight to the request and does not
                        // save the storage-permission flag first.
                        requestPicturePermission(picturePermissionSurface);
                    }
                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",1).navigation();
                    }
                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                        manualPause();
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",2).navigation();
                    }
                },showStr);
            }
            picturePermissionSurface = cwSurfaceViewNomal;
            pictureAlertDialog.show();
        }
    }

    private void requestPicturePermission( VideoSufaceView cwSurfaceViewNomal  ) {
        if (null == mContext){
            BCLLog.e("mContext == null");
            return;
        }

        String[] permissions = null;
        if (mContext.getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }else {
            permissions = new String[]{"STORAGE"};
        }

        // The run-permission flag is set here and reset in both callbacks, the same as the audio
        // and record requests.
        if (null != rpmRealPlayViewDelegate){
            rpmRealPlayViewDelegate.setRunPermissionState(true); // 设置权限上层跳转页面
        }

        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startCaptureWithType(cwSurfaceViewNomal);
                }
            }

            @Override
            public void onDenied() {
                if (null != rpmRealPlayViewDelegate){
                    rpmRealPlayViewDelegate.setRunPermissionState(false); // 设置权限上层跳转页面
                }
                if (null != presenter){
                    presenter.startCaptureWithType(cwSurfaceViewNomal);
                }
            }
        }).request();
    }


    public void startOrStopTalk(boolean starttalk){
        // Always acts on the currently selected surface. The flag is passed on to the presenter
        // unchanged.
        presenter.startOrStopTalk(getCurSelectedImageView(),starttalk);
    } 
    public int getNetworkSpeed() {
        // Returns Integer.MAX_VALUE, not zero, when no video screen exists, so callers never get a
        // low value that looks like a real reading.
        return rpmRealplyScreen!=null?rpmRealplyScreen.getNetworkSpeed():Integer.MAX_VALUE;
    }

    @Override
    public void channelGuide() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // The guide appears only while the stored guide flag is true. onShow clears the flag, so
        // the popup shows at most once until something sets the flag again.
        if (AppUtils.getGuideChannelState(mContext)) {
            channelPopupView = (ChannelGuidePopupView) new XPopup.Builder(mContext).setPopupCallback(new SimpleCallback() {
                @Override
                public void onShow(BasePopupView popupView) {
                    if (mContext == null) {
                        BCLLog.e("mContext == null");
                        return;
                    }
                    AppUtils.setGuideChannelState(mContext, false);

                }

                @Override
                public void onDismiss(BasePopupView popupView) {
                }
            }).asCustom(new ChannelGuidePopupView(mContext)).show();
            // Closes the manual-time dialog and the SD-format dialog so they do not stack over the
            // guide popup.
            ManualTimeManager.getInstance().dismissManualTimeDialog();
            // The provider is resolved at runtime by route path and can come back null, so the
            // dismiss call is guarded.
            CheckSDFormatProvider mInstance = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
            if (mInstance != null) {
                mInstance.dismissSDFormatDialog();
            }
        }
    }


    @Override
    public void resetDevicePosition(VideoSufaceView videoSufaceView, int deviceId, int screenId, int channelId) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.resetDevicePosition(videoSufaceView, deviceId, screenId, channelId);
        }
    }

    /**
     * ptz是否操作刷新
     *
     * @param mTDPtzAbilityInfo
     */
    @Override
    public void setTDPtzAbilityInfo(TDPtzAbilityInfo mTDPtzAbilityInfo) {
        // A null ability leaves the PTZ list, the menu and the horizontal button exactly as they
        // were.
        if (mTDPtzAbilityInfo == null) {
            return;
        }
        // The vertical-menu PTZ entry is removed on every refresh, whether or not the device
        // supports PTZ.
        hideVerPTZBtn();
        // Any single supported feature counts. For example, an ability object with only zoom set
        // passes this test and shows the controls.
        if (!isPTZAbilityAllNotSupport(mTDPtzAbilityInfo)) { //支持这些方向命令任一一个
            if (mRpmptzViewIpc == null) {//第一次创建出来来
                mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
            }
            mRpmptzViewIpc.setCancelBtnVisible(false);
            if (mRpmHorptzView != null) {
                mRpmHorptzView.setBtnsVisible(mTDPtzAbilityInfo);
            }
            mRpmptzViewIpc.setBtnsVisible(mTDPtzAbilityInfo);
            mRpmptzViewIpc.setPTZRockerViewDelegate(this);
            // The show and the delayed ability reset run only on a GONE to VISIBLE change. If the
            // list is already visible, only its buttons are refreshed. The 200 ms timer posts
            // resetChannelPtzAbility(true) to the main thread, and its subscription is not kept.
            if (mRpmptzViewIpc.getVisibility() == View.GONE) {
                mRpmptzViewIpc.setVisibility(View.VISIBLE);
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        resetChannelPtzAbility(true);
                    }
                }).subscribe();
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            }
        } else {
            // With no supported feature, only the horizontal button is hidden. The vertical list
            // keeps its current state.
            rpmRealplyHromenu.setPTZBtnVisibility(false);
        }
    }

    @Override
    public void setPTZVisibility(boolean show, TDPtzAbilityInfo info, boolean showHorPTZ) {
        // This inflates the stub even when hiding, because mRpmptzViewIpc is used in both
        // branches.
        if (mRpmptzViewIpc == null) {
            mRpmptzViewIpc = (RPMVerPTZListView) mViewStub_ver_ptz_ipc.inflate();
        }
        if (show) {
            mRpmptzViewIpc.setBtnsVisible(info);
            mRpmptzViewIpc.setVisibility(View.VISIBLE);
            // Unlike setTDPtzAbilityInfo, this resets the ability right away, with no 200 ms
            // delay.
            resetChannelPtzAbility(true);
            rpmRealplyHromenu.setPTZBtnVisibility(true);
        } else {
            // A freshly constructed ability object clears the list's buttons before the list is
            // hidden.
            mRpmptzViewIpc.setBtnsVisible(new TDPtzAbilityInfo());
            mRpmptzViewIpc.setVisibility(View.GONE);
            resetChannelPtzAbility(false);
            //横屏
            if (showHorPTZ) {
                rpmRealplyHromenu.setPTZBtnVisibility(true);
            } else {
                rpmRealplyHromenu.setPTZBtnVisibility(false);
            }
        }
    }


    @Override
    public void setLastScreenCount() {
        lastScreenCount = getScreenCount();
    }


    /**
     * 隐藏ptz
     */
    @Override
    public void closeVerIpcPTZView() {
        // The channel ability is reset only when the list was actually visible, so repeated calls
        // do nothing.
        if (mRpmptzViewIpc != null) {
            if (mRpmptzViewIpc.getVisibility() == View.VISIBLE) {
                mRpmptzViewIpc.setVisibility(View.GONE);
                resetChannelPtzAbility(false);
            }
        }
    }

    @Override
    public boolean isVerIpcPTZShowing() {
        if (mRpmptzViewIpc != null) {
            return mRpmptzViewIpc.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Override
    public void hideVerPTZBtn() {
        // When no PTZ entry exists there is nothing to remove, and the menu view is not refreshed.
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_PTZ");
        if (menuBeanByID == null) {
            return;
        }
        if (bcwEditableMenuBeans != null) {
            bcwEditableMenuBeans.remove(menuBeanByID);
            if (bcwEditableMenuView != null) {
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }


    /**
     * 竖屏ptz显示按钮
     */
    @Override
    public void showVerPtzBtn(boolean enable) {
        // The entry is added only when it is absent, so repeated calls never duplicate it. A PTZ
        // entry that already exists keeps its old enabled state.
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_PTZ");
        if (menuBeanByID == null) {
            BCWEditableMenuBean mBean = new BCWEditableMenuBean();
            mBean.setStrId("MENU_ID_PTZ");
            // The index equals the current size, so the PTZ entry is appended as the last menu
            // item. bcwEditableMenuBeans must be non-null here because it is used without a check.
            mBean.setIndex(bcwEditableMenuBeans.size());
            mBean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            mBean.setNormalImgRes(R.drawable.rm_cloud_platform);
            mBean.setEnable(enable);
            bcwEditableMenuBeans.add(mBean);
            if (bcwEditableMenuView != null) {
                bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
            }
        }
    }

    @Override
    public void setHorPTZBtnVisibility(boolean visibility) {
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setPTZBtnVisibility(visibility);
        }
    }

    /*判断是否不具有云台的任何功能*/
    @Override
    public boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo info) {
        // A null ability is treated as supporting nothing.
        if (info == null) {
            return true;
        } else {
            // This is true only when all six flags are false. For example, a device with only the
            // wiper flag returns false and still gets PTZ controls.
            return !(info.isDirection() ||
                    info.isZoom() ||
                    info.isD3() || info.isCruise() ||
                    info.isPathReset() ||
                    info.isWiper());
        }
    }


    /**
     * 滚动菜单栏
     */
    public void scrollMenuView(boolean isFullScreen) {
        if (bcwEditableMenuView != null) {
            // Full screen scrolls the menu to its right end, and any other mode scrolls it back to
            // the left end.
            if (isFullScreen){
                bcwEditableMenuView.scrollToPosition(BCWEditableMenuView.ScrollPosition.ScrollPositionRight,false);
            }else {
                bcwEditableMenuView.scrollToPosition(BCWEditableMenuView.ScrollPosition.ScrollPositionLeft,false);
            }
        }
    }

    /*获取视频模块菜单项的位置，未找到时为0*/
    public int getVideoBlockIndex() {
        // The method returns 0 both when the entry sits at position 0 and when it is absent, so
        // callers cannot tell these cases apart from the result.
        int index = 0;
        if (bcwEditableMenuBeans != null) {
            for (int i = 0; i < bcwEditableMenuBeans.size(); i++) {
                BCWEditableMenuBean bean = bcwEditableMenuBeans.get(i);
                if (bean != null && TextUtils.equals(bean.getStrId(), "MENU_ID_VIDEOBLOCK")) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public boolean isOpenVideoStateGuide() {

        // This is true exactly when a video-block menu entry exists in the list.
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_VIDEOBLOCK");
        if (menuBeanByID == null) {
            return false;
        }
        return true;
    }

    public boolean isOpenVideoBlock() {
        return isOpenVideoBlock;
    }

    /**
     * 选项流改变窗口大小
     */

    @Override
    public void setCurrentChannelIndexChangeWindow(int channel, boolean isMaxScreen) {
        VideoScreen view = getRpmRealplyScreen();
        if (view == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // A normal window uses the regular panel switch. A maximised screen switches through the
        // gun-ball variant for the same channel.
        if (!isMaxScreen) {
            view.setCurrentChannelVideoPanel(channel);
        } else {
            view.setCurrentChannelVideoPanelGunBall(channel);
        }
    }


    private void onClickPlayback(boolean isPortView) {
        // The method does nothing without a presenter. In portrait it first asks the delegate to
        // go to the port view, then starts playback and unregisters the receiver, in that order.
        if (presenter != null) {
            if (isPortView) {
                if (rpmRealPlayViewDelegate != null) {
                    rpmRealPlayViewDelegate.gotoPortView();
                }
            }
            presenter.onClickPlayback();
            unregisterReceiver();
        }
    }

    @Override
    public void setNoScroll(boolean isScroll) {
        if (rpmRealplyScreen != null) {
            // The same flag is passed for both parameters of the screen's setNoScroll.
            rpmRealplyScreen.setNoScroll(isScroll, isScroll);
        }
    }


    @Override
    public void showVerFishEyeView() {
        // Other popups are hidden before the guard checks run, so they close even when this method
        // returns early.
        hideAllPopView();
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (rpmRealplyBottom != null && rpmRealplyScreenmenu != null) {
            if (mRPMVerFishEyeView == null) {
                // The popup fills the bottom area below the vertical menu. For example, a bottom
                // height of 800 px and a menu height of 120 px give 680 px. The size is fixed when
                // the popup is first created and is not recalculated on later calls.
                int popHeight = rpmRealplyBottom.getHeight() - rpmRealplyScreenmenu.getHeight();
                mRPMVerFishEyeView = new RPMFishEyeHorView(mContext, com.blankj.utilcode.util.ScreenUtils.getScreenWidth(), popHeight, false);
                mRPMVerFishEyeView.setViewDelegate(this);
                mRPMVerFishEyeView.setPopupGravity(Gravity.BOTTOM);
                // The portrait popup stays open on outside taps, unlike the landscape one.
                mRPMVerFishEyeView.setOutSideDismiss(false);
                mRPMVerFishEyeView.setOutSideTouchable(true);
            }
            // The host comes from deviceId and the channel from the currently selected surface, so
            // the popup always reflects the current selection.
            Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
            Channel mChannelInfo = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
            mRPMVerFishEyeView.setCurSelectedInfo(curHost, mChannelInfo);
            mRPMVerFishEyeView.setPlaceInfo();
            mRPMVerFishEyeView.showPopupWindow();
            // After 200 ms the vertical PTZ view is hidden on the main thread, so the fisheye
            // popup and the PTZ list are not shown together.
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    setVerPTZViewGone();
                }
            }).subscribe();
            return;
        }
        // Reached only when the bottom container or the vertical menu is null, in which case no
        // popup is shown.
        BCLLog.e("view == null");

    }

    @Override
    public void showHorFishEyeView() {
        hideAllPopView();
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mRpmHorFishEyeView == null) {
            // The landscape popup is 250 dp wide and as tall as the screen, anchored at the bottom
            // end, and an outside tap dismisses it.
            mRpmHorFishEyeView = new RPMFishEyeHorView(mContext, SizeUtils.dp2px(250), com.blankj.utilcode.util.ScreenUtils.getScreenHeight(), true);
            mRpmHorFishEyeView.setViewDelegate(this);
            mRpmHorFishEyeView.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            mRpmHorFishEyeView.setOutSideDismiss(true);
            mRpmHorFishEyeView.setOutSideTouchable(true);
        }
        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        Channel mChannelInfo = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        mRpmHorFishEyeView.setCurSelectedInfo(curHost, mChannelInfo);
        mRpmHorFishEyeView.setPlaceInfo();
        mRpmHorFishEyeView.showPopupWindow();
    }

    @Override
    public void hideFishEyeView() {
        // Each popup is dismissed only if it exists and is showing, so the call is harmless when
        // neither is open.
        if (mRpmHorFishEyeView != null) {
            if (mRpmHorFishEyeView.isShowing()) {
                mRpmHorFishEyeView.dismiss();
            }
        }
        if (mRPMVerFishEyeView != null) {
            if (mRPMVerFishEyeView.isShowing()) {
                mRPMVerFishEyeView.dismiss();
            }
        }
    }


    /**
     * 摄像机类型切换
     *
     * @param placeType 摄像机类型
     * @param showType  选择视图展示类型
     */
    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        // A null showType is logged and ignored, and the presenter is not told.
        if (showType == null) {
            BCLLog.e("showType == null");
            return;
        }
        mob("realplay_changeFishEyePlaceType", BCLStringUtils.format("change placeType= %d , showType= %d ", placeType.getType(), showType.getType()));

        if (presenter != null) {
            // The presenter performs the actual place and show type change.
            presenter.changePlaceType(placeType, showType);
        }
    }

    @Override
    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    @Override
    public void setPlayFishEey(boolean playFishEey) {
        // The flag is stored first, and then four UI updates all receive the same value.
        isPlayFishEey = playFishEey;
        setFishEyeState(isPlayFishEey);
        setFishEyeWindowStyle(isPlayFishEey);
        setPanelInterceptTouch(isPlayFishEey);
        setFishEyePanelStyles(isPlayFishEey);
    }

    public void setFishEyeWindowStyle(boolean isPlayFishEey) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setFishEyeWindowStyle(isPlayFishEey);
        }
        if (rpmRealplyHromenu != null) {
            // While fisheye plays, the route style controls and the channel manager are hidden.
            // Both come back when fisheye stops.
            rpmRealplyHromenu.setRoutesStyleVisibility(!isPlayFishEey);
        }
        if (rpmRealplyChannel != null) {
            if (isPlayFishEey) {
                rpmRealplyChannel.setVisibility(View.GONE);
            } else {
                rpmRealplyChannel.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void setFishEyeState(boolean isPlayFishEey) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey);
        }
        BCWEditableMenuBean menuBeanByID = getMenuBeanByID("MENU_ID_FISHEYE");
        if (menuBeanByID != null) {
            if (isPlayFishEey) {
                menuBeanByID.setSelected(true);
                // The highlight colour for a selected entry depends on the app's new-view-style
                // setting, while the icon colour always comes from the theme's Style_Color.
                if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                    menuBeanByID.setSelectedColor(ColorUtils.getColor(R.color.rm_recording_red));
                } else {
                    menuBeanByID.setSelectedColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
                }
                menuBeanByID.setSelectedIconColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            } else {
                menuBeanByID.setSelected(false);
                // Deselecting resets the highlight colour to black but leaves the selected icon
                // colour unchanged.
                menuBeanByID.setSelectedColor(Color.BLACK);
            }
            bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
        }
    }

    public void stopFishEyeRealPlay() {
        // Without a presenter nothing changes. Otherwise the UI leaves fisheye mode before the
        // presenter stops fisheye playback.
        if (presenter != null) {
            setPlayFishEey(false);
            presenter.stopFishEyeRealPlay();
        }
    }

    /**
     * 设置是否支持鱼眼模式
     */
    @Override
    public void setIsSupportFishEye(boolean isSupport, boolean isSupportGuide) {
        // Without the menu list there is nothing to add to or remove from, so the method returns
        // before touching the landscape fisheye button as well.
        if (bcwEditableMenuBeans == null) {
            BCLLog.e("fishEyeChannelMessage == null");
            return;
        }
        // A null result means the bottom menu currently has no fisheye entry; this decides both
        // the insert branch and the remove branch.
        BCWEditableMenuBean bean = getMenuBeanByID("MENU_ID_FISHEYE");
        // The device flag alone is not enough; the app config must also enable fisheye mode,
        // otherwise the entry is removed.
        if (isSupport && isAppSupportFishEyeMode()){
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(true);
                rpmRealplyHromenu.setFishEyeStyleState(isPlayFishEey());
            }

            // The entry is inserted only when it is absent, so repeated calls with support true
            // never duplicate it.
            if (bean == null) {  //当不存在鱼眼菜单栏时
                //需要显示鱼眼菜单
                bean = new BCWEditableMenuBean();
                bean.setStrId("MENU_ID_FISHEYE");
                bean.setIndex(5);
                bean.setTitle(BCLStringUtils.getString(R.string.rpm_device_video_play_fisheye));
                bean.setNormalImgRes(R.drawable.rm_fisheye_fisheyelinear);
                bean.setSelectedImgRes(R.drawable.rm_fisheye_fisheyelinearing);
                // The entry can be present but disabled when the guide is not supported.
                bean.setEnable(isSupportGuide);

                // The insert slot is chosen in order: the index from getMenuIndex for the fisheye
                // id, else the PTZ entry's index (PTZ shifts one right), else slot 5 if the list
                // holds more than five items, else the end. For example, with neither index valid,
                // a list of 6 gets the entry at 5, and a list of 4 gets it at 4.
                int index = getMenuIndex("MENU_ID_FISHEYE");
                if (index >= 0 && index < bcwEditableMenuBeans.size()) {
                    bcwEditableMenuBeans.add(index, bean);
                } else {
                    int ptaIndex = getMenuIndex("MENU_ID_PTZ");
                    if (ptaIndex >= 0 && ptaIndex < bcwEditableMenuBeans.size()) {
                        bcwEditableMenuBeans.add(ptaIndex, bean);
                    } else {
                        if (bcwEditableMenuBeans.size() > 5) {
                            bcwEditableMenuBeans.add(5, bean);
                        } else {
                            bcwEditableMenuBeans.add(bean);
                        }
                    }

                }
                // Syncs the new entry's selected state with whether fisheye is currently playing.
                setFishEyeState(isPlayFishEey());
            }
        } else {   //不支持鱼眼，
            if (rpmRealplyHromenu != null) {
                rpmRealplyHromenu.setFishEyeVisibility(false);
            }
            // Removal uses the instance found in the list, so only that entry is dropped.
            if (bean != null) {
                bcwEditableMenuBeans.remove(bean);
            }


        }

        //刷新底部菜单
        bcwEditableMenuView.setSourceData(bcwEditableMenuBeans);
    }

    @Override
    public boolean isAppSupportFishEyeMode() {
        // Returns true only when the config, its function status and a support value of exactly 1
        // are all present; a missing level or any other value gives false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null){
                if (functionStatus.getSupportFishEyeMode() == 1){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设备加密结果
      */
    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage message) {
        if (presenter != null) {
            presenter.onDeviceEncrypt(message);
        }
    }

    @Override
    public void vs_onDoubleTap() {
        // Double taps are passed to the fisheye player only during fisheye playback; otherwise
        // they are ignored.
        if (isPlayFishEey()) {
            FishEyePlayerManage.getInstance().onPanelDoubleTap();
        }
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {
        if(rpmRealplyScreen == null){
            return;
        }
        VideoSufaceView curSV = rpmRealplyScreen.getCurSurfaceView();
        if (videoSufaceView == null || curSV == null) {
            return;
        }
        // Windows are matched by view id: tapping the unshield control on a window that is not
        // selected only shows a hint and does not toggle the block.
        if (videoSufaceView.getId() != curSV.getId()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_need_checked_window));
            return;
        }

        onClickVideoBlock(!isOpenVideoBlock);
    }

    public void openChannelAndVideoGuide() {
        if (presenter != null) {
            presenter.openChannelAndVideoGuide();
        }
    }

    /**
     * 设置鱼眼播放模式
     */
    public void setFishEyePanelStyles(boolean isOn) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setFishEyePanelStyles(isOn);
    }

    /**
     * 设置是否拦截屏幕手势
     *
     * @param interceptTouch
     */
    @Override
    public void setPanelInterceptTouch(boolean interceptTouch) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // The scroll lock and the screen's touch interception always receive the same flag, so the
        // container and the panel stay consistent.
        setNoScroll(interceptTouch);
        rpmRealplyScreen.setPanelInterceptTouch(interceptTouch);
    }

    /**
     * 手势类型
     */
    @Override
    public void setPanelGestureType(int gestureType) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }

        // Both checks run before any change, so a null presenter leaves the scroll lock and
        // gesture type untouched.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Only gesture type 1 allows scrolling and hides the device position; every other value
        // blocks scrolling.
        setNoScroll(gestureType != 1);

        rpmRealplyScreen.setPanelGestureType(gestureType);

        if (gestureType == 1) {
            presenter.hideDevicePosition();
        }
    }

    /**
     * 清除位置信息并注销事件和升级弹窗
     */
    public void onDestroy() {

        // Fisheye place info is cleared before the subscriber is removed; any capability event
        // posted after this is no longer received.
        clearPlaceInfo();

        // 取消注册事件拦截对象
        EventBus.getDefault().unregister(this);

        // The update provider is looked up by route; if it resolves to null, the focus dialog step
        // is skipped.
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider != null) {
            checkUpdateProvider.destroyFocusDialog();
        }
    }

    @Override
    public void clearPlaceInfo() {
        FishEyePlaceInfoUtil.getInstance().clearPlaceInfo();
    }

    /**
     * 取消设备事件拦截register
     */
    @Override
    public void unregisterDevicceReceiver() {
        if (presenter != null) {
            presenter.unregisterDevicceReceiver();
        }

    }

    /**
     * 系统能力获取完毕事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent event) {
        // Short-circuit order matters: the sticky event is removed only after the device and
        // presenter checks pass, so events for other devices stay sticky. A null return from
        // removeStickyEvent means it was already consumed, so each event triggers the re-checks
        // once.
        if (deviceId == null || !deviceId.equals(event.deviceId) || presenter == null || EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class) == null) {
            return;
        }

        BCLLog.d("onGetSubDeviceFinishEvent");
        // A newly arrived capability set can change PTZ and real-time position support, so both
        // are queried again.
        presenter.reCheckIpcPTZAbility();
        presenter.checkIsSupportRealTimePosAbility();
    }

    @Override
    public void vs_3DSquareLocation(int gestureState, LocationPoint[] location) {

        if (presenter != null) {
            TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
            // Because && binds tighter than ||, this reads as (ability non-null and 3D) or mBl3D.
            if (tdPtzAbilityInfo != null && tdPtzAbilityInfo.isD3() || mBl3D) {
                presenter.onClickSet3DPoint(getCurSelectedImageView(), gestureState, location);
                // Gesture state 1 also schedules a delayed 3D message for the current surface; in
                // the unsupported branch, only state 2 shows the pinch-not-supported toast.
                if (gestureState == 1) {
                    presenter.send3DPointDelayMessage(getCurrentSufaceView());
                }
            } else {
                if (gestureState == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_gesture_pinch_not_support));
                }
                // Returning here skips the landscape popup handling; with a null presenter the
                // method goes straight to that handling without any 3D call.
                return;
            }
        }

        // In landscape, a 3D gesture closes the PTZ, preset and cruise popups and hides the menu,
        // then may show the more popup.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRpmHorptzView != null) {
                mRpmHorptzView.dismiss();
            }
            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }
            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }
            realplyAnimation(View.GONE);

            if (mRpmHorMoreView == null) {
                // The more popup is built lazily once and reused; its show and dismiss callbacks
                // do nothing.
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false).hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        }).asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }

            // Shown only while the PTZ view still reports showing and the more popup is not
            // already shown.
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing() && !mRpmHorMoreView.isShow()) {
                mRpmHorMoreView.show();
            }
        }
    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView cell, VideoSufaceView videoSufaceView) {
        mob("realplay_SelectedPanelChanged");
        // While a preset or cruise popup is open, a panel tap only closes it and returns, so the
        // selection is not changed.
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
            return;
        }
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
            return;
        }
        if (presenter != null) {
            // Reselecting the same cell (equal ids) on a channel with no 3D or direction ability,
            // and without mBl3D, closes the PTZ popup and the bottom more/sort view and does not
            // notify the presenter.
            if (cell != null && videoSufaceView != null && cell.getId() == videoSufaceView.getId()) {
                TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
                if ((tdPtzAbilityInfo == null || !tdPtzAbilityInfo.isD3() && !tdPtzAbilityInfo.isDirection()) && !mBl3D) {
                    if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                        mRpmHorptzView.dismiss();
                    }
                    if (bcwEditableMenuView != null) {
                        bcwEditableMenuView.closeMoreOrSortView();
                    }
                    return;
                }
            }
            presenter.selectedPanelChanged(cell, videoSufaceView);
        }
        // The landscape toggle below runs only in full screen when either the PTZ view or the more
        // popup is open.
        boolean showNocc = (mRpmHorptzView != null && mRpmHorptzView.isShowing())
                || (mRpmHorMoreView != null && mRpmHorMoreView.isShow());

        if (isFullScreen && showNocc) {
            if (mRpmHorMoreView == null) {
                mRpmHorMoreView = (RPMMoreView) new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false).hasShadowBg(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        }).asCustom(new RPMMoreView(mContext));
                mRpmHorMoreView.setMoreViewDelegate(this);
            }
            if (alphaAnimation != null) {
                alphaAnimation.cancel();
            }
            // If the landscape menu is visible, the tap switches to the more popup, hides the menu
            // and closes PTZ; otherwise it closes the more popup and restores the menu, the PTZ
            // button state and the PTZ view.
            if (mRpmHorptzView != null && rpmRealplyHromenu.getVisibility() == View.VISIBLE) {
                mRpmHorMoreView.show();
                realplyAnimation(View.GONE);
                if (mRpmHorptzView != null) {
                    mRpmHorptzView.dismiss();
                }
            } else {
                mRpmHorMoreView.dismiss();
                // 如果还没消失的话,需要执行这条语句停止已有任务,避免自执行语句堆叠
                AnimationUtil.getIntence().stopThread();
                realplyAnimation(View.VISIBLE);

                if (rpmRealplyHromenu != null) {
                    rpmRealplyHromenu.setPTZBtnState(true);
                }

                if (mRpmHorptzView != null && !mRpmHorptzView.isShowing()) {
                    mRpmHorptzView.showPopupWindow();
                    // Reopening PTZ also resets the channel PTZ ability so the view reflects the
                    // selected channel.
                    resetChannelPtzAbility(true);
                }

                if (rpmRealplyHromenu != null) {
                    // 如果还没消失的话,需要执行这条语句停止已有任务,避免自执行语句堆叠
                    AnimationUtil.getIntence().stopThread();

                    rpmRealplyHromenu.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {
        if (presenter != null) {
            presenter.resetPanelToViewFront(videoSufaceView);
        }
    }

    @Override
    public void vs_changeSmallWindowScreen() {
        // Switching to small-window mode closes the open popups first and then hides the landscape
        // menu.
        onClickClose();
        hideHorMenuView();
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.vp_onClickSwitchSD(videoSufaceView);
    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {
        // Closing the switch control only dismisses the view for that surface; the presenter is
        // not involved.
        dismissSwitchSDView(videoSufaceView);
    }


    /**
     * 关闭线路View
     */
    @Override
    public void cm_onClickCloseRoute() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // After all child popups close, the PTZ view comes back only in full screen and only if it
        // was the last one shown.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    /**
     * 点击云存储
     */
    @Override
    public void cm_onClickCloudStorage(ChannelBean channelBean){
        // A null bean returns before the manual pause, so playback keeps running.
        if(channelBean == null){
            BCLLog.e("bean == null");
            return;
        }

        //手动暂停
        manualPause();

        String channelID = channelBean.getStrId();
        int channelNum = channelBean.getiNum();
        Host host = TDDataSDK.getInstance().getHostById(channelBean.getHostId());
        //双目计费设备正在播放的双目镜头的信息
        if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
            List<Channel> binocularChannels = TDDataSDK.getInstance().getAllChannels(channelBean.getHostId());
            if (binocularChannels != null && (channelNum - 1) < binocularChannels.size()) {
                Channel channel = binocularChannels.get(0);
                channelID = channel.getStrId();
            } else {
                return;
            }
        }
        // Host is fetched again; binocular single-pay and non-binocular hosts get hostId,
        // channelId, deviceType and channelNum, while other binocular hosts get only hostId and
        // deviceType.
        host = TDDataSDK.getInstance().getHostById(channelBean.getHostId());
        boolean isBinocular = TDDataSDK.getInstance().isBinocularDevice(host);
        if (isBinocular) {
            boolean isSingleBinocular = PayCloudUtils.isBinocularSinglePayDevice(host);
            if (isSingleBinocular) {
                Postcard postcard = ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity");
                postcard.withString("hostId",host.getStrId()).withString("channelId", channelID)
                        .withInt("deviceType",host.getiDevTypeId())
                        .withInt("channelNum",channelNum)
                        .navigation(mContext);

            } else {
                Postcard postcard = ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity");
                postcard.withString("hostId",host.getStrId()).withInt("deviceType",host.getiDevTypeId()).navigation(mContext);
            }

        } else {
            Postcard postcard = ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity");
            postcard.withString("hostId",host.getStrId()).withString("channelId", channelID)
                    .withInt("deviceType",host.getiDevTypeId())
                    .withInt("channelNum",channelNum)
                    .navigation(mContext);
        }

    }




    /**
     * 关闭双向对讲View
     */
    @Override
    public void tv_onClickCloseTalk() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // Same restore rule as closing the route view: close everything, then reopen PTZ in full
        // screen if it was last shown.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }


    /**
     * 关闭码流类型View
     */
    @Override
    public void st_onClickCloseStreamType() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // Closing the stream type view follows the same rule, so the user returns to PTZ when it
        // was the previous landscape panel.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }

    /**
     * 关闭鱼眼View
     */
    @Override
    public void fe_onClickCloseFishEye() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // Closing the fisheye view follows the same rule; fisheye playback state itself is not
        // changed here.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }



    /**
     * 关闭分屏View
     */
    @Override
    public void sw_onClickCloseSplit() {
        // 关闭所有展开的View
        closeAllChildHorFunctionPopView();
        // Closing the split view follows the same rule; outside full screen, nothing is reopened.
        if (isFullScreen) {
            if (lastShowPtz) {
                showHorPTZView();
            }
        }
    }
    /**
     * Chooses the gesture panel type after the PTZ panel closes. With the more view open: ability
     * info present resets channel PTZ ability, otherwise type 2 if mBl3D else 1. Landscape always
     * gives 1. In portrait with ability info and the vertical PTZ view visible: 2 for D3 with
     * zoom, 3 for other D3 or direction-only devices, and no change when neither D3 nor direction.
     * Example: portrait, PTZ view visible, isD3 false, isDirection true gives 3. Any other
     * portrait case gives 1.
     */
    @Override
    public void onDismissPTZ() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        int panelGestureTypeMarginLeft1 = 1;
        RPMMoreView rpmMoreView = mRpmHorMoreView;
        if (rpmMoreView != null && rpmMoreView.isShow()) {
            if (tdPtzAbilityInfo != null) {
                resetChannelPtzAbility(true);
            } else {
                int panelGestureType = mBl3D ? 2 : 1;
                setPanelGestureType(panelGestureType);
            }
        } else {
            boolean hor = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (hor) {
                setPanelGestureType(1);
            } else {
                if (tdPtzAbilityInfo != null) {
                    if (mRpmptzView != null && mRpmptzView.getVisibility() == VISIBLE) {
                        if (tdPtzAbilityInfo.isD3() || tdPtzAbilityInfo.isDirection()) {
                            if (tdPtzAbilityInfo.isD3() && tdPtzAbilityInfo.isZoom()) {
                                panelGestureTypeMarginLeft1 = 2;
                            } else {
                                panelGestureTypeMarginLeft1 = 3;
                            }
                            setPanelGestureType(panelGestureTypeMarginLeft1);
                        }
                    } else {
                        panelGestureTypeMarginLeft1 = 1;
                        setPanelGestureType(panelGestureTypeMarginLeft1);
                    }
                } else {
                    setPanelGestureType(panelGestureTypeMarginLeft1);
                }
            }
        }
        // Runs on every path so the PTZ button is unhighlighted and the landscape popups are
        // closed no matter which gesture type was set.
        if (rpmRealplyHromenu != null) {
            rpmRealplyHromenu.setPTZBtnState(false);
        }
        closeAllChildHorFunctionPopView();
    }

    @Override
    public void rm_onClickCloseMore() {
        showHorPTZView();
    }

    /**
     * The PTZ popup is dismissed before getFunctionDialogShow is asked, so it no longer counts as
     * open. The menu bar is faded in only when no other popup remains, and the bottom hide
     * animation is then started.
     */
    private void closeAllChildHorFunctionPopView() {
        if (isFullScreen) {
            if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
                mRpmHorptzView.dismiss();
            }

            if (!getFunctionDialogShow()) {//目前说明 都是关闭
                realplyAnimation(View.VISIBLE);
            }
            AnimationUtil.getIntence().starThread();
            AnimationUtil.getIntence().hideBottom(rpmRealplyHromenu);
        }
    }

    //横屏状态显示下 功能dialog是否显示
    private boolean getFunctionDialogShow() {
        // True when any of the seven tracked landscape popups is up; preset and cruise popups are
        // not counted. The more view reports through isShow, the rest through isShowing.
        boolean show = false;
        if (mPbmHorRouteView != null && mPbmHorRouteView.isShowing()) {
            show = true;
        }
        if (mRpmHorTalkView != null && mRpmHorTalkView.isShowing()) {
            show = true;
        }
        if (mRpmHorSplitView != null && mRpmHorSplitView.isShowing()) {
            show = true;
        }
        if (mRpmHorFishEyeView != null && mRpmHorFishEyeView.isShowing()) {
            show = true;
        }
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            show = true;
        }
        if (mRpmHorStreamTypeView != null && mRpmHorStreamTypeView.isShowing()) {
            show = true;
        }
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            show = true;
        }
        return show;
    }

    // Fades the horizontal menu in or out and applies the visibility at the end
    private void realplyAnimation(final int visibility) {
        // Skips the animation when the menu is missing or already at the target visibility. The
        // new visibility is applied only in onAnimationEnd, so a fading-out menu stays visible for
        // the 100 ms fade; the check there is repeated in case the visibility changed during the
        // fade.
        if (rpmRealplyHromenu != null && rpmRealplyHromenu.getVisibility() != visibility) {
            if (visibility == View.GONE) {//消失
                alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            } else {
                alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            }
            alphaAnimation.setDuration(100);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (rpmRealplyHromenu.getVisibility() != visibility) {
                        rpmRealplyHromenu.setVisibility(visibility);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rpmRealplyHromenu.startAnimation(alphaAnimation);
        }
    }

    /**
     * Returns early in order: the presenter reports no gesture guide; the device has ability info
     * without zoom and the stored MoveGesture value is not -1; the device is neither D3 nor mBl3D;
     * or AppUtils.getGuideLocationGesture returns 3. The old guide is dismissed before the last
     * two checks, so it is closed even when no new one is built.
     */
    @Override
    public void openLocationGestureGuide() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (!presenter.hasGestureGuide()) {
            return;
        }
        TDPtzAbilityInfo tdPtzAbilityInfo = presenter.getTDPtzAbilityInfo();
        if (tdPtzAbilityInfo != null && !tdPtzAbilityInfo.isZoom() && TDLocalSandboxManage.getInstance("spUtils").getInt("MoveGesture") != -1) {
            return;
        }
        if (oenLocationGestureGuidePopupView != null) {
            oenLocationGestureGuidePopupView.dismiss();
            oenLocationGestureGuidePopupView = null;
        }

        if ((tdPtzAbilityInfo == null || !tdPtzAbilityInfo.isD3()) && !mBl3D) {
            return;
        }

        if (AppUtils.getGuideLocationGesture(mContext) == 3) {
            return;
        }
        oenLocationGestureGuidePopupView = (LocationGestureGuidePopupView) new XPopup.Builder(mContext)
                .hasShadowBg(false) // 去掉半透明背景
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // The popup is shifted only in the two-screen up/down layout, and only
                        // once the screen has a current surface view to read the selected index
                        // from.
                        if(rpmRealplyScreen != null && rpmRealplyScreen.getCurSurfaceView() != null){
                            int screenCount = rpmRealplyScreen.getScreenNum();
                            int curMode = rpmRealplyScreen.getCurScreenStyle();
                            int curIndex = rpmRealplyScreen.getCurSurfaceView().getCurIndex();

                            if (ScreenUtils.isShowTwoUpDownScreen(screenCount,curMode)) {
                                // Offset equals the index times a 16:9 cell height derived from
                                // the content width, using integer arithmetic that truncates at
                                // the division. Example: width 1080 gives 1080/16 = 67, times 9 =
                                // 603, so index 1 yields a margin of 603.
                                int marginTop = rpmItemRlContent.getWidth() / 16 * 9 * curIndex;
                                oenLocationGestureGuidePopupView.setPtzGuideMarginTop(marginTop);
                            }
                        }
                        // Devices without ability info are set up as if they support zoom.
                        if (tdPtzAbilityInfo != null) {
                            oenLocationGestureGuidePopupView.initGestureInfo(tdPtzAbilityInfo.isZoom());
                        } else {
                            oenLocationGestureGuidePopupView.initGestureInfo(true);
                        }

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new LocationGestureGuidePopupView(mContext));

        // Built guides are shown only when the host delegate reports the more action as clicked;
        // otherwise the instance is kept but stays hidden.
        if (!oenLocationGestureGuidePopupView.isShow()) {
            if (rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isOnClickMore()) {
                oenLocationGestureGuidePopupView.show();
            }
        }
        // Set after building; the chosen 3D point is forwarded to the presenter together with the
        // currently selected image view.
        oenLocationGestureGuidePopupView.setLocationGestureDelegate(new LocationGestureGuidePopupView.LocationGestureDelegate() {
            @Override
            public void set3DSquareLocation(int point, LocationPoint[] mLocationPoints) {
                if (presenter != null) {
                    presenter.onClickSet3DPoint(getCurSelectedImageView(), point, mLocationPoints);
                }
            }
        });
    }

    @Override
    public void setLastShowPtz(boolean lastShowPtz) {
        this.lastShowPtz = lastShowPtz;
    }

    /**
     * Closes the PTZ popup and everything that depends on it, including the more view.
     */
    private void closeHorPtzRelatedPopup() {
        if (mRpmHorptzView != null && mRpmHorptzView.isShowing()) {
            mRpmHorptzView.dismiss();
        }
        if (mRpmHorMoreView != null && mRpmHorMoreView.isShow()) {
            mRpmHorMoreView.dismiss();
        }
        if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
            mRpmHorPresetView.dismiss();
        }
        if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
            mRpmHorCrusieView.dismiss();
        }
    }

    @Override
    public boolean closeShowingHorPtz() {
        if (mRpmHorptzView == null) {
            return false;
        }
        boolean isHorptzViewShowing = mRpmHorptzView.isShowing();
        if (mRpmHorptzView != null && isHorptzViewShowing) {
            mRpmHorptzView.dismiss();
            //关闭巡航预置点等
            if (mRpmHorPresetView != null && mRpmHorPresetView.isShow()) {
                mRpmHorPresetView.dismiss();
            }
            if (mRpmHorCrusieView != null && mRpmHorCrusieView.isShowing()) {
                mRpmHorCrusieView.dismiss();
            }
        }
        return isHorptzViewShowing;
    }

    @Override
    public void catchEffectOnView() {

    }

    /**
     * 隐藏实时预览区域
     */
    public void hideRealPlayVideo() {
        // Panel type 1 is also what landscape and the no-PTZ cases select in onDismissPTZ.
        setPanelGestureType(1);
    }

    @Override
    public void setLastScreenSplit() {
        // Sends the stored split count back to the presenter as if the split button had been
        // clicked.
        if (presenter != null) {
            presenter.onClickSplitBtn(lastScreenCount);
        }
    }

    public void showHorSplitView(boolean isShowScreen) {

    }

    /**
     * Sticky, so a stop message posted before this view registers is still delivered when it does,
     * and playback stops on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage noticeStopPlayVideoMessage) {
        stopRealPlay();
    }

    /**
     * The presenter decides what to do with the battery change; nothing happens without a
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (presenter == null) {
            return;
        }
        presenter.showBatteryLevelPromptHint(batteryLevelChangeEvent);
    }

    /**
     * OK only closes the dialog. Cancel records a "P2PV3DCM_onClickPowerManager" event, pauses
     * playback manually, and opens the power and mode settings screen through ARouter with the
     * device SN and channel number.
     */
    @Override
    public void showBatteryLevelPromptDialog(final String deviceSN, final int channelNum) {
        new BatteryAlarmDialog(mContext, new BatteryAlarmDialog.DialogListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {
                mob("P2PV3DCM_onClickPowerManager","RealPlay");
                manualPause();
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity").withString("hostId", deviceSN).withInt("channelNum", channelNum).navigation(getContext());
            }
        }).show();

    }

    /**
     * Shows the shutdown toast and hides progress. In full screen it first asks the host to return
     * to portrait and shows the bottom view. A single 300 ms timer then stops the device's
     * playback, closes the more view and updates its state on the main thread, so this teardown
     * runs after the orientation request.
     */
    @Override
    public void shutDownSuccessToList(String devId){
        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
        this.hideProgressBar();
        if (isFullScreen()) {
            onClickHorBack();
            showRealPlayBottomView();
        }
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        stopCurrentPlay(devId);
                        closeMoreView();
                        notifyDeviceState(devId);
                    }
                })
                .subscribe();
    }

    /**
     * Playback stops first. If the user asked for the shutdown, the list cleanup runs at once;
     * otherwise a reused dialog asks first and runs the same cleanup on OK. The shutdown-click
     * flag is always cleared at the end, so it covers only one shutdown.
     */
    public void shutDownSuccess(final String hostId) {

        if (presenter == null) {
            return;
        }
        stopRealPlay();

        if (presenter.isClickShutDown()) {
            shutDownSuccessToList(hostId);
        } else {
            if (turnOffDialog == null) {
                turnOffDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        shutDownSuccessToList(hostId);
                    }

                    @Override
                    public void onCancel() {
                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
            }
            turnOffDialog.setContextText(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));

            turnOffDialog.show();
        }

        presenter.setClickShutDown(false);
    }

    @Override
    public void onClickHorBack() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.gotoPortView();
        }
    }

    @Override
    public void setProgressContent(String content) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setProgressContent(content);
        }
    }

    @Override
    public boolean isHor() {
        if (mContext == null) {
            return false;
        }
        boolean isHor = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isHor;
    }

    public void removeShutDownMsg() {
        if (presenter != null) {
            presenter.removeShutDownMsg();
        }
    }

    public void deviceWakeupReGetAbility(String devId) {
        if (presenter != null) {
            presenter.deviceWakeupReGetAbility(devId);
        }
    }

    public void changeSmallWindowFull(int smallWindowNum) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.changeSmallWindowFull(smallWindowNum);
        }
    }

    public void setStreamVolume() {
        if (presenter != null) {
            presenter.setStreamVolume();
        }
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public void setAlarmState(boolean isShowPlayAudio) {

    }

    @Override
    public void setPlayState(String strPtzTips, boolean isUpgrade) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setPlayState(strPtzTips, isUpgrade);
        }
    }

    @Override
    public void cm_cellMoveSelected(int index) {

    }

    @Override
    public void cm_startDidModed(int mode) {

    }

    @Override
    public void getChannelNum(int channelNum) {

    }

    /**
     * Returns this unchanged, for call chaining.
     */
    public RPMRealPlayView init(Context context){
        return this;
    }
    @Override
    public void onClickClosePtzChangeView() {

    }

    @Override
    public void onSetAnimationEnd(int animationNum) {

    }

}
