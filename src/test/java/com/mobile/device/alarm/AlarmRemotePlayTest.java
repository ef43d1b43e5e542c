package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.ixmedex.alarmdetail.view.MfrmAlarmRemotePlayController;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An alarm's details play its recording: from the details' playback button the alarm's time is
 * played back from its logged-on recorder, and the player's buttons open for the playing video.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRemotePlayTest {

    @Test
    public void alarmsRecordingPlaysFromItsDetails() throws InterruptedException {
        Host host = new Host();
        host.setStrId("alarm-play-host-1");
        host.setStrCaption("Dock");
        host.setAddress("localhost");
        host.setiPort(6000);
        host.setUsername("admin");
        host.setPassword("Dock#2024");
        host.setiChannelCount(1);
        BusinessController.getInstance().addLocalP2PHost(host);
        DeviceWorld.WRecord r = new DeviceWorld.WRecord();
        r.hostId = host.getStrId();
        r.channel = 1;
        r.start = System.currentTimeMillis() - 3600_000L;
        r.end = System.currentTimeMillis();
        r.type = 1;
        DeviceWorld.get().addRecord(r);
        LogonController.getInstance().setContext(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        // the logon controller's own thread logs the host on; the device answers on the main thread
        for (int i = 0; i < 50 && LogonController.getInstance().getLogonFd(host.getStrId()) == -1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotEquals(-1, LogonController.getInstance().getLogonFd(host.getStrId()));

        Alarm alarm = new Alarm();
        alarm.setStrId("alarm-play-1");
        alarm.setStrHostId(host.getStrId());
        alarm.setiChannelNum(0);
        alarm.setiAlarmTypeId(1);
        alarm.setDtTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(r.start + 1800_000L)));
        Activity detail = Robolectric.buildActivity(MfrmAlarmDetailController.class,
                new Intent(RuntimeEnvironment.getApplication(), MfrmAlarmDetailController.class).putExtra("alarm", alarm)).setup().get();
        detail.findViewById(R.id.relativelayout_alarmpicture_bottom_left).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MfrmAlarmRemotePlayController.class.getName(), opened.getComponent().getClassName());

        Activity player = Robolectric.buildActivity(MfrmAlarmRemotePlayController.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(player.findViewById(R.id.ll_bottom_alarm_play_capture).isEnabled());
        ImageView playPause = player.findViewById(R.id.img_alarm_remote_play);
        assertEquals(R.drawable.localstartpause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }
}
