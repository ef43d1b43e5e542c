/*
 * Drives the record configuration screens under Robolectric with a host registered in DeviceWorld.
 * The configuration screen is reached either by its ARouter route or from a two-lens camera's live
 * view. Each sub-screen is then built from the intent that a row click records. openFromConfig and
 * planOfLens return the record-mode or parameter screen. saveStorageDays and storageDays write and
 * read its storage days, and start builds whatever activity an intent names. Saved values are
 * checked on a freshly opened screen, so what is read comes back from the save and not from the
 * edited view.
 */
package com.torreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.garsavia.realply.RealPlayPtzTalkTest;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;

import java.util.ArrayList;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The record configuration that the playback screen opens: the record plan's storage days and the
 * record parameters changed, saved to the device, and read back on a new opening; a pre-record
 * time out of range is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordConfigurationTest {
    /**
     * One id serves both the DeviceWorld host and the Host that openFromConfig looks up and passes
     * to the route, so the two must stay equal.
     */
    private static final String HOST = "dcm-record-1";

    @Test
    public void modeAndParamSavedAndReadBack() {
        // as utilcode's provider does at the app's start
        Utils.init(RuntimeEnvironment.getApplication());
        // Registered before any screen opens, because openFromConfig looks this host up by HOST
        // when it builds the route.
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = HOST;
        h.caption = "Yard";
        h.connType = 1;
        DeviceWorld.get().addHost(h, 1);

        Activity mode = openFromConfig(R.id.txt_record_config_mode);
        // A host with no saved plan shows 0 storage days.
        assertEquals("0", storageDays(mode));
        saveStorageDays(mode, "15");
        // A new screen is opened here, so "15" can only come from the save.
        assertEquals("15", storageDays(openFromConfig(R.id.txt_record_config_mode)));

        Activity param = openFromConfig(R.id.txt_record_config_param);
        // The main stream is the default choice before anything is saved.
        assertTrue(((RadioButton) param.findViewById(R.id.rb_record_param_stream_main)).isChecked());
        ((RadioButton) param.findViewById(R.id.rb_record_param_stream_sub)).setChecked(true);
        ((EditText) param.findViewById(R.id.edit_record_param_pre_record)).setText("45");
        // A pre-record time of 45 is refused, and the screen stays on the values entered.
        param.findViewById(R.id.txt_record_param_save).performClick();
        // Idling runs the posted work, so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        // The message is read from the toast's view through toastText, searching for its first
        // TextView.
        assertEquals(param.getString(R.string.dcm_pre_record_time_invalid), toastText(ShadowToast.getLatestToast().getView()));
        ((EditText) param.findViewById(R.id.edit_record_param_pre_record)).setText("10");
        param.findViewById(R.id.txt_record_param_save).performClick();
        ShadowLooper.idleMainLooper();
        // Reopening proves that both the sub stream and 10 were stored by the second save.
        param = openFromConfig(R.id.txt_record_config_param);
        assertTrue(((RadioButton) param.findViewById(R.id.rb_record_param_stream_sub)).isChecked());
        assertEquals("10", ((EditText) param.findViewById(R.id.edit_record_param_pre_record)).getText().toString());
    }

    @Test
    public void eachLensOfATwoLensCameraKeepsItsOwnRecordPlan() throws Exception {
        // a two-lens P2P-pro camera and a two-lens ALI camera, with a storage card, on the account
        com.mobile.mainframe.commontools.WifiResetFlowTest.routesOnThisApp();
        // The loop below repeats the same check for a P2P-pro and then an ALI connection type.
        UserLoginTest.signIn("plans@example.com", "Pass1234");
        for (int connType : new int[] {Enum.ConnType.P2PPRO.getValue(), Enum.ConnType.ALI.getValue()}) {
            RealPlayPtzTalkTest.openTwoLensCamera("dcm-bino-" + connType, connType, "ability/binocular");
            // The sdDisk setting gives the camera the storage card named in the comment above.
            DeviceWorld.get().putSetting("dcm-bino-" + connType, "ability/sdDisk", 1);
            ActivityController<RPMRealPlayActivity> live = RealPlayPtzTalkTest.screen;

            // the second lens's plan, opened from its row of the live view, keeps 15 storage days; the first lens's none
            saveStorageDays(planOfLens(live.get(), 1), "15");
            // Each planOfLens call opens a new chain of screens, so the reads reflect saved state
            // only.
            assertEquals("15", storageDays(planOfLens(live.get(), 1)));
            assertEquals("0", storageDays(planOfLens(live.get(), 0)));
            // The live screen is finished before the next connection type's camera is opened.
            live.pause().stop().destroy();
        }
    }

    /** the live view's settings on the lens's row, then the record configuration and its record mode */
    private static Activity planOfLens(Activity live, int row) throws Exception {
        // found gathers every view under the channel area whose text matches the settings label.
        // row indexes that list, so 1 is the second lens's row and 0 the first's.
        ArrayList<View> found = new ArrayList<>();
        live.findViewById(com.garsavia.R.id.rpm_realply_channel).findViewsWithText(found, live.getString(com.garsavia.R.string.rpm_lv_settings), View.FIND_VIEWS_WITH_TEXT);
        found.get(row).performClick();
        ShadowLooper.idleMainLooper();
        // The settings click starts the menu through the application, so its intent is taken from
        // the application's shadow rather than the live activity's.
        Activity menu = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity config = start(DeviceConfigMenuTest.clickRow(menu, menu.getString(R.string.dcm_record_configuration)));
        config.findViewById(R.id.txt_record_config_mode).performClick();
        return start(shadowOf(config).getNextStartedActivity());
    }

    /** the record mode's storage days given in its dialog, then saved */
    private static void saveStorageDays(Activity mode, String days) {
        // Opens the storage-time dialog, whose view is the EditText that the next lines fill.
        mode.findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(days);
        // The positive button applies the typed days. The looper is idled so the value shows
        // before the screen's save row is clicked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        mode.findViewById(R.id.ll_remote_setting_record_mode_configration_save).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the storage days as shown text, for example "0" for a fresh host.
     */
    private static String storageDays(Activity mode) {
        return ((TextView) mode.findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time)).getText().toString();
    }

    /** the record configuration as the playback screen opens it, then the row clicked */
    private static Activity openFromConfig(int row) {
        // A plain activity is the launch point; its shadow records the intent that
        // navigation(from) starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController")
                .withString("StrProductId", HOST).withInt("ChannelNum", 1)
                .withSerializable("Host", TDDataSDK.getInstance().getHostById(HOST)).navigation(from);
        Activity config = start(shadowOf(from).getNextStartedActivity());
        config.findViewById(row).performClick();
        return start(shadowOf(config).getNextStartedActivity());
    }

    /** the text of a toast made by ToastUtils: the first TextView of its view */
    public static String toastText(View view) {
        // The search is depth-first in child order and returns the first TextView's text. It
        // yields null when the tree has none, since the loop's instanceof test skips any view that
        // is not a group.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = toastText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent started) {
        try {
            // The screen class comes from the intent's component name; an unknown name fails the
            // test through AssertionError.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(cls, started).setup().get();
            // Idling finishes the work that was posted while the activity was being set up, before
            // the caller inspects it.
            ShadowLooper.idleMainLooper();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
