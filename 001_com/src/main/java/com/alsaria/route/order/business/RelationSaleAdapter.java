/*
 * Builds an order-form section of add-on sale items, one row each with a product name, a branch or
 * goods name, a price and a plus/minus quantity stepper. getView2 inflates a row per
 * SuppGoodsSaleReVo through bindItemView, which rewrites min and max quantities on the shared
 * goods objects and seeds each count through updateQuantityViews. Counts live in quantityMap,
 * price dates in dateMap and order parameters in paramsMap, all keyed by the first goods'
 * suppGoodsId. QuantityClickListener steps a count, reprices the row, refreshes paramsMap and the
 * see-more button, then asks the fragment to reprice. getView2 must run before any click, because
 * it fills saleVos, itemViews, dateMap and quantityMap.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附加选购模块
 */
public class RelationSaleAdapter implements OrderItem {

    /**
     * Order parameters handed out by getParams. updateParams creates an entry only for a nonzero
     * count and removes it when the count drops to 0, so it holds only goods whose last count was
     * nonzero.
     */
    private Map<String, Params> paramsMap = new HashMap<>();

    /**
     * Captured from the fragment once, in the constructor. updateParams uses these copies, while
     * bindItemView reads the fragment's counts again at bind time.
     */
    private int adultCount, childCount;

    /**
     * Category of the whole add-on group. It is copied onto every sale item and decides the
     * ticket, visa, insurance and addition handling below.
     */
    private long categoryId;

    private String visitDate;

    /**
     * Date chosen in bindItemView for each goods. The click listener reads it back to price the
     * row and to fill the visit date in the params.
     */
    private Map<String, String> dateMap = new HashMap<>();

    /**
     * Created only once a ticket item with display-type express goods is found, so it stays null
     * otherwise and every reader checks for that.
     */
    private Map<String, ExpressInfo> expressMap = null;

    /**
     * Per-goods record of whether express display applies and of the current count.
     * updateExpressCount keeps the count in step with clicks.
     */
    public class ExpressInfo {
        public boolean displayed = false;  // 该商品是否有快递包邮
        public int count = 0;    // 该商品的预订量

        public ExpressInfo(boolean b, int count) {
            this.displayed = b;
            this.count = count;
        }
    }

    /**
     * Holds the state that the next updateExpandState call will apply, not the state now shown.
     * That call flips it afterwards, which is how each click toggles.
     */
    private boolean expanded;

    // 各附加产品条目
    private List<View> itemViews = new ArrayList<>();

    // 各附加产品的预订数量
    private Map<String, Integer> quantityMap = new HashMap<>();

    // 附加选购列表
    private List<SuppGoodsSaleReVo> saleVos;

    // "查看更多"按钮
    private View seeMoreView;

    /**
     * Source of the sale items and category. bindItemView writes quantity limits back into the
     * goods objects it holds.
     */
    private RelationSaleVo relationSale;

    private HolidayFillOrderFragment fragment;

    private Context context;

