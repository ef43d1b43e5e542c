/*
 * Tests that the device list's settings entry opens the right config menu and that its rows open
 * the right screens with the right extras. It also supplies the steps the alarm tests share:
 * registering a host, opening its settings from the device list, and carrying a test from menu to
 * alarm screen to editor and back. Each screen is started by building the activity class named in
 * a captured intent, since Robolectric only records a start. Menus are read as the text of
 * ll_config_rows' children, and alarm lists by each row's title and state views, so tests find
 * rows by visible text, not position.
 */
package com.torreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.manager.DeviceListSortTest;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list's settings entry opens the config menu of the device's family and kind; the
 * menu's rows open the device's alarm screens, and a P2P V3 camera's abilities decide its other rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigMenuTest {

    @Test
    public void cameraSettingsOpenTheCamerasAlarmScreen() throws Exception {
        // With these values the menu that opens is the IPC config screen.
        addHost("dcm-menu-ipc", 1, 0, 1);
        Activity menu = openSettingsFromDeviceList("dcm-menu-ipc");
        assertEquals("com.torreZa.ipcconfig.view.DCMIPCConfigActivity", menu.getClass().getName());
        Intent alarm = clickRow(menu, menu.getString(R.string.dcm_alarm_and_message));
        assertEquals("com.torreZa.ipcalarmandmessage.view.DCMIPCAlarmAndMessageSettingActivity", alarm.getComponent().getClassName());
        // The host comes back as a Serializable extra; only its id is compared.
        assertEquals("dcm-menu-ipc", ((Host) alarm.getSerializableExtra("host")).getStrId());
    }

    @Test
    public void recorderSettingsListChannelsEachOpeningItsAlarmScreen() throws Exception {
        // Two channels give two rows; the second row, index 1, opens channel 2's screen, so
        // channelNum counts from 1.
        addHost("dcm-menu-nvr", 3, 1, 2);
        Activity menu = openSettingsFromDeviceList("dcm-menu-nvr");
        assertEquals("com.LorsaLix.nvrconfig.view.P2PV3DCMNVRConfigActivity", menu.getClass().getName());
        List<String> rows = rows(menu);
        assertEquals(2, rows.size());
        Intent alarm = clickRow(menu, rows.get(1));
        assertEquals("com.LorsaLix.channelalarmandmessage.view.P2PV3DCMChannelAlarmAndMessageSettingActivity", alarm.getComponent().getClassName());
        assertEquals(2, alarm.getIntExtra("channelNum", -1));
        assertEquals("dcm-menu-nvr", ((Host) alarm.getSerializableExtra("host")).getStrId());
    }

    @Test
    public void batteryAnd4gCameraGetsItsPowerAndSimRowsAPlainOneDoesNot() throws Exception {
        addHost("dcm-menu-plain", 3, 0, 1);
        List<String> plain = rows(openSettingsFromDeviceList("dcm-menu-plain"));
        // A connType 3 camera with no abilities set has just two rows.
        assertEquals(2, plain.size());

        DeviceWorld.WHost h = addHost("dcm-menu-battery", 3, 0, 1);
        DeviceWorld.get().putSetting(h.id, "ability/battery", 1);
        DeviceWorld.get().putSetting(h.id, "ability/batteryLevel", 1);
        DeviceWorld.get().putSetting(h.id, "ability/net4g", 1);
        DeviceWorld.get().putSetting(h.id, "ability/irLight/1", 1);
        // With battery, battery level, 4G and infrared abilities set, the same kind of camera
        // grows from 2 rows to 6, among them a SIM row.
        Activity menu = openSettingsFromDeviceList(h.id);
        List<String> rows = rows(menu);
        assertEquals(6, rows.size());
        assertTrue(rows.contains(menu.getString(com.LorsaLix.R.string.dcm_device_sim_manage)));
        Intent power = clickRow(menu, menu.getString(com.LorsaLix.R.string.p2pv3_dcm_power_manager));
        assertEquals("com.LorsaLix.ipcconfig.view.P2PV3DCMPowerAndModeManagerViewActivity", power.getComponent().getClassName());
        // The power screen gets the host id as a string extra, not the Host object.
        assertEquals(h.id, power.getStringExtra("hostId"));
        Intent light = clickRow(menu, menu.getString(com.LorsaLix.R.string.p2pv3_dcm_fill_light));
        // The infrared ability set above reaches the fill light screen as isSupportInfrared; with
        // a default of false, a missing extra fails.
        assertTrue(light.getBooleanExtra("isSupportInfrared", false));
    }

    public static DeviceWorld.WHost addHost(String id, int connType, int devType, int channels) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = id;
        h.connType = connType;
        h.devType = devType;
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        DeviceWorld.get().addHost(h, channels);
        // Returned so callers can add attrs or settings to the same host.
        return h;
    }

    /** taps the host's settings entry in the device list and starts the screen that it opens */
    public static Activity openSettingsFromDeviceList(String hostId) throws Exception {
        // Clicks the row's config view in the device list found through DeviceListSortTest.
        DeviceListSortTest.rowOf(hostId).itemView.findViewById(com.belrotor.R.id.ll_dev_config).performClick();
        Intent started = DeviceListSortTest.openedFromHome();
        // The settings screen gets the host id under StrProductId.
        assertEquals(hostId, started.getStringExtra("StrProductId"));
        return start(started);
    }

    /** starts the screen that an intent names, as the app's navigation does */
    public static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling lets the new screen finish its first posted work before the caller reads it.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** the alarm screen's list, laid out once the device has answered with its rows' open states */
    public static RecyclerView alarmRows(Activity screen, int listId) throws Exception {
        RecyclerView rv = screen.findViewById(listId);
        // Repeats measure and layout until the list has rows and the first one shows a non-empty
        // open state, because the states appear only after the device answers.
        com.renvoro.CloudTestSupport.until(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 1280);
            return rv.getChildCount() > 0 && !state(rv.getChildAt(0)).isEmpty();
        });
        return rv;
    }

    /** the list's row of that alarm */
    public static View alarmRow(RecyclerView rv, String alarm) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matches the exact title text and searches only rows that are laid out, so an alarm
            // below the 1280-pixel area would not be found.
            if (alarm.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_channel_alarm_setting)).getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        // The failure names the alarm that was not found.
        throw new AssertionError("no row " + alarm);
    }

    /** the open state that a row shows */
    public static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_open_state)).getText().toString();
    }

    /** taps the row and starts the editor that it opens for its result */
    public static Activity openEditor(Activity screen, View row) throws Exception {
        row.findViewById(R.id.rl_channel_alarm_setting).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // The editor must be started for a result with request code 100, because leaveEditor
        // passes its result back to this screen.
        assertEquals(100, opened.requestCode);
        return start(opened.intent);
    }

    /** leaves the editor by its back button, its result handed to the screen that opened it */
    public static void leaveEditor(Activity screen, Activity editor) {
        // Leaves by the toolbar's left button, which must finish the editor.
        editor.findViewById(R.id.btn_tb_left).performClick();
        assertTrue(editor.isFinishing());
        // Robolectric does not pass results between activities by itself, so the editor's result
        // code and data are handed to the screen here.
        shadowOf(screen).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** switches the row's alarm on in the editor (of that class) that it opens, then leaves it */
    public static Activity switchOnInEditor(Activity screen, RecyclerView rv, String alarm, String editorClass) throws Exception {
        Activity editor = openEditor(screen, alarmRow(rv, alarm));
        assertEquals(editorClass, editor.getClass().getName());
        editor.findViewById(R.id.rl_alarm_enable).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((AssSwitchButton) editor.findViewById(R.id.asb_alarm_enable)).isChecked());
        leaveEditor(screen, editor);
        // Returned so the caller can inspect the editor, for example its title.
        return editor;
    }

    private static List<String> rows(Activity menu) {
        // Each child is cast to TextView, so any other kind of row would make this throw.
        ViewGroup rows = menu.findViewById(R.id.ll_config_rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    public static Intent clickRow(Activity menu, String text) {
        ViewGroup rows = menu.findViewById(R.id.ll_config_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks every row with matching text, not just the first; if none matches, the result
            // is null unless an earlier start is still unread.
            if (text.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        return shadowOf(menu).getNextStartedActivity();
    }
}
