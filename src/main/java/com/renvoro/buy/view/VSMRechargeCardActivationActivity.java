/*
 * Collects a recharge card's number and secret, either typed in or filled from a QR scan. It
 * activates the card through the presenter once the user accepts the service terms in a dialog.
 * Intent extras give the device, product and order the card applies to. rechargeCardType picks
 * both the terms title and link that are shown and which presenter call runs. Type 2 goes to the
 * video VIP call with only the card JSON; every other type goes to the call that also carries
 * order and device fields. The presenter answers through showToast, activateSuccess and
 * activateFailed; success opens the pay result page marked successful, posts a recharge-card event
 * and finishes.
 */
package com.renvoro.buy.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.eventbus.CLRechargeCardSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AgreeProvisionDlg;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.contract.VSMRechargeCardActivationContract;
import com.renvoro.buy.presenter.VSMRechargeCardActivationPresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 云存服务  刷卡/充值卡激活/开启视频VIP界面
 */
@Route(path = "/renvoro/buy/VSMCloudRechargeCardActivation")
public class VSMRechargeCardActivationActivity extends BaseActivity implements View.OnClickListener, VSMRechargeCardActivationContract.View {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etCardeNumber, etCardeEncryption;
    private ImageView ivScanQrCode, ivShowPassword, ivCloudRechargeCard;
    private LinearLayout llUseRules;
    private TextView tvRechargeCardClause;
    private TextView tvActivateNow;
    /**
     * Whether the card secret is currently shown as plain text; toggled by the eye icon, starting
     * hidden.
     */
    private boolean isShowPassWord = false;
    /**
     * The terms dialog currently shown, if any; replaced on each activation attempt and cleared on
     * detach.
     */
    private AgreeProvisionDlg cloudStorageServiceNoticeDialog;
    /**
     * Only length is checked; a trimmed entry of 34 characters is rejected with the "enter right
     * card number" toast, while 35 or more passes on.
     */
    private final int MIN_CARD_NUM_LENGTH = 35;//默认的最小的卡号长度,认为满足这个长度就是完整的卡号
    private String deviceId, deviceType, hostId, pkuType;
    /**
     * Starts empty and is only overwritten when the intent carries an orderId extra, so it is
     * passed on as given.
     */
    private String orderId = "";
    /**
     * rechargeCardType selects the terms shown and the activation call: 0 and any unknown value
     * mean cloud storage, 1 share extension, 2 video VIP.
     */
    private int productType, rechargeCardType;
    private boolean isHaveUsing;
    private String serviceClauseTitle = "";
    private String serviceClauseURL = "";

