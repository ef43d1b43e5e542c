package com.garsavia.realply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.manager.DeviceListSortTest;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.torreZa.ipcconfig.view.DCMIPCConfigActivity;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.renvoro.CloudTestSupport;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list opens a host's live view by its path; the screen lists the host's channels,
 * whose rows add a channel to a favourite group, open its settings, and (in a group's live view)
 * play back its records; the list marks the channels of the page of windows in view.
 * In the modules' home, an online host's play plays its channels in its row's live view, the last
 * host's row too; turning the phone shows that player full screen, with no band above it, and turning
 * it back returns it to its row, still playing. A recorder's offline channels read offline, its online ones play;
 * a channel gone offline while watched reads offline, and all gone offline and back play again by themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPlayScreenTest {

    @Test
    public void devicePathOpensTheLiveViewWithTheHostsChannels() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "live-1";
        h.caption = "Yard";
        h.user = "admin";
        h.password = "secret";
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 4);
        Host host = TDDataSDK.getInstance().getHostById("live-1");
        assertNotNull(host);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity").withSerializable("host", host).navigation(from);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(RPMRealPlayActivity.class.getName(), started.getComponent().getClassName());

        RPMRealPlayActivity live = Robolectric.buildActivity(RPMRealPlayActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        RPMRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        assertEquals("live-1", view.getDeviceId());
        assertEquals(4, view.getChannelBeanList().size());
    }

    @Test
    public void offlineCameraReadsOfflineAndPlaysOnceBack() throws Exception {
        // a camera off the network: its one channel offline, as the device side reports it
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "live-off";
        h.user = "admin";
        h.password = "secret";
        h.owner = "owner-1";
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 1).channels.get(0).status = 0;
        RPMRealPlayView view = open(h.id);
        VideoSufaceView window = view.getRpmRealplyScreen().getCurSurfaceView();
        assertEquals(4, view.getRpmRealplyScreen().getPlayStatus(window));
        assertTrue(com.dradatro.PlaybackRecords.shows(view, view.getContext().getString(com.garsavia.R.string.rpm_device_videoplay_player_unline)));
        RealPlayPtzTalkTest.screen.pause().stop().destroy();

        // back on the network, its live view plays
        DeviceWorld.get().setStatus(h.channels.get(0), 1);
        view = open(h.id);
        window = view.getRpmRealplyScreen().getCurSurfaceView();
        assertTrue(RealPlayPtzTalkTest.presenter(view).getPlayerWithSufaceView(window).getPlayStatus());
        RealPlayPtzTalkTest.screen.pause().stop().destroy();
    }

    @Test
    public void recordersOfflineChannelsReadOffline() throws Exception {
        // a 4-channel recorder on the network, its channels 2 and 4 offline
        DeviceWorld.WHost h = recorder("2000000000000000000090", "depot@example.com");
        h.channels.get(1).status = 0;
        h.channels.get(3).status = 0;

        RPMRealPlayView view = open(h.id);
        List<VideoSufaceView> windows = view.getRpmRealplyScreen().getCurSurfaceViews();
        for (int i = 0; i < 4; i += 2) {
            assertTrue(RealPlayPtzTalkTest.presenter(view).getPlayerWithSufaceView(windows.get(i)).getPlayStatus());
            assertEquals(4, view.getRpmRealplyScreen().getPlayStatus(windows.get(i + 1)));
        }
        assertTrue(com.dradatro.PlaybackRecords.shows(view, view.getContext().getString(com.garsavia.R.string.rpm_device_videoplay_player_unline)));
        assertNull(com.dradatro.PlaybackRecords.find(view, view.getContext().getString(com.garsavia.R.string.rpm_video_channel_free)));
        RealPlayPtzTalkTest.screen.pause().stop().destroy();
    }

    @Test
    public void recorderBackOnlinePlaysAgainByItself() throws Exception {
        DeviceWorld.WHost h = recorder("2000000000000000000091", "annex@example.com");
        RPMRealPlayView view = open(h.id);
        RPMRealPlayPresenter presenter = RealPlayPtzTalkTest.presenter(view);
        List<VideoSufaceView> windows = view.getRpmRealplyScreen().getCurSurfaceViews();

        // all its channels go offline, past a poll of their status (every 5 s): each window reads offline
        for (DeviceWorld.WChannel c : h.channels) {
            DeviceWorld.get().setStatus(c, 0);
        }
        long off = System.currentTimeMillis();
        CloudTestSupport.until(() -> System.currentTimeMillis() - off > 6000);
        for (VideoSufaceView window : windows) {
            assertEquals(4, view.getRpmRealplyScreen().getPlayStatus(window));
        }

        // all back: every window plays again, the live view left open
        for (DeviceWorld.WChannel c : h.channels) {
            DeviceWorld.get().setStatus(c, 1);
        }
        CloudTestSupport.until(() -> windows.stream().allMatch(window -> presenter.getPlayerWithSufaceView(window) != null
                && presenter.getPlayerWithSufaceView(window).getPlayStatus()));
        RealPlayPtzTalkTest.screen.pause().stop().destroy();
    }

    @Test
    public void recordersChannelGoneOfflineReadsOfflineAndPlaysOnceBack() throws Exception {
        DeviceWorld.WHost h = recorder("2000000000000000000092", "shed@example.com");
        RPMRealPlayView view = open(h.id);
        VideoSufaceView first = view.getRpmRealplyScreen().getCurSurfaceViews().get(0);

        // its channel 1 goes offline while watched: its window reads offline
        DeviceWorld.get().setStatus(h.channels.get(0), 0);
        CloudTestSupport.until(() -> view.getRpmRealplyScreen().getPlayStatus(first) == 4);
        assertTrue(com.dradatro.PlaybackRecords.shows(view, view.getContext().getString(com.garsavia.R.string.rpm_device_videoplay_player_unline)));
        RealPlayPtzTalkTest.screen.pause().stop().destroy();

        // back, its live view plays it again
        DeviceWorld.get().setStatus(h.channels.get(0), 1);
        RPMRealPlayView again = open(h.id);
        assertTrue(RealPlayPtzTalkTest.presenter(again).getPlayerWithSufaceView(again.getRpmRealplyScreen().getCurSurfaceViews().get(0)).getPlayStatus());
        RealPlayPtzTalkTest.screen.pause().stop().destroy();
    }

    /** a 4-channel P2P recorder on the network, added on the app's add screen by the account signed in */
    private static DeviceWorld.WHost recorder(String id, String account) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.connType = Enum.ConnType.P2P.getValue();
        h.devType = Enum.DevType.NetVideoServer.getValue();
        h.user = "admin";
        h.password = "pass1234";
        h.listed = false;
        DeviceWorld.get().addHost(h, 4);
        UserLoginTest.signIn(account, "secret12");
        com.mobile.device.device.AddDeviceFormTest.addedOnTheAppsScreen(2001, h.id, "", "Depot");
        return h;
    }

    /** the host's live view, opened by its path */
    static RPMRealPlayView open(String hostId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity").withSerializable("host", TDDataSDK.getInstance().getHostById(hostId)).navigation(from);
        RealPlayPtzTalkTest.settle();
        RealPlayPtzTalkTest.screen = Robolectric.buildActivity(RPMRealPlayActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
        RealPlayPtzTalkTest.settle();
        return RealPlayPtzTalkTest.screen.get().findViewById(com.garsavia.R.id.rpl_realplay_view);
    }

    /** the control of that text on the first row of the screen's channel list */
    private static View rowControl(RPMRealPlayView view, int text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewById(com.garsavia.R.id.rpm_realply_channel).findViewsWithText(found, view.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void channelRowsAddToAFavouriteAndOpenTheSettings() throws Exception {
        com.mobile.mainframe.commontools.WifiResetFlowTest.routesOnThisApp();
        UserLoginTest.signIn("rows@example.com", "Pass1234");
        RPMRealPlayView view = RealPlayPtzTalkTest.openLiveView("row-1", 2, Enum.ConnType.P2P.getValue());

        // the row's favourite asks for a group: a new one named holds the channel
        rowControl(view, com.garsavia.R.string.rpm_lv_add_favorite).performClick();
        RealPlayPtzTalkTest.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(com.garsavia.R.id.et_favorite_name)).setText("Porch");
        ask.findViewById(com.garsavia.R.id.dialog_ok).performClick();
        RealPlayPtzTalkTest.settle();
        GroupInfo group = TDDataSDK.getInstance().getFavouriteGroupListFromDB(0).get(0);
        assertEquals("Porch", group.getGroup_name());
        GroupChannel channel = group.getGroup_channels().get(0);
        assertEquals("row-1", channel.getHost_id());

        // the row's settings open the device's settings for the channel
        rowControl(view, com.garsavia.R.string.rpm_lv_settings).performClick();
        RealPlayPtzTalkTest.settle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DCMIPCConfigActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("row-1", settings.getStringExtra("StrProductId"));
    }

    /** The channel list marks the channels in the windows: the first page's, then, a row of the next page tapped, that page's. */
    @Test
    public void channelListMarksThePageOfWindowsInView() {
        RPMRealPlayView view = RealPlayPtzTalkTest.openLiveView("page-1", 8, Enum.ConnType.P2P.getValue());
        assertEquals("11110000", marked(view));
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) view.findViewById(com.garsavia.R.id.rpm_realply_channel)).getChildAt(0)).getChildAt(0);
        rows.getChildAt(4).performClick();
        RealPlayPtzTalkTest.settle();
        assertEquals("00001111", marked(view));
        RealPlayPtzTalkTest.screen.pause().stop().destroy();
    }

    /** 1 for each channel that the list marks selected, 0 for the others */
    private static String marked(RPMRealPlayView view) {
        StringBuilder b = new StringBuilder();
        for (ChannelBean c : view.getChannelBeanList()) {
            b.append(c.isSelect() ? 1 : 0);
        }
        return b.toString();
    }

    @Test
    public void theBackButtonOfTheFullScreenShowsTheStatusBarAgain() {
        UserLoginTest.signIn("fullscreen@example.com", "Pass1234");
        RPMRealPlayView view = RealPlayPtzTalkTest.openLiveView("fs-1", 1, Enum.ConnType.P2P.getValue());
        Activity live = RealPlayPtzTalkTest.screen.get();
        // the menu's full screen hides the status bar; the back button above the video returns to portrait with it
        view.findViewById(com.garsavia.R.id.rpm_vm_full_screen).performClick();
        RealPlayPtzTalkTest.settle();
        assertTrue((live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        view.findViewById(com.garsavia.R.id.rpm_realply_back).performClick();
        RealPlayPtzTalkTest.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertEquals(0, live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RealPlayPtzTalkTest.screen.pause().stop().destroy();
    }

    /** on a phone-sized screen, where the last host's row starts below others */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void homeListsPlayPlaysTheHostsChannelsInItsRow() throws Exception {
        // two hosts listed before it: the played host's row is the list's last
        for (int i = 1; i <= 2; i++) {
            DeviceWorld.WHost before = new DeviceWorld.WHost();
            before.id = "100000000000000000005" + (i + 1);
            before.caption = "Hall " + i;
            before.connType = Enum.ConnType.P2P.getValue();
            DeviceWorld.get().addHost(before, i);
        }
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "1000000000000000000051";
        h.caption = "Porch";
        h.user = "admin";
        h.password = "secret";
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 2);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        ActivityController<HMHomeActivity> home = DeviceListSortTest.openHome().windowFocusChanged(true);
        // the finger brings the last host's row on screen (hosts that earlier screens listed come before it)
        int last = 0;
        while (!h.id.equals(TDDataSDK.getInstance().getHosts().get(last).getStrId())) last++;
        RecyclerView list = home.get().findViewById(com.belrotor.R.id.rv_device_list);
        list.scrollToPosition(last);
        ShadowLooper.idleMainLooper();
        DeviceManagerViewHolder holder = (DeviceManagerViewHolder) list.findViewHolderForAdapterPosition(last);
        com.renvoro.CloudTestSupport.tap(holder.itemView.findViewById(com.belrotor.R.id.rl_start_play));
        ShadowLooper.idleMainLooper();

        // the row's live view plays the host's channels on the player, still 3 s later (the tap's scroll has settled)
        RealPlayPtzTalkTest.settle();
        assertTrue(holder.isPlay());
        RPMRealPlayView view = (RPMRealPlayView) holder.getRpmRealPlayView();
        assertEquals(h.id, view.getDeviceId());
        List<VideoSufaceView> windows = view.getRpmRealplyScreen().getCurSurfaceViews();
        assertEquals(2, windows.size());
        for (VideoSufaceView window : windows) {
            TDPlayer player = RealPlayPtzTalkTest.presenter(view).getPlayerWithSufaceView(window);
            assertEquals(h.id, player.getDeviceId());
            assertEquals(window.getCurIndex() + 1, player.getChannelNum());
            assertTrue(player.getPlayStatus());
        }

        // the phone turns: the same home shows the row's player full screen, its bar hidden, over one set of pages
        HMHomeActivity activity = home.get();
        turn(home, "+land");
        assertSame(activity, home.get());
        assertSame(activity.findViewById(com.belrotor.R.id.rl_hor_realplay), view.getRpmRealplyScreen().getParent());
        assertEquals(View.GONE, activity.findViewById(com.mobile.commonlibrary.R.id.ll_hm_home_bar).getVisibility());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        // no band above it: the player starts at the screen's top
        int[] at = new int[2];
        view.getRpmRealplyScreen().getLocationOnScreen(at);
        assertEquals(0, at[1]);
        // turned back, the player is in its row again and still plays
        turn(home, "+port");
        assertSame(holder.itemView.findViewById(com.belrotor.R.id.rl_realplay), view.getRpmRealplyScreen().getParent());
        assertEquals(View.VISIBLE, activity.findViewById(com.mobile.commonlibrary.R.id.ll_hm_home_bar).getVisibility());
        assertTrue(activity.findViewById(com.belrotor.R.id.rl_tb).isShown());
        for (VideoSufaceView window : windows) {
            assertTrue(RealPlayPtzTalkTest.presenter(view).getPlayerWithSufaceView(window).getPlayStatus());
        }

        // the row's full screen locks the screen in landscape; the phone turned and back, as its sensor reads it,
        // returns the player to its row, still playing
        holder.itemView.findViewById(com.belrotor.R.id.rl_full_screen).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(activity.findViewById(com.belrotor.R.id.rl_hor_realplay), view.getRpmRealplyScreen().getParent());
        tilt(activity, sensors, 9.8f, 0f);
        tilt(activity, sensors, 0f, 9.8f);
        assertSame(holder.itemView.findViewById(com.belrotor.R.id.rl_realplay), view.getRpmRealplyScreen().getParent());
        for (VideoSufaceView window : windows) {
            assertTrue(RealPlayPtzTalkTest.presenter(view).getPlayerWithSufaceView(window).getPlayStatus());
        }
    }

    /** the accelerometer reads gravity so (x, y: landscape 9.8, 0; portrait 0, 9.8), past the list's two-second gap */
    private static void tilt(HMHomeActivity home, SensorManager sensors, float x, float y) {
        Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "deviceHomeFragment"), "deviceFragment");
        ReflectionHelpers.setField(list, "lastOrientationTime", 0L);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, 0f}).build());
        ShadowLooper.idleMainLooper();
    }

    /** the phone turned so, as the framework hands it to the activity */
    private static void turn(ActivityController<?> screen, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
    }
}
