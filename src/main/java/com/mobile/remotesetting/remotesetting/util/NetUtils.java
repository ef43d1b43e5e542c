package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.NetUtils}: the same helpers.
 */
public class NetUtils extends com.mobile.common.util.NetUtils {
}
