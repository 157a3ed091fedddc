package com.tellevio.android.Utils;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * Opens a page of a holiday order (its contract, its notes) in the app's web page.
 */
public final class HolidayWebHelper {

    private HolidayWebHelper() {
    }

    public static void goWebView(LvmmBaseFragment fragment, String url, String title) {
        if (fragment.getActivity() != null) {
            Utils.openWebPage(fragment.getActivity(), url, title, true);
        }
    }
}
