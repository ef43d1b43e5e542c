package com.mobile.device.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Edit a host from the device list: the new name and password are saved and read back from the
 * SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceTest {

    @Test
    public void editedHostReadBack() {
        Host host = new Host();
        host.setStrId("2000000000000000000041");
        host.setStrProductId("2000000000000000000041");
        host.setStrCaption("Shed");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setUsername("admin");
        host.setPassword("Xy7#kq9Lm2");
        BusinessController.getInstance().addLocalP2PHost(host);
        // the app's start hands LogonController its context
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmModifyDeviceController.class);
        intent.putExtra("Host", BusinessController.getInstance().getHostById("2000000000000000000041"));
        MfrmModifyDeviceController modify = Robolectric.buildActivity(MfrmModifyDeviceController.class, intent).setup().get();
        assertEquals("Shed", ((EditText) modify.findViewById(R.id.edittxt_device_modify_caption)).getText().toString());
        ((EditText) modify.findViewById(R.id.edittxt_device_modify_caption)).setText("Garden shed");
        ((EditText) modify.findViewById(R.id.edittxt_device_modify_password)).setText("Qw8$rt5Zx1");
        modify.findViewById(R.id.imgbtn_save).performClick();

        Host saved = BusinessController.getInstance().getHostById("2000000000000000000041");
        assertEquals("Garden shed", saved.getStrCaption());
        assertEquals("Qw8$rt5Zx1", saved.getPassword());
    }
}
