/*
 * Runs the camera QR scanning screen used to add devices. Decoded text arrives in
 * onScanResultCallBack, and handleDecode sends share codes and login-auth codes to other pages;
 * every other result goes to addDeviceHandleDecode. That method reads the serial, random,
 * device-type and connection fields of a 35- or 37-character device code and picks the isAliyun,
 * isP2PPro or Wi-Fi branch. It may query the online state and model icon through RxJava zips
 * before it chooses between the direct-add page and the Wi-Fi setup flow. Image analysis stops in
 * onStop and is turned back on one second after onStart by delayScanCode, which the rejection
 * paths also call again. A five-minute timer started in loadData closes the screen, and the
 * contact-service entry appears only after its server info arrives.
 */
package com.zalrevio.add.qrcode;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.bean.ContactServiceBean;
import com.zalrevio.add.presenter.ADMAddDevicePresenter;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zalrevio.add.view.ADMDeviceAddSelectActivity;
import com.zalrevio.add.view.ADMTDDeviceAddSelectActivity;
import com.zalrevio.common.DeviceHelpManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.scancode.CWBaseScanQRCodeActivity;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen reached through the ARouter path in the annotation. It extends the base scan activity,
 * which supplies viewfinderView, getCameraScan, the permission dialogs, the progress dialog and
 * showUnrecognizedDialog, since this class calls them without defining them.
 */
@Route(path = "/zalrevio/ADMScanQRCodeActivity")
public class ADMScanQRCodeActivity extends CWBaseScanQRCodeActivity {
    /**
     * Created in onCreate and rebuilt by delayScanCode when null. onDestroy drops its pending
     * delayed runnables and nulls the field.
     */
    private WeakHandler handler;

    private static final String TAG = "ADMScanQRCodeActivity";
    /**
     * Request code used when the numeric or share-JSON branch opens ADMAddDeviceActivity for a
     * result. onActivityResult here reacts only to REQUEST_FINISH_CODE.
     */
    private static final int ADD_REQUSET = 2;
    /**
     * Limit on the hosts known to TDDataSDK. The manual-add button refuses to open the add page
     * once getHosts().size() reaches this number.
     */
    private static int MAX_DEVICE = 200;

    private LinearLayout llContactService;
    /**
     * Problem-module label stored in the contact bean. openMiniProgram maps this label to feedback
     * type 8 and any other label to 7.
     */
    public static final String CONTACT_SERVICE_ONLINE_TECHNOLOGY = "Online technology";
    public static final String CONTACT_SERVICE_TELEPHONE_HOTLINE = "Telephone hotline";
    /**
     * Filled only by a successful getContactServiceInfo response with ret 0 and a content object.
     * gotoContactService does nothing while it is null.
     */
    ContactServiceBean contactServiceBean;


    private final int PREMISSION_TYPE_CAMERA = 1;
    /**
     * Passed to the inherited camera permission dialog when the light button is tapped.
     */
    private final int PREMISSION_TYPE_LIGHT = 2;
    /**
     * Request code for the auth page. When that page returns RESULT_OK, this scanner finishes as
     * well.
     */
    private final int REQUEST_FINISH_CODE = 10;
    private static final int REQUEST_CODE = 0;
    private RelativeLayout backRL;
    private RelativeLayout rlOpenpic;
    private RelativeLayout rlAddDevice;
    private ImageView lightImg;
    /**
     * Torch state that onResume uses to redraw the light icon. onStop resets it to false, so the
     * icon reads closed after the screen comes back.
     */
    private boolean isOpen;
    private TextView txtQrcodeHelp;
    private TextView txtOtherTip;
    private AssOneBtnDialog unrecognizedDialog;
    private TextView topTextView;
    /**
     * Value of the isFormVideoPlay launch extra, set in initVariables. It stays 0 when the intent
     * has no extras.
     */
    private int iFlag;

    /**
     * Product key chosen in the isAliyun branch of addDeviceHandleDecode. getAliDeviceState reads
     * this field for its status query and may replace it with another candidate key before it
     * retries.
     */
    private String productKey;
    private static final int DEVICE_STATUS_ONLINE = 1;

    boolean flag = true;

