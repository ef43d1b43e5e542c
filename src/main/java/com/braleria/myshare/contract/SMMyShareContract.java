package com.braleria.myshare.contract;

import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.braleria.common.bean.ShareChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my shares" screen of one device: its channels with the users they are shared with, the
 * cancelling of the picked users' shares and the rights of a share.
 */
public interface SMMyShareContract {
    interface SMMyShareView extends ImpBaseView {
        void getShareChannelsUserSuccess(List<ShareChannelInfo> shareChannelInfos);

        void getShareChannelsUserFailure();

        void cannelChannelSuccess();

        void cannelChannelFailure(int errCode);

        void getActiveSuccess(ResponseActive reqData);

        void showToastMessage(int msgID);

        void updateShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes);
    }
}
