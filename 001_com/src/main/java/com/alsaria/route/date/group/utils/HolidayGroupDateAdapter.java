/*
 * Renders the holiday calendar's date grid and lets the user select a day cell by tapping it. The
 * builder fills items with AdapterItems, and getItemViewType passes each item's own type through,
 * so type 11 rows become month titles and type 22 rows become day cells. Binding a day cell maps
 * its price, stock, rest label, status and selection flag onto four text views, their colours and
 * two backgrounds, and records a cell bound as selected in selectedItem. onClick selects the
 * tapped cell, clears every other day cell and forwards the position to itemClickListener, while
 * onAdapterReady drops the recorded selection.
 */
package com.alsaria.route.date.group.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
import com.alsaria.route.date.view.dateCalendar.HolidayDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Calendar grid adapter. View type 22, which the builder gives to day cells, and type 11, which it
 * gives to month titles, are inflated here.
 */
public class HolidayGroupDateAdapter extends BaseDatePriceAdapter {
    @Override
    public Object getItem(int position) {
        return getAdapterItem(position);
    }

    /**
     * Only view types 11 and 22 produce a holder; both layouts are inflated with attachToRoot
     * false because RecyclerView attaches rows itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 11) {
            TextView titleView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_daypicker_adapter_item_group, parent, false);
            viewHolder = new HolidayDatePriceAdapter.GroupViewHolder(titleView);
        }
        if (viewType == 22) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_group_date_item, parent, false);
            // The adapter is the click listener of every day cell, so onClick has to work out
            // which cell was tapped from the view's adapter position.
            itemView.setOnClickListener(this);
            viewHolder = new ItemViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem item = getAdapterItem(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            String price = "";
            // A null or empty day text becomes "", so the label chosen below is never null.
            String dayText = TextUtils.isEmpty(item.getDayText()) ? "" : item.getDayText();
            if (!TextUtils.isEmpty(item.getPrice())) {
                String s = StringUtils.formatPrice(item.getPrice());
                // price stays "" when the item has none, and that empty string later greys the
                // date, hides stock and keeps the cell from being selected in onClick.
                price = '\u00A5' + s;
            }
            // Label priority: a non-empty status text wins, then the holiday name on days other
            // than today, then the day text, so a today cell with a holiday name still shows its
            // day text.
            boolean flag = !item.isToday() && item.hasHolidayName();
            String statusText = flag ? item.getHolidayName() : dayText;
            String itemStatusText = item.getStatusText();
            if (!TextUtils.isEmpty(itemStatusText)) {
                statusText = itemStatusText;
            }
            itemViewHolder.dayText.setText(statusText);
            // The smaller size applies to today and to holiday cells even when the day text is
            // shown instead of the holiday name.
            if (item.isToday() || item.hasHolidayName()) {
                itemViewHolder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                itemViewHolder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (StringUtils.isNotEmpty(price)) {
                itemViewHolder.priceText.setText(price + "起");
            } else {
                itemViewHolder.priceText.setText("");
            }
            // INVISIBLE keeps the flag's layout space, so cells with and without a rest label lay
            // out the same way.
            if (TextUtils.isEmpty(item.getRestLabel())) {
                itemViewHolder.vacationFlag.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.vacationFlag.setVisibility(View.VISIBLE);
                itemViewHolder.vacationFlag.setText(item.getRestLabel());
            }
            // Stock shows only for a priced cell with a remaining stock from 0 to 4: stock 3 gives
            // 余3, while 5 or more, -1 or a missing price leave it blank.
            if (TextUtils.isEmpty(price) || item.getRemainingStock() <= -1 || item.getRemainingStock() >= 5) {
                itemViewHolder.stockText.setText("");
            } else {
                itemViewHolder.stockText.setText("余" + item.getRemainingStock());
            }

            // 根据日期价格和状态设置
            int dateColor = 0;
            int priceColor = 0;
            int vacationColor = 0;
            int stockColor = 0;
            Drawable dateBot = null;
            Drawable vacationTopDrawable = null;
            // Every colour and background is set on each bind, including a null background for
            // unselected cells, because a recycled holder keeps whatever the previous cell set.
            Resources resources = itemViewHolder.dayText.getContext().getApplicationContext().getResources();
            if (item.isSelected()) {
                // 选中
                dateBot = resources.getDrawable(R.drawable.holiday_bg_date_selected);
                dateColor = resources.getColor(R.color.color_ffffff);
                priceColor = resources.getColor(R.color.color_ffffff);
                vacationColor = resources.getColor(R.color.color_ffffff);
                stockColor = resources.getColor(R.color.color_ffffff);
                vacationTopDrawable = resources.getDrawable(R.drawable.holiday_shape_date_selected);
                // Recording the bound selected cell lets onAdapterReady find and clear it later.
                selectedItem = item;
            } else {
                // 不选中
                if (TextUtils.isEmpty(price)) {
                    // 不可点击
                    vacationColor = resources.getColor(R.color.color_cdcdcd);
                    vacationTopDrawable = resources.getDrawable(R.drawable.holiday_shape_date_no_price);
                } else {
                    // With a price, only the 休 and 班 labels get a colour and badge shape; any
                    // other label gets neither.
                    if ("休".equals(item.getRestLabel())) {
                        vacationColor = resources.getColor(R.color.color_ff6600);
                        vacationTopDrawable = resources.getDrawable(R.drawable.holiday_shape_date_normal);
                    } else if ("班".equals(item.getRestLabel())) {
                        vacationColor = resources.getColor(R.color.color_666666);
                        vacationTopDrawable = resources.getDrawable(R.drawable.holiday_shape_date_work);
                    }
                }
                stockColor = resources.getColor(R.color.color_666666);
                // The date is greyed under the same conditions that make onClick ignore a tap: no
                // price or a status text present.
                if (TextUtils.isEmpty(price) || !TextUtils.isEmpty(itemStatusText)) {
                    dateColor = resources.getColor(R.color.color_cccccc);
                } else {
                    dateColor = resources.getColor(R.color.color_333333);
                }
                // The builder sets isHighlighted when the day's price equals the month price, and
                // such prices use color_ff6600 instead of color_666666.
                if (item.isHighlighted()) {
                    priceColor = resources.getColor(R.color.color_ff6600);
                } else {
                    priceColor = resources.getColor(R.color.color_666666);
                }
            }
            itemViewHolder.itemView.setBackground(dateBot);
            itemViewHolder.dayText.setTextColor(dateColor);
            itemViewHolder.priceText.setTextColor(priceColor);
            itemViewHolder.vacationFlag.setTextColor(vacationColor);
            itemViewHolder.stockText.setTextColor(stockColor);
            itemViewHolder.vacationFlag.setBackground(vacationTopDrawable);
        } else {
            ((HolidayDatePriceAdapter.GroupViewHolder) holder).groupTitleView.setText(item.getGroupTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is whatever the builder stored on the item, 11 for month titles and 22 for day
        // cells.
        return getAdapterItem(position).getItemType();
    }

    public AdapterItem getAdapterItem(int position) {
        return (AdapterItem) items.get(position);
    }

    // 清除当前选中项
    @Override
    public void onAdapterReady() {
        // Nothing happens until the adapter has a RecyclerView and a recorded selection; the
        // item's flag is cleared and its row redrawn before the reference is dropped.
        if (recyclerView != null && selectedItem != null) {
            int selectedIndex = items.indexOf(selectedItem);
            ((AdapterItem) selectedItem).setSelected(false);
            notifyItemChanged(selectedIndex);
            selectedItem = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps on a view without an adapter position are ignored, but the analytics call at the
        // end still runs.
        if (recyclerView != null && recyclerView.getChildAdapterPosition(v) != RecyclerView.NO_POSITION) {
            int position = recyclerView.getChildAdapterPosition(v);
            AdapterItem item = getAdapterItem(position);
            // A tap counts only on a priced, unselected cell without status text, so tapping the
            // already selected cell does nothing.
            if (!TextUtils.isEmpty(item.getPrice()) && !item.isSelected() && TextUtils.isEmpty(item.getStatusText())) {
                item.setSelected(true);
                notifyItemChanged(position);
                selectedItem = item;

                // Clears every other day cell, skipping month titles, and redraws only those that
                // were selected, so rows that were not selected are not rebound.
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        AdapterItem adapterItem = (AdapterItem) items.get(i);
                        if (adapterItem.getItemType() != 11) {
                            if (adapterItem.isSelected()) {
                                adapterItem.setSelected(false);
                                notifyItemChanged(i);
                            } else {
                                adapterItem.setSelected(false);
                            }
                        }
                    }
                }
                if (itemClickListener != null) {
                    // The position doubles as the id argument; the builder's listener uses it to
                    // index its own item list.
                    itemClickListener.onItemClick(recyclerView, v, position, position);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Caches the four text views of holiday_group_date_item so binding does not look them up each
     * time.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public TextView priceText;
        public TextView vacationFlag;
        public TextView stockText;

        public ItemViewHolder(View view) {
            super(view);
            dayText = view.findViewById(R.id.tv_day);
            priceText = view.findViewById(R.id.tv_price);
            vacationFlag = view.findViewById(R.id.tv_vacation_flag);
            stockText = view.findViewById(R.id.tv_stock);
        }
    }
}
