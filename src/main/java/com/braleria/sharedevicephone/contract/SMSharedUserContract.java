/*
 * Declares the MVP contract for the screen that edits or revokes a shared user's permissions on
 * one device. The view gets the authorization data and the outcome callbacks, and the presenter
 * loads, converts and saves that data.
 */
package com.braleria.sharedevicephone.contract;

import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;

import java.util.ArrayList;
import java.util.List;

public interface SMSharedUserContract {
    interface SMSharedUserModel {


    }
    /**
     * The view calls these methods to load authorizations, build and save the share parameter, and
     * revoke the selected users on the chosen channels.
     */
    interface SMSharedUserPresenter extends ImpBasePresenter {
        void getAuthListByModule();

        /**
         * The first list holds every channel with its selected and unselected user IDs. The second
         * holds only channels that have a selected user. The result comes back through
         * cannelChannelSuccess or cannelChannelFailure.
         */
        void cannelChannel(List<DisShareChannel> allShareChannels, List<DisShareChannel> mDisShareChannels, String deviceId);

        void deleteShareAuth(List<DisShareChannel> mDisShareChannels, String deviceId);

        void initSelectPermissions(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes);

        void dealPreviewTimeData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes);

        String getSelectAuthTypes(ArrayList<AuMAuthType> auMAuthTypes);

        AuMSetShareAuthParam getSetShareAuthParam(String deviceId, List<ShareChannelInfo> mShareChannelInfos);

        void onSaveShareAuth(AuMSetShareAuthParam setShareAuthParam);
    }
    /**
     * updateShareAuth delivers the authorization and type list that the view stores and later
     * sends back when saving.
     */
    interface SMSharedUserView extends ImpBaseView {

        void updateShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes);

        void cannelChannelSuccess();

        void cannelChannelFailure(int errorCode);

        void showToastMessage(int error);

        void onSetShareAuthSuccess();
    }
}
