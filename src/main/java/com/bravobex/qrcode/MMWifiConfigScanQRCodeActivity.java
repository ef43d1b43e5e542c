/*
 * Scans a device QR code, checks its fixed-length layout, and derives the access-point name,
 * password and device details that it passes to the WifiResetController route. A scan result goes
 * from onScanResultCallBack to handleDecode. That step checks the length, applies any barcode
 * replacement and the quality marker, then fetches and caches a device icon within a 3-second
 * limit. handleDecodeQrcode then derives the values and navigates. Rejected codes show a toast or
 * dialog and call delayScanCode, so image analysis restarts one second later. A 5-minute timer
 * closes the page unless destroy_2 disposes it first; back handling and onDestroy both call
 * destroy_2.
 */
package com.bravobex.qrcode;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.scancode.CWBaseScanQRCodeActivity;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.bravobex.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.business.addDeviceModule.provider.AddDeviceProvider;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Registered under this ARouter path so the page is opened by route; the camera scan,
 * viewfinderView and permission dialogs used below come from CWBaseScanQRCodeActivity.
 */
@Route(path = "/minemodule/MMWifiConfigScanQRCodeActivity")
public class MMWifiConfigScanQRCodeActivity extends CWBaseScanQRCodeActivity {
    private static final String TAG = "MMWifiConfigScanQRCodeActivity";

    /**
     * Passed to showGetCameraPremissionDialog to say whether camera permission is wanted for
     * scanning or for the flashlight.
     */
    private final int PREMISSION_TYPE_CAMERA = 1;
    private final int PREMISSION_TYPE_LIGHT = 2;

    private ImageView lightImg;
    private TextView topTextView;
    private RelativeLayout backRL, rlOpenpic;
    private TextView txtSupportFindPwd;
    private TextView tvOtherTip, txtQrcodeHelp;
    /**
     * Set again on every handleDecode call and passed on to the next screen, so it only describes
     * the most recent scan.
     */
    private boolean isBarcodeReplace;
    /**
     * The only two accepted code lengths; a 37-character code carries its device type at positions
     * 35–36, a 35-character one at 22–23.
     */
    private int WIFI_QRCODE_LENGTH = 35;
    private int WIFI_QRCODE_LENGTH_NEW = 37;

    private AssOneBtnDialog unSupportDialog;
    private Disposable disposable;
    private WeakHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate inflates the layout, or the views would
        // not pick it up.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        loadData();
        // addListener dereferences views assigned in initView, so it must run after super.onCreate
        // has triggered initUI.
        addListener();

