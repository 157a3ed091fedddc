/*
 * Shows the coupon and promotion section of the fill-order screen and produces its request
 * parameters. The price info passed to setPriceInfo before createView, or later to bindPriceInfo,
 * decides whether the section, the coupon rows and one row per promotion appear. Its coupon flag
 * also decides whether a coupon code is sent. onCouponResult takes the coupon picker's result,
 * stores the chosen code, writes the new prices into the fragment's price response and updates the
 * displayed saving. getPromotionParams encodes each valid promotion as a key and id pair.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemCoupon {

    private View rootView;
    private ImageView couponPicView;
    private TextView couponText;
    private LinearLayout couponItemLayout;

    private View topCouponsLayout;
    private LinearLayout couponActionLayout;

    /**
     * Set by setPriceInfo and bound once in createView; it is also the source for
     * getPromotionParams, even if bindPriceInfo later received a different object.
     */
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;

    Context context;
    HolidayFillOrderFragment fragment;

    /**
     * Chosen coupon code, set by setCouponCode or onCouponResult; it may stay null, and
     * getCouponParams still sends it whenever a coupon is available.
     */
    String couponCode;
    boolean editCoupon;
    private boolean hasDiscountCoupon;//这个字段是在hasDiscountCoupon为true时才显示"有优惠券可用"

    /**
     * Takes the activity from the fragment, so the fragment must already be attached.
     */
    public HolidayOrderItemCoupon(HolidayFillOrderFragment f) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        fragment = f;
        context = fragment.getActivity();
    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_layout_coupon, null);

        topCouponsLayout = rootView.findViewById(R.id.order_top_coupons_layout);

        couponActionLayout = (LinearLayout) rootView.findViewById(R.id.order_fill_coupon_action);

        couponItemLayout = (LinearLayout) rootView.findViewById(R.id.order_fill_coupon_item);

        couponPicView = (ImageView) rootView.findViewById(R.id.coupon_choose_pic);
        couponText = (TextView) rootView.findViewById(R.id.edit_coupons);


        LinearLayout couponLayout = (LinearLayout) rootView.findViewById(R.id.llCoupon);
        ImageView iVCoupon = (ImageView) rootView.findViewById(R.id.ivCoupon);
        // The white background and coupon icon apply under the same card-style and login-tip
        // conditions the contact section uses for its dividers.
        if ((fragment.isCardStyleCategory() && !fragment.isCardStyleExcluded()) || fragment.useCardStyle() || fragment.showLoginTip()) {
            couponLayout.setBackgroundColor(fragment.getResources().getColor(R.color.color_ffffff));
            iVCoupon.setVisibility(View.VISIBLE);
        }
        topCouponsLayout.setOnClickListener(new View.OnClickListener() {//优惠券
            @Override
            public void onClick(View v) {
                // A tap refreshes the fragment's price info and then logs a statistics event.
                fragment.refreshPriceInfo();
                reportCouponClick();
            }
        });

        // Binds whatever setPriceInfo stored; with null, the layout keeps its defaults.
        bindPriceInfo(priceInfo);

        return rootView;
    }

    /**
     * Returns at once on null. For example, no coupon with two promotions shows the section, hides
     * the coupon rows and builds two promotion rows, while no coupon and no promotions hides the
     * whole section and skips the rows.
     */
    public void bindPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        if (priceInfo == null)
            return;
        hasDiscountCoupon = priceInfo.isHasDiscountCoupon();//控制"有优惠券可用"的标志
        if(!priceInfo.isHasDiscountCoupon() && (priceInfo.getPromotionList() == null || priceInfo.getPromotionList().size() <= 0))//没有优惠券，也没有促销项目；显示不区域
        {
            // rootView is null before createView, so in that case only the coupon flag is
            // recorded.
            if (rootView != null)
            {
                rootView.setVisibility(View.GONE);
            }
            return;
        }
        else
        {
            if (rootView != null)
            {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        if (!priceInfo.isHasDiscountCoupon())//如果没有优惠券可用，就隐藏"有优惠券可用"
        {
            topCouponsLayout.setVisibility(View.GONE);
            couponItemLayout.setVisibility(View.GONE);
        }
        else//show "有优惠券可用"
        {
            topCouponsLayout.setVisibility(View.VISIBLE);
            couponItemLayout.setVisibility(View.VISIBLE);
        }
        renderPromotions(priceInfo);
    }

    /**
     * Rebuilds the rows from scratch on every call: one inflated row per promotion, with its type
     * as action text, its title as description and the choose icon hidden.
     */
    private void renderPromotions(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        if (priceInfo == null)
            return;
        List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotions = priceInfo.getPromotionList();
        if (promotions == null || promotions.size() <= 0) {
            couponActionLayout.setVisibility(View.GONE);
            return;
        }
        couponActionLayout.setVisibility(View.VISIBLE);
        if (couponActionLayout != null)
            couponActionLayout.removeAllViews();
        for (int i = 0; i < promotions.size(); i++) {
            View item = LayoutInflater.from(context).inflate(R.layout.order_fill_coupon_item, null);
            TextView desc = (TextView) item.findViewById(R.id.coupon_desc);
            TextView action = (TextView) item.findViewById(R.id.order_top_coupons);
            View lineView = (View) item.findViewById(R.id.line);
            ImageView pic = (ImageView) item.findViewById(R.id.coupon_choose_pic);
            pic.setVisibility(View.GONE);
            // Without coupon rows above it, the first promotion row drops its divider so the list
            // does not open with a line.
            if (i == 0 && !priceInfo.isHasDiscountCoupon()) {
                lineView.setVisibility(View.GONE);
            }

            RopTicketCountPriceResponse.ClientBasePromPromotionVo obj = promotions.get(i);
            action.setText(obj.getPromitionType());
            desc.setText(obj.getTitle());
            couponActionLayout.addView(item);
        }

    }

    public void setPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo data) {
        priceInfo = data;
    }

    /**
     * Returns a new map on each call; couponCode is present only when the last bound price info
     * had a coupon available.
     */
    public Map<String, String> getCouponParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (hasDiscountCoupon)//有优惠券
        {
            params.put("couponCode", couponCode);
        } else {
            params.remove("couponCode");
        }
        return params;
    }

    /**
     * Returns an empty map when priceInfo is null, promotions are not needed or the list is empty.
     * Entries that are null or lack a key or promotion id are skipped, and if all are skipped the
     * key still maps to an empty array.
     */
    public Map<String, String[]> getPromotionParams(boolean isNeedPromotion, boolean isOneToMenyProm, boolean isSupportYellowPrPrompt) {
        Map<String, String[]> params = new HashMap<String, String[]>();

            String[] promotionStrings = null;
        if(null != priceInfo && isNeedPromotion )//需要促销参数
        {
            List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotions = priceInfo.getPromotionList();
            if(promotions == null || promotions.size() <= 0)
                return params;

            List<String> promotionsArray = new ArrayList<String>();
            for(int i=0; i<promotions.size(); i++)
            {
                RopTicketCountPriceResponse.ClientBasePromPromotionVo obj = promotions.get(i);
                if(obj == null || StringUtils.isEmpty(obj.getKey())
                        || StringUtils.isEmpty(obj.getPromPromotionId()))
                    continue;
                // Either flag selects a comma separator, otherwise a pipe is used: key K1 with id
                // 88 gives K1,88 or K1|88.
                if(isOneToMenyProm || isSupportYellowPrPrompt)
                {
                    promotionsArray.add(obj.getKey() + ","+obj.getPromPromotionId());
                }
                else
                {
                    promotionsArray.add(obj.getKey() + "|"+obj.getPromPromotionId());
                }
            }

            promotionStrings = new String[promotionsArray.size()];
            promotionsArray.toArray(promotionStrings);
            params.put("promotionIdsAndKeys", promotionStrings);
        }

        return params;
    }

    //优惠券回调
    public void onCouponResult(int requestCode, int resultCode, Intent data) {
        // Missing data or extras leave all state unchanged.
        if (data == null) return;
        Bundle b = data.getExtras();
        if (b == null) return;
        couponCode = b.getString("sendCouponCode");
        editCoupon = b.getBoolean("isEditCoupon");
        boolean isBackState = b.getBoolean("isBack");

        String couponToYuan = b.getString("saveMoney");

        String oughtPay = b.getString("totalMoney");

        //填写订单支付价格明细
        List priceDetailGroups = (List) b.getSerializable("priceDetailGroups");
        boolean showPriceDetail = b.getBoolean("showPriceDetail");

        String payThePriceToYuan = b.getString("oughtPayToYuan");	//支付总价

        // When isBack is true, neither the fragment's total nor the price response below is
        // updated.
        if (!isBackState) //不是由优惠券返回
            fragment.totalPrice = StringUtils.formatMoney(payThePriceToYuan);
        // An empty code tells the fragment the coupon was cleared. Otherwise the picker's prices
        // are written into the fragment's price response, if it and its data exist and isBack is
        // false, and the price view is refreshed.
        if (StringUtils.isEmpty(couponCode)) {
            fragment.onCouponCleared();
        } else {
            RopTicketCountPriceResponse resp = fragment.getPriceResponse();
            if (resp != null && resp.getData() != null && !isBackState) {
                resp.getData().setCouponToYuan(couponToYuan);
                resp.getData().setOughtPay(oughtPay);
                resp.getData().setOughtPayToYuan(payThePriceToYuan);
                resp.getData().showPriceDetail = showPriceDetail;
                resp.getData().priceDetailGroups = priceDetailGroups;
                fragment.refreshPriceInfo();
            }
        }
        // The saving label and the fragment's total are updated whenever saveMoney is non-empty,
        // even when isBack is true.
        if (!StringUtils.isEmpty(couponToYuan)) {
            showCouponMoney(couponToYuan);
            if (fragment != null) {
                fragment.updateTotalPrice(oughtPay);
            }
        }
    }

    public void setCouponCode(String couponCode, String money) {
        this.couponCode = couponCode;
        editCoupon = false;
        // The money is shown only when non-empty; editCoupon is cleared either way.
        if (!StringUtils.isEmpty(money)) showCouponMoney(money);
    }

    /**
     * Does nothing before createView, and text that does not parse counts as 0. For example, "20"
     * shows -￥ plus formatMoney("20.0") in the highlight color with the checked icon, while "0" or
     * "abc" shows the click prompt in grey with the unchecked icon.
     */
    private void showCouponMoney(String money) {
        if (couponText != null) {
            double d = 0;
            try {
                d = Double.valueOf(money);
            } catch (Exception e) {
            }
            if (d > 0) {
                couponText.setTextColor(context.getResources().getColor(R.color.color_d11f7f));
                couponPicView.setImageResource(R.drawable.pay_choose_ischeck);
                try {
                    double saveMoneyD = Double.parseDouble(money) ;
                    couponText.setText("-￥" + StringUtils.formatMoney(saveMoneyD +""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    couponText.setText("-￥" + money);
                }
            } else {
                couponText.setText(context.getResources().getString(R.string.coupon_click));
                couponText.setTextColor(context.getResources().getColor(R.color.color_999999));
                couponPicView.setImageResource(R.drawable.pay_choose_nocheck);
            }
        }
    }

    /**
     * Maps the inbound, outbound and around line types to fixed statistics codes; any other or
     * empty type logs nothing.
     */
    final void reportCouponClick() {
        String categoryId = fragment.getLineType();
        if (!TextUtils.isEmpty(categoryId)) {
            String code = "";
            if (categoryId.equals("INBOUNDLINE")) {
                code = "GN276";
            } else if (categoryId.equals("OUTBOUNDLINE")) {
                code = "CJY376";
            } else if (categoryId.equals("AROUNDLINE")) {
                code = "ZBY170";
            }
            if (!TextUtils.isEmpty(code)) {
                StatisticsUtil.onEvent(context, code);
            }
        }
    }
}
