package com.tellevio.android.traffic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alsaria.base.app.LvmmBaseFragment;

import java.util.List;

public class TrafficAdapter extends FragmentPagerAdapter {
	private List<LvmmBaseFragment> fragments;

	public TrafficAdapter(FragmentManager fm, List<LvmmBaseFragment> fragments) {
		super(fm);
		// Kept by reference, so the page count follows whatever the caller's list holds when
		// asked.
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
