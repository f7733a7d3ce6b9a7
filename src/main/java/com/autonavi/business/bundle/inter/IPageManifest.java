package com.autonavi.business.bundle.inter;

import com.autonavi.foundation.common.Page;

/**
 * Tells which page class a native scheme opens.
 */
public interface IPageManifest {
    /**
     * Returns null when no page is registered for the scheme.
     */
    Class<? extends Page> getPage(String scheme);
}
