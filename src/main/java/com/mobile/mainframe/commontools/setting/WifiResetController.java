/*
 * Hosts WifiResetView, reached through its ARouter path, and serves as its WifiRestView delegate.
 * It reads the Wi-Fi name and password from the intent. On next it forwards them, with the "from"
 * value, to WifiStartSettingController; on reset it forwards them to WifiResetNextController.
 * Either choice finishes this screen. The back button and the back key both ask for confirmation
 * before quitting the flow.
 */
package com.mobile.mainframe.commontools.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

@Route(path = "/zalrevio/wificonnect/setting/WifiResetController")
public class WifiResetController extends BaseController implements WifiSettingDeleget.WifiRestView{

    private WifiResetView mResetViewWifi;
    private String strAPSSID;   //wifi 名称。
    private String strAPPwd;    //wifi 密码。
    @Override
    public void MainNotifyFun(int nType, int nID, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void MessageNotify(long nParam1, String nParam3, int nParam2, int nObjType) {

    }

    @Override
    protected void getBundleData() {
        // A missing extra leaves the field null, and that null is forwarded unchanged to the next
        // screen.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_controller);
        // The status bar colour is applied only when StatusBarLightMode returns a nonzero value.
        if (StatusBarUtil.StatusBarLightMode(WifiResetController.this) != 0) {
            StatusBarUtil.initWindows(WifiResetController.this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
    }

    private void initView() {
        mResetViewWifi = findViewById(R.id.wifi_reset_view);
        // Without this call, WifiResetView ignores every click.
        mResetViewWifi.setDeleget(this);
    }

    @Override
    public void onClickBack() {
        final CommomDialog dialog = new CommomDialog(WifiResetController.this, R.style.dialog);

        dialog.show();

        dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        dialog.isShowTitleInfo(false);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dia) {
                // Confirming closes the shared WifiConnectDeviceController instance if one exists,
                // then finishes this screen.
                dia.dismiss();
                if(WifiConnectDeviceController.getInstance() != null)
                    WifiConnectDeviceController.getInstance().close();
                WifiResetController.this.finish();
            }
        });
    }

    @Override
    public void onClickNext() {
        Intent it = new Intent(this, WifiStartSettingController.class);
        it.putExtra("strAPPwd", strAPPwd);
        it.putExtra("strAPSSID", strAPSSID);
        // "from" is passed on with -1 when it is absent, so each screen in the chain keeps the
        // same origin value.
        it.putExtra("from", getIntent().getIntExtra("from",-1));
        startActivity(it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the default finish never runs and the user must go
        // through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickRest() {
        Intent it = new Intent(this, WifiResetNextController.class);
        it.putExtra("strAPPwd", strAPPwd);
        it.putExtra("strAPSSID", strAPSSID);
        it.putExtra("from", getIntent().getIntExtra("from",-1));
        startActivity(it);
        finish();
    }
}
