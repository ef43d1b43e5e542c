/*
 * Loads a device's channels with the users each is already shared with and hands them to the
 * picking screen as ShareChannelSelect rows. It also asks the value-added module for the share
 * extensions active on given ids. onDetach clears the view, and every callback checks it first, so
 * answers that come after the screen has gone are dropped. Progress is shown when the channel
 * request starts; it is hidden on failure, on an unreadable answer, and in the extension calls.
 */
package com.braleria.sharedeviceAliAndPro.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.common.bean.ShareChannelSelect;
import com.braleria.myshare.presenter.SMMySharePresenter;
import com.braleria.sharedevice.presenter.SMShareDevicePresenter;
import com.braleria.sharedeviceAliAndPro.contract.SMsharedeviceAliAndProContract;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel picking screen before a share: the device's channels, none picked, with the users
 * each is already shared with.
 */
public class SMsharedeviceAliAndProPresenter implements ImpBasePresenter {
    private Context context;
    private SMsharedeviceAliAndProContract.SMShareDeviceAliAndProView view;

    public SMsharedeviceAliAndProPresenter(Context context, SMsharedeviceAliAndProContract.SMShareDeviceAliAndProView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    /**
     * Same as getShareChannelsUser; both names reach the one request.
     */
    public void getShareListAli(String hostId) {
        getShareChannelsUser(hostId);
    }

    public void getShareChannelsUser(String hostId) {
        // The host is looked up before the request, so the parse and the success answer use the
        // same object.
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (view != null) {
            view.showMyProgressDialog();
        }
        TDDataSDK.getInstance().getShareChannelsUser(hostId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                // A null list means the answer could not be read, and it is reported like a failed
                // request.
                List<ShareChannelInfo> infos = SMShareDevicePresenter.toShareChannelInfos(result, host);
                if (infos == null) {
                    view.hiddenProgressDialog();
                    view.getShareChannelsUserFailure();
                    return;
                }
                // Each info gives one row, in the same order, carrying its channel and its list of
                // users.
                List<ShareChannelSelect> selects = new ArrayList<>();
                for (ShareChannelInfo info : infos) {
                    ShareChannelSelect select = new ShareChannelSelect();
                    select.setChannel(info.getChannel());
                    select.setShareUserArray(info.getShareUserArray());
                    selects.add(select);
                }
                view.getShareChannelsUserSuccess(host, selects);
            }

            @Override
            public void onFailed(int errorCode) {
                if (view != null) {
                    view.hiddenProgressDialog();
                    view.getShareChannelsUserFailure();
                }
            }
        });
    }

    public boolean isNeedLimitShareNum(Context context, String hostId) {
        // Uses a new SMMySharePresenter with no view just for its count rule, so no screen is
        // touched.
        return new SMMySharePresenter(context, null).isNeedLimitShareNum(context, hostId);
    }

    public int getLimitShareNum(Context context, String hostId) {
        // The limit comes from SMShareDevicePresenter's channel count, with false passed.
        return new SMShareDevicePresenter(context, null).getMaxShareChannelCount(false);
    }

    /** the share extensions in force on the channels (their ids), as the cloud answers */
    public void getActiveSimple(ArrayList<String> deviceIds) {
        // The provider is found through ARouter by path; if none comes back, only the dialog is
        // hidden and no answer reaches the view.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider == null) {
            view.hiddenProgressDialog();
            return;
        }
        // The ids go as one JSON array text under the SHARE_CHANNEL type, for example ["a","b"]
        // for two ids; a failure only hides the dialog.
        provider.getCloudOrderActive("SHARE_CHANNEL", new JSONArray(deviceIds).toString(), false, new VSMCloudStorageContract.VSMCloudStorageListener() {
            @Override
            public void getActiveSuccess(ResponseActive response) {
                if (view != null) {
                    view.hiddenProgressDialog();
                    view.getActiveSuccess(response);
                }
            }

            @Override
            public void getActiveFail(int resultCode) {
                if (view != null) {
                    view.hiddenProgressDialog();
                }
            }
        });
    }
}
