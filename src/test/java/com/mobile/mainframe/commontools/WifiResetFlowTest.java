package com.mobile.mainframe.commontools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrotor.manager.DeviceListSortTest;
import com.blankj.utilcode.util.Utils;
import com.bravobex.mine.view.MMMineFragment;
import com.bravobex.qrcode.MMWifiConfigScanQRCodeActivity;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.vo.SipInfo;
import com.mobile.device.device.DeviceListDeleteTest;
import com.mobile.mainframe.commontools.setting.ActiveResultController;
import com.mobile.mainframe.commontools.setting.AddWifiIPCResultController;
import com.mobile.mainframe.commontools.setting.ChoseDeviceStatusController;
import com.mobile.mainframe.commontools.setting.WifiConnectDeviceController;
import com.mobile.mainframe.commontools.setting.WifiResetController;
import com.mobile.mainframe.commontools.setting.WifiResetNextController;
import com.mobile.mainframe.commontools.setting.WifiStartSettingController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;
import com.zalrevio.add.AddDeviceByQRCodeTest;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

/**
 * The Wi-Fi configuration of an ALI camera from the mine page of the modules' home, signed in: its code scanned,
 * the reset guide, its next step, then the Wi-Fi typed in (an empty name refused); the connect
 * step logs on to the camera over its hotspot, reads its factory id and gives it that Wi-Fi; the
 * camera is still coming online, so the connect step waits for it through the account's server
 * and adds it, and the home's device list shows it. Wi-Fi lost while it connects ends on the
 * failed result, whose next step starts the reset again.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiResetFlowTest {

    /** the camera's id in the cloud; its factory id is "ID" and this */
    private static final String CAMERA = "5000000000000000000091";

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** the phone joined to that Wi-Fi */
    public static void onWifi(String ssid) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(wm).setConnectionInfo(info);
    }

    /** the next screen of that class that a starts (a Wi-Fi step also starts the screen that keeps its focus) */
    public static Intent started(Activity a, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        CloudTestSupport.until(() -> {
            for (Intent i = next(a); i != null && found[0] == null; i = next(a)) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** ARouter and the util library keep the application of their first init: they get this test's */
    public static void routesOnThisApp() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** signed in: the home (put in main[0]) logs on to the account's SIP server, through which cameras are seen online */
    public static void signedIn(MainActivity[] main) throws Exception {
        routesOnThisApp();
        DeviceWorld.get().register("wifi@example.com", "secret12");
        DeviceWorld.get().login("wifi@example.com", "secret12");
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudTestSupport.until(() -> {
            for (SipInfo sip : LogonController.getInstance().getLogonServerDic().values()) {
                if (sip.getLogonState() == 1) {
                    return true;
                }
            }
            return false;
        });
        // the camera, reset and in no list yet: its hotspot at the address the connect step logs
        // on to, taking the login it is given; the cloud knows it by its id
        DeviceWorld.WHost camera = new DeviceWorld.WHost();
        camera.listed = false;
        camera.id = "wifi-camera";
        camera.productId = CAMERA;
        camera.address = "192.168.4.2";
        camera.port = 3000;
        DeviceWorld.get().addHost(camera, 1);
    }

    /** the camera added: the result says so, and the home's device list shows it */
    public static void addedAndListed(Activity connect, MainActivity main) throws InterruptedException {
        AddWifiIPCResultController result = Robolectric.buildActivity(AddWifiIPCResultController.class,
                started(connect, AddWifiIPCResultController.class)).setup().get();
        assertEquals(View.GONE, result.findViewById(R.id.txt_goto_rest).getVisibility());
        result.findViewById(R.id.lin_wifi_setting_next).performClick();
        assertTrue(result.isFinishing());
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(DeviceListDeleteTest.listed(main, CAMERA));
    }

    @Test
    public void cameraSetFromTheMinePageComesOnlineAndIsListed() throws Exception {
        MainActivity[] main = new MainActivity[1];
        signedIn(main);
        HMHomeActivity home = DeviceListSortTest.openHome().get();
        home.findViewById(com.mobile.commonlibrary.R.id.tv_hm_home_mine).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof MMMineFragment) {
                page.getView().findViewById(com.bravobex.R.id.ll_mm_wifi_config).performClick();
            }
        }
        MMWifiConfigScanQRCodeActivity scan = Robolectric.buildActivity(MMWifiConfigScanQRCodeActivity.class, DeviceListSortTest.openedFromHome()).setup().get();
        // 17 of serial number, 5 random, device type, channel count, 3 spare, 02 (ALI), 001 (Wi-Fi camera)
        scan.getCameraScan().decode(AddDeviceByQRCodeTest.qrCode("SN012345678901234" + "54321" + "01" + "001" + "000" + "02" + "001"));
        Intent[] toReset = {started(scan, WifiResetController.class)};
        assertEquals("TAPSN012345678901234", toReset[0].getStringExtra("strAPSSID"));

        WifiResetController reset = Robolectric.buildActivity(WifiResetController.class, toReset[0]).setup().get();
        reset.findViewById(R.id.wifi_middle_txt).performClick();
        Intent toNext = next(reset);
        assertEquals(WifiResetNextController.class.getName(), toNext.getComponent().getClassName());

        WifiResetNextController resetNext = Robolectric.buildActivity(WifiResetNextController.class, toNext).setup().get();
        resetNext.findViewById(R.id.lin_wifi_setting_next).performClick();
        Intent toStart = next(resetNext);
        assertEquals(WifiStartSettingController.class.getName(), toStart.getComponent().getClassName());

        WifiStartSettingController start = Robolectric.buildActivity(WifiStartSettingController.class, toStart).setup().get();
        start.findViewById(R.id.lin_wifi_setting_next).performClick();
        assertEquals(start.getString(R.string.smart_camera_select_wifi_help), ShadowToast.getTextOfLatestToast());
        ((EditText) start.findViewById(R.id.edit_wifi_wlan_ssid)).setText("HomeNet");
        ((EditText) start.findViewById(R.id.edit_wifi_wlan_pwd)).setText("home-pw-3");
        start.findViewById(R.id.lin_wifi_setting_next).performClick();
        Intent toConnect = next(start);
        assertEquals(WifiConnectDeviceController.class.getName(), toConnect.getComponent().getClassName());

        // on the camera's hotspot, next: logged on, the camera given the Wi-Fi, its status asked
        onWifi("TAPSN012345678901234");
        ActivityController<WifiConnectDeviceController> connect = Robolectric.buildActivity(WifiConnectDeviceController.class, toConnect).setup();
        assertEquals("HomeNet", ((TextView) connect.get().findViewById(R.id.txt_wifi_wlan_ssid)).getText().toString());
        connect.get().findViewById(R.id.lin_wifi_setting_next).performClick();
        Intent toStatus = started(connect.get(), ChoseDeviceStatusController.class);
        assertEquals("ID" + CAMERA, toStatus.getStringExtra("factoryID"));
        connect.pause().stop().destroy();

        // back on the home Wi-Fi, the camera still coming online: the connect step waits for it
        onWifi("HomeNet");
        ChoseDeviceStatusController status = Robolectric.buildActivity(ChoseDeviceStatusController.class, toStatus).setup().get();
        status.findViewById(R.id.txt_device_status_waiting).performClick();
        Activity waiting = Robolectric.buildActivity(WifiConnectDeviceController.class, next(status)).setup().get();
        addedAndListed(waiting, main[0]);
    }

    @Test
    public void wifiLostWhileConnectingEndsOnTheResultThenResetsAgain() {
        Intent toConnect = new Intent(RuntimeEnvironment.getApplication(), WifiConnectDeviceController.class)
                .putExtra("from", 2).putExtra("strAPSSID", "IPC-7F21").putExtra("strAPPwd", "ap-pass-1");
        WLANInfo wlan = new WLANInfo();
        wlan.setWLAN_userName("HomeNet");
        toConnect.putExtra("wlanInfo", wlan);
        WifiConnectDeviceController connect = Robolectric.buildActivity(WifiConnectDeviceController.class, toConnect).setup().get();
        connect.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        ShadowLooper.idleMainLooper();
        Intent toResult = next(connect);
        assertEquals(ActiveResultController.class.getName(), toResult.getComponent().getClassName());

        ActiveResultController result = Robolectric.buildActivity(ActiveResultController.class, toResult).setup().get();
        assertEquals(result.getString(R.string.wifi_setting_failt), ((TextView) result.findViewById(R.id.wifi_result_txt)).getText().toString());
        result.findViewById(R.id.lin_wifi_setting_next).performClick();
        Intent toReset = next(result);
        assertEquals(WifiResetNextController.class.getName(), toReset.getComponent().getClassName());
        assertEquals("IPC-7F21", toReset.getStringExtra("strAPSSID"));
        assertEquals("HomeNet", ((WLANInfo) toReset.getSerializableExtra("wlanInfo")).getWLAN_userName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void backKeyWhileConnectingAsksBeforeLeaving() {
        Intent toConnect = new Intent(RuntimeEnvironment.getApplication(), WifiConnectDeviceController.class)
                .putExtra("from", 2).putExtra("strAPSSID", "IPC-7F21").putExtra("strAPPwd", "ap-pass-1");
        WLANInfo wlan = new WLANInfo();
        wlan.setWLAN_userName("HomeNet");
        toConnect.putExtra("wlanInfo", wlan);
        WifiConnectDeviceController connect = Robolectric.buildActivity(WifiConnectDeviceController.class, toConnect).setup().get();
        connect.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        connect.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(connect.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
