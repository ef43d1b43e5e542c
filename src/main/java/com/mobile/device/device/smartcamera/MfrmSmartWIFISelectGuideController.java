/*
 * Runs the Wi-Fi selection step of a smart camera setup guide. The layout's
 * MfrmSmartWIFISelectGuide view calls back through its delegate interface for back, next step,
 * opening Wi-Fi settings, and saving or loading stored credentials. All of these share one
 * WLANInfo instance holding the chosen SSID, password and save flag. Stored credentials are
 * written and read through BusinessController, the latter as JSON. The next step forwards those
 * credentials, a random MAC address and the entry parameters to the cloud or QR code step chosen
 * by searchType.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLive.R;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.RandomMacAddress;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartWIFISelectGuideController extends Activity implements MfrmSmartWIFISelectGuide.MfrmSmartWIFISelectGuideDelegate {

    private String TAG = "MfrmSmartWIFISelectGuideController";

    private MfrmSmartWIFISelectGuide mfrmSmartWIFISelectGuide;
    /**
     * Only results whose resultCode equals this value are handled in onActivityResult; 0 is the
     * same value as Activity.RESULT_CANCELED.
     */
    private static final int ResultCode = 0;
    /**
     * Created in onCreate and mutated in place by saveWifiInfo and getWifiInfo; getWifiInfo
     * returns this same object, so callers see later changes.
     */
    private WLANInfo wlanInfo;
    private String wifiSSID;//wifi名称

    private String wlanPassword;
    private Timer timers; //定时器
    /**
     * Both default to 0 when the launching intent has no extras or lacks the key, which sends the
     * next step to the cloud success screen.
     */
    private int fromTag, searchType;
    private String barCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // On API 19 and up the translucent flags are cleared and the layout is drawn behind the
        // system bars, so the bar background can be painted transparent.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Draw a transparent status bar background behind the layout
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            StatusBarUtil.setStatusBarColor(MfrmSmartWIFISelectGuideController.this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(MfrmSmartWIFISelectGuideController.this);
        }
        setContentView(R.layout.activity_wifiselect_controller);
        // Runs before the view gets its delegate, so fromTag, searchType and barCode are already
        // set when the view can call back.
        getBundleData();
        mfrmSmartWIFISelectGuide = (MfrmSmartWIFISelectGuide) findViewById(R.id.wifiselectguide);
        mfrmSmartWIFISelectGuide.setDelegate(this);
        // Assigned after setDelegate; if the view asked for Wi-Fi info during setDelegate,
        // getWifiInfo would find null here, skip its updates and return null.
        wlanInfo = new WLANInfo();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e(TAG, "bundle == null");
            return;
        }
        fromTag = bundle.getInt("from");
        searchType = bundle.getInt("searchType");
        barCode = bundle.getString("barCode");
    }

    @Override
    public void onClickBack() {
        // The dialog is shown before its title and listener are set; only the listener's click
        // dismisses it and leaves the guide.
        CommomDialog commomDialog = new CommomDialog(this,
                R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(
                R.string.qure_quit_camera));
        commomDialog
                .setListener(new CommomDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        activitySkipToMain(fromTag);

                    }
                });
    }

    @Override
    public void saveWifiInfo(String userName, String Password, Boolean isSave) {

        wlanInfo.setWLAN_userName(userName);
        wlanInfo.setWLAN_password(Password);
        wlanInfo.setSaveSuccessful(isSave);
        // When saving is turned off an empty password is stored, clearing any earlier one. The
        // typed password still stays in wlanInfo and is forwarded by onClickNextStep.
        if (isSave) {
            // A non-zero return is treated as failure but only logged, so the in-memory wlanInfo
            // keeps the new values either way.
            if (BusinessController.getInstance().setWiFiInfo(userName, Password, isSave) != 0) {
                L.d(TAG, "saveWifiInfo Fail");
            }
        } else {
            if (BusinessController.getInstance().setWiFiInfo(userName, "", isSave) != 0) {
                L.d(TAG, "saveWifiInfo Fail");
            }
        }

    }

    @Override
    public WLANInfo getWifiInfo(String userName) {

        String wifiInfo = BusinessController.getInstance().getWiFiInfo(userName);
        // Expects JSON such as {"password":"abc","issave":1}, which sets the password to abc and
        // the flag to true; any other issave value gives false. A missing key throws
        // JSONException, which is caught, leaving the previous values in place.
        if (!TextUtils.isEmpty(wifiInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(wifiInfo);
                String Password = jsonObject.getString("password");
                boolean isSaveSuccessful = jsonObject.getInt("issave") == 1 ? true : false;
                if (wlanInfo != null) {
                    wlanInfo.setWLAN_password(Password);
                    wlanInfo.setSaveSuccessful(isSaveSuccessful);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (wlanInfo != null) {
            wlanInfo.setWLAN_password("");
            wlanInfo.setSaveSuccessful(false);
        }
        return wlanInfo;
    }


    /**
     * activity skip to main page
     */
    private void activitySkipToMain(int fromTAG) {
        Intent mIntent = new Intent(this, MainActivity.class);
        // MainActivity reads this static field; fromTag 1 stores 1 and every other value,
        // including the default 0, stores 10.
        if (fromTAG == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onClickNextStep() {
        // Continues only when the view reports a Wi-Fi name and the device is on Wi-Fi; otherwise
        // a help toast is shown and nothing is forwarded.
        if(mfrmSmartWIFISelectGuide.wifiName() && NetUtils.isWifi(getApplicationContext())){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if(wlanInfo == null){
                L.e(TAG,"wlanInfo == null");
                return;
            }

            bundle.putString( "wlanUser",wlanInfo.getWLAN_userName());
            bundle.putString( "wlanPassword", wlanInfo.getWLAN_password());
            bundle.putInt("searchType",searchType);
            // A freshly generated colon-separated random MAC is sent, not the address from
            // getLocalMacAddress.
            bundle.putString("localMacAddress",getRandomMacAddress());
            bundle.putInt("from",fromTag);
            // A missing barCode is normalised to an empty string before being forwarded.
            if(barCode == null){
                barCode = "";
            }
            bundle.putString("barCode",barCode);
            intent.putExtras(bundle);
            if(searchType == 0){
                intent.setClass(this, MfrmSmartConCloudSuccGuideController.class);
            }else if(searchType == 1){
                intent.setClass(this, qrCodeStep());
            }

            startActivity(intent);
            finish();
        }else{
            T.showShort(this,R.string.smart_camera_select_wifi_help);
        }
    }

    /** the QR code step of this guide (searchType 1) */
    protected Class<?> qrCodeStep() {
        return MfrmSmartQRCodeCreateController.class;
    }

    @Override
    public void onClickAccount() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity( intent );
    }

    @Override
    protected void onResume() {
        super.onResume();
        mfrmSmartWIFISelectGuide.onResume();
        //友盟统计
        MobclickAgent.onPageStart("配置向导-WIFI连接"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("配置向导-WIFI连接");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data!=null&&data.getExtras()!=null&&!"".equals(data.getExtras())){
            Bundle bundle = data.getExtras();
            if(resultCode == ResultCode){
                wifiSSID = bundle.getString("wifiName");
                if(wifiSSID == null || "".equals(wifiSSID)){
                    L.e(TAG,"wifiSSID == null");
                    return;
                }
                // The chosen SSID is shown before its stored password is looked up.
                mfrmSmartWIFISelectGuide.setAccountEdtText(wifiSSID);

                //密码
                String connectedSSID = mfrmSmartWIFISelectGuide.getConnectedSSID();
                if(getWifiInfo(wifiSSID) == null && "".equals(wifiSSID)){
                    L.e(TAG,"getWifiInfo(wifiSSID) == null");
                    return;
                }
                // The stored password is filled in only when the chosen SSID differs from the
                // connected one; for the connected network the password field is left unchanged.
                if(!wifiSSID.equals(connectedSSID)){
                    wlanPassword = getWifiInfo(wifiSSID).getWLAN_password();
                    mfrmSmartWIFISelectGuide.setPasswordEdt(wlanPassword);
                }
            }
        }
    }

    // 设置页面back键回掉
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press opens the confirm dialog. Returning true
        // consumes it so the activity is not finished at once; repeats fall through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            this.onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 得到本机的Mac地址
     */
    public String getLocalMacAddress() {
        // Reads the MAC of the current Wi-Fi connection from the system WifiManager.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public String getRandomMacAddress(){
        return RandomMacAddress.getMacAddrWithFormat(":");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled and cleared only if it was ever created.
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        // Lets the view release its own resources once the activity is destroyed.
        mfrmSmartWIFISelectGuide.onDestroyView();
    }
}
