/*
 * Supplies a fragment pager with no pages: getCount reports zero and getItem returns null for any
 * position.
 */
package com.alsaria.ticket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class TicketDetailHeaderAdapter extends FragmentPagerAdapter {
	@Override
	public Fragment getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	protected TicketDetailHeaderAdapter() {
		super(null);
	}
}
