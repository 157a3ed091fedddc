/*
 * Builds the add-on insurance section of the holiday order form as a quantity stepper for the
 * first linked insurance goods, and keeps the order parameters for it. getView2 inflates the
 * module frame and item, bindProductInfo looks up the item's views and fills the reminder text,
 * and bindProduct then caps the quantity, shows name and price and wires the plus, minus and
 * detail buttons. The count starts at 0. Each step saves a one-entry Params map and asks the
 * fragment to requote. The fragment can later change the cap through setQuantity and reads the
 * selection through getParams.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.GoodsTipView;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 假日订单保险模块
 */

public class HolidayInsuranceModule implements OrderItem {

    /**
     * View references filled by bindProductInfo; bindProduct and the click handlers write to them,
     * so they are null until getView2 has bound an item.
     */
    private TextView moduleNameView, productNameView, productDetailView, branchNameView, priceView, numberView;
    private TextView insuranceDescView;
    private ImageView minusButton, plusButton, expandIcon;
    private View dividerLine, bottomLine;
    private LinearLayout nameLayout, insuranceLayout;
    /**
     * Selection returned by getParams; keyed by goods id and rebuilt by saveParams, so it holds
     * zero or one entry.
     */
    private HashMap<String, Params> paramsMap = new HashMap<>();
    private View itemView;

    private List<SuppGoodsSaleReVo> suppGoodsList;
    private RelationSaleVo relationSale;
    private HolidayFillOrderFragment fragment;
    private GoodsTipView detailPopup;

    private String visitDate;
    private int adultCount, childCount;
    private long categoryId;
    /**
     * Whether the reminder text is shown in full; flipped only by expandClickListener.
     */
    private boolean expanded;
    /**
     * Price unit flag: "/人" by default, "/份" once bindProduct caps the count at a fixed number of
     * copies.
     */
    private boolean perPerson = true;
    private boolean showTitle;
    private Context context;

