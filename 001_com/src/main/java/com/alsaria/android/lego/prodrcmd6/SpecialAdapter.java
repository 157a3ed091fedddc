/*
 * Binds sale items into RecyclerView cards showing a title, a price button, a cover, status tags,
 * a countdown and tag chips. Card margins depend on layoutType (0, 1 or 2) and on the item count.
 * Margin data is shared through extraMargin, which is computed when a holder is created and read
 * when the price area is bound. Tapping the cover records a product click and opens the item.
 * Binding the last position registers a CountdownItem with the CountdownController.
 * dispatchSelection relays position changes to the PositionListener.
 */
package com.alsaria.android.lego.prodrcmd6;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.ImageLoaders;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.LabelView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.SpecialViewHolder> {
    private Context context;
    private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items;
    /**
     * Only the values 0, 1 and 2 change margins. Any other value keeps the inflated side margins
     * and takes the 20dp branch for the price margin.
     */
    private int layoutType;
    private TemplateBean.TemplateDataBean.ComponentData component;
    /**
     * When this is null, binding the last item builds a CountdownItem but registers it nowhere.
     */
    private CountdownController timerRegistry;
    private PositionListener listener;
    /**
     * Holds 5 per item, capped at two items, so 0, 5 or 10. It is reassigned on every holder
     * creation and added as dp to the price area's right margin.
     */
    private int extraMargin = 0;

    public SpecialAdapter(Context context,
                          TemplateBean.TemplateDataBean.ComponentData component,
                          List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items,
                          int layoutType,
                          CountdownController timerRegistry,
                          PositionListener listener) {
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
        this.component = component;
        this.timerRegistry = timerRegistry;
        this.listener = listener;
    }

    @Override
    public SpecialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lego_special_item, parent, false);

        // Apply layout margins
        if (view.getLayoutParams() != null) {
            // Only margin-capable layout params are adjusted. Otherwise the inflated layout is
            // used unchanged.
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int leftMargin = layoutParams.leftMargin;
                int rightMargin = layoutParams.rightMargin;

                // Reads items without a null check, so a holder can only be created while the list
                // is set.
                int itemCount = this.items.size();
                // For example, 1 item gives 5, and 2 or more items give 2 * 5 = 10.
                extraMargin = ((itemCount <= 2) ? itemCount : 2) * 5;

                // Layout 0 pulls the card 5dp past its left edge and leaves 35dp on the right.
                // Layout 1 mirrors this.
                if (layoutType == 0) {
                    rightMargin = DisplayUtils.dpToPx(35);
                    leftMargin = DisplayUtils.dpToPx(-5);
                }
                if (layoutType == 1) {
                    leftMargin = DisplayUtils.dpToPx(35);
                    rightMargin = DisplayUtils.dpToPx(-5);
                }
                if (layoutType == 2) {
                    // Symmetric margins of 4dp per item, capped at two. For example, three items
                    // give dpToPx(8) on each side.
                    int valueInPx = DisplayUtils.dpToPx(((itemCount <= 2) ? itemCount : 2) * 4);
                    leftMargin = valueInPx;
                    rightMargin = valueInPx;
                }
                // Top and bottom margins are kept as inflated. Only the horizontal sides change.
                layoutParams.setMargins(leftMargin, layoutParams.topMargin, rightMargin, layoutParams.bottomMargin);
            }
        }
        return new SpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialViewHolder holder, int position) {
        // A null entry returns before any binding step runs.
        TemplateBean.TemplateDataBean.ComponentData.ElementData.Data item = this.items.get(position);
        if (item == null) {
            return;
        }
        bindTitleAndPrice(holder, item);
        bindCover(holder, item);
        bindStatus(holder, item);
        bindCountdown(position, holder, item);
        bindTags(holder, item);
    }

    private void bindCountdown(int position, SpecialViewHolder holder, TemplateBean.TemplateDataBean.ComponentData.ElementData.Data item) {
        if (item == null) {
            return;
        }

        // Countdown text is written only when both sale times are nonzero. formatCountdown returns
        // an empty string once the reference time has passed.
        if (!(item.sellStartTime == 0 || item.sellEndTime == 0)) {
            String countdownText = formatCountdown(item.sellStartTime, item.sellEndTime);
            holder.tagRight.setText(countdownText);
        }

        // Only the last position registers a countdown, and it does so every time that position is
        // bound. Layout 1 also marks the item with position 1.
        if (position == items.size() - 1) {
            CountdownItem countdownItem = new CountdownItem();
            if (layoutType == 1) {
                countdownItem.setPosition(1);
            }
            countdownItem.setTextView(holder.tagRight);
            // Both timestamps are handed over as decimal strings.
            countdownItem.setStartTime("" + item.sellStartTime);
            countdownItem.setEndTime("" + item.sellEndTime);
            countdownItem.setAdapter(this);
            if (timerRegistry != null) {
                timerRegistry.registerItem(countdownItem);
            }
        }
    }

    // Counts down to the sale start, or to the sale end once the sale has started
    private String formatCountdown(long startTime, long endTime) {
        long currentTime = new Date().getTime();
        // Before the sale starts the target is the start time. From the start onward the target is
        // the end time.
        long referenceTime = currentTime >= startTime ? endTime : startTime;

        String countdown = "";
        if (currentTime < referenceTime) {
            long diff = referenceTime - currentTime;
            // For example, a diff of 90061000 ms gives 1 day, then 3661000 ms left, then 1 hour, 1
            // minute and 1 second, which renders as "1天 1:01:01".
            long days = diff / (24 * 60 * 60 * 1000);
            diff = diff - (days * 24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000) % 24;
            diff = diff - (hours * 60 * 60 * 1000);
            long minutes = diff / (60 * 1000) % 60;
            diff = diff - (minutes * 60 * 1000);
            long seconds = diff / 1000 % 60;

            StringBuffer buffer = new StringBuffer();
            if (0 != days) {
                buffer.append(days).append("天 ");
            }
            // Hours are not zero-padded, while minutes and seconds are padded to two digits.
            buffer.append(hours).append(":");
            if (minutes < 10) {
                buffer.append("0");
            }
            buffer.append(minutes).append(":");
            if (seconds < 10) {
                buffer.append("0");
            }
            buffer.append(seconds);
            countdown = buffer.toString();
        }
        return countdown;
    }

    private void bindCover(SpecialViewHolder holder, TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {
        // The cover's tag holds the URL last requested for this view, so rebinding the same image
        // skips a reload.
        if (holder.cover.getTag() == null || holder.cover.getTag() != null && !holder.cover.getTag().toString().equals(data.image)) {
            ImageLoaders.loadImage(data.image, holder.cover, R.drawable.comm_coverdefault_any);
        }
        holder.cover.setTag(data.image);
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Crumb info is built at tap time from the item captured for this bind. The item
                // index is forced to -1 before tracking.
                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                info.itemIndex = -1;
                LegoTracker.trackProductClick(component, info, LocationStore.loadLocation(context));
                HybridNavigator.startActivityWithInfo(context, info, "", component.tTitle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindTitleAndPrice(SpecialViewHolder holder, TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {
        holder.title.setText(data.title);
        // A custom title colour is applied only when non-empty. Color.parseColor throws
        // IllegalArgumentException on a malformed value.
        if (component.cPrimaryTitleColor != null && !component.cPrimaryTitleColor.equals("")) {
            holder.title.setTextColor(Color.parseColor(component.cPrimaryTitleColor));
        }
        // The cast requires the price area to sit in a parent using margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.priceLayout.getLayoutParams();
        if (layoutType == 1 || layoutType == 0) {
            // For example, with two or more items extraMargin is 10, so layouts 0 and 1 get 40dp
            // and layout 2 gets 30dp.
            layoutParams.rightMargin = DisplayUtils.dpToPx(extraMargin + 30);
        } else {
            layoutParams.rightMargin = DisplayUtils.dpToPx(extraMargin + 20);
        }
        holder.priceLabel.setText(StringUtils.formatPrice(data.price));
    }

    private void bindStatus(SpecialViewHolder holder, TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {
        // A timed sale needs both start and end times to be nonzero. data.alreadyBegin() then
        // picks the started or not-yet-started styling and fallback icon.
        if (data.sellStartTime != 0 && data.sellEndTime != 0) {
            holder.tagLeft.setVisibility(View.VISIBLE);
            holder.tagRight.setVisibility(View.VISIBLE);

            if (data.alreadyBegin()) {
                holder.priceLayout.setBackgroundResource(R.drawable.lego_bg_red);
                holder.priceContent.setText("马上抢");
                ImageLoaders.loadImage(data.dataLabelImage, holder.tagLeft, R.drawable.seckill_begin_tip);
            } else {
                holder.priceLayout.setBackgroundResource(R.drawable.lego_bg_yellow);
                holder.priceContent.setText("去查看");
                ImageLoaders.loadImage(data.dataLabelImage, holder.tagLeft, R.drawable.seckill_before_icon);
            }
        } else {
            holder.tagLeft.setVisibility(View.GONE);
            holder.tagRight.setVisibility(View.GONE);
            holder.priceLayout.setBackgroundResource(R.drawable.lego_bg_red);
            holder.priceContent.setText("去预订");
            if (StringUtils.isNotEmpty(data.dataLabelImage)) {
                holder.tagLeft.setVisibility(View.VISIBLE);
                ImageLoaders.loadImage(data.dataLabelImage, holder.tagLeft, R.drawable.seckill_begin_tip);
            }
        }
    }

    private void bindTags(SpecialViewHolder holder, TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {
        if (holder.flowLayout != null) {
            // Holders are reused, so chips from the previous item are cleared first, even when the
            // new item has no tags.
            holder.flowLayout.removeAllViews();
        }
        if (data.tagName == null) {
            return;
        }
        for (String tagName : data.tagName) {
            // Inflated against the flow layout for its layout params but not attached. Each chip
            // is added explicitly below.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.search_list_tag_tv, holder.flowLayout, false);
            TextViewUtils.setTextSize(textView, 11.0F);
            textView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            textView.setBackgroundResource(R.drawable.border_fef4ed);
            holder.flowLayout.addView(textView);
            textView.setText(tagName);
        }
    }

    /**
     * Forwards both positions to the PositionListener unchanged and does nothing when none was
     * given.
     */
    public void dispatchSelection(int positionInGroup, int mCurrentPos) {
        if (listener != null) {
            listener.onPositionChanged(positionInGroup, mCurrentPos);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Caches the card's child views. The price label is a LabelView, and the tag chips live in a
     * FlowLayout.
     */
    static class SpecialViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView cover;
        LabelView priceLabel;
        FlowLayout flowLayout;
        TextView priceContent;
        TextView tagRight;
        ImageView tagLeft;
        LinearLayout priceLayout;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            cover = itemView.findViewById(R.id.iv);
            tagLeft = itemView.findViewById(R.id.tv_tag_left);
            tagRight = itemView.findViewById(R.id.tv_tag_right);
            priceLabel = itemView.findViewById(R.id.tv_price);
            flowLayout = itemView.findViewById(R.id.lego_sp_flow);
            priceContent = itemView.findViewById(R.id.tv_price_contant);
            priceLayout = itemView.findViewById(R.id.price_ly);
        }
    }
}
