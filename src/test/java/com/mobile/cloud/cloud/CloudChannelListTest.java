/*
 * Walks a host's cloud drive screens through the app's own navigation. A local host with two
 * channels is found in the home device list and opened through its more-options popup. Its channel
 * list and one channel's recording plan follow, and the plan is read back by a second screen. The
 * second test sets the drive account through the provider page's script bridge. Each next screen
 * is built from the intent its predecessor started, and results travel back by hand in reverse
 * order.
 */
package com.mobile.cloud.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceManagerAdapter;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list's more options open a host's cloud drive screen, whose account is chosen on the
 * provider's page and which opens its channel list; a channel tapped opens that channel's cloud
 * recording plan, which is saved with the cloud drive and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudChannelListTest {

    @Test
    public void channelsListedAndOneOpened() {
        // The owner is the phone's own device id, and the host is added as a local P2P host. Its
        // two channels get ids built from the host id and their captions.
        Host host = new Host();
        host.setStrId("cloud-nvr-1");
        host.setStrProductId("cloud-nvr-1");
        host.setStrCaption("Depot");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        List<Channel> channels = new ArrayList<>();
        for (String name : new String[]{"Hall", "Yard"}) {
            Channel c = new Channel();
            c.setStrId("cloud-nvr-1-" + name);
            c.setStrCaption(name);
            channels.add(c);
        }
        host.setChannels(channels);
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());

        // the home's device list: the host's more options, then its cloud drive
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device-manage menu entry shows the device list. Idling lets the list fill before its
        // adapter is read.
        main.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        ListView devices = main.findViewById(R.id.device_listview);
        // The ListView hands back a HeaderViewListAdapter, so the device adapter is unwrapped to
        // reach its host list.
        DeviceManagerAdapter rows = (DeviceManagerAdapter) ((HeaderViewListAdapter) devices.getAdapter()).getWrappedAdapter();
        // The host's row is found by id among whatever hosts the list holds. If the host were
        // absent, the loop would run past the end and throw.
        int pos = 0;
        while (!"cloud-nvr-1".equals(rows.getList().get(pos).getStrId())) {
            pos++;
        }
        // getView with no recycled view inflates a fresh row. Its device-info box opens the
        // more-options popup, and the popup's cloud entry is tapped next.
        rows.getView(pos, null, devices).findViewById(R.id.rl_device_info).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_device_cloud).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The started intent carries the whole host under the key Host, and its id must be this
        // host's.
        assertEquals("cloud-nvr-1", ((Host) open.getSerializableExtra("Host")).getStrId());
        MfrmCloudManageController manage = Robolectric.buildActivity(MfrmCloudManageController.class, open).setup().get();
        manage.findViewById(R.id.ll_cloud_channel).performClick();
        MfrmCloudChanneiListController list = Robolectric.buildActivity(MfrmCloudChanneiListController.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ListView lv = list.findViewById(R.id.lv_cloud_channel_list);
        // Both channels are listed in the order they were added, so position 1 is Yard.
        assertEquals(2, lv.getAdapter().getCount());
        TextView yard = lv.getAdapter().getView(1, null, lv).findViewById(R.id.txt_cloud_channel_name);
        assertEquals("Yard", yard.getText().toString());

        ((android.view.View) yard.getParent()).performClick();
        // Tapping the row through the name label's parent starts an intent that carries the tapped
        // position, 1.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("position", -1));
        MfrmCloudRecordModeConfigurationController channel = Robolectric.buildActivity(MfrmCloudRecordModeConfigurationController.class,
                started).setup().get();
        ShadowLooper.idleMainLooper();
        // all day recorded to the cloud drive: saved at once, and read back when the screen opens again
        channel.findViewById(R.id.imgbtn_all_day_enable).performClick();
        ShadowLooper.idleMainLooper();
        MfrmCloudRecordModeConfigurationController again = Robolectric.buildActivity(MfrmCloudRecordModeConfigurationController.class,
                started).setup().get();
        ShadowLooper.idleMainLooper();
        View firstPeriod = again.findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
        // After the read-back, the first period's end switch must show the turn_on drawable. The
        // shadow reports which resource the background was created from.
        assertEquals(R.drawable.turn_on, shadowOf(firstPeriod.getBackground()).getCreatedFromResId());
    }

    /** The cloud drive's account: chosen on the provider's page, whose bridge hands back the code and user name. */
    @Test
    public void accountChosenOnTheProvidersPage() throws Exception {
        Host host = new Host();
        host.setStrId("cloud-ipc-2");
        BusinessController.getInstance().addLocalP2PHost(host);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MfrmCloudManageController.class).putExtra("Host", host);
        MfrmCloudManageController manage = Robolectric.buildActivity(MfrmCloudManageController.class, open).setup().get();
        TextView account = manage.findViewById(R.id.txt_cloud_account);
        // A host with no account yet shows the not-set text.
        assertEquals(manage.getString(R.string.cloud_account_not_set), account.getText().toString());

        manage.findViewById(R.id.ll_cloud_account).performClick();
        Intent toAdd = shadowOf(manage).getNextStartedActivity();
        MfrmCloudAddController add = Robolectric.buildActivity(MfrmCloudAddController.class, toAdd).setup().get();
        add.findViewById(R.id.btn_cloud_baidu).performClick();
        Intent toPage = shadowOf(add).getNextStartedActivity();
        MfrmCloudAuthorizationWebView page = Robolectric.buildActivity(MfrmCloudAuthorizationWebView.class, toPage).setup().get();
        // what the provider's page calls through its bridge once the user has signed in
        Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.test_web_view)).getJavascriptInterface("local_obj");
        // The bridge's methods are looked up by reflection and made accessible. They are called
        // with a user name and then a code, as the page would after sign-in.
        java.lang.reflect.Method name = bridge.getClass().getDeclaredMethod("getUsername", String.class);
        java.lang.reflect.Method code = bridge.getClass().getDeclaredMethod("showSource", String.class);
        name.setAccessible(true);
        code.setAccessible(true);
        name.invoke(bridge, "drive-user");
        code.invoke(bridge, "code-42");
        ShadowLooper.idleMainLooper();

        // Results between separately built activities are passed back by hand: page to add screen
        // first, then add screen to manage screen. The account label must then show the user name
        // given to the bridge.
        shadowOf(add).receiveResult(toPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(manage).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("drive-user", account.getText().toString());
    }
}
