/*
 * Renders one cruise-style recommendation card in a RecyclerView and handles taps on it.
 * createViewHolder inflates the card and caches its child views in ShipViewHolder. bindViewHolder
 * copies a RecommendProductBean into those views, rebuilds the tag row, formats the price and
 * picks a background from ViewedProducts. The click listener made at bind time marks the product
 * viewed, opens a web page or a special-offer screen through SchemaRouter, and reports the click
 * with the bound position. Holders are recycled, so each bind sets every view's content and
 * visibility explicitly.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.SearchTagHelper;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class ShipRecommendHolder {
    private Context context;
    private String label;

    public ShipRecommendHolder(Context context, String label) {
        this.context = context;
        this.label = label;
    }

    /**
     * Inflating against the parent without attaching gives the view the parent's layout params,
     * while the RecyclerView adds the view itself.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View item = LayoutInflater.from(context).inflate(R.layout.list_ship_card_item, parent, false);
        return new ShipViewHolder(item);
    }

    /**
     * The holder is cast to ShipViewHolder, so it must come from createViewHolder of this class. A
     * null bean returns at once and leaves the recycled views as they were.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holderTemp, final RecommendSearchBean.RecommendProductBean bean, final int position) {
        if (bean == null) {
            return;
        }
        final ShipViewHolder viewHolder = (ShipViewHolder) holderTemp;
        if (!StringUtils.isEmpty(bean.routeCompany)) {
            viewHolder.companyView.setText(bean.routeCompany);
            viewHolder.companyView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.companyView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(bean.productName)) {
            viewHolder.titleView.setText(bean.productName);
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(bean.leaveTime)) {
            // leaveTime is a comma-separated list: the first entry becomes the main date and the
            // rest build the more-dates line, with "/" turned into "-". For "a/b,c/d,e/f" the date
            // view shows "a-b" and the loop builds "c-d、e-f、". String.split drops trailing empty
            // entries, so "a/b," gives one element and the more-dates line stays hidden.
            String[] split = bean.leaveTime.split(",");
            StringBuilder dateStringBuilder = new StringBuilder(split[0]);
            viewHolder.dateView.setText(dateStringBuilder.toString().replace("/", "-"));
            String text = "";

            if (split.length > 1) {
                dateStringBuilder.append(",").append(split[1]).append(split.length == 2 ? "" : "...");
                for (int i = 1; i < split.length; i++) {
                    text += split[i].replace("/", "-") + "、";
                }
            }
            if (!StringUtils.isEmpty(text)) {
                viewHolder.moreDateView.setVisibility(View.VISIBLE);
                viewHolder.moreDateView.setSingleLine(true);
                viewHolder.moreDateView.setEllipsize(TextUtils.TruncateAt.END);
                // The substring drops the last "、" the loop left. text is non-empty here, so
                // length - 1 is never negative.
                viewHolder.moreDateView.setText(String.valueOf("更多班期: " + text.substring(0, text.length() - 1)));
            } else {
                viewHolder.moreDateView.setVisibility(View.GONE);
            }
        } else {
            // The date is cleared so a recycled holder does not keep a previous item's date.
            viewHolder.dateView.setText("");
            viewHolder.moreDateView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(bean.departure)) {
            viewHolder.aboardView.setText("  |  " + bean.departure + "上船");
            viewHolder.aboardView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.aboardView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(bean.multiDistrictName)) {
            viewHolder.placesLayout.setVisibility(View.VISIBLE);
            viewHolder.placeView.setText(bean.multiDistrictName);
        } else {
            viewHolder.placesLayout.setVisibility(View.GONE);
        }

        // The tag row is emptied and hidden on every bind because holders are reused. It becomes
        // visible again only when a tag is added, either by the ad branch below or inside addTag.
        viewHolder.labelLayout.removeAllViews();
        viewHolder.labelLayout.setVisibility(View.GONE);

        // Tags go in a fixed order: ad, promotion, the SECKILL/TUANGOU sale tag, then each tagName
        // entry in blue. The flow layout places them left to right in that order.
        if (bean.adFlag) {
            viewHolder.labelLayout.setVisibility(View.VISIBLE);
            SearchTagHelper.addTagView(context, viewHolder.labelLayout, "推荐", "recommend");
        }
        if (bean.promotionFlag) {
            addTag("优惠", viewHolder.labelLayout, false);
        }

        if (!StringUtils.isEmpty(bean.shipPrdType) && ("SECKILL".equals(bean.shipPrdType) || "TUANGOU".equals(bean.shipPrdType))) {
            addTag("特卖优选", viewHolder.labelLayout, false);
        }
        if (bean.tagName != null && bean.tagName.size() > 0) {
            for (String cItem : bean.tagName) {
                addTag(cItem, viewHolder.labelLayout, true);
            }
        }

        if (!StringUtils.isEmpty(bean.price)) {
            // If formatPrice returns "99", the text is "¥99起/人" of length 7, so the span runs from
            // index 4 to 7 and covers exactly the three suffix characters.
            String text = "¥" + StringUtils.formatPrice(bean.price) + "起/人";
            // the trailing "起/人" gets its own color
            TextSpanHelper.getInstance().setSuffixBoldSpan(context, viewHolder.priceView, text, text.length() - 3, text.length(), R.color.color_ff5a68);
        } else {
            viewHolder.priceView.setText("");
        }
        // Both branches set a color because a recycled holder may still carry the grey of a
        // previously viewed item.
        if (ViewedProducts.isViewed(bean.productId)) {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The card turns grey at once and the id is recorded, so later binds of the same
                // product keep the grey background.
                viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                ViewedProducts.markViewed(bean.productId);
                // A non-blank h5Url comes first. After that, SECKILL/TUANGOU products open the
                // special detail screen with a bundle, and any other product opens a web page
                // built from productId.
                if (!StringUtils.isBlank(bean.h5Url)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", bean.h5Url);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    String shipPrdType = bean.shipPrdType;
                    if (!StringUtils.isEmpty(shipPrdType) && (shipPrdType.equals("TUANGOU") || shipPrdType.equals("SECKILL"))) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", "" + bean.productId);
                        bundle.putString("branchType", "PROD");
                        bundle.putString("suppGoodsId", "");
                        intent.putExtra("bundle", bundle);
                        com.alsaria.android.foundation.business.navigation.SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);

                    } else {
                        Intent intent = new Intent();
                        String url = "http://m.cruise-travel.example/youlun/cruise-" + bean.productId;
                        intent.putExtra("url", url);
                        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                    }
                }

                // position is the value captured when this listener was created at bind time.
                Map<String, String> mapCs = new HashMap<>(7);
                mapCs.put("url", bean.nsDetailUrl);
                mapCs.put("productId", bean.productId);
                mapCs.put("sort", "" + position);
                mapCs.put("productName", bean.productName);
                String productType = "";
                // A null productBelong is treated like any value not listed.
                // Values not listed leave product_first_category as "".
                switch (StringUtils.nullToEmpty(bean.productBelong)) {
                    case "ROUTE":
                        // For route products the first category comes from the bean's placeType
                        // instead of a fixed label.
                        productType = bean.placeType;
                        break;
                    case "HOTEL":
                        productType = "酒店";
                        break;
                    case "TICKET":
                        productType = "门票";
                        break;
                    case "VISA":
                        productType = "签证";
                        break;
                    case "SHIP":
                        productType = "邮轮";
                        break;
                }
                mapCs.put("product_first_category", productType);
                mapCs.put("product_second_category", bean.catagoryName);
                mapCs.put("recommendLabel",bean.recommendLabel);
                SearchSensorTracker.reportSearchClick(context, mapCs);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Builds one tag from a shared single-text layout and colors it blue for the bean's own tag
     * names, orange otherwise. It then appends the tag and makes the layout visible, so callers
     * need not change visibility themselves.
     */
    private void addTag(String text, FlowLayout layout, boolean isBlue) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, layout, false);
        textView.setText(text);
        TextViewUtils.setTextSize(textView, 10.0f);
        textView.setTextColor(ContextCompat.getColor(context, isBlue ? R.color.color_5ca2f8 : R.color.color_ff740d));
        textView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(isBlue ? R.drawable.search_border_5ca2f8_corner : R.drawable.border_ff740d_corner);
        layout.addView(textView);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up each child view once per inflated card, so later binds reuse the references.
     */
    private class ShipViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private TextView dateView;
        private TextView aboardView;
        private TextView priceView;
        private TextView placeView;
        private TextView companyView;
        private TextView moreDateView;
        private FlowLayout labelLayout;
        private LinearLayout placesLayout;

        public ShipViewHolder(View itemView) {
            super(itemView);
            rootView  = itemView;
            titleView = itemView.findViewById(R.id.ship_list_title);
            dateView = itemView.findViewById(R.id.ship_list_date);
            aboardView = itemView.findViewById(R.id.ship_list_aboard);
            priceView = itemView.findViewById(R.id.ship_list_price);
            placeView = itemView.findViewById(R.id.ship_list_place);
            companyView = itemView.findViewById(R.id.ship_list_company);
            moreDateView = itemView.findViewById(R.id.ship_list_more_date);
            labelLayout = itemView.findViewById(R.id.ship_list_label);
            placesLayout = itemView.findViewById(R.id.ship_list_ly_places);
        }
    }
}
