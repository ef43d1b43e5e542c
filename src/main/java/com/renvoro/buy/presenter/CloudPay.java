package com.renvoro.buy.presenter;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMThirdPaymentProvider;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.renvoro.buy.bean.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The cloud requests of the purchase screens (cloud storage, share extension, an order paid
 * later, recharge cards): the headers each carries (token, domain, area), a JSON post to a path
 * of the cloud host, the packages on sale, and an order made or paid whose pay request the pay SDK
 * is handed through the third payment provider (which opens the pay result screen).
 */
public final class CloudPay {
    /** the cloud's packages on sale for a device */
    public static final String PACKAGES_PATH = "/cloud/app/commodity/packages";
    /** the cloud's making of an order, which answers its id and its pay request */
    public static final String CREATE_ORDER_PATH = "/cloud/app/order/create";

    /** a screen that pays: busy while the request runs, a message when it fails */
    public interface PayView extends ImpBaseView {
        void showToast(String msg);
    }

    private CloudPay() {
    }

    public static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        headers.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        headers.put("area", PayParamUtils.getP2pWebArea());
        return headers;
    }

    public static <T> void post(String path, Map<String, Object> body, MyHttpCallback<T> callback, Object tag) {
        OkHttpTool.getInstance().doPost(PayConstant.getCloudHost() + path, Collections.emptyMap(), body, headers(), callback, tag);
    }

    public static void getPackages(String pkuType, String deviceId, String deviceType, int productType,
                                   MyHttpCallback<ResponsePackage> callback, Object tag) {
        Map<String, Object> body = new HashMap<>();
        body.put("pkuType", pkuType);
        body.put("deviceId", deviceId);
        body.put("deviceType", deviceType);
        body.put("productType", productType);
        post(PACKAGES_PATH, body, callback, tag);
    }

    /** Makes the order of a package on the cloud and pays it. */
    public static void createOrderAndPay(int payType, String orderId, String packageId, String deviceId, String deviceType,
                                         String hostId, String extraParams, Activity activity, ImpBasePresenter presenter,
                                         PayView view, String failMessage) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("packageId", packageId);
        body.put("deviceId", deviceId);
        body.put("deviceType", deviceType);
        body.put("hostId", hostId);
        body.put("payType", payType);
        body.put("extraParams", extraParams);
        pay(CREATE_ORDER_PATH, body, payType, activity, presenter, view, failMessage);
    }

    /**
     * Asks the cloud for an order's pay request ({"orderId","payParam"} in content) and hands it to
     * the pay SDK; the view is touched only while the presenter still has it.
     */
    public static void pay(String path, Map<String, Object> body, int payType, Activity activity, ImpBasePresenter presenter,
                           PayView view, String failMessage) {
        post(path, body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if (presenter.isViewAttach()) {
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
            public void onSuccess(Response response, String result) {
                if (presenter.isViewAttach()) {
                    view.hiddenProgressDialog();
                }
                try {
                    JSONObject content = new JSONObject(result).getJSONObject("content");
                    VSMThirdPaymentProvider provider = (VSMThirdPaymentProvider) ARouter.getInstance()
                            .build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl").navigation();
                    if (provider == null || activity == null) {
                        failed();
                        return;
                    }
                    provider.initPaySDK();
                    provider.ThirdPaymentStartPaySuccess(String.valueOf(payType), content.getString("orderId"), content.getString("payParam"), activity);
                } catch (JSONException e) {
                    failed();
                }
            }

            private void failed() {
                if (presenter.isViewAttach()) {
                    view.hiddenProgressDialog();
                    view.showToast(failMessage);
                }
            }
        }, body);
    }
}
