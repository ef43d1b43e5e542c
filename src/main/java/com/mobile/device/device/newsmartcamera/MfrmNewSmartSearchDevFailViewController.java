/*
 * Failure screen for the device ID search, offering two ways on: a reset guide
 * (MfrmNewSmartResetViewController) or a diagnosis screen (MfrmNewSmartResetDiagonsis). Each is
 * launched with the "from" value this activity received. The title back button and the hardware
 * back key both open a confirm dialog. Confirming sets MainActivity.SWITCH_FROM_TO_VIDEOPLAY and
 * returns to MainActivity with CLEAR_TOP. from is read once in onCreate and then passed along
 * unchanged.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;

/**
 * 新智能IPC设备的搜索ID，失败的界面
 */
public class MfrmNewSmartSearchDevFailViewController extends Activity implements View.OnClickListener {
    private TextView resetDeviceTxt;
    private TextView resetiagnosisTxt;
    private RelativeLayout backRL;
    /**
     * Taken from the launch extras; getInt without a default leaves 0 when the bundle or the key
     * is absent. activitySkipToMain treats 0 like any value other than 1.
     */
    private int from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_search_dev_fail);
        initView();
        addListener();
        getBundleData();
    }

    private void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        from = bundle.getInt("from");

    }

    private void addListener() {
        backRL.setOnClickListener(this);
        resetiagnosisTxt.setOnClickListener(this);
        resetDeviceTxt.setOnClickListener(this);
    }

    private void initView() {
        backRL = (RelativeLayout) this.findViewById(R.id.rl_title_back);
        resetiagnosisTxt = (TextView) this.findViewById(R.id.txt_new_smart_reset_diagnosis);
        resetDeviceTxt = (TextView) this.findViewById(R.id.txt_new_smart_reset_device);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                onClickBack();
                break;
            case R.id.txt_new_smart_reset_device:
                // Both screens are started on top without finishing this one, so backing out of
                // them returns here.
                Intent deviceIntent = new Intent(this, MfrmNewSmartResetViewController.class);
                Bundle deviceBundle = new Bundle();
                deviceBundle.putInt("from", from);
                deviceIntent.putExtras(deviceBundle);
                startActivity(deviceIntent);
                break;
            case R.id.txt_new_smart_reset_diagnosis:
                Intent diagnosisIntent = new Intent(this, MfrmNewSmartResetDiagonsis.class);
                Bundle diagnosisBundle = new Bundle();
                diagnosisBundle.putInt("from", from);
                diagnosisIntent.putExtras(diagnosisBundle);
                startActivity(diagnosisIntent);
                break;
            default:
                break;
        }
    }

    private void onClickBack() {
        // The dialog is shown before its title and title size are set. The listener's callback
        // dismisses the dialog and then leaves for MainActivity. When that callback fires is
        // decided by CommomDialog.
        CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commomDialog.isShowTitleInfo(false);
        commomDialog.setTitleSize(15);
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(from);
            }
        });
    }

    private void activitySkipToMain(int from) {
        Intent intent = new Intent(this, MainActivity.class);
        // The static field is set before startActivity so it is already in place once MainActivity
        // runs. from equal to 1 gives 1; any other value, including the default 0, gives 10.
        if (from == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, and
        // finish() closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is consumed, so holding the key does not open
        // one dialog per repeat. Other keys keep the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
