/*
 * Builds a recorder with DeviceConfigMenuTest's helpers and opens its settings menu. It picks a
 * channel row by position and reads the alarm rows' states, first before any change and then after
 * switching two of them on in their editors. It reads them again on a fresh start of the same
 * intent, and once more on the other channel. The channel rows are found by their labels in the
 * menu, so the test does not hard-code those labels.
 */
package com.LorsaLix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.basesdk.world.DeviceWorld;
import com.torreZa.DeviceConfigMenuTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A P2P V3 (P2PPRO) recorder channel's alarms (video loss, dynamic inspection), opened from the
 * device list's settings, switched in the editors that their rows open, and read back on a new
 * opening; the recorder's other channel keeps its own.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3ChannelAlarmSettingTest {
    private static final String HOST = "p2pv3-nvr-1";

    @Test
    public void videoLossAndDynamicInspectionSwitchedInTheirEditorsReadBackOnTheirChannelOnly() throws Exception {
        DeviceConfigMenuTest.addHost(HOST, 3, 1, 2);
        // dynamicInspection is set true on the host, yet the checks below expect the second
        // channel's row to read Not open, so the row does not take this value as its state.
        DeviceWorld.get().putSetting(HOST, "dynamicInspection", true);
        Activity menu = DeviceConfigMenuTest.openSettingsFromDeviceList(HOST);
        // Place 1 is the second row; this intent is kept and started again for the read-back.
        Intent toSecond = channelRow(menu, 1);
        Activity screen = DeviceConfigMenuTest.start(toSecond);
        RecyclerView rv = DeviceConfigMenuTest.alarmRows(screen, R.id.rv_ap_universal);
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Video loss")));
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Dynamic inspection")));

        DeviceConfigMenuTest.switchOnInEditor(screen, rv, "Video loss", "com.LorsaLix.alarmsetting.view.P2PV3DCMOtherAlarmAndMessageSettingActivity");
        // Checked on the same screen before the second switch, so the first change shows without
        // reopening.
        assertEquals("Open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Video loss")));
        DeviceConfigMenuTest.switchOnInEditor(screen, rv, "Dynamic inspection", "com.LorsaLix.alarmsetting.view.P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity");

        // A new activity from the same intent must read both saved states back, while motion
        // detection, never touched, stays Not open.
        rv = DeviceConfigMenuTest.alarmRows(DeviceConfigMenuTest.start(toSecond), R.id.rv_ap_universal);
        assertEquals("Open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Video loss")));
        assertEquals("Open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Dynamic inspection")));
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Motion detection")));
        // Place 0 is the other channel, whose rows stay Not open, so the switches were stored for
        // one channel only.
        rv = DeviceConfigMenuTest.alarmRows(DeviceConfigMenuTest.start(channelRow(menu, 0)), R.id.rv_ap_universal);
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Video loss")));
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Dynamic inspection")));
    }

    /** taps the recorder menu's row of that channel, by its place */
    private static Intent channelRow(Activity menu, int place) {
        // Rows are taken by position in ll_config_rows and clicked by their text, so the child at
        // that place must be a TextView.
        ViewGroup rows = menu.findViewById(R.id.ll_config_rows);
        return DeviceConfigMenuTest.clickRow(menu, ((TextView) rows.getChildAt(place)).getText().toString());
    }
}
