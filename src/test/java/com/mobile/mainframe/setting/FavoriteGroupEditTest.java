/*
 * Tests favourite groups across screens, through two helpers. addGroup reaches the add page by its
 * ARouter route from a bare FragmentActivity and saves a name. favourites builds a fresh
 * HMHomeActivity and returns its favourites tab's list. One test renames and deletes a group
 * through the long-press menu and checks both the list and the database. The other checks that one
 * account's group is absent for another account, that nothing can be added after logout, and that
 * signing in again still shows none.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.mobile.EasyLive.R;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A group made on the device home's add page shows in the modules' home's favourites tab, where it is renamed and
 * deleted; the groups are the signed-in account's own, and a logged-out user has none.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteGroupEditTest {

    /** saves a group of that name on the add page that the device home's route opens; whether the page closed */
    static boolean addGroup(String name) {
        // The bare activity is only the context the route navigates from; the intent it starts is
        // taken from its shadow.
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        ARouter.getInstance().build(ARouterInterface.FGM_ADD_FAVORITE_GROUP).navigation(home.get());
        // Idled so the route's activity start is recorded before getNextStartedActivity reads it.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        FGMAddFavoriteGroupActivity add = Robolectric.buildActivity(FGMAddFavoriteGroupActivity.class, opened).setup().get();
        ((EditText) add.findViewById(R.id.edit_fgm_group_name)).setText(name);
        add.findViewById(R.id.txt_fgm_add_group_save).performClick();
        ShadowLooper.idleMainLooper();
        // A page that closes means the group was saved; after logout the tests expect it to stay
        // open and this returns false.
        return add.isFinishing();
    }

    /** the modules' home: its device home's favourites tab */
    private static ListView favourites() {
        // Each call builds a new home, so the list shows the data as it stands now rather than
        // what an earlier screen loaded.
        HMHomeActivity modulesHome = Robolectric.buildActivity(HMHomeActivity.class).setup().get();
        ((TabLayout) modulesHome.findViewById(com.belrotor.R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return (ListView) modulesHome.findViewById(R.id.lv_localsetting_editFavoriteGroup);
    }

    @Test
    public void groupMadeRenamedAndDeleted() {
        UserLoginTest.signIn("fav7@example.com", "Pass1234");
        assertTrue(addGroup("Yard"));
        ListView groups = favourites();
        assertEquals(1, groups.getCount());
        assertEquals("Yard", ((FavouriteGroup) groups.getItemAtPosition(0)).getGroupName());

        // The long-click listener is called directly, with a null view, on row 0; menu item 0 is
        // rename.
        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The rename dialog is now the latest dialog, replacing the menu.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.dlg_add_editgroupname)).setText("Gate");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Gate", ((FavouriteGroup) groups.getItemAtPosition(0)).getGroupName());
        // The new name must appear both in the adapter and in the database's group list.
        assertEquals("Gate", TDDataSDK.getInstance().getFavouriteGroupListFromDB(0).get(0).getGroup_name());

        groups.getOnItemLongClickListener().onItemLongClick(groups, null, 0, 0);
        // Item 1 of the same long-press menu deletes the group.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, groups.getCount());
        assertEquals(0, TDDataSDK.getInstance().getFavouriteGroupListFromDB(0).size());
    }

    @Test
    public void noGroupsOfAnotherAccountOrAfterLogout() {
        UserLoginTest.signIn("fav8@example.com", "Pass1234");
        assertTrue(addGroup("Yard"));
        // signIn returns the intent its login started; it is built into the home whose logout item
        // is clicked below.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("fav9@example.com", "Pass1234")).setup().get();
        assertEquals(0, favourites().getCount());

        home.findViewById(R.id.txt_menu_logout).performClick();
        // After logout the add page stays open, so addGroup returns false and no group is saved.
        assertFalse(addGroup("After logout"));
        assertEquals(0, favourites().getCount());
        // Signing in again as fav9 must bring back neither fav8's group nor the one tried while
        // logged out.
        UserLoginTest.signIn("fav9@example.com", "Pass1234");
        assertEquals(0, favourites().getCount());
    }
}
