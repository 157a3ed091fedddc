/*
 * Builds and fills list rows for hotel-type search results, from either a route search bean or a
 * recommendation bean, writing the same set of row views from each. A caller first gets a holder
 * from createViewHolder and then passes it to bindRouteBean or bindRecommendBean. Both cast it to
 * the private SceneViewHolder, so only holders made here may be passed. Each bind sets most views
 * on both sides of each condition because rows are recycled, rebuilds the tag strip through
 * addTag, sizes the cover through loadCoverImage, and installs a click listener that marks the
 * product as viewed, opens one of three detail screens and reports the click. The Context and
 * productType given at construction are shared by every row.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店类产品
 */
public class HotelSceneAdapter {
    /**
     * Used to inflate rows and tags, to resolve drawables and colors, and as the context passed to
     * routing and tracking calls. It is held for the adapter's whole lifetime.
     */
    private Context context;
    /**
     * Chooses which bean field fills the category label in bindRouteBean. bindRecommendBean never
     * reads it.
     */
    private String productType;

    public HotelSceneAdapter(Context context,String productType) {
        this.context = context;
        this.productType = productType;
    }

    /**
     * Inflates the row against parent without attaching it, so the RecyclerView can attach it
     * itself. The returned holder is the type both bind methods cast to.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hotel_scene_item,parent,false);
        return new SceneViewHolder(view);
    }

    /**
     * Sizes the cover in two passes. It first sets a fixed 122dp height, then, once the right-hand
     * column has been laid out, sets the column's measured height plus 5dp so the image lines up
     * with the text beside it.
     */
    private void loadCoverImage(String url, final SceneViewHolder viewHolder) {
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
        layoutParams2.height = DisplayUtils.dp2px(122);
        viewHolder.coverImage.setLayoutParams(layoutParams2);
        // Posting defers the height read until after the current layout work, since a freshly
        // inflated column reports a measured height of 0 before it is measured. Example: a column
        // measured at 330px on a density-3 screen gives 330 + 15 = 345px.
        viewHolder.rightLayout.post(new Runnable() {
            @Override
            public void run() {
                int h = viewHolder.rightLayout.getMeasuredHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
                layoutParams.height = h + DisplayUtils.dp2px(5);
                viewHolder.coverImage.setLayoutParams(layoutParams);
            }
        });
        // The image request starts before the posted resize runs. The default cover drawable is
        // shown until the URL's image arrives.
        ImageLoader.displayImage(url, viewHolder.coverImage, R.drawable.comm_coverdefault_170);
    }

