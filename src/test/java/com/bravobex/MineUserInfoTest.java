package com.bravobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mine page of the modules' home (its bar) shows the logged-in user's name.
 */
@RunWith(RobolectricTestRunner.class)
public class MineUserInfoTest {

    @Test
    public void loggedInUserIsShown() {
        DeviceWorld.get().register("13900000002", "Pass1234");
        DeviceWorld.get().login("13900000002", "Pass1234");
        User user = new User();
        user.setStrId("13900000002");
        user.setUserName("Alice");
        user.setPhoneNum("13900000002");
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        ActivityController<HMHomeActivity> controller = Robolectric.buildActivity(HMHomeActivity.class).setup();
        controller.get().findViewById(com.mobile.commonlibrary.R.id.tv_hm_home_mine).performClick();
        ShadowLooper.idleMainLooper();

        TextView name = controller.get().findViewById(R.id.tv_name);
        assertTrue(name.isShown());
        assertEquals("Alice", name.getText().toString());
        controller.pause().stop().destroy();
    }
}
