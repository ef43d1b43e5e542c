/*
 * Drives the package picker screen. The view supplies the area's pay channel codes, which become
 * shown pay buttons and a list of pay type names. Packages for the device come from the cloud, and
 * the picked package's prices are formatted for display. A pay button starts order creation and
 * payment. Loading packages opens a progress dialog and ends on the list, an empty page or a fail
 * page. onDetach clears both the view and the activity, after which package callbacks do nothing.
 */
package com.renvoro.buy.presenter;

import android.app.Activity;

import com.dranonix.paysdk.common.SDKEnum;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;
import com.renvoro.buy.utils.PriceUtils;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Choosing a cloud package: the area's ways to pay, the packages on sale for the device (from the
 * cloud), the picked one's price; paying makes the order on the cloud and hands its pay request to
 * the pay SDK (CloudPay), whose answer the pay result screen shows.
 */
public class VSMSelectPackagePresenter implements ImpBasePresenter {
    private Activity activity;
    private VSMSelectPackageContract.VSMSelectPackageView view;

    public VSMSelectPackagePresenter(Activity activity, VSMSelectPackageContract.VSMSelectPackageView view) {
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

    /** shows the ways to pay that the area offers, then asks for the packages */
    public void getPayChannelServerConfList() {
        if (view == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        // The codes come from the view, not the network, so this method runs and reports at once.
        List<Integer> channels = view.getPayChannelServerConfList();
        // Alipay is checked before WeChat, so the names keep that order whatever order the codes
        // have. With neither code present, no button is shown and the list passed on is empty.
        if (channels.contains(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value)) {
            view.showALiPay();
            names.add(PayConstant.PAY_TYPE.ALI.getValue());
        }
        if (channels.contains(PayCloudUtils.PAYMENT_METHOD.WECHAT.value)) {
            view.showWeiXinPay();
            names.add(PayConstant.PAY_TYPE.WX.getValue());
        }
        view.onGetPayChannelsSuccess(names);
    }

    public void getPackageList(String pkuType, String deviceId, String deviceType, int productType) {
        CloudPay.getPackages(pkuType, deviceId, deviceType, productType,
                new MyHttpCallback<ResponsePackage>() {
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
                    public void onSuccess(Response response, ResponsePackage result) {
                        if (view == null) {
                            return;
                        }
                        view.hiddenProgressDialog();
                        // An answer with no content list, or an empty one, shows the empty page
                        // instead of the list, so the view only gets a result holding at least one
                        // package.
                        if (result == null || result.getContent() == null || result.getContent().isEmpty()) {
                            view.showEmptyPage();
                        } else {
                            view.getPackListSuccess(result);
                        }
                    }

                    // Network failures and HTTP errors both end on the fail page, which is kept
                    // apart from the empty page shown for an answer with no packages.
                    private void failed() {
                        if (view != null) {
                            view.hiddenProgressDialog();
                            view.showFailPage();
                        }
                    }
                }, this);
    }

    public void dealSelectResult(ResponsePackage.ContentBean packageBean) {
        if (view != null && packageBean != null) {
            // The second value is the price minus the sale price and the third is the sale price,
            // both formatted by getRealPrice. For example, price 30 and priceSale 19.9 give a
            // float near 10.1, shown as "10.1", and "19.9".
            view.refreshSelectResult(packageBean.getName(), PriceUtils.getRealPrice(packageBean.getPrice() - packageBean.getPriceSale()),
                    PriceUtils.getRealPrice(packageBean.getPriceSale()));
        }
    }

    /**
     * Each button differs only in the SDK pay type it passes to pay.
     */
    public void onClickAliPay(String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        pay(SDKEnum.PAY_TYPE.ALI.getValue(), orderId, packageId, deviceId, deviceType, hostId, extraParams);
    }

    public void onClickWeiXinPay(String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        pay(SDKEnum.PAY_TYPE.WX.getValue(), orderId, packageId, deviceId, deviceType, hostId, extraParams);
    }

    private void pay(int payType, String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        // CloudPay gets the activity, this presenter, the view and the text for a failed order
        // creation; what follows once the order exists is left to it.
        CloudPay.createOrderAndPay(payType, orderId, packageId, deviceId, deviceType, hostId, extraParams, activity, this, view,
                BCLStringUtils.getString(R.string.vsm_order_create_fail));
    }
}
