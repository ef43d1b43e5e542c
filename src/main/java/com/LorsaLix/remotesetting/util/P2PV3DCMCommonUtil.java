package com.LorsaLix.remotesetting.util;

/**
 * Common helpers (time formatting) of the remote-setting forms.
 */
public class P2PV3DCMCommonUtil extends com.mobile.remotesetting.remotesetting.util.CommonUtil {
}
