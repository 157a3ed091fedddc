/*
 * Builds the additions section of a holiday fill-order form and tracks the booking parameters
 * chosen there. getView2 turns every package detail in packageData into a row with a quantity
 * stepper. It seeds each row's starting count from the goods' minimum and records a Params entry
 * for any row that starts above zero. Each plus and minus button gets a QuantityClickListener that
 * checks the count against the goods' minimum and the shared maxCount, redraws price and icons,
 * rewrites the row's Params through updateParams and then asks the fragment to recompute the
 * price. getParamsMap exposes the collected entries, keyed by row position and supplier goods id,
 * so it holds nothing until getView2 has run.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.base.bean.GoodsRelationVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemAdditionNew implements HolidayOrderItem {
    private Context context;
    private HolidayFillOrderFragment fragment;
    /**
     * Every row built by getView2, including rows that are never added to the visible container.
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * Booking entries keyed "rowIndex_suppGoodsId"; filled and emptied by updateParams and
     * returned as is by getParamsMap.
     */
    private Map<String, Params> paramsMap = new HashMap<>();
    //入参
    private PackageData packageData;
    /**
     * One limit shared by every row's stepper. It is set to the fragment's adult plus child count
     * whenever a row has goods and read by the click listeners at click time, so it stays zero if
     * no row has goods.
     */
    private int maxCount;//最大预定数量
    //游玩日期
    private String orderDate;
    //产品类型
    private Long categoryId;
    private Long appCategoryId;
    //入参
    private int adultCount;
    private int childCount;
    private int infantCount;
    private String groupType;
    /**
     * Reads the visit date and traveller counts from the fragment at once, so the fragment must
     * already hold them when this item is created.
     */
    public HolidayOrderItemAdditionNew(HolidayFillOrderFragment fragment, PackageData packageData) {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.packageData = packageData;
        this.orderDate = fragment.getVisitDate();
        this.categoryId = packageData.categoryId;
        this.appCategoryId = packageData.categoryIdApp;
        this.adultCount = fragment.getAdultCount();
        this.childCount = fragment.getChildCount();
        this.infantCount = fragment.getProductNum();
        groupType = packageData.groupType;
    }

    /**
     * Returns the titled section, or null when no row ends up visible. Hidden rows are still built
     * and priced, and they may still add entries to paramsMap.
     */
    @Override
    public View getView2() {
        View titleView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        LinearLayout llContainer = (LinearLayout) titleView.findViewById(R.id.llContainer);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tvTitle);
        ImageView ivIcon = (ImageView) titleView.findViewById(R.id.ivIcon);

        ivIcon.setImageResource(R.drawable.icon_holiday_order_addition);
        tvTitle.setText("附加");
        boolean show = false;

        List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
        int rowIndex = 0;
        if (packageDataList != null && packageDataList.size() > 0) {
            for (int i = 0; i < packageDataList.size(); i++) {
                ProdPackageGroupVo group = packageDataList.get(i);
                List<ProdPackageDetailVo> prodPackageDetails = group.prodPackageDetails;
                if (prodPackageDetails != null && prodPackageDetails.size() > 0) {
                    for (int j = 0; j < prodPackageDetails.size(); j++) {
                        View itemView = LayoutInflater.from(context).inflate(
                                R.layout.holiday_abroad_fill_order_module_additional_item, null);
                        TextView tvNum = (TextView) itemView.findViewById(R.id.produce_number);
                        TextView tvTips = (TextView) itemView.findViewById(R.id.additional_desc);
                        ProdPackageDetailVo detail = prodPackageDetails.get(j);
                        TextView tvItemTitle = (TextView) itemView.findViewById(R.id.product_name);
                        TextView tvItemSubTitle = (TextView) itemView.findViewById(R.id.branch_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.layout_price);

                        // Only the first branch of each detail is used for title, goods, tips,
                        // dates and price throughout this class.
                        tvItemTitle.setText(detail.productBranchList.get(0).productName);
                        tvItemSubTitle.setText(detail.productBranchList.get(0).branchName);
                        // For addition-category packages the branch name becomes the title and the
                        // subtitle is hidden.
                        if (categoryId == EnumCategoryCodeType.ADDITION.getKey()) {
                            tvItemTitle.setText(detail.productBranchList.get(0).branchName);
                            tvItemSubTitle.setVisibility(View.GONE);
                        }

                        if (detail.productBranchList.get(0).goodsBaseVoList != null
                                && detail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            // Copies the first goods' supplier id onto the detail; updateParams
                            // returns early for a detail without it, so a row with no goods never
                            // gets a params entry.
                            detail.suppGoodsId = detail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                        }
                        if (detail.productBranchList.get(0).productBranchPropList != null
                                && detail.productBranchList.get(0).productBranchPropList.size() > 0) {
                            // Only the first property's value becomes tip text; an empty value
                            // leaves the tip view at its layout's default visibility.
                            String tips = detail.productBranchList.get(0).productBranchPropList.get(0).value;
                            if (!StringUtils.isEmpty(tips)) {
                                tvTips.setText(tips);
                                tvTips.setVisibility(View.VISIBLE);
                            }
                        }

                        // Placeholder zero price; bindQuantityViews overwrites it right after with
                        // the price for the starting count.
                        tvPrice.setTag(0d);
                        if (fragment != null && fragment.isAroundLine()) {
                            tvPrice.setText("￥" + StringUtils.formatPrice(0d + ""));
                        } else {
                            tvPrice.setText("+￥" + StringUtils.formatPrice(0d + ""));
                        }

                        ImageView ivAdd = (ImageView) itemView.findViewById(R.id.produce_number_plus);
                        ImageView ivMinus = (ImageView) itemView.findViewById(R.id.produce_number_minus);
                        String itemType = "";
                        GoodsRelationVo goodsRelationVo = detail.goodsRelationVo;
                        if (goodsRelationVo != null) {
                            itemType = goodsRelationVo.relationType;
                        }
                        if (detail.productBranchList != null && detail.productBranchList.size() > 0
                                && detail.productBranchList.get(0).goodsBaseVoList != null
                                && detail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            // Assigned only for rows with goods, and before bindQuantityViews, so
                            // this row's starting check already sees the current traveller total.
                            maxCount = fragment.getAdultCount() + fragment.getChildCount();
                        }
                        // The view's tag carries the row's group and detail together.
                        PackageSelection packageSelection = new PackageSelection();
                        packageSelection.setDetail(detail);
                        packageSelection.setGroup(group);
                        itemView.setTag(packageSelection);

                        if (!StringUtils.isEmpty(itemType)) {
                            // DEFAULT, OPTIONAL and OPTION need nothing here; the jump-by-range
                            // step for OPTION is applied in the click listener.
                            if (itemType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey())) {//默认
                            } else if (itemType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey())) {//可选择
                            } else if (itemType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())) {//成人和儿童
                            } else if (itemType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())) {//固定数目
                                if (detail.productBranchList != null && detail.productBranchList.size() > 0
                                        && detail.productBranchList.get(0).goodsBaseVoList != null
                                        && detail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                                    // For AMOUNT goods the minimum becomes the traveller total,
                                    // which equals maxCount. With 2 adults and 1 child the row
                                    // starts at 3, and both buttons are already at their limits.
                                    detail.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity = (fragment
                                            .getAdultCount() + fragment.getChildCount());
                                }
                            }
                        }
                        // Group-derived dates are only a fallback: when the first branch exists,
                        // both start and end are replaced by its single selectDate.
                        String selectDate = group.getStartDay(orderDate);
                        String selectDate2 = group.getEndDay(orderDate);
                        if (detail.productBranchList != null && detail.productBranchList.size() > 0) {
                            ProductBranchBaseVo branchBaseVo = detail.productBranchList.get(0);
                            if (branchBaseVo != null) {
                                selectDate = branchBaseVo.selectDate;
                                selectDate2 = branchBaseVo.selectDate;
                            }
                        }
                        // This position is a running count of rows across all groups. It becomes
                        // the prefix of the paramsMap key.
                        int index = rowIndex++;
                        // Seeding runs before the listeners are attached, so a row whose minimum
                        // is above zero already has a params entry before any click.
                        bindQuantityViews(selectDate, selectDate2, tvPrice, tvNum, detail, ivAdd, ivMinus,index);

                        // Direction 0 is plus and 1 is minus; each listener is handed the opposite
                        // button so that it can update both icons.
                        ivAdd.setOnClickListener(new QuantityClickListener(ivMinus, tvNum, tvPrice, 0, selectDate, selectDate2, detail,index));
                        ivMinus.setOnClickListener(new QuantityClickListener(ivAdd, tvNum, tvPrice, 1, selectDate, selectDate2, detail,index));
                    boolean keyParam =     detail.productBranchList != null && detail.productBranchList.size() > 0 ;
                        boolean hasBranchVo = keyParam && detail.productBranchList.get(0).branchVo != null;
                        // Only rows whose first branch has a branchVo with attachBranchFlag false
                        // are shown; updateParams tags the attached ones as MAIN.
                        boolean notAttachBranch = hasBranchVo && !detail.productBranchList.get(0).branchVo.attachBranchFlag;
                        if (notAttachBranch) {
                            llContainer.addView(itemView);
                            show = true;
                        }
                        itemViews.add(itemView);
                    }
                }
            }
        }
        return show ? titleView : null;
    }
    /**
     * Looks up the price for selectDate in the branch's price map and falls back to whichever
     * value the map iterates first. It divides by 100, so "12800" gives 128.0. If no price string
     * is found or it does not parse, dailyLowestPriceYuan is used; a null detail or branch list
     * gives 0.
     */
    private double getUnitPrice(String selectDate, ProdPackageDetailVo detail) {
        double unitPrice;
        if (detail != null && detail.productBranchList != null) {
            Map<String, String> selectPriceMap = detail.productBranchList.get(0).selectPriceMap;
            String price = null;
            if (selectPriceMap != null && selectPriceMap.size() > 0) {
                price = selectPriceMap.get(selectDate);
                if (TextUtils.isEmpty(price)) {
                    Collection<String> priceList = selectPriceMap.values();
                    for (String item : priceList) {
                        price = item;
                        break;
                    }
                }
            }
            // Double.parseDouble throws on a null string as well as on bad text, so both cases
            // land in the fallback.
            try {
                unitPrice = Double.parseDouble(price) / 100;
            } catch (Exception e) {
                unitPrice = detail.productBranchList.get(0).dailyLowestPriceYuan;
            }
        } else {
            unitPrice = 0;
        }
        return unitPrice;
    }

    private void bindQuantityViews(String selectDate, String selectDate2, TextView tvPrice, TextView tvNum, ProdPackageDetailVo detail, ImageView ivAdd, ImageView ivMinus,int index) {
        // The starting count is the goods' minQuantity, narrowed from long to int, or zero when
        // there are no goods. Params are only recorded when it is above zero.
        int adultQuantities = 0;
        if (detail.productBranchList.get(0).goodsBaseVoList != null
                && detail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
            adultQuantities = (int) detail.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
        }
        // At or above maxCount the plus icon shows its limit state. A row without goods starts at
        // 0, for example, and is at the limit at once if maxCount is still 0.
        if (adultQuantities >= maxCount) {
            ivAdd.setImageResource(R.drawable.icon_plus_normal);
            ivAdd.setClickable(false);
        }
        tvNum.setText(adultQuantities + "");
        if(adultQuantities > 0) {
            updateParams(adultQuantities, selectDate, selectDate2, detail,index);
        }
        // The price text is drawn for the starting count even when no params entry is recorded.
        updatePriceText(selectDate, adultQuantities, tvPrice, detail);
    }


    /**
     * A zero quantity on an order that is not around-line shows a flat "+￥0". Otherwise an
     * around-line order shows the unit price and any other order shows the total with its sign
     * split off: a unit price of 128 and a count of 3 give "+￥384" after formatPrice, and a
     * negative total shows "-" with its absolute value.
     */
    private void updatePriceText(String selectDate, int adultQuantities, TextView tvPrice, ProdPackageDetailVo detail) {
        if (tvPrice != null) {
            if (adultQuantities == 0 && (fragment == null || !fragment.isAroundLine())) {
                tvPrice.setText("+￥0");
            } else {
                try {
                    double unitPrice = getUnitPrice(selectDate, detail);
                    double itemPrice = unitPrice * adultQuantities;
                    String mark = "+";
                    if (itemPrice < 0) {
                        mark = "-";
                    }
                    itemPrice = Math.abs(itemPrice);
                    if ((fragment != null && fragment.isAroundLine()) ) {
                        tvPrice.setText("￥" + StringUtils.formatPrice(unitPrice + ""));
                    } else {
                        tvPrice.setText(mark + "￥" + StringUtils.formatPrice(itemPrice + ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Map<String, Params> getParamsMap() {
        return paramsMap;
    }

    /**
     * Handles one button of a row's stepper. Direction 0 raises and 1 lowers the count shown in
     * countView, which is the only place the current count is kept.
     */
    class QuantityClickListener implements View.OnClickListener {
        private int direction;
        private TextView priceView;
        private String startDay;
        private String endDay;
        private ProdPackageDetailVo detail;
        private ImageView plusButton;
        private ImageView minusButton;
        private TextView countView;
        private int index;

        public QuantityClickListener(ImageView otherButton, TextView countView, TextView priceView, int direction,
                                     String startDay, String endDay, ProdPackageDetailVo detail, int index) {
            this.countView = countView;
            this.direction = direction;
            this.detail = detail;
            this.priceView = priceView;
            this.startDay = startDay;
            this.endDay = endDay;
            this.index = index;

            // Only the opposite button is known at construction; onClick fills in the clicked one.
            if (direction == 0) {
                this.minusButton = otherButton;
            } else {
                this.plusButton = otherButton;
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            LogUtil.log("className is:"+this);
            // Rows without goods ignore clicks, since both limits and params depend on the first
            // goods entry.
            if (countView == null || detail.productBranchList.get(0).goodsBaseVoList == null
                    || detail.productBranchList.get(0).goodsBaseVoList.size() == 0) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            ImageView clickButton = (ImageView) v;
            if (direction == 0) {
                plusButton = clickButton;
            } else {
                minusButton = clickButton;
            }
            long minQuantity = detail.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
            long maxQuantity = maxCount;
            // The count is parsed back from the text view, so that view must always hold a plain
            // integer, as bindQuantityViews and this method set it.
            int currentCount = Integer.parseInt(countView.getText().toString());
            // The click handler enforces both limits itself, whatever the button icons show.
            if (currentCount >= maxQuantity && direction == 0) {// 加号
                ToastUtil.show(context, R.drawable.face_fail, "已到最大预订数量", 0);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (currentCount <= minQuantity && direction == 1) {// 减号
                ToastUtil.show(context, R.drawable.face_fail, "已到最小预订数量", 0);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            String itemType = "";
            GoodsRelationVo goodsRelationVo = detail.goodsRelationVo;
            if (goodsRelationVo != null) {
                itemType = goodsRelationVo.relationType;
            }
            int step = 1;
            // OPTION goods jump straight between the minimum and maxCount: with a minimum of 0 and
            // a maxCount of 3, one tap goes from 0 to 3 and the next back to 0.
            if (itemType != null && itemType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())) {
                step = maxCount - (int) minQuantity;
            }
            if (direction == 0) {
                currentCount += step;
            } else {
                currentCount -= step;
            }
            // Price is always looked up for the start day, even when the end day differs.
            double unitPrice = getUnitPrice(startDay, detail);
            double totalPrice = currentCount * unitPrice;
            if (fragment.isAroundLine()) {
                priceView.setText("￥" + StringUtils.formatPrice(unitPrice + ""));
            } else {
                priceView.setText("+￥" + StringUtils.formatPrice(totalPrice + ""));
            }
            countView.setText(currentCount + "");
            updateButtonIcons(plusButton, minusButton, currentCount, detail);
            // The row's entry is rewritten before computePrice, so the fragment's recalculation
            // runs after the change.
            updateParams(currentCount, startDay, endDay, detail,index);
            fragment.computePrice();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Normal icons mark a button at its limit and pressed icons a button that can still move; the
     * limits are the first goods' minQuantity and maxCount.
     */
    private void updateButtonIcons(ImageView plusButton, ImageView minusButton, int currentCount, ProdPackageDetailVo detail) {

        if (currentCount <= detail.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity) {
            minusButton.setImageResource(R.drawable.icon_minus_normal);
        } else {
            minusButton.setImageResource(R.drawable.icon_minus_press);
        }
        if (currentCount >= maxCount) {
            plusButton.setImageResource(R.drawable.icon_plus_normal);
        } else {
            plusButton.setImageResource(R.drawable.icon_plus_press);
        }
    }

    /**
     * Creates, updates or removes the row's Params entry for a quantity. The key joins row index
     * and supplier goods id, so row 2 with goods id 1045 uses "2_1045", and the same goods in two
     * rows stay separate. It also writes category ids and the relation type onto the detail object
     * itself.
     */
    private void updateParams(int adultQuantities, String startDay, String endDay, ProdPackageDetailVo detail,int index) {
        if(detail == null || detail.getSuppGoodsId() == null) return;
        String key = index + "_" + detail.getSuppGoodsId();
        LogUtil.log("addition key is:"+key);
        detail.categoryIdApp = appCategoryId;
        detail.categoryId = categoryId;

        detail.itemRelationvo = "ADDITION";
        if(detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0).branchVo != null
                && detail.productBranchList.get(0).branchVo.attachBranchFlag) {//附加itemRelationvo为MAIN
            detail.itemRelationvo = "MAIN";
        }

        Params params = paramsMap.get(key);
        if(params == null) {
            // A zero quantity never creates an entry.
            if(adultQuantities == 0) return;
            params= new Params(adultQuantities, detail);
            params.setGroupType(groupType);
            paramsMap.put(key, params);
        }
        if(adultQuantities == 0) {
            // A zero quantity removes an existing entry, so getParamsMap no longer reports the
            // row.
            paramsMap.remove(key);
        }
        boolean isCombHotel = fragment.isCombHotel();
        if(categoryId == EnumCategoryCodeType.ADDITION.getKey()) {
            if(detail.productBranchList != null && detail.productBranchList.size() > 0 &&
                    detail.productBranchList.get(0).branchVo != null && detail.productBranchList.get(0).branchVo.attachBranchFlag){
                // Attached branches in the addition category count once and carry the captured
                // traveller counts.
                params.setCount(1);
                params.setAdultQuantitie(adultCount);
                params.setChildQuantitie(childCount);

            }else {
                // Other addition-category rows put the chosen quantity in the adult field; it is
                // also the count only for combined-hotel orders, and otherwise the count is 1.
                if (isCombHotel)
                    params.setCount(adultQuantities);
                else
                    params.setCount(1);
                params.setAdultQuantitie(adultQuantities);
                params.setChildQuantitie(0);

            }
        }else {
            // Non-addition categories use the quantity as the count, with the captured traveller
            // counts.
            params.setCount(adultQuantities);
            params.setAdultQuantitie(adultCount);
            params.setChildQuantitie(childCount);

        }
        params.setVisitDate(startDay);
        params.setEndDate(endDay);
        if(detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0) != null) {
            // Goods type is set only for three exact branch names; any other name leaves it unset
            // on a new entry and unchanged on an existing one.
            if ("婴儿".equals(detail.productBranchList.get(0).branchName)) {
                params.setGoodsType("BABY");
            } else if ("税金".equals(detail.productBranchList.get(0).branchName)) {
                params.setGoodsType("TAX");
            } else if ("自备签".equals(detail.productBranchList.get(0).branchName)){
                params.setGoodsType("SELF_SIGNED");
            }
        }
    }

    /**
     * Stored as each row view's tag, so the row's group and detail travel with the view.
     */
    class PackageSelection{
        private ProdPackageGroupVo group;
        private ProdPackageDetailVo detail;

        public void setDetail(ProdPackageDetailVo detail) {
            this.detail = detail;
        }

        public void setGroup(ProdPackageGroupVo group) {
            this.group = group;
        }
    }
}
