package com.zalrevio.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braleria.sharedevice.view.SMShareDeviceController;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.device.alarm.AlarmPushSwitchTest;
import com.mobile.device.device.share.MfrmQRCodeShareController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;
import com.zalrevio.R;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Add by QR code: the scan screen, opened by its ARouter path, reads a QR code made with zxing
 * from a device id and opens the add screen with that id; saving puts the host in the list. A
 * P2P-pro device's code adds it in an area that serves P2P-pro. The codes that the modules' share
 * screen shows of a P2P and an ALI device, scanned by another account from the modules' home's add
 * button, add those devices with their channels.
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
        save(add, "Garage", "admin", "pass1234");
        assertNotNull(TDDataSDK.getInstance().getHostById("1234567890123456789012"));
    }

    @Test
    public void p2pProCodeAddsInAnAreaThatServesIt() throws Exception {
        // the first area of the list serves P2P-pro devices
        PlatformServer.start();
        CloudTestSupport.chooseFirstArea();
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        // 17 of serial number, 5 random, device type, 4 channels, 3 spare, 03 (P2P-pro), 000 (not a Wi-Fi camera)
        scan.getCameraScan().decode(qrCode("SN765432109876543" + "12345" + "01" + "004" + "000" + "03" + "000"));
        CloudTestSupport.until(() -> shadowOf(scan).peekNextStartedActivity() != null);
        ADMAddDeviceActivity add = Robolectric.buildActivity(ADMAddDeviceActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals("SN76543210987654312345", ((EditText) add.findViewById(R.id.et_device_id)).getText().toString());
        save(add, "Depot", "admin", "pass1234");
        Host added = TDDataSDK.getInstance().getHostById("SN76543210987654312345");
        assertEquals(TDEnumeration.ConnType.P2PPRO.getValue(), added.getiConnType());
        assertEquals(4, added.getChannels().size());
    }

    @Test
    public void p2pAndAliDevicesSharedByQRCodeAreAddedByAnotherAccount() throws Exception {
        // the owner's P2P recorder and ALI camera (their ids in the list, the devices' own ids)
        ownersDevice("qr-p2p-nvr", "4000000000000000000091", Enum.ConnType.P2P.getValue(), 3);
        ownersDevice("qr-ali-ipc", "SN012345678901234" + "54321", Enum.ConnType.ALI.getValue(), 2);
        // the owner's home logs on the recorder; each device's share screen shows its code
        CloudTestSupport.signIn("qr-owner@example.com", "US");
        Robolectric.buildActivity(MainActivity.class).setup();
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        CloudTestSupport.until(() -> AlarmPushSwitchTest.onP2P("qr-p2p-nvr"));
        MfrmQRCodeShareController p2p = shareByQRCode("qr-p2p-nvr");
        MfrmQRCodeShareController ali = shareByQRCode("qr-ali-ipc");
        // the device user that the recorder's share made, with its password ("Device user: … Password: …")
        String[] user = ((TextView) p2p.findViewById(com.mobile.EasyLive.R.id.txt_share_normal_user)).getText().toString().split("\\s+");
        assertEquals("normal-nvr", user[2]);

        // a second account scans the codes shown: each adds that device with its channels
        UserLoginTest.signIn("qr-friend@example.com", "secret12");
        assertEquals(3, addScanned(p2p, "4000000000000000000091", user[2], user[4]));
        assertEquals(2, addScanned(ali, "SN01234567890123454321", "admin", "pass1234"));
    }

    private static void ownersDevice(String id, String productId, int connType, int channels) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = id;
        h.productId = productId;
        h.connType = connType;
        h.owner = "qr-owner@example.com";
        h.user = "admin";
        h.password = "Qr#2024x";
        DeviceWorld.get().addHost(h, channels);
    }

    /** the modules' share screen of the device, its "share by QR code" row: the code's screen, once it shows the code */
    private static MfrmQRCodeShareController shareByQRCode(String id) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", TDDataSDK.getInstance().getHostById(id)).navigation(from);
        Activity share = Robolectric.buildActivity(SMShareDeviceController.class, shadowOf(from).getNextStartedActivity()).setup().get();
        share.findViewById(com.braleria.R.id.ll_share_by_qrcode).performClick();
        MfrmQRCodeShareController code = Robolectric.buildActivity(MfrmQRCodeShareController.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ImageView shown = code.findViewById(com.mobile.EasyLive.R.id.img_share_qrcode);
        CloudTestSupport.until(() -> shown.getDrawable() instanceof BitmapDrawable);
        return code;
    }

    /** the code shown scanned from the modules' home's add button and saved with the login given: the channels of the host added */
    private static int addScanned(MfrmQRCodeShareController shown, String id, String user, String password) throws Exception {
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        scan.getCameraScan().decode(((BitmapDrawable) ((ImageView) shown.findViewById(com.mobile.EasyLive.R.id.img_share_qrcode)).getDrawable()).getBitmap());
        ADMAddDeviceActivity add = Robolectric.buildActivity(ADMAddDeviceActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals(id, ((EditText) add.findViewById(R.id.et_device_id)).getText().toString());
        save(add, "Shared " + user, user, password);
        return TDDataSDK.getInstance().getHostById(id).getChannels().size();
    }

    private static void save(ADMAddDeviceActivity add, String name, String user, String password) {
        ((EditText) add.findViewById(R.id.et_device_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_device_user)).setText(user);
        ((EditText) add.findViewById(R.id.et_device_password)).setText(password);
        add.findViewById(R.id.tv_save).performClick();
    }
}
