/*
 * Keeps a process-wide cache of cloud-recording payment state per host and turns it into a display
 * label and a numeric state. The setters clear and rebuild a static map keyed by host id, where
 * each host holds a list of per-channel pay entries. getHostPayState later reads that map, picks
 * the single-channel or multi-channel rule, and maps the resulting label back to a state constant.
 * The setters must therefore run before any lookup, and all callers share the same static
 * collections.
 */
package com.belrotor.syncdevice;

import android.text.TextUtils;

import com.pellarel.channelmanager.bean.CloudRecordInfo;
import com.belrotor.R;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DMDevicePayCloudUtil {
    /**
     * getHostPayState assigns these values by matching the computed label against the string
     * resources.
     */
    public static int StateEXPMut = 3;
    public static int StateEXP = 2;
    public static int StateUsing = 1;
    public static int StateNot = 0;
    private final static int expireDayCount = 5;//到期前5天内显示倒计时提示
    private static String TAG = DMDevicePayCloudUtil.class.getSimpleName();
    /**
     * ExtBean records in the order their channel entry was first added, across all hosts; only
     * setHostPayState fills it.
     */
    private static final ArrayList<ResponseActive.ContentBean.ExtBean> extBeans = new ArrayList<>();
    private static final HashMap<String, HostPayState> devicePayStateMap = new HashMap<>();

    /**
     * Returns the shared list itself, so callers see later clears and rebuilds.
     */
    public static ArrayList<ResponseActive.ContentBean.ExtBean> flatMapData() {
        return extBeans;
    }

    public static HashMap<String, HostPayState> getMapData() {
        return devicePayStateMap;
    }

    /**
     * 通道录像数据
     *
     * @param list
     */
    @Deprecated
    public static void setDeviceCsState(List<CloudRecordInfo> list) {
        // The map is cleared before the null check, so a null or empty list leaves no cached host
        // state.
        devicePayStateMap.clear();
        if (list == null || list.isEmpty()) return;
        for (CloudRecordInfo info : list) {
            setRecord(info.getHostId(), info);
        }
    }

    public static void setHostPayState(ArrayList<ResponseActive.ContentBean> list) {
        // Both caches are cleared first, so each call replaces earlier data rather than merging
        // with it.
        devicePayStateMap.clear();
        extBeans.clear();
        if (list == null || list.isEmpty()) return;
        for (ResponseActive.ContentBean bean : list) {
            // Entries without an ext part carry no host or channel data and are skipped.
            if (bean == null || bean.getExt() == null) continue;
            final ResponseActive.ContentBean.ExtBean data = bean.getExt();
            setRecord(data.getHostId(), data);
        }
    }

    /**
     * Groups entries under the given host id and appends without checking for duplicates.
     */
    private static void setRecord(String hostId, CloudRecordInfo info) {
        if (info == null) return;
        HashMap<String, HostPayState> deviceMap = devicePayStateMap;
        HostPayState exts = deviceMap.get(hostId);
        if (exts == null) {
            exts = new HostPayState(hostId);
            deviceMap.put(hostId, exts);
        }
        exts.cPayDataList.add(new HostPayState.ChannelPayState(info.getDeviceId(), info.getHostId(), info.getEndTime()));
    }

    private static void setRecord(String hostId, ResponseActive.ContentBean.ExtBean data) {
        if (data == null) return;
        HashMap<String, HostPayState> deviceMap = devicePayStateMap;
        HostPayState exts = deviceMap.get(hostId);
        if (exts == null) {
            exts = new HostPayState(hostId);
            deviceMap.put(hostId, exts);
        }
        final HostPayState.ChannelPayState channelDate = new HostPayState.ChannelPayState(data.getDeviceId(), data.getHostId(), data.getEndTime());
        // indexOf relies on ChannelPayState's equals to find an existing entry for the same
        // channel.
        int result = exts.cPayDataList.indexOf(channelDate);
        if (result == -1) {
            exts.cPayDataList.add(channelDate);
            extBeans.add(data);
        } else {
            HostPayState.ChannelPayState temp = exts.cPayDataList.get(result);
            // On a duplicate, the entry with more days wins but keeps the older startTime; e.g. an
            // existing 3 days and a new 30 days leave the 30-day entry in place.
            if (temp.days < channelDate.days) {
                channelDate.startTime = temp.startTime;
                exts.cPayDataList.set(result, channelDate);
                extBeans.set(result, data);
            }
        }
    }

    /**
     * Only replaces the list of a host already cached; stateTxt is left as is, so a label computed
     * earlier is not recomputed.
     */
    public void updateHostPayState(String hostId, List<HostPayState.ChannelPayState> list) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        HostPayState exts = devicePayStateMap.get(hostId);
        if (exts == null) {
            return;
        }
        exts.cPayDataList = list;
    }

    /**
     * Returns null for a null or uncached host. The label is computed only while stateTxt is
     * empty; any label other than not paid, in use or multi-channel expiring, such as the
     * countdown or same-day text, becomes StateEXP.
     */
    public static HostPayState getHostPayState(Host host) {
        if (host == null) return null;
        HostPayState data = devicePayStateMap.get(host.getStrId());
        if (data == null) return null;
        if (TextUtils.isEmpty(data.stateTxt)) {
            data.stateTxt = judgeHostState(host);
            if (data.stateTxt.equals(BCLStringUtils.getString(R.string.dm_cloud_pay_state_not))) {
                data.state = StateNot;
            } else if (data.stateTxt.equals(BCLStringUtils.getString(R.string.dm_cloud_pay_state_using))) {
                data.state = StateUsing;
            } else if (data.stateTxt.equals(BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp_mut))) {
                data.state = StateEXPMut;
            } else {
                data.state = StateEXP;
            }
        }
        return data;
    }

    private static String judgeHostState(Host host) {
        if (host == null) return "";
        List<Channel> channels = host.getChannels();
        // Hosts with more than one channel use the multi-channel rule unless PayCloudUtils reports
        // them as single-pay devices.
        if (channels != null && channels.size() > 1) {
            if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                return judgeSingle(host.getStrId());//双目摄像机判断缴费型号
            } else {
                return judgeMut(host);
            }
        } else {
            return judgeSingle(host.getStrId());
        }
    }

    private static String judgeMut(Host host) {
        HostPayState data = devicePayStateMap.get(host.getStrId());
        if (data == null || data.cPayDataList.isEmpty()) return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        boolean isExpireMut = false;
        int unPayCount = 0;
        // The first entry with days from 0 to 4 stops the loop with the expiring label. Negative
        // days count as unpaid. E.g. days 10, -1 and -3 give an unPayCount of 2 and a payCount of
        // 1, so the result is in use.
        for (HostPayState.ChannelPayState temp : data.cPayDataList) {
            if (temp == null) {
                continue;
            }
            if (temp.days < expireDayCount) {
                if (temp.days >= 0) {
                    //有到期的通道
                    isExpireMut = true;
                    break;
                } else {
                    //通道未缴费
                    unPayCount++;
                }
            }
        }
        if (isExpireMut) {
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp_mut);
        } else {
            // Null entries are skipped above but still count toward the list size here.
            final int payCount = data.cPayDataList.size() - unPayCount;//0为未缴费，否则缴费
            return payCount > 0 ? BCLStringUtils.getString(R.string.dm_cloud_pay_state_using) : BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }
    }

    private static String judgeSingle(String hostId) {
        HostPayState exts = devicePayStateMap.get(hostId);
        if (exts == null || exts.cPayDataList.isEmpty()) return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        // Only the first channel entry decides the state.
        final HostPayState.ChannelPayState data = exts.cPayDataList.get(0);
        if (data == null) return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        // Five or more days means in use, 1 to 4 days gives the countdown with that number, 0
        // gives the same-day text, and negative days means not paid; e.g. 3 days formats the
        // expiring text with 3.
        return data.days < expireDayCount ? (data.days > 0 ? BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp, data.days) : (data.days == 0 ?
                BCLStringUtils.getString(R.string.dm_cloud_pay_state_inner_day) : BCLStringUtils.getString(R.string.dm_cloud_pay_state_not))) :
                BCLStringUtils.getString(R.string.dm_cloud_pay_state_using);
    }
}
