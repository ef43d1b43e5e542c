/*
 * Shows whether a device's picture is shared with the public. The device comes from the intent in
 * initVariables, the views are bound in initView, and loadData asks the device SDK's cloud and
 * writes the answer into one status line. The status text is set only in the SDK's callbacks, so
 * until one of them answers it keeps whatever the layout gives it.
 */
package com.braleria.sharedevice.view;

import android.os.Bundle;
import android.widget.TextView;

import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * The public vision of a device (passed as "host"): whether its picture is shared with the public,
 * as the device SDK's cloud answers it.
 */
public class SMPublicVisionActivity extends BaseActivity {
    private Host host;
    private TextView tvStatus;

    @Override
    public int getLayout() {
        return R.layout.activity_share_public_vision;
    }

    @Override
    protected void initVariables() {
        host = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_tb_title)).setText(BCLStringUtils.getString(R.string.sm_public_vision));
        tvStatus = findViewById(R.id.tv_vision_status);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_tb_left).setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        // Without a host no cloud call is made and the status line is never set.
        if (host == null) {
            return;
        }
        TDDataSDK.getInstance().getShareSupportAndStatusInfo(host.getStrId(), 0, new TDDataSDKLisenter.PublicVisionEnableAndStatusListener() {
            @Override
            public void onSuccess(PublicVisionEnableAndStatus data) {
                // A null answer counts as not shared; of the statuses, only 1 and 3 count as
                // shared.
                boolean shared = data != null && (data.getStatus() == 1 || data.getStatus() == 3);
                tvStatus.setText(BCLStringUtils.getString(shared ? R.string.sm_public_vision_shared : R.string.sm_public_vision_not_shared));
            }

            @Override
            public void onFailed(int errorType) {
                // A failed call reads as not shared, the same text a negative answer gives.
                tvStatus.setText(BCLStringUtils.getString(R.string.sm_public_vision_not_shared));
            }
        });
    }

    @Override
    protected void onDetach() {
    }
}
