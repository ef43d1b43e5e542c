/*
 * Sends a password change for the logged-in user through TDDataSDK and turns the reply into a
 * BaseBean for the caller. The user comes from LoginUtils. Its id and login id go with the old and
 * new passwords to modifyUserPwd. The listener's raw text reply is parsed for "ret", and the
 * result is passed to netCallback. The logs mask both passwords.
 */
package com.brirevio.modifypwd.model;

import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.brirevio.modifypwd.contract.UMModifyPassWordContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外暴露的处理User相关的类：用于存放User相关的参数业务处理
 */

public class UMModifypassWordModel implements UMModifyPassWordContract.Model {

    @Override
    public void modifyPwd(String oldPwd, String newPwd, final NetCallback<BaseBean> netCallback) {
        BCLLog.i("【BCLI-UserModule】","modifyPwd start params: oldPassword=***, password=***, netCallback=" + netCallback);
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        // Without a logged-in user no request is made, and netCallback is not called at all.
        if (null == user) {
            BCLLog.i("【BCLI-UserModule】","modifyPwd user is null");
            return;
        }

        BCLLog.i("【BCLI-UserModule】","modifyPwd->modifyUserPwd params:loginId="+user.getLoginId()+",oldPassword=***, password=***");
        TDDataSDK.getInstance().modifyUserPwd(user.getStrId(), user.getLoginId(), oldPwd, newPwd, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("【BCLI-UserModule】","modifyPwd->modifyUserPwd onSuccess result:buf");
                // A null or empty reply body is reported as a failure with an empty message.
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("buf == null");
                    netCallback.onFailed("");
                    BCLLog.i("【BCLI-UserModule】","modifyPwd->modifyUserPwd onSuccess buf is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A missing "ret" field becomes -1. Every ret value, including error codes,
                    // goes through onSuccessed, so the caller must check ret itself.
                    int ret = jsonObject.optInt("ret", -1);
                    BaseBean<Void> baseBean = new BaseBean<>();
                    baseBean.setRet(ret);
                    netCallback.onSuccessed(baseBean);
                } catch (JSONException e) {
                    BCLLog.i("【BCLI-UserModule】","modifyPwd->modifyUserPwd onSuccess exception:"+e.getMessage());
                    netCallback.onFailed("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i("【BCLI-UserModule】","modifyPwd->modifyUserPwd onFailed result:"+result);
                // The numeric result code is only written to the log; the caller receives an empty
                // message.
                netCallback.onFailed("");
            }
        });
        BCLLog.i("【BCLI-UserModule】","modifyPwd end");
    }
}
