/*
 * Callback contract for map list rows: a row click by position, and a tap on a row's location.
 */
package com.alsaria.hotel.adapter;

import android.view.View;

import com.alsaria.hotel.bean.HotelPoi;

public interface MapItemListener {

	void onItemClick(View view, int position);

	void onLocationClick(View view, HotelPoi.HotelMapPoi.MapLocation info);
}
