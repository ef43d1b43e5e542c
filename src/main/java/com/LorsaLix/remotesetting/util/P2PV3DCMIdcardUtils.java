package com.LorsaLix.remotesetting.util;

/**
 * Checks an identity card number.
 */
public class P2PV3DCMIdcardUtils extends com.torreZa.remotesetting.util.IdcardUtils {
}
