package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.BookOrderActivity;

/**
 * Booking click handler for tickets. It matches the holiday handler except for the
 * "from_group_ticket" source and the absence of a productType key.
 */
public class GrouponDetailTicketFragment$BookOrder implements View.OnClickListener {
	final GrouponDetailTicketFragment fragment;
	
	public GrouponDetailTicketFragment$BookOrder(GrouponDetailTicketFragment grouponDetailticketfragment) {
		super();
		fragment = grouponDetailticketfragment;
		
	}

	@Override
	public void onClick(View v) {
		M.e(fragment.getActivity(), "D009", "GrouponDetailiTicket_bookOrder");
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), BookOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "from_group_ticket");
		bundle.putString("productId", fragment.grouponInfo.productId);
		bundle.putString("branchId", fragment.grouponInfo.branchId);
		// branchName is filled from productName.
		bundle.putString("branchName", fragment.grouponInfo.productName);
		intent.putExtra("bundle", bundle);
		fragment.startActivity(intent);
	}
	
}
