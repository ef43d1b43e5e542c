/*
 * Runs third-party payments for the ALI and WX channels and turns each outcome into a result page.
 * initPaySDK registers only the channels allowed for the current area. ThirdPaymentStartPaySuccess
 * builds an SDK request from the server's pay parameter. When the SDK reports success, the order
 * status is confirmed with the server before the success or failure page opens and the paying
 * activity is finished. init supplies the context used for the area lookup, the token and
 * navigation, so it must run before initPaySDK and before any result query.
 */
package com.renvoro.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMThirdPaymentProvider;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.paysdk.TDPaySDK;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.bean.UserInfo;
import com.dranonix.paysdk.common.SDKEnum;
import com.renvoro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承实现第三方支付,用于提供支付宝和微信支付供支付模块和增值模块使用
 */
@Route(path = "/renvoro/manager/provider/VSMThirdPaymentProviderImpl")
public class VSMThirdPaymentProviderImpl implements VSMThirdPaymentProvider {

    private Context mContext;
    /**
     * Each payment start overwrites this activity. The SDK and HTTP callbacks finish whichever
     * activity was set most recently.
     */
    private Activity mActivity;

    @Override
    public void initPaySDK() {
        // If the area config or its abbreviation is missing, the list stays empty and the SDK is
        // not initialised at all.
        List<Integer> payChannelList = new ArrayList<>();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            payChannelList = VideoVipUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
        }

