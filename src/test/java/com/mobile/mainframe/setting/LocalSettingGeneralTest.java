package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mobile.EasyLive.R;
import com.mobile.mainframe.mine.MineController;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.mainframe.userLogin.UserLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The general settings, opened from the mine page, are saved when switched, and the screen opened
 * again shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingGeneralTest {

    @Test
    public void switchedSettingsAreReadBack() {
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        MineController mine = new MineController();
        home.get().getFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.ll_localsetting_general).performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MfrmLocalSettingGeneralController.class.getName(), opened.getComponent().getClassName());

        ActivityController<MfrmLocalSettingGeneralController> first = Robolectric.buildActivity(MfrmLocalSettingGeneralController.class, opened).setup();
        assertTrue(first.get().findViewById(R.id.ll_number_of_screenshots).isClickable());
        first.get().findViewById(R.id.imgbtn_split_snap).performClick();
        first.get().findViewById(R.id.imgbtn_localsetting_tdintercom).performClick();
        first.pause().stop().destroy();

        ActivityController<MfrmLocalSettingGeneralController> again = Robolectric.buildActivity(MfrmLocalSettingGeneralController.class).setup();
        assertFalse(again.get().findViewById(R.id.ll_number_of_screenshots).isClickable());
        assertTrue(TDLinkIntercomUtil.getIntercomType(again.get()));
        // the phone's settings live in the shared stand-in world: split snap goes back off
        again.get().findViewById(R.id.imgbtn_split_snap).performClick();
        assertTrue(again.get().findViewById(R.id.ll_number_of_screenshots).isClickable());
        again.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** with nothing collected, the share says so; collection switched on writes the app's log to the file that is shared,
     *  handed out as a content link of the app's file provider */
    @Test
    public void collectedLogIsShared() throws Exception {
        MfrmLocalSettingGeneralController general = Robolectric.buildActivity(MfrmLocalSettingGeneralController.class).setup().get();
        general.findViewById(R.id.ll_share_log).performClick();
        assertEquals(general.getString(R.string.localsetting_share_log_none), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(general).getNextStartedActivity());

        general.findViewById(R.id.imgbtn_collect_log).performClick();
        UserLoginTest.signIn("log@example.com", "secret12");
        general.findViewById(R.id.ll_share_log).performClick();
        Intent chooser = shadowOf(general).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri log = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", log.getScheme());
        // the app's log lines written meanwhile (the login's), under the app's tag
        // read through the provider, left open: Robolectric's close of its descriptor needs java.io opened to it
        String lines = new String(general.getContentResolver().openInputStream(log).readAllBytes());
        assertTrue(lines, lines.contains(" EasyLive: "));
    }
}
