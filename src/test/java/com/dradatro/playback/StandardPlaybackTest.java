package com.dradatro.playback;

import static com.dradatro.PlaybackRecords.click;
import static com.dradatro.PlaybackRecords.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dradatro.R;
import com.dradatro.playback.view.PBMPlaybackActivity;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.world.DeviceWorld;
import com.dradatro.PlaybackRecords;
import com.pellarel.videoscreen.view.VideoSufaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The standard playback screen, opened by its route as the device list opens it: the day chosen
 * on the calendar is searched (a day without records says so), letting the time shaft go inside
 * a record plays it, and its menu snapshots and pauses.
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

        // a day without records says so
        Calendar before = (Calendar) day.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        playback.onSubmit(TDEnumeration.RecordType.RecordAll.getValue(), "",
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(before.getTime()));
        ShadowLooper.idleMainLooper();
        assertTrue(shows(playback.getWindow().getDecorView(), playback.getString(R.string.pbm_device_remoteplay_query_null)));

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

        // the menu: a snapshot is kept among the local files; pause stops the playing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        View menu = playback.findViewById(R.id.pbm_mid_menu);
        int files = DeviceWorld.get().localFiles().size();
        click(menu, playback, R.string.pbm_snapshot);
        assertEquals(files + 1, DeviceWorld.get().localFiles().size());
        click(menu, playback, R.string.pbm_pause);
        assertTrue(shows(menu, playback.getString(R.string.pbm_play)));
    }
}
