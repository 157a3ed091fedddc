/*
 * Builds the travel-insurance section of the holiday fill-order screen and turns the user's single
 * insurance choice into order parameters. getView2 inflates the titled module and stores the
 * relation sale's insurance list. bindInsuranceItems then adds one checkable row per sale, plus a
 * see-more row when there are several. Checking a row clears the others, records selectedSale and
 * calls refreshSelection, which rebuilds paramsBySuppGoodsId through updateParams and asks the
 * fragment to reprice; unchecking empties the map instead. applyMinimumCount and
 * showInsuranceDialog let the fragment raise the insured count or force the first sale, and
 * getParams hands the map to the order, so getView2 must run before any of them.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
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
import com.alsaria.route.detail.hotelscene.dialog.HolidayHotelInsuranceDialog;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:度假旅游意外险
 *
 */
public class HolidayInsuranceBuilder implements OrderItem {

    /**
     * Holds at most one Params, keyed by the suppGoodsId of the selected sale's first goods;
     * updateParams clears it before adding, and deselecting a row clears it too.
     */
    private HashMap<String, Params> paramsBySuppGoodsId = new HashMap<>();
    /**
     * Row views in the same order as insuranceSales, so index i in one matches index i in the
     * other; toggleExpanded relies on this. The see-more row is added to the container but not to
     * this list.
     */
    private List<View> itemViews = new ArrayList<>();
    private LinearLayout insuranceContainer;
    private HolidayFillOrderFragment fragment;
    private Activity activity;
    private RelationSaleVo relationSale;
    private String visitDate;
    private long categoryId;
    /**
     * Traveller counts are read once in the constructor and never refreshed by this class.
     */
    private int adultCount;
    private int childCount;
    List<SuppGoodsSaleReVo> insuranceSales;// 保险产品
    /**
     * Null means no insurance is chosen; hasSelection reports exactly this.
     */
    SuppGoodsSaleReVo selectedSale;
    private TextView descView;

    /**
     * Holds the state the next toggleExpanded call will apply, not the state on screen: each call
     * applies its argument and then stores the inverse.
     */
    private boolean expanded;

    /**
     * Set only by applyMinimumCount; once true, refreshSelection uses the larger of its computed
     * count and overrideCount.
     */
    boolean countOverridden;

    int overrideCount;

    boolean showInsurance;

    public HolidayInsuranceBuilder(HolidayFillOrderFragment fragment, RelationSaleVo relationSale, boolean showInsurance) {
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        this.relationSale = relationSale;
        this.visitDate = fragment.getVisitDate();
        this.categoryId = relationSale.categoryId;
        this.adultCount = fragment.getAdultNum();
        this.childCount = fragment.getChildNum();
        this.showInsurance = showInsurance;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns null when the relation sale has no insurance sales, so the caller gets no module
     * even though the title layout was inflated. showInsurance hides only the header block; the
     * rows are still built.
     */
    @Override
    public View getView2() {
        View view = LayoutInflater.from(activity).inflate(R.layout.holiday_abroad_order_title_layout, null);
        RelativeLayout rlModuleLayout = (RelativeLayout) view.findViewById(R.id.rlModuleLayout);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView insuranceTip = (TextView) view.findViewById(R.id.insuranceTip);

        ivIcon.setImageResource(R.drawable.holiday_wine_scene_insurance);

        // The span starts after the four-character main title and runs to the end, so in the
        // 17-character title only the bracketed hint, characters 4 to 17, is drawn grey at 14dp.
        if (!fragment.isAroundLine()){
            String title = "出行保险" + " ("+ "根据出游人数计算价格" + ")";
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.setSpan(new ForegroundColorSpan(0xff666666), "出行保险".length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(14, true), "出行保险".length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(builder);
        }else {
            tvTitle.setText("出行保险");
        }

        if (showInsurance) {
            rlModuleLayout.setVisibility(View.VISIBLE);
            // The importance tip appears only for outbound lines, and only when the fragment
            // supplies non-empty text.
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
        } else {
            rlModuleLayout.setVisibility(View.GONE);
        }

        // The sales are stored here because the click handlers, refreshSelection and
        // showInsuranceDialog all read this list later.
        insuranceSales = relationSale.suppGoodsSaleReVos;
        if (CollectionUtils.isNotEmpty(insuranceSales)) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.holiday_order_wine_scene_insurance_item, null);
            bindInsuranceItems(itemView);
            llContainer.addView(itemView);
            return view;
        }
        return null;
    }

