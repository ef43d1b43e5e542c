/*
 * Activates a recharge card through the cloud and shows the outcome on the view. Both entry
 * methods build a request body and pass it with their path to activate. activate posts it via
 * CloudPay and opens a progress dialog just before the request leaves. While a view is attached,
 * every outcome hides that dialog, then calls activateSuccess with the answer's content or
 * activateFailed with one shared message. Once onDetach clears the view, callbacks that arrive
 * later do nothing.
 */
package com.renvoro.buy.presenter;

import android.content.Context;

import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.contract.VSMRechargeCardActivationContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a recharge card to the cloud for the device's package (cloud storage, share extension) or
 * for the account's video VIP; the cloud answers the order the card paid, or refuses the card.
 */
public class VSMRechargeCardActivationPresenter implements ImpBasePresenter {
    /** the cloud's activation of a card for a device's package */
    public static final String ACTIVATE_PATH = "/cloud/app/card/activate";
    /** the cloud's activation of a card for the account's video VIP */
    public static final String ACTIVATE_VIDEO_VIP_PATH = "/cloud/app/card/activateVideoVip";

    private Context context;
    private VSMRechargeCardActivationContract.View view;

    public VSMRechargeCardActivationPresenter(Context context, VSMRechargeCardActivationContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Nulling the view is how pending callbacks learn the screen is gone; each one checks view
        // before touching it.
        view = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    /**
     * Six fields go into one body under these keys; a null argument is still put, as a null value.
     */
    public void onClickActivateNow(String orderId, String deviceId, String deviceType, String hostId, String pkuType, String param) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("deviceId", deviceId);
        body.put("deviceType", deviceType);
        body.put("hostId", hostId);
        body.put("pkuType", pkuType);
        body.put("param", param);
        activate(ACTIVATE_PATH, body);
    }

    /**
     * Only the card's param is sent, with no device fields, and it goes to the video VIP path.
     */
    public void onClickActivateVideoVIPNow(String param) {
        Map<String, Object> body = new HashMap<>();
        body.put("param", param);
        activate(ACTIVATE_VIDEO_VIP_PATH, body);
    }

    /**
     * Shared by both entries: the path picks the endpoint, and the body is sent as built.
     */
    private void activate(String path, Map<String, Object> body) {
        CloudPay.post(path, body, new MyHttpCallback<BaseBean<String>>() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        if (view != null) {
                            view.showMyProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        failed();
                    }

                    @Override
                    public void onError(Response response, int errorCode) {
                        failed();
                    }

                    @Override
                    public void onSuccess(Response response, BaseBean<String> result) {
                        // A screen closed mid-request gets nothing, not even the dialog hidden,
                        // because there is no view left to call.
                        if (view == null) {
                            return;
                        }
                        view.hiddenProgressDialog();
                        // A null result counts as a refusal, the same as isSuccess false; only a
                        // success passes getContent on to the view.
                        if (result != null && result.isSuccess()) {
                            view.activateSuccess(result.getContent());
                        } else {
                            view.activateFailed(BCLStringUtils.getString(R.string.vsm_card_activate_fail));
                        }
                    }

                    // Network failures and HTTP errors both end here, so the view sees the same
                    // message as for a refused card.
                    private void failed() {
                        if (view != null) {
                            view.hiddenProgressDialog();
                            view.activateFailed(BCLStringUtils.getString(R.string.vsm_card_activate_fail));
                        }
                    }
                }, this);
    }
}
