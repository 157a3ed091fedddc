/*
 * Builds and runs the order-form block for one related sale, such as insurance, with a quantity
 * stepper for the first product in the sale. getView2 inflates the layout, and bindProductItem
 * fills it: it sets quantity limits from the fragment's traveller counts and wires the plus,
 * minus, detail and "change" controls. Each stepper click goes through CountClickListener, which
 * applies the limits and step size, updates the labels, rebuilds paramsMap through updateParams,
 * and asks the fragment to reprice. Picking another product on the change screen comes back
 * through onActivityResult, which rebinds the same item view. setSelectedCount lets the fragment
 * push a new count and cap into the stepper.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.tellevio.android.holiday.activity.HolidayChangeInsuranceRelationActivity;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state links the callbacks: selectedCount holds the last shown quantity, and currentGoods
 * holds the product the detail dialog shows. paramsMap holds at most one Params, keyed by the
 * supplier goods id, and is what getParams hands to the fragment.
 */
public class OrderInsuranceModule implements OrderItem {
    private String productBranchId = null;
    /**
     * Last quantity shown in the stepper. setSelectedCount only refreshes the view while this is
     * above zero.
     */
    private int selectedCount = 0;
    private long categoryId;
    private String visitDate;
    private Activity activity;
    private HolidayFillOrderFragment fragment;
    private RelationSaleVo relationSale;
    private int adultCount;
    private int childCount;
    private HashMap<String, Params> paramsMap = new HashMap<>();
    private View additionalItemView = null;
    /**
     * Set once a product comes back from the change screen. From then on, refreshCounter keeps the
     * count already on screen instead of starting at zero.
     */
    private boolean hasResult;
    private com.alsaria.route.common.GoodsTipView productDetailDialog = null;
    /**
     * countChanged and pendingCount are set by setSelectedCount. While the flag is set, each
     * stepper click overwrites the product's maxQuantity with pendingCount before checking limits.
     */
    private boolean countChanged;
    private long pendingCount;
    private SuppGoodsSaleReVo currentGoods;
    private List<SuppGoodsSaleReVo> goodsSaleList;
    private TextView insuranceDescView;
    private ImageView expandIconView;
    private boolean descExpanded;
    /**
     * Toggles the insurance description between up to 50 lines with an up arrow and a single line
     * with a down arrow. descExpanded remembers which state is showing.
     */
    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (!descExpanded) {
                insuranceDescView.setMaxLines(50);
                expandIconView.setImageResource(R.drawable.comm_top_arrow);
                descExpanded = true;
            } else {
                insuranceDescView.setMaxLines(1);
                expandIconView.setImageResource(R.drawable.comm_bottom_down_arrow);
                descExpanded = false;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Reads the visit date and the adult and child counts from the fragment once, here. Those
     * copies are reused later for Params and for the change-screen bundle, so changes made in the
     * fragment afterwards are not reflected in them.
     */
    public OrderInsuranceModule(HolidayFillOrderFragment fragment, RelationSaleVo relationSale) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.relationSale = relationSale;
        this.visitDate = fragment.getVisitDate();
        this.categoryId = relationSale.categoryId;
        adultCount = fragment.getAdultNum();
        childCount = fragment.getChildNum();
    }

    @Override
    public View getView2() {

        // The layout always shows the sale's type name. The product row is added only when the
        // sale has at least one goods entry, and only the first entry is bound. The list size is
        // passed on so the row knows whether alternatives exist.
        View root = LayoutInflater.from(activity).inflate(R.layout.holiday_fill_order_module_layout, null);
        LinearLayout layoutUpdate = (LinearLayout) root.findViewById(R.id.module_update_layout);

        TextView typeText = (TextView) root.findViewById(R.id.module_update_module_name);
        typeText.setText(relationSale.type);

        goodsSaleList = relationSale.suppGoodsSaleReVos;
        if (goodsSaleList != null && goodsSaleList.size() > 0) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.holiday_fill_order_module_additional_item, null);
            additionalItemView = itemView;
            SuppGoodsSaleReVo goods = goodsSaleList.get(0);
            bindProductItem(itemView, goods, goodsSaleList.size());