    /**
     * Visit date, traveller counts and category are copied once; later fragment changes reach this
     * module only through setQuantity.
     */
    public HolidayInsuranceModule(HolidayFillOrderFragment fragment, RelationSaleVo relationSaleVo, boolean showTitle) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.relationSale = relationSaleVo;
        this.visitDate = fragment.getVisitDate();
        this.categoryId = relationSaleVo.categoryId;
        this.adultCount = fragment.getAdultNum();
        this.childCount = fragment.getChildNum();
        this.showTitle = showTitle;
    }

    @Override
    public View getView2() {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
        nameLayout = (LinearLayout) view.findViewById(R.id.llModuleName);
        bottomLine = view.findViewById(R.id.lineBottom);
        nameLayout = (LinearLayout) view.findViewById(R.id.llModuleName);
        // The module title and its bottom line are shown together, and only when showTitle is set.
        if (!showTitle) {
            nameLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            nameLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        moduleNameView = (TextView) view.findViewById(R.id.module_update_module_name);
        // The module name shown is the related sale's type text.
        moduleNameView.setText(relationSale.type);

        LinearLayout updateLayout = (LinearLayout) view.findViewById(R.id.module_update_layout);
        suppGoodsList = relationSale.suppGoodsSaleReVos;
        // Only the first goods is shown. bindProductInfo must run before bindProduct because it
        // looks up the views bindProduct writes to. Without goods the method returns null.
        if (suppGoodsList != null && suppGoodsList.size() > 0) {
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.holiday_fill_order_module_additional_cancel_insurance_item, null);
            SuppGoodsSaleReVo suppGoodsSaleReVo = suppGoodsList.get(0);
            bindProductInfo(suppGoodsSaleReVo);
            bindProduct(suppGoodsSaleReVo);
            updateLayout.addView(itemView);
        } else {
            view = null;
        }
        return view;
    }

    private void bindProductInfo(final SuppGoodsSaleReVo suppGoodsSaleReVo) {
        // Stamps the related sale's category onto the goods object before it is handed to Params.
        suppGoodsSaleReVo.categoryId = relationSale.categoryId;
        productNameView = (TextView) itemView.findViewById(R.id.product_name);
        productDetailView = (TextView) itemView.findViewById(R.id.product_detail);
        branchNameView = (TextView) itemView.findViewById(R.id.branch_name);
        priceView = (TextView) itemView.findViewById(R.id.layout_price);
        dividerLine = (View) itemView.findViewById(R.id.line);
        dividerLine.setVisibility(View.GONE);
        numberView = (TextView) itemView.findViewById(R.id.produce_number);
        plusButton = (ImageView) itemView.findViewById(R.id.produce_number_plus);
        minusButton = (ImageView) itemView.findViewById(R.id.produce_number_minus);
        insuranceLayout = (LinearLayout) itemView.findViewById(R.id.insurance_layout);
        insuranceDescView = (TextView) itemView.findViewById(R.id.insurance_desc);
        expandIcon = (ImageView) itemView.findViewById(R.id.expand_icon);

        // With reminder text the block opens fully, up to 50 lines, with no expand arrow; without
        // it the layout's own visibility is kept.
        String insuranceDesc = fragment.cancelInsuranceMarked;
        if (StringUtils.isNotEmpty(insuranceDesc)) {
            insuranceDesc = "小驴提醒：" + insuranceDesc;
            SpannableStringBuilder spanText = new SpannableStringBuilder(insuranceDesc);
            // Only the "小驴提醒：" prefix is coloured.
            spanText.setSpan(new ForegroundColorSpan(0xffd30775), 0, "小驴提醒：".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            insuranceDescView.setText(spanText);
            insuranceDescView.setMaxLines(50);
            expandIcon.setVisibility(View.GONE);
            insuranceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindProduct(final SuppGoodsSaleReVo suppGoodsSaleReVo) {
        if (suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0) {
            // Sets the quantity cap and price unit. A special sale with hotel uses the fragment's
            // combo limit per copy, a pre-order allows one copy, and everything else allows one
            // per traveller, e.g. 2 adults and 2 children give 4. The minimum is 0.
            if (fragment.isSpecialSell() && fragment.isCombHotel()) {
                suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity = fragment.combQuantityLimit;
                perPerson = false;
            } else if (fragment.isPreOrder()) {//默认数量1，且为每份
                suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity = 1;
                perPerson = false;
            } else {
                suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity = adultCount + childCount;
            }
            suppGoodsSaleReVo.goodsVOList.get(0).minQuantity = 0;
        }
        final ProductBranchBaseVo branchVo = suppGoodsSaleReVo.reProductBranchBaseVo;
        productNameView.setText(suppGoodsSaleReVo.reProduct.productName);
        double price = getUnitPrice(suppGoodsSaleReVo);
        String unit = perPerson ? "/人" : "/份";
        branchNameView.setText(branchVo.branchName + "　¥" + StringUtils.formatPrice(price + "") + unit);
        // Overwritten at once by initQuantity, which shows the cost of 0 copies.
        priceView.setText("+¥" + StringUtils.formatPrice(price + ""));
        initQuantity(suppGoodsSaleReVo);

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long maxQuantity = suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity;
                long minQuantity = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
                int quantity = HolidayUtils.parseIntOrZero(numberView.getText().toString());
                // At or above the cap the tap only shows a toast and is tracked.
                if (quantity >= maxQuantity) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The step is max minus min, so with a minimum of 0 one tap jumps straight to the
                // cap, e.g. from 0 to 3 for three travellers; the minus button steps back by the
                // same amount.
                int change = (int) maxQuantity - (int) minQuantity;
                quantity += change;
                if (quantity < 0) quantity = 0;
                // The price shown is the unit price times the count, e.g. 30 × 3 = 90.
                double curPrice = getUnitPrice(suppGoodsSaleReVo) * quantity;
                priceView.setText("+¥" + StringUtils.formatPrice("" + curPrice));
                numberView.setText("" + quantity);
                updateButtons(quantity, suppGoodsSaleReVo);
                // Saving a count of 0 empties the map, which removes the insurance from the order.
                saveParams(quantity, suppGoodsSaleReVo);
                fragment.requestPrice();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long maxQuantity = suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity;
                long minQuantity = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
                int quantity = HolidayUtils.parseIntOrZero(numberView.getText().toString());
                // At or below the minimum the tap only shows a toast and is tracked.
                if (quantity <= minQuantity) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int change = (int) maxQuantity - (int) minQuantity;
                quantity -= change;
                if (quantity < 0) quantity = 0;
                double curPrice = getUnitPrice(suppGoodsSaleReVo) * quantity;
                priceView.setText("+¥" + StringUtils.formatPrice("" + curPrice));
                numberView.setText("" + quantity);
                updateButtons(quantity, suppGoodsSaleReVo);
                saveParams(quantity, suppGoodsSaleReVo);
                fragment.requestPrice();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        productDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A new popup is built and bound to the goods on every tap.
                detailPopup = new GoodsTipView(fragment.getActivity());
                detailPopup.bindGoods(suppGoodsSaleReVo);
                detailPopup.showInCenter(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Starts the stepper at 0 and prices it. The cap is passed through fragment.getMaxQuantity
     * only for this check. When the result is 0 or less, the plus button gets the plain icon and
     * stops taking clicks. The goods' stored cap is not changed here.
     */
    private void initQuantity(SuppGoodsSaleReVo suppGoodsSaleReVo) {
        boolean hasGoods = suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0;
        int maxQuantity = hasGoods ? (int) suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity : 0;
        maxQuantity = fragment.getMaxQuantity(maxQuantity);
        int minQuantity = hasGoods ? (int) suppGoodsSaleReVo.goodsVOList.get(0).minQuantity : 0;
        if (maxQuantity <= 0) {
            plusButton.setImageResource(R.drawable.comm_plus_icon);
            plusButton.setClickable(false);
        }
        if (minQuantity < 0) {
            minusButton.setImageResource(R.drawable.comm_minus_ic_pressed);
        }
        numberView.setText("" + 0);
        updatePrice(0, suppGoodsSaleReVo);
    }

    /**
     * Prefixes "-" for a negative total and "+" otherwise, then formats the absolute value; a unit
     * of −10 times 2 gives "-¥" and the formatted 20.
     */
    private void updatePrice(int quantity, SuppGoodsSaleReVo suppGoodsSaleReVo) {
        if (priceView != null) {
            double singlePrice = getUnitPrice(suppGoodsSaleReVo);
            double consumePrice = singlePrice * quantity;
            String prefix = "+";
            if (consumePrice < 0) {
                prefix = "-";
            }
            consumePrice = Math.abs(consumePrice);
            String text = prefix + "¥" + StringUtils.formatPrice(consumePrice + "");
            priceView.setText(text);
        }
    }

    /**
     * The unit price is the priceYuan of the first time-price entry of the first goods, and 0 when
     * the sale, goods or price list is missing or empty.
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
     * Only the icons change, not clickability: minus turns normal at or below the minimum, and
     * plus turns plain at or above the maximum.
     */
    private void updateButtons(int quantity, SuppGoodsSaleReVo suppGoodsSaleReVo) {
        int min = (int) suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
        int max = (int) suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity;
        if (quantity <= min) {
            minusButton.setImageResource(R.drawable.comm_minus_ic_normal);
        } else {
            minusButton.setImageResource(R.drawable.comm_minus_ic_pressed);
        }
        if (quantity >= max) {
            plusButton.setImageResource(R.drawable.comm_plus_icon);
        } else {
            plusButton.setImageResource(R.drawable.comm_plus_ic_pressed);
        }
    }

    /**
     * Rebuilds the one-entry selection. The map is cleared before the lookup, so a count of 0
     * returns with the map empty, and any other count stores a new Params keyed by the first
     * goods' id. That Params gets the visit date as start and end and the constructor's traveller
     * counts.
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
     * Applies a new cap from the fragment; pre-orders skip it and keep their cap of 1. With goods
     * present, maxQuantity updates. If nothing is selected the shown count stays 0. Otherwise the
     * count, the price and every stored Params are set to max, e.g. 3 selected and max 2 give a
     * count of 2 and a price of 2 × unit. A max of 0 or less also empties the map.
     */
    public void setQuantity(int max) {
        if (fragment.isPreOrder())
            return;
        if (suppGoodsList != null && suppGoodsList.size() > 0) {
            SuppGoodsSaleReVo suppGoodsSaleReVo = suppGoodsList.get(0);
            if (suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0) {
                suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity = max;
            }
        }
        int number = HolidayUtils.parseIntOrZero(numberView.getText().toString());
        if (number <= 0) return;
        if (paramsMap != null) {
            numberView.setText(max + "");
            double singlePrice = getUnitPrice(suppGoodsList.get(0));
            priceView.setText("+¥" + StringUtils.formatPrice("" + (singlePrice * max)));
            for (Map.Entry<String, Params> entry : paramsMap.entrySet()) {
                entry.getValue().setCount(max);
            }
            if (max <= 0) {
                paramsMap.clear();
            }
        }
    }

    /**
     * Switches the reminder between one line and 50 lines and flips the arrow icon, keeping the
     * state in expanded.
     */
    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (!expanded) {
                insuranceDescView.setMaxLines(50);
                expandIcon.setImageResource(R.drawable.comm_top_arrow);
                expanded = true;
            } else {
                insuranceDescView.setMaxLines(1);
                expandIcon.setImageResource(R.drawable.comm_bottom_down_arrow);
                expanded = false;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    public Map<String, Params> getParams() {
        // Returns the live map, so the caller sees every later step.
        return paramsMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
