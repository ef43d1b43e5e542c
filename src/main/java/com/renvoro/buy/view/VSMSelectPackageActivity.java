/*
 * Shows the service packages available for one device, lets the user pick one and pay for it with
 * Alipay or WeChat, or open recharge-card activation instead. Intent extras are read first;
 * loadData then asks the presenter for payment channels, and only after that succeeds is the
 * package list fetched. The first package is auto-selected, and the presenter pushes back the
 * selection text and which pay rows to show. A pay tap passes through an optional 4G warning and
 * then a provision-agreement dialog before the presenter is called. The screen registers on
 * EventBus in initView and unregisters in onDestroy.
 */
package com.renvoro.buy.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.eventbus.CLRechargeCardSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.dialog.AgreeProvisionDlg;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.adapter.PackageListAdapter;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;
import com.renvoro.buy.presenter.VSMSelectPackagePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/renvoro/buy/VSMSelectPackageActivity")
public class VSMSelectPackageActivity extends BaseActivity implements VSMSelectPackageContract.VSMSelectPackageView, View.OnClickListener {

    private VSMSelectPackagePresenter mPresenter;
    private int productType;
    private String deviceId;
    private String deviceType;
    private String hostId;
    private String pkuType;
    /**
     * Set to true only in onClickItem; the pay callbacks refuse to go on until it is, because
     * currPackage stays null before any selection.
     */
    private boolean isSelectPackage = false;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<ResponsePackage.ContentBean> packageList;
    private PackageListAdapter packageListAdapter;
    /**
     * The package used for payment, updated on every selection, including the automatic one after
     * loading.
     */
    private ResponsePackage.ContentBean currPackage;
    //标记用户是否在使用0元看护
    private boolean isHaveUsing;

    // 是否显示微信支付
    private boolean isShowWeiXin;
    private ConstraintLayout mIcEmpty;
    private ConstraintLayout mIcFail;
    private LinearLayout mLlContent;

    private LinearLayout llPackageType;
    private TextView tvSelectInfo;
    private TextView tvNeedPay;
    private LinearLayout llCloudStorageCard;
    private LinearLayout llAliPay;
    private LinearLayout llWeiXinPay;
    private LinearLayout llUseRules;
    private LinearLayout llOtherPay;
    private TextView tvTitle;
    /**
     * Stays empty unless the intent carries an orderId extra, and is passed unchanged to both
     * presenter pay calls.
     */
    private String orderId="";
    /**
     * Only this value is compared against deviceType in loadData, to hide the card-activation
     * entry.
     */
    private final String DEVICE_TYPE_ALI = "ALI"; //阿里安防
    private final String DEVICE_TYPE_TD = "TD"; //TD安防
    /**
     * Integer codes of the allowed payment methods, taken from the "payChannel" extra. It starts
     * as an empty list, so without that extra loadData sees an empty list rather than null.
     */
    private List<Integer> payChannelServerConfList = new ArrayList<>();

    private ListView lvPackage;
    private LinearLayout llBack;
    /**
     * Kept as a field so it can be dismissed before a new one replaces it and again in onDetach.
     */
    private AssAlertDialog deviceWornDialog;

