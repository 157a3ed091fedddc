/*
 * Builds one fill-order section for a package group, with one row per add-on detail showing its
 * name, description, price and a plus/minus quantity stepper, and keeps a map of order parameters
 * in step with the chosen quantities. getView2 has to run first: it inflates the rows, copies each
 * detail's supplier goods id, sets the starting quantities and seeds paramsMap through
 * bindQuantityViews and updateParams. Clicks on a row go through QuantityClickListener, which
 * checks the shared maxQuantity and the goods' minQuantity, redraws the price and icons, updates
 * paramsMap and then asks the fragment for a new price. setMaxQuantity later resets every row,
 * hidden ones included, to its minimum, and getParams hands the same map to the caller.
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
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.route.bean.GoodsRelationVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fill-order module listing package add-on products with quantity selectors.
 */
public class HolidayPackageAddonPresenter implements OrderItem, PassengerCountModule {

    private Context context;
    private HolidayFillOrderFragment fragment;
    private String travelDate;
    private Long categoryCode;
    private Long appCategoryId;
    private PackageData packageData;
    /**
     * Order parameters for rows with a non-zero quantity, keyed as row index, an underscore and
     * the supplier goods id, for example "3_1001"; getParams returns this same map, so later
     * clicks change what a caller already holds.
     */
    private Map<String, Params> paramsMap = new HashMap<>();
    /**
     * Traveller counts are read once in the constructor; updateParams uses adultCount and
     * childCount only for attached branches of addition-category groups, while its other paths
     * read the fragment's counts again.
     */
    private int adultCount;
    private int childCount;
    private int otherCount;
    /**
     * Upper bound shared by all rows: getView2 sets it to adults plus children for each row that
     * has goods, and setMaxQuantity overwrites it; the plus limit, the icons and the OPTION step
     * size all read it.
     */
    private int maxQuantity;
    private String groupType;
    /**
     * Holds every inflated row, including attached-branch rows that are never added to the layout,
     * so refreshAllItems also resets their quantities and params.
     */
    private List<View> itemViews = new ArrayList<>();

