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
import com.mobile.common.util.AESUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.R;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zenbeto.main.HMHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

/**
 * Add by QR code: the scan screen, opened by its ARouter path, reads a QR code made with zxing
 * from a device id and opens the add screen with that id; saving puts the host in the list. The
 * code of a shared device, scanned from the modules' home's add button, adds that device with its
 * channels.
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

    @Test
    public void sharedDevicesCodeAddsThatDevice() throws Exception {
        // the code of a device shared from the app's device list: the link to the app, its id encrypted
        JSONObject share = new JSONObject().put("address", AESUtil.encrypt("4000000000000000000061")).put("caption", "Shared 0061")
                .put("username", "guest").put("channelCount", 4).put("smartIpcType", 0).put("fromShare", 1);
        String link = "http://127.0.0.1/wsp2p/rest/download/openapp?qrcode=" + URLEncoder.encode(share.toString(), "UTF-8");
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        scan.getCameraScan().decode(qrCode(link));
        ADMAddDeviceActivity add = Robolectric.buildActivity(ADMAddDeviceActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals("4000000000000000000061", ((EditText) add.findViewById(R.id.et_device_id)).getText().toString());
        ((EditText) add.findViewById(R.id.et_device_name)).setText("Shop");
        ((EditText) add.findViewById(R.id.et_device_user)).setText("guest");
        ((EditText) add.findViewById(R.id.et_device_password)).setText("pass1234");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals(4, TDDataSDK.getInstance().getHostById("4000000000000000000061").getChannels().size());
    }
}
