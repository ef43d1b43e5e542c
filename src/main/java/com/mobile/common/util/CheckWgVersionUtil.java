/*
 * Decides whether a device version string supports a feature identified by a numeric type code.
 * isNewWgVersion finds the last 'v' or 'V' marker and takes the dotted version between it and the
 * trailing date. checkDevAbility then parses the last eight characters as a yyyyMMdd build date
 * and compares it with a cutoff for the type. Types 2000 and 2001 test the version numbers
 * instead. Unknown types, null strings, strings under 15 characters and unparsable dates give
 * false.
 */
package com.mobile.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CheckWgVersionUtil {

    public static boolean isNewWgVersion(int type, String versionNum) {
        if (versionNum != null && !"".equals(versionNum) && versionNum.length() >= 15) {
            String[] version;
            int index = getVersionStartIndex(versionNum);
            if (index == -1) {
                // Without a marker, version 0.0.0 is used. It fails the 2000/2001 check but does
                // not affect the date-based types.
                version = new String[]{"0", "0", "0"};
                return checkDevAbility(type, versionNum, version);
            }
            int begin = index + 1;
            // The end index stops 9 characters before the end, dropping the 8-digit date and one
            // separator. For "ABCV3.2.1_20180601" (length 18), V is at 3, so begin is 4 and end is
            // 9, giving "3.2.1".
            int end = versionNum.length() - 9;
            version = versionNum.substring(begin, end).split("\\.");
            return checkDevAbility(type, versionNum, version);
        }
        return false;
    }

    private static boolean checkDevAbility(int type, String versionNum, String[] version) {
        // the last 8 characters hold the build date
        String dateStr = versionNum.substring(versionNum.length() - 8, versionNum.length());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // This runs for every type before the try block. A non-numeric version part therefore
        // throws NumberFormatException even for date-based types.
        boolean compNew = isSupportNewEnable(version);

        try {
            long end = format.parse(dateStr).getTime();
            switch (type) {

                case 2000:
                case 2001:

                    if (!compNew) return false;
                    // Together with isSupportNewEnable, 2000/2001 need version 3.2 or higher.
                    // Non-numeric parts throw NumberFormatException out of this method.
                    if (Integer.valueOf(version[0]) <= 3 && Integer.valueOf(version[1]) < 2) return false;
                    break;

                case 1000:
                case 1001:
                    // A negative difference means the build date is earlier than the cutoff. A
                    // build dated on the cutoff day passes.
                    if (end - format.parse("20170907").getTime() < 0)
                        return false;
                    break;

                case 1002:
                    if (end - format.parse("20170601").getTime() < 0)
                        return false;
                    break;
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                    if (end - format.parse("20170601").getTime() < 0)
                        return false;
                    break;


                case 1007:
                    if (end - format.parse("20171218").getTime() < 0)
                        return false;
                    break;
                case 1008:
                case 1009:
                    if (end - format.parse("20180120").getTime() < 0)
                        return false;
                    break;
                case 1010:
                    if (end - format.parse("20180512").getTime() < 0)
                        return false;
                    break;
                default:
                    return false;


            }

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static boolean isSupportNewEnable(String[] version) {
        if (version == null || version.length != 3)
            return false;
        // Requires exactly three parts. For example, 3.1.x passes and 2.9.x fails.
        return (Integer.valueOf(version[0]) > 3 || (Integer.valueOf(version[0]) == 3 && Integer.valueOf(version[1]) >= 1));
    }

    //有的版本号开头是“v”,有的是开头“V”
    private static int getVersionStartIndex(String versionNum) {

        int lower = versionNum.lastIndexOf("v");
        int Upper = versionNum.lastIndexOf("V");

        // If only one marker appears, its index is returned, or -1 if neither appears. When both
        // appear, the later one wins.
        if (lower == -1 || Upper == -1) {
            //一个没有版本号
            return lower != -1 ? lower : Upper;
        } else {
            //两个都有
            int num = lower - Upper;
            if (num > 0) {//位置靠后的是真正的版本号所在地点
                return lower;
            } else {
                return Upper;
            }
        }
    }
}
