/*
 * Checks that turning on the gesture lock from the general settings changes the settings' label
 * from no password to set. The lock menu is built from the intent the settings row started,
 * switched on, closed by its back button and destroyed. The settings screen is then paused and
 * resumed, and the same TextView is read again.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.EasyLive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The gesture lock turned on from the general settings shows there as set.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @Test
    public void gestureLockTurnedOnShowsAsSet() {
        ActivityController<MfrmLocalSettingGeneralController> general = Robolectric.buildActivity(MfrmLocalSettingGeneralController.class).setup();
        TextView state = general.get().findViewById(R.id.txt_already_setting_localsetting_password);
        assertEquals(general.get().getString(R.string.setting_gesture_password_nopassword), state.getText().toString());

        general.get().findViewById(R.id.ll_localsetting_password).performClick();
        Intent opened = shadowOf(general.get()).getNextStartedActivity();
        ActivityController<MfrmGesturePasswordLockMenuActivity> menu = Robolectric.buildActivity(MfrmGesturePasswordLockMenuActivity.class, opened).setup();
        menu.get().findViewById(R.id.imgbtn_gesture_lock).performClick();
        menu.get().findViewById(R.id.img_gesture_lock_back).performClick();
        menu.pause().stop().destroy();

        // The label is read again only after this resume, because the lock changed while the
        // settings screen was in the background.
        general.pause().resume();
        assertEquals(general.get().getString(R.string.setting_gesture_password_password), state.getText().toString());
        general.pause().stop().destroy();
    }
}
