package com.branevio.devices_update.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates one device (StrProductId) from the cloud: one row, the device itself (channel 0 of its
 * versions), online as its first channel (1) is.
 */
@Route(path = "/branevio/DUMDeviceUpdate")
public class DUMDeviceUpdateActivity extends DUMDevicesUpdateActivity {

    @Override
    protected List<Channel> getUpdateChannels() {
        List<Channel> rows = new ArrayList<>();
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return rows;
        }
        Channel device = new Channel();
        device.setHostId(hostId);
        device.setiNum(0);
        device.setStrCaption(host.getStrCaption());
        for (Channel channel : TDDataSDK.getInstance().getAllChannels(hostId)) {
            if (channel.getiNum() == 1) {
                device.setStatus(channel.getStatus());
            }
        }
        rows.add(device);
        return rows;
    }
}
