/*
 * Drives the registration and password-reset screens. It checks phone or email input, asks
 * TDDataSDK for image captchas and for SMS or email codes, checks the code the user types, then
 * registers the account or resets the password and can log in automatically afterwards. Server
 * replies come back as JSON strings in SDK listener callbacks, and their ret field decides which
 * toast or navigation the view gets. A WeakHandler counts the code button down while a request
 * runs, and failure paths stop it and reset the counter. The field valicateCodeId links a
 * successful code request to onClickRegister, and username, password and userDevice link
 * loginALIAndTD to its parsing helpers.
 */
package com.brirevio.register.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.register.contract.UMUserRegisterContract;
import com.brirevio.register.model.UMUserRegisterModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UMUserRegisterPresenter implements UMUserRegisterContract.Presenter {

    /**
     * Prefix for the paired start and end BCLLog.i traces in each flow; the BCLLog.e calls are
     * written without it.
     */
    private static final String TAG = "\u3010BCLI-UserModule\u3011";

    /**
     * Combined consent flag; onClickRegister refuses to proceed while it is false, and it also
     * decides the register button colour. It starts true, selectAgremenet() toggles it, the
     * two-argument overload sets it only when both boxes are ticked, and setTitle clears it when
     * from is 0.
     */
    private boolean agreementSelect = true;
    /**
     * Per-box consent states read back through getIsAgreeSelect and getIsPrivacySelect; they
     * change only in the two-argument selectAgremenet and in setTitle.
     */
    private boolean isAgreeSelect = true;
    private boolean isPrivacySelect = true;

    private Context mContext;
    private UMUserRegisterContract.View mView;
    private UMUserRegisterContract.Model model;
    /**
     * Result of the last textIsNotNull call, kept so that ticking consent again can light the
     * register button without the view sending the four field texts again.
     */
    private boolean textIsNotNull = false;

    /**
     * Device details built by getMineUserDevice during loginALIAndTD; the -14 branch of
     * analysisLoginTD passes them on to the verify view.
     */
    private UserDevice userDevice;
    /**
     * The login parsers, goToVertifyView and uploadActionLog read username and password after the
     * SDK callback returns, not from parameters. loginALIAndTD stores both fields, and the
     * register branch of onClickSure stores username only.
     */
    private String username;
    private String password;
    /**
     * Server id of the last SMS or email code, filled from SIdentidyCode when analysisValicate
     * sees ret 0 with content. onClickRegister stops while it is null or empty and otherwise sends
     * it with the typed code.
     */
    private String valicateCodeId;

    /**
     * Seconds left on the code button. The constructor replaces the initial 60 with the configured
     * SMS code time, and the counter is reset to GET_SMSCODE_TIME when the countdown ends or a
     * request fails.
     */
    private int getValicateCodeTime = 60;
    /**
     * Configured countdown length, read once when the presenter is created and used for every
     * reset.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * The only message code the handler acts on; closeTimer and the request methods remove pending
     * copies of it before starting a new chain.
     */
    private final static int UPDATE_VALIDATE_CODE = 0;

    // Counts the validate code button down once per second
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        // Each message decrements first. With a 60 second setting the button reads 59s at once,
        // 58s a second later, and shows the reacquire text when the counter reaches 0. A non-zero
        // value schedules the next message; zero resets the counter and lets the chain end.
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i(TAG, "handleMessage start params: msg.what=" + msg.what);
            if (msg.what == UPDATE_VALIDATE_CODE) {
                --getValicateCodeTime;

                boolean isDeactivate = true;
                String text;
                // While counting, isDeactivate true keeps the button disabled and shows the
                // seconds left. At zero the button is enabled again with the reacquire label.
                if (getValicateCodeTime != 0) {
                    isDeactivate = true;
                    text = BCLStringUtils.format("%ds %s", getValicateCodeTime, BCLStringUtils.getString(R.string.um_register_get_validate_code));
                } else {
                    isDeactivate = false;
                    text = BCLStringUtils.getString(R.string.um_reacquire);
                }
                // If the string resource is empty, the tick ends here without scheduling the next
                // one, so the countdown stops at its current value.
                if (TextUtils.isEmpty(text)) {
                    BCLLog.e("TextUtils.isEmpty(text)");
                    return false;
                }
                if (mView != null) {
                    mView.updateValicateCode(text, isDeactivate);
                }
                // Resetting at zero leaves the counter full for the next sendEmptyMessage from a
                // new request.
                if (getValicateCodeTime == 0) {
                    getValicateCodeTime = GET_SMSCODE_TIME;
                } else {
                    handler.sendEmptyMessageDelayed(UPDATE_VALIDATE_CODE, 1000);
                }
            }
            BCLLog.i(TAG, "handleMessage end params: msg.what=" + msg.what);
            return false;
        }
    });


    public UMUserRegisterPresenter(Context mContext, UMUserRegisterContract.View mView) {
        this.mContext = mContext;
        // The constructor reads the configured SMS code time, so the first countdown starts from
        // it rather than from the field's initial 60.
        this.mView = mView;
        model = new UMUserRegisterModel();
        getValicateCodeTime = AppConfigUtil.getInstance().getSmsCodeTime();
    }

    /**
     * Checks the account field in the mode that AppMacro.isCheckPhoneType picks for registerType:
     * phone numbers go through CheckInput.checkPhoneNum and anything else is checked as an email.
     * On failure it shows the matching error under the field and returns false, and callers then
     * just return.
     */
    public boolean checkPhoneNumOrEmail(String phoneNum, int registerType) {
        if (AppMacro.isCheckPhoneType(mContext, registerType)) {
            if (!CheckInput.checkPhoneNum(phoneNum)) {
                mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_error_phone_error));
                return false;
            }
        } else {
            if (!CheckInput.isEmail(phoneNum)) {
                mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_email_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Toggles the combined consent flag. Unticking always greys the register button. Ticking
     * lights it only if the cached textIsNotNull says all four fields are filled.
     */
    @Override
    public void selectAgremenet() {
        if (mView == null) {
            return;
        }
        if (agreementSelect) {
            mView.updateArguementImg(false);
            mView.updateRegisterColor(false);
            agreementSelect = false;
        } else {
            mView.updateArguementImg(true);
            agreementSelect = true;
            if (textIsNotNull) {
                mView.updateRegisterColor(true);
            }
        }
    }

    /**
     * Takes both checkbox states from the view and colours each box. Consent counts only when both
     * are true. For example, (true, false) colours the first box on and the second off, greys the
     * register button and clears agreementSelect.
     */
    @Override
    public void selectAgremenet(boolean isAgreeSelect, boolean isPrivacySelect) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        } else {
            this.isAgreeSelect = isAgreeSelect;
            this.isPrivacySelect = isPrivacySelect;

            mView.updateAgreeColor(isAgreeSelect);
            mView.updatePrivacyColor(isPrivacySelect);
            if (isAgreeSelect && isPrivacySelect) {
                agreementSelect = true;
                if (textIsNotNull) {
                    mView.updateRegisterColor(true);
                }
            } else {
                mView.updateRegisterColor(false);
                agreementSelect = false;
            }
        }

    }

    /**
     * Called as the user types. It lights the register button only when all four texts are
     * non-empty and consent is given, and it caches the emptiness result in the field of the same
     * name for the consent handlers.
     */
    @Override
    public void textIsNotNull(String phoneNumText, String codeText, String pwd, String sPwd) {
        if (!TextUtils.isEmpty(phoneNumText) && !TextUtils.isEmpty(codeText) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(sPwd)) {
            if (agreementSelect) {
                mView.updateRegisterColor(true);
            } else {
                mView.updateRegisterColor(false);
            }
            textIsNotNull = true;
        } else {
            mView.updateRegisterColor(false);
            textIsNotNull = false;
        }
    }


    /**
     * Requests an SMS or email code after the user has solved an image captcha, sending the
     * captcha id and answer with the request. An empty id or answer returns with no view update.
     * Unlike onClickGetValicateCode, it does not check the phone or email first. The parameter
     * valicateCodeId here is the captcha id and is never stored in the field of that name; only
     * analysisValicate fills that field.
     */
    @Override
    public void onClickGetValicateCodeAfterGetImageCaptchaCode(String valicateCodeId, String valicateCode,
                                                               int type, String phoneNum, int registerType, String phoneLocationCode) {
        if (TextUtils.isEmpty(valicateCodeId)) {
            return;
        }

        if (TextUtils.isEmpty(valicateCode)) {
            return;
        }

        mView.showRegisterDetail(false);
        // The countdown starts before the request so the button is disabled at once. Removing
        // pending ticks first stops a second tap from running two chains that would each decrement
        // the shared counter.
        handler.removeMessages(UPDATE_VALIDATE_CODE);
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        final boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, registerType);
        if (isPhoneType) {
            // The view's type becomes the SDK module type. For phone requests 0 stays 0 and 1
            // stays 1; the email branch shifts them to 1 and 2. Any other type sends -1.
            int moduleType = -1;
            if (type == 0) {
                moduleType = 0;
            } else if (type == 1) {
                moduleType = 1;
            }

            // replaceVNPhone combines the country code and the number into the value sent as the
            // phone; the raw country code is also passed as a separate argument.
            String phoneLocationStr = AppMacro.replaceVNPhone(phoneLocationCode, phoneNum);
            final String systemModel = SystemUtil.getSystemModel();

            TDDataSDK.getInstance().dealGetCaptcha(valicateCodeId, valicateCode, phoneLocationStr, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), moduleType, phoneLocationCode,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), systemModel, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            // Replies arriving after onDetach are dropped. An onSuccess call is
                            // not yet a success: analysisValicate reads ret and may still stop the
                            // timer.
                            if (!isViewAttach()) {
                                return;
                            }
                            analysisValicate(result, isPhoneType);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            if (!isViewAttach()) {
                                return;
                            }
                            // Transport failure: stop the countdown, reset the counter, enable the
                            // button again with the reacquire label, then show the generic
                            // code-request error.
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            int moduleType = -1;
            if (type == 0) {
                moduleType = 1;
            } else if (type == 1) {
                moduleType = 2;
            }
            // The email variant sends the typed address as given, with no country code and no
            // system model.
            TDDataSDK.getInstance().dealGetCaptchaByEmail(valicateCodeId, valicateCode, phoneNum, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), moduleType,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            if (!isViewAttach()) {
                                return;
                            }
                            analysisValicate(result, isPhoneType);
                        }

                        @Override
                        public void onFailed(int errorCode) {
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
     * Requests an SMS or email code without an image captcha. Input is checked first; invalid
     * input shows a field error, sends nothing and never starts the countdown.
     */
    @Override
    public void onClickGetValicateCode(int type, String phoneNum, int registerType, String phoneLocationCode) {
        BCLLog.i(TAG, "onClickGetValicateCode start params: from=" + type + ", phoneNum=" + phoneNum
                + ", registerType=" + registerType + ", countryCode=" + phoneLocationCode);

        if (!checkPhoneNumOrEmail(phoneNum, registerType)) {
            BCLLog.i(TAG, "onClickGetValicateCode end !checkPhoneNumOrEmail");
            return;
        }

        mView.showRegisterDetail(false);
        handler.removeMessages(UPDATE_VALIDATE_CODE);
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        final boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, registerType);
        final String systemModel = SystemUtil.getSystemModel();
        if (isPhoneType) {

            int moduleType = -1;
            if (type == 0) {
                moduleType = 0;
            } else if (type == 1) {
                moduleType = 1;
            }

            String phoneLocationStr = AppMacro.replaceVNPhone(phoneLocationCode, phoneNum);
            BCLLog.i(TAG, "onClickGetValicateCode->getIdentifycodeByPhone start params: phoneNum=" + phoneLocationStr
                    + ", language=" + AreaUtil.getDomainAbbreviation(mContext) + ", languageType=" + AppMacro.getLanguageType()
                    + ", softType=" + AppMacro.getIdentifySoftType() + ", moduleType=" + moduleType + ", phoneLocationCode=" + phoneLocationCode);
            // Phone branch: the combined number goes out with area abbreviation, language, soft
            // type, module type and device details. The reply goes through the same
            // analysisValicate as the captcha path.
            TDDataSDK.getInstance().getIdentifycodeByPhone(phoneLocationStr, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), moduleType, phoneLocationCode,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), systemModel, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            BCLLog.i(TAG, "onClickGetValicateCode->getIdentifycodeByPhone onSuccess result:" + result);
                            if (!isViewAttach()) {
                                return;
                            }
                            analysisValicate(result, isPhoneType);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.i(TAG, "onClickGetValicateCode->getIdentifycodeByPhone onFailed result:" + errorCode);
                            if (!isViewAttach()) {
                                return;
                            }
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            int moduleType = -1;
            if (type == 0) {
                moduleType = 1;
            } else if (type == 1) {
                moduleType = 2;
            }
            BCLLog.i(TAG, "onClickGetValicateCode->getCloudSynIdentifycodeByEmail start params: params: email=" + phoneNum
                    + ", language=" + AreaUtil.getDomainAbbreviation(mContext) + ", languageType=" + AppMacro.getLanguageType()
                    + ", softType=" + AppMacro.getIdentifySoftType() + ", moduleType=" + moduleType);
            // Email branch: the address is sent as typed. Unlike dealGetCaptchaByEmail, this call
            // also carries the system model.
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(phoneNum, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), moduleType,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), systemModel, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            BCLLog.i(TAG, "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onSuccess result:" + result);
                            if (!isViewAttach()) {
                                BCLLog.i(TAG, "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onSuccess mView is null");
                                return;
                            }
                            analysisValicate(result, isPhoneType);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.i(TAG, "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onFailed mView is null");
                            if (!isViewAttach()) {
                                return;
                            }
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }
        BCLLog.i(TAG, "onClickGetValicateCode end");
    }

    /**
     * Fetches an image captcha for the given account. With no context, or with no account from
     * either the argument or the one stored by LoginUtils, nothing is requested and the view gets
     * no callback at all.
     */
    @Override
    public void getImageCaptchaCode(String username) {

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        String userAccount = username;
        // An empty argument falls back to the account LoginUtils has saved for this context.
        if (TextUtils.isEmpty(userAccount)) {
            userAccount = LoginUtils.getUserAccount(mContext);
        }

        if (TextUtils.isEmpty(userAccount)) {
            BCLLog.e("userAccount == null");
            return;
        }

        TDDataSDK.getInstance().getImageCaptchaCode(userAccount, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // The reply nests a JSON string under content. Success needs both identifyCodeId
                // and base64Content to be non-empty. Any parse or decryption exception lands in
                // the catch and is reported to the view as a failure.
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject mJson = new JSONObject(result);
                        String content = mJson.optString("content");
                        if (!TextUtils.isEmpty(content)) {

                            JSONObject jsonObject = new JSONObject(content);
                            String valicateCodeId = jsonObject.optString("identifyCodeId");
                            String imageBase64Code = jsonObject.optString("base64Content");
                            String identifyCode = jsonObject.optString("identifyCode");
                            if (!TextUtils.isEmpty(valicateCodeId) && !TextUtils.isEmpty(imageBase64Code)) {
                                // The identifyCode value goes through AESUtil.decrypt before the
                                // view receives it along with the id and the base64 image.
                                identifyCode = AESUtil.decrypt(identifyCode, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                                mView.onGetImageQRCodeSuccess(valicateCodeId, imageBase64Code, identifyCode);
                            } else {
                                mView.onGetImageQRCodeFail();
                            }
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
            public void onFailed(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetImageQRCodeFail();
            }
        });
    }

    /**
     * Reads the reply to a code request. Any ret other than 0 shows a message chosen by ret, stops
     * and resets the countdown, then returns; a missing ret counts as -1. ret 0 without a content
     * object also counts as a failure. With content, it hides the captcha dialog, confirms that
     * the code was sent and stores SIdentidyCode for onClickRegister.
     */
    private void analysisValicate(String result, boolean isPhoneType) {
        BCLLog.i(TAG, "analysisValicate start params: buf=" + result + ", isPhoneType=" + isPhoneType);
        if (TextUtils.isEmpty(result)) {
            BCLLog.i(TAG, "analysisValicate end buf is empty");
            BCLLog.e("buf == null");
            return;
        }
        try {
            JSONObject mJson = new JSONObject(result);
            int ret = mJson.optInt("ret", -1);
            BCLLog.i(TAG, "analysisValicate ret=" + ret);
            if (ret != 0) {
                // ret -17 has separate phone and email messages chosen by isPhoneType, and -37
                // shows the server's own content text when there is one. Codes with no case of
                // their own, such as -21 or the default -1, get the generic code error.
                if (ret == -17) {
                    if (isPhoneType) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_phone));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_email));
                    }
                } else if (ret == -11) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                } else if (ret == -20) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_send_message_max));
                } else if (ret == -43) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_10min));
                } else if (ret == -42) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit));
                } else if (ret == -41) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_day_limit_control));
                } else if (ret == -44) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_minute));
                } else if (ret == -45) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_hour));
                } else if (ret == -46) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_day));
                } else if (ret == -37) {
                    String str = mJson.optString("content");
                    if (TextUtils.isEmpty(str)) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    } else {
                        mView.showToast(str);
                    }
                } else if (ret == -59) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_not_support_gj_sms));
                } else if (ret == -81) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_operations_more_try_again_later));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }

                // Every non-zero ret stops the countdown here, whichever message was shown above.
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;

                // For ret -21 the view marks the typed captcha as wrong and the code button keeps
                // its last countdown label. Every other failure enables the button again with the
                // reacquire text.
                if (ret == -21) {
                    mView.showIdentifyCodeInputError();
                } else {
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
                }
                BCLLog.i(TAG, "analysisValicate end ret=" + ret);
                return;
            }
            // optJSONObject returns null both when content is missing and when it is not an
            // object, such as a plain string; either case is reported as a failed request.
            JSONObject data = mJson.optJSONObject("content");
            if (data == null) {
                BCLLog.e("buf == null");
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code));
                BCLLog.i(TAG, "analysisValicate end data is null");
                return;
            }
            mView.hideCapchaAlertView();
            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_have_send));
            // optString returns an empty string when SIdentidyCode is absent. onClickRegister
            // treats that the same as never having requested a code.
            valicateCodeId = data.optString("SIdentidyCode");
        } catch (JSONException e) {
            BCLLog.i(TAG, "analysisValicate exception=" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
        }
        BCLLog.i(TAG, "analysisValicate end");
    }

    /**
     * Shared failure ending: remove pending ticks, reset the counter for the next request, and
     * enable the button again with the given label. The view step is skipped once onDetach has
     * cleared it.
     */
    private void getIdentifyCodeFailed(String text) {
        closeTimer();
        getValicateCodeTime = GET_SMSCODE_TIME;
        if (mView != null) {
            mView.updateValicateCode(text, false);
        }
    }


    /**
     * Picks the input layout by area. CN areas get the phone form. Elsewhere, registerType 1 gets
     * the international phone form only where the area supports it; everything else gets email.
     * When from is 0, as in the register branch of onClickSure, all three consent flags are
     * cleared so the user has to tick them again.
     */
    @Override
    public void setTitle(int from, int registerType) {

        if (AreaUtil.isCN(mContext)) {
            mView.initPhoneView();
        } else {
            if (AreaUtil.isSupportGjPhone(mContext)) {
                if (registerType == 1) {
                    mView.initGJPhoneView();
                } else {
                    mView.initEmailView();
                }
            } else {
                mView.initEmailView();
            }
        }

        if (from == 0) {
            agreementSelect = false;
            isPrivacySelect = false;
            isAgreeSelect = false;
        }
    }

    /**
     * Checks equality before strength, so mismatched passwords are reported under the second field
     * even when the first is also too weak. pwd must not be null because equals is called on it.
     */
    private boolean checkInfo(String pwd, String pwd1) {
        if (!pwd.equals(pwd1)) {
            mView.showSeconeMessage(BCLStringUtils.getString(R.string.um_set_password_no_equal));
            return false;
        }

        if (!CheckInput.checkPasswordForLogin(pwd)) {
            mView.showFirstMessage(BCLStringUtils.getString(R.string.um_set_password_error));
            return false;
        }
        return true;
    }

    /**
     * Final step after the code has been checked. from 0 registers the account, from 1 resets the
     * password, and any other value does nothing beyond the password check. Both branches show a
     * progress dialog, and their callbacks hide it only while the view is attached.
     */
    @Override
    public void onClickSure(String account, String valicationCode, int from, String newPassword,
                            String confirmPassword, int registerType, String phoneLocationCode) {
        BCLLog.i(TAG, "onClickSure start params: account=" + account + ", valicateCodeId="
                + valicationCode + ", from=" + from + ", firstPassword=" + TDDataSDK.getInstance().getAesEncrypt(newPassword)
                + ", secondPassword=" + TDDataSDK.getInstance().getAesEncrypt(confirmPassword) + ", selectType=" + registerType
                + ", countryCode=" + phoneLocationCode);
        if (!checkInfo(newPassword, confirmPassword)) {
            BCLLog.i(TAG, "onClickSure end checkInfo failed ");
            return;
        }
        if (from == 0) {
            BCLLog.i(TAG, "onClickSure register start");
            // Without an area config, the register branch returns before any request and before
            // the progress dialog, so the screen stays as it is.
            final AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            if (areaConfig == null) {
                BCLLog.i(TAG, "onClickSure end areaConfig is null");
                return;
            }

            username = account;
            final boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, registerType);
            // The SDK takes 0 for phone registrations and 1 for email. The original registerType
            // is what analysisRegisterData later receives to pick phoneNum or email from the
            // reply.
            int selectType = isPhoneType ? 0 : 1;
            final int registerSelectType = selectType;
            mView.showMyProgressDialog();
            BCLLog.a("[analysisRegisterData]----domain:" + AreaUtil.getDomain(mContext));
            BCLLog.i(TAG, "onClickSure->userRegister start params: valicateCodeId=" + valicationCode
                    + ",firstPassword=" + TDDataSDK.getInstance().getAesEncrypt(newPassword) + ",registerType=" + registerSelectType
                    + ",areaCode=" + areaConfig.getRealCode() + ",domainAbbreviation=" + areaConfig.getDomainAbbreviation()
                    + ",phoneLocationCode=" + phoneLocationCode);
            // valicationCode is the first argument of userRegiste. On transport failure, the
            // action log is uploaded with the username stored just above.
            TDDataSDK.getInstance().userRegiste(valicationCode, newPassword, registerSelectType, areaConfig.getRealCode(),
                    areaConfig.getDomainAbbreviation(), phoneLocationCode, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            BCLLog.i(TAG, "onClickSure->userRegister onSuccess result:" + result);
                            if (!isViewAttach()) {
                                BCLLog.i(TAG, "onClickSure->userRegister onSuccess mView is null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            BCLLog.a("Retrieve password: onSuccess buf:" + result);
                            analysisRegisterData(result, registerType);
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.i(TAG, "onClickSure->userRegister failed result:" + errorCode);
                            if (!isViewAttach()) {
                                BCLLog.i(TAG, "onClickSure->userRegister onSuccess mView is null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
                            uploadActionLog();
                        }
                    });
            BCLLog.i(TAG, "onClickSure register end");
        } else if (from == 1) {
            BCLLog.i(TAG, "onClickSure find pwd start");
            mView.showMyProgressDialog();
            BCLLog.i(TAG, "onClickSure->findPassWord start");
            // Password reset. On ret 0, a User holding the account and new password is built, a
            // push carrying this device id and the user id is sent, the user is saved as a login
            // account, the verify time is updated and the view returns to login with the account
            // filled in. Any other ret or a parse error shows the reset-failed toast.
            TDDataSDK.getInstance().findPassWord(valicationCode, newPassword, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.a("Retrieve password: onSuccess buf:" + result);
                    BCLLog.i(TAG, "onClickSure->findPassWord onSuccess result:" + result);
                    if (!isViewAttach()) {
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("buf == null");
                        BCLLog.i(TAG, "onClickSure->findPassWord buf is null");
                        mView.showToast(BCLStringUtils.getString(R.string.um_reset_password_failed));
                        return;
                    }

                    try {
                        JSONObject resultJSON = new JSONObject(result);
                        int ret = resultJSON.optInt("ret", -1);
                        BCLLog.i("findPassWord:" + result);
                        if (ret == 0) {
                            // getUserIdByResult returns an empty id when content is missing or
                            // malformed. In that case sendModifyPwdMessage sends nothing, but the
                            // account is still saved and the view still navigates.
                            String userId = getUserIdByResult(resultJSON);

                            User user = new User();
                            // The account is stored as an email or a phone number according to the
                            // login module's checkIsEmail, not according to the register type.
                            if (com.brirevio.login.util.LoginUtils.checkIsEmail(account)) {
                                user.setEmail(account);
                            } else {
                                user.setPhoneNum(account);
                            }
                            user.setPassword(newPassword);
                            user.setStrId(userId);
                            sendModifyPwdMessage(user);

                            addLoginAccount(user);

                            LoginUtils.updateVerifyTime(userId);
                            mView.goToLoginActivity(account, phoneLocationCode);
                        } else {
                            mView.showToast(BCLStringUtils.getString(R.string.um_reset_password_failed));
                        }

                    } catch (JSONException e) {
                        BCLLog.i(TAG, "onClickSure->findPassWord onSuccess exception:" + e.getMessage());
                        mView.showToast(BCLStringUtils.getString(R.string.um_reset_password_failed));
                        e.printStackTrace();
                    }
                    BCLLog.i(TAG, "onClickSure end");
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.i(TAG, "onClickSure->findPassWord onFailed error:" + errorCode);
                    BCLLog.a("Retrieve the password onFailed errorCode:" + errorCode);
                    if (!isViewAttach()) {
                        BCLLog.i(TAG, "onClickSure->findPassWord onFailed mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_reset_password_failed));
                }
            });
            BCLLog.i(TAG, "onClickSure find pwd end");
        }
        BCLLog.i(TAG, "onClickSure end");
    }

    /**
     * content is itself a JSON string. If it is empty or not an object, the exception is caught
     * and the empty default is returned.
     */
    private String getUserIdByResult(JSONObject resultJSON) {
        String userId = "";
        try {
            String content = resultJSON.optString("content");
            JSONObject object = new JSONObject(content);
            userId = object.optString("userId");
        } catch (Exception e) {
            BCLLog.e("findPassWord:getUserId:" + e.getMessage());
        }
        return userId;
    }

    /**
     * Sends a push through TDDataSDK to the single user id, with a JSON body of this device's id
     * and the user id. The result is only logged, so a failed send never changes the reset flow.
     */
    private void sendModifyPwdMessage(final User user) {
        BCLLog.i(TAG, "sendModifyPwdMessage start params: userStrId=" + user);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.i(TAG, "sendModifyPwdMessage end user||userStrId is null");
            return;
        }
        List<String> userIds;
        // Protocol name, command, empty description and message type 2 are fixed values handed to
        // sendJPushMessage as they are.
        final String PROTOCOL = "optionProtocol";
        int cmd = 10001;
        String description = "";

        userIds = new ArrayList<String>();
        userIds.add(user.getStrId());

        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("phoneId", SystemUtil.getIMEINormale(mContext));
        String userId = user.getStrId();
        json.put("userId", userId);

        BCLLog.i(TAG, "sendModifyPwdMessage->sendJPushMessage start params: userIds=" + GsonUtils.toJson(userIds) + ",softType="
                + AppMacro.getIdentifySoftType() + ", protocol=" + PROTOCOL + ", cmd=" + cmd + ",description=" + description
                + ",content" + json.toJSONString() + ",type=" + 2);
        TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), PROTOCOL,
                cmd, description, json.toJSONString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i(TAG, "sendModifyPwdMessage->sendJPushMessage onSuccess result:" + result);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.i(TAG, "sendModifyPwdMessage->sendJPushMessage onFailed result:" + errorCode);
                    }
                });
        BCLLog.i(TAG, "sendModifyPwdMessage end");
    }


    /**
     * Builds a new UserDevice from system and app information and also stores it in the userDevice
     * field. Empty values are skipped, so those properties are left unset.
     */
    private UserDevice getMineUserDevice() {
        userDevice = new UserDevice();
        String phoneUUID = SystemUtil.getIMEINormale(mContext);
        String phoneName = SystemUtil.getDeviceCaption();
        String phoneModel = SystemUtil.getSystemModel();
        String phoneSysVersion = SystemUtil.getSystemVersion();
        String phoneAppVersion = AppUtils.getVersionName(mContext);
        if (!TextUtils.isEmpty(phoneUUID)) {
            userDevice.setPhoneUUID(phoneUUID);
        }

        if (!TextUtils.isEmpty(phoneName)) {
            userDevice.setPhoneName(phoneName);
        }

        if (!TextUtils.isEmpty(phoneModel)) {
            userDevice.setPhoneModel(phoneModel);
        }

        if (!TextUtils.isEmpty(phoneSysVersion)) {
            userDevice.setPhoneSysVersion(phoneSysVersion);
        }

        if (!TextUtils.isEmpty(phoneAppVersion)) {
            userDevice.setPhoneAppVersion(phoneAppVersion);
        }
        return userDevice;
    }

    @Override
    public void loginALIAndTD(final boolean isFromUnlockBridge, String username, final String pwd, final String countryCode) {
        BCLLog.i(TAG, "loginALIAndTD start params: isFromUnlockBridge=" + isFromUnlockBridge + ", userName=" + username
                + ", pwd=" + TDDataSDK.getInstance().getAesEncrypt(pwd) + ", countryCode=" + countryCode);
        BCLLog.a("Quick registration-automatic logon");
        try {
            username = URLEncoder.encode(username, "utf-8");
            if (username.contains("%40")) {
                username = username.replace("%40", "@");
            }
        } catch (UnsupportedEncodingException e) {
            BCLLog.i(TAG, "loginALIAndTD end exception:" + e.getMessage());
            e.printStackTrace();
            BCLLog.e("URLEncoder wrong");
            return;
        }

        userDevice = getMineUserDevice();
        if (userDevice == null) {
            BCLLog.i(TAG, "loginALIAndTD end userDevice is null");
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            BCLLog.i(TAG, "loginALIAndTD end areaConfig is null");
            return;
        }
        password = pwd;
        this.username = username;
        mView.showMyProgressDialog();
        // The phone check runs on the encoded name. Encoding leaves digits unchanged, so a plain
        // phone number still matches.
        if (CheckInput.checkPhoneNum(this.username)) {
            this.username = AppMacro.replaceVNPhone(countryCode, this.username);
        }
        BCLLog.i(TAG, "loginALIAndTD->userLogin start params:username=" + this.username + ","
                + "pwd=" + TDDataSDK.getInstance().getAesEncrypt(this.password) + ",languageType="
                + AppMacro.getLanguageType() + ",softType" + AppMacro.getIdentifySoftType() + ","
                + "uuid=" + userDevice.getPhoneUUID() + ",phonename=" + userDevice.getPhoneName() + ",phoneModel="
                + userDevice.getPhoneModel() + ",phoneSysVersion=" + userDevice.getPhoneSysVersion() + ",phoneAppVersion=" + userDevice.getPhoneAppVersion()
                + ",phoneType=" + userDevice.getPhoneType() + ",areaCode=" + areaConfig.getRealCode() + ",domainAbbreviation="
                + areaConfig.getDomainAbbreviation() + ",countryCode=" + countryCode + ",isLoginAli="
                + AppConfigUtil.getInstance().isSupportALi(mContext) + ",loginRefreshToken=" + (SysConfigUtil.getLoginType() == 1));

        BCLLog.i("userLogin", "******UMUserRegisterPresenter******" + "TDDataSDK.getInstance().userLogin************ register or reset Password");
        // Besides the credentials, device and area, the call passes whether the app supports ALi
        // login, whether the configured login type is 1, and the auto-login type from
        // UserLoginTypeEnum.
        TDDataSDK.getInstance().userLogin(this.username, this.password, AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(),
                userDevice.getPhoneUUID(), userDevice.getPhoneName(), userDevice.getPhoneModel(),
                userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(), userDevice.getPhoneType(),
                areaConfig.getRealCode(), areaConfig.getDomainAbbreviation(), countryCode,
                AppConfigUtil.getInstance().isSupportALi(mContext) ,
                SysConfigUtil.getLoginType() == 1 ,
                UserLoginTypeEnum.LOGIN_TYPE_AUTO.getValue(),
                new TDDataSDKLisenter.loginListener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i(TAG, "loginALIAndTD->userLogin onSuccess result:" + result);
                        if (!isViewAttach()) {
                            BCLLog.i(TAG, "loginALIAndTD->userLogin onSuccess mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        analysisLogin(isFromUnlockBridge, result);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        BCLLog.i(TAG, "loginALIAndTD->userLogin onFailed result:" + errorCode);
                        if (!isViewAttach()) {
                            BCLLog.i(TAG, "loginALIAndTD->userLogin onFailed mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        // onFailed reports a string: an empty one gets the generic login-failed
                        // toast, and any other text is shown as it is.
                        if (errorCode.isEmpty()) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                        } else {
                            mView.showToast(errorCode);
                        }
                        BCLLog.a("Quick registration===================Quick registration ended==================");
                    }
                });
        BCLLog.i(TAG, "loginALIAndTD end");
    }

    /**
     * Adds the current login account through the login module's LoginUtils. The overload below
     * adds a given User instead and is used after a password reset.
     */
    @Override
    public void addLoginAccount() {
        com.brirevio.login.util.LoginUtils.addAccount(mContext);
    }

    public void addLoginAccount(User user) {
        com.brirevio.login.util.LoginUtils.addAccount(mContext, user);
    }

    /**
     * These two getters return the per-box consent states last set by selectAgremenet(boolean,
     * boolean) or cleared by setTitle.
     */
    @Override
    public boolean getIsAgreeSelect() {
        return isAgreeSelect;
    }

    @Override
    public boolean getIsPrivacySelect() {
        return isPrivacySelect;
    }



    /**
     * Splits the login reply into aliResult and tdResult; if either is missing, the JSONException
     * path shows a failure toast. The ALi result is parsed first so that its success can silence
     * TD error toasts. A TD result of -14 returns quietly, since analysisLoginTD has already
     * started a logout. ALi 4027 or 4037 get their own toasts. Both results 0 navigate onward, and
     * anything else shows a failure toast tagged with the side that failed.
     */
    private void analysisLogin(boolean isFromUnlockBridge, String buf) {
        BCLLog.i(TAG, "analysisLogin start params: isFromUnlockBridge=" + isFromUnlockBridge + ", buf=" + buf);
        if (mView == null) {
            BCLLog.e("mView == null");
            BCLLog.i(TAG, "analysisLogin end mView is null");

            return;
        }
        if (TextUtils.isEmpty(buf)) {
            BCLLog.i(TAG, "analysisLogin end buf is empty");
            BCLLog.e("buf == null");
            return;
        }

        try {
            JSONObject mJson = new JSONObject(buf);
            String aliResult = mJson.getString("aliResult");

            int loginAliState = analysisLoginALi(aliResult);
            boolean isSuccess = loginAliState == 0;
            String tDResult = mJson.getString("tdResult");
            int ret = analysisLoginTD(tDResult, isSuccess);
            BCLLog.a("Quick registration-Resolve automatic login status return loginAliState:"
                    + loginAliState + " ret:" + ret);
            if (ret == -14 ) {
                BCLLog.i(TAG, "analysisLogin end ret=ERROR_SAME_USER_LOGIN ");

                return;
            }

            if (loginAliState == 4027) {
                BCLLog.a(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
            } else if (loginAliState == 4037) {
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                BCLLog.a(BCLStringUtils.getString(R.string.cl_ali_login_lock));
            } else if (loginAliState == 0 && ret == 0) {
                // With isFromUnlockBridge set, the view's goToBefore is called in place of
                // goToMainView.
                if (isFromUnlockBridge) {
                    mView.goToBefore();
                    BCLLog.i(TAG, "analysisLogin end isFromUnlockBridge=true");
                    return;
                }
                mView.goToMainView();
            } else {
                // Tag examples: ALi 0 with TD -12 gives (T), ALi -1 with TD 0 gives (A), and both
                // non-zero gives (A&T).
                String headinfo = "";
                if ((loginAliState != 0) && (ret != 0)) {
                    headinfo = "(A&T)";
                } else {
                    headinfo += ((loginAliState != 0) ? "(A)" : "");
                    headinfo += ((ret != 0) ? "(T)" : "");
                }

                mView.showToast(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), headinfo));
                BCLLog.a(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), headinfo));
                BCLLog.a("Quick registration===================Quick registration ended==================");
            }
        } catch (JSONException e) {
            BCLLog.i(TAG, "analysisLogin exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));

            BCLLog.a("Quick registration-Failed to parse Alibaba data" + e.getMessage());
            BCLLog.a("Quick registration===================Quick registration ended==================");
        }
        BCLLog.i(TAG, "analysisLogin end");
    }

    /**
     * Turns the ALi result into an int; null or non-numeric text yields -1. On 0, it updates the
     * stored User, or a new one, with this presenter's username and password, saves it and turns
     * the gesture lock off.
     */
    private int analysisLoginALi(String aliResult) {
        BCLLog.i(TAG, "analysisLoginALi start params: tdResult=" + aliResult);
        if (null != aliResult) {
            int ret = -1;
            try {
                ret = Integer.parseInt(aliResult);
                if (ret == 0) {
                    User user = LoginUtils.getUserInfo(mContext);
                    if (null == user) {
                        user = new User();
                    }
                    user.setPhoneNum(username);
                    // username is always written with setPhoneNum, whatever its form; it becomes
                    // the user name only when no user name is stored yet.
                    if (user.getUserName() == null || "".equals(user.getUserName())) {
                        user.setUserName(username);
                    }
                    user.setPassword(password);
                    LoginUtils.saveUserInfo(mContext, user);

                    CommonUtil.setGestureLock(mContext, false);
                }
                BCLLog.i(TAG, "analysisLoginALi end return:" + ret);
                return ret;
            } catch (NumberFormatException e) {
                BCLLog.i(TAG, "analysisLoginALi exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
        BCLLog.i(TAG, "analysisLoginALi end result:" + -1);
        return -1;
    }

    /**
     * The parameter holds the tdResult string from analysisLogin. ret 0 with content saves a new
     * User built from the reply and the stored password and marks it as logged in. Error codes
     * show a toast only when ALi login failed, so a working ALi login hides TD errors. With mView
     * or mContext null, it returns ret with no side effects; a parse error returns -1.
     */
    private int analysisLoginTD(String aliResult, boolean isSuccess) {
        BCLLog.i(TAG, "analysisLoginTD start params: aliResult=" + aliResult + ", aliLoginSuc=" + isSuccess);
        try {
            JSONObject mJson = new JSONObject(aliResult);
            int ret = mJson.optInt("ret", -1);
            if (null != mView && null != mContext) {
                if (ret == 0) {
                    JSONObject data = mJson.optJSONObject("content");
                    // ret 0 without content still returns 0, so analysisLogin navigates onward
                    // when ALi also returned 0, although no User was saved here.
                    if (null == data) {
                        BCLLog.e("buf == null");
                        if (!isSuccess) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                        }
                        BCLLog.i(TAG, "analysisLoginTD end data is null result:" + ret);
                        return ret;
                    }

                    String userId = data.optString("SId");
                    String email = data.optString("email");
                    String loginId = data.optString("loginId");
                    String phoneNum = data.optString("phoneNum");
                    String userName = data.optString("SCaption");

                    int aliPlatformEnable = data.optInt("aliPlatformEnable");

                    String locationCode = data.optString("phoneLocationCode");
                    User user = new User();
                    user.setEmail(email);
                    user.setLoginId(loginId);
                    user.setPhoneNum(phoneNum);
                    user.setStrId(userId);
                    user.setUserName(userName);
                    user.setPassword(password);
                    user.setCountryCode(locationCode);
                    user.setLogout(false);
                    user.setTDLogin(true);
                    user.setAliPlatformEnable(aliPlatformEnable);


                    // Besides the identity fields, the WeChat key, bind time, bind flag and the
                    // reply's pwd value are copied into the User as received.
                    String unionID = data.optString("key");
                    String bindWechatTime = data.optString("bindWechatTime");
                    int bindWechat = data.optInt("bindWechat");
                    String aesPwd = data.optString("pwd");

                    user.setWeChatKey(unionID);
                    user.setBindWechatTime(bindWechatTime);
                    user.setisAlreadyBindWechat(bindWechat);
                    user.setAESPwd(aesPwd);

                    LoginUtils.saveUserInfo(mContext, user);

                    CommonUtil.setGestureLock(mContext, false);


                } else if (ret == -11) {
                    if (!isSuccess) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                    }
                } else if (ret == -12) {
                    if (!isSuccess) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_password));
                    }
                } else if (ret == -16) {
                    if (!isSuccess) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                    }
                } else if (ret == -15) {
                    if (!isSuccess) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                    }
                } else if (ret == -13) {
                    if (!isSuccess) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
                    }
                } else if (ret == -37) {
                    String str = mJson.optString("content");
                    if (!isSuccess) {
                        if (TextUtils.isEmpty(str)) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        } else {
                            mView.showToast(str);
                        }
                    }
                } else if (ret == -14) {
                    // For -14, this device is logged out of the user id stored by LoginUtils. Only
                    // after the logout succeeds does the code clear failed P2P binds through the
                    // ARouter provider, wipe the saved password and open the verify view with the
                    // stored username, password and device. A failed logout is only logged.
                    String deviceUUID = SystemUtil.getIMEINormale(mContext);
                    BCLLog.i(TAG, "analysisLoginTD->logOutUser start params:deviceUUID=" + deviceUUID + ",userId=" + LoginUtils.getUserId(mContext));
                    TDDataSDK.getInstance().logOutUser(deviceUUID, LoginUtils.getUserId(mContext), new TDLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            BCLLog.i(TAG, "analysisLoginTD->logOutUser onLogoutSuccess");
                            BCLLog.a("Quick registration-Log out onLogoutSuccess Log out successfully");
                            P2pBindAliProvider p2pBindAli =
                                    (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                            if (p2pBindAli != null) {
                                p2pBindAli.clearBindAndFailDevices();
                            }
                            // The provider clean-up runs even after onDetach; only the user update
                            // and navigation need the view and context.
                            if (mView == null || mContext == null) {
                                return;
                            }
                            afterLoginOut();
                            mView.goToVertifyView(username, password, userDevice);
                        }

                        @Override
                        public void onLogoutFailed(int code, String message) {
                            BCLLog.i(TAG, "analysisLoginTD->logOutUser onLogoutFailed result:var1=" + code + ",var2=" + message);
                            BCLLog.e("Login failed");
                            BCLLog.a("Quick registration-Log out onLogoutFailed var1:" + code + " var2:" + message);
                        }
                    });
                } else {
                    if (!isSuccess) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    }
                }
                BCLLog.i(TAG, "analysisLoginTD end result:" + ret);
                return ret;
            }
            BCLLog.i(TAG, "analysisLoginTD end mView||mContext is null result:ret");
            return ret;

        } catch (JSONException e) {
            BCLLog.i(TAG, "analysisLoginTD exception:" + e.getMessage());
            e.printStackTrace();
            BCLLog.a("Quick registration-");
            if (!isSuccess) {
                mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            }
            BCLLog.a("Quick registration===================Quick registration ended==================");
        }
        BCLLog.i(TAG, "analysisLoginTD end result:" + -1);
        return -1;
    }

    /**
     * Keeps the stored User but clears its password, sets the logout flag and clears the TD login
     * flag. If no User is stored, nothing is saved.
     */
    private void afterLoginOut() {
        BCLLog.i(TAG, "afterLoginOut start");
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return;
        }
        user.setPassword("");
        user.setLogout(true);
        user.setTDLogin(false);
        LoginUtils.saveUserInfo(mContext, user);
        BCLLog.i(TAG, "afterLoginOut end");
    }

    /**
     * Handles the registration reply. ret 0 with content sends the view to login with the phone
     * number or the email, chosen by register type; ret 0 without content does nothing further.
     * -50 adds the server content to the already-exists message. -58, any other code, an empty
     * reply or a parse error show the generic error and upload the action log.
     */
    private void analysisRegisterData(String buf, final int regiterType) {
        BCLLog.i(TAG, "analysisRegisterData start params: buf=" + buf + ", selectType=" + regiterType);
        if (null == mView) {
            BCLLog.i(TAG, "analysisRegisterData end mView is null");
            return;
        }
        if (TextUtils.isEmpty(buf)) {
            BCLLog.i(TAG, "analysisRegisterData end buf is empty");
            BCLLog.e("buf == null");
            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
            uploadActionLog();
            return;
        }
        try {
            JSONObject mJson = new JSONObject(buf);
            int ret = mJson.optInt("ret", -1);
            if (ret == 0) {
                JSONObject contentJson = mJson.optJSONObject("content");
                if (null != contentJson) {
                    String showNumber =
                            AppMacro.isCheckPhoneType(mContext, regiterType) ?
                                    contentJson.optString("phoneNum") :
                                    contentJson.optString("email");

                    // The area's country code goes along only when the value looks like a phone
                    // number. For example, an email registration yields an email, which fails
                    // checkPhoneNum, so the login screen gets an empty code.
                    String phoneLocationCode = CheckInput.checkPhoneNum(showNumber) ? AreaUtil.getCountryCode(mContext) : "";
                    LoginUtils.updateVerifyTime(contentJson.optString("SId"));
                    mView.goToLoginActivity(showNumber, phoneLocationCode);
                }
            } else if (ret == -50) {
                String content = mJson.optString("content");
                if (content == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
                    uploadActionLog();
                    BCLLog.i(TAG, "analysisRegisterData end content is null");
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error_already_exist) + content);
                BCLLog.a(BCLStringUtils.getString(R.string.um_login_register_error_already_exist) + content);
                BCLLog.a("Quick registration===================Quick registration ended==================");
            } else if (ret == -58) {
                String content = mJson.optString("content");
                BCLLog.a("[analysisRegisterData]Registration failed - areaID is inconsistent" + (content == null ? "" : content));
                BCLLog.a("Quick Registration =================== Quick Registration End ===================");
                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
                uploadActionLog();
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
                uploadActionLog();
            }
        } catch (JSONException e) {
            BCLLog.i(TAG, "analysisRegisterData exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
            BCLLog.a("[analysisRegisterData]login has failed " + "Message:" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
            uploadActionLog();
        }
        BCLLog.i(TAG, "analysisRegisterData end");
    }

    /**
     * Checks the typed code before the password screen. Guards run in order: view and context
     * present, consent given, account valid, a code id from analysisValicate, a non-empty code,
     * and matching passwords; each failing guard returns before any request. On ret 0, the view
     * moves on with the combined account and the stored code id.
     */
    @Override
    public void onClickRegister(String phoneNumRegiste, String valicateCode, int from,
                                int registerType, String phoneLocationCode, String pwd, String sPwd) {
        BCLLog.i(TAG, "onClickRegister start params: phoneNumRegiste=" + phoneNumRegiste
                + ", valicateCode=" + valicateCode + ", from=" + from + ", registerType=" + registerType
                + ", countryCode=" + phoneLocationCode + ", firstPwd=" + TDDataSDK.getInstance().getAesEncrypt(pwd)
                + ", secondPwd=" + TDDataSDK.getInstance().getAesEncrypt(sPwd));
        if (null == mView) {
            BCLLog.i(TAG, "onClickRegister end mView is null");
            return;
        }

        if (null == mContext) {
            BCLLog.i(TAG, "onClickRegister end mContext is null");
            return;
        }

        if (!agreementSelect) {
            BCLLog.i(TAG, "onClickRegister end !agreementSelect");
            mView.showToast(BCLStringUtils.getString(R.string.um_register_have_read_unselect));
            return;
        }

        if (!checkPhoneNumOrEmail(phoneNumRegiste, registerType)) {
            BCLLog.i(TAG, "onClickRegister end checkPhoneNumOrEmail error ");
            return;
        }
        // The id exists only after a successful code request, so typing a code without requesting
        // one gets this error under the code field.
        if (valicateCodeId == null || valicateCodeId.isEmpty()) {
            BCLLog.i(TAG, "onClickRegister end valicateCodeId is null ");
            mView.showCodeMessage(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_error));
            return;
        }
        if (TextUtils.isEmpty(valicateCode)) {
            BCLLog.i(TAG, "onClickRegister end valicateCode is null ");
            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            return;
        }

        // pwd must be non-null because equals is called on it; a null sPwd simply fails the match.
        if (!pwd.equals(sPwd)) {
            mView.showToast(BCLStringUtils.getString(R.string.um_set_password_no_equal));
            BCLLog.i(TAG, "onClickRegister end firstPwd.equals(secondPwd)=false ");
            return;
        }
        final String showNumber;
        // A phone-shaped account is combined with the country code through replaceVNPhone, the
        // same call the phone code request made; emails are sent as typed.
        if (CheckInput.checkPhoneNum(phoneNumRegiste)) {
            showNumber = AppMacro.replaceVNPhone(phoneLocationCode, phoneNumRegiste);
        } else {
            showNumber = phoneNumRegiste;
        }

        mView.showMyProgressDialog();
        BCLLog.i(TAG, "onClickRegister->checkIdentityCode params:identifyCodeId=" + valicateCodeId + ",valicateCode" + valicateCode
                + ",registerInfo" + showNumber + ",language=" + AppMacro.getLanguageType() + ",countryCode=" + phoneLocationCode);
        TDDataSDK.getInstance().checkIdentityCode(valicateCodeId, valicateCode, showNumber, AppMacro.getLanguageType(),
                phoneLocationCode, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i(TAG, "onClickRegister->checkIdentityCode onSuccess result:" + result);
                        if (!isViewAttach()) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                        // An empty reply only hides the dialog; no message is shown.
                        if (TextUtils.isEmpty(result)) {
                            BCLLog.i(TAG, "onClickRegister->checkIdentityCode onSuccess mView is null");
                            BCLLog.e("buf == null");
                            return;
                        }
                        try {
                            JSONObject mJson = new JSONObject(result);
                            int ret = mJson.optInt("ret", -1);

                            if (null == mContext) {
                                BCLLog.i(TAG, "onClickRegister->checkIdentityCode onSuccess mContext is null");
                                BCLLog.e("mContext == null");
                                return;
                            }

                            // ret 0 updates the verify time for the user id LoginUtils currently
                            // has stored, then passes the account and code id on to the password
                            // screen.
                            if (ret == 0) {
                                LoginUtils.updateVerifyTime(LoginUtils.getUserId(mContext));
                                mView.goToSetPassWordActivity(showNumber, valicateCodeId);
                            } else if (ret == -23) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                                BCLLog.a(BCLStringUtils.getString(R.string.um_register_code_error));
                            } else if (ret == -21) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                                BCLLog.a(BCLStringUtils.getString(R.string.um_register_code_null));
                            } else if (ret == -37) {
                                String str = mJson.optString("content");
                                if (TextUtils.isEmpty(str)) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                                } else {
                                    mView.showToast(str);
                                }
                            } else {
                                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                                BCLLog.a(BCLStringUtils.getString(R.string.um_login_register_code_error));
                            }
                        } catch (JSONException e) {
                            BCLLog.i(TAG, "onClickRegister->checkIdentityCode onSuccess exception:" + e.getMessage());
                            e.printStackTrace();
                            BCLLog.a("Account registration: detect the QR code JSONException Message:" + e.getMessage() +
                                    " LocalizedMessage:" + e.getLocalizedMessage());
                            BCLLog.a("Quick registration===================Quick registration ended==================");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.i(TAG, "onClickRegister->checkIdentityCode onFailed result:" + errorCode);
                        BCLLog.a("Account registration: detect QR code onFailed errorCode:" + errorCode);
                        if (!isViewAttach()) {
                            BCLLog.i(TAG, "onClickRegister->checkIdentityCode onFailed mView is null");
                            return;
                        }
                        if (null == mContext) {
                            BCLLog.i(TAG, "onClickRegister->checkIdentityCode onFailed mContext is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                        BCLLog.a("Quick registration===================Quick registration ended==================");
                    }
                });
        BCLLog.i(TAG, "onClickRegister end");
    }

    /**
     * Removes only pending countdown ticks and leaves the counter to the caller. Once onDetach has
     * dropped the handler, it does nothing.
     */
    private void closeTimer() {
        if (handler != null) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
    }

    /**
     * Breaks the links to the view and the context. All pending handler messages are removed and
     * the handler is dropped, so no tick runs after detach. Callbacks still in flight that check
     * isViewAttach() or mView then return without touching the view.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        closeTimer();
        if (mContext != null) {
            mContext = null;
        }
        if (model != null) {
            model = null;
        }
        System.gc();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Uploads the auth action log marked as failed for the stored username. That value is still
     * null if neither the register branch of onClickSure nor loginALIAndTD has run. Without a
     * context it returns before logging anything.
     */
    public void uploadActionLog() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        BCLLog.a("Quick registration===================Quick registration ended==================");
        TDLogManager.getInstance().uploadAuthActionLog(mContext, false, "login has failed", username, 2, AppMacro.OPERATION_LOG_TITLE);
    }
}
