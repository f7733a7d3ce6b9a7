/*
 * Implements the back-navigation entry points over an ordered list of candidate schemes. Each
 * non-empty scheme is first swapped for its ajx equivalent when the scheme table has one. It is
 * then matched with the ajx or native comparer, and the first scheme that succeeds ends the
 * search. The plain variants leave the stack walk to PageBackUtil. The ...AndStart variants walk
 * the stack themselves for ajx schemes so they can keep an anchor page, then open a target scheme
 * unless its path equals the one just returned to.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.List;

public class PageBackImpl implements IPageBack {

    /**
     * Returns true as soon as one scheme's page is found on the stack and started. It returns
     * false for a null context, a null or empty list, or when no scheme matches. Earlier schemes
     * in the list win.
     */
    @Override
    public boolean back(List<String> backUrlList, IPageContext context) {
        boolean result = false;
        if (context == null || backUrlList == null || backUrlList.size() <= 0) {
            return result;
        }
        for (String scheme : backUrlList) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }

            // 将原生scheme转换为ajx scheme
            String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            // A null lookup means no mapping, so the original scheme is used. Mapping first lets a
            // native scheme such as CAR_SELECT match the ajx page registered for it.
            if (ajxSchemeByNativeScheme != null) {
                scheme = ajxSchemeByNativeScheme;
            }

            // Only schemes starting with the ajx head get the ajx comparer; everything else is
            // compared as a native page.
            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = PageBackUtil.backTo(context, scheme, null, null, new PageBackAjx3Equal());
            } else {
                result = PageBackUtil.backTo(context, scheme, null, null, new PageBackNativeEqual());
            }
            // The loop stops on the first success. Otherwise result is overwritten by the next
            // attempt, so an earlier false never decides the outcome.
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Same loop as back, but each scheme targets the page below its match. A match at the bottom
     * of the stack therefore counts as a failure, and the next scheme is tried.
     */
    @Override
    public boolean backBefore(List<String> backUrlList, IPageContext context) {
        boolean result = false;
        if (context == null || backUrlList == null || backUrlList.size() <= 0) {
            return result;
        }
        for (String scheme : backUrlList) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }

            // 将原生scheme转换为ajx scheme
            String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxSchemeByNativeScheme != null) {
                scheme = ajxSchemeByNativeScheme;
            }

            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = PageBackUtil.backBefore(context, scheme, null, null, new PageBackAjx3Equal());
            } else {
                result = PageBackUtil.backBefore(context, scheme, null, null, new PageBackNativeEqual());
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Like the two-argument back, but resultType and pageBundle are passed on. A page sitting
     * above the match receives them through setResult; an Ajx3Page that is itself the top match
     * gets them through onResult.
     */
    @Override
    public boolean back(List<String> backUrlList, IPageContext context, Page.ResultType resultType, PageBundle pageBundle) {
        boolean result = false;
        if (context == null || backUrlList == null || backUrlList.size() <= 0) {
            return result;
        }
        for (String scheme : backUrlList) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }

            // 将原生scheme转换为ajx scheme
            String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxSchemeByNativeScheme != null) {
                scheme = ajxSchemeByNativeScheme;
            }

            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = PageBackUtil.backTo(context, scheme, resultType, pageBundle, new PageBackAjx3Equal());
            } else {
                result = PageBackUtil.backTo(context, scheme, resultType, pageBundle, new PageBackNativeEqual());
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Like backBefore, but the matched page itself is given the result before the page below it is
     * started.
     */
    @Override
    public boolean backBefore(List<String> backUrlList, IPageContext context, Page.ResultType resultType, PageBundle pageBundle) {
        boolean result = false;
        if (context == null || backUrlList == null || backUrlList.size() <= 0) {
            return result;
        }
        for (String scheme : backUrlList) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }

            // 将原生scheme转换为ajx scheme
            String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxSchemeByNativeScheme != null) {
                scheme = ajxSchemeByNativeScheme;
            }

            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                result = PageBackUtil.backBefore(context, scheme, resultType, pageBundle, new PageBackAjx3Equal());
            } else {
                result = PageBackUtil.backBefore(context, scheme, resultType, pageBundle, new PageBackNativeEqual());
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns to the first matching page, then may open targetScheme. The return value reflects
     * only the back step. The launch is skipped when the back step failed, when targetScheme is
     * empty, or when its path equals the matched scheme's path.
     */
    @Override
    public boolean backAndStart(List<String> backUrlList, IPageContext context, Page.ResultType resultType, PageBundle pageBundle, String targetScheme) {
        if (context == null || backUrlList == null || backUrlList.size() <= 0) {
            return false;
        }
        boolean result = false;
        String path = null;
        IPageContext startBefore = null;
        for (String scheme : backUrlList) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }

            // 将原生scheme转换为ajx scheme
            String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxSchemeByNativeScheme != null) {
                scheme = ajxSchemeByNativeScheme;
            }

            // This branch repeats the PageBackUtil.backTo walk inline, without the Ajx3Page
            // onResult call and the statistics report, so the matched page can be kept in
            // startBefore as the page from which an ajx target is opened.
            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                if (TextUtils.isEmpty(scheme) || context == null) {
                    return false;
                }
                IPageBackEqual equal = new PageBackAjx3Equal();
                Class pageClass = null;
                int index = 0;
                ArrayList<IPageController> pages = AMapPageUtil.getPagesStacks();
                if (pages == null) {
                    return false;
                }
                // 位于匹配页面之上的页面
                IPageContext previous = null;
                // index counts scanned entries including the match; for example, three pages with
                // the match at i=0 gives index 3. previous is the page just above the match, and
                // it is null when the top page matches.
                for (int i = pages.size() - 1; i >= 0; i--) {
                    index++;
                    IPageController manager = pages.get(i);
                    IPageContext pageContext = manager.getPageContext();
                    if (equal.isEqual(scheme, pageContext)) {
                        pageClass = pageContext.getClass();
                        startBefore = pageContext;
                        break;
                    }
                    previous = pageContext;
                }

                if (pageClass != null) {
                    if (resultType != null && previous != null) {
                        // 设置result码
                        previous.setResult(resultType, pageBundle);
                    }
                    PageBundle bundle = new PageBundle();
                    bundle.setFlags(PageBundle.FLAG_BACK, index);
                    context.startPage(pageClass, bundle);
                    result = true;
                }
                // path is overwritten by every attempted scheme. After the loop it belongs to the
                // matching scheme, or to the last non-empty scheme tried when nothing matched.
                path = PageBackUtil.getAjxPath(scheme);
            } else {
                result = PageBackUtil.backTo(context, scheme, resultType, pageBundle, new PageBackNativeEqual());
                String[] split = scheme.split("\\?");
                if (split != null && split.length > 0) {
                    path = split[0];
                }
            }

            if (result) {
                break;
            }
        }
        String targetPath = null;
        boolean samePage = false;
        if (!TextUtils.isEmpty(targetScheme)) {
            if (targetScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                targetPath = PageBackUtil.getAjxPath(targetScheme);
            } else {
                String[] split = targetScheme.split("\\?");
                if (split != null && split.length > 0) {
                    targetPath = split[0];
                }
            }
            // Equal paths mean the page just returned to already is the target, so it is not
            // opened a second time.
            samePage = !TextUtils.isEmpty(targetPath) && !TextUtils.isEmpty(path) && path.equals(targetPath);
        }

        if (result && !samePage && !TextUtils.isEmpty(targetScheme)) {
            // An ajx target is opened from the matched page only when the match came from an ajx
            // scheme. After a native match startBefore is still null, so the ajx target falls
            // through to the intent launch below.
            if (targetScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && startBefore != null) {
                Uri uri = Uri.parse(targetScheme);
                // getQueryParameter returns decoded values. __bv__, when present, is appended to
                // the path as an extra query pair of the page url.
                String url = uri.getQueryParameter("path");
                String data = uri.getQueryParameter("data");
                String bv = uri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(bv)) {
                    url += "&" + "__bv__" + "=" + bv;
                }
                PageBundle bundle = new PageBundle();
                bundle.putString("url", url);
                bundle.putObject("jsData", data);
                // Reaching this point already requires result to be true, so returning true here
                // matches the back step's outcome.
                startBefore.startPageForResult(Ajx3Page.class, bundle, -1);
                return  true;
            }
            // 跳转到原生界面
            Intent intent = new Intent();
            // Native targets, and ajx targets with no anchor page, are dispatched as a generic
            // intent whose data URI is the target scheme.
            intent.setData(Uri.parse(targetScheme));
            // 启动界面
            DoNotUseTool.startScheme(intent);
        }

        return result;
    }

    /**
     * Like backAndStart, but returns to the page below the first match. That lower page becomes
     * the anchor for an ajx target, while the matched page receives the result.
     */
    @Override
    public boolean backBeforeAndStart(List<String> backUrlList, IPageContext context, Page.ResultType resultType, PageBundle pageBundle, String targetScheme) {
        if (context == null || backUrlList == null || backUrlList.size() <= 0) {
            return false;
        }
        boolean result = false;
        String path = null;
        IPageContext startBefore = null;
        for (String scheme : backUrlList) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }

            // 将原生scheme转换为ajx scheme
            String ajxSchemeByNativeScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxSchemeByNativeScheme != null) {
                scheme = ajxSchemeByNativeScheme;
            }

            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                IPageBackEqual equal = new PageBackAjx3Equal();
                IPageContext pageContext = null;
                Class pageClass = null;
                int index = 0;
                ArrayList<IPageController> pages = AMapPageUtil.getPagesStacks();
                if (pages == null) {
                    return false;
                }
                // A match at i == 0 has no page below, so the loop just runs to its end with
                // pageClass still null and the scheme fails. Otherwise index gets one extra count:
                // four pages with the match at i=1 gives index 4 and starts the class of pages[0].
                for (int i = pages.size() - 1; i >= 0; i--) {
                    index++;
                    IPageController manager = pages.get(i);
                    pageContext = manager.getPageContext();
                    if (equal.isEqual(scheme, pageContext)) {
                        if (i > 0) {
                            startBefore = pages.get(i - 1).getPageContext();
                            pageClass = startBefore.getClass();
                            index++;
                            break;
                        }
                    }
                }

                if (pageClass != null) {
                    // After a successful break, pageContext still holds the matched page, and that
                    // page is given the result.
                    if (pageContext != null && resultType != null) {
                        // 设置result码
                        pageContext.setResult(resultType, pageBundle);
                    }
                    PageBundle bundle = new PageBundle();
                    bundle.setFlags(PageBundle.FLAG_BACK, index);
                    context.startPage(pageClass, bundle);
                    result = true;
                }
                path = PageBackUtil.getAjxPath(scheme);
            } else {
                result = PageBackUtil.backBefore(context, scheme, resultType, pageBundle, new PageBackNativeEqual());
                String[] split = scheme.split("\\?");
                if (split != null && split.length > 0) {
                    path = split[0];
                }
            }

            if (result) {
                break;
            }
        }
        String targetPath = null;
        boolean samePage = false;
        if (!TextUtils.isEmpty(targetScheme)) {
            if (targetScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                targetPath = PageBackUtil.getAjxPath(targetScheme);
            } else {
                String[] split = targetScheme.split("\\?");
                if (split != null && split.length > 0) {
                    targetPath = split[0];
                }
            }
            samePage = !TextUtils.isEmpty(targetPath) && !TextUtils.isEmpty(path) && path.equals(targetPath);
        }

        if (result && !samePage && !TextUtils.isEmpty(targetScheme)) {
            if (targetScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && startBefore != null) {
                Uri uri = Uri.parse(targetScheme);
                String url = uri.getQueryParameter("path");
                String data = uri.getQueryParameter("data");
                String bv = uri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(bv)) {
                    url += "&" + "__bv__" + "=" + bv;
                }
                PageBundle bundle = new PageBundle();
                bundle.putString("url", url);
                bundle.putObject("jsData", data);
                startBefore.startPageForResult(Ajx3Page.class, bundle, -1);
                return  true;
            }
            // 跳转到原生界面
            Intent intent = new Intent();
            intent.setData(Uri.parse(targetScheme));
            // 启动界面
            DoNotUseTool.startScheme(intent);
        }

        return result;
    }
}
