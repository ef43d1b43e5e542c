/*
 * Shows one order's detail screen and lets the user pay, cancel or delete the order, or apply for
 * or view its invoice. The order id is injected by ARouter from the launching intent, and again in
 * onNewIntent, and each load or refresh asks the presenter for the detail, which this class
 * renders in updateDetail. updateDetail fills the views from the order and invoice beans. It picks
 * the service text, image and card number by the order's type and channel, and sets which action
 * buttons are visible from the status code through manipulateButtons. Cancel and delete go through
 * the presenter and come back through their callbacks, which post list-refresh events on EventBus;
 * a RefreshOrderDetailMessage reloads this screen while it is registered, between initView and
 * onDestroy.
 */
package com.renvoro.order.orderdetail;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.commonlibrary.common.eventbus.RefreshOdrerListMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshOrderDetailMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.payment.view.PaymentActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:订单详情
 */
@Route(path = "/renvoro/order/VSMOrderDetailActivity")
public class VSMOrderDetailActivity extends BaseFragmentActivity implements
        VSMOrderDetailContract.IVSMOrderDetailView
{

    /**
     * View references are bound once in initView; updateDetail rewrites their text and visibility
     * on every load, so any value not reset there keeps whatever the previous load or the layout
     * put in it.
     */
    private TextView tvOrdernumber;
    private TextView tvOrderPriceDesc;
    private TextView tvOrderPrice;
    private TextView tvOrderRechargeCardSn;
    private TextView tvOrderStatus;
    private TextView tvOrderTime;
    private TextView tvPay;
    private TextView tvCancelPay;
    private TextView tvDeletePay;
    private ImageView ivImage;
    private TextView tvUnit;
    private TextView tvPrice;
    private TextView tvReceptionPhone;
    private TextView tvInvoiceType;
    private TextView tvInvoiceHead;
    private TextView tvTaxNumber;
    private View invoiceInfoLayout;
    private View paymentMethodLayout;
    private View calculateInfoLayout;
    private View deviceAndProductInfoLayout;

    private TextView taxFailMsg;
    private TextView tvTag;
    private TextView tvPayWay;
    private TextView tvProductName;
    private TextView tvShipPrice;
    private TextView tvShipPath;
    private TextView tvProductPrice;
    private TextView tvProductDiscount;
    private TextView tvTaxFailMsg;
    private TextView tvApplyInvoice;
    private TextView tvSeeInvoice;
    private TextView tvDeviceName;

    /**
     * Set from getPriceSale on each successful load and read only by manipulateButtons; because it
     * starts at 0, the call in initView leaves the apply-invoice button at its layout visibility.
     */
    private float salePrice = 0; //实际售价，0的话不添加申请发票

    /**
     * Created in initPresenter with this activity as the IVSMOrderDetailView, whose updateDetail,
     * cancelOrderCallback and deleteOrderCallback this class implements.
     */
    private VSMOrderDetailPresenter mVsmOrderDetailPresenter;
    /**
     * ARouter's inject fills this from the intent extra of the same name. It is not private
     * because the injection writes the field directly. It stays null if the route was opened
     * without that extra.
     */
    @Autowired
    public String orderId;

    @Override
    protected void addListener()
    {
        // Injects the @Autowired orderId from the current intent; every presenter call in this
        // class passes that field, so the injection has to have happened before any of them needs
        // an id.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initVariables()
    {
    }

    @Override
    protected void initPresenter()
    {
        // onDetach later forwards to this same instance.
        mVsmOrderDetailPresenter = new VSMOrderDetailPresenter(this);
    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Registered here and unregistered in onDestroy, so refresh_order_detail only receives
        // RefreshOrderDetailMessage events while the screen exists.
        EventBus.getDefault().register(this);

        // Debouncing listeners, used for every button on this screen, drop taps that come too
        // quickly after the previous one, so a quick double tap gives one finish, request or
        // navigation.
        findViewById(R.id.ll_back).setOnClickListener(new ClickUtils.OnDebouncingClickListener()
        {
            @Override
            public void onDebouncingClick(View view)
            {
                VSMOrderDetailActivity.this.finish();
            }
        });

        ((TextView) findViewById(R.id.text_title)).setText(BCLStringUtils.getString(R.string.vsm_order_detail));

        tvOrdernumber = (TextView) findViewById(R.id.tv_ordernumber);
        tvOrderPriceDesc = (TextView) findViewById(R.id.order_price);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        tvOrderRechargeCardSn = (TextView) findViewById(R.id.tv_order_recharge_card_sn);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvCancelPay = (TextView) findViewById(R.id.tv_cancel_pay);
        tvDeletePay = (TextView) findViewById(R.id.tv_delete_pay);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvReceptionPhone = (TextView) findViewById(R.id.tv_reception_phone);
        tvInvoiceType = (TextView) findViewById(R.id.tv_invoice_type);
        tvInvoiceHead = (TextView) findViewById(R.id.tv_invoice_head);
        tvTaxNumber = (TextView) findViewById(R.id.tv_tax_number);

        // The two invoice-failure views are hidden again on every load and shown only for statuses
        // 6 and 8.
        taxFailMsg = (TextView) findViewById(R.id.tax_fail_msg);
        tvTaxFailMsg = (TextView) findViewById(R.id.tv_tax_fail_msg);
        tvTag = (TextView) findViewById(R.id.vsm_tv_tag);
        tvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        tvShipPath = (TextView) findViewById(R.id.vsm_tv_ship_path);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvShipPrice = (TextView) findViewById(R.id.vsm_tv_ship_price);
        tvProductDiscount = (TextView) findViewById(R.id.tv_product_discount);
        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        tvApplyInvoice = (TextView) findViewById(R.id.tv_apply_invoice);
        tvSeeInvoice = (TextView) findViewById(R.id.tv_see_invoice);

        // The last three layouts are whole sections that updateDetail hides together for CARD_APP
        // orders and shows for every other channel.
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        deviceAndProductInfoLayout = findViewById(R.id.device_and_product_info_layout);
        invoiceInfoLayout = findViewById(R.id.invoice_info_layout);
        paymentMethodLayout = findViewById(R.id.payment_method_layout);
        calculateInfoLayout = findViewById(R.id.calculate_info_layout);

        // Cancel logs a statistics event, then asks the presenter to cancel this orderId; on
        // success cancelOrderCallback reloads the detail.
        tvCancelPay.setOnClickListener(new ClickUtils.OnDebouncingClickListener()
        {
            @Override
            public void onDebouncingClick(View view)
            {
                StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, "VSM_orderlist_cancel_order");

                if(mVsmOrderDetailPresenter != null){
                    mVsmOrderDetailPresenter.cancelOrder(orderId);
                }
            }
        });

        // Delete logs its own event and goes through the presenter the same way;
        // deleteOrderCallback closes the screen on success.
        tvDeletePay.setOnClickListener(new ClickUtils.OnDebouncingClickListener()
        {
            @Override
            public void onDebouncingClick(View view)
            {
                StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, "VSM_orderdetail_delete_order");

                if(mVsmOrderDetailPresenter != null){
                    mVsmOrderDetailPresenter.deleteOrder(orderId);
                }
            }
        });

        // The values go straight to setVisibility, so 8 is View.GONE and 0 is View.VISIBLE. This
        // hides pay, cancel, delete and see-invoice until the first load decides. Apply-invoice
        // stays as the layout set it, because salePrice is still 0.
        manipulateButtons(8, 8, 8, 8, 8);


    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The injection reads getIntent, so the new intent is set first and the reload uses its
        // orderId.
        setIntent(intent);
        // Reinjecting replaces orderId with the new intent's value, so when the activity is
        // brought back with a new intent the reload shows the newly requested order instead of the
        // old one.
        ARouter.getInstance().inject(this);

        BCLLog.d("orderDetail", "onNewIntent getOrderDetail orderId="+orderId);

        if(mVsmOrderDetailPresenter != null){
            mVsmOrderDetailPresenter.getOrderDetail(orderId);
        }
    }

    @Override
    protected void loadData()
    {
        // Initial load of the order named by the injected orderId; a detail response is rendered
        // by updateDetail.
        if(mVsmOrderDetailPresenter != null){
            mVsmOrderDetailPresenter.getOrderDetail(orderId);
        }
    }

    /**
     * ThreadMode.MAIN delivers the message on the main thread whichever thread posted it, so the
     * reload starts from the UI thread; nothing happens until orderId has been injected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_order_detail(RefreshOrderDetailMessage message)
    {
        if(mVsmOrderDetailPresenter != null){
            if(orderId != null){
                mVsmOrderDetailPresenter.getOrderDetail(orderId);
            }
        }
    }

    @Override
    protected void onDetach()
    {
        // Forwards the base class's detach hook to the presenter.
        if(mVsmOrderDetailPresenter != null){
            mVsmOrderDetailPresenter.onDetach();
        }
    }

    /**
     * Looks up the host with the order's hostId in TDDataSDK. For a NetVideoServer host it returns
     * the host caption, a dash and the caption of the channel whose id equals deviceId: host
     * "Gate" with channel "Cam2" gives "Gate-Cam2". If no channel matches, it falls through to an
     * empty string. For an IpCamera host it tries the same match only on binocular hosts that
     * PayCloudUtils does not class as single-pay, and otherwise returns the host caption alone.
     * Missing params, an unknown host or another device type give "".
     */
    private String getDeviceName(OrderDetail.OrderInfoBean orderInfoBean)
    {
        OrderDetail.ParamBean paramBean = orderInfoBean.getParams();

        if(paramBean == null)
        {
            return "";
        }

        String deviceId = paramBean.getDeviceId();
        String hostId = paramBean.getHostId();
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null)
        {
            return "";
        }
        if(host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue())
        {
            List<Channel> channels = host.getChannels();
            if(channels != null && channels.size() != 0)
            {
                for(Channel channel : channels)
                {
                    if(TextUtils.equals(channel.getStrId(), deviceId))
                    {
                        return host.getStrCaption() + "-" + channel.getStrCaption();
                    }
                }
            }
        }
        if(host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue())
        {
            List<Channel> channels = host.getChannels();
            if(TDDataSDK.getInstance().isBinocularDevice(host) && !PayCloudUtils.isBinocularSinglePayDevice(host))
            {
                for(Channel channel : channels)
                {
                    if(channel == null)
                    {
                        continue;
                    }
                    if(TextUtils.equals(channel.getStrId(), deviceId))
                    {
                        return host.getStrCaption() + "-" + channel.getStrCaption();
                    }
                }
                return host.getStrCaption();
            }
            return host.getStrCaption();
        }
        return "";
    }

    /**
     * Does nothing when the request failed or the response is null, so the views keep their
     * previous content. Otherwise it fills the order part from orderInfoBean and the invoice part
     * from invoiceInfoBean, skipping each part whose bean is null.
     */
    @Override
    public void updateDetail(boolean isSuccessful, OrderDetail response)
    {
        if(isSuccessful)
        {
            if(response != null)
            {
                response.getCloudDiskInfo();
                final OrderDetail.InvoiceInfoBean invoiceInfoBean = response.getInvoiceInfo();
                final OrderDetail.OrderInfoBean orderInfoBean = response.getOrderInfo();

                // The contact phone comes from the logged-in user's info, not from the order.
                tvReceptionPhone.setText(LoginUtils.getUserInfo(this).getPhoneNum());

                // The invoice type always shows the normal type, whatever the invoice bean holds.
                tvInvoiceType.setText(BCLStringUtils.getString(R.string.vsm_invoice_type_normal));

                if(orderInfoBean != null)
                {
                    // An empty name, when getDeviceName cannot resolve the device, shows a
                    // fallback text here and later hides the pay button for statuses 0 and 2.
                    String deviceName = getDeviceName(orderInfoBean);
                    if(!TextUtils.isEmpty(deviceName))
                    {
                        tvDeviceName.setText(deviceName);
                    }else
                    {
                        tvDeviceName.setText(BCLStringUtils.getString(R.string.vsm_not_find_device));
                    }

                    // The pay and invoice listeners are attached on every load because they
                    // capture this load's orderInfoBean, and a later load replaces them with ones
                    // bound to the new bean. Pay passes the sale price through
                    // PriceUtils.getRealPrice, the same conversion used for every amount shown on
                    // this screen.
                    tvPay.setOnClickListener(new ClickUtils.OnDebouncingClickListener()
                    {
                        @Override
                        public void onDebouncingClick(View view)
                        {
                            StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, "VSM_orderlist_pay_order");

                            PaymentActivity.startPaymentActivity(orderInfoBean.getOrderId(), orderInfoBean.getClient(), PriceUtils.getRealPrice(orderInfoBean.getPriceSale()), 1);
                        }
                    });

                    tvApplyInvoice.setOnClickListener(new ClickUtils.OnDebouncingClickListener()
                    {
                        @Override
                        public void onDebouncingClick(View view)
                        {
                            StatisticManager.getInstance().onEvent(VSMOrderDetailActivity.this, "VSM_orderdetail_request_invoice");

                            // Opens the invoice request screen with the order id and the converted
                            // sale price as string extras.
                            ARouter.getInstance().build("/renvoro/invoice/VSMRequestInvoiceActivity")
                                    .withString("orderId", orderInfoBean.getOrderId())
                                    .withString("price", PriceUtils.getRealPrice(orderInfoBean.getPriceSale()))
                                    .navigation();
                        }
                    });

                    tvSeeInvoice.setOnClickListener(new ClickUtils.OnDebouncingClickListener()
                    {
                        @Override
                        public void onDebouncingClick(View view)
                        {
                            // The invoice view screen gets only the order id.
                            ARouter.getInstance()
                                    .build("/renvoro/invoice/VSMInvoiceActivity")
                                    .withString("orderId", orderInfoBean.getOrderId())
                                    .navigation();
                        }
                    });

                    // The service text depends on the order type. SHARE_CHANNEL shows total months
                    // as months times copies, so 12 months and 2 copies give 24, followed by the
                    // user limit and the quota.
                    if(TextUtils.equals("SHARE_CHANNEL", orderInfoBean.getPkuType()))
                    {
                        tvUnit.setText(
                                BCLStringUtils.format("%s%d%s%d%s%d",
                                        BCLStringUtils.getString(R.string.vsm_service_time),
                                        (orderInfoBean.getMonths() * orderInfoBean.getCopys()),
                                        BCLStringUtils.getString(R.string.vsm_unit_share_2),
                                        orderInfoBean.getMaxUser(),
                                        BCLStringUtils.getString(R.string.vsm_unit_share_3),
                                        orderInfoBean.getQuota()
                                )
                        );
                    }else if(TextUtils.equals("VIDEO_VIP", orderInfoBean.getPkuType()))
                    {
                        // For VIDEO_VIP the device name is replaced by the order's own name. This
                        // replaced value is what the status switch later tests to decide whether
                        // pay is shown.
                        deviceName = orderInfoBean.getName();
                        tvDeviceName.setText(deviceName);
                        // Shows the video VIP months and, after a line break, the window count.
                        tvUnit.setText(
                                BCLStringUtils.format("%s%d%s%d",
                                        BCLStringUtils.getString(R.string.vsm_service_time),
                                        orderInfoBean.getVideoVipMonths(),
                                        BCLStringUtils.getString(R.string.vsm_capacity_month) + "\n" + BCLStringUtils.getString(R.string.vsm_video_vip_windows_count),
                                        orderInfoBean.getWindowCount()
                                )
                        );
                    }else
                    {
                        // Any other type uses the service cycle times copies, the save cycle, and
                        // a record type that is the normal one only when getVideoType returns 1.
                        tvUnit.setText(
                                BCLStringUtils.format("%s%d%s%d%s%s",
                                        BCLStringUtils.getString(R.string.vsm_service_time),
                                        (orderInfoBean.getServiceCycle() * orderInfoBean.getCopys()),
                                        BCLStringUtils.getString(R.string.vsm_unit_2),
                                        orderInfoBean.getSaveCycle(),
                                        BCLStringUtils.getString(R.string.vsm_unit_3),
                                        BCLStringUtils.getString(orderInfoBean.getVideoType() == 1 ? R.string.vsm_record_type_normal : R.string.vsm_record_type_police)
                                )
                        );
                    }

                    tvPrice.setText(
                            BCLStringUtils.format("%s%s",
                                    BCLStringUtils.getString(R.string.vsm_price_value),
                                    PriceUtils.getRealPrice(orderInfoBean.getPriceSale())
                            )
                    );

                    // A getCurAppLuaType of 1 selects the first icon of each pair, and any other
                    // value selects the _en one.
                    int cloudSaveIcon = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cloud_save
                            : R.mipmap.cloud_save_en;
                    int shareSaveIcon = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.vsm_share_save
                            : R.mipmap.vsm_share_save_en;
                    int videoVipSaveIcon = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.vsm_video_vip_save
                            : R.mipmap.vsm_video_vip_save_en;

                    // A signature built from the current time gives Glide a new cache key for each
                    // load, so the image is fetched again on every refresh instead of reused from
                    // its cache. On failure the fallback icon for the type is shown.
                    if(TextUtils.equals("SHARE_CHANNEL", orderInfoBean.getPkuType())){
                        Glide.with(VSMOrderDetailActivity.this)
                                .load(orderInfoBean.getImgUrl())
                                .signature(new StringSignature("" + System.currentTimeMillis()))
                                .error(shareSaveIcon)
                                .into(ivImage);
                    }else if(TextUtils.equals("VIDEO_VIP", orderInfoBean.getPkuType())){
                        Glide.with(VSMOrderDetailActivity.this)
                                .load(orderInfoBean.getImgUrl())
                                .signature(new StringSignature("" + System.currentTimeMillis()))
                                .error(videoVipSaveIcon)
                                .into(ivImage);
                    }else{
                        Glide.with(VSMOrderDetailActivity.this)
                                .load(orderInfoBean.getImgUrl())
                                .signature(new StringSignature("" + System.currentTimeMillis()))
                                .error(cloudSaveIcon)
                                .into(ivImage);
                    }

                    tvOrdernumber.setText(orderInfoBean.getOrderId());

                    // CARD_APP orders show a card serial number in place of the price and hide the
                    // invoice, payment-method and calculation sections plus tvPrice. The null
                    // check comes first because equals is called on the channel itself.
                    if(orderInfoBean.getChannel() != null && orderInfoBean.getChannel()
                            .equals("CARD_APP"))
                    {
                        tvOrderPriceDesc.setText(BCLStringUtils.getString(R.string.vsm_recharge_card_number));
                        tvOrderPrice.setVisibility(View.GONE);
                        tvOrderRechargeCardSn.setVisibility(View.VISIBLE);

                        // The serial number is read from the sub-object that matches the order
                        // type; if that object is missing or its serial is empty, the view keeps
                        // its previous text.
                        if(TextUtils.equals("SHARE_CHANNEL", orderInfoBean.getPkuType())){
                            if(response.getShareChannel() != null){
                                String sn = response.getShareChannel().getCardSN();
                                if(!TextUtils.isEmpty(sn)){
                                    tvOrderRechargeCardSn.setText(sn);
                                }
                            }
                        }else if(TextUtils.equals("VIDEO_VIP", orderInfoBean.getPkuType())){
                            if(response.getVideoVip() != null){
                                String sn = response.getVideoVip().getCardSN();
                                if(!TextUtils.isEmpty(sn)){
                                    tvOrderRechargeCardSn.setText(sn);
                                }
                            }
                        }else{
                            if(response.getCloudDiskInfo() != null){
                                String sn = response.getCloudDiskInfo().getCardSN();
                                if(!TextUtils.isEmpty(sn)){
                                    tvOrderRechargeCardSn.setText(sn);
                                }
                            }
                        }

                        invoiceInfoLayout.setVisibility(View.GONE);
                        paymentMethodLayout.setVisibility(View.GONE);
                        calculateInfoLayout.setVisibility(View.GONE);
                        tvPrice.setVisibility(View.GONE);

                    }else{
                        // Other channels show the converted sale price and make visible again
                        // every section that a CARD_APP load may have hidden.
                        tvOrderPriceDesc.setText(BCLStringUtils.getString(R.string.vsm_order_detail_price));
                        tvOrderPrice.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(orderInfoBean.getPriceSale())));
                        invoiceInfoLayout.setVisibility(View.VISIBLE);
                        paymentMethodLayout.setVisibility(View.VISIBLE);
                        calculateInfoLayout.setVisibility(View.VISIBLE);
                        tvPrice.setVisibility(View.VISIBLE);
                    }
                    // Stored before the status switch so that manipulateButtons, called from it,
                    // decides the apply-invoice button with this order's price rather than the
                    // previous one.
                    salePrice = orderInfoBean.getPriceSale();
                    tvProductPrice.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(orderInfoBean.getPriceSale())));
                    tvProductPrice.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Alert_TipsColor));
                    tvOrderTime.setText(orderInfoBean.getCreateTime());

                    // The discount is the list price minus the sale price, taken before
                    // conversion, so 100 and 80 pass 20 to getRealPrice.
                    tvProductDiscount.setText(
                            BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(orderInfoBean.getPrice() - orderInfoBean.getPriceSale()))
                    );

                    // Only ALI_APP and WEIXIN_APP set the payment text; any other channel leaves
                    // tvPayWay unchanged.
                    if(orderInfoBean.getChannel() != null){
                        if(TextUtils.equals(orderInfoBean.getChannel(), "ALI_APP")){
                            tvPayWay.setText(BCLStringUtils.getString(R.string.vsm_order_pay_ali));
                        }
                        if(TextUtils.equals(orderInfoBean.getChannel(), "WEIXIN_APP")){
                            tvPayWay.setText(BCLStringUtils.getString(R.string.vsm_order_pay_werixin));
                        }
                    }

                    // tvProductName receives the list price from getPrice, converted and prefixed
                    // with ¥.
                    tvProductName.setText(BCLStringUtils.format("¥%s", PriceUtils.getRealPrice(orderInfoBean.getPrice())));
                    // Both failure views go back to hidden on every load, so they show only while
                    // the current status needs them.
                    taxFailMsg.setVisibility(View.GONE);
                    tvTaxFailMsg.setVisibility(View.GONE);

                    // Each status sets the text, the colour and the button visibility, passed in
                    // the order pay, cancel, delete, apply invoice, see invoice. Statuses 0 and 2
                    // always show cancel and delete, and show pay too only when deviceName is
                    // non-empty.
                    switch(orderInfoBean.getStatus())
                    {
                        case 0: //'订单状态：0（待支付）1（支付成功）2（支付失败)'.
                            tvOrderStatus.setText(BCLStringUtils.format("%s%s%s", BCLStringUtils.getString(R.string.vsm_endtime_state_1), orderInfoBean.getEndTime(), BCLStringUtils.getString(R.string.vsm_pay_before)));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Alert_TipsColor));
                            if(TextUtils.isEmpty(deviceName)){
                                manipulateButtons(8, 0, 0, 8, 8);
                            }else{
                                manipulateButtons(0, 0, 0, 8, 8);
                            }
                            break;
                        // Statuses 1 and 3 leave only apply invoice visible, and only if salePrice
                        // is above zero.
                        case 1:
                        case 3:
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));
                            manipulateButtons(8, 8, 8, 0, 8);
                            break;
                        case 2:
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_pay_fail));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Alert_TipsColor));
                            if(TextUtils.isEmpty(deviceName)){
                                manipulateButtons(8, 0, 0, 8, 8);
                            }else{
                                manipulateButtons(0, 0, 0, 8, 8);
                            }
                            break;
                        // Status 4 hides every action.
                        case 4:
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_goods_failed));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Alert_TipsColor));
                            manipulateButtons(8, 8, 8, 8, 8);
                            break;
                        // Status 5 shows only the see-invoice button and changes its label to the
                        // review text.
                        case 5:
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));

                            manipulateButtons(8, 8, 8, 8, 0);
                            tvSeeInvoice.setText(BCLStringUtils.getString(R.string.vsm_order_review));
                            break; //审核中
                        // Statuses 6 and 8 show the invoice error text, or a placeholder when
                        // there is none, and give apply invoice the reapply label.
                        case 6:
                        case 8: //发票开具失败
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));
                            manipulateButtons(8, 8, 8, 0, 8);

                            taxFailMsg.setVisibility(View.VISIBLE);
                            tvTaxFailMsg.setVisibility(View.VISIBLE);
                            if(invoiceInfoBean != null && !TextUtils.isEmpty(invoiceInfoBean.getErrorMsg())){
                                tvTaxFailMsg.setText(invoiceInfoBean.getErrorMsg());
                            }else{
                                tvTaxFailMsg.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
                            }
                            tvApplyInvoice.setText(BCLStringUtils.getString(R.string.vsm_order_reapply));
                            break;

                        case 7: //发票已开具成功
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));

                            manipulateButtons(8, 8, 8, 8, 0);
                            break;
                        // Statuses 9 and 10 leave only delete visible; 10 takes its colour from a
                        // fixed colour resource instead of a theme attribute.
                        case 9:
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_transaction_fail));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Alert_TipsColor));
                            manipulateButtons(8, 8, 0, 8, 8);
                            break;
                        case 10:
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_transaction_cancel));
                            tvOrderStatus.setTextColor(getResources().getColor(R.color.va_cancel_pay));
                            manipulateButtons(8, 8, 0, 8, 8);
                            break;
                        // Any other status shows the success text but never calls
                        // manipulateButtons, so the buttons keep the visibility they had before.
                        default:
                            tvOrderStatus.setText(BCLStringUtils.getString(R.string.vsm_order_pay_success));
                            tvOrderStatus.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));
                            break;
                    }

                }

                // The invoice part is filled whenever the invoice bean exists, apart from the
                // status branch above; an empty header, error text or tax number shows a
                // placeholder.
                if(invoiceInfoBean != null)
                {

                    if(!TextUtils.isEmpty(invoiceInfoBean.getHeader()))
                    {
                        tvInvoiceHead.setText(invoiceInfoBean.getHeader());
                    }else
                    {
                        tvInvoiceHead.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
                    }

                    if(orderInfoBean != null)
                    {
                        if(!TextUtils.isEmpty(invoiceInfoBean.getErrorMsg()))
                        {
                            tvTag.setText(invoiceInfoBean.getErrorMsg());
                        }else
                        {
                            tvTag.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
                        }

                        // The tax number row is shown only for statuses 5 and 7, and then only
                        // when getIscompany returns 1; for other statuses the row keeps its
                        // current visibility.
                        if(orderInfoBean.getStatus() == 5 || orderInfoBean.getStatus() == 7)
                        {
                            findViewById(R.id.tax_number).setVisibility(invoiceInfoBean.getIscompany() == 1 ? View.VISIBLE : View.GONE);
                            tvTaxNumber.setVisibility(invoiceInfoBean.getIscompany() == 1 ? View.VISIBLE : View.GONE);
                        }

                        if(!TextUtils.isEmpty(invoiceInfoBean.getTaxNo()))
                        {
                            tvTaxNumber.setText(invoiceInfoBean.getTaxNo());
                        }else
                        {
                            tvTaxNumber.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies five visibility values to the action buttons. The apply-invoice value is used only
     * when salePrice is above zero; otherwise that button keeps its current visibility, so an
     * order with no sale price never has it turned on here.
     */
    private void manipulateButtons(int pay, int cancelPay, int deletePay, int applyInvoice, int seeInvoice)
    {
        tvPay.setVisibility(pay);
        tvCancelPay.setVisibility(cancelPay);
        tvDeletePay.setVisibility(deletePay);

        if(salePrice > 0){
            tvApplyInvoice.setVisibility(applyInvoice);
        }
        tvSeeInvoice.setVisibility(seeInvoice);

    }

    /**
     * On success the screen closes and a RefreshOdrerListMessage is posted so that any subscribed
     * list can reload; on failure only a toast is shown.
     */
    @Override
    public void deleteOrderCallback(boolean success, String orderId)
    {
        if(success)
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_delete_order_success));
            finish();
            EventBus.getDefault().post(new RefreshOdrerListMessage());

        }else
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_delete_order_fail));
        }
    }

    /**
     * A successful cancel reloads this screen's detail with the returned orderId and also posts
     * the list refresh event.
     */
    @Override
    public void cancelOrderCallback(boolean success, String orderId)
    {
        if(success)
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cancel_order_success));
            mVsmOrderDetailPresenter.getOrderDetail(orderId);
            EventBus.getDefault().post(new RefreshOdrerListMessage());

        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_cancel_order_fail));
        }
    }

    /**
     * Unregisters the subscriber that initView registered.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call resets the configuration with setToDefaults and applies it, so resources read
     * through this activity use defaults such as a font scale of 1, not the device's current
     * settings; the colour lookup for status 10 goes through this override too.
     */
    @Override
    public Resources getResources()
    {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config,resources.getDisplayMetrics());
        return resources;
    }
}
