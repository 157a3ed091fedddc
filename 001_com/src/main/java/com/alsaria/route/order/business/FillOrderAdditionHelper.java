/*
 * Builds the add-on section of the fill-order form for one PackageData: a titled container with
 * one row per package detail, each row with a quantity stepper and a unit price. getView2 walks
 * every group's details and fills each row. It then seeds the row through bindItem, which calls
 * updateParams, and gives the plus and minus buttons their own QuantityClickListener. A click
 * changes the displayed count, refreshes the price text and button icons, rewrites the row's entry
 * in paramsMap and asks the fragment to requestPrice. The fragment reads the chosen items through
 * getParams. maxCount is one field shared by every row; it is set while rows are built and read
 * again on each click.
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
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 目的地填写订单-附加
 */
public class FillOrderAdditionHelper implements OrderItem {
    private Context context;
    private HolidayFillOrderFragment orderFragment;
    private PackageData packageData;
    private String visitDate;
    private Long categoryId;
    private Long categoryIdApp;//对应的品类id
    /**
     * Keys are "index_suppGoodsId". An entry appears only when a row's count becomes non-zero and
     * is removed when it drops back to zero. getParams returns this same map, so callers see later
     * clicks without calling again.
     */
    private Map<String, Params> paramsMap = new HashMap<String, Params>();
    private int adultCount;
    private int childCount;
    private String groupType;
    private int infantCount;
    /**
     * Stays 0 until getView2 reaches a row whose first branch has goods. While it is 0, bindItem
     * disables the plus button of any row.
     */
    private int maxCount;//张数限制

    /**
     * The visit date and the adult and child counts are copied once here. updateParams keeps using
     * these copies, while maxCount later reads the fragment's current counts. context comes from
     * getActivity, so the fragment must be attached when this runs.
     */
    public FillOrderAdditionHelper(HolidayFillOrderFragment orderFragment, PackageData packageData) {
        this.orderFragment = orderFragment;
        this.context = orderFragment.getActivity();
        this.packageData = packageData;
        visitDate = orderFragment.getVisitDate();
        categoryId = packageData.categoryId;
        categoryIdApp = packageData.categoryIdApp;
        adultCount = orderFragment.getAdultNum();
        childCount = orderFragment.getChildNum();
        infantCount = orderFragment.getProductNum();
        groupType = packageData.groupType;
    }

