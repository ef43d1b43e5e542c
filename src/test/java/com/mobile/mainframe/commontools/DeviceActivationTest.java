/*
 * Drives device activation against the simulated device world. A LAN camera is registered with its
 * factory login and marked not activated. The search screen, opened through its ARouter route,
 * lists it. Its verify dialog is first cancelled, then filled with the factory credentials, which
 * opens the activation screen. That screen refuses mismatched passwords with a toast, then accepts
 * matching ones and opens the success screen. A fresh logon with the new password finally reads
 * the device's activation state back.
 */
package com.mobile.mainframe.commontools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.mobile.EasyLive.R;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.commontools.deviceactivation.DeviceActivationSuccessController;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationActivity;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationAutoSearchController;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Activate a device found on the LAN: the activation search (opened by its route) lists it, its
 * user and password verified, it reads as not activated and its activation screen opens; the
 * two passwords must match; then the password and e-mail are written to the device, which reads
 * back as activated with that password, and the result screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivationTest {

    /** a logon with the password that the activation set: the device takes it */
    private static int logon(String id) {
        // The returned value is the logon handle that sdkGetConfig takes below; the login
        // succeeding at all depends on the device holding the password the activation wrote.
        LogonHostInfo info = new LogonHostInfo();
        info.username = "admin";
        info.password = "Qw7#ert9Lk";
        return BusinessController.getInstance().sdkLogonHostByType(-1, id, 1, 0, info);
    }

    @Test
    public void passwordSetOnTheDevice() {
        // a camera of the LAN, not activated yet, with its factory password
        TDDataSDK.getInstance().addHost("3000000000000000000091", "New cam", 1, "192.168.1.91", 3091, "admin", "Fac7ory12", 1);
        // Marks the camera not activated in the device world, so verifying it leads to the
        // activation screen.
        DeviceWorld.get().putSetting("3000000000000000000091", "activation", 0);
        // A bare activity gives ARouter a context to navigate from; its shadow records the started
        // search intent, which is then built as a real screen.
        Activity sameWifi = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.DM_ACTIVITY_ACTIVATION_SEARCH).navigation(sameWifi);
        MfrmDevActivationAutoSearchController search = Robolectric.buildActivity(MfrmDevActivationAutoSearchController.class,
                shadowOf(sameWifi).getNextStartedActivity()).setup().get();
        // Idles two seconds so the search's results reach the list before its rows are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ListView list = search.findViewById(R.id.list_search_device);
        // The loop keeps the position of the last row whose address matches the camera's.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("192.168.1.91".equals(((Host) list.getAdapter().getItem(i)).getAddress())) {
                row = i;
            }
        }
        shadowOf(list).performItemClick(row);
        // The first tap opens the verify dialog; cancelling must close it without going further.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(list).performItemClick(row);
        // The second tap opens a new dialog, which getLatestDialog returns in place of the
        // cancelled one.
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.edit_device_username)).setText("admin");
        ((EditText) verify.findViewById(R.id.edit_device_pwd)).setText("Fac7ory12");
        verify.findViewById(R.id.txt_btn_sure).performClick();
        // Verification answers on the main thread, so the looper must run before the activation
        // screen's intent is recorded.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(MfrmDevActivationActivity.class.getName(), intent.getComponent().getClassName());

        MfrmDevActivationActivity screen = Robolectric.buildActivity(MfrmDevActivationActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_reserved_info)).setText("owner@example.com");
        ((EditText) screen.findViewById(R.id.edit_new_pwd)).setText("Qw7#ert9Lk");
        ((EditText) screen.findViewById(R.id.edit_new_pwd_confim)).setText("Qw7#ert9Lx");
        screen.findViewById(R.id.ll_device_activation).performClick();
        assertEquals(screen.getString(R.string.wifiipc_pwd_not_same), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_new_pwd_confim)).setText("Qw7#ert9Lk");
        screen.findViewById(R.id.ll_device_activation).performClick();
        // Lets the write to the device and its reply run, after which the success screen is
        // started.
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceActivationSuccessController.class.getName(), result.getComponent().getClassName());
        // The default of false makes a missing extra fail just as a false one does.
        assertTrue(result.getBooleanExtra("isSuccess", false));

        DeviceActivation read = new DeviceActivation();
        // A return of 0 from the read is required before the filled fields are checked.
        assertEquals(0, BusinessController.getInstance().sdkGetConfig(logon("3000000000000000000091"), 1, 90, read));
        // Both activation and password must come back as written, proving the device stored the
        // new state and not the factory password.
        assertEquals(1, read.activation);
        assertEquals("Qw7#ert9Lk", read.password);
    }
}
