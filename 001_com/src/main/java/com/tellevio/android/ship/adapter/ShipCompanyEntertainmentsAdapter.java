/*
 * Lists ClientProductBranchBaseVo entries one per row, with ShipCompanyEntertainmentsHoldView
 * building each row and binding its data. The holder is kept in the row view's tag, so a recycled
 * row keeps its holder and is only rebound with the entry at the new position.
 */
package com.tellevio.android.ship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holdView.ShipCompanyEntertainmentsHoldView;
import com.tellevio.android.ship.model.RopShipIntroductionResponse.ClientProductBranchBaseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 邮轮简介    娱乐设施
 */
public class ShipCompanyEntertainmentsAdapter extends BaseAdapter {

	private List<ClientProductBranchBaseVo> vos = new ArrayList<ClientProductBranchBaseVo>();
	private Context context;
	
	public ShipCompanyEntertainmentsAdapter(List<ClientProductBranchBaseVo> vos,Context context){
		// The caller's list is kept by reference, and its size is the row count.
		this.vos = vos;
		this.context = context;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}	
	
	@Override
	public int getCount() {
		return vos.size();
	}

	public ClientProductBranchBaseVo getItemAt(int position) {
		return vos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShipCompanyEntertainmentsHoldView  HoldView = null;
		if (null == convertView) {
			// The holder is created with the position of its first row; bindData receives the
			// current position on every call.
			HoldView = new ShipCompanyEntertainmentsHoldView(position);
			convertView = HoldView.createView(context);
			convertView.setTag(HoldView);
		} else{
			HoldView = (ShipCompanyEntertainmentsHoldView) convertView.getTag();
		}
		
		ClientProductBranchBaseVo vo = getItemAt(position);
		if(vo == null){
			convertView = null;
		} else{
			// Binding runs on fresh and recycled rows alike, so each row shows the entry at its
			// current position.
			HoldView.bindData(context,vo,position);
		}
		return convertView;
	}

}
