/*
 * Robolectric tests that log a host on through the app's own LogonController loop and open a
 * remote-setting screen, then write a setting and read it back. A screen is opened either through
 * the menu or with the extras another screen would pass it. Each test writes a setting, often
 * after a bad input is refused with a toast, and opens the screen again to check that the device
 * returns the new value. One host is logged on lazily into the static host field and shared by the
 * tests that use it. Tests that would disturb it, or that need other device attributes, call logOn
 * for a fresh host. The open helper is also used by RemoteSettingMenuTest. The private until polls
 * a condition while running the main looper, because replies come from the logon loop's thread and
 * from work posted to the looper.
 */
package com.mobile.device.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.google.gson.JsonPrimitive;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.device.remotesetting.alertball.AlertPlanItem;
import com.mobile.device.remotesetting.alertball.MfrmAlertPlanSelectController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.function.BooleanSupplier;

/**
 * A logged-on host's settings written through the remote-setting screens are read back from the
 * device when the screen opens again: the network screen's IP filter, a channel's alarm plan, the
 * users, the time, the record plan's storage days.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingReadBackTest {

    /** one host for the class: the logon loop starts once per process */
    private static Host host;

    @Before
    public void logOnHost() throws InterruptedException {
        // JUnit creates a new instance for each test, so checking the static field makes only the
        // first test log on.
        if (host == null) {
            host = logOn(1);
        }
    }

    /** a host of channelCount channels added as the device list adds it, once it is logged on */
    private static Host logOn(int channelCount) throws InterruptedException {
        Host added = new Host();
        // System.nanoTime gives each call its own id, so hosts made by several logOn calls in one
        // run never share an id.
        added.setStrId("rs-readback-" + System.nanoTime());
        added.setStrCaption("Porch");
        added.setAddress("localhost");
        added.setiPort(6000);
        added.setUsername("admin");
        added.setPassword("Pq7#rw2Zx9");
        added.setiChannelCount(channelCount);
        added.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        BusinessController.getInstance().addLocalP2PHost(added);
        // the app's start (MainActivity) hands LogonController its context and starts the logons
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        LogonController.getInstance().initMainCallBack();
        LogonController.getInstance().startUp();
        // a host added after the start: the home reloads the host list and asks for the logons again
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        // the logon loop's thread logs it on at its next round
        com.renvoro.CloudTestSupport.until(() -> LogonController.getInstance().getLogonFd(added.getStrId()) != -1);
        // The host is fetched again by id instead of returning the object that was passed in.
        return BusinessController.getInstance().getHostById(added.getStrId());
    }

    /** the host's remote-setting menu, as the device list opens it, and the screen that its item opens */
    private <T extends Activity> T openFromMenu(int item, Class<T> screenClass) {
        return openFromMenu(host, item, screenClass);
    }

    private static <T extends Activity> T openFromMenu(Host of, int item, Class<T> screenClass) {
        // The intent names the menu class explicitly and carries the Host under the "Host" extra,
        // as the device list starts it.
        Intent open = new Intent().setClassName("com.mobile.EasyLive", "com.mobile.device.remotesetting.MfrmRemoteSettingMenuController");
        open.putExtra("Host", of);
        Activity menu = Robolectric.buildActivity(MfrmRemoteSettingMenuController.class, open).setup().get();
        // Running the looper lets the menu finish its start-up work before an item is tapped.
        ShadowLooper.idleMainLooper();
        return open(menu, item, screenClass);
    }

    /** the screen that the menu's item opens */
    static <T extends Activity> T open(Activity menu, int item, Class<T> screenClass) {
        menu.findViewById(item).performClick();
        // The tap only records a start request. Its class is checked against screenClass, so a
        // wrong row fails with the two names shown.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(screenClass.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(screenClass, started).setup().get();
        // Callers receive a screen whose start-up posted work has already run.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void emptyChannelNameRefusedAndNameSavedIsReadBack() throws InterruptedException {
        Activity screen = openFromMenu(R.id.rl_remote_setting_channel_configuration, MfrmRemoteSettingChannelConfigurationController.class);
        EditText caption = screen.findViewById(R.id.edit_remote_setting_channel_caption);
        // A caption of spaces only counts as empty and is refused with a toast, leaving the screen
        // open.
        caption.setText("  ");
        screen.findViewById(R.id.btn_remote_setting_channel_save).performClick();
        assertEquals(screen.getString(R.string.rs_channel_name_empty), ShadowToast.getTextOfLatestToast());
        caption.setText("Back door");
        screen.findViewById(R.id.btn_remote_setting_channel_save).performClick();
        // A valid save finishes the screen; the success toast is checked once it has closed.
        until(screen::isFinishing);
        assertEquals(screen.getString(R.string.device_remotesetting_save_successed), ShadowToast.getTextOfLatestToast());

        Activity again = openFromMenu(R.id.rl_remote_setting_channel_configuration, MfrmRemoteSettingChannelConfigurationController.class);
        assertEquals("Back door", ((EditText) again.findViewById(R.id.edit_remote_setting_channel_caption)).getText().toString());
    }

    @Test
    public void alarmInputSwitchedIsReadBackAlone() throws InterruptedException {
        // a recorder of two alarm inputs, a host of its own
        Host recorder = logOn(1);
        // The simulated device's alarm-input count is raised to 2, and the host is fetched again
        // so that the screen opened next sees two inputs.
        DeviceWorld.get().host(recorder.getStrId()).attrs.put("iAlarmInCount", new JsonPrimitive(2));
        recorder = BusinessController.getInstance().getHostById(recorder.getStrId());
        Activity screen = openFromMenu(recorder, R.id.rl_remote_setting_port_alarm_configuration, MfrmRemoteSettingPortAlarmConfigurationController.class);
        ViewGroup inputs = screen.findViewById(R.id.ll_remote_setting_alarm_list);
        assertEquals(2, inputs.getChildCount());
        // Tapping the second input toggles it on; the first is left off, and the read-back shows
        // only the second checked.
        inputs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        ViewGroup again = openFromMenu(recorder, R.id.rl_remote_setting_port_alarm_configuration, MfrmRemoteSettingPortAlarmConfigurationController.class)
                .findViewById(R.id.ll_remote_setting_alarm_list);
        assertFalse(((CheckBox) again.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) again.getChildAt(1)).isChecked());
    }

    private Activity openNetworkScreen() {
        return openFromMenu(R.id.rl_remote_setting_network_configuration, MfrmRemoteSettingNetworkConfigurationController.class);
    }

    @Test
    public void ipFilterSavedIsReadBack() {
        Activity screen = openNetworkScreen();
        ((EditText) screen.findViewById(R.id.edit_remote_setting_network_ip)).setText("192.168.7.300");
        screen.findViewById(R.id.btn_remote_setting_network_add).performClick();
        assertEquals(screen.getString(R.string.rs_ip_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edit_remote_setting_network_ip)).setText("192.168.7.30");
        // The valid address is added to the list, and then the whole list is saved.
        screen.findViewById(R.id.btn_remote_setting_network_add).performClick();
        screen.findViewById(R.id.btn_remote_setting_network_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.remote_setting_network_configuration_save_successed), ShadowToast.getTextOfLatestToast());

        Activity again = openNetworkScreen();
        ListView list = again.findViewById(R.id.lv_remote_setting_network);
        // Exactly one entry is read back, because the refused address was never added.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("192.168.7.30", ((RemoteSettingNetwork) list.getAdapter().getItem(0)).getIp());
    }

    private static ExpandableListView openAlertPlan(Host of) {
        // with the extras that the alarm-plan channel list's controller gives it for a channel (its adapter hands no tap on in that mode)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MfrmAlertPlanSelectController.class);
        open.putExtra("host", of);
        // The channel list is cast to Serializable for putExtra; position 0 selects its first
        // channel.
        open.putExtra("channels", (Serializable) of.getChannels());
        open.putExtra("channelPosition", 0);
        Activity screen = Robolectric.buildActivity(MfrmAlertPlanSelectController.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return screen.findViewById(R.id.expandablelistview);
    }

    @Test
    public void alarmPlanChosenIsReadBack() throws InterruptedException {
        // a host of its own: the alert set tests switch the same plans of the class's host
        Host recorder = logOn(1);
        ExpandableListView plans = openAlertPlan(recorder);
        Activity screen = (Activity) plans.getContext();
        // The plan switch is tapped before a plan is chosen and saved.
        screen.findViewById(R.id.rl_alert_plan_switch_state).performClick();
        // the first plan is the device's choice (and open); the third is tapped
        plans.performItemClick(null, 2, 0);
        screen.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.remote_setting_network_configuration_save_successed), ShadowToast.getTextOfLatestToast());

        ExpandableListView again = openAlertPlan(recorder);
        // The read-back shows group 0 off and group 2 on, so choosing the third plan moved the
        // device's choice away from the first.
        assertEquals(0, ((AlertPlanItem) again.getExpandableListAdapter().getGroup(0)).getPlanEnable());
        assertEquals(1, ((AlertPlanItem) again.getExpandableListAdapter().getGroup(2)).getPlanEnable());
    }

    @Test
    public void weakPasswordRefusedAndStrongOneSavedIsReadBack() throws InterruptedException {
        Activity screen = openFromMenu(R.id.rl_remote_setting_account_configuration, MfrmRemoteSettingUsersManageController.class);
        ListView users = screen.findViewById(R.id.lv_remote_setting_users);
        // The user list is filled after the screen opens, so the first user's row is built only
        // once a count is seen.
        until(() -> users.getAdapter().getCount() > 0);
        // A six-digit run of numbers is refused; a password mixing cases, digits and a symbol is
        // saved.
        assertEquals(screen.getString(R.string.rs_password_not_allow), changePassword(users, "123456"));
        assertEquals(screen.getString(R.string.device_remotesetting_save_successed), changePassword(users, "Kv4#tq9Wm2"));

        Activity again = openFromMenu(R.id.rl_remote_setting_account_configuration, MfrmRemoteSettingUsersManageController.class);
        ListView read = again.findViewById(R.id.lv_remote_setting_users);
        until(() -> read.getAdapter().getCount() > 0);
        // The first user's password reads back as the value just saved.
        assertEquals("Kv4#tq9Wm2", ((UserManagementParam) read.getAdapter().getItem(0)).password);
    }

    /** types the password into the first user's change dialog and gives the message that follows */
    private static String changePassword(ListView users, String password) throws InterruptedException {
        // The row's modify button opens a dialog whose content view is the EditText itself.
        users.getAdapter().getView(0, null, users).findViewById(R.id.btn_remotesetting_usermanage_modify_password).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        // The toasts are reset before the positive click, so the wait ends on the toast raised by
        // this change rather than an earlier one.
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void timeOutOfRangeRefusedAndTimeSavedIsReadBack() throws InterruptedException {
        Activity screen = openFromMenu(R.id.rl_remote_setting_system_configuration, MfrmRemoteSettingSystemConfigurationController.class);
        EditText time = screen.findViewById(R.id.edit_remote_setting_system_time);
        // An hour of 24 is outside 0–23, so the time is refused.
        time.setText("2026-05-06 24:08:09");
        screen.findViewById(R.id.btn_remote_setting_system_time_save).performClick();
        assertEquals(screen.getString(R.string.rs_system_time_invalid), ShadowToast.getTextOfLatestToast());
        time.setText("2026-05-06 07:08:09");
        screen.findViewById(R.id.btn_remote_setting_system_time_save).performClick();
        until(() -> screen.getString(R.string.remote_setting_system_configuration_synchronize_successed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.remote_setting_system_configuration_synchronize_successed), ShadowToast.getTextOfLatestToast());

        Activity again = openFromMenu(R.id.rl_remote_setting_system_configuration, MfrmRemoteSettingSystemConfigurationController.class);
        EditText read = again.findViewById(R.id.edit_remote_setting_system_time);
        // The time field stays empty until the device's time arrives, so it is read only once text
        // appears.
        until(() -> read.getText().length() > 0);
        assertEquals("2026-05-06 07:08:09", read.getText().toString());
    }

    @Test
    public void rebootKeepsTheRecordPlanAndRestoreDropsIt() throws InterruptedException {
        // The test uses a host of its own because the restore below drops its record plan.
        Host recorder = logOn(1);
        Activity record = openFromMenu(recorder, R.id.rl_remote_setting_record_configuration, MfrmRemoteSettingRecordConfigurationController.class);
        enterStorageDays(record, "30");
        record.findViewById(R.id.ll_remote_setting_record_mode_configration_save).performClick();
        until(() -> record.getString(R.string.device_remotesetting_save_successed).equals(ShadowToast.getTextOfLatestToast()));

        Activity system = openFromMenu(recorder, R.id.rl_remote_setting_system_configuration, MfrmRemoteSettingSystemConfigurationController.class);
        // A reboot leaves the storage days at 30; a restore brings them back to 0. Each check
        // opens a new record screen so that the value comes from the device.
        assertEquals(system.getString(R.string.device_remotesetting_save_successed), confirm(system, R.id.btn_remote_setting_system_reboot));
        assertEquals("30", storageDaysOf(recorder));
        assertEquals(system.getString(R.string.device_remotesetting_save_successed), confirm(system, R.id.btn_remote_setting_system_restore));
        assertEquals("0", storageDaysOf(recorder));
    }

    /** taps the system screen's button, confirms its dialog and gives the message that follows */
    private static String confirm(Activity system, int button) throws InterruptedException {
        // Resetting first makes the wait below stop at this button's own toast.
        ShadowToast.reset();
        system.findViewById(button).performClick();
        // The button opens a confirm dialog, and its OK tap is what sends the command.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String storageDaysOf(Host recorder) {
        Activity record = openFromMenu(recorder, R.id.rl_remote_setting_record_configuration, MfrmRemoteSettingRecordConfigurationController.class);
        return ((TextView) record.findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time)).getText().toString();
    }

    @Test
    public void storageDaysOutOfRangeRefusedAndSavedPlanIsReadBack() throws InterruptedException {
        Activity screen = openFromMenu(R.id.rl_remote_setting_record_configuration, MfrmRemoteSettingRecordConfigurationController.class);
        // 1000 days is out of range, so it is refused with a toast.
        assertEquals(screen.getString(R.string.rs_storage_time_invalid), enterStorageDays(screen, "1000"));
        // The valid 30 is entered and then the plan is saved. Its return value is not needed
        // because no check rests on it.
        enterStorageDays(screen, "30");
        screen.findViewById(R.id.ll_remote_setting_record_mode_configration_save).performClick();
        until(() -> screen.getString(R.string.device_remotesetting_save_successed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.device_remotesetting_save_successed), ShadowToast.getTextOfLatestToast());

        Activity again = openFromMenu(R.id.rl_remote_setting_record_configuration, MfrmRemoteSettingRecordConfigurationController.class);
        assertEquals("30", ((TextView) again.findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time)).getText().toString());
    }

    private static String enterStorageDays(Activity screen, String days) {
        // The toasts are reset so that the returned text can only come from this entry.
        ShadowToast.reset();
        screen.findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(days);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void alertSwitchedIsReadBack() {
        // a device whose build takes alert plans, its channel opened as the live view's alert dialog opens it
        DeviceWorld.get().host(host.getStrId()).attrs.put("wgVersion", new JsonPrimitive("WGv3.2.0.20190101"));
        // The host is fetched again so that the copy passed to the screen carries the changed
        // build.
        Host live = BusinessController.getInstance().getHostById(host.getStrId());
        Activity screen = openAlertSet(live);
        // The switch's effect is read as a change in ll_alert_able's visibility and compared with
        // its state before the tap, not with a fixed value.
        int was = screen.findViewById(R.id.ll_alert_able).getVisibility();
        screen.findViewById(R.id.imgbtn_alert_enable).performClick();
        ShadowLooper.idleMainLooper();

        Activity again = openAlertSet(live);
        assertNotEquals(was, again.findViewById(R.id.ll_alert_able).getVisibility());
    }

    @Test
    public void newModeAlertSwitchedIsReadBack() throws InterruptedException {
        // a camera of the new alert mode (ability 12 is 1), a host of its own: the old-mode test finds its host as it was
        Host camera = logOn(1);
        DeviceWorld.get().putSetting(camera.getStrId(), "cfg.68.1", "{\"value_list\":[1,1]}");
        Activity screen = openAlertSet(camera);
        int was = screen.findViewById(R.id.ll_alert_able).getVisibility();
        screen.findViewById(R.id.imgbtn_alert_enable).performClick();
        ShadowLooper.idleMainLooper();

        // A freshly opened screen must show the section's visibility flipped from what the first
        // screen showed.
        assertNotEquals(was, openAlertSet(camera).findViewById(R.id.ll_alert_able).getVisibility());
    }

    private static Activity openAlertSet(Host live) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MfrmAlertSetController.class);
        open.putExtra("host", live);
        // The screen receives the host and its first channel, the same extras for both alert
        // tests.
        open.putExtra("channel", live.getChannels().get(0));
        Activity screen = Robolectric.buildActivity(MfrmAlertSetController.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * The condition is checked up to 50 times, 100 ms apart, running the main looper in between,
     * so the wait lasts about 5 s at most. When time runs out it returns without failing, and the
     * caller's next assertion reports the failure.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
