/*
 * Converts a page result type into the Android result code.
 */
package com.autonavi.business.pages.mvp;

import android.app.Activity;

import com.autonavi.foundation.common.Page;

public final class MvpFramework {
    private MvpFramework() {
    }

    /**
     * The framework's result code of a page's result type: RESULT_OK for OK, RESULT_CANCELED
     * otherwise, null included.
     */
    public static int resultMvpPageToFramework(Page.ResultType resultType) {
        // Gives -1 (RESULT_OK) for OK and 0 (RESULT_CANCELED) for CANCEL or null.
        return resultType == Page.ResultType.OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }
}
