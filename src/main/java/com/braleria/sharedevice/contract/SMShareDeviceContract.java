package com.braleria.sharedevice.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.braleria.common.bean.ShareChannelInfo;

import java.util.List;

/**
 * The device share screen: the presenter loads the users each channel is shared with, whether the
 * device is shared to WeChat, and the device's icon; the view shows them.
 */
public interface SMShareDeviceContract {
    interface View extends ImpBaseView {
        void showDeviceIcon(String deviceIcon);

        void getShareChannelsUserSuccess(List<ShareChannelInfo> data);

        void getShareChannelsUserFailure();

        void weChatShareCheckResult(boolean isShare);
    }
}
