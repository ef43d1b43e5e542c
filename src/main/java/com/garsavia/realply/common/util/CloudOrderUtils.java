/*
 * Keeps a process-wide map from device id to HostPayState and lets callers read or replace one
 * device's channel pay-state list. getInstance creates the single instance lazily with
 * double-checked locking, and setCloudOrderActive swaps in a whole map that later reads and
 * updates use.
 */
package com.garsavia.realply.common.util;

import android.text.TextUtils;

import com.mobile.commonlibrary.common.bean.HostPayState;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudOrderUtils {

    private static CloudOrderUtils cloudOrderUtils;


    private CloudOrderUtils() {

    }

    public static CloudOrderUtils getInstance() {
        if (cloudOrderUtils == null) {
            synchronized (CloudOrderUtils.class) {
                if (cloudOrderUtils == null) {
                    cloudOrderUtils = new CloudOrderUtils();
                }
            }
        }
        return cloudOrderUtils;
    }

    private HashMap<String, HostPayState> devicePayStateMap = new HashMap<String, HostPayState>();

    /**
     * Keeps the caller's map itself; a null map turns updates into no-ops and makes reads return
     * empty lists.
     */
    public void setCloudOrderActive(HashMap<String, HostPayState> active) {
        this.devicePayStateMap = active;
    }

    /*
     * 设置云存储信息
     */
    public void updateHostPayState(String deviceId, List<HostPayState.ChannelPayState> cPayDatas) {
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (devicePayStateMap == null) {
            return;
        }

        // Unknown device ids are ignored; this method never creates an entry.
        HostPayState hostPayState = devicePayStateMap.get(deviceId);
        if (hostPayState == null) {
            return;
        }
        hostPayState.cPayDataList = cPayDatas;
    }

    /*
     * 获取云存储信息
     */
    public List<HostPayState.ChannelPayState> getHostCloudOrder(String hostId) {
        // An empty id, a null map or an unknown device returns this fresh empty list; a known
        // device returns its stored list itself, which may be null.
        List<HostPayState.ChannelPayState> channelPayStateList = new ArrayList<HostPayState.ChannelPayState>();

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return channelPayStateList;
        }

        if (devicePayStateMap == null) {
            return channelPayStateList;
        }

        HostPayState hostPayState = devicePayStateMap.get(hostId);
        if (hostPayState != null) {
            channelPayStateList = hostPayState.cPayDataList;
        }
        return channelPayStateList;
    }

}
