package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.EasyLive.R;
import com.mobile.mainframe.mine.MineController;
import com.mobile.common.util.TDLinkIntercomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
}
