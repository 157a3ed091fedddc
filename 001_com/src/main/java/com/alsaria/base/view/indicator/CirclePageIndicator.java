/*
 * Binds the inherited circle indicator to a ViewPager. setViewPager registers the indicator as the
 * pager's page-change listener and seeds the dots with the adapter's page count (zero without an
 * adapter) and the current item. Each page callback updates the dots first and then passes the
 * same arguments to the optional listener from setOnPageChangeListener, so that listener always
 * sees a page after the indicator does. setCurrentItem also moves the bound pager, which reports a
 * changed page back through onPageSelected here.
 */
package com.alsaria.base.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The circle indicator for the older screens' view pagers. */
public class CirclePageIndicator extends com.alsaria.android.ui.indicator.CirclePageIndicator implements PageIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        setPageState(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount(), viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        super.setCurrentItem(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The count is read again from the adapter, so the dots follow pages added after
        // setViewPager. Without a pager or an adapter, the count already shown is kept.
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : getPageCount();
        setPageState(count, position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
