package com.braleria.sharecapacity.contract;

import com.renvoro.buy.presenter.CloudPay;
import com.braleria.sharecapacity.bean.CapacityTypeBean;

import java.util.ArrayList;

/**
 * Buying a share extension for a channel: the ways to pay, the sizes and durations on sale, the
 * picked one's price and the result of paying.
 */
public interface SMShareCapacityContract {
    interface SMShareCapacityView extends CloudPay.PayView {
        void onGetPayChannelsSuccess(ArrayList<String> payChannelList);

        void showALiPay();

        void showWeiXinPay();

        void getPackListSuccess(ArrayList<CapacityTypeBean> capacityTypeBeans);

        void refreshSelectResult(int count, String price, String payPrice);

        void getPayResult(String payChannel, String orderId, boolean isSuccess);

        void showEmptyPage();

        void showFailPage();

        void showToast(String content);
    }
}
