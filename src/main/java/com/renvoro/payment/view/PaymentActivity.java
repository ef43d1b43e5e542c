/*
 * Shows the payment page for one order and lets the user choose a payment channel. The routed
 * extras are injected in initView, which then binds the views and fills in the order number and
 * price. loadData asks the presenter for the channel configuration, and the presenter answers
 * through showALiPay and showWeiXinPay to make the matching cards visible. A card click passes
 * orderId and deviceType to the presenter, and getPayResult opens the result page and closes this
 * one. The presenter is created in initPresenter and null-checked before every use.
 */
package com.renvoro.payment.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.payment.contract.PaymentContract;
import com.renvoro.payment.presenter.PaymentPresenter;

@Route(path = "/renvoro/payment/PaymentActivity")
public class PaymentActivity extends BaseFragmentActivity implements PaymentContract.VSMPaymentView, View.OnClickListener {

    /**
     * 支付首页
     */
    public static void startPaymentActivity(String orderId, String deviceType, String price, int fromType) {
        // The extra keys match the @Autowired field names, so ARouter injection fills those fields
        // when the activity runs inject.
        ARouter.getInstance().build("/renvoro/payment/PaymentActivity")
                .withString("orderId", orderId)
                .withString("deviceType", deviceType)
                .withString("price", price)
                .withInt("fromType", fromType)
                .navigation();
    }

    @Autowired
    public String orderId;

    @Autowired
    public String deviceType;

    @Autowired
    public String price;

    /**
     * Only the value 0 changes behaviour: the wait-to-pay area then opens the order detail before
     * closing this page.
     */
    @Autowired
    public int fromType;

    private TextView tvOrderNumber, tvOrderStatus, tvPrice;
    private LinearLayout llPayWorn;
    private CardView cvAliPay, cvWeiXinPay;

    private PaymentPresenter mPresenter;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new PaymentPresenter(this, this);
    }

    @Override
    protected void addListener() {
        cvAliPay.setOnClickListener(this);
        cvWeiXinPay.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    
        // This must run before any field below is read, because orderId and price stay null until
        // injection fills them.
        ARouter.getInstance().inject(this);
        
        ((TextView)findViewById(R.id.text_title)).setText(BCLStringUtils.getString(R.string.vsm_payment));
        findViewById(R.id.ll_back).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });

        tvOrderNumber = findViewById(R.id.tv_order_number);

        // Tapping the wait-to-pay area always closes this page. It opens the order detail first
        // only when fromType is 0, for example when the page was started with fromType 0.
        findViewById(R.id.cl_wait_to_pay).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (fromType == 0) {
                    ARouter.getInstance().build("/renvoro/order/VSMOrderDetailActivity")
                            .withString("orderId", orderId)
                            .navigation(PaymentActivity.this);
                }
                finish();
            }
        });

        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvPrice = findViewById(R.id.tv_price);

        llPayWorn = findViewById(R.id.ll_pay_worn);
        cvAliPay = findViewById(R.id.cv_ali_pay);
        cvWeiXinPay = findViewById(R.id.cv_weixin_pay);

        tvOrderNumber.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_order_num2), orderId));
        // The price extra must be a number string such as "12.5", since Float.parseFloat needs
        // one. The value from PriceUtils.getRealPrice is shown after a ¥ sign.
        tvPrice.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(Float.parseFloat(price))));

    }

    @Override
    protected void loadData() {
        if (mPresenter != null) {
            mPresenter.getPayChannelServerConfList();
        }
    }

    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void showALiPay() {
        // Only the ALI branch also shows llPayWorn. The WX branch reveals its card alone.
        llPayWorn.setVisibility(View.VISIBLE);
        cvAliPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWeiXinPay() {
        cvWeiXinPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void getPayResult(String payMethod, String orderId, boolean isPaySuccess) {
        // This uses the orderId passed by the presenter, not the injected field. Calling finish
        // afterwards keeps the payment page from coming back when the user leaves the result page.
        ARouter.getInstance().build("/renvoro/buy/VSMPayResultActivity")
                .withString("orderId", orderId)
                .withBoolean("isPaySuccess", isPaySuccess)
                .navigation(PaymentActivity.this);
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cv_ali_pay) {
            // Repeated taps are filtered, so one burst of taps starts only one payment. The
            // statistics event is logged only for accepted taps.
            if (!AppUtils.isContinuousClick()) {
                StatisticManager.getInstance().onEvent(this, "VSM_pay_by_AliPay");
                if (mPresenter != null) {
                    mPresenter.onClickAliPay(orderId, deviceType);
                }
            }
        } else if (id == R.id.cv_weixin_pay) {
            if (!AppUtils.isContinuousClick()) {
                StatisticManager.getInstance().onEvent(this, "VSM_pay_by_wechart");
                if (mPresenter != null) {
                    mPresenter.onClickWeiXinPay(orderId, deviceType);
                }
            }
        }
    }
}
