/*
 * Hosts the device tab screen: a title bar with sort, search and add actions, a banner area, and a
 * two-page pager holding the device list and a favorites page that is obtained through ARouter.
 * The banner area shows at most one message at a time: a no-network tip, a prompt to enable
 * notifications, or an e-commerce ad whose config is fetched asynchronously. Network changes from
 * NetworkUtils start a short polling run in which each tick calls checkNetWork, and that method
 * decides which banner is shown. Lifecycle, visibility, sort and scroll events are forwarded to
 * whichever child page is current: directly to the device fragment, and through
 * FavoriteListProvider or EventBus posts for the favorites page. EventBus is registered in
 * onCreateView and unregistered in onDestroyView, while the network listener lives from onStart to
 * onDestroy.
 */
package com.belrotor.manager.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.NoScrollViewPager;
import com.belrotor.R;
import com.belrotor.manager.bean.AddDevicePopBean;
import com.belrotor.manager.presenter.DMManagerDeviceHomePresenter;
import com.belrotor.manager.weight.AddDeviceListPopupWindow;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.adModule.bean.TDAdControlEntity;
import com.mobile.commonlibrary.business.adModule.provider.AdProvider;
import com.mobile.commonlibrary.business.favoriteGroupModule.provider.FavoriteListProvider;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentNetWorkMessage;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeJumpToDeviceListPage;
import com.mobile.commonlibrary.common.eventbus.OnDeviceScrollChange;
import com.mobile.commonlibrary.common.eventbus.OnDeviceSortTypeChange;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the network status listener, the click handler for every title and banner view, and the
 * sort popup's delegate, which calls back into onClickSort.
 */
