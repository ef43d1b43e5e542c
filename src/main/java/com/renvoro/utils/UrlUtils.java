package com.renvoro.utils;

import android.webkit.URLUtil;

/**
 * Checks of the web addresses the cloud pages load.
 */
public class UrlUtils {

    /** an http or https address with a host */
    public static boolean isUrlValid(String url) {
        return (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) && android.net.Uri.parse(url).getHost() != null;
    }
}
