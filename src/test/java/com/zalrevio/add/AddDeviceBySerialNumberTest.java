package com.zalrevio.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.device.device.DeviceListDeleteTest;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.LogonController;
import com.zalrevio.R;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zalrevio.add.view.ADMDeviceAddSelectActivity;
import com.zalrevio.add.view.ADMSerialnumberAddDevice;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Add by serial number (the modules' home's add, then manual add): a number of no known form gets
 * the app's message; a P2P-pro recorder's number opens the add screen with its id, and saving puts
 * the host with the channels the number says in the device SDK's list and in the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceBySerialNumberTest {

    /** the text of a toast made by ToastUtils: the first TextView of its view */
    public static String toastText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = toastText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void serialNumberLeadsToTheNewHost() {
        ADMDeviceAddSelectActivity select = AddDeviceByAddressTest.openAddSelect(new HMHomeActivity[1]);
        select.findViewById(R.id.rl_add_by_serialnum).performClick();
        ShadowLooper.idleMainLooper();
        Intent toSerial = shadowOf(select).getNextStartedActivity();
        assertEquals(ADMSerialnumberAddDevice.class.getName(), toSerial.getComponent().getClassName());
        ADMSerialnumberAddDevice serial = Robolectric.buildActivity(ADMSerialnumberAddDevice.class, toSerial).setup().get();

        EditText et = serial.findViewById(R.id.et_serialnum);
        et.setText("12345");
        serial.findViewById(R.id.tv_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(serial.getString(R.string.adm_serialnum_code_format_error), toastText(ShadowToast.getLatestToast().getView()));

        // 17 of serial number, 5 random, device type, channel count (a recorder of 8), 3 spare, 03 (P2P pro), 000
        et.setText("SN012345678901234" + "54321" + "01" + "008" + "000" + "03" + "000");
        serial.findViewById(R.id.tv_next).performClick();
        ShadowLooper.idleMainLooper();
        Intent toAdd = shadowOf(serial).getNextStartedActivity();
        assertEquals(ADMAddDeviceActivity.class.getName(), toAdd.getComponent().getClassName());

        ADMAddDeviceActivity add = Robolectric.buildActivity(ADMAddDeviceActivity.class, toAdd).setup().get();
        assertEquals("SN01234567890123454321", ((EditText) add.findViewById(R.id.et_device_id)).getText().toString());
        ((EditText) add.findViewById(R.id.et_device_name)).setText("Hall");
        ((EditText) add.findViewById(R.id.et_device_user)).setText("admin");
        ((EditText) add.findViewById(R.id.et_device_password)).setText("pass1234");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("Hall", TDDataSDK.getInstance().getHostById("SN01234567890123454321").getStrCaption());
        assertEquals(8, TDDataSDK.getInstance().getHostById("SN01234567890123454321").getChannels().size());

        // added with no account signed in, it is in the app's device list too, with its 8 channels
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.mobile.EasyLive.R.id.txt_menu_devicemanage).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(8, DeviceListDeleteTest.listed(main, "SN01234567890123454321").getChannels().size());
    }
}
