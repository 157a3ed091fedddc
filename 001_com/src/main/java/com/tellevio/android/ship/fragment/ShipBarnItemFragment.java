/*
 * Shows the cabin types of one departure date as a list. onCreate reads the serialized date item
 * and its page position from the arguments. onCreateView inflates the layout and finds the list.
 * onActivityCreated then builds a ShipBarnItemAdapter from that date's cabin list and the
 * position.
 */
package com.tellevio.android.ship.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.ship.adapter.ShipBarnItemAdapter;
import com.tellevio.android.ship.model.RopShipProductResponse;
import com.tellevio.android.ship.model.ShipBarnSelectModel;
import com.alsaria.base.view.MyListView2;

import java.util.List;

/**
 * 间舱类型列表
 */
public class ShipBarnItemFragment extends BaseFragment{
	
	private View rootView;
	private MyListView2 listView;
	private ShipBarnItemAdapter adapter;
	/**
	 * Taken from the item's getCabinTypeData(), so the list shows that date's cabin types.
	 */
	private List<RopShipProductResponse.CabinInfo> cabinInfos;
	private ShipBarnSelectModel.ShipBarnCabinInfoItem cabinInfoItem;
	private int position;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shipbarn_item, null);
		listView = (MyListView2) rootView.findViewById(R.id.list_barn_item);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the arguments held no cabin data, no adapter is attached and the list stays empty.
		if(cabinInfos != null){
			adapter = new ShipBarnItemAdapter(getActivity(), cabinInfos,position);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * ShipBarnSelectFragment.initViewPager sets "shipbarnData" and "position". Without
	 * "shipbarnData" cabinInfos stays null and the list stays empty.
	 */
	private void readArguments() {
		if(getArguments() != null){
			cabinInfoItem = (ShipBarnSelectModel.ShipBarnCabinInfoItem) getArguments().getSerializable("shipbarnData");
			if(cabinInfoItem != null){
				cabinInfos = cabinInfoItem.getCabinTypeData();
			}
			position = getArguments().getInt("position");
		}
	}

}
