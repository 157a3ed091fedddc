/*
 * Supplies list rows that show each resource's name and address, with one row marked selected. The
 * constructor copies the given entries, so later changes to the caller's list don't appear here.
 * selectedPosition of -1 marks no row; the adapter does not refresh itself, so the caller must
 * trigger a redraw after setSelectedPosition.
 */
package com.alsaria.route.ns.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ResourcePositionDTO;

import java.util.ArrayList;
import java.util.List;

public class NearbyListAdapter extends BaseAdapter {

    private List<ResourcePositionDTO> items = new ArrayList<>();
    private int selectedPosition = -1;

    NearbyListAdapter(List<ResourcePositionDTO> list) {
        // A null or empty list gives an empty adapter.
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused only if it carries a ViewHolder2 tag; otherwise a new row is
        // inflated and bound.
        ViewHolder2 holder2 = view == null ? null : (ViewHolder2) view.getTag();
        if (holder2 == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.ns_map_list_item_layout, null, false);
            holder2 = new ViewHolder2(view);
        }
        ResourcePositionDTO lvmmHotel = (ResourcePositionDTO) getItem(i);

        holder2.nameView.setText(lvmmHotel.getResourceName());
        holder2.descView.setText(lvmmHotel.getAddress());
        // The selected state is set on every bind, so a recycled row never keeps an old highlight.
        holder2.rootView.setSelected(selectedPosition == i);

        return holder2.rootView;
    }

    private static class ViewHolder2 {
        private TextView nameView, descView;
        private View rootView;

        ViewHolder2(View rootView) {
            this.rootView = rootView;
            this.nameView = rootView.findViewById(R.id.tv_name);
            this.descView = rootView.findViewById(R.id.tv_desc);
        }
    }
}
