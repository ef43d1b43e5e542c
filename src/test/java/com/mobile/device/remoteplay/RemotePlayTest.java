package com.mobile.device.remoteplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The home's menu opens remote playback; a channel searched on a day with a record plays it, and
 * its controls pause, seek and stop it, in portrait and in landscape.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePlayTest {

    private MainActivity main;
    private MfrmRemotePlayView view;
    private PlaybackScreenView screens;

    /**
     * A host whose channel has a record two days ago from 9:00 to 9:20; the home's menu opens
     * remote playback, and the channel is asked for from 6:00 that day. Answers the record's start.
     */
    private Calendar playThatDay(String hostId) throws InterruptedException {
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
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = host.getStrId();
        r.channel = 0;
        r.start = day.getTimeInMillis();
        r.end = day.getTimeInMillis() + 20 * 60 * 1000L;
        r.type = 6;
        DeviceWorld.get().addRecord(r);
        // the app's start hands LogonController its context
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());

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

        Host listed = BusinessController.getInstance().getHostById(host.getStrId());
        Channel channel = listed.getChannels().get(0);
        view = main.findViewById(R.id.mfrm_remoteplay_view);
        screens = main.findViewById(R.id.devie_remote_playscreen);
        assertNotNull(screens);
        Calendar asked = (Calendar) day.clone();
        asked.set(Calendar.HOUR_OF_DAY, 6);
        remote.onClickStartPlay(0, listed, channel, view.getCurSurfaceView(0), 0, asked, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return day;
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
    public void menuOpensRemotePlaybackWhichPlaysPausesSeeksAndStops() throws InterruptedException {
        Calendar day = playThatDay("3000000000000000000071");
        // the day's record is found and plays (1: connected) on from its start, after the time asked
        assertEquals(1, screens.getPlayStatus(0));
        long shown = shownAfter(2300).getTimeInMillis();
        assertTrue(shown + " from " + day.getTimeInMillis(), shown > day.getTimeInMillis() && shown < day.getTimeInMillis() + 5000L);

        // play/pause pauses: the time stands still
        main.findViewById(R.id.img_remoteplay_videoplay).performClick();
        long paused = shownAfter(1200).getTimeInMillis();
        assertEquals(paused, shownAfter(2100).getTimeInMillis());

        // the time shaft let go at 9:15 plays from there
        Calendar seek = (Calendar) day.clone();
        seek.add(Calendar.MINUTE, 15);
        view.onMoveTimeShaftChangeUp(seek);
        shown = shownAfter(2300).getTimeInMillis();
        assertTrue(shown + " from " + seek.getTimeInMillis(), shown > seek.getTimeInMillis() && shown < seek.getTimeInMillis() + 5000L);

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
