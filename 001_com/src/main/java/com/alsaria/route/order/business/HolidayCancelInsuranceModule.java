/*
 * Builds the travel-insurance section of the holiday order form as a single on/off checkbox for
 * the first linked insurance goods, and keeps the order parameters for that choice. The
 * constructor copies the visit date, traveller counts and category from the fragment and the
 * related-sale data. getView2 inflates the title frame, then bindView caps the goods quantity,
 * fills name, price and reminder text and wires the clicks. Ticking stores a Params holding the
 * capped quantity, unticking empties the map, and after either the fragment is asked to requote.
 * The fragment reads the selection back through getParams, a map with at most one entry.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取消险
 */
public class HolidayCancelInsuranceModule implements OrderItem {

    /**
     * Assigned in bindView and null until getView2 has built the content row, which is why
     * isChecked tests it for null.
     */
    private CheckBox checkBox;

    private RelationSaleVo relationSale;
    private List<SuppGoodsSaleReVo> suppGoodsList;
    private Activity context;
    private HolidayFillOrderFragment fragment;
    /**
     * Selection handed to the fragment through getParams; keyed by the first goods' id and rebuilt
     * by every saveParams call, so it holds zero or one entry.
     */
    private HashMap<String, Params> paramsMap = new HashMap<>();
    private String visitDate;
    /**
     * Copied once in the constructor, so later traveller changes in the fragment do not reach this
     * module unless a new one is built.
     */
    private int adultCount, childCount;
    private long categoryId;
    /**
     * Picks the price unit: "元/人" while true, "元/份" once applyQuantityLimits caps the quantity at
     * a single copy.
     */
    private boolean perPerson = true;
    private boolean showDivider;

