package com.zenbeto.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;
import com.mobile.mainframe.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push notification tapped while the home runs opens the alarm it names: through the JPush
 * receiver, and through the click screen of the phone makers' push channels.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    private static final String ALARM = "{\"id\":\"tap-al-1\",\"alarmTypeId\":1,\"hostId\":\"tap-host-1\"}";
    private Application app;

    @Before
    public void homeRuns() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home's start opened
        }
    }

    private static void assertOpensTheAlarm(Intent opened) {
        assertEquals(AMAlarmDetailListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tap-al-1", opened.getStringExtra("id"));
        assertEquals("tap-host-1", opened.getStringExtra("hostId"));
    }

    @Test
    public void tapOnAJPushNotification() {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", ALARM));
        ShadowLooper.idleMainLooper();
        assertOpensTheAlarm(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapOnAPhoneMakersNotification() {
        Intent click = new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", "{\"n_extras\":" + ALARM + "}");
        OpenClickActivity activity = Robolectric.buildActivity(OpenClickActivity.class, click).setup().get();
        assertOpensTheAlarm(shadowOf(activity).getNextStartedActivity());
    }
}
