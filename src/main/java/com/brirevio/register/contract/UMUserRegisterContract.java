package com.brirevio.register.contract;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.brirevio.login.bean.UserDevice;

/**
 * MVP contract for registration. The view only renders and navigates, the presenter holds the
 * input and agreement state, and the model makes the network calls.
 */
public interface UMUserRegisterContract {
    /**
     * Screen-side callbacks driven by the presenter. The view reports no results back except
     * through Presenter calls.
     */
    interface View extends ImpBaseView {

        /**
         * 初始化邮箱相关view
         */
        void initEmailView();

        /**
         * 初始化手机号相关view
         */
        void initPhoneView();

        /**
         * 初始化国际手机相关view
         */
        void initGJPhoneView();

        void goToMainView();

        /**
         * 邮箱或者手机号不能为空
         */
        void showFirstMessage(String message);

        /**
         * 验证码输入错误
         */
        void showIdentifyCodeInputError();

        /**
         * 显示手机号
         * @param message String
         */
        void showPhoneNumMessage(String message);

        /**
         * 密码不符合规则的信息
         * @param message String
         */
        void showSeconeMessage(String message);

        /**
         * 验证码相关提示信息
         * @param message String
         */
        void showCodeMessage(String message);

        /**
         * toast提示
         * @param message
         */
        void showToast(String message);

        /**
         * 更新协议view状态
         */
        void updateArguementImg(boolean selected);

        /**
         * 更新协议页面体验优化
         * @param isAgree
         */
        void updateAgreeColor(boolean isAgree);

        /**
         * 更新隐私政策页面体验优化
         * @param isPrivacy
         */
        void updatePrivacyColor(boolean isPrivacy);

        /**
         * 更新注册按钮状态按钮背景和是否可点击
         * @param isSelceted 注册按钮是否可点击
         */
        void updateRegisterColor(boolean isSelceted);

        /**
         * 注册成功去登录页
         * @param userName
         * @param password
         */
        void goToLoginActivity(String userName, String password);

        /**
         * 重置密码成功，回到登录页面
         */
        void goToResetPasswordSuccess();

        /**
         * 手机号注册，进入验证图形界面
         * @param clientId 用户id
         * @param establishId 账号id
         * @param userDevice 后台返回从新分配的设备id 和生成的设备id
         */
        void goToVertifyView(String clientId, String establishId, UserDevice userDevice);

        /**
         * 账号注册去设置密码界面
         * @param loginId
         * @param vertifyCode
         */
        void goToSetPassWordActivity(String loginId, String vertifyCode);

        void goToBefore();

        /**
         * 讲验证码显示或者不显示
         * @param b control show
         * @param code 验证码
         */
        void updateValicateCode(String code,boolean b);

        /**
         * Shows or hides the registration detail part of the screen, depending on isShow.
         */
        void showRegisterDetail(boolean isShow);

        /**
         * 获取图形验证码成功
         * @param imageUrl URl链接
         * @param captch 图验码
         * @param validateToken 令牌
         */
        void onGetImageQRCodeSuccess(String imageUrl, String captch, String validateToken);

        /**
         * Counterpart of onGetImageQRCodeSuccess; it carries no error detail.
         */
        void onGetImageQRCodeFail();

        void hideCapchaAlertView();

    }

    /**
     * The presenter owns the agreement and privacy flags. It pushes their state to the view
     * through updateArguementImg, updateAgreeColor, updatePrivacyColor and updateRegisterColor.
     */
    interface Presenter extends ImpBasePresenter {
        /**
         * 设置标题数据
         *
         * @param title
         * @param position
         */
        void setTitle(int title, int position);

        /**
         * 设置默认同意协议相关数据
         *
         * @param isAgree
         * @param isPrivacy
         */
        void selectAgremenet(boolean isAgree, boolean isPrivacy);

        /**
         * 获取默认是否同意协议
         *
         * @return
         */
        boolean getIsAgreeSelect();

        /**
         * 获取是否同意隐私政策
         *
         * @return
         */
        boolean getIsPrivacySelect();

        /**
         * 输入框实时监听
         *
         * @param clientId
         * @param password
         * @param againPwd
         * @param code
         */
        void textIsNotNull(String clientId, String password, String againPwd, String code);

        /**
         * 注册点击事件
         *
         * @param clientId
         * @param password
         * @param position
         * @param time
         * @param identifyCode
         * @param code         验证码
         */
        void onClickRegister(String clientId, String password,
                             int position, int time, String identifyCode, String code,String captchaUrl);

        /**
         * 点击事件
         *
         * @param userName
         * @param password
         * @param identifyCode
         * @param type
         * @param acctNicName
         */
        void onClickSure(String userName, String password,
                         int position, String identifyCode, String code, int type, String acctNicName);

        /**
         * 获取验证码接口
         *
         * @param time             短信是否同意接收
         * @param userName         用户名
         * @param country          国家code
         * @param verificationCode 图验码
         */
        void onClickGetValicateCode(int time, String userName, int country, String verificationCode);
        /**
         * 启动阿里和TD
         *
         * @param status 阿里和td状态
         * @param establishId 账户id
         * @param password 密码
         * @param vertifyCode 验证码
         */
        void loginALIAndTD(boolean status, final String establishId, final String password, final String vertifyCode);

        /**
         * 图形验证码点击事件
         */
        void selectAgremenet();

        /**
         * 添加本地登录账户
         */
        void addLoginAccount();

        /**
         * 获取图形验证码
         * @param token
         */
        void getImageCaptchaCode(String token);

        /**
         * Takes the same user name, nickname, code and image code inputs as onClickSure, plus the
         * SMS consent value and the user category.
         */
        void onClickGetValicateCodeAfterGetImageCaptchaCode(String userName, String acctNicName, int time, String identifyCode, int userCategory, String code);
    }

    /**
     * Every call is asynchronous, and its outcome arrives only through the given NetCallback.
     */
    interface Model {
        /**
         * 邮箱注册数据接口
         * @param userCategory
         * @param userName
         * @param netCallback
         */
        void getCloudSynIdentifycodeByEmail(int userCategory, String userName, NetCallback<BaseBean> netCallback);

        /**
         * 手机号注册接口
         * @param country
         * @param userName
         * @param netCallback
         */
        void getIdentifycodeByPhone(int country, String userName, NetCallback<BaseBean> netCallback);

        /**
         * 验证验证码接口
         * @param identifyCode
         * @param userName
         * @param acctNicName
         * @param netCallback
         */
        void checkIdentityCode(String identifyCode, String userName,
                               String acctNicName, NetCallback<BaseBean> netCallback);
    }
}
