/*
 * Builds one order-form row that lets the user choose how many copies of a cancellation insurance
 * to add, and records that choice as booking parameters. The fragment supplies the visit date,
 * traveller counts, reminder text and a per-item cap. getView2 inflates the module frame and inner
 * row, then calls bindProductViews and then bindPriceAndListeners, which fills in prices and wires
 * the plus and minus buttons. Each quantity change reprices the row and rebuilds paramsMap through
 * saveParams. The fragment can later lower or raise the cap with setMaxQuantity and read the
 * result with getParamsMap.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemCancelInsurance implements HolidayOrderItem {
    boolean selected;
    private boolean showModuleName;
    TextView insuranceDesc;
    private ImageView plusButton;
    private ImageView minusButton;
    TextView quantityText;
    TextView priceText;
    private TextView productName;
    private TextView productDetail;
    CommLoadingDialog loadingView;
    private LinearLayout insuranceLayout;
    ImageView expandIcon;
    private View divider;
    private TextView moduleName;
    private View lineTop;
    private View lineBottom;
    private LinearLayout moduleLayout;
    // 产品BranchName
    private TextView branchName;

    HolidayFillOrderFragment fragment;
    Context context;

    private View insuranceItemView;

    /**
     * Holds at most one Params, keyed by the goods' suppGoodsId, because saveParams clears it
     * before every write; an empty map means nothing is selected.
     */
    private HashMap<String, Params> paramsMap = new HashMap<String, Params>();

    // 展开/收起保险说明
    private View.OnClickListener expandClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selected = !selected;
            expandIcon.setSelected(selected);
        }
    };

    private long categoryId;

    private String visitDate;

    private List<SuppGoodsSaleReVo> suppGoodsSaleReVos;// 附加服务

    private int adultQuantity;

    private int childQuantity;

    private RelationSaleVo relationSaleVo;

    /**
     * Visit date, adult count and child count are copied once here, so later changes in the
     * fragment are not seen by this item.
     */
    public HolidayOrderItemCancelInsurance(HolidayFillOrderFragment fragment, RelationSaleVo relationSaleVo, boolean showModuleName) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.relationSaleVo = relationSaleVo;
        visitDate = fragment.getVisitDate();
        categoryId = relationSaleVo.categoryId;
        adultQuantity = fragment.getAdultCount();
        childQuantity = fragment.getChildCount();
        this.showModuleName = showModuleName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View getView2() {
        // Returns null instead of a view when the relation has no supplementary goods, so callers
        // must handle a null row.
        View convertView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);

        moduleLayout = (LinearLayout) convertView.findViewById(R.id.llModuleName);
        lineTop = convertView.findViewById(R.id.lineTop);
        lineBottom = convertView.findViewById(R.id.lineBottom);
        moduleLayout = (LinearLayout) convertView.findViewById(R.id.llModuleName);

        // 是否显示品类名
        if (showModuleName) {
            moduleLayout.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineTop.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = 0;
            }

        } else {
            moduleLayout.setVisibility(View.GONE);
            lineBottom.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineTop.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = DisplayUtils.dpToPx(context, 10);
            }
        }

        moduleName = (TextView) convertView.findViewById(R.id.module_update_module_name);
        moduleName.setText(relationSaleVo.type);

        LinearLayout insuranceLayout = (LinearLayout) convertView.findViewById(R.id.module_update_layout); //添加可变元素布局

        // Also stored in the field, because setMaxQuantity reads the first entry from it later.
        suppGoodsSaleReVos = relationSaleVo.suppGoodsSaleReVos;
        if (suppGoodsSaleReVos == null || suppGoodsSaleReVos.size() <= 0) {
            return null;
        }

        // 取消保险
        insuranceItemView = LayoutInflater.from(context).inflate(
                R.layout.holiday_fill_order_module_additional_cancel_insurance_item, null);

        // Only the first supplementary goods entry is shown and priced; any further entries are
        // ignored.
        final SuppGoodsSaleReVo suppGoodsSaleReVo = suppGoodsSaleReVos.get(0);

        //绑定取消保险表层 view
        bindProductViews(suppGoodsSaleReVo);
        // 绑定price 和事件监听
        bindPriceAndListeners(suppGoodsSaleReVo);
        insuranceLayout.addView(insuranceItemView);

        return convertView;
    }

    /**
     * 绑定基本的 view
     */
    private void bindProductViews(SuppGoodsSaleReVo suppGoodsSaleReVo) {
        // 品类ID
        suppGoodsSaleReVo.categoryId = relationSaleVo.categoryId;

        // All lookups are made on insuranceItemView, so that view must already be inflated.
        productName = (TextView) insuranceItemView.findViewById(R.id.product_name);
        productDetail = (TextView) insuranceItemView.findViewById(R.id.product_detail);
        branchName = (TextView) insuranceItemView.findViewById(R.id.branch_name);
        priceText = (TextView) insuranceItemView.findViewById(R.id.layout_price);
        divider = insuranceItemView.findViewById(R.id.line);
        divider.setVisibility(View.GONE);

        quantityText = (TextView) insuranceItemView.findViewById(R.id.produce_number);
        plusButton = (ImageView) insuranceItemView.findViewById(R.id.produce_number_plus);
        minusButton = (ImageView) insuranceItemView.findViewById(R.id.produce_number_minus);

        insuranceLayout = (LinearLayout) insuranceItemView.findViewById(R.id.insurance_layout);
        insuranceDesc = (TextView) insuranceItemView.findViewById(R.id.insurance_desc);
        expandIcon = (ImageView) insuranceItemView.findViewById(R.id.expand_icon);

        String mCategoryKey = fragment.categoryKey;
        // The reminder is coloured over its first five characters, the fixed prefix, and is shown
        // fully expanded with the expand icon hidden.
        if (StringUtils.isNotEmpty(mCategoryKey)) {
            String text = "小驴提醒：" + mCategoryKey;
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            //第一个参数：颜色
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xffd30775);
            //第二、三个参数：起始位置
            ssb.setSpan(colorSpan1, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            insuranceDesc.setText(ssb);
            insuranceDesc.setMaxLines(50);
            expandIcon.setVisibility(View.GONE);
            insuranceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the name, branch line and price, raises the goods' maximum to the traveller count,
     * lowers the minimum to 0 for the listed categories, and then sets the starting quantity.
     */
    private void bindPriceAndListeners(final SuppGoodsSaleReVo suppGoodsSaleReVo) {
        ProductBranchBaseVo productBranchBaseVo = suppGoodsSaleReVo.reProductBranchBaseVo;

        productName.setText(suppGoodsSaleReVo.reProduct.productName);
        double price = getUnitPrice(suppGoodsSaleReVo);

        // The branch line always shows the unit price per copy, for example a unit price of 88.0
        // appears after the branch name with the per-copy suffix.
        branchName.setText(productBranchBaseVo.branchName + "　￥" + StringUtils.formatPrice("" + price) + "/份");

        // This is only a first value; when goods exist, refreshQuantity replaces it with quantity
        // times unit price.
        priceText.setText("+￥" + StringUtils.formatPrice("" + price));

        boolean hasGoods = suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0;
        if (hasGoods) {
            // The cap is one copy per traveller, for example 2 adults and 1 child give maxQuantity
            // 3.
            suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity = adultQuantity + childQuantity;
        }

        // For insurance, ticket, visa and cancellation insurance categories both minimums are
        // forced to 0, so the row starts at zero copies and nothing is booked by default.
        if (hasGoods && (categoryId == EnumCategoryCodeType.category_insurance.getKey().longValue()
                || categoryId == EnumCategoryCodeType.category_single_ticket.getKey().longValue()
                || categoryId == EnumCategoryCodeType.category_other_ticket.getKey().longValue()
                || categoryId == EnumCategoryCodeType.category_visa.getKey().longValue()
                || categoryId == EnumCategoryCodeType.category_cancel_insurance.getKey().longValue())) { // 保险、门票、签证、取消险
            // 默认数量为 0
            // goodsVOList 中的默认最小数量为 0
            suppGoodsSaleReVo.goodsVOList.get(0).minReal = 0;
            suppGoodsSaleReVo.goodsVOList.get(0).minQuantity = 0;
        }
        // 完成初始数量设置
        if (hasGoods) {
            refreshQuantity(suppGoodsSaleReVo);
        }

        plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The displayed text is the only record of the current quantity, so it is parsed
                // on every click.
                int q = StringUtils.toInt(quantityText.getText().toString());
                // The limit is whatever the fragment's getMaxTicketCount returns for the stored
                // maximum, not the raw maxQuantity.
                if (q >= fragment.getMaxTicketCount(suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity)) {
                    return;
                }
                quantityText.setText("" + (++q));
                double price = getUnitPrice(suppGoodsSaleReVo);
                // The total is unit price times the new quantity, for example 88.0 × 2 = 176.0
                // shown as the plus-sign total.
                priceText.setText("+￥" + StringUtils.formatPrice("" + price * q));
                saveParams(q, suppGoodsSaleReVo);
                updateButtonImages(q, suppGoodsSaleReVo);

            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int q = StringUtils.toInt(quantityText.getText().toString());
                // Quantity never goes below 0; at 0 the row is still repriced and saveParams(0)
                // leaves paramsMap empty.
                if (q - 1 >= 0) {
                    quantityText.setText("" + (--q));
                }
                double price = getUnitPrice(suppGoodsSaleReVo);
                priceText.setText("+￥" + StringUtils.formatPrice("" + price * q));
                saveParams(q, suppGoodsSaleReVo);
                updateButtonImages(q, suppGoodsSaleReVo);

            }
        });

        productDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows or hides the reminder panel that bindProductViews filled in.
                insuranceLayout.setVisibility(
                        insuranceLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * 刷新品类数量选择栏
     */
    private void refreshQuantity(SuppGoodsSaleReVo suppGoodsSaleReVo) {
        // The starting quantity is the goods' minimum, which the category branch above may have
        // set to 0.
        final int q = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
        int count = suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity;
        int minQuantity = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
        count = fragment.getMaxTicketCount(count);
        // If the minimum already meets the cap, the plus button is greyed and made unclickable.
        if (q >= count) {
            plusButton.setImageResource(R.drawable.jiahao_normal);
            plusButton.setClickable(false);
        }
        if (q > minQuantity) {
            minusButton.setImageResource(R.drawable.jianhao_pressed);
        }
        quantityText.setText("" + q);
        // A zero start records nothing, so the map stays empty until the user presses plus.
        if (q > 0) {
            saveParams(q, suppGoodsSaleReVo);
        }

        // 刷新价格
        updateTotalPrice(q, suppGoodsSaleReVo);

    }

    /**
     * 更新总价
     */
    private void updateTotalPrice(int quantity, SuppGoodsSaleReVo saleReVo) {
        // A negative total is shown with a minus sign and its absolute value, for example unit
        // -20.0 at quantity 2 gives the minus sign with 40.0.
        if (priceText != null) {
            double total = quantity * getUnitPrice(saleReVo);
            String sign = total < 0 ? "-" : "+";
            double absTotal = Math.abs(total);
            priceText.setText(sign + "￥" + StringUtils.formatPrice("" + absTotal));
        }
    }

    /**
     * Uses the priceYuan of the first time-price entry of the first goods, and returns 0.0
     * whenever any part of that chain is null or empty.
     */
    final double getUnitPrice(SuppGoodsSaleReVo suppGoodsSaleReVo) {
        if (suppGoodsSaleReVo != null) {
            if (suppGoodsSaleReVo.goodsVOList != null
                    && suppGoodsSaleReVo.goodsVOList.size() > 0
                    && suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
                    && suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList
                    .size() > 0) {
                return suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList
                        .get(0).priceYuan;
            } else {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Greys the minus icon at or below the minimum and the plus icon at or above the stored
     * maxQuantity; the icons only change appearance, not clickability.
     */
    final void updateButtonImages(int quantity,
                                  SuppGoodsSaleReVo suppGoodsSaleReVo) {
        long minCount = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
        long maxCount = suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity;

        if (quantity <= minCount) {
            minusButton.setImageResource(R.drawable.jianhao_normal);
        } else {
            minusButton.setImageResource(R.drawable.jianhao_pressed);
        }
        if (quantity >= maxCount) {
            plusButton.setImageResource(R.drawable.jiahao_normal);
        } else {
            plusButton.setImageResource(R.drawable.jiahao_pressed);
        }

    }

    /**
     * Expects goodsVOList to have at least one entry, since the goods id is read from its first
     * element.
     */
    final void saveParams(int q, SuppGoodsSaleReVo suppGoodsSaleReVo) {
        if (suppGoodsSaleReVo != null) {
            String suppGoodsId = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId;

            // Because the map is cleared first, the lookup below always misses, so each call
            // builds a fresh Params, or leaves the map empty when q is 0.
            paramsMap.clear();

            Params params = paramsMap.get(suppGoodsId);
            if (params == null) {
                if (q == 0) {
                    return;
                }
                params = new Params(q, suppGoodsSaleReVo);
                paramsMap.put(suppGoodsId, params);
            }
            // The visit date is used both as the start date and as the end date.
            params.setVisitDate(visitDate);
            if (q != -1) {
                params.setCount(q);
            }
            params.setAdultQuantitie(adultQuantity);
            params.setChildQuantitie(childQuantity);
            params.setEndDate(visitDate);
        }

    }

    /**
     * 设置最大可预定数量
     */
    public void setMaxQuantity(int quantity) {
        // Requires getView2 to have run, since quantityText is read below.
        if (suppGoodsSaleReVos != null && suppGoodsSaleReVos.size() > 0) {
            SuppGoodsSaleReVo vo = suppGoodsSaleReVos.get(0);
            if (vo.goodsVOList != null && vo.goodsVOList.size() > 0) {
                vo.goodsVOList.get(0).maxQuantity = quantity;
            }
        }

        // The new maximum becomes the quantity only when something is already selected; for
        // example 2 shown and setMaxQuantity(4) shows 4 and prices 4 × unit, while 0 shown stays
        // at 0.
        if (StringUtils.toInt(quantityText.getText().toString()) > 0) {
            if (paramsMap != null) {
                quantityText.setText("" + quantity);
                double price = getUnitPrice(suppGoodsSaleReVos.get(0));
                priceText.setText("+￥" + StringUtils.formatPrice("" + price * quantity));

                // Each stored Params gets the new count directly, without calling saveParams.
                for (String suppGoodsId : paramsMap.keySet()) {
                    Params params = paramsMap.get(suppGoodsId);
                    params.setCount(quantity);
                }
            }
        }

    }

    /**
     * Returns the live map, so later clicks change what a holder of this reference sees.
     */
    @Override
    public Map<String, Params> getParamsMap() {
        return paramsMap;
    }

}
