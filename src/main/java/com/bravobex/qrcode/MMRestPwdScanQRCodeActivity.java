/*
 * Runs the camera scan screen used to recover a device password and sends each decoded result down
 * one of two paths. Results that start with "ShareCode:" go to the share-code handler. All other
 * results go to findDevicePwdDecode, which may unwrap a WeChat link and then opens
 * MMDeviceFindPwdActivity or shows the unrecognized dialog. A five-minute timer, the back button
 * and the back key all dispose the timer through destroy_2 before calling finish. onStop turns off
 * image analysis and resets the light flag, and onResume redraws the light icon from that flag.
 */
package com.bravobex.qrcode;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.scancode.CWBaseScanQRCodeActivity;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.bravobex.R;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

/**
 * The subclass supplies its layout and preview view ids to the base scanner and receives scan
 * results, brightness changes and light state through the overridden callbacks.
 */
@Route(path = "/minemodule/MMRestPwdScanQRCodeActivity")
public class MMRestPwdScanQRCodeActivity extends CWBaseScanQRCodeActivity {
    private static final String TAG = MMRestPwdScanQRCodeActivity.class.getSimpleName();
    private final int PREMISSION_TYPE_CAMERA = 1; // 相机权限请求码
    /**
     * Passed to showGetCameraPremissionDialog when the flash button is tapped.
     */
    private final int PREMISSION_TYPE_LIGHT = 2; // 闪光灯权限请求码

    private ImageView lightImg;
    private TextView topTextView;
    private TextView txtSupportFindPwd;
    private RelativeLayout backRL;
    /**
     * Holds the five-minute auto-close timer; destroy_2 nulls it, so a second dispose call does
     * nothing.
     */
    private Disposable disposable;
    /**
     * Cleared and nulled in onDestroy; delayScanCode creates a new one if it finds null.
     */
    private WeakHandler handler;

    private int iFlag;

    boolean flag = true;
    /**
     * Drives the light icon in onResume; onStop sets it back to false, so the icon shows closed
     * after returning to the page.
     */
    private boolean isOpen = false;
    private RelativeLayout rlOpenpic;
    private TextView txtQrcodeHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the views inflated from the layout
        // use it.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);

