package com.alsaria.base.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * Indicator driven by a ViewPager's page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
