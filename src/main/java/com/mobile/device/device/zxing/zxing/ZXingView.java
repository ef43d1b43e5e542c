/*
 * A scanner view whose frame decoder runs zxing's QRCodeReader over the whole frame and returns
 * the decoded text, or null when no code is read.
 */
package com.mobile.device.device.zxing.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.device.device.zxing.qrcode.QRCodeView;

/**
 * The QR code scanner that reads each camera frame with zxing.
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        // The crop is the full frame (left 0, top 0, full width and height) and is not mirrored;
        // only the luminance plane is used, which is the first width times height bytes of an NV21
        // frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
