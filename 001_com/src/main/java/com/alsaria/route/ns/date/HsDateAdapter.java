/*
 * Renders HsAdapterItem lists as calendar cells and manages day selection. onBindViewHolder works
 * out each day cell's text, which can be the day label, the special label or the sale status. It
 * also builds a ¥ price with a 起 suffix, shows the holiday flag, and picks colours from the
 * selection and price state. While binding, it records the selected item in the inherited
 * selectedItem. onClick selects a tapped day only if it has a price, is not already selected and
 * has no sale status; it then clears selected on every other day and forwards the position to the
 * inherited itemClickListener. onAdapterReady drops the recorded selection.
 */
package com.alsaria.route.ns.date;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.date.view.dateCalendar.HolidayDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;

/**
 * Calendar grid adapter. Month headers of view type 11 show their title, and each day cell of
 * view type 22 routes its clicks to this adapter's onClick.
 */
public class HsDateAdapter extends BaseDatePriceAdapter<HsAdapterItem> {

    /**
     * Caches the four TextViews of the day layout so that binding does not repeat findViewById
     * calls.
     */
    private static class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView dayView; // 正常情况下显示中文日期, 特殊情况 - 特殊日期, 预售, 售罄状态
        public TextView priceView;
        public TextView flagView;
        public TextView stockView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dayView = (TextView) itemView.findViewById(R.id.tv_day);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            flagView = (TextView) itemView.findViewById(R.id.tv_vacation_flag);
            stockView = (TextView) itemView.findViewById(R.id.tv_stock);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 11 and 22 produce a holder, and getItemViewType passes itemType straight
        // through, so every item must carry one of those two types.
        RecyclerView.ViewHolder viewHolder = null;
        // 11: 月份头部条目
        if (viewType == 11) {
            TextView titleView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_daypicker_adapter_item_group, parent, false);
            viewHolder = new HolidayDatePriceAdapter.GroupViewHolder(titleView);
        }
        // 22: 日期条目
        if (viewType == 22) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_hs_date_date_item, parent, false);
            // The adapter itself handles clicks; onClick recovers the position from the clicked
            // view through recyclerView, so the holder stores no position.
            itemView.setOnClickListener(this);
            viewHolder = new DateViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HsAdapterItem item = getItem(position);

        // Any holder that is not a DateViewHolder is treated as a month header in the else branch
        // below.
        if (holder instanceof DateViewHolder) {
            DateViewHolder dateHolder = (DateViewHolder) holder;
            // 日期
            String dateText = TextUtils.isEmpty(item.getDayLabel()) ? "" : item.getDayLabel();
            // 价格
            String priceText = TextUtils.isEmpty(item.getPrice()) ? "" : "¥" + StringUtils.formatPrice(item.getPrice());
            // 提示文本
            String tipText = dateText;

            // Text priority from lowest to highest is day label, then special label, then sale
            // status; the special label is skipped on today so that 今天 stays visible. A sold-out
            // day that also has a special label therefore shows 售罄.
            if (!item.isToday() && item.hasSpecialLabel()) {
                tipText = item.getSpecialLabel();
            }
            String displayStatus = item.getDisplayStatus();
            if (!TextUtils.isEmpty(displayStatus)) {
                tipText = displayStatus;
            }

            dateHolder.dayView.setText(tipText);

            // priceText is empty exactly when the item has no price, so days without a price get
            // an empty price line instead of a lone 起.
            if (StringUtils.isNotEmpty(priceText)) {
                dateHolder.priceView.setText(priceText + "起");
            } else {
                dateHolder.priceView.setText("");
            }

            // INVISIBLE rather than GONE keeps the flag view's space in the layout when there is
            // no flag.
            if (TextUtils.isEmpty(item.getVacationFlag())) {
                dateHolder.flagView.setVisibility(View.INVISIBLE);
            } else {
                dateHolder.flagView.setVisibility(View.VISIBLE);
                dateHolder.flagView.setText(item.getVacationFlag());
            }

            // The stock text is cleared on every bind, so a recycled cell never keeps text from an
            // earlier item.
            dateHolder.stockView.setText("");

            Resources resources = dateHolder.dayView.getContext().getApplicationContext().getResources();
            // Colours start at 0 and the background at null; in the unselected branch the flag
            // colour stays 0 for a priced day whose flag is neither 休 nor 班.
            int dateTextColor = 0;
            int priceTextColor = 0;
            int vacationTextColor = 0;
            int stockTextColor = 0;
            Drawable background = null;

            // A selected cell draws all its text in color_ffffff on the selected shape and becomes
            // selectedItem, so that field follows the last selected item bound.
            if (item.isSelected()) {
                dateTextColor = resources.getColor(R.color.color_ffffff);
                priceTextColor = resources.getColor(R.color.color_ffffff);
                background = resources.getDrawable(R.drawable.ns_shape_date_selected);
                vacationTextColor = resources.getColor(R.color.color_ffffff);
                stockTextColor = resources.getColor(R.color.color_ffffff);
                selectedItem = item;
            } else {
                // The flag colour depends on price and flag: color_cccccc when the day has no
                // price, color_3EC285 for 休, and color_F0848C for 班.
                if (TextUtils.isEmpty(priceText)) {
                    vacationTextColor = resources.getColor(R.color.color_cccccc);
                } else if ("休".equals(item.getVacationFlag())) {
                    vacationTextColor = resources.getColor(R.color.color_3EC285);
                } else if ("班".equals(item.getVacationFlag())) {
                    vacationTextColor = resources.getColor(R.color.color_F0848C);
                }
                stockTextColor = resources.getColor(R.color.color_888888);
                // The day text is greyed out in exactly the cases onClick refuses to select: no
                // price, or a sale status present.
                dateTextColor = TextUtils.isEmpty(priceText) || !TextUtils.isEmpty(displayStatus)
                        ? resources.getColor(R.color.color_cccccc)
                        : resources.getColor(R.color.color_222222);

                priceTextColor = item.isPriceMatched()
                        ? resources.getColor(R.color.color_ff5a68) : resources.getColor(R.color.color_333333);
            }
            // The background is set on every bind, with null when unselected, so a recycled cell
            // drops a previous selected shape.
            dateHolder.itemView.setBackground(background);
            dateHolder.dayView.setTextColor(dateTextColor);
            dateHolder.priceView.setTextColor(priceTextColor);
            dateHolder.flagView.setTextColor(vacationTextColor);
            dateHolder.stockView.setTextColor(stockTextColor);
            dateHolder.flagView.setBackground(null);
        } else {
            ((HolidayDatePriceAdapter.GroupViewHolder) holder).groupTitleView.setText(item.getMonthTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HsAdapterItem item = getItem(position);
        // The stored item type becomes the view type, which is how headers and days get separate
        // holders in onCreateViewHolder.
        return item.getItemType();
    }

    @Override
    public HsAdapterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onAdapterReady() {
        // Does nothing until setRecyclerView has been called, or when no item is recorded as
        // selected; otherwise it unselects that item and redraws its cell.
        if (null != recyclerView && null != selectedItem) {
            int index = items.indexOf(selectedItem);
            ((HsAdapterItem) selectedItem).setSelected(false);
            notifyItemChanged(index);
            selectedItem = null;
        }
    }

    @Override
    public void onClick(View v) {
        // A click position can only be resolved through recyclerView; NO_POSITION means the view
        // is no longer bound to an item.
        if (null == recyclerView) return;
        int index = recyclerView.getChildAdapterPosition(v);
        if (index == RecyclerView.NO_POSITION) return;
        HsAdapterItem item = getItem(index);
        // Taps on a day without a price, on the day already selected, or on a day with a sale
        // status are ignored, so the listener only hears about new valid selections.
        if (TextUtils.isEmpty(item.getPrice()) || item.isSelected() || !TextUtils.isEmpty(item.getDisplayStatus())) return;

        item.setSelected(true);
        notifyItemChanged(index);
        selectedItem = item;
        // 重置已经选择的item状态
        for (int i = 0; i < items.size(); i++) {
            if (i != index) {
                HsAdapterItem adapterItem = items.get(i);

                // 11: 月份头部条目
                if (adapterItem.getItemType() == 11) {
                    continue;
                }

                if (adapterItem.isSelected()) {
                    adapterItem.setSelected(false);
                    notifyItemChanged(i);
                } else {
                    // 保证以前选中的日期被取消
                    adapterItem.setSelected(false);
                }
            }
        }

        if (null != itemClickListener) {
            // The position is passed as both the position and the id.
            itemClickListener.onItemClick(recyclerView, v, index, index);

        }
    }
}
