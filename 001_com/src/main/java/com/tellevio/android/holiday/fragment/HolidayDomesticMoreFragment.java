/*
 * Shows a grid of info items handed over by the hosting activity. onCreate reads the data from the
 * intent and builds DomesticMoreAdapter. onCreateView then inflates the layout and attaches that
 * adapter, which relies on onCreate running first.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.adapter.ListAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.adapterview.LineGridView;

import java.util.List;

public class HolidayDomesticMoreFragment extends LvmmBaseFragment {
	private LineGridView gridView;
	private ListAdapter gridAdapter;
	private CrumbInfoModel.Datas datas;
	List<CrumbInfoModel.Info> infos;

	public HolidayDomesticMoreFragment() {
		super();
		// 按ClassVerifier的开关引用AntilazyLoad
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化数据
		initData();
		EventTracker.trackPage(getActivity(), CmViews.HOLIDAYDOMESTIC_MOREFRAG);
	}
	
	private void initData(){
		// Requires the intent to carry a "bundle" extra holding the Datas under "keyword"; without
		// them this line throws NullPointerException.
		datas = (CrumbInfoModel.Datas) getActivity().getIntent().getBundleExtra("bundle")
				.getSerializable("keyword");
		infos = datas.getInfos();
		
		// The adapter receives this fragment and the item list once; the grid shows this list for
		// the fragment's lifetime.
		gridAdapter = new DomesticMoreAdapter(this, getContext(),infos,R.layout.home_ticket_middle_gridview_item_1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout parameters are not applied to the
		// root.
		LinearLayout layout =(LinearLayout) inflater.inflate(R.layout.holiday_domestic_more,null);
		initGridView(layout);
		
		return layout;
	}

	private void initGridView(LinearLayout layout) {
		
		gridView = (LineGridView) layout.findViewById(R.id.gridView);
		// Item clicks go to a listener given this fragment; the adapter is attached after it.
		gridView.setOnItemClickListener(new DomesticMoreItemClickListener(this));
		gridView.setAdapter(gridAdapter);
	}
	

}
