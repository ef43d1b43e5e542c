package com.garsavia.realply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.garsavia.R;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.renvoro.CloudTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * On a playing window, the rocker turns the camera; the PTZ panel's preset button, on only for a
 * camera with presets (on a P2P camera, one that reports new ability retrieval), opens the
 * presets, where a number is set on it (and listed when they open again); the talk
 * button opens and closes a talk; a swipe plays the next page of channels; leaving the screen stops them;
 * the menu's split shows nine windows, its stream plays the main stream, its full screen turns the
 * screen, whose landscape menu splits it; a device's video password is asked before its picture; on a fisheye channel the fisheye button plays the corrected picture and the popup's
 * original picture ends it. A two-lens camera plays its lenses in two windows (one over DDNS), whose streams switch
 * together, and takes the split menu's small-window and up-down layouts; a gun-ball camera plays both lenses, one password shows both, and PTZ on the gun's window turns the ball.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPlayPtzTalkTest {

    static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** the live view screen last opened */
    public static ActivityController<RPMRealPlayActivity> screen;

    /**
     * Each test leaves the live view as the user does: its rate timer (a thread, once a second)
     * stops, and posts nothing into the next test's start, which would lay out this old window.
     */
    @After
    public void leaveLiveView() {
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        screen = null;
    }

    private static RPMRealPlayView openLiveView(String id) {
        return openLiveView(id, 1, Enum.ConnType.P2P.getValue());
    }

    static RPMRealPlayView openLiveView(String id, int channels, int connType) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = "Dome";
        h.user = "admin";
        h.password = "secret";
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        h.connType = connType;
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, channels);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                .withSerializable("host", TDDataSDK.getInstance().getHostById(id)).navigation(from);
        settle();
        Intent started = shadowOf(from).getNextStartedActivity();
        screen = Robolectric.buildActivity(RPMRealPlayActivity.class, started).setup().visible();
        settle();
        return screen.get().findViewById(com.garsavia.R.id.rpl_realplay_view);
    }

    @Test
    public void rockerTurnsTheCamera() {
        RPMRealPlayView view = openLiveView("ptz-1");
        view.onMoveRockerEventPTZ(3);
        settle();
        assertEquals(3, DeviceWorld.get().setting("ptz-1", "ptz/1/direction"));
    }

    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void presetNumberIsSetOnTheCamera() {
        UserLoginTest.signIn("preset@example.com", "Pass1234");
        // a camera without presets keeps the PTZ panel's preset button off
        assertFalse(openPtzPanel(openLiveView("nopreset-1", 1, Enum.ConnType.DDNS.getValue())).isEnabled());
        screen.pause().stop().destroy();
        RPMRealPlayView view = openLiveView("preset-1", 1, Enum.ConnType.DDNS.getValue());
        // one with presets (its gateway build new enough, and it lists them) opens the preset panel by it
        withPresets("preset-1");
        View preset = openPtzPanel(view);
        assertTrue(preset.isShown() && preset.isEnabled());
        preset.performClick();
        settle();
        View panel = ((Activity) view.getContext()).getWindow().getDecorView();
        ((EditText) panel.findViewById(R.id.rpm_pp_number)).setText("3");
        panel.findViewById(R.id.rpm_pp_add).performClick();
        settle();
        assertNotNull(DeviceWorld.get().setting("preset-1", "ptz/1/preset/3"));
        // closed and opened again, the panel lists the preset that the device holds
        panel.findViewById(R.id.rpm_pp_close).performClick();
        settle();
        preset.performClick();
        settle();
        assertEquals(1, ((ViewGroup) panel.findViewById(R.id.rpm_pp_list)).getChildCount());
    }

    /** the camera has presets, its gateway build is new enough and it lists them */
    private static void withPresets(String id) {
        TDPtzAbilityInfo ability = new TDPtzAbilityInfo();
        ability.setPreset(true);
        DeviceWorld.get().putSetting(id, "ptzAbility/1", ability);
        DeviceWorld.get().putSetting(id, "wgVersion", "WGv3.2.0.20190101");
        DeviceWorld.get().putSetting(id, "ability/cgi", 1);
    }

    @Test
    public void p2pCameraOpensItsPresetsOnlyWhenItReportsNewAbilityRetrieval() {
        UserLoginTest.signIn("p2ppreset@example.com", "Pass1234");
        RPMRealPlayView view = openLiveView("p2p-old-1");
        withPresets("p2p-old-1");
        assertFalse(openPtzPanel(view).isEnabled());
        screen.pause().stop().destroy();
        view = openLiveView("p2p-new-1");
        withPresets("p2p-new-1");
        TDDeviceAuth auth = new TDDeviceAuth();
        auth.setNewAbilityGetEnable(true);
        DeviceWorld.get().putSetting("p2p-new-1", "deviceAuth", auth);
        View preset = openPtzPanel(view);
        assertTrue(preset.isEnabled());
        preset.performClick();
        settle();
        assertTrue(((Activity) view.getContext()).findViewById(R.id.rpm_pp_list).isShown());
    }

    /** the PTZ panel's preset button, the panel opened by the menu's PTZ entry */
    private static View openPtzPanel(RPMRealPlayView view) {
        ArrayList<View> entry = new ArrayList<>();
        view.findViewById(R.id.rpm_realply_moddlemenu).findViewsWithText(entry, view.getContext().getString(R.string.rpm_device_video_play_ptz), View.FIND_VIEWS_WITH_TEXT);
        ((View) entry.get(0).getParent()).performClick();
        settle();
        return view.findViewById(R.id.rpm_ptz_preset);
    }

    @Test
    public void splitMenuShowsNineWindows() {
        RPMRealPlayView view = openLiveView("split-1", 9, Enum.ConnType.P2P.getValue());
        view.findViewById(R.id.rpm_vm_split).performClick();
        settle();
        popup(R.id.iv_nine_screen).performClick();
        settle();
        assertEquals(9, view.getRpmRealplyScreen().getScreenNum());
        assertEquals(9, view.getRpmRealplyScreen().getCurSurfaceViews().size());
    }

    /** a frame drawn as the display would draw it (Robolectric draws none): the pager's scroll goes on */
    private static void drawFrame(View view) {
        ((View) view.getParent()).draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void swipeTurnsToTheNextPageOfChannels() throws Exception {
        RPMRealPlayView view = openLiveView("swipe-1", 8, Enum.ConnType.P2P.getValue());
        View pager = view.findViewById(R.id.video_screen_vp);
        // a swipe to the left; the pager settles on the next page over the frames that follow
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, w - 10 - i * w / 15, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w - 10 - 10 * w / 15, y, 0));
        for (int i = 0; i < 3; i++) {
            settle();
            drawFrame(pager);
        }
        settle();
        // the second page of four windows plays channels 5 to 8
        assertEquals(1, view.getCurOration());
        RPMRealPlayPresenter presenter = presenter(view);
        for (VideoSufaceView window : view.getRpmRealplyScreen().getCurSurfaceViews()) {
            assertEquals(5 + window.getCurIndex(), presenter.getPlayerWithSufaceView(window).getChannelNum());
        }
    }

    @Test
    public void leavingTheScreenStopsEveryWindow() throws Exception {
        RPMRealPlayView view = openLiveView("stop-1", 4, Enum.ConnType.P2P.getValue());
        List<TDPlayer> players = new ArrayList<>();
        for (VideoSufaceView window : view.getRpmRealplyScreen().getCurSurfaceViews()) {
            players.add(presenter(view).getPlayerWithSufaceView(window));
            assertTrue(players.get(players.size() - 1).getPlayStatus());
        }
        screen.pause().stop().destroy();
        settle();
        for (TDPlayer player : players) {
            assertFalse(player.getPlayStatus());
        }
    }

    @Test
    public void streamMenuPlaysTheMainStream() throws Exception {
        RPMRealPlayView view = openLiveView("stream-1");
        // among the windows, the channel plays the sub stream
        assertEquals(1, presenter(view).getPlayerWithSufaceView(view.getRpmRealplyScreen().getCurSurfaceView()).getStreamType());
        view.findViewById(R.id.rpm_vm_stream).performClick();
        settle();
        ((ViewGroup) popup(R.id.rpm_stream_list)).getChildAt(0).performClick();
        settle();
        assertEquals(0, presenter(view).getPlayerWithSufaceView(view.getRpmRealplyScreen().getCurSurfaceView()).getStreamType());
    }

    @Test
    public void fullScreenTurnsTheScreen() {
        RPMRealPlayView view = openLiveView("full-1", 9, Enum.ConnType.P2P.getValue());
        view.findViewById(R.id.rpm_vm_full_screen).performClick();
        settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ((Activity) view.getContext()).getRequestedOrientation());
        // the screen turns: the windows fill it, the landscape menu shows
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        View split = screen.get().findViewById(R.id.rpm_hm_split);
        assertTrue(split.isShown());
        // its split shows nine windows
        split.performClick();
        settle();
        popup(R.id.iv_nine_screen).performClick();
        settle();
        assertEquals(9, view.getRpmRealplyScreen().getCurSurfaceViews().size());
    }

    @Test
    public void fisheyeButtonPlaysTheCorrectedPicture() throws Exception {
        // the device says its channel is a fisheye one
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "fish-1";
        DeviceWorld.get().addHost(h, 2);
        DeviceWorld.get().putSetting("fish-1", "ability/fishEye/1", 1);
        RPMRealPlayView view = openLiveView("fish-1", 2, Enum.ConnType.ALI.getValue());
        assertTrue(view.findViewById(R.id.rpm_vm_split).isEnabled());
        // the menu's last entry (more) shows the rest, among them the fisheye entry
        View menu = view.findViewById(R.id.rpm_realply_moddlemenu);
        ArrayList<View> entry = new ArrayList<>();
        menu.findViewsWithText(entry, view.getContext().getString(R.string.rpm_device_remoteplay_capture), View.FIND_VIEWS_WITH_TEXT);
        ViewGroup row = (ViewGroup) entry.get(0).getParent().getParent();
        row.getChildAt(row.getChildCount() - 1).performClick();
        entry.clear();
        menu.findViewsWithText(entry, view.getContext().getString(R.string.rpm_device_video_play_fisheye), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, entry.size());
        ((View) entry.get(0).getParent()).performClick();
        settle();
        // the sub stream turns to the main one, which plays corrected in one window
        assertTrue(view.isPlayFishEey());
        assertEquals(1, view.getRpmRealplyScreen().getScreenNum());
        assertFalse(view.findViewById(R.id.rpm_vm_split).isEnabled());
        assertEquals(0, presenter(view).getPlayerWithSufaceView(view.getRpmRealplyScreen().getCurSurfaceView()).getStreamType());
        // the popup's original picture ends it
        popup(R.id.rpm_fe_original).performClick();
        settle();
        assertFalse(view.isPlayFishEey());
        assertTrue(view.findViewById(R.id.rpm_vm_split).isEnabled());
    }

    /** the shown view of that text under the view */
    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void videoPasswordIsAskedBeforeThePictureShows() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "lock-1";
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting("lock-1", "videoPassword", "Yard#1");
        RPMRealPlayView view = openLiveView("lock-1", 1, Enum.ConnType.P2P.getValue());
        TDPlayer player = presenter(view).getPlayerWithSufaceView(view.getRpmRealplyScreen().getCurSurfaceView());
        assertTrue(player.isVideoEncrypt());
        assertFalse(player.isHasFirstFrame());

        // the locked window's button asks for the password; the right one shows the picture
        givePassword(view, "Yard#1");
        assertFalse(player.isVideoEncrypt());
        assertTrue(player.isHasFirstFrame());
        assertEquals("Yard#1", TDDataSDK.getInstance().getVideoDecryptWithType(0, "lock-1_0"));
    }

    /** a camera of two lenses (channels) that the device side describes with that ability, its live view opened */
    public static RPMRealPlayView openTwoLensCamera(String id, int connType, String ability) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        DeviceWorld.get().addHost(h, 2);
        DeviceWorld.get().putSetting(id, ability, 1);
        return openLiveView(id, 2, connType);
    }

    /** the players of the windows, each checked playing its lens (window 1 lens 1 …) */
    private static List<TDPlayer> lensesPlaying(RPMRealPlayView view) throws Exception {
        List<TDPlayer> players = new ArrayList<>();
        for (VideoSufaceView window : view.getRpmRealplyScreen().getCurSurfaceViews()) {
            players.add(presenter(view).getPlayerWithSufaceView(window));
            assertEquals(window.getCurIndex() + 1, players.get(players.size() - 1).getChannelNum());
            assertTrue(players.get(players.size() - 1).getPlayStatus());
        }
        return players;
    }

    @Test
    public void twoLensCameraPlaysEachLensInAWindowAndSwitchesBothStreams() throws Exception {
        UserLoginTest.signIn("lenses@example.com", "Pass1234");
        for (int connType : new int[] {Enum.ConnType.P2PPRO.getValue(), Enum.ConnType.ALI.getValue()}) {
            RPMRealPlayView view = openTwoLensCamera("lenses-" + connType, connType, "ability/binocular");
            List<TDPlayer> lenses = lensesPlaying(view);
            assertEquals(2, lenses.size());
            // the stream menu's main stream plays on both lenses, the second one too
            assertTrue(view.findViewById(R.id.rpm_vm_stream).isEnabled());
            view.findViewById(R.id.rpm_vm_stream).performClick();
            settle();
            ((ViewGroup) popup(R.id.rpm_stream_list)).getChildAt(0).performClick();
            CloudTestSupport.until(() -> lenses.get(1).getStreamType() == 0);
            // the split offers the two-lens layouts
            view.findViewById(R.id.rpm_vm_split).performClick();
            settle();
            assertTrue(popup(R.id.iv_two_screen_up_down).isShown());
            screen.pause().stop().destroy();
        }
        // a camera of two channels, not two lenses, switches no stream over two windows
        assertFalse(openLiveView("channels-2", 2, Enum.ConnType.P2PPRO.getValue()).findViewById(R.id.rpm_vm_stream).isEnabled());
        screen.pause().stop().destroy();
        // over DDNS the camera shows one lens
        assertEquals(1, lensesPlaying(openTwoLensCamera("lenses-ddns", Enum.ConnType.DDNS.getValue(), "ability/binocular")).size());
    }

    @Test
    public void twoLensCameraTakesTheSmallWindowAndUpDownLayoutsPickedFromTheSplitMenu() {
        UserLoginTest.signIn("layouts@example.com", "Pass1234");
        RPMRealPlayView view = openTwoLensCamera("layouts-1", Enum.ConnType.P2PPRO.getValue(), "ability/binocular");
        // small window: one lens big, the other small beside it; the menu opened again marks it
        view.findViewById(R.id.rpm_vm_split).performClick();
        settle();
        popup(R.id.iv_two_screen_small_window).performClick();
        settle();
        List<VideoSufaceView> lenses = view.getRpmRealplyScreen().getCurSurfaceViews();
        assertTrue(lenses.get(0).getWidth() > 2 * lenses.get(1).getWidth());
        view.findViewById(R.id.rpm_vm_split).performClick();
        settle();
        assertNotNull(((ImageView) popup(R.id.iv_two_screen_small_window)).getColorFilter());
        assertNull(((ImageView) popup(R.id.iv_two_screen_up_down)).getColorFilter());
        // up-down: the lenses one above the other, of one size
        popup(R.id.iv_two_screen_up_down).performClick();
        settle();
        lenses = view.getRpmRealplyScreen().getCurSurfaceViews();
        assertEquals(lenses.get(0).getWidth(), lenses.get(1).getWidth());
        int[] top = new int[2];
        int[] bottom = new int[2];
        lenses.get(0).getLocationInWindow(top);
        lenses.get(1).getLocationInWindow(bottom);
        assertTrue(bottom[1] >= top[1] + lenses.get(0).getHeight());
        view.findViewById(R.id.rpm_vm_split).performClick();
        settle();
        assertNotNull(((ImageView) popup(R.id.iv_two_screen_up_down)).getColorFilter());
        assertNull(((ImageView) popup(R.id.iv_two_screen_small_window)).getColorFilter());
    }

    @Test
    public void gunBallCameraPlaysBothLensesAndTurnsTheBallFromTheGunsWindow() throws Exception {
        UserLoginTest.signIn("gunball@example.com", "Pass1234");
        // the gun (lens 1) can't turn; the ball (lens 2) turns and has presets
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "gunball-1";
        DeviceWorld.get().addHost(h, 2);
        DeviceWorld.get().putSetting(h.id, "ability/allPTZ/1", 1);
        DeviceWorld.get().putSetting(h.id, "ability/allPTZ/2", 1);
        TDPtzAbilityInfo ball = new TDPtzAbilityInfo();
        ball.setDirection(true);
        ball.setPreset(true);
        DeviceWorld.get().putSetting(h.id, "ptzAbility/2", ball);
        DeviceWorld.get().putSetting(h.id, "videoPassword", "Gun#1");
        RPMRealPlayView view = openTwoLensCamera(h.id, Enum.ConnType.P2PPRO.getValue(), "ability/gunball");
        List<TDPlayer> lenses = lensesPlaying(view);
        assertEquals(2, lenses.size());
        // its video password, given once, shows both lenses' pictures
        assertTrue(lenses.get(1).isVideoEncrypt());
        givePassword(view, "Gun#1");
        for (TDPlayer lens : lenses) {
            CloudTestSupport.until(() -> !lens.isVideoEncrypt() && lens.isHasFirstFrame());
        }
        settle();
        // the gun's window (the one selected) takes the ball's PTZ; its PTZ entry selects the ball, whose rocker turns it
        RPMRealPlayPresenter presenter = presenter(view);
        CloudTestSupport.until(() -> presenter.getTDPtzAbilityInfo() != null && presenter.getTDPtzAbilityInfo().isDirection());
        assertTrue(openPtzPanel(view).isEnabled());
        assertEquals(2, presenter.getPlayerWithSufaceView(view.getRpmRealplyScreen().getCurSurfaceView()).getChannelNum());
        view.onMoveRockerEventPTZ(3);
        CloudTestSupport.until(() -> Integer.valueOf(3).equals(DeviceWorld.get().setting(h.id, "ptz/2/direction")));
    }

    /** the selected window's lock button asks for the video password, which is given */
    private static void givePassword(RPMRealPlayView view, String password) {
        shown(view, "\u26BF").performClick();
        View askView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the password field sits under the dialog's title
        View title = shown(askView, view.getContext().getString(com.mobile.commonlibrary.R.string.cl_decrypt_title));
        ((EditText) ((ViewGroup) title.getParent()).getChildAt(1)).setText(password);
        shown(askView, view.getContext().getString(com.mobile.commonlibrary.R.string.cl_sure)).performClick();
        settle();
    }

    public static RPMRealPlayPresenter presenter(RPMRealPlayView view) throws Exception {
        Field f = RPMRealPlayView.class.getDeclaredField("presenter");
        f.setAccessible(true);
        return (RPMRealPlayPresenter) f.get(view);
    }

    @Test
    public void talkButtonOpensAndClosesTheTalk() throws Exception {
        RPMRealPlayView view = openLiveView("talk-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RPMRealPlayPresenter presenter = presenter(view);

        view.mm_onClickTalkBtn();
        settle();
        assertTrue(presenter.getTalkStatus(view.getRpmRealplyScreen().getCurSurfaceView()));
        view.mm_onClickTalkBtn();
        settle();
        assertFalse(presenter.getTalkStatus(view.getRpmRealplyScreen().getCurSurfaceView()));
    }
}
