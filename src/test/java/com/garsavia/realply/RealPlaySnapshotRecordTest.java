package com.garsavia.realply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.videoscreen.view.VideoScreen;
import com.renvoro.CloudTestSupport;
import com.pellarel.videoscreen.view.VideoSufaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FilenameFilter;
import java.time.Duration;
import java.util.ArrayList;

/**
 * A host's live view plays its channels in the windows; the menu's snapshot saves a picture and
 * its record button, pressed twice, saves a recording. Privacy masking turns the menu's tools off
 * at once, and back on when it ends; a recorder left masked opens masked, its channel list showing
 * its last picture. A hotspot camera's live view joins the Wi-Fi that its code names, and plays the camera there.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPlaySnapshotRecordTest {

    private static FilenameFilter named(String prefix) {
        return (dir, name) -> name.startsWith(prefix);
    }

    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void windowsPlayAndSnapshotAndRecordSaveFiles() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "snap-1";
        h.caption = "Gate";
        h.user = "admin";
        h.password = "secret";
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 4);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                .withSerializable("host", TDDataSDK.getInstance().getHostById("snap-1")).navigation(from);
        settle();
        Intent started = shadowOf(from).getNextStartedActivity();
        RPMRealPlayActivity live = Robolectric.buildActivity(RPMRealPlayActivity.class, started).setup().visible().get();
        settle();

        RPMRealPlayView view = live.findViewById(com.garsavia.R.id.rpl_realplay_view);
        VideoScreen screen = view.getRpmRealplyScreen();
        assertEquals(4, screen.getCurSurfaceViews().size());
        for (VideoSufaceView window : screen.getCurSurfaceViews()) {
            assertEquals(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), screen.getPlayStatus(window));
        }

        shadowOf(live.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        view.mm_onClickCatchPicBtn();
        settle();
        File[] pictures = new File(AppMacro.PICTURE_PATH).listFiles(named("snap-1-"));
        assertNotNull(pictures);
        assertEquals(1, pictures.length);

        view.mm_onClickRecordBtn();
        settle();
        view.mm_onClickRecordBtn();
        settle();
        File[] records = new File(AppMacro.RECORDFILE_PATH).listFiles(named("snap-1-"));
        assertNotNull(records);
        assertEquals(1, records.length);
        assertTrue(records[0].getName().endsWith(".sdv"));
    }

    /** the live view of a cloud recorder that offers privacy masking, masked by its privacy tool */
    private static RPMRealPlayView maskedRecorder(String id) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting(id, "ability/videoBlock", 1);
        RPMRealPlayView view = RealPlayPtzTalkTest.openLiveView(id, 1, Enum.ConnType.ALI.getValue());
        // the row's last box (more) shows the privacy tool
        ViewGroup row = (ViewGroup) tool(view, com.garsavia.R.string.rpm_device_remoteplay_capture).getParent();
        row.getChildAt(row.getChildCount() - 1).performClick();
        tool(view, com.garsavia.R.string.rpm_device_shied_status).performClick();
        settle();
        return view;
    }

    /** the box of the live view's menu row that holds the caption */
    private static View tool(RPMRealPlayView view, int caption) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewById(com.garsavia.R.id.rpm_realply_moddlemenu).findViewsWithText(found, view.getContext().getString(caption), View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    @Test
    public void privacyMaskingTurnsTheToolsOffAndBackOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RPMRealPlayView view = maskedRecorder("vault-1");
        View snapshot = tool(view, com.garsavia.R.string.rpm_device_remoteplay_capture);
        assertFalse(snapshot.isEnabled());
        snapshot.performClick();
        settle();
        File[] pictures = new File(AppMacro.PICTURE_PATH).listFiles(named("vault-1-"));
        assertTrue(pictures == null || pictures.length == 0);

        tool(view, com.garsavia.R.string.rpm_device_shied_status).performClick();
        settle();
        snapshot = tool(view, com.garsavia.R.string.rpm_device_remoteplay_capture);
        assertTrue(snapshot.isEnabled());
        snapshot.performClick();
        settle();
        assertEquals(1, new File(AppMacro.PICTURE_PATH).listFiles(named("vault-1-")).length);
    }

    @Test
    public void aRecorderLeftMaskedOpensMaskedAndItsChannelListShowsItsLastPicture() {
        // a cloud recorder masked from its live view, which is then left
        RPMRealPlayView view = maskedRecorder("vault-2");
        RealPlayPtzTalkTest.screen.pause().stop().destroy();
        settle();

        // opened again: its tools stay off, and its channel's row shows the picture it last played
        view = RealPlayScreenTest.open("vault-2");
        assertFalse(tool(view, com.garsavia.R.string.rpm_device_remoteplay_capture).isEnabled());
        ViewGroup channels = (ViewGroup) ((ViewGroup) ((ViewGroup) view.findViewById(com.garsavia.R.id.rpm_realply_channel)).getChildAt(0)).getChildAt(0);
        View picture = ((ViewGroup) channels.getChildAt(0)).getChildAt(0);
        assertTrue(picture instanceof ImageView);
        assertNotNull(((ImageView) picture).getDrawable());
        RealPlayPtzTalkTest.screen.pause().stop().destroy();
    }

    @Test
    public void aHotspotCameraJoinsTheWifiNamedByItsCode() throws Exception {
        // a camera reached on its own hotspot, whose Wi-Fi is named by its code; the phone knows that Wi-Fi
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "ap-live-1";
        h.caption = "Barn";
        h.user = "admin";
        h.password = "secret";
        h.owner = "owner-1";
        h.connType = Enum.ConnType.DDNS.getValue();
        h.subConnType = Enum.SubConnType.AP.getValue();
        h.qrcode = "CAM8F21";
        DeviceWorld.get().addHost(h, 1);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiConfiguration known = new WifiConfiguration();
        known.SSID = "\"CAM8F21\"";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(known);
        ShadowConnectivityManager networks = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        int asked = networks.getNetworkCallbacks().size();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                .withSerializable("host", TDDataSDK.getInstance().getHostById(h.id)).navigation(from);
        ShadowLooper.idleMainLooper();
        ActivityController<RPMRealPlayActivity> live = Robolectric.buildActivity(RPMRealPlayActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
        ShadowLooper.idleMainLooper();

        // the phone's Wi-Fi is turned on: the live view asks to join that Wi-Fi
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        CloudTestSupport.until(() -> networks.getNetworkCallbacks().size() > asked);

        // the phone is on that Wi-Fi: the live view logs on to the camera there and plays it
        joinWifi("CAM8F21");
        RPMRealPlayView view = live.get().findViewById(com.garsavia.R.id.rpl_realplay_view);
        assertEquals(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), view.getRpmRealplyScreen().getPlayStatus(view.getRpmRealplyScreen().getCurSurfaceView()));
        live.pause().stop().destroy();
    }

    /** the phone has joined the Wi-Fi of that name, and says so */
    public static void joinWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        android.net.wifi.WifiInfo joined = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
        RealPlayPtzTalkTest.settle();
    }
}
