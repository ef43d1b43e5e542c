package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.DeviceListSortTest;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.device.alarm.AlarmPushSwitchTest;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;
import com.zalrevio.add.AddDeviceByQRCodeTest;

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
 * on the app's and the modules' lists, also once an account signs in. An 8-channel recorder on the
 * network, added by its id with a wrong password, is refused it (the row says so) until its edit
 * screen gives the right one; then it lists its 8 channels and plays.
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

    /** an 8-channel P2P recorder that the world describes: on the network, in no list yet, its login admin / Yard#2024 */
    public static void recorderOnTheNetwork(String id) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = "NVR";
        h.connType = com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
        h.devType = com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue();
        h.user = "admin";
        h.password = "Yard#2024";
        h.listed = false;
        DeviceWorld.get().addHost(h, 8);
    }

    @Test
    public void recorderAddedByIdIsRefusedItsWrongPasswordUntilItsEditScreenCorrectsIt() throws Exception {
        recorderOnTheNetwork("2000000000000000000071");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("yard@example.com", "secret12")).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.img_add_device).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(main).getNextStartedActivityForResult();
        MfrmAddDeviceController add = Robolectric.buildActivity(MfrmAddDeviceController.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.edittxt_device_add_id)).setText("2000000000000000000071");
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText("Yard NVR");
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("Yard#2025");
        add.findViewById(R.id.btn_device_add_save).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(main).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        refusedUntilCorrected(main, "2000000000000000000071");
    }

    /**
     * the app logs the device on with the login that its list holds: the device's row says the
     * password is wrong until the row's edit screen gives the device's own; then it logs on, lists
     * the device's 8 channels, and its row in the modules' home plays them
     */
    public static void refusedUntilCorrected(MainActivity main, String id) throws Exception {
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        CloudTestSupport.until(() -> LogonController.getInstance().getPwdErrorType(id));
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        View row = row(main, id);
        assertEquals(main.getString(R.string.device_state_password_error), ((TextView) row.findViewById(R.id.txt_device_status)).getText().toString());

        row.findViewById(R.id.rl_device_edit).performClick();
        ShadowActivity.IntentForResult toModify = shadowOf(main).getNextStartedActivityForResult();
        // the edit screen gets a copy of the row's host, as Android parcels it (Robolectric would hand on the list's own)
        Parcel parcel = Parcel.obtain();
        toModify.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MfrmModifyDeviceController modify = Robolectric.buildActivity(MfrmModifyDeviceController.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ((EditText) modify.findViewById(R.id.edittxt_device_modify_password)).setText("Yard#2024");
        modify.findViewById(R.id.imgbtn_save).performClick();
        shadowOf(main).receiveResult(toModify.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // the logon loop logs it on again on its next round (about every 11 s)
        CloudTestSupport.until(() -> AlarmPushSwitchTest.onP2P(id));
        assertEquals(8, DeviceListDeleteTest.listed(main, id).getChannels().size());
        assertTrue(AddDeviceByQRCodeTest.playsInTheHome(id) > 0);
    }

    /** the device list's row of the host */
    public static View row(MainActivity main, String id) {
        ListView list = main.findViewById(R.id.device_listview);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        int row = ((DeviceManagerAdapter) rows.getWrappedAdapter()).getList().indexOf(DeviceListDeleteTest.listed(main, id));
        return rows.getView(row + rows.getHeadersCount(), null, list);
    }

    /** a device added on the app's add screen (2001: by its id, 2002: by its address and port) with its login admin / pass1234: its host id */
    public static String addedOnTheAppsScreen(int fromType, String address, String port, String caption) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmAddDeviceController.class).putExtra("FromType", fromType);
        save(Robolectric.buildActivity(MfrmAddDeviceController.class, intent).setup().get(), address, port, caption);
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if (caption.equals(h.getStrCaption())) {
                return h.getStrId();
            }
        }
        return null;
    }

    /** the app's add screen given the device's address (or id), port and name, and the login admin / pass1234, saved */
    public static void save(MfrmAddDeviceController add, String address, String port, String caption) {
        ((EditText) add.findViewById(R.id.edittxt_device_add_id)).setText(address);
        ((EditText) add.findViewById(R.id.edittxt_device_add_port)).setText(port);
        ((EditText) add.findViewById(R.id.edittxt_device_add_caption)).setText(caption);
        ((EditText) add.findViewById(R.id.edittxt_device_add_username)).setText("admin");
        ((EditText) add.findViewById(R.id.edittxt_device_add_password)).setText("pass1234");
        add.findViewById(R.id.btn_device_add_save).performClick();
        ShadowLooper.idleMainLooper();
    }
}
