/*
 * Shows one device, passed in the launching Intent under "host", and offers ways to share it: by
 * account, by QR code, to public vision and to WeChat. It also lists, per channel, the users the
 * device is already shared with. initVariables reads the host and derives isAli, initView picks
 * the IPC or NVR layout, and loadData decides WeChat visibility and the pay channels. onResume
 * queries the presenter again on every return, so the lists, the WeChat mark and the public-vision
 * state refresh after a child screen closes. The presenter answers through the
 * SMShareDeviceContract.View callbacks, and getShareChannelsUserSuccess stores the channel list in
 * mShareChannelInfos, which item clicks, the account-share limit check and the capacity flow read
 * afterwards.
 */
package com.braleria.sharedevice.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.wechat.ShareInfoModel;
import com.mobile.commonlibrary.common.wechat.WechatShareSDK;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.sharedevice.adapter.SMShareUsersAdapter;
import com.braleria.sharedevice.contract.SMShareDeviceContract;
import com.braleria.sharedevice.presenter.SMShareDevicePresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own OnClickListener, so every clickable row and label goes through one
 * onClick that dispatches on the view id.
 */
@Route(path = "/sharemodule/sharedevice/SMShareDeviceController")
public class SMShareDeviceController extends BaseActivity implements View.OnClickListener, SMShareDeviceContract.View {

    private TextView mTvTbTitle;
    private RelativeLayout mRlTbLeft;
    private LinearLayout mLlTbRight;
    private ImageView mIvTbRight;

    /**
     * The two main share entry rows are kept as plain View because only their click listener is
     * used.
     */
    View llShareByAccount;
    View llShareByQRCode;
    /**
     * Only one of llNvrShareData and llIpcShareData is visible, chosen by device type in initView,
     * and llShareMyShare is shown only in the NVR branch.
     */
    private LinearLayout llNvrShareData;
    private LinearLayout llIpcShareData;
    private LinearLayout llShareMyShare;

    /**
     * Widgets ending in 1 show channel index 0 of mShareChannelInfos, and widgets ending in 2 show
     * index 1.
     */
    private ConstraintLayout llShareUsers1;
    TextView tvChannelName1;
    TextView tvChannelName2;
    TextView tvExpansion1;
    TextView tvExpansion2;
    LinearLayout llEmpty1;
    LinearLayout llEmpty2;
    TextView tvUsers1;
    TextView tvShareEdit1;
    TextView tvShareEdit2;
    RecyclerView rvShareUserList1;
    SMShareUsersAdapter usersAdapter1;

    private ConstraintLayout llShareUsers2;
    TextView tvUsers2;
    RecyclerView rvShareUserList2;
    SMShareUsersAdapter usersAdapter2;
    /**
     * The public-vision row is shown or hidden by the result of getShareSupportAndStatusInfo,
     * while the WeChat row is decided once in loadData.
     */
    private ViewGroup llSharePublicVision;
    private ViewGroup llShareWechat;
    /**
     * tvWechatShared is toggled by weChatShareCheckResult, and tvVisionShared by the status field
     * of the public-vision query.
     */
    TextView tvWechatShared;
    TextView tvVisionShared;

    ImageView ivDeviceIcon;
    TextView tvDeviceName;
    TextView tvDeviceId;
    /**
     * Created in initPresenter; onResume and getConfig still check it for null before use.
     */
    SMShareDevicePresenter presenter;

    //传进来的设备
    private Host host;
    /**
     * Assigned only when the host is an IpCamera; onDetach unregisters it and sets it back to
     * null, so a later onDetach skips the unregister.
     */
    ConfigEnableBroadcast configEnableBroadcast;
    /**
     * Sent as the deviceType extra to the capacity and recharge-card screens: TD when isAli is
     * false, ALI otherwise.
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";
    //是否是阿里设备
    private boolean isAli;
    //最大分享数
    private int maxShareUserCount;

    /**
     * Holds the last list delivered by getShareChannelsUserSuccess and stays null until the first
     * result arrives. It is replaced on every success, even by null or an empty list, while a
     * failure leaves the previous value in place.
     */
    private List<ShareChannelInfo> mShareChannelInfos;

    /**
     * Without a "host" extra, host stays null and isAli keeps its default of false.
     */
    @Override
    protected void initVariables() {
        host = (Host) getIntent().getSerializableExtra("host");
        if (host != null) {
            isAli = host.getiConnType() == ConnType.ALI.getValue();
        }
    }