    private void bindInsuranceItems(View containerView) {
        descView = (TextView) containerView.findViewById(R.id.tvDesc);
        insuranceContainer = (LinearLayout) containerView.findViewById(R.id.llInsuranceContainer);
        View line = containerView.findViewById(R.id.line);

        // Lines that are not around lines hide the divider and the cancel label, and later keep
        // the reminder text tied to the check state.
        if (!fragment.isAroundLine()) {
            View horizontalLine = containerView.findViewById(R.id.horizontal_line);
            horizontalLine.setVisibility(View.GONE);

            View tvCancelInsuranceName = containerView.findViewById(R.id.tvCancelInsuranceName);
            tvCancelInsuranceName.setVisibility(View.GONE);
        }

        int count = insuranceSales.size();
        for (int i = 0; i < count; i++) {
            final SuppGoodsSaleReVo sale = insuranceSales.get(i);
            View itemView = LayoutInflater.from(activity).inflate(R.layout.holiday_order_wine_scene_accident_insurance_detail_item, null);
            final LinearLayout llCheck = (LinearLayout) itemView.findViewById(R.id.llCheck);
            final CheckBox cbCheck = (CheckBox) itemView.findViewById(R.id.cbCheck);
            RelativeLayout insuranceLayout = (RelativeLayout) itemView.findViewById(R.id.insuranceLayout);
            TextView insuranceName = (TextView) itemView.findViewById(R.id.tvInsuranceName);
            TextView insuranceAmount = (TextView) itemView.findViewById(R.id.tvInsuranceAmount);
            TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            // The first goods' maxQuantity is set to the total traveller count, for example 2
            // adults plus 1 child gives 3; refreshSelection later reads it as the default insured
            // count.
            if (sale.goodsVOList != null && sale.goodsVOList.size() > 0) {
                GoodsBaseVo goodsBaseVo = sale.goodsVOList.get(0);
                goodsBaseVo.maxQuantity = adultCount + childCount;
            }
            sale.categoryId = categoryId;

            // Each sale is expected to carry reProduct and reProductBranchBaseVo, since both are
            // read here without checks; an empty branch name hides the amount line.
            insuranceName.setText(sale.reProduct.productName);
            if (StringUtils.isNotEmpty(sale.reProductBranchBaseVo.branchName)) {
                insuranceAmount.setText(sale.reProductBranchBaseVo.branchName);
            } else {
                insuranceAmount.setVisibility(View.GONE);
            }
            // The price comes from getPriceYuan, so a sale without time prices is shown as a
            // formatted 0.
            tvPrice.setText("¥" + StringUtils.formatPrice(getPriceYuan(sale) + "") + "元/人");


            // The handler reads the check state before changing it. A checked row is deselected.
            // On outbound lines with popup text, this waits for the confirm button, and cancelling
            // leaves the row checked. An unchecked row becomes the only selection.
            llCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (cbCheck.isChecked()) {
                        if (fragment.isOutboundLine()) {

                            if (TextUtils.isEmpty(fragment.getInsurancePop())) {
                                // Deselecting bypasses refreshSelection: it empties the params map
                                // directly and reprices, so the order carries no insurance.
                                selectedSale = null;
                                cbCheck.setChecked(false);
                                paramsBySuppGoodsId.clear();
                                fragment.requestPrice();
                                updateDescVisibility(cbCheck.isChecked());
                            } else {
                                ConfirmDialogHelper.showDialog(fragment.getContext(), "提示", fragment.getInsurancePop(), "取消", new ConfirmDialogHelper.ActionCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                }, "确定", new ConfirmDialogHelper.ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        selectedSale = null;
                                        cbCheck.setChecked(false);
                                        paramsBySuppGoodsId.clear();
                                        fragment.requestPrice();
                                        updateDescVisibility(cbCheck.isChecked());
                                    }
                                });
                            }

                        } else {
                            selectedSale = null;
                            cbCheck.setChecked(false);
                            paramsBySuppGoodsId.clear();
                            fragment.requestPrice();
                            updateDescVisibility(cbCheck.isChecked());
                        }
                    } else {
                        // Unchecking every row first makes the rows act as a single choice,
                        // matching the single selectedSale.
                        for (View otherItemView : itemViews) {
                            ((CheckBox) otherItemView.findViewById(R.id.cbCheck)).setChecked(false);
                        }

                        cbCheck.setChecked(true);
                        selectedSale = sale;
                        refreshSelection();
                        updateDescVisibility(cbCheck.isChecked());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Opens the contract page, whose URL is the value of the first branch property of the
            // first goods. The title is filled only when reProduct is present.
            insuranceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    String url = "";
                    String title = "";
                    if (sale.goodsVOList != null && sale.goodsVOList.size() > 0) {
                        if (sale.reProduct != null) {
                            GoodsBaseVo goodsBaseVo = sale.goodsVOList.get(0);
                            if (goodsBaseVo != null
                                    && goodsBaseVo.productBranchBaseVo != null
                                    && goodsBaseVo.productBranchBaseVo.productBranchPropList != null
                                    && goodsBaseVo.productBranchBaseVo.productBranchPropList.size() > 0
                                    ) {
                                ProductBranchBaseVo.Inner productBranchProp = goodsBaseVo.productBranchBaseVo.productBranchPropList.get(0);
                                if (productBranchProp != null && !TextUtils.isEmpty(productBranchProp.value)) {
                                    url = productBranchProp.value;
                                }
                            }
                            title = sale.reProduct.productName;
                        }
                    }

                    // With no URL, a toast is shown and the click is still reported to tracking
                    // before returning, as the normal path does at its end.
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showMessage(activity, "合同信息不完整", false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The extras are read by the hybrid web view route opened through
                    // SchemaRouter.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    intent.putExtra("richText", true);
                    intent.putExtra("needTitlePlugin", false);
                    intent.putExtra("title", title);
                    SchemaRouter.openSchemaWithIntent(activity, "hybrid/DialogWebViewActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            itemViews.add(itemView);
            insuranceContainer.addView(itemView);
        }

        String s = fragment.getInsuranceMarked();
        if (!StringUtils.isEmpty(s)) {
            // The prefix "小驴提醒：" is five characters, so the span from 0 to 5 colours just the
            // prefix and leaves the reminder text in the default colour.
            String result = "小驴提醒：" + s;
            SpannableStringBuilder builder = new SpannableStringBuilder(result);
            builder.setSpan(new ForegroundColorSpan(0xffd3076a), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            descView.setText(builder);

            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // If any row is already checked, the reminder is hidden at once, keeping the same rule
        // updateDescVisibility applies on each click.
        if (!fragment.isAroundLine()) {
            for (View v : itemViews) {
                if (((CheckBox) v.findViewById(R.id.cbCheck)).isChecked()) {
                    descView.setVisibility(View.GONE);
                    break;
                }
            }
        }

        // The see-more row exists only for two or more sales. The first toggleExpanded call passes
        // false, so the list starts collapsed and the flag becomes true for the first click.
        if (CollectionUtils.isNotEmpty(insuranceSales) && insuranceSales.size() > 1) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.holiday_relation_sale_see_more, null);
            final TextView moreView = (TextView) view.findViewById(R.id.tvMore);
            insuranceContainer.addView(view);
            toggleExpanded(this.expanded, moreView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The field is passed in, so each click applies the stored state and then
                    // flips it, alternating between expand and collapse.
                    toggleExpanded(expanded, moreView);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * The reminder is shown only while no row is checked, and only on lines that are not around
     * lines.
     */
    private void updateDescVisibility(boolean checked) {
        if (!fragment.isAroundLine()) {
            descView.setVisibility(checked ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Expanding shows every row. Collapsing shows only the selected row, found by its index in
     * insuranceSales, or only the first row when nothing is selected. With one row or fewer,
     * nothing visible changes, but the flag still flips.
     */
    private void toggleExpanded(boolean expanded, TextView moreView) {
          if (expanded) {
            if (itemViews != null && itemViews.size() > 1) {
                for (int i = 0, count = itemViews.size(); i < count; i++) {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                }
                moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                moreView.setText("收起");
            }
        } else {
            if (itemViews != null && itemViews.size() > 1) {
                boolean noneSelected = selectedSale==null;
                if (noneSelected) {
                    itemViews.get(0).setVisibility(View.VISIBLE);
                    for (int i = 1, count = itemViews.size(); i < count; i++) {
                        itemViews.get(i).setVisibility(View.GONE);
                    }
                } else {
                    int selectedIndex = insuranceSales.indexOf(selectedSale);
                    for (int i = 0, count = itemViews.size(); i < count; i++) {
                        View view = itemViews.get(i);
                        if (i==selectedIndex) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
                moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                moreView.setText("查看更多");
            }
        }
        this.expanded = !expanded;
    }

    /**
     * The count starts from the first goods' maxQuantity, which is the traveller total set during
     * binding, or 0 when the list is empty. The fragment then adjusts it. After an override, for
     * example an adjusted 3 with overrideCount 5, the params get 5.
     */
    private void refreshSelection() {
        int count = 0;
        if (selectedSale!=null && CollectionUtils.isNotEmpty(selectedSale.goodsVOList)) {
            count = selectedSale.goodsVOList.get(0).maxQuantity;
        }
        count = this.fragment.getMaxQuantity(count);
        updateParams(countOverridden?Math.max(count, this.overrideCount):count, this.selectedSale);
        fragment.requestPrice();
    }

    /**
     * Uses only the first time price of the first goods; a null sale or empty lists yield 0.
     */
    private double getPriceYuan(SuppGoodsSaleReVo sale) {
        if (sale == null) return 0;
        double priceYuan = 0;
        if (sale.goodsVOList != null && sale.goodsVOList.size() > 0) {
            if (sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
                priceYuan = sale.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
            }
        }
        return priceYuan;
    }

    /**
     * Records the override for later refreshes and raises existing params at once. With count 4
     * and 2 adults plus 1 child stored, the count becomes max(4, 3) = 4. Nothing changes now when
     * no sale is selected or the map is empty.
     */
    public void applyMinimumCount(int count) {
        this.countOverridden = true;
        this.overrideCount = count;
        if (paramsBySuppGoodsId != null && paramsBySuppGoodsId.size() > 0 && selectedSale != null) {
            for (HashMap.Entry<String, Params> entry : paramsBySuppGoodsId.entrySet()) {
                Params params = entry.getValue();
                params.setCount(Math.max(count, params.getAdultQuantitie() + params.getChildQuantitie()));
            }
        }
    }

    /**
     * A null sale leaves the map untouched. Otherwise the map is cleared first, so the lookup
     * below always misses and a fresh Params is built each time. A count of 0 leaves the map
     * empty, which means no insurance is ordered.
     */
    private void updateParams(int count, SuppGoodsSaleReVo suppGoodsSaleReVo) {

        if (suppGoodsSaleReVo == null){
            return;
        }

        paramsBySuppGoodsId.clear();

        if (!CollectionUtils.isNotEmpty(suppGoodsSaleReVo.goodsVOList)) {
            return;
        }

        String suppGoodsId = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId;
        Params params = paramsBySuppGoodsId.get(suppGoodsId);
        if (params == null) {

            if (count == 0) {
                return;
            }

            params = new Params(count, suppGoodsSaleReVo);
            paramsBySuppGoodsId.put(suppGoodsId, params);
        }
        params.setVisitDate(visitDate);
        // A count of -1 skips setCount; the value passed to the constructor still stands.
        if (count != -1) {
            params.setCount(count);
        }
        params.setAdultQuantitie(adultCount);
        params.setChildQuantitie(childCount);

        // For inbound lines, the adult amount is the price mapped to the visit date. A missing key
        // or non-numeric value makes Long.valueOf throw, which is swallowed, leaving adultAmt as
        // it was, while childAmt is still set to 0.
        if (this.fragment.isInboundLine() && CollectionUtils.isNotEmpty(suppGoodsSaleReVo.goodsVOList)) {
            Map<String, String> map = suppGoodsSaleReVo.goodsVOList.get(0).selectPriceMap;
            if (map != null && map.size() > 0) {
                try {
                    params.adultAmt = Long.valueOf(map.get(visitDate));
                } catch (Exception e) {
                }
                params.childAmt = 0L;
            }
        }

        // The insurance covers a single day: the end date equals the visit date.
        params.setEndDate(visitDate);
    }

    public boolean hasSelection() {
        return this.selectedSale != null;
    }

    /**
     * Offers the first sale in a dialog, showing its name and price per person; the activity must
     * be a LvmmBaseActivity for the cast. On dismiss, "go_pay" submits the order unchanged,
     * "go_add" makes the first sale the only checked and visible row and reprices, and any other
     * action does nothing.
     */
    public void showInsuranceDialog() {
        if (CollectionUtils.isNotEmpty(insuranceSales)) {
            final HolidayHotelInsuranceDialog insuranceDialog = new HolidayHotelInsuranceDialog();

            Bundle bundle = new Bundle();
            SuppGoodsSaleReVo sale = insuranceSales.get(0);

            bundle.putSerializable("type", sale.reProduct.productName);
            bundle.putString("price", "¥" + StringUtils.formatPrice("" + getPriceYuan(insuranceSales.get(0))) + "元/人");
            insuranceDialog.setArguments(bundle);

            insuranceDialog.show(((LvmmBaseActivity) activity).getSupportFragmentManager(), "insurance");
            insuranceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if ("go_pay".equals(insuranceDialog.getSelectedAction())) {
                        fragment.submitOrder();

                    } else if ("go_add".equals(insuranceDialog.getSelectedAction())) {

                        for (View view : itemViews) {
                            ((CheckBox) view.findViewById(R.id.cbCheck)).setChecked(false);
                            view.setVisibility(View.GONE);
                        }
                            ((CheckBox) itemViews.get(0).findViewById(R.id.cbCheck)).setChecked(true);
                            itemViews.get(0).setVisibility(View.VISIBLE);
                            selectedSale = insuranceSales.get(0);
                            refreshSelection();

                    }
                }
            });
        }
    }

    /**
     * Returns the live map rather than a copy, so later selections and applyMinimumCount change
     * what a caller already holds.
     */
    @Override
    public Map<String, Params> getParams() {
        return paramsBySuppGoodsId;
    }
}
