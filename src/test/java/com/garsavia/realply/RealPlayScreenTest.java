package com.garsavia.realply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.manager.DeviceListSortTest;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The device list opens a host's live view by its path; the screen lists the host's channels.
 * In the modules' home, an online host's play plays its channels in its row's live view.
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
        h.owner = "owner-1";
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
    public void homeListsPlayPlaysTheHostsChannelsInItsRow() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "1000000000000000000051";
        h.caption = "Porch";
        h.user = "admin";
        h.password = "secret";
        h.owner = "owner-1";
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 2);

        HMHomeActivity home = DeviceListSortTest.openHome().get();
        RecyclerView rv = home.findViewById(com.belrotor.R.id.rv_device_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        List<Host> hosts = ((DMManagerDeviceAdapter) rv.getAdapter()).getHostList();
        int row = 0;
        while (!h.id.equals(hosts.get(row).getStrId())) {
            row++;
        }
        DeviceManagerViewHolder holder = (DeviceManagerViewHolder) rv.findViewHolderForAdapterPosition(row);
        holder.itemView.findViewById(com.belrotor.R.id.rl_start_play).performClick();
        ShadowLooper.idleMainLooper();

        // the row's live view plays the host's channels on the player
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
    }
}
