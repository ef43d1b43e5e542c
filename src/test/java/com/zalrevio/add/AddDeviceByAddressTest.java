package com.zalrevio.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.DeviceListSortTest;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.R;
import com.zalrevio.add.qrcode.ADMScanQRCodeActivity;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zalrevio.add.view.ADMDeviceAddSelectActivity;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Manual add by address, from the modules' home: the select screen opens the add screen; a bad
 * port gets the app's message, a good entry puts the host in the device SDK's list and in the
 * home's device list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceByAddressTest {

    private static void type(ADMAddDeviceActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** the modules' home (put in home[0]): its add button opens the scan */
    static ADMScanQRCodeActivity openScan(HMHomeActivity[] home) {
        home[0] = DeviceListSortTest.openHome().get();
        home[0].findViewById(com.belrotor.R.id.btn_tb_right).performClick();
        return Robolectric.buildActivity(ADMScanQRCodeActivity.class, DeviceListSortTest.openedFromHome()).setup().get();
    }

    /** the modules' home (put in home[0]): its add button opens the scan, whose manual add opens the choice of how */
    static ADMDeviceAddSelectActivity openAddSelect(HMHomeActivity[] home) {
        ADMScanQRCodeActivity scan = openScan(home);
        scan.findViewById(R.id.rl_add_device).performClick();
        return Robolectric.buildActivity(ADMDeviceAddSelectActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
    }

    @Test
    public void badPortRefusedThenHostAdded() {
        HMHomeActivity[] home = new HMHomeActivity[1];
        ADMDeviceAddSelectActivity select = openAddSelect(home);
        select.findViewById(R.id.rl_add_by_ip).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        ADMAddDeviceActivity add = Robolectric.buildActivity(ADMAddDeviceActivity.class, started).setup().get();

        type(add, R.id.et_device_name, "Gate");
        type(add, R.id.et_device_id, "192.168.7.20");
        type(add, R.id.et_device_port, "70000");
        type(add, R.id.et_device_user, "admin");
        type(add, R.id.et_device_password, "abc123");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals(add.getString(R.string.adm_device_port_error), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        type(add, R.id.et_device_port, "6000");
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(add.isFinishing());
        Host added = TDDataSDK.getInstance().getHostById("192.168.7.20:6000");
        assertEquals("Gate", added.getStrCaption());
        assertEquals("192.168.7.20", added.getAddress());
        ShadowLooper.idleMainLooper();
        boolean listed = false;
        RecyclerView list = home[0].findViewById(com.belrotor.R.id.rv_device_list);
        for (Host host : ((DMManagerDeviceAdapter) list.getAdapter()).getHostList()) {
            listed |= "Gate".equals(host.getStrCaption());
        }
        assertTrue(listed);
    }
}
