/*
 * Counts events and adds up the time spent on pages in memory, logging each event. Event counts
 * are keyed by the event id joined with its parameter; page time comes from a start mark that
 * onPageStart sets and onPageEnd consumes, and onResume and onPause do the same keyed by the
 * context's class name. Counting methods are synchronized on the single instance.
 */
package com.dranonix.statisticmodule.manager;

import android.content.Context;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage statistics, kept inside the app: counts each event (with its parameter) and the time
 * spent on each page; nothing leaves the device.
 */
public class StatisticManager {
    private static final String TAG = "StatisticManager";
    private static final StatisticManager INSTANCE = new StatisticManager();

    private final Map<String, Integer> eventCounts = new HashMap<>();
    private final Map<String, Long> pageStarts = new HashMap<>();
    private final Map<String, Long> pageDurations = new HashMap<>();
    private int errorCount;

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public synchronized void onEvent(Context context, String eventId, String param) {
        // e.g. id "play" with parameter "hd" counts under "play:hd"; a null parameter counts under
        // the bare id.
        String key = param == null ? eventId : eventId + ":" + param;
        Integer count = eventCounts.get(key);
        eventCounts.put(key, count == null ? 1 : count + 1);
        BCLLog.d(TAG, "event " + key);
    }

    public synchronized void onPageStart(String page) {
        pageStarts.put(page, System.currentTimeMillis());
    }

    public synchronized void onPageEnd(String page) {
        // Removing the start means an end without a start, or a second end, adds nothing;
        // durations add up over visits.
        Long start = pageStarts.remove(page);
        if (start != null) {
            Long total = pageDurations.get(page);
            pageDurations.put(page, (total == null ? 0 : total) + System.currentTimeMillis() - start);
        }
    }

    /**
     * Pages are keyed by the context's class name, so two open instances of one activity share a
     * single start mark.
     */
    public void onResume(Context context) {
        onPageStart(context.getClass().getName());
    }

    public void onPause(Context context) {
        onPageEnd(context.getClass().getName());
    }

    public synchronized void reportError(Context context, Throwable e) {
        errorCount++;
        BCLLog.e(TAG, "error " + e);
    }
}
