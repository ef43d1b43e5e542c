/*
 * Follows one device's firmware from the device list to an installed upgrade. A firmware record
 * for device type 77 is put in DeviceWorld, and a host of that type is added with an older kernel
 * version. The device's password is then changed in DeviceWorld, so the app's logon with its
 * stored password fails. While the host is not logged on, the version screen shows both versions
 * but refuses the upgrade. The upgrade only succeeds after the edit screen saves the device's
 * current password and the result is fed back to the home. The helpers always open a fresh details
 * screen and version screen from the list, because a refused version screen finishes itself.
 */
package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A device's version from the device list: its details find the newer firmware of its type; the
 * version screen shows both and upgrades the device, which then reads back with the new version.
 * A device whose password was changed on it is not logged on, so its upgrade is refused until its
 * edit screen gives the device's password.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceVersionUpgradeTest {

    /**
     * Each round sleeps 50 ms and then drains the main looper, so work that other threads post
     * back gets run. For example, idle(10) gives that work about 500 ms.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** the device's details, from the device list */
    private static MfrmDeviceDetailsController details(MainActivity main, Host host) throws Exception {
        ((MfrmDeviceManageController) MainActivity.contentFragment).onClickDeviceInfo(BusinessController.getInstance().getHostById(host.getStrId()));
        // onClickDeviceInfo only records the start of the details screen, so the screen is built
        // from that intent.
        Intent toDetails = shadowOf(main).getNextStartedActivity();
        MfrmDeviceDetailsController details = Robolectric.buildActivity(MfrmDeviceDetailsController.class, toDetails).setup().get();
        // Gives the lookups the details screen starts about 10 × 50 ms to post their results,
        // before the caller reads its version fields.
        idle(10);
        return details;
    }

    /** the version screen that the details open */
    private static MfrmDeviceVersionController versionScreen(MfrmDeviceDetailsController details) {
        // The check-new-version row starts the version screen, and it is built from the recorded
        // intent in the same way.
        details.findViewById(R.id.rl_device_checknewversion).performClick();
        Intent toVersion = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(MfrmDeviceVersionController.class, toVersion).setup().get();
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
        // This kernel version is older than the record's version, so the details report a new
        // version.
        host.setStrKernelVersion("V3.1.0_20230101");
        BusinessController.getInstance().addLocalP2PHost(host);
        // its password changed on the device; the list holds the old one
        DeviceWorld.get().hold(DeviceWorld.get().host(host.getStrId()), "admin", "Vx4#mn8Qe2");
        // The device now holds a password that differs from the list's copy, so the app's logon
        // fails.
        DeviceWorld.get().host(host.getStrId()).password = "Vx4#mn8Qe3";
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        // Moves the main looper's clock on by up to 5 seconds, so the logon attempts started with
        // the list can run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Waits until LogonController has a password error recorded for the host, so the details
        // open while the host is known not to be logged on.
        CloudTestSupport.until(() -> LogonController.getInstance().getPwdErrorType(host.getStrId()));
        MfrmDeviceDetailsController details = details(main, host);
        assertEquals("V3.1.0_20230101", ((TextView) details.findViewById(R.id.txt_device_version)).getText().toString());
        assertEquals(details.getString(R.string.device_discover_new_version), ((TextView) details.findViewById(R.id.txt_device_isnewversion)).getText().toString());

        MfrmDeviceVersionController version = versionScreen(details);
        assertEquals("V3.1.0_20230101", ((TextView) version.findViewById(R.id.txt_device_cur_version)).getText().toString());
        assertEquals("V3.2.0_20240601", ((TextView) version.findViewById(R.id.txt_device_new_version)).getText().toString());
        // refused: its upgrade fails as for a device not logged on
        version.findViewById(R.id.btn_device_update).performClick();
        // The refusal shows the cannot-get-info toast and closes the screen. The stored kernel
        // version stays the old one.
        assertEquals(version.getString(R.string.device_detail_cannot_get_info), ShadowToast.getTextOfLatestToast());
        assertTrue(version.isFinishing());
        assertEquals("V3.1.0_20230101", BusinessController.getInstance().getHostById(host.getStrId()).getStrKernelVersion());

        // the device's password given on its edit screen: it logs on
        AddDeviceFormTest.row(main, host.getStrId()).findViewById(R.id.rl_device_edit).performClick();
        // The edit screen is started for a result, and the home only reloads the host when that
        // result is delivered to it.
        ShadowActivity.IntentForResult toModify = shadowOf(main).getNextStartedActivityForResult();
        MfrmModifyDeviceController modify = Robolectric.buildActivity(MfrmModifyDeviceController.class, toModify.intent).setup().get();
        ((EditText) modify.findViewById(R.id.edittxt_device_modify_password)).setText("Vx4#mn8Qe3");
        modify.findViewById(R.id.imgbtn_save).performClick();
        // Robolectric does not deliver results by itself, so the edit screen's code and intent are
        // passed to the home by hand.
        shadowOf(main).receiveResult(toModify.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // A logon handle other than -1 means the host is now logged on with the new password.
        CloudTestSupport.until(() -> LogonController.getInstance().getLogonFd(host.getStrId()) != -1);
        // The earlier version screen has finished, so a new one is opened through fresh details.
        version = versionScreen(details(main, host));
        version.findViewById(R.id.btn_device_update).performClick();
        // Looked up once before the wait, so the condition reads the same view each time.
        View success = version.findViewById(R.id.btn_device_update_success);
        // the screen's own timer asks the device for the upgrade's state
        CloudTestSupport.until(() -> success.getVisibility() == View.VISIBLE);
        // After the upgrade, the host in BusinessController reads back with the firmware record's
        // version.
        assertEquals("V3.2.0_20240601", BusinessController.getInstance().getHostById(host.getStrId()).getStrKernelVersion());
        version.findViewById(R.id.btn_device_update_success).performClick();
    }
}
