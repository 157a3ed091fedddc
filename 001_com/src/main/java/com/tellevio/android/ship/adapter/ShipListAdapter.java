/*
 * Supplies ship rows to a list view from its own internal list, which callers fill through the
 * reference returned by getShipList, since the adapter has no setter. Each row reuses a
 * ShipListHoldView kept as the tag of a recycled view and rebinds it to the ship at that position.
 */
package com.tellevio.android.ship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holdView.ShipListHoldView;
import com.alsaria.ship.bean.ShipList;

import java.util.ArrayList;
import java.util.List;

public class ShipListAdapter extends BaseAdapter
{

	private android.content.Context context;
	private List<ShipList> shipList;

	public ShipListAdapter(Context context)
	{
		shipList = new ArrayList<ShipList>();
		this.context = context;
	}

	public List<ShipList> getShipList()
	{
		return shipList;
	}

	@Override
	public int getCount()
	{
		return shipList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getShipAt(position);
	}

	public ShipList getShipAt(int position){
		return shipList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the item id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ShipListHoldView shipHoldView=null;
    	// A recycled view is reused only when its tag is a ShipListHoldView. Otherwise a new
    	// holder builds a fresh row view.
    	if(convertView!=null&&convertView.getTag() instanceof ShipListHoldView){
    		shipHoldView=(ShipListHoldView) convertView.getTag();
    	}else{
    		shipHoldView=new ShipListHoldView();
    		convertView=shipHoldView.createView(context);
    	}
    	ShipList shipinfo=shipList.get(position);
    	if(shipinfo==null){
    		return null;
    	}
    	shipHoldView.bindShip(shipinfo);
		return convertView;

	}

}
