/*
 * Runs the screen for buying a share-channel service package for one device. initVariables reads
 * the device identifiers and the enabled payment method codes from the launching intent. loadData
 * asks the presenter for pay channels, and its success callback then fetches the package list.
 * When the list arrives, the first capacity type and its first open duration are selected
 * automatically, and the presenter turns that choice into the summary shown by
 * refreshSelectResult. The two selection indexes are shared by the list handlers, the pay buttons
 * and the agreement dialog, which reads them again to find the package id when the user agrees.
 */
package com.braleria.sharecapacity.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.dialog.AgreeProvisionDlg;
import com.braleria.R;
import com.braleria.sharecapacity.adapter.CapacityTypeAdapter;
import com.braleria.sharecapacity.adapter.OpenDurationAdapter;
import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.braleria.sharecapacity.bean.OpenDurationBean;
import com.braleria.sharecapacity.contract.SMShareCapacityContract;
import com.braleria.sharecapacity.presenter.SMShareCapacityPresenter;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the presenter's callbacks through the contract view. One onClick handles every
 * clickable row, dispatching on the view id.
 */
@Route(path = "/sharemodule/share/SMShareCapacityActivity")
public class SMShareCapacityActivity extends BaseActivity implements SMShareCapacityContract.SMShareCapacityView, View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private LinearLayout llShareExtensionCard;
    private RelativeLayout rlSmPackageInfo;
    private TextView tvCapacityChannel;
    private ListView lvCapacityType;
    private ListView lvOpenTime;
    private TextView tvSelectInfo;
    private TextView tvNeedPay;
    private LinearLayout llAliPay;
    private LinearLayout llWeiXinPay;
    private LinearLayout llOtherPay;
    private LinearLayout llUseRules;
    private LinearLayout llContent;
    private ConstraintLayout icEmpty;
    private ConstraintLayout icFail;

    private String deviceId;
    private String deviceType;
    private int productType;
    private String hostId;
    private CapacityTypeAdapter capacityTypeAdapter;
    private OpenDurationAdapter openDurationAdapter;
    private ArrayList<CapacityTypeBean> mCapacityTypeBeans;
    private List<OpenDurationBean> mOpenDurationBeans;
    /**
     * -1 means nothing is chosen yet. The pay click handlers refuse to continue while either index
     * is negative, so the package lookup in showCloudProvision never runs with a -1 index.
     */
    private int capacityTypeSelectPosition=-1;
    private int openDurationSelectPosition=-1;
    private SMShareCapacityPresenter mPresenter;
    private String capacityChannel="";

    /**
     * Holds payment method codes. Starts empty and is replaced only when the extras carry a
     * non-null "payChannel" value, so loadData normally sees a list rather than null.
     */
    private List<Integer>payChannelServerConfList=new ArrayList<>();

    /**
     * Compared with deviceType in loadData. A matching device never gets the recharge card entry.
     */
    private final String DEVICE_TYPE_ALI="ALI";
    private final String DEVICE_TYPE_TD="TD";

    @Override
    protected void initVariables() {
        Intent intent=getIntent();
        this.deviceId=intent.getStringExtra("deviceId");
        this.deviceType=intent.getStringExtra("deviceType");
        // productType falls back to 0 when the extra is absent. It is later forwarded to the card
        // activation screen and the pay extra parameters.
        this.productType=intent.getIntExtra("productType",0);
        this.hostId=intent.getStringExtra("hostId");
        this.capacityChannel=intent.getStringExtra("capacityChannel");
        Bundle bundle=intent.getExtras();
        // With no extras bundle, the empty default list is kept, which hides the card entry in
        // loadData.
        if(bundle==null){
            return;
        }
        if(bundle.getSerializable("payChannel")!=null){
            this.payChannelServerConfList=(List<Integer>)bundle.getSerializable("payChannel");
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMShareCapacityPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_capacity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llContent=findViewById(R.id.lin_content);
        icEmpty=findViewById(R.id.ic_empty);
        icFail=findViewById(R.id.ic_fail);
        llBack=findViewById(R.id.ll_back);
        tvTitle=findViewById(R.id.text_title);
        llShareExtensionCard=findViewById(R.id.ll_share_extension_card);
        rlSmPackageInfo=findViewById(R.id.rl_sm_package_info);
        tvCapacityChannel=findViewById(R.id.tv_capacity_channel);
        lvCapacityType=findViewById(R.id.lv_capacity_type);
        lvOpenTime=findViewById(R.id.lv_open_time);
        tvSelectInfo=findViewById(R.id.tv_select_info);
        tvNeedPay=findViewById(R.id.tv_need_pay);
        llAliPay=findViewById(R.id.ll_ali_pay);
        llWeiXinPay=findViewById(R.id.ll_weixin_pay);
        llUseRules=findViewById(R.id.ll_use_rules);
        llOtherPay=findViewById(R.id.ll_other_pay);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.sm_share_server));
        tvCapacityChannel.setText(capacityChannel);
        if(mPresenter!=null){
            // Starts the loading chain. The next step happens in onGetPayChannelsSuccess, not
            // here.
            mPresenter.getPayChannelServerConfList();
        }
        // The recharge card entry is shown only when card payment is enabled and the device is not an ALI device
        if(payChannelServerConfList==null){
            llShareExtensionCard.setVisibility(View.GONE);
        }else {
            // For example, a list holding the RECH_CARD code with deviceType "TD" leaves the entry
            // visible. The same list with "ALI", or with an empty or null deviceType, hides it.
            if(payChannelServerConfList.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)){
                llShareExtensionCard.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(deviceType)) {
                    llShareExtensionCard.setVisibility(View.GONE);
                }else {
                    if (DEVICE_TYPE_ALI.equals(deviceType)) {
                        llShareExtensionCard.setVisibility(View.GONE);
                    }else {
                        llShareExtensionCard.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                llShareExtensionCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llShareExtensionCard.setOnClickListener(this);
        rlSmPackageInfo.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llWeiXinPay.setOnClickListener(this);
        llUseRules.setOnClickListener(this);
        llOtherPay.setOnClickListener(this);
    }

    @Override
    public void onGetPayChannelsSuccess(ArrayList<String> payChannelList) {
        if(mPresenter!=null){
            mPresenter.getPackageList("SHARE_CHANNEL",deviceId,deviceType,productType);
        }
    }

    @Override
    public void showALiPay() {
        llAliPay.setVisibility(View.VISIBLE);
    }

    /**
     * Remembers that weixin pay was offered, so the llOtherPay click knows it may swap in the
     * weixin row.
     */
    private boolean isShowWeiXin;
    @Override
    public void showWeiXinPay() {
        isShowWeiXin=true;
        if(llAliPay.getVisibility()==View.VISIBLE){
            llOtherPay.setVisibility(View.VISIBLE);
        }else {
            llWeiXinPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getPackListSuccess(ArrayList<CapacityTypeBean> capacityTypeBeans) {
        this.mCapacityTypeBeans=capacityTypeBeans;
        capacityTypeAdapter=new CapacityTypeAdapter(this, mCapacityTypeBeans);
        lvCapacityType.setAdapter(capacityTypeAdapter);
        mOpenDurationBeans=new ArrayList<>();
        openDurationAdapter=new OpenDurationAdapter(this, mOpenDurationBeans);
        lvOpenTime.setAdapter(openDurationAdapter);
        lvCapacityType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCapacityTypeClick(position);
            }
        });
        lvOpenTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOpenTimeClick(position);
            }
        });
        // Auto-selects the first type so a price appears without a tap. An empty list leaves both
        // indexes at -1, and the pay buttons then do nothing.
        if(mCapacityTypeBeans.size()>0){
            onCapacityTypeClick(0);
        }
    }

    /**
     * Replaces the duration rows with those of the chosen type, then selects the first duration.
     * That selection only happens when the type has at least one duration.
     */
    private void onCapacityTypeClick(int position){
        capacityTypeSelectPosition=position;
        openDurationSelectPosition=-1;
        capacityTypeAdapter.setPositionSelect(position);
        mOpenDurationBeans.clear();
        mOpenDurationBeans.addAll(mCapacityTypeBeans.get(position).getOpenDurationBeans());
        openDurationAdapter.notifyDataSetChanged();
        if(mOpenDurationBeans.size()>0){
            onOpenTimeClick(0);
        }
    }

    private void onOpenTimeClick(int position){
        // The duration index is stored only once a capacity type has been chosen. The presenter
        // always receives the full list and both current indexes, and answers through
        // refreshSelectResult.
        if(capacityTypeSelectPosition>=0){
            openDurationSelectPosition=position;
        }
        openDurationAdapter.setPositionSelect(position);

        if(mPresenter!=null){
            mPresenter.dealSelectResult(mCapacityTypeBeans,capacityTypeSelectPosition,openDurationSelectPosition);
        }
    }

    @Override
    public void refreshSelectResult(int count, String price, String payPrice) {
        tvSelectInfo.setVisibility(View.VISIBLE);
        // The price is parsed as a float, so a non-numeric price string throws
        // NumberFormatException. For count 3 and price "10.00", the text is select_1, "3",
        // select_2, select_3, "10.00". For price "0", it stops after select_2.
        if(Float.parseFloat(price)>0f){
            tvSelectInfo.setText(BCLStringUtils.format("%s%d%s%s%s",BCLStringUtils.getString(R.string.sm_package_select_1),
                    count,BCLStringUtils.getString(R.string.sm_package_select_2),BCLStringUtils.getString(R.string.sm_package_select_3),price));
        }else {
            tvSelectInfo.setText(BCLStringUtils.format("%s%d%s",BCLStringUtils.getString(R.string.sm_package_select_1),
                    count,BCLStringUtils.getString(R.string.sm_package_select_2)));
        }
        // The amount due is payPrice with the sm_rmb_symbol string in front, for example the
        // symbol followed by "8.00".
        tvNeedPay.setText(BCLStringUtils.format("%s%s",BCLStringUtils.getString(R.string.sm_rmb_symbol),payPrice));
    }

    @Override
    public void getPayResult(String payChannel, String orderId, boolean isSuccess) {
        // payChannel is not passed on; only the order id and the success flag go to the result
        // screen. Calling finish afterwards removes this screen from the back stack.
        ARouter.getInstance().build("/renvoro/buy/VSMPayResultActivity")
                .withString("orderId",orderId)
                .withBoolean("isPaySuccess",isSuccess)
                .navigation(this);
        finish();
    }

    @Override
    public void showEmptyPage() {
        // The empty and fail pages replace the whole content area rather than sitting beside it.
        llContent.setVisibility(View.GONE);
        icEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailPage() {
        llContent.setVisibility(View.GONE);
        icFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showShort(content);
    }

    @Override
    protected void onDetach() {
        // The presenter is told when the view detaches. The null check covers a detach before
        // initPresenter has run.
        if(mPresenter!=null){
            mPresenter.onDetach();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ll_back){
            finish();
        }else if(view.getId()==R.id.ll_share_extension_card){
            // Opens recharge card activation for the same device. It uses card type 1, marks no
            // card as currently in use, and reuses the "SHARE_CHANNEL" package type.
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId",deviceId)
                    .withString("deviceType",deviceType)
                    .withString("hostId",hostId)
                    .withString("pkuType","SHARE_CHANNEL")
                    .withInt("productType",productType)
                    .withBoolean("isHaveUsing",false)
                    .withInt("rechargeCardType",1)
                    .navigation(this);
        }else if(view.getId()==R.id.rl_sm_package_info){
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle",BCLStringUtils.getString(R.string.sm_package_info))
                    .withString("webUrl", PayConstant.getExtendServeUseRuleUrl(this))
                    .navigation(this);
        }else if(view.getId()==R.id.ll_ali_pay){
            // A tap is dropped whenever AppUtils.isContinuousClick() reports true. This keeps
            // repeated taps from opening several agreement dialogs.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            // Unlike the weixin branch, a missing selection here returns silently without a toast.
            if(capacityTypeSelectPosition<0 || openDurationSelectPosition<0){
                return;
            }
            // The toast in the else branch only appears when there is no presenter, not when the
            // selection is missing.
            if (mPresenter!=null) {
                showCloudProvision(0);
            } else {
                showToast(BCLStringUtils.getString(R.string.sm_please_select_service));
            }
        }else if(view.getId()==R.id.ll_weixin_pay){
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if(capacityTypeSelectPosition<0 || openDurationSelectPosition<0){
                showToast(BCLStringUtils.getString(R.string.sm_please_select_service));
                return;
            }
            // Type 1 is passed to the dialog and comes back as payType in agree, which routes to
            // the weixin branch.
            showCloudProvision(1);
        }else if(view.getId()==R.id.ll_use_rules){
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle",BCLStringUtils.getString(R.string.sm_share_clause))
                    .withString("webUrl", PayConstant.getExtendServeExplainExUrl(this))
                    .navigation(this);
        }else if(view.getId()==R.id.ll_other_pay){
            // Shows the weixin row in place of llOtherPay. This only happens when showWeiXinPay
            // has run.
            if(isShowWeiXin){
                llWeiXinPay.setVisibility(View.VISIBLE);
                llOtherPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the terms dialog and, on agreement, starts payment. payType 0 goes to onClickAliPay
     * and any other value to onClickWeiXinPay.
     */
    private void showCloudProvision(int type) {
        AgreeProvisionDlg dialog = AgreeProvisionDlg.newInstance(getString(R.string.sm_share_clause), PayConstant.getExtendServeExplainExUrl(this), type);
        dialog.show(getSupportFragmentManager(), "DIALOG_CLOUD_PROVISION");
        dialog.setListener(new AgreeProvisionDlg.CloudProvisionListener() {
            @Override
            public void agree(int payType) {
                if(payType==0){
                    if (mPresenter!=null) {
                        // The extra parameters are a one-entry JSON object. For example,
                        // productType 5 gives {"productType":"5"}.
                        Map<String, String> extraParamsMap = new HashMap<>();
                        extraParamsMap.put("productType",String.valueOf(productType));
                        String extraParams = GsonUtils.toJson(extraParamsMap);
                        // The package id is looked up from the selection indexes at the moment
                        // agree fires, not when the dialog opened. The first argument is always an
                        // empty string.
                        mPresenter.onClickAliPay("",
                                mCapacityTypeBeans.get(capacityTypeSelectPosition).getOpenDurationBeans().get(openDurationSelectPosition).getPackageId(), deviceId, deviceType, hostId,extraParams);
                    }
                }else{
                    if (mPresenter!=null) {
                        Map<String, String> extraParamsMap = new HashMap<>();
                        extraParamsMap.put("productType",String.valueOf(productType));
                        String extraParams = GsonUtils.toJson(extraParamsMap);
                        mPresenter.onClickWeiXinPay("",
                                mCapacityTypeBeans.get(capacityTypeSelectPosition).getOpenDurationBeans().get(openDurationSelectPosition).getPackageId(), deviceId, deviceType, hostId,extraParams);
                    }
                }
            }

            @Override
            public void close() {

            }
        });
    }
}
