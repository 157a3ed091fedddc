/*
 * Pages through a caller-supplied list of fragments, saving page state as the state-keeping pager
 * adapter does. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged
 * makes the pager drop and rebuild all pages from the current list.
 */
package com.alsaria.ship.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

import java.util.List;

public class ShipBarnAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is stored as given, so changes the caller makes to it show up on the next
     * count or item lookup.
     */
    private List<LvmmBaseFragment> fragments;

    public ShipBarnAdapter(FragmentManager fm, List<LvmmBaseFragment> fragments) {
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

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
