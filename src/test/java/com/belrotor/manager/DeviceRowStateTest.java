package com.belrotor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.garsavia.realply.RealPlayPtzTalkTest;
import com.garsavia.realply.view.RPMRealPlayView;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.device.alarm.AlarmPushSwitchTest;
import com.mobile.device.device.AddDeviceFormTest;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.wiget.business.LogonController;
import com.zalrevio.add.AddDeviceByQRCodeTest;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.renvoro.CloudTestSupport;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * On the modules' home: a battery camera turned off from its row's More shows the off overlay in
 * its row, whose tap turns it on and plays it (below another host's row too, still 10 s later); a
 * device listed before it was activated reads so in its row, whose dialog activates it with a new
 * password, after which it plays, also after a logout and a new sign-in. An offline row shows why,
 * and a SIM camera's the recharge link of its SIM card. A recorder opened by its row's More plays
 * on when the home's late autoplay runs after it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRowStateTest {

    private static DeviceWorld.WHost camera(String id, int connType) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = "Porch";
        h.user = "admin";
        h.password = "Fac7ory12";
        h.owner = com.mobile.common.macro.AppMacro.APP_DEVICE_ID; // kept on the phone
        h.connType = connType;
        h.subConnType = Enum.SubConnType.IPDOMAIN.getValue();
        h.devType = Enum.DevType.IpCamera.getValue();
        return DeviceWorld.get().addHost(h, 1);
    }

    private static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** the shown view of that text in the activity's window */
    private static View shown(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** the off overlay of the host's row */
    private static View off(Activity home, String hostId) {
        return DeviceListSortTest.rowOf(home, hostId).itemView.findViewById(R.id.rl_device_has_shutdown);
    }

    /** the row's live view, opened by its More: its menu's last entry (more) shows the rest, whose Turn off is confirmed */
    private static void turnOffFromTheLiveView(Activity home) {
        android.view.ViewGroup entries = (android.view.ViewGroup) shown(home, com.garsavia.R.string.rpm_device_remoteplay_capture).getParent().getParent();
        entries.getChildAt(entries.getChildCount() - 1).performClick();
        settle();
        ((View) shown(home, R.string.rpm_device_shut_down).getParent()).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, home.getString(com.mobile.commonlibrary.R.string.cl_sure), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
    }

    /** the off overlay of the list's row at that position, as laid out */
    private static View off(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_device_has_shutdown);
    }

    /** the text of the latest toast (one of ToastUtils: its view's text) */
    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : com.zalrevio.add.AddDeviceBySerialNumberTest.toastText(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void batteryCameraTurnedOffFromItsMoreIsTurnedOnByItsRow() throws Exception {
        // a P2P-pro camera that can turn itself off
        DeviceWorld.WHost h = camera("1000000000000000000061", Enum.ConnType.P2PPRO.getValue());
        DeviceWorld.get().putSetting(h.id, "ability/softShutdown", 1);
        DeviceWorld.get().putSetting(h.id, "addType", Enum.ConnType.P2PPRO.getValue());
        Activity home = DeviceListSortTest.openHome().get();
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) DeviceListSortTest.rowOf(home, h.id);
        CloudTestSupport.tap(row.itemView.findViewById(R.id.rl_start_play));
        settle();
        row.itemView.findViewById(R.id.ll_dev_more).performClick();
        settle();

        // its live view's Turn off, confirmed: the device is off and its row shows the off overlay
        turnOffFromTheLiveView(home);
        settle();
        assertEquals(home.getString(R.string.rpm_device_has_shut_down), toast());
        assertEquals(2, DeviceWorld.get().setting(h.id, "workState"));
        CloudTestSupport.until(() -> off(home, h.id).isShown());

        // the overlay's tap turns it on, and the row plays
        CloudTestSupport.tap(off(home, h.id));
        settle();
        assertEquals(0, DeviceWorld.get().setting(h.id, "workState"));
        row = (DeviceManagerViewHolder) DeviceListSortTest.rowOf(home, h.id);
        assertTrue(row.isPlay());
        assertFalse(row.itemView.findViewById(R.id.rl_device_has_shutdown).isShown());
    }

    /** with another host's row above it: turned off from its live view and on from its row, it plays on */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void batteryCameraBelowAnotherHostPlaysOnOnceTurnedOn() throws Exception {
        camera("1000000000000000000063", Enum.ConnType.P2P.getValue());
        DeviceWorld.WHost h = camera("1000000000000000000064", Enum.ConnType.P2PPRO.getValue());
        DeviceWorld.get().putSetting(h.id, "ability/softShutdown", 1);
        DeviceWorld.get().putSetting(h.id, "addType", Enum.ConnType.P2PPRO.getValue());
        ActivityController<HMHomeActivity> home = DeviceListSortTest.openHome();
        RecyclerView list = home.get().findViewById(R.id.rv_device_list);
        int position = DeviceListSortTest.rowOf(home.get(), h.id).getAdapterPosition();
        list.requestLayout();
        settle();
        CloudTestSupport.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_start_play));
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_dev_more).performClick();
        settle();
        turnOffFromTheLiveView(home.get());
        CloudTestSupport.until(() -> off(list, position).isShown());

        // back at the list's top, the overlay's tap turns it on and plays it; the play's permission screen covers the home a moment
        list.scrollToPosition(0);
        settle();
        CloudTestSupport.tap(off(list, position));
        long tapped = System.currentTimeMillis();
        CloudTestSupport.until(() -> ((DeviceManagerViewHolder) list.findViewHolderForAdapterPosition(position)).isPlay());
        home.pause().resume();
        CloudTestSupport.until(() -> System.currentTimeMillis() - tapped > 10000);
        assertTrue(((DeviceManagerViewHolder) list.findViewHolderForAdapterPosition(position)).isPlay());
    }

    /** a P2P-pro recorder listed below an ALI one, opened by its row's More just as the home's late autoplay comes due: it plays on */
    @Test
    public void recorderOpenedByItsMorePlaysOn() throws Exception {
        camera("1000000000000000000066", Enum.ConnType.ALI.getValue()).devType = Enum.DevType.NetVideoServer.getValue();
        DeviceWorld.WHost h = camera("1000000000000000000067", Enum.ConnType.P2PPRO.getValue());
        h.caption = "Annex";
        h.devType = Enum.DevType.NetVideoServer.getValue();
        TestScheduler later = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> later);
        Activity home = DeviceListSortTest.openHome().get();
        RxJavaPlugins.reset();
        DeviceManagerViewHolder row = (DeviceManagerViewHolder) DeviceListSortTest.rowOf(home, h.id);
        // the home's autoplay, due 2 s after it opened, is queued on the main thread before the More and runs after it
        later.advanceTimeBy(2, TimeUnit.SECONDS);
        row.itemView.findViewById(R.id.ll_dev_more).performClick();
        settle();
        RPMRealPlayView view = (RPMRealPlayView) row.getRpmRealPlayView();
        assertTrue(row.isPlay());
        assertTrue(RealPlayPtzTalkTest.presenter(view).getPlayerWithSufaceView(view.getRpmRealplyScreen().getCurSurfaceView()).getPlayStatus());
    }

    @Test
    public void notActivatedDeviceIsActivatedFromItsRowAndPlays() throws Exception {
        // a camera listed before it was activated, with its factory password
        DeviceWorld.WHost h = camera("1000000000000000000062", Enum.ConnType.P2P.getValue());
        DeviceWorld.get().putSetting(h.id, "activation", 0);
        Activity home = DeviceListSortTest.openHome().get();
        TextView reason = DeviceListSortTest.rowOf(home, h.id).itemView.findViewById(R.id.txt_dev_offline_reason);
        assertTrue(reason.isShown());
        assertEquals(home.getString(R.string.dm_device_notActivation), reason.getText().toString());

        // its dialog: an empty password keeps its message; a new one, typed twice, activates it
        reason.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_btn_sure).performClick();
        assertEquals(home.getString(R.string.dm_password_empty), toast());
        ((EditText) dialog.findViewById(R.id.edit_device_pwd)).setText("Qw7ert9Lkm");
        ((EditText) dialog.findViewById(R.id.edit_device_conform_pwd)).setText("Qw7ert9Lkm");
        dialog.findViewById(R.id.txt_btn_sure).performClick();
        settle();
        assertEquals(home.getString(R.string.dev_activation_success), toast());

        // the device takes the new password, its list logs on with it, and its row plays
        assertEquals(DeviceWorld.OK, DeviceWorld.get().logon(h.id, "admin", "Qw7ert9Lkm"));
        assertEquals("Qw7ert9Lkm", TDDataSDK.getInstance().getHostById(h.id).getPassword());
        CloudTestSupport.until(() -> ((DeviceManagerViewHolder) DeviceListSortTest.rowOf(home, h.id)).isPlay());
        assertFalse(DeviceListSortTest.rowOf(home, h.id).itemView.findViewById(R.id.txt_dev_offline_reason).isShown());
    }

    /** added on the app's add screen and activated from its row, the device answers after the list was left: the list keeps the new password */
    @Test
    public void deviceActivatedAfterTheListWasLeftKeepsTheNewPassword() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "2000000000000000000066";
        h.user = "admin";
        h.password = "pass1234";
        h.connType = Enum.ConnType.P2P.getValue();
        h.devType = Enum.DevType.IpCamera.getValue();
        h.listed = false;
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting(h.id, "activation", 0);
        UserLoginTest.signIn("fen@example.com", "secret12");
        AddDeviceFormTest.addedOnTheAppsScreen(2001, h.id, "", "Fen");
        ActivityController<HMHomeActivity> home = DeviceListSortTest.openHome();
        DeviceListSortTest.rowOf(home.get(), h.id).itemView.findViewById(R.id.txt_dev_offline_reason).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_device_pwd)).setText("Wren59Kestrel");
        ((EditText) dialog.findViewById(R.id.edit_device_conform_pwd)).setText("Wren59Kestrel");
        dialog.findViewById(R.id.txt_btn_sure).performClick();
        // left before the device answers
        home.pause().stop().destroy();
        settle();

        assertEquals("Wren59Kestrel", TDDataSDK.getInstance().getHostById(h.id).getPassword());
    }

    /** added on the app's add screen with its factory login and activated from its row, it logs on with the new password after a logout and a new sign-in */
    @Test
    public void activatedDeviceLogsOnAfterSigningInAgain() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "2000000000000000000065";
        h.user = "admin";
        h.password = "pass1234";
        h.connType = Enum.ConnType.P2P.getValue();
        h.devType = Enum.DevType.IpCamera.getValue();
        h.listed = false;
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting(h.id, "activation", 0);
        Intent signedIn = UserLoginTest.signIn("den@example.com", "secret12");
        AddDeviceFormTest.addedOnTheAppsScreen(2001, h.id, "", "Den");
        Activity home = DeviceListSortTest.openHome().get();
        DeviceListSortTest.rowOf(home, h.id).itemView.findViewById(R.id.txt_dev_offline_reason).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_device_pwd)).setText("Wren59Kestrel");
        ((EditText) dialog.findViewById(R.id.edit_device_conform_pwd)).setText("Wren59Kestrel");
        dialog.findViewById(R.id.txt_btn_sure).performClick();
        settle();
        assertEquals("Wren59Kestrel", TDDataSDK.getInstance().getHostById(h.id).getPassword());

        // logged out on the app's home menu and signed in again: the app logs it on, and its row plays
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
        main.findViewById(com.mobile.EasyLive.R.id.txt_menu_logout).performClick();
        main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
        Robolectric.buildActivity(MainActivity.class, UserLoginTest.signIn("den@example.com", "secret12")).setup();
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        CloudTestSupport.until(() -> AlarmPushSwitchTest.onP2P(h.id));
        assertTrue(AddDeviceByQRCodeTest.playsInTheHome(h.id) > 0);
    }

    @Test
    public void offlineRowsShowTheirReasonAndASimCameraItsRechargeLink() {
        // two cameras gone offline: the platform says why of one; the other, a 4G camera, is out of credit
        DeviceWorld.WHost porch = camera("1000000000000000000063", Enum.ConnType.P2P.getValue());
        DeviceWorld.WHost field = camera("1000000000000000000064", Enum.ConnType.P2P.getValue());
        porch.channels.get(0).status = 0;
        field.channels.get(0).status = 0;
        Context app = RuntimeEnvironment.getApplication();
        DeviceWorld.get().putSetting(porch.id, "offlineReason", app.getString(R.string.dm_dev_offline_reason1));
        DeviceWorld.get().putSetting(field.id, "offlineReason", app.getString(R.string.dm_offline_recharge));
        DeviceWorld.get().putSetting(field.id, "simCard", "89860012345678901234");
        Activity home = DeviceListSortTest.openHome().get();
        TextView reason = DeviceListSortTest.rowOf(home, porch.id).itemView.findViewById(R.id.txt_dev_offline_reason_detail);
        assertTrue(reason.isShown());
        assertEquals(app.getString(R.string.dm_dev_offline_reason1), reason.getText().toString());

        // the SIM camera's row links to the recharge of its SIM card
        TextView link = DeviceListSortTest.rowOf(home, field.id).itemView.findViewById(R.id.txt_dev_offline_reason_detail);
        assertTrue(link.isShown());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertTrue(web.getDataString().endsWith("89860012345678901234"));
    }
}
