/*
 * Binds AdapterItem rows into a RecyclerView calendar whose date cell has no stock hint or rest
 * flag. It shows a day label, a price or status text with a half-size "¥", and a separate "起"
 * suffix view. View types come straight from each item's itemType, and only date cells get this
 * adapter as their click listener. Binding picks default colors and overrides them in order:
 * holiday, then selection, then unavailability. onClick drops stale positions and repeat clicks,
 * keeps one selected date in selectedItem and notifies itemClickListener.
 */
package com.alsaria.route.date.view.dateCalendar;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayDatePriceAdapter extends BaseDatePriceAdapter<AdapterItem> {

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupTitleView;

        public GroupViewHolder(TextView v) {
            super(v);
            groupTitleView = v;
        }
    }

    /**
     * dayMoreView holds the suffix after the price, so "起" can be colored and hidden apart from
     * the price.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dayNumView;
        public TextView dayPriceView;
        public TextView dayMoreView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dayNumView = itemView.findViewById(R.id.dayNum);
            dayPriceView = itemView.findViewById(R.id.dayPrice);
            dayMoreView = itemView.findViewById(R.id.dayMore);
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
            TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holiday_daypicker_adapter_item_group, parent, false);
            viewHolder = new GroupViewHolder(textView);
        }
        if (viewType == 22) {
            View dateView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holiday_daypicker_adapter_item, parent, false);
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
            // priceText is never null: an empty price gives a single space, so the indexOf and the
            // span below always have a string to work on.
            String priceText = TextUtils.isEmpty(cardItem.getPrice()) ? " " : "¥" + cardItem.getPrice();
            String moreText = " ";
            // With a status text, the price line shows that text and the suffix stays a blank
            // space. Otherwise the suffix is "起" only when a price exists.
            if (!TextUtils.isEmpty(cardItem.getStatusText())) {
                priceText = cardItem.getStatusText();
            }else {
                moreText = TextUtils.isEmpty(cardItem.getPrice()) ? " " : "起";
            }

            // The holiday name replaces the label only for a non-today item whose dayStatus is 33.
            if (!cardItem.isToday() && cardItem.hasHolidayName() && cardItem.getDayStatus() == 33) {
                dayText = cardItem.getHolidayName();
            }

            // shrink the leading currency sign
            Spannable span = new SpannableStringBuilder(priceText);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
            int len = priceText.indexOf("¥");
            // For example, "¥299" has "¥" at index 0, so the span covers index 0 to 1 and only the
            // sign is drawn at half size. Status texts and the blank fallback contain no "¥", so
            // indexOf returns -1 and they stay unspanned.
            if (len == 0) {
                span.setSpan(sizeSpan, len, len + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            itemViewHolder.dayNumView.setText(dayText);
            itemViewHolder.dayPriceView.setText(span);
            itemViewHolder.dayMoreView.setText(moreText);

            Resources resources = itemViewHolder.dayNumView.getContext().getApplicationContext().getResources();

            int dayNumColor = resources.getColor(R.color.color_666666);
            int dayPriceColor = resources.getColor(R.color.color_d30775);
            int dayMoreColor = resources.getColor(R.color.color_ff740d);
            int itemBackgroundColor = resources.getColor(R.color.color_ffffff);
            if (HolidayUtils.isInboundLine(holidayType)) {
                dayMoreColor = resources.getColor(R.color.color_d30775);
            }
            // Any holiday name colors the day number, even when dayStatus is not 33 and the label
            // itself stays unchanged.
            if(cardItem.hasHolidayName()){
                dayNumColor = resources.getColor(R.color.color_5598dc);
            }
            // Selection comes after the holiday color so it wins. Unavailability below comes last
            // and greys the text, while the selected background stays.
            if (cardItem.isSelected()) {
                dayNumColor = resources.getColor(R.color.color_ffffff);
                dayPriceColor = resources.getColor(R.color.color_ffffff);
                dayMoreColor = resources.getColor(R.color.color_ffffff);
                itemBackgroundColor = resources.getColor(R.color.color_d30775);
            }

            boolean isAvailable = cardItem.isAvailable();
            if (!isAvailable) {
                dayNumColor = resources.getColor(R.color.color_aaaaaa);
                dayPriceColor = resources.getColor(R.color.color_aaaaaa);
                dayMoreColor = resources.getColor(R.color.color_aaaaaa);
            }

            itemViewHolder.itemView.setBackgroundColor(itemBackgroundColor);
            itemViewHolder.dayNumView.setTextColor(dayNumColor);
            itemViewHolder.dayPriceView.setTextColor(dayPriceColor);
            itemViewHolder.dayMoreView.setTextColor(dayMoreColor);

            // Sold-out items hide the price line here, together with its status text. Presale
            // items keep it visible for theirs.
            boolean shouldShowTodayRules = (isAvailable || cardItem.isPresell());
            itemViewHolder.dayPriceView.setVisibility(shouldShowTodayRules ? View.VISIBLE : View.GONE);
            // The "起" suffix shows only for available items.
            itemViewHolder.dayMoreView.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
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
        if (recyclerView == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        // A view with no current adapter position yields NO_POSITION, and the click is then
        // dropped.
        if (position == RecyclerView.NO_POSITION) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        AdapterItem cardItem = getAdapterItem(position);
        // A click on the date that is already selected ends here, so it neither redraws nor calls
        // the listener again.
        if (cardItem.isSelected()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Presale dates stay clickable even though isAvailable is false for them.
        if (!cardItem.isAvailable() && !cardItem.isPresell()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Marks and redraws the clicked date, then clears every other date row. Only rows that
        // were selected are redrawn, and group rows (type 11) are skipped.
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
        // The listener gets the position as both its position and id arguments, and the click is
        // tracked on this exit as on every other.
        itemClickListener.onItemClick(recyclerView, view, position, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
