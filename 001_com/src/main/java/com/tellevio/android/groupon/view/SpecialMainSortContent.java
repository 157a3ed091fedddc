/*
 * Shows one sorted sale item as an image, name, prices, sales count, a button, a sold-out mark and
 * up to two tags. The constructors inflate nothing. createView must run first to inflate the
 * layout into this view and capture the child views and the context. bindData can then be called
 * repeatedly to refill those same children from a SpecialSaleInfo. Every visibility it sets is set
 * on both branches, so a reused view shows no state left over from an earlier item.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.network.ImageUrlUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**团购首页排序后的Item
 */
public class SpecialMainSortContent extends LinearLayout {
    private ImageView imageView;
    private TextView introduceText;
    private TextView beforePriceText;
    private TextView currentPriceText;
    private TextView purchaseNumText;
    private TextView clickText;
    private TextView discountText;
    private TextView tag1Text;
    private TextView tag2Text;

    private ImageView sellOutImage;

    /**
     * Kept from createView so bindData can convert dp to pixels for the button padding.
     */
    private Context context;



    public SpecialMainSortContent(Context context) {
        super(context);
    }


    public SpecialMainSortContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Inflates into this view and returns this view, so the result is the same object the caller
     * already holds. bindData dereferences the fields set here, so it needs this method to have
     * been called first.
     */
    public View createView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v =layoutInflater.inflate(R.layout.special_main_sort_content, this);

        imageView = (ImageView)v.findViewById(R.id.sort_content_img);
        introduceText = (TextView)v.findViewById(R.id.sort_content_introduce);
        currentPriceText = (TextView)v.findViewById(R.id.sort_content_current_price);
        beforePriceText = (TextView)v.findViewById(R.id.sort_content_bef_price);
        purchaseNumText = (TextView)v.findViewById(R.id.sort_content_purchase_num);
        clickText = (TextView)v.findViewById(R.id.sort_content_click);
        discountText = (TextView)v.findViewById(R.id.sort_content_discount);
        sellOutImage = (ImageView)v.findViewById(R.id.sell_out);
        tag1Text = (TextView)v.findViewById(R.id.sort_content_tag1);
        tag2Text = (TextView)v.findViewById(R.id.sort_content_tag2);

        return v;
    }

    /**
     * Fills every child from info, and assumes createView has already run.
     */
    public void bindData(final SpecialSaleInfo info) {
        ImageLoader.displayImage(ImageUrlUtil.getImageUrl(info.largeImage), imageView, R.drawable.coverdefault_comment_2);
        introduceText.setText(info.productName);
        SpannableHelper.getInstance().setPriceText(currentPriceText, "\u00A5"+info.sellPriceYuan+"起");
        // An empty or zero market price hides both the crossed-out original price and the
        // discount, because neither has a reference value to show.
        if(StringUtils.isEmpty(info.marketPriceYuan) || "0".endsWith(info.marketPriceYuan)) {
            beforePriceText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
        }else {
            // The discount shows only when the market price is present and the discount is
            // non-empty and not "0". For example, discountV200 "8.5" gives the text "8.5" followed
            // by the discount suffix.
            if(StringUtils.isEmpty(info.discountV200) || "0".equals(info.discountV200)) {
                discountText.setVisibility(View.GONE);
            }else {
                discountText.setText(info.discountV200+"折");
                discountText.setVisibility(View.VISIBLE);
            }
            beforePriceText.setVisibility(View.VISIBLE);
            SpannableHelper.getInstance().setStrikeText(beforePriceText, "\u00A5"+info.marketPriceYuan);
        }


        // Flash-sale items show the remaining stock, and other items show how many people have
        // already bought.
        if(info.ifSeckill) {
            purchaseNumText.setText("仅余"+info.stockCount+"份");
        }else {
            purchaseNumText.setText(info.orderCount +"人已购买");
        }
        // The highlighted button background is used only while a flash sale or group buy is
        // running. Every other status gets the inactive background.
        if("SECKILL_BEING".equals(info.seckillStatus) || "GROUPBUY_BEING".equals(info.groupbuyStatus)) {
            clickText.setText(info.buttonText);
            clickText.setBackgroundResource(R.drawable.v7_order_arosered_pressed);
        }else {
            clickText.setText(info.buttonText);
            clickText.setBackgroundResource(R.drawable.v7_order_anoclick);
        }
                // Runs after the status branch, so the first-order flag overrides both the button
                // text and the background chosen above.
                if(info.displayFirstBuyFlg){
                    clickText.setText("首单专享");
                    clickText.setBackgroundResource(R.drawable.for_order_first_bg);
                }
        if("SECKILL_FINISHED".equals(info.seckillStatus)) {
            sellOutImage.setVisibility(View.VISIBLE);
            sellOutImage.setBackgroundResource(R.drawable.sell_out);
        }else {
            sellOutImage.setVisibility(View.GONE);
        }
        // The padding is set again after the background changes, because a new background drawable
        // can replace the view's padding.
        clickText.setPadding(DisplayUtils.dpToPx(context,5), DisplayUtils.dpToPx(context,5), DisplayUtils.dpToPx(context,5), DisplayUtils.dpToPx(context,5));

        //标签
        if(info.secondTagItems != null && info.secondTagItems.size() > 0) {
            tag1Text.setVisibility(View.VISIBLE);
            tag1Text.setText(info.secondTagItems.get(0).getTagContent());
            if(info.secondTagItems.size() > 1) {
                tag2Text.setVisibility(View.VISIBLE);
                tag2Text.setText(info.secondTagItems.get(1).getTagContent());
            }else {
                tag2Text.setVisibility(View.GONE);
            }
        }else {
            tag1Text.setVisibility(View.GONE);
            tag2Text.setVisibility(View.GONE);
        }

    }
}
