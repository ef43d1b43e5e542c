package com.brirevio.changeaccount.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.brirevio.login.bean.UserDevice;

/**
 * MVP contract for binding a new phone number or e-mail to the account: a code is sent to the new
 * target, checked, and the binding then changed.
 */
public interface UMNewBindInfoVertifyContract {
    interface View extends ImpBaseView {
        void cehckValicateSuccess();

        void goBack();

        void onGetImageQRCodeFail();

        void onGetImageQRCodeSuccess(String captchaId, String image, String waterContent);

        void resetSuccess();

        void showCodeMsg(String message);

        void showIdentifyCodeInputError();

        void showRegisterDetail(boolean isShow);

        void showToast(String message);

        void updateValicateCode(String text, boolean isContinueGetValCode);
    }

    interface Presenter extends ImpBasePresenter {
        void checkValicateCode(int type, String userName, String phoneLocationCode, String valicateCode);

        void getImageCaptchaCode(String account);

        void getValicateCodeAfterGetImageCaptchaCode(UserDevice userDevice, String identifyCodeId, String identifyCode, String targetInfo);

        void getValicateCode(UserDevice userDevice, String targetInfo);

        void resetBindInfo(int targetType, String targetInfo, String phoneLocationCode);
    }
}
