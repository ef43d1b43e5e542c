/*
 * Offers two ways to add a device by hand and opens the screen for the one tapped; it keeps no
 * state and has no presenter. The serial-number choice goes through ARouter to
 * ADD_DEVICE_SERIALNUMCODE, and the address choice opens ADMAddDeviceActivity in address mode.
 * This screen does not finish itself, so back from either one returns to it.
 */
package com.zalrevio.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.presenter.ADMAddDevicePresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Adding a device by hand, opened from the scan screen's "add manually": by its serial number, or
 * by its IP address or domain.
 */
public class ADMDeviceAddSelectActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle;
    private View rlSerialnum, rlIpAddress;

    @Override
    public int getLayout() {
        return R.layout.adm_activity_device_add_select;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.text_title);
        llBack = findViewById(R.id.ll_back);
        rlSerialnum = findViewById(R.id.rl_add_by_serialnum);
        rlIpAddress = findViewById(R.id.rl_add_by_ip);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_add_device_manually));
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlSerialnum.setOnClickListener(this);
        rlIpAddress.setOnClickListener(this);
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
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.rl_add_by_serialnum) {
            // navigation(this) starts the serial-number screen from this activity.
            ARouter.getInstance().build(ARouterInterface.ADD_DEVICE_SERIALNUMCODE).navigation(this);
        } else if (id == R.id.rl_add_by_ip) {
            // Only FromType is set, so ADMAddDeviceActivity falls back to an empty code, P2P and
            // one channel, and shows the address and port fields empty for typing.
            Intent intent = new Intent(this, ADMAddDeviceActivity.class);
            intent.putExtra("FromType", ADMAddDevicePresenter.FROM_TYPE_IP);
            startActivity(intent);
        }
    }
}
