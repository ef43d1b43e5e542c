/*
 * Robolectric test that signs in, opens the password change screen from the account page by
 * building it from the intent the page started, and then submits three attempts through one
 * helper. A mismatched repeat puts an error on the repeat field, and a wrong old password shows
 * the fail toast and leaves the old login working. A correct attempt shows the success toast and
 * makes the new password log in.
 */
package com.brirevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brirevio.login.R;
import com.brirevio.modifypwd.view.UMModifyPassWordActivity;
import com.brirevio.usermanager.view.UMUserManagerActivity;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.mainframe.userLogin.UserLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account page's password change goes through only with the right old password and a new one
 * typed twice alike, and the account then takes the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    /**
     * Fills the old, new and repeated fields, clicks confirm and drains the main looper, so field
     * errors and toasts exist before the caller asserts on them.
     */
    private static void type(UMModifyPassWordActivity screen, String before, String first, String second) {
        ((EditText) screen.findViewById(R.id.edt_um_modify_password_before)).setText(before);
        ((EditText) screen.findViewById(R.id.edt_um_modify_password_new)).setText(first);
        ((EditText) screen.findViewById(R.id.edt_um_modify_password_second)).setText(second);
        screen.findViewById(R.id.txt_um_modify_password_sure).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void oldPasswordIsCheckedBeforeTheChange() {
        UserLoginTest.signIn("pw3@example.com", "Pass1234");
        ActivityController<UMUserManagerActivity> account = Robolectric.buildActivity(UMUserManagerActivity.class).setup();
        account.get().findViewById(R.id.ll_um_manager_modify_password).performClick();
        // The account page's click only records a start; building the screen from that intent
        // gives it whatever extras the page put in.
        Intent opened = shadowOf(account.get()).getNextStartedActivity();
        UMModifyPassWordActivity screen = Robolectric.buildActivity(UMModifyPassWordActivity.class, opened).setup().get();

        // New password typed two different ways: the repeat field must carry the mismatch error
        // string.
        type(screen, "Pass1234", "NewPass99", "NewPass98");
        EditText second = screen.findViewById(R.id.edt_um_modify_password_second);
        assertEquals(screen.getString(R.string.um_modify_password_second_new), second.getError().toString());

        type(screen, "Wrong1234", "NewPass99", "NewPass99");
        // The old password still logs in, so the attempt with the wrong old password changed
        // nothing.
        assertEquals(DeviceWorld.OK, DeviceWorld.get().login("pw3@example.com", "Pass1234"));
        assertEquals(screen.getString(R.string.um_modify_password_fail), ShadowToast.getTextOfLatestToast());

        type(screen, "Pass1234", "NewPass99", "NewPass99");
        // After a right old password and matching entries, the new password returns OK from login.
        assertEquals(DeviceWorld.OK, DeviceWorld.get().login("pw3@example.com", "NewPass99"));
        assertEquals(screen.getString(R.string.um_modify_password_success), ShadowToast.getTextOfLatestToast());
    }
}
