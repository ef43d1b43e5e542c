package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter behind the real-play view: it picks which device-settings page to open, gates sharing
 * and favorites, and drives the player's progress overlay. Every entry point returns early when
 * the host or view it needs is missing.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * Needed for the permission check, the user lookup, the sort type and the refresh flag. The
     * favorite methods stop before any SDK call while it is null.
     */
    private Context mContext;
    /**
     * Can be null, so each method and each async callback checks it before touching the view.
     */
    private RPMRealPlayViewContract realPlayView;

    @Override
    public void onClickSetting(String hostId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting start params: hostId=" + hostId);
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end host is null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // AP hosts open settings with this preset value whatever their device type. Later branches
        // overwrite it, and a type that matches neither SmartCamera nor IpCamera gets
        // NetVideoServer.
        int devTypeId = 4;
        if (host.getiSubConnType() == SubConnType.AP.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end getiSubConnType=AP");
            realPlayView.jumpToDevSetting(devTypeId, hostId, host.getStrProductId());
            return;
        }

        // Any connect status other than 1 opens settings with -1, before ownership or admin rights
        // are even looked at.
        if(host.getConnectStatus() != 1) {
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end host.getConnectStatus() != UIMacro.VIEW_DEV_STATUS_READY_TO_PLAY");
            return;
        }

        // 跳转到设置页面
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            // Only shared hosts get this permission check. When the auth service cannot be
            // resolved, permission is granted by default.
            AuMAuthProvider authService = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl").navigation();
            boolean havePermission = false;
            if (null != authService) {
                havePermission = authService.checkHostHaveRemotePermission(mContext, host);
            } else {
                havePermission = true;
            }

            // A shared host keeps its type only for IpCamera or NetVideoServer and only with
            // remote permission. Every other case passes -1.
            if (havePermission) {
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    realPlayView.jumpToDevSetting(TDEnumeration.DevType.IpCamera.getValue(), hostId, host.getStrProductId());
                } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    realPlayView.jumpToDevSetting(TDEnumeration.DevType.NetVideoServer.getValue(), hostId, host.getStrProductId());
                } else {
                    realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
                }
            } else {
                realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end host is share");
            return;
        }

        // From here on the host is not shared. A device that is missing or lacks admin auth falls
        // back to -1.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == easyDevice || !easyDevice.isAdminAuth()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end !isAdminAuth()");
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            return;
        }

        // A bind status of 2 also falls back to -1, even for an admin.
        if (host.getBindStatus() == 2) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end host.getBindStatus() == UIMacro.BIND_STATUS_OHTER_BOUND");
            realPlayView.jumpToDevSetting(-1, hostId, host.getStrProductId());
            return;
        }

        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            devTypeId = TDEnumeration.DevType.SmartCamera.getValue();
        } else if(host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()){
            if (host.getiSubConnType() != SubConnType.AP.getValue()) {
                devTypeId = TDEnumeration.DevType.IpCamera.getValue();
            }
        }else{
            devTypeId = TDEnumeration.DevType.NetVideoServer.getValue();
        }

        realPlayView.jumpToDevSetting(devTypeId, hostId, host.getStrProductId());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSetting end");
    }

    @Override
    public void jumpShare(String strId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare start params: strId=" + strId);
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end host is null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // Sharing is refused for ACTIVE hosts. This differs from checkIsCanShowShare, which hides
        // the button for AP and DDNS hosts instead.
        if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end host.getiSubConnType()=ACTIVE");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_active_mode_cannot_share));
            return;
        }

        // A missing device counts as no admin rights, so the user gets the same message.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == easyDevice || !easyDevice.isAdminAuth() ) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end !isAdminAuth()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_current_user_is_not_admin));
            return;
        }

        if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
            // The bind-status rule applies only under isLogin. A session that is only isALiLogin
            // skips it.
            if (host.getBindStatus() != 1
                    && TDDataSDK.getInstance().isLogin()) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end host.getBindStatus() != UIMacro.BIND_STATUS_BOUND");
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_share_device_not_mine_message));
                return;
            }

            // A null channel list passes. Only a non-null empty list blocks sharing.
            if (host.getChannels() != null && host.getChannels().size() <= 0) {
                // 设备没有通道，不能分享
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end host.getChannels().size()<=0");
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_share_device_no_channel_message));
                return;
            }
            //先关闭实时视频
            EventBus.getDefault().post(new CLStopPlayMessage());
            ARouter.getInstance()
                    .build("/sharemodule/sharedevice/SMShareDeviceController")
                    .withSerializable("host", host)
                    .navigation();
        } else {
            // Without any login, sharing goes through the unlogged share route, and the view
            // navigates instead of the router.
            realPlayView.jumpShareSuccess("/sharewechat/share/SMShareDeviceUnLoginedActivity", host.getStrId(), false);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "jumpShare end");
    }

    /**
     * Decides only whether the share entry is visible. jumpShare still applies its own admin, bind
     * and channel checks when tapped.
     */
    @Override
    public boolean checkIsCanShowShare(Host host) {
        if ( null == host) {
            return false;
        }
        if(host.getiSubConnType() == SubConnType.AP.getValue()) {
            return false;
        }
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            return false;
        }
        if(host.getiConnType() == ConnType.DDNS.getValue()){
            return false;
        }

        if ( host.getBindStatus() == 2) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAdminAuthChange(Host host) {
        if(null == host){
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == easyDevice) {
            return false;
        }

        return easyDevice.isAdminAuthChange();
    }

    @Override
    public void setAdminAuthChangeState(Host host, boolean change) {
        if(null == host){
            return ;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == easyDevice) {
            return ;
        }

        easyDevice.setAdminAuthChange(change);
    }

    @Override
    public boolean isShowRealPlayLoading() {
        AppConfigInfo configInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(configInfo != null){
            FunctionStatus functionStatus = configInfo.getFunctionStatus();
            if(functionStatus != null){
                return functionStatus.getSupportRealPlayLoading() == 1;
            }
        }
        return false;
    }

    @Override
    public void stopRealPlayProgress(VideoSufaceView sufaceView) {
        TDPlayer player = getPlayerWithSufaceView(sufaceView);
        if (null == player) {
            return;
        }

        player.stopRealPlayProgress();
    }

    @Override
    public void getFavoriteGroupList(final String hostId, final int channelNo, final String channelName) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList start params: hostId=" + hostId
                + ", channelNo=" + channelNo
                + ", channelName=" + channelName);
        if (null == mContext) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end user is null");
            BCLLog.e("user == null");
            return;
        }

        int devSortType = AppUtils.getDevSortType(mContext);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList->getGroupList start params: userId=" + user.getStrId()
                + ", loginId=" + user.getLoginId()
                + ", sortType=" + devSortType
                + ", needRefresh=" + true);
        // The true argument asks for a fresh list each time, so the dialog reflects groups changed
        // elsewhere.
        TDDataSDK.getInstance().getGroupList(user.getStrId(),
                user.getLoginId(),
                devSortType,
                true,
                new TDDataSDKLisenter.GetFavoriteGroupListListener() {
                    @Override
                    public void onSuccess(List<?> result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList->getGroupList onSuccess result:" + result);
                        // The callback runs later, and the view may be gone by then, so it is
                        // checked again here and in onFailed.
                        if(null != realPlayView){
                            realPlayView.showAddFavoriteDialog(hostId, channelNo, channelName, result);
                        }
                    }

                    @Override
                    public void onFailed(List<?> result, int errorCode) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList->getGroupList onFailed result:groupList=" + result + ",ret=" + errorCode);
                        if(null != realPlayView){
                            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rm_get_favorite_list_fail));
                        }
                    }
                });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFavoriteGroupList end");
    }

    @Override
    public void addChannelToFavorite(final String hostId, final int channelNo, final GroupInfo groupInfo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite start params: hostId=" + hostId
                + ", channelNo=" + channelNo
                + ", groupInfo=" + groupInfo);
        if (null == mContext) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if(null == groupInfo) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }

        realPlayView.showProgressBar();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup start params: userId=" + user.getStrId()
                + ", loginId=" + user.getLoginId()
                + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().addGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup onSuccess result:" + result);
                if(null == realPlayView){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup onSuccess realPlayView is null");
                    return;
                }
                // Marks the favorite group list for reload from the server, so other screens pick
                // up the new entry.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mContext, true);
                realPlayView.hideProgressBar();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_success));
                // addFavoriteComplete runs on both success and failure. Only success dismisses the
                // dialog, so after an error the user can pick again.
                realPlayView.addFavoriteComplete();
                realPlayView.dismissAddFavoriteDialog();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup onFailed result:" + errorCode);
                if(null == realPlayView){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite->addGroup onFailed realPlayView is null");
                    return;
                }
                realPlayView.hideProgressBar();
                // -47 shows the "already exists" message and -48 the limit message. Any other code
                // shows the generic add-failure text.
                if(errorCode == -47){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_exist));
                } else if(errorCode == -48){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_most_add_favorite));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_fail));
                }
                realPlayView.addFavoriteComplete();
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "addChannelToFavorite end");
    }

    @Override
    public void updateChannelToFavorite(final String hostId, final int channelNo, final GroupInfo groupInfo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite start params: hostId=" + hostId
                + ", channelNo=" + channelNo
                + ", groupInfo=" + groupInfo);
        if (null == mContext) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if(null == groupInfo) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end groupInfo is null");
            BCLLog.e("groupInfo == null");
            return;
        }

        if(groupInfo.getGroup_channels() == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end group_channels is null");
            BCLLog.e("group_channels == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite end user is null");
            BCLLog.e("user == null");
            return;
        }
        realPlayView.showProgressBar();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup start params: userId=" + user.getStrId()
                + ", loginId=" + user.getLoginId()
                + ", groupInfo=" + groupInfo);
        TDDataSDK.getInstance().updateGroup(user.getStrId(), user.getLoginId(), groupInfo, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup onSuccess result:" + result);
                if(null == realPlayView){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup onSuccess realPlayView is null");
                    return;
                }
                // Sets the same reload flag as the add path, so other screens refresh after an
                // update too.
                AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mContext, true);
                realPlayView.hideProgressBar();
                // The success text is the same string used for adding.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_success));
                realPlayView.addFavoriteComplete();
                // This closes the select-favorite dialog, not the add dialog that
                // addChannelToFavorite closes.
                realPlayView.dismissSelectFavoriteDialog();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup onFailed result:" + errorCode);
                if(null == realPlayView){
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelToFavorite->updateGroup onFailed realPlayView is null");
                    return;
                }
                realPlayView.hideProgressBar();
                // -49 shows the "does not exist" message and -47 the "already exists" message.
                // Anything else shows the generic add-failure text.
                if(errorCode == -49){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_not_exist));
                }else if(errorCode == -47){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_favorite_exist));
                }else{
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_add_fail));
                }
                realPlayView.addFavoriteComplete();
            }
        });
    }

    @Override
    public void hideRealPlayProgress(VideoSufaceView sufaceView) {
        TDPlayer player = getPlayerWithSufaceView(sufaceView);
        if (null != player) {
            player.hideRealPlayProgress();
        }
        // The 3D view is closed even when no player is found for the surface.
        if(null != realPlayView){
            realPlayView.close3DView();
        }
    }
}
