package com.belrotor.manager;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.belrotor.manager.view.DMManagerDeviceAdapter;
import com.belrotor.manager.view.DMManagerDeviceFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list (the device home's first page) shows the SDK's hosts in the stored sort (by
 * name); the sort that the home's menu hands on puts them back in the order they were added.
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

    /** the device list as the device home shows it (its first page), in the activity */
    public static DMManagerDeviceFragment showDeviceList(FragmentActivity activity) {
        DMManagerDeviceFragment list = DMManagerDeviceFragment.newInstance();
        list.setDelegate(new DMManagerDeviceFragment.DMManagerDeviceFragmentDelegate() {
            public void setDeviceScroll(boolean top) { }
            public boolean isLogin() { return false; }
            public void hideMore() { }
            public void showMore(boolean top) { }
            public void hintUpdateDialog() { }
            public int getNetworkTipHeight() { return 0; }
            public void checkAlarmPush() { }
            public void unRegistAlarmPush() { }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void hostsListedInTheChosenSort() {
        TDDataSDK.getInstance().addHost("1000000000000000000031", "Sort Cellar", 0, "", 0, "admin", "pass1234", 1);
        TDDataSDK.getInstance().addHost("1000000000000000000032", "Sort Attic", 0, "", 0, "admin", "pass1234", 1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppUtils.setDevSortType(activity, 1);
        DMManagerDeviceFragment list = showDeviceList(activity);
        List<String> byName = new ArrayList<>();
        byName.add("Sort Attic");
        byName.add("Sort Cellar");
        assertEquals(byName, listed(activity));

        list.onSortChange(0);
        ShadowLooper.idleMainLooper();
        List<String> asAdded = new ArrayList<>();
        asAdded.add("Sort Cellar");
        asAdded.add("Sort Attic");
        assertEquals(asAdded, listed(activity));
    }
}
