/*
 * Grades a password into a numeric rule code. The code is 3001 for a few fixed weak values and
 * 3002 for passwords shorter than 8 or using one character class. Two classes give 1001 or 1002,
 * three or four give 1003, and lengths over 15 give 0. The classes counted are digit, uppercase,
 * lowercase and special character.
 */
package com.mobile.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPasswordStrength {
    public int checkPassword(String strPassword) {
        int ruleCode;
        // The fixed weak values are checked before length. A null argument throws
        // NullPointerException here.
        if (strPassword.equals("1111") || strPassword.equals("admin") || strPassword.equals("Admin")) {
            ruleCode = 3001;
        }else {
            int intLen = strPassword.length();
            if (intLen < 8) {
                ruleCode = 3002;//密码过于简单
            }else {
                boolean isDigit = false;
                boolean isUpperCase = false;
                boolean isLowerCase = false;
                boolean isOther = false;
                for (int i = 0; i < strPassword.length(); i++) {
                    if (Character.isDigit(strPassword.charAt(i))) {
                        isDigit = true;
                    }
                    if (Character.isUpperCase(strPassword.charAt(i))) {
                        isUpperCase = true;
                    }
                    if (Character.isLowerCase(strPassword.charAt(i))) {
                        isLowerCase = true;
                    }
                    // isSpecialChar scans the whole string, not the current character, so isOther
                    // becomes true on the first pass if a special character appears anywhere.
                    if (isSpecialChar(strPassword)) {
                        isOther = true;
                    }
                }
                int typeCount = 0;
                if (isDigit) {
                    typeCount++;
                }
                if (isUpperCase) {
                    typeCount++;
                }
                if (isLowerCase) {
                    typeCount++;
                }
                if (isOther) {
                    typeCount++;
                }
                // Only the upper bound can trigger here, since lengths under 8 were handled above.
                // For example, a 16-character password returns 0 before grading.
                if (intLen < 8 || intLen > 15) {
                    return 0;
                }
                switch (typeCount) {
                    case 1:
                        ruleCode = 3002;//密码过于简单
                        break;
                    case 2:
                        // Digits plus one letter class give 1001. A pair involving a special
                        // character, or upper plus lower, gives 1002. For example, "abc12345"
                        // gives 1001 and "Abcdefgh" gives 1002.
                        if (!isOther && isDigit){
                            ruleCode = 1001;//密码普通
                        }else {
                            ruleCode = 1002;//密码较强
                        }
                        break;
                    case 3:
                    case 4:
                        ruleCode = 1003;//密码强度安全
                        break;
                    default:
                       ruleCode = 0;
                        break;
                }
            }
        }
        return ruleCode;
    }

    /**
     * 特殊字符处理
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }
}
