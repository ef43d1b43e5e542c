/*
 * Checks, under Robolectric, that the time provider fetched by its route path asks about the time
 * only for a hotspot device. A host on a domain connection shows no dialog, and a host on its own
 * hotspot shows one. Asking again about that same hotspot, after its dialog is dismissed, shows
 * none. All three checks use one provider and one activity, and the last check relies on the
 * second having run first.
 */
package com.garsavia.realply;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.provider.IProviderPath;
import com.mobile.commonlibrary.common.provider.ManualTimeProvider;
import com.mobile.tddatasdk.bean.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The device list reaches the live view's time service by its path: a device on its own hotspot
 * gets asked about its time once; a device on the network is not asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualTimeServiceTest {

    @Test
    public void hotspotDeviceIsAskedOnceAndNetworkDeviceNever() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // navigation() is called with no context, so the path must resolve to a registered
        // provider; the assertNotNull below fails if it does not.
        ManualTimeProvider service = (ManualTimeProvider) ARouter.getInstance().build(IProviderPath.PATH_MANUAL_TIME_SERVICE).navigation();
        assertNotNull(service);

        Host network = new Host();
        network.setStrId("NET1");
        network.setiSubConnType(Enum.SubConnType.IPDOMAIN.getValue());
        service.checkAndShowManualTime(activity, network);
        // The latest dialog is null when no AlertDialog has been shown since the last reset, so
        // null here means the network host was not asked.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Host hotspot = new Host();
        hotspot.setStrId("AP1");
        hotspot.setiSubConnType(Enum.SubConnType.AP.getValue());
        service.checkAndShowManualTime(activity, hotspot);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(asked);
        assertTrue(asked.isShowing());

        asked.dismiss();
        // Reset clears the recorded dialogs, so any dialog found below could only come from this
        // third call, not from the one already seen.
        ShadowAlertDialog.reset();
        service.checkAndShowManualTime(activity, hotspot);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
