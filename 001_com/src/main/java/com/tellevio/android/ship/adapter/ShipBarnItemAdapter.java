/*
 * Lists cabin entries for one cabin type and hands row layout and binding to ShipBarnItemHoldView.
 * The holder is stored as the row view's tag, so a recycled row reuses its holder and is only
 * rebound. Every bound row gets the same cabinModels map and the cabinType given at construction.
 */
package com.tellevio.android.ship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holdView.ShipBarnItemHoldView;
import com.tellevio.android.ship.model.RopShipProductResponse.CabinInfo;
import com.tellevio.android.ship.model.ShipOrderGoodsCabinModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邮轮详情船舱
 */
public class ShipBarnItemAdapter extends BaseAdapter {
	private List<CabinInfo> cabins = new ArrayList<CabinInfo>();
	/**
	 * Created once per adapter and passed to every row's bind call, so any entries rows put here
	 * outlive scrolling and view recycling.
	 */
	private HashMap<Integer,ShipOrderGoodsCabinModel> cabinModels = new HashMap<Integer,ShipOrderGoodsCabinModel>();
	private Context context;
	private int cabinType;
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public ShipBarnItemAdapter(Context context,List<CabinInfo> cabins,int cabinType) {
		this.context = context;
		this.cabins = cabins;
		this.cabinType = cabinType;
	}

	@Override
	public int getCount() {
		return cabins.size();
	}
	
	public CabinInfo getItemAt(int position) {
		return cabins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShipBarnItemHoldView holdView = null;
		if (null == convertView) {
			// The holder is created with the position of the first row it serves; the current
			// position is passed to bindCabinInfo on each call.
			holdView = new ShipBarnItemHoldView(position);
			convertView = holdView.createView(context);
			convertView.setTag(holdView);
		} else{
			holdView = (ShipBarnItemHoldView) convertView.getTag();
		}
		
		CabinInfo cabin = getItemAt(position);
		if(cabin == null){
			convertView = null;
		} else{
			// Binding runs for fresh and recycled views alike, so a recycled row shows the cabin
			// at the current position.
			holdView.bindCabinInfo(context,cabin,position,cabinType,cabinModels);
			// Click handling is bound again on every call, right after the cabin data for this
			// position.
			holdView.bindOptionClicks();
		}
	
		return convertView;
	}

}
