/*
 * Stands in for the alibaba push SDK's common utilities, which no registry here serves: the text
 * test that the app calls.
 */
package com.alibaba.sdk.android.ams.common.util;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null and for text of length 0. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
