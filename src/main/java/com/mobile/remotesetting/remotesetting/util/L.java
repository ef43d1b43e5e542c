package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.L}: the same helpers.
 */
public class L extends com.mobile.common.util.L {
}
