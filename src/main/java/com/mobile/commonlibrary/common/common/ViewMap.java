package com.mobile.commonlibrary.common.common;

/**
 * The parameter strings that go with a statistics event: the page it came from, or a key and a value.
 */
public class ViewMap {

    public static String view(Class<?> page) {
        return param("view", page.getSimpleName());
    }

    public static String param(String key, String value) {
        return key + "=" + value;
    }
}
