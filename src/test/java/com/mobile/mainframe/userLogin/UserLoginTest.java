/*
 * Holds login helpers and the login screen's tests. open builds the login controller with from=1.
 * login types the account and password, clicks login and idles the looper, and signIn registers an
 * account first, then returns the intent the login started. Other test classes call signIn to
 * reach a signed-in state. Because DeviceWorld lasts between tests, the @Before hook logs out and
 * registers ACCOUNT before each one. The tests cover a good password, an account that must confirm
 * a mailed code, a wrong password and an empty account.
 */
package com.mobile.mainframe.userLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.mine.UserVerifyController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in from the start's login screen: the account and password typed in are checked by the
 * account server (the sdk stand-in); a good pair saves the user and opens the home, a wrong
 * password is refused with the app's message, an empty account is caught on its field.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    /**
     * Registered before every test with the password secret12.
     */
    private static final String ACCOUNT = "ann@example.com";

    @Before
    public void account() {
        // the device world lives as long as the JVM: nobody is logged in at a start
        DeviceWorld.get().logout();
        DeviceWorld.get().register(ACCOUNT, "secret12");
    }

    public static UserLoginController open() {
        // from=1 marks a login opened at the start; the register link later opens its screen with
        // from=0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginController.class).putExtra("from", 1);
        return Robolectric.buildActivity(UserLoginController.class, intent).setup().get();
    }

    public static void login(UserLoginController login, String account, String password) {
        ((EditText) login.findViewById(R.id.edt_login_username)).setText(account);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.txt_login).performClick();
        // Two seconds of looper time let the delayed tasks the click posts run before the caller
        // checks the results.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** an account that the server holds, signed in on the app's login screen as a user signs in; the home it opens */
    public static Intent signIn(String account, String password) {
        // Registering first lets callers sign in with any new address.
        DeviceWorld.get().register(account, password);
        UserLoginController login = open();
        login(login, account, password);
        // Null if the login started nothing, as with a wrong password; callers build the home from
        // this intent.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void goodPasswordSavesTheUserAndOpensTheHome() {
        UserLoginController login = open();
        login(login, ACCOUNT, "secret12");
        User user = LoginUtils.getUserInfo(login);
        assertEquals(ACCOUNT, user.getEmail());
        assertFalse(user.isLogout());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountToVerifyLogsInWithTheSentCode() throws Exception {
        // This verify flag for the account makes the login ask for a code before the home opens.
        DeviceWorld.get().putSystem("verify." + ACCOUNT, true);
        UserLoginController login = open();
        login(login, ACCOUNT, "secret12");
        Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals(UserVerifyController.class.getName(), asked.getComponent().getClassName());
        // The verify screen must be started with type 1 in its intent.
        assertEquals(1, asked.getIntExtra("type", 0));
        UserVerifyController verify = Robolectric.buildActivity(UserVerifyController.class, asked).setup().get();
        verify.findViewById(R.id.ll_get_valicate_code).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        java.lang.reflect.Field id = UserVerifyController.class.getDeclaredField("valicateCodeId");
        id.setAccessible(true);
        EditText code = (EditText) verify.findViewById(R.id.edt_valicate_code);
        // A code that is not the sent one shows login_register_code_error and leaves the screen
        // open.
        code.setText("000000x");
        verify.findViewById(R.id.txt_sure).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(login.getString(R.string.login_register_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());

        // The code that was sent, looked up under "code." plus the screen's private
        // valicateCodeId.
        code.setText((String) DeviceWorld.get().system("code." + id.get(verify)));
        verify.findViewById(R.id.txt_sure).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The verify screen ends with result 11; receiveResult passes that back to the login,
        // after which the home opens.
        assertEquals(11, shadowOf(verify).getResultCode());
        assertEquals(ACCOUNT, LoginUtils.getUserInfo(login).getEmail());
        shadowOf(login).receiveResult(asked, 11, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        UserLoginController login = open();
        login(login, ACCOUNT, "wrong999");
        // The refusal is compared with the literal toast text.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyAccountIsCaught() {
        UserLoginController login = open();
        login(login, "", "secret12");
        // An empty account is caught as the field's error, and no activity is started.
        assertEquals("Enter your email address",
                ((EditText) login.findViewById(R.id.edt_login_username)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
