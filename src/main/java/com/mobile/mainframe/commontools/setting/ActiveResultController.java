/*
 * Shows the outcome of a Wi-Fi configuration step and offers a follow-on action. getBundleData
 * reads the launching intent's extras, then onCreateFunc sets the layout, may tint the status bar,
 * binds the views and fills them; initData must run after initView because it writes to the bound
 * views. The animated extra selects success or failure image and texts. The back area just closes
 * the screen, while the bottom button opens WifiResetNextController with the stored Wi-Fi details
 * and origin and then closes this one.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;

/*
 *   主要结果控制界面
 * */

public class ActiveResultController extends BaseController implements View.OnClickListener {
    private TextView mTitleTxtWifi, mResultTxtWifi, mSettingBottomTxtWifi;
    private RelativeLayout mWifiBackRl;
    //成功
    private boolean animated;
    private ImageView mResultImgWifi, keyImg;
    private LinearLayout mWifiSettingNextLin;
    private AutoWifiDialog backDialog;
    private String strAPSSID;
    /**
     * Origin code from the "from" extra, -1 when absent, passed unchanged to the next screen.
     */
    private int fromType;
    private String strAPPwd;
    private WLANInfo wlanInfo;
    private boolean updataPwdSuccess = false;

    @Override
    protected void getBundleData() {
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        animated = getIntent().getBooleanExtra("animated", false);
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
        fromType = getIntent().getIntExtra("from", -1);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_active_result_controller);
        // The tint is applied only when StatusBarLightMode returns non-zero.
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            //修改状态栏颜色
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
        initData();

    }

    private void initData(){
        //设置成功
        if (animated) {
            // Success and failure each set the result text, the bottom button label and the result
            // image, so the layout's defaults never show.
            mResultTxtWifi.setText(R.string.wifiipc_config_success);
            mSettingBottomTxtWifi.setText(R.string.wifiipc_done);
            mResultImgWifi.setImageResource(R.mipmap.wifi_set_success);
        } else {
            //配置失败
            mResultTxtWifi.setText(R.string.wifi_setting_failt);
            mSettingBottomTxtWifi.setText(R.string.wifi_setting_rest);
            mResultImgWifi.setImageResource(R.mipmap.wifi_set_faild);

        }
    }
    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }
    private void initView() {
        mWifiBackRl = findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        mTitleTxtWifi = findViewById(R.id.wifi_title_txt);
        mResultImgWifi = findViewById(R.id.wifi_result_img);
        mResultTxtWifi = findViewById(R.id.wifi_result_txt);
        mSettingBottomTxtWifi = findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = findViewById(R.id.lin_wifi_setting_next);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                finish();
                break;
            case R.id.lin_wifi_setting_next:
                    // animated is always sent as false here, whatever this screen received; the
                    // SSID, password, WLANInfo and origin are forwarded as read.
                    Intent intent = new Intent(this, WifiResetNextController.class);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("animated", false);
                    intent.putExtra("strAPPwd", strAPPwd);
                    intent.putExtra("strAPSSID", strAPSSID);
                    intent.putExtra("from", fromType);
                    startActivity(intent);
                // finish follows startActivity so the next screen replaces this one instead of
                // stacking on top of it.
                finish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every loss of window focus starts HideActivity and logs it, and this repeats each time
        // focus goes away, e.g. whenever another window or dialog takes over.
        if (!hasFocus){
            // 创建一个Intent对象
            Intent intent = new Intent(this, HideActivity.class);
            // 启动一个Activity
            startActivity(intent);
            Log.e("tag","onWindowFocusChanged: 拦截弹窗");
        }
    }

    @Override
    public void MessageNotify(long userValue, String msg, int arg1, int arg2) {

    }

    @Override
    public void MainNotifyFun(int msgID, int sessionID, String userStr, int result, Object userValue) {

    }

}
