/*
 * Opens the channel alarm screen by its ARouter path with the host and one channel, builds
 * whatever activity the route names, and lays its list out at a fixed size so rows exist to
 * inspect. The first test depends on the click alone saving the switch: a second, separate opening
 * reads it back from the host held in DeviceWorld. The second test borrows DeviceConfigMenuTest's
 * helpers and finds the statistics event in Robolectric's captured log.
 */
package com.torreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A channel's alarm switches: read from the device, one switched, saved, and read back on a new
 * opening of the screen. On an ALI recorder a tapped alarm row is counted under its own alarm type.
 */
@RunWith(RobolectricTestRunner.class)
public class DCMChannelAlarmSettingTest {

    @Test
    public void motionAlarmSwitchedSavedAndReadBack() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "dcm-alarm-1";
        h.caption = "Gate";
        h.connType = 1;
        h.devType = 0;
        // One channel, matching the channelNum of 1 that screen() passes.
        DeviceWorld.get().addHost(h, 1);

        RecyclerView rv = open();
        // The first row is motion detection, and it starts out switched off.
        assertEquals("Motion detection", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_channel_alarm_setting)).getText().toString());
        assertFalse(((AssSwitchButton) rv.getChildAt(0).findViewById(R.id.asb_p2p_channel_push_enable)).isChecked());
        // The click goes to the row layout, not to the switch itself; idling lets the save run.
        rv.getChildAt(0).findViewById(R.id.rl_p2p_channel_push_enable).performClick();
        ShadowLooper.idleMainLooper();

        // A new activity instance, so the checked state must come from the saved setting, not from
        // the old view.
        rv = open();
        assertTrue(((AssSwitchButton) rv.getChildAt(0).findViewById(R.id.asb_p2p_channel_push_enable)).isChecked());
        // The second row stays off, so only the tapped alarm changed.
        assertFalse(((AssSwitchButton) rv.getChildAt(1).findViewById(R.id.asb_p2p_channel_push_enable)).isChecked());
    }

    @Test
    public void videoLossRowTappedOnAnAliRecorderIsCountedAsVideoLoss() throws Exception {
        // Host dcm-alarm-ali with connType 0, devType 1 and one channel.
        DeviceConfigMenuTest.addHost("dcm-alarm-ali", 0, 1, 1);
        Activity screen = screen("dcm-alarm-ali");
        RecyclerView rv = DeviceConfigMenuTest.alarmRows(screen, R.id.rv_ap_universal);
        // Clearing the log first means only events logged after the tap can match.
        ShadowLog.clear();
        DeviceConfigMenuTest.alarmRow(rv, screen.getString(R.string.dcm_remote_setting_alarm_enable_type_lost))
                .findViewById(R.id.rl_channel_alarm_setting).performClick();
        boolean counted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticManager")) {
            // |= keeps the flag set once any entry matches, and the message must match exactly,
            // event name and alarm type alike.
            counted |= item.msg.equals("event DCM_onClickAlarmSetting:LoseAlarm");
        }
        assertTrue(counted);
    }

    private RecyclerView open() {
        Activity screen = screen("dcm-alarm-1");
        RecyclerView rv = screen.findViewById(R.id.rv_ap_universal);
        // A RecyclerView creates no child views until it is measured and laid out; an exact 720 by
        // 1280 gives room for the rows the test reads.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    private Activity screen(String hostId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The host goes in as the SDK's Host object, carried as a Serializable extra.
        ARouter.getInstance().build(ARouterInterface.DCM_CHANNEL_ALARM_AND_MESSAGE_SET)
                .withSerializable("host", TDDataSDK.getInstance().getHostById(hostId))
                .withInt("channelNum", 1)
                .navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(pick(started), started).setup().get();
        // Idling lets the screen's load of the device's alarm settings reach its list.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pick(Intent started) {
        try {
            // Loads the route's target by name, so no compile-time reference to it is needed; an
            // unknown name fails as an assertion, not as a checked exception.
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
