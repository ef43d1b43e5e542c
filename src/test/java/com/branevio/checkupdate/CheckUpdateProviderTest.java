/*
 * Registers one host whose stored firmware offer is a single package-type-1 entry for channel 0,
 * then drives the update provider that the route resolves. The test registers the host with the
 * provider, asks for the forced-update state per device and per channel, and shows and then
 * dismisses the update dialog. The offer must be stored before the provider is asked, and an
 * activity must exist before the dialog is shown.
 */
package com.branevio.checkupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update check reached by its ARouter path: a device whose cloud firmware is a forced update
 * is reported so, and asking to show it opens the forced update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateProviderTest {

    @Test
    public void forcedUpdateFoundAndShown() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "upd-1";
        h.caption = "Yard";
        DeviceWorld.get().addHost(h, 2);
        VersionParas paras = new VersionParas();
        VersionParas.VersionPara para = new VersionParas.VersionPara();
        // Channel 0 carries the only offer, so the device-level check is true while channel 1,
        // which has no entry, checks false.
        para.setChn(0);
        para.setPackagetype(1);
        paras.getVersionParas().add(para);
        DeviceWorld.get().putSetting("upd-1", "versionParas", paras);

        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance()
                .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        provider.addCheckUpdateHost("upd-1");
        assertTrue(provider.deviceIsFocusUpdate("upd-1"));
        assertFalse(provider.channelIsFocusUpdate("upd-1", 1));

        Robolectric.buildActivity(Activity.class).setup();
        provider.showNewDeviceUpdateView("upd-1", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        provider.destroyFocusDialog();
        assertFalse(dialog.isShowing());
    }
}
