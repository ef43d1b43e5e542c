package com.ixmedex.common;

/**
 * 告警常量
 */
public class AlarmConstant {

    //告警规则信息 -------------------------------
    //告警规则个数
    public final static String EVENT_RULE_NUM = "alarm_rules_num";
    //告警规则名称
    public final static String EVENT_RULE_NAME = "alarm_rule_name";

    //告警事件信息 -------------------------------
    //告警设备局部Id
    public final static String EVENT_DATA_CHANNEL = "channel";
    //告警类型
    public final static String EVENT_DATA_ALARM_TYPE = "alarm_type";
    //子告警类型
    public final static String EVENT_DATA_ALARM_SUB_TYPE = "alarm_sub_type";
    //告警参数
    public final static String EVENT_DATA_ALARM_PARAM = "alarm_param";
    //告警时间
    public final static String EVENT_DATA_ALARM_TIME = "alarm_time";
    //告警时间(utc时间)
    public final static String EVENT_DATA_ALARM_UTC_TIME = "alarm_utc_time";
    //告警方式
    public final static String EVENT_DATA_ALARM_MODE = "alarm_mode";
    //告警状态---
    public final static String EVENT_DATA_ALARM_STATUS = "alarm_status";

}
