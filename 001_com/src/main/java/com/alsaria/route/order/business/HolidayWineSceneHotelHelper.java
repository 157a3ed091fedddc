/*
 * Builds the hotel section of a holiday package order form and turns the user's choices into order
 * parameters. getView2 inflates a titled container with one row per package group and preselects
 * the first detail of each group. It then binds the rows from a JSON copy of those details through
 * bindItems. bindItems rebuilds the per-row lists that are sent to the change-hotel screen, wires
 * click listeners and room-count steppers, and registers a Params entry per row in paramsMap.
 * Stepper presses update counts, prices and params, then ask the fragment to reprice. A
 * change-hotel result under request code 1651 clears paramsMap and rebinds the rows with the
 * returned details.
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

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.activity.HolidayChangeHotelActivityNew;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.PlusAndMinusViewNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The members marked as overrides (getView2, getParams, onActivityResult) are what this helper
 * supplies as an OrderItem; getPassengerCounts is an extra public query over the same params map.
 */
public class HolidayWineSceneHotelHelper implements OrderItem {

    /**
     * The owning fragment supplies visit date, route and stay numbers, bizCategoryId,
     * combQuantityLimit, and the refreshQuantities and requestPrice callbacks used after every
     * count change.
     */
    private HolidayFillOrderFragment fragment;
    /**
     * Its packageDataList is read by row index everywhere, so row i, selectedDetailList entry i
     * and itemViews entry i all describe the same group.
     */
    private PackageData packageData;
    private Context context;

    /**
     * These counts are read from the fragment once, in the constructor, so later changes on the
     * fragment are not seen here; only the change-hotel click reads getProductNum afresh.
     */
    private int adultCount;
    private int childCount;
    private int productNum;

    /**
     * Filled only in getView2 with the first detail of each group, or null for a group without
     * details, so it keeps one entry per group. calcPrice and the stepper listeners look prices up
     * here by row index.
     */
    private List<ProdPackageDetailVo> selectedDetailList = new ArrayList<>();
    /**
     * Row views in group order; bindItems addresses them by index and never inflates new ones, so
     * every list it binds must not have more entries than this.
     */
    private List<View> itemViews = new ArrayList<>();

    //订单参数
    private List<String> stayTexts = new ArrayList<>();
    /**
     * suppGoodsIds, counts, defaultPrices and stayInfoList are cleared and refilled by every
     * bindItems call. stayTexts, categoryIds and groupTypes are appended only in getView2. All
     * seven travel as extras to the change-hotel screen.
     */
    private List<String> suppGoodsIds = new ArrayList<>();
    private List<Long> categoryIds = new ArrayList<>();
    /**
     * Declared as ArrayList because putIntegerArrayListExtra takes an ArrayList<Integer> and the
     * stepper listeners replace entries in place with set.
     */
    private ArrayList<Integer> counts = new ArrayList<>();
    private ArrayList<String> groupTypes = new ArrayList<>();
    private List<Double> defaultPrices = new ArrayList<>();
    private List<String> stayInfoList = new ArrayList<>();

    /**
     * Keyed by "rowIndex_suppGoodsId". An existing entry is updated rather than replaced, so
     * repeated stepper presses on one row change a single Params. The map is emptied only when a
     * change-hotel result arrives.
     */
    private Map<String, Params> paramsMap = new HashMap<>();

    public HolidayWineSceneHotelHelper(HolidayFillOrderFragment fragment, PackageData packageData) {
        this.fragment = fragment;
        // getActivity can return null when the fragment is not attached; getView2 then falls back
        // to the ComponentManager2 context for inflation.
        this.context = fragment.getActivity();
        this.packageData = packageData;
        this.adultCount = fragment.getAdultNum();
        this.childCount = fragment.getChildNum();
        this.productNum = fragment.getProductNum();
    }



