package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.WebViewIndexActivity;

/**
 * Opens the ticket's detail page in WebViewIndexActivity, with the product name as the title.
 */
public class GrouponDetailTicketFragment$ShowDetails implements View.OnClickListener {
	final GrouponDetailTicketFragment fragment;
	
	public GrouponDetailTicketFragment$ShowDetails(GrouponDetailTicketFragment grouponDetailticketfragment) {
		super();
		fragment = grouponDetailticketfragment;
		
	}

	@Override
	public void onClick(View v) {
		M.e(fragment.getActivity(), "D007", "GrouponDetailTicket");
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(),WebViewIndexActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", fragment.grouponInfo.productName);
		// moreDetailUrl is appended to a fixed base address; a null value ends the address with
		// "null".
		bundle.putString("url", "http://api3g.travel.example/clutter/" + fragment.grouponInfo.moreDetailUrl);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
	
}
