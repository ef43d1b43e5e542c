/*
 * Shares one playing channel to the public in a @Before that runs the whole path. It starts the
 * platform server, registers the account and adds a local P2P host tied to SIP_SERVER. It then
 * logs in, plays the host in the live view, picks the first share type, names the share and
 * confirms it. publicGrid opens the public page and waits for the tab fragment of type id "1" to
 * show items. publicLive finds this host's tile and waits for its live view to show video. The
 * tests then check the listing, the live view, recording against the quality toggle, playback and
 * cancelling from my shares. Each screen is built from the intent its caller started.
 */
package com.mobile.device.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * A playing channel of the live view is shared to the public (type, name, confirm); the menu's
 * public page lists it; its tile opens the share's live view, and that its playback; my public
 * shares cancel it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicShareTest {

    /** the SIP server that the sdk stand-in adds the account to, and the host reports to */
    private static final String SIP_SERVER = "sip-1";
    /**
     * Made unique with System.nanoTime, so that tiles and hosts left on the platform by earlier
     * tests never match this one.
     */
    private String hostId;
    /**
     * The home that setUp builds; publicGrid and the my-shares test click its menu.
     */
    private MainActivity main;

    @Before
    public void shareAPlayingChannel() throws Exception {
        // The live view is a static instance; clearing the field makes this test's home build a
        // new one instead of reusing an earlier test's.
        Field instance = VideoPlayViewController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PlatformServer.start();
        DeviceWorld.get().register("public@example.com", "secret12");
        // Registered and then logged out, so that the session comes from the login screen below.
        DeviceWorld.get().logout();
        hostId = "public-" + System.nanoTime();
        Host host = new Host();
        host.setStrId(hostId);
        host.setStrCaption("Harbour");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setUsername("admin");
        host.setPassword("Harb#2024");
        host.setiChannelCount(1);
        // Ties the host to the SIP server that publicLive waits on before opening the share.
        host.setServerId(SIP_SERVER);
        BusinessController.getInstance().addLocalP2PHost(host);

        UserLoginController login = Robolectric.buildActivity(UserLoginController.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginController.class).putExtra("from", 1)).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_username)).setText("public@example.com");
        ((EditText) login.findViewById(R.id.edt_login_password)).setText("secret12");
        login.findViewById(R.id.txt_login).performClick();
        // Runs the work the login posted, so that the home's intent has been started before it is
        // read.
        ShadowLooper.idleMainLooper();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible().get();
        // -1 means the host has no logon yet; playing waits until the logon controller holds a
        // handle.
        CloudTestSupport.until(() -> LogonController.getInstance().getLogonFd(hostId) != -1);

        // play the host's channel, then share it to the public from the live view
        VideoPlayViewController live = VideoPlayViewController.getInstance();
        ListView hosts = (ListView) live.getView().findViewById(R.id.ltv_select_hostlist);
        // Measuring and laying out the list creates its child rows; without it getChildCount is 0
        // and no play button could be clicked.
        hosts.measure(0, 0);
        hosts.layout(0, 0, 480, 800);
        // Position i and child i match here only because a fresh layout shows the list from its
        // first item.
        for (int i = 0; i < hosts.getChildCount(); i++) {
            Object item = hosts.getItemAtPosition(i);
            if (item instanceof Host && hostId.equals(((Host) item).getStrId())) {
                hosts.getChildAt(i).findViewById(R.id.img_video_play_all).performClick();
            }
        }
        // Lets the play start before the share type is clicked.
        ShadowLooper.idleMainLooper();
        live.getView().findViewById(R.id.txt_videoplay_share_type).performClick();
        // The share screen is started asynchronously, so polling waits until its intent is there.
        CloudTestSupport.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        ShareToPublicViewController share = Robolectric.buildActivity(ShareToPublicViewController.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView types = (GridView) share.findViewById(R.id.public_type);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        ((EditText) share.findViewById(R.id.dlg_shareName)).setText("Harbour view");
        share.findViewById(R.id.text_share_to_public_sure).performClick();
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The share screen finishes once the share has been made.
        CloudTestSupport.until(share::isFinishing);
    }

    /** The public page's first type (the one picked) with its grid filled. */
    private GridView publicGrid() throws InterruptedException {
        main.findViewById(R.id.txt_menu_public).performClick();
        ShadowLooper.idleMainLooper();
        // A one-element array, because the lambda below can only capture an effectively final
        // local.
        TabFragment[] page = new TabFragment[1];
        CloudTestSupport.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The fragment needs a view and a non-empty grid, so the grid that is returned
                // already holds the server's list; a later match overwrites an earlier one.
                if (f instanceof TabFragment && "1".equals(f.getArguments().getString("typeId")) && f.getView() != null
                        && ((GridView) f.getView().findViewById(R.id.public_manager)).getCount() > 0) {
                    page[0] = (TabFragment) f;
                }
            }
            return page[0] != null;
        });
        return (GridView) page[0].getView().findViewById(R.id.public_manager);
    }

    @Test
    public void sharedChannelIsListed() throws Exception {
        GridView grid = publicGrid();
        // Stays null if no tile carries this host, which makes assertNotNull fail.
        Public shared = null;
        for (int i = 0; i < grid.getCount(); i++) {
            if (hostId.equals(((Public) grid.getItemAtPosition(i)).getHostId())) {
                shared = (Public) grid.getItemAtPosition(i);
            }
        }
        assertNotNull(shared);
        assertEquals("Harbour view", shared.getShareName());
    }

    /** The share's tile on the public page opened, its live view playing. */
    private MfrmPublicLiveController publicLive() throws InterruptedException {
        // the login added the account to the SIP server that reaches the share's host
        CloudTestSupport.until(() -> LogonController.getInstance().getSipInfoWithServerId(SIP_SERVER) != null);
        GridView grid = publicGrid();
        int mine = 0;
        // Walks the tiles until it reaches the one for this host.
        while (!hostId.equals(((Public) grid.getItemAtPosition(mine)).getHostId())) {
            mine++;
        }
        // The position is passed as both position and id of the click.
        grid.performItemClick(grid.getAdapter().getView(mine, null, grid), mine, mine);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tile must start the public live screen and no other.
        assertEquals(MfrmPublicLiveController.class.getName(), intent.getComponent().getClassName());
        MfrmPublicLiveController live = Robolectric.buildActivity(MfrmPublicLiveController.class, intent).setup().get();
        // the device logs the share's account on and plays: the first frame clears the status
        TextView status = (TextView) live.findViewById(R.id.txt_public_live_status);
        // Status GONE means the first frame has arrived.
        CloudTestSupport.until(() -> status.getVisibility() == View.GONE);
        return live;
    }

    @Test
    public void publicShareOpensItsLiveView() throws Exception {
        MfrmPublicLiveController live = publicLive();
        assertEquals("Harbour view", ((TextView) live.findViewById(R.id.txt_public_live_title)).getText().toString());
        assertTrue(live.findViewById(R.id.img_public_live_voice_port).isEnabled());
    }

    @Test
    public void qualityToggleEndsTheRecording() throws Exception {
        MfrmPublicLiveController live = publicLive();
        View record = live.findViewById(R.id.img_public_live_record_port);
        record.performClick();
        // Selected while recording.
        assertTrue(record.isSelected());
        // The quality toggle switches the stream.
        live.findViewById(R.id.img_public_live_rate_port).performClick();
        // the recording of the old stream is stopped and its button shows it off
        assertFalse(record.isSelected());
    }

    @Test
    public void publicLiveOpensThePlaybackOfTheLastHour() throws Exception {
        // the shared channel recorded the last two hours; the playback starts an hour ago
        DeviceWorld.WRecord record = new DeviceWorld.WRecord();
        record.hostId = hostId;
        record.channel = 1;
        record.end = System.currentTimeMillis();
        // Two hours before the end: 2 * 60 * 60 * 1000L is 7,200,000 ms, and the L keeps the
        // product a long.
        record.start = record.end - 2 * 60 * 60 * 1000L;
        DeviceWorld.get().addRecord(record);
        MfrmPublicLiveController live = publicLive();
        live.findViewById(R.id.img_public_live_playback_port).performClick();
        Intent intent = shadowOf(live).getNextStartedActivity();
        MfrmPublicPlayBackController playback = Robolectric.buildActivity(MfrmPublicPlayBackController.class, intent).setup().get();
        // the record is found and played: the connected playback clears the status
        TextView status = (TextView) playback.findViewById(R.id.text_palyback_status);
        // An empty status text means the playback has connected.
        CloudTestSupport.until(() -> status.getText().length() == 0);
    }

    @Test
    public void mySharesCancelTheShare() throws Exception {
        // Called only so that the public page is open with its my-share button; the grid it
        // returns is not used.
        publicGrid();
        main.findViewById(R.id.img_public_manager_my_share).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        // resume() is chained after setup() on the controller.
        Activity mine = Robolectric.buildActivity(MfrmMinePublicManagerController.class, intent).setup().resume().get();
        // The list's adapter is set after the shares load, so polling waits for it before anything
        // is selected.
        CloudTestSupport.until(() -> ((android.widget.ExpandableListView) mine.findViewById(R.id.expandablelistview)).getExpandableListAdapter() != null);
        // Edit mode, then select all, then cancel the selected shares.
        mine.findViewById(R.id.img_edit_myshare_select).performClick();
        mine.findViewById(R.id.txt_select_state).performClick();
        mine.findViewById(R.id.text_mine_cancel_share).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming sends the cancel; the screen closes once the server has done it.
        confirm.findViewById(R.id.dialog_ok).performClick();
        // the screen closes once the server has cancelled the share
        CloudTestSupport.until(mine::isFinishing);
    }
}
