/*
 * Fills the views of a search-result list row from either a route search result or a recommended
 * product, and opens the matching detail screen when the row is tapped. An adapter calls
 * createViewHolder to build a ProductItemHolder, then bindRouteItem or bindRecommendItem for each
 * position; both run the same sequence of private setup steps for city, category tag, titles,
 * dates and price, tag chips, viewed background and click handling. Every step sets views in both
 * its branches, because RecyclerView reuses holders and old values would otherwise show through.
 * The two "other recommend" fields are shared across route bindings, so the label they control
 * depends on the order in which positions are bound. Tag chips are inflated one by one by
 * addTagWithStyle and added to the row's FlowLayout.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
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
 * 搜索结果绑定类
 */
public class SearchResultBinder {
    
    /**
     * Used to inflate layouts, resolve drawables and colors, and as the launch context for
     * SchemaRouter and the trackers; row clicks therefore start screens from this context.
     */
    private Context context;
    /**
     * Product line passed in by the caller; only setupDateAndPrice reads it, to decide whether
     * scene-hotel categories skip the date line. Recommended items use their own
     * data.productBelong instead.
     */
    private String productBelong;
    private String source;
    
    // 其他推荐商品相关状态
    private Boolean otherRecommendShown = false;
    /**
     * Together with otherRecommendShown (declared just above), this is state kept across calls to
     * bindRouteItem: the flag records that the first "other recommend" row has been found, and
     * this index records its position so that only that row shows recommendTv when rebound.
     */
    private int otherRecommendIndex = 0;

    /**
     * Leaves source null; every other setting matches the three-argument constructor.
     */
    public SearchResultBinder(Context context, String productBelong) {
        this.context = context;
        this.productBelong = productBelong;
    }
    
    /**
     * Same as the two-argument constructor, but also stores source.
     */
    public SearchResultBinder(Context context, String productBelong, String source) {
        this.context = context;
        this.productBelong = productBelong;
        this.source = source;
    }

    /**
     * 创建ViewHolder
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_route_item, parent, false);
        return new ProductItemHolder(view);
    }

    /**
     * 绑定路线搜索结果项
     */
    public void bindRouteItem(RecyclerView.ViewHolder holder, RouteSearchBean data, int position) {
        // The holder must come from createViewHolder; any other ViewHolder type fails this cast
        // with a ClassCastException.
        ProductItemHolder productHolder = (ProductItemHolder) holder;
        
        // 图片加载
        ImageLoader.display(data.getMiddleImage(), productHolder.image, Integer.valueOf(R.drawable.comm_coverdefault_170));
        // Visibility is set in both directions, so a recycled holder does not keep the media icon
        // from an earlier item.
        productHolder.mediaIcon.setVisibility(data.mediaFlag ? View.VISIBLE : View.GONE);
        // Starts hidden; handleRecommendLogic then decides the final visibility for this position.
        productHolder.recommendTv.setVisibility(View.GONE);
        
        // 处理推荐商品逻辑
        handleRecommendLogic(data, productHolder, position);
        
        // 出发城市
        setupDepartureCity(data, productHolder);
        
        // 标签设置
        setupRouteTag(data, productHolder);
        
        // 标题和副标题
        setupTitleAndSubtitle(data, productHolder);
        
        // 日期和价格信息
        setupDateAndPrice(data, productHolder);
        
        // 标签区域
        setupTags(data, productHolder);
        
        // 已浏览状态
        setupViewedStatus(data, productHolder);
        
        // 点击事件
        setupClickListener(data, productHolder, position);
    }

    /**
     * 绑定推荐搜索结果项
     */
    public void bindRecommendItem(RecyclerView.ViewHolder holder, RecommendSearchBean.RecommendProductBean data, int position) {
        // Same cast requirement as bindRouteItem, and the same holder layout is used. This path
        // does not touch recommendTv, so no "other recommend" label logic runs for recommended
        // items.
        SearchResultBinder.ProductItemHolder routeHolder = (ProductItemHolder) holder;
        // Image loading takes the field directly and shows the default cover as a placeholder.
        ImageLoader.display(data.middleImage, routeHolder.image, Integer.valueOf(R.drawable.comm_coverdefault_170));
        routeHolder.mediaIcon.setVisibility(data.mediaFlag ? View.VISIBLE : View.GONE);
        
        // 出发城市
        setupDepartureCityForRecommend(data, routeHolder);
        
        // 标签设置
        setupRouteTagForRecommend(data, routeHolder);
        
        // 标题和副标题
        setupTitleAndSubtitleForRecommend(data, routeHolder);
        
        // 日期和价格信息
        setupDateAndPriceForRecommend(data, routeHolder);
        
        // 标签区域
        setupTagsForRecommend(data, routeHolder);
        
        // 已浏览状态
        setupViewedStatusForRecommend(data, routeHolder);
        
        // 点击事件
        setupClickListenerForRecommend(data, routeHolder, position);
    }