    @Override
    public View getView2() {

        // The local context shadows the field for inflation; the click listener and the toasts
        // still use the field.
        Context context = this.context == null ? ComponentManager2.getInstance().getContext() : this.context;

        View titleView = LayoutInflater.from(context)
                .inflate(R.layout.holiday_abroad_order_title_layout, null);

        ImageView ivRouteIcon = (ImageView) titleView.findViewById(R.id.ivIcon);
        TextView tvRouteType = (TextView) titleView.findViewById(R.id.tvTitle);
        LinearLayout llHotelLayout = (LinearLayout) titleView.findViewById(R.id.llContainer);
        ivRouteIcon.setImageResource(R.drawable.comm_wine_scene_hotel);
        tvRouteType.setText("酒店");

        // The whole group list is captured final so the change-hotel click listener can pass it as
        // the "hotelList" extra.
        final List<ProdPackageGroupVo> packageGroups = packageData.packageDataList;
        if(CollectionUtils.isNotEmpty(packageGroups)) {

            //拼接stayText
            for (final ProdPackageGroupVo group : packageGroups) {
                // Builds the "nights" label per group. A hotel group with stayDays "2,3,4" gives
                // "第2~4晚" (first to last entry), and "3" gives "第3晚". A line group with startDay 2
                // and stayDays 3 gives "第2~4晚" (2 + 3 - 1). Missing data leaves an empty label,
                // which still takes the group's slot.
                String stayText = "";
                if (EnumCategoryCodeType.category_hotel.getKey().equals(group.categoryId)) {
                    String[] stayDays = group.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(group.prodPackageGroupHotelVo.stayDays) ? group.prodPackageGroupHotelVo.stayDays.split(",") : null;
                    if (stayDays != null) {
                        if (stayDays.length == 1) {
                            stayText = "第" + stayDays[0] + "晚";
                        } else {
                            stayText = "第" + stayDays[0] + "~" + stayDays[stayDays.length - 1] + "晚";
                        }
                    }

                } else {
                    if(group.prodPackageGroupLineVo != null && StringUtils.isNotEmpty(group.prodPackageGroupLineVo.stayDays) &&
                            StringUtils.isNotEmpty(group.prodPackageGroupLineVo.startDay)) {
                        int startDay = HolidayUtils.parseIntOrZero(group.prodPackageGroupLineVo.startDay);
                        int stayDay = HolidayUtils.parseIntOrZero(group.prodPackageGroupLineVo.stayDays);
                        if(stayDay == 1) {
                            stayText = "第" + startDay + "晚";
                        } else {
                            stayText =  "第" + startDay + "~" + (startDay + stayDay - 1) + "晚";
                        }
                    }
                }
                stayTexts.add(stayText);
                //属性
                categoryIds.add(group.categoryId);
                groupTypes.add(group.groupType);
            }

            //填充默认数据
            for(int i =0;i<packageGroups.size();i++) {
                ProdPackageGroupVo group = packageGroups.get(i);
                // A null group stops the whole build and returns null instead of the title view,
                // after the first loop has already filled the label and attribute lists.
                if(group == null){
                    return null;
                }
                List<ProdPackageDetailVo> packageDetails = group.prodPackageDetails;
                // The first detail is the default choice. A null placeholder keeps
                // selectedDetailList aligned with packageGroups so that later index lookups still
                // match.
                if(CollectionUtils.isNotEmpty(packageDetails)) {
                    //默认取第一条
                    ProdPackageDetailVo prodPackageDetailVo = packageDetails.get(0);
                    selectedDetailList.add(prodPackageDetailVo);
                } else {
                    selectedDetailList.add(null);
                }
            }

            for (int i = 0; i <selectedDetailList.size() ; i++) {
                View itemView = LayoutInflater.from(context == null ? ComponentManager2.getInstance().getContext() : context)
                        .inflate(R.layout.holiday_order_wine_scene_hotel_item, null);
                View changeHotel = itemView.findViewById(R.id.changeHotel);
                View changeLine = itemView.findViewById(R.id.changeLine);
                // The change entry is offered only when there is something to switch to: more than
                // one detail in the group, or a first detail whose first branch has more than one
                // goods. One detail with one branch holding two goods therefore shows it; a single
                // goods hides it.
                if(CollectionUtils.isNotEmpty(packageGroups.get(i).prodPackageDetails) &&
                        ((packageGroups.get(i).prodPackageDetails).size() > 1 ||
                        (packageGroups.get(i).prodPackageDetails.get(0).productBranchList!=null
                                && packageGroups.get(i).prodPackageDetails.get(0).productBranchList.size()>0
                                && packageGroups.get(i).prodPackageDetails.get(0).productBranchList.get(0).goodsBaseVoList!=null
                                && packageGroups.get(i).prodPackageDetails.get(0).productBranchList.get(0).goodsBaseVoList.size() > 1))){
                    changeHotel.setVisibility(View.VISIBLE);
                    changeLine.setVisibility(View.VISIBLE);
                }else {
                    changeHotel.setVisibility(View.GONE);
                    changeLine.setVisibility(View.GONE);
                }

                // Copied into a final local so the anonymous listener can send which row was
                // tapped as the "index" extra.
                final int finalI = i;
                changeHotel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list fields are passed as they are at click time, so the screen sees
                        // the values from the most recent bindItems. The casts to ArrayList hold
                        // because every one of these fields is created as an ArrayList.
                        Intent intent = new Intent(HolidayWineSceneHotelHelper.this.context, HolidayChangeHotelActivityNew.class);
                        intent.putExtra("hotelList",(Serializable) packageGroups);
                        intent.putStringArrayListExtra("stayList",(ArrayList) stayTexts);
                        intent.putStringArrayListExtra("suppIdList",(ArrayList) suppGoodsIds);
                        intent.putExtra("categoryIdList",(Serializable) categoryIds);
                        intent.putStringArrayListExtra("groupTypeList",groupTypes);
                        intent.putIntegerArrayListExtra("countList",counts);
                        intent.putExtra("defaultPriceList",(Serializable) defaultPrices);
                        intent.putExtra("stayInfoList",(Serializable) stayInfoList);
                        intent.putExtra("index", finalI);
                        intent.putExtra("productNum",fragment.getProductNum());
                        intent.putExtra("isWineScene",true);
                        // Request code 1651 is the one case onActivityResult handles.
                        fragment.startActivityForResult(intent,1651);
                        fragment.getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                    }
                });

