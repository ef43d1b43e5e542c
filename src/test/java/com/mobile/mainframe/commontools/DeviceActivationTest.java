package com.mobile.mainframe.commontools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.commontools.deviceactivation.DeviceActivationSuccessController;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationActivity;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Activate a device found on the LAN (its activation screen opened with the search's logon): the
 * two passwords must match; then the password and e-mail are written to the device, which reads
 * back as activated with that password, and the result screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivationTest {

    private static int logon(String id) {
        LogonHostInfo info = new LogonHostInfo();
        info.username = "admin";
        info.password = "";
        return BusinessController.getInstance().sdkLogonHostByType(-1, id, 1, 0, info);
    }

    @Test
    public void passwordSetOnTheDevice() {
        Host host = new Host();
        host.setStrId("3000000000000000000091");
        host.setStrCaption("New cam");
        host.setUsername("admin");
        host.setPassword("");
        BusinessController.getInstance().addLocalP2PHost(host);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmDevActivationActivity.class);
        intent.putExtra("logonFd", logon("3000000000000000000091"));
        MfrmDevActivationActivity screen = Robolectric.buildActivity(MfrmDevActivationActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_reserved_info)).setText("owner@example.com");
        ((EditText) screen.findViewById(R.id.edit_new_pwd)).setText("Qw7#ert9Lk");
        ((EditText) screen.findViewById(R.id.edit_new_pwd_confim)).setText("Qw7#ert9Lx");
        screen.findViewById(R.id.ll_device_activation).performClick();
        assertEquals(screen.getString(R.string.wifiipc_pwd_not_same), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_new_pwd_confim)).setText("Qw7#ert9Lk");
        screen.findViewById(R.id.ll_device_activation).performClick();
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceActivationSuccessController.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isSuccess", false));

        DeviceActivation read = new DeviceActivation();
        assertEquals(0, BusinessController.getInstance().sdkGetConfig(logon("3000000000000000000091"), 1, 90, read));
        assertEquals(1, read.activation);
        assertEquals("Qw7#ert9Lk", read.password);
    }
}
