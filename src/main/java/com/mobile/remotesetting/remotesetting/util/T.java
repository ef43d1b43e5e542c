package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.T}: the same helpers.
 */
public class T extends com.mobile.common.util.T {
}
