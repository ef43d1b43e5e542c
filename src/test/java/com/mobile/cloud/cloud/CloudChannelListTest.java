package com.mobile.cloud.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's cloud drive screen opens its channel list; a channel tapped opens that channel's cloud
 * recording plan, which is saved with the cloud drive and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudChannelListTest {

    @Test
    public void channelsListedAndOneOpened() {
        Host host = new Host();
        host.setStrId("cloud-nvr-1");
        List<Channel> channels = new ArrayList<>();
        for (String name : new String[]{"Hall", "Yard"}) {
            Channel c = new Channel();
            c.setStrId("cloud-nvr-1-" + name);
            c.setStrCaption(name);
            channels.add(c);
        }
        host.setChannels(channels);
        BusinessController.getInstance().addLocalP2PHost(host);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MfrmCloudManageController.class).putExtra("Host", host);
        MfrmCloudManageController manage = Robolectric.buildActivity(MfrmCloudManageController.class, open).setup().get();
        manage.findViewById(R.id.ll_cloud_channel).performClick();
        MfrmCloudChanneiListController list = Robolectric.buildActivity(MfrmCloudChanneiListController.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ListView lv = list.findViewById(R.id.lv_cloud_channel_list);
        assertEquals(2, lv.getAdapter().getCount());
        TextView yard = lv.getAdapter().getView(1, null, lv).findViewById(R.id.txt_cloud_channel_name);
        assertEquals("Yard", yard.getText().toString());

        ((android.view.View) yard.getParent()).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("position", -1));
        MfrmCloudRecordModeConfigurationController channel = Robolectric.buildActivity(MfrmCloudRecordModeConfigurationController.class,
                started).setup().get();
        ShadowLooper.idleMainLooper();
        // all day recorded to the cloud drive: saved at once, and read back when the screen opens again
        channel.findViewById(R.id.imgbtn_all_day_enable).performClick();
        ShadowLooper.idleMainLooper();
        MfrmCloudRecordModeConfigurationController again = Robolectric.buildActivity(MfrmCloudRecordModeConfigurationController.class,
                started).setup().get();
        ShadowLooper.idleMainLooper();
        View firstPeriod = again.findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
        assertEquals(R.drawable.turn_on, shadowOf(firstPeriod.getBackground()).getCreatedFromResId());
    }
}
