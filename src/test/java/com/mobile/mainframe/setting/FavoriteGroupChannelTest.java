/*
 * Checks that channels can be added to and deleted from a favourite group, starting from the
 * home's favourites tab. It adds a two-channel host owned by the phone, signs in, and makes group
 * Yard through FavoriteGroupEditTest.addGroup, taking its id from the database. The group's row
 * opens the channel editor, whose add button opens the host channel picker; picking the second row
 * and confirming saves channel fgHost1_1 to the group. The test checks this through
 * BusinessController and the editor's list, then turns on edit mode, selects the channel and
 * deletes it, leaving both empty.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.mobile.EasyLive.R;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.mainframe.userLogin.UserLoginTest;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.business.BusinessController;
import com.zenbeto.main.HMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A group's row on the home's favourites tab opens its channels: a channel picked on the host
 * channel screen is saved into the favourite group, and a selected channel is deleted from it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteGroupChannelTest {

    @Test
    public void channelAddedAndDeleted() {
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = "fgHost1";
        h.caption = "Gate";
        // kept on the phone, as the app's add screen keeps it
        h.owner = AppMacro.APP_DEVICE_ID;
        // With 2 passed here, the picker below must list 2 rows for this host.
        DeviceWorld.get().addHost(h, 2);
        // Sign-in comes before the group is made, because groups belong to the signed-in account
        // and addGroup fails when nobody is logged in.
        UserLoginTest.signIn("fgc@example.com", "Pass1234");
        FavoriteGroupEditTest.addGroup("Yard");
        // The group's id read back from the database is the key getFavoriteGroupByGroupId takes
        // later.
        String yard = TDDataSDK.getInstance().getFavouriteGroupListFromDB(0).get(0).getGroup_id();
        // the modules' home: its device home's favourites tab lists the group, whose row opens its channels
        HMHomeActivity home = Robolectric.buildActivity(HMHomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(com.belrotor.R.id.tab_layout)).getTabAt(1).select();
        // Idled so the tab switch completes and the group list is filled before it is read.
        ShadowLooper.idleMainLooper();
        ListView groups = (ListView) home.findViewById(R.id.lv_localsetting_editFavoriteGroup);
        // Row 0 is Yard; the editor is kept as a controller so it can be paused and resumed later.
        groups.performItemClick(groups, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<MfrmEditFGChannelController> edit = Robolectric.buildActivity(MfrmEditFGChannelController.class, open).setup();

        edit.get().findViewById(R.id.txt_fg_channel_add).performClick();
        Intent pick = shadowOf(edit.get()).getNextStartedActivity();
        ActivityController<MfrmHostChannelControler> picker = Robolectric.buildActivity(MfrmHostChannelControler.class, pick).setup();
        ListView hostChannels = (ListView) picker.get().findViewById(R.id.lv_host_channel);
        assertEquals(2, hostChannels.getCount());
        // Position 1 is the host's second channel, whose id is the host id plus "_1", here
        // "fgHost1_1".
        hostChannels.performItemClick(hostChannels, 1, 1);
        picker.get().findViewById(R.id.txt_host_channel_sure).performClick();
        // The editor goes through a pause and resume, as on coming back from the picker, before
        // its list is counted.
        edit.pause().resume();

        FavouriteGroup saved = BusinessController.getInstance().getFavoriteGroupByGroupId(yard);
        assertEquals(1, saved.getChannels().size());
        assertEquals("fgHost1_1", saved.getChannels().get(0).getStrId());
        ListView groupChannels = (ListView) edit.get().findViewById(R.id.lv_fg_channel);
        assertEquals(1, groupChannels.getCount());

        // The order is edit mode, then the row click, then delete; afterwards the stored group and
        // the same ListView both hold zero channels.
        edit.get().findViewById(R.id.txt_fg_channel_edit).performClick();
        groupChannels.performItemClick(groupChannels, 0, 0);
        edit.get().findViewById(R.id.txt_fg_channel_delete).performClick();
        assertEquals(0, BusinessController.getInstance().getFavoriteGroupByGroupId(yard).getChannels().size());
        assertEquals(0, groupChannels.getCount());
        edit.pause().stop().destroy();
    }
}
