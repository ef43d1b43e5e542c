package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Add a device by its address on the add screen (opened as the device list opens it): a port
 * out of range is refused with the app's message; a good one adds the host, and the hint's
 * button takes the user back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFormTest {

    @Test
    public void badPortRefusedThenHostAdded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmAddDeviceController.class);
        intent.putExtra("FromType", 2002);
        MfrmAddDeviceController add = Robolectric.buildActivity(MfrmAddDeviceController.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.edittxt_device_add_id)).setText("192.168.1.64");
        ((EditText) add.findViewById(R.id.edittxt_device_add_port)).setText("70000");
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText("Porch");
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("pass1234");
        add.findViewById(R.id.btn_device_add_save).performClick();
        assertEquals(add.getString(R.string.device_valuecheck), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edittxt_device_add_port)).setText("3000");
        add.findViewById(R.id.btn_device_add_save).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(add.isFinishing());
        Host added = null;
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if ("Porch".equals(h.getStrCaption())) {
                added = h;
            }
        }
        assertEquals("192.168.1.64", added.getAddress());
        assertEquals(3000, added.getiPort());
    }
}
