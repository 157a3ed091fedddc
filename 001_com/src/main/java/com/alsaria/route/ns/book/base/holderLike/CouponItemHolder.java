/*
 * Renders and manages one order-page row that combines a coupon choice, a cx discount and an
 * lvBang points switch, all driven by a CalOrderAmount passed in through bindOrderAmount.
 * bindOrderAmount derives flags such as couponsMutex, hasAvailableCoupon and couponCode, then
 * marks the row for rebinding. bindViewHolder turns those flags into check box states, tip texts
 * and visibility. User actions go through reloadCoupons, which sets loading and asks the
 * couponListener to retry; these actions are the check boxes, the lvBang switch, a coupon picked
 * in another screen, and a fresh login. The next request is then built by fillRequestParams from
 * the same fields and widgets. Views are looked up in createViewHolder and bindViewHolder, so the
 * methods that read widgets depend on those having run first.
 */
package com.alsaria.route.ns.book.base.holderLike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.listenLifecycle.LifecycleFragment;
import com.alsaria.android.foundation.utils.listenLifecycle.LifeListenerAdapter;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.ns.base.ScreenSizeUtil;
import com.alsaria.route.ns.bean.ActivityCouponTransDTO;
import com.alsaria.route.ns.bean.CalOrderAmount;
import com.alsaria.route.ns.bean.LvBangPointTransDTO;
import com.alsaria.route.ns.bean.ProductPreferentialDTO;
import com.alsaria.route.ns.book.base.BookLoadingView;
import com.alsaria.route.ns.book.base.view.DetailListPopWindow;
import com.alsaria.route.ns.book.base.view.PromotionPopWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.swiftfintech.pay.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own click and check listener, so onClick and onCheckedChanged tell their sources
 * apart by view id.
 */
