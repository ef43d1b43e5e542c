package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * A channel picked on the host channel screen is saved into the favourite group, and a selected
 * channel is deleted from it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteGroupChannelTest {

    @Test
    public void channelAddedAndDeleted() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "fgHost1";
        h.caption = "Gate";
        DeviceWorld.get().addHost(h, 2);
        FavouriteGroup group = new FavouriteGroup();
        group.setGroupId("fgGroup1");
        group.setGroupName("Yard");
        group.setChannels(new ArrayList<Channel>());
        Intent open = new Intent().putExtra("FavouriteGroup", group);
        ActivityController<MfrmEditFGChannelController> edit = Robolectric.buildActivity(MfrmEditFGChannelController.class, open).setup();

        edit.get().findViewById(R.id.txt_fg_channel_add).performClick();
        Intent pick = shadowOf(edit.get()).getNextStartedActivity();
        ActivityController<MfrmHostChannelControler> picker = Robolectric.buildActivity(MfrmHostChannelControler.class, pick).setup();
        ListView hostChannels = (ListView) picker.get().findViewById(R.id.lv_host_channel);
        assertEquals(2, hostChannels.getCount());
        hostChannels.performItemClick(hostChannels, 1, 1);
        picker.get().findViewById(R.id.txt_host_channel_sure).performClick();
        edit.pause().resume();

        FavouriteGroup saved = BusinessController.getInstance().getFavoriteGroupByGroupId("fgGroup1");
        assertEquals(1, saved.getChannels().size());
        assertEquals("fgHost1_1", saved.getChannels().get(0).getStrId());
        ListView groupChannels = (ListView) edit.get().findViewById(R.id.lv_fg_channel);
        assertEquals(1, groupChannels.getCount());

        edit.get().findViewById(R.id.txt_fg_channel_edit).performClick();
        groupChannels.performItemClick(groupChannels, 0, 0);
        edit.get().findViewById(R.id.txt_fg_channel_delete).performClick();
        assertEquals(0, BusinessController.getInstance().getFavoriteGroupByGroupId("fgGroup1").getChannels().size());
        assertEquals(0, groupChannels.getCount());
        edit.pause().stop().destroy();
    }
}
