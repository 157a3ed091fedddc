package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.MoreFeedBackActivity;

/**
 * Opens MoreFeedBackActivity. The feedback row and its label both use this, so tapping either has
 * the same effect.
 */
public class MoreFragment$OpenMoreFeedBack implements View.OnClickListener{

	public MoreFragment$OpenMoreFeedBack(MoreFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		M.e(fragment.getActivity(), "K003");//点击意见反馈
		Intent intent=new Intent();
		intent.setClass(fragment.getActivity(), MoreFeedBackActivity.class);
		fragment.startActivity(intent);
	}
	final MoreFragment fragment;

}
