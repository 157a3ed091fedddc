/*
 * Manages the coupon, promotion and voucher block of a holiday order form and turns the user's
 * choices into price-request parameters. createView inflates the views and links two radio buttons
 * so that only one of them stays checked. addPriceInfo stores the price response, and
 * removePriceInfo rebuilds the voucher lists and promotion text from it. A choice on screen, or a
 * result from the coupon page (request 104) or the voucher page (request 105), sets discountFlag
 * and asks the fragment for a new price through onSelectionChanged. getPriceMap and
 * getPriceListMap later read that state, and updatePriceText redraws the amounts;
 * selectedVoucherCodes and voucherBindFlags are kept as index-aligned lists.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券
 */
public class CouponSection2 implements HolidayOrderItem {

    /**
     * Null until createView runs; removePriceInfo checks it before making the block visible, so
     * that method can run before the views exist.
     */
    private View rootView;
    private HolidayFillOrderFragment fragment;
    private TextView couponValueText;
    private TextView couponCodeText;
    private ImageView arrowIcon;
    /**
     * Coupon count set by onCountChanged; it is shown in orange by refreshCouponAmount when there
     * is no coupon amount and showCouponDesc is false.
     */
    private int couponCount;
    /**
     * Voucher count set by onCountChanged; the voucher row is shown only when this is above zero
     * and the user is logged in.
     */
    private int invincibleCount;

    private String couponCode; // 优惠券码

    /**
     * Sent to both selection pages as "isEditCoupon", read back from a request-104 result, and
     * reset to false by updatePriceText.
     */
    private boolean isEditingCoupon;

    /**
     * While true, a zero coupon amount shows priceInfo.discountCouponDesc; it turns false once a
     * coupon-page result returns an empty code, and nothing here sets it back.
     */
    private boolean showCouponDesc = true;

    private View couponsLayout;

    private Context context;

    /**
     * Vouchers sent as "vouchers" in getPriceListMap; each entry has a matching entry at the same
     * index in voucherBindFlags.
     */
    private List<String> selectedVoucherCodes = new ArrayList<>();

    /**
     * Raw voucher amount taken from priceInfo.voucherCoupon; refreshInvincibleAmount divides it by
     * 100 before showing it.
     */
    private double voucherCouponAmount; // 抵用券金额

    /**
     * Voucher codes from the latest price response, minus the coupon code; refreshPrice rebuilds
     * selectedVoucherCodes from this list.
     */
    private List<String> voucherCodes = new ArrayList<>();

    /**
     * Set by addPriceInfo. The click handler, refreshCouponAmount and getPriceMap read it without
     * a null check, so addPriceInfo must run before any of them.
     */
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo; // 价格信息

    private RelativeLayout invincibleLayout;
    private TextView invinciblePriceText;
    private TextView invincibleChoiceText;

    private RelativeLayout promotionLayout;  // 折扣促销信息
    private RadioButton promotionCheck;

    private RadioButton couponCheck;

    private TextView promotionText; //展示折扣文案

    /**
     * getPriceMap resets this to "0" after each read, so a choice applies to one price request
     * only.
     */
    private String discountFlag = "0";  // 0：不需要折扣能力    1：使用折扣    2：使用优惠券

    /**
     * Each flag is raised when its button changes to checked and is cleared by that button's click
     * handler once it has requested a price. A click on a button that was already checked
     * therefore does not start a new request.
     */
    private boolean couponPendingSelect = false;
    private boolean promotionPendingSelect = false;

    public CouponSection2(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    @Override
    public View createView() {
        // The views are found here, so every other method that touches them needs createView to
        // have run first.
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_layout_coupon, null);
        couponsLayout = rootView.findViewById(R.id.order_top_coupons_layout);
        promotionLayout = (RelativeLayout)rootView.findViewById(R.id.order_promotion_layout);
        couponCodeText = (TextView) rootView.findViewById(R.id.tv_add_coupon_code);
        promotionText = (TextView) rootView.findViewById(R.id.edit_promotion);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_arrow);
        couponValueText = (TextView) rootView.findViewById(R.id.edit_coupons);
        promotionCheck = (RadioButton)rootView.findViewById(R.id.iv_check_coupon_action);

        couponCheck =(RadioButton)rootView.findViewById(R.id.iv_check_coupon);

