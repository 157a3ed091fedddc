/*
 * Pager adapter with no pages: getCount returns 0 and getItem returns null, and its protected
 * constructor passes a null FragmentManager.
 */
package com.tellevio.android.ticket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class TicketDetailHeaderAdapter extends FragmentPagerAdapter {
    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    protected TicketDetailHeaderAdapter() {
        super(null);
    }
}