                llHotelLayout.addView(itemView);
                itemViews.add(itemView);

            }

            //组装新数据
            List<ProdPackageDetailVo> newDetailList = copyDetailList(selectedDetailList);
            bindItems(newDetailList);

        }
        return titleView;
    }

    /**
     * Serializes the list with JsonUtils and parses it back as a fresh List of
     * ProdPackageDetailVo. On each copy, it then points the first branch's recommendBaseVoList at
     * that branch's goodsBaseVoList. addPackParams keys, non-combo stepper limits and
     * selectGoodsList read recommendBaseVoList, so this fill is what gives default rows those
     * values. Null entries stay null and are skipped.
     */
    private List<ProdPackageDetailVo> copyDetailList(List<ProdPackageDetailVo> list){

        String json = JsonUtils.toJson(list);
        List<ProdPackageDetailVo> copyList = (List<ProdPackageDetailVo>) JsonUtils.fromJsonType(json, new TypeToken<List<ProdPackageDetailVo>>(){}.getType());
        if(CollectionUtils.isNotEmpty(copyList)) {
            for (int i = 0; i < copyList.size(); i++) {
                //复制数据时用商品列表填充推荐列表
                List<ProductBranchBaseVo> branchList = copyList.get(i) == null ? null : copyList.get(i).productBranchList;
                if(CollectionUtils.isNotEmpty(branchList)) {
                    List<GoodsBaseVo> goodsList = branchList.get(0).goodsBaseVoList;
                    if(CollectionUtils.isNotEmpty(goodsList)) {
                        // The same list object is shared, not duplicated, so both fields show the
                        // same goods for this copy.
                        branchList.get(0).recommendBaseVoList = goodsList;
                    }
                }
            }
        }

        return copyList;
    }

    /**
     * Fills every row view from detailVoList by index and rebuilds the four per-row order lists
     * from scratch. It registers initial params through addOrderParams and installs stepper
     * listeners that keep counts, defaultPrices and paramsMap current. Called from getView2 with
     * the default picks and from onActivityResult with the returned picks.
     */
    private void bindItems(List<ProdPackageDetailVo> detailVoList) {

        suppGoodsIds.clear();
        stayInfoList.clear();
        counts.clear();
        defaultPrices.clear();

        if(CollectionUtils.isNotEmpty(detailVoList)) {
            long categoryId,categoryIdApp;
            for (int i = 0 ; i < detailVoList.size(); i++) {

                final ProdPackageDetailVo detail = detailVoList.get(i);
                // A row without a detail is hidden and gets placeholder values in all four lists,
                // so later rows keep their index.
                if (detail == null) {
                    suppGoodsIds.add("");
                    stayInfoList.add("");
                    counts.add(0);
                    defaultPrices.add(0d);
                    itemViews.get(i).setVisibility(View.GONE);
                    continue;
                }
                // The group's category is stamped onto both the bound detail and the default pick.
                // calcPrice and the stepper listeners later read categoryId from these objects,
                // not from the group.
                detail.categoryId = packageData.packageDataList.get(i).categoryId;
                if (i > -1 && i < selectedDetailList.size()) {
                    selectedDetailList.get(i).categoryId = packageData.packageDataList.get(i).categoryId;
                }
                //订单参数
                suppGoodsIds.add(detail.getSuppGoodsId());
                //初始化页面数据
                View itemView = itemViews.get(i);
                TextView tvStay = (TextView) itemView.findViewById(R.id.tvStay);
                TextView tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
                TextView tvBranchName = (TextView) itemView.findViewById(R.id.tvBranchName);
                TextView tvGoodsName = (TextView) itemView.findViewById(R.id.tvGoodsName);
                TextView tvCancelStrategy = (TextView) itemView.findViewById(R.id.tvCancelStrategy);
                TextView tvInstruction = (TextView) itemView.findViewById(R.id.tvInstruction);
                final PlusAndMinusViewNew plusMinus = (PlusAndMinusViewNew) itemView.findViewById(R.id.productNum);
                final LinearLayout llProductNum = (LinearLayout) itemView.findViewById(R.id.llProductNum);
                LinearLayout llContainerLayout = (LinearLayout) itemView.findViewById(R.id.llContainerLayout);
                // The first goods' cancel text is handed to every HotelBranchClickListener built
                // for this row; it stays empty when the branch has no goods.
                String cancelStrategy = "";

                if(detail.productBranchList != null && detail.productBranchList.size() > 0 &&
                        detail.productBranchList.get(0) != null && detail.productBranchList.get(0).goodsBaseVoList != null &&
                        detail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    cancelStrategy = detail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                }


                final List<ProductBranchBaseVo> branchList = detail.productBranchList;
                // Only this row is skipped; placeholders keep later rows on their indexes.
                if(CollectionUtils.isEmpty(branchList)) {
                    // suppGoodsIds already received this row's id above, so only the other three
                    // lists get placeholders. No params are registered and the row's texts and
                    // stepper are left as inflated.
                    stayInfoList.add("");
                    counts.add(0);
                    defaultPrices.add(0d);
                    continue;
                }
                // In a route-hotel-combo order, the night label is hidden and the product name's
                // left margin is dropped to 0 so the name starts at the row edge.
                if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId)) {
                    tvStay.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvProductName.getLayoutParams();
                    if(layoutParams != null) {
                        layoutParams.leftMargin = 0;
                        tvProductName.setLayoutParams(layoutParams);
                    }
                } else {
                    String stayText = "";
                    // Guards the lookup because rows bound from a returned list may not line up
                    // with the labels built in getView2.
                    if (CollectionUtils.isNotEmpty(stayTexts) && i >= 0 && i < stayTexts.size()) {
                        stayText = stayTexts.get(i);
                    }
                    tvStay.setText(stayText);
                }


                ProductBranchBaseVo branch = branchList.get(0);

                categoryId = packageData.packageDataList.get(i).categoryId;
                final String groupType = packageData.packageDataList.get(i).groupType;

                //按品类设置详情点击事件
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                    if(!groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && StringUtils.isNotEmpty(branch.productName)){
                        llContainerLayout.setOnClickListener(new HotelBranchClickListener(7,detail.getProductBranchId(0),detail.getProductId(0),cancelStrategy,fragment.getActivity()));
                    }
                } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                    if(!groupType.equals(EnumCategoryCodeType.CHANGE.getCode())){
                        llContainerLayout.setOnClickListener(new HotelBranchClickListener(7,detail.getProductBranchId(0),detail.getProductId(0),cancelStrategy,fragment.getActivity()));
                    }
                } else {
                    llContainerLayout.setOnClickListener(new HotelBranchClickListener(0, detail.getProductBranchId(0), detail.getProductId(0), cancelStrategy,fragment.getActivity()));
                }

                // Despite its name, this holds the breakfast flag of the first goods' first
                // time-price entry. A flag "X" becomes the suffix "(X)" after the branch name, and
                // no flag leaves no suffix.
                String goodsName = null;
                if(branch != null){
                    List<GoodsBaseVo> goodsBaseVoList_tmp = branch.goodsBaseVoList;
                    if(CollectionUtils.isNotEmpty(goodsBaseVoList_tmp)){
                        List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList_tmp = goodsBaseVoList_tmp.get(0).suppGoodsBaseTimePriceVoList;
                        if (CollectionUtils.isNotEmpty(suppGoodsBaseTimePriceVoList_tmp)){
                            goodsName = suppGoodsBaseTimePriceVoList_tmp.get(0).breakfastFlag;
                        }
                    }
                }

                if(StringUtils.isNotEmpty(goodsName)){
                    goodsName = "(" + goodsName + ")";
                }

                // Without a product name, the branch name and suffix move up into the product-name
                // line and the branch line keeps its inflated text.
                if(branch != null) {
                    if(StringUtils.isEmpty(branch.productName)) {
                        tvProductName.setText(branch.branchName + StringUtils.nullToEmpty(goodsName));
                    } else {
                        tvProductName.setText(branch.productName);
                        tvBranchName.setText(branch.branchName + StringUtils.nullToEmpty(goodsName));
                    }
                }

                // INVISIBLE rather than GONE keeps the cancel-policy slot in the layout when there
                // is no policy type to show.
                if(branch != null && CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                    String cancelStrategyType = branch.goodsBaseVoList.get(0).cancelStrategyType;
                    if(StringUtils.isEmpty(cancelStrategyType)){
                        tvCancelStrategy.setVisibility(View.INVISIBLE);
                    }else {
                        tvCancelStrategy.setVisibility(View.VISIBLE);
                        tvCancelStrategy.setText(cancelStrategyType);
                    }

                    if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                        if(!groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && StringUtils.isNotEmpty(branch.productName)){
                            HotelBranchClickListener hotelClickListener = new HotelBranchClickListener(7,detail.getProductBranchId(0),detail.getProductId(0),cancelStrategy,fragment.getActivity());
                            hotelClickListener.setProductType(true);
                            hotelClickListener.setPopView(branch.productName);
                            tvCancelStrategy.setOnClickListener(hotelClickListener);
                        }
                    } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                        if(!groupType.equals(EnumCategoryCodeType.CHANGE.getCode())){
                            // The app combo category reads branch and product ids with argument 1
                            // and titles the popup with the branch name; the other cases use 0 and
                            // the product name.
                            HotelBranchClickListener hotelClickListener = new HotelBranchClickListener(7,detail.getProductBranchId(1),detail.getProductId(1),cancelStrategy,fragment.getActivity());
                            hotelClickListener.setProductType(true);
                            hotelClickListener.setPopView(branch.branchName);
                            tvCancelStrategy.setOnClickListener(hotelClickListener);
                        }
                    } else {
                        HotelBranchClickListener clickListener = new HotelBranchClickListener(0,detail.getProductBranchId(0),detail.getProductId(0),cancelStrategy,fragment.getActivity());
                        clickListener.setProductType(true);
                        clickListener.setPopView(branch.productName);
                        tvCancelStrategy.setOnClickListener(clickListener);
                    }
                } else {
                    tvCancelStrategy.setVisibility(View.INVISIBLE);
                }

                //提示文案
                if(EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
                    if(branch != null && CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
                        tvGoodsName.setVisibility(View.VISIBLE);
                        tvGoodsName.setText(branch.goodsBaseVoList.get(0).goodsName);
                    }
                }

                final ProdPackageGroupVo group = packageData.packageDataList.get(i);

                //起始日期,截止日期
                String startDate = group.getStartDay(fragment.getVisitDate());
                String endDate = group.getEndDay(fragment.getVisitDate());

                //提示文案
                if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId)) {
                    String days = fragment.getRouteNum() + "";
                    String nights = fragment.getStayNum() + "";
                    if(group.prodPackageGroupLineVo != null && !TextUtils.isEmpty(group.prodPackageGroupLineVo.travelDays) && !TextUtils.isEmpty(group.prodPackageGroupLineVo.stayDays)) {
                        days = group.prodPackageGroupLineVo.travelDays;
                        nights = group.prodPackageGroupLineVo.stayDays;
                    }
                    final String instructionProductName = String.format("%s天%s晚",days,nights);
                    tvInstruction.setVisibility(View.GONE);
                    tvBranchName.setText(instructionProductName);
                } else if(EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
                    // Plain hotel rows show "start至end   入住N晚", and the same text is kept in
                    // stayInfoList for the change screen.
                    String startAndEndDate = startDate + "至" + endDate +"   入住" + group.getTotalNight() + "晚";
                    tvInstruction.setText(startAndEndDate);
                    stayInfoList.add(startAndEndDate);
                } else {
                    // Other rows show "<start>  第<firstDay>天(<days>天<nights>晚)". A start S, first
                    // day 2, 4 days and 3 nights gives "S  第2天(4天3晚)". For CHANGE groups, nights
                    // is replaced by the group's total nights.
                    String startDateText = "第" + group.getFirstDay() + "天";

                    String days = fragment.getRouteNum() + "";
                    String nights = fragment.getStayNum() + "";
                    if(group.prodPackageGroupLineVo != null && !TextUtils.isEmpty(group.prodPackageGroupLineVo.travelDays) && !TextUtils.isEmpty(group.prodPackageGroupLineVo.stayDays)) {
                        days = group.prodPackageGroupLineVo.travelDays;
                        nights = group.prodPackageGroupLineVo.stayDays;
                    }

                    if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                        nights = group.getTotalNight() + "";
                    }
                    String instructionText =  String.format("%s  %s(%s天%s晚)",group.getStartDay(fragment.getVisitDate()),startDateText,days,nights);
                    tvInstruction.setText(instructionText);
                    stayInfoList.add(instructionText);
                }


                //处理房间数步长
                int minValue;
                int maxValue;
                if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId)) {
                    if(detail.productBranchList.get(0).goodsBaseVoList != null && detail.productBranchList.get(0).goodsBaseVoList.size() > 0 ) {
                        maxValue = detail.productBranchList.get(0).goodsBaseVoList.get(0).maxQuantity;
                        minValue = detail.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
                    } else {
                        maxValue = 0;
                        minValue = 0;
                    }

                } else {
                    if(detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0 ) {
                        maxValue = detail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
                        minValue = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
                    } else {
                        maxValue = 0;
                        minValue = 0;
                    }
                }

                // Combo orders hide the stepper and record the minimum as the count. No default
                // price or stepper listener is added for such rows.
                if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId)) {
                    llProductNum.setVisibility(View.GONE);
                    counts.add(minValue);
                } else {
                    // A combo group inside another order uses the product count as its minimum,
                    // and for CHANGE groups adults plus children. For example, 2 adults and 1
                    // child give 3.
                    if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(group.categoryId)) {
                        minValue = productNum;
                        if(group.groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                            minValue = adultCount + childCount;
                        }
                    }

                    // The stepper's current value is kept only inside [min, max]; anything outside
                    // snaps to min. Value 0 with limits 1..5 becomes 1, and 7 becomes 1 as well.
                    int hotelRoomNum = HolidayUtils.parseIntOrZero(plusMinus.getValue());

                    if(hotelRoomNum < minValue || hotelRoomNum > maxValue) {
                        hotelRoomNum = minValue;
                    }

                    counts.add(hotelRoomNum);
                    //默认价格
                    double defaultPrice = calcPrice(selectedDetailList.get(i),hotelRoomNum,detail.categoryId);
                    defaultPrices.add(defaultPrice);

                    // The limits are set before the value so the stepper holds the clamped count.
                    plusMinus.setMaxValue(maxValue+"");
                    plusMinus.setMinValue(minValue+"");
                    plusMinus.setValue(hotelRoomNum+"");

                    // Copied into finals for the listener. realMinValue keeps the row's true
                    // minimum because each press lowers the stepper's minimum for CHANGE/UPDATE
                    // rows.
                    final int index = i;
                    final int realMinValue = minValue;
                    plusMinus.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {

                        @Override
                        public void onMinus() {

                            // For CHANGE/UPDATE rows the lower bound becomes 0, and a press at the
                            // minimum steps by the whole minimum. With min 3, value 3 goes to 0,
                            // and value 4 goes to 3 with step 1. Other rows step by 1 down to
                            // their real minimum.
                            int minValue = realMinValue;
                            int tempStep = 1;
                            int value = HolidayUtils.parseIntOrZero(plusMinus.getValue());
                            //更换/升级类型在最小值处一次减到0
                            if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
                                if(value == minValue) {
                                    tempStep = minValue;
                                    minValue = 0;
                                } else {
                                    minValue = 0;
                                }

                            } else {
                                tempStep = 1;
                            }
                            plusMinus.setMinValue(HolidayUtils.intToString(minValue));
                            plusMinus.setStep(tempStep);

                            plusMinus.decrease();


                            // After the stepper moves, the new value is written back into counts
                            // and defaultPrices at this row's index so later change-hotel extras
                            // carry it.
                            counts.set(index, HolidayUtils.parseIntOrZero(plusMinus.getValue()));
                            double defaultPrice = calcPrice(selectedDetailList.get(index),HolidayUtils.parseIntOrZero(plusMinus.getValue()),selectedDetailList.get(index).categoryId);
                            defaultPrices.set(index,defaultPrice);

                            long categoryIdPack = packageData.packageDataList.get(index).categoryId;
                            // A null app category counts as 0, so it matches no category constant.
                            long categoryIdAppPack =packageData.packageDataList.get(index).categoryIdApp!=null?packageData.packageDataList.get(index).categoryIdApp:0;
                            int categoryTypePack = -1;

                            // categoryTypePack is 0 for the combo category, 1 when the app
                            // category is the app combo, and -1 otherwise. It is passed to
                            // getSuppGoodsId in addAppPackParams.
                            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryIdPack)) {
                                categoryTypePack = 0;
                            }else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdAppPack)) {
                                categoryTypePack = 1;
                            }

                            // Params are written directly here, not through addOrderParams, so
                            // CHANGE/UPDATE rows and a count of 0 are registered or updated too.
                            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryIdPack) ||
                                    EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdPack)) {
                                addAppPackParams(index,HolidayUtils.parseIntOrZero(plusMinus.getValue()),startDate,endDate,detail,packageData.packageDataList.get(index).groupType,categoryTypePack,categoryIdPack,categoryIdAppPack);
                            } else {
                                addPackParams(index,HolidayUtils.parseIntOrZero(plusMinus.getValue()),startDate,endDate,detail,packageData.packageDataList.get(index).groupType);
                            }


                            // Only combo groups make the fragment refresh its quantities; every
                            // press then asks it for a new price.
                            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryIdPack)) {
                                fragment.refreshQuantities();
                            }

                            fragment.requestPrice();

                        }

                        @Override
                        public void onPlus() {

                            // Mirror of onMinus for CHANGE/UPDATE rows. From 0, one press jumps
                            // straight to the minimum, and later presses step by 1 with the bound
                            // at 0. With min 2, 0 goes to 2, then 2 goes to 3.
                            int minValue = realMinValue;
                            int tempStep = 1;
                            int value = HolidayUtils.parseIntOrZero(plusMinus.getValue());

                            //更换/升级类型从0一次加到最小值
                            if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
                                if(value == 0) {
                                    tempStep = minValue;
                                    minValue = 0;
                                } else {
                                    minValue = 0;
                                }

                            } else {
                                tempStep = 1;
                            }

                            plusMinus.setMinValue(HolidayUtils.intToString(minValue));
                            plusMinus.setStep(tempStep);

                            plusMinus.increase();

                            counts.set(index, HolidayUtils.parseIntOrZero(plusMinus.getValue()));
                            double defaultPrice = calcPrice(selectedDetailList.get(index),HolidayUtils.parseIntOrZero(plusMinus.getValue()),selectedDetailList.get(index).categoryId);
                            defaultPrices.set(index,defaultPrice);

                            long categoryIdPack = packageData.packageDataList.get(index).categoryId;
                            long categoryIdAppPack =packageData.packageDataList.get(index).categoryIdApp!=null?packageData.packageDataList.get(index).categoryIdApp:0;
                            int categoryTypePack = -1;

                            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryIdPack)) {
                                categoryTypePack = 0;
                            } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdAppPack)) {
                                categoryTypePack = 1;
                            }

                            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryIdPack) ||
                                    EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdPack)) {
                                addAppPackParams(index,HolidayUtils.parseIntOrZero(plusMinus.getValue()),startDate,endDate,detail,packageData.packageDataList.get(index).groupType,categoryTypePack,categoryIdPack,categoryIdAppPack);
                            } else {
                                addPackParams(index,HolidayUtils.parseIntOrZero(plusMinus.getValue()),startDate,endDate,detail,packageData.packageDataList.get(index).groupType);
                            }

                            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryIdPack)) {
                                fragment.refreshQuantities();
                            }

                            fragment.requestPrice();

                        }

                        @Override
                        public void onPlusLimit() {
                            // Reached when the stepper reports its upper or lower limit; only a
                            // toast is shown, and counts and params are not touched.
                            AppToast.showLong(context,"已到最大预订数量");
                        }

                        @Override
                        public void onMinusLimit() {
                            AppToast.showLong(context,"已到最小预订数量");
                        }
                    });
                }

                categoryId = packageData.packageDataList.get(i).categoryId;
                categoryIdApp =packageData.packageDataList.get(i).categoryIdApp!=null?packageData.packageDataList.get(i).categoryIdApp:0;
                int categoryType = -1;

                // Same 0 / 1 / -1 mapping as in the listeners, here for the row's initial
                // registration.
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                    categoryType = 0;
                } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryIdApp)){
                    categoryType = 1;
                }

                // Combo orders have the stepper hidden, so their initial count is the minimum and
                // not the stepper's value.
                int hotelNumCount = HolidayUtils.parseIntOrZero(plusMinus.getValue());
                if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(Long.valueOf(fragment.bizCategoryId))) {
                    hotelNumCount = minValue;
                }
                addOrderParams(i, hotelNumCount, startDate, endDate, detail, packageData.packageDataList.get(i).groupType, categoryId,categoryIdApp,categoryType);
            }
        }

    }

    /**
     * Registers a row's initial params. CHANGE and UPDATE groups are forced to 0, and a count of 0
     * registers nothing, so those groups enter paramsMap only after a stepper press. For example,
     * a CHANGE row with 3 rooms adds no entry here. Combo categories go to addAppPackParams and
     * the rest to addPackParams.
     */
    private void addOrderParams(int index, int mCount, String mVisiteDate, String endDate, ProdPackageDetailVo detail, String groupType, long categoryId, long categoryIdApp,int appGoodsType) {

        if(groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
            mCount = 0;
        }
        if(mCount > 0) {
            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
                    ||EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                addAppPackParams(index, mCount, mVisiteDate, endDate, detail, groupType,appGoodsType,categoryId,categoryIdApp);
            } else {
                addPackParams(index, mCount, mVisiteDate, endDate, detail, groupType);
            }

        }
    }

    /**
     * Creates or updates the Params for one plain row under "index_<first recommended
     * suppGoodsId>". When the branch has no recommended goods, the key stays "" and all such rows
     * share that one entry. A new entry takes the count, detail and group type, plus the goods
     * type for CHANGE. Every call then refreshes the count, adult and child numbers and both
     * dates.
     */
    private void addPackParams(int index, int mCount, String mVisiteDate, String endDate, ProdPackageDetailVo detail, String groupType) {

        String key = "";
        // Rows without a branch are left out of paramsMap entirely.
        if(detail == null || detail.productBranchList == null || detail.productBranchList.size() < 1){
            return;
        }
        if(detail != null){
            if(detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0){
                key = index + "_" + detail.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
            }
        }

        // Marks the detail itself, which Params holds, as a package item.
        detail.itemRelationvo = "PACK";
        Params params =  paramsMap.get(key);
                if(params == null){
                    params = new Params(mCount,detail);
                    paramsMap.put(key,params);
                    params.setGroupType(groupType);
                    if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                        params.setGoodsType(groupType);
                    }
                }
                params.setCount(mCount);
                params.setAdultQuantitie(adultCount);
                params.setChildQuantitie(childCount);
                params.setVisitDate(mVisiteDate);
                params.setEndDate(endDate);

    }

    /**
     * Combo counterpart of addPackParams. It needs a supplier goods id for appGoodsType and keys
     * the entry by the first goods chosen by selectGoodsList. App combo details are marked "MAIN"
     * and others "PACK", and both category ids are copied onto the detail before the Params is
     * created or updated.
     */
    private void addAppPackParams(int index, int mCount, String mVisiteDate, String endDate, ProdPackageDetailVo detail, String groupType,int appGoodsType,long categoryId, long categoryIdApp) {

        String key = "";
        if(detail == null || (StringUtils.isEmpty(detail.getSuppGoodsId(appGoodsType)))){
            return;
        }
        if(detail != null){
            List<GoodsBaseVo> list = selectGoodsList(detail,categoryId);
            if(list != null && list.size() > 0){
                key = index + "_" + list.get(0).suppGoodsId;
            }
        }

        detail.itemRelationvo = "PACK";
        if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
            detail.itemRelationvo = "MAIN";
        }
        detail.categoryIdApp = categoryIdApp;
        detail.categoryId = categoryId;
        Params params =  paramsMap.get(key);
        if(params == null){
            params = new Params(mCount,detail);
            paramsMap.put(key,params);
            params.setGroupType(groupType);
            if(EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                params.setGoodsType(groupType);
            }
        }
        params.setAdultQuantitie(adultCount);
        params.setChildQuantitie(childCount);

        params.setCount(mCount);
        params.setVisitDate(mVisiteDate);
        params.setEndDate(endDate);
    }

    /**
     * App combo details use the first branch's own goods list, and everything else uses its
     * recommended list. The detail must have at least one branch.
     */
    private List<GoodsBaseVo> selectGoodsList(ProdPackageDetailVo detail, long categoryId){
        int type = -1;
        if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
            type = 0;
        } else {
            type = 1;
        }
        if( 0== type) {
            return detail.productBranchList.get(0).goodsBaseVoList;
        }
        return detail.productBranchList.get(0).recommendBaseVoList;

    }

    /**
     * @param hotelCount 房间数
     */
    private double calcPrice(ProdPackageDetailVo detail, int hotelCount,long categoryId){
        double price = 0;
        if(EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)){
            if(CollectionUtils.isNotEmpty(detail.productBranchList) && CollectionUtils.isNotEmpty(detail.productBranchList.get(0).goodsBaseVoList)) {

                Map<String, String> selectPriceMap = detail.productBranchList.get(0).goodsBaseVoList.get(0).selectPriceMap;
                try {
                    if(selectPriceMap.containsKey(hotelCount + "")) {
                        price = Double.parseDouble(selectPriceMap.get(hotelCount + ""));
                    } else {
                        int minQuantity = detail.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
                        double minPrice = Double.parseDouble(selectPriceMap.get(minQuantity + ""));
                        price = minPrice/minQuantity * hotelCount;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            price = price / 100;
        } else {
            if(detail.productBranchList != null && detail.productBranchList.size() > 0 ){
                price = detail.productBranchList.get(0).dailyLowestPriceYuan;
            }
        }
        return price;
    }

    /**
     * Derives the adult and child numbers from the registered params, skipping plain hotels and
     * entries without a detail. Each entry's room count, replaced by combQuantityLimit for app
     * combos when that limit is positive, is multiplied by the first goods' adult and child
     * figures. The largest product wins instead of a sum, so 2×2 and 1×3 give 4 adults. With no
     * entries, both are 0.
     */
    public Map<String,Integer> getPassengerCounts(){
        Map<String,Integer> map = new HashMap<>();
        int adult = 0;
        int child = 0;
        if (paramsMap != null) {
            for (Map.Entry<String,Params> entry:paramsMap.entrySet()) {
                int count;
                Params value = entry.getValue();
                ProdPackageDetailVo vo = value.getDetailVo();
                if(vo == null || EnumCategoryCodeType.category_hotel.getKey().equals(vo.categoryId)){
                    continue;
                }
                //获得房间数
                count = value.getCount();
                if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(vo.categoryId)&& fragment.combQuantityLimit > 0) {
                    count = fragment.combQuantityLimit;
                }

                List<GoodsBaseVo> list = selectGoodsList(vo, vo.categoryId);
                if(list != null && list.size() > 0){
                    int adultTmp = count*list.get(0).adult;
                    adult = (adult < adultTmp)?adultTmp:adult;

                    int childTmp = count*list.get(0).child;
                    child = (child < childTmp)?childTmp:child;
                }
            }
        }

        map.put("adult", adult);
        map.put("child", child);
        return map;
    }

    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //更换酒店
            case 1651:
                List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
                paramsMap.clear();
                bindItems(detailVoList);
                fragment.requestPrice();
                break;
            default:
                break;
        }

    }

}
