/*
 * Robolectric tests that change a remote setting and check that the device gives it back when the
 * screen is opened again. Each test adds a host with the shared helpers, sets its device type on
 * the simulated DeviceWorld and logs the home on over P2P. It then opens the remote-setting menu
 * from the device list, changes a setting on a screen that the menu opens, and opens the menu a
 * second time to read the value the device now reports. homeWith chains those set-up steps, and
 * open from RemoteSettingReadBackTest taps a menu row and builds the screen that the row starts.
 * The small helpers drive the dialogs and turn a shown drawable into its resource id for
 * comparison. Every test uses its own host id and product id, so values written by one test never
 * reach another test's read-back.
 */
package com.mobile.device.remotesetting;

import static com.mobile.device.remotesetting.AlertPlanChannelsTest.addRecorder;
import static com.mobile.device.remotesetting.AlertPlanChannelsTest.homeOnP2P;
import static com.mobile.device.remotesetting.AlertPlanChannelsTest.openMenuFromDeviceList;
import static com.mobile.device.remotesetting.AlertPlanChannelsTest.until;
import static com.mobile.device.remotesetting.RemoteSettingReadBackTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.device.alarm.AlarmPushSwitchTest;
import com.mobile.device.remotesetting.smartcamera.MfrmSmartAudioManageController;
import com.mobile.device.remotesetting.smartcamera.MfrmSmartDiskController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioRecordController;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings of a host that the home logs on over P2P (the menu reads most of them only over P2P),
 * written from the menu that the device list's remote setting opens and read back when the menu is
 * opened again: the record plan of a day, the alarm and all-day recording, the linked sound of a
 * smart camera, the offline alarm, the storage card, a smart camera's smart light and infrared lamp
 * (rows that a recorder's and an IP camera's menus do not show).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingMenuTest {

    /** the home (home → devices) of a host of the account (its product id of 22 digits), of the device type given, logged on over P2P */
    private static MainActivity homeWith(String id, String productId, int devType) throws InterruptedException {
        addRecorder(id, productId, 1);
        // The device type is set between addRecorder and homeOnP2P, so the host already carries
        // that type when the home logs it on and the menu builds its rows.
        DeviceWorld.get().host(id).devType = devType;
        return homeOnP2P(id);
    }

    @Test
    public void periodRefusedByItsDayAndSavedIsReadBackOnThatDay() throws InterruptedException {
        MainActivity home = homeWith("rs-plan", "4000000000000000000044", DevType.NetVideoServer.getValue());
        Activity plan = open(openMenuFromDeviceList(home, "rs-plan"), R.id.rl_remote_setting_record_configuration, MfrmRemoteSettingRecordConfigurationController.class);
        // The day label starts at Sunday, so Thursday's plan must be chosen before its period can
        // be edited.
        assertEquals("Sunday", dayOf(plan));
        chooseThursday(plan);
        // The period is enabled before its start and end times are picked.
        plan.findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable).performClick();
        // A start of 18:00 with an end of 07:00 puts the start after the end, so the save below is
        // refused. The toast prefixes the day's name to the message, for example "Thursday"
        // followed by the start-must-be-less-than-end text.
        pickTime(plan, R.id.txt_remote_setting_record_mode_configration_date_one_chose_start, 18);
        pickTime(plan, R.id.txt_remote_setting_record_mode_configration_date_one_chose_end, 7);
        plan.findViewById(R.id.ll_remote_setting_record_mode_configration_save).performClick();
        assertEquals("Thursday" + plan.getString(R.string.remote_setting_record_mode_start_must_less_then_end), ShadowToast.getTextOfLatestToast());
        // Moving the end to 20:00 gives 18:00–20:00, which the save accepts.
        pickTime(plan, R.id.txt_remote_setting_record_mode_configration_date_one_chose_end, 20);
        plan.findViewById(R.id.ll_remote_setting_record_mode_configration_save).performClick();
        until(() -> plan.getString(R.string.device_remotesetting_save_successed).equals(ShadowToast.getTextOfLatestToast()));

        Activity again = open(openMenuFromDeviceList(home, "rs-plan"), R.id.rl_remote_setting_record_configuration, MfrmRemoteSettingRecordConfigurationController.class);
        // The reopened screen shows Sunday again, whose end still reads 00:00. Thursday's saved
        // times only appear after Thursday is chosen again.
        assertEquals("00:00", ((TextView) again.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end)).getText().toString());
        chooseThursday(again);
        assertEquals("Thursday", dayOf(again));
        assertEquals("18:00", ((TextView) again.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start)).getText().toString());
        assertEquals("20:00", ((TextView) again.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end)).getText().toString());
    }

    private static String dayOf(Activity plan) {
        return ((TextView) plan.findViewById(R.id.txt_remote_setting_record_mode_configration_week)).getText().toString();
    }

    private static void chooseThursday(Activity plan) {
        plan.findViewById(R.id.ll_remote_setting_record_mode_configration_week).performClick();
        // Item 4 of the week dialog is Thursday when the list runs Sunday 0, Monday 1, Tuesday 2,
        // Wednesday 3, Thursday 4, as the Thursday assertions bear out.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
    }

    /** the period's time picked on the hour in the picker that its label opens */
    private static void pickTime(Activity plan, int label, int hour) {
        // Tapping the label shows a dialog holding a TimePicker, taken as the latest alert dialog.
        plan.findViewById(label).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = picker.findViewById(R.id.time_picker);
        time.setHour(hour);
        // The minute is forced to 0 so that the label reads whole hours; for example, 18 becomes
        // 18:00.
        time.setMinute(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper after the positive button lets the label update before the
        // caller saves or reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alarmAndAllDayRecordingSwitchedAreReadBack() throws InterruptedException {
        MainActivity home = homeWith("rs-switches", "4000000000000000000045", DevType.NetVideoServer.getValue());
        Activity plan = open(openMenuFromDeviceList(home, "rs-switches"), R.id.rl_remote_setting_record_configuration, MfrmRemoteSettingRecordConfigurationController.class);
        // A fresh host starts with alarm recording off.
        assertEquals(R.drawable.turn_off, switchOf(plan, R.id.imgbtn_alarm_enable));
        plan.findViewById(R.id.imgbtn_alarm_enable).performClick();
        // No save button is tapped: each switch writes to the device when tapped, and the test
        // only waits for the success toast.
        plan.findViewById(R.id.imgbtn_all_day_enable).performClick();
        until(() -> plan.getString(R.string.device_remotesetting_save_successed).equals(ShadowToast.getTextOfLatestToast()));

        Activity again = open(openMenuFromDeviceList(home, "rs-switches"), R.id.rl_remote_setting_record_configuration, MfrmRemoteSettingRecordConfigurationController.class);
        assertEquals(R.drawable.turn_on, switchOf(again, R.id.imgbtn_alarm_enable));
        assertEquals(R.drawable.turn_on, switchOf(again, R.id.imgbtn_all_day_enable));
        // With all-day recording on, the timed-recording section is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.ll_time_recording).getVisibility());
    }

    /** the drawable that a switch shows as its background */
    private static int switchOf(Activity screen, int button) {
        // getCreatedFromResId turns the background drawable back into its resource id, so it can
        // be compared with R.drawable.turn_on or turn_off.
        return shadowOf(screen.findViewById(button).getBackground()).getCreatedFromResId();
    }

    @Test
    public void soundRecordedAndLinkedIsReadBackInTheMenu() throws InterruptedException {
        // RECORD_AUDIO is granted up front so that the recorder screen can record without stopping
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity home = homeWith("rs-smart", "4000000000000000000042", DevType.SmartCamera.getValue());
        Activity menu = openMenuFromDeviceList(home, "rs-smart");
        // The alarm-linkage row is shown for a SmartCamera host.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_remote_setting_alarm_linkage).getVisibility());
        MfrmSmartAudioManageController manage = open(menu, R.id.rl_remote_setting_alarm_linkage, MfrmSmartAudioManageController.class);
        ListView sounds = manage.findViewById(R.id.lv_smartaudio_list);
        // The sound list is filled after the screen opens, so its count is taken only once an
        // adapter is set. That count is the index the new sound will take.
        until(() -> sounds.getAdapter() != null);
        int before = sounds.getAdapter().getCount();

        manage.findViewById(R.id.img_audio_add).performClick();
        // Robolectric only records the start request, so the recorder is built by hand from that
        // intent.
        Intent toRecord = shadowOf(manage).getNextStartedActivity();
        Activity record = Robolectric.buildActivity(RsMfrmSmartAudioRecordController.class, toRecord).setup().get();
        // The first tap starts recording; the second stops it and opens the naming dialog.
        record.findViewById(com.mobile.remotesetting.R.id.btn_record).performClick();
        record.findViewById(com.mobile.remotesetting.R.id.btn_record).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(com.mobile.remotesetting.R.id.edit_recodeaudio_newname)).setText("Doorbell");
        name.findViewById(com.mobile.remotesetting.R.id.tv_confirm).performClick();
        until(record::isFinishing);
        // The recorder's result code and intent are handed back to the manager by hand, as the
        // system would on finish.
        shadowOf(manage).receiveResult(toRecord, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        until(() -> sounds.getAdapter().getCount() > before);
        // The new sound is appended at index before; with three sounds already listed, it is item
        // 3.
        assertEquals("Doorbell", ((RecordingAudioEx) sounds.getAdapter().getItem(before)).getAudioName());

        // the sound chosen is the alarm's linked sound that the menu reads again
        sounds.performItemClick(null, before, 0);
        // Saving finishes the manager. Reopening the menu then reads the linked sound's name from
        // the device.
        manage.findViewById(R.id.btn_save).performClick();
        until(manage::isFinishing);
        Activity again = openMenuFromDeviceList(home, "rs-smart");
        assertEquals("Doorbell", ((TextView) again.findViewById(R.id.txt_remote_setting_alarm_linkage)).getText().toString());
    }

    @Test
    public void renamingASoundNotLinkedKeepsTheLinkedSoundInTheMenu() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity home = homeWith("rs-rename", "4000000000000000000059", DevType.SmartCamera.getValue());
        Activity menu = openMenuFromDeviceList(home, "rs-rename");
        // This label is the linked sound before anything changes, and it must still read the same
        // at the end.
        String linked = ((TextView) menu.findViewById(R.id.txt_remote_setting_alarm_linkage)).getText().toString();
        menu.findViewById(R.id.rl_remote_setting_alarm_linkage).performClick();
        // The manager is opened by hand rather than through open(), so that toManage is kept for
        // handing the manager's result back to the menu.
        Intent toManage = shadowOf(menu).getNextStartedActivity();
        MfrmSmartAudioManageController manage = Robolectric.buildActivity(MfrmSmartAudioManageController.class, toManage).setup().get();
        ListView sounds = manage.findViewById(R.id.lv_smartaudio_list);
        until(() -> sounds.getAdapter() != null);
        int before = sounds.getAdapter().getCount();
        // a sound recorded as Doorbell, not linked
        manage.findViewById(R.id.img_audio_add).performClick();
        Intent toRecord = shadowOf(manage).getNextStartedActivity();
        Activity record = Robolectric.buildActivity(RsMfrmSmartAudioRecordController.class, toRecord).setup().get();
        record.findViewById(com.mobile.remotesetting.R.id.btn_record).performClick();
        record.findViewById(com.mobile.remotesetting.R.id.btn_record).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(com.mobile.remotesetting.R.id.edit_recodeaudio_newname)).setText("Doorbell");
        name.findViewById(com.mobile.remotesetting.R.id.tv_confirm).performClick();
        until(record::isFinishing);
        shadowOf(manage).receiveResult(toRecord, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        until(() -> sounds.getAdapter().getCount() > before);

        // Doorbell renamed Chime by a long press, then back
        sounds.getOnItemLongClickListener().onItemLongClick(sounds, null, before, 0);
        // The long press opens an options dialog. Its rename row opens a second dialog, which then
        // becomes the latest.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_rename).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.edit_recodeaudio_newname)).setText("Chime");
        rename.findViewById(R.id.tv_confirm).performClick();
        // The rename is confirmed once the adapter's item at the same index carries the new name.
        until(() -> "Chime".equals(((RecordingAudioEx) sounds.getAdapter().getItem(before)).getAudioName()));
        manage.findViewById(R.id.img_back).performClick();
        until(manage::isFinishing);
        // Backing out finishes the manager, and its result is delivered to the menu that opened
        // it.
        shadowOf(menu).receiveResult(toManage, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());

        // The linked label equals its value from before the sound was even recorded.
        assertEquals(linked, ((TextView) menu.findViewById(R.id.txt_remote_setting_alarm_linkage)).getText().toString());
    }

    /** the recorder that the alarm linkage's sound manager opens by its add */
    private static Activity recorderFrom(Activity menu) throws InterruptedException {
        MfrmSmartAudioManageController manage = open(menu, R.id.rl_remote_setting_alarm_linkage, MfrmSmartAudioManageController.class);
        // The add button is tapped only once the sound list's adapter is set, as in the tests
        // above.
        until(() -> ((ListView) manage.findViewById(R.id.lv_smartaudio_list)).getAdapter() != null);
        manage.findViewById(R.id.img_audio_add).performClick();
        return Robolectric.buildActivity(RsMfrmSmartAudioRecordController.class, shadowOf(manage).getNextStartedActivity()).setup().get();
    }

    @Test
    public void recordingTimeStartsAtNoughtInAHalfHourZone() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity home = homeWith("rs-zone", "4000000000000000000060", DevType.SmartCamera.getValue());
        Activity record = recorderFrom(openMenuFromDeviceList(home, "rs-zone"));
        // The default zone is changed only around the start of recording and restored in finally,
        // so later tests run in the original zone. Asia/Kolkata is UTC+05:30, so formatting an
        // elapsed time of 0 ms as a clock time in that zone would show 05:30 rather than 00:00.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            record.findViewById(com.mobile.remotesetting.R.id.btn_record).performClick();
            // 300 ms of recording keeps the shown seconds below ten. Only the first four
            // characters are compared, so "00:00" and "00:01" both pass.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
        } finally {
            TimeZone.setDefault(zone);
        }
        String time = ((TextView) record.findViewById(com.mobile.remotesetting.R.id.txt_record_time)).getText().toString();
        assertEquals("00:0", time.substring(0, 4));
    }

    @Test
    public void recordingAgainWhileTheSavedTakeUploadsKeepsTheRecorderOpen() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity home = homeWith("rs-again", "4000000000000000000061", DevType.SmartCamera.getValue());
        Activity record = recorderFrom(openMenuFromDeviceList(home, "rs-again"));
        View button = record.findViewById(com.mobile.remotesetting.R.id.btn_record);
        // The first take runs for one second before it is stopped, named and confirmed.
        button.performClick();
        Thread.sleep(1000);
        button.performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(com.mobile.remotesetting.R.id.edit_recodeaudio_newname)).setText("Doorbell");
        name.findViewById(com.mobile.remotesetting.R.id.tv_confirm).performClick();
        // a new take started at once, while Doorbell uploads
        button.performClick();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        // After the looper runs the queued work, the recorder must still be open even though an
        // upload and a new take overlap.
        assertFalse(record.isFinishing());
    }

    @Test
    public void offlineAlarmSwitchedIsReadBack() throws InterruptedException {
        MainActivity home = homeWith("rs-offline", "4000000000000000000043", DevType.NetVideoServer.getValue());
        Activity menu = openMenuFromDeviceList(home, "rs-offline");
        // The switch writes on tap. The wait ends once the image has flipped to turn_on.
        menu.findViewById(R.id.img_remote_setting_offline_alarm).performClick();
        until(() -> R.drawable.turn_on == shown(menu, R.id.img_remote_setting_offline_alarm));
        assertEquals(R.drawable.turn_on, shown(menu, R.id.img_remote_setting_offline_alarm));

        // A second menu instance shows that the value came back from the device, not only from the
        // first screen's drawing.
        Activity again = openMenuFromDeviceList(home, "rs-offline");
        assertEquals(R.drawable.turn_on, shown(again, R.id.img_remote_setting_offline_alarm));
        // a second tap switches it off
        again.findViewById(R.id.img_remote_setting_offline_alarm).performClick();
        until(() -> R.drawable.turn_off == shown(again, R.id.img_remote_setting_offline_alarm));
        // A third menu instance confirms that the off state was written as well.
        assertEquals(R.drawable.turn_off, shown(openMenuFromDeviceList(home, "rs-offline"), R.id.img_remote_setting_offline_alarm));
    }

    @Test
    public void smartLightAndInfraredLampShownOffAreSwitchedOnAndReadBack() throws InterruptedException {
        MainActivity home = homeWith("rs-light", "4000000000000000000046", DevType.SmartCamera.getValue());
        Activity menu = openMenuFromDeviceList(home, "rs-light");
        // Both smart-camera rows go through the same steps: the row is visible, it starts off, a
        // tap turns it on, and the test waits for the image to show that.
        for (int image : new int[] {R.id.img_remote_setting_light_setting, R.id.img_remote_setting_infrared_lamp}) {
            // Visibility is read from the image's parent, the row that the menu shows or hides.
            assertEquals(View.VISIBLE, ((View) menu.findViewById(image).getParent()).getVisibility());
            assertEquals(R.drawable.turn_off, shown(menu, image));
            menu.findViewById(image).performClick();
            until(() -> R.drawable.turn_on == shown(menu, image));
        }
        Activity again = openMenuFromDeviceList(home, "rs-light");
        assertEquals(R.drawable.turn_on, shown(again, R.id.img_remote_setting_light_setting));
        assertEquals(R.drawable.turn_on, shown(again, R.id.img_remote_setting_infrared_lamp));
    }

    @Test
    public void recorderAndIpCameraMenusShowNoSmartCameraRows() throws InterruptedException {
        // The IP camera host is added directly, before the NVR's homeWith starts the home. The
        // test then waits for its P2P logon before opening its menu.
        addRecorder("rs-ipc", "4000000000000000000047", 1);
        DeviceWorld.get().host("rs-ipc").devType = DevType.IpCamera.getValue();
        MainActivity home = homeWith("rs-nvr", "4000000000000000000048", DevType.NetVideoServer.getValue());
        until(() -> AlarmPushSwitchTest.onP2P("rs-ipc"));
        for (String id : new String[] {"rs-nvr", "rs-ipc"}) {
            Activity menu = openMenuFromDeviceList(home, id);
            // None of the three smart-camera rows (alarm linkage, smart light, infrared lamp) is
            // shown for either device type.
            for (int row : new int[] {R.id.rl_remote_setting_alarm_linkage, R.id.rl_remote_setting_light_setting, R.id.rl_remote_setting_infrared_lamp}) {
                assertEquals(View.GONE, menu.findViewById(row).getVisibility());
            }
        }
    }

    /** the drawable that an image view shows */
    private static int shown(Activity screen, int image) {
        // Unlike switchOf, which reads the background, this reads the image's own drawable.
        return shadowOf(((ImageView) screen.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void storageCardShownFormattedIsReadBackFormatted() throws InterruptedException {
        addRecorder("rs-card", "4000000000000000000041", 1);
        // The disk setting is put on the simulated device before the home logs on. The host keeps
        // the type that addRecorder gives it.
        DeviceWorld.get().putSetting("rs-card", "disk.size", 30000);
        MainActivity home = homeOnP2P("rs-card");
        Activity menu = openMenuFromDeviceList(home, "rs-card");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_remote_setting_format_card).getVisibility());
        Activity screen = open(menu, R.id.rl_remote_setting_format_card, MfrmSmartDiskController.class);
        ListView disks = screen.findViewById(R.id.lv_smart_disk);
        // A card not yet formatted reports format state 0.
        assertEquals(0, ((DiskInfo) disks.getAdapter().getItem(0)).getFormatstate());
        // The first row is built straight from the adapter to reach its format button, which opens
        // a confirm dialog.
        disks.getAdapter().getView(0, null, disks).findViewById(R.id.btn_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Running the looper lets the format request finish before the screen is opened again.
        ShadowLooper.idleMainLooper();

        ListView again = open(openMenuFromDeviceList(home, "rs-card"), R.id.rl_remote_setting_format_card, MfrmSmartDiskController.class)
                .findViewById(R.id.lv_smart_disk);
        // After formatting, the device reports format state 1 for the same card.
        assertEquals(1, ((DiskInfo) again.getAdapter().getItem(0)).getFormatstate());
    }
}
