/*
 * Builds the order-form section for the extra ticket groups of a package and keeps the order
 * parameters for them. buildTitleView inflates a header plus one row per group, using the first
 * ticket offered in that group, and fillTickets binds each row: names, refund-rule popups,
 * validity text, price change, express flag and a grid of selectable visit dates. Ticket counts
 * come from the fragment's adult and child numbers through calculateQuantity and are stored by
 * saveParams into ParamsGroup objects, which collectParams flattens for the order. Choosing dates
 * in a DateAdapter, or replacing tickets through onActivityResult, updates the same shared maps,
 * and validateDates later checks that every row that needs tickets has a date the user picked.
 */
package com.tellevio.android.holiday.abroad.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.abroad.fragment.HolidayAbroadFillOrderFragment;
import com.tellevio.android.holiday.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.model.DateVo;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 出境游其他门票订单
 *
 */
public class HolidayAbroadOrderItemTicket implements HolidayOrderItem {

    private TextView titleView;
    private LinearLayout container;
    private TextView changeView;
    private ImageView titleIcon;
    /**
     * One inflated row per entry of detailVos, in the same order; fillTickets reads rows by index,
     * so there must be at least as many rows as details.
     */
    private List<View> itemViews = new ArrayList<View>();
    /**
     * The ticket currently chosen for each group, by group index; it starts as the first detail of
     * each group and is replaced by the list returned from the change screen.
     */
    private List<ProdPackageDetailVo> detailVos = new ArrayList<ProdPackageDetailVo>();

    Context context;
    HolidayAbroadFillOrderFragment fragment;
    private String visitDate;
    int peopleCount;
    int adultCount;
    int childCount;
    PackageData packageData;
    private String groupType;
    /**
     * Order parameters keyed by "rowIndex_suppGoodsId"; it is cleared when tickets are replaced,
     * so only the current choice reaches collectParams.
     */
    private Map<String, ParamsGroup> paramsGroups = new HashMap<String, ParamsGroup>();
    /**
     * Per row, true when any recommended goods has goodsType "EXPRESSTYPE_DISPLAY";
     * hasExpressTicket ORs these values.
     */
    private Map<Integer, Boolean> expressFlags = new HashMap<Integer, Boolean>();
    /**
     * Dates picked by the user, keyed by the row index written as a string, unlike the Integer
     * keys of the maps next to it.
     */
    Map<String, String> selectedDates = new HashMap<String, String>();
    /**
     * Per row, whether the user actually picked a date; the default date saved by fillTickets
     * leaves this false, so validateDates still asks for a choice.
     */
    Map<Integer, Boolean> dateChecked = new HashMap<Integer, Boolean>();
    /**
     * Ticket count per row as worked out by fillTickets; validateDates only asks for a date on
     * rows with a positive total.
     */
    private Map<Integer, Integer> ticketTotals = new HashMap<Integer, Integer>();
    /**
     * Supplier goods id of each shown row, rebuilt on every fillTickets call.
     */
    ArrayList<String> suppGoodsIds = new ArrayList<String>();

    /**
     * Base request code; the constructor adds the package category id, so sections of different
     * categories answer different result codes.
     */
    int requestCode = 1449;

