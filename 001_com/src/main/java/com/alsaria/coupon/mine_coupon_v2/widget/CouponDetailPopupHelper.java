/*
 * Builds and shows the detail popup for one coupon bean. show inflates a fresh layout each time,
 * then bindViews looks up every row into the view fields and styles them by the status string
 * given to the constructor. Next, fillData and fillDetails write the bean's texts, and only then
 * is a CouponDetailPopup created and placed at the bottom of the anchor view's window. Rule rows
 * are numbered "(n)" in a fixed order, and empty rows are hidden without using up a number. The
 * view fields are shared state that each show overwrites, so bindViews must run before any fill
 * method.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.coupon.R;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description: 优惠券详情弹窗 Helper 类
 */
public class CouponDetailPopupHelper {

    /**
     * 优惠券名称TextView
     */
    private TextView tvCouponName = null;

    /**
     * 优惠券类型TextView
     */
    private TextView tvCouponType = null;

    /**
     * 优惠券有效期TextView
     */
    private TextView tvExpiredDate = null;

    /**
     * 优惠券到店时间TextView
     */
    private TextView tvVisitTime = null;
    /**
     * 优惠券到店渠道TextView
     */
    private TextView tvChannel = null;

    /**
     * 优惠券使用范围TextView
     */
    private TextView tvUseScope = null;

    /**
     * 优惠券平台TextView
     */
    private TextView tvPlatform = null;

    /**
     * 首登首购使用 TextView
     */
    private TextView tvFirstTimeUse = null;

    /**
     * 优惠券只能使用一次TextView
     */
    private TextView tvOnlyOnce = null;

    /**
     * 优惠券不能使用商品TextView
     */
    private TextView tvCanNotUse = null;

    /**
     * 优惠券叠加使用规则TextView
     */
    private TextView tvStack = null;

    /**
     * 优惠券补充说明TextView
     */
    private TextView tvAdditional = null;

    /**
     * VIP 权益券 码名称 TextView
     */
    private TextView tvCouponCodeName = null;

    /**
     * VIP 权益券 码 TextView
     */
    private TextView tvCouponCode = null;

    /**
     * 立即使用 TextView
     */
    private TextView btnUseCoupon = null;

    private LinearLayout spareLayout = null;

    /**
     * 优惠券码容器
     */
    private LinearLayout layoutCouponCode = null;

    /**
     * rootView
     */
    private RelativeLayout layoutRoot = null;

    /**
     * exhibition view
     */
    private View popupView;

    /**
     * 当前优惠券使用状态
     */
    private String couponStatus;

    /**
     * anchor view
     */
    private View anchorView;

    /**
     * Context
     */
    private Context context;

    /**
     * couponStatus is compared as a plain string: only "NOT_USED" gives the usable style and a
     * working use button. anchorView only supplies the window that showAtLocation attaches the
     * popup to.
     */
    public CouponDetailPopupHelper(Context context, String couponStatus, View anchorView) {
        this.context = context;
        this.couponStatus = couponStatus;
        this.anchorView = anchorView;
    }

