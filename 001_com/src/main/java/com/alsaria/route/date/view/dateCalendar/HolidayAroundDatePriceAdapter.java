/*
 * Binds AdapterItem rows into a RecyclerView calendar. Group rows show a title; date rows show the
 * day, a "from" price or status text, a low-stock hint and a rest or work flag. getItemViewType
 * passes each item's itemType to onCreateViewHolder, which inflates the matching layout and
 * registers this adapter as the click listener of every date cell. onBindViewHolder builds the
 * texts, then starts from default colors and overrides them in a fixed order, so selection beats
 * the month and highlight colors and unavailability beats selection. onClick keeps a single
 * selected date, stores it in selectedItem and forwards the position to itemClickListener.
 */
package com.alsaria.route.date.view.dateCalendar;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.date.view.RoundTextView;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayAroundDatePriceAdapter extends BaseDatePriceAdapter<AdapterItem> {

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupTitleView;

        public GroupViewHolder(TextView v) {
            super(v);
            groupTitleView = v;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dayNumView;
        public TextView dayPriceView;
        public RoundTextView vacationFlagView;
        public TextView stockView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dayNumView = itemView.findViewById(R.id.dayNum);
            dayPriceView = itemView.findViewById(R.id.dayPrice);
            stockView = itemView.findViewById(R.id.stock);
            vacationFlagView = itemView.findViewById(R.id.vacationFlag);
        }
    }

    @Override
    public AdapterItem getItem(int position) {
        return getAdapterItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 11) {
            // The group layout's root view is cast straight to TextView, so that layout's root has
            // to be a TextView.
            TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holiday_daypicker_adapter_item_group, parent, false);
            viewHolder = new GroupViewHolder(textView);
        }
        if (viewType == 22) {
            View dateView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holiday_around_daypicker_adapter_item, parent, false);
            // Only date cells get the click listener, so group rows never reach onClick.
            dateView.setOnClickListener(this);
            viewHolder = new ItemViewHolder(dateView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AdapterItem cardItem = getAdapterItem(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            String dayText = TextUtils.isEmpty(cardItem.getDayText()) ? " " : cardItem.getDayText();
            // For example, price "128" gives "¥128起". An empty price gives null, which shows no
            // text unless a status text takes its place.
            String dayPriceText = TextUtils.isEmpty(cardItem.getPrice()) ? null : "¥" + cardItem.getPrice() + "起";
            String vacationFlagText = TextUtils.isEmpty(cardItem.getRestLabel()) ? null : cardItem.getRestLabel();
            // The hint appears only for 1 to 5 units: stock 3 gives "余3", while 0, 6 or a negative
            // count give an empty string.
            String stockText = (cardItem.getRemainingStock() > 0 && cardItem.getRemainingStock() <= 5) ? "余" + cardItem.getRemainingStock() : "";
            String displayText = "";
            // A status text from the priceItem display type takes the place of the price.
            if(!TextUtils.isEmpty(cardItem.getStatusText())){
                displayText = cardItem.getStatusText();
            }else {
                displayText = dayPriceText;
            }

            // All three conditions must hold, so today's cell keeps its "今天" label even on a
            // holiday.
            if (!cardItem.isToday() && cardItem.hasHolidayName() && cardItem.getDayStatus() == 33) {
                dayText = cardItem.getHolidayName();
            }

            itemViewHolder.dayNumView.setText(dayText);
            itemViewHolder.dayPriceView.setText(displayText);
            itemViewHolder.stockView.setText(stockText);
            itemViewHolder.vacationFlagView.setText(vacationFlagText);

            // Colors are resolved from the application context's resources, and the defaults below
            // are overwritten step by step, so later steps win.
            Resources resources = itemViewHolder.dayNumView.getContext().getApplicationContext().getResources();

            int dayNumColor = resources.getColor(R.color.color_666666);
            int dayPriceColor = resources.getColor(R.color.dateWorkRestColor);
            int dayStockColor = resources.getColor(R.color.color_ff740d);
            int itemBackgroundColor = resources.getColor(R.color.color_ffffff);
            int itemRestFlagBackgroundColor = resources.getColor(R.color.dateWorkFlagBackground);
            // When HolidayUtils.isInboundLine returns true for the inherited holidayType, the
            // stock hint takes color_d30775, the same color used for the selected background.
            if (HolidayUtils.isInboundLine(holidayType)) {
                dayStockColor = resources.getColor(R.color.color_d30775);
            }

            // Days outside the current month get color_d30775 on the day number, replacing the
            // default set just above.
            if(cardItem.isInCurrentMonth()){
                dayNumColor = resources.getColor(R.color.color_666666);
            }else{
                dayNumColor = resources.getColor(R.color.color_d30775);
            }

            if (cardItem.isHighlighted()) {
                dayPriceColor = resources.getColor(R.color.dateWorkPriceColor);
            }

            if (TextUtils.isEmpty(vacationFlagText)) {
                itemViewHolder.vacationFlagView.setVisibility(View.GONE);
            } else {
                itemViewHolder.vacationFlagView.setVisibility(View.VISIBLE);
                itemViewHolder.vacationFlagView.setText(vacationFlagText);
                // Only the exact label "休" takes the rest background; any other non-empty label
                // uses the work background.
                if ("休".equals(vacationFlagText)) {
                    itemRestFlagBackgroundColor = resources.getColor(R.color.dateRestFlagBackground);
                } else {
                    itemRestFlagBackgroundColor = resources.getColor(R.color.dateWorkFlagBackground);
                }
            }

            // Selection whitens all text, fills the cell with color_d30775 and clears the flag
            // fill. It runs after the month, highlight and flag steps so that it overrides them.
            if (cardItem.isSelected()) {
                dayNumColor = resources.getColor(R.color.color_ffffff);
                dayPriceColor = resources.getColor(R.color.color_ffffff);
                dayStockColor = resources.getColor(R.color.color_ffffff);
                itemBackgroundColor = resources.getColor(R.color.color_d30775);
                itemRestFlagBackgroundColor = resources.getColor(android.R.color.transparent);
            }
            boolean isAvailable = cardItem.isAvailable();
            // Runs last, so an unavailable item shows grey text and the sold-out flag fill even
            // when selected, while the selected background stays.
            if (!isAvailable) {
                dayNumColor = resources.getColor(R.color.color_aaaaaa);
                dayPriceColor = resources.getColor(R.color.color_aaaaaa);
                dayStockColor = resources.getColor(R.color.color_aaaaaa);

                itemRestFlagBackgroundColor = resources.getColor(R.color.dateSelloutFlagBackground);
            }

            itemViewHolder.itemView.setBackgroundColor(itemBackgroundColor);
            itemViewHolder.vacationFlagView.setFillColor(itemRestFlagBackgroundColor);
            itemViewHolder.dayNumView.setTextColor(dayNumColor);
            itemViewHolder.dayPriceView.setTextColor(dayPriceColor);
            itemViewHolder.stockView.setTextColor(dayStockColor);

            // The price line stays visible for presale and sold-out items so their status text
            // shows. The stock hint appears only for available items.
            boolean shouldShowTodayRules = isAvailable || cardItem.isPresell() || cardItem.isSoldOut();
            itemViewHolder.dayPriceView.setVisibility(shouldShowTodayRules ? View.VISIBLE : View.GONE);
            itemViewHolder.stockView.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        }

        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.groupTitleView.setText(cardItem.getGroupTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the item's own itemType, so the view types are exactly the values stored in
     * AdapterItem: 11 or 22 for the layouts above.
     */
    @Override
    public int getItemViewType(int position) {
        AdapterItem cardItem = getAdapterItem(position);
        return cardItem.getItemType();
    }

    public AdapterItem getAdapterItem(int position) {
        return items.get(position);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every exit from this method, the early returns included, reports the click through
        // SensorsDataAutoTrackHelper.trackViewOnClick.
        if (recyclerView == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The position comes from the clicked view's place in the attached recyclerView, not from
        // a stored index.
        int position = recyclerView.getChildAdapterPosition(view);
        AdapterItem cardItem = getAdapterItem(position);

        // Presale items can be selected even though isAvailable is false for them; any other
        // unavailable item is ignored.
        if (!cardItem.isAvailable() && !cardItem.isPresell()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The clicked item is marked and redrawn first, then every other non-group item is
        // cleared. Only items that were selected before get notifyItemChanged.
        cardItem.setSelected(true);
        notifyItemChanged(position);
        selectedItem = cardItem;
        for (int i = 0; i < items.size(); i++) {
            if (i != position) {
                AdapterItem otherItem = items.get(i);
                if (otherItem.getItemType() != 11) {
                    boolean selected = otherItem.isSelected();
                    if (selected) {
                        otherItem.setSelected(false);
                        notifyItemChanged(i);
                    } else {
                        otherItem.setSelected(false);
                    }
                }
            }
        }

        if (itemClickListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The position is passed as both the position and the id argument.
        itemClickListener.onItemClick(recyclerView, view, position, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
