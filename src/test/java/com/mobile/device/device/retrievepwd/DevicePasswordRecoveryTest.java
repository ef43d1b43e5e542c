/*
 * Checks the device password recovery screen when it is opened through its ARouter path with a
 * "result" string, as a scanned code would open it. A code with nothing after the colon must be
 * refused with the encrypted-string toast and start no screen. A whole code, sent while
 * PlatformServer runs, must lead to the success screen.
 */
package com.mobile.device.device.retrievepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.EasyLive.R;
import com.mobile.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A device's lost password, opened by the path that the scan of the device's code opens: a code
 * without the device's part is refused with the app's message; a whole one is sent to the service
 * and the screen that says so follows.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePasswordRecoveryTest {

    /**
     * Navigates from the given screen, then checks the recorded intent's class and builds the
     * screen from it.
     */
    private static MfrmDeviceFindInfoController open(Activity from, String result) {
        ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity").withString("result", result).navigation(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MfrmDeviceFindInfoController.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MfrmDeviceFindInfoController.class, intent).setup().get();
    }

    /**
     * Polls at most 100 times at 50 ms each, about 5 seconds in all. It waits for a toast when
     * toast is true, and otherwise for a started screen. On timeout it returns quietly and leaves
     * the failure to the caller's assertions.
     */
    private static void waitFor(Activity screen, boolean toast) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // peekNextStartedActivity leaves the intent queued, so the caller can still take it
            // with getNextStartedActivity.
            if (toast ? ShadowToast.getLatestToast() != null : shadowOf(screen).peekNextStartedActivity() != null) {
                return;
            }
        }
    }

    @Test
    public void codeSentThenSuccessShown() throws Exception {
        // Starts the service that the recovery screen sends the code to.
        PlatformServer.start();
        // A plain activity stands in as the screen that launches recovery.
        Activity scan = Robolectric.buildActivity(Activity.class).setup().get();

        MfrmDeviceFindInfoController bad = open(scan, "owner@example.com:");
        bad.findViewById(R.id.btn_device_find_submit).performClick();
        waitFor(bad, true);
        assertEquals(bad.getString(R.string.device_find_encrypted_string_fail), ShadowToast.getTextOfLatestToast());
        // A refused code must not start the next screen.
        assertNull(shadowOf(bad).getNextStartedActivity());

        MfrmDeviceFindInfoController find = open(scan, "owner@example.com:K7Q2-93XA");
        find.findViewById(R.id.btn_device_find_submit).performClick();
        waitFor(find, false);
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(DeviceFindSuccessController.class.getName(), next.getComponent().getClassName());
    }
}
