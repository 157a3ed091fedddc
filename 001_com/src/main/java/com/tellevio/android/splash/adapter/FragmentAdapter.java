package com.tellevio.android.splash.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tellevio.android.splash.fragment.BaseAnimationFragment;
import com.tellevio.android.splash.fragment.FirstAnimFragment;
import com.tellevio.android.splash.fragment.SecondAnimFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed pair of splash pages, first then second. The list is kept in step with the
 * instances the pager actually shows, so the stop calls below reach the visible pages.
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		fragments.set(position, (BaseAnimationFragment) item);
		return item;
	}

	private List<BaseAnimationFragment> fragments;
	
	public FragmentAdapter(FragmentManager fm) {
		super(fm);
		if ( fragments == null ){
			fragments = new ArrayList<BaseAnimationFragment>();
			fragments.add(new FirstAnimFragment());
			fragments.add(new SecondAnimFragment());
		}
	}

	/**
	 * 获取指定位置的Fragment
	 * @param position
	 * @return
	 */
	public BaseAnimationFragment getFragment(int position){
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	/**
	 * 暂停当前及之前fragments动画
	 * @param curPosition
	 */
	public void pauseFragmentsUpTo(int curPosition){
		// Stops every page from 0 through curPosition, capped at the list size. A negative
		// position stops nothing.
		int len = fragments.size();
		for ( int i = 0 ; i < len && i<= curPosition ; i ++ ){
			fragments.get(i).stop();
		}
	}
	
	/**
	 * 暂停对应位置fragment动画
	 * @param curPosition
	 */
	public void pauseFragment(int curPosition){
		// Out-of-range positions are ignored.
		if ( curPosition >= 0 && curPosition < fragments.size() ){
			fragments.get(curPosition).stop();
		}
	}
}
