package com.dradatro.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dradatro.playback.view.PBMPlaybackActivity;
import com.mobile.basesdk.bean.TDEnumeration;
import com.dradatro.PlaybackRecords;
import com.pellarel.videoscreen.view.VideoSufaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The standard playback screen, opened by its route as the device list opens it: the day chosen
 * on the calendar is searched, and letting the time shaft go inside a record plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardPlaybackTest {

    @Test
    public void theDayChosenIsSearchedAndTheTimeShaftPlaysItsRecord() {
        String hostId = "pb-std-1";
        Calendar day = PlaybackRecords.hostWithRecordYesterday(hostId, "Yard");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/dradatro/playback/view/PlaybackActivity")
                .withString("hostId", hostId).withInt("channelNumber", 1).navigation(from);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PBMPlaybackActivity.class.getName(), started.getComponent().getClassName());
        PBMPlaybackActivity playback = Robolectric.buildActivity(PBMPlaybackActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        VideoSufaceView screen = playback.getCurSelectedImageView();
        assertNotNull(screen);

        playback.onSubmit(TDEnumeration.RecordType.RecordAll.getValue(), "",
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()));
        ShadowLooper.idleMainLooper();
        // the time shaft shows the day searched, from its start, before its record: nothing plays yet
        Calendar shaft = playback.getCurTimeShaftTime();
        assertEquals(day.get(Calendar.DAY_OF_YEAR), shaft.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, shaft.get(Calendar.HOUR_OF_DAY));
        assertNotEquals(2, playback.getPlayState(screen));

        Calendar inRecord = (Calendar) day.clone();
        inRecord.add(Calendar.MINUTE, 10);
        playback.onMoveTimeShaftChangeUp(inRecord);
        ShadowLooper.idleMainLooper();
        // state 2: playing
        assertEquals(2, playback.getPlayState(screen));
    }
}
