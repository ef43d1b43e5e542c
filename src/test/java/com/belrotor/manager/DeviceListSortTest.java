package com.belrotor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.renvoro.CloudTestSupport;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device list of the modules' home shows the SDK's hosts in the stored sort (by name); the
 * sort chosen in the title's menu puts them back in the order they were added. A
 * row's cloud badge shows the camera's cloud storage and opens it. The home hears the network
 * while it is open, and no more once it is left.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListSortTest {

    private static List<String> listed(FragmentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_device_list);
        List<String> names = new ArrayList<>();
        for (Host host : ((DMManagerDeviceAdapter) list.getAdapter()).getHostList()) {
            if (String.valueOf(host.getStrCaption()).startsWith("Sort ")) {
                names.add(host.getStrCaption());
            }
        }
        return names;
    }

    /** the modules' home, opened by its route (as the visitor upgrade opens it), on its device list */
    public static ActivityController<HMHomeActivity> openHome() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.HM_HOMEACTIVITY).navigation(from);
        ActivityController<HMHomeActivity> home = Robolectric.buildActivity(HMHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** the host's row in the modules' home's device list, laid out */
    public static RecyclerView.ViewHolder rowOf(String hostId) {
        return rowOf(openHome().get(), hostId);
    }

    /** the host's row in that home's device list, laid out */
    public static RecyclerView.ViewHolder rowOf(Activity home, String hostId) {
        RecyclerView rv = home.findViewById(R.id.rv_device_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        List<Host> hosts = ((DMManagerDeviceAdapter) rv.getAdapter()).getHostList();
        int row = 0;
        while (!hostId.equals(hosts.get(row).getStrId())) {
            row++;
        }
        return rv.findViewHolderForAdapterPosition(row);
    }

    /** the screen that the home's device list opened (its routes start from the application), past its permission request */
    public static Intent openedFromHome() {
        Intent opened;
        do {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (opened != null && opened.getComponent().getClassName().startsWith("com.blankj"));
        return opened;
    }

    /** the shown text view under the view whose text starts so, or null */
    private static TextView textStarting(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textStarting(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void hostsListedInTheChosenSort() {
        TDDataSDK.getInstance().addHost("1000000000000000000031", "Sort Cellar", 0, "", 0, "admin", "pass1234", 1);
        TDDataSDK.getInstance().addHost("1000000000000000000032", "Sort Attic", 0, "", 0, "admin", "pass1234", 1);
        AppUtils.setDevSortType(RuntimeEnvironment.getApplication(), 1);
        HMHomeActivity home = openHome().get();
        List<String> byName = new ArrayList<>();
        byName.add("Sort Attic");
        byName.add("Sort Cellar");
        assertEquals(byName, listed(home));

        // the title opens the sort menu; its first entry sorts in the order added
        home.findViewById(R.id.ll_tb_title).performClick();
        ShadowLooper.idleMainLooper();
        textStarting(home.getWindow().getDecorView(), home.getString(R.string.dm_sort_by_add_time)).performClick();
        ShadowLooper.idleMainLooper();
        List<String> asAdded = new ArrayList<>();
        asAdded.add("Sort Cellar");
        asAdded.add("Sort Attic");
        assertEquals(asAdded, listed(home));
        assertEquals(0, AppUtils.getDevSortType(home));
    }

    /** The home hears the network going down, also after the app went away and came back; left with back, it hears no more. */
    @Test
    public void homeLeftHearsTheNetworkNoMore() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        ActivityController<HMHomeActivity> home = openHome();
        try {
            home.pause().stop().restart().start().resume();
            network.setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFalse(AppMacro.isNetWorkAvailable);

            home.get().onBackPressed();
            home.pause().stop().destroy();
            network.setActiveNetworkInfo(wifi);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFalse(AppMacro.isNetWorkAvailable);
        } finally {
            AppMacro.isNetWorkAvailable = true;
        }
    }

    /** A camera whose cloud storage a test paid: its row's cloud badge says in use, and opens the camera's cloud storage. */
    @Test
    public void cloudBadgeShowsThePaidCameraAndOpensItsCloudStorage() throws Exception {
        String token = CloudTestSupport.signIn("13800000101", "CN");
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "1000000000000000000041";
        h.caption = "Badge cam";
        h.connType = Enum.ConnType.P2PPRO.getValue();
        DeviceWorld.get().addHost(h, 1);
        CloudTestSupport.makeOrder(token, "cd-7-30", h.id, h.id + "_0");
        CloudTestSupport.pay(h.id + "_0");

        HMHomeActivity activity = openHome().get();
        RecyclerView rv = activity.findViewById(R.id.rv_device_list);
        String using = activity.getString(R.string.dm_cloud_pay_state_using);
        View[] row = new View[1];
        CloudTestSupport.until(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 20000);
            List<Host> hosts = ((DMManagerDeviceAdapter) rv.getAdapter()).getHostList();
            for (int i = 0; i < hosts.size(); i++) {
                if (h.id.equals(hosts.get(i).getStrId()) && rv.findViewHolderForAdapterPosition(i) != null) {
                    row[0] = rv.findViewHolderForAdapterPosition(i).itemView;
                }
            }
            return row[0] != null && using.contentEquals(((TextView) row[0].findViewById(R.id.tv_device_cloud_state)).getText());
        });
        row[0].findViewById(R.id.rl_device_cloud_state).performClick();
        Intent started = openedFromHome();
        assertEquals("com.renvoro.manager.view.VSMCloudStorageActivity", started.getComponent().getClassName());
        assertEquals(h.id, started.getStringExtra("hostId"));
        assertEquals(h.id + "_0", started.getStringExtra("channelId"));
    }
}
