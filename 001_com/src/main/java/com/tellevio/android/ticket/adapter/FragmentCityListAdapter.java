/*
 * Pager adapter that makes one nearby-cities fragment per keyword, each given the keyword, the
 * shared tab sort view and silent mode. setCities swaps the whole set. It moves the item-id base
 * past every id used so far and returns POSITION_NONE for fragments no longer held, so the pager
 * drops the old pages and builds new ones.
 */
package com.tellevio.android.ticket.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tellevio.android.ticket.fragment.TicketNearbyCitiesFragment;
import com.tellevio.android.view.VSTTabSortView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCityListAdapter extends FragmentPagerAdapter{
	 private List<TicketNearbyCitiesFragment> fragments;// 每个Fragment对应一个Page
	 
	 private VSTTabSortView tabSortView;
	 /**
	  * Offset added to positions to make item ids. FragmentPagerAdapter finds fragments by item
	  * id, so new sets need ids never used before.
	  */
	 private long baseId = 0;
	 public FragmentCityListAdapter(FragmentManager fm,String[] items,VSTTabSortView tabSortView) {
			super(fm);
			if ( fragments == null ){
				this.tabSortView = tabSortView;
				fragments = new ArrayList<TicketNearbyCitiesFragment>();
				for (String str : items) {
					TicketNearbyCitiesFragment citiesFragment = new TicketNearbyCitiesFragment();
					Bundle bundle = new Bundle();
					bundle.putString("keyword", str);
					citiesFragment.setArguments(bundle);
					citiesFragment.setTabSortView(tabSortView);
					citiesFragment.setSilent(true);
					fragments.add(citiesFragment);
				}
			}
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
	public long getItemId(int position) {
		// For example, three first cities get ids 0 to 2. After setCities with four, baseId is 3
		// and the ids are 3 to 6.
		return baseId + position;
	}

	@Override
	public int getItemPosition(Object object) {
		// A fragment found in the list keeps its index. One cleared by setCities gives
		// POSITION_NONE, which makes the pager remove it.
		int index = fragments.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
	
	public void setCities(String[] citys){
		// Must run before clear, because it needs the old count. For example, 3 old pages move
		// baseId from 0 to 3.
		baseId += fragments.size();
		fragments.clear();
		for (String str : citys) {
			TicketNearbyCitiesFragment citiesFragment = new TicketNearbyCitiesFragment();
			Bundle bundle = new Bundle();
			bundle.putString("keyword", str);
			citiesFragment.setArguments(bundle);
			citiesFragment.setTabSortView(tabSortView);
			citiesFragment.setSilent(true);
			fragments.add(citiesFragment);
		}
		this.notifyDataSetChanged();
	}

}
