/*
 * Runs live-video playback for either one device (a Host) or a device group (a GroupInfo) taken
 * from the launching intent, delegating the actual playback to the embedded RPMRealPlayView and
 * its presenter. initVariables must run before initView and loadData, because both branch on which
 * of host or groupInfo was found. Portrait and landscape are switched by moving the view's
 * VideoScreen and horizontal menu between the view's item container and the activity's landscape
 * container; the full-screen button, the orientation sensor and the back key all go through these
 * moves. A 2000 ms window on lastOrientationTime keeps a manual switch from being undone by the
 * sensor. EventBus subscribers and two broadcast receivers react to device wake/shutdown,
 * share-status changes, screen lock and the app leaving, and onDetach undoes every registration
 * and tells other screens to refresh.
 */
package com.garsavia.realply.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.realPlayModule.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeRealPlayVerMessage;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.eventbus.RefreshSmallWindowFullIndexMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.garsavia.R;
import com.garsavia.menu.hormenu.RPMHorMenu;
import com.garsavia.realply.contract.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/garsavia/RPMRealPlayActivity")
public class RPMRealPlayActivity extends BaseActivity implements View.OnClickListener, RPMRealPlayViewDelegate {

    private LinearLayout llVideoShare;
    private LinearLayout llVideoConfig;
    private TextView txtVideoTopDevName;
    private RPMRealPlayView rpmRealPlayView;
    private RelativeLayout horRealplayRL, hideHorRealPlayRL, rlBack;
    private LinearLayout llVideoTop;
    private RPMRealPlayPresenter realPlayPresenter;
    private ImageView ivDevShareState;
    private TextView tvDevShareState;
    /**
     * Device to play; when present, groupInfo is never read, so at most one of the two is
     * non-null.
     */
    private Host host;
    /**
     * Set only by onConfigurationChanged; decides whether the back key leaves landscape or leaves
     * the screen.
     */
    private boolean mIsLANDSCAPE;
    private GroupInfo groupInfo;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Time of the last full-screen switch or accepted sensor rotation; sensor events within 2000
     * ms of it are dropped.
     */
    private long lastOrientationTime = 0;
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Written by ScreenBroadcastReceiver; while true, sensor rotation is ignored.
     */
    private boolean isLockScreen = false; // 手机是否锁屏
    /**
     * Set by the view through the delegate; while true, onPause leaves the orientation listener
     * running.
     */
    private boolean isRunPermission;

    @Override
    protected void initVariables() {
        // The group extra is only read when no host extra is present, so a host always wins.
        host = (Host) getIntent().getSerializableExtra("host");
        if (null == host) {
            groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        }
    }

