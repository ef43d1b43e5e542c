/*
 * A logged-in user opens MfrmAreaSet from the mine page, and the test drives it through its list.
 * It refreshes the list, picks the third area, Europe, submits and confirms. The setting then
 * finishes, and the home is paused and resumed so the mine page shows the kept area.
 * AreaUtils.getLastSelectAreaConfig is checked as well as the text.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.AreaConfig;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home menu's mine page opens the area setting; its list is fetched from the area server, and
 * the area picked and confirmed is kept and shown on the mine page.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaSetTest {

    @Test
    public void pickedAreaIsKeptAndShown() throws Exception {
        PlatformServer.start();
        // the area chosen at the first start
        com.renvoro.CloudTestSupport.chooseFirstArea();
        // The home is built from the intent that a sign-in of this account produces.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                UserLoginTest.signIn("area@example.com", "secret12")).setup();
        ShadowLooper.idleMainLooper();
        home.get().findViewById(R.id.txt_menu_mine).performClick();
        ShadowLooper.idleMainLooper();
        home.get().findViewById(R.id.ll_area_set).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MfrmAreaSet.class.getName(), opened.getComponent().getClassName());

        ActivityController<MfrmAreaSet> set = Robolectric.buildActivity(MfrmAreaSet.class, opened).setup();
        // Refreshing asks the area server for the list, which arrives on another thread.
        set.get().findViewById(R.id.rl_refresh_area).performClick();
        ListView areas = set.get().findViewById(R.id.listview_area);
        // Waits up to about five seconds until at least three areas are listed.
        for (int i = 0; i < 50 && (areas.getAdapter().getCount() < 3); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        AreaConfig europe = (AreaConfig) areas.getAdapter().getItem(2);
        assertEquals("Europe", europe.getAreaName());
        // The list is not laid out, so a row view is made straight from the adapter and its area
        // layout clicked to pick that entry.
        areas.getAdapter().getView(2, null, areas).findViewById(R.id.rl_area).performClick();
        set.get().findViewById(R.id.layout_activity_area_submit).performClick();
        // Submitting asks for confirmation; the dialog's sure button commits the area and finishes
        // the setting.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_set_sure).performClick();
        assertTrue(set.get().isFinishing());
        set.pause().stop().destroy();

        // Pausing and resuming the home makes the mine page read the kept area again.
        home.pause().resume();
        assertEquals("Europe", AreaUtils.getLastSelectAreaConfig(home.get()).getAreaName());
        assertEquals("Europe", ((TextView) home.get().findViewById(R.id.txt_area_set)).getText().toString());
    }
}