    /**
     * 优惠券详情弹窗
     *
     * @param bean 优惠券信息
     */
    public void show(MineCouponInfo.MineCouponBean bean) {
        // The layout is inflated with no parent, so each call builds new views and rebinds every
        // field. A second show on the same helper no longer touches the views of the first popup.
        popupView = LayoutInflater.from(context).inflate(R.layout.mine2_coupon_popwindow, null);

        //设置弹窗内的view
        bindViews(bean);

        //填充数据view
        fillData(bean);

        CouponDetailPopup popup = new CouponDetailPopup(context, popupView);
        // Gravity.BOTTOM with zero offsets places the popup flush with the bottom of the anchor's
        // window. The base class then animates it up to the height that CouponDetailPopup reports.
        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        // Besides a tap on the popup's root, which CouponDetailPopup already handles, the close
        // label is a second way to dismiss the popup. The listener captures this popup instance,
        // so it dismisses only the popup created in this call.
        popupView.findViewById(R.id.popup_window_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews(MineCouponInfo.MineCouponBean bean) {
        // Every lookup below must succeed for the style and fill methods, which call setTextColor
        // or setVisibility on these fields without any null checks.
        layoutRoot = (RelativeLayout) popupView.findViewById(R.id.popup_window_rl_view_layout);
        tvCouponName = (TextView) popupView.findViewById(R.id.popup_window_tv_coupon_name);
        tvCouponType = (TextView) popupView.findViewById(R.id.popup_window_tv_coupon_type);
        tvExpiredDate = (TextView) popupView.findViewById(R.id.popup_window_tv_expired_date);
        tvUseScope = (TextView) popupView.findViewById(R.id.popup_window_tv_use_scope);
        tvPlatform = (TextView) popupView.findViewById(R.id.popup_window_tv_coupon_platform);
        tvFirstTimeUse = (TextView) popupView.findViewById(R.id.popup_window_tv_first_time_use);
        tvOnlyOnce = (TextView) popupView.findViewById(R.id.popup_window_tv_only_once);
        tvCanNotUse = (TextView) popupView.findViewById(R.id.popup_window_tv_can_not_use);
        tvStack = (TextView) popupView.findViewById(R.id.popup_window_tv_stack);
        tvAdditional = (TextView) popupView.findViewById(R.id.popup_window_tv_additional);
        layoutCouponCode = (LinearLayout) popupView.findViewById(R.id.popup_window_ll_coupon_code);
        tvCouponCodeName = (TextView) popupView.findViewById(R.id.popup_window_tv_coupon_code_name);
        tvCouponCode = (TextView) popupView.findViewById(R.id.popup_window_tv_coupon_code);
        btnUseCoupon = (TextView) popupView.findViewById(R.id.popup_window_tv_use_coupon_btn);
        tvVisitTime = (TextView) popupView.findViewById(R.id.popup_window_tv_visit_time);
        tvChannel = (TextView) popupView.findViewById(R.id.popup_window_tv_channel);

        // 已使用、已过期
        if (!"NOT_USED".equals(couponStatus)) {
            applyDisabledStyle();
        }

        // The button is always clickable, but it navigates only for an unused coupon that has a
        // non-empty channelPageUrl. In every other case the click is just reported to the tracker.
        // bean is captured here, so it is read at click time rather than when the popup is built.
        btnUseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //未使用
                if ("NOT_USED".equals(couponStatus) && !StringUtils.isEmpty(bean.channelPageUrl)) {
                    // The stored click state in MineCouponPrefs is reset before the hybrid page
                    // for the channel URL opens.
                    MineCouponPrefs.resetClickState(context);
                    HybridNavigator.startActivityWithUrl(context, bean.channelPageUrl, null, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The status check is repeated here so that the final colors and the button label come
        // from exactly one of the two style methods.
        if ("NOT_USED".equals(couponStatus)) {
            //未使用的券
            applyUsableStyle();
        } else {
            applyDisabledStyle();
        }
    }

    /**
     * 灰色样式
     */
    private void applyDisabledStyle() {
        //券名称设置为灰色
        tvCouponName.setTextColor(context.getResources().getColor(R.color.color_999999));

        //券类型
        tvCouponType.setTextColor(context.getResources().getColor(R.color.color_999999));

        //有效期时间
        tvExpiredDate.setTextColor(context.getResources().getColor(R.color.color_999999));

        //优惠券使用范围
        tvUseScope.setTextColor(context.getResources().getColor(R.color.color_999999));

        //适用平台
        tvPlatform.setTextColor(context.getResources().getColor(R.color.color_999999));

        //首登、首购使用
        tvFirstTimeUse.setTextColor(context.getResources().getColor(R.color.color_999999));

        //只能使用一次
        tvOnlyOnce.setTextColor(context.getResources().getColor(R.color.color_999999));

        //不可使用商品
        tvCanNotUse.setTextColor(context.getResources().getColor(R.color.color_999999));

        //可叠加使用说明
        tvStack.setTextColor(context.getResources().getColor(R.color.color_999999));

        //补充说明
        tvAdditional.setTextColor(context.getResources().getColor(R.color.color_999999));

        //优惠券码 标题命名
        tvCouponCodeName.setTextColor(context.getResources().getColor(R.color.color_999999));

        //优惠券码
        tvCouponCode.setTextColor(context.getResources().getColor(R.color.color_999999));

        //优惠券到店时间
        tvVisitTime.setTextColor(context.getResources().getColor(R.color.color_999999));
        //设置渠道
        tvChannel.setTextColor(context.getResources().getColor(R.color.color_999999));

        // Used and expired coupons share one button background and differ only in their label. Any
        // other status that is not "NOT_USED" keeps the label that the layout inflated with.
        btnUseCoupon.setBackgroundResource(R.drawable.mine2_coupon_usable_btn_bg);
        if ("USED".equals(couponStatus)) {
            //已使用
            btnUseCoupon.setText("已使用");
        } else if ("HAS_EXPIRED".equals(couponStatus)) {
            //已过期
            btnUseCoupon.setText("已过期");
        }
    }

    /**
     * 设置 使用状态的页面样式效果
     */
    private void applyUsableStyle() {
        // In the usable style, titles and the coupon code use the darker 333333 color and the rule
        // rows use 666666. The disabled style instead sets every row to 999999.
        tvCouponName.setTextColor(context.getResources().getColor(R.color.color_333333));
        tvCouponType.setTextColor(context.getResources().getColor(R.color.color_333333));
        tvExpiredDate.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvUseScope.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvPlatform.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvFirstTimeUse.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvOnlyOnce.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvCanNotUse.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvStack.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvAdditional.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvVisitTime.setTextColor(context.getResources().getColor(R.color.color_666666));
        tvChannel.setTextColor(context.getResources().getColor(R.color.color_666666));

        tvCouponCodeName.setTextColor(context.getResources().getColor(R.color.color_333333));
        tvCouponCode.setTextColor(context.getResources().getColor(R.color.color_333333));

        btnUseCoupon.setBackgroundResource(R.drawable.invincible_coupon_btn_bg);
        btnUseCoupon.setText("立即使用");
    }

    /**
     * 填充数据
     *
     * @param data 优惠券信息
     */
    private void fillData(MineCouponInfo.MineCouponBean data) {
        // A null bean returns before any text is written, yet show still displays the popup with
        // the layout's default texts and the styling from bindViews.
        if (data == null)
            return;

        //设置优惠券名称
        if (!StringUtils.isEmpty(data.name)) {
            tvCouponName.setVisibility(View.VISIBLE);
            tvCouponName.setText(data.name);
        } else {
            tvCouponName.setVisibility(View.GONE);
        }

        // The row is hidden only when couponType is empty. maxCoupon is just appended in brackets,
        // so a type of "A" with a maxCoupon of "B" shows "A(B)".
        if (!StringUtils.isEmpty(data.couponType)) {
            tvCouponType.setVisibility(View.VISIBLE);
            tvCouponType.setText(data.couponType);
            if (!TextUtils.isEmpty(data.maxCoupon)) {
                tvCouponType.setText(data.couponType + "(" + data.maxCoupon + ")");
            }
        } else {
            tvCouponType.setVisibility(View.GONE);
        }

        //填充详细信息
        fillDetails(data);

        // The code container and the code text are shown or hidden together. tvCouponCodeName,
        // which sits in that container, is never set here and keeps its layout text.
        if (!StringUtils.isEmpty(data.code)) {
            layoutCouponCode.setVisibility(View.VISIBLE);
            tvCouponCode.setVisibility(View.VISIBLE);
            tvCouponCode.setText(data.code);
        } else {
            layoutCouponCode.setVisibility(View.GONE);
            tvCouponCode.setVisibility(View.GONE);
        }
    }

    /**
     * 填充详细信息，按序号依次显示各条使用规则，内容为空的条目隐藏且不占序号
     */
    private void fillDetails(MineCouponInfo.MineCouponBean data) {
        // The counter holds the next number to hand out. Each visible row takes it and increments
        // it, so the numbers stay contiguous. For example, with no expiry date, a use scope of "X"
        // and a platform of "Y", the rows read "(1) 使用范围: X" and "(2) Y".
        int numPayStartDim = 1;

        // The expiry line shows only when an expiry date is present, and then takes number (1).
        numPayStartDim = setInfoLine(tvExpiredDate, StringUtils.isEmpty(data.expiredDate) ? null : data.expiredDate + "内有效", numPayStartDim);
        // The use-scope row gets a fixed label between its number and the value, so it builds its
        // text here instead of calling setInfoLine. It still advances the counter in the same way.
        if (!StringUtils.isEmpty(data.useScope)) {
            String tempUseScope = "(" + numPayStartDim + ") 使用范围: " + data.useScope;
            tvUseScope.setText(buildIndexedSpan(tempUseScope, numPayStartDim));
            numPayStartDim++;
        } else {
            tvUseScope.setVisibility(View.GONE);
        }

        numPayStartDim = setInfoLine(tvPlatform, data.platform, numPayStartDim);
        numPayStartDim = setInfoLine(tvFirstTimeUse, data.firstOrder, numPayStartDim);
        numPayStartDim = setInfoLine(tvOnlyOnce, data.onlyOnce, numPayStartDim);
        numPayStartDim = setInfoLine(tvCanNotUse, data.exceptGoods, numPayStartDim);
        numPayStartDim = setInfoLine(tvStack, data.overUse, numPayStartDim);
        numPayStartDim = setInfoLine(tvAdditional, data.additionalTxt, numPayStartDim);

        // 优惠券到店时间为很具体时间（xx 至 yy）
        if (StringUtils.isNotEmpty(data.visitStartTime) && StringUtils.isNotEmpty(data.visitEndTime)) {
            // Each end is passed through formatDate, so full timestamps such as "yyyy-MM-dd
            // HH:mm:ss" appear as "yyyy.MM.dd".
            numPayStartDim = setInfoLine(tvVisitTime, "仅限游玩日期在" + formatDate(data.visitStartTime) + "-" + formatDate(data.visitEndTime) + "期间的订单使用", numPayStartDim);
        } else {
            tvVisitTime.setVisibility(View.GONE);
        }

        // 设置渠道
        setInfoLine(tvChannel, data.zhUseChannel, numPayStartDim);
    }

    /**
     * 格式化日期显示，截取前10位并把"-"替换为"."
     *
     * @param date 日期
     * @return 格式化后的日期
     */
    private String formatDate(String date) {
        // Callers pass only strings already checked as non-empty. A string longer than 10
        // characters keeps its first 10, which matches a yyyy-MM-dd prefix. Either way every "-"
        // becomes "."; replaceAll treats "-" as a regex, which matches a literal hyphen.
        if (date.length() > 10) {
            date = date.substring(0, 10).replaceAll("-", ".");
        } else {
            date = date.replaceAll("-", ".");
        }
        return date;
    }

    /**
     * @param view     优惠券使用规则文案view
     * @param message  优惠券使用规则文案
     * @param dimCount 序号
     * @return 下一个序号
     */
    private int setInfoLine(TextView view, String message, int dimCount) {

        // An empty or null message hides the row and returns dimCount unchanged, so the next
        // visible row reuses that number. A shown row returns dimCount + 1.
        if (!StringUtils.isEmpty(message)) {
            view.setVisibility(View.VISIBLE);
            String tempUseScope = "(" + dimCount + ") " + message;
            view.setText(buildIndexedSpan(tempUseScope, dimCount));
            dimCount++;
        } else {
            view.setVisibility(View.GONE);
        }
        return dimCount;
    }

    /**
     * 构建文字缩进，让多行文字从(1)序号后面开始，而不是像默认从行首开始
     *
     * @param text  文案
     * @param index 序号
     * @return 带缩进的文案
     */
    private SpannableString buildIndexedSpan(String text, int index) {
        // The span keeps the first line at the left edge and indents every wrapped line by the
        // measured width of "(n)" plus a gap, so the wrapped text lines up after the number
        // instead of under it.
        SpannableString spannableString = new SpannableString(text);
        Paint p = new Paint();
        Rect rect = new Rect();
        String start = "(" + index + ")";
        // A new Paint at its default text size measures the prefix, not the TextView's own paint,
        // so the indent comes from that default size rather than the row's font size.
        p.getTextBounds(start, 0, start.length(), rect);
        int span = dipToPx(rect.width() + DisplayUtils.dpToPx(3));
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(0, span);
        // The span covers the whole string with INCLUSIVE_INCLUSIVE flags, so the indent applies
        // to every line of the row.
        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /***
     * dp 转 px
     *
     * @param dpValue 位dp单位的值
     * @return px单位的值
     */
    private int dipToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 10dp at density 3.0 gives 30.5, which is cast to 30.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
