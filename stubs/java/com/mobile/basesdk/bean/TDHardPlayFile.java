/*
 * Stand-in for the device SDK (com.mobile.basesdk.bean): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.Calendar;

public class TDHardPlayFile implements Serializable, Cloneable {
    private Calendar calendarStartTime;
    public Calendar getCalendarStartTime() { return calendarStartTime; }
    private Calendar calendarStopTime;
    public Calendar getCalendarStopTime() { return calendarStopTime; }
    private int recordType;
    public void setRecordType(int recordType) { this.recordType = recordType; }
    public int getRecordType() { return recordType; }
    private String strStartTime;
    public String getStrStartTime() { return strStartTime; }
    private String strStopTime;
    public String getStrStopTime() { return strStopTime; }
    private int alarmSubType;
    public int getAlarmSubType() { return alarmSubType; }
    public void setCalendarStartTime(Calendar calendarStartTime) { this.calendarStartTime = calendarStartTime; }
    public void setCalendarStopTime(Calendar calendarStopTime) { this.calendarStopTime = calendarStopTime; }
    public void setStrStartTime(String strStartTime) { this.strStartTime = strStartTime; }
    public void setStrStopTime(String strStopTime) { this.strStopTime = strStopTime; }
    /** a copy whose start and stop can be changed apart from this one */
    @Override
    public Object clone() throws CloneNotSupportedException {
        TDHardPlayFile copy = (TDHardPlayFile) super.clone();
        copy.calendarStartTime = calendarStartTime == null ? null : (Calendar) calendarStartTime.clone();
        copy.calendarStopTime = calendarStopTime == null ? null : (Calendar) calendarStopTime.clone();
        return copy;
    }
}
