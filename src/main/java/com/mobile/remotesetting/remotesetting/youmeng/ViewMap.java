package com.mobile.remotesetting.remotesetting.youmeng;

/**
 * The remote-setting module's name for {@link com.mobile.common.youmeng.ViewMap}: the page name
 * that analytics events carry.
 */
public class ViewMap extends com.mobile.common.youmeng.ViewMap {
}