    /**
     * The type argument is not stored. Visit date and party size are read from the fragment here,
     * so the fragment must already hold them.
     */
    public RelationSaleAdapter(HolidayFillOrderFragment fragment, RelationSaleVo relationSale, String type) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.relationSale = relationSale;
        this.visitDate = fragment.getVisitDate();
        this.categoryId = relationSale.categoryId;
        this.adultCount = fragment.getAdultNum();
        this.childCount = fragment.getChildNum();
    }

    /**
     * 获取页面视图
     */
    @Override
    public View getView2() {
        View u = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        LinearLayout containerLl = (LinearLayout) u.findViewById(R.id.llContainer);
        TextView titleTv = (TextView) u.findViewById(R.id.tvTitle);
        ImageView iconIv = (ImageView) u.findViewById(R.id.ivIcon);
        iconIv.setImageResource(R.drawable.holiday_wine_scene_choose);
        titleTv.setText("附加选购");

        // Only the title is shown when there are no items. In that case seeMoreView stays null and
        // quantityMap stays empty.
        saleVos = relationSale.suppGoodsSaleReVos;
        if (saleVos == null || saleVos.size() <= 0) {
            return u;
        }
        // itemViews is filled in the same order as saleVos. updateExpandState relies on this when
        // it matches an item to its view by index.
        for (int i = 0, n = saleVos.size(); i < n; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_fill_order_relation_item, null);
            if (v != null) {
                itemViews.add(v);
            }
            SuppGoodsSaleReVo o = saleVos.get(i);
            v = bindItemView(v, o, i);
            containerLl.addView(v);
        }
        // The toggle exists only for two or more items. Calling updateExpandState with expanded
        // still false lays out the collapsed view first and leaves expanded true, so the first
        // click expands.
        if (saleVos.size() > 1) {
            seeMoreView = LayoutInflater.from(context).inflate(R.layout.holiday_relation_sale_see_more, null);
            final TextView moreTv = (TextView) seeMoreView.findViewById(R.id.tvMore);
            containerLl.addView(seeMoreView);
            updateExpandState(expanded, moreTv);
            seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Passes the field rather than a toggled value, because updateExpandState
                    // flips the field itself after applying it.
                    updateExpandState(expanded, moreTv);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        return u;
    }

    /**
     * With expanded true it shows every row and labels the button to collapse. Otherwise, when no
     * count is above 0, only the first row shows. When some count is above 0, only rows with a
     * nonzero count show. For example, counts 0, 2 and 0 leave just the second row visible.
     */
    private void updateExpandState(boolean expanded, TextView moreTv) {
        if (expanded && itemViews != null && itemViews.size() > 1) {    // 展开时显示全部附加选购项
            for (int i = 0, n = itemViews.size(); i < n; i++) {
                itemViews.get(i).setVisibility(View.VISIBLE);
            }
            moreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
            moreTv.setText("收起");
        } else if (itemViews != null && itemViews.size() > 1) {
            // An empty quantityMap, which happens when no item had goods, leaves row visibility as
            // it is and only resets the button.
            if (CollectionUtils.isNotEmpty(saleVos) && quantityMap != null && quantityMap.size() > 0) {
                boolean flag = true;
                for (Map.Entry<String, Integer> entry : quantityMap.entrySet()) {
                    int count = entry.getValue();
                    if (count > 0) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    itemViews.get(0).setVisibility(View.VISIBLE);
                    for (int i = 1, n = itemViews.size(); i < n; i++) {
                        itemViews.get(i).setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0, n = saleVos.size(); i < n; i++) {
                        SuppGoodsSaleReVo o = saleVos.get(i);
                        // Looks up by the first goods' suppGoodsId. Every item with goods gets an
                        // entry in updateQuantityViews during binding; one without goods counts as
                        // 0.
                        int count = CollectionUtils.isEmpty(o.goodsVOList) ? 0 : quantityMap.get(o.goodsVOList.get(0).suppGoodsId);
                        // Zero-count rows are hidden and booked rows are shown, whatever the first
                        // row's state.
                        if (count == 0) {
                            if (i > -1 && i < itemViews.size()) {
                                itemViews.get(i).setVisibility(View.GONE);
                            }
                        } else {
                            if (i > -1 && i < itemViews.size()) {
                                itemViews.get(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            moreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
            moreTv.setText("查看更多");
        }
        // Stores the opposite of the state just applied, ready for the next click.
        this.expanded = !expanded;
    }

    /**
     * Fills one row and returns early, with no stepper listeners, for an item without goods. Such
     * an item never gets a quantityMap or dateMap entry. Only the first goods in goodsVOList is
     * priced and counted.
     */
    private View bindItemView(View v, SuppGoodsSaleReVo o, int pos) {
        // Writes the group category onto the shared item.
        o.categoryId = relationSale.categoryId;
        TextView priceNumberTv = (TextView) v.findViewById(R.id.produce_number);
        ProductBranchBaseVo reProductBranchBaseVo = o.reProductBranchBaseVo;
        TextView productTv = (TextView) v.findViewById(R.id.product_name);
        TextView realDestNameTv = (TextView) v.findViewById(R.id.branch_name);
        LinearLayout containerLl = (LinearLayout) v.findViewById(R.id.llContainer);
        TextView bottomTv = (TextView) v.findViewById(R.id.layout_price);
        productTv.setText(o.reProduct.productName);
        // Falls back to the order's visit date unless the first goods has a dated price. In that
        // case the first price entry's date is used for both the initial price and dateMap.
        String defaultDate = visitDate;
        if (!fragment.isOutboundLine()) {    // 出境线路显示商品名，其余显示规格名
            realDestNameTv.setText(reProductBranchBaseVo.branchName);
        }
        if (o.goodsVOList != null && o.goodsVOList.size() > 0 && o.goodsVOList.get(0) != null &&
                o.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && o.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
            defaultDate = o.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).specDateStr;
            if (fragment.isOutboundLine()) {
                realDestNameTv.setText(o.goodsVOList.get(0).goodsName);
            }
        }
        AppLogger.logInfo("defaultDate is:" + defaultDate);
        // The same price is kept as the tag and shown as a unit price. updateQuantityViews below
        // then replaces the text with the total for the starting count.
        double priceYuan = getPriceForDate(defaultDate, o);
        bottomTv.setTag(priceYuan);
        bottomTv.setText("+¥" + StringUtils.formatPrice("" + priceYuan));
        ImageView plus = (ImageView) v.findViewById(R.id.produce_number_plus);
        ImageView minus = (ImageView) v.findViewById(R.id.produce_number_minus);
        String reType = o.reType;
        if (o.goodsVOList != null && o.goodsVOList.size() > 0) {
            // Ordinary items get a maximum equal to adults plus children. Tickets in a hotel
            // combination, or in a freedom-line wine-and-scenery package, keep the server maximum.
            // For example, 2 adults and 1 child give a maximum of 3.
            boolean isHotelComb = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId);
            boolean isFreedomWineSence = EnumCategoryCodeType.category_route_freedom.getKey().equals(Long.valueOf(fragment.bizCategoryId)) &&
                    EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(fragment.subCategoryId));
            boolean isTicket = EnumCategoryCodeType.category_single_ticket.getKey().equals(Long.valueOf(categoryId)) || EnumCategoryCodeType.category_other_ticket.getKey().equals(Long.valueOf(categoryId));
            //普通附加产品maxQuantity设成adult+child，酒店套餐或自由行酒景搭配中的门票保持原值
            if ((isHotelComb || isFreedomWineSence) && isTicket) {
            } else {
                // These writes change the shared goods object. The click listener later reads
                // maxQuantity, minQuantity and minReal back from it.
                o.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
            }
        } else {
            return v;
        }

        // Only visa rows get a click on the row body, which opens the goods detail through
        // HotelBranchClickListener.
        if (EnumCategoryCodeType.category_visa.getKey().equals(categoryId)) {
            containerLl.setOnClickListener(new HotelBranchClickListener(5, o.goodsVOList.get(0).suppGoodsId, null, "", fragment.getActivity()));
        }
        // 考虑到有可选可不选的商品，最小预订数量记入minReal，展示时从0开始
        if (EnumCategoryCodeType.category_insurance.getKey().equals(categoryId) ||
                EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) ||
                EnumCategoryCodeType.category_visa.getKey().equals(categoryId)) {
            // Moves the real minimum into minReal and lets the stepper start at 0. The click
            // listener later jumps from 0 straight to minReal. For example, a server minimum of 2
            // becomes minReal 2 and minQuantity 0.
            o.goodsVOList.get(0).minReal = o.goodsVOList.get(0).minQuantity;
            o.goodsVOList.get(0).minQuantity = 0;
        }
        // This runs after the optional-minimum step, so an AMOUNT item is always fixed at adults
        // plus children. With min equal to max, the plus button is greyed and every click hits a
        // limit toast.
        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(reType) && o.goodsVOList != null && o.goodsVOList.size() > 0) {
            o.goodsVOList.get(0).minQuantity = fragment.getAdultNum() + fragment.getChildNum();
            o.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
        }
        String suppGoodsId = o.goodsVOList.get(0).suppGoodsId;
        // Must be recorded before the listeners exist, since onClick looks the date up by this id.
        dateMap.put(suppGoodsId, defaultDate);
        // Passes the same date as both visit date and end date for the first params entry.
        updateQuantityViews(defaultDate, defaultDate, bottomTv, priceNumberTv, o, plus, minus);
        // Each listener gets the opposite button. The one it is attached to arrives later as the
        // clicked view.
        plus.setOnClickListener(new QuantityClickListener(minus, priceNumberTv, bottomTv, 0, o));
        minus.setOnClickListener(new QuantityClickListener(plus, priceNumberTv, bottomTv, 1, o));
        return v;
    }

    /**
     * Returns 0 for a null item or a goods list without prices, and the first price entry's price
     * when no date is given or none matches. A match holds when either date string contains the
     * other, so a spec date that is a prefix of a longer visit date string counts. The first match
     * wins.
     */
    private double getPriceForDate(String defaultDate, SuppGoodsSaleReVo o) {
        if (o == null) {
            return 0;
        }
        double tempPriceYuan = 0;
        if (o.goodsVOList != null && o.goodsVOList.size() > 0 && o.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
                && o.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
            List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = o.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
            tempPriceYuan = suppGoodsBaseTimePriceVoList.get(0).priceYuan;
            if (!StringUtils.isEmpty(defaultDate)) {
                for (int j = 0; j < suppGoodsBaseTimePriceVoList.size(); j++) {
                    SuppGoodsBaseTimePriceVo suppGoodsBaseTimePriceVo = suppGoodsBaseTimePriceVoList.get(j);
                    if (suppGoodsBaseTimePriceVo != null) {
                        String specDateStr = suppGoodsBaseTimePriceVo.specDateStr;
                        if (defaultDate.contains(specDateStr) || specDateStr.contains(defaultDate)) {
                            tempPriceYuan = suppGoodsBaseTimePriceVo.priceYuan;
                            break;
                        }
                    }
                }
            }
        }
        return tempPriceYuan;
    }

    /**
     * Seeds a row at the minimum count. It records the count in quantityMap and the express state,
     * creates params only for a count above 0, and shows the total price.
     */
    private void updateQuantityViews(String defaultDate, String endDate, TextView bottomTv, TextView priceNumberTv
            , SuppGoodsSaleReVo o, ImageView plus, ImageView minus) {
        // 最小预订数量、最大预订数量
        int minQuantity = o.goodsVOList.get(0).minQuantity;
        int maxQuantity = o.goodsVOList.get(0).maxQuantity;
        // This reads minQuantity, so it equals the value above.
        int minReal = o.goodsVOList.get(0).minQuantity;
        // 最小预订量不小于最大预订量时，加号为灰色且不可点
        if (minQuantity >= maxQuantity) {
            plus.setImageResource(R.drawable.comm_plus_icon);
            plus.setClickable(false);
        }
        if (minQuantity > minReal) {
            minus.setImageResource(R.drawable.comm_minus_ic_pressed);
        }
        // The count text is what the click listener parses as the current count, so it must always
        // hold a plain integer.
        priceNumberTv.setText("" + minQuantity);
        quantityMap.put(o.goodsVOList.get(0).suppGoodsId, minQuantity);
        recordExpressItem(o, minQuantity);
        // A zero minimum creates no params, so optional items are not submitted until they are
        // stepped up.
        if (minQuantity > 0) {
            updateParams(minQuantity, defaultDate, endDate, o);
        }
        updatePriceText(defaultDate, minQuantity, bottomTv, o);
    }

    /**
     * Shows quantity times the unit price for the given date, with a minus sign for a negative
     * total. For example, 2 at 30.5 gives 61.0 before formatting, and a count of 0 shows a fixed
     * zero.
     */
    private void updatePriceText(String defaultDate, int minQuantity, TextView bottomTv, SuppGoodsSaleReVo o) {
        // 设置选择完预订数量后的总价
        if (bottomTv != null) {
            if (minQuantity == 0) {
                bottomTv.setText("+¥0");
                return;
            }
            try {
                double priceYuan = getPriceForDate(defaultDate, o);
                String prefix = "+";
                double total = minQuantity * priceYuan;
                if (total < 0) {
                    prefix = "-";
                }
                double abs = Math.abs(total);
                bottomTv.setText(prefix + "¥" + StringUtils.formatPrice("" + abs));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加减号按钮
     */
    class QuantityClickListener implements View.OnClickListener {
        /**
         * priceView shows the row total and countView the count.
         */
        private TextView priceView, countView;
        // 0为加号，1为减号
        private int isPlus;
        /**
         * Per-click copy of the goods date taken from dateMap. It shadows the adapter's visitDate,
         * which onClick passes as the end date.
         */
        private String visitDate;

        /**
         * Named the opposite way round from the views they hold. The constructor stores the other
         * button in its own-type field, and onClick stores the clicked view in the other field.
         * updateButtonImages at the end takes them in reversed order, so each view still gets its
         * own image.
         */
        private ImageView plusButton, minusButton;

        private SuppGoodsSaleReVo saleVo;

        public QuantityClickListener(ImageView b, TextView t1, TextView t2, int isPlus, SuppGoodsSaleReVo saleVo) {
            this.countView = t1;
            this.isPlus = isPlus;
            this.saleVo = saleVo;
            this.priceView = t2;
            if (isPlus == 0) {
                plusButton = b;
            } else {
                minusButton = b;
            }
        }

        /**
         * Checks the limits, works out the step, clamps the result at 0, and updates quantityMap,
         * the see-more button, express counts, the price and count text, the button images and the
         * params. It then asks the fragment to reprice. Every exit path reports the click to the
         * analytics helper.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AppLogger.logInfo("className is:" + this);
            if (countView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isPlus == 0) {
                minusButton = (ImageView) v;
            } else {
                plusButton = (ImageView) v;
            }


            long maxQuantity = saleVo.goodsVOList.get(0).maxQuantity;
            long minQuantity = saleVo.goodsVOList.get(0).minQuantity;
            int minReal = saleVo.goodsVOList.get(0).minReal;
            // The displayed count is the current value. No separate counter is kept.
            int curCount = Integer.parseInt(countView.getText().toString());
            // Plus is refused at or above max and minus at or below min. With minQuantity set to 0
            // for optional categories, minus is refused only at 0.
            if (curCount >= maxQuantity && isPlus == 0) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (curCount <= minQuantity && isPlus == 1) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int deltaCount = 1;
            String reType = saleVo.reType;
            // OPTION items move in one jump between min and max. For example, with min 0 and max
            // 3, a plus from 0 goes to 3.
            if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) {
                deltaCount = (int) maxQuantity - (int) minQuantity;
            } else if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)) {
                // categoryId 是附加产品的categoryId
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                        || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                        || EnumCategoryCodeType.category_visa.getKey().equals(categoryId)) {
                    // Below minReal, plus jumps straight to minReal. For example, with minReal 2,
                    // a plus from 0 gives 2. A minus from 1 computes -1 and is clamped to 0 below.
                    if (curCount < saleVo.goodsVOList.get(0).minReal) {
                        deltaCount = saleVo.goodsVOList.get(0).minReal - curCount;
                    } else {
                        // A minus at exactly minReal drops to 0 instead of going below the real
                        // minimum. For example, with minReal 2, a minus from 2 gives 0, while a
                        // minus from 3 gives 2.
                        if (isPlus == 1 && curCount == minReal) {
                            //减号且已是最小实际数量时，直接减为0份
                            deltaCount = curCount;
                        }
                    }
                }
            }
            int result = -1;
            if (isPlus == 0) {
                result = curCount + deltaCount;
            } else {
                result = curCount - deltaCount;
            }
            result = (result < 0) ? 0 : result;
            String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
            quantityMap.put(suppGoodsId, result);
            // Checks whether every item now has a nonzero count. Items without goods count as 0,
            // so any such item keeps the see-more button visible.
            int i2 = 0, n2 = saleVos.size();
            boolean flag = true;
            for (; i2 < n2; i2++) {
                SuppGoodsSaleReVo o2 = saleVos.get(i2);
                int count2 = CollectionUtils.isEmpty(o2.goodsVOList) ? 0 : quantityMap.get(o2.goodsVOList.get(0).suppGoodsId);
                if (count2 == 0) {
                    flag = false;
                    break;
                }
            }
            // The button exists only for two or more items. It is hidden when every row is booked,
            // because collapsing would then hide nothing.
            if (seeMoreView != null) {
                if (flag) {
                    seeMoreView.setVisibility(View.GONE);
                } else {
                    seeMoreView.setVisibility(View.VISIBLE);
                }
            }
            // 更新快递包邮商品的预订量
            updateExpressCount(result, suppGoodsId);

            // Prices by the date picked for this goods at bind time, not by the order's visit
            // date.
            visitDate = dateMap.get(suppGoodsId);

            double priceYuan = getPriceForDate(visitDate, saleVo);
            priceView.setText((priceYuan * result < 0 ? "-" : "+") + "¥" + StringUtils.formatPrice("" + Math.abs(priceYuan * result)));

            countView.setText("" + result);
            updateButtonImages(minusButton, plusButton, result, saleVo);
            updateParams(result, visitDate, RelationSaleAdapter.this.visitDate, saleVo);
            // Runs last, after the count, the texts and the params have all been updated.
            fragment.requestPrice();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * 数量变动时，更新+ -按钮图片
     */
    private void updateButtonImages(ImageView plus, ImageView minus, int result, SuppGoodsSaleReVo o) {
        long minQuantity = o.goodsVOList.get(0).minQuantity;
        long maxQuantity = o.goodsVOList.get(0).maxQuantity;
        if (result <= minQuantity) {
            minus.setImageResource(R.drawable.comm_icon_minus_normal);
        } else {
            minus.setImageResource(R.drawable.comm_icon_minus_press);
        }
        if (result >= maxQuantity) {
            plus.setImageResource(R.drawable.comm_icon_plus_normal);
        } else {
            plus.setImageResource(R.drawable.comm_icon_plus_press);
        }
    }

    /**
     * 更新提交订单的参数
     */
    private void updateParams(int result, String visitDate, String endDate, SuppGoodsSaleReVo o) {
        if (o == null) {
            return;
        }
        String suppGoodsId = o.goodsVOList.get(0).suppGoodsId;
        Params params = paramsMap.get(suppGoodsId);
        if (params == null) {
            if (result == 0) {
                return;
            }
            params = new Params(result, o);
            paramsMap.put(suppGoodsId, params);
        }

        // Removes the entry, but the steps below still run on the local params object.
        if (result == 0) {
            paramsMap.remove(suppGoodsId);
        }
        // Inbound other-ticket goods take the adult amount from selectPriceMap for the visit date,
        // and the child amount is set to 0. A missing or non-numeric entry leaves adultAmt as it
        // was.
        if (fragment.isInboundLine()
                && EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                && CollectionUtils.isNotEmpty(o.goodsVOList)) {
            Map<String, String> selectPriceMap =  o.goodsVOList.get(0).selectPriceMap;
            if (selectPriceMap != null && selectPriceMap.size() > 0) {
                try {
                    params.adultAmt = Long.valueOf(selectPriceMap.get(visitDate));
                } catch (Exception e) {
                }
                params.childAmt = 0l;
            }
        }
        params.setVisitDate(visitDate);
        boolean combHotel = fragment.isCombHotel();
        // For the addition category outside a hotel combination, count is 1 and the chosen number
        // goes in as the adult quantity. In every other case, count is the chosen number and the
        // party size goes in as adults and children.
        if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
            if (combHotel) {
                if (result != -1) {
                    params.setCount(result);

                }
                params.setAdultQuantitie(adultCount);
                params.setChildQuantitie(childCount);
            } else {
                if (result != -1) {
                    params.setCount(1);
                }
                params.setAdultQuantitie(result);
                params.setChildQuantitie(0);
            }
        } else {
            if (result != -1) {
                params.setCount(result);
            }
            params.setAdultQuantitie(adultCount);
            params.setChildQuantitie(childCount);
        }
        params.setEndDate(endDate);
    }

    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Only ticket categories track express goods. The fragment's insurance view is refreshed only
     * when this goods was recorded in expressMap.
     */
    private void updateExpressCount(int result, String suppGoodsId) {
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            {
                if (expressMap != null && expressMap.get(suppGoodsId) != null) {
                    expressMap.get(suppGoodsId).count = result;
                    fragment.updateInsuranceView();
                }
            }

        }

    }

    /**
     * Marks a ticket item as express when any of its goods has goodsType EXPRESSTYPE_DISPLAY,
     * compared without case. It then stores the starting count under the first goods' id.
     */
    private void recordExpressItem(SuppGoodsSaleReVo o, int result) {
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
            List<GoodsBaseVo> goodsVOs = o.goodsVOList;
            if (goodsVOs != null) {
                boolean displayed = false;
                for (int m = 0; m < goodsVOs.size(); m++) {
                    GoodsBaseVo goodsBaseVo = goodsVOs.get(m);
                    if (goodsBaseVo != null && !TextUtils.isEmpty(goodsBaseVo.goodsType) && !displayed) {
                        displayed = goodsBaseVo.goodsType.equalsIgnoreCase("EXPRESSTYPE_DISPLAY");
                        if (displayed) {
                            break;
                        }
                    }
                }
                String suppGoodsId = o.goodsVOList.get(0).suppGoodsId;
                if (expressMap == null && displayed) {
                    expressMap = new HashMap<>();
                }
                if (displayed) {
                    expressMap.put(suppGoodsId, new ExpressInfo(displayed, result));
                }
            }
        }
    }
}
