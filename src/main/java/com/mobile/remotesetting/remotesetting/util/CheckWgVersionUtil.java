/*
 * Decides whether a device firmware version string supports a given ability. It takes the dotted
 * number after the last 'v' or 'V' and the eight-digit date at the end of the string.
 * checkDevAbility then compares either that date against a cutoff or the major and minor numbers
 * against 3.2, depending on the ability type. Strings that are null, empty or shorter than 15
 * characters give false.
 */
package com.mobile.remotesetting.remotesetting.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CheckWgVersionUtil {
	public static boolean isNewWgVersion(int abilityType, String version) {
		if (version == null || "".equals(version)) {
			return false;
		}
		String versionData[] = null;
		// This length check runs before any substring is taken, so the cuts made below stay within
		// the string.
		if (version.length() < 15) {
			return false;
		}
		int startIndex = getVersionStartIndex(version);
		if (startIndex == -1) {
			versionData = new String[]{"0", "0", "0"};
		} else {
			int endIndex = -9;
			// The last nine characters are dropped, which are the date plus one character before
			// it. For example, "IPC_V3.2.1_20180601" gives "3.2.1", which splits into
			// {"3","2","1"}.
			String ver = version.substring(startIndex + 1, version.length() + endIndex);
			versionData = ver.split("\\.");
		}
		return checkDevAbility(abilityType, version, versionData);
	}
	
	//TODO 兼容旧版本号与新版本号获得V位置
	private static int getVersionStartIndex(String version) {
		int startIndex = -1;
		int v = version.lastIndexOf("v");
		int V = version.lastIndexOf("V");
		if (v != -1 && V != -1) {
			// When both letters occur, the one later in the string wins. For example, "v1V2" gives
			// the index of 'V'.
			startIndex = v - V > 0 ? v : V;
		} else if (v != -1) {
			startIndex = v;
		} else {
			startIndex = V;
		}
		return startIndex;
	}
	
	// 版本字符串末尾8位为发布日期(yyyyMMdd)
	private static boolean checkDevAbility(int abilityType, String version, String[] versionData) {
		// A date that does not parse makes the catch below return false.
		String date = version.substring(version.length() - 8, version.length());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		
		boolean isNewVS = isSupportNewEnable(versionData);
		boolean isNewV;
		try {
			long time = sdf.parse(date).getTime();
			// Types 1000 to 1010 need a build date on or after their cutoff. Types 2000 and 2001
			// need version 3.2 or higher. Other types give false.
			switch (abilityType) {
			case 1000:
			case 1001:
				isNewV = time - sdf.parse("20170907").getTime() < 0 ? false : true;
				break;
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1006:
				isNewV = time - sdf.parse("20170601").getTime() < 0 ? false : true;
				break;
			case 1007:
				isNewV = time - sdf.parse("20171218").getTime() < 0 ? false : true;
				break;
			case 1008:
			case 1009:
				isNewV = time - sdf.parse("20180120").getTime() < 0 ? false : true;
				break;
			case 1010:
				isNewV = time - sdf.parse("20180512").getTime() < 0 ? false : true;
				break;
			case 2000:
			case 2001:
				if (!isNewVS) {
					isNewV = false;
				} else {
					// After isNewVS has required at least 3.1, this adds the minor part check.
					// 3.1.x gives false, 3.2.0 gives true and 4.0.0 gives true.
					isNewV = Integer.valueOf(versionData[0]).intValue() > 3 || Integer.valueOf(versionData[1]).intValue() >= 2;
				}
				break;
			default:
				isNewV = false;
				break;
			}
		} catch (ParseException e) {
			isNewV = false;
			e.printStackTrace();
		}
		return isNewV;
		
	}

	// 版本号不低于3.1时返回true
	private static boolean isSupportNewEnable(String[] versionData) {
		if (versionData == null || versionData.length != 3) {
			return false;
		}
		int bigNum = Integer.valueOf(versionData[0]);
		int minorNum = Integer.valueOf(versionData[1]);
		// The minor part only matters when the major part is 3, so 4.0.0 gives true.
		return bigNum > 3 || (bigNum == 3 && minorNum >= 1);
	}
	
	private static boolean newCheckVersion(int SystemVersion, int version1, int v1, int v2) {
		return true;	
	}

	//根据版本判断是否新v
	private static int isHaveNewVSByVersion(String[] versionData) {
		String[] leastRequireVersion = {"3", "0", "0"};
		//只比较第一位：主版本号大于3返回1，否则返回0
		for (int i = 0; i < versionData.length; i++) {
			// The loop returns on the first element, so {"3","5","0"} gives 0 and {"4","0","0"}
			// gives 1. An empty array skips the loop and gives 0.
			int weiNum = Integer.valueOf(versionData[i]);
			int ver = Integer.valueOf(leastRequireVersion[i]);
			if (ver >= weiNum) {
				return 0;
			} else if (ver < weiNum) {
				return 1;
			}
 		}
		return 0;
	}
}
