/*
 * Matches a native scheme by comparing the page's exact class with the class the manifest gives
 * for that scheme.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

/**
 * Matches a page whose class is the one that the page manifest gives for the native scheme.
 */
public class PageBackNativeEqual implements IPageBackEqual {
    @Override
    public boolean isEqual(String scheme, IPageContext context) {
        // The comparison is exact, so a subclass never matches. getClass is never null, so an
        // unknown scheme (null class) or a null context gives false.
        return context != null && context.getClass() == PageBackUtil.findClassByScheme(scheme);
    }
}
