/*
 * Checks a face alarm reached through the alarm-detail route. A host and a face-match alarm are
 * put into the device world, and the route is followed from a bare activity to the alarm list.
 * Tapping the listed alarm must open the face detail screen, which shows the match's type, name
 * and similarity. It shows the captured face only after its placeholder is tapped. Each started
 * intent is turned into a running screen by hand, since the test drives every step itself.
 */
package com.mobile.device.alarm.facealarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * A pushed face alarm opened from its route: the match shown, and the captured face fetched on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAlarmDetailTest {

    @Test
    public void pushedFaceAlarmShownAndItsFaceFetched() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "face-host-1";
        h.caption = "Hall";
        // The second argument is the host's channel count, so this host has a single channel.
        DeviceWorld.get().addHost(h, 1);
        Map<String, Object> face = new HashMap<>();
        face.put("faceAlarmType", 2);
        face.put("strName", "Ann");
        // The similarity 87 is expected back on the detail screen as the label "87%".
        face.put("similar", 87);
        Map<String, Object> a = new HashMap<>();
        a.put("sid", "face-al-1");
        a.put("id", "face-al-1");
        a.put("hostId", "face-host-1");
        a.put("alarmTypeId", 15);
        a.put("channel", 0);
        a.put("dtTime", "2003-03-03 03:03:03");
        a.put("faceAlarmInfo", face);
        DeviceWorld.get().addAlarm(a);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The "id" extra must match the alarm's "id" entry above, or the list has nothing to show
        // for it.
        ARouter.getInstance().build(ARouterInterface.AM_ALARMDETAIL_LIST).withString("id", "face-al-1")
                .withInt("fromType", 2).withBoolean("isFaceAlarm", true).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        // The route picks the screen it starts, so its class is read from the started intent
        // through pick.
        Activity list = Robolectric.buildActivity(pick(started), started).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(com.ixmedex.R.id.rl_alarm_list).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MfrmFaceAlarmDetailController.class.getName(), opened.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(MfrmFaceAlarmDetailController.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Face matched", ((TextView) detail.findViewById(R.id.txt_alarm_type)).getText().toString());
        assertEquals("Ann", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("87%", ((TextView) detail.findViewById(R.id.txt_similarity)).getText().toString());
        // The captured face stays hidden until the placeholder's tap fetches it.
        assertEquals(View.GONE, detail.findViewById(R.id.catch_picture).getVisibility());
        detail.findViewById(R.id.ll_default_catch_picture).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.catch_picture).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pick(Intent started) {
        try {
            // The unchecked cast holds only if the intent names an Activity subclass.
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A named class that cannot be loaded fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }
}
