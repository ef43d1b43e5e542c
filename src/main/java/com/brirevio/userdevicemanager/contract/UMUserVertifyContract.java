package com.brirevio.userdevicemanager.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.brirevio.login.bean.UserDevice;

import org.json.JSONObject;

/**
 * MVP contract for verifying the account holder with a code sent to the account: before a login
 * on a new phone, before cancelling another phone's login, before changing the bound phone or
 * e-mail, and before the account is logged out for good.
 */
public interface UMUserVertifyContract {
    interface View extends ImpBaseView {
        void goBack();

        void goToNewBindInfoView();

        void gotoLogoutSuccessView();

        void onGetImageQRCodeFail();

        void onGetImageQRCodeSuccess(String captchaId, String image, String waterContent);

        void refreshUserDeviceList(int type);

        void showCodeMsg(String message);

        void showIdentifyCodeInputError();

        void showRegisterDetail(boolean isShow);

        void showTitle(String title, String titleString);

        void showToast(String message);

        void updateValicateCode(String text, boolean startGetValicateCode);
    }

    interface Presenter extends ImpBasePresenter {
        void setTitle(String accountStr, int type);

        void getValicateCodeAfterGetImageCaptchaCode(UserDevice userDevice, String imageId, String inputImageCode, int type);

        void getValicateCode(UserDevice userDevice, int type);

        void checkValicateCode(int type, String userName, String pwd, String valicateCode);

        void getImageCaptchaCode(String account);
    }

    interface Model {
        /** Cancels the login of the phone that the account keeps under deviceStrId. */
        void deleteUserDeviceWithUUID(String deviceStrId, String userId, String myPhoneUUID, NetCallback<JSONObject> netCallback);

        /** Logs the account out for good, after its code was checked. */
        void unRegisterUser(String uri, String userName, String valicateCodeId, String identifyCode, UserDevice userDevice,
                            String phoneLocationCode, NetCallback<JSONObject> netCallback);
    }
}
