/*
 * Pages a list of BaseFragment instances through a FragmentStatePagerAdapter, where position n
 * maps straight to fragments.get(n). getItemPosition returns POSITION_NONE, so the pager treats
 * every page as changed on notifyDataSetChanged and rebuilds the pages from the list.
 */
package com.tellevio.android.ship.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tellevio.android.fragment.BaseFragment;

import java.util.List;

public class ShipBarnAdapter extends FragmentStatePagerAdapter {
	private List<BaseFragment> fragments;

	public ShipBarnAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		// The caller's list is held by reference, so the page count and contents follow that list.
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
	public int getItemPosition(Object object){
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(ViewGroup container , int position, Object object){
		super.destroyItem(container, position, object);
	}

}
