/*
 * Renders one usable coupon card in the vertical list. bind chooses a theme from the category,
 * shows or hides the category tag, and fills the name, expiry, price and discount text.
 * setClickListeners is called separately: the left area opens the detail popup with status
 * "NOT_USED", and the use button either shows a toast for "APPLET" coupons or opens the channel
 * page. The Context from the constructor serves resource lookups, toasts, navigation and the
 * popup. Each field branch sets visibility both ways, since RecyclerView reuses holders.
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

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.coupon.R;
import com.alsaria.coupon.base.util.AmountConverter;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.mine_coupon_v2.widget.CouponDetailPopupHelper;
import com.alsaria.coupon.mine_coupon_v2.widget.CouponTypeEum;
import com.alsaria.coupon.mine_coupon_v2.widget.MineCouponPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VerticalViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root item view, used for view lookups and as the anchor the popup receives.
     */
    private View rootView;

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

    private Context context;

    public VerticalViewHolder(View itemView, Context context) {
        super(itemView);
        this.rootView= itemView;
        this.context=context;
        // Views are resolved once here, so repeated bind calls on a recycled holder reuse them.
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

    /**
     * Order matters. The theme sets the price and content colours first, and fillContent later
     * changes only their text and visibility, so those colours stay. A null bean returns early and
     * leaves the previous coupon's content showing.
     */
    public void bind(MineCouponInfo.MineCouponBean bean) {
        if (bean == null) return;

        applyCategoryStyle(bean.couponCategory);

        updateTypeIcon(bean.isNewCoupon, bean.couponCategory);

        fillContent(bean);
    }

    /**
     * 设置监听
     */
    public void setClickListeners(final MineCouponInfo.MineCouponBean couponBean) {
        // A null bean returns before any listener is set, so listeners from an earlier call stay.
        // Otherwise each call replaces the earlier listeners, and the new ones capture this bean.
        if (couponBean == null) return;

        // 整个左边布局
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A new helper is made on each tap, always with the "NOT_USED" status and anchored
                // on rootView.
                CouponDetailPopupHelper helper = new CouponDetailPopupHelper(context, "NOT_USED",rootView);
                helper.show(couponBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点击 去使用 按钮
        useButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // "APPLET" coupons only show a toast and return without navigating. Tracking is
                // called before the return so the tap is still reported once.
                if ("APPLET".equals(couponBean.useChannel)) {
                    AppToast.showLong(context, "请前往小程序下单使用");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // An empty channelPageUrl leaves only the tracking call. Otherwise the
                // MineCouponPrefs click state is reset before HybridNavigator opens the page.
                if (!StringUtils.isEmpty(couponBean.channelPageUrl)) {
                    MineCouponPrefs.resetClickState(context);
                    HybridNavigator.startActivityWithUrl(context, couponBean.channelPageUrl, null, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 根据 类型 切换 item 样式
     */
    private void applyCategoryStyle(String category) {
        // Matching is exact and case-sensitive. A null, empty or unrecognised category falls back
        // to the ACTIVITY theme.
        if (!StringUtils.isEmpty(category)) {
            if ("INVINCIBLE".equals(category)) {
                applyTheme(CouponTypeEum.COUPON_TYPE_INVINCIBLE);
            } else if ("RIGHT".equals(category)) {
                applyTheme(CouponTypeEum.COUPON_TYPE_RIGHT);
            } else if ("ACTIVITY".equals(category)) {
                applyTheme(CouponTypeEum.COUPON_TYPE_ACTIVITY);
            } else {
                applyTheme(CouponTypeEum.COUPON_TYPE_ACTIVITY);
            }
        } else {
            applyTheme(CouponTypeEum.COUPON_TYPE_ACTIVITY);
        }
    }

    private void applyTheme(CouponTypeEum couponType) {
        allLayout.setBackgroundResource(couponType.getCouponItemBgId());
        useButton.setBackgroundResource(couponType.getCouponUseBtnBgId());
        // Here the colour getters are resolved through the context's resources, so their values
        // are treated as colour resource ids before they reach setTextColor.
        discountAmountText.setTextColor(context.getResources().getColor(couponType.getCouponMoneyColor()));
        couponContentText.setTextColor(context.getResources().getColor(couponType.getCouponContentColor()));
    }

    private void updateTypeIcon(String isNewCoupon, String couponCategory) {

        // 用于判断类型的标签
        if (!StringUtils.isEmpty(couponCategory)) {
            // Visible first, then hidden again where no icon applies. INVINCIBLE and RIGHT always
            // show one, ACTIVITY shows one only when isNewCoupon is exactly "Y", and any other
            // category shows none.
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
        } else {
            couponNameText.setVisibility(View.GONE);
        }

        // 有效期
        if (!StringUtils.isEmpty(bean.expireTxt)) {
            expiredDateText.setVisibility(View.VISIBLE);
            expiredDateText.setText(bean.expireTxt);
            // When both are set, expireTxt takes priority and is drawn in color_ff5a68. A plain
            // expiredDate uses color_999999, and each branch sets its own colour so a recycled
            // card never keeps the other one.
            expiredDateText.setTextColor(context.getResources().getColor(R.color.color_ff5a68));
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

            // Example: "¥20" splits into "¥" and "20" and is rebuilt unchanged, with no
            // AmountConverter step in this holder. The 0.7 span over index 0 to 1 shrinks only the
            // ¥.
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
            // The raw couponType is mapped through AmountConverter.getCouponTypeText before
            // display.
            couponContentText.setText(AmountConverter.getCouponTypeText(bean.couponType));
        } else {
            couponContentText.setVisibility(View.GONE);
        }
    }
}
