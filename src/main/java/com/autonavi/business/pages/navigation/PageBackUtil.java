/*
 * Does the stack work behind the back operations. It walks the page stack from top to bottom and
 * asks an IPageBackEqual whether each page matches a scheme. On a match it may hand a result to a
 * page, then starts the chosen page class with a back flag carrying how many entries were walked.
 * backTo targets the matching page itself and backBefore the page below it; the remaining helpers
 * read ajx paths and compare an ajx page's url and page id.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.PageSwitchStat;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

class PageBackUtil {
    private final static String TAG = "PageBackImpl";

    /**
     * Looks the scheme up through the page manifest service, and returns null after logging an
     * error when no page is registered for it.
     */
    public final static Class findClassByScheme(String scheme) {
        IPageManifest instance = AMapServiceManager.getService(IPageManifest.class);
        Class page = instance.getPage(scheme);
        if (page == null) {
            Logs.e(TAG, "不存在Action为："+scheme+"的Page");
        }
        return page;
    }

    /**
     * backTo功能 返回到相应的页面
     * @param context 当前页面
     * @param scheme 待返回的页面Scheme
     * @param resultType 返回码
     * @param pageBundle 需要传递的数据
     * @param equal 用于比较页面
     * @return 返回成功或失败的结果
     */
    public static boolean backTo(IPageContext context, String scheme,  Page
        .ResultType resultType, PageBundle pageBundle, IPageBackEqual equal) {
        if (TextUtils.isEmpty(scheme) || context == null) {
            return false;
        }
        // 比较前页面是否一致，一致则执行back操作
        ArrayList<IPageController> pages = AMapPageUtil.getPagesStacks();
        if (pages == null) {
            return false;
        }
        // index counts entries visited from the top, including the match. With four pages and a
        // match at i=2, index is 2, and that value is passed as the back flag below.
        int index = 0;
        // 位于匹配页面之上的页面
        IPageContext startBefore = null;
        Class pageClass = null;
        for (int i = pages.size() - 1; i >= 0; i--) {
            index++;
            IPageController manager = pages.get(i);
            IPageContext pageContext = manager.getPageContext();
            if (equal != null && equal.isEqual(scheme, pageContext)) {
                pageClass = pageContext.getClass();
                // When the match is already on top, no page sits above it to receive setResult. An
                // Ajx3Page there gets the result through onResult directly; other page types get
                // nothing.
                if (i == pages.size() - 1) {
                    //当前页面
                    if (pageContext instanceof Ajx3Page) {
                        ((Ajx3Page) pageContext).onResult(MvpFramework.resultMvpPageToFramework(
                                resultType), resultType,
                                pageBundle);
                    }
                }
                break;
            }
            // Tracks the last non-matching page, which is the one directly above the match when
            // the loop breaks.
            startBefore = pageContext;
        }

        // log统计
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", scheme);
            jsonObject.put("action", "ajx.history.backTo()");
            jsonObject.put("pageClass", String.valueOf(pageClass));
            jsonObject.put("PagesStacks", pages.size() + "");
            PageSwitchStat.report("native","pageSwitch", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no match nothing is started, and false lets the caller try its next scheme.
        if (pageClass != null) {
            if (resultType != null && startBefore != null) {
                // 设置result码
                startBefore.setResult(resultType, pageBundle);
            }
            PageBundle bundle = new PageBundle();
            bundle.setFlags(PageBundle.FLAG_BACK, index);
            context.startPage(pageClass, bundle);
            return true;
        } else  {
            return false;
        }
    }

    /**
     * 返回到相应页面的前一页
     * @param context 当前页面
     * @param scheme 待执行操作页面的Scheme
     * @param resultType 返回码
     * @param pageBundle 需要传递的数据
     * @param equal 用于比较页面
     * @return 返回成功或失败的结果
     */
    public static boolean backBefore(IPageContext context, String scheme, Page
        .ResultType resultType, PageBundle pageBundle, IPageBackEqual equal) {
        if (TextUtils.isEmpty(scheme) || context == null) {
            return false;
        }
        // 比较前页面是否一致，一致则执行back操作
        ArrayList<IPageController> pages = AMapPageUtil.getPagesStacks();
        if (pages == null) {
            return false;
        }
        int index = 0;
        IPageContext startBefore = null;
        Class pageClass = null;
        for (int i = pages.size() - 1; i >= 0; i--) {
            index++;
            IPageController manager = pages.get(i);
            // Unlike in backTo, startBefore here ends as the matched page itself, or the bottom
            // page if nothing matched, and it is the page given setResult.
            startBefore = manager.getPageContext();
            if (equal != null && equal.isEqual(scheme, startBefore)) {
                // A match at the bottom (i == 0) leaves pageClass null, so false is returned.
                // Otherwise index counts one extra entry: four pages with a match at i=2 gives
                // index 3 and starts the class of pages[1].
                if (i > 0) {
                    pageClass = pages.get(i - 1).getPageContext().getClass();
                    index++;
                }
                break;
            }
        }

        if (pageClass != null) {
            if (startBefore != null && resultType != null) {
                // 设置result码
                startBefore.setResult(resultType, pageBundle);
            }
            PageBundle bundle = new PageBundle();
            bundle.setFlags(PageBundle.FLAG_BACK, index);
            Logs.d("AmapPage","startPage index="+index);
            context.startPage(pageClass, bundle);
            return true;
        } else  {
            return false;
        }
    }

    /**
     * Requires both path and page id to match when both are given, and only the given one when the
     * other is empty. Returns false when both are empty or the page is not an Ajx3PageInterface.
     */
    static final boolean isAjx3PageEqual(@NonNull IPageContext context, String path, String
        pageid) {
        boolean result = false;
        if (!(context instanceof Ajx3PageInterface)) {
            return result;
        }
        Ajx3PageInterface ajx = (Ajx3PageInterface) context;
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(pageid)) {
            if (!TextUtils.isEmpty(pageid) && TextUtils.isEmpty(path)) {
                return pageid.equals(ajx.getAjxPageId());
            } else if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(pageid)) {
                return path.equals(ajx.getAjx3Url());
            }
        } else {
            if (pageid.equals(ajx.getAjxPageId()) && path.equals(ajx
                    .getAjx3Url())) {
                result = true;
            }
        }

        return result;
    }

    static String getAjxPath(String scheme) {
        String path = null;
        if (scheme != null) {
            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
                String paramStr = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
                if (paramStr == null) {
                    return null;
                }
                String[] split = paramStr.split("&");
                if (split == null || split.length <= 0) {
                    return null;
                }
                for (String param : split) {
                    if (param.startsWith("path=")) {
                        path = param.substring(5);
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(path)) {
                path = URLDecoder.decode(path);
            }
        }
        return path;
    }
}
