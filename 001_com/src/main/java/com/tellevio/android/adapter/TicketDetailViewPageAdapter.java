/*
 * Pages through a fragment list held by the adapter. getCount and getItem read that list directly,
 * so getFragments exposes it live and setFragments swaps it as a whole.
 */
package com.tellevio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TicketDetailViewPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public final ArrayList<Fragment> getFragments() {
        return this.fragments;
    }

    /**
     * The list is stored by reference. Call notifyDataSetChanged afterwards so the pager re-reads
     * the count.
     */
    public final void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int pos) {
        return this.fragments.get(pos);
    }

    public TicketDetailViewPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    } }
