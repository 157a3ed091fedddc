/*
 * Builds and fills one list cell for a sale product. createView inflates the layout and caches its
 * child views in fields, and the bind methods write into those fields, so createView must run
 * before any bind call. bindSaleInfo sets the image, name, price, stock or buyer count, tags, tour
 * details, sold-out badge and a buy button with an optional countdown. bindTitleBanner and
 * bindLimitBuyEntry take the item's position in a list made of three consecutive sections, given
 * by their sizes, and show a section header on each section's first item and a "see more" row on
 * its last. Clicking that row opens a limit-buy screen through SchemaRouter, passing the section
 * mark kept in productMark.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.special.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpecialEntranceView {
    private Context context;
    private ImageView mainImage;
    private TextView productName;
    private TextView tourType;
    private TextView tourPlace;
    private TextView currentPrice;
    private TextView originalPrice;
    private TextView productNum;
    private LinearLayout tourLayout;
    private RelativeLayout clockLayout;
    private View line_center;
    private ImageView labelImage;
    private TextView labelText;
    private CountDownClock clock = null;
    private TextView situation;
    private TextView preWord;
    private TextView product_buy;
    private ImageView sell_out;
    private String selectedTag;
    private View line;
    private TextView more_description;
    private RelativeLayout more_layout;
    /**
     * This is the section mark for the "see more" row. bindLimitBuyEntry sets it, and the row's
     * click listener reads it. It is empty when this item is not the last item of a section.
     */
    private String productMark;
    private LinearLayout title_layout;
    private TextView main_title;
    private TextView subtitle;
    private View tour_line;
    private ImageView main_icon;

    /**
     * The layout is inflated with no parent, so the caller must add the returned view to its
     * container. This call fills every view field that the bind methods use.
     */
    public View createView(Context context) {
        this.context = context;
        View specialSaleView = LayoutInflater.from(context).inflate(R.layout.special_entrance_view, null);
        mainImage = (ImageView) specialSaleView.findViewById(R.id.main_image);
        line_center = specialSaleView.findViewById(R.id.line_center);
        labelImage = (ImageView) specialSaleView.findViewById(R.id.label_image);
        productName = (TextView) specialSaleView.findViewById(R.id.specail_sale_product_name);
        tourType = (TextView) specialSaleView.findViewById(R.id.tour_type);
        tourPlace = (TextView) specialSaleView.findViewById(R.id.tour_place);
        currentPrice = (TextView) specialSaleView.findViewById(R.id.current_price);
        originalPrice = (TextView) specialSaleView.findViewById(R.id.original_price);
        productNum = (TextView) specialSaleView.findViewById(R.id.product_num);
        tourLayout = (LinearLayout) specialSaleView.findViewById(R.id.tour_layout);
        sell_out = (ImageView) specialSaleView.findViewById(R.id.sell_out);
        labelText = (TextView) specialSaleView.findViewById(R.id.label_txt);
        tour_line = specialSaleView.findViewById(R.id.tour_line);
        situation = (TextView) specialSaleView.findViewById(R.id.situation);
        preWord = (TextView) specialSaleView.findViewById(R.id.pre_word);
        clock = (CountDownClock) specialSaleView.findViewById(R.id.clock);
        product_buy = (TextView) specialSaleView.findViewById(R.id.product_buy);
        line = specialSaleView.findViewById(R.id.line);
        title_layout = (LinearLayout) specialSaleView.findViewById(R.id.title_layout);
        more_layout = (RelativeLayout) specialSaleView.findViewById(R.id.more_layout);
        main_title = (TextView) specialSaleView.findViewById(R.id.main_title);
        subtitle = (TextView) specialSaleView.findViewById(R.id.subtitle);
        more_description = (TextView) specialSaleView.findViewById(R.id.more_description);
        main_icon = (ImageView) specialSaleView.findViewById(R.id.main_icon);
        clockLayout = (RelativeLayout) specialSaleView.findViewById(R.id.clock_layout);
        return specialSaleView;
    }

    public void bindSaleInfo(SpecialSaleInfo specialSaleInfo) {
        // 加载图片
        ImageLoader.display(ImageUrlHelper.getImageUrl(specialSaleInfo.largeImage), mainImage, R.drawable.comm_coverdefault_180);
        // 设置文本
        productName.setText(specialSaleInfo.productName);
        // 更新售价
        TextSpanHelper.getInstance().setEdgeCharsSize(currentPrice, "¥" + specialSaleInfo.sellPriceYuan + "起");
        // This binder always hides the original-price view.
        originalPrice.setVisibility(View.GONE);

        // Seckill items show stock left and other items show buyer count. The colour span starts
        // right after the fixed prefix, so stockCount and orderCount must be non-null strings
        // because length() is called on them. Example: stockCount "15" gives "仅余15份" with span
        // [2,4) over "15", and orderCount "230" gives "购买人数230" with span [4,7).
        if (specialSaleInfo.ifSeckill) {
            TextSpanHelper.getInstance().setColorSpan(context, productNum, "仅余" + specialSaleInfo.stockCount + "份", 2, 2 + specialSaleInfo.stockCount.length());
        } else {
            TextSpanHelper.getInstance().setColorSpan(context, productNum, "购买人数" + specialSaleInfo.orderCount, 4, 4 + specialSaleInfo.orderCount.length());
        }
        // 更新头标
        updateFirstBuyTag(specialSaleInfo);
        // 更新出团信息
        updateTourInfo(specialSaleInfo);
        // 更新售罄图标
        updateSellOut(specialSaleInfo);
        // 更新按钮信息
        updateButton(specialSaleInfo);
        // Both views are shown first and hidden again only when there is no second tag and the
        // clock is not visible. The check reads the clock visibility that updateButton just set,
        // so updateButton must run before it.
        clockLayout.setVisibility(View.VISIBLE);
        line_center.setVisibility(View.VISIBLE);
        if (specialSaleInfo.secondTagItems != null && specialSaleInfo.secondTagItems.size() > 0) {
            situation.setVisibility(View.VISIBLE);
            // Only the first second-tag item's content is shown.
            situation.setText(specialSaleInfo.secondTagItems.get(0).getTagContent());
        } else {
            if (clock.getVisibility() != View.VISIBLE) {
                clockLayout.setVisibility(View.GONE);
                line_center.setVisibility(View.GONE);
            }
            situation.setVisibility(View.GONE);
        }
        // This runs after updateButton, so it overrides the button text that updateButton set.
        if (specialSaleInfo.displayFirstBuyFlg) {
            product_buy.setText("首单专享");
        }
    }

    /**
     * index is the item's position in a combined list laid out as seckill items, then missed
     * items, then hot items. The last item of each section gets the "see more" row, the divider
     * and a section mark. For example, sizes 3, 2 and 4 show the row at indices 2, 4 and 8 with
     * marks MIAOSHA, WEIPIN and BAOKUAN. A section of size zero is skipped so its index test
     * cannot match.
     */
    public void bindLimitBuyEntry(int index,int seckillsize, int missed_size, int hot_size) {
        // 更新查看更多
        more_layout.setVisibility(View.GONE);
        // The row, divider and mark are reset first, so a rebind at a non-final index clears what
        // an earlier bind showed.
        line.setVisibility(View.GONE);
        productMark = "";
        if (seckillsize != 0 && index == seckillsize - 1) {
            more_layout.setVisibility(View.VISIBLE);
            more_description.setText("更多限时抢购");
            productMark = "MIAOSHA";
            line.setVisibility(View.VISIBLE);
        }
        if (missed_size != 0 && index==(seckillsize+missed_size-1)){
            more_layout.setVisibility(View.VISIBLE);
            more_description.setText("更多尾单狂甩");
            productMark = "WEIPIN";
            line.setVisibility(View.VISIBLE);
        }
        if (hot_size != 0 && index ==(seckillsize+missed_size+hot_size-1)) {
            more_layout.setVisibility(View.VISIBLE);
            more_description.setText("更多当季畅销");
            productMark = "BAOKUAN";
            line.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind. It reads the productMark field at click time, so it
        // sends the mark from the most recent bind.
        more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if ("MIAOSHA".equals(productMark)) {

                } else if ("WEIPIN".equals(productMark)) {

                } else if ("BAOKUAN".equals(productMark)) {

                }
                // The mark is sent as the "productMark" extra to the screen opened at the router
                // path.
                Intent intent = new Intent();
                intent.putExtra("productMark", productMark);
                SchemaRouter.openSchemaWithIntent(context, "special/SpecialLimitBuyActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    /**
     * Shows the section header on the first item of each section, using the same combined order.
     * For example, sizes 3, 2 and 4 give headers at indices 0, 3 and 5. With seckill_size 0, the
     * missed section's header falls on index 0.
     */
    public void bindTitleBanner(int index, int seckill_size, int missed_size, int hot_size) {
        title_layout.setVisibility(View.GONE);
        if (seckill_size != 0 && index == 0) {
            title_layout.setVisibility(View.VISIBLE);
            main_icon.setBackgroundResource(R.drawable.speical_entrance_limit);
            main_title.setText("限时抢购");
            subtitle.setText("限时限量，底价抢购");
        }
        if (missed_size != 0 && index == seckill_size) {
            title_layout.setVisibility(View.VISIBLE);
            main_icon.setBackgroundResource(R.drawable.speical_entrance_end);
            main_title.setText("尾单狂甩");
            subtitle.setText("尾货清仓，说走就走");

        }
        if (hot_size != 0 && index == (seckill_size + missed_size)) {
            title_layout.setVisibility(View.VISIBLE);
            main_icon.setBackgroundResource(R.drawable.speical_entrance_hot);
            main_title.setText("当季畅销");
            subtitle.setText("品质精选，畅快出游");
        }
    }

    /**
     * The badge shows only for SECKILL_FINISHED. The constant is the receiver of equals, so a null
     * status simply hides the badge.
     */
    private void updateSellOut(SpecialSaleInfo specialSaleInfo) {
        if ("SECKILL_FINISHED".equals(specialSaleInfo.seckillStatus)) {
            sell_out.setVisibility(View.VISIBLE);
            sell_out.setBackgroundResource(R.drawable.icon_sell_out);
        } else {
            sell_out.setVisibility(View.GONE);
        }
    }

    /**
     * With the first-buy flag set, the image label is shown and the text label hidden. Without it,
     * only the image is hidden and the text label keeps its earlier visibility.
     */
    private void updateFirstBuyTag(SpecialSaleInfo specialSaleInfo) {
        if (specialSaleInfo.displayFirstBuyFlg) {
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setBackgroundResource(R.drawable.for_first_order_only);
            labelText.setVisibility(View.GONE);
        } else {
            labelImage.setVisibility(View.GONE);

        }
    }

    /**
     * The whole tour row is hidden when both type and departure place are empty. Otherwise the
     * type, the divider after it and the place each show on their own. Example: empty type and
     * place "X" leave the row visible, hide the type and divider, and show "X出发".
     */
    private void updateTourInfo(SpecialSaleInfo specialSaleInfo) {
        if (StringUtils.isEmpty(specialSaleInfo.productTypeV2) && StringUtils.isEmpty(specialSaleInfo.departurePlace)) {
            tourLayout.setVisibility(View.GONE);
        } else {
            tourLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(specialSaleInfo.productTypeV2)) {
                tourType.setVisibility(View.VISIBLE);
                tour_line.setVisibility(View.VISIBLE);
                tourType.setText(specialSaleInfo.productTypeV2);
            } else {
                tourType.setVisibility(View.GONE);
                tour_line.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(specialSaleInfo.departurePlace)) {
                tourPlace.setVisibility(View.VISIBLE);
                tourPlace.setText(specialSaleInfo.departurePlace + "出发");
            } else {
                tourPlace.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seckill items get the countdown button. Other items hide the clock and prompt, take their
     * text from buttonText and pick a background by groupbuyStatus. A status not listed leaves the
     * background unchanged from an earlier bind.
     */
    private void updateButton(SpecialSaleInfo info) {
        // 更新状态
        if (info.ifSeckill) {
            // 更新倒计时
            updateSeckillButton(info, product_buy, preWord, clock);
        } else {
            clock.setVisibility(View.GONE);
            preWord.setVisibility(View.GONE);

            product_buy.setText(info.buttonText);
            product_buy.setTextColor(Color.parseColor("#ffffff"));
            if ("GROUPBUY_BEING".equals(info.groupbuyStatus)) {
                product_buy.setBackgroundResource(R.drawable.comm_order_arosered_pressed);
            } else if ("GROUPBUY_BEFORE".equals(info.groupbuyStatus)) {
                product_buy.setBackgroundResource(R.drawable.comm_order_anoclick);
            } else if ("GROUPBUY_FINISHED".equals(info.groupbuyStatus)) {
                product_buy.setBackgroundResource(R.drawable.comm_order_anoclick);
            } else if ("GROUPBUY_OFFLINE".equals(info.groupbuyStatus)) {
                product_buy.setBackgroundResource(R.drawable.comm_order_anoclick);
            }
            // Padding is set after the background, since setting a background drawable can replace
            // the view's padding.
            product_buy.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7));

        }
    }

    /**
     * updateButton passes product_buy, preWord and clock, so btnBuy and the product_buy field are
     * the same view.
     */
    private void updateSeckillButton(SpecialSaleInfo info, TextView btnBuy, TextView descText,
                                     CountDownClock clock) {
        // 更新倒计时
        clock.setVisibility(View.VISIBLE);
        descText.setVisibility(View.VISIBLE);
        // Before the start, the clock counts down to the start. During the sale, it counts down to
        // the end. The after and offline branches hide the clock and prompt that were just made
        // visible.
        if ("SECKILL_BEFORE".equals(info.seckillStatus)) {
            product_buy.setText("即将开抢");
            product_buy.setTextColor(Color.parseColor("#ffffff"));
            product_buy.setBackgroundResource(R.drawable.comm_order_anoclick);
            product_buy.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7));
            descText.setText("距离秒杀开始");
            clock.setCountDown(info.getSeckillMillis());
        } else if ("SECKILL_BEING".equals(info.seckillStatus)) {
            product_buy.setText("立即抢");
            product_buy.setTextColor(Color.parseColor("#ffffff"));
            product_buy.setBackgroundResource(R.drawable.comm_order_arosered_pressed);
            product_buy.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7));
            descText.setText("距离秒杀结束");
            clock.setCountDown(info.getSecKillEndSeconds());
        } else if ("SECKILL_AFTER".equals(info.seckillStatus)) {
            product_buy.setText("已结束");
            product_buy.setTextColor(Color.parseColor("#ffffff"));
            product_buy.setBackgroundResource(R.drawable.comm_order_anoclick);
            product_buy.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7));
            descText.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
        } else if ("SECKILL_OFFLINE".equals(info.seckillStatus)) {
            product_buy.setText("已下线");
            product_buy.setTextColor(Color.parseColor("#ffffff"));
            product_buy.setBackgroundResource(R.drawable.comm_order_anoclick);
            product_buy.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7));
            descText.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
        } else {
            product_buy.setText("已售罄");
            product_buy.setTextColor(Color.parseColor("#ffffff"));
            product_buy.setBackgroundResource(R.drawable.comm_order_anoclick);
            product_buy.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(7));
            descText.setText("距离秒杀结束");
            clock.setCountDown(info.getSecKillEndSeconds());
        }

    }

}
