/*
 * Pages through a list of fragments held by reference, so page count and contents follow later
 * changes to that list once notifyDataSetChanged is called; TrafficFragment fills the list after
 * attaching this adapter.
 */
package com.tellevio.android.traffic.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

import java.util.List;

public class TrafficAdapter extends FragmentPagerAdapter {
	private List<LvmmBaseFragment> fragments;

	public TrafficAdapter(FragmentManager fm, List<LvmmBaseFragment> fragments) {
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
