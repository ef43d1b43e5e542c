/*
 * Declares the three roles of the visitor upgrade. The View shows the form's two steps, its errors
 * and countdown, and leaves for home. The Presenter takes the form's values from the View's taps,
 * and the Model sends the finished upgrade to the account server. In the view shown, selectType is
 * 0 for a phone number and 1 for an e-mail, and from is passed as 0.
 */
package com.brirevio.visitorupgrade.contract;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.brirevio.visitorupgrade.bean.VisitorUpgradeParam;

/**
 * MVP contract for a visitor's upgrade to an account of a phone number or an e-mail.
 */
public interface VisitorUpgradeContract {
    interface View extends ImpBaseView {
        void goToMainView();

        /**
         * Called once the code is checked; the view keeps the code's id and the account and sends
         * them back with onClickSure.
         */
        void goToSetPassWordActivity(String valicateCodeId, String account);

        void hideCapchaAlertView();

        void initEmailView();

        void initGJPhoneView();

        void initPhoneView();

        void onGetImageQRCodeFail();

        void onGetImageQRCodeSuccess(String captchaId, String image, String waterContent);

        void showCodeMessage(String message);

        void showFirstMessage(String message);

        void showIdentifyCodeInputError();

        void showPhoneNumMessage(String message);

        void showRegisterDetail(boolean isShow);

        void showSeconeMessage(String message);

        void showToast(String message);

        void updateAgreeColor(boolean isAgree);

        void updateArguementImg(boolean selected);

        void updatePrivacyColor(boolean isPrivacy);

        void updateRegisterColor(boolean isEnable);

        void updateValicateCode(String text, boolean startGetValicateCode);
    }

    interface Presenter extends ImpBasePresenter {
        void selectAgremenet();

        void selectAgremenet(boolean isAgreeSelect, boolean isPrivacySelect);

        void textIsNotNull(String phoneNum, String validate, String password, String confirmPassword);

        void onClickGetValicateCodeAfterGetImageCaptchaCode(String captchaId, String captchaCode, int from, String phoneNum, int selectType, String countryCode);

        void onClickGetValicateCode(int from, String phoneNum, int selectType, String countryCode);

        void setTitle(int from, int selectType);

        /**
         * valicateCodeId and phoneNum are the values handed over by goToSetPassWordActivity; the
         * passwords arrive untrimmed.
         */
        void onClickSure(String valicateCodeId, String password, String comPassword, String phoneNum, int selectType, String countryCode);

        boolean getIsAgreeSelect();

        boolean getIsPrivacySelect();

        void addUserAccount();

        void onClickRegister(String phoneNum, String validateCode, int from, int selectType, String countryCode);

        void getImageCaptchaCode(String usrName);
    }

    interface Model {
        /**
         * Sends every field of param in one call; the listener receives the server's answer.
         */
        void visitorUpgrade(VisitorUpgradeParam param, TDDataSDKLisenter.VisitorUpgradeListener listener);
    }
}
