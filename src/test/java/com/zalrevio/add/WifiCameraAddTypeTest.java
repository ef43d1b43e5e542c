package com.zalrevio.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mobile.device.device.newsmartcamera.MfrmNewSmartConCloudSuccGuideController;
import com.mobile.mainframe.commontools.WifiResetFlowTest;
import com.mobile.mainframe.commontools.setting.WifiConnectDeviceController;
import com.mobile.mainframe.commontools.setting.WifiResetController;
import com.mobile.mainframe.commontools.setting.WifiStartSettingController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartQRCodeController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartResetViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartSearchDevFailViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartWIFISelectController;
import com.mobile.device.device.smartcamera.SmartCameraWifiGuideTest;
import com.zalrevio.R;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.ADMSerialnumberAddDevice;
import com.zalrevio.add.view.DMNewWifiIPCAddTypeSelectController;
import com.zenbeto.main.HMHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The serial number of a Wi-Fi camera opens the choice of how it joins the Wi-Fi; the wireless
 * connection starts the new smart-camera guide: the choice of the Wi-Fi, then its QR code made of
 * that Wi-Fi, then the wait for the camera with the code's id; no camera found ends on the new
 * guide's failure screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraAddTypeTest {

    /** 17 of serial number, 5 random, device type, channel count, 3 spare, 01 (P2P), 001 (Wi-Fi camera) */
    private static final String WIFI_CAMERA = "SN012345678901234" + "54321" + "01" + "001" + "000" + "01" + "001";

    @Test
    public void directConnectionSetsTheCameraUpAndAddsIt() throws Exception {
        MainActivity[] main = new MainActivity[1];
        WifiResetFlowTest.signedIn(main);
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        scan.getCameraScan().decode(AddDeviceByQRCodeTest.qrCode(WIFI_CAMERA));
        DMNewWifiIPCAddTypeSelectController select = Robolectric.buildActivity(DMNewWifiIPCAddTypeSelectController.class,
                WifiResetFlowTest.started(scan, DMNewWifiIPCAddTypeSelectController.class)).setup().get();
        select.findViewById(R.id.rl_add_type_direct).performClick();
        Intent toReset = WifiResetFlowTest.started(select, WifiResetController.class);
        assertEquals("TAPSN012345678901234", toReset.getStringExtra("strAPSSID"));

        WifiResetController reset = Robolectric.buildActivity(WifiResetController.class, toReset).setup().get();
        reset.findViewById(com.mobile.EasyLive.R.id.lin_wifi_setting_next).performClick();
        WifiStartSettingController start = Robolectric.buildActivity(WifiStartSettingController.class, shadowOf(reset).getNextStartedActivity()).setup().get();
        ((EditText) start.findViewById(com.mobile.EasyLive.R.id.edit_wifi_wlan_ssid)).setText("HomeNet");
        ((EditText) start.findViewById(com.mobile.EasyLive.R.id.edit_wifi_wlan_pwd)).setText("home-pw-3");
        start.findViewById(com.mobile.EasyLive.R.id.lin_wifi_setting_next).performClick();

        // on the camera's hotspot: logged on, activated, P2P on, given the Wi-Fi, then waited for online and added
        WifiResetFlowTest.onWifi("TAPSN012345678901234");
        WifiConnectDeviceController connect = Robolectric.buildActivity(WifiConnectDeviceController.class, shadowOf(start).getNextStartedActivity()).setup().get();
        connect.findViewById(com.mobile.EasyLive.R.id.lin_wifi_setting_next).performClick();
        WifiResetFlowTest.addedAndListed(connect, main[0]);
    }

    @Test
    public void wifiCameraSerialReachesTheSmartCameraGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ADMSerialnumberAddDevice serial = Robolectric.buildActivity(ADMSerialnumberAddDevice.class).setup().get();
        ((EditText) serial.findViewById(R.id.et_serialnum)).setText(WIFI_CAMERA);
        serial.findViewById(R.id.tv_next).performClick();
        ShadowLooper.idleMainLooper();
        Intent toSelect = shadowOf(app).getNextStartedActivity();
        assertEquals(DMNewWifiIPCAddTypeSelectController.class.getName(), toSelect.getComponent().getClassName());

        DMNewWifiIPCAddTypeSelectController select = Robolectric.buildActivity(DMNewWifiIPCAddTypeSelectController.class, toSelect).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_add_type_wireless).getVisibility());
        select.findViewById(R.id.rl_add_type_wireless).performClick();
        Intent toGuide = shadowOf(select).getNextStartedActivity();
        assertEquals(MfrmNewSmartStartViewController.class.getName(), toGuide.getComponent().getClassName());

        MfrmNewSmartStartViewController start = Robolectric.buildActivity(MfrmNewSmartStartViewController.class, toGuide).setup().get();
        start.findViewById(com.mobile.EasyLive.R.id.txt_next_step).performClick();
        Intent toWifi = shadowOf(start).getNextStartedActivity();
        assertEquals(MfrmNewSmartWIFISelectController.class.getName(), toWifi.getComponent().getClassName());
        assertEquals(1, toWifi.getIntExtra("searchType", -1));

        SmartCameraWifiGuideTest.onHomeWifi();
        Intent toQrCode = SmartCameraWifiGuideTest.nextWithPassword(
                Robolectric.buildActivity(MfrmNewSmartWIFISelectController.class, toWifi).setup().get(), "pw-4Rt7");
        assertEquals(MfrmNewSmartQRCodeController.class.getName(), toQrCode.getComponent().getClassName());
        MfrmNewSmartQRCodeController[] qrCode = new MfrmNewSmartQRCodeController[1];
        JSONObject code = SmartCameraWifiGuideTest.qrCodeMade(
                () -> qrCode[0] = Robolectric.buildActivity(MfrmNewSmartQRCodeController.class, toQrCode).setup().get());
        assertEquals("HomeNet", code.getString("s"));
        assertEquals("pw-4Rt7", code.getString("p"));
        qrCode[0].findViewById(com.mobile.EasyLive.R.id.txt_next_step).performClick();
        Intent toWait = shadowOf(qrCode[0]).getNextStartedActivity();
        assertEquals(MfrmNewSmartConCloudSuccGuideController.class.getName(), toWait.getComponent().getClassName());
        assertEquals(code.getString("u"), toWait.getStringExtra("uuid"));

        // no camera answers before the wait ends: the new guide's failure, whose reset starts it again
        MfrmNewSmartConCloudSuccGuideController wait = Robolectric.buildActivity(MfrmNewSmartConCloudSuccGuideController.class, toWait).setup().get();
        ShadowLooper.idleMainLooper();
        wait.onTime(); // the wait's progress at 100 %, drawn a tick each 1.2 s
        Intent toFail = shadowOf(wait).getNextStartedActivity();
        assertEquals(MfrmNewSmartSearchDevFailViewController.class.getName(), toFail.getComponent().getClassName());
        MfrmNewSmartSearchDevFailViewController fail = Robolectric.buildActivity(MfrmNewSmartSearchDevFailViewController.class, toFail).setup().get();
        fail.findViewById(com.mobile.EasyLive.R.id.txt_new_smart_reset_device).performClick();
        assertEquals(MfrmNewSmartResetViewController.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
    }
}
