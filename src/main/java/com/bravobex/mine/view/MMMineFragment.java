/*
 * Drives the account ("mine") tab. It inflates one of two layouts, shows or hides each entry row
 * from app configuration flags, and keeps two four-column grids of MMFunctionBean entries in the
 * lists addedService (paid services) and tools (common tools). Login state comes back from
 * MMMinePresenter through isLogin or isNoLogin after islogin() is called on resume and on data
 * load, and that state decides where the avatar and account rows lead. Becoming visible reloads
 * the banner ad, the new-version badge and the paid-service entries, and EventBus messages refresh
 * the same entries or switch the ad. The EventBus registration made in initView is released in
 * onDestroy, which also destroys the banner.
 */
package com.bravobex.mine.view;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bravobex.R;
import com.bravobex.mine.bean.MMFunctionBean;
import com.bravobex.mine.contract.MMMineContract;
import com.bravobex.mine.model.MMFunctionMacro;
import com.bravobex.mine.presenter.MMMinePresenter;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.business.adModule.bean.AdControlEntity;
import com.mobile.commonlibrary.business.adModule.bean.AdError;
import com.mobile.commonlibrary.business.adModule.callback.BaseADListener;
import com.mobile.commonlibrary.business.adModule.provider.AdProvider;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.RefreshAppIsSupportCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshPayLoginMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideCircleTransform;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, as the click listener for every row wired in addListener, and as
 * the item delegate of both grid adapters, so every tap ends up in onClick or onClickItemListener.
 */
public class MMMineFragment extends BaseFragment implements MMMineContract.View, View.OnClickListener, MMFunctionAdapter.MMFunctionDelegate {


    private ImageView mIv;
    private RelativeLayout mRlInfo;
    private TextView mTvName;
    private TextView mTvDesc;
    private AssCardView mCv;
    private LinearLayout mLlMyAlbum;
    private LinearLayout mLlMyDownload;
    private LinearLayout mllOrderList;
    private LinearLayout mLlVideoVip;
    private LinearLayout mLlCloudStorage;
    private LinearLayout mLlLocalConfig;
    private LinearLayout mLlHelp;
    private LinearLayout mLlContactService;
    private LinearLayout mLlMyShare;
    /**
     * Created in initPresenter; onResume, loadData and isToolsShow skip their work while it is
     * null.
     */
    private MMMinePresenter mPresenter;
    private LinearLayout mLlAccountManage;
    /**
     * Number of banner reloads made after load failures. It is only ever incremented, so at most
     * three retries happen over the fragment's life.
     */
    private int count = 0;
    /**
     * Set on ad exposure and cleared when the ad must not show or fails to load; while it is true,
     * advertiseBanner does not load again.
     */
    private boolean isBannerLoadSuccess = false;
    private FrameLayout flAdvertiseBanner;
    /**
     * Written by isLogin and isNoLogin; onClick reads it to choose between account management and
     * the login screen.
     */
    private boolean mIsLogin;
    private LinearLayout llFindPwd;
    private LinearLayout llDeviceActivation;
    private LinearLayout llDeviceSearchTool;
    private LinearLayout llDeviceWifiConfig;
    private LinearLayout llChangeIp;
    private RelativeLayout rlVisitorUpdate; //访客升级
    private ImageView mIvNewVersion;
    /**
     * Refreshed from AppVersionUtil each time checkIsHaveNewVersion runs with updates enabled.
     */
    private AppVersionInfo appVersionInfo = null;
    private LinearLayout llCommonTools;
    private LinearLayout llTitle;
    private LinearLayout mLlValueAdd;

    //增值服务
    private RecyclerView mRVService;
    /**
     * Entries for the value-added grid. isCloudStorageShow, isVideoVipShow and isOrderShow each
     * add or remove one bean, and checkIsShowValueAdd hides the whole section when the list is
     * empty.
     */
    private ArrayList<MMFunctionBean> addedService = new ArrayList<>();
    private MMFunctionAdapter mAddedServiceAdapter;

    //常用工具栏
    private RecyclerView mRVTools;
    /**
     * Entries for the common-tools grid, filled by isToolsShow and isTVAPPInstallUrlShow.
     */
    private ArrayList<MMFunctionBean> tools = new ArrayList<>();
    private MMFunctionAdapter mToolsAdapter;

