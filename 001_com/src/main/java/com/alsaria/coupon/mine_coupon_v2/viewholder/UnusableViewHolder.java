/*
 * Renders a coupon that can no longer be used. The status given at construction sets the use
 * button's label and is passed on to the detail popup. bind paints the fixed unusable backgrounds,
 * shows the category tag, and fills the name, expiry, price and discount text, all in
 * color_999999. setClickListener puts a single listener on the whole card, and that listener only
 * opens the detail popup; no navigation starts here. Each field branch sets visibility both ways
 * so a recycled holder does not keep earlier content.
 */
package com.alsaria.coupon.mine_coupon_v2.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.coupon.R;
import com.alsaria.coupon.base.util.AmountConverter;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.mine_coupon_v2.widget.CouponDetailPopupHelper;
import com.alsaria.coupon.mine_coupon_v2.widget.CouponTypeEum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UnusableViewHolder extends RecyclerView.ViewHolder{

    /**
     * Kept for the holder's lifetime. It is compared with "USED" and "HAS_EXPIRED" and forwarded
     * to CouponDetailPopupHelper.
     */
    private String status;
    private View rootView;
    private Context context;

    private LinearLayout allLayout;
    /** 左边布局 for 优惠价格和【标签】 */
    private LinearLayout leftLayout;
    /** 优惠金额 （左） */
    private TextView discountAmountText;
    /** 优惠内容（right） */
    private TextView couponContentText;
    /** 优惠券名 */
    private TextView couponNameText;
    /** 有效期 */
    private TextView expiredDateText;

    private TextView typeIcon;

    private TextView useButton;

    public UnusableViewHolder(View itemView, Context context, String tagType) {
        super(itemView);

        this.status = tagType;
        this.rootView = itemView;
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        allLayout = rootView.findViewById(R.id.coupon_item_ll_all_layout);
        leftLayout = rootView.findViewById(R.id.coupon_item_left_layout);
        discountAmountText = rootView.findViewById(R.id.coupon_item_tv_discount_amount);
        couponContentText = rootView.findViewById(R.id.coupon_item_tv_money_content);
        couponNameText = rootView.findViewById(R.id.coupon_item_tv_coupon_name);
        expiredDateText = rootView.findViewById(R.id.coupon_item_tv_coupon_expired_date);
        useButton = rootView.findViewById(R.id.coupon_item_btn_use);
        typeIcon = rootView.findViewById(R.id.coupon_item_coupon_type_icon);
    }

    public void bind(MineCouponInfo.MineCouponBean bean) {
        if (bean == null) return;

        // Styling here ignores the coupon's category; every card gets the COUPON_TYPE_UNUSABLE
        // backgrounds.
        applyStatusStyle();

        updateTypeIcon(bean.isNewCoupon, bean.couponCategory);

        fillContent(bean);
    }

    /**
     * 切换 不可使用 背景
     */
    private void applyStatusStyle() {
        //不可用
        allLayout.setBackgroundResource(CouponTypeEum.COUPON_TYPE_UNUSABLE.getCouponItemBgId());
        useButton.setBackgroundResource(CouponTypeEum.COUPON_TYPE_UNUSABLE.getCouponUseBtnBgId());

        // Only "USED" and "HAS_EXPIRED" change the button text. With any other status the button
        // keeps whatever text it already had.
        if ("USED".equals(status)) {
            useButton.setText("已使用");
        } else if ("HAS_EXPIRED".equals(status)) {
            useButton.setText("已过期");
        }
    }

    private void updateTypeIcon(String isNewCoupon, String couponCategory) {

        // 用于判断类型的标签
        if (!StringUtils.isEmpty(couponCategory)) {
            // Made visible first and hidden again in the branches that have no icon. INVINCIBLE
            // and RIGHT always get an icon, ACTIVITY gets one only when isNewCoupon is exactly
            // "Y", and any other category gets none.
            typeIcon.setVisibility(View.VISIBLE);
            if ("INVINCIBLE".equals(couponCategory)) {
                // 无敌劵
                typeIcon.setBackgroundResource(R.drawable.mine2_invincible_coupon_icon);
            } else if ("RIGHT".equals(couponCategory)) {
                // 权益条
                typeIcon.setBackgroundResource(R.drawable.mine2_equity_icon);
            } else if ("ACTIVITY".equals(couponCategory)) {
                if (!StringUtils.isEmpty(isNewCoupon) && "Y".equals(isNewCoupon)) {
                    // 新客条
                    typeIcon.setBackgroundResource(R.drawable.mine2_new_coupon_icon);
                } else {
                    typeIcon.setVisibility(View.GONE);
                }
            } else {
                typeIcon.setVisibility(View.GONE);
            }
        } else {
            typeIcon.setVisibility(View.GONE);
        }
    }

    private void fillContent(MineCouponInfo.MineCouponBean bean) {

        // 优惠券名
        if (!StringUtils.isEmpty(bean.name)) {
            couponNameText.setVisibility(View.VISIBLE);
            couponNameText.setText(bean.name);
            // Grey is set on the name, expiry, price and content, so the card looks the same for
            // every category. No category theme colour is applied in this holder.
            couponNameText.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            couponNameText.setVisibility(View.GONE);
        }

        // 有效期
        if (!StringUtils.isEmpty(bean.expireTxt)) {
            expiredDateText.setVisibility(View.VISIBLE);
            expiredDateText.setText(bean.expireTxt);
            // Both expiry sources use the same grey here. expireTxt still wins when both are set.
            expiredDateText.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else if (!StringUtils.isEmpty(bean.expiredDate)) {
            expiredDateText.setVisibility(View.VISIBLE);
            expiredDateText.setText(bean.expiredDate);
            expiredDateText.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            expiredDateText.setVisibility(View.GONE);
        }

        // 左边 优惠金额
        if (!StringUtils.isEmpty(bean.price)) {
            discountAmountText.setVisibility(View.VISIBLE);
            discountAmountText.setTextColor(context.getResources().getColor(R.color.color_999999));

            // Example: "¥20" splits into "¥" and "20" and is rebuilt unchanged as "¥20". The
            // amount does not go through AmountConverter in this holder, and only the ¥ at index 0
            // is shrunk to 0.7.
            if (bean.price.startsWith("¥")) {
                String discountValue = bean.price;
                String pricePreOne = "¥";
                String pricePostOne = discountValue.substring(1, discountValue.length());
                String completePrice = pricePreOne + pricePostOne;
                SpannableString ss = new SpannableString(completePrice);
                RelativeSizeSpan span = new RelativeSizeSpan(0.7f);
                ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                discountAmountText.setText(ss);
            } else if (bean.price.endsWith("折") || bean.price.endsWith("份")) {
                SpannableString ss = new SpannableString(bean.price);
                RelativeSizeSpan span = new RelativeSizeSpan(0.7f);
                ss.setSpan(span, bean.price.length() - 1, bean.price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                discountAmountText.setText(ss);
            } else {
                discountAmountText.setText(bean.price);
            }
        } else {
            discountAmountText.setVisibility(View.GONE);
        }

        // 详细 优惠内容
        if (!StringUtils.isEmpty(bean.couponType)) {
            couponContentText.setVisibility(View.VISIBLE);
            // The raw couponType is mapped through AmountConverter.getCouponTypeText before it is
            // shown.
            couponContentText.setText(AmountConverter.getCouponTypeText(bean.couponType));
            couponContentText.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            couponContentText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听
     */
    public void setClickListener(final MineCouponInfo.MineCouponBean couponBean) {
        // A null bean returns before anything is set, so an earlier listener stays attached. The
        // listener sits on allLayout, so a tap anywhere on the card opens the popup with this
        // holder's status, anchored on rootView.
        if (couponBean == null) return;

        allLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                CouponDetailPopupHelper helper = new CouponDetailPopupHelper(context, status, rootView);
                helper.show(couponBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
