package com.renvoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cloud storage of the account's cameras, listed with their state: no package is bought (the
 * purchases stay unpaid), so a camera shows "not bought" and the buy entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {

    @Test
    public void camerasListedAsNotBought() throws Exception {
        // what utilcode's provider does at the app's start (Robolectric starts no provider)
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "vsm-ipc-1";
        h.caption = "Garden";
        h.connType = 3;
        h.devType = 0;
        DeviceWorld.get().addHost(h, 1);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("com.renvoro.manager.view.VSMCloudStorageActivity", started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(com.renvoro.manager.view.VSMCloudStorageActivity.class, started).setup().get();
        ExpandableListView lv = list.findViewById(R.id.lv_cloud_storage);
        for (int i = 0; i < 50 && (lv.getExpandableListAdapter() == null || lv.getExpandableListAdapter().getGroupCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View row = null;
        for (int i = 0; i < lv.getExpandableListAdapter().getGroupCount(); i++) {
            View v = lv.getExpandableListAdapter().getGroupView(i, false, null, lv);
            if ("Garden".equals(((TextView) v.findViewById(R.id.tv_device_name)).getText().toString())) {
                row = v;
            }
        }
        assertEquals(list.getString(R.string.vsm_not_open_cloud), ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_buy).getVisibility());
    }
}
