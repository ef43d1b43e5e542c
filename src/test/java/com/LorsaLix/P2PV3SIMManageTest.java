/*
 * Checks that the SIM screen lists a card only when it has an ICCID. It stores two cards as the
 * simCards setting of a new host, one with a 20-digit ICCID and one with an empty one. It then
 * opens the SIM screen by its route from a plain activity and builds the activity that route
 * started. Finally it lays out the list at a fixed size and expects one row, showing the first
 * card's ICCID.
 */
package com.LorsaLix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The SIM cards a 4G device reports are listed on its SIM screen; a card without an ICCID is not.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3SIMManageTest {

    @Test
    public void deviceSimCardsListed() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "p2pv3-4g-1";
        DeviceWorld.get().addHost(h, 1);
        ArrayList<DeviceSIMCardInfo> cards = new ArrayList<>();
        cards.add(card(1, "46000", "89860012345678901234"));
        // The empty ICCID is the case that must not produce a row.
        cards.add(card(2, "46001", ""));
        DeviceWorld.get().putSetting("p2pv3-4g-1", "simCards", cards);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route's extras carry the same host id the cards were stored under.
        ARouter.getInstance().build(ARouterInterface.P2PV3DCM_ACTIVITY_SIMMANAGE)
                .withString("strProductId", "p2pv3-4g-1").withInt("channelNo", 1).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // A RecyclerView creates its rows only once measured and laid out. At 720 by 1280 pixels
        // both cards would fit, so a count of one means the second card is left out, not merely
        // off screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        assertEquals(1, rv.getChildCount());
        assertEquals("89860012345678901234", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_sim_iccid)).getText().toString());
    }

    /**
     * Builds one card from its type, operator id and ICCID through the bean's setters.
     */
    private static DeviceSIMCardInfo card(int type, String operator, String iccid) {
        DeviceSIMCardInfo c = new DeviceSIMCardInfo();
        c.setCardType(type);
        c.setOperatorID(operator);
        c.setICCID(iccid);
        return c;
    }
}
