/*
 * Feeds a ListView with hotel results, binding each row through a HotelListHoldView. The comeFrom
 * string given at construction is passed to every row, so all rows share one display mode.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.search.bean.holiday.HolidayHotelListModel.Hotels;

import java.util.ArrayList;
import java.util.List;

public class HotelListAdapter extends BaseAdapter {

    private List<Hotels> hotels;
    private Context context;
    private String comeFrom;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public HotelListAdapter(List<Hotels> mList, Context context, String comeFrom) {
        this.hotels = mList;
        this.context = context;
        this.comeFrom = comeFrom;
    }

    /**
     * This constructor leaves comeFrom null, which the holder treats as the default mode.
     */
    public HotelListAdapter(Context context) {
        this.context = context;
        this.hotels = new ArrayList<Hotels>();
    }

    public List<Hotels> getHotels() {
        return hotels;
    }

    public void setHotels(List<Hotels> hotels) {
        this.hotels = hotels;
    }

    @Override
    public int getCount() {
        return hotels.size();
    }

    @Override
    public Object getItem(int position) {
        return getHotel(position);
    }

    public Hotels getHotel(int position) {
        // An out-of-range position throws, since the list is indexed directly.
        return hotels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelListHoldView hd = null;
        // The instanceof test makes a fresh row when the recycled view's tag holds anything other
        // than this holder type, so the cast below only runs on rows this adapter built.
        if (convertView == null || !(convertView.getTag() instanceof HotelListHoldView)) {
            hd = new HotelListHoldView();
            convertView = hd.createView(context);
        } else {
            hd = (HotelListHoldView) convertView.getTag();
        }

        Hotels hotel = hotels.get(position);
        // A null hotel hides the row but keeps its slot; recycled rows are made visible again
        // below.
        if (null == hotel) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);

        hd.bind(hotel, comeFrom);
        return convertView;

    }

}
