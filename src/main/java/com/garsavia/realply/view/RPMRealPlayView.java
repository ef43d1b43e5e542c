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
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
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

}
