/*
 * An empty pager adapter: it reports no pages, returns null for any page, and its protected
 * constructor passes a null fragment manager to the superclass.
 */
package com.tellevio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 门票详细页面上的viewpage的adapter
 * <p/>
 */
public class TicketDetailHeaderAdapter extends FragmentPagerAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int pos) {
        return null;
    }

    protected TicketDetailHeaderAdapter() {
        super(null);
    }
}
