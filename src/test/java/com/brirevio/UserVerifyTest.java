/*
 * Tests code verification in two ways. One test calls the verify presenter directly with a proxy
 * view. The other clicks through the account, verify and new-bind screens. Both get the issued
 * code through sentCode, which reads the presenter's private code id and looks the code up in
 * DeviceWorld. Each flow first tries the wrong code "x1" to show it is refused, then the real one.
 * The looper is idled after every request or click so that posted results arrive before the
 * assertions.
 */
package com.brirevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.brirevio.changeaccount.view.UMNewBindInfoActivity;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserVertifyContract;
import com.brirevio.userdevicemanager.presenter.UMUserVertifyPresenter;
import com.brirevio.userdevicemanager.view.UMUserVerifyActivity;
import com.brirevio.usermanager.view.UMUserManagerActivity;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.mainframe.userLogin.UserLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The account holder is verified by a code sent to the account: a login on a new phone goes
 * through only with the sent code, and a holder verified from the account page binds a new e-mail,
 * which then signs in to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVerifyTest {

    private final List<String> shown = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds a proxy for any view contract, logging each call into shown in the same "name[args]"
     * form and returning null.
     */
    private <T> T view(Class<T> contract) {
        return contract.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{contract},
                (proxy, method, args) -> {
                    shown.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
    }

    /** the code that the account server sent for the presenter's (or its screen's) last request */
    private static String sentCode(Object presenter) throws Exception {
        // A screen (its class name does not end in "Presenter") is first swapped for its private
        // "presenter" field. getDeclaredField searches only the object's own class, so the field
        // must be declared there; otherwise NoSuchFieldException is thrown.
        if (!presenter.getClass().getSimpleName().endsWith("Presenter")) {
            Field screen = presenter.getClass().getDeclaredField("presenter");
            screen.setAccessible(true);
            presenter = screen.get(presenter);
        }
        Field id = presenter.getClass().getDeclaredField("valicateCodeId");
        id.setAccessible(true);
        return (String) DeviceWorld.get().system("code." + id.get(presenter));
    }

    /**
     * The device carries only a UUID; no other field is set.
     */
    private static UserDevice phone() {
        UserDevice device = new UserDevice();
        device.setPhoneUUID("phone-uuid-1");
        return device;
    }

    @Test
    public void loginOnANewPhoneNeedsTheSentCode() throws Exception {
        DeviceWorld.get().register("13900000031", "Pass1234");
        UMUserVertifyPresenter presenter = new UMUserVertifyPresenter(app, view(UMUserVertifyContract.View.class));
        presenter.setTitle("13900000031", 1);
        presenter.getValicateCode(phone(), 1);
        ShadowLooper.idleMainLooper();

        // "x1" is never an issued code, so the login-failed toast is expected.
        presenter.checkValicateCode(1, "13900000031", "Pass1234", "x1");
        ShadowLooper.idleMainLooper();
        assertTrue(shown.contains("showToast[" + app.getString(R.string.um_device_detail_login_failed) + "]"));

        // With the issued code the view is sent back, and the saved user's id becomes the phone
        // that logged in.
        presenter.checkValicateCode(1, "13900000031", "Pass1234", sentCode(presenter));
        ShadowLooper.idleMainLooper();
        assertTrue(shown.contains("goBack"));
        assertEquals("13900000031", LoginUtils.getUserInfo(app).getStrId());
        presenter.onDetach();
    }

    @Test
    public void verifiedHolderBindsANewMailThatSignsIn() throws Exception {
        UserLoginTest.signIn("holder41@example.com", "Pass1234");
        // Clicking the change-bind row is expected to start the verify screen; that intent is read
        // back and used to build the screen.
        UMUserManagerActivity account = Robolectric.buildActivity(UMUserManagerActivity.class).setup().get();
        account.findViewById(R.id.ll_um_manager_change_bind).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(account).getNextStartedActivity();
        // The test fixes the "type" extra at 9 as the value the account screen sends.
        assertEquals(9, opened.getIntExtra("type", 0));
        UMUserVerifyActivity verify = Robolectric.buildActivity(UMUserVerifyActivity.class, opened).setup().get();
        // The tip must contain the signed-in account's mail between the two captcha strings,
        // separated by single spaces.
        assertEquals(app.getString(R.string.um_user_verify_send_captcha_1) + " holder41@example.com " + app.getString(R.string.um_user_verify_send_captcha_3),
                ((android.widget.TextView) verify.findViewById(R.id.txt_um_verify_tip)).getText().toString());
        verify.findViewById(R.id.txt_um_verify_get_code).performClick();
        ShadowLooper.idleMainLooper();
        EditText code = verify.findViewById(R.id.edt_um_verify_code);
        code.setText("x1");
        verify.findViewById(R.id.txt_um_verify_sure).performClick();
        ShadowLooper.idleMainLooper();
        // After the wrong code, no further screen is started.
        assertNull(shadowOf(verify).getNextStartedActivity());
        // Passing the activity itself makes sentCode go through its presenter field.
        code.setText(sentCode(verify));
        verify.findViewById(R.id.txt_um_verify_sure).performClick();
        ShadowLooper.idleMainLooper();

        UMNewBindInfoActivity bind = Robolectric.buildActivity(UMNewBindInfoActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.edt_um_verify_target)).setText("holder42@example.com");
        bind.findViewById(R.id.txt_um_verify_get_code).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) bind.findViewById(R.id.edt_um_verify_code)).setText(sentCode(bind));
        bind.findViewById(R.id.txt_um_verify_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bind.isFinishing());
        // The saved user's mail now shows the new address.
        assertEquals("holder42@example.com", LoginUtils.getUserInfo(app).getEmail());

        // the new mail signs in to the account on the app's login
        com.mobile.mainframe.userLogin.UserLoginController login = UserLoginTest.open();
        UserLoginTest.login(login, "holder42@example.com", "Pass1234");
        // Reaching the main activity means the login with the new mail was accepted.
        assertEquals(com.mobile.mainframe.main.MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // This reads through a different LoginUtils class from the one imported above. The id
        // stays the first mail while the mail field holds the new one, so both addresses lead into
        // the same account.
        assertEquals("holder41@example.com", com.mobile.common.util.LoginUtils.getUserInfo(login).getStrId());
        assertEquals("holder42@example.com", com.mobile.common.util.LoginUtils.getUserInfo(login).getEmail());
    }
}
