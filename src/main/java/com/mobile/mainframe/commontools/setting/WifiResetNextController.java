/*
 * Hosts WifiResetNextView as its ViewBase delegate and shows a one-button notice as soon as it is
 * created. It carries the Wi-Fi name, password and "from" value forward to
 * WifiStartSettingController on next. On back, needClose decides between asking to quit the whole
 * flow and reopening WifiResetController with the same extras. Both paths finish this screen.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.AssOneBtnDialog;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;

public class WifiResetNextController extends BaseController implements WifiSettingDeleget.ViewBase {

    private WifiResetNextView mResetNextViewWifi;
    private String strAPSSID;
    private String strAPPwd;
    /**
     * When true, back opens the quit confirmation; when false, back returns to the previous reset
     * screen.
     */
    private boolean needClose = false;
    private AutoWifiDialog backDialog;

    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        // Defaults to false, so back goes to WifiResetController unless the caller asks otherwise.
        needClose = getIntent().getBooleanExtra("needClose", false);
    }

    @Override
    public void MainNotifyFun(int nType, int nID, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_next_controller);
        if (StatusBarUtil.StatusBarLightMode(WifiResetNextController.this) != 0) {
            StatusBarUtil.initWindows(WifiResetNextController.this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
        // The back dialog must be built here, before any back press, because onClickBack shows it
        // without a null check.
        initBackdialog();
        // The notice is shown on every creation; its onOk callback does no extra work.
        AssOneBtnDialog dialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        },"", getResources().getString(R.string.wifiipc_rest_post), getString(R.string.wifi_set_has_rest));
        dialog.show();
    }

    private void initView() {
        mResetNextViewWifi = findViewById(R.id.wifi_reset_next_view);
        mResetNextViewWifi.setDeleget(this);
    }

    @Override
    public void onClickBack() {
        if (needClose) {
            backDialog.show();
            return;
        }
        // WifiResetController finished when it opened this screen, so it is recreated here with
        // the same extras instead of simply returning to it.
        Intent intent = new Intent(this, WifiResetController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        startActivity(intent);
        finish();
    }
    private void initBackdialog() {
        // The null check lets repeated calls reuse one dialog. Making it non-cancelable means the
        // user must pick an option instead of dismissing it with back.
        if (null == backDialog) {
            backDialog = new AutoWifiDialog(WifiResetNextController.this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);

        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dia) {
                dia.dismiss();
                // As on the first reset screen, quitting closes the shared connect controller if
                // one exists before finishing.
                if(WifiConnectDeviceController.getInstance() != null)
                    WifiConnectDeviceController.getInstance().close();
                WifiResetNextController.this.finish();
            }
        });
    }
    @Override
    public void onClickNext() {
        Intent it = new Intent(this, WifiStartSettingController.class);
        it.putExtra("strAPPwd", strAPPwd);
        it.putExtra("strAPSSID", strAPSSID);
        it.putExtra("from", getIntent().getIntExtra("from",-1));
        startActivity(it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same needClose rule as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