    /**
     * Copies the people counts and visit date from the fragment once, so later changes in the
     * fragment are not seen here; packageData and its categoryId must be non-null, because both
     * are read straight away.
     */
    public HolidayAbroadOrderItemTicket(HolidayAbroadFillOrderFragment fragment, PackageData data) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.adultCount = fragment.getAdultCount();
        this.childCount = fragment.getChildCount();
        this.peopleCount = fragment.getProductCount();
        this.visitDate = fragment.getVisitDate();
        this.packageData = data;
        this.groupType = data.groupType;
        requestCode =  requestCode + packageData.categoryId.intValue();
    }

    /**
     * Returns the header with one row per group, or null when the package has no groups or a group
     * entry is null, so the caller must handle a missing section. The change button opens
     * HolidayGroupGoodsChangeActivity, whose result comes back through onActivityResult with this
     * item's requestCode.
     */
    @Override
    public View buildTitleView() {

        View titleView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        titleIcon = (ImageView) titleView.findViewById(R.id.ivIcon);
        this.titleView = (TextView) titleView.findViewById(R.id.tvTitle);
        changeView = (TextView) titleView.findViewById(R.id.tvChange);
        container = (LinearLayout) titleView.findViewById(R.id.llContainer);

        // The single-ticket category gets scenic-ticket texts and icon; every other category gets
        // the generic "other ticket" texts.
        if (packageData != null && EnumCategoryCodeType.category_single_ticket.getKey().equals(packageData.categoryId)) {
            this.titleView.setText("景点门票");
            titleIcon.setImageResource(R.drawable.holiday_wine_scene_ticket);
            changeView.setText("更换门票");
        } else {
            this.titleView.setText("其他票");
            titleIcon.setImageResource(R.drawable.icon_holiday_order_other_ticket);
            changeView.setText("更换其他票");
        }

        // The change button is shown as soon as one group offers more than one ticket detail; the
        // loop stops at the first such group, so hasChanged cannot be reset by a later group.
        boolean hasChanged = false;
        final List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;
        if (CollectionUtils.isNotEmpty(packageDataList)) {
            for (ProdPackageGroupVo groupVo : packageDataList) {
                if (groupVo != null && groupVo.prodPackageDetails != null && groupVo.prodPackageDetails.size() > 1) {
                    hasChanged = true;
                } else {
                    hasChanged = false;
                }
                if (hasChanged) { // 只要有一个需要更换，即显示可更换
                    break;
                }
            }
        }
        // 是否可更换
        if (hasChanged) {
            changeView.setVisibility(View.VISIBLE);
        } else {
            changeView.setVisibility(View.GONE);
        }

        if (CollectionUtils.isNotEmpty(packageDataList)) {
            // The listener passes detailVos by reference, so the change screen receives whatever
            // fillTickets has stored there by the time of the click.
            changeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HolidayGroupGoodsChangeActivity.launch(fragment, packageDataList, detailVos, requestCode);
                }
            });

            // Only the first detail of each group is taken as the default choice; a group with an
            // empty detail list adds nothing, so later details shift to lower indexes.
            for (int i = 0; i < packageDataList.size(); i++) {
                ProdPackageGroupVo prodPackageGroupVo = packageDataList.get(i);
                // A null group makes the whole section return null, even though details may
                // already have been added for earlier groups.
                if (prodPackageGroupVo == null) {
                    return null;
                }
                List<ProdPackageDetailVo> prodPackageDetails = prodPackageGroupVo.prodPackageDetails;
                if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
                    ProdPackageDetailVo detailVo = prodPackageDetails.get(0);
                    detailVos.add(detailVo);
                }
            }
            // Rows are inflated once here; later calls to fillTickets rebind these same views
            // instead of creating new ones.
            int count = detailVos.size();
            for (int i = 0; i < count; i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_ticket_item, null);
                container.addView(itemView);
                itemViews.add(itemView);
            }
            // A null price list makes every row show "+¥0" on first display.
            fillTickets(detailVos, null);
        } else {
            // No groups means nothing to order, so no view is returned.
            return null;
        }
        return titleView;
    }

    /**
     * Binds each row i to detailVos.get(i) and priceList.get(i), and at the same time records
     * ticket counts, default dates and order params for that row. It is called once from
     * buildTitleView and again after a ticket change, so it must leave params and flags consistent
     * for the new list; callers clear paramsGroups first when the list changes.
     */
    private void fillTickets(List<ProdPackageDetailVo> detailVos, List<Double> priceList) {

        // Cleared because the ids are added again below for the list being bound.
        suppGoodsIds.clear();

        if (CollectionUtils.isNotEmpty(detailVos)) {
            // Stores the list actually bound, so validateDates and the change button see the new
            // choice after a replacement.
            this.detailVos = detailVos;
            int count = detailVos.size();
            for (int i = 0; i < count; i++) {
                // The row view is looked up by index, so a list longer than itemViews cannot be
                // bound.
                View itemView = itemViews.get(i);
                LinearLayout llContainer = (LinearLayout) itemView.findViewById(R.id.llContainerLayout);
                TextView tvTicketName = (TextView) itemView.findViewById(R.id.tvTicket);
                TextView tvTicketTitle = (TextView) itemView.findViewById(R.id.tvTicketName);
                TextView tvTicketBranch = (TextView) itemView.findViewById(R.id.tvBranchName);
                TextView tvCancelStrategy = (TextView) itemView.findViewById(R.id.tvCancelStrategy);
                TextView tvInstruction = (TextView) itemView.findViewById(R.id.tvInstruction);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);

                WrapHeightGridView dateSelect = (WrapHeightGridView) itemView.findViewById(R.id.dateSelect);

                ProdPackageDetailVo detailVo = detailVos.get(i);

                // 退改规则内容
                String cancelStrategyContent = "";
                // The refund-rule text comes from the first goods of the first branch, and only
                // for around-line orders that are not group tours; otherwise the popup gets an
                // empty string.
                if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                    if (fragment.isAroundLineNotGroup()) {
                        if (detailVo.productBranchList.get(0) != null) {
                            if (detailVo.productBranchList.get(0).goodsBaseVoList != null
                                    && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                                cancelStrategyContent = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                            }
                        }
                    }
                }
                // The category of group i decides the popup kind, 3 for single tickets and 4 for
                // anything else, so packageDataList and detailVos must line up by index.
                long categoryId = packageData.packageDataList.get(i).categoryId;
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
                    llContainer.setOnClickListener(new OnClickPopWindowListener(3, detailVo.getSuppGoodsId(), null, cancelStrategyContent,
                            fragment.getActivity()));
                } else {
                    llContainer.setOnClickListener(new OnClickPopWindowListener(4, detailVo.getSuppGoodsId(), null, cancelStrategyContent,
                            fragment.getActivity()));
                }

                // Each detail is stamped with the package category id, replacing any category the
                // detail carried before.
                detailVo.categoryId = packageData.categoryId;
                suppGoodsIds.add(detailVo.getSuppGoodsId());

                tvTicketName.setText("景点" + (i + 1));
                // Stays 1 when the row has no branch or no recommended goods; that value is what
                // the date grid receives for later count updates.
                int unitCount = 1;
                List<ProductBranchBaseVo> productBranchList = detailVo.productBranchList;
                if (CollectionUtils.isNotEmpty(productBranchList)) {

                    ProductBranchBaseVo productBranchBaseVo = productBranchList.get(0);
                    if (productBranchBaseVo != null) {
                        tvTicketTitle.setText(productBranchBaseVo.productName);
                        tvTicketBranch.setText(productBranchBaseVo.branchName);

                        // 退改规则
                        if (productBranchBaseVo.goodsBaseVoList != null && productBranchBaseVo.goodsBaseVoList.size() > 0
                                && fragment.isAroundLineNotGroup()) {
                            String cancelStrategyType = productBranchBaseVo.goodsBaseVoList.get(0).cancelStrategyType;
                            if (StringUtils.isEmpty(cancelStrategyType)) {
                                tvCancelStrategy.setVisibility(View.INVISIBLE);
                            } else {
                                tvCancelStrategy.setVisibility(View.VISIBLE);
                                tvCancelStrategy.setText(cancelStrategyType);
                            }

                            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
                                OnClickPopWindowListener onClickTickeInfo = new OnClickPopWindowListener(3, detailVo.getSuppGoodsId(), null,
                                        cancelStrategyContent, fragment.getActivity());
                                onClickTickeInfo.setShowCancelStrategy(true);
                                tvCancelStrategy.setOnClickListener(onClickTickeInfo);

                            } else {
                                OnClickPopWindowListener onClickTickeInfo = new OnClickPopWindowListener(4, detailVo.getSuppGoodsId(), null,
                                        cancelStrategyContent, fragment.getActivity());
                                onClickTickeInfo.setShowCancelStrategy(true);
                                tvCancelStrategy.setOnClickListener(onClickTickeInfo);
                            }

                        } else {
                            tvCancelStrategy.setVisibility(View.INVISIBLE);
                        }

                        // Validity text defaults to one day; an empty or "0" value from the first
                        // recommended goods also falls back to "1", giving "1天内有效".
                        String certValidDay = "1";
                        if (CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)) {
                            certValidDay = productBranchBaseVo.recommendBaseVoList.get(0).certValidDay;
                            if (StringUtils.isEmpty(certValidDay) || "0".equals(certValidDay)) {
                                certValidDay = "1";
                            }
                        }
                        String certValid = certValidDay + "天内有效";
                        tvInstruction.setText(certValid);

                        if (CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)) {
                            GoodsBaseVo baseVo = productBranchBaseVo.recommendBaseVoList.get(0);
                            // Number of ticket units for the group: e.g. 4 adults and goods for 2
                            // adults give unitCount 4 / 2 = 2; goods with no adults use the child
                            // count the same way; no adults and no children leaves 0.
                            unitCount = 0; //计算票的份数
                            if (baseVo.adult > 0) {
                                unitCount = adultCount / baseVo.adult;
                            } else if (baseVo.child != 0) {
                                unitCount = childCount / baseVo.child;
                            }
                            // Continuing the example, calculateQuantity returns 4 / 2 = 2 for a
                            // two-adult combo outside hotel combos and around lines, so
                            // ticketCount is 2 × 2 = 4, which is stored per row for validateDates.
                            int ticketCount = unitCount * calculateQuantity(baseVo);
                            ticketTotals.put(i, ticketCount);
                            for (int j = 0; j < detailVos.get(i).productBranchList.get(0).recommendBaseVoList.size(); j++) {
                                GoodsBaseVo value = detailVos.get(i).productBranchList.get(0).recommendBaseVoList.get(j);
                                if (ticketCount > 0) {
                                    // Saves one Params per recommended goods using the date
                                    // already picked for this row, which can be null on first
                                    // display; rows whose count works out to zero get no params
                                    // here.
                                    saveParams(i, j, selectedDates.get(i + ""), packageData.packageDataList.get(i).getEndDay(), detailVos.get(i), ticketCount, value);
                                }
                            }
                        }

                        // A date picked earlier survives a ticket change only if the new ticket
                        // still offers it; otherwise it is forgotten and the row counts as not
                        // chosen.
                        String dateStr = selectedDates.get(i + "");
                        List<String> list = Utils.getSelectableDates(detailVo);

                        // Also runs when dateStr is null, which List.contains allows, so a row
                        // with no previous choice simply stays empty.
                        if (!list.contains(dateStr)) {
                            selectedDates.remove(i + "");
                            dateStr = "";
                        }

                        // update params
                        if (StringUtils.isNotEmpty(dateStr) && CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)) {
                            // A still-valid picked date is written again into every Params of the
                            // row, using the group end day, or the visit date itself when the end
                            // day is empty.
                            GoodsBaseVo baseVo = productBranchBaseVo.recommendBaseVoList.get(0);
                            unitCount = 0; //计算票的份数
                            if (baseVo.adult > 0) {
                                unitCount = adultCount / baseVo.adult;
                            } else if (baseVo.child != 0) {
                                unitCount = childCount / baseVo.child;
                            }
                            int ticketCount = unitCount * calculateQuantity(baseVo);
                            for (int j = 0; j < productBranchBaseVo.recommendBaseVoList.size(); j++) {
                                GoodsBaseVo value = productBranchBaseVo.recommendBaseVoList.get(j);
                                String visitDate = dateStr;
                                if (StringUtils.isEmpty(visitDate) && CollectionUtils.isNotEmpty(list)) {
                                    visitDate = list.get(0);
                                }
                                String endDate = packageData.packageDataList.get(i).getEndDay();
                                if(StringUtils.isEmpty(endDate)){
                                    endDate = visitDate;
                                }
                                saveParams(i, j, visitDate, endDate, detailVos.get(i), ticketCount, value);
                            }
                        }

                        // The flag is true as soon as one recommended goods is of the express
                        // display type; rows without a branch never get an entry in expressFlags.
                        boolean isExpress = false;
                        if (CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)) {
                            for (int j = 0; j < productBranchBaseVo.recommendBaseVoList.size(); j++) {
                                String goodsType = productBranchBaseVo.recommendBaseVoList.get(j).goodsType;
                                if ("EXPRESSTYPE_DISPLAY".equals(goodsType)) {
                                    isExpress = true;
                                    break;
                                } else {
                                    isExpress = false;
                                }
                            }
                        }
                        expressFlags.put(i, isExpress);
                    }
                }

                List<String> list = Utils.getSelectableDates(detailVo);
                String selectedDate = selectedDates.get(i + "");
                // Prices come from the change screen by row index; the sign is shown separately
                // and the amount is formatted from its absolute value, so -12.5 shows as "-¥"
                // followed by the formatted 12.5.
                if (CollectionUtils.isNotEmpty(priceList)) {
                    double price = priceList.get(i);
                    String signal = "+";
                    if (price < 0) {
                        signal = "-";
                    }
                    tvPrice.setText(signal + "\uFFE5" + StringUtils.formatPrice(Math.abs(price) + ""));
                } else {
                    tvPrice.setText("+\uFFE50");
                }
                // A row counts as chosen only if a picked date survived the checks above; this
                // flag decides whether the default-date block below runs.
                if (StringUtils.isNotEmpty(selectedDate)) {
                    dateChecked.put(i, true);
                } else {
                    dateChecked.put(i, false);
                }
                List<DateVo> dates = new ArrayList<DateVo>();
                if (CollectionUtils.isNotEmpty(list)) {
                    int size = list.size();
                    for (int j = 0; j < size; j++) {
                        DateVo vo = new DateVo();
                        vo.date = list.get(j);
                        if (StringUtils.nullToEmpty(selectedDate).equals(list.get(j))) {
                            vo.isCheck = true;
                        } else {
                            vo.isCheck = false;
                        }
                        dates.add(vo);
                    }
                    // With more than four dates the grid gets 10 dp spacing between lines; four or
                    // fewer use no spacing.
                    if (dates.size() > 4) {
                        dateSelect.setVerticalSpacing(DisplayUtils.dpToPx(10));
                    } else {
                        dateSelect.setVerticalSpacing(0);
                    }
                    // The adapter receives unitCount as worked out for this row, which it uses
                    // when the user picks another date.
                    dateSelect.setAdapter(new DateAdapter(dates, detailVo, unitCount, i));
                    // 用户没选日期
                    if (dateChecked.get(i) != null && !dateChecked.get(i)) {
                        // With no user choice, the first selectable date is saved into the params
                        // as a default, while dateChecked stays false so validateDates still asks
                        // the user to confirm a date.
                        String date = list.get(0);
                        if (CollectionUtils.isNotEmpty(detailVos.get(i).productBranchList) && CollectionUtils.isNotEmpty(detailVos.get(i).productBranchList.get(0).recommendBaseVoList)) {
                            GoodsBaseVo baseVo = detailVos.get(i).productBranchList.get(0).recommendBaseVoList.get(0);
                            int unit = 0; //计算票的份数
                            if (baseVo.adult > 0) {
                                unit = adultCount / baseVo.adult;
                            } else if (baseVo.child != 0) {
                                unit = childCount / baseVo.child;
                            }
                            int ticketCount = unit * calculateQuantity(baseVo);
                            for (int j = 0; j < detailVos.get(i).productBranchList.get(0).recommendBaseVoList.size(); j++) {
                                GoodsBaseVo value = detailVos.get(i).productBranchList.get(0).recommendBaseVoList.get(j);
                                String visitDate = date;
                                String endDate = packageData.packageDataList.get(i).getEndDay();
                                if(StringUtils.isEmpty(endDate)){
                                    endDate = visitDate;
                                }
                                saveParams(i, j, date, endDate, detailVos.get(i), ticketCount, value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 计算景点数量
     * @param vo 景点规则
     * @return 景点数量
     */
    final int calculateQuantity(GoodsBaseVo vo) {
        // Around-line orders always use one per unit; otherwise the result depends on how many
        // people one goods covers.
        int  quantity = 0;
        if (fragment.isAroundLine()) {
            quantity = 1;
        } else {
            // Goods for more than one person: hotel combos take the total product count, others
            // divide the adult count, or failing that the child count, by the people per goods,
            // with integer division so 5 adults on a 2-adult goods give 2.
            if (vo.adult + vo.child > 1) { // 适合2人以上
                if (fragment.isCombHotel()) { //酒店组合套餐,数量按总人数算
                    quantity =  peopleCount;
                } else {
                    if (vo.adult > 0 && adultCount > 0) {
                        quantity = adultCount/vo.adult;
                    } else if (vo.child > 0 && childCount > 0) {
                        quantity = childCount/vo.child;
                    }
                }
            } else {
                // Goods for one person: a child goods takes the child count, any other takes the
                // adult count.
                if (vo.child > 0) {
                    quantity = childCount;
                } else {
                    quantity = adultCount;
                }
            }
        }
        return quantity;
    }

    /**
     * Creates or updates the Params at goods index j for row i. Nothing is saved when the detail
     * or its supplier goods id is null. The row's ParamsGroup keeps the ticketCount passed on its
     * first call, while each Params gets the latest count, dates and goods on every call.
     */
    final void saveParams(int i, int j, String date, String endDate, ProdPackageDetailVo prodPackageDetailVo, int ticketCount, GoodsBaseVo value) {
        if (prodPackageDetailVo == null || prodPackageDetailVo.getSuppGoodsId() == null) {
            return;
        }
        // The key pairs row index and supplier goods id, so the same goods in two rows and
        // different goods in one row stay apart.
        String key = i + "_" + prodPackageDetailVo.getSuppGoodsId();
        prodPackageDetailVo.itemRelationvo = "PACK";
        // A group is made only for a new key; saving again after a date change reuses the existing
        // Params list.
        ParamsGroup paramsGroup = paramsGroups.get(key);
        if (paramsGroup == null) {
            paramsGroup = new ParamsGroup(ticketCount, prodPackageDetailVo);
            paramsGroups.put(key, paramsGroup);
        }
        // getParams appends a new Params when j is past the end, so callers save goods indexes in
        // order starting at 0, as every loop in this class does.
        Params params = paramsGroup.getParams(j);
        // Only single-person child goods set the child quantity; adult goods and all multi-person
        // combos set the adult quantity.
        if (value.child > 0 && (value.adult + value.child) <= 1) { // 儿童
            params.setChildQuantitie(ticketCount);
            LogUtil.log("ticket count child is:" + ticketCount);
        } else {// 成人
            params.setAdultQuantitie(ticketCount);
            LogUtil.log("ticket count adult is:" + ticketCount);
        }
        // Goods covering more than one person are marked as combo tickets.
        if (value.adult + value.child > 1) { // 适合2人以上
            params.setComTicket("Y");
        }
        params.setGoodsBaseVo(value);
        params.setVisitDate(date);
        params.setEndDate(endDate);
        params.setGroupType(groupType);
        params.setCount(ticketCount);
    }

    /**
     * Flattens the Params of every group into one map keyed by each object's hashCode as a decimal
     * string; the order of entries follows the HashMap and is not defined.
     */
    @Override
    public Map<String, Params> collectParams() {
        Map<String, Params> map = new HashMap<String, Params>();
        for (String key: paramsGroups.keySet()) {
            ParamsGroup paramsGroup = paramsGroups.get(key);
            List<Params> list = paramsGroup.params;
            for (Params params:list) {
                map.put(params.hashCode() + "", params);
            }
        }
        return map;
    }

    /**
     * True when any row has an express flag; false when no row has one or when no row has been
     * bound.
     */
    public boolean hasExpressTicket(){
        boolean hasExp = false;
        for(boolean flag : expressFlags.values()){
            hasExp = hasExp || flag;
        }
        return hasExp;
    }

    /**
     * Results for other request codes are ignored. The intent must carry "detailVoList" and may
     * carry "priceList". Old params are cleared before rebinding, so goods that were replaced do
     * not stay in the order, and the fragment then recomputes its total and refreshes views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == this.requestCode){
            List<ProdPackageDetailVo> newDetailVos = (List<ProdPackageDetailVo>)data.getSerializableExtra("detailVoList");
            List<Double> priceList = (List<Double>)data.getSerializableExtra("priceList");
            paramsGroups.clear();
            fillTickets(newDetailVos, priceList);

            fragment.updateTotalPrice();
            fragment.updateOrderViews();
        }
    }

    /**
     * Stops at the first row that needs tickets but has no user-picked date, shows a toast naming
     * that product and returns false; rows whose total is zero or missing are skipped.
     */
    public boolean validateDates() {
        boolean result = true;
        if(CollectionUtils.isNotEmpty(detailVos)){
            int count = detailVos.size();
            for(int i=0; i<count; i++){
                ProdPackageDetailVo detailVo = detailVos.get(i);
                Integer ticketNum = ticketTotals.get(i);
                if(ticketNum != null && ticketNum > 0) {
                    boolean isCheck = dateChecked.get(i);
                    if (isCheck) {
                        result = true;
                    } else {
                        ToastUtil.show(context, "请选择" + detailVo.productBranchList.get(0).productName +"景点门票的使用日期");
                        result = false;
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Date grid for one ticket row; position is the row index, which the getView parameter of the
     * same name hides, so the click handler reads it as DateAdapter.this.position.
     */
    class DateAdapter extends BaseAdapter{

        public List<DateVo> dates;
        public ProdPackageDetailVo detailVo;
        int unitCount; // 票的份数
        int position;
        public DateAdapter(List<DateVo> list, ProdPackageDetailVo prodPackageDetailVo, int unit, int POSITION) {
            dates = list;
            detailVo = prodPackageDetailVo;
            unitCount = unit;
            position = POSITION;
        }

        /**
         * Shows at most eight cells; with a null list the grid is empty.
         */
        @Override
        public int getCount() {
            int min = 8;
            if (dates == null) {
                min = 0;
            } else if (dates.size() <= 8) {
                min = dates.size();
            }
            return min;
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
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
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_date_item, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
                holder.smallDateView = (TextView) convertView.findViewById(R.id.tvDateSmaller);
                convertView.setTag(holder);
            } else {
                holder = (DateViewHolder) convertView.getTag();
            }
            // When there are more than eight dates the eighth cell (index 7) stands in for the
            // rest: it says "更多日期", or shows the picked date if that date is not among the first
            // seven.
            final DateVo dateVo = dates.get(position);
            if (position == 7 && dates.size() > 8) {
                String string = selectedDates.get(StringUtils.intToString(this.position));
                boolean isContain = false;
                if (StringUtils.isNotEmpty(string)) {
                    // Only the first seven dates are visible as normal cells, so the search for
                    // the picked date covers indexes 0 to 6.
                    for (int i = 0; i < 7; i++) {
                        String date = dates.get(i).date;
                        if (date.equals(string)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (isContain) {
                        holder.dateView.setVisibility(View.INVISIBLE);
                        holder.smallDateView.setVisibility(View.VISIBLE);
                        holder.smallDateView.setText("更多日期");
                        convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        holder.smallDateView.setTextColor(context.getResources().getColor(R.color.color_666666));
                    } else {
                        holder.dateView.setVisibility(View.INVISIBLE);
                        holder.smallDateView.setVisibility(View.VISIBLE);
                        // Strings longer than six characters drop their first five characters
                        // before display, in the same way as the normal cells below.
                        if (string.length() > 6) {
                            holder.smallDateView.setText(string.substring(5) + " >");
                        } else {
                            holder.smallDateView.setText(string + " >");
                        }
                        convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        holder.smallDateView.setTextColor(context.getResources().getColor(R.color.theme_color));
                    }
                } else {
                    holder.dateView.setVisibility(View.INVISIBLE);
                    holder.smallDateView.setVisibility(View.VISIBLE);
                    holder.smallDateView.setText("更多日期");
                    convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.smallDateView.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            } else {
                // Normal cells show the large date text and hide the small one, with the checked
                // state choosing the highlighted background and colour.
                holder.dateView.setVisibility(View.VISIBLE);
                holder.smallDateView.setVisibility(View.INVISIBLE);
                if (dateVo.date.length() > 6) {
                    holder.dateView.setText(dateVo.date.substring(5));
                } else {
                    holder.dateView.setText(dateVo.date);
                }
                if (dateVo.isCheck) {
                    convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    holder.dateView.setTextColor(context.getResources().getColor(R.color.theme_color));
                } else {
                    convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateView.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }
            // set onclick
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index is taken from the adapter, not from the clicked cell position,
                    // because it keys the shared maps for this ticket.
                    int ticketIndex = DateAdapter.this.position;
                    // Exactly one cell stays checked: the clicked one.
                    for (int i = 0; i < dates.size(); i++) {
                        DateVo date = dates.get(i);
                        if (position == i) {
                            date.isCheck = true;
                        } else {
                            date.isCheck = false;
                        }
                    }
                    String visitDate = dateVo.date;
                    // Records the pick under the string row key and marks the row as chosen, which
                    // satisfies validateDates for this row.
                    selectedDates.put(ticketIndex + "", visitDate);
                    dateChecked.put(ticketIndex, true);
                    // update params
                    if (CollectionUtils.isNotEmpty(detailVo.productBranchList)
                            && CollectionUtils.isNotEmpty(detailVo.productBranchList.get(0).recommendBaseVoList)) {
                        List<GoodsBaseVo> recommendList = detailVo.productBranchList.get(0).recommendBaseVoList;
                        // The count is unitCount from bind time times calculateQuantity of the
                        // first recommended goods, the same formula fillTickets uses, so every
                        // goods of the row gets the same count.
                        int ticketCount = unitCount * calculateQuantity(recommendList.get(0));
                        for (int j = 0; j < recommendList.size(); j++) {
                            GoodsBaseVo value = recommendList.get(j);
                            String endDate = packageData.packageDataList.get(ticketIndex).getEndDay();
                            if(StringUtils.isEmpty(endDate)){
                                endDate = visitDate;
                            }
                            saveParams(ticketIndex, j, visitDate, endDate, detailVo, ticketCount, value);
                        }
                    }
                    // Redraws the grid so the new checked state and the eighth cell's label show
                    // at once.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class DateViewHolder {
            TextView dateView;
            TextView smallDateView;
        }
    }

    /**
     * Holds the Params of one row and supplier goods, one per recommended goods index; quantity
     * and detailVo are fixed at creation and used only for new Params.
     */
    private class ParamsGroup {

        public List<Params> params = null;
        private int quantity = 0;
        private ProdPackageDetailVo detailVo = null;

        public ParamsGroup(int quantity, ProdPackageDetailVo detailVo) {
            params = new ArrayList<Params>();
            this.quantity = quantity;
            this.detailVo = detailVo;
        }

        /**
         * Returns the Params at position or appends a new one; an index more than one past the end
         * still appends at the end, so positions stay aligned only when filled in order.
         */
        public Params getParams(int position) {
            Params param;
            if (position >= params.size() || position < 0) {
                param = new Params(quantity, detailVo);
                params.add(param);
            } else {
                param = params.get(position);
            }
            return param;
        }
    }

    /**
     * Largest ticket count across all saved Params, with combo goods multiplied by the people they
     * cover: a count of 2 on goods for 2 adults and 1 child gives 2 × 3 = 6. It returns 0 when
     * nothing is saved.
     */
    public int getMaxTicketCount() {
        int count = 0;
        if (paramsGroups != null && paramsGroups.keySet() != null) {
            for (ParamsGroup paramsGroup : paramsGroups.values()) {
                List<Params> params2 = paramsGroup.params;
                for (Params params : params2) {
                    int paramsCount = params.getCount();
                    GoodsBaseVo vo = params.getGoodsBaseVo();
                    if (vo != null) {
                        // Single-person goods keep their count as it is; goods covering more than
                        // one person are scaled by adult plus child.
                        if(vo.adult+vo.child > 1){
                            paramsCount = paramsCount * (vo.adult+vo.child);
                        }
                    }
                    if (paramsCount > count) {
                        count = paramsCount;
                    }
                }
            }
        }
        return count;
    }
}
