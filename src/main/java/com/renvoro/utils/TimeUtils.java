/*
 * Turns date-time text into other forms: it cuts a string down to its date part, or parses
 * "yyyy-MM-dd'T'HH:mm:ss" text into a reformatted string or epoch milliseconds. Both parsers route
 * through Date.toString() and parse that text back.
 */
package com.renvoro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 时间操作类
 */
public class TimeUtils {
    public static String getDateByTime(String time){
        // A 'T' is checked before a space, so the text before the first 'T' wins, and input with
        // neither comes back unchanged.
        if(time.contains("T")){
           return time.substring(0, time.indexOf("T"));
        }
        if(time.contains(" ")){
            return time.substring(0, time.indexOf(" "));
        }
        return time;
    }

    public static String switchCreateTime(String  createTime){
        String result = null;
        SimpleDateFormat isoFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        try {
            String dateText = isoFormat.parse(createTime).toString();
            // Date.toString() writes English day and month names, so Locale.US is needed to parse
            // them back.
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.US).parse(dateText);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when the input fails to parse.
        return result;
    }

    public static Long getTimeStampOfCreateTime(String  createTime){
        // Stays 0 when parsing fails.
        Long result = 0l;
        SimpleDateFormat isoFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        try {
            String dateText = isoFormat.parse(createTime).toString();
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.US).parse(dateText);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