    // ==================== 私有方法：路线数据绑定 ====================
    
    private void handleRecommendLogic(RouteSearchBean data, ProductItemHolder productHolder, int position) {
        // Binding position 0 with a normal item marks a new list pass, so the "already shown" flag
        // is cleared; otherRecommendIndex is kept as it was.
        if (position == 0 && !data.otherRecommend) {
            otherRecommendShown = false;
        }
        
        // The first otherRecommend item bound while the flag is clear claims the label and records
        // its position. Example: position 0 is normal and positions 1 and 2 are otherRecommend;
        // binding 0 clears the flag, 1 records index 1, and 2 sees the flag set and records
        // nothing.
        if (data.otherRecommend && !otherRecommendShown) {
            productHolder.recommendTv.setVisibility(View.VISIBLE);
            otherRecommendShown = true;
            otherRecommendIndex = position;
        }
        
        // This decides the final visibility. Continuing the example, position 1 matches index 1
        // and shows the label, while position 2 hides it. When position 1 is rebound after
        // scrolling, the index still matches, so the label shows again. An index of 0 never shows
        // the label, so an otherRecommend item at position 0 ends up hidden even though the block
        // above made it visible.
        if (otherRecommendIndex != 0 && otherRecommendIndex == position) {
            productHolder.recommendTv.setVisibility(View.VISIBLE);
        } else {
            productHolder.recommendTv.setVisibility(View.GONE);
        }
        
        // An otherRecommend item at position 0 sets the flag and resets the index to 0, so later
        // otherRecommend rows do not claim the label and the check above keeps them hidden.
        if (position == 0 && data.otherRecommend) {
            otherRecommendShown = true;
            otherRecommendIndex = 0;
        }
    }
    
