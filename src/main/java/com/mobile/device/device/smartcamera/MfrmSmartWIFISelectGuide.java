/*
 * A custom RelativeLayout for the WiFi selection step of smart camera setup: it shows the phone's
 * current WiFi name, fills in any password saved for it, and passes the chosen name and password
 * to a delegate. onResume polls the WiFi state every TIMER milliseconds on a Timer thread. Once
 * WiFi is connected, the poll posts GETWLANINFOSUCCESS to handler, which resolves the SSID through
 * formatWifiName and fills the fields in checkCurrentWIFIName. The host must call setDelegate
 * before the first successful poll and before any click, and must call onDestroyView to stop the
 * timer. The next step is allowed only after the poller has set isOpenwifi.
 */
package com.mobile.device.device.smartcamera;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.T;
import com.mobile.common.util.WifiUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmSmartWIFISelectGuide extends RelativeLayout {
    private Context context;
    private View view;
    private RelativeLayout smartWifiNextRl;
    private ImageButton accountImgBtn;
    /**
     * Each instance holds the widgets of its own view.
     */
    private EditText accountEdt, passwordEdt;
    private LinearLayout savePasswordLayout;
    private ImageView cancelImg;
    private ImageButton savePasswordImgBtn;
    private ImageView imgBack;
    /**
     * Replaced with a new instance on every formatWifiName call and null until the first one, so
     * getConnectedSSID and wifiName need a successful poll first.
     */
    private WifiUtils localWifiUtils;
    private String currentWIFIName = null;
    /**
     * The latest scan results, fetched again on each formatWifiName call.
     */
    private List<ScanResult> list;
    /**
     * password and account are read from the fields only when next is tapped with WiFi open;
     * wifiName compares against that account.
     */
    private String password;
    private String account;
    /**
     * Loaded from the delegate's saved WLANInfo for the current name in checkCurrentWIFIName.
     */
    private String WLAN_password;
    private String WLAN_userName;
    /**
     * The remember-password flag: loaded from saved info, flipped by the save button and passed to
     * saveWifiInfo.
     */
    private boolean isSavePassword;
    /**
     * Only one poller runs at a time, because onResume cancels the previous timer before
     * scheduling a new one.
     */
    private Timer timer;

    // 密码是否显示
    private boolean isShowPassword;
    private ImageView passWordImgBtn;
    private LinearLayout passwordShowLl;

    private MfrmSmartWIFISelectGuideDelegate wifiSelectGuideDelegate;
    private CommomDialog commonDialog;

    /**
     * Set true only by the poller once WiFi is connected or connecting, and set false by onResume
     * when WiFi is disconnected; it gates the next step.
     */
    private boolean isOpenwifi = false;
    /**
     * Compared against the UTF-8 byte count of the name, not its character count.
     */
    private static final int MAX_WIFI_SSID = 47;    //支持的最长的SSID

    public MfrmSmartWIFISelectGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_wifiselect, this);
        initVaraible();
        addListener();//添加监听
        // The no-argument Handler binds to the looper of the thread that builds the view. The
        // timer thread posts to it so that widget updates run on that thread.
        handler = new MyHandler();//  消息处理

        listWlanInfo = new ArrayList<WLANInfo>();//  列表初始化

    }

    private void initVaraible() {
        smartWifiNextRl = (RelativeLayout) findViewById(R.id.rl_smart_next);
        accountImgBtn = (ImageButton) findViewById(R.id.accountImgBtn);
        savePasswordImgBtn = (ImageButton) findViewById(R.id.savePasswordImgBtn);
        accountEdt = (EditText) findViewById(R.id.accountEdtText);
        // Starts with the scanning placeholder and cannot take focus, so the name cannot be typed;
        // taps go to onClickAccount instead.
        accountEdt.setText(R.string.WLAN_scanning);
        accountEdt.setFocusable(false);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        passwordShowLl = (LinearLayout) findViewById(R.id.ll_password_show);
        passWordImgBtn = (ImageView) findViewById(R.id.password_img_btn);
        savePasswordLayout = (LinearLayout) findViewById(R.id.savePasswordLayout);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        cancelImg = (ImageView) findViewById(R.id.cancelImg);
        cancelImg.setColorFilter(context.getResources().getColor(R.color.white));
    }


    private void addListener() {
        smartWifiNextRl.setOnClickListener(new onClick());
        accountImgBtn.setOnClickListener(new onClick());
        savePasswordImgBtn.setOnClickListener(new onClick());
        savePasswordLayout.setOnClickListener(new onClick());
        accountEdt.setOnClickListener(new onClick());
        passWordImgBtn.setOnClickListener(new onClick());
        passwordShowLl.setOnClickListener(new onClick());
        cancelImg.setOnClickListener(new onClick());//返回按钮
        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns once the text reaches 32 characters. The text is not cut, so every
                // further edit at that length shows the toast again.
                if (s.toString().length() >= 32) {
                    //wifi密码最长支持32字符
                    T.showShort(context, R.string.smart_password_max_32);
                }
            }
        });
    }

    private void checkCurrentWIFIName(String currentWIFIName) {
        // A null, empty or "unknow ssid" name counts as no WiFi name yet, and the field shows the
        // scanning placeholder.
        if (currentWIFIName == null || "".equals(currentWIFIName) || "unknow ssid".equals(currentWIFIName)) {
            accountEdt.setText(getResources().getString(R.string.WLAN_scanning));
            //Android 8 及以上弹框提示用户打开位置服务开关
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before API level 26 only the placeholder is set.
                return;
            }
            // While the dialog is showing, repeated success messages do not open a second dialog.
            if (commonDialog != null && commonDialog.isShowing()) {
                return;
            }
            commonDialog = new CommomDialog(context, R.style.dialog);
            commonDialog.show();
            commonDialog.setTitle(getResources().getString(R.string.get_wifi_name_open_location_service));
            commonDialog.isShowTitleInfo(false);
            commonDialog.setTitleSize(18);
            commonDialog.setTitleThickening();
            commonDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    //打开系统位置开关界面
                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The dialog's button opens the system location settings; the dialog is not
                    // dismissed here.
                    context.startActivity(locationIntent);
                }
            });
        } else {
            accountEdt.setText(currentWIFIName);
            // For an unknown name the password field keeps its text. For a known name the saved
            // password and remember flag are loaded, with one delegate lookup per value.
            if (wifiSelectGuideDelegate.getWifiInfo(currentWIFIName) == null) {
            } else {
                WLAN_userName = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_userName();
                WLAN_password = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_password();
                isSavePassword = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).isSaveSuccessful();
                if (isSavePassword) {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
                } else {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                }
                passwordEdt.setText(WLAN_password);
            }
        }
    }

    /**
     * 判断当前连接的wifi是否为所填的wifi
     *
     * @return 是返回true, 否返回false
     */
    public boolean wifiName() {

        // Reads the connected SSID from the WifiUtils left by the previous formatWifiName call,
        // before formatWifiName replaces it.
        currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
        if (TextUtils.isEmpty(currentWIFIName)) {
            return false;
        }
        // account is set only by a next tap with WiFi open; an empty current name returns false
        // before account is read.
        if (account.equals(currentWIFIName)) {
            return true;
        }
        return false;
    }


    /**
     * Maps the connected SSID to a scanned one and strips surrounding quotes. The first scan
     * result whose SSID equals the connected name, or occurs in it within quotes, wins, e.g.
     * "\"Home\"" matches a scanned "Home" but not a scanned "Hom". With no match, only a quoted name is
     * returned, unquoted. Anything else, and an empty input, gives null.
     */
    private String formatWifiName(String connectedSSID) {
        localWifiUtils = new WifiUtils(context);
        list = localWifiUtils.getScanResults();
        if (!TextUtils.isEmpty(connectedSSID)) {
            for (int i = 0; i < list.size(); i++) {
                ScanResult sr = list.get(i);
                if ((!TextUtils.isEmpty(sr.SSID)) && (connectedSSID.equals(sr.SSID) || connectedSSID.contains("\"" + sr.SSID + "\""))) {
                    String temp = sr.SSID;
                    // Quotes are stripped only when the first and last characters are both quotes.
                    if (temp.substring(0, 1).equals("\"") && temp.substring(temp.length() - 1).equals("\"")) {
                        temp = temp.substring(1, temp.length() - 1);
                    }
                    return temp;
                }
            }
            // No scan result matched, so the connected name itself is used.
            String temp = connectedSSID;
            if (temp.substring(0, 1).equals("\"") && temp.substring(temp.length() - 1).equals("\"")) {
                return temp.substring(1, temp.length() - 1);
            }
        }
        return null;
    }

    private class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_smart_next:
                    //智能摄像头的下一步

                    if (isOpenwifi) {
                        password = passwordEdt.getText().toString();
                        account = accountEdt.getText().toString();

                        // The scanning placeholder text counts as no selection.
                        if (TextUtils.isEmpty(account) || account.equals(getResources().getString(R.string.WLAN_scanning))) {
                            Toast.makeText(context, R.string.WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //判断wifi名称长度是否超过最大47
                        try {
                            // Example: a name of 16 three-byte characters is 48 bytes and is
                            // rejected, while 47 ASCII characters pass.
                            int accountByteLen = account.getBytes("utf-8").length;
                            if (accountByteLen > MAX_WIFI_SSID) {
                                //wifi名称过长
                                Toast.makeText(context, R.string.smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        //保存Wifi信息
                        wifiSelectGuideDelegate.saveWifiInfo(account, password, isSavePassword);

                        // The password goes to saveWifiInfo with the remember flag, whatever the
                        // flag's value, before the delegate moves on.
                        wifiSelectGuideDelegate.onClickNextStep();
                    } else {
                        Toast.makeText(context, R.string.smart_camera_select_wifi_info, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.cancelImg:
                    wifiSelectGuideDelegate.onClickBack();
                    break;
                case R.id.accountEdtText:
                case R.id.accountImgBtn:
                    wifiSelectGuideDelegate.onClickAccount();
                    break;
                case R.id.password_img_btn:
                case R.id.ll_password_show:
                    // HideReturnsTransformationMethod shows the password as plain text; the icon
                    // changes to match the new state.
                    if (isShowPassword) {
                        passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isShowPassword = false;
                        passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_apper);
                    } else {
                        passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isShowPassword = true;
                        passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_hide);
                    }
                    break;
                case R.id.savePasswordImgBtn:
                case R.id.savePasswordLayout:
                    // Only flips the flag and the icon; nothing is saved until next is tapped.
                    if (isSavePassword) {
                        savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                        isSavePassword = false;
                    } else {
                        savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
                        isSavePassword = true;
                    }

                    break;
                default:
                    break;
            }

        }
    }

    public void setAccountEdtText(String text) {
        accountEdt.setText(text);
    }

    public void setPasswordEdt(String text) {
        passwordEdt.setText(text);
    }

    public String getConnectedSSID() {
        return localWifiUtils.getConnectedSSID();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's thread, so widgets can be updated here even when the message
            // came from the timer.
            if (msg.what == GETWLANINFOFAILED) {
                Toast.makeText(context, R.string.WLAN_failed_to_open, Toast.LENGTH_LONG).show();
                circleProgressBarView.hideProgressBar();
            } else if (msg.what == GETWLANINFOSUCCESS) {
                localWifiUtils = new WifiUtils(context);
                // Matches the connected SSID against fresh scan results, then fills in the name
                // and the saved password.
                currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
                checkCurrentWIFIName(currentWIFIName);
            } else if (msg.what == GETWIFIINFOFAILED) {
                // Clears both fields when WiFi is off; WLAN_password and isSavePassword keep their
                // values.
                accountEdt.setText(R.string.WLAN_scanning);
                passwordEdt.setText("");
            }
        }
    }

    public void alertOpenWifiFailed() {
        // Posting a message instead of updating widgets directly lets these methods be called from
        // the timer thread.
        Message msg = new Message();
        msg.what = GETWLANINFOFAILED;
        handler.sendMessage(msg);
    }

    public void conWifiSuccess() {
        Message msg = new Message();
        msg.what = GETWLANINFOSUCCESS;
        handler.sendMessage(msg);
    }

    /**
     * 获取不到热点信息时, 发消息
     */
    public void wifiUserName() {
        Message msg = new Message();
        msg.what = GETWIFIINFOFAILED;
        handler.sendMessage(msg);
    }

    public void onResume() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取wifi连接需要用getNetworkInfo
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = networkInfo.getState();
        // 如果未连接,重置wifi名和密码
        if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.DISCONNECTING) {
            isOpenwifi = false;
            wifiUserName();
        }
        // 每2秒检测一次连接状态
        if (timer != null) {
            // Cancelling the old timer stops repeated resumes from running several pollers.
            timer.cancel();
            timer = null;
        }
        // The final local lets the task cancel its own timer even after the field points to a
        // newer one.
        final Timer pollTimer = new Timer();
        timer = pollTimer;
        // The first run is immediate (delay 0), then it repeats every TIMER ms, that is 2000,
        // until a connected state is seen.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State state = networkInfo.getState();
                // 如果wifi已连接,发送消息
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    conWifiSuccess();
                    isOpenwifi = true;
                    // Polling stops after the first success, so later reconnects are picked up
                    // only on the next onResume.
                    pollTimer.cancel();
                }
            }
        }, 0, TIMER);//2s
    }

    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops queued messages so that no message updates the widgets after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }


    public interface MfrmSmartWIFISelectGuideDelegate {
        void onClickAccount();

        void onClickBack();

        void onClickNextStep();

        /**
         * 保存wifi信息
         */
        void saveWifiInfo(String wifiName, String wifiPsw, Boolean isSaveSuccessful);

        /**
         * 获取该wifi保存的信息
         *
         * @return WLANInfo分装了wifi的用户名和对应的密码
         */
        WLANInfo getWifiInfo(String currentWIFIName);
    }

    public ArrayList<WLANInfo> listWlanInfo;
    public Handler handler;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Message codes for handler: 1 fills the form, 2 reports that WiFi could not be opened, and 3
     * clears the fields.
     */
    public static final int GETWLANINFOSUCCESS = 1;
    public static final int GETWLANINFOFAILED = 2;
    public static final int GETWIFIINFOFAILED = 3;
    /**
     * The polling period in milliseconds for the timer in onResume.
     */
    public static final int TIMER = 2000;// 计时器


    public void setDelegate(MfrmSmartWIFISelectGuideDelegate wifiSelectGuideDelegate) {
        this.wifiSelectGuideDelegate = wifiSelectGuideDelegate;
    }
}
