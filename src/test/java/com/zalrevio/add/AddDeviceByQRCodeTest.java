package com.zalrevio.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.R;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.ADMAddDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Add by QR code: the scan screen, opened by its ARouter path, reads a QR code made with zxing
 * from a device id and opens the add screen with that id; saving puts the host in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceByQRCodeTest {

    /** a QR code of the text, as a camera frame or a picture holds it */
    public static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void scannedIdLeadsToTheNewHost() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/zalrevio/ADMScanQRCodeActivity").withInt("fromType", 0).navigation(from);
        ShadowLooper.idleMainLooper();
        Intent toScan = shadowOf(from).getNextStartedActivity();
        ADMScanQRCodeActivity scan = Robolectric.buildActivity(ADMScanQRCodeActivity.class, toScan).setup().get();

        scan.getCameraScan().decode(qrCode("1234567890123456789012"));
        Intent toAdd = shadowOf(scan).getNextStartedActivity();
        assertEquals(ADMAddDeviceActivity.class.getName(), toAdd.getComponent().getClassName());

        ADMAddDeviceActivity add = Robolectric.buildActivity(ADMAddDeviceActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_device_name)).setText("Garage");
        ((EditText) add.findViewById(R.id.et_device_user)).setText("admin");
        ((EditText) add.findViewById(R.id.et_device_password)).setText("pass1234");
        add.findViewById(R.id.tv_save).performClick();
        assertNotNull(TDDataSDK.getInstance().getHostById("1234567890123456789012"));
    }
}
