package com.garsavia.realply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device list opens a host's live view by its path; the screen lists the host's channels.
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
}
