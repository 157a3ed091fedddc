package com.tellevio.android.fragment;

import com.alsaria.base.app.LazyFragment;
import com.alsaria.base.view.sticky.StickyScrollHelper;

/**
 * <p>
 * Base for fragments that contain a scroll-able widget (such as a {@link android.widget.ListView},
 * {@link android.widget.GridView}, {@link android.widget.ScrollView}, etc).
 * </p>
 */
public abstract class ScrollableContainerFragment extends LazyFragment implements StickyScrollHelper.ScrollableContainer {

}
