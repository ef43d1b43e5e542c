package com.braleria.sharedeviceAliAndPro.contract;

import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.common.bean.ShareChannelSelect;

import java.util.List;

/**
 * The channel picking screen before a share: the device's channels with the users each is already
 * shared with, and their bought share extensions.
 */
public interface SMsharedeviceAliAndProContract {
    interface SMShareDeviceAliAndProView extends ImpBaseView {
        void getShareChannelsUserSuccess(Host host, List<ShareChannelSelect> shareChannelSelects);

        void getShareChannelsUserFailure();

        void getActiveSuccess(ResponseActive responseActive);

        void getActiveFail(int code);
    }
}
