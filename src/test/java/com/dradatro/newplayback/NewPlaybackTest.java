package com.dradatro.newplayback;

import static com.dradatro.PlaybackRecords.click;
import static com.dradatro.PlaybackRecords.find;
import static com.dradatro.PlaybackRecords.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ScrollView;


import com.belrotor.manager.DeviceListSortTest;
import com.dradatro.newplayback.view.PBMNewPlaybackActivity;
import com.dradatro.PlaybackRecords;
import com.dradatro.R;
import com.ixrovex.downloadvideo.view.TIMDownloadDiskVideoActivity;
import com.mobile.common.macro.AppMacro;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.world.DeviceWorld;
import com.pellarel.calendar.RecordTypeUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.timeline.popwindow.VerTimeLineDateSelectPopupView;
import com.pellarel.timeline.popwindow.VerTimeLineTimeSelectPopupView;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.renvoro.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The playback of a row's live view in the modules' home opens the playback screen on the live
 * view's channel; the screen searches the day's records through the sdk stand-in, and plays the one
 * at the time asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPlaybackTest {

    private Calendar day;
    private PBMNewPlaybackActivity playback;
    private VideoSufaceView screen;

    /** a host whose first channel has a record yesterday from 10:00 to 10:30, its playback screen open */
    private void openPlayback(String hostId, int channels) {
        day = PlaybackRecords.hostWithRecordYesterday(hostId, "Gate", channels);
        open(hostId);
    }

    private void open(String hostId) {
        playback = openedFromTheRow(hostId);
        screen = playback.getCurSelectedImageView();
        assertNotNull(screen);
    }

    /** in the modules' home, the host's row plays, and its playback opens on the live view's (first) channel */
    public static PBMNewPlaybackActivity openedFromTheRow(String hostId) {
        View item = DeviceListSortTest.rowOf(hostId).itemView;
        CloudTestSupport.tap(item.findViewById(com.belrotor.R.id.rl_start_play));
        ShadowLooper.idleMainLooper();
        item.findViewById(com.belrotor.R.id.ll_dev_play_back).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = DeviceListSortTest.openedFromHome();
        assertEquals(PBMNewPlaybackActivity.class.getName(), started.getComponent().getClassName());
        PBMNewPlaybackActivity opened = Robolectric.buildActivity(PBMNewPlaybackActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    /** the playback (openedFromTheRow) asked for ten minutes into the record that starts at start: its window's state (2: playing) */
    public static int stateTenMinutesInto(PBMNewPlaybackActivity playback, Calendar start) {
        Calendar at = (Calendar) start.clone();
        at.add(Calendar.MINUTE, 10);
        playback.onMoveTimeShaftChangeUp(at, true);
        ShadowLooper.idleMainLooper();
        return playback.getPlayState(playback.getCurSelectedImageView());
    }

    private Calendar minutesIntoTheRecord(int minutes) {
        Calendar at = (Calendar) day.clone();
        at.add(Calendar.MINUTE, minutes);
        return at;
    }

    @Test
    public void devicePathPlaysTheChannelAndTheDayChosenOnTheCalendar() throws InterruptedException {
        // the host's second channel has a record that day too, from 10:40 to 11:00
        day = PlaybackRecords.hostWithRecordYesterday("pb-new-1", "Gate");
        DeviceWorld.WRecord second = new DeviceWorld.WRecord();
        second.hostId = "pb-new-1";
        second.channel = DeviceWorld.get().host("pb-new-1").channels.get(1).num;
        second.start = minutesIntoTheRecord(40).getTimeInMillis();
        second.end = minutesIntoTheRecord(60).getTimeInMillis();
        second.type = TDEnumeration.RecordType.RecordTime.getValue();
        DeviceWorld.get().addRecord(second);
        open("pb-new-1");
        // today has no record: the screen does not play, and says so
        assertNotEquals(2, playback.getPlayState(screen));
        assertTrue(shows(playback.getWindow().getDecorView(), playback.getString(R.string.pbm_device_remoteplay_query_null)));
        // the time line spans the screen's width below the video
        View timeLine = playback.findViewById(R.id.pbm_timeline_view);
        assertTrue(timeLine.getWidth() > 0);
        assertEquals(playback.findViewById(R.id.cl_root).getWidth(), timeLine.getWidth());

        // the second channel, chosen on the time line's channel bar, is searched today: no record either
        View bar = playback.findViewById(R.id.rv_timeline_channel_view);
        ((ViewGroup) ((ViewGroup) first(bar, ScrollView.class)).getChildAt(0)).getChildAt(1).performClick();
        screen = playback.getCurSelectedImageView();
        int noFile = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
        for (int i = 0; i < 50 && playback.getPlayState(screen) != noFile; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(noFile, playback.getPlayState(screen));

        // that day chosen on the time line's calendar, and 10:50 on its time wheels
        CloudTestSupport.tap(playback.findViewById(R.id.v_date));
        ShadowLooper.idleMainLooper();
        View calendar = first(playback.getWindow().getDecorView(), VerTimeLineDateSelectPopupView.class);
        assertNotNull(calendar);
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            find(calendar, "<").performClick();
            ShadowLooper.idleMainLooper();
        }
        // the day of the channel's record is marked, the day before it is not
        List<Integer> marked = markedDays(calendar);
        assertTrue(marked + "", marked.contains(day.get(Calendar.DAY_OF_MONTH)));
        assertFalse(marked + "", marked.contains(day.get(Calendar.DAY_OF_MONTH) - 1));
        find(calendar, String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        find(calendar, playback.getString(R.string.cw_select_time)).performClick();
        ShadowLooper.idleMainLooper();
        View wheels = first(playback.getWindow().getDecorView(), VerTimeLineTimeSelectPopupView.class);
        ViewGroup pickers = (ViewGroup) first(wheels, NumberPicker.class).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(10);
        ((NumberPicker) pickers.getChildAt(1)).setValue(50);
        ((NumberPicker) pickers.getChildAt(2)).setValue(0);
        find(wheels, playback.getString(R.string.cw_sure)).performClick();
        find(calendar, playback.getString(R.string.cw_sure)).performClick();
        ShadowLooper.idleMainLooper();
        // the day chosen is searched and the channel's record plays (state 2: playing) from the time chosen
        assertEquals(2, playback.getPlayState(screen));
        assertEquals(minutesIntoTheRecord(50).getTimeInMillis(), playback.getCurrentCalendar().getTimeInMillis(), 2000L);
    }

    /** the days that the calendar shows in another colour than most days have */
    private static List<Integer> markedDays(View calendar) {
        Map<Integer, Integer> colours = new java.util.HashMap<>();
        for (int d = 1; d <= 31; d++) {
            View v = find(calendar, String.valueOf(d));
            if (v != null) {
                colours.put(d, ((android.widget.TextView) v).getCurrentTextColor());
            }
        }
        int most = java.util.Collections.max(colours.values(), java.util.Comparator.comparingInt(c -> java.util.Collections.frequency(colours.values(), c)));
        List<Integer> marked = new ArrayList<>();
        colours.forEach((d, c) -> {
            if (c != most) {
                marked.add(d);
            }
        });
        return marked;
    }

    /** the first view of the class under v, or null */
    public static View first(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void draggingTheTimeLineSeeksThePlaybackAndBackStopsIt() throws InterruptedException {
        // a camera: its one channel plays
        openPlayback("pb-new-2", 1);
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

        // back stops the playing and leaves
        playback.findViewById(R.id.iv_ver_back).performClick();
        ShadowLooper.idleMainLooper();
        assertNotEquals(2, playback.getPlayState(screen));
        assertTrue(playback.isFinishing());
    }

    @Test
    public void aDeviceGoneOfflineIsNotSearchedAndPlaysOnceBack() {
        openPlayback("pb-new-5", 1);
        DeviceWorld.get().setStatus(DeviceWorld.get().host("pb-new-5").channels.get(0), 0);
        assertNotEquals(2, stateTenMinutesInto(playback, day));
        assertTrue(shows(playback.getWindow().getDecorView(), playback.getString(R.string.pbm_device_remoteplay_query_null)));
        DeviceWorld.get().setStatus(DeviceWorld.get().host("pb-new-5").channels.get(0), 1);
        assertEquals(2, stateTenMinutesInto(playback, day));
    }

    @Test
    public void aDeviceGoneOfflineStopsItsPlaybackAndPlaysOnceBack() {
        openPlayback("pb-new-7", 1);
        assertEquals(2, stateTenMinutesInto(playback, day));
        DeviceWorld.WChannel only = DeviceWorld.get().host("pb-new-7").channels.get(0);
        DeviceWorld.get().setStatus(only, 0);
        ShadowLooper.idleMainLooper();
        assertNotEquals(2, playback.getPlayState(screen));
        assertTrue(shows(playback.getWindow().getDecorView(), playback.getString(R.string.pbm_rpm_play_failed)));
        assertNotEquals(2, stateTenMinutesInto(playback, day));
        DeviceWorld.get().setStatus(only, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, playback.getPlayState(screen));
    }

    @Test
    public void aPlaybackLeftForItsSnapshotAndReturnedToPlaysAgainOnceItsDeviceIsBack() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        day = PlaybackRecords.hostWithRecordYesterday("pb-new-9", "Shed", 1);
        // opened from the row as openedFromTheRow does, the screen's life kept to leave it and come back
        View item = DeviceListSortTest.rowOf("pb-new-9").itemView;
        CloudTestSupport.tap(item.findViewById(com.belrotor.R.id.rl_start_play));
        ShadowLooper.idleMainLooper();
        item.findViewById(com.belrotor.R.id.ll_dev_play_back).performClick();
        ShadowLooper.idleMainLooper();
        ActivityController<PBMNewPlaybackActivity> page = Robolectric.buildActivity(PBMNewPlaybackActivity.class, DeviceListSortTest.openedFromHome()).setup();
        ShadowLooper.idleMainLooper();
        playback = page.get();
        // the device is logged on by a thread of its own
        CloudTestSupport.until(() -> stateTenMinutesInto(playback, day) == 2);

        // a snapshot's picture opened from its preview, then back to the playback
        click(playback.findViewById(R.id.pbm_mid_menu), playback, R.string.pbm_snapshot);
        CloudTestSupport.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShowCapturePopupWindow);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        ShadowLooper.idleMainLooper();
        page.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();

        // the device goes offline and comes back: its playback plays again
        DeviceWorld.WChannel only = DeviceWorld.get().host("pb-new-9").channels.get(0);
        DeviceWorld.get().setStatus(only, 0);
        ShadowLooper.idleMainLooper();
        assertNotEquals(2, playback.getPlayState(playback.getCurSelectedImageView()));
        DeviceWorld.get().setStatus(only, 1);
        CloudTestSupport.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 2);
    }

    @Test
    public void aHotspotCamerasPlaybackPlaysOnceThePhoneIsOnItsWifi() {
        day = PlaybackRecords.hostWithRecordYesterday("pb-new-8", "Barn", 1);
        DeviceWorld.WHost h = DeviceWorld.get().host("pb-new-8");
        h.subConnType = Enum.SubConnType.AP.getValue();
        h.qrcode = "CAM8F22";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open(h.id);
        com.garsavia.realply.RealPlaySnapshotRecordTest.joinWifi("CAM8F22");
        assertEquals(2, stateTenMinutesInto(playback, day));
    }

    @Test
    public void anOfflineP2PProCamerasCloudSearchEndsAndItsDiskIsSearchedOnceBack() throws Exception {
        // a P2P-pro camera without cloud storage, offline: its playback opens on the cloud
        CloudTestSupport.signIn("13800000107", "CN");
        day = PlaybackRecords.hostWithRecordYesterday("pb-new-7", "Yard", 1);
        DeviceWorld.WHost h = DeviceWorld.get().host("pb-new-7");
        h.connType = Enum.ConnType.P2PPRO.getValue();
        h.channels.get(0).status = 0;
        open("pb-new-7");
        assertNotNull(playback.findViewById(R.id.rl_cloud_play).getBackground());
        // the cloud search ends: nothing at this time, and the code's answer for a camera without cloud storage
        CloudTestSupport.until(() -> shows(playback.getWindow().getDecorView(), playback.getString(R.string.cw_no_cloud_storage)));
        assertEquals(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), playback.getPlayState(screen));
        // back online, the device's records chosen: its disk is searched, and its record plays
        DeviceWorld.get().setStatus(h.channels.get(0), 1);
        CloudTestSupport.tap(playback.findViewById(R.id.rl_device_play));
        ShadowLooper.idleMainLooper();
        assertEquals(2, stateTenMinutesInto(playback, day));
    }

    @Test
    public void anOfflineP2PProCamerasCloudRecordPlaysWithoutPlayingByFile() throws Exception {
        // a P2P-pro camera, offline, that does not play by file: its cloud storage bought, then a record made
        String token = CloudTestSupport.signIn("13800000175", "CN");
        PlaybackRecords.hostWithRecordYesterday("pb-new-9", "Yard", 1);
        DeviceWorld.WHost h = DeviceWorld.get().host("pb-new-9");
        h.connType = Enum.ConnType.P2PPRO.getValue();
        h.channels.get(0).status = 0;
        CloudTestSupport.makeOrder(token, "cd-7-30", h.id, h.channels.get(0).id);
        CloudTestSupport.pay(h.channels.get(0).id);
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = h.id;
        r.channel = 1;
        r.start = System.currentTimeMillis();
        r.end = r.start + 30 * 60 * 1000L;
        r.type = TDEnumeration.RecordType.RecordTime.getValue();
        DeviceWorld.get().addRecord(r);
        open(h.id);
        // the cloud search finds the record, and it plays from the cloud
        CloudTestSupport.until(() -> playback.getPlayState(screen) == 2 || shows(playback.getWindow().getDecorView(), playback.getString(R.string.pbm_rpm_play_failed)));
        assertEquals(2, playback.getPlayState(screen));
    }

    @Test
    public void aDevicesVideoPasswordIsAskedBeforeItsRecordPlays() {
        // a camera's password, and an ALI camera's of more than 8 characters, for which the player is started again
        for (String password : new String[] {"Gate#6", "Gate#6-Porch"}) {
            String hostId = "pb-new-" + password.length();
            day = PlaybackRecords.hostWithRecordYesterday(hostId, "Gate");
            DeviceWorld.get().host(hostId).connType = password.length() > 8 ? Enum.ConnType.ALI.getValue() : Enum.ConnType.P2P.getValue();
            DeviceWorld.get().putSetting(hostId, "videoPassword", password);
            open(hostId);
            // the record comes locked: the window asks for the password
            assertEquals(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), stateTenMinutesInto(playback, day));
            // a wrong one fails and keeps the lock, the right one plays it
            givePassword(playback, password.replace('6', '5'));
            assertEquals(playback.getString(R.string.pbm_video_encrypt_failed), com.zalrevio.add.AddDeviceBySerialNumberTest.toastText(ShadowToast.getLatestToast().getView()));
            givePassword(playback, password);
            assertEquals(2, playback.getPlayState(screen));
        }
    }

    @Test
    public void theChannelListShowsThePictureOfAChannelThatPlayed() {
        // the row played its first channel before its playback opened
        openPlayback("pb-new-7", 2);
        click(playback.findViewById(R.id.pbm_mid_menu), playback, R.string.pbm_channels);
        View row = (View) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Gate-1").getParent();
        assertNotNull(((android.widget.ImageView) first(row, android.widget.ImageView.class)).getDrawable());
    }

    /** the locked window's button, and the password typed into the dialog it opens */
    public static void givePassword(android.app.Activity screen, String password) {
        find(screen.getWindow().getDecorView(), "\u26BF").performClick();
        View ask = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View title = find(ask, screen.getString(com.mobile.commonlibrary.R.string.cl_decrypt_title));
        ((android.widget.EditText) ((ViewGroup) title.getParent()).getChildAt(1)).setText(password);
        find(ask, screen.getString(com.mobile.commonlibrary.R.string.cl_sure)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theMenuSnapshotsClipsSpeedsUpPausesAndStepsThePlayback() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openPlayback("pb-new-3", 2);
        playback.onMoveTimeShaftChangeUp(minutesIntoTheRecord(10), true);
        ShadowLooper.idleMainLooper();
        assertEquals(2, playback.getPlayState(screen));
        View menu = playback.findViewById(R.id.pbm_mid_menu);

        // a snapshot, then a clip started and stopped, are kept among the local files
        int before = DeviceWorld.get().localFiles().size();
        click(menu, playback, R.string.pbm_snapshot);
        click(menu, playback, R.string.pbm_record);
        click(menu, playback, R.string.pbm_record);
        ShadowLooper.idleMainLooper();
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> f : DeviceWorld.get().localFiles().subList(before, DeviceWorld.get().localFiles().size())) {
            types.add(f.get("type"));
        }
        assertEquals(2, types.size());
        assertNotEquals(types.get(0), types.get(1));
        // the snapshot's album save (its io thread) tells of it before the speed's toasts are read
        CloudTestSupport.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(
                t -> find(t.getView(), playback.getString(com.mobile.commonlibrary.R.string.cl_save_album_picture)) != null));

        // fast forward goes to twice the speed, a second press to four times (ToastUtils' toast)
        String spedUp = playback.getString(R.string.pbm_device_remoteplay_player_fast_mulriple);
        click(menu, playback, R.string.pbm_fast_forward);
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "2" + spedUp));
        click(menu, playback, R.string.pbm_fast_forward);
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "4" + spedUp));
        // play/pause first brings the normal speed back, then pauses
        click(menu, playback, R.string.pbm_play);
        assertTrue(shows(menu, playback.getString(R.string.pbm_pause)));
        click(menu, playback, R.string.pbm_pause);
        ShadowLooper.idleMainLooper();
        assertTrue(shows(menu, playback.getString(R.string.pbm_play)));

        // a step after the pause: one frame, and the playback holds there
        click(menu, playback, R.string.pbm_step);
        assertNull(find(ShadowToast.getLatestToast().getView(), playback.getString(R.string.pbm_device_remoteplay_player_step_error)));
        // a progress tick read before the pause shows its time once its thread (RxJava's computation) is done with it
        CloudTestSupport.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> t.getName().startsWith("RxComputationThreadPool") && t.getState() == Thread.State.RUNNABLE));
        long held = playback.getCurrentCalendar().getTimeInMillis();
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(held, playback.getCurrentCalendar().getTimeInMillis());
    }

    @Test
    public void theDaysRecordsShowByTypeAndTheTypeChosenIsSearchedAlone() throws InterruptedException {
        // beside the timed record at 10:00, a motion alarm's at 11:00, on a device that searches by type
        String hostId = "pb-new-4";
        day = PlaybackRecords.hostWithRecordYesterday(hostId, "Gate");
        DeviceWorld.get().putSetting(hostId, "ability/filterPlaybackByRecordType", 1);
        DeviceWorld.WRecord motion = new DeviceWorld.WRecord();
        motion.hostId = hostId;
        motion.channel = 1;
        motion.start = minutesIntoTheRecord(60).getTimeInMillis();
        motion.end = minutesIntoTheRecord(90).getTimeInMillis();
        motion.type = TDEnumeration.RecordType.RecordVideoMove.getValue();
        DeviceWorld.get().addRecord(motion);
        open(hostId);
        playback.onMoveTimeShaftChangeUp(minutesIntoTheRecord(10), true);
        ShadowLooper.idleMainLooper();
        assertEquals(2, playback.getPlayState(screen));

        // the files' view lists the day's records, the newest first, each in its type's colour
        PlayBackTimeLineView timeLine = playback.findViewById(R.id.pbm_timeline_view);
        CloudTestSupport.tap(timeLine.findViewById(R.id.ll_mode_change));
        ShadowLooper.idleMainLooper();
        List<TimeLineFileBean> files = files(timeLine);
        assertEquals(2, files.size());
        assertEquals(motion.start, files.get(0).getStartTime());
        assertEquals(playback.getColor(R.color.time_shift_view_background_1), files.get(0).bgColor);
        assertEquals(day.getTimeInMillis(), files.get(1).getStartTime());
        assertEquals(playback.getColor(R.color.time_shift_view_background_2), files.get(1).bgColor);

        // the motion type chosen in the record type list searches the day for its records alone
        CloudTestSupport.tap(timeLine.findViewById(R.id.cl_record_type));
        ShadowLooper.idleMainLooper();
        String name = RecordTypeUtils.getRecordTypeName(motion.type, false);
        View row = find(playback.getWindow().getDecorView(), name);
        assertNotNull(name, row);
        row.performClick();
        ShadowLooper.idleMainLooper();
        files = files(timeLine);
        assertEquals(1, files.size());
        assertEquals(motion.start, files.get(0).getStartTime());
    }

    @Test
    public void eachLensOfATwoLensCameraPlaysBackAndDownloadsItsOwnRecord() throws Exception {
        // a two-lens P2P-pro camera and a two-lens ALI camera on the account: the second lens records yesterday at 10:00
        UserLoginTest.signIn("lenses@example.com", "Pass1234");
        // ALI's playback counts the app's open files, as a phone lists them under its process id
        org.robolectric.shadows.ShadowProcess.setPid((int) ProcessHandle.current().pid());
        for (int connType : new int[] {Enum.ConnType.P2PPRO.getValue(), Enum.ConnType.ALI.getValue()}) {
            String hostId = "pb-bino-" + connType;
            DeviceWorld.WHost h = new DeviceWorld.WHost();
            h.id = hostId;
            h.caption = "Lenses";
            h.user = "admin";
            h.password = "secret";
            h.owner = "lenses@example.com";
            h.connType = connType;
            h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
            DeviceWorld.get().addHost(h, 2);
            DeviceWorld.get().putSetting(hostId, "ability/binocular", 1);
            DeviceWorld.get().putSetting(hostId, "ability/playbackDownload", 1);
            day = PlaybackRecords.recordYesterday(hostId, 2);
            open(hostId);

            // the second lens, chosen on the time line's channel bar, plays its record
            View bar = playback.findViewById(R.id.rv_timeline_channel_view);
            ((ViewGroup) ((ViewGroup) first(bar, ScrollView.class)).getChildAt(0)).getChildAt(1).performClick();
            // once today's search of it has answered (no record)
            CloudTestSupport.until(() -> playback.getPlayState(playback.getCurSelectedImageView()) == 3);
            assertEquals(2, stateTenMinutesInto(playback, day));

            // its download opens the disk download on that lens, whose clip holds that lens's record
            click(playback.findViewById(R.id.pbm_mid_menu), playback, R.string.pbm_download);
            TIMDownloadDiskVideoActivity download = Robolectric.buildActivity(TIMDownloadDiskVideoActivity.class, DeviceListSortTest.openedFromHome()).setup().get();
            ShadowLooper.idleMainLooper();
            // once its search (begun on RxJava's computation threads) has found the lens's record
            CloudTestSupport.until(() -> !org.robolectric.util.ReflectionHelpers.<com.ixrovex.downloadvideo.presenter.TIMDownloadDiskVideoPresenter>getField(download, "presenter").allHardPlayFiles.isEmpty());
            download.moveTimeShaft(day);
            download.findViewById(com.ixrovex.R.id.tv_clip_start).performClick();
            download.moveTimeShaft(minutesIntoTheRecord(20));
            download.findViewById(com.ixrovex.R.id.tv_clip_end).performClick();
            ShadowLooper.idleMainLooper();
            File[] files = new File(AppMacro.RECORDFILE_PATH).listFiles((dir, name) -> name.startsWith(hostId));
            assertEquals(1, files.length);
            assertTrue(new String(Files.readAllBytes(files[0].toPath())).startsWith("download " + hostId + " channel 2"));
        }
    }

    /** the records that the files' view lists */
    private static List<TimeLineFileBean> files(PlayBackTimeLineView timeLine) {
        List<TimeLineFileBean> files = new ArrayList<>();
        for (TimeLineGridSectionBean cell : timeLine.getPlayFileListInTimeGrid()) {
            if (!cell.isHeader) {
                files.add(cell.t);
            }
        }
        return files;
    }
}
