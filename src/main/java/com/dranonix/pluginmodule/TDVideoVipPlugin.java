/*
 * Handles the native actions of the video VIP web page: passing an order to a third-party payment
 * provider, and opening the recharge-card activation screen or the VIP rule and terms web pages,
 * all through ARouter routes. initialize fetches the payment provider by route and initializes its
 * SDK, and analysisPayInfo fetches it again if it is still null. executeEx checks the action and
 * cordova, then dispatches on the action string. Errors get the fixed "Param is nil" reply, while
 * the four handled actions return true without sending a success callback.
 */
package com.dranonix.pluginmodule;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMThirdPaymentProvider;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDVideoVipPlugin extends CordovaPluginEx {
    private String TAG = "TDVideoVipPlugin";

    //支付信息
    private final String SEND_PAY_INFO = "sendPayInfo";
    //用卡兑换
    private final String ON_CLICK_VIDEO_VIP_CARD = "onClickVideoVipCard";
    //vip特权规则
    private final String ON_CLICK_VIDEO_VIP_CLAUSE = "onClickVideoVipClause";
    //vip用户协议
    private final String ON_CLICK_VIDEO_VIP_AGREEMENT = "onClickVideoVipAgreement";

    private VSMThirdPaymentProvider vsmThirdPaymentProvider;


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        if ((cordova != null) && (cordova.getActivity() != null)) {
            // The provider is fetched only when an activity is present; otherwise it stays null
            // until analysisPayInfo looks it up on demand.
            vsmThirdPaymentProvider = (VSMThirdPaymentProvider) ARouter.getInstance()
                    .build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl")
                    .navigation();

            vsmThirdPaymentProvider.initPaySDK();
        }
    }

    @Override
    public boolean isUiThread() {
        // The value is fixed at false; this plugin has no setter like TDEasyLivePlugin's
        // setThread.
        return false;
    }

    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext
            callbackContext) throws JSONException {

        if (action == null) {
            BCLLog.e("action is null");
            if (null != callbackContext) {
                createError(callbackContext);
            }
            return false;
        }

        if (cordova == null) {
            BCLLog.e("cordova is null");
            if (null != callbackContext) {
                createError(callbackContext);
            }
            return false;
        }

        //打印所有接口暴露的入参action跟args
        BCLLog.d(TAG, "action = " + action + "--------args = " + args);
        // Actions not listed below fall to default, which sends an error and returns false.
        switch (action) {

            case SEND_PAY_INFO://支付
                // Throws JSONException out of executeEx when args is empty or its first item is
                // not an object.
                JSONObject param = args.getJSONObject(0);
                BCLLog.e(TAG, "executeEx  SEND_PAY_INFO action param = " + param);
                analysisPayInfo(param, callbackContext);
                break;
            case ON_CLICK_VIDEO_VIP_CARD: //用卡兑换
                onClickVideoVipCard();
                break;
            case ON_CLICK_VIDEO_VIP_CLAUSE: //vip特权规则
                onClickVideoVipRule();
                break;
            case ON_CLICK_VIDEO_VIP_AGREEMENT: //vip用户协议
                onClickVideoVipTerms();
                break;

            default:
                createError(callbackContext);
                return false;
        }
        return true;
    }

    /**
     * 解析支付信息
     *
     * @param params
     */
    private void analysisPayInfo(JSONObject params, CallbackContext callbackContext) {
        if (params == null) {
            BCLLog.e("analysisPayInfo", "params = null");
            createError(callbackContext);
            return;
        }

        // optString yields "" for a missing key, so the isEmpty check below rejects a request that
        // lacks any of the three fields, for example {"payType":"x","orderId":"1"} with no
        // payString.
        String payType = params.optString("payType");
        String orderId = params.optString("orderId");
        String orderInfo = params.optString("payString");

        if (TextUtils.isEmpty(orderInfo) || TextUtils.isEmpty(orderId)
                || TextUtils.isEmpty(payType)) {
            BCLLog.e("analysisPayInfo", "orderId == null || orderInfo == null || payType == null");
            createError(callbackContext);
            return;
        }

        if (null == vsmThirdPaymentProvider) {
            vsmThirdPaymentProvider = (VSMThirdPaymentProvider) ARouter.getInstance()
                    .build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl")
                    .navigation();
        }

        // When cordova is null, the request ends here without any callback.
        if (cordova == null) {
            return;
        }

        if (null != vsmThirdPaymentProvider) {
            // The three order fields are passed on unchanged together with the current activity,
            // and this method sends no callback after handing them over.
            vsmThirdPaymentProvider.ThirdPaymentStartPaySuccess(payType, orderId, orderInfo
                    , cordova.getActivity());
        }

    }



    /**
     * 跳转 用卡兑换
     */
    private void onClickVideoVipCard() {
        // This navigation uses no activity, so unlike the rule and terms actions it does not check
        // cordova first.
        ARouter.getInstance()
                .build("/renvoro/buy/VSMCloudRechargeCardActivation")
                .withBoolean("isHaveUsing", false)
                .withInt("rechargeCardType", 2)
                .navigation();
    }


    /**
     * 跳转 vip特权条款h5
     */
    private void onClickVideoVipRule() {
        if (cordova == null) {
            return;
        }

        if (cordova.getActivity() != null) {
            // The title comes from a string resource and the URL comes from PayConstant using the
            // activity, so a null activity skips the navigation.
            ARouter.getInstance()
                    .build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", BCLStringUtils.getString(R.string.plm_video_vip_rule))
                    .withString("webUrl", PayConstant.getVideoVipRuleUrl(cordova.getActivity()))
                    .navigation();
        }
    }

    /**
     * 跳转 vip协议h5
     */
    private void onClickVideoVipTerms() {
        if (cordova == null) {
            return;
        }

        if (cordova.getActivity() != null) {
            // Same route and extras as the rule page, differing only in the title resource and the
            // URL getter.
            ARouter.getInstance()
                    .build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", BCLStringUtils.getString(R.string.plm_video_vip_terms))
                    .withString("webUrl", PayConstant.getVideoVipTermsUrl(cordova.getActivity()))
                    .navigation();
        }
    }

    /**
     * 返回错误码
     *
     * @param callbackContext
     */
    private void createError(String errorCodeType, String errorMessage, CallbackContext callbackContext) {
        // Unlike TDEasyLivePlugin's version, this one passes the message through without an
        // "errorCode:" prefix.
        BaseJSBridgeResponse bridgeResponse = new BaseJSBridgeResponse();
        bridgeResponse.setStatusCode(errorCodeType);
        bridgeResponse.setStatusMessage(errorMessage);

        if (null != callbackContext) {
            callbackContext.error(GsonUtils.toJson(bridgeResponse));
        }
    }

    /**
     * 参数为空，返回错误码
     *
     * @param callbackContext
     */
    private void createError(CallbackContext callbackContext) {
        // Each error path in this class, including an unknown action and missing pay fields,
        // reports this same code and message.
        BaseJSBridgeResponse bridgeResponse = new BaseJSBridgeResponse();
        bridgeResponse.setStatusCode("API-COMMON-INF-ERROR");
        bridgeResponse.setStatusMessage("Param is nil");

        if (null != callbackContext) {
            callbackContext.error(GsonUtils.toJson(bridgeResponse));
        }
    }

    /**
     * 返回成功码
     */
    private BaseJSBridgeResponse createSuccess() {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-OK");
        response.setStatusMessage("Success");

        return response;
    }
}