    /**
     * Takes the travel date, category ids, traveller counts and group type from the fragment and
     * package data; maxQuantity stays 0 until getView2 or setMaxQuantity sets it.
     */
    public HolidayPackageAddonPresenter(HolidayFillOrderFragment fragment, PackageData packageData) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.packageData = packageData;
        travelDate = fragment.getVisitDate();
        categoryCode = packageData.categoryId;
        appCategoryId = packageData.categoryIdApp;
        adultCount = fragment.getAdultNum();
        childCount = fragment.getChildNum();
        otherCount = fragment.getProductNum();
        groupType = packageData.groupType;
    }

    /**
     * Returns the section view, or null when no row ended up visible; each row takes all of its
     * data from the first product branch of its detail.
     */
    @Override
    public View getView2() {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.module_update_layout);
        TextView title = (TextView) view.findViewById(R.id.module_update_module_name);
        title.setText(packageData.groupName);
        List<ProdPackageGroupVo> prodPackageGroupVoList = packageData.packageDataList;
        // Becomes true once at least one row is added to the layout.
        boolean flag = false;
        int rowIndex = 0;
        if (prodPackageGroupVoList != null && prodPackageGroupVoList.size() > 0) {
            for (int i = 0; i < prodPackageGroupVoList.size(); i++) {
                ProdPackageGroupVo prodPackageGroupVo = prodPackageGroupVoList.get(i);
                List<ProdPackageDetailVo> prodPackageDetailVoList = prodPackageGroupVo.prodPackageDetails;
                if (prodPackageDetailVoList != null && prodPackageDetailVoList.size() > 0) {
                    for (int j = 0; j < prodPackageDetailVoList.size(); j++) {
                        View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_additional_item, null);
                        TextView produceCount = (TextView) itemView.findViewById(R.id.produce_number);
                        TextView addationDes = (TextView) itemView.findViewById(R.id.additional_desc);
                        ProdPackageDetailVo detailVo = prodPackageDetailVoList.get(j);
                        TextView price = (TextView) itemView.findViewById(R.id.product_name);
                        TextView desc = (TextView) itemView.findViewById(R.id.branch_name);
                        TextView layoutPrice = (TextView) itemView.findViewById(R.id.layout_price);
                        // The first line shows the product name and the second the branch name,
                        // except in addition-category groups, where the branch name moves to the
                        // first line and the second line is hidden.
                        price.setText(detailVo.productBranchList.get(0).productName);
                        desc.setText(detailVo.productBranchList.get(0).branchName);
                        if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryCode)) {
                            price.setText(detailVo.productBranchList.get(0).branchName);
                            desc.setVisibility(View.GONE);
                        }
                        if (detailVo.productBranchList.get(0).goodsBaseVoList != null && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            // The supplier id has to be copied onto the detail before
                            // bindQuantityViews runs, because updateParams skips any detail
                            // without it.
                            detailVo.suppGoodsId = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                        }
                        if (detailVo.productBranchList.get(0).productBranchPropList != null && detailVo.productBranchList.get(0).productBranchPropList.size() > 0) {
                            // The value of the first branch property, when it is not empty,
                            // becomes an extra description line.
                            String addationDesStr = detailVo.productBranchList.get(0).productBranchPropList.get(0).value;
                            if (!StringUtils.isEmpty(addationDesStr)) {
                                addationDes.setText(addationDesStr);
                                addationDes.setVisibility(View.VISIBLE);
                            }
                        }
                        layoutPrice.setTag(Double.valueOf(0.0));
                        // The price starts at zero until bindQuantityViews redraws it; around-line
                        // orders leave out the leading plus sign.
                        if (fragment != null && fragment.isAroundLine()) {
                            layoutPrice.setText("¥" + StringUtils.formatPrice(0.0 + ""));
                        } else {
                            layoutPrice.setText("+" + "¥" + StringUtils.formatPrice(0.0 + ""));
                        }
                        ImageView updateProduceCountPlus = (ImageView) itemView.findViewById(R.id.produce_number_plus);
                        ImageView updateProduceCountMinus = (ImageView) itemView.findViewById(R.id.produce_number_minus);

                        String relationType = "";

                        if (detailVo.goodsRelationVo != null) {
                            relationType = detailVo.goodsRelationVo.relationType;
                        }

                        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).goodsBaseVoList != null && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            // This is set before bindQuantityViews, which compares the starting
                            // count with this shared maximum; with 2 adults and 1 child it becomes
                            // 3.
                            maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
                        }

                        ItemTag tag = new ItemTag();
                        tag.setDetailVo(detailVo);
                        tag.setGroupVo(prodPackageGroupVo);
                        itemView.setTag(tag);

                        // For AMOUNT relations the minimum is raised to the traveller total, so
                        // with 2 adults and 1 child the row starts at 3 and, already being at the
                        // maximum, gets its plus button disabled.
                        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(relationType) && detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).goodsBaseVoList != null && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity = fragment.getAdultNum()
                                    + fragment.getChildNum();
                        }

                        // The days default to the group's range for the travel date, but a
                        // non-null first branch replaces both with its selectDate.
                        String startDay = prodPackageGroupVo.getStartDay(travelDate);
                        String endDay = prodPackageGroupVo.getEndDay(travelDate);
                        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                            ProductBranchBaseVo productBranchBaseVo = detailVo.productBranchList.get(0);
                            if (productBranchBaseVo != null) {
                                startDay = productBranchBaseVo.selectDate;
                                endDay = productBranchBaseVo.selectDate;
                            }
                        }

                        // The row's position becomes part of the params key. It counts the rows
                        // across all groups, so group 1 detail 0 after 3 details gives index 3.
                        int index = rowIndex++;
                        tag.index = index;

                        bindQuantityViews(startDay, endDay, layoutPrice, produceCount, detailVo, updateProduceCountPlus, updateProduceCountMinus, index);
                        // Each listener is given the opposite button: the plus listener (direction
                        // 0) holds the minus button and gets its own button from the click, so
                        // both icons can be updated.
                        QuantityClickListener plusClick = new QuantityClickListener(updateProduceCountMinus, produceCount, layoutPrice, 0, startDay, endDay, detailVo, index);
                        updateProduceCountPlus.setOnClickListener(plusClick);
                        QuantityClickListener minusClick = new QuantityClickListener(updateProduceCountPlus, produceCount, layoutPrice, 1, startDay, endDay, detailVo, index);
                        updateProduceCountMinus.setOnClickListener(minusClick);
                        //设置最后一条分割线不显示
                        if (i == (prodPackageGroupVoList.size() - 1) && j == (prodPackageDetailVoList.size() - 1)) {
                            itemView.findViewById(R.id.line).setVisibility(View.GONE);
                        }
                        // Only rows whose first branch has a branchVo without the attach flag are
                        // shown and count toward returning a view; attached rows stay off screen
                        // but are still added to itemViews.
                        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && (null != detailVo.productBranchList.get(0).branchVo && !detailVo.productBranchList.get(0).branchVo.attachBranchFlag)) {
                            layout.addView(itemView);
                            flag = true;
                        }
                        itemViews.add(itemView);

                    }
                }
            }
        }
        // A null result tells the caller that this group has nothing to show.
        if (!flag) {
            return null;
        }
        return view;
    }

    /**
     * Row tag that links an inflated row back to its detail, its group and its row index, so
     * refreshAllItems can rebuild the row without repeating the getView2 loop.
     */
    class ItemTag {
        private ProdPackageDetailVo detailVo;
        private ProdPackageGroupVo groupVo;
        private int index;

        public ProdPackageDetailVo getDetailVo() {
            return detailVo;
        }

        public ProdPackageGroupVo getGroupVo() {
            return groupVo;
        }

        public void setDetailVo(ProdPackageDetailVo detailVo) {
            this.detailVo = detailVo;
        }

        public void setGroupVo(ProdPackageGroupVo groupVo) {
            this.groupVo = groupVo;
        }
    }

    /**
     * Handles one stepper button; direction 0 adds and direction 1 subtracts.
     */
    class QuantityClickListener implements View.OnClickListener {
        private int direction;
        private ImageView minusButton;
        private ImageView plusButton;
        private TextView quantityView;
        private ProdPackageDetailVo packageDetail;
        private TextView priceView;
        private String startDay;
        private int index;
        private String endDay;

        /**
         * The first argument is the other button of the pair: with direction 0 it is stored as
         * minusButton, otherwise as plusButton.
         */
        public QuantityClickListener(ImageView generalProduceCountMinus, TextView generalProduceCount, TextView mGeneralCountLl, int plus, String startDay, String endDay, ProdPackageDetailVo packageDetail, int index) {
            super();
            this.quantityView = generalProduceCount;
            this.direction = plus;
            this.packageDetail = packageDetail;
            this.priceView = mGeneralCountLl;
            this.startDay = startDay;
            this.endDay = endDay;
            this.index = index;
            if (plus == 0) {
                this.minusButton = generalProduceCountMinus;
            } else {
                this.plusButton = generalProduceCountMinus;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AppLogger.logInfo("className is:" + this);
            // Every exit path reports the click to the analytics helper before returning.
            if (this.quantityView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            ImageView v1 = null;
            // The clicked view fills the remaining button slot, so after this both plusButton and
            // minusButton are set for updateButtonIcons.
            if (direction == 0) {
                v1 = (ImageView) v;
                this.plusButton = v1;
            } else {
                v1 = (ImageView) v;
                this.minusButton = v1;
            }

            long minQuantity = packageDetail.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
            // The current count is read back from the row's text, which bindQuantityViews,
            // refreshAllItems and this method always write as a plain integer.
            int quantitySell = Integer.parseInt(this.quantityView.getText().toString());
            // Adding stops at maxQuantity and subtracting stops at the goods' minQuantity; each
            // shows a toast and changes nothing else.
            if (quantitySell >= maxQuantity && direction == 0) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (quantitySell <= minQuantity && direction == 1) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            int dis = 1;

            GoodsRelationVo goodsRelationVo = packageDetail.goodsRelationVo;
            String relationType = "";

            if (goodsRelationVo != null) {
                relationType = goodsRelationVo.relationType;
            }

            // OPTION relations jump across the whole span between minimum and maximum: with min 0
            // and max 3, plus goes from 0 to 3 and minus from 3 back to 0.
            if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(relationType)) {
                dis = maxQuantity - (int) minQuantity;
            }

            if (direction == 0) {
                quantitySell = quantitySell + dis;
            } else {
                quantitySell = quantitySell - dis;
            }

            double priceSubTotal = 0;

            // The price uses the start day; around-line orders show the unit price and the others
            // the subtotal, for example 2 × 128.0 shown as plus 256.
            double unitPrice = getUnitPrice(startDay, packageDetail);

            priceSubTotal = quantitySell * unitPrice;

            if (fragment.isAroundLine()) {
                priceView.setText("¥" + StringUtils.formatPrice(unitPrice + ""));
            } else {
                priceView.setText("+" + "¥" + StringUtils.formatPrice(priceSubTotal + ""));
            }


            quantityView.setText("" + quantitySell);
            updateButtonIcons(plusButton, minusButton, quantitySell, packageDetail);


            // updateParams runs before fragment.requestPrice, so the params map already holds the
            // new quantity when the price is requested.
            updateParams(quantitySell, startDay, endDay, packageDetail, index);

            fragment.requestPrice();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Sets a row's starting state from the first goods' minQuantity, or 0 when there are no goods.
     * It disables plus when the count is already at maxQuantity, records params only for a
     * positive count, and draws the subtotal.
     */
    private void bindQuantityViews(String startDay, String endDay, TextView layoutPrice, TextView produceCount, ProdPackageDetailVo detailVo, final ImageView updateProduceCountPlus, final ImageView updateProduceCountMinus, int index) {
        long count = 0;
        if (detailVo.productBranchList.get(0).goodsBaseVoList != null && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
            count = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
        }

        if (count >= maxQuantity) {
            updateProduceCountPlus.setImageResource(R.drawable.comm_plus_icon);
            updateProduceCountPlus.setClickable(false);
        }
        produceCount.setText("" + count);

        if (count > 0) {
            updateParams((int) count, startDay, endDay, detailVo, index);
        }

        showSubtotal(startDay, (int) count, layoutPrice, detailVo);

    }

    /**
     * Looks up the price string for startDay in the first branch's selectPriceMap, falls back to
     * the first value the map yields, and divides by 100, so "12800" gives 128.0. A missing or
     * unparseable string throws inside the try, and the method then falls back to
     * dailyLowestPriceYuan. A null detail or null branch list gives 0.
     */
    private double getUnitPrice(String startDay, ProdPackageDetailVo detailVo) {
        if (detailVo == null || detailVo.productBranchList == null) {
            return 0;
        }

        double price = 0;
        Map<String, String> map = detailVo.productBranchList.get(0).selectPriceMap;
        String unitPrice = null;

        if (map != null && map.size() > 0) {


            unitPrice = map.get(startDay);
            // 无当日价格时取第一个价格
            if (TextUtils.isEmpty(unitPrice)) {
                for (String p : map.values()) {
                    unitPrice = p;
                    break;
                }
            }
        }

        try {
            price = Double.parseDouble(unitPrice) / 100;
        } catch (Exception e) {
            price = detailVo.productBranchList.get(0).dailyLowestPriceYuan;
        }
        return price;
    }

    /**
     * A zero count outside around-line orders shows plus ¥0 directly. Otherwise around-line orders
     * show the unit price, and the others show the absolute subtotal with its sign, so a unit
     * price of -50.0 with count 2 shows a minus sign and 100. Errors are printed and leave the
     * text unchanged.
     */
    private void showSubtotal(String startDay, int count, TextView layoutPrice, ProdPackageDetailVo detailVo) {
        if (layoutPrice != null) {
            //如果为周边才显示单价
            if (count == 0 && (fragment == null || !fragment.isAroundLine())) {
                layoutPrice.setText("+" + "¥0");
            } else {
                try {
                    double unitPrice = getUnitPrice(startDay, detailVo);
                    double priceSubtotal = unitPrice * count;
                    String sign = "+";
                    if (priceSubtotal < 0) {
                        sign = "-";
                    }
                    priceSubtotal = Math.abs(priceSubtotal);
                    if (fragment != null && fragment.isAroundLine()) {
                        layoutPrice.setText("¥" + StringUtils.formatPrice(unitPrice + ""));
                    } else {
                        layoutPrice.setText(sign + "¥" + StringUtils.formatPrice(priceSubtotal + ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    /**
     * Uses the normal minus icon at or below the minimum and the pressed one above it, and the
     * plain plus icon at or above maxQuantity; only the icons change, not whether the buttons can
     * be clicked.
     */
    private void updateButtonIcons(ImageView plusButton, ImageView minusButton, int quantitySell, ProdPackageDetailVo detailVo) {

        if (quantitySell <= detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity) {

            minusButton.setImageResource(R.drawable.comm_minus_ic_normal);
        } else {
            minusButton.setImageResource(R.drawable.comm_minus_ic_pressed);
        }

        if (quantitySell >= maxQuantity) {
            plusButton.setImageResource(R.drawable.comm_plus_icon);
        } else {
            plusButton.setImageResource(R.drawable.comm_plus_ic_pressed);
        }
    }

    /**
     * Creates, updates or removes the params entry for one row, and does nothing without a
     * supplier goods id. A zero quantity with no entry returns early; a zero quantity with an
     * existing entry removes it from paramsMap, though the removed object still receives the field
     * updates below.
     */
    private void updateParams(int quantitySell, String startDay, String endDay, ProdPackageDetailVo detailVo, int index) {
        if (detailVo == null || detailVo.getSuppGoodsId() == null) {
            return;
        }

        String key = index + "_" + detailVo.getSuppGoodsId();

        AppLogger.logInfo("addition key is:" + key);
        // The detail itself gets this group's category ids and a relation label before it is
        // wrapped in Params.
        detailVo.categoryIdApp = appCategoryId;
        detailVo.categoryId = categoryCode;
        detailVo.itemRelationvo = "ADDITION";

        // 附属规格按主产品提交
        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).branchVo != null && detailVo.productBranchList.get(0).branchVo.attachBranchFlag) {
            detailVo.itemRelationvo = "MAIN";
        }
        Params params = paramsMap.get(key);

        if (params == null) {
            if (quantitySell == 0) {
                return;
            }
            params = new Params(quantitySell, detailVo);
            params.setGroupType(groupType);
            paramsMap.put(key, params);
        }
        //取消加订，清楚订单
        if (quantitySell == 0) {
            paramsMap.remove(key);
        }

        //判断是否为强制组合
        boolean isCombHotel = fragment.isCombHotel();


        // In addition-category groups an attached branch always counts as one item carrying the
        // constructor's traveller counts, while other branches put the quantity into adults with
        // no children. Other categories use the quantity as the count, with the fragment's current
        // traveller counts.
        if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryCode)) {
            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).branchVo != null && detailVo.productBranchList.get(0).branchVo.attachBranchFlag) {
                params.setCount(1);
                params.setAdultQuantitie(adultCount);
                params.setChildQuantitie(childCount);

            } else {
                // 强制组合时数量为quantity，否则为1
                if (isCombHotel) {
                    params.setCount(quantitySell);
                } else {
                    params.setCount(1);
                }

                params.setAdultQuantitie(quantitySell);
                params.setChildQuantitie(0);
            }
        } else {
            params.setCount(quantitySell);
            params.setAdultQuantitie(fragment.getAdultNum());
            params.setChildQuantitie(fragment.getChildNum());
        }

        params.setVisitDate(startDay);
        params.setEndDate(endDay);

        // Certain branch names map to the goods types BABY, TAX or SELF_SIGNED; any other name
        // leaves the goods type unset here.
        if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0) != null) {
            if ("婴儿".equals(detailVo.productBranchList.get(0).branchName)) {
                params.setGoodsType("BABY");
            } else if ("税金".equals(detailVo.productBranchList.get(0).branchName)) {
                params.setGoodsType("TAX");
            } else if ("自备签".equals(detailVo.productBranchList.get(0).branchName)) {
                params.setGoodsType("SELF_SIGNED");
            }
        }
    }


    /**
     * Changes the shared maximum and then resets every row, so any quantity the user picked is
     * replaced by that row's minimum.
     */
    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
        refreshAllItems(maxQuantity);
    }

    /**
     * For each tagged row, AMOUNT relations have their minimum raised to the new maximum, and the
     * row's count, subtotal, icons and params are then reset to that minimum, using the same day
     * choice as getView2. For example, a max of 4 on an AMOUNT row sets both min and count to 4
     * and records params with quantity 4.
     */
    private void refreshAllItems(int max) {
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            // The index stored in the row's tag is used as the params key index here.
            ItemTag tag = (ItemTag) v.getTag();
            if (tag != null) {
                ProdPackageDetailVo detailVo = tag.getDetailVo();
                ProdPackageGroupVo groupVo = tag.getGroupVo();

                String relationType = "";
                if (detailVo != null && detailVo.goodsRelationVo != null) {
                    relationType = detailVo.goodsRelationVo.relationType;
                }

                long minQuantity = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;

                if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(relationType) && detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).goodsBaseVoList != null && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity = max;
                    minQuantity = max;
                }

                // Days come from the group range unless the first branch has its own selected date.
                String startDay = groupVo.getStartDay(travelDate);
                String endDay = groupVo.getEndDay(travelDate);
                if (detailVo.productBranchList.get(0) != null) {
                    startDay = detailVo.productBranchList.get(0).selectDate;
                    endDay = detailVo.productBranchList.get(0).selectDate;
                }

                final ImageView updateProduceCountPlus = (ImageView) v.findViewById(R.id.produce_number_plus);
                final ImageView updateProduceCountMinus = (ImageView) v.findViewById(R.id.produce_number_minus);
                TextView produceCount = (TextView) v.findViewById(R.id.produce_number);
                TextView layoutPrice = (TextView) v.findViewById(R.id.layout_price);

                produceCount.setText("" + minQuantity);
                showSubtotal(startDay, (int) minQuantity, layoutPrice, detailVo);

                updateButtonIcons(updateProduceCountPlus, updateProduceCountMinus, (int) minQuantity, detailVo);

                updateParams((int) minQuantity, startDay, endDay, detailVo, tag.index);

            }


        }
    }

    /**
     * Left empty, so activity results have no effect on this module.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
