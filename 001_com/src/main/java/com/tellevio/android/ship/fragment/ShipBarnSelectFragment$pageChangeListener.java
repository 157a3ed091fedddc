package com.tellevio.android.ship.fragment;

import android.support.v4.view.ViewPager$OnPageChangeListener;

import com.alsaria.base.view.MyRadioButton;

/**
 * Keeps the date and price radio rows in step with pager swipes.
 */
public class ShipBarnSelectFragment$pageChangeListener implements ViewPager$OnPageChangeListener {
    final ShipBarnSelectFragment fragment;

    public ShipBarnSelectFragment$pageChangeListener(ShipBarnSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Button indexes match page indexes. Clicking checks each button in its group, which fires the
     * group's checked listener. currentPage records the page.
     */
    @Override
    public void onPageSelected(int position) {
        ((MyRadioButton) fragment.dateButtons.get(position)).performClick();
        ((MyRadioButton) fragment.priceButtons.get(position)).performClick();
        fragment.currentPage = position;
    }
}
