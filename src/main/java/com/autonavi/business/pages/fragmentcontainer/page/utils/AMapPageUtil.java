/*
 * Holds the single static page stack that every other class reads and changes in place.
 */
package com.autonavi.business.pages.fragmentcontainer.page.utils;

import com.autonavi.business.pages.framework.IPageController;

import java.util.ArrayList;

public final class AMapPageUtil {
    private static final ArrayList<IPageController> sPagesStacks = new ArrayList<IPageController>();

    private AMapPageUtil() {
    }

    /**
     * The app's one live page stack: bottom first, top page last.
     */
    public static ArrayList<IPageController> getPagesStacks() {
        // Returns the live list itself: Page.open appends to it, a back in Page.startPage removes
        // from its end, and tests clear it.
        return sPagesStacks;
    }
}