    @Override
    protected void addListener() {
        llVideoShare.setOnClickListener(this);
        llVideoConfig.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        hideHorRealPlayRL.setOnClickListener(this);
        initOrientationEventListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_realplay_other_model;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        llVideoShare = findViewById(R.id.ll_video_top_dev_share);
        ivDevShareState = findViewById(R.id.iv_dev_share_state);
        tvDevShareState = findViewById(R.id.tv_video_top_dev_share);
        llVideoConfig = findViewById(R.id.ll_video_top_dev_config);
        rpmRealPlayView = findViewById(R.id.rpl_realplay_view);
        txtVideoTopDevName = findViewById(R.id.txt_video_top_dev_name);
        horRealplayRL = findViewById(R.id.rl_hor_realplay);
        hideHorRealPlayRL = findViewById(R.id.rl_hide_dev_hor);
        rlBack = findViewById(R.id.btn_video_top_left);
        llVideoTop = findViewById(R.id.ll_video_top_btn);
        // The presenter belongs to the view and is not created here, which is why initPresenter
        // stays empty.
        realPlayPresenter = rpmRealPlayView.getPresenter();
        rpmRealPlayView.setVdieoTopView();
        // Registers this activity as the view's callback target, so calls such as
        // onClickFullScreen and gotoPortView arrive here.
        rpmRealPlayView.setRPMRealPlayViewDelegate(this);

        // Group playback has no single host to configure, so the settings entry is hidden for it.
        if (groupInfo != null) {
            llVideoConfig.setVisibility(View.GONE);
        }

        // Needed by the @Subscribe methods below; the matching unregister is the last step of
        // onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is restarted only when the view reports it paused; the caption is re-read from
        // the stored host so a renamed device shows its current name.
        if (null != rpmRealPlayView && rpmRealPlayView.isPause()) {
            startPlay();
            if (null != host) resetTopName();
        }
        // Re-enabled on every resume because onPause may have disabled it.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        // Keeps the display awake while this screen is in front; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Looks the host up again by id in TDDataSDK; if either the intent host or the stored one is
     * missing, it logs and leaves the caption unchanged.
     */
    private void resetTopName() {
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        Host host1 = TDDataSDK.getInstance().getHostById(host.getStrId());
        if (null == host1) {
            BCLLog.e("host1 == null");
            return;
        }
        txtVideoTopDevName.setText(host1.getStrCaption());
    }

    @Override
    protected void loadData() {
        // Initial caption comes from the intent object; resetTopName later refreshes it from the
        // SDK.
        if (null != host) {
            txtVideoTopDevName.setText(host.getStrCaption());
        } else if (groupInfo != null) {
            txtVideoTopDevName.setText(groupInfo.getGroup_name());
        }
        //配置共享菜单栏显示隐藏
        checkDeviceShareStatus(host);

        //注册锁屏监听广播
        registerScreenChange();

        if (null != rpmRealPlayView) {

            //支持单子码流设置
            if (host != null && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                rpmRealPlayView.setSupportStreamChild(true);
            } else {
                rpmRealPlayView.setSupportStreamChild(false);
            }

            checkChannelAndOpenVideoGuide();
        }
        startPlay();

        // Runs 500 ms later on the main thread and switches the view to the host's saved
        // small-window full index only when it differs from the view's current one.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                if (host != null) {
                    int videoPosition = host.getSmallWindowFullIndex();
                    if (videoPosition != rpmRealPlayView.getSmallWindowFullIndex()) {
                        rpmRealPlayView.changeSmallWindowFull(videoPosition);
                    }
                }
            }
        }).subscribe();
    }

    /**
     * 控制分享图标显示隐藏
     *
     * @param isShow
     */
    public void isShowShareBtn(boolean isShow) {
        if (isShow) {
            llVideoShare.setVisibility(View.VISIBLE);
        } else {
            llVideoShare.setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility, label and icon of the share entry from the connection type, the
     * shared-owner marker, the host's share flags, the cached sharing list and the bind status;
     * earlier branches return before later ones are checked.
     */
    private void checkDeviceShareStatus(Host host) {
        if (groupInfo != null) {
            llVideoShare.setVisibility(View.GONE);
            return;
        }
        // Shown by default, so with a null host the entry stays visible with whatever label it
        // already has.
        llVideoShare.setVisibility(View.VISIBLE);
        if (host == null) {
            return;
        }

        // AP连接及dns连接，暂时无法分享
        if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            isShowShareBtn(false);
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // A host whose owner id equals the marker string, or that reports isShare, is shown as
            // received from someone else.
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                isShowShareBtn(true);
                tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_from_share));
                ivDevShareState.setImageResource(R.drawable.rpm_device_from_share);
            } else {
                // The share module is looked up through ARouter by path; if it resolves to null,
                // the cached list is skipped and the bind status check below decides.
                IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().
                        build("/sharemodule/sharedevice/ShareDeviceProviderImpl").
                        navigation();
                if (shareDeviceProvider != null) {
                    List<SharingDeviceInfo> list = shareDeviceProvider.getSharingInfoFromSharedPreferences(this);
                    // With no cached sharing records, the label comes straight from
                    // host.isSharing(false) and the bind status check is skipped.
                    if (list == null || list.size() <= 0) {
                        isShowShareBtn(true);
                        if (host.isSharing(false)) {
                            tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_sharing));
                            ivDevShareState.setImageResource(R.drawable.rpm_device_sharing);
                        } else {
                            tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_share));
                            ivDevShareState.setImageResource(R.drawable.rm_device_share);
                        }
                        return;
                    }
                    // The first cached record whose host id matches decides the label, sharing or
                    // not; if no record matches, control falls through to the bind status check.
                    for (SharingDeviceInfo sharingDevice : list) {
                        if (TextUtils.equals(sharingDevice.getHostId(), host.getStrId()) && sharingDevice.isShareIng()) {
                            isShowShareBtn(true);
                            tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                            ivDevShareState.setImageResource(R.drawable.rpm_device_sharing);
                            return;
                        }
                        if (sharingDevice.getHostId().equals(host.getStrId()) && !sharingDevice.isShareIng()) {
                            isShowShareBtn(true);
                            tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_share));
                            ivDevShareState.setImageResource(R.drawable.rm_device_share);
                            return;
                        }
                    }
                }
                // Bind status 2 hides the entry; any other value shows the plain share label.
                if (host.getBindStatus() == 2) {
                    isShowShareBtn(false);
                } else {
                    //未共享 提示：分享
                    isShowShareBtn(true);
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_share));
                    ivDevShareState.setImageResource(R.drawable.rm_device_share);
                }
            }
        } else {
            // For connection types other than ALI, an active share counts only together with bind
            // status 1; otherwise the checks below apply.
            if (host.isSharing(false) && host.getBindStatus() == 1) {
                isShowShareBtn(true);
                tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_sharing));
                ivDevShareState.setImageResource(R.drawable.rpm_device_sharing);
                return;
            }
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                // 共享设备
                isShowShareBtn(true);
                tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_from_share));
                ivDevShareState.setImageResource(R.drawable.rpm_device_from_share);
                return;
            }
            // Same final rule as the ALI branch: bind status 2 hides, anything else offers
            // sharing.
            if (host.getBindStatus() == 2) {
                isShowShareBtn(false);
            } else {
                // 未共享
                isShowShareBtn(true);
                tvDevShareState.setText(BCLStringUtils.getString(R.string.rpm_device_share));
                ivDevShareState.setImageResource(R.drawable.rm_device_share);
            }
        }
    }

    private void checkChannelAndOpenVideoGuide() {
        if (rpmRealPlayView != null) {
            rpmRealPlayView.openChannelAndVideoGuide();
        }
    }

    /**
     * Prepares the view and starts playback; the steps run in order: reset, re-attach the screen,
     * AP setup, receivers, device or group init, connect status, start.
     */
    private void startPlay() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlay start");
        BCLLog.a("Preview ================== Preview Start ==================");
        if (rpmRealPlayView == null) {
            BCLLog.e("rpmRealPlayView == null");
            return;
        }

        //重置播放器
        if (null != host && host.isNeedReset()) {
            rpmRealPlayView.setNeedReset(true);
            host.setNeedReset(false);
        }

        //处理非自身添加的设备再次播放情况
        VideoScreen videoScreen = rpmRealPlayView.getRpmRealplyScreen();
        FrameLayout itemContent = rpmRealPlayView.getItemContent();
        // The screen may have been detached by an earlier layout move; without a parent it would
        // not be shown, so it is re-added to the item container.
        if (videoScreen.getParent() == null) {
            itemContent.addView(videoScreen);
        }

        // 本地直连，先重置一下
        if (null != host && host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            rpmRealPlayView.setNeedReset(true);
            host.setNeedReset(false);
            rpmRealPlayView.createPlayerByAP();
        }

        //注册删除通道和唤醒广播
        rpmRealPlayView.registDevStatusBroadcast();

        if (null != host) {
            String strId = host.getStrId();
            rpmRealPlayView.initWithDeviceId(strId);
            rpmRealPlayView.updateChannelManager(host);
        } else if (groupInfo != null) {
            // In group mode the device id is taken from the first channel only; with no channels
            // the view is initialised from the group alone.
            ArrayList<GroupChannel> channelArrayList = groupInfo.getGroup_channels();
            if (channelArrayList != null && !channelArrayList.isEmpty()) {
                GroupChannel groupChannel = channelArrayList.get(0);
                if (groupChannel != null) {
                    String hostId = groupChannel.getHost_id();
                    rpmRealPlayView.setDeviceId(hostId);
                }
            }
            rpmRealPlayView.initWithGroupId(groupInfo);
        }
        // Both the intent's Host and the one stored in TDDataSDK are marked with connect status 1,
        // because they are looked up separately.
        if (host != null) {
            host.setConnectStatus(1);
            Host localHost = TDDataSDK.getInstance().getHostById(host.getStrId());
            if (localHost != null) {
                localHost.setConnectStatus(1);
            }
        }
        rpmRealPlayView.startRealPlay(true);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlay end");
    }

    /**
     * Tears down in this order: stop playback, notify other screens, unregister view and
     * presenter, disable the sensor, drop the screen receiver, close the update dialog, leave
     * EventBus.
     */
    @Override
    protected void onDetach() {
        if (rpmRealPlayView != null) {
            rpmRealPlayView.stopRealPlay();
            // This broadcast is sent only when the view asks for a device list refresh; the host
            // branch below sends its own refresh broadcast too.
            if (rpmRealPlayView.isNeedRefreshDeviceList()) {
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                if (null != context) {
                    context.sendBroadcast(intent);
                }
            }
        }

        if (groupInfo != null) {
            if (TextUtils.isEmpty(groupInfo.getGroup_id())) {
                // An empty group id is posted as an empty string rather than passed through.
                EventBus.getDefault().post(new NotifyVideoCoverTypeChange(""));
            } else {
                EventBus.getDefault().post(new NotifyVideoCoverTypeChange(groupInfo.getGroup_id()));
            }
        } else {
            //修改保存分屏信息
            if (null != rpmRealPlayView) {
                VideoScreen videoScreen = rpmRealPlayView.getRpmRealplyScreen();
                if (null != host && null != videoScreen) {
                    // Hands the view's current small-window full index back under the host id, the
                    // same value loadData reads through getSmallWindowFullIndex.
                    EventBus.getDefault().post(new RefreshSmallWindowFullIndexMessage(host.getStrId(), rpmRealPlayView.getSmallWindowFullIndex()));
                }
            }

            //刷新首页列表
            Intent intent = new Intent();
            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
            intent.putExtra("isFrom", "refreshHost");
            if (null != host) {
                intent.putExtra("hostStrId", host.getStrId());
            } else {
                // The extra is always present; group-less pages without a host send an empty id.
                intent.putExtra("hostStrId", "");
            }
            sendBroadcast(intent);
        }

        if (rpmRealPlayView != null)
            rpmRealPlayView.unregisterReceiver();

        if (realPlayPresenter != null)
            realPlayPresenter.onDetach();

        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }

        // The same receiver was registered with both the system and LocalBroadcastManager, so it
        // is removed from both and cleared so registerScreenChange builds a new one.
        if (null != screenReceiver) {
            unregisterReceiver(screenReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider != null) {
            checkUpdateProvider.destroyFocusDialog();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Settings and share both act on host.getStrId(); back and the landscape close button
        // reuse the same handlers as the back key.
        int i = v.getId();
        if (i == R.id.ll_video_top_dev_config) {
            //设置
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClick ll_video_top_dev_config start");
            // Records a statistics event through StatisticManager before opening settings.
            mob("DM_onClickDeviceConfigBtn");
            if (realPlayPresenter != null) {
                realPlayPresenter.onClickSetting(host.getStrId());
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClick ll_video_top_dev_config end");
        } else if (i == R.id.ll_video_top_dev_share) {
            //分享
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClick ll_video_top_dev_share start");
            mob("DM_onClickDeviceShareBtn");
            if (realPlayPresenter != null) {
                realPlayPresenter.jumpShare(host.getStrId());
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClick ll_video_top_dev_share end");
        } else if (i == R.id.btn_video_top_left) {
            //返回
            onClickBack();
        } else if (i == R.id.rl_hide_dev_hor) {
            //隐藏横屏播放即竖屏
            onClickHorBack();
        }
    }

    /**
     * 点击横屏界面的返回
     */
    private void onClickHorBack() {
        // Leaves landscape layout and brings back the portrait top bar hidden by
        // onClickFullScreen.
        hideReadPlayHor();
        llVideoTop.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏横屏 恢复单屏标准竖屏
     */
    private void hideReadPlayHor() {
        //记录全屏切换时间
        lastOrientationTime = System.currentTimeMillis();
        if (null != rpmRealPlayView) rpmRealPlayView.hideAllPopView();
        // 隐藏空间,并且恢复到非全屏size
        hideHorRealPlayRL.setVisibility(View.GONE);
        rpmRealPlayView.hidChannelManager();
        // 全屏在rl_hor_realplay的layout中，将RealPlyView恢复原状
        horRealplayRL.removeView(rpmRealPlayView.getRpmRealplyScreen());
        horRealplayRL.removeView(rpmRealPlayView.getRpmRealplyHromenu());
        horRealplayRL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        rpmRealPlayView.getItemContent().removeAllViews();
        rpmRealPlayView.getItemContent().addView(rpmRealPlayView.getRpmRealplyScreen());
        rpmRealPlayView.realPlayHorBack();
        EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));
    }

    /**
     * During fish-eye playback, back only stops fish-eye playback; otherwise the activity
     * finishes.
     */
    private void onClickBack() {
        if (null == rpmRealPlayView) return;
        rpmRealPlayView.checkAndFormUpDownToSmallWindow();
        if (rpmRealPlayView.isPlayFishEey()) {
            rpmRealPlayView.stopFishEyeRealPlay();
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is fully handled here and false is returned without calling super, so the default
        // back action never finishes the activity; onClickBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //框架返回键=系统返回键=后退
            if (mIsLANDSCAPE) {
                onClickHorBack();
            } else {
                onClickBack();
            }
            return false;
        }

        //三星手机操作系统，调节音频流音量（音量默认是媒体音量，这样的话调节只会调节到电话音量）
        if (SystemUtil.isSamsung() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (rpmRealPlayView != null) {
                rpmRealPlayView.setStreamVolume();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the view when it goes full screen; the isfullscreen value is only logged.
     */
    @Override
    public void onClickFullScreen(boolean isfullscreen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickFullScreen start params: isfullscreen=" + isfullscreen);

        //隐藏掉竖屏下播放界面的头部
        llVideoTop.setVisibility(View.GONE);

        //记录全屏切换时间
        lastOrientationTime = System.currentTimeMillis();

        //判断旋转横屏，改变视频播放容器，将视频播放容器添加到Activity中的横屏容器，置顶，并且设置全屏
        ViewGroup parent = (ViewGroup) rpmRealPlayView.getRpmRealplyScreen().getParent();
        // A view that still has a parent cannot be added elsewhere (addView throws
        // IllegalStateException), so it is removed first.
        if (parent != null) {
            parent.removeView(rpmRealPlayView.getRpmRealplyScreen());
        }
        horRealplayRL.addView(rpmRealPlayView.getRpmRealplyScreen());
        rpmRealPlayView.getRpmRealplyScreen().bringToFront();
        //将产品的bottomMenu也移动到横屏
        RPMHorMenu rpmHorMenu = rpmRealPlayView.getRpmRealplyHromenu();
        // The menu spans the full width and sits at the bottom of the landscape container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rpmHorMenu.setLayoutParams(params);
        ViewGroup menuParent = (ViewGroup) rpmHorMenu.getParent();
        if (menuParent != null) {
            menuParent.removeView(rpmHorMenu);
        }
        horRealplayRL.addView(rpmHorMenu);
        rpmHorMenu.setVisibility(View.VISIBLE);
        rpmHorMenu.bringToFront();

        //显示横屏的顶栏导航
        hideHorRealPlayRL.setVisibility(View.VISIBLE);
        // Brought to front after the screen and menu, so the landscape top bar is drawn above
        // both.
        hideHorRealPlayRL.bringToFront();

        horRealplayRL.setBackgroundColor(context.getResources().getColor(R.color.black));
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickFullScreen end");
    }

    @Override
    public void notifyDeviceState(String deviceId) {
    }

    @Override
    public boolean isOnClickMore() {
        return true;
    }

    @Override
    public void showProgressBar(boolean isRecord) {
        showMyProgressDialog();
    }

    /**
     * The play flag marks a device's row in the device list; this screen shows one device and has
     * no row to mark.
     */
    @Override
    public void setPlayState(String hostId, boolean isPlay) {
    }

    @Override
    public void setProgressContent(String progressContent) {
        // Empty text is logged and ignored, so the dialog keeps its previous content.
        if (TextUtils.isEmpty(progressContent)) {
            BCLLog.e("TextUtils.isEmpty(progressContent)");
            return;
        }
        setProgressDialogContent(progressContent);
    }

    @Override
    public void hideProgressBar() {
        hiddenProgressDialog();
    }

    @Override
    public void stopCurrentPlay(String deviceId) {

    }

    @Override
    public void noWifiHideModeView() {
        // Posted to the UI thread because the view may call this from another thread; the top bar
        // is restored before going back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llVideoTop.setVisibility(View.VISIBLE);
                onClickBack();
            }
        });
    }

    @Override
    public void showSetAudioPermissionDialog() {
        AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Confirming opens the system permission settings for this app; cancelling only
                // closes the dialog.
                PermissionsUtils.getInstance().jumpSysPermissionView(RPMRealPlayActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_audio_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    @Override
    public void setFishEyeWindowStyle(boolean isFishEyeWindow) {
        // In fish-eye mode both top-bar actions are hidden.
        if (isFishEyeWindow) {
            llVideoShare.setVisibility(View.GONE);
            llVideoConfig.setVisibility(View.GONE);
        } else {
            checkDeviceShareStatus(host);
            llVideoConfig.setVisibility(groupInfo != null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void gotoPortView() {
        //翻转竖屏界面
        onClickHorBack();
    }

    @Override
    public void setRunPermissionState(boolean isRun) {
        isRunPermission = isRun;
    }

    @Override
    public Activity getCurrentActivity() {
        return RPMRealPlayActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A runtime permission dialog pauses the activity; while one is running the listener is
        // kept, otherwise it is disabled until onResume.
        if (!isRunPermission) {
            //权限弹窗禁用掉，由于权限的冒泡
            if (null != mOrientationEventListener) {
                mOrientationEventListener.disable();
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds the sensor listener that turns device rotation into full-screen or portrait switches,
     * after a chain of early exits.
     */
    private void initOrientationEventListener() {
        mOrientationEventListener = new OrientationEventListener(this.context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Defaults to 1, so a missing auto-rotate setting is treated as rotation allowed.
                int lockState = 1;
                try {
                    lockState = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                if (null == rpmRealPlayView) {
                    BCLLog.e("rpmRealPlayView == null");
                    return;
                }
                //禁止屏幕旋转情况
                if (lockState != 1) {
                    return;
                }
                //手机锁屏情况
                if (isLockScreen) {
                    return;
                }
                //暂停状态
                if (rpmRealPlayView.isPause()) {
                    return;
                }
                //记录本次时间
                long currentTime = System.currentTimeMillis();
                //两次旋转屏幕间隔时间不超过2000毫秒，则忽略本次旋转
                if (currentTime - lastOrientationTime <= 2000) {
                    return;
                } else {
                    lastOrientationTime = currentTime;
                }
                // Inside 10 to 350 only narrow bands act: 81-99 and 261-279 go landscape, 171-189
                // goes portrait, others such as 45 do nothing; below 10, above 350 or the unknown
                // value -1 go portrait.
                if ((orientation <= 350 && orientation >= 10)) {
                    if (orientation > 80 && orientation < 100) { // 横屏
                        orientationToLandscape();
                    } else if (orientation > 170 && orientation < 190) { //反向竖屏
                        orientationToPortrait();
                    } else if (orientation > 260 && orientation < 280) {// 反向横屏
                        orientationToLandscape();
                    }
                } else { //竖屏
                    orientationToPortrait();
                }
            }
        };

        //根据设备能否检测方向开启或关闭方向监听
        if (mOrientationEventListener.canDetectOrientation()) { // 看有没有检测设备。
            mOrientationEventListener.enable();// 有就开启
        } else {
            mOrientationEventListener.disable();// 没有就关闭
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape the container width is the longer screen side, minus the status bar height
        // on notched screens, aligned right; e.g. 1080x2340 with an 80 px status bar gives 2260
        // px.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mIsLANDSCAPE = true;
            rpmRealPlayView.fullScreenWithDrrection();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            if (screenWidth < screenHeight) {
                screenWidth = screenHeight;
            }

            if (ScreenUtils.hasNotchInScreen(this)) {
                screenWidth = screenWidth - ScreenUtils.getStatusHeight(this);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            horRealplayRL.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            mIsLANDSCAPE = false;
            //竖屏情况下面板恢复
            if (null != rpmRealPlayView) {
                rpmRealPlayView.showRealPlayBottomView();
            }
        }
        // The base class is called after the layout has been adjusted.
        super.onConfigurationChanged(newConfig);
    }

    public void orientationToPortrait() {
        // Only acts when the view is full screen, so portrait readings in portrait layout do
        // nothing.
        if (rpmRealPlayView.isFullScreen()) onClickHorBack();
    }

    private void orientationToLandscape() {
        if (!rpmRealPlayView.isFullScreen()) {
            // The delegate is set again so the view's full-screen callback lands in
            // onClickFullScreen.
            rpmRealPlayView.setRPMRealPlayViewDelegate(this);
            rpmRealPlayView.vm_onClickFullScreenBtn(true);
            EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));

            rpmRealPlayView.hideAllPopView();
        }
    }

    /**
     * Updates isLockScreen from system screen broadcasts and stops playback when the local
     * app-leave broadcast arrives.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {     //解锁
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //开始锁屏
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (rpmRealPlayView != null) {
                    // Leaving the app stops playback, drops the view's device receiver and
                    // record/picture view, and stops rotation handling until onResume.
                    rpmRealPlayView.stopRealPlay();
                    rpmRealPlayView.unregisterDevicceReceiver();
                    rpmRealPlayView.dismissRecordPictureView();
                }
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    /**
     * Reuses an existing receiver instance; system unlock and screen-off broadcasts go through the
     * context, the app-leave action through LocalBroadcastManager.
     */
    private void registerScreenChange() {
        if (null == screenReceiver) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT); // 开屏
        filter.addAction(Intent.ACTION_SCREEN_OFF); // 锁屏
        // From API 33 the overload with an explicit exported flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");// app进入后台，即activity切换
        LocalBroadcastManager.getInstance(this).registerReceiver(screenReceiver, localFilter);
    }

    @Override
    protected void initPresenter() {
    }

    /**
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_encrypt(DeviceIsEncryptMessage event) {
        if (rpmRealPlayView != null) {
            rpmRealPlayView.onDeviceEncrypt(event);
        }
    }

    /**
     * 停止播放并关闭方向监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage event) {
        // Stops playback and the device receiver without finishing; onResume restarts playback if
        // the view reports paused.
        if (null != rpmRealPlayView) {
            rpmRealPlayView.stopRealPlay();
            rpmRealPlayView.unregisterDevicceReceiver();
        }
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * 回到直播界面
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToVer(NoticeRealPlayVerMessage message) {
        // Returns to portrait only when the view is currently full screen.
        if (rpmRealPlayView != null && rpmRealPlayView.isFullScreen()) {
            onClickHorBack();
        }
    }

    //消息处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage message) {
        if (message == null) {
            return;
        }
        String deviceId = message.getDeviceSn();

        if (host == null) {
            if (groupInfo == null) {
                return;
            } else { // 分组唤醒
                if (message.getState() == 0) {
                    rpmRealPlayView.deviceWakeupReGetAbility(deviceId);
                }
                return;
            }
        }
        if (!deviceId.equals(host.getStrId())) {
            return;
        }

        switch (message.getState()) {
            case 0:
                rpmRealPlayView.deviceWakeupReGetAbility(deviceId);
                break;
            case 2:
                rpmRealPlayView.removeShutDownMsg();
                rpmRealPlayView.shutDownSuccess(deviceId);
                break;
            case 1:
                rpmRealPlayView.stopRealPlay();
                // Playback is stopped first so startPlay rebuilds it from a stopped view.
                startPlay();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_share_status(CLRefreshDeviceShareStatus event) {
        // Events without a host id are dropped, and so is every event in group mode.
        if (null == event || TextUtils.isEmpty(event.getHostId())) return;
        if (host == null) {
            return;
        }
        if (TextUtils.equals(host.getStrId(), event.getHostId())) {
            // The share flag is updated on the intent host and in TDDataSDK only when ids match,
            // but the share entry is recomputed for any event.
            host.setShareToOther(event.isShareIng() ? 1 : 0);
            TDDataSDK.getInstance().modifyHostShareStatus(host.getStrId(), host.isShareToOther());
        }
        checkDeviceShareStatus(host);
    }

    /**
     * Forwards a statistics event name to StatisticManager with this activity as context.
     */
    private void mob(String onEvent) {
        StatisticManager.getInstance().onEvent(this, onEvent);
    }

    private void mob(String onEvent, String desc) {
        StatisticManager.getInstance().onEvent(this, onEvent, desc);
    }
}
