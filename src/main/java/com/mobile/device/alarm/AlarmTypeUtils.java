package com.mobile.device.alarm;

import android.content.Context;

import com.mobile.EasyLive.R;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of alarm types and the one-line descriptions of alarms that the alarm screens show.
 * Type 4 is the smart analysis alarm (named by its sub type), 5 the port alarm, 15 the face alarm
 * (named by its face alarm type); an id without a name shows as the unknown type with its number.
 */
public class AlarmTypeUtils {
    /** the type filter's "all types" entry */
    public static final int ALL_TYPES = -1;

    private static final int[][] TYPES = {
            {1, R.string.alarm_type_motion},
            {2, R.string.alarm_type_video_loss},
            {3, R.string.alarm_type_video_cover},
            {4, R.string.alarm_type_smart},
            {5, R.string.alarm_type_port},
            {15, R.string.alarm_type_face},
    };

    private static final int[][] SUB_TYPES = {
            {1, R.string.alarm_subtype_line_cross},
            {2, R.string.alarm_subtype_area_intrusion},
            {3, R.string.alarm_subtype_object_left},
    };

    private static final int[][] FACE_TYPES = {
            {1, R.string.alarm_face_detect},
            {2, R.string.alarm_face_compare},
            {3, R.string.alarm_face_stranger},
    };

    private static String find(Context context, int[][] table, int id) {
        for (int[] row : table) {
            if (row[0] == id) {
                return context.getString(row[1]);
            }
        }
        return null;
    }

    /** the types the alarm list can be filtered by, "all types" first */
    public static List<AlarmType> getAlarmTypes(Context context) {
        List<AlarmType> types = new ArrayList<>();
        AlarmType all = new AlarmType();
        all.setAlarmTypeId(ALL_TYPES);
        all.setAlarmType(context.getString(R.string.alarm_type_all));
        types.add(all);
        for (int[] row : TYPES) {
            AlarmType type = new AlarmType();
            type.setAlarmTypeId(row[0]);
            type.setAlarmType(context.getString(row[1]));
            types.add(type);
        }
        return types;
    }

    public static String getAlarmTypeName(Context context, int alarmTypeId) {
        String name = find(context, TYPES, alarmTypeId);
        return name != null ? name : context.getString(R.string.alarm_type_unknown, alarmTypeId);
    }

    /** a smart analysis alarm (type 4) by its sub type; the sub parameter, when given, follows it */
    public static String getAlarmSubTypeName(Context context, int subTypeId, String subParam) {
        String name = find(context, SUB_TYPES, subTypeId);
        if (name == null) {
            name = context.getString(R.string.alarm_type_smart);
        }
        if (subParam != null && !"".equals(subParam)) {
            name = name + " " + subParam;
        }
        return name;
    }

    /** a face alarm (type 15) by its face alarm type */
    public static String getAlarmTypeNVR(Context context, int faceAlarmType) {
        String name = find(context, FACE_TYPES, faceAlarmType);
        return name != null ? name : context.getString(R.string.alarm_type_face);
    }

    /** "device - channel" of an alarm; without the host, only the channel caption the alarm carries */
    public static String montageAlarmDescription(Context context, Alarm alarm, Host host) {
        if (alarm == null) {
            return "";
        }
        String hostCaption = null;
        String channelCaption = alarm.getChannelCaption();
        if (host != null) {
            hostCaption = host.getStrCaption();
            if (host.getChannels() != null) {
                for (Channel channel : host.getChannels()) {
                    if (channel.getiNum() == alarm.getiChannelNum()) {
                        channelCaption = channel.getStrCaption();
                        break;
                    }
                }
            }
        }
        if (hostCaption == null || "".equals(hostCaption)) {
            return channelCaption == null ? "" : channelCaption;
        }
        return context.getString(R.string.alarm_description, hostCaption, channelCaption == null ? "" : channelCaption);
    }

    /** "device - port n" of a port alarm; ports are shown from 1 */
    public static String montagePortAlarmDescription(Context context, Alarm alarm, Host host) {
        if (alarm == null) {
            return "";
        }
        String hostCaption = host != null ? host.getStrCaption() : null;
        return context.getString(R.string.alarm_port_description, hostCaption == null ? "" : hostCaption,
                alarm.getiChannelNum() + 1);
    }
}
