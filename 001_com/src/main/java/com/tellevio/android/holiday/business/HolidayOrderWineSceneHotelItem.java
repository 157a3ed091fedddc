/*
 * Builds the hotel section of a holiday order form and turns the chosen hotel rows into order
 * entries. getView inflates a titled container, works out a stay label for each package group,
 * picks the first detail of each group that has details, inflates one row per pick, and hands the
 * picks to bindDetails. bindDetails fills each row's texts, click listeners and quantity counter,
 * then records an entry in paramsMap through dealTicketParams, addParams or addParamsWithGoods.
 * Rows, picked details and their group indexes are held in three parallel lists that must keep the
 * same length and order. onActivityResult rebinds the same rows with a new detail list after
 * clearing paramsMap, updateQuantity rewrites the entry of the first group, and getParams and
 * getTotalCount expose the entries to callers.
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
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 酒店模块
 */
public class HolidayOrderWineSceneHotelItem implements HolidayOrderItem {
    Context context;
    PackageData packageData;
    HolidayFillOrderFragment fragment;
    /**
     * The picked detail per row; groupIndexes and rowViews below run in step with it, so entry i
     * of each describes the same row.
     */
    List<ProdPackageDetailVo> selectedDetailVos = new ArrayList<>();
    private List<Integer> groupIndexes = new ArrayList<>();
    private List<View> rowViews = new ArrayList<>();
    /**
     * Indexed by position in packageData.packageDataList, counting groups that get no row;
     * categoryIds and groupTypes follow the same order.
     */
    List<String> stayDescriptions = new ArrayList<>();
    /**
     * Rebuilt on each bindDetails call with one id per row, added before the branch check, so it
     * stays aligned with rows while selectedCounts and dateDescriptions can skip rows.
     */
    List<String> suppGoodsIds = new ArrayList<>();
    List<Long> categoryIds = new ArrayList<>();
    ArrayList<Integer> selectedCounts = new ArrayList<>();
    ArrayList<String> groupTypes = new ArrayList<>();
    /**
     * One price per picked detail in the order of selectedDetailVos, computed in getView from the
     * minimum quantity.
     */
    List<Double> prices = new ArrayList<>();
    List<String> dateDescriptions = new ArrayList<>();
    /**
     * Keys are the row index, an underscore and a goods id, e.g. row 1 with goods id 88 gives
     * "1_88". Rows without goods use the empty key, so such rows share one entry.
     */
    private Map<String, Params> paramsMap = new HashMap<>();
    /**
     * These three are copied from the fragment once in the constructor; later changes in the
     * fragment are not seen by this instance.
     */
    private int defaultQuantity;
    private int adultCount;
    private int childCount;

