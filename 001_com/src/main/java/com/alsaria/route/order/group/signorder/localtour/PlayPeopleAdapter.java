/*
 * Shows each PersonItem of one product as a grid cell with its receiver name, choosing a checked
 * or unchecked background from the item's check flag. It only reads the flags; LocalTourAdapter
 * toggles them and then calls notifyDataSetChanged to redraw.
 */
package com.alsaria.route.order.group.signorder.localtour;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.route.R;

import java.util.List;

public class PlayPeopleAdapter extends BaseAdapter {

    /**
     * This is the product's own list, so redraws reflect flags changed by LocalTourAdapter's click
     * handler.
     */
    private List<PersonItem> items;
    private Context context;

    public PlayPeopleAdapter(Context context,List<PersonItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        PlayPeopleHolder holder;
        PersonItem personItem;
        // Each view is inflated once, with its container and name view cached in the tag for
        // reuse.
        if (convertView == null) {
            holder = new PlayPeopleHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_play_people_item, null);
            holder.container = convertView.findViewById(R.id.ll_play_people);
            holder.nameView = convertView.findViewById(R.id.tvPlayPeople);
            convertView.setTag(holder);
        } else {
            holder = (PlayPeopleHolder) convertView.getTag();
        }

        personItem = items.get(position);
        if (personItem.isCheck()) {
            // The padding is read before and restored after the background change because setting
            // a background drawable can replace the view's padding with the drawable's.
            int b = holder.container.getPaddingBottom();
            int top = holder.container.getPaddingTop();
            int rg = holder.container.getPaddingRight();
            int lf = holder.container.getPaddingLeft();
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            holder.container.setPadding(lf, top, rg, b);
        } else {
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_shape_with_color_cccccc_stroke_and_radius));
        }
        holder.nameView.setText(personItem.getReceiverName());

        return convertView;
    }

    class PlayPeopleHolder {

        LinearLayout container;
        TextView nameView;
    }
}
