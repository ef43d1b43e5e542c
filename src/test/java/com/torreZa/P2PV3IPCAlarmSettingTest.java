package com.torreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.business.deviceConfigModule.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.provider.IProviderPath;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * An IPC's alarm switch set on the P2P V3 screen is what the alarm enable provider then reports;
 * the one-alarm provider answers a P2P V3 camera's only alarm as its alarm screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3IPCAlarmSettingTest {

    @Test
    public void coverAlarmSwitchedOnScreenIsReportedByTheProvider() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "p2pv3-ipc-1";
        h.caption = "Hall";
        h.connType = 2;
        h.devType = 0;
        h.owner = "owner-1";
        DeviceWorld.get().addHost(h, 1);
        Host host = TDDataSDK.getInstance().getHostById("p2pv3-ipc-1");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.P2PV3DCM_IPC_ALARM_AND_MESSAGE_SET).withSerializable("host", host).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_alarm_setting);
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        View cover = rv.getChildAt(1);
        assertEquals("Video cover", ((TextView) cover.findViewById(R.id.tv_channel_alarm_setting)).getText().toString());
        cover.findViewById(R.id.rl_p2p_channel_push_enable).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((AssSwitchButton) cover.findViewById(R.id.asb_p2p_channel_push_enable)).isChecked());

        final List<?>[] read = new List<?>[1];
        GetAlarmEnableProvider provider = (GetAlarmEnableProvider) ARouter.getInstance().build(IProviderPath.PATH_GET_ALARM_ENABLE_SERVICE).navigation();
        provider.getAlarmEnableConfig(TDEasySDK.getInstance().getEasyDevice("p2pv3-ipc-1"), host, 1, new GetAlarmEnableCallback() {
            @Override
            public void OnGetAlarmEnableSuccess(List<Channel> channels) {
                read[0] = channels.get(0).getLists();
            }

            @Override
            public void OnGetAlarmEnableFail(int errorCode) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((com.mobile.tddatasdk.bean.AlarmEnable) read[0].get(2)).getEnable());
        assertFalse(((com.mobile.tddatasdk.bean.AlarmEnable) read[0].get(0)).getEnable() == 1);
    }

    @Test
    public void oneAlarmProviderAnswersTheCamerasOnlyAlarm() throws Exception {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "p2pv3-ipc-2";
        h.caption = "Porch";
        h.connType = 3;
        h.devType = 0;
        h.owner = "owner-1";
        DeviceWorld.get().addHost(h, 1);
        DeviceWorld.get().putSetting(h.id, "ability/channelAlarmType", 1);
        DeviceWorld.get().putSetting(h.id, "alarmEnable/1/0", 1);
        DeviceWorld.get().putSetting(h.id, "alarmEnable/1/2", -1);
        Host host = TDDataSDK.getInstance().getHostById(h.id);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build(ARouterInterface.P2PV3DCM_IPC_ALARM_AND_MESSAGE_SET).withSerializable("host", host).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        BaseActivity screen = (BaseActivity) Robolectric.buildActivity(cls, started).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_alarm_setting);
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, rv.getAdapter().getItemCount());

        OnlySupportOneAlarmProvider provider = (OnlySupportOneAlarmProvider) ARouter.getInstance().build(IProviderPath.PATH_GET_SUPPORT_P2PV3_ONE_ALARM_SERVICE).navigation();
        final Object[] answer = new Object[2];
        provider.isOnlySupportOneAlarm(screen, host, 1, (only, intel, alarmEnable) -> {
            answer[0] = only;
            answer[1] = alarmEnable;
        });
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, answer[0]);
        assertEquals(0, ((AlarmEnable) answer[1]).getType());
        assertEquals(1, ((AlarmEnable) answer[1]).getEnable());

        // the cover alarm offered as well: two alarms, so not a one-alarm camera
        DeviceWorld.get().putSetting(h.id, "alarmEnable/1/2", 0);
        answer[0] = null;
        provider.isOnlySupportOneAlarm(screen, host, 1, (only, intel, alarmEnable) -> answer[0] = only);
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(false, answer[0]);
    }
}
