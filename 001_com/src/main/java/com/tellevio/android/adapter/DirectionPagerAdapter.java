/*
 * Abstract PagerAdapter whose getPageWidth and getScaledPageWidth both return the PagerAdapter
 * default page width.
 */
package com.tellevio.android.adapter;

import android.support.v4.view.PagerAdapter;

public abstract class DirectionPagerAdapter extends PagerAdapter{

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}
	
	public float getScaledPageWidth(int position) {
		return super.getPageWidth(position);
	}
}