    /**
     * Fills a recycled row from a route search result. i is the row position; the click listener
     * captures it and reports it as the sort value.
     */
    public void bindRouteBean(RecyclerView.ViewHolder holder, RouteSearchBean bean, int i) {
        SceneViewHolder viewHolder = (SceneViewHolder)holder;
        viewHolder.mediaView.setVisibility(bean.mediaFlag ? View.VISIBLE : View.GONE);
        // Check-in text is hidden when it is empty, and also for the two hotel combo categories,
        // whose subtitle gets a '+' prefix instead. The category compare ignores case.
        if (TextUtils.isEmpty(bean.getCheckInInfo())) {
            viewHolder.checkInView.setVisibility(View.GONE);
        } else {
            if ("category_route_scene_hotel".equalsIgnoreCase(bean.categoryCode) || "category_route_hotelcomb".equalsIgnoreCase(bean.categoryCode)) {
                viewHolder.checkInView.setVisibility(View.GONE);
            } else {
                viewHolder.checkInView.setVisibility(View.VISIBLE);
                viewHolder.checkInView.setText(bean.getCheckInInfo());
            }
        }
        // The category label source depends on productType. Group and free-tour types show the
        // departure district with '出发' appended, LOCAL shows the destination district, and
        // SCENICTOUR shows the category name with an optional recommend icon. For any other
        // productType this block leaves the label as the recycled row had it.
        if ("GROUP".equals(productType) || "FREESCENICTOUR".equals(productType)
                || "FREETOUR".equals(productType) || "PLAY".equals(productType)){
            if (!StringUtils.isEmpty(bean.firstDistrictName)) {
                DisplayUtils.setText(viewHolder.categoryView, bean.firstDistrictName + "出发");
                viewHolder.categoryView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.categoryView.setVisibility(View.GONE);
            }
        } else if ("LOCAL".equals(productType)) {
            if (!StringUtils.isEmpty(bean.destDistrictName)) {
                viewHolder.categoryView.setText(bean.destDistrictName);
                viewHolder.categoryView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.categoryView.setVisibility(View.GONE);
            }
        }else if ("SCENICTOUR".equals(productType)) {
            if (!StringUtils.isEmpty(bean.catagoryName)) {
                viewHolder.categoryView.setVisibility(View.VISIBLE);
                viewHolder.categoryView.setText(bean.catagoryName);
                // With a recommend label, the icon sits at the left and left padding is dropped.
                // Without one, the drawable is cleared and even padding is restored, so a recycled
                // row does not keep a stale icon. setBounds is needed because setCompoundDrawables
                // draws using the drawable's own bounds.
                if (!StringUtils.isEmpty(bean.recommendLabel)) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.new_recommend_label);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    viewHolder.categoryView.setCompoundDrawables(drawable, null, null, null);
                    viewHolder.categoryView.setCompoundDrawablePadding(DisplayUtils.dp2px(3));
                    viewHolder.categoryView.setPadding(0, 0, DisplayUtils.dp2px(6), 0);
                } else {
                    viewHolder.categoryView.setCompoundDrawables(null, null, null, null);
                    viewHolder.categoryView.setPadding(DisplayUtils.dp2px(6), DisplayUtils.dp2px(2), DisplayUtils.dp2px(6), DisplayUtils.dp2px(2));
                }
            } else {
                viewHolder.categoryView.setVisibility(View.GONE);
            }
        }
        // The cover is sized from the right column, so its final height follows whatever title,
        // subtitle and tag content this bind puts there.
        loadCoverImage(bean.getMiddleImage(),viewHolder);
        // Titles wrap to at most two lines. An empty main title falls back to the product name.
        viewHolder.titleView.setMaxLines(2);
        //商品的标题
        if (!StringUtils.isEmpty(bean.mainTitle)) {
            viewHolder.titleView.setText(bean.mainTitle);
        } else {
            viewHolder.titleView.setText(bean.getProductName());
        }
        // 商品的副标题
        if (!StringUtils.isEmpty(bean.subTitle)) {
            // For the two hotel combo categories the subtitle is shown with a '+' in front, so a
            // subtitle 'X' displays as '+X'. Other categories show it unchanged.
            viewHolder.subTitleView.setVisibility(View.VISIBLE);
            viewHolder.subTitleView.setMaxLines(2);
            if ("category_route_scene_hotel".equalsIgnoreCase(bean.categoryCode) || "category_route_hotelcomb".equalsIgnoreCase(bean.categoryCode)) {
                DisplayUtils.setText(viewHolder.subTitleView, "+" + bean.subTitle);
            } else {
                DisplayUtils.setText(viewHolder.subTitleView, bean.subTitle);
            }
        } else {
            viewHolder.subTitleView.setVisibility(View.GONE);
        }
        // tag
        viewHolder.tagLayout.removeAllViews();
        // Tags are cleared first because the holder is reused. A numeric grade above 100 encodes a
        // star rating as the value minus 100, so '105' becomes '5星'. Otherwise it is a diamond
        // level: '4' with description 'D' becomes '4钻 D', or just '4钻' when there is no
        // description. addTag picks its style by whether the text contains '星'.
        if (!StringUtils.isEmpty(bean.productGrade) && StringUtils.isNumeric(bean.productGrade)) {
            String gradeText = bean.productGrade;
            if (Integer.parseInt(bean.productGrade) > 100) {
                gradeText = (Integer.parseInt(bean.productGrade) - 100) + "星";
            } else {
                String str = bean.productGradDesc;
                gradeText = gradeText + (!TextUtils.isEmpty(str) ? "钻 " + str : "钻");
            }
            addTag(viewHolder.tagLayout, gradeText,"grade");
        }
        // Tags appear in the order added here: grade, attribute, promotions, sale badge, presale,
        // brand names, then general tags.
        if(!TextUtils.isEmpty(bean.routeAttrName)){
            addTag(viewHolder.tagLayout, bean.routeAttrName,"attr");
        }
        // Each promotion name becomes its own orange-bordered tag.
        if (bean.promotionNames != null && bean.promotionNames.size() > 0) {
            for (String promotion : bean.promotionNames) {
                addTag(viewHolder.tagLayout, promotion,"orange");
            }
        }
        // 秒杀或团购产品
        if (!StringUtils.isEmpty(bean.getRouteDataFrom()) && ("SECKILL".equals(bean.getRouteDataFrom()) || "TUANGOU".equals(bean.getRouteDataFrom()))) {
            // Flash-sale and group-buy products get a fixed orange badge. The same two source
            // values later send the click to the special detail screen.
            addTag(viewHolder.tagLayout,"特卖优选","orange");
        }
        // 是否预售
        if (bean.presellFlag) {
            // Passing no type gives the fallback pink style in addTag.
            addTag(viewHolder.tagLayout, "预售");
        }
        // 品牌标签
        if (bean.getBrandLvTuTag() != null && bean.getBrandLvTuTag().size() > 0) {
            for (String brand : bean.getBrandLvTuTag()) {
                // The 'branch' type selects the white-on-gradient style.
                addTag(viewHolder.tagLayout, brand,"branch");
            }
        }
        // 标签
        List<String> tags = bean.getTagNames();
        // 'tag' has no case of its own in addTag, so these fall through to the default blue style.
        if (tags != null
                && tags.size() >
                0) {
            for (int i2 = 0; i2 < tags.size(); i2++) {
                addTag(viewHolder.tagLayout, tags.get(i2),"tag");
            }
        }
        // Hides the strip when nothing was added, so an empty flow layout takes no space.
        if (viewHolder.tagLayout.getChildCount() <= 0) {
            viewHolder.tagLayout.setVisibility(View.GONE);
        } else {
            viewHolder.tagLayout.setVisibility(View.VISIBLE);
        }
        //评价信息
        if(bean.newProductFlag){
            //新品标签
            viewHolder.newProductView.setVisibility(View.VISIBLE);
            // The new-product badge takes priority. When it shows, the score and rating views stay
            // hidden even if a score exists.
            viewHolder.commentView.setVisibility(View.GONE);
            viewHolder.commentRateView.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(bean.commentScore)) {
            //好评和评分
            viewHolder.newProductView.setVisibility(View.GONE);
            viewHolder.commentView.setVisibility(View.VISIBLE);
            viewHolder.commentRateView.setVisibility(View.VISIBLE);
            // Only the score text is set. The rating view beside it is only shown or hidden.
            viewHolder.commentView.setText(bean.commentScore);
        }else {
            viewHolder.newProductView.setVisibility(View.GONE);
            // 没有好评和评分
            viewHolder.commentView.setVisibility(View.GONE);
            viewHolder.commentRateView.setVisibility(View.GONE);
        }
        //订单时间
        if (!TextUtils.isEmpty(bean.orderInfo)){
            // Order info is shown only when non-empty and is hidden otherwise, so a recycled row
            // drops the previous product's text.
            viewHolder.orderTimeView.setVisibility(View.VISIBLE);
            viewHolder.orderTimeView.setText(bean.orderInfo);
        }else {
            viewHolder.orderTimeView.setVisibility(View.GONE);
        }
        // 商品的价格
        TextSpanHelper.getInstance().setPriceText(context, viewHolder.priceView, bean.getSellPrice(), R.color.color_ff5a68, 12, 1);
        // Rows already opened get a grey background. Both colors are set explicitly so a recycled
        // row does not keep the other state.
        if(ViewedProducts.isViewed(bean.getProductId())){
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // The listener captures bean, i and this holder. It is replaced on every bind, so a
        // recycled row always opens its current product.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                //将当前点击的cell置灰色
                ViewedProducts.markViewed(bean.getProductId());
                // Greys the row at once because the list is not rebound on click. The marking also
                // makes later binds of this product grey.
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));

                // Only the route path sends this search-tab event.
                SearchEventTracker.trackSearchTab(context, "scene_hotel");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // An NS result with a detail URL opens the web view with that URL. Otherwise
                // group-buy and flash-sale products open the special detail screen with an empty
                // supplier goods id, and all other products open the holiday detail screen with
                // product id, destination id and share image. Both native routes pass their values
                // in a Bundle under the 'bundle' extra.
                if (!TextUtils.isEmpty(bean.dataFrom) && !TextUtils.isEmpty(bean.nsDetailUrl) && "NS".equals(bean.dataFrom)) {
                    intent.putExtra("url", bean.nsDetailUrl);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    // TextUtils.equals accepts a null source, which matches neither value and so
                    // leads to the holiday screen.
                    if (!TextUtils.equals(bean.getRouteDataFrom(), "TUANGOU") && !TextUtils.equals(bean.getRouteDataFrom(), "SECKILL")) {
                        bundle.putString("productId", bean.getProductId());
                        bundle.putString("productDestId", bean.getProductDestId());
                        bundle.putString("shareImage_url", bean.getSmallImage());
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
                    } else {
                        bundle.putString("productId", bean.getProductId());
                        bundle.putString("suppGoodsId", "");
                        bundle.putString("branchType", "PROD");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                    }
                }
                // Values taken from the bean may be null, which a HashMap accepts. sort is the
                // bind-time position as a string, so position 3 is sent as '3'.
                Map<String, String> paramMap = new HashMap<String, String>(5);
                paramMap.put("productId", bean.getProductId());
                paramMap.put("sort", i + "");
                paramMap.put("productName", bean.getProductName());
                paramMap.put("recommendLabel", bean.recommendLabel);
                paramMap.put("product_second_category",bean.catagoryName);
                SearchSensorTracker.reportSearchClick(context, paramMap);
                // Runs after navigation has been started and the search click has been reported.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Fills a row from a recommendation entry, reading public fields instead of getters. It
     * follows bindRouteBean step for step, except that the category label always comes from the
     * category name whatever productType is, and the click sends no search-tab event.
     */
    public void bindRecommendBean(RecyclerView.ViewHolder holder, RecommendSearchBean.RecommendProductBean bean, int i) {
        SceneViewHolder viewHolder = (SceneViewHolder)holder;
        viewHolder.mediaView.setVisibility(bean.mediaFlag ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(bean.checkInInfo)) {
            viewHolder.checkInView.setVisibility(View.GONE);
        } else {
            if ("category_route_scene_hotel".equalsIgnoreCase(bean.categoryCode) || "category_route_hotelcomb".equalsIgnoreCase(bean.categoryCode)) {
                viewHolder.checkInView.setVisibility(View.GONE);
            } else {
                viewHolder.checkInView.setVisibility(View.VISIBLE);
                viewHolder.checkInView.setText(bean.checkInInfo);
            }
        }
        // Same recommend-icon and padding handling as the SCENICTOUR branch of bindRouteBean, so a
        // recycled row's icon is always set or cleared.
        if (!StringUtils.isEmpty(bean.catagoryName)) {
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            viewHolder.categoryView.setText(bean.catagoryName);
            if (!StringUtils.isEmpty(bean.recommendLabel)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.new_recommend_label);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.categoryView.setCompoundDrawables(drawable, null, null, null);
                viewHolder.categoryView.setCompoundDrawablePadding(DisplayUtils.dp2px(3));
                viewHolder.categoryView.setPadding(0, 0, DisplayUtils.dp2px(6), 0);
            } else {
                viewHolder.categoryView.setCompoundDrawables(null, null, null, null);
                viewHolder.categoryView.setPadding(DisplayUtils.dp2px(6), DisplayUtils.dp2px(2), DisplayUtils.dp2px(6), DisplayUtils.dp2px(2));
            }
        } else {
            viewHolder.categoryView.setVisibility(View.GONE);
        }
        // Uses the same two-pass sizing as the route rows, so the cover follows the right column's
        // height.
        loadCoverImage(bean.middleImage,viewHolder);
        viewHolder.titleView.setMaxLines(2);
        if (!StringUtils.isEmpty(bean.mainTitle)) {
            viewHolder.titleView.setText(bean.mainTitle);
        } else {
            viewHolder.titleView.setText(bean.productName);
        }

        // 商品的副标题
        if (!StringUtils.isEmpty(bean.subTitle)) {
            viewHolder.subTitleView.setVisibility(View.VISIBLE);
            viewHolder.subTitleView.setMaxLines(2);
            if ("category_route_scene_hotel".equalsIgnoreCase(bean.categoryCode) || "category_route_hotelcomb".equalsIgnoreCase(bean.categoryCode)) {
                DisplayUtils.setText(viewHolder.subTitleView, "+" + bean.subTitle);
            } else {
                DisplayUtils.setText(viewHolder.subTitleView, bean.subTitle);
            }
        } else {
            viewHolder.subTitleView.setVisibility(View.GONE);
        }
        // tag
        viewHolder.tagLayout.removeAllViews();
        // Same grade decoding as in bindRouteBean: '103' gives '3星', while '5' with no description
        // gives '5钻'.
        if (!StringUtils.isEmpty(bean.productGrade) && StringUtils.isNumeric(bean.productGrade)) {
            String gradeText = bean.productGrade;
            if (Integer.parseInt(bean.productGrade) > 100) {
                gradeText = (Integer.parseInt(bean.productGrade) - 100) + "星";
            } else {
                String str = bean.productGradDesc;
                gradeText = gradeText + (!TextUtils.isEmpty(str) ? "钻 " + str : "钻");
            }
            addTag(viewHolder.tagLayout, gradeText,"grade");
        }
        if(!TextUtils.isEmpty(bean.routeAttrName)){
            addTag(viewHolder.tagLayout, bean.routeAttrName,"attr");
        }
        if (bean.promotionNames != null && bean.promotionNames.size() > 0) {
            for (String promotion : bean.promotionNames) {
                addTag(viewHolder.tagLayout, promotion,"orange");
            }
        }
        // 秒杀或团购产品
        if (!StringUtils.isEmpty(bean.routeDataFrom) && ("SECKILL".equals(bean.routeDataFrom) || "TUANGOU".equals(bean.routeDataFrom))) {
            // Same sale badge rule as for route rows. routeDataFrom also decides the click target
            // below.
            addTag(viewHolder.tagLayout,"特卖优选","orange");
        }
        // 是否预售
        if (bean.presellFlag) {
            // No type means the fallback pink style.
            addTag(viewHolder.tagLayout, "预售");
        }
        // 品牌标签
        if (bean.brandLvTuTag != null && bean.brandLvTuTag.size() > 0) {
            for (String brand : bean.brandLvTuTag) {
                addTag(viewHolder.tagLayout, brand,"branch");
            }
        }
        // 标签
        List<String> tags = bean.tagNames;
        if (tags != null
                && tags.size() >
                0) {
            for (int i2 = 0; i2 < tags.size(); i2++) {
                addTag(viewHolder.tagLayout, tags.get(i2),"tag");
            }
        }
        // An empty strip is hidden so it takes no space in the row.
        if (viewHolder.tagLayout.getChildCount() <= 0) {
            viewHolder.tagLayout.setVisibility(View.GONE);
        } else {
            viewHolder.tagLayout.setVisibility(View.VISIBLE);
        }
        //评价信息
        if(bean.newProductFlag){
            //新品标签
            viewHolder.commentView.setVisibility(View.GONE);
            // As in bindRouteBean, the new-product badge hides both the score and rating views.
            viewHolder.commentRateView.setVisibility(View.GONE);
            viewHolder.newProductView.setVisibility(View.VISIBLE);
        }else if (!StringUtils.isEmpty(bean.commentScore)) {
            //好评和评分
            viewHolder.newProductView.setVisibility(View.GONE);
            viewHolder.commentView.setVisibility(View.VISIBLE);
            viewHolder.commentRateView.setVisibility(View.VISIBLE);
            viewHolder.commentView.setText(bean.commentScore);
        }else {
            viewHolder.newProductView.setVisibility(View.GONE);
            // 没有好评和评分
            viewHolder.commentView.setVisibility(View.GONE);
            viewHolder.commentRateView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.orderInfo)){
            viewHolder.orderTimeView.setVisibility(View.VISIBLE);
            viewHolder.orderTimeView.setText(bean.orderInfo);
        }else {
            viewHolder.orderTimeView.setVisibility(View.GONE);
        }
        // 商品的价格
        TextSpanHelper.getInstance().setPriceText(context, viewHolder.priceView, bean.sellPrice, R.color.color_ff5a68, 12, 1);
        // Viewed rows are grey and others white, and both colors are set so recycled rows are
        // reset.
        if(ViewedProducts.isViewed(bean.productId)){
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // Replaced on each bind. It captures the current bean and position i.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                //将当前点击的cell置灰色
                ViewedProducts.markViewed(bean.productId);
                // Immediate grey feedback, because clicking does not trigger a rebind.
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));

                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // Same three-way routing as the route rows: NS web page, special detail screen for
                // group-buy or flash-sale, and holiday detail screen otherwise.
                if (!TextUtils.isEmpty(bean.dataFrom) && !TextUtils.isEmpty(bean.nsDetailUrl) && "NS".equals(bean.dataFrom)) {
                    intent.putExtra("url", bean.nsDetailUrl);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    if (!TextUtils.equals(bean.routeDataFrom, "TUANGOU") && !TextUtils.equals(bean.routeDataFrom, "SECKILL")) {
                        bundle.putString("productId", bean.productId);
                        bundle.putString("productDestId", bean.productDestId);
                        bundle.putString("shareImage_url", bean.smallImage);
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
                    } else {
                        bundle.putString("productId", bean.productId);
                        bundle.putString("suppGoodsId", "");
                        bundle.putString("branchType", "PROD");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                    }
                }
                // Sends the same five fields as the route path, and sort is again the bind-time
                // position.
                Map<String, String> paramMap = new HashMap<String, String>(4);
                paramMap.put("productId", bean.productId);
                paramMap.put("sort", i + "");
                paramMap.put("productName", bean.productName);
                paramMap.put("recommendLabel", bean.recommendLabel);
                paramMap.put("product_second_category",bean.catagoryName);
                SearchSensorTracker.reportSearchClick(context, paramMap);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Looks up the row's child views once per inflated row so binds avoid repeated searches. The
     * ids come from list_hotel_scene_item, and an id absent from that layout would leave its field
     * null and make the binds throw.
     */
    private class SceneViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView subTitleView;//副标题
        private TextView priceView;
        private TextView commentView;
        private TextView orderTimeView;
        private TextView commentRateView;
        private TextView newProductView;//新品标签
        private TextView categoryView;//分类
        private ImageView mediaView;//视频标记
        private TextView checkInView;//路线入住信息
        /**
         * Holds the tag views that addTag rebuilds on every bind.
         */
        private FlowLayout tagLayout;
        /**
         * Right-hand text column whose measured height sets the cover height.
         */
        private LinearLayout rightLayout;
        /**
         * Same view the base class stores, kept as a private field for the binds and the click
         * handler.
         */
        private View itemView;

        public SceneViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.coverImage = (ImageView)itemView.findViewById(R.id.holiday_list_image); //产品图片
            this.titleView = (TextView)itemView.findViewById(R.id.holiday_list_title); //产品标题
            this.subTitleView = (TextView)itemView.findViewById(R.id.holiday_list_title_sub); //产品副标题
            this.priceView = (TextView)itemView.findViewById(R.id.holiday_list_newMoney); //产品价格
            this.newProductView = (TextView)itemView.findViewById(R.id.newProductTv); //新品标签等
            this.commentView = (TextView)itemView.findViewById(R.id.favorable_comment); //好评
            this.commentRateView = (TextView)itemView.findViewById(R.id.recommend_goods_rate_fen); //评分
            this.categoryView = (TextView)itemView.findViewById(R.id.tv_recommend_goods); //分类
            this.mediaView = (ImageView)itemView.findViewById(R.id.media); //视频标记
            this.checkInView = (TextView)itemView.findViewById(R.id.holiday_list_route); //路线入住信息
            // Flow layout that receives the tag text views.
            this.tagLayout = (FlowLayout)itemView.findViewById(R.id.promotion_layout);
            this.rightLayout = (LinearLayout)itemView.findViewById(R.id.item_right_layout);
            this.orderTimeView = (TextView)itemView.findViewById(R.id.recommend_goods_order_time); //订单时间
        }
    }



    /**
     * Adds a tag with no type, which the three-argument form styles with the fallback pink look.
     */
    private void addTag(FlowLayout tagLayout, String tag) {
        addTag(tagLayout,tag,null);
    }
    /**
     * Inflates one text view per tag against the strip without attaching it, applies a shared text
     * size of 10, 3dp/1dp padding and centered text, picks colors by type, then appends it, so
     * tags appear in call order.
     */
    private void addTag(FlowLayout tagLayout, String tag,String type) {
        TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, tagLayout, false);
        textView.setText(tag);
        TextViewUtils.setTextSize(textView, 10f);
        textView.setPadding(DisplayUtils.dp2px(3), DisplayUtils.dp2px(1), DisplayUtils.dp2px(3), DisplayUtils.dp2px(1));
        textView.setGravity(Gravity.CENTER);
        // The null check is needed because a switch on a null String throws NullPointerException.
        if(type!=null){
            switch (type){
                case "grade" :
                    String text = tag;
                    //为了区分是星级还是钻级
                    if(text.contains("星")){
                        textView.setTextColor(Color.parseColor("#FF9900"));
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_star_icon,0,0,0);
                        textView.setCompoundDrawablePadding(DisplayUtils.dp2px(2));
                        textView.setBackgroundResource(R.drawable.solid_fff5e2_conner);
                    }else{
                        textView.setTextColor(Color.parseColor("#FF5A68"));
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_xingzuan,0,0,0);
                        textView.setCompoundDrawablePadding(DisplayUtils.dp2px(2));
                        textView.setBackgroundResource(R.drawable.solid_fff3f3_conner);
                    }
                    break;
                case "attr" :
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_888888));
                    textView.setBackgroundResource(R.drawable.search_border_bbbbb_corner);
                    break;
                case "orange" :
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                    textView.setBackgroundResource(R.drawable.border_ff740d_corner);
                    break;
                case "branch" :
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    textView.setBackgroundResource(R.drawable.gradient_tag_bg);
                    break;
                // Reached by 'tag' and by any other unknown type.
                default:
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_5ca2f8));
                    textView.setBackgroundResource(R.drawable.search_border_5ca2f8_corner);
            }
        }else{
            // Style used for untyped tags such as the presale badge.
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_FE686C));
            textView.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }
        // Appended last, so each tag is fully styled before the layout sees it.
        tagLayout.addView(textView);
    }
}
