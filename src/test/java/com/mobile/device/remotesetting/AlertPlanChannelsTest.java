package com.mobile.device.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.AlarmPushSwitchTest;
import com.mobile.device.device.DeviceManagerAdapter;
import com.mobile.device.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The alarm plans of a recorder that the home logs on over P2P (the menu reads which channels take
 * alert plans only over P2P): the device list's remote setting opens its menu, whose alarm-plan
 * entry lists both channels disarmed; one key arms them, and the list opened again reads them armed.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertPlanChannelsTest {

    /** the home of an account whose recorder (channelCount channels, armable, of a build that takes alert plans and
     *  speech) it logs on over P2P, its device list shown */
    static MainActivity homeWithRecorderOnP2P(String id, String productId, int channelCount) throws InterruptedException {
        addRecorder(id, productId, channelCount);
        return homeOnP2P(id);
    }

    /** the account's recorder as the device holds it, before the home starts */
    static void addRecorder(String id, String productId, int channelCount) {
        PlatformServer.start();
        Host added = new Host();
        added.setStrId(id);
        added.setStrCaption("Yard");
        added.setStrProductId(productId);
        added.setStrOwnerId("plans@example.com");
        added.setUsername("admin");
        added.setPassword("Nvr#2024x");
        added.setiChannelCount(channelCount);
        BusinessController.getInstance().addLocalP2PHost(added);
        DeviceWorld.get().host(id).attrs.put("wgVersion", new JsonPrimitive("WGv3.2.0.20190101"));
        DeviceWorld.get().putSetting(id, "cfg.68.1", "{\"value_list\":[1]}");
    }

    /** the home that the account's login opens, once it has logged on the host over P2P, its device list shown */
    static MainActivity homeOnP2P(String id) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("plans@example.com", "secret12")).setup().get();
        // the logons start once a process: a host added after that is logged on as the device add has it (host list read again)
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        until(() -> AlarmPushSwitchTest.onP2P(id));
        assertTrue(AlarmPushSwitchTest.onP2P(id));
        home.findViewById(R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home's start opened
        }
        return home;
    }

    @Test
    public void channelsArmedFromTheAlarmPlanListAreReadBack() throws InterruptedException {
        MainActivity home = homeWithRecorderOnP2P("plans-nvr", "4000000000000000000031", 2);
        Activity list = openAlertPlanChannels(home);
        assertEquals(List.of(0, 0), armed(list));
        // the arm-all button shows its word
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_a_key_to_defence).getVisibility());
        assertEquals(list.getString(R.string.alert_channel_protect_once_btn), ((TextView) list.findViewById(R.id.txt_a_key_to_set_defence)).getText().toString());
        list.findViewById(R.id.rl_a_key_to_set_defence).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until(() -> list.getString(R.string.alert_channel_protect_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(List.of(1, 1), armed(openAlertPlanChannels(home)));
    }

    /** the device list's remote setting (the host's "more" popup): its menu, once it has read the host's channels */
    static Activity openMenuFromDeviceList(MainActivity home, String id) throws InterruptedException {
        ListView devices = home.findViewById(R.id.device_listview);
        DeviceManagerAdapter rows = (DeviceManagerAdapter) ((HeaderViewListAdapter) devices.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getList().size(); i++) {
            if (id.equals(rows.getList().get(i).getStrId())) {
                rows.getView(i, null, devices).findViewById(R.id.rl_device_info).performClick();
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_remote_setting).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MfrmRemoteSettingMenuController.class.getName(), open.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(MfrmRemoteSettingMenuController.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(() -> menu.findViewById(R.id.circleProgressBarView).getVisibility() != View.VISIBLE);
        return menu;
    }

    /** the channel list that a menu entry opens, once it has read the channels' state */
    static Activity openChannelList(Activity menu, int entry) throws InterruptedException {
        assertEquals(View.VISIBLE, menu.findViewById(entry).getVisibility());
        menu.findViewById(entry).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(MfrmAlertPlanChannelController.class.getName(), started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(MfrmAlertPlanChannelController.class, started).setup().get();
        until(() -> list.findViewById(R.id.circleProgressBarView).getVisibility() != View.VISIBLE);
        return list;
    }

    private static Activity openAlertPlanChannels(MainActivity home) throws InterruptedException {
        return openChannelList(openMenuFromDeviceList(home, "plans-nvr"), R.id.rl_remote_setting_alert_plan);
    }

    /** each channel's arm state as the alarm-plan channel list shows it */
    private static List<Integer> armed(Activity list) {
        ListView channels = list.findViewById(R.id.lv_alert_plan_channel);
        List<Integer> states = new ArrayList<>();
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            states.add(((Channel) channels.getAdapter().getItem(i)).getAlertPlanStatus());
        }
        return states;
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
