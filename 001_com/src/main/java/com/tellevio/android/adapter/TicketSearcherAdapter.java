/*
 * Lists search places from the public places list, reversed by default. When reverseOrder is true,
 * position 0 shows the last stored place and the final row shows a more entry instead of a name.
 * For the rows that show names, getPlace maps positions the same way as getView, so a clicked
 * position can be turned back into a place through getPlace or getItem.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.model.TicketSearcherPlaceItem;

import java.util.ArrayList;

public class TicketSearcherAdapter extends BaseAdapter {
    /**
     * Public and mutable. Callers fill it directly and then notify the adapter.
     */
    public ArrayList<TicketSearcherPlaceItem> places = new ArrayList<TicketSearcherPlaceItem>();
    private Context context;
    private boolean reverseOrder = true;

    public TicketSearcherAdapter(Context context) {
        this.context = context;
    }

    /**
     * In reverse order, pos maps to size - pos - 1; with three places, pos 0 gives index 2 and pos
     * 2 gives index 0. An empty list returns null only in reverse mode, and in normal mode get
     * throws for any pos.
     */
    public final TicketSearcherPlaceItem getPlace(int pos) {
        if (this.reverseOrder) {
            if (this.places.size() == 0) {
                return null;
            }
            return (TicketSearcherPlaceItem) this.places.get(this.places.size() - pos - 1);
        }
        return (TicketSearcherPlaceItem) this.places.get(pos);
    }

    public final void setReverseOrder(boolean reserse) {
        this.reverseOrder = reserse;
    }

    public final boolean isReverseOrder() {
        return this.reverseOrder;
    }

    @Override
    public int getCount() {
        return this.places == null ? 0 : this.places.size();
    }

    @Override
    public Object getItem(int pos) {
        return (TicketSearcherPlaceItem) getPlace(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // When places is null, or pos is past the end, convertView is returned untouched, and it
        // may be null.
        if (this.places == null) {
            return convertView;
        }

        S.p("TicketSeacherAdapter getView:" + pos);

        if (pos >= this.places.size()) {
            return convertView;
        }

        SearcherViewHolder holder;
        if (convertView == null) {
            holder = new SearcherViewHolder();
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ticket_searcher_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView);
            holder.moreView = (TextView) convertView.findViewById(R.id.item_more_id);
            convertView.setTag(holder);
        } else {
            holder = (SearcherViewHolder) convertView.getTag();
        }


        //倒序时最后一条显示更多
        if ((pos == this.places.size() - 1) && this.reverseOrder) {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
        } else {
            // Both branches reset visibility because a recycled row may have been the more row
            // before.
            if (this.reverseOrder) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.moreView.setVisibility(View.GONE);
                TicketSearcherPlaceItem place = this.places.get(this.places.size() - 1 - pos);
                holder.nameView.setText(place.getName());
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.moreView.setVisibility(View.GONE);
                TicketSearcherPlaceItem place = this.places.get(pos);
                holder.nameView.setText(place.getName());
            }
        }
        return convertView;
    }

	static class SearcherViewHolder {
		TextView nameView;
		TextView moreView;
	}
}
