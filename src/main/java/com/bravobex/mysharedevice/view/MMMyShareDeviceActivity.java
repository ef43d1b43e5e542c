/*
 * Gathers the shared channels of every host the data SDK knows, with one request per host, and
 * shows them together in ShareDeviceManagerView once every request has answered. A one-element
 * counter counts the answers down, and the progress bar stays up until it reaches zero. The view
 * calls back through its delegate: back closes the page, and cancel builds one DisShareChannel per
 * selected channel, carrying every user that channel is shared with. Cancel then sends them
 * together to SMSharedUserPresenter, reports the result and loads the lists again.
 */
package com.bravobex.mysharedevice.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.sharedevice.presenter.SMShareDevicePresenter;
import com.braleria.sharedevicephone.presenter.SMSharedUserPresenter;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.common.base.BaseController;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.device.device.share.ShareDeviceManagerView;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine page's "my shares": the channels of all the user's devices that are shared, with the
 * users each is shared with (ShareDeviceManagerView); the picked channels' shares are cancelled.
 */
@Route(path = ARouterInterface.MM_ACTIVITY_MY_SHARE_DEVICE)
public class MMMyShareDeviceActivity extends BaseController implements ShareDeviceManagerView.ShareDeviceManagerViewDelegate {

    private ShareDeviceManagerView shareDeviceManagerView;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.mm_activity_my_share_device);
        shareDeviceManagerView = (ShareDeviceManagerView) findViewById(R.id.mm_my_share_device_view);
        shareDeviceManagerView.setDelegate(this);
        loadShares();
    }

    /** asks each device for its shared channels and shows them once all have answered */
    private void loadShares() {
        final List<Host> hosts = TDDataSDK.getInstance().getHosts();
        // Shared by all the host callbacks and filled in the order their answers arrive.
        final List<ShareChannelInfo> shares = new ArrayList<>();
        // With no hosts, no callback would ever show the data, so the empty list is shown here at
        // once and the bar is never raised.
        if (hosts.isEmpty()) {
            shareDeviceManagerView.showData(shares);
            return;
        }
        shareDeviceManagerView.circleProgressBarView.showProgressBar();
        // An array so that every anonymous listener counts down the same value; for example, 3
        // hosts start it at 3, and the third answer brings it to 0.
        final int[] left = {hosts.size()};
        for (final Host host : hosts) {
            TDDataSDK.getInstance().getShareChannelsUser(host.getStrId(), new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    // A null from the parser adds nothing, but the answer still counts toward the
                    // total below.
                    List<ShareChannelInfo> infos = SMShareDevicePresenter.toShareChannelInfos(result, host);
                    if (infos != null) {
                        shares.addAll(infos);
                    }
                    done();
                }

                @Override
                public void onFailed(int errorCode) {
                    // A failed host still counts down, so one failing device cannot keep the bar
                    // up; its channels are simply left out.
                    done();
                }

                private void done() {
                    // Only the last answer hides the bar and shows the data, and it does neither
                    // once the page is finishing.
                    if (--left[0] == 0 && !isFinishing()) {
                        shareDeviceManagerView.circleProgressBarView.hideProgressBar();
                        shareDeviceManagerView.showData(shares);
                    }
                }
            });
        }
    }

    @Override
    public void MainNotifyFun(int msgType, int param1, String param2, int param3, Object param4) {
    }

    @Override
    public void MessageNotify(long fd, String param2, int param3, int param4) {
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickCancelShare(List<ShareChannelInfo> list) {
        List<DisShareChannel> picked = new ArrayList<>();
        for (ShareChannelInfo info : list) {
            // Unselected channels are skipped; a selected one cancels its share with every user
            // listed for it.
            if (!info.isSelect()) {
                continue;
            }
            DisShareChannel channel = new DisShareChannel();
            channel.setChannelId(info.getChannelId());
            channel.setChannelNum(info.getChannelNum());
            List<String> userIds = new ArrayList<>();
            for (User user : info.getShareUserArray()) {
                userIds.add(user.getStrId());
            }
            channel.setUserId(userIds);
            picked.add(channel);
        }
        // If nothing is picked, there is no request and no progress bar.
        if (picked.isEmpty()) {
            return;
        }
        shareDeviceManagerView.circleProgressBarView.showProgressBar();
        SMSharedUserPresenter.cancelShares(picked, errorCode -> {
            if (isFinishing()) {
                return;
            }
            shareDeviceManagerView.circleProgressBarView.hideProgressBar();
            // errorCode 0 picks the cancelled text, and any other value picks the failure text.
            T.showShort(this, errorCode == 0 ? R.string.sm_device_share_canceled : R.string.sm_share_cancel_share_fail);
            // The list is rebuilt from the server whether the cancel worked or not, rather than
            // edited in place.
            loadShares();
        });
    }
}
