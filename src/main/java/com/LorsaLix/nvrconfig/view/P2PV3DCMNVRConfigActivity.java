package com.LorsaLix.nvrconfig.view;

import com.LorsaLix.ipcconfig.view.P2PV3DCMIPCConfigActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.tddatasdk.bean.Channel;

/**
 * The settings menu of a P2P V3 recorder (NVR): one row a channel, each opening that channel's
 * alarm and message settings.
 */
@Route(path = ARouterInterface.P2PV3DCMNVRCONFIG)
public class P2PV3DCMNVRConfigActivity extends P2PV3DCMIPCConfigActivity {

    @Override
    protected void addRows() {
        if (host.getChannels() == null) {
            return;
        }
        for (final Channel channel : host.getChannels()) {
            addRow(channel.getStrCaption(), v -> ARouter.getInstance()
                    .build(ARouterInterface.P2PV3DCM_CHANNEL_ALARM_AND_MESSAGE_SET)
                    .withSerializable("host", host)
                    .withInt("channelNum", channel.getiNum())
                    .withString("titleName", channel.getStrCaption())
                    .navigation(this));
        }
    }
}
