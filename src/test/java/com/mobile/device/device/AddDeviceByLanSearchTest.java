package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Add a device found on the LAN: the add screen's search lists the devices of the network; the
 * one tapped fills the add screen with its address and port, and saving adds a host at that
 * address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceByLanSearchTest {

    @Test
    public void deviceFoundOnTheLanIsAdded() {
        TDDataSDK.getInstance().addHost("3000000000000000000071", "Gate cam", 1, "192.168.1.77", 3071, "admin", "pw", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmAddDeviceController.class);
        // 2002 opens the add screen in its by-address-and-port form.
        intent.putExtra("FromType", 2002);
        MfrmAddDeviceController add = Robolectric.buildActivity(MfrmAddDeviceController.class, intent).setup().get();
        add.findViewById(R.id.txt_device_add_auto_search).performClick();
        Intent toSearch = shadowOf(add).getNextStartedActivity();
        assertEquals(MfrmDeviceAutoSearchController.class.getName(), toSearch.getComponent().getClassName());

        MfrmDeviceAutoSearchController search = Robolectric.buildActivity(MfrmDeviceAutoSearchController.class, toSearch).setup().get();
        // Runs the main looper for two seconds so the search has time to fill its list.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ListView list = search.findViewById(R.id.list_search_device);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Keeps the last row whose address matches. If none matches, the row stays -1 and the
            // next assertion fails.
            if ("192.168.1.77".equals(((Host) list.getAdapter().getItem(i)).getAddress())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        shadowOf(list).performItemClick(row);
        assertTrue(search.isFinishing());
        // Robolectric does not pass a finished activity's result back, so the search's code and
        // intent are delivered here by hand.
        shadowOf(add).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("192.168.1.77", ((EditText) add.findViewById(R.id.edittxt_device_add_id)).getText().toString());
        assertEquals("3071", ((EditText) add.findViewById(R.id.edittxt_device_add_port)).getText().toString());

        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText("Gate");
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("pass1234");
        add.findViewById(R.id.btn_device_add_save).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host added = null;
        // Finds the new host by the caption typed above. If none is found, the reads below throw
        // on null.
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if ("Gate".equals(h.getStrCaption())) {
                added = h;
            }
        }
        assertEquals("192.168.1.77", added.getAddress());
        assertEquals(3071, added.getiPort());
    }
}
