/*
 * Wraps three data SDK calls used in registration and turns each raw answer into a BaseBean for
 * the NetCallback. Each call adds the area, language and phone details it needs from AppMacro,
 * AreaUtil and SystemUtil, and passes a listener built by listener. That listener fails with an
 * empty message when the answer is empty or not JSON, and with the error code as text when the SDK
 * call fails. Otherwise it passes on ret and the content text, with success set only when ret is
 * 0.
 */
package com.brirevio.register.model;

import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.brirevio.register.contract.UMUserRegisterContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account server's calls of registration: a code sent to a phone or an e-mail, and its check.
 * The answer's "ret" and "content" come back in a BaseBean.
 */
public class UMUserRegisterModel implements UMUserRegisterContract.Model {

    @Override
    public void getCloudSynIdentifycodeByEmail(int userCategory, String userName, NetCallback<BaseBean> netCallback) {
        TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(userName, AreaUtil.getDomainAbbreviation(InitApplication.getInstance().getContext()),
                AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), userCategory, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                SystemUtil.getIMEINormale(InitApplication.getInstance().getContext()), SystemUtil.getSystemModel(), listener(netCallback));
    }

    @Override
    public void getIdentifycodeByPhone(int country, String userName, NetCallback<BaseBean> netCallback) {
        // Where the e-mail request passes userCategory, the phone request passes a fixed 1, and it
        // also sends the country as text.
        TDDataSDK.getInstance().getIdentifycodeByPhone(userName, AreaUtil.getDomainAbbreviation(InitApplication.getInstance().getContext()),
                AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 1, String.valueOf(country), com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                SystemUtil.getIMEINormale(InitApplication.getInstance().getContext()), SystemUtil.getSystemModel(), listener(netCallback));
    }

    @Override
    public void checkIdentityCode(String identifyCode, String userName, String acctNicName, NetCallback<BaseBean> netCallback) {
        TDDataSDK.getInstance().checkIdentityCode(acctNicName, identifyCode, userName, AppMacro.getLanguageType(),
                AreaUtil.getCountryCode(InitApplication.getInstance().getContext()), listener(netCallback));
    }

    private static TDDataSDKLisenter.listener listener(final NetCallback<BaseBean> netCallback) {
        return new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                // An empty buffer is treated as a failure with an empty message, the same as
                // unreadable JSON below.
                if (TextUtils.isEmpty(buf)) {
                    netCallback.onFailed("");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(buf);
                    BaseBean<String> baseBean = new BaseBean<>();
                    // A missing ret reads as -1, so such an answer never counts as success; for
                    // example, {"ret":0,"content":"x"} gives ret 0, success true and content "x".
                    baseBean.setRet(json.optInt("ret", -1));
                    baseBean.setSuccess(baseBean.getRet() == 0);
                    // content is always passed as text: an object value arrives as its JSON
                    // string, and a missing one as an empty string.
                    baseBean.setContent(json.optString("content"));
                    netCallback.onSuccessed(baseBean);
                } catch (JSONException e) {
                    netCallback.onFailed("");
                }
            }

            @Override
            public void onFailed(int result) {
                // The SDK's error code is passed as its decimal text, which lets callers tell it
                // apart from the empty message of a bad answer.
                netCallback.onFailed(String.valueOf(result));
            }
        };
    }
}
