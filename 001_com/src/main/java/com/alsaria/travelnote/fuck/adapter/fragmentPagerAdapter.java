/*
 * Feeds a ViewPager with a fixed list of BaseTravelFragment pages. It returns the stored fragment
 * at each position and uses the list size as the page count.
 */
package com.alsaria.travelnote.fuck.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;

import java.util.List;

public class fragmentPagerAdapter extends FragmentPagerAdapter {
	private List<BaseTravelFragment> fragments;
	private FragmentManager fragmentManager;

	public fragmentPagerAdapter(FragmentManager fm, List<BaseTravelFragment> data) {
		super(fm);
		this.fragments = data;
		this.fragmentManager = fm;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance rather than creating one, so the list needs a fragment for
		// every page.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
