/*
 * Gives access to the page that one stack entry holds.
 */
package com.autonavi.business.pages.framework;

import com.autonavi.foundation.common.IPageContext;

/**
 * An element of the page stack, holding one open page.
 */
public interface IPageController {
    IPageContext getPageContext();
}
