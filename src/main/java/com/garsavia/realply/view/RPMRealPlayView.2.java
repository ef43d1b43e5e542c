/*
 * Hosts the live-play screen, channel manager, vertical menu and an editable middle menu bar. It
 * acts as the delegate for many sub-views and hands the work to a presenter. initWithDeviceId is
 * the entry point. On the same device it only restarts play; otherwise it reinitialises the
 * presenter, rebuilds the menu items and restores the last screen count. initMidMenu configures
 * the editable menu and routes each tapped item id to its handler. The shared state is deviceId,
 * groupId and the menu bean list. A non-empty groupId switches the menu rules from single-device
 * mode to group mode.
 */
package com.garsavia.realply.view;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.garsavia.R;
import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.menu.midmenu.RPMMoreView;
import com.garsavia.menu.midmenu.RPMPTZView;
import com.garsavia.menu.midmenu.RPMPresetView;
import com.garsavia.menu.midmenu.RPMSmartTalkView;
import com.garsavia.menu.midmenu.RPMTalkView;
import com.garsavia.menu.vermenu.RPMVerMenu;
import com.garsavia.menu.vermenu.RPMVerMenuDelegate;
import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.garsavia.menu.vermenu.popup.RPMSplitView;
import com.garsavia.menu.vermenu.popup.RPMStreamTypeView;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bcweditablemenu.BCWEditableMenuBean;
import com.dranonix.bcweditablemenu.BCWEditableMenuCallback;
import com.dranonix.bcweditablemenu.BCWEditableMenuView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Single view that implements every sub-view callback, so menus, popups, the PTZ rocker, talk and
 * split views all report back here. The presenter must be assigned before initWithDeviceId is
 * called, or that call only logs and returns.
 */
public class RPMRealPlayView extends LinearLayout implements
        VideoScreenDelegate,
        CWChannelManagerDelegate,
        RPMVerMenuDelegate,
        RPMRealPlayViewContract,
        RPMPTZView.PTZRockerViewDelegate,
        RPMPresetView.VideoPresettingSettingViewDelegate,
        RPMTalkView.RPMTalkViewDelegate,
        Device3DView.Device3DViewDelegate,
        SplashView.SplashViewDelegate,
        RPMSplitView.RPMSplitDelegate,
        RPMHorMenu.RPMHorMenuDelegate,
        RPMStreamTypeView.RPMStreamTypeDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        RPMSmartTalkView.RPMSmartTalkDelegate,
        RPMVerPTZView.PTZRockerViewDelegate,
        RPMMoreView.MoreViewDelegate,
        RPFisheyeViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate
{
    /**
     * Set from outside this class; initWithDeviceId returns early while it is null, and
     * loadEditableBean, reached from there, reads PTZ ability and players from it.
     */
    public RPMRealPlayPresenter presenter;
    /**
     * When true, initWithDeviceId takes the full reinitialisation path even for the same device;
     * that path clears it again.
     */
    private boolean isNeedReset = false;
    private Context mContext;

    /**
     * Supplies the surface views that the VideoScreenDelegate methods return, and receives the
     * page index when scrolling.
     */
    private VideoScreen rpmRealplyScreen;
    private CWChannelManager rpmRealplyChannel;
    /**
     * Its height is subtracted from the bottom layout height to size the sort panel when the more
     * or sort popup opens.
     */
    private RPMVerMenu rpmRealplyScreenmenu;

    private boolean isOpenVideoBlock;  //判断当前是否是开启遮蔽的状态
    private RelativeLayout rpmRealplyBottom;//底部的布局
    /**
     * Defaults to 4 and is replaced by the stored PlayState count when one exists for the device.
     */
    private int lastScreenCount = 4;// 上次选择的屏幕模式个数
    private BCWEditableMenuView bcwEditableMenuView;//可编辑的中部菜单栏
    /**
     * Ordered menu items; the same list is shown by the menu view and saved per deviceId after the
     * user sorts it.
     */
    private List<BCWEditableMenuBean> bcwEditableMenuBeans;
    /**
     * deviceId keys the saved menu order and the play state; an empty groupId means single-device
     * mode throughout the menu logic.
     */
    private String deviceId,groupId;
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
        bcwEditableMenuView.setMainColor(mContext.getResources().getColor(R.color.colorTextTitle));
        bcwEditableMenuView.setSubColor(mContext.getResources().getColor(R.color.colorTextContent));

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

    private boolean isNeedRefreshDeviceList;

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

}
