/*
 * Builds and fills the rows of a hot-recommendation product list for search, and routes a tapped
 * row to the matching detail page. RecommendHotAdapter is not a RecyclerView adapter itself. The
 * owning adapter calls createViewHolder, whose HotViewHolder caches the row's views, and then
 * bindViewHolder, which casts back to HotViewHolder and so needs a holder made here. Binding sets
 * the image, title, hotel rating, tags, visa notice, price and viewed-state background from one
 * RecommendProductBean, with bindTags and the add*Tag helpers filling a FlowLayout by
 * productBelong. The click listener set during binding marks the product viewed, opens a native or
 * web page through SchemaRouter, and reports a click event.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.SearchTagHelper;
import com.alsaria.search.util.ViewedProducts;
import com.alsaria.search.view.StarBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐热门商品列表项的创建与绑定
 */

public class RecommendHotAdapter {
    /**
     * Used to inflate rows and tags, resolve colors, route on click and send the click report.
     */
    private Context context;
    /**
     * Put under product_first_category in the click report, but the click handler later puts
     * another value under the same key, and that later value is the one sent.
     */
    private String firstCategory;

    public RecommendHotAdapter(Context context, String firstCategory) {
        this.context = context;
        this.firstCategory = firstCategory;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot_rl, parent, false);
        return new HotViewHolder(view);
    }

    /**
     * Holders are reused, so each condition sets view state on both of its branches; otherwise a
     * recycled row would keep the previous product's image, visibility, tags or background.
     * position is captured by the click listener as it was at bind time and reported as sort.
     */
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, final RecommendSearchBean.RecommendProductBean data, final int position) {
        final HotViewHolder holder = (HotViewHolder) viewHolder;

        // Prefers middleImage and falls back to imageUrl. With neither, it sets the default cover
        // directly so a recycled row does not keep an old picture; the same drawable is the
        // loader's placeholder.
        if (StringUtils.isNotEmpty(data.middleImage)) {
            ImageLoader.display(ImageUrlHelper.getImageUrl(data.middleImage), holder.hotImage, R.drawable.comm_coverdefault_170);
        } else if (StringUtils.isNotEmpty(data.imageUrl)) {
            ImageLoader.display(ImageUrlHelper.getImageUrl(data.imageUrl), holder.hotImage, R.drawable.comm_coverdefault_170);
        } else {
            holder.hotImage.setImageResource(R.drawable.comm_coverdefault_170);
        }

        // 标题
        if (!StringUtils.isEmpty(data.mainTitle)) {
            String mainTitle = data.mainTitle;
            if (!StringUtils.isEmpty(data.subTitle)) {
                String subTitle = data.subTitle;
                String shopTitle = mainTitle + subTitle;
                // start equals the length of mainTitle, the boundary between the two parts. For
                // mainTitle "ABC" and subTitle "DE", shopTitle is "ABCDE" and start is 5 - 2 = 3,
                // which is passed to setBoldPrefix as the split point.
                int start = shopTitle.length() - subTitle.length();
                TextSpanHelper.getInstance().setBoldPrefix(context, holder.titleView, shopTitle, start);
            } else {
                holder.titleView.setText(mainTitle);
                holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            // With no mainTitle the plain productName is shown in bold, and subTitle is ignored.
            holder.titleView.setText(data.productName);
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // 应用产品文本色彩
        if (!TextUtils.isEmpty(data.productId)) {
            // Runs after the text is set, so the color applies to the final title; it is skipped
            // for an empty productId.
            SearchTagHelper.applyProductTextColor(context, holder.titleView, data.productId);
        }

        // 门票、酒店标题显示一行，其余显示两行
        if ("TICKET".equals(data.productBelong) || "HOTEL".equals(data.productBelong)) {
            holder.titleView.setMaxLines(1);
        } else {
            holder.titleView.setMaxLines(2);
        }

        // 二级分类标签
        holder.tagView.setText(data.catagoryName);

        // 酒店星级、等级与评分
        if ("HOTEL".equals(data.productBelong) && (data.starNum != 0 || !TextUtils.isEmpty(data.level) || !TextUtils.isEmpty(data.commentScore))) {
            // The whole rating row is shown only for hotels with at least one of starNum, level or
            // commentScore. The star bar wins over the text level: a non-zero starNum hides
            // levelView even when level is set. Example: starNum 0, level set and commentScore
            // empty shows only levelView, and the check below hides gradeView on its own.
            if (data.starNum != 0) {
                holder.starBar.setVisibility(View.VISIBLE);
                holder.starBar.setTouchEnabled(false);
                holder.starBar.setStarCount(data.starNum);
                holder.levelView.setVisibility(View.GONE);
            } else {
                holder.starBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.level)) {
                    holder.levelView.setVisibility(View.VISIBLE);
                    holder.levelView.setText(data.level);
                } else {
                    holder.levelView.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(data.commentScore)) {
                holder.gradeView.setVisibility(View.VISIBLE);
                holder.gradeView.setText(data.commentScore);
            } else {
                holder.gradeView.setVisibility(View.GONE);
            }
            holder.starGradeLayout.setVisibility(View.VISIBLE);
        } else {
            // Non-hotels, and hotels with starNum 0 and an empty level and commentScore, hide the
            // whole rating row.
            holder.starGradeLayout.setVisibility(View.GONE);
        }

        // 商品标签
        if (holder.tagLayout != null) {
            // bindTags only adds views, so the previous product's tags are cleared here first;
            // without this, tags would pile up on every rebind.
            holder.tagLayout.removeAllViews();
        }
        // bindTags also makes tagView visible. It may then replace the catagoryName text with a
        // fixed label for TICKET, HOTEL and SHIP products, or hide tagView for VISA.
        bindTags(holder, data);

        // 提前天数
        if ("VISA".equals(data.productBelong) && !TextUtils.isEmpty(data.visitDay)) {
            // Runs after bindTags, so the tagLayout visibility set here overrides whatever
            // bindTags set. A visa product with visitDay hides the tags, and every other product
            // shows tagLayout, including a visa product with no tags.
            holder.visaView.setVisibility(View.VISIBLE);
            holder.tagLayout.setVisibility(View.GONE);
            // For visitDay "3" the text reads 需提前3天预订.
            String times = "需提前" + data.visitDay + "天预订";
            holder.visaView.setText(times);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.visaView.setVisibility(View.GONE);
        }

        // 价格
        if (StringUtils.isNotEmpty(data.sellPrice)) {
            // sellPrice is preferred and price is the fallback; both go through the same
            // setPriceText call with the same color and size arguments.
            String price = StringUtils.formatPrice(data.sellPrice);
            TextSpanHelper.getInstance().setPriceText(context, holder.priceView, price, R.color.color_ff5a68, 12, 1);
        } else {
            String price = StringUtils.formatPrice(data.price);
            TextSpanHelper.getInstance().setPriceText(context, holder.priceView, price, R.color.color_ff5a68, 12, 1);
        }

        // 已浏览的产品置灰
        if (ViewedProducts.isViewed(data.productId)) {
            // ViewedProducts keeps the viewed state across binds, so a row tapped earlier stays
            // grey after it scrolls off and back. The white branch resets recycled rows.
            holder.holderLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            holder.holderLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // A new listener is set on every bind so it captures this row's data, holder and position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // 标记为已浏览
                holder.holderLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
                // The background is greyed at once, and the id is stored so the next bind of this
                // product also draws it grey.
                ViewedProducts.markViewed(data.productId);

                // 打开商品详情
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // A non-blank h5Url takes priority over every productBelong route. Otherwise the
                // branch follows productBelong, and ROUTE, SCENICTOUR and any other value fall to
                // the final else.
                if (!StringUtils.isBlank(data.h5Url)) {
                    openWebUrl(context, data.h5Url);
                } else if ("TICKET".equals(data.productBelong)) {
                    // Each native detail route here receives its arguments as a Bundle inside the
                    // intent, under the "bundle" extra.
                    bundle.putString("productId", data.productId + "");
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
                } else if ("HOTEL".equals(data.productBelong)) {
                    // 有酒店详情链接时打开H5，否则打开原生详情
                    String hotelDetailUrl = data.hotelDetailUrl;
                    if (!StringUtils.isEmpty(hotelDetailUrl)) {
                        openWebUrl(context, hotelDetailUrl);
                    } else {
                        // The native hotel page gets hotelId under the productId key, not
                        // productId, and also gets hotelName.
                        bundle.putString("productId", data.hotelId);
                        bundle.putString("hotel_name", data.hotelName);
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "hotel/HotelDetailActivity", intent);
                    }
                } else if ("SHIP".equals(data.productBelong)) {
                    // 特惠或秒杀跳转到特卖详情，其余打开邮轮H5页面
                    String shipPrdType = data.shipPrdType;
                    // An empty shipPrdType and any type other than TUANGOU or SECKILL both open
                    // the cruise web page for productId with the action bar hidden.
                    if (StringUtils.isEmpty(shipPrdType)) {
                        intent.putExtra("url", "http://m.travel.example/youlun/cruise-" + data.productId);
                        intent.putExtra("isShowActionBar", false);
                        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                    } else if (shipPrdType.equals("TUANGOU") || shipPrdType.equals("SECKILL")) {
                        bundle.putString("productId", data.productId + "");
                        bundle.putString("branchType", "PROD");
                        bundle.putString("suppGoodsId", "");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                    } else {
                        intent.putExtra("url", "http://m.travel.example/youlun/cruise-" + data.productId);
                        intent.putExtra("isShowActionBar", false);
                        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                    }
                } else if ("VISA".equals(data.productBelong)) {
                    // openVisaDetail reads goodsId back from this bundle and does nothing when it
                    // is empty. Such a row opens no page but is still marked viewed and reported.
                    bundle.putString("goodsId", data.goodsId);
                    openVisaDetail(context, bundle);
                } else {
                    // routeDataFrom为TUANGOU或SECKILL时跳转到特卖详情，否则跳转到线路详情
                    if (TextUtils.equals(data.routeDataFrom, "TUANGOU") || TextUtils.equals(data.routeDataFrom, "SECKILL")) {
                        bundle.putString("productId", data.productId);
                        bundle.putString("suppGoodsId", "");
                        bundle.putString("branchType", "PROD");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                    } else {
                        // Line products also pass productDestId, and smallImage under
                        // shareImage_url.
                        bundle.putString("productId", data.productId);
                        bundle.putString("productDestId", data.productDestId);
                        bundle.putString("shareImage_url", data.smallImage);
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
                    }
                }
                Map<String, String> map = new HashMap<>();
                // Uses the same non-blank h5Url test as navigation; when h5Url is blank,
                // nsDetailUrl is reported instead.
                String url = !StringUtils.isBlank(data.h5Url) ? data.h5Url : data.nsDetailUrl;
                map.put("url", url);
                map.put("productId", data.productId);
                // sort is the bind-time position, sent as a string.
                map.put("sort", "" + position);
                map.put("productName", data.productName);
                map.put("product_first_category", firstCategory);

                String productBelong = data.productBelong;
                // Maps productBelong to a display name. ROUTE uses productType as received, and
                // blank or unmatched values, SCENICTOUR included, leave the empty string.
                String productBelongName = "";
                if (!StringUtils.isBlank(productBelong)) {
                    if (productBelong.equals("TICKET")) {
                        productBelongName = "门票";
                    } else if (productBelong.equals("SHIP")) {
                        productBelongName = "邮轮";
                    } else if (productBelong.equals("HOTEL")) {
                        productBelongName = "酒店";
                    } else if (productBelong.equals("ROUTE")) {
                        productBelongName = data.productType;
                    } else if (productBelong.equals("VISA")) {
                        productBelongName = "签证";
                    }
                }
                map.put("recommendLabel", "推荐");// 推荐标签
                // Replaces the firstCategory value put earlier under this key, so the report
                // carries productBelongName, which may be empty.
                map.put("product_first_category", productBelongName);
                map.put("product_second_category", data.catagoryName);
                // Sent after navigation has been started, with the map built above.
                SearchSensorTracker.reportSearchClick(context, map);

                // Save search productId
                if (!TextUtils.isEmpty(data.productId)) {
                    // Skipped for an empty productId.
                    SearchTagHelper.saveSearchProductId(context, data.productId);
                }

                // SensorsData click hook, called last in the handler.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // 绑定商品标签
    private void bindTags(HotViewHolder holder, RecommendSearchBean.RecommendProductBean data) {
        FlowLayout tagLayout = holder.tagLayout;
        TextView tagView = holder.tagView;
        // Made visible before the guard, so a row last bound as VISA (which hides tagView) gets it
        // back even when the method returns early.
        tagView.setVisibility(View.VISIBLE);
        // On early return no tags are added, and tagLayout visibility is left for bindViewHolder
        // to set.
        if (tagLayout == null || data == null || StringUtils.isEmpty(data.productBelong)) {
            return;
        }
        // Tags are appended to tagLayout in call order, so the order of the checks below is the
        // display order.
        if ("TICKET".equals(data.productBelong)) {
            // 门票需要显示的标签
            holder.tagView.setText("门票");
            if (data.recommendFlag) {
                SearchTagHelper.addTagView(context, tagLayout, "推荐", "");
            }
            if (data.tagNames != null && data.tagNames.size() > 0) {
                for (String s : data.tagNames) {
                    SearchTagHelper.addTagView(context, tagLayout, s, "");
                }
            }
            if (!StringUtils.isEmpty(data.stockTypeName)) {
                SearchTagHelper.addTagView(context, tagLayout, data.stockTypeName, "");
            }
            if (data.preferentialFlag) {
                SearchTagHelper.addTagView(context, tagLayout, "优惠", "");
            }
            if (data.cashBack > 0) {
                // cashBack is turned into a string before formatPrice, and the result is prefixed
                // with 返¥.
                String cashBack = "返¥" + StringUtils.formatPrice(data.cashBack + "");
                SearchTagHelper.addTagView(context, tagLayout, cashBack, "");
            }
        } else if ("HOTEL".equals(data.productBelong)) {
            // 酒店需要显示的标签
            holder.tagView.setText("酒店");
            // subjectNames entries pass the "blue" style argument and the others an empty one; how
            // each style is drawn is decided inside SearchTagHelper.
            if (data.promotionFlag) {
                SearchTagHelper.addTagView(context, tagLayout, "促销", "");
            }
            if (data.tagNames != null && data.tagNames.size() > 0) {
                for (String s : data.tagNames) {
                    SearchTagHelper.addTagView(context, tagLayout, s, "");
                }
            }
            if (data.hotelPromotionNames != null && data.hotelPromotionNames.size() > 0) {
                for (String s : data.hotelPromotionNames) {
                    SearchTagHelper.addTagView(context, tagLayout, s, "");
                }
            }
            if (data.subjectNames != null && data.subjectNames.size() > 0) {
                for (String s : data.subjectNames) {
                    SearchTagHelper.addTagView(context, tagLayout, s, "blue");
                }
            }
        } else if ("SHIP".equals(data.productBelong)) {
            // Cruise tags use addHighlightTag instead of SearchTagHelper. The promotion and
            // special-sale tags pass false, and each entry of tagName (not tagNames) passes true.
            holder.tagView.setText("邮轮");
            //邮轮需要显示的标签
            if (data.promotionFlag) {
                addHighlightTag("优惠", tagLayout, false);
            }
            if (!StringUtils.isEmpty(data.shipPrdType)) {
                if ("SECKILL".equals(data.shipPrdType) || "TUANGOU".equals(data.shipPrdType)) {
                    addHighlightTag("特卖优选", tagLayout, false);
                }
            }
            if (data.tagName != null && data.tagName.size() > 0) {
                for (String s : data.tagName) {
                    addHighlightTag(s, tagLayout, true);
                }
            }
        } else if ("VISA".equals(data.productBelong)) {
            // Visa rows hide the type label and show only tagNames in the "tag" style.
            // bindViewHolder overrides the tagLayout visibility set here afterwards.
            tagView.setVisibility(View.GONE);
            List<String> nTags = data.tagNames;
            if (nTags != null && nTags.size() > 0) {
                tagLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < nTags.size(); i++) {
                    addStyledTag(tagLayout, nTags.get(i), "tag");
                }
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        } else if ("SCENICTOUR".equals(data.productBelong)) {
            // Adds brand tags first, then flag tags, cash back, grade and tagNames. This is the
            // same order as the general branch below, except that this branch never adds the 先游后付
            // tag.
            List<String> nTags = data.tagNames;
            String productGrade = data.productGrade;
            if (data.brandLvTuTag != null && data.brandLvTuTag.size() > 0) {
                for (String s : data.brandLvTuTag) {
                    addStyledTag(tagLayout, s, "branch");
                }
            }
            if (data.presellFlag) {
                addDefaultTag(tagLayout, "预售");
            }
            if (data.promotionFlag) {
                addDefaultTag(tagLayout, "优惠");
            }
            // 数据来源为特惠或秒杀时显示特卖优选
            if (!StringUtils.isEmpty(data.routeDataFrom)) {
                if ("SECKILL".equals(data.routeDataFrom) || "TUANGOU".equals(data.routeDataFrom)) {
                    addDefaultTag(tagLayout, "特卖优选");
                }
            }
            if (data.hasBuyPresent) {
                addDefaultTag(tagLayout, "赠");
            }
            if (data.cashBack > 0) {
                // Only the fixed text 返现 is shown here, not the cashBack amount.
                addStyledTag(tagLayout, "返现", "orange");
            }
            if (!StringUtils.isEmpty(productGrade)) {
                // A productGrade of "4" gives the tag 4钻, and "0" adds nothing.
                if (Integer.parseInt(productGrade) > 0) {
                    addDefaultTag(tagLayout, productGrade + "钻");
                }
            }
            if (nTags != null && nTags.size() > 0) {
                for (int i = 0; i < nTags.size(); i++) {
                    addStyledTag(tagLayout, nTags.get(i), "tag");
                }
            }
        } else {
            // 其余业务需要显示的标签
            List<String> nTags = data.tagNames;
            if (data.brandLvTuTag != null && data.brandLvTuTag.size() > 0) {
                for (String s : data.brandLvTuTag) {
                    addStyledTag(tagLayout, s, "branch");
                }
            }
            if (data.presellFlag) {
                addDefaultTag(tagLayout, "预售");
            }
            if (data.promotionFlag) {
                addDefaultTag(tagLayout, "优惠");
            }
            // 数据来源为特惠或秒杀时显示特卖优选
            if (!StringUtils.isEmpty(data.routeDataFrom)) {
                if ("SECKILL".equals(data.routeDataFrom) || "TUANGOU".equals(data.routeDataFrom)) {
                    addDefaultTag(tagLayout, "特卖优选");
                }
            }
            if (data.hasBuyPresent) {
                addDefaultTag(tagLayout, "赠");
            }
            if (data.cashBack > 0) {
                addStyledTag(tagLayout, "返现", "orange");
            }
            if (!StringUtils.isEmpty(data.productGrade)) {
                if (Integer.parseInt(data.productGrade) > 0) {
                    addDefaultTag(tagLayout, data.productGrade + "钻");
                }
            }
            if (nTags != null && nTags.size() > 0) {
                for (int i = 0; i < nTags.size(); i++) {
                    addStyledTag(tagLayout, nTags.get(i), "tag");
                }
            }
            // afterPay must equal "1". The style name "grade" matches neither "branch" nor
            // "orange", so it gets the same style as "tag".
            if (!TextUtils.isEmpty(data.afterPay) && "1".equals(data.afterPay)) {
                addStyledTag(tagLayout, "先游后付", "grade");
            }
        }
    }

    // 邮轮带边框标签，isBlue为true时橙色，否则玫红色
    private void addHighlightTag(String text, FlowLayout tagLayout, boolean isBlue) {
        // Inflated against tagLayout but not attached, so it takes the FlowLayout's layout params
        // before addView. Padding is 3dp on the left and right only.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, tagLayout, false);
        textView.setText(text);
        TextViewUtils.setTextSize(textView, 10f);
        textView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
        textView.setGravity(Gravity.CENTER);

        // isBlue true is used for the cruise tagName entries and selects the color_ff740d text
        // with the matching border.
        if (isBlue) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
            textView.setBackgroundResource(R.drawable.border_ff740d_corner);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_d30775));
            textView.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }

        tagLayout.addView(textView);
        // Shows tagLayout on every call, but bindViewHolder sets its visibility again after
        // bindTags returns.
        tagLayout.setVisibility(View.VISIBLE);
    }

    // 添加带样式标签
    private void addStyledTag(FlowLayout tagLayout, String text, String type) {
        // Builds the tag the same way as addHighlightTag but picks the look from type. "branch"
        // gives white text on gradient_tag_bg, "orange" the ff740d border, any other non-null type
        // such as "tag" or "grade" the 5ca2f8 style, and null the FE686C text on the d30775
        // border. Unlike addHighlightTag, it never changes tagLayout visibility.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, tagLayout, false);
        textView.setText(text);
        TextViewUtils.setTextSize(textView, 10f);
        textView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
        textView.setGravity(Gravity.CENTER);
        if (type != null) {
            if ("branch".equals(type)) {
                // 品牌样式
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                textView.setBackgroundResource(R.drawable.gradient_tag_bg);
            } else if ("orange".equals(type)) {
                // 橙色样式
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                textView.setBackgroundResource(R.drawable.border_ff740d_corner);
            } else {
                // 其他样式
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_5ca2f8));
                textView.setBackgroundResource(R.drawable.search_border_5ca2f8_corner);
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_FE686C));
            textView.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }

        tagLayout.addView(textView);
    }

    // 添加默认标签样式
    private void addDefaultTag(FlowLayout tagLayout, String text) {
        // Passing null selects the null branch of addStyledTag, a look that no non-null type
        // produces.
        addStyledTag(tagLayout, text, null);
    }

    // H5跳转
    private void openWebUrl(Context context, String webUrl) {
        // FLAG_ACTIVITY_NEW_TASK is what Android requires when an activity is started from a
        // non-Activity context. isShowActionBar is true here, while the cruise pages pass false.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", webUrl);
        intent.putExtra("isShowActionBar", true);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    // 打开签证详情
    private void openVisaDetail(Context context, Bundle bundle) {
        // Returns without opening anything when goodsId is missing or empty.
        String goodsId = bundle.getString("goodsId");
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        String googUrl = "https://m.travel.example/visa/visaDetail/{{goodsId}}";
        // The {{goodsId}} placeholder is replaced with the id, so goodsId "123" makes the path end
        // in /visaDetail/123. Unlike openWebUrl, no isShowActionBar extra and no flag are added.
        String webUrl = googUrl.replace("{{goodsId}}", goodsId);
        Intent intent = new Intent();
        intent.putExtra("url", webUrl);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    // Product ViewHolder
    private class HotViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView hotImage;
        private TextView tagView;
        private TextView titleView;
        private RelativeLayout starGradeLayout;
        private TextView gradeView;
        private TextView levelView;
        private StarBarView starBar;
        private FlowLayout tagLayout;
        private TextView visaView;
        private TextView priceView;
        /**
         * holderLayout carries the viewed-state background, while rootView receives the clicks.
         */
        private RelativeLayout holderLayout;

        public HotViewHolder(View view) {
            super(view);
            rootView = view;
            hotImage = view.findViewById(R.id.ivHotImage);
            tagView = view.findViewById(R.id.tvHotTag);
            titleView = view.findViewById(R.id.tvHotTitle);
            starGradeLayout = view.findViewById(R.id.rlHotStarGrade);
            gradeView = view.findViewById(R.id.tvHotGrade);
            levelView = view.findViewById(R.id.tvHotLevel);
            starBar = view.findViewById(R.id.sbvHotStar);
            tagLayout = view.findViewById(R.id.flHotTag);
            visaView = view.findViewById(R.id.tvHotVisa);
            priceView = view.findViewById(R.id.tvMoney);
            holderLayout = view.findViewById(R.id.hot_holder_rl);
        }
    }
}
