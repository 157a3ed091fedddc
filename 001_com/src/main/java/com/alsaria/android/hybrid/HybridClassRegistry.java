/*
 * Resolves a fixed set of exact, case-sensitive simple names to hybrid web view activity and
 * fragment classes. Any other name gives null. getName identifies this locator as "hybrid".
 */
package com.alsaria.android.hybrid;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.android.hybrid.activity.DialogWebViewActivity;
import com.alsaria.android.hybrid.activity.InsuranceDialogWebViewActivity;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.fragment.LoadUrlWebFragment;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;

public final class HybridClassRegistry implements ClassLocator {
    @Override
    public Class<?> resolveClass(String className) {
        // Calling equals on the literal keeps a null className safe; it just falls through to
        // null.
        if ("DialogWebViewActivity".equals(className)) {
            return DialogWebViewActivity.class;
        }
        if ("InsuranceDialogWebViewActivity".equals(className)) {
            return InsuranceDialogWebViewActivity.class;
        }
        if ("WebViewActivity".equals(className)) {
            return WebViewActivity.class;
        }
        if ("LoadUrlWebFragment".equals(className)) {
            return LoadUrlWebFragment.class;
        }
        if ("LvmmWebFragment".equals(className)) {
            return LvmmWebFragment.class;
        }
        // Unknown names return null rather than throwing, so callers must check.
        return null;
    }

    @Override
    public String getName() {
        return "hybrid";
    }
}
