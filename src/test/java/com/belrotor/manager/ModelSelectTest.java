/*
 * Checks under Robolectric that picking the lite mode on the model select screen, opened from the
 * home, makes the home's device list draw its first row with the lite view holder once the home
 * comes back to the front.
 */
package com.belrotor.manager;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.belrotor.manager.view.DMModelSelectViewController;
import com.belrotor.manager.view.holder.DeviceManagerLiteModelViewHolder;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The picture mode chosen from the modules' home (its model select) redraws the device list in
 * that mode when the list comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelSelectTest {

    @Test
    public void liteModeChosenRedrawsTheList() {
        TDDataSDK.getInstance().addHost("1000000000000000000041", "Porch", 0, "", 0, "admin", "pass1234", 1);
        ActivityController<HMHomeActivity> home = DeviceListSortTest.openHome();
        home.get().findViewById(R.id.rl_model_select).performClick();
        // The home is paused while the select screen is in front, so the resume below is the
        // return whose redraw is checked.
        home.pause();
        // The intent started by the click is not read; the select screen is built from the intent
        // that DeviceListSortTest.openedFromHome() gives.
        DMModelSelectViewController select = Robolectric.buildActivity(DMModelSelectViewController.class,
                DeviceListSortTest.openedFromHome()).setup().get();
        select.findViewById(R.id.rb_model_lite).performClick();
        // The lite button alone closes the select screen, with no extra confirm step.
        assertTrue(select.isFinishing());

        home.resume();
        // Runs the work that the resume posted to the main looper before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.get().findViewById(R.id.rv_device_list);
        // The list must be measured and laid out, or findViewHolderForAdapterPosition finds no
        // holder for row 0 and the check fails.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof DeviceManagerLiteModelViewHolder);
    }
}
