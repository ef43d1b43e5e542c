/*
 * Registers and unregisters this device for alarm push by one of two routes. On EMUI or MIUI
 * phones in the CN area, it posts the push token and the dash-stripped user id to a web service.
 * On any other device, it sets the user id as a JPush tag. Server registrations that succeed are
 * saved as a JSON list in SharedPreferences, so that unregistration can later replay each one with
 * action 2 against the uri it was registered at. The static flag IS_REGIST_XH blocks repeat
 * registration until a failure or an unregistration clears it, and checkAlarmPush uses the system
 * config to switch each vendor's push on or off before registering or unregistering.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.hms.agent.HMSAgent;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.XiaoMiHMSAlarmRegist;
import com.mobile.init.InitApplication;
import com.mobile.init.JPushRegister;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "推送"注册／注销／检查 工具 <br>
 */
public class PushUtil {
    /**
     * Shared by the save and load methods so both sides of the stored list use the same JSON
     * mapping.
     */
    private static Gson gson = new Gson();//Json解析

    /**
     * Register type 1 is passed on; the server route needs both a vendor OS check and the CN area,
     * and every other case falls back to JPush.
     */
    public static void registAlarmPush() {
        if ((OSHelper.isEMUI() || OSHelper.isMIUI()) && AreaUtils.isCN()) {
            updateRegistXiaomiAndHMSStatus(InitApplication.getInstance().getApplicationContext(), 1);
        } else {
            registJPush();
        }
    }

    /**
     * 推送注册别名的相关设置
     */
    private static void registJPush() {
        // Silently does nothing when there is no user, the id is null or empty, or the user is
        // logged out.
        User userInfo = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        if (userInfo == null || "".equals(userInfo.getStrId()) || null == userInfo.getStrId() || userInfo.isLogout()) {
            return;
        }
        String strId = userInfo.getStrId();
        // For example, "ab-12-cd" becomes "ab12cd"; the server route strips the id the same way,
        // so both routes use one id form.
        strId = strId.replace("-", "");
        JPushRegister jPushRegister = new JPushRegister();
        Set<String> sets = new LinkedHashSet<>();
        // The set holds exactly one tag, the stripped id; unRegistJPush sends an empty set through
        // the same call.
        sets.add(strId);
        jPushRegister.setJPushHostsTags(InitApplication.getInstance().getApplicationContext(), sets);
    }

    /**
     * 是否已经注册过了华为推送
     */
    private static boolean IS_REGIST_XH = false;

