package com.tellevio.android.visa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alsaria.base.app.LvmmBaseFragment;

import java.util.List;

/**
 * 签证页面Adapter
 */
public class VisaPagerAdapter extends FragmentPagerAdapter {

    private List<LvmmBaseFragment> fragments;

    /**
     * Pages are the given fragments in list order. The list must be non-null, and its size is the
     * page count.
     */
    public VisaPagerAdapter(FragmentManager fm, List<LvmmBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
