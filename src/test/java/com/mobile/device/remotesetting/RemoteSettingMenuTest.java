package com.mobile.device.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.EasyLive.R;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list opens a host's remote-setting menu; its channel item opens the channel screen,
 * which refuses an empty name with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingMenuTest {

    @Test
    public void channelItemOpensChannelScreenThatRefusesAnEmptyName() {
        Host host = new Host();
        host.setStrId("rs-menu-1");
        host.setStrCaption("Gate");
        Channel channel = new Channel();
        channel.setStrCaption("Door");
        List<Channel> channels = new ArrayList<>();
        channels.add(channel);
        host.setChannels(channels);
        Intent open = new Intent().setClassName("com.mobile.EasyLive", "com.mobile.device.remotesetting.MfrmRemoteSettingMenuController");
        open.putExtra("Host", host);
        Activity menu = Robolectric.buildActivity(MfrmRemoteSettingMenuController.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        menu.findViewById(R.id.rl_remote_setting_channel_configuration).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(MfrmRemoteSettingChannelConfigurationController.class.getName(), started.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(MfrmRemoteSettingChannelConfigurationController.class, started).setup().get();
        EditText caption = screen.findViewById(R.id.edit_remote_setting_channel_caption);
        assertEquals("Door", caption.getText().toString());
        caption.setText("  ");
        screen.findViewById(R.id.btn_remote_setting_channel_save).performClick();
        assertEquals(screen.getString(R.string.rs_channel_name_empty), ShadowToast.getTextOfLatestToast());
    }
}
