package com.branevio.devices_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branevio.R;
import com.branevio.devices_update.view.DUMDeviceUpdateActivity;
import com.branevio.devices_update.view.DUMDevicesUpdateActivity;
import com.belrotor.manager.DeviceListSortTest;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The device update: a device whose cloud firmware is a forced update shows the update mark in
 * the device list of the modules' home; its tap opens the update route, where the device is upgraded with its progress
 * shown, and then no longer needs the update. The channel update lists a device's channels, the
 * live view's channel chosen: an offline one can't be chosen, a waiting task can be cancelled and a failed one retried.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateTest {

    private static void offer(String hostId, int... chns) {
        VersionParas paras = new VersionParas();
        for (int chn : chns) {
            VersionParas.VersionPara para = new VersionParas.VersionPara();
            para.setChn(chn);
            para.setPackagetype(1);
            paras.getVersionParas().add(para);
        }
        DeviceWorld.get().putSetting(hostId, "versionParas", paras);
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_update_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String notice(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_notice)).getText().toString();
    }

    @Test
    public void forcedUpdateFromTheListUpgradesTheDevice() {
        TDDataSDK.getInstance().addHost("1000000000000000000071", "Gate", 0, "", 0, "admin", "pass1234", 1);
        offer("1000000000000000000071", 0);
        HMHomeActivity home = DeviceListSortTest.openHome().get();
        View mark = home.findViewById(com.belrotor.R.id.rl_device_focus_update);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        Intent toUpdate = DeviceListSortTest.openedFromHome();
        assertEquals(DUMDeviceUpdateActivity.class.getName(), toUpdate.getComponent().getClassName());

        DUMDeviceUpdateActivity update = Robolectric.buildActivity(DUMDeviceUpdateActivity.class, toUpdate).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Gate", ((TextView) row(update, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(update.getString(R.string.dum_update_have_new_version), notice(update, 0));
        ((CheckBox) row(update, 0).findViewById(R.id.cb)).setChecked(true);
        update.findViewById(R.id.btn_update).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, row(update, 0).findViewById(R.id.ll_layout_loading).getVisibility());
        assertEquals("25%", ((TextView) row(update, 0).findViewById(R.id.tv_progress_value)).getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(update.getString(R.string.dum_update_current_is_latest_version), notice(update, 0));
        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance()
                .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        assertFalse(provider.deviceIsFocusUpdate("1000000000000000000071"));
    }

    @Test
    public void channelsUpdatedCancelledAndRetried() {
        TDDataSDK.getInstance().addHost("1000000000000000000072", "Recorder", 0, "", 0, "admin", "pass1234", 3);
        offer("1000000000000000000072", 1, 2, 3);
        DeviceWorld.get().host("1000000000000000000072").channels.get(2).status = 0;
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity").withString("StrProductId", "1000000000000000000072")
                .withInt("ChannelNum", 2).navigation(live);
        DUMDevicesUpdateActivity update = Robolectric.buildActivity(DUMDevicesUpdateActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(update.getString(R.string.dum_update_device_offline), notice(update, 2));
        assertEquals(View.GONE, row(update, 2).findViewById(R.id.cb).getVisibility());

        // the channel tapped in the live view (2) comes chosen
        assertTrue(((CheckBox) row(update, 1).findViewById(R.id.cb)).isChecked());
        assertFalse(((CheckBox) row(update, 0).findViewById(R.id.cb)).isChecked());
        row(update, 0).performClick();
        update.findViewById(R.id.btn_update).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(update.getString(R.string.dum_update_waiting_mes), notice(update, 1));
        row(update, 1).findViewById(R.id.ll_btn_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(update.getString(R.string.dum_update_have_new_version), notice(update, 1));

        DeviceWorld.get().host("1000000000000000000072").channels.get(0).status = 0;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(update.getString(R.string.dum_update_retry_mes), notice(update, 0));
        DeviceWorld.get().host("1000000000000000000072").channels.get(0).status = 1;
        row(update, 0).findViewById(R.id.ll_btn_layout).performClick();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(update.getString(R.string.dum_update_current_is_latest_version), notice(update, 0));
        assertTrue(TDDataSDK.getInstance().getCloudUpgradeInfo("1000000000000000000072").getVersionParas().size() == 2);
    }
}
