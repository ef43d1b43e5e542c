package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.device.device.AddDeviceFormTest;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.mobile.wiget.business.LogonController;
import com.renvoro.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/**
 * The live view as the other screens hand it on: back from remote playback (opened by its playback
 * button) and from the alert set, its plays show their pictures; its device field shows the device
 * list again; with no device it shows how to add one, and plays the device added; the device that
 * the device list plays shows in its menu, whose page buttons turn that device's channels; a recorder's
 * offline channels send no video while its online ones play.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewReturnTest {

    private ActivityController<MainActivity> home;
    private VideoPlayViewController live;
    private String gate;
    private String yard;

    /** the app's start: its area choice and login of a new account; the live view and remote playback are one per app */
    private Intent start() throws Exception {
        ReflectionHelpers.setStaticField(VideoPlayViewController.class, "instance", null);
        ReflectionHelpers.setStaticField(MfrmRemotePlayController.class, "instance", null);
        PlatformServer.start();
        CloudTestSupport.chooseFirstArea();
        return UserLoginTest.signIn("return" + System.nanoTime() + "@example.com", "secret12");
    }

    /** a P2P device that the world describes, on the network and in no list yet; its login admin / pass1234 */
    private static String onTheNetwork(String caption, int channels) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = String.format("31%020d", System.nanoTime());
        h.caption = caption;
        h.connType = com.mobile.basesdk.config.Enum.ConnType.P2P.getValue();
        h.user = "admin";
        h.password = "pass1234";
        h.listed = false;
        DeviceWorld.get().addHost(h, channels);
        return h.id;
    }

    private static boolean loggedOn(String id) {
        return LogonController.getInstance().getLogonFd(id) != -1;
    }

    /** Gate (1 channel) and Yard (2) added on the app's add screen; the home logs them on */
    private void homeWithGateAndYard() throws Exception {
        Intent toHome = start();
        gate = onTheNetwork("Gate", 1);
        yard = onTheNetwork("Yard", 2);
        AddDeviceFormTest.addedOnTheAppsScreen(2001, gate, "", "Gate");
        AddDeviceFormTest.addedOnTheAppsScreen(2001, yard, "", "Yard");
        openHome(toHome);
        // the logon controller's own thread logs them on in real time; the devices answer on the main thread
        for (int i = 0; i < 300 && !(loggedOn(gate) && loggedOn(yard)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(loggedOn(gate) && loggedOn(yard));
    }

    /**
     * the home that the login opened, on its live view; as on a fresh start (a test before ran one
     * in this process), the logon controller reads the account's hosts and logs them on
     */
    private void openHome(Intent toHome) {
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        home = Robolectric.buildActivity(MainActivity.class, toHome).setup().visible();
        live = VideoPlayViewController.getInstance();
    }

    private View view(int id) {
        return live.getView().findViewById(id);
    }

    /** the play-all button of the host's row in the live view's device list */
    private void playAll(String id) {
        playAll((ListView) view(R.id.ltv_select_hostlist), id);
    }

    /** a tap on the play-all button of the host's row in a live view's device list */
    static void playAll(ListView hosts, String id) {
        hosts.measure(0, 0);
        hosts.layout(0, 0, 480, 8000);
        for (int i = 0; i < hosts.getChildCount(); i++) {
            Object item = hosts.getItemAtPosition(i);
            if (item instanceof Host && id.equals(((Host) item).getStrId())) {
                CloudTestSupport.tap(hosts.getChildAt(i).findViewById(R.id.img_video_play_all));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** the windows from the first on play the host's channels in order, each showing its picture */
    private void showsPictures(String id, int channels) throws InterruptedException {
        CloudTestSupport.until(() -> {
            for (int i = 0; i < channels; i++) {
                PlayStatus window = live.getPlayStatus().get(i);
                if (window == null || !id.equals(window.getHost().getStrId()) || window.getChannel().getiNum() != i || !window.isPlay()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void playsShowTheirPicturesBackFromRemotePlaybackAndAlertSet() throws Exception {
        homeWithGateAndYard();
        playAll(gate);
        showsPictures(gate, 1);

        // the playback button opens remote playback; its live-view button comes back
        CloudTestSupport.click(view(R.id.img_video_remoteplay));
        assertTrue(MainActivity.contentFragment instanceof MfrmRemotePlayController);
        CloudTestSupport.click(home.get().findViewById(R.id.img_relativelay_title_menu));
        assertTrue(MainActivity.contentFragment instanceof VideoPlayViewController);
        playAll(yard);
        showsPictures(yard, 2);

        // the alert button's alert set, then back
        view(R.id.img_videoplay_alert_set).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_alert_alertset).performClick();
        Intent toAlertSet = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MfrmAlertSetController.class.getName(), toAlertSet.getComponent().getClassName());
        home.pause();
        Robolectric.buildActivity(MfrmAlertSetController.class, toAlertSet).setup().get().finish();
        ShadowLooper.idleMainLooper();
        home.resume();
        playAll(gate);
        showsPictures(gate, 1);
    }

    @Test
    public void deviceFieldShowsTheDeviceListAgain() throws Exception {
        homeWithGateAndYard();
        playAll(gate);
        View list = view(R.id.ll_video_hostlist);
        assertEquals(View.GONE, list.getVisibility());
        CloudTestSupport.tap(view(R.id.et_video_selecthost));
        assertEquals(View.VISIBLE, list.getVisibility());
        playAll(yard);
        showsPictures(yard, 2);
    }

    @Test
    public void noDevicePromptAddsTheDeviceThatThenPlays() throws Exception {
        Intent toHome = start();
        openHome(toHome);
        assertEquals(View.VISIBLE, view(R.id.ll_video_nodevices).getVisibility());
        TextView prompt = (TextView) view(R.id.txt_video_nodevices_lineone);
        assertEquals(live.getString(R.string.videoplay_nodevices_lineone), prompt.getText().toString());

        CloudTestSupport.tap(prompt);
        ShadowActivity.IntentForResult toAdd = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(MfrmAddDeviceController.class.getName(), toAdd.intent.getComponent().getClassName());
        MfrmAddDeviceController add = Robolectric.buildActivity(MfrmAddDeviceController.class, toAdd.intent).setup().get();
        String added = onTheNetwork("Gate", 1);
        AddDeviceFormTest.save(add, added, "", "Gate");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(add.isFinishing());
        shadowOf(home.get()).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        showsPictures(added, 1);
        assertEquals(View.GONE, view(R.id.ll_video_nodevices).getVisibility());
    }

    @Test
    public void recordersOfflineChannelsSendNoVideoWhileItsOnlineOnesPlay() throws Exception {
        Intent toHome = start();
        // a 4-channel recorder, its channels 2 and 4 offline, added on the app's add screen
        String depot = onTheNetwork("Depot", 4);
        DeviceWorld.WHost h = DeviceWorld.get().host(depot);
        h.devType = com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue();
        h.channels.get(1).status = 0;
        h.channels.get(3).status = 0;
        AddDeviceFormTest.addedOnTheAppsScreen(2001, depot, "", "Depot");
        openHome(toHome);
        CloudTestSupport.until(() -> loggedOn(depot));
        playAll(depot);
        java.util.ArrayList<View> noVideo = new java.util.ArrayList<>();
        CloudTestSupport.until(() -> {
            noVideo.clear();
            view(R.id.videoplay_screen_view).findViewsWithText(noVideo, live.getString(R.string.device_videoplay_no_video), View.FIND_VIEWS_WITH_TEXT);
            return noVideo.size() == 2 && live.getPlayStatus().get(0).isPlay() && live.getPlayStatus().get(2).isPlay();
        });
        assertFalse(live.getPlayStatus().get(1).isPlay() || live.getPlayStatus().get(3).isPlay());
    }

    /** the channels of the live view's channel grid */
    private static void gridChannels(View v, Set<String> into) {
        if (v.getTag() instanceof Channel) {
            into.add(((Channel) v.getTag()).getStrId());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            gridChannels(((ViewGroup) v).getChildAt(i), into);
        }
    }

    @Test
    public void deviceListsPlayShowsInTheMenuWhosePagesTurnItsChannels() throws Exception {
        homeWithGateAndYard();
        playAll(gate);
        // the device list's play of Yard, from its row's more options
        home.get().findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        CloudTestSupport.tap(AddDeviceFormTest.row(home.get(), yard).findViewById(R.id.rl_device_info));
        CloudTestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_play));
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.contentFragment instanceof VideoPlayViewController);
        showsPictures(yard, 2);
        assertEquals("Yard", ((TextView) view(R.id.et_video_selecthost)).getText().toString());
        Set<String> grid = new HashSet<>();
        gridChannels(view(R.id.ll_video_channellist), grid);
        assertEquals(new HashSet<>(java.util.Arrays.asList(yard + "_0", yard + "_1")), grid);

        // in one window, the next page turns it to Yard's second channel
        view(R.id.img_videoplay_split).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_hor_videoplay_onesplitscreen).performClick();
        ShadowLooper.idleMainLooper();
        CloudTestSupport.tap(view(R.id.img_video_turn_next));
        ShadowLooper.idleMainLooper();
        assertEquals(yard + "_1", live.getPlayStatus().get(0).getChannel().getStrId());
    }
}