        // addListener needs rlOpenpic, lightImg and backRL, which initView assigns from initUI;
        // calling it before they are set would throw a NullPointerException.
        loadData();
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
    }

    private void initView() {
        topTextView = findViewById(R.id.tip_text);
        lightImg = findViewById(R.id.light_img);
        // Runs 80 ms later to read the viewfinder frame geometry. With a left padding of 100 and a
        // right edge of 980, the tip text gets a left margin of 100 and a width of 880.
        topTextView.postDelayed(() -> {
            int leftMargin = (int) viewfinderView.getFramePaddingLeft();
            int rightMargin = (int) viewfinderView.getFramePaddingRight();
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) topTextView.getLayoutParams();
            params.leftMargin = leftMargin;
            params.width = rightMargin - leftMargin;
            topTextView.setLayoutParams(params);

            View lightLay = findViewById(R.id.light_lin);
            RelativeLayout.LayoutParams lParams= (RelativeLayout.LayoutParams) lightLay.getLayoutParams();
            // Places the flash row 75 dp above the frame bottom; with a frame bottom of 1200 px
            // and 75 dp equal to 225 px, the top margin is 975.
            int bottomMargin = (int) viewfinderView.getFrameBottom() - SizeUtils.dp2px(75);
            lParams.topMargin = bottomMargin;
            lightLay.setLayoutParams(lParams);
        }, 80);


        txtSupportFindPwd = findViewById(R.id.txt_support_find_pwd);
        backRL = findViewById(R.id.rl_qrcode_back);
        txtSupportFindPwd.setVisibility(View.VISIBLE);

        rlOpenpic = findViewById(R.id.rl_openpic);// 打开相册
        txtQrcodeHelp = findViewById(R.id.txt_qrcode_help);
        txtQrcodeHelp.setVisibility(View.GONE);
    }

    // 更新本地条码数据，并启动页面超时计时器
    private void loadData() {
        //更新二合一码本地数据
        BarCodeReplaceUtil.updateLocalBarCodes(this);

        //启动五分钟计时器，到时关闭页面
        disposable = Observable.timer(5, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Clears the timer field before closing, so later back presses only finish
                        // the activity.
                        destroy_2();
                        finish();
                    }
                });
    }


    @Override
    public void onScanResultCallBack(String scanResult) {
        // An empty result fails the prefix test and reaches findDevicePwdDecode, which reports it
        // as unrecognized.
        if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(scanResult);
        } else {
            findDevicePwdDecode(scanResult);
        }
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    /**
     * 统计数据
     */
    private void mob(String name, String parames) {
        // Records the event name together with the page identifier from ViewMap.
        StatisticManager.getInstance().onEvent(this, name, parames);
    }

    /**
     * 相册
     */
    class OpenPicture implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Logs the tap first, then asks for album permission before the gallery is opened.
            mob("android_gallery_btn_click", ViewMap.view(MMRestPwdScanQRCodeActivity.class));
            showGetAlbumPermissionDialog();
        }
    }

    protected void light() {
        mob("android_light_btn_click", ViewMap.view(MMRestPwdScanQRCodeActivity.class));
        showGetCameraPremissionDialog(PREMISSION_TYPE_LIGHT);
    }

    /**
     * 闪光灯按钮
     */
    class ClickLightSwitch implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            light();
        }
    }

    /**
     * 返回按钮
     */
    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Disposes the auto-close timer so it cannot call finish on an activity that is
            // already closing.
            destroy_2();
            finish();
        }
    }

    @Override
    public void setLightState(boolean bLight) {
        // Only swaps the icon; the flash itself is not switched here.
        if (bLight){
            lightImg.setImageResource(R.drawable.light_open);
        }else {
            lightImg.setImageResource(R.drawable.light_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each page-start call here is matched by a page-end call with the same name in onPause.
        StatisticManager.getInstance().onPageStart("QR code scanning");
        StatisticManager.getInstance().onResume(this);

        // 恢复闪光灯按钮状态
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
        // The back key behaves like the back button; returning true stops the default handling
        // from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destroy_2();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始
     */
    @Override
    protected void onStart() {
        super.onStart();
        delayScanCode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops frame analysis while the page is hidden; delayScanCode is what turns it back on.
        if (getCameraScan() != null) {
            getCameraScan().setAnalyzeImage(false);
        }

        // Resetting isOpen makes onResume show the light as closed.
        flag = true;
        isOpen = false;
    }

    @Override
    protected void onDestroy() {
        // 清除 WeakHandler 中的消息队列
        if (handler != null) {
            // Removes pending posts, such as the re-enable queued by delayScanCode, before the
            // activity is torn down.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        destroy_2();

        super.onDestroy();
    }

    /**
     * 初始化传值变量
     */
    private void initVariables() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Stays 0 when the extra is missing; if the intent has no extras at all, the field keeps
        // its default of 0.
        iFlag = bundle.getInt("isFormVideoPlay", 0);
    }


    /**
     * 延迟扫码
     */
    private void delayScanCode() {
        if (handler == null) handler = new WeakHandler();
        // Turns analysis back on after one second, which gives the user time before the next
        // decode.
        handler.postDelayed(() -> {
            if (getCameraScan() != null) {
                getCameraScan().setAnalyzeImage(true);
            }
        }, 1000L);
    }

    /**
     * 找回设备密码扫码结果处理
     *
     * @param result 扫码结果
     */
    public void findDevicePwdDecode(String result) {

        if (TextUtils.isEmpty(result)) {
            showUnrecognizedDialog();
            BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
            return;
        }

        // A WeChat link carries the real payload in its pwreset query parameter as Base64
        // (NO_WRAP) text, which is decoded as UTF-8. A link without a query keeps its full text
        // for the checks below.
        if (result.contains("weixin.qq.com")) {
            Uri uri = Uri.parse(result);
            if (uri.getQuery() != null) {
                result = uri.getQueryParameter("pwreset");
                // A link with a query but no pwreset value counts as unrecognized.
                if (TextUtils.isEmpty(result)) {
                    showUnrecognizedDialog();
                    BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
                    return;
                }
                //通过wap分享码，解析码一下
                try {
                    result = new String(Base64.decode(result, Base64.NO_WRAP), "utf-8");

                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    // If decoding fails with either exception, result keeps the still-encoded
                    // parameter value.
                    BCLLog.a("[findDevicePwdDecode]-Parse result exception Message:" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
                }
            }
        }

        //这里是一个查找设备密码的二维码，不走合一码，直接跳转到忘记密码界面
        if (isGoodJson(result)) {
            // Either accepted format passes the raw text unchanged to the recovery page under the
            // "result" key.
            ARouter.getInstance()
                    .build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
                    .withString("result", result)
                    .navigation();
            BCLLog.a("[findDevicePwdDecode]-Jump to the device password retrieval page result:" + result);

        } else if (result.contains(":")) { //包含冒号时也跳转到找回密码界面
            ARouter.getInstance()
                    .build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
                    .withString("result", result)
                    .navigation();
            BCLLog.a("[findDevicePwdDecode]-Jump to the device password retrieval page result:" + result);

        } else {
            showUnrecognizedDialog();
            BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
        }
    }

    /**
     * Returns true whenever Gson's parse finishes without a JsonParseException; any subclass of
     * that exception also yields false.
     */
    public static boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // In the dark, the flashlight tip is appended to the base notice on a second line.
        String tipText = BCLStringUtils.getString(R.string.cw_scan_qrcode_notice);
        String ambientBrightnessDark = tipText + "\n" + BCLStringUtils.getString(R.string.cw_open_flashlight_tip);
        // Posts the text change to the main thread, because only that thread may update the view,
        // whichever thread calls this.
        runOnUiThread(() -> {
            if (isDark) {
                topTextView.setText(ambientBrightnessDark);
            } else {
                topTextView.setText(tipText);
            }
        });
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and nothing more is
     * disposed.
     */
    private void destroy_2() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
