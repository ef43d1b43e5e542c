package com.ixrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovex.downloadinfo.view.TIMDownloadListActivity;
import com.ixrovex.downloadvideo.view.TIMDownloadDiskVideoActivity;
import com.dradatro.PlaybackRecords;
import com.dradatro.newplayback.NewPlaybackTest;
import com.google.gson.JsonPrimitive;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.pellarel.timeshaft.CWTimeShaft;
import com.renvoro.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The disk-download screen, opened by its route as the playback screen opens it: a clip chosen
 * on the time shaft inside a record is downloaded from the device to a file, and the download
 * list that opens then shows it. A camera with alarm inputs offers the port alarm among the
 * record types of its calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDiskVideoTest {

    /** the disk-download screen of the host's first channel at that time, opened by its route */
    private static TIMDownloadDiskVideoActivity open(String hostId, Calendar time) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                .withString("hostId", hostId).withInt("channelNumber", 1).withInt("streamType", 0)
                .withLong("time", time.getTimeInMillis()).withInt("recordType", 0).navigation(from);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TIMDownloadDiskVideoActivity.class.getName(), started.getComponent().getClassName());
        TIMDownloadDiskVideoActivity screen = Robolectric.buildActivity(TIMDownloadDiskVideoActivity.class, started).setup().get();
        // the records are searched on background threads: once found, the time shaft stands at the time
        CloudTestSupport.until(() -> ((CWTimeShaft) screen.findViewById(R.id.time_shaft)).getCurTimeShaftTime().getTimeInMillis() == time.getTimeInMillis());
        return screen;
    }

    @Test
    public void aDevicesVideoPasswordIsAskedBeforeItsRecordPlays() throws Exception {
        UserLoginTest.signIn("dl78@example.com", "Pass1234");
        // a camera's password, and an ALI camera's of more than 8 characters, for which the player is started again
        for (String password : new String[] {"Porch#2", "Porch#2-Gate"}) {
            String hostId = "dl-disk-" + password.length();
            Calendar ten = PlaybackRecords.hostWithRecordYesterday(hostId, "Porch");
            DeviceWorld.get().host(hostId).connType = password.length() > 8 ? Enum.ConnType.ALI.getValue() : Enum.ConnType.P2P.getValue();
            DeviceWorld.get().putSetting(hostId, "videoPassword", password);
            TIMDownloadDiskVideoActivity screen = open(hostId, ten);
            screen.findViewById(R.id.tv_play).performClick();
            ShadowLooper.idleMainLooper();
            // the record comes locked: the window asks for the password; a wrong one fails and keeps the lock, the right one plays it
            assertEquals(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), screen.getPlayState());
            NewPlaybackTest.givePassword(screen, password.replace('2', '1'));
            assertEquals(screen.getString(R.string.dvm_video_encrypt_failed), ShadowToast.getTextOfLatestToast());
            NewPlaybackTest.givePassword(screen, password);
            assertEquals(2, screen.getPlayState());
        }
    }

    @Test
    public void aClipOfARecordIsDownloadedToAFile() throws Exception {
        UserLoginTest.signIn("dl77@example.com", "Pass1234");
        String hostId = "dl-disk-1";
        Calendar ten = PlaybackRecords.hostWithRecordYesterday(hostId, "Porch");
        TIMDownloadDiskVideoActivity screen = open(hostId, ten);

        Calendar clipStart = (Calendar) ten.clone();
        clipStart.add(Calendar.MINUTE, 5);
        screen.moveTimeShaft(clipStart);
        screen.findViewById(R.id.tv_clip_start).performClick();
        Calendar clipEnd = (Calendar) ten.clone();
        clipEnd.add(Calendar.MINUTE, 20);
        screen.moveTimeShaft(clipEnd);
        screen.findViewById(R.id.tv_clip_end).performClick();
        ShadowLooper.idleMainLooper();

        File[] files = new File(AppMacro.RECORDFILE_PATH).listFiles((dir, name) -> name.startsWith(hostId));
        assertNotNull(files);
        assertEquals(1, files.length);
        String written = new String(Files.readAllBytes(files[0].toPath()));
        // the clip's stretch of the record, from 10:05 to 10:20
        assertTrue(written, written.contains(clipStart.getTimeInMillis() + "-" + clipEnd.getTimeInMillis()));

        // the list that the screen opens after the download shows the clip, done
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(TIMDownloadListActivity.class.getName(), list.getComponent().getClassName());
        TIMDownloadListActivity listScreen = Robolectric.buildActivity(TIMDownloadListActivity.class, list).setup().get();
        RecyclerView rv = listScreen.findViewById(R.id.rv_download_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(1, rv.getChildCount());
        assertEquals(listScreen.getString(R.string.tim_download_done),
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_download_state)).getText().toString());
    }

    @Test
    public void aCameraWithAlarmInputsOffersThePortAlarmAmongTheRecordTypes() throws Exception {
        UserLoginTest.signIn("dl78@example.com", "Pass1234");
        String hostId = "dl-disk-2";
        Calendar ten = PlaybackRecords.hostWithRecordYesterday(hostId, "Gate");
        // a camera with two alarm inputs that filters its records by type
        DeviceWorld.get().host(hostId).attrs.put("iAlarmInCount", new JsonPrimitive(2));
        DeviceWorld.get().putSetting(hostId, "ability/playBackByFile", 1);
        DeviceWorld.get().putSetting(hostId, "ability/filterPlaybackByRecordType", 1);
        TIMDownloadDiskVideoActivity screen = open(hostId, ten);
        screen.findViewById(R.id.tv_date).performClick();
        CloudTestSupport.until(() -> ReflectionHelpers.getField(screen, "alarmTypes") != null);
        ArrayList<View> alarm = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(alarm, screen.getString(com.pellarel.R.string.cw_record_type_alarm), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, alarm.size());
    }
}