        List<PayItemModel> payItemModelList = new ArrayList<>();
        // Once any channel is listed, the SDK is initialised even if neither ALI nor WECHAT is
        // among them, in which case the item list passed in is empty.
        if (payChannelList != null && payChannelList.size() > 0) {
            if (payChannelList.contains(ShareExtensionUtils.PAYMENT_METHOD.ALIPAY.value)) {//支付宝
                PayItemModel payItemModel = new PayItemModel();
                payItemModel.setName(PayConstant.PAY_TYPE.ALI.getValue());
                payItemModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                payItemModel.setAppKey(PayConstant.ALI_APP_KEY);
                payItemModelList.add(payItemModel);
            }
            if (payChannelList.contains(ShareExtensionUtils.PAYMENT_METHOD.WECHAT.value)) {//微信
                PayItemModel payItemModel = new PayItemModel();
                payItemModel.setName(PayConstant.PAY_TYPE.WX.getValue());
                payItemModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                payItemModel.setAppKey(PayConstant.WEIXIN_APP_KEY);
                payItemModel.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
                payItemModelList.add(payItemModel);
            }

            TDPaySDK.getInstance().initWithPayTypes(payItemModelList, mContext);
        }
    }

    /**
     * 第三方支付开始支付
     */
    @Override
    public void ThirdPaymentStartPaySuccess(String payType, String orderId, String payParam, Activity activity) {
        mActivity = activity;
        // All four inputs are required. If any is missing, the method returns silently with no
        // callback. mActivity has already been overwritten by then, even with null.
        if (mActivity == null || TextUtils.isEmpty(payType) || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(payParam)) {
            return;
        }

        //支付宝
        if (payType.equals("" + SDKEnum.PAY_TYPE.ALI.getValue())) {//支付宝
            PayRequestModel payRequestModel = new PayRequestModel();
            payRequestModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
            // The ALI pay parameter is passed through unchanged as the order string.
            payRequestModel.setOrderString(payParam);
            startPayByModel(payRequestModel, orderId);
        } else if (payType.equals("" + SDKEnum.PAY_TYPE.WX.getValue())) {//微信
            PayRequestModel payRequestModel = new PayRequestModel();
            payRequestModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            // Java escape sequences are undone first, for example \" becomes ", so the text can be
            // parsed as JSON. If parsing fails, only the stack trace is printed and no payment
            // starts.
            String txt = StringEscapeUtils.unescapeJava(payParam);
            try {

                UserInfo userInfo = GsonUtils.fromJson(txt, UserInfo.class);
                payRequestModel.setUserInfo(userInfo);
                startPayByModel(payRequestModel, orderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startPayByModel(PayRequestModel payRequestModel, String orderId) {
        TDPaySDK.getInstance().pay(payRequestModel, mActivity, new TDPaySDKListener.PaySDKListener() {
            @Override
            public void onPayResponse(PayResponseModel payResponseModel) {
                // A 0 result from the SDK alone does not count as paid. The server is asked to
                // confirm the order status.
                if (payResponseModel.getResult() == 0) {
                    queryPayResult(orderId);
                } else {//0是成功  -1 取消 -2 失败
                    if (payResponseModel.getResult() == -1) {
                        payFail(orderId);
                    } else if (payResponseModel.getResult() == -2) {
                        payFail(orderId);
                    } else if (payResponseModel.getResult() == -3) {
                        // Codes -3 and -4 only show a toast and keep the payment page open. Any
                        // other code not handled here does nothing.
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_un_install_app));
                    } else if (payResponseModel.getResult() == -4) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_wx_unsupport));
                    }
                }
            }
        });
    }

    private void queryPayResult(String orderId) {
        // Without a context from init, no query is made and the user gets no feedback.
        if (mContext == null) {
            return;
        }
        String mToken = PayParamUtils.getPayToken(mContext);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", mToken);

        //服务器地址
        headers.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());

        //区域code
        headers.put("area", PayParamUtils.getP2pWebArea());
        queryPayResult(headers, orderId);
    }

    /**
     * This public overload lets a caller supply its own headers. The private overload builds the
     * same three headers that the service provider uses.
     */
    public void queryPayResult(Map<String, String> headers, String orderId) {
        OkHttpTool okHttp = OkHttpTool.getInstance();
        okHttp.getOkHttpClient();
        // The order id is appended directly to the result URL constant.
        okHttp.doGetJson(PayConstant.URL_PAY_RESULT + orderId, headers, null, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and error responses only show the query-failed toast. The page
                // stays open and no result page opens.
                queryPayFail();
            }

            @Override
            public void onError(Response response, int errorCode) {
                queryPayFail();
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Only a successful HTTP response is examined here. Otherwise this callback does
                // nothing.
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("statusCode");

                        // When statusCode matches SUCCESS_CODE, content is read as an int: 0, 1
                        // and 3 open the success page and any other value opens the failure page.
                        // For example, content 2 leads to payFail. The return skips the fallback
                        // toast. A different statusCode, a missing key or a non-int content falls
                        // through to queryPayFail.
                        if (status.equals(PayConstant.SUCCESS_CODE)) {
                            int payStatus = jsonObject.getInt("content");
                            if (payStatus == 0 || payStatus == 1 || payStatus == 3) {
                                paySuccess(orderId);
                            } else {
                                payFail(orderId);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    queryPayFail();
                }
            }

        });
    }

    private void queryPayFail() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_get_pay_result_fail));
    }

    private void paySuccess(String orderId) {
        // The result page opens through the stored context, and the paying activity is then
        // finished so going back does not reach it.
        ARouter.getInstance().build("/renvoro/buy/VSMPayResultActivity")
                .withString("orderId", orderId)
                .withBoolean("isPaySuccess", true)
                .navigation(mContext);
        if (null != mActivity) {
            mActivity.finish();
        }
    }

    private void payFail(String orderId) {
        // This matches paySuccess except that isPaySuccess is false.
        ARouter.getInstance().build("/renvoro/buy/VSMPayResultActivity")
                .withString("orderId", orderId)
                .withBoolean("isPaySuccess", false)
                .navigation(mContext);
        if (null != mActivity) {
            mActivity.finish();
        }
    }

    @Override
    public void init(Context context) {
        // init only stores the context. initPaySDK must be called separately to register channels.
        mContext = context;
    }
}
