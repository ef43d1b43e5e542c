package com.torreZa.nvrconfig.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.tddatasdk.bean.Channel;
import com.torreZa.ipcconfig.view.DCMIPCConfigActivity;

/**
 * The settings menu of a recorder (NVR) of the main SDK: the camera's menu with one row a channel,
 * each opening that channel's alarm and message settings.
 */
@Route(path = ARouterInterface.DCMNVRCONFIG)
public class DCMNVRConfigActivity extends DCMIPCConfigActivity {

    @Override
    protected void addRows() {
        if (host.getChannels() == null) {
            return;
        }
        for (final Channel channel : host.getChannels()) {
            addRow(channel.getStrCaption(), v -> ARouter.getInstance()
                    .build(ARouterInterface.DCM_CHANNEL_ALARM_AND_MESSAGE_SET)
                    .withSerializable("host", host)
                    .withInt("channelNum", channel.getiNum())
                    .withString("titleName", channel.getStrCaption())
                    .navigation(this));
        }
    }
}
