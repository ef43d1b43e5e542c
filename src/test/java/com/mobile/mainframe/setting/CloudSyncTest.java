/*
 * Walks one device through cloud backup, restore and clear, using the real screens in order. A
 * signed-in account gets one device owned by the phone, and the general settings open the sync
 * menu. Each backup, download or clear then goes through sync: it opens the validate screen, reads
 * the sent code from DeviceWorld and confirms it. DeviceWorld and BusinessController's host list
 * are shared state, and the test calls updateHostList after each change to DeviceWorld. The order
 * matters: the device is removed before download, so onPhone can pass only by restoring it, and
 * clear must come before the last download, which then finds no data.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The general settings' cloud sync of a signed-in user: the phone's devices, backed up behind the first device's
 * password and a code sent to the account, are restored to the phone after they were deleted;
 * cleared, there is nothing to restore.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * The one account used both to sign in and as the mail address that every code is sent to.
     */
    private static final String ACCOUNT = "sync@example.com";

    /** one sync of the menu's row: the code sent to the account typed in confirms it; the toast shown */
    private static String sync(MfrmDeviceCloudSyncControler menu, int row, String devicePassword) throws Exception {
        // Robolectric only records the activity the click starts, so the next line builds the
        // validate screen from that recorded intent.
        menu.findViewById(row).performClick();
        MfrmCloudSyncValidateControler validate = Robolectric.buildActivity(MfrmCloudSyncValidateControler.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // Only the backup call passes a device password; download and clear pass null and skip the
        // first device's field.
        if (devicePassword != null) {
            // the backup names the first device, whose password it asks
            assertTrue(((android.widget.TextView) validate.findViewById(R.id.text_first_device_name)).getText().toString().endsWith(", Gate"));
            ((EditText) validate.findViewById(R.id.edt_first_device_password)).setText(devicePassword);
        }
        ((EditText) validate.findViewById(R.id.edt_mail)).setText(ACCOUNT);
        // The main looper is idled after asking for a code, so the request's posted result has run
        // before the code id is read.
        validate.findViewById(R.id.ll_get_valicate_code).performClick();
        ShadowLooper.idleMainLooper();
        // The screen keeps the request's id in a private field, and the code is looked up in
        // DeviceWorld's system values under "code." plus that id.
        Field id = MfrmCloudSyncValidateControler.class.getDeclaredField("valicateCodeId");
        id.setAccessible(true);
        ((EditText) validate.findViewById(R.id.edt_validate_code)).setText((String) DeviceWorld.get().system("code." + id.get(validate)));
        // After confirming, the screen must be finishing, so a failed check stops the test here
        // instead of returning an older toast.
        validate.findViewById(R.id.ll_cloud_sync_validate).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(validate.isFinishing());
        // The latest toast is the outcome, which the caller compares with a string resource.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Scans BusinessController's current hosts by product id; an empty host list gives false.
     */
    private static boolean onPhone(String productId) {
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if (productId.equals(h.getStrProductId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void devicesBackedUpRestoredAndCleared() throws Exception {
        UserLoginTest.signIn(ACCOUNT, "secret12");
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "SN7001";
        h.productId = "SN7001";
        h.caption = "Gate";
        h.connType = com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
        h.user = "admin";
        h.password = "Gate#2024";
        // Owned by APP_DEVICE_ID, so the device counts as one of the phone's own and is offered
        // for backup.
        h.owner = AppMacro.APP_DEVICE_ID;
        DeviceWorld.get().addHost(h, 1);
        // Reloads the app's host list from DeviceWorld, so the settings screens see the new
        // device.
        LogonController.getInstance().updateHostList();
        MfrmLocalSettingGeneralController general = Robolectric.buildActivity(MfrmLocalSettingGeneralController.class).setup().get();
        general.findViewById(R.id.ll_localsetting_cloud_sync).performClick();
        Intent opened = shadowOf(general).getNextStartedActivity();
        MfrmDeviceCloudSyncControler menu = Robolectric.buildActivity(MfrmDeviceCloudSyncControler.class, opened).setup().get();

        // The password typed here matches h.password set above, so the backup succeeds.
        assertEquals(menu.getString(R.string.local_setting_cloud_sync_backup_success), sync(menu, R.id.rl_backup_device_list, "Gate#2024"));
        // The device is dropped from DeviceWorld and the list reloaded, so its return after
        // download can only come from the backup.
        DeviceWorld.get().removeHost("SN7001");
        LogonController.getInstance().updateHostList();
        assertEquals(menu.getString(R.string.local_setting_cloud_sync_download_success), sync(menu, R.id.rl_download_device_list, null));
        assertTrue(onPhone("SN7001"));

        // After the clear, a download has nothing to restore and shows public_no_data instead of
        // the success text.
        assertEquals(menu.getString(R.string.local_setting_cloud_sync_clear_success), sync(menu, R.id.rl_clear_device_list, null));
        assertEquals(menu.getString(R.string.public_no_data), sync(menu, R.id.rl_download_device_list, null));
    }
}
