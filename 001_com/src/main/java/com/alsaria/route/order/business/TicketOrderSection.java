/*
 * Builds the order-form block for packaged scenic-spot tickets or other tickets. It shows one row
 * per package group with that group's chosen detail, a grid of usable dates and, when the group
 * offers several details, a link that opens HolidayChangeTicketActivityNew to swap tickets.
 * getView2 must run first: it fills rowGroups and itemViews, which bindDetails then indexes by
 * row, and bindDetails runs again from onActivityResult with the returned details and prices. Date
 * picks in the grid, default dates in bindDetails and returned choices all go through fillParams,
 * which keeps one ParamsGroup per row and goods id; getParams flattens these for the fragment. The
 * per-row maps are keyed by row index and outlive rebinding, while paramsGroups is cleared on each
 * accepted result.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.activity.HolidayChangeTicketActivityNew;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.WheelSelectorDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 其他景点门票
 *
 */
public class TicketOrderSection implements OrderItem {

    private Context context;
    private ImageView iconView;
    private TextView titleView;
    /**
     * Parent of the row views that getView2 inflates and adds, one per row.
     */
    private LinearLayout container;
    /**
     * Holds the chosen detail of each group, one per row. Index i matches itemViews, rowGroups and
     * the per-row maps below; groups without details get no row.
     */
    private List<ProdPackageDetailVo> detailVos = new ArrayList<>();
    /**
     * Package group for each row, in the same order as detailVos. The whole list is sent to the
     * change-ticket screen, and each row's category and end day are read from it.
     */
    private List<ProdPackageGroupVo> rowGroups = new ArrayList<>();
    /**
     * Inflated row views. bindDetails reads itemViews.get(index) for each detail, so any detail
     * list passed to it must not be longer than this list.
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * Parameter groups keyed by row index, an underscore and the detail's supplier goods id, so
     * the same goods in two rows stays separate; built by fillParams and flattened by getParams.
     */
    private Map<String, ParamsGroup> paramsGroups = new HashMap<>();
    /**
     * Row index mapped to whether any recommended goods of that row's first branch has goodsType
     * EXPRESSTYPE_DISPLAY; read by hasExpressDisplay.
     */
    private Map<Integer, Boolean> expressFlags = new HashMap<>();
    //缓存的选择日期
    private Map<String, String> selectedDates = new HashMap<>();
    //是否已选择日期
    private Map<Integer, Boolean> dateMissing = new HashMap<>();

    /**
     * Row index mapped to a ticket count, set only when bindDetails falls back to a row's first
     * offered date; validateDates checks only rows with a positive entry here.
     */
    private Map<Integer, Integer> quantities = new HashMap<>();

    /**
     * Source of traveller counts, line-type checks and the host activity, and the target of price
     * and insurance refresh calls.
     */
    private HolidayFillOrderFragment fragment;

    /**
     * Supplier goods id of each row's detail in row order, rebuilt by bindDetails and passed to
     * the change-ticket screen.
     */
    private ArrayList<String> suppGoodsIds = new ArrayList<>();

    private PackageData packageData;

    /**
     * Copied once from the fragment at construction. Each goods' ticket count is one of these
     * divided by that goods' people per ticket.
     */
    private int adultNum;
    private int childNum;

    /**
     * Copied from the fragment and only forwarded to the change-ticket screen.
     */
    private int productNum;

    private String startDate; // 出游日期

    /**
     * Base request code. The constructor adds the category id, so sections of different categories
     * started from one fragment get distinct codes; a category id of 5 gives 1454.
     */
    private int requestCode = 1449;

    /**
     * Copied from packageData and written into every Params built by fillParams.
     */
    private String groupType;

