/*
 * Seeds battery cameras in DeviceWorld and opens the power mode screen by route with channel 0. It
 * taps a mode or a sensitivity, then reopens the screen to check what was stored. A mode's
 * selection is read from the resource an ImageView's drawable was made from, and a sensitivity
 * choice's from isSelected.
 */
package com.LorsaLix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A battery camera's power screen shows its level and work mode; the smart mode picked there is
 * saved on the device and shown again on the next opening.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3PowerAndModeTest {

    @Test
    public void smartModePickedSavedAndShownAgain() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "p2pv3-power-1";
        DeviceWorld.get().addHost(h, 1);
        // A battery level of 64 must show as the plain text 64.
        DeviceWorld.get().putSetting("p2pv3-power-1", "batteryLevel", 64);

        Activity screen = open();
        assertEquals("64", ((TextView) screen.findViewById(R.id.tv_device_power)).getText().toString());
        // With no workMode stored, full power is the one shown selected.
        assertEquals(R.drawable.p2pv3_dcm_push_select, selectedRes(screen, R.id.iv_select_full_power));
        // Picking smart mode is stored on the device; the reopened screen shows smart selected and
        // full power cleared.
        screen.findViewById(R.id.cl_smart_moder_mode).performClick();
        ShadowLooper.idleMainLooper();

        screen = open();
        assertEquals(R.drawable.p2pv3_dcm_push_select, selectedRes(screen, R.id.iv_select_smart_power));
        // A transparent drawable is how an unselected mark appears.
        assertEquals(android.R.color.transparent, selectedRes(screen, R.id.iv_select_full_power));
    }

    @Test
    public void aovSensitivityShownAndChangedInAovMode() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "p2pv3-power-aov";
        DeviceWorld.get().addHost(h, 1);
        LowPowerDeviceSupportMode support = new LowPowerDeviceSupportMode();
        // AOV support together with a DynamicAov work mode makes the AOV menu show.
        support.setSupportAov(true);
        DeviceWorld.get().putSetting("p2pv3-power-aov", "lowPowerMode", support);
        CGIDeviceWorkModeBean aov = new CGIDeviceWorkModeBean();
        aov.setDeviceWorkMode("DynamicAov");
        // Sensitivity 1 is expected to show the high sensitivity hint.
        aov.setDynamicAovSensitivity(1);
        DeviceWorld.get().putSetting("p2pv3-power-aov", "workMode", aov);

        Activity screen = open("p2pv3-power-aov");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_aov_mode_menu).getVisibility());
        assertEquals(screen.getString(R.string.p2pv3_dcm_battery_high_sensitivity_info),
                ((TextView) screen.findViewById(R.id.text_sensitivity_hint)).getText().toString());
        // Tapping low stores sensitivity 3 in the workMode bean, which is read back straight from
        // DeviceWorld below.
        screen.findViewById(R.id.text_sensitivity_low).performClick();
        ShadowLooper.idleMainLooper();

        screen = open("p2pv3-power-aov");
        assertEquals(3, ((CGIDeviceWorkModeBean) DeviceWorld.get().setting("p2pv3-power-aov", "workMode")).getDynamicAovSensitivity());
        assertEquals(true, screen.findViewById(R.id.text_sensitivity_low).isSelected());
    }

    private static int selectedRes(Activity screen, int id) {
        // Robolectric records the resource id a drawable was created from, so ids are compared
        // rather than images.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Activity open() throws Exception {
        return open("p2pv3-power-1");
    }

    private static Activity open(String hostId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.P2PV3DCM_POWER_MODE_MANAGER)
                .withString("hostId", hostId).withInt("channelNum", 0).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        // The looper is idled twice, so work posted while the first batch runs also finishes
        // before the screen is returned.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
