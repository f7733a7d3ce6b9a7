/*
 * Lets the page-back service start pages and set results without knowing page classes.
 */
package com.autonavi.foundation.common;

/**
 * An open page, as other pages and the page-back service see it.
 */
public interface IPageContext {
    void startPage(Class<? extends Page> pageClass, PageBundle bundle);

    void startPageForResult(Class<? extends Page> pageClass, PageBundle bundle, int requestCode);

    void setResult(Page.ResultType resultType, PageBundle bundle);
}
