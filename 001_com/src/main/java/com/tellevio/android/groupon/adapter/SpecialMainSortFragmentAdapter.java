/*
 * Pages through a fixed list of Fragments handed in at construction, where position i shows
 * fragments.get(i) and the page count is the list size; the AndroidX FragmentPagerAdapter handles
 * adding the fragments.
 */
package com.tellevio.android.groupon.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialMainSortFragmentAdapter extends FragmentPagerAdapter
{

    private List<Fragment> fragments;

    public SpecialMainSortFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

}
