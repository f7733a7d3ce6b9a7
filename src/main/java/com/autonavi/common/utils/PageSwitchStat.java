/*
 * Writes a page-switch report to the log under its own tag, as one line of space-joined type,
 * action and value.
 */
package com.autonavi.common.utils;

/**
 * Statistics of page switches, written to the log.
 */
public final class PageSwitchStat {
    private static final String TAG = "PageSwitchStat";

    private PageSwitchStat() {
    }

    public static void report(String type, String action, String value) {
        Logs.d(TAG, type + " " + action + " " + value);
    }
}
