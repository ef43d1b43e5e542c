package com.mobile.mainframe.userLogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Forgot the password: the login's link opens the code screen; a code goes to the account's mail,
 * the code and a new password typed in set it, the success page follows and the new password
 * logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserResetPasswordTest {

    @Test
    public void codeAndNewPasswordResetIt() throws Exception {
        DeviceWorld.get().logout();
        DeviceWorld.get().register("bob@example.com", "oldpass1");
        UserLoginController login = Robolectric.buildActivity(UserLoginController.class,
                new Intent().putExtra("from", 1)).setup().get();
        login.findViewById(R.id.txt_login_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        UserGetCodeController reset = Robolectric.buildActivity(UserGetCodeController.class, next).setup().get();

        ((EditText) reset.findViewById(R.id.edt_register_phone_num)).setText("bob@example.com");
        reset.findViewById(R.id.ll_register_get_valicate_code).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Field id = UserGetCodeController.class.getDeclaredField("valicateCodeId");
        id.setAccessible(true);
        String sent = (String) DeviceWorld.get().system("code." + id.get(reset));

        ((EditText) reset.findViewById(R.id.edt_register_valicate_code)).setText(sent);
        ((EditText) reset.findViewById(R.id.edt_password)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.edt_password_second)).setText("newpass2");
        reset.findViewById(R.id.text_register).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(UserResetPasswordSucController.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DeviceWorld.OK, DeviceWorld.get().login("bob@example.com", "newpass2"));
    }
}
