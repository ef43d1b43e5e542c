package com.renvoro.buy.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.dranonix.paysdk.common.SDKEnum;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMThirdPaymentProvider;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;
import com.renvoro.buy.utils.PriceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Choosing a cloud package: the area's ways to pay, the packages on sale for the device (from the
 * cloud), the picked one's price; paying makes the order on the cloud and hands its pay request to
 * the pay SDK, whose answer the pay result screen shows.
 */
public class VSMSelectPackagePresenter implements ImpBasePresenter {
    /** the cloud's packages on sale for a device */
    public static final String PACKAGES_PATH = "/cloud/app/commodity/packages";
    /** the cloud's making of an order, which answers its id and its pay request */
    public static final String CREATE_ORDER_PATH = "/cloud/app/order/create";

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

    public static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        headers.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        headers.put("area", PayParamUtils.getP2pWebArea());
        return headers;
    }

    /** shows the ways to pay that the area offers, then asks for the packages */
    public void getPayChannelServerConfList() {
        if (view == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        List<Integer> channels = view.getPayChannelServerConfList();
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
        Map<String, Object> body = new HashMap<>();
        body.put("pkuType", pkuType);
        body.put("deviceId", deviceId);
        body.put("deviceType", deviceType);
        body.put("productType", productType);
        OkHttpTool.getInstance().doPost(PayConstant.getCloudHost() + PACKAGES_PATH, Collections.emptyMap(), body, headers(),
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
                        if (result == null || result.getContent() == null || result.getContent().isEmpty()) {
                            view.showEmptyPage();
                        } else {
                            view.getPackListSuccess(result);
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

    public void dealSelectResult(ResponsePackage.ContentBean packageBean) {
        if (view != null && packageBean != null) {
            view.refreshSelectResult(packageBean.getName(), PriceUtils.getRealPrice(packageBean.getPrice() - packageBean.getPriceSale()),
                    PriceUtils.getRealPrice(packageBean.getPriceSale()));
        }
    }

    public void onClickAliPay(String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        pay(SDKEnum.PAY_TYPE.ALI.getValue(), orderId, packageId, deviceId, deviceType, hostId, extraParams);
    }

    public void onClickWeiXinPay(String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        pay(SDKEnum.PAY_TYPE.WX.getValue(), orderId, packageId, deviceId, deviceType, hostId, extraParams);
    }

    private void pay(int payType, String orderId, String packageId, String deviceId, String deviceType, String hostId, String extraParams) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("packageId", packageId);
        body.put("deviceId", deviceId);
        body.put("deviceType", deviceType);
        body.put("hostId", hostId);
        body.put("payType", payType);
        body.put("extraParams", extraParams);
        requestPay(CREATE_ORDER_PATH, body, payType, activity, new PayListener() {
            @Override
            public void onBusy(boolean busy) {
                if (view != null) {
                    if (busy) {
                        view.showMyProgressDialog();
                    } else {
                        view.hiddenProgressDialog();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (view != null) {
                    view.showToast(BCLStringUtils.getString(R.string.vsm_order_create_fail));
                }
            }
        });
    }

    /** how a pay request goes for the screen that made it */
    public interface PayListener {
        void onBusy(boolean busy);

        void onFailed();
    }

    /**
     * Asks the cloud for an order's pay request ({"orderId","payParam"} in content) and hands it to
     * the pay SDK through the third payment provider, which opens the pay result screen.
     */
    public static void requestPay(String path, Map<String, Object> body, int payType, Activity activity, PayListener listener) {
        OkHttpTool.getInstance().doPost(PayConstant.getCloudHost() + path, Collections.emptyMap(), body, headers(), new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                listener.onBusy(true);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onBusy(false);
                listener.onFailed();
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onBusy(false);
                listener.onFailed();
            }

            @Override
            public void onSuccess(Response response, String result) {
                listener.onBusy(false);
                try {
                    JSONObject content = new JSONObject(result).getJSONObject("content");
                    VSMThirdPaymentProvider provider = (VSMThirdPaymentProvider) ARouter.getInstance()
                            .build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl").navigation();
                    if (provider == null || activity == null) {
                        listener.onFailed();
                        return;
                    }
                    provider.initPaySDK();
                    provider.ThirdPaymentStartPaySuccess(String.valueOf(payType), content.getString("orderId"), content.getString("payParam"), activity);
                } catch (JSONException e) {
                    listener.onFailed();
                }
            }
        }, body);
    }
}
