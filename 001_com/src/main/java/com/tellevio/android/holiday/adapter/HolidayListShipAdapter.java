/*
 * Feeds a ListView with cruise search results. Ordinary entries are drawn through ShipHoldView and
 * entries flagged showTour through SearchTourItem. getShips hands out the list itself so callers
 * fill it in place, and getCount, getItem and getView all read that same list.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holiday.view.SearchTourItem;
import com.alsaria.base.bean.ship.ShipList;
import com.alsaria.ship.widget.ShipHoldView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游轮列表adapter
 */
public class HolidayListShipAdapter extends BaseAdapter {

	private List<ShipList> ships = new ArrayList<ShipList>();
	private Context context;

	public HolidayListShipAdapter(Context context) {
		this.context = context;
	}

	public List<ShipList> getShips() {
		return ships;
	}

	@Override
	public int getCount() {
		return ships.size();
	}

	@Override
	public Object getItem(int position) {
		return getShip(position);
	}

	public ShipList getShip(int position) {
		return ships.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns 1 for showTour entries and 0 otherwise; both values must stay below
	 * getViewTypeCount, which is 2.
	 */
	@Override
	public int getItemViewType(int position) {
		ShipList ship = ships.get(position);
		if (ship.showTour) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			ShipHoldView holder = null;
			// The holder is reused only when the recycled row's tag really is a ShipHoldView; any
			// other convertView is dropped and a fresh row is built with createView.
			if (convertView != null && convertView.getTag() instanceof ShipHoldView) {
				holder = (ShipHoldView) (convertView.getTag());
			} else {
				holder = new ShipHoldView();
				convertView = holder.createView(context);
			}
			ShipList ship = (ShipList) getItem(position);
			if (ship == null) {
				return null;
			}
			holder.bindData(ship);
			break;
		case 1:
			SearchTourItem showTourItem;
			if (convertView == null) {
				showTourItem = new SearchTourItem();
				convertView = showTourItem.createView(this.context);
			} else {
				showTourItem = (SearchTourItem) convertView.getTag();
			}
			break;
		default:
			break;
		}


		return convertView;
	}

}
