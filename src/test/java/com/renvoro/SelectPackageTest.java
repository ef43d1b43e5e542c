/*
 * Buys cloud storage for a camera that is registered in DeviceWorld after signing in. The storage
 * list is opened through ARouter, the buy button of the row captioned Porch is clicked, and the
 * package screen is built from the intent that click starts. That same intent builds the package
 * screen twice, once for each pay way. Each purchase goes through the terms dialog, and the result
 * intent is read from the application with isPaySuccess false.
 */
package com.renvoro;

import static com.renvoro.CloudTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.renvoro.buy.view.VSMPayResultActivity;
import com.renvoro.buy.view.VSMSelectPackageActivity;
import com.renvoro.manager.view.VSMCloudStorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Buying cloud storage for a camera from the cloud storage list: the cloud's packages are listed,
 * the first one picked; paying (by Alipay, then by WeChat) makes the order, the pay SDK answers
 * unpaid and the result screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPackageTest {

    @Test
    public void packagesListedAndOrderLeftUnpaid() throws Exception {
        CloudTestSupport.signIn("13800000110", "CN");
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "vsm-ipc-buy";
        h.caption = "Porch";
        h.connType = 3;
        DeviceWorld.get().addHost(h, 1);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(from);
        Activity list = Robolectric.buildActivity(VSMCloudStorageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ExpandableListView lv = list.findViewById(R.id.lv_cloud_storage);
        // The adapter is null until the list's first answer arrives, so both checks are needed
        // before counting groups.
        CloudTestSupport.until(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() > 0);
        for (int i = 0; i < lv.getExpandableListAdapter().getGroupCount(); i++) {
            // The adapter builds a row for each group outside the list's layout; the row whose
            // name is Porch gets its buy button clicked.
            View row = lv.getExpandableListAdapter().getGroupView(i, false, null, lv);
            if ("Porch".equals(text(row.findViewById(R.id.tv_device_name)))) {
                row.findViewById(R.id.tv_buy).performClick();
            }
        }
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(VSMSelectPackageActivity.class.getName(), started.getComponent().getClassName());

        VSMSelectPackageActivity buy = Robolectric.buildActivity(VSMSelectPackageActivity.class, started).setup().get();
        ListView packages = buy.findViewById(R.id.lv_package);
        CloudTestSupport.until(() -> packages.getAdapter().getCount() > 0);
        assertEquals(2, packages.getAdapter().getCount());
        assertEquals(buy.getString(R.string.vsm_rmb_symbol) + "15", text(buy.findViewById(R.id.tv_need_pay)));

        CloudTestSupport.click(buy.findViewById(R.id.ll_ali_pay));
        CloudTestSupport.agree(buy);
        CloudTestSupport.until(buy::isFinishing);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VSMPayResultActivity.class.getName(), result.getComponent().getClassName());
        // A default of true means that only an explicit false in the intent passes.
        assertFalse(result.getBooleanExtra("isPaySuccess", true));

        // WeChat, behind the other ways: its order is made and left unpaid the same way
        VSMSelectPackageActivity again = Robolectric.buildActivity(VSMSelectPackageActivity.class, started).setup().get();
        ListView listed = again.findViewById(R.id.lv_package);
        CloudTestSupport.until(() -> listed.getAdapter().getCount() > 0);
        // The other ways are expanded first; the WeChat option is only reachable after that.
        CloudTestSupport.click(again.findViewById(R.id.ll_other_pay));
        CloudTestSupport.click(again.findViewById(R.id.ll_weixin_pay));
        CloudTestSupport.agree(again);
        CloudTestSupport.until(again::isFinishing);
        result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VSMPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isPaySuccess", true));
    }
}
