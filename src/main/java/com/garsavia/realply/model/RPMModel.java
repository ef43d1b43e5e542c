package com.garsavia.realply.model;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live view's requests to the cloud server: the cloud storage orders of its channels.
 */
public class RPMModel extends BaseModelContract {

    /** The paid state of channels, by channel ids and package type: a path on the cloud host, read at each request. */
    public static final String CHANNEL_PAY_STATE = "/cloud/app/order/channelPayState";

    /**
     * @param channelIds the channels' ids, a JSON array
     * @param pkuType    the kind of package, for example CLOUD_DISK
     */
    public void getCloudOrderInfo(String channelIds, String pkuType, MyHttpCallback<List<HostPayState.ChannelPayState>> callback) {
        Map<String, String> header = new HashMap<>();
        header.put("token", PayParamUtils.getPayToken(Utils.getApp()));
        header.put("p2pWebDomain", PayParamUtils.getP2pWebDomain());
        header.put("area", PayParamUtils.getP2pWebArea());
        Map<String, Object> params = new HashMap<>();
        params.put("channelIds", channelIds);
        params.put("pkuType", pkuType);
        tool.doPost(PayConstant.getCloudHost() + CHANNEL_PAY_STATE, Collections.emptyMap(), params, header, callback, this);
    }
}
