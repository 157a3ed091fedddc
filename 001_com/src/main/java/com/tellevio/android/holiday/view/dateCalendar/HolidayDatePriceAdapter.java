/*
 * RecyclerView adapter for the flat AdapterItem list: type 11 becomes a month title, type 22 a day
 * cell with day, price and extra text. Texts and colours are derived per item and from the mode
 * string checked through RouteTypeChecker. Day cell clicks use the recyclerView and
 * itemClickListener supplied by BaseDatePriceAdapter and keep a single selection across the list.
 * getItemCount reads items directly, so setItems must run before the adapter is used.
 */
package com.tellevio.android.holiday.view.dateCalendar;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.base.route.RouteTypeChecker;

import java.util.ArrayList;

public class HolidayDatePriceAdapter extends BaseDatePriceAdapter<AdapterItem> {

    private ArrayList<AdapterItem> items;

    private String mode;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setItems(ArrayList<AdapterItem> items) {
        this.items = items;
    }

    private AdapterItem selectedItem = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than 11 or 22 leaves the holder null.
        if (viewType == 11) {
            TextView groupTitleView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.daypicker_adapter_item_group, parent, false);
            holder = new GroupViewHolder(groupTitleView);
        }
        if (viewType == 22) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.daypicker_adapter_item, parent, false);
            // Only day cells get the click listener, so headers do not react to taps.
            v.setOnClickListener(this);
            holder = new ItemViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AdapterItem item = getAdapterItem(pos);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder h = (ItemViewHolder) holder;
            String day = TextUtils.isEmpty(item.getDayText()) ? " " : item.getDayText();
            // Example: price text "128" becomes "￥128"; empty day or price text becomes a single
            // space.
            String price = TextUtils.isEmpty(item.getPriceText()) ? " " : "￥" + item.getPriceText();
            int stock = item.getStock();
            String more = "";
            // A status label replaces the price and suppresses the stock or starting-price hint.
            if (!TextUtils.isEmpty(item.getStatusText())) {
                more = " ";
                price = item.getStatusText();
            } else {
                if (RouteTypeChecker.showsRemainingStock(mode)) {
                    // Remaining stock is shown only for 1 to 10; for 0 or 11 and above the extra
                    // text stays empty.
                    if (stock <= 10 && stock > 0) {
                        more = "余" + stock;
                    }
                } else if (RouteTypeChecker.showsStartingPrice(mode)) {
                    more = TextUtils.isEmpty(item.getPriceText()) ? " " : "起";
                }
            }
            // A sub label replaces the day number except on the cell whose day text is the fixed
            // today label.
            if (!item.isToday() && item.hasSubLabel()) {
                day = item.getSubLabel();
            }

            Spannable p = new SpannableStringBuilder(price);
            RelativeSizeSpan span = new RelativeSizeSpan(0.5f);
            // Only a leading yen sign is shrunk to half size; status labels have no sign, so index
            // is -1 and no span is set.
            int index = price.indexOf('￥');
            int index2 = index + 1;
            if (index == 0) {
                p.setSpan(span, index, index2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            h.dayView.setText(day);
            h.priceView.setText(p);
            h.moreView.setText(more);

            // Later assignments win: base colours, then starting-price mode, then sub label, then
            // selection, and unavailability last, so grey text overrides selection colours while
            // the selected background stays.
            Resources resources = h.dayView.getContext().getApplicationContext().getResources();
            int dayColor = resources.getColor(R.color.color_666666);
            int priceColor = resources.getColor(R.color.color_d30775);
            int moreColor = resources.getColor(R.color.color_ff740d);
            int itemBg = resources.getColor(R.color.white);

            if (RouteTypeChecker.showsStartingPrice(mode)) {
                moreColor = resources.getColor(R.color.color_d30775);
            }

            if (item.hasSubLabel()) {
                dayColor = resources.getColor(R.color.color_5598dc);
            }

            if (item.isSelected()) {
                itemBg = resources.getColor(R.color.color_d30775);
                dayColor = priceColor = moreColor = resources.getColor(R.color.white);
            }

            if (!item.isAvailable()) {
                dayColor = priceColor = moreColor = resources.getColor(R.color.color_aaaaaa);
            }

            h.itemView.setBackgroundColor(itemBg);
            h.dayView.setTextColor(dayColor);
            h.priceView.setTextColor(priceColor);
            h.moreView.setTextColor(moreColor);
            // Unavailable cells hide the price and extra text, leaving only the day.
            h.priceView.setVisibility(item.isAvailable() ? View.VISIBLE : View.GONE);
            h.moreView.setVisibility(item.isAvailable() ? View.VISIBLE : View.GONE);
        }
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder h = (GroupViewHolder) holder;
            h.titleView.setText(item.getMonthTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterItem(position).getViewType();
    }

    public AdapterItem getAdapterItem(int position) {
        return items.get(position);
    }

    @Override
    public void onClick(View v) {
        if (recyclerView == null) return;

        int pos = recyclerView.getChildAdapterPosition(v);
        if (pos == RecyclerView.NO_POSITION) return;
        AdapterItem item = getAdapterItem(pos);

        // 不可选或已选中的项目不响应点击
        if (!item.isAvailable()) return;
        // Tapping the already selected cell is ignored, so the listener is not called again.
        if (item.isSelected()) return;

        // 选中当前的项目
        item.setSelected(true);
        notifyItemChanged(pos);
        selectedItem = item;

        // Every other non-header item is cleared, but only those that were selected are redrawn,
        // which keeps the refresh to the old and new cells.
        for (int i = 0; i < items.size(); i++) {
            if (i != pos) {
                AdapterItem item2 = items.get(i);
                if (item2.getViewType() != 11) {
                    if (item2.isSelected()) {
                        item2.setSelected(false);
                        notifyItemChanged(i);
                    } else {
                        item2.setSelected(false);
                    }
                }
            }
        }

        if (itemClickListener == null) return;
        // The position is passed both as position and as id.
        itemClickListener.onItemClick(recyclerView, v, pos, pos);
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public GroupViewHolder(TextView itemView) {
            super(itemView);
            this.titleView = itemView;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dayView;
        public TextView priceView;
        public TextView moreView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            dayView = (TextView) itemView.findViewById(R.id.dayNum);
            priceView = (TextView) itemView.findViewById(R.id.dayPrice);
            moreView = (TextView) itemView.findViewById(R.id.dayMore);
        }
    }
}
