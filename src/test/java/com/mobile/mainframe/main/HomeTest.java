/*
 * These tests cover the home screen of a logged-in user. Before each test the platform server
 * starts, and signedIn builds MainActivity from the intent UserLoginTest.signIn returns. Host
 * tests add hosts through BusinessController, edit their device-world data and wake the logon
 * thread. They then poll the LogonController, sleeping and idling the main looper, because logons
 * run on another thread and answers come on the main thread. Other tests set system values in
 * DeviceWorld before the home starts, then check the activities, results and service that the home
 * starts.
 */
package com.mobile.mainframe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.vo.Host;
import com.mobile.init.WhiteService;
import com.mobile.mainframe.notify.MfrmServerNotifyController;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home (MainActivity) of a logged-in user: it logs the hosts on (hosts logged on together each
 * read their channels' names from the device, a recorder of more than 32 channels the audio formats
 * of all of them); the menu logs the user out;
 * at start the home asks for the newest app version and offers a newer one, which can be skipped;
 * back from the background it shows the server's notice; it starts the keep-alive service, whose
 * notification stays until the home is left with the back key twice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void platform() {
        // Every test's login and home need the platform server running.
        PlatformServer.start();
    }

    /** the home that the app's login opens for the account */
    private static ActivityController<MainActivity> signedIn() {
        // The login's intent is handed to the home, just as the login screen would start it.
        return Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("cat@example.com", "secret12"));
    }

    private static MainActivity home() {
        MainActivity home = signedIn().setup().get();
        // Posted start-up work runs before the test looks at the home.
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void loginThenHomeLogsTheHostsOn() throws InterruptedException {
        Host host = new Host();
        host.setStrId("home-ddns-1");
        host.setStrCaption("Gate");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setUsername("admin");
        host.setPassword("Gate#2024");
        // The host is added before the home opens, so the home's first logon includes it.
        BusinessController.getInstance().addLocalP2PHost(host);
        home();
        // the logon controller's own thread logs the hosts on; the device answers on the main thread
        for (int i = 0; i < 50 && LogonController.getInstance().getLogonFd("home-ddns-1") == -1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Any descriptor other than -1 counts as logged on.
        assertNotEquals(-1, LogonController.getInstance().getLogonFd("home-ddns-1"));
    }

    @Test
    public void twoHostsLoggedOnTogetherBothReadTheirChannelNames() throws InterruptedException {
        home();
        // The two hosts differ only in id and port, 6001 and 6002, so they are logged on together.
        for (String[] gate : new String[][] {{"home-ddns-2", "6001"}, {"home-ddns-3", "6002"}}) {
            Host host = new Host();
            host.setStrId(gate[0]);
            host.setStrCaption("Gate");
            host.setAddress("localhost");
            host.setiPort(Integer.parseInt(gate[1]));
            host.setUsername("admin");
            host.setPassword("Gate#2024");
            BusinessController.getInstance().addLocalP2PHost(host);
        }
        // the device add reads the host list again; the devices' channels are renamed on the devices before the logon
        LogonController.getInstance().updateHostList();
        DeviceWorld.get().host("home-ddns-2").channels.get(0).caption = "Front gate";
        DeviceWorld.get().host("home-ddns-3").channels.get(0).caption = "Back gate";
        // The loop type is set to 1 only after both renames, so the logon that follows reads the
        // new names.
        LogonController.getInstance().setThreadLoopType(1);
        // Waits up to about five seconds until both first channels carry the renamed captions.
        for (int i = 0; i < 50 && !("Front gate".equals(channelName("home-ddns-2")) && "Back gate".equals(channelName("home-ddns-3"))); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Front gate", channelName("home-ddns-2"));
        assertEquals("Back gate", channelName("home-ddns-3"));
    }

    @Test
    public void recorderOfFortyChannelsReadsTheAudioFormatsOfAllItsChannels() throws InterruptedException {
        home();
        Host recorder = new Host();
        recorder.setStrId("home-nvr-40");
        recorder.setStrCaption("Depot");
        recorder.setStrProductId("5000000000000000000040");
        recorder.setStrOwnerId("cat@example.com");
        recorder.setUsername("admin");
        recorder.setPassword("Nvr#2024x");
        // A channel count of 40 is more than the 32 a round covers, so the formats come in two
        // rounds.
        recorder.setiChannelCount(40);
        BusinessController.getInstance().addLocalP2PHost(recorder);
        // the recorder reports its audio formats (ability 6), 32 channels a round: channel 1 in the first, channel 34 in the second
        DeviceWorld.get().host("home-nvr-40").attrs.put("strAblity", new JsonPrimitive("1:1:1:1:0:0:1"));
        // The two rounds answer with different rates, 8000 and 16000 samples per second, so the
        // test can tell which round reached which channel.
        DeviceWorld.get().putSetting("home-nvr-40", "cfg.64.0", "{\"audiolist\":[{\"ch_no\":0,\"bits_per_sample\":16,\"achannels\":1,\"samples_per_sec\":8000}]}");
        DeviceWorld.get().putSetting("home-nvr-40", "cfg.64.31", "{\"audiolist\":[{\"ch_no\":34,\"bits_per_sample\":16,\"achannels\":1,\"samples_per_sec\":16000}]}");
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        // the device's answers come one by one on the main thread
        for (int i = 0; i < 100 && LogonController.getInstance().getHostById("home-nvr-40").getChannels().get(33).getSamples_per_sec() != 16000; i++) {
            Thread.sleep(50);
            for (int n = 0; n < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The first round's rate must survive the second round's answer.
        assertEquals(8000, LogonController.getInstance().getHostById("home-nvr-40").getChannels().get(0).getSamples_per_sec());
        assertEquals(16000, LogonController.getInstance().getHostById("home-nvr-40").getChannels().get(33).getSamples_per_sec());
    }

    private static String channelName(String hostId) {
        // Reads the caption of a host's first channel from the logon controller.
        return LogonController.getInstance().getHostById(hostId).getChannels().get(0).getStrCaption();
    }

    @Test
    public void menuLogsOut() {
        MainActivity home = home();
        // While logged in, the menu shows the account name.
        assertEquals("cat@example.com", ((TextView) home.findViewById(R.id.txt_menu_user_name)).getText().toString());
        home.findViewById(R.id.txt_menu_logout).performClick();
        // Logout is stored in the saved user info, and the menu's name text falls back to the
        // not-logged-in string.
        assertTrue(LoginUtils.getUserInfo(home).isLogout());
        assertEquals(home.getString(R.string.menu_not_login), ((TextView) home.findViewById(R.id.txt_menu_user_name)).getText().toString());
    }

    @Test
    public void newerVersionIsOfferedAndSkipped() {
        // The system entry latestVersion.0 announces version 9.9.9 with a description, set before
        // the home starts so its start-up check sees it.
        DeviceWorld.get().putSystem("latestVersion.0", "{\"enable\":0,\"version\":\"9.9.9\",\"filePath\":\"http://127.0.0.1/app.apk\","
                + "\"param\":\"Faster live view\",\"mustUpdateVersion\":\"1.0.0\"}");
        MainActivity home = home();
        // The first activity the home starts is the update offer.
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(MfrmAppUpdateController.class.getName(), offer.getComponent().getClassName());
        MfrmAppUpdateController update = Robolectric.buildActivity(MfrmAppUpdateController.class, offer).setup().get();
        assertEquals("Faster live view", ((TextView) update.findViewById(R.id.txt_app_update_params)).getText().toString());
        // Ignoring stores 9.9.9 as the skipped version.
        update.findViewById(R.id.txt_app_update_ignore).performClick();
        assertEquals("9.9.9", AppVersionInfoUtils.getAppVersionInfo(update).getIgnoreUpdateVersion());
    }

    @Test
    public void serverNoticeIsShownWhenTheAppComesBack() {
        // The notice is set in the device world and cleared in finally, so later tests do not see
        // it.
        DeviceWorld.get().putSystem("maintenance", "{\"status\":2,\"title\":\"Upkeep\",\"info\":\"Back at noon\"}");
        try {
            ActivityController<MainActivity> controller = signedIn().setup();
            MainActivity home = controller.get();
            // the app goes to the background, then comes back
            ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(home.getPackageName(), 1, null);
            app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            // The same process info is changed between stop and restart, so the process list
            // reports the app as cached while stopped and foreground when it comes back.
            shadowOf(home.getSystemService(ActivityManager.class)).setProcesses(java.util.Collections.singletonList(app));
            controller.pause().stop();
            app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            controller.restart().start().resume();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Intent notice = null;
            // Only the last started activity is kept, skipping any the home started before the
            // notice.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                notice = next;
            }
            assertEquals(MfrmServerNotifyController.class.getName(), notice.getComponent().getClassName());
            MfrmServerNotifyController shown = Robolectric.buildActivity(MfrmServerNotifyController.class, notice).setup().get();
            assertEquals("Upkeep", ((TextView) shown.findViewById(R.id.txt_server_notify_title)).getText().toString());
            assertEquals("Back at noon", ((TextView) shown.findViewById(R.id.txt_server_notify_info)).getText().toString());
        } finally {
            // Setting null removes the notice again, even if an assertion failed.
            DeviceWorld.get().putSystem("maintenance", null);
        }
    }

    @Test
    public void keepAliveServiceRunsWhileTheHomeDoes() {
        MainActivity home = home();
        // The home starts the keep-alive service through the application.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WhiteService.class.getName(), start.getComponent().getClassName());
        // The service runs its start command with flags 0 and start id 1, and must then show its
        // foreground notification.
        ServiceController<WhiteService> service = Robolectric.buildService(WhiteService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        assertEquals(home.getString(R.string.app_name_save_alive), shadowOf(notifications).getNotification(WhiteService.FOREGROUND_ID)
                .extras.getString(android.app.Notification.EXTRA_TEXT));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two back presses in a row leave the home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The intent the home sends on leaving is delivered as start id 2; after it the service
        // has stopped itself and removed its notification.
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(WhiteService.FOREGROUND_ID));
    }
}
