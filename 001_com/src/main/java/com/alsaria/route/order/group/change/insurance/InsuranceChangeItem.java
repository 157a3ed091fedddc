/*
 * Builds a single-choice insurance picker. createView inflates a titled container and adds one row
 * per insuranceList entry, then a final "no need" row, and hides the change link. Every row's
 * check box is kept in checkBoxes and acts like a radio button: tapping one unchecks the rest, and
 * tapping a checked box again does not clear it. selectedVo holds the chosen entry, or null when
 * the no-need row is chosen, and callers read it with getSelectedVo. All setters must run before
 * createView, because building the rows reads title, categoryCode, the counts, saleType and both
 * lists.
 */
package com.alsaria.route.order.group.change.insurance;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.order.group.detail.insurance.HolidayGroupInsuranceDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class InsuranceChangeItem {
    private Context context;
    private String title;
    private String categoryCode;
    private int adultNum;
    private int childNum;
    private String saleType;
    private LinearLayout containerLayout;
    /**
     * Holds each row's box in insertion order, insurance rows first and the no-need box last;
     * uncheckOthers and the initial no-need check both walk this list.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Holds the entries shown as rows. It starts as an empty list, so createView without
     * setInsuranceList builds only the no-need row.
     */
    private List<SuppGoodsSaleReVo> insuranceList = new ArrayList<>();
    /**
     * Holds the entries already on the order; a row starts checked when its first goods id matches
     * one of these. It may be null, which leaves every insurance row unchecked.
     */
    private List<SuppGoodsSaleReVo> saleList;
    /**
     * Stays null when nothing has been picked or when the no-need row is picked.
     */
    private SuppGoodsSaleReVo selectedVo;

    private String noNeedTip;

    public InsuranceChangeItem(Context context) {
        this.context = context;
    }

    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_container_with_change,
                null, false);
        TextView nameTV = findView(view, R.id.tv_name);
        containerLayout = findView(view, R.id.container);
        LinearLayout changeLayout = findView(view, R.id.ll_change);
        // The cancel-insurance category gets one tip text and every other category gets the other;
        // the tip is shown beside the no-need box.
        if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(categoryCode) || EnumCategoryCodeType.category_cancel_insurance.getCode().equals(categoryCode)) {
            noNeedTip = "(建议购买，若不购买风险自行承担)";
        } else {
            noNeedTip = "(安全出行,给自己和家人一份保障)";
        }
        nameTV.setText(title);
        nameTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // addItems needs containerLayout and noNeedTip, and both are assigned above.
        addItems();
        changeLayout.setVisibility(View.GONE);
        return view;
    }

    private void addItems() {
        int size = insuranceList.size();
        for (int i = 0; i < size; i++) {
            SuppGoodsSaleReVo vo = insuranceList.get(i);
            // Inflating with no parent drops the row layout's own layout_ attributes, so addView
            // gives the row default layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_insurance,
                    null, false);
            bindItem(vo, view, i);
            containerLayout.addView(view);
        }
        // With attachToRoot true, inflate adds the no-need row to containerLayout and returns
        // containerLayout itself, so the lookups below search from the container.
        final View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_insurance_no_need,
                containerLayout, true);
        final TextView tipNameTV = findView(view, R.id.tv_tip);
        tipNameTV.setText(noNeedTip);
        final CheckBox noNeedBox = findView(view, R.id.cb_no_need_check);
        // This box is added after all insurance boxes, which makes it the last element of
        // checkBoxes.
        checkBoxes.add(noNeedBox);
        noNeedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The box has already toggled when onClick runs. Checked means the user just
                // picked it. Unchecked means it was tapped while already selected, so it is forced
                // back on.
                if (noNeedBox.isChecked()) {
                    uncheckOthers(noNeedBox);
                    selectedVo = null;
                } else {
                    noNeedBox.setChecked(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs synchronously over the boxes. isEmpty emits true when syncSelection checked no
        // insurance box, and then no-need starts checked; otherwise it starts unchecked.
        Observable.from(checkBoxes)
                .filter(new Func1<CheckBox, Boolean>() {
                    @Override
                    public Boolean call(CheckBox checkBox) {
                        return checkBox != noNeedBox && checkBox.isChecked();
                    }
                })
                .isEmpty()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        noNeedBox.setChecked(aBoolean);
                    }
                });
    }

    private void bindItem(final SuppGoodsSaleReVo saleVo, View view, int pos) {
        TextView name = findView(view, R.id.tv_insurance_name);
        TextView price = findView(view, R.id.tv_insurance_price);
        final CheckBox checkBox = findView(view, R.id.cb_check);
        // The name is productName, or "productName-branchName" when branch info exists; with no
        // reProduct the layout's own text stays.
        if (saleVo.reProduct != null) {
            String prodName = saleVo.reProduct.productName;
            if (saleVo.reProductBranchBaseVo != null) {
                prodName = String.format("%s-%s", prodName, saleVo.reProductBranchBaseVo.branchName);
            }
            name.setText(prodName);
        }
        if (CollectionUtils.isNotEmpty( saleVo.goodsVOList) && CollectionUtils.isNotEmpty( saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
            String sellPrice = "";
            String unit="";
            if (CollectionUtils.isNotEmpty( saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
                // The price comes from the first time-price of the first goods. It is formatted
                // and prefixed with a space, and that space counts toward the length
                // buildPriceText uses.
                sellPrice = " " + StringUtils.formatPrice(saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan + "");
            }
            // HOLIDAY_HS shows a unit price: per person by default, per copy when the entry's name
            // equals the cancel-insurance code. Other sale types show price times adultNum plus
            // childNum, so 2 adults and 1 child give "x3".
            if ("HOLIDAY_HS".equals(saleType)) {
                 unit="/人";
                if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(saleVo.name)) {
                     unit="/份";
                }
                price.setText("¥" + StringUtils.formatPrice(sellPrice) + unit);
            } else{
                price.setText(buildPriceText(sellPrice,adultNum+childNum,"份"));
            }
        }
        // Sets the initial check state, and may set selectedVo, before the box joins checkBoxes.
        syncSelection(saleVo, checkBox);
        checkBoxes.add(checkBox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    uncheckOthers(checkBox);
                    selectedVo = saleVo;
                } else {
                    checkBox.setChecked(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the name opens a detail view for this entry and does not change the selection.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HolidayGroupInsuranceDetail detail = new HolidayGroupInsuranceDetail(context);
                detail.setSaleInfo(saleVo);
                detail.showDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Styles the currency sign, the price, the "x" and the count-plus-unit by index. With
     * sellPrice " 50" (length 3), the text is "¥ 50x2" plus the unit. Index 0 is the sign at 12dp
     * and indexes 1 to 3 are the price at 14dp, both in #333333. Index 4 is the x at 12dp and
     * index 5 onward is count and unit at 10dp, both in #666666.
     */
    private SpannableStringBuilder buildPriceText(String sellPrice, int num,String unit) {
        int priceLength = sellPrice.length();
        String text="¥"+sellPrice+"x"+num+unit;
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        AbsoluteSizeSpan littleSizeSpan = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan mediumSizeSpan = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(10, true);
        spannable.setSpan(blackColorSpan, 0, priceLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(grayColorSpan, priceLength + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(littleSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(mediumSizeSpan, 1, priceLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), priceLength + 1, priceLength + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(smallSizeSpan, priceLength + 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Checks box when saleList holds an entry whose first goods has the same suppGoodsId as
     * target's first goods, and then makes target the selected entry. A missing saleList, a null
     * target or a target without goods leaves the box unchecked. saleList entries that are null or
     * have no goods are skipped.
     */
    private void syncSelection(final SuppGoodsSaleReVo target, final CheckBox box) {
        if (!CollectionUtils.isNotEmpty( saleList) || target == null || !CollectionUtils.isNotEmpty( target.goodsVOList)) {
            box.setChecked(false);
            return;
        }
        Observable.from(saleList)
                .filter(new Func1<SuppGoodsSaleReVo, Boolean>() {
                    @Override
                    public Boolean call(SuppGoodsSaleReVo vo) {
                        return vo != null && CollectionUtils.isNotEmpty( vo.goodsVOList);
                    }
                })
                .exists(new Func1<SuppGoodsSaleReVo, Boolean>() {
                    @Override
                    public Boolean call(SuppGoodsSaleReVo vo) {
                        String s1 = vo.goodsVOList.get(0).suppGoodsId;
                        String s2 = target.goodsVOList.get(0).suppGoodsId;
                        return s1.equals(s2);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            selectedVo = target;
                        }
                        box.setChecked(aBoolean);
                    }
                });
    }

    /**
     * Unchecks every box except selected, the no-need box included, which keeps the single-choice
     * rule.
     */
    private void uncheckOthers(CheckBox selected) {
        int size = checkBoxes.size();
        for (int i = 0; i < size; i++) {
            CheckBox box = checkBoxes.get(i);
            if (selected != box) {
                box.setChecked(false);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setInsuranceList(List<SuppGoodsSaleReVo> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public void setSaleList(List<SuppGoodsSaleReVo> saleList) {
        this.saleList = saleList;
    }

    public SuppGoodsSaleReVo getSelectedVo() {
        return selectedVo;
    }

    public void setAdultNum(int adultNum) {
        this.adultNum = adultNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    /**
     * The generic return type lets callers assign the result to any View subtype without a cast;
     * an id that is not found gives null.
     */
    protected final <V extends View> V findView(@NonNull View root, int id) {
        return root.findViewById(id);
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }
}
