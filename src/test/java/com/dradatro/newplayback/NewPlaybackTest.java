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
import com.dradatro.PlaybackRecords;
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
        day = PlaybackRecords.hostWithRecordYesterday(hostId, "Gate");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/dradatro/newplayback/view/PBMNewPlaybackActivity")
                .withString("hostId", hostId).withInt("channelNumber", 1).navigation(from);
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
