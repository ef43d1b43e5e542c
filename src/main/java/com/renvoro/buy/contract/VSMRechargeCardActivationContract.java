package com.renvoro.buy.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * Activating a recharge card: the card's number and secret go to the cloud, which answers the
 * order that the card paid, or why it refused the card.
 */
public interface VSMRechargeCardActivationContract {
    interface View extends ImpBaseView {
        void showToast(String msg);

        void activateSuccess(String orderId);

        void activateFailed(String errorMessage);
    }
}