    /**
     * Asks the presenter for the login state on every resume, so the header is rebuilt after the
     * login or account screens close.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.islogin();
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view and reports back through callbacks such as
        // isLogin, isNoLogin and onTVInstallGuideSuccess.
        mPresenter = new MMMinePresenter(this, context);
    }

    @Override
    public int getLayout() {
        // The choice of layout here is matched by the lite title styling in initView and
        // onConfigurationChanged, which repeat the same isSupportLiteView check.
        if (AppConfigUtil.getInstance().isSupportLiteView()) {
            return R.layout.fragment_mmmine_lite;
        } else {
            return R.layout.fragment_mmmine;
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister call in onDestroy; the @Subscribe methods below receive their
        // messages on the main thread.
        EventBus.getDefault().register(this);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);

        mIv = (ImageView) view.findViewById(R.id.iv);
        mRlInfo = (RelativeLayout) view.findViewById(R.id.rl_info);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mCv = (AssCardView) view.findViewById(R.id.cv);
        mLlMyAlbum = (LinearLayout) view.findViewById(R.id.ll_my_album);
        mLlMyShare = (LinearLayout) view.findViewById(R.id.ll_my_share);
        mLlMyDownload = (LinearLayout) view.findViewById(R.id.ll_my_download);
        mLlCloudStorage = (LinearLayout) view.findViewById(R.id.ll_cloud_storage);
        mLlAccountManage = (LinearLayout) view.findViewById(R.id.ll_account_manage);
        mllOrderList = (LinearLayout) view.findViewById(R.id.ll_order_list);
        mLlLocalConfig = (LinearLayout) view.findViewById(R.id.ll_local_config);
        mLlHelp = (LinearLayout) view.findViewById(R.id.ll_help);
        mLlContactService = (LinearLayout) view.findViewById(R.id.ll_contact_service);
        llFindPwd = (LinearLayout) view.findViewById(R.id.ll_mm_device_findpwd);
        llDeviceWifiConfig = (LinearLayout) view.findViewById(R.id.ll_mm_wifi_config);
        llDeviceActivation = (LinearLayout) view.findViewById(R.id.ll_mm_activation);
        llChangeIp = (LinearLayout) view.findViewById(R.id.ll_mm_change_ip);
        llDeviceSearchTool = (LinearLayout) view.findViewById(R.id.ll_mm_device_search_tool);
        flAdvertiseBanner = (FrameLayout) view.findViewById(R.id.fl_advertise);
        rlVisitorUpdate = (RelativeLayout) view.findViewById(R.id.rl_visitor_update);
        llCommonTools = (LinearLayout) view.findViewById(R.id.ll_commontools);
        mIvNewVersion = (ImageView) view.findViewById(R.id.iv_new_version);
        mLlValueAdd = (LinearLayout) view.findViewById(R.id.ll_value_add);
        mLlVideoVip= (LinearLayout) view.findViewById(R.id.ll_video_vip);

        //增值服务
        mRVService = (RecyclerView) view.findViewById(R.id.rv_services);
        //常用工具栏
        mRVTools = (RecyclerView) view.findViewById(R.id.rv_tools);

        // When the search tool is enabled, it replaces both the activation row and the IP change
        // row. Otherwise each of those two rows follows its own flag. isToolsShow applies the same
        // rule to the tools grid.
        if (SysConfigUtil.getRNSearchToolEnable(getContext())) {
            llDeviceSearchTool.setVisibility(View.VISIBLE);
            llDeviceActivation.setVisibility(View.GONE);
            llChangeIp.setVisibility(View.GONE);
        } else {
            llDeviceSearchTool.setVisibility(View.GONE);
            if (isSupportVolumeActivation()) {
                llDeviceActivation.setVisibility(View.VISIBLE);
            } else {
                llDeviceActivation.setVisibility(View.GONE);
            }

            if (isSupportVolumeChangeIp()) {
                llChangeIp.setVisibility(View.VISIBLE);
            } else {
                llChangeIp.setVisibility(View.GONE);
            }
        }

        //是否支持购买云存储、
        if (PayCloudUtils.isAppSupportCloudBuy()) {
            mLlCloudStorage.setVisibility(View.VISIBLE);
        } else {
            mLlCloudStorage.setVisibility(View.GONE);
        }
        //是否支持Wifi配置
        if (isSupportWifiDevice()) {
            llDeviceWifiConfig.setVisibility(View.VISIBLE);
        } else {
            llDeviceWifiConfig.setVisibility(View.GONE);
        }

        //订单列表
        if (PayCloudUtils.isAppSupportCloudBuy() || ShareExtensionUtils.isAppSupportShareExtension(context) || VideoVipUtils.isAppSupportVideoVipBuy(context)) {
            // Shown if any one of cloud storage buying, share extension or video VIP buying is
            // supported; isOrderShow uses the same condition for the grid entry.
            mllOrderList.setVisibility(View.VISIBLE);
        } else {
            mllOrderList.setVisibility(View.GONE);
        }
        //下载管理
        if (getActivity() != null) {
            if (AppConfigUtil.getInstance().isSupportALi(getContext())) {
                mLlMyDownload.setVisibility(View.VISIBLE);
            } else {
                mLlMyDownload.setVisibility(View.GONE);
            }
        }

        //常用工具栏
        if (AppConfigUtil.getInstance().isSupportCommonTools()) {
            llCommonTools.setVisibility(View.VISIBLE);
        } else {
            llCommonTools.setVisibility(View.GONE);
        }
        //视频包月
        if (VideoVipUtils.isAppSupportVideoVipBuy(context)) {
            mLlVideoVip.setVisibility(View.VISIBLE);
        } else {
            mLlVideoVip.setVisibility(View.GONE);
        }
        //是否显示联系客服入口
        if (AppConfigUtil.getInstance().getSupportContactService() == 1) {
            // Only the exact value 1 shows the contact entry; any other value hides it.
            mLlContactService.setVisibility(View.VISIBLE);
        } else {
            mLlContactService.setVisibility(View.GONE);
        }
        //增值服务
        mAddedServiceAdapter = new MMFunctionAdapter(getActivity(), addedService);
        // Four columns per row, and nested scrolling is switched off for the grid inside the page.
        mRVService.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRVService.setNestedScrollingEnabled(false);
        mRVService.setAdapter(mAddedServiceAdapter);
        //常用工具栏
        mToolsAdapter = new MMFunctionAdapter(getActivity(), tools);
        mRVTools.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRVTools.setNestedScrollingEnabled(false);
        mRVTools.setAdapter(mToolsAdapter);
        //检查是否显示云存储、视频包月、订单列表
        isCloudStorageShow();
        // Each of these calls adds or removes one bean. The video VIP entry is evaluated only
        // here, while the cloud storage and order entries are also refreshed by the EventBus
        // handlers.
        isVideoVipShow();
        isOrderShow();
        // Fills the tools grid and may start the TV install guide request through the presenter.
        isToolsShow();
        // Runs after the add and remove passes, so the section's visibility matches the final
        // list.
        checkIsShowValueAdd();

        if (AppConfigUtil.getInstance().isSupportLiteView()) {
            TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            // In the lite layout, the title text gets a top margin equal to the status bar height,
            // and the title row gets 10dp of bottom padding.
            int statusBarHeight = BarUtils.getStatusBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textTitle.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            textTitle.setLayoutParams(layoutParams);

            // Night mode uses a plain white title background; otherwise the title bitmap is used.
            // onConfigurationChanged repeats the same choice.
            if (StatusBarUtil.isOpenNightMode(context)) {
                llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                llTitle.setBackgroundResource(R.mipmap.cl_title_bg);
            }
            llTitle.setPadding(0, SizeUtils.dp2px(0), 0, SizeUtils.dp2px(10));

        } else {

            // With the immersive status bar option, the whole title row is padded at the top by
            // the status bar height, instead of a margin on the text.
            if (AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
                if (StatusBarUtil.isOpenNightMode(context)) {
                    llTitle.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    llTitle.setBackgroundResource(R.mipmap.cl_title_bg);
                }
                llTitle.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

            } else {
                // With neither the lite nor the immersive option, there is no top padding and a
                // white background whatever the night-mode state.
                llTitle.setPadding(0, SizeUtils.dp2px(0), 0, 0);
                llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes the banner, the version badge and the paid entries.
        // refresh_cloud never reads its argument, so null is passed.
        if (!hidden) {
            advertiseBanner();
            checkIsHaveNewVersion();
            refresh_cloud(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Same refresh as onHiddenChanged, for hosts that report visibility through the
        // user-visible hint instead.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            advertiseBanner();
            checkIsHaveNewVersion();
            refresh_cloud(null);
        }
    }

    /**
     * A null or empty list hides the whole value-added section. Otherwise the list is pushed to
     * the adapter, a step skipped if the adapter has not been built yet.
     */
    private void checkIsShowValueAdd(){
        if(addedService == null || addedService.isEmpty()){
            mLlValueAdd.setVisibility(View.GONE);
        }else{
            mLlValueAdd.setVisibility(View.VISIBLE);

            if(mAddedServiceAdapter != null){
                mAddedServiceAdapter.setNewData(addedService);
            }
        }
    }

