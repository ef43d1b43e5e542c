package com.renvoro.payment.contract;

import com.renvoro.buy.presenter.CloudPay;

/**
 * Paying an order that is not paid yet: the ways to pay of the area and the result of paying.
 */
public interface PaymentContract {
    interface VSMPaymentView extends CloudPay.PayView {
        void showALiPay();

        void showWeiXinPay();

        void getPayResult(String payMethod, String orderId, boolean isPaySuccess);

        void showToast(String msg);
    }
}