            layoutUpdate.addView(itemView);
        }

        return root;
    }

    /**
     * Must run before any click, because it records productBranchId, assigns currentGoods and
     * mutates the goods' quantity limits that the listeners and refreshCounter later read.
     */
    private View bindProductItem(final View root, final SuppGoodsSaleReVo goods, int relaCount) {
        productBranchId = goods.reProductBranchBaseVo.productBranchId;
        goods.categoryId = relationSale.categoryId;
        final TextView number = (TextView) root.findViewById(R.id.produce_number);
        ProductBranchBaseVo pbVo = goods.reProductBranchBaseVo;
        final TextView name = (TextView) root.findViewById(R.id.product_name);
        final TextView tv_detail = (TextView) root.findViewById(R.id.product_detail);
        tv_detail.setVisibility(View.VISIBLE);
        final TextView branchName = (TextView) root.findViewById(R.id.branch_name);
        final TextView price = (TextView) root.findViewById(R.id.layout_price);
        name.setText(goods.reProduct.productName);
        View mLineView = root.findViewById(R.id.line);
        final View insureLayout = root.findViewById(R.id.insurance_layout);
        insuranceDescView = (TextView) root.findViewById(R.id.insurance_desc);
        expandIconView = (ImageView) root.findViewById(R.id.expand_icon);

        String insuranceMarked = fragment.getInsuranceMarked();
        // The description panel and its expand toggle appear only when the fragment supplies
        // marked insurance text. The first five characters of that text get a colour span.
        if (!StringUtils.isEmpty(insuranceMarked)) {
            String headerText = "" + insuranceMarked;
            SpannableStringBuilder spannable = new SpannableStringBuilder(headerText);
            spannable.setSpan(new ForegroundColorSpan(0xFFD30775), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            insuranceDescView.setText(spannable);

            insureLayout.setVisibility(View.VISIBLE);
            insureLayout.setOnClickListener(expandClickListener);
        }

        mLineView.setVisibility(View.GONE);
        double saleprice = getUnitPrice(getSelectedDate(), goods);
        // The branch label shows the branch name, or an empty string when it is null, followed by
        // the formatted unit price. The price view's tag keeps the raw unit price.
        branchName.setText(StringUtils.nullToEmpty(pbVo.branchName) + ""
                + StringUtils.formatPrice("" + saleprice) + "");
        price.setTag(saleprice);
        price.setText("" + StringUtils.formatPrice("" + saleprice));

        final ImageView plus = (ImageView) root
                .findViewById(R.id.produce_number_plus);
        final ImageView minus = (ImageView) root
                .findViewById(R.id.produce_number_minus);

        String reType = goods.reType;
        if (goods.goodsVOList != null && goods.goodsVOList.size() > 0) {
            // The cap is the fragment's adults plus children, so, for example, 2 adults and 1
            // child allow at most 3.
            goods.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
        }
        final View text3 = root.findViewById(R.id.text3);
        text3.setVisibility(View.GONE);

        final TextView changeTxt = (TextView) root.findViewById(R.id.tv_change);
        // The "change" link is shown only when the sale offers more than one product, because
        // otherwise there is nothing to switch to.
        if (relaCount > 1) {
            changeTxt.setVisibility(View.VISIBLE);
            if (fragment.isAroundLine()) {
                changeTxt.setText("");
            }
        }
        // Opens the product switcher with the traveller counts, the current branch id, the whole
        // sale and the route type. Request code 2048 must match the check in onActivityResult.
        changeTxt.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                reportLineStatistic();
                Intent intent = new Intent(activity, HolidayChangeInsuranceRelationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("adultCount", adultCount);
                bundle.putInt("childCount", childCount);
                bundle.putString("productId", productBranchId);
                bundle.putSerializable("relationSaleVo", relationSale);
                bundle.putString("from", fragment.getRouteType());
                intent.putExtra("bundle", bundle);
                activity.startActivityForResult(intent, 2048);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // For insurance, single ticket, other ticket and visa categories, both minimums are
        // lowered to zero, so the traveller can leave the item out.
        if (EnumCategoryCodeType.category_insurance.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_visa.getKey().equals(categoryId)) {
            goods.goodsVOList.get(0).minReal = 0;
            goods.goodsVOList.get(0).minQuantity = 0;
        }

        // For the AMOUNT relation type, the minimum is raised to the traveller total, equal to the
        // cap set above. With 3 travellers, the count is then pinned at 3.
        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(reType)
                && goods.goodsVOList != null
                && goods.goodsVOList.size() > 0) {
            goods.goodsVOList.get(0).minQuantity = fragment.getAdultNum() + fragment.getChildNum();
        }

        // Runs after the limits above are set, because it reads them to pick the button images.
        // Both listeners capture the date that getSelectedDate returns at bind time as their price
        // key.
        refreshCounter(visitDate, visitDate, price, number, goods, plus, minus);
        plus.setOnClickListener(new CountClickListener(minus, number, price, 0, getSelectedDate(), visitDate, goods));
        minus.setOnClickListener(new CountClickListener(plus, number, price, 1, getSelectedDate(), visitDate, goods));
        currentGoods = goods;
        // The dialog is built on each tap from currentGoods, so after a switch it shows the newly
        // chosen product, not the one bound here.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                productDetailDialog = new com.alsaria.route.common.GoodsTipView(fragment.getActivity());
                productDetailDialog.bindGoods(currentGoods);
                productDetailDialog.showInCenter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        return root;
    }

    /**
     * Looks up the date stored under selectedKey and falls back to the visit date when no entry
     * exists or the entry is empty.
     */
    private String getSelectedDate() {
        String key = dateByKey.get(selectedKey);
        key = StringUtils.isEmpty(key) ? visitDate : key;
        return key;
    }

    /**
     * Takes priceYuan from the first time-price entry of the first goods VO. It yields 0 when
     * goods is null or either list is missing or empty.
     */
    private double getUnitPrice(String date, SuppGoodsSaleReVo goods) {
        if (goods == null) {
            return 0;
        }
        double saleprice = 0;
        if (null != goods.goodsVOList && goods.goodsVOList.size() > 0 && goods.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
                && goods.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
            saleprice = goods.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
        }
        return saleprice;
    }

    private int selectedKey;

    /**
     * The starting count is zero unless a product came back from the change screen. In that case
     * it is read back from the count text, and unparsable text also gives zero.
     */
    private void refreshCounter(final String date, String endDate, final TextView price, final TextView numText,
                                final SuppGoodsSaleReVo goods, ImageView plus, ImageView minus) {
        int num = 0;
        if (hasResult) {
            try {
                num = Integer.parseInt(numText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                num = 0;
            }
        }

        int maxQuantity = goods.goodsVOList.get(0).maxQuantity;
        // The fragment turns the product cap into the effective limit. Plus is greyed and made
        // unclickable once the count reaches that limit.
        int total = fragment.getMaxQuantity(maxQuantity);
        int minQuantity = goods.goodsVOList.get(0).minQuantity;
        if (num >= total) {
            plus.setImageResource(R.drawable.comm_plus_icon);
            plus.setClickable(false);
        }
        if (num > minQuantity) {
            minus.setImageResource(R.drawable.comm_minus_ic_pressed);
        }
        numText.setText("" + num);
        // Params are built only for a positive count. The first bind therefore leaves paramsMap
        // empty until the user steps up.
        if (num > 0) {
            updateParams(num, date, endDate, goods);
        }
        showSubtotal(date, num, price, goods);
        selectedCount = num;
    }

    /**
     * 更新小计
     */
    private void showSubtotal(String date, int num, TextView subtotal, SuppGoodsSaleReVo goods) {
        // A zero count clears the subtotal. Otherwise the text is the sign of count times unit
        // price, followed by the formatted absolute value. For example, 2 × 150.0 gives "+" with
        // 300 formatted.
        if (subtotal != null) {
            if (num == 0) {
                subtotal.setText("");
                return;
            }
            try {
                double price = getUnitPrice(date, goods);
                String symbol = "+";
                double subtotalNum = num * price;
                if (subtotalNum < 0) {
                    symbol = "-";
                }
                subtotal.setText(symbol + ""
                        + StringUtils.formatPrice("" + Math.abs(subtotalNum)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    /**
     * 更新“+”“-”按钮状態
     */
    private void updateButtons(ImageView plus, ImageView minus, int result, SuppGoodsSaleReVo goods) {
        long minQuantity = goods.goodsVOList.get(0).minQuantity;
        long maxQuantity = goods.goodsVOList.get(0).maxQuantity;

        if (result <= minQuantity) {
            minus.setImageResource(R.drawable.comm_minus_ic_normal);
        } else {
            minus.setImageResource(R.drawable.comm_minus_ic_pressed);
        }

        if (result >= maxQuantity) {
            plus.setImageResource(R.drawable.comm_plus_icon);
        } else {
            plus.setImageResource(R.drawable.comm_plus_ic_pressed);
        }
    }

    /**
     * The new count is always remembered as the future cap. The visible count, the line total
     * (unit price × count, e.g. 50 × 3 = 150) and every Params count change only when a positive
     * count is already shown and the row exists.
     */
    public void setSelectedCount(int selectCount) {
        countChanged = true;
        pendingCount = selectCount;
        if (selectedCount > 0 && paramsMap != null && additionalItemView != null) {
            selectedCount = selectCount;
            TextView numberField = (TextView) additionalItemView.findViewById(R.id.produce_number);
            numberField.setText(selectCount + "");
            TextView layoutPrice = (TextView) additionalItemView.findViewById(R.id.layout_price);
            double saleprice = getUnitPrice(getSelectedDate(), currentGoods);
            layoutPrice.setTag(saleprice);
            layoutPrice.setText("" + StringUtils.formatPrice("" + (saleprice * selectCount)));

            for (Map.Entry<String, Params> entry : paramsMap.entrySet()) {
                entry.getValue().setCount(selectCount);
            }
        }
    }

    /**
     * Date strings keyed by an index, read by getSelectedDate with selectedKey.
     */
    Map<Integer, String> dateByKey = new HashMap<>();

    int insuranceIndex = 0;

    /***
     * @param num 所选择的产品数量
     */
    private void updateParams(int num, String date, String endDate, SuppGoodsSaleReVo goods) {
        // Because the map is cleared before the lookup, the lookup always misses. Each call
        // therefore builds a fresh Params, and a count of zero leaves the map empty.
        if (goods == null) {
            return;
        }
        String suppGoodsId = goods.goodsVOList.get(0).suppGoodsId;
        paramsMap.clear();
        Params params = paramsMap.get(suppGoodsId);
        if (params == null) {
            if (num == 0) {
                return;
            }
            params = new Params(num, goods);
            paramsMap.put(suppGoodsId, params);
        }
        params.setVisitDate(getSelectedDate());


        boolean isComHotel = fragment.isCombHotel();
        // For the ADDITION category outside combined-hotel routes, the count stays 1 and the
        // stepper value becomes the adult quantity. A value of 3 gives count 1, adults 3 and
        // children 0. Every other case copies the stored adult and child counts and uses the
        // stepper value as the count.
        if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
            if (isComHotel) {
                if (num != -1) {
                    params.setCount(num);
                }
                params.setAdultQuantitie(adultCount);
                params.setChildQuantitie(childCount);
            } else {
                if (num != -1) {
                    params.setCount(1);
                }
                params.setAdultQuantitie(num);
                params.setChildQuantitie(0);
            }
        } else {
            if (num != -1) {
                params.setCount(num);
            }
            params.setAdultQuantitie(adultCount);
            params.setChildQuantitie(childCount);
        }

        // On inbound lines, the adult amount comes from the first goods VO's price map entry for
        // the selected date. If that entry is missing or not a number, adultAmt keeps its prior
        // value, and the child amount is zeroed.
        if (fragment.isInboundLine() && CollectionUtils.isNotEmpty(goods.goodsVOList)) {
            Map<String, String> map = goods.goodsVOList.get(0).selectPriceMap;
            if (map != null && map.size() > 0) {
                try {
                    params.adultAmt = Long.valueOf(map.get(getSelectedDate()));
                } catch (Exception e) {

                }
                params.childAmt = 0L;
            }
        }

        params.setEndDate(endDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the product switcher (request 2048) are handled, only for the
        // insurance category, and only when data is present.
        if (requestCode != 2048) {
            return;
        }
        if (categoryId != EnumCategoryCodeType.category_insurance.getKey()) {
            return;
        }
        if (data == null) {
            return;
        }

        SuppGoodsSaleReVo g = (SuppGoodsSaleReVo) data.getSerializableExtra("data");
        if (g != null) {
            g.categoryId = relationSale.categoryId;
            hasResult = true;

            // The swapped product becomes currentGoods, is rebound into the existing row with the
            // current count, and gets rebuilt Params. Then the fragment is asked to reprice.
            currentGoods = g;
            bindAdditionalItem(g, selectedCount);
            updateParams(selectedCount, visitDate, visitDate, g);
            fragment.requestPrice();
        }
    }

    /**
     * Reuses the row inflated by getView2 instead of inflating a new one. The line total is unit
     * price × count. New listeners replace the old ones so that clicks act on the swapped product.
     */
    private void bindAdditionalItem(SuppGoodsSaleReVo goods, int num) {
        productBranchId = goods.reProductBranchBaseVo.productBranchId;
        if (additionalItemView != null) {
            final TextView number = (TextView) additionalItemView.findViewById(R.id.produce_number);
            final TextView name = (TextView) additionalItemView.findViewById(R.id.product_name);
            final TextView branchName = (TextView) additionalItemView.findViewById(R.id.branch_name);
            final TextView price = (TextView) additionalItemView.findViewById(R.id.layout_price);
            final ImageView plus = (ImageView) additionalItemView.findViewById(R.id.produce_number_plus);
            final ImageView minus = (ImageView) additionalItemView.findViewById(R.id.produce_number_minus);
            name.setText(goods.reProduct.productName);
            number.setText("" + num);
            double saleprice = getUnitPrice(getSelectedDate(), goods);
            branchName.setText(goods.reProductBranchBaseVo.branchName + ""
                    + StringUtils.formatPrice("" + saleprice) + "");
            price.setTag(saleprice);
            price.setText("" + StringUtils.formatPrice("" + (saleprice * num)));

            updateButtons(plus, minus, num, goods);

            plus.setOnClickListener(new CountClickListener(minus, number, price, 0, getSelectedDate(), visitDate, goods));
            minus.setOnClickListener(new CountClickListener(plus, number, price, 1, getSelectedDate(), visitDate, goods));
        }
    }

    /**
     * 计数监听
     *
     */
    class CountClickListener implements View.OnClickListener {

        private TextView countView;
        private TextView subtotalView;
        private ImageView minusView;
        private ImageView plusView;
        private SuppGoodsSaleReVo goods;
        private int mode;
        private String priceKey;
        private String endDate;

        public CountClickListener(ImageView view, TextView countView, TextView subtotal, int mode, String priceKey, String endDate, SuppGoodsSaleReVo goods) {
            this.countView = countView;
            this.mode = mode;
            this.goods = goods;
            this.subtotalView = subtotal;
            this.priceKey = priceKey;
            this.endDate = endDate;
            if (mode == 0) {
                minusView = view;
            } else {
                plusView = view;
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            AppLogger.logInfo("className is:" + CountClickListener.this);
            if (countView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ImageView imageView = (ImageView) v;
            if (mode == 0) {
                plusView = imageView;
            } else {
                minusView = imageView;
            }

            // After setSelectedCount has been called, the pushed count becomes the cap on every
            // click, replacing the limit set at bind time.
            if (countChanged) {
                goods.goodsVOList.get(0).maxQuantity = (int) pendingCount;
            }

            long maxQuantity = goods.goodsVOList.get(0).maxQuantity;
            long minQuantity = goods.goodsVOList.get(0).minQuantity;
            int znums = goods.goodsVOList.get(0).minReal;
            int result = Integer.parseInt(countView.getText().toString());
            // Plus stops with a toast at or above the cap, and minus stops at or below the
            // minimum. Both still report the click to the tracker before returning.
            if (result >= maxQuantity && mode == 0) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail,
                        "已到最大预订数量", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (result <= minQuantity && mode == 1) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail,
                        "已到最小预订数量", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            String reType = this.goods.reType;
            int daynum = 1; // 点击步长
            // The OPTION type steps by the whole range, so the count flips between the bounds.
            // With min 0 and max 4, plus goes 0 to 4 and minus goes 4 to 0.
            if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) {
                daynum = (int) maxQuantity - (int) minQuantity;
            } else if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)) {
                // For OPTIONAL ticket and visa goods, a count below minReal jumps straight to
                // minReal. For example, with minReal 2, a count of 0 goes to 2. Minus at exactly
                // minReal subtracts the whole count, dropping it to zero. All other steps are 1.
                boolean b = EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                        EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) ||
                        EnumCategoryCodeType.category_visa.getKey().equals(categoryId);
                if (b) {
                    boolean isBelowZNum = result < this.goods.goodsVOList.get(0).minReal;
                    if (isBelowZNum) {
                        daynum = this.goods.goodsVOList.get(0).minReal - result;
                    } else {
                        daynum = mode == 1 && result == znums ? result : 1; // 重置为0
                    }
                }
            }

            if (mode == 0) {
                reportAroundLineStatistic();
                result += daynum;
            } else {
                result -= daynum;
            }

            // The result is clamped at zero and stored in selectedCount. The labels, button images
            // and Params are updated, then the fragment reprices with the new count.
            result = result < 0 ? 0 : result;
            selectedCount = result;

            double saleprice = getUnitPrice(priceKey, this.goods);
            subtotalView.setText("" + StringUtils.formatPrice("" + (result * saleprice)));
            countView.setText("" + result);
            updateButtons(plusView, minusView, result, this.goods);
            updateParams(result, priceKey, endDate, this.goods);
            fragment.requestPrice();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Picks an event id from the route type and logs an analytics event only when that id is
     * non-empty. It returns early when the fragment has no route type.
     */
    private void reportLineStatistic() {
        String routeType = fragment.getRouteType();
        if (TextUtils.isEmpty(routeType)) {
            return;
        }
        String eventId = "";
        if (routeType.equals("INBOUNDLINE")) {
            eventId = "";
        } else if (routeType.equals("OUTBOUNDLINE")) {
            eventId = "";
        } else if (routeType.equals("AROUNDLINE")) {
            eventId = "";
        }

        if (!TextUtils.isEmpty(eventId)) {
            Analytics.logEvent(activity, eventId);
        }
    }

    /**
     * Logs an analytics event on plus clicks, and only for the AROUNDLINE route type.
     */
    private void reportAroundLineStatistic() {
        String routeType = fragment.getRouteType();
        if (TextUtils.isEmpty(routeType)) {
            return;
        }
        if (routeType.equals("AROUNDLINE")) {
            Analytics.logEvent(activity, "");
        }
    }
}
