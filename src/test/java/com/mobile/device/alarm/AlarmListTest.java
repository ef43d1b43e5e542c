package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The alarm list: today's alarms of the hosts listed, narrowed by type, and an alarm opened in its
 * details, marked read, and its picture fetched there.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    private static Map<String, Object> alarm(String sid, int type, String time) {
        Map<String, Object> a = new HashMap<>();
        a.put("sid", sid);
        a.put("id", sid);
        a.put("hostId", "alarm-host-1");
        a.put("alarmTypeId", type);
        a.put("dtTime", time);
        a.put("haveRead", 0);
        a.put("channel", 0);
        DeviceWorld.get().addAlarm(a);
        return a;
    }

    @Test
    public void todaysAlarmsListedFilteredByTypeOpenedReadWithPicture() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "alarm-host-1";
        h.caption = "Yard";
        DeviceWorld.get().addHost(h, 1);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, Object> motion = alarm("al-1", 1, today + " 00:10:00");
        alarm("al-2", 5, today + " 00:20:00");
        alarm("al-3", 1, "2001-01-01 10:00:00");

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        MfrmAlarmManageController list = new MfrmAlarmManageController();
        main.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        MfrmAlarmManageView view = main.findViewById(R.id.mfrmAlarmManageView);
        assertEquals(2, view.getListSize());

        AlarmType type = new AlarmType();
        type.setAlarmTypeId(1);
        view.onClickTypeItem(type);
        ShadowLooper.idleMainLooper();
        assertEquals(1, view.getListSize());

        ListView rows = main.findViewById(R.id.alarmList);
        rows.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MfrmAlarmDetailController.class.getName(), started.getComponent().getClassName());
        assertEquals("al-1", ((Alarm) started.getSerializableExtra("alarm")).getStrId());
        assertEquals(1, motion.get("haveRead"));

        MfrmAlarmDetailController detail = Robolectric.buildActivity(MfrmAlarmDetailController.class, started).setup().get();
        assertEquals("Motion detection", ((TextView) detail.findViewById(R.id.tv_alarmpicture_bottom_alarmname)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.alarm_show_alarmpicture).getVisibility());
        detail.findViewById(R.id.alarm_alarmpicture).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.alarm_show_alarmpicture).getVisibility());
    }
}
