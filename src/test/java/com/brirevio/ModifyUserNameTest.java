/*
 * Signs a user in, opens the modify-name screen, types a new name and clicks the confirm view. It
 * then checks the saved user's name twice: right after the click, and after signing in again with
 * the same account. The main looper is drained after the click so that work posted to the main
 * thread runs before the saved user is read.
 */
package com.brirevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.brirevio.login.R;
import com.brirevio.modifyname.view.UMModifyUserNameActivity;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.mainframe.userLogin.UserLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user name typed on the modify-name screen is taken by the account server and read back
 * from the saved user, and again after the next sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameTest {

    @Test
    public void typedNameIsSavedForTheLoggedInUser() {
        UserLoginTest.signIn("name1@example.com", "Pass1234");

        // The intent starts the screen with "before", which differs from the typed "Front door",
        // so the assertion can tell the typed name from the starting one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UMModifyUserNameActivity.class).putExtra("userName", "before");
        ActivityController<UMModifyUserNameActivity> controller = Robolectric.buildActivity(UMModifyUserNameActivity.class, intent).setup();
        UMModifyUserNameActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.edt_modify_user_name_before)).setText("Front door");
        screen.findViewById(R.id.text_reset_user_name_success_login).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Front door", LoginUtils.getUserInfo(screen).getUserName());
        // The screen is expected to finish itself once the name is accepted; the controller then
        // takes it through pause, stop and destroy.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();

        // Signing in again means the second read shows the name as it stands after a fresh
        // sign-in, not only the copy saved by the first click.
        UserLoginTest.signIn("name1@example.com", "Pass1234");
        assertEquals("Front door", LoginUtils.getUserInfo(screen).getUserName());
    }
}
