package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.device.video.mvp.view.Device3DView;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.platform.PlatformServer;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.renvoro.CloudTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The home's live view: after a login the home logs the user's host on; its host list plays the
 * host's channels, the cut view turns to their next page, a swipe on one window to its next channel, stop all stops them; on the playing window the rocker zooms, the talk opens, a snapshot and a
 * recording are kept as local files; presets, cruise, a 3D box, alarm outputs, alert lights and
 * video parameters reach the device; the windows that play are kept as a favourite group, renamed
 * and played again; the next start plays what played.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewJobsTest {

    String hostId;
    VideoPlayViewController live;
    private ActivityController<MainActivity> main;

    /** the live view is one instance per app; a test's own app (or its next start) starts with none */
    private static void freshLiveView() throws Exception {
        Field instance = VideoPlayViewController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void waitForLogon() throws InterruptedException {
        // the logon controller's own thread logs the host on; the device answers on the main thread
        CloudTestSupport.until(() -> LogonController.getInstance().getLogonFd(hostId) != -1);
        assertNotEquals(-1, LogonController.getInstance().getLogonFd(hostId));
    }

    @Before
    public void loginAndPlay() throws Exception {
        freshLiveView();

        PlatformServer.start();
        DeviceWorld.get().register("live@example.com", "secret12");
        DeviceWorld.get().logout();
        hostId = "live-" + System.nanoTime();
        Host host = new Host();
        host.setStrId(hostId);
        host.setStrCaption("Yard");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setUsername("admin");
        host.setPassword("Yard#2024");
        host.setiChannelCount(5);
        // kept on the phone, as the app's add screen keeps it
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        BusinessController.getInstance().addLocalP2PHost(host);
        // the device grants its user PTZ on the channel, and its gateway build is new enough for presets
        DeviceWorld.get().putSetting(hostId, "cfg.50.0",
                "{\"rmtRealplayAuth\":[1],\"rmtHardplayAuth\":[1],\"rmtPtzcontrolAuth\":[1]}");
        DeviceWorld.get().host(hostId).attrs.put("wgVersion", new JsonPrimitive("WGv3.2.0.20190101"));

        UserLoginController login = Robolectric.buildActivity(UserLoginController.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginController.class).putExtra("from", 1)).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_username)).setText("live@example.com");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("secret12");
        login.findViewById(R.id.txt_login).performClick();
        ShadowLooper.idleMainLooper();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible();
        waitForLogon();
        playAll();
        // the channel's rights are read from the device after the logon, on a timer's thread; PTZ opens with them
        CloudTestSupport.until(() -> live.getPTZAuth(0));
    }

    /** the host list's play-all button of the test's host */
    void playAll() {
        live = VideoPlayViewController.getInstance();
        ListView hosts = (ListView) live.getView().findViewById(R.id.ltv_select_hostlist);
        hosts.measure(0, 0);
        hosts.layout(0, 0, 480, 4000);
        View row = null;
        for (int i = 0; i < hosts.getChildCount(); i++) {
            Object item = hosts.getItemAtPosition(i);
            if (item instanceof Host && hostId.equals(((Host) item).getStrId())) {
                row = hosts.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.img_video_play_all).performClick();
        ShadowLooper.idleMainLooper();
    }

    private PlayStatus window() {
        return live.getPlayStatus().get(0);
    }

    private View view(int id) {
        return live.getView().findViewById(id);
    }

    static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private List<RecodeFile> files(int type) {
        List<RecodeFile> out = new ArrayList<RecodeFile>();
        for (RecodeFile f : BusinessController.getInstance().getAllRecordFiles()) {
            if (f.getiFileType() == type && new File(f.getStrSavePath()).getName().startsWith(hostId)) {
                out.add(f);
            }
        }
        return out;
    }

    @Test
    public void playAllPlaysTheHostsChannel() {
        assertEquals(hostId, window().getHost().getStrId());
        assertNotEquals(-1, window().getPlayFd());
        assertTrue(window().isPlay());
    }

    @Test
    public void cutViewPlaysTheHostsNextPage() {
        // five channels in four windows make two pages; the cut view's right button plays the second
        view(R.id.img_videoplay_split).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_hor_videoplay_foursplitscreen).performClick();
        ShadowLooper.idleMainLooper();
        List<Channel> channels = window().getHost().getChannels();
        view(R.id.ll_videoplay_cut_right_by_device).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(channels.get(4).getStrId(), window().getChannel().getStrId());
        assertNull(live.getPlayStatus().get(1));
        assertEquals(live.getString(R.string.videoplay_cut_device_now) + 2,
                ((TextView) view(R.id.txt_videoplay_cut_now_page)).getText().toString());
    }

    @Test
    public void swipeOnOneWindowPlaysItsNextChannel() {
        // the host plays its five channels in nine windows; a double tap shows the second one alone
        List<Channel> channels = window().getHost().getChannels();
        View second = (View) view(201).getParent().getParent();
        touch(second, MotionEvent.ACTION_DOWN);
        SystemClock.sleep(50);
        touch(second, MotionEvent.ACTION_UP);
        SystemClock.sleep(100);
        touch(second, MotionEvent.ACTION_DOWN);
        touch(second, MotionEvent.ACTION_UP);
        assertEquals(1, live.getScreenCount());
        // a swipe to the left turns that window to the host's next channel
        long down = SystemClock.uptimeMillis();
        second.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 100, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(channels.get(2).getStrId(), live.getPlayStatus().get(1).getChannel().getStrId());
        assertTrue(live.getPlayStatus().get(1).isPlay());
    }

    @Test
    public void stopAllStopsEveryWindow() {
        int playFd = window().getPlayFd();
        view(R.id.img_videoplay_stop_all).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(live.getPlayStatus().isEmpty());
        // the device no longer knows the play
        assertEquals(-1, BusinessController.getInstance().sdkRealplayOpenSound(playFd));
    }

    @Test
    public void rockerZoomsTheCamera() {
        view(R.id.img_videoplay_ptz).performClick();
        touch(view(R.id.zoomUp_img), MotionEvent.ACTION_DOWN);
        assertEquals(SDKMacro.PTZ_CMD_ZOOM_IN, DeviceWorld.get().setting(hostId, "ptz/0/command"));
    }

    @Test
    public void talkOpensOnTheHost() {
        view(R.id.img_videoplay_talk).performClick();
        PopupWindow talk = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View button = talk.getContentView().findViewById(R.id.btn_videoplay_tian_talk);
        touch(button, MotionEvent.ACTION_DOWN);
        // the device's answer shows the talk's text again
        assertEquals(View.VISIBLE, talk.getContentView().findViewById(R.id.text_videoplay_tian_talk).getVisibility());
    }

    @Test
    public void snapshotIsKeptAsAPicture() {
        view(R.id.img_videoplay_capture).performClick();
        List<RecodeFile> pictures = files(1);
        assertEquals(1, pictures.size());
        assertTrue(new File(pictures.get(0).getStrSavePath()).length() > 0);
    }

    @Test
    public void recordingIsKeptAsAVideo() {
        view(R.id.img_videoplay_record).performClick();
        assertTrue(view(R.id.img_videoplay_record).isSelected());
        view(R.id.img_videoplay_record).performClick();
        List<RecodeFile> videos = files(0);
        assertEquals(1, videos.size());
        assertTrue(new File(videos.get(0).getStrSavePath()).exists());
    }

    @Test
    public void presetIsSetAndCalled() {
        view(R.id.img_videoplay_ptz).performClick();
        view(R.id.presetting_img).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView presets = (ListView) panel.findViewById(R.id.presetting_listview);
        presets.performItemClick(null, 2, 2);
        panel.findViewById(R.id.btnstart).performClick();
        assertEquals(115, DeviceWorld.get().setting(hostId, "ptz/0/command"));
        assertEquals(3, DeviceWorld.get().setting(hostId, "ptz/0/param"));
        panel.findViewById(R.id.btnstop).performClick();
        assertEquals(116, DeviceWorld.get().setting(hostId, "ptz/0/command"));
    }

    @Test
    public void cruiseIsStartedOnTheDevice() {
        view(R.id.img_videoplay_ptz).performClick();
        view(R.id.cruise_img).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) panel.findViewById(R.id.presetting_listview)).performItemClick(null, 1, 1);
        panel.findViewById(R.id.btnstart).performClick();
        assertEquals(124, DeviceWorld.get().setting(hostId, "ptz/0/command"));
        assertEquals(2, DeviceWorld.get().setting(hostId, "ptz/0/param"));
    }

    @Test
    public void boxDrawnIn3DIsSentToTheDome() {
        // the channel tells that it takes 3D positions
        DeviceWorld.get().putSetting(hostId, "cfg.1006.0", "{\"stat\":1}");
        view(R.id.img_videoplay_ptz).performClick();
        view(R.id.img_3d_positional).performClick();
        View box = find(view(R.id.videoplay_screen_view), Device3DView.class);
        assertNotNull(box);
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 30, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 160, 120, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 160, 120, 0));
        ShadowLooper.idleMainLooper();
        String sent = (String) DeviceWorld.get().setting(hostId, "cfg.1007.0.alert2");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("\"pointCount\":2"));
    }

    private static View find(View v, Class<?> type) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(v) ? v : null;
    }

    private View favouritePanel() {
        view(R.id.img_videoplay_favorite).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** the favourite popup's row of the group (the list's first child is its header) */
    private View favouriteRow(View panel, int group) {
        ListView list = (ListView) panel.findViewById(R.id.listView_favorite);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(group + 1);
    }

    @Test
    public void favouriteIsKeptRenamedAndPlayed() {
        View panel = favouritePanel();
        panel.findViewById(R.id.img_save_view).performClick();
        ShadowLooper.idleMainLooper();
        // kept where the local settings' favourites keep theirs, with the five channels that play
        List<GroupInfo> groups = TDDataSDK.getInstance().getFavouriteGroupListFromDB(0);
        assertEquals(1, groups.size());
        assertEquals(5, groups.get(0).getGroup_channels().size());

        panel.findViewById(R.id.edit_favorite_list).performClick();
        favouriteRow(panel, 0).findViewById(R.id.img_rename_favorite_group).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.dlg_add_editgroupname)).setText("Gate");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Gate", TDDataSDK.getInstance().getFavouriteGroupListFromDB(0).get(0).getGroup_name());

        // after stop all, the group's play plays its channels again
        List<Channel> channels = window().getHost().getChannels();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        view(R.id.img_videoplay_stop_all).performClick();
        panel = favouritePanel();
        View row = favouriteRow(panel, 0);
        assertEquals("Gate", ((TextView) row.findViewById(R.id.txt_groupname)).getText().toString());
        row.findViewById(R.id.imgbtn_groupplay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, live.getPlayStatus().size());
        assertEquals(channels.get(0).getStrId(), window().getChannel().getStrId());
        assertNotEquals(-1, window().getPlayFd());
    }

    private ImageView alarmOutputSwitch() {
        view(R.id.img_videoplay_alarm_output).performClick();
        ListView outputs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_alarm_output);
        outputs.measure(0, 0);
        outputs.layout(0, 0, 480, 400);
        return (ImageView) outputs.getChildAt(0).findViewById(R.id.img_alarm_output_enable);
    }

    @Test
    public void alarmOutputIsSwitchedOn() {
        alarmOutputSwitch().performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // opened again, the row shows the device's state
        ImageView again = alarmOutputSwitch();
        assertEquals(R.drawable.turn_on, shadowOf(again.getDrawable()).getCreatedFromResId());
    }

    private ImageView alertLaser() {
        view(R.id.img_videoplay_alert_set).performClick();
        return (ImageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.img_alert_laser);
    }

    @Test
    public void alertLaserIsSwitchedOn() {
        ((View) alertLaser().getParent()).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // opened again, the laser shows the device's state
        assertEquals(R.drawable.img_videoplay_alert_laser, shadowOf(alertLaser().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoParamsAreSavedOnTheDevice() {
        view(R.id.img_videoplay_video_param).performClick();
        ((SeekBar) view(R.id.vsb_videoplay_hor_brightnesstext)).setProgress(80);
        view(R.id.btn_videopaly_right_setting_save).performClick();
        ShadowLooper.idleMainLooper();
        view(R.id.btn_hor_vidoparamsetting_close).performClick();
        view(R.id.img_videoplay_video_param).performClick();
        assertEquals(80, ((SeekBar) view(R.id.vsb_videoplay_hor_brightnesstext)).getProgress());
    }

    @Test
    public void playStateIsRestoredOnTheNextStart() throws Exception {
        // the home key keeps what plays; then the app ends and its hosts log off
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        main.pause().stop().destroy();
        LogonController.getInstance().logoffAllHost();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, LogonController.getInstance().getLogonFd(hostId));

        // the next start shows a new live view before its hosts are logged on again
        freshLiveView();
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        LogonController.getInstance().setThreadLoopType(1);
        waitForLogon();
        // the restored play starts once the logon's answer has reached the live view
        CloudTestSupport.until(() -> VideoPlayViewController.getInstance().getPlayStatus().get(0) != null
                && VideoPlayViewController.getInstance().getPlayStatus().get(0).getPlayFd() != -1);
        PlayStatus restored = VideoPlayViewController.getInstance().getPlayStatus().get(0);
        assertNotNull(restored);
        assertEquals(hostId, restored.getHost().getStrId());
        assertNotEquals(-1, restored.getPlayFd());
    }
}