public class DMManagerDeviceHomeFragment extends BaseFragment implements NetworkUtils.OnNetworkStatusChangedListener, View.OnClickListener,
        DMSelectSortTypeView.DMSelectSortTypeViewDelegate {
    /**
     * Created in initView; it is used only by onClickSort to pass on the chosen sort type.
     */
    private DMManagerDeviceHomePresenter presenter;

    private TabLayout tabLayout;                    //标签栏
    /**
     * Swipe paging is turned off in initView, so pages change only through the tabs or
     * setCurrentItem calls.
     */
    private NoScrollViewPager tabViewpager;               // Tab ViewPager
    private RelativeLayout rlNetWorkTip;                  // 无网络提示
    private RelativeLayout rlTitleLayout;                // 标题状态栏
    private RelativeLayout rlModelSelect;                 // 画面选择
    private RelativeLayout rlModelSort;                   // 手动轮巡
    private DMSelectSortTypeView dmSelectSortTypeView; //排序PopupWindow
    private RelativeLayout tbRightBtn;              //右上角按钮区（添加设备/分组)+
    private ImageView ivTbRight;                    //＋
    private RelativeLayout searchRightBtn;          //搜索
    private LinearLayout titleLL;                   //在线设备
    private LinearLayoutCompat layoutNoticePrompt;//通知提示
    private TextView tvNoticeContext;             //通知文案
    private LinearLayoutCompat llcNoticeClose;    //通知关闭

    private LinearLayoutCompat layoutAdView;      //广告控制
    private TextView tvAdContext;                 //广告文案
    private LinearLayoutCompat llAdColose;         //广告关闭

    /**
     * Read from the ad config's "type" field. A click on the banner opens item links for 0 and
     * follows cloudRouterPath for 2, and does nothing for any other value.
     */
    private int eccoomereADType;                // 0：跳转商品，2：按路由跳转

    /**
     * The "itemInfoS" array of the first ad entry, kept as JSON text until openShopping parses it
     * on click.
     */
    private String itemInfos;                     //商品集合
    /**
     * Filled only for type 2 configs and read when the banner is clicked.
     */
    private String cloudRouterPath;              //广告点击跳转路由

    private ConstraintLayout clRoot;
    private ConstraintLayout clLayout;

    /**
     * Filled in initView; getStateBarHeight reads it again while it is still zero or less.
     */
    private int stateBarHeight;

    private FavoriteListProvider favoriteListProvider;

    /**
     * Created lazily, either by the pager adapter for page 0 or by deviceListDelegate. Whichever
     * runs first creates the instance that both reuse. Most public methods do nothing while it is
     * null.
     */
    private DMManagerDeviceFragment deviceFragment;   //设备列表Fragment
    /**
     * Null until the adapter first builds page 1. Sort and scroll changes are posted to it over
     * EventBus only when it exists.
     */
    private Fragment fgmGroupListViewFragment;      //收藏组Fragment
    /**
     * The current polling run started by startCheckNetState; a new run disposes the old one, and
     * onDestroy disposes it too.
     */
    private Disposable netSubscribe;
    /**
     * Counts ticks of the current polling run. It is reset to 0 on each start, and a value of 1
     * (the first tick) triggers a full device item refresh in checkNetWork.
     */
    private int checkNetTimes = 0;
    /**
     * With a 3 second interval, a run stops after about 60 seconds, or 20 checks.
     */
    private final int checkNetTimesLimit = 20;
    /**
     * Loaded from storage on each resume and changed by onClickSort. The sort popup reads it only
     * when it is built.
     */
    private int currentSelectSortType;
    private ArrayList<AddDevicePopBean> addDevicePopBeans;
    private AddDeviceListPopupWindow addDeviceListPopupWindow;
    private boolean isCurrentViewShow;
    /**
     * These positions must match the order in which showAddDeviceListPopupWindow adds items:
     * device first, group second.
     */
    private int DEVICE_INDEX = 0;
    private int FAVORITE_INDEX = 1;
    /**
     * Upper bound on favorite groups checked before the add-group screen is opened.
     */
    private final int GROUP_LIST_MAX_SIZE = 100;
    private final String SHOP_TaoBao_packName = "com.taobao.taobao";
    private final String SHOP_TMAIL_PackName = "com.tmall.wireless";
    private final String SHOP_JD_PackName = "com.jingdong.app.mall";
    private final String SHOP_pinduoduo_PackName = "com.jingdong.app.mall";

    /**
     * Set when the user closes the ad. It is kept only in memory for this fragment instance, and
     * while it is true loadEccoomereAD hides the banner at once.
     */
    private boolean isCloseAD;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onMyDetach() {

    }

    @Override
    public int getLayout() {
        return R.layout.dm_fragment_device_home_manager;
    }

    @Override
    protected void initView(View view) {
        // The presenter is built here rather than in initPresenter, so it exists only once the
        // view has been set up.
        presenter = new DMManagerDeviceHomePresenter();

        tabLayout = view.findViewById(R.id.tab_layout);
        tabViewpager = view.findViewById(R.id.tab_viewpager);
        // Lets the tabs alone drive page changes, so the touch gestures of the device list inside
        // the pager are not taken for page swipes.
        tabViewpager.setNoScroll(true);
        tabLayout.addTab(tabLayout.newTab().setText(BCLStringUtils.getString(R.string.dm_device_common)));

        TabLayout.Tab tab = tabLayout.newTab().setText(BCLStringUtils.getString(R.string.dm_device_favortie_group));
        // On ACTION_DOWN, returning true consumes the touch when AppUtils.isContinuousClick
        // reports a rapid repeat, so fast repeated taps cannot switch to the favorites tab again.
        tab.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (null != event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (AppUtils.isContinuousClick()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        tabLayout.addTab(tab);
        tabLayout.setupWithViewPager(tabViewpager);
        // FragmentPagerAdapter calls getItem only for a page it has not yet attached. The lazy
        // fields make sure a page built through another path is reused rather than duplicated.
        tabViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    if (deviceFragment == null) {
                        deviceFragment = DMManagerDeviceFragment.newInstance();
                    }
                    return deviceFragment;
                } else if (position == 1) {
                    if (fgmGroupListViewFragment == null) {
                        fgmGroupListViewFragment = (Fragment) ARouter.getInstance().build("/favoritegroupmodel/view/FGMGroupListViewFragment").navigation();
                    }
                    return fgmGroupListViewFragment;
                } else {
                    // getCount is fixed at 2, so only positions 0 and 1 are ever requested.
                    return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return BCLStringUtils.getString(R.string.dm_device_common);
                } else if (position == 1) {
                    return BCLStringUtils.getString(R.string.dm_device_favortie_group);
                }
                return "";
            }
        });
        rlNetWorkTip = view.findViewById(R.id.rl_network_tip);
        rlModelSelect = view.findViewById(R.id.rl_model_select);
        rlModelSort = view.findViewById(R.id.rl_manual_sort);
        titleLL = view.findViewById(R.id.ll_tb_title);
        tbRightBtn = view.findViewById(R.id.btn_tb_right);
        searchRightBtn = view.findViewById(R.id.btn_search_right);
        ivTbRight = view.findViewById(R.id.iv_tb_right);
        rlTitleLayout = view.findViewById(R.id.rl_tb);
        clRoot = view.findViewById(R.id.cl_root);
        clLayout = view.findViewById(R.id.cl_layout);
        // Restores the tab index saved by onPageSelected, so the screen reopens on the page the
        // user last chose.
        int currentSelectedTab = AppUtils.getDeviceFragmentCurrentSelectedTab(getContext());
        tabViewpager.setCurrentItem(currentSelectedTab);
        // First setup uses the home-page branch, which pads for the status bar only in lite or
        // immersive builds.
        refreshImmersionStatusBar(true, false);

        layoutNoticePrompt = view.findViewById(R.id.layout_notice_prompt);
        tvNoticeContext = layoutNoticePrompt.findViewById(R.id.tv_notice_context);
        llcNoticeClose = layoutNoticePrompt.findViewById(R.id.llc_notice_close);

        layoutAdView = view.findViewById(R.id.layout_ad_view);
        llAdColose = layoutAdView.findViewById(R.id.llc_ad_close);
        tvAdContext = layoutAdView.findViewById(R.id.tv_ad_context);

        // Cached once the view exists; getStateBarHeight retries later if the value came back as
        // zero.
        stateBarHeight = BarUtils.getStatusBarHeight();
    }

    /**
     * Returns the cached height and reads it again while it is not positive, so an early zero
     * reading does not stick.
     */
    private int getStateBarHeight() {
        if (stateBarHeight <= 0) {
            stateBarHeight = BarUtils.getStatusBarHeight();
        }
        return stateBarHeight;
    }

    /**
     * Sets the title area padding and background. isHomePage is true only on first setup.
     * Otherwise isHide says whether the title is hidden. A hidden title with an immersive status
     * bar keeps the status bar padding on a plain white background in portrait.
     */
    private void refreshImmersionStatusBar(boolean isHomePage, boolean isHide) {
        if (isHomePage) {
            // 支持轻简版或者沉浸式，就让滑动消失的标题选项卡留出状态栏空间
            if (AppConfigUtil.getInstance().isSupportLiteView() || AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
                clLayout.setPadding(0, getStateBarHeight(), 0, 0);
                // In night mode the title area uses plain white instead of the title background
                // image.
                if (StatusBarUtil.isOpenNightMode(context)) {
                    clLayout.setBackgroundColor(Color.WHITE);
                } else {
                    clLayout.setBackgroundResource(R.mipmap.cl_title_bg);
                }
            } else {
                clLayout.setPadding(0, 0, 0, 0);
                clLayout.setBackgroundColor(Color.WHITE);
            }
        } else {
            // Only the hidden-title case differs from first setup; when the title is shown, the
            // rules are the same as in the isHomePage branch.
            if (isHide) {
                // in landscape the title hides for the full-screen player, the status bar hidden: no
                // padding, as onConfigurationChanged sets it
                if (AppConfigUtil.getInstance().isSupportImmersionStatusBar()
                        && ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) {
                    clLayout.setPadding(0, getStateBarHeight(), 0, 0);
                    clLayout.setBackgroundColor(Color.WHITE);
                } else {
                    clLayout.setPadding(0, 0, 0, 0);
                    clLayout.setBackgroundColor(Color.WHITE);
                }
            } else {
                // 支持轻简版或者沉浸式，就让滑动消失的标题选项卡留出状态栏空间
                if (AppConfigUtil.getInstance().isSupportLiteView() || AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
                    clLayout.setPadding(0, getStateBarHeight(), 0, 0);
                    if (StatusBarUtil.isOpenNightMode(context)) {
                        clLayout.setBackgroundColor(Color.WHITE);
                    } else {
                        clLayout.setBackgroundResource(R.mipmap.cl_title_bg);
                    }
                } else {
                    clLayout.setPadding(0, 0, 0, 0);
                    clLayout.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    protected void addListener() {
        // Every control here goes to the single onClick, which tells them apart by view id.
        titleLL.setOnClickListener(this);
        tbRightBtn.setOnClickListener(this);
        searchRightBtn.setOnClickListener(this);
        rlNetWorkTip.setOnClickListener(this);
        rlModelSelect.setOnClickListener(this);
        rlModelSort.setOnClickListener(this);

        tvNoticeContext.setOnClickListener(this);
        llcNoticeClose.setOnClickListener(this);
        llAdColose.setOnClickListener(this);
        tvAdContext.setOnClickListener(this);
        tabViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching back to the device page first reads the favorites page's re-login flag
                // and passes it to deviceFragment, then calls setReDeviceLogin. That order
                // matters, because the flag must be read before it is set.
                if (position == 0) {
                    StatisticManager.getInstance().onEvent(context, "DM_device_list_select_group_page", "dm_device_common");
                    if (favoriteListProvider == null) {
                        favoriteListProvider = (FavoriteListProvider) ARouter.getInstance()
                                .build("/favoritegroupmodel/list/FGMFavoriteListProviderImpl").navigation();
                    }
                    // Both objects are needed: the provider answers for the favorites fragment,
                    // and the device fragment acts on the answer.
                    if (favoriteListProvider != null && deviceFragment != null) {
                        boolean isReDeviceLogin = favoriteListProvider.isReDeviceLogin(fgmGroupListViewFragment);
                        deviceFragment.updateReDeviceLogin(isReDeviceLogin);
                        favoriteListProvider.setReDeviceLogin(fgmGroupListViewFragment);
                    }
                } else if (position == 1) {
                    StatisticManager.getInstance().onEvent(context, "DM_device_list_select_group_page", "Favorites");
                }
                // Saving the index lets initView and showDeviceListFragment reopen the same tab
                // later.
                AppUtils.setDeviceFragmentCurrentSelectedTab(getContext(), position);
                tabViewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void loadData() {
        // Checks the network first so the banner state is settled, then asks for the notification
        // permission where the platform needs it.
        checkNetWork();
        requestPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Network changes arrive through onConnected and onDisconnected, also while the list is
        // stopped; a start again replaces the registration, and destroy ends it.
        NetworkUtils.registerNetworkStatusChangedListener(this, getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks the network again, refreshes the notice prompt or ad, and reloads the
        // saved sort type, since these may have changed while the screen was away.
        checkNetWork();
        getNoticePrompt();
        currentSelectSortType = AppUtils.getDevSortType(getContext());
    }


    /**
     * 获取推送提示消息和广告配置
     */
    private void getNoticePrompt() {
        // 查看手机是否开启通知
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // While the video "more" view or full screen is active, the prompt is hidden and no ad is
        // loaded at all.
        if (isOnClickMore() || isFullScreen()) {
            layoutNoticePrompt.setVisibility(View.GONE);
            return;
        }

        // If notifications are off and the user has not dismissed the prompt, the prompt is shown,
        // but only while the no-network tip is hidden. If the prompt was dismissed, or
        // notifications are on, the ad is tried instead.
        if (!CommonUtil.checkNotifySetting(context)) {
            // 查看用户是否点击关闭
            if (!CommonUtil.isDeviceNoticePrompt(context)) {
                if (rlNetWorkTip.getVisibility() == View.GONE && !isOnClickMore()) {
                    layoutNoticePrompt.setVisibility(View.VISIBLE);
                    layoutAdView.setVisibility(View.GONE);
                    initNoticePromptView();
                }
            } else {
                loadEccoomereAD();
            }
        } else {
            layoutNoticePrompt.setVisibility(View.GONE);
            loadEccoomereAD();
        }
    }

    /**
     * 初始化通知提示文案
     */
    private void initNoticePromptView() {
        String one = BCLStringUtils.getString(R.string.cl_fingerpoint_goto_open);
        // Joins the message and the action text with two spaces, then colors only the action
        // substring with the theme's Style_Color.
        String str = BCLStringUtils.getString(R.string.cl_notice_prompt_msg) + "  " + one;
        RichEditorUtil.getInstance(str).builder().setForegroundColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color), one).setText(tvNoticeContext);
    }

    /**
     * 加载广告内容
     */
    private void loadEccoomereAD() {
        // Each early return below leaves the ad hidden, and the provider is not queried at all.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (isCloseAD) {
            layoutAdView.setVisibility(View.GONE);
            return;
        }

        if (isOnClickMore() || isFullScreen()) {
            layoutAdView.setVisibility(View.GONE);
            return;
        }

        //通过广告模块获取电商广告配置
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/admodule/service/AdServiceImpl").navigation();

        adProvider.getEcommerceConfig(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String ecommerceConfig) {
                if (TextUtils.isEmpty(ecommerceConfig)) {
                    layoutAdView.setVisibility(View.GONE);
                    return;
                }

                JSONObject object = JSON.parseObject(ecommerceConfig);
                if (object == null) {
                    layoutAdView.setVisibility(View.GONE);
                    return;
                }

                // fastjson's getIntValue returns 0 when the key is missing, so a config without
                // "enable" counts as disabled and hides the banner.
                int enable = object.getIntValue("enable");
                if (enable != 1) {
                    layoutAdView.setVisibility(View.GONE);
                    return;
                }
                eccoomereADType = object.getIntValue("type");
                if (eccoomereADType == 0) {
                    // Only the first ad entry is used. With no entries the method returns and
                    // leaves the banner's current visibility as it is.
                    JSONArray adInfoS = object.getJSONArray("adInfoS");
                    if (adInfoS == null || adInfoS.size() == 0) {
                        return;
                    }

                    JSONObject itemObject = adInfoS.getJSONObject(0);
                    String text = itemObject.getString("text");
                    // The item array is kept as JSON text so that openShopping can parse it when
                    // the banner is clicked.
                    itemInfos = itemObject.getJSONArray("itemInfoS").toJSONString();

                    // The banner needs non-empty text and the provider's isTDAdOutOfTime check to
                    // pass. It is then shown only when both the notification prompt and the
                    // no-network tip are hidden.
                    if (!TextUtils.isEmpty(text) && adProvider.isTDAdOutOfTime()) {
                        if (layoutNoticePrompt.getVisibility() == View.GONE && rlNetWorkTip.getVisibility() == View.GONE) {
                            layoutAdView.setVisibility(View.VISIBLE);
                            initEcommereAdView(text);
                        }
                    }
                } else if (eccoomereADType == 2) {
                    JSONArray adInfoS = object.getJSONArray("adInfoS");
                    if (adInfoS == null || adInfoS.size() == 0) {
                        return;
                    }

                    JSONObject itemObject = adInfoS.getJSONObject(0);
                    String text = itemObject.getString("text");
                    JSONArray itemArray = itemObject.getJSONArray("itemInfoS");
                    // Unlike type 0, a missing item array is stored as null here, and a click then
                    // follows the route instead of opening items.
                    itemInfos = itemArray == null ? null : itemArray.toJSONString();

                    if (!TextUtils.isEmpty(text) && adProvider.isTDAdOutOfTime()) {
                        if (layoutNoticePrompt.getVisibility() == View.GONE && rlNetWorkTip.getVisibility() == View.GONE) {
                            layoutAdView.setVisibility(View.VISIBLE);
                            initEcommereAdView(text);
                        }
                    }

                    // The route is stored after the view is updated; it is read only when the
                    // banner is clicked.
                    cloudRouterPath = object.getString("routerPath");
                }
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    /**
     * Returns true only when the app config, its function status, and a hasAdvertisement value of
     * 1 are all present. In every other case it returns false.
     */
    public boolean isAppSupportAdvertisement() {
        boolean bSupport = false;

        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int advertisement = functionStatus.getHasAdvertisement();
                if (advertisement == 1) {
                    bSupport = true;
                }
            }
        }

        return bSupport;
    }

    /**
     * 初始化广告文案
     */
    private void initEcommereAdView(String text) {
        // Built the same way as the notice text: the ad text, two spaces, then the action string,
        // with only the action string colored.
        String one = BCLStringUtils.getString(R.string.dm_device_no_network_tip_detail);
        String str = text + "  " + one;
        RichEditorUtil.getInstance(str).builder().setForegroundColor(
                ThemeUtils.getThemeColor(context, R.attr.Style_Color), one)
                .setText(tvAdContext);
    }


    /**
     * 请求权限
     **/
    private void requestPermission() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on, so older platforms skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The stored flag limits the system dialog to one automatic request. It is set before
            // the request, so later loads skip the dialog whatever the user answers.
            if (!CommonUtil.requestNoticePermission(context)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                CommonUtil.setRequestNoticePermission(context, true);
                PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied() {
                                // After a denial the network check runs again, and when the device
                                // is online that also refreshes the notice prompt through
                                // getNoticePrompt.
                                checkNetWork();
                            }
                        }).request();
            }
        }
    }

    /**
     * These pass-through methods do nothing until deviceFragment exists.
     */
    public void setOrientationListenerEnable(boolean isEnable) {
        if (deviceFragment != null) {
            deviceFragment.setOrientationListenerEnable(isEnable);
        }
    }

    /**
     * 退出视频更多界面时的回退处理
     */
    public void onClickMoreBack() {
        if (deviceFragment != null) {
            deviceFragment.hideReadPlayHor();
        }
    }

    /**
     * 停止视频播放
     */
    public void stopRealPlay() {
        if (deviceFragment != null) {
            deviceFragment.stopAllVideo(false);
        }
    }

    public void setPushData(String serialTag, String data, int downType) {
        if (deviceFragment != null) {
            deviceFragment.setPushData(serialTag, data, downType);
        }
    }

    /**
     * A delegate is attached only when this call creates the device fragment. If the adapter built
     * it first, the delegate is not set here. An instance created here is the one the adapter
     * later returns for page 0.
     */
    public void deviceListDelegate(DMManagerDeviceFragment.DMManagerDeviceFragmentDelegate delegate) {
        if (deviceFragment == null) {
            deviceFragment = DMManagerDeviceFragment.newInstance();
            deviceFragment.setDelegate(delegate);
        }
    }

    public void doAnimation() {
        if (deviceFragment != null) {
            deviceFragment.doAnimation();
        }
    }

    /**
     * Returns false when there is no device fragment, so callers treat the "more" view as closed.
     */
    public boolean isOnClickMore() {
        if (deviceFragment != null) {
            return deviceFragment.isOnClickMore();
        }
        return false;
    }

    /**
     * Returns false without a device fragment, so banner logic acts as if no full-screen player is
     * showing.
     */
    public boolean isFullScreen() {
        if (deviceFragment != null) {
            return deviceFragment.isFullScreen();
        }

        return false;
    }

    /**
     * 呈现设备列表界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDeviceListFragment(NoticeJumpToDeviceListPage noticeJumpToDeviveListPage) {
        // Triggered by a NoticeJumpToDeviceListPage event. It reselects the saved tab, which is
        // not always the device page.
        if (getContext() == null) {
            BCLLog.e("getContext() == null");
            return;
        }

        if (tabViewpager != null) {
            int currentSelectedTab = AppUtils.getDeviceFragmentCurrentSelectedTab(getContext());
            tabViewpager.setCurrentItem(currentSelectedTab);
        } else {
            BCLLog.e("showDeviceListFragment:tabViewpager == null");
        }

    }

    /**
     * 获取主界面无网络时的提示控件高度
     */
    public int getNetworkTipHeight() {
        // Returns 0 while the tip is hidden. getHeight also returns 0 until the tip has been laid
        // out.
        if (rlNetWorkTip != null && rlNetWorkTip.getVisibility() == View.VISIBLE) {
            return rlNetWorkTip.getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public void onDisconnected() {
        // Both callbacks only hide the tip and set the global flag; the polling run started next
        // decides through checkNetWork whether the tip appears.
        rlNetWorkTip.setVisibility(View.GONE);
        AppMacro.isNetWorkAvailable = false;
        startCheckNetState();
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        rlNetWorkTip.setVisibility(View.GONE);
        AppMacro.isNetWorkAvailable = true;
        startCheckNetState();
    }

    private void startCheckNetState() {
        // Disposing the old run keeps a single poll active even when the network flips several
        // times in a row.
        if (netSubscribe != null && !netSubscribe.isDisposed()) {
            netSubscribe.dispose();
        }
        checkNetTimes = 0;
        // The first tick comes 3 seconds after the change and then every 3 seconds, all on the
        // main thread, because each tick touches views.
        netSubscribe = Observable.interval(3, 3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        checkNetTimes++;
                        // On the 20th tick the run is disposed but that tick still checks once, so
                        // a run makes 20 checks in total.
                        if (checkNetTimes >= checkNetTimesLimit && netSubscribe != null) {
                            netSubscribe.dispose();
                        }
                        checkNetWork();
                    }
                });
    }

    public void checkNetWork() {
        // getResources needs an attached fragment, and the async callback below touches views, so
        // a detached fragment returns at once.
        if (!isAdded()) {
            return;
        }

        int orientation = getResources().getConfiguration().orientation;
        // Portrait full screen still checks; only landscape full screen and the "more" view skip
        // the check.
        if (isOnClickMore() || (orientation == Configuration.ORIENTATION_LANDSCAPE && isFullScreen())) {
            return;
        }

        //防止网络检测不通过卡死
        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean isAvailable) {
                // The global flag is updated on every result, and other code reads it as the last
                // known state.
                AppMacro.isNetWorkAvailable = isAvailable;
                if (isAvailable) {
                    rlNetWorkTip.setVisibility(View.GONE);
                    getNoticePrompt();
                    BCLLog.i("DMManagerDeviceHomeFragment", "checkNetWork");
                    // The full refresh of device items runs only when checkNetTimes is 1, the
                    // first poll tick after a network change, so later ticks do not repeat it.
                    if (deviceFragment != null && checkNetTimes == 1) {
                        // 更新所有设备面板显示
                        deviceFragment.updateAllHostListItem();
                    }
                } else {
                    // When offline, the prompt is hidden only as the tip goes from hidden to
                    // shown, but the ad is hidden on every offline result.
                    if (rlNetWorkTip.getVisibility() == View.GONE) {
                        rlNetWorkTip.setVisibility(View.VISIBLE);
                        layoutNoticePrompt.setVisibility(View.GONE);
                    }
                    layoutAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_tb_title) {         // 设备列表排序
            // The device count is passed so the popup can display it.
            showDevSortPopWindow(getDeviceNum());   // 获取设备数量
        } else if (id == R.id.btn_search_right) { //搜索
            // Playback is stopped through an EventBus message before the search screen is opened.
            EventBus.getDefault().post(new CLStopPlayMessage());
            ARouter.getInstance().build("/devicemodule/search/DMDeviceSearchViewController").navigation();
        } else if (id == R.id.btn_tb_right) {    // 添加设备
            // Lite builds offer a choice between adding a device and adding a group; other builds
            // go straight to adding a device.
            if (AppConfigUtil.getInstance().isSupportLiteView()) {
                showAddDeviceListPopupWindow();
            } else {
                jumpToAddDevice();
            }
        } else if (id == R.id.rl_model_select) { // 画面设置
            mob("DM_device_model_select");
            if (deviceFragment != null) {
                deviceFragment.stopAllVideo(false);
            }
            ARouter.getInstance().build("/devicemodule/manager/DMModelSelectViewController").navigation();
        } else if (id == R.id.rl_manual_sort) {   // 手动轮巡
            // The current tab goes along as "deviceTab", so the manager screen can open on the
            // matching list.
            int currentSelectedTab = AppUtils.getDeviceFragmentCurrentSelectedTab(getContext());
            mob("DM_device_model_sort");
            if (deviceFragment != null) {
                deviceFragment.stopAllVideo(false);
            }
            ARouter.getInstance().build("/devicemodule/manager/DMDeviceManagerViewActivity")
                    .withInt("deviceTab", currentSelectedTab).navigation();

        } else if (id == R.id.rl_network_tip) {  //网络链接
            mob("DM_device_network_tip");
            if (deviceFragment != null) {
                deviceFragment.stopAllVideo(false);
            }
            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 0).navigation();
        } else if (id == R.id.llc_notice_close) { // 设备页通知提示关闭
            // Saving the dismissal makes later getNoticePrompt calls load the ad instead of
            // showing the prompt again.
            if (context != null) {
                CommonUtil.setDeviceNoticePrompt(context, true);
            }
            layoutNoticePrompt.setVisibility(View.GONE);
        } else if (id == R.id.tv_notice_context) {  // 设备页通知提示开启
            if (deviceFragment != null) {
                deviceFragment.stopAllVideo(false);
            }
            startNotificationSetting(context);
        } else if (id == R.id.llc_ad_close) {          // 广告关闭
            // Closing the ad holds only for this instance, because isCloseAD is not persisted.
            isCloseAD = true;
            layoutAdView.setVisibility(View.GONE);
        } else if (id == R.id.tv_ad_context) {         // 广告文案
            if (deviceFragment != null) {
                deviceFragment.stopAllVideo(false);
            }
            // The click is dispatched by the type stored from the last loaded config.
            if (eccoomereADType == 0) {
                openShopping();
            } else if (eccoomereADType == 2) {
                if (!TextUtils.isEmpty(cloudRouterPath)) {
                    ARouter.getInstance().build(cloudRouterPath).navigation();
                }
            }
        }
    }

    /**
     * Tries the app notification settings screen first. If starting it throws, it falls back to
     * the app details settings page. A second failure is only printed.
     */
    public static void startNotificationSetting(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        StatisticManager.getInstance().onEvent(context, "localsetting_receiv_alarm_click", "home");
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when the device fragment has not been created.
     */
    private int getDeviceNum() {
        if (deviceFragment == null) {
            return 0;
        } else {
            return deviceFragment.getDeviceNum();
        }
    }

    private void jumpToAddDevice() {
        mob("DM_adddevice");

        // The add flow is blocked once the SDK holds 200 or more hosts.
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        if (hostList.size() >= 200) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_up_to_100));
            return;
        }

        if (deviceFragment != null) {
            List<Host> deviceList = deviceFragment.getDeviceList();
            if (deviceList != null && !deviceList.isEmpty()) {
                int channelTotal = 0;
                // Adds up the channel counts of the hosts in the device list, skipping null
                // entries. For example, hosts with 16, 256 and 240 channels total 512, which
                // blocks the add.
                for (int i = 0; i < deviceList.size(); ++i) {
                    Host host = deviceList.get(i);
                    if (host != null) {
                        channelTotal += host.getiChannelCount();
                    }
                }

                // 判断是否超过512，超过，不让添加
                if (channelTotal >= 512) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_channel_up_to_512));
                    return;
                }
            }
            // Playback is stopped only after both limits pass, right before leaving for the scan
            // screen.
            deviceFragment.stopAllVideo(false);
        }
        ARouter.getInstance().build("/zalrevio/ADMScanQRCodeActivity")
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .withInt("fromType", 0)
                .navigation(context);
    }

    private void jumpToAddFavorite() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        int sortType = AppUtils.getDevSortType(context);
        // Reads the groups from the database using the saved sort type. A null list is treated as
        // being under the limit.
        List<GroupInfo> groupInfoList = TDDataSDK.getInstance().getFavouriteGroupListFromDB(sortType);
        // 收藏夹个数上限控制
        if (groupInfoList != null && groupInfoList.size() >= GROUP_LIST_MAX_SIZE) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_group_count_limit));
            return;
        }
        if (deviceFragment != null) {
            deviceFragment.stopAllVideo(false);
        }
        ARouter.getInstance().build("/favoritegroupmodel/view/FGMAddFavoriteGroupActivity")
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(context);
    }

    private void showAddDeviceListPopupWindow() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // A tap while the popup is already showing does nothing.
        if (addDeviceListPopupWindow != null && addDeviceListPopupWindow.isShowing()) {
            return;
        }
        // The window and its two items are built once and reused; data and listener are set again
        // on every show.
        if (addDeviceListPopupWindow == null) {
            addDeviceListPopupWindow = new AddDeviceListPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (addDevicePopBeans == null) {
            addDevicePopBeans = new ArrayList<>();
            addDevicePopBeans.add(new AddDevicePopBean(R.drawable.dm_pop_add_device, BCLStringUtils.getString(R.string.dm_device_add)));
            addDevicePopBeans.add(new AddDevicePopBean(R.drawable.dm_pop_add_favorite, BCLStringUtils.getString(R.string.dm_add_group)));
        }
        addDeviceListPopupWindow.setData(addDevicePopBeans);
        addDeviceListPopupWindow.setListener(new AddDeviceListPopupWindow.Listener() {
            @Override
            public void onClickItem(AddDevicePopBean bean, int position) {
                // The popup is closed before navigating, so it does not stay open over the next
                // screen.
                hindAddDeviceListPopupWindow();
                if (position == DEVICE_INDEX) {
                    jumpToAddDevice();
                    //跳转添加设备
                } else if (position == FAVORITE_INDEX) {
                    //跳转添加分组
                    jumpToAddFavorite();
                }
            }
        });

        if (!addDeviceListPopupWindow.isShowing()) {
            addDeviceListPopupWindow.showAsDropDown(ivTbRight);
        }
    }

    private void hindAddDeviceListPopupWindow() {
        if (addDeviceListPopupWindow != null) {
            addDeviceListPopupWindow.dismiss();
        }
    }

    /**
     * Toggles the popup: a second call while it is showing dismisses it. The popup is built only
     * once, so its starting sort type is fixed at build time. The count is refreshed by
     * setDevCounts on each show.
     */
    public void showDevSortPopWindow(int devcounts) {
        // setUserVisibleHint and onHiddenChanged clear this field, so the next call builds the
        // popup again with the current sort type.
        if (null == dmSelectSortTypeView) {
            dmSelectSortTypeView = (DMSelectSortTypeView) new XPopup.Builder(context)
                    .atView(titleLL)
                    .isRequestFocus(false)
                    .autoDismiss(false)
                    .autoOpenSoftInput(true)
                    .asCustom(new DMSelectSortTypeView(getActivity(), currentSelectSortType, devcounts));
        }
        if (!dmSelectSortTypeView.isShow()) {
            dmSelectSortTypeView.setDelegate(this);
            dmSelectSortTypeView.show();
            dmSelectSortTypeView.setDevCounts(devcounts);
        } else {
            dmSelectSortTypeView.dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The registration here is paired with unregister in onDestroyView, so events reach this
        // fragment only while its view exists.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Both overloads send a statistics event through getContext.
     */
    private void mob(String event) {
        StatisticManager.getInstance().onEvent(getContext(), event);
    }

    private void mob(String event, String property) {
        StatisticManager.getInstance().onEvent(getContext(), event, property);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any polling run and removes the network listener registered in onStart.
        if (netSubscribe != null) {
            netSubscribe.dispose();
        }
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }


    @Override
    public void onClickSort(final int sortType) {
        // Statistics are wrapped in a try, so a reporting failure only logs an error and the sort
        // change still goes ahead.
        try {
            mob("DM_onClickDeviceListTitle", String.valueOf(sortType));
        } catch (Exception e) {
            StatisticManager.getInstance().reportError(getContext(), e);
        }
        currentSelectSortType = sortType;
        // Saving the sort type here lets onResume and jumpToAddFavorite read it back later.
        AppUtils.setDevSortType(getContext(), sortType);
        if (deviceFragment != null) {
            deviceFragment.onSortChange(sortType);
        }

        if (fgmGroupListViewFragment != null) {
            // The favorites page type is opaque here, so the change reaches it as an EventBus
            // message.
            EventBus.getDefault().post(new OnDeviceSortTypeChange());
        }

        if (presenter != null) {
            presenter.devSortByType(sortType);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible, the sort popup is dismissed and dropped, so it is
        // rebuilt on next use.
        if (!isVisibleToUser) {
            if (dmSelectSortTypeView != null) {
                dmSelectSortTypeView.dismiss();
                dmSelectSortTypeView = null;
            }
        }
        // Visibility goes only to the current page: directly to the device fragment, or through
        // the provider for favorites. Before initView the pager is null and nothing is forwarded.
        if (tabViewpager != null && tabViewpager.getCurrentItem() == 0) {
            if (deviceFragment != null) {
                deviceFragment.setUserVisibleHint(isVisibleToUser);
            }
        } else if (tabViewpager != null && tabViewpager.getCurrentItem() == 1) {
            if (favoriteListProvider == null) {
                favoriteListProvider = (FavoriteListProvider) ARouter.getInstance().build("/favoritegroupmodel/list/FGMFavoriteListProviderImpl").navigation();
            }

            if (favoriteListProvider != null) {
                favoriteListProvider.setUserVisibleHint(fgmGroupListViewFragment, isVisibleToUser);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitleVisible(HomeFragmentTitleVisibleMessage message) {
        if (message == null) {
            return;
        }
        // A hidden title makes isHide true, which in portrait keeps the status bar padding on a
        // white background.
        setTitleVisible(message.isVisible());
        refreshImmersionStatusBar(false, !message.isVisible());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNetWorkState(HomeFragmentNetWorkMessage message) {
        // Lets other screens request a fresh network and banner check through EventBus.
        checkNetWork();
    }


    private void setTitleVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;
        rlTitleLayout.setVisibility(visible);
        tabLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Hiding the title also hides the tip and the ad, then getNoticePrompt decides again.
        // Showing the title runs a network check, which restores the right banner.
        if (!isVisible) {
            rlNetWorkTip.setVisibility(View.GONE);
            layoutAdView.setVisibility(View.GONE);
            getNoticePrompt();
        } else {
            checkNetWork();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any change in hidden state drops the sort popup, so it is never left over a different
        // page.
        if (dmSelectSortTypeView != null) {
            dmSelectSortTypeView.dismiss();
            dmSelectSortTypeView = null;
        }

        if (tabViewpager != null && tabViewpager.getCurrentItem() == 0) {
            if (deviceFragment != null) {
                deviceFragment.onHiddenChanged(hidden);
            }
        } else if (tabViewpager != null && tabViewpager.getCurrentItem() == 1) {
            if (favoriteListProvider == null) {
                favoriteListProvider = (FavoriteListProvider) ARouter.getInstance().build("/favoritegroupmodel/list/FGMFavoriteListProviderImpl").navigation();
            }

            if (favoriteListProvider != null) {
                favoriteListProvider.onHiddenChanged(fgmGroupListViewFragment, hidden);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is dismissed before EventBus is unregistered, when the view goes away.
        hindAddDeviceListPopupWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In lite builds only the background changes here; padding keeps whatever
        // refreshImmersionStatusBar set.
        if (AppConfigUtil.getInstance().isSupportLiteView()) {  //支持轻简版的，就去掉手机和内容窗口之间的分割线，颜色也改为白色
            if (StatusBarUtil.isOpenNightMode(context)) {
                clLayout.setBackgroundColor(Color.WHITE);
            } else {
                clLayout.setBackgroundResource(R.mipmap.cl_title_bg);
            }
        } else {
            if (AppConfigUtil.getInstance().isSupportImmersionStatusBar()) { //支持沉浸式状态栏时，不支持轻简版的手机和内容窗口之间需要设置一个宽度
                int orientation = newConfig.orientation;
                // Status bar padding applies only when the orientation is defined, is not 11, and
                // the screen is no wider than it is tall. Otherwise the padding is cleared.
                if (orientation != Configuration.ORIENTATION_UNDEFINED && orientation != 11 && ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) {
                    // In portrait the normal title gets 10dp bottom padding and the themed
                    // background. When the "more" view is open it gets no bottom padding and plain
                    // white.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (!isOnClickMore()) {
                            clLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, SizeUtils.dp2px(10));
                            if (StatusBarUtil.isOpenNightMode(context)) {
                                clLayout.setBackgroundColor(Color.WHITE);
                            } else {
                                clLayout.setBackgroundResource(R.mipmap.cl_title_bg);
                            }
                        } else {
                            clLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
                            clLayout.setBackgroundColor(Color.WHITE);
                        }
                    }
                } else {
                    clLayout.setPadding(0, 0, 0, 0);
                    clLayout.setBackgroundColor(Color.WHITE);
                }
            } else { //不支持沉浸式状态栏也是不支持轻简版的，直接白色填充宽度置0
                clLayout.setPadding(0, 0, 0, 0);
                clLayout.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Returns true only when the pager exists and shows page 0.
     */
    public boolean isSelectDeviceList() {
        if (tabViewpager == null) {
            return false;
        }

        //判断当前布局在设备和收藏夹哪个布局
        if (tabViewpager.getCurrentItem() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Scrolls the device list directly, and asks the favorites page to scroll through an EventBus
     * message if that page exists.
     */
    public void scrollToTop() {
        if (deviceFragment != null) {
            deviceFragment.autoScrollToTop(0);
        }

        if (fgmGroupListViewFragment != null) {
            EventBus.getDefault().post(new OnDeviceScrollChange());
        }
    }

    /**
     * 设备列表跳转视频界面，需要刷新离线设备
     *
     * @param reDeviceLogin true 刷新离线设备
     */
    public void updateReDeviceLogin(boolean reDeviceLogin) {
        if (deviceFragment != null) {
            deviceFragment.updateReDeviceLogin(reDeviceLogin);
        }
    }


    private void openShopping() {
        // Nothing happens when no item array was stored by the last ad load.
        if (TextUtils.isEmpty(itemInfos)) {
            return;
        }
        JSONArray tbProductId = JSONArray.parseArray(itemInfos);

        if (tbProductId == null || tbProductId.size() == 0) {
            return;
        }

        // Tries each entry as a VIEW URI in order. The first one that starts an activity is
        // counted and reported, and the loop stops. An entry that throws is logged and the next
        // one is tried.
        for (int i = 0; i < tbProductId.size(); i++) {
            String productId = tbProductId.getString(i);
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(productId);
                intent.setData(contentUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                StatisticManager.getInstance().onEvent(getContext(), "AD_jump_to_shop");
                addADFeedBack(tbProductId.getString(0));
                break;
            } catch (Exception e) {
                BCLLog.e(e.getMessage());
            }
        }
    }

    //广告地址反馈
    private void addADFeedBack(String itemInfo) {
        //login name phone
        User loginUser = LoginUtils.getUserInfo(context);
        // Without a logged-in user, no feedback is sent.
        if (loginUser == null) {
            return;
        }

        // The contact is the phone number if it is set, otherwise the email, otherwise empty.
        String contact = "";
        if (!TextUtils.isEmpty(loginUser.getPhoneNum())) {
            contact = loginUser.getPhoneNum();
        } else if (!TextUtils.isEmpty(loginUser.getEmail())) {
            contact = loginUser.getEmail();
        }
        String softVersion = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        String systemVersion = SystemUtil.getSystemVersion();
        String phoneName = SystemUtil.getSystemModel();

        int productId = AppMacro.getIdentifySoftType();
        // Sends the user ids, the item, the contact, and app, system and device info. The outcome
        // is only logged.
        TDDataSDK.getInstance().addFeedback(loginUser.getStrId(), loginUser.getLoginId(), itemInfo, contact, "android", "example ad",
                softVersion, phoneName, systemVersion, productId, 9, "", new TDDataSDKLisenter.listener() {

                    @Override
                    public void onSuccess(String t) {
                        BCLLog.e("addFeedback", "onSuccess" + t);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.e("addFeedback", "errorCode" + errorCode);
                    }
                });
    }


    /**
     * Returns false for a null or empty name. Otherwise it returns true when the package manager
     * knows the package, and false on NameNotFoundException.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void advertise(TDAdControlEntity adControlEntity) {
        // An ad control event with isAdChecked reloads the ad, which still respects isCloseAD. Any
        // other event hides the banner, and a null event is ignored.
        if (adControlEntity != null) {
            if (adControlEntity.isAdChecked()) {
                loadEccoomereAD();
            } else {
                layoutAdView.setVisibility(View.GONE);
            }
        }
    }

}