    public HolidayCancelInsuranceModule(HolidayFillOrderFragment fragment, RelationSaleVo relationSaleVo, boolean showDivider) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.relationSale = relationSaleVo;
        this.visitDate = fragment.getVisitDate();
        this.categoryId = relationSaleVo.categoryId;
        this.adultCount = fragment.getAdultNum();
        this.childCount = fragment.getChildNum();
        this.showDivider = showDivider;
    }

    @Override
    public View getView2() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        LinearLayout llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        TextView insuranceTip = (TextView) itemView.findViewById(R.id.insuranceTip);
        View divide = itemView.findViewById(R.id.divideLine);
        if (!showDivider) {
            divide.setVisibility(View.GONE);
        }
        ivIcon.setImageResource(R.drawable.holiday_wine_scene_insurance);
        // Outside the around-line case the title carries a grey, smaller bracketed hint that the
        // price follows the traveller count.
        if (!fragment.isAroundLine()) {
            String str = "出行保险 (根据出游人数计算价格)";
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            // The grey colour and the 14dip size apply only
            // to the bracketed hint after "出行保险".
            builder.setSpan(new ForegroundColorSpan(0xff666666), "出行保险".length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(14, true), "出行保险".length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(builder);
        } else {
            tvTitle.setText("出行保险");
        }
        // The importance tip shows only for outbound lines, and only when the fragment has text
        // for it.
        if (fragment.isOutboundLine()) {
            if (TextUtils.isEmpty(fragment.getInsuranceImportance())) {
                insuranceTip.setVisibility(View.GONE);
            } else {
                insuranceTip.setText(fragment.getInsuranceImportance());
                insuranceTip.setVisibility(View.VISIBLE);
            }
        } else {
            insuranceTip.setVisibility(View.GONE);
        }

        // Only the first goods is bound; with no goods the method returns null instead of a view,
        // bindView never runs and checkBox stays null.
        suppGoodsList = relationSale.suppGoodsSaleReVos;
        if (CollectionUtils.isNotEmpty(suppGoodsList)) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_cancel_insurance_item, null);
            bindView(contentView);
            llContainer.addView(contentView);
            return itemView;
        } else {
            return null;
        }
    }

    /**
     * Sets the first goods' quantity bounds and the price unit. Traveller-priced cases (a special
     * sale without hotel, or an inbound or outbound line) cap at adults plus children, e.g. 2
     * adults and 1 child give 3. A special sale with hotel, and every other line, cap at one copy
     * and switch the unit to per copy. The minimum is always 0, and nothing happens when there are
     * no goods.
     */
    private void applyQuantityLimits(SuppGoodsSaleReVo sale) {
        if (sale.goodsVOList != null && sale.goodsVOList.size() > 0) {
            if (fragment.isSpecialSell()) {
                if (fragment.isCombHotel()) {
                    sale.goodsVOList.get(0).maxQuantity = 1;
                    perPerson = false;
                } else {
                    sale.goodsVOList.get(0).maxQuantity = adultCount + childCount;
                }
            } else if (fragment.isInboundLine() || fragment.isOutboundLine()) {
                sale.goodsVOList.get(0).maxQuantity = adultCount + childCount;
            } else {
                sale.goodsVOList.get(0).maxQuantity = 1;
                perPerson = false;
            }
            sale.goodsVOList.get(0).minQuantity = 0;
        }
    }

    private void bindView(View contentView) {
        TextView tvCancelInsuranceName = (TextView) contentView.findViewById(R.id.tvCancelInsuranceName);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tvPrice);
        LinearLayout cancelCheck = (LinearLayout) contentView.findViewById(R.id.cancelCheck);
        checkBox = (CheckBox) contentView.findViewById(R.id.cbCheck);
        TextView tvDesc = (TextView) contentView.findViewById(R.id.tvDesc);
        View line2 = contentView.findViewById(R.id.horizontal_line);
        if (!fragment.isAroundLine()) {
            line2.setVisibility(View.GONE);
        }
        // Only the first entry is used; a null entry returns early with the views unfilled and no
        // click handlers set.
        SuppGoodsSaleReVo sale = suppGoodsList.get(0);
        if (sale == null) {
            return;
        }
        // Must run before the price text is built, because it sets perPerson and the maxQuantity
        // that a later tick stores.
        applyQuantityLimits(sale);
        if (sale.reProduct != null) {
            String productName = sale.reProduct.productName;
            if (sale.reProductBranchBaseVo != null) {
                // The branch's price is appended to the product name only when branch data exists.
                productName += " " + StringUtils.formatChinesePrice(sale.reProductBranchBaseVo.chinesePrice);
            }
            tvCancelInsuranceName.setText(productName);
            tvCancelInsuranceName.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The contract link is the value of the first branch property of the first
                    // goods; a missing level anywhere leaves it empty, and a toast replaces the
                    // web page.
                    String url = "";
                    if (sale.goodsVOList != null && sale.goodsVOList.size() > 0 && sale.reProduct != null) {
                        GoodsBaseVo vo = sale.goodsVOList.get(0);
                        if (vo != null && vo.productBranchBaseVo != null
                                && vo.productBranchBaseVo.productBranchPropList != null && vo.productBranchBaseVo.productBranchPropList.size() > 0) {
                            ProductBranchBaseVo.Inner js = vo.productBranchBaseVo.productBranchPropList.get(0);
                            if (js != null && !TextUtils.isEmpty(js.value)) {
                                url = js.value;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", url);
                        intent.putExtra("richText", true);
                        intent.putExtra("needTitlePlugin", false);
                        intent.putExtra("title", sale.reProduct.productName);
                        // Opens the link as rich text in the dialog web view, titled with the
                        // product name and without the title plugin.
                        SchemaRouter.openSchemaWithIntent(HolidayCancelInsuranceModule.this.context, "hybrid/DialogWebViewActivity", intent);
                    } else {
                        ToastUtils.showMessage(context, "合同信息不完整", false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Shows the unit price from getUnitPrice, not a total: a price of 30 per traveller reads
        // "¥", the formatted 30, then "元/人".
        String tvPriceValue = "¥" + StringUtils.formatPrice(getUnitPrice(sale) + "") + (perPerson ? "元/人" : "元/份");
        tvPrice.setText(tvPriceValue);
        // The reminder is set only when the fragment supplies text; around lines colour the
        // "小驴提醒：" prefix, others show it plain.
        String txt = fragment.cancelInsuranceMarked;
        if (!StringUtils.isEmpty(txt)) {
            txt = "小驴提醒：" + txt;
            if (!fragment.isAroundLine()) {
                tvDesc.setText(txt);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(txt);
                builder.setSpan(new ForegroundColorSpan(0xffd30775), 0, "小驴提醒：".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvDesc.setText(builder);
            }
        }
        // Stamps the related sale's category onto the goods object before it is handed to Params.
        sale.categoryId = categoryId;
        // The whole row takes the tap and flips the checkbox by hand, after saving the new
        // selection and before asking the fragment to requote.
        cancelCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A checked box means the user is unticking: saveParams(0) leaves the map empty,
                // so the insurance drops out of the order.
                if (checkBox.isChecked()) {
                    if (HolidayCancelInsuranceModule.this.fragment.isOutboundLine()) {
                        if (TextUtils.isEmpty(HolidayCancelInsuranceModule.this.fragment.getInsurancePop())) {
                            saveParams(0, sale);
                            checkBox.setChecked(!checkBox.isChecked());
                            HolidayCancelInsuranceModule.this.fragment.requestPrice();
                        } else {
                            // For outbound lines with pop-up text, unticking waits for
                            // confirmation; the cancel button does nothing, so the box stays
                            // ticked and the map keeps its entry.
                            ConfirmDialogHelper.showDialog(HolidayCancelInsuranceModule.this.fragment.getContext(), "提示", HolidayCancelInsuranceModule.this.fragment.getInsurancePop(),
                                    "取消", new ConfirmDialogHelper.ActionCallback() {
                                        @Override
                                        public void onAction() {
                                        }
                                    }, "确定", new ConfirmDialogHelper.ActionCallback() {
                                        @Override
                                        public void onAction() {
                                            saveParams(0, sale);
                                            checkBox.setChecked(!checkBox.isChecked());
                                            HolidayCancelInsuranceModule.this.fragment.requestPrice();
                                        }
                                    });
                        }
                    } else {
                        saveParams(0, sale);
                        checkBox.setChecked(!checkBox.isChecked());
                        HolidayCancelInsuranceModule.this.fragment.requestPrice();
                    }
                } else if (sale.goodsVOList != null && sale.goodsVOList.size() > 0) {
                    int maxQuantity = (int) sale.goodsVOList.get(0).maxQuantity;
                    saveParams(maxQuantity, sale);
                    checkBox.setChecked(!checkBox.isChecked());
                    HolidayCancelInsuranceModule.this.fragment.requestPrice();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The unit price is the priceYuan of the first time-price entry of the first goods, and 0 when
     * the sale, the goods or the price list is missing or empty.
     */
    private double getUnitPrice(SuppGoodsSaleReVo suppGoodsSaleReVo) {
        if (suppGoodsSaleReVo == null) {
            return 0d;
        }
        double unitPrice = 0d;
        if (suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0) {
            if (suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
                unitPrice = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
            }
        }
        return unitPrice;
    }

    /**
     * Rebuilds the one-entry selection. The map is cleared before the lookup, so the lookup finds
     * nothing: a quantity of 0 returns with the map empty, and any other quantity stores a new
     * Params keyed by the first goods' id. That Params gets the visit date as both start and end
     * date plus the constructor's traveller counts. The goods list must be non-empty here.
     */
    private void saveParams(int quantity, SuppGoodsSaleReVo suppGoodsSaleReVo) {
        if (suppGoodsSaleReVo == null) return;

        String key = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId;
        paramsMap.clear();
        Params params = paramsMap.get(key);
        if (params == null) {
            if (quantity == 0) return;
            params = new Params(quantity, suppGoodsSaleReVo);
            paramsMap.put(key, params);
        }
        params.setVisitDate(visitDate);
        if (quantity != -1) {
            params.setCount(quantity);
        }

        params.setAdultQuantitie(adultCount);
        params.setChildQuantitie(childCount);
        params.setEndDate(visitDate);
    }

    /**
     * False until the view is built, then mirrors the checkbox.
     */
    public boolean isChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    @Override
    public Map<String, Params> getParams() {
        // Returns the live map, so the caller sees every later tick and untick.
        return paramsMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
