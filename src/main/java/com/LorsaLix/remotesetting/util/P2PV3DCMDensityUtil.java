package com.LorsaLix.remotesetting.util;

/**
 * dp and px conversion.
 */
public class P2PV3DCMDensityUtil extends com.mobile.remotesetting.remotesetting.util.DensityUtil {
}
