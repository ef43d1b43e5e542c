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

import com.belrotor.R;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.renvoro.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * On the modules' home: a battery camera turned off from its row's More shows the off overlay in
 * its row, whose tap turns it on and plays it; a device listed before it was activated reads so in
 * its row, whose dialog activates it with a new password, after which it plays. An offline row shows
 * why, and a SIM camera's the recharge link of its SIM card.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRowStateTest {

    private static DeviceWorld.WHost camera(String id, int connType) {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = "Porch";
        h.user = "admin";
        h.password = "Fac7ory12";
        h.owner = "owner-1";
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

        // the live view's menu: its last entry (more) shows the rest
        android.view.ViewGroup entries = (android.view.ViewGroup) shown(home, com.garsavia.R.string.rpm_device_remoteplay_capture).getParent().getParent();
        entries.getChildAt(entries.getChildCount() - 1).performClick();
        settle();
        // its live view's Turn off, confirmed: the device is off and its row shows the off overlay
        ((View) shown(home, R.string.rpm_device_shut_down).getParent()).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, home.getString(com.mobile.commonlibrary.R.string.cl_sure), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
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
