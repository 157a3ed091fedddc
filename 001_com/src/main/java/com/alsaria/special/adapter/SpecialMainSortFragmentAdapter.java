/*
 * Pages over the fragment list given at construction: page i is fragment i, and the page count is
 * the list size. FragmentPagerAdapter keeps the fragments it creates in the FragmentManager.
 */
package com.alsaria.special.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialMainSortFragmentAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments;

    public SpecialMainSortFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
