package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.po.Alarm;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.AlarmType;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.device.push.MfrmPushMessageController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarm list: today's alarms of the hosts listed, narrowed by type, and an alarm opened in its
 * details, marked read, and its picture fetched there; on the home's list a face alarm's row shows
 * its match and "host - channel", and its details the match and its panorama; a logged-on host's
 * alarms get their pictures in the background, each once (a face alarm's panorama under the alarm's
 * own id, shown in its details), and their details' live view plays the channel on the home, as
 * does the live view of a pushed alarm's message screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    /** the alarms that the test added, gone after it (the device world lasts for the class) */
    private final List<String> added = new ArrayList<>();

    @After
    public void removeAlarms() {
        DeviceWorld.get().removeAlarms(added);
    }

    private Map<String, Object> alarm(String hostId, String sid, int type, String time) {
        added.add(sid);
        return addAlarm(hostId, sid, type, time);
    }

    /** an alarm of the host's first channel, as the alarm service lists it */
    static Map<String, Object> addAlarm(String hostId, String sid, int type, String time) {
        Map<String, Object> a = new HashMap<>();
        a.put("sid", sid);
        a.put("id", sid);
        a.put("hostId", hostId);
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
        h.connType = com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
        DeviceWorld.get().addHost(h, 1);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, Object> motion = alarm("alarm-host-1", "al-1", 1, today + " 00:10:00");
        alarm("alarm-host-1", "al-2", 5, today + " 00:20:00");
        alarm("alarm-host-1", "al-3", 1, "2001-01-01 10:00:00");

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

    @Test
    public void oneChannelsAlarmsLoadTheNextPageAtTheListsEnd() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "alarm-host-pages";
        h.caption = "Gate";
        h.connType = com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
        DeviceWorld.get().addHost(h, 2);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // 30 alarms, of the first and the second channel by turns: 15 of the first
        for (int i = 0; i < 30; i++) {
            alarm("alarm-host-pages", "al-page-" + i, 1, today + String.format(" 00:%02d:00", i)).put("channel", i % 2);
        }

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        MfrmAlarmManageController list = new MfrmAlarmManageController();
        main.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        MfrmAlarmManageView view = main.findViewById(R.id.mfrmAlarmManageView);
        Host host = BusinessController.getInstance().getHostById("alarm-host-pages");
        List<com.mobile.common.vo.Channel> first = new ArrayList<>();
        first.add(host.getChannels().get(0));
        view.onClickSure(host, first);
        ShadowLooper.idleMainLooper();
        assertEquals(10, view.getListSize());

        // scrolled to its last row, the list asks for the next page
        ListView rows = main.findViewById(R.id.alarmList);
        rows.setSelection(rows.getCount() - 1);
        ShadowLooper.idleMainLooper();
        view.onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertEquals(15, view.getListSize());
    }

    @Test
    public void homesListShowsAFaceAlarmWithItsHostChannelAndMatch() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "alarm-host-1";
        h.caption = "Yard";
        h.connType = com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
        DeviceWorld.get().addHost(h, 1);
        Map<String, Object> face = new HashMap<>();
        face.put("faceAlarmType", 2);
        face.put("strName", "Ann");
        face.put("similar", 87);
        face.put("bigFileName", "face-al-1-full.jpg");
        alarm("alarm-host-1", "face-al-1", 15, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:10:00").put("faceAlarmInfo", face);

        // the home's menu opens the alarm list
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.txt_menu_alarm).performClick();
        ShadowLooper.idleMainLooper();
        ListView rows = home.findViewById(R.id.alarmList);
        int at = rowOf(rows, "face-al-1");
        View row = rows.getAdapter().getView(at, null, rows);
        assertEquals("Face matched", ((TextView) row.findViewById(R.id.txt_alarmtype)).getText().toString());
        assertEquals("Yard - Yard-1", ((TextView) row.findViewById(R.id.txt_alarmsource)).getText().toString());

        rows.performItemClick(null, at, at);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MfrmFaceAlarmDetailController.class.getName(), started.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MfrmFaceAlarmDetailController.class, started).setup().get();
        assertEquals("Face matched", ((TextView) detail.findViewById(R.id.txt_alarm_type)).getText().toString());
        assertEquals("Ann", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        // the panorama: fetched from the device on a tap, shown large on the next
        detail.findViewById(R.id.rl_compare_alarm_show_fullimg).performClick();
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.rl_compare_alarm_show_fullimg).performClick();
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.show_pic_img)).getDrawable() != null);
    }

    static int rowOf(ListView rows, String sid) {
        int at = 0;
        while (!sid.equals(((Alarm) rows.getAdapter().getItem(at)).getStrId())) {
            at++;
        }
        return at;
    }

    /** a host of two channels added on the phone, and the hosts logged on again, as the Wi-Fi add screen does */
    static Host twoChannelHost(String id) {
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption("Dock");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setUsername("admin");
        host.setPassword("Dock#2024");
        host.setiChannelCount(2);
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        return host;
    }

    /** the home, once the logon controller's own thread has logged the host on (the device answers on the main thread) */
    static ActivityController<MainActivity> homeWithLoggedOn(Host host) throws InterruptedException {
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        com.renvoro.CloudTestSupport.until(() -> LogonController.getInstance().getLogonFd(host.getStrId()) != -1);
        return home;
    }

    /** the home, brought back by this intent, shows its live view playing the host's second channel */
    private static void assertHomePlaysSecondChannel(ActivityController<MainActivity> home, Intent back, Host host) {
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        home.newIntent(back).restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.contentFragment instanceof VideoPlayViewController);
        boolean playing = false;
        for (PlayStatus status : VideoPlayViewController.getInstance().getPlayStatus().values()) {
            playing |= host.getStrId().equals(status.getHost().getStrId()) && status.getChannel().getiNum() == 1;
        }
        assertTrue(playing);
    }

    @Test
    public void loggedOnHostsAlarmGetsItsPictureAndItsDetailsPlayItsChannelOnTheHome() throws InterruptedException {
        Host host = twoChannelHost("alarm-live-host-1");
        // a linked snapshot alarm of the second channel
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        alarm(host.getStrId(), "al-live-1", 5, today + " 00:30:00").put("channel", 1);
        // and two later face alarms: one whose face record's id is its own, one whose is another
        Map<String, Object> face = new HashMap<>();
        face.put("sId", "al-face-1");
        alarm(host.getStrId(), "al-face-1", 15, today + " 00:40:00").put("faceAlarmInfo", face);
        Map<String, Object> otherRecord = new HashMap<>();
        otherRecord.put("sId", "face-record-9");
        alarm(host.getStrId(), "al-face-2", 15, today + " 00:50:00").put("faceAlarmInfo", otherRecord);
        ActivityController<MainActivity> home = homeWithLoggedOn(host);
        // the mine page's switch has the list's pictures fetched in the background
        home.get().findViewById(R.id.txt_menu_mine).performClick();
        ShadowLooper.idleMainLooper();
        home.get().findViewById(R.id.imgbtn_localsetting_download_picture_enableswitch).performClick();
        home.get().findViewById(R.id.txt_menu_alarm).performClick();
        // each picture is fetched once: the task goes from alarm to alarm and ends
        File picture = new File(AppMacro.IMAGE_PATH + "al-live-1-a.jpg");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        com.renvoro.CloudTestSupport.until(() -> {
            for (int task = 0; task < 200 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            return picture.isFile() && looper.isIdle();
        });
        assertTrue(looper.isIdle());
        assertTrue(picture.isFile());
        assertTrue(new File(AppMacro.IMAGE_PATH + "al-face-1-big.jpg").isFile());

        ListView rows = home.get().findViewById(R.id.alarmList);
        // the panorama of the face alarm whose record's id is another shows in its details at once
        rows.performItemClick(null, rowOf(rows, "al-face-2"), 0);
        Activity faceDetail = Robolectric.buildActivity(MfrmFaceAlarmDetailController.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        faceDetail.findViewById(R.id.rl_compare_alarm_show_fullimg).performClick();
        assertTrue(((android.widget.ImageView) faceDetail.findViewById(R.id.show_pic_img)).getDrawable() != null);
        // its alarm switch shows the device's state (not set: off) and a tap turns it on
        assertSwitchShows(faceDetail, false);
        faceDetail.findViewById(R.id.img_alarm_enable).performClick();
        assertSwitchShows(faceDetail, true);
        rows.performItemClick(null, rowOf(rows, "al-live-1"), 0);
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        Activity detail = Robolectric.buildActivity(MfrmAlarmDetailController.class, started).setup().get();
        detail.findViewById(R.id.relativelayout_alarmpicture_bottom_right).performClick();
        assertHomePlaysSecondChannel(home, shadowOf(detail).getNextStartedActivity(), host);
    }

    private static void assertSwitchShows(Activity detail, boolean on) {
        ShadowLooper.idleMainLooper();
        android.widget.ImageView enable = detail.findViewById(R.id.img_alarm_enable);
        assertEquals(View.VISIBLE, enable.getVisibility());
        assertEquals(on ? R.drawable.alarm_enable_on : R.drawable.alarm_enable_off, shadowOf(enable.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void alarmDetailsSwitchTurnsItsSourcesAlarmOnAndOffOnTheDevice() throws InterruptedException {
        Host host = twoChannelHost("alarm-enable-host-1");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        alarm(host.getStrId(), "al-motion-2", 1, today + " 00:30:00").put("channel", 1);
        alarm(host.getStrId(), "al-port-1", 5, today + " 00:40:00");
        ActivityController<MainActivity> home = homeWithLoggedOn(host);
        home.get().findViewById(R.id.txt_menu_alarm).performClick();
        ShadowLooper.idleMainLooper();
        ListView rows = home.get().findViewById(R.id.alarmList);
        // the motion alarm of the second channel, then the port alarm: not set, the device's
        // switch reads off; a tap turns it on, read back on reopening, and the next off
        for (String id : new String[] {"al-motion-2", "al-port-1"}) {
            for (boolean on : new boolean[] {false, true}) {
                rows.performItemClick(null, rowOf(rows, id), 0);
                Activity detail = Robolectric.buildActivity(MfrmAlarmDetailController.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
                assertSwitchShows(detail, on);
                detail.findViewById(R.id.img_alarm_enable).performClick();
                assertSwitchShows(detail, !on);
                detail.finish();
            }
        }
    }

    @Test
    public void pushedAlarmsMessageScreenPlaysItsChannelOnTheHome() throws InterruptedException {
        Host host = twoChannelHost("alarm-push-host-1");
        Map<String, Object> pushed = alarm(host.getStrId(), "al-push-1", 1, "2002-02-02 02:02:02");
        pushed.put("channel", 1);
        pushed.put("channelId", host.getStrId() + "_1");
        pushed.put("channelCaption", "Dock-2");
        pushed.put("hostCaption", "Dock");
        pushed.put("alarmStatus", 1);
        pushed.put("alarmType", "");
        pushed.put("description", "");
        pushed.put("param", "");
        pushed.put("retryTime", 0);
        ActivityController<MainActivity> home = homeWithLoggedOn(host);
        home.pause().stop();

        // a tapped alarm push takes its route (JPushMyReceiver); its row opens the push message screen
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(ARouterInterface.AM_ALARMDETAIL_LIST).withString("id", "al-push-1")
                .withInt("fromType", 2).withBoolean("isFaceAlarm", false).navigation(app);
        Activity list = Robolectric.buildActivity(AMAlarmDetailListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(com.ixmedex.R.id.rl_alarm_list).performClick();
        Activity message = Robolectric.buildActivity(MfrmPushMessageController.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        message.findViewById(R.id.layout_push_liveplay).performClick();
        assertHomePlaysSecondChannel(home, shadowOf(message).getNextStartedActivity(), host);
    }
}
