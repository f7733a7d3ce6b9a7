/*
 * Maps each registered native scheme to its page class. getPage ignores everything from the first
 * '?' on, so a scheme with a query finds the same page as the bare scheme.
 */
package com.autonavi.business.bundle;

import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.foundation.common.Page;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's page manifest: pages registered by native scheme, looked up by a scheme up to its '?'.
 */
public class PageManifest implements IPageManifest {
    /**
     * Keys are the schemes exactly as registered, so a key that itself contains '?' can never be
     * found; registering a scheme again replaces its class.
     */
    private final Map<String, Class<? extends Page>> mPages = new HashMap<String, Class<? extends Page>>();

    public void register(String scheme, Class<? extends Page> page) {
        mPages.put(scheme, page);
    }

    @Override
    public Class<? extends Page> getPage(String scheme) {
        if (scheme == null) {
            return null;
        }
        // For example, NATIVE + "?x=1" is looked up as NATIVE, while a scheme with no '?' is
        // looked up whole.
        int query = scheme.indexOf('?');
        return mPages.get(query < 0 ? scheme : scheme.substring(0, query));
    }
}
