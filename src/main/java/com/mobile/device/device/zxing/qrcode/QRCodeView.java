package com.mobile.device.device.zxing.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A QR code scanner's view: the camera's preview with its scan box on top. The camera is a device:
 * here it is a plain stand-in that gives no pictures, so opening it, its light and the preview do
 * nothing; each frame that a camera hands to {@link #onPreviewFrame} is read for a code (by the
 * subclass) while spotting is on, and a code read goes to the delegate.
 */
public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected ScanBoxView mScanBoxView;
    private boolean mSpotAble;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** the stand-in camera opens no device */
    public void startCamera() {
    }

    public void stopCamera() {
        mSpotAble = false;
    }

    /** shows the scan box and reads the frames that come */
    public void startSpotAndShowRect() {
        mSpotAble = true;
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** a frame of the camera's preview (NV21): its code, if any, goes to the delegate */
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (!mSpotAble || mDelegate == null) {
            return;
        }
        String result = processData(data, width, height);
        if (result != null) {
            mSpotAble = false;
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    /** the text of the code in the frame, or null */
    protected abstract String processData(byte[] data, int width, int height);
}
