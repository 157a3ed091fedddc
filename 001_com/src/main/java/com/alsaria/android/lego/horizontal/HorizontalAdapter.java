/*
 * Feeds a horizontal list of event cells from a template's element list. The first cell holds the
 * first two elements side by side, and each later cell holds one element. setItems replaces the
 * items with a copy of the given list. componentData must be set before any tap, because opening
 * an element uses it for tracking and the page title. Each position is its own view type, so the
 * first position inflates the two-slot layout and all others the single-slot layout. A tap
 * converts the element to crumb info, records the click and starts navigation.
 */
package com.alsaria.android.lego.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;

import java.util.ArrayList;
import java.util.List;

class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the adapter's own copy of the elements; setItems clears and refills it, so later
     * changes to the caller's list do not reach the adapter.
     */
    List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items = new ArrayList<>();
    TemplateBean.TemplateDataBean.ComponentData componentData;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createHolder, so the cast to SimpleHolder holds.
        bindHolder((SimpleHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setComponentData(TemplateBean.TemplateDataBean.ComponentData componentData) {
        this.componentData = componentData;
    }

    /**
     * A null list just empties the adapter; notifyDataSetChanged then rebinds every cell.
     */
    public void setItems(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (viewType == 0) {
            layout = R.layout.lego_member_event1;
        } else {
            layout = R.layout.lego_member_event2;
        }
        return new SimpleHolder(parent.getContext(), layout, parent);
    }

    @Override
    public int getItemCount() {
        // Two elements share the first cell, so n elements need n - 1 cells once n is at least 2.
        // Zero elements give 0 cells and one gives 1, while 5 give 4 cells holding elements 0 and
        // 1, then 2, 3 and 4.
        if (items.size() == 0) return 0;
        else if (items.size() == 1) return 1;
        else return items.size() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so a recycled holder is
        // reused only at the same position.
        return position;
    }

    public void bindHolder(@NonNull SimpleHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // The first cell shows elements 0 and 1, and a tap on the left slot opens element 0
            // with index 0.
            final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = items.get(0);
            TextView eventName = holder.itemView.findViewById(R.id.event_name1);
            TextView subEventName = holder.itemView.findViewById(R.id.sub_event_name1);
            ImageView icon = holder.itemView.findViewById(R.id.event_arrow1);
            eventName.setText(data.title);
            subEventName.setText(data.diyTags);
            eventName.setTextColor(Color.parseColor("#BF822F"));
            subEventName.setTextColor(Color.parseColor("#D9AB6C"));
            icon.setImageResource(R.drawable.arrow1);
            holder.itemView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(v.getContext(), data, 0);
                }
            });
            // With a single item the right slot is hidden; otherwise it is made visible again.
            if (items.size() == 1) {
                holder.itemView.findViewById(R.id.right_area).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.right_area).setVisibility(View.VISIBLE);
                final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data2 = items.get(1);
                TextView eventName2 = holder.itemView.findViewById(R.id.event_name2);
                TextView subEventName2 = holder.itemView.findViewById(R.id.sub_event_name2);
                ImageView icon2 = holder.itemView.findViewById(R.id.event_arrow2);
                eventName2.setText(data2.title);
                subEventName2.setText(data2.diyTags);
                eventName2.setTextColor(Color.parseColor("#BF822F"));
                subEventName2.setTextColor(Color.parseColor("#D9AB6C"));
                icon2.setImageResource(R.drawable.arrow1);
                holder.itemView.findViewById(R.id.right_area).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(v.getContext(), data2, 1);
                    }
                });
            }
        } else {
            // Later cells are shifted by one because the first cell holds two elements. Position 1
            // shows element 2 and position 3 shows element 4, and a tap reports that element's
            // index.
            final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = items.get(position + 1);
            TextView eventName = holder.itemView.findViewById(R.id.event_name);
            TextView subEventName = holder.itemView.findViewById(R.id.sub_event_name);
            ImageView icon = holder.itemView.findViewById(R.id.event_arrow);
            eventName.setText(data.title);
            subEventName.setText(data.diyTags);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(v.getContext(), data, position + 1);
                }
            });
            String titleColor, subColor;
            int arrow;
            // Positions 1 to 3 each get their own colours and arrow; position 4 and beyond share
            // the last set.
            if (position == 1) {
                titleColor = "#60985E";
                subColor = "#9CCA9A";
                arrow = R.drawable.arrow2;
            } else if (position == 2) {
                titleColor = "#5E9896";
                subColor = "#8BBEBD";
                arrow = R.drawable.arrow3;
            } else if (position == 3) {
                titleColor = "#5E7698";
                subColor = "#5E7698";
                arrow = R.drawable.arrow4;
            } else {
                titleColor = "#985E5E";
                subColor = "#985E5E";
                arrow = R.drawable.arrow5;
            }
            eventName.setTextColor(Color.parseColor(titleColor));
            subEventName.setTextColor(Color.parseColor(subColor));
            icon.setImageResource(arrow);
        }
    }

    /**
     * componentData must have been set through setComponentData, since its tracking data and title
     * are read on every tap.
     */
    public void openItem(Context context, TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int itemIndex) {
        CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
        info.itemIndex = itemIndex;
        LegoTracker.trackModuleClick(componentData, info);
        HybridNavigator.startActivityWithInfo(context, info, "", componentData.tTitle);
    }
}