    /**
     * 小米/华为推送注册（registType为1）或注销
     */
    private static void updateRegistXiaomiAndHMSStatus(Context mContext, int registType) {
        // Only registration is short-circuited by the flag; an unregistration call always gets
        // past this check.
        if (IS_REGIST_XH && registType == 1) {
            return;
        }
        // Without a token id there is nothing to send as phoneId, so neither registering nor
        // unregistering is attempted.
        if (TextUtils.isEmpty(AppMacro.tokenId)) {
            return;
        }
        if (!NetUtils.isConnected(InitApplication.getInstance())) {
            return;
        }
        /*
         * 获取当前用户
         */
        User currentUser = LoginUtils.getUserInfo(mContext);
        // A logged-out user blocks only registration, so server entries can still be removed after
        // logout.
        if (currentUser == null || "".equals(currentUser.getStrId()) || null == currentUser.getStrId()
                || (currentUser.isLogout() && registType == 1)) {
            return;
        }

        // The fallback base URL is written back into AppMacro, so later calls and the stored uri
        // use it too.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://push.example:7000";
        }
        String productId = "";
        productId = currentUser.getStrId();
        productId = productId.replace("-", "");
        // The flag is set before the request is sent, so a second call while the request is in
        // flight returns at the first check; failure paths in the callback reset it.
        if (registType == 1) {
            IS_REGIST_XH = true;
            XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist = new XiaoMiHMSAlarmRegist();
            xiaoMiHMSAlarmRegist.setBound(OSHelper.getBound());
            xiaoMiHMSAlarmRegist.setRegistType(1);
            xiaoMiHMSAlarmRegist.setTokenId(AppMacro.tokenId);
            xiaoMiHMSAlarmRegist.setUserId(productId);
            registXiaomiAndHMSPush(mContext, xiaoMiHMSAlarmRegist);
        } else {
            IS_REGIST_XH = false;
            // Unregistration works from the stored list rather than the current token, because
            // each entry carries the uri and token it was registered with; a null or empty list
            // ends the call.
            List<XiaoMiHMSAlarmRegist> xiaomiAndHMSRegists = getXiaomiAndHMSRegistServerAddress(mContext);
            if (xiaomiAndHMSRegists != null && xiaomiAndHMSRegists.size() != 0) {
                unRegistXiaomiAndHMSPush(mContext, xiaomiAndHMSRegists, 0);
            } else {
                return;
            }
        }
    }

    /**
     * Request code for the registration callback, which ignores any other what value.
     */
    private static int ALARM_REGIST_KEY = 1000;

    /**
     * 华为注册推送
     */
    private static void registXiaomiAndHMSPush(final Context mContext, final XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist) {
        // This exact uri is stored in the entry on success, and unregistration posts straight to
        // it.
        final String uri = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/alarm/registerPush";
        Request<String> request = NoHttp.createStringRequest(uri);
        request.add("brand", xiaoMiHMSAlarmRegist.getBound());//手机品牌
        request.add("phoneId", xiaoMiHMSAlarmRegist.getTokenId());//手机推送帐号Id
        request.add("action", xiaoMiHMSAlarmRegist.getRegistType());//操作类型 1注册别名，2取消别名
        request.add("productIds", xiaoMiHMSAlarmRegist.getUserId());//XM序列号
        NetWorkServer.getInstance().add(ALARM_REGIST_KEY, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (what != ALARM_REGIST_KEY) return;
                // An empty body is ignored without further handling.
                String rstStr = response.get().toString();
                if ("".equals(rstStr)) {
                    return;
                }
                try {
                    JSONObject rstJsonObject = new JSONObject(rstStr);
                    if (rstJsonObject.has("ret")) {
                        // Both ret 0 and ret -32 are treated as a successful registration.
                        int rstcode = rstJsonObject.getInt("ret");
                        //注册推送成功
                        if (rstcode == 0 || rstcode == -32) {
                            xiaoMiHMSAlarmRegist.setUri(uri);
                            // Re-reads the saved list at response time; it is null when nothing
                            // has been saved yet.
                            List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists = getXiaomiAndHMSRegistServerAddress(mContext);
                            if (xiaoMiHMSAlarmRegists == null) {
                                xiaoMiHMSAlarmRegists = new ArrayList<>();
                            }
                            // Skips saving when an entry with the same user id, token id and uri
                            // exists, so repeated registrations do not grow the list.
                            if (!isHaveRegistInfo(xiaoMiHMSAlarmRegists, xiaoMiHMSAlarmRegist)) {
                                xiaoMiHMSAlarmRegists.add(xiaoMiHMSAlarmRegist);
                                saveXiaomiAndHMSRegistServerAddress(mContext, xiaoMiHMSAlarmRegists);
                            }
                        } else {
                            // Any other ret code clears the flag so a later call can register again.
                            IS_REGIST_XH = false;
                            //注册推送失败
                            return;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    // Malformed JSON clears the flag, so the next registration attempt can run.
                    e.printStackTrace();
                    IS_REGIST_XH = false;
                    return;
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                if (what != ALARM_REGIST_KEY) return;
                // A transport failure clears the flag just like a rejected ret code.
                IS_REGIST_XH = false;
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Entries match when user id, token id and uri are all equal.
     */
    private static boolean isHaveRegistInfo(List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists, XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist) {
        // TextUtils.equals treats two nulls as equal, and brand is not compared, so an entry
        // differing only in brand counts as a match.
        for (XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist1 : xiaoMiHMSAlarmRegists) {
            if (TextUtils.equals(xiaoMiHMSAlarmRegist1.getUserId(), xiaoMiHMSAlarmRegist.getUserId())
                    && TextUtils.equals(xiaoMiHMSAlarmRegist1.getTokenId(), xiaoMiHMSAlarmRegist.getTokenId())
                    && TextUtils.equals(xiaoMiHMSAlarmRegist1.getUri(), xiaoMiHMSAlarmRegist.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Request code for the unregistration callbacks; each one ignores other what values.
     */
    private static int ALARM_UNREGIST_KEY = 1001;

    private static int ALARM_UNREGIST_OTHER_KEY = 1002;

    /**
     * startPos must be a valid index into the list. Each callback continues the walk until the
     * list is empty or a failed entry is the last position.
     */
    private static void unRegistXiaomiAndHMSPush(final Context mContext, final List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists, final int startPos) {
        // The request goes to the entry's own stored uri rather than the current WEB_SERVICE_URL.
        final XiaoMiHMSAlarmRegist xiaoMiHMSAlarmRegist = xiaoMiHMSAlarmRegists.get(startPos);
        Request<String> request = NoHttp.createStringRequest(xiaoMiHMSAlarmRegist.getUri());
        request.add("brand", xiaoMiHMSAlarmRegist.getBound());
        request.add("phoneId", xiaoMiHMSAlarmRegist.getTokenId());
        // Action 2 asks the server to cancel the alias, against the 1 sent at registration.
        request.add("action", 2);
        request.add("productIds", xiaoMiHMSAlarmRegist.getUserId());
        NetWorkServer.getInstance().add(ALARM_UNREGIST_KEY, request, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (what != ALARM_UNREGIST_KEY) return;
                String rstStr = response.get().toString();
                if ("".equals(rstStr)) {
                    return;
                }
                try {
                    JSONObject rstJsonObject = new JSONObject(rstStr);
                    if (rstJsonObject.has("ret")) {
                        //注销别名
                        int rstcode = rstJsonObject.getInt("ret");
                        if (rstcode == 0 || rstcode == -32) {
                            // Worked example: with list [A,B,C] and startPos 1 succeeding, B is
                            // removed, leaving [A,C]; index stays 1, so C is next. If startPos 2
                            // succeeds, the list becomes [A,B], 2 is not below 2, and the walk
                            // restarts at 0.
                            xiaoMiHMSAlarmRegists.remove(startPos);
                            // Saved after every removal, so the stored list matches what is still
                            // registered even if the walk stops partway.
                            saveXiaomiAndHMSRegistServerAddress(mContext, xiaoMiHMSAlarmRegists);
                            if (xiaoMiHMSAlarmRegists.size() > 0) {
                                int index = startPos < xiaoMiHMSAlarmRegists.size() ? startPos : 0;
                                unRegistXiaomiAndHMSPush(mContext, xiaoMiHMSAlarmRegists, index);
                            }
                        } else {
                            // Clearing the flag lets a later registration call proceed.
                            IS_REGIST_XH = false;
                            // A failed entry stays in the list and the walk moves on; it stops
                            // after the last position instead of wrapping.
                            if (startPos + 1 < xiaoMiHMSAlarmRegists.size()) {
                                unRegistXiaomiAndHMSPush(mContext, xiaoMiHMSAlarmRegists, startPos + 1);
                            }
                            return;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    // A JSON error stops the walk; the current and remaining entries stay stored
                    // for a later unregistration.
                    e.printStackTrace();
                    return;
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                if (what != ALARM_UNREGIST_KEY) return;
                IS_REGIST_XH = false;
                // A network failure keeps the entry and moves to the next index, the same as a
                // rejected ret code.
                if (startPos + 1 < xiaoMiHMSAlarmRegists.size()) {
                    unRegistXiaomiAndHMSPush(mContext, xiaoMiHMSAlarmRegists, startPos + 1);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });


    }

    /**
     * 注销消息推送
     */
    public static void unRegistAlarmPush() {
        // Unlike registration, there is no CN check here, and JPush tags are cleared on every
        // device.
        if (OSHelper.isEMUI() || OSHelper.isMIUI()) {
            updateRegistXiaomiAndHMSStatus(InitApplication.getInstance().getApplicationContext(), 2);
        }
        unRegistJPush();
    }

    /**
     * 注销极光推送的别名
     */
    private static void unRegistJPush() {
        //推送取消注册别名
        JPushRegister jPushRegister = new JPushRegister();
        Set<String> sets = new LinkedHashSet<>();
        // An empty tag set is passed in place of the user id tag.
        jPushRegister.setJPushHostsTags(InitApplication.getInstance().getApplicationContext(), sets);
    }

    /**
     * 检查消息推送
     */
    public static void checkAlarmPush() {
        // Without a config there is no alarm_push value, so push is left untouched.
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
            return;
        }
        // A value of 1 turns push on; any other value takes the stop branch.
        int alarm_push = sysConfig.getAlarm_push();
        // 启动次数只大于等于一次才开启推送功能，
        if (AreaUtils.startUpTimes(InitApplication.getInstance().getApplicationContext()) < 1 &&
                !JPushInterface.isPushStopped(InitApplication.getInstance().getApplicationContext())) {
            // While the start count is below 1, JPush is stopped if running and the method returns
            // without registering; if JPush is already stopped, the checks below run as usual.
            JPushInterface.stopPush(InitApplication.getInstance().getApplicationContext());
            return;
        }
        // 启动推送服务
        if (alarm_push == 1) {
            if (OSHelper.isEMUI() && AreaUtils.isCN()) {
                // The HMS receive switches are changed only above EMUI 5.1; on version 5.0, for
                // example, they are skipped but registration still runs.
                if (OSHelper.getEMUIVersion() > 5.1) {
                    HMSAgent.Push.enableReceiveNormalMsg(true, null);
                    HMSAgent.Push.enableReceiveNotifyMsg(true, null);
                }
            } else if (OSHelper.isMIUI() && AreaUtils.isCN()) {
                MiPushClient.enablePush(InitApplication.getInstance());
            } else {
                JPushInterface.resumePush(InitApplication.getInstance());
            }
            // Registration follows the vendor enable, so the route chosen in registAlarmPush
            // matches the push service just turned on.
            registAlarmPush();
        }
        // 停止推送服务
        else {
            if (OSHelper.isEMUI() && AreaUtils.isCN()) {
                if (OSHelper.getEMUIVersion() > 5.1) {
                    HMSAgent.Push.enableReceiveNormalMsg(false, null);
                    HMSAgent.Push.enableReceiveNotifyMsg(false, null);
                }
            } else if (OSHelper.isMIUI() && AreaUtils.isCN()) {
                MiPushClient.disablePush(InitApplication.getInstance());
            } else {
                JPushInterface.stopPush(InitApplication.getInstance());
            }
            // Unregistration runs after the vendor disable and includes the stored server entries
            // and the JPush tags.
            unRegistAlarmPush();
        }
    }

    public static void saveXiaomiAndHMSRegistServerAddress(Context mContext, List<XiaoMiHMSAlarmRegist> xiaoMiHMSAlarmRegists) {
        // The whole list is replaced under one key in the "sipId" preferences file, and apply
        // writes it asynchronously.
        SharedPreferences sp = mContext.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("xiaoMiHMSAlarmRegists", gson.toJson(xiaoMiHMSAlarmRegists)).apply();
    }

    /**
     * 华为推送服务地址
     */
    public static List<XiaoMiHMSAlarmRegist> getXiaomiAndHMSRegistServerAddress(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        String ptminfo = sp.getString("xiaoMiHMSAlarmRegists", "");
        Type type = new TypeToken<List<XiaoMiHMSAlarmRegist>>() {
        }.getType();
        // Gson returns null for the empty default string, so callers must handle a null list.
        return gson.fromJson(ptminfo, type);
    }

    /**
     * A further request code with value 10, distinct from the 1000 to 1002 codes above.
     */
    private static int ALARM_SET_KEY = 10;
}
