/*
 * Covers a P2P V3 camera's alarm screen and the one-alarm provider, with the camera's settings
 * held in DeviceWorld. The first test goes through the device list's settings menu with
 * DeviceConfigMenuTest's helpers. It switches two alarms on in their own editor classes and checks
 * each row right after and on a fresh opening. The second test writes ability and alarm-enable
 * settings directly, waits for the screen's list to load, and asks the provider found by its
 * ARouter path. It then changes one setting and checks that the answer flips. Later answers are
 * awaited by bounded loops that sleep and idle the main looper.
 */
package com.torreZa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.provider.IProviderPath;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A P2P V3 (P2PPRO) camera's alarm, opened from the device list's settings, switched in the editor
 * that its row opens and read back on a new opening; the one-alarm provider answers a P2P V3
 * camera's only alarm as its alarm screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3IPCAlarmSettingTest {

    @Test
    public void coverAlarmAndCryDetectionSwitchedInTheirEditorsReadBackOnReopening() throws Exception {
        DeviceConfigMenuTest.addHost("p2pv3-ipc-1", 3, 0, 1);
        // cryDetection is set before the menu opens, and the list then offers a Cry detection row.
        DeviceWorld.get().putSetting("p2pv3-ipc-1", "cryDetection", true);
        Activity menu = DeviceConfigMenuTest.openSettingsFromDeviceList("p2pv3-ipc-1");
        Intent toAlarms = DeviceConfigMenuTest.clickRow(menu, menu.getString(R.string.p2pv3_dcm_alarm_and_message));
        Activity screen = DeviceConfigMenuTest.start(toAlarms);
        RecyclerView rv = DeviceConfigMenuTest.alarmRows(screen, R.id.rv_alarm_setting);
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Video cover")));
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Cry detection")));

        // The cover alarm has its own editor class, which the helper asserts before switching it
        // on.
        Activity editor = DeviceConfigMenuTest.switchOnInEditor(screen, rv, "Video cover", "com.LorsaLix.alarmsetting.view.P2PV3DCMSmartAlarmAndMessageSettingActivity");
        // The editor's title names the alarm it edits.
        assertEquals("Video cover", ((TextView) editor.findViewById(R.id.tv_tb_title)).getText().toString());
        // The row changes as soon as the editor's result is handed back, before any reopening.
        assertEquals("Open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Video cover")));
        DeviceConfigMenuTest.switchOnInEditor(screen, rv, "Cry detection", "com.LorsaLix.alarmsetting.view.P2PV3DCMCryDetectionAlarmAndMessageSettingActivity");

        rv = DeviceConfigMenuTest.alarmRows(DeviceConfigMenuTest.start(toAlarms), R.id.rv_alarm_setting);
        assertEquals("Open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Video cover")));
        assertEquals("Open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Cry detection")));
        // Motion detection was never touched, so it stays not open.
        assertEquals("Not open", DeviceConfigMenuTest.state(DeviceConfigMenuTest.alarmRow(rv, "Motion detection")));
    }

    @Test
    public void oneAlarmProviderAnswersTheCamerasOnlyAlarm() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "p2pv3-ipc-2";
        h.caption = "Porch";
        h.connType = 3;
        h.devType = 0;
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting(h.id, "ability/channelAlarmType", 1);
        DeviceWorld.get().putSetting(h.id, "alarmEnable/1/0", 1);
        // With alarmEnable/1/2 at -1, only alarmEnable/1/0 = 1 is offered, and below it appears as
        // an AlarmEnable of type 0 with enable 1.
        DeviceWorld.get().putSetting(h.id, "alarmEnable/1/2", -1);
        Host host = TDDataSDK.getInstance().getHostById(h.id);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.P2PV3DCM_IPC_ALARM_AND_MESSAGE_SET).withSerializable("host", host).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        // Kept as a BaseActivity because that is what is handed to the provider below.
        BaseActivity screen = (BaseActivity) Robolectric.buildActivity(cls, started).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_alarm_setting);
        // Polls up to 100 times, 20 ms apart (about 2 s), until the list has at least one row.
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one row, matching the single offered alarm.
        assertEquals(1, rv.getAdapter().getItemCount());

        OnlySupportOneAlarmProvider provider = (OnlySupportOneAlarmProvider) ARouter.getInstance().build(IProviderPath.PATH_GET_SUPPORT_P2PV3_ONE_ALARM_SERVICE).navigation();
        // Slot 0 takes the only-one flag and slot 1 the AlarmEnable; the intel argument is
        // ignored.
        final Object[] answer = new Object[2];
        provider.isOnlySupportOneAlarm(screen, host, 1, (only, intel, alarmEnable) -> {
            answer[0] = only;
            answer[1] = alarmEnable;
        });
        // answer[0] stays null until the callback runs, so null means no answer yet.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, answer[0]);
        assertEquals(0, ((AlarmEnable) answer[1]).getType());
        assertEquals(1, ((AlarmEnable) answer[1]).getEnable());

        // the cover alarm offered as well: two alarms, so not a one-alarm camera
        DeviceWorld.get().putSetting(h.id, "alarmEnable/1/2", 0);
        // Reset so the loop waits for the new answer instead of stopping on the earlier true.
        answer[0] = null;
        provider.isOnlySupportOneAlarm(screen, host, 1, (only, intel, alarmEnable) -> answer[0] = only);
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // With a second alarm offered, the camera no longer counts as a one-alarm camera.
        assertEquals(false, answer[0]);
    }
}
