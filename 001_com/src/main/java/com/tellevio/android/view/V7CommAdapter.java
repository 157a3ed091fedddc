/*
 * Pager adapter that serves fragments by index from a list, and reports a count of zero while the
 * list is null.
 */
package com.tellevio.android.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

@Deprecated 
public class V7CommAdapter extends FragmentPagerAdapter{
	
	private List<Fragment> fragments;
	
	public Fragment getItem(int i){
		return fragments.get(i);
	}
	 
	public int getCount(){
		return fragments==null?0:fragments.size();
	}
	
	protected V7CommAdapter(){
		super(null);
	}
	
}
