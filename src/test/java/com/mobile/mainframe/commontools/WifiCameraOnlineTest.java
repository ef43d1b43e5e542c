package com.mobile.mainframe.commontools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.vo.SipInfo;
import com.mobile.mainframe.commontools.setting.AddWifiIPCResultController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.commontools.setting.ChoseDeviceStatusController;
import com.mobile.mainframe.commontools.setting.WifiConnectDeviceController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * A camera given the Wi-Fi: its status asked (still coming online), the connect step waits for it
 * through the account's server and adds it; the result shows it added and its key.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraOnlineTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void cameraOnlineIsAddedAndShown() throws Exception {
        DeviceWorld.get().register("wifi@example.com", "secret12");
        DeviceWorld.get().login("wifi@example.com", "secret12");
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> {
            for (SipInfo sip : LogonController.getInstance().getLogonServerDic().values()) {
                if (sip.getLogonState() == 1) {
                    return true;
                }
            }
            return false;
        });
        // the camera on the home Wi-Fi, known to the cloud by its serial
        DeviceWorld.WHost camera = new DeviceWorld.WHost();
        camera.id = "wifi-camera";
        camera.productId = "5000000000000000000091";
        camera.user = "admin";
        camera.password = "ap-pass-1";
        DeviceWorld.get().addHost(camera, 1);

        WLANInfo wlan = new WLANInfo();
        wlan.setWLAN_userName("HomeNet");
        Intent set = new Intent(RuntimeEnvironment.getApplication(), ChoseDeviceStatusController.class)
                .putExtra("animated", true).putExtra("wlanInfo", wlan).putExtra("strAPSSID", "IPC-7F21")
                .putExtra("strAPPwd", "ap-pass-1").putExtra("factoryID", "ID5000000000000000000091").putExtra("from", 2);
        ChoseDeviceStatusController status = Robolectric.buildActivity(ChoseDeviceStatusController.class, set).setup().get();
        status.findViewById(R.id.txt_device_status_waiting).performClick();
        Activity connect = Robolectric.buildActivity(WifiConnectDeviceController.class, shadowOf(status).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(connect).getNextStartedActivity();
        assertEquals(AddWifiIPCResultController.class.getName(), toResult.getComponent().getClassName());
        assertNotNull(BusinessController.getInstance().getHostById("5000000000000000000091"));

        AddWifiIPCResultController result = Robolectric.buildActivity(AddWifiIPCResultController.class, toResult).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.wifi_result_key_img).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.txt_goto_rest).getVisibility());
        result.findViewById(R.id.lin_wifi_setting_next).performClick();
        assertTrue(result.isFinishing());
    }
}
