package com.mobile.common.youmeng;

/**
 * The app module's name for {@link com.mobile.commonlibrary.common.common.ViewMap}: the same
 * parameter strings for a statistics event.
 */
public class ViewMap extends com.mobile.commonlibrary.common.common.ViewMap {
}
