/*
 * Binds local-play search results into RecyclerView rows. createViewHolder inflates the row layout
 * and caches its child views in the inner holder, and bindViewHolder fills those views from a
 * LocalPlaySearchBean. Binding must use a holder created by this same class, since it is cast back
 * to the private inner type. Viewed state is shared through ViewedProducts, keyed by the bean's
 * h5Url, so a row clicked once keeps the viewed background when it is bound again. A click sends
 * tracking events and opens h5Url through the hybrid web view route.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.LocalPlaySearchBean;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把当地玩乐显示逻辑单独放在一个类中.
 */

public class ListLocalPlayHolder {

    /**
     * Used for inflation, colors, dp conversion and navigation; every row bound by this instance
     * shares it.
     */
    private Context context;

    public ListLocalPlayHolder(Context context) {
        this.context = context;
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_local_play_item, parent, false);
        ListLocalPlayViewHolder holder = new ListLocalPlayViewHolder(view);

        return holder;
    }

    /**
     * A null bean leaves the recycled row untouched, so it keeps whatever the previous bind set;
     * position is captured by the click listener and reported as the sort value.
     */
    public void bindViewHolder(RecyclerView.ViewHolder parentHolder, final LocalPlaySearchBean data, final int position) {
        if (data != null) {
            // This cast only works for a holder that came from createViewHolder of this class.
            final ListLocalPlayViewHolder holder = (ListLocalPlayViewHolder) parentHolder;
            ImageLoader.display(ImageUrlHelper.toFullUrl(data.photoUrl), holder.imageView, R.drawable.comm_coverdefault_170);
            holder.titleView.setText(data.productName);
            holder.labelView.setText(data.categoryName);

            if (!StringUtils.isEmpty(data.destName)) {
                holder.destinationView.setText("目的地：" + data.destName);
            } else {
                // A single space replaces the text instead of hiding the view, so text from a
                // previously bound item is cleared while the view keeps its place in the layout.
                holder.destinationView.setText(" ");
            }

            // Only categoryId "31" puts the show date on this line; every other category shows the
            // service language, e.g. categoryId "12" with serviceLanguage "中文" gives "服务语言：中文".
            if (!StringUtils.isEmpty(data.categoryId) && "31".equals(data.categoryId)) {
                if (!StringUtils.isEmpty(data.showDateStr)) {
                    holder.dateView.setText("演出日期：" + data.showDateStr);
                } else {
                    holder.dateView.setText(" ");
                }
            } else {
                if (!StringUtils.isEmpty(data.serviceLanguage)) {
                    holder.dateView.setText("服务语言：" + data.serviceLanguage);
                } else {
                    holder.dateView.setText(" ");
                }
            }

            // With no price the view is hidden rather than blanked; otherwise TextSpanHelper sets
            // the price text with the given color, size 12 and bold.
            if (!TextUtils.isEmpty(data.sellPrice)) {
                holder.priceView.setVisibility(View.VISIBLE);
                TextSpanHelper.getInstance().setPriceText(context, holder.priceView, data.sellPrice, R.color.color_ff5a68, 12, Typeface.BOLD);
            } else {
                holder.priceView.setVisibility(View.GONE);
            }

            // Recycled rows still hold the tags of their last item, so without this clear the tags
            // would pile up on each bind.
            holder.tagLayout.removeAllViews();
            List<String> tagList = new ArrayList<>();
            tagList.clear();
            if (data.tagName != null) {
                // Copying into a fresh list lets a null tagName be handled the same as an empty
                // one.
                tagList.addAll(data.tagName);
            }
            //添加标签
            if (tagList.size() > 0) {
                // Visibility is only changed when tags exist; each tag is a TextView built in code
                // with 2dp side padding and a 5dp right margin.
                holder.tagLayout.setVisibility(View.VISIBLE);
                for (String tag : tagList) {
                    TextView label = new TextView(context);
                    label.setText(tag);
                    label.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                    label.setBackgroundResource(R.drawable.border_ff740d_corner);
                    label.setPadding(DisplayUtils.dp(context, 2.0F), 0, DisplayUtils.dp(context, 2.0F), 0);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, DisplayUtils.dp(5), 0);
                    holder.tagLayout.addView(label, lp);
                }
            }

            // The background is set in both branches so a recycled row does not keep the viewed
            // color of another item.
            if (ViewedProducts.isViewed(data.h5Url)) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SearchEventTracker.trackSearchTab(context, "search_local");

                    // The row is recolored and marked viewed before navigating, so later binds of
                    // the same h5Url show the viewed background.
                    holder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    ViewedProducts.markViewed(data.h5Url);

                    Intent intent = new Intent();
                    intent.putExtra("url", data.h5Url);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);

                    // The click report carries the bind-time position as sort, and fields such as
                    // recommendLabel are put exactly as they are, null included.
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("url", data.h5Url);
                    eventMap.put("sort", position + "");
                    eventMap.put("productName", data.productName);
                    eventMap.put("productId", data.productId);
                    eventMap.put("recommendLabel", data.recommendLabel);
                    SearchSensorTracker.reportSearchClick(context, eventMap);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Caches the row's child views once per inflated layout so each bind avoids repeated
     * findViewById lookups.
     */
    private class ListLocalPlayViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView imageView;
        private TextView titleView;
        private TextView dateView;
        private TextView destinationView;
        private TextView priceView;
        private TextView labelView;
        private FlowLayout tagLayout;

        public ListLocalPlayViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.show_date);
            destinationView = itemView.findViewById(R.id.destination);
            priceView = itemView.findViewById(R.id.price);
            labelView = itemView.findViewById(R.id.label);
            imageView = itemView.findViewById(R.id.img);
            tagLayout = itemView.findViewById(R.id.tag_layout);
        }
    }
}
