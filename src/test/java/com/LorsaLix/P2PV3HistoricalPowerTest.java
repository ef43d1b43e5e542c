/*
 * Stores three timed battery readings for one camera and none for another in DeviceWorld. It opens
 * the historical power screen for each through its ARouter route and checks which of the chart and
 * the empty view shows. Each screen is built from the intent the route produced, after the main
 * looper has been idled.
 */
package com.LorsaLix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDHistoricalPower;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A battery camera's readings of the last seven days are drawn as the power chart; a device with
 * no readings shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3HistoricalPowerTest {

    @Test
    public void weekOfReadingsDrawnAndNoneShowsEmpty() throws Exception {
        // Readings are placed relative to now, so the test does not depend on the day it runs.
        long now = System.currentTimeMillis();
        List<TDHistoricalPower> readings = new ArrayList<>();
        readings.add(new TDHistoricalPower(now - 3 * 86400000L, 90));
        readings.add(new TDHistoricalPower(now - 2 * 86400000L, 75));
        // Twenty days back falls outside the week, yet the chart is still expected because two
        // readings fall inside it.
        readings.add(new TDHistoricalPower(now - 20 * 86400000L, 100));
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "p2pv3-battery-1";
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting("p2pv3-battery-1", "powerHistory", readings);
        DeviceWorld.WHost empty = new DeviceWorld.WHost();
        empty.id = "p2pv3-battery-2";
        // The second host gets no powerHistory at all, which must give the empty view.
        DeviceWorld.get().addHost(empty, 1);

        Activity screen = open("p2pv3-battery-1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lineChart).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutEmpty).getVisibility());
        screen = open("p2pv3-battery-2");
        assertEquals(View.GONE, screen.findViewById(R.id.lineChart).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutEmpty).getVisibility());
    }

    private static Activity open(String hostId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // hostId is the only extra; it chooses whose readings the screen reads.
        ARouter.getInstance().build(ARouterInterface.P2PV3DCM_ACTIVITY_HISTORICAL_POWER).withString("hostId", hostId).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        // Idling the main looper lets posted work finish before the views are checked.
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
