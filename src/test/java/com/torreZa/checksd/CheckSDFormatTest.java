/*
 * Registers a host whose disk setting has formatstate 0 and gets the SD-check provider by its
 * ARouter route. The test clears the host's check, runs the check, and looks for the dialog it
 * raises. The test finds that dialog's confirm button by text, clicks it, and expects the
 * formatting toast.
 */
package com.torreZa.checksd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckSDFormatProvider;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Live view asks the SD check service about a device: an unformatted card is offered for
 * formatting on the top screen, and OK formats it on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckSDFormatTest {

    @Test
    public void unformattedCardOfferedAndFormatted() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "sd-check-1";
        h.caption = "Door";
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting("sd-check-1", "disk",
                new Gson().fromJson("{\"diskcnt\":1,\"disk_id\":1,\"formatstate\":0}", DiskInfo.class));
        // A started activity gives the dialog a screen to appear on.
        Robolectric.buildActivity(Activity.class).setup();
        Host host = TDDataSDK.getInstance().getHostById("sd-check-1");

        CheckSDFormatProvider provider = (CheckSDFormatProvider) ARouter.getInstance()
                .build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
        provider.clearCheckHost(host);
        provider.setSDFormatCheck(host);
        // Idling lets the check's posted work show the dialog before it is looked up.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Matches buttons by the cl_sure text; if several match, the last one found is kept.
        Button ok = null;
        for (Button b : buttons(dialog.getWindow().getDecorView())) {
            if (b.getText().toString().equals(dialog.getContext().getString(com.torreZa.R.string.cl_sure))) {
                ok = b;
            }
        }
        assertNotNull(ok);
        ok.performClick();
        // The click's posted work must run for the formatting toast to appear.
        ShadowLooper.idleMainLooper();
        assertEquals("Formatting the storage card", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects every Button in the tree depth-first; a Button's own children are not searched.
     */
    private static java.util.List<Button> buttons(android.view.View v) {
        java.util.List<Button> out = new java.util.ArrayList<>();
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(buttons(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
