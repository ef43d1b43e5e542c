package com.renvoro.buy.contract;

import com.renvoro.buy.presenter.CloudPay;
import com.renvoro.buy.bean.ResponsePackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing a cloud package: the ways to pay of the area, the packages on sale, the picked one's
 * price, and the result of paying for it.
 */
public interface VSMSelectPackageContract {
    interface VSMSelectPackageView extends CloudPay.PayView {
        void onGetPayChannelsSuccess(ArrayList<String> successList);

        void getPackListSuccess(ResponsePackage responsePackage);

        void showALiPay();

        void showWeiXinPay();

        void refreshSelectResult(String packageName, String price, String needPay);

        void getPayResult(String payResult, String orderId, boolean isPayResult);

        void showEmptyPage();

        void showFailPage();

        /** the ways to pay of the area (PayCloudUtils.PAYMENT_METHOD values) */
        List<Integer> getPayChannelServerConfList();

        void showToast(String msg);
    }
}