    @Override
    protected void initVariables() {
        // productType falls back to 0 and isHaveUsing to false when the launcher did not supply
        // them.
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        deviceType = intent.getStringExtra("deviceType");
        productType = intent.getIntExtra("productType", 0);
        hostId = intent.getStringExtra("hostId");
        pkuType = intent.getStringExtra("pkuType");
        isHaveUsing = intent.getBooleanExtra("isHaveUsing", false);
        if (intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId");
        }

        // Without extras the method returns early, and the payment-channel list keeps its empty
        // initial value.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        if (extras.getSerializable("payChannel")!=null){
            Object payChannelServerConfList = extras.getSerializable("payChannel");
            // loadData later calls contains with an integer method code, so the serialized extra
            // is expected to hold Integers.
            this.payChannelServerConfList = (List<Integer>) payChannelServerConfList;
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VSMSelectPackagePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsmselect_package;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Registration must happen here, paired with the unregister in onDestroy, or closePage
        // never receives recharge-card success events.
        EventBus.getDefault().register(this);
        mLlContent = (LinearLayout) findViewById(R.id.lin_content);
        mIcEmpty = (ConstraintLayout) findViewById(R.id.ic_empty);
        mIcFail = (ConstraintLayout) findViewById(R.id.ic_fail);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.text_title);
        llCloudStorageCard = (LinearLayout) findViewById(R.id.ll_cloud_storage_card);
        llPackageType = (LinearLayout) findViewById(R.id.ll_package_type);
        lvPackage = (ListView) findViewById(R.id.lv_package);
        tvSelectInfo = (TextView) findViewById(R.id.tv_select_info);
        tvNeedPay = (TextView) findViewById(R.id.tv_need_pay);
        llAliPay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        llWeiXinPay = (LinearLayout) findViewById(R.id.ll_weixin_pay);
        llUseRules = (LinearLayout) findViewById(R.id.ll_use_rules);
        llOtherPay = (LinearLayout) findViewById(R.id.ll_other_pay);

