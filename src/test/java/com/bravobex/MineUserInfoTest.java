/*
 * Robolectric test that signs a user in through the login test helper, builds the home activity,
 * clicks the mine entry in its bottom bar, and checks that the name view is shown with the
 * signed-in email as its text.
 */
package com.bravobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mobile.mainframe.userLogin.UserLoginTest;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mine page of the modules' home (its bar) shows the name of the user signed in on the app's login.
 */
@RunWith(RobolectricTestRunner.class)
public class MineUserInfoTest {

    @Test
    public void loggedInUserIsShown() {
        UserLoginTest.signIn("alice2@example.com", "Pass1234");
        ActivityController<HMHomeActivity> controller = Robolectric.buildActivity(HMHomeActivity.class).setup();
        controller.get().findViewById(com.mobile.commonlibrary.R.id.tv_hm_home_mine).performClick();
        // Runs the work queued on the main looper, so the tab switch and anything it posts have
        // finished before the name view is read.
        ShadowLooper.idleMainLooper();

        TextView name = controller.get().findViewById(R.id.tv_name);
        assertTrue(name.isShown());
        assertEquals("alice2@example.com", name.getText().toString());
        // Takes the activity through pause, stop and destroy at the end, so it does not stay alive
        // past this test.
        controller.pause().stop().destroy();
    }
}