    /**
     * Reads counts and the visit date from the fragment once; later changes on the fragment are
     * not seen by this section.
     */
    public TicketOrderSection(HolidayFillOrderFragment fragment, PackageData packageData) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.adultNum = fragment.getAdultNum();
        this.childNum = fragment.getChildNum();
        this.productNum = fragment.getProductNum();
        this.startDate = fragment.getVisitDate();
        this.packageData = packageData;
        this.groupType = packageData.groupType;
        // categoryId is unboxed here, so packageData must carry a non-null one.
        requestCode += packageData.categoryId;
    }

    /**
     * Builds the section view: a header, then one row per group that has at least one detail,
     * showing that group's first detail. Returns null when packageDataList is empty or when it
     * meets a null group; in the second case rows gathered before the null stay in detailVos and
     * rowGroups. It must run before onActivityResult, since bindDetails indexes itemViews and
     * rowGroups.
     */
    @Override
    public View getView2() {
        List<ProdPackageGroupVo> packageGroups = packageData.packageDataList;
        View convertView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
        titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        container = (LinearLayout) convertView.findViewById(R.id.llContainer);

        // The single-ticket category gets the scenic-ticket title and icon; every other category
        // is shown as other tickets.
        if (packageData.categoryId != null && EnumCategoryCodeType.category_single_ticket.getKey().equals(packageData.categoryId)) {
            titleView.setText("景点门票");
            iconView.setImageResource(R.drawable.comm_wine_scene_ticket);

        } else {
            titleView.setText("其他票");
            iconView.setImageResource(R.drawable.comm_icon_holiday_order_other_ticket);
        }
        if (CollectionUtils.isNotEmpty(packageGroups)) {
            for (int i = 0; i < packageGroups.size(); i++) {
                ProdPackageGroupVo packageGroupVo = packageGroups.get(i);
                if (packageGroupVo == null)
                    return null;
                List<ProdPackageDetailVo> detailVoList = packageGroupVo.prodPackageDetails;
                // Groups without details are skipped, so row indexes count only groups that have
                // details. For example, groups A with 2 details, B with 0 and C with 1 give row 0
                // for A and row 1 for C.
                if (CollectionUtils.isNotEmpty(detailVoList)) {
                    ProdPackageDetailVo detailVo = detailVoList.get(0);
                    detailVos.add(detailVo);
                    rowGroups.add(packageGroupVo);
                }
            }
            int size = detailVos.size();
            for (int i = 0; i < size; i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_ticket_item, null);
                TextView changeView = (TextView) itemView.findViewById(R.id.tvChange);
                View changeViewLine = itemView.findViewById(R.id.changLine);
                if (packageData.categoryId != null && EnumCategoryCodeType.category_single_ticket.getKey().equals(packageData.categoryId)) {
                    changeView.setText("更换门票");

                } else {
                    changeView.setText("更换其他票");

                }

                // Swapping needs more than one detail to choose from, so the change link and its
                // divider are hidden otherwise.
                if (CollectionUtils.isNotEmpty(rowGroups.get(i).prodPackageDetails) && rowGroups.get(i).prodPackageDetails.size() > 1) {
                    changeView.setVisibility(View.VISIBLE);
                    changeViewLine.setVisibility(View.VISIBLE);
                } else {
                    changeView.setVisibility(View.GONE);
                    changeViewLine.setVisibility(View.GONE);
                }

                // Captured so the change screen knows which row was tapped.
                final int index = i;
                changeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent intent = new Intent(context, HolidayChangeTicketActivityNew.class);
                        // Sends every row's group, not only the tapped one; the index extra marks
                        // the tapped row.
                        intent.putExtra("tickets", (Serializable) rowGroups);
                        // One cached date per row, in row order; null for a row without a chosen date.
                        ArrayList<String> currentDateList = new ArrayList<>();
                        for (int row = 0; row < rowGroups.size(); row++) {
                            // Read with row + "" while the date grid writes with
                            // HolidayUtils.intToString, so both forms must produce the same key.
                            String value = selectedDates.get(row + "");
                            currentDateList.add(value);
                        }
                        if (fragment.isOutboundLine()) {
                            intent.putExtra("isShowGoodsName", true);
                        }
                        intent.putStringArrayListExtra("currentDateList", currentDateList);
                        intent.putExtra("adultNum", adultNum);
                        intent.putExtra("childNum", childNum);
                        intent.putExtra("productNum", productNum);
                        intent.putExtra("isCombHotelFlag", fragment.isCombHotel());
                        intent.putStringArrayListExtra("suppIdList", suppGoodsIds);
                        intent.putExtra("index", index);
                        // Started from the fragment with this section's request code, so the
                        // result comes back to onActivityResult.
                        fragment.startActivityForResult(intent, requestCode);
                        fragment.getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                container.addView(itemView);
                itemViews.add(itemView);
            }

            // The first bind has no price list, so every row shows +¥0.
            bindDetails(detailVos, null);
            return convertView;
        }
        return null;
    }

    /**
     * Fills row i from detailVoList entry i and, when given, from priceList entry i. It replaces
     * detailVos, rebuilds suppGoodsIds and drops cached dates that are no longer offered. It
     * refreshes Params for rows that keep a cached date, and for rows without one it preselects
     * the first offered date into Params and quantities. An empty list leaves suppGoodsIds empty
     * and changes nothing else.
     */
    private void bindDetails(List<ProdPackageDetailVo> detailVoList, List<Double> priceList) {
        suppGoodsIds.clear();
        if (!CollectionUtils.isNotEmpty(detailVoList)) {
            return;
        }
        detailVos = detailVoList;

        // visibilityCount only offsets the label, so rows are numbered from 1: row 0 shows 景点1.
        int index = 0, visibilityCount = 1;
        for (int size = detailVoList.size(); index < size; index++) {
            View itemView = itemViews.get(index);
            //点击item所在layout，以便跳转
            LinearLayout detailContainer = (LinearLayout) itemView.findViewById(R.id.llContainerLayout);
            TextView ticketView = (TextView) itemView.findViewById(R.id.tvTicket);
            TextView tvTicketName = (TextView) itemView.findViewById(R.id.tvTicketName);
            TextView tvBranchName = (TextView) itemView.findViewById(R.id.tvBranchName);
            TextView tvCancelStrategy = (TextView) itemView.findViewById(R.id.tvCancelStrategy);
            TextView tvInstruction = (TextView) itemView.findViewById(R.id.tvInstruction);
            TextView priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            WrapHeightGridView dateGridView = (WrapHeightGridView) itemView.findViewById(R.id.dateSelect);

            ProdPackageDetailVo detailVo = detailVoList.get(index);
            //设置跳转
            String cancel = "";
            // The cancel text comes from the first goods of the first branch and is read only for
            // around products; otherwise the row listener gets an empty string.
            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && fragment.isAroundProduct()) {
                if (detailVo.productBranchList.get(0) != null && detailVo.productBranchList.get(0).goodsBaseVoList != null && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    cancel = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                }
            }
            // Listener type 3 is used for single-ticket rows and 4 for others, chosen from the
            // row's own group category rather than the section's.
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(rowGroups.get(index).categoryId)) {
                detailContainer.setOnClickListener(new HotelBranchClickListener(3, detailVo.getSuppGoodsId(), null, cancel, fragment.getActivity()));
            } else {
                detailContainer.setOnClickListener(new HotelBranchClickListener(4, detailVo.getSuppGoodsId(), null, cancel, fragment.getActivity()));
            }

            // Stamps the section's category onto the detail, replacing whatever category the
            // passed detail carried.
            detailVos.get(index).categoryId = packageData.categoryId;

            // Rebuilt in row order because the list was cleared on entry.
            suppGoodsIds.add(detailVo.getSuppGoodsId());

            final int groupIndex = index;
            String ticket = "景点" + (index + visibilityCount);
            ticketView.setText(ticket);
            List<ProductBranchBaseVo> productBranchs = detailVo.productBranchList;
            // count defaults to 1 and is overwritten by the last goods' computed quantity when a
            // cached date exists; it becomes the DateAdapter's count.
            int count = 1;

            if (CollectionUtils.isNotEmpty(productBranchs)) {
                final ProductBranchBaseVo productBranch = productBranchs.get(0);
                if (productBranch != null) {
                    tvTicketName.setText(productBranch.productName);

                    if (!fragment.isOutboundLine()) {//出境线路不显示门票类型
                        tvBranchName.setText(productBranch.branchName);
                    }
                    //出境线路名字显示规格名
                    if (productBranch.goodsBaseVoList != null && productBranch.goodsBaseVoList.size() > 0 && fragment.isOutboundLine()) {
                        tvBranchName.setText(productBranch.goodsBaseVoList.get(0).goodsName);
                    }
                    // The cancel policy is shown only for around products; INVISIBLE rather than
                    // GONE keeps its space in the row.
                    if (productBranch.goodsBaseVoList != null && productBranch.goodsBaseVoList.size() > 0 && fragment.isAroundProduct()) {
                        String cancelStrategyType = productBranch.goodsBaseVoList.get(0).cancelStrategyType;
                        if (StringUtils.isEmpty(cancelStrategyType)) {
                            tvCancelStrategy.setVisibility(View.INVISIBLE);
                        } else {
                            tvCancelStrategy.setVisibility(View.VISIBLE);
                            tvCancelStrategy.setText(cancelStrategyType);
                        }
                        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(rowGroups.get(index).categoryId)) {
                            HotelBranchClickListener clickListener = new HotelBranchClickListener(3, detailVo.getSuppGoodsId(), null, cancel, fragment.getActivity());
                            clickListener.setScrollToBottom(true);
                            tvCancelStrategy.setOnClickListener(clickListener);
                        } else {
                            HotelBranchClickListener clickListener = new HotelBranchClickListener(4, detailVo.getSuppGoodsId(), null, cancel, fragment.getActivity());
                            clickListener.setScrollToBottom(true);
                            tvCancelStrategy.setOnClickListener(clickListener);
                        }
                    } else {
                        tvCancelStrategy.setVisibility(View.INVISIBLE);
                    }

                    // Validity days come from the first recommended goods and fall back to 1 when
                    // missing, empty or "0"; for example, certValidDay "0" shows 1天内有效.
                    String strl = "1";
                    if (CollectionUtils.isNotEmpty(productBranch.recommendBaseVoList)) {
                        strl = productBranch.recommendBaseVoList.get(0).certValidDay;
                        if (StringUtils.isEmpty(strl) || "0".equals(strl)) {
                            strl = "1";
                        }
                    }

                    tvInstruction.setText(strl + "天内有效");

                    // A cached date that this detail no longer offers, for example after the
                    // ticket was swapped, is removed from the cache, so the row takes the
                    // default-date path below.
                    String checkedDate = selectedDates.get(groupIndex + "");
                    List<String> dates = HolidayOrderUtils.getSelectPriceDates(detailVo);
                    if (!dates.contains(checkedDate)) {
                        checkedDate = "";
                        selectedDates.remove(groupIndex + "");
                    }
                    // For a cached date that is still valid, Params are refreshed for each
                    // recommended goods.
                    if (StringUtils.isNotEmpty(checkedDate)) {
                        if (CollectionUtils.isNotEmpty(productBranch.recommendBaseVoList)) {
                            for (int i = 0; i < productBranch.recommendBaseVoList.size(); i++) {
                                GoodsBaseVo goodsVo = productBranch.recommendBaseVoList.get(i);
                                String endDay = rowGroups.get(groupIndex).getEndDay();
                                if (StringUtils.isEmpty(endDay)) {
                                    endDay = checkedDate;
                                }
                                // Tickets needed equals travellers divided by people per ticket,
                                // using adults when the goods counts adults and children
                                // otherwise, so child must then be nonzero. For example, 4 adults
                                // and a 2-adult ticket give 2, while 1 adult and a 2-adult ticket
                                // give 0 and that goods is skipped.
                                int count2 = 0;
                                if (goodsVo.adult > 0) {
                                    count2 = adultNum / goodsVo.adult;
                                } else {
                                    count2 = childNum / goodsVo.child;
                                }
                                count = count2;
                                if (count2 > 0) {
                                    fillParams(groupIndex, i, checkedDate, endDay, detailVo, count2, goodsVo);
                                }
                            }
                        }
                    }

                    // Scans all recommended goods of the first branch and stops at the first
                    // express-display one.
                    boolean isExpressDisplay = false;
                    if (CollectionUtils.isNotEmpty(productBranch.recommendBaseVoList)) {

                        for (int i = 0; i < productBranch.recommendBaseVoList.size(); i++) {
                            if ("EXPRESSTYPE_DISPLAY".equals(productBranch.recommendBaseVoList.get(i).goodsType)) {
                                isExpressDisplay = true;
                                break;
                            }

                        }
                    }
                    // Recorded per row so hasExpressDisplay can answer for the whole section; a
                    // row with no branch list keeps any earlier flag.
                    expressFlags.put(index, isExpressDisplay);
                }
            } else {
                count = 1;
            }

            // Re-read after the check above, so a stale date that was dropped now reads as null.
            List<String> dates = HolidayOrderUtils.getSelectPriceDates(detailVo);
            String checkedDate = selectedDates.get(groupIndex + "");
            // Prices are matched to rows by index and shown with their sign, so -30.0 shows a
            // minus sign, ¥ and the formatted 30.0. Without a price list every row shows +¥0.
            if (CollectionUtils.isNotEmpty(priceList)) {
                double price = priceList.get(index);
                String flag = "+";
                if (price < 0) {
                    flag = "-";
                }
                priceView.setText(flag + "¥" + StringUtils.formatPrice(Math.abs(price) + ""));
            } else {
                String price = "+¥" + "0";
                priceView.setText(price);
            }
            if (fragment.isInboundLine() || fragment.isOutboundLine()) {//境内及出境线路不显示价格及分隔线
                itemView.findViewById(R.id.price_layout).setVisibility(View.GONE);
                itemView.findViewById(R.id.horizontalLine).setVisibility(View.GONE);
            }

            // Despite its name, dateMissing holds true when the row has a chosen date and false
            // when it has none.
            if (StringUtils.isNotEmpty(checkedDate)) {
                dateMissing.put(groupIndex, true);
            } else {
                dateMissing.put(groupIndex, false);
            }

            // Each offered date becomes a DateVo, checked when it equals the cached date; a null
            // cache is compared as an empty string.
            List<DateVo> dateList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(dates)) {
                int dateSize = dates.size();
                for (int i = 0; i < dateSize; i++) {
                    DateVo vo = new DateVo();
                    vo.date = dates.get(i);
                    if (StringUtils.nullToEmpty(checkedDate).equals(dates.get(i))) {
                        vo.isCheck = true;
                    } else {
                        vo.isCheck = false;
                    }
                    dateList.add(vo);
                }
                if (dateList.size() > 4) {
                    dateGridView.setVerticalSpacing(DisplayUtils.dpToPx(10));
                } else {
                    dateGridView.setVerticalSpacing(0);
                }
                // The adapter receives the count computed above and the row index it writes
                // selections under.
                dateGridView.setAdapter(new DateAdapter(dateList, detailVo, count, groupIndex));
                // With no chosen date, the first offered date is written into Params and the count
                // into quantities. Neither selectedDates nor dateMissing is updated, so the grid
                // shows nothing checked and validateDates still asks the user to pick a date.
                if (dateMissing.get(groupIndex) != null && !dateMissing.get(groupIndex)) {
                    checkedDate = dates.get(0);
                    if (CollectionUtils.isNotEmpty(detailVo.productBranchList) && CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).recommendBaseVoList)) {
                        for (int i = 0; i < detailVo.productBranchList.get(0).recommendBaseVoList.size(); i++) {
                            GoodsBaseVo goodsVo = detailVo.productBranchList.get(0).recommendBaseVoList.get(i);
                            String endDay = rowGroups.get(groupIndex).getEndDay();
                            if (StringUtils.isEmpty(endDay)) {
                                endDay = checkedDate;
                            }
                            int count2 = 0;
                            if (goodsVo.adult > 0) {
                                count2 = adultNum / goodsVo.adult;
                            } else {
                                count2 = childNum / goodsVo.child;
                            }

                            // Only a positive count is recorded; a later goods with count 0 leaves
                            // the earlier value in quantities.
                            if (count2 > 0) {
                                quantities.put(groupIndex, count2);
                                fillParams(groupIndex, i, checkedDate, endDay, detailVo, count2, goodsVo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates or updates the Params for recommended-goods position i of one row. The first call
     * for a key fixes the group's productType to that call's count. Returns without change when
     * the detail or its goods id is null.
     */
    private void fillParams(int index, int i, String checkedDate, String endDay, ProdPackageDetailVo detailVo, int count, GoodsBaseVo goodsVo) {
        if (detailVo == null || detailVo.getSuppGoodsId() == null) return;
        String id = index + "_" + detailVo.getSuppGoodsId();
        //设置PACK产品关系
        detailVo.itemRelationvo = "PACK";
        ParamsGroup group = paramsGroups.get(id);
        if (group == null) {
            group = new ParamsGroup(count, detailVo);
            paramsGroups.put(id, group);
        }
        // paramsAt appends when i is past the end, so entry i matches goods i only when goods 0 to
        // i-1 were filled first; a skipped zero-count goods shifts later entries down by one.
        Params params = group.paramsAt(i);
        params.setChildQuantitie(goodsVo.child);
        params.setAdultQuantitie(goodsVo.adult);
        // Tickets covering more than one person, such as 1 adult plus 1 child, are flagged as
        // combined; the flag stays set on later updates of the same Params.
        if (goodsVo.adult + goodsVo.child > 1) {
            params.setComTicket("Y");//多人票标示
        }
        params.setGoodsBaseVo(goodsVo);
        params.setVisitDate(checkedDate);
        params.setEndDate(endDay);
        params.setGroupType(groupType);
        params.setCount(count);
    }

    @Override
    public Map<String, Params> getParams() {
        Map<String, Params> temp = new HashMap<>();
        for (ParamsGroup group : paramsGroups.values()) {
            for (Params params : group.params) {
                temp.put(params.hashCode() + "", params);
            }
        }
        return temp;
    }


    /**
     * True when any row recorded an express-display goods; false when no row has a flag.
     */
    public boolean hasExpressDisplay() {
        boolean hasExpressDisplay = false;
        for (Boolean b : expressFlags.values()) {
            hasExpressDisplay |= b;
            if (hasExpressDisplay) break;
        }
        return hasExpressDisplay;
    }

    @Override
    public void onActivityResult(int requestCodeParam, int resultCode, Intent data) {

        if (requestCodeParam != requestCode || resultCode != Activity.RESULT_OK) { //Activity.RESULT_OK ＝－1
            return;
        }

        // Both lists are read by row index like detailVos, and the detail list must not be longer
        // than itemViews.
        List<ProdPackageDetailVo> fDetailVos = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
        List<Double> fPriceList = (List<Double>) data.getSerializableExtra("priceList");
        paramsGroups.clear();
        bindDetails(fDetailVos, fPriceList);
        fragment.updateInsuranceView();
        fragment.requestPrice();

    }

    /**
     * Returns false and shows a toast for the first row that has a positive quantities entry but
     * no chosen date; rows never given a quantity are not checked. The message uses the product
     * name of that row's first branch.
     */
    public boolean validateDates() {
        boolean result = true;
        if (CollectionUtils.isNotEmpty(detailVos)) {
            for (int i = 0, size = detailVos.size(); i < size; i++) {
                ProdPackageDetailVo detail = detailVos.get(i);
                if (quantities.get(i) != null && quantities.get(i) > 0) {
                    if (dateMissing.get(i) != null && !dateMissing.get(i)) {
                        AppToast.showLong(context, "请选择" + detail.productBranchList.get(0).productName + "景点门票的使用日期");
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Ordered Params for one row and goods id, one per recommended-goods position. productType
     * receives the count passed to the first fillParams call for the key and is handed to every
     * Params created later.
     */
    private class ParamsGroup {
        public List<Params> params = null;
        private int productType = 0;
        private ProdPackageDetailVo detail = null;

        public ParamsGroup(int productType, ProdPackageDetailVo detail) {
            this.params = new ArrayList<>();
            this.productType = productType;
            this.detail = detail;
        }

        /**
         * A negative or too-large place appends a new Params instead of failing; with 2 entries,
         * place 5 adds a third at index 2.
         */
        public Params paramsAt(int place) {
            Params params;
            if (place < 0 || place >= this.params.size()) {
                params = new Params(productType, detail);
                this.params.add(params);
            } else {
                params = this.params.get(place);
            }
            return params;
        }
    }

    /**
     * Date grid for one row. It shows at most eight cells, and with more than eight dates the
     * eighth cell becomes a 更多日期 entry that opens a wheel picker over all offered dates. Every new
     * pick updates the row's Params, requests a new price, caches the date under the row index and
     * redraws.
     */
    class DateAdapter extends BaseAdapter {
        //日期列表
        public List<DateVo> dateList;
        //选择日期更新的组
        public ProdPackageDetailVo detail;
        private int groupIndex;
        /**
         * Overwritten with the last computed quantity on each pick.
         */
        private int count;

        public DateAdapter(List<DateVo> dateList, ProdPackageDetailVo detail, int count, int groupIndex) {
            this.dateList = dateList;
            this.detail = detail;
            this.count = count;
            this.groupIndex = groupIndex;
        }

        @Override
        public int getCount() {
            if (dateList == null) return 0;
            // Capped at 8 cells; 12 dates show cells 0 to 7, with cell 7 as the more entry.
            if (dateList.size() <= 8) {
                return dateList.size();
            } else {
                return 8;
            }
        }

        @Override
        public Object getItem(int position) {
            return dateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DateViewHolder holder;
            if (convertView == null) {
                holder = new DateViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_date_item_normal, parent, false);
                holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);
            } else {
                holder = (DateViewHolder) convertView.getTag();
            }

            final DateVo date = dateList.get(position);

            // Cell 7 acts as the more entry only when the dates overflow; with exactly eight dates
            // it shows the eighth date normally.
            if (position == 7 && dateList.size() > 8) {
                String cachedDate = selectedDates.get(HolidayUtils.intToString(groupIndex));
                if (StringUtils.isNotEmpty(cachedDate)) {
                    boolean defaultCheck = false;
                    // If the cached date is among the first seven cells, that cell already shows
                    // the selection, so the more entry stays plain; otherwise the more entry shows
                    // the cached date in the selected style.
                    for (int i = 0; i < 7; i++) {
                        if (dateList.get(i).date.equals(cachedDate)) {
                            defaultCheck = true;
                            break;
                        }
                    }
                    if (defaultCheck) {
                        holder.dateText.setText("更多日期");
                        TextViewUtils.setTextSize(holder.dateText, 10.0f);
                        holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                    } else {
                        // Dates longer than six characters drop their first five characters to fit
                        // the short cell label.
                        if (cachedDate.length() > 6) {
                            holder.dateText.setText(cachedDate.substring(5) + " >");
                        } else {
                            holder.dateText.setText(cachedDate + " >");
                        }
                        TextViewUtils.setTextSize(holder.dateText, 10.0f);
                        holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        holder.dateText.setTextColor(context.getResources().getColor(R.color.color_d30775));
                    }
                } else {
                    holder.dateText.setText("更多日期");
                    TextViewUtils.setTextSize(holder.dateText, 10.0f);
                    holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            } else {
                if (date.date.length() > 6) {
                    holder.dateText.setText(date.date.substring(5));
                } else {
                    holder.dateText.setText(date.date);
                }
                TextViewUtils.setTextSize(holder.dateText, 15.0f);
                if (date.isCheck) {
                    holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.color_d30775));
                } else {
                    holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }

            holder.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Uses the same overflow test as the rendering, so the click matches what the
                    // cell shows.
                    if (position == 7 && dateList.size() > 8) {
                        // context must be an LvmmBaseActivity here. The picker lists all offered
                        // dates, not just the eight shown.
                        WheelSelectorDialog selectorDialog = new WheelSelectorDialog((LvmmBaseActivity) context, HolidayOrderUtils.getSelectPriceDates(detail)) {

                            @Override
                            public void onItemSelected(String item) {

                                String selectedDate = selectedDates.get(groupIndex + "");
                                selectedDate = StringUtils.nullToEmpty(selectedDate);
                                // Picking the current date again does nothing, so no price request
                                // is sent.
                                if (selectedDate.equals(item)) {
                                    return;
                                }

                                // Marks the row as having a chosen date.
                                dateMissing.put(groupIndex, true);
                                // A picked date beyond the first eight is checked in dateList but
                                // has no cell of its own; the more entry shows it instead.
                                for (DateVo l : dateList) {
                                    if (item.equals(l.date))
                                        l.isCheck = true;
                                    else
                                        l.isCheck = false;
                                }

                                if (CollectionUtils.isNotEmpty(detail.productBranchList) && CollectionUtils.isNotEmpty(detail.productBranchList.get(0).recommendBaseVoList)) {
                                    for (int i = 0; i < detail.productBranchList.get(0).recommendBaseVoList.size(); i++) {
                                        GoodsBaseVo goodsVo = detail.productBranchList.get(0).recommendBaseVoList.get(i);
                                        String endDay = rowGroups.get(groupIndex).getEndDay();
                                        if (StringUtils.isEmpty(endDay)) {
                                            endDay = item;
                                        }
                                        // Unlike bindDetails, picks call fillParams even when the
                                        // count is 0, and they do not touch quantities.
                                        if (goodsVo.adult > 0) {
                                            count = adultNum / goodsVo.adult;
                                        } else {
                                            count = childNum / goodsVo.child;
                                        }
                                        fillParams(groupIndex, i, item, endDay, detail, count, goodsVo);
                                    }
                                }
                                // The price request is sent before the new date is cached in
                                // selectedDates.
                                fragment.requestPrice();
                                selectedDates.put(HolidayUtils.intToString(groupIndex), item);
                                notifyDataSetChanged();
                            }
                        };
                        selectorDialog.showAtBottom(v);
                    } else {

                        String selectedDate = selectedDates.get(groupIndex + "");
                        selectedDate = StringUtils.nullToEmpty(selectedDate);

                        // Tapping the already chosen cell is tracked and otherwise ignored.
                        if (selectedDate.equals(date.date)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        dateMissing.put(groupIndex, true);
                        String selectDate = date.date;
                        // Single choice: every cell is cleared before the tapped one is checked.
                        for (DateVo l : dateList) {
                            l.isCheck = false;
                        }
                        date.isCheck = true;
                        if (CollectionUtils.isNotEmpty(detail.productBranchList) && CollectionUtils.isNotEmpty(detail.productBranchList.get(0).recommendBaseVoList)) {
                            for (int i = 0; i < detail.productBranchList.get(0).recommendBaseVoList.size(); i++) {
                                GoodsBaseVo goodsVo = detail.productBranchList.get(0).recommendBaseVoList.get(i);
                                String endDay = rowGroups.get(groupIndex).getEndDay();
                                if (StringUtils.isEmpty(endDay)) {
                                    endDay = selectDate;
                                }
                                if (goodsVo.adult > 0) {
                                    count = adultNum / goodsVo.adult;
                                } else {
                                    count = childNum / goodsVo.child;
                                }
                                fillParams(groupIndex, i, selectDate, endDay, detail, count, goodsVo);
                            }
                        }
                        fragment.requestPrice();

                        // Cached with HolidayUtils.intToString while reads elsewhere use
                        // groupIndex + "", so the two keys must agree.
                        selectedDates.put(HolidayUtils.intToString(groupIndex), selectDate);
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;

        }

        class DateViewHolder {
            TextView dateText;

        }

    }
}
