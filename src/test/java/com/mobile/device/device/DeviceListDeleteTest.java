package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home's menu opens the device list, which shows the SDK's hosts (signed out, those kept on the
 * phone, not another account's); a confirmed delete removes the host from the SDK and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListDeleteTest {

    /** the host of the device list's rows with that id, or null */
    public static Host listed(MainActivity main, String id) {
        HeaderViewListAdapter rows = (HeaderViewListAdapter) ((ListView) main.findViewById(R.id.device_listview)).getAdapter();
        for (Host host : ((DeviceManagerAdapter) rows.getWrappedAdapter()).getList()) {
            if (id.equals(host.getStrId())) {
                return host;
            }
        }
        return null;
    }

    @Test
    public void hostListedThenDeleted() {
        Host host = new Host();
        host.setStrId("3000000000000000000051");
        host.setStrProductId("3000000000000000000051");
        host.setStrCaption("Porch cam");
        host.setUsername("admin");
        host.setPassword("Xy7#kq9Lm2");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        BusinessController.getInstance().addLocalP2PHost(host);
        // another account's device, which the phone doesn't list while nobody is signed in
        DeviceWorld.WHost other = new DeviceWorld.WHost();
        other.id = "dl-other-1";
        other.owner = "other@example.com";
        DeviceWorld.get().addHost(other, 1);
        // the app's start hands LogonController its context
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.contentFragment instanceof MfrmDeviceManageController);
        Host row = listed(main, "3000000000000000000051");
        assertEquals("Porch cam", row.getStrCaption());
        assertNull(listed(main, "dl-other-1"));

        ((MfrmDeviceManageController) MainActivity.contentFragment).onClickDeleteDevice(0, row);
        ShadowLooper.idleMainLooper();
        assertNull(BusinessController.getInstance().getHostById("3000000000000000000051"));
        assertNull(listed(main, "3000000000000000000051"));
    }
}
