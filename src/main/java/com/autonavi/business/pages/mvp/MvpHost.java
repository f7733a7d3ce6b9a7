/*
 * Wraps a page as a stack entry; the return type is narrowed to Page, so holders of an MvpHost
 * skip the cast.
 */
package com.autonavi.business.pages.mvp;

import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.Page;

/**
 * Hosts one open page on the page stack.
 */
public class MvpHost implements IPageController {
    private final Page mPage;

    public MvpHost(Page page) {
        mPage = page;
    }

    @Override
    public Page getPageContext() {
        return mPage;
    }
}
