/*
 * Binds one device (a Host) to a row of the device list. The row shows a mask layer for its state
 * (connecting, offline, no network, shut down, forced update or ready to play), badges for signal,
 * battery, cloud storage, share and update, and an embedded live view that RealPlayProvider
 * creates and that lives in realplayRL. initData must run before any click handler fires, because
 * the handlers read the host, easyDevice, position and mHostList it stores. Every action passes
 * the same gates in order: network, connect status, shutdown work state and forced update. It then
 * either plays inside the row or calls managerDeviceDelegate. isPlay is shared state that decides
 * the play/stop label, the cover image and whether a status check stops playback.
 */
package com.belrotor.manager.view.holder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.view.OnDoubleClickListener;
import com.belrotor.syncdevice.DMDevicePayCloudUtil;
import com.belrotor.widget.BatteryView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.realPlayModule.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.provider.ManualTimeProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;
import java.util.Map;

/**
 * Row holder for one device; managerDeviceDelegate, which most handlers call, is inherited from
 * DeviceManagerBaseViewHolder, and each handler returns quietly when it is null.
 */
public class DeviceManagerViewHolder extends DeviceManagerBaseViewHolder {

    /**
     * Index of this row's host in mHostList; passed to startLiteModel, onClickMore and
     * scrollToTop, and skipped when startRealPlay refreshes the other rows.
     */
    private int position;
    private Host host;
    /**
     * Ad markers used only by startRealPlay, where host index i counts as an ad when the map
     * contains key i + 1.
     */
    private Map<Integer, Boolean> adShowStatus;
    private RelativeLayout realplayRL;
    private RelativeLayout emptyRealPlayRL;

    /**
     * The three frames the connecting animation cycles through, in the order the animated value
     * modulo 3 picks them.
     */
    private final int FIRST = R.drawable.dm_auto_search_one;
    private final int SECOND = R.drawable.dm_auto_search_second;
    private final int THIRD = R.drawable.dm_auto_search_third;
    /**
     * Created lazily by startAnimator on first use and kept for the life of the holder, so later
     * calls restart the same animator.
     */
    private ValueAnimator animator;
    /**
     * Duration in milliseconds of one pass through all three frames.
     */
    private static final int TIME = 650;

    /**
     * True between startPlay(Host, boolean) and stopPlay; checkHostConnectStatus reads it to stop
     * playback before showing the offline or no-network mask.
     */
    private boolean isPlay = false;
    private RealPlayProvider realPlayProvider;
    /**
     * Null when the provider route cannot be resolved, so every provider call in this class checks
     * both the provider and this view first.
     */
    private View rpmRealPlayView;//RealPlay也是初始化一个view,在要调取RealPlay中关键的方法时,一定要把这个view作为参数传进去

