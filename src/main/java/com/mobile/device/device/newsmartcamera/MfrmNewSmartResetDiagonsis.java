/*
 * Lists three troubleshooting entries for a smart camera and opens the matching help page. The
 * from value read at creation is forwarded only to the third entry, the reset page. The first two
 * entries start their pages without extras.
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

import com.mobile.EasyLive.R;

/**
 * 重置诊断界面
 */

public class MfrmNewSmartResetDiagonsis extends Activity implements View.OnClickListener{

    private RelativeLayout backRL;//返回键
    private RelativeLayout help1RL;//帮助1
    private RelativeLayout help2RL;//帮助2
    private RelativeLayout help3RL;//帮助3
    /**
     * Stays 0 when the intent has no extras.
     */
    private int from;//进入浏览界面的方式。

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >=21){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_reset_diagonsis);

        initView();
        addListener();
        // from is read after the listeners are attached. Clicks cannot arrive before onCreate
        // returns, so this order does not matter.
        getBundleData();
    }

    private void initView()
    {
        // The whole title bar, not a separate back button, closes this screen.
        backRL = (RelativeLayout)this.findViewById(R.id.rl_title);
        help1RL = (RelativeLayout)this.findViewById(R.id.rl_resert_diagonsis_help1);
        help2RL = (RelativeLayout)this.findViewById(R.id.rl_resert_diagonsis_help2);
        help3RL = (RelativeLayout)this.findViewById(R.id.rl_resert_diagonsis_help3);
    }

    private void addListener()
    {
        backRL.setOnClickListener(this);
        help1RL.setOnClickListener(this);
        help2RL.setOnClickListener(this);
        help3RL.setOnClickListener(this);
    }

    private void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        from = bundle.getInt("from", 0);
    }

    @Override
    public void onClick(View view){

        switch (view.getId()) {
            case R.id.rl_title: {
               this.finish();
            }
            break;
            case R.id.rl_resert_diagonsis_help1: {
                Intent intent = new Intent();
                // No extras are passed, so that page's from falls back to 0 and it forwards 0
                // onward.
                intent.setClass(this, MfrmNewSmartConCloudSuccGuideHelp1ViewController.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_resert_diagonsis_help2: {
                Intent intent = new Intent();

                // The second entry opens the Help3 page, and again no extras are passed.
                intent.setClass(this, MfrmNewSmartConCloudSuccGuideHelp3ViewController.class);
                startActivity(intent);
            }
        break;
            case R.id.rl_resert_diagonsis_help3: {
                Intent intent = new Intent();

                intent.setClass(this, MfrmNewSmartResetViewController.class);
                intent.putExtra("from", from);
                startActivity(intent);
            }
        break;
            default:break;
        }
    }
}
