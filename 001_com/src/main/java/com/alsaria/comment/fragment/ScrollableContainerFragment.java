/*
 * Joins the lazy-loading fragment base with the sticky container's scrollable-child contract,
 * adding no members.
 */
package com.alsaria.comment.fragment;

import com.alsaria.android.ui.sticky.StickyScrollable;
import com.alsaria.base.fragment.LazyFragment;

public abstract class ScrollableContainerFragment extends LazyFragment implements StickyScrollable.ScrollableChild {
}
