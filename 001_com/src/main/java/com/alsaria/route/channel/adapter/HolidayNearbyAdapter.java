/*
 * Adapts HolidayNearbyItemVo items into rows built and bound by NearbyItemView, which also serves
 * as the row tag so recycled rows reuse it. The city name given at construction is passed to every
 * bind. A showLoading flag makes each row call hide() before binding.
 */
package com.alsaria.route.channel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.route.bean.HolidayNearbyItemVo;
import com.alsaria.route.channel.view.NearbyItemView;

import java.util.ArrayList;
import java.util.List;

public class HolidayNearbyAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before any setItems call.
     */
    private List<HolidayNearbyItemVo> items = new ArrayList<>();
    private Context context;
    private boolean showLoading = false;
    private String cityName ;
    public HolidayNearbyAdapter(Context context ,String cityNames){
        this.context = context;
        this.cityName = cityNames;
    }

    /**
     * Both setters keep the caller's list itself rather than a copy, and neither notifies the
     * view; this one leaves showLoading at whatever it was last set to.
     */
    public  void setItems(List<HolidayNearbyItemVo> items){
        this.items =items;
    }

    public  void setItems(List<HolidayNearbyItemVo> items,boolean showLoading){
        this.items =items;
        this.showLoading =showLoading;
    }

    public List<HolidayNearbyItemVo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NearbyItemView holder = null;

        if (convertView == null) {
            holder = new NearbyItemView();
            convertView = holder.createView(context);
            convertView.setTag(holder);
        }else{
            holder = (NearbyItemView)convertView.getTag();
        }

        if (showLoading){
            holder.hide();
        }

        holder.bind(items.get(position),cityName);
        return convertView;
    }


}
