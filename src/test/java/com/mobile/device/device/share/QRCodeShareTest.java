package com.mobile.device.device.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.Host;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.platform.PlatformServer;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;

import javax.imageio.ImageIO;

/**
 * The device list's share item opens the QR share of a device reached by its address: the code
 * is saved as an image and shown, and reads back as the link to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeShareTest {

    @Test
    public void deviceListSharesDeviceByQRCode() throws Exception {
        Host host = new Host();
        host.setStrId("qr-share-ddns-1234");
        host.setStrCaption("Garden");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setiConnType(1);
        host.setUsername("admin");
        host.setPassword("Qr#2024x");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());

        // the area chosen at the first start: its domain (this machine's platform stand-in) goes into the link
        AreaConfig before = AreaUtils.AREA_CONFIG;
        AreaUtils.AREA_CONFIG = new AreaConfig();
        AreaUtils.AREA_CONFIG.setDomain(PlatformServer.HOST);
        try {
            share(host);
        } finally {
            AreaUtils.AREA_CONFIG = before;
        }
    }

    private static void share(Host host) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        ((MfrmDeviceManageController) MainActivity.contentFragment).onClickShareQRCode(host);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MfrmQRCodeShareController share = Robolectric.buildActivity(MfrmQRCodeShareController.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(share.isFinishing());
        assertTrue(new File(AppMacro.QRCODE_IMAGE_PATH + "qr-share-ddns-1234.bmp").length() > 0);
        BitmapDrawable code = (BitmapDrawable) ((ImageView) share.findViewById(R.id.img_share_qrcode)).getDrawable();
        assertNotNull(code.getBitmap());

        // read back, the saved code links the area's download page to the device's address
        BufferedImage saved = ImageIO.read(new File(AppMacro.QRCODE_IMAGE_PATH + "qr-share-ddns-1234.bmp"));
        int[] pixels = saved.getRGB(0, 0, saved.getWidth(), saved.getHeight(), null, 0, saved.getWidth());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels)))).getText();
        assertTrue(link.startsWith("http://" + PlatformServer.HOST));
        JSONObject device = new JSONObject(URLDecoder.decode(link.substring(link.indexOf("qrcode=") + 7), "UTF-8"));
        assertEquals("localhost:6000", device.getString("address"));
        assertEquals("Garden", device.getString("caption"));
    }
}
