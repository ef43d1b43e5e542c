/*
 * Takes a Wi-Fi camera through first-time setup from the phone. It joins the camera's own hotspot,
 * logs in to the camera at a fixed address, and runs a chain of SDK config tasks before the phone
 * goes back to the home Wi-Fi. One method starts each step, and MessageNotify finishes it by
 * matching the reply's handle against the stored task fields and then starting the next step.
 * Timers poll for the hotspot, for the login and for the device coming online over P2P, while two
 * more redraw the progress bar from shared stage flags. A failure opens a result screen and
 * finishes the activity.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.ConfigWifiParam;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.DeviceFactoryInfo;
import com.mobile.common.po.DeviceSysConfig;
import com.mobile.common.po.DeviceWifiWorkMode;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;
import com.mobile.mainframe.commontools.setting.dialog.WifiNeedToJoinDialog;
import com.mobile.mainframe.commontools.setting.dialog.WifiWantToJoinDialog;
import com.mobile.mainframe.commontools.util.WifiSupportUtil;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.common.WifiProgressBarView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts both delegate interfaces, so the connect view and the join dialogs call back into it.
 * BusinessController login events arrive through MainNotifyFun after onCreateFunc registers the
 * listener. Replies to tasks created with messageCallBack arrive in MessageNotify.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget {

    /**
     * Name and password of the camera's hotspot, taken from the intent extras. strAPPwd is also
     * the admin password that modifyPwdToActiveDevice writes when the device is not yet activated.
     */
    private String strAPSSID;
    private String strAPPwd;
    /**
     * The entry point given by the "from" extra. creatHost uses it to pick the login credentials,
     * and it decides which branch runs after the login and after the device is configured.
     */
    private int fromType;
    private WifiConnectDeviceView mConnectViewWifi;
    private String factoryID;
    /**
     * Each long handle field holds an SDK task, with -1 meaning no task is pending. Each start
     * method stops the old task before it stores a new one, so a late reply to a replaced task no
     * longer matches in MessageNotify.
     */
    private long _setWifiConfigFd = -1;
    private boolean _selectedSynDevice = true;
    private WLANInfo wlanInfo;
    private long _getDeviceConfigFd = -1;
    private long _setDeviceConfigFd = -1;
    private long _getFactoryIDFd = -1;
    private long _setWifiWorkModeFd = -1;
    private long _addP2PHostAfterLoginFd = -1;
    /**
     * Handle of the login to the device over its hotspot. Every config step returns early while
     * this is -1, and MainNotifyFun only treats a login success as this device's when the event's
     * main type equals it.
     */
    private long _currentLoginFd = -1;
    /**
     * The fixed address used both for the hotspot login in creatHost and for the host records
     * built for P2P.
     */
    String DEV_WIFIIPC_ADDRESS = "192.168.4.2";
    private WifiNeedToJoinDialog needToJoinDialog;
    private WifiWantToJoinDialog wantToJoinDialog;
    private RsCircleProgressBarView progressBarView;
    private long _getHostInfoFd = -1;
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * Counts ticks of the online-check timer. onResume resets it, and getHostInfoByFactoryId gives
     * up once it has passed 12.
     */
    private int _tryCount = 0;//尝试的次数
    /**
     * Counts hotspot login attempts and is never reset in this class, so the limit of five applies
     * to the whole life of the activity.
     */
    private int _retryCount;
    private Host host;
    ConnectivityManager connectivityManager;
    private boolean addSuccess = false;
    private String msg;
    /**
     * Password used for the P2P login and for adding the host. It starts as strAPPwd and becomes
     * the same fixed default that creatHost uses when the device reports that it is already
     * activated.
     */
    private String connectDevicePwd;
    private String strServerId = null;
    //设备激活
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    private static final int CHECK_USERNAME_PASSWORD = 5;
    /**
     * A value of 1 makes the screen skip straight to the online check, using a factoryID taken
     * from the intent.
     */
    private int check = -1;//从哪里来
    /**
     * Handle of the P2P login used to detect that the device is online; -1 means no login is
     * pending.
     */
    private int logonFd = -1;
    private long _activeFd = -1;
    /**
     * Set once the P2P login succeeds, so that later check ticks stop starting new logins.
     */
    private boolean isLogoff = false;
    /**
     * True while the user has been sent to the system Wi-Fi settings to join the hotspot by hand.
     * onWindowFocusChanged reads it.
     */
    private boolean isWifiDialog = false;
    private boolean isAdd = false;
    private AutoWifiDialog backDialog;
    /**
     * The stage flags from here down to startModify are read by updatePreGress and
     * update2PreGress, latest stage first, to choose the progress value and the label.
     */
    private boolean starConnect = false;
    private boolean isNormalPwd = false;
    private long getActivationStatusFd = -1;
    private boolean setDeviceSuccess = false;//设备配置成功
    private boolean startCheck = false;//是否开始检测设备上线
    private boolean CheckSuccess = false;//是否设备已经上线
    private boolean modifySuccess;//是否修改密码成功
    private boolean loginSuccess;//是否wifi登录成功
    /**
     * Progress value from 0 to 90, shared by both progress timers.
     */
    private int progers = 0;
    private boolean connectSuccess;//是否连接wifi成功
    private boolean starLogin;
    private boolean startModify;//是否开始修改密码
    private Timer autoTimer;
    private TimerTask autoTask;
    private AutoWifiDialog autoDialog;
    private Timer update2Timer;
    private TimerTask update2Task;
    private WifiProgressBarView upProgress;
    /**
     * Counts connect callbacks that landed on a network other than the hotspot. It is never reset,
     * so the failure toast repeats on every such callback once the count reaches 20.
     */
    private int wifiCount = 0;
    private boolean startSetDevice;
    private Timer loginTimer;
    private TimerTask loginTask;
    private Timer updateTimer;
    private TimerTask updateTask;
    private Timer checkTimer;
    private TimerTask checkTask;
    /**
     * The live instance, so other screens can reach this one through getInstance and close.
     */
    private static volatile WifiConnectDeviceController singleton;

    /**
     * Returns null before onCreateFunc runs and after onDestroy has cleared the field.
     */
    public static WifiConnectDeviceController getInstance() {
        return singleton;
    }

    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        fromType = getIntent().getIntExtra("from", -1);
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        check = getIntent().getIntExtra("check", -1);
        // The P2P password starts as the hotspot password. An already-activated reply can change
        // it later.
        connectDevicePwd = strAPPwd;
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_connect_device_controller);
        // Stored first, so getInstance works while the rest of the setup runs.
        singleton = this;
        //设置沉浸式状态栏
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        // Needed before any login starts; without it the login results in MainNotifyFun never
        // arrive.
        BusinessController.getInstance().setMainNotifyListener(this);
        initView();
        initData();
        initDialog();
        initAutoWifiDialog();
        initBackdialog();
        registWifiBroad();
        // creatHost reads fromType and strAPSSID, so it must run after the intent extras have been
        // read.
        host = creatHost();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //检测设备上线的逻辑
        if (check == 1) {
            factoryID = getIntent().getStringExtra("factoryID");
            startCheckP2PRegistState();
            upProgress.setVisibility(View.VISIBLE);
            upProgress.setNum(40);
        } else if (Build.VERSION.SDK_INT < 29) {
            upProgress.setVisibility(View.VISIBLE);
            onClickNext();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        check = getIntent().getIntExtra("check", -1);
        //检测设备上线的逻辑
        if (check == 1) {
            factoryID = getIntent().getStringExtra("factoryID");
            _tryCount = 0;
            // Once a later stage has been reached, the bar resumes from 40 instead of dropping
            // back.
            if (CheckSuccess || startCheck || startModify || loginSuccess) {
                progers = 40;
            }
            startCheckP2PRegistState();
        } else if (Build.VERSION.SDK_INT < 29) {
            upProgress.setVisibility(View.VISIBLE);
            onClickNext();
        }
    }

    private void initData() {
        if (mConnectViewWifi != null) {
            mConnectViewWifi.initData(strAPSSID, strAPPwd, wlanInfo);
        }
    }

    private void initDialog() {
        needToJoinDialog = new WifiNeedToJoinDialog(this, R.style.dialog);
        wantToJoinDialog = new WifiWantToJoinDialog(this, R.style.dialog);
        // The dialog sizes are given in dp and turned into pixels so the dialogs have the same
        // size at any screen density.
        WindowManager.LayoutParams layoutParams = needToJoinDialog.getWindow().getAttributes();
        layoutParams.width = DensityUtil.dip2px(this, 303);
        layoutParams.height = DensityUtil.dip2px(this, 215);

        WindowManager.LayoutParams layoutParams1 = wantToJoinDialog.getWindow().getAttributes();
        layoutParams1.width = DensityUtil.dip2px(this, 303);
        layoutParams1.height = DensityUtil.dip2px(this, 198);

        needToJoinDialog.getWindow().setAttributes(layoutParams);
        wantToJoinDialog.getWindow().setAttributes(layoutParams1);

        needToJoinDialog.setType(WifiNeedToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI);
        wantToJoinDialog.setType(WifiWantToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI);
        wantToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setDeleget(this);
        wantToJoinDialog.setDeleget(this);
        // Neither dialog can be dismissed with the back key; only its own buttons close it.
        wantToJoinDialog.setCancelable(false);
        needToJoinDialog.setCancelable(false);
    }

    private void initView() {
        mConnectViewWifi = (WifiConnectDeviceView) findViewById(R.id.wifi_connect_view);
        progressBarView = (RsCircleProgressBarView) findViewById(R.id.wifi_recy_pro);
        mConnectViewWifi.setDeleget(this);
        upProgress = (WifiProgressBarView) findViewById(R.id.roundprogress);
        upProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every Timer is stopped before the SDK tasks and logins are released, so no tick can
        // start a new login or check against fields that dealloc is resetting.
        stoploginTimer();
        stopcheckTimer();
        stopAutoTimer();
        stopUpdateTimer();
        stopUpdate2Timer();
        hidingProgressBar();
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        dealloc();
        // Clear the field only if it still points here, so a newer instance that has already
        // replaced it stays reachable.
        if (singleton == this) {
            singleton = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClickBack() {
        backDialog.show();
    }

    @Override
    public void onClickNext() {
        // All three timers are stopped before anything is restarted, because the start methods
        // reuse existing tasks and a Timer rejects a task that is already scheduled.
        stopUpdateTimer();
        stopUpdate2Timer();
        stopAutoTimer();
        // A device that was already added is only reported; no new setup round starts.
        if (addSuccess) {
            T.showShort(WifiConnectDeviceController.this, R.string.device_name_is_already_exist);
            Log.e("tag", "createP2PWifiDevice: --设备已经存在");
        } else {
            showProgressBar();
            autoNum = 0;
            startUpdateTimer();
            startUpdate2Timer();
            // If a later stage has already been reached, only the progress timers restart, so the
            // hotspot is not joined again.
            if (CheckSuccess || startCheck || startModify || loginSuccess) {
                return;
            }
            startAutoTimer();
            upProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化包括内网账号密码host
     */
    private Host creatHost() {
        // Default hotspot login credentials, used for every entry point and SSID length except the
        // common-tools case below.
        String strUid = "admin";
        String strPwd = "1111";
        if (fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
            // From common tools with an SSID longer than 15 characters, the username is the first
            // 15 characters of the SSID and the password is md5ToBase64Code of the whole SSID. For
            // example, a 20-character SSID gives a 15-character username.
            if (strAPSSID.length() > 15) {
                strUid = strAPSSID.substring(0, 15);
                strPwd = BusinessController.getInstance().md5ToBase64Code(strAPSSID);
            }
        }

        Host host = new Host();
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setiPort(3000);
        host.setStrUsername(strUid);
        host.setStrPassword(strPwd);
        host.setStrServerUsername("admin");
        host.setStrServerPassword("QQQQ");
        // A random UUID with its dashes removed gives a 32-character id for this temporary host.
        host.setStrId(UUID.randomUUID().toString().replace("-", ""));
        return host;
    }

    @Override
    public void onClickCancle(int type) {

        // Cancelling the need-to-join dialog only closes it. Cancelling the want-to-join dialog
        // sends the user back to the start screen with the same hotspot extras.
        if (type == WifiNeedToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI) {
            if (needToJoinDialog != null) {
                needToJoinDialog.dismiss();
            }
        } else if (type == WifiNeedToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI) {
            if (wantToJoinDialog != null) {
                wantToJoinDialog.dismiss();
                Intent intent = new Intent(WifiConnectDeviceController.this, WifiStartSettingController.class);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("from", getIntent().getIntExtra("from", -1));
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClickPost(int type) {

    }

    /**
     * 连接IPC设备热点成功，第一步登录设备，第二步设置设备WiFi信息，设置设备工作模式为STA模式
     *
     * @param host
     */
    private void logonDeviceWithHost(Host host) {
        // This runs on each login timer tick, every 7500 ms. The first tick logs in, and later
        // ticks only raise the count while that login is still pending. Ticks at 0, 7.5, 15, 22.5
        // and 30 s raise it to 5, so if no login success stops the timer, the tick at 37.5 s fails
        // the flow.
        if (_retryCount >= 5) {
            stoploginTimer();
            FailedToResultController();
            return;
        }
        _retryCount++;
        if (host == null) {
            return;
        }
        // A login is already pending. Its result comes through MainNotifyFun, so a second login is
        // not started.
        if (_currentLoginFd != -1) {
            return;
        }
        showProgressBar();
        LogonHostInfo liInfo = new LogonHostInfo();
        _currentLoginFd = -1;
        if (!TextUtils.isEmpty(host.getStrAddress())) {
            liInfo.account_name = host.getServerUsername();
            liInfo.account_passwd = host.getServerPassword();
            liInfo.dns_server_port = host.getiPort();
            liInfo.port = host.getiPort();
            if (host.getStrAddress() != null) {
                liInfo.nvs_ip = host.getStrAddress();
            }

            liInfo.username = host.getStrUsername();
            liInfo.password = host.getStrPassword();
            liInfo.type = 1;
            // Logs in to the device's fixed address over DDNS. The returned handle is what
            // MainNotifyFun later compares against.
            _currentLoginFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(), ConnType.DDNS.getValue(), 0, liInfo);
            if (_currentLoginFd == -1) {
                if (_retryCount >= 5) {
                    hidingProgressBar();
                }
            }
        }
    }

    /**
     * 设置IPC wifi信息
     */
    private void setWifiIPCConfig() {
        // Every config step needs the hotspot login, so it does nothing until _currentLoginFd
        // holds a handle.
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setWifiConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiConfigFd);
            _setWifiConfigFd = -1;
        }
        ConfigWifiParam wfpa = new ConfigWifiParam();
        wfpa.setStrWifiSSID(wlanInfo.getWLAN_userName());
        wfpa.setStrWifiPwd(wlanInfo.getWLAN_password());
        // Sends the home network's name and password from wlanInfo to the device. When
        // MessageNotify sees success, it switches the work mode 3 s later.
        _setWifiConfigFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_WIFIIPC_WIFI_PARAM, wfpa, messageCallBack);
        // Failure is checked at both points: the task may not be created, or it may be created but
        // fail to start.
        if (_setWifiConfigFd == -1) {
            showToast(R.string.wifiipc_config_failed);
            FailedToResultController();
        } else if (BusinessController.getInstance().startTask(_setWifiConfigFd) != 0) {
            showToast(R.string.wifiipc_config_failed);
            FailedToResultController();
        } else {
            showProgressBar();
        }
    }

    /**
     * 设置设备Wi-Fi工作模式，改为sta模式
     */
    private void changeDeviceWifiWorkMode() {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setWifiWorkModeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiWorkModeFd);
            _setWifiWorkModeFd = -1;
        }
        DeviceWifiWorkMode deviceWifiWorkMode = new DeviceWifiWorkMode();
        deviceWifiWorkMode.setiChannel(0);
        deviceWifiWorkMode.setiWifiMode(1);
        // When MessageNotify sees success for this task, it sets setDeviceSuccess and calls
        // successToChoseDeviceStatus, which ends the config chain.
        _setWifiWorkModeFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_WIFIIPC_WIFIWORKMODE, deviceWifiWorkMode, messageCallBack);
        if (_setWifiWorkModeFd == -1) {
            showToast(R.string.wifiipc_change_sta_failed);
            FailedToResultController();
        } else if (BusinessController.getInstance().startTask(_setWifiWorkModeFd) != 0) {
            showToast(R.string.wifiipc_change_sta_failed);
            FailedToResultController();
        } else {
            showProgressBar();
        }

    }

    /**
     * 激活设备P2P
     */
    private void activateDeviceP2PConfig() {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_getDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getDeviceConfigFd);
            _getDeviceConfigFd = -1;
        }
        DeviceSysConfig deviceSysConfig = new DeviceSysConfig();
        Log.e("tag", "activateDeviceP2PConfig: ----" + _currentLoginFd);
        // Reads the device's system config. MessageNotify turns on the entry named "p2p" and
        // writes the config back through resetDeviceConfig.
        _getDeviceConfigFd = BusinessController.getInstance().sdkGetConfigEx((int) _currentLoginFd, 0, AppMacro.GET_DEVICE_SYS_CONFIG, deviceSysConfig, messageCallBack);
        if (_getDeviceConfigFd == -1) {
            showToast(R.string.wifiipc_get_p2p_failed);
            FailedToResultController();
        } else if (BusinessController.getInstance().startTask(_getDeviceConfigFd) != 0) {
            showToast(R.string.wifiipc_get_p2p_failed);
            FailedToResultController();
        } else {
            showProgressBar();
        }

    }

    /**
     * 获取设备FactoryId
     */
    private void getDeviceFactoryID() {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_getFactoryIDFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getFactoryIDFd);
            _getFactoryIDFd = -1;
        }
        DeviceFactoryInfo deviceFactoryID = new DeviceFactoryInfo();
        // MessageNotify stores the reply's factory_id in factoryID and then sends the home Wi-Fi
        // settings. The later P2P steps need that id.
        _getFactoryIDFd = BusinessController.getInstance().sdkGetConfigEx((int) _currentLoginFd, 0, AppMacro.GET_DEVICE_FACTORYID, deviceFactoryID, messageCallBack);
        if (_getFactoryIDFd == -1) {
            showToast(R.string.wifiipc_get_factoryid_failed);
            FailedToResultController();
        } else if (BusinessController.getInstance().startTask(_getFactoryIDFd) != 0) {
            showToast(R.string.wifiipc_get_factoryid_failed);
            FailedToResultController();
        } else {
            showProgressBar();
        }
    }

    /**
     * 操作成功跳转到选择设备状态页面
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void successToChoseDeviceStatus() {
        hidingProgressBar();
        // Clears any process network binding in the API-appropriate way, so the app's traffic goes
        // over the default network instead of the hotspot.
        if (Build.VERSION.SDK_INT >= 23) {
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        // On API 29 and above the phone is not moved to the home Wi-Fi here. The add-device entry
        // goes straight to the online check, and the other entries hand off to
        // ChoseDeviceStatusController.
        if (Build.VERSION.SDK_INT >= 29) {
            if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                startCheck = true;
                startCheckP2PRegistState();
            } else {
                Intent mIntent = new Intent(this, ChoseDeviceStatusController.class);
                logonOffDevice();
                mIntent.putExtra("animated", true);
                mIntent.putExtra("wlanInfo", wlanInfo);
                mIntent.putExtra("strAPSSID", strAPSSID);
                mIntent.putExtra("strAPPwd", strAPPwd);
                mIntent.putExtra("factoryID", factoryID);
                mIntent.putExtra("wlanInfo", wlanInfo);
                mIntent.putExtra("from", fromType);
                startActivity(mIntent);
                finish();
            }
        } else {
            // Below API 29 the phone is first moved to the home network in wlanInfo. The same
            // branching then runs in the callback, whatever the connect result.
            WifiSupportUtil.connectWifiApByNameAndPwd(this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
                @Override
                public void connnectResult(boolean result) {
                    if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                        startCheck = true;
                        startCheckP2PRegistState();
                    } else {
                        Intent mIntent = new Intent(WifiConnectDeviceController.this, ChoseDeviceStatusController.class);
                        logonOffDevice();
                        mIntent.putExtra("animated", true);
                        mIntent.putExtra("wlanInfo", wlanInfo);
                        mIntent.putExtra("strAPSSID", strAPSSID);
                        mIntent.putExtra("strAPPwd", strAPPwd);
                        mIntent.putExtra("factoryID", factoryID);
                        mIntent.putExtra("wlanInfo", wlanInfo);
                        mIntent.putExtra("from", fromType);
                        startActivity(mIntent);
                        finish();
                    }
                }
            });
        }

    }

    /**
     * 登出设备
     */
    private void logonOffDevice() {
        // Resets the handle after logoff, so later config steps see that no hotspot login exists.
        if (_currentLoginFd != -1) {
            BusinessController.getInstance().sdkLogoffHost((int) _currentLoginFd);
            _currentLoginFd = -1;
        }
    }

    /**
     * 失败跳转到重置失败界面
     */
    private void FailedToResultController() {
        hidingProgressBar();
        // Below API 29 the phone is sent back to the home network without waiting for the result,
        // and then the failure screen opens.
        if (Build.VERSION.SDK_INT < 29) {
            WifiSupportUtil.connectWifiApByNameAndPwd(this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
                @Override
                public void connnectResult(boolean result) {

                }
            });
        }
        Intent activeResultIntent = new Intent(this, ActiveResultController.class);
        activeResultIntent.putExtra("wlanInfo", wlanInfo);
        activeResultIntent.putExtra("animated", false);
        activeResultIntent.putExtra("strAPPwd", strAPPwd);
        activeResultIntent.putExtra("from", fromType);
        activeResultIntent.putExtra("strAPSSID", strAPSSID);
        startActivity(activeResultIntent);
        finish();
    }

    /**
     * 重设P2P端口
     *
     * @param deviceSysConfig
     */
    private void resetDeviceConfig(DeviceSysConfig deviceSysConfig) {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setDeviceConfigFd);
            _setDeviceConfigFd = -1;
        }
        // Writes back the config that MessageNotify built with the p2p entry turned on. When that
        // succeeds, MessageNotify reads the factory id next.
        _setDeviceConfigFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_DEVICE_SYS_CONFIG, deviceSysConfig, messageCallBack);
        if (_setDeviceConfigFd == -1) {
            showToast(R.string.wifi_msg_set_p2p_faild);
            FailedToResultController();
        } else if (BusinessController.getInstance().startTask(_setDeviceConfigFd) != 0) {
            showToast(R.string.wifi_msg_set_p2p_faild);
            FailedToResultController();
        } else {
            showProgressBar();
        }

    }

    private void startLoginTimer() {
        loginTask = new TimerTask() {
            @Override
            public void run() {
                logonDeviceWithHost(host);
            }
        };
        loginTimer = new Timer();
        //设置定时任务，任务延迟starttime(毫秒)后执行，此任务执行完成后，间隔spaceTime(毫秒)后再次执行此任务
        loginTimer.schedule(loginTask, 0, 7500);
    }

    private void stoploginTimer() {
        if (loginTimer != null) {
            // cancel then purge drops the scheduled task. Both fields are set to null so that
            // startLoginTimer can build new ones.
            loginTimer.cancel();
            loginTimer.purge();
            loginTimer = null;
        }
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
    }

    private void showProgressBar() {

    }

    private void hidingProgressBar() {

    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        _selectedSynDevice = isChecked;
    }

    /**
     * 修改设备初始密码
     */
    private void modifyPwdToActiveDevice() {
        // Marks the modify stage at the start, so the progress timers show the activation label
        // while the reply is pending.
        startModify = true;
        showProgressBar();
        UserManagementParam username_password = new UserManagementParam();
        username_password.setUsername("admin");
        username_password.setPassword(strAPPwd);
        username_password.setAuth(4);
        UserManagementParam[] arrayData = new UserManagementParam[1];
        arrayData[0] = username_password;
        // A single admin user whose password is strAPPwd. The numbers passed here are used as they
        // stand.
        ConfigUserManagement configUserManagement = new ConfigUserManagement(2, arrayData);
        //35	用户管理配置	ConfigUserManagement
        if (_activeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_activeFd);
            _activeFd = -1;
        }
        // The reply comes to MessageNotify under _activeFd. On success, the P2P config step starts
        // 5 s later.
        _activeFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, 35, configUserManagement, messageCallBack);
        if (_activeFd == -1) {
            FailedToResultController();
            return;
        } else if (BusinessController.getInstance().startTask(_activeFd) != 0) {
            FailedToResultController();
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "onActivityResult: " + resultCode + "-----time:" + System.currentTimeMillis());
        // Request 201 comes back from the Wi-Fi settings that autoConnectWifi opened. If the phone
        // is now on the hotspot, the login timer starts straight away.
        if (requestCode == 201 && WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
            isWifiDialog = false;
            stoploginTimer();
            showProgressBar();
            starLogin = true;
            if (autoDialog.isShowing()) {
                autoDialog.dismiss();
            }
            startLoginTimer();
        } else {
            if (requestCode == 202) {
                showProgressBar();
            }
            // In every other case, including request 202 from the failure dialog, the auto-connect
            // round restarts from zero after 2 s. The Handler is bound to this main-thread
            // callback.
            Handler mHander = new Handler();
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoNum = 0;
                    stopAutoTimer();
                    startAutoTimer();
                }
            }, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes through the confirmation dialog instead of closing the
        // screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加设备
     *
     * @param factoryId       设备id
     * @param userName        账号
     * @param userPwd         密码
     */
    private void createP2PWifiDevice(String factoryId, String userName, String userPwd) {
        // Only 24-character factory ids are accepted. The first two characters are dropped, so
        // every id field of the host gets the remaining 22.
        if (factoryId.length() != 24 || TextUtils.isEmpty(factoryId)) {
            return;
        }
        Host mHost = new Host();
        mHost.setStrId(factoryId.substring(2));
        mHost.setStrCaption(factoryId.substring(2));
        mHost.setStrProductId(factoryId.substring(2));
        mHost.setiChannelCount(1);
        mHost.setUsername(userName);
        mHost.setPassword(userPwd);
        mHost.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        mHost.setiConnType(0);
        mHost.setStrAddress(DEV_WIFIIPC_ADDRESS);
        mHost.setStrDevTypeCaption(ConnType.P2P.getName());
        mHost.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        mHost.setiPort(3000);
        //设备是否已经存在
        if (isExistHost(mHost.getStrId())) {
            stopcheckTimer();
            showToast(R.string.device_name_is_already_exist);
            Log.e("tag", "createP2PWifiDevice: --设备已经存在");
            isAdd = true;
            LogonController.getInstance().logoffHost(mHost.getStrId());
            addSuccess = false;
            hidingProgressBar();
            ToResultController(false);
            return;
        }
        // This branch runs only if ConnType.P2P's value equals the 0 set just above.
        if (mHost.getiConnType() == ConnType.P2P.getValue()) {
            // When islogin reports 0 and the host is not a shared one, the host is added through
            // an async task whose reply MessageNotify handles. Otherwise it is added locally and
            // the result is known at once.
            if (BusinessController.getInstance().islogin() == 0 && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(mHost.getStrOwnerId())) {
                if (_addP2PHostAfterLoginFd != -1) {
                    BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
                    _addP2PHostAfterLoginFd = -1;
                }
                _addP2PHostAfterLoginFd = BusinessController.getInstance().addHostById(mHost, messageCallBack);
                if (_addP2PHostAfterLoginFd == -1) {
                    showToast(R.string.device_add_failed);
                    ToResultController(false);
                    return;
                } else if (BusinessController.getInstance().startTask(_addP2PHostAfterLoginFd) != 0) {
                    showToast(R.string.device_add_failed);
                    ToResultController(false);
                    return;
                }
                showProgressBar();
            } else {
                // The local add uses the product id as the QR code value. A return of 0 refreshes
                // LogonController's host list and network check.
                mHost.setStrQrcode(mHost.getStrProductId());
                int ret = BusinessController.getInstance().addLocalP2PHost(mHost);
                if (ret == 0) {
                    hidingProgressBar();
                    LogonController.getInstance().updateHostList();
                    LogonController.getInstance().setThreadLoopType(1);
                    LogonController.getInstance().checkNetWorkStatus();
                    addSuccess = true;
                    ToResultController(true);
                } else {
                    // The add-exist and device-exist codes show the already-exists toast. Any
                    // other non-zero code shows the generic failure. Each of them leads to the
                    // result screen with false.
                    if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                        showToast(R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                    } else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        showToast(R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                    } else {
                        addSuccess = false;
                        showToast(R.string.device_add_failed);
                    }
                    ToResultController(false);
                }
            }
        }
    }

    /**
     * The check timer is stopped first and a P2P login is tried at once, before the first tick, so
     * a device that is already online is seen without waiting.
     */
    private void startCheckP2PRegistState() {
        showProgressBar();
        stopcheckTimer();
        logonP2PHost();
        startcheckTimer();
    }

    private void startcheckTimer() {
        checkTask = new TimerTask() {
            @Override
            public void run() {
                getHostInfoByFactoryId();
            }
        };
        checkTimer = new Timer();
        //设置定时任务，任务延迟starttime(毫秒)后执行，此任务执行完成后，间隔spaceTime(毫秒)后再次执行此任务
        checkTimer.schedule(checkTask, 0, 5000);
    }

    private void stopcheckTimer() {
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    private void getHostInfoByFactoryId() {

        // Ticks 0 through 12 are allowed, 13 in all, spanning 60 s. The tick at 65 s sends the
        // result screen with false.
        if (_tryCount > 12) {
            stopcheckTimer();
            hidingProgressBar();
            ToResultController(false);
            return;
        }
        _tryCount++;
        // A new P2P login starts only if no login is pending and none has succeeded. A login that
        // failed to start leaves logonFd at -1, so the next tick retries.
        if (logonFd == -1 && !isLogoff) {
            logonP2PHost();
        }
    }

    /**
     * The flag goes to AddWifiIPCResultController under the key "animated", together with
     * isNormalPwd and the hotspot and home Wi-Fi extras.
     */
    private void ToResultController(boolean otherDevice) {
        //连接IPC热点成功
        Intent mIntent = new Intent(WifiConnectDeviceController.this, AddWifiIPCResultController.class);
        mIntent.putExtra("wlanInfo", wlanInfo);
        mIntent.putExtra("strAPSSID", strAPSSID);
        mIntent.putExtra("strAPPwd", strAPPwd);
        mIntent.putExtra("factoryID", factoryID);
        mIntent.putExtra("wlanInfo", wlanInfo);
        mIntent.putExtra("from", fromType);
        mIntent.putExtra("animated", otherDevice);
        mIntent.putExtra("isNormalPwd", isNormalPwd);
        startActivity(mIntent);
        finish();
    }

    /**
     * 判断是否添加该设备
     *
     * @param STRid
     * @return
     */
    private boolean isExistHost(String STRid) {
        // Compares the id with every known host's id and returns true on the first match. A null
        // list counts as not found.
        List<Host> list = BusinessController.getInstance().getAllHosts();
        if (list == null) {
            return false;
        }
        boolean reData = false;
        for (Host host : list) {
            if (host.getStrId().equals(STRid)) {
                reData = true;
                break;
            }
        }
        return reData;
    }

    @Override
    public void MainNotifyFun(int iMainType, int iSubType, String strMessage, int iMsgLen, Object pContext) {
        // Only one sub type is treated as success, and four are treated as failure. Its main type
        // is the login handle, which tells the hotspot login apart from the P2P login.
        switch (iSubType) {
            // 登录成功
            case 3:
                // A success counts for the hotspot login only while WifiSupportUtil.isEffective
                // still accepts the hotspot SSID. The login timer stops, so there are no more
                // retries.
                if (iMainType == _currentLoginFd && WifiSupportUtil.isEffective(strAPSSID, this)) {
                    Log.e("tag", "MainNotifyFu:开始时间 " + System.currentTimeMillis());
                    stoploginTimer();
                    loginSuccess = true;
                    // Only the add-device entry goes through the activation and P2P steps; other
                    // entries read the factory id (the online check needs it), then write the home Wi-Fi.
                    if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                        getDevctivationStatus();
                    } else {
                        getDeviceFactoryID();
                    }
                    return;
                }
                // A P2P login success means the device is online. The check stops, isLogoff blocks
                // new logins from later ticks, the session is logged off, and the host is added.
                if (iMainType == logonFd) {
                    stopcheckTimer();
                    isLogoff = true;
                    BusinessController.getInstance().sdkLogoffHost(logonFd);
                    logonFd = -1;
                    CheckSuccess = true;
                    createP2PWifiDevice(factoryID, "admin", connectDevicePwd);
                }
                return;
            // 登录失败
            case 4:
            case 5:
            case 47:
            case 48:
                // Failures are only logged. The login timer keeps retrying until
                // logonDeviceWithHost reaches its limit of five.
                if (!WifiSupportUtil.isEffective(strAPSSID, this)) {
                    return;
                }
                if (iMainType == _currentLoginFd) {
                    Log.e("tag", "login----failed");
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void MessageNotify(long iFd, String strMessage, int iParam1, int iParam2) {

        // Each reply is JSON carrying "ret". The handle chooses the branch, and a non-zero ret on
        // a config step sends the failure screen.
        try {
            if (TextUtils.isEmpty(strMessage)) {
                Log.e("tag", "buf == nil");
                return;
            }
            JSONObject jsonObject = new JSONObject(strMessage);
            int ret = jsonObject.getInt("ret");
            // After the password change succeeds, the P2P config step waits 5 s, the same delay
            // that the already-activated path uses.
            if (iFd == _activeFd) {
                if (ret == 0) {
                    modifySuccess = true;
                    Handler mHander = new Handler();
                    mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSetDevice = true;
                            activateDeviceP2PConfig();
                        }
                    }, 5000);
                    Log.e("tag", "MessageNotify: 修改密码成功");
                } else {
                    FailedToResultController();
                    Log.e("tag", "MessageNotify: 修改密码失败");
                }
            } else if (iFd == _setWifiConfigFd) {
                hidingProgressBar();
                if (ret == 0) {
                    Handler mHander = new Handler();
                    mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeDeviceWifiWorkMode();
                        }
                    }, 3000);
                    Log.e("tag", "MessageNotify: wifi配置成功");
                } else {
                    FailedToResultController();
                    Log.e("tag", "MessageNotify: wifi配置失败");
                }
            } else if (iFd == _getDeviceConfigFd) {
                hidingProgressBar();
                if (ret == 0) {
                    JSONObject content = jsonObject.getJSONObject("content");
                    if (content == null) {
                        return;
                    }
                    JSONArray cname = content.optJSONArray("name_list");
                    JSONArray iState = content.optJSONArray("state_list");
                    DeviceSysConfig deviceSysConfig = new DeviceSysConfig();
                    int flag = -1;
                    // Finds the index of "p2p" in name_list, then copies name_list and state_list
                    // side by side. A state missing at an index reads as 0 through optInt.
                    for (int i = 0; i < cname.length(); i++) {
                        String name = cname.optString(i);
                        if (name.equals("p2p")) {
                            flag = i;
                            break;
                        }
                    }
                    String[] cnames = new String[cname.length()];
                    int iStates[] = new int[cname.length()];
                    for (int i = 0; i < cname.length(); i++) {
                        cnames[i] = cname.optString(i);
                        iStates[i] = iState.optInt(i);
                    }
                    deviceSysConfig.setCname(cnames);
                    // Only the p2p entry is turned on. For example, names ["x","p2p"] with states
                    // [0,0] are sent back as [0,1]. Without a p2p entry the config is written back
                    // unchanged.
                    if (flag > -1)
                        iStates[flag] = 1;
                    deviceSysConfig.setiState(iStates);
                    resetDeviceConfig(deviceSysConfig);
                    Log.e("tag", "MessageNotify:getetDeviceConfig 成功");
                } else {
                    Log.e("tag", "MessageNotify:getetDeviceConfig 失败");
                    FailedToResultController();
                    showToast(R.string.wifiipc_get_p2p_failed);
                }
            } else if (iFd == _setDeviceConfigFd) {
                hidingProgressBar();
                if (ret == 0) {
                    getDeviceFactoryID();
                } else {
                    FailedToResultController();
                    showToast(R.string.wifiipc_open_p2p_failed);
                }
            } else if (iFd == _getFactoryIDFd) {
                hidingProgressBar();
                if (ret == 0) {
                    JSONObject content = jsonObject.getJSONObject("content");
                    factoryID = content.optString("factory_id");
                    Log.e("tag", "MessageNotify: setDeviceConfig成功" + factoryID);
                    setWifiIPCConfig();
                } else {
                    Log.e("tag", "MessageNotify: setDeviceConfig失败");
                    FailedToResultController();
                    showToast(R.string.wifiipc_get_factoryid_failed);
                }
            } else if (iFd == _setWifiWorkModeFd) {
                hidingProgressBar();
                if (ret == 0) {
                    Log.e("tag", "MessageNotify: 设备STA模式切换成功" + System.currentTimeMillis());
                    setDeviceSuccess = true;
                    successToChoseDeviceStatus();
                } else {
                    FailedToResultController();
                    Log.e("tag", "MessageNotify: 设备STA模式切换失败");
                    showToast(R.string.wifiipc_change_sta_failed);
                }
            } else if (iFd == _getHostInfoFd) {
                BusinessController.getInstance().stopTaskEx(iFd);
                if (ret != 0) {
                    return;
                }
                JSONObject content;
                content = jsonObject.getJSONObject("content");
                if (content == null) {
                    return;
                }
                strServerId = content.optString("sipServerId");
                if (!TextUtils.isEmpty(strServerId)) {
                    stopcheckTimer();
                    Log.e("tag", "MessageNotify: getHostInfo成功" + strMessage);
                    createP2PWifiDevice(factoryID, "admin", connectDevicePwd);
                    Log.e("tag", "MessageNotify: 设置完成" + System.currentTimeMillis());
                }

            } else if (_addP2PHostAfterLoginFd == iFd) {

                // On success the host list and network check are refreshed. The result screen
                // opens below with addSuccess, after the error branches have set their toasts.
                if (ret == 0) {

                    LogonController.getInstance().updateHostList();
                    LogonController.getInstance().setThreadLoopType(1);
                    LogonController.getInstance().checkNetWorkStatus();
                    addSuccess = true;
                } else if (ret == -10) {

                    // Code -10 names the current owner when one is given. The message is built
                    // from three string resources with ownerCaption between the first two.
                    addSuccess = false;
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    String ownerCaption = contentObj.optString("ownerCaption");
                    if (TextUtils.isEmpty(ownerCaption)) {
                        showToast(R.string.device_notaddtwice);
                    } else {
                        String boundTo = getResources().getString(R.string.device_notaddtwice_one);
                        String separator = getResources().getString(R.string.device_notaddtwice_two);
                        String askOwner = getResources().getString(R.string.device_notaddtwice_three);
                        showToast(boundTo + ownerCaption + separator + askOwner);
                    }

                } else if (ret == -22) {
                    addSuccess = false;
                    showToast(R.string.device_notregister);
                } else {
                    addSuccess = false;
                    showToast(R.string.device_add_failed);
                }
                hidingProgressBar();
                ToResultController(addSuccess);
                Log.e("tag", "MessageNotify: 绑定完成" + System.currentTimeMillis());
            } else if (getActivationStatusFd == iFd) {
                // The activation reply decides the path. An activated device keeps its default
                // password and goes on to the P2P config, and any other value leads to setting the
                // admin password first.
                if (strMessage == null || "".equals(strMessage)) {
                    hidingProgressBar();
                    FailedToResultController();
                    return;
                }
                try {
                    if (ret == 0) {
                        ret = jsonObject.getJSONObject("content").optInt("activation");
                        if (ret == 1) {
                            modifySuccess = true;
                            isNormalPwd = true;
                            // Later P2P logins and the add use this default. isNormalPwd passes
                            // that fact to the result screen.
                            connectDevicePwd = "1111";
                            Handler mHander = new Handler();
                            mHander.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startSetDevice = true;
                                    activateDeviceP2PConfig();
                                }
                            }, 5000);
                            Log.e("tag", "MessageNotify: 已激活");
                        } else {
                            // Sets the admin password to strAPPwd. MessageNotify continues under
                            // _activeFd.
                            modifyPwdToActiveDevice();//修改密码
                            Log.e("tag", "MessageNotify: 未激活");
                        }
                    } else {
                        hidingProgressBar();
                        FailedToResultController();
                    }
                } catch (JSONException e) {
                    hidingProgressBar();
                    FailedToResultController();
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void logonP2PHost() {

        // Builds the same host that createP2PWifiDevice adds, with the factory id minus its first
        // two characters as product id.
        Host mHost = new Host();
        mHost.setStrId(factoryID.substring(2));
        mHost.setStrCaption(factoryID.substring(2));
        mHost.setStrProductId(factoryID.substring(2));
        mHost.setiChannelCount(1);
        mHost.setUsername("admin");
        mHost.setPassword(connectDevicePwd);
        mHost.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        mHost.setiConnType(0);
        mHost.setStrAddress(DEV_WIFIIPC_ADDRESS);
        mHost.setStrDevTypeCaption(ConnType.P2P.getName());
        mHost.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        mHost.setiPort(3000);

        // When the host carries no server id, the server id from the first value in
        // LogonController's server map is used. With an empty map the id stays unset.
        if (mHost.getServerId() == null || mHost.getServerId().equals("")) {
            List<SipInfo> sipServer = new ArrayList<>();
            sipServer.addAll(LogonController.getInstance().getLogonServerDic().values());
            if (sipServer.size() > 0) {
                mHost.setServerId(sipServer.get(0).getStrServerId());
            }
        }

        String mServerid = mHost.getServerId();
        Map<String, SipInfo> sipServerDic = LogonController.getInstance().getLogonServerDic();
        SipInfo serverInfo = sipServerDic.get(mServerid);
        // A P2P login needs a server entry whose logon state is 1. Until one exists the method
        // returns, and the next check tick tries again.
        if (serverInfo == null || serverInfo.getLogonState() != 1) {
            return;
        }
        LogonHostInfo logonInfo = new LogonHostInfo();
        logonInfo.type = mHost.getiSubConnType();
        logonInfo.username = mHost.getUsername();
        logonInfo.password = mHost.getPassword();
        logonInfo.hasSecret = 1;
        logonInfo.tcp_enable = 0;
        logonInfo.relay_enable = 0;
        String mProductId = mHost.getStrProductId();
        if (mProductId == null || "".equals(mProductId)) {
            return;
        }
        // Only one P2P login is kept pending at a time. Its result arrives in MainNotifyFun.
        if (logonFd != -1) {
            return;
        }
        logonFd = BusinessController.getInstance().sdkLogonHostByType(serverInfo.getServerFd(), mProductId, 5, 0, logonInfo);
        if (logonFd == -1) {
            L.e("CheckP2PStateController  logonP2PHost  failed  logonFd == -1");
        }
    }

    private void getDevctivationStatus() {
        showProgressBar();
        if (_currentLoginFd == -1) {
            hidingProgressBar();
            FailedToResultController();
            return;
        }
        if (getActivationStatusFd != -1) {
            BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
            getActivationStatusFd = -1;
        }
        DeviceActivation deviceActivationStatus = new DeviceActivation();
        // The hotspot login must exist. The reply arrives in MessageNotify under
        // getActivationStatusFd, and any start failure leaves at once for the failure screen.
        getActivationStatusFd = BusinessController.getInstance().sdkGetConfigEx((int) _currentLoginFd, 1, 90, deviceActivationStatus, messageCallBack);
        if (getActivationStatusFd == -1) {
            L.e("devAbilityEnableFd == -1");
            hidingProgressBar();
            FailedToResultController();
            return;
        }
        if (BusinessController.getInstance().startTask(getActivationStatusFd) != 0) {
            L.e("getActivationStatusFd startTask failed");
            hidingProgressBar();
            FailedToResultController();
        }
    }

    private void startAutoTimer() {
        // Reuses the existing task and Timer, so stopAutoTimer must run before a restart;
        // Timer.schedule throws IllegalStateException for a task that is already scheduled or
        // cancelled.
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        //设置定时任务，任务延迟starttime(毫秒)后执行，此任务执行完成后，间隔spaceTime(毫秒)后再次执行此任务
        autoTimer.schedule(autoTask, 0, 2000);
    }

    private void stopAutoTimer() {
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    private void autoConnectWifi() {
        // Nothing runs while the quit dialog is open, but the tick does not count toward autoNum.
        if (backDialog != null && backDialog.isShowing()) {
            return;
        }
        if (WifiSupportUtil.isEffective(strAPSSID, this)) {
            if (autoDialog.isShowing()) {
                autoDialog.dismiss();
            }
            // On API 29 and above the app does not join the hotspot itself. It logs in if the
            // phone is already on it, or otherwise opens the system Wi-Fi settings with request
            // 201.
            if (Build.VERSION.SDK_INT >= 29) {
                stopAutoTimer();
                if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
                    starConnect = true;
                    isWifiDialog = false;
                    stoploginTimer();
                    showProgressBar();
                    starLogin = true;
                    startLoginTimer();
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 201);
                    isWifiDialog = true;
                }
            } else {
                showProgressBar();
                // Below API 29 the app joins the hotspot itself, and callBack starts the login
                // once the phone is on it.
                WifiSupportUtil.connectWifiApByNameAndPwd(this, strAPSSID, strAPPwd, callBack);
            }
        }
        // autoNum counts every tick, whatever the result. With a 2000 ms period starting at once,
        // the fifth tick at about 8 s stops the timer and shows the failure dialog on the UI
        // thread.
        autoNum++;
        Log.e("tag", "autoConnectWifi:自动连接wifi模式 ");
        if (autoNum >= 5) {
            if (autoDialog != null) {
                stopAutoTimer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        autoDialog.show();
                    }
                });
            }
        }
    }

    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        // Confirming quits the screen. onDestroy then stops every timer and releases the tasks and
        // logins.
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                stopAutoTimer();
                finish();
            }
        });
    }

    private void initAutoWifiDialog() {
        if (autoDialog == null) {
            autoDialog = new AutoWifiDialog(this, R.style.dialog);
            autoDialog.setCancelable(false);
        }
        autoDialog.setTitle(getResources().getString(R.string.wifiipc_wifi_connect_failed_ensure));
        autoDialog.isShowTitleInfo(false);
        //设置对话框取消按钮的回调
        autoDialog.setOnLeftClickListener(new AutoWifiDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                stopAutoTimer();
                dialog.dismiss();
                Intent intent = new Intent(WifiConnectDeviceController.this, WifiStartSettingController.class);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("from", getIntent().getIntExtra("from", -1));
                startActivity(intent);
                finish();
            }
        });
        //设置对话框确定按钮的回调
        autoDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The right button opens the Wi-Fi settings with request 202. onActivityResult
                // then restarts the auto-connect after 2 s.
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 202);
                autoNum = 0;
            }
        });
    }

    /**
     * Stops each pending SDK task and logs off both the hotspot login and the P2P login, so no
     * late reply or session outlives the screen.
     */
    private void dealloc() {
        if (_setWifiConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiConfigFd);
            _setWifiConfigFd = -1;
        }
        if (_setWifiWorkModeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiWorkModeFd);
            _setWifiWorkModeFd = -1;
        }
        if (_getDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getDeviceConfigFd);
            _getDeviceConfigFd = -1;
        }
        if (_setDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setDeviceConfigFd);
            _setDeviceConfigFd = -1;
        }
        if (_getFactoryIDFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getFactoryIDFd);
            _getFactoryIDFd = -1;
        }
        if (_addP2PHostAfterLoginFd != -1) {
            BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
            _addP2PHostAfterLoginFd = -1;
        }
        if (_activeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_activeFd);
            _activeFd = -1;
        }
        if (_getHostInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getHostInfoFd);
            _getHostInfoFd = -1;
        }
        if (_addP2PHostAfterLoginFd != -1) {
            BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
            _addP2PHostAfterLoginFd = -1;
        }
        if (getActivationStatusFd != -1) {
            BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
            getActivationStatusFd = -1;
        }
        logonOffDevice();
        if (logonFd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On focus loss, HideActivity starts only when none of the four dialogs is showing, and
        // either the phone is on the hotspot or no trip to the Wi-Fi settings is pending.
        if (!hasFocus && (wantToJoinDialog == null || !wantToJoinDialog.isShowing()) && (needToJoinDialog == null || !needToJoinDialog.isShowing()) && (autoDialog == null || !autoDialog.isShowing()) && (backDialog == null || !backDialog.isShowing())
                && (WifiSupportUtil.getWIFIName(this).equals(strAPSSID) || !isWifiDialog)) {
            isWifiDialog = false;
            Intent mIntent = new Intent(this, HideActivity.class);
            startActivity(mIntent);
            Log.e("tag", "onWindowFocusChanged: 拦截弹窗");
        }
    }

    /**
     * Runs every 300 ms. A stage still in progress creeps up by one per tick and stops just below
     * the next stage's value: 9, 19, 39, or 90 while the online check runs. A finished stage jumps
     * to its fixed value of 10, 20, 40 or 90. For example, from 40 the online check climbs for 50
     * ticks, about 15 s, before it holds at 90.
     */
    private void updatePreGress() {
        if (CheckSuccess) {
            progers = 90;
        } else if (startCheck) {
            msg = getString(R.string.wifi_state_device_connect);
            progers++;
            if (progers >= 90) {
                progers = 90;
            }
        } else if (setDeviceSuccess) {
            msg = getString(R.string.wifi_state_device_config);
            progers = 40;
        } else if (startModify) {
            msg = getString(R.string.wifi_state_active);
            progers++;
            if (progers >= 39) {
                progers = 39;
            }
        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = getString(R.string.wifi_state_start_config);
            progers++;
            if (progers >= 20) {
                progers = 19;
            }
        } else if (connectSuccess) {
            progers = 10;
        } else if (starConnect) {
            progers++;
            if (progers >= 10) {
                progers = 9;
            }
            msg = getString(R.string.wifi_state_connect_hot_spot);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upProgress.setext(msg);
                upProgress.setNum(progers);
            }
        });

    }

    /**
     * Runs every second and sets the capped or fixed values directly without creeping. It updates
     * only the label in the online-check stage, so updatePreGress alone moves that climb.
     */
    private void update2PreGress() {
        if (CheckSuccess) {
            progers = 90;
        } else if (startCheck) {
            msg = getString(R.string.wifi_state_device_connect);
        } else if (setDeviceSuccess) {
            msg = getString(R.string.wifi_state_device_config);
            progers = 40;
        } else if (startModify) {
            msg = getString(R.string.wifi_state_active);
            progers = 39;
        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = getString(R.string.wifi_state_start_config);
            progers = 19;
        } else if (connectSuccess) {
            progers = 10;
        } else if (starConnect) {
            progers = 9;
            msg = getString(R.string.wifi_state_connect_hot_spot);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upProgress.setext(msg);
                upProgress.setNum(progers);
            }
        });
    }

    /**
     * The task and Timer are reused the same way as in startAutoTimer, so stopUpdateTimer must run
     * before a restart. The task runs at once and then every 300 ms.
     */
    private void startUpdateTimer() {
        if (updateTask == null) {
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    updatePreGress();
                }
            };
        }
        if (updateTimer == null) {
            updateTimer = new Timer();
        }
        //设置定时任务，任务延迟starttime(毫秒)后执行，此任务执行完成后，间隔spaceTime(毫秒)后再次执行此任务
        updateTimer.schedule(updateTask, 0, 300);
    }

    private void stopUpdateTimer() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * The same reuse rule applies with stopUpdate2Timer. The task runs at once and then every 1000
     * ms.
     */
    private void startUpdate2Timer() {
        if (update2Task == null) {
            update2Task = new TimerTask() {
                @Override
                public void run() {
                    update2PreGress();
                }
            };
        }
        if (update2Timer == null) {
            update2Timer = new Timer();
        }
        //设置定时任务，任务延迟starttime(毫秒)后执行，此任务执行完成后，间隔spaceTime(毫秒)后再次执行此任务
        update2Timer.schedule(update2Task, 0, 1000);
    }

    private void stopUpdate2Timer() {
        if (update2Task != null) {
            update2Task.cancel();
            update2Task = null;
        }
        if (update2Timer != null) {
            update2Timer.cancel();
            update2Timer = null;
        }
    }

    /**
     * Counts auto-connect ticks toward the failure dialog shown at five. onClickNext,
     * onActivityResult and the dialog's confirm button reset it.
     */
    private int autoNum = 0;
    private WifiSupportUtil.CallBack callBack = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean connectResult) {
            String name = WifiSupportUtil.getWIFIName(WifiConnectDeviceController.this);
            showProgressBar();
            // The placeholder "<unknown ssid>" means Android did not report a name, so it never
            // counts as being on the hotspot.
            if (name != null && name.equals(strAPSSID) && !name.equals("<unknown ssid>")) {
                // The login starts only when the phone is on the hotspot and the connect call
                // reports success. Otherwise the auto-connect timer keeps trying.
                if (connectResult) {
                    stopAutoTimer();
                    stoploginTimer();
                    showProgressBar();
                    starLogin = true;
                    if (autoDialog.isShowing()) {
                        autoDialog.dismiss();
                    }
                    startLoginTimer();
                }
            } else {
                wifiCount++;
                if (wifiCount >= 20) {
                    showToast(R.string.wifi_set_change_faild);
                    hidingProgressBar();
                }
            }
        }
    };

    /**
     * The toast is posted to the UI thread because callers include Timer ticks, which do not run
     * on it.
     */
    private void showToast(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.showToast(id);
            }
        });
    }

    private void showToast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.showToast(str);
            }
        });
    }

    /**
     * Lets other screens close this one through getInstance.
     */
    public void close() {
        finish();
    }

    /**
     * Registers for three Wi-Fi actions, but onReceive acts only on Wi-Fi state changes. onDestroy
     * unregisters the receiver.
     */
    private void registWifiBroad() {
        wifiReceiver = new WifiBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra reads as 0, WifiManager's disabling state, which is not handled
                // here.
                final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        // Turning Wi-Fi off fails the setup unless the online check has started or
                        // finished, since only those stages can continue without the hotspot.
                        if (!CheckSuccess && !startCheck) {
                            FailedToResultController();
                        }
                        break;
                }
            }
        }

    }
}
