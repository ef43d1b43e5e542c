package com.bravobex.helpabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bravobex.R;
import com.bravobex.helpabout.view.MMHelpAboutActivity;
import com.bravobex.mine.view.MMMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mine page's help item opens the help and about page through its route.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutRouteTest {

    @Test
    public void helpItemOpensHelpAbout() {
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        MMMineFragment mine = new MMMineFragment();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        ShadowLooper.idleMainLooper();

        mine.getView().findViewById(R.id.ll_help).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MMHelpAboutActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MMHelpAboutActivity> page = Robolectric.buildActivity(MMHelpAboutActivity.class, opened).setup();
        assertNotNull(page.get().findViewById(com.mobile.EasyLive.R.id.mainframe_helpabout_helpaboutview));
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
