package com.brirevio;

import static org.junit.Assert.assertEquals;

import com.brirevio.login.R;
import com.brirevio.modifypwd.contract.UMModifyPassWordContract;
import com.brirevio.modifypwd.presenter.UMModifyPassWordPresenter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A password change goes through only with the right old password, and the account then takes
 * the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    private final List<String> toasts = new ArrayList<>();

    private final UMModifyPassWordContract.View view = new UMModifyPassWordContract.View() {
        public void goToMainView() { }
        public void sendLogoutBroadcast() { }
        public void showSecondPasswordMsg(String message) { toasts.add(message); }
        public void shownewPasswordMsg(String message) { toasts.add(message); }
        public void showToast(String message) { toasts.add(message); }
        public void showMyProgressDialog() { }
        public void hiddenProgressDialog() { }
    };

    @Test
    public void oldPasswordIsCheckedBeforeTheChange() {
        DeviceWorld.get().register("13900000003", "Pass1234");
        DeviceWorld.get().login("13900000003", "Pass1234");
        User user = new User();
        user.setStrId("13900000003");
        user.setPhoneNum("13900000003");
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        UMModifyPassWordPresenter presenter = new UMModifyPassWordPresenter(RuntimeEnvironment.getApplication(), view);

        presenter.onClickSure("Wrong1234", "NewPass99", "NewPass99");
        ShadowLooper.idleMainLooper();
        assertEquals(DeviceWorld.OK, DeviceWorld.get().login("13900000003", "Pass1234"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.um_modify_password_fail), toasts.get(0));

        presenter.onClickSure("Pass1234", "NewPass99", "NewPass99");
        ShadowLooper.idleMainLooper();
        assertEquals(DeviceWorld.OK, DeviceWorld.get().login("13900000003", "NewPass99"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.um_modify_password_success), toasts.get(1));
    }
}
