/*
 * Adds nothing to LazyFragment. Concrete subclasses must also supply the StickyHost.ScrollCallback
 * methods.
 */
package com.alsaria.base.fragment;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.sticky.StickyHost;

public abstract class ScrollableContainerFragment extends LazyFragment implements StickyHost.ScrollCallback {
    public ScrollableContainerFragment() {
        if (ClassVerifier.a) {
        }

    }
}
