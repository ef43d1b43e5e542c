package com.zalrevio.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartWIFISelectController;
import com.zalrevio.R;
import com.zalrevio.add.view.ADMSerialnumberAddDevice;
import com.zalrevio.add.view.DMNewWifiIPCAddTypeSelectController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The serial number of a Wi-Fi camera opens the choice of how it joins the Wi-Fi; the wireless
 * connection starts the smart-camera guide, whose next step is the choice of the Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraAddTypeTest {

    @Test
    public void wifiCameraSerialReachesTheSmartCameraGuide() {
        Application app = RuntimeEnvironment.getApplication();
        ADMSerialnumberAddDevice serial = Robolectric.buildActivity(ADMSerialnumberAddDevice.class).setup().get();
        // 17 of serial number, 5 random, device type, channel count, 3 spare, 01 (P2P), 001 (Wi-Fi camera)
        ((EditText) serial.findViewById(R.id.et_serialnum)).setText("SN012345678901234" + "54321" + "01" + "001" + "000" + "01" + "001");
        serial.findViewById(R.id.tv_next).performClick();
        ShadowLooper.idleMainLooper();
        Intent toSelect = shadowOf(app).getNextStartedActivity();
        assertEquals(DMNewWifiIPCAddTypeSelectController.class.getName(), toSelect.getComponent().getClassName());

        DMNewWifiIPCAddTypeSelectController select = Robolectric.buildActivity(DMNewWifiIPCAddTypeSelectController.class, toSelect).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_add_type_wireless).getVisibility());
        select.findViewById(R.id.rl_add_type_wireless).performClick();
        Intent toGuide = shadowOf(select).getNextStartedActivity();
        assertEquals(MfrmNewSmartStartViewController.class.getName(), toGuide.getComponent().getClassName());

        MfrmNewSmartStartViewController start = Robolectric.buildActivity(MfrmNewSmartStartViewController.class, toGuide).setup().get();
        start.findViewById(com.mobile.EasyLive.R.id.txt_next_step).performClick();
        Intent toWifi = shadowOf(start).getNextStartedActivity();
        assertEquals(MfrmNewSmartWIFISelectController.class.getName(), toWifi.getComponent().getClassName());
        assertEquals(1, toWifi.getIntExtra("searchType", -1));
    }
}
