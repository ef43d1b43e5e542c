package com.mobile.device.device.smartcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.EasyLive.R;
import com.mobile.common.common.ProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.renvoro.CloudTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The smart-camera guide on the phone's Wi-Fi: its name and password typed in, next (QR code
 * search) opens the QR code step, which makes a code that reads back as that name and password.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartCameraWifiGuideTest {

    /** the phone on the Wi-Fi "HomeNet", which gave it an address */
    public static void onHomeWifi() {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"HomeNet\"");
        try {
            shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 20}));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(wm).setConnectionInfo(info);
        ScanResult scan = ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2]", -40, 2412);
        shadowOf(wm).setScanResults(Collections.singletonList(scan));
    }

    /** the guide's Wi-Fi step, once it shows the phone's Wi-Fi, given the password: the next step */
    public static Intent nextWithPassword(MfrmSmartWIFISelectGuideController guide, String password) throws Exception {
        EditText account = guide.findViewById(R.id.accountEdtText);
        // the guide's own timer thread finds the Wi-Fi connected and shows its name
        CloudTestSupport.until(() -> "HomeNet".equals(account.getText().toString()));
        ((EditText) guide.findViewById(R.id.passwordEdt)).setText(password);
        guide.findViewById(R.id.rl_smart_next).performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    /** the text of the QR code that a guide's QR code step writes, once it is written */
    public static JSONObject qrCodeMade(Runnable step) throws Exception {
        File dir = new File(AppMacro.QRCODE_IMAGE_PATH);
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        step.run();
        // the picture is written on a background thread: read it once it is whole
        JSONObject[] code = new JSONObject[1];
        CloudTestSupport.until(() -> (code[0] = readQrCode(dir)) != null);
        return code[0];
    }

    /** the picture holds the code alone: read so, as the search for it misses some codes */
    public static final Map<DecodeHintType, Object> PURE = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

    /** the text of the QR code picture in the folder, or null while none is there whole */
    private static JSONObject readQrCode(File dir) {
        try {
            BufferedImage image = ImageIO.read(dir.listFiles()[0]);
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            return new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))), PURE).getText());
        } catch (Exception notYetWhole) {
            return null;
        }
    }

    @Test
    public void wifiTypedInBecomesTheQrCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        onHomeWifi();
        Intent start = new Intent(app, MfrmSmartWIFISelectGuideController.class);
        start.putExtra("searchType", 1);
        Intent next = nextWithPassword(Robolectric.buildActivity(MfrmSmartWIFISelectGuideController.class, start).setup().get(), "pw-9aK2");
        assertEquals(MfrmSmartQRCodeCreateController.class.getName(), next.getComponent().getClassName());

        JSONObject code = qrCodeMade(() -> Robolectric.buildActivity(MfrmSmartQRCodeCreateController.class, next).setup());
        assertEquals("HomeNet", code.getString("s"));
        assertEquals("pw-9aK2", code.getString("p"));
    }

    /** the guide's wait for a camera found over the cloud: the Wi-Fi step given a password, next (cloud search) */
    private static MfrmSmartConCloudSuccGuideController cloudWait() throws Exception {
        onHomeWifi();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MfrmSmartWIFISelectGuideController.class);
        start.putExtra("searchType", 0);
        Intent next = nextWithPassword(Robolectric.buildActivity(MfrmSmartWIFISelectGuideController.class, start).setup().get(), "pw-9aK2");
        assertEquals(MfrmSmartConCloudSuccGuideController.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MfrmSmartConCloudSuccGuideController.class, next).setup().get();
    }

    /** the screen drawn once, as the display draws it (Robolectric draws nothing by itself) */
    private static void frame(MfrmSmartConCloudSuccGuideController screen) {
        View window = screen.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** the wait's count goes up 1% a step however often the screen is drawn meanwhile */
    @Test
    public void waitCountsOnePercentAStep() throws Exception {
        MfrmSmartConCloudSuccGuideController wait = cloudWait();
        ProgressBarView count = wait.findViewById(R.id.smart_con_cloud_progress);
        frame(wait);
        frame(wait);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(1, count.i);
    }

    /** no camera found when the count ends: the step that says so opens once, though the screen is drawn again */
    @Test
    public void endedWaitOpensTheNotFoundStepOnce() throws Exception {
        MfrmSmartConCloudSuccGuideController wait = cloudWait();
        ProgressBarView count = wait.findViewById(R.id.smart_con_cloud_progress);
        for (int step = 0; step < 100; step++) {
            frame(wait);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        }
        assertEquals(100, count.i);
        frame(wait);
        shadowOf(Looper.getMainLooper()).idle();
        frame(wait);
        shadowOf(Looper.getMainLooper()).idle();
        int notFound = 0;
        for (Intent started; (started = shadowOf(wait).getNextStartedActivity()) != null; ) {
            if (MfrmSmartSearchDevFailGuideController.class.getName().equals(started.getComponent().getClassName())) {
                notFound++;
            }
        }
        assertEquals(1, notFound);
    }
}
