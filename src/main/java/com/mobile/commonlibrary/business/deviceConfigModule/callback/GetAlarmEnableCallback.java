/*
 * Callback for an alarm-enable query: success delivers the channel list, and failure delivers an
 * int error code.
 */
package com.mobile.commonlibrary.business.deviceConfigModule.callback;

import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

public interface GetAlarmEnableCallback {
    void OnGetAlarmEnableSuccess(List<Channel> channelList);

    void OnGetAlarmEnableFail(int errorCode);
}
