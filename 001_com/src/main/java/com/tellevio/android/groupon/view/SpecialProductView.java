/*
 * Inflates and fills the card for one special-sale product. It is a plain holder, not a View.
 * createView inflates the layout without a parent and keeps the child views, and the caller must
 * add the returned view to a container itself. Three bind methods suit different listings: regular
 * sale, group buy and remaining stock. They share the helpers for label image, tour row, discount
 * and sold-out mark, so those rules stay the same across listings. Every bind assumes createView
 * has already run.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.StringUtils;

public class SpecialProductView {

    private ImageView mainImage;
    private ImageView labelImage;//标签图
    private TextView discountText;
    private TextView productNameText;
    /**
     * Public so callers can change its visibility. bindSaleInfo also shows or hides it according
     * to recommandName.
     */
    public  LinearLayout addLayout;
    private TextView productFeatureText;

    private LinearLayout tourLayout;
    private TextView tourTypeText;
    private TextView tourPlaceText;
    private View tourLine;

    private TextView productNumText;

    private TextView robPriceText;

    private TextView currentPriceText;
    private TextView originalPriceText;
    private TextView blankAddText;

    /**
     * Public, as is centerLine, so callers can adjust these views directly after binding.
     */
    public ImageView sellOutImage;
    public ImageView centerLine;

    /**
     * Kept from createView because setSpanText needs a Context to style the count.
     */
    private Context context;

    private TextView labelText;

    public View createView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The null parent means the view is not attached here. Inflating without a parent also
        // drops any layout_* attributes on the layout's root element.
        View v =layoutInflater.inflate(R.layout.special_product_view, null);
        mainImage = (ImageView)v.findViewById(R.id.main_image);
        centerLine = (ImageView)v.findViewById(R.id.line_center);
        labelImage  = (ImageView)v.findViewById(R.id.label_image);
        discountText = (TextView)v.findViewById(R.id.special_sale_discount);
        productNameText = (TextView)v.findViewById(R.id.specail_sale_product_name);
        tourTypeText = (TextView)v.findViewById(R.id.tour_type);
        tourPlaceText = (TextView)v.findViewById(R.id.tour_place);
        currentPriceText = (TextView)v.findViewById(R.id.current_price);
        originalPriceText = (TextView)v.findViewById(R.id.original_price);
        productNumText   = (TextView)v.findViewById(R.id.product_num);
        productFeatureText = (TextView)v.findViewById(R.id.product_feature);
        addLayout = (LinearLayout)v.findViewById(R.id.add_layout);
        tourLayout = (LinearLayout)v.findViewById(R.id.tour_layout);
        robPriceText  =  (TextView)v.findViewById(R.id.rob_price);
        blankAddText = (TextView)v.findViewById(R.id.blank_add);
        sellOutImage = (ImageView)v.findViewById(R.id.sell_out);
        labelText = (TextView)v.findViewById(R.id.label_txt);
        tourLine = (View)v.findViewById(R.id.tour_line);

        return v;
    }

    /**
     * Shows the blank_add text view or removes it from the layout with GONE.
     */
    public void setBlankAddVisible(boolean visible) {
        if(visible) {
            blankAddText.setVisibility(View.VISIBLE);
        }else {
            blankAddText.setVisibility(View.GONE);
        }
    }

    /**
     * Regular sale binding. For the five listed channel tags it shows the channel label and the
     * remaining stock. Any other tag hides the label and shows the buyer count. channelTag must be
     * non-null, since equals is called on it directly.
     */
    public void bindSaleInfo(final SpecialSaleInfo item) {
        ImageLoader.displayImage(AppInfoUtil.getImageUrl(item.largeImage), mainImage, R.drawable.coverdefault_180);


        updateLabelImage(item);
        if(item.channelTag.equals("出境") || item.channelTag.equals("国内") || item.channelTag.equals("周边") || item.channelTag.equals("景点门票") || item.channelTag.equals("邮轮")) {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText(item.channelTag);
            // The span starts at 2, which is the length of the two-character prefix, so only the
            // count is styled. For example, stockCount "15" gives a four-character text, and
            // indices 2 to 4 cover "15". stockCount must be non-null because its length is read.
            SpannableHelper.getInstance().setSpanText(context, productNumText, "仅余"+item.stockCount+"份", 2, 2+item.stockCount.length());
        }else {
            labelText.setVisibility(View.GONE);
            // The prefix here has four characters, so the styled span starts at 4. For example,
            // orderCount "120" styles indices 4 to 7.
            SpannableHelper.getInstance().setSpanText(context, productNumText, "购买人数"+item.orderCount, 4, 4+item.orderCount.length());
        }

        productNameText.setText(item.productName);

        updateTourInfo(item);
        SpannableHelper.getInstance().setPriceText(currentPriceText, "\u00A5"+item.sellPriceYuan+"起");
        updateDiscount(item);
        // The strike-through text is set even when updateDiscount has just hidden this view, so
        // the view holds current text whenever it is shown again.
        SpannableHelper.getInstance().setStrikeText(originalPriceText, "\u00A5"+item.marketPriceYuan);

        // The recommendation text and addLayout are shown or hidden together.
        if(!StringUtils.isEmpty(item.recommandName)) {
            productFeatureText.setVisibility(View.VISIBLE);
            productFeatureText.setText(item.recommandName);
            addLayout.setVisibility(View.VISIBLE);
        }else {
            productFeatureText.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
        }

        updateSellOut(item);
    }


    /**
     * Group-buy binding. It always shows the remaining stock and leaves the channel label and
     * addLayout as they were. Only the feature text follows recommandName.
     */
    public void bindGroupbuyInfo(final SpecialSaleInfo item) {
        ImageLoader.displayImage(AppInfoUtil.getImageUrl(item.largeImage), mainImage, R.drawable.coverdefault_180);

        updateLabelImage(item);

        productNameText.setText(item.productName);

        updateTourInfo(item);
        SpannableHelper.getInstance().setPriceText(currentPriceText, "\u00A5"+item.sellPriceYuan+"起");
        updateDiscount(item);
        SpannableHelper.getInstance().setStrikeText(originalPriceText, "\u00A5"+item.marketPriceYuan);
        SpannableHelper.getInstance().setSpanText(context, productNumText, "仅余"+item.stockCount+"份", 2, 2+item.stockCount.length());

        if(!StringUtils.isEmpty(item.recommandName)) {
            productFeatureText.setVisibility(View.VISIBLE);
            productFeatureText.setText(item.recommandName);
        }else {
            productFeatureText.setVisibility(View.GONE);
        }

        updateSellOut(item);
    }

    /**
     * Remaining-stock binding. It hides the tour row and shows the rob-price text instead. It does
     * not call updateSellOut or updateLabelImage's sibling visibility resets for the feature text.
     * When recommandName is empty, the feature text keeps whatever visibility and text an earlier
     * binding left on this holder.
     */
    public void bindRemainingInfo(final SpecialSaleInfo item) {
        ImageLoader.displayImage(AppInfoUtil.getImageUrl(item.largeImage), mainImage, R.drawable.coverdefault_180);

        updateLabelImage(item);

        productNameText.setText(item.productName);

        tourLayout.setVisibility(View.GONE);
        robPriceText.setVisibility(View.VISIBLE);
        SpannableHelper.getInstance().setPriceText(currentPriceText, "\u00A5"+item.sellPriceYuan+"起");
        updateDiscount(item);
        SpannableHelper.getInstance().setStrikeText(originalPriceText, "\u00A5"+item.marketPriceYuan);
        SpannableHelper.getInstance().setSpanText(context, productNumText, "剩余"+item.stockCount+"份", 2, 2+item.stockCount.length());
        if(!StringUtils.isEmpty(item.recommandName)) {
            productFeatureText.setText(item.recommandName);
        }
    }




    /**
     * The sold-out overlay appears only for the finished flash-sale status, and every other status
     * hides it.
     */
    private void updateSellOut(SpecialSaleInfo info) {
        if("SECKILL_FINISHED".equals(info.seckillStatus)) {
            sellOutImage.setVisibility(View.VISIBLE);
            sellOutImage.setBackgroundResource(R.drawable.sell_out);
        }else {
            sellOutImage.setVisibility(View.GONE);
        }
    }

    /**
     * The first-order flag takes precedence. channelTag is compared only when that flag is false,
     * and must then be non-null. A matched tag keeps the image visible from the first line with
     * the tag's drawable. Any other tag hides the image.
     */
    private void updateLabelImage(final SpecialSaleInfo item) {
        labelImage.setVisibility(View.VISIBLE);
        if(item.displayFirstBuyFlg) {
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setBackgroundResource(R.drawable.for_first_order_only);//首单专享
        }else if(item.channelTag.equals("底价甩尾")) {
            labelImage.setBackgroundResource(R.drawable.base_price_onsale);//底价甩尾
        }else if(item.channelTag.equals("爆款")) {
            labelImage.setBackgroundResource(R.drawable.hot_sale);//爆款
        }else if(item.channelTag.equals("手机专享")) {
            labelImage.setBackgroundResource(R.drawable.mobile_vip);//手机专享
        }else {
            labelImage.setVisibility(View.GONE);
        }
    }

    /**
     * The whole tour row is hidden only when both the product type and the departure place are
     * empty. Otherwise each part shows independently, and the divider line follows the type text.
     * For example, an empty type with place "X" hides the type and the divider and shows "X" plus
     * the departure suffix.
     */
    private void updateTourInfo(final SpecialSaleInfo item) {
        if(StringUtils.isEmpty(item.productTypeV2) && StringUtils.isEmpty(item.departurePlace)) {
            tourLayout.setVisibility(View.GONE);
        }else {
            tourLayout.setVisibility(View.VISIBLE);

            if(!StringUtils.isEmpty(item.productTypeV2)) {
                tourTypeText.setVisibility(View.VISIBLE);
                tourLine.setVisibility(View.VISIBLE);
                tourTypeText.setText(item.productTypeV2);
            }else {
                tourTypeText.setVisibility(View.GONE);
                tourLine.setVisibility(View.GONE);
            }

            if(!StringUtils.isEmpty(item.departurePlace)) {
                tourPlaceText.setVisibility(View.VISIBLE);
                tourPlaceText.setText(item.departurePlace+"出发");
            }else {
                tourPlaceText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A missing or "0" market price hides both the original price and the discount. Otherwise the
     * original price shows, and the discount shows only when discountV200 is non-empty and not
     * "0".
     */
    private void updateDiscount(final SpecialSaleInfo item) {
        if(StringUtils.isEmpty(item.marketPriceYuan) || "0".equals(item.marketPriceYuan)) {
            originalPriceText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
        }else {
            originalPriceText.setVisibility(View.VISIBLE);
            if(StringUtils.isEmpty(item.discountV200) || "0".equals(item.discountV200)) {
                discountText.setVisibility(View.GONE);
            }else {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(item.discountV200+"折");
            }
        }
    }
}
