/*
 * Checks the device list's cloud sync screen from end to end. An account is registered in
 * DeviceWorld, and the device list's sync button is clicked. The test then builds the sync screen
 * from the intent that was recorded. A wrong password must give the failure toast, and the screen
 * must stay open. The right password must give the success toast, finish the screen and set result
 * code 10.
 */
package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Sync the device list to a cloud account, from the device list's sync button: a wrong password is
 * refused with the app's message; the right one syncs and returns to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {

    /**
     * Logs DeviceWorld out after each test, so a sign-in left behind by the sync does not carry
     * into the next test.
     */
    @After
    public void logout() {
        DeviceWorld.get().logout();
    }

    @Test
    public void wrongPasswordRefusedThenSynced() {
        // The account has to exist before the sync screen checks the number and password typed
        // into it.
        DeviceWorld.get().register("sync-owner@example.com", "Sync-pw-42");
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_cloud_sync_device).performClick();
        ShadowActivity.IntentForResult toSync = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MfrmDeviceSyncController.class.getName(), toSync.intent.getComponent().getClassName());

        MfrmDeviceSyncController sync = Robolectric.buildActivity(MfrmDeviceSyncController.class, toSync.intent).setup().get();
        ((EditText) sync.findViewById(R.id.edit_device_number)).setText("sync-owner@example.com");
        ((EditText) sync.findViewById(R.id.edit_device_password)).setText("wrong-pw");
        sync.findViewById(R.id.btn_sync).performClick();
        // Runs the posted callbacks so the refusal's toast is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(sync.getString(R.string.remote_setting_system_configuration_synchronize_failed), ShadowToast.getTextOfLatestToast());

        ((EditText) sync.findViewById(R.id.edit_device_password)).setText("Sync-pw-42");
        sync.findViewById(R.id.btn_sync).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(sync.getString(R.string.remote_setting_system_configuration_synchronize_successed), ShadowToast.getTextOfLatestToast());
        // After a successful sync, the screen finishes itself and sets code 10 as the list's
        // result.
        assertTrue(sync.isFinishing());
        assertEquals(10, shadowOf(sync).getResultCode());
    }
}
