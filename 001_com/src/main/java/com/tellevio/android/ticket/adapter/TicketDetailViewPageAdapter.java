/*
 * Serves Fragment pages to a ViewPager through the support library's FragmentStatePagerAdapter;
 * both the page count and the page lookup read from one internal fragment list.
 */
package com.tellevio.android.ticket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Description:门票详情ViewPageAdapter
 */
public class TicketDetailViewPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    protected TicketDetailViewPageAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
