/*
 * Drives a verification-code screen for four flows chosen by an int type. Type 1 logs in with a
 * captcha, type 2 checks a code and then deletes a user device, type 3 removes the account, and
 * type 9 checks a code before moving to a new binding view. setTitle stores the account, and a
 * get-code method (plain or after an image captcha) asks TDDataSDK for a phone or email code while
 * a one-second countdown runs on a WeakHandler. analysisValicate keeps the returned code id, and
 * checkValicateCode sends the typed code with that id for the chosen flow. The account, device,
 * code id and countdown are fields shared between these steps, so the calls must come in that
 * order, and every asynchronous callback checks the view first because onDetach clears it.
 */
package com.brirevio.userdevicemanager.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserVertifyContract;
import com.brirevio.userdevicemanager.model.UMUserVertifyModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UMUserVertifyPresenter implements UMUserVertifyContract.Presenter {
    /**
     * Tag for every BCLLog.i call in the class; the BCLLog.e calls here use the one-argument form
     * without it.
     */
    private static final String TAG = "\u3010BCLI-UserModule\u3011";
    /**
     * NEED_REFRESH and LOGOUT_TO_MAINE are the two values passed to the view's
     * refreshUserDeviceList after a device deletion: the first on ret 0, the second when the
     * server answers RET_NO_AUTH.
     */
    private static final int NEED_REFRESH = 1;
    private static final int LOGOUT_TO_MAINE = 2;
    /**
     * Message what for every countdown tick; the handler callback acts on no other value.
     */
    private static final int UPDATE_VALIDATE_CODE = 0;
    /**
     * Server ret value compared in two places, after a captcha login and after a device deletion,
     * and each place shows its own message for it.
     */
    private static final int RET_NO_AUTH = -16;

    /**
     * Read from AppConfigUtil once, when the presenter is built. It is both the countdown's start
     * and the value the counter is reset to. The countdown only ends when the counter hits exactly
     * zero, so this must be at least 1.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * Seconds left in the current countdown. Each tick decrements it, and it goes back to
     * GET_SMSCODE_TIME when the countdown ends or a request fails.
     */
    private int getValicateCodeTime = GET_SMSCODE_TIME;
    private Context mContext;
    private UMUserVertifyContract.View mView;
    /**
     * Account the code is sent to, set by setTitle. Both get-code methods return early while it is
     * empty. Their phone branches overwrite it with the replaceVNPhone result, so later requests
     * send the rewritten form.
     */
    private String accountStr;
    /**
     * Device passed to the last get-code call. checkValicateCode requires its phone UUID,
     * deleteUserDeviceWithUUID deletes the device with its strId, and unRegisterP2PUser sends it
     * with the request.
     */
    private UserDevice userDevice;
    /**
     * Code id from the SIdentidyCode field of a successful get-code reply. checkValicateCode will
     * not send a code without it, and unRegisterP2PUser sends it alongside the typed code.
     */
    private String valicateCodeId;
    private UMUserVertifyContract.Model model;

    /**
     * Creates its own UMUserVertifyModel. The handler and the countdown length come from field
     * initializers, which run before this body regardless of where they appear in the class.
     */
    public UMUserVertifyPresenter(Context context, UMUserVertifyContract.View view) {
        mContext = context;
        mView = view;
        model = new UMUserVertifyModel();
    }

    /**
     * Countdown driver: each UPDATE_VALIDATE_CODE message takes one second off the counter,
     * updates the button text and posts the next tick a second later, until zero. With
     * GET_SMSCODE_TIME of 60, the first tick (sent at once) shows 59s. The sixtieth shows the
     * reacquire text with flag false, resets the counter to 60 and posts nothing more.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i(TAG, "handleMessage start params: msg.what=" + msg.what);
            String text;
            boolean flag = false;
            // Only UPDATE_VALIDATE_CODE is handled; any other what is just logged on the way in
            // and out.
            switch (msg.what) {
                case UPDATE_VALIDATE_CODE:
                    // The decrement happens before the test, so the full start value is never
                    // shown and zero is always the last tick.
                    --getValicateCodeTime;
                    if (getValicateCodeTime != 0) {
                        // The flag is true only while seconds remain; the final tick passes false
                        // along with the reacquire text.
                        flag = true;
                        text = BCLStringUtils.format("%ds %s", getValicateCodeTime,
                                BCLStringUtils.getString(R.string.um_register_get_validate_code));
                    } else {
                        text = BCLStringUtils.getString(R.string.um_reacquire);
                    }
                    // An empty resource string ends handling here without posting the next tick,
                    // so the countdown stops with the counter left mid-way.
                    if (TextUtils.isEmpty(text)) {
                        BCLLog.e("TextUtils.isEmpty(text)");
                        return false;
                    }
                    if (null != mView) {
                        mView.updateValicateCode(text, flag);
                    }
                    // The counter is reset only once the count is done; otherwise the next tick is
                    // scheduled one second later.
                    if (getValicateCodeTime == 0) {
                        getValicateCodeTime = GET_SMSCODE_TIME;
                    } else {
                        handler.sendEmptyMessageDelayed(UPDATE_VALIDATE_CODE, 1000);
                    }
                    break;
            }
            BCLLog.i(TAG, "handleMessage end params: msg.what=" + msg.what);
            return false;
        }
    });

    /**
     * Picks the screen title from the flow type and builds the sentence saying where the code
     * goes. A null account returns without changing anything, and an empty account keeps the
     * previously stored one in the sentence. Types other than 1, 2, 3 and 9 get an empty title.
     * For type 9 the title depends on whether the account passes CheckInput.checkPhoneNum, and the
     * sentence ends with captcha_3 instead of captcha_2.
     */
    @Override
    public void setTitle(String accountStr, int type) {
        if (null == accountStr) {
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        } else if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        String title = "";
        if (type == 1) {
            title = BCLStringUtils.getString(R.string.um_user_login_verify);
        } else if (type == 2) {
            title = BCLStringUtils.getString(R.string.um_user_cancel_auth_verify);
        } else if (type == 3) {
            title = BCLStringUtils.getString(R.string.um_user_account_logout);
        } else if (type == 9) {
            if (CheckInput.checkPhoneNum(accountStr)) {
                title = BCLStringUtils.getString(R.string.um_change_phone_verify);
            } else {
                title = BCLStringUtils.getString(R.string.um_change_email_verify);
            }
        }
        // Only a non-empty account replaces the stored one, which the get-code methods need before
        // they send anything.
        if (!TextUtils.isEmpty(accountStr)) {
            this.accountStr = accountStr;
        }
        String titleString;
        if (type == 9) {
            titleString = BCLStringUtils.getString(R.string.um_user_verify_send_captcha_1) + " "
                    + this.accountStr + " " + BCLStringUtils.getString(R.string.um_user_verify_send_captcha_3);
        } else {
            titleString = BCLStringUtils.getString(R.string.um_user_verify_send_captcha_1) + " "
                    + this.accountStr + " " + BCLStringUtils.getString(R.string.um_user_verify_send_captcha_2);
        }
        mView.showTitle(title, titleString);
    }

    /**
     * Requests a code after the user has solved an image captcha, sending the captcha id and the
     * typed answer with the account. It needs setTitle to have stored the account, and it returns
     * quietly if the account, the captcha id or the answer is empty. userDevice is saved before
     * the view check, so a call with no view still replaces it. Apart from the captcha arguments
     * and the SDK calls, the steps match getValicateCode.
     */
    @Override
    public void getValicateCodeAfterGetImageCaptchaCode(UserDevice userDevice, final String imageId, String inputImageCode, int type) {
        if (TextUtils.isEmpty(accountStr)) {
            return;
        }
        this.userDevice = userDevice;
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (TextUtils.isEmpty(imageId)) {
            return;
        }
        if (TextUtils.isEmpty(inputImageCode)) {
            return;
        }
        // The register detail stays hidden until analysisValicate reports success and shows it
        // again.
        mView.showRegisterDetail(false);
        // Any pending tick is removed before a new one is sent, so two countdowns never overlap.
        // The counter is not reset here, so a restart during a countdown at 40 continues with 39;
        // it only goes back to the full time at zero or on a failure.
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        // map the verify type to the server's captcha module
        int module = 3;
        // Any type other than 2, 3 or 9, including login type 1, keeps module 3. For example, type
        // 3 sends module 5.
        if (type == 2) {
            module = 4;
        } else if (type == 3) {
            module = 5;
        } else if (type == 9) {
            module = 9;
        }
        mView.showMyProgressDialog();
        // Accounts that pass checkPhoneNum go to the phone API with the country code; anything
        // else is sent as an email account.
        if (CheckInput.checkPhoneNum(accountStr)) {
            final String phoneLocation = AreaUtil.getCountryCode(mContext);
            // The rewritten number is stored back in the field, so this request and every later
            // one use it.
            accountStr = AppMacro.replaceVNPhone(phoneLocation, accountStr);
            String model = SystemUtil.getSystemModel();
            TDDataSDK.getInstance().dealGetCaptcha(imageId, inputImageCode, accountStr, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, phoneLocation,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), model, new TDDataSDKLisenter.listener() {
                        // The countdown started above keeps running. On success analysisValicate
                        // keeps the code id or resets the countdown, and on a transport failure
                        // getIdentifyCodeFailed stops it.
                        @Override
                        public void onSuccess(String buf) {
                            if (null == mView) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            UMUserVertifyPresenter.this.analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            if (null == mView) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            // Stops and resets the countdown and turns the button into a reacquire
                            // prompt before the error toast.
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            TDDataSDK.getInstance().dealGetCaptchaByEmail(imageId, inputImageCode, accountStr, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                    SystemUtil.getIMEINormale(mContext), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            if (null == mView) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            UMUserVertifyPresenter.this.analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            if (null == mView) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }
    }

    /**
     * Requests a code by SMS or email for the account stored by setTitle, without an image
     * captcha. It saves userDevice, restarts the countdown at once, maps the type to a module
     * number and shows a progress dialog. The reply goes to analysisValicate, and a transport
     * failure resets the countdown through getIdentifyCodeFailed and shows the code-wrong toast.
     */
    @Override
    public void getValicateCode(UserDevice userDevice, int type) {
        BCLLog.i(TAG, "getValicateCode start params: userDevice=" + userDevice + ", type=" + type);
        if (TextUtils.isEmpty(accountStr)) {
            BCLLog.i(TAG, "getValicateCode end accountStr is null");
            return;
        }
        this.userDevice = userDevice;
        if (mView == null) {
            BCLLog.i(TAG, "getValicateCode end mView is null");
            BCLLog.e("mView == null");
            return;
        }
        mView.showRegisterDetail(false);
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        // map the verify type to the server's captcha module
        int module = 3;
        if (type == 2) {
            module = 4;
        } else if (type == 3) {
            module = 5;
        } else if (type == 9) {
            module = 9;
        }
        mView.showMyProgressDialog();
        String model = SystemUtil.getSystemModel();
        // Phone accounts also send the country code from AreaUtil. The email request carries the
        // same language, soft type, module, web version, device id and model values without it.
        if (CheckInput.checkPhoneNum(accountStr)) {
            final String phoneLocation = AreaUtil.getCountryCode(mContext);
            accountStr = AppMacro.replaceVNPhone(phoneLocation, accountStr);
            BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone start params:accountStr=" + accountStr + ",language=" + AreaUtil.getDomainAbbreviation(mContext) +
                    ",languageType=" + AppMacro.getLanguageType() + ",softType=" + AppMacro.getIdentifySoftType() +
                    ",module=" + module + ",phoneLocationCode=" + phoneLocation);
            TDDataSDK.getInstance().getIdentifycodeByPhone(accountStr, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, phoneLocation,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), model, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone onSuccess result:" + buf);
                            if (null == mView) {
                                BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone onSuccess mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            // The reply text is parsed only after the dialog is hidden, so every
                            // outcome of analysisValicate leaves the dialog closed.
                            UMUserVertifyPresenter.this.analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone onFailed result:" + errorCode);
                            if (null == mView) {
                                BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone onFailed mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            BCLLog.i(TAG, "getValicateCode->getCloudSynIdentifycodeByEmail start params:accountStr=" + accountStr + ",,language=" + AreaUtil.getDomainAbbreviation(mContext) +
                    ",languageType=" + AppMacro.getLanguageType() + ",softType=" + AppMacro.getIdentifySoftType() +
                    ",module=" + module);
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(accountStr, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                    SystemUtil.getIMEINormale(mContext), model, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i(TAG, "getValicateCode->getCloudSynIdentifycodeByEmail onSuccess result:" + buf);
                            if (null == mView) {
                                BCLLog.i(TAG, "getValicateCode->getCloudSynIdentifycodeByEmail onSuccess mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            UMUserVertifyPresenter.this.analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.i(TAG, "getValicateCode->getCloudSynIdentifycodeByEmail onFailed result:" + errorCode);
                            if (null == mView) {
                                BCLLog.i(TAG, "getValicateCode->getCloudSynIdentifycodeByEmail onFailed mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }
        BCLLog.i(TAG, "getValicateCode end");
    }

    /**
     * Sends the code the user typed for the chosen flow. It ends quietly unless the view is
     * attached, the code is non-empty, userDevice has a phone UUID and an area config exists. A
     * missing code id shows a code-error message instead. Phone user names are rewritten with
     * replaceVNPhone first. Type 1 logs in, types 2 and 9 verify the code with checkIdentityCode,
     * and type 3 removes the account.
     */
    @Override
    public void checkValicateCode(final int type, String userName, final String pwd, final String valicateCode) {
        BCLLog.i(TAG, "checkValicateCode start params: type=" + type + ", userName=" + userName + ", password=" + TDDataSDK.getInstance().getAesEncrypt(pwd) + ", valicateCode=" + valicateCode);
        if (mView == null) {
            BCLLog.i(TAG, "checkValicateCode end mView is null");
            return;
        }
        if (TextUtils.isEmpty(valicateCode)) {
            BCLLog.i(TAG, "checkValicateCode end valicateCode is empty");
            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            return;
        }
        // Without a successful get-code reply there is no id to pair the code with, so the user
        // sees the code-error text and nothing is sent.
        if (null == valicateCodeId || valicateCodeId.isEmpty()) {
            BCLLog.i(TAG, "checkValicateCode end valicateCodeId is null");
            mView.showCodeMsg(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_error));
            return;
        }
        if (userDevice == null || TextUtils.isEmpty(userDevice.getPhoneUUID()) || "".equals(userDevice.getPhoneUUID())) {
            BCLLog.i(TAG, "checkValicateCode end userDevice||userDevice.getPhoneUUID() is null");
            return;
        }
        BCLLog.e("userDevice = " + userDevice + ",userDevice.getPhoneUUID() = " + userDevice.getPhoneUUID());
        // The area config supplies the real code and domain abbreviation for the login request;
        // without it no flow is started.
        final AreaConfig config = AreaUtil.getAreaConfig(mContext);
        if (null == config) {
            BCLLog.i(TAG, "checkValicateCode end areaConfig is null");
            return;
        }
        final String countryCode = AreaUtil.getCountryCode(mContext);
        // Only phone-shaped names are rewritten; email names are sent as typed.
        if (CheckInput.checkPhoneNum(userName)) {
            userName = AppMacro.replaceVNPhone(countryCode, userName);
        }

        // Copied into a final local so the anonymous listeners below can read it.
        final String finalUserName = userName;
        mView.showMyProgressDialog();
        if (type == 1) {
            BCLLog.i(TAG, "checkValicateCode->loginWithCaptcha start params:userName=" + finalUserName + ",pwd=" + TDDataSDK.getInstance().getAesEncrypt(pwd) + ",valicateCode=" + valicateCode + ",valicateCodeId="
                    + valicateCodeId + ",phoneUUID=" + userDevice.getPhoneUUID() + ",phoneName=" + userDevice.getPhoneName()
                    + ",phoneType=" + userDevice.getPhoneType() + ",realCode="
                    + config.getRealCode() + ",domainAbbreviation=" + config.getDomainAbbreviation() + ",countryCode=" + countryCode + ",isLoginAli=" + AppConfigUtil.getInstance().isSupportALi(mContext)
                    + ",loginRefreshToken=" + (SysConfigUtil.getLoginType() == 1));
            // Login request: the password, code and code id are sent with the device description
            // from userDevice and the area config. The last two flags come from isSupportALi and
            // from SysConfigUtil.getLoginType() being 1. A reply goes to analysisLogin, and a
            // transport failure shows the login-failed toast.
            TDDataSDK.getInstance().loginWithCaptcha(finalUserName, pwd, AppMacro.getLanguageType(), valicateCode,
                    valicateCodeId, userDevice.getPhoneUUID(), userDevice.getPhoneName(), userDevice.getPhoneModel(), userDevice.getPhoneSysVersion(),
                    userDevice.getPhoneAppVersion(), userDevice.getPhoneType(), config.getRealCode(), config.getDomainAbbreviation(), countryCode,
                    AppConfigUtil.getInstance().isSupportALi(mContext), SysConfigUtil.getLoginType() == 1,
                    new TDDataSDKLisenter.listener() {

                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i(TAG, "checkValicateCode->loginWithCaptcha onSuccess result:" + buf);
                            if (null == mView) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            analysisLogin(finalUserName, pwd, buf);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.i(TAG, "checkValicateCode->loginWithCaptcha onFailed result:" + errorCode);
                            if (null == mView) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                        }
                    });
        } else if (type == 2) {
            BCLLog.i(TAG, "checkValicateCode->checkIdentityCode start params:valicateCodeId=" + valicateCodeId + ",valicateCode=" + valicateCode + ",userName=" + finalUserName + ",language="
                    + AppMacro.getLanguageType() + ",countryCode=" + countryCode);
            // Flow 2: the code is verified first, and only on ret 0 are the verify time recorded
            // and the selected device deleted.
            TDDataSDK.getInstance().checkIdentityCode(valicateCodeId, valicateCode, finalUserName, AppMacro.getLanguageType(), countryCode, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onSuccess result:" + buf);
                    if (null == mView) {
                        BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onSuccess mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onSuccess buf is null");
                        BCLLog.e("buf == null");
                        return;
                    }
                    try {
                        final JSONObject jsonObject = new JSONObject(buf);
                        // A reply without ret reads as -1 and falls to the generic code-error
                        // toast. For -37 the server's own content text is shown when present,
                        // otherwise the phone-error text.
                        int ret = jsonObject.optInt("ret", -1);
                        if (ret == 0) {
                            LoginUtils.updateVerifyTime(LoginUtils.getUserId(mContext));
                            // deleteUserDeviceWithUUID shows its own progress dialog, because the
                            // one for this request was hidden above.
                            deleteUserDeviceWithUUID();
                        } else if (ret == -23) {//-23安全验证码错误
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                        } else if (ret == -21) {//-21安全验证码为空
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                        } else if (ret == -37) {
                            String content = jsonObject.optString("content");
                            if (TextUtils.isEmpty(content)) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                            } else {
                                mView.showToast(content);
                            }
                        } else {
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                        }
                    } catch (JSONException e) {
                        BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onSuccess exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onFailed result:" + errorCode);
                    if (null == mView) {
                        BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onFailed mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                }
            });
        } else if (type == 3) {
            // Flow 3 hands off to unRegisterUser, which shows the dialog again and hides it when
            // the removal chain ends or fails.
            unRegisterUser(finalUserName, valicateCode);
        } else if (type == 9) {
            BCLLog.i(TAG, "checkValicateCode->checkIdentityCode start params:valicateCodeId=" + valicateCodeId + ",valicateCode=" + valicateCode + ",userName=" + finalUserName + ",language="
                    + AppMacro.getLanguageType() + ",countryCode=" + countryCode);
            // Flow 9 uses the same check and the same error mapping as flow 2, but on ret 0 it
            // only moves the view to the new binding screen.
            TDDataSDK.getInstance().checkIdentityCode(valicateCodeId, valicateCode, finalUserName, AppMacro.getLanguageType(), countryCode, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i(TAG, "checkValicateCode->checkIdentityCode result:" + buf);
                    if (null == mView) {
                        BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onSuccess mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onSuccess buf is null");
                        BCLLog.e("buf == null");
                        return;
                    }
                    try {
                        final JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.optInt("ret", -1);
                        if (ret == 0) {
                            mView.goToNewBindInfoView();
                        } else if (ret == -23) {//-23安全验证码错误
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                        } else if (ret == -21) {//-21安全验证码为空
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                        } else if (ret == -37) {
                            String content = jsonObject.optString("content");
                            if (TextUtils.isEmpty(content)) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                            } else {
                                mView.showToast(content);
                            }
                        } else {
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                        }
                    } catch (JSONException e) {
                        BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onSuccess exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onFailed result:" + errorCode);
                    if (null == mView) {
                        BCLLog.i(TAG, "checkValicateCode->checkIdentityCode onFailed mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                }
            });

        }
        BCLLog.i(TAG, "checkValicateCode end");
    }


    /**
     * Parses the login reply, which holds two strings: aliResult goes to analysisLoginALi, and
     * tdResult is a JSON reply parsed by analysisLoginWithCaptcha. A missing key makes getString
     * throw, which lands in the catch and shows the login-failed toast. On ret 0 the verify time
     * is updated and the view goes back. Any other result, including -1 from a parse failure, logs
     * the user out through the SDK.
     */
    private void analysisLogin(String username, String pwd, String buf) {
        BCLLog.i(TAG, "analysisLogin start params: username=" + username + ", pwd=" + TDDataSDK.getInstance().getAesEncrypt(pwd) + ", buf=" + buf);
        if (TextUtils.isEmpty(buf)) {
            BCLLog.i(TAG, "analysisLogin end buf is bull");
            BCLLog.e("buf == null");
            return;
        }
        try {
            JSONObject data = new JSONObject(buf);
            String ali = data.getString("aliResult");
            // This runs before tdResult is parsed, so a user saved here can be replaced by the one
            // analysisLoginWithCaptcha saves on ret 0.
            analysisLoginALi(username, pwd, ali);
            String tdResult = data.getString("tdResult");
            int ret = analysisLoginWithCaptcha(pwd, tdResult);
            if (ret == 0) {
                LoginUtils.updateVerifyTime(LoginUtils.getUserId(mContext));
                if (mView != null) {
                    mView.goBack();
                }
            } else {
                // On a non-zero result the SDK session is logged out. After that succeeds, pending
                // bind devices are cleared and the stored user is saved with an empty password,
                // logout true and TD login false. A logout failure only shows a short toast.
                BCLLog.i(TAG, "analysisLogin->logOutUser start params:deviceUUID=" + SystemUtil.getIMEINormale(mContext) +
                        ",userId=" + LoginUtils.getUserId(mContext));
                TDDataSDK.getInstance().logOutUser(SystemUtil.getIMEINormale(mContext), LoginUtils.getUserId(mContext),
                        new TDLogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                BCLLog.i(TAG, "analysisLogin->logOutUser onLogoutSuccess");
                                // The provider is looked up by route path, and a null result skips
                                // the clearing.
                                P2pBindAliProvider provider = (P2pBindAliProvider) ARouter.getInstance().build(
                                        "/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl")
                                        .navigation();
                                if (provider != null) {
                                    provider.clearBindAndFailDevices();
                                }
                                User userInfo = LoginUtils.getUserInfo(mContext);
                                if (userInfo != null) {
                                    // clean pwd
                                    userInfo.setPassword("");
                                    userInfo.setLogout(true);
                                    userInfo.setTDLogin(false);
                                    LoginUtils.saveUserInfo(mContext, userInfo);
                                }
                            }

                            @Override
                            public void onLogoutFailed(int code, String msg) {
                                BCLLog.i(TAG, "analysisLogin->logOutUser onLogoutFailed result:var1=" + code + ",var2=" + msg);
                                BCLLog.e("Login failed");
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.um_menu_logout_fail));
                            }
                        });
            }
        } catch (JSONException e) {
            BCLLog.i(TAG, "analysisLogin->logOutUser exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
        }
        BCLLog.i(TAG, "analysisLogin end");
    }

    /**
     * When the result string is exactly "0", saves the stored user (or a new one when none exists)
     * and turns the gesture lock off. The login name is stored as the phone number, and also as
     * the user name when none is set, along with the password. Returns true then, and false for
     * any other value, including null.
     */
    private boolean analysisLoginALi(String username, String pwd, String buf) {
        if (buf != null && "0".equals(buf)) {
            User userInfo = LoginUtils.getUserInfo(mContext);
            if (userInfo == null) {
                userInfo = new User();
            }
            userInfo.setPhoneNum(username);
            if (userInfo.getUserName() == null || "".equals(userInfo.getUserName())) {
                userInfo.setUserName(username);
            }
            userInfo.setPassword(pwd);
            LoginUtils.saveUserInfo(mContext, userInfo);
            CommonUtil.setGestureLock(mContext, false);
            return true;
        }
        return false;
    }

    /**
     * Parses the tdResult reply and returns its ret. It returns -1 for an empty string, a ret-0
     * reply without content or bad JSON. On ret 0 it builds a User from the content fields, marks
     * it logged in, saves it, turns off the gesture lock and sends the view back. Other codes pick
     * a toast.
     */
    private int analysisLoginWithCaptcha(String pwd, String buf) {
        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("buf == null");
            return -1;
        }

        JSONObject data = null;
        try {
            data = new JSONObject(buf);
            int ret = data.optInt("ret", -1);
            JSONObject content = null;
            if (0 == ret) {
                content = data.optJSONObject("content");
                if (null == content) {
                    BCLLog.e("buf == null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    return -1;
                }

                String strId = content.optString("SId");
                String email = content.optString("email");
                String loginId = content.optString("loginId");
                String phoneNum = content.optString("phoneNum");
                String userName = content.optString("SCaption");
                String countryCode = content.optString("phoneLocationCode");
                // A new User object is built rather than updating the stored one, so only the
                // fields set below are filled.
                User user = new User();
                user.setEmail(email);
                user.setLoginId(loginId);
                user.setPhoneNum(phoneNum);
                user.setStrId(strId);
                user.setUserName(userName);
                user.setPassword(pwd);
                user.setLogout(false);
                user.setTDLogin(true);
                user.setCountryCode(countryCode);
                // 微信
                String wechat = content.optString("key");
                // The wechat key, bind time, bind flag and the server's pwd field are copied as
                // given. optInt gives 0 when bindWechat is missing.
                String bindWechatTime = content.optString("bindWechatTime");
                int bindWechat = content.optInt("bindWechat");
                String aesPwd = content.optString("pwd");
                user.setWeChatKey(wechat);
                user.setBindWechatTime(bindWechatTime);
                user.setisAlreadyBindWechat(bindWechat);
                user.setAESPwd(aesPwd);
                LoginUtils.saveUserInfo(mContext, user);
                CommonUtil.setGestureLock(mContext, false);
                mView.goBack();
            } else if (ret == -11) {
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
            } else if (ret == -12) {//-12密码错误
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_password));
            } else if (ret == -21) {
                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
            } else if (ret == RET_NO_AUTH) {
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
            } else if (ret == -15) {
                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
            } else if (ret == -13) {
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
            } else if (ret == -23) {//-23安全验证码错误
                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            }
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Handles a get-code reply. On ret 0 with content, it shows the register detail and keeps
     * SIdentidyCode as the code id, leaving the countdown running. Any other ret shows a toast
     * chosen by the code, stops and resets the countdown and restores the button. Bad JSON does
     * the same through getIdentifyCodeFailed.
     */
    private void analysisValicate(String buf) {
        BCLLog.i(TAG, "analysisValicate start params: buf=" + buf);
        if (TextUtils.isEmpty(buf)) {
            BCLLog.i(TAG, "analysisValicate end buf is null");
            BCLLog.e("buf == null");
            return;
        }
        try {
            JSONObject data = new JSONObject(buf);
            int ret = data.optInt("ret", -1);
            JSONObject content;
            if (0 == ret) {
                content = data.optJSONObject("content");
                // A ret-0 reply without content counts as a failure: the countdown is reset and
                // the button shows the get-code text, not the reacquire text.
                if (null == content) {
                    BCLLog.e("buf == null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                    getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code));
                    BCLLog.i(TAG, "analysisValicate end data is null ");
                    return;
                }
                mView.showRegisterDetail(true);
                // optString gives an empty string when the field is missing, and checkValicateCode
                // treats an empty id the same as none.
                valicateCodeId = content.optString("SIdentidyCode");
            } else {
                String reason = "";
                // Each limit or error code maps to its own string resource. The reason text is
                // only shown, not kept.
                if (ret == -43) {
                    reason = BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_10min);
                    mView.showToast(reason);
                } else if (ret == -42) {
                    reason = BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit);
                    mView.showToast(reason);
                } else if (ret == -41) {
                    reason = BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_day_limit_control);
                    mView.showToast(reason);
                } else if (ret == -44) {
                    reason = BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_minute);
                    mView.showToast(reason);
                } else if (ret == -45) {
                    reason = BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_hour);
                    mView.showToast(reason);
                } else if (ret == -46) {
                    reason = BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_day);
                    mView.showToast(reason);
                } else if (ret == -59) {
                    reason = BCLStringUtils.getString(R.string.um_login_error_not_support_gj_sms);
                    mView.showToast(reason);
                } else if (ret == -20) {
                    reason = BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_send_message_max);
                    mView.showToast(reason);
                } else if (ret == -17) {
                    // For -17 the phone or email wording is picked from the stored account.
                    if (CheckInput.checkPhoneNum(accountStr)) {
                        reason = BCLStringUtils.getString(R.string.um_login_error_user_exist_phone);
                    } else {
                        reason = BCLStringUtils.getString(R.string.um_login_error_user_exist_email);
                    }
                    mView.showToast(reason);
                } else if (ret == -37) {
                    String str = data.optString("content");
                    if (TextUtils.isEmpty(str)) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    } else {
                        mView.showToast(str);
                    }
                } else if (ret == -81) {
                    reason = BCLStringUtils.getString(R.string.um_operations_more_try_again_later);
                    mView.showToast(reason);
                } else {
                    reason = BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong);
                    mView.showToast(reason);
                }
                // All non-zero codes end the countdown here, so the user can ask again as soon as
                // the toast appears.
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                // -21 has no branch in the chain above, so it first shows the generic code-wrong
                // toast. It then calls showIdentifyCodeInputError instead of restoring the button
                // text.
                if (ret == -21) {//安全码为空
                    mView.showIdentifyCodeInputError();
                } else {
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
                }
                BCLLog.i(TAG, "analysisValicate end ");
                return;
            }
        } catch (JSONException e) {
            BCLLog.i(TAG, "analysisValicate exception:" + e.getMessage());
            e.printStackTrace();
            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            }
        }
        BCLLog.i(TAG, "analysisValicate end");
    }

    /**
     * Fetches an image captcha for the given account, or for the saved account when that is null
     * or empty, and stops if neither exists. The reply's content field is a JSON string holding
     * identifyCodeId, base64Content and identifyCode. The id and the image must both be non-empty,
     * and identifyCode is decrypted with AESUtil before the three values go to the view. Any parse
     * or decrypt exception, an empty reply or a failed request reports onGetImageQRCodeFail.
     */
    @Override
    public void getImageCaptchaCode(String account) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (account == null || TextUtils.isEmpty(account)) {
            account = LoginUtils.getUserAccount(mContext);
        }
        if (account == null || TextUtils.isEmpty(account)) {
            BCLLog.e("userAccount == null");
            return;
        }

        TDDataSDK.getInstance().getImageCaptchaCode(account, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }

                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        String content = jsonObject.optString("content");
                        if (TextUtils.isEmpty(content)) {
                            mView.onGetImageQRCodeFail();
                            return;
                        }
                        // content is a string that holds JSON, so it is parsed a second time.
                        JSONObject dataObj = new JSONObject(content);
                        String id = dataObj.optString("identifyCodeId");
                        String base64Img = dataObj.optString("base64Content");
                        String code = dataObj.optString("identifyCode");
                        // An empty identifyCode does not block success; only the id and the image
                        // are checked.
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(base64Img)) {
                            String decryptCode = AESUtil.decrypt(code, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                            mView.onGetImageQRCodeSuccess(id, base64Img, decryptCode);
                        } else {
                            mView.onGetImageQRCodeFail();
                        }
                    } else {
                        mView.onGetImageQRCodeFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.onGetImageQRCodeFail();
                }
            }

            @Override
            public void onFailed(int i) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.onGetImageQRCodeFail();
            }
        });
    }

    /**
     * Drops a pending tick without touching the counter. The null check matters after onDetach,
     * which sets handler to null.
     */
    private void closeTimer() {
        if (handler != null) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
    }

    /**
     * Ends a countdown after a failure. It stops the ticks, resets the counter so the next request
     * starts from the full time, and shows the given text with the running flag false.
     */
    private void getIdentifyCodeFailed(String text) {
        closeTimer();
        getValicateCodeTime = GET_SMSCODE_TIME;
        if (mView != null) {
            mView.updateValicateCode(text, false);
        }
    }

    /**
     * Deletes the device held in userDevice from the logged-in user's list through the model. It
     * sends the device's strId, the user's strId and this phone's UUID. It needs an attached view,
     * a context, a stored user with a strId, userDevice and a phone UUID, and returns quietly
     * otherwise.
     */
    private void deleteUserDeviceWithUUID() {
        BCLLog.i(TAG, "deleteUserDeviceWithUUID start");
        if (mView == null || mContext == null) {
            BCLLog.i(TAG, "deleteUserDeviceWithUUID end mView||mContext is null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        String myPhoneUUID = SystemUtil.getIMEINormale(mContext);
        if (user == null || TextUtils.isEmpty(user.getStrId()) || userDevice == null || TextUtils.isEmpty(myPhoneUUID)) {
            BCLLog.i(TAG, "deleteUserDeviceWithUUID end user||getStrId||myPhoneUUID is null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.i(TAG, "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID start params:strId=" + userDevice.getStrId() +
                ",userId=" + user.getStrId() + ",myPhoneUUID=" + myPhoneUUID);
        model.deleteUserDeviceWithUUID(userDevice.getStrId(), user.getStrId(), myPhoneUUID, new NetCallback<JSONObject>() {
            @Override
            public void onSuccessed(JSONObject jsonObject) {
                BCLLog.i(TAG, "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onSuccessed result:" + jsonObject);
                if (mView == null) {
                    BCLLog.i(TAG, "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onSuccessed mView is null");
                    return;
                }
                if (mContext == null) {
                    BCLLog.i(TAG, "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onSuccessed mContext is null");
                    return;
                }
                mView.hiddenProgressDialog();
                // A null reply is shown as a cancel-auth failure. Parsed replies are judged by ret
                // below.
                if (jsonObject == null) {
                    BCLLog.i(TAG, "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onSuccessed jsonObject is null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_user_cancel_login_auth_failure));
                } else {
                    // optInt without a default gives 0 when ret is missing, so such a reply counts
                    // as success. Non-zero codes other than RET_NO_AUTH only hide the dialog.
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_user_cancel_login_auth_suc));
                        mView.refreshUserDeviceList(NEED_REFRESH);
                    } else if (ret == RET_NO_AUTH) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_user_need_to_logout));
                        mView.refreshUserDeviceList(LOGOUT_TO_MAINE);
                    }
                }
            }

            @Override
            public void onFailed(String s) {
                BCLLog.i(TAG, "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onFailed result:" + s);
                if (mView == null) {
                    BCLLog.i(TAG, "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onFailed mView is null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(s);
            }
        });
        BCLLog.i(TAG, "deleteUserDeviceWithUUID end");
    }

    /**
     * Cuts the presenter off from the screen. Pending ticks are removed and the view, context,
     * handler and model are set to null, so the null checks in every callback end late replies.
     * The handler stays null afterwards, so the get-code methods, which post to it, must not be
     * called again.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        closeTimer();
        if (model != null) {
            model = null;
        }
    }

    /**
     * Attached means only that mView is non-null; onDetach is what clears it.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }


    /**
     * Starts account removal. It first sets the shared AppMacro.WEB_SERVICE_URL from the area
     * config's real domain, or to the P2P default when there is none. That also changes the base
     * URL for any other code reading the field. Without isSupportALi it goes straight to
     * unRegisterP2PUser. Otherwise it calls the SDK unregister first and only continues if that
     * reports success.
     */
    private void unRegisterUser(String userName, String identifyCode) {
        BCLLog.i(TAG, "unRegisterUser start params: userName=" + userName + ", identifyCode=" + identifyCode);
        if (mContext == null) {
            BCLLog.i(TAG, "unRegisterUser end mContext is null");
            BCLLog.e("mContext==NULL");
            return;
        }

        if (mView == null) {
            BCLLog.i(TAG, "unRegisterUser end mView is null");
            BCLLog.e("mView==NULL");
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (null != areaConfig && null != areaConfig.getRealDomain()) {
            // With a real domain D the base becomes NETWORK_PROTOCOL + D + NETWORK_PROTOCOL_PORT,
            // and unRegisterP2PUser appends its REST path to this value.
            AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + areaConfig.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
        } else {
            AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
        }
        mView.showMyProgressDialog();
        if (!AppConfigUtil.getInstance().isSupportALi(mContext)) {
            BCLLog.i(TAG, "unRegisterUser end supportALi=false");
            unRegisterP2PUser(userName, identifyCode);
        } else {
            BCLLog.i(TAG, "unRegisterUser->unregister start");
            // The SDK unregister runs first. A false result or a failure hides the dialog and
            // shows the unregister-failed toast, and the P2P request is never sent.
            TDDataSDK.getInstance().unregister(new TDDataSDKLisenter.UnRegisterAliUserListener() {
                @Override
                public void onSuccess(boolean success) {
                    BCLLog.i(TAG, "unRegisterUser->unregister onSuccess result:" + success);
                    if (mView == null) {
                        BCLLog.i(TAG, "unRegisterUser->unregister onSuccess mView is null");
                        return;
                    }
                    if (mContext == null) {
                        BCLLog.i(TAG, "unRegisterUser->unregister onSuccess mContext is null");
                        mView.hiddenProgressDialog();
                        return;
                    }
                    // unRegisterP2PUser needs the model, so without it the dialog is hidden and
                    // the chain stops here.
                    if (model == null) {
                        BCLLog.i(TAG, "unRegisterUser->unregister onSuccess model is null");
                        mView.hiddenProgressDialog();
                        return;
                    }
                    if (success) {
                        unRegisterP2PUser(userName, identifyCode);
                    } else {
                        mView.hiddenProgressDialog();
                        mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.i(TAG, "unRegisterUser->unregister onFailed result: " + errorCode);
                    if (mView == null) {
                        BCLLog.i(TAG, "unRegisterUser->unregister onFailed mView is null");
                        return;
                    }
                    if (mContext == null) {
                        BCLLog.i(TAG, "unRegisterUser->unregister onFailed mContext is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
                }
            });
        }
        BCLLog.i(TAG, "unRegisterUser end");
    }


    /**
     * Sends the removal request to the P2P service with the user name, the code id, the typed
     * code, the device and the country code. On ret 0 it logs out through the SDK, and if that
     * succeeds it clears the stored account and tells the rest of the app. Other codes hide the
     * dialog and show a message chosen by code.
     */
    private void unRegisterP2PUser(String userName, final String identifyCode) {
        BCLLog.i(TAG, "unRegisterP2PUser start params: userName=" + userName + ", identifyCode=" + identifyCode);
        if (mContext == null) {
            BCLLog.i(TAG, "unRegisterP2PUser end mContext is null");
            BCLLog.e("mContext==NULL");
            return;
        }

        if (mView == null) {
            BCLLog.i(TAG, "unRegisterP2PUser end mView is null");
            BCLLog.e("mView==NULL");
            return;
        }
        final String phoneLocation = AreaUtil.getCountryCode(mContext);
        // The id is read before the request, so the push message after logout carries this
        // account's id even though the stored user's fields are blanked later.
        final String userId = LoginUtils.getUserId(mContext);
        // Built from WEB_SERVICE_URL as unRegisterUser set it just before.
        String uri = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/register/unRegisterTDUser";
        if (model == null) {
            BCLLog.i(TAG, "unRegisterP2PUser end model is null");
            mView.hiddenProgressDialog();
            return;
        } else {
            BCLLog.i(TAG, "unRegisterP2PUser->unRegisterUser start params:userName=" + userName + ",valicateCodeId=" + valicateCodeId + ",userDevice=" + userDevice +
                    ",phoneLocationCode=" + phoneLocation + ",uri=" + uri);
            model.unRegisterUser(uri, userName, valicateCodeId, identifyCode, userDevice, phoneLocation, new NetCallback<JSONObject>() {
                @Override
                public void onSuccessed(JSONObject jsonObject) {
                    BCLLog.i(TAG, "unRegisterP2PUser->unRegisterUser onSuccessed result:" + jsonObject);
                    if (mView == null) {
                        BCLLog.i(TAG, "unRegisterP2PUser->unRegisterUser onSuccessed mView is null");
                        return;
                    }
                    if (jsonObject == null) {
                        BCLLog.i(TAG, "unRegisterP2PUser->unRegisterUser onSuccessed jsonObject is null");
                        mView.hiddenProgressDialog();
                        mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
                    } else {
                        // optInt without a default reads a missing ret as 0, which takes the
                        // logout path.
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            // The user is loaded before logout so the same object can be cleaned
                            // and saved in the callback.
                            final User userInfo = LoginUtils.getUserInfo(mContext);
                            BCLLog.i(TAG, "unRegisterUser->logOutUser start params:deviceUUID=" + SystemUtil.getIMEINormale(mContext) +
                                    ",userId=" + LoginUtils.getUserId(mContext));
                            TDDataSDK.getInstance().logOutUser(SystemUtil.getIMEINormale(mContext), LoginUtils.getUserId(mContext), new TDLogoutCallback() {
                                @Override
                                public void onLogoutSuccess() {
                                    BCLLog.i(TAG, "unRegisterUser->logOutUser onLogoutSuccess");
                                    if (null == mView) {
                                        BCLLog.i(TAG, "unRegisterUser->logOutUser onLogoutSuccess mView is null");
                                        return;
                                    }
                                    mView.hiddenProgressDialog();
                                    if (userInfo != null) {
                                        // removeLoginAccount reads the phone number and email, so
                                        // it must run before they are blanked below.
                                        LoginUtils.cleanVerifyTime(userInfo.getStrId());
                                        removeLoginAccount(userInfo);
                                        userInfo.setPassword("");
                                        userInfo.setUserName("");
                                        userInfo.setPhoneNum("");
                                        userInfo.setCountryCode("");
                                        userInfo.setEmail("");
                                        userInfo.setLogout(true);
                                        userInfo.setTDLogin(false);
                                    }
                                    P2pBindAliProvider provider = (P2pBindAliProvider) ARouter.getInstance().build(
                                            "/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl")
                                            .navigation();
                                    if (provider != null) {
                                        provider.clearBindAndFailDevices();
                                    }
                                    LoginUtils.saveUserInfo(mContext, userInfo);
                                    // The broadcast marks the change as coming from logout. The
                                    // EventBus LogOutMessage and the push message follow, and the
                                    // view moves to the logout-success screen last.
                                    Intent intent = new Intent();
                                    intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                                    intent.putExtra("isFrom", "logout");
                                    mContext.sendBroadcast(intent);
                                    EventBus.getDefault().post(new LogOutMessage());
                                    sendUnRegisterUserMessage(userId);
                                    mView.gotoLogoutSuccessView();
                                }

                                @Override
                                public void onLogoutFailed(int code, String msg) {
                                    BCLLog.i(TAG, "unRegisterUser->logOutUser onLogoutFailed result:var1=" + code + ",var2=" + msg);
                                    if (null == mView) {
                                        return;
                                    }
                                    mView.hiddenProgressDialog();
                                    BCLLog.e("logoutFd == -1");
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_menu_logout_fail));
                                }
                            });
                        } else {
                            // Each error code hides the dialog, and its toast is shown only while
                            // a context is still held.
                            if (ret == -21) {//-21	安全验证码为空
                                mView.hiddenProgressDialog();
                                if (mContext != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                                }
                            } else if (ret == -7) {    //   参数错误
                                mView.hiddenProgressDialog();
                                if (mContext != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_param_error));
                                }
                            } else if (ret == -10) {    //当前用户还有设备绑定信息未清除
                                mView.hiddenProgressDialog();
                                if (mContext != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_bind_info_not_clear));
                                }
                            } else if (ret == -11) {    //当前用户名在p2p平台不存在
                                mView.hiddenProgressDialog();
                                if (mContext != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                                }
                            } else {                  //注销失败
                                mView.hiddenProgressDialog();
                                if (mContext != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String s) {
                    BCLLog.i(TAG, "unRegisterUser->logOutUser onFailed result:" + s);
                    if (mView == null) {
                        BCLLog.i(TAG, "unRegisterUser->logOutUser onFailed mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
                }
            });
        }
        BCLLog.i(TAG, "unRegisterP2PUser end");
    }

    /**
     * Asks the login module's LoginUtils.removeAccount to drop the saved login entry, keyed by
     * domain abbreviation, login type and name. The phone number is used first; the email and type
     * EMAIL are used only when the phone is empty. For example, a user with no phone and a stored
     * email is removed as an EMAIL entry.
     */
    private void removeLoginAccount(User userInfo) {
        if (userInfo == null) {
            BCLLog.e("removeLoginAccount:userInfo == null");
            return;
        }
        String userName = userInfo.getPhoneNum();
        String loginType = "PHONE";
        if (TextUtils.isEmpty(userName)) {
            userName = userInfo.getEmail();
            loginType = "EMAIL";
        }
        com.brirevio.login.util.LoginUtils.removeAccount(AreaUtil.getDomainAbbreviation(mContext), loginType, userName);
    }

    /**
     * Sends one push message to the removed account's own id, with this phone's id and the user id
     * as JSON content. It uses protocol optionProtocol, command 10002, an empty description and
     * type 2. An empty id sends nothing. Success and failure are only logged, so the removal never
     * waits on this message.
     */
    public void sendUnRegisterUserMessage(String userId) {
        BCLLog.i(TAG, "sendUnRegisterUserMessage start params: userId=" + userId);
        if (TextUtils.isEmpty(userId)) {
            BCLLog.e("sendUnRegisterUserMessage end TextUtils.isEmpty(userId)");
            return;
        }
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        // The content is built with fastjson, unlike the org.json objects used for replies
        // elsewhere in the class.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("phoneId", SystemUtil.getIMEINormale(mContext));
        object.put("userId", userId);
        BCLLog.i(TAG, "sendUnRegisterUserMessage->sendJPushMessage start params: userIds=" + GsonUtils.toJson(userIds) +
                ",softType=" + AppMacro.getIdentifySoftType() +
                ",protocol=optionProtocol,cmd=10002,description=,content=" + object.toJSONString() +
                ",type=2");
        TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10002, "",
                object.toJSONString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        BCLLog.i(TAG, "sendUnRegisterUserMessage->sendJPushMessage onSuccess result:" + s);
                    }

                    @Override
                    public void onFailed(int i) {
                        BCLLog.i(TAG, "sendUnRegisterUserMessage->sendJPushMessage onFailed result:" + i);

                    }
                });
        BCLLog.i(TAG, "sendUnRegisterUserMessage end ");
    }
}
