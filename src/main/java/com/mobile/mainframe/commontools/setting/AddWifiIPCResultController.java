/*
 * Shows whether adding a Wi-Fi camera succeeded and routes the user onward. getBundleData reads
 * extras, then onCreateFunc binds the views, fills them from animated and isNormalPwd, and
 * prepares a reusable confirmation dialog. Leaving by the back area or the hardware back key goes
 * through a confirmation dialog that closes any live WifiConnectDeviceController before finishing.
 * On failure the bottom button retries through WifiConnectDeviceController and the reset link
 * opens WifiResetController, both with the same Wi-Fi details and origin, animated set to true and
 * check set to 1; on success the bottom button simply finishes.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;

/**
 * 添加结果主要处理
 */
public class AddWifiIPCResultController extends BaseController implements View.OnClickListener {
    private TextView mTitleTxtWifi, mWifiResultTxtAdd, mSettingBottomTxtWifi,goToRest;
    private RelativeLayout mWifiBackRl;
    //成功
    private boolean animated = false;
    private ImageView mWifiResultImgAdd;
    private LinearLayout mWifiSettingNextLin;
    private int fromType;
    private String strProductId;
    private String factoryID;
    private String strAPSSID;
    private String strAPPwd;
    private AutoWifiDialog backDialog;
    private WLANInfo wlanInfo;
    private ImageView mResultImgKey;
    /**
     * From the isNormalPwd extra; on success true hides the key image and shows the plain success
     * text, while false leaves the key image visible.
     */
    private boolean isNormalPwd = false;

    @Override
    protected void getBundleData() {
        animated = getIntent().getBooleanExtra("animated", false);
        factoryID = getIntent().getStringExtra("factoryID");
        // Needs a non-null factoryID of at least two characters, or substring throws while the
        // extras are read; e.g. "XY123" gives "123".
        strProductId = factoryID.substring(2);
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        fromType = getIntent().getIntExtra("from", -1);
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        isNormalPwd = getIntent().getBooleanExtra("isNormalPwd",false);
    }

    @Override
    protected void onCreateFunc(Bundle bundle) {

        setContentView(R.layout.activity_add_wifiipc_result_controller);
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {//修改状态栏颜色
            StatusBarUtil.initWindows(this,getResources().getColor(R.color.add_device_bg));
        }
        initView();
        initBackdialog();
    }

    private void initView() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        goToRest = (TextView) findViewById(R.id.txt_goto_rest);
        goToRest.setOnClickListener(this);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mWifiResultImgAdd = (ImageView) findViewById(R.id.add_wifi_result_img);
        mWifiResultTxtAdd = (TextView) findViewById(R.id.add_wifi_result_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mResultImgKey = (ImageView)findViewById(R.id.wifi_result_key_img);
        mWifiSettingNextLin.setOnClickListener(this);
        mTitleTxtWifi.setText(R.string.wifiipc_add_result);
        // Failure hides the key image and shows the reset link; success hides the link and keeps
        // the layout's own result image, and its own text too unless isNormalPwd replaces it.
        if (!animated) {
            //失败UI设置
            mWifiResultImgAdd.setImageResource(R.mipmap.wifi_set_faild);
            // The failure message is two resource strings joined with no separator between them.
            mWifiResultTxtAdd.setText(getString(R.string.wifiipc_add_failed) +getString(R.string.wifiipc_check_wifi_tip));
            mSettingBottomTxtWifi.setText(R.string.wifiipc_re_check);
            mResultImgKey.setVisibility(View.GONE);
            goToRest.setVisibility(View.VISIBLE);
        } else {
            if(isNormalPwd){
                mWifiResultTxtAdd.setText(getString(R.string.device_videoplay_favoritecolection_add_group_success));
                mResultImgKey.setVisibility(View.GONE);
            }else {
                mResultImgKey.setVisibility(View.VISIBLE);
            }
            goToRest.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog only once and then reuses it; its confirm action closes any live
     * WifiConnectDeviceController instance before finishing this screen.
     */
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
                if (WifiConnectDeviceController.getInstance() != null) {
                    WifiConnectDeviceController.getInstance().close();
                }
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            // the confirmation dialog decides whether to leave
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Creates a new dialog on each call and shows it before setting title and listener; confirming
     * dismisses it, closes the connecting controller if an instance exists, then finishes this
     * screen.
     */
    public void onClickBack() {
        CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commomDialog.isShowTitleInfo(false);
        commomDialog.setListener(new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (WifiConnectDeviceController.getInstance() != null) {
                    WifiConnectDeviceController.getInstance().close();
                }
                finish();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                onClickBack();
                break;
            case R.id.lin_wifi_setting_next:


                // Success just closes the screen; failure starts a fresh connection attempt and
                // finishes this one, so the retry takes its place.
                if (animated) {
                    finish();
                } else {

                    Intent intent = new Intent(this, WifiConnectDeviceController.class);
                    intent.putExtra("animated", true);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("strAPSSID", strAPSSID);
                    intent.putExtra("strAPPwd", strAPPwd);
                    intent.putExtra("factoryID", factoryID);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("from", fromType);
                    intent.putExtra("check", 1);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.txt_goto_rest:
                // Any live connection controller is closed first, then the reset screen opens with
                // the same extras as a retry and this screen finishes.
                if (WifiConnectDeviceController.getInstance() != null) {
                    WifiConnectDeviceController.getInstance().close();
                }
                Intent intent = new Intent(this, WifiResetController.class);
                intent.putExtra("animated", true);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("factoryID", factoryID);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("from", fromType);
                intent.putExtra("check", 1);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void MessageNotify(long userValue, String msg, int arg1, int arg2) {

    }

    @Override
    public void MainNotifyFun(int msgID, int sessionID, String userStr, int result, Object userValue) {

    }
}