    /**
     * Receives the activation calls and reports back through this view's contract methods;
     * detached in onDetach.
     */
    private VSMRechargeCardActivationPresenter mPresenter;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        deviceType = intent.getStringExtra("deviceType");
        productType = intent.getIntExtra("productType", 0);
        hostId = intent.getStringExtra("hostId");
        pkuType = intent.getStringExtra("pkuType");
        // Read from the intent but not used by any code shown here.
        isHaveUsing = intent.getBooleanExtra("isHaveUsing", false);
        rechargeCardType = intent.getIntExtra("rechargeCardType",0);
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        ivScanQrCode.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        llUseRules.setOnClickListener(this);
        tvActivateNow.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VSMRechargeCardActivationPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsm_recharge_card_activiation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);

        etCardeNumber = (EditText) findViewById(R.id.et_card_number);
        ivScanQrCode = (ImageView) findViewById(R.id.iv_scan_qr_code);
        etCardeEncryption = (EditText) findViewById(R.id.et_card_encryption);
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        ivCloudRechargeCard = (ImageView) findViewById(R.id.iv_cloud_recharge_card);

        llUseRules = (LinearLayout) findViewById(R.id.ll_use_rules);
        tvRechargeCardClause = (TextView) findViewById(R.id.tv_recharge_card_clause);

        tvActivateNow = (TextView) findViewById(R.id.tv_activate_now);

        // Sizes the example card image to the screen width less 17dp on each side, at a 16:9
        // ratio. For example, a 1080px screen at density 3 loses 102px, giving width 978 and
        // height 978*9/16 = 550 after integer division.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivCloudRechargeCard.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 17 * 2.0F);
        layoutParams.height = layoutParams.width * 9 / 16;
        ivCloudRechargeCard.setLayoutParams(layoutParams);

        // When getCurAppLuaType returns 1 the zh_r_cn example image is used; any other value gets
        // the default image.
        if (AreaUtil.getCurAppLuaType() == 1) {
            ivCloudRechargeCard.setImageResource(R.mipmap.vsm_recharge_card_example_zh_r_cn);
        } else {
            ivCloudRechargeCard.setImageResource(R.mipmap.vsm_recharge_card_example);
        }
        // default is placed before case 0 and falls into it, so any value other than 1 or 2 gets
        // the cloud storage terms.
        switch (rechargeCardType){
            default:
            case 0:
                serviceClauseTitle = BCLStringUtils.getString(R.string.vsm_package_clause);//云存服务条款
                serviceClauseURL = PayConstant.getCloudProvisionUrl(this);
                break;
            case 1:
                serviceClauseTitle = BCLStringUtils.getString(R.string.vsm_share_extension_clause);
                serviceClauseURL = PayConstant.getExtendServeExplainExUrl(this);
                break;
            case 2:
                serviceClauseTitle = BCLStringUtils.getString(R.string.vsm_video_vip_clause);//视频VIP服务条款
                serviceClauseURL = PayConstant.getVideoVipTermsUrl(this);
                break;
        }
        tvRechargeCardClause.setText(serviceClauseTitle);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_title_card_encryption_activation));
    }

    /**
     * Lets the presenter release its link to this view; the dialog reference is only dropped, not
     * dismissed.
     */
    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        if (cloudStorageServiceNoticeDialog != null) {
            cloudStorageServiceNoticeDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.iv_scan_qr_code) {//扫描二维码
            // isContinuousClick filters rapid repeat taps so the scanner is not opened twice;
            // request code 100 is the one onActivityResult checks.
            if (!AppUtils.isContinuousClick()) {
                ARouter.getInstance().build("/renvoro/VSMScanQRCodeActivity")
                        .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                        .navigation(VSMRechargeCardActivationActivity.this, 100);
            }
        } else if (id == R.id.iv_show_password) {//显示/隐藏密码
            if (isShowPassWord) {//隐藏密码
                isShowPassWord = false;
                etCardeEncryption.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text in both branches.
                etCardeEncryption.setSelection(etCardeEncryption.getText().toString().length());
                ivShowPassword.clearColorFilter();
            } else {//显示密码
                isShowPassWord = true;
                etCardeEncryption.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etCardeEncryption.setSelection(etCardeEncryption.getText().toString().length());
                // The eye icon is tinted with the theme colour while the secret is visible and
                // untinted while hidden.
                ivShowPassword.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            }
        } else if (id == R.id.ll_use_rules) {
            if (!AppUtils.isContinuousClick()) {
                ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                        .withString("webTitle", serviceClauseTitle)//使用说明
                        .withString("webUrl", serviceClauseURL)
                        .navigation(this);
            }
        } else if (id == R.id.tv_activate_now) {//点击立即激活按钮
            // Repeat taps are ignored before any validation, so no toast or dialog appears twice.
            if (AppUtils.isContinuousClick()) {//快速点击
                return;
            }

            if (etCardeNumber == null) {
                return;
            }
            // Input is trimmed first, so an entry of only spaces counts as empty, and leading or
            // trailing spaces do not count toward the 35-character minimum.
            String cardNumber = etCardeNumber.getText().toString().trim();
            if (TextUtils.isEmpty(cardNumber)) {//请输入卡号
                showToast(BCLStringUtils.getString(R.string.vsm_pls_enter_card_number));
                return;
            }
            if(cardNumber.length()<MIN_CARD_NUM_LENGTH){
                showToast(BCLStringUtils.getString(R.string.vsm_pls_enter_right_card_number));
                return;
            }

            if (etCardeEncryption == null) {
                return;
            }
            String cardPassword = etCardeEncryption.getText().toString().trim();
            if (TextUtils.isEmpty(cardPassword)) {//请输入卡密
                showToast(BCLStringUtils.getString(R.string.vsm_pls_enter_card_password));
                return;
            }

            // Nothing is sent yet; activation only starts when the user agrees in the terms
            // dialog.
            showCloudProvisionDialog(cardNumber, cardPassword);
        }
    }

    private void showCloudProvisionDialog(final String cardSN, final String cardSecret) {
        // Repeats the emptiness checks, so a call with a blank number or secret shows no dialog.
        if (TextUtils.isEmpty(cardSN) || TextUtils.isEmpty(cardSecret)) {
            return;
        }

        // Any earlier dialog is dismissed before a new one is made, so at most one terms dialog is
        // tracked at a time.
        if (cloudStorageServiceNoticeDialog != null) {
            cloudStorageServiceNoticeDialog.dismissDialog();
            cloudStorageServiceNoticeDialog = null;
        }

        // The dialog shows the same title and link chosen in initView for the current
        // rechargeCardType.
        cloudStorageServiceNoticeDialog = AgreeProvisionDlg.newInstance(serviceClauseTitle,serviceClauseURL,2);
        cloudStorageServiceNoticeDialog.show(getSupportFragmentManager(), "DIALOG_CLOUD_PROVISION");
        cloudStorageServiceNoticeDialog.setListener(new AgreeProvisionDlg.CloudProvisionListener() {
            @Override
            public void agree(int flag) {
                // Both branches send the same JSON with productType as a string plus cardSN and
                // cardSecret. Video VIP cards send only that JSON; other types also pass orderId,
                // deviceId, deviceType, hostId and pkuType.
                if (mPresenter != null) {
                    if(rechargeCardType == 2){
                        HashMap map = new HashMap();
                        map.put("productType",String.valueOf(productType));
                        map.put("cardSN",cardSN);
                        map.put("cardSecret",cardSecret);
                        String param = GsonUtils.toJson(map);
                        mPresenter.onClickActivateVideoVIPNow(param);
                    }else{
                        HashMap map = new HashMap();
                        map.put("productType",String.valueOf(productType));
                        map.put("cardSN",cardSN);
                        map.put("cardSecret",cardSecret);
                        String param = GsonUtils.toJson(map);
                        mPresenter.onClickActivateNow(orderId, deviceId, deviceType, hostId, pkuType, param);
                    }
                }
            }

            @Override
            public void close() {

            }
        });
    }

    /**
     * Empty messages are skipped; the toast is posted to the UI thread because the presenter may
     * report from a background thread.
     */
    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ThreadUtils.runOnUiThread(() -> ToastUtils.showShort(msg));
        }
    }

    /**
     * An empty order id from the presenter is ignored, so the page stays open with no event.
     */
    @Override
    public void activateSuccess(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        //显示支付结果页面，支付成功
        ARouter.getInstance().build("/renvoro/buy/VSMPayResultActivity")
                .withString("orderId", orderId)
                .withBoolean("isPaySuccess", true)
                .navigation(VSMRechargeCardActivationActivity.this);
        EventBus.getDefault().post(new CLRechargeCardSuccessMessage());
        finish();
    }

    /**
     * Only shows the message; the fields keep their contents so the user can correct and retry.
     */
    @Override
    public void activateFailed(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }
    }

    /**
     * Handles the scanner result requested with code 100; a cancelled scan or a missing intent
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        //扫码
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // A non-empty scanResult replaces whatever card number was typed; the secret field is
            // left unchanged.
            if (bundle != null && bundle.containsKey("scanResult")) {
                String code = bundle.getString("scanResult");
                if (!TextUtils.isEmpty(code)) {
                    if (etCardeNumber != null) {
                        etCardeNumber.setText(code);
                    }
                }
            }

        }
    }
}
