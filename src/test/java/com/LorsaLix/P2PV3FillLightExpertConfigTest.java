/*
 * Seeds a device in DeviceWorld with fill light, infrared and white light settings and lamp
 * capabilities, then opens the screen through its ARouter route. It drives the screen with
 * Robolectric shadows: time pickers, an alert list, the save button, and sliders whose drag is
 * ended by calling the listener's onStopTrackingTouch. Each read-back builds a new activity
 * instance, so the values it shows come from the device store, not from the earlier screen.
 * CloudTestSupport.until waits for conditions that are not met at once, such as the device's
 * answer or the save toast.
 */
package com.LorsaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.CGIFilllightCapabilitieBean;
import com.mobile.basesdk.bean.CGISubCapBean;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.renvoro.CloudTestSupport;
import com.torreZa.RecordConfigurationTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A channel's fill light, on the screen its route opens: read from the device with its type's tab
 * marked and only that type's rows for the lamps it has, a night threshold above the day one refused
 * with the app's message, and a changed type, control, hours and infrared power saved and read back
 * on a new opening.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3FillLightExpertConfigTest {
    private static final String HOST = "p2pv3-filllight-1";

    @Test
    public void fillLightReadChangedSavedAndReadBack() throws Exception {
        // as utilcode's provider does at the app's start
        Utils.init(RuntimeEnvironment.getApplication());
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = HOST;
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting(HOST, "fillLight/1", "{\"value\":4}");
        // The checks below expect the sliders to show a tenth of the stored power: 80 shows as 8
        // on near red, and the white light's 50 as 5. A day level of 60 is the bound that the
        // night drag tests.
        DeviceWorld.get().putSetting(HOST, "irLight/1",
                "{\"infraredLampPower\":80,\"brightnessLevel\":60,\"nightBrightnessLevel\":20,\"mode\":{\"value\":\"timing\"},"
                        + "\"infraredLampMode\":{\"value\":\"auto\"}}");
        DeviceWorld.get().putSetting(HOST, "whiteLight/1", "{\"infraredLampPower\":50}");
        CGISubCapBean lamps = new CGISubCapBean();
        // Only white and near-infrared lamps are listed, so the far-infrared row is expected to be
        // hidden.
        lamps.setLightType(new ArrayList<>(Arrays.asList("whiteLamp", "nearinfraredLamp")));
        CGIFilllightCapabilitieBean caps = new CGIFilllightCapabilitieBean();
        caps.setSubCap(lamps);
        DeviceWorld.get().putSetting(HOST, "fillLightCaps/1", new ArrayList<>(Arrays.asList(caps)));

        Activity screen = open();
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_fill_light_mode)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_fill_light_expert).getVisibility());
        assertEquals(8, seek(screen, R.id.sb_fill_light_near_red).getProgress());
        assertEquals(5, seek(screen, R.id.sb_fill_light_white).getProgress());
        assertTrue(screen.findViewById(R.id.tv_fill_light_expert_timing).isSelected());
        assertFalse(screen.findViewById(R.id.tv_fill_light_expert_sync).isSelected());
        // Far red is hidden because no such lamp is listed; the day row is hidden while timing is
        // selected and shows once sync is chosen.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_fill_light_far_red).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_fill_light_day).getVisibility());
        // No hours are stored, and the label must still not show the word null.
        assertFalse(text(screen, R.id.tv_fill_light_white_timing).contains("null"));

        // The timing label opens two pickers in turn, start then end, so 19:30 then 06:15 reads
        // "19:30 - 06:15", across midnight.
        screen.findViewById(R.id.tv_fill_light_white_timing).performClick();
        setTime(19, 30);
        setTime(6, 15);
        assertTrue(text(screen, R.id.tv_fill_light_white_timing).endsWith("19:30 - 06:15"));
        screen.findViewById(R.id.tv_fill_light_red_control).performClick();
        // Item 2 is picked, and its label is read from the same string array, so the check does
        // not depend on the language.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        String off = screen.getResources().getStringArray(R.array.p2pv3_dcm_filllight_control_names)[2];
        assertTrue(text(screen, R.id.tv_fill_light_red_control).endsWith(off));
        screen.findViewById(R.id.tv_fill_light_expert_sync).performClick();
        assertFalse(screen.findViewById(R.id.tv_fill_light_expert_timing).isSelected());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_fill_light_day).getVisibility());

        // A night level of 70 above the day's 60 is refused: the toast shows the app's message and
        // the slider goes back to 20.
        drag(seek(screen, R.id.sb_fill_light_night), 70);
        assertEquals(screen.getString(R.string.p2pv3_dcm_device_filllight_day_night_invalid),
                RecordConfigurationTest.toastText(ShadowToast.getLatestToast().getView()));
        assertEquals(20, seek(screen, R.id.sb_fill_light_night).getProgress());

        // The only slider change that gets saved; the read-back expects 9.
        drag(seek(screen, R.id.sb_fill_light_near_red), 9);
        screen.findViewById(R.id.tv_fill_light_save).performClick();
        String saved = screen.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success);
        CloudTestSupport.until(() -> saved.equals(RecordConfigurationTest.toastText(ShadowToast.getLatestToast().getView())));

        // Read-back: near red is 9, night is still 20 after the refused drag, white is unchanged
        // at 5, and sync, the off control and both hours are kept.
        screen = open();
        assertEquals(9, seek(screen, R.id.sb_fill_light_near_red).getProgress());
        assertEquals(20, seek(screen, R.id.sb_fill_light_night).getProgress());
        assertEquals(5, seek(screen, R.id.sb_fill_light_white).getProgress());
        assertTrue(screen.findViewById(R.id.tv_fill_light_expert_sync).isSelected());
        assertTrue(text(screen, R.id.tv_fill_light_red_control).endsWith(off));
        assertTrue(text(screen, R.id.tv_fill_light_white_timing).endsWith("19:30 - 06:15"));
    }

    /** a device that lists no fill light capabilities and whose white light reads power -1 still shows its settings */
    @Test
    public void fillLightShownWithoutCapabilitiesOrWhiteLightPower() throws Exception {
        // as utilcode's provider does at the app's start
        Utils.init(RuntimeEnvironment.getApplication());
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "p2pv3-filllight-2";
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting(h.id, "fillLight/1", "{\"value\":4}");
        DeviceWorld.get().putSetting(h.id, "irLight/1", "{\"infraredLampPower\":80,\"brightnessLevel\":60,\"nightBrightnessLevel\":20}");
        DeviceWorld.get().putSetting(h.id, "whiteLight/1", "{\"infraredLampPower\":-1}");

        Activity screen = open(h.id);
        // irLight's values still load: power 80 shows as 8 and night level 20 as 20.
        assertEquals(8, seek(screen, R.id.sb_fill_light_near_red).getProgress());
        assertEquals(20, seek(screen, R.id.sb_fill_light_night).getProgress());
    }

    /** the fill light screen as its route opens it, once the device has answered */
    private static Activity open() throws Exception {
        return open(HOST);
    }

    private static Activity open(String hostId) throws Exception {
        // A plain activity starts the route, so the intent ARouter builds is captured instead of
        // launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.P2PV3DCMDEVICE_ACTIVITY_FILLLIGHT)
                .withString("hostId", hostId).withInt("channelNo", 1)
                .withBoolean("isSupportInfrared", true).withBoolean("isSupportFullColor", true)
                .withBoolean("isSupportedExpertsMode", true).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        CloudTestSupport.until(() -> screen.findViewById(R.id.ll_fill_light_value).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the time picker that shows set to a time and confirmed */
    private static void setTime(int hour, int minute) {
        // The picker is the latest dialog. updateTime and the positive button stand for a user's
        // choice, and idling the main looper lets the label update.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static SeekBar seek(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** a slider moved to a value and let go, as a user's drag ends */
    private static void drag(SeekBar bar, int value) {
        // setProgress with no touch ends no tracking gesture, so onStopTrackingTouch is called by
        // hand, then queued work runs.
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
    }
}
