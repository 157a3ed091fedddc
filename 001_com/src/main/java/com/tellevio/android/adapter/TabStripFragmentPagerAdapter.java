/*
 * Abstract base combining FragmentPagerAdapter with AdvancedPagerSlidingTabStrip.a_2; its
 * protected constructor passes null to the superclass.
 */
package com.tellevio.android.adapter;

import android.support.v4.app.FragmentPagerAdapter;

import com.alsaria.base.view.indicator.AdvancedPagerSlidingTabStrip;

public abstract class TabStripFragmentPagerAdapter extends FragmentPagerAdapter implements AdvancedPagerSlidingTabStrip.a_2 {
    protected TabStripFragmentPagerAdapter() {
        super(null);
    }
}
