/*
 * Abstract lazy-loading fragment that also acts as a sticky-scroll child.
 */
package com.alsaria.ticket.fragment;

import com.alsaria.android.ui.sticky.StickyScrollable;
import com.alsaria.base.fragment.LazyFragment;

public abstract class ScrollableContainerFragment extends LazyFragment implements StickyScrollable.ScrollableChild {
}
