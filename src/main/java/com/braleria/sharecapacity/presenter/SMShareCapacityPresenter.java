/*
 * Drives the share extension purchase screen through its view. getPayChannelServerConfList shows
 * the Alipay and WeChat Pay entries only for pay channels the area offers. getPackageList fetches
 * the cloud packages and folds them into one CapacityTypeBean per distinct max-user count, with
 * its durations in arrival order. dealSelectResult turns a picked size and duration into the shown
 * prices, and the two pay entries hand the order to CloudPay with a pay-SDK type. The package
 * callbacks check the view, which onDetach clears, so answers that arrive after the screen has
 * gone are dropped.
 */
package com.braleria.sharecapacity.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.dranonix.paysdk.common.SDKEnum;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.braleria.R;
import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.braleria.sharecapacity.bean.OpenDurationBean;
import com.braleria.sharecapacity.contract.SMShareCapacityContract;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.presenter.CloudPay;
import com.renvoro.buy.utils.PriceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Buying a share extension: the share extension packages on sale for the channel (the cloud's
 * package list), grouped by how many users they allow; paying makes the order on the cloud and
 * hands it to the pay SDK, as cloud storage is bought.
 */
public class SMShareCapacityPresenter implements ImpBasePresenter {
    /**
     * Cleared together with the view in onDetach.
     */
    private Activity activity;
    private SMShareCapacityContract.SMShareCapacityView view;

    public SMShareCapacityPresenter(Activity activity, SMShareCapacityContract.SMShareCapacityView view) {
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
        // The channels depend on the app's domain area. names keeps the order Alipay then WeChat,
        // so an area that offers only WeChat gives one name.
        List<Integer> channels = PayCloudUtils.getPayChannelByCountryAbbreviation(AreaUtil.getDomainAbbreviation(Utils.getApp()));
        if (channels.contains(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value)) {
            view.showALiPay();
            names.add(PayConstant.PAY_TYPE.ALI.getValue());
        }
        if (channels.contains(PayCloudUtils.PAYMENT_METHOD.WECHAT.value)) {
            view.showWeiXinPay();
            names.add(PayConstant.PAY_TYPE.WX.getValue());
        }
        // This is called even when names is empty.
        view.onGetPayChannelsSuccess(names);
    }

    public void getPackageList(String pkuType, String deviceId, String deviceType, int productType) {
        CloudPay.getPackages(pkuType, deviceId, deviceType, productType, new MyHttpCallback<ResponsePackage>() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        if (view != null) {
                            // The dialog opened here is closed by onSuccess or by failed.
                            view.showMyProgressDialog();
                        }
                    }

                    // A network failure and an error response both end on the fail page.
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
                        ArrayList<CapacityTypeBean> types = new ArrayList<>();
                        // A null result or null content gives an empty types list, which leads to
                        // the empty page rather than the fail page.
                        if (result != null && result.getContent() != null) {
                            for (ResponsePackage.ContentBean p : result.getContent()) {
                                CapacityTypeBean type = null;
                                // Looks for a size with the same max-user count. For example,
                                // packages of (5 users, 30 days), (10, 30) and (5, 365) give two
                                // sizes: 5 with two durations and 10 with one.
                                for (CapacityTypeBean t : types) {
                                    if (t.getCount() == p.getMaxUser()) {
                                        type = t;
                                    }
                                }
                                if (type == null) {
                                    type = new CapacityTypeBean();
                                    type.setCount(p.getMaxUser());
                                    types.add(type);
                                }
                                // Each package becomes one duration, which keeps the package's id
                                // alongside its prices.
                                OpenDurationBean duration = new OpenDurationBean();
                                duration.setPackageId(p.getId());
                                duration.setDuration(p.getDuration());
                                duration.setPrice(p.getPrice());
                                duration.setPriceSale(p.getPriceSale());
                                type.getOpenDurationBeans().add(duration);
                            }
                        }
                        if (types.isEmpty()) {
                            view.showEmptyPage();
                        } else {
                            view.getPackListSuccess(types);
                        }
                    }

                    private void failed() {
                        if (view != null) {
                            view.hiddenProgressDialog();
                            view.showFailPage();
                        }
                    }
                }, this);
    }

    public void dealSelectResult(ArrayList<CapacityTypeBean> capacityTypeBeans, int typePosition, int durationPosition) {
        // Negative positions return early. Callers must keep the positions inside both lists,
        // because larger ones are not checked.
        if (view == null || typePosition < 0 || durationPosition < 0) {
            return;
        }
        CapacityTypeBean type = capacityTypeBeans.get(typePosition);
        OpenDurationBean duration = type.getOpenDurationBeans().get(durationPosition);
        // The second value is getPrice minus getPriceSale and the third is getPriceSale, both
        // formatted by PriceUtils.getRealPrice. A price of 30 with a sale price of 20 gives 10 and
        // 20.
        view.refreshSelectResult(type.getCount(), PriceUtils.getRealPrice(duration.getPrice() - duration.getPriceSale()),
                PriceUtils.getRealPrice(duration.getPriceSale()));
    }

    public void onClickAliPay(String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        // The pay types come from the pay SDK's enum, not from the PayConstant names reported to
        // the view.
        pay(SDKEnum.PAY_TYPE.ALI.getValue(), orderId, packageId, deviceId, deviceType, hostId, extraParams);
    }

    public void onClickWeiXinPay(String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        pay(SDKEnum.PAY_TYPE.WX.getValue(), orderId, packageId, deviceId, deviceType, hostId, extraParams);
    }

    private void pay(int payType, String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        // The activity, this presenter and the view are passed on as they are, along with the text
        // to show if the order cannot be created.
        CloudPay.createOrderAndPay(payType, orderId, packageId, deviceId, deviceType, hostId, extraParams, activity, this, view,
                BCLStringUtils.getString(R.string.sm_order_create_fail));
    }
}
