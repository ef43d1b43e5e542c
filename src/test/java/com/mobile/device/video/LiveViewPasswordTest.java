package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.vo.PlayStatus;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live view's video password. Its dialog runs a message loop of its own on the main thread,
 * which nothing ends (on a device too), so here the main thread runs apart from the test, as on a
 * device, and the test hands it each step. A device with a video password plays locked; a tap on
 * the locked window asks for the password: a wrong one keeps the dialog and stores nothing, the
 * right one is kept for the channel, closes the dialog and the window plays.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class LiveViewPasswordTest {

    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();

    private interface Step {
        void run() throws Exception;
    }

    private void onMain(Step step) throws Exception {
        Exception[] failed = new Exception[1];
        main.runOnMainSync(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        if (failed[0] != null) {
            throw failed[0];
        }
    }

    private void typeAndConfirm(Dialog dialog, String password) throws Exception {
        onMain(() -> {
            ((EditText) dialog.findViewById(R.id.encrpyPsdEdtText)).setText(password);
            dialog.findViewById(R.id.sureBtn).performClick();
        });
    }

    @Test
    public void lockedWindowAsksForTheVideoPassword() throws Exception {
        LiveViewJobsTest jobs = new LiveViewJobsTest();
        onMain(jobs::loginAndPlay);
        DeviceWorld.get().putSetting(jobs.hostId, "videoPassword", "Lock#77");
        onMain(jobs::playAll);
        PlayStatus window = jobs.live.getPlayStatus().get(0);
        assertFalse(window.isPlay());

        // a single tap on the locked window, confirmed once the double-tap time has passed
        onMain(() -> {
            View first = (View) jobs.live.getView().findViewById(200).getParent().getParent();
            LiveViewJobsTest.touch(first, MotionEvent.ACTION_DOWN);
            LiveViewJobsTest.touch(first, MotionEvent.ACTION_UP);
        });
        Dialog[] dialog = new Dialog[1];
        for (int i = 0; i < 50 && (dialog[0] == null || !dialog[0].isShowing()); i++) {
            SystemClock.sleep(400);
            onMain(() -> dialog[0] = ShadowDialog.getLatestDialog());
        }
        assertTrue(dialog[0] instanceof MdlgVideoEncryptController);
        assertTrue(dialog[0].isShowing());

        typeAndConfirm(dialog[0], "Lock#78");
        assertTrue(dialog[0].isShowing());
        assertNull(BusinessController.getInstance().getVideoDecrypt(0, window.getChannel().getStrId()));

        typeAndConfirm(dialog[0], "Lock#77");
        onMain(() -> { });
        assertFalse(dialog[0].isShowing());
        assertEquals("Lock#77", BusinessController.getInstance().getVideoDecrypt(0, window.getChannel().getStrId()));
        assertTrue(window.isPlay());
    }
}
