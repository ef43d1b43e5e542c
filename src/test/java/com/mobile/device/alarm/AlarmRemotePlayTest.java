package com.mobile.device.alarm;

import static com.renvoro.CloudTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixmedex.alarmdetail.view.MfrmAlarmRemotePlayController;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An alarm's details play its recording, the 40 s around the alarm: from the home's alarm tab the
 * alarm of the host's second channel opens, its playback button plays it from its logged-on
 * recorder, and the player's controls pause, step, seek, switch the stream, hide the bars and
 * turn the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRemotePlayTest {

    private ActivityController<MfrmAlarmRemotePlayController> player;

    private Activity openPlayback(String hostId) throws InterruptedException {
        Host host = AlarmListTest.twoChannelHost(hostId);
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:30:00";
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = hostId;
        r.channel = 2;
        r.start = new Date().getTime() - 3600_000L;
        r.end = new Date().getTime();
        r.type = 1;
        DeviceWorld.get().addRecord(r);
        AlarmListTest.addAlarm(hostId, hostId + "-alarm", 1, time).put("channel", 1);
        ActivityController<MainActivity> home = AlarmListTest.homeWithLoggedOn(host);
        home.get().findViewById(R.id.txt_menu_alarm).performClick();
        ShadowLooper.idleMainLooper();
        ListView rows = home.get().findViewById(R.id.alarmList);
        rows.performItemClick(null, AlarmListTest.rowOf(rows, hostId + "-alarm"), 0);
        Activity detail = Robolectric.buildActivity(MfrmAlarmDetailController.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.relativelayout_alarmpicture_bottom_left).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MfrmAlarmRemotePlayController.class.getName(), opened.getComponent().getClassName());
        player = Robolectric.buildActivity(MfrmAlarmRemotePlayController.class, opened).setup();
        ShadowLooper.idleMainLooper();
        return player.get();
    }

    /** the seconds that a time label shows ("00:00" or "00:00:00") */
    private static int seconds(TextView time) {
        int s = 0;
        for (String part : time.getText().toString().split(":")) {
            s = s * 60 + Integer.parseInt(part);
        }
        return s;
    }

    /** the time label, once the playing's progress (asked each second) has come after ms of real time */
    private static int shownAfter(TextView time, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return seconds(time);
    }

    /** the button's tap holds the playing, shown paused (both play icons), and the play button goes on from the time held */
    private static void holdsThenGoesOn(Activity player, TextView time, int button) throws InterruptedException {
        player.findViewById(button).performClick();
        assertPaused(player);
        int held = shownAfter(time, 1500);
        assertEquals(held, shownAfter(time, 2100));
        player.findViewById(R.id.img_alarm_remote_play).performClick();
        until(() -> seconds(time) > held);
    }

    private static int icon(Activity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.img_alarm_remote_play)).getDrawable()).getCreatedFromResId();
    }

    /** the portrait and the landscape play icons show the play look */
    private static void assertPaused(Activity player) {
        assertEquals(R.drawable.img_local_startplay, icon(player));
        ImageView land = player.findViewById(R.id.img_alarm_play_play_andpause_land);
        assertEquals(R.drawable.img_local_startplay, shadowOf(land.getDrawable()).getCreatedFromResId());
    }

    /** a finger put down on the bar at this percent of its track and lifted there */
    private static void drag(SeekBar bar, int percent) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (percent + 0.5f) / 100f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void alarmsPlaybackPausesStepsSeeksAndStopsAtTheClipsEnd() throws InterruptedException {
        Activity player = openPlayback("alarm-play-host-1");
        TextView time = player.findViewById(R.id.text_alarm_video_start_time);
        TextView status = player.findViewById(R.id.text_alarm_play_status);
        SeekBar bar = player.findViewById(R.id.seekBar_alarm_remote);
        // the record connected: the caption is cleared, the time follows the playing
        assertTrue(player.findViewById(R.id.ll_bottom_alarm_play_capture).isEnabled());
        assertEquals("", status.getText().toString());
        until(() -> seconds(time) >= 1);

        // a pause holds the time, a resume goes on from it
        holdsThenGoesOn(player, time, R.id.img_alarm_remote_play);

        // a step holds the playing and shows it paused
        holdsThenGoesOn(player, time, R.id.ll_bottom_alarm_play_singleframe);

        // let go at 75 %: it loads and plays from 30 s of the 40, the bar and the time following
        drag(bar, 75);
        assertEquals(player.getString(R.string.device_remoteplay_loading), status.getText().toString());
        ShadowLooper.idleMainLooper();
        assertEquals("", status.getText().toString());
        until(() -> bar.getProgress() > 75);
        assertTrue(time.getText().toString(), seconds(time) > 30);

        // at the clip's end it stops: 40 s, the play icon, the buttons off
        until(() -> bar.getProgress() == 100);
        assertEquals(40, seconds(time));
        assertEquals(R.drawable.img_local_startplay, icon(player));
        assertFalse(player.findViewById(R.id.ll_bottom_alarm_play_capture).isEnabled());
    }

    @Test
    public void alarmsPlaybackThatCannotStartAgainShowsNothingPlaying() throws InterruptedException {
        Activity player = openPlayback("alarm-play-host-3");
        TextView time = player.findViewById(R.id.text_alarm_video_start_time);
        until(() -> seconds(time) >= 1);
        assertEquals(R.drawable.localstartpause, icon(player));
        // the recorder goes off; let go on the bar, the playing stops and cannot start again
        BusinessController.getInstance().linkHost("alarm-play-host-3", false);
        until(() -> LogonController.getInstance().getLogonFd("alarm-play-host-3") == -1);
        drag(player.findViewById(R.id.seekBar_alarm_remote), 50);
        assertEquals(player.getString(R.string.device_remoteplay_player_unline), ((TextView) player.findViewById(R.id.text_alarm_play_status)).getText().toString());
        assertPaused(player);
    }

    private void turn(int orientation) {
        Configuration config = new Configuration(player.get().getResources().getConfiguration());
        config.orientation = orientation;
        player.configurationChange(config);
    }

    @Test
    public void alarmsPlaybackSwitchesItsStreamHidesItsBarsAndTurnsToLandscape() throws InterruptedException {
        Activity player = openPlayback("alarm-play-host-2");
        TextView stream = player.findViewById(R.id.txt_alarm_play_stream);
        TextView status = player.findViewById(R.id.text_alarm_play_status);
        assertEquals(player.getString(R.string.device_remoteplay_hd), stream.getText().toString());
        // the stream button plays the sub stream, then the main one again
        for (int text : new int[] {R.string.device_remoteplay_sd, R.string.device_remoteplay_hd}) {
            player.findViewById(R.id.ll_bottom_alarm_play_stream).performClick();
            assertEquals(player.getString(text), stream.getText().toString());
            assertEquals(player.getString(R.string.device_remoteplay_loading), status.getText().toString());
            ShadowLooper.idleMainLooper();
            assertEquals("", status.getText().toString());
        }

        // a tap on the picture hides the portrait bar's icon, another shows it
        View picture = player.findViewById(R.id.alarm_play_surfaceview);
        View toLand = player.findViewById(R.id.img_alarm_play_toLand);
        View landBar = player.findViewById(R.id.rl_alarm_play_content_bottom_land);
        picture.performClick();
        assertEquals(View.GONE, toLand.getVisibility());
        picture.performClick();
        assertEquals(View.VISIBLE, toLand.getVisibility());

        // the icon turns the screen; turned, the landscape bar shows, and a tap hides and shows it
        toLand.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, landBar.getVisibility());
        turn(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.VISIBLE, landBar.getVisibility());
        picture.performClick();
        assertEquals(View.GONE, landBar.getVisibility());
        picture.performClick();
        assertEquals(View.VISIBLE, landBar.getVisibility());

        // back to portrait: the landscape bar goes, the icon is there again
        player.findViewById(R.id.img_alarm_play_bottom_toport_land).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        turn(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.GONE, landBar.getVisibility());
        assertEquals(View.VISIBLE, toLand.getVisibility());
    }
}
