/*
 * Drives the flow for changing a user's bound phone number or email. It requests a verification
 * code, either directly or after an image captcha, and runs a per-second countdown on the view's
 * "get code" label. It then checks the code the user typed and submits the new binding, saving the
 * returned profile. Each step is a TDDataSDK call whose JSON reply is turned into view calls. The
 * field valicateCodeId is filled by analysisValicate after a successful code request and is read
 * by checkValicateCode and resetBindInfo, so a code request must succeed before either of them.
 * onDetach drops the view and context, and every callback checks mView before using it.
 */
package com.brirevio.changeaccount.persenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.changeaccount.contract.UMNewBindInfoVertifyContract;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view and context from construction until onDetach; after that, callbacks still in
 * flight find mView null and return without touching the UI.
 */
public class UMNewBindInfoVerifyPresenter implements UMNewBindInfoVertifyContract.Presenter {
    /**
     * Message code for one countdown tick; it is the only what value the handler callback acts on.
     */
    private static final int UPDATE_VALIDATE_CODE = 0;
    private static final int NEED_REFRESH = 1;
    private static final int LOGOUT_TO_MAINE = 2;
    private static final int RET_NO_AUTH = -16;
    /**
     * Prefix for the BCLLog.i trace lines; the BCLLog.e calls in this class are written without
     * it.
     */
    private static final String TAG = "\u3010BCLI-UserModule\u3011";
    private UMNewBindInfoVertifyContract.View mView;
    private Context mContext;
    /**
     * 获取验证码的剩余时间
     */
    private int getValicateCodeTime;
    /**
     * Full countdown length in seconds, read once from AppConfigUtil; getValicateCodeTime is reset
     * to it when a countdown reaches zero or a code request is rejected.
     */
    private final int GET_SMSCODE_TIME;
    /**
     * Posts the countdown ticks to itself; onDetach clears its queue and sets it to null.
     */
    private WeakHandler handler;
    /**
     * Code id taken from the "SIdentidyCode" field of a successful code request; it stays null
     * until then and is not cleared when a later request fails.
     */
    private String valicateCodeId;
    /**
     * Target as the caller passed it; the phone branches rewrite only the method parameter with
     * replaceVNPhone, so this field keeps the unmodified value that analysisValicate tests for the
     * -17 message.
     */
    private String targetInfo;
    public UMNewBindInfoVerifyPresenter(Context context, UMNewBindInfoVertifyContract.View view)
    {
        // Both values come from the same setting: getValicateCodeTime counts down while
        // GET_SMSCODE_TIME stays fixed as the reset value.
        getValicateCodeTime=AppConfigUtil.getInstance().getSmsCodeTime();
        GET_SMSCODE_TIME =AppConfigUtil.getInstance().getSmsCodeTime();
        // Each tick decrements the counter, pushes a label to the view and reschedules itself one
        // second later until the counter hits zero. With a setting of 60, the first tick (sent
        // immediately) shows 59 followed by the get-code text, and later ticks show 58 down to 1.
        // The tick that reaches 0 shows the reacquire text with false and restores the counter to
        // 60 without rescheduling.
        handler=new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                BCLLog.i(TAG,"handleMessage start params: msg="+msg);
                if (msg.what == UPDATE_VALIDATE_CODE) {
                    --getValicateCodeTime;
                    boolean isContinueGetValCode = true;
                    String text;
                    // A nonzero count formats "<seconds>s <label>"; zero switches to the reacquire
                    // text and marks the countdown as finished.
                    if (getValicateCodeTime != 0) {
                        text = BCLStringUtils.format("%ds %s", getValicateCodeTime, BCLStringUtils.getString(R.string.um_register_get_validate_code));
                    } else {
                        isContinueGetValCode = false;
                        text = BCLStringUtils.getString(R.string.um_reacquire);
                    }
                    // An empty resource string stops the countdown here without rescheduling and
                    // without resetting the counter.
                    if (TextUtils.isEmpty(text)) {
                        BCLLog.e("TextUtils.isEmpty(text)");
                        BCLLog.i(TAG,"handleMessage end result is empty");
                        return false;
                    }
                    if (mView != null) {
                        mView.updateValicateCode(text, isContinueGetValCode);
                    }

                    // Resetting at zero makes the next request start from the full length; any
                    // other value schedules the next tick 1000 ms later.
                    if (getValicateCodeTime == 0) {
                        getValicateCodeTime = GET_SMSCODE_TIME;
                    } else {
                        handler.sendEmptyMessageDelayed(UPDATE_VALIDATE_CODE, 1000);
                    }
                }
                BCLLog.i(TAG,"handleMessage end params: msg="+msg);
                return false;
            }
        });
        this.mView=view;
        this.mContext=context;
    }

    @Override
    public void checkValicateCode(int type, String userName, String phoneLocationCode, String valicateCode) {
        BCLLog.i(TAG,"checkValicateCode start params: type=" + type + ", userName=" + userName + ", phoneLocationCode=" + phoneLocationCode + ", valicateCode=***");

        if (mView == null) return;

        if (TextUtils.isEmpty(valicateCode)){
            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            BCLLog.i(TAG,"checkValicateCode end valicateCode is null");
            return;
        }

        // An empty id means no code request has succeeded on this presenter yet, so the user is
        // told to fetch a code first instead of sending a request that cannot match.
        if (valicateCodeId == null||valicateCodeId.isEmpty()){
            mView.showCodeMsg(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_error));
            BCLLog.i(TAG,"checkValicateCode end valicateCodeId is null");
            return;
        }

        // Without an area config the method stops silently; no dialog has been shown yet, so
        // nothing needs hiding.
        if (AreaUtil.getAreaConfig(mContext) == null) {
            BCLLog.i(TAG,"checkValicateCode end areaConfig is null");
            return;
        }

        // Phone numbers are combined with the location code through replaceVNPhone; anything else,
        // such as an email, is sent unchanged.
        String checkValicateName = CheckInput.checkPhoneNum(userName) ? AppMacro.replaceVNPhone(phoneLocationCode, userName) : userName;

        // The dialog is shown only after every precondition has passed, and both callbacks hide
        // it, so an early return never leaves it open.
        mView.showMyProgressDialog();

        BCLLog.i(TAG,"checkValicateCode->checkIdentityCode start params:valicateCodeId=" + valicateCodeId + ",valicateCode=***" + ",userName=" + checkValicateName + ",language=" + AppMacro.getLanguageType() + ",phoneLocationCode=" + phoneLocationCode);
        TDDataSDK.getInstance().checkIdentityCode(valicateCodeId, valicateCode, checkValicateName, AppMacro.getLanguageType(), phoneLocationCode, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i(TAG,"checkValicateCode->checkIdentityCode onSuccess result:buf");
                // The view may have been detached while the request was in flight; in that case
                // the reply is dropped.
                if (mView == null) return;

                mView.hiddenProgressDialog();
                // An empty reply hides the dialog but shows no message.
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("buf == null");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(buf);
                    // A reply without "ret" defaults to -1 and falls to the generic code-error
                    // toast.
                    int ret = object.optInt("ret", -1);
                    switch (ret) {
                        case 0:
                            // Only ret 0 lets the view move on to the next step.
                            mView.cehckValicateSuccess();
                            break;
                        case -23: {
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                        }
                        break;
                        case -21: {
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                        }
                        break;
                        // For -37 the server's own "content" text is shown when present; otherwise
                        // a local phone-error message is used.
                        case -37:
                            String content = object.optString("content");
                            if (!TextUtils.isEmpty(content))
                                mView.showToast(content);
                            else
                                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                            break;
                        default:
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                            break;
                    }
                } catch (JSONException e) {
                    BCLLog.i(TAG,"checkValicateCode->checkIdentityCode onSuccess exception:"+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i(TAG,"checkValicateCode->checkIdentityCode onFailed result:"+result);
                if (mView == null) return;

                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
            }
        });

        BCLLog.i(TAG,"checkValicateCode end");
    }
    private boolean analysisLoginALi(String phoneNum, String password, String result) {
        if (result != null && "0".equals(result)) {
            User user = LoginUtils.getUserInfo(mContext);
            if (user == null) {
                user = new User();
            }
            user.setPhoneNum(phoneNum);
            if (user.getUserName() == null || "".equals(user.getUserName())) {
                user.setUserName(phoneNum);
            }
            user.setPassword(password);
            LoginUtils.saveUserInfo(mContext, user);
            CommonUtil.setGestureLock(mContext, false);
            return true;
        }
        return false;
    }


    private int analysisLoginWithCaptcha(String password,String buf) {

        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("buf == null");
            return -1;
        }
        try {
            JSONObject object = new JSONObject(buf);
            int ret = object.optInt("ret", -1);

            switch (ret) {
                case 0: {
                    JSONObject contentObject = object.optJSONObject("content");
                    if (contentObject == null) {
                        BCLLog.e("buf == null");
                        mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                        return -1;
                    }
                    String strId = contentObject.optString("SId");
                    String email = contentObject.optString("email");
                    String loginId = contentObject.optString("loginId");
                    String phoneNum = contentObject.optString("phoneNum");
                    String caption = contentObject.optString("SCaption");
                    //国家/地区码
                    String phoneLocationCode = contentObject.optString("phoneLocationCode");

                    User user = new User();
                    user.setEmail(email);
                    user.setLoginId(loginId);
                    user.setPhoneNum(phoneNum);
                    user.setStrId(strId);
                    user.setUserName(caption);
                    user.setPassword(password);
                    user.setLogout(false);
                    user.setTDLogin(true);
                    user.setCountryCode(phoneLocationCode);
                    LoginUtils.saveUserInfo(mContext, user);
                    CommonUtil.setGestureLock(mContext, false);
                    mView.goBack();
                }

                break;
                case -11: {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                }

                break;
                case -12: {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_password));
                }
                break;

                case -21: {
                    mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                }

                break;
                case RET_NO_AUTH: {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                }

                break;
                case -15: {
                    mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                }
                break;
                case -13: {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
                }

                break;
                case -23: {
                    mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                }

                break;

                default: {
                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                }

                break;
            }
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }
    @Override
    public void getImageCaptchaCode(String account) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        String targetAccount;
        if (!TextUtils.isEmpty(account)) {
            targetAccount = account;
        } else {
            targetAccount = LoginUtils.getUserAccount(mContext);
        }

        // With no usable account the method returns without calling the view, so the view gets
        // neither success nor failure.
        if (TextUtils.isEmpty(targetAccount)) {
            BCLLog.e("userAccount == null");
            return;
        }

        TDDataSDK.getInstance().getImageCaptchaCode(targetAccount, new TDDataSDKLisenter.listener() {

            @Override
            public void onSuccess(String buf) {
                // A detached view drops the result; no other state is touched.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(buf)) {
                        JSONObject object = new JSONObject(buf);
                        String content = object.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            // "content" is read with optString and parsed a second time, so the
                            // reply works whether the server sends it as a JSON string or as a
                            // nested object, because optString returns the text form of a nested
                            // object.
                            JSONObject contentObject = new JSONObject(content);
                            String captchaId = contentObject.optString("identifyCodeId");
                            String image = contentObject.optString("base64Content");
                            String waterContent = contentObject.optString("identifyCode");
                            // Only the id and the image must be non-empty; an empty identifyCode
                            // still goes through decryption and is passed on.
                            if (!TextUtils.isEmpty(captchaId) && !TextUtils.isEmpty(image)) {
                                //Decrypt waterContent with the identify code key
                                waterContent = com.mobile.commonlibrary.common.utils.AESUtil.decrypt(waterContent, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);

                                mView.onGetImageQRCodeSuccess(captchaId, image, waterContent);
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
    public void getValicateCodeAfterGetImageCaptchaCode(UserDevice userDevice, String identifyCodeId, String identifyCode, String targetInfo) {
        if (TextUtils.isEmpty(targetInfo))
            return;

        // Stored before the view check so that analysisValicate can later choose between the phone
        // and email messages for -17.
        this.targetInfo = targetInfo;

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Missing captcha id or answer returns silently, before the countdown starts.
        if (TextUtils.isEmpty(identifyCodeId)) {
            return;
        }

        if (TextUtils.isEmpty(identifyCode))
                return;

        // Hides the detail area until a successful reply makes analysisValicate show it again.
        mView.showRegisterDetail(false);

        // 启动倒计时，结束后可重新获取验证码
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        // The first tick is sent without delay, so the label changes as soon as the request
        // starts.
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        mView.showMyProgressDialog();

        // CheckInput.checkPhoneNum chooses the endpoint: the phone endpoint also gets the area
        // country code and the device model, while the email endpoint gets neither.
        if (CheckInput.checkPhoneNum(targetInfo)) {
            String countryCode = AreaUtil.getCountryCode(mContext);
            // Only the local parameter is rewritten; the field keeps the caller's value.
            targetInfo = AppMacro.replaceVNPhone(countryCode, targetInfo);
            String phoneMode = SystemUtil.getSystemModel();
            TDDataSDK.getInstance().dealGetCaptcha(identifyCodeId, identifyCode, targetInfo, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 9, countryCode,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), phoneMode, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach())
                                return;

                            // A reply that arrives while the view is attached goes to
                            // analysisValicate, which either stores the code id or stops and
                            // resets the countdown.
                            analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int result) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach())
                                return;

                            // On a transport failure only a toast is shown; the countdown started
                            // above keeps running, unlike the server-side errors that
                            // analysisValicate handles by stopping it.
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            TDDataSDK.getInstance().dealGetCaptchaByEmail(identifyCodeId, identifyCode, targetInfo, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 9,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach())
                                return;

                            analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int result) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach())
                                return;
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }


    }

    @Override
    public void getValicateCode(UserDevice userDevice, String targetInfo) {
        BCLLog.i(TAG,"getValicateCode start params: userDevice="+((userDevice==null)?"null":userDevice.toString())+", targetInfo="+targetInfo);
        // An empty target ends the call before any state or view changes.
        if (TextUtils.isEmpty(targetInfo)) {
            BCLLog.i(TAG,"getValicateCode end targetInfo is null");
            return;
        }

        // Kept in its original form for the -17 message in analysisValicate, even though the phone
        // branch sends a rewritten number.
        this.targetInfo = targetInfo;

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        mView.showRegisterDetail(false);

        // 启动倒计时，结束后可重新获取验证码
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        mView.showMyProgressDialog();

        // The device model is read once and sent on both branches; the email endpoint here
        // receives it too, unlike dealGetCaptchaByEmail.
        String phoneMode = SystemUtil.getSystemModel();
        if (CheckInput.checkPhoneNum(targetInfo)) {
            String countryCode = AreaUtil.getCountryCode(mContext);
            // The number sent is built from the area's country code, not from a code chosen by the
            // user.
            targetInfo = AppMacro.replaceVNPhone(countryCode, targetInfo);
            BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone start params: targetInfo=" + targetInfo);
            // The literal 9 is passed through as the module argument, as the email branch's log
            // line also records.
            TDDataSDK.getInstance().getIdentifycodeByPhone(targetInfo, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 9, countryCode,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), phoneMode, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone onSuccess result:" + buf);
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }

                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone onSuccess exception:mView is null");
                                return;
                            }

                            // Both endpoints share analysisValicate, so their replies must use the
                            // same ret codes and "content" layout.
                            analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int result) {
                            BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone onFailed result:" + result);
                            if (mView == null) {
                                BCLLog.i(TAG, "getValicateCode->getIdentifycodeByPhone onFailed exception:mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach())
                                return;

                            // The countdown is left running after this failure.
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            BCLLog.i(TAG,"getValicateCode->getCloudSynIdentifycodeByEmail start params:targetInfo="+targetInfo+",language="+AreaUtil.getDomainAbbreviation(mContext)+",languageType="+AppMacro.getLanguageType()+",softType="+AppMacro.getIdentifySoftType()+",module=9");
            // Sent unchanged because the target did not pass the phone-number check.
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(targetInfo, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 9,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), phoneMode, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i(TAG,"getValicateCode->getCloudSynIdentifycodeByEmail onSuccess result:"+buf);
                            if (mView == null) {
                                BCLLog.i(TAG,"getValicateCode->getCloudSynIdentifycodeByEmail onFailed exception:mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach())
                                return;

                            analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int result) {
                            BCLLog.i(TAG,"getValicateCode->getCloudSynIdentifycodeByEmail onFailed result:"+result);
                            if (mView == null) {
                                BCLLog.i(TAG,"getValicateCode->getCloudSynIdentifycodeByEmail onFailed exception:mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach())
                                return;

                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }

        BCLLog.i(TAG,"getValicateCode end");
    }


    /**
     * 解析注册验证码获取
     *
     * @param buf
     */
    private void analysisValicate(String buf) {
        BCLLog.i(TAG,"analysisValicate start params: buf="+buf);
        if (TextUtils.isEmpty(buf)) {
            BCLLog.i(TAG,"analysisValicate end buf is empty");
            BCLLog.e("buf == null");
            return;
        }
        try {
            JSONObject object = new JSONObject(buf);
            int ret = object.optInt("ret", -1);
            // Any nonzero ret shows a code-specific toast, then stops the countdown and refills
            // it, so the user can request a new code at once.
            if (ret != 0) {
                switch (ret) {
                    /***手机号或邮箱已被注册****/
                    case -17: {
                        // Reads the field, so the original target decides the phone or email
                        // wording even after the number was rewritten for sending.
                        if (CheckInput.checkPhoneNum(targetInfo)) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_phone));
                        } else {
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_email));
                        }

                    }
                    break;
                    case -20: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_send_message_max));
                    }

                    break;
                    case -37:
                        // As in checkValicateCode, the server's text is preferred and the local
                        // phone error is the fallback.
                        String content = object.optString("content");
                        if (!TextUtils.isEmpty(content))
                            mView.showToast(content);
                        else
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        break;

                    case -43: {

                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_10min));
                    }

                    break;
                    case -42: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit));
                    }

                    break;
                    case -41: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_day_limit_control));
                    }

                    break;
                    case -44: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_minute));
                    }

                    break;
                    case -45: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_hour));
                    }

                    break;
                    case -46: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_day));
                    }

                    break;
                    case -59: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_not_support_gj_sms));
                    }

                    break;

                    case -81: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_operations_more_try_again_later));
                    }
                    break;

                    default: {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                    }
                    break;

                }
                // 失败之后设置验证码为可获取状态
                closeTimer();
                // Refilled so the next request counts down from the full length, not from wherever
                // this one stopped.
                getValicateCodeTime = GET_SMSCODE_TIME;
                // -21 has no case of its own, so it gets the default toast plus the view's
                // input-error state in place of the reacquire label.
                if (ret == -21) {
                    mView.showIdentifyCodeInputError();
                } else
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
                BCLLog.i(TAG,"analysisValicate end");
                return;
            }

            // A zero ret without a "content" object is treated as a failure, and the label shows
            // the plain get-code text rather than the reacquire text.
            JSONObject contentObject = object.optJSONObject("content");
            if (contentObject == null) {
                BCLLog.e("buf == null");
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                mView.updateValicateCode(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code), false);
                BCLLog.i(TAG,"analysisValicate data is null");
                return;
            }
            // Only this path shows the details again. optString stores an empty string when the
            // field is missing, which checkValicateCode then treats as having no id.
            mView.showRegisterDetail(true);
            valicateCodeId = contentObject.optString("SIdentidyCode");

        } catch (JSONException e) {
            BCLLog.i(TAG,"analysisValicate exception:"+e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            closeTimer();
            getValicateCodeTime = GET_SMSCODE_TIME;
            mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
        }
        BCLLog.i(TAG,"analysisValicate end");
    }

    /**
     * Removes pending ticks only; the counter value is left for the caller to reset.
     */
    private void closeTimer() {
        if (handler != null) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
    }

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
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Sends a push message to the single given user id. The payload is a fastjson object holding
     * this device's id and the user id, sent with protocol "optionProtocol", command 10009 and
     * type 2. Both outcomes are only logged, so a failed push never reaches the user.
     */
    public void sendResetBindInfoMessage(String userId) {
        BCLLog.i(TAG,"sendResetBindInfoMessage start params: userId="+userId);
        // An empty id sends nothing.
        if(TextUtils.isEmpty(userId)){
            BCLLog.i(TAG,"sendResetBindInfoMessage  end user is empty");
            BCLLog.e("sendResetBindInfoMessage:TextUtils.isEmpty(userId)");
            return ;
        }

        List<String> userList =new ArrayList<>();
        userList.add(userId);
       //推送消息内容
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("phoneId", SystemUtil.getIMEINormale(mContext));
        jsonObject.put("userId", userId);
        //推送消息
        BCLLog.i(TAG,"sendResetBindInfoMessage->sendJPushMessage params:userids="+ GsonUtils.toJson(userList)+",softType="+AppMacro.getIdentifySoftType()
                +",protocol=optionProtocol,cmd=10009,description="
                +",content="+jsonObject.toJSONString()+",type=2");
        TDDataSDK.getInstance().sendJPushMessage(userList, AppMacro.getIdentifySoftType(), "optionProtocol",
            10009, "", jsonObject.toJSONString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i(TAG,"sendResetBindInfoMessage->sendJPushMessage onSuccess result:"+result);

            }

            @Override
            public void onFailed(int result) {
                BCLLog.i(TAG,"sendResetBindInfoMessage->sendJPushMessage onFailed result:"+result);
            }
        });
        BCLLog.i(TAG,"sendResetBindInfoMessage end");
    }

    @Override
    public void resetBindInfo(int targetType, String targetInfo, String phoneLocationCode) {
        BCLLog.i(TAG,"resetBindInfo start params: targetType="+targetType+", targetInfo="+targetInfo+", phoneLocationCode="+phoneLocationCode);
        // A null context means the presenter is already detached, so nothing is sent.
        if(mContext==null){
            BCLLog.i(TAG,"resetBindInfo end mContext is null");
            return ;
        }

        // Without a saved user there is no user id to send, so the method returns without
        // notifying the view.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i(TAG,"resetBindInfo end user is null");
            return;
        }

        BCLLog.i(TAG,"resetBindInfo->resetBindInfo params:targetType="+targetType+", targetInfo="+targetInfo+", phoneLocationCode="+phoneLocationCode+", identifyCodeId="+valicateCodeId+", userId="+user.getStrId());
        TDDataSDK.getInstance().resetBindInfo(targetType, targetInfo, phoneLocationCode, valicateCodeId, user.getStrId(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i(TAG,"resetBindInfo->resetBindInfo onSuccess result:"+buf);
                // Both view and context are required here, because the success path saves the user
                // through mContext.
                if(mView == null||mContext ==null){
                    BCLLog.i(TAG,"resetBindInfo->resetBindInfo onSuccess exception:mContext||mView is null");
                    return;
                }

                mView.hiddenProgressDialog();
                if (TextUtils.isEmpty(buf)){
                    BCLLog.i(TAG,"resetBindInfo->resetBindInfo onSuccess exception:buf is empty");
                    mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
                    return;
                }

                try {
                    JSONObject object = new JSONObject(buf);
                    // optInt without a default yields 0 for a missing "ret", so such a reply
                    // passes this check and then depends on the "content" check below.
                    if (object.optInt("ret")!=0){
                        mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
                        return;
                    }

                    JSONObject contentObject = null;
                    contentObject=object.optJSONObject("content");
                    if(contentObject==null){
                        mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
                        return;
                    }
                    // The user loaded before the request is updated in place; a field missing from
                    // "content" becomes "" or 0 rather than keeping its old value.
                    user.setEmail(contentObject.optString("email"));
                    user.setPhoneNum(contentObject.optString("phoneNum"));
                    user.setUserName(contentObject.optString("SCaption"));
                    user.setCountryCode(contentObject.optString("phoneLocationCode"));
                    user.setAliPlatformEnable(contentObject.optInt("aliPlatformEnable"));
                    LoginUtils.saveUserInfo(mContext, user);
                    // 发送推送消息
                    sendResetBindInfoMessage(user.getStrId());
                    mView.showToast(BCLStringUtils.getString(R.string.um_op_success));
                    mView.resetSuccess();
                } catch (JSONException e) {
                    // A malformed reply is reported as a failed operation, and nothing is saved.
                    BCLLog.i(TAG,"resetBindInfo->resetBindInfo onSuccess exception:"+e.getMessage());
                    mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
                }
            }

            @Override
            public void onFailed(int result) {
                // A transport failure leaves the saved user unchanged and shows the generic
                // failure toast.
                BCLLog.i(TAG,"resetBindInfo->resetBindInfo onFailed result:"+result);
                if(mView == null){
                    BCLLog.i(TAG,"resetBindInfo->resetBindInfo onFailed exception:mView");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
            }
        });
        BCLLog.i(TAG,"resetBindInfo end");
    }
}
