/*
 * Carries a key-value map of arguments or results plus one flag with its value. Page.startPage
 * reads the flag to choose between opening and going back.
 */
package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

/**
 * What pages hand each other: a page's arguments or result, and the flags that tell startPage how
 * to start a page.
 */
public class PageBundle {
    /** With this flag startPage goes back to the page that the flag's value counts from the top. */
    public static final int FLAG_BACK = 4;

    private final Map<String, Object> mValues = new HashMap<String, Object>();
    /**
     * Both stay 0 until setFlags, so a fresh bundle makes startPage open rather than go back.
     */
    private int mFlags;
    private int mFlagsValue;

    public void setFlags(int flags, int value) {
        mFlags = flags;
        mFlagsValue = value;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getFlagsValue() {
        return mFlagsValue;
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        // Gives null for a missing key and throws ClassCastException when a non-String was stored
        // under it with putObject.
        return (String) mValues.get(key);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }
}
