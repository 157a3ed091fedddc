/*
 * Builds the hotel block of a holiday order-fill page and records the order parameters for each
 * hotel or package row it shows. getView inflates a titled container and derives a stay label per
 * package group. It takes the first detail of each group that has details, prices it and inflates
 * one row per detail. bindDetails then fills each row and stores a Params per row in paramsMap,
 * under the key "position_suppGoodsId". Quantity steppers update those Params and ask the fragment
 * to recompute the price. onActivityResult request 1451 clears paramsMap and rebinds the returned
 * details onto the same rows and group indexes.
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
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.view.PlusAndMinusViewNew;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单填写页酒店信息模块
 */
public class HolidayOrderItemHotelWineScene implements HolidayOrderItem {

    /**
     * One label per package group, in packageDataList order, read by group index; a group with no
     * usable stay data gets "" so later indexes stay aligned.
     */
    List<String> stayLabels;                //住几晚
    /**
     * Rebuilt on every bindDetails call, with one entry for each bound detail, including rows
     * later skipped for having no branches.
     */
    List<String> suppGoodsIds;
    /**
     * Filled in getView with one category id per package group, in the same order as
     * packageDataList.
     */
    List<Long> categoryIds;
    /**
     * Filled in getView with one group type per package group, in the same order as
     * packageDataList.
     */
    ArrayList<String> groupTypes;
    /**
     * Display price from getPrice for each entry of detailVoList, at the same index.
     */
    List<Double> prices;
    /**
     * Rebuilt on every bind; entries are added only for rows outside the hotel-combo route that
     * get past the branch check, so its size can be smaller than the row count.
     */
    List<String> dateDescriptions;
    /**
     * Order parameters keyed "position_suppGoodsId", or "" when the goods list is empty;
     * getParamsMap hands out this same map, and onActivityResult clears it before rebinding.
     */
    private Map<String, Params> paramsMap;
    /**
     * Holds the first detail of each group with a non-empty detail list, so groups with no details
     * leave no entry.
     */
    private List<ProdPackageDetailVo> detailVoList;
    /**
     * Needed because detailVoList skips empty groups: with groups [A (no details), B],
     * detailVoList is [B's first detail] and this list is [1].
     */
    private List<Integer> groupIndexes;     // package group index of each entry in detailVoList
    /**
     * One inflated row per entry of detailVoList, at the same index; bindDetails reuses these rows
     * on every rebind.
     */
    private List<View> itemViews;
    HolidayFillOrderFragment fragment;
    Context context;
    /**
     * Holds the stepper value read once per row at bind time; the increase and decrease callbacks
     * do not update it.
     */
    ArrayList<Integer> selectedQuantities;  //选择的数量

    /**
     * bindDetails reads packageDataList by stored group index, so the list must keep the shape it
     * had in getView.
     */
    PackageData packageData;

    /**
     * The three counts are read from the fragment once, here, and later changes on the fragment
     * are not seen by this object.
     */
    private int initialQuantity;     // 套餐初始数量
    private int adultQuantity;       // 入住成人数
    private int childQuantity;       // 入住儿童数

    /**
     * Captures the fragment, its activity as the inflation context, and the product, adult and
     * child counts used later as stepper minimums and Params values.
     */
    public HolidayOrderItemHotelWineScene(HolidayFillOrderFragment fragment, PackageData packageData) {
        // Prints only when ClassVerifier.enabled is set and changes no state of this object.
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }

        detailVoList = new ArrayList<>();
        groupIndexes = new ArrayList<>();
        itemViews = new ArrayList<>();
        stayLabels = new ArrayList<>();
        suppGoodsIds = new ArrayList<>();
        categoryIds = new ArrayList<>();
        selectedQuantities = new ArrayList<>();
        groupTypes = new ArrayList<>();
        prices = new ArrayList<>();
        dateDescriptions = new ArrayList<>();
        paramsMap = new HashMap<>();

        this.fragment = fragment;
        // getActivity returns null when the fragment is not attached, and getView inflates with
        // this context, so construct only while attached.
        this.context = fragment.getActivity();
        this.packageData = packageData;

        adultQuantity = fragment.getAdultCount();
        childQuantity = fragment.getChildCount();

