package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.DeviceListSortTest;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.mobile.EasyLive.R;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Add a device on the add screen: by its address, a port out of range is refused with the app's
 * message, a good one adds the host, and the hint's button takes the user back; from the device
 * list's add button, by its id, an id of no device's form is refused and a good one is then listed,
 * on the app's and the modules' lists, also once an account signs in.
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

    @Test
    public void idAddedFromTheDeviceListIsListed() {
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.img_add_device).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(main).getNextStartedActivityForResult();
        MfrmAddDeviceController add = Robolectric.buildActivity(MfrmAddDeviceController.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.edittxt_device_add_id)).setText("20000000000000000000");
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText("Hall cam");
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("pass1234");
        add.findViewById(R.id.btn_device_add_save).performClick();
        assertEquals(add.getString(R.string.device_valuecheck), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edittxt_device_add_id)).setText("2000000000000000000061");
        add.findViewById(R.id.btn_device_add_save).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) ((ListView) main.findViewById(R.id.device_listview)).getAdapter();
        Host listed = null;
        for (Host h : ((DeviceManagerAdapter) rows.getWrappedAdapter()).getList()) {
            if ("2000000000000000000061".equals(h.getStrId())) {
                listed = h;
            }
        }
        assertEquals("Hall cam", listed.getStrCaption());

        // kept on the phone, it stays listed once an account signs in
        main = Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("form@example.com", "secret12")).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Hall cam", DeviceListDeleteTest.listed(main, "2000000000000000000061").getStrCaption());
        java.util.List<String> modules = new java.util.ArrayList<>();
        RecyclerView rv = DeviceListSortTest.openHome().get().findViewById(com.belrotor.R.id.rv_device_list);
        for (com.mobile.tddatasdk.bean.Host h : ((DMManagerDeviceAdapter) rv.getAdapter()).getHostList()) {
            modules.add(h.getStrId());
        }
        assertTrue(modules.toString(), modules.contains("2000000000000000000061"));
    }
}
