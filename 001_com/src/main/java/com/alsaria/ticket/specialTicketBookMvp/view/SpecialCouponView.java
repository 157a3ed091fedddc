/*
 * Shows the promotions from a price result and adds a discount line to a cost list. The view
 * starts hidden. setPromotions hides it on every call and shows it again only when the promotion
 * list has data, rebuilding one inflated row per promotion. addDiscountCost appends one
 * single-item discount entry, but only when the amount in yuan parses to a positive number.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.TicketTypeVo;

import java.util.ArrayList;
import java.util.List;

public class SpecialCouponView extends LinearLayout {

    /**
     * Holds one inflated item row per promotion; it is cleared only when setPromotions reaches a
     * non-empty list.
     */
    private ViewGroup actionLayout;

    public SpecialCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        setVisibility(GONE);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.special_book_coupon_view, this);
        actionLayout = (ViewGroup) findViewById(R.id.coupon_action_layout);
    }

    /**
     * The entry is appended to the caller's costList. A null price info, or an amount that is
     * empty or not positive, leaves the list unchanged.
     */
    public void addDiscountCost(List<CostDetailVo> costList, RopTicketCountPriceResponse.ClientPriceInfoVo priceInfoVo) {
        if (priceInfoVo == null) return;
        CostDetailVo detailVo = new CostDetailVo();
        detailVo.categoryName = "优惠";
        detailVo.isDiscount = true;
        // Example: "12.5" passes and one entry is added, while "0" or "" adds nothing. Non-empty
        // text that is not a number makes parseDouble throw NumberFormatException.
        if (!StringUtils.isEmpty(priceInfoVo.getPromotionAmountToYuan()) && Double.parseDouble(priceInfoVo.getPromotionAmountToYuan()) > 0) {
            List<TicketTypeVo> goodsList = new ArrayList<>();
            TicketTypeVo goodInfo = new TicketTypeVo();
            goodInfo.supGoodsName = "优惠";
            goodInfo.isDiscount = true;
            goodInfo.quantity = "1";
            // sellPrice is formatted from the raw promotion amount, while totalPrice takes the
            // yuan string as it is.
            goodInfo.sellPrice = StringUtils.formatPrice(priceInfoVo.getPromotionAmount());
            goodsList.add(goodInfo);
            detailVo.goodsList = goodsList;
            detailVo.totalPrice = priceInfoVo.getPromotionAmountToYuan();
            costList.add(detailVo);
        }
    }

    public void setPromotions(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfoVo) {
        // The view is hidden first so that every early return leaves it hidden. Old rows stay
        // inside actionLayout until a later call with data clears them.
        setVisibility(GONE);
        if (priceInfoVo == null) {
            return;
        }

        if (!CommonModel.isDataExist(priceInfoVo.getPromotionList())) {
            return;
        }

        setVisibility(VISIBLE);

        List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotionList = priceInfoVo.getPromotionList();
        actionLayout.removeAllViews();
        for (RopTicketCountPriceResponse.ClientBasePromPromotionVo promotion : promotionList) {
            // Inflating with actionLayout as the parent attaches the new row as its last child,
            // which is why it is fetched at getChildCount() - 1.
            inflate(getContext(), R.layout.ticket_book_coupon_item_layout, actionLayout);
            View childView = actionLayout.getChildAt(actionLayout.getChildCount() - 1);
            TextView tvCouponAction = (TextView) childView.findViewById(R.id.tv_coupon_action);
            TextView tvCouponActionContent = (TextView) childView.findViewById(R.id.tv_coupon_action_content);
            // Promotion types longer than one character get 1dp of horizontal padding; empty or
            // single-character types keep the padding from the layout.
            if (!TextUtils.isEmpty(promotion.getPromitionType()) && promotion.getPromitionType().length() > 1) {
                int padding = DisplayUtils.dp2px(1);
                tvCouponAction.setPadding(padding, 0, padding, 0);
            }
            tvCouponAction.setText(promotion.getPromitionType());
            tvCouponActionContent.setText(promotion.getTitle());
        }
    }
}
