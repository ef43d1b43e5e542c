/*
 * Checks the route a tapped alarm push takes. An alarm stored in the device world is listed by its
 * id on the alarm detail list screen, and tapping its row starts the push message screen, which
 * shows the alarm's type and channel caption. Each screen is built from the intent the one before
 * it started.
 */
package com.ixmedex.alarmdetail.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.device.push.MfrmPushMessageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * A tapped alarm push: its route lists the alarm, and the row opens it in the push message screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushRouteTest {

    @Test
    public void pushedAlarmListedAndOpened() {
        // A one-channel host is registered first. The alarm below points at it by hostId, and the
        // list's host field is expected to read its caption.
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "push-host-1";
        h.caption = "Porch";
        DeviceWorld.get().addHost(h, 1);
        // The alarm is given as a map of fields. Both sid and id carry the id the route passes
        // below, and channelId joins the host id with channel index 0, the same value stored under
        // channel.
        Map<String, Object> a = new HashMap<>();
        a.put("sid", "push-al-1");
        a.put("id", "push-al-1");
        a.put("hostId", "push-host-1");
        a.put("alarmStatus", 1);
        a.put("haveRead", 0);
        a.put("alarmType", "");
        a.put("alarmTypeId", 1);
        a.put("description", "");
        a.put("param", "");
        a.put("channel", 0);
        a.put("retryTime", 0);
        a.put("dtTime", "2002-02-02 02:02:02");
        a.put("channelCaption", "Porch-1");
        a.put("channelId", "push-host-1_0");
        a.put("hostCaption", "Porch");
        DeviceWorld.get().addAlarm(a);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is opened by its route with the alarm's id. Robolectric records the started
        // intent instead of launching it, so the intent is taken back and built into the screen by
        // hand.
        ARouter.getInstance().build(ARouterInterface.AM_ALARMDETAIL_LIST).withString("id", "push-al-1")
                .withInt("fromType", 2).withBoolean("isFaceAlarm", false).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(AMAlarmDetailListActivity.class, started).setup().get();
        // Idling the main looper lets posted work run before the host field is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Porch", ((TextView) list.findViewById(com.ixmedex.R.id.txt_alarm_host_content)).getText().toString());

        // The row's tap must start the push message screen, so the started component's class name
        // is checked before that screen is built from the intent.
        list.findViewById(com.ixmedex.R.id.rl_alarm_list).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MfrmPushMessageController.class.getName(), opened.getComponent().getClassName());
        Activity message = Robolectric.buildActivity(MfrmPushMessageController.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        // The type label is expected to read Motion detection for alarmTypeId 1, although
        // alarmType was stored empty.
        assertEquals("Motion detection", ((TextView) message.findViewById(com.mobile.EasyLive.R.id.text_push_message_type)).getText().toString());
        assertEquals("Porch-1", ((TextView) message.findViewById(com.mobile.EasyLive.R.id.text_push_message_channel)).getText().toString());
    }
}
