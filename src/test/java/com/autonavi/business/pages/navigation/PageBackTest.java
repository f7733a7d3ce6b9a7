/*
 * Tests the page-back service end to end. start() launches MainActivity on an ajx page, registers
 * two native pages and builds the stack car, native, a, b with b on top. Each test then calls one
 * IPageBack method and checks stack size, top page, arguments, delivered results and log lines.
 * Helpers read the shared stack counting from the top and build ajx schemes whose path is
 * URI-encoded.
 */
package com.autonavi.business.pages.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.PageManifest;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.MainActivity;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageBackTest {
    private static final String NATIVE = "kuaikeyyd://test/native";
    private static final String OTHER = "kuaikeyyd://test/other";
    private static final String CAR_PATH = "path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js";
    /**
     * Names only a pageid, so it matches the ajx page opened with pageid A whatever its path.
     */
    private static final String PAGEID_A = "kuaikeyyd://ajx?pageid=A";
    /**
     * No page on the stack carries this pageid, so it never matches.
     */
    private static final String NO_PAGE = "kuaikeyyd://ajx?pageid=none";

    /** A page of another module, registered with the page manifest. */
    public static class NativePage extends Page {
        /**
         * Starts at 1, which resultMvpPageToFramework never returns, so any other value proves
         * onResult ran.
         */
        int resultCode = 1;
        ResultType resultType;
        PageBundle result;

        @Override
        public void onResult(int resultCode, ResultType resultType, PageBundle bundle) {
            this.resultCode = resultCode;
            this.resultType = resultType;
            this.result = bundle;
        }
    }

    public static class OtherPage extends Page {
    }

    private IPageBack pageBack;

    /** Starts the app on the CAR_SELECT ajx page, then opens the stack car, native, a, b (top). */
    @Before
    public void start() {
        // The stack and ShadowLog are static, so both are cleared or earlier tests would leave
        // pages and lines behind.
        AMapPageUtil.getPagesStacks().clear();
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class, intent(ajx(CAR_PATH, "car"))).setup();
        // Registered after setup, because onCreate registers a fresh manifest that would otherwise
        // replace one holding these pages.
        PageManifest manifest = (PageManifest) AMapServiceManager.getService(IPageManifest.class);
        manifest.register(NATIVE, NativePage.class);
        manifest.register(OTHER, OtherPage.class);
        pageBack = AMapServiceManager.getService(IPageBack.class);
        // A null bundle opens the page, since only a bundle flagged FLAG_BACK goes back.
        top().startPage(NativePage.class, null);
        DoNotUseTool.startScheme(intent(ajx("path://a", "A")));
        DoNotUseTool.startScheme(intent(ajx("path://b", "B")));
    }

    private static String ajx(String path, String pageid) {
        // The path is encoded so its ':' and '/' stay inside one query value; getQueryParameter
        // decodes it again.
        return PageBackScheme.AJX_SCHEME + Uri.encode(path) + "&pageid=" + pageid;
    }

    private static Intent intent(String scheme) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
    }

    private static Page page(int fromTop) {
        List<?> stack = AMapPageUtil.getPagesStacks();
        // fromTop 1 is the top; for example, page(3) in car, native, a, b is native.
        return ((MvpHost) stack.get(stack.size() - fromTop)).getPageContext();
    }

    private static Page top() {
        return page(1);
    }

    private static String topUrl() {
        return ((Ajx3Page) top()).getAjx3Url();
    }

    private static int size() {
        return AMapPageUtil.getPagesStacks().size();
    }

    /**
     * Matches substrings over every line logged under tag since start() cleared the log.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backFindsPagesByPathPageidManifestAndConvertedScheme() {
        // Adds c so that the first back pops exactly one page: size 5 becomes 4.
        DoNotUseTool.startScheme(intent(ajx("path://c", "C")));

        // Matches b by its path alone, with no pageid.
        assertTrue(pageBack.back(Arrays.asList(PageBackScheme.AJX_SCHEME + Uri.encode("path://b")), top()));
        assertEquals(4, size());
        assertEquals("path://b", topUrl());
        assertTrue(pageBack.back(Arrays.asList(PAGEID_A), top()));
        assertEquals("path://a", topUrl());
        assertTrue(pageBack.back(Arrays.asList(NATIVE), top()));
        assertEquals(NativePage.class, top().getClass());
        // CAR_SELECT finds the bottom car page, so every page above it is popped.
        assertTrue(pageBack.back(Arrays.asList(PageBackScheme.CAR_SELECT), top()));
        assertEquals(1, size());
        assertEquals(CAR_PATH, topUrl());
        // Going back to the native page is expected to report type native, action pageSwitch and a
        // value starting with '{' that holds the page's class name.
        assertTrue(logged("PageSwitchStat", "native pageSwitch {"));
        assertTrue(logged("PageSwitchStat", "PageBackTest$NativePage"));
    }

    @Test
    public void backTakesTheFirstListedEntryFoundAndSkipsEmptyOnes() {
        // Empty and null entries are skipped and NO_PAGE matches nothing. NATIVE wins over
        // PAGEID_A because it is listed first, although a sits nearer the top.
        assertTrue(pageBack.back(Arrays.asList("", null, NO_PAGE, NATIVE, PAGEID_A), top()));
        assertEquals(2, size());
        assertEquals(NativePage.class, top().getClass());
    }

    @Test
    public void backWithoutMatchLeavesTheStack() {
        Page top = top();
        // No match, an empty list, a null context and an unmatched backAndStart must all return
        // false and neither pop nor open anything.
        assertFalse(pageBack.back(Arrays.asList(NO_PAGE, "kuaikeyyd://test/unknown"), top));
        assertFalse(pageBack.back(Collections.<String>emptyList(), top));
        assertFalse(pageBack.back(Arrays.asList(NATIVE), null));
        assertFalse(pageBack.backAndStart(Arrays.asList(NO_PAGE), top, null, null, OTHER));
        assertEquals(4, size());
        assertSame(top, top());
    }

    @Test
    public void backBeforeLandsBelowTheMatchButNotBelowTheBottom() {
        // Lands on native, the page below a, so both b and a are popped.
        assertTrue(pageBack.backBefore(Arrays.asList(PAGEID_A), top()));
        assertEquals(2, size());
        assertEquals(NativePage.class, top().getClass());
        // The car page is at the bottom with nothing below it, so the call fails and the stack
        // keeps its two pages.
        assertFalse(pageBack.backBefore(Arrays.asList(PageBackScheme.CAR_SELECT), top()));
        assertEquals(2, size());
    }

    @Test
    public void resultsReachThePageReturnedTo() {
        NativePage nativePage = (NativePage) page(3);
        PageBundle data = new PageBundle();
        assertTrue(pageBack.back(Arrays.asList(NATIVE), top(), Page.ResultType.OK, data));
        // -1 is RESULT_OK, the code for ResultType.OK, and the same bundle object arrives.
        assertEquals(-1, nativePage.resultCode);
        assertSame(data, nativePage.result);

        DoNotUseTool.startScheme(intent(ajx("path://a", "A")));
        // Goes back to the top page itself with no result type; the test expects the Ajx3Page to
        // log code 0, RESULT_CANCELED, with a null type.
        assertTrue(pageBack.back(Arrays.asList(PAGEID_A), top()));
        assertTrue(logged("Page", "Ajx3Page onResult 0 null"));

        // Going below a with CANCEL lands on native, which receives code 0 and that type.
        assertTrue(pageBack.backBefore(Arrays.asList(PAGEID_A), top(), Page.ResultType.CANCEL, null));
        assertEquals(0, nativePage.resultCode);
        assertEquals(Page.ResultType.CANCEL, nativePage.resultType);
        assertSame(nativePage, top());
    }

    @Test
    public void backAndStartOpensTheTargetUnlessItIsTheMatchedPage() {
        // The target carries __bv__ and data beyond path and pageid. The asserts expect __bv__ to
        // end up inside the url and the decoded data to become the jsData argument.
        String target = ajx("path://t", "T") + "&__bv__=7&data=" + Uri.encode("{\"k\":1}");
        assertTrue(pageBack.backAndStart(Arrays.asList(PAGEID_A), top(), null, null, target));
        assertEquals(4, size());
        assertEquals("path://t&__bv__=7", topUrl());
        assertEquals("{\"k\":1}", top().getArguments().getObject("jsData"));
        // t sits on a, which stayed on the stack, so the back ran before the start.
        assertEquals("path://a", ((Ajx3Page) page(2)).getAjx3Url());

        // Back to native, then the native target opens above it: size 2 becomes 3.
        assertTrue(pageBack.backAndStart(Arrays.asList(NATIVE), top(), null, null, OTHER));
        assertEquals(3, size());
        assertEquals(OtherPage.class, top().getClass());

        // The manifest strips the target's query, so the target names NativePage, the page just
        // returned to, and nothing is opened.
        assertTrue(pageBack.backAndStart(Arrays.asList(NATIVE), top(), null, null, NATIVE + "?x=1"));
        assertEquals(2, size());
        assertEquals(NativePage.class, top().getClass());
    }

    @Test
    public void backBeforeAndStartOpensTheTargetOnThePageBelowTheMatch() {
        String target = ajx("path://t", "T");
        // Matches b by path and pageid, lands on a below it and opens t there, giving car, native,
        // a, t.
        assertTrue(pageBack.backBeforeAndStart(Arrays.asList(ajx("path://b", "B")), top(), null, null, target));
        assertEquals(4, size());
        assertEquals("path://t", topUrl());
        assertEquals("path://a", ((Ajx3Page) page(2)).getAjx3Url());
    }
}