    /**
     * Returns null when no row was added to the container, meaning every detail's first branch had
     * a null branchVo or attachBranchFlag set. Rows that are not shown are still bound, so a
     * hidden attached branch with a positive minimum still gets a paramsMap entry.
     */
    @Override
    public View getView2() {
        boolean isHaveAdditionData = false;
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        LinearLayout llContainer = (LinearLayout) view
                .findViewById(R.id.llContainer);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        String tip = "";
        int id = 0;
        // Outbound and special-sell lines always use the group name as title; only the icon
        // follows the category, with unknown categories falling back to the add-on icon. All other
        // lines get the fixed "附加" (add-on) title.
        if (orderFragment.isOutboundLine() || orderFragment.isSpecialSell()) {
            if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
                tip = packageData.groupName;
                id = R.drawable.holiday_order_addition;
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                tip = packageData.groupName;
                id = R.drawable.holiday_order_local_line;
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
                    || EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                tip = packageData.groupName;
                id = R.drawable.holiday_order_hotel_package;
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {
                tip = packageData.groupName;
                id = R.drawable.holiday_order_freedom_line;
            } else {
                tip = packageData.groupName;
                id = R.drawable.holiday_order_addition;
            }
        } else {
            tip = "附加";
            id = R.drawable.holiday_order_addition;
        }

        ivIcon.setImageResource(id);
        tvTitle.setText(tip);

        List<ProdPackageGroupVo> prodPackageGroupVos = packageData.packageDataList;
        int rowIndex = 0;
        if (prodPackageGroupVos != null && prodPackageGroupVos.size() > 0) {
            for (int i = 0; i < prodPackageGroupVos.size(); i++) {
                ProdPackageGroupVo prodPackageGroupVo = prodPackageGroupVos.get(i);
                List<ProdPackageDetailVo> prodPackageDetailVos = prodPackageGroupVo.prodPackageDetails;
                if (prodPackageDetailVos != null && prodPackageDetailVos.size() > 0) {
                    for (int j = 0; j < prodPackageDetailVos.size(); j++) {
                        View detailView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_fill_order_module_additional_item, null);
                        TextView oldViewNumber = (TextView) detailView.findViewById(R.id.produce_number);
                        TextView newViewNumber = (TextView) detailView.findViewById(R.id.new_produce_number);
                        TextView additionalDesc = (TextView) detailView.findViewById(R.id.additional_desc);
                        final ProdPackageDetailVo prodPackageDetailVo = prodPackageDetailVos.get(j);
                        TextView productName = (TextView) detailView.findViewById(R.id.product_name);
                        TextView branchName = (TextView) detailView.findViewById(R.id.branch_name);
                        TextView layout_price = (TextView) detailView.findViewById(R.id.layout_price);
                        final View numberLinearLayout = detailView.findViewById(R.id.numberLinearLayout);
                        final View new_produce_layout = detailView.findViewById(R.id.new_produce_layout);
                        //初始化页面
                        productName.setText(prodPackageDetailVo.productBranchList.get(0).productName);
                        branchName.setText(prodPackageDetailVo.productBranchList.get(0).branchName);

                        // In the ADDITION category, the branch name replaces the product name and
                        // the separate branch line is hidden.
                        if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
                            productName.setText(prodPackageDetailVo.productBranchList.get(0).branchName);
                            branchName.setVisibility(View.GONE);
                        }

                        // Copies the first goods' supplier id onto the detail so updateParams can
                        // build its key. Without goods the detail keeps whatever id it already
                        // had, and updateParams does nothing if that id is null.
                        if (prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList != null
                                && prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            prodPackageDetailVo.suppGoodsId = prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                        }

                        // Only the first property's value is shown as the description, and only
                        // when it is non-empty.
                        if (prodPackageDetailVo.productBranchList.get(0).productBranchPropList != null
                                && prodPackageDetailVo.productBranchList.get(0).productBranchPropList.size() > 0) {
                            String desc = prodPackageDetailVo.productBranchList.get(0)
                                    .productBranchPropList.get(0).value;
                            if (!StringUtils.isEmpty(desc)) {
                                additionalDesc.setText(desc);
                                additionalDesc.setVisibility(View.VISIBLE);
                            }
                        }

                        final ImageView plus = (ImageView) detailView.findViewById(R.id.produce_number_plus);
                        final ImageView minus = (ImageView) detailView.findViewById(R.id.produce_number_minus);
                        final ImageView new_minus = (ImageView) detailView.findViewById(R.id.new_produce_number_minus);
                        final ImageView new_plus = (ImageView) detailView.findViewById(R.id.new_produce_number_plus);

                        final ImageView updatePlus;
                        final ImageView updateMinus;
                        final TextView updateNumber;
                        // Around lines use the old stepper, all others the new one. Only the
                        // visible set receives listeners and is passed to bindItem.
                        if (orderFragment.isAroundLine()) {
                            new_produce_layout.setVisibility(View.GONE);
                            numberLinearLayout.setVisibility(View.VISIBLE);
                            updatePlus = plus;
                            updateMinus = minus;
                            updateNumber = oldViewNumber;
                        } else {
                            new_produce_layout.setVisibility(View.VISIBLE);
                            numberLinearLayout.setVisibility(View.GONE);
                            updatePlus = new_plus;
                            updateMinus = new_minus;
                            updateNumber = newViewNumber;
                        }

                        // Without a relation object the type stays empty, so it matches neither
                        // the AMOUNT nor the OPTION rule.
                        String relationType = "";
                        if (prodPackageDetailVo.goodsRelationVo != null) {
                            relationType = prodPackageDetailVo.goodsRelationVo.relationType;
                        }

                        // The limit is the fragment's adults plus children, e.g. 2 adults and 1
                        // child give 3. It is written again for each row that has goods.
                        if ((prodPackageDetailVo.productBranchList != null) && (prodPackageDetailVo.productBranchList.size() > 0) && (prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList != null) && (prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.size() > 0)) {
                            maxCount = (orderFragment.getAdultNum() + orderFragment.getChildNum());
                        }

                        // AMOUNT relations force the minimum to the same adults-plus-children
                        // value, e.g. 3. bindItem then starts the row at 3 and disables plus, and
                        // minus is refused because current <= min. The count is effectively fixed
                        // at the party size.
                        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(relationType)
                                && (prodPackageDetailVo.productBranchList != null) && (prodPackageDetailVo.productBranchList.size() > 0) && (prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList != null)
                                && (prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.size() > 0)) {
                            prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity =
                                    orderFragment.getAdultNum() + orderFragment.getChildNum();
                        }

                        // The group's start and end days for the visit date are only defaults. A
                        // non-null first branch replaces both with its selectDate, even when that
                        // value is null, so start and end end up equal.
                        String startTime = prodPackageGroupVo.getStartDay(this.visitDate);
                        String endTime = prodPackageGroupVo.getEndDay(this.visitDate);

                        //通过日期查找价格
                        if ((prodPackageDetailVo.productBranchList != null) && (prodPackageDetailVo.productBranchList.size() > 0)) {
                            ProductBranchBaseVo productBranchBaseVo = prodPackageDetailVo.productBranchList.get(0);
                            if (null != productBranchBaseVo) {
                                startTime = productBranchBaseVo.selectDate;
                                endTime = productBranchBaseVo.selectDate;
                            }
                        }


                        // Final copies so the anonymous listener constructors can capture the
                        // dates.
                        final String bcStartTime = startTime;
                        final String bcEndTime = endTime;


                        // The key index for this item counts the rows across all groups, so group
                        // 1 detail 2 after 3 details gives 5. updateParams prefixes it to the
                        // suppGoodsId to form the paramsMap key.
                        final int index = rowIndex++;
                        // Each listener receives the opposite button (minus for plus, plus for
                        // minus) so updateButtons can restyle both after a click.
                        updatePlus.setOnClickListener(new QuantityClickListener(updateMinus, updateNumber, layout_price, 0, bcStartTime, bcEndTime, prodPackageDetailVo, index));
                        updateMinus.setOnClickListener(new QuantityClickListener(updatePlus, updateNumber, layout_price, 1, bcStartTime, bcEndTime, prodPackageDetailVo, index));
                        // bindItem must run after setOnClickListener, which marks the view
                        // clickable. If the order were reversed, that call would undo the
                        // setClickable(false) that bindItem applies when the minimum already
                        // reaches maxCount.
                        bindItem(startTime, endTime, layout_price, updateNumber, prodPackageDetailVo, updatePlus, updateMinus, index);
                        if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0) {
                            if (prodPackageDetailVo.productBranchList.get(0).branchVo != null && !prodPackageDetailVo.productBranchList.get(0).branchVo.attachBranchFlag) {
                                isHaveAdditionData = true;
                                llContainer.addView(detailView);
                            }
                        }

                    }
                }
            }
        }

        if (!isHaveAdditionData) {
            return null;
        }

        return view;
    }

    /**
     * Looks up the price in the first branch's selectPriceMap by start date. If that entry is
     * missing or empty, it takes the first value in the map's iteration order. The string is read
     * as hundredths, e.g. "12800" becomes 128.0. A null or non-numeric string throws inside the
     * try, and dailyLowestPriceYuan is used instead. The result is 0 when the detail or its branch
     * list is null.
     */
    private double getPrice(String startDate, ProdPackageDetailVo prodPackageDetailVo) {
        double price = 0;
        if ((prodPackageDetailVo != null) && (prodPackageDetailVo.productBranchList != null)) {
            Map<String, String> prices = prodPackageDetailVo.productBranchList.get(0).selectPriceMap;
            String priceTemp = null;

            if (prices != null && prices.size() > 0) {
                priceTemp = prices.get(startDate);
                if (TextUtils.isEmpty(priceTemp)) {
                    Iterator<String> iterator = prices.values().iterator();
                    while (iterator.hasNext()) {
                        priceTemp = iterator.next();
                        break;
                    }
                }
            }

            try {
                price = Double.parseDouble(priceTemp) / 100;
            } catch (Exception e) {
                price = prodPackageDetailVo.productBranchList.get(0).dailyLowestPriceYuan;
            }
        }

        return price;
    }


    /**
     * Starts the displayed count at the goods' minimum (0 when there are no goods). A row enters
     * paramsMap only when that minimum is positive, so zero rows stay out until the user adds one.
     */
    private void bindItem(String startTime, String endTime, TextView priceView, TextView numberView, ProdPackageDetailVo prodPackageDetailVo,
                          ImageView plusView, ImageView minusView, int index) {
        int minQuantity = 0;
        if (prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList != null
                && prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
            minQuantity = (int) prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
        }
        // With maxCount 3 and minimum 3, the row starts at 3 and its plus button cannot be clicked
        // at all.
        if (minQuantity >= maxCount) {
            plusView.setImageResource(R.drawable.comm_icon_plus_normal);
            plusView.setClickable(false);
        }
        numberView.setText(minQuantity + "");
        if (minQuantity > 0) {
            updateParams(minQuantity, startTime, endTime, prodPackageDetailVo, index);
        }
        updatePriceText(startTime, minQuantity, priceView, prodPackageDetailVo);
    }

    /**
     * Shows the unit price for the start date, not a line total. Around lines show just the
     * amount; others append "/份" (per portion). Any exception while formatting is printed and
     * leaves the old text in place.
     */
    private void updatePriceText(String startTime, int number, TextView layout_price, ProdPackageDetailVo prodPackageDetailVo) {
        //价格
        if (null != layout_price) {
            try {
                //根据出行日期，查找与出行也日期相同的价格
                double price = getPrice(startTime, prodPackageDetailVo);
                if (orderFragment != null && orderFragment.isAroundLine()) {
                    layout_price.setText("¥" + StringUtils.formatPrice(price + ""));
                } else {
                    layout_price.setText("¥" + StringUtils.formatPrice(price + "") + "/份");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The add-on section handles no activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns the live map, not a copy.
     */
    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    /**
     * Each stepper button has its own instance. The constructor stores the partner button in the
     * opposite slot, and onClick stores the clicked view in its own slot, so both are known before
     * updateButtons runs.
     */
    class QuantityClickListener implements View.OnClickListener {
        private TextView countView;
        private TextView priceView;
        private ImageView minusButton;
        private ImageView plusButton;
        private int mode;//0 plus 1 minus
        private String startDay;
        private String endDay;
        private ProdPackageDetailVo detailVo;
        private int index;

        public QuantityClickListener(ImageView button, TextView countView, TextView priceView, int mode, String startDay, String endDay,
                                     ProdPackageDetailVo prodPackageDetailVo, int index) {
            this.countView = countView;
            this.mode = mode;
            this.detailVo = prodPackageDetailVo;
            this.priceView = priceView;
            this.startDay = startDay;
            this.endDay = endDay;
            this.index = index;
            if (mode == 0) {
                minusButton = button;
            } else {
                plusButton = button;
            }
        }


        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AppLogger.i("className is:" + QuantityClickListener.this);
            // Rows without goods ignore clicks except for the click tracking, which every exit
            // path reports.
            if (countView == null || detailVo.productBranchList.get(0).goodsBaseVoList == null
                    || detailVo.productBranchList.get(0).goodsBaseVoList.size() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ImageView view = (ImageView) v;
            if (mode == 0) {
                plusButton = view;
            } else {
                minusButton = view;
            }
            long min = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;

            // The count is parsed back from the TextView, so the displayed text is the only record
            // of the current quantity.
            int current = Integer.parseInt(countView.getText().toString());
            // The limit checks run before any change, so a click at maxCount (plus) or at the
            // goods minimum (minus) only shows a toast.
            if (current >= maxCount && mode == 0) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最大预订数量", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (current <= min && mode == 1) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "已到最小预订数量", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int quantity = 1;

            GoodsRelationVo goodsRelationVo = detailVo.goodsRelationVo;
            String relationType = "";

            if (goodsRelationVo != null) {
                relationType = goodsRelationVo.relationType;
            }

            // OPTION relations step by the whole range at once, e.g. maxCount 3 and min 0 jump 0→3
            // and 3→0, which makes the row an on/off choice. Other relations step by 1.
            if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(relationType)) {
                quantity = maxCount - (int) min;
            }

            if (mode == 0) {//plus
                current += quantity;
            } else {//minus
                current -= quantity;
            }
            // The price is refreshed before the params update, but requestPrice runs after it, so
            // the fragment recalculates with the new quantity.
            updatePriceText(startDay, current, priceView, detailVo);

            countView.setText(current + "");
            updateButtons(plusButton, minusButton, current, detailVo);
            updateParams(current, startDay, endDay, detailVo, index);
            orderFragment.requestPrice();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Shows the inactive icon on a button at its bound and the pressed icon otherwise. Only the
     * images change; clickability is left as it was.
     */
    private void updateButtons(ImageView plusButton, ImageView minusButton, int current, ProdPackageDetailVo detailVo) {
        if (current <= detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity) {
            minusButton.setImageResource(R.drawable.comm_icon_minus_normal);
        } else {
            minusButton.setImageResource(R.drawable.comm_icon_minus_press);
        }
        if (current >= maxCount) {
            plusButton.setImageResource(R.drawable.comm_icon_plus_normal);
        } else {
            plusButton.setImageResource(R.drawable.comm_icon_plus_press);
        }
    }

    /**
     * Sets itemRelationvo to "MAIN" for branches flagged attachBranchFlag and "ADDITION" for the
     * rest. It also stamps the helper's category ids onto the detail before writing the Params
     * entry.
     */
    private void updateParams(int current, String startDay, String endDay, ProdPackageDetailVo detailVo, int index) {
        if (detailVo != null && detailVo.getSuppGoodsId() != null) {

            String key = index + "_" + detailVo.getSuppGoodsId();
            AppLogger.i("addition key is:" + key);
            detailVo.categoryIdApp = categoryIdApp;
            detailVo.categoryId = categoryId;

            detailVo.itemRelationvo = "ADDITION";
            if (detailVo.productBranchList != null &&
                    detailVo.productBranchList.size() > 0) {
                if (detailVo.productBranchList.get(0).branchVo != null &&
                        detailVo.productBranchList.get(0).branchVo.attachBranchFlag) {
                    detailVo.itemRelationvo = "MAIN";
                }
            }

            // A zero count never creates an entry. An existing entry at zero is removed from the
            // map, but the code below still fills in the removed object, which no longer reaches
            // getParams.
            Params detail = paramsMap.get(key);
            if (detail == null) {
                if (current == 0) {
                    return;
                }

                detail = new Params(current, detailVo);
                detail.setGroupType(groupType);
                paramsMap.put(key, detail);
            }
            if (current == 0) {
                paramsMap.remove(key);
            }
            boolean combHotel = orderFragment.isCombHotel();//是否是套餐组合

            // In the ADDITION category, an attached branch counts as one set carrying the party's
            // adults and children. Other add-ons put the quantity into adults with 0 children, and
            // their count is the quantity only for combined hotel packages, else 1. For example,
            // quantity 2 outside a combined package gives count 1 and adults 2. Other categories
            // use the quantity as count with the stored party size.
            if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
                if (detailVo.productBranchList != null &&
                        detailVo.productBranchList.size() > 0 &&
                        detailVo.productBranchList.get(0).branchVo != null &&
                        detailVo.productBranchList.get(0).branchVo.attachBranchFlag) {
                    detail.setCount(1);

                    detail.setAdultQuantitie(adultCount);
                    detail.setChildQuantitie(childCount);

                } else {
                    if (combHotel) {
                        detail.setCount(current);
                    } else {
                        //非组合酒店的附加项,数量传一套
                        detail.setCount(1);
                    }


                    detail.setAdultQuantitie(current);
                    detail.setChildQuantitie(0);
                }
            } else {
                detail.setCount(current);
                detail.setAdultQuantitie(adultCount);
                detail.setChildQuantitie(childCount);
            }

            // Start and end dates come from the listener or bind call, normally the same branch
            // selectDate.
            detail.setVisitDate(startDay);
            detail.setEndDate(endDay);
            // The goods type is taken from the branch name: "婴儿" (infant) becomes BABY, "税金" (tax)
            // becomes TAX, and "自备签" (self-provided visa) becomes SELF_SIGNED. Any other name
            // leaves the type as it was.
            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                if (detailVo.productBranchList.get(0) != null) {
                    if ("婴儿".equals(detailVo.productBranchList.get(0).branchName)) {
                        detail.setGoodsType("BABY");
                    } else if ("税金".equals(detailVo.productBranchList.get(0).branchName)) {
                        detail.setGoodsType("TAX");
                    } else if ("自备签".equals(detailVo.productBranchList.get(0).branchName)) {
                        detail.setGoodsType("SELF_SIGNED");
                    }
                }
            }

        }
    }

}
