package com.garsavia.realply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavia.R;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.business.realPlayModule.provider.RealPlayProvider;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.renvoro.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The device list embeds a live view through the module's service path: the view takes the
 * device and plays its channels, and marks those whose cloud storage is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class RealPlayServiceTest {

    private RealPlayProvider provider;

    /** The device list's embedded live view of a device, playing. */
    private View embed(String id, int channels) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = "Porch";
        h.user = "admin";
        h.password = "secret";
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        h.connType = Enum.ConnType.P2P.getValue();
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        DeviceWorld.get().addHost(h, channels);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        assertNotNull(provider);
        View view = provider.newRealPlayView(activity);
        activity.setContentView(view);
        provider.initWithDeviceId(view, id);
        provider.startRealPlay(view, true);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return view;
    }

    @Test
    public void deviceListEmbedsALiveViewThatPlaysTheDevice() {
        View view = embed("embed-1", 1);

        assertEquals("embed-1", provider.getDeviceId(view));
        VideoScreen screen = (VideoScreen) provider.getRpmRealplyScreen(view);
        VideoSufaceView window = screen.getCurSurfaceViews().get(0);
        assertEquals(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), screen.getPlayStatus(window));
    }

    /** The cloud's paid state of the device's channels: only the paid channel is marked in the channel list. */
    @Test
    public void paidChannelMarkedInTheChannelList() throws Exception {
        String token = CloudTestSupport.signIn("13800000104", "CN");
        View view = embed("embed-2", 2);
        CloudTestSupport.makeOrder(token, "cd-7-30", "embed-2", "embed-2_0");
        CloudTestSupport.makeOrder(token, "cd-7-30", "embed-2", "embed-2_1");
        CloudTestSupport.pay("embed-2_0");

        provider.refreshCloudState(view);
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) view.findViewById(R.id.rpm_realply_channel)).getChildAt(0)).getChildAt(0);
        // a row's first view is the channel's name
        CloudTestSupport.until(() -> ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString().endsWith("\u2601"));
        assertFalse(((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString().endsWith("\u2601"));
    }
}