    private AssOneBtnDialog unSupportDialog;
    /**
     * Set in addDeviceHandleDecode when a 35- or 37-character code was swapped for a locally
     * stored replacement. It is forwarded to the product-key lookups and to both Wi-Fi setup
     * pages.
     */
    private boolean isBarcodeReplace;
    /**
     * Five-minute auto-close timer started in loadData. destroy_2 disposes it on the back button,
     * on hardware back, on timeout and in onDestroy.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views inflated during creation use it.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        // loadData and addListener both use views that initView looks up, such as llContactService
        // and the buttons. They rely on initUI having already run inside super.onCreate, or these
        // calls dereference null.
        loadData();
        addListener();

        handler = new WeakHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adm_activity_new_mlkit_qrcode;
    }

    @Override
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    @Override
    public void initUI() {
        // Base setup runs first, then the launch extras are read and the views are looked up.
        // initView also schedules layout tweaks that need the viewfinder frame.
        super.initUI();
        initVariables();
        initView();
    }

    /**
     * Each clickable control gets its own listener object. Every view referenced here must already
     * be non-null, or this method throws.
     */
    private void addListener() {
        rlOpenpic.setOnClickListener(new OpenPicture());
        lightImg.setOnClickListener(new ClickLightSwitch());
        backRL.setOnClickListener(new ClickBack());
        rlAddDevice.setOnClickListener(new AddDevice());
        txtQrcodeHelp.setOnClickListener(new OpenQRCodeHelp());
        llContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoContactService();
            }
        });
    }

    private void initView() {
        topTextView = findViewById(R.id.tip_text);
        lightImg = findViewById(R.id.light_img);
        // The tweak is deferred by 80 ms so that the viewfinder has laid out its scan frame. The
        // tip text is then placed at the frame's left padding and made as wide as the gap between
        // the left and right paddings. The light row is placed 75 dp above the frame bottom.
        topTextView.postDelayed(()->{
            int mFramePaddingLeft = (int) viewfinderView.getFramePaddingLeft();
            int mFramePaddingRight = (int) viewfinderView.getFramePaddingRight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topTextView.getLayoutParams();
            layoutParams.leftMargin = mFramePaddingLeft;
            layoutParams.width = mFramePaddingRight - mFramePaddingLeft;
            topTextView.setLayoutParams(layoutParams);

            View findViewById = findViewById(R.id.light_lin);
            RelativeLayout.LayoutParams linlayoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
            // Example: with a frame bottom of 900 px and a density of 3, dp2px(75) is 225, giving
            // a top margin of 675 px.
            int frameBottom = (int) viewfinderView.getFrameBottom() - SizeUtils.dp2px(75);
            linlayoutParams.topMargin = frameBottom;
            findViewById.setLayoutParams(linlayoutParams);
        }, 80);

        llContactService = findViewById(R.id.ll_service);

        backRL = findViewById(R.id.rl_qrcode_back);
        rlAddDevice = findViewById(R.id.rl_add_device);
        rlOpenpic = findViewById(R.id.rl_openpic);
        txtQrcodeHelp = findViewById(R.id.txt_qrcode_help);
        txtOtherTip = findViewById(R.id.other_tip_text);
        // Runs only after txtQrcodeHelp has been found, because it writes styled text into that
        // view.
        qrCodeHelpHint();

        // Only the wording of the secondary tip depends on whether the app config supports
        // scanning a TV.
        if (AppConfigUtil.getInstance().isSupportScanTV()) {
            txtOtherTip.setText(BCLStringUtils.getString(R.string.adm_add_device_scan_qrcode_other));
        } else {
            txtOtherTip.setText(BCLStringUtils.getString(R.string.adm_add_device_scan_qrcode_other_no_tv));
        }
    }

    private void qrCodeHelpHint() {
        // The whole hint string is styled: it gets a translucent background and the theme's
        // Style_Color as text colour, is underlined across its full length, and is then set on
        // txtQrcodeHelp.
        String notFindQrcodeTips = BCLStringUtils.getString(R.string.adm_not_find_qrcode_tips);
        RichEditorUtil utils = RichEditorUtil.getInstance(notFindQrcodeTips);
        utils.builder().setBackgroundColor(getResources().getColor(R.color.translucent)).
                setForegroundColor(ThemeUtils.getThemeColor(ADMScanQRCodeActivity.this,R.attr.Style_Color)).setUnderscore(notFindQrcodeTips).setText(txtQrcodeHelp);
    }

    private void loadData() {
        // Refreshes the local barcode replacement table that addDeviceHandleDecode and the
        // isAliyun branch later consult.
        BarCodeReplaceUtil.updateLocalBarCodes(this);

        // The timer emits once after five minutes, on the main thread. The screen then disposes
        // its timer reference and finishes, so an idle scanner closes itself.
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
        getContactServiceInfo();
        AppUtils.getDeviceOfflineHintInfo(ADMScanQRCodeActivity.this);
    }


    public void getContactServiceInfo() {
        // Contact info is requested only when the app config flag equals 1. Any other value hides
        // the entry at once, without a request.
        if (AppConfigUtil.getInstance().getSupportContactService() == 1) {
            // The progress dialog is hidden in both callbacks: on success before parsing, and on
            // failure.
            showMyProgressDialog();
            TDDataSDK.getInstance().getContactServiceInfo("CONTACT_US", new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    hiddenProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The entry is shown only for ret 0 with a content object. Other ret
                        // values, a missing content object or any parse exception hide it.
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONObject content = jsonObject.optJSONObject("content");
                            if (content == null) {
                                setContactServiceVisible(false);
                                return;
                            }
                            // The wechat field holds a nested JSON string. When it is empty the
                            // bean stays blank, but the entry is still made visible.
                            String wechat = content.optString("wechat");
                            ContactServiceBean bean = new ContactServiceBean();

                            if (!TextUtils.isEmpty(wechat)) {
                                JSONObject wechatJson = new JSONObject(wechat);
                                int enable = wechatJson.optInt("enable");
                                String url = wechatJson.optString("url");
                                String time = wechatJson.optString("time");
                                // open_type is read later by gotoContactService: 1 loads the url
                                // in a WebView, and any other value hands the url to the browser.
                                int openType = wechatJson.optInt("open_type");
                                bean.setProblemModule(CONTACT_SERVICE_ONLINE_TECHNOLOGY);
                                bean.setEnable(enable);
                                bean.setOpenType(openType);
                                bean.setUrl(url);
                                bean.setTime(time);
                            }
                            setContactServiceVisible(true);
                            contactServiceBean = bean;
                        } else {
                            setContactServiceVisible(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setContactServiceVisible(false);
                    }

                }

                @Override
                public void onFailed(int errorCode) {
                    hiddenProgressDialog();
                    setContactServiceVisible(false);
                }
            });
        } else {
            // This branch uses llContactService directly, unlike setContactServiceVisible, so the
            // view must already have been found.
            llContactService.setVisibility(View.GONE);
        }
    }

    private void setContactServiceVisible(boolean visible) {
        // The null check lets the response callbacks run even when the view was never found.
        if (llContactService != null) {
            llContactService.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onScanResultCallBack(String result) {
        // Empty results are ignored. Non-empty text goes through the prefix dispatch in
        // handleDecode.
        if (!result.isEmpty())
            handleDecode(result);
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    /**
     * Shorthand for a statistics event that uses this activity as context; the manual-add button
     * uses it.
     */
    private void mob(String eventID, String eventLabel) {
        StatisticManager.getInstance().onEvent(this, eventID, eventLabel);
    }

    class OpenPicture implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Logs the gallery click, then asks for album permission through the inherited dialog,
            // which handles the rest.
            StatisticManager.getInstance().onEvent(ADMScanQRCodeActivity.this, "android_gallery_btn_click", ViewMap.view(ADMScanQRCodeActivity.class));
            showGetAlbumPermissionDialog();
        }
    }

    /**
     * 闪光灯
     */
    protected void light() {
        // Turning the torch on or off goes through the camera permission dialog with
        // PREMISSION_TYPE_LIGHT. setLightState below only swaps the icon.
        StatisticManager.getInstance().onEvent(this, "android_light_btn_click", ViewMap.view(ADMScanQRCodeActivity.class));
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

    class ClickLightSwitch implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            light();
        }
    }


    // 返回
    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The on-screen back button disposes the auto-close timer before finishing, the same
            // as hardware back.
            destroy_2();
            finish();
        }
    }

    // 添加设备
    class AddDevice implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The event is logged before the limit check, so refused taps are counted too.
            mob("DM_add_device_type", "Add manually");
            // At MAX_DEVICE hosts or more, the page is not opened and a short toast is shown
            // instead.
            if (TDDataSDK.getInstance().getHosts().size() >= MAX_DEVICE){
                //toast提示超过上限
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_up_to_100));
                return;
            }
            //跳转到添加设备界面
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // isFormVideoPlay 1 and fromType 0 go to whichever manual-add selection page the app
            // config picks.
            bundle.putInt("isFormVideoPlay", 1);
            bundle.putInt("fromType", 0);
            intent.putExtras(bundle);
            if (AppConfigUtil.getInstance().isSupportTDManualAddPage()) {
                intent.setClass(ADMScanQRCodeActivity.this, ADMTDDeviceAddSelectActivity.class);
            } else {
                intent.setClass(ADMScanQRCodeActivity.this, ADMDeviceAddSelectActivity.class);
            }
            startActivity(intent);
        }
    }

    class OpenQRCodeHelp implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The help URL is fetched asynchronously. A non-empty URL opens the common H5 page
            // titled with the help string; an empty URL or a failed fetch opens the built-in help
            // screen.
            DeviceHelpManager.getInstance().getAddDeviceHelpUrl(new DeviceHelpManager.AddDeviceHelpCallBack() {
                @Override
                public void onGetSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                                .withString("webTitle", BCLStringUtils.getString(R.string.adm_add_device_help))
                                .withString("webUrl", url)
                                .navigation(ADMScanQRCodeActivity.this);
                    } else {
                        ARouter.getInstance().build("/zalrevio/ADMQRCodeHelpActivity").navigation(ADMScanQRCodeActivity.this);
                    }
                }

                @Override
                public void onGetFail() {
                    ARouter.getInstance().build("/zalrevio/ADMQRCodeHelpActivity").navigation(ADMScanQRCodeActivity.this);
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, so scanning time is tracked for each
        // visit.
        StatisticManager.getInstance().onPageStart("QR code scanning");
        StatisticManager.getInstance().onResume(this);
        // Redraws the light icon from isOpen, which onStop resets, so after returning from another
        // screen the icon shows closed.
        setLightState(isOpen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance().onPageEnd("QR code scanning");
        StatisticManager.getInstance().onPause(this);
    }


    /**
     * 物理返回获取系统的返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed here: the timer is disposed and the screen finishes. Other
        // keys get the default handling.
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
        // Image analysis is turned back on one second after the screen becomes visible, through
        // delayScanCode.
        delayScanCode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Image analysis stops while the screen is hidden, and onStart turns it back on. isOpen is
        // cleared so the icon reads closed on return.
        if (getCameraScan()!=null)
            getCameraScan().setAnalyzeImage(false);
        flag = true;
        isOpen = false;
    }

    @Override
    protected void onDestroy() {
        // The timer is disposed first. Then every pending handler callback is dropped, so the
        // delayed setAnalyzeImage(true) cannot run after destruction.
        destroy_2();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void initVariables() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, iFlag keeps its default of 0.
        if (bundle == null) {
            return;
        }
        iFlag = bundle.getInt("isFormVideoPlay", 0);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * t秒  允许扫描
     */
    private void delayScanCode() {
        // The handler is null after onDestroy has cleared it, so it is rebuilt before posting.
        if (handler == null) {
            handler = new WeakHandler();
        }
        // Analysis restarts 1000 ms later. The call is skipped when getCameraScan returns null.
        handler.postDelayed(() -> {
            if (getCameraScan()!=null)
                getCameraScan().setAnalyzeImage(true);
        }, 1000);
    }

    /**
     * 添加设备扫码处理
     */
    private void addDeviceHandleDecode(String result) {
        //去除头尾空格
        Uri uri = Uri.parse(result);
        // A URL-style code carries the device string in its qrcode query parameter. A code with no
        // query is used whole, trimmed. A code with a query but an empty or absent qrcode
        // parameter is logged and dropped.
        final String qrcode;
        if (null == uri.getQuery()) {
            qrcode = result.trim();
        } else {
            String temp = uri.getQueryParameter("qrcode");
            if (TextUtils.isEmpty(temp)) {
                BCLLog.a("[addDeviceHandleDecode] qrcode == null");
                return;
            }
            qrcode = temp.trim();
        }
        BCLLog.a("[addDeviceHandleDecode] qrcode:" + qrcode);

        String newQrcode = qrcode;
        // Cleared on every scan, so an earlier replacement does not carry over into this one.
        isBarcodeReplace = false;
        // A 35- or 37-character code may have a stored replacement, keyed by its first 17
        // characters. When one exists the whole code is swapped and isBarcodeReplace is set, which
        // changes the later product-key lookups.
        if (newQrcode.length() == 35 || newQrcode.length() == 37) {
            String strSN = newQrcode.substring(0, 17);
            String s = BarCodeReplaceUtil.getQrerrReplaceBarCode(ADMScanQRCodeActivity.this, strSN);
            if (!TextUtils.isEmpty(s)) {
                newQrcode = s.trim();
                isBarcodeReplace = true;
            }
        }

        final String finalQrcode = newQrcode;

        // The resolving dialog stays up across the async branches. The add helpers and the
        // rejection paths hide it.
        showMyProgressDialog();
        setProgressDialogContent(BCLStringUtils.getString(R.string.adm_resolving));

        // Branches are tried in order. A connection field at 30–32 equal to 02 selects isAliyun
        // and 03 selects isP2PPro. Next comes the 001 marker at 32–35 on its own, then all-digit
        // codes of 22 or more characters or share JSON. Anything else is unrecognized.
        if (isAliyun(finalQrcode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add Alibaba device with QR code");
            // Layout of a 35-character code: 0–17 is SN, 17–22 the random, 22–24 the device type
            // and 24–27 the channel count. A 37-character code has the same layout but takes the
            // device type from 35–37.
            final String SN = finalQrcode.substring(0, 17);
            String random = finalQrcode.substring(17, 22);

            // A stored replacement for this SN overrides the random read from the code.
            String temp = BarCodeReplaceUtil.getReplaceBarCode(ADMScanQRCodeActivity.this, SN);
            if (!TextUtils.isEmpty(temp)) {
                random = temp;
            }

            String strDID;
            // A random of 00000 makes the DID the 17-character SN alone. Otherwise the five random
            // characters are appended, giving 22 characters. The DID then goes through encryPt to
            // give DN.
            if (random.equals("00000")) {
                strDID = SN;
            } else {
                strDID = SN + random;
            }
            final String DN = TDDataSDK.getInstance().encryPt(strDID);
            String deviceTypeHex;
            boolean isLongQrcode = false;
            String productKeyTemp;
            if (finalQrcode.length() == 37) {
                isLongQrcode = true;
                deviceTypeHex = finalQrcode.substring(35, 37);
            } else {
                deviceTypeHex = finalQrcode.substring(22, 24);
            }

            // An unsupported device type stops here: a long toast is shown, scanning is turned
            // back on, and no product key is computed.
            if (!SysConfigUtil.isAddDeviceTypeSupport(this, deviceTypeHex, true, isLongQrcode)) {
                hiddenProgressDialog();
                runOnUiThread(()->{
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                });
                delayScanCode();
                return;
            }
            String deviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceTypeHex, isLongQrcode);
            productKeyTemp = AppConfigUtil.getInstance().getProductKeyByDeviceType(DN, deviceTypeHex, isLongQrcode, isBarcodeReplace);
            // Stored in the field because getAliDeviceState reads productKey instead of taking it
            // as an argument.
            productKey = productKeyTemp;  //For add device

            // Wi-Fi codes, except NVR types, first check whether the device is already online,
            // then choose between direct binding and Wi-Fi setup. All other codes go straight to
            // the direct-add page.
            if (isWifi(finalQrcode) && !"NVR".equals(deviceTypeCaption)) {
                getAliDeviceState(finalQrcode, SN, DN, random);
            } else {
                addAliNomalDevice(finalQrcode, SN, DN, random);
            }

        } else if (isP2PPro(finalQrcode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add P2PPRO device with QR code");
            String deviceTypeHex;
            boolean isLongQrcode = false;
            if (finalQrcode.length() == 37) {
                deviceTypeHex = finalQrcode.substring(35, 37);
                isLongQrcode = true;
            } else {
                deviceTypeHex = finalQrcode.substring(22, 24);
            }
            String strSN = finalQrcode.substring(0, 17);
            String strRandom = finalQrcode.substring(17, 22);
            //拼接随机数
            String strDID;
            // Same DID rule as the isAliyun branch. Here the random comes only from the code, with
            // no replacement lookup.
            if (strRandom.equals("00000")) {
                strDID = strSN;
            } else {
                strDID = strSN + strRandom;
            }
            String deviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceTypeHex, isLongQrcode);
            final String strDN = TDDataSDK.getInstance().encryPt(strDID);
            final String SN = strSN;
            final String random = strRandom;
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            // An area config whose P2P server type is 0 rejects P2PPro codes with the unsupported
            // dialog. A null config lets the code through.
            if (areaConfig != null && areaConfig.getP2pServerType() == 0) {
                hiddenProgressDialog();
                delayScanCode();
                showUnSupportDialog();
                return;
            }

            // Wi-Fi codes other than NVR use the four-argument overload, which also fetches the
            // model icon and checks the online state. Other codes only have their mode checked,
            // through the two-argument status observable.
            if (isWifi(finalQrcode) && !"NVR".equals(deviceTypeCaption)) {
                getP2PProDeviceState(finalQrcode, SN, strDN, random);
            } else {
                getP2PProDeviceState(SN, random)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String jsonStr) {
                                // Empty text comes from an SDK error or an empty reply. The device
                                // is then added without a mode check.
                                if (TextUtils.isEmpty(jsonStr)) {
                                    addP2PProNormalDevice(finalQrcode, SN, strDN, random);
                                    return;
                                }

                                try {
                                    JSONObject json = new JSONObject(jsonStr);
                                    JSONObject jsonContent = json.optJSONObject("content");
                                    if (jsonContent == null) {
                                        addP2PProNormalDevice(finalQrcode, SN, strDN, random);
                                        return;
                                    }
                                    // getInt throws when mode is missing. The catch below then
                                    // adds the device without the check.
                                    int productType = jsonContent.getInt("mode");
                                    // Only a mode that the config rejects stops the add; see
                                    // isSupportAddByDeviceProductType.
                                    if (!isSupportAddByDeviceProductType(productType)) {
                                        hiddenProgressDialog();
                                        delayScanCode();
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                                    } else {
                                        addP2PProNormalDevice(finalQrcode, SN, strDN, random);
                                    }
                                } catch (JSONException e) {
                                    addP2PProNormalDevice(finalQrcode, SN, strDN, random);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Reached on the 3000 ms timeout, and the add still goes ahead.
                                addP2PProNormalDevice(finalQrcode, SN, strDN, random);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else if (isWifi(finalQrcode)) {
            // Codes with the 001 marker but another connection field take the random straight from
            // 17–22, with no replacement lookup and no online check.
            final String random = finalQrcode.substring(17, 22);
            addWifiDevice(finalQrcode, random);
        } else if (checkIELength(finalQrcode) || isShareJson(finalQrcode)) {
            hiddenProgressDialog();
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add P2P device with QR code");
            //设备得性质跳转状态
            Intent intent = new Intent(ADMScanQRCodeActivity.this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FromType", ADMAddDevicePresenter.FROM_TYPE_QRCODE);
            bundle.putString("Code", finalQrcode);
            bundle.putBoolean("selfAdd", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_REQUSET);
        } else {
            hiddenProgressDialog();
            delayScanCode();
            showUnrecognizedDialog();
        }
    }

    /**
     * p2pro获取设备在线状态
     *
     * @param strSN
     * @param strRandom
     */
    private Observable<String> getP2PProDeviceState(String strSN, String strRandom) {
        // Emits one string and then completes: the raw status reply, or an empty string for an
        // empty reply or an error. Nothing is emitted once the subscriber has disposed.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                BCLLog.a("Wifi camera add", "Get p2ppro device online status，sn=" + strSN + ", random=" + strRandom);

                String strDID;
                if (strRandom.equals("00000")) {
                    strDID = strSN;
                } else {
                    strDID = strSN + strRandom;
                }

                boolean isForDeviceActive = false;
                // The status query passes isForDeviceActive as false. The DID is built by the same
                // rule as in addDeviceHandleDecode.
                P2PProHttpClient.getInstance().getDeviceStatus(isForDeviceActive, strDID, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String s) {
                        if (emitter.isDisposed()) {
                            return;
                        }

                        if (TextUtils.isEmpty(s)) {
                            emitter.onNext("");
                            emitter.onComplete();
                            return;
                        }

                        BCLLog.a("Wifi camera add", "Get the online status of the device：" + s);

                        emitter.onNext(s);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (emitter.isDisposed()) {
                            return;
                        }

                        BCLLog.a("Wifi camera add", "Error getting device online status：" + (error != null ? error.getCode() : -1));

                        emitter.onNext("");
                        emitter.onComplete();
                    }
                });
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
    }

    private void showUnSupportDialog() {
        // Built on first use and reused afterwards; its onOk is empty. It is shown only while the
        // activity is not finishing.
        if (unSupportDialog == null) {
            unSupportDialog = new AssOneBtnDialog(ADMScanQRCodeActivity.this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title),
                    BCLStringUtils.getString(R.string.dm_addAli_device_bind_window_error_not_support),
                    BCLStringUtils.getString(R.string.adm_did_know_that));
        }

        if (!isFinishing())
            unSupportDialog.show();
    }

    /**
     * Ali获取设备在线状态
     *
     * @param qrcode    （完整的一串字符串）
     * @param SN        （二维码的前17位）
     * @param DN        （TDDataSDK.getInstance().encryPt(SN + random);）
     * @param random    （设备随机数或者00000）
     */
    private void getAliDeviceState(final String qrcode, final String SN, final String DN, final String random) {
        // Without an area config, the status check is skipped and Wi-Fi setup starts.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDevice(qrcode, random);
            return;
        }

        // zip waits for one item from each source: the Boolean online flag and the model-icon
        // string. The combiner keeps only the flag, so the icon fetch is there for its side effect
        // of analysisAndSaveDeviceIcon.
        Observable.zip(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                BCLLog.a("Wifi camera add", "Get device online status，dn=" + DN + ", pk=" + productKey);

                String realCode = "";
                // realCode is the area config's real code, or an empty string when that value is
                // empty.
                AreaConfig config = AreaUtil.getAreaConfig(ADMScanQRCodeActivity.this);
                if (config != null) {
                    if (!TextUtils.isEmpty(config.getRealCode())) {
                        realCode = config.getRealCode();
                    }
                }

                TDDataSDK.getInstance().getDevStatusWithAreaCode(realCode, DN, productKey, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String response) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        BCLLog.a("Wifi camera add", "Get the online status of the device：" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int ret = json.optInt("ret");
                            if (ret == 0) {
                                JSONObject jsonContent = json.optJSONObject("content");
                                if (jsonContent == null) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                    return;
                                }
                                int online = jsonContent.optInt("status");
                                // Status 1 counts as online. Any other value makes the code look
                                // for another candidate product key for this DN.
                                if (online == DEVICE_STATUS_ONLINE) {
                                    emitter.onNext(true);
                                } else {
                                    boolean flag = true;
                                    // The first candidate that is not checked and whose device
                                    // name equals DN becomes productKey, and the whole check
                                    // restarts with it. This source then completes without an
                                    // item, so this zip ends without reaching doOnNext, and the
                                    // restarted check carries the flow. If no such candidate is
                                    // found, false is emitted.
                                    List<ProductKeyInfo> infoList = AppConfigUtil.getInstance().getProductKeyInfos(DN, productKey);
                                    if (infoList == null) {
                                        emitter.onNext(false);
                                        return;
                                    }
                                    for (ProductKeyInfo productKeyInfo : infoList) {
                                        if (productKeyInfo == null) {
                                            continue;
                                        }
                                        if (!TextUtils.equals(DN, productKeyInfo.getDeviceName())) {
                                            continue;
                                        }
                                        if (!productKeyInfo.isChecked()) {
                                            flag = false;
                                            productKey = productKeyInfo.getProductKey();
                                            getAliDeviceState(qrcode, SN, DN, random);
                                            break;
                                        }
                                    }
                                    if (flag) {
                                        emitter.onNext(false);
                                    }
                                }

                            } else {
                                emitter.onNext(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onNext(false);
                        }
                        // Completion follows every path that reaches this point, including the
                        // restart path that emitted nothing.
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        BCLLog.a("Wifi camera add", "Error getting device online status：" + errorCode);
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                });
            }
        }).timeout(10000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        BCLLog.a("Wifi camera add", "Get device online status，dn=" + DN + ", pk=" + productKey);
                        // Icon data already held for this code short-circuits with an empty
                        // string. Otherwise the reply is parsed and saved by ADModelIconManager
                        // before it is emitted. A failure also emits an empty string, so zip is
                        // not left waiting on this source.
                        boolean containsSn = ADModelIconManager.getInstance().containsSNDeviceIcon(qrcode);
                        if (containsSn) {
                            emitter.onNext("");
                            emitter.onComplete();
                        } else {
                            TDDataSDK.getInstance().getDeviceModelIconInfo(qrcode, new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String result) {
                                    if (emitter.isDisposed()) {
                                        return;
                                    }

                                    ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(qrcode, result);
                                    BCLLog.a("Wifi camera add", "··：" + result);
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailed(int errorCode) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            });
                        }
                    }
                }).timeout(10000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()), new BiFunction<Boolean, String, Boolean>() {
            @Override
            public Boolean apply(Boolean isOnline, String object) throws Exception {
                return isOnline;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.a("Wifi camera add", "Error getting device status, jump to add device page");
                        addWifiDevice(qrcode, random);
                    }
                })
                .doOnNext(new Consumer<Boolean>() {
                    // true binds the device directly through addAliNomalDevice; false starts Wi-Fi
                    // setup.
                    @Override
                    public void accept(Boolean isDeviceOnline) throws Exception {
                        if (isDeviceOnline) {
                            BCLLog.a("Wifi camera add", "The device is online and directly bound to the device");
                            addAliNomalDevice(qrcode, SN, DN, random);
                        } else {
                            BCLLog.a("Wifi camera add", "The device is not online, jump to the Add Device page");
                            addWifiDevice(qrcode, random);
                        }
                    }
                }).subscribe(o -> {}, e -> {});
    }

    /**
     * P2PPro counterpart of getAliDeviceState, with the same area-config guard and icon fetch. The
     * status source is the two-argument observable, and both sources time out after 3000 ms.
     */
    private void getP2PProDeviceState(final String qrcode, final String SN, final String DN, final String random) {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDevice(qrcode, random);
            return;
        }

        Observable.zip(getP2PProDeviceState(SN, random), Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                BCLLog.a("Wifi camera add", "Get device online status，dn=" + DN + ", pk=" + productKey);
                boolean containsSn = ADModelIconManager.getInstance().containsSNDeviceIcon(qrcode);
                if (containsSn) {
                    emitter.onNext("");
                    emitter.onComplete();
                } else {
                    TDDataSDK.getInstance().getDeviceModelIconInfo(qrcode, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            if (emitter.isDisposed()) {
                                return;
                            }

                            ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(qrcode, result);
                            BCLLog.a("Wifi camera add", "Get the device Icon：" + result);
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()), new BiFunction<String, String, String>() {
            // The combiner keeps the status text and discards the icon string.
            @Override
            public String apply(String s, String s2) throws Exception {
                return s;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.a("Wifi camera add", "Error getting device status, jump to add device page");
                        addWifiDevice(qrcode, random);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String jsonStr) throws Exception {
                        // An empty status, a missing content object or a reply without mode all
                        // fall back to Wi-Fi setup; the last case goes through the catch.
                        if (TextUtils.isEmpty(jsonStr)) {
                            addWifiDevice(qrcode, random);
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            JSONObject jsonContent = json.optJSONObject("content");
                            if (jsonContent == null) {
                                BCLLog.a("Wifi camera add", "The device is not online, jump to the Add Device page");
                                addWifiDevice(qrcode, random);
                                return;
                            }

                            // mode is checked before stat, so an unsupported mode is rejected even
                            // when the device is online. A stat of 1 binds directly; any other
                            // value starts Wi-Fi setup.
                            int onlineState = jsonContent.optInt("stat");
                            int productType = jsonContent.getInt("mode");
                            if (!isSupportAddByDeviceProductType(productType)) {
                                hiddenProgressDialog();
                                delayScanCode();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                            } else {
                                if (onlineState == DEVICE_STATUS_ONLINE) {
                                    BCLLog.a("Wifi camera add", "The device is online and directly bound to the device");
                                    addP2PProNormalDevice(qrcode, SN, DN, random);
                                } else {
                                    BCLLog.a("Wifi camera add", "The device is not online, jump to the Add Device page");
                                    addWifiDevice(qrcode, random);
                                }
                            }
                        } catch (JSONException e) {
                            BCLLog.a("Wifi camera add", "The device is not online, jump to the Add Device page");
                            addWifiDevice(qrcode, random);
                        }
                    }
                }).subscribe(o -> {}, e -> {});
    }

    /**
     *
     * @param productType
     * @return  true:允许通过二维码添加设备, false:不允许
     */
    private boolean isSupportAddByDeviceProductType(int productType) {
        // The allowed-mode list is stored in system config as a JSON array of strings. An empty
        // config, or one that parses to null, allows every mode.
        String supportStr = SysConfigUtil.getAddDeviceSupport(this);
        if (TextUtils.isEmpty(supportStr)) {
            return true;
        }

        try {
            String[] config = GsonUtils.fromJson(supportStr, String[].class);
            if (config == null) {
                return true;
            }
            List<String> list = Arrays.asList(config);
            // Membership is tested on decimal text. With ["3","7"] stored, mode 7 becomes "7" and
            // is allowed, while mode 4 is not.
            return list.contains(String.valueOf(productType));
        } catch (Exception e) {
            // When parsing fails, the default list for this soft type is saved and the check runs
            // again against it.
            SysConfigUtil.saveAddDeviceSupportType(this, SysConfigUtil.getDefaultAddAuthBySoftType());
            return isSupportAddByDeviceProductType(productType);
        }
    }

    /**
     * 获取常规阿里设备option String
     *
     * @param qrcode
     * @param SN
     * @param DN
     * @param random
     */
    private void addAliNomalDevice(String qrcode, String SN, String DN, String random) {
        // The resolving dialog is hidden first, before the empty check.
        hiddenProgressDialog();
        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addAliNomalDevice qrcode is empty");
            return;
        }
        // Uses the same field layout as addDeviceHandleDecode. The code must have at least 27
        // characters for the channel substring.
        String deviceTypeHex = null;
        boolean isLongQrcode = false;
        if (qrcode.length() == 37) {
            isLongQrcode = true;
            deviceTypeHex = qrcode.substring(35, 37);
        } else {
            deviceTypeHex = qrcode.substring(22, 24);
        }
        String channelNumberHex = qrcode.substring(24, 27);
        if (!TextUtils.isEmpty(DN)) {
            // This local product key is recomputed with the current isBarcodeReplace and hides the
            // productKey field.
            String productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(DN, deviceTypeHex, isLongQrcode, isBarcodeReplace);
            Intent intent = new Intent(ADMScanQRCodeActivity.this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedSearch", false);
            bundle.putInt("FromType", ADMAddDevicePresenter.FROM_TYPE_SERIAL);
            bundle.putString("productKey", productKey);
            bundle.putString("Code", SN);
            bundle.putString("random", random);
            bundle.putBoolean("isQrcode", true);
            bundle.putBoolean("isWifiDevice", isWifi(qrcode));
            // Code carries only the 17-character SN and random travels separately; connType is the
            // ALI value.
            bundle.putInt("connType", TDEnumeration.ConnType.ALI.getValue());
            try {
                // The channel count is parsed as decimal text, so 016 gives 16. Text with
                // non-digits throws, the exception is caught, and channelCount is simply left out
                // of the extras.
                int channelCount = Integer.parseInt(channelNumberHex);
                bundle.putInt("channelCount", channelCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(bundle);
            startActivity(intent);
            BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters isNeedSearch:false " +
                    "FromType:" + 2007
                    + " productKey:" + AppConfigUtil.getInstance().getProductKeyByDeviceType(DN, deviceTypeHex, isLongQrcode, isBarcodeReplace)
                    + " Code:" + SN
                    + " random:" + random
                    + " isQrcode:true" + " isWifiDevice:" + isWifi(qrcode));
        }
    }

    /**
     * 获取常规P2PPro设备option String
     * @param qrcode
     * @param SN
     * @param DN
     * @param random
     */
    private void addP2PProNormalDevice(String qrcode, String SN, String DN, String random) {
        hiddenProgressDialog();
        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addP2PProNormalDevice qrcode is empty");
            return;
        }
        String deviceTypeHex = null;
        boolean isLongQrcode = false;
        if (qrcode.length() == 37) {
            isLongQrcode = true;
            deviceTypeHex = qrcode.substring(35, 37);
        } else {
            deviceTypeHex = qrcode.substring(22, 24);
        }
        String channelNumberHex = qrcode.substring(24, 27);
        // A hotspot password is derived from the SN the same way as in addWifiDevice and passed on
        // as strAPPwd.
        String strAPPwd = getStrAPPwd(qrcode);
        if (!TextUtils.isEmpty(DN)) {
            Intent intent = new Intent(ADMScanQRCodeActivity.this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedSearch", false);
            bundle.putInt("FromType", ADMAddDevicePresenter.FROM_TYPE_SERIAL);
            // productKey is blank for P2PPro; the device type caption is sent instead.
            bundle.putString("productKey", "");
            bundle.putString("Code", SN);
            bundle.putString("random", random);
            bundle.putBoolean("isQrcode", true);
            bundle.putString("strAPPwd", strAPPwd);
            bundle.putBoolean("isWifiDevice", isWifi(qrcode));
            bundle.putInt("connType", TDEnumeration.ConnType.P2PPRO.getValue());
            String deviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceTypeHex, isLongQrcode);
            bundle.putString("deviceTypeCaption", deviceTypeCaption);
            try {
                int channelCount = Integer.parseInt(channelNumberHex);
                bundle.putInt("channelCount", channelCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(bundle);
            startActivity(intent);
            BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters isNeedSearch:false " +
                    "FromType:" + 2007
                    + " Code:" + SN
                    + " random:" + random
                    + " isQrcode:true" + " isWifiDevice:" + isWifi(qrcode));
        }
    }

    /**
     * 添加ip设备接口
     *
     * @param qrcode
     * @param random
     */
    private void addWifiDevice(String qrcode, String random) {
        StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "QR code adding WIFI camera");
        hiddenProgressDialog();
        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addWifiDevice qrcode is empty!");
            return;
        }
        // The connection field at 30–32 picks connType: 02 gives ALI, 03 gives P2PPRO and anything
        // else P2P. The callers pass only codes of 35 or 37 characters, so the substrings here
        // stay in range.
        String strConnect = qrcode.substring(30, 32);
        if (TextUtils.isEmpty(strConnect)) {
            BCLLog.e("addWifiDevice strConnect is empty!");
            return;
        }
        int connType = 0;
        if (strConnect.equals("02")) {
            connType = TDEnumeration.ConnType.ALI.getValue();
        } else if (strConnect.equals("03")) {
            connType = TDEnumeration.ConnType.P2PPRO.getValue();
        } else {
            connType = TDEnumeration.ConnType.P2P.getValue();
        }
        String deviceTypeHex = null;
        boolean isLongQrcode = false;
        if (qrcode.length() == 37) {
            isLongQrcode = true;
            deviceTypeHex = qrcode.substring(35, 37);
        } else {
            deviceTypeHex = qrcode.substring(22, 24);
        }

        //wifi add device start
        String strAPSSID, strAPPwd;
        String strcharacters = "TAP";
        String strSn = strcharacters + qrcode.substring(0, 17);
        // Example: SN 12345678901234567 gives the name TAP12345678901234567, and the reversed text
        // 76543210987654321PAT is what gets hashed.
        List<Character> list = new ArrayList<>();
        for (int i = 0; i < strSn.length(); i++) {
            list.add(strSn.charAt(i));
        }
        Collections.reverse(list);
        strcharacters = "";
        for (int i = 0; i < list.size(); i++) {
            strcharacters += list.get(i);
        }

        // the hotspot is "TAP" and the serial; its password comes of the name reversed (as the
        // serial number screen and the mine page's scan make them)
        strAPSSID = strSn;
        // The password is the last eight characters of the md5 text, upper-cased. If that text is
        // shorter than eight characters, no page is opened.
        strSn = FileUtils.md5(strcharacters);
        if (strSn.length() >= 8) {
            AppConfigUtil.getInstance().setProductKeyInfos();
            strAPPwd = strSn.substring(strSn.length() - 8).toUpperCase();
            BCLLog.a("Wifi camera add", "QR code parsing information：strAPSSID = " + strAPSSID + ", random = " + random + ", connType = " + connType + ", deviceType = " + deviceTypeHex);
            // If the icon manager reports wireless or direct (AP) support for this code, the
            // add-type selection page opens; otherwise the Wi-Fi reset page opens directly. Both
            // pages get the same connection, password, SSID, type and replacement extras.
            if (this.isShowWirelessConnectionView(qrcode) || this.isShowDirectConnectionView(qrcode)) {
                ARouter.getInstance().build("/zalrevio/add/DMNewWifiIPCAddTypeSelectController")
                        .withInt("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)
                        .withString("qrcode", qrcode)
                        .withString("strAPPwd", strAPPwd)
                        .withString("strAPSSID", strAPSSID)
                        .withString("random", random)
                        .withInt("connType", connType)
                        .withString("deviceType", deviceTypeHex)
                        .withBoolean("isNewQrcode", isLongQrcode)
                        .withBoolean("isBarcodeReplace", isBarcodeReplace)
                        .navigation();
            } else {
                ARouter.getInstance().build("/zalrevio/wificonnect/setting/WifiResetController").withInt("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)
                        .withInt("connType", connType)
                        .withString("qrcode", qrcode)
                        .withString("strAPPwd", strAPPwd)
                        .withString("strAPSSID", strAPSSID)
                        .withString("deviceType", deviceTypeHex)
                        .withBoolean("isNewQrcode", isLongQrcode)
                        .withBoolean("isBarcodeReplace", isBarcodeReplace)
                        .withString("random", random)
                        .navigation();
            }
        }
    }

    private boolean isShowWirelessConnectionView(String snCode) {
        // An empty code never offers the wireless option.
        if (TextUtils.isEmpty(snCode)) {
            return false;
        }
        return ADModelIconManager.getInstance().isSNSupportWireless(snCode);
    }

    private boolean isShowDirectConnectionView(String snCode) {
        if (TextUtils.isEmpty(snCode)) {
            return false;
        }
        return ADModelIconManager.getInstance().isSNSupportAp(snCode);
    }

    /**
     * Returns true for an empty string, since no character fails the test. Character.isDigit also
     * accepts digits from other scripts.
     */
    public static boolean isNumeric(String customerCode) {
        for (int i = 0; i < customerCode.length(); i++) {
            if (!Character.isDigit(customerCode.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * 是否是阿里云设备
     *
     * @param qrcode
     * @return
     */
    private boolean isAliyun(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        // Only 35- or 37-character codes qualify; the check then compares the two characters at
        // 30–32.
        if (qrcode.length() != 35 && qrcode.length() != 37) {
            return false;
        }
        String isAliyun = qrcode.substring(30, 32);
        if (isAliyun.equals("02")) {
            return true;
        }
        return false;
    }


    /**
     * 是否是P2PPro设备
     *
     * @param qrcode
     * @return
     */
    private boolean isP2PPro(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        // Same length rule as isAliyun, with 03 expected at 30–32.
        if (qrcode.length() != 35 && qrcode.length() != 37) {
            return false;
        }
        return qrcode.substring(30, 32).equals("03");
    }

    /**
     * 是否是wifi设备
     *
     * @param qrcode
     * @return
     */
    private boolean isWifi(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        // Only 35- or 37-character codes qualify, and the three characters at 32–35 must be 001.
        // The connection field is not read, so isAliyun and isP2PPro codes can also pass this
        // test.
        if (qrcode.length() != 35 && qrcode.length() != 37) {
            return false;
        }

        return qrcode.substring(32, 35).equals("001");
    }


    /**
     * 检查正常长度
     */
    private boolean checkIELength(String qrcode) {
        if (null == qrcode || "".equals(qrcode.trim())) {
            return false;
        }

        // Accepts codes of at least 22 characters made entirely of digits. Length is checked
        // before the digit scan.
        if (qrcode.length() < 22) {
            return false;
        }
        if (!isNumeric(qrcode)) {
            return false;
        }
        return true;
    }

    /**
     * 判断二维码串码是否为分享/发现
     *
     * @param qrcode
     * @return
     */
    private boolean isShareJson(String qrcode) {
        if (null == qrcode || "".equals(qrcode.trim())) {
            return false;
        }
        //二维码扫描返回为分享信息
        boolean hasAddress;
        try {
            // The text must parse as a JSON object and contain an address key. Arrays and plain
            // text fail the parse and return false.
            JSONObject jsonObject = new JSONObject(qrcode);
            hasAddress = jsonObject.has("address");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (!hasAddress) {
            return false;
        }
        return true;
    }

    /**
     * 解析用戶扫出结果乱码出现问题
     *
     * @param str
     * @return
     */
    private String recode(String str) {
        // Text that fits ISO-8859-1 has its bytes reinterpreted as GB2312; text with other
        // characters is returned unchanged. If the charset name is unsupported, the result stays
        // an empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String fromCharsetName = "ISO-8859-1";
        String toCharsetName = "GB2312";

        String recodeStr = "";
        try {
            Charset charset = StandardCharsets.ISO_8859_1;
            boolean ex = charset.newEncoder().canEncode(str);
            if (ex) {
                recodeStr = new String(str.getBytes(fromCharsetName), toCharsetName);
            } else {
                recodeStr = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return recodeStr;
    }


    /**
     * 按二维码前缀分发：分享码、登录授权码，其余按添加设备处理
     */
    public void handleDecode(String result) {
        // ShareCode: sends the full text to the share page. LoginAuthCode: loses its 14 prefix
        // characters, so LoginAuthCode:abc passes abc. Any other text is treated as a device code.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        //发现设备通道分享
        if (result.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(result);
        } else if (result.startsWith("LoginAuthCode:")) {
            goAuth(result.substring(14));
        } else {
            addDeviceHandleDecode(result);
        }
    }

    private void goAuth(String result) {
        // Started for a result under REQUEST_FINISH_CODE, so a successful auth closes this scanner
        // as well.
        ARouter.getInstance().build("/usermodule/auth/AuthActivity")
                .withString("content", result)
                .navigation(this, REQUEST_FINISH_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, ADD_REQUSET included, leave the scanner open.
        if (requestCode == REQUEST_FINISH_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * 处理账号类二维码
     *
     * @param result
     */
    private void handleDecodeForAccountQRCode(String result) {
        // The host comes from the launching intent's host extra. The provider is looked up through
        // ARouter, and the call is dropped when none is returned.
        Host host = (Host) getIntent().getSerializableExtra("host");
        IShareDeviceProvider provider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
        if (provider == null) {
            BCLLog.e("handleDecodeForAccountQRCode:provider == null");
            return;
        }
        provider.dealAccountQRCode(host, result);
    }


    public void findDevicePwdDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            showUnrecognizedDialog();
            BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
            return;
        }
        // Codes containing this host fragment carry the payload in their pwreset query parameter
        // as Base64 (NO_WRAP) of UTF-8 text. The payload is decoded back before the checks below.
        if (text.contains("weixin.qq.com")) {
            Uri uri = Uri.parse(text);
            if (null != uri.getQuery()) {
                text = uri.getQueryParameter("pwreset");

                try {
                    text = new String(Base64.decode(text, Base64.NO_WRAP), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    BCLLog.a("[findDevicePwdDecode]-Parse result exception Message:" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
                }
            }
        }
        // Valid JSON, or non-JSON text that contains a colon, opens the password retrieval page
        // with the text. Anything else shows the unrecognized dialog.
        if (!isGoodJson(text)) {
            if (text.contains(":")) {
                ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity").withString("result", text).navigation();
                BCLLog.a("[findDevicePwdDecode]-Jump to the device password retrieval page result:" + text);
            } else {
                showUnrecognizedDialog();
                BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
            }
        } else {
            ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity").withString("result", text).navigation();
            BCLLog.a("[findDevicePwdDecode]-Jump to the device password retrieval page result:" + text);
        }
    }

    /**
     * Gson's JsonParser decides validity; only a JsonParseException counts as invalid.
     */
    public static boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }


    /**
     * 处理设备分享扫码结果
     *
     * @param result
     */
    @Override
    public void handleDecodeForShareQrCode(String result) {
        //发现设备（分享串码扫码）
        ARouter.getInstance().build("/sharemodule/sharedevice/SMRequestShareDeviceController")
                .withString("content", result)
                .navigation();
        // The scanner closes right after it hands off the share content.
        finish();
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // In the dark the notice gets a second line with the scan tip; in light only the notice is
        // shown. The text is always set on the UI thread.
        String deviceDeviceQrcodeNotice=BCLStringUtils.getString(R.string.adm_device_device_qrcode_notice);
        String builder=deviceDeviceQrcodeNotice + "\n" +
                BCLStringUtils.getString(R.string.adm_zxing_sacn_qrcode_tip);
        runOnUiThread(()->{
            if (isDark){
                topTextView.setText(builder);
            }else{
                topTextView.setText(deviceDeviceQrcodeNotice);
            }
        });
    }

    private void destroy_2() {
        // Repeat calls do nothing, because the field is null after the first one. This lets back,
        // timeout and onDestroy all call it.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 获取密碼
     *
     * @param qrcode
     * @return
     */
    private String getStrAPPwd(String qrcode) {
        // Same derivation as addWifiDevice. It returns an empty string for an empty code or for a
        // hash shorter than eight characters.
        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("getStrAPPwd qrcode is empty!");
            return "";
        }
        String strConnect = qrcode.substring(30, 32);
        if (TextUtils.isEmpty(strConnect)) {
            BCLLog.e("getStrAPPwd strConnect is empty!");
            return "";
        }

        //wifi add device start
        String strAPPwd;
        String strcharacters = "TAP";
        String strSn = strcharacters + qrcode.substring(0, 17);
        List<Character> list = new ArrayList<>();
        for (int i = 0; i < strSn.length(); i++) {
            list.add(strSn.charAt(i));
        }
        Collections.reverse(list);
        strcharacters = "";
        for (int i = 0; i < list.size(); i++) {
            strcharacters += list.get(i);
        }

        strSn = strcharacters;
        strSn = FileUtils.md5(strSn);
        if (strSn.length() >= 8) {
            AppConfigUtil.getInstance().setProductKeyInfos();
            strAPPwd = strSn.substring(strSn.length() - 8).toUpperCase();
        } else {
            strAPPwd = "";
        }
        return strAPPwd;
    }

    private void gotoContactService() {
        // Does nothing until getContactServiceInfo has stored a bean.
        if (contactServiceBean == null) {
            return;
        }
        //网页形式
        if (contactServiceBean.getOpenType() == 1) {
            // openType 1 loads the URL into a WebView created here; JavaScript is enabled after
            // loadUrl has been called. Every navigation is intercepted by returning true, and only
            // URLs containing the app scheme tested below go on to openMiniProgram.
            WebView webView = new WebView(this);
            webView.loadUrl(contactServiceBean.getUrl());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url))
                        if (url.contains("weixin://"))
                            openMiniProgram(ADMScanQRCodeActivity.this, contactServiceBean, url);
                    return true;
                }
            });
        } else {
            // Any other open type hands the URL to the system browser.
            WebUtils.openWebWithUrlInBrowser(ADMScanQRCodeActivity.this, contactServiceBean.getUrl());
        }
    }

    private void openMiniProgram(Context context, ContactServiceBean contactServiceBean, String url) {
        if (contactServiceBean == null)
            return;

        if (context == null)
            return;
        if (TextUtils.isEmpty(url))
            return;

        // Feedback is recorded only when a problem module is set. The intent carries NEW_TASK
        // because the given context need not be an Activity, and REORDER_TO_FRONT brings a running
        // instance of the target forward.
        if (isWeChatInstalled(context)) {
            //埋点
            if (!TextUtils.isEmpty(contactServiceBean.getProblemModule())) {
                int type = 0;
                if (contactServiceBean.getProblemModule().equals(CONTACT_SERVICE_ONLINE_TECHNOLOGY))
                    type = 8;
                else
                    type = 7;
                addFeedback(context, contactServiceBean.getProblemModule(), type);
            }
            StatisticManager.getInstance().onEvent(context, "mine_onClickContactService", "Online");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_wechat_not_install));
        }
    }

    private boolean isWeChatInstalled(Context context) {
        if (context == null)
            return false;

        PackageManager pm = context.getPackageManager();
        try {
            // The lookup throws NameNotFoundException when the package is absent, which maps to
            // false.
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void addFeedback(Context context, String problemModule, int feedbackType) {
        // Nothing is sent without a logged-in user. The contact field takes the phone number
        // first, then the email, and is otherwise left empty.
        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null)
            return;
        String recPhone = "";
        if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
            recPhone = userInfo.getPhoneNum();
        } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
            recPhone = userInfo.getEmail();
        }

        String version = com.blankj.utilcode.util.AppUtils.getAppVersionName(); // version
        String systemVersion = SystemUtil.getSystemVersion();
        String systemModel = SystemUtil.getSystemModel();
        int softType = com.mobile.commonlibrary.common.common.AppMacro.getIdentifySoftType();
        // Both outcomes are only logged; nothing on screen waits for them.
        TDDataSDK.getInstance().addFeedback(userInfo.getStrId(), userInfo.getLoginId(), "contact service", recPhone, "android", problemModule, version, systemModel, systemVersion, softType, feedbackType, "", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("addFeedback", "onSuccess" + result);
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("addFeedback", "errorCode" + errorCode);
            }
        });
    }
}
