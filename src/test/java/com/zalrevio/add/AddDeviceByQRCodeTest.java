package com.zalrevio.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.manager.DeviceListSortTest;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.braleria.sharedevice.view.SMShareDeviceController;
import com.dradatro.PlaybackRecords;
import com.dradatro.newplayback.NewPlaybackTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.garsavia.realply.RealPlayPtzTalkTest;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.device.alarm.AlarmPushSwitchTest;
import com.mobile.device.device.AddDeviceFormTest;
import com.mobile.device.device.share.MfrmQRCodeShareController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.LogonController;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.renvoro.CloudTestSupport;
import com.zalrevio.R;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zalrevio.add.view.ADMDeviceAddSelectActivity;
import com.zalrevio.add.view.ADMSerialnumberAddDevice;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;


/**
 * Add by QR code: the scan screen, opened by its ARouter path, reads a QR code made with zxing
 * from a device id and opens the add screen with that id; saving puts the host in the list. A
 * P2P-pro device's code adds it in an area that serves P2P-pro. The codes that the modules' share
 * screen shows of a P2P, a P2P-pro, an ALI and a DDNS device that an account added, scanned by
 * another account from the modules' home's add button, add those devices with their channels to
 * his home, where they play. An 8-channel recorder on the network, added by its code with a wrong
 * password, is refused it until the app's edit screen gives the right one. Devices added on the
 * modules' and the app's add screens show Share on their rows (but DDNS devices), play from the
 * row and find their records in the playback.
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
    public void devicesSharedByQRCodeAreAddedAndPlayedByAnotherAccount() throws Exception {
        // the owner, signed in, adds a P2P camera by its code, a P2P-pro recorder of 4 channels and an
        // ALI camera of 2 by their serial numbers and a DDNS recorder by its address, on the modules' add screens
        CloudTestSupport.signIn("13800000191", "CN");
        addsOnTheModulesScreens("4000000000000000000091", "SN765432109876500", "SN012345678901234", "gate.example.net");

        // the owner's home logs on the P2P camera; each device's share screen shows its code
        Robolectric.buildActivity(MainActivity.class).setup();
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        CloudTestSupport.until(() -> AlarmPushSwitchTest.onP2P("4000000000000000000091"));
        String[] ids = {"4000000000000000000091", "SN76543210987650012345", "SN01234567890123454321", "gate.example.net:6036"};
        MfrmQRCodeShareController[] codes = new MfrmQRCodeShareController[ids.length];
        for (int i = 0; i < ids.length; i++) {
            codes[i] = shareByQRCode(ids[i]);
        }
        // the device user that the camera's share made, with its password ("Device user: … Password: …")
        String[] user = ((TextView) codes[0].findViewById(com.mobile.EasyLive.R.id.txt_share_normal_user)).getText().toString().split("\\s+");

        // a second account scans the codes shown: those of an id add that device, the DDNS one fills its address, port and user
        UserLoginTest.signIn("13800000192", "secret12");
        for (int i = 0; i < 3; i++) {
            ADMAddDeviceActivity add = scanned(codes[i]);
            assertEquals(ids[i], ((EditText) add.findViewById(R.id.et_device_id)).getText().toString());
            save(add, "Shared", i == 0 ? user[2] : "admin", i == 0 ? user[4] : "pass1234");
        }
        ADMAddDeviceActivity ddns = scanned(codes[3]);
        assertEquals("gate.example.net", ((EditText) ddns.findViewById(R.id.et_device_id)).getText().toString());
        assertEquals("6036", ((EditText) ddns.findViewById(R.id.et_device_port)).getText().toString());
        assertEquals("admin", ((EditText) ddns.findViewById(R.id.et_device_user)).getText().toString());
        ((EditText) ddns.findViewById(R.id.et_device_name)).setText("Shared");
        ((EditText) ddns.findViewById(R.id.et_device_password)).setText("pass1234");
        ddns.findViewById(R.id.tv_save).performClick();

        // each is in his modules' home with its channels and plays there; the owner keeps his
        int[] channels = {1, 4, 2, 1};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(channels[i], playsInTheHome(ids[i]));
            assertEquals("13800000191", DeviceWorld.get().host(ids[i]).owner);
        }
    }

    @Test
    public void recorderAddedByItsCodeIsRefusedItsWrongPasswordUntilTheEditScreenCorrectsIt() throws Exception {
        AddDeviceFormTest.recorderOnTheNetwork("2000000000000000000072");
        CloudTestSupport.signIn("13800000193", "CN");
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        scan.getCameraScan().decode(qrCode("2000000000000000000072"));
        save(Robolectric.buildActivity(ADMAddDeviceActivity.class, DeviceListSortTest.openedFromHome()).setup().get(), "Yard NVR", "admin", "Yard#2025");
        AddDeviceFormTest.refusedUntilCorrected(Robolectric.buildActivity(MainActivity.class).setup().get(), "2000000000000000000072");
    }

    @Test
    public void devicesAddedOnBothAddScreensShowShareAndPlayTheirRecords() throws Exception {
        // on the modules' add screens a P2P camera by its code, a P2P-pro recorder and an ALI camera
        // by their serial numbers, a DDNS recorder by its address; on the app's, a P2P camera by its id
        // and a DDNS recorder by its address
        CloudTestSupport.signIn("13800000194", "CN");
        addsOnTheModulesScreens("4000000000000000000095", "SN765432109876511", "SN012345678901211", "yard.example.net");
        String[] ids = {"4000000000000000000095", "SN76543210987651112345", "SN01234567890121154321",
                AddDeviceFormTest.addedOnTheAppsScreen(2001, "2000000000000000000076", "", "Porch cam"),
                "yard.example.net:6036", AddDeviceFormTest.addedOnTheAppsScreen(2002, "192.168.1.76", "3000", "Gate NVR")};

        // each row shows Share (but a DDNS device's), plays, and its playback finds the first channel's record
        for (int i = 0; i < ids.length; i++) {
            Calendar record = PlaybackRecords.recordYesterday(ids[i], 1);
            View share = DeviceListSortTest.rowOf(ids[i]).itemView.findViewById(com.belrotor.R.id.ll_dev_share);
            assertEquals(ids[i], i < 4 ? View.VISIBLE : View.GONE, share.getVisibility());
            assertTrue(ids[i], playsInTheHome(ids[i]) > 0);
            assertEquals(ids[i], 2, NewPlaybackTest.stateTenMinutesInto(NewPlaybackTest.openedFromTheRow(ids[i]), record));
        }
    }

    /**
     * on the modules' add screens: a P2P camera by its code, a P2P-pro recorder of 4 and an ALI camera
     * of 2 by their serial numbers (given their first 17 characters), a DDNS recorder by its address
     */
    private static void addsOnTheModulesScreens(String camera, String pro, String ali, String address) throws Exception {
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        scan.getCameraScan().decode(qrCode(camera));
        save(Robolectric.buildActivity(ADMAddDeviceActivity.class, DeviceListSortTest.openedFromHome()).setup().get(), "Owned", "admin", "pass1234");
        ownerAddsBySerialNumber(pro + "12345" + "01" + "004" + "000" + "03" + "000");
        ownerAddsBySerialNumber(ali + "54321" + "01" + "002" + "000" + "02" + "000");
        ADMDeviceAddSelectActivity select = AddDeviceByAddressTest.openAddSelect(new HMHomeActivity[1]);
        select.findViewById(R.id.rl_add_by_ip).performClick();
        ADMAddDeviceActivity byAddress = Robolectric.buildActivity(ADMAddDeviceActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ((EditText) byAddress.findViewById(R.id.et_device_id)).setText(address);
        ((EditText) byAddress.findViewById(R.id.et_device_port)).setText("6036");
        save(byAddress, "Owned", "admin", "pass1234");
    }

    /** the serial number typed on the modules' add screens, its device saved */
    private static void ownerAddsBySerialNumber(String number) throws Exception {
        ADMDeviceAddSelectActivity select = AddDeviceByAddressTest.openAddSelect(new HMHomeActivity[1]);
        select.findViewById(R.id.rl_add_by_serialnum).performClick();
        ADMSerialnumberAddDevice serial = Robolectric.buildActivity(ADMSerialnumberAddDevice.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ((EditText) serial.findViewById(R.id.et_serialnum)).setText(number);
        serial.findViewById(R.id.tv_next).performClick();
        Intent[] add = new Intent[1];
        CloudTestSupport.until(() -> (add[0] = DeviceListSortTest.openedFromHome()) != null);
        save(Robolectric.buildActivity(ADMAddDeviceActivity.class, add[0]).setup().get(), "Owned", "admin", "pass1234");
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

    /** the code shown, scanned from the modules' home's add button: the add screen it opens */
    private static ADMAddDeviceActivity scanned(MfrmQRCodeShareController shown) throws Exception {
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        scan.getCameraScan().decode(((BitmapDrawable) ((ImageView) shown.findViewById(com.mobile.EasyLive.R.id.img_share_qrcode)).getDrawable()).getBitmap());
        return Robolectric.buildActivity(ADMAddDeviceActivity.class, DeviceListSortTest.openedFromHome()).setup().get();
    }

    /**
     * in the modules' home of the account signed in, the row of the device (reached over the network,
     * not on its hotspot) plays in place: its windows, one a channel of its first page, play as it
     * starts (the list then scrolls the row up); their count
     */
    public static int playsInTheHome(String id) throws Exception {
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) DeviceListSortTest.rowOf(id);
        CloudTestSupport.tap(row.itemView.findViewById(com.belrotor.R.id.rl_start_play));
        RPMRealPlayView view = (RPMRealPlayView) row.getRpmRealPlayView();
        for (VideoSufaceView window : view.getRpmRealplyScreen().getCurSurfaceViews()) {
            assertTrue(RealPlayPtzTalkTest.presenter(view).getPlayerWithSufaceView(window).getPlayStatus());
        }
        return view.getRpmRealplyScreen().getCurSurfaceViews().size();
    }

    private static void save(ADMAddDeviceActivity add, String name, String user, String password) {
        ((EditText) add.findViewById(R.id.et_device_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_device_user)).setText(user);
        ((EditText) add.findViewById(R.id.et_device_password)).setText(password);
        add.findViewById(R.id.tv_save).performClick();
    }
}
