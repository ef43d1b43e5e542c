/*
 * Turns a P2P V3 device's channel alarm configuration (a JSON array, one object a channel with its
 * number and its alarms' type code and enable value) into Channel objects whose AlarmEnable lists
 * carry the type code, the enable value and the type's display name. decode adds the dynamic
 * inspection row (type 10022) when that alarm is on; decodeOther adds the cry detection row
 * (type 16) when that alarm is on.
 */
package com.LorsaLix.remotesetting.util;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.channelalarmandmessage.view.P2PV3DCMChannelAlarmAndMessageSettingActivity;
import com.LorsaLix.ipcalarmandmessage.view.P2PV3DCMIPCAlarmAndMessageSettingActivity;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; the cry and dynamic inspection type codes come from the two alarm setting
 * screens.
 */
public class P2PV3DCMAlarmEnableDecodeUtils {

    /**
     * A missing key or a wrong type anywhere in the array makes a JSONException leave this method,
     * so no partial list is returned.
     */
    public static List<Channel> decode(Host host, Context context, JSONArray jsonArray, boolean isDynamicInspectionEnable) throws JSONException {
        List<Channel> channels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            Channel channel = new Channel();
            channel.setiNum(obj.getInt("channelNo"));
            // The index is zero based: channelNo 1 gets index 0.
            channel.setIndex(obj.getInt("channelNo") - 1);
            channel.setHostId(host.getStrId());
            // Every channel copies the host's intelligent alarm flag.
            channel.setEnableIntelAlarm(host.isIntelAlarmEnable());
            List<AlarmEnable> lists = new ArrayList<>();
            JSONArray alarms = obj.getJSONArray("alarms");
            for (int j = 0; j < alarms.length(); j++) {
                JSONObject a = alarms.getJSONObject(j);
                // Device alarms keep their order from the JSON, and each type code is looked up
                // again for its display name.
                lists.add(alarmEnable(a.getInt("type"), a.getInt("enable"), getTypeName(context, a.getInt("type"))));
            }
            // When requested, every channel gets one extra enabled row after its device alarms.
            if (isDynamicInspectionEnable) {
                lists.add(alarmEnable(P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM, 1,
                        context.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_dynamic_inspection)));
            }
            channel.setLists(lists);
            channels.add(channel);
        }
        return channels;
    }

    /**
     * Changes the given channels in place and returns nothing. Each call appends another cry row,
     * so calling it twice gives two.
     */
    public static void decodeOther(List<Channel> channels, boolean cryDetectionEnable) {
        if (channels == null || !cryDetectionEnable) {
            return;
        }
        for (Channel channel : channels) {
            // Null channels and null lists are skipped rather than failing.
            if (channel != null && channel.getLists() != null) {
                // The name is read through BCLStringUtils, as this method has no Context.
                channel.getLists().add(alarmEnable(P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_CRY_ALARM, 1,
                        BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_cry)));
            }
        }
    }

    private static AlarmEnable alarmEnable(int type, int enable, String name) {
        AlarmEnable alarmEnable = new AlarmEnable();
        alarmEnable.setType(type);
        alarmEnable.setEnable(enable);
        alarmEnable.setAlarmType(name);
        return alarmEnable;
    }

    /**
     * Maps the four type codes 0 to 3 to their strings. Any other code, including the dynamic
     * inspection and cry codes if they arrive in the JSON, gets an empty name.
     */
    private static String getTypeName(Context context, int type) {
        switch (type) {
            case 0:
                return context.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_move);
            case 1:
                return context.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_lost);
            case 2:
                return context.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_cover);
            case 3:
                return context.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_intel);
            default:
                return "";
        }
    }
}
