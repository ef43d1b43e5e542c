package com.mobile.remotesetting.remotesetting.util;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.DensityUtil}: the same helpers.
 */
public class DensityUtil extends com.mobile.common.util.DensityUtil {
}
