/*
 * Builds and fills RecyclerView rows for ship ticket and cruise products in search results.
 * createViewHolder inflates the row, and bindViewHolder then fills company, title, sailing dates,
 * boarding and departure places, labels and price from one product. Each optional field is shown
 * only when it has a value and hidden otherwise, so recycled rows carry no stale text. Labels are
 * cleared and hidden on every bind, and addTagView makes the flow layout visible again only when
 * it actually adds a label. A click sends flash-sale and group-buy products to the special detail
 * screen and all others to a cruise web page built from productId, and then tracks the click.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.uikit.view.TextStyleHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.util.SearchTrackUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 船票/游轮
 */
public class ListShipCardHolder {

    /**
     * Used for inflating rows and labels, resolving colors, and opening screens through the
     * router.
     */
    private Context context;

    public ListShipCardHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_ship_card_item, parent, false);
        return new ShipItemViewHolder(view);
    }

    /**
     * Returns without change for a null product. Otherwise the holder must be one made by
     * createViewHolder, or the cast below throws.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, final RecommendSearchBean.RecommendProductBean product, final int position) {
        if (product == null) {
            return;
        }
        final ShipItemViewHolder itemViewHolder = (ShipItemViewHolder) holder;
        //公司名称
        if (!StringUtils.isEmpty(product.routeCompany)) {
            itemViewHolder.companyView.setText(product.routeCompany);
            itemViewHolder.companyView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.companyView.setVisibility(View.GONE);
        }
        //标题
        if (!StringUtils.isEmpty(product.productName)) {
            itemViewHolder.titleView.setText(product.productName);
            itemViewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.titleView.setVisibility(View.GONE);
        }
        //班期
        if (!StringUtils.isEmpty(product.leaveTime)) {
            // leaveTime is a comma-separated list of dates. The date view shows only the first
            // entry, with every slash changed to a dash.
            String[] split = product.leaveTime.split(",");
            StringBuilder dates = new StringBuilder(split[0]);
            itemViewHolder.dateView.setText(dates.toString().replace("/", "-"));
            String moreDate = "";
            if (split.length > 1) {
                dates.append(",").append(split[1]).append(split.length == 2 ? "" : "...");
                // The loop starts at index 1, so the first date is never repeated in the extra
                // list. For A,B,C, moreDate becomes B, separator, C, separator.
                for (int i = 1; i < split.length; i++) {
                    moreDate += split[i].replace("/", "-") + "、";
                }
            }
            // A single date leaves moreDate empty, so the extra-dates view is hidden.
            if (!StringUtils.isEmpty(moreDate)) {
                itemViewHolder.moreDateView.setVisibility(View.VISIBLE);
                itemViewHolder.moreDateView.setSingleLine(true);
                itemViewHolder.moreDateView.setEllipsize(TextUtils.TruncateAt.END);//超出部分不显示或缩略....
                // moreDate is non-empty here and always ends with one separator, which substring
                // removes. For A,B,C the view shows the prefix followed by B, separator, C, cut to
                // one line with an ellipsis.
                itemViewHolder.moreDateView.setText(String.valueOf("更多班期: " + moreDate.substring(0, moreDate.length() - 1)));
            } else {
                itemViewHolder.moreDateView.setVisibility(View.GONE);
            }
        } else {
            itemViewHolder.dateView.setText("");
            itemViewHolder.moreDateView.setVisibility(View.GONE);
        }
        //上船
        if (!StringUtils.isEmpty(product.departure)) {
            itemViewHolder.aboardView.setText(String.valueOf(product.departure + "上船"));
            itemViewHolder.aboardView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.aboardView.setVisibility(View.GONE);
        }
        //出发地
        if (!StringUtils.isEmpty(product.districtName)) {
            itemViewHolder.departureView.setText(product.districtName + "出发");
            itemViewHolder.departureView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.departureView.setVisibility(View.GONE);
        }
        // Removes labels left over from a recycled row and hides the layout. If no label is added
        // below, the row shows no label area.
        itemViewHolder.labelLayout.removeAllViews();
        itemViewHolder.labelLayout.setVisibility(View.GONE);
        //优惠
        if (product.promotionFlag) {
            addTagView("优惠", itemViewHolder.labelLayout, false);
        }
        //秒杀、团购
        if (!StringUtils.isEmpty(product.shipPrdType) && ("SECKILL".equals(product.shipPrdType) || "TUANGOU".equals(product.shipPrdType))) {
            addTagView("特卖优选", itemViewHolder.labelLayout, false);
        }
        //标签
        if (product.tagName != null && product.tagName.size() > 0) {
            for (String tagString : product.tagName) {
                // Plain tags are added with isSource true, which gives them the orange style; the
                // two labels above use the other color.
                addTagView(tagString, itemViewHolder.labelLayout, true);
            }
        }
        //金额
        if (!StringUtils.isEmpty(product.price)) {
            // The last three characters, the per-person suffix, get the range style. If
            // formatPrice gives 1999, the text is 8 characters long and the styled range runs from
            // 5 to 8.
            String price = "¥" + StringUtils.formatPrice(product.price) + "起/人";
            TextStyleHelper.getInstance().setRangeStyle(context, itemViewHolder.priceView, price, price.length() - 3, price.length());
        } else {
            itemViewHolder.priceView.setText("");
        }

        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String shipPrdType = product.shipPrdType;
                if (!StringUtils.isEmpty(shipPrdType)
                        && (shipPrdType.equals("TUANGOU") || shipPrdType.equals("SECKILL"))) {
                    //秒杀、团购跳转
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Appending an empty string turns productId into a String whatever its
                    // declared type.
                    bundle.putString("productId", product.productId+"");
                    bundle.putString("branchType", "PROD");
                    bundle.putString("suppGoodsId", "");
                    intent.putExtra("bundle", bundle);
                    ActivityRouter.open(context, "special/SpecialDetailActivity", intent);
                } else {
                    Intent intent = new Intent();
                    // The detail page address is the fixed cruise path followed by productId, and
                    // it opens with the action bar hidden.
                    String nsDetailUrl = "http://m.travel-site.example/youlun/cruise-" + product.productId;
                    intent.putExtra("url", nsDetailUrl);
                    intent.putExtra("isShowActionBar", false);
                    ActivityRouter.open(context, "hybrid/WebViewActivity", intent);
                }

                // Tracks the product's nsDetailUrl field, productId, and the position given at
                // bind time as sort, on both navigation branches.
                Map params = new HashMap<>();
                params.put("url", product.nsDetailUrl);
                params.put("productId", product.productId);
                params.put("sort", position + "");
                SearchTrackUtil.trackClick(context, params);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * Inflates one label into the flow layout with 10-size text and 3dp horizontal padding.
     * isSource chooses between the orange and the other color for both text and border. Each call
     * also makes the layout visible.
     */
    private void addTagView(String text, FlowLayout layout, boolean isSource) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, layout, false);
        textView.setText(text);
        TextViewUtils.setTextSize(textView, 10.0F);
        textView.setTextColor(ContextCompat.getColor(context, isSource ? R.color.color_ff740d : R.color.color_d30775));
        textView.setPadding(DisplayUtils.dp2px(3), 0, DisplayUtils.dp2px(3), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(isSource ? R.drawable.border_ff740d_corner : R.drawable.search_border_d30775_corner);
        layout.addView(textView);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Caches the row's child views, looked up once by id when the row is inflated.
     */
    private class ShipItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView companyView;
        private TextView titleView;
        private TextView dateView;
        private TextView moreDateView;
        private TextView aboardView;
        private TextView departureView;
        private TextView priceView;
        private FlowLayout labelLayout;

        public ShipItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.ship_list_title);
            dateView = (TextView) itemView.findViewById(R.id.ship_list_date);
            aboardView = (TextView) itemView.findViewById(R.id.ship_list_aboard);
            priceView = (TextView) itemView.findViewById(R.id.ship_list_price);
            companyView = (TextView) itemView.findViewById(R.id.ship_list_company);
            departureView = (TextView) itemView.findViewById(R.id.ship_list_departure);
            moreDateView = (TextView) itemView.findViewById(R.id.ship_list_more_date);
            labelLayout = (FlowLayout) itemView.findViewById(R.id.ship_list_label);
        }
    }
}
