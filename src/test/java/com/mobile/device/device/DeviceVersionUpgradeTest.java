package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A device's version from the device list: its details find the newer firmware of its type; the
 * version screen shows both and upgrades the device, which then reads back with the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceVersionUpgradeTest {

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void newerFirmwareFoundAndInstalled() throws Exception {
        Map<String, Object> newest = new HashMap<>();
        newest.put("dev_type", 77);
        newest.put("version", "V3.2.0_20240601");
        newest.put("ieVersion", "IE3.2");
        DeviceWorld.get().putFirmware(77, newest);
        Host host = new Host();
        host.setStrId("3000000000000000000081");
        host.setStrProductId("3000000000000000000081");
        host.setStrCaption("Shed cam");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setUsername("admin");
        host.setPassword("Vx4#mn8Qe2");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setDevPMValue(77);
        host.setStrKernelVersion("V3.1.0_20230101");
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (int i = 0; i < 50 && LogonController.getInstance().getLogonFd(host.getStrId()) == -1; i++) {
            idle(2);
        }
        assertNotEquals(-1, LogonController.getInstance().getLogonFd(host.getStrId()));
        ((MfrmDeviceManageController) MainActivity.contentFragment).onClickDeviceInfo(BusinessController.getInstance().getHostById(host.getStrId()));
        Intent toDetails = shadowOf(main).getNextStartedActivity();
        MfrmDeviceDetailsController details = Robolectric.buildActivity(MfrmDeviceDetailsController.class, toDetails).setup().get();
        idle(10);
        assertEquals("V3.1.0_20230101", ((TextView) details.findViewById(R.id.txt_device_version)).getText().toString());
        assertEquals(details.getString(R.string.device_discover_new_version), ((TextView) details.findViewById(R.id.txt_device_isnewversion)).getText().toString());

        details.findViewById(R.id.rl_device_checknewversion).performClick();
        Intent toVersion = shadowOf(details).getNextStartedActivity();
        MfrmDeviceVersionController version = Robolectric.buildActivity(MfrmDeviceVersionController.class, toVersion).setup().get();
        assertEquals("V3.1.0_20230101", ((TextView) version.findViewById(R.id.txt_device_cur_version)).getText().toString());
        assertEquals("V3.2.0_20240601", ((TextView) version.findViewById(R.id.txt_device_new_version)).getText().toString());
        version.findViewById(R.id.btn_device_update).performClick();
        View success = version.findViewById(R.id.btn_device_update_success);
        for (int i = 0; i < 60 && success.getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        assertEquals(View.VISIBLE, success.getVisibility());
        assertEquals("V3.2.0_20240601", BusinessController.getInstance().getHostById(host.getStrId()).getStrKernelVersion());
        version.findViewById(R.id.btn_device_update_success).performClick();
    }
}
