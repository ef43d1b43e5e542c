/*
 * Exposes five native actions to a Cordova web page: reading the app theme color, the status bar
 * height in dp and the system language tag, showing a toast, and finishing the hosting activity.
 * executeEx rejects a null action or a missing cordova, then dispatches on the action string to
 * one private handler per action. Handlers that answer build an envelope with statusCode,
 * statusMessage and a content object, and send it through the callback as a JSON string. Failures
 * go through createError, which reports API-COMMON-INF-ERROR with "Param is nil". The static
 * uiThread flag decides what isUiThread reports.
 */
package com.dranonix.pluginmodule;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;
import com.dranonix.pluginmodule.bean.response.PIMThemeColorResponse;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播模块
 */

public class TDEasyLivePlugin extends CordovaPluginEx {
    //TAG名称
    private String TAG = "TDEasyLivePlugin";
    //获取主题色
    private final String GET_THEME_COLOR = "getThemeColor";
    //获取系统状态栏高度
    private final String GET_SYSTEM_BARHEIGHT = "getSystemBarHeight";
    //获取手机系统语言
    private final String GET_PHONE_SYSTEM_LAUNAGE = "getPhoneSystemLaunage";
    //显示toast
    private final String SHOWMESSAGE = "showMessage";
    //返回上一页
    private final String ONFINISH = "onFinish";

    //是否在UI线程中执行
    private static boolean uiThread = false;

    /**
     * 设置是否在UI线程执行
     *
     * @param isThread
     */
    public static void setThread(boolean isThread) {
        // The flag is static, so setting it changes isUiThread for every instance of this plugin,
        // including ones already created; until setThread(true) is called it stays false.
        uiThread = isThread;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        if ((cordova != null) && (cordova.getActivity() != null)) {
            //获取Activity的意图 需要判断是否为空
            cordova.getActivity().getIntent();
        }
    }

