/*
 * Walks the speech upload through four screens, building each one by hand from the intent the
 * screen before it started. The first test picks channel 0 and opens its speech list. It records
 * over the first speech, ticks positions 0 and 2 on the synchronize screen and hands that screen's
 * result back to the recorder. It then reads every channel's list again through speechesOf. The
 * second test takes the same path and stops on the synchronize screen to press a volume key. Both
 * lean on AlertPlanChannelsTest for the home, the menu, the channel list and the polling helper
 * until.
 */
package com.mobile.device.remotesetting;

import static com.mobile.device.remotesetting.AlertPlanChannelsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.po.Speech;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.alertball.MfrmRecorderController;
import com.mobile.device.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.device.remotesetting.alertball.MfrmSynchronizeController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The speech upload of a recorder of three channels that the home logs on over P2P (the menu reads
 * which channels take speech only over P2P): its first channel's speech, recorded again from the
 * speech list, is synchronized to the channels chosen (the first and the third), not to the second.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSynchronizeTest {

    @Test
    public void speechRecordedIsSynchronizedToTheChannelsChosen() throws InterruptedException {
        // Granted before any screen is built, because the recorder screen further on records
        // audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Three channels, so that one channel (position 1) can be left unchosen and then checked
        // as empty.
        MainActivity home = AlertPlanChannelsTest.homeWithRecorderOnP2P("speech-nvr", "4000000000000000000032", 3);
        // the recorder's first channel holds a speech named Gate
        DeviceWorld.get().putSetting("speech-nvr", "clips.0", "[\"Gate\"]");
        Activity channels = AlertPlanChannelsTest.openChannelList(
                AlertPlanChannelsTest.openMenuFromDeviceList(home, "speech-nvr"), R.id.rl_remote_setting_speech_upload);
        ListView channelList = channels.findViewById(R.id.lv_alert_plan_channel);
        // One row for each of the recorder's three channels.
        assertEquals(3, channelList.getAdapter().getCount());
        // The click handler sits on the row's inner layout, so the adapter's view for position 0
        // is built and clicked directly rather than clicking the list item.
        channelList.getAdapter().getView(0, null, channelList).findViewById(R.id.rl_alert_plan_channelitem).performClick();
        // Robolectric only records started activities; this takes the recorded intent so that the
        // next screen can be built from it.
        Intent toSpeeches = shadowOf(channels).getNextStartedActivity();
        Activity speeches = Robolectric.buildActivity(MfrmSpeechListController.class, toSpeeches).setup().get();
        ListView speechList = speeches.findViewById(R.id.lv_remotesetting_speech_list);
        // The speech list fills after setup, so polling waits for the Gate entry put into the
        // setting above.
        until(() -> speechList.getAdapter() != null && speechList.getAdapter().getCount() > 0);
        // The record icon of the first row, the Gate speech.
        speechList.getAdapter().getView(0, null, speechList).findViewById(R.id.img_speech_recorder).performClick();

        Intent toRecorder = shadowOf(speeches).getNextStartedActivity();
        Activity recorder = Robolectric.buildActivity(MfrmRecorderController.class, toRecorder).setup().get();
        // Two clicks before the upload: the recording is started and then ended before it is sent.
        recorder.findViewById(R.id.btn_recorder_record).performClick();
        recorder.findViewById(R.id.btn_recorder_record).performClick();
        recorder.findViewById(R.id.btn_recorder_upload).performClick();
        Intent toSync = shadowOf(recorder).getNextStartedActivity();
        Activity sync = Robolectric.buildActivity(MfrmSynchronizeController.class, toSync).setup().get();
        ListView syncChannels = sync.findViewById(R.id.lv_channel_list);
        // Item clicks by position tick channels 0 and 2 and leave channel 1 unticked.
        syncChannels.performItemClick(null, 0, 0);
        syncChannels.performItemClick(null, 2, 0);
        sync.findViewById(R.id.btn_sync).performClick();
        // Robolectric does not pass a result back to the screen that asked for it, so the
        // synchronize screen's result code and intent are handed to the recorder here.
        shadowOf(recorder).receiveResult(toSync, shadowOf(sync).getResultCode(), shadowOf(sync).getResultIntent());
        until(recorder::isFinishing);

        Host recorded = BusinessController.getInstance().getHostById("speech-nvr");
        assertEquals(List.of("Gate"), speechesOf(recorded, 0));
        // An empty list, not a failure: channel 1 was never ticked, so nothing was synced to it.
        assertEquals(List.of(), speechesOf(recorded, 1));
        assertEquals(List.of("Gate"), speechesOf(recorded, 2));
    }

    /**
     * Same path as the test above, up to the synchronize screen, with only position 2 ticked
     * before a key event.
     */
    @Test
    public void aVolumeKeyLeavesTheSynchronizeScreenOpen() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity home = AlertPlanChannelsTest.homeWithRecorderOnP2P("volume-nvr", "4000000000000000000033", 3);
        DeviceWorld.get().putSetting("volume-nvr", "clips.0", "[\"Gate\"]");
        Activity channels = AlertPlanChannelsTest.openChannelList(
                AlertPlanChannelsTest.openMenuFromDeviceList(home, "volume-nvr"), R.id.rl_remote_setting_speech_upload);
        ListView channelList = channels.findViewById(R.id.lv_alert_plan_channel);
        channelList.getAdapter().getView(0, null, channelList).findViewById(R.id.rl_alert_plan_channelitem).performClick();
        Activity speeches = Robolectric.buildActivity(MfrmSpeechListController.class, shadowOf(channels).getNextStartedActivity()).setup().get();
        ListView speechList = speeches.findViewById(R.id.lv_remotesetting_speech_list);
        until(() -> speechList.getAdapter() != null && speechList.getAdapter().getCount() > 0);
        speechList.getAdapter().getView(0, null, speechList).findViewById(R.id.img_speech_recorder).performClick();
        Activity recorder = Robolectric.buildActivity(MfrmRecorderController.class, shadowOf(speeches).getNextStartedActivity()).setup().get();
        recorder.findViewById(R.id.btn_recorder_record).performClick();
        recorder.findViewById(R.id.btn_recorder_record).performClick();
        recorder.findViewById(R.id.btn_recorder_upload).performClick();
        Activity sync = Robolectric.buildActivity(MfrmSynchronizeController.class, shadowOf(recorder).getNextStartedActivity()).setup().get();
        ((ListView) sync.findViewById(R.id.lv_channel_list)).performItemClick(null, 2, 0);

        // Only the key-down half of the press is dispatched.
        sync.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));

        // the channels chosen stay on screen for the sync button
        assertFalse(sync.isFinishing());
    }

    /** the speech names that the speech list shows for the host's channel */
    private static List<String> speechesOf(Host of, int channel) throws InterruptedException {
        // Builds the three extras that the speech list reads: the host, its channels and the
        // zero-based channel position.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MfrmSpeechListController.class);
        open.putExtra("host", of);
        // The cast picks the Serializable overload of putExtra for the channel list.
        open.putExtra("channels", (Serializable) of.getChannels());
        open.putExtra("channelPosition", channel);
        ListView list = Robolectric.buildActivity(MfrmSpeechListController.class, open).setup().get().findViewById(R.id.lv_remotesetting_speech_list);
        // Waits only for an adapter, not for items, so that a channel with no speeches gives an
        // empty list instead of a timeout.
        until(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Speech) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
