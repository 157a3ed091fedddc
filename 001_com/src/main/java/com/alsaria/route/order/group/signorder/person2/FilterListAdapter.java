/*
 * Supplies a ListView with one text row per string in a fixed array. Row views are reused through
 * a holder kept in the view's tag. The row at selectedIndex is painted in an accent colour and
 * every other row in grey.
 */
package com.alsaria.route.order.group.signorder.person2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.route.R;

public class FilterListAdapter extends BaseAdapter {
    private Context context;
    private String[] items = null;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    int selectedIndex = -1;

    public FilterListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array yields an empty list rather than an error.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getItemAt(int position) {
        return items[position];
    }

    private class FilterViewHolder {
        TextView titleView;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        FilterViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder is stored as the tag
        // so later binds skip the findViewById lookup.
        if (convertView == null) {
            viewHolder = new FilterViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.holiday_group_pop_list_item, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.visa_list_filter_title);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (FilterViewHolder) view.getTag();
        }
        viewHolder.titleView.setText(items[position]);
        // The colour is set in both branches because a recycled row may still carry the highlight
        // of the position it last showed.
        if (selectedIndex == position) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_ff8800));
        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#666666"));
        }
        return view;
    }

    /**
     * Only stores the index; the new highlight appears when rows are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
