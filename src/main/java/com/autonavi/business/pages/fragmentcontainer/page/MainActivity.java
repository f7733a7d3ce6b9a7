/*
 * Sets up the app on launch: it registers the page-back service and the page manifest, then opens
 * the page that the launch intent names.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.app.Activity;
import android.os.Bundle;

import com.autonavi.business.bundle.PageManifest;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.navigation.IPageBack;
import com.autonavi.business.pages.navigation.PageBackImpl;
import com.autonavi.foundation.common.AMapServiceManager;

/**
 * The app's start: registers its services and opens the page that the launch intent's scheme
 * names.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate registers fresh instances, replacing earlier ones, so pages registered
        // with an older manifest are dropped.
        AMapServiceManager.register(IPageBack.class, new PageBackImpl());
        AMapServiceManager.register(IPageManifest.class, new PageManifest());
        // Must come after the registrations, because startScheme looks the manifest up.
        DoNotUseTool.startScheme(getIntent());
    }
}
