/*
 * Builds POST requests for the verification screen's two web calls and runs each on its own NoHttp
 * queue. Both public methods fill in the fields and hand the request to send. send turns the
 * answer into a JSONObject for the caller's callback, reports any failure with an empty message,
 * and stops the queue once the request finishes.
 */
package com.brirevio.userdevicemanager.model;

import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserVertifyContract;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web calls of the verification screen; each answer is handed on as JSON.
 */
public class UMUserVertifyModel implements UMUserVertifyContract.Model {

    @Override
    public void deleteUserDeviceWithUUID(String deviceStrId, String userId, String myPhoneUUID, NetCallback<JSONObject> netCallback) {
        // deviceUUID is the phone whose login is cancelled (deviceStrId), and myDeviceUUID is the
        // phone making the request (myPhoneUUID).
        Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/user/deleteLoginDevice", RequestMethod.POST);
        request.add("userId", userId);
        request.add("deviceUUID", deviceStrId);
        request.add("myDeviceUUID", myPhoneUUID);
        send(request, netCallback);
    }

    @Override
    public void unRegisterUser(String uri, String userName, String valicateCodeId, String identifyCode, UserDevice userDevice,
                               String phoneLocationCode, NetCallback<JSONObject> netCallback) {
        Request<String> request = NoHttp.createStringRequest(uri, RequestMethod.POST);
        request.add("userName", userName);
        request.add("identifyCodeId", valicateCodeId);
        request.add("identifyCode", identifyCode);
        request.add("phoneLocationCode", phoneLocationCode);
        // Without a device, the request goes out with no deviceUUID field at all rather than an
        // empty one.
        if (userDevice != null) {
            request.add("deviceUUID", userDevice.getPhoneUUID());
        }
        send(request, netCallback);
    }

    private void send(Request<String> request, final NetCallback<JSONObject> netCallback) {
        // A fresh queue is made for each request and stopped in onFinish, so no queue outlives its
        // one request.
        final RequestQueue queue = NoHttp.newRequestQueue();
        queue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // A null body makes the JSONObject constructor throw NullPointerException, and
                    // text that isn't JSON throws JSONException; both end in onFailed with an
                    // empty message.
                    netCallback.onSuccessed(new JSONObject(response.get()));
                } catch (JSONException | NullPointerException e) {
                    netCallback.onFailed("");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                netCallback.onFailed("");
            }

            @Override
            public void onFinish(int what) {
                queue.stop();
            }
        });
    }
}
