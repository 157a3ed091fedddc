package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.BookOrderActivity;

/**
 * Booking click handler. The product fields travel inside a nested Bundle under the extra key
 * "bundle", not as top-level extras.
 */
public class GrouponDetailFragment$BookOrder implements View.OnClickListener {
	final GrouponDetailFragment fragment;
	
	public GrouponDetailFragment$BookOrder(GrouponDetailFragment grouponDetailfragment) {
		super();
		fragment = grouponDetailfragment;
		
	}

	@Override
	public void onClick(View v) {
		M.e(fragment.getActivity(), "D009", "GrouponDetailiHoliday_bookOrder");
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), BookOrderActivity.class);
		Bundle bundle = new Bundle();
		// Tags the source as the holiday groupon; the ticket screen sends "from_group_ticket".
		bundle.putString("from", "from_group_holiday");
		bundle.putString("productId", fragment.grouponInfo.productId);
		bundle.putString("branchId", fragment.grouponInfo.branchId);
		// branchName is filled from productName.
		bundle.putString("branchName", fragment.grouponInfo.productName);
		bundle.putString("productType", fragment.grouponInfo.productType);
		intent.putExtra("bundle", bundle);
		fragment.startActivity(intent);
	}
	
}
