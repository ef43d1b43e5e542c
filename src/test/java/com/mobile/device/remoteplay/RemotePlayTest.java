package com.mobile.device.remoteplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dradatro.PlaybackRecords;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.platform.PlatformServer;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;
import com.renvoro.buy.view.VSMRechargeCardActivationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The home's menu opens remote playback; a channel picked in the device list, searched on a day
 * with a record picked on the calendar, plays it, and its controls pause, seek and stop it, in
 * portrait and in landscape. Picked in the cloud playback, a channel without cloud storage says so,
 * on every day and seek; one whose package a recharge card bought plays, and says expired once the
 * package has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePlayTest {

    private MainActivity main;
    private MfrmRemotePlayView view;
    private PlaybackScreenView screens;
    private Calendar recordStart;
    /** the real time when the day was tapped, before the playing started */
    private long tappedAt;

    /**
     * A host whose channel has a record two days ago from 9:00 to 9:20; the home's menu opens
     * remote playback, (the cloud playback chosen by the title's button,) the host and its channel
     * are picked in the device list.
     */
    private void pickChannel(String hostId, boolean cloud) throws InterruptedException {
        Host host = new Host();
        host.setStrId(hostId);
        host.setStrProductId(hostId);
        host.setStrCaption("Shed");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setUsername("admin");
        host.setPassword("Rp5#tz8Qw1");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        BusinessController.getInstance().addLocalP2PHost(host);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        recordStart = day;
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = host.getStrId();
        r.channel = 1;
        r.start = day.getTimeInMillis();
        r.end = day.getTimeInMillis() + 20 * 60 * 1000L;
        r.type = 6;
        DeviceWorld.get().addRecord(r);
        // the app's start hands LogonController its context; as on a fresh start (the class's
        // other test ran one in this process), its hosts are read and logged on, and it has no
        // remote playback yet (one instance per app)
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        ReflectionHelpers.setStaticField(MfrmRemotePlayController.class, "instance", null);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_remoteplay).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(MainActivity.contentFragment instanceof MfrmRemotePlayController);
        MfrmRemotePlayController remote = (MfrmRemotePlayController) MainActivity.contentFragment;
        // the logon controller's own thread logs the hosts on; the device answers on the main thread
        for (int i = 0; i < 50 && LogonController.getInstance().getLogonFd(host.getStrId()) == -1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotEquals(-1, LogonController.getInstance().getLogonFd(host.getStrId()));

        view = main.findViewById(R.id.mfrm_remoteplay_view);
        screens = main.findViewById(R.id.devie_remote_playscreen);
        assertNotNull(screens);

        if (cloud) {
            view.findViewById(R.id.imgbtn_relativelay_title_cloud).performClick();
        }
        // the device list of the bottom menu: the host chosen in its list shows its channels
        view.findViewById(R.id.img_bottom_remoteplay_devicelist).performClick();
        view.findViewById(R.id.text_remoteplay_selecthost).performClick();
        ShadowLooper.idleMainLooper();
        ListView hostList = view.findViewById(R.id.ltv_select_hostlist);
        assertEquals(View.VISIBLE, hostList.getVisibility());
        int row = -1;
        for (int i = 0; i < hostList.getAdapter().getCount(); i++) {
            Object item = hostList.getAdapter().getItem(i);
            if (item instanceof Host && host.getStrId().equals(((Host) item).getStrId())) {
                row = i;
            }
        }
        assertNotEquals(-1, row);
        hostList.performItemClick(hostList.getChildAt(row), row, hostList.getAdapter().getItemId(row));
        ShadowLooper.idleMainLooper();
        View cell = channelCell(view.findViewById(R.id.ll_reemoteplay_channellist), 0);
        assertNotNull("no channel in the list", cell);
        cell.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** the channel picked as above, that day tapped on the calendar; answers the time the record is to play from */
    private Calendar playThatDay(String hostId) throws InterruptedException {
        pickChannel(hostId, false);
        Calendar day = recordStart;
        Calendar end = (Calendar) day.clone();
        end.setTimeInMillis(day.getTimeInMillis() + 20 * 60 * 1000L);

        // the list closed, that day tapped on the calendar at the time the time shaft shows
        view.findViewById(R.id.img_bottom_remoteplay_devicelist).performClick();
        ShadowLooper.idleMainLooper();
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        view.findViewById(R.id.linear_remoteplay_timeshaft_root).performClick();
        ShadowLooper.idleMainLooper();
        CustomCalendarByRemotePlay calendar = view.findViewById(R.id.calendar);
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            tap(calendar, 100, 300, 300);
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell0 = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float top = (Float) ReflectionHelpers.getField(calendar, "titleHeight")
                + (Float) ReflectionHelpers.getField(calendar, "weekHeight");
        float rowHeight = ReflectionHelpers.getField(calendar, "oneHeight");
        float columnWidth = calendar.getWidth() / 7f;
        assertTrue(columnWidth > 0);
        String[] shaft = ((TextView) view.findViewById(R.id.text_remoteplay_timeshaft_time)).getText().toString().split(":");
        Calendar asked = (Calendar) day.clone();
        asked.set(Calendar.HOUR_OF_DAY, Integer.parseInt(shaft[0]));
        asked.set(Calendar.MINUTE, Integer.parseInt(shaft[1]));
        asked.set(Calendar.SECOND, Integer.parseInt(shaft[2]));
        tappedAt = System.currentTimeMillis();
        tap(calendar, (cell0 % 7 + 0.5f) * columnWidth, 0, top + (cell0 / 7 + 0.5f) * rowHeight);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // within the record it plays from the time asked, else from the record's start
        return asked.before(day) || !asked.before(end) ? day : asked;
    }

    /** the channel's cell among the channel list's views, the one that takes the click */
    private static View channelCell(View v, int num) {
        if (v.getTag() instanceof Channel && ((Channel) v.getTag()).getiNum() == num && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = channelCell(((ViewGroup) v).getChildAt(i), num);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** a finger put down at x, y and lifted at x + dx, y */
    private static void tap(View v, float x, float dx, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + dx, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** the time of the time shaft, once the playing's progress (asked each second) has come after ms */
    private Calendar shownAfter(long ms) throws InterruptedException {
        long until = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        } while (System.currentTimeMillis() < until);
        return view.getCurTimeShaftTime();
    }

    @Test
    public void cloudPlaybackOfAChannelWithoutCloudStorageSaysSo() throws InterruptedException {
        PlatformServer.start();
        pickChannel("3000000000000000000072", true);
        assertEquals(main.getString(R.string.device_remoteplay_cloud_storage_playback_title),
                ((TextView) view.findViewById(R.id.txt_relativelay_title_menu)).getText().toString());
        // the cloud service answers that the channel has no cloud storage: the window says so, and the device's record does not play,
        // nor once the time shaft is let go within the record (a day picked on the calendar goes the same way)
        Calendar seek = (Calendar) recordStart.clone();
        seek.add(Calendar.MINUTE, 5);
        for (Calendar asked : new Calendar[] {null, seek}) {
            if (asked != null) {
                view.onMoveTimeShaftChangeUp(asked);
            }
            String none = main.getString(R.string.pbm_no_cloud_storage);
            for (int i = 0; i < 50 && !PlaybackRecords.shows(screens, none); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(PlaybackRecords.shows(screens, none));
            assertNotEquals(1, screens.getPlayStatus(0));
        }
    }

    @Test
    public void cloudPlaybackPlaysWhileThePackageIsInForceAndSaysExpiredOnceEnded() throws Exception {
        String hostId = "3000000000000000000073";
        // the user signed in activates a recharge card on the channel (a 30-day package); the device records after it
        CloudTestSupport.signIn("13800000173", "CN");
        String sn = "CARD-0000-1111-2222-3333-4444-5555-73";
        PlatformServer.state().cloud.issuedCards.put(sn, "4Rk9");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation").withString("deviceId", hostId + "_0")
                .withString("hostId", hostId).withString("pkuType", "CLOUD_DISK").navigation(from);
        VSMRechargeCardActivationActivity card = Robolectric.buildActivity(VSMRechargeCardActivationActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) card.findViewById(R.id.et_card_number)).setText(sn);
        ((EditText) card.findViewById(R.id.et_card_encryption)).setText("4Rk9");
        CloudTestSupport.click(card.findViewById(R.id.tv_activate_now));
        CloudTestSupport.agree(card);
        CloudTestSupport.until(card::isFinishing);
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = hostId;
        r.channel = 1;
        r.start = System.currentTimeMillis();
        r.end = r.start + 20 * 60 * 1000L;
        r.type = 6;
        DeviceWorld.get().addRecord(r);

        // picked in the cloud playback, the channel's package is in force: that day's record plays (1: connected)
        pickChannel(hostId, true);
        CloudTestSupport.until(() -> screens.getPlayStatus(0) == 1);

        // the package bought 31 days ago has ended: picked again, the channel says so and plays nothing
        CloudTestSupport.pay(hostId + "_0", 31);
        channelCell(view.findViewById(R.id.ll_reemoteplay_channellist), 0).performClick();
        String expired = main.getString(R.string.pbm_cloud_storage_expire);
        CloudTestSupport.until(() -> PlaybackRecords.shows(screens, expired));
        assertNotEquals(1, screens.getPlayStatus(0));
    }

    @Test
    public void tapsOnTheCalendarTitleRightAndLeftOfTheMonthTurnTheMonth() throws InterruptedException {
        pickChannel("3000000000000000000074", false);
        view.findViewById(R.id.img_bottom_remoteplay_devicelist).performClick();
        view.findViewById(R.id.linear_remoteplay_timeshaft_root).performClick();
        ShadowLooper.idleMainLooper();
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        CustomCalendarByRemotePlay calendar = view.findViewById(R.id.calendar);
        float y = (Float) ReflectionHelpers.getField(calendar, "titleHeight") / 2;
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        tap(calendar, calendar.getWidth() - 20, 0, y);
        assertEquals(next.get(Calendar.MONTH) + 1, calendar.getCurrentSelectMonth());
        tap(calendar, calendar.getWidth() / 4f, 0, y);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, calendar.getCurrentSelectMonth());
    }

    @Test
    public void menuOpensRemotePlaybackWhichPlaysPausesSeeksAndStops() throws InterruptedException {
        Calendar day = playThatDay("3000000000000000000071");
        // the day's record is found and plays (1: connected) on from its start, after the time asked, as far as the time since the tap
        assertEquals(1, screens.getPlayStatus(0));
        long shown = shownAfter(2300).getTimeInMillis();
        assertTrue(shown + " from " + day.getTimeInMillis(), shown > day.getTimeInMillis()
                && shown <= day.getTimeInMillis() + System.currentTimeMillis() - tappedAt);

        // play/pause pauses: the time stands still
        main.findViewById(R.id.img_remoteplay_videoplay).performClick();
        long paused = shownAfter(1200).getTimeInMillis();
        assertEquals(paused, shownAfter(2100).getTimeInMillis());

        // the time shaft let go at 9:15 plays from there
        Calendar seek = (Calendar) recordStart.clone();
        seek.add(Calendar.MINUTE, 15);
        long seekedAt = System.currentTimeMillis();
        view.onMoveTimeShaftChangeUp(seek);
        shown = shownAfter(2300).getTimeInMillis();
        assertTrue(shown + " from " + seek.getTimeInMillis(), shown > seek.getTimeInMillis()
                && shown <= seek.getTimeInMillis() + System.currentTimeMillis() - seekedAt);

        // turned to landscape, its controls pause, then stop the playing
        Configuration land = new Configuration(main.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.onConfigurationChanged(land);
        assertTrue(main.findViewById(R.id.layout_hor_frame).isShown());
        main.findViewById(R.id.ll_remoteplay_play).performClick();
        paused = shownAfter(1200).getTimeInMillis();
        assertEquals(paused, shownAfter(2100).getTimeInMillis());
        main.findViewById(R.id.ll_hor_remoteplay_title_onepartscreen).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, screens.getPlayStatus(0));
    }
}
