/*
 * Runs the cloud storage screens end to end under Robolectric, adding fake cameras to DeviceWorld
 * and seeding PlatformServer's state directly. Each test signs in and places or pays orders where
 * it needs them, then navigates to VSMCloudStorageActivity by its ARouter path. Every next screen
 * is built from the intent the previous one recorded as started, since Robolectric starts nothing
 * by itself. Rows are rebuilt from the adapter rather than read from the list's children, so
 * assertions see the adapter's current data whether or not anything is laid out. Waits for data go
 * through CloudTestSupport.until with a condition.
 */
package com.renvoro;

import static com.renvoro.CloudTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.platform.CloudRoutes;
import com.mobile.platform.PlatformServer;
import com.renvoro.manager.view.VSMCloudSetActivity;
import com.renvoro.manager.view.VSMCloudStorageActivity;
import com.renvoro.transferrecord.view.VSMCloudStorageTransferListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud storage of the account's cameras, listed with their state: no package is bought (the
 * purchases stay unpaid), so a camera shows "not bought" and the buy entry; a camera that a test
 * paid shows its cloud settings instead; a package bought by card reads in force, one that ended
 * reads expired; the transfer records open from there. A two-lens camera is
 * bought once (P2P-pro) or per lens (ALI), and a lens's order is named by its lens.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {

    @Test
    public void camerasListedAsNotBought() throws Exception {
        // what utilcode's provider does at the app's start (Robolectric starts no provider)
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // connType 3 and devType 0; the second argument of addHost is the channel count, one here,
        // as twoLens passes two for two channels.
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "vsm-ipc-1";
        h.caption = "Garden";
        h.connType = 3;
        h.devType = 0;
        // There is no sign-in and no order, so nothing is bought for this camera.
        DeviceWorld.get().addHost(h, 1);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // navigation only records the start intent on the source activity's shadow; the list
        // activity is built from that intent next.
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Checks that the route path resolves to the list activity's class before building it.
        assertEquals("com.renvoro.manager.view.VSMCloudStorageActivity", started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(VSMCloudStorageActivity.class, started).setup().get();
        ExpandableListView lv = list.findViewById(R.id.lv_cloud_storage);
        // the list is read on a background thread
        CloudTestSupport.until(() -> lv.getExpandableListAdapter() != null && row(lv, "Garden") != null);
        View row = row(lv, "Garden");
        assertEquals(list.getString(R.string.vsm_not_open_cloud), ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // An unbought camera shows the buy entry on its own row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_buy).getVisibility());
    }

    /** A camera removed from the account while its row still shows: its Buy opens nothing. */
    @Test
    public void removedCameraBuyOpensNothing() throws Exception {
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "vsm-ipc-gone";
        h.caption = "Porch";
        h.connType = 3;
        DeviceWorld.get().addHost(h, 1);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(from);
        Activity list = Robolectric.buildActivity(VSMCloudStorageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ExpandableListView lv = list.findViewById(R.id.lv_cloud_storage);
        CloudTestSupport.until(() -> lv.getExpandableListAdapter() != null && row(lv, "Porch") != null);
        // The buy view is taken before the host is removed, so the click goes to the row as it was
        // drawn.
        View buy = row(lv, "Porch").findViewById(R.id.tv_buy);
        DeviceWorld.get().removeHost(h.id);
        CloudTestSupport.click(buy);
        // No activity is recorded as started from the list.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** The group row of the named camera, as the list shows it now. */
    private static View row(ExpandableListView lv, String name) {
        int i = group(lv, name);
        // The group view is built with a null convertView, so every call makes a new view bound to
        // the adapter's present data; null when the camera isn't listed.
        return i < 0 ? null : lv.getExpandableListAdapter().getGroupView(i, false, null, lv);
    }

    /** The position of the named camera's group, or -1. */
    private static int group(ExpandableListView lv, String name) {
        // A linear scan matching the device-name text exactly; with duplicate captions the first
        // group wins.
        for (int i = 0; i < lv.getExpandableListAdapter().getGroupCount(); i++) {
            View v = lv.getExpandableListAdapter().getGroupView(i, false, null, lv);
            if (name.equals(((TextView) v.findViewById(R.id.tv_device_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** A camera whose cloud storage a test paid: its settings switch cloud recording on, and read it back. */
    @Test
    public void paidCameraRecordsToTheCloudOnceSwitchedOn() throws Exception {
        // Signing in gives the token that the order below is placed with.
        String token = CloudTestSupport.signIn("13800000105", "CN");
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "vsm-ipc-set";
        h.caption = "Shed";
        h.connType = 3;
        DeviceWorld.get().addHost(h, 1);
        // An order for package cd-7-30 on the host, for device id host id plus "_0", the first
        // channel; paid next by that device id.
        CloudTestSupport.makeOrder(token, "cd-7-30", h.id, h.id + "_0");
        CloudTestSupport.pay(h.id + "_0");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(from);
        Activity list = Robolectric.buildActivity(VSMCloudStorageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ExpandableListView lv = list.findViewById(R.id.lv_cloud_storage);
        // The wait holds until the row shows its settings entry, which appears once the paid
        // package has been read.
        CloudTestSupport.until(() -> lv.getExpandableListAdapter() != null && row(lv, "Shed") != null
                && row(lv, "Shed").findViewById(R.id.tv_cloud_set).getVisibility() == View.VISIBLE);
        // A paid camera hides Buy.
        assertEquals(View.GONE, row(lv, "Shed").findViewById(R.id.tv_buy).getVisibility());
        row(lv, "Shed").findViewById(R.id.tv_cloud_set).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();

        Activity set = Robolectric.buildActivity(VSMCloudSetActivity.class, started).setup().get();
        AssSwitchButton cloud = set.findViewById(R.id.asb_switch);
        // The switch must first read off before it is toggled.
        CloudTestSupport.until(() -> !cloud.isChecked());
        // Only an ACTION_UP at the origin is dispatched, with no down; the test relies on this
        // alone to toggle the switch.
        cloud.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        CloudTestSupport.until(cloud::isChecked);
        // A second settings screen built from the same intent; its switch reading on shows the
        // state was saved, not merely held by the first screen.
        Activity again = Robolectric.buildActivity(VSMCloudSetActivity.class, started).setup().get();
        AssSwitchButton readBack = again.findViewById(R.id.asb_switch);
        CloudTestSupport.until(readBack::isChecked);
    }

    /**
     * A package just bought by recharge card (the camera's Buy, then the card entry) reads in force
     * on the list and in the camera's package list; one that ended (paid 31 days ago, for 30 days)
     * reads expired there, with Extend.
     */
    @Test
    public void packageInForceAndEndedPackageListed() throws Exception {
        String token = CloudTestSupport.signIn("13800000169", "CN");
        // Hall is bought by card during the test, while Loft gets a package that has already
        // ended.
        for (String[] c : new String[][] {{"vsm-ipc-card", "Hall"}, {"vsm-ipc-ended", "Loft"}}) {
            DeviceWorld.WHost h = new DeviceWorld.WHost();
            h.id = c[0];
            h.caption = c[1];
            h.connType = 3;
            DeviceWorld.get().addHost(h, 1);
        }
        CloudTestSupport.makeOrder(token, "cd-7-30", "vsm-ipc-ended", "vsm-ipc-ended_0");
        // Paid 31 days back for the 30-day package, so it ended a day ago.
        CloudTestSupport.pay("vsm-ipc-ended_0", 31);
        String sn = "CARD-0000-1111-2222-3333-4444-5555-88";
        // Registers the card number with its code in the server's cloud state; the two fields
        // typed below must match this entry.
        PlatformServer.state().cloud.issuedCards.put(sn, "3Fw8");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(from);
        Activity list = Robolectric.buildActivity(VSMCloudStorageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ExpandableListView lv = list.findViewById(R.id.lv_cloud_storage);
        CloudTestSupport.until(() -> lv.getExpandableListAdapter() != null && row(lv, "Hall") != null && row(lv, "Loft") != null);
        // Buy opens package selection, and the card entry there opens the recharge-card activation
        // screen.
        CloudTestSupport.click(row(lv, "Hall").findViewById(R.id.tv_buy));
        Activity buy = Robolectric.buildActivity(com.renvoro.buy.view.VSMSelectPackageActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        CloudTestSupport.click(buy.findViewById(R.id.ll_cloud_storage_card));
        com.renvoro.buy.view.VSMRechargeCardActivationActivity card = Robolectric.buildActivity(
                com.renvoro.buy.view.VSMRechargeCardActivationActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) card.findViewById(R.id.et_card_number)).setText(sn);
        ((android.widget.EditText) card.findViewById(R.id.et_card_encryption)).setText("3Fw8");
        CloudTestSupport.click(card.findViewById(R.id.tv_activate_now));
        // agree is called before waiting for the card screen to finish.
        CloudTestSupport.agree(card);
        CloudTestSupport.until(card::isFinishing);
        Activity result = Robolectric.buildActivity(com.renvoro.buy.view.VSMPayResultActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        // Back from the pay result returns to the list, which reads the packages again.
        result.findViewById(R.id.ll_back).performClick();

        // back on the list, which reads the packages again
        CloudTestSupport.until(() -> row(lv, "Hall").findViewById(R.id.tv_cloud_set).getVisibility() == View.VISIBLE
                && row(lv, "Loft").findViewById(R.id.tv_cloud_set).getVisibility() == View.VISIBLE);
        View hall = row(lv, "Hall");
        View loft = row(lv, "Loft");
        // Hall's package is in force, so the row shows neither a state text nor Extend.
        assertEquals(View.GONE, hall.findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.GONE, hall.findViewById(R.id.tv_extended).getVisibility());
        // Loft's row reads expired through vsm_not_effect_server and offers Extend.
        assertEquals(list.getString(R.string.vsm_not_effect_server), text(loft.findViewById(R.id.tv_state)));
        assertEquals(View.VISIBLE, loft.findViewById(R.id.tv_extended).getVisibility());
        ListView hallPackages = hall.findViewById(R.id.lv_active);
        ListView loftPackages = loft.findViewById(R.id.lv_active);
        // Each camera's first package row is built straight from its adapter to read its state
        // text.
        assertEquals(list.getString(R.string.vsm_active_in_force),
                text(hallPackages.getAdapter().getView(0, null, hallPackages).findViewById(R.id.tv_active_state)));
        assertEquals(list.getString(R.string.vsm_not_effect_server),
                text(loftPackages.getAdapter().getView(0, null, loftPackages).findViewById(R.id.tv_active_state)));
    }

    /** The transfer records, opened from the cloud storage screen: the account's transfer listed under its month. */
    @Test
    public void transferRecordsListed() throws Exception {
        String token = CloudTestSupport.signIn("13800000106", "CN");
        // The transfer is put straight into the server's state for this token, with no screen
        // involved.
        CloudRoutes.Transfer t = new CloudRoutes.Transfer();
        t.token = token;
        t.hostId = "vsm-ipc-old";
        t.deviceId = "vsm-ipc-old_0";
        t.dstId = "vsm-ipc-new_0";
        t.days = 12;
        // Created now, so it falls under the current month's header.
        t.createTime = System.currentTimeMillis();
        PlatformServer.state().cloud.transfers.add(t);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(from);
        Activity list = Robolectric.buildActivity(VSMCloudStorageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.ll_transfer_record).performClick();
        Activity records = Robolectric.buildActivity(VSMCloudStorageTransferListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView lv = records.findViewById(R.id.lv_transfer);
        // Two items: the month header, then the transfer itself.
        CloudTestSupport.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // The header is the current month formatted as yyyy-MM in Locale.US.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US).format(new java.util.Date()), lv.getAdapter().getItem(0));
        assertTrue(lv.getAdapter().getItem(1).toString().startsWith("vsm-ipc-old_0"));
        // The item starts with the source device id and ends with the days string formatted for
        // 12.
        assertTrue(lv.getAdapter().getItem(1).toString().endsWith(records.getString(R.string.vsm_transfer_days, 12)));
    }

    /**
     * Two-lens cameras from the device list's cloud entry: a P2P-pro one is bought once, an ALI one
     * per lens; a lens's order, left unpaid, is named by its lens on the order list and its details.
     */
    @Test
    public void twoLensCamerasBoughtOnceOrPerLensALensOrderListed() throws Exception {
        CloudTestSupport.signIn("13800000168", "CN");
        twoLens("vsm-bino-pro", "Gate", com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue());
        twoLens("vsm-bino-ali", "Yard", com.mobile.basesdk.config.Enum.ConnType.ALI.getValue());
        ExpandableListView gate = fromCloudEntry("vsm-bino-pro").findViewById(R.id.lv_cloud_storage);
        CloudTestSupport.until(() -> row(gate, "Gate") != null);
        // The P2P-pro camera has no lens rows and offers Buy on its own row, so it is bought once.
        assertEquals(0, gate.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(View.VISIBLE, row(gate, "Gate").findViewById(R.id.tv_buy).getVisibility());

        // the account's whole list: Gate a row to buy, Yard a row that opens on its lenses
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/manager/CloudStorageActivity").navigation(from);
        ExpandableListView all = Robolectric.buildActivity(VSMCloudStorageActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get().findViewById(R.id.lv_cloud_storage);
        CloudTestSupport.until(() -> row(all, "Gate") != null && row(all, "Yard") != null);
        // On the account's list Gate shows no arrow; Yard shows one, hides Buy and has two lens
        // rows, so it is bought per lens.
        assertEquals(View.GONE, row(all, "Gate").findViewById(R.id.iv_arrow).getVisibility());
        assertEquals(View.VISIBLE, row(all, "Yard").findViewById(R.id.iv_arrow).getVisibility());
        assertEquals(View.GONE, row(all, "Yard").findViewById(R.id.tv_buy).getVisibility());
        assertEquals(2, all.getExpandableListAdapter().getChildrenCount(group(all, "Yard")));

        Activity yard = fromCloudEntry("vsm-bino-ali");
        ExpandableListView lenses = yard.findViewById(R.id.lv_cloud_storage);
        CloudTestSupport.until(() -> row(lenses, "Yard") != null && lenses.getExpandableListAdapter().getChildrenCount(0) == 2);
        // Child 1 of group 0 is the second lens, named by the caption followed by "-2".
        View lens = lenses.getExpandableListAdapter().getChildView(0, 1, true, null, lenses);
        assertEquals("Yard-2", text(lens.findViewById(R.id.tv_device_name)));
        lens.findViewById(R.id.tv_buy).performClick();
        com.renvoro.buy.view.VSMSelectPackageActivity buy = Robolectric.buildActivity(com.renvoro.buy.view.VSMSelectPackageActivity.class,
                shadowOf(yard).getNextStartedActivity()).setup().get();
        // The packages must be loaded before a payment is chosen.
        CloudTestSupport.until(() -> ((ListView) buy.findViewById(R.id.lv_package)).getAdapter().getCount() > 0);
        // Choosing ALI pay and agreeing ends the screen, which leaves the order unpaid.
        CloudTestSupport.click(buy.findViewById(R.id.ll_ali_pay));
        CloudTestSupport.agree(buy);
        CloudTestSupport.until(buy::isFinishing);

        from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity").navigation(from);
        Activity orders = Robolectric.buildActivity(com.renvoro.order.orderlist.VSMOrderListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = orders.findViewById(R.id.recyclerView);
        CloudTestSupport.until(() -> rv.findViewById(R.id.order_name) != null);
        // The order name joins the caption and the lens name with a hyphen: "Yard" + "-" +
        // "Yard-2".
        assertEquals("Yard-Yard-2", text(rv.findViewById(R.id.order_name)));
        assertEquals(orders.getString(R.string.vsm_order_wait_pay), text(rv.findViewById(R.id.order_status)));
        CloudTestSupport.click(rv.findViewById(R.id.constraintLayout));
        Activity detail = Robolectric.buildActivity(com.renvoro.order.orderdetail.VSMOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        // The order details show the same lens-qualified name.
        CloudTestSupport.until(() -> "Yard-Yard-2".equals(text(detail.findViewById(R.id.tv_device_name))));
    }

    /** a two-lens camera of that kind on the network, of no account, with two channels */
    private static void twoLens(String id, String caption, int connType) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = caption;
        h.connType = connType;
        // subConnType is set to ACTIVE for both two-lens cameras.
        h.subConnType = com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue();
        DeviceWorld.get().addHost(h, 2);
        // The binocular ability set to 1, with the two channels added above.
        DeviceWorld.get().putSetting(id, "ability/binocular", 1);
    }

    /** the cloud storage screen that the camera's cloud entry on the modules' device list opens */
    private static Activity fromCloudEntry(String hostId) {
        // Opens the modules' home and clicks the cloud-state area of the camera's row on the
        // device list.
        Activity home = com.belrotor.manager.DeviceListSortTest.openHome().get();
        com.belrotor.manager.DeviceListSortTest.rowOf(home, hostId).itemView.findViewById(com.belrotor.R.id.rl_device_cloud_state).performClick();
        Intent started = com.belrotor.manager.DeviceListSortTest.openedFromHome();
        // The cloud storage screen is built from the intent the home recorded as started.
        return Robolectric.buildActivity(VSMCloudStorageActivity.class, started).setup().get();
    }
}
