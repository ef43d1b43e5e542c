/*
 * Grades a password and returns a numeric code: 3001 for the few fixed values, 3002 for short or
 * single-class passwords, 1001 to 1003 by character mix for lengths 8 to 15, and 0 otherwise. The
 * mix counts four classes: digits, upper case, lower case and the symbols matched by
 * isSpecialChar.
 */
package com.mobile.remotesetting.remotesetting.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPasswordStrength {

	public int checkPassword(String passwordStr) {
		
		int level = 0;
		// The matches are exact and case-sensitive, so a value such as "ADMIN" goes on to the
		// later checks.
		if (passwordStr.equals("1111") || passwordStr.equals("admin") || passwordStr.equals("Admin")) {
			level = 3001;
			return level;
		}
		if (passwordStr.length() < 8) {
			level = 3002;
			return level;
		}
		int num = 0;
		boolean digit = false;
		boolean upperCase = false;
		boolean lowerCase = false;
		boolean special =false;

		 for (int i = 0; i < passwordStr.length(); i++) {
		     if (Character.isDigit(passwordStr.charAt(i))) {
		         digit = true;
		     }
		     if (Character.isUpperCase(passwordStr.charAt(i))) {
		         upperCase = true;
		     }
		     if (Character.isLowerCase(passwordStr.charAt(i))){
		    	 lowerCase = true;
		     }
		     // isSpecialChar scans the whole string rather than character i, so special is set on
		     // the first pass if any character anywhere matches.
		     if (isSpecialChar(passwordStr)) {
		    	 special = true;
		     }
		 }	
		 if(digit == true) {
			 num ++;
		 }
		 if(upperCase == true) {
			 num ++;
		 }
		 if(lowerCase == true) {
			 num ++;
		 }
		 if(special == true) {
			 num ++;
		 }
		// Passwords longer than 15 skip the switch and return 0. So do those with no class at all,
		// such as letters that have no case.
		if (passwordStr.length() >=8 && passwordStr.length() <= 15) {
			switch (num) {
			case 1:
				// 纯数字/大小写字符/特殊字符
				level= 3002;
				break;
			case 2:
				// 数字加大小写字符/数字加特殊字符
				if(special == true || digit == false) {
					level= 1002;
				} else {
					level= 1001;
				}
				break;
			case 3:
				// 大小写字符加特殊字符
				level= 1003;
				break;
			case 4:
				// 包含字母数字特殊字符
				level= 1003;
				break;
			default:
				break;
			}
		}
	    return level;
	}

	public static boolean isSpecialChar(String str){

        // Matches ASCII punctuation, space, full-width punctuation, and newline, carriage return
        // or tab.
        String regEx  =  "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p    =   Pattern.compile(regEx);

        Matcher m    =   p.matcher(str);
        return m.find();
    }

}