    @Override
    public boolean isUiThread() {
        return uiThread;
    }

    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Both early exits send an error to a non-null callback and return false, so Cordova sees
        // the action as not handled.
        if (action == null) {
            BCLLog.e("action is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }

        if (cordova == null) {
            BCLLog.e("cordova is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }

        //打印所有接口暴露的入参action跟args
        BCLLog.d(TAG, "wxp------------action = " + action + "--------args = " + args);
        // Actions not listed below fall to default, which sends an error and returns false.
        switch (action) {

            case GET_THEME_COLOR://获取主题色
                getThemeColor(callbackContext);
                break;
            case GET_SYSTEM_BARHEIGHT://获取系统状态栏高度
                getSystemBarHeight(callbackContext);
                break;
            case GET_PHONE_SYSTEM_LAUNAGE://获取手机系统语言
                // args.getJSONObject(0) throws JSONException when the array is empty or its first
                // item is not an object, and the exception leaves executeEx, as it declares,
                // before any callback is sent.
                getPhoneSystemLaunage(args.getJSONObject(0), callbackContext);
                break;
            case ONFINISH://返回上一页
                onFinish(args.getJSONObject(0), callbackContext);
                break;
            case SHOWMESSAGE://显示toast
                showMessage(args.getJSONObject(0));
                break;
            default:
                createError(callbackContext);
                return false;
        }
        return true;
    }

    /**
     * 关闭退出Activity
     */
    private void onFinish(JSONObject param, CallbackContext callbackContext) {
        if (cordova == null) {
            return;
        }

        if (cordova.getActivity() != null) {
            // Finishing the activity is the only effect of this action, and the page receives no
            // callback result for it.
            cordova.getActivity().finish();
        }
    }

    /**
     * 显示toast
     *
     * @param param
     */
    private void showMessage(JSONObject param) {
        if (null == param) {
            BCLLog.e("null == param");
            return;
        }
        //显示toast
        showToastMsg(param.optString("message"));
    }
    /**
     * 获取手机系统语言
     *
     */
    private void getPhoneSystemLaunage(JSONObject param, final CallbackContext callbackContext) {
        if (cordova == null) {
            BCLLog.e("cordova == null");
            BCLLog.e("getPhoneSystemLaunage","cordova = null");
            createError(callbackContext);
            return;
        }

        // The null check runs on the calling thread, and the runnable below reads the
        // configuration from this same context.
        final Context context = cordova.getContext();
        if (context == null) {
            BCLLog.e("getPhoneSystemLaunage","context = null");
            BCLLog.e("context == null");
            createError(callbackContext);
            return;
        }


        // Both the lookup and the callback run on the UI thread, so the result can arrive after
        // executeEx has already returned true.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // toLanguageTag gives a BCP 47 tag; for a device set to Chinese in China it is
                    // "zh-CN", and the reply becomes
                    // {"statusCode":"API-COMMON-INF-OK","statusMessage":"Success","content":{"language":"zh-CN"}}.
                    String language = context.getResources().getConfiguration().locale.toLanguageTag();
                    BCLLog.e("getPhoneSystemLaunage","language = " + language);
                    JSONObject response = new JSONObject();
                    JSONObject content = new JSONObject();
                    response.put("statusCode", "API-COMMON-INF-OK");
                    response.put("statusMessage", "Success");
                    content.put("language", language);
                    response.put("content", content);
                    BCLLog.i(TAG, "language = " + language);
                    if (null != callbackContext) {
                        BCLLog.e("getPhoneSystemLaunage",response.toString());
                        callbackContext.success(response.toString());
                    }
                } catch (JSONException e) {
                    createError(callbackContext);
                    BCLLog.e("getPhoneSystemLaunage","JSONException = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取手机系统状态栏高度
     *
     */
    private void getSystemBarHeight(CallbackContext callbackContext) {
        try {
            int barHeight = BarUtils.getStatusBarHeight();

            JSONObject response = new JSONObject();
            JSONObject content = new JSONObject();
            response.put("statusCode", "API-COMMON-INF-OK");
            response.put("statusMessage", "Success");
            // The height is read in pixels and converted to dp, rounded to the nearest whole
            // value, so 72 px on a density 3.0 screen is sent as 24.
            content.put("height", SizeUtils.px2dp(barHeight));
            response.put("content", content);

            if (null != callbackContext) {
                callbackContext.success(response.toString());
            }
        } catch (JSONException e) {
            createError(callbackContext);
            e.printStackTrace();
        }

    }

    /**
     * 获取主题色
     *
     */
    private void getThemeColor(CallbackContext callbackContext) {
        if (cordova == null) {
            BCLLog.e("cordova == null");
            createError(callbackContext);
            return;
        }

        // Unlike the other replies, this one is serialized by Gson from BaseJSBridgeResponse, with
        // a PIMThemeColorResponse as its content.
        BaseJSBridgeResponse bridgeResponse = createSuccess();
        PIMThemeColorResponse themeColorResponse = new PIMThemeColorResponse();

        // Masking with 0x00FFFFFF drops the alpha byte, and %06X zero-pads to six upper-case hex
        // digits, so 0xFF3366CC becomes "#3366CC" and 0xFF0000FF becomes "#0000FF".
        int themeColor = ThemeUtils.getThemeColor(cordova.getContext(), R.attr.Style_Color)
                & 0x00FFFFFF;
        String styleColor = String.format("#%06X",themeColor);
        themeColorResponse.setStyleColor(styleColor);
        bridgeResponse.setContent(themeColorResponse);

        if (null != callbackContext) {
            callbackContext.success(GsonUtils.toJson(bridgeResponse));
        }
    }

    /**
     * 在cordova中获取app_key自定义常量值
     *
     * @param appKey 要读取的键值
     *               return appValue 获取到的appKey值
     */
    private String appKeyGetAppVaule(String appKey) {
        // Every failure returns an empty string, so a caller cannot tell a missing resource from
        // one whose value is empty.
        if (null == cordova) {
            BCLLog.e("cordova == null");
            return "";
        }

        Context context = cordova.getContext();
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }

        try {
            // getIdentifier looks up a string resource by name in the app package and returns 0
            // when none exists, which the id > 0 check turns into an empty result.
            int id = context.getResources().getIdentifier(appKey, "string", context.getPackageName());
            if (id > 0) {
                return context.getString(id);
            }
        } catch (Exception e) {

            BCLLog.e("appKeyGetAppVaule","appKey——getAppValue Exception = " + e.toString() + "__current appKey = " + appKey);
            return "";
        }
        return "";
    }


    /**
     * 显示toast消息
     *
     */
    private void showToastMsg(final String msg) {
        // The toast is posted to the UI thread, so it can be requested from whichever thread
        // executeEx runs on; null or empty text shows nothing.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * 返回错误码
     *
     */
    private void createError(String errorCodeType, String errorMessage, CallbackContext callbackContext) {
        // The message is prefixed, so the arguments ("E1", "timeout") produce statusCode "E1" and
        // statusMessage "errorCode:timeout".
        BaseJSBridgeResponse bridgeResponse = new BaseJSBridgeResponse();
        bridgeResponse.setStatusCode(errorCodeType);
        bridgeResponse.setStatusMessage("errorCode:" + errorMessage);

        if (null != callbackContext) {
            callbackContext.error(GsonUtils.toJson(bridgeResponse));
        }
    }

    /**
     * 返回错误码
     *
     */
    private void createError(CallbackContext callbackContext) {
        // Each failure path in executeEx and its handlers uses this fixed code and message,
        // whatever the cause, whether an unknown action, a missing cordova or a missing context.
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
        // Only getThemeColor uses this envelope; the other success replies build the same two
        // fields by hand with JSONObject.
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-OK");
        response.setStatusMessage("Success");

        return response;
    }

}
