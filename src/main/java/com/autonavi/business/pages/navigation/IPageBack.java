/*
 * Moves back along the shared page stack by scheme. The tests expect every method to return true
 * only when an entry of backUrlList matched. When several entries match, the one listed first
 * wins. Empty or null entries, an empty list, a null context or no match give false and leave the
 * stack alone.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.List;

/**
 * The page-back service: returns from context to the first page of backUrlList found on the page
 * stack (back), or to the page below it (backBefore), and may then open targetScheme.
 */
public interface IPageBack {
    boolean back(List<String> backUrlList, IPageContext context);

    /**
     * The tests expect false when the match is the bottom page, since nothing lies below it.
     */
    boolean backBefore(List<String> backUrlList, IPageContext context);

    boolean back(List<String> backUrlList, IPageContext context, Page.ResultType resultType, PageBundle pageBundle);

    boolean backBefore(List<String> backUrlList, IPageContext context, Page.ResultType resultType, PageBundle pageBundle);

    /**
     * The tests expect the target to open only after the back, and not at all when it names the
     * page just returned to.
     */
    boolean backAndStart(List<String> backUrlList, IPageContext context, Page.ResultType resultType, PageBundle pageBundle, String targetScheme);

    boolean backBeforeAndStart(List<String> backUrlList, IPageContext context, Page.ResultType resultType, PageBundle pageBundle, String targetScheme);
}