        initialQuantity = fragment.getProductNum();
    }

    @Override
    public View getView() {

        // 设置标题
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_order_module_title_item, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvChange = (TextView) view.findViewById(R.id.tvChange);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        // 设置图标
        ivIcon.setImageResource(R.drawable.holiday_wine_scene_hotel);
        tvTitle.setText("酒店");
        tvChange.setText("更换酒店或房间");
        // Used in two ways: it is handed to the change-hotel picker, and it is walked to build
        // labels and rows.
        List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;

        // 判断酒店可以更换
        boolean changeable = false;
        // The hotel can be changed only when the route is not a hotel combo and some group offers
        // more than one detail. With detail counts [1, 3, 1], the loop sets true at the second
        // group and breaks, so the false branch only matters before a match.
        if (!EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
            if (CollectionUtils.isNotEmpty(packageDataList)) {
                for (ProdPackageGroupVo packageGroupVo : packageDataList) {
                    if (packageGroupVo.prodPackageDetails != null && packageGroupVo.prodPackageDetails.size() > 1) {
                        changeable = true;
                    } else {
                        changeable = false;
                    }
                    if (changeable) {
                        break;
                    }
                }
            }
        }
        if (changeable) {
            tvChange.setVisibility(View.VISIBLE);
        } else {
            tvChange.setVisibility(View.GONE);
        }
        // The click handler is attached even when the button is hidden, and it passes the whole
        // group list to the fragment's picker.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showHotelSelectView(packageDataList);
            }
        });

        // First pass, once per group: builds the stay label and records the category and group
        // type, so these three lists share group indexes.
        if (CollectionUtils.isNotEmpty(packageDataList)) {
            for (ProdPackageGroupVo packageGroupVo : packageDataList) {
                String stayLabel = "";
                if (EnumCategoryCodeType.category_hotel.getKey().equals(packageGroupVo.categoryId)) {
                    String[] days = null;
                    // For a hotel group, stayDays is a comma list: "3" gives "第3晚", and "2,3,4"
                    // gives "第2~4晚" using the first and last item.
                    if (packageGroupVo.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(packageGroupVo.prodPackageGroupHotelVo.stayDays)) {
                        days = packageGroupVo.prodPackageGroupHotelVo.stayDays.split(",");
                    }
                    if (days != null) {
                        int length = days.length;
                        if (length == 1) {
                            stayLabel = "第" + days[0] + "晚";
                        } else {
                            stayLabel = "第" + days[0] + "~" + days[length - 1] + "晚";
                        }
                    }
                } else if (packageGroupVo.prodPackageGroupLineVo != null && StringUtils.isNotEmpty(packageGroupVo.prodPackageGroupLineVo.stayDays) && StringUtils.isNotEmpty(packageGroupVo.prodPackageGroupLineVo.startDay)) {
                    // For a line group, the range is computed from the start day and night count:
                    // startDay "2" with stayDays "3" gives "第2~4晚", and stayDays "1" gives "第2晚".
                    int firstDay = StringUtils.toInt(packageGroupVo.prodPackageGroupLineVo.startDay);
                    int days = StringUtils.toInt(packageGroupVo.prodPackageGroupLineVo.stayDays);
                    if (days == 1) {
                        stayLabel = "第" + firstDay + "晚";
                    } else {
                        stayLabel = "第" + firstDay + "~" + (firstDay + days - 1) + "晚";
                    }
                }
                stayLabels.add(stayLabel);
                categoryIds.add(packageGroupVo.categoryId);
                groupTypes.add(packageGroupVo.groupType);
            }

            // 组装产品
            for (int i = 0; i < packageDataList.size(); i++) {
                ProdPackageGroupVo packageGroupVo = packageDataList.get(i);
                if (packageGroupVo == null) {
                    return null;
                }
                List<ProdPackageDetailVo> packageDetailVoList = packageGroupVo.prodPackageDetails;
                if (CollectionUtils.isNotEmpty(packageDetailVoList)) {
                    ProdPackageDetailVo packageDetailVo = packageDetailVoList.get(0);
                    double price = 0.00;
                    int minQuantity = 0;
                    // The price is looked up at the first recommended goods' minimum quantity, or
                    // at 0 when the branch or recommend list is missing.
                    if (packageDetailVo.productBranchList != null && packageDetailVo.productBranchList.size() > 0){
                        if (packageDetailVo.productBranchList.get(0).recommendBaseVoList != null && packageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                            minQuantity = packageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
                        }
                    }
                    price = getPrice(packageDetailVo, minQuantity, packageGroupVo.categoryId);
                    prices.add(price);
                    detailVoList.add(packageDetailVo);
                    groupIndexes.add(i);
                }
            }

            // 创建View
            for (int i = 0; i < detailVoList.size(); i++) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_hotel_item, null);
                llContainer.addView(view1);
                itemViews.add(view1);
            }
            bindDetails(detailVoList);
        }
        return view;
    }

    /**
     * Fills each row from the matching detail and group, wires the popups and stepper, and records
     * initial Params. Here i indexes rows and details, while groupIndexes[i] indexes
     * packageDataList and stayLabels.
     */
    private void bindDetails(List<ProdPackageDetailVo> detailVoList) {
        // paramsMap is not cleared here; on the first call it is still empty, and onActivityResult
        // clears it before rebinding.
        suppGoodsIds.clear();
        selectedQuantities.clear();
        dateDescriptions.clear();
        if (CollectionUtils.isNotEmpty(detailVoList)) {
            for (int i = 0, size = detailVoList.size(); i < size; i++) {
                ProdPackageDetailVo detailVo = detailVoList.get(i);
                int groupIndex = groupIndexes.get(i);
                // Stamps the group's category onto the detail, because getTotalCount later reads
                // categoryId from the detail held in Params.
                detailVo.categoryId = packageData.packageDataList.get(groupIndex).categoryId;
                suppGoodsIds.add(detailVo.getSuppGoodsId());
                // 一个ItemView
                View view = itemViews.get(i);
                TextView tvStay = (TextView) view.findViewById(R.id.tvStay);
                TextView tvProductName = (TextView) view.findViewById(R.id.tvProductName);
                TextView tvBranchName = (TextView) view.findViewById(R.id.tvBranchName);
                TextView tvCancelStrategy = (TextView) view.findViewById(R.id.tvCancelStrategy);
                LinearLayout llInstruction = (LinearLayout) view.findViewById(R.id.llInstruction);
                TextView tvInstruction = (TextView) view.findViewById(R.id.tvInstruction);
                TextView tvBreakfast = (TextView) view.findViewById(R.id.tvBreakfast);
                PlusAndMinusViewNew productNum = (PlusAndMinusViewNew) view.findViewById(R.id.productNum);
                LinearLayout llProductNum = (LinearLayout) view.findViewById(R.id.llProductNum);
                LinearLayout llContainerLayout = (LinearLayout) view.findViewById(R.id.llContainerLayout);

                // The cancel text comes from the first goods of the first branch and is passed to
                // every popup listener of this row; it stays "" if either list is empty.
                String cancelStrategyContent = "";
                if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0) != null) {
                    List<GoodsBaseVo> goodsBaseVos = detailVo.productBranchList.get(0).goodsBaseVoList;
                    if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
                        cancelStrategyContent = goodsBaseVos.get(0).cancelStrategyContent;
                    }
                }

                List<ProductBranchBaseVo> productBranchs = detailVo.productBranchList;
                // A skipped row also adds no entry to selectedQuantities and records no Params,
                // although its suppGoodsIds entry was already added.
                if (CollectionUtils.isEmpty(productBranchs)) {
                    // This skips only the current item; later items are still bound.
                    continue;
                }

                // 隐藏住几晚
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
                    tvStay.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvProductName.getLayoutParams();
                    if (params != null) {
                        params.leftMargin = 0;
                        tvProductName.setLayoutParams(params);
                    }
                } else {
                    String stayLabel = "";
                    // Looks up the label by group index, not by row index, because empty groups
                    // have no row.
                    if (CollectionUtils.isNotEmpty(stayLabels) && groupIndex >= 0 && groupIndex < stayLabels.size()) {
                        stayLabel = stayLabels.get(groupIndex);
                    }
                    tvStay.setText(stayLabel);
                }

                // 获取产品品牌产品
                ProductBranchBaseVo productBranchVO = productBranchs.get(0);
                // Category and group type come from the group, not from the detail, so the popup
                // and quantity choices below follow the group.
                long categoryId = packageData.packageDataList.get(groupIndex).categoryId;
                String groupType = packageData.packageDataList.get(groupIndex).groupType;
                // Picks the popup target. Hotel-combo groups use supp goods id 0, but only when
                // the group is not CHANGE and has a product name. App hotel-combo groups use supp
                // goods id 1 when the group is not CHANGE. Any other category uses branch id 0
                // with product id 0. In the unmatched CHANGE cases no listener is set.
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                    if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && StringUtils.isNotEmpty(productBranchVO.productName)) {
                        llContainerLayout.setOnClickListener(new OnClickPopWindowListener(0, detailVo.getSuppGoodsId(0), null, cancelStrategyContent, fragment.getActivity()));
                    }
                } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                    if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                        llContainerLayout.setOnClickListener(new OnClickPopWindowListener(0, detailVo.getSuppGoodsId(1), null, cancelStrategyContent, fragment.getActivity()));
                    }
                } else {
                    llContainerLayout.setOnClickListener(new OnClickPopWindowListener(0, detailVo.getProductBranchId(0), detailVo.getProductId(0), cancelStrategyContent, fragment.getActivity()));
                }

                // With no product name, the branch name is shown in the product-name slot and
                // tvBranchName keeps its layout text.
                if (StringUtils.isEmpty(productBranchVO.productName)) {
                    tvProductName.setText(productBranchVO.branchName);
                } else {
                    tvProductName.setText(productBranchVO.productName);
                    tvBranchName.setText(productBranchVO.branchName);
                }

                List<GoodsBaseVo> goodsBaseVos = productBranchVO.goodsBaseVoList;
                // INVISIBLE rather than GONE keeps the tag's space in the row; the click target
                // below is chosen by the same rules as the container.
                if (CollectionUtils.isNotEmpty(goodsBaseVos)) {      // 设置退改策略
                    String cancelStrategyType = goodsBaseVos.get(0).cancelStrategyType;
                    if (StringUtils.isEmpty(cancelStrategyType)) {
                        tvCancelStrategy.setVisibility(View.INVISIBLE);
                    } else {
                        tvCancelStrategy.setVisibility(View.VISIBLE);
                        tvCancelStrategy.setText(cancelStrategyType);
                    }

                    if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                        if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && StringUtils.isNotEmpty(productBranchVO.productName)) {
                            OnClickPopWindowListener listener = new OnClickPopWindowListener(0, detailVo.getSuppGoodsId(0), null, cancelStrategyContent, fragment.getActivity());
                            listener.setEnabled(true);
                            tvCancelStrategy.setOnClickListener(listener);
                        }
                    } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                        if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                            OnClickPopWindowListener listener = new OnClickPopWindowListener(0, detailVo.getSuppGoodsId(1), null, cancelStrategyContent, fragment.getActivity());
                            listener.setEnabled(true);
                            tvCancelStrategy.setOnClickListener(listener);
                        }
                    } else {
                        OnClickPopWindowListener listener = new OnClickPopWindowListener(0, detailVo.getProductBranchId(0), detailVo.getProductId(0), cancelStrategyContent, fragment.getActivity());
                        listener.setEnabled(true);
                        tvCancelStrategy.setOnClickListener(listener);
                    }

                } else {
                    tvCancelStrategy.setVisibility(View.INVISIBLE);
                }

                // Start and end days are derived from the group relative to the fragment's visit
                // date, and are captured by the stepper callbacks below.
                ProdPackageGroupVo packageGroupVo = packageData.packageDataList.get(groupIndex);
                String visitDate = packageGroupVo.getStartDay(fragment.getVisitDate());
                String endDate = packageGroupVo.getEndDay(fragment.getVisitDate());

                // On a hotel-combo route the route and stay numbers come from the fragment unless
                // the group's line data has both travelDays and stayDays. The result, for example
                // "5天4晚", replaces the branch name set above.
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
                    String routeNum = fragment.getRouteNum() + "";
                    String stayNum = fragment.getStayNum() + "";
                    if (packageGroupVo.prodPackageGroupLineVo != null && !TextUtils.isEmpty(packageGroupVo.prodPackageGroupLineVo.travelDays)
                            && !TextUtils.isEmpty(packageGroupVo.prodPackageGroupLineVo.stayDays)) {
                        routeNum = packageGroupVo.prodPackageGroupLineVo.travelDays;
                        stayNum = packageGroupVo.prodPackageGroupLineVo.stayDays;
                    }
                    String des = String.format("%s天%s晚", routeNum, stayNum);
                    llInstruction.setVisibility(View.GONE);
                    tvBranchName.setText(des);
                } else {
                    // Hotel groups show the date range and night count, for example
                    // "visitDate至endDate   入住2晚".
                    if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
                        String dateLabel = visitDate + "至" + endDate + "   入住" + packageGroupVo.getTotalNight() + "晚";
                        tvInstruction.setText(dateLabel);
                        dateDescriptions.add(dateLabel);
                    } else {
                        String dayLabel = "第" + packageGroupVo.getFirstDay() + "天";
                        String routeNum = fragment.getRouteNum() + "";
                        String stayNum = fragment.getStayNum() + "";
                        if (packageGroupVo.prodPackageGroupLineVo != null && !TextUtils.isEmpty(packageGroupVo.prodPackageGroupLineVo.travelDays)
                                && !TextUtils.isEmpty(packageGroupVo.prodPackageGroupLineVo.stayDays)) {
                            routeNum = packageGroupVo.prodPackageGroupLineVo.travelDays;
                            stayNum = packageGroupVo.prodPackageGroupLineVo.stayDays;
                        }
                        // For a CHANGE group, the night count in the label is replaced by the
                        // group's total nights, whatever the route or line data says.
                        if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                            stayNum = packageGroupVo.getTotalNight() + "";
                        }
                        // Yields for example "startDay  第3天(5天4晚)" from the group start, its first
                        // day and the route and stay numbers.
                        String dateLabel = String.format("%s  %s(%s天%s晚)", packageGroupVo.getStartDay(fragment.getVisitDate()), dayLabel, routeNum, stayNum);
                        tvInstruction.setText(dateLabel);
                        dateDescriptions.add(dateLabel);
                    }

                    // Breakfast text comes only from the first time-price entry of the first
                    // goods; with no entries, the view's visibility is left as inflated.
                    if (productBranchVO != null) {
                        goodsBaseVos = productBranchVO.goodsBaseVoList;
                        if (CollectionUtils.isNotEmpty(goodsBaseVos)) {
                            List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = goodsBaseVos.get(0).suppGoodsBaseTimePriceVoList;
                            if (CollectionUtils.isNotEmpty(suppGoodsBaseTimePriceVoList)) {
                                String breakfastFlag = suppGoodsBaseTimePriceVoList.get(0).breakfastFlag;
                                if (StringUtils.isEmpty(breakfastFlag)) {
                                    tvBreakfast.setVisibility(View.GONE);
                                } else {
                                    tvBreakfast.setVisibility(View.VISIBLE);
                                    tvBreakfast.setText(breakfastFlag);
                                }
                            }
                        }
                    }
                }

                // On a hotel-combo route the bounds come from the first goods, otherwise from the
                // first recommended goods; both stay 0 when that list is absent.
                int maxValue = 0;
                int minValue = 0;
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
                    if (detailVo.productBranchList.get(0).goodsBaseVoList != null && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                        maxValue = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).maxQuantity;
                        minValue = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
                    }
                } else {
                    if (detailVo.productBranchList.get(0).recommendBaseVoList != null && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                        maxValue = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
                        minValue = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
                    }
                }
                // On a hotel-combo route the stepper is hidden and left unconfigured, so the count
                // recorded below is replaced by minValue.
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
                    llProductNum.setVisibility(View.GONE);
                } else {
                    // A hotel-combo group inside another route starts at the initial product
                    // count, or at adults plus children for a CHANGE group; for example, 2 adults
                    // and 1 child give a minimum of 3. The maximum still comes from the goods
                    // data.
                    if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(packageGroupVo.categoryId)) {
                        minValue = initialQuantity;
                        if (packageGroupVo.groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                            minValue = adultQuantity + childQuantity;
                        }
                    }

                    productNum.setMaxValue(maxValue + "");
                    productNum.setMinValue(minValue + "");
                    // The stepper starts at its minimum, so the first recorded count is minValue.
                    productNum.setValue(minValue + "");
                    final int position = i;
                    // Each change goes straight to recordParams rather than recordPackParams, so
                    // the CHANGE/UPDATE zeroing and the hotel-combo dispatch do not apply, and the
                    // key uses the recommended goods id.
                    productNum.setNumberChangeListener(new NumberChangeListener() {
                        @Override
                        public void onIncrease() {
                            // The bound is checked before calling increase, and only a successful
                            // step records the count and recomputes the price; at the limit only a
                            // message is shown.
                            if (Integer.valueOf(productNum.getValue()) < Integer.valueOf(productNum.getMaxValue())) {
                                // 参数记录
                                productNum.increase();
                                int count = StringUtils.toInt(productNum.getValue());
                                recordParams(position, count, visitDate, endDate, detailVo, groupType);
                                fragment.computePrice();
                            } else {
                                fragment.showMsg("商品数量不能多于" + productNum.getMaxValue());
                            }
                        }

                        @Override
                        public void onDecrease() {
                            // The decrease path mirrors increase, checking the lower bound before
                            // the step so the count never drops under the minimum.
                            if (Integer.valueOf(productNum.getValue()) > Integer.valueOf(productNum.getMinValue())) {
                                // 参数记录
                                productNum.decrease();
                                int count = StringUtils.toInt(productNum.getValue());
                                recordParams(position, count, visitDate, endDate, detailVo, groupType);
                                fragment.computePrice();
                            } else {
                                fragment.showMsg("商品数量不能少于" + productNum.getMinValue());
                            }
                        }
                    });
                }
                // Reads the stepper after setup, which is minValue for a configured stepper, and
                // stores it at the same position as the recorded row.
                int num = StringUtils.toInt(productNum.getValue());
                selectedQuantities.add(num);

                // 记录PACK参数
                int index = -1;
                long firstCategoryId = packageData.packageDataList.get(groupIndex).categoryId;
                // categoryIdApp may be null, in which case 0 is used, which matches neither
                // hotel-combo key.
                long secondCategoryId = 0l;
                if (packageData.packageDataList.get(groupIndex).categoryIdApp != null) {
                    secondCategoryId = packageData.packageDataList.get(groupIndex).categoryIdApp;
                }
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(firstCategoryId)) {
                    index = 0;
                } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(secondCategoryId)) {
                    index = 1;
                }
                int count = StringUtils.toInt(productNum.getValue());
                // The stepper is hidden on this route, so the count comes from the goods minimum
                // instead of the view.
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId)) {
                    count = minValue;
                }
                recordPackParams(i, count, visitDate, endDate, detailVo, packageData.packageDataList.get(groupIndex).groupType, firstCategoryId, secondCategoryId, index);
            }
        }
    }

    /**
     * 记录产品参数
     */
    private void recordPackParams(int position, int count, String visitDate, String endDate, ProdPackageDetailVo detailVo, String groupType, long categoryId, long categoryId2, int index) {

        // 更改和更新类型的商品数量置为0
        if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
            count = 0;
        }

        if (count > 0) {
            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId) || EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                dispatchPackParams(position, count, visitDate, endDate, detailVo, groupType, index, categoryId, categoryId2);
            } else {
                recordParams(position, count, visitDate, endDate, detailVo, groupType);
            }
        }
    }

    /**
     * 按推荐商品记录产品参数
     *
     * @param position      产品位置
     * @param count         产品数量
     * @param visitDate
     * @param endDate
     * @param detailVo      产品对象
     * @param groupType     分组类型
     */
    final void recordParams(int position, int count, String visitDate, String endDate, ProdPackageDetailVo detailVo, String groupType) {
        // A detail without branches records nothing, because both the key and the Params need the
        // first branch.
        if (detailVo == null || detailVo.productBranchList == null || detailVo.productBranchList.size() < 1) {
            return;
        }

        // The key is position plus the first recommended goods id, for example "2_123"; without
        // recommended goods every such row shares the key "".
        String prodKey = "";
        if (detailVo.productBranchList.get(0).recommendBaseVoList != null && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
            prodKey = position + "_" + detailVo.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
        }

        detailVo.itemRelationvo = "PACK";
        Params params = paramsMap.get(prodKey);
        // Group type and goods type are set only when the entry is created, while count, party
        // size and dates are overwritten on each call.
        if (params == null) {
            params = new Params(count, detailVo);
            paramsMap.put(prodKey, params);

            params.setGroupType(groupType);
            if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                params.setGoodsType(groupType);
            }
        }
        params.setCount(count);
        params.setAdultQuantitie(adultQuantity);
        params.setChildQuantitie(childQuantity);
        params.setVisitDate(visitDate);
        params.setEndDate(endDate);
    }

    /**
     * 记录打包产品参数
     *
     * @param position      产品位置
     * @param count         产品数量
     * @param visitDate
     * @param endDate
     * @param detailVo      产品对象
     * @param groupType     分组类型
     * @param index         商品序号
     * @param categoryId
     * @param appCategoryId
     */
    private void dispatchPackParams(int position, int count, String visitDate, String endDate, ProdPackageDetailVo detailVo, String groupType, int index, long categoryId, long appCategoryId){
        // Records a hotel-combo row. It returns early when the supp goods id at index is empty,
        // keys by position and the first goods from getBranchGoods, and marks the detail MAIN for
        // the app category or PACK otherwise.
        if (detailVo == null || StringUtils.isEmpty(detailVo.getSuppGoodsId(index))) return;

        List<GoodsBaseVo> goodsBaseVoList = getBranchGoods(detailVo, categoryId);

        String prodKey = "";
        if (goodsBaseVoList != null && goodsBaseVoList.size() > 0) {
            prodKey = position + "_" + goodsBaseVoList.get(0).suppGoodsId;
        }

        detailVo.itemRelationvo = "PACK";
        if (categoryId == EnumCategoryCodeType.category_route_hotelcomb_app.getKey()) {
            detailVo.itemRelationvo = "MAIN";
        }
        // The detail carries both category ids so that getTotalCount and later readers of Params
        // see the pack's categories.
        detailVo.categoryIdApp = appCategoryId;
        detailVo.categoryId = categoryId;

        Params params = paramsMap.get(prodKey);
        if (params == null) {
            params = new Params(count, detailVo);
            paramsMap.put(prodKey, params);

            params.setGroupType(groupType);
            if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                params.setGoodsType(groupType);
            }
        }
        params.setAdultQuantitie(adultQuantity);
        params.setChildQuantitie(childQuantity);
        params.setCount(count);
        params.setVisitDate(visitDate);
        params.setEndDate(endDate);
    }

    /**
     * App hotel-combo details use the branch's goods list, and all others use its recommended
     * list. The detail must have at least one branch, which bindDetails ensures by skipping rows
     * without branches.
     */
    private List<GoodsBaseVo> getBranchGoods(ProdPackageDetailVo detailVo, long categoryId){
        List<GoodsBaseVo> goodsBaseVoList;
        if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
            goodsBaseVoList = detailVo.productBranchList.get(0).goodsBaseVoList;
        } else {
            goodsBaseVoList = detailVo.productBranchList.get(0).recommendBaseVoList;
        }
        return goodsBaseVoList;
    }

    /**
     * 获取显示的价格
     *
     * @param detailVo
     * @param quantity   选择的商品数量
     * @param categoryId
     * @return
     */
    private double getPrice(ProdPackageDetailVo detailVo, int quantity, long categoryId) {
        double price = 0.00d;

        if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
            String priceStr = "0";
            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                Map<String, String> selectPriceMap = detailVo.productBranchList.get(0).selectPriceMap;
                try {
                    priceStr = selectPriceMap.get(quantity + "");
                    price = Double.parseDouble(priceStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            price /= 100.00;
        } else {
            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                price = detailVo.productBranchList.get(0).dailyLowestPriceYuan;
            }
        }
        return price;
    }

    /**
     * 获取各产品中最大的商品数
     *
     * @return
     */
    public int getTotalCount() {
        int result = 0;
        if (paramsMap != null && paramsMap.keySet() != null) {
            for (String key : paramsMap.keySet()) {
                Params params = paramsMap.get(key);
                ProdPackageDetailVo detailVo = params.getDetailVo();
                if (detailVo != null && !EnumCategoryCodeType.category_hotel.getKey().equals(detailVo.categoryId)) {
                    List<GoodsBaseVo> goodsBaseVos = getBranchGoods(detailVo, detailVo.categoryId);
                    int personCount = 0;
                    if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
                        // 每份包含的人数
                        personCount = goodsBaseVos.get(0).adult + goodsBaseVos.get(0).child;
                    }
                    int totalCount = params.getCount();
                    if (personCount > 0) {
                        totalCount *= personCount;
                    }
                    if (totalCount > result) {
                        result = totalCount;
                    }
                }
            }
        }
        return result;
    }

    /*
     * 返回内部对象，外部可直接修改
     */
    @Override
    public Map<String, Params> getParamsMap() {
        // Clearing or changing this map outside the class also changes what getTotalCount and
        // later rebinds see.
        return paramsMap;
    }

    /**
     * Request 1451 carries the newly chosen details under "detailVoList"; other request codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1451:
                // data must not be null here. The list is bound row by row against the views and
                // group indexes from getView, so it must not hold more entries than there are
                // rows.
                List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
                // Cleared before rebinding so that Params of the replaced details do not remain;
                // the price is recomputed only after the new rows are recorded.
                paramsMap.clear();
                bindDetails(detailVoList);
                fragment.computePrice();
                break;
        }
    }
}
