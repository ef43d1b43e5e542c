/*
 * Shows the outcome of a purchase or card activation. The intent passes in an order id and a
 * success flag. After a short countdown the page opens the order detail screen for the same order
 * and closes itself. The base activity's hooks read the extras and bind the views. Then loadData
 * picks the success or failure icon and text, starts a one-second countdown driven by handler
 * messages, and, on success only, fetches the order detail. Back, the order-info link and the end
 * of the countdown all leave through onClickBack, which stops the handler and posts refresh
 * events. A successful order with videoType 2 that is not a share channel makes the page post an
 * alarm-push enable event with its host id.
 */
package com.renvoro.buy.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.business.alarmModule.event.AlarmPushEnableMessage;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.order.orderdetail.OrderDetail;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter path for this page; the recharge-card screen routes here with orderId and isPaySuccess
 * set to true.
 */
@Route(path = "/renvoro/buy/VSMPayResultActivity")
public class VSMPayResultActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private ImageView ivPayResult;
    private TextView tvPayResult;
    private LinearLayout llSuccessShow;
    private TextView tvSuccessWorn;
    private TextView tvSeeOrderInfo;

    /**
     * Seconds left on the countdown; set to 3 on start and lowered by one on each REFRESH_TIME
     * tick.
     */
    private int lastTime;
    /**
     * Message code for a countdown tick; the callback ignores every other message code.
     */
    private final int REFRESH_TIME = 1;

    private boolean isPaySuccess = false;
    private String orderId;

    /**
     * Drives the countdown. It is set to null once the page leaves, and each later use checks for
     * null, so a tick that arrives afterwards does not reschedule.
     */
    private WeakHandler handler;

    {
        // Built in the instance initializer, so it already exists before any hook runs. Each tick
        // lowers lastTime and shows it with the countdown text while it is zero or more. Starting
        // from 3, the label reads 2, 1 and 0 after one, two and three seconds. On the fourth tick
        // lastTime becomes -1, the order detail opens and the page closes.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == REFRESH_TIME) {
                    lastTime -= 1;
                    if (lastTime >= 0) {
                        tvSuccessWorn.setText(BCLStringUtils.format("%d%s", lastTime, BCLStringUtils.getString(R.string.vsm_countdown_worn)));
                    } else {
                        //跳转到订单详情
                        ARouter.getInstance().build("/renvoro/order/VSMOrderDetailActivity")
                                .withString("orderId", orderId)
                                .navigation(VSMPayResultActivity.this);
                        onClickBack();
                    }

                    // Schedules the next tick one second later; after onClickBack has cleared the
                    // handler this check fails, so the chain ends with the page.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(REFRESH_TIME, 1000);
                    }
                }

                return false;
            }
        });
    }

    /**
     * orderId stays null if the caller passed none; it is then used as is in the route and the
     * request URL.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        isPaySuccess = intent.getBooleanExtra("isPaySuccess", false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsmpay_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.text_title);
        ivPayResult = (ImageView) findViewById(R.id.iv_pay_result);
        tvPayResult = (TextView) findViewById(R.id.tv_pay_result);
        llSuccessShow = (LinearLayout) findViewById(R.id.ll_success_show);
        tvSuccessWorn = (TextView) findViewById(R.id.tv_success_worn);
        tvSeeOrderInfo = (TextView) findViewById(R.id.tv_see_order_info);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_pay_result_title));

        // Only a successful payment asks the server for the order detail; the countdown and the
        // link to the order run either way.
        if (isPaySuccess) {
            ivPayResult.setImageResource(R.drawable.vsm_pay_success);
            tvPayResult.setText(BCLStringUtils.getString(R.string.vsm_pay_success));
            getOrderDetail(); //支付成功，请求订单详情
        } else {
            ivPayResult.setImageResource(R.drawable.vsm_pay_fail);
            tvPayResult.setText(BCLStringUtils.getString(R.string.vsm_pay_fail));
        }

        llSuccessShow.setVisibility(View.VISIBLE);
        startCountdownTimer();
    }

    /**
     * 倒计时:定时器
     */
    private void startCountdownTimer() {
        // Reset before pending ticks are cleared, so a restart always counts down from 3.
        lastTime = 3;
        stopCountdownTimer();

        if (handler != null &&
                handler.hasMessages(REFRESH_TIME)) {
            handler.removeMessages(REFRESH_TIME);
        }
        // Only the first tick is posted here; every later tick is scheduled by the handler
        // callback itself.
        handler.sendEmptyMessageDelayed(REFRESH_TIME, 1000);
    }

    /**
     * 倒计时:停止定时器
     */
    private void stopCountdownTimer() {
        if (handler != null) {
            handler.removeMessages(REFRESH_TIME);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvSeeOrderInfo.setOnClickListener(this);
    }

    /**
     * Drops all pending messages and the handler itself, so no tick runs after the page is
     * detached.
     */
    @Override
    protected void onDetach() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Opening the order detail also closes this page, the same as when the countdown ends.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onClickBack();
        } else if (id == R.id.tv_see_order_info) { //查看订单详情
            ARouter.getInstance().build("/renvoro/order/VSMOrderDetailActivity")
                    .withString("orderId", orderId)
                    .navigation(VSMPayResultActivity.this);
            onClickBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shared exit for back, the order-info link and the end of the countdown. It stops ticks,
     * clears the handler, asks the cloud and share screens to refresh over EventBus, then
     * finishes.
     */
    private void onClickBack() {
        stopCountdownTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().post(new RefreshCloudMessage());
        EventBus.getDefault().post(new RefreshShareMessage());
        finish();
    }

    /**
     * Asynchronous GET of the order, used to learn whether the purchase needs alarm push turned
     * on; failures and error responses are only logged and leave the page unchanged.
     */
    private void getOrderDetail() {
        BCLLog.i("Get order details");
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        // The order id is appended straight to the base detail path.
        String URL = PayConstant.ORDER_DETAIL + orderId;
        Map<String, String> paramsMap = new HashMap<>();
        // Token, web domain and area come from the shared pay parameters and are sent as request
        // values; the header map is empty.
        paramsMap.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        paramsMap.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        paramsMap.put("area", PayParamUtils.getP2pWebArea());
        Map<String, String> headerMap = Collections.emptyMap();
        okHttpTool.doGetJson(URL, paramsMap, headerMap, new MyHttpCallback<BaseBean<OrderDetail>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.i("Failed to get order details");
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.i("Failed to get order details");
            }

            @Override
            public void onSuccess(Response response, BaseBean<OrderDetail> o) {
                // Each check below quits quietly: a null body, a failed result, no content, no
                // order info or no params all end without an event.
                if (o == null) {
                    return;
                }

                if (!o.isSuccess() ||
                        o.getContent() == null) {
                    return;
                }

                OrderDetail orderDetail = o.getContent();
                OrderDetail.OrderInfoBean orderInfo = orderDetail.getOrderInfo();
                if (orderInfo == null) {
                    return;
                }

                String pkuType = orderInfo.getPkuType();
                int videoType = orderInfo.getVideoType();
                // Only orders whose pkuType is not SHARE_CHANNEL and whose videoType is 2 go on;
                // for example, videoType 1 stops here.
                if (TextUtils.equals("SHARE_CHANNEL", pkuType) || videoType != 2) {
                    return;
                }

                OrderDetail.ParamBean param = orderInfo.getParams();
                if (param == null) {
                    return;
                }

                // The host id from the order params goes into AlarmPushEnableMessage for the
                // device list page; it may be null if the params carry none.
                String hostId = param.getHostId();
                param.getDeviceId();
                //通知设备列表页面，开启告警推送使能
                EventBus.getDefault().post(new AlarmPushEnableMessage(hostId));
                BCLLog.i("If the payment is successful and the alarm video is purchased, notify the device list page to open the alarm push enable");
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }
}
