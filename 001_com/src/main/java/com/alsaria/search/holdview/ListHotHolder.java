/*
 * Builds and binds RecyclerView rows for recommended search products. createViewHolder inflates
 * the row, and bindViewHolder fills in the image, the title, the hotel star, level and score
 * block, the tags, the visa notice and the price. Which parts appear depends on productBelong.
 * fillTags chooses the tag set for each product kind and adds tags through three small helpers
 * that share one layout. The click listener routes to a web page or a native detail screen by
 * kind, then reports the click and records the product as visited.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.router.Router;
import com.alsaria.android.foundation.network.UrlHelper;
import com.alsaria.android.foundation.uikit.view.TextStyleHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.util.SearchProductUtil;
import com.alsaria.search.util.SearchTrackUtil;
import com.alsaria.search.view.StarBarView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListHotHolder {
    /**
     * Used for inflation, colours, the visited style and routing.
     */
    private Context context;

    public ListHotHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot_rl, parent, false);
        return new HotViewHolder(view);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, final RecommendSearchBean.RecommendProductBean product, final int position) {
        // The cast only holds for holders created by createViewHolder.
        final HotViewHolder hotViewHolder = (HotViewHolder) holder;
        //展示商品图片
        ImageLoader.display(UrlHelper.getFullUrl(product.middleImage), hotViewHolder.image, R.drawable
                .comm_coverdefault_170);

        //展示标题和副标题
        if (!StringUtils.isEmpty(product.mainTitle)) {
            String titleStr = product.mainTitle;
            if (!StringUtils.isEmpty(product.subTitle)) {
                titleStr += product.subTitle;
                // The last argument is the index where the subtitle starts; for main title "AB"
                // and subtitle "CD" the text is "ABCD" and the index is 4 - 2 = 2.
                TextStyleHelper.getInstance().setBoldTitle(context, hotViewHolder.titleView, titleStr, titleStr.length() - product.subTitle.length());
            } else {
                hotViewHolder.titleView.setText(titleStr);
                hotViewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            // When there is no main title, the product name is shown in bold instead.
            hotViewHolder.titleView.setText(product.productName);
            hotViewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Applied only when there is a product id to look up.
        if (!TextUtils.isEmpty(product.productId)) {
            SearchProductUtil.applyVisitedStyle(context, hotViewHolder.titleView, product.productId);
        }
        //展示标题行数 ，门票和酒店只显示一行
        if ("TICKET".equals(product.productBelong) || "HOTEL".equals(product.productBelong)) {
            hotViewHolder.titleView.setMaxLines(1);
        } else {
            hotViewHolder.titleView.setMaxLines(2);
        }

        //展示标签
        hotViewHolder.tagView.setText(product.catagoryName);

        //展示酒店等级，星级，点评
        if ("HOTEL".equals(product.productBelong) && !(0 == product.starNum && TextUtils.isEmpty(product
                .level) && TextUtils.isEmpty(product.commentScore))) {
            // A star count takes priority over the level text; with starNum 4 and a level set,
            // only the star bar is shown.
            if (0 != product.starNum) {
                hotViewHolder.starBar.setVisibility(View.VISIBLE);
                hotViewHolder.starBar.setEditable(false);
                hotViewHolder.starBar.setStarCount(product.starNum);
                hotViewHolder.levelView.setVisibility(View.GONE);
            } else {
                hotViewHolder.starBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(product.level)) {
                    hotViewHolder.levelView.setVisibility(View.VISIBLE);
                    hotViewHolder.levelView.setText(product.level);
                } else {
                    hotViewHolder.levelView.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(product.commentScore)) {
                hotViewHolder.gradeView.setVisibility(View.VISIBLE);
                hotViewHolder.gradeView.setText(product.commentScore);
            } else {
                hotViewHolder.gradeView.setVisibility(View.GONE);
            }
            hotViewHolder.starGradeLayout.setVisibility(View.VISIBLE);
        } else {
            hotViewHolder.starGradeLayout.setVisibility(View.GONE);
        }

        //展示tag
        if (null != hotViewHolder.tagLayout) {
            hotViewHolder.tagLayout.removeAllViews();
        }
        fillTags(hotViewHolder, product);

        //展示签证需要的购买时间，或者 其他Tag
        if ("VISA".equals(product.productBelong) && !TextUtils.isEmpty(product.visitDay)) {
            hotViewHolder.visaView.setVisibility(View.VISIBLE);
            hotViewHolder.tagLayout.setVisibility(View.GONE);
            String visaStr = "需提前" + product.visitDay + "天预订";
            hotViewHolder.visaView.setText(visaStr);
        } else {
            hotViewHolder.tagLayout.setVisibility(View.VISIBLE);
            hotViewHolder.visaView.setVisibility(View.GONE);
        }

        //展示价格
        String priceStr = "¥" + product.sellPrice + "起";
        TextStyleHelper.getInstance().setPriceText(context, hotViewHolder.priceView, priceStr, R.color.color_999999, 12, 1);

        //跳转详情
        hotViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // A non-blank H5 URL wins over every native route, and the early return skips the
                // click report and the visited record below. The exit calls are repeated so that
                // each enter is paired with an exit.
                if (!StringUtils.isBlank(product.h5Url)) {
                    openWebView(context, product.h5Url);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    // Tickets go to the native ticket detail screen with the id passed as a
                    // string.
                    if ("TICKET".equals(product.productBelong)) {
                        bundle.putString("productId", product.productId + "");
                        intent.putExtra("bundle", bundle);
                        Router.open(context, "ticket/TicketDetailActivity", intent);
                    } else if ("HOTEL".equals(product.productBelong)) {
                        String hotelDetailUrl = product.hotelDetailUrl;
                        // A hotel detail URL is preferred; without one, the native hotel screen
                        // gets the hotel id and name.
                        if (!StringUtils.isEmpty(hotelDetailUrl)) {
                            openWebView(context, hotelDetailUrl);
                        } else {
                            bundle.putString("productId", product.hotelId);
                            bundle.putString("hotel_name", product.hotelName);
                            intent.putExtra("bundle", bundle);
                            Router.open(context, "hotel/HotelDetailActivity", intent);
                        }
                    } else if ("SHIP".equals(product.productBelong)) {
                        String prdType = product.shipPrdType;
                        // Group-buy and flash-sale cruises open the special detail screen; other
                        // cruises open a cruise web page with the action bar hidden, unlike
                        // openWebView, which shows it.
                        if (!StringUtils.isEmpty(prdType) && (prdType.equals("TUANGOU") || prdType.equals("SECKILL"))) {
                            bundle.putString("productId", product.productId + "");
                            bundle.putString("branchType", "PROD");
                            bundle.putString("suppGoodsId", "");
                            intent.putExtra("bundle", bundle);
                            Router.open(context, "special/SpecialDetailActivity", intent);
                        } else {
                            intent.putExtra("url", "http://m.travel-site.example/youlun/cruise-" + product.productId);
                            intent.putExtra("isShowActionBar", false);
                            Router.open(context, "hybrid/WebViewActivity", intent);
                        }
                    } else if ("VISA".equals(product.productBelong)) {
                        bundle.putString("goodsId", product.goodsId);
                        // Only the goods id is passed, and the boolean result is ignored.
                        openVisaDetail(context, bundle);
                    } else if (TextUtils.equals(product.routeDataFrom, "TUANGOU") || TextUtils.equals(product
                            .routeDataFrom, "SECKILL")) {
                        bundle.putString("productId", product.productId);
                        bundle.putString("suppGoodsId", "");
                        bundle.putString("branchType", "PROD");
                        intent.putExtra("bundle", bundle);
                        Router.open(context, "special/SpecialDetailActivity", intent);
                    } else {
                        bundle.putString("productId", product.productId);
                        bundle.putString("productDestId", product.productDestId);
                        bundle.putString("shareImage_url", product.smallImage);
                        intent.putExtra("bundle", bundle);
                        Router.open(context, "route/HolidayDetailActivity", intent);
                    }
                }
                //上报点击
                Map<String, String> map = new HashMap<>();
                map.put("url", product.nsDetailUrl);
                map.put("productId", product.productId);
                map.put("sort", position + "");
                SearchTrackUtil.trackClick(context, map);
                // Records the product as visited only when it has an id.
                if (!TextUtils.isEmpty(product.productId)) {
                    SearchProductUtil.saveVisited(context, product.productId);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Appends tags for one product to the row's tag layout and sets the category label. The label
     * is made visible first, because a recycled row may come from a visa product that hid it. On
     * early return the label keeps the category name set by bindViewHolder.
     */
    private void fillTags(HotViewHolder hotViewHolder, RecommendSearchBean.RecommendProductBean product) {
        //展示tag
        FlowLayout tagLayout = hotViewHolder.tagLayout;
        TextView tagView = hotViewHolder.tagView;
        tagView.setVisibility(View.VISIBLE);
        if (null == tagLayout || null == product || StringUtils.isEmpty(product.productBelong)) {
            return;
        }
        // Ticket tag order: recommended, then the named tags, then discount, then cash back.
        if ("TICKET".equals(product.productBelong)) {
            hotViewHolder.tagView.setText("门票");
            if (product.recommendFlag) {
                SearchProductUtil.addTag(context, tagLayout, "推荐", "");
            }
            List<String> tagNames = product.tagNames;
            if (null != tagNames && tagNames.size() > 0) {
                for (String tag : tagNames) {
                    SearchProductUtil.addTag(context, tagLayout, tag, "");
                }
            }

            if (product.preferentialFlag) {
                SearchProductUtil.addTag(context, tagLayout, "优惠", "");
            }
            if (product.cashBack > 0) {
                // The cash back amount is formatted by StringUtils before the currency prefix is
                // added.
                SearchProductUtil.addTag(context, tagLayout, "返￥" + StringUtils.formatNumber("" + product.cashBack), "");
            }
        } else if ("HOTEL".equals(product.productBelong)) {
            // Hotel tags are promotion, named tags and hotel promotion names with default style,
            // then subject names with the "blue" style argument.
            hotViewHolder.tagView.setText("酒店");
            if (product.promotionFlag) {
                SearchProductUtil.addTag(context, tagLayout, "促销", "");
            }
            List<String> tagNames = product.tagNames;
            if (null != tagNames && tagNames.size() > 0) {
                for (String tag : tagNames) {
                    SearchProductUtil.addTag(context, tagLayout, tag, "");
                }
            }
            List<String> hotelPromotionNames = product.hotelPromotionNames;
            if (null != hotelPromotionNames && hotelPromotionNames.size() > 0) {
                for (String tag : hotelPromotionNames) {
                    SearchProductUtil.addTag(context, tagLayout, tag, "");
                }
            }
            List<String> subjectNames = product.subjectNames;
            if (null != subjectNames && subjectNames.size() > 0) {
                for (String tag : subjectNames) {
                    SearchProductUtil.addTag(context, tagLayout, tag, "blue");
                }
            }
        } else if ("SHIP".equals(product.productBelong)) {
            hotViewHolder.tagView.setText("邮轮");
            if (product.promotionFlag) {
                // False selects the color_d30775 text and border; true selects color_ff740d.
                addColoredTag("优惠", tagLayout, false);
            }
            // The double negation adds the tag only for a non-empty type equal to SECKILL or
            // TUANGOU. For example, "SECKILL" adds it, while "OTHER" and an empty type do not.
            if (!(StringUtils.isEmpty(product.shipPrdType) || !("SECKILL".equals(product
                    .shipPrdType) || "TUANGOU".equals(product.shipPrdType)))) {
                addColoredTag("特卖优选", tagLayout, false);
            }
            // Cruise tags come from the tagName field, not tagNames.
            if (null != product.tagName && product.tagName.size() > 0) {
                for (String tag : product.tagName) {
                    addColoredTag(tag, tagLayout, true);
                }
            }
        } else if ("VISA".equals(product.productBelong)) {
            // Visas hide the category label and show the tag layout only when there are named
            // tags.
            hotViewHolder.tagView.setVisibility(View.GONE);
            List<String> tagNames = product.tagNames;
            if (null != tagNames && tagNames.size() > 0) {
                tagLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tagNames.size(); i++) {
                    addStyledTag(tagLayout, tagNames.get(i), "tag");
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        } else if ("SCENICTOUR".equals(product.productBelong)) {
            // Scenic-tour tag order: brand tags, presale, discount, special sale, gift, cash back,
            // diamond grade and then the named tags.
            List<String> tagNames = product.tagNames;
            if (null != product.brandLvTuTag && product.brandLvTuTag.size() > 0) {
                for (String tag : product.brandLvTuTag) {
                    addStyledTag(tagLayout, tag, "branch");
                }
            }
            if (product.presellFlag)
                addPlainTag(tagLayout, "预售");

            if (product.promotionFlag)
                addPlainTag(tagLayout, "优惠");

            if (!(StringUtils.isEmpty(product.routeDataFrom) || !("SECKILL".equals(product
                    .routeDataFrom) || "TUANGOU".equals(product.routeDataFrom)))) {
                addPlainTag(tagLayout, "特卖优选");
            }

            if (product.hasBuyPresent)
                addPlainTag(tagLayout, "赠");
            if (product.cashBack > 0)
                addPlainTag(tagLayout, "返现");
            // A non-empty productGrade must be integer text, or parseInt throws
            // NumberFormatException. For example, "3" adds "3钻", while "0" adds nothing.
            if (!(StringUtils.isEmpty(product.productGrade) || Integer.parseInt(product.productGrade) <= 0)) {
                addStyledTag(tagLayout, product.productGrade + "钻", "grade");
            }
            if (null != tagNames && tagNames.size() > 0) {
                for (int i = 0; i < tagNames.size(); i++) {
                    addStyledTag(tagLayout, tagNames.get(i), "tag");
                }
            }
        } else {
            // Every other kind uses the scenic-tour order plus a final pay-later tag.
            List<String> tagNames = product.tagNames;
            if (null != product.brandLvTuTag && product.brandLvTuTag.size() > 0) {
                for (String tag : product.brandLvTuTag) {
                    addStyledTag(tagLayout, tag, "branch");
                }
            }
            if (product.presellFlag)
                addPlainTag(tagLayout, "预售");

            if (product.promotionFlag)
                addPlainTag(tagLayout, "优惠");

            if (!(StringUtils.isEmpty(product.routeDataFrom) || !("SECKILL".equals(product.routeDataFrom) || "TUANGOU"
                    .equals(product.routeDataFrom)))) {
                addPlainTag(tagLayout, "特卖优选");
            }

            if (product.hasBuyPresent)
                addPlainTag(tagLayout, "赠");
            if (product.cashBack > 0)
                addPlainTag(tagLayout, "返现");
            if (!(StringUtils.isEmpty(product.productGrade) || Integer.parseInt(product.productGrade) <= 0)) {
                addStyledTag(tagLayout, product.productGrade + "钻", "grade");
            }
            if (null != tagNames && tagNames.size() > 0) {
                for (int i = 0; i < tagNames.size(); i++) {
                    addStyledTag(tagLayout, tagNames.get(i), "tag");
                }
            }

            // Added only when afterPay is exactly "1"; the equals check alone already excludes
            // empty values.
            if (!TextUtils.isEmpty(product.afterPay) && "1".equals(product.afterPay)) {
                addStyledTag(tagLayout, "先游后付", "grade");
            }
        }
    }

    /**
     * Inflated without attaching and then added by hand, so the layout's parameters still apply.
     * Unlike addStyledTag, this also makes the tag layout visible.
     */
    private void addColoredTag(String str, FlowLayout tagLayout, boolean isOrange) {
        final TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout
                .single_textview_wrap, tagLayout, false);
        view.setText(str);
        TextViewUtils.setTextSize(view, 10f);
        view.setPadding(DisplayUtils.dp2px(3), 0, DisplayUtils.dp2px(3), 0);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ContextCompat.getColor(context, isOrange ? R.color.color_ff740d : R.color.color_d30775));
        view.setBackgroundResource(isOrange ? R.drawable.border_ff740d_corner : R.drawable.search_border_d30775_corner);
        tagLayout.addView(view);
        tagLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any non-null mode ("tag", "branch" or "grade") gets the same color_ff740d styling; only null
     * gets color_d30775. The tag layout's visibility is left unchanged.
     */
    private void addStyledTag(FlowLayout tagLayout, String str, String mode) {
        final TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout
                .single_textview_wrap, tagLayout, false);
        view.setText(str);
        TextViewUtils.setTextSize(view, 10f);
        view.setPadding(DisplayUtils.dp2px(3), 0, DisplayUtils.dp2px(3), 0);
        view.setGravity(Gravity.CENTER);
        if (null != mode) {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
            view.setBackgroundResource(R.drawable.border_ff740d_corner);
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_d30775));
            view.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }
        tagLayout.addView(view);
    }

    /**
     * Null mode selects the color_d30775 styling in addStyledTag.
     */
    private void addPlainTag(FlowLayout tagLayout, String str) {
        addStyledTag(tagLayout, str, null);
    }

    /**
     * 打开h5页面
     *
     * @param context 上下文对象
     * @param url     地址
     */
    private static void openWebView(Context context, String url) {
        Intent i = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("url", url);
        i.putExtra("isShowActionBar", true);
        Router.open(context, "hybrid/WebViewActivity", i);
    }

    /**
     * 打开Visa产品详情
     *
     * @param context 上下文对象
     * @param bundle  参数包
     * @return 始终返回 false
     */
    private static boolean openVisaDetail(Context context, Bundle bundle) {
        //如果是webview 不需要再调转
        if (context.getClass().getSimpleName().equals("WebViewActivity")) {
            return false;
        }
        // The goods id replaces the placeholder; a null goods id makes String.replace throw
        // NullPointerException.
        String url = "https://m.travel-site.example/visa/visaDetail/{{goodsId}}".replace("{{goodsId}}", bundle.getString
                ("goodsId"));
        Intent intent = new Intent();
        intent.putExtra("url", url);
        Router.open(context, "hybrid/WebViewActivity", intent);
        return false;
    }

    /**
     * Holds each row's child views, looked up once at inflation so binds do not search the
     * hierarchy again.
     */
    private class HotViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView image;
        private TextView tagView;
        private TextView titleView;
        private RelativeLayout starGradeLayout;
        private TextView gradeView;
        private TextView levelView;
        private StarBarView starBar;
        private FlowLayout tagLayout;
        private TextView visaView;
        private TextView priceView;

        public HotViewHolder(View itemView) {
            super(itemView);
            // The whole row is kept as the click target for opening details.
            rootView = itemView;
            image = (ImageView) itemView.findViewById(R.id.ivHotImage);
            tagView = (TextView) itemView.findViewById(R.id.tvHotTag);
            titleView = (TextView) itemView.findViewById(R.id.tvHotTitle);
            starGradeLayout = (RelativeLayout) itemView.findViewById(R.id.rlHotStarGrade);
            gradeView = (TextView) itemView.findViewById(R.id.tvHotGrade);
            levelView = (TextView) itemView.findViewById(R.id.tvHotLevel);
            starBar = (StarBarView) itemView.findViewById(R.id.sbvHotStar);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flHotTag);
            visaView = (TextView) itemView.findViewById(R.id.tvHotVisa);
            priceView = (TextView) itemView.findViewById(R.id.tvMoney);
        }
    }
}
