/*
 * Checks that the record configuration screen follows the work mode chosen on the power screen. It
 * registers one host in the shared DeviceWorld and TDDataSDK singletons, then opens the
 * configuration screen by its route and checks that the mode row starts the record mode
 * controller. It then opens the power screen, picks smart mode, and opens a fresh configuration
 * screen, which now hides both rows and shows the tip. The second screen's outcome rests only on
 * state the power screen left in those singletons. Every screen is opened through start, which
 * turns a route into a built activity.
 */
package com.LorsaLix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordModeConfigurationController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A P2P V3 battery camera's record configuration, opened by its route: in full power its record
 * mode row opens the record plan; once the smart mode is picked on its power screen the mode and
 * parameter rows give way to the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3RecordConfigurationTest {
    /**
     * The one id shared by the host, its settings and the extras of every screen opened here.
     */
    private static final String HOST = "p2pv3-record-1";

    @Test
    public void recordRowsFollowTheWorkModeSetOnThePowerScreen() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = HOST;
        h.caption = "Shed";
        h.connType = 3;
        h.devType = 0;
        DeviceWorld.get().addHost(h, 1);
        // Both abilities are stored before any screen is built, so each screen sees them when it
        // opens.
        DeviceWorld.get().putSetting(HOST, "ability/sdDisk", 1);
        DeviceWorld.get().putSetting(HOST, "ability/powerLdp", 1);

        // The Host extra is fetched from TDDataSDK after addHost, so it carries the host
        // registered above.
        Activity config = start(route(ARouterInterface.P2PV3DCMDEVICE_CONFIG_RECORD_CONFIG)
                .withString("StrProductId", HOST).withInt("ChannelNum", 1)
                .withSerializable("Host", TDDataSDK.getInstance().getHostById(HOST)));
        assertEquals(View.VISIBLE, config.findViewById(R.id.txt_record_config_mode).getVisibility());
        config.findViewById(R.id.txt_record_config_mode).performClick();
        // getNextStartedActivity takes the intent the click started, so this reads the mode row's
        // target and nothing earlier.
        assertEquals(P2PV3DCMRemoteSettingRecordModeConfigurationController.class.getName(),
                shadowOf(config).getNextStartedActivity().getComponent().getClassName());

        // This route reads hostId and channelNum, not the StrProductId and ChannelNum keys of the
        // configuration route.
        Activity power = start(route(ARouterInterface.P2PV3DCM_POWER_MODE_MANAGER).withString("hostId", HOST).withInt("channelNum", 0));
        power.findViewById(R.id.cl_smart_moder_mode).performClick();
        // Runs the work the smart mode click posted before the configuration screen is opened
        // again.
        ShadowLooper.idleMainLooper();

        // A new configuration screen is built, so it reads the work mode as it stands after the
        // power screen.
        config = start(route(ARouterInterface.P2PV3DCMDEVICE_CONFIG_RECORD_CONFIG)
                .withString("StrProductId", HOST).withInt("ChannelNum", 1)
                .withSerializable("Host", TDDataSDK.getInstance().getHostById(HOST)));
        assertEquals(View.GONE, config.findViewById(R.id.txt_record_config_mode).getVisibility());
        assertEquals(View.GONE, config.findViewById(R.id.txt_record_config_param).getVisibility());
        TextView reason = config.findViewById(R.id.txt_record_config_not_support);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals(config.getString(R.string.p2pv3_dcm_remote_setting_not_support_config_tip), reason.getText().toString());
    }

    private static com.alibaba.android.arouter.facade.Postcard route(String path) {
        return ARouter.getInstance().build(path);
    }

    /** the screen the postcard opens, from a plain activity as the app's screens open it */
    private static Activity start(com.alibaba.android.arouter.facade.Postcard postcard) throws Exception {
        // A plain activity starts the route, so its shadow records the intent that navigation
        // sends.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        postcard.navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        // Building with the started intent hands the postcard's extras to the screen.
        Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        // The looper is idled twice before the screen is returned, so work posted while it started
        // has run before callers read its views.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
