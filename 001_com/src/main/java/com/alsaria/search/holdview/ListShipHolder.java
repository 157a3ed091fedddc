/*
 * Binds cruise search results (SearchShipData.ShipSearchBean) into RecyclerView rows.
 * createViewHolder inflates the ship row and caches its views; bindViewHolder fills company,
 * title, sailing dates, boarding place, route places, tags and price, calling addTag to build each
 * styled tag. Because rows are recycled, each field is either set or hidden on every bind. Viewed
 * state goes through ViewedProducts keyed by productId. A click sends SECKILL and TUANGOU products
 * to the special detail screen and all others to the hybrid web view, then reports the click.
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
import com.alsaria.search.bean.SearchShipData;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.SearchTagHelper;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class ListShipHolder {
    /**
     * Shared by every row this instance binds, for inflation, colors and navigation.
     */
    private Context context;

    public ListShipHolder(Context context) {
        this.context = context;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_ship_item, parent, false);
        ListShipHolder.ListShipViewHolder holder = new ListShipHolder.ListShipViewHolder(view);

        return holder;
    }


    /**
     * Null data leaves the row as it was last bound; parentHolder must come from createViewHolder
     * of this class for the cast below.
     */
    public void bindViewHolder(RecyclerView.ViewHolder parentHolder, final SearchShipData.ShipSearchBean data, final int position) {
        if (data != null) {
            final ListShipViewHolder holder = (ListShipViewHolder) parentHolder;
            //航线公司
            if (!StringUtils.isEmpty(data.routeCompany)) {
                holder.companyView.setText(data.routeCompany);
                holder.companyView.setVisibility(View.VISIBLE);
            } else {
                holder.companyView.setVisibility(View.GONE);
            }

            //标题
            if (!StringUtils.isEmpty(data.productName)) {
                holder.titleView.setText(data.productName);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            //时间
            if (!StringUtils.isEmpty(data.leaveTime)) {
                // leaveTime is a comma-separated list: its first entry becomes the main date with
                // '/' turned into '-', and the remaining entries feed the more-dates line, e.g.
                // "A/B,C/D,E/F" shows "A-B" and "更多班期: C-D、E-F".
                String dataArr[] = data.leaveTime.split(",");
                StringBuilder date = new StringBuilder(dataArr[0]);
                holder.dateView.setText(date.toString().replace("/", "-"));
                String moreData = "";
                //得到moreData
                if (dataArr.length > 1) {
                    date.append(",").append(dataArr[1]).append(dataArr.length == 2 ? "" : "...");
                    // Each entry from index 1 on gets '/' replaced and a trailing '、', so when
                    // there are extra entries moreData ends with exactly one separator.
                    for (int i = 1; i < dataArr.length; i++) {
                        moreData = moreData + dataArr[i].replace("/", "-") + "、";
                    }
                }

                //更多班期
                if (!StringUtils.isEmpty(moreData) && moreData.length() > 1) {
                    // The substring below strips that trailing separator; with a single leaveTime
                    // entry moreData stays empty and this line is hidden instead.
                    holder.moreDateView.setVisibility(View.VISIBLE);
                    holder.moreDateView.setSingleLine(true);
                    holder.moreDateView.setEllipsize(TextUtils.TruncateAt.END);
                    holder.moreDateView.setText(String.valueOf("更多班期: " + moreData.substring(0, moreData.length() - 1)));
                } else {
                    holder.moreDateView.setVisibility(View.GONE);
                }
            } else {
                // An empty leaveTime clears the main date and hides the extra line, so a recycled
                // row shows nothing stale.
                holder.dateView.setText("");
                holder.moreDateView.setVisibility(View.GONE);
            }

            //上船地
            if (!StringUtils.isEmpty(data.departure)) {
                // The boarding place follows a divider, e.g. departure "X" gives "  |  X上船".
                holder.aboardView.setText("  |  " + (data.departure + "上船"));
                holder.aboardView.setVisibility(View.VISIBLE);
            } else {
                holder.aboardView.setVisibility(View.GONE);
            }

            //途径地
            if (!StringUtils.isEmpty(data.multiDistrictName)) {
                holder.placesLayout.setVisibility(View.VISIBLE);
                // placesLayout is what gets shown or hidden for the route places, while placeView
                // only receives the text.
                holder.placeView.setText(data.multiDistrictName);
            } else {
                holder.placesLayout.setVisibility(View.GONE);
            }

            //标签
            holder.tagLayout.removeAllViews();
            // Tags start cleared and hidden; any added tag makes the layout visible again, so an
            // item with no tags shows an empty, hidden area.
            holder.tagLayout.setVisibility(View.GONE);
            if (data.adFlag) { //推荐
                holder.tagLayout.setVisibility(View.VISIBLE);
                // The recommend tag goes through SearchTagHelper, so visibility is set here;
                // addTag sets it on its own.
                SearchTagHelper.addTagView(context, holder.tagLayout, "推荐", "recommend");
            }
            if (data.promotionFlag) { //优惠
                addTag(holder.tagLayout, "优惠", "orange");
            }
            // Tags are added in a fixed order: recommend, discount, 特卖优选 for the SECKILL or
            // TUANGOU types, then each name in tagName.
            if (!StringUtils.isEmpty(data.shipPrdType) && ("SECKILL".equals(data.shipPrdType) || "TUANGOU".equals(data.shipPrdType))) {
                addTag(holder.tagLayout, "特卖优选", "branch");
            }
            if (data.tagName != null && data.tagName.size() > 0) {
                for (String tag : data.tagName) {
                    addTag(holder.tagLayout, tag, "blue");
                }
            }
            //价格
            if (!StringUtils.isEmpty(data.price)) {
                // The text is "¥", then formatPrice's output, then "起/人"; the span from length-3
                // to length covers exactly the last three characters, "起/人".
                String price = "\u00a5" + StringUtils.formatPrice(data.price) + "起/人";
                TextSpanHelper.getInstance().setSuffixBoldSpan(context, holder.priceView, price, price.length() - 3, price.length(), R.color.color_ff5a68);
            } else {
                // A missing price blanks the text but, unlike most fields here, keeps the view
                // visible.
                holder.priceView.setText("");
            }

            // The background is set in both branches because the recycled row may last have shown
            // a viewed item.
            if (ViewedProducts.isViewed(data.productId)) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    ViewedProducts.markViewed(data.productId);

                    //限时抢购和团购跳转到特价详情页
                    String shipPrdType = data.shipPrdType;

                    // Only the SECKILL and TUANGOU types open the special detail screen, given a
                    // Bundle under "bundle" holding productId as a string, branchType PROD and an
                    // empty suppGoodsId.
                    if (!StringUtils.isEmpty(shipPrdType) && (shipPrdType.equals("TUANGOU") || shipPrdType.equals("SECKILL"))) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", data.productId + "");
                        bundle.putString("branchType", "PROD");
                        bundle.putString("suppGoodsId", "");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                    } else {
                        //跳转到wap端产品详情页
                        String url = "http://m.travel.example/youlun/cruise-" + data.productId;
                        final Intent intent = new Intent();
                        // A non-blank h5Url wins; otherwise the product-page address built from
                        // productId is opened, and a null productId makes that address end in
                        // "null".
                        intent.putExtra("url", !StringUtils.isBlank(data.h5Url) ? data.h5Url : url);
                        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                    }

                    Map<String, String> eventMap = new HashMap<>(5);
                    // The reported url is always the address built from productId, even when h5Url
                    // or the special detail screen was what opened.
                    eventMap.put("url", "http://m.travel.example/youlun/cruise-" + data.productId);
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
     * Inflates the single-TextView layout without attaching it, sets text size 10 and 3dp side
     * padding, then picks a style by type: "branch" and "orange" each get their own style, any
     * other non-null type gets the last else-branch style, and null gets a separate one. It ends
     * by adding the view and making the layout visible, which bindViewHolder relies on after
     * hiding the layout.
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
        tagLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the row's views, looked up once when the row is created; bindViewHolder reads and
     * updates only these fields.
     */
    private class ListShipViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        //邮轮名
        private TextView titleView;
        //航期
        private TextView dateView;
        //上船地
        private TextView aboardView;
        //价格
        private TextView priceView;
        //航线公司
        private TextView companyView;
        //更多航期
        private TextView moreDateView;
        //途径地
        private TextView placeView;

        private LinearLayout placesLayout;

        private FlowLayout tagLayout;

        public ListShipViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.ship_list_title);
            dateView = itemView.findViewById(R.id.ship_list_date);
            aboardView = itemView.findViewById(R.id.ship_list_aboard);
            priceView = itemView.findViewById(R.id.ship_list_price);
            companyView = itemView.findViewById(R.id.ship_list_company);
            placeView = itemView.findViewById(R.id.ship_list_place);
            moreDateView = itemView.findViewById(R.id.ship_list_more_date);
            tagLayout = itemView.findViewById(R.id.ship_list_label);
            placesLayout = itemView.findViewById(R.id.ship_list_ly_places);
        }
    }
}
