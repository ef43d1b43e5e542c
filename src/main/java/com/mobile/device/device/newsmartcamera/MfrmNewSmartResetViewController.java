/*
 * Shows the smart-camera reset hint, with part of the hint text colored. Confirming the reset
 * either reopens MfrmNewSmartStartViewController with the incoming "from" value or just closes
 * this screen. onCreate inflates the layout, tints the status bar, finds the views and wires the
 * clicks. It reads the launch extras last, and the click handler relies on from having been read
 * by then.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

public class MfrmNewSmartResetViewController extends Activity implements View.OnClickListener {

    private TextView resetSmartCameraTxt;
    private RelativeLayout backRL;
    private TextView smartResetHintTxt;
    /**
     * Stays -1 only when the launching intent carried no extras at all, so -1 marks a launch
     * without a bundle.
     */
    private int from = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_smart_reset);
        // setStatusBarColor needs API 21, hence the guard. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
        // be set for that color to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
        addListener();
        getBundleData();
    }

    private void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        // A bundle without the key yields 0, not -1, so any launch with extras makes the confirm
        // button open the start screen.
        from = bundle.getInt("from", 0);

    }

    private void addListener() {
        resetSmartCameraTxt.setOnClickListener(this);
        backRL.setOnClickListener(this);
    }

    private void initView() {
        resetSmartCameraTxt = (TextView) this.findViewById(R.id.txt_reset_successed);
        backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
        smartResetHintTxt = (TextView) this.findViewById(R.id.txt_new_smart_reset_hint);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.new_smart_reset_hint));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_blue_txt));
        // Colors the characters at offsets 17 through 20, since end 21 is exclusive. The hint
        // string must be at least 21 chars long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(span, 17, 21,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        smartResetHintTxt.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_reset_successed:
                // Forwards from under the key isFormVideoPlay. CLEAR_TOP reuses an existing start
                // screen in the task and drops the activities above it. This activity is finished
                // in either branch.
                if (from != -1) {
                    Intent intent = new Intent(this, MfrmNewSmartStartViewController.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFormVideoPlay", from);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.rl_title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
