/*
 * Renders the discount section of a group holiday order and turns the user's choices into request
 * parameters. The Builder hands the panel a discount list and a DiscountParams; getRootView
 * inflates the layout and bindViews splits the list by tag into promotion, coupon, gift and return
 * rows, plus an optional voucher row. Radio taps and the two coupon picker screens (request codes
 * 462 and 463) update shared state: couponCode, discountFlag, couponChanged and the parallel
 * selectedVouchers/voucherBindFlags lists. Each change goes through applySelection, which asks the
 * host to refresh, and prepareRequest later copies that state into the outgoing HttpRequestParams.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayGroupDiscountBean;
import com.alsaria.route.bean.RoutePresentVo;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayDiscountPanel extends BaseChooseResPresenter {
    /**
     * First entry tagged 券, set by the coupon pass in bindViews. The voucher row reads it to
     * subtract the coupon saving, so it stays null when the list has no coupon entry.
     */
    HolidayGroupDiscountBean selectedDiscount;
    private View promotionLine;
    private TextView couponTag;
    private TextView couponName;
    private TextView couponAdd;
    private RadioButton couponCheck;
    private View couponLine;
    private TextView presentTag;
    private TextView backTag;
    private TextView presentName;
    private TextView backName;
    private TextView promotionTag;
    private TextView promotionPrice;
    private RadioButton promotionCheck;
    private TextView promotionTip;
    /**
     * Starts true and becomes false only when the coupon picker returns an empty code.
     * updateSaveMoneyText then shows "不使用" with the available count instead of the add-coupon
     * text.
     */
    private  boolean addCouponEnabled = true;
    private TextView invincibleTag;
    private TextView invinciblePrice;
    private TextView invincibleChoice;
    private View invincibleLine;
    /**
     * Every entry is routed by its tag: 券 goes to the coupon row, 赠 to the gift row, 返 to the
     * return row, and any other tag counts as a promotion.
     */
    private List<HolidayGroupDiscountBean> discountList;
    /**
     * Kept index-aligned with voucherBindFlags. Every add or clear on one list is paired with the
     * same change on the other, so the two request params line up entry by entry.
     */
    private List<String> selectedVouchers = new ArrayList<>();
    /**
     * Voucher ids from discountParams as they stood at bind time. resetVouchers rebuilds
     * selectedVouchers from this list.
     */
    private List<String> initialVouchers = new ArrayList<>();
    private DiscountParams discountParams;
    /**
     * Seeded from discountParams.selectedCouponCode, then replaced by the first coupon entry's
     * code or by the picker result. updateSaveMoneyText clears it when it shows "不使用".
     */
    private String couponCode;
    /**
     * Mirrors the isEditCoupon flag returned by the pickers and is sent back to them on the next
     * open.
     */
    private boolean editingCoupon;
    /**
     * "0" means nothing chosen yet, "1" means the promotion radio and "2" means the coupon radio.
     * Each bind resets it to "0".
     */
    private String discountFlag = "0";
    /**
     * Set by onCheckedChanged only when the button becomes checked. The following onClick consumes
     * it, so a setChecked call from code alone never triggers a refresh.
     */
    private boolean couponCheckedByUser = false;
    private boolean promotionCheckedByUser = false;
    /**
     * Set by applySelection. While false, prepareRequest reports couponFlag true (discount
     * disabled) and may drop the vouchers.
     */
    private boolean couponChanged = false;
    private View rootView;
    /**
     * One "true"/"false" string per selected voucher. Ids chosen up front or picked from the list
     * get "false"; a newly created code returned as sendCouponCodeEdit gets "true".
     */
    private List<String> voucherBindFlags = new ArrayList<>();

    public HolidayDiscountPanel(ChooseResHostView host) {
        super(host);
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public View getRootView() {
        // Inflates a fresh view each call and keeps it in rootView, which initViews binds again
        // later.
        rootView = inflateItemView();
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void initViews() {
        // Depends on getRootView having run first, because rootView is only assigned there.
        bindViews(rootView);
    }

    /**
     * discountParams must be set before this runs, since it is dereferenced without a check. Each
     * call resets discountFlag to "0", couponChanged and editingCoupon to false, and rebuilds the
     * voucher lists from discountParams.
     */
    private void bindViews(View view) {
        editingCoupon = false;
        discountFlag = "0";
        couponChanged = false;
        promotionLine = findChildView(view, R.id.promotion_line);
        couponTag = (TextView) findChildView(view, R.id.tv_coupon_tag);
        couponName = (TextView) findChildView(view, R.id.tv_coupon_name);
        couponAdd = (TextView) findChildView(view, R.id.tv_coupon_add);
        couponCheck = (RadioButton) findChildView(view, R.id.rb_coupon_check);
        couponLine = findChildView(view, R.id.coupon_line);
        couponLine.setVisibility(View.GONE);
        presentTag = (TextView) findChildView(view, R.id.tv_present_tag);
        backTag = (TextView) findChildView(view, R.id.tv_back_tag);
        presentName = (TextView) findChildView(view, R.id.tv_present_name);
        backName = (TextView) findChildView(view, R.id.tv_back_name);
        promotionTag = (TextView) findChildView(view, R.id.tv_promotion_tag);
        promotionPrice = (TextView) findChildView(view, R.id.tv_promotion_price);
        promotionCheck = (RadioButton) findChildView(view, R.id.rb_promotion_check);
        promotionTip = (TextView) findChildView(view, R.id.tv_promotion_tip);
        invincibleTag = (TextView) findChildView(view, R.id.invincible_tag);
        invinciblePrice = (TextView) findChildView(view, R.id.invincible_price);
        invincibleChoice = (TextView) findChildView(view, R.id.invincible_choice);
        invincibleLine = findChildView(view, R.id.invincible_line);

        // The coupon pass below may overwrite this with the first 券 entry's code, so the value
        // seen by the voucher loop and by later code can differ.
        couponCode = discountParams.selectedCouponCode;

        selectedVouchers.clear();
        initialVouchers.clear();
        voucherBindFlags.clear();
        // Example: invincibleCouponIds "a,b,c" with couponCode "b" gives selectedVouchers [a, c]
        // and voucherBindFlags ["false", "false"]. An id equal to the coupon code is left out so
        // the same code is never sent as both coupon and voucher.
        if (StringUtils.isNotEmpty(discountParams.invincibleCouponIds)) {
            String[] invincibleCouponIds = discountParams.invincibleCouponIds.split(",");
            for (String invincibleCouponId : invincibleCouponIds) {
                if (!invincibleCouponId.equals(couponCode)) {
                    selectedVouchers.add(invincibleCouponId);
                    initialVouchers.add(invincibleCouponId);
                    voucherBindFlags.add(Boolean.toString(false));
                }
            }
        }

        promotionTip.setVisibility(discountParams.discountEnabled?View.VISIBLE:View.GONE);

        // Runs four filtered passes over the same list: promotions, coupons, gifts, returns. Each
        // pass collects its matches with toList, so its handler runs exactly once, also with an
        // empty list, which hides that row.
        if(CollectionUtils.isNotEmpty(discountList)){

            // No scheduler is applied, so each chain emits and subscribes on the calling thread.
            // The passes therefore finish in order, and selectedDiscount is already set when the
            // voucher block below reads it.
            Observable
                    .from(nonNullCollection((Collection) discountList))
                    .filter(
                            new Func1<HolidayGroupDiscountBean, Boolean>() {
                                // Anything not tagged 券, 返 or 赠 counts as a promotion, including
                                // entries with a null tag.
                                public Boolean isPromotion(HolidayGroupDiscountBean bean) {
                                    return !"券".equals(bean.tag) && !"返".equals(bean.tag) && !"赠".equals(bean.tag);
                                }

                                @Override
                                public Boolean call(HolidayGroupDiscountBean bean) {
                                    return isPromotion(bean);
                                }
                            }
                    )
                    .toList()
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onPromotions((List<HolidayGroupDiscountBean>) o);
                        }

                        public void onPromotions(final List<HolidayGroupDiscountBean> promotions) {
                            // With discountEnabled the promotion row gets a radio button that
                            // competes with the coupon radio. Without it the row is display-only.
                            if(CollectionUtils.isNotEmpty(promotions)) {

                            if(discountParams.discountEnabled) {
                                promotionTag.setVisibility(View.VISIBLE);
                                promotionPrice.setVisibility(View.VISIBLE);
                                promotionCheck.setVisibility(View.VISIBLE);
                                String promotionText = "";
                                double totalPrice = 0;
                                    for(HolidayGroupDiscountBean b: promotions){
                                        // An entry whose promotionPrice does not parse is skipped
                                        // entirely: its name is left out too, because the
                                        // exception fires before the append.
                                        try {
                                            totalPrice += Double.valueOf(b.promotionPrice);
                                            promotionText += b.name;
                                        }catch (Exception e){

                                        }
                                    }

                                // promotionPrice is in cents. Example: "1500" and "500" sum to
                                // 2000, so price is 20.0 and str is "-¥20.0 (AB)" for names A and
                                // B. length is 6, the length of "-¥20.0", which limits the bold or
                                // normal span to the amount.
                                double price = totalPrice / 100;
                                String str = "-¥" + price + " (" + promotionText + ")";
                                int length = ("-¥" + price).length();

                                SpannableString spannableString = SpannableString.valueOf(str);
                                if (promotionCheck.isChecked()) {
                                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    promotionPrice.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                                } else {
                                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL),
                                            0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    promotionPrice.setTextColor(ContextCompat.getColor(context, R.color.color_bbbbbb));
                                }
                                promotionPrice.setText(spannableString);

                                promotionTag.setText("促");
                                // Checked unless selectedType is "coupon", the complement of the
                                // coupon radio's initial state in onCoupons.
                                promotionCheck.setChecked(!"coupon".equals(discountParams.selectedType));
                                promotionPrice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        showDiscountDetailDialog(promotions);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });
                                // A tap on a RadioButton checks it first, firing this listener,
                                // and then fires onClick. Checking this radio unchecks the coupon
                                // radio, so at most one of the two stays selected.
                                promotionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b) {
                                            couponCheck.setChecked(false);
                                            promotionCheckedByUser = true;
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                                    }
                                });
                                promotionCheck.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        // Tapping an already checked RadioButton leaves it checked
                                        // without firing onCheckedChanged, so the flag stays false
                                        // and no refresh happens.
                                        if (promotionCheck.isChecked() && promotionCheckedByUser) {
                                            // applySelection recomputes discountFlag from the
                                            // radios anyway, so this assignment only matters if
                                            // the radio state changed in between.
                                            discountFlag = "1";
                                            applySelection();
                                            promotionCheckedByUser = false;
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });

                            } else {
                                promotionTag.setVisibility(View.VISIBLE);
                                promotionPrice.setVisibility(View.VISIBLE);
                                // The radio is hidden and the amount is always shown bold in the
                                // dark color, since no choice is offered.
                                promotionCheck.setVisibility(View.GONE);
                                String promotionText = "";
                                double totalPrice = 0;
                                 for(HolidayGroupDiscountBean b: promotions){
                                     try {
                                         totalPrice += Double.valueOf(b.promotionPrice);
                                         promotionText += b.name;
                                     }catch (Exception e){
                                     }
                                 }

                                double price = totalPrice / 100;
                                String str = "-¥" + price + " (" + promotionText + ")";
                                int length = ("-¥" + price).length();

                                SpannableString spannableString = SpannableString.valueOf(str);
                                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                promotionPrice.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                                promotionPrice.setText(spannableString);
                                // Applies size 12 and the same color to the amount span on top of
                                // the bold span set above.
                                TextSpanHelper.getInstance().setSizeAndColorSpan(promotionPrice, str, 0, length, 12, R.color.color_333333);

                                promotionTag.setText("促");
                                promotionPrice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        showDiscountDetailDialog(promotions);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });
                            }
                            } else {
                                // With no promotions the divider is hidden too, along with the
                                // tag, price and radio.
                                promotionTag.setVisibility(View.GONE);
                                promotionPrice.setVisibility(View.GONE);
                                promotionCheck.setVisibility(View.GONE);
                                promotionLine.setVisibility(View.GONE);
                            }
                        }
                    });
             Observable.from(nonNullCollection((Collection) discountList))
                    .filter(
                    new Func1<HolidayGroupDiscountBean, Boolean>() {
                        public Boolean isCoupon(HolidayGroupDiscountBean bean) {
                            return "券".equals(bean.tag);
                        }

                        @Override
                        public Boolean call(HolidayGroupDiscountBean bean) {
                            return isCoupon(bean);
                        }
                    }
            )
                    .toList()
                    .subscribe(new Action1() {
                           @Override
                           public void call(Object o) {
                               onCoupons((List<HolidayGroupDiscountBean>) o);
                           }

                           public void onCoupons(List<HolidayGroupDiscountBean> list) {
                               // Only the first coupon entry is shown. Its code replaces
                               // couponCode, and its saveMoney decides the row text through
                               // updateSaveMoneyText.
                               if (CollectionUtils.isNotEmpty(list)) {
                                   couponName.setVisibility(View.VISIBLE);
                                   couponTag.setVisibility(View.VISIBLE);
                                   couponAdd.setVisibility(View.VISIBLE);
                                   couponCheck.setVisibility(View.VISIBLE);
                                   if(discountParams.discountEnabled) {
                                       couponCheck.setVisibility(View.VISIBLE);
                                       // Checked only when selectedType is "coupon". The listeners
                                       // mirror the promotion radio's pattern with discountFlag
                                       // "2".
                                       couponCheck.setChecked("coupon".equals(discountParams.selectedType));
                                       couponCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                           @Override
                                           @SensorsDataInstrumented
                                           public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                               if (b) {
                                                   promotionCheck.setChecked(false);
                                                   couponCheckedByUser = true;
                                               }
                                               SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                                           }
                                       });
                                       couponCheck.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           @SensorsDataInstrumented
                                           public void onClick(View view) {
                                               if(couponCheck.isChecked() && couponCheckedByUser) {
                                                   discountFlag = "2";
                                                   applySelection();
                                                   couponCheckedByUser = false;
                                               }
                                               SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                           }
                                       });
                                   } else {
                                       // The coupon row stays visible without a radio, so the
                                       // coupon applies without competing with promotions.
                                       couponCheck.setVisibility(View.GONE);
                                   }
                                   couponCode = list.get(0).couponCode;
                                   couponTag.setText(list.get(0).tag);
                                   selectedDiscount = list.get(0);
                                   // Must run after couponCheck's state is set, because the bold
                                   // styling in updateSaveMoneyText reads couponCheck.isChecked().
                                   updateSaveMoneyText(selectedDiscount);
                               } else {
                                   couponTag.setVisibility(View.GONE);
                                   couponName.setVisibility(View.GONE);
                                   couponAdd.setVisibility(View.GONE);
                                   couponCheck.setVisibility(View.GONE);
                               }
                           }
                       }
                    );
            Observable.from(nonNullCollection((Collection) discountList))
                    .filter(
                    new Func1<HolidayGroupDiscountBean, Boolean>() {
                        public Boolean isPresent(HolidayGroupDiscountBean bean) {
                            return "赠".equals(bean.tag);
                        }

                        @Override
                        public Boolean call(HolidayGroupDiscountBean bean) {
                            return isPresent(bean);
                        }
                    }
            )
                    .toList()
                    .subscribe( new Action1() {
                        @Override
                        public void call(Object o) {
                            onPresents((List<HolidayGroupDiscountBean>) o);
                        }

                        public void onPresents(final List<HolidayGroupDiscountBean> list) {
                            if (CollectionUtils.isNotEmpty(list)) {
                                presentTag.setVisibility(View.VISIBLE);
                                presentName.setVisibility(View.VISIBLE);
                                // couponLine starts GONE in bindViews and is shown by either the
                                // gift pass or the return pass when that pass has entries.
                                couponLine.setVisibility(View.VISIBLE);

                                presentTag.setText(list.get(0).tag);
                                presentName.setText(list.get(0).name);
                                // The rules dialog is built from the first gift entry's
                                // routePresentVo only.
                                presentName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        showPresentRules(list);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });
                            } else {
                                presentTag.setVisibility(View.GONE);
                                presentName.setVisibility(View.GONE);
                            }
                        }
                    }
            );

             // Shows only the first 返 entry's tag and name, and attaches no click action.
             Observable.from(nonNullCollection((Collection) discountList))
                    .filter(
                    new Func1<HolidayGroupDiscountBean, Boolean>() {
                       public Boolean isReturn(HolidayGroupDiscountBean bean) {
                            return "返".equals(bean.tag);
                        }

                        @Override
                        public Boolean call(HolidayGroupDiscountBean bean) {
                            return isReturn(bean);
                        }
                    }
            )
                    .toList()
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onReturns((List<HolidayGroupDiscountBean>) o);
                        }

                        public void onReturns(List<HolidayGroupDiscountBean> list) {
                            if (CollectionUtils.isNotEmpty(list)) {
                                backTag.setVisibility(View.VISIBLE);
                                backName.setVisibility(View.VISIBLE);
                                couponLine.setVisibility(View.VISIBLE);

                                backTag.setText(list.get(0).tag);
                                backName.setText(list.get(0).name);
                            } else {
                                backTag.setVisibility(View.GONE);
                                backName.setVisibility(View.GONE);
                            }
                        }

                    }
            );
            // Attached only when the discount list is non-empty, even if it contains no coupon
            // entry.
            couponAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    openCouponList();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }


        // Shown only for a logged-in user with at least one usable voucher. Otherwise all four
        // voucher views, including the divider, are hidden.
        if (UserManager.isLoggedIn(context) && discountParams.invincibleCount >= 1) {
            invincibleTag.setVisibility(View.VISIBLE);
            invinciblePrice.setVisibility(View.VISIBLE);
            invincibleChoice.setVisibility(View.VISIBLE);

            invincibleLine.setVisibility(View.VISIBLE);
            // totalPrice is in cents and saveMoney in yuan. Example: 100000 / 100 - "50" = 950.00.
            // selectedDiscount is only assigned by the coupon pass; without a coupon entry or a
            // parseable saveMoney the coupon saving counts as 0.
            double couponSaveMoney = selectedDiscount == null ? 0 : StringUtils.toDouble(selectedDiscount.saveMoney);
            double invincibleMount = discountParams.totalPrice / 100 - couponSaveMoney;

            // With vouchers selected, the row shows the deduction and a "choose" label. Example:
            // totalPrice 100000 with no coupon saving gives "-¥1000.00". With none selected, it
            // shows "不使用" and "N张可用", N being invincibleCount.
            invincibleChoice.setText(CollectionUtils.isNotEmpty(selectedVouchers) ? "选择无敌券" : discountParams.invincibleCount + "张可用");
            invincibleChoice.setTextColor(ContextCompat.getColor(context, CollectionUtils.isNotEmpty(selectedVouchers) ? R.color.color_999999 : R.color.color_ff8800));
            invinciblePrice.setTextColor(ContextCompat.getColor(context, CollectionUtils.isNotEmpty(selectedVouchers) ? R.color.color_333333 : R.color.color_bbbbbb));
            invinciblePrice.setText(CollectionUtils.isNotEmpty(selectedVouchers) ? "-¥" + String.format("%.2f", invincibleMount) : "不使用");
            invincibleChoice.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    openInvincibleCouponList();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            invincibleTag.setVisibility(View.GONE);
            invinciblePrice.setVisibility(View.GONE);
            invincibleChoice.setVisibility(View.GONE);
            invincibleLine.setVisibility(View.GONE);
        }
    }

    private void showDiscountDetailDialog(final List<HolidayGroupDiscountBean> discounts) {
        // The whole promotion list is passed to the adapter as a single item, so the dialog shows
        // one card with the total and one line per promotion. The dialog is half the screen wide
        // and closes on an outside tap or the close text.
        NiceDialog.newInstance().setLayoutId(R.layout.holiday_group_common_detail).setConvertListener(new ViewConvertListener() {
            @Override
            public void convert(com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2 holder, final BaseNiceDialog dialog) {
                RecyclerView rv = (RecyclerView) holder.getView(R.id.ticket_info);
                ((TextView)holder.getView(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(rv);
                int radius = DisplayUtils.dpToPx(8);
                cornerRadius.setCornerRadii(radius, radius,0,0);
                rv.addItemDecoration(cornerRadius);
                rv.setLayoutManager(new LinearLayoutManager(context));
                rv.setAdapter(promotionAdapter);
                List<List<HolidayGroupDiscountBean>> list = new ArrayList<List<HolidayGroupDiscountBean>>();
                 list.add(discounts);
                 promotionAdapter.replaceAll2(list);
            }
        }).setWidth(DisplayUtils.getScreenWidth(context)/2).setCancelOutside(true).show(((LvmmBaseActivity) context).getSupportFragmentManager());
    }

    /**
     * Expects a non-empty list whose first entry carries routePresentVo. Empty parts are skipped,
     * and each part ends with a newline, or with 、 after each gift name.
     */
    private void showPresentRules( final List<HolidayGroupDiscountBean> presentList) {
        String promotionMsg = "";
        RoutePresentVo presentVo = presentList.get(0).routePresentVo;
        String typeDesc = presentVo.typeDesc;
        if(StringUtils.isNotEmpty(typeDesc)) {
          promotionMsg +=   "赠送规则:" + typeDesc + "\n";
        }
        String limiteDesc = presentVo.limiteDesc;
        if(StringUtils.isNotEmpty(limiteDesc)) {
            promotionMsg +=   "是否限额:" + limiteDesc + "\n";
        }
        List<RoutePresentVo.LoadRoutePresentBaseVo> presents = presentVo.presents ;
        if(CollectionUtils.isNotEmpty(presents)){
            for (int i=0;i<presents.size();i++){
                String presentName = StringUtils.nullToEmpty(presents.get(i).ticketdesc);
                if(i==0) {
                    promotionMsg += "赠品信息:" + presentName+ "、";
                }else{
                    promotionMsg += presentName+ "、";
                }
            }
        }

        // Only one trailing separator is trimmed at each step. Example: typeDesc "A", no limit
        // text, gifts X and Y build "赠送规则:A\n赠品信息:X、Y、", and the second check turns it into
        // "赠送规则:A\n赠品信息:X、Y".
        if(promotionMsg.endsWith("\n")){
            promotionMsg = promotionMsg.substring( 0, promotionMsg.length()-1);
        }
        if(promotionMsg.endsWith("、")){
            promotionMsg = promotionMsg.substring( 0, promotionMsg.length()-1);
        }

        // If the rule text, the limit text and the gift list are all empty, no dialog appears.
        if(StringUtils.isNotEmpty(promotionMsg)) {
            RouteDialogs.showDialog(context, "买赠说明", promotionMsg);
        }
    }


    /**
     * saveMoney that is null or does not parse counts as 0, and the zero branch handles it. Both
     * texts are first reset to the unselected gray and normal style, then overridden.
     */
    private void updateSaveMoneyText(HolidayGroupDiscountBean couponBean) {
        double money = 0;
        try {
            money = Double.valueOf(couponBean.saveMoney);
        } catch (Exception ignored) {
        }
        couponAdd.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        couponName.setTextColor(ContextCompat.getColor(context, R.color.color_bbbbbb));
        couponName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // A positive saving shows the amount, in bold dark text only when discounts compete and
        // the coupon radio is checked. Example: saveMoney "30" gives "-¥" followed by
        // StringUtils.formatAmount("30").
        if (money > 0) {
            couponName.setText("-¥" + StringUtils.formatAmount(couponBean.saveMoney));
            if(discountParams.discountEnabled) {
                if(couponCheck.isChecked()) {
                    couponName.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                    couponName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            couponAdd.setText("选择优惠券");
        } else {
            // With no saving: while adding is allowed, the coupon description appears and the add
            // text is hidden if the user has no coupon. Otherwise the row reads "不使用", couponCode
            // is cleared, and the available count is shown in orange.
            if (addCouponEnabled) {
                couponName.setText(couponBean.discountCouponDesc);
                couponAdd.setText("添加优惠券");
                if (!couponBean.hasDiscountCoupon) {
                    couponAdd.setVisibility(View.INVISIBLE);
                }
            } else {
                couponName.setText("不使用");
                couponCode="";
                couponAdd.setText(discountParams.availableCouponCount + "张可用");
                couponAdd.setTextColor(ContextCompat.getColor(context, R.color.color_ff8800));
                if (couponBean.hasDiscountCoupon) {
                    couponAdd.setVisibility(View.VISIBLE);
                }else{
                    couponAdd.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_discount;
    }

    /**
     * Must be called before the root view is built, since bindViews reads the list.
     */
    public void setDiscountList(List<HolidayGroupDiscountBean> discountList) {
        this.discountList = discountList;
    }

    public void setDiscountParams(DiscountParams discountParams) {
        this.discountParams = discountParams;
    }

    /**
     * Parameters differ by options: with includeActionName, couponCode is sent only when discounts
     * do not compete or selectedType is "coupon". Otherwise couponFlag and couponCode follow
     * discountFlag or couponChanged.
     */
    @Override
    public void prepareRequest(final HttpRequestParams params, ParamOptions options) {
        if (discountParams.discountEnabled) {
            params.addParam("discountFlag", discountFlag);
        }
        if (options.includeActionName) {
            if(!discountParams.discountEnabled || "coupon".equals(discountParams.selectedType)){
                params.addParam("couponCode", couponCode);
            }
        } else {
            if (discountParams.discountEnabled) {
                // Example: discountFlag "2" sends couponFlag false with the current couponCode.
                // Flag "0" sends couponFlag true with an empty code, and "1" sends couponFlag
                // false with couponCode.
                params.addBooleanParam("couponFlag", "0".equals(discountFlag));
                params.addParam("couponCode", "0".equals(discountFlag)?"":couponCode);
            } else {
                // When discounts do not compete, couponFlag stays true until the first
                // applySelection call sets couponChanged.
                params.addBooleanParam("couponFlag", !couponChanged);
                params.addParam("couponCode", couponCode);
            }
        }

        // Each promotion entry with both ids present becomes "promotionIdkey|promPromotionId".
        // Example: keys "k1" and "p9" give "k1|p9". The collected list is attached synchronously
        // before prepareRequest returns.
        if (options.includeActionName && !"coupon".equals(discountParams.selectedType)) {
            Observable
                    .from(nonNullCollection((Collection) discountList))
                    .filter(
                            new Func1<HolidayGroupDiscountBean, Boolean>() {
                                public Boolean isPromotionEligible(HolidayGroupDiscountBean bean) {
                                    if (bean == null) {
                                        return false;
                                    }
                                    if ("券".equals(bean.tag) || "赠".equals(bean.tag) || "返".equals(bean.tag)) {
                                        return false;
                                    }
                                    return
                                            StringUtils.isNotEmpty(bean.promotionIdkey) &&
                                            StringUtils.isNotEmpty(bean.promPromotionId);
                                }

                                @Override
                                public Boolean call(HolidayGroupDiscountBean bean) {
                                    return isPromotionEligible(bean);
                                }
                            }
                    )
                    .map(
                            new Func1<HolidayGroupDiscountBean, String>() {
                                public String toPromotionKey(HolidayGroupDiscountBean bean) {
                                    return bean.promotionIdkey + "|" + bean.promPromotionId;
                                }

                                @Override
                                public String call(HolidayGroupDiscountBean bean) {
                                    return toPromotionKey(bean);
                                }
                            })
                    .toList()
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onPromotionKeys((List<String>) o);
                        }

                        public void onPromotionKeys(List<String> list) {
                            params.addListParam("promotionIdsAndKeys", list);
                        }

                    });
        }

        // When no selection has been applied yet and both includeTickets and useTemplateValidation
        // are set, the lists are cleared here. "vouchers" is then sent as an empty array, because
        // the emptiness check ran before the clear.
        if (CollectionUtils.isNotEmpty(selectedVouchers)) {
            if (!couponChanged && options.includeTickets && options.useTemplateValidation) {
                selectedVouchers.clear();
                voucherBindFlags.clear();
            }
            params.addArrayParam("vouchers", selectedVouchers.toArray());

            // The bind flags go out only with includeTickets, in the same order as the vouchers
            // array.
            if (options.includeTickets) {
                params.addListParam("voucherBindFlag", voucherBindFlags);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 462 matches the request code used by openCouponList. A result with isBack true changes
        // nothing.
        if (requestCode == 462 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null && !bundle.getBoolean("isBack")) {
                editingCoupon = bundle.getBoolean("isEditCoupon");
                // In normal mode the returned code replaces couponCode, and an empty code switches
                // the row to its "不使用" form on the next bind. In edit mode a newly created code is
                // appended as a voucher with bind flag "true".
                if (!editingCoupon) {
                    couponCode = bundle.getString("sendCouponCode");
                    addCouponEnabled = !StringUtils.isEmpty(couponCode);
                } else {
                    if(StringUtils.isNotEmpty(bundle.getString("sendCouponCodeEdit"))) {
                        selectedVouchers.add(bundle.getString("sendCouponCodeEdit"));
                        voucherBindFlags.add(Boolean.toString(true));
                    }
                }
                // A coupon pick always selects the coupon radio over the promotion radio when the
                // two compete, and sets discountFlag to "2" before refreshing.
                if(discountParams.discountEnabled) {
                    couponCheck.setChecked(true);
                    promotionCheck.setChecked(false);
                }
                discountFlag = "2";
                applySelection();
            }
        }
        // 463 matches openInvincibleCouponList. Returned ids replace the current vouchers with
        // bind flag "false", and a newly created code is appended with "true".
        if (requestCode == 463 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null && !bundle.getBoolean("isBack")) {
                editingCoupon = bundle.getBoolean("isEditCoupon");
                String[] couponIds = bundle.getStringArray("invincibleCouponIds");
                if (couponIds != null && couponIds.length > 0) {
                    selectedVouchers.clear();
                    voucherBindFlags.clear();
                    for (String id : couponIds) {
                        selectedVouchers.add(id);
                        voucherBindFlags.add(Boolean.toString(false));
                    }
                }

                String couponFirst = bundle.getString("sendCouponCodeEdit");
                if(StringUtils.isNotEmpty(couponFirst)) {
                    selectedVouchers.add(bundle.getString("sendCouponCodeEdit"));
                    voucherBindFlags.add(Boolean.toString(true));
                }

                // If no ids came back, the old vouchers are kept only when a new code was
                // appended. They are cleared when nothing came back at all.
                if(couponIds==null || couponIds.length==0) {
                   //没有选中优惠券,又没有生成新的优惠券,清空列表
                    if(StringUtils.isEmpty(couponFirst)) {
                        selectedVouchers.clear();
                        voucherBindFlags.clear();
                    }
                }
                applySelection();
            }
        }
    }

    public void openCouponList() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("visitTime", discountParams.visitTime);
        if (!StringUtils.isEmpty(couponCode)) {
            bundle.putString("usedCouponId", couponCode);
        }
        bundle.putBoolean("isEditCoupon", editingCoupon);
        bundle.putString("from", "from_holiday");

        // Adds couponFlag false to the requestParams object held by discountParams before it is
        // bundled, so the value stays on that object after the picker closes.
        discountParams.requestParams.addBooleanParam("couponFlag", false);
        bundle.putParcelable("requestParams", discountParams.requestParams);
        if (discountParams.discountEnabled) {
            bundle.putString("discountFlag", "2");
        }
        intent.putExtra("bundle", bundle);
        // The result comes back through onActivityResult with request code 462. context must be an
        // Activity for the cast.
        SchemaRouter.openActivityForResult((Activity) context, "coupon/UseCouponActivity", intent, 462);
    }

    /**
     * Marks the selection as changed and derives discountFlag from the radios when they compete.
     * The coupon check runs last, so "2" wins if both are somehow checked. Then it asks the host
     * to refresh.
     */
    private void applySelection() {
        couponChanged = true;
        if (discountParams.discountEnabled) {
            if(promotionCheck.isChecked()) {
                discountFlag = "1";
            }
        }
        if (discountParams.discountEnabled) {
            if(couponCheck.isChecked()) {
                discountFlag = "2";
            }
        }
        host.refresh();
    }

    /**
     * Rebuilds the vouchers from the initial ids with bind flags "false", again leaving out the
     * current couponCode. Vouchers added from the pickers are dropped.
     */
    public void resetVouchers() {
        selectedVouchers.clear();
        voucherBindFlags.clear();
        if (CollectionUtils.isNotEmpty(initialVouchers)) {
            for (String s : initialVouchers) {
                if (!s.equals(couponCode)) {
                    selectedVouchers.add(s);
                    voucherBindFlags.add(Boolean.toString(false));
                }
            }
        }
    }

    /**
     * Collects the list and params and creates a panel with both already set, so bindViews has
     * discountParams ready when the root view is built.
     */
    public static class Builder extends PresenterHost {
        private List<HolidayGroupDiscountBean> discountList;
        private DiscountParams params;

        public Builder(ChooseResHostView hostView) {
            this.chooseView = hostView;
        }

        public Builder setDiscountList(List<HolidayGroupDiscountBean> discountList) {
            this.discountList = discountList;
            return this;
        }

        public Builder setParams(DiscountParams params) {
            this.params = params;
            return this;
        }

        protected HolidayDiscountPanel bindPresenter() {
            HolidayDiscountPanel panel = new HolidayDiscountPanel(chooseView);
            panel.setDiscountList(discountList);
            panel.setDiscountParams(params);
            return panel;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }
    }

    /**
     * Passes the current vouchers so the picker can preselect them. The result returns with
     * request code 463.
     */
    private void openInvincibleCouponList() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("visitTime", discountParams.visitTime);
        if (CollectionUtils.isNotEmpty(selectedVouchers)) {
            bundle.putStringArray("invincibleCouponIds", selectedVouchers.toArray(new String[selectedVouchers.size()]));
        }
        bundle.putBoolean("isEditCoupon", editingCoupon);
        bundle.putString("from", "from_holiday");
        bundle.putParcelable("requestParams", discountParams.requestParams);
        if (discountParams.discountEnabled) {
            bundle.putString("discountFlag", "2");
        }
        intent.putExtra("bundle", bundle);
        SchemaRouter.openActivityForResult((Activity) context, "coupon/UseInvincibleCouponActivity", intent, 463);
    }

    /**
     * Filled in by the caller and read-only within the panel, except that openCouponList adds a
     * param to requestParams. totalPrice is in cents, invincibleCouponIds is a comma-separated id
     * list, and selectedType is compared with "coupon".
     */
    public static class DiscountParams {
        public boolean discountEnabled;
        public String visitTime;
        public HttpRequestParams requestParams;
        public int availableCouponCount;
        public String selectedCouponCode;
        public String invincibleCouponIds;
        public double totalPrice;
        public String selectedType;
        public int invincibleCount;
    }

    /**
     * Renders one item per promotion list: a total line and one row per promotion, with every
     * price converted from cents.
     */
    BaseRVAdapter<List<HolidayGroupDiscountBean>> promotionAdapter = new BaseRVAdapter<List<HolidayGroupDiscountBean>>(context, R.layout.holiday_discount_promotion_dialog_item) {
             @Override
            public void bind(CommonViewHolder holder, int position, List<HolidayGroupDiscountBean> list) {
                    double totalPrice = 0;
                    for(HolidayGroupDiscountBean b:   list){
                        try {
                            totalPrice += Double.valueOf(b.promotionPrice);
                        }catch (Exception e){

                        }
                    }

                    // Example: promotionPrice "1500" and "500" show "-¥20.0". Entries that do not
                    // parse add nothing to the total.
                    holder.setText2(R.id.total_price, "-¥"+ totalPrice/100);

                    LinearLayout layout = (LinearLayout) holder.findView(R.id.promotion_layout);
                    // Clearing first keeps a recycled holder from adding rows on top of those from
                    // an earlier bind.
                    layout.removeAllViews();
                     for(HolidayGroupDiscountBean promotion: list) {
                        View itemView = LayoutInflater.from(HolidayDiscountPanel.this.context).inflate(R.layout.holiday_left_right_text_view, null, false);
                       TextView leftView = (TextView) HolidayDiscountPanel.this.findChildView(itemView, R.id.left_content);
                       TextView rightView = (TextView) HolidayDiscountPanel.this.findChildView(itemView, R.id.right_content);
                        leftView.setText(promotion.name);
                         double price = 0;
                         try {
                          // A price that does not parse shows as "-¥0.0", while the name is still
                          // listed.
                          price = Double.valueOf(promotion.promotionPrice) / 100;
                         }catch (Exception e){

                         }
                        rightView.setText("-¥"+price);
                        layout.addView(itemView);
                    }
            }
        };
}
