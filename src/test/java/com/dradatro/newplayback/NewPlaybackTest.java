package com.dradatro.newplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.pellarel.videoscreen.view.VideoSufaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import java.util.Calendar;

/**
 * The device list's playback path opens the playback screen on a channel; the screen searches the
 * day's records through the sdk stand-in, and plays the one at the time asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPlaybackTest {

    private Calendar day;
    private PBMNewPlaybackActivity playback;
    private VideoSufaceView screen;

    /** a host whose channel 1 has a record yesterday from 10:00 to 10:30, its playback screen open */
    private void openPlayback(String hostId) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = hostId;
        h.caption = "Gate";
        h.user = "admin";
        h.password = "secret";
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 2);
        day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = h.id;
        r.channel = 1;
        r.start = day.getTimeInMillis();
        r.end = day.getTimeInMillis() + 30 * 60 * 1000L;
        r.type = 6;
        DeviceWorld.get().addRecord(r);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/dradatro/newplayback/view/PBMNewPlaybackActivity")
                .withString("hostId", h.id).withInt("channelNumber", 1).navigation(from);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PBMNewPlaybackActivity.class.getName(), started.getComponent().getClassName());
        playback = Robolectric.buildActivity(PBMNewPlaybackActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        screen = playback.getCurSelectedImageView();
        assertNotNull(screen);
    }

    private Calendar minutesIntoTheRecord(int minutes) {
        Calendar at = (Calendar) day.clone();
        at.add(Calendar.MINUTE, minutes);
        return at;
    }

    @Test
    public void devicePathSearchesTheDayChosenAndPlaysItsRecord() {
        openPlayback("pb-new-1");
        // today has no record: the screen does not play
        assertNotEquals(2, playback.getPlayState(screen));

        playback.onMoveTimeShaftChangeUp(minutesIntoTheRecord(10), true);
        ShadowLooper.idleMainLooper();
        // the day chosen is searched and its record plays (state 2: playing)
        assertEquals(2, playback.getPlayState(screen));
    }

    @Test
    public void draggingTheTimeLineSeeksThePlayback() throws InterruptedException {
        openPlayback("pb-new-2");
        playback.onMoveTimeShaftChangeUp(minutesIntoTheRecord(10), true);
        ShadowLooper.idleMainLooper();
        assertEquals(2, playback.getPlayState(screen));

        playback.onMoveTimeShaftChangeUp(minutesIntoTheRecord(20), false);
        ShadowLooper.idleMainLooper();
        // the time line follows the time played, which the progress asks each second
        long asked = minutesIntoTheRecord(20).getTimeInMillis();
        long shown = playback.getCurrentCalendar().getTimeInMillis();
        for (int i = 0; i < 50 && shown <= asked; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            shown = playback.getCurrentCalendar().getTimeInMillis();
        }
        assertTrue(shown + " after " + asked, shown > asked && shown < asked + 10_000L);
        assertEquals(2, playback.getPlayState(screen));
    }
}
