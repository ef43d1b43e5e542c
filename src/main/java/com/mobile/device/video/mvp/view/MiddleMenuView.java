/*
 * Builds and drives the middle panel of a video-play screen: a host picker, a grid of the chosen
 * host's channels drawn in one of three styles, a pull-down paging area, split-screen and
 * disconnect-all buttons, and a no-device state. The current Host sits in one field, and every
 * show or refresh path hands its channels to showChannelList. That method rebuilds the views for
 * channelStyle, then setAllChannelStatus colours them and decides whether pulling is allowed.
 * Three maps keyed by channel number let later selection and snapshot updates find those views.
 * Clicks and gestures go to the delegate set through setDelegate, and messages from the pull
 * layout fade the pull image.
 */
package com.mobile.device.video.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.common.widget.pullextend.PullExtendLayout;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 中间菜单栏控制器
 */
public class MiddleMenuView extends LinearLayout implements
        HostListAdapter.HostListAdapterDelegate {

    /**
     * Status value that a Channel or a Host reports when it is online; every online check in this
     * class compares against it.
     */
    private static final int IS_ONLINE = 1;

    private Context context;
    /**
     * Right-hand block of the top bar; setQRandPBViewState hides it in landscape and shows it in
     * portrait.
     */
    private LinearLayout RinghtLl;
    /**
     * Receiver of every user action from this panel. onClickHostItem and the cut-page clicks call
     * it directly, so setDelegate is expected to run before the panel receives input.
     */
    private VideoPlayContract.Views.MiddleMenuDelegate delegate;
    /**
     * 最上方的view
     */
    private TextView hostNameEdtTxt;
    private ListView listView;
    /**
     * Created on the first non-null initHostData call; later calls only push new data into it.
     * updateList does nothing while it is still null.
     */
    private HostListAdapter hostListAdapter;
    private RelativeLayout hostShowRL;
    /**
     * Host whose channels are shown. Null means nothing is selected and the channel area is empty,
     * and most refresh methods return early in that case.
     */
    private Host host;
    private LinearLayout channelListLV = null;
    /**
     * Cell size of one channel item, recomputed by each layout builder from the panel or screen
     * width on every rebuild.
     */
    private int channelBtnW, channelBtnH;
    /**
     * Side length of the square number buttons that the number-only style (0) draws.
     */
    private int channelBtnWH;
    /**
     * Margins for channel items: start margin of the first column, start margin of the other
     * columns, and top margin. The image style reuses LM as the cell's bottom margin.
     */
    private int channelBtnMarginLL, channelBtnMarginLM, channelBtnMarginT;
    /**
     * Maps a channel number (getiNum) to the view that holds that channel's text. Depending on
     * channelStyle this is a name TextView, a number button or the caption under a snapshot. Each
     * rebuild clears and refills it, and status and selection updates look channels up here.
     */
    private Map<Integer, View> channelViewMap = new ConcurrentHashMap<>();
    /**
     * Maps a channel number to its snapshot ImageView. Only the image style fills it, and rebuilds
     * overwrite entries by channel number rather than clearing the map first.
     */
    private Map<Integer, View> channelImageMap = new ConcurrentHashMap<>();
    /**
     * Maps a channel number to the transparent overlay drawn above its snapshot; the selection
     * border is set as that overlay's background.
     */
    private Map<Integer, View> channelBordeMap = new ConcurrentHashMap<>();
    private int channelBtnTextSize = 20;
    /**
     * Number of channels per row for the current style and orientation. The builders start a new
     * row whenever i % channelBtnCol == 0.
     */
    private int channelBtnCol;
    private ImageView playBackImg;
    private ImageView turnPreviousImg;
    private ImageView turnNextImg;
    private RelativeLayout middleViewRL;
    /**
     * Set through setUpdate(true) to ask for one channel rebuild on the next global layout pass.
     * The layout listener clears it after rebuilding.
     */
    private boolean isUpdate = false;
    private LinearLayout SelectHostRel;

    private Handler handler;
    float innerX = 0;
    float innerY = 0;
    int height;

    /**
     * Channel display style: 0 shows channel numbers, 1 shows names, and 2 shows snapshots with
     * names. Any other value builds nothing. The constructor overwrites it from saved settings.
     */
    public int channelStyle = 2;

    private ImageView pullImg;
    private PullExtendLayout pullExtendLayout;
    private LinearLayout videoMiddleChannelListLl;
    private ScrollView videoMiddleChannelListScrol;
    /**
     * Alpha last computed from the pull height; the runnable that MyHandler posts reads it when it
     * runs.
     */
    private int pullImagAlpha;
    private TextView txtCutNowPage;
    private TextView txtCutAllPage;
    private TextView txtCutNowPageHor;
    private TextView txtCutAllPageHor;
    private RelativeLayout rlPullView;
    private RelativeLayout rlPullViewHor;
    /**
     * Scroll offset of the channel list at the last touch. The gesture handlers let the pull
     * layout intercept only when it is 0, which means the list is at its top.
     */
    private int scrollY;
    private LinearLayout noDevicesLl;
    private ImageView noDevicesImg;
    private TextView noDevicesTetLineOne;
    private TextView noDevicesTetLineTwo;
    private TextView noDevicesTetLineThree;
    private LinearLayout partScreenLL;
    private ImageView partScreenImg;
    private LinearLayout disConnectAndReconnectAllLL;
    private ImageView disConnectAndReconnectAllImg;
    /**
     * Orientation used by the last image-style build, true for landscape. A change forces a full
     * rebuild.
     */
    private boolean beforeIsHorizontal;
    /**
     * Set when setCutView or a what == 2 message has fixed the pull image alpha. While it is true,
     * posted alpha updates based on pull height are dropped. Every touch on the list or on a
     * channel clears it again.
     */
    private boolean isAlreadySetPullImgAlpha = false;
    /**
     * Detector fed by the channel scroll view. It turns taps, long presses, scrolls and flings
     * into channel clicks or into pull control.
     */
    private GestureDetector doubleTouchGD;
    /**
     * Detector fed by touches on individual channel views. Its only effect is to mark that a
     * channel is being pressed.
     */
    private GestureDetector doubleTouchGDChannel;
    /**
     * Channel view touched most recently. Its tag holds the Channel that the gesture callbacks act
     * on.
     */
    private View channelClickView;
    /**
     * Set when a channel is show-pressed and consumed by the next confirmed single tap or long
     * press, so only gestures that began on a channel reach the delegate.
     */
    private boolean isClickChannel = false;
    public boolean isModifyChannelName;
    /**
     * Whether pulling the cut view is allowed. It mirrors the last accepted setPullImgAndPullState
     * call and gates onScroll and onFling.
     */
    private boolean isCanPull = false;
    /**
     * Style used by the last showChannelList. It starts at -1 so the first image-style build
     * always counts as a layout change.
     */
    public int lastChannelStyle = -1;
    /**
     * Host last fully rebuilt in image style. While the layout is unchanged, the same host only
     * gets its snapshots and caption colours refreshed instead of new views.
     */
    Host beforeHost = null;
    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
        }
    };
    private LinearLayout llLeftCut, llLeftCutHor;
    private LinearLayout llRightCut, llRightCutHor;

    private TextView txtLastPage;
    private TextView txtNextPage;

    /**
     * Setup order matters. The layout is inflated before initViews looks views up, and initViews
     * runs before addListener attaches listeners to those views. The handler is created last
     * because it is given to the pull layout that initViews found.
     */
    public MiddleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        try {
            // Inflates the layout into this view itself. A failure is only printed, and later
            // findViewById calls then find nothing.
            layoutInflater.inflate(
                    R.layout.include_videoplay_middlemenu_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Screen density, kept in the scale field.
        scale = getResources().getDisplayMetrics().density;
        // Channel cells are sized from measured widths, which are only valid after layout. This
        // listener rebuilds once after a layout pass whenever isUpdate has been set.
        this.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!MiddleMenuView.this.isUpdate)
                            return;// prevents call twice
                        MiddleMenuView.this.updateChannelLayout();
                        // Cleared after the rebuild so later layout passes, including the one the
                        // rebuild itself triggers, do nothing.
                        MiddleMenuView.this.isUpdate = false;
                    }
                });

        // 初始化view
        initViews();
        // 给view添加各种监听
        addListener();

        // Reads the saved channel style. Host is still null here, so the updateChannelLayout
        // inside changes no views yet.
        resetShowChannelName();

        // The pull layout gets this handler so that what 1 messages (pull height in arg1) and what
        // 2 messages reach MyHandler.
        handler = new MyHandler();
        if (pullExtendLayout != null) {
            pullExtendLayout.setHandler(handler);
        }
    }

    /**
     * Maps the visible pull height to the pull image alpha: 250 below 10, 0 above 50, and in
     * between it falls by 5 per unit. For 20 it returns 250 - 100 = 150. At exactly 10 or 50 no
     * branch matches, so the previous value is returned unchanged.
     */
    public int getImgAlpha(int showHeight) {
        if (showHeight > 50) {
            pullImagAlpha = 0;
        }
        if (showHeight < 10) {
            pullImagAlpha = 250;
        }
        if (10 < showHeight && showHeight < 50) {
            pullImagAlpha = 250 - showHeight * 5;
        }

        return pullImagAlpha;
    }

    /**
     * 重新设置通道框显示方式
     */
    public void resetShowChannelName() {
        // Loads the saved style first, then redraws the current host's channels in it, so a style
        // changed in settings takes effect immediately.
        channelStyle = LocalSettingSaveUtils.getChannelStyle(getContext());
        updateChannelLayout();
    }

    /**
     * 更新channel list信息 name
     */
    public void reSetShowChannelNameBymodify() {
        // Marks the rename so that the next setChannelViewState also reloads the host. It then
        // re-reads the host from LogonController so renamed channels show their new captions. If
        // that id is no longer known, host becomes null and the old views stay on screen.
        isModifyChannelName = true;
        if (host != null) {
            host = LogonController.getInstance().getHostById(host.getStrId());
            if (host == null) {
                return;
            }
            showChannelList(host.getChannels());
        }
    }

    /**
     * Replaces host with LogonController's current copy by id and redraws its channels. A host
     * that has disappeared leaves the field null and the views unchanged.
     */
    public void updateHost() {
        if (host != null) {
            host = LogonController.getInstance().getHostById(host.getStrId());
            if (host == null) {
                return;
            }
            showChannelList(host.getChannels());
        }
    }

    /**
     * 初始化view
     */
    protected void initViews() {
        middleViewRL = (RelativeLayout) findViewById(R.id.ll_videoplay_middlemenu);
        hostShowRL = (RelativeLayout) findViewById(R.id.ll_video_hostlist);
        // Two detectors are used, one for the whole channel scroll view and one for single channel
        // views. They cooperate through isClickChannel and channelClickView.
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        doubleTouchGDChannel = new GestureDetector(context,
                new OnGestureChannelListener());
        listView = (ListView) findViewById(R.id.ltv_select_hostlist);
        RinghtLl = (LinearLayout) findViewById(R.id.linearlayout_videoplay_middlemenu_right);
        hostNameEdtTxt = (TextView) findViewById(R.id.et_video_selecthost);
        playBackImg = (ImageView) findViewById(R.id.img_video_remoteplay);
        turnPreviousImg = (ImageView) findViewById(R.id.img_video_turn_previous);
        turnNextImg = (ImageView) findViewById(R.id.img_video_turn_next);
        channelListLV = (LinearLayout) findViewById(R.id.ll_video_channellist);
        SelectHostRel = (LinearLayout) findViewById(R.id.relativeLayout_videoplay_select_host);
        innerX = DensityUtil.dip2px(context, 43);
        innerY = DensityUtil.dip2px(context, 70);
        pullExtendLayout = (PullExtendLayout) findViewById(R.id.pull_extend);
        videoMiddleChannelListLl = (LinearLayout) findViewById(R.id.ll_video_moddle_channellist);
        videoMiddleChannelListScrol = (ScrollView) findViewById(R.id.ll_video_scrollView);
        txtCutNowPage = (TextView) findViewById(R.id.txt_videoplay_cut_now_page);
        txtCutAllPage = (TextView) findViewById(R.id.txt_videoplay_cut_all_page);
        txtCutNowPageHor = (TextView) findViewById(R.id.txt_videoplay_cut_now_page_hor);
        txtCutAllPageHor = (TextView) findViewById(R.id.txt_videoplay_cut_all_page_hor);
        noDevicesLl = (LinearLayout) findViewById(R.id.ll_video_nodevices);
        noDevicesImg = (ImageView) findViewById(R.id.img_video_nodevices);
        noDevicesTetLineOne = (TextView) findViewById(R.id.txt_video_nodevices_lineone);
        noDevicesTetLineTwo = (TextView) findViewById(R.id.txt_video_nodevices_linetwo);
        noDevicesTetLineThree = (TextView) findViewById(R.id.txt_video_nodevices_linethree);
        partScreenLL = (LinearLayout) findViewById(R.id.ll_view_part_screen);
        partScreenImg = (ImageView) findViewById(R.id.img_part_screen);
        disConnectAndReconnectAllLL = (LinearLayout) findViewById(R.id.ll_disconnect_all_and_reconnect);
        disConnectAndReconnectAllImg = (ImageView) findViewById(R.id.img_video_disconnect_all);

        pullImg = (ImageView) findViewById(R.id.img_pull_down);
        // The pull image starts hidden, and the setPullImgAndPullState(false) call below also
        // turns off pull interception until some channel status enables it.
        pullImg.setVisibility(GONE);
        rlPullView = (RelativeLayout) findViewById(R.id.rl_show_cut_view);
        rlPullViewHor = (RelativeLayout) findViewById(R.id.rl_show_cut_view_hor);
        llLeftCut = (LinearLayout) findViewById(R.id.ll_videoplay_cut_left_by_device);
        llRightCut = (LinearLayout) findViewById(R.id.ll_videoplay_cut_right_by_device);
        llLeftCutHor = (LinearLayout) findViewById(R.id.ll_videoplay_cut_left_by_device_hor);
        llRightCutHor = (LinearLayout) findViewById(R.id.ll_videoplay_cut_right_by_device_hor);
        txtLastPage = (TextView) findViewById(R.id.txt_videoplay_cut_left_by_device);
        txtNextPage = (TextView) findViewById(R.id.txt_videoplay_cut_right_by_device);
        setPullImgAndPullState(false);
        // The page-turn captions are shown only when AreaUtils.isCN() returns true.
        if (AreaUtils.isCN()) {
            setTurnPageView(true);
        } else {
            setTurnPageView(false);
        }
    }

    public void setTurnPageView(boolean isShow) {
        if (isShow) {
            txtLastPage.setVisibility(VISIBLE);
            txtNextPage.setVisibility(VISIBLE);
        } else {
            txtLastPage.setVisibility(GONE);
            txtNextPage.setVisibility(GONE);
        }
    }

    /**
     * 给view添加各种监听
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void addListener() {
        // Each clickable view gets its own OnClickEvent, but every instance dispatches on the view
        // id, so they all behave the same way.
        hostNameEdtTxt.setOnClickListener(new OnClickEvent());
        playBackImg.setOnClickListener(new OnClickEvent());
        turnPreviousImg.setOnClickListener(new OnClickEvent());
        turnNextImg.setOnClickListener(new OnClickEvent());
        partScreenLL.setOnClickListener(new OnClickEvent());
        disConnectAndReconnectAllLL.setOnClickListener(new OnClickEvent());
        // The scroll view gets a touch listener rather than a click listener, so its raw gestures
        // can drive the pull layout and channel clicks.
        videoMiddleChannelListScrol.setOnTouchListener(new ShowCutViewTouchLinister());
        llLeftCut.setOnClickListener(new OnClickEvent());
        llRightCut.setOnClickListener(new OnClickEvent());
        llLeftCutHor.setOnClickListener(new OnClickEvent());
        llRightCutHor.setOnClickListener(new OnClickEvent());
    }

    public void setHostIsShowView(boolean isShow) {
        Drawable drawable;
        // Chooses the picker arrow that matches whether the host list is open or closed.
        if (isShow) {
            drawable = getResources().getDrawable(
                    R.drawable.video_btn_searchchannel_is_show);

        } else {
            drawable = getResources().getDrawable(
                    R.drawable.video_btn_searchchannel_normal);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; without them nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // For languages that LanguageUtil marks as needing a turn, the relative variant places the
        // arrow on the end side instead of the fixed right side.
        if(LanguageUtil.isNeedTurn(getContext())){
            hostNameEdtTxt.setCompoundDrawablesRelative(null, null, drawable, null);
        }else{
            hostNameEdtTxt.setCompoundDrawables(null, null, drawable, null);
        }

    }

    /**
     * 初始化设备列表数据
     *
     * @param beans
     */
    public void initHostData(List<Host> beans) {
        // 如果没有设备
        if (beans == null) {
            // A null list resets the panel to the select-a-device prompt, disables pulling, and
            // clears the channels and the current host.
            L.e("hosts == null");
            hostNameEdtTxt
                    .setText(InitApplication
                            .getInstance()
                            .getResources()
                            .getString(
                                    R.string.filemanage_select_device_please));
            setPullImgAndPullState(false);

            channelListLV.removeAllViews();
            host = null;
            return;
        }
        // 如果已经初始化过
        if (listView.getAdapter() != null) {
            // The adapter is created only once. Later calls replace its data and reopen the list
            // without touching the footer or the delegate.
            hostListAdapter.upDataView(beans);
            hostShowRL.setVisibility(View.VISIBLE);
            setHostIsShowView(true);
            // Brought to front so the opened host list draws above the channel area it overlaps.
            hostShowRL.bringToFront();
            return;
        }

        hostShowRL.setVisibility(View.VISIBLE);
        setHostIsShowView(true);
        hostShowRL.bringToFront();

        // 初始化adapter
        hostListAdapter = new HostListAdapter(context, beans);
        listView.setAdapter(hostListAdapter);
        // 设置FooterView（为了滑到底部的时候使最底下的设备项不至于贴着底边，放一个透明View）
        if (listView.getFooterViewsCount() == 0) {
            // A 12 dp transparent footer is added only if none exists yet, so repeated adapter
            // setup never stacks footers.
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new ListView.LayoutParams(
                    ListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,
                    12)));
            listView.addFooterView(relativeLayout);
            // 不显示FooterView上方的分割线
            listView.setFooterDividersEnabled(false);
        }
        // The adapter reports picks and play-all requests back through onMoveDown and
        // onClickPlayAll.
        hostListAdapter.setDelegate(this);
        // An empty list keeps the new adapter but shows the prompt and clears the channel area,
        // the same way the null case does.
        if (beans.size() <= 0) {
            hostNameEdtTxt
                    .setText(InitApplication
                            .getInstance()
                            .getResources()
                            .getString(
                                    R.string.filemanage_select_device_please));
            setPullImgAndPullState(false);

            channelListLV.removeAllViews();
            host = null;
        }
    }

    /**
     * Both the portrait and the landscape paging texts are kept in step. Example: nowPage 2 and
     * allPage 5 give the now-prefix followed by 2, and "/5" followed by the page suffix.
     */
    public void updateCutVideoPlayPop(int nowPage, int allPage) {
        txtCutNowPage.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage);
        txtCutAllPage.setText("/" + allPage + context.getString(R.string.videoplay_cut_device_page));
        txtCutNowPageHor.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage);
        txtCutAllPageHor.setText("/" + allPage + context.getString(R.string.videoplay_cut_device_page));
    }

    public boolean isShowCutVideoView() {
        return pullExtendLayout.isShowCutVideoView();
    }

    /**
     * true expands the pull layout's cut view and makes the pull image fully transparent. false
     * collapses it and shows the image at alpha 250. The lock set afterwards stops pending fades
     * based on pull height from overriding this until the next touch.
     */
    public void setCutView(boolean isShow) {
        if (isShow) {
            pullExtendLayout.doPullRefreshing(true, 0);
            pullImg.setImageAlpha(0);
        } else {
            pullExtendLayout.closeExtendHeadAndFooter();
            pullImg.setImageAlpha(250);
        }

        isAlreadySetPullImgAlpha = true;
    }

    /**
     * true shows the disconnect-all icon, false shows the reconnect-all icon.
     */
    public void setDisConnectAndReconnectImg(boolean isDisconnect) {
        if (isDisconnect) {
            disConnectAndReconnectAllImg
                    .setImageResource(R.drawable.img_disconnect_all);
        } else {
            disConnectAndReconnectAllImg
                    .setImageResource(R.drawable.img_reconnect_all);
        }
    }

    public void setSplitScreenViewImg(int splitnum) {
        // Only counts of 1, 4, 9 and 16 have their own icon; any other count falls back to the
        // single-screen icon.
        switch (splitnum) {
            case 1:
                partScreenImg
                        .setImageResource(R.drawable.video_img_one_split_screen);
                break;
            case 4:
                partScreenImg
                        .setImageResource(R.drawable.video_img_four_split_screen);
                break;
            case 9:
                partScreenImg
                        .setImageResource(R.drawable.video_img_nine_split_screen);
                break;
            case 16:
                partScreenImg
                        .setImageResource(R.drawable.video_img_sixteen_split_screen);
                break;
            default:
                partScreenImg
                        .setImageResource(R.drawable.video_img_one_split_screen);
                break;
        }
    }

    /**
     * 是否要更新
     *
     * @return 是否要更新
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * 设置是否要更新
     *
     * @param isUpdate 是否要更新
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * 在父布局更新完数据后子布局也全部更新
     */
    public void updateChannelLayout() {
        // With no host nothing changes. Otherwise the host caption and the whole channel grid are
        // redrawn for the current style.
        if (host != null) {
            hostNameEdtTxt.setText(host.getStrCaption());
            showChannelList(host.getChannels());
        }
    }

    /**
     * Back to the no-selection state: no host, prompt text, pulling disabled and an empty channel
     * area.
     */
    public void clearHostChannelTextInfo() {
        host = null;
        // 默认提示文本
        hostNameEdtTxt.setText(InitApplication.getInstance().getResources()
                .getString(R.string.filemanage_select_device_please));
        setPullImgAndPullState(false);

        // 清空所有channel
        channelListLV.removeAllViews();
    }

    /**
     * 设备列表选中监听 展示通道列表视图
     *
     * @param host
     */
    public void onClickHostItem(Host host, int[] channelsEnable, boolean isCloud) {
        // Selecting a host makes it current, draws its channels and then notifies the delegate.
        // refreshHost below does the same drawing without notifying.
        if (host == null) {
            L.e("host == null");
            return;
        }
        this.host = host;
        hostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());
        delegate.onClickHostItem(host, isCloud);
    }

    /**
     * 展示通道列表
     *
     * @param host
     */
    public void refreshHost(Host host) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        this.host = host;
        hostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());
    }

    /**
     * 隐藏设备列表
     */
    public void dissHostList() {
        // Closes the host list and switches the picker arrow back to its closed look.
        hostShowRL.setVisibility(View.GONE);
        setHostIsShowView(false);
    }

    /**
     * Switches between the portrait and landscape versions of the paging strip; exactly one of
     * them is visible afterwards.
     */
    public void resetPullViewHor(boolean isShowHor) {
        if (isShowHor) {
            rlPullView.setVisibility(GONE);
            rlPullViewHor.setVisibility(VISIBLE);
        } else {
            rlPullView.setVisibility(VISIBLE);
            rlPullViewHor.setVisibility(GONE);
        }
    }

    /**
     * 展示通道列表
     *
     * @return
     */
    public boolean resetChannelList() {
        // Returns false when no host is selected; otherwise it returns the builder's result for
        // the current style.
        if (host == null) {
            L.e("host == null");
            return false;
        }
        return showChannelList(host.getChannels());
    }

    /**
     * Enabling is refused while the cut view is already shown, which leaves isCanPull and the
     * image as they were. Disabling always applies. The flag, the image visibility and pull
     * interception always change together.
     */
    public void setPullImgAndPullState(boolean isShow) {
        if (isShowCutVideoView() && isShow) {
            return;
        }
        isCanPull = isShow;
        if (isShow) {
            pullImg.setVisibility(VISIBLE);
            pullExtendLayout.setInterceptTouchEventEnabled(true);
        } else {
            pullImg.setVisibility(GONE);
            pullExtendLayout.setInterceptTouchEventEnabled(false);
        }
    }

    /**
     * 按通道显示方式显示通道列表
     *
     * @return 是否显示正确
     */
    private boolean showChannelList(List<Channel> channelList) {
        // Builds the views for the style and records it in lastChannelStyle for the next change
        // check in image style. It then applies online state even when the builder returned false.
        // An unknown style builds nothing and returns false.
        boolean isShowChannelCorrect = false;
        switch (channelStyle) {
            // 有文本没图 显示名
            case 1:
                isShowChannelCorrect = showChannelListAndChannelName(channelList);
                break;
            // 无文本没图 显示序号
            case 0:
                isShowChannelCorrect = showChannelListWithoutChannelName(channelList);
                break;
            // 大文本有图 显示截图和名
            case 2:
                isShowChannelCorrect = showChannelListAndImg(channelList);
                break;
            default:
                break;
        }
        lastChannelStyle = channelStyle;
        setAllChannelStatus(channelList);
        return isShowChannelCorrect;
    }

    /**
     * 显示channelName
     *
     * @param channelList
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean showChannelListAndChannelName(List<Channel> channelList) {
        if (channelList == null) {
            L.e("list == null");
            return false;
        }
        // channel
        Map<Integer, View> saveMap = new ConcurrentHashMap<Integer, View>();
        // Old views are copied before the maps and layout are cleared, so each channel's text
        // colour can be carried into its rebuilt view.
        for (Integer key : channelViewMap.keySet()) {
            saveMap.put(key, channelViewMap.get(key));
        }

        // 移除图像和监听
        channelViewMap.clear();
        channelListLV.removeAllViews();

        // 计算通道按钮宽度
        int miw = middleViewRL.getWidth();
        // Sizes come from the panel's measured width, which is 0 before the first layout.
        // Landscape uses one full-width column and portrait two half-width columns. For a 400-px
        // panel in portrait a cell is 200 wide and 50 high.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils
                .getScreenHeight(context)) {
            channelBtnW = miw;
            channelBtnCol = 1;
        } else {
            channelBtnW = miw / 2;
            channelBtnCol = 2;
        }
        channelBtnH = channelBtnW / 4;
        channelBtnMarginLL = (10);
        channelBtnMarginLM = (10);
        channelBtnMarginT = (10);
        channelBtnTextSize = (10);

        LinearLayout channelListLayout = null;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }

            // 分组件，当某一列足够后，生成新的一行
            if (i % channelBtnCol == 0) {
                // 新一行
                channelListLayout = new LinearLayout(context);
                channelListLayout.setOrientation(LinearLayout.HORIZONTAL);
                channelListLV.addView(channelListLayout);
            }

            // The old view is looked up by position i. Its colour is kept only when its tagged
            // Channel is the same object as the current one; otherwise the colour follows the
            // online status.
            TextView channelOld = (TextView) saveMap.get(i);

            Channel channelOldBean = null;
            if (null != channelOld) {
                channelOldBean = (Channel) channelOld.getTag();
            }

            // 通道view
            TextView channelOneTv = new TextView(context);
            channelOneTv.setBackgroundDrawable(null);

            // 设置选择过的和在线字体不同
            if (channelOldBean == channel) {
                channelOneTv.setTextColor(channelOld.getTextColors());
            } else {
                if (channel.getStatus() == IS_ONLINE) {
                    channelOneTv.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                } else {
                    channelOneTv.setTextColor(Color.parseColor("#bcbcbc"));
                }
            }
            channelOneTv.setText(channel.getStrCaption());
            channelOneTv.setTextSize(16);
            channelOneTv.setMinEms(6);
            // Id and tag tie the view back to its channel. The gesture callbacks read the tag to
            // know which channel was pressed.
            channelOneTv.setId(channel.getiNum());
            channelOneTv.setTag(channel);
            channelOneTv.setGravity(Gravity.CENTER_VERTICAL);
            channelOneTv.setPadding(30, 0, 30, 0);

            // Touches go to the channel detector, which only marks a channel press; taps are
            // resolved by the scroll view's detector.
            channelOneTv.setOnTouchListener(new ChannelViewTouchLinister());

            // At the start of each row a 1-px grey divider is added to the list above that row. It
            // is 60 px narrower than the panel and has 30-px margins on each side.
            View channelOneView = new View(context);
            LayoutParams channelOneParams = new LayoutParams(miw - 60, 1);
            channelOneView.setBackgroundColor(Color.parseColor("#dddddd"));
            channelOneView.setLayoutParams(channelOneParams);
            if (i % channelBtnCol == 0) {
                channelOneParams.setMarginStart(30);
                channelOneParams.setMarginEnd(30);
                channelListLV.addView(channelOneView);
            }

            LinearLayout channelHorLayout = new LinearLayout(context);
            channelHorLayout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams channelHorParams = new LayoutParams(channelBtnW, channelBtnH);
            channelHorParams.width = channelBtnW;
            channelHorParams.height = channelBtnH;
            if (i % channelBtnCol == 0) {
                channelHorParams.setMargins(0,channelBtnMarginT, 0, 10);
            }else{
                channelHorParams.setMargins(0,channelBtnMarginT, 0, 10);
            }

            View channelHorView = new View(context);
            LayoutParams channelHorViewParams = new LayoutParams(1, channelBtnH);
            channelHorView.setBackgroundColor(Color.parseColor("#dddddd"));
            channelHorViewParams.setMargins(0, 10, 0, 10);
            channelHorView.setLayoutParams(channelHorViewParams);

            channelHorLayout.addView(channelOneTv, channelHorParams);
            // A 1-px vertical separator follows every item except the last channel in the list.
            if (channelList.size() >= 1 && i < channelList.size() - 1) {
                channelHorLayout.addView(channelHorView);
            }

            channelListLayout.addView(channelHorLayout);

            // Registered under the channel number, which is how status and selection updates find
            // it later.
            channelViewMap.put(channel.getiNum(), channelOneTv);
        }
        return true;
    }

    /**
     * 显示channel
     *
     * @param channelList
     * @return
     */
    public boolean showChannelListAndImg(List<Channel> channelList) {
        // channel
        Map<Integer, View> saveMap = new ConcurrentHashMap<Integer, View>();
        // Old captions and overlays are copied before any rebuild, so a selected channel's caption
        // colour and border can be carried over.
        for (Integer key : channelViewMap.keySet()) {
            saveMap.put(key, channelViewMap.get(key));
        }

        boolean screenSize;
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            screenSize = true;
        } else {
            screenSize = false;
        }

        Map<Integer, View> saveImageMap = new ConcurrentHashMap<Integer, View>();
        for (Integer key : channelBordeMap.keySet()) {
            saveImageMap.put(key, channelBordeMap.get(key));
        }

        boolean isDif = false;

        // A full rebuild is needed when the channel count, any channel number or any caption
        // differs from the existing views. Otherwise the views can be reused as they are.
        if (channelViewMap.size() == channelList.size()) {
            for (Channel channel : channelList) {
                if (channel == null) {
                    continue;
                }
                if (!channelViewMap.containsKey(channel.getiNum())) {
                    isDif = true;
                    break;
                }
                String str = ((TextView) channelViewMap.get(channel.getiNum()))
                        .getText().toString().trim();
                if (!(channelViewMap.containsKey(channel.getiNum()) && channel
                        .getStrCaption().equals(str))) {
                    isDif = true;
                    break;
                }
            }
        } else {
            isDif = true;
        }

        // Rotating also forces a rebuild and records the new orientation for the next comparison.
        if (beforeIsHorizontal != screenSize) {
            isDif = true;
            beforeIsHorizontal = screenSize;
        }

        // A switch from another style always rebuilds, because the maps then hold views of the
        // wrong kind.
        if (lastChannelStyle != channelStyle) {
            isDif = true;
        }

        // 同一设备且布局未变化时只刷新图片和状态
        if (beforeHost != null && beforeHost.getStrId().equals(host.getStrId()) && !isDif){
            // Same host with an unchanged layout: only snapshots and caption colours are
            // refreshed, which keeps the existing views and any selection borders.
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel == null) {
                    L.e("channel == null)");
                    continue;
                }
                ImageView view = (ImageView) channelImageMap.get(channel.getiNum());
                TextView textView = (TextView) channelViewMap.get(channel.getiNum());
                // A channel counts as offline only when its own status is not online and the host
                // is either offline or of the NVR type. For example, an online non-NVR host whose
                // channel status is 0 still loads the snapshot.
                boolean isOnlineToConnect = host.getIsOnline() == IS_ONLINE;
                boolean isNvr = host.getiDevTypeId() == DevType.NetVideoServer.getValue();
                if (channel.getStatus() != IS_ONLINE
                        && (!isOnlineToConnect || isNvr)) {
                    if (view != null) {
                        view.setImageResource(R.mipmap.img_channel_offline);
                    }
                } else {
                    // Snapshot path is CHANNEL_IMAGE_PATH/<host id>/<host id>-<channel
                    // number>-thumbnail.jpg. For host id A1 and channel 3 that is
                    // .../A1/A1-3-thumbnail.jpg.
                    String url = AppMacro.CHANNEL_IMAGE_PATH + "/"
                            + host.getStrId() + "/"
                            + host.getStrId() + "-"
                            + channel.getiNum() +
                            "-thumbnail.jpg";
                    if (view != null) {
                        // The current drawable serves as placeholder so the old picture stays
                        // until the new one arrives. The time-based signature gives each load a
                        // new cache key, so a changed snapshot at the same path is fetched again.
                        Glide.with(context)
                                .load(url)
                                .dontAnimate()
                                .skipMemoryCache(false)
                                .placeholder(view.getDrawable())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.img_channel_default)
                                .signature(new StringSignature("" + System.currentTimeMillis()))
                                .into(view);
                    }
                    if (textView != null) {
                        textView.setTextColor(Color.parseColor("#525252"));
                    }
                }
            }
        } else {
            // host must be set here, because every snapshot path is built from its id.
            if (host == null) {
                L.e("list == null");
                return false;
            }

            // The maps are cleared and the grid is emptied before rebuilding. beforeHost records
            // that this host now has a full layout.
            channelBordeMap.clear();
            channelViewMap.clear();
            // 移除图像和监听
            beforeHost = host;
            channelListLV.removeAllViews();

            // 计算通道按钮宽度
            int miw = ScreenUtils.getScreenWidth(context);
            // Cells are sized from the full screen width: a sixth per cell in two columns in
            // landscape, and a third in three columns in portrait. On a 1080-px portrait screen a
            // cell is 360 wide.
            if (screenSize) {
                channelBtnW = miw / 6;
                channelBtnCol = 2;
            } else {
                channelBtnW = miw / 3;
                channelBtnCol = 3;
            }
            // Image height plus 150, for example 202 + 150 = 352 for a 360-px cell. The cells
            // built here wrap their content instead of using it.
            channelBtnH = (int) (channelBtnW * 0.5625) + 150;
            channelBtnMarginT = 10;
            channelBtnMarginLM = 0;
            channelBtnTextSize = 13;

            LinearLayout channelListLayout = null;
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel == null) {
                    L.e("channel == null)");
                    continue;
                }

                // 分组件，当某一列足够后，生成新的一行
                if (i % channelBtnCol == 0) {
                    // 新一行
                    channelListLayout = new LinearLayout(context);
                    channelListLayout.setOrientation(LinearLayout.HORIZONTAL);
                    channelListLV.addView(channelListLayout);
                }
                // 总父布局
                LinearLayout channelRL = new LinearLayout(context);
                LayoutParams channelRLParams = new LayoutParams(
                        channelBtnW, WRAP_CONTENT);
                channelRLParams.width = channelBtnW;
                channelRLParams.height = WRAP_CONTENT;
                channelRLParams.topMargin = channelBtnMarginT;
                channelRLParams.bottomMargin = channelBtnMarginLM;
                channelRL.setLayoutParams(channelRLParams);
                channelRL.setOrientation(VERTICAL);

                // 图像父布局
                RelativeLayout imgRL = new RelativeLayout(context);
                // The image area is 16 px narrower than the cell and 0.5625 (9/16) of the cell
                // width tall, centred. A 360-px cell gives 344 by 202.
                LayoutParams imgRLParams = new LayoutParams(
                        channelBtnW - 16, (int) (channelBtnW * 0.5625));
                imgRLParams.width = channelBtnW - 16;
                imgRLParams.height = (int) (channelBtnW * 0.5625);
                imgRLParams.gravity = Gravity.CENTER_HORIZONTAL;
                imgRL.setLayoutParams(imgRLParams);

                // 通道图片
                ImageView channelImg = new ImageView(context);
                LayoutParams channelImgParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                );
                channelImg.setLayoutParams(channelImgParams);
                if (channelImg != null) {
                    channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // Only online channels request a snapshot. Offline ones show the offline picture
                // and keep an empty url.
                String url = "";
                if (channel.getStatus() == IS_ONLINE) {
                    url = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                    Glide.with(context).load(url)
                            .dontAnimate()
                            .placeholder(channelImg.getDrawable())
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.img_channel_default)
                            .signature(new StringSignature("" + System.currentTimeMillis()))
                            .into(channelImg);
                } else {
                    channelImg.setImageResource(R.mipmap.img_channel_offline);
                }
                // 记录是否已加载过截图
                channelImg.setTag(R.id.channel_id, !TextUtils.isEmpty(url));
                // setAllChannelStatusAndImg unboxes the channel_id tag, so every image built here
                // carries one.
                imgRL.addView(channelImg);

                // 边框Layout
                LinearLayout channelBorde = new LinearLayout(context);
                // The overlay shares the image's MATCH_PARENT params and is added after it, so it
                // draws on top; its background is the selection border.
                channelBorde.setLayoutParams(channelImgParams);
                // A border is carried over only when the overlay at position i was tagged with
                // this same Channel object; otherwise the overlay starts translucent.
                LinearLayout saveBorde = (LinearLayout) saveImageMap.get(i);
                Channel channelBorderBean = null;
                if (null != saveBorde) {
                    channelBorderBean = (Channel) saveBorde.getTag();
                }
                if (channelBorderBean != null && channelBorderBean == channel) {
                    channelBorde.setBackground(saveBorde.getBackground());
                } else {
                    channelBorde.setBackgroundResource(R.color.translucent);
                }

                channelBorde.setTag(channel);
                imgRL.addView(channelBorde);

                channelRL.addView(imgRL);

                // 名字布局
                TextView channelTextBtn = new TextView(context);
                // The caption keeps its old colours when the old caption at position i belongs to
                // the same Channel object. Otherwise it is dark grey when online and light grey
                // when offline.
                TextView textviewOld = (TextView) saveMap.get(i);
                Channel channelOldBean = null;
                if (null != textviewOld) {
                    channelOldBean = (Channel) textviewOld.getTag();
                }
                if (channelOldBean != null && channelOldBean == channel) {
                    channelTextBtn.setTextColor(textviewOld.getTextColors());
                } else if (channel.getStatus() == IS_ONLINE) {
                    channelTextBtn.setTextColor(Color.parseColor("#525252"));
                } else {
                    channelTextBtn.setTextColor(Color.parseColor("#cccccc"));
                }
                // 通道text
                LayoutParams textBtnParams = new LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT);
                textBtnParams.topMargin = DensityUtil.dip2px(context, 4);
                textBtnParams.bottomMargin = DensityUtil.dip2px(context, 5);
                textBtnParams.leftMargin = DensityUtil.dip2px(context, 5);
                textBtnParams.rightMargin = DensityUtil.dip2px(context, 5);
                channelTextBtn.setLayoutParams(textBtnParams);
                channelTextBtn.setEllipsize(TextUtils.TruncateAt.END);
                // Captions wrap to two lines and end with an ellipsis when they are longer.
                channelTextBtn.setLines(2);
                channelTextBtn.setText(channel.getStrCaption());
                channelTextBtn.setTextSize(channelBtnTextSize);
                channelTextBtn.setTag(channel);
                channelRL.addView(channelTextBtn);

                // At each row start a full-width 1-px grey line is added to the list above that
                // row.
                View channelUnderLine = new View(context);
                LayoutParams imgRLParamsLeftLine = new LayoutParams(
                        miw, 1);
                channelUnderLine.setBackgroundColor(Color.parseColor("#dddddd"));
                channelUnderLine.setLayoutParams(imgRLParamsLeftLine);
                if (i % channelBtnCol == 0) {
                    channelListLV.addView(channelUnderLine);
                }

                channelListLayout.addView(channelRL);
                // The whole cell is the touch target and carries the Channel tag that the gesture
                // callbacks read.
                channelRL.setTag(channel);
                channelRL.setOnTouchListener(new ChannelViewTouchLinister());

                // All three maps are registered under the same channel number, so later updates
                // can find the caption, the image and the overlay together.
                channelViewMap.put(channel.getiNum(), channelTextBtn);
                channelImageMap.put(channel.getiNum(), channelImg);
                channelBordeMap.put(channel.getiNum(), channelBorde);
            }
        }
        return true;
    }

    /**
     * 只显示通道序号
     *
     * @param channelList
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean showChannelListWithoutChannelName(List<Channel> channelList) {
        if (channelList == null) {
            L.e("list == null");
            return false;
        }
        // channel
        Map<Integer, View> saveMap = new HashMap<Integer, View>();
        // Old buttons are copied so a selected channel keeps its pressed background through the
        // rebuild.
        for (Integer key : channelViewMap.keySet()) {
            saveMap.put(key, channelViewMap.get(key));
        }

        // 移除图像和监听
        channelViewMap.clear();
        channelListLV.removeAllViews();

        // 计算通道按钮大小和间距
        int miw = middleViewRL.getWidth();
        // Sizes come from the panel's measured width. Landscape at 800 px gives 160-px buttons,
        // start margins 100 then 60, top margin 40, and three per row. Portrait at 600 px gives
        // 80-px buttons, both start margins (600 - 400) / 6 = 33, top margin 12, and five per row.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils
                .getScreenHeight(context)) {
            channelBtnWH = miw / 5;
            channelBtnMarginLL = miw / 8;
            channelBtnMarginLM = miw * 3 / 40;
            channelBtnMarginT = miw / 20;
            channelBtnTextSize = 12;
            channelBtnCol = 3;
        } else {
            channelBtnCol = 5;
            channelBtnWH = miw * 4 / 30;
            channelBtnMarginLL = (miw - channelBtnWH * 5) / 6;
            channelBtnMarginLM = (miw - channelBtnWH * 5) / 6;
            channelBtnMarginT = miw / 50;
            channelBtnTextSize = 12;
        }

        LinearLayout channelListLayout = null;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }

            // 分组件，当某一列足够后，生成新的一行
            if (i % channelBtnCol == 0) {
                // 新一行
                channelListLayout = new LinearLayout(context);
                channelListLayout.setOrientation(LinearLayout.HORIZONTAL);
                channelListLV.addView(channelListLayout);
            }

            View channelOld = saveMap.get(i);

            Channel channelOldBean = null;
            if (null != channelOld) {
                channelOldBean = (Channel) channelOld.getTag();
            }

            // 通道按钮，保留之前的选中背景
            TextView channelBtn = new TextView(context);
            // A match by same object at position i keeps the old background. An old view with no
            // background, or any other channel, gets the normal drawable.
            if (channelOldBean == channel) {
                if (channelOld.getBackground() == null) {
                    channelBtn.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.video_btn_channelitem_normal));
                } else {
                    channelBtn.setBackgroundDrawable(channelOld.getBackground());
                }
            } else {
                channelBtn.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.video_btn_channelitem_normal));
            }
            // Shows the channel number counted from one, so channel 0 is labelled 1.
            channelBtn.setText(String.valueOf(channel.getiNum() + 1));
            channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            channelBtn.setTextSize(channelBtnTextSize);
            channelBtn.setMinEms(6);
            channelBtn.setId(channel.getiNum());
            channelBtn.setTag(channel);
            channelBtn.setGravity(Gravity.CENTER);
            channelBtn.setPaddingRelative(10, 10, 10, 10);

            channelBtn.setOnTouchListener(new ChannelViewTouchLinister());

            LayoutParams channelBtnParams = new LayoutParams(channelBtnWH, channelBtnWH);
            channelBtnParams.width = channelBtnWH;
            channelBtnParams.height = channelBtnWH;
            // Only the first button of a row uses the first-column start margin; the rest use the
            // margin between buttons.
            if (i % channelBtnCol == 0) {
                channelBtnParams.setMarginStart(channelBtnMarginLL);
                channelBtnParams.setMargins(0, channelBtnMarginT, 0, 0);
            } else {
                channelBtnParams.setMarginStart(channelBtnMarginLM);
                channelBtnParams.setMargins(0, channelBtnMarginT, 0, 0);
            }
            channelListLayout.addView(channelBtn, channelBtnParams);

            channelViewMap.put(channel.getiNum(), channelBtn);
        }
        return true;
    }

    /**
     * 按通道显示方式设置所有通道状态
     */
    public void setAllChannelStatus(List<Channel> channelList) {
        // Dispatches on the same style values as showChannelList, so it always colours the kind of
        // views that were just built.
        switch (channelStyle) {
            case 0:
                setAllChannelStatusWithoutName(channelList);
                break;
            case 1:
                setAllChannelStatusAndName(channelList);
                break;
            case 2:
                setAllChannelStatusAndImg(channelList);
                break;
            default:
                break;
        }
    }

    public void setAllChannelStatusWithoutName(List<Channel> channelList) {
        // A null or empty list changes nothing, including the pull state.
        if (channelList == null || channelList.size() == 0) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }
        int onlineCount = 0;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            // Online channels are marked clickable and counted. Offline ones are greyed, reset to
            // the normal background and made unclickable, and onSingleTapConfirmed checks that
            // flag.
            TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
            if (channelBtn == null) {
                L.e("channelBtn == null");
            } else if (channel.getStatus() == IS_ONLINE) {
                channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                channel.setClickEnable(true);
                onlineCount++;
            } else {
                channelBtn.setTextColor(getResources().getColor(R.color.gray));
                channelBtn.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.video_btn_channelitem_normal));
                channel.setClickEnable(false);
            }
        }
        // Pulling is enabled only for hosts with more than one channel and at least one online. A
        // single channel, or four channels all offline, disables it.
        if (channelList.size() != 1 && onlineCount >= 1) {
            setPullImgAndPullState(true);
        } else {
            setPullImgAndPullState(false);
        }
    }

    public void setAllChannelStatusAndName(List<Channel> channelList) {
        if (channelList == null || channelList.size() == 0) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }
        int onlineCount = 0;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
            if (channelBtn == null) {
                L.e("channelBtn == null");
            } else if (channel.getStatus() == IS_ONLINE) {
                // Online captions keep their current colours, so a selection colour set earlier
                // survives this pass.
                channelBtn.setTextColor(channelBtn.getTextColors());
                channel.setClickEnable(true);
                onlineCount++;
            } else {
                channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
                channel.setClickEnable(false);
            }
        }
        if (channelList.size() != 1 && onlineCount >= 1) {
            setPullImgAndPullState(true);
        } else {
            setPullImgAndPullState(false);
        }
    }

    public void setAllChannelStatusAndImg(List<Channel> channelList) {
        if (channelList == null || channelList.size() == 0) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }
        int onlineCount = 0;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            TextView channelText = (TextView) channelViewMap.get(channel.getiNum());
            ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
            if (channelImg != null) {
                channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (channelText == null) {
                L.e("channelText == null");
            } else if (channelImg == null) {
                L.e("channelImg == null");
            } else if (channel.getStatus() >= 0) {
                // Only channels with a non-negative status are evaluated; the rest keep their
                // views and are not counted. The offline rule is the same as in
                // showChannelListAndImg.
                boolean isOnlineToConnect = host.getIsOnline() == IS_ONLINE;
                boolean isNvr = host.getiDevTypeId() == DevType.NetVideoServer.getValue();
                if (channel.getStatus() != IS_ONLINE && (!isOnlineToConnect || isNvr)) {
                    channelImg.setImageResource(R.mipmap.img_channel_offline);
                    channelText.setTextColor(Color.parseColor("#cccccc"));
                    channel.setClickEnable(false);
                } else {
                    // 还没加载过截图时加载
                    if (!(Boolean) channelImg.getTag(R.id.channel_id)) {
                        // A snapshot is loaded only when the build did not request one for this
                        // view, or when a deselect has cleared the tag since then.
                        String url = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-"
                                + channel.getiNum() + "-thumbnail.jpg";
                        if (channelImg != null) {
                            Glide.with(context)
                                    .load(url)
                                    .dontAnimate()
                                    .skipMemoryCache(false)
                                    .placeholder(channelImg.getDrawable())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.img_channel_default)
                                    .signature(new StringSignature("" + System.currentTimeMillis()))
                                    .into(channelImg);
                        }
                    }
                    channelText.setTextColor(channelText.getTextColors());
                    channel.setClickEnable(true);
                    onlineCount++;
                }
            }
        }
        // Same pull rule as the other styles, except that IP camera hosts are also excluded.
        if (channelList.size() != 1 && onlineCount >= 1
                && (host == null || host.getiDevTypeId() != DevType.IpCamera.getValue())) {
            setPullImgAndPullState(true);
        } else {
            setPullImgAndPullState(false);
        }
    }

    /**
     * 按通道显示方式设置单个通道的选中状态
     */
    public void setChannelViewState(Host host, Channel channel, boolean isSelect) {
        // After a rename the held host may be stale, so it is reloaded once before selection is
        // applied, and the flag is then cleared.
        if (isModifyChannelName) {
            if (this.host != null) {
                this.host = LogonController.getInstance().getHostById(this.host.getStrId());
            }
            isModifyChannelName = false;
        }
        switch (channelStyle) {
            case 0:
                setChannelViewStateWithoutName(host, channel, isSelect);
                break;
            case 1:
                setChannelViewStateAndName(host, channel, isSelect);
                break;
            case 2:
                setChannelViewStateAndImg(host, channel, isSelect);
                break;
            default:
                break;
        }
    }

    public void setChannelViewStateAndImg(Host host, Channel channel, boolean isSelect) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int channelNum = channel.getiNum();
        if (this.host == null) {
            L.e("host == null");
            return;
        }
        if (host == null) {
            return;
        }
        // Updates for any host other than the one on screen are ignored.
        if (!host.getStrId().equals(this.host.getStrId())) {
            return;
        }
        TextView channelText = (TextView) channelViewMap.get(channelNum);
        ImageView channelImg = (ImageView) channelImageMap.get(channelNum);
        if (channelImg != null) {
            channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        LinearLayout channelBorde = (LinearLayout) channelBordeMap.get(channelNum);
        if (channelText == null) {
            L.e("channelText == null");
            return;
        }
        if (channelImg == null) {
            L.e("channelImg == null");
            return;
        }
        if (channelBorde == null) {
            L.e("channelBorde == null");
            return;
        }
        if (isSelect) {
            // Selected state: the border drawable on the overlay, brought in front of the
            // snapshot, and a green caption.
            channelBorde.setBackgroundResource(R.drawable.channel_border);
            channelBorde.bringToFront();
            channelText.setTextColor(Color.parseColor("#41d228"));
        } else {
            channelBorde.setBackgroundResource(R.color.translucent);
            boolean isOnlineToConnect = this.host.getIsOnline() == IS_ONLINE;
            boolean isNvr = this.host.getiDevTypeId() == DevType.NetVideoServer.getValue();
            if (channel.getStatus() != IS_ONLINE && (!isOnlineToConnect || isNvr)) {
                // Clearing the tag lets the next setAllChannelStatusAndImg load the snapshot again
                // once the channel becomes reachable.
                channelImg.setTag(R.id.channel_id, false);
                channelImg.setImageResource(R.mipmap.img_channel_offline);
                channelText.setTextColor(Color.parseColor("#cccccc"));
            } else {
                channelText.setTextColor(Color.parseColor("#525252"));
            }
        }
    }

    /**
     * 刷新通道截图
     */
    public void updateImage(Host host, Channel channel) {
        // Refreshes one channel's snapshot, and only when it belongs to the host on screen.
        if (host == null || channel == null || this.host == null) {
            L.e("connectHost == null || channel == null || host == null");
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId())) {
            return;
        }
        ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
        if (channelImg != null) {
            channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Reloads only in the image style. The placeholder keeps the old picture until the new
            // file has loaded.
            if (channelStyle == 2) {
                String url = AppMacro.CHANNEL_IMAGE_PATH + "/" + this.host.getStrId() + "/" + this.host.getStrId()
                        + "-" + channel.getiNum() + "-thumbnail.jpg";
                Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .placeholder(channelImg.getDrawable())
                        .skipMemoryCache(false)
                        .signature(new StringSignature("" + System.currentTimeMillis()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(channelImg);
            }
        }
    }

    public void setChannelViewStateAndName(Host host, Channel channel, boolean isSelect) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int channelNum = channel.getiNum();
        if (channelViewMap.get(channelNum) == null) {
            L.e("channelView == null");
            return;
        }
        if (this.host == null) {
            L.e("host == null");
            return;
        }
        if (host == null) {
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId())) {
            return;
        }
        TextView channelBtn = (TextView) channelViewMap.get(channelNum);
        if (channelBtn == null) {
            L.e("channelBtn == null");
            return;
        }
        // Selected channels are green; otherwise the colour follows the online status.
        if (isSelect) {
            channelBtn.setTextColor(Color.parseColor("#41d228"));
        } else if (channel.getStatus() == IS_ONLINE) {
            channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        } else {
            channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
        }
    }

    public void setChannelViewStateWithoutName(Host host, Channel channel, boolean isSelect) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int channelNum = channel.getiNum();
        View channelView = channelViewMap.get(channelNum);
        if (channelView == null) {
            L.e("channelView == null");
            return;
        }
        if (this.host == null) {
            L.e("host == null");
            return;
        }
        if (host == null) {
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId())) {
            return;
        }
        // Number buttons show selection through the pressed or normal background drawable.
        if (isSelect) {
            channelView.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.video_btn_channelitem_press));
        } else {
            channelView.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.video_btn_channelitem_normal));
        }
    }


    public class ShowCutViewTouchLinister implements OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each touch releases the alpha lock and records the list's scroll offset before the
            // detector sees the event, so the gesture checks use the current position.
            isAlreadySetPullImgAlpha = false;
            scrollY = v.getScrollY();
            if (doubleTouchGD.onTouchEvent(event)) {
                return true;
            }
            // When the detector does not consume the event, pull interception is turned off so the
            // list scrolls normally.
            pullExtendLayout.setInterceptTouchEventEnabled(false);
            return false;

        }
    }

    public class ChannelViewTouchLinister implements OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            isAlreadySetPullImgAlpha = false;
            // Records which channel view is touched, so that a tap or long press resolved later
            // knows its Channel.
            channelClickView = v;
            return doubleTouchGDChannel.onTouchEvent(event);

        }
    }

    public class OnGestureChannelListener extends
            GestureDetector.SimpleOnGestureListener {
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            // Show-press fires when a touch stays down briefly without moving; it marks the press
            // as a channel press for the scroll-view detector.
            isClickChannel = true;

        }

    }

    public class OnGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps that did not start on a channel are not handled.
            if (!isClickChannel) {
                return false;
            }
            isClickChannel = false;

            if (host == null) {
                L.e("host == null");
                return true;
            }

            if (delegate != null) {
                Channel channel = (Channel) channelClickView.getTag();
                // Offline channels were made unclickable by the setAllChannelStatus methods, so
                // taps on them do nothing.
                if (channel.isClickEnable()) {
                    delegate.onClickItemsChannelName(host, channel);
                }
            }

            return true;
        }

        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // The cut view is collapsed on any long press, even one that did not start on a
            // channel.
            setCutView(false);
            if (!isClickChannel) {
                return;
            }
            isClickChannel = false;
            Channel channel = (Channel) channelClickView.getTag();
            if (delegate != null) {
                delegate.longPressChannelBtn(host, channel);
            }

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isCanPull) {
                return false;
            }
            if (e2 == null) {
                L.e("e2 == null");
                return false;
            }
            if (e1 != null) {
                float startY = e1.getY();
                float endY = e2.getY();
                // An upward drag of more than 10 px collapses the cut view. Interception is kept
                // only if the list is at its top and the cut view still reports as shown.
                if (startY - endY > 10) {
                    setCutView(false);
                    if (scrollY == 0 && isShowCutVideoView()) {
                        pullExtendLayout.setInterceptTouchEventEnabled(true);
                        return true;
                    } else {
                        pullExtendLayout.setInterceptTouchEventEnabled(false);
                        return false;
                    }
                } else {
                    // A downward drag of more than 10 px lets the pull layout intercept only when
                    // the list is at its top. With scrollY 0 a 40-px drag goes to the pull layout;
                    // with scrollY 120 the list scrolls instead.
                    if (endY - startY > 10) {
                        if (scrollY == 0) {
                            pullExtendLayout.setInterceptTouchEventEnabled(true);
                            return true;
                        } else {
                            pullExtendLayout.setInterceptTouchEventEnabled(false);
                            return false;
                        }
                    }
                }
            } else {
                L.e("e1 == null");
            }

            // Drags of 10 px or less in either direction leave interception as it was.
            return false;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Same thresholds and outcomes as onScroll, applied to flings.
            if (!isCanPull) {
                return false;
            }
            if (e2 == null) {
                L.e("e2 == null");
                return false;
            }
            if (e1 != null) {
                float startY = e1.getY();
                float endY = e2.getY();
                if (startY - endY > 10) {
                    setCutView(false);
                    if (scrollY == 0 && isShowCutVideoView()) {
                        pullExtendLayout.setInterceptTouchEventEnabled(true);
                        return true;
                    } else {
                        pullExtendLayout.setInterceptTouchEventEnabled(false);
                        return false;
                    }
                } else {
                    if (endY - startY > 10) {
                        if (scrollY == 0) {
                            pullExtendLayout.setInterceptTouchEventEnabled(true);
                            return true;
                        } else {
                            pullExtendLayout.setInterceptTouchEventEnabled(false);
                            return false;
                        }
                    }
                }
            } else {
                L.e("e1 == null ");
            }

            return false;
        }
    }

    public void setChannelListLayoutMargin(boolean hasRecMode){

        // Both the channel list and the host list are placed below the host picker bar, and
        // existing params are reused when present.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoMiddleChannelListLl.getLayoutParams();
        if(params==null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }else{
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        params.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);

        RelativeLayout.LayoutParams hostShowParams = (RelativeLayout.LayoutParams) hostShowRL.getLayoutParams();
        if(hostShowParams==null) {
            hostShowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }else{
            hostShowParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            hostShowParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        hostShowParams.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);

        // With a recording mode bar, both views leave 55 dp free at the bottom.
        if(hasRecMode){
            params.setMargins(0,0,0, DensityUtil.dip2px(context, 55));
            hostShowRL.setPadding(0, 0, 0, DensityUtil.dip2px(context, 55));
        }else{
            params.setMargins(0,0,0,0);
            hostShowRL.setPadding(0, 0, 0, 0);
        }
        videoMiddleChannelListLl.setLayoutParams(params);
        hostShowRL.setLayoutParams(hostShowParams);
    }

    public void checkDeviceIsExsist(List<Host> beans) {
        // 如果没有设备
        if (beans == null || beans.size() == 0) {
            // With no devices, the text lines and the image become QR-code shortcuts, and the
            // panel takes the no-devices background.
            noDevicesTetLineOne.setOnClickListener(new OnClickEvent());
            noDevicesTetLineTwo.setOnClickListener(new OnClickEvent());
            middleViewRL.setBackgroundColor(getResources().getColor(R.color.videoplay_nodevices_bg));
            // Portrait shows the image and the second line. Landscape keeps the image's space but
            // hides it, drops its click and hides the second line.
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils
                    .getScreenHeight(context)) {
                noDevicesImg.setOnClickListener(new OnClickEvent());
                noDevicesLl.setVisibility(VISIBLE);
                noDevicesImg.setVisibility(VISIBLE);
                noDevicesTetLineTwo.setVisibility(VISIBLE);
                noDevicesTetLineThree.setVisibility(GONE);
            } else {
                noDevicesImg.setOnClickListener(null);
                noDevicesLl.setVisibility(VISIBLE);
                noDevicesImg.setVisibility(INVISIBLE);
                noDevicesTetLineTwo.setVisibility(GONE);
            }
        } else {
            // With devices present, the shortcuts are removed, the background turns white and the
            // panel is hidden.
            noDevicesImg.setOnClickListener(null);
            noDevicesTetLineOne.setOnClickListener(null);
            noDevicesTetLineTwo.setOnClickListener(null);
            middleViewRL.setBackgroundColor(getResources().getColor(R.color.white));
            noDevicesLl.setVisibility(GONE);
        }

    }

    /**
     * Shows the portrait empty state with the clickable image, or hides the whole panel.
     */
    public void showNoDeviceLl(boolean isShow) {
        if (isShow) {
            noDevicesLl.setVisibility(VISIBLE);
            noDevicesImg.setVisibility(VISIBLE);
            noDevicesImg.setOnClickListener(new OnClickEvent());
            noDevicesTetLineTwo.setVisibility(VISIBLE);
            noDevicesTetLineThree.setVisibility(GONE);
        } else {
            noDevicesLl.setVisibility(GONE);
            noDevicesTetLineThree.setVisibility(GONE);
        }
    }

    /**
     * Landscape variant: it shows only the third line and hides the panel.
     */
    public void showHorNoDeviceLl(boolean isShow) {
        if (isShow) {
            noDevicesTetLineThree.setVisibility(VISIBLE);
            noDevicesLl.setVisibility(GONE);
        } else {
            noDevicesLl.setVisibility(GONE);
            noDevicesTetLineThree.setVisibility(GONE);
        }
    }

    /**
     * 中间框所有事件的监听器
     */
    private class OnClickEvent implements OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener serves every button; the view id selects which delegate call is made.
            switch (v.getId()) {
                case R.id.img_video_nodevices:
                case R.id.txt_video_nodevices_lineone:
                case R.id.txt_video_nodevices_linetwo:
                    if (delegate != null) {
                        delegate.onClickQrCode();
                    }
                    break;
                // 选择设备
                case R.id.et_video_selecthost:

                    // 如果设备列表未显示
                    if (hostShowRL.getVisibility() == View.GONE) {
                        // The host name toggles the list. When it is closed the delegate is asked
                        // to open it; when it is open it closes and the delegate hears that the
                        // same host stays.
                        if (delegate != null) {
                            delegate.onClickHostNameEdit();
                        }
                    } else {
                        dissHostList();
                        if (null != delegate) {
                            delegate.onClickSameHost();
                        }
                    }

                    break;

                // 打开远程回放
                case R.id.img_video_remoteplay:
                    if (delegate != null)
                        delegate.onClickRemotePlay();
                    break;

                // 向右翻页
                case R.id.img_video_turn_next:
                    if (delegate != null) {
                        // The second argument is 1 for next and 0 for previous.
                        delegate.onClickLeftRightScreen(host, 1);
                    }

                    break;

                // 向左翻页
                case R.id.img_video_turn_previous:
                    if (delegate != null) {
                        delegate.onClickLeftRightScreen(host, 0);
                    }

                    break;
                case R.id.ll_disconnect_all_and_reconnect:
                    if (delegate != null) {
                        delegate.onClickDisConnectAndReconnectAll();
                    }
                    break;
                case R.id.ll_videoplay_cut_left_by_device:
                case R.id.ll_videoplay_cut_left_by_device_hor:
                    delegate.onClickCutRight();
                    break;
                case R.id.ll_videoplay_cut_right_by_device:
                case R.id.ll_videoplay_cut_right_by_device_hor:
                    delegate.onClickCutLeft();
                    break;
                case R.id.ll_view_part_screen:
                    if (delegate != null && videoMiddleChannelListLl != null) {
                        // Passes the host picker bar and the channel list's current height, which
                        // is 0 before layout.
                        delegate.onClickViewSplitScreen(SelectHostRel,videoMiddleChannelListLl.getHeight());

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 事件监听器
     *
     * @param delegateInterface
     */
    public void setDelegate(VideoPlayContract.Views.MiddleMenuDelegate delegateInterface) {
        delegate = delegateInterface;
    }

    public Host getHost() {
        return host;
    }

    /**
     * 移动设备结束回调
     *
     * @param key
     */
    @Override
    public void onMoveDown(Host key) {
        // Called when a host is picked from the list. It becomes current and the list closes. The
        // cloud info for its product id, if any, supplies the enabled channels passed on to
        // onClickHostItem.
        this.host = key;
        dissHostList();

        CloudAccount hostCloudInfo = BusinessController.getInstance().getHostCloudInfo(key.getStrProductId());
        if (hostCloudInfo == null) {
            onClickHostItem(key, null, false);
        } else {
            onClickHostItem(key, hostCloudInfo.getChannelsEnable(), false);
        }
    }

    /**
     * @param key 总全部播放
     */
    @Override
    public void onClickPlayAll(Host key) {
        // Selects the host the same way as a normal pick, then tells the delegate through
        // onMoveUpHostName with true.
        onMoveDown(key);
        if (null != delegate) {
            delegate.onMoveUpHostName(key, true);
        }
    }

    public void updateList(List<Host> hosts) {
        // Refreshes only while the host list is visible; a hidden list gets its data on the next
        // initHostData.
        if (hostListAdapter != null && hostShowRL.getVisibility() != View.GONE) {
            hostListAdapter.upDataView(hosts);
        }
    }

    /**
     * Returns 0 when the view is missing or has not been laid out yet.
     */
    public int getSpliteViewWidth() {
        if (partScreenLL != null) {
            return partScreenLL.getWidth();
        }
        return 0;
    }

    public void setQRandPBViewState() {
        // Hides the right-hand top-bar block in landscape and shows it in portrait.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            RinghtLl.setVisibility(GONE);
        } else {
            RinghtLl.setVisibility(VISIBLE);
        }
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 1 carries the pull height in arg1. The alpha is applied through a posted
            // runnable, which skips it if a fixed alpha has been set since the last touch.
            if (msg.what == 1) {
                pullImagAlpha = getImgAlpha(msg.arg1);
                pullImg.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAlreadySetPullImgAlpha) {
                            return;
                        }
                        pullImg.setImageAlpha(pullImagAlpha);
                    }
                });

            }

            // what 2 restores full alpha and locks it until the next touch.
            if (msg.what == 2) {
                pullImg.setImageAlpha(250);
                isAlreadySetPullImgAlpha = true;
            }
        }
    }

    /**
     * Display density read in the constructor.
     */
    float scale;
}
