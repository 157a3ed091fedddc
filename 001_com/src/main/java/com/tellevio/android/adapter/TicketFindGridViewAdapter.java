/*
 * Shows a fixed set of strings as grid cells and gives the cell equal to selectedItem the selected
 * background. The strings are copied into the adapter's own list once, at construction. After that
 * only the selection can change, through setSelectedItem.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票查找页面，gridview数据封装
 * <p/>
 *
 */
public class TicketFindGridViewAdapter extends BaseAdapter {
    private List<String> items = new ArrayList<String>();
    private Context context;
    private String selectedItem;

    /**
     * A null or empty array leaves the list empty, so getCount returns 0.
     */
    private TicketFindGridViewAdapter(Context context, String[] items) {
        this.context = context;
        if (items != null && items.length > 0) {
            this.items.clear();
            for (String item : items) {
                this.items.add(item);
            }
        }
    }

    public TicketFindGridViewAdapter(Context context, String[] items, String item) {
        this(context, items);
        this.selectedItem = item;
    }

    public final void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return (String) this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * A fresh cell is inflated on every call and convertView is not reused, so background and text
     * always start from the layout. Positions outside the list return null.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View itemView = null;
        if ((pos >= 0) && (pos <= this.items.size() - 1)) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.ticket_find_gridview_item, null);
            TextView itemTextView = (TextView) itemView.findViewById(R.id.label);
            // A null or empty selectedItem matches no cell. Otherwise every cell with equal text
            // gets the selected background.
            if (!StringUtils.equalsNullOrEmpty(this.selectedItem) && this.selectedItem.equals(this.items.get(pos))) {
                SDKUtil.setBackground(itemView, this.context.getResources().getDrawable(R.drawable.ticket_find_gridview_item_selected));
            } else {
                SDKUtil.setBackground(itemView, this.context.getResources().getDrawable(R.drawable.ticket_find_gridview_item_normal));
            }
            itemTextView.setText(this.items.get(pos));
        }
        return itemView;
    }
}
