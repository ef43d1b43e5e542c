/*
 * Checks the device list's edit screen. One test opens a host's row through the list adapter,
 * changes its caption and password, and saves. The saved values must read back from
 * BusinessController right away, and the list must show the new caption once the edit screen's
 * result reaches the home. The other test gives a port too long for an int: the save must be
 * refused with the value-check toast, and the stored port must stay 3000.
 */
package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mobile.EasyLive.R;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Edit a host from its row in the device list: the new name and password are saved, read back
 * from the SDK, and the list shows the new name.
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
        // The host is stored before the home is built, so the device list loads it as one of its
        // rows.
        BusinessController.getInstance().addLocalP2PHost(host);
        // the app's start hands LogonController its context
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.device_listview);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Finds the host's index in the wrapped adapter's own list, which does not count header
        // rows.
        int row = ((DeviceManagerAdapter) rows.getWrappedAdapter()).getList().indexOf(DeviceListDeleteTest.listed(main, "2000000000000000000041"));
        // HeaderViewListAdapter numbers its headers first, so the header count is added to the
        // index. For example, index 0 with one header is position 1. The row view built there is
        // the one whose edit area is clicked.
        rows.getView(row + rows.getHeadersCount(), null, list).findViewById(R.id.rl_device_edit).performClick();
        ShadowActivity.IntentForResult toModify = shadowOf(main).getNextStartedActivityForResult();

        MfrmModifyDeviceController modify = Robolectric.buildActivity(MfrmModifyDeviceController.class, toModify.intent).setup().get();
        assertEquals("Shed", ((EditText) modify.findViewById(R.id.edittxt_device_modify_caption)).getText().toString());
        ((EditText) modify.findViewById(R.id.edittxt_device_modify_caption)).setText("Garden shed");
        ((EditText) modify.findViewById(R.id.edittxt_device_modify_password)).setText("Qw8$rt5Zx1");
        modify.findViewById(R.id.imgbtn_save).performClick();

        // Read before the result is delivered, so this checks what the save itself stored.
        Host saved = BusinessController.getInstance().getHostById("2000000000000000000041");
        assertEquals("Garden shed", saved.getStrCaption());
        assertEquals("Qw8$rt5Zx1", saved.getPassword());
        // The list only refreshes when the edit screen's result reaches the home, and Robolectric
        // needs it passed by hand.
        shadowOf(main).receiveResult(toModify.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("Garden shed", DeviceListDeleteTest.listed(main, "2000000000000000000041").getStrCaption());
    }

    @Test
    public void portTooLongForANumberIsRefused() {
        // Adds a host through the add-device form with port 3000, and returns the host's id.
        String id = AddDeviceFormTest.addedOnTheAppsScreen(2002, "192.168.1.66", "3000", "Gate");
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        AddDeviceFormTest.row(main, id).findViewById(R.id.rl_device_edit).performClick();
        ShadowActivity.IntentForResult toModify = shadowOf(main).getNextStartedActivityForResult();

        MfrmModifyDeviceController modify = Robolectric.buildActivity(MfrmModifyDeviceController.class, toModify.intent).setup().get();
        ((EditText) modify.findViewById(R.id.edittxt_device_add_port)).setText("99999999999");
        modify.findViewById(R.id.imgbtn_save).performClick();

        assertEquals(modify.getString(R.string.device_valuecheck), ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored port unchanged.
        assertEquals(3000, BusinessController.getInstance().getHostById(id).getiPort());
    }
}
