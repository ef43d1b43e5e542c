package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLive.R;

/**
 * The first step of the new smart-camera guide: with the camera switched on (or just reset), next
 * goes on to the choice of the Wi-Fi, whose password the camera reads from a QR code
 * (searchType 1). "isFormVideoPlay" is the "from" that the guide's screens hand on.
 */
public class MfrmNewSmartStartViewController extends Activity implements View.OnClickListener {

    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_new_smart_start_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("isFormVideoPlay", 0);
        }
        findViewById(R.id.rl_title_back).setOnClickListener(this);
        findViewById(R.id.txt_next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.txt_next_step: {
                Intent intent = new Intent(this, MfrmNewSmartWIFISelectController.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", from);
                bundle.putInt("searchType", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            break;
            default:
                break;
        }
    }
}
