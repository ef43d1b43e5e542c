package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.CommonUtil}: the same helpers.
 */
public class CommonUtil extends com.mobile.common.util.CommonUtil {
}
