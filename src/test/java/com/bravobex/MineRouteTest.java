package com.bravobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirevio.login.view.UMUserLoginActivity;
import com.brirevio.modifyname.view.UMModifyUserNameActivity;
import com.brirevio.usermanager.view.UMUserManagerActivity;
import com.brirevio.useroperationlog.view.UMUserOperationLogManagerActivity;
import com.bravobex.helpabout.view.MMHelpAboutActivity;
import com.bravobex.localconfig.view.MMLocalConfigActivity;
import com.bravobex.mine.view.MMMineFragment;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.mainframe.setting.MfrmLoginDeviceController;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.pellarel.webview.CommonH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mine page, reached through its route, opens its items' pages through their routes.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRouteTest {

    @Test
    public void helpItemOpensHelpAbout() {
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        Intent opened = click(home, R.id.ll_help);
        assertEquals(MMHelpAboutActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MMHelpAboutActivity> page = Robolectric.buildActivity(MMHelpAboutActivity.class, opened).setup();
        assertNotNull(page.get().findViewById(com.mobile.EasyLive.R.id.mainframe_helpabout_helpaboutview));
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void localConfigItemOpensLocalSettings() {
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        Intent opened = click(home, R.id.ll_local_config);
        assertEquals(MMLocalConfigActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MMLocalConfigActivity> page = Robolectric.buildActivity(MMLocalConfigActivity.class, opened).setup();
        assertNotNull(page.get().findViewById(com.mobile.EasyLive.R.id.view_localsetting));
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void accountItemOpensTheLoginWhenLoggedOut() {
        DeviceWorld.get().logout();
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        Intent opened = click(home, R.id.ll_account_manage);
        assertEquals(UMUserLoginActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<UMUserLoginActivity> page = Robolectric.buildActivity(UMUserLoginActivity.class, opened).setup();
        Intent login = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(UserLoginController.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("from", 0));
        home.pause().stop().destroy();
    }

    @Test
    public void webRouteShowsTheTitledPage() {
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        ARouter.getInstance().build(ARouterInterface.CW_ACTIVITY_H5).withString("webTitle", "Help")
                .withString("webUrl", "file:///android_asset/help.html").navigation(home.get());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<CommonH5Activity> page = Robolectric.buildActivity(CommonH5Activity.class, opened).setup();
        assertEquals("Help", ((TextView) page.get().findViewById(com.pellarel.R.id.txt_common_h5_title)).getText().toString());
        WebView web = (WebView) page.get().findViewById(com.pellarel.R.id.web_common_h5);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void accountItemOpensTheAccountPageAndItsScreens() {
        DeviceWorld.get().register("13900000051", "Pass1234");
        DeviceWorld.get().login("13900000051", "Pass1234");
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        User user = new User();
        user.setStrId("13900000051");
        user.setUserName("Carol");
        user.setPhoneNum("13900000051");
        LoginUtils.saveUserInfo(home.get(), user);
        Intent opened = click(home, R.id.ll_account_manage);
        assertEquals(UMUserManagerActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<UMUserManagerActivity> page = Robolectric.buildActivity(UMUserManagerActivity.class, opened).setup();
        int[] rows = {com.brirevio.login.R.id.ll_um_manager_modify_name, com.brirevio.login.R.id.ll_um_manager_operation_log,
                com.brirevio.login.R.id.ll_um_manager_login_devices};
        Class<?>[] screens = {UMModifyUserNameActivity.class, UMUserOperationLogManagerActivity.class, MfrmLoginDeviceController.class};
        for (int i = 0; i < rows.length; i++) {
            page.get().findViewById(rows[i]).performClick();
            Intent next = shadowOf(page.get()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                assertEquals("Carol", next.getStringExtra("userName"));
            }
        }
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    private static Intent click(ActivityController<FragmentActivity> home, int item) {
        MMMineFragment mine = (MMMineFragment) ARouter.getInstance().build(ARouterInterface.MM_FRAGMENT_MINE).navigation();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        ShadowLooper.idleMainLooper();
        mine.getView().findViewById(item).performClick();
        return shadowOf(home.get()).getNextStartedActivity();
    }
}
