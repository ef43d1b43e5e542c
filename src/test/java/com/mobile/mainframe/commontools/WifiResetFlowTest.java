package com.mobile.mainframe.commontools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.EasyLive.R;
import com.mobile.common.po.WLANInfo;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.commontools.setting.ActiveResultController;
import com.mobile.mainframe.commontools.setting.WifiConnectDeviceController;
import com.mobile.mainframe.commontools.setting.WifiResetController;
import com.mobile.mainframe.commontools.setting.WifiResetNextController;
import com.mobile.mainframe.commontools.setting.WifiStartSettingController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The Wi-Fi reset of a device, opened by its ARouter path as the scan of a Wi-Fi camera's code opens
 * it: the reset guide, its next step, then the Wi-Fi typed in (an empty
 * name refused); the connect step gets the device's hotspot and that Wi-Fi. Wi-Fi lost while it
 * connects ends on the failed result, whose next step starts the reset again.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiResetFlowTest {

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void resetThenWifiHandedToTheConnectStep() {
        Activity scan = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.WIFI_QRCODE_RESET).withInt("from", 2)
                .withString("strAPSSID", "IPC-7F21").withString("strAPPwd", "ap-pass-1").navigation(scan);
        ShadowLooper.idleMainLooper();
        WifiResetController reset = Robolectric.buildActivity(WifiResetController.class, next(scan)).setup().get();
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
        assertEquals("IPC-7F21", toConnect.getStringExtra("strAPSSID"));
        assertEquals(2, toConnect.getIntExtra("from", -1));
        WLANInfo wlan = (WLANInfo) toConnect.getSerializableExtra("wlanInfo");
        assertEquals("home-pw-3", wlan.getWLAN_password());

        ActivityController<WifiConnectDeviceController> connect = Robolectric.buildActivity(WifiConnectDeviceController.class, toConnect).setup();
        assertEquals("HomeNet", ((TextView) connect.get().findViewById(R.id.txt_wifi_wlan_ssid)).getText().toString());
        connect.pause().stop().destroy();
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
}
