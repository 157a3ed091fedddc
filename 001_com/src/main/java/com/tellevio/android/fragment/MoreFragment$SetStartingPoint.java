package com.tellevio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.Utils.M;
import com.tellevio.android.activity.HolidayOutsetCityActivity;

/**
 * Opens HolidayOutsetCityActivity. MoreFragment.onResume re-reads "outsetCity" on return, so a new
 * choice shows without reloading.
 */
public class MoreFragment$SetStartingPoint implements
		View.OnClickListener {

	public MoreFragment$SetStartingPoint(MoreFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		M.e(fragment.getActivity(), "K001");//点击设置出行城市
		Intent intent=new Intent();
		intent.setClass(fragment.getActivity(), HolidayOutsetCityActivity.class);
		fragment.startActivity(intent);
	}
	final MoreFragment fragment;
}
