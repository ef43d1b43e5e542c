/*
 * Simulates push delivery by broadcasting the push intents to the app's own package, with the
 * message JSON in an extra, then follows the screens the app starts. Each test registers a host in
 * the data SDK, opens the home, and drains every start the home made, so the next popped intent
 * belongs to the push. The call screen is then built from that intent and driven by clicks. The
 * main looper is idled after each step so posted work settles.
 */
package com.sytatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrotor.manager.DeviceListSortTest;
import com.blankj.utilcode.util.Utils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.sytatix.view.QCMDeviceCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A device's call pushed while the modules' home runs opens the call screen on its channel; answered, it
 * talks; the same call pushed again opens no second screen; a notification tapped ends the call.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallTest {

    private static void push(Application app, String action, String extra) {
        // setPackage confines the broadcast to this app's receivers; the message travels in the
        // extra as a JSON string.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        // Receivers run on the main looper, so it is idled before the caller looks for a started
        // screen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushedCallAnsweredThenEnded() {
        Application app = RuntimeEnvironment.getApplication();
        // what utilcode's provider does at the app's start (Robolectric creates no providers)
        Utils.init(app);
        // Registers the host that the pushed call names; its caption, Front door, is what the call
        // screen must show.
        TDDataSDK.getInstance().addHost("1000000000000000000081", "Front door", 0, "", 0, "admin", "pass1234", 1);
        DeviceListSortTest.openHome();
        // Pops every intent queued by the home's start; without this, getNextStartedActivity would
        // return one of those instead of the call screen.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home's start opened
        }
        // hostId matches the host added above, and callTime is the current time in milliseconds,
        // taken when the message is built.
        String call = "{\"id\":\"call-1\",\"alarmTypeId\":10021,\"hostId\":\"1000000000000000000081\",\"channelNo\":0,\"callTime\":"
                + System.currentTimeMillis() + "}";
        push(app, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", call);
        Intent toCall = shadowOf(app).getNextStartedActivity();
        assertEquals(QCMDeviceCallActivity.class.getName(), toCall.getComponent().getClassName());

        QCMDeviceCallActivity screen = Robolectric.buildActivity(QCMDeviceCallActivity.class, toCall).setup().get();
        assertEquals("Front door", ((TextView) screen.findViewById(R.id.tv_call_name)).getText().toString());
        // Answering is a plain click; idling lets the talk start and the state text change.
        screen.findViewById(R.id.tv_call_answer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.qcm_in_call), ((TextView) screen.findViewById(R.id.tv_call_state)).getText().toString());
        // Once the call is answered, its answer button is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_call_answer).getVisibility());

        // The very same string is pushed, with the same id and callTime, so it duplicates the call
        // already on screen.
        push(app, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", call);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A message for another id, opened rather than received, still finishes the call screen.
        push(app, "cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"id\":\"al-9\",\"alarmTypeId\":1,\"hostId\":\"1000000000000000000081\"}");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void answeredCallLeftByBackEndsTheTalk() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        TDDataSDK.getInstance().addHost("1000000000000000000082", "Back door", 0, "", 0, "admin", "pass1234", 1);
        DeviceListSortTest.openHome();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home's start opened
        }
        push(app, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"id\":\"call-2\",\"alarmTypeId\":10021,\"hostId\":\"1000000000000000000082\",\"channelNo\":0,\"callTime\":"
                + System.currentTimeMillis() + "}");
        // The controller is kept so the test can drive the lifecycle down to destroy later.
        ActivityController<QCMDeviceCallActivity> call = Robolectric.buildActivity(QCMDeviceCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        call.get().findViewById(R.id.tv_call_answer).performClick();
        ShadowLooper.idleMainLooper();
        // Reads the screen's private player field by name, so renaming that field breaks this
        // test.
        TDPlayer player = ReflectionHelpers.getField(call.get(), "player");
        assertTrue(player.getTalkStatus());

        call.get().onBackPressed();
        call.pause().stop().destroy();
        // The talk status is checked only after back press, pause, stop and destroy, so any one of
        // those steps may be the one that ends the talk.
        assertFalse(player.getTalkStatus());
    }
}
