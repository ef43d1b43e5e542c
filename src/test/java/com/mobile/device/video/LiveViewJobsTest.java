package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.device.video.mvp.VideoPlayViewController;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The home's live view: after a login the home logs the user's host on; its host list plays the
 * host's channel; on the playing window the rocker zooms, the talk opens, a snapshot and a
 * recording are kept as local files.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewJobsTest {

    private String hostId;
    private VideoPlayViewController live;

    @Before
    public void loginAndPlay() throws Exception {
        // the live view is one instance per app; a test's own app starts with none
        Field instance = VideoPlayViewController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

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
        host.setiChannelCount(1);
        BusinessController.getInstance().addLocalP2PHost(host);

        UserLoginController login = Robolectric.buildActivity(UserLoginController.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginController.class).putExtra("from", 1)).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_username)).setText("live@example.com");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("secret12");
        login.findViewById(R.id.txt_login).performClick();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible();
        // the logon controller's own thread logs the host on; the device answers on the main thread
        for (int i = 0; i < 50 && LogonController.getInstance().getLogonFd(hostId) == -1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotEquals(-1, LogonController.getInstance().getLogonFd(hostId));

        live = VideoPlayViewController.getInstance();
        ListView hosts = (ListView) live.getView().findViewById(R.id.ltv_select_hostlist);
        hosts.measure(0, 0);
        hosts.layout(0, 0, 480, 800);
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

    private static void touch(View v, int action) {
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
}
