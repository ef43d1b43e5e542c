/*
 * Hosts the app's main screen: a sliding pane with a side menu and a content area whose fragment
 * is swapped through switchContent, starting with the shared VideoPlayViewController. onCreateFunc
 * wires the pane, receivers and services, then starts background tasks for the app version and the
 * account login check. Results come back through MessageNotify, matched against the stored task
 * handles, and through onSucceed for the NoHttp request. onResume acts on one-shot state left by
 * intents, other screens or static fields: open type, pending alarm, video switch code. It then
 * restores orientation and refreshes server info after the app returns from background. Static
 * fields such as contentFragment and instanceActivity let other classes reach the live activity
 * and its current content.
 */
package com.mobile.mainframe.main;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.base.mvp.BaseFragment;
import com.mobile.common.common.NetStateChangeReceiver;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.User;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.FingerprintUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.StartPictureVersionUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.init.WhiteService;
import com.mobile.mainframe.mine.MineController;
import com.mobile.mainframe.notify.MfrmServerNotifyController;
import com.mobile.mainframe.setting.MfrmLocalSettingGeneralController;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.mainframe.version.AppVersionInfo;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the NoHttp response listener, so the login check request in checkCanLogin reports
 * back here, tagged by its what code.
 */
public class MainActivity extends BaseController implements OnResponseListener<String> {
    /**
     * Request tag given to queue.add in checkCanLogin; onSucceed acts only on responses carrying
     * this value.
     */
    private final static int WHAT_GET_LOGIN_AUTH = 12;
    /**
     * Request code for the unknown-sources settings screen opened from onRequestPermissionsResult;
     * onActivityResult matches it to retry the install.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 13;
    /**
     * Set in onCreateFunc; logoutAccount goes through it to reach the message handler.
     */
    private static MainActivity instanceActivity;
    /**
     * Cleared in onStop when the app is no longer in the foreground; onResume sets it back and
     * uses the change to fetch server info once per return from background.
     */
    private static boolean isActive = false; // 记录应用是否切换到后台
    /**
     * Paired with a 2000 ms window in onKeyDown: a second back press inside that window exits the
     * app.
     */
    private long lastCall_ACTION_BACT_Time = 0; // 记录后退事件
    /**
     * Static so other classes can see which fragment fills the content area; switchContent always
     * updates it after its transaction.
     */
    public static Fragment contentFragment;
    /**
     * Holds the same VideoPlayViewController singleton that first fills the content area;
     * switchContent hides this fragment instead of removing it, so the player survives while other
     * screens are shown.
     */
    private Fragment mfrmVideoPlayFragment;
    private MenuFragment menuFragment;
    private SlidingPaneFramework slidingPaneLayout;
    public static boolean isFromFindDevice = false;
    /**
     * Taken from the "uri" extra or setUri and passed as "Code" to the add-device screen when
     * openType is 31.
     */
    private String uri;  //二维码uri
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    // 个人中心alarm
    private Alarm alarm;
    public static boolean slidOpen;
    // 从通知打开方式 0-从首页打开（默认）  31 扫描二维码打开 32 点击Alarm列表打开
    public int openType;
    private String alarmId;
    private int alarmTypeId;
    private Handler maictivyHandler;
    public static ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();
    //video status
    public static int SWITCH_FROM_TO_VIDEOPLAY = -1;
    //serverTag
    private long serverInfofd = -1;
    /**
     * Makes onPanelSlide cancel orientation timers and force portrait only once per drag; open and
     * close both reset it.
     */
    private boolean firstTag = false;
    private AudioManager audioManager;

    /**
     * Handle of the version-check task, compared in MessageNotify to route its result; -1 means no
     * task.
     */
    private long appVersionCheckfd = -1;
    /**
     * Checked in onResume: 1 makes the app exit, and 2 skips the server-info refresh after
     * returning from background.
     */
    public static int serverStatus;

    private RequestQueue queue;
    private String hostId;
    private MyReceiver receiver;
    private NetStateChangeReceiver netStateChangeReceiver;

    /**
     * Starts true; a network-broken message sets it false, and the next mobile or wifi message
     * sets it true and re-checks alarm push once on that change.
     */
    private boolean isNetWorkBroken = true;
    /**
     * Set when the server-info reply has status 3; exposed through isSyncEasyCloud().
     */
    private boolean isSyncEasyCloud;
    private RotationObserver mRotationObserver;
    /**
     * Set by the update-user-info message when it asks for an open menu; onResume closes the menu
     * only while it is false.
     */
    private boolean isSlidOpen = false;
    private UpdataBroadcastReceiver updataBroadcastReceiver;

    public static MainActivity getInstanceActivity() {
        return instanceActivity;
    }

    public boolean isSyncEasyCloud() {
        return isSyncEasyCloud;
    }

    public boolean isSlidOpen() {
        return isSlidOpen;
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Fills displayMetrics with the default display's size before the layout is built.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.fragment_slidingpane_main_layout);
        slidingPaneLayout = (SlidingPaneFramework) findViewById(R.id.slidingpanellayout);
        //init Slipping
        slidingPaneLayout.setActivity(this);
        slidingPaneLayout.setDrawingCacheEnabled(false);

        menuFragment = new MenuFragment();
        menuFragment.setListener(this);
        maictivyHandler = new MaictivyHandler();
        queue = NoHttp.newRequestQueue();
        //添加主播放和菜单fragment
        contentFragment = VideoPlayViewController.getInstance();
        mfrmVideoPlayFragment = VideoPlayViewController.getInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.slidingpane_menu, menuFragment);
        fragmentTransaction.replace(R.id.slidingpane_content, contentFragment);
        fragmentTransaction.commit();
        slidingPaneLayout.setPanelSlideListener(new MyPanelSlideListener());

