/*
 * Shows the camera QR scanning screen used in the Wi-Fi setup flow and passes live scan results
 * and button clicks to a WifiQRDeleget. The layout is inflated into this view, and ZXingView does
 * the camera work with this view set as its delegate. scanningImage decodes a QR code from an
 * image file instead, downsampling the image first with calculateInSampleSize. The owner drives
 * the camera through onStart, onStop and onDestroy. The flash state lives in flag and isOpen:
 * light() toggles it and onStop() resets it.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.device.device.RGBLuminanceSource;
import com.mobile.device.device.zxing.qrcode.QRCodeView;
import com.mobile.device.device.zxing.zxing.ZXingView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

import java.util.Hashtable;

class WifiQRCodeView extends BaseView implements View.OnClickListener, QRCodeView.Delegate  {
    private ZXingView mZXingView;   //二维码扫描主区域。
    private SurfaceView mSurfaceview;
    private ImageView mBackQrcode;  //返回按钮。
    private ImageView lightImg;
    private RelativeLayout mQrcodeBackRl;   //返回区域。
    private RelativeLayout mQrcodeScanRl;    //中间二维码区域。
    private LinearLayout mLinLight;  //闪光灯 区域。
    private RelativeLayout mQrcodePhotoRl;   //相册。

    private FrameLayout mContainterCapture; //拍摄扫码

    private RelativeLayout mCropLayoutCapture;
    private RelativeLayout mTextRl;  //title。
    /**
     * Holds the bitmap from the most recent scanningImage call; each call overwrites it, and it is
     * null after a failed decode.
     */
    private Bitmap scanBitmap;  //图片。
    private LinearLayout mAlbumLl;

    private WifiSettingDeleget.WifiQRDeleget deleget;

    /**
     * 二维码扫码成功
     *
     * @param result 扫码结果
     */
    public void onScanQRCodeSuccess(String result) {
        // Unlike onClick, this has no null check, so setDeleget must be called before scanning can
        // report a result.
        deleget.QRCodeSuccess(result);
    }

    @Override
    public void initData(Object... obj) {

    }

    /**
     * 环境光线改变
     *
     * @param isDark 是否是黑暗模式
     */
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The dark-light hint is kept as a suffix after a newline. The contains checks stop
        // repeated dark events from appending it twice. Cutting at its first index restores the
        // tip text that was there before.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n" + getResources().getString(R.string.zxing_sacn_qrcode_tip);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("TAG", "打开相机出错");
    }

    public WifiQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeleget(WifiSettingDeleget.WifiQRDeleget deleget) {
        this.deleget = deleget;
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout's children here, so findViewById in
        // initViews can find them.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_qrcode, this);
    }

    @Override
    protected void initViews() {
        mSurfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mLinLight = (LinearLayout) findViewById(R.id.light_lin);
        mQrcodeScanRl = (RelativeLayout) findViewById(R.id.rl_qrcode_scan);
        lightImg = (ImageView) findViewById(R.id.light_img);
        mCropLayoutCapture = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        mBackQrcode = (ImageView) findViewById(R.id.qrcode_back);
        mQrcodeBackRl = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
        mQrcodePhotoRl = (RelativeLayout) findViewById(R.id.rl_qrcode_photo);
        mTextRl = (RelativeLayout) findViewById(R.id.rl_text);
        mAlbumLl = (LinearLayout) findViewById(R.id.ll_album);
        mContainterCapture = (FrameLayout) findViewById(R.id.capture_containter);
    }

    @Override
    protected void addListener() {
        mQrcodeBackRl.setOnClickListener(this);
        mLinLight.setOnClickListener(this);
        mQrcodePhotoRl.setOnClickListener(this);
        // Scan results, brightness changes and camera-open errors from ZXingView come back to the
        // delegate methods of this view.
        mZXingView.setDelegate(this);
    }

    public void startSpotAndShowRect() {
        mZXingView.startSpotAndShowRect();
    }


    /**
     * 二维码图片解析
     *
     */
    public Result scanningImage(String path) {
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        //获取解析图片
        Hashtable<DecodeHintType, String> hashtable = new Hashtable<DecodeHintType, String>();
        hashtable.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills options.outWidth and options.outHeight, so decodeFile returns
        // null and scanBitmap is null at this point.
        options.inJustDecodeBounds = true;
        scanBitmap = BitmapFactory.decodeFile(path, options); // 此时返回bm为空
        options.inPreferredConfig = Bitmap.Config.RGB_565;  //optional
        int targetW = 300;
        int targetH = 300;
        // For example, a 1200x1600 photo against the 300x300 target gives a sample size of 2, so
        // the image decodes at 600x800.
        options.inSampleSize = calculateInSampleSize(options, targetW, targetH);
        options.inJustDecodeBounds = false;

        // This second pass decodes the real pixels and returns null if the file cannot be decoded
        // as an image.
        scanBitmap = BitmapFactory.decodeFile(path, options);

        if (scanBitmap == null) {
            return null;
        }

        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // A missing code, a checksum failure and a format failure all end in the same null
            // return, so callers cannot tell them apart from a missing file.
            return reader.decode(binaryBitmap, hashtable);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a power of two. Trace for 1200x1600 against 300x300: the halves are 600 and 800; at
     * 1, both exceed 300, so the size doubles to 2; then 600/2 is 300, which is not above 300, so
     * the loop stops and returns 2. If neither side exceeds the target, the result stays 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    protected void onClickListener(View view) {

    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until setDeleget is called, including the flash toggle, which does
        // not use the delegate.
        if (null == deleget) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_qrcode_back:
                deleget.onClickBack();
                break;
            case R.id.light_lin:    //开关闪光灯。
                light();
                break;
            case R.id.rl_qrcode_photo:
                deleget.onClickAlbum();
                break;
        }
    }

    /**
     * @note 启动预览。
     */
    public void onStart() {
        if( null == mZXingView ) {
            return;
        }
        mZXingView.startCamera(); // 打开摄像头开始预览
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    /**
     * @note 结束预览。
     */
    protected void onStop() {
        if( null == mZXingView ) {
            return;
        }
        mZXingView.stopCamera(); // 关闭摄像头预览
        // 闪光灯默认状态，重置为未打开状态。
        flag = true;
        isOpen = false;
        setLightState(isOpen);
    }

    /**
     * @note 销毁预览。
     */
    protected void onDestroy(){
        if( null == mZXingView ) {
            return;
        }
        mZXingView.onDestroy();
    }

    /**
     * While this is true, the next light() call opens the flash. In the code shown it is always
     * the inverse of isOpen.
     */
    boolean flag = true;
    private boolean isOpen = false;

    /** 闪光灯开关 */
    protected void light() {
        if( null == mZXingView ) {
            return;
        }
        if (flag) {
            flag = false;
            mZXingView.openFlashlight();
            isOpen = true;
            setLightState(isOpen);
        }
        else {
            flag = true;
            mZXingView.closeFlashlight();
            isOpen = false;
            setLightState(isOpen);
        }
    }

    /**
     * Only swaps the icon. The flashlight hardware is switched by the ZXingView calls in light().
     */
    private void setLightState(boolean open)
    {
        if(open) {
            lightImg.setImageResource(R.drawable.light_open);
        }else {
            lightImg.setImageResource(R.drawable.light_close);
        }
    }
}
