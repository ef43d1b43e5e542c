package com.mobile.device.device.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braleria.sharedevice.view.SMShareDeviceController;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.Host;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.device.device.smartcamera.SmartCameraWifiGuideTest;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.platform.PlatformServer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
 * is saved as an image and shown, and reads back as the link to the device with its channels; the
 * modules' share screen's "share by QR code" row opens the same share of the device.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeShareTest {
    private AreaConfig before;

    /** the area chosen at the first start: its domain (this machine's platform stand-in) goes into the link */
    @Before
    public void deviceInTheArea() throws Exception {
        // ARouter keeps the application of its first init; the screens here navigate on it
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Host host = new Host();
        host.setStrId("qr-share-ddns-1234");
        host.setStrCaption("Garden");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setiConnType(1);
        host.setUsername("admin");
        host.setPassword("Qr#2024x");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiChannelCount(2);
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        before = AreaUtils.AREA_CONFIG;
        AreaUtils.AREA_CONFIG = new AreaConfig();
        AreaUtils.AREA_CONFIG.setDomain(PlatformServer.HOST);
    }

    @After
    public void areaBack() {
        AreaUtils.AREA_CONFIG = before;
    }

    @Test
    public void deviceListSharesDeviceByQRCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        ((MfrmDeviceManageController) MainActivity.contentFragment).onClickShareQRCode(LogonController.getInstance().getHostById("qr-share-ddns-1234"));
        JSONObject device = shared(shadowOf(main).getNextStartedActivity());
        assertEquals("localhost:6000", device.getString("address"));
        assertEquals("Garden", device.getString("caption"));
        assertEquals(2, device.getInt("channelCount"));
    }

    @Test
    public void shareScreensQRCodeRowSharesTheDevice() throws Exception {
        // the app's home holds the devices; the modules' share screen of one of them
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", TDDataSDK.getInstance().getHostById("qr-share-ddns-1234")).navigation(from);
        Activity share = Robolectric.buildActivity(SMShareDeviceController.class, shadowOf(from).getNextStartedActivity()).setup().get();
        share.findViewById(com.braleria.R.id.ll_share_by_qrcode).performClick();
        JSONObject device = shared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Garden", device.getString("caption"));
    }

    /** the QR share opened: its code saved and shown, read back as the link's device */
    private static JSONObject shared(Intent intent) throws Exception {
        assertEquals(MfrmQRCodeShareController.class.getName(), intent.getComponent().getClassName());
        MfrmQRCodeShareController share = Robolectric.buildActivity(MfrmQRCodeShareController.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(share.isFinishing());
        assertTrue(new File(AppMacro.QRCODE_IMAGE_PATH + "qr-share-ddns-1234.bmp").length() > 0);
        BitmapDrawable code = (BitmapDrawable) ((ImageView) share.findViewById(R.id.img_share_qrcode)).getDrawable();
        assertNotNull(code.getBitmap());

        // read back, the saved code links the area's download page to the device
        BufferedImage saved = ImageIO.read(new File(AppMacro.QRCODE_IMAGE_PATH + "qr-share-ddns-1234.bmp"));
        int[] pixels = saved.getRGB(0, 0, saved.getWidth(), saved.getHeight(), null, 0, saved.getWidth());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels))), SmartCameraWifiGuideTest.PURE).getText();
        assertTrue(link.startsWith("http://" + PlatformServer.HOST));
        return new JSONObject(URLDecoder.decode(link.substring(link.indexOf("qrcode=") + 7), "UTF-8"));
    }
}
