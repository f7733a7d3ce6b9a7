/*
 * Decides whether a page matches an ajx back scheme. It takes the path= and pageid= values from
 * the query text after the scheme head, URL-decodes whichever are non-empty, and passes both to
 * PageBackUtil.isAjx3PageEqual for the comparison.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

import java.net.URLDecoder;

public class PageBackAjx3Equal implements IPageBackEqual {
    @Override
    public boolean isEqual(String scheme, IPageContext context) {
        String path = null;
        String pageid = null;
        if (context != null && !TextUtils.isEmpty(scheme)) {
            if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
                String paramStr = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
                if (paramStr == null) {
                    return false;
                }
                String[] paramArr = paramStr.split("&");
                if (paramArr == null || paramArr.length <= 0) {
                    return false;
                }
                for (String param : paramArr) {
                    if (param.startsWith("path=")) {
                        path = param.substring(5);
                    } else if (param.startsWith("pageid=")) {
                        pageid = param.substring(7);
                    }
                }
            }
            // This is also reached when the scheme lacks the head; both values are then null and
            // the comparison returns false.
            return PageBackUtil.isAjx3PageEqual(context, !TextUtils.isEmpty(path) ? URLDecoder.decode(path) : path,
                    !TextUtils.isEmpty(pageid) ? URLDecoder.decode(pageid) : pageid);
        }
        return false;
    }
}
