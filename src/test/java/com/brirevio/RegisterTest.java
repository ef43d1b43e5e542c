/*
 * Drives the registration presenter directly against a proxy view that records every call as a
 * string, so assertions match the exact messages and navigation the presenter asks for.
 * DeviceWorld holds the account server's state: one phone is registered in advance, and each
 * issued code is read back from it by the id the presenter keeps in a private field. The steps
 * must run in order, because each later request depends on the code id left by the previous one.
 */
package com.brirevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirevio.login.R;
import com.brirevio.register.contract.UMUserRegisterContract;
import com.brirevio.register.presenter.UMUserRegisterPresenter;
import com.mobile.basesdk.world.DeviceWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An account is registered by phone: a bad number, a used account and a weak password are
 * refused; a sent code and a strong password register it, and it then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final List<String> shown = new ArrayList<>();

    /**
     * A dynamic proxy implements the view contract; every call is logged into shown, and null is
     * returned to the presenter.
     */
    private final UMUserRegisterContract.View view = (UMUserRegisterContract.View) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{UMUserRegisterContract.View.class},
            (proxy, method, args) -> {
                // A call with arguments is logged as, say, "showToast[text]"; a call with none is
                // logged as its bare name, as with "goToMainView".
                shown.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    @Test
    public void codeAndStrongPasswordRegisterAnAccountThatLogsIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registering 13900000011 beforehand makes the second code request take the used-account
        // branch.
        DeviceWorld.get().register("13900000011", "Used1234");
        UMUserRegisterPresenter presenter = new UMUserRegisterPresenter(app, view);
        presenter.setTitle(0, 0);
        presenter.selectAgremenet(true, true);

        // No looper idle comes before this assertion, so the refusal of "12ab" must be reported
        // synchronously.
        presenter.onClickGetValicateCode(0, "12ab", 0, "86");
        assertTrue(shown.contains("showPhoneNumMessage[" + app.getString(R.string.um_login_error_phone_error) + "]"));
        presenter.onClickGetValicateCode(0, "13900000011", 0, "86");
        ShadowLooper.idleMainLooper();
        assertTrue(shown.contains("showToast[" + app.getString(R.string.um_login_error_user_exist_phone) + "]"));

        presenter.onClickGetValicateCode(0, "13900000012", 0, "86");
        ShadowLooper.idleMainLooper();
        // getDeclaredField finds private fields, and setAccessible opens the field for reading.
        Field idField = UMUserRegisterPresenter.class.getDeclaredField("valicateCodeId");
        idField.setAccessible(true);
        String codeId = (String) idField.get(presenter);
        // Looks up the issued code in DeviceWorld under the key "code." followed by the id.
        String code = (String) DeviceWorld.get().system("code." + codeId);
        // With the right code, the expected result is the set-password step, which is given the
        // phone and the code id.
        presenter.onClickRegister("13900000012", code, 0, 0, "86", "Good1234", "Good1234");
        ShadowLooper.idleMainLooper();
        assertTrue(shown.contains("goToSetPassWordActivity[13900000012, " + codeId + "]"));

        // "abc" must be refused with the set-password error. The login check after it shows that
        // no account accepts that password.
        presenter.onClickSure("13900000012", codeId, 0, "abc", "abc", 0, "86");
        assertTrue(shown.contains("showFirstMessage[" + app.getString(R.string.um_set_password_error) + "]"));
        assertEquals(DeviceWorld.ERR_ACCOUNT, DeviceWorld.get().login("13900000012", "abc"));
        presenter.onClickSure("13900000012", codeId, 0, "Good1234", "Good1234", 0, "86");
        ShadowLooper.idleMainLooper();
        // Only the prefix is matched, because the call carries further arguments after the phone
        // number.
        assertTrue(shown.stream().anyMatch(call -> call.startsWith("goToLoginActivity[13900000012,")));

        presenter.loginALIAndTD(false, "13900000012", "Good1234", "86");
        ShadowLooper.idleMainLooper();
        assertTrue(shown.contains("goToMainView"));
        presenter.onDetach();
    }
}