public class CouponItemHolder extends AdapterChainNode implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * When false, resolveItemType claims no adapter position and fillRequestParams adds nothing to
     * the request.
     */
    public boolean visible = true;

    /**
     * Last amount passed in, or null before the first one and after the login reset in onResume;
     * fillRequestParams and the popups branch on it.
     */
    private CalOrderAmount orderAmount;
    private CheckBox couponCheckBox;
    private CheckBox cxCheckBox;
    private TextView cxAmountText;
    private TextView couponTipsText;
    private TextView couponRightTipsText;
    private Switch lvBangSwitch;
    private String couponCode;
    private int availableCouponCount;
    /**
     * Whether the chosen coupon came from a typed code in the coupon screen; sent as
     * couponCodeBindFlag and handed back to that screen as isEditCoupon.
     */
    private boolean couponEdited;
    /**
     * Gate for bindViewHolder; it starts true and is set again only by bindOrderAmount, so
     * rebinding the same holder otherwise does nothing.
     */
    private boolean needsBind = true;
    /**
     * Login state recorded at onCreate and compared on each onResume to spot a fresh login.
     */
    private boolean loggedIn;
    /**
     * Supplies the base request params for the coupon screen and is asked to retry after every
     * change; openCouponSelect reads it without a null check.
     */
    private BookLoadingView couponListener = null;
    /**
     * Whether coupon and cx are offered as two mutually exclusive check boxes; decoded from the
     * order's isCouponsMutex value, where only 1 means true.
     */
    private boolean couponsMutex = true;
    private boolean hasPreferentials = true;
    private boolean hasAvailableCoupon;
    private boolean optimal;
    private boolean disableCoupon;
    private boolean isForeign;

    /**
     * True until the first non-null amount arrives, and again from reloadCoupons until the next
     * non-null bindOrderAmount; while true, clicks are ignored and a full bind shows the computing
     * labels.
     */
    private boolean loading = true;

    /**
     * Registers viewType as the item type this node serves; isForeign only picks the categoryId in
     * addCommonParams.
     */
    public CouponItemHolder(int viewType, boolean isForeign) {
        super();
        this.isForeign = isForeign;
        getTypes().add(viewType);
    }

    /**
     * A null amount keeps every derived flag from the previous amount and leaves loading as it
     * was, but still forces the next bind. Example: getAvailableCouponNum 2 with isCouponsMutex 0
     * gives hasAvailableCoupon true and couponsMutex false.
     */
    public void bindOrderAmount(CalOrderAmount orderAmount) {
        this.orderAmount = orderAmount;
        if (orderAmount != null) {
            optimal = orderAmount.getOptimal();
            ActivityCouponTransDTO couponTrans = orderAmount.getActivityCouponTrans();
            availableCouponCount = orderAmount.getAvailableCouponNum();
            hasAvailableCoupon = (availableCouponCount > 0);
            couponsMutex = orderAmount.isCouponsMutex() == 1;
            disableCoupon = orderAmount.getDisableCoupon();
            // True only for a non-null, non-empty preferential list.
            hasPreferentials = orderAmount.getProductPreferentials() != null && orderAmount.getProductPreferentials().size() > 0;
            // With no coupon transfer object the code becomes null, which bind treats the same as
            // empty.
            couponCode = (null == couponTrans) ? null: couponTrans.getCouponCode();
            loading = false;
        }
        // Without this flag bindViewHolder returns at once and the new values would never reach
        // the views.
        needsBind = true;
        notifyDataChange(orderAmount, 0);
    }

    @Override
    public void getItemOffsets2(@NotNull Rect outRect, int parentWidth, int spanCount) {
        // Gives the row a 4dp horizontal inset on both sides; top and bottom keep whatever the
        // caller set.
        outRect.left = DisplayUtils.dp(4);
        outRect.right = DisplayUtils.dp(4);
    }

    @Override
    public int resolveItemType(int startPosition, int itemType) {
        if(this.visible) {
            adapter.getItemTypes().put(startPosition, itemType);
            startPosition++;
        }

        return startPosition;
    }

    /**
     * Selectors for setCouponTip, one per state of the coupon tip text.
     */
    private final int ROW_DISABLED_COUPON = 1;
    private final int ROW_LOGIN_PROMPT= 2;
    private final int ROW_NO_COUPON= 3;
    private final int ROW_NOT_USED= 4;
    private final int ROW_SELECTED_COUPON= 5;

    @Nullable
    @Override
    public SimpleHolder createViewHolder(@NotNull final Context context, @NotNull final ViewGroup parent, int viewType) {
        // Adds a new lifecycle listener for every holder created, treating the adapter's context
        // as a FragmentActivity.
        registerLifecycle();
        final SimpleHolder holder = new SimpleHolder(context, R.layout.ns_hp_order_coupon, parent);
        lvBangSwitch = holder.itemView.findViewById(R.id.switchButton);
        // The switch starts checked, so the lvBang flag in requests defaults to true until bind
        // hides or unchecks it.
        lvBangSwitch.setChecked(true);
        return holder;
    }

    public void fillRequestParams(HttpRequestParams requestParams) {
        if(!this.visible) return;
        // Before any amount is known, only isOptimal true is sent, with no couponCode or
        // discountsType.
        if (orderAmount == null) {
            requestParams.addBooleanParam("isOptimal", true);
        } else {
            boolean needCheckCx = false;
            boolean needCheckCoupon = false;
            // Without mutex, preferentials alone turn cx on; in mutex mode it is on only while the
            // cx box is checked.
            needCheckCx = (hasPreferentials && !couponsMutex) || (couponsMutex && cxCheckBox.isChecked());
            // A coupon is added either automatically (coupons not disabled, logged in, coupons
            // available, no mutex) or when the coupon box is checked in mutex mode; isOptimal is
            // then sent as false.
            if ((!disableCoupon && UserManager.isLoggedIn(adapter.getContext())
                    && hasAvailableCoupon && !couponsMutex)
                    || (couponsMutex && couponCheckBox.isChecked())) {
                requestParams.addParam("couponCode", couponCode);
                requestParams.addBooleanParam("isOptimal", false);
                needCheckCoupon = true;
            }
            // Encodes the choice as 1 none, 2 cx only, 3 coupon only, 4 both. Example: mutex with
            // cx checked and coupon unchecked gives needCheckCx true and needCheckCoupon false, so
            // "2"; without mutex, logged in, with preferentials and 2 coupons, both are true, so
            // "4".
            String disCountType = "1";
            if (needCheckCoupon && needCheckCx) {
                disCountType = "4";
            } else if (needCheckCoupon) {
                disCountType = "3";
            } else if (needCheckCx) {
                disCountType = "2";
            }
            requestParams.addParam("discountsType", disCountType);
        }
        requestParams.addBooleanParam("couponCodeBindFlag", couponEdited);
        // Sent as true when the switch does not exist yet, and afterwards only while it is visible
        // and checked; hiding the switch in bind therefore turns the flag off.
        requestParams.addBooleanParam("userLvBang", (lvBangSwitch==null) || (lvBangSwitch.getVisibility()==View.VISIBLE && lvBangSwitch.isChecked()));

    }

    public ActivityCouponTransDTO getCouponTrans() {
        // Returns the order's own transfer object when present, otherwise a fresh empty one, so
        // callers never receive null.
        ActivityCouponTransDTO newTrans = new ActivityCouponTransDTO();
        if (orderAmount != null && orderAmount.getActivityCouponTrans()!= null) {
            ActivityCouponTransDTO orderTrans = orderAmount.getActivityCouponTrans();
            return orderTrans;
        }
        return newTrans;
    }

    public boolean isCxSelected() {
        // True when preferentials exist and either there is no mutex or the cx box is checked;
        // cxCheckBox is read only in the mutex case.
        return (couponsMutex && hasPreferentials && cxCheckBox.isChecked()) || ((!couponsMutex && hasPreferentials));
    }

    @Override
    public void bindViewHolder(@NotNull Context context, @NotNull SimpleHolder holder, int viewType) {
        // Later binds without a new bindOrderAmount leave the views as they are.
        if(!needsBind) return;
        needsBind = false;

        RelativeLayout cxLayout = (RelativeLayout) holder.itemView.findViewById(R.id.rl_cx);
        RelativeLayout couponLayout = (RelativeLayout) holder.itemView.findViewById(R.id.rl_q);
        final View cxArrowImg = holder.itemView.findViewById(R.id.ivCxArrow);
        final View couponArrowImg = holder.itemView.findViewById(R.id.ivCouponArrow);
        final View shareTipsView = holder.itemView.findViewById(R.id.tvShareTips);
        // Hidden by default; only the logged-out branch without mutex shows it again.
        couponArrowImg.setVisibility(View.GONE);
        cxCheckBox = (CheckBox) holder.itemView.findViewById(R.id.checkViewCx);
        couponCheckBox = (CheckBox) holder.itemView.findViewById(R.id.checkViewCoupon);
        cxAmountText = (TextView) holder.itemView.findViewById(R.id.tvCxAmount);
        couponTipsText = (TextView) holder.itemView.findViewById(R.id.tvCouponTips);
        couponRightTipsText = (TextView) holder.itemView.findViewById(R.id.tvCouponRightTips);
        final TextView cxComputing = (TextView) holder.itemView.findViewById(R.id.tvCXComputing);
        final TextView couponComputing = (TextView) holder.itemView.findViewById(R.id.tvCouponComputing);
        View lineView = holder.itemView.findViewById(R.id.lineView);

        couponLayout.setOnClickListener(this);
        cxLayout.setOnClickListener(this);

        // Listeners are removed before the states below are set in code, so those setChecked calls
        // do not run onCheckedChanged and start a reload; the mutex branch attaches them again at
        // its end.
        cxCheckBox.setOnCheckedChangeListener(null);
        couponCheckBox.setOnCheckedChangeListener(null);
        couponRightTipsText.setOnClickListener(this);
        couponTipsText.setOnClickListener(this);


        // In mutex mode the boxes act like a radio pair: the checked one is disabled so the user
        // can only leave it by checking the other.
        if (couponsMutex) {
            cxCheckBox.setVisibility(View.VISIBLE);
            couponCheckBox.setVisibility(View.VISIBLE);

            // These two blocks carry the current checked state into the enabled flags before the
            // server's discountsType below overrides them.
            if(cxCheckBox.isChecked()) {
                cxCheckBox.setClickable(false);
                cxCheckBox.setFocusable(false);
                cxCheckBox.setEnabled(false);
                couponCheckBox.setClickable(true);
                couponCheckBox.setFocusable(true);
                couponCheckBox.setEnabled(true);
            }

            if(couponCheckBox.isChecked()) {
                couponCheckBox.setClickable(false);
                couponCheckBox.setFocusable(false);
                couponCheckBox.setEnabled(false);
                cxCheckBox.setClickable(true);
                cxCheckBox.setFocusable(true);
                cxCheckBox.setEnabled(true);
            }

            // The server's discountsType wins over the local box states and uses the same codes
            // that fillRequestParams sends.
            if(null != orderAmount) {
                //无优惠 不使用任何优惠
                if(1 == orderAmount.getDiscountsType()) {
                    cxCheckBox.setChecked(false);
                    cxCheckBox.setClickable(true);
                    cxCheckBox.setFocusable(true);
                    cxCheckBox.setEnabled(true);
                    couponCheckBox.setChecked(false);
                    couponCheckBox.setClickable(true);
                    couponCheckBox.setFocusable(true);
                    couponCheckBox.setEnabled(true);
                //使用促销
                }else if(2 == orderAmount.getDiscountsType()) {
                    cxCheckBox.setChecked(true);
                    cxCheckBox.setClickable(false);
                    cxCheckBox.setFocusable(false);
                    cxCheckBox.setEnabled(false);
                    couponCheckBox.setChecked(false);
                    couponCheckBox.setClickable(true);
                    couponCheckBox.setFocusable(true);
                    couponCheckBox.setEnabled(true);
                //使用优惠券
                }else if(3 == orderAmount.getDiscountsType()) {
                    cxCheckBox.setChecked(false);
                    cxCheckBox.setClickable(true);
                    cxCheckBox.setFocusable(true);
                    cxCheckBox.setEnabled(true);
                    couponCheckBox.setChecked(true);
                    couponCheckBox.setClickable(false);
                    couponCheckBox.setFocusable(false);
                    couponCheckBox.setEnabled(false);
                //优惠券和促销都使用
                }else if(4 == orderAmount.getDiscountsType()) {
                    cxCheckBox.setChecked(true);
                    couponCheckBox.setChecked(true);
                }
            }

            cxArrowImg.setVisibility(View.GONE);
            // Only in mutex mode are the boxes wired to onCheckedChanged; otherwise they stay
            // hidden with no listener.
            cxCheckBox.setOnCheckedChangeListener(this);
            couponCheckBox.setOnCheckedChangeListener(this);
        } else {
            cxCheckBox.setVisibility(View.GONE);
            couponCheckBox.setVisibility(View.GONE);
            cxArrowImg.setVisibility(View.VISIBLE);
        }

        // While computing, both boxes are disabled and the method stops here, so the tips, cx
        // amount and lvBang rows keep their earlier content, and the switch listener below is not
        // set in this pass.
        if (orderAmount == null || loading) {
            cxComputing.setVisibility(View.VISIBLE);
            couponComputing.setVisibility(View.VISIBLE);
            couponCheckBox.setEnabled(false);
            couponCheckBox.setFocusable(false);
            cxCheckBox.setEnabled(false);
            cxCheckBox.setFocusable(false);
            return;
        } else {
            cxComputing.setVisibility(View.GONE);
            couponComputing.setVisibility(View.GONE);
            couponCheckBox.setEnabled(true);
            couponCheckBox.setFocusable(true);
            cxCheckBox.setEnabled(true);
            cxCheckBox.setFocusable(true);
        }

        // A disabled coupon hides both the box and the right tip, whatever else is set.
        if (disableCoupon) {
            setCouponTipRow(ROW_DISABLED_COUPON);
            couponCheckBox.setVisibility(View.GONE);
            couponRightTipsText.setVisibility(View.GONE);
        } else {
            // Positions the right tip before its text is filled, since its anchor depends on
            // couponsMutex.
            layoutCouponRightTips();
            // Both branches pick the same texts; they differ only in box visibility, and in that
            // the coupon arrow appears when logged out only in the branch without mutex.
            if (couponsMutex) {
                couponCheckBox.setVisibility(View.VISIBLE);
                if (UserManager.isLoggedIn(context)) {
                    couponRightTipsText.setVisibility(View.VISIBLE);
                    if (hasAvailableCoupon) {
                        if (!TextUtils.isEmpty(couponCode)) {
                            // With a coupon code, the tip shows the coupon amount, and the right
                            // label reflects whether the amount was reported as optimal.
                            setCouponTip(ROW_SELECTED_COUPON, StringUtils.formatPrice(String.valueOf(orderAmount.getCouponAmount())));
                            if (optimal) {
                                couponRightTipsText.setText("已选最优");
                            } else {
                                couponRightTipsText.setText("选择优惠券");
                            }
                        } else {
                            // Example: 3 available coupons and no code give the right label "3张可用"
                            // and the tip row "不使用".
                            couponRightTipsText.setText(new StringBuffer().append(availableCouponCount).append("张可用"));
                            setCouponTipRow(ROW_NOT_USED);
                        }
                    } else {
                        setCouponTipRow(ROW_NO_COUPON);
                        couponRightTipsText.setText("添加券码");
                    }
                } else {
                    setCouponTipRow(ROW_LOGIN_PROMPT);
                    couponRightTipsText.setVisibility(View.GONE);
                }
            } else {
                couponCheckBox.setVisibility(View.GONE);
                if (UserManager.isLoggedIn(context)) {
                    couponRightTipsText.setVisibility(View.VISIBLE);
                    if (hasAvailableCoupon) {
                        if (!TextUtils.isEmpty(couponCode)) {
                            setCouponTip(ROW_SELECTED_COUPON, StringUtils.formatPrice(String.valueOf(orderAmount.getCouponAmount())));
                            if (optimal) {
                                couponRightTipsText.setText("已选最优");
                            } else {
                                couponRightTipsText.setText("选择优惠券");
                            }
                        } else {
                            couponRightTipsText.setText(new StringBuffer().append(availableCouponCount).append("张可用"));
                            setCouponTipRow(ROW_NOT_USED);
                        }
                    } else {
                        setCouponTipRow(ROW_NO_COUPON);
                        couponRightTipsText.setText("添加券码");
                    }
                } else {
                    setCouponTipRow(ROW_LOGIN_PROMPT);
                    couponArrowImg.setVisibility(View.VISIBLE);
                    couponRightTipsText.setVisibility(View.GONE);
                }
            }
        }
        // The cx row shows only with preferentials; in mutex mode the check box replaces the arrow
        // and the share tip appears.
        if (hasPreferentials) {
            cxLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            setCxAmount(StringUtils.formatPrice(String.valueOf(orderAmount.getPreferentialAmount())));
            if (couponsMutex) {
                cxArrowImg.setVisibility(View.GONE);
                cxCheckBox.setVisibility(View.VISIBLE);
                shareTipsView.setVisibility(View.VISIBLE);
            } else {
                cxArrowImg.setVisibility(View.VISIBLE);
                cxCheckBox.setVisibility(View.GONE);
                shareTipsView.setVisibility(View.GONE);
            }
        } else {
            cxLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            shareTipsView.setVisibility(View.GONE);
        }
        final RelativeLayout lvBangLayout = (RelativeLayout) holder.itemView.findViewById(R.id.rl_lb);
        // Any change to the switch, by the user or in code, calls reloadCoupons.
        lvBangSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reloadCoupons();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        TextView lvBangTextView = (TextView) holder.itemView.findViewById(R.id.tv_lvBang);
        lvBangTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                new DetailListPopWindow(adapter.getContext(), "驴镑抵现说明",  ScreenSizeUtil.screenHeightPercent(adapter.getContext(), 0.2d)) {
                    @Override
                    public List<String> getDetailItems() {
                        List<String> pops = null;
                        if (orderAmount != null && orderAmount.getLvBangPointTrans() != null) {
                            pops = orderAmount.getLvBangPointTrans().getLvBangPopTextList();
                        }
                        if (orderAmount != null && orderAmount.getLvBangPointTrans() != null && !TextUtils.isEmpty(orderAmount.getLvBangPointTrans().getLvBangPopLink())) {
                            if (pops == null) {
                                pops = new ArrayList<>();
                            }
                            // Adds a numbered entry "n.如何赚驴镑?" after the existing ones when a link
                            // exists, unless the last entry already ends with that suffix.
                            // Example: two entries gain "3.如何赚驴镑?"; a null list becomes a new list
                            // holding only "1.如何赚驴镑?".
                            if (pops.size() == 0 || !pops.get(pops.size() - 1).endsWith(".如何赚驴镑?")) {
                                pops.add(pops.size() + 1 + ".如何赚驴镑?");
                            }
                        }
                        // Returns null when there is neither lvBang text nor a link.
                        return pops;
                    }

                    @Override
                    public String getDetailKey() {
                        return (orderAmount != null && orderAmount.getLvBangPointTrans() != null ? orderAmount.getLvBangPointTrans().getLvBangPopLink() : null);
                    }
                }.showAtLocation(((Activity)adapter.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The lvBang row appears only for a logged-in user whose amount carries lvBang data.
        if (UserManager.isLoggedIn(context) && orderAmount != null && orderAmount.getLvBangPointTrans() != null) {
            lvBangLayout.setVisibility(View.VISIBLE);
            LvBangPointTransDTO lvBangPointTrans = orderAmount.getLvBangPointTrans();
            // With current points and a positive userMin, the switch is hidden and unchecked and
            // only the description shows, so requests send userLvBang false.
            if(lvBangPointTrans.getCurrentPoint() > 0 && lvBangPointTrans.getUserMin() != null && lvBangPointTrans.getUserMin() > 0){
                lvBangSwitch.setVisibility(View.GONE);
                // The switch listener is already attached, so unchecking a checked switch here
                // also runs reloadCoupons.
                lvBangSwitch.setChecked(false);
                lvBangTextView.setText(lvBangPointTrans.getLvBangDescribe());
            }else if(lvBangPointTrans.getDeductionAmount() > 0){
                lvBangSwitch.setVisibility(View.VISIBLE);
                lvBangTextView.setText(buildPriceSpan(String.valueOf(lvBangPointTrans.getDeductionAmount()), (lvBangPointTrans.getLvBangDescribe() == null) ? "" : lvBangPointTrans.getLvBangDescribe()));
            }else{
                lvBangLayout.setVisibility(View.GONE);
                lvBangSwitch.setChecked(false);
            }
        } else {
            lvBangLayout.setVisibility(View.GONE);
            lvBangSwitch.setChecked(false);
        }
    }


    /**
     * Builds "- ¥ " at 12dp and the amount at 16dp, both in the accent color, then adds a space
     * and the tips text unstyled. Example: "25" and "desc" give "- ¥ 25 desc", with spans over 0–4
     * and 4–6.
     */
    private SpannableStringBuilder buildPriceSpan(@NonNull String leftAmount, @NonNull String tipsText) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String address = "- ¥ ";
        sb.append(address);
        sb.setSpan(new AbsoluteSizeSpan(12, true), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(adapter.getContext(), R.color.color_FF5A68)), 0, address.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        sb.append(leftAmount);
        sb.setSpan(new AbsoluteSizeSpan(16, true), address.length(), address.length() + leftAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(adapter.getContext(), R.color.color_FF5A68)), address.length(), address.length() + leftAmount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        address = " ";
        sb.append(address).append(tipsText);
        return sb;
    }

    /**
     * Uses the same prefix as buildPriceSpan, but one color span covers both prefix and amount; an
     * empty price leaves the previous text in place.
     */
    private void setCxAmount(String formatPrice) {
        if (TextUtils.isEmpty(formatPrice)) return;
        SpannableStringBuilder priceTxt = new SpannableStringBuilder();
        priceTxt.append("- ").append("¥").append(" ");
        // "- ".length() plus "¥ ".length() is 4, the width of the prefix.
        priceTxt.setSpan(new AbsoluteSizeSpan(12, true), 0, "- ".length() + "¥ ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTxt.append(formatPrice);
        priceTxt.setSpan(new AbsoluteSizeSpan(16, true), "- ".length() + "¥ ".length(), "- ".length() + "¥ ".length() + formatPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(adapter.getContext(), R.color.color_FF5A68)), 0, "- ".length() + "¥ ".length() + formatPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cxAmountText.setText(priceTxt);
    }


    private void setCouponTipRow(int row) {
        setCouponTip(row, null);
    }

    /**
     * Rows 1, 3 and 4 set plain text with a size and color on the view; rows 2 and 5 style through
     * spans, so the view's size and color from an earlier row remain the base for any unspanned
     * text.
     */
    private void setCouponTip(int row, String leftAmount) {
        switch (row) {
            case ROW_DISABLED_COUPON:
                couponTipsText.setText("本产品禁用优惠券");
                couponTipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                couponTipsText.setTextColor(adapter.getContext().getResources().getColor(R.color.color_888888));
                break;
            case ROW_LOGIN_PROMPT: {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                String address = "登录";
                sb.append(address);
                sb.setSpan(new AbsoluteSizeSpan(16, true), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(adapter.getContext(), R.color.color_5ca2f8)), 0, address.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                address = "享账户内优惠券或添加券码";
                sb.append(address);
                // "登录" is 2 chars and the appended text is 12, so the range from 2 to 14 covers
                // exactly the second part.
                sb.setSpan(new AbsoluteSizeSpan(16, true), 2, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(adapter.getContext(), R.color.color_101010)), 2, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                couponTipsText.setText(sb);
                break;
            }
            case ROW_NO_COUPON:
                couponTipsText.setText("本产品暂无可用券");
                couponTipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                couponTipsText.setTextColor(adapter.getContext().getResources().getColor(R.color.color_888888));
                break;
            case ROW_NOT_USED:
                couponTipsText.setText("不使用");
                couponTipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                couponTipsText.setTextColor(adapter.getContext().getResources().getColor(R.color.color_222222));
                break;
            case ROW_SELECTED_COUPON:
                // An empty amount leaves whatever text was shown before.
                if (!TextUtils.isEmpty(leftAmount)) {
                    SpannableStringBuilder txt = new SpannableStringBuilder();
                    String address = "- ¥ ";
                    txt.append(address);
                    txt.setSpan(new AbsoluteSizeSpan(12, true), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(adapter.getContext(), R.color.color_FF5A68)), 0, address.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    txt.append(leftAmount);
                    txt.setSpan(new AbsoluteSizeSpan(16, true), address.length(), address.length() + leftAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(adapter.getContext(), R.color.color_FF5A68)), address.length(), address.length() + leftAmount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    couponTipsText.setText(txt);
                }
                break;
        }
    }

    private void layoutCouponRightTips() {
        // Builds fresh params on each call, vertically centered with 20dp margins; in mutex mode
        // the tip sits right of the tip text, otherwise against the parent's right edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = DisplayUtil.dip2Px(adapter.getContext(), 20f);
        lp.rightMargin = DisplayUtil.dip2Px(adapter.getContext(), 20f);
        if (couponsMutex) {
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.tvCouponTips);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        couponRightTipsText.setLayoutParams(lp);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView.getId() == R.id.checkViewCoupon) {
                couponCheckBox.setFocusable(false);
                couponCheckBox.setEnabled(false);
                couponCheckBox.setClickable(false);
                cxCheckBox.setFocusable(true);
                cxCheckBox.setEnabled(true);
                cxCheckBox.setClickable(true);
                cxCheckBox.setChecked(false);
            } else if (buttonView.getId() == R.id.checkViewCx) {
                cxCheckBox.setFocusable(false);
                cxCheckBox.setEnabled(false);
                cxCheckBox.setClickable(false);
                couponCheckBox.setFocusable(true);
                couponCheckBox.setEnabled(true);
                couponCheckBox.setClickable(true);
                couponCheckBox.setChecked(false);
            }
            reloadCoupons();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // While loading, clicks are only tracked, so no popup or screen opens on stale values.
        if (loading) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.rl_cx) {
            showPromotionDialog();
        } else if (v.getId() == R.id.tvCouponTips) {
            // Tapping the tip text only acts when logged out, opening the login screen; onResume
            // later notices the new login.
            if (!UserManager.isLoggedIn(v.getContext())) {
                Intent intent = new Intent();
                intent.putExtra("type", "login");
                SchemaRouter.openSchemaWithIntent(adapter.getContext(), "account/LoginActivity", intent);
            }
        } else if (v.getId() == R.id.tvCouponRightTips) {
            // The right tip opens the coupon screen only for logged-in users.
            boolean login = UserManager.isLoggedIn(v.getContext());
            if(login){
                openCouponSelect();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showPromotionDialog() {
        // No popup without an amount, since both callbacks read orderAmount.
        if (orderAmount == null) return;
        new PromotionPopWindow(adapter.getContext(), "促销",  ScreenSizeUtil.screenHeightPercent(adapter.getContext(), 0.2d)) {
            @Override
            public String getTotalAmount() {
                double preAmount = orderAmount.getPreferentialAmount();
                // Formats with two decimals, so 12.5 becomes "12.50".
                return String.format(Locale.CHINA, "%.2f", preAmount);
            }

            @Override
            public List<ProductPreferentialDTO> getPreferentials() {
               return orderAmount.getProductPreferentials();
            }
        }.showAtLocation(((Activity)adapter.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Adds fixed route and coupon-category params to the given object and returns that same
     * object; oughtPay is added only when an amount is known.
     */
    private HttpRequestParams addCommonParams(HttpRequestParams params) {
        params.addParam("routeType", "ROUTE");
        params.addParam("couponCategory", "ACTIVITY");
        if (orderAmount != null) {
            params.addDoubleParam("oughtPay", orderAmount.getResourceTotalAmount());
        }
        params.addBooleanParam("nsRouteFlag", true);
        // isForeign is the only input that changes categoryId.
        if (isForeign) {
            params.addParam("categoryId", "17");
        } else {
            params.addParam("categoryId", "181");
        }
        return params;
    }


    private void openCouponSelect() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The current code is offered as usedCouponId only when it is non-empty.
        if (!StringUtils.isEmpty(couponCode)) {
            bundle.putString("usedCouponId", couponCode);
        }
        bundle.putBoolean("isEditCoupon", couponEdited);
        bundle.putString("from", "from_holiday");
        // The base params come from couponListener, with discountFlag "2" added on top.
        HttpRequestParams htps = addCommonParams(couponListener.getRequestParams());
        htps.addParam("discountFlag", "2");
        bundle.putParcelable("requestParams", htps);
        intent.putExtra("bundle", bundle);
        // Needs the adapter context to be a FragmentActivity; the picked result comes back through
        // onCouponResult.
        new ActivityResultRequester((FragmentActivity) adapter.getContext()).startForResultBySchema(intent, "coupon/UseCouponActivity", 0, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                onCouponResult(data);
            }
        });
    }

    private void onCouponResult(@androidx.annotation.Nullable Intent data) {
        // A missing intent or missing extras leave the selection unchanged.
        if (data == null) return;
        Bundle bundle = data.getExtras();
        if (null == bundle) return;
        boolean isBack = bundle.getBoolean("isBack");// 是否选择了优惠券  true表示没有选
        if (!isBack) {
            // isEditCoupon picks the key: sendCouponCode for a listed coupon, sendCouponCodeEdit
            // for a typed code.
            couponEdited = bundle.getBoolean("isEditCoupon");
            if (!couponEdited) {
                couponCode = bundle.getString("sendCouponCode");
            } else {
                couponCode = bundle.getString("sendCouponCodeEdit", null);
            }
            // Forced true so the next bind shows the selected-coupon row even if the last amount
            // reported no coupons.
            hasAvailableCoupon = true;
            if (couponsMutex) {
                // If the box was unchecked, this fires onCheckedChanged, which unchecks cx and
                // reloads as well.
                couponCheckBox.setChecked(true);
            }
            reloadCoupons();
        }
    }

    private void reloadCoupons() {
        // Blocks clicks until bindOrderAmount with a non-null amount clears the flag.
        loading = true;
        notifyDataChange(1, 0);
        // Without a listener only local state changes and nothing is retried.
        if (couponListener != null) {
            couponListener.onRetry();
        }

    }

    public void setCouponListener(BookLoadingView retryListener) {
        this.couponListener = retryListener;
    }

    private void registerLifecycle(){
        // Needs a FragmentActivity context; the listener is attached through LifecycleFragment
        // under the tag "CouponTag".
        FragmentManager fragmentManager = ((FragmentActivity) adapter.getContext()).getSupportFragmentManager();
        LifeListenerAdapter lifeListenerAdapter = new LifeListenerAdapter() {
            @Override
            public void onResume() {
                // reload once the user has logged in since the page was created
                if(!loggedIn && (loggedIn = UserManager.isLoggedIn(CouponItemHolder.this.adapter.getContext()))){
                    // Reached only when the saved state was logged out and the check, which also
                    // stores the new state, finds a login. Clearing orderAmount makes
                    // fillRequestParams send isOptimal true, and the switch is reset to checked.
                    orderAmount = null;
                    lvBangSwitch.setChecked(true);
                    reloadCoupons();
                }
            }

            @Override
            public void onCreate(@Nullable Bundle savedInstanceState) {
                // Records the starting login state so onResume can detect a later login.
                loggedIn = UserManager.isLoggedIn(CouponItemHolder.this.adapter.getContext());
            }

            @NotNull
            @Override
            public String getTag() {
                return "CouponTag";
            }
        };
        LifecycleFragment.Companion.addListener(fragmentManager, lifeListenerAdapter);
    }
}