    /**
     * The context comes from the fragment's activity, so the fragment must already be attached
     * when this item is created.
     */
    public HolidayOrderWineSceneHotelItem(HolidayFillOrderFragment fragment, PackageData packageData) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.packageData = packageData;
        this.adultCount = fragment.getAdultQuantity();
        this.childCount = fragment.getChildQuantity();
        this.defaultQuantity = fragment.getDefaultQuantity();
    }

    @Override
    public View getView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_order_module_title_item, null);
        ImageView ivIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        TextView tvChange = (TextView) rootView.findViewById(R.id.tvChange);
        LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.llContainer);
        ivIcon.setImageResource(R.drawable.holiday_wine_scene_hotel);
        tvTitle.setText("酒店");
        tvChange.setText("更换酒店或房间");

        // A fragment of the combined-route category never offers the change link; otherwise the
        // link shows when any group has more than one detail to choose from.
        boolean isChangeable = false;
        List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.categoryId)) {
            isChangeable = false;
        } else {
            if (CollectionUtils.isNotEmpty(packageDataList)) {
                for (ProdPackageGroupVo groupVo : packageDataList) {
                    // The flag is set per group but the loop stops on the first true, so a later
                    // single-detail group cannot clear it.
                    if (groupVo.prodPackageDetails != null && groupVo.prodPackageDetails.size() > 1) {
                        isChangeable = true;
                    } else {
                        isChangeable = false;
                    }
                    if (isChangeable) {
                        break;
                    }
                }
            }
        }
        if (isChangeable) {
            tvChange.setVisibility(View.VISIBLE);
        } else {
            tvChange.setVisibility(View.GONE);
        }
        // The listener is attached even when the link is hidden, and it receives the whole group
        // list.
        tvChange.setOnClickListener(new ChangeHotelClickListener(this, packageDataList));

        if (CollectionUtils.isNotEmpty(packageDataList)) {
            for (ProdPackageGroupVo groupVo : packageDataList) {
                String stayWhichNight = "";
                // Hotel groups take their label from a comma list of night numbers; other groups
                // derive it from a start day and a night count in their line data.
                if (EnumCategoryCodeType.category_hotel.getKey().equals(groupVo.categoryId)) {
                    String stayDays[] = null;
                    if (groupVo.prodPackageGroupHotelVo != null && StringUtils.isNotEmpty(groupVo.prodPackageGroupHotelVo.stayDays)) {
                        // Only the first and last pieces are used: "2,3,4" gives a label for
                        // nights 2 to 4, and "2,5" likewise spans 2 to 5.
                        stayDays = groupVo.prodPackageGroupHotelVo.stayDays.split(",");
                    }
                    if (stayDays != null) {
                        if (stayDays.length == 1) {
                            stayWhichNight = "第" + stayDays[0] + "晚";
                        } else {
                            stayWhichNight = "第" + stayDays[0] + "~" + stayDays[stayDays.length - 1] + "晚";
                        }
                    }
                } else {
                    if (groupVo.prodPackageGroupLineVo != null && StringUtils.isNotEmpty(groupVo.prodPackageGroupLineVo.stayDays)) {
                        // A start day is also required; startDay "3" with stayDays "2" gives
                        // nights 3 to 4 by 3 + 2 - 1. A group missing either keeps the empty
                        // label.
                        if (StringUtils.isNotEmpty(groupVo.prodPackageGroupLineVo.startDay)) {
                            int firstStayDay = StringUtils.toInt(groupVo.prodPackageGroupLineVo.startDay);
                            int stayCount = StringUtils.toInt(groupVo.prodPackageGroupLineVo.stayDays);
                            if (stayCount == 1) {
                                stayWhichNight = "第" + firstStayDay + "晚";
                            } else {
                                stayWhichNight = "第" + firstStayDay + "~" + (firstStayDay + stayCount - 1) + "晚";
                            }
                        }
                    }
                }

                // One entry per group is appended here, and nothing in this class clears these
                // lists. bindDetails reads stayDescriptions by group index.
                stayDescriptions.add(stayWhichNight);
                categoryIds.add(groupVo.categoryId);
                groupTypes.add(groupVo.groupType);
            }

            for (int i = 0; i < packageDataList.size(); i++) {
                ProdPackageGroupVo addedGroupVo = packageDataList.get(i);
                if (addedGroupVo == null) {
                    return null;
                }
                List<ProdPackageDetailVo> prodPackageDetails = addedGroupVo.prodPackageDetails;
                if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
                    // Only the first detail of each group is picked; groups with no details get no
                    // row and no groupIndexes entry.
                    ProdPackageDetailVo selectedDetailVo = prodPackageDetails.get(0);
                    int addedCount = 0;
                    // The starting quantity is the minimum of the first recommended goods of the
                    // first branch, or 0 when that chain is missing.
                    if (selectedDetailVo.productBranchList != null && selectedDetailVo.productBranchList.size() > 0
                            && selectedDetailVo.productBranchList.get(0).recommendBaseVoList != null
                            && selectedDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                        addedCount = selectedDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
                    }

                    // The group's categoryId is passed because the detail's own categoryId is only
                    // filled in later by bindDetails.
                    double price = getPrice(selectedDetailVo, addedCount, addedGroupVo.categoryId);
                    prices.add(price);
                    selectedDetailVos.add(selectedDetailVo);
                    groupIndexes.add(i);
                }
            }
            // All rows are inflated here before binding; bindDetails never inflates, so a later
            // rebind can only fill these same rows by index.
            int selectedCount = selectedDetailVos.size();
            for (int i = 0; i < selectedCount; i++) {
                View row = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_hotel_item, null);
                llContainer.addView(row);
                rowViews.add(row);
            }
            bindDetails(selectedDetailVos);
        } else {
            // With no groups the header is returned with an empty container, and every list and
            // paramsMap stay empty.
            return rootView;
        }
        return rootView;
    }

    /**
     * 绑定数据
     */
    private void bindDetails(List<ProdPackageDetailVo> detailVoList) {
        // Only these three lists are rebuilt; stayDescriptions, groupIndexes and rowViews from
        // getView are reused as they are.
        suppGoodsIds.clear();
        selectedCounts.clear();
        dateDescriptions.clear();

        if (CollectionUtils.isNotEmpty(detailVoList)) {
            int count = detailVoList.size();
            for (int i = 0; i < count; i++) {
                ProdPackageDetailVo packageDetailVo = detailVoList.get(i);
                // The incoming list is matched to rows by position, so it must not be longer than
                // the list picked in getView or the lookups here and below throw.
                int groupIndex = groupIndexes.get(i);
                // Row i belongs to the group at groupIndex in packageData.packageDataList, since
                // groups without details get no row. Copying the group's
                // categoryId onto the detail lets getTotalCount and getGoodsList, which read only
                // the detail, see the right category.
                packageDetailVo.categoryId = packageData.packageDataList.get(groupIndex).categoryId;
                suppGoodsIds.add(packageDetailVo.getSuppGoodsId());
                View rowView = rowViews.get(i);
                TextView tvStay = (TextView) rowView.findViewById(R.id.tvStay);
                TextView tvProductName = (TextView) rowView.findViewById(R.id.tvProductName);
                TextView tvBranchName = (TextView) rowView.findViewById(R.id.tvBranchName);
                TextView tvCancelStrategy = (TextView) rowView.findViewById(R.id.tvCancelStrategy);
                TextView tvInstruction = (TextView) rowView.findViewById(R.id.tvInstruction);

                PlusAndMinusViewNew productNum = (PlusAndMinusViewNew) rowView.findViewById(R.id.productNum);
                LinearLayout llProductNum = (LinearLayout) rowView.findViewById(R.id.llProductNum);
                LinearLayout llContainerLayout = (LinearLayout) rowView.findViewById(R.id.llContainerLayout);
                String cancelStrategyType = "";
                // cancelStrategyType holds the cancelStrategyContent of the first goods of the
                // first branch and is only passed on to the pop-up listeners.
                if (packageDetailVo.productBranchList != null && packageDetailVo.productBranchList.size() > 0) {
                    if (packageDetailVo.productBranchList.get(0) != null && packageDetailVo.productBranchList.get(0).goodsBaseVoList != null) {
                        if (packageDetailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            cancelStrategyType = packageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                        }
                    }
                }
                List<ProductBranchBaseVo> baseVos = packageDetailVo.productBranchList;
                if (CollectionUtils.isEmpty(baseVos)) {
                    // A detail without branches is skipped. Its row keeps the inflated but
                    // unfilled view, and it adds nothing to selectedCounts or paramsMap.
                    continue;
                }
                // This check reads the fragment's categoryId, which applies to the whole order;
                // the checks further down read the group's own categoryId.
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.categoryId)) {
                    tvStay.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvProductName.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.leftMargin = 0;
                        tvProductName.setLayoutParams(layoutParams);
                    }
                } else {
                    String day = "";
                    if (CollectionUtils.isNotEmpty(stayDescriptions)) {
                        // The bounds check turns a missing label into empty text instead of an
                        // exception.
                        if (groupIndex >= 0 && groupIndex < stayDescriptions.size()) {
                            day = stayDescriptions.get(groupIndex);
                        }
                    }
                    tvStay.setText(day);
                }

                ProductBranchBaseVo productBranchBaseVo = baseVos.get(0);
                long categoryId = packageData.packageDataList.get(groupIndex).categoryId;
                String groupType = packageData.packageDataList.get(groupIndex).groupType;
                // The container listener is chosen by group category: combined-route groups use
                // supplier goods id 0 and need a product name, the app variant uses id 1, others
                // use branch and product ids. Change groups of the two combined categories get
                // none. groupType must be non-null here.
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                    if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && StringUtils.isNotEmpty(productBranchBaseVo.productName)) {
                        llContainerLayout.setOnClickListener(new OnClickPopWindowListener(0, packageDetailVo.getSuppGoodsId(0), null, cancelStrategyType, this.fragment.getActivity()));
                    }
                } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                    if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                        llContainerLayout.setOnClickListener(new OnClickPopWindowListener(0, packageDetailVo.getSuppGoodsId(1), null, cancelStrategyType, this.fragment.getActivity()));
                    }
                } else {
                    llContainerLayout.setOnClickListener(new OnClickPopWindowListener(0, packageDetailVo.getProductBranchId(0), packageDetailVo.getProductId(0), cancelStrategyType, this.fragment.getActivity()));
                }
                // Without a product name the branch name moves into the product-name field and the
                // branch field is left untouched.
                if (StringUtils.isEmpty(productBranchBaseVo.productName)) {
                    tvProductName.setText(productBranchBaseVo.branchName);
                } else {
                    tvProductName.setText(productBranchBaseVo.productName);
                    tvBranchName.setText(productBranchBaseVo.branchName);
                }

                // INVISIBLE is used rather than GONE, so the cancel text keeps its space in the
                // row when empty.
                if (CollectionUtils.isNotEmpty(productBranchBaseVo.goodsBaseVoList)) {
                    String cancelType = productBranchBaseVo.goodsBaseVoList.get(0).cancelStrategyType;
                    if (StringUtils.isEmpty(cancelType)) {
                        tvCancelStrategy.setVisibility(View.INVISIBLE);
                    } else {
                        tvCancelStrategy.setVisibility(View.VISIBLE);
                        tvCancelStrategy.setText(cancelType);
                    }
                    // Same listener choice as for the container, with the pop-up told to show the
                    // cancel strategy.
                    if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                        if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) && StringUtils.isNotEmpty(productBranchBaseVo.productName)) {
                            OnClickPopWindowListener listener = new OnClickPopWindowListener(0, packageDetailVo.getSuppGoodsId(0), null, cancelStrategyType, this.fragment.getActivity());
                            listener.setShowCancelStrategy(true);
                            tvCancelStrategy.setOnClickListener(listener);
                        }
                    } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                        if (!groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                            OnClickPopWindowListener listener = new OnClickPopWindowListener(0, packageDetailVo.getSuppGoodsId(1), null, cancelStrategyType, this.fragment.getActivity());
                            listener.setShowCancelStrategy(true);
                            tvCancelStrategy.setOnClickListener(listener);
                        }
                    } else {
                        OnClickPopWindowListener listener = new OnClickPopWindowListener(0, packageDetailVo.getProductBranchId(0), packageDetailVo.getProductId(0), cancelStrategyType, this.fragment.getActivity());
                        listener.setShowCancelStrategy(true);
                        tvCancelStrategy.setOnClickListener(listener);
                    }
                } else {
                    tvCancelStrategy.setVisibility(View.INVISIBLE);
                }
                ProdPackageGroupVo prodPackageGroupVo = packageData.packageDataList.get(groupIndex);
                // startDay and endDay are only set in the hotel-category branch below; other rows
                // pass empty dates to the counter listener and to their order entry.
                String startDay = "";
                String endDay = "";
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.categoryId)) {
                    String travelDays = "" + fragment.getTravelDays();
                    String staysDays = "" + fragment.getStayDays();
                    // The fragment's day counts are the fallback; the line data overrides them
                    // only when both travel and stay days are present, e.g. 5 and 4 give a
                    // five-day, four-night text.
                    if (prodPackageGroupVo.prodPackageGroupLineVo != null && !TextUtils.isEmpty(prodPackageGroupVo.prodPackageGroupLineVo.travelDays)
                            && !TextUtils.isEmpty(prodPackageGroupVo.prodPackageGroupLineVo.stayDays)) {
                        travelDays = prodPackageGroupVo.prodPackageGroupLineVo.travelDays;
                        staysDays = prodPackageGroupVo.prodPackageGroupLineVo.stayDays;
                    }
                    String instruction = String.format("%s天%s晚", travelDays, staysDays);
                    tvInstruction.setText(instruction);
                } else if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
                    String instruction = "";
                    // With no visit date the instruction is empty but is still added to
                    // dateDescriptions.
                    if (fragment != null && !StringUtils.isEmpty(fragment.getVisitDate())) {
                        startDay = prodPackageGroupVo.getStartDay(fragment.getVisitDate());
                        endDay = prodPackageGroupVo.getEndDay(fragment.getVisitDate());
                        instruction = startDay + "至" + endDay + "   入住" + prodPackageGroupVo.getTotalNight() + "晚";
                    }
                    tvInstruction.setText(instruction);
                    dateDescriptions.add(instruction);
                } else {
                    // The start day computed inside the format below is not stored in startDay.
                    // Change groups replace the stay count with the group's total nights.
                    String firstDay = "第" + prodPackageGroupVo.getFirstDay() + "天";
                    String travelDays = "" + fragment.getTravelDays();
                    String staysDays = "" + fragment.getStayDays();
                    if (prodPackageGroupVo.prodPackageGroupLineVo != null && !TextUtils.isEmpty(prodPackageGroupVo.prodPackageGroupLineVo.travelDays)
                            && !TextUtils.isEmpty(prodPackageGroupVo.prodPackageGroupLineVo.stayDays)) {
                        travelDays = prodPackageGroupVo.prodPackageGroupLineVo.travelDays;
                        staysDays = prodPackageGroupVo.prodPackageGroupLineVo.stayDays;
                    }
                    if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                        staysDays = "" + prodPackageGroupVo.getTotalNight();
                    }
                    String instruction = String.format("%s  %s(%s天%s晚)", prodPackageGroupVo.getStartDay(fragment.getVisitDate()), firstDay, travelDays, staysDays);
                    tvInstruction.setText(instruction);
                    dateDescriptions.add(instruction);
                }

                // A combined-route order reads the range from the first goods; other orders read
                // it from the first recommended goods. Both stay 0 when the list is missing.
                int count1 = 0, maxCount = 0;
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.categoryId)) {
                    if (packageDetailVo.productBranchList.get(0).goodsBaseVoList != null && packageDetailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                        maxCount = packageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).maxQuantity;
                        count1 = packageDetailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
                    }
                } else {
                    if (packageDetailVo.productBranchList.get(0).recommendBaseVoList != null && packageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                        maxCount = packageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
                        count1 = packageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
                    }
                }

                int defaultCount = count1;
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.categoryId)) {
                    llProductNum.setVisibility(View.GONE);
                    // A combined-route order hides the row counter and hands the range to the
                    // fragment, with the default equal to the minimum.
                    fragment.setQuantityRange(maxCount, defaultCount, count1);
                } else {
                    if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(prodPackageGroupVo.categoryId)) {
                        // Combined-route groups start at the fragment's default quantity, or for
                        // change groups at adults plus children, e.g. 2 adults and 1 child give 3.
                        defaultCount = defaultQuantity;
                        if (prodPackageGroupVo.groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                            defaultCount = adultCount + childCount;
                        }
                    }
                    productNum.setMaxValue("" + maxCount);
                    // The minimum equals the starting value, so the counter cannot go below where
                    // it starts.
                    productNum.setMinValue("" + defaultCount);
                    productNum.setValue("" + defaultCount);
                    // The listener gets the row index i, which becomes the row part of any entry
                    // key it writes.
                    productNum.setOnValueChangeListener(new HotelNumChangeListener(this, productNum, groupType, i, startDay, endDay, packageDetailVo));
                }
                // The counter value is read back as the row's count; for a hidden counter this is
                // whatever value the view holds.
                selectedCounts.add(StringUtils.toInt(productNum.getValue()));
                // goodsFlag picks which supplier goods id addParamsWithGoods checks: 0 for
                // combined-route groups, 1 when the app category id matches, otherwise -1.
                int goodsFlag = -1;
                long categoryId1 = packageData.packageDataList.get(groupIndex).categoryId;
                long categoryId2 = 0;
                if (packageData.packageDataList.get(groupIndex).categoryIdApp != null) {
                    categoryId2 = packageData.packageDataList.get(groupIndex).categoryIdApp;
                }
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId1)) {
                    goodsFlag = 0;
                } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId2)) {
                    goodsFlag = 1;
                }
                int quantity = StringUtils.toInt(productNum.getValue());
                if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.categoryId)) {
                    // A combined-route order uses the minimum quantity, since its counter is
                    // hidden and never set.
                    quantity = count1;
                }
                // The row index i, not groupIndex, goes into the entry key, so keys follow row
                // positions.
                dealTicketParams(i, quantity, startDay, endDay, packageDetailVo, packageData.packageDataList.get(groupIndex).groupType, categoryId1, categoryId2, goodsFlag);
            }
        }
    }

    /**
     * Change and update groups are forced to 0, so they and any row whose count is 0 or less add
     * no entry here.
     */
    private void dealTicketParams(int i, int count, String startDay, String endDay, ProdPackageDetailVo packageDetailVo, String groupType, long categoryId1, long categoryId2, int flag) {
        if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
            count = 0;
        } else if (groupType.equals(EnumCategoryCodeType.UPDATE.getCode())) {
            count = 0;
        }
        if (count > 0) {
            // The route depends only on categoryId1; either combined category goes through the
            // goods-based entry, everything else through addParams.
            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId1) || EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId1)) {
                addParamsWithGoods(i, count, startDay, endDay, packageDetailVo, groupType, flag, categoryId1, categoryId2);
            } else {
                addParams(i, count, startDay, endDay, packageDetailVo, groupType);
            }
        }
    }

    final void addParams(int id, int quantitie, String startDay, String endDay, ProdPackageDetailVo packageDetailVo, String groupType) {
        if (packageDetailVo != null && packageDetailVo.productBranchList != null && packageDetailVo.productBranchList.size() >= 1) {
            String key = "";
            if (packageDetailVo.productBranchList.get(0).recommendBaseVoList != null && packageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                // The key comes from the first recommended goods; without one it is the empty
                // string.
                key = id + "_" + packageDetailVo.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
            }
            // The detail is marked "PACK" on every call, including calls that only update an
            // existing entry.
            packageDetailVo.itemRelationvo = "PACK";
            Params params = paramsMap.get(key);
            // An entry is created once per key; later calls with the same key keep its detail and
            // group type and only refresh the count, travellers and dates below.
            if (params == null) {
                params = new Params(quantitie, packageDetailVo);
                paramsMap.put(key, params);

                params.setGroupType(groupType);
                if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                    params.setGoodsType(groupType);
                }
            }
            params.setCount(quantitie);
            params.setAdultQuantitie(adultCount);
            params.setChildQuantitie(childCount);
            params.setVisitDate(startDay);
            params.setEndDate(endDay);
        }
    }

    /**
     * 添加参数
     */
    private void addParamsWithGoods(int id, int quantitie, String startDay, String endDay, ProdPackageDetailVo packageDetailVo, String groupType, int goodsId, long categoryId1, long categoryId2) {
        // Needs a non-empty supplier goods id at position goodsId; otherwise nothing is recorded.
        if (packageDetailVo != null && !StringUtils.isEmpty(packageDetailVo.getSuppGoodsId(goodsId))) {
            // The key's goods id comes from getGoodsList, so the app category keys on its goods
            // list and other categories on their recommended goods.
            List<GoodsBaseVo> baseVos = getGoodsList(packageDetailVo, categoryId1);
            String key = "";
            if (baseVos != null && baseVos.size() > 0) {
                key = id + "_" + baseVos.get(0).suppGoodsId;
            }

            packageDetailVo.itemRelationvo = "PACK";
            // The app variant of the combined category is marked "MAIN" instead of "PACK".
            if (categoryId1 == EnumCategoryCodeType.category_route_hotelcomb_app.getKey().longValue()) {
                packageDetailVo.itemRelationvo = "MAIN";
            }
            // Writing both category ids onto the detail lets getTotalCount and getGoodsList pick
            // the right goods list later.
            packageDetailVo.categoryIdApp = categoryId2;
            packageDetailVo.categoryId = categoryId1;
            Params params = paramsMap.get(key);
            if (params == null) {
                params = new Params(quantitie, packageDetailVo);
                paramsMap.put(key, params);
                params.setGroupType(groupType);
                if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                    params.setGoodsType(groupType);
                }
            }
            params.setAdultQuantitie(adultCount);
            params.setChildQuantitie(childCount);
            params.setCount(quantitie);
            params.setVisitDate(startDay);
            params.setEndDate(endDay);
        }
    }

    /**
     * 获取对应产品
     */
    private List<GoodsBaseVo> getGoodsList(ProdPackageDetailVo packageDetailVo, long categoryId) {
        // Reads the first branch without checks, so callers need a non-empty productBranchList.
        // The app variant uses goodsBaseVoList, every other category recommendBaseVoList.
        if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
            return packageDetailVo.productBranchList.get(0).goodsBaseVoList;
        }
        return packageDetailVo.productBranchList.get(0).recommendBaseVoList;
    }

    /**
     * Hotel groups look up the price for the given quantity in the first branch's selectPriceMap
     * and divide it by 100, e.g. count 2 with "35800" under key "2" gives 358.0. Other categories
     * take the branch's dailyLowestPriceYuan.
     */
    private double getPrice(ProdPackageDetailVo packageDetailVo, int count, long categoryId) {
        double price = 0;
        if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
            Map map = null;
            if (packageDetailVo.productBranchList != null && packageDetailVo.productBranchList.size() > 0) {
                map = packageDetailVo.productBranchList.get(0).selectPriceMap;
                try {
                    // A null map, a missing key or a non-numeric value lands in the catch and
                    // yields 0.
                    price = Double.parseDouble((String) map.get("" + count));
                } catch (Exception e) {
                    e.printStackTrace();
                    price = 0;
                }
            } else {
                price = 0;
            }
            price = price / 100;
        } else {
            if (packageDetailVo.productBranchList != null && packageDetailVo.productBranchList.size() > 0) {
                price = packageDetailVo.productBranchList.get(0).dailyLowestPriceYuan;
            } else {
                price = 0;
            }
        }
        return price;

    }

    /**
     * Works only on the first group and its first detail. Using row 0 in the key updates the entry
     * bindDetails made for row 0, or creates one. It bypasses dealTicketParams, so a count of 0 or
     * a change group is still recorded, and it then asks the fragment to refresh counts and the
     * order.
     */
    public void updateQuantity(int count) {
        int goodsFlag = -1;
        long categoryId1 = packageData.packageDataList.get(0).categoryId;
        long categoryId2 = 0;
        if (packageData.packageDataList.get(0).categoryIdApp != null) {
            categoryId2 = packageData.packageDataList.get(0).categoryIdApp;
        }
        ProdPackageDetailVo packageDetailVo = packageData.packageDataList.get(0).prodPackageDetails.get(0);
        // Unlike bindDetails, the dates here are taken from the first group whatever its category.
        String startDay = packageData.packageDataList.get(0).getStartDay(fragment.getVisitDate());
        String endDay = packageData.packageDataList.get(0).getEndDay(fragment.getVisitDate());
        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId1)) {
            goodsFlag = 0;
        } else if (EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId2)) {
            goodsFlag = 1;
        }
        addParamsWithGoods(0, count, startDay, endDay, packageDetailVo, packageData.packageDataList.get(0).groupType, goodsFlag, categoryId1, categoryId2);
        fragment.refreshCount();
        fragment.refreshOrder();
    }

    /**
     * Returns the largest per-entry total, not a sum: each non-hotel entry counts its quantity
     * times the adults plus children of its first goods, e.g. count 2 with 2 adults gives 4. A
     * goods total of 0 leaves the plain count.
     */
    public int getTotalCount() {
        int totalCount = 0;
        if (paramsMap != null && paramsMap.keySet() != null) {
            Iterator<String> iterators = paramsMap.keySet().iterator();
            while (iterators.hasNext()) {
                String next = iterators.next();
                int tempCount = 0;
                Params params = paramsMap.get(next);
                ProdPackageDetailVo detailVo = params.getDetailVo();
                if (detailVo != null) {
                    // Hotel-category entries are skipped, which relies on bindDetails and
                    // addParamsWithGoods having set the detail's categoryId.
                    if (!EnumCategoryCodeType.category_hotel.getKey().equals(detailVo.categoryId)) {
                        List<GoodsBaseVo> baseVos = getGoodsList(detailVo, detailVo.categoryId);
                        int goodsTotalCount = 0;
                        if (baseVos != null && baseVos.size() > 0) {
                            goodsTotalCount = baseVos.get(0).adult + baseVos.get(0).child;
                        }
                        tempCount = params.getCount();
                        if (goodsTotalCount > 0) {
                            tempCount *= goodsTotalCount;
                        }
                        if (tempCount > totalCount) {
                            totalCount = tempCount;
                        }
                    }
                }
            }
        }
        return totalCount;
    }

    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1451 && data != null) {
            List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
            // Entries are cleared first so entries from the old picks do not remain. A row whose
            // rebind takes a branch that sets no listener keeps the one an earlier bind set.
            paramsMap.clear();
            bindDetails(detailVoList);
            fragment.refreshOrder();
        }
    }
}
