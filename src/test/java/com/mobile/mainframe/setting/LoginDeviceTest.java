package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirevio.usermanager.view.UMUserManagerActivity;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.device.device.AddDeviceFormTest;
import com.mobile.mainframe.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account page's device verification: a device of the account picked from the list, with its
 * own user and password, verifies the user and opens the home; a wrong password or an unknown
 * device is refused; so is a wrong password for a device added by its address, which has no product id.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDeviceTest {

    @Test
    public void deviceCredentialsVerifyTheUser() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "ld-host-1";
        h.caption = "Gate";
        h.productId = "SN0001";
        h.address = "192.168.1.64";
        h.port = 6001;
        h.user = "admin";
        h.password = "Gate#2024";
        DeviceWorld.get().addHost(h, 1);
        MfrmLoginDeviceController verify = openedFromTheAccountPage();

        EditText host = verify.findViewById(R.id.edt_login_device_host);
        host.setText("SN0002");
        ((EditText) verify.findViewById(R.id.edt_login_device_username)).setText("ADMIN");
        ((EditText) verify.findViewById(R.id.edt_login_device_password)).setText("Gate#2024");
        verify.findViewById(R.id.txt_login_device_login).performClick();
        assertEquals(verify.getString(R.string.setting_login_device_not_exist_tip), ShadowToast.getTextOfLatestToast());

        verify.findViewById(R.id.txt_login_device_my_device).performClick();
        ListView devices = verify.findViewById(R.id.lv_login_device_my_device);
        devices.performItemClick(null, 0, 0);
        assertEquals("SN0001", host.getText().toString());
        ((EditText) verify.findViewById(R.id.edt_login_device_password)).setText("gate#2024");
        verify.findViewById(R.id.txt_login_device_login).performClick();
        assertEquals(verify.getString(R.string.setting_login_device_login_fail_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());

        ((EditText) verify.findViewById(R.id.edt_login_device_password)).setText("Gate#2024");
        verify.findViewById(R.id.txt_login_device_login).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceAddedByItsAddressAnswersItsNotice() {
        // added on the app's add screen by its address, the device has no product id
        AddDeviceFormTest.addedOnTheAppsScreen(2002, "192.168.1.77", "3000", "Shed");
        MfrmLoginDeviceController verify = openedFromTheAccountPage();
        ((EditText) verify.findViewById(R.id.edt_login_device_host)).setText("192.168.1.77:3000");
        ((EditText) verify.findViewById(R.id.edt_login_device_username)).setText("admin");
        ((EditText) verify.findViewById(R.id.edt_login_device_password)).setText("pass1235");
        verify.findViewById(R.id.txt_login_device_login).performClick();
        assertEquals(verify.getString(R.string.setting_login_device_login_fail_tip), ShadowToast.getTextOfLatestToast());
    }

    /** the verification page, opened by the account page's row */
    private static MfrmLoginDeviceController openedFromTheAccountPage() {
        UMUserManagerActivity account = Robolectric.buildActivity(UMUserManagerActivity.class).setup().get();
        account.findViewById(com.brirevio.login.R.id.ll_um_manager_login_devices).performClick();
        Intent opened = shadowOf(account).getNextStartedActivity();
        return Robolectric.buildActivity(MfrmLoginDeviceController.class, opened).setup().get();
    }
}
