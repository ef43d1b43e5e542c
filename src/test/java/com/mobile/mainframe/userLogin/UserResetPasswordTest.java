/*
 * Tests the screens behind the login's forgot-password and register links, which both open
 * UserGetCodeController. Each test builds the login with from=1, follows the link's started
 * intent, types the account and asks for a code. The code is read from DeviceWorld through the
 * screen's private valicateCodeId, then submitted with the password typed twice. Results are
 * checked through DeviceWorld.login, started activities, toasts and field errors. The tests that
 * create or change accounts log out and register first, because DeviceWorld is kept between tests.
 * The last test checks the agreement page's loaded asset and how its WebViewClient handles links.
 */
package com.mobile.mainframe.userLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.mainframe.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Forgot the password: the login's link opens the code screen; a code goes to the account's mail,
 * the code and a new password typed in set it, the success page follows and the new password
 * logs in. Register: the login's register link opens the same screen; a bad mail and a used account get no
 * code, a weak password is refused; the code and a password register the account, which is logged in and the home opens.
 * The register screen's agreement link shows the agreement page, whose start link closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserResetPasswordTest {

    @Test
    public void codeAndNewPasswordResetIt() throws Exception {
        // Logged out so the login screen starts with nobody signed in; bob exists with the old
        // password oldpass1.
        DeviceWorld.get().logout();
        DeviceWorld.get().register("bob@example.com", "oldpass1");
        UserLoginController login = Robolectric.buildActivity(UserLoginController.class,
                new Intent().putExtra("from", 1)).setup().get();
        login.findViewById(R.id.txt_login_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        UserGetCodeController reset = Robolectric.buildActivity(UserGetCodeController.class, next).setup().get();

        ((EditText) reset.findViewById(R.id.edt_register_phone_num)).setText("bob@example.com");
        // One second of idling lets the code request run, so valicateCodeId holds the request's
        // id.
        reset.findViewById(R.id.ll_register_get_valicate_code).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Field id = UserGetCodeController.class.getDeclaredField("valicateCodeId");
        id.setAccessible(true);
        // The sent code is stored under "code." plus that id.
        String sent = (String) DeviceWorld.get().system("code." + id.get(reset));

        ((EditText) reset.findViewById(R.id.edt_register_valicate_code)).setText(sent);
        ((EditText) reset.findViewById(R.id.edt_password)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.edt_password_second)).setText("newpass2");
        // The same text_register button submits the reset on this screen.
        reset.findViewById(R.id.text_register).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A reset ends on the success page, not the home.
        assertEquals(UserResetPasswordSucController.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // Logging in through DeviceWorld with newpass2 returns OK, so the reset stored the new
        // password.
        assertEquals(DeviceWorld.OK, DeviceWorld.get().login("bob@example.com", "newpass2"));
    }

    @Test
    public void newPasswordTypedWithATrailingSpaceLogsInAsChecked() throws Exception {
        DeviceWorld.get().logout();
        DeviceWorld.get().register("dora@example.com", "oldpass1");
        UserLoginController login = Robolectric.buildActivity(UserLoginController.class,
                new Intent().putExtra("from", 1)).setup().get();
        login.findViewById(R.id.txt_login_forget_password).performClick();
        UserGetCodeController reset = Robolectric.buildActivity(UserGetCodeController.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.edt_register_phone_num)).setText("dora@example.com");
        reset.findViewById(R.id.ll_register_get_valicate_code).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Field id = UserGetCodeController.class.getDeclaredField("valicateCodeId");
        id.setAccessible(true);
        ((EditText) reset.findViewById(R.id.edt_register_valicate_code)).setText((String) DeviceWorld.get().system("code." + id.get(reset)));
        // the keyboard's space after the word: the checks drop it, and so does the password set
        ((EditText) reset.findViewById(R.id.edt_password)).setText("newpass3 ");
        ((EditText) reset.findViewById(R.id.edt_password_second)).setText("newpass3 ");
        reset.findViewById(R.id.text_register).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // "newpass3 " was typed and "newpass3" logs in, so the trailing space was dropped before
        // the password was set.
        assertEquals(DeviceWorld.OK, DeviceWorld.get().login("dora@example.com", "newpass3"));
    }

    @Test
    public void codeAndPasswordRegisterAnAccountThatLogsIn() throws Exception {
        DeviceWorld.get().logout();
        DeviceWorld.get().register("used@example.com", "oldpass1");
        UserLoginController login = Robolectric.buildActivity(UserLoginController.class,
                new Intent().putExtra("from", 1)).setup().get();
        login.findViewById(R.id.txt_login_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The register link opens the screen with from=0, unlike the login's own from=1.
        assertEquals(0, next.getIntExtra("from", -1));
        UserGetCodeController register = Robolectric.buildActivity(UserGetCodeController.class, next).setup().get();

        EditText account = (EditText) register.findViewById(R.id.edt_register_phone_num);
        // carl@example is rejected on the field itself with login_email_error.
        account.setText("carl@example");
        register.findViewById(R.id.ll_register_get_valicate_code).performClick();
        assertEquals(register.getString(R.string.login_email_error), account.getError().toString());
        account.setText("used@example.com");
        // An address that is already registered gets no code; after idling, the refusal shows as
        // login_error_user_exist_email.
        register.findViewById(R.id.ll_register_get_valicate_code).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(register.getString(R.string.login_error_user_exist_email), ShadowToast.getTextOfLatestToast());

        account.setText("carl@example.com");
        register.findViewById(R.id.ll_register_get_valicate_code).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Field id = UserGetCodeController.class.getDeclaredField("valicateCodeId");
        id.setAccessible(true);
        ((EditText) register.findViewById(R.id.edt_register_valicate_code)).setText((String) DeviceWorld.get().system("code." + id.get(register)));
        EditText password = (EditText) register.findViewById(R.id.edt_password);
        // abc fails the password check: set_password_error shows on the field and no account is
        // created for carl.
        password.setText("abc");
        ((EditText) register.findViewById(R.id.edt_password_second)).setText("abc");
        register.findViewById(R.id.text_register).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(register.getString(R.string.set_password_error), password.getError().toString());
        assertFalse(DeviceWorld.get().hasAccount("carl@example.com"));
        password.setText("carlpass1");
        ((EditText) register.findViewById(R.id.edt_password_second)).setText("carlpass1");
        register.findViewById(R.id.text_register).performClick();
        // Two seconds of idling, as in UserLoginTest.login, cover both the registration and the
        // home being started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(DeviceWorld.OK, DeviceWorld.get().login("carl@example.com", "carlpass1"));
        // Registration ends at the home, unlike a reset, which ends on the success page.
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerShowsTheUserAgreement() throws Exception {
        UserLoginController login = Robolectric.buildActivity(UserLoginController.class,
                new Intent().putExtra("from", 1)).setup().get();
        login.findViewById(R.id.txt_login_register).performClick();
        UserGetCodeController register = Robolectric.buildActivity(UserGetCodeController.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.text_register_agreement).performClick();
        UserAgreementController agreement = Robolectric.buildActivity(UserAgreementController.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        WebView page = (WebView) agreement.findViewById(R.id.web_user_agreement);
        String url = shadowOf(page).getLastLoadedUrl();
        // The agreement page loads an HTML file from the app's assets folder.
        assertEquals("file:///android_asset/guide/provision_en.html", url);
        // Opening and closing that asset proves the file exists in assets; a missing file would
        // throw here.
        agreement.getAssets().open(url.substring("file:///android_asset/".length())).close();
        // Any other link is handled by returning true, and the page stays open.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere/"));
        assertFalse(agreement.isFinishing());
        // The start link closes the page, so isFinishing becomes true.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://start/");
        assertTrue(agreement.isFinishing());
    }
}
