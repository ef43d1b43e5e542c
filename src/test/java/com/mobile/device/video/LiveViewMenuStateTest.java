/*
 * Robolectric tests that drive MainActivity's live view and remote playback through clicks and
 * synthetic touches against the simulated device world, then read back icons, text colours, page
 * text, play state and the calendar's record days. Each test begins from signInWithYard, which
 * resets the two controller singletons, adds the two-channel host locally, then launches the
 * activity signed in and waits for the host's logon. Helpers find cells by a depth-first search
 * for a Channel tag, play both channels, seed recordings, tap playback windows and lay out device
 * lists to read a host's colour. Checks that depend on later work poll with until.
 */
package com.mobile.device.video;

import static com.renvoro.CloudTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.remoteplay.PlaybackScreenView;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * What the live view's middle menu and the remote playback show follows what plays: the split
 * button shows the split chosen, disconnect all stops the windows and reconnect all plays them
 * again, the channel grid marks a playing channel and shows its last picture once it stops; in
 * remote playback the open calendar's record days follow the chosen window; the page text follows
 * the split chosen, and both screens' device lists colour a device going off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewMenuStateTest {

    /**
     * Made fresh in each setup, so the host list, logon table and thumbnail folder never hold an
     * earlier test's Yard.
     */
    private String hostId;
    /**
     * The activity built in setup; view(id) searches its whole window.
     */
    private MainActivity main;

    /** From the app's start (area choice, its login) with "Yard", two channels, kept on the phone. */
    @Before
    public void signInWithYard() throws Exception {
        // the live view and the remote playback are one instance per app; a test's own app starts with none
        ReflectionHelpers.setStaticField(VideoPlayViewController.class, "instance", null);
        ReflectionHelpers.setStaticField(MfrmRemotePlayController.class, "instance", null);
        PlatformServer.start();
        CloudTestSupport.chooseFirstArea();
        DeviceWorld.get().register("menu@example.com", "secret12");
        DeviceWorld.get().logout();
        // nanoTime keeps the id unique across tests; it serves as both id and product id.
        hostId = "3" + System.nanoTime();
        Host host = new Host();
        host.setStrId(hostId);
        host.setStrProductId(hostId);
        host.setStrCaption("Yard");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setUsername("admin");
        host.setPassword("Yard#2024");
        host.setiChannelCount(2);
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        // The host is added before the activity is built, so the live view's host list already
        // holds Yard when it first shows.
        BusinessController.getInstance().addLocalP2PHost(host);
        main = Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("menu@example.com", "secret12")).setup().visible().get();
        // A logon handle of -1 means no logon yet; tests may only play once Yard has one.
        until(() -> LogonController.getInstance().getLogonFd(hostId) != -1);
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private static int icon(View image) {
        // Reads the resource id the shadowed drawable was loaded from, so tests compare icons
        // against R.drawable ids rather than drawable objects.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** the live view's host list plays Yard's channels, one a window, until both show their picture */
    private VideoPlayViewController playYard() throws InterruptedException {
        VideoPlayViewController live = VideoPlayViewController.getInstance();
        LiveViewReturnTest.playAll((ListView) view(R.id.ltv_select_hostlist), hostId);
        // Two statuses, each playing, means both channels have a window and show a picture; index
        // 0 holds the first channel and index 1 the second.
        until(() -> live.getPlayStatus().size() == 2 && live.getPlayStatus().get(0).isPlay() && live.getPlayStatus().get(1).isPlay());
        return live;
    }

    /** the cell of the channel numbered so in a channel grid (the view tagged with it), and in it the first view of the type */
    private static <T> T inCell(View v, int num, Class<T> type) {
        // The Channel tag marks a grid cell; the search stops at the first cell whose channel
        // number matches and hands it to first, which may return the cell itself.
        if (v.getTag() instanceof Channel && ((Channel) v.getTag()).getiNum() == num) {
            return first(v, type);
        }
        // Depth-first over children; a non-ViewGroup ends the loop at once, and null means no cell
        // with that number exists.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = inCell(((ViewGroup) v).getChildAt(i), num, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T first(View v, Class<T> type) {
        // Pre-order: the view itself is tested before its children, so first(cell, View.class)
        // yields the cell, which the remote tests click as a whole.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private File thumbnail(int channel) {
        // For channel 0 this is CHANNEL_IMAGE_PATH/<hostId>/<hostId>-0-thumbnail.jpg.
        return new File(AppMacro.CHANNEL_IMAGE_PATH + "/" + hostId + "/" + hostId + "-" + channel + "-thumbnail.jpg");
    }

    @Test
    public void splitButtonShowsTheSplitChosen() {
        view(R.id.ll_view_part_screen).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_hor_videoplay_foursplitscreen).performClick();
        assertEquals(R.drawable.video_img_four_split_screen, icon(view(R.id.img_part_screen)));
        view(R.id.img_videoplay_split).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_hor_videoplay_ninesplitscreen).performClick();
        assertEquals(R.drawable.video_img_nine_split_screen, icon(view(R.id.img_part_screen)));
    }

    @Test
    public void pageTextReadsThePagesOfTheSplitChosen() throws InterruptedException {
        // Both channels play first, so a one-window split gives two pages.
        playYard();
        view(R.id.img_videoplay_split).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_hor_videoplay_onesplitscreen).performClick();
        assertEquals(main.getString(R.string.videoplay_cut_device_now) + 1, ((TextView) view(R.id.txt_videoplay_cut_now_page)).getText().toString());
        assertEquals("/2" + main.getString(R.string.videoplay_cut_device_page), ((TextView) view(R.id.txt_videoplay_cut_all_page)).getText().toString());
    }

    @Test
    public void disconnectAllStopsEveryWindowAndReconnectAllPlaysThemAgain() throws InterruptedException {
        VideoPlayViewController live = playYard();
        // Captured before the disconnect because the status list is empty afterwards; reconnect is
        // checked against it.
        List<Channel> channels = live.getPlayStatus().get(0).getHost().getChannels();
        assertEquals(R.drawable.img_disconnect_all, icon(view(R.id.img_video_disconnect_all)));
        view(R.id.ll_disconnect_all_and_reconnect).performClick();
        // Disconnect removes every status rather than marking them stopped, and the same button
        // switches its icon to reconnect.
        assertTrue(live.getPlayStatus().isEmpty());
        assertEquals(R.drawable.img_reconnect_all, icon(view(R.id.img_video_disconnect_all)));

        view(R.id.ll_disconnect_all_and_reconnect).performClick();
        assertEquals(2, live.getPlayStatus().size());
        for (int i = 0; i < 2; i++) {
            // Reconnect restores the channels in their former window order, each with a real play
            // handle rather than -1.
            assertEquals(channels.get(i).getStrId(), live.getPlayStatus().get(i).getChannel().getStrId());
            assertNotEquals(-1, live.getPlayStatus().get(i).getPlayFd());
        }
        assertEquals(R.drawable.img_disconnect_all, icon(view(R.id.img_video_disconnect_all)));
    }

    @Test
    public void playingChannelIsMarkedAndShowsItsLastPictureOnceStopped() throws InterruptedException {
        playYard();
        View grid = view(R.id.ll_video_channellist);
        TextView name = inCell(grid, 0, TextView.class);
        // This green is the name colour of a playing channel in the grid.
        assertEquals(Color.parseColor("#41d228"), name.getCurrentTextColor());
        // Taken while playing so the same ImageView can be checked after the stop.
        ImageView picture = inCell(grid, 0, ImageView.class);

        view(R.id.img_videoplay_stop_all).performClick();
        assertNotEquals(Color.parseColor("#41d228"), name.getCurrentTextColor());
        assertShowsLastPicture(picture);
    }

    /** the channel's picture was kept as it stopped, and its cell shows it (faded in, or at once) */
    private void assertShowsLastPicture(ImageView picture) throws InterruptedException {
        // File.length gives 0 for a missing file, so this checks both that the thumbnail exists
        // and that it is not empty.
        assertTrue(thumbnail(0).length() > 0);
        // A fade-in shows the new picture as layer 1 of a TransitionDrawable; without a fade the
        // picture is set directly, so both forms are accepted.
        until(() -> (picture.getDrawable() instanceof TransitionDrawable
                ? ((TransitionDrawable) picture.getDrawable()).getDrawable(1) : picture.getDrawable()) instanceof GlideBitmapDrawable);
    }

    /** the home's menu opens remote playback; its device list shows Yard's channels */
    private View openRemotePlayback() {
        view(R.id.txt_menu_remoteplay).performClick();
        // Runs the main-thread work the menu click posted, so the remote playback view exists
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        View remote = view(R.id.mfrm_remoteplay_view);
        remote.findViewById(R.id.img_bottom_remoteplay_devicelist).performClick();
        remote.findViewById(R.id.text_remoteplay_selecthost).performClick();
        ShadowLooper.idleMainLooper();
        ListView hosts = remote.findViewById(R.id.ltv_select_hostlist);
        // The child at index i is clicked for adapter position i; the two agree while the list
        // shows its top item first.
        for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
            Object item = hosts.getAdapter().getItem(i);
            if (item instanceof Host && hostId.equals(((Host) item).getStrId())) {
                hosts.performItemClick(hosts.getChildAt(i), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        return remote;
    }

    /** a record of the channel (numbered from 0) on that day of this month, from 0:10 to 0:30 */
    private void record(int channel, int day) {
        // Only day, hour and minute are set, so the seconds and milliseconds of now carry over
        // into start.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, day);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 10);
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = hostId;
        // The record's channel is one-based while the helper's argument is zero-based: channel 0
        // becomes record channel 1.
        r.channel = channel + 1;
        r.start = start.getTimeInMillis();
        // 20 * 60 * 1000 ms is 20 minutes, so a record starting at 0:10 ends at 0:30.
        r.end = r.start + 20 * 60 * 1000L;
        r.type = 6;
        DeviceWorld.get().addRecord(r);
    }

    @Test
    public void remotePlaybackShowsAChannelsLastPictureOnceStopped() throws InterruptedException {
        // A record on today gives channel 0 something to play when its cell is clicked.
        record(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        View remote = openRemotePlayback();
        View grid = remote.findViewById(R.id.ll_reemoteplay_channellist);
        inCell(grid, 0, View.class).performClick();
        PlaybackScreenView screens = remote.findViewById(R.id.devie_remote_playscreen);
        // Waits until window 0 reports a play status of 1.
        until(() -> screens.getPlayStatus(0) == 1);
        ImageView picture = inCell(grid, 0, ImageView.class);

        // The test expects switching to the one-window layout to stop the playing channel, and
        // then checks the cell's kept picture.
        remote.findViewById(R.id.img_relativelay_title_onepartscreen).performClick();
        assertShowsLastPicture(picture);
    }

    @Test
    public void openCalendarMarksTheRecordDaysOfTheChosenWindow() throws InterruptedException {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The other day is 1, or 2 when today is the 1st, so the two channels' record days always
        // differ.
        int other = today == 1 ? 2 : 1;
        record(0, today);
        record(1, other);
        View remote = openRemotePlayback();
        View grid = remote.findViewById(R.id.ll_reemoteplay_channellist);
        PlaybackScreenView screens = remote.findViewById(R.id.devie_remote_playscreen);
        // four windows: the first plays the first channel, the second the other
        remote.findViewById(R.id.img_relativelay_title_fourpartscreen).performClick();
        inCell(grid, 0, View.class).performClick();
        // Selecting window 1 first makes the next channel click fill the second window instead of
        // the first.
        choose(screens, 1);
        inCell(grid, 1, View.class).performClick();
        ShadowLooper.idleMainLooper();

        // the calendar opened on the second window marks its channel's day; the first window chosen, the first's
        remote.findViewById(R.id.img_bottom_remoteplay_devicelist).performClick();
        remote.findViewById(R.id.linear_remoteplay_timeshaft_root).performClick();
        CustomCalendarByRemotePlay calendar = remote.findViewById(R.id.calendar);
        // recordData is read by reflection and compared with a one-element list: only the second
        // channel's day should be marked while window 1 is chosen.
        until(() -> Arrays.asList(other).equals(ReflectionHelpers.getField(calendar, "recordData")));
        choose(screens, 0);
        // Choosing the first window with the calendar still open must swap the marks to today's
        // record.
        until(() -> Arrays.asList(today).equals(ReflectionHelpers.getField(calendar, "recordData")));
    }

    /** a finger put on the playback window (its picture's id is 300 + the window) and lifted */
    private static void choose(PlaybackScreenView screens, int window) {
        // The window view that handles touches is two levels above its picture.
        View w = (View) screens.findViewById(300 + window).getParent().getParent();
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time and touch point (5, 5); the up follows 50 ms later,
        // making a short tap rather than a long press.
        w.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void remoteDeviceListColoursFollowTheDeviceGoingOffAndOn() throws InterruptedException {
        View remote = openRemotePlayback();
        remote.findViewById(R.id.text_remoteplay_selecthost).performClick();
        ShadowLooper.idleMainLooper();
        ListView hosts = remote.findViewById(R.id.ltv_select_hostlist);
        // Black marks an online host and the edit-text font colour marks an offline one.
        int online = main.getResources().getColor(R.color.black);
        int offline = main.getResources().getColor(R.color.mainframe_videoplay_edittext_font);
        assertEquals(online, hostColour(hosts));
        // Taking Yard's link down must turn its name to the offline colour; linking it again turns
        // it back to black.
        BusinessController.getInstance().linkHost(hostId, false);
        until(() -> hostColour(hosts) == offline);
        BusinessController.getInstance().linkHost(hostId, true);
        until(() -> hostColour(hosts) == online);
    }

    @Test
    public void liveDeviceListColoursFollowTheDeviceGoingOffAndOn() throws InterruptedException {
        ListView hosts = (ListView) view(R.id.ltv_select_hostlist);
        int online = main.getResources().getColor(R.color.black);
        assertEquals(online, hostColour(hosts));
        BusinessController.getInstance().linkHost(hostId, false);
        until(() -> hostColour(hosts) == main.getResources().getColor(R.color.mainframe_videoplay_edittext_font));
        BusinessController.getInstance().linkHost(hostId, true);
        until(() -> hostColour(hosts) == online);
    }

    /** the colour of Yard's name in the list, laid out again as it shows */
    private int hostColour(ListView hosts) {
        // A spec of 0 is UNSPECIFIED with size 0; the layout at 480 by 4000 then makes the list
        // create child views for its items, and redoing it on each call picks up colour changes
        // the adapter has made since.
        hosts.measure(0, 0);
        hosts.layout(0, 0, 480, 4000);
        // Children are read by their position in the adapter, which matches while the list is laid
        // out from its first item.
        for (int i = 0; i < hosts.getChildCount(); i++) {
            Object item = hosts.getItemAtPosition(i);
            if (item instanceof Host && hostId.equals(((Host) item).getStrId())) {
                return ((TextView) hosts.getChildAt(i).findViewById(R.id.txt_video_hosttext)).getCurrentTextColor();
            }
        }
        // Failing here rather than returning a colour keeps a missing host from looking like
        // either state.
        throw new AssertionError("Yard is not in the list");
    }
}
