/*
 * Inflates the holiday_super_free_item_holder layout into an ItemViewHolder, which looks up its
 * title, label, image and FlowLayout once. An adapter calls the create step, then the bind step.
 * The Context given to the constructor is kept and used for every inflation.
 */
package com.alsaria.route.superfreedom.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.bean.CityChoiceVo;

public class HolidaySuperFreeItemHolder {
    private Context context;
    public HolidaySuperFreeItemHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the root view layout params from the
        // parent without adding it, because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_super_free_item_holder, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, CityChoiceVo vo) {
        // The cast only succeeds for holders made by createViewHolder here; any other ViewHolder
        // throws ClassCastException.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView labelView;
        private ImageView imageView;
        private FlowLayout labelLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            labelView = (TextView) itemView.findViewById(R.id.label);
            imageView = (ImageView) itemView.findViewById(R.id.ratioImageView);
            labelLayout = (FlowLayout) itemView.findViewById(R.id.label_layout);
        }
    }

}
