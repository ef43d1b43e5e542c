package com.renvoro;

import static com.renvoro.CloudTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.platform.PlatformServer;
import com.renvoro.buy.view.VSMPayResultActivity;
import com.renvoro.order.orderdetail.VSMOrderDetailActivity;
import com.renvoro.order.orderlist.VSMOrderListActivity;
import com.renvoro.payment.view.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account's orders, opened on mine's route: an unpaid order waits for payment; cancelled from
 * the list it shows cancelled; deleted from its details it leaves the list; paid from the list,
 * the pay SDK answers unpaid and the result screen says so; paid from its details, the result's jump
 * to the details reloads the one open (the order still unpaid), which back then leaves; the open
 * details handed another order show that order; a paid order whose invoice failed shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Takes one unpaid order from waiting for payment, to cancelled on the list, to deleted from
     * its details.
     */
    @Test
    public void orderCancelledThenDeleted() throws Exception {
        Activity orders = cameraOrderListed("13800000107", "vsm-ipc-order");
        RecyclerView rv = orders.findViewById(R.id.recyclerView);
        CloudTestSupport.until(() -> rv.findViewById(R.id.order_status) != null);
        assertEquals(orders.getString(R.string.vsm_order_wait_pay), text(rv.findViewById(R.id.order_status)));
        assertEquals("Gate", text(rv.findViewById(R.id.order_name)));

        // With a single order, the first view found under each id belongs to its row.
        CloudTestSupport.click(rv.findViewById(R.id.tv_cancel_pay));
        String cancelled = orders.getString(R.string.vsm_order_transaction_cancel);
        // The status view is looked up again on each round, because a reload may rebind the row to
        // a different view.
        CloudTestSupport.until(() -> cancelled.equals(text(rv.findViewById(R.id.order_status))));
        assertEquals(View.GONE, rv.findViewById(R.id.tv_cancel_pay).getVisibility());

        CloudTestSupport.click(rv.findViewById(R.id.constraintLayout));
        // The details intent is recorded on the list activity; building it by hand keeps the list
        // alive, so its reload can be checked after the delete.
        Intent started = shadowOf(orders).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(VSMOrderDetailActivity.class, started).setup().get();
        View delete = detail.findViewById(R.id.tv_delete_pay);
        // The details load the order asynchronously, and the delete button appears only once the
        // order is shown.
        CloudTestSupport.until(() -> delete.getVisibility() == View.VISIBLE);
        CloudTestSupport.click(delete);
        // Both parts must hold: the details close, and the list has reloaded without the row.
        CloudTestSupport.until(() -> detail.isFinishing() && rv.findViewById(R.id.order_status) == null);
    }

    /** the account signed in, an order made for its camera "Gate", the account's orders opened on mine's route */
    private static Activity cameraOrderListed(String account, String hostId) throws Exception {
        // In CN the login asks for a phone number, which is why the accounts look like one.
        String token = CloudTestSupport.signIn(account, "CN");
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = hostId;
        h.caption = "Gate";
        h.connType = 3;
        // The camera is registered before the order is made and the list is opened; its caption is
        // the name the row is expected to show.
        DeviceWorld.get().addHost(h, 1);
        // The host's id is passed as both host and device id, and that device id is the key
        // CloudTestSupport.pay matches orders on.
        CloudTestSupport.makeOrder(token, "cd-7-30", h.id, h.id);

        // The bare activity only serves as ARouter's context, so that its shadow records the
        // intent for the list.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity").navigation(from);
        return Robolectric.buildActivity(VSMOrderListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A paid order whose invoice failed, its details carrying no invoice info, shows the failure and offers to apply again. */
    @Test
    public void invoiceFailedOrderShowsItsDetails() throws Exception {
        Activity orders = cameraOrderListed("13800000112", "vsm-ipc-invoice");
        RecyclerView rv = orders.findViewById(R.id.recyclerView);
        CloudTestSupport.until(() -> rv.findViewById(R.id.constraintLayout) != null);
        CloudTestSupport.pay("vsm-ipc-invoice", 0, 8);
        CloudTestSupport.click(rv.findViewById(R.id.constraintLayout));
        Activity detail = Robolectric.buildActivity(VSMOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        View failure = detail.findViewById(R.id.tv_tax_fail_msg);
        CloudTestSupport.until(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.vsm_text_nothing), text(failure));
        assertEquals(detail.getString(R.string.vsm_order_reapply), text(detail.findViewById(R.id.tv_apply_invoice)));
    }

    /** The open details, handed the jump to another order's details, show and act on that order. */
    @Test
    public void openDetailsHandedAnotherOrderShowThatOrder() throws Exception {
        String token = CloudTestSupport.signIn("13800000111", "CN");
        CloudTestSupport.makeOrder(token, "cd-7-30", "vsm-ipc-first", "vsm-ipc-first");
        CloudTestSupport.makeOrder(token, "cd-7-30", "vsm-ipc-second", "vsm-ipc-second");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity").navigation(from);
        Activity orders = Robolectric.buildActivity(VSMOrderListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView rv = orders.findViewById(R.id.recyclerView);
        // Waiting for a holder at position 1 makes sure that both rows are laid out and can be
        // clicked, not just counted.
        CloudTestSupport.until(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        CloudTestSupport.click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraintLayout));
        // Each row click starts the details, and the intents are taken in click order: the first
        // row's, then the second's.
        Intent first = shadowOf(orders).getNextStartedActivity();
        CloudTestSupport.click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.constraintLayout));
        Intent second = shadowOf(orders).getNextStartedActivity();

        ActivityController<VSMOrderDetailActivity> details = Robolectric.buildActivity(VSMOrderDetailActivity.class, first).setup();
        TextView number = details.get().findViewById(R.id.tv_ordernumber);
        // The details show as order number the orderId extra of the intent they were started with.
        CloudTestSupport.until(() -> first.getStringExtra("orderId").equals(text(number)));
        // Delivering the second intent to the same controller mimics the system handing a jump to
        // the details that are already open.
        details.newIntent(second);
        // The same TextView is checked, so the order shown is replaced on this screen and not on a
        // new one.
        CloudTestSupport.until(() -> second.getStringExtra("orderId").equals(text(number)));
    }

    /** A second page that fails to load (the network gone) leaves the first page's orders listed. */
    @Test
    public void failedLoadMoreKeepsTheOrdersListed() throws Exception {
        String token = CloudTestSupport.signIn("13800000110", "CN");
        // Eleven orders are one more than the first load returns (the wait below settles on ten),
        // so one order is left for a load-more.
        for (int i = 0; i < 11; i++) {
            CloudTestSupport.makeOrder(token, "cd-7-30", "vsm-ipc-page" + i, "vsm-ipc-page" + i);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity").navigation(from);
        Activity orders = Robolectric.buildActivity(VSMOrderListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView rv = orders.findViewById(R.id.recyclerView);
        CloudTestSupport.until(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollToPosition(9);
        // At the bottom the list can no longer scroll down, so the drag below goes to the refresh
        // layout's footer.
        CloudTestSupport.until(() -> !rv.canScrollVertically(1));

        PlatformServer.stop();
        View layout = orders.findViewById(R.id.smartRefreshLayout);
        View footer = ReflectionHelpers.getField(layout, "footer");
        float density = orders.getResources().getDisplayMetrics().density;
        // The drag starts 10 px above the layout's bottom and moves up in two steps: 30 dp, which
        // crosses the touch slop, then 300 dp, ending in a release.
        float y = layout.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        // Each row holds an action code and a y position; the code is stored as a float and cast
        // back to int, and all events share one timestamp.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 30 * density},
                {MotionEvent.ACTION_MOVE, y - 300 * density}, {MotionEvent.ACTION_UP, y - 300 * density}}) {
            MotionEvent ev = MotionEvent.obtain(now, now, (int) e[0], layout.getWidth() / 2f, e[1], 0);
            layout.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // The footer is visible right after the release, which shows that the load-more started.
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The footer hides once the failed load ends, and the ten rows already listed must remain.
        CloudTestSupport.until(() -> footer.getVisibility() == View.GONE);
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    /**
     * Pays an unpaid order from its list row by Alipay; the pay SDK answers unpaid, and the result
     * screen reports a failed payment.
     */
    @Test
    public void unpaidOrderPaidFromTheListStaysUnpaid() throws Exception {
        String token = CloudTestSupport.signIn("13800000108", "CN");
        CloudTestSupport.makeOrder(token, "cd-7-30", "vsm-ipc-repay", "vsm-ipc-repay");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/renvoro/order/VSMOrderListActivity").navigation(from);
        Activity orders = Robolectric.buildActivity(VSMOrderListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView rv = orders.findViewById(R.id.recyclerView);
        CloudTestSupport.until(() -> rv.findViewById(R.id.tv_pay) != null);
        CloudTestSupport.click(rv.findViewById(R.id.tv_pay));
        // The payment screen's start is recorded on the application, not on the list activity, so
        // it is read there.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
        assertEquals(orders.getString(R.string.vsm_rmb_symbol) + "15", text(payment.findViewById(R.id.tv_price)));

        CloudTestSupport.click(payment.findViewById(R.id.cv_ali_pay));
        // After the SDK answers, the payment screen finishes and starts the result screen from
        // itself.
        CloudTestSupport.until(payment::isFinishing);
        Intent result = shadowOf(payment).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(VSMPayResultActivity.class, result).setup().get();
        assertEquals(screen.getString(R.string.vsm_pay_fail), text(screen.findViewById(R.id.tv_pay_result)));
    }

    /**
     * Pays from the details. The result screen's countdown jumps back to the details, which must
     * reload the order without a second details screen being stacked.
     */
    @Test
    public void orderPaidFromItsDetailsLeavesOneDetailsScreen() throws Exception {
        Activity orders = cameraOrderListed("13800000109", "vsm-ipc-detail-pay");
        RecyclerView rv = orders.findViewById(R.id.recyclerView);
        CloudTestSupport.until(() -> rv.findViewById(R.id.constraintLayout) != null);
        CloudTestSupport.click(rv.findViewById(R.id.constraintLayout));
        // The controller is kept so that the jump intent can later be delivered to these same
        // details.
        ActivityController<VSMOrderDetailActivity> details = Robolectric.buildActivity(VSMOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup();
        Activity detail = details.get();
        View pay = detail.findViewById(R.id.tv_pay);
        CloudTestSupport.until(() -> pay.getVisibility() == View.VISIBLE);

        // paid by Alipay from the details: the pay SDK answers unpaid, the result jumps to the details
        CloudTestSupport.click(pay);
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        CloudTestSupport.click(payment.findViewById(R.id.cv_ali_pay));
        CloudTestSupport.until(payment::isFinishing);
        Activity result = Robolectric.buildActivity(VSMPayResultActivity.class, shadowOf(payment).getNextStartedActivity()).setup().get();
        // its countdown goes on through a garbage collection, as a busy machine's longer run meets one
        System.gc();
        // The result screen finishes by itself when its countdown ends, and the intent it started
        // is the jump to the details.
        CloudTestSupport.until(result::isFinishing);
        Intent again = shadowOf(result).getNextStartedActivity();

        // the details' launch mode has the system hand the jump to the open details, which read the order again
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(again.getComponent(), 0);
        // Single-task launch mode is the reason the jump goes to the open details through
        // newIntent rather than through a newly built screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        TextView status = detail.findViewById(R.id.tv_order_status);
        // Clearing the status first lets the wait tell a fresh reload apart from the text that was
        // already shown.
        status.setText("");
        details.newIntent(again);
        CloudTestSupport.until(() -> status.getText().length() > 0);
        // billing answered unpaid: the order still waits for payment
        assertTrue(text(status), text(status).startsWith(detail.getString(R.string.vsm_endtime_state_1)));
        CloudTestSupport.click(detail.findViewById(R.id.ll_back));
        // One back press finishes the details, so no other details screen sits on top of them.
        assertTrue(detail.isFinishing());
    }
}
