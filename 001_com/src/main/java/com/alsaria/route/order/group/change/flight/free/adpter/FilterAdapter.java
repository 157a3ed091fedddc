/*
 * Shows a flat list of filter strings in a RecyclerView, where each string is either a section
 * title or a value that can be toggled. getItemViewType sends strings containing "value" to the
 * value layout (type 1) and all others to the title layout (type 0). onBindViewHolder takes the
 * text shown from the underscore-separated fields of the string. Clicking a value row adds the
 * full string to selectedItems or removes it, then rebinds every row so the backgrounds repaint.
 * setSelectedItems must have run before any value row binds, because binding reads selectedItems
 * without a null check.
 */
package com.alsaria.route.order.group.change.flight.free.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public View divider;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.tv_title);
            this.divider = itemView.findViewById(R.id.line);
        }
    }

    public static class ValueViewHolder extends RecyclerView.ViewHolder {
        public TextView valueText;

        public ValueViewHolder(View view) {
            super(view);
            this.valueText = view.findViewById(R.id.tv_value);
        }
    }

    private Context context;
    private List<String> items;
    private List<String> selectedItems;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The view types come from getItemViewType: 0 gives a title holder and 1 gives a value
        // holder.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_group_change_flight_filter_title, parent, false);
            viewHolder = new TitleViewHolder(view);
        }
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_group_change_flight_filter_value, parent, false);
            viewHolder = new ValueViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same string is used for the text, the selection check and the toggle, so selection
        // matches the whole string, not the text shown.
        final String item = this.items.get(position);
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Only the first row hides its divider, so the list does not begin with a line while
            // later sections are separated from the ones above them.
            if (position == 0) {
                titleViewHolder.divider.setVisibility(View.GONE);
            } else {
                titleViewHolder.divider.setVisibility(View.VISIBLE);
            }
            // A title string needs at least one underscore; the second field is shown, so
            // "g_Stops" shows "Stops".
            titleViewHolder.titleText.setText((item.split("_")[1]));
        }

        if (holder instanceof ValueViewHolder) {
            ValueViewHolder valueViewHolder = (ValueViewHolder) holder;
            // The padding is read before setBackground because setting a drawable background can
            // replace the view's padding with the drawable's own padding; it is restored after the
            // background is set.
            int paddingLeft = valueViewHolder.valueText.getCompoundPaddingLeft();
            int paddingTop = valueViewHolder.valueText.getCompoundPaddingTop();
            int paddingRight = valueViewHolder.valueText.getCompoundPaddingRight();
            int paddingBottom = valueViewHolder.valueText.getCompoundPaddingBottom();

            if (this.selectedItems.contains(item)) {
                valueViewHolder.valueText.setBackground(this.context.getResources()
                        .getDrawable(R.drawable.holiday_group_bg_check));
            } else {
                valueViewHolder.valueText.setBackground(this.context.getResources()
                        .getDrawable(R.drawable.holiday_shape_change_flight_filter_normal));
            }

            valueViewHolder.valueText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            // A value row shows only its last field, so "g_Stops_value_Direct" shows "Direct".
            String[] values = item.split("_");
            valueViewHolder.valueText.setText((values[values.length - 1]));
            valueViewHolder.valueText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Membership is decided by equals; a click on an unselected value adds it, and
                    // a click on a selected value removes its first match.
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }
                    // Every row is rebound, not just the clicked one, so each value's background
                    // reflects the new selection.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setItems is called.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The check is a substring match, so any string containing "value" anywhere, including
        // inside a title's text, is bound as a value row.
        if (this.items.get(position).contains("value")) {
            return 1;
        }
        return 0;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return this.items;
    }

    public void setSelectedItems(List<String> selectedItems) {
        // A fresh list is always built, so toggles never change the caller's list; null or empty
        // input gives an empty selection.
        this.selectedItems = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(selectedItems)) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    /**
     * Returns the live internal list, so it reflects every click made since setSelectedItems.
     */
    public List<String> getSelectedItems() {
        return this.selectedItems;
    }
}
