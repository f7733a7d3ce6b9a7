/*
 * Decides whether one stack page matches one back scheme.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

/**
 * Tells whether a page on the stack is the one that a back scheme names.
 */
public interface IPageBackEqual {
    boolean isEqual(String scheme, IPageContext context);
}
