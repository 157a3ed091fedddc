/*
 * A list fragment that only inflates specialsale_sale_list, leaving onViewCreated to the base
 * class.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.fragment.BaseFragment;

/** 限时抢购列表页 */
public class SpecialSaleListFragment extends BaseFragment{

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false keeps the view unattached, because the fragment machinery adds the
		// returned view to the container itself.
		View v=inflater.inflate(R.layout.specialsale_sale_list, container, false);
		return v;
	}
}
