/*
 * Top banner of the special-sale page: an auto-scrolling TopViewpager over saleList, plus a
 * seckill button. The adapter receives saleList and groupId as they stand when the view is
 * created. Scrolling starts in onViewCreated and is stopped in onDestroy. Nothing in this class
 * assigns the three data fields.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.TopViewpagerAdapter;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.view.TopViewpager;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class SpecialSaleMainTopFragment extends LvmmBaseFragment {

	private TopViewpager viewPager;
	private List<SpecialSaleInfo> saleList;
	private String groupId;
	/**
	 * Passed straight to setVisibility, so it holds a View visibility constant. Its default of 0
	 * equals View.VISIBLE.
	 */
	private int secKillVisibility;
	private TextView secKillButton;

	public SpecialSaleMainTopFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_special_sale_top, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewPager = (TopViewpager) view.findViewById(R.id.special_sale_top_viewpager);
		viewPager.setAdapter(new TopViewpagerAdapter(getActivity(), saleList, groupId));
		viewPager.refresh();
		if(viewPager != null){
			viewPager.startScroll();
		}
		secKillButton = (TextView) view.findViewById(R.id.to_sec_kill);
		secKillButton.setVisibility(secKillVisibility);
		
		secKillButton.setOnClickListener(new ToSecKillClickListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The guard covers onDestroy running when onViewCreated never assigned viewPager.
		if(viewPager != null){
			viewPager.stopScroll();
		}
	}
}
