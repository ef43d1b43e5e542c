/*
 * Opens IPC alarm screens in two ways: directly by ARouter path with the host, and through the
 * device list's settings menu with DeviceConfigMenuTest's helpers. The offline alarm test writes
 * an area config into shared preferences first. It then switches the setting on the screen and
 * confirms it by asking TDEasySDK's device object directly. The motion alarm test compares a row's
 * state before an edit, after returning from the editor, and after a fresh opening. Answers that
 * arrive later are awaited by bounded polling loops.
 */
package com.torreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonPrimitive;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An IPC's offline alarm in mainland China, where the alarm service keeps it: switched on from the
 * IPC's alarm screen (over HTTP), then read back from the device itself, which is the same setting.
 * An ALI camera's alarm, opened from the device list's settings, switched with its push notice off
 * in the editor that its row opens, and read back on a new opening. A camera with alarm inputs
 * shows its alarm-input row.
 */
@RunWith(RobolectricTestRunner.class)
public class DCMIPCAlarmSettingTest {

    @Test
    public void offlineAlarmSwitchedOnThroughTheAlarmServiceIsReadBackFromTheDevice() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(AreaUtil.PREFS, 0).edit().putString(AreaUtil.KEY_AREA_CONFIG,
                "{\"domain\":\"127.0.0.1\",\"realDomain\":\"127.0.0.1\",\"domainAbbreviation\":\"CN\"}").commit();
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "dcm-ipc-offline-1";
        h.caption = "Shed";
        h.connType = 0;
        h.devType = 0;
        DeviceWorld.get().addHost(h, 1);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.DCM_IPC_ALARM_AND_MESSAGE_SET)
                .withSerializable("host", TDDataSDK.getInstance().getHostById(h.id)).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        // getIntentClass gives the class the intent names, narrowed to Activity for the build.
        Activity screen = Robolectric.buildActivity(shadowOf(started).getIntentClass().asSubclass(Activity.class), started).setup().get();
        ShadowLooper.idleMainLooper();
        AssSwitchButton offline = screen.findViewById(R.id.asb_offline_alarm);
        assertFalse(offline.isChecked());
        screen.findViewById(R.id.rl_offline_alarm).performClick();
        // Polls up to 100 times, 50 ms apart (about 5 s), and idles the main looper on each pass
        // so the answer's callback can flip the switch; it stops early once the switch is checked.
        for (int i = 0; i < 100 && !offline.isChecked(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(offline.isChecked());

        // A one-element array lets the anonymous callback store a result that the method can read.
        final boolean[] read = new boolean[1];
        // Asks the device directly, bypassing the screen, so this confirms what was stored, not
        // what is shown.
        TDEasySDK.getInstance().getEasyDevice(h.id).getP2POffLineAlarmEnable(new TDSDKListener.TDGetP2POffLineAlarmEnableCallBack() {
            @Override
            public void onSuccess(boolean isEnable) {
                read[0] = isEnable;
            }

            // onError leaves read false, so a failed read fails the assertion below.
            @Override
            public void onError(int errorCode) {
            }
        });
        // Idling delivers the callback before the assertion.
        ShadowLooper.idleMainLooper();
        assertTrue(read[0]);
    }

    @Test
    public void motionAlarmSwitchedOnWithoutItsNoticeReadsBackPartlyOpen() throws Exception {
        // Host with connType 0, devType 0 and one channel, kept on the phone by addHost.
        DeviceConfigMenuTest.addHost("dcm-ali-ipc-1", 0, 0, 1);
        Activity menu = DeviceConfigMenuTest.openSettingsFromDeviceList("dcm-ali-ipc-1");
        Intent toAlarms = DeviceConfigMenuTest.clickRow(menu, menu.getString(R.string.dcm_alarm_and_message));
        Activity screen = DeviceConfigMenuTest.start(toAlarms);
        RecyclerView rv = DeviceConfigMenuTest.alarmRows(screen, R.id.rv_alarm_setting);
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Motion detection")));

        Activity editor = DeviceConfigMenuTest.openEditor(screen, DeviceConfigMenuTest.alarmRow(rv, "Motion detection"));
        assertEquals("com.torreZa.alarmsetting.view.DCMMotionAlarmAndMessageSettingActivity", editor.getClass().getName());
        AssSwitchButton push = editor.findViewById(R.id.asb_alarm_push);
        // Push notice starts out on for this alarm.
        assertTrue(push.isChecked());
        editor.findViewById(R.id.rl_alarm_enable).performClick();
        // Enabling the alarm and turning its push off together are what leave the row partly open.
        editor.findViewById(R.id.rl_alarm_push).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((AssSwitchButton) editor.findViewById(R.id.asb_alarm_enable)).isChecked());
        assertFalse(push.isChecked());
        // leaveEditor hands the editor's result to the screen, which updates the row without
        // reopening.
        DeviceConfigMenuTest.leaveEditor(screen, editor);
        assertEquals("Partly open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Motion detection")));

        // A fresh opening of the same intent, so the state is read back from the device rather
        // than from the edited list.
        rv = DeviceConfigMenuTest.alarmRows(DeviceConfigMenuTest.start(toAlarms), R.id.rv_alarm_setting);
        assertEquals("Partly open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Motion detection")));
        // An alarm that was not edited stays not open.
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Video cover")));
    }

    @Test
    public void aCameraWithAlarmInputsShowsItsAlarmInputRow() throws Exception {
        // a camera with two alarm inputs
        DeviceConfigMenuTest.addHost("dcm-ali-ipc-2", 0, 0, 1).attrs.put("iAlarmInCount", new JsonPrimitive(2));
        Activity menu = DeviceConfigMenuTest.openSettingsFromDeviceList("dcm-ali-ipc-2");
        Activity screen = DeviceConfigMenuTest.start(DeviceConfigMenuTest.clickRow(menu, menu.getString(R.string.dcm_alarm_and_message)));
        ShadowLooper.idleMainLooper();
        // isShown is true only if the row and all of its ancestors are visible.
        assertTrue(screen.findViewById(R.id.rl_port_alarm_set).isShown());
    }
}
