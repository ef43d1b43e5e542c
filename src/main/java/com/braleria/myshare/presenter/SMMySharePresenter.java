/*
 * Presenter of the "my shares" screen. It loads channel users through an SMShareDevicePresenter,
 * whose adapter view forwards only the success and failure results to this screen's view and
 * ignores the rest. Cancelling shares and loading rights go to static helpers of
 * SMSharedUserPresenter. Share extensions come from a value-added provider resolved through
 * ARouter. Every callback checks view, which onDetach sets to null, so results that arrive after
 * the screen has gone are dropped.
 */
package com.braleria.myshare.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.myshare.contract.SMMyShareContract;
import com.braleria.sharedevice.contract.SMShareDeviceContract;
import com.braleria.sharedevice.presenter.SMShareDevicePresenter;
import com.braleria.sharedevicephone.presenter.SMSharedUserPresenter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my shares" screen: the device's channels with the users they are shared with, cancelling
 * the picked users' shares, and the rights of the picked shares.
 */
public class SMMySharePresenter implements ImpBasePresenter {
    private Context context;
    private SMMyShareContract.SMMyShareView view;
    /**
     * Built once in the constructor; its view is the adapter below.
     */
    private final SMShareDevicePresenter sharePresenter;

    public SMMySharePresenter(Context context, SMMyShareContract.SMMyShareView view) {
        this.context = context;
        this.view = view;
        sharePresenter = new SMShareDevicePresenter(context, new SMShareDeviceContract.View() {
            @Override
            public void showDeviceIcon(String deviceIcon) {
            }

            @Override
            public void getShareChannelsUserSuccess(List<ShareChannelInfo> data) {
                // view is read when the result arrives, so a detach that happened in the meantime
                // is respected.
                if (SMMySharePresenter.this.view != null) {
                    SMMySharePresenter.this.view.getShareChannelsUserSuccess(data);
                }
            }

            @Override
            public void getShareChannelsUserFailure() {
                if (SMMySharePresenter.this.view != null) {
                    SMMySharePresenter.this.view.getShareChannelsUserFailure();
                }
            }

            @Override
            public void weChatShareCheckResult(boolean isShare) {
            }

            @Override
            public void showMyProgressDialog() {
            }

            @Override
            public void hiddenProgressDialog() {
            }
        });
    }

    @Override
    public void onDetach() {
        // After this, every callback in this presenter finds view null and drops its result.
        view = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    public void getShareListAli(String hostId) {
        sharePresenter.getShareListAli(hostId);
    }

    public void getShareChannelsUser(String hostId) {
        sharePresenter.getShareChannelsUser(hostId);
    }

    /** the number of users a P2P-pro device's channel may be shared with is limited */
    public boolean isNeedLimitShareNum(Context context, String hostId) {
        // True only when the host is known and its connection type is P2P Pro; an unknown id gives
        // false.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        return host != null && host.getiConnType() == ConnType.P2PPRO.getValue();
    }

    public int getLimitShareNum(Context context, String hostId) {
        // The limit is sharePresenter's getMaxShareChannelCount(false) and is the same for any
        // host.
        return sharePresenter.getMaxShareChannelCount(false);
    }

    /** the share extensions in force on the channels (their ids), as the cloud answers */
    public void getActiveSimple(ArrayList<String> deviceIds) {
        // Resolved by path on each call; with no provider the method returns and the view hears
        // nothing.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider == null) {
            return;
        }
        // The ids are sent as a JSON array string, such as ["a","b"], under the type
        // "SHARE_CHANNEL"; only a success reaches the view.
        provider.getCloudOrderActive("SHARE_CHANNEL", new JSONArray(deviceIds).toString(), false, new VSMCloudStorageContract.VSMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActive response) {
                if (view != null) {
                    view.getActiveSuccess(response);
                }
            }

            @Override
            public void getActiveFail(int resultCode) {
            }
        });
    }

    public void cannelChannel(List<DisShareChannel> allShareChannels, List<DisShareChannel> disShareChannels, String hostId) {
        // Only the picked channels are sent; error code 0 reports success, and any other code is
        // passed on to the failure callback.
        SMSharedUserPresenter.cancelShares(disShareChannels, errorCode -> {
            if (view == null) {
                return;
            }
            if (errorCode == 0) {
                view.cannelChannelSuccess();
            } else {
                view.cannelChannelFailure(errorCode);
            }
        });
    }

    public void cannelAliShare(List<DisShareChannel> allShareChannels, List<DisShareChannel> disShareChannels, String hostId) {
        // Follows the same cancel path as cannelChannel.
        cannelChannel(allShareChannels, disShareChannels, hostId);
    }

    public AuMSetShareAuthParam getSetShareAuthParam(String hostId, List<ShareChannelInfo> shareChannelInfos) {
        // Built by SMSharedUserPresenter's static helper from the host id and the channels.
        return SMSharedUserPresenter.buildSetShareAuthParam(hostId, shareChannelInfos);
    }

    public void onClickSetAuth(String hostId, List<DisShareChannel> disShareChannels, String phoneOrEmail) {
        // Rights are loaded for the picked channels; a failure's code goes to showToastMessage.
        SMSharedUserPresenter.loadShareAuth(disShareChannels, new SMSharedUserPresenter.ShareAuthListener() {
            @Override
            public void onShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
                if (view != null) {
                    view.updateShareAuth(auMShareAuth, auMAuthTypes);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (view != null) {
                    view.showToastMessage(errorCode);
                }
            }
        });
    }
}
