/*
 * Feeds a state-saving fragment pager from a private list of fragments: the page count is the list
 * size and each position returns the fragment stored at that index.
 */
package com.alsaria.ticket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TicketDetailViewPageAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	protected TicketDetailViewPageAdapter() {
		super(null);
	}

}
