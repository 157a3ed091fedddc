/*
 * Builds and fills the rows of a recommended-product list in search results. createViewHolder
 * inflates the row layout and caches its child views in a holder, and bindViewHolder copies one
 * RouteSearchBean into that holder. Holders are reused across rows, so binding resets the views it
 * may hide and clears the tag strip first. The row tint comes from ViewedProducts, which the click
 * listener also writes, so a tapped row turns grey at once and stays grey on later binds. A click
 * opens one of three detail screens through SchemaRouter and then reports the click to analytics.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：推荐商品 适配器
 *
 */

public class RecommendRouteAdapter {
    /**
     * Used for inflating views, resolving colours and opening routed screens.
     */
    private Context context;
    /**
     * Compared only with "FREETOUR" and "ROUTE" in bindViewHolder; any other value, including
     * null, takes the branch that shows departure dates only.
     */
    private String routeType; // 路由类型

    public RecommendRouteAdapter(Context context, String routeType) {
        this.context = context;
        this.routeType = routeType;
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_recommend_item, parent, false);
        return new RecommendViewHolder(itemView);
    }

    /**
     * The holder must come from createViewHolder, or the cast throws ClassCastException. position
     * is captured by the click listener and reported as "sort".
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, final RouteSearchBean bean, int position) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

        // 设置封面图片
        ImageLoader.display(bean.getMiddleImage(), viewHolder.coverImage, Integer.valueOf(R.drawable.comm_coverdefault_170));

        // 视频标识
        viewHolder.mediaIcon.setVisibility(bean.mediaFlag ? View.VISIBLE : View.GONE);

        // 出发城市
        if (!StringUtils.isEmpty(bean.firstDistrictName)) {
            // For example, a district name "Shanghai" is shown as "Shanghai出发".
            viewHolder.setoutCityText.setText(bean.firstDistrictName + "出发");
        } else {
            // Set explicitly so a reused holder never keeps the previous row's city.
            viewHolder.setoutCityText.setText(" ");
        }

        // 目的地分类
        if (TextUtils.isEmpty(bean.catagoryName)) {
            viewHolder.categoryText.setVisibility(View.GONE);
        } else {
            viewHolder.categoryText.setVisibility(View.VISIBLE);
            viewHolder.categoryText.setText(bean.catagoryName);
        }

        // 商品标题
        viewHolder.titleText.setLines(2);
        // The full title is mainTitle followed by subTitle, and setBoldPrefix is given the index
        // where the subtitle starts. For example, "ABC" plus "de" gives "ABCde", and 5 - 2 = 3
        // marks the main title as the prefix. With no main title, the product name is shown
        // instead.
        if (!StringUtils.isEmpty(bean.mainTitle)) {
            String title = bean.mainTitle;
            viewHolder.titleText.setText(title);
            if (!StringUtils.isEmpty(bean.subTitle)) {
                title = title + bean.subTitle;
                TextSpanHelper.getInstance()
                        .setBoldPrefix(context, viewHolder.titleText, title, title.length() - bean.subTitle.length());
            } else {
                viewHolder.titleText.setText(title);
            }
        } else {
            viewHolder.titleText.setText(bean.getProductName());
        }

        // 日期/组合产品
        viewHolder.sceneText.setVisibility(View.GONE);
        viewHolder.hotelText.setVisibility(View.GONE);
        viewHolder.dateText.setVisibility(View.GONE);
        if ("FREETOUR".equals(routeType) || "ROUTE".equals(routeType)) {
            // These two combo categories show scenic and hotel names in place of dates. Each name
            // appears only if it is non-empty.
            if ("category_route_scene_hotel".equals(bean.categoryCode) || "category_route_hotelcomb".equals(bean.categoryCode)) {
                //组合产品中景酒套餐和酒加景
                //景点
                if (!StringUtils.isEmpty(bean.scenicName)) {
                    viewHolder.sceneText.setVisibility(View.VISIBLE);
                    viewHolder.sceneText.setText(bean.scenicName);
                }
                //酒店
                if (!StringUtils.isEmpty(bean.hotelName)) {
                    viewHolder.hotelText.setVisibility(View.VISIBLE);
                    viewHolder.hotelText.setText(bean.hotelName);
                }
            } else {
                if (!StringUtils.isEmpty(bean.startDates)) {
                    viewHolder.dateText.setVisibility(View.VISIBLE);
                    // Commas become the Chinese enumeration comma. For example, "05-01,05-08" is
                    // shown as "团期：05-01、05-08".
                    viewHolder.dateText.setText("团期：" + bean.startDates.replace(",", "、"));
                }
            }
        } else {
            if (!StringUtils.isEmpty(bean.startDates)) {
                viewHolder.dateText.setVisibility(View.VISIBLE);
                viewHolder.dateText.setText("团期：" + bean.startDates.replace(",", "、"));
            }
        }

        // 商品评价
        if (!StringUtils.isEmpty(bean.commentScore)) {
            viewHolder.rateText.setVisibility(View.VISIBLE);
            viewHolder.rateFenText.setVisibility(View.VISIBLE);
            viewHolder.rateText.setText(bean.commentScore);
        } else {
            // INVISIBLE rather than GONE keeps the score's space reserved, so the row layout stays
            // the same with or without a score.
            viewHolder.rateText.setVisibility(View.INVISIBLE);
            viewHolder.rateFenText.setVisibility(View.INVISIBLE);
        }

        // 价格
        String price = "¥" + bean.getSellPrice() + "起";
        // With a sell price of 1999, the text is "¥1999起" (7 characters), and the span range 6..7
        // covers only the trailing "起".
        TextSpanHelper.getInstance()
                .setEdgeCharSpans(context, viewHolder.priceText, price, price.length() - 1, price.length());

        // 标签区域
        viewHolder.tagLayout.removeAllViews();
        if (bean.recommendLabel != null) {
            addStyledTag(viewHolder.tagLayout, bean.recommendLabel, "branch");
        }
        List<String> tagNames = bean.getTagNames();
        if (bean.getBrandLvTuTag() != null && bean.getBrandLvTuTag().size() > 0) {
            for (String tag : bean.getBrandLvTuTag()) {
                addStyledTag(viewHolder.tagLayout, tag, "branch");
            }
        }
        if (bean.presellFlag) {
            addTag(viewHolder.tagLayout, "预售");
        }
        if (bean.isPromotionFlag()) {
            addTag(viewHolder.tagLayout, "优惠");
        }
        if (!StringUtils.isEmpty(bean.getRouteDataFrom())) {
            // Only SECKILL and TUANGOU sources get the special-sale tag. The same two values pick
            // the special detail screen on click.
            if ("SECKILL".equals(bean.getRouteDataFrom()) || "TUANGOU".equals(bean.getRouteDataFrom())) {
                addTag(viewHolder.tagLayout, "特卖优选");
            }
        }
        if (bean.isHasBuyPresent()) {
            addTag(viewHolder.tagLayout, "赠");
        }
        if (bean.getCashBack() > 0) {
            addTag(viewHolder.tagLayout, "返现");
        }
        if (!StringUtils.isEmpty(bean.productGrade)) {
            // The grade string is parsed as an integer, and only positive values add a tag. For
            // example, "4" adds "4钻", while "0" adds nothing.
            if (Integer.parseInt(bean.productGrade) > 0)
                addTag(viewHolder.tagLayout, bean.productGrade + "钻");
        }
        if (tagNames != null && tagNames.size() > 0) {
            for (int i = 0; i < tagNames.size(); i++) {
                addStyledTag(viewHolder.tagLayout, tagNames.get(i), "tag");
            }
        }
        // Only the exact value "1" adds this tag.
        if (!TextUtils.isEmpty(bean.afterPay) && "1".equals(bean.afterPay)) {
            addStyledTag(viewHolder.tagLayout, "先游后付", "grade");
        }


        // 已浏览产品变色
        if (ViewedProducts.isViewed(bean.getProductId())) {
            // This colour matches the one the click listener sets, so viewed rows look the same
            // whether they were marked now or earlier.
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // 设置点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 变灰
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));

                // 记录该产品已被浏览
                ViewedProducts.markViewed(bean.getProductId());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", bean.getProductId());

                // The H5 page opens only when dataFrom is "NS" and nsDetailUrl is non-empty. The
                // url goes in as a plain extra, and the bundle is not attached.
                if (!TextUtils.isEmpty(bean.dataFrom) && !TextUtils.isEmpty(bean.nsDetailUrl) && "NS".equals(bean.dataFrom)) {
                    // 代表NS数据需要跳转H5
                    intent.putExtra("url", bean.nsDetailUrl);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else if (TextUtils.equals(bean.getRouteDataFrom(), "TUANGOU") || TextUtils.equals(bean.getRouteDataFrom(), "SECKILL")) {
                    // For group-buy and seckill items, the special detail screen receives an empty
                    // suppGoodsId and the branch type "PROD".
                    bundle.putString("suppGoodsId", "");
                    bundle.putString("branchType", "PROD");
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                } else {
                    // The default holiday detail screen also receives the destination-specific
                    // product id alongside productId.
                    bundle.putString("productDestId", bean.getProductDestId());
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
                }

                // 神策埋点
                Map<String, String> map = new HashMap<>();
                map.put("url", bean.nsDetailUrl);
                map.put("productId", bean.getProductDestId());
                map.put("sort", position + "");
                map.put("productName", bean.getProductName());

                String product_first_category = "";
                String productBelong = bean.productBelong;
                // A blank productBelong, or any value other than the five listed, leaves the first
                // category as an empty string. ROUTE reports the bean's productType instead of a
                // fixed label.
                if (!StringUtils.isBlank(productBelong)) {
                    if (productBelong.equals("TICKET")) {
                        product_first_category = "门票";
                    } else if (productBelong.equals("SHIP")) {
                        product_first_category = "邮轮";
                    } else if (productBelong.equals("HOTEL")) {
                        product_first_category = "酒店";
                    } else if (productBelong.equals("ROUTE")) {
                        product_first_category = bean.productType;
                    } else if (productBelong.equals("VISA")) {
                        product_first_category = "签证";
                    }
                }
                map.put("product_first_category", product_first_category);
                map.put("product_second_category", bean.catagoryName);
                map.put("recommendLabel", bean.recommendLabel);
                SearchSensorTracker.reportSearchClick(context, map);
                // Runs after the search click report, once the navigation has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A null style selects the red-bordered look in addStyledTag.
     */
    private void addTag(FlowLayout tagLayout, String text) {
        addStyledTag(tagLayout, text, null);
    }

    /**
     * Inflates one small tag with 3dp side padding and 10-size text. "branch" gives white text on
     * a gradient, and "orange" gives an orange border. Any other non-null style, such as "tag" or
     * "grade", gives a blue border, and null gives a red one. The tag is appended to the end of
     * tagLayout.
     */
    private void addStyledTag(FlowLayout tagLayout, String text, String style) {
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, tagLayout, false);
        tag.setText(text);
        TextViewUtils.setTextSize(tag, 10.0F);
        tag.setPadding(DisplayUtils.dip2px(3), 0, DisplayUtils.dip2px(3), 0);
        tag.setGravity(Gravity.CENTER);

        if (style != null) {
            if ("branch".equals(style)) {
                tag.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                tag.setBackgroundResource(R.drawable.gradient_tag_bg);
            } else if ("orange".equals(style)) {
                tag.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                tag.setBackgroundResource(R.drawable.border_ff740d_corner);
            } else {
                // 标签文字颜色
                tag.setTextColor(ContextCompat.getColor(context, R.color.color_5ca2f8));
                // 标签背景图
                tag.setBackgroundResource(R.drawable.search_border_5ca2f8_corner);
            }
        } else {
            // 标签文字颜色
            tag.setTextColor(ContextCompat.getColor(context, R.color.color_FE686C));
            // 标签背景图
            tag.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }

        tagLayout.addView(tag);
    }

    /**
     * 类描述：推荐商品ViewHolder
     *
     */
    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that is passed to the superclass constructor, and shadows the
         * inherited itemView field.
         */
        private View itemView;
        private ImageView coverImage;
        private ImageView mediaIcon;
        private TextView setoutCityText;
        private TextView categoryText;
        private TextView titleText;
        private FlowLayout tagLayout;
        private TextView dateText;
        private TextView hotelText;
        private TextView sceneText;
        private TextView priceText;
        private TextView rateText;
        private TextView rateFenText;

        /**
         * Looks up every child view once per holder, so that binding does no findViewById calls.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (ImageView) itemView.findViewById(R.id.ivRecommendImage);
            mediaIcon = (ImageView) itemView.findViewById(R.id.ivRecommendMedia);
            setoutCityText = (TextView) itemView.findViewById(R.id.tvSetoutCity);
            categoryText = (TextView) itemView.findViewById(R.id.tvRecommendCatagory);
            titleText = (TextView) itemView.findViewById(R.id.tvRecommendTitle);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flPromotionLayout);
            dateText = (TextView) itemView.findViewById(R.id.tvDateItem);
            hotelText = (TextView) itemView.findViewById(R.id.tvHotelItem);
            sceneText = (TextView) itemView.findViewById(R.id.tvSceneItem);
            priceText = (TextView) itemView.findViewById(R.id.tvRecommendMoney);
            rateText = (TextView) itemView.findViewById(R.id.tvRecommendGoodsRate);
            rateFenText = (TextView) itemView.findViewById(R.id.recommend_goods_rate_fen);
        }
    }
}
