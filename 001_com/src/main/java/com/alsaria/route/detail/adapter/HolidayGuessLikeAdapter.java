/*
 * Fills a list or grid with recommended products. Each row shows an image, an optional type label,
 * an optional name and a price. getView reuses rows through a holder kept in the view tag and
 * attaches a fresh click listener on each call, so the listener always refers to the row's current
 * position. A click records an event and saves the "073001" value, then opens one of three
 * screens: a web page when the item has a detail URL, the special detail screen for TUANGOU or
 * SECKILL items, and the holiday detail screen for the rest.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.HomeCircleRoundImageView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.textview.LabelView;
import com.alsaria.route.R;
import com.alsaria.route.bean.GuessLikeVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HolidayGuessLikeAdapter extends BaseAdapter {
    /**
     * May be null; getCount and getItem then behave as they do for an empty list.
     */
    private List<GuessLikeVo> items;
    private int displayMode;
    private Context context;

    public HolidayGuessLikeAdapter(Context context, List<GuessLikeVo> items, int displayMode) {
        this.context = context;
        this.items = items;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no items; otherwise the position must lie within the list.
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Local holder class that caches the four child views, so recycled rows skip the
        // findViewById lookups.
        class HolidayGuessLikeViewHolder {
            HomeCircleRoundImageView imageView;
            TextView typeLabel;
            TextView titleText;
            LabelView priceView;
        }

        // Final copy of the position so the click listener below can capture it.
        final int p = position;
        HolidayGuessLikeViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_guess_like_item_2, null);
            holder = new HolidayGuessLikeViewHolder();
            holder.imageView = (HomeCircleRoundImageView) convertView.findViewById(R.id.like_round_iv);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.label);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.priceView = (LabelView) convertView.findViewById(R.id.price);

            convertView.setTag(holder);
        } else {
            holder = (HolidayGuessLikeViewHolder) convertView.getTag();
        }
        // Set on every bind, replacing the old listener of a recycled row, so a click always acts
        // on the item now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                // Tracking and the saved value run first, for every click, before any navigation.
                EventTracker.trackEvent(context, EventIdsVo.WD179);
                LoscManager.saveInLosc(context, "073001");
                Bundle bundle = new Bundle();
                // A non-blank nsDetailUrl takes priority over the product fields, and the page
                // opens in the hybrid web view without an action bar.
                if (!StringUtils.isBlank(items.get(p).nsDetailUrl)) {
                    intent.putExtra("url", items.get(p).nsDetailUrl);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    // Items whose routeDataFrom is TUANGOU or SECKILL go to the special detail
                    // screen with product, supplier goods and branch ids. TextUtils.equals handles
                    // null, so a null source falls through to the holiday detail branch.
                    if (TextUtils.equals(items.get(p).routeDataFrom, "TUANGOU") || TextUtils.equals(items.get(p).routeDataFrom, "SECKILL")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putString("productId", items.get(p).productId);
                        bundle.putString("suppGoodsId", items.get(p).suppGoodId);
                        bundle.putString("branchType", items.get(p).branchType);
                        bundle.putString("fromClass", "AlarmReceiver");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);

                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putString("productId", items.get(p).productId);
                        bundle.putString("productDestId", items.get(p).productDestId);
                        bundle.putString("shareImage_url", items.get(p).smallImage);
                        // The holiday detail screen is opened with a second Intent that carries
                        // the bundle and only the clear-top flag.
                        Intent intent1 = new Intent();
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // The image comes from the middleImage URL built by ImageUrlHelper, with the default cover
        // shown as the placeholder.
        ImageLoader.display(ImageUrlHelper.buildImageUrl(items.get(position).middleImage), holder.imageView, R.drawable.comm_coverdefault_180);
        String itemLabel = items.get(position).productType;
        // Visibility is set in both branches, so a recycled row never keeps the label state of the
        // item it showed before.
        if (StringUtils.isEmpty(itemLabel)) {
            holder.typeLabel.setVisibility(View.GONE);
        } else {
            holder.typeLabel.setVisibility(View.VISIBLE);
            holder.typeLabel.setText(itemLabel);
            holder.typeLabel.setBackgroundResource(R.drawable.guess_like_label_bg);
        }
        String productName = items.get(position).productName;
        if (StringUtils.isEmpty(productName)) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(productName);
        }
        // The price is set as it is, with no currency sign or formatting added.
        holder.priceView.setText(items.get(position).sellPrice);

        return convertView;
    }
}
