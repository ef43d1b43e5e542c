package com.LorsaLix.remotesetting.util;

/**
 * Text checks of the P2P V3 configuration screens.
 */
public class P2PV3DCMTextUtil {

    /** True for null and for empty text. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
