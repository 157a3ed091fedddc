/*
 * Renders the coupon part of a holiday order form and feeds the user's coupon choices back into
 * the price request. The fragment hands in price data through addPriceInfo and removePriceInfo,
 * then calls updatePriceText after each price response. Taps open a regular coupon picker (result
 * 104) or an invincible-coupon picker (result 105), and onActivityResult merges their answers into
 * the shared selection lists. getPriceMap and getPriceListMap turn that state into request
 * parameters. addPriceInfo must run before createView, because createView renders the stored
 * priceInfo and its click handler reads it without a null check.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One order-form item driven by HolidayFillOrderFragment through the HolidayOrderItem callbacks.
 * Several calls cast the fragment's activity to Activity and LvmmBaseActivity, so the host
 * activity must be of those types.
 */
public class CouponSection implements HolidayOrderItem {

    private Context context;
    private View rootView;
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;
    /**
     * Regular coupon code. It is sent alone under "couponCode" and is always kept out of the
     * voucher lists built from the price info.
     */
    private String couponCode;
    private HolidayFillOrderFragment orderFragment;
    /**
     * Carried to both pickers as "isEditCoupon" and read back from the 104 result, so it decides
     * which branch that result takes.
     */
    private boolean editingCoupon;
    /**
     * Voucher codes sent as "vouchers". Each entry has a matching entry at the same index in
     * voucherBindFlags, so both lists must always be changed together.
     */
    private List<String> selectedCoupons = new ArrayList<>();
    /**
     * Voucher list from the last price info, kept so refreshPrice can roll the selection back to
     * it.
     */
    private List<String> savedCoupons = new ArrayList<>();
    /**
     * Coupon count shown as the prompt once the user has come back from the picker with no coupon.
     */
    private int couponCount;
    /**
     * Invincible coupons available; the invincible row only appears when this is above zero.
     */
    private int invincibleCount;
    /**
     * Raw voucher amount from the price info. It is divided by 100 before display, so a value of
     * 5000 shows as 50.0.
     */
    private double voucherCouponAmount;

    private View topCouponsLayout;
    private RelativeLayout invincibleLayout;
    private TextView invinciblePriceText;
    private TextView invincibleChoiceText;
    private TextView editCouponsText;
    private TextView addCouponCodeText;
    private ImageView arrowIcon;
    /**
     * Cleared when the 104 picker returns without a code, which switches the empty state from the
     * server description to the coupon count.
     */
    private boolean showDiscountDesc = true;
    private RelativeLayout promotionLayout;
    private TextView editPromotionText;
    /**
     * Set when a picker opens or a refresh is requested, and cleared by getPriceListMap.
     * isPriceSelected reports false while it is set.
     */
    private boolean awaitingCouponResult = false;

    public CouponSection(HolidayFillOrderFragment orderFragment) {
        this.orderFragment = orderFragment;
        // The context is the fragment's activity; later casts rely on it being a LvmmBaseActivity.
        this.context = orderFragment.getActivity();
        this.editingCoupon = false;
    }

    @Override
    public View createView() {
        // Inflated without a parent, so the fragment decides where the view is attached.
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_special_fill_order_layout_coupon, null);
        topCouponsLayout = rootView.findViewById(R.id.order_top_coupons_layout);
        promotionLayout = rootView.findViewById(R.id.order_promotion_layout);
        editPromotionText = rootView.findViewById(R.id.edit_promotion);
        addCouponCodeText = rootView.findViewById(R.id.tv_add_coupon_code);

        arrowIcon = rootView.findViewById(R.id.iv_arrow);
        editCouponsText = rootView.findViewById(R.id.edit_coupons);
        LinearLayout mainCouponLayout = rootView.findViewById(R.id.llCoupon);
        ImageView couponIcon = rootView.findViewById(R.id.ivCoupon);

        // Only package routes that are not special-sell, free-travel orders and local tours get
        // the white background and the coupon icon.
        if ((orderFragment.isPackageRoute() && !orderFragment.isSpecialSell()) || orderFragment.isFreeTravel() || orderFragment.isLocalTour()) {
            mainCouponLayout.setBackgroundColor(orderFragment.getResources().getColor(R.color.color_ffffff));
            couponIcon.setVisibility(View.VISIBLE);
        }

        topCouponsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login with request code 1001. Logged-in users reach the
                // coupon picker only when the price info reports a usable discount coupon.
                if (UserManager.isLoggedIn(context)) {
                    if (priceInfo.isHasDiscountCoupon()) {
                        trackCouponClick();
                        openUseCouponPage();
                    }
                } else {
                    Intent intent = new Intent();
                    SchemaRouter.openSchemaForResult(context, "account/LoginActivity", intent, 1001);
                }
            }
        });

        invincibleLayout = rootView.findViewById(R.id.invincible_layout);
        invinciblePriceText = rootView.findViewById(R.id.tv_invincible_price);
        invincibleChoiceText = rootView.findViewById(R.id.tv_invincible_choice);
        // Renders any price info stored earlier by addPriceInfo. If none was stored, the call
        // returns at once.
        removePriceInfo(priceInfo);
        return rootView;
    }

    @Override
    public void removePriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfoVo){
        if(priceInfoVo == null){
            return;
        }
        // rootView is null if this runs before createView, so the visibility change is skipped in
        // that case.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        couponCode = priceInfoVo.getCouponCode();

        selectedCoupons.clear();
        savedCoupons.clear();
        voucherBindFlags.clear();

        if (StringUtils.isNotEmpty(priceInfoVo.voucherCouponCode)) {
            String[] couponList = priceInfoVo.voucherCouponCode.split(",");
            for (String coupon : couponList) {
                if (!coupon.equals(couponCode)) {
                    selectedCoupons.add(coupon);
                    savedCoupons.add(coupon);
                    voucherBindFlags.add(Boolean.toString(false));
                }
            }
        }

        // The list is final because the click listener below captures it for the dialog.
        final List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotions = priceInfoVo.getPromotionList();
        if (promotions != null && promotions.size() > 0) {
            promotionLayout.setVisibility(View.VISIBLE);
            String text = "";
            double discount = 0;
            // The title is appended only after the discount parses, so an entry with a bad
            // discount adds neither its amount nor its title.
            for (RopTicketCountPriceResponse.ClientBasePromPromotionVo vo : promotions) {
                try {
                    discount += Double.valueOf(vo.getDiscount());
                    text += vo.getTitle();
                } catch (Exception e) {
                }
            }

            // Discounts arrive in hundredths. For example, "1500" and "500" with titles "X" and
            // "Y" give the text "20.0 (XY)".
            discount = discount / 100;
            text = discount + " (" + text + ")";
            // The bold span covers exactly the printed amount, four characters for "20.0", so it
            // must be measured with the same String conversion used to build the text.
            int length = String.valueOf(discount).length();
            SpannableString promotionDesc = SpannableString.valueOf(text);
            promotionDesc.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editPromotionText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            editPromotionText.setText(promotionDesc);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPromotionDialog(promotions);
                }
            };

            promotionLayout.setOnClickListener(onClickListener);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the promotion breakdown in a bottom dialog half the screen tall. It holds a total row
     * and one title/amount row per promotion, with each amount divided by 100.
     */
    private void showPromotionDialog(final List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotions) {
        NiceDialog.newInstance()
                .setLayoutId(R.layout.holiday_group_common_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convert(ViewHolder2 holder, final BaseNiceDialog dialog) {
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.ticket_info);
                        TextView closeBTN = (TextView) holder.getView(R.id.tv_close);

                        closeBTN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Rounds only the top two corners, by 8dp, to match a sheet that rises
                        // from the bottom.
                        RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(recyclerView);
                        int r = DisplayUtils.dpToPx(8);
                        cornerRadius.setCornerRadii(r, r, 0, 0);
                        recyclerView.addItemDecoration(cornerRadius);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        // The whole promotion list is wrapped as a single adapter item, so bind
                        // runs once and lays out every promotion inside one view.
                        List<List<RopTicketCountPriceResponse.ClientBasePromPromotionVo>> adapterList = new ArrayList<>();
                        adapterList.add(promotions);
                        BaseRVAdapter<List<RopTicketCountPriceResponse.ClientBasePromPromotionVo>> adapter = new BaseRVAdapter<List<RopTicketCountPriceResponse.ClientBasePromPromotionVo>>(context, adapterList, R.layout.holiday_discount_promotion_dialog_item) {
                            @Override
                            public void bind(CommonViewHolder holder, int id, List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> list) {
                                double discount = 0;
                                for (RopTicketCountPriceResponse.ClientBasePromPromotionVo vo : list) {
                                    try {
                                        discount += Double.valueOf(vo.getDiscount());
                                    } catch (Exception e) {
                                    }
                                }

                                holder.setText2(R.id.total_price, discount / 100 + "");
                                LinearLayout promotionLayout = (LinearLayout) holder.findView(R.id.promotion_layout);
                                // Old rows are removed first so that a rebind does not add the
                                // promotion rows twice.
                                promotionLayout.removeAllViews();
                                for (RopTicketCountPriceResponse.ClientBasePromPromotionVo vo : list) {
                                    View item = LayoutInflater.from(context).inflate(R.layout.holiday_left_right_text_view, null, false);
                                    TextView leftContent = item.findViewById(R.id.left_content);
                                    TextView rightContent = item.findViewById(R.id.right_content);
                                    leftContent.setText(vo.getTitle());
                                    double discountAmount = 0;
                                    try {
                                        // A discount that fails to parse shows as 0.0 instead of
                                        // breaking the dialog.
                                        discountAmount = Double.valueOf(vo.getDiscount()) / 100;
                                    } catch (Exception e) {
                                    }
                                    rightContent.setText("" + discountAmount);
                                    promotionLayout.addView(item);
                                }
                            }
                        };
                        recyclerView.setAdapter(adapter);
                    }
                })
                .setHeight(DisplayUtils.getScreenHeight(context) / 2)
                .setShowBottom(true)
                .show(((LvmmBaseActivity) context).getSupportFragmentManager());
    }

    @Override
    public void addPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfoVo) {
        this.priceInfo = priceInfoVo;
        this.voucherCouponAmount = priceInfoVo.voucherCoupon;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 使用优惠券页面返回
        if (requestCode == 104 && data != null) {
            final Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The picker echoes back the edit mode, which decides between replacing the
                // regular code and adding an edited voucher.
                editingCoupon = bundle.getBoolean("isEditCoupon");
                boolean isBack = bundle.getBoolean("isBack");


                // 非编辑且非回退时刷新
                if (!editingCoupon && !isBack) {
                    // A plain selection replaces the regular code. An empty code also turns off
                    // the server description, so the empty state then shows the coupon count.
                    this.couponCode = bundle.getString("sendCouponCode");

                    if (StringUtils.isEmpty(couponCode)) {
                        showDiscountDesc = false;
                        requestOrderRefresh();

                    } else {
                        showDiscountDesc = true;
                        requestOrderRefresh();
                    }
                } else {
                    // In edit mode a code entered by hand is appended as a voucher and flagged
                    // "true" as bound. A back press keeps that change but skips the price refresh.
                    String tmpCode = bundle.getString("sendCouponCodeEdit");
                    if(StringUtils.isNotEmpty(tmpCode)){
                        selectedCoupons.add(bundle.getString("sendCouponCodeEdit"));
                        voucherBindFlags.add(Boolean.toString(true));
                    }


                    if (!isBack) {
                        requestOrderRefresh();
                    }
                }
            }
        }

        // 使用无敌券页面返回
        if (requestCode == 105 && data != null) {
            final Bundle bundle = data.getExtras();
            if (bundle != null) {
                boolean invincibleBack = bundle.getBoolean("isBack");
                if (!invincibleBack) {
                    // Returned ids replace the whole selection, each flagged "false", and a
                    // hand-entered code is then appended with "true". For example, ids [X, Y] plus
                    // code Z give [X, Y, Z] with flags [false, false, true]. With no ids returned,
                    // the old selection stays and only the code is appended.
                    String[] invincibleCoupons = bundle.getStringArray("invincibleCouponIds");
                    if (invincibleCoupons != null && invincibleCoupons.length > 0) {
                        selectedCoupons.clear();
                        voucherBindFlags.clear();
                        for (String coupon : invincibleCoupons) {
                            selectedCoupons.add(coupon);
                            voucherBindFlags.add(Boolean.toString(false));
                        }
                    }
                    String tmpCode = bundle.getString("sendCouponCodeEdit");
                    if(StringUtils.isNotEmpty(tmpCode)){
                        selectedCoupons.add(bundle.getString("sendCouponCodeEdit"));
                        voucherBindFlags.add(Boolean.toString(true));
                    }

                    //取消券也需要刷新
                    if ((invincibleCoupons == null || invincibleCoupons.length ==0)
                            && StringUtils.isEmpty(tmpCode)) {
                        // If neither ids nor a code came back, the user cleared everything. Both
                        // lists are emptied so the refresh sends no vouchers.
                        selectedCoupons.clear();
                        voucherBindFlags.clear();
                    }

                    requestOrderRefresh();
                }
            }
        }
    }

    @Override
    public boolean isPriceSelected() {
        // The fragment reads this as "price ready". It stays false from the moment a picker opens
        // or a refresh is requested until getPriceListMap consumes the selection.
        return !awaitingCouponResult;
    }

    @Override
    public void onCountChanged(int couponCount, int chipCount) {
        this.couponCount = couponCount;
        this.invincibleCount = chipCount;
    }

    @Override
    public void updatePriceText(String couponCode, String mainPackageTotalPrice) {
        this.couponCode = couponCode;
        updateCouponText(mainPackageTotalPrice);
        updateInvincibleView(mainPackageTotalPrice);
    }

    /**
     * 优惠券显示区域
     */
    private void updateCouponText(String mainPackageTotalPrice) {
        // A missing or unparsable price counts as 0 and falls through to the empty-state display.
        double totalPrice = 0;
        try {
            totalPrice = Double.valueOf(mainPackageTotalPrice);
        } catch (Exception e) {

        }

        // A positive amount means a coupon is applied, so the amount is shown bold and dark with
        // the arrow visible.
        if (totalPrice > 0) {
            // 已经选择并使用了优惠券
            editCouponsText.setTextColor(context.getResources().getColor(R.color.color_333333));
            editCouponsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            editCouponsText.setText("" + StringUtils.formatPrice(mainPackageTotalPrice));
            addCouponCodeText.setVisibility(View.VISIBLE);
            addCouponCodeText.setText("");
            addCouponCodeText.setTextColor(context.getResources().getColor(R.color.color_999999));
            arrowIcon.setVisibility(View.VISIBLE);

        } else {
            // 没有使用优惠券的情况
            editCouponsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            editCouponsText.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));

            // The empty state shows the server's description, with the arrow only where tapping
            // leads somewhere: the picker when a coupon is available, or login when the user is
            // signed out.
            if (showDiscountDesc) {
                editCouponsText.setText(priceInfo.discountCouponDesc);
                if (priceInfo.isHasDiscountCoupon()) {
                    addCouponCodeText.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    addCouponCodeText.setTextColor(context.getResources().getColor(R.color.color_999999));

                    if (!UserManager.isLoggedIn(context)) {
                        addCouponCodeText.setText("");
                    } else {
                        addCouponCodeText.setText("");
                    }
                } else {
                    if (UserManager.isLoggedIn(context)
                            || "本产品禁用优惠券".equals(priceInfo.discountCouponDesc)) {
                        addCouponCodeText.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.INVISIBLE);
                    } else {
                        addCouponCodeText.setText("");
                        addCouponCodeText.setVisibility(View.VISIBLE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        addCouponCodeText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    }
                }
            } else if (!showDiscountDesc) {
                // After coming back with no coupon, the available count is shown in orange. The
                // arrow only appears if a coupon can actually be picked.
                editCouponsText.setText("");
                addCouponCodeText.setVisibility(View.VISIBLE);
                addCouponCodeText.setText(couponCount + "");
                addCouponCodeText.setTextColor(context.getResources().getColor(R.color.color_ff8800));
                if (priceInfo.isHasDiscountCoupon()) {
                    arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void updateInvincibleView(String mainPackageTotalPrice) {
        // The invincible row is shown only to signed-in users who have at least one invincible
        // coupon. Its click listener is set again on every price update.
        if (UserManager.isLoggedIn(context) && invincibleCount > 0) {
            invincibleLayout.setVisibility(View.VISIBLE);
            invincibleChoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInvincibleCouponPage();
                }
            });

            double packagePrice = 0;
            double firstOrderPrice = 0;
            try {
                // If the price fails to parse, the voucher line is skipped as well, so both values
                // stay 0.
                packagePrice = Double.valueOf(mainPackageTotalPrice);
                firstOrderPrice = voucherCouponAmount / 100;
            } catch (Exception e) {
            }

            // With nothing selected, the row prompts with the available count. Otherwise it shows
            // the voucher amount minus the package price: 5000 hundredths against a price of "30"
            // gives 50.0 - 30.0 = 20.0.
            if (!CollectionUtils.isNotEmpty(selectedCoupons)) {
                invinciblePriceText.setText("");
                invincibleChoiceText.setText(invincibleCount + "");
                invincibleChoiceText.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800));
                invinciblePriceText.setTextColor(ContextCompat.getColor(context, R.color.color_bbbbbb));
                invinciblePriceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            } else {
                double discountPrice = firstOrderPrice - packagePrice;
                invinciblePriceText.setText("" + String.format("", discountPrice));
                invincibleChoiceText.setText("");
                invincibleChoiceText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                invinciblePriceText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                invinciblePriceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            invincibleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Map<String, String> getPriceMap(boolean needFor) {
        Map<String, String> param = new HashMap<>();
        if (StringUtils.isNotEmpty(couponCode)) {
            param.put("couponCode", couponCode);
        } else {
            param.remove("couponCode");
        }
        return param;
    }

    /**
     * Bind flags at the same index as selectedCoupons: "true" for a code typed in the picker,
     * "false" for a code from the price info or the invincible list.
     */
    List<String> voucherBindFlags = new ArrayList<>();

    @Override
    public Map<String, List<String>> getPriceListMap(boolean needFor, boolean includeMaster) {
        Map<String, List<String>> param = new HashMap<>();

        if (priceInfo != null && includeMaster) {
            List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promotions = priceInfo.getPromotionList();
            if (CollectionUtils.isNotEmpty(promotions)) {
                List<String> ids = new ArrayList<>();
                for (int i = 0, size = promotions.size(); i < size; i++) {
                    RopTicketCountPriceResponse.ClientBasePromPromotionVo vo = promotions.get(i);
                    if (vo != null
                            && !StringUtils.isEmpty(vo.getKey())
                            && !StringUtils.isEmpty(vo.getPromPromotionId())) {
                        ids.add(vo.getKey() + "|" + vo.getPromPromotionId());
                    }
                }
                param.put("promotionIdsAndKeys", ids);
            }
        }


        // Unless a picker result or refresh is pending, or needFor is set, the selection is
        // cleared first. Because the same list object is then put in the map, that request carries
        // an empty "vouchers" list.
        if (CollectionUtils.isNotEmpty(selectedCoupons)) {
            // 不是选券返回时清空已选券
            if(!awaitingCouponResult && !needFor){
                selectedCoupons.clear();
            }
            // The pending state is consumed here, so only the first price request after a picker
            // or a refresh keeps the chosen vouchers. It is reset only when the selection is
            // non-empty.
            awaitingCouponResult = false;
            param.put("vouchers", selectedCoupons);
            // Bind flags go with the vouchers only when needFor is false.
            if(!needFor){
                param.put("voucherBindFlag", voucherBindFlags);
            }
        }
        return param;
    }

    /**
     * 优惠券点击统计
     */
    private void trackCouponClick() {
        String from = orderFragment.getRouteType();
        String event = "";
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("INBOUNDLINE")) {
                event = "";
            } else if (from.equals("OUTBOUNDLINE")) {
                event = "";
            } else if (from.equals("AROUNDLINE")) {
                event = "";
            }
        }

        if (!TextUtils.isEmpty(event)) {
            Analytics.logEvent(context, event);
        }
    }


    /**
     * Launches the regular coupon picker for result 104. It passes the visit date, the current
     * code, the edit mode, a source tag chosen by transport packing or special sale, and the
     * fragment's price parameters. The quantity is the traveller count for special sale or
     * per-person pricing, and the product count otherwise.
     */
    private void openUseCouponPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("visitTime", orderFragment.getVisitDate());
        if (!StringUtils.isEmpty(couponCode)) {
            bundle.putString("usedCouponId", couponCode);
        }

        bundle.putBoolean("isEditCoupon", editingCoupon);
        if (orderFragment.autoPackTransport) {
            bundle.putString("from", "from_holiday_auto_pack_transport");
        } else if (orderFragment.isSpecialSell()) {
            bundle.putString("from", "from_group_holiday");
        } else {
            bundle.putString("from", "from_holiday");
        }

        if (orderFragment != null) {
            // Marked pending before launch so isPriceSelected reports false until the returning
            // refresh is consumed.
            awaitingCouponResult = true;
            HttpRequestParams params = orderFragment.buildOrderParams(false);
            params.addParam("oughtPay", orderFragment.oughtPay);
            if (orderFragment.isSpecialSell()) {
                params.addIntParam("quantity", orderFragment.getTravellerCount());
            } else {
                params.addIntParam("quantity", orderFragment.isPricedPerPerson() ? orderFragment.getTravellerCount() : orderFragment.getProductNum());
            }
            params.addParam("categoryId", orderFragment.bizCategoryId);
            if (orderFragment.autoPackTransport) {
                params.addParam("routeType", "");
            } else {
                params.addParam("routeType", "ROUTE");
            }
            params.addBooleanParam("couponFlag", false);
            bundle.putParcelable("requestParams", params);
        }

        intent.putExtra("bundle", bundle);
        SchemaRouter.openActivityForResult((Activity) context, "coupon/UseCouponActivity", intent, 104);
    }

    /**
     * 打开无敌券选择页
     */
    private void openInvincibleCouponPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("visitTime", orderFragment.getVisitDate());
        if (CollectionUtils.isNotEmpty(selectedCoupons)) {
            bundle.putStringArray("invincibleCouponIds", selectedCoupons.toArray(new String[selectedCoupons.size()]));
        }
        bundle.putBoolean("isEditCoupon", editingCoupon);
        if (orderFragment.autoPackTransport) {
            bundle.putString("from", "from_holiday_auto_pack_transport");
        } else if (orderFragment.isSpecialSell()) {
            bundle.putString("from", "from_group_holiday");
        } else {
            bundle.putString("from", "from_holiday");
        }

        if (orderFragment != null) {
            awaitingCouponResult = true;
            HttpRequestParams params = orderFragment.buildOrderParams(false);
            params.addParam("oughtPay", orderFragment.oughtPay);
            if (orderFragment.isSpecialSell()) {
                params.addIntParam("quantity", orderFragment.getTravellerCount());
            } else {
                params.addIntParam("quantity", orderFragment.isPricedPerPerson() ? orderFragment.getTravellerCount() : orderFragment.getProductNum());
            }
            params.addParam("categoryId", orderFragment.bizCategoryId);
            if (orderFragment.autoPackTransport) {
                params.addParam("routeType", "");
            } else {
                params.addParam("routeType", "ROUTE");
            }
            params.addBooleanParam("couponFlag", false);
            bundle.putParcelable("requestParams", params);
        }

        intent.putExtra("bundle", bundle);
        SchemaRouter.openActivityForResult((Activity) context, "coupon/UseInvincibleCouponActivity", intent, 105);
    }

    private void requestOrderRefresh() {
        // The flag is set before the request so that the getPriceListMap call made for this
        // refresh keeps the selection instead of clearing it.
        awaitingCouponResult = true;
        orderFragment.requestPrice();
    }

    @Override
    public void refreshPrice() {
        // 恢复为初始的券选择
        selectedCoupons.clear();
        voucherBindFlags.clear();
        if(CollectionUtils.isNotEmpty(savedCoupons)){
            for(String coupon : savedCoupons){
                if(!coupon.equals(couponCode)){
                    selectedCoupons.add(coupon);
                    voucherBindFlags.add(Boolean.toString(false));
                }
            }
        }
    }
}