        // Locked to portrait at start; the player later unlocks rotation through the pane listener
        // and the rotation observer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Published before the logon controller starts, so callbacks fired during startUp can
        // already reach this activity.
        instanceActivity = this;
        LogonController.getInstance().initMainCallBack();
        LogonController.getInstance().startUp();
        // 启动保活服务（退出应用时以 isCloseSaveAlive 关闭）
        Intent whiteService = new Intent(InitApplication.getInstance(), WhiteService.class);
        // From Android O, a background app must start a service as a foreground service; older
        // versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InitApplication.getInstance().startForegroundService(whiteService);
        } else {
            InitApplication.getInstance().startService(whiteService);
        }

        // Runs before the area URLs below are set; it goes through BusinessController, not through
        // AppMacro.WEB_SERVICE_URL.
        getSoftwareNewVersion();

        // 设置地区
        AreaConfig areaConfig = AreaUtils.AREA_CONFIG;
        // Both service URLs are rebuilt from the area domain on fixed ports 7000 and 7090; this
        // must come before checkCanLogin, which builds its request URL from WEB_SERVICE_URL.
        if (areaConfig != null) {
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getDomain() + ":7000";
            AppMacro.WEN_HTTPD_URL = "http://" + areaConfig.getDomain() + ":7090";
        }

        //从扫描二维码打开应用，获取扫描的uri
        Intent intent = getIntent();
        // These extras are read only here; afterwards the fields change only through the setters
        // below.
        uri = intent.getStringExtra("uri");
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");

        // 注册home键、多任务键监听广播
        receiver = new MyReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS fires on home and recent-apps presses, which MyReceiver uses
        // to save the play state.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, intentFilter);

        // A return value of 0 from islogin is treated as logged in: alarm push is checked and the
        // server is asked whether this device may stay signed in.
        if (BusinessController.getInstance().islogin() == 0) {
            PushUtil.checkAlarmPush();
            checkCanLogin();
        }
        // 获取网络状态
        UIMacro.PHONE_NET_STATE = NetUtils.getAPNType(this);
        // 注册网络状态变化监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (netStateChangeReceiver == null) {
                netStateChangeReceiver = new NetStateChangeReceiver();
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netStateChangeReceiver, filter);
        }

        if (updataBroadcastReceiver == null) {
            updataBroadcastReceiver = new UpdataBroadcastReceiver();
        }

        // Download-complete broadcasts reach updataBroadcastReceiver; they pair with the stored
        // download id read by queryDownloadedApk.
        registerReceiver(updataBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // 进入app时，设置是否指纹锁屏或者密码锁屏，如果已经设置了就跳过
        if (!CommonUtil.isShowSecurity(this) && FingerprintUtil.isSupportFingerprint(this)) {
            CommomDialog dialog = new CommomDialog(this, R.style.dialog);
            dialog.show();
            //保存显示过，之后不在进入
            CommonUtil.setShowSecurity(this, true);
            dialog.setTitle(getResources().getString(R.string.setting_set_fingerprint_or_not));
            dialog.setPositiveButton(getResources().getString(R.string.fingerpoint_goto_open));
            dialog.setNegativeButton(getResources().getString(R.string.setting_set_fingerprint_not_use_now));
            // The positive button opens local general settings, where fingerprint or password lock
            // can be turned on.
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    CommonUtil.setShowSecurity(MainActivity.this, true);
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, MfrmLocalSettingGeneralController.class);
                    startActivity(intent);
                }
            });
        }

        // Created here but registered only in onResume and unregistered in onPause and onDestroy,
        // so rotation-setting changes are watched only while the activity is in front.
        mRotationObserver = new RotationObserver(new Handler());
    }


    /**
     * @return void
     * @Description //判断是否仍然可以登陆(多处登录检测)
     */
    private void checkCanLogin() {
        // Builds a checkCanLogin request with the saved user id and a device identifier; if either
        // is empty, or no user is saved, nothing is sent. Exceptions are caught and printed, so
        // this step can never break onCreateFunc.
        try {
            User user = LoginUtils.getUserInfo(this);
            String deviceUnique = SystemUtil.getIMEINormale(this);
            if (user == null || TextUtils.isEmpty(user.getStrId()) || TextUtils.isEmpty(deviceUnique)) {
                return;
            }
            Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/user/checkCanLogin");
            request.add("userId",user.getStrId());
            request.add("deviceUUID",deviceUnique);
            // The reply goes to onSucceed under WHAT_GET_LOGIN_AUTH; a non-zero "ret" there logs
            // the account out.
            queue.add(WHAT_GET_LOGIN_AUTH, request, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 得到当前的软件版本
     */
    private String getSoftwareVersion() {
        return AppUtils.getVersionName(this);
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    /**
     * Forwards to the menu fragment; nothing is kept in this activity.
     */
    public void isHidePublic() {
        menuFragment.isHidePublic();
    }

    // 获取软件新版本信息
    private void getSoftwareNewVersion() {
        // With no network the check is skipped; no task handle is kept, so nothing needs stopping
        // later.
        if (!NetUtils.isConnected(this)) {
            return;
        }
        // Stops an earlier version check first, so one handle is tracked at a time and old replies
        // no longer match appVersionCheckfd.
        if (appVersionCheckfd != -1) {
            BusinessController.getInstance().stopTask(appVersionCheckfd);
            appVersionCheckfd = -1;
        }
        // Maps the build's version type to platform code 0 to 4; a type matching none of the
        // branches keeps 0, the same as the OEM type.
        int platformType = 0;
        if (BuildConfig.app_version_type == AppVersionType.AppTypeDranonix.getValue()) {
            platformType = 1;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeOem.getValue()) {
            platformType = 0;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeSmart.getValue()) {
            platformType = 2;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyLive.getValue()) {
            platformType = 3;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue()) {
            platformType = 4;
        }

        appVersionCheckfd = BusinessController.getInstance().getLastestVersion(platformType, 0, messageCallBack);
        // -1 means the task could not be created; it is then neither started nor tracked.
        if (appVersionCheckfd == -1) {
            return;
        }

        if (BusinessController.getInstance().startTask(appVersionCheckfd) != 0) {
            Log.e("MainActivity", "starTask != 0");
        }
    }

    /**
     * 新版本号是否高于当前版本号
     */
    private boolean isNewVersion(String curVersion, String newVersion) {
        // Compares dot-separated numeric parts left to right, only as far as the shorter version
        // goes; the first differing part decides. Example: "1.2.3" vs "1.3" compares 1=1, then
        // 3>2, so true. "1.2" vs "1.2.1" matches on both compared parts and returns false. Empty
        // input on either side returns false.
        boolean ret = false;
        if (TextUtils.isEmpty(curVersion) || TextUtils.isEmpty(newVersion)) {
            ret = false;
        } else {
            String[] curStarry = curVersion.split("\\.");
            String[] newStarry = newVersion.split("\\.");
            int length = curStarry.length <= newStarry.length ? curStarry.length : newStarry.length;
            for (int i = 0; i < length; i++) {
                if (Integer.parseInt(newStarry[i]) > Integer.parseInt(curStarry[i])) {
                    ret = true;
                    break;
                } else if (Integer.parseInt(newStarry[i]) < Integer.parseInt(curStarry[i])) {
                    break;
                }
            }
        }
        return ret;
    }

    public SlidingPaneLayout getSlidingPaneLayout() {
        return slidingPaneLayout;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setAlarmId(String id) {
        this.alarmId = id;
    }

    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    // 有alarm消息来，set hasRead
    public void setHasReadAlarm(String id) {
        // Null or empty ids are ignored; otherwise the mark is passed on only when the alarm list
        // is the visible content.
        if (null == id || "".equals(id)) {
            return;
        }
        if (contentFragment instanceof MfrmAlarmManageController) {
            ((MfrmAlarmManageController) contentFragment).setHasReadAlarm(id);
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only the login-check reply is handled. A failed response, or a body without "ret"
        // (optInt gives 0), leaves the user signed in; any other non-zero ret logs out.
        if (what == WHAT_GET_LOGIN_AUTH) {
            try {
                if (!response.isSucceed()) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(response.get().toString());
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    logoutAccount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * @return void
     * @Description 退出当前账号并跳转到登录界面
     */
    private void logoutAccount() {
        // logoutEx returns -1 when the logout task can't be created; then only a failure toast is
        // shown and the saved account stays unchanged.
        long logoutFd = BusinessControllerEx.getInstance().logoutEx();
        if (logoutFd == -1) {
            L.e("logoutFd == -1");
            T.showShort(InitApplication.getInstance(), R.string.menu_logout_fail);
        } else {
            // The password is cleared and the logout flag set before saving, so the stored account
            // no longer signs in by itself.
            User user = LoginUtils.getUserInfo(InitApplication.getInstance());
            if (user != null) {
                user.setPassword("");
                user.setLogout(true);
            }

            LoginUtils.saveUserInfo(this, user);
            // Goes through the handler so the menu refreshes the user info on the main thread's
            // message queue.
            getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO);
            LogonController.getInstance().updateHostList();
            LogonController.getInstance().setThreadLoopType(1);
            // If the player is showing, it is resumed so it reflects the changed host list.
            if (contentFragment instanceof VideoPlayViewController) {
                VideoPlayViewController videoPlayViewController = VideoPlayViewController.getInstance();
                videoPlayViewController.onResumeEx();
            }
            PushUtil.unRegistAlarmPush();
            //主动退出登录
            T.showShort(MainActivity.this, R.string.user_need_to_logout);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The login screen gets "from" set to 6 and slides in from the bottom.
            bundle.putInt("from", 6);
            intent.putExtras(bundle);
            intent.setClass(InitApplication.getInstance(), UserLoginController.class);
            startActivity(intent);
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        }
    }

    // 切换到alarm页面
    public void switchAlarmList() {
        // A new alarm list fragment is built on every call; an open menu pane is closed so the
        // list is visible.
        switchContent(new MfrmAlarmManageController());
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
        }
    }

    /**
     * Swaps the content area and updates contentFragment. Leaving the player pauses it and going
     * back resumes it. The player fragment is only hidden when left and shown again when it
     * returns. Other fragments are removed when replaced, so each is built fresh next time.
     * Passing the fragment already shown does nothing.
     */
    public void switchContent(Fragment fragment) {
        if (contentFragment == fragment) {
            L.e("contentFragment == to");
            return;
        }
        if (contentFragment instanceof VideoPlayViewController) {
            VideoPlayViewController videoPlayViewController = VideoPlayViewController.getInstance();
            videoPlayViewController.onPauseEx();
        } else if (fragment instanceof VideoPlayViewController) {
            VideoPlayViewController videoPlayViewController = VideoPlayViewController.getInstance();
            videoPlayViewController.onResumeEx();
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Going back to the player: if it is still attached, the current screen is removed and the
        // hidden player shown; otherwise it is added anew.
        if (mfrmVideoPlayFragment == fragment) {
            if (fragment.isAdded()) {
                fragmentTransaction.remove(contentFragment);
                fragmentTransaction.show(fragment);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.add(R.id.slidingpane_content, fragment);
                fragmentTransaction.commit();
            }
        } else if (contentFragment == mfrmVideoPlayFragment) {
            fragmentTransaction.hide(contentFragment);
            fragmentTransaction.add(R.id.slidingpane_content, fragment);
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.remove(contentFragment);
            fragmentTransaction.add(R.id.slidingpane_content, fragment);
            fragmentTransaction.commit();
        }

        contentFragment = fragment;
    }

    /**
     * @Description 打开、闭合主菜单
     */
    public void toggleMenu(View view) {
        // The PTZ rocker and talk views are closed first so they don't stay over the player while
        // the menu moves.
        if (VideoPlayViewController.getInstance().isPtzOpen()) {
            VideoPlayViewController.getInstance().onClickCloseRockerView();
        }
        if (VideoPlayViewController.getInstance().isTianTalkShow()) {
            VideoPlayViewController.getInstance().showTianTalkView(false);
        }
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
        } else {
            slidingPaneLayout.openPane();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream directly, with the system volume UI and a sound, and
        // are consumed so the activity's default handling doesn't run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // On the remote playback screen, back returns to the player instead of counting
                // toward exit.
                if (contentFragment instanceof MfrmRemotePlayController) {
                    contentFragment.onDestroy();
                    switchContent(mfrmVideoPlayFragment);
                    return false;
                }
                // Only the first event of a held key counts; repeats fall through to the default
                // handling.
                if (event.getRepeatCount() == 0) {
                    long curTime = System.currentTimeMillis();

                    // Two presses within 2000 ms exit. Example: a press at t shows the toast and
                    // stores t; a press at t+1500 exits; a press at t+2500 shows the toast again
                    // and becomes the new start.
                    if (curTime - lastCall_ACTION_BACT_Time > 2 * 1000) {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.mainframe_whethertoquit),
                                Toast.LENGTH_SHORT).show();
                        lastCall_ACTION_BACT_Time = curTime;
                    } else {//两次之内调用，退出应用
                        // Before exiting, all hosts are logged off and, if the player is shown,
                        // its play state is saved for the next launch.
                        VideoPlayViewController.getInstance().setonKeyDownFlag(22);
                        VideoPlayViewController.getInstance().onResumeEx();
                        LogonController.getInstance().logoffAllHost();
                        if (contentFragment instanceof VideoPlayViewController) {
                            SavePlayStatusUtils.saveLastPlayStatusInfo(this, ((VideoPlayViewController) contentFragment).savePlayStatusMap());
                        }


                        // The keep-alive service is started again with isCloseSaveAlive so it can
                        // shut itself down, using the same O-or-later foreground rule as at start.
                        Intent w = new Intent(InitApplication.getInstance(), WhiteService.class);
                        w.putExtra("isCloseSaveAlive", true);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            InitApplication.getInstance().startForegroundService(w);
                        } else {
                            InitApplication.getInstance().startService(w);
                        }

                        NotificationManager manager = (NotificationManager) InitApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                        if (manager != null) {
                            manager.cancel(1001);
                        }

                        // ExitApp kills the process after a delay; false is returned so the key
                        // isn't treated as handled here.
                        this.ExitApp();
                        return false;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * island records the screen shape at pause: 1 for landscape (width greater than height), 2 for
     * portrait. onResume reads it to restore the player's orientation.
     */
    int isfirst = -1, island = -1;

    @Override
    public void onPause() {
        super.onPause();
        // Matches the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }

        // Measured here because the player may be left in either orientation; a square screen
        // counts as portrait.
        if (ScreenUtils.getScreenWidth(getApplicationContext()) > ScreenUtils.getScreenHeight(getApplicationContext())) {
            island = 1;
        } else {
            island = 2;
        }
        isfirst = 1;

        if (contentFragment instanceof VideoPlayViewController) {
            VideoPlayViewController videoPlayViewController = VideoPlayViewController.getInstance();
            videoPlayViewController.onPauseEx();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a real move to background clears isActive; switching to another screen of this app
        // leaves it set.
        if (!isAppOnForeground()) {
            //app 进入后台
            L.d("isActive false");
            isActive = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Coming back from device discovery just opens the menu and returns, skipping every other
        // step below, including starting the rotation observer.
        if (isFromFindDevice) {
            slidingPaneLayout.openPane();
            isFromFindDevice = false;
            return;
        } else {
            if (!isSlidOpen) {
                menuFragment.closeMenu();
                isSlidOpen = false;
            }
        }

        if (mRotationObserver != null) {
            mRotationObserver.startObserver();
        }

        // A server status of 1 means the app must quit; ExitApp is called, but the code below
        // still runs during the kill delay.
        if (serverStatus == 1) {
            ExitApp();
        }
        // Scan launch: opens the add-device screen with the scanned code, resets openType so it
        // runs once, and returns early.
        if (openType == 31) {
            Intent secondIntent = new Intent(this, MfrmAddDeviceController.class);
            Bundle bundle = new Bundle();
            bundle.putString("Code", uri);
            bundle.putBoolean("isFormVideoPlay", false);
            bundle.putBoolean("openType", true);
            secondIntent.putExtras(bundle);
            MainActivity.this.startActivity(secondIntent);
            openType = 0;
            return;
        } else if (openType == 32) {
            // Alarm launch branches on alarmTypeId: 10001 shows the alarm list, 10002 re-syncs
            // devices, 10003 and 10004 re-sync or fetch shared channels, 15 opens the face alarm
            // detail, and any other value opens the general alarm detail.
            if (alarmTypeId == 10001) {//进入到alarm 界面
                switchAlarmList();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (alarmTypeId == 10002) {
                T.showShort(this, R.string.device_list_refreshed);
                //点击alarm消息，自动刷新设备列表
                BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
            } else if (alarmTypeId == 10003 || alarmTypeId == 10004) {
                // If the host isn't known yet, a full device sync is run; otherwise only its
                // shared channels are fetched.
                if (LogonController.getInstance().getHostById(hostId) == null) {
                    BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                } else {
                    LogonController.getInstance().getShareChannels(hostId);
                }
            } else {
                if (alarmTypeId == 15) {
                    Intent intent = new Intent(this, MfrmFaceAlarmDetailController.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", alarmId);
                    bundle.putInt("fromType", 2);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MfrmAlarmDetailController.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", alarmId);
                    bundle.putInt("fromType", 2);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
            }
            openType = 0;
            // The three device-sync codes stop here; the detail and list cases go on to the video
            // and orientation steps below.
            if (alarmTypeId == 10002 || alarmTypeId == 10003 || alarmTypeId == 10004) {
                return;
            }
        }
        // Codes set by other screens before returning here; each is reset so the switch happens
        // only once.
        if (MainActivity.SWITCH_FROM_TO_VIDEOPLAY == 21) {
            switchContent(MfrmRemotePlayController.getInstance());
            SWITCH_FROM_TO_VIDEOPLAY = -1;
            return;
        } else if (MainActivity.SWITCH_FROM_TO_VIDEOPLAY == 10) { // 添加设备回来
            switchContent(new MfrmDeviceManageController());
            SWITCH_FROM_TO_VIDEOPLAY = -1;
            return;
        }

        // If the player is showing, the orientation saved in onPause is restored before the player
        // resumes; if island is still -1, the requested orientation is left unchanged.
        if (contentFragment instanceof VideoPlayViewController) {
            if (island == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (island == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            VideoPlayViewController videoPlayViewController = VideoPlayViewController.getInstance();
            videoPlayViewController.onResumeEx();
        } else {
            VideoPlayViewController videoPlayViewController;
            // For codes 0, 1, 2 and 4 the menu switches the content back to the player and the
            // pane closes; other values leave the content as it is.
            switch (SWITCH_FROM_TO_VIDEOPLAY) {
                case 0:
                case 1: {
                    videoPlayViewController = VideoPlayViewController.getInstance();
                    menuFragment.switchFragment(videoPlayViewController, "");
                    // 关闭侧边栏
                    slidingPaneLayout.closePane();
                    break;
                }
                case 2:
                    videoPlayViewController = VideoPlayViewController.getInstance();
                    menuFragment.switchFragment(videoPlayViewController, "");
                    // 关闭侧边栏
                    slidingPaneLayout.closePane();
                    break;
                case 4:
                    videoPlayViewController = VideoPlayViewController.getInstance();
                    menuFragment.switchFragment(videoPlayViewController, "");
                    // 关闭侧边栏
                    slidingPaneLayout.closePane();
                    break;
                default:
                    break;
            }
        }
        // Cleared here too, since the earlier branches handle only some codes.
        SWITCH_FROM_TO_VIDEOPLAY = -1;
        // A pending alarm is played once, then cleared.
        if (alarm != null) {
            // an alarm's details (AlarmDetailHelper.openLive) or its push message handed the alarm on: its channel plays
            Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
            // The alarm's channel number is used as a list index, so it must be below the channel
            // count. Example: with 4 channels, number 3 plays and 4 is skipped.
            if (host != null && alarm.getiChannelNum() < host.getChannels().size()) {
                VideoPlayViewController.getInstance().onClickItemsChannelName(host, host.getChannels().get(alarm.getiChannelNum()));
            }
            alarm = null;
        }
        // Runs only on the first resume after the app returned from background, as recorded by
        // onStop.
        if (!isActive) {
            //app 从后台唤醒，进入前台
            L.d("isActive true");
            isActive = true;
            if (serverStatus != 2) {
                // The server-info fetch is delayed 500 ms on the main looper and skipped when the
                // server status is already 2.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getServerInfo();
                    }
                }.sendEmptyMessageDelayed(10, 500);
            }
        }
    }

    private void getServerInfo() {
        // A running request is stopped before a new one starts, so only the newest reply matches
        // serverInfofd in MessageNotify.
        if (serverInfofd != -1) {
            BusinessController.getInstance().stopTaskEx(serverInfofd);
            serverInfofd = -1;
        }
        serverInfofd = BusinessController.getInstance().getMaintenance(messageCallBack);
        if (serverInfofd == -1) {
            return;
        }

        if (BusinessController.getInstance().startTask(serverInfofd) != 0) {
            L.e("serverInfofd != 0");
        }
    }

    private void alertSerVerInfo(String title, String info, int status) {
        // A notice is shown only if both title and info are non-empty.
        if (null == title || "".equals(title)) {
            return;
        }
        if (null == info || "".equals(info)) {
            return;
        }
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        i.setClass(this, MfrmServerNotifyController.class);
        bundle.putString("ServerTitle", title);
        bundle.putString("ServerInfo", info);
        bundle.putInt("ServerStatus", status);
        i.putExtras(bundle);
        // Started for a result: onActivityResult exits the app when this screen returns result
        // code 1.
        startActivityForResult(i, 0);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void ExitApp() {
        // Every activity is finished right away, then the process is killed on a timer thread 500
        // ms later.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int mypid = android.os.Process.myPid();
                android.os.Process.killProcess(mypid);
            }
        }, 500);
        InitApplication.getInstance().removeALLActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from any started activity exits, whatever the request code.
        if (resultCode == 1) {
            this.ExitApp();
        } else if (requestCode == GET_UNKNOWN_APP_SOURCES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                T.showShort(this, R.string.refuse_install_unkonwn_resource_app);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is replaced; openType, uri and alarm fields keep their values until the
        // setters change them.
        setIntent(intent);
    }

    /* 屏幕切换不会重新走onCreate方法。        */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handled in place: the player and remote playback each switch their own
        // layouts, and the mine screen is forced back to portrait.
        if (contentFragment instanceof VideoPlayViewController) {
            VideoPlayViewController videoPlayViewController = (VideoPlayViewController) contentFragment;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoPlayViewController.toLand();
            } else {
                videoPlayViewController.toPort();
            }
        }
        if (contentFragment instanceof MfrmRemotePlayController) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((BaseFragmentController) contentFragment).toLand();
            } else {
                ((BaseFragmentController) contentFragment).toPort();
            }
        }
        if (contentFragment instanceof MineController) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void MessageNotify(long lParam, String sValue, int lParam1, int lParam2) {
        try {
            // Replies are routed by comparing the task handle in lParam with the stored
            // server-info and version-check handles.
            if (serverInfofd == lParam) { // 获取服务器信息通知
                if (sValue == null || "".equals(sValue)) {
                    L.e("serverInfofd   buf == null");
                    return;
                }
                L.d("isActive serverInfofd");
                JSONObject json = new JSONObject(sValue);
                int status = json.getInt("status");
                // Status 3 marks cloud sync; statuses 1 and 2 open the server notice only when
                // both title and info are present.
                if (status == 3) {
                    isSyncEasyCloud = true;
                }
                if (json.has("title") && json.has("info")) {
                    if (status == 1) {
                        alertSerVerInfo(json.getString("title"), json.getString("info"), 1);
                    } else if (status == 2) {
                        alertSerVerInfo(json.getString("title"), json.getString("info"), 2);
                    }
                }

            } else if (appVersionCheckfd == lParam) {  // 获取app版本信息通知
                if (sValue == null || sValue.equals("")) {
                    L.e("buf == null ");
                    return;
                }
                // Only ret 0 with a content other than the literal text "null" is processed;
                // anything else is ignored.
                JSONObject json = new JSONObject(sValue);
                int ret = json.getInt("ret");
                if (ret == 0) {
                    String content = json.getString("content");
                    if (!content.equals("null")) {
                        AppVersionInfo appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
                        if (appVersionInfo == null || appVersionInfo.getIgnoreUpdateVersion() == null) {
                            appVersionInfo = new AppVersionInfo();
                            appVersionInfo.setIgnoreUpdateVersion("2.0.0.0");
                        }
                        json = new JSONObject(content);
                        int enable = json.optInt("enable");
                        // enable 1 stores the running version as the newest, skipping all update
                        // prompts; only the start picture is still checked.
                        if (enable == 1) {
                            appVersionInfo.setNewVersion(getSoftwareVersion());
                            AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
                            parseStartPic(json);
                            return;
                        }
                        // If parseVersionInfo throws, parseStartPic is skipped and the exception
                        // is caught below.
                        parseVersionInfo(json, appVersionInfo);
                        parseStartPic(json);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseVersionInfo(JSONObject json, AppVersionInfo versionInfo) throws JSONException {
        String newVersion = json.getString("version");
        versionInfo.setNewVersion(newVersion);
        versionInfo.setFilePath(json.getString("filePath"));
        String curVersion = getSoftwareVersion();
        versionInfo.setCurrentVersion(curVersion);
        // 更新内容
        versionInfo.setUpdateContent(json.getString("param"));
        // 强制更新版本
        String newForceUpdateVersion = json.getString("mustUpdateVersion");
        AppVersionInfoUtils.saveAppVersionInfo(this, versionInfo);
        if (isNewVersion(curVersion, newForceUpdateVersion)) {
            Intent intent = new Intent(this, MfrmAppUpdateController.class);
            intent.putExtra("flag", 1);
            startActivity(intent);
        } else if (isNewVersion(curVersion, newVersion)) {
            menuFragment.setAppUpdateFlag(true);
            ((VideoPlayViewController) mfrmVideoPlayFragment).setUpdateFlag(true);
            if (isNewVersion(versionInfo.getIgnoreUpdateVersion(), newVersion)) {
                Intent intent = new Intent(this, MfrmAppUpdateController.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
            }
        }
    }

    private void parseStartPic(JSONObject json) {
        // The target name depends on version, language (cn or en) and file type; if that file
        // already exists, nothing is downloaded.
        JSONObject startPictureObj = json.optJSONObject("startPictureInfo");
        if (null != startPictureObj) {
            String version = startPictureObj.optString("version");
            String baseUrl = startPictureObj.optString("baseUrl");
            String fileType = startPictureObj.optString("fileType");
            String mCurrentStartPictureVersion = StartPictureVersionUtil.getStartPictureVersion(this);
            String fileName = AppMacro.START_IMAGE_PATH + "startPicture-" + version + ((AreaUtils.getCurAppLuaType() == 1) ? "-cn" : "-en") + "." + fileType;
            if (FileUtils.isFileExists(fileName)) {
                return;
            }
            upLoadImg(MainActivity.this, baseUrl, fileType, version, mCurrentStartPictureVersion);
        }
    }


    /**
     * Downloads the start picture on a Timer thread, because Glide's blocking get() can't run on
     * the main thread. The URL chooses a full-screen or normal variant and a cn or en suffix.
     * Success is posted to maictivyHandler with the version, so the old files are removed on the
     * main thread.
     */
    private void upLoadImg(final Context context, String baseUrl, final String fileType, final String version, final String mCurrentStartPictureVersion) {
        if (TextUtils.isEmpty(baseUrl) || context == null) {
            L.e("TextUtils.isEmpty(url) || context == null");
            return;
        }
        final String url = baseUrl + (ScreenUtils.isAllScreenDevice() ? (AreaUtils.getCurAppLuaType() == 1 ? "ios-full-cn" : "ios-full-en") : (AreaUtils.getCurAppLuaType() == 1 ? "ios-normal-cn" : "ios-normal-en")) + "." + fileType;
        final String destFileName = "startPicture-" + version + ((AreaUtils.getCurAppLuaType() == 1) ? "-cn" : "-en") + "." + fileType;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        File destFile = new File(AppMacro.START_IMAGE_PATH + destFileName);
                        // The file name includes the server's version text, so the resolved path
                        // is checked to stay inside the start image directory before anything is
                        // written. Example: a version containing "../" is refused.
                        if (!isInStartImageDir(destFile)) {
                            L.e("start picture path out of directory");
                            return;
                        }

                        // Waits at most as Glide allows for a 5000 by 5000 download target and
                        // returns the cached file, which is then copied to its final name.
                        File resourceFile = Glide.with(MainActivity.this)
                                .load(url)
                                .downloadOnly(5000, 5000)
                                .get();
                        if (FileUtils.copyFile(resourceFile, destFile)) {
                            Message msg = new Message();
                            msg.what = AppMacro.MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC;
                            msg.obj = version;
                            maictivyHandler.sendMessage(msg);
                        }

                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // The timer is cancelled in every case, so its thread doesn't outlive this
                        // single task.
                        timer.cancel();
                    }
                }
            }, 0);
    }

    /**
     * Compares canonical paths so "..", "." and symlinks are resolved first. A trailing separator
     * is added so a sibling folder whose name merely starts with the same text doesn't match.
     */
    private static boolean isInStartImageDir(File file) {
        try {
            String base = new File(AppMacro.START_IMAGE_PATH).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both tasks are stopped and their handles reset, so late replies can't reach a destroyed
        // activity.
        if (appVersionCheckfd != -1) {
            BusinessController.getInstance().stopTaskEx(appVersionCheckfd);
            appVersionCheckfd = -1;
        }

        if (serverInfofd != -1) {
            BusinessController.getInstance().stopTaskEx(serverInfofd);
            serverInfofd = -1;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Each receiver is unregistered only if it was created; the network receiver exists only
        // on Android N and later.
        if (netStateChangeReceiver != null) {
            unregisterReceiver(netStateChangeReceiver);
        }
        if (updataBroadcastReceiver != null) {
            unregisterReceiver(updataBroadcastReceiver);
        }

        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    @Override
    public void MainNotifyFun(int lParam, int lParam1, String sValue, int lParam2, Object org) {

    }

    @Override
    protected void getBundleData() {

    }

    /**
     * Ties pane movement to the content screen: during a drag it stops auto-rotation and forces
     * portrait, and when the pane settles it tells the content screen and may restore sensor
     * rotation.
     */
    private class MyPanelSlideListener implements SlidingPaneLayout.PanelSlideListener {

        @Override
        public void onPanelClosed(View panel) {
            firstTag = false;
            // Sensor rotation comes back only for the player, or for remote playback whose guide
            // was already shown, and only if the system auto-rotate setting is on.
            if (contentFragment instanceof VideoPlayViewController && ScreenUtils.isScreenAutoRotate(MainActivity.this.getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            if (contentFragment instanceof MfrmRemotePlayController && MyPreferences.activityIsGuided(MfrmRemotePlayController.getInstance().getActivity().getBaseContext(), "com.mobile.device.remoteplay.MfrmRemotePlayController"))
                if (ScreenUtils.isScreenAutoRotate(MainActivity.this.getApplicationContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            //判断是否是设备列表界面  同步Ids
            if (contentFragment instanceof MfrmDeviceManageController && !BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS) {
                BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = true;
            }
            //侧边栏关闭监听
            if (contentFragment != null && !(contentFragment instanceof VideoPlayViewController)) {
                ((BaseFragmentController) contentFragment).onSliding();
            } else {
                ((BaseFragment) contentFragment).onSliding();
            }
            // Static so other classes can read whether the menu is open.
            slidOpen = false;
        }

        @Override
        public void onPanelOpened(View panel) {
            firstTag = false;
            if (contentFragment != null && !(contentFragment instanceof VideoPlayViewController)) {
                ((BaseFragmentController) contentFragment).onSliding();
            } else {
                ((BaseFragment) contentFragment).onSliding();
            }
            slidOpen = true;
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // The first slide event of a drag cancels the content screen's auto-orientation timer
            // and forces portrait, so the screen doesn't rotate while the menu moves.
            if (!firstTag) {
                if (contentFragment instanceof VideoPlayViewController) {
                    VideoPlayViewController videoPlayViewController = (VideoPlayViewController) contentFragment;
                    videoPlayViewController.cancelAutoOrientationTimer();
                }
                if (contentFragment instanceof MfrmRemotePlayController) {
                    MfrmRemotePlayController mfrmRemotePlayController = (MfrmRemotePlayController) contentFragment;
                    mfrmRemotePlayController.cancelTimer();
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                firstTag = true;
            }

            // Shrinks the content as the menu opens: offset 0 gives scale 1, 0.5 gives 0.9, fully
            // open gives 0.8. The pivot is the vertical center, on the right edge when
            // LanguageUtil.isNeedTurn reports true, else the left edge.
            float density = 1 - slideOffset * 0.2f;
            if (LanguageUtil.isNeedTurn(getBaseContext())) {
                panel.setPivotX(ScreenUtils.getScreenWidth(getBaseContext()));
            } else {
                panel.setPivotX(0);
            }
            panel.setPivotY((float) panel.getHeight() / 2);
            panel.setScaleX(density);
            panel.setScaleY(density);
        }

    }

    public Handler getMaictivyHandler() {
        return maictivyHandler;
    }

    /**
     * Saves the player's play state when the home or recent-apps key closes system dialogs, so it
     * can be restored on the next launch.
     */
    private class MyReceiver extends BroadcastReceiver {

        // SYSTEM_DIALOG_REASON_KEY
        // 对应home key按键（短按home key、导航home key）
        // SYSTEM_DIALOG_REASON_RECENT_APPS
        // 对应recents key。多任务(recent apps)按键
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // home键
                // 收到这个Action 后，可以调用保存播放列表，
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The broadcast can come without a reason extra; then nothing is saved.
                if (reason == null) {
                    return;
                }

                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) && contentFragment instanceof VideoPlayViewController) {
                    VideoPlayViewController videoPlayViewController = (VideoPlayViewController) contentFragment;
                    String lastPlayMapStatus = videoPlayViewController.savePlayStatusMap();
                    SavePlayStatusUtils.saveLastPlayStatusInfo(MainActivity.this, lastPlayMapStatus);
                }

                if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS) && contentFragment instanceof VideoPlayViewController) {
                    VideoPlayViewController videoPlayViewController = (VideoPlayViewController) contentFragment;
                    String lastPlayMapStatus = videoPlayViewController.savePlayStatusMap();
                    SavePlayStatusUtils.saveLastPlayStatusInfo(MainActivity.this, lastPlayMapStatus);
                }
            }
        }
    }

    /**
     * Runs on the main thread and handles messages posted by this activity and by other classes
     * through getMaictivyHandler.
     */
    private class MaictivyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppMacro.MAINACTIVY_MESSAGE_VERSION_YES) {
                menuFragment.setDevUpdateFlag(true);
                // Device update marks: "yes" sets both menu and player marks; "no" clears the
                // player mark only if no app update is pending, since the player mark covers both.
                if (mfrmVideoPlayFragment instanceof VideoPlayViewController) {
                    VideoPlayViewController videoPlayViewController = (VideoPlayViewController) mfrmVideoPlayFragment;
                    videoPlayViewController.setUpdateFlag(true);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_VERSION_N0) {
                menuFragment.setDevUpdateFlag(false);
                if (mfrmVideoPlayFragment instanceof VideoPlayViewController && !menuFragment.isAppUpdate()) {
                    VideoPlayViewController videoPlayViewController = (VideoPlayViewController) mfrmVideoPlayFragment;
                    videoPlayViewController.setUpdateFlag(false);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_BROKEN) { // 网络断开
                // A broken network sets the flag false and shows the device list's network tip;
                // the next mobile or wifi message flips it back, hides the tip and, for the CN
                // area on certain system builds, re-checks alarm push.
                if (isNetWorkBroken) {
                    isNetWorkBroken = false;
                }
                if (contentFragment instanceof MfrmDeviceManageController) {
                    MfrmDeviceManageController controller = (MfrmDeviceManageController) contentFragment;
                    controller.setNetworkTipVisibility(true);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_MOBILE) { // 网络变为移动网络
                if (!isNetWorkBroken) {
                    isNetWorkBroken = true;
                    if (AreaUtils.isCN() && (OSHelper.isEMUI() || OSHelper.isMIUI())) {
                        PushUtil.checkAlarmPush();
                    }
                }
                if (contentFragment instanceof MfrmDeviceManageController) {
                    MfrmDeviceManageController controller = (MfrmDeviceManageController) contentFragment;
                    controller.setNetworkTipVisibility(false);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_WIFI) { // 网络变为wifi
                if (!isNetWorkBroken) {
                    isNetWorkBroken = true;
                    if (AreaUtils.isCN() && (OSHelper.isEMUI() || OSHelper.isMIUI())) {
                        PushUtil.checkAlarmPush();
                    }
                }

                if (contentFragment instanceof MfrmDeviceManageController) {
                    MfrmDeviceManageController controller = (MfrmDeviceManageController) contentFragment;
                    controller.setNetworkTipVisibility(false);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO) {
                if (menuFragment != null) {
                    menuFragment.updateUserInfo();
                }
                // With arg1 set to MAINACTIVY_MESSAGE_OPEN_MENU, isSlidOpen is set so onResume
                // keeps the menu open, and the screen is locked to portrait.
                if (msg.arg1 == AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU) {
                    isSlidOpen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC) {
                // The version comes from upLoadImg. If it matches the stored one nothing changes;
                // otherwise the four jpg and gif files of the old version are deleted and the new
                // version stored.
                String remotePictureVersion = (String) msg.obj;
                String locatePictureVersion = StartPictureVersionUtil.getStartPictureVersion(MainActivity.this);
                if (locatePictureVersion.equals(remotePictureVersion)) {
                    return;
                }
                String fileName4CNJpg = AppMacro.START_IMAGE_PATH + "startPicture-" + locatePictureVersion + "-cn.jpg";
                String fileName4CNGif = AppMacro.START_IMAGE_PATH + "startPicture-" + locatePictureVersion + "-cn.gif";

                String fileName4ENJpg = AppMacro.START_IMAGE_PATH + "startPicture-" + locatePictureVersion + "-en.jpg";
                String fileName4ENGif = AppMacro.START_IMAGE_PATH + "startPicture-" + locatePictureVersion + "-en.gif";

                FileUtils.deleteFiles(fileName4CNJpg);
                FileUtils.deleteFiles(fileName4CNGif);
                FileUtils.deleteFiles(fileName4ENJpg);
                FileUtils.deleteFiles(fileName4ENGif);

                StartPictureVersionUtil.setStartPictureVersion(MainActivity.this, remotePictureVersion);
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_INSTALLAPP) {
                // 请求安装未知应用来源的权限
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 3);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted: the downloaded APK is installed right away. Denied on Android O or later: the
        // per-app unknown-sources settings open, and the outcome comes back to onActivityResult as
        // GET_UNKNOWN_APP_SOURCES.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }


    private void installApk() {
        // Does nothing if no finished download is recorded or its file is gone.
        File file = queryDownloadedApk(this);
        if (file != null && file.exists()) {
            Intent localIntent = new Intent();
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The file is shared through the FileProvider authority with read permission granted,
            // since the installer can't open the app's file path directly.
            Uri data = FileProvider.getUriForFile(this, "com.mobile.EasyLive.FileProvider", file);
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.setDataAndType(data, "application/vnd.android.package-archive");
            startActivity(localIntent);
        }
    }


    private static File queryDownloadedApk(Context context) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read from the "downloadcomplete" preferences under the key
        // "refernece"; -1 means none was stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
        long downloadId = sharedPreferences.getLong("refernece", -1);
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Only a successful download with that id matches; the local URI column is turned into
            // a file path, and the cursor is closed whatever the outcome.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }

        return targetApkFile;
    }

    /**
     * Watches the system auto-rotate setting and reapplies the orientation rule for the player and
     * remote playback as soon as it changes.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        //系统自动旋转设置变化时调用此方法
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Auto-rotate on gives sensor orientation; off gives NOSENSOR, which keeps the screen
            // in its natural orientation. Other content screens are left alone.
            if (contentFragment instanceof VideoPlayViewController) {
                if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
                    //是否旋转 1==1开启  0==0关闭
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }
            }
            if (contentFragment instanceof MfrmRemotePlayController) {
                if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext()))
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                else
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            }
        }

        public void startObserver() {
            // Watches only the exact ACCELEROMETER_ROTATION URI, not its descendants; callbacks go
            // to the Handler given in the constructor.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }


    }
}