    /**
     * The views and both adapters must already exist, because listeners are set on them here
     * without null checks.
     */
    @Override
    protected void addListener() {
        tvShareEdit1.setOnClickListener(this);
        mRlTbLeft.setOnClickListener(this);
        llShareMyShare.setOnClickListener(this);
        llShareByAccount.setOnClickListener(this);
        llShareByQRCode.setOnClickListener(this);
        llSharePublicVision.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);
        tvExpansion1.setOnClickListener(this);
        tvExpansion2.setOnClickListener(this);
        // A tap in the channel-0 list marks that user with setShareSelect(true) inside the stored
        // ShareChannelInfo and then passes the whole channel object on, so the next screen can see
        // which user was picked. A position past the end of the list still navigates, just with no
        // user marked.
        usersAdapter1.setOnItemClickListener(new SMShareUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mShareChannelInfos != null && !mShareChannelInfos.isEmpty()) {
                    if (mShareChannelInfos.get(0) != null) {
                        List<User> shareUserArray = mShareChannelInfos.get(0).getShareUserArray();
                        if (shareUserArray != null && !shareUserArray.isEmpty() && position < shareUserArray.size()) {
                            if (shareUserArray.get(position) != null) {
                                shareUserArray.get(position).setShareSelect(true);
                            }
                        }
                    }
                    // Passes the host, the channel-0 ShareChannelInfo including the user just
                    // marked, and isAli as flag.
                    ARouter.getInstance().build("/sharemodule/share/SMSharedUserViewController").withSerializable("host", host).withSerializable("shareUserInfo", (Serializable) mShareChannelInfos.get(0)).withBoolean("flag", isAli).navigation();
                }
            }
        });
        // Works like the channel-0 handler but for index 1; it needs at least two stored channels,
        // otherwise the tap does nothing.
        usersAdapter2.setOnItemClickListener(new SMShareUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mShareChannelInfos != null && mShareChannelInfos.size() > 1) {
                    if (mShareChannelInfos.get(1) != null) {
                        List<User> shareUserArray = mShareChannelInfos.get(1).getShareUserArray();
                        if (shareUserArray != null && !shareUserArray.isEmpty() && position < shareUserArray.size()) {
                            if (shareUserArray.get(position) != null) {
                                shareUserArray.get(position).setShareSelect(true);
                            }
                        }
                    }
                    ARouter.getInstance().build("/sharemodule/share/SMSharedUserViewController").withSerializable("host", host).withSerializable("shareUserInfo", (Serializable) mShareChannelInfos.get(1)).withBoolean("flag", isAli).navigation();
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity both as context and as the view it reports results to.
        presenter = new SMShareDevicePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        {
            mTvTbTitle = findViewById(R.id.tv_tb_title);
            mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_device_share_qrcode));
            mRlTbLeft = findViewById(R.id.btn_tb_left);
            mLlTbRight = findViewById(R.id.btn_tb_right);
            mIvTbRight = findViewById(R.id.iv_tb_right);
            mIvTbRight.setImageResource(R.drawable.sm_share_mine);
        }

        llShareByAccount = findViewById(R.id.ll_share_by_account);
        llShareByQRCode = findViewById(R.id.ll_share_by_qrcode);
        llNvrShareData = findViewById(R.id.ll_nvr_share_data);
        llIpcShareData = findViewById(R.id.ll_ipc_share_data);
        llShareMyShare = findViewById(R.id.cl_my_share);
        llShareUsers1 = findViewById(R.id.ll_share_users_channel1);
        tvChannelName1 = findViewById(R.id.tv_channel_name1);
        tvChannelName2 = findViewById(R.id.tv_channel_name2);
        tvUsers1 = findViewById(R.id.tv_share_users1);
        tvUsers2 = findViewById(R.id.tv_share_users2);
        tvShareEdit1 = findViewById(R.id.tv_share_edit1);
        tvExpansion1 = findViewById(R.id.tv_share_expansion1);
        tvExpansion2 = findViewById(R.id.tv_share_expansion2);
        rvShareUserList1 = findViewById(R.id.rv_share_user_list1);
        llEmpty1 = findViewById(R.id.rv_share_user_empty1);
        // Each list has its own adapter; both are filled later by setNewData in
        // getShareChannelsUserSuccess.
        usersAdapter1 = new SMShareUsersAdapter(this);
        rvShareUserList1.setAdapter(usersAdapter1);
        rvShareUserList1.setLayoutManager(new LinearLayoutManager(this));
        llShareUsers2 = findViewById(R.id.ll_share_users_channel2);
        rvShareUserList2 = findViewById(R.id.rv_share_user_list2);
        llEmpty2 = findViewById(R.id.rv_share_user_empty2);
        usersAdapter2 = new SMShareUsersAdapter(this);
        rvShareUserList2.setAdapter(usersAdapter2);
        rvShareUserList2.setLayoutManager(new LinearLayoutManager(this));
        llSharePublicVision = findViewById(R.id.cl_share_public_vision);
        llShareWechat = findViewById(R.id.cl_share_wechat);
        tvWechatShared = findViewById(R.id.tv_wechat_tip);
        tvVisionShared = findViewById(R.id.tv_vision_tip);

        ivDeviceIcon = findViewById(R.id.iv_share_device_type);
        tvDeviceName = findViewById(R.id.tv_share_device_name);
        tvDeviceId = findViewById(R.id.tv_share_device_id);


        // The icon defaults to the NVR drawable; only an IpCamera type id switches to the IPC
        // layout and IPC icon, and every other type id gets the NVR layout.
        int iconRes = R.drawable.sm_nvr_device_info;
        if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            llShareMyShare.setVisibility(View.GONE);
            llNvrShareData.setVisibility(View.GONE);
            llIpcShareData.setVisibility(View.VISIBLE);
            iconRes = R.drawable.sm_ipc_device_info;
        } else {
            llShareMyShare.setVisibility(View.VISIBLE);
            llNvrShareData.setVisibility(View.VISIBLE);
            llIpcShareData.setVisibility(View.GONE);
            iconRes = R.drawable.sm_nvr_device_info;
        }

        tvDeviceName.setText(host.getStrCaption());
        // The serial number shown comes from the presenter, which derives it from the host, and is
        // not read straight from a host field.
        tvDeviceId.setText(presenter.getDeviceSN(host));

        // Starts with an empty URL and iconRes as the resource; showDeviceIcon later calls the
        // same loader with the real icon URL.
        GlideUtils.loadImage(this, "", iconRes, ivDeviceIcon);
    }

    @Override
    protected void loadData() {
        //微信分享控制；根据国家获取支付通道
        int shareWechatEnable = TDLocalSandboxManage.getInstance("spUtils").getInt("shareWechatEnable",0);
        // The WeChat row appears only when the stored shareWechatEnable value is 1, the app config
        // supports WeChat sharing and the host connects by P2PPRO; any other connection type hides
        // it.
        if (shareWechatEnable == 1 && AppConfigUtil.getInstance().isSupportShareWeChat() && host != null && host.getiConnType() == ConnType.P2PPRO.getValue()) {
            llShareWechat.setVisibility(View.VISIBLE);
        } else {
            llShareWechat.setVisibility(View.GONE);
        }
        // payChannel keeps its initial empty list when no area is configured or the area has no
        // domain abbreviation.
        AreaConfig area = AreaUtil.getAreaConfig(context);
        if (area != null && !TextUtils.isEmpty(area.getDomainAbbreviation())){
            payChannel = ShareExtensionUtils.getPayChannelByCountryAbbreviation(area.getDomainAbbreviation());
            // For example, if the area maps to a list holding only the RECH_CARD value,
            // isOnlyShareExtensionCard becomes true, and goToShareExtensionAct later sends
            // non-isAli hosts straight to recharge-card activation. A list with two payment
            // methods keeps the default capacity screen.
            if (payChannel != null && payChannel.size() == 1 && payChannel.contains(ShareExtensionUtils.PAYMENT_METHOD.RECH_CARD.value)){
                isOnlyShareExtensionCard = true;
            }
        }
        // The receiver is registered before getConfig runs, because getConfig can start
        // getWifiInfoAbility, and that answer arrives as the broadcast.
        if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            registerConfigEnableBroadcast();
            getConfig();
        }
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so sharing or unsharing on a child screen is
        // reflected when the user comes back.
        super.onResume();
        if (presenter != null) {
            // maxShareUserCount is refreshed before the list request, so
            // getShareChannelsUserSuccess and shareByAccount use the current default limit.
            maxShareUserCount = presenter.getMaxShareChannelCount(isAli);
            BCLLog.i("SMSDCo", "maxShareUserCount=" + maxShareUserCount);
            // Only IpCamera hosts load share lists, the WeChat mark and public-vision state here;
            // for other types the per-channel widgets keep their layout defaults.
            if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                // isAli hosts fetch their list with getShareListAli and others with
                // getShareChannelsUser; both are keyed by getStrId.
                if (isAli) {
                    presenter.getShareListAli(host.getStrId());
                } else {
                    presenter.getShareChannelsUser(host.getStrId());
                }
                presenter.checkDeviceHasSharedToWechat(host);
                //判断是否支持公众视野，并获取分享开关
                if (isSupportVision()) {
                    // Device type 0 is passed and showLoad is false, so this refresh opens no
                    // progress dialog.
                    getShareSupportAndStatusInfo(host.getStrId(), 0, false);
                }
            }
        }
    }

    private boolean isSupportVision() {
        // The stored vision_world value defaults to 0, so public vision stays off until it is set
        // to 1, and the app config must also support it.
        int worldEnable = TDLocalSandboxManage.getInstance("spUtils").getInt("vision_world", 0);
        return AppConfigUtil.getInstance().isSupportVision() && worldEnable == 1;
    }

    //获取设备能力，IPC设备请求wifi能力
    private void getConfig() {
        // Without a host or a presenter, no ability query is made and the icon keeps the
        // placeholder from initView.
        if (host == null || presenter == null) {
            BCLLog.e("host == null || presenter == null");
            return;
        }
        // The product id, not getStrId, is the key for both the easy device and the cached ability
        // list.
        final String strId = host.getStrProductId();

        // Only ALI connections query the wifi ability; every other connection requests the icon at
        // once with wifiFlag false.
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
            // With no easy device, nothing is requested and the placeholder icon stays.
            if (easyDevice == null) {
                return;
            }
            // A cached ability list answers without a device round trip: the first wirelessNetInfo
            // entry sets wifiFlag to true when its state is 1, then requests the icon and returns,
            // with no dialog shown.
            List<RemoteConfigInfo> remoteConfigInfoList = TDCommonAbilityManager.getInstance().getLocalConfigList(strId);
            if(remoteConfigInfoList != null && !remoteConfigInfoList.isEmpty()){
                for (RemoteConfigInfo remoteConfigInfo: remoteConfigInfoList) {
                    // A null or unnamed entry ends the whole method, so entries after it are not
                    // checked and no device query follows.
                    if (remoteConfigInfo == null || TextUtils.isEmpty(remoteConfigInfo.getConfigName())){
                        BCLLog.e("remoteConfigInfo == null || TextUtil.isEmpty(remoteConfigInfo.getConfigName())");
                        return;
                    }

                    if (remoteConfigInfo.getConfigName().equals("wirelessNetInfo")) {

                        boolean wifiFlag = remoteConfigInfo.getState() == 1;
                        presenter.getDeviceIcon(host, wifiFlag);
                        return;
                    }
                }
            }
            // When no cached entry matched, a progress dialog opens and the ability is requested
            // from the device; ConfigEnableBroadcast closes the dialog when the wirelessNetInfo
            // answer arrives.
            showMyProgressDialog();
            int wifiInfoAbility = host.getiConnType() != DevType.NetVideoServer.getValue() ? 1 : 0;
            TDCommonAbilityManager.getInstance().getWifiInfoAbility(easyDevice, wifiInfoAbility, strId);
        } else {
            presenter.getDeviceIcon(host, false);
        }
    }

    //注册设备能力变更的广播
    private void registerConfigEnableBroadcast() {
        configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        // This action must match the one checked in ConfigEnableBroadcast.onReceive.
        intentFilter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        // Context.RECEIVER_EXPORTED and the three-argument registerReceiver exist only from API
        // 33, so older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33){
            registerReceiver(configEnableBroadcast, intentFilter,Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(configEnableBroadcast, intentFilter);
        }
    }

    /**
     * 查询共享开关是否开启
     */
    private void getShareSupportAndStatusInfo(String deviceId, int deviceType, boolean showLoad) {
        // An empty id ends the call before any request is made, leaving the public-vision row and
        // tip as they were.
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(sn)");
            return;
        }

        if (showLoad) {
            showMyProgressDialog();
        }
        TDDataSDK.getInstance().getShareSupportAndStatusInfo(deviceId, deviceType, new TDDataSDKLisenter.PublicVisionEnableAndStatusListener() {

            @Override
            public void onSuccess(PublicVisionEnableAndStatus data) {
                hiddenProgressDialog();
                // A null result leaves both the row and the tip as they were, and only the dialog
                // is hidden.
                if (data == null) {
                    return;
                }
                // The row is visible only when enable is exactly 1; any other value hides it.
                if (data.getEnable() == 1) {
                    llSharePublicVision.setVisibility(View.VISIBLE);
                } else {
                    llSharePublicVision.setVisibility(View.GONE);
                }

                int status = data.getStatus();
                // The tip shows for status 1 or 3 only; for example, status 2 hides the tip while
                // the row itself may stay visible.
                if (status == 1 || status == 3) {
                    tvVisionShared.setVisibility(View.VISIBLE);
                } else {
                    tvVisionShared.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int errorType) {
                hiddenProgressDialog();
                // On failure the row is hidden, but tvVisionShared keeps its previous visibility.
                llSharePublicVision.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDetach() {
        // For non-IPC hosts nothing was registered, the field is null, and this step is skipped.
        if (configEnableBroadcast != null) {
            unregisterReceiver(configEnableBroadcast);
            configEnableBroadcast = null;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            finish();
        } else if (i == R.id.ll_share_by_account) {
            this.shareByAccount();
        } else if (i == R.id.ll_share_by_qrcode) {
            this.shareByQRCode();
        } else if (i == R.id.tv_share_edit1 || i == R.id.cl_my_share) {
            this.myShareDevice();
        } else if (i == R.id.cl_share_public_vision) {
            Intent intent = new Intent(this, SMPublicVisionActivity.class);
            intent.putExtra("host", host);
            startActivity(intent);
        } else if (i == R.id.cl_share_wechat) {
            // The SDK is initialised on every tap, before the install and version checks run
            // against it; either failing check shows a toast and stops the flow.
            initWechatShareSdk();
            if (!WechatShareSDK.getInstance().isWXAppInstalled()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_please_download_wechat));
                return;
            }

            if (!WechatShareSDK.getInstance().checkWeChatSupport()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_please_update_wechat));
                return;
            }
            shareOnWechat();
        } else if (i == R.id.tv_share_expansion1) {
            onClickCapacity(0);
        } else if (i == R.id.tv_share_expansion2) {
            onClickCapacity(1);
        }
    }

    //初始化微信的分享SDK
    public void initWechatShareSdk() {
        ShareInfoModel shareInfoModel = new ShareInfoModel();
        // Only the app key is set on the ShareInfoModel handed to initSdk.
        shareInfoModel.setAppKey(PayConstant.WEIXIN_APP_KEY);
        WechatShareSDK.getInstance().initSdk(this, shareInfoModel);
    }

    //微信分享
    private void shareOnWechat() {
        if (host == null) {
            BCLLog.e("shareOnWechat:host == null");
            return;
        }
        // Binocular IPC hosts and all non-IPC hosts open the logged-in share screen in Single
        // mode, with flag true exactly when the connection type is ALI. Single-lens IPC hosts go
        // to the WeChat screen with their first channel.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                ARouter.getInstance()
                        .build("/sharemodule/share/SMShareDeviceTdLoginedActivity")
                        .withBoolean("flag", !(host.getiConnType() != ConnType.ALI.getValue()))
                        .withString("hostId", host.getStrId()).withString("selectMode", "Single").navigation(context);
            } else {
                List<Channel> channels = host.getChannels();
                // A single-lens IPC host with no channels gets no navigation and no message.
                if (channels == null || channels.size() <= 0) {
                    return;
                }
                Channel ch = channels.get(0);
                ARouter
                        .getInstance()
                        .build("/sharemodule/share/SMShareWeChatActivity")
                        .withString("hostId", host.getStrId())
                        .withSerializable("channel", ch)
                        .navigation(context);
            }
        } else {
            ARouter
                    .getInstance()
                    .build("/sharemodule/share/SMShareDeviceTdLoginedActivity")
                    .withBoolean("flag", !(host.getiConnType() != ConnType.ALI.getValue()))
                    .withString("hostId", host.getStrId()).withString("selectMode", "Single").navigation(context);
        }
    }

    //我的分享
    private void myShareDevice() {
        // The statistic event is logged even when host is null and no navigation follows.
        StatisticManager.getInstance().onEvent(this, "DMMyShareDevice");
        if (host != null) {
            boolean flag = false;
            // flag is true only for ALI connections and tells the next screen which kind of host
            // it received.
            if (host.getiConnType() == ConnType.ALI.getValue()) {
                flag = true;
            }
            String hostId = host.getStrId();
            ARouter.getInstance().build("/sharemodule/myshare/SMMyShareActivity")
                    .withBoolean("flag", flag)
                    .withString("hostId", hostId)
                    .navigation();
        }
    }

    private void shareByQRCode() {
        if (host == null) {
            BCLLog.e("shareByScan:host == null");
            return;
        }
        // The host is checked before the event is logged, so a missing host neither logs an event
        // nor navigates.
        StatisticManager.getInstance().onEvent(this, "DM_share_device_by_device_qrcode");
        ARouter.getInstance().build("/sharemodule/sharedevice/SMShowShareDeviceQRCodeController").withSerializable("host", host).navigation();
    }

    //邀请账号分享
    private void shareByAccount() {
        if (host == null) {
            BCLLog.e("shareByAccount:host == null");
            return;
        }
        // Unlike myShareDevice, the event here is logged only after the host check passes.
        StatisticManager.getInstance().onEvent(this, "DM_share_device_by_input_account");
        boolean flag = false;
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            flag = true;
        }

        // Single-lens IPC hosts share one channel through the phone screen after a limit check;
        // binocular and non-IPC hosts pick channels on a multi-select screen.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
            int maxCount = maxShareUserCount;
            int currCount = 0;
            // For example, with maxShareUserCount 5 and channel 0 holding 5 users without
            // capacity, 5 >= 5 shows the limit toast and stops. If the channel reports isCapacity
            // with an upper limit of 10, the check passes and navigation goes ahead.
            if (mShareChannelInfos != null && !mShareChannelInfos.isEmpty()) {
                ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(0);
                if (shareChannelInfo != null && shareChannelInfo.getShareUserArray() != null) {
                    currCount = shareChannelInfo.getShareUserArray().size();
                }
                if (shareChannelInfo != null && shareChannelInfo.isCapacity()) {
                    maxCount = shareChannelInfo.getShareUpperLimit();
                }
            }
            // Only P2PPRO and ALI hosts are limited; other connection types skip the check
            // whatever the counts are.
            if (host.getiConnType() == ConnType.P2PPRO.getValue() || host.getiConnType() == ConnType.ALI.getValue()) {
                if (currCount >= maxCount) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_share_maxlimit_tips));
                    return;
                }
            }
            // The first channel is marked selected on the host object itself before that object is
            // passed on, so the phone screen gets it preselected.
            if (host.getChannels() != null && !host.getChannels().isEmpty()) {
                if (host.getChannels().get(0) != null) {
                    host.getChannels().get(0).setSelect(true);
                }
            }
            ARouter.getInstance().build("/sharemodule/share/SMShareDevicePhoneActivity")
                    .withSerializable("host", host)
                    .withBoolean("flag", flag)
                    .navigation();
        } else {
            // the channel picking screen gets the host id and Multiple mode
            String jumpPath = "/sharemodule/share/SMsharedeviceAliAndProActivity";
            if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
                jumpPath = "/sharemodule/share/SMsharedeviceAliAndProActivity";
            }
            ARouter
                    .getInstance()
                    .build(jumpPath)
                    .withSerializable("hostId", host.getStrId())
                    .withBoolean("flag", !(host.getiConnType() != ConnType.ALI.getValue()))
                    .withString("selectMode", "Multiple")
                    .navigation(context);
        }
    }

    @Override
    public void showDeviceIcon(String deviceIcon) {
        // Called by the presenter with the icon URL; the fallback resource follows the same
        // IPC/NVR rule as initView.
        GlideUtils.loadImage(this, deviceIcon, host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() ? R.drawable.sm_ipc_device_info : R.drawable.sm_nvr_device_info, ivDeviceIcon);
    }

    //刷新各通道的分享用户列表
    @Override
    public void getShareChannelsUserSuccess(List<ShareChannelInfo> data) {
        // Each of the first two entries drives its own block of widgets: a null entry hides that
        // block, and a null or empty list hides both user blocks but still shows the first empty
        // hint.
        if (data != null && !data.isEmpty()) {
            if (data.get(0) != null) {
                // The expansion label is reset to the scalable text first, so a channel that no
                // longer reports capacity does not keep the extended text from an earlier call.
                tvExpansion1.setText(BCLStringUtils.getString(R.string.sm_share_scalable));
                List<User> shareUserArray = data.get(0).getShareUserArray();
                // maxCount starts at the default set in onResume and is replaced by the channel's
                // own upper limit only when the user list is non-empty and the channel reports
                // isCapacity.
                int maxCount = maxShareUserCount;
                int userCount = 0;
                if (shareUserArray == null || shareUserArray.isEmpty()) {
                    llEmpty1.setVisibility(View.VISIBLE);
                    rvShareUserList1.setVisibility(View.GONE);
                } else {
                    llEmpty1.setVisibility(View.GONE);
                    llShareUsers1.setVisibility(View.VISIBLE);
                    // The channel name is shown only for binocular hosts, where each of the two
                    // blocks stands for a separate channel.
                    if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                        tvChannelName1.setVisibility(View.VISIBLE);
                        tvChannelName1.setText(data.get(0).getChannelName());
                    }
                    rvShareUserList1.setVisibility(View.VISIBLE);
                    usersAdapter1.setNewData(shareUserArray);
                    userCount = shareUserArray.size();
                    if (data.get(0).isCapacity()) {
                        maxCount = data.get(0).getShareUpperLimit();
                        BCLLog.i("SMSDCo", "maxCount=" + maxCount);
                        tvExpansion1.setText(BCLStringUtils.getString(R.string.sm_extended));
                    }
                }
                // The expansion label appears only when both the app and this host support share
                // extension.
                if (ShareExtensionUtils.isAppSupportShareExtension(this) &&
                        ShareExtensionUtils.isDeviceSupportShareExtension(host, this)) {
                    tvExpansion1.setVisibility(View.VISIBLE);
                } else {
                    tvExpansion1.setVisibility(View.GONE);
                }
                // For example, a P2PPRO host with 3 users and maxCount 5 shows the label followed
                // by (3/5). A maxCount equal to NOT_LIMIT_SHARE_COUNT, or any other connection
                // type, shows just (3).
                if (host != null && (host.getiConnType() == ConnType.P2PPRO.getValue() || host.getiConnType() == ConnType.ALI.getValue())
                    && maxCount != PayConstant.NOT_LIMIT_SHARE_COUNT) {
                    tvUsers1.setText(BCLStringUtils.getString(R.string.sm_have_share_account) + "(" + userCount + "/" + maxCount + ")");
                } else {
                    tvUsers1.setText(BCLStringUtils.getString(R.string.sm_have_share_account) + "(" + userCount + ")");
                }
            } else {
                llShareUsers1.setVisibility(View.GONE);
                llEmpty1.setVisibility(View.GONE);
                rvShareUserList1.setVisibility(View.GONE);
            }
            // The second block mirrors the first for index 1 and needs the list to hold at least
            // two entries.
            if (data.size() > 1 && data.get(1) != null) {
                tvExpansion2.setText(BCLStringUtils.getString(R.string.sm_share_scalable));
                List<User> shareUserArray = data.get(1).getShareUserArray();
                int maxCount = maxShareUserCount;
                int userCount = 0;
                if (shareUserArray == null || shareUserArray.isEmpty()) {
                    llEmpty2.setVisibility(View.VISIBLE);
                    rvShareUserList2.setVisibility(View.GONE);
                } else {
                    llEmpty2.setVisibility(View.GONE);
                    llShareUsers2.setVisibility(View.VISIBLE);
                    if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                        tvChannelName2.setVisibility(View.VISIBLE);
                        tvChannelName2.setText(data.get(1).getChannelName());
                    }
                    rvShareUserList2.setVisibility(View.VISIBLE);
                    usersAdapter2.setNewData(shareUserArray);
                    userCount = shareUserArray.size();
                    if (data.get(1).isCapacity()) {
                        maxCount = data.get(1).getShareUpperLimit();
                        BCLLog.i("SMSDCo", "maxCount=" + maxCount);
                        tvExpansion2.setText(BCLStringUtils.getString(R.string.sm_extended));
                    }
                }

                if (ShareExtensionUtils.isAppSupportShareExtension(this) &&
                         ShareExtensionUtils.isDeviceSupportShareExtension(host, this)) {
                    tvExpansion2.setVisibility(View.VISIBLE);
                } else {
                    tvExpansion2.setVisibility(View.GONE);
                }

                if (host != null && (host.getiConnType() == ConnType.P2PPRO.getValue() || host.getiConnType() == ConnType.ALI.getValue())
                        && maxCount != PayConstant.NOT_LIMIT_SHARE_COUNT) {
                    tvUsers2.setText(BCLStringUtils.getString(R.string.sm_have_share_account) + "(" + userCount + "/" + maxCount + ")");
                } else {
                    tvUsers2.setText(BCLStringUtils.getString(R.string.sm_have_share_account) + "(" + userCount + ")");
                }
            } else {
                llShareUsers2.setVisibility(View.GONE);
                llEmpty2.setVisibility(View.GONE);
                rvShareUserList2.setVisibility(View.GONE);
            }
        } else {
            // Here the whole result is null or empty: both user blocks are hidden and only the
            // first empty hint is shown.
            llShareUsers1.setVisibility(View.GONE);
            llShareUsers2.setVisibility(View.GONE);
            llEmpty1.setVisibility(View.VISIBLE);
            rvShareUserList1.setVisibility(View.GONE);
            rvShareUserList2.setVisibility(View.GONE);
            llEmpty2.setVisibility(View.GONE);
        }
        // The list is stored after the views are updated; the item clicks, shareByAccount and
        // onClickCapacity all read it later.
        mShareChannelInfos = data;
    }

    @Override
    public void getShareChannelsUserFailure() {
        // mShareChannelInfos is not touched here, so data from an earlier success still drives the
        // click handlers.
        llShareUsers1.setVisibility(View.GONE);
        llShareUsers2.setVisibility(View.GONE);
        llEmpty1.setVisibility(View.VISIBLE);
        rvShareUserList1.setVisibility(View.GONE);
    }

    @Override
    public void weChatShareCheckResult(boolean isShare) {
        // The tip is visible exactly when the presenter reports that the device is already shared
        // to WeChat.
        tvWechatShared.setVisibility(isShare ? View.VISIBLE : View.GONE);
    }

    /**
     * Filled in loadData from the area's domain abbreviation and handed to SMShareCapacityActivity
     * as a serializable extra.
     */
    private List<Integer> payChannel = new ArrayList<>();

    /**
     * The position is 0 or 1 and comes from the expansion label that was tapped. Nothing happens
     * until a channel list has arrived.
     */
    public void onClickCapacity(int position) {
        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            return;
        }
        // The event is logged before branching, so it counts both the dialog path and the direct
        // path.
        StatisticManager.getInstance().onEvent(this, "SM_buyShare");
        ShareChannelInfo channelInfo = mShareChannelInfos.get(position);
        // When capacity is already active, a dialog first shows the current upper limit, the
        // sameSee value and the end time, and only OK continues to the purchase screen; otherwise
        // the purchase screen opens directly.
        if (channelInfo != null && channelInfo.isCapacity()) {
            //显示扩容菜单
            AssCustomDialog dialog = new AssCustomDialog(this, R.layout.sm_dialog_share_extension_tips);
            //修改对话框的宽度
            if (dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
                WindowManager.LayoutParams wl = dialog.getDialog().getWindow().getAttributes();
                // The dialog window width is set to 303 dp, converted to pixels for this screen's
                // density.
                wl.width = DensityUtil.dip2px(this, 303);
                dialog.getDialog().getWindow().setAttributes(wl);
            }

            TextView tvMaxShareUserCount = (TextView) dialog.findViewById(R.id.tv_share_user_max_count);
            TextView tvMaxSeeCount = (TextView) dialog.findViewById(R.id.tv_share_see_count);
            TextView tvEndTime = (TextView) dialog.findViewById(R.id.tv_share_end_time);

            tvMaxShareUserCount.setText(BCLStringUtils.getString(R.string.sm_share_limit) + ":" + channelInfo.getShareUpperLimit());
            tvMaxSeeCount.setText(BCLStringUtils.getString(R.string.sm_same_see) + channelInfo.getSameSee());
            tvEndTime.setText(BCLStringUtils.getString(R.string.sm_end_time) + channelInfo.getEndTime());

            TextView tvCancel = (TextView) dialog.findViewById(R.id.cancel);
            TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_ok);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog is dismissed before navigating, so it is not left open under the
                    // next screen.
                    goToShareExtensionAct(position);
                }
            });

            dialog.show();
        } else {
            goToShareExtensionAct(position);
        }

    }

    /**
     * Stays false unless loadData finds a payment list holding only the RECH_CARD value.
     */
    private boolean isOnlyShareExtensionCard = false;
    /**
     * 扩容分享次数
     */
    private void goToShareExtensionAct(int position) {
        // isAli hosts always take the capacity screen, even when only RECH_CARD is allowed; inside
        // this branch isAli is false, so deviceType is always TD.
        if (!isAli && isOnlyShareExtensionCard){
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                    .withString("deviceType", !isAli ? DEVICE_TYPE_TD : DEVICE_TYPE_ALI)
                    .withString("hostId", host.getStrId())
                    .withString("pkuType", "SHARE_CHANNEL")
                    .withInt("productType", host.getProductType())
                    .withBoolean("isHaveUsing", false)
                    .withInt("rechargeCardType", 1)
                    .navigation();
        }else {
            // The capacity screen gets the channel id and name of the selected position, plus the
            // payChannel list in a Bundle.
            Bundle bundle = new Bundle();
            bundle.putSerializable("payChannel",(Serializable) payChannel);
            ARouter.getInstance().build("/sharemodule/share/SMShareCapacityActivity")
                    .with(bundle)
                    .withBoolean("flag", isAli)
                    .withString("deviceId", mShareChannelInfos.get(position).getChannelId())
                    .withString("deviceType", !isAli ? DEVICE_TYPE_TD : DEVICE_TYPE_ALI)
                    .withInt("productType", host.getProductType())
                    .withString("hostId", host.getStrId())
                    .withString("capacityChannel", mShareChannelInfos.get(position).getChannelName())
                    .navigation();
        }
    }

    /**
     * Finishes the wifi-ability query started by getConfig: a wirelessNetInfo extra closes the
     * progress dialog and requests the icon, with wifiFlag true only when DEVICE_CONFIG_ENABLE is
     * 1.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null){
                return;
            }
            if(action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")){
                String configName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                // A missing enable extra falls back to -1 and so counts as wifiFlag false.
                int enable = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                if(TextUtils.isEmpty(configName)){
                    return;
                }

                // Other config names are ignored, and in that case the dialog stays open.
                if (configName.equals("wirelessNetInfo")) {
                    hiddenProgressDialog();
                    boolean wifiFlag = enable == 1;
                    if (presenter != null) {
                        presenter.getDeviceIcon(host, wifiFlag);
                    }
                }
            }
        }
    }

}
