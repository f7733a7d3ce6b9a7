/*
 * Turns a launch intent's URI into an opened page. Ajx schemes, picked by prefix, always open
 * Ajx3Page, and their path, pageid and data query values become its arguments. Any other scheme
 * goes to the registered IPageManifest, which must already be registered, as MainActivity does
 * before calling. A non-ajx page gets an empty bundle, so its query values are not passed on.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.navigation.PageBackScheme;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

public final class DoNotUseTool {
    private static final String TAG = "DoNotUseTool";

    private DoNotUseTool() {
    }

    /**
     * Opens the page that the intent's data names on top of the page stack: an Ajx3Page for an ajx
     * scheme, else the page manifest's page for it. A scheme that names no page opens nothing.
     */
    public static void startScheme(Intent intent) {
        // A null intent or an intent with no data opens nothing.
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null) {
            return;
        }
        String scheme = uri.toString();
        PageBundle bundle = new PageBundle();
        Class<? extends Page> pageClass;
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            pageClass = Ajx3Page.class;
            bundle.putString("url", uri.getQueryParameter("path"));
            bundle.putString("pageid", uri.getQueryParameter("pageid"));
            bundle.putObject("jsData", uri.getQueryParameter("data"));
        } else {
            // The full string is passed, query included; the manifest strips the query itself.
            pageClass = AMapServiceManager.getService(IPageManifest.class).getPage(scheme);
        }
        // Logged before the null check, so a scheme that names no page still leaves a line showing
        // null.
        Logs.d(TAG, "startScheme " + scheme + " opens " + pageClass);
        if (pageClass != null) {
            Page.open(pageClass, bundle);
        }
    }
}
