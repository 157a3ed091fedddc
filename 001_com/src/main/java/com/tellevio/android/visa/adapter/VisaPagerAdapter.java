/*
 * Serves a fixed list of fragments to a pager by position, with the page count equal to the list
 * size.
 */
package com.tellevio.android.visa.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

import java.util.List;

/**
 * 签证页面Adapter
 */
public class VisaPagerAdapter extends FragmentPagerAdapter {

    private List<LvmmBaseFragment> fragments;

    public VisaPagerAdapter(FragmentManager fm, List<LvmmBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than building a new one; the list must not be null.
        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }
}
