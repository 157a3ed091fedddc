/*
 * Subclasses supply the pages. This class only remembers the last primary position, so
 * CustomPager.setCurrentView runs once per change instead of on every setPrimaryItem call.
 */
package com.alsaria.route.ns.date;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.ui.viewpager.CustomPager;

/**
 * Intercept setPrimaryItem and hand the new primary view to the pager.
 */
public abstract class HsDateBasePagerAdapter extends PagerAdapter {

    /**
     * -1 means no page has been primary yet, so the first qualifying call always forwards its
     * view.
     */
    private int primaryPosition = -1;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The position is recorded only when the page is an HsDatePickerView inside a CustomPager;
        // other pages leave it unchanged.
        if (primaryPosition != position && object instanceof HsDatePickerView && container instanceof CustomPager) {
            primaryPosition = position;
            HsDatePickerView view = (HsDatePickerView) object;
            ((CustomPager) container).setCurrentView(view);
        }
    }
}