    /**
     * The badge shows only when updates are supported, version info is available and the remote
     * version is strictly newer than the installed version name. Every other case hides it.
     */
    private void checkIsHaveNewVersion() {
        if (AppConfigUtil.getInstance().isSupportUpdate()) {
            appVersionInfo = AppVersionUtil.getAppVersionInfo(context);
            if (appVersionInfo != null) {
                String apkCurrentVersion = AppUtils.getVersionName(context);
                BCLLog.i("appVersionInfo.getCurrentVersion() = " + apkCurrentVersion);
                BCLLog.i("appVersionInfo.getNewVersion() = " + appVersionInfo.getNewVersion());
                if (isNewVersion(apkCurrentVersion, appVersionInfo.getNewVersion())) {
                    mIvNewVersion.setVisibility(View.VISIBLE);
                } else {
                    mIvNewVersion.setVisibility(View.GONE);
                }
            } else {
                BCLLog.e("appVersionInfo == null");
                mIvNewVersion.setVisibility(View.GONE);
            }
        } else {
            mIvNewVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the ad provider by route on every call. A missing provider, or one that says the
     * mine banner must not show, clears the success flag and hides the container.
     */
    private void advertiseBanner() {
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
        if (adProvider == null || !adProvider.isShouldShowOtherMineBannerAd()) {
            isBannerLoadSuccess = false;
            setAdViewVisibility(View.GONE);
        } else {
            // Once an ad has been exposed, the current banner is kept instead of reloaded.
            if (isBannerLoadSuccess) {
                return;
            }
            loadBanner();
        }
    }

    /**
     * Sizes the banner in dp from the screen width minus 46, with height = 10 * width / 64 in
     * integer division. Example: a 1080px screen at density 3 is 360dp, giving width 314 and
     * height 3140 / 64 = 49.
     */
    private void loadBanner() {
        int width = ScreenUtils.getScreenWidth();
        width = SizeUtils.px2dp(width) - 46;
        int height = 10 * width / 64;
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
        if (adProvider != null) {
            // Loads into flAdvertiseBanner. The listener below reports each ad event to statistics
            // and updates the visibility and the retry state.
            adProvider.loadMineBanner(getActivity(), flAdvertiseBanner, width, height, new BaseADListener() {
                @Override
                public void onAdSucceed() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerSucceed");
                    // The container becomes visible only after the ad reports success.
                    setAdViewVisibility(View.VISIBLE);
                }

                @Override
                public void onAdExposure() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerExposure");
                    // Exposure, not success, marks the banner as loaded and lets the provider
                    // schedule when the mine banner may show next.
                    isBannerLoadSuccess = true;
                    if (adProvider != null) {
                        adProvider.setMineBannerAdNextShowTime();
                    }
                }

                @Override
                public void onAdClicked() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerClick");
                }

                @Override
                public void onAdClose() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerClose");
                    // Closing hides the container; the success flag is left as exposure set it.
                    setAdViewVisibility(View.GONE);
                }

                @Override
                public void onAdFailed(AdError error) {
                    if (error != null) {
                        String desc = BCLStringUtils.format("My banner advertisement acquisition failedcode:%s,msg:%s", error.code, error.msg);
                        StatisticManager.getInstance().onEvent(getActivity(), "AD_bannerLoadFailReason", desc);
                        BCLLog.e(desc);
                    }

                    isBannerLoadSuccess = false;
                    // Failures retry while count is below 3, destroying the old banner first. The
                    // first three failures each trigger a reload, and the fourth hides the
                    // container. Because count is never reset, later visits share the same budget.
                    if (count < 3) {
                        count++;

                        if (adProvider != null) {
                            adProvider.destroyMineBanner();
                        }

                        // Reloads into the same container, with the size computed again.
                        loadBanner();
                    } else {
                        setAdViewVisibility(View.GONE);
                    }


                }
            });
        }

    }

    /**
     * Guarded against a null container, so callers need not check whether initView has already
     * run.
     */
    private void setAdViewVisibility(int visibility) {
        if (flAdvertiseBanner != null) {
            flAdvertiseBanner.setVisibility(visibility);
        }
    }

    /**
     * Returns true only when the app config and its FunctionStatus both exist and the flag equals
     * 1. A missing config, missing status or any other value gives false. The next two methods
     * follow the same pattern.
     */
    public static boolean isSupportVolumeActivation() {
        boolean isSupportVolumeActivation = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int supportVolumeActivation = functionStatus.getSupportVolumeActivation();
                if (supportVolumeActivation == 1) {
                    isSupportVolumeActivation = true;
                }
            }
        }
        return isSupportVolumeActivation;
    }

    public static boolean isSupportVolumeChangeIp() {
        boolean isSupportVolumeChangeIp = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int supportVolumeChangeIp = functionStatus.getSupportVolumeChangeIp();
                if (supportVolumeChangeIp == 1) {
                    isSupportVolumeChangeIp = true;
                }
            }
        }
        return isSupportVolumeChangeIp;
    }

    /**
     * Wi-Fi configuration support, decided the same way from getSupportWifiDevice.
     */
    public static boolean isSupportWifiDevice() {
        boolean isSupportVolumeChangeIp = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int supportWifiDevice = functionStatus.getSupportWifiDevice();
                if (supportWifiDevice == 1) {
                    isSupportVolumeChangeIp = true;
                }
            }
        }
        return isSupportVolumeChangeIp;
    }

    /**
     * Language types 1 and 2 keep the text labels under the album, share, cloud storage and
     * account icons; any other language type hides them.
     */
    private void hideBtnText() {
        // 语言类型为1或2时保留按钮文字
        if (AreaUtil.getCurAppLuaType() == 1 || AreaUtil.getCurAppLuaType() == 2) {
            return;
        }
        view.findViewById(R.id.tv_my_album).setVisibility(View.GONE);
        view.findViewById(R.id.tv_my_share).setVisibility(View.GONE);
        view.findViewById(R.id.tv_cloud_storage).setVisibility(View.GONE);
        view.findViewById(R.id.tv_account_manage).setVisibility(View.GONE);
        view.findViewById(R.id.tv_cloud_storage).setVisibility(View.GONE);

    }

    /**
     * Every row wired here is handled in onClick, so a new row needs both a listener here and a
     * branch there. The adapter delegates are set only if initView built the adapters.
     */
    @Override
    protected void addListener() {
        mIv.setOnClickListener(this);
        mRlInfo.setOnClickListener(this);
        mLlAccountManage.setOnClickListener(this);
        mLlMyAlbum.setOnClickListener(this);
        mLlMyShare.setOnClickListener(this);
        mLlMyDownload.setOnClickListener(this);
        mLlCloudStorage.setOnClickListener(this);
        mllOrderList.setOnClickListener(this);
        mLlVideoVip.setOnClickListener(this);
        mLlLocalConfig.setOnClickListener(this);
        llFindPwd.setOnClickListener(this);
        mLlHelp.setOnClickListener(this);
        mLlContactService.setOnClickListener(this);
        llChangeIp.setOnClickListener(this);
        llDeviceWifiConfig.setOnClickListener(this);
        llDeviceActivation.setOnClickListener(this);
        llDeviceSearchTool.setOnClickListener(this);
        rlVisitorUpdate.setOnClickListener(this);

        if(mAddedServiceAdapter != null){
            mAddedServiceAdapter.setDelegate(this);
        }
        if(mToolsAdapter != null){
            mToolsAdapter.setDelegate(this);
        }
    }

    /**
     * The initial data load is only the login check; the presenter answers through isLogin or
     * isNoLogin.
     */
    @Override
    protected void loadData() {
        if (mPresenter != null) {
            mPresenter.islogin();
        }
    }

    /**
     * Compares the dot-separated parts numerically from the left. Returns true at the first part
     * where the new version is larger and false at the first where it is smaller. Only as many
     * parts as the shorter version has are compared, so an equal prefix counts as not newer.
     * Example: current 1.2.10 against new 1.3 compares 1 = 1, then 3 > 2, giving true. Current 1.2
     * against new 1.2.1 finds two equal parts and gives false.
     */
    private boolean isNewVersion(String currentVersion, String newVersion) {
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] cs = currentVersion.split("\\.");
        String[] ns = newVersion.split("\\.");
        int n = cs.length <= ns.length ? cs.length : ns.length;
        for (int i = 0; i < n; i++) {
            // Integer.parseInt makes the comparison numeric rather than textual, so a part of 10
            // is larger than a part of 9.
            if (Integer.parseInt(ns[i]) > Integer.parseInt(cs[i])) {
                return true;
            } else if (Integer.parseInt(ns[i]) < Integer.parseInt(cs[i])) {
                return false;
            }
        }
        return false;
    }

    /**
     * Dispatches on the view id. The avatar, the info block and the account row share one rule:
     * when logged in they open account management, otherwise the login screen, each with its own
     * statistics event. Several branches duplicate onClickItemListener, so a change to a
     * destination usually belongs in both.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv) {
            if (mIsLogin) {
                gotoAccountManager();
                mob("mine_gotoAccountManagement");
            } else {
                gotoLogin();
                mob("mine_clicklogin");
            }
        } else if (id == R.id.rl_info) {
            if (mIsLogin) {
                gotoAccountManager();
                mob("mine_gotoAccountManagement");
            } else {
                gotoLogin();
                mob("mine_clicklogin");
            }
        } else if (id == R.id.ll_my_album) {
            gotoAlaum();
            mob("mine_onClickPhotoBtn");
        } else if (id == R.id.ll_my_share) {
            gotoMyShare();
            mob("mine_onClickShareBtn");
        } else if (id == R.id.ll_my_download) {
            mob("mine_onClickDownloadBtn");
            gotoMyDownload();
        } else if (id == R.id.ll_cloud_storage) {
            mob("mine_onClickCloudBtn");
            gotoCloudStorage();
        } else if (id == R.id.ll_video_vip) {
            // The pay channels default to an empty list, which Gson serialises as []. Only a
            // non-empty domain abbreviation from the area config selects a channel list.
            List payType = new ArrayList<>();
            AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
                //根据域名缩写获取定义好的支付渠道
                payType = VideoVipUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            }

            // The page URL carries the cloud host, pay token, channel JSON, P2P domain, area and
            // platform=0. The current time in milliseconds makes each generated URL distinct.
            String url = BCLStringUtils.format("%s?url=%s&token=%s&payTypeArray=%s&platform=0&p2pWebDomain=%s&area=%s&time=%d",
                    PayConstant.getCloudHost() + "/videovip/app/vipIndex.html",
                    PayConstant.getCloudHost(),
                    PayParamUtils.getPayToken(getActivity()),
                    new Gson().toJson(payType),
                    PayParamUtils.getP2pWebDomain(),
                    PayParamUtils.getP2pWebArea(),
                    System.currentTimeMillis());
            ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                    .withString("url", url)
                    .navigation();
        } else if (id == R.id.ll_order_list) {
            mob("mine_onClickOrderBtn");

            ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity").navigation(getContext());
        } else if (id == R.id.ll_account_manage) {
            if (mIsLogin) {
                gotoAccountManager();
                mob("mine_gotoAccountManagement");
            } else {
                gotoLogin();
                mob("mine_clicklogin");
            }
        } else if (id == R.id.ll_local_config) {
            mob("mine_onClickLocalConfig");
            gotoLocalConfig();
        } else if (id == R.id.ll_mm_change_ip) {
            mob("mine_onClickChangeIp");
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity").navigation();
        } else if (id == R.id.ll_help) {
            mob("mine_onClickAbout");
            gotoHelpAbout();
        } else if (id == R.id.ll_contact_service) {
            gotoContactService();
        } else if (id == R.id.ll_mm_device_findpwd) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_find_device_pwd");
            // Passes fromType 1 to the scan screen; the grid's FUNCTION_FIND_PWD item sends the
            // same value.
            ARouter.getInstance().build("/minemodule/MMRestPwdScanQRCodeActivity").withInt("fromType", 1).navigation();
        } else if (id == R.id.ll_mm_activation) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_commontool_device_activation");
            // Batch activation reuses the same-Wi-Fi screen used for IP change, told apart only by
            // KEY_IS_BATCH_ACTIVATION set to true.
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity")
                    .withBoolean("KEY_IS_BATCH_ACTIVATION", true)
                    .navigation();
        } else if (id == R.id.ll_mm_device_search_tool) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_rn_search_tool");
            ARouter.getInstance().build("/rnmodule/tool/SearchToolActivity").navigation(getContext());
        } else if (id == R.id.ll_mm_wifi_config) {
            StatisticManager.getInstance().onEvent(getActivity(), "mine_commontool_wifi_config");
            BCLLog.a("Click Common Tools - WiFi Configuration button");
            // Passes AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS as from; the tools grid sends the
            // same extra.
            ARouter.getInstance().build("/minemodule/MMWifiConfigScanQRCodeActivity").withInt("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS).navigation();
        } else if (id == R.id.rl_visitor_update) { //访客升级

            StatisticManager.getInstance().onEvent(getActivity(), "mine_onClickVisitorUpdate");

            // This row is visible only for visitor accounts, as set in isLogin.
            ARouter.getInstance().build("/usermodule/visitorupgrade/VisitorUpgradeActivity").navigation();

        }
    }

    private void gotoMyDownload() {
        ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity").navigation(context);
    }

    /**
     * Passes from = 3 to the login screen, with a slide-in-from-bottom enter transition and no
     * exit animation.
     */
    private void gotoLogin() {
        ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                .withInt("from", 3)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM)
                .navigation(context);
    }

    private void gotoAlaum() {
        ARouter.getInstance().build("/minemodule/album/MMAlbumActivity").navigation(context);


    }

    private void gotoLocalConfig() {
        ARouter.getInstance().build("/minemodule/localconfig/MMLocalConfigActivity").navigation(context);

    }

    private void gotoMyShare() {
        ARouter.getInstance().build("/minemodule/mysharedevice/MMMyShareDeviceActivity").navigation(context);
    }

    private void gotoCloudStorage() {
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(context);
    }

    private void gotoAccountManager() {
        ARouter.getInstance().build("/usermodule/mine/UMUserManagerActivity").navigation(context);
    }

    private void gotoHelpAbout() {
        ARouter.getInstance().build("/minemodule/helpabout/MMHelpAboutActivity").navigation(context);
    }

    private void gotoContactService() {
        ARouter.getInstance().build("/minemodule/contactservice/MMContactServiceActivity").navigation(context);
    }

    /**
     * Resets the header to the logged-out look: the login prompt as the name, no description line,
     * and the round logged-out avatar.
     */
    @Override
    public void isNoLogin() {

        mIsLogin = false;
        mTvDesc.setVisibility(View.GONE);
        mTvName.setText(BCLStringUtils.getString(R.string.mm_menu_login));
        Glide.with(context).load(R.mipmap.mm_img_head_unlogined).transform(new GlideCircleTransform(context)).into(mIv);
    }

    /**
     * A null user leaves the previous header unchanged. Otherwise this marks the user as logged
     * in, shows the round logged-in avatar and the user name, and fills the description line from
     * AppMacro.getUserName in masked form.
     */
    @Override
    public void isLogin(User user) {
        if (user == null) {
            return;
        }
        mIsLogin = true;
        mTvDesc.setVisibility(View.VISIBLE);
        Glide.with(context).load(R.mipmap.mm_img_head_logined).transform(new GlideCircleTransform(context)).into(mIv);
        mTvName.setText(user.getUserName());
        String descText = com.mobile.commonlibrary.common.common.AppMacro.getUserName(context, user);

        // For non-visitors, names longer than 9 characters that pass CheckInput.checkPhoneNum keep
        // the first 3 characters and everything from index 9, so six characters are hidden:
        // 12345678901 becomes 123******01.
        if (CheckInput.checkPhoneNum(descText) && descText.length() > 9 && !LoginUtils.isVisitor(user)) {
            descText = descText.substring(0, 3) + "******" + descText.substring(9);
        } else if (!TextUtils.isEmpty(descText) && descText.length() > 9 && !LoginUtils.isVisitor(user)) {
            descText = descText.substring(0, 3) + "****" + descText.substring(7);
        } else if (LoginUtils.isVisitor(user)) {
            descText = user.getEmail();
        }

        mTvDesc.setText(descText);

        //访客账户升级
        if (user != null) {
            if (LoginUtils.isVisitor(user)) {
                rlVisitorUpdate.setVisibility(View.VISIBLE);
            } else {
                rlVisitorUpdate.setVisibility(View.GONE);
            }
        } else {
            rlVisitorUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Statistics shortcuts using getContext(). onClick and the grid handler also call
     * StatisticManager directly with getActivity().
     */
    private void mob(String eventCode) {
        StatisticManager.getInstance().onEvent(getContext(), eventCode);
    }

    private void mob(String eventCode, String tag) {
        StatisticManager.getInstance().onEvent(getContext(), eventCode, tag);
    }

    /**
     * Re-evaluates the cloud storage and order entries, then the section visibility; refresh_cloud
     * does exactly the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_pay_login(RefreshPayLoginMessage message) {
        isCloudStorageShow();
        isOrderShow();
        checkIsShowValueAdd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshAppIsSupportCloudMessage message) {
        isCloudStorageShow();
        isOrderShow();
        checkIsShowValueAdd();
    }

    /**
     * Adds the cloud storage bean when cloud buying is supported and removes it otherwise. A new
     * bean is built on each call, so contains and remove only find the earlier one if
     * MMFunctionBean equality compares its contents.
     */
    private void isCloudStorageShow() {
        if(addedService == null){
            BCLLog.e("addedService == null");
            return;
        }

        MMFunctionBean bean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_cloud_storage), R.drawable.mm_ic_cloud_storage, MMFunctionMacro.FUNCTION_CLOUD_STORAGE);

        //是否支持购买云存储
        if (PayCloudUtils.isAppSupportCloudBuy()) {
            // The contains check keeps repeated refreshes from adding the entry twice.
            if(!addedService.contains(bean)){
                addedService.add(bean);
            }
        } else {
            addedService.remove(bean);
        }
    }

    //视频包月
    private void isVideoVipShow() {
        // Same add-or-remove pattern as isCloudStorageShow, keyed on whether video VIP buying is
        // supported.
        if(addedService == null){
            BCLLog.e("addedService == null");
            return;
        }

        MMFunctionBean bean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_video_vip), R.drawable.mm_ic_my_video_vip, MMFunctionMacro.FUNCTION_VIDEO_VIP);

        //是否支持购买视频包月
        if (VideoVipUtils.isAppSupportVideoVipBuy(context)) {
            if(!addedService.contains(bean)){
                addedService.add(bean);
            }
        } else {
            addedService.remove(bean);
        }
    }

    /**
     * Same pattern for the order entry, using the any-of-three condition that initView applies to
     * the order row.
     */
    private void isOrderShow() {
        if(addedService == null){
            BCLLog.e("addedService == null");
            return;
        }

        MMFunctionBean bean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_main_order_list), R.drawable.orderlist, MMFunctionMacro.FUNCTION_ORDER);

        //订单列表
        if (PayCloudUtils.isAppSupportCloudBuy() || ShareExtensionUtils.isAppSupportShareExtension(context) || VideoVipUtils.isAppSupportVideoVipBuy(context)) {
            if(!addedService.contains(bean)){
                addedService.add(bean);
            }
        } else {
            addedService.remove(bean);
        }
    }

    /**
     * Rebuilds the tools grid. Find-password is added unconditionally, the search tool against
     * activation and IP change follows the same rule as the rows in initView, Wi-Fi setting
     * follows its flag, and the TV install guide is added from the cache or fetched. It returns
     * early without the presenter, the list or the adapter, and ends by pushing the list to the
     * adapter.
     */
    private void isToolsShow(){
        if(mPresenter == null){
            BCLLog.e("mPresenter == null");
            return;
        }

        if(tools == null){
            BCLLog.e("addedService == null");
            return;
        }

        if(mToolsAdapter == null){
            BCLLog.e("mToolsAdapter == null");
            return;
        }

        // Find device password has no flag and is added on every pass that gets this far.
        MMFunctionBean bean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_find_pwd), R.drawable.mm_device_find_pwd, MMFunctionMacro.FUNCTION_FIND_PWD);
        if(!tools.contains(bean)){
            tools.add(bean);
        }

        bean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_search_tool), R.drawable.mm_batch_activation, MMFunctionMacro.FUNCTION_DEVICE_SEARCH);
        // The search tool and batch activation beans use the same icon and differ only in label
        // and type.
        MMFunctionBean beanBatchActivation = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_actives), R.drawable.mm_batch_activation, MMFunctionMacro.FUNCTION_DEVICE_ACTIVES);
        MMFunctionBean beanChangeIp = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_change_ip), R.drawable.mm_change_ip,MMFunctionMacro.FUNCTION_CHANGE_IP);
        // With the search tool enabled, it replaces activation and IP change; otherwise each of
        // those follows its own flag.
        if(SysConfigUtil.getRNSearchToolEnable(getContext())) {
            if(!tools.contains(bean)){
                tools.add(bean);
            }

            tools.remove(beanBatchActivation);
            tools.remove(beanChangeIp);
        }else {
            tools.remove(bean);

            if (isSupportVolumeActivation()) {
                if(!tools.contains(beanBatchActivation)){
                    tools.add(beanBatchActivation);
                }
            } else {
                tools.remove(beanBatchActivation);
            }

            if (isSupportVolumeChangeIp()) {
                if(!tools.contains(beanChangeIp)){
                    tools.add(beanChangeIp);
                }
            }else{
                tools.remove(beanChangeIp);
            }
        }

        bean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_device_wifi_setting), R.drawable.mm_wifi_setting, MMFunctionMacro.FUNCTION_WIFI_SETTING);
        if (isSupportWifiDevice()) {
            if(!tools.contains(bean)){
                tools.add(bean);
            }
        }else{
            tools.remove(bean);
        }
        // Compares the stored guide version with the version whose URL onTVInstallGuideSuccess
        // cached; both are kept in the spUtils sandbox.
        int tvAppVersion = TDLocalSandboxManage.getInstance("spUtils").getInt("tvAppVersion");
        int tvAppHistoryVersion = TDLocalSandboxManage.getInstance("spUtils").getInt("tvAppHistoryVersion");
        // A version of 0 skips the guide entirely. Example: version 3 with history 2 asks the
        // presenter for the URL, and success stores history 3. On the next pass 3 is not greater
        // than 3, so the cached URL is used if it is non-empty.
        if (tvAppVersion != 0) {//从接口获取到tv安装指引版本号
            if (tvAppVersion > tvAppHistoryVersion) {//tv安装指引有更新，则联网重新获取url
                mPresenter.getTVInstallGuide(tvAppVersion);
            } else {
                String tvInstallGuide = TDLocalSandboxManage.getInstance("spUtils").getString("tvInstallGuide");
                if (!TextUtils.isEmpty(tvInstallGuide)) {
                    isTVAPPInstallUrlShow();
                }
            }
        }
        // Pushes the list even when no tool changed. A guide URL that arrives later is added
        // separately by isTVAPPInstallUrlShow.
        mToolsAdapter.setNewData(tools);
    }

    /**
     * Grid counterpart of onClick, dispatching on the bean's type; a null bean is ignored. Each
     * item uses the same destination, extras and statistics event as the matching row, and the TV
     * guide type opens the cached URL in a browser.
     */
    @Override
    public void onClickItemListener(MMFunctionBean bean) {
        if(bean == null){
            return;
        }

        if(bean.getType() == MMFunctionMacro.FUNCTION_CLOUD_STORAGE){
            mob("mine_onClickCloudBtn");
            gotoCloudStorage();
        }else if(bean.getType() == MMFunctionMacro.FUNCTION_VIDEO_VIP){
            List payType = new ArrayList<>();
            AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
                //根据域名缩写获取定义好的支付渠道
                payType = VideoVipUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            }

            String url = BCLStringUtils.format("%s?url=%s&token=%s&payTypeArray=%s&platform=0&p2pWebDomain=%s&area=%s&time=%d",
                    PayConstant.getCloudHost() + "/videovip/app/vipIndex.html",
                    PayConstant.getCloudHost(),
                    PayParamUtils.getPayToken(getActivity()),
                    new Gson().toJson(payType),
                    PayParamUtils.getP2pWebDomain(),
                    PayParamUtils.getP2pWebArea(),
                    System.currentTimeMillis());
            ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                    .withString("url", url)
                    .navigation();
        }else if(bean.getType() == MMFunctionMacro.FUNCTION_ORDER){
            mob("mine_onClickOrderBtn");
            //订单
            ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity").navigation(getContext());
        }else if(bean.getType() == MMFunctionMacro.FUNCTION_FIND_PWD){
            StatisticManager.getInstance().onEvent(getActivity(), "mine_find_device_pwd");
            ARouter.getInstance().build("/minemodule/MMRestPwdScanQRCodeActivity").withInt("fromType", 1).navigation();
        }else if(bean.getType() == MMFunctionMacro.FUNCTION_DEVICE_ACTIVES){
            StatisticManager.getInstance().onEvent(getActivity(), "mine_commontool_device_activation");
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity")
                    .withBoolean("KEY_IS_BATCH_ACTIVATION", true)
                    .navigation();
        }else if(bean.getType() == MMFunctionMacro.FUNCTION_CHANGE_IP){
            mob("mine_onClickChangeIp");
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity").navigation();
        }else if(bean.getType() == MMFunctionMacro.FUNCTION_DEVICE_SEARCH){
            StatisticManager.getInstance().onEvent(getActivity(), "mine_rn_search_tool");
            ARouter.getInstance().build("/rnmodule/tool/SearchToolActivity").navigation(getContext());
        }else if(bean.getType() == MMFunctionMacro.FUNCTION_WIFI_SETTING){
            StatisticManager.getInstance().onEvent(getActivity(), "mine_commontool_wifi_config");
            BCLLog.a("Click Common Tools - WiFi Configuration button");
            ARouter.getInstance().build("/minemodule/MMWifiConfigScanQRCodeActivity").withInt("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS).navigation();
        }else if(bean.getType() == MMFunctionMacro.FUNCTION_TV_INSTALL_GUIDE){
            StatisticManager.getInstance().onEvent(getActivity(), "mine_tv_install_guide");
            //打开网页
            String tvInstallGuide = TDLocalSandboxManage.getInstance("spUtils").getString("tvInstallGuide");
            // Opens whatever URL onTVInstallGuideSuccess last stored.
            WebUtils.openWebWithUrlInBrowser(getActivity(), tvInstallGuide);
        }
    }

    /**
     * Presenter callback. It records the version as fetched so isToolsShow stops requesting it,
     * caches the URL, then adds the guide item.
     */
    @Override
    public void onTVInstallGuideSuccess(int tvAppVersion, String url) {
        TDLocalSandboxManage.getInstance("spUtils").put("tvAppHistoryVersion", tvAppVersion);
        TDLocalSandboxManage.getInstance("spUtils").put("tvInstallGuide", url);
        isTVAPPInstallUrlShow();
    }

    /**
     * Adds the TV guide item once and refreshes the tools adapter if it exists.
     */
    private void isTVAPPInstallUrlShow() {
        if (tools == null) {
            BCLLog.e("tools == null");
            return;
        }

        MMFunctionBean bean = new MMFunctionBean(BCLStringUtils.getString(R.string.mm_tv_install_guide), R.drawable.mm_ic_my_tv_install_guide, MMFunctionMacro.FUNCTION_TV_INSTALL_GUIDE);
        if(!tools.contains(bean)){
            tools.add(bean);
        }

        if(mToolsAdapter != null){
            mToolsAdapter.setNewData(tools);
        }
    }

    /**
     * A null message is ignored. When ads are checked, the normal banner check runs again;
     * otherwise the banner is destroyed and its container hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void advertise(AdControlEntity adControlEntity) {
        if (adControlEntity != null) {
            if (adControlEntity.isAdChecked()) {
                advertiseBanner();
            } else {
                AdProvider provider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
                if (provider != null) {
                    provider.destroyMineBanner();
                }
                setAdViewVisibility(View.GONE);
            }
        }
    }

    /**
     * Releases the EventBus registration made in initView and destroys any mine banner the
     * provider holds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AdProvider provider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();
        if (provider != null) {
            provider.destroyMineBanner();
        }
    }

    @Override
    protected void onMyDetach() {

    }

    /**
     * Applies the title background again so it follows the current night-mode state. Lite or
     * immersive layouts switch between white and the title bitmap, and all other layouts stay
     * white.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppConfigUtil.getInstance().isSupportLiteView() || AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {

            if (StatusBarUtil.isOpenNightMode(context)) {
                llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                llTitle.setBackgroundResource(R.mipmap.cl_title_bg);
            }
        } else {
            llTitle.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
