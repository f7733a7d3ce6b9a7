/*
 * Returns the ajx page id and script page path from the page's arguments, which Page.open filled
 * in; each is null when its key was never stored.
 */
package com.autonavi.business.ajx3;

import com.autonavi.foundation.common.Page;

/**
 * The page that shows an ajx scheme: its "url" argument is the script page's path, its "pageid"
 * argument the page id. The ajx script engine that runs it is not part of this app.
 */
public class Ajx3Page extends Page implements Ajx3PageInterface {
    @Override
    public String getAjxPageId() {
        return getArguments().getString("pageid");
    }

    @Override
    public String getAjx3Url() {
        return getArguments().getString("url");
    }
}