    private void setupDepartureCity(RouteSearchBean data, ProductItemHolder productHolder) {
        // Scene-hotel and hotel-combo categories never show a departure city. The match ignores
        // case here. Other categories show firstDistrictName followed by "出发" when it is
        // non-empty.
        if ("category_route_scene_hotel".equalsIgnoreCase(data.categoryCode) || 
            "category_route_hotelcomb".equalsIgnoreCase(data.categoryCode)) {
            productHolder.setoutCity.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(data.firstDistrictName)) {
                productHolder.setoutCity.setText(data.firstDistrictName + "出发");
                productHolder.setoutCity.setVisibility(View.VISIBLE);
            } else {
                productHolder.setoutCity.setVisibility(View.GONE);
            }
        }
    }
    
    private void setupRouteTag(RouteSearchBean data, ProductItemHolder productHolder) {
        // The category chip is hidden when there is no category name; otherwise it shows the name
        // and may carry the "new" icon.
        if (TextUtils.isEmpty(data.catagoryName)) {
            productHolder.routeTag.setVisibility(View.GONE);
        } else {
            productHolder.routeTag.setVisibility(View.VISIBLE);
            productHolder.routeTag.setText(data.catagoryName);

            // For new products, the drawable needs explicit bounds because setCompoundDrawables
            // draws nothing without them. The left padding is dropped so the icon sits at the
            // edge.
            if (data.newProductFlag) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.search_route_new);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                productHolder.routeTag.setCompoundDrawables(drawable, null, null, null);
                productHolder.routeTag.setCompoundDrawablePadding(DisplayUtils.dpToPx(3));
                productHolder.routeTag.setPadding(0, 0, DisplayUtils.dpToPx(6), 0);
            } else {
                // Clears any icon and restores symmetric padding, which a recycled holder may
                // still carry from a new-product row.
                productHolder.routeTag.setCompoundDrawables(null, null, null, null);
                productHolder.routeTag.setPadding(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(2),
                        DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(2));
            }
        }
    }
    
    private void setupTitleAndSubtitle(RouteSearchBean data, ProductItemHolder productHolder) {
        // mainTitle is preferred, and getProductName() is the fallback when it is empty.
        productHolder.titleText.setMaxLines(2);
        if (!StringUtils.isEmpty(data.mainTitle)) {
            productHolder.titleText.setText(data.mainTitle);
        } else {
            productHolder.titleText.setText(data.getProductName());
        }

        if (!StringUtils.isEmpty(data.subTitle)) {
            productHolder.subTitleText.setVisibility(View.VISIBLE);
            productHolder.subTitleText.setMaxLines(2);
            // Hotel-type categories get "+" prefixed to the subtitle, for example "Breakfast"
            // becomes "+Breakfast". The category match ignores case here too.
            if ("category_route_scene_hotel".equalsIgnoreCase(data.categoryCode) || 
                "category_route_hotelcomb".equalsIgnoreCase(data.categoryCode)) {
                DisplayUtils.setText(productHolder.subTitleText, "+" + data.subTitle);
            } else {
                DisplayUtils.setText(productHolder.subTitleText, data.subTitle);
            }
        } else {
            productHolder.subTitleText.setVisibility(View.GONE);
        }
    }
    
    private void setupDateAndPrice(RouteSearchBean data, ProductItemHolder productHolder) {
        // Resets the date line and hides the hotel and scene rows before any branch runs. The
        // hotel and scene rows are always hidden by this method.
        productHolder.dateText.setVisibility(View.GONE);
        productHolder.dateText.setSingleLine();
        productHolder.hotelItem.setVisibility(View.GONE);
        productHolder.sceneItem.setVisibility(View.GONE);

        // For FREETOUR or ROUTE lists, the two hotel categories show no date. The category test
        // here is case-sensitive, unlike the one in setupDepartureCity. Every other product line
        // shows dates for all categories.
        if ("FREETOUR".equals(productBelong) || "ROUTE".equals(productBelong)) {
            if ("category_route_scene_hotel".equals(data.categoryCode) || 
                "category_route_hotelcomb".equals(data.categoryCode)) {
                // 场景酒店不显示日期
            } else {
                if (!StringUtils.isEmpty(data.startDates)) {
                    productHolder.dateText.setVisibility(View.VISIBLE);
                    // Commas are normalised to "、" so both separators split the same way. For
                    // example "A,B、C,D" becomes four entries.
                    String[] dates = data.startDates.replace(",", "、").split("、");
                    // At most three dates are shown. With [A,B,C,D], displayCount is 3 and the
                    // text becomes "团期：A、B、C等".
                    int displayCount = dates.length > 3 ? 3 : dates.length;
                    String dateString = "";
                    for (int i = 0; i < displayCount; i++) {
                        // The last shown entry always gets "等", even when all dates fit. A single
                        // date A gives "A等".
                        if (i == displayCount - 1) {
                            dateString += dates[i] + "等";
                        } else {
                            dateString += dates[i] + "、";
                        }
                    }
                    productHolder.dateText.setText("团期：" + dateString);
                } else {
                    productHolder.dateText.setVisibility(View.GONE);
                }
            }
        } else {
            // Same truncation as the branch above, applied to all categories when the list's
            // productBelong is not FREETOUR or ROUTE.
            if (!StringUtils.isEmpty(data.startDates)) {
                productHolder.dateText.setVisibility(View.VISIBLE);
                String[] dates = data.startDates.replace(",", "、").split("、");
                int displayCount = dates.length > 3 ? 3 : dates.length;
                String dateString = "";
                for (int i = 0; i < displayCount; i++) {
                    if (i == displayCount - 1) {
                        dateString += dates[i] + "等";
                    } else {
                        dateString += dates[i] + "、";
                    }
                }
                productHolder.dateText.setText("团期：" + dateString);
            } else {
                productHolder.dateText.setVisibility(View.GONE);
            }
        }

        // The score and its unit label are shown or hidden together.
        if (!StringUtils.isEmpty(data.commentScore)) {
            productHolder.rateText.setVisibility(View.VISIBLE);
            productHolder.rateFenText.setVisibility(View.VISIBLE);
            productHolder.rateText.setText(data.commentScore);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space when there is no score.
            productHolder.rateText.setVisibility(View.INVISIBLE);
            productHolder.rateFenText.setVisibility(View.INVISIBLE);
        }

        // The price view collapses entirely when getSellPrice() is empty.
        if (!StringUtils.isEmpty(data.getSellPrice())) {
            productHolder.priceText.setVisibility(View.VISIBLE);
            productHolder.priceText.setText(data.getSellPrice());
        } else {
            productHolder.priceText.setVisibility(View.GONE);
        }
    }
    
    private void setupTags(RouteSearchBean data, ProductItemHolder productHolder) {
        // Removes the chips of whatever item this holder showed before; without this step, chips
        // would pile up on every rebind.
        productHolder.tagLayout.removeAllViews();

        // 推荐标签
        if (data.recommendLabel != null) {
            // Chips are added in a fixed order: recommend label, brand tags, presell, promotions,
            // special-sale, gift, cashback, grade, plain tags, pay-later. The FlowLayout shows
            // them in that order.
            addTagWithStyle(productHolder.tagLayout, data.recommendLabel, "branch");
        }

        // 基础标签
        List<String> tags = data.getTagNames();

        // 旅途品牌标签
        if (data.getBrandLvTuTag() != null && data.getBrandLvTuTag().size() > 0) {
            for (String brandTag : data.getBrandLvTuTag()) {
                addTagWithStyle(productHolder.tagLayout, brandTag, "branch");
            }
        }

        // 预售标签
        if (data.presellFlag) {
            // addTag passes a null style, so this chip gets the default red border.
            addTag(productHolder.tagLayout, "预售");
        }

        // 促销标签
        if (data.promotionNames != null && data.promotionNames.size() > 0) {
            for (String promotion : data.promotionNames) {
                addTagWithStyle(productHolder.tagLayout, promotion, "orange");
            }
        }

        // 特卖优选标签
        if (!StringUtils.isEmpty(data.getRouteDataFrom()) && ("SECKILL".equals(data.getRouteDataFrom()) || "TUANGOU".equals(data.getRouteDataFrom()))) {
            addTagWithStyle(productHolder.tagLayout, "特卖优选", "orange");
        }

        // 赠标签
        if (data.isHasBuyPresent()) {
            addTag(productHolder.tagLayout, "赠");
        }

        // 返现标签
        if (data.getCashBack() > 0.0) {
            addTagWithStyle(productHolder.tagLayout, "返现", "orange");
        }

        // 星级和钻级标签
        if (!StringUtils.isEmpty(data.productGrade) && StringUtils.isNumeric(data.productGrade)) {
            String grade;
            // isNumeric is checked first so parseInt does not throw. Values over 100 are stars
            // counted above 100, so "104" gives "4星". Values up to 100 are diamonds, so "3" gives
            // "3钻" and "100" gives "100钻".
            if (Integer.parseInt(data.productGrade) > 100) {
                grade = (Integer.parseInt(data.productGrade) - 100) + "星";
            } else {
                grade = data.productGrade + "钻";
            }
            // The "grade" style picks the star or diamond icon by looking for "星" in this text.
            addTagWithStyle(productHolder.tagLayout, grade, "grade");
        }

        // 其他标签
        if (tags != null && tags.size() > 0) {
            // getTagNames() entries use the "tag" style, which has no case in the switch and so
            // falls to the blue default.
            for (int i = 0; i < tags.size(); i++) {
                addTagWithStyle(productHolder.tagLayout, tags.get(i), "tag");
            }
        }

        // 支付标签
        if (!TextUtils.isEmpty(data.afterPay) && "1".equals(data.afterPay)) {
            // Shown only when afterPay is exactly "1".
            addTag(productHolder.tagLayout, "先游后付");
        }
    }
    
    private void setupViewedStatus(RouteSearchBean data, ProductItemHolder productHolder) {
        // Viewed items get the #F7F7F7 background and all others white. Both branches set a color
        // so recycled rows do not keep the previous state.
        if (ViewedProducts.isViewed(data.getProductId())) {
            productHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            productHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
    
    private void setupClickListener(RouteSearchBean data, ProductItemHolder productHolder, int position) {
        // A new listener replaces the old one on every bind. It captures this item's data and its
        // bind-time position.
        productHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The row is marked at once, and the id is recorded so setupViewedStatus keeps the
                // background on later binds.
                productHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                ViewedProducts.markViewed(data.getProductId());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only route results record the category click; the recommend click handler does
                // not.
                SearchEventTracker.recordCategoryClick(context, data.categoryCode);
                // Routing takes the first matching rule. NS items that have a detail URL open in
                // the web view. TUANGOU and SECKILL items open the special-sale detail screen.
                // Everything else opens the holiday detail screen with the product id passed in a
                // bundle.
                if (!android.text.TextUtils.isEmpty(data.dataFrom) 
                        && !android.text.TextUtils.isEmpty(data.nsDetailUrl) 
                        && "NS".equals(data.dataFrom)) {
                    intent.putExtra("url", data.nsDetailUrl);
                    SchemaRouter.openSchemaWithIntent(context,
                            "hybrid/WebViewActivity", intent);

                } else if (android.text.TextUtils.equals(data.getRouteDataFrom(), "TUANGOU") || 
                          android.text.TextUtils.equals(data.getRouteDataFrom(), "SECKILL")) {
                    // The special-sale screen receives an empty suppGoodsId and branchType PROD
                    // together with the product id.
                    bundle.putString("productId", data.getProductId());
                    bundle.putString("suppGoodsId", "");
                    bundle.putString("branchType", "PROD");
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context,
                            "special/SpecialDetailActivity",
                            intent);
                } else {
                    // This branch builds its own Intent (intent1) to carry the bundle; the outer
                    // intent is left unused here.
                    bundle.putString("productId", data.getProductId());
                    bundle.putString("productDestId", data.getProductDestId());
                    bundle.putString("shareImage_url", data.getSmallImage());
                    Intent intent1 = new Intent();
                    intent1.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context,
                            "route/HolidayDetailActivity",
                            intent1);
                }
                // Analytics parameters are collected after navigation starts. "sort" is the
                // position captured when the row was bound.
                Map<String, String> params = new HashMap<>();
                // 埋点
                params.put("url", data.nsDetailUrl);
                // 产品id
                params.put("productId", data.getProductId());
                // 排序
                params.put("sort", position + "");
                // 产品名称
                params.put("productName", data.getProductName());
                // 产品一级类目
                String product_first_category = "";
                // This local, read from the item, hides the binder's productBelong field inside
                // the listener. TICKET, SHIP, HOTEL and VISA map to fixed category names, ROUTE
                // uses data.productType, and any other value or a blank value leaves "".
                String productBelong = data.productBelong;
                if (!StringUtils.isBlank(productBelong)) {
                    if (productBelong.equals("TICKET")) {
                        product_first_category = "门票";
                    } else if (productBelong.equals("SHIP")) {
                        product_first_category = "邮轮";
                    } else if (productBelong.equals("HOTEL")) {
                        product_first_category = "酒店";
                    } else if (productBelong.equals("ROUTE")) {
                        product_first_category = data.productType;
                    } else if (productBelong.equals("VISA")) {
                        product_first_category = "签证";
                    }
                }
                params.put("product_first_category", product_first_category);
                // 产品二级类目
                params.put("product_second_category", data.catagoryName);
                // 推荐标签
                params.put("recommendLabel", data.recommendLabel);
                
                // The search-click report goes first, then the SDK's own click tracking for this
                // view.
                SearchSensorTracker.reportSearchClick(context, params);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // ==================== 私有方法：推荐数据绑定 ====================
    
    private void setupDepartureCityForRecommend(RecommendSearchBean.RecommendProductBean data, ProductItemHolder productHolder) {
        // Same rule as setupDepartureCity, applied to the recommended-product bean.
        if ("category_route_scene_hotel".equalsIgnoreCase(data.categoryCode) || 
            "category_route_hotelcomb".equalsIgnoreCase(data.categoryCode)) {
            productHolder.setoutCity.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(data.firstDistrictName)) {
                productHolder.setoutCity.setText(data.firstDistrictName + "出发");
                productHolder.setoutCity.setVisibility(View.VISIBLE);
            } else {
                productHolder.setoutCity.setVisibility(View.GONE);
            }
        }
    }
    
    private void setupRouteTagForRecommend(RecommendSearchBean.RecommendProductBean data, ProductItemHolder productHolder) {
        // Same chip and new-icon handling as setupRouteTag, including clearing the icon and
        // padding for recycled holders.
        if (TextUtils.isEmpty(data.catagoryName)) {
            productHolder.routeTag.setVisibility(View.GONE);
        } else {
            productHolder.routeTag.setVisibility(View.VISIBLE);
            productHolder.routeTag.setText(data.catagoryName);

            if (data.newProductFlag) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.search_route_new);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                productHolder.routeTag.setCompoundDrawables(drawable, null, null, null);
                productHolder.routeTag.setCompoundDrawablePadding(DisplayUtils.dpToPx(3));
                productHolder.routeTag.setPadding(0, 0, DisplayUtils.dpToPx(6), 0);
            } else {
                productHolder.routeTag.setCompoundDrawables(null, null, null, null);
                productHolder.routeTag.setPadding(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(2),
                        DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(2));
            }
        }
    }
    
    private void setupTitleAndSubtitleForRecommend(RecommendSearchBean.RecommendProductBean data, ProductItemHolder productHolder) {
        productHolder.titleText.setMaxLines(2);
        // Falls back to the bean's productName field when mainTitle is empty.
        if (!StringUtils.isEmpty(data.mainTitle)) {
            productHolder.titleText.setText(data.mainTitle);
        } else {
            productHolder.titleText.setText(data.productName);
        }

        if (!StringUtils.isEmpty(data.subTitle)) {
            productHolder.subTitleText.setVisibility(View.VISIBLE);
            productHolder.subTitleText.setMaxLines(2);
            if ("category_route_scene_hotel".equalsIgnoreCase(data.categoryCode) || 
                "category_route_hotelcomb".equalsIgnoreCase(data.categoryCode)) {
                DisplayUtils.setText(productHolder.subTitleText, "+" + data.subTitle);
            } else {
                DisplayUtils.setText(productHolder.subTitleText, data.subTitle);
            }
        } else {
            productHolder.subTitleText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Unlike the route version, the date rules here follow each item's own productBelong rather
     * than the binder's field.
     */
    private void setupDateAndPriceForRecommend(RecommendSearchBean.RecommendProductBean data, ProductItemHolder productHolder) {
        productHolder.dateText.setVisibility(View.GONE);
        productHolder.dateText.setSingleLine();
        productHolder.hotelItem.setVisibility(View.GONE);
        productHolder.sceneItem.setVisibility(View.GONE);

        // FREETOUR and ROUTE items skip dates for the two hotel categories (case-sensitive match).
        // Other categories show up to three dates with "等", as in setupDateAndPrice.
        if ("FREETOUR".equals(data.productBelong) || "ROUTE".equals(data.productBelong)) {
            if ("category_route_scene_hotel".equals(data.categoryCode) || 
                "category_route_hotelcomb".equals(data.categoryCode)) {
                // 场景酒店不显示日期
            } else {
                if (!StringUtils.isEmpty(data.startDates)) {
                    productHolder.dateText.setVisibility(View.VISIBLE);
                    // Same trace as the route path: "A,B,C,D" gives "团期：A、B、C等".
                    String[] dates = data.startDates.replace(",", "、").split("、");
                    int displayCount = dates.length > 3 ? 3 : dates.length;
                    String dateString = "";
                    for (int i = 0; i < displayCount; i++) {
                        if (i == displayCount - 1) {
                            dateString += dates[i] + "等";
                        } else {
                            dateString += dates[i] + "、";
                        }
                    }
                    productHolder.dateText.setText("团期：" + dateString);
                } else if (!StringUtils.isEmpty(data.startDates)) {
                    productHolder.dateText.setVisibility(View.VISIBLE);
                    String[] dates = data.startDates.replace(",", "、").split("、");
                    int displayCount = dates.length > 3 ? 3 : dates.length;
                    String dateString = "";
                    for (int i = 0; i < displayCount; i++) {
                        if (i == displayCount - 1) {
                            dateString += dates[i] + "等";
                        } else {
                            dateString += dates[i] + "、";
                        }
                    }
                    productHolder.dateText.setText("团期：" + dateString);
                } else {
                    productHolder.dateText.setVisibility(View.GONE);
                }
            }
        } else {
            // Other product lines show every date, with commas replaced but no limit and no "等".
            // For example "A,B,C,D" gives "团期：A、B、C、D".
            if (!StringUtils.isEmpty(data.startDates)) {
                productHolder.dateText.setVisibility(View.VISIBLE);
                productHolder.dateText.setText("团期：" + data.startDates.replace(",", "、"));
            } else {
                productHolder.dateText.setVisibility(View.GONE);
            }
        }

        // As in the route path, a missing score keeps its space through INVISIBLE.
        if (!StringUtils.isEmpty(data.commentScore)) {
            productHolder.rateText.setVisibility(View.VISIBLE);
            productHolder.rateFenText.setVisibility(View.VISIBLE);
            productHolder.rateText.setText(data.commentScore);
        } else {
            productHolder.rateText.setVisibility(View.INVISIBLE);
            productHolder.rateFenText.setVisibility(View.INVISIBLE);
        }

        // Reads the bean's sellPrice field directly; when it is empty, the price view collapses.
        if (!StringUtils.isEmpty(data.sellPrice)) {
            productHolder.priceText.setVisibility(View.VISIBLE);
            productHolder.priceText.setText(data.sellPrice);
        } else {
            productHolder.priceText.setVisibility(View.GONE);
        }
    }
    
    private void setupTagsForRecommend(RecommendSearchBean.RecommendProductBean data, ProductItemHolder productHolder) {
        // Clears the old chips first; the chip order is the same as in setupTags, reading the
        // bean's fields directly.
        productHolder.tagLayout.removeAllViews();

        // 推荐标签
        if (data.recommendLabel != null) {
            addTagWithStyle(productHolder.tagLayout, data.recommendLabel, "branch");
        }

        // 基础标签
        List<String> tags = data.tagNames;

        // 品牌标签
        if (data.brandLvTuTag != null && data.brandLvTuTag.size() > 0) {
            for (String brandTag : data.brandLvTuTag) {
                addTagWithStyle(productHolder.tagLayout, brandTag, "branch");
            }
        }

        // 预售标签
        if (data.presellFlag) {
            addTag(productHolder.tagLayout, "预售");
        }

        // 促销标签
        if (data.promotionNames != null && data.promotionNames.size() > 0) {
            for (String promotion : data.promotionNames) {
                addTagWithStyle(productHolder.tagLayout, promotion, "orange");
            }
        }

        // 特卖优选标签
        if (!StringUtils.isEmpty(data.routeDataFrom) && ("SECKILL".equals(data.routeDataFrom) || "TUANGOU".equals(data.routeDataFrom))) {
            addTagWithStyle(productHolder.tagLayout, "特卖优选", "orange");
        }

        // 赠标签
        if (data.hasBuyPresent) {
            addTag(productHolder.tagLayout, "赠");
        }

        // 返现标签
        if (data.cashBack > 0.0) {
            addTagWithStyle(productHolder.tagLayout, "返现", "orange");
        }

        // 星级和钻级标签
        if (!StringUtils.isEmpty(data.productGrade) && StringUtils.isNumeric(data.productGrade)) {
            String grade;
            if (Integer.parseInt(data.productGrade) > 100) {
                grade = (Integer.parseInt(data.productGrade) - 100) + "星";
            } else {
                grade = data.productGrade + "钻";
            }
            addTagWithStyle(productHolder.tagLayout, grade, "grade");
        }

        // 其他标签
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                addTagWithStyle(productHolder.tagLayout, tags.get(i), "tag");
            }
        }

        // 支付标签
        if (!TextUtils.isEmpty(data.afterPay) && "1".equals(data.afterPay)) {
            addTag(productHolder.tagLayout, "先游后付");
        }
    }
    
    private void setupViewedStatusForRecommend(RecommendSearchBean.RecommendProductBean data, ProductItemHolder productHolder) {
        // Uses the same viewed-id store as route rows, so an id viewed from either list shows the
        // viewed background in both.
        if (ViewedProducts.isViewed(data.productId)) {
            productHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            productHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
    
    private void setupClickListenerForRecommend(RecommendSearchBean.RecommendProductBean data, ProductItemHolder productHolder, int position) {
        productHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                
                // As in the route listener, the row is marked viewed before navigation.
                productHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                ViewedProducts.markViewed(data.productId);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Routing rules match setupClickListener. This path skips
                // SearchEventTracker.recordCategoryClick.
                if (!android.text.TextUtils.isEmpty(data.dataFrom) 
                        && !android.text.TextUtils.isEmpty(data.nsDetailUrl) 
                        && "NS".equals(data.dataFrom)) {
                    intent.putExtra("url", data.nsDetailUrl);
                    // Only the recommend path asks the web view to hide its action bar.
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context,
                            "hybrid/WebViewActivity", intent);

                } else if (android.text.TextUtils.equals(data.routeDataFrom, "TUANGOU") || 
                          android.text.TextUtils.equals(data.routeDataFrom, "SECKILL")) {
                    // The special-sale bundle is identical to the route version, built from the
                    // bean's fields.
                    bundle.putString("productId", data.productId);
                    bundle.putString("suppGoodsId", "");
                    bundle.putString("branchType", "PROD");
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context,
                            "special/SpecialDetailActivity",
                            intent);
                } else {
                    bundle.putString("productId", data.productId);
                    bundle.putString("productDestId", data.productDestId);
                    bundle.putString("shareImage_url", data.smallImage);
                    Intent intent1 = new Intent();
                    intent1.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context,
                            "route/HolidayDetailActivity",
                            intent1);
                }
                // The same keys as the route report are sent, with recommendLabel added before the
                // category fields instead of after.
                Map<String, String> params = new HashMap<>();
                // 埋点
                params.put("url", data.nsDetailUrl);
                // 产品id
                params.put("productId", data.productId);
                // 排序
                params.put("sort", position + "");
                // 产品名称
                params.put("productName", data.productName);
                // 推荐标签
                params.put("recommendLabel", data.recommendLabel);
                // 产品一级类目
                String product_first_category = "";
                // Maps productBelong to a first-level category the same way as the route listener;
                // values outside the five known ones send "".
                String productBelong = data.productBelong;
                if (!StringUtils.isBlank(productBelong)) {
                    if (productBelong.equals("TICKET")) {
                        product_first_category = "门票";
                    } else if (productBelong.equals("SHIP")) {
                        product_first_category = "邮轮";
                    } else if (productBelong.equals("HOTEL")) {
                        product_first_category = "酒店";
                    } else if (productBelong.equals("ROUTE")) {
                        product_first_category = data.productType;
                    } else if (productBelong.equals("VISA")) {
                        product_first_category = "签证";
                    }
                }
                
                params.put("product_first_category", product_first_category);
                // 产品二级类目
                params.put("product_second_category", data.catagoryName);
                // Reporting order matches the route path: search click first, then the SDK
                // view-click tracking.
                SearchSensorTracker.reportSearchClick(context, params);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // ==================== 私有方法：标签相关 ====================
    
    private void addTag(FlowLayout layout, String tag) {
        // A null style selects the fallback red-bordered look in addTagWithStyle.
        addTagWithStyle(layout, tag, null);
    }
    
    private void addTagWithStyle(FlowLayout layout, String tag, String style) {
        // Inflated with attachToRoot false so the LayoutParams come from the FlowLayout; the view
        // is added explicitly at the end.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, layout, false);
        textView.setText(tag);

        // Every chip shares a 10-size font and 3dp by 1dp padding before any style-specific colors
        // are applied.
        TextViewUtils.setTextSize(textView, 10.0F);
        textView.setPadding(DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(1), DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(1));

        textView.setGravity(Gravity.CENTER);

        // The style string selects the text color and background. "branch" gives white text on a
        // gradient, "orange" an orange border, and "grade" an icon plus a tinted fill. Any other
        // non-null value, such as "tag", falls to the blue default.
        if (style != null) {
            switch (style) {
                case "branch":
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    textView.setBackgroundResource(R.drawable.gradient_tag_bg);
                    break;
                case "orange":
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                    textView.setBackgroundResource(R.drawable.border_ff740d_corner);
                    break;
                case "grade":
                    // The choice between star and diamond rests only on whether the text contains
                    // "星". "4星" gets the star icon and "3钻" gets the diamond icon.
                    if (tag.contains("星")) {
                        textView.setTextColor(Color.parseColor("#FF9900"));
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_star_icon, 0, 0, 0);
                        textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(2));
                        textView.setBackgroundResource(R.drawable.solid_fff5e2_conner);
                    } else {
                        textView.setTextColor(Color.parseColor("#FF5A68"));
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ns_xingzuan, 0, 0, 0);
                        textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(2));
                        textView.setBackgroundResource(R.drawable.solid_fff3f3_conner);
                    }
                    break;
                // Covers "tag" and any unrecognised style name.
                default:
                    textView.setTextColor(ContextCompat.getColor(context, R.color.color_5ca2f8));
                    textView.setBackgroundResource(R.drawable.search_border_5ca2f8_corner);
                    break;
            }
        } else {
            // Reached by addTag, which is used for the presell, gift and pay-later chips.
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_FE686C));
            textView.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }
        
        // Appended at the end, so chips appear in the order the setup methods call this method.
        layout.addView(textView);
    }

    // ==================== ViewHolder类 ====================
    
    private class ProductItemHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views looked up once per inflation so each bind avoids repeated findViewById
         * calls. The fields are private, but the outer binder can still access them because this
         * is an inner class.
         */
        private ImageView image;
        private TextView recommendTv;
        private TextView titleText;
        private TextView subTitleText;
        private TextView rateText;
        private TextView rateFenText;
        private FlowLayout tagLayout;
        private TextView priceText;
        private ImageView mediaIcon;
        private TextView setoutCity;
        private TextView routeTag;
        private TextView dateText;
        private TextView hotelItem;
        private TextView sceneItem;
        /**
         * The whole item view; it receives the viewed background color and the click listener.
         */
        private View rootView;

        /**
         * Every id must exist in list_route_item. A missing id leaves its field null, and the
         * first bind that uses that field throws a NullPointerException.
         */
        public ProductItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            image = itemView.findViewById(R.id.holiday_list_image);
            recommendTv = itemView.findViewById(R.id.recommend_tv);
            mediaIcon = itemView.findViewById(R.id.media);
            setoutCity = itemView.findViewById(R.id.setout_city);
            routeTag = itemView.findViewById(R.id.holiday_list_rout);
            titleText = itemView.findViewById(R.id.holiday_list_title);
            subTitleText = itemView.findViewById(R.id.holiday_list_title_sub);
            priceText = itemView.findViewById(R.id.tvMoney);
            rateText = itemView.findViewById(R.id.recommend_goods_rate);
            rateFenText = itemView.findViewById(R.id.recommend_goods_rate_fen);
            // hotelItem and sceneItem are only ever hidden by this binder; nothing here sets their
            // text.
            hotelItem = itemView.findViewById(R.id.hotel_item);
            sceneItem = itemView.findViewById(R.id.scene_item);
            tagLayout = itemView.findViewById(R.id.promotion_layout);
            dateText = itemView.findViewById(R.id.date_item);
        }
    }
}
