package com.bravobex;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bravobex.mine.view.MMMineFragment;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mine page shows the logged-in user's name.
 */
@RunWith(RobolectricTestRunner.class)
public class MineUserInfoTest {

    @Test
    public void loggedInUserIsShown() {
        DeviceWorld.get().register("13900000002", "Pass1234");
        DeviceWorld.get().login("13900000002", "Pass1234");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        User user = new User();
        user.setStrId("13900000002");
        user.setUserName("Alice");
        user.setPhoneNum("13900000002");
        LoginUtils.saveUserInfo(controller.get(), user);

        MMMineFragment mine = new MMMineFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals("Alice", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
        controller.pause().stop().destroy();
    }
}
