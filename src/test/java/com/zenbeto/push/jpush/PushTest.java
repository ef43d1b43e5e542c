package com.zenbeto.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.mainframe.main.MainActivity;
import com.sytatix.view.QCMDeviceCallActivity;
import com.zenbeto.main.HMHomeActivity;

import cn.jpush.android.service.PushDelivery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pushes while the home runs: a device's call that arrives stops what plays; an alarm push is shown
 * as a notification, and a tapped notification opens the alarm it names, through the JPush
 * receiver and through the click screen of the phone makers' push channels; a tapped new-alarms
 * notice opens the modules' home (device list, and the mine page from its bar) and the alarm; a
 * tapped device call opens the call screen while it rings.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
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

    /** what the live view hears */
    public static class Player {
        boolean stopped;

        @Subscribe
        public void onStop(CLStopPlayMessage message) {
            stopped = true;
        }
    }

    @Test
    public void arrivingCallStopsThePlaying() {
        Player player = new Player();
        EventBus.getDefault().register(player);
        try {
            PushDelivery.notification(app, "Call", "Gate", "{\"id\":\"call-1\",\"alarmTypeId\":10021,\"hostId\":\"tap-host-1\","
                    + "\"channelNo\":1,\"callTime\":" + System.currentTimeMillis() + "}");
            ShadowLooper.idleMainLooper();
            assertTrue(player.stopped);
        } finally {
            EventBus.getDefault().unregister(player);
        }
    }

    @Test
    public void anAlarmPushIsShownAndItsTapOpensTheAlarm() throws Exception {
        int id = PushDelivery.notification(app, "Motion", "Gate camera", ALARM);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        assertEquals("Gate camera", shown.extras.getString(Notification.EXTRA_TEXT));
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertOpensTheAlarm(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapOnAPhoneMakersNotification() {
        Intent click = new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", "{\"n_extras\":" + ALARM + "}");
        OpenClickActivity activity = Robolectric.buildActivity(OpenClickActivity.class, click).setup().get();
        assertOpensTheAlarm(shadowOf(activity).getNextStartedActivity());
    }

    /** a notification tapped while the app's home runs: the modules' home opens with the push's fields */
    private HMHomeActivity tapOpensTheModulesHome(String extra) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HMHomeActivity.class.getName(), home.getComponent().getClassName());
        HMHomeActivity activity = Robolectric.buildActivity(HMHomeActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** what the modules' home opened, past the device list's request for the notification permission */
    private Intent openedByTheHome() {
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (opened != null && opened.getComponent().getClassName().startsWith("com.blankj")) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        return opened;
    }

    @Test
    public void tapOnANewAlarmsNoticeOpensTheModulesHome() {
        HMHomeActivity activity = tapOpensTheModulesHome("{\"id\":\"tap-al-1\",\"alarmTypeId\":10001,\"hostId\":\"tap-host-1\"}");
        assertOpensTheAlarm(openedByTheHome());
        HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
        assertTrue(activity.findViewById(com.belrotor.R.id.rv_device_list).isShown());
        assertTrue(homeProvider.isSelectDeviceList());

        activity.findViewById(R.id.tv_hm_home_mine).performClick();
        assertTrue(activity.findViewById(com.bravobex.R.id.ll_help).isShown());
        assertFalse(activity.findViewById(com.belrotor.R.id.rv_device_list).isShown());
        assertFalse(homeProvider.isSelectDeviceList());
    }

    @Test
    public void tapOnACallOpensTheCallScreenWhileItRings() {
        long now = System.currentTimeMillis();
        tapOpensTheModulesHome("{\"id\":\"call-2\",\"alarmTypeId\":10021,\"hostId\":\"tap-host-1\",\"channelNo\":2,\"callTime\":" + now + "}");
        Intent call = openedByTheHome();
        assertEquals(QCMDeviceCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("tap-host-1", call.getStringExtra("hostId"));
        assertEquals(2, call.getIntExtra("channelNo", 0));

        // a call of more than 30 seconds ago has ended: no call screen
        tapOpensTheModulesHome("{\"id\":\"call-3\",\"alarmTypeId\":10021,\"hostId\":\"tap-host-1\",\"channelNo\":2,\"callTime\":" + (now - 32000) + "}");
        assertNull(openedByTheHome());
    }
}
