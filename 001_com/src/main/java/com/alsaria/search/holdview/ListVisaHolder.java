/*
 * Binds visa products into RecyclerView rows from two sources: bindViewHolder takes a
 * VisaListModel.VisaSearchBean and bindRecommendViewHolder a
 * RecommendSearchBean.RecommendProductBean, and both fill the layout inflated by createViewHolder
 * in the same way. Each sets title, submission days, approval rate, a range and visa-type line,
 * price and tags, calling addTag once per tag. Viewed state is shared through ViewedProducts keyed
 * by h5Url. A click on either path opens h5Url via openWebView and reports the click, and only the
 * search-result path also sends a tab event.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.bean.VisaListModel;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListVisaHolder {

    private Context context;
    private String source;

    public ListVisaHolder(Context context) {
        this.context = context;
    }

    public ListVisaHolder(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_visa_item, parent, false);
        ListVisaHolder.ListVisaViewHolder holder = new ListVisaHolder.ListVisaViewHolder(view);

        return holder;
    }

    /**
     * Null data leaves the row as it was previously bound; parentHolder must come from
     * createViewHolder of this class for the cast.
     */
    public void bindViewHolder(RecyclerView.ViewHolder parentHolder, final VisaListModel.VisaSearchBean data, final int position) {
        if (data != null) {
            final ListVisaViewHolder holder = (ListVisaViewHolder) parentHolder;
            holder.titleView.setText(data.productName);

            //提交材料天数
            if (!StringUtils.isEmpty(data.aheadDays)) {
                holder.promptView.setVisibility(View.VISIBLE);
                // E.g. aheadDays "5" gives "需提前5天提交资料"; an empty value hides the view, so a
                // recycled row shows no stale prompt.
                holder.promptView.setText("需提前" + data.aheadDays + "天提交资料");
            } else {
                holder.promptView.setVisibility(View.GONE);
            }
            //出签率
            if (!StringUtils.isEmpty(data.succeedProbabilityStr)) {
                holder.rateView.setVisibility(View.VISIBLE);
                holder.rateView.setText("出签率" + data.succeedProbabilityStr);
            } else {
                holder.rateView.setVisibility(View.GONE);
            }

            // belong joins range and visaType with " | " only when both exist: "R" and "T" give "R
            // | T", only "T" gives "T", and with neither the view is hidden.
            String belong = "";
            if (!StringUtils.isEmpty(data.range)) {
                belong = data.range;
            }
            if (!StringUtils.isEmpty(data.visaType)) {
                if (!StringUtils.isEmpty(belong)) {
                    belong = belong + " | ";
                }
                belong = belong + data.visaType;
            }

            if (!StringUtils.isEmpty(belong)) {
                holder.belongView.setText(belong);
                holder.belongView.setVisibility(View.VISIBLE);
            } else {
                holder.belongView.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(data.dailyLowestPrice)) {
                // The daily lowest price is styled with the given color, size 12 and bold; a
                // missing price hides the view.
                TextSpanHelper.getInstance().setPriceText(context, holder.priceView, data.dailyLowestPrice, R.color.color_ff5a68, 12, Typeface.BOLD);
                holder.priceView.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setVisibility(View.GONE);
            }

            // Old tags are removed first because the row is recycled; without this, tags of
            // earlier items would remain.
            holder.tagLayout.removeAllViews();
            // Tags come from getTagNames() here, while the recommend path reads the tagNames field
            // directly.
            List<String> tagList = data.getTagNames();
            //添加标签
            if (tagList != null && tagList.size() > 0) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tagList.size(); i++) {
                    // Type "tag" matches neither "branch" nor "orange", so every tag here gets
                    // addTag's last else-branch style.
                    addTag(holder.tagLayout, tagList.get(i), "tag");
                }
            } else {
                // The layout is hidden explicitly because addTag in this class never changes
                // visibility.
                holder.tagLayout.setVisibility(View.GONE);
            }

            // The background is set in both branches so a recycled row does not keep another
            // item's viewed color.
            if (ViewedProducts.isViewed(data.h5Url)) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Recoloring the clicked view and marking h5Url as viewed keeps this row, and
                    // later binds of the same url, in the viewed color.
                    view.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    ViewedProducts.markViewed(data.h5Url);

                    // Only the search-result path sends this tab event; the recommend path leaves
                    // it out.
                    SearchEventTracker.trackSearchTab(context, "search_visa");

                    openWebView(context, data.h5Url);
                    // productId is reported from productBranchId, and the first category is always
                    // 签证.
                    Map<String, String> eventMap = new HashMap<>(6);
                    eventMap.put("url", data.h5Url);
                    eventMap.put("productId", data.productBranchId);
                    eventMap.put("sort", position + "");
                    eventMap.put("productName", data.productName);
                    eventMap.put("product_first_category", "签证");
                    eventMap.put("recommendLabel", data.recommendLabel);
                    SearchSensorTracker.reportSearchClick(context, eventMap);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Follows the same steps as bindViewHolder for a recommended product, differing only in where
     * tags are read and in sending no tab event; a display change made in one method is not picked
     * up by the other.
     */
    public void bindRecommendViewHolder(RecyclerView.ViewHolder parentHolder, final RecommendSearchBean.RecommendProductBean data, final int position) {
        if (data != null) {
            final ListVisaViewHolder holder = (ListVisaViewHolder) parentHolder;
            holder.titleView.setText(data.productName);
            //提交材料天数
            if (!StringUtils.isEmpty(data.aheadDays)) {
                holder.promptView.setVisibility(View.VISIBLE);
                holder.promptView.setText("需提前" + data.aheadDays + "天提交资料");
            } else {
                holder.promptView.setVisibility(View.GONE);
            }
            //出签率
            if (!StringUtils.isEmpty(data.succeedProbabilityStr)) {
                holder.rateView.setVisibility(View.VISIBLE);
                holder.rateView.setText("出签率" + data.succeedProbabilityStr);
            } else {
                holder.rateView.setVisibility(View.GONE);
            }

            String belong = "";
            if (!StringUtils.isEmpty(data.range)) {
                belong = data.range;
            }
            if (!StringUtils.isEmpty(data.visaType)) {
                if (!StringUtils.isEmpty(belong)) {
                    belong = belong + " | ";
                }
                belong = belong + data.visaType;
            }

            if (!StringUtils.isEmpty(belong)) {
                holder.belongView.setText(belong);
                holder.belongView.setVisibility(View.VISIBLE);
            } else {
                holder.belongView.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(data.dailyLowestPrice)) {
                TextSpanHelper.getInstance().setPriceText(context, holder.priceView, data.dailyLowestPrice, R.color.color_ff5a68, 12, Typeface.BOLD);
                holder.priceView.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setVisibility(View.GONE);
            }

            holder.tagLayout.removeAllViews();
            List<String> tagList = data.tagNames;
            //添加标签
            if (tagList != null && tagList.size() > 0) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tagList.size(); i++) {
                    addTag(holder.tagLayout, tagList.get(i), "tag");
                }
            } else {
                holder.tagLayout.setVisibility(View.GONE);
            }

            if (ViewedProducts.isViewed(data.h5Url)) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Here the item is marked viewed before the view is recolored, the reverse of
                    // the search-result path; both end in the same state.
                    ViewedProducts.markViewed(data.h5Url);
                    view.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    openWebView(context, data.h5Url);
                    Map<String, String> eventMap = new HashMap<>(6);
                    eventMap.put("url", data.h5Url);
                    eventMap.put("productId", data.productBranchId);
                    eventMap.put("sort", position + "");
                    eventMap.put("productName", data.productName);
                    eventMap.put("recommendLabel", data.recommendLabel);
                    eventMap.put("product_first_category", "签证");
                    SearchSensorTracker.reportSearchClick(context, eventMap);

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Used by both click paths: it puts the url under "url" and routes to hybrid/WebViewActivity,
     * the same route the other list holders open directly.
     */
    private static void openWebView(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    /**
     * Styles a tag the same way as the ship list's addTag but leaves the layout's visibility
     * alone, so callers must show or hide tagLayout themselves.
     */
    private void addTag(FlowLayout tagLayout, String content, String type) {
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, tagLayout, false);
        tagView.setText(content);
        TextViewUtils.setTextSize(tagView, 10f);
        tagView.setPadding(DisplayUtils.dp(3), 0, DisplayUtils.dp(3), 0);
        tagView.setGravity(Gravity.CENTER);

        if (type != null) {
            if ("branch".equals(type)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                tagView.setBackgroundResource(R.drawable.gradient_tag_bg);
            } else if ("orange".equals(type)) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                tagView.setBackgroundResource(R.drawable.border_ff740d_corner);
            } else {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_5ca2f8));
                tagView.setBackgroundResource(R.drawable.search_border_5ca2f8_corner);
            }
        } else {
            tagView.setTextColor(ContextCompat.getColor(context, R.color.color_FE686C));
            tagView.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }

        tagLayout.addView(tagView);
    }

    /**
     * Caches the row views once per inflated layout; both bind methods depend on these ids being
     * present in list_visa_item.
     */
    private class ListVisaViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView titleView;
        private TextView promptView;
        private TextView rateView;
        private TextView belongView;
        private TextView priceView;
        private FlowLayout tagLayout;

        public ListVisaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tvVisaTitle);
            tagLayout = itemView.findViewById(R.id.flPromotion);
            promptView = itemView.findViewById(R.id.prompt);
            belongView = itemView.findViewById(R.id.belong);
            priceView = itemView.findViewById(R.id.price);
            rateView = itemView.findViewById(R.id.rate);
        }
    }
}
