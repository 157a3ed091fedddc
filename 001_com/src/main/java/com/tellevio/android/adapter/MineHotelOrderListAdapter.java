/*
 * Lists hotel orders, handing row creation and binding to MineHotelOrderListHoldView, which
 * receives the shared item click listener. Each row view carries its holder in its tag so recycled
 * rows skip createView. Orders start as an empty list and are replaced as a whole by setOrders.
 * setOrders does not call notifyDataSetChanged, so the list refreshes only when that is called
 * separately.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.holdView.MineHotelOrderListHoldView;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class MineHotelOrderListAdapter extends BaseAdapter {

    private Context context;
    private List<RopBaseOrderResponse> orders = new ArrayList<RopBaseOrderResponse>();
    private OnItemClickListener itemClickListener;
    
    public MineHotelOrderListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }
    
    @Override
    public int getCount() {
        // setOrders can store null, so null counts as no rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }
    
    public RopBaseOrderResponse getOrder(int position) {
        // getItem and getView both go through here, with no range or null check.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineHotelOrderListHoldView holderView = null;
        if (convertView == null) {
            holderView = new MineHotelOrderListHoldView(itemClickListener);
            convertView = holderView.createView(context);
            convertView.setTag(holderView);
        } else {
            holderView = (MineHotelOrderListHoldView)convertView.getTag();
        }
        // Binding runs on every call, new or recycled, so the holder always shows the order at
        // this position.
        holderView.bindOrder(context, getOrder(position), position);

        return convertView;
    }
    
    /**
     * @param orders
     *            the orders to set
     */
    public void setOrders(List<RopBaseOrderResponse> orders) {
        this.orders = orders;
    }
    
    public List<RopBaseOrderResponse> getOrders(){
        return orders;
    }

}
