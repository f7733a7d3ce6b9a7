/*
 * Launches MainActivity on an ajx scheme and checks that one Ajx3Page with the decoded path was
 * opened and that the page-back service was registered.
 */
package com.autonavi.business.pages.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.MainActivity;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.foundation.common.AMapServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startOpensTheLaunchSchemeAndRegistersPageBack() {
        // The stack is static and outlives earlier tests, so it is emptied first or the size check
        // would count old pages.
        AMapPageUtil.getPagesStacks().clear();
        Uri scheme = Uri.parse("kuaikeyyd://ajx?path=path%3A%2F%2Fhome.page.js");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, scheme)).setup();

        // Exactly one page shows that launching pushes only the scheme's page.
        assertEquals(1, AMapPageUtil.getPagesStacks().size());
        Ajx3Page top = (Ajx3Page) AMapPageUtil.getPagesStacks().get(0).getPageContext();
        assertEquals("path://home.page.js", top.getAjx3Url());
        // The same registry that startScheme used now holds a PageBackImpl.
        assertTrue(AMapServiceManager.getService(IPageBack.class) instanceof PageBackImpl);
    }
}
