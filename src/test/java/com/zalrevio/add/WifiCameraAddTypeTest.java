package com.zalrevio.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceListDeleteTest;
import com.mobile.device.device.newsmartcamera.MfrmNewSmarModifyPwdViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartConCloudSuccGuideController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartFailedHtmlInfo;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartQRCodeController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartResetViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartSearchDevFailViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartSearchDevGuideController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartWIFISelectController;
import com.mobile.device.device.smartcamera.MfrmSmartSearchDevGuideController;
import com.mobile.device.device.smartcamera.SmartCameraWifiGuideTest;
import com.mobile.mainframe.commontools.WifiResetFlowTest;
import com.mobile.mainframe.commontools.setting.WifiConnectDeviceController;
import com.mobile.mainframe.commontools.setting.WifiResetController;
import com.mobile.mainframe.commontools.setting.WifiStartSettingController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.mobile.wiget.business.LogonController;
import com.zalrevio.R;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.DMNewWifiIPCAddTypeSelectController;
import com.renvoro.CloudTestSupport;
import com.zenbeto.main.HMHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A Wi-Fi camera's code scanned from the modules' home's add button opens the choice of how it
 * joins the Wi-Fi. The direct connection goes through the reset guide and the camera's hotspot to
 * the camera added and listed. The wireless connection starts the new smart-camera guide: the
 * choice of the Wi-Fi, its QR code made of that Wi-Fi (with the help for a camera that made no
 * sound), the wait for the camera with the code's id; the camera found is named, saved and given
 * its password, and the home's list of the signed-in user shows it; no camera found ends on the new guide's failure.
 * A P2P-pro Wi-Fi camera whose status comes late still opens the choice, and the app goes on.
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
    public void p2pProCameraWhoseStatusComesLateOpensTheChoice() throws Exception {
        // an area that serves P2P-pro devices; the phone's crash handler ends the app on what reaches it
        WifiResetFlowTest.routesOnThisApp();
        PlatformServer.start();
        CloudTestSupport.chooseFirstArea();
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler phone = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> network);
        try {
            scan.getCameraScan().decode(AddDeviceByQRCodeTest.qrCode("SN012345678901234" + "54321" + "01" + "001" + "000" + "03" + "001"));
            // the status and icon asked, their answers not in within the 3 s they are given
            network.advanceTimeBy(3, TimeUnit.SECONDS);
            WifiResetFlowTest.started(scan, DMNewWifiIPCAddTypeSelectController.class);
        } finally {
            RxJavaPlugins.reset();
            Thread.setDefaultUncaughtExceptionHandler(phone);
        }
        assertNull(crash[0]);
    }

    /**
     * From the modules' home's scan of the camera's code, the wireless connection: the new guide's
     * start, its Wi-Fi (the phone's, given its password), to its QR code step (put in qrCode[0]);
     * the text of the code shown.
     */
    private static JSONObject toTheQrCodeStep(MfrmNewSmartQRCodeController[] qrCode) throws Exception {
        WifiResetFlowTest.routesOnThisApp();
        ADMScanQRCodeActivity scan = AddDeviceByAddressTest.openScan(new HMHomeActivity[1]);
        scan.getCameraScan().decode(AddDeviceByQRCodeTest.qrCode(WIFI_CAMERA));
        DMNewWifiIPCAddTypeSelectController select = Robolectric.buildActivity(DMNewWifiIPCAddTypeSelectController.class,
                WifiResetFlowTest.started(scan, DMNewWifiIPCAddTypeSelectController.class)).setup().get();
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
        JSONObject code = SmartCameraWifiGuideTest.qrCodeMade(
                () -> qrCode[0] = Robolectric.buildActivity(MfrmNewSmartQRCodeController.class, toQrCode).setup().get());
        assertEquals("HomeNet", code.getString("s"));
        assertEquals("pw-4Rt7", code.getString("p"));
        return code;
    }

    @Test
    public void wirelessConnectionFindsTheCameraWhichIsNamedAndListed() throws Exception {
        PlatformServer.start();
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        UserLoginTest.signIn("guide@example.com", "secret12");
        MfrmNewSmartQRCodeController[] qrCode = new MfrmNewSmartQRCodeController[1];
        JSONObject code = toTheQrCodeStep(qrCode);
        // the help for a camera that made no sound: a page shipped with the app
        qrCode[0].findViewById(com.mobile.EasyLive.R.id.txt_new_smart_qrcode_not_hear).performClick();
        MfrmNewSmartFailedHtmlInfo help = Robolectric.buildActivity(MfrmNewSmartFailedHtmlInfo.class, shadowOf(qrCode[0]).getNextStartedActivity()).setup().get();
        String page = shadowOf((WebView) help.findViewById(com.mobile.EasyLive.R.id.wv_new_smart_failed)).getLastLoadedUrl();
        assertEquals("file:///android_asset/guide/help_not_hear_en.html", page);
        help.getAssets().open(page.substring("file:///android_asset/".length())).close();

        qrCode[0].findViewById(com.mobile.EasyLive.R.id.txt_next_step).performClick();
        // the camera read the code, joined the Wi-Fi and told the cloud the phone's id it holds
        PlatformServer.state().reportSmartCamera(code.getString("u"), "5000000000000000000093", "192.168.1.64", 3000);
        MfrmNewSmartConCloudSuccGuideController wait = Robolectric.buildActivity(MfrmNewSmartConCloudSuccGuideController.class,
                shadowOf(qrCode[0]).getNextStartedActivity()).setup().get();
        MfrmSmartSearchDevGuideController found = Robolectric.buildActivity(MfrmSmartSearchDevGuideController.class,
                WifiResetFlowTest.started(wait, MfrmSmartSearchDevGuideController.class)).setup().get();
        found.findViewById(com.mobile.EasyLive.R.id.connectionBtn).performClick();

        // the preset buttons show the names they fill; saved with no name typed (the default), then
        // given its own password: the home's list shows it
        MfrmNewSmartSearchDevGuideController name = Robolectric.buildActivity(MfrmNewSmartSearchDevGuideController.class,
                shadowOf(found).getNextStartedActivity()).setup().get();
        assertEquals(name.getString(com.mobile.EasyLive.R.string.new_smart_camera_placeholder_name9),
                ((TextView) name.findViewById(com.mobile.EasyLive.R.id.txt_camera_placeholder_name9)).getText().toString());
        name.findViewById(com.mobile.EasyLive.R.id.txt_save).performClick();
        MfrmNewSmarModifyPwdViewController password = Robolectric.buildActivity(MfrmNewSmarModifyPwdViewController.class,
                shadowOf(name).getNextStartedActivity()).setup().get();
        ((EditText) password.findViewById(com.mobile.EasyLive.R.id.edit_new_pwd)).setText("Cam#2024x");
        ((EditText) password.findViewById(com.mobile.EasyLive.R.id.edit_new_pwd_confim)).setText("Cam#2024x");
        password.findViewById(com.mobile.EasyLive.R.id.txt_modify_pwd).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(password).getNextStartedActivity()).setup().get();
        main.findViewById(com.mobile.EasyLive.R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        Host camera = DeviceListDeleteTest.listed(main, "5000000000000000000093");
        assertEquals(name.getString(com.mobile.EasyLive.R.string.new_smart_default_name), camera.getStrCaption());
        assertEquals("Cam#2024x", camera.getPassword());
    }

    @Test
    public void noCameraFoundByTheSmartGuideEndsOnItsFailure() throws Exception {
        MfrmNewSmartQRCodeController[] qrCode = new MfrmNewSmartQRCodeController[1];
        JSONObject code = toTheQrCodeStep(qrCode);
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
