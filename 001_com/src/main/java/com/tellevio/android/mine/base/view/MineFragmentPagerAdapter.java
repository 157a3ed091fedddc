/*
 * Backs a ViewPager with a caller-supplied list of fragments and a parallel list of page titles,
 * both held by reference. The page count comes from the fragment list alone, so the titles list
 * needs at least as many entries, in the same order, or getPageTitle throws for the later
 * positions.
 */
package com.tellevio.android.mine.base.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class MineFragmentPagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> fragments;
	private List<String> titles;
	public MineFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragments = fragments;
		this.titles = titles;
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
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
