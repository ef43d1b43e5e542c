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
import com.belrotor.manager.DeviceListSortTest;
import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;
import com.mobile.common.vo.AreaConfig;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.sytatix.view.QCMDeviceCallActivity;
import com.zenbeto.main.HMHomeActivity;

import cn.jpush.android.service.PushDelivery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes while the modules' home runs: a device's call that arrives stops what plays; an alarm push
 * is shown as a notification, and a tapped notification opens the alarm it names, through the JPush
 * receiver and through the click screen of the phone makers' push channels (which closes on a
 * notification that carries nothing); a tapped new-alarms
 * notice opens the modules' home (device list, and the mine page from its bar) and the alarm; a
 * tapped device call opens the call screen while it rings. While it does not run, a tapped push
 * opens the alarm through the welcome and the app's home (MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String ALARM = "{\"id\":\"tap-al-1\",\"alarmTypeId\":1,\"hostId\":\"tap-host-1\"}";
    private Application app;
    private final List<ActivityController<HMHomeActivity>> homes = new ArrayList<>();

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
    }

    /** the modules' home, opened by its route as the visitor upgrade opens it */
    private void modulesHomeRuns() {
        homes.add(DeviceListSortTest.openHome());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home's start opened
        }
    }

    @After
    public void closeTheHomes() {
        for (ActivityController<HMHomeActivity> home : homes) {
            home.get().finish();
            home.destroy();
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
        modulesHomeRuns();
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
        modulesHomeRuns();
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
        modulesHomeRuns();
        Intent click = new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", "{\"n_extras\":" + ALARM + "}");
        OpenClickActivity activity = Robolectric.buildActivity(OpenClickActivity.class, click).setup().get();
        assertOpensTheAlarm(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOnAPhoneMakersNotificationThatCarriesNothingClosesTheClickScreen() {
        OpenClickActivity activity = Robolectric.buildActivity(OpenClickActivity.class, new Intent(app, OpenClickActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** a notification tapped while the modules' home runs: the modules' home opens with the push's fields */
    private HMHomeActivity tapOpensTheModulesHome(String extra) {
        modulesHomeRuns();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HMHomeActivity.class.getName(), home.getComponent().getClassName());
        homes.add(Robolectric.buildActivity(HMHomeActivity.class, home).setup());
        ShadowLooper.idleMainLooper();
        return homes.get(homes.size() - 1).get();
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

    @Test
    public void tapWithoutTheModulesHomeOpensTheAlarmThroughTheWelcomeAndTheAppsHome() {
        // the app is not running (the same way is taken while only the app's home runs); its area
        // and user are saved from before, the user by the app's login
        AreaConfig area = new AreaConfig();
        PlatformServer.start();
        area.setDomain(PlatformServer.HOST);
        AreaUtils.saveLastSelectAreaConfig(app, area);
        UserLoginTest.signIn("push@example.com", "secret12");
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", ALARM));
        ShadowLooper.idleMainLooper();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(MfrmWelcome.class.getName(), welcome.getComponent().getClassName());
        Intent home = shadowOf(Robolectric.buildActivity(MfrmWelcome.class, welcome).setup().get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MfrmAlarmDetailController.class.getName(), opened.getComponent().getClassName());
        assertEquals("tap-al-1", opened.getStringExtra("id"));
    }
}
