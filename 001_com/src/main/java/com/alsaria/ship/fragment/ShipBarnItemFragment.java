/*
 * Shows one cabin category as a list. onCreate reads the serialized category item and its tab
 * position from the arguments, and onActivityCreated builds a ShipBarnCabinAdapter over that
 * category's cabin types once the view exists. The select listener must be set before
 * onActivityCreated, because it reaches the adapter only there.
 */
package com.alsaria.ship.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.MyListView2;
import com.alsaria.ship.R;
import com.alsaria.ship.adapter.ShipBarnCabinAdapter;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.bean.ShipBarnSelectModel;
import com.alsaria.ship.widget.CabinSelectWidgets.CabinSelectListener;

import java.util.List;

/***
 * 邮轮房间筛选中单个舱位类别的列表页面
 *
 */
public class ShipBarnItemFragment extends LvmmBaseFragment {
	private List<RopShipProductResponse.CabinInfo> cabinTypeData;
	private ShipBarnSelectModel.ShipBarnCabinInfoItem cabinInfoItem;
	private MyListView2 listView;
	private View rootView;
	private ShipBarnCabinAdapter cabinAdapter;
	/**
	 * Handed to the adapter in onActivityCreated; setting it after that has no effect on the list.
	 */
	private CabinSelectListener selectListener;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ship_barn_item_fragment, null);
		listView = (MyListView2) rootView.findViewById(R.id.shipbarn_pull_listview);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Without arguments or a category item, the list is left with no adapter.
		if(cabinTypeData != null){
			cabinAdapter = new ShipBarnCabinAdapter(getActivity(), cabinTypeData,position,selectListener);
			listView.setAdapter(cabinAdapter);
		}
	}

	/**
	 * 页面赋值初始化
	 */
	private void loadArguments() {
		if (getArguments() != null) {
			cabinInfoItem = (ShipBarnSelectModel.ShipBarnCabinInfoItem)getArguments().getSerializable("shipbarnData");
			if (cabinInfoItem != null) {
				cabinTypeData = cabinInfoItem.getCabinTypeData();
			}
			// Tab index of this category in the parent screen; it is 0 when the argument is
			// absent.
			position = getArguments().getInt("position");
		}
	}

	public ShipBarnItemFragment() {
	}
	
	public void setSelectListener(CabinSelectListener selectListener) {
		this.selectListener = selectListener;
	}


}
