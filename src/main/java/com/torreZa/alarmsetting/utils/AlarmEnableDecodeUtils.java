/*
 * Turns the device's channel alarm configuration (a JSON array, one object a channel with its
 * number and its alarms' type code and enable value) into Channel objects whose AlarmEnable lists
 * carry the type code, the enable value and the type's display name.
 */
package com.torreZa.alarmsetting.utils;

import android.content.Context;

import com.torreZa.R;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AlarmEnableDecodeUtils {

    /**
     * Every channel object must have channelNo and alarms, and every alarm must have type and
     * enable. A missing key or a wrong type throws JSONException from the getters, and nothing is
     * returned. An empty array gives an empty list.
     */
    public static List<Channel> decode(Host host, Context context, JSONArray jsonArray) throws JSONException {
        List<Channel> channels = new ArrayList<>();
        // Channels come out in array order.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            Channel channel = new Channel();
            channel.setiNum(obj.getInt("channelNo"));
            // index is channelNo minus one, so channelNo 3 gives iNum 3 and index 2.
            channel.setIndex(obj.getInt("channelNo") - 1);
            channel.setHostId(host.getStrId());
            // The host's intelligent-alarm flag is copied onto every channel.
            channel.setEnableIntelAlarm(host.isIntelAlarmEnable());
            List<AlarmEnable> lists = new ArrayList<>();
            JSONArray alarms = obj.getJSONArray("alarms");
            for (int j = 0; j < alarms.length(); j++) {
                JSONObject a = alarms.getJSONObject(j);
                AlarmEnable alarmEnable = new AlarmEnable();
                alarmEnable.setType(a.getInt("type"));
                alarmEnable.setEnable(a.getInt("enable"));
                // For example {"type":0,"enable":1} becomes type 0, enable 1 and the motion
                // alarm's name.
                alarmEnable.setAlarmType(getTypeName(context, a.getInt("type")));
                lists.add(alarmEnable);
            }
            channel.setLists(lists);
            channels.add(channel);
        }
        return channels;
    }

    /**
     * Codes map 0 to motion, 1 to video loss, 2 to cover and 3 to smart, following the string
     * names.
     */
    private static String getTypeName(Context context, int type) {
        switch (type) {
            case 0:
                return context.getString(R.string.dcm_remote_setting_alarm_enable_type_move);
            case 1:
                return context.getString(R.string.dcm_remote_setting_alarm_enable_type_lost);
            case 2:
                return context.getString(R.string.dcm_remote_setting_alarm_enable_type_cover);
            case 3:
                return context.getString(R.string.dcm_remote_setting_alarm_enable_type_intel);
            // Any other code gets an empty name rather than an error.
            default:
                return "";
        }
    }
}
