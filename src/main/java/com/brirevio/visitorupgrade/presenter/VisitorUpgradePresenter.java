/*
 * Turns a visitor login into a full account bound to a phone number or an email address. It
 * validates the account and requests a verification code through TDDataSDK, optionally after an
 * image captcha. It also runs a per-second resend countdown on a WeakHandler, parses the reply to
 * keep the returned code id, checks the typed code, and finally submits the new password through
 * the model. Consent flags and an all-fields-filled flag together decide when the register button
 * is highlighted. Each SDK callback checks that the view is still set before touching it, because
 * onDetach clears the view, context, model and handler.
 */
package com.brirevio.visitorupgrade.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.visitorupgrade.bean.VisitorUpgradeParam;
import com.brirevio.visitorupgrade.contract.VisitorUpgradeContract;
import com.brirevio.visitorupgrade.model.VisitorUpgradeModel;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorUpgradePresenter implements VisitorUpgradeContract.Presenter {

    /**
     * Message code for a countdown tick. Sending, checking and removing use this code only, so
     * other message kinds are never touched.
     */
    private static final int UPDATE_VALIDATE_CODE = 0;

    private Context mContext;
    private VisitorUpgradeContract.View mView;
    private VisitorUpgradeContract.Model model;
    /**
     * Combined consent gate. The register button is highlighted only when this flag and
     * textIsNotNull are both true, and onClickRegister refuses to go on while it is false. It
     * starts true, but setTitle with from == 0 clears it.
     */
    private boolean agreementSelect = true;
    /**
     * Per-checkbox states mirrored to the view. selectAgremenet(boolean, boolean) sets
     * agreementSelect true only when both are true.
     */
    private boolean isAgreeSelect = true;
    private boolean isPrivacySelect = true;
    /**
     * True once textIsNotNull saw all four inputs non-empty. This lets consent changes
     * re-highlight the button without reading the fields again.
     */
    private boolean textIsNotNull = false;
    private String username;
    private String password;
    private UserDevice userDevice;
    /**
     * Countdown length in seconds, read once from app config when the presenter is built.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * Seconds left in the current countdown. It is decremented on each tick and restored to
     * GET_SMSCODE_TIME when it reaches zero or when a code request fails.
     */
    private int getValicateCodeTime = GET_SMSCODE_TIME;
    /**
     * Set from a successful code request and sent with the typed code to checkIdentityCode.
     * onClickRegister refuses to check a code while it is null or empty, and a failed request
     * leaves any earlier value in place.
     */
    private String valicateCodeId;//获取验证码的id
    /**
     * Tick handler for the resend countdown. Each message decrements the counter, pushes the label
     * and enable flag to the view, and posts the next tick one second later until the counter hits
     * zero. With a length of 60, the first tick shows 59 with the button text. The tick about 59
     * seconds later reaches 0, shows the reacquire text with false, and resets the counter to 60
     * without posting again.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "handleMessage start params: msg.what=" + msg.what);
            if (msg.what == UPDATE_VALIDATE_CODE) {
                String text; //获取验证码倒计时
                boolean isEnable;
                getValicateCodeTime--;
                if (getValicateCodeTime != 0) {
                    text = BCLStringUtils.format("%ds %s", getValicateCodeTime, BCLStringUtils.getString(R.string.um_register_get_validate_code));
                    isEnable = true;
                } else {
                    text = BCLStringUtils.getString(R.string.um_reacquire);
                    isEnable = false;
                }
                // Bails out if the string lookup produced nothing. No further tick is posted, so
                // the countdown stops at its already decremented value.
                if (TextUtils.isEmpty(text)) {
                    BCLLog.e("TextUtils.isEmpty(text)");
                    return false;
                }
                if (mView != null) {
                    mView.updateValicateCode(text, isEnable);
                }
                // Resets at zero so the next request starts a full countdown; otherwise the
                // one-second chain continues.
                if (getValicateCodeTime == 0) {
                    getValicateCodeTime = GET_SMSCODE_TIME;
                } else {
                    handler.sendEmptyMessageDelayed(UPDATE_VALIDATE_CODE, 1000);
                }
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011", "handleMessage end params: msg.what=" + msg.what);
            return false;
        }
    });

    /**
     * Builds its own VisitorUpgradeModel. The view and context are held until onDetach clears
     * them.
     */
    public VisitorUpgradePresenter(Context context, VisitorUpgradeContract.View view) {
        mContext = context;
        mView = view;
        model = new VisitorUpgradeModel();
    }

    /**
     * Validates the account against the phone rule or the email rule, as chosen by
     * AppMacro.isCheckPhoneType for selectType. Both kinds of error go to showPhoneNumMessage. It
     * also returns false, without a message, when the view or context is gone.
     */
    public boolean checkPhoneNumOrEmail(String account, int selectType) {
        if (mView == null) {
            return false;
        }
        if (mContext == null) {
            return false;
        }
        if (AppMacro.isCheckPhoneType(mContext, selectType)) {
            if (!CheckInput.checkPhoneNum(account)) {
                mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_error_phone_error));
                return false;
            }
        } else {
            if (!CheckInput.isEmail(account)) {
                mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_error_email_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Toggles the single consent flag. Unchecking always dims the register button; checking
     * brightens it only if all input fields are already filled.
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
     * Applies the two separate checkbox states, recolors each one, and derives agreementSelect as
     * their logical AND. The button is brightened only when both boxes are checked and the fields
     * are filled.
     */
    @Override
    public void selectAgremenet(boolean isAgreeSelect, boolean isPrivacySelect) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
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

    /**
     * Called as the inputs change. The button is lit only when all four strings are non-empty and
     * consent is given, and the fill result is cached in textIsNotNull for the consent handlers.
     */
    @Override
    public void textIsNotNull (String phoneNum, String validate, String password, String confirmPassword) {
        if (mView == null) {
            return;
        }
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(validate) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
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

    //获取图形验证码，验证完成后获取验证码
    @Override
    public void onClickGetValicateCodeAfterGetImageCaptchaCode(String captchaId, String captchaCode, int from, String phoneNum, int selectType, String countryCode) {
        // Same flow as onClickGetValicateCode, but it also passes the solved image captcha id and
        // answer. An empty captcha id or answer aborts silently, with no message and no countdown.
        if (!checkPhoneNumOrEmail(phoneNum, selectType)) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (TextUtils.isEmpty(captchaId)) {
            return;
        }
        if (TextUtils.isEmpty(captchaCode)) {
            return;
        }
        mView.showRegisterDetail(false);
        // Drops any pending tick before posting a fresh one so two tick chains never run together.
        // The counter itself is not reset here; it is restored only at zero or after a failed
        // reply.
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        // The countdown starts before the request is sent. analysisValicate stops it if the server
        // reports an error.
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, selectType);
        if (isPhoneType) {
            int module;
            // Phone requests map from 0 to module 0 and from 1 to module 1; any other from becomes
            // -1.
            if (from == 0) {
                module = 0;
            } else if (from == 1) {
                module = 1;
            } else {
                module = -1;
            }
            // The number is normalized by AppMacro.replaceVNPhone with the country code before
            // sending, on the phone path only.
            phoneNum = AppMacro.replaceVNPhone(countryCode, phoneNum);
            String IMEI = SystemUtil.getSystemModel();
            TDDataSDK.getInstance().dealGetCaptcha(captchaId, captchaCode, phoneNum, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, countryCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), IMEI, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (!isViewAttach()) {
                        return;
                    }
                    // Phone and email replies both go through analysisValicate, which needs
                    // isPhoneType to pick the right already-exists message.
                    analysisValicate(buf, isPhoneType);
                }

                @Override
                public void onFailed(int result) {
                    if (!isViewAttach()) {
                        return;
                    }
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
            });
        } else {
            int module;
            // Email requests shift the mapping: from 0 gives module 1, from 1 gives 2, and
            // anything else gives -1.
            if (from == 0) {
                module = 1;
            } else if (from == 1) {
                module = 2;
            } else {
                module = -1;
            }
            // Unlike the phone call, the email request takes no country code and no system model
            // argument.
            TDDataSDK.getInstance().dealGetCaptchaByEmail(captchaId, captchaCode, phoneNum, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (!isViewAttach()) {
                        return;
                    }
                    analysisValicate(buf, isPhoneType);
                }

                @Override
                public void onFailed(int result) {
                    if (!isViewAttach()) {
                        return;
                    }
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
            });
        }
    }

    @Override
    public void onClickGetValicateCode(int from, String phoneNum, int selectType, String countryCode) {
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode start params: from=" + from + ", phoneNum=" + phoneNum + ", registerType=" + selectType + ", countryCode=" + countryCode);
        // An invalid account stops here, with the error already shown by checkPhoneNumOrEmail and
        // before any countdown starts. Validation, countdown start and module mapping match the
        // captcha variant above.
        if (!checkPhoneNumOrEmail(phoneNum, selectType)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode end checkPhoneNumOrEmail");
            return;
        }
        if (mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode end mView is null");
            return;
        }
        mView.showRegisterDetail(false);
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        // Decided once and captured by the callbacks, so the reply is parsed in the same phone or
        // email mode the request used.
        boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, selectType);
        String IMEI = SystemUtil.getSystemModel();
        if (isPhoneType) {
            int module;
            if (from == 0) {
                module = 0;
            } else if (from == 1) {
                module = 1;
            } else {
                module = -1;
            }
            phoneNum = AppMacro.replaceVNPhone(countryCode, phoneNum);
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getIdentifycodeByPhone start params:phoneNum=" + phoneNum + ",language=" + AreaUtil.getDomainAbbreviation(mContext) + ",languageType=" + AppMacro.getLanguageType() + ",softType=" + AppMacro.getIdentifySoftType() + ",module=" + module + ",countryCode=" + countryCode);
            TDDataSDK.getInstance().getIdentifycodeByPhone(phoneNum, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, countryCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), IMEI, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getIdentifycodeByPhone onSuccess result:buf" + buf);
                    if (!isViewAttach()) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getIdentifycodeByPhone onSuccess mView is null");
                        return;
                    }
                    analysisValicate(buf, isPhoneType);
                }

                @Override
                public void onFailed(int result) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getIdentifycodeByPhone onFailed result:" + result);
                    if (!isViewAttach()) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getIdentifycodeByPhone onFailed  mView is null");
                        return;
                    }
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
            });
        } else {
            int module;
            if (from == 0) {
                module = 1;
            } else if (from == 1) {
                module = 2;
            } else {
                module = -1;
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getCloudSynIdentifycodeByEmail start params:phoneNum=" + phoneNum + ",language=" + AreaUtil.getDomainAbbreviation(mContext) + ",languageType=" + AppMacro.getLanguageType() + ",softType=" + AppMacro.getIdentifySoftType() + ",module=" + module);
            // The email path sends the account as typed, with no country normalization.
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(phoneNum, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), IMEI, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onSuccess result:" + buf);
                    if (!isViewAttach()) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onSuccess mView is null");
                        return;
                    }
                    analysisValicate(buf, isPhoneType);
                }

                @Override
                public void onFailed(int result) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onFailed result:" + result);
                    if (!isViewAttach()) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onFailed mView is null");
                        return;
                    }
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
            });
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode end");
    }


    /**
     * 解析获取验证码
     *
     * @param buf           返回json字符串
     * @param isCheckPhone  true:手机 false:邮箱
     */
    private void analysisValicate(String buf, boolean isCheckPhone) {
        // Any non-zero ret is treated as failure. A toast is chosen by code, the countdown is
        // stopped and reset, and the button label changes, while valicateCodeId keeps its previous
        // value.
        BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate start params: buf=" + buf + ", isPhoneType=" + isCheckPhone);
        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("buf == null");
            BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end buf is null");
            return;
        }
        if (mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end mView is null");
            return;
        }
        JSONObject json;
        int ret;
        try {
            json = new JSONObject(buf);
            // A missing ret defaults to -1, which falls through to the generic failure message.
            ret = json.optInt("ret", -1);
            if (ret != 0) {
                if (ret == -20) {//发送短信次数超限
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_send_message_max));
                } else if (ret == -17) {
                    // The toast text for -17 depends on isCheckPhone, with one variant for phone
                    // and one for email.
                    if (isCheckPhone) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_phone));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_email));
                    }
                } else if (ret == -11) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                } else if (ret == -37) {
                    // For -37 the server's own content string is shown when present, falling back
                    // to a local message when it is empty or missing.
                    String strMessage = json.optString("content");
                    if (TextUtils.isEmpty(strMessage)) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    } else {
                        mView.showToast(strMessage);
                    }
                } else if (ret == -43) {//10分钟内不允许获取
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
                } else if (ret == -59) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_not_support_gj_sms));
                } else if (ret == -81) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_operations_more_try_again_later));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
                // Stopping the pending tick and restoring the counter makes the next request start
                // a full countdown.
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                // -21 is not matched in the chain above, so it gets the generic toast and then
                // showIdentifyCodeInputError instead of the reacquire label.
                if (ret == -21) {
                    mView.showIdentifyCodeInputError();
                } else {
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
                }
                BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end ret=" + ret);
                return;
            }
            // On success the payload must be a content object. If it is absent, the request is
            // handled as failed, and the label is reset to the get-code text rather than the
            // reacquire text.
            JSONObject data = json.optJSONObject("content");
            if (data == null) {
                BCLLog.e("buf == null");
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                mView.updateValicateCode(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code), false);
                BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end data is null");
                return;
            }
            // Only a full success closes the captcha dialog and stores the code id, and the
            // countdown keeps running. A missing SIdentidyCode yields an empty string, which
            // onClickRegister then rejects as having no code id.
            mView.hideCapchaAlertView();
            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_have_send));
            valicateCodeId = data.optString("SIdentidyCode");
        } catch (JSONException e) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end exception:" + e.getMessage());
            e.printStackTrace();
            // An unparseable reply is handled like a failed request: toast, countdown stopped and
            // reset, reacquire label.
            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            closeTimer();
            getValicateCodeTime = GET_SMSCODE_TIME;
            mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end");
    }

    /**
     * 设置Title
     */
    @Override
    public void setTitle(int from, int selectType) {
        // Chooses the input layout by region. When AreaUtil.isCN holds, the phone view is used.
        // Elsewhere, selectType 1 gets the international phone view only where international
        // phones are supported; every other case gets the email view.
        if (mContext == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (AreaUtil.isCN(mContext)) {
            mView.initPhoneView();
        } else {
            if (AreaUtil.isSupportGjPhone(mContext)) {
                if (selectType == 1) {
                    mView.initGJPhoneView();
                } else {
                    mView.initEmailView();
                }
            } else {
                mView.initEmailView();
            }
        }
        // from == 0 clears all three consent flags, so the user must tick the boxes before
        // registering. Other from values keep the initial true values.
        if (from == 0) {
            agreementSelect = false;
            isAgreeSelect = false;
            isPrivacySelect = false;
        }
    }


    //检测输入框输入是否正确
    private boolean checkInfo(String newPassword, String comPassword) {
        // Both passwords must be non-null, since equals is called on newPassword. The mismatch
        // check comes before the format check, so only the confirmation error shows when both
        // fail.
        if (mView == null) {
            return false;
        }
        if (!newPassword.equals(comPassword)) {
            mView.showSeconeMessage(BCLStringUtils.getString(R.string.um_set_password_no_equal));
            return false;
        }
        if (!CheckInput.checkPasswordForLogin(newPassword)) {
            mView.showFirstMessage(BCLStringUtils.getString(R.string.um_set_password_error));
            return false;
        }
        return true;
    }

    //点击确定
    @Override
    public void onClickSure(String valicateCodeId, String password, String comPassword, String phoneNum, int selectType, String countryCode) {
        // Final step: validates the passwords, builds a VisitorUpgradeParam for the stored
        // visitor's id and submits it. The valicateCodeId parameter shadows the field and is the
        // value that gets sent.
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure start params: valicateCodeId=" + valicateCodeId + ", account=" + phoneNum + ", selectType=" + selectType + ", countryCode=" + countryCode);
        if (!checkInfo(password, comPassword)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end checkInfo password is error");
            return;
        }
        if (mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end mView is null");
            BCLLog.e("mView == null");
            return;
        }
        if (model == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end model is null");
            return;
        }
        // Stops silently when no visitor user is stored, since the upgrade needs that user's id.
        User visitorUserInfo = LoginUtils.getVisitorUserInfo(mContext);
        if (visitorUserInfo == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end user is null");
            return;
        }
        VisitorUpgradeParam param = new VisitorUpgradeParam();
        param.setAccount(phoneNum);
        param.setPassword(password);
        param.setUserId(visitorUserInfo.getStrId());
        // Account type is one less than selectType, so selectType 1 is sent as 0 and selectType 2
        // as 1.
        param.setAccountType(selectType - 1);
        param.setIdentifyCodeId(valicateCodeId);
        param.setPhoneLocationCode(countryCode);
        // The dialog is hidden in both callbacks, provided the view is still set.
        mView.showMyProgressDialog();
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade start params: account=" + phoneNum + ", accountType=" + (selectType - 1) + ", identifyCodeId=" + valicateCodeId + ", phoneLocationCode=" + countryCode);
        model.visitorUpgrade(param, new TDDataSDKLisenter.VisitorUpgradeListener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onSuccess result:" + buf);
                if (mView == null) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onSuccess mView is null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (mContext == null) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onSuccess mContext is null");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(buf);
                    // The reply overwrites the stored user's fields. Keys missing from the JSON
                    // become empty strings or 0 through optString and optInt. The password comes
                    // from the request, not from the reply.
                    User user = LoginUtils.getUserInfo(mContext);
                    user.setStrId(json.optString("SId"));
                    user.setEmail(json.optString("email"));
                    user.setPhoneNum(json.optString("phoneNum"));
                    user.setUserName(json.optString("SCaption"));
                    user.setPassword(param.getPassword());
                    user.setCountryCode(json.optString("phoneLocationCode"));
                    user.setAliPlatformEnable(json.optInt("aliPlatformEnable"));
                    // The visitor record is deleted before the upgraded user is saved, and then
                    // the view moves to the main screen.
                    LoginUtils.deleteVisitorUserInfo(mContext);
                    LoginUtils.saveUserInfo(mContext, user);
                    mView.showToast(BCLStringUtils.getString(R.string.um_visitor_upgrade_success));
                    mView.goToMainView();
                } catch (JSONException e) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onSuccess exception:" + e.getMessage());
                    e.printStackTrace();
                    // Only the JSONObject constructor can throw here, so a malformed reply shows
                    // the failure toast before any stored user data is changed.
                    mView.showToast(BCLStringUtils.getString(R.string.um_visitor_upgrade_failed));
                }
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onFailed result:" + result);
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_visitor_upgrade_failed));
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end");
    }

    @Override
    public boolean getIsAgreeSelect() {
        return isAgreeSelect;
    }

    @Override
    public boolean getIsPrivacySelect() {
        return isPrivacySelect;
    }

    /**
     * Delegates to the login module's LoginUtils, not to the common-library LoginUtils imported at
     * the top.
     */
    @Override
    public void addUserAccount() {
        com.brirevio.login.util.LoginUtils.addAccount(mContext);
    }

    /**
     * Checks the typed verification code before the password step. The order is consent, then
     * account format, then a stored code id; without an id it asks the user to fetch a code first.
     */
    @Override
    public void onClickRegister(String phoneNum, String validateCode, int from, int selectType, String countryCode) {
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister start params: phoneNumRegiste=" + phoneNum + ", valicateCode=" + validateCode + ", from=" + from + ", registerType=" + selectType + ", countryCode=" + countryCode);
        if (mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end mView is null");
            return;
        }
        if (!agreementSelect) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end agreementSelect=false");
            mView.showToast(BCLStringUtils.getString(R.string.um_register_have_read_unselect));
            return;
        }
        if (!checkPhoneNumOrEmail(phoneNum, selectType)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end !checkPhoneNumOrEmail false");
            return;
        }
        if (valicateCodeId != null && !valicateCodeId.isEmpty()) {
            if (TextUtils.isEmpty(validateCode)) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end valicateCode is empty");
                BCLLog.e("TextUtils.isEmpty(valicateCode)");
                return;
            }
            String resultPhone = phoneNum;
            // Only strings that pass the phone check are normalized, so email accounts are sent
            // unchanged.
            if (CheckInput.checkPhoneNum(phoneNum)) {
                resultPhone = AppMacro.replaceVNPhone(countryCode, phoneNum);
            }
            // Copied into an effectively final local so the callback can pass it on to the
            // password screen.
            String finalResultPhone = resultPhone;
            mView.showMyProgressDialog();
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode start params:valicateCodeId=" + valicateCodeId + ",valicateCode=" + validateCode + ",phoneNumRegiste=" + finalResultPhone + ",language=" + AppMacro.getLanguageType() + ",countryCode=" + countryCode);
            TDDataSDK.getInstance().checkIdentityCode(valicateCodeId, validateCode, finalResultPhone, AppMacro.getLanguageType(), countryCode, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onSuccess result:" + buf);
                    if (!isViewAttach()) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onSuccess mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    // An empty reply hides the dialog and stops without a toast.
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onSuccess buf is null");
                        BCLLog.e("buf == null");
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(buf);
                        int ret = json.optInt("ret", -1);
                        // ret 0 hands the code id and the normalized account to
                        // goToSetPassWordActivity.
                        if (ret == 0) {
                            mView.goToSetPassWordActivity(valicateCodeId, finalResultPhone);
                        } else {
                            // -23, -21 and -37 get specific messages. Any other non-zero code,
                            // including the default -1 for a missing ret, gets the generic
                            // code-error toast.
                            if (ret == -23) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                            } else if (ret == -21) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                            } else if (ret == -37) {
                                String strMessage = json.optString("content");
                                if (TextUtils.isEmpty(strMessage)) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                                } else {
                                    mView.showToast(strMessage);
                                }
                            } else {
                                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged; the dialog is already hidden at this
                        // point.
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onSuccess exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int result) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onFailed result:" + result);
                    if (!isViewAttach()) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onFailed mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                }
            });
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end");
        } else {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end valicateCodeId is null");
            mView.showCodeMessage(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_error));
        }
    }

    /**
     * 关闭定时器
     */
    private void closeTimer() {
        // Cancels only countdown ticks. The counter value is left for callers to reset.
        if (handler != null) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
    }

    @Override
    public void getImageCaptchaCode(String usrName) {
        // Fetches an image captcha for the user name. The reply's content field is itself a JSON
        // string and is parsed a second time. An id and a base64 image are required, and
        // identifyCode is decrypted with AESUtil before all three reach the view.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (TextUtils.isEmpty(usrName)) {
            BCLLog.e("userName == null");
            return;
        }
        TDDataSDK.getInstance().getImageCaptchaCode(usrName, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(buf)) {
                        JSONObject json = new JSONObject(buf);
                        String content = json.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            json = new JSONObject(content);
                            String identifyCodeId = json.optString("identifyCodeId");
                            String base64Content = json.optString("base64Content");
                            String strInputCodeKey = json.optString("identifyCode");
                            // A missing id or image counts as failure; identifyCode itself is not
                            // checked here.
                            if (TextUtils.isEmpty(identifyCodeId) || TextUtils.isEmpty(base64Content)) {

                                mView.onGetImageQRCodeFail();
                            } else {
                                String inputCode = AESUtil.decrypt(strInputCodeKey, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                                mView.onGetImageQRCodeSuccess(identifyCodeId, base64Content, inputCode);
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
            public void onFailed(int result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetImageQRCodeFail();
            }
        });
    }

    @Override
    public void onDetach() {
        // Releases the view first, so callbacks still in flight find it null and return. It then
        // clears every pending handler message and drops the handler, context and model.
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
        if (mView != null) {
            return true;
        }
        return false;
    }
}
