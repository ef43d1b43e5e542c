package com.belrotor.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.manager.view.DMModelSelectViewController;
import com.belrotor.manager.view.holder.DeviceManagerLiteModelViewHolder;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The picture mode chosen on its route (the device home's model select) redraws the device list in
 * that mode when the list comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelSelectTest {

    @Test
    public void liteModeChosenRedrawsTheList() {
        TDDataSDK.getInstance().addHost("1000000000000000000041", "Porch", 0, "", 0, "admin", "pass1234", 1);
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        DeviceListSortTest.showDeviceList(home.get());
        ARouter.getInstance().build("/devicemodule/manager/DMModelSelectViewController").navigation(home.get());
        home.pause();
        DMModelSelectViewController select = Robolectric.buildActivity(DMModelSelectViewController.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.rb_model_lite).performClick();
        assertTrue(select.isFinishing());

        home.resume();
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.get().findViewById(R.id.rv_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof DeviceManagerLiteModelViewHolder);
    }
}
