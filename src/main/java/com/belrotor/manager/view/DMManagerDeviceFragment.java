package com.belrotor.manager.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.belrotor.R;
import com.mobile.common.util.CheckPasswordStrength;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerLiteModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerMinimalistModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.WifiAndBatteryDialog;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.adModule.bean.AdControlEntity;
import com.mobile.commonlibrary.business.adModule.bean.AdError;
import com.mobile.commonlibrary.business.adModule.callback.BaseADListener;
import com.mobile.commonlibrary.business.adModule.provider.AdProvider;
import com.mobile.commonlibrary.business.alarmModule.event.AlarmPushEnableMessage;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.deviceModule.bean.ReDeviceLoginMessage;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.realPlayModule.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeRefreshDeviceListMessage;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.eventbus.OrientationEventNoticeMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshAppIsSupportCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshPayLoginMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshShareAuthMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshSmallWindowFullIndexMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.ChangeWifiDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.mobile.tdp2pprosdk.eventbus.WifiSignalLevelChangeEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the delegate that row view holders call for their buttons, as
 * the click listener for the top bar and activation dialog, and as the delegate the real-play
 * provider calls back on, for example onClickFullScreen.
 */
public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView,
        DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {
    /**
     * Built lazily in showHostList and showRefreshFailedView; resetAdapter and deleteHost set it
     * to null so that the next showHostList creates a new adapter instead of updating the old one.
     */
    private DMManagerDeviceAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView hostListRV;
    /**
     * Only one activation dialog exists at a time: itemOnClickActive dismisses the previous one
     * before creating a new instance and rebinding the dialog fields below.
     */
    private Dialog activeDialog;
    private TextView tvBtnSure, tvBtnCancel;
    private LinearLayout llVideoTopBtn, llVideoTopDevShare, llVideoTopDevConfig;
    private ImageView ivDevShareState, ivPasswordLevel, ivUserPassword, ivConformUserPassword;
    private RelativeLayout btnVideoTopBack, horRealplayRL, hideHorRealPlayRL, devMoreRL, rlHorRealplayFull,
            videoPlayViewRL;
    private TextView txtVideoTopDevName, tvDevShareState, tvActivePassword;
    private EditText etUserName;
    private TextView etUserPwd, etConformUserPwd;
    /**
     * Play area of the row that opened More mode; kept so that the back key, the top back button
     * and hideDevMore can pass it to onClickHideDevMore, and so doAnimation can measure its
     * position on screen.
     */
    private RelativeLayout videoView;
    // 当前正在播放的rpm view
    private View rpmRealPlayView;
    private FrameLayout flAdvertiseBanner;
    /**
     * True from onClickMore until onClickHideDevMore; while set, list touches are swallowed,
     * vertical scrolling and pull-to-refresh stay disabled, row refreshes are skipped and
     * stopAllVideo only pauses streams instead of stopping rows.
     */
    private boolean onClickMore = false;
    /**
     * Adapter position of the last row whose More button was pressed; starts at -1 and is reported
     * to the presenter through clickMorePosition().
     */
    private int clickMorePosition = -1;
    /**
     * Flag last handed over by showRefreshAnimationOnly; it is passed back unchanged to
     * presenter.onMoveDownRefresh on pull-to-refresh and on list reload events.
     */
    private boolean isInit = false;
    /**
     * Play-area height captured by showDevMoreView; onClickHideDevMore writes it back to the
     * layout params, and the initial -1 means nothing was captured so the restore is skipped.
     */
    private int realplayRLHeight = -1;
    /**
     * Also used for visibility queries (first and last visible positions) by autoplay,
     * stopAllVideo and the scroll listeners, so it must be set by initRecyclerView before those
     * run.
     */
    private ScrollLinearLayoutManager manager;

    public interface DMManagerDeviceFragmentDelegate {
        void setDeviceScroll(boolean top);

        boolean isLogin();

        void hideMore();

        void showMore(boolean top);

        void hintUpdateDialog();

        int getNetworkTipHeight();

        void checkAlarmPush();

        void unRegistAlarmPush();
    }

    /**
     * True while this list is the visible page; the orientation listener drops sensor events when
     * false, and presenter.checkShowGuide receives it.
     */
    private boolean isCurrentViewShow = false;
    private DMManagerDeviceFragmentDelegate mDelegate;
    /**
     * Gates scrollToItem and setDeviceScroll; set with isCurrentViewShow when the page becomes
     * visible and cleared when it is hidden or the app leaves.
     */
    private boolean isScrollTop = false;
    private int currentSelectSortType = -1;
    private ObjectAnimator mSurfaceViewObjectAnimator;
    /**
     * Host id of the last row whose playback was stopped by this class; restartPlay uses it to
     * resume that row, and an empty value means nothing is pending, which also lets checkModelType
     * schedule autoplay.
     */
    private String rePlayHostId = "";
    /**
     * Display mode read from app settings in onResume; autoplay and row lookup only run when it is
     * 0, and a value of 2 is lowered to 1 when minimalist mode is not supported.
     */
    private int modelType;
    /**
     * Mode the adapter was last configured with, updated at the end of checkModelType;
     * getPlayHolder and restartPlay return early unless it is 0, and onClickMore only caches a
     * full-mode holder when it is 0.
     */
    private int lastModelType;
    /**
     * Rows that scrolled out of view while still playing; onScrolled may add the same holder on
     * several consecutive callbacks, and stopScrollPLayVideo stops every entry and clears the list
     * once scrolling goes idle.
     */
    private List<DeviceManagerBaseViewHolder> holders = new ArrayList<>();
    private DMManagerDevicePresenter presenter;
    /**
     * Position of the row whose player is in More mode or full screen; set by onClickMore and also
     * overwritten by getPlayHolder whenever it finds a playing row.
     */
    private int showMorePosition;
    private Host activeHost;
    /**
     * Holder whose player view is currently moved into More mode or full screen;
     * onClickHideDevMore sets it back to null, and several paths fall back to getPlayHolder when
     * it is null.
     */
    private DeviceManagerViewHolder mViewHolder;
    private ScreenBroadcastReceiver screenReceiver;
    private OrientationEventListener mOrientationListener;
    /**
     * Time of the last accepted orientation change; sensor events within 2000 ms of it are
     * ignored, and the full-screen enter and exit methods refresh it so the sensor does not
     * immediately undo a button-driven change.
     */
    private long lastOrientationTime = 0;
    /**
     * The first onResume registers the screen receivers and loads the banner; every later onResume
     * instead checks whether the presenter reports the fragment as released.
     */
    private boolean isFirstCreate = true;
    /**
     * Pre-filled into the user name field each time the activation dialog opens.
     */
    private final String DEFAULT_ACTIVE_NAME = "admin";
    private String activeUserName;
    private String activePassword;
    //当前是否禁止修改密码
    private boolean modifyPasswordIsNotAllow = false;
    /**
     * Public so other code can read it; onVideoPlayError ignores player errors while it is false.
     */
    public boolean isOnResume = false;
    private WifiAndBatteryDialog wifiAndBatteryDialog;
    // 是否处于锁屏状态
    private boolean isLockScreen = false;


    /**
     * Maps each ad slot position in the list to whether its ad has been shown; the same map object
     * is handed to every adapter, and getAdStatus and refreshAllAds change its entries in place
     * rather than replacing the map.
     */
    private Map<Integer, Boolean> adShowStatus = new HashMap<>();
    /**
     * Set only when the banner reports an exposure; while true advertiseBanner does not load
     * again, and a failure or a disabled banner clears it.
     */
    private boolean isBannerLoadSuccess = false;
    /**
     * Number of automatic reloads done after banner load failures; the failure callback reloads
     * while it is below 3, so at most three retries happen before the banner is hidden.
     */
    private int count = 0;

    public static DMManagerDeviceFragment newInstance() {
        DMManagerDeviceFragment fragment = new DMManagerDeviceFragment();
        return fragment;
    }

    private boolean isUserPasswordOpen;
    private boolean isConformUserPasswordOpen;
    private boolean isReloadDeviceList = false;

    /**
     * Delivers the delayed power-on check posted by sendPowerOnMsg to DealWorkStateHandler;
     * onDestroy clears its queue and sets it to null, which the senders check before use.
     */
    private Handler workStateHandler = new Handler(new DealWorkStateHandler());
    private int needShowMoreViewVideoBlockIndex = 4;

    @Override
    public void showMyProgressDialog() {
        super.showMyProgressDialog();
    }

    @Override
    public String getRePlayHostId() {
        return rePlayHostId;
    }

    @Override
    public void hideVideoTopTitle() {
        llVideoTopBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the ad slot positions before the views and adapter exist, so the first adapter
     * receives a filled adShowStatus map.
     */
    @Override
    protected void initVariables() {
        getAdStatus();
    }

    @Override
    protected void initPresenter() {
        presenter = new DMManagerDevicePresenter(this, context);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_fragment_manager_device;
    }

    /**
     * Rebuilds the ad slot map from the ad provider: for slot positions [2, 5] the map becomes
     * {2=false, 5=false}; when ads are off or the provider is missing the map is emptied, and a
     * null position list leaves the old entries untouched.
     */
    private void getAdStatus() {
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
        if (adProvider != null && adProvider.isShouldShowOtherDeviceAd()) {
            ArrayList<Integer> deviceAdPosition = adProvider.getDeviceAdPosition();
            if (deviceAdPosition != null) {
                adShowStatus.clear();
                for (int i = 0; i < deviceAdPosition.size(); i++) {
                    int showAdPosition = deviceAdPosition.get(i);
                    adShowStatus.put(showAdPosition, false);
                }
            }
        } else {
            adShowStatus.clear();
        }
    }

    /**
     * Marks every known slot as not yet shown, keeping the same keys, then redraws the whole list
     * so the adapter shows the ads again; checkModelType calls it after a display-mode switch.
     */
    private void refreshAllAds() {
        if (adShowStatus != null) {
            Set<Integer> integers = adShowStatus.keySet();
            for (Integer showPositionTag : integers) {
                adShowStatus.put(showPositionTag, false);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own host list when an adapter exists, otherwise a new empty list, so
     * callers such as jumpToAddDevice never see null from the no-adapter case.
     */
    public List<Host> getDeviceList() {
        if (adapter != null) {
            return adapter.getHostList();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Forwards the encryption notice only when a player view has been captured, since the provider
     * needs that view to act on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_encrypt(DeviceIsEncryptMessage message) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.onDeviceEncrypt(rpmRealPlayView, message);
            }
        }
    }

    /**
     * An event without a host id is ignored; otherwise either the whole list is refreshed through
     * the presenter or only the matching row is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_share_status(CLRefreshDeviceShareStatus model) {
        if (model == null) {
            return;
        }

        if (TextUtils.isEmpty(model.getHostId())) {
            return;
        }

        // A full refresh shows a toast first when More mode is open, then always asks the
        // presenter for a list refresh with false as its argument.
        if (model.isNeedRefreshAll) {
            //需要刷新所有
            if (onClickMore) {
                //设备分享状态有更新，请返回主界面查看。
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_remoteplay_device) +
                        BCLStringUtils.getString(R.string.dm_device_status_is_update));
            }
            if (presenter != null) {
                presenter.onMoveDownRefresh(false);
            }
        } else {
            if (adapter != null) {
                List<Host> hostList = adapter.getHostList();
                if (hostList == null) {
                    return;
                }
                // Only the first host with the same id is updated: its share flag becomes 1 or 0,
                // the new value is written through TDDataSDK, and just that row is redrawn.
                for (int i = 0; i < hostList.size(); i++) {
                    Host host = hostList.get(i);
                    if (host != null && TextUtils.equals(host.getStrId(), model.getHostId())) {
                        host.setShareToOther(model.isShareIng() ? 1 : 0);
                        TDDataSDK.getInstance().modifyHostShareStatus(host.getStrId(), host.isShareToOther());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Ad control events first reload the slot map and redraw the list, then either try the banner
     * or, when ads are not allowed, destroy the banner and hide its container.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void advertise(AdControlEntity controlEntity) {
        refreshAdState();
        if (controlEntity != null) {
            if (controlEntity.isAdChecked()) {
                advertiseBanner();
            } else {
                AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
                if (adProvider != null) {
                    adProvider.destroyDeviceBanner();
                }
                setAdViewVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers with EventBus here, so every subscriber method below can fire as soon as the view
     * exists; onDestroy performs the matching unregister.
     */
    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        hostListRV = view.findViewById(R.id.rv_device_list);
        flAdvertiseBanner = view.findViewById(R.id.fl_advertise_banner);

        videoPlayViewRL = view.findViewById(R.id.rl_video_play_view);
        hideHorRealPlayRL = view.findViewById(R.id.rl_hide_dev_hor);
        devMoreRL = view.findViewById(R.id.rl_dev_more);
        refreshLayout = view.findViewById(R.id.bgrl_device_list_refresh);
        rlHorRealplayFull = view.findViewById(R.id.rl_hor_realplay_full);
        horRealplayRL = view.findViewById(R.id.rl_hor_realplay);
        // A user pull logs a statistics event and asks the presenter to refresh, passing the
        // stored isInit flag.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mob("DM_refreshHead");
                if (presenter != null) {
                    presenter.onMoveDownRefresh(isInit);
                }
            }
        });
        // Load-more is turned off because the list only supports refreshing from the top.
        refreshLayout.setEnableLoadMore(false);
        // 在刷新过程中，禁止列表的刷新操作。
        refreshLayout.setDisableContentWhenRefresh(true);
        // Blocks content touches during load as well as refresh, matching the setting on the line
        // above.
        refreshLayout.setDisableContentWhenLoading(true);

        llVideoTopBtn = view.findViewById(R.id.ll_video_top_btn);
        // The top bar stays hidden until onClickMore shows it.
        llVideoTopBtn.setVisibility(View.INVISIBLE);
        btnVideoTopBack = view.findViewById(R.id.btn_video_top_left);
        txtVideoTopDevName = view.findViewById(R.id.txt_video_top_dev_name);
        llVideoTopDevShare = view.findViewById(R.id.ll_video_top_dev_share);
        ivDevShareState = view.findViewById(R.id.iv_dev_share_state);
        tvDevShareState = view.findViewById(R.id.tv_video_top_dev_share);
        llVideoTopDevConfig = view.findViewById(R.id.ll_video_top_dev_config);
        // The layout manager must be in place before addListener installs the scroll listeners
        // that query it.
        initRecyclerView();
        // addListener calls this again, and that second call replaces the listener instance
        // created here.
        initOrientationEventListener();
        hideBtnText();
    }

    /**
     * Loads the banner only when the provider allows it and no earlier load has reached exposure;
     * when banners are not allowed the success flag is cleared so a later allow loads again.
     */
    private void advertiseBanner() {
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
        if (adProvider != null && adProvider.isShouldShowOtherDeviceBannerAd()) {
            if (!isBannerLoadSuccess) {
                loadBanner();
            }
        } else {
            isBannerLoadSuccess = false;
            setAdViewVisibility(View.GONE);
        }
    }

    private void loadBanner() {
        // Banner size comes from the screen width in dp with a 64:10 ratio using integer division;
        // for a 360 dp wide screen the height is 360 * 10 / 64 = 56 dp.
        int widthDp = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
        int heightDp = widthDp * 10 / 64;
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
        if (adProvider != null) {
            adProvider.loadDeviceBanner(getActivity(), flAdvertiseBanner, widthDp, heightDp, new BaseADListener() {

                // The container is made visible on success, which covers a container that an
                // earlier close or failure had hidden.
                @Override
                public void onAdSucceed() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerSucceed");
                    setAdViewVisibility(View.VISIBLE);
                }

                // Exposure, not success, marks the banner as loaded and tells the provider to
                // schedule the next show time.
                @Override
                public void onAdExposure() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerExposure");
                    isBannerLoadSuccess = true;
                    if (adProvider != null) {
                        adProvider.setDeviceBannerAdNextShowTime();
                    }
                }

                @Override
                public void onAdClicked() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerClick");
                }

                // Closing hides the container but leaves isBannerLoadSuccess set, so
                // advertiseBanner will not reload it on its own.
                @Override
                public void onAdClose() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerClose");
                    setAdViewVisibility(View.GONE);
                }

                // Each failure is logged with its code and message; the old banner is destroyed
                // and loaded again while count is below 3, so failures at count 0, 1 and 2 retry
                // and the fourth failure hides the container.
                @Override
                public void onAdFailed(AdError adError) {
                    if (adError != null) {
                        String failMsg = BCLStringUtils.format("Device list banner advertisement acquisition failed code:%s,msg:%s", adError.code, adError.msg);
                        StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerLoadFailReason", failMsg);
                        BCLLog.e(failMsg);
                    }
                    isBannerLoadSuccess = false;
                    if (count < 3) {
                        if (adProvider != null) {
                            adProvider.destroyDeviceBanner();
                        }
                        loadBanner();
                        count++;
                    } else {
                        setAdViewVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Guards against calls that arrive before initView has found the container.
     */
    private void setAdViewVisibility(int visibility) {
        if (flAdvertiseBanner != null) {
            flAdvertiseBanner.setVisibility(visibility);
        }
    }

    /**
     * Places a placeholder or guide fragment over the list, telling it whether the current player
     * shows a P2PPRO device (1) or not (0) and whether the player has multi-image view open.
     */
    @Override
    public void showPlaceHolder(int placeHolderType) {
        boolean isP2pDevice = false;
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            Host host = null;
            if (realPlayProvider != null) {
                String deviceId = realPlayProvider.getDeviceId(rpmRealPlayView);
                host = TDDataSDK.getInstance().getHostById(deviceId);
            }
            if (host != null) {
                // The first test is implied by the second, so the result is true exactly when the
                // connection type equals P2PPRO.
                isP2pDevice = host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue();
            }
        }
        // A new placeholder fragment replaces any existing one each call; commitAllowingStateLoss
        // lets the transaction go through even after the activity state was saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mDMPlaceHolderFragment = new DMPlaceHolderFragment();
        boolean isInMultiImage = false;
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            isInMultiImage = realPlayProvider.isOpenVideoBlock(this.rpmRealPlayView);
        }
        mDMPlaceHolderFragment.setDataInfo(this, placeHolderType, isP2pDevice ? 1 : 0, isInMultiImage);
        transaction.replace(R.id.fl_placeholder, mDMPlaceHolderFragment).commitAllowingStateLoss();
    }

    /**
     * Key and scroll listeners are installed here, after initView, because they need the root view
     * and the list.
     */
    @Override
    protected void addListener() {
        hideHorRealPlayRL.setOnClickListener(this);
        llVideoTopDevShare.setOnClickListener(this);
        llVideoTopDevConfig.setOnClickListener(this);
        btnVideoTopBack.setOnClickListener(this);
        initRecyclerScrollerLinsenter();
        initOnkeyDownLinsenter();
        initOrientationEventListener();
    }

    /**
     * 初始化屏幕旋转的监听
     */
    private void initOrientationEventListener() {
        // The sensor listener is only created here; it starts receiving angles when
        // setOrientationListenerEnable(true) is called, and lifecycle methods disable it when the
        // page is left.
        mOrientationListener = new OrientationEventListener(context,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int nowOritation = 1;
                // Reads the system auto-rotate switch each event; if the setting is missing the
                // default of 1 treats rotation as allowed.
                try {
                    nowOritation = Settings.System.getInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // 系统允许自动旋转且未锁屏
                if (nowOritation == 1 && !isLockScreen) {
                    // 如果不是当前显示的Fragment不处理该旋转事件
                    if (!isCurrentViewShow) {
                        return;
                    }

                    // Accepted events are at least two seconds apart; the timestamp is updated
                    // before the angle check, so an angle outside all bands still starts a new
                    // two-second wait.
                    long time = System.currentTimeMillis();
                    if (time - lastOrientationTime <= 2000) {
                        return;
                    }
                    lastOrientationTime = time;
                    // Angles are matched within ten degrees of each axis: 355 or 5 gives portrait,
                    // 95 and 265 give landscape, 175 gives portrait again, and a tilt such as 45
                    // matches nothing and changes nothing.
                    if (orientation > 350 || orientation < 10) {
                        // 竖屏
                        orientationToPortrait();
                        orientationEventNotice(false);
                        return;
                    }
                    if (orientation > 80 && orientation < 100) {// 正向横屏
                        orientationToLandscape();
                        orientationEventNotice(true);
                    } else if (orientation > 170 && orientation < 190) {// 反向竖屏
                        orientationToPortrait();
                        orientationEventNotice(false);
                    } else if (orientation > 260 && orientation < 280) {// 逆向横屏
                        orientationToLandscape();
                        orientationEventNotice(true);
                    }
                }
            }
        };
    }

    /**
     * Lets other screens learn the orientation the sensor picked, for both portrait and landscape
     * results.
     */
    private void orientationEventNotice(boolean isLandscape) {
        EventBus.getDefault().post(new OrientationEventNoticeMessage(isLandscape));
    }

    /**
     * The listener is enabled only when the device can report orientation and the caller asks for
     * it; every other combination disables it.
     */
    @Override
    public void setOrientationListenerEnable(boolean orientationListenerEnable) {
        if (mOrientationListener == null) {
            return;
        }
        if (mOrientationListener.canDetectOrientation() && orientationListenerEnable) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * 注册锁屏广播
     */
    private void registerScreenChange() {
        if (getContext() == null) {
            BCLLog.e("getContext() == null");
            return;
        }
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Builds at TIRAMISU or newer take the flags overload of registerReceiver; older builds
        // use the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(screenReceiver, filter);
        }

        if (context != null) {
            IntentFilter localFilter = new IntentFilter();
            localFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
            LocalBroadcastManager.getInstance(context).registerReceiver(screenReceiver, localFilter);
        }
    }

    /**
     * 取消注册锁屏广播
     */
    private void unRegisterScreenChange() {
        if (getContext() == null) {
            BCLLog.e("getContext() == null");
            return;
        }
        if (screenReceiver == null) {
            BCLLog.e("screenReceiver == null");
            return;
        }
        getContext().unregisterReceiver(screenReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(screenReceiver);
    }

    /**
     * 锁屏广播
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        /**
         * Holds the action of the latest broadcast only; it is rewritten at the start of every
         * onReceive.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 屏幕解锁
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 屏幕关闭
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                // App 退出了
                isOnResume = false;
                // Clearing these flags stops the orientation listener logic and the
                // scroll-position reporting until the page becomes visible again.
                isCurrentViewShow = false;
                isScrollTop = false;
                // Stops every visible playing row without asking the player to reset.
                stopAllVideo(false);
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                }
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                        .build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (realPlayProvider != null && mViewHolder != null) {
                    realPlayProvider.dismissRecordPictureView(mViewHolder.getRpmRealPlayView());
                }
                if (presenter != null) {
                    presenter.onPause();
                }
            }
        }
    }

    /**
     * Sorting is delegated to the presenter, which presumably returns the reordered hosts through
     * showHostList.
     */
    public void onSortChange(int selectType) {
        if (presenter == null) {
            return;
        }
        presenter.devSortByType(selectType);
    }

    public int getDeviceNum() {
        if (presenter != null) {
            return presenter.getDeviceNum();
        }
        return 0;
    }

    /**
     * Updates the upload mark of a visible row; when cloudState is 1 the row shows the cloud
     * update view, and a row that is playing is stopped first and the update prompt for the host
     * is also shown.
     */
    @Override
    public void refreshDevUpload(String hostId, int position, boolean hasUpload, int cloudState) {
        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);
        if (itemViewHolder != null) {
            itemViewHolder.refreshDevUpload(hasUpload);
            if (!itemViewHolder.isPlay() && cloudState == 1) {
                itemViewHolder.showFocusCloudUpdateView();
            } else if (itemViewHolder.isPlay() && cloudState == 1) {
                stopPlay(position);
                itemViewHolder.showFocusCloudUpdateView();
                CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance()
                        .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (checkUpdateProvider != null) {
                    checkUpdateProvider.showNewDeviceUpdateView(hostId, true);
                }
            }
        }
    }

    /**
     * Placeholder or guide fragment currently attached by showPlaceHolder, or null when none is
     * shown.
     */
    private DMPlaceHolderFragment mDMPlaceHolderFragment;

    /**
     * Removes the placeholder if one is attached; for type 3 it also scrolls the player's menu
     * back, and with no placeholder nothing happens.
     */
    @Override
    public void hideGuidePlaceHolder(int placeHolderType) {
        if (mDMPlaceHolderFragment != null) {
            FragmentUtils.remove(mDMPlaceHolderFragment);
            mDMPlaceHolderFragment = null;
            if (placeHolderType == 3 && rpmRealPlayView != null) {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                        .build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (realPlayProvider != null) {
                    realPlayProvider.scrollMenuView(rpmRealPlayView, false);
                }
            }
        }
    }

    /**
     * Returns the row holder for an adapter position only when that row is laid out and is a
     * device row; off-screen rows, ad or empty rows and a missing list all give null.
     */
    private DeviceManagerBaseViewHolder checkPositionItemViewHolder(int position) {
        if (hostListRV == null) {
            return null;
        }
        RecyclerView.ViewHolder itemViewHolder = hostListRV.findViewHolderForAdapterPosition(position);
        if (itemViewHolder instanceof DeviceManagerBaseViewHolder) {
            return (DeviceManagerBaseViewHolder) itemViewHolder;
        }
        return null;
    }


    /**
     * Counts as portrait unless a player view exists and the provider reports it as full screen;
     * without a provider the result is also portrait.
     */
    @Override
    public boolean isPort() {
        if (mViewHolder == null) {
            return true;
        }

        if (mViewHolder.getRpmRealPlayView() == null) {
            return true;
        }

        boolean isFullScreen = false;

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            isFullScreen = realPlayProvider.isFullScreen(mViewHolder.getRpmRealPlayView());
        }
        return !isFullScreen;
    }

    /**
     * Falls back to the holder at showMorePosition when no holder is cached, then, if that player
     * is full screen, moves it back into the list and restores either the normal row buttons or
     * the More top bar.
     */
    public void orientationToPortrait() {
        if (mViewHolder == null) {
            DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(showMorePosition);
            if (itemViewHolder != null && itemViewHolder instanceof DeviceManagerViewHolder) {
                mViewHolder = (DeviceManagerViewHolder) itemViewHolder;
            }
        }

        if (mViewHolder == null) {
            return;
        }

        if (mViewHolder.getRpmRealPlayView() == null) {
            return;
        }

        boolean isFullScreen = false;

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            isFullScreen = realPlayProvider.isFullScreen(mViewHolder.getRpmRealPlayView());
        }
        if (isFullScreen) {
            hideReadPlayHor();
            if (!onClickMore) {
                mDelegate.hideMore();
                mViewHolder.hideDevHideMoreRL();
                mViewHolder.isShowFullScreenBtn(true);
            } else {
                llVideoTopBtn.setVisibility(View.VISIBLE);
            }
            if (realPlayProvider != null) {
                realPlayProvider.hideAllPopView(rpmRealPlayView);
            }
        }
        if (mDelegate != null) {
            mDelegate.hintUpdateDialog();
        }
        mob("DM_device_orientationToPortrait");
    }

    /**
     * Takes the More holder when More mode is open, otherwise the first playing row; nothing
     * happens without a player view or a delegate.
     */
    private void orientationToLandscape() {
        DeviceManagerViewHolder itemViewHolder;
        if (onClickMore) {
            itemViewHolder = mViewHolder;
        } else {
            itemViewHolder = getPlayHolder();
        }
        if (itemViewHolder == null) {
            return;
        }

        if (itemViewHolder.getRpmRealPlayView() == null) {
            return;
        }

        if (mDelegate == null) {
            BCLLog.e("mDelegate == null");
            return;
        }
        mViewHolder = itemViewHolder;
        // Starts as true so that a missing provider leaves the player untouched; only a player
        // known not to be full screen is switched.
        boolean isFullScreen = true;
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            isFullScreen = realPlayProvider.isFullScreen(mViewHolder.getRpmRealPlayView());
        }

        // A player already in full screen skips all switching and only has the top bar hidden, so
        // repeated landscape events are harmless.
        if (!isFullScreen) {
            //还没被横屏
            hideGuidePlaceHolder(-1);
            mDelegate.showMore(false);
            mViewHolder = itemViewHolder;
            rpmRealPlayView = mViewHolder.getRpmRealPlayView();
            if (realPlayProvider != null) {
                realPlayProvider.setRPMRealPlayViewDelegate(rpmRealPlayView, this);
                realPlayProvider.vm_onClickFullScreenBtn(rpmRealPlayView, true);
                realPlayProvider.hideAllPopView(rpmRealPlayView);
            }
            mViewHolder.isShowFullScreenBtn(false);
        }
        llVideoTopBtn.setVisibility(View.GONE);
        if (mDelegate != null) {
            mDelegate.hintUpdateDialog();
        }
        mob("DM_device_orientationToLandscape");
    }

    /**
     * Sizes the full-screen container for a landscape configuration and then lets the provider lay
     * the player out for that direction.
     */
    private void fullScreenWithDrrection() {
        DeviceManagerViewHolder itemViewHolder;
        if (onClickMore) {
            itemViewHolder = mViewHolder;
        } else {
            itemViewHolder = getPlayHolder();
        }
        if (itemViewHolder == null) {
            return;
        }

        if (itemViewHolder.getRpmRealPlayView() == null) {
            return;
        }

        if (mDelegate == null) {
            BCLLog.e("mDelegate == null");
            return;
        }
        mViewHolder = itemViewHolder;

        // Uses the longer screen side as the width whichever way the screen currently reports; for
        // a 1080 x 2340 display the width becomes 2340.
        int width = com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenWidth(context);
        if (width < com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(context)) {
            width = com.mobile.commonlibrary.common.utils.ScreenUtils.getScreenHeight(context);
        }
        // 如果刘海屏幕，就需要做偏移处理
        if (com.mobile.commonlibrary.common.utils.ScreenUtils.hasNotchInScreen(getActivity())) {
            // On a notched screen the status bar height is taken off, for example 2340 - 80 =
            // 2260, and the container is aligned to the right edge so the gap is on the left.
            width = width - com.mobile.commonlibrary.common.utils.ScreenUtils.getStatusHeight(getActivity());
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        horRealplayRL.setLayoutParams(params);

        if (mViewHolder.getRpmRealPlayView() == null) {
            return;
        }
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.fullScreenWithDrrection(mViewHolder.getRpmRealPlayView());
        }

    }

    /**
     * Asks the provider to show the bottom controls of the current player; the same holder choice
     * as orientationToLandscape applies.
     */
    private void showRealPlayBottomView() {
        DeviceManagerViewHolder itemViewHolder;
        if (onClickMore) {
            itemViewHolder = mViewHolder;
        } else {
            itemViewHolder = getPlayHolder();
        }
        if (itemViewHolder == null) {
            return;
        }

        if (itemViewHolder.getRpmRealPlayView() == null) {
            return;
        }

        if (mDelegate == null) {
            BCLLog.e("mDelegate == null");
            return;
        }
        mViewHolder = itemViewHolder;
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            realPlayProvider.showRealPlayBottomView(mViewHolder.getRpmRealPlayView());
        }
    }

    /**
     * Makes the root view focusable and focused so it receives key events; onClickMore installs
     * the listener again to take focus back after the More view changes the hierarchy.
     */
    private void initOnkeyDownLinsenter() {
        if (getView() == null) {
            BCLLog.e("getView() == null");
            return;
        }

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Back is handled, so the down event reaches nobody here and one
            // press is processed once.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                // In More mode the Back key is always consumed: full screen returns to the More
                // layout, a fish-eye stream is stopped, and otherwise More mode is closed unless a
                // guide placeholder is showing.
                if (onClickMore) {
                    DeviceManagerViewHolder itemViewHolder = this.mViewHolder;
                    if (itemViewHolder != null && itemViewHolder.getRpmRealPlayView() != null) {
                        boolean isFullScreen = false;
                        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                                .build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (realPlayProvider != null) {
                            isFullScreen = realPlayProvider.isFullScreen(this.mViewHolder.getRpmRealPlayView());
                        }
                        itemViewHolder.hideDevHideMoreRL();
                        if (isFullScreen) {   // 横屏时
                            llVideoTopBtn.setVisibility(View.VISIBLE);
                            itemViewHolder.isShowFullScreenBtn(false);

                            hideReadPlayHor();

                        } else {  // 竖屏时
                            if (realPlayProvider != null && realPlayProvider.isPlayFishEey(this.mViewHolder.getRpmRealPlayView())) {
                                realPlayProvider.stopFishEyeRealPlay(this.mViewHolder.getRpmRealPlayView());
                            } else {
                                llVideoTopBtn.setVisibility(View.INVISIBLE);
                                if (this.mViewHolder != null) {
                                    this.mViewHolder.isShowFullScreenBtn(true);
                                }
                                if (videoView != null) {
                                    if (mDMPlaceHolderFragment != null) {
                                        if (!mDMPlaceHolderFragment.isGuideShow()) {
                                            onClickHideDevMore(videoView);
                                        }
                                    } else {
                                        onClickHideDevMore(videoView);
                                    }
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    DeviceManagerViewHolder itemViewHolder = this.mViewHolder;
                    if (itemViewHolder != null && itemViewHolder.getRpmRealPlayView() != null) {
                        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                                .build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (realPlayProvider != null && realPlayProvider.isPlayFishEey(this.mViewHolder.getRpmRealPlayView())) {
                            realPlayProvider.stopFishEyeRealPlay(this.mViewHolder.getRpmRealPlayView());
                        } else {
                            boolean isFullScreen = false;
                            if (realPlayProvider != null) {
                                isFullScreen = realPlayProvider.isFullScreen(this.mViewHolder.getRpmRealPlayView());
                            }
                            if (isFullScreen) {
                                hideReadPlayHor();
                                mDelegate.hideMore();
                                itemViewHolder.hideDevHideMoreRL();
                                itemViewHolder.isShowFullScreenBtn(true);
                                return true;
                            }
                        }
                        if (realPlayProvider != null) {
                            realPlayProvider.hideRealPlayVideo(rpmRealPlayView);
                        }
                    }
                }
            } else if (SystemUtil.isSamsung() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                DeviceManagerViewHolder itemViewHolder = this.mViewHolder;
                if (itemViewHolder != null && itemViewHolder.getRpmRealPlayView() != null) {
                    RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                            .build("/garsavia/service/RealPlayServiceImpl").navigation();
                    if (realPlayProvider != null) {
                        realPlayProvider.setStreamVolume(itemViewHolder.getRpmRealPlayView());
                    }
                }
            }
            return false;
        });
    }

    /**
     * While More mode is open every touch on the list is consumed, which freezes it under the More
     * view.
     */
    private void initRecyclerScrollerLinsenter() {
        hostListRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onClickMore;    //更多界面时拦截列表触摸
            }
        });
        hostListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // In More mode the end of a scroll means the row reached the top, so the More view
                // is shown; outside More mode the idle state stops rows that left the screen,
                // checks the visible devices and tries autoplay.
                if (onClickMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动结束后显示更多界面
                    showDevMoreView();
                } else {
                    //滚动结束后停止滑出可视区的播放, 并尝试自动播放
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        stopScrollPLayVideo();
                        checkDeviceExsitAtDragEndding();
                        startAIPlay();
                    }
                }
            }
        });
        // Collects rows that scroll out while playing, so that stopScrollPLayVideo can stop them
        // when the scroll ends; it also reports the scroll position to the delegate.
        hostListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setDeviceScroll();
                if (adapter == null) {
                    BCLLog.e("adapter == null");
                    return;
                }
                // 记录滑出可视区仍在播放的条目
                if (dy >= 0) {
                    // With dy >= 0 content moves up, so the first visible row is the one leaving
                    // at the top; the last adapter position is skipped because it holds the empty
                    // footer row.
                    int StartPosition = manager.findFirstVisibleItemPosition();
                    if (StartPosition == adapter.getItemCount() - 1) {
                        // 最后一个条目
                        return;
                    }
                    DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(StartPosition);
                    if (itemViewHolder != null) {
                        if (!itemViewHolder.isTopCanSee()) {
                            if (itemViewHolder.isPlay()) {
                                holders.add(itemViewHolder);
                            }
                        }
                    }
                } else {
                    // With dy < 0 content moves down, so the last visible row is the one leaving
                    // at the bottom; again the footer position is skipped.
                    int endPostion = manager.findLastVisibleItemPosition();
                    if (endPostion == adapter.getItemCount() - 1) {
                        // 最后一个条目
                        return;
                    }
                    DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(endPostion);
                    if (itemViewHolder == null) {
                        return;
                    }
                    if (!itemViewHolder.isBottomCanSee()) {
                        if (itemViewHolder.isPlay()) {
                            holders.add(itemViewHolder);
                        }
                    }
                }
            }
        });
    }

    /**
     * 检测可视区内的设备是否存在
     */
    private void checkDeviceExsitAtDragEndding() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (manager == null) {
            BCLLog.e("manager == null");
            return;
        }
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder holder = hostListRV.findViewHolderForAdapterPosition(i);
            if (holder instanceof DeviceManagerViewHolder || holder instanceof DeviceManagerLiteModelViewHolder || holder instanceof DeviceManagerMinimalistModelViewHolder) {
                presenter.checkDeviceExsitAtDragEndding(i);
            }
        }
    }

    /**
     * Finishing a refresh also ends a reload started by reloadDeviceList, so restartPlay no longer
     * skips because of it.
     */
    @Override
    public void stopRefreshLayout(int refreshState) {
        isReloadDeviceList = false;
        refreshLayout.finishRefresh(refreshState);
    }

    /**
     * Moves the player screen and its landscape menu out of the row into the full-screen
     * container; each view is detached from its old parent first because a view can only have one
     * parent, and the orientation timestamp is refreshed so the sensor does not flip back within
     * two seconds.
     */
    @Override
    public void onClickFullScreen(boolean isFullScreen) {
        if (mViewHolder != null && mViewHolder.getRpmRealPlayView() != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider == null) {
                return;
            }
            llVideoTopBtn.setVisibility(View.INVISIBLE);
            lastOrientationTime = System.currentTimeMillis();
            mViewHolder.removeRealPlayView();
            View rpmRealplyScreen = realPlayProvider.getRpmRealplyScreen(mViewHolder.getRpmRealPlayView());
            if (rpmRealplyScreen == null) {
                return;
            }
            ViewGroup parentView = (ViewGroup) rpmRealplyScreen.getParent();
            if (parentView != null) {
                parentView.removeView(rpmRealplyScreen);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rpmRealplyScreen.setLayoutParams(params);
            horRealplayRL.addView(rpmRealplyScreen);
            // Menu and hide button are brought to front after the screen, so they draw above the
            // video in that order.
            rpmRealplyScreen.bringToFront();

            View rpmRealplyHromenu = realPlayProvider.getRpmRealplyHromenu(mViewHolder.getRpmRealPlayView());

            RelativeLayout.LayoutParams hMenuLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            hMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            hMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rpmRealplyHromenu.setLayoutParams(hMenuLayoutParams);
            ViewGroup parentView1 = (ViewGroup) rpmRealplyHromenu.getParent();
            if (parentView1 != null) {
                parentView1.removeView(rpmRealplyHromenu);
            }
            horRealplayRL.addView(rpmRealplyHromenu);
            rpmRealplyHromenu.setVisibility(View.VISIBLE);
            rpmRealplyHromenu.bringToFront();

            hideHorRealPlayRL.setVisibility(View.VISIBLE);
            hideHorRealPlayRL.bringToFront();
            // The black background covers the list behind the full-screen player; hideReadPlayHor
            // sets it back to translucent.
            rlHorRealplayFull.setBackgroundColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public void showProgressBar(boolean showHintPage) {
        showMyProgressDialog(showHintPage);
    }

    @Override
    public void hideProgressBar() {
        hiddenProgressDialog();
    }

    /**
     * Runs on the UI thread because the presenter may call this from a network callback; it closes
     * More mode and restores the row's full-screen button.
     */
    @Override
    public void noWifiHideModeView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mViewHolder == null) {
                    return;
                }
                llVideoTopBtn.setVisibility(View.INVISIBLE);
                mViewHolder.isShowFullScreenBtn(true);
                onClickHideDevMore(videoView);
            }
        });
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    /**
     * 提示设置权限
     */
    @Override
    public void showSetAudioPermissionDialog() {
        AssAlertDialog.DialogListener dialogListener = new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(getActivity());
            }

            @Override
            public void onCancel() {

            }
        };
        AssAlertDialog dialog = new AssAlertDialog(getActivity(), dialogListener,
                BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.cl_audio_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    /**
     * Fish-eye playback hides the share and settings buttons and disables the row's fish-eye mode
     * button; any other playback shows and enables them again.
     */
    @Override
    public void setFishEyeWindowStyle(boolean isFishEye) {
        DeviceManagerViewHolder viewHolder = getPlayHolder();
        if (viewHolder == null) {
            BCLLog.e("viewHolder == null");
            return;
        }
        if (isFishEye) {
            llVideoTopDevShare.setVisibility(View.GONE);
            llVideoTopDevConfig.setVisibility(View.GONE);
            //隐藏后再设置不可点击
            viewHolder.setFishEyeModelButEnable(false);
        } else {
            llVideoTopDevShare.setVisibility(View.VISIBLE);
            llVideoTopDevConfig.setVisibility(View.VISIBLE);
            viewHolder.setFishEyeModelButEnable(true);
        }
    }

    /**
     * Same exit handling as the hide button in onClick: in More mode return from full screen to
     * the More layout, otherwise stop fish-eye or leave full screen and hide the More bar, then
     * hide the player overlay.
     */
    @Override
    public void gotoPortView() {
        if (mViewHolder == null) {
            return;
        }
        if (onClickMore) {
            hideReadPlayHor();
            mViewHolder.hideDevHideMoreRL();
            llVideoTopBtn.setVisibility(View.VISIBLE);
            mViewHolder.isShowFullScreenBtn(false);
        } else {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null && mViewHolder.getRpmRealPlayView() != null
                    &&realPlayProvider.isPlayFishEey(mViewHolder.getRpmRealPlayView())){
                realPlayProvider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
            }else {
                hideReadPlayHor();
                mViewHolder.hideDevHideMoreRL();
                llVideoTopBtn.setVisibility(View.INVISIBLE);
                if (mDelegate != null) {
                    mDelegate.hideMore();
                }
                mViewHolder.isShowFullScreenBtn(true);
            }

            if (realPlayProvider != null) {
                realPlayProvider.hideRealPlayVideo(rpmRealPlayView);
            }
        }
    }

    /**
     * Set while a runtime permission request is in progress; onPause then skips stopping playback
     * and pausing the presenter, since the permission dialog itself triggers a pause.
     */
    private boolean isRunPermission;

    @Override
    public void setRunPermissionState(boolean isRunPermission) {
        this.isRunPermission = isRunPermission;
    }

    /**
     * Hands a push event for a host to the presenter's share refresh.
     */
    public void setPushData(String eventType, String hostId, int picType) {
        if (presenter == null) {
            return;
        }
        presenter.refershShareHost(eventType, hostId, picType);
    }

    /**
     * View type 0 gets a pool of 10 recycled views and 10 cached off-screen views, so rows
     * scrolled back into view are rebound less often.
     */
    private void initRecyclerView() {
        manager = new ScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        hostListRV.getRecycledViewPool().setMaxRecycledViews(0, 10);
        hostListRV.setItemViewCacheSize(10);
        hostListRV.setLayoutManager(manager);
        hostListRV.setDrawingCacheEnabled(true);
        hostListRV.setItemAnimator(new DefaultItemAnimator());
        hostListRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // While the row under the finger is playing and pinch-zooming, the request to disallow
        // interception goes up through the row's parents, so the list does not start scrolling
        // during the zoom; returning false never takes the gesture itself.
        hostListRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View childViewUnder = rv.findChildViewUnder(e.getX(), e.getY());
                if (childViewUnder != null) {
                    RecyclerView.ViewHolder vh = rv.getChildViewHolder(childViewUnder);
                    if (vh instanceof DeviceManagerViewHolder) {
                        DeviceManagerViewHolder viewHolder = (DeviceManagerViewHolder) vh;
                        boolean isZooming = viewHolder.isZooming();
                        if (viewHolder.isPlay() && isZooming) {
                            ViewGroup viewGroup = (ViewGroup) childViewUnder;
                            viewGroup.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Needs the delegate for the login state, so setDelegate must run before this data load or
     * nothing is requested.
     */
    @Override
    protected void loadData() {
        if (mDelegate != null && presenter != null) {
            presenter.initData(mDelegate.isLogin());
            presenter.updateShareHost(); //通知同步状态
        }
    }

    /**
     * Handles the top bar buttons, the full-screen hide button and the two buttons of the
     * activation dialog, all registered with this same listener.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_add_device) {
            jumpToAddDevice();

        } else if (i == R.id.rl_hide_dev_hor) {
            // The hide button does nothing without a cached holder, since there is no player to
            // return to the row.
            if (mViewHolder == null) {
                return;
            }
            if (onClickMore) {
                hideReadPlayHor();
                mViewHolder.hideDevHideMoreRL();
                llVideoTopBtn.setVisibility(View.VISIBLE);
                mViewHolder.isShowFullScreenBtn(false);
            } else {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                        .build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (realPlayProvider != null && mViewHolder.getRpmRealPlayView() != null
                        &&realPlayProvider.isPlayFishEey(mViewHolder.getRpmRealPlayView())){
                    realPlayProvider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
                }else {
                    hideReadPlayHor();
                    mViewHolder.hideDevHideMoreRL();
                    llVideoTopBtn.setVisibility(View.INVISIBLE);
                    if (mDelegate != null) {
                        mDelegate.hideMore();
                    }
                    mViewHolder.isShowFullScreenBtn(true);
                }
                if (realPlayProvider != null) {
                    realPlayProvider.hideRealPlayVideo(rpmRealPlayView);
                }
            }
        } else if (i == R.id.btn_video_top_left) {
            if (mViewHolder == null || mViewHolder.getRpmRealPlayView() == null) {
                BCLLog.e("mViewHolder == null || mViewHolder.getRpmRealPlayView() == null");
                return;
            }
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null && realPlayProvider.isPlayFishEey(mViewHolder.getRpmRealPlayView())){
                realPlayProvider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
            }else {
                llVideoTopBtn.setVisibility(View.INVISIBLE);
                if (mViewHolder != null) {
                    mViewHolder.isShowFullScreenBtn(true);
                    onClickHideDevMore(videoView);
                }
            }

            if (realPlayProvider != null) {
                realPlayProvider.hideRealPlayVideo(rpmRealPlayView);
            }

        } else if (i == R.id.ll_video_top_dev_config) {
            // Opens settings for the device of the current player and then asks the provider to
            // unregister that player's receiver.
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                String hostId = realPlayProvider.getDeviceId(rpmRealPlayView);
                onClicSetting(hostId, 0);
                realPlayProvider.unregisterReceiver(rpmRealPlayView);
            }


        } else if (i == R.id.ll_video_top_dev_share) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                String hostId = realPlayProvider.getDeviceId(rpmRealPlayView);
                onClicShare(hostId);
            }

        } else if (i == R.id.txt_btn_sure) {
            if (!getEditInformation()) {
                return;
            }
            closeActiveDialog();
            modifyPwdToActiveDevice(activeHost, activeUserName, activePassword);

        } else if (i == R.id.txt_btn_cancel) {
            closeActiveDialog();

        }
    }

    /**
     * Ignored when the presenter is missing; otherwise the presenter sends the user name and
     * password for the given host.
     */
    private void modifyPwdToActiveDevice(Host activeHost, String activeUserName, String activePassword) {
        if (presenter != null) {
            presenter.modifyDeviceUserPassword(activeHost, activeUserName, activePassword);
        }
    }

    // 获取输入框输入的信息
    private boolean getEditInformation() {
        if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_auto_search_user_error));
            return false;
        }
        if (TextUtils.isEmpty(etUserPwd.getText().toString().trim())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_password_empty));
            return false;
        }
        if (!etUserPwd.getText().toString().trim().equals(etConformUserPwd.getText().toString().trim())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_input_different_password));
            return false;
        }


        // The user name is stored trimmed, while the password is stored exactly as typed,
        // including any leading or trailing spaces.
        activeUserName = etUserName.getText().toString().trim();
        activePassword = etUserPwd.getText().toString();
        if (!CheckInput.CheckPassword(activePassword)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_illegal_characters_tips));
            return false;
        }

        if (modifyPasswordIsNotAllow) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_strength_status_not_allow_message));
            return false;
        }

        if (CheckInput.checkDevicePwd(activePassword)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_illegal_characters_tips));
            return false;
        }
        return true;
    }

    /**
     * Both overloads report a statistics event with the fragment's context, the second one with a
     * value.
     */
    private void mob(String eventId) {
        StatisticManager.getInstance().onEvent(getContext(), eventId);
    }

    private void mob(String eventId, String value) {
        StatisticManager.getInstance().onEvent(getContext(), eventId, value);
    }

    /**
     * Public entry for leaving More mode from outside: hides the top bar, restores the row's
     * full-screen button and runs onClickHideDevMore on the stored play area.
     */
    public void onClickMoreBack() {
        if (llVideoTopBtn != null) {
            llVideoTopBtn.setVisibility(View.INVISIBLE);
        }
        if (mViewHolder != null) {
            mViewHolder.isShowFullScreenBtn(true);
            onClickHideDevMore(videoView);
        }
    }

    /**
     * Reverses onClickFullScreen: closes pop-ups and the channel manager, takes the screen and
     * menu out of the full-screen container, puts them back into the row and restores the
     * translucent background; the home title is shown again only outside More mode.
     */
    public void hideReadPlayHor() {
        DeviceManagerViewHolder itemViewHolder = this.mViewHolder;
        if (itemViewHolder == null || itemViewHolder.getRpmRealPlayView() == null) {
            return;
        }
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider == null) {
            return;
        }

        lastOrientationTime = System.currentTimeMillis();
        if (rpmRealPlayView != null) {
            realPlayProvider.hideAllPopView(rpmRealPlayView);
        }
        this.hideHorRealPlayRL.setVisibility(View.GONE);
        realPlayProvider.hidChannelManager(this.mViewHolder.getRpmRealPlayView());
        this.horRealplayRL.removeView(realPlayProvider.getRpmRealplyScreen(this.mViewHolder.getRpmRealPlayView()));
        this.horRealplayRL.removeView(realPlayProvider.getRpmRealplyHromenu(this.mViewHolder.getRpmRealPlayView()));
        this.mViewHolder.addRealPlayView();
        rlHorRealplayFull.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        realPlayProvider.realPlayHorBack(this.mViewHolder.getRpmRealPlayView());
        if (!onClickMore) {
            EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));
        }
    }

    /**
     * Refuses to open add-device when 200 hosts already exist or when the listed hosts together
     * have 512 or more channels, for example 60 hosts with 9 channels give 540; otherwise it stops
     * playback and opens the scanner.
     */
    private void jumpToAddDevice() {
        mob("DM_adddevice");

        int hostSize = TDDataSDK.getInstance().getHosts().size();
        if (hostSize >= 200) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_up_to_100));
            return;
        }

        List<Host> hostList = getDeviceList();
        if (hostList != null && !hostList.isEmpty()) {
            int channelNum = 0;
            for (int i = 0; i < hostList.size(); i++) {
                Host host = hostList.get(i);
                if (host != null) {
                    channelNum = channelNum + host.getiChannelCount();
                }
            }
            if (channelNum >= 512) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_channel_up_to_512));
                return;
            }
        }

        stopAllVideo(false);
        ARouter.getInstance().build("/zalrevio/ADMScanQRCodeActivity")
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .withInt("fromType", 0)
                .navigation(context);
    }

    /**
     * 跳转到设备设置界面
     *
     * @param devTypeId
     * @param productId
     * @param channelNumber
     */
    @Override
    public void jumpToDevSetting(int devTypeId, String productId, String channelNumber) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(productId);
        if (host == null) {
            return;
        }
        if (devTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                        .withString("StrProductId", productId)
                        .navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMIPCConfig")
                        .withString("StrProductId", productId)
                        .navigation(context);
            }
        } else if (devTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig")
                        .withString("StrProductId", productId)
                        .navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMNVRConfig")
                        .withString("StrProductId", productId)
                        .navigation(context);
            }
        } else if (devTypeId == TDEnumeration.DevType.SmartCamera.getValue()) {
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig")
                    .withString("StrProductId", productId)
                    .navigation(context);
        } else if (devTypeId == -1) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", productId)
                        .navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", productId)
                        .navigation(context);
            }
        } else if (devTypeId == 4) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", productId)
                    .navigation(context);
        }
    }

    /**
     * 跳转到设备升级界面
     *
     * @param productId
     */
    @Override
    public void jumpToDevUpdate(String productId, int connType) {
        ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                .withString("StrProductId", productId)
                .withInt("ConnType", connType)
                .navigation(context);
    }

    /**
     * Lets the presenter release its work when the fragment is detached.
     */
    @Override
    protected void onMyDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Enters More mode for a row: sets the flags and title, updates the share button, stores the
     * play area and player, sets this as the player delegate, caches the row holder in full mode,
     * loads the channel data and hides the home title.
     */
    @Override
    public void onClickMore(RelativeLayout videoView, View rpmRealPlayView, final int position, int devTypeId, RelativeLayout realPlayRL) {
        mob("DM_cell_onClickDeviceMoreBtn");
        if (this.presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealPlayView == null) {
            BCLLog.e("rpmRealPlayView == null");
            return;
        }

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();

        if (realPlayProvider == null) {
            return;
        }

        clickMorePosition = position;
        onClickMore = true;  //点击更多,  禁止滚动
        txtVideoTopDevName.setText(this.presenter.getHostName(position));
        checkDeviceShareStatusContrlShow(this.presenter.getHost(position));

        hideHorRealPlayRL.setVisibility(View.GONE);

        llVideoTopBtn.setVisibility(View.VISIBLE);

        this.videoView = videoView;
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            // Translucent window format is set before the player is moved into the More view.
            currentActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
        // Records which part of the play area is visible; a top-left corner at 0,0 means the area
        // is not clipped at the top.
        final Rect rect = new Rect();
        if (realPlayRL != null) {
            realPlayRL.getLocalVisibleRect(rect);
        }
        this.rpmRealPlayView = rpmRealPlayView;
        realPlayProvider.setRPMRealPlayViewDelegate(rpmRealPlayView, this);
        showMorePosition = position;
        // The cast is only done in full mode, where device rows use DeviceManagerViewHolder; in
        // other modes mViewHolder keeps its previous value.
        if (lastModelType == 0) {
            DeviceManagerViewHolder itemViewHolder = (DeviceManagerViewHolder) checkPositionItemViewHolder(position);
            mViewHolder = itemViewHolder;
        }
        realPlayProvider.updateChannelManager(rpmRealPlayView, this.presenter.getHost(position));
        setHomeFragmentTitleVisible(false);

        realPlayProvider.onClickMoreUpdateChannelAbility(rpmRealPlayView);
        // Posted with no delay so it runs after the current layout pass: a fully shown play area
        // opens the More view at once and asks the presenter about the video guide, otherwise the
        // row is scrolled to the top and the scroll-idle listener opens the More view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rect.top == 0 && rect.left == 0) {
                    showDevMoreView();
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.checkChannelAndOpenVideoGuide(position);

                } else {
                    scrollToItem(position);
                }
            }
        }, 0);

        // Re-installing the key listener takes focus back to the root view so the Back key is
        // handled in More mode.
        if (getView() != null) {
            initOnkeyDownLinsenter();
        }
    }

    /**
     * Only the visibility of the share button changes; its text and icon are set by the caller.
     */
    public void isShowShareBtn(boolean isShare) {
        if (isShare) {
            llVideoTopDevShare.setVisibility(View.VISIBLE);
        } else {
            llVideoTopDevShare.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the share button state for a host: AP and DDNS hosts never show it; cloud hosts
     * owned by this account use saved sharing info first, and a host received from someone else
     * shows the from-share state.
     */
    private void checkDeviceShareStatusContrlShow(Host host) {
        if (host == null) {
            return;
        }
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            isShowShareBtn(false);
        } else {
            if (context == null) {
                BCLLog.e("context == null");
                return;
            }

            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                // The marker owner id and isShare both identify hosts that were added through a
                // share rather than owned.
                if (!host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") && !host.isShare()) {
                    IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();

                    if (shareDeviceProvider != null) {
                        List<SharingDeviceInfo> tempData = shareDeviceProvider.getSharingInfoFromSharedPreferences(context);
                        // The first saved entry with the same host id decides between sharing and
                        // share; when saved entries exist but none match, the bind status rule
                        // further down decides.
                        if (tempData != null && tempData.size() > 0) {
                            for (SharingDeviceInfo item : tempData) {
                                if (TextUtils.equals(item.getHostId(), host.getStrId()) && item.isShareIng()) {
                                    isShowShareBtn(true);
                                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                                    ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                                    return;
                                } else if (item.getHostId().equals(host.getStrId()) && !item.isShareIng()) {
                                    isShowShareBtn(true);
                                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_share));
                                    ivDevShareState.setImageResource(R.drawable.dm_device_share);
                                    return;
                                }
                            }
                        } else {
                            // With no saved sharing info at all, the host's own sharing flag
                            // decides between the two labels.
                            isShowShareBtn(true);
                            if (host.isSharing(false)) {
                                tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                                ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                            } else {
                                tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_share));
                                ivDevShareState.setImageResource(R.drawable.dm_device_share);
                            }
                            return;
                        }
                    }
                    // A bind status of 2 hides the share button; any other status shows the plain
                    // share label.
                    if (host.getBindStatus() == 2) {
                        isShowShareBtn(false);
                    } else {
                        isShowShareBtn(true);
                        tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_share));
                        ivDevShareState.setImageResource(R.drawable.dm_device_share);
                    }
                } else {
                    isShowShareBtn(true);
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_from_share));
                    ivDevShareState.setImageResource(R.drawable.dm_device_from_share);
                }

            } else {
                // For non-cloud hosts, sharing requires both the sharing flag and bind status 1;
                // otherwise a shared-in host shows the from-share state and the bind status rule
                // handles the rest.
                if (host.isSharing(false) && host.getBindStatus() == 1) {//为true所以是正在分享
                    isShowShareBtn(true);
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                    ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                } else if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                    isShowShareBtn(true);
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_from_share));
                    ivDevShareState.setImageResource(R.drawable.dm_device_from_share);
                } else {
                    if (host.getBindStatus() == 2) {
                        isShowShareBtn(false);
                    } else {
                        isShowShareBtn(true);
                        tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_share));
                        ivDevShareState.setImageResource(R.drawable.dm_device_share);
                    }
                }
            }
        }
    }

    /**
     * Posts the home title visibility so the containing screen can hide its title while More mode
     * covers the list.
     */
    private void setHomeFragmentTitleVisible(boolean isVisible) {
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(isVisible));
    }

    /**
     * 将列表上移, 使播放区域位于顶部后移入更多界面
     */
    public void doAnimation() {
        int[] reals = new int[2];
        videoView.getLocationOnScreen(reals);
        int abovePlayHeight = reals[1];
        int titleHeight = getStatusBarHeight(context);
        abovePlayHeight = abovePlayHeight - titleHeight - llVideoTopBtn.getHeight();

        if (mDelegate != null) {
            abovePlayHeight = abovePlayHeight - mDelegate.getNetworkTipHeight();
        }
        mSurfaceViewObjectAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", -abovePlayHeight);
        mSurfaceViewObjectAnimator.setDuration(300).start();
        mSurfaceViewObjectAnimator.addListener(new AnimatorListenerAdapter() {
            // If More mode was closed while the slide ran, the list slides back instead; otherwise
            // the player is moved into the More container and faded in.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!onClickMore) {
                    mSurfaceViewObjectAnimator = ObjectAnimator.ofFloat(
                            refreshLayout,
                            "translationY", 0);
                    mSurfaceViewObjectAnimator.setDuration(300).start();
                    return;
                }
                // The player must leave the row before being added to the More container, because
                // a view can have only one parent.
                ViewGroup parentView = (ViewGroup) rpmRealPlayView.getParent();
                if (parentView != null) {
                    parentView.removeView(rpmRealPlayView);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                videoPlayViewRL.addView(rpmRealPlayView, params);
                // 通过动态设置透明度来实现过渡动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(
                        rpmRealPlayView,
                        "alpha", 0f, 1f, 1f);
                animator.setDuration(350);
                animator.start();

                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                        .build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (realPlayProvider != null) {
                    realPlayProvider.checkAndFormSmallWindowToUpDown(rpmRealPlayView);
                }
            }
        });
        devMoreRL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
    }


    /**
     * Captures the play-area height before the More view changes it, then freezes scrolling and
     * pull-to-refresh and asks the delegate to show the More background.
     */
    private void showDevMoreView() {
        manager.setmCanVerticalScroll(false);//更多时候禁用滑动
        closeListRefreshEnable();   //处在更多状态时， 禁用刷新
        realplayRLHeight = videoView.getHeight();
        mDelegate.showMore(true);
    }

    /**
     * Leaves More mode: removes a shielding placeholder, re-enables scrolling, restores the row,
     * lets the presenter clean up AP devices and recheck logins, slides the list back and returns
     * the player from the More container.
     */
    @Override
    public void onClickHideDevMore(final RelativeLayout realPlayRL) {
        if (presenter == null || manager == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // 引导显示中且当前是屏蔽图层时，释放该图层
        if (mDMPlaceHolderFragment != null && mDMPlaceHolderFragment.isVisible()) {
            if (mDMPlaceHolderFragment.isShieldFragment()) {
                FragmentUtils.remove(mDMPlaceHolderFragment);
                mDMPlaceHolderFragment = null;
            }
        }

        final RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        manager.setmCanVerticalScroll(true);//退出更多时候允许滑动
        if (mViewHolder != null) {
            mViewHolder.hideDevHideMoreRL(); //隐藏显示区域更多的界面
            mViewHolder.isShowFullScreenBtn(true);
        }
        // Runs before onClickMore is cleared and mViewHolder set to null, while showMorePosition
        // still names the row being closed.
        presenter.destoryAPDevice(showMorePosition);
        onClickMore = false;
        mViewHolder = null;
        mDelegate.hideMore();   //隐藏更多背景条
        presenter.checkLoginStatus();     //再次判定设备是否处在登陆状态
        // The height restore and slide-back only run with a play area; the switch back to the
        // small-window layout waits until the slide ends.
        if (realPlayRL != null) {
            if (realplayRLHeight >= 0) {
                ConstraintLayout.LayoutParams rlp = (ConstraintLayout.LayoutParams) realPlayRL.getLayoutParams();
                rlp.height = realplayRLHeight;
                realPlayRL.requestLayout();
            }

            mSurfaceViewObjectAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", 0);
            mSurfaceViewObjectAnimator.setDuration(200).start();
            mSurfaceViewObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (rpmRealPlayView != null) {
                        realPlayProvider.checkAndFormUpDownToSmallWindow(rpmRealPlayView);
                    }
                }
            });
        }

        if (rpmRealPlayView != null) {
            realPlayProvider.hideAllPopView(rpmRealPlayView);
            realPlayProvider.unregisterReceiver(rpmRealPlayView);
            realPlayProvider.hideRealPlayVideo(rpmRealPlayView);
            realPlayProvider.onClickMoreUpdateChannelAbility(rpmRealPlayView);
        }

        devMoreRL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        videoPlayViewRL.removeView(rpmRealPlayView);
        presenter.hideDevMore(showMorePosition);
        setHomeFragmentTitleVisible(true);//最后显示标题
        // A device whose work state is 2 by the time More closes has its stream stopped and its
        // row redrawn.
        String hostId = adapter.getHostIdByPosition(showMorePosition);
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
            stopPlay(showMorePosition);
            updateHostListItem(showMorePosition);
        }
    }

    @Override
    public void onClicAddDevice() {
        jumpToAddDevice();
    }

    /**
     * Opens playback after an authorization check of type 2 on the channel, with a negative
     * channel number checked as channel 1; live video is stopped first, only AP-style streams for
     * AP hosts, and a full-screen player returns to portrait before the jump.
     */
    @Override
    public void onClicPlayBack(String hostId, int channelNumber, int connType, int subConnType) {
        BCLLog.a("Playback==================Playback start==================");
        BCLLog.a("[onClicPlayBack]-Click the playback button");
        mob("DM_onClickDevicePlaybackBtn");
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(2);
        if (channelNumber < 0) {
            auMCheckAuthParam.setiChannelNo(1);
        } else {
            auMCheckAuthParam.setiChannelNo(channelNumber);
        }
        auMCheckAuthParam.setStrHostId(hostId);
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (auMAuthProvider != null) {
            result = auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, context);
        }
        if (result != null && !result.isCan()) {
            ToastUtils.showShort(result.getMessage());
            BCLLog.a("[onClicPlayBack]-No permission:" + result.getMessage());
            return;
        }

        // AP hosts stop with reset requested, other hosts stop every visible stream without reset.
        if (subConnType == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            stopWIFIAPVideo(true);
        } else {
            stopAllVideo(false);
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_get_host_failed));
            return;
        }

        DeviceManagerViewHolder itemViewHolder;
        if (onClickMore) {
            itemViewHolder = mViewHolder;
        } else {
            itemViewHolder = getPlayHolder();
        }

        if (itemViewHolder != null && itemViewHolder.getRpmRealPlayView() != null) {
            boolean isFullScreen = false;
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                isFullScreen = realPlayProvider.isFullScreen(itemViewHolder.getRpmRealPlayView());
            }
            if (isFullScreen) {
                gotoPortView();
            }
        }

        String routerPath = "/dradatro/playback/view/PlaybackActivity";
        String description = "current is standard";
        // The newer playback screen is used only when the app build supports it and the user chose
        // it locally; the choice is also logged as a statistics value.
        if (AppConfigUtil.getInstance().isSupportNewPlayBackStyle() && CWLocalConfigUtil.getPlayBackStyle(context)) {
            routerPath = "/dradatro/newplayback/view/PBMNewPlaybackActivity";
            description = "current is professional";
        }
        mob("playback_currentMode", description);

        ARouter.getInstance().build(routerPath)
                .withString("hostId", hostId)
                .withInt("channelNumber", channelNumber)
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(context);
        BCLLog.a("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" + hostId + " channelNumber:" + channelNumber);
    }

    /**
     * Stops all visible playback before the presenter opens settings for the host.
     */
    @Override
    public void onClicSetting(String hostId, int channelNumber) {
        mob("DM_onClickDeviceConfigBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        presenter.onClickSetting(hostId);
    }

    /**
     * Stops all visible playback before the presenter starts the update flow with the given data
     * source.
     */
    @Override
    public void onClicUpdate(String hostId, int dataSource) {
        mob("DM_onClickDeviceUpdateBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        presenter.onClickUpdate(hostId, dataSource);
    }


    /**
     * A null host id is logged and ignored; otherwise playback stops and the presenter opens
     * sharing.
     */
    @Override
    public void onClicShare(String hostId) {
        mob("DM_onClickDeviceShareBtn");
        if (hostId == null) {
            BCLLog.e("strId == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        presenter.jumpShare(hostId);
    }

    /**
     * Stops only the first playing row found by getPlayHolder, so nothing happens outside full
     * mode.
     */
    @Override
    public void stopCurrentPlayVideo() {
        DeviceManagerViewHolder holder = getPlayHolder();
        if (holder != null) {
            holder.stopPlay();
        }
    }

    @Override
    public void updateHostUseCount(String hostId) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.updateHostUseCount(hostId);
    }

    /**
     * 重置重启播放状态
     */
    @Override
    public void resetRestartPlayStatues() {
        rePlayHostId = "";
    }

    /**
     * Public wrapper so outside callers can use the same scroll-to-top as the contract method.
     */
    public void autoScrollToTop(int position) {
        scrollToTop(position);
    }

    /**
     * Scrolls only while isScrollTop is set, as checked in scrollToItem.
     */
    @Override
    public void scrollToTop(final int position) {
        scrollToItem(position);
    }

    /**
     * On the UI thread, marks the host with connect status 4 and redraws its row with payload 0; a
     * null host or a position past the end of the list is logged and ignored.
     */
    @Override
    public void setDeviceNotActivation(final Host activeHost, final int position) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activeHost == null) {
                    BCLLog.e("activeHost == null");
                    return;
                }
                if (adapter == null || adapter.getItemCount() <= position) {
                    BCLLog.e("adapter == null || adapter.getItemCount() <= activePosition");
                    return;
                }
                activeHost.setConnectStatus(4);
                adapter.notifyItemChanged(position, 0);
            }
        });
    }

    /**
     * Dropping the adapter forces showHostList to build a fresh adapter with the current mode and
     * ad map.
     */
    @Override
    public void resetAdapter(List<Host> hostList) {
        adapter = null;
        showHostList(hostList);
    }

    /**
     * Reports the current player's network speed from the provider, or Integer.MAX_VALUE when no
     * holder or player exists; it also sets rpmRealPlayView to that holder's player, and returns 0
     * when the provider is missing.
     */
    @Override
    public int getNetworkSpeed() {
        DeviceManagerViewHolder itemViewHolder = mViewHolder;
        if (itemViewHolder == null) {
            itemViewHolder = getPlayHolder();
        }
        if (itemViewHolder == null) {
            return Integer.MAX_VALUE;
        }
        rpmRealPlayView = itemViewHolder.getRpmRealPlayView();
        if (rpmRealPlayView == null) {
            return Integer.MAX_VALUE;
        }
        int networkSpeedBytes = 0;
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            networkSpeedBytes = realPlayProvider.getNetworkSpeed(rpmRealPlayView);
        }
        return networkSpeedBytes;
    }

    /**
     * Reloads the ad slots and redraws every row so new slots appear.
     */
    @Override
    public void refreshAdState() {
        getAdStatus();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the device info screen: cloud hosts pass their product id and other hosts their host
     * id; IP cameras pass channel "-1", every other device "0", and non-cloud P2PPRO devices use
     * the P2P v3 screen.
     */
    @Override
    public void jumpDeviceInfoCheckShareSource(Host host) {
        if (host == null) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:host == null");
            return;
        }

        if (context == null) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:context == null");
            return;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeviceDetail");
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance()
                        .build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrProductId()).withString("channelNum", "-1").withBoolean("loginStart", true)
                        .navigation(context);
            } else {
                ARouter.getInstance()
                        .build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrProductId()).withString("channelNum", "0").withBoolean("loginStart", true)
                        .navigation(context);
            }

        } else {
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeviceDetail");
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance()
                        .build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId()).withString("channelNum", "-1").withBoolean("loginStart", true)
                        .navigation(context);
            } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId())
                        .withString("channelNum", "0")
                        .withBoolean("loginStart", true)
                        .navigation(context);
            } else {
                ARouter.getInstance()
                        .build("/torreza/DCMConfigDeviceInfo")
                        .withString("StrProductId", host.getStrId()).withString("channelNum", "0").withBoolean("loginStart", true)
                        .navigation(context);
            }
        }
    }

    /**
     * Opens the share controller with the whole host as a serializable extra.
     */
    @Override
    public void jumpShareSuccess(Host host) {
        if (host == null) {
            BCLLog.e("jumpShareSuccess:host == null");
            return;
        }
        ARouter.getInstance()
                .build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", host)
                .navigation();
    }

    /**
     * Starts a visible row without the restart flag; off-screen rows are left alone.
     */
    @Override
    public void startCurrentView(int position) {
        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);
        if (itemViewHolder != null) {
            itemViewHolder.startPlay(position, false);
        }
    }


    /**
     * After power-on the row starts playing (scrolled to the top) when autoplay is on and the host is listed; with
     * autoplay off the row's stream is stopped and the row redrawn.
     */
    @Override
    public void turnOnSuccess(String strId) {
        if (context != null && presenter != null) {
            if (CommonUtil.isAutoplay(context)) {
                int position = presenter.getHostPositionByid(strId);
                if (position == -1) {
                    return;
                }
                startCurrentView(position);
                // as a row's own play, the row is scrolled to the top, where the list's auto-play keeps it
                scrollToTop(position);
            } else {
                notifyDeviceState(strId);
            }
        }
    }

    /**
     * Battery changes only reach rows that are currently laid out.
     */
    @Override
    public void updateBatteryState(int position, int state, int level) {
        DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(position);
        if (viewHolder != null) {
            viewHolder.updateBatteryState(state, level);
        }
    }

    /**
     * The same level is shown as Wi-Fi or 4G signal by the row itself.
     */
    @Override
    public void updateWifiSignalLevel(int position, int level) {
        DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(position);
        if (viewHolder != null) {
            viewHolder.updateWifiOr4GSignalLevel(level);
        }
    }

    /**
     * Message code for the power-on timeout check handled by DealWorkStateHandler.
     */
    public static final int MSG_NO_REVICE_POWERON = 7;

    /**
     * Schedules a check 20 seconds later; deviceWorkStateChange removes every pending message with
     * this code when work state 0 arrives, so the check only runs if that never happens.
     */
    @Override
    public void sendPowerOnMsg(String hostId) {
        if (workStateHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = MSG_NO_REVICE_POWERON;
        msg.obj = hostId;
        workStateHandler.sendMessageDelayed(msg, 1000 * 20);
    }

    /**
     * The row's full-screen button takes the same path as rotating to landscape.
     */
    @Override
    public void itemOnClickFullScreen(Host host) {
        orientationToLandscape();
    }

    /**
     * Builds the activation dialog for a host: the fields are rebound to the new dialog's views,
     * focus shows each eye icon, the eye icons toggle plain or masked text, and the dialog buttons
     * go to onClick.
     */
    @Override
    public void itemOnClickActive(Host host) {
        activeHost = host;
        closeActiveDialog();
        activeDialog = new Dialog(context, R.style.dialog);
        // Combined with the panel window type, the dialog stays until Sure or Cancel is pressed.
        activeDialog.setCanceledOnTouchOutside(false); //设置点击外部窗口 不消失
        activeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        activeDialog.setContentView(R.layout.dm_device_not_active_tips);
        tvBtnSure = activeDialog.findViewById(R.id.txt_btn_sure);
        tvBtnCancel = activeDialog.findViewById(R.id.txt_btn_cancel);
        etUserName = activeDialog.findViewById(R.id.edit_device_username);
        etUserPwd = activeDialog.findViewById(R.id.edit_device_pwd);
        etConformUserPwd = activeDialog.findViewById(R.id.edit_device_conform_pwd);
        ivUserPassword = activeDialog.findViewById(R.id.img_password);
        ivConformUserPassword = activeDialog.findViewById(R.id.img_conform_password);
        ivPasswordLevel = activeDialog.findViewById(R.id.img_password_level);
        tvActivePassword = activeDialog.findViewById(R.id.txt_password_lv);
        etUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivUserPassword.setVisibility(View.VISIBLE);
                } else {
                    ivUserPassword.setVisibility(View.INVISIBLE);
                }
            }
        });
        etConformUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivConformUserPassword.setVisibility(View.VISIBLE);
                } else {
                    ivConformUserPassword.setVisibility(View.INVISIBLE);
                }
            }
        });

        ivUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserPasswordOpen) {
                    etUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isUserPasswordOpen = false;
                    ivUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_apper);
                } else {
                    etUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isUserPasswordOpen = true;
                    ivUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_open);
                }
            }
        });
        ivConformUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConformUserPasswordOpen) {
                    etConformUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isConformUserPasswordOpen = false;
                    ivConformUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_apper);
                } else {
                    etConformUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isConformUserPasswordOpen = true;
                    ivConformUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_open);
                }
            }
        });

        tvBtnSure.setOnClickListener(this);
        tvBtnCancel.setOnClickListener(this);
        // Returning an empty string drops the inserted text when it contains emoji; null keeps the
        // input unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        // The user name is limited to 16 characters on top of the emoji filter.
        etUserName.setFilters(new InputFilter[]{
                filter,
                new InputFilter.LengthFilter(16)
        });

        // Watches the password field to update the strength indicator and the not-allowed flag as
        // the user types.
        etUserPwd.addTextChangedListener(new AddListener());

        etUserName.setText(DEFAULT_ACTIVE_NAME);
        activeDialog.show();
    }

    /**
     * Dismisses without clearing the field, so a later call on an already dismissed dialog has no
     * visible effect.
     */
    public void closeActiveDialog() {
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    /**
     * Starts the pull-to-refresh animation; when the layout does not start a refresh, only the
     * progress dialog is shown instead.
     */
    @Override
    public void onClickRefresh() {
        if (refreshLayout != null && !refreshLayout.autoRefresh()) {
            showMyProgressDialog();
        }
    }

    /**
     * Looks up the host first and stops playback only when it exists; the id is passed as a
     * serializable extra together with the flag.
     */
    @Override
    public void jumpShareSuccess(String routerPath, String hostId, boolean flag) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_get_host_failed));
            return;
        }

        stopAllVideo(false);

        ARouter.getInstance()
                .build(routerPath)
                .withSerializable("hostId", hostId)
                .withBoolean("flag", flag)
                .navigation(context);

    }

    /**
     * Reads the platform status bar height dimension by name from the system resources;
     * doAnimation subtracts it when placing the play area.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int result = resources.getDimensionPixelSize(resourceId);
        return result;
    }

    @Override
    public void showNormalView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void hideNormalView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Always runs on the UI thread and closes More mode first, because replacing rows would leave
     * the moved player without its row.
     */
    @Override
    public void showHostList(final List<Host> hostList) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOnClickMore()) {
                    hideVideoTopTitle();
                    hideDevMore();
                }
                // A new adapter takes the current mode, the shared ad map and this fragment as
                // delegate; an existing one only receives the new list and is fully redrawn.
                if (adapter == null) {
                    adapter = new DMManagerDeviceAdapter(getActivity(), hostList);
                    adapter.setModelType(modelType);
                    adapter.setAdShowStatus(adShowStatus);
                    hostListRV.setAdapter(adapter);
                    adapter.setDelegate(DMManagerDeviceFragment.this);
                    BCLLog.d("setDelegate");

                } else {
                    adapter.updateHostList(hostList);
                    BCLLog.d("updateHostList");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Pull-to-refresh stays disabled while More mode is open, since closing More mode decides when
     * to allow it again.
     */
    @Override
    public void openListRefreshEnable() {
        if (onClickMore) {
            return;
        }
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void closeListRefreshEnable() {
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public boolean isCurrentViewShow() {
        return this.isCurrentViewShow;
    }

    /**
     * Row redraws are skipped in More mode and while that row's player is full screen, so the
     * moved player is not rebound; otherwise the redraw with payload 0 runs on the UI thread after
     * a bounds check.
     */
    @Override
    public void updateHostListItem(final int position) {
        if (onClickMore) {
            return;
        }

        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();

        if (itemViewHolder != null && realPlayProvider != null && itemViewHolder.getRpmRealPlayView() != null) {
            boolean isFullScreen = realPlayProvider.isFullScreen(itemViewHolder.getRpmRealPlayView());
            if (isFullScreen) {
                //全屏状态下,  不刷新
                return;
            }
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null || adapter.getItemCount() <= position) {
                    BCLLog.e("adapter == null || adapter.getItemCount() <= position");
                    return;
                }
                adapter.notifyItemChanged(position, 0);
            }
        });
    }

    /**
     * Redraws every row on the UI thread, doing nothing before an adapter exists.
     */
    @Override
    public void updateAllHostListItem() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Starts one row automatically when autoplay is enabled and the mode is 0, after stopping any
     * other playing row; offline devices, P2PPRO battery cameras, hosts without channels and rows
     * the presenter rejects are not started.
     */
    @Override
    public void startAIPlay() {
        if (this.presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (modelType != 0) {
            BCLLog.d("modelType != UIMacro.MODEL_SELECT_TYPE_STANDARD");
            return;
        }
        if (!CommonUtil.isAutoplay(context)) {
            return;
        }

        if (adapter == null) {
            return;
        }
        // While the list still scrolls (a tapped row on its way to the top) the rows are not where
        // they settle: the scroll's end runs this again.
        if (manager.isSmoothScrolling() || hostListRV.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // 获取第一个可视的View的Position
        int first = manager.findFirstVisibleItemPosition();
        // A first visible position equal to the footer means no device row is on screen.
        if (first == adapter.getItemCount() - 1) {
            return;
        }
        // 默认处理第一个是否可视，如果不可以，再找第二个是否可视
        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(first);
        // If the top of the first visible row is hidden, the next row is tried; with both hidden
        // nothing starts.
        if (itemViewHolder == null || !itemViewHolder.isTopCanSee()) {
            int second = first + 1;
            if (second == adapter.getItemCount() - 1) {
                // 最后一个item 为空数据，如果是最后一个则跳出
                return;
            }
            itemViewHolder = checkPositionItemViewHolder(second);
            if (itemViewHolder == null || !itemViewHolder.isTopCanSee()) {
                // 第一个或者第二个当前Item都没出现的情况下，则不开播
                return;
            }
        }

        DeviceManagerViewHolder oldPlayHolder = getPlayHolder();
        if (oldPlayHolder != null && itemViewHolder != oldPlayHolder) {
            //停止其他播放界面
            oldPlayHolder.stopPlay();
        }

        // A row that already plays is left running, after any other playing row was stopped above.
        if (itemViewHolder.isPlay()) {
            return;
        }

        int position = itemViewHolder.getAdapterPosition();
        String hostId = adapter.getHostIdByPosition(position);
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice != null) {
            if (easyDevice.getDeviceLogonStatus() != 1) {
                return;
            }
            if(easyDevice.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                    && easyDevice.getAddType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    && easyDevice.isSupportBatteryLevel()
                    &&easyDevice.isSupportBattery()) {
                //电池相机不自动播放
                return;
            }
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null && (host.getChannels() == null || host.getChannels().isEmpty())) {
            return;
        }

        boolean needAutoplay = this.presenter.isNeedAutoPlay(hostId, position);
        if (!needAutoplay) {
            return;
        }
        itemViewHolder.startPlay(position, false);
    }

    private DeviceManagerViewHolder getPlayHolder() {
        if (adapter == null) {
            return null;
        }

        if (lastModelType != 0) {
            return null;
        }

        // 找到正在播放的那个
        int count = adapter.getItemCount();
        // 最后一个是EmptyView
        count--;
        // Scans every position except the footer, so with 6 adapter items positions 0 to 4 are
        // checked; only laid-out rows can match, and the match also updates showMorePosition.
        for (int i = 0; i < count; i++) {
            DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(i);
            if (itemViewHolder != null && itemViewHolder.isPlay()) {
                showMorePosition = i;
                return (DeviceManagerViewHolder) itemViewHolder;
            }
        }

        return null;
    }

    /**
     * 调用此方法滚动到目标位置
     *
     * @param position
     */
    private void scrollToItem(int position) {
        if (hostListRV == null || !isScrollTop) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) hostListRV.getLayoutManager();

        if (layoutManager != null) {
            TopSmoothScroller scroller = new TopSmoothScroller(getActivity());
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        }
    }

    // 使目标item滚动到RecyclerView顶部（SNAP_TO_START），并加快滚动速度
    public static class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // -1 is the same value as SNAP_TO_START, so horizontal alignment also snaps to the
            // start.
            return -1;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // calculateSpeedPerPixel returns milliseconds per pixel, so dividing by
            // SCROLLER_SPEED_MULTIPLE (2) gives half the default time for each pixel scrolled.
            return super.calculateSpeedPerPixel(displayMetrics) / SCROLLER_SPEED_MULTIPLE;
        }
    }

    public static final int SCROLLER_SPEED_MULTIPLE = 2;

    /**
     * Stops a visible playing row and remembers its host so restartPlay can resume it; idle or
     * off-screen rows are ignored.
     */
    @Override
    public void stopPlay(int position) {
        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);
        if (itemViewHolder != null && itemViewHolder.isPlay()) {
            itemViewHolder.stopPlay();
            rePlayHostId = adapter.getHostIdByPosition(position);
        }
    }

    /**
     * Like stopPlay, but when the row is off screen the cached More or full-screen holder is
     * stopped instead, so a powered-down device in More mode still stops.
     */
    private void shutDownStopCurrentPlay(int position) {
        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);
        if (itemViewHolder == null) {
            itemViewHolder = mViewHolder;
        }

        if (itemViewHolder != null && itemViewHolder.isPlay()) {
            itemViewHolder.stopPlay();
            rePlayHostId = adapter.getHostIdByPosition(position);
        }
    }

    /**
     * Shows the no-network state on a visible playing row and remembers its host for a later
     * restart.
     */
    @Override
    public void noNetwork(final int position) {
        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);
        if (itemViewHolder != null && itemViewHolder.isPlay()) {
            itemViewHolder.noNetwork();
            rePlayHostId = adapter.getHostIdByPosition(position);
        }
    }

    /**
     * Time of the last onResume; setUserVisibleHint ignores visibility changes that arrive within
     * 200 ms of it, so a resume is not followed by a second visibility run.
     */
    private long resumeTime;

    /**
     * While the push screen exists only the visibility flag is set and nothing else runs;
     * otherwise the first resume registers receivers and loads the banner, and a visible page
     * refreshes the display mode, scroll flags and presenter.
     */
    @Override
    public void onResume() {
        resumeTime = System.currentTimeMillis();
        isOnResume = true;
        super.onResume();
        if (InitApplication.getInstance().isPushActivityExist()) {
            if (getUserVisibleHint()) {
                isCurrentViewShow = true;
            }
            return;
        }

        if (isFirstCreate) {
            registerScreenChange();
            advertiseBanner();
        }

        if (getUserVisibleHint()) {
            checkModelType();
            isCurrentViewShow = true;
            isScrollTop = true;
            setDeviceScroll();
            modelType = AppUtils.getModelSelectType(context);
            // Mode 2 is lowered to 1 when the app build lacks minimalist mode, and the result is
            // saved back so later reads agree.
            if (!AppConfigUtil.getInstance().isSupportMinimalistMode()) {
                if (modelType == 2) {
                    modelType = 1;
                }
            }
            AppUtils.setModelSelectType(getContext(), modelType);
            if (this.presenter != null) {
                this.presenter.onResume();
            }
        }

        // Without a presenter the guide check is delayed one second on a new thread and run on the
        // main thread; with a presenter it runs at once.
        if (this.presenter == null) {
            Completable
                    .create(CompletableEmitter::onComplete)
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            presenter.checkShowGuide(isCurrentViewShow);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });

        } else {
            this.presenter.checkShowGuide(isCurrentViewShow);
        }
        // Release checking is skipped on the first resume and performed on every later one.
        if (!isFirstCreate) {
            dealFragmentRelease();
        }
        isFirstCreate = false;
    }

    /**
     * When the saved mode differs from the adapter's, any pending restart is dropped, the recycled
     * views of the old mode are discarded and all rows and ads are redrawn; with nothing pending,
     * autoplay is tried two seconds later on the main thread, unless a row's More is open by then.
     */
    private void checkModelType() {
        int currentModel = AppUtils.getModelSelectType(context);
        if (adapter != null && lastModelType != currentModel) {
            rePlayHostId = "";
            adapter.setModelType(currentModel);
            hostListRV.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();

            refreshAllAds();
        }
        if (rePlayHostId == null || "".equals(rePlayHostId)) {
            Completable.create(CompletableEmitter::onComplete).delay(2000, TimeUnit.MILLISECONDS).subscribeOn
                    (Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    if (!onClickMore) { // a row opened by its More plays on
                        startAIPlay();
                    }
                }
            });
        }
        // Updated last, so getPlayHolder and restartPlay already see the new mode when the delayed
        // autoplay runs.
        lastModelType = currentModel;
    }

    /**
     * When the presenter reports the fragment as released, the welcome screen is opened in a fresh
     * task that clears the old one, and this activity finishes.
     */
    private void dealFragmentRelease() {
        if (presenter != null && presenter.isFragmentRelease()) {
            ARouter.getInstance().build("/lunchmodule/welcome/LMWelcomeActivity")
                    .withBoolean("isFromBack", true)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation();
            getActivity().finish();
        }
    }

    /**
     * Resumes the remembered host: a forced call right after a list reload is skipped once and
     * clears the reload flag; otherwise the host must be listed, online, in mode 0 and approved by
     * the presenter, and a visible row restarts when idle or when forced.
     */
    @Override
    public void restartPlay(boolean needIfForce) {
        if (needIfForce && isReloadDeviceList) {
            isReloadDeviceList = false;
            return;
        }

        if (this.presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rePlayHostId == null || "".equals(rePlayHostId)) {
            return;
        }

        if (lastModelType != 0) {
            BCLLog.d("modelType != UIMacro.MODEL_SELECT_TYPE_STANDARD");
            return;
        }

        int position = adapter.getPositionByHostId(rePlayHostId);
        if (position == -1) {
            return;
        }

        if (!adapter.isOnline(position)) {
            return;
        }

        if (!this.presenter.isNeedRestart(rePlayHostId, position)) {
            return;
        }

        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);

        if (itemViewHolder != null) {
            if (!itemViewHolder.isPlay() || needIfForce) {
                itemViewHolder.startPlay(position, true);
            }
        }
    }

    /**
     * Restarts a row only if it is still playing, online and approved by the presenter, using the
     * restart flag.
     */
    @Override
    public void autoEndRestartPlay(int position) {
        if (this.presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (adapter == null) {
            BCLLog.e("adapter == null");
            return;
        }
        if (!adapter.isOnline(position)) {
            return;
        }

        String hostId = adapter.getHostIdByPosition(position);
        if (!this.presenter.isNeedRestart(hostId, position)) {
            return;
        }
        DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);
        if (itemViewHolder != null && itemViewHolder.isPlay()) {
            itemViewHolder.startPlay(position, true);
        }
    }

    /**
     * Both alarm push calls go straight to the delegate, which must have been set with
     * setDelegate.
     */
    @Override
    public void checkPush() {
        mDelegate.checkAlarmPush();
    }

    @Override
    public void unRegistAlarmPush() {
        mDelegate.unRegistAlarmPush();
    }


    /**
     * Unless a permission request is open, the page is marked hidden, the orientation listener is
     * turned off and the presenter is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isRunPermission) {
            this.isOnResume = false;
            isCurrentViewShow = false;
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
            if (this.presenter != null) {
                this.presenter.onPause();
            }
        }
    }

    /**
     * Hiding stops all visible playback and the sensor; showing again refreshes the display mode,
     * scroll reporting, presenter and banner.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isCurrentViewShow = false;
            isScrollTop = false;
            stopAllVideo(false);
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
        } else {
            checkModelType();
            isCurrentViewShow = true;
            isScrollTop = true;
            setDeviceScroll();
            if (this.presenter != null) {
                this.presenter.onResume();
            }
            advertiseBanner();
        }
    }

    /**
     * Runs the same show or hide work as onHiddenChanged for pager visibility, except within 200
     * ms of onResume; with autoplay off, any pending restart is dropped when the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        long currTime = System.currentTimeMillis();
        if (currTime - resumeTime < 200) {
            return;
        }

        if (getUserVisibleHint()) {
            isCurrentViewShow = true;
            isScrollTop = true;
            setDeviceScroll();
        } else {
            isCurrentViewShow = false;
            isScrollTop = false;
        }

        if (!isCurrentViewShow) {
            stopAllVideo(false);
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
        } else {
            // Errors from the mode refresh are swallowed, because this callback can arrive before
            // the views exist.
            try {
                checkModelType();
            } catch (Exception e) {

            }
            if (!CommonUtil.isAutoplay(context)) {
                resetRestartPlayStatues();
            }
            if (this.presenter != null) {
                this.presenter.onResume();
            }
            advertiseBanner();
        }
    }

    /**
     * Stops the rows collected by the scroll listener and then empties the list, so each scroll
     * only stops rows gathered since the last idle state.
     */
    private void stopScrollPLayVideo() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).stopPlay();
        }
        holders.clear();
    }

    /**
     * 停止所有视屏播放
     */
    @Override
    public void stopAllVideo(boolean isNeedReset) {
        if (manager == null || adapter == null) {
            return;
        }
        int position = manager.findLastVisibleItemPosition();

        // For 10 items with the last visible at 4 the loop covers 0 to 4; when the footer at 9 is
        // the last visible the bound stays 9, covering 0 to 8.
        if (position != adapter.getItemCount() - 1) {  //最后一位不会播放
            position++;
        }

        for (int i = 0; i < position; i++) {
            RecyclerView.ViewHolder holder = hostListRV.findViewHolderForAdapterPosition(i);
            if (holder instanceof DeviceManagerViewHolder) {
                DeviceManagerViewHolder viewHolder = (DeviceManagerViewHolder) holder;
                if (viewHolder.isPlay()) {
                    RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                            .build("/garsavia/service/RealPlayServiceImpl").navigation();
                    if (realPlayProvider == null) {
                        return;
                    }
                    // Outside More mode the row itself is stopped and told whether to reset; in
                    // More mode only the stream is paused so the row keeps its More layout.
                    if (onClickMore) {
                        //如果处在moreView中,  只能暂停处在播放状态的设备
                        realPlayProvider.stopRealPlay(viewHolder.getRpmRealPlayView());
                    } else {
                        viewHolder.stopPlay();
                        realPlayProvider.setNeedReset(viewHolder.getRpmRealPlayView(), isNeedReset);
                    }
                    rePlayHostId = adapter.getHostIdByPosition(i);
                }
            }
        }
    }

    /**
     * 停止所有WIFI AP账号设备
     */
    @Override
    public void stopWIFIAPVideo(boolean isNeedReset) {
        if (manager == null || adapter == null) {
            return;
        }
        int position = manager.findLastVisibleItemPosition();

        if (position != adapter.getItemCount() - 1) {  //最后一位不会播放
            position++;
        }

        for (int i = 0; i < position; i++) {
            RecyclerView.ViewHolder holder = hostListRV.findViewHolderForAdapterPosition(i);
            if (holder instanceof DeviceManagerViewHolder) {
                int adapterPosition = holder.getAdapterPosition();
                Host host = adapter.getHostByPosition(adapterPosition);
                if (host != null && host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() && ((DeviceManagerViewHolder) holder).isPlay()) {
                    RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                            .build("/garsavia/service/RealPlayServiceImpl").navigation();
                    if (realPlayProvider == null) {
                        return;
                    }
                    if (onClickMore) {
                        //如果处在moreView中,  只能暂停处在播放状态的设备
                        realPlayProvider.stopRealPlay(((DeviceManagerViewHolder) holder).getRpmRealPlayView());
                    } else {
                        DeviceManagerViewHolder viewHolder = (DeviceManagerViewHolder) holder;
                        viewHolder.stopPlay();
                        realPlayProvider.setNeedReset(viewHolder.getRpmRealPlayView(), isNeedReset);
                    }
                    rePlayHostId = adapter.getHostIdByPosition(i);
                }
            }
        }
    }


    /**
     * Records the sort type reported by the presenter.
     */
    @Override
    public void initDevSortType(int selectType) {
        currentSelectSortType = selectType;
    }

    @Override
    public void showToast(String msg) {
        com.mobile.commonlibrary.common.utils.T.showShort(context, msg);
    }


    /**
     * Must be called before loadData and before any method that calls mDelegate without a null
     * check, such as showDevMoreView and checkPush.
     */
    public void setDelegate(DMManagerDeviceFragmentDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean isOnClickMore() {
        return this.onClickMore;
    }

    /**
     * Stops the host's playback, using the More holder when the row is off screen, and then
     * redraws its row on the UI thread; an unknown host id does nothing.
     */
    @Override
    public void notifyDeviceState(String hostId) {
        if (adapter == null) {
            return;
        }
        final int position = adapter.getPositionByHostId(hostId);
        if (position == -1) {
            return;
        }
        shutDownStopCurrentPlay(position);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null || adapter.getItemCount() <= position) {
                    BCLLog.e("adapter == null || adapter.getItemCount() <= position");
                    return;
                }
                adapter.notifyItemChanged(position, 0);
            }
        });
    }

    /**
     * Resolves the host id to a position through the presenter and stops that row or the cached
     * More holder.
     */
    @Override
    public void stopCurrentPlay(String hostId) {
        if (presenter == null || TextUtils.isEmpty(hostId)) {
            return;
        }
        shutDownStopCurrentPlay(presenter.getHostPositionByid(hostId));
    }

    /**
     * Sets the play flag on the visible row, falling back to the cached More or full-screen
     * holder.
     */
    @Override
    public void setPlayState(String hostId, boolean isPlay) {
        if (presenter == null || TextUtils.isEmpty(hostId)) {
            return;
        }
        DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(presenter.getHostPositionByid(hostId));
        if (viewHolder == null) {
            viewHolder = mViewHolder;
        }

        if (viewHolder != null) {
            viewHolder.setPlay(isPlay);
        }
    }

    /**
     * An empty text is logged and not shown.
     */
    @Override
    public void setProgressContent(String content) {
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("TextUtils.isEmpty(progressContent)");
            return;
        }
        setProgressDialogContent(content);
    }

    /**
     * Returns -1 until More has been opened once.
     */
    @Override
    public int clickMorePosition() {
        return clickMorePosition;
    }

    /**
     * Returns true when the app may go ahead with this AP host; on Android 10 and later without
     * automatic Wi-Fi connection it either connects through copyAndConnectWifi or asks for
     * location and camera permission and returns false while the dialog is shown.
     */
    @Override
    public boolean checkWifi(Host host, DMManagerDeviceContract.ConnectApCallback callback) {
        boolean canConnectWifi = true;
        if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            canConnectWifi = WifiSupportUtil.applicationAuthority(context);
            if (canConnectWifi) {
                canConnectWifi = copyAndConnectWifi(host, callback);
            } else {
                CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(BCLStringUtils.getString(R.string.dm_new_smart_select_wifi_permission_info));
                commomDialog.isShowTitleInfo(false);
                commomDialog.setTitleSize(18);
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION
                                , Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.CAMERA)
                                .callback(new PermissionUtils.SimpleCallback() {

                                    @Override
                                    public void onGranted() {
                                        // After permission is granted the connection is started,
                                        // but the original call has already returned false.
                                        copyAndConnectWifi(host, callback);
                                    }

                                    @Override
                                    public void onDenied() {
                                        showSetPermissionDialog();
                                    }
                                })
                                .request();
                    }
                });
                return false;
            }
        }
        return canConnectWifi;
    }

    private void showSetPermissionDialog() {
        AssAlertDialog.DialogListener dialogListener = new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(getActivity());
            }

            @Override
            public void onCancel() {

            }
        };
        AssAlertDialog dialog = new AssAlertDialog(getActivity(), dialogListener,
                BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.dm_location_wifi_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    /**
     * Returns true when the phone is already on the host's network, named by the host's QR code
     * field; otherwise the presenter starts connecting with the derived password and false is
     * returned while that runs.
     */
    private boolean copyAndConnectWifi(Host host, DMManagerDeviceContract.ConnectApCallback callback) {

        if (host == null) {
            BCLLog.e("host==null");
            return false;
        }
        String ssid = host.getStrQrcode();

        if (TextUtils.equals(ssid, WifiSupportUtil.getWIFIName(getContext()))) {
            return true;
        } else {
            String pwd = MD5Utils.getWifiPwd(host.getStrQrcode());
            if (presenter != null) {
                //开始连接wifi
                presenter.startConnectWifi(host, ssid, pwd, callback);
            }
        }
        return false;
    }

    /**
     * Offers to open the system Wi-Fi screen so the user can join the device network by hand.
     */
    @Override
    public void showConnectWifiDialog(Host host) {
        ChangeWifiDialog dialog = ChangeWifiDialog.createDialog(getContext(), host);
        dialog.setListener(new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                ChangeWifiDialog.openSystemChangeWifiActivity(DMManagerDeviceFragment.this);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Stops list playback before opening the separate real-play screen with the whole host.
     */
    @Override
    public void startLiteModel(Host host, int position) {
        mob("DM_onClickDeviceOtherPlayBtn");
        stopAllVideo(false);
        ARouter.getInstance()
                .build("/garsavia/RPMRealPlayActivity")
                .withSerializable("host", host)
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(context);
    }

    /**
     * Redraws one row without a payload, so the row is fully rebound.
     */
    @Override
    public void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * A null id is logged and ignored; otherwise the presenter powers the device on.
     */
    @Override
    public void onClicDevicePowerOn(String strId) {
        mob("DM_onClickDevicePonwerOnBtn");
        if (strId == null) {
            BCLLog.e("strId == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setDevicePowerOn(strId);
    }

    /**
     * Shows battery and network status for a device; the dialog is created once and reused, and
     * each call reloads it with the device's current battery and either Wi-Fi or 4G signal.
     */
    @Override
    public void showWifiAndBatteryDialog(String strId) {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
        if (easyDevice == null) {
            return;
        }

        if (wifiAndBatteryDialog == null) {
            wifiAndBatteryDialog = new WifiAndBatteryDialog(getContext(), new WifiAndBatteryDialog.DialogListener() {
                @Override
                public void onClickToWifi(String hostId) {
                    mob("P2PV3DCM_onClickWifiInfo");
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                    if (easyDevice == null) {
                        return;
                    }
                    // Wi-Fi devices must be online and not in work state 2 before their Wi-Fi page
                    // opens; 4G devices skip these checks.
                    if (easyDevice.isSupportNetWifi()) {
                        if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                            return;
                        }
                        if (easyDevice.getDeviceWorkState() == 2) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                            return;
                        }
                    }
                    stopAllVideo(false);
                    stopAllVideo(false);

                    if (easyDevice.isSupportNetWifi()) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/wifiinfo/DCMDeviceWifiInfoActivity")
                                .withString("StrProductId", hostId)
                                .withInt("channelNum", 1)
                                .withSerializable("host", TDDataSDK.getInstance().getHostById(strId))
                                .navigation(getContext());
                    } else if (easyDevice.isSupportNet4g()) {
                        mob("P2PV3DCM_onClickSimManage", "DeviceManager");
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity")
                                .withSerializable("strProductId", hostId)
                                .withSerializable("channelNo", 1)
                                .navigation();
                    }
                }

                @Override
                public void onClickToBattery(String hostId) {

                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                    if (easyDevice == null) {
                        return;
                    }
                    // The battery page needs the device online and not in work state 2, otherwise
                    // a toast explains why nothing opens.
                    if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        return;
                    }
                    if (easyDevice.getDeviceWorkState() == 2) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                        return;
                    }
                    stopAllVideo(false);
                    mob("P2PV3DCM_onClickPowerManager", "DeviceManager");
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity")
                            .withString("hostId", hostId)
                            .withInt("channelNum", 1)
                            .navigation(getContext());
                }
            });
        }

        wifiAndBatteryDialog.initView(easyDevice);
        wifiAndBatteryDialog.updateBatteryInfo(easyDevice.getBatteryState(), easyDevice.getBatteryLevel());
        if (easyDevice.isSupportNetWifi()) {
            wifiAndBatteryDialog.updateWifiSignal(easyDevice.getSignalLevel(), easyDevice.getWifiSSID());
        } else {
            wifiAndBatteryDialog.update4GSignal(easyDevice.getSignalLevel());
        }

        wifiAndBatteryDialog.show();

    }

    /**
     * Opens cloud storage purchase: NVRs by host only, binocular devices by host or, for
     * single-pay binocular devices, by their first channel, and other devices by their first
     * channel; a device without channels opens nothing.
     */
    @Override
    public void goToPayActivity(Host host) {
        if (host == null) {
            return;
        }
        StatisticManager.getInstance().onEvent(getActivity(), "DM", ViewMap.param("key_dm_onclick", "  value_dm_quick_buy_cloud_storage"));
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity")
                    .withString("hostId", host.getStrId())
                    .withInt("deviceType", host.getiDevTypeId())
                    .navigation(context);
        } else {
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                // 双目单路支付设备跳到第一个通道
                if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                    List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
                    if (channels == null || channels.isEmpty()) {
                        return;
                    }
                    String channelId = channels.get(0).getStrId();
                    ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity")
                            .withString("hostId", host.getStrId())
                            .withString("channelId", channelId)
                            .withInt("deviceType", host.getiDevTypeId())
                            .navigation(context);
                } else {
                    ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity")
                            .withString("hostId", host.getStrId())
                            .withInt("deviceType", host.getiDevTypeId())
                            .navigation(context);
                }
            } else {
                // 跳到设备的第一个通道
                List<Channel> channels = host.getChannels();
                if (channels == null || channels.isEmpty()) {
                    return;
                }
                Channel channel = channels.get(0);
                if (channel == null) {
                    return;
                }
                ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity")
                        .withString("hostId", host.getStrId())
                        .withString("channelId", channel.getStrId())
                        .withInt("deviceType", host.getiDevTypeId())
                        .navigation(context);
            }
        }
    }

    /**
     * True only when a cached holder with a player exists and the provider reports it as full
     * screen.
     */
    public boolean isFullScreen() {
        if (mViewHolder == null || mViewHolder.getRpmRealPlayView() == null) {
            return false;
        }
        boolean isFullScreen = false;

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            isFullScreen = realPlayProvider.isFullScreen(mViewHolder.getRpmRealPlayView());
        }
        return isFullScreen;
    }

    /**
     * Closes More mode from outside, leaving full screen first when needed; without a cached
     * holder or player nothing happens beyond the statistics event.
     */
    @Override
    public void hideDevMore() {
        mob("DM_backToOriginView");

        if (mViewHolder == null) {
            return;
        }

        View view = mViewHolder.getRpmRealPlayView();
        if (view == null) {
            return;
        }
        boolean isFullScreen = false;
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null) {
            isFullScreen = realPlayProvider.isFullScreen(view);
        }

        if (isFullScreen) {
            hideReadPlayHor();
        }

        mViewHolder.hideDevHideMoreRL();
        mViewHolder.isShowFullScreenBtn(true);
        onClickHideDevMore(videoView);
    }

    @Override
    public int getShowMorePosition() {
        return showMorePosition;
    }

    /**
     * With no adapter yet, an empty adapter is created so the failed state has an empty row to
     * show; otherwise the empty row at position 0 shows its failed view if it is laid out.
     */
    @Override
    public void showRefreshFailedView(boolean isFailed) {
        if (isFailed) {
            if (adapter == null) {
                adapter = new DMManagerDeviceAdapter(getActivity(), null);
                adapter.setModelType(modelType);
                adapter.setAdShowStatus(adShowStatus);
                hostListRV.setAdapter(adapter);
                adapter.setDelegate(DMManagerDeviceFragment.this);
            }
            adapter.setInitFailedEmptyView(true);
        } else {
            RecyclerView.ViewHolder holder = hostListRV.findViewHolderForAdapterPosition(0);
            if (holder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
                DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) holder;
                emptyViewHolder.showRefreshFailedView();
            }
        }
    }

    /**
     * Only acts when position 0 is the empty row, that is when the list has no devices.
     */
    @Override
    public void hideRefreshFailedView() {
        RecyclerView.ViewHolder holder = hostListRV.findViewHolderForAdapterPosition(0);
        if (holder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
            DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) holder;
            emptyViewHolder.hideRefreshFailedView();
        }
    }

    /**
     * Same position 0 check as above, switching the empty row back to its normal message.
     */
    @Override
    public void showNormalEmptyView() {
        RecyclerView.ViewHolder holder = hostListRV.findViewHolderForAdapterPosition(0);
        if (holder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
            DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) holder;
            emptyViewHolder.showNormalView();
        }
    }

    /**
     * Stores the flag for the next refresh, then starts the pull animation or, if it does not
     * start, shows the progress dialog.
     */
    @Override
    public void showRefreshAnimationOnly(boolean isInit) {
        this.isInit = isInit;
        boolean autoRefresh = refreshLayout.autoRefresh();
        BCLLog.d("autoRefresh---" + autoRefresh);
        if (!autoRefresh) {
            // 只展示loading
            showMyProgressDialog();
        }
    }

    /**
     * Plays only the header animation without triggering the refresh listener.
     */
    @Override
    public void showRefreshAnimation() {
        refreshLayout.autoRefreshAnimationOnly();
    }

    /**
     * Rebuilds the list from scratch after a delete and, when more than one host remains, jumps to
     * the deleted position, limited to the list size.
     */
    @Override
    public void deleteHost(final int position, final List<Host> hosts) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = null;
                showHostList(hosts);
                if (hosts != null && hosts.size() > 1) {
                    // 滚动到删除的位置
                    hostListRV.scrollToPosition(Math.min(hosts.size(), position));
                }
            }
        });
    }

    /**
     * Cloud state changes refresh the current player and let the presenter reload cloud storage
     * state; the next two handlers do the same for their events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshCloudMessage message) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.refreshCloudState(rpmRealPlayView);
            }
        }
        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud_State(RefreshAppIsSupportCloudMessage message) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.refreshCloudState(rpmRealPlayView);
            }
        }
        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_pay_login(RefreshPayLoginMessage message) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.refreshCloudState(rpmRealPlayView);
            }
        }
        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    /**
     * Player errors only reach the presenter while the fragment is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage message) {
        if (!isOnResume) {
            return;
        }

        if (message == null) {
            return;
        }

        if (presenter != null) {
            presenter.onVideoPlayError(message.errorCode);
        }
    }

    /**
     * Asks the presenter to turn on P2P alarm push for the host in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_alarm_push_enable(AlarmPushEnableMessage message) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.setP2PAlarmPushEnable(message.getHostId());
    }

    /**
     * A cover type change redraws all rows so their covers reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_list(NotifyVideoCoverTypeChange model) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Share authorization results are forwarded only to a captured player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void get_share_auth_complete(RefreshShareAuthMessage message) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.getShareAuthComplete(rpmRealPlayView);
            }
        }
    }

    /**
     * Closes More mode first, then marks the reload so the next forced restartPlay is skipped
     * once, and asks the presenter for a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadDeviceList(NoticeRefreshDeviceListMessage model) {
        if (isOnClickMore()) {
            hideVideoTopTitle();
            hideDevMore();
        }
        if (presenter != null) {
            isReloadDeviceList = true;
            presenter.onMoveDownRefresh(isInit);
        }
    }

    /**
     * Reacts to device work-state changes: state 1 restarts a playing row for that device, other
     * states outside mode 0 only redraw the row, state 0 ends the power-on wait, and state 2 stops
     * the device's stream.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage message) {
        if (message == null) {
            return;
        }
        if (presenter == null) {
            return;
        }

        String deviceSn = message.getDeviceSn();
        int workState = message.getState();

        int position = presenter.getHostPositionByid(deviceSn);
        if (position == -1) {
            return;
        }

        DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(position);

        // The row is restarted only if it plays and its player shows the same device.
        if (workState == 1) { //唤醒
            if (viewHolder == null) {
                return;
            }
            if (viewHolder.isPlay()) {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                        .build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (realPlayProvider == null) {
                    return;
                }

                if (deviceSn.equals(realPlayProvider.getDeviceId(viewHolder.getRpmRealPlayView()))) {
                    viewHolder.stopPlay();
                    viewHolder.startPlay(position, true);
                }
            }
            return;
        }
        if (modelType != 0) {
            notifyDeviceState(deviceSn);
            return;
        }

        // Clears the power-on timeout, hides a spinner started by the power-on click for this
        // device, and refreshes the player's abilities when it is playing.
        if (workState == 0) {

            if (workStateHandler != null) {
                workStateHandler.removeMessages(MSG_NO_REVICE_POWERON, null);
            }
            Host clickHost = presenter.getClickTurnHost();
            if (clickHost != null && clickHost.getStrId().equals(deviceSn)) {
                hiddenProgressDialog(); //开机点击转菊花的话就取消转菊花
            }

            if (context == null) {
                return;
            }
            if (modelType != 0) {
                notifyDeviceState(deviceSn);
                presenter.setClickTurnOn(false);
                return;
            }

            if (viewHolder == null) {
                presenter.setClickTurnOn(false);
                return;
            }

            boolean isAutoPlay = CommonUtil.isAutoplay(context);

            if (viewHolder.isPlay()) {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                        .build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (realPlayProvider == null) {
                    return;
                }
                realPlayProvider.deviceWakeupReGetAbility(viewHolder.getRpmRealPlayView(), deviceSn);
            }


            // A row that is not playing is only redrawn unless autoplay is on and the user pressed
            // power on; the click flag is always cleared before leaving.
            if (!viewHolder.isPlay() && (!isAutoPlay || !presenter.isClickTurnOn())) {
                notifyDeviceState(deviceSn);
                presenter.setClickTurnOn(false);
                return;
            }

            if (presenter.isClickTurnOn()) {
                startCurrentView(position);
                // as turnOnSuccess: scrolled to the top, where the list's auto-play keeps it
                scrollToTop(position);
            }

            presenter.setClickTurnOn(false);

        } else if (workState == 2) {  //休眠
            // In More mode, a state 2 device other than the playing one only has its row redrawn.
            DeviceManagerViewHolder playHolder = getPlayHolder();
            if (isOnClickMore()) {
                if (playHolder != null) { //更多页面中, 休眠设备不是当前播放的设备时只刷新状态
                    if (position != playHolder.getAdapterPosition()) {
                        notifyDeviceState(deviceSn);
                        return;
                    }
                }
            }

            if (viewHolder == null) {
                viewHolder = playHolder;
            }

            if (viewHolder == null) {
                return;
            }
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider == null) {
                return;
            }
            realPlayProvider.removeShutDownMsg(viewHolder.getRpmRealPlayView());
            // In More mode the player shows the shut-down result itself; otherwise a toast
            // appears, full screen returns to portrait with bottom controls, and the row is
            // redrawn.
            if (isOnClickMore()) {
                realPlayProvider.shutDownSuccess(viewHolder.getRpmRealPlayView(), deviceSn);
            } else {
                //设备休眠
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                hideProgressBar();
                if (isFullScreen()) {
                    gotoPortView();
                    showRealPlayBottomView();
                }
                notifyDeviceState(deviceSn);
            }
        }
    }

    /**
     * Stops all visible playback without reset when asked from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage message) {
        stopAllVideo(false);
    }

    /**
     * Updates the battery shown on the device's row; hosts not in the list give a negative
     * position and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent event) {
        if (event == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        String hostId = event.getDeviceSN();
        int state = event.getState();
        int level = event.getLevel();
        int position = presenter.getHostPositionByid(hostId);
        if (position >= 0) {
            updateBatteryState(position, state, level);
        }
    }

    /**
     * Updates the signal shown on the device's row when the host is listed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiSignalLevelChange(WifiSignalLevelChangeEvent event) {
        if (event == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        String hostId = event.getDeviceSN();
        int level = event.getLevel();
        int position = presenter.getHostPositionByid(hostId);
        if (position >= 0) {
            updateWifiSignalLevel(position, level);
        }
    }

    /**
     * Stores the new small-window index on the first host with the matching id; no row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSmallWindowFullIndex(RefreshSmallWindowFullIndexMessage event) {
        if (event == null) {
            return;
        }
        String hostId = event.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<Host> hostList = adapter.getHostList();
        if (hostList == null) {
            return;
        }
        for (int i = 0; i < hostList.size(); i++) {
            Host host = hostList.get(i);
            if (host != null
                    && !TextUtils.isEmpty(host.getStrId())
                    && host.getStrId().equals(hostId)) {
                host.setSmallWindowFullIndex(event.getSmallWindowFullIndex());
                break;
            }
        }
    }

    /**
     * Releases the current player, clears pending power-on checks, closes dialogs, unregisters
     * EventBus and the screen receivers, and destroys banner and native ads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.onDestroy(rpmRealPlayView);
            }
        }
        if (workStateHandler != null) {
            workStateHandler.removeCallbacksAndMessages(null);
            workStateHandler = null;
        }

        if (wifiAndBatteryDialog != null) {
            wifiAndBatteryDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        closeActiveDialog();
        unRegisterScreenChange();
        //销毁广告
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
        if (adProvider != null) {
            adProvider.destroyDeviceNative();
            adProvider.destroyDeviceBanner();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Portrait configurations restore the list layout, and landscape ones show the playing row's
     * player full screen and resize the full-screen container for the device's direction.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            orientationToPortrait();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            orientationToLandscape();
            fullScreenWithDrrection();
        }
        super.onConfigurationChanged(newConfig);
        BCLLog.e("Screen conversion：" + newConfig.orientation);
    }

    /**
     * 设置设备的滚动位置
     */
    private void setDeviceScroll() {
        if (this.mDelegate == null || hostListRV == null) {
            return;
        }
        if (!isScrollTop) {
            return;
        }
        hostListRV.post(new Runnable() {
            @Override
            public void run() {
                int scrollOffset = hostListRV.computeVerticalScrollOffset();
                BCLLog.i("setDeviceScroll", "DMManagerDeviceFragment" +
                        "_" + "setDeviceScroll" + "_" + "scrollOffset == " + scrollOffset);
                mDelegate.setDeviceScroll(scrollOffset <= 120);
            }
        });
    }

    /**
     * 重新登录布局显示的设置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reDeviceLogin(ReDeviceLoginMessage event) {
        if (event == null) {
            return;
        }
        updateReDeviceLogin(event.isReDeviceLogin());
    }

    /**
     * Public so other screens can start the same visible-device check directly.
     */
    public void updateReDeviceLogin(boolean isReDeviceLogin) {
        if (isReDeviceLogin) {
            // 检测可视区内的设备是否存在
            checkDeviceExsitAtDragEndding();
        }
    }

    /**
     * Updates the strength icon and label as the password changes and sets
     * modifyPasswordIsNotAllow from the result.
     */
    class AddListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            CheckPasswordStrength pwStrength = new CheckPasswordStrength();
            if (TextUtils.isEmpty(etUserPwd.getText().toString())) {
                ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                tvActivePassword.setVisibility(View.GONE);
            } else {
                tvActivePassword.setVisibility(View.VISIBLE);
                int info = pwStrength.checkPassword(etUserPwd.getText().toString());
                // Codes 1001, 1002 and 1003 show weak, medium and strong and allow the password;
                // 3001 and 3002 show not allowed and block it; any other code leaves the display
                // as it was.
                switch (info) {
                    case 1001:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_low);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_weak));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 1002:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_mi);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_medium));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.password_yellow));
                        modifyPasswordIsNotAllow = false;
                        break;

                    case 1003:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_hi);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_strong));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.password_blue));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 3001:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_not_allow));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordIsNotAllow = true;
                        break;
                    case 3002:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_not_allow));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordIsNotAllow = true;
                        break;
                    default:
                        break;
                }

            }
        }
    }

    private void hideBtnText() {
    }

    @Override
    public void setDevStatusViewTxt(String txt) {
    }

    /**
     * Layout manager whose vertical scrolling can be switched off for More mode and which catches
     * IndexOutOfBoundsException during layout, logging it instead of crashing.
     */
    public static class ScrollLinearLayoutManager extends LinearLayoutManager {
        private boolean mCanVerticalScroll = true;

        private ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            // While scrolling is disabled, both user flings and smooth scrolls are refused.
            if (!mCanVerticalScroll) {
                return false;
            }
            return super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                BCLLog.e("IndexOutOfBoundsException e");
            }
        }

        /**
         * Only this fragment changes the flag, through showDevMoreView and onClickHideDevMore.
         */
        private void setmCanVerticalScroll(boolean mCanVerticalScroll) {
            this.mCanVerticalScroll = mCanVerticalScroll;
        }
    }

    // 开机后未收到工作状态时，主动查询设备的关机状态
    private class DealWorkStateHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_NO_REVICE_POWERON) {
                String hostId = (String) msg.obj;
                if (presenter != null) {
                    presenter.getSoftShutDownState(hostId);
                }
            }
            return false;
        }
    }
}
