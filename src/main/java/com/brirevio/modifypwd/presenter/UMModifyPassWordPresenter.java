/*
 * Drives the change-password screen and then signs the user back in with the new password.
 * onClickSure validates input and sends the change request through the model. On success it stores
 * the new password, sends a push message about the change, logs out of the data SDK and, once
 * logout succeeds, calls autoLogin. The login result is split into an aliResult part and a
 * tdResult part, each parsed on its own, and together they decide whether the view moves to the
 * main screen or shows an error. The fields oldUser and password carry state between these
 * asynchronous steps, so they must be set before logout and autoLogin run.
 */
package com.brirevio.modifypwd.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.util.LoginUtils;
import com.brirevio.modifypwd.contract.UMModifyPassWordContract;
import com.brirevio.modifypwd.model.UMModifypassWordModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UMModifyPassWordPresenter implements UMModifyPassWordContract.Presenter {

    /**
     * Cleared in onDetach; later callbacks then skip their work because isViewAttach returns
     * false.
     */
    private Context mContext;
    private UMModifyPassWordContract.Model model;
    private UMModifyPassWordContract.View mView;
    /**
     * The stored user, read after a successful password change; autoLogin takes its phone number
     * or email as the login name and returns early while this is null.
     */
    private User oldUser;
    /**
     * The new password, kept from onClickSure so that the saved user records and the automatic
     * login can use it after the asynchronous calls return.
     */
    private String password;

    /**
     * The model is always a UMModifypassWordModel built here; the presenter holds it until
     * onDetach.
     */
    public UMModifyPassWordPresenter(Context context, UMModifyPassWordContract.View view) {
        this.mContext = context;
        this.mView = view;
        model = new UMModifypassWordModel();
    }

    @Override
    public void addLoginAccount() {
        // Forwards straight to the login module's LoginUtils, not to the commonlibrary LoginUtils
        // that the rest of this class uses.
        LoginUtils.addAccount(mContext);
    }

    @Override
    public void onClickSure(String beforePassword, String newPassword, String secondPassword) {
        // The three passwords are never written to the log.
        BCLLog.i("【BCLI-UserModule】", "onClickSure start");
        // A detached presenter ignores the click, which also keeps a nulled model from being used
        // after onDetach.
        if (mView == null) {
            BCLLog.i("【BCLI-UserModule】", "onClickSure end mView is null");
            return;
        }
        boolean checkInfo = checkInfo(beforePassword, newPassword, secondPassword);
        if (!checkInfo) {
            BCLLog.i("【BCLI-UserModule】", "onClickSure end checkInfo is error");
            return;
        }
        // Saved before the request goes out, because the success callback and the later login
        // steps read the field rather than the argument.
        this.password = newPassword;

        mView.showMyProgressDialog();
        BCLLog.i("【BCLI-UserModule】", "onClickSure->modifyPwd start");
        model.modifyPwd(beforePassword, newPassword, new NetCallback<BaseBean>() {
            @Override
            public void onSuccessed(BaseBean baseBean) {
                BCLLog.i("【BCLI-UserModule】", "onClickSure->modifyPwd onSuccessed result:" + GsonUtils.toJson(baseBean));
                // The view may have been detached while the request ran; in that case nothing is
                // shown and the logout and re-login chain never starts.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (null == baseBean) {
                    BCLLog.i("【BCLI-UserModule】", "onClickSure->modifyPwd onSuccessed baseBean is null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_fail));
                    return;
                }
                int ret = baseBean.getRet();
                // Only ret 0 starts the logout and re-login chain; -12 shows the
                // um_modify_password_before_error text, and every other value shows the generic
                // failure text.
                switch (ret) {
                    case 0:

                        mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_success));

                        // Must run before logout(), because autoLogin, reached from the logout
                        // success callback, needs oldUser to be non-null.
                        oldUser = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(mContext);
                        // Called with the user as read from storage; it returns at once when there
                        // is no stored user.
                        sendModifyPwdMessage(oldUser);

                        if (null != oldUser) {
                            // Keeps the stored copy in step with the server, so the saved record
                            // holds the new password even if the later logout or login fails.
                            oldUser.setPassword(password);
                            com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(mContext, oldUser);
                        }

                        //2. 登出数据sdk
                        logout();
                        break;
                    // The request completed but the server rejected it; the progress dialog is
                    // already hidden and nothing is retried.
                    case -12:
                        mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_before_error));
                        break;
                    default:
                        mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_fail));
                        break;
                }
            }

            @Override
            public void onFailed(String msg) {
                BCLLog.i("【BCLI-UserModule】", "onClickSure->modifyPwd msg");
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_fail));
            }
        });
        BCLLog.i("【BCLI-UserModule】", "onClickSure end");
    }


    /**
     * Forwards to LoginUtils.addAccount only when a user is given; a null user is logged and
     * ignored.
     */
    private void addLoginAccount(User oldUser) {
        if (oldUser == null) {
            BCLLog.e("addLoginAccount:user == null");
            return;
        }
        LoginUtils.addAccount(mContext);
    }

    private void sendModifyPwdMessage(User oldUser) {
        BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage start params: user=" + oldUser);
        if (oldUser == null) {
            BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage end user is null");
            return;
        }
        // The push goes to a one-element list that holds only the current user's string id.
        List<String> userIds = new ArrayList<String>();
        userIds.add(oldUser.getStrId());
        JSONObject jsonObject = new JSONObject();
        // The payload names this handset, using the same device identifier that logout and login
        // send, together with the user id.
        jsonObject.put("phoneId", SystemUtil.getIMEINormale(mContext));
        jsonObject.put("userId", oldUser.getStrId());
        BCLLog.i("【BCLI-UserModule】",
                "sendModifyPwdMessage->sendJPushMessage start params:userIds=" + GsonUtils.toJson(userIds)
                        + "，softType=" + AppMacro.getIdentifySoftType() + ", protocol=optionProtocol,cmd=10001, description=, content="
                        + jsonObject.toJSONString() + ", sendType=2");
        // The protocol name, command 10001, empty description and send type 2 are passed as they
        // stand; the result is only logged and never changes the password flow.
        TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(),
                "optionProtocol", 10001, "",
                jsonObject.toJSONString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage->sendJPushMessage onSuccess result:" + result);

                    }

                    @Override
                    public void onFailed(int result) {
                        BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage->sendJPushMessage onFailed result:" + result);
                    }
                });
        BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage end");
    }

    private void logout() {
        // Guards against detachment between the modify response and this call.
        if (mView == null) {
            BCLLog.i("【BCLI-UserModule】", "onClickSure end mView is null");
            return;
        }

        // Shown again after the modify callback hid it; it is hidden in both logout callbacks.
        mView.showMyProgressDialog();

        BCLLog.i("【BCLI-UserModule】", "logout start");
        // Reread from storage after onClickSure saved the new password, so the user id sent with
        // the logout is the one currently stored.
        User userInfo = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(mContext);
        String userID = com.mobile.commonlibrary.common.utils.LoginUtils.getUserId(userInfo);
        final String deviceUUID = SystemUtil.getIMEINormale(mContext);
        BCLLog.i("【BCLI-UserModule】",
                "logout->logOutUser start params:deviceUUID=" + deviceUUID + ",userId=" + userID);
        TDDataSDK.getInstance().logOutUser(deviceUUID, userID, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                BCLLog.i("【BCLI-UserModule】", "logout->logOutUser onLogoutSuccess");
                // Clears the saved password and marks the account as logged out of the SDK, so the
                // stored state reflects the logout even if the automatic login that follows fails.
                if (null != userInfo) {
                    userInfo.setPassword("");
                    userInfo.setLogout(true);
                    userInfo.setTDLogin(false);
                }
                //清除用户绑定和失败的设备
                P2pBindAliProvider bindAliProvider = (P2pBindAliProvider) ARouter.getInstance()
                        .build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (null != bindAliProvider) {
                    bindAliProvider.clearBindAndFailDevices();
                }
                com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(mContext, userInfo);
                if (null != mView) {
                    mView.hiddenProgressDialog();
                    mView.sendLogoutBroadcast();
                }
                // Runs even when the view is already gone, but autoLogin returns at once in that
                // case.
                autoLogin();
            }

            @Override
            public void onLogoutFailed(int errorCode, String errorMsg) {
                if (null != mView) {
                    mView.hiddenProgressDialog();
                }
                BCLLog.i("【BCLI-UserModule】", "logout->logOutUser onLogoutFailed result:var1=" + errorCode + ",var2=" + errorMsg);
                BCLLog.e("logoutFd == -1");
                // Shown through ToastUtils rather than the view, so it does not depend on mView;
                // autoLogin is not attempted after a failed logout.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.um_menu_logout_fail));
            }
        });

        BCLLog.i("【BCLI-UserModule】", "logout end");
    }

    /**
     * Logs in again with the stored login name and the new password, then passes the raw result
     * string to analysisLogin.
     */
    private void autoLogin() {
        if (null == mView || null == oldUser) {
            BCLLog.i("【BCLI-UserModule】", "autoLogin mView is null || oldUser == null");
            return;
        }

        // Hidden by either login callback or by the two early returns below.
        mView.showMyProgressDialog();

        // Supplies the real code and domain abbreviation sent with the login; without an area
        // config no login is tried.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (null == areaConfig) {
            BCLLog.i("【BCLI-UserModule】", "autoLogin areaConfig is null");
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            return;
        }

        String code = AreaUtil.getCountryCode(mContext);
        String loginName = oldUser.getPhoneNum();
        if (TextUtils.isEmpty(loginName)) {
            loginName = oldUser.getEmail();
            code = "";
        }

        if (TextUtils.isEmpty(loginName)) {
            BCLLog.i("【BCLI-UserModule】", "autoLogin oldUser.username is null");
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            return;
        }

        // Values that initMineUserDevice cannot read stay at UserDevice's defaults; phone type is
        // never set here, so its default is always sent.
        UserDevice userDevice = new UserDevice();
        initMineUserDevice(userDevice);
        BCLLog.i("userLogin", "******UMModifyPassWordPresenter******TDDataSDK.getInstance().userLogin************");
        // The password argument is the field set in onClickSure. The Ali support flag comes from
        // app config, the boolean after it is true only when SysConfigUtil.getLoginType() is 1,
        // and the login is tagged as an automatic one.
        TDDataSDK.getInstance().userLogin(loginName, password, AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(),
                userDevice.getPhoneUUID(), userDevice.getPhoneName(), userDevice.getPhoneModel(),
                userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(), userDevice.getPhoneType(),
                areaConfig.getRealCode(), areaConfig.getDomainAbbreviation(), code,
                AppConfigUtil.getInstance().isSupportALi(mContext), SysConfigUtil.getLoginType() == 1, UserLoginTypeEnum.LOGIN_TYPE_AUTO.getValue(), new TDDataSDKLisenter.loginListener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onSuccess result:" + result);
                        if (!isViewAttach()) {
                            BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onSuccess mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        analysisLogin(result);
                    }

                    @Override
                    public void onFailed(String result) {
                        BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onFailed result:" + result);
                        if (!isViewAttach()) {
                            BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onFailed mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        // An empty failure string falls back to the generic login-failed text;
                        // otherwise the SDK's own message is shown as is.
                        if (result.isEmpty()) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                        } else {
                            mView.showToast(result);
                        }
                        BCLLog.a("Quick registration===================" + "Quick registration ended" + "==================");
                    }
                });
    }

    /**
     * Parses the combined login reply and picks one outcome for the view: the main screen, a
     * specific error or a generic failure with a marker.
     */
    private void analysisLogin(String buf) {
        if (null == mView) {
            BCLLog.e("mView == null");
            BCLLog.i("【BCLI-UserModule】", "analysisLogin mView is null");
            return;
        }

        if (TextUtils.isEmpty(buf)) {
            BCLLog.i("【BCLI-UserModule】", "analysisLogin buf is empty");
            BCLLog.e("buf == null");
            return;
        }

        try {
            // A reply that is not a JSON object goes to the catch block below and shows the
            // generic login-failed toast.
            org.json.JSONObject jsonObject = new org.json.JSONObject(buf);
            // optString gives "" for a missing key, so a reply without aliResult makes
            // analysisLoginALi fail to parse it and return -1.
            String aliResult = jsonObject.optString("aliResult");
            int loginAliState = analysisLoginALi(aliResult);
            // Computed before the tdResult is parsed because analysisLoginTD holds back its own
            // error toasts whenever the Ali side succeeded.
            boolean aliLoginSuc = loginAliState == 0;

            String tdResult = jsonObject.optString("tdResult");
            int ret = analysisLoginTD(tdResult, aliLoginSuc);


            //构建器
            StringBuilder errorCodeStringBuilder = new StringBuilder();
            errorCodeStringBuilder.append("Quick registration-Resolve automatic login status return loginAliState:" + loginAliState + " ret:" + ret);
            BCLLog.a(errorCodeStringBuilder.toString());
            // 同一账号已登录
            if (ret == -14) {
                BCLLog.i("【BCLI-UserModule】", "analysisLogin ret=ERROR_SAME_USER_LOGIN ");
                return;
            } else if (loginAliState == 4027) {
                BCLLog.a(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
            } else if (loginAliState == 4037) {
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                BCLLog.a(BCLStringUtils.getString(R.string.cl_ali_login_lock));
            } else {
                // Only when both states are 0 does the view move on; the error checks above take
                // priority over this test.
                if ((loginAliState == 0) && ret == 0) {
                    mView.goToMainView();
                } else {
                    // Marks which side failed. For example, loginAliState -1 and ret 0 gives
                    // "(A)", loginAliState 0 and ret -12 gives "(T)", and both nonzero gives
                    // "(A&T)".
                    String errorCodeTip = "";
                    if (loginAliState != 0 && ret != 0) {
                        errorCodeTip = "(A&T)";
                    } else if (loginAliState != 0) {
                        errorCodeTip = errorCodeTip.concat("(A)");
                    } else if (ret != 0) {
                        errorCodeTip = errorCodeTip.concat("(T)");
                    }
                    mView.showToast(
                            BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), errorCodeTip));
                    BCLLog.a(
                            BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), errorCodeTip));
                    BCLLog.a("Quick registration===================" + "Quick registration ended" + "==================");
                }
            }

        } catch (JSONException exception) {
            BCLLog.i("【BCLI-UserModule】", "analysisLogin exception:" + exception.getMessage());
            exception.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            BCLLog.a("Quick registration-Failed to parse Alibaba data" + exception.getMessage());
            BCLLog.a("Quick registration===================" + "Quick registration ended" + "==================");
        }
        BCLLog.i("【BCLI-UserModule】", "analysisLogin end");
    }

    /**
     * Returns the parsed Ali state, or -1 when the text is not an integer; a state of 0 also saves
     * the user with the new password as a side effect.
     */
    private int analysisLoginALi(String aliResult) {
        BCLLog.i("【BCLI-UserModule】", "analysisLoginALi start params: tdResult=" + aliResult);
        int loginALiState = -1;
        try {
            // optString never returns null, so this test always passes when called from
            // analysisLogin; an empty or non-numeric string reaches the NumberFormatException
            // handler.
            if (null != aliResult) {
                loginALiState = Integer.parseInt(aliResult);
                if (loginALiState == 0) {
                    // A fresh User is created when none is stored, so a successful Ali login
                    // always leaves a saved record.
                    User user = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(mContext);
                    if (null == user) {
                        user = new User();
                    }
                    if (null != oldUser) {
                        user.setPhoneNum(oldUser.getPhoneNum());
                        // The user name falls back to the old phone number only when it is null or
                        // empty; an existing name is kept.
                        if (null == user.getUserName() || "".equals(user.getUserName())) {
                            user.setUserName(oldUser.getPhoneNum());
                        }
                    }
                    user.setPassword(password);
                    com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(mContext, user);
                    // Gesture lock is turned off on every successful Ali login.
                    CommonUtil.setGestureLock(mContext, false);
                }
                BCLLog.i("【BCLI-UserModule】", "analysisLoginALi end return:" + loginALiState);
                return loginALiState;
            }

        } catch (NumberFormatException exception) {
            BCLLog.i("【BCLI-UserModule】", "analysisLoginALi exception:" + exception.getMessage());
            exception.printStackTrace();
        }
        BCLLog.i("【BCLI-UserModule】", "analysisLoginALi end result:-1");
        return -1;
    }

    /**
     * Returns the ret field from tdResult, or -1 when the field is missing or the text does not
     * parse. It saves the user on 0 and shows a matching toast for known error codes only when the
     * Ali side did not succeed.
     */
    private int analysisLoginTD(String tdResult, boolean aliLoginSuc) {
        BCLLog.i("【BCLI-UserModule】", "analysisLoginTD start params: aliResult=" + tdResult + ", aliLoginSuc=" + aliLoginSuc);
        int ret = -1;
        try {
            // Also throws for the empty string optString gives when tdResult was absent, which
            // leads to the catch block and a return of -1.
            org.json.JSONObject jsonObject = new org.json.JSONObject(tdResult);
            ret = jsonObject.optInt("ret", -1);
            // ret is read before this check so that analysisLogin still gets the real code even
            // when no view or context remains.
            if ((mView == null) || mContext == null) {
                BCLLog.i("【BCLI-UserModule】", "analysisLoginTD end mView||mContext is null result:ret");
                return ret;
            }
            switch (ret) {
                case 0:
                    // A successful ret without a content object saves nothing; the failure toast
                    // appears only if Ali also failed, and 0 is still returned, so analysisLogin
                    // can still go to the main screen.
                    org.json.JSONObject contentObject = jsonObject.optJSONObject("content");
                    if (contentObject == null) {
                        BCLLog.e("buf == null");
                        if (!aliLoginSuc) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                        }
                        BCLLog.i("【BCLI-UserModule】", "analysisLoginTD end data is null result:" + ret);
                        return ret;
                    }
                    String userId = contentObject.optString("SId");
                    String strEmail = contentObject.optString("email");
                    String strLoginId = contentObject.optString("loginId");
                    String strMobileNegotiation = contentObject.optString("phoneNum");
                    String userName = contentObject.optString("SCaption");
                    int aliPlatformEnable = contentObject.optInt("aliPlatformEnable");
                    String code = contentObject.optString("phoneLocationCode");

                    // Built from scratch from the server content rather than merged with the
                    // stored user, so stored fields not set here are not carried over; the
                    // password comes from the field set in onClickSure.
                    User user = new User();

                    user.setEmail(strEmail);
                    user.setLoginId(strLoginId);
                    user.setPhoneNum(strMobileNegotiation);
                    user.setStrId(userId);
                    user.setUserName(userName);
                    user.setPassword(this.password);
                    user.setCountryCode(code);
                    user.setLogout(false);
                    user.setTDLogin(true);
                    user.setAliPlatformEnable(aliPlatformEnable);


                    com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(mContext, user);
                    CommonUtil.setGestureLock(mContext, false);
                    break;
                case -11:
                    //用户不存在
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                    }
                    break;
                case -12:
                    //密码错误
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_password));
                    }
                    break;
                case -16:
                    //客户端没有登录权限
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                    }
                    break;
                case -15:
                    //注册码为空
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                    }
                    break;
                case -13:
                    //用户重复记录
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
                    }
                    break;
                case -37:
                    // For this code the server text in content is shown directly when present; an
                    // empty content falls back to the um_local_setting_cloud_sync_phone_error
                    // text.
                    String content = jsonObject.optString("content");

                    if (!aliLoginSuc) {
                        if (TextUtils.isEmpty(content)) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        } else {
                            mView.showToast(content);
                        }

                    }
                    break;
                // Logs the stored user out of the SDK and, after a successful logout, calls
                // autoLogin again; each further -14 repeats the same logout and login cycle.
                case -14:
                    //用户已在线，登出后重新自动登录
                    final String deviceUUID = SystemUtil.getIMEINormale(mContext);
                    BCLLog.i("【BCLI-UserModule】",
                            "analysisLoginTD->logOutUser start params:deviceUUID=" + deviceUUID + ",userId=" + com.mobile.commonlibrary.common.utils.LoginUtils.getUserId(mContext));
                    // The user id is read from storage at call time, after any save made during
                    // this login.
                    TDDataSDK.getInstance().logOutUser(deviceUUID,
                            com.mobile.commonlibrary.common.utils.LoginUtils.getUserId(mContext), new TDLogoutCallback() {
                                @Override
                                public void onLogoutSuccess() {
                                    BCLLog.i("【BCLI-UserModule】", "analysisLoginTD->logOutUser onLogoutSuccess");
                                    BCLLog.a("Quick registration-Log out" + " onLogoutSuccess" + " Log out successfully");
                                    P2pBindAliProvider bindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build(
                                            "/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                                    if (null != bindAliProvider) {
                                        bindAliProvider.clearBindAndFailDevices();
                                    }
                                    // oldUser and password are still set from the password change,
                                    // so this repeats the same login request.
                                    autoLogin();
                                }

                                @Override
                                public void onLogoutFailed(int errorCode, String errorMsg) {
                                    BCLLog.i("【BCLI-UserModule】", "analysisLoginTD->logOutUser onLogoutFailed result:var1=" + errorCode + ",var2=" + errorMsg);
                                    // A failed logout here ends the flow silently: no toast is
                                    // shown and the progress dialog was already hidden in the
                                    // login callback.
                                    BCLLog.e("Login failed");
                                    BCLLog.a("Quick registration-Log out" + " onLogoutFailed" + " var1:" + errorCode + " var2:" + errorMsg);
                                }
                            });
                    break;
                default:
                    //登录失败，直接提示
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    }
                    break;
            }
        } catch (JSONException exception) {
            BCLLog.i("【BCLI-UserModule】", "analysisLoginTD exception:" + exception.getMessage());
            exception.printStackTrace();
            //构建器
            StringBuilder errorCodeStringBuilder = new StringBuilder();
            errorCodeStringBuilder.append("Quick registration-");
            BCLLog.a(errorCodeStringBuilder.toString());
            // The toast is held back when the Ali side succeeded, matching the rules in the switch
            // above.
            if (!aliLoginSuc) {
                mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            }
            BCLLog.a("Quick registration===================" + "Quick registration ended" + "==================");
        }
        BCLLog.i("【BCLI-UserModule】", "analysisLoginTD end result:" + ret);
        return ret;
    }


    /**
     * Fills the device fields sent with the login, copying each value only when it is not empty so
     * the object's defaults stay otherwise.
     */
    private void initMineUserDevice(UserDevice device) {
        if (null == device) return;

        // The same identifier is used as phoneId in the push message and as the device UUID at
        // logout, so all three calls name the handset the same way.
        String tempStr = SystemUtil.getIMEINormale(mContext);
        if (!TextUtils.isEmpty(tempStr)) {
            device.setPhoneUUID(tempStr);
        }
        tempStr = SystemUtil.getDeviceCaption();
        if (!TextUtils.isEmpty(tempStr)) {
            device.setPhoneName(tempStr);
        }
        tempStr = SystemUtil.getSystemModel();
        if (!TextUtils.isEmpty(tempStr)) {
            device.setPhoneModel(tempStr);
        }
        tempStr = SystemUtil.getSystemVersion();
        if (!TextUtils.isEmpty(tempStr)) {
            device.setPhoneSysVersion(tempStr);
        }
        String versionName = AppUtils.getVersionName(mContext);
        if (!TextUtils.isEmpty(versionName)) {
            device.setPhoneAppVersion(versionName);
        }
    }


    /**
     * Checks are made in a fixed order and the first failure wins, with its message going to one
     * field of the view.
     */
    private boolean checkInfo(String beforePassword, String newPassword, String secondPassword) {
        // Empty old or new passwords are rejected without any message on the view.
        if (TextUtils.isEmpty(beforePassword) || TextUtils.isEmpty(newPassword)) {
            BCLLog.e("TextUtils.isEmpty(password)");
            return false;
        }
        // Read here but only tested after the match check, so a mismatch is reported even when no
        // user is stored.
        User user = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(mContext);
        //判断最前后两次密码是否一致
        if (!newPassword.equals(secondPassword)) {
            mView.showSecondPasswordMsg(
                    BCLStringUtils.getString(R.string.um_modify_password_second_new));
            return false;
        }

        // A missing stored user is reported with the same message as reusing the old password.
        if (null == user || newPassword.equals(beforePassword)) {
            //提示原密码和新密码不能一样
            mView.shownewPasswordMsg(
                    BCLStringUtils.getString(R.string.um_modify_password_before_new));
            return false;
        }

        // Length and character rules are left to CheckInput.checkPasswordForLogin and are not
        // repeated here.
        if (!CheckInput.checkPasswordForLogin(newPassword)) {
            mView.shownewPasswordMsg(
                    BCLStringUtils.getString(R.string.um_modify_password_new_error));
            return false;
        }

        return true;
    }


    /**
     * Drops the view, context and model; after this onClickSure returns at once and callbacks
     * still in flight skip their view work.
     */
    @Override
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }

        if (null != mContext) {
            mContext = null;
        }

        if (null != model) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        // Callbacks use this to tell whether onDetach has run.
        return null != mView;
    }
}
