/*
 * Shows only the joining ways that ADModelIconManager accepts for the qrcode extra and hides the
 * others, so a model with neither leaves only back. A tap on wireless starts the smart-camera
 * start screen with the caller's from value as isFormVideoPlay. A tap on direct sends qrcode, the
 * hotspot name and password, the device type, random, connType and the two flags on to
 * WIFI_QRCODE_RESET through ARouter. Both taps close this screen, so back from the next screen
 * skips it.
 */
package com.zalrevio.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewController;
import com.zalrevio.R;

/**
 * How a Wi-Fi camera found by its code (scan or serial number) joins the Wi-Fi: by a wireless
 * connection (the smart-camera guide, the camera reads the Wi-Fi from a code) or by a direct
 * connection (the phone joins the camera's hotspot, the Wi-Fi reset flow). Each way shows only when
 * the code's model supports it; the extras of the caller are handed on to the hotspot flow.
 */
@Route(path = ARouterInterface.ADD_NEW_WIFI_DEVICE_GUIDE)
public class DMNewWifiIPCAddTypeSelectController extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle;
    private View rlWireless, rlDirect;

    @Override
    public int getLayout() {
        return R.layout.adm_activity_wifi_ipc_add_type_select;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.text_title);
        llBack = findViewById(R.id.ll_back);
        rlWireless = findViewById(R.id.rl_add_type_wireless);
        rlDirect = findViewById(R.id.rl_add_type_direct);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_add_type_title));
        // A missing qrcode extra is null and goes to both checks as it is.
        String qrcode = getIntent().getStringExtra("qrcode");
        rlWireless.setVisibility(ADModelIconManager.getInstance().isSNSupportWireless(qrcode) ? View.VISIBLE : View.GONE);
        rlDirect.setVisibility(ADModelIconManager.getInstance().isSNSupportAp(qrcode) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlWireless.setOnClickListener(this);
        rlDirect.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDetach() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The caller's intent is read on each tap and is the source of every value passed on.
        Intent in = getIntent();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.rl_add_type_wireless) {
            Intent intent = new Intent(this, MfrmNewSmartStartViewController.class);
            // Only from is handed on here, under the name isFormVideoPlay; the hotspot and code
            // extras are not.
            intent.putExtra("isFormVideoPlay", in.getIntExtra("from", 0));
            startActivity(intent);
            finish();
        } else if (id == R.id.rl_add_type_direct) {
            // Missing extras become 0 for the ints, false for the flags and null for the strings.
            ARouter.getInstance().build(ARouterInterface.WIFI_QRCODE_RESET)
                    .withInt("from", in.getIntExtra("from", 0))
                    .withInt("connType", in.getIntExtra("connType", 0))
                    .withString("qrcode", in.getStringExtra("qrcode"))
                    .withString("strAPPwd", in.getStringExtra("strAPPwd"))
                    .withString("strAPSSID", in.getStringExtra("strAPSSID"))
                    .withString("deviceType", in.getStringExtra("deviceType"))
                    .withBoolean("isNewQrcode", in.getBooleanExtra("isNewQrcode", false))
                    .withBoolean("isBarcodeReplace", in.getBooleanExtra("isBarcodeReplace", false))
                    .withString("random", in.getStringExtra("random"))
                    .navigation(this);
            // Closed after navigating, so this choice is not shown again on back.
            finish();
        }
    }
}
