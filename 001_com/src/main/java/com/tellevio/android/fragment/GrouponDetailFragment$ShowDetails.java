package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.WebViewIndexActivity;

/**
 * Opens the product's detail page in WebViewIndexActivity, titled with the product name.
 */
public class GrouponDetailFragment$ShowDetails implements View.OnClickListener {
	final GrouponDetailFragment fragment;
	
	public GrouponDetailFragment$ShowDetails(GrouponDetailFragment grouponDetailfragment) {
		super();
		fragment = grouponDetailfragment;
		
	}

	@Override
	public void onClick(View v) {
		//显示详情
		M.e(fragment.getActivity(), "D007", "GrouponDetailHoliday");
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(),WebViewIndexActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", fragment.grouponInfo.productName);
		// moreDetailUrl is appended to a fixed base address; a null value ends the address with
		// "null".
		bundle.putString("url", "http://api3g.travel.example/clutter/" + fragment.grouponInfo.moreDetailUrl);
		// putExtras places "title" and "url" at the top level of the intent, unlike the nested
		// "bundle" used for booking.
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
	
}