        // The list is created before the adapter because the adapter is built around this exact
        // instance.
        packageList = new ArrayList<>();
        packageListAdapter = new PackageListAdapter(this, packageList);
        lvPackage.setAdapter(packageListAdapter);
        // Taps go through onClickItem, so manual selection and the automatic first-item selection
        // share one path.
        lvPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickItem(position);
            }
        });
    }

    /**
     * Marks a package as chosen, highlights its row and asks the presenter to work out the
     * selection text, which comes back through refreshSelectResult. The position must lie within
     * packageList, otherwise get throws.
     */
    private void onClickItem(int position) {
        this.isSelectPackage = true;
        ResponsePackage.ContentBean packageBean = packageList.get(position);
        currPackage = packageBean;
        packageListAdapter.setPositionSelect(position);
        if (mPresenter != null) {
            mPresenter.dealSelectResult(packageBean);
        }
    }


    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_select_package_title));

        // The package list is requested only from onGetPayChannelsSuccess, so packages never load
        // until this call succeeds.
        if (mPresenter != null){
            mPresenter.getPayChannelServerConfList();
        }

        // 支持充值卡支付时才可能显示卡激活入口
        if (payChannelServerConfList == null) {
            // The card entry is shown only when the channel list contains the recharge-card code
            // and deviceType is non-empty and not "ALI". For example, "TD" with that code shows
            // it, while "ALI", an empty type, or a list without the code hides it.
            llCloudStorageCard.setVisibility(View.GONE);
        } else if (payChannelServerConfList.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            if (!TextUtils.isEmpty(deviceType)) {
                //TD设备显示卡激活
                if (DEVICE_TYPE_ALI.equals(deviceType)){
                    llCloudStorageCard.setVisibility(View.GONE);
                }else {
                    llCloudStorageCard.setVisibility(View.VISIBLE);
                }
            } else {
                //devType为""隐藏卡激活
                llCloudStorageCard.setVisibility(View.GONE);
            }
        } else {
            llCloudStorageCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetPayChannelsSuccess(ArrayList<String> successList) {
        if (mPresenter != null) {
            mPresenter.getPackageList(pkuType, deviceId, deviceType, productType);
        }

    }

    @Override
    public void getPackListSuccess(ResponsePackage responsePackage) {
        packageList.clear();
        List<ResponsePackage.ContentBean> responseContentList = responsePackage.getContent();

        packageList.addAll(responseContentList);
        packageListAdapter.notifyDataSetChanged();
        if (packageList.size() > 0) {
            onClickItem(0);
        }
    }

    @Override
    public void showALiPay() {
        llAliPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWeiXinPay() {
        isShowWeiXin =true;
        if (llAliPay.getVisibility() == View.VISIBLE) {
            llOtherPay.setVisibility(View.VISIBLE);
        } else {
            llWeiXinPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshSelectResult(String packageName, String price, String needPay) {
        tvSelectInfo.setVisibility(View.VISIBLE);
        float priceFloat = Float.parseFloat(price);
        if (priceFloat > 0) {
            tvSelectInfo.setText(BCLStringUtils.format("%s%s%s%s", BCLStringUtils.getString(R.string.vsm_package_select_1), packageName, BCLStringUtils.getString(R.string.vsm_package_select_2), price));
        } else {
            tvSelectInfo.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_package_select_1), packageName));
        }

        tvNeedPay.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), needPay));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(CLRechargeCardSuccessMessage message) {
        finish();
    }

    @Override
    public void getPayResult(String payResult, String orderId, boolean isPayResult) {
        //跳转到支付结果界面
        ARouter.getInstance().build("/renvoro/buy/VSMPayResultActivity")
                .withString("orderId", orderId)
                .withBoolean("isPaySuccess", isPayResult)
                .navigation(this);
        finish();
    }

    @Override
    public void showEmptyPage() {
        mLlContent.setVisibility(View.GONE);
        mIcEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailPage() {
        mLlContent.setVisibility(View.GONE);
        mIcFail.setVisibility(View.VISIBLE);
    }

    @Override
    public List<Integer> getPayChannelServerConfList() {
        if (payChannelServerConfList != null){
            return payChannelServerConfList;
        }else {
            return Collections.emptyList();
        }

    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llCloudStorageCard.setOnClickListener(this);
        llPackageType.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llWeiXinPay.setOnClickListener(this);
        llUseRules.setOnClickListener(this);
        llOtherPay.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {
        if (deviceWornDialog != null && deviceWornDialog.isShowing()) {
            deviceWornDialog.dismiss();
        }
        if (mPresenter != null){
            mPresenter.onDetach();
        }
    }

    /*
    已经购买过 免费看护 弹框
     */
    private void showUsingBuyFreeDialog() {
        AssOneBtnDialog tdBaseYesDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.vsm_buy_tips), BCLStringUtils.getString(R.string.cl_sure));
        tdBaseYesDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            showBackDialog();
        } else if (id == R.id.ll_cloud_storage_card) {
            //卡激活
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", deviceId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", hostId)
                    .withString("pkuType", "CLOUD_DISK")
                    .withInt("productType", productType)
                    .withBoolean("isHaveUsing", isHaveUsing)
                    .navigation(this);
        } else if (id == R.id.ll_package_type) {
            //套餐说明
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", BCLStringUtils.getString(R.string.vsm_package_type_info))
                    .withString("webUrl", PayConstant.getCloudFaqUrl(this))
                    .navigation(this);
        } else if (id == R.id.ll_ali_pay) {
            //支付宝支付
            if (AppUtils.isContinuousClick()) {
                return;
            }
            StatisticManager.getInstance().onEvent(this, "VSM_pay_by_AliPay");
            // payType 0 means Alipay and 1 means WeChat; the value travels through the warning and
            // provision dialogs into agree.
            check4GDeviceAndShowCloudProvision(0);
        } else if (id == R.id.ll_weixin_pay) {
            //微信支付
            if (AppUtils.isContinuousClick()) {
                return;
            }
            StatisticManager.getInstance().onEvent(this, "VSM_pay_by_wechart");
            check4GDeviceAndShowCloudProvision(1);
        } else if (id == R.id.ll_use_rules) {
            //套餐条款
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", BCLStringUtils.getString(R.string.vsm_package_clause))
                    .withString("webUrl", PayConstant.getCloudProvisionUrl(this))
                    .navigation(this);
        } else if (id == R.id.ll_other_pay) {
            StatisticManager.getInstance().onEvent(this,"VSM_pay_select_other_methods");
            // Expands WeChat only if the presenter enabled it earlier; otherwise the tap is logged
            // as a statistic and nothing changes.
            if (isShowWeiXin) {
                llWeiXinPay.setVisibility(View.VISIBLE);
                llOtherPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 4G 设备弹框
     */
    private void check4GDeviceAndShowCloudProvision(int payType) {

        // The 4G lookup uses hostId, not deviceId; without a hostId the pay tap only logs and
        // stops.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (is4GDevice(hostId)) {
            // Any earlier warning still showing is dismissed first, so at most one is on screen.
            if (deviceWornDialog != null && deviceWornDialog.isShowing()) {
                deviceWornDialog.dismiss();
            }
            deviceWornDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Confirming the warning leads to the provision dialog with the same payType;
                    // cancelling ends the flow.
                    showCloudProvision(payType);
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.vsm_4g_device_bug_worn), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
            deviceWornDialog.show();

        } else {
            showCloudProvision(payType);
        }

    }

    /**
     * Looks the id up in TDEasySDK and returns true only for a known device reporting 4G support;
     * an empty id or unknown device gives false.
     */
    public boolean is4GDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        TDEasyDevice easyDeviceByNo = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDeviceByNo == null) {
            return false;
        }

        if (easyDeviceByNo.isSupportNet4g()) {
            return true;
        }else {
            return false;
        }

    }

    /**
     * The listener is attached right after show; the agree callback receives the payType back from
     * the dialog and branches on it.
     */
    private void showCloudProvision(int payType) {
        //TD套餐是否协议
        AgreeProvisionDlg agreeProvisionDlg = AgreeProvisionDlg.newInstance(getString(R.string.vsm_package_clause), PayConstant.getCloudProvisionUrl(this), payType);
        agreeProvisionDlg.show(getSupportFragmentManager(), "DIALOG_CLOUD_PROVISION");
        agreeProvisionDlg.setListener(new AgreeProvisionDlg.CloudProvisionListener() {
            @Override
            public void agree(int payType) {
                if (payType == 0) { //支付宝支付
                    if (isSelectPackage) {
                        // A CLOUD_REDUCTION package combined with isHaveUsing is blocked with an
                        // explanatory dialog instead of a payment.
                        if (currPackage.getSpecification().equals("CLOUD_REDUCTION") && isHaveUsing) { //为购买套餐且已经使用过0元 弹框
                            showUsingBuyFreeDialog();
                        } else {
                            if (mPresenter != null) {

                                //附带productType
                                HashMap map = new HashMap();
                                map.put("productType", String.valueOf(productType));
                                String productType = GsonUtils.toJson(map);

                                mPresenter.onClickAliPay(orderId,currPackage.getId(), deviceId, deviceType, hostId,productType);
                            }
                        }
                    } else {
                        // Shown when a pay tap arrives before any package was selected, for
                        // example when the list came back empty.
                        showToast(BCLStringUtils.getString(R.string.vsm_please_select_package));
                    }
                } else { //微信支付
                    if (isSelectPackage) {
                        // Same free-package check as the Alipay branch, repeated for WeChat.
                        if (currPackage.getSpecification().equals("CLOUD_REDUCTION") && isHaveUsing) { //为购买套餐且已经使用过0元 弹框
                            showUsingBuyFreeDialog();
                        } else {
                            if (mPresenter != null) {

                                //附带productType
                                HashMap map = new HashMap();
                                map.put("productType", String.valueOf(productType));
                                String productType = GsonUtils.toJson(map);
                                mPresenter.onClickWeiXinPay(orderId,currPackage.getId(), deviceId, deviceType, hostId,productType);
                            }
                        }
                    } else {
                        showToast(BCLStringUtils.getString(R.string.vsm_please_select_package));
                    }
                }
            }

            @Override
            public void close() {
            }
        });

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当keyCode等于安卓中的物理按键中的返回按键的value值；拦截回退操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return false; //表明拦截该回退按钮
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the cancel callback finishes the activity; the OK callback keeps the user on this
     * screen.
     */
    private void showBackDialog() {
        AssAlertDialog deviceYesDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {
                finish();
            }
        }, BCLStringUtils.getString(R.string.vsm_cloud_buy_back_worn));
        deviceYesDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in initView, so the bus holds no reference to
        // a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
