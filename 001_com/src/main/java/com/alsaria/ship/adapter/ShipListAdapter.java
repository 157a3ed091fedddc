/*
 * Lists ShipList entries that callers fill through getShipLists and hands each row to
 * ShipListItemView. A recycled view is reused when its tag is a ShipListItemView. Otherwise a new
 * ShipListItemView creates the view, and bind copies the entry into it.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.ship.bean.ShipList;
import com.alsaria.ship.widget.ShipListItemView;

import java.util.ArrayList;
import java.util.List;

public class ShipListAdapter extends BaseAdapter {

    private Context context;

    @Override
    public Object getItem(int position) {
        return getShipList(position);
    }

    public ShipListAdapter(Context context) {

        this.context = context;
    }



    /**
     * Filled by callers through getShipLists. getItem and getShipList index it directly, so a
     * position past the end throws.
     */
    private List<ShipList> shipLists = new ArrayList<>();

    public List<ShipList> getShipLists() { return shipLists; }

    @Override
    public int getCount() { return shipLists.size(); }


    public ShipList getShipList(int position) { return shipLists.get(position); }

    @Override
    public long getItemId(int i) { return i; }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipListItemView itemView;
        // Any recycled view whose tag is not a ShipListItemView, including an untagged one, is
        // replaced by a new view from createView.
        if(convertView == null || !(convertView.getTag() instanceof ShipListItemView)) {
            itemView = new ShipListItemView();
            convertView = itemView.createView(context);
        } else {
            itemView = (ShipListItemView) convertView.getTag();
        }

        ShipList item = shipLists.get(position);
        // A null entry in the list gives a null row instead of a view.
        if(item == null) {
            return null;
        }

        itemView.bind(item);

        return convertView;
    }

}
