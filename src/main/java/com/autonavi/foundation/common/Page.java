/*
 * Keeps each page's arguments and its pending result, and moves pages on and off the shared stack.
 * open builds a page by reflection and pushes it inside an MvpHost. startPage either opens a page
 * or, with the back flag, pops pages down to a counted target and hands that target the result of
 * the page that sat directly on it. setResult only stores the result, so it must run before that
 * page is popped to count.
 */
package com.autonavi.foundation.common;

import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;

import java.util.ArrayList;

/**
 * The base page. Every open page sits on the app's page stack, AMapPageUtil.getPagesStacks().
 */
public class Page implements IPageContext {
    private static final String TAG = "Page";

    public enum ResultType {
        OK, CANCEL
    }

    private PageBundle mArguments;
    /**
     * Stays null until setResult; a popped page with a null type delivers no result.
     */
    private ResultType mResultType;
    private PageBundle mResultBundle;

    /**
     * Creates pageClass through its public no-argument constructor and puts it on top of the stack.
     */
    public static void open(Class<? extends Page> pageClass, PageBundle arguments) {
        Page page;
        try {
            // pageClass needs a public no-argument constructor. A missing, inaccessible or
            // throwing one becomes an IllegalArgumentException, and nothing is pushed.
            page = pageClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + pageClass, e);
        }
        // A null bundle becomes an empty one, so getArguments is never null on an opened page.
        page.mArguments = arguments != null ? arguments : new PageBundle();
        AMapPageUtil.getPagesStacks().add(new MvpHost(page));
    }

    public PageBundle getArguments() {
        return mArguments;
    }

    /**
     * Opens pageClass on top of the stack. With bundle.setFlags(PageBundle.FLAG_BACK, n) it goes
     * back instead: the n-1 pages above the n-th page from the top, a pageClass, close, and the one
     * that sat directly on it hands it the result that it was given.
     */
    @Override
    public void startPage(Class<? extends Page> pageClass, PageBundle bundle) {
        // The flags are compared whole, not as bits. A null bundle or any other flag value simply
        // opens pageClass.
        if (bundle == null || bundle.getFlags() != PageBundle.FLAG_BACK) {
            open(pageClass, bundle);
            return;
        }
        ArrayList<IPageController> stack = AMapPageUtil.getPagesStacks();
        // The value counts from the top, with 1 being the top. For example, a stack of size 4 and
        // a value of 3 give index 1. A value of 0 or one above the size makes stack.get throw
        // IndexOutOfBoundsException.
        int target = stack.size() - bundle.getFlagsValue();
        Page page = (Page) stack.get(target).getPageContext();
        // Only an exact class match goes back; on a mismatch nothing is popped.
        if (page.getClass() != pageClass) {
            Logs.e(TAG, "The page " + bundle.getFlagsValue() + " from the top is no " + pageClass);
            return;
        }
        Page closed = null;
        // Pops from the top down, so closed ends as the page that sat directly on the target. With
        // value 1 the loop never runs, closed stays null and no result is delivered.
        while (stack.size() > target + 1) {
            closed = (Page) stack.remove(stack.size() - 1).getPageContext();
        }
        if (closed != null && closed.mResultType != null) {
            page.onResult(MvpFramework.resultMvpPageToFramework(closed.mResultType), closed.mResultType,
                    closed.mResultBundle);
        }
    }

    @Override
    public void startPageForResult(Class<? extends Page> pageClass, PageBundle bundle, int requestCode) {
        // requestCode is ignored; the result reaches the returned-to page through onResult only.
        startPage(pageClass, bundle);
    }

    /**
     * Kept until this page closes, when it goes to the page below.
     */
    @Override
    public void setResult(ResultType resultType, PageBundle bundle) {
        mResultType = resultType;
        mResultBundle = bundle;
    }

    /**
     * Receives the result of the page that closed on top of this one.
     */
    public void onResult(int resultCode, ResultType resultType, PageBundle bundle) {
        // The default only logs; subclasses override it to use the result.
        Logs.d(TAG, getClass().getSimpleName() + " onResult " + resultCode + " " + resultType);
    }
}
