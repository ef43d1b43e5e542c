/*
 * getPayChannelServerConfList decides which pay buttons the view shows, from the channels allowed
 * for the app's area. Each pay button click builds one request body and hands it to CloudPay.pay,
 * together with the activity, this presenter and the view. onDetach clears both the activity and
 * the view.
 */
package com.renvoro.payment.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.dranonix.paysdk.common.SDKEnum;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.presenter.CloudPay;
import com.renvoro.payment.contract.PaymentContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pays an order made before: the area's ways to pay, and the order's pay request from the cloud
 * handed to the pay SDK, as a new order is paid.
 */
public class PaymentPresenter implements ImpBasePresenter {
    /** the cloud's pay request of an order made before */
    public static final String PAY_ORDER_PATH = "/cloud/app/order/pay";

    private Activity activity;
    private PaymentContract.VSMPaymentView view;

    public PaymentPresenter(Activity activity, PaymentContract.VSMPaymentView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = null;
        activity = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    public void getPayChannelServerConfList() {
        // After onDetach there is no view to show buttons on.
        if (view == null) {
            return;
        }
        // Each check is independent, so an area may show both buttons, one, or none.
        List<Integer> channels = PayCloudUtils.getPayChannelByCountryAbbreviation(AreaUtil.getDomainAbbreviation(Utils.getApp()));
        if (channels.contains(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value)) {
            view.showALiPay();
        }
        if (channels.contains(PayCloudUtils.PAYMENT_METHOD.WECHAT.value)) {
            view.showWeiXinPay();
        }
    }

    public void onClickAliPay(String orderId, String deviceType) {
        pay(SDKEnum.PAY_TYPE.ALI.getValue(), orderId, deviceType);
    }

    public void onClickWeiXinPay(String orderId, String deviceType) {
        pay(SDKEnum.PAY_TYPE.WX.getValue(), orderId, deviceType);
    }

    private void pay(int payType, String orderId, String deviceType) {
        // The body carries orderId, deviceType and payType for the cloud pay path. payType is also
        // passed to CloudPay separately, and vsm_order_create_fail is handed over as the failure
        // text.
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("deviceType", deviceType);
        body.put("payType", payType);
        CloudPay.pay(PAY_ORDER_PATH, body, payType, activity, this, view, BCLStringUtils.getString(R.string.vsm_order_create_fail));
    }
}