        // Unchecking the other button here keeps the coupon and promotion choices exclusive,
        // including when setChecked is called from code.
        couponCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    promotionCheck.setChecked(false);
                    couponPendingSelect = true;
                }
            }
        });

        // CompoundButton toggles its state before calling the click listener, so isChecked already
        // shows the new state here and the pending flag has just been set.
        couponCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(couponCheck.isChecked() && couponPendingSelect) {
                    discountFlag = "2";
                    onSelectionChanged();
                    couponPendingSelect = false;
                }
            }
        });

        promotionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    couponCheck.setChecked(false);
                    promotionPendingSelect = true;
                }
            }
        });

        // Mirrors the coupon button's handler but sets discountFlag to "1" for the promotion
        // discount.
        promotionCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promotionCheck.isChecked() && promotionPendingSelect) {
                    discountFlag = "1";
                    onSelectionChanged();
                    promotionPendingSelect = false;
                }
            }
        });

        invincibleLayout = (RelativeLayout) rootView.findViewById(R.id.invincible_layout);
        invinciblePriceText = (TextView) rootView.findViewById(R.id.tv_invincible_price);
        invincibleChoiceText = (TextView) rootView.findViewById(R.id.tv_invincible_choice);
        LinearLayout llCoupon = (LinearLayout) rootView.findViewById(R.id.llCoupon);
        ImageView ivCoupon = (ImageView) rootView.findViewById(R.id.ivCoupon);
        // && binds tighter than ||, so this reads as (package route and not special sell) or free
        // travel or local tour.
        if (fragment.isPackageRoute() && !fragment.isSpecialSell() || fragment.isFreeTravel() || fragment.isLocalTour()) {
            llCoupon.setBackgroundColor(fragment.getResources().getColor(R.color.color_ffffff));
            ivCoupon.setVisibility(View.VISIBLE);
        }
        // A logged-in user opens the coupon page only when the price info reports an available
        // discount coupon. Otherwise the login screen opens with request code 1001, which
        // onActivityResult here does not handle.
        couponsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 有可用优惠券时进入优惠券页面
                if(UserManager.isLoggedIn(context)) {
                    if (priceInfo.isHasDiscountCoupon()) {
                        trackCouponEntry();
                        openCouponPage();
                    }
                }else{
                    // 调起登录页面
                    Intent intent = new Intent();
                    SchemaRouter.openSchemaForResult(context, "account/LoginActivity", intent, 1001);
                }
            }
        });

        // Applies stored price info to the new views when addPriceInfo has already run; with a
        // null priceInfo the method returns at once.
        removePriceInfo(priceInfo);
        return rootView;
    }

    @Override
    public void removePriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo clientPriceInfoVo) {
        // A null response leaves all state and views unchanged.
        if(clientPriceInfoVo == null){
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        couponCode = clientPriceInfoVo.getCouponCode();

        // The three lists are emptied first, so repeated responses replace the voucher state
        // instead of adding to it.
        selectedVoucherCodes.clear();;
        voucherCodes.clear();
        voucherBindFlags.clear();

        // voucherCouponCode is comma-separated. For "A,B,C" with couponCode "B", the selected and
        // stored lists become [A, C] and the bind flags become ["false", "false"].
        if(StringUtils.isNotEmpty(clientPriceInfoVo.voucherCouponCode)) {
            List<String> voucherCodeList = Arrays.asList(clientPriceInfoVo.voucherCouponCode.split(","));
            for (String voucherCouponCode : voucherCodeList) {
                if (!voucherCouponCode.equals(couponCode)) {
                    selectedVoucherCodes.add(voucherCouponCode);
                    voucherCodes.add(voucherCouponCode);

                    voucherBindFlags.add(Boolean.toString(false));
                }
            }
        }

        // Any other defaultSelect value leaves both buttons as they are. Checking a button here
        // also fires its change listener, which raises its pending flag.
        if("coupon".equals(clientPriceInfoVo.defaultSelect)){
            couponCheck.setChecked(true);
            promotionCheck.setChecked(false);
        }
        else if("promotion".equals(clientPriceInfoVo.defaultSelect)){
            couponCheck.setChecked(false);
            promotionCheck.setChecked(true);
        }

        final List<RopTicketCountPriceResponse.ClientBasePromPromotionVo>promotionList = clientPriceInfoVo.getPromotionList();
        // An empty or null promotion list hides the promotion row entirely.
        if(promotionList != null && promotionList.size() > 0){
            promotionLayout.setVisibility(View.VISIBLE);
            double totalDiscount = 0;
            String discountText = "";
            for(RopTicketCountPriceResponse.ClientBasePromPromotionVo promotionVo : promotionList){
                double discount = 0;
                // If a discount does not parse, both its amount and its title are skipped, so the
                // total and the text stay in step.
                try{
                    discount =Double.valueOf(promotionVo.getDiscount());
                    totalDiscount += discount;
                    discountText += promotionVo.getTitle();

                }catch(Exception e){
                    continue;
                }
            }
            // For discounts "1500" and "500" with titles "X" and "Y", the total is 2000, the text
            // is "20.0 (XY)" and discountLength is 4. Only "20.0" gets the span.
            String promotionTxt = "" + totalDiscount / 100 + " (" + discountText +")";
            int discountLength = ("" + totalDiscount / 100).length();
            SpannableString spannableString = SpannableString.valueOf( promotionTxt );
            // The style follows the promotion button state that the defaultSelect block above has
            // just set.
            if( promotionCheck.isChecked() ){
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, discountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                promotionText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }
            else{
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, discountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                promotionText.setTextColor(ContextCompat.getColor(context, R.color.color_bbbbbb));
            }

            promotionText.setText(spannableString);
            View promotionInLayout = rootView.findViewById(R.id.promotion_in_layout);
            // The listener is set again on every response, so the dialog always shows the latest
            // promotion list.
            promotionInLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPromotionDialog(promotionList);
                }
            });
        }
        else{
            promotionLayout.setVisibility(View.GONE);
        }
    }

    private void showPromotionDialog(final List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotionList){
        // Opens a bottom dialog half the screen tall, with a rounded-top list that holds one card
        // of all promotions. It casts context to LvmmBaseActivity to get the fragment manager, so
        // the host activity must be of that type.
        NiceDialog.newInstance().setLayoutId(R.layout.holiday_group_common_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convert(ViewHolder2 holder, final BaseNiceDialog dialog) {
                        RecyclerView ticketListView = (RecyclerView) holder.getView(R.id.ticket_info);
                        TextView closeTxt = (TextView) holder.getView(R.id.tv_close);
                        closeTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RecyclerViewCornerRadius recyclerViewCornerRadius = new RecyclerViewCornerRadius(ticketListView);
                        int radius = DisplayUtils.dpToPx(8);
                        recyclerViewCornerRadius.setCornerRadii(radius, radius, 0, 0);
                        ticketListView.addItemDecoration(recyclerViewCornerRadius);
                        ticketListView.setLayoutManager(new LinearLayoutManager(context));
                        // The whole promotion list is wrapped as one element, so the adapter binds
                        // a single item that shows the total and all rows.
                        List<List<RopTicketCountPriceResponse.ClientBasePromPromotionVo>> mData = new ArrayList<>();
                        mData.add(promotionList);
                        BaseRVAdapter<List<RopTicketCountPriceResponse.ClientBasePromPromotionVo>> ticketListAdapter = new BaseRVAdapter<List<RopTicketCountPriceResponse.ClientBasePromPromotionVo>>(context,
                                mData, R.layout.holiday_discount_promotion_dialog_item) {

                            @Override
                            public void bind(CommonViewHolder holder, int position, List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotionList) {
                                // The total is summed again here in the same way as in
                                // removePriceInfo: discounts that fail to parse are left out.
                                double totalDiscount = 0;
                                for(RopTicketCountPriceResponse.ClientBasePromPromotionVo promotionVo : promotionList){
                                    double discount = 0;
                                    try{
                                        discount =Double.valueOf(promotionVo.getDiscount());
                                        totalDiscount += discount;
                                    }catch(Exception e){
                                        continue;
                                    }
                                }

                                holder.setText2(R.id.total_price, "" + totalDiscount / 100);
                                LinearLayout promotionLayout = (LinearLayout)holder.findView(R.id.promotion_layout);
                                // Clearing the rows first stops a rebind from adding duplicates.
                                promotionLayout.removeAllViews();
                                for(RopTicketCountPriceResponse.ClientBasePromPromotionVo promotionVo : promotionList){
                                    View promotionItem = LayoutInflater.from(context).inflate(R.layout.holiday_left_right_text_view, null, false);
                                    TextView leftTxt = (TextView)promotionItem.findViewById(R.id.left_content);
                                    TextView rightTxt = (TextView)promotionItem.findViewById(R.id.right_content);
                                    leftTxt.setText(promotionVo.getTitle());
                                    // A discount that fails to parse is shown as 0.0 on its own
                                    // row but does not add to the total.
                                    double discount = 0;
                                    try{
                                        discount =Double.valueOf(promotionVo.getDiscount());
                                    }catch(Exception e){

                                    }
                                    rightTxt.setText("" + discount / 100);
                                    promotionLayout.addView(promotionItem);
                                }
                            }
                        };
                        ticketListView.setAdapter(ticketListAdapter);
                    }
                })

                .setHeight(DisplayUtils.getScreenHeight(context) / 2)
                .setShowBottom(true)
                .show(((LvmmBaseActivity)context).getSupportFragmentManager());
    }
    @Override
    public void addPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo clientPriceInfoVo) {
        // Only stores state and does not touch views. removePriceInfo or updatePriceText must run
        // afterwards to show it.
        this.priceInfo = clientPriceInfoVo;
        voucherCouponAmount = priceInfo.voucherCoupon;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 优惠券选择回调
        if (requestCode == 104 && intent != null) {
            // Request 104 is the coupon page opened by openCouponPage; request 105 further down is
            // the voucher page.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // isEditCoupon tells a chosen coupon apart from a coupon code the user typed in.
                isEditingCoupon = bundle.getBoolean("isEditCoupon");
                boolean isBackClick  = bundle.getBoolean("isBack");
                if (!isEditingCoupon) {
                    // The returned code replaces couponCode even when the user pressed back; only
                    // the new price request is skipped in that case.
                    couponCode = bundle.getString("sendCouponCode");
                    //如果用户没有点击返回键，表示使用优惠券
                    if (!isBackClick) {
                        couponCheck.setChecked(true);
                        promotionCheck.setChecked(false);
                        // An empty returned code stops the description text from showing in later
                        // refreshes.
                        if (StringUtils.isEmpty(couponCode)) {
                            showCouponDesc = false; // 如果为true，须显示优惠券description文案
                        }
                        discountFlag = "2";
                        onSelectionChanged();
                    }
                } else {
                    //输入的优惠券码
                    if (StringUtils.isNotEmpty(bundle.getString("sendCouponCodeEdit"))) {
                        // A typed code is added with a "true" bind flag so the two lists keep the
                        // same length.
                        selectedVoucherCodes.add(bundle.getString("sendCouponCodeEdit"));
                        voucherBindFlags.add(Boolean.toString(true));
                    }



                    //如果点击了返回键，不需要向下游走
                    if (!isBackClick) {
                        // Choosing or typing a coupon always moves the selection to the coupon
                        // button and sets flag "2" before the new price request.
                        couponCheck.setChecked(true);
                        promotionCheck.setChecked(false);
                        discountFlag = "2";
                        onSelectionChanged();
                    }
                }
            }
        }
        // 抵用券选择回调
        if (requestCode == 105 && intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                boolean isBackClick  = bundle.getBoolean("isBack");
                //如果点击了返回键，不需要向下游走
                if (isBackClick) {
                    // Pressing back on the voucher page leaves the current selection untouched.
                    return;
                }
                String[] invincibleCouponIds = bundle.getStringArray("invincibleCouponIds");
                if (invincibleCouponIds != null && invincibleCouponIds.length > 0) {

                    // Returned voucher ids replace the current selection, each with bind flag
                    // "false".
                    selectedVoucherCodes.clear();

                    voucherBindFlags.clear();
                    for (String couponId : invincibleCouponIds) {
                        selectedVoucherCodes.add(couponId);

                        voucherBindFlags.add(Boolean.toString(false));
                    }
                }
                //输入的优惠券码
                if (StringUtils.isNotEmpty(bundle.getString("sendCouponCodeEdit"))) {
                    selectedVoucherCodes.add(bundle.getString("sendCouponCodeEdit"));
                    voucherBindFlags.add(Boolean.toString(true));
                }

                // With no returned ids and no typed code, both lists are cleared, which removes
                // all vouchers. For example, ids null and an empty "sendCouponCodeEdit" give empty
                // lists.
                if((invincibleCouponIds == null || invincibleCouponIds.length == 0) && StringUtils.isEmpty(bundle.getString("sendCouponCodeEdit"))){
                    selectedVoucherCodes.clear();
                    voucherBindFlags.clear();
                }

                // discountFlag is not set here; onSelectionChanged takes it from whichever button
                // is checked.
                onSelectionChanged();

            }
        }
    }

    @Override
    public boolean isPriceSelected(){
        // True when no discount choice is waiting, that is, nothing has been chosen since the last
        // getPriceMap call.
        return "0".equals(discountFlag);
    }

    @Override
    public void onCountChanged(int couponCount, int invincibleCount) {
        this.couponCount = couponCount;
        this.invincibleCount = invincibleCount;
    }

    @Override
    public void updatePriceText(String couponCode, String totalOughtPay) {
        // Resets the edit state, then redraws the coupon and voucher rows. totalOughtPay is used
        // as the coupon amount text.
        this.couponCode = couponCode;
        this.isEditingCoupon = false;
        refreshCouponAmount(totalOughtPay);
        refreshInvincibleAmount(totalOughtPay);
    }

    private void refreshCouponAmount(String totalOughtPay) {
        // 优惠券抵扣金额
        double couponAmount = 0;
        // If the text does not parse, the amount stays 0 and the "no coupon amount" branch runs.
        try {
            couponAmount = Double.valueOf(totalOughtPay);
        } catch (Exception e) {

        }
        // For an amount of "30", the text is bold and dark when the coupon button is checked and
        // normal and grey otherwise; the arrow stays visible.
        if (couponAmount > 0) {
            if (couponCheck.isChecked()) {
                couponValueText.setTextColor(context.getResources().getColor(R.color.color_333333));
                couponValueText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                couponValueText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
                couponValueText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            couponValueText.setText("" + StringUtils.formatAmount(totalOughtPay));
            couponCodeText.setVisibility(View.VISIBLE);
            couponCodeText.setText("");
            couponCodeText.setTextColor(context.getResources().getColor(R.color.color_999999));
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            couponValueText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            couponValueText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
            // With the description enabled, the row shows discountCouponDesc. The count hint and
            // arrow appear only when a discount coupon exists or the user is logged out and
            // coupons are not disabled.
            if (showCouponDesc) {
                couponValueText.setText(priceInfo.discountCouponDesc);
                if (priceInfo.isHasDiscountCoupon()) {
                    couponCodeText.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    couponCodeText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    if (!UserManager.isLoggedIn(context)) {
                        couponCodeText.setText("");
                    } else {
                        couponCodeText.setText("");
                    }
                } else {
                    // 已登录或"本产品禁用优惠券"时，不展示优惠券栏文字和箭头
                    if (UserManager.isLoggedIn(context) || "\u672c\u4ea7\u54c1\u7981\u7528\u4f18\u60e0\u5238".equals(priceInfo.discountCouponDesc)) {
                        couponCodeText.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.INVISIBLE);
                    }else{
                        couponCodeText.setText("");
                        couponCodeText.setVisibility(View.VISIBLE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        couponCodeText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    }
                }
            } else {
                // Once the description is off, the row shows couponCount in orange and the arrow
                // depends on whether a discount coupon exists.
                couponValueText.setText("");
                couponCodeText.setVisibility(View.VISIBLE);
                couponCodeText.setText(couponCount + "");
                couponCodeText.setTextColor(context.getResources().getColor(R.color.color_ff8800));
                if (priceInfo.isHasDiscountCoupon()) {
                    arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    private void refreshInvincibleAmount(String totalOughtPay) {
        // The row is hidden when the user is logged out or has no vouchers.
        if (UserManager.isLoggedIn(context) && invincibleCount > 0) {
            invincibleLayout.setVisibility(View.VISIBLE);

            // The click listener is set again on every refresh.
            invincibleChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInvincibleCouponPage();
                }
            });

            double priceAmount = 0;
            double voucherCouponAmount = 0;
            // If totalOughtPay does not parse, the exception comes before the division, so the
            // voucher amount stays 0. Otherwise a stored 5000 becomes 50.0.
            try {
                priceAmount = Double.valueOf(totalOughtPay);
                voucherCouponAmount = this.voucherCouponAmount / 100;

            } catch (Exception e) {

            }

            // With vouchers selected, the price is shown in bold dark text. With none, the voucher
            // count is shown in orange and the price in grey.
            if(CollectionUtils.isNotEmpty(selectedVoucherCodes)) {
                invinciblePriceText.setText("" + String.format("", voucherCouponAmount - priceAmount));

                invincibleChoiceText.setText("");

                invincibleChoiceText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                invinciblePriceText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                invinciblePriceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            else{
                invinciblePriceText.setText("");

                invincibleChoiceText.setText(invincibleCount + "");

                invincibleChoiceText.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800));
                invinciblePriceText.setTextColor(ContextCompat.getColor(context, R.color.color_bbbbbb));
                invinciblePriceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            invincibleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Map<String, String> getPriceMap(boolean isSubmitLoadState) {

        Map<String, String> params = new HashMap<String, String>();
        if (StringUtils.isNotEmpty(couponCode)) {
            params.put("couponCode", couponCode);
        } else {
            params.remove("couponCode");
        }
        if(isSubmitLoadState){
            if(!"coupon".equals(priceInfo.defaultSelect)){
                params.remove("couponCode");
            }
        }

        if(!isSubmitLoadState && "0".equals(discountFlag)){ //没有选择折扣或者优惠券
            params.remove("couponCode");
        }

        params.put("discountFlag",discountFlag);
        // Because of this reset, a second call returns "0" until a new choice is made, so this
        // method should be read once per price request.
        discountFlag = "0"; //重置状态
        return params;
    }

    @Override
    public Map<String, List<String>> getPriceListMap(boolean isSubmitLoadState, boolean isNeedCalculatePrice){
        Map<String, List<String>> params = new HashMap<String, List<String>>();

        if(priceInfo != null && isSubmitLoadState && !"coupon".equals(priceInfo.defaultSelect)){
            //优惠信息
            List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotionList = priceInfo.getPromotionList();
            if (CollectionUtils.isNotEmpty(promotionList)) {
                List<String> promotionItemList = new ArrayList<>();
                for(RopTicketCountPriceResponse.ClientBasePromPromotionVo promotion : promotionList){
                    if(promotion == null || StringUtils.isEmpty(promotion.getKey()) || StringUtils.isEmpty(promotion.getPromPromotionId())){
                        continue;
                    }
                    promotionItemList.add(promotion.getKey() +"|"+promotion.getPromPromotionId());
                }
                params.put("promotionIdsAndKeys", promotionItemList);
            }
        }

        if (CollectionUtils.isNotEmpty(selectedVoucherCodes)) {
            // After a selection or a page launch, awaitingResult keeps the chosen vouchers for
            // this one call and is then cleared. In other calls the list is emptied, so "vouchers"
            // carries an empty list.
            if(awaitingResult || isSubmitLoadState){
                awaitingResult = false;
            }
            else{
                selectedVoucherCodes.clear();
            }

            // The map holds the field list itself, so later changes to selectedVoucherCodes show
            // through any map that is still kept.
            params.put("vouchers", selectedVoucherCodes);

            // Bind flags are sent only for price calculation, not on a submit load.
            if(!isSubmitLoadState) {
                params.put("voucherBindFlag", voucherBindFlags);
            }
        }
        return params;
    }

    private void trackCouponEntry(){
        // Route types INBOUNDLINE, OUTBOUNDLINE and AROUNDLINE each choose a tracking id; an event
        // is logged only when that id is non-empty.
        String routeType = fragment.getRouteType();
        if(!TextUtils.isEmpty(routeType)){
            String trackId = "";
            if(routeType.equals("INBOUNDLINE")){
                trackId = "";
            } else if(routeType.equals("OUTBOUNDLINE")){
                trackId = "";
            } else if(routeType.equals("AROUNDLINE")){
                trackId = "";
            }

            if(!TextUtils.isEmpty(trackId)){
                Analytics.logEvent(context, trackId);
            }
        }
    }

    /**
     * 去优惠券页面
     */
    private void openCouponPage() {
        // Passes the visit date, current coupon code, edit flag, source tag and order request
        // parameters to the coupon page; the result comes back to onActivityResult as request 104.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("visitTime", fragment.getVisitDate());
        if (!StringUtils.isEmpty(couponCode)) {
            bundle.putString("usedCouponId", couponCode);
        }

        bundle.putBoolean("isEditCoupon", isEditingCoupon);

        // The auto-packed transport tag comes before the special-sell tag when both apply.
        if (fragment.autoPackTransport) {
            bundle.putString("from", "from_holiday_auto_pack_transport");
        } else if (fragment.isSpecialSell()) {
            bundle.putString("from", "from_group_holiday");
        } else {
            bundle.putString("from", "from_holiday");
        }

        if (fragment != null) {
            // Set before launch so the price request made after returning keeps the selected
            // vouchers.
            awaitingResult = true;
            HttpRequestParams params = this.fragment.buildOrderParams(false);
            params.addParam("oughtPay", this.fragment.oughtPay);
            if (fragment.isSpecialSell()) {
                params.addIntParam("quantity", fragment.getTravellerCount());
            } else {
                // Special sell always counts travellers. Otherwise, per-person pricing counts
                // travellers and other pricing counts products.
                params.addIntParam("quantity", fragment.isPricedPerPerson() ? fragment.getTravellerCount() : fragment.getProductNum());
            }
            params.addParam("categoryId", fragment.bizCategoryId);
            if (fragment.autoPackTransport){
                params.addParam("routeType", "");
            }else {
                params.addParam("routeType", "ROUTE");
            }
            params.addBooleanParam("couponFlag", false);
            bundle.putParcelable("requestParams", params);
        }

        // Tells the coupon page that a coupon-discount choice is being made.
        bundle.putString("discountFlag", "2");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openActivityForResult((Activity) context, "coupon/UseCouponActivity", intent,
                104);
    }

    /**
     * 去抵用券页面
     */
    private void openInvincibleCouponPage() {
        // Builds the same request parameters as openCouponPage, so changes to them must be made in
        // both. It also passes the current voucher ids, and the result comes back as request 105.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("visitTime", fragment.getVisitDate());
        // With no vouchers selected the id array is left out rather than sent empty.
        if(CollectionUtils.isNotEmpty(selectedVoucherCodes)) {
            String[] codes = selectedVoucherCodes.toArray(new String[selectedVoucherCodes.size()]);
            bundle.putStringArray("invincibleCouponIds", codes);
        }

        bundle.putBoolean("isEditCoupon", isEditingCoupon);

        if (fragment.autoPackTransport) {
            bundle.putString("from", "from_holiday_auto_pack_transport");
        } else if (fragment.isSpecialSell()) {
            bundle.putString("from", "from_group_holiday");
        } else {
            bundle.putString("from", "from_holiday");
        }

        if (fragment != null) {
            // Set before launch so the voucher selection survives the next getPriceListMap call.
            awaitingResult = true;
            HttpRequestParams params = this.fragment.buildOrderParams(false);
            params.addParam("oughtPay", this.fragment.oughtPay);
            if (fragment.isSpecialSell()) {
                params.addIntParam("quantity", fragment.getTravellerCount());
            } else {
                params.addIntParam("quantity", fragment.isPricedPerPerson() ? fragment.getTravellerCount() : fragment.getProductNum());
            }
            params.addParam("categoryId", fragment.bizCategoryId);
            if (fragment.autoPackTransport){
                params.addParam("routeType", "");
            }else {
                params.addParam("routeType", "ROUTE");
            }
            params.addBooleanParam("couponFlag", false);
            bundle.putParcelable("requestParams", params);
        }

        intent.putExtra("bundle", bundle);
        SchemaRouter.openActivityForResult((Activity) context, "coupon/UseInvincibleCouponActivity", intent,
                105);
    }

    // 从选择页返回或切换选项后置为true，下一次组装抵用券参数时保留已选抵用券
    private boolean awaitingResult = false;

    /**
     * Raises awaitingResult, takes discountFlag from the buttons, and then asks the fragment for a
     * new price so the next parameter reads see this choice.
     */
    private void onSelectionChanged(){
        awaitingResult = true;
        if(promotionCheck.isChecked()){
            discountFlag = "1";
        }
        // The coupon check comes second, so "2" wins if both buttons are ever checked.
        if(couponCheck.isChecked()){
            discountFlag = "2";
        }
        fragment.requestPrice();
    }

    /**
     * Holds "true" for a code the user typed in and "false" for a picked or preloaded voucher, in
     * the same order as selectedVoucherCodes.
     */
    List<String> voucherBindFlags = new ArrayList<>();
    @Override
    public void refreshPrice() {
        selectedVoucherCodes.clear();
        voucherBindFlags.clear();
        if(CollectionUtils.isNotEmpty(voucherCodes)) {
            for (String voucherCouponCode : voucherCodes) {
                if (!voucherCouponCode.equals(couponCode)) {
                    selectedVoucherCodes.add(voucherCouponCode);
                    voucherBindFlags.add(Boolean.toString(false));
                }
            }
        }
    }
}