    public View getRpmRealPlayView() {
        return rpmRealPlayView;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Reports false whenever there is no provider or live view, so callers can treat a missing
     * player as not zoomed.
     */
    public boolean isZooming(){
        boolean isZooming = false;
        if (realPlayProvider != null && rpmRealPlayView != null){
            isZooming = realPlayProvider.getZoomState(rpmRealPlayView);
        }
        return isZooming;
    }

    /**
     * getLocalVisibleRect fills rect with the visible part of realplayRL in its own coordinates,
     * so rect.top is how many pixels are clipped off the top. For example, with height 400 and
     * rect.top 150 the ratio is 37.5 and the method returns true; with rect.top 250 it is 62.5 and
     * it returns false.
     */
    public boolean isTopCanSee(){
        Rect rect = new Rect();
        realplayRL.getLocalVisibleRect(rect);
        int height = realplayRL.getHeight();
        float heightScale =  ((float) rect.top / height) * 100;
        if (heightScale < 50.0f &&  heightScale >= 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Uses rect.bottom, the lowest visible pixel row, as a share of the height. For example,
     * height 400 and bottom 300 give 75, which returns true; a bottom of 180 gives 45, which
     * returns false.
     */
    public boolean isBottomCanSee(){
        Rect rect = new Rect();
        realplayRL.getLocalVisibleRect(rect);
        int height = realplayRL.getHeight();
        float heightScale =  ((float) rect.bottom / height) * 100;
        if (heightScale > 50.0f)
        {
            return true;
        }
        return false;
    }


    //item
    private Context mContext;
    private LinearLayout itemLL;
    private ConstraintLayout constraintLayout;
    private RelativeLayout fullScreenRL;

    //dev_more
    private TextView hostNameTxt;
    private LinearLayout devMoreLL;
    private RelativeLayout devHideMoreRL;

    //操作遮罩
    private ImageView autoSearchOneImg;
    /**
     * Shared mask over the live view; showConnect, showDisConnect, showNoNetWork, showReadyToPlay,
     * showShutDownView and showFocusCloudUpdateView each restyle it and toggle their own child
     * layouts.
     */
    private LinearLayout realPlayMakeLayer;
    private RelativeLayout startPlayRL;
    private LinearLayout noNetWorkLl;
    private LinearLayout devOfflineLL;
    private TextView devOfflineTxt;
    private LinearLayout connectLL;

    //play
    private LinearLayout playOrStopLL;
    private LinearLayout operateEmptyLL;
    private LinearLayout playbackLL;
    private LinearLayout devShareLL;
    private TextView tvDevShare;
    private ImageView ivDevShareState;
    private ImageView playOrStopImg;
    private TextView playOrStopTxt;
    private LinearLayout devConfigLL;
    private LinearLayout devUpdateLL;

    //title_menu
    private RelativeLayout titleMenuRL;
    private LinearLayout bottomMenuRl;

    //普通设备的默认图标
    private ImageView devManagerNormal;

    //wlan ap of webcam
    private LinearLayout llDeviceWifiAp;

    //wifi or 4G signal level and battery level and battery charge state
    private LinearLayout llDeviceWifiBattery;
    private ImageView ivWifiLevel;
    private BatteryView batteryView;
    private ImageView ivBtteryPowerCharging;

    //开始播放蒙层上
    private ImageView imgStartPlay;

    //断线详细信息
    private TextView devOfflineDetailTxt;

    private LinearLayout getIpLl;

    //设备类型（NVR,IPC）
    private ImageView imgDeviceType;

    /**
     * Divider under the row; initData hides it for the last host in mHostList.
     */
    public View viewLine;

    //关机，强制升级
    private LinearLayout deviceHasShutdownLl;
    private LinearLayout deviceFocusUpdateLl;
    private ImageView ivShutDown;

    /**
     * Raised with bringToFront after the mask is shown so it stays drawn above the mask.
     */
    private LinearLayout llToFront;

    private LinearLayout llDeviceCloudState;
    private TextView tvCloudState;
    private ImageView ivCloudState;

    //tdDevice
    private TDEasyDevice easyDevice;
    /**
     * Same list the adapter binds from; position indexes into it, and startRealPlay iterates it to
     * refresh the other rows.
     */
    private List<Host> mHostList;

    /**
     * Resolves the live-view provider and creates this row's own live view, then looks up all
     * child views. The views must exist before initData, because initData only sets their state.
     */
    public DeviceManagerViewHolder(View view, Context cx){
        super(view);
        this.mContext = cx;

        realplayRL = view.findViewById(R.id.rl_realplay);
        // A null result is treated as no provider; the live view is then never created and all
        // playback methods do nothing.
        realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider != null){
            rpmRealPlayView = realPlayProvider.newRealPlayView(this.mContext);
        }
        if (realPlayProvider != null && rpmRealPlayView != null){
            // Attaches the provider's screen view now so that removeRealPlayView and
            // addRealPlayView can later move it between containers.
            realplayRL.addView(realPlayProvider.getRpmRealplyScreen(rpmRealPlayView));
        }
        itemLL = view.findViewById(R.id.ll_item);
        constraintLayout = view.findViewById(R.id.cl_realplay);
        fullScreenRL = view.findViewById(R.id.rl_full_screen);

        //dev_more
        hostNameTxt = view.findViewById(R.id.txt_dev_name);
        devMoreLL = view.findViewById(R.id.ll_dev_more);

        devHideMoreRL = view.findViewById(R.id.rl_hide_dev_more);

        //操作遮罩
        autoSearchOneImg = view.findViewById(R.id.img_auto_search_one);
        realPlayMakeLayer = view.findViewById(R.id.ll_real_play_mask_layer);

        startPlayRL = view.findViewById(R.id.rl_start_play);

        noNetWorkLl = view.findViewById(R.id.ll_no_network);
        devOfflineLL = view.findViewById(R.id.ll_device_offline);
        devOfflineTxt = view.findViewById(R.id.txt_dev_offline_reason);
        connectLL = view.findViewById(R.id.ll_connect);

        //play
        playOrStopLL = view.findViewById(R.id.ll_dev_play_or_stop);
        operateEmptyLL = view.findViewById(R.id.ll_operate_empty);

        playbackLL = view.findViewById(R.id.ll_dev_play_back);
        devShareLL = view.findViewById(R.id.ll_dev_share);
        tvDevShare = view.findViewById(R.id.tv_dev_share);
        ivDevShareState = view.findViewById(R.id.iv_dev_share_state);
        playOrStopImg = view.findViewById(R.id.img_dev_play_or_stop);
        playOrStopTxt = view.findViewById(R.id.txt_play_or_stop);
        devConfigLL = view.findViewById(R.id.ll_dev_config);
        devUpdateLL = view.findViewById(R.id.ll_dev_update);

        //title_menu
        titleMenuRL = view.findViewById(R.id.rl_title_menu);
        //bottom menu
        bottomMenuRl = view.findViewById(R.id.rl_bottom_menu);
        //普通设备的默认图标
        devManagerNormal = view.findViewById(R.id.img_manager_device_normal);

        //wlan ap of webcam
        llDeviceWifiAp = view.findViewById(R.id.rl_device_wifi_ap);
        //wifi or 4G signal level and battery level and battery charge state
        llDeviceWifiBattery = view.findViewById(R.id.rl_device_battery_wifi);
        ivWifiLevel = view.findViewById(R.id.iv_wifi_or_4g_signal_level);
        batteryView = view.findViewById(R.id.battery_view);
        ivBtteryPowerCharging = view.findViewById(R.id.iv_battery_power_charging);

        //开始播放蒙层上
        imgStartPlay = view.findViewById(R.id.img_start_play);

        //断线详细信息
        devOfflineDetailTxt = view.findViewById(R.id.txt_dev_offline_reason_detail);
        getIpLl = view.findViewById(R.id.ll_dev_get_ip);
        //设备类型（NVR，IPC）
        imgDeviceType = view.findViewById(R.id.iv_dev_type);

        viewLine = view.findViewById(R.id.view_line);

        deviceHasShutdownLl = view.findViewById(R.id.rl_device_has_shutdown);
        deviceFocusUpdateLl = view.findViewById(R.id.rl_device_focus_update);
        ivShutDown = view.findViewById(R.id.iv_shut_down);

        llToFront = view.findViewById(R.id.rl_to_front);

        //设备的云存储状态
        llDeviceCloudState = view.findViewById(R.id.rl_device_cloud_state);
        tvCloudState = view.findViewById(R.id.tv_device_cloud_state);
        ivCloudState = view.findViewById(R.id.iv_device_cloud_state);

        // Same label rule as updatePlayOrStopBtn: the literal "Live View" is used only when the
        // config flag is on and the top activity's locale language is "en"; otherwise the
        // localized play string is used.
        if (AppConfigUtil.getInstance().getDeviceListPlayDisplayAsLiveView()) {
            if (ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getLanguage().equals("en")) {
                playOrStopTxt.setText("Live View");
            } else {
                playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_play));
            }
        }else {
            playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_play));
        }
    }

    /**
     * Starts live video for the given host in this row. The provider is initialised with the
     * device id before startRealPlay, since the player needs to know which device to open. Then
     * the cover image is hidden, isPlay is set and the button is refreshed.
     */
    private void startPlay(Host host,boolean isLiteView) {
        BCLLog.a("Preview===================Preview Start==================");//预览
        // The reset request is handed to the provider once and the flag on the host is then
        // cleared, so only the next play does a reset.
        if (host.isNeedReset()){
            if (realPlayProvider != null && rpmRealPlayView != null){
                realPlayProvider.setNeedReset(rpmRealPlayView,true);
            }
            host.setNeedReset(false);
        }
        if (realPlayProvider != null && rpmRealPlayView != null){
            realPlayProvider.initWithDeviceId(rpmRealPlayView,host.getStrId());
            realPlayProvider.startRealPlay(rpmRealPlayView,isLiteView);
        }
        devManagerNormal.setVisibility(View.GONE);
        setPlay(true);
        updatePlayOrStopBtn();
        // The full-screen button appears only when the delegate is not in "more" mode;
        // isShowFullScreenBtn still keeps it hidden for a device in shutdown state.
        if (managerDeviceDelegate != null){
            if (!managerDeviceDelegate.isOnClickMore()){
                isShowFullScreenBtn(true);
            }
            managerDeviceDelegate.resetRestartPlayStatues();
        }
    }

    /**
     * Binds a host to the row. The fields are stored first because every check below reads host
     * and easyDevice. Then the cover, type icon, menus and badges are set up, and finally the
     * connect, shutdown, update and share overlays are applied. It returns without binding
     * anything when no context was given.
     */
    public void initData(Host host,int position,List<Host> mHostList ) {
        if (mContext == null){
            BCLLog.e("mContext == null");
            return;
        }
        this.mHostList = mHostList;
        this.host = host;
        // May be null for an id the SDK does not know; the battery and work-state checks then log
        // and return early.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        this.position = position;
        hostNameTxt.setText(host.getStrCaption());
        if (realPlayProvider != null && rpmRealPlayView != null){
            //某些设备不支持副码流，需要处理局部播放，全局播放的映射关系
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){//支持副码流
                realPlayProvider.setSupportStreamChild(rpmRealPlayView,true);
            }else {//不支持副码流
                realPlayProvider.setSupportStreamChild(rpmRealPlayView,false);
            }
        }

        // When true, showVideoCoverPic always shows the default image and ignores any saved cover
        // file.
        boolean isLandscapeCover = CWLocalConfigUtil.getVideoCoverType(mContext);
        if (viewLine != null){
            // A null list leaves the divider visible; otherwise it is hidden only when position is
            // the last index, for example position 4 in a five-host list.
            if (mHostList != null && position == mHostList.size() - 1) {//最后一个
                viewLine.setVisibility(View.GONE);
            }else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }


        int defaultImageResource = R.mipmap.img_list_default;
        //普通设备的显示
        if (host.getiSubConnType() != SubConnType.AP.getValue()) {
            llDeviceWifiAp.setVisibility(View.GONE);
            playOrStopLL.setVisibility(View.VISIBLE);
            showVideoCoverPic(host, isLandscapeCover,defaultImageResource);
            imgStartPlay.setImageAlpha(255);
        } else {//WLAN-AP模式视为在线，在设备列表遮罩层显示
            // Writes to the shared Host object, so the checkHostConnectStatus call below and every
            // click handler treat an AP device as online.
            host.setConnectStatus(1);
            llDeviceWifiAp.setVisibility(View.VISIBLE);
            llDeviceWifiBattery.setVisibility(View.GONE);
            playOrStopLL.setVisibility(View.INVISIBLE);
            defaultImageResource = R.mipmap.dm_device_wifi_ap_normal;
            showVideoCoverPic(host, isLandscapeCover,defaultImageResource);
            imgStartPlay.setImageAlpha(0);
        }

        // -1 is MATCH_PARENT, so the start-play area fills the mask in both width and height.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) startPlayRL.getLayoutParams();
        linearLayoutParams.width = -1;
        linearLayoutParams.height = -1;
        startPlayRL.setLayoutParams(linearLayoutParams);

        // IpCamera and SmartCamera share the IPC icon, NetVideoServer gets the NVR icon, and any
        // other type id gets the unknown icon.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {//设备类型是Ipc
            imgDeviceType.setImageResource(R.drawable.dm_ipc_device_info);
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {//设备类型是nvr
            imgDeviceType.setImageResource(R.drawable.dm_nvr_device_info);
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {//设备类型是SmartCamera
            imgDeviceType.setImageResource(R.drawable.dm_ipc_device_info);
        } else {//设备类型特殊或没有设置
            imgDeviceType.setImageResource(R.drawable.dm_device_unkown);
        }

        // An offline device (status 2) gets a dimmed icon, 160 of 255 alpha, and the disconnected
        // text colour; every other status is restored to full alpha, which matters because holders
        // are reused for other hosts.
        if (host.getConnectStatus() == 2) {//设备离线
            imgDeviceType.setImageAlpha(160);
            hostNameTxt.setTextColor(mContext.getResources().getColor(R.color.colorTextDisconnect));
        } else {
            imgDeviceType.setImageAlpha(255);
            hostNameTxt.setTextColor(mContext.getResources().getColor(R.color.colorTextTitle));
        }

        // Runs after the type switch so that a DDNS device in AP mode always ends up with the IPC
        // icon, whatever its type id.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && host.getiSubConnType() == SubConnType.AP.getValue()) {//DDNS_AP设备，属于IPC
            imgDeviceType.setImageResource(R.drawable.dm_ipc_device_info);
        }

        // Without in-list playback, the "more" entry is swapped for an empty placeholder, and play
        // requests go to startLiteModel instead.
        if (!AppConfigUtil.getInstance().isSupportRealPlayInList()){
            devMoreLL.setVisibility(View.GONE);
            operateEmptyLL.setVisibility(View.VISIBLE);
        }else {
            devMoreLL.setVisibility(View.VISIBLE);
            operateEmptyLL.setVisibility(View.GONE);
        }

        // Lite view mode adds 14dp side padding and hides the bottom menu; hideDevHideMoreRL
        // applies the same bottom-menu rule when leaving "more" mode.
        if (AppConfigUtil.getInstance().isSupportLiteView()){
            constraintLayout.setPadding(SizeUtils.dp2px(14),0,SizeUtils.dp2px(14),0);
            bottomMenuRl.setVisibility(View.GONE);
        }else {
            constraintLayout.setPadding(0,0,0,0);
            bottomMenuRl.setVisibility(View.VISIBLE);
        }
        llToFront.bringToFront();

        // Order matters here. Badges are set first, then the connect-status masks may hide them
        // again, and checkDeviceWorkState runs after showReadyToPlay, which clears the shutdown
        // layout, so the shutdown overlay wins for a device that is powered off.
        checkDeviceBatteryState();

        showCloudState();

        checkHostConnectStatus(host);

        checkDeviceWorkState(host);

        //检查 是否可以升级
        if (checkIsCanShowUpdate(host)) {
            if (checkUpdateInfo(host)) {//可以升级
                refreshDevUpload(true);
                if (isForceUpdate(host)){
                    showFocusCloudUpdateView();
                } else {
                    deviceFocusUpdateLl.setVisibility(View.GONE);
                }
            } else {
                refreshDevUpload(false);
            }
        }else {
            refreshDevUpload(false);
        }
        // A reused holder might still show the collapse button from an earlier "more" session, so
        // it is hidden and its listener attached again on every bind.
        devHideMoreRL.setVisibility(View.GONE);
        setClickHideMode();
        checkDeviceShareStatus(host);
    }

    /*
    * 检查设备是否处于关机状态
    * */
    private void checkDeviceWorkState(Host host) {
        // Only P2PPRO IP cameras are checked. The shutdown overlay is shown only when soft
        // shutdown is supported, the device is online (status 1) and its work state is 2; every
        // other case within that type hides it.
        if (host == null){
            return;
        }
        if (easyDevice == null){
            BCLLog.e("tdDevice == null");
            return;
        }
        //设备支持关机
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()){
            if (easyDevice.getSoftShutdownEnable()) {//支持关机模式
                if (host.getConnectStatus() == 1) {//联网成功或在线
                    if (easyDevice.getDeviceWorkState() == 2) {//关机模式
                        showShutDownView();
                    } else {
                        deviceHasShutdownLl.setVisibility(View.GONE);
                    }
                } else {
                    deviceHasShutdownLl.setVisibility(View.GONE);
                }
            }else{
                deviceHasShutdownLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置设备云存储状态
     */
    private void setDeviceCloudState(){
        // A null pay state means cloud storage is not supported and shows the fixed "not
        // supported" icon and text. Otherwise the text comes from the pay state, and the icon is
        // chosen for the using state or either expired state.
        HostPayState hostPayState = DMDevicePayCloudUtil.getHostPayState(host);
        if (hostPayState == null){//不支持云存储
            ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_not);
            tvCloudState.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_not));
        }else {//支持云存储
            tvCloudState.setText(hostPayState.stateTxt);
            if (hostPayState.state == DMDevicePayCloudUtil.StateUsing){//正常使用
                ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_using);
            }else if(hostPayState.state == DMDevicePayCloudUtil.StateEXP || hostPayState.state == DMDevicePayCloudUtil.StateEXPMut){//到期
                ivCloudState.setImageResource(R.drawable.dm_cloud_pay_state_expire);
            }
        }
    }

    /*
    * 检查设备的信号和电池状态
    * */
    private void checkDeviceBatteryState(){
        // Shows the signal and battery badge only for P2PPRO IP cameras. The container is visible
        // when any one of wifi, 4G or battery level is supported, and each child follows its own
        // capability.
        if (easyDevice == null){
            BCLLog.e("tdDevice == null");
            return;
        }
        if (host == null) {
            return;
        }
        //仅P2PPRO的IPC显示信号和电量
        if (host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue() || host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()){
            llDeviceWifiBattery.setVisibility(View.GONE);
            ivWifiLevel.setVisibility(View.GONE);
            batteryView.setVisibility(View.GONE);
            return;
        }
        if (easyDevice.isSupportNetWifi() || easyDevice.isSupportNet4g() || easyDevice.isSupportBatteryLevel()) {
            llDeviceWifiBattery.setVisibility(View.VISIBLE);
            // Brought to front so the badge is drawn above the mask layer that covers the live
            // view.
            llDeviceWifiBattery.bringToFront();
            if(easyDevice.isSupportNetWifi() || easyDevice.isSupportNet4g()){//支持wifi或者4g信号强度
                ivWifiLevel.setVisibility(View.VISIBLE);
            }else {
                ivWifiLevel.setVisibility(View.GONE);
            }
            if(easyDevice.isSupportBatteryLevel()){//支持电量
                batteryView.setVisibility(View.VISIBLE);
            }else{
                batteryView.setVisibility(View.GONE);
            }
        }else {
            llDeviceWifiBattery.setVisibility(View.GONE);
            ivWifiLevel.setVisibility(View.GONE);
            batteryView.setVisibility(View.GONE);
        }
        // Icons are refreshed even when the badge is hidden; updateWifiOr4GSignalLevel reads
        // easyDevice, which is known to be non-null at this point.
        updateWifiOr4GSignalLevel(easyDevice.getSignalLevel());
        updateBatteryState(easyDevice.getBatteryState(),easyDevice.getBatteryLevel());
    }

    /*
    * @return video cover path of the device
    * */
    private String getCoverFirstFromPath(Host host){
        if (realPlayProvider != null && rpmRealPlayView != null){
            return realPlayProvider.getChannelStrId(rpmRealPlayView ,host.getStrId(),isPlay);
        }
        return "";
    }

    /**
     * Uses the default resource whenever the landscape cover setting is on or the path is not an
     * existing file; otherwise it loads the file, with the same default passed to GlideUtils.
     */
    private void showVideoCoverPic(Host host, boolean isLandscapeCover,int defaultImageResource){
        String pic = getCoverFirstFromPath(host);
        if (isLandscapeCover || !FileUtils.isFileExists(pic)) {
            GlideUtils.loadImage(mContext, defaultImageResource, devManagerNormal);
        } else {
            GlideUtils.loadImage(mContext, pic, devManagerNormal, true,defaultImageResource);
        }
    }

    /**
     * Entry point for the adapter to play by list index. An index outside the list does nothing,
     * and a host with the forced update flag is logged and not played.
     */
    @Override
    public void startPlay(int position,boolean isLiteView) { //播放
        if (mHostList != null && mHostList.size() > position){
            Host host = mHostList.get(position);
            //包含强制升级标识
            if (isForceUpdate(host))
            {
                BCLLog.e("startPlay--isForceUpdate");
                return;
            }
            // The mask must be cleared before the video starts, or the overlay would cover the
            // live image.
            hideRealPlayMakeLayer();
            startPlay(host,isLiteView);
        }
    }

    /**
     * Toggles playback from the menu button. Stopping restores the cover and, if needed, the
     * no-network mask. Starting passes the network and forced-update gates, then either hands off
     * to lite mode or plays in the row. Both paths end by resetting the delegate's restart status
     * and refreshing the button.
     */
    private void onClikPlayOrStopBtn(Host host,boolean isLandscapeCover){
        if (isPlay) { //当前是播放的状态
            if (rpmRealPlayView != null) {
                StatisticManager.getInstance().onEvent(rpmRealPlayView.getContext(), "DM_onClickDevicePlayBtn");
            }
            stopPlay();
            int defaultImageResource = R.mipmap.img_list_default;
            showVideoCoverPic(host, isLandscapeCover,defaultImageResource);
            //DDNS_MYVIDEO,P2P,ALI,P2PPRO 且没网络 显示无网络图排
            if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
                showNoNetWork();
            }
        } else { //当前是停止状态
            if (rpmRealPlayView != null) {
                StatisticManager.getInstance().onEvent(rpmRealPlayView.getContext(), "DM_onClickDeviceStopBtn");
            }

            //DDNS_MYVIDEO,P2P,ALI,P2PPRO
            if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
                showNoNetWork();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_no_network_tip));
                BCLLog.a("[setClickplayOrStop] " + BCLStringUtils.getString(R.string.dm_device_no_network_tip));
                return;
            }

            if (isForceUpdate(host)) {//检查需要升级
                CheckUpdateProvider upgradeDeviceMobileService = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (upgradeDeviceMobileService != null) {
                    upgradeDeviceMobileService.showNewDeviceUpdateView(host.getStrId(), false);
                }
                return;
            }

            // Without in-list playback, the row hands the host and position to startLiteModel and
            // never calls startPlay itself.
            if (!AppConfigUtil.getInstance().isSupportRealPlayInList()){
                if (managerDeviceDelegate != null){
                    managerDeviceDelegate.startLiteModel(host,position);
                }
            }else {
                hideRealPlayMakeLayer();
                if (managerDeviceDelegate != null){
                    // The delegate is asked to stop its current video before this row starts, then
                    // the host's use count is updated and the list scrolls this row to the top.
                    managerDeviceDelegate.stopCurrentPlayVideo();
                }
                startPlay(host, false);
                if (managerDeviceDelegate != null){
                    managerDeviceDelegate.updateHostUseCount(host.getStrId());
                    managerDeviceDelegate.scrollToTop(position);
                }
            }

            ManualTimeProvider mManualTimeService = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
            if (mManualTimeService != null) {//播放开始之前，检查是否需要手动校对设备时间
                mManualTimeService.checkAndShowManualTime(mContext,host);
            }
        }
        if (managerDeviceDelegate != null){
            managerDeviceDelegate.resetRestartPlayStatues();
        }
        updatePlayOrStopBtn();
    }

    @Override
    public void stopPlay() {
        if (realPlayProvider != null && rpmRealPlayView != null){
            realPlayProvider.stopRealPlay(rpmRealPlayView);
            realPlayProvider.clearResouse(rpmRealPlayView);
        }
        if (devManagerNormal != null) {
            devManagerNormal.setVisibility(View.VISIBLE);
        }
        setPlay(false);
        updatePlayOrStopBtn();
        showReadyToPlay();
        isShowFullScreenBtn(false);
    }

    /*
    * 检查是否支持云存储
    * true,展示云存储状态，false,不展示
    * */
    private void showCloudState(){
        if (PayCloudUtils.isDeviceSupportCloud(host)) {
            llDeviceCloudState.setVisibility(View.VISIBLE);
            setDeviceCloudState();
        }else {
            llDeviceCloudState.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDeviceIp() {
        getIpLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() && host.getiSubConnType() == SubConnType.IPDOMAIN.getValue()) {//仅限域名查看ip
                    if (TextUtils.isEmpty(host.getAddress())) {//域名不能为空
                        return;
                    }

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            final String deviceIp = AreaUtil.getInetAddress(host.getAddress());
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                                        @Override
                                        public void onOk() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }, deviceIp).show();
                                }
                            });
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Reflects isPlay in the button: the stop icon and text while playing, or the play icon with
     * the same "Live View" language rule the constructor uses.
     */
    private void updatePlayOrStopBtn() {
        if (isPlay) {
            playOrStopImg.setImageResource(R.drawable.dm_device_stop_play);
            playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_stop));
        } else {
            playOrStopImg.setImageResource(R.drawable.dm_device_play);
            if (AppConfigUtil.getInstance().getDeviceListPlayDisplayAsLiveView()) {
                if (ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getLanguage().equals("en")) {
                    playOrStopTxt.setText("Live View");
                } else {
                    playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_play));
                }
            } else {
                playOrStopTxt.setText(BCLStringUtils.getString(R.string.dm_device_play));
            }
        }
    }

    /**
     * Hidden when isShow is false, when there is no device object, or when the work state is 2
     * (shut down); otherwise it is shown and raised above sibling views.
     */
    public void isShowFullScreenBtn(Boolean isShow){
        if (!isShow || easyDevice == null || easyDevice.getDeviceWorkState() == 2) {//关机状态
            fullScreenRL.setVisibility(View.GONE);
            return;
        }
        fullScreenRL.setVisibility(View.VISIBLE);
        fullScreenRL.bringToFront();
    }

    //隐藏更多
    public void hideDevHideMoreRL() {
        // Leaves "more" mode in the view: the collapse button is hidden, the title menu comes back
        // and the bottom menu follows the lite-view setting as in initData.
        devHideMoreRL.setVisibility(View.GONE);
        titleMenuRL.setVisibility(View.VISIBLE);
        if (AppConfigUtil.getInstance().isSupportLiteView()){
            bottomMenuRl.setVisibility(View.GONE);
        }else {
            bottomMenuRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the provider's screen from this row, so the caller can place it elsewhere, for
     * example in a full-screen container.
     */
    public void removeRealPlayView() {
        if (realPlayProvider != null && rpmRealPlayView != null){
            realplayRL.removeView(realPlayProvider.getRpmRealplyScreen(rpmRealPlayView));
        }
    }

    /**
     * Detaches the screen from any current parent first, because addView throws
     * IllegalStateException for a view that already has a parent.
     */
    public void addRealPlayView() {
        if (realPlayProvider != null && rpmRealPlayView != null){
            View view = realPlayProvider.getRpmRealplyScreen(rpmRealPlayView);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {//防止重复添加
                parent.removeView(view);
            }
            realplayRL.addView(view);
        }
    }

    //自动搜索的动画
    private void startAnimator() {
        // Drives the three-frame connecting icon. The animator runs from 0 to 3 every TIME ms and
        // repeats without end. The value modulo 3 picks the frame, so 0 or 3 gives FIRST, 1 gives
        // SECOND and 2 gives THIRD.
        if (autoSearchOneImg != null) {
            autoSearchOneImg.setVisibility(View.VISIBLE);
        }
        if (animator == null) {
            animator = ObjectAnimator.ofInt(0, 3);
        }
        animator.setDuration(TIME);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                switch ((Integer) animator.getAnimatedValue() % 3) {
                    case 0:
                        autoSearchOneImg.setImageResource(FIRST);
                        break;
                    case 1:
                        autoSearchOneImg.setImageResource(SECOND);
                        break;
                    case 2:
                        autoSearchOneImg.setImageResource(THIRD);
                        break;
                }
            }
        });
    }

    //停止自动搜索
    private void stopAnimator() {
        // Cancels the animator and hides the icon. Every mask method except showConnect calls
        // this, so leaving the connecting state always stops the animation.
        autoSearchOneImg.clearAnimation();
        autoSearchOneImg.setVisibility(View.GONE);
        if (animator != null) {
            animator.cancel();
        }
    }

    //连接中
    private void showConnect() {
        // Connecting mask: only the connect layout is visible, and the battery and cloud badges
        // are hidden so nothing sits on top of the progress icon.
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        connectLL.setVisibility(View.VISIBLE);
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);
        llDeviceCloudState.setVisibility(View.GONE);
    }

    /**
     * Offline mask. Unlike showConnect it re-runs the battery and cloud checks, so those badges
     * stay visible on an offline device; the caller fills in the offline reason text.
     */
    private void showDisConnect() {
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        devOfflineLL.setVisibility(View.VISIBLE);
        noNetWorkLl.setVisibility(View.GONE);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        llToFront.bringToFront();
        checkDeviceBatteryState();
        showCloudState();
    }

    /*显示无网络的状态*/
    private void showNoNetWork() {
        // No-network mask; like showConnect, it hides the battery and cloud badges and also stops
        // the connecting animation.
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.VISIBLE);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);
        llDeviceCloudState.setVisibility(View.GONE);
    }

    //点击就绪,准备播放
    private void showReadyToPlay() {
        // Ready state: a translucent mask with the start button, with the shutdown and
        // focus-update overlays cleared, the buttons enabled and the badges recomputed. Because it
        // clears those overlays, any check that should show them has to run after this method.
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        deviceHasShutdownLl.setVisibility(View.GONE);
        deviceFocusUpdateLl.setVisibility(View.GONE);
        startPlayRL.setVisibility(View.VISIBLE);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.translucent));
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        realPlayMakeLayer.bringToFront();
        setBtnEnable();
        llToFront.bringToFront();
        checkDeviceBatteryState();
        showCloudState();
    }

    //显示关机视图
    private void showShutDownView() {
        // Shutdown overlay on a dark mask. The buttons stay enabled, so each click handler has to
        // reject a shut-down device itself through its work-state check.
        deviceHasShutdownLl.setVisibility(View.VISIBLE);
        deviceHasShutdownLl.bringToFront();
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        startPlayRL.setVisibility(View.GONE);
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        setBtnEnable();
    }

    /**
     * 显示设备/通道 云升级通知
     */
    @Override
    public void showFocusCloudUpdateView(){
        // Forced-update overlay. It also clears the shutdown layout so the two overlays never show
        // together, and the mask colour is only set when a context exists.
        deviceFocusUpdateLl.setVisibility(View.VISIBLE);
        deviceFocusUpdateLl.bringToFront();
        realPlayMakeLayer.setVisibility(View.VISIBLE);
        if (mContext != null){
            realPlayMakeLayer.setBackgroundColor(mContext.getResources().getColor(R.color.dm_manager_dev_ready_to_play_bg));
        }
        startPlayRL.setVisibility(View.GONE);
        devOfflineLL.setVisibility(View.GONE);
        noNetWorkLl.setVisibility(View.GONE);
        deviceHasShutdownLl.setVisibility(View.GONE);
        stopAnimator();
        connectLL.setVisibility(View.GONE);
        setBtnEnable();
    }

    private void setBtnUnEnable() {
        devMoreLL.setEnabled(false);
        playOrStopLL.setEnabled(false);
        playbackLL.setEnabled(false);
        devShareLL.setEnabled(false);
    }

    private void setBtnEnable() {
        devMoreLL.setEnabled(true);
        playOrStopLL.setEnabled(true);
        playbackLL.setEnabled(true);
        devShareLL.setEnabled(true);
    }

    /**
     * Clears every overlay and badge above the live view; called just before in-row playback
     * starts.
     */
    private void hideRealPlayMakeLayer() {
        realPlayMakeLayer.setVisibility(View.GONE);
        startPlayRL.setVisibility(View.GONE);
        llDeviceWifiBattery.setVisibility(View.GONE);
        llDeviceCloudState.setVisibility(View.GONE);
        deviceHasShutdownLl.setVisibility(View.GONE);
        deviceFocusUpdateLl.setVisibility(View.GONE);
    }

    //设置configLL与shareLL点击事件开关           //为了有效防止误触
    public void setFishEyeModelButEnable(boolean isEnable) {
        devConfigLL.setEnabled(isEnable);
        devShareLL.setEnabled(isEnable);
    }

    //显示隐藏更多
    public void showDevHideMoreRL() {
        devHideMoreRL.setVisibility(View.VISIBLE);
        devHideMoreRL.bringToFront();
    }

    @Override
    public void noNetwork() { //无网络
        if (realPlayProvider != null && rpmRealPlayView != null){
            realPlayProvider.noNetWork(rpmRealPlayView);
        }
    }

    /**
     * 刷新设备升级标签
     */
    @Override
    public void refreshDevUpload(boolean showUpload) {
        if (showUpload) {
            devUpdateLL.setVisibility(View.VISIBLE);
        } else {
            devUpdateLL.setVisibility(View.GONE);
        }
    }

    /**
     * 是否展示分享标签
     *
     * @param isShow 是否需要展示
     */
    public void isShowShareBtn(boolean isShow) {
        if (isShow) {
            devShareLL.setVisibility(View.VISIBLE);
        } else {
            devShareLL.setVisibility(View.GONE);
        }
    }

    /**
     * 检查连接状态
     *
     * @param host 对象
     */
    private void checkHostConnectStatus(Host host) {
        // Chooses the mask for the host's connect status. Without network, for types that need it,
        // playback stops and the no-network mask wins. Otherwise status 0 shows connecting, 2
        // shows offline with a reason, 4 shows not activated, and 1 shows ready, or only enables
        // the buttons while playing.
        if (host == null) {
            return;
        }
        //DDNS_MYVIDEO,P2P,ALI,P2PPRO 且没网络 显示无网络图排
        if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
            if (isPlay()) {
                stopPlay();
            }
            showNoNetWork();
            return;
        } else if (isNeedCheckNetWork(host) && AppMacro.isNetWorkAvailable) {
            // With network available, the mask is cleared first so that a stale no-network layer
            // from an earlier bind does not remain; the status branches below then draw their own.
            hideRealPlayMakeLayer();
        }

        //设备连接中
        if (host.getConnectStatus() == 0) {
            startAnimator();
            showConnect();
        } else {
            stopAnimator();
        }

        if (host.getConnectStatus() == 2) {
            if (isPlay()) {
                stopPlay();
            }
            //设备离线
            if (host.getiSubConnType() != SubConnType.AP.getValue()) {
                showDisConnect();
                // Three cases for the reason. With no reason, only "not online" is shown. The
                // first known reason goes on a second line. The recharge reason, for a host with a
                // SIM card, gets a clickable link. Any other reason replaces the main text.
                if (TextUtils.isEmpty(host.getDevOffLineReason())) {//判断离线原因是否为空    默认是设备不在线
                    devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_notonline));
                    devOfflineDetailTxt.setVisibility(View.GONE);
                } else {
                    if (host.getDevOffLineReason().equals(BCLStringUtils.getString(R.string.dm_dev_offline_reason1))) {//直接换行
                        devOfflineDetailTxt.setVisibility(View.VISIBLE);
                        devOfflineDetailTxt.setText(host.getDevOffLineReason());
                        devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_notonline));
                    } else if (!TextUtils.isEmpty(host.getSimCard()) && host.getDevOffLineReason().equals(BCLStringUtils.getString(R.string.dm_offline_recharge))) {//添加充值的link
                        String prefixStr;
                        // The no-power prefix is used only when battery level is supported and
                        // below 5, for example level 3; level 5 or no battery support gives the
                        // not-started prefix.
                        if (easyDevice != null && easyDevice.isSupportBatteryLevel() && easyDevice.getBatteryLevel() < 5) {
                            prefixStr = BCLStringUtils.getString(R.string.dm_dev_offline_no_power);
                        } else {
                            prefixStr = BCLStringUtils.getString(R.string.dm_offline_not_start);
                        }
                        String reason = String.format("%s\n%s", prefixStr, BCLStringUtils.getString(R.string.dm_offline_recharge));
                        String textMore = BCLStringUtils.getString(R.string.dm_click_check);
                        String showInfo = BCLStringUtils.format("%s    %s", reason, textMore);
                        // The text is prefix, newline, recharge text, four spaces and the link
                        // text. lastIndexOf makes the span cover that trailing link text even if
                        // the same words also appear earlier in the message.
                        int start = showInfo.lastIndexOf(textMore);
                        int end = start + textMore.length();
                        SpannableStringBuilder builder = new SpannableStringBuilder(showInfo);
                        if (start >= 0 && end > start) {
                            try {
                                builder.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        StatisticManager.getInstance().onEvent(mContext, "P2PV3DCM_onClickSimRecharge");
                                        //点击充值后，充值链接
                                        WebUtils.openWebWithUrlInBrowser(mContext, AppConfigUtil.getInstance().getSIMRechargeUrl() + host.getSimCard());
                                    }
                                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        realPlayMakeLayer.bringToFront();
                        devOfflineDetailTxt.setVisibility(View.VISIBLE);
                        // Without LinkMovementMethod the TextView would not pass touches to the
                        // ClickableSpan, and the link would not react.
                        devOfflineDetailTxt.setMovementMethod(LinkMovementMethod.getInstance());
                        devOfflineDetailTxt.setText(builder);
                        devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_notonline));
                    } else {
                        devOfflineDetailTxt.setVisibility(View.GONE);
                        devOfflineTxt.setText(host.getDevOffLineReason());
                    }
                }
            }

        }
        // Not-activated devices reuse the offline mask with their own text. The text view is
        // enabled so the listener from setClickDevOffline can start activation.
        if (host.getConnectStatus() == 4 && host.getiSubConnType() != SubConnType.AP.getValue()) {//设备不是AP直连模式时，会显示未激活
            showDisConnect();
            devOfflineTxt.setText(BCLStringUtils.getString(R.string.dm_device_notActivation));
            devOfflineDetailTxt.setVisibility(View.GONE);
            realPlayMakeLayer.bringToFront();
            devOfflineTxt.setEnabled(true);
        }
        if (host.getConnectStatus() == 1) {//联网设备
            // While playing, the mask is left hidden so the live image is not covered; only the
            // buttons are enabled.
            if (!isPlay()) {
                showReadyToPlay();
            } else {
                setBtnEnable();
            }
        }
    }

    /**
     * 检查是否 允许展示分享标签
     * true  允许展示，false 不允许展示
     */
    private boolean checkIsCanShowShare(Host host) {
        // Returns false, in this order, for AP devices, devices added by sharing (owner marker or
        // isShare), DDNS devices and bind status 2; every other device may show the share tag.
        if (host.getiSubConnType() == SubConnType.AP.getValue()) {
            return false;
        }

        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            return false;
        }
        //DDNS设备不能被分享
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            return false;
        }
        //绑定状态为2的设备无法被分享
        return host.getBindStatus() != 2;
    }


    /**
     * 检查设备被分享的状态
     * 1 如果是联网了，但是未被分享的正常设备，显示分享
     * 2 已被分享的设备,显示分享中
     * 3 从其他人那里来的分享，显示来自分享
     *
     * @param host
     */
    private void checkDeviceShareStatus(Host host) {
        // Sets the share tag for the device. AP and DDNS devices get no tag. ALI devices are
        // checked as shared-in first, then against cached sharing records from the share module,
        // then by bind status. Other devices are checked by isSharing with bind status 1, then
        // shared-in, then bind status.
        if (host == null) {
            return;
        }

        //AP直连模式和DDNS的设备，不显示分享标签
        if (host.getiSubConnType() == SubConnType.AP.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            isShowShareBtn(false);
            return;
        }

        BCLLog.e("DeviceManagerViewHolder", "===============");
        BCLLog.e("DeviceManagerViewHolder", "host====" + host.getStrCaption());
        BCLLog.e("DeviceManagerViewHolder", "host.getStrId()====" + host.getStrId());
        BCLLog.e("DeviceManagerViewHolder", "host.isShare()" + host.isShare());
        BCLLog.e("DeviceManagerViewHolder", "host.isShareToOther()" + host.isShareToOther());

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {//ALI设备
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {//ALI分享设备
                isShowShareBtn(true);
                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_from_share));
                ivDevShareState.setImageResource(R.drawable.dm_device_from_share);
                return;
            }

            //其他情况，通过缓存先判断是否共享状态
            IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
            if (shareDeviceProvider != null) {
                List<SharingDeviceInfo> sharingDeviceInfoList = shareDeviceProvider.getSharingInfoFromSharedPreferences(mContext);
                // The first cached record whose host id matches decides between "sharing" and
                // "share". An empty or null cache falls back to the host's own isSharing flag. A
                // non-empty cache with no match, or a missing provider, falls through to the
                // bind-status rule below.
                if (sharingDeviceInfoList != null && sharingDeviceInfoList.size() > 0) {//不为空
                    for (SharingDeviceInfo sharingDeviceInfo : sharingDeviceInfoList) {
                        BCLLog.e("DeviceManagerViewHolder", "sharingDeviceInfoList  info====" + sharingDeviceInfo.getStrCaption());
                        BCLLog.e("DeviceManagerViewHolder", "sharingDeviceInfoList  info====" + sharingDeviceInfo.isShareIng());
                        if (TextUtils.equals(sharingDeviceInfo.getHostId(), host.getStrId()) && sharingDeviceInfo.isShareIng()) {
                            isShowShareBtn(true);
                            tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                            ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                            return;
                        } else if (sharingDeviceInfo.getHostId().equals(host.getStrId()) && !sharingDeviceInfo.isShareIng()) {
                            isShowShareBtn(true);
                            tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_share));
                            ivDevShareState.setImageResource(R.drawable.dm_device_share);
                            return;
                        }
                    }
                } else {//缓存为空时按设备自身的共享状态显示
                    isShowShareBtn(true);
                    if (host.isSharing(false)) {
                        tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                        ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                    } else {
                        tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_share));
                        ivDevShareState.setImageResource(R.drawable.dm_device_share);
                    }
                    return;
                }
            }

            if (host.getBindStatus() == 2) {//绑定状态为2的设备不能被共享
                isShowShareBtn(false);
            } else {
                isShowShareBtn(true);
                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_share));
                ivDevShareState.setImageResource(R.drawable.dm_device_share);
            }

        } else {//非ALI设备
            //判断设备是否在共享中
            if (host.isSharing(false) && host.getBindStatus() == 1) {
                isShowShareBtn(true);
                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                return;
            }
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {//来自分享的设备
                isShowShareBtn(true);
                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_from_share));
                ivDevShareState.setImageResource(R.drawable.dm_device_from_share);
                return;
            }
            if (host.getBindStatus() == 2) {//绑定状态为2的设备不能被共享，无共享标签
                isShowShareBtn(false);
            } else {//其他设备都显示
                isShowShareBtn(true);
                tvDevShare.setText(BCLStringUtils.getString(R.string.dm_device_share));
                ivDevShareState.setImageResource(R.drawable.dm_device_share);
            }
        }

    }

    public void setAdShowStatus(Map<Integer, Boolean> adShowStatus) {
        this.adShowStatus = adShowStatus;
    }


    @Override
    public void setOnClickMore() {
        devMoreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BCLLog.a("[setOnClickMore] - clicked more buttons");//点击更多
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                if (managerDeviceDelegate == null) {
                    return;
                }

                if (managerDeviceDelegate.isOnClickMore()) {
                    return;
                }

                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {//WLAN-AP模式的要连接wifi
                    // A false result stops this click; the callback then runs onClickMore only
                    // after the automatic AP connection succeeds.
                    if (!managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickMore();
                        }
                    })) {
                        return;
                    }
                }
                onClickMore();
            }

            // Gates in order: network, online status (skipped for AP devices), shutdown and forced
            // update. Then an AP device goes to lite mode, and any other device enters lite mode
            // or in-row "more" mode depending on list playback support.
            private void onClickMore(){
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host == null) {
                    return;
                }
                if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
                    showNoNetWork();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_no_network_tip));
                    BCLLog.a("[setOnClickMore] " + BCLStringUtils.getString(R.string.dm_device_no_network_tip));
                    return;
                }
                if (host.getConnectStatus() != 1 && host.getiSubConnType() != SubConnType.AP.getValue()) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                        BCLLog.a("[setOnClickMore] " + BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        BCLLog.a("[setOnClickMore] " + BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }

                if (isForceUpdate(host)) {//检查是否包含强制升级标识
                    CheckUpdateProvider upgradeDeviceMobileService = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                    if (upgradeDeviceMobileService != null) {
                        upgradeDeviceMobileService.showNewDeviceUpdateView(host.getStrId(), false);
                    }
                    return;
                }

                if (host.getiSubConnType() == SubConnType.AP.getValue()) {//AP设备
                    if (managerDeviceDelegate != null) {
                        managerDeviceDelegate.startLiteModel(host,position);
                    }
                } else {
                    //非AP设备
                    if (!AppConfigUtil.getInstance().isSupportRealPlayInList()){
                        if (managerDeviceDelegate != null){
                            managerDeviceDelegate.stopCurrentPlayVideo();
                            managerDeviceDelegate.startLiteModel(host,position);
                            managerDeviceDelegate.updateHostUseCount(host.getStrId());
                        }
                    }else {
                        int height = titleMenuRL.getHeight();
                        // Passes the live-view container, the live view, the row position and the
                        // title menu's current height to the delegate; playback starts afterwards
                        // only if the row was not already playing.
                        managerDeviceDelegate.onClickMore(realplayRL,rpmRealPlayView, position,height, titleMenuRL);
                        if (!isPlay()) {
                            hideRealPlayMakeLayer();
                            managerDeviceDelegate.stopCurrentPlayVideo();
                            startPlay(host,false);
                            managerDeviceDelegate.updateHostUseCount(host.getStrId());
                        }
                    }

                    ManualTimeProvider mManualTimeService = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
                    if (mManualTimeService != null) {//播放开始之前，检查是否需要手动校对设备时间
                        mManualTimeService.checkAndShowManualTime(mContext, host);
                    }
                }
                // The full-screen button is hidden in every path that reaches this line;
                // setClickHideMode shows it again when "more" mode is collapsed.
                isShowFullScreenBtn(false);
            }
        });
    }

    /**
     * 是否需要检查网络是否可用
     *
     * @param host
     * @return true 需要检查，false 不需要检查
     */
    private boolean isNeedCheckNetWork(Host host) {
        // Decides whether the global network flag applies to this host. It returns true for P2P,
        // P2PPRO, ALI and DDNS MYVIDEO devices, and false for a null host and for DDNS AP devices.
        // Other DDNS devices return true only when NetworkUtils reports no connection, so with a
        // connection their checks skip the global flag.
        if (host == null) {
            return false;
        }

        //DDNS的wlan设备不需要检查网络是否可用
        if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() && host.getiSubConnType() == SubConnType.AP.getValue()) {
            return false;
        }

        return (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() && host.getiSubConnType() == SubConnType.MYVIDEO.getValue()) || (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() && host.getiSubConnType() != SubConnType.MYVIDEO.getValue() && !NetworkUtils.isConnected(mContext)));
    }

    @Override
    public void setStartPlay() {
        startPlayRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isContinuousClick()) {
                    BCLLog.e("AppUtils.isContinuousClick()");
                    return;
                }
                BCLLog.a("[setStartPlay] - Click the mask layer play button");//点击遮罩层播放键
                if (managerDeviceDelegate == null) {
                    return;
                }

                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {//WLAN-AP模式的要连接wifi
                    if (!managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            OnClickStartPlay();
                        }
                    })) {
                        return;
                    }
                }

                OnClickStartPlay();
            }

            private void OnClickStartPlay(){
                if (rpmRealPlayView != null) {
                    StatisticManager.getInstance().onEvent(rpmRealPlayView.getContext(), "DM_onClickDevicePlayBtn");
                }
                startRealPlay();
            }
        });
    }

    /**
     * Plays from the ready mask. It needs a bound host, since only the network check tolerates
     * null. AP devices go to lite mode unless "more" mode is open. Other devices must be online
     * and free of a forced update, and then the delegate's current video is stopped before lite
     * mode or in-row playback starts.
     */
    public void startRealPlay() {
        if (isNeedCheckNetWork(host) && !AppMacro.isNetWorkAvailable) {
            showNoNetWork();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_no_network_tip));
            return;
        }
        if (managerDeviceDelegate == null) {
            return;
        }

        if (host.getiSubConnType() == SubConnType.AP.getValue()) { //AP模式处理
            if (managerDeviceDelegate.isOnClickMore()) {
                return;
            }
            if (host.getConnectStatus() != 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                BCLLog.a("[setStartPlay] " + BCLStringUtils.getString(R.string.dm_device_had_offline));
                return;
            }
            managerDeviceDelegate.startLiteModel(host,position);
            isShowFullScreenBtn(false);
        } else {
            if (host.getConnectStatus() != 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                BCLLog.a("[setStartPlay] " + BCLStringUtils.getString(R.string.dm_device_had_offline));
                return;
            }
            if (isForceUpdate(host)) {//包含强制升级时
                CheckUpdateProvider upgradeDeviceMobileService = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (upgradeDeviceMobileService != null){
                    upgradeDeviceMobileService.showNewDeviceUpdateView(host.getStrId(), false);
                }
                return;
            }
            managerDeviceDelegate.stopCurrentPlayVideo();
            if (!AppConfigUtil.getInstance().isSupportRealPlayInList()){
                managerDeviceDelegate.startLiteModel(host,position);
                managerDeviceDelegate.updateHostUseCount(host.getStrId());
            }else {
                hideRealPlayMakeLayer();
                startPlay(host,false);
                managerDeviceDelegate.updateHostUseCount(host.getStrId());
                // Every other row that is not an ad is rebound so that it can redraw its state.
                // For example, with position 2, four hosts and ad key 2, index 0 is refreshed,
                // index 1 is skipped as an ad (key 2), and index 3 is refreshed (key 4 absent).
                for (int i = 0; i < mHostList.size(); i++) {
                    if (i == position) {
                        continue;
                    }
                    Boolean isAd = false;
                    if (adShowStatus != null) {//判断是否为广告
                        isAd = adShowStatus.containsKey(i + 1);
                    }
                    if (!isAd) {//不为播放对象且不为广告
                        managerDeviceDelegate.notifyItemChanged(i);
                    }
                }
                managerDeviceDelegate.scrollToTop(position);
            }

            ManualTimeProvider mManualTimeService = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
            if (mManualTimeService != null) {//播放开始之前，检查是否需要手动校对设备时间
                mManualTimeService.checkAndShowManualTime(mContext, host);
            }
        }
    }


    @Override
    public void setClickplayOrStop() {
        BCLLog.a("[setClickplayOrStop]-Click the play or disconnect button in the menu");//点击菜单栏的 播放或者断开按钮
        playOrStopLL.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (host.getConnectStatus() != 1) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                        BCLLog.a("[setClickplayOrStop] " + BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        BCLLog.a("[setClickplayOrStop] " + BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }

                onClikPlayOrStopBtn(host, CWLocalConfigUtil.getVideoCoverType(mContext));
            }
        });
    }

    @Override
    public void setClickPlayBack() {
        super.setClickPlayBack();
        playbackLL.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }

                if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {//WLAN-AP模式的要连接wifi
                    if (!managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
                        @Override
                        public void autoConnectApSuccess() {
                            onClickPlayBack();
                        }
                    })) {
                        return;
                    }
                }

                onClickPlayBack();
            }

            private void onClickPlayBack(){
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host == null) {
                    return;
                }
                //当设备离线且设备不支持云存储
                if (host.getConnectStatus() != 1 && !PayCloudUtils.isDeviceSupportCloud(host,false)) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }

                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2 && !PayCloudUtils.isDeviceSupportCloud(host,false)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }

                //检查是否包含强制升级标识
                if (isForceUpdate(host)) {
                    CheckUpdateProvider upgradeDeviceMobileService = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                    if (upgradeDeviceMobileService != null) {
                        upgradeDeviceMobileService.showNewDeviceUpdateView(host.getStrId(), false);
                    }
                    return;
                }

                // Playback is dispatched only when a live view exists, because the selected
                // channel number comes from it.
                if (realPlayProvider != null && rpmRealPlayView != null){
                    //检查是否更新通道
                    int channelNumber = realPlayProvider.getCurSelectedChannelNum(rpmRealPlayView);//获取当前选中的通道
                    if (channelNumber > 0) {//通道号大于0时检查通道升级
                        //检查是包含集中式更新
                        CheckUpdateProvider upgradeDeviceMobileService = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                        if (upgradeDeviceMobileService != null) {
                            boolean focusUpdate = upgradeDeviceMobileService.channelIsFocusUpdate(host.getStrId(), channelNumber);
                            if (focusUpdate) {
                                upgradeDeviceMobileService.showNewChannelUpdateView(host.getStrId(), channelNumber, realPlayProvider.getCurSelectedChannelCaption(rpmRealPlayView));
                                return;
                            }
                        }
                    }
                    managerDeviceDelegate.onClicPlayBack(host.getStrId(),channelNumber,host.getiConnType(),host.getiSubConnType());
                }

            }

        });
    }

    @Override
    public void setClickConfig() {
        devConfigLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                managerDeviceDelegate.onClicSetting(host.getStrId(),host.getiDevTypeId());
            }
        });
    }

    @Override
    public void setClickUpdate() {
        devUpdateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null){
                    return;
                }
                if (host.getConnectStatus() != 1) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                    return;
                }
                managerDeviceDelegate.onClicUpdate(host.getStrId(),host.getiConnType());
            }
        });
    }

    @Override
    public void setClickFullScreen() {
        fullScreenRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null){
                    return;
                }
                managerDeviceDelegate.itemOnClickFullScreen(host);
            }
        });
    }

    @Override
    public void setClickDevOffline() {
        devOfflineTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null && host.getConnectStatus() == 4) {//设备未被激活
                    if (managerDeviceDelegate == null){
                        BCLLog.e("mDMManagerDeviceAdapterDelegate == null");
                        return;
                    }
                    managerDeviceDelegate.itemOnClickActive(host);
                }
            }
        });
    }

    @Override
    public void setClickShare() {
        devShareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null){
                    return;
                }
                if (host != null && host.isShare()) {//分享设备
                    managerDeviceDelegate.onClicShare(host.getStrId());
                    return;
                }
                if (host != null && host.getConnectStatus() != 1) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }
                managerDeviceDelegate.onClicShare(host.getStrId());
            }
        });
    }

    public void setClickHideMode() {
        // Collapses "more" mode through the delegate, which gets the live-view container, then
        // hides this button and brings back the full-screen button.
        devHideMoreRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null){
                    return;
                }
                managerDeviceDelegate.onClickHideDevMore(realplayRL);
                devHideMoreRL.setVisibility(View.GONE);
                isShowFullScreenBtn(true);
            }
        });
    }


    @Override
    public void setClickPowerOn() {
        deviceHasShutdownLl.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                if (host == null) {
                    return;
                }
                AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                boolean isHavePower = false;
                if (auMAuthProvider != null) {
                    isHavePower = auMAuthProvider.checkHostHaveRemotePermission(mContext, host);
                }
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {//如果是被分享的设备
                    if (isHavePower) {//远程权限
                        if (host.getConnectStatus() != 1) {
                            if (host.getConnectStatus() == 4) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                            } else {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                            }
                            return;
                        }
                        managerDeviceDelegate.onClicDevicePowerOn(host.getStrId());
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_share_no_auth));
                    }
                    return;
                }

                if (host.getConnectStatus() != 1) {
                    if (host.getConnectStatus() == 4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    }
                    return;
                }
                managerDeviceDelegate.onClicDevicePowerOn(host.getStrId());
            }
        });
    }

    @Override
    public void setClickFocusUpdate() {
        // Opens the device update screen and passes the host id under the StrProductId key.
        deviceFocusUpdateLl.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (host == null){
                    return;
                }
                ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                        .withString("StrProductId", host.getStrId())
                        .navigation(mContext);
            }
        });
    }

    public void setWifiAndBatteryDialog() {
        llDeviceWifiBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                managerDeviceDelegate.showWifiAndBatteryDialog(host.getStrId());
            }
        });
    }

    public void setDeviceCloudStateListener() {
        llDeviceCloudState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerDeviceDelegate == null) {
                    return;
                }
                managerDeviceDelegate.goToPayActivity(host);
            }
        });
    }

    /**
     * 更新WiFi和4g信号
     * @param signalLevel wifi 信号强度
     */
    @Override
    public void updateWifiOr4GSignalLevel(int signalLevel) {
        if (easyDevice.isSupportNetWifi()){
            if (signalLevel < -80){//信号最差
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_weak);
            }else if (signalLevel < -70 && signalLevel >= -80) {
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_middle2);
            } else if (signalLevel < -45 && signalLevel >= -70) {
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_middle1);
            } else if (signalLevel < 0 && signalLevel >= -45) {
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_good);
            } else {//无效值
                ivWifiLevel.setImageResource(R.mipmap.dm_wifi_weak);
            }
        }
        // Values outside 0..100 match no 4G case and leave the previous icon in place. easyDevice
        // must be non-null here, because this method reads it without a check.
        if (easyDevice.isSupportNet4g()){
            if (signalLevel >= 0 && signalLevel < 25) {
                ivWifiLevel.setImageResource(R.mipmap.dm_4g_bad);
            } else if (signalLevel >= 25 && signalLevel < 50) {
                ivWifiLevel.setImageResource(R.mipmap.dm_4g_ok);
            } else if (signalLevel >= 50 && signalLevel < 75) {
                ivWifiLevel.setImageResource(R.mipmap.dm_4g_good);
            } else if (signalLevel >= 75 && signalLevel <= 100) {
                ivWifiLevel.setImageResource(R.mipmap.dm_4g_verygood);
            }
        }
    }

    /**
     * 更新电池电量
     * @param batteryState 充电状态
     * @param batteryLevel 电量
     */
    @Override
    public void updateBatteryState(int batteryState, int batteryLevel) {
        // The charging icon is shown only for state 1; the level is always passed to BatteryView,
        // whether or not the badge is visible.
        if (batteryState != 1) {//非正在充电
            ivBtteryPowerCharging.setVisibility(View.GONE);
        } else {
            ivBtteryPowerCharging.setVisibility(View.VISIBLE);
        }
        batteryView.setPower(batteryLevel);
    }
}
