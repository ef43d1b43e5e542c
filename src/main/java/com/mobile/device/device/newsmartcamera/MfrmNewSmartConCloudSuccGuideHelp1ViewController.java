/*
 * Shows the first help page after the cloud-connection step and sends the user on to the next
 * page. onCreate tints the status bar on API 21 and up, binds the three clickable views, then
 * reads the from value from the extras. onClick passes that value unchanged to whichever page it
 * opens, so from must be read before any click can be handled.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

public class MfrmNewSmartConCloudSuccGuideHelp1ViewController extends Activity implements View.OnClickListener {
    private RelativeLayout backRL;//返回键
    private TextView inputWifiPwdTxt;//输入wifi密码
    private TextView nextStepTxt;//下一步
    /**
     * Entry-mode value copied from the incoming extras and passed on to every page opened from
     * here. It stays 0 when the intent has no extras or no from key.
     */
    private int from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >=21){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_con_succ_help1);

        initView();
        addListener();
        getBundleData();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        from = bundle.getInt("from", 0);
    }

    private void addListener() {
        backRL.setOnClickListener(this);
        inputWifiPwdTxt.setOnClickListener(this);
        nextStepTxt.setOnClickListener(this);
    }

    private void initView() {
        backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
        inputWifiPwdTxt = (TextView) findViewById(R.id.txt_new_smart_suggest_input_wifi_pwd);
        nextStepTxt = (TextView) findViewById(R.id.txt_next_step);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_back:
                this.finish();
                break;
            case R.id.txt_new_smart_suggest_input_wifi_pwd:{
                Intent intent = new Intent(MfrmNewSmartConCloudSuccGuideHelp1ViewController.this, MfrmNewSmartWIFISelectController.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", from);
                // With CLEAR_TOP, if the Wi-Fi selection page is already in the task, the pages
                // above it are removed and that instance receives the intent. This page also
                // finishes, so it is not left behind.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
            }
                break;
            case R.id.txt_next_step:{
                Intent intent = new Intent();

                Bundle mbundle = new Bundle();
                mbundle.putInt("from", from);
                intent.putExtras(mbundle);

                // Unlike the Wi-Fi entry, this opens the second help page without finishing, so
                // Back returns here.
                intent.setClass(this, MfrmNewSmartConCloudSuccGuideHelp2ViewController.class);
                startActivity(intent);
            }
                break;
            default:
                break;
        }
    }
}
