package com.LorsaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A recorder channel's alarm switches on the P2P V3 channel screen: read from the device, one
 * switched, saved, and read back on a new opening; the recorder's other channel keeps its own.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3ChannelAlarmSettingTest {
    private static final String HOST = "p2pv3-nvr-1";

    @Test
    public void videoLossSwitchedSavedAndReadBackOnItsChannelOnly() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = HOST;
        h.caption = "Yard";
        h.connType = 2;
        h.devType = 1;
        h.owner = "owner-1";
        DeviceWorld.get().addHost(h, 2);

        RecyclerView rv = open(2);
        View lost = rv.getChildAt(1);
        assertEquals("Video loss", ((TextView) lost.findViewById(R.id.tv_channel_alarm_setting)).getText().toString());
        assertFalse(((AssSwitchButton) lost.findViewById(R.id.asb_p2p_channel_push_enable)).isChecked());
        lost.findViewById(R.id.rl_p2p_channel_push_enable).performClick();
        ShadowLooper.idleMainLooper();

        rv = open(2);
        assertTrue(((AssSwitchButton) rv.getChildAt(1).findViewById(R.id.asb_p2p_channel_push_enable)).isChecked());
        assertFalse(((AssSwitchButton) rv.getChildAt(0).findViewById(R.id.asb_p2p_channel_push_enable)).isChecked());
        rv = open(1);
        assertFalse(((AssSwitchButton) rv.getChildAt(1).findViewById(R.id.asb_p2p_channel_push_enable)).isChecked());
    }

    /** the channel screen as its route opens it, its list laid out once the device has answered */
    private static RecyclerView open(int channel) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.P2PV3DCM_CHANNEL_ALARM_AND_MESSAGE_SET)
                .withSerializable("host", TDDataSDK.getInstance().getHostById(HOST))
                .withInt("channelNum", channel)
                .navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_ap_universal);
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }
}
