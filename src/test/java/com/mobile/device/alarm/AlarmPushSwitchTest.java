package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.EasyLive.R;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.platform.PlatformServer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The alarms' push switch: the home logs the user's two cameras on over P2P (SIP servers of the
 * account); from the alarm list the push settings list both, on (a camera pushes until told not to);
 * one is switched off, and a new visit reads it back off from the camera while the other stays on;
 * the cameras' own alarm screens show the same. Each alarm type keeps its own switch: the camera's
 * channel alarm switched on leaves its alarm input's switch and its push as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushSwitchTest {

    private static void addCamera(String id, String caption, String productId) {
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption(caption);
        host.setStrProductId(productId);
        host.setStrOwnerId("push@example.com");
        host.setUsername("admin");
        host.setPassword("Cam#2024");
        host.setiChannelCount(1);
        host.setiAlarmInCount(1);
        BusinessController.getInstance().addLocalP2PHost(host);
    }

    public static boolean onP2P(String id) {
        LogonStatus status = LogonController.getInstance().getLogonStatusById(id);
        return status != null && status.isLogonP2P();
    }

    /** caption -> whether its switch shows on */
    private static boolean switchOf(ListView list, String caption, boolean click) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (caption.equals(((TextView) row.findViewById(R.id.txt_alarm_host_caption)).getText().toString())) {
                View button = row.findViewById(R.id.img_alarm_push_switch);
                if (click) {
                    button.performClick();
                }
                return shadowOf(((android.widget.ImageView) button).getDrawable()).getCreatedFromResId() == R.drawable.turn_on;
            }
        }
        throw new AssertionError(caption + " not listed");
    }

    private static ActivityController<MfrmAlarmPushEnableController> openPushSettings(MainActivity home) {
        home.findViewById(R.id.rl_alarm_push_setting).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        ActivityController<MfrmAlarmPushEnableController> c = Robolectric.buildActivity(MfrmAlarmPushEnableController.class, opened).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    @Test
    public void pushSwitchedPerCameraAndAlarmTypeAndReadBack() throws InterruptedException {
        PlatformServer.start();
        Intent signedIn = UserLoginTest.signIn("push@example.com", "secret12");
        addCamera("push-cam-1", "Porch", "4000000000000000000001");
        addCamera("push-cam-2", "Garage", "4000000000000000000002");

        MainActivity home = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        // the logon controller's thread logs the cameras on once the account's SIP server registers
        for (int i = 0; i < 200 && !(onP2P("push-cam-1") && onP2P("push-cam-2")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(onP2P("push-cam-1") && onP2P("push-cam-2"));
        home.findViewById(R.id.txt_menu_alarm).performClick();
        ShadowLooper.idleMainLooper();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home's start opened
        }

        ActivityController<MfrmAlarmPushEnableController> settings = openPushSettings(home);
        ListView list = settings.get().findViewById(R.id.lv_host);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(true, switchOf(list, "Porch", false));
        switchOf(list, "Porch", true);
        ShadowLooper.idleMainLooper();
        assertEquals(false, switchOf(list, "Porch", false));
        settings.pause().stop().destroy();

        list = openPushSettings(home).get().findViewById(R.id.lv_host);
        assertEquals(false, switchOf(list, "Porch", false));
        assertEquals(true, switchOf(list, "Garage", false));
        // each camera's own alarm screen (the device config module) shows the same push setting
        assertFalse(ipcPushSwitch("push-cam-1"));
        assertTrue(ipcPushSwitch("push-cam-2"));

        // the same camera's remote settings: its channel alarm on, its alarm input stays off
        Intent open = new Intent().putExtra("Host", BusinessController.getInstance().getHostById("push-cam-1"));
        Activity menu = Robolectric.buildActivity(com.mobile.device.remotesetting.MfrmRemoteSettingMenuController.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        CheckBox channel = firstSwitch(menu, R.id.rl_remote_setting_alarm_configuration);
        assertFalse(channel.isChecked());
        channel.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(firstSwitch(menu, R.id.rl_remote_setting_alarm_configuration).isChecked());
        assertFalse(firstSwitch(menu, R.id.rl_remote_setting_port_alarm_configuration).isChecked());
        list = openPushSettings(home).get().findViewById(R.id.lv_host);
        assertEquals(false, switchOf(list, "Porch", false));
    }

    private static boolean ipcPushSwitch(String hostId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.DCM_IPC_ALARM_AND_MESSAGE_SET)
                .withSerializable("host", TDDataSDK.getInstance().getHostById(hostId)).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(shadowOf(started).getIntentClass().asSubclass(Activity.class), started).setup().get();
        ShadowLooper.idleMainLooper();
        return ((AssSwitchButton) screen.findViewById(com.torreZa.R.id.asb_device_message_push)).isChecked();
    }

    /** the first switch of the alarm list that a remote-settings row opens, as read from the camera */
    private static CheckBox firstSwitch(Activity menu, int row) {
        menu.findViewById(row).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(shadowOf(started).getIntentClass().asSubclass(Activity.class), started).setup().get();
        ShadowLooper.idleMainLooper();
        return (CheckBox) ((ViewGroup) screen.findViewById(R.id.ll_remote_setting_alarm_list)).getChildAt(0);
    }
}
