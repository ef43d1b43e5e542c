package com.mobile.commonlibrary.common.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands large data from one screen to the next by name (too large for an intent), held weakly.
 */
public class WeakDataHolder {
    private static final WeakDataHolder INSTANCE = new WeakDataHolder();
    private final Map<String, WeakReference<Object>> data = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void saveData(String key, Object value) {
        data.put(key, new WeakReference<>(value));
    }

}
