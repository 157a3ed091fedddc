/*
 * Builds a horizontal row of quick-filter chips inside one RecyclerView item. createViewHolder
 * inflates the row, and bindViewHolder rebuilds every chip from the condition groups each time it
 * runs. Each product in each non-null group becomes one chip, which carries its group's type and
 * multiple-choice flag, and the chip views are collected in a map keyed by product code. When a
 * filter tab view has been set, each chip is registered with it as it is added, the whole map is
 * passed to it after the bind, and chip taps are forwarded to it, so setFilterTabView must run
 * before a bind for that bind's chips to be linked.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.search.pbc.bean.QuickConditionBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.R;
import com.alsaria.search.view.RouteListFilterTabView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickFilterHolder {

    private Context context;
    /**
     * Holds the chip views from the latest bind only, and is handed to the filter tab view once
     * the bind finishes.
     */
    private Map<String, View> itemViews = new HashMap<>();
    private RouteListFilterTabView filterTabView;

    public QuickFilterHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.quick_filter_holder, parent, false);

        return new QuickFilterViewHolder(view);
    }

    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, List<RopGroupbuyQueryConditions> conditions) {
        QuickFilterViewHolder holder = (QuickFilterViewHolder) viewHolder;
        // Clearing both the container and the map first stops chips from an earlier bind of a
        // recycled row from mixing with the new ones.
        holder.container.removeAllViews();
        itemViews.clear();
        for (int i = 0; i < conditions.size(); i++) {
            RopGroupbuyQueryConditions condition = conditions.get(i);
            if (condition != null) {
                List<RopGroupbuyQueryConditionsProd> prodList = condition.getConditionsList();
                if (prodList != null && prodList.size() > 0) {
                    for (int i1 = 0; i1 < prodList.size(); i1++) {
                        RopGroupbuyQueryConditionsProd prod = prodList.get(i1);
                        // The first chip is decided by the container's child count, not by the
                        // loop indexes, so a leading null or empty group does not block the wide
                        // left margin: for groups [null, [A, B]], A is first because no child
                        // exists yet.
                        boolean first = holder.container.getChildCount() == 0;
                        // The last chip needs both the final group and that group's final product,
                        // so if the final group is null or empty no chip gets the wide right
                        // margin: for groups [[A], []], A sits at i = 0 and is not last.
                        boolean last = i == conditions.size() - 1 && i1 == prodList.size() - 1;
                        QuickConditionBean conditionBean = new QuickConditionBean();
                        conditionBean.conditionType = condition.getConditionsType();
                        conditionBean.mutipleFlag = condition.mutipleFlag;
                        conditionBean.prod = prod;
                        addItemView(holder.container, conditionBean, first, last);
                    }
                }
            }
        }
        if (filterTabView != null) {
            filterTabView.refreshQuickViews(itemViews);
        }
    }


    /**
     * Inflates one chip into the container, sets its margins, text and selected look, records it
     * under its product code, and wires its tap.
     */
    private void addItemView(ViewGroup parent, final QuickConditionBean condition, boolean first, boolean last) {
        // With a parent given, View.inflate attaches the new view and returns the parent, so the
        // new chip is read back as the parent's last child.
        View.inflate(context, R.layout.quick_filter_holder_item, parent);
        final View itemView = parent.getChildAt(parent.getChildCount() - 1);
        TextView tv = (TextView) itemView.findViewById(R.id.quick_filter_item_tv);

        // The cast holds because the chip's parent is the LinearLayout container, and the params
        // are edited in place after attachment, giving 15dp at the outer edges and 8dp between
        // chips.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (first) {
            params.leftMargin = DisplayUtils.dp(15);
        } else {
            params.leftMargin = DisplayUtils.dp(8);
        }
        if (last) {
            params.rightMargin = DisplayUtils.dp(15);
        }
        tv.setText(condition.prod.getValue());
        // The map is cleared on each bind; a later chip with the same code replaces the earlier view.
        itemViews.put(condition.prod.getCode(), itemView);

        setItemSelected(itemView, condition.prod.isSelected());
        if (filterTabView != null) {
            filterTabView.putQuickView(condition.prod.getCode(), itemView);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a tab view the tap is only tracked and the chip's selected look stays as
                // it is.
                if (filterTabView == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                filterTabView.onQuickItemClick(condition, itemView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Switches a chip between the checked look (checked background, orange text, icon shown) and
     * the normal look (normal background, dark text, icon gone), and does nothing for a null view.
     */
    private void setItemSelected(View itemView, boolean selected) {
        if (itemView == null) {
            return;
        }
        TextView tv = itemView.findViewById(R.id.quick_filter_item_tv);
        ImageView iv = itemView.findViewById(R.id.quick_filter_item_iv);
        if (selected) {
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.quick_filter_holder_bg_checked));
            tv.setTextColor(Color.parseColor("#ff8800"));
            iv.setVisibility(View.VISIBLE);
        } else {
            itemView.setBackground(itemView.getResources().getDrawable(R.drawable.quick_filter_holder_bg_normal));
            tv.setTextColor(Color.parseColor("#222222"));
            iv.setVisibility(View.GONE);
        }
    }


    private class QuickFilterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;

        public QuickFilterViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.quick_filter_layout);
        }
    }

    /**
     * Applies to later binds and taps, because the click listeners read this field when they fire.
     */
    public void setFilterTabView(RouteListFilterTabView filterTabView) {
        this.filterTabView = filterTabView;
    }
}