        handler = new WeakHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mm_restpwd_qrcode;
    }

    @Override
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    @Override
    public void initUI() {
        super.initUI();
        initVariables();
        initView();
    }

    private void addListener() {
        rlOpenpic.setOnClickListener(new OpenPicture());
        lightImg.setOnClickListener(new ClickLightSwitch());
        backRL.setOnClickListener(new ClickBack());
        txtQrcodeHelp.setOnClickListener(new OpenQRCodeHelp());
    }

    private void initView() {
        topTextView = findViewById(R.id.tip_text);
        lightImg = findViewById(R.id.light_img);
        // Posted 80 ms later; it reads the viewfinder frame's edges, so it depends on those values
        // being set by then.
        topTextView.postDelayed(() -> {
            int minLength = (int) viewfinderView.getFramePaddingLeft();
            int maxLength = (int) viewfinderView.getFramePaddingRight();
            RelativeLayout.LayoutParams topTextLayoutParams = (RelativeLayout.LayoutParams) topTextView.getLayoutParams();
            // Aligns the tip text with the scan frame: left margin at the frame's left edge and
            // width equal to right minus left, e.g. 60 and 660 give width 600.
            topTextLayoutParams.leftMargin = minLength;
            int width = maxLength - minLength;
            topTextLayoutParams.width = width;
            topTextView.setLayoutParams(topTextLayoutParams);

            View lightView = findViewById(R.id.light_lin);

            RelativeLayout.LayoutParams lightLayoutParams = (RelativeLayout.LayoutParams) lightView.getLayoutParams();
            // Places the flashlight control 75 dp above the bottom of the scan frame.
            lightLayoutParams.topMargin = (int) viewfinderView.getFrameBottom() - SizeUtils.dp2px(75);
            lightView.setLayoutParams(lightLayoutParams);
        }, 80);
        txtSupportFindPwd = findViewById(R.id.txt_support_find_pwd);
        backRL = findViewById(R.id.rl_qrcode_back);
        txtSupportFindPwd.setVisibility(View.GONE);
        // 打开本地图片
        rlOpenpic = findViewById(R.id.rl_openpic);
        tvOtherTip = findViewById(R.id.other_tip_text);
        tvOtherTip.setText(BCLStringUtils.getString(R.string.adm_device_set_wifi_scan_qrcode));

        txtQrcodeHelp = findViewById(R.id.txt_qrcode_help);
        qrCodeHelpHint();
    }

    private void qrCodeHelpHint() {
        String appNames = BCLStringUtils.getString(R.string.mm_not_find_qrcode_tips);
        // Underlines the whole help string in white on a translucent background so it reads as a
        // link.
        RichEditorUtil richEditorUtil = RichEditorUtil.getInstance(appNames);
        richEditorUtil.builder()
                .setBackgroundColor(getResources().getColor(R.color.translucent))
                .setForegroundColor(getResources().getColor(R.color.white))
                .setUnderscore(appNames)
                .setText(txtQrcodeHelp);
    }


    /**
     * 加载条码替换数据，5分钟后自动关闭页面
     **/
    private void loadData() {
        BarCodeReplaceUtil.updateLocalBarCodes(this);
        // Auto-close: after five minutes the page finishes; destroy_2 disposes this subscription
        // on manual exits so it cannot fire later.
        disposable = Observable.timer(5, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        destroy_2();
                        finish();
                    }
                });
    }

    @Override
    public void onScanResultCallBack(String code) {
        if (TextUtils.isEmpty(code))
            return;
        // Codes with the share prefix take a separate path; everything else is treated as a device
        // Wi-Fi code.
        if (code.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(code);
        } else {
            handleDecode(code);
        }
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    /**
     * 获取帮助失败，打开帮助界面
     */
    private void getHelpFailed() {
        ARouter.getInstance().build("/zalrevio/ADMQRCodeHelpActivity").navigation(this);
    }

    /**
     * 获取帮助成功，打开帮助网页
     */
    private void getHelpSuccess(String urlServer) {
        // An empty URL falls back to the built-in help page instead of opening a blank web view.
        if (!TextUtils.isEmpty(urlServer)) {
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", BCLStringUtils.getString(R.string.mm_add_device_help))
                    .withString("webUrl", urlServer).navigation(this);
        } else {
            getHelpFailed();
        }
    }

    private void mob(String mobId, String accountList) {
        StatisticManager.getInstance().onEvent(this, mobId, accountList);
    }

    /**
     * 手电筒点击
     */
    protected void light() {
        // Records the click, then asks for camera permission with the light type; the torch itself
        // is toggled after that permission step.
        StatisticManager.getInstance().onEvent(this, "android_light_btn_click", ViewMap.view(MMWifiConfigScanQRCodeActivity.class));
        showGetCameraPremissionDialog(PREMISSION_TYPE_LIGHT);
    }

    @Override
    public void setLightState(boolean isOpen) {
        if (isOpen) {
            lightImg.setImageResource(R.drawable.light_open);
        } else {
            lightImg.setImageResource(R.drawable.light_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticManager.getInstance().onPageStart("QR code scanning");
        StatisticManager.getInstance().onResume(this);
        // isOpen is cleared in onStop, so returning to the page always shows the closed-light
        // icon.
        setLightState(isOpen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance().onPageEnd("QR code scanning");
        StatisticManager.getInstance().onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the auto-close timer is disposed before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destroy_2();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analysis is switched off in onStop and switched back on one second after each start.
        delayScanCode();
    }

    protected void onStop() {
        super.onStop();
        // Stops frame analysis while the page is hidden and resets the flashlight state flags.
        if (null != getCameraScan())
            getCameraScan().setAnalyzeImage(false);
        flag = true;
        isOpen = false;

    }

    @Override
    protected void onDestroy() {
        destroy_2();
        if (handler != null) {
            // Drops the pending delayed re-enable of analysis so it cannot run after the activity
            // is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    class ClickLightSwitch implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            light();
        }
    }

    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            destroy_2();
            finish();
        }
    }

    private int iFlag = 0;

    private void initVariables() {
        Bundle mBundle = getIntent().getExtras();
        if (null == mBundle)
            return;
        // Defaults to 0 when the extra is absent; with no extras at all iFlag keeps its initial 0.
        iFlag = mBundle.getInt("isFormVideoPlay", 0);
    }

    boolean flag = true;
    private boolean isOpen = false;


    private void delayScanCode() {
        // The handler can be null here after onDestroy has cleared it, so one is recreated on
        // demand.
        if (handler == null) {
            handler = new WeakHandler();
        }
        // Every rejected scan goes through here so the camera resumes decoding after a one-second
        // pause rather than immediately re-reading the same code.
        handler.postDelayed(() -> {
            if (null != getCameraScan()) {
                getCameraScan().setAnalyzeImage(true);
            }
        }, 1000);
    }

    public void handleDecode(String qrcode) {
        // Looked up once per scan and may be null; both icon branches below check it before use.
        AddDeviceProvider adProvider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        // Runs on the untrimmed code. A code whose positions 30–31 are "03" is refused with a
        // dialog when the area config reports P2P server type 0.
        if (isP2PPro(qrcode)) {
            //p2pPro不显示
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            if (areaConfig != null && areaConfig.getP2pServerType() == 0) {
                showUnSupportDialog();
                delayScanCode();
                return;
            }
        }

        //处理扫码结果
        qrcode = qrcode.trim();
        // Example: a trimmed 36-character code fails both length checks, shows the format-error
        // toast and restarts scanning.
        if (qrcode.length() != WIFI_QRCODE_LENGTH && qrcode.length() != WIFI_QRCODE_LENGTH_NEW) {
            delayScanCode();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_device_qrcode_image_format_error));
            BCLLog.a("Wifi camera add", "The QR code is incorrect");
            return;
        }

        //条码替换,将原条码的前17位截取出来，进行判断，如果存在替换内容，则使用
        String strBarCode = qrcode.substring(0, 17);
        String strNewBarCode = BarCodeReplaceUtil.getQrerrReplaceBarCode(this, strBarCode);
        isBarcodeReplace = false;
        if (!TextUtils.isEmpty(strNewBarCode)) {
            qrcode = strNewBarCode.trim();
            isBarcodeReplace = true;
        }
        // Positions 32–34 must read "001"; any other value is rejected as an unsupported code.
        String highQuality = qrcode.substring(32, 35);
        if (highQuality.equals("001")) {

            // The lambda needs an effectively final copy because qrcode was reassigned above.
            final String finalQrcode = qrcode;
            Observable.create(new ObservableOnSubscribe<String>() {

                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    BCLLog.a("Wifi camera add", "Get deviceIcon: qrcode:" + finalQrcode);
                    if (adProvider != null) {
                        // A cached icon for this code skips the network request and completes at
                        // once.
                        if (adProvider.containsSNDeviceIcon(finalQrcode)) {
                            //SN对应的设备icon已保存
                            emitter.onNext("");
                            emitter.onComplete();
                            return;
                        }
                    }
                    // Success stores the icon; failure is ignored. Both complete the stream, so
                    // navigation is never blocked by the icon lookup.
                    TDDataSDK.getInstance().getDeviceModelIconInfo(finalQrcode, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            if (adProvider != null) {
                                adProvider.analysisAndSaveDeviceIcon(finalQrcode, s);
                            }
                            BCLLog.a("Wifi camera add", "Get the device Icon：" + s);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int i) {
                            emitter.onComplete();
                        }
                    });
                }
            }).timeout(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Error and completion both continue with the same code, so a slow or
                            // failed icon request only loses the icon.
                            handleDecodeQrcode(finalQrcode);
                        }

                        @Override
                        public void onComplete() {
                            handleDecodeQrcode(finalQrcode);
                        }
                    });
        } else {
            //非高级SN，不匹配直接return
            delayScanCode();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_device_qrcode_image_format_error));
            BCLLog.a("Wifi camera add", "The QR code is incorrect");
        }
    }

    private void handleDecodeQrcode(String qrcode) {
        //判断字符串是否为空
        if (StringUtil.isEmpty(qrcode)) {
            return;
        }

        //从qrcode中获取对应的connType值
        int connType;
        // Positions 30–31 choose the connection type: "02" gives ALI, "03" gives P2PPRO, and any
        // other pair, e.g. "01", falls back to P2P.
        String lastConnType = qrcode.substring(30, 32);
        if (lastConnType.equals("02")) {
            connType = TDEnumeration.ConnType.ALI.getValue();
        } else if (lastConnType.equals("03")) {
            connType = TDEnumeration.ConnType.P2PPRO.getValue();
        } else {//其他默认为P2P
            connType = TDEnumeration.ConnType.P2P.getValue();
        }

        //字符串筛选
        String strBarcode = qrcode.substring(0, 17);
        String MAC = strBarcode;
        String strAPSSID;
        String deviceType;
        boolean isNewQrcode = false;
        // Both layouts build the same SSID from "TAP" plus the 17-character barcode; only the
        // device-type position and isNewQrcode differ.
        if (qrcode.length() == WIFI_QRCODE_LENGTH_NEW) {
            strAPSSID = "TAP" + MAC;
            deviceType = qrcode.substring(35, 37);
            isNewQrcode = true;
        } else {
            strAPSSID = "TAP" + MAC;
            deviceType = qrcode.substring(22, 24);
        }

        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            // For ALI devices, a signed-in account that is not ALi-logged-in is stopped with one
            // of two toasts. If no account is signed in, the check falls through to the
            // device-type support test instead.
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                if (!AppConfigUtil.getInstance().isSupportALi(this)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cs_ali_device_not_find));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_login_check_error));
                }
                return;
            } else {
                // The last argument tells the support check which code layout the device type came
                // from.
                if (!SysConfigUtil.isAddDeviceTypeSupport(this, deviceType, true, isNewQrcode)) {
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.cs_ali_device_not_find));
                    return;
                }

            }
        }


        //反转APSSID
        List<Character> nsList = new ArrayList<Character>();
        for (int i = 0; i < strAPSSID.length(); i++) {
            nsList.add(strAPSSID.charAt(i));
        }
        Collections.reverse(nsList);
        String reversedSSID = "";
        for (int i = 0; i < nsList.size(); i++) {
            reversedSSID += nsList.get(i);
        }

        //计算strAPPWD
        String strAPPWD = md5(reversedSSID);
        // A digest shorter than 8 characters ends decoding silently, with no toast and no rescan.
        if (strAPPWD.length() < 8) {
            return;
        } else {
            strAPPWD = strAPPWD.substring(strAPPWD.length() - 8).toUpperCase();
        }
        int from = getIntent().getIntExtra("from", -1);
        String random;
        // The route always receives the common-tools source value; the "from" extra read above
        // does not change it.
        int fromWifi = AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS;
        // Positions 17–21 hold the random value; for ALI devices a non-empty replacement looked up
        // by the barcode takes its place.
        random = qrcode.substring(17, 22);
        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            String strRandom = BarCodeReplaceUtil.getReplaceBarCode(this, MAC);
            if (!TextUtils.isEmpty(strRandom)) {
                random = strRandom;
            }
        }
        BCLLog.a("Wifi camera add", "QR code parsing information：strAPPwd = " + strAPPWD + ", strAPSSID = " + strAPSSID + ", random = " + random + ", connType = " + connType + ", deviceType = " + deviceType);
        ARouter.getInstance().build("/zalrevio/wificonnect/setting/WifiResetController")
                .withInt("from", fromWifi)
                .withInt("connType", connType)
                .withString("qrcode", qrcode)
                .withString("strAPPwd", strAPPWD)
                .withString("strAPSSID", strAPSSID)
                .withString("deviceType", deviceType)
                .withBoolean("isNewQrcode", isNewQrcode)
                .withBoolean("isBarcodeReplace", isBarcodeReplace)
                .withString("random", random)
                .navigation();
        // The scan page closes once the Wi-Fi setup screen is opened; onDestroy then disposes the
        // timer.
        finish();
    }

    private String md5(String strAPSSID) {
        return MD5Utils.stringToMD5(strAPSSID);
    }

    class OpenPicture implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            StatisticManager.getInstance().onEvent(MMWifiConfigScanQRCodeActivity.this, "android_gallery_btn_click", ViewMap.view(MMWifiConfigScanQRCodeActivity.class));
            // Opening the gallery goes through the base class's album-permission dialog first.
            MMWifiConfigScanQRCodeActivity.this.showGetAlbumPermissionDialog();
        }
    }

    /**
     * 打开帮助页
     */
    class OpenQRCodeHelp implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The help link is fetched by the "ADD_DEVICE_HELP" key; every failure path opens the
            // built-in help page instead.
            TDDataSDK.getInstance().getContactServiceInfo("ADD_DEVICE_HELP", new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only ret 0 with a content object counts as success; a missing ret also
                        // reads as 0 through optInt.
                        if (jsonObject.optInt("ret") == 0) {
                            JSONObject content = jsonObject.optJSONObject("content");
                            if (content == null) {
                                MMWifiConfigScanQRCodeActivity.this.getHelpFailed();
                                return;
                            }

                            String urlFront = content.optString("url");
                            String cn = content.optString("cn");
                            String en = content.optString("en");

                            String urlServer;
                            // The URL is the base "url" joined with the "cn" or "en" suffix by
                            // locale; e.g. base "help/" and en "add" give "help/add". Missing keys
                            // become empty strings.
                            if (AreaUtil.isCNLocale()) {
                                urlServer = String.format("%s%s", urlFront, cn);
                            } else {
                                urlServer = String.format("%s%s", urlFront, en);
                            }

                            MMWifiConfigScanQRCodeActivity.this.getHelpSuccess(urlServer);
                        } else {
                            MMWifiConfigScanQRCodeActivity.this.getHelpFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MMWifiConfigScanQRCodeActivity.this.getHelpFailed();
                    }
                }

                @Override
                public void onFailed(int i) {
                    MMWifiConfigScanQRCodeActivity.this.getHelpFailed();
                }
            });
        }
    }


    /**
     * 提示不支持该设备
     */
    private void showUnSupportDialog() {
        // The dialog is built once and reused; its OK handler does nothing extra.
        if (unSupportDialog == null) {
            unSupportDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                }
            }, BCLStringUtils.getString(R.string.cl_tips),
                    BCLStringUtils.getString(R.string.cs_ali_device_not_find), BCLStringUtils.getString(R.string.cw_tips_kown));
        }
        // Showing a dialog on a finishing activity can fail, so it is skipped then.
        if (!isFinishing()) {
            unSupportDialog.show();
        }
    }

    private boolean isP2PPro(String qrcode) {
        if (TextUtils.isEmpty(qrcode))
            return false;
        // Uses the same two lengths as handleDecode, so only well-formed codes are checked at
        // positions 30–31.
        if (qrcode.length() != 35 && qrcode.length() != 37) {
            return false;
        }
        String lastConnType = qrcode.substring(30, 32);
        return lastConnType.equals("03");
    }

    public static boolean isGoodJson(String json) {
        try {
            // Returns true when Gson can parse the text and false on JsonParseException.
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String noticeText = BCLStringUtils.getString(R.string.cw_scan_qrcode_notice);
        String lightText = noticeText + "\n" + BCLStringUtils.getString(R.string.cw_open_flashlight_tip);
        // Posts to the UI thread because the text view must be changed there. In low light the
        // flashlight hint is added on a second line.
        runOnUiThread(() -> {
            if (isDark) {
                topTextView.setText(lightText);
            } else {
                topTextView.setText(noticeText);
            }
        });
    }

    private void destroy_2() {
        // Safe to call more than once: the subscription is nulled after disposal, so later calls
        // do nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
