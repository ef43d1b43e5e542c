package com.garsavia.realply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.business.realPlayModule.provider.RealPlayProvider;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The device list embeds a live view through the module's service path: the view takes the
 * device and plays its channels.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPlayServiceTest {

    @Test
    public void deviceListEmbedsALiveViewThatPlaysTheDevice() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "embed-1";
        h.caption = "Porch";
        h.user = "admin";
        h.password = "secret";
        h.owner = "owner-1";
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, 1);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        assertNotNull(provider);
        View view = provider.newRealPlayView(activity);
        activity.setContentView(view);
        provider.initWithDeviceId(view, "embed-1");
        provider.startRealPlay(view, true);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertEquals("embed-1", provider.getDeviceId(view));
        VideoScreen screen = (VideoScreen) provider.getRpmRealplyScreen(view);
        VideoSufaceView window = screen.getCurSurfaceViews().get(0);
        assertEquals(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), screen.getPlayStatus(window));
    }
}
