/*
 * Builds the ticket section of a holiday order form from one PackageData and records what the user
 * picks. getView2 makes one row per package group and calls bindTicketViews, which adds a sub-row
 * per goods with a quantity stepper, a date grid and, for session goods, a session picker. Each
 * change goes through updateParams into paramsMap and then asks the fragment to refresh and
 * re-price. The maps keyed by "row_goods" position (quantities, selectedDates, dateChosen,
 * circusChosen) keep user choices when the change screen returns and onActivityResult rebinds the
 * rows. getParams, the validate methods and getMaxQuantities then read that shared state.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayCircusTicket;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsExpVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.activity.HolidayChangeTicketActivity2;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.alsaria.route.order.view.WheelSelectorDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getView2, getParams and onActivityResult are the OrderItem entry points; the remaining public
 * methods are called directly by the fragment that owns this builder.
 */
public class TicketOrderAdapterBuilder implements OrderItem {
    /**
     * This is the fragment's activity. The session and date wheel dialogs cast it to
     * LvmmBaseActivity, so the host activity must be of that type.
     */
    Context context;
    HolidayFillOrderFragment fragment;
    private PackageData packageData;
    /**
     * Copied from packageData in the constructor and written into every Params by updateParams.
     */
    private String groupType;
    /**
     * Inflated by getView2. Its llContainer (ticketContainer) holds one ticket row per package
     * group that has details.
     */
    private View titleView;
    private ImageView iconView;
    private TextView titleText;
    private LinearLayout ticketContainer;
    /**
     * 成人、儿童人数
     */
    private int totalAdult;
    /**
     * Both counts are read once in the constructor, so later changes in the fragment do not reach
     * the default quantity set in bindTicketViews.
     */
    private int totalChild;
    private int visitCount;
    private String visitDate;
    /**
     * 产品信息列表
     */
    private List<ProdPackageDetailVo> details = new ArrayList();
    /**
     * Parallel to details and ticketViews. Index i in all three refers to the same row, because
     * getView2 appends to them together.
     */
    private List<ProdPackageGroupVo> rowGroups = new ArrayList<>();
    /**
     * Row views in build order. bindTicketViews fetches ticketViews.get(i) for each detail it
     * binds, so a bound list must not be longer than this list.
     */
    private List<View> ticketViews = new ArrayList<>();


    /**
     * 通过这个map保存所有选择的数据 key：groupIndex_suppGoodsId, value:GoodsParamsGroup（同一种类型的销售产品的多商品）
     */
    private Map<String, GoodsParamsGroup> paramsMap = new HashMap<>();
    /**
     * Maps a row index to whether any goods in that row has goodsType EXPRESSTYPE_DISPLAY.
     * hasExpressDisplay ORs these values together.
     */
    private Map<Integer, Boolean> expressFlags = new HashMap<>();
    /**
     * 通过这个map保存所有选择的日期 key : groupIndex_goodsIndex,value 选择的日期
     */
    Map<String, String> selectedDates = new HashMap<>();

    /**
     * 选择日期
     */
    Map<String, Boolean> dateChosen = new HashMap<>();
    /**
     * 通过这个map保存所有选择的份数 key : groupIndex_goodsIndex,value 选择的份数
     */
    private Map<String, Integer> quantities = new HashMap<>();
    /**
     * 供应商商品id
     */
    private ArrayList<List<String>> suppGoodsIds = new ArrayList<>();


    /**
     * The constructor adds the package category id to this base, so builders for different
     * categories in the same fragment can tell their own activity results apart.
     */
    private int requestCode = 1550;
    /**
     * 选择场次
     */
    Map<String, Boolean> circusChosen = new HashMap<>();

    /**
     * 数量_成人数
     */
    private Map<String, String> countLabels = new HashMap<>();
    /**
     * 通过这个map保存所有选择的日期 key : groupIndex_goodsIndex,value 选择的日期_成人数
     */
    private Map<String, String> dateSelections = new HashMap<>();
    /**
     * 最近选择的数据集合
     */
    private Map<String, Map<String, List<String>>> lastSelectGoods = new HashMap<>();

    /**
     * Saved by setScrollPosition and applied by restoreScroll.
     */
    private int scrollX;
    private int scrollY;

    /**
     * @param packageData 产品套餐信息
     */
    public TicketOrderAdapterBuilder(HolidayFillOrderFragment fragment, PackageData packageData) {
        // Takes the activity, the traveller counts and the visit date from the fragment at
        // construction time, so the fragment must already be attached and populated.
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.totalAdult = fragment.getAdultNum();
        this.totalChild = fragment.getChildNum();
        this.visitCount = fragment.getProductNum();
        this.visitDate = fragment.getVisitDate();
        this.packageData = packageData;
        this.groupType = packageData.groupType;
        // With a categoryId of 5, for example, requestCode becomes 1555. onActivityResult only
        // reacts to this exact value.
        requestCode += packageData.categoryId;
    }

    /**
     * Returns null when the package has no groups or when any group is null. Otherwise it returns
     * the title view with one row per group that has at least one detail. Only the first detail of
     * each group is shown, and a trimmed JSON copy of those details is what gets bound.
     */
    @Override
    public View getView2() {
        titleView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        iconView = (ImageView) titleView.findViewById(R.id.ivIcon);
        titleText = (TextView) titleView.findViewById(R.id.tvTitle);
        ticketContainer = (LinearLayout) titleView.findViewById(R.id.llContainer);
        final List<ProdPackageGroupVo> packageList = packageData.packageDataList;
        if (CollectionUtils.isNotEmpty(packageList)) {
            for (int i = 0; i < packageList.size(); i++) {
                ProdPackageGroupVo packageGroupVo = packageList.get(i);
                // A single null group abandons the whole section, including rows already collected
                // for earlier groups.
                if (packageGroupVo == null) {
                    return null;
                }
                List<ProdPackageDetailVo> prodPackageDetailVos = packageGroupVo.prodPackageDetails;
                // Groups with no details produce no row, so row index i can be smaller than the
                // group's position in packageList.
                if (CollectionUtils.isNotEmpty(prodPackageDetailVos)) {
                    ProdPackageDetailVo detailVo = prodPackageDetailVos.get(0);
                    details.add(detailVo);
                    rowGroups.add(packageGroupVo);
                }
            }

            int size = details.size();
            for (int i = 0; i < size; i++) {
                View ticketView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_item, null);
                TextView changeText = (TextView) ticketView.findViewById(R.id.tvChange);
                View changeLine = (View) ticketView.findViewById(R.id.changeLine);
                // The category decides which icon the section shows. The icon is set again on
                // every row iteration.
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(packageData.categoryId)) {
                    titleText.setText("");
                    changeText.setText("");
                    iconView.setImageResource(R.drawable.comm_wine_scene_ticket);
                } else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(packageData.categoryId)) {
                    titleText.setText("");
                    changeText.setText("");
                    iconView.setImageResource(R.drawable.comm_icon_holiday_order_other_ticket);
                } else {
                    titleText.setText("");
                    changeText.setText("");
                    iconView.setImageResource(R.drawable.comm_icon_holiday_order_comb_ticket);
                }
                // The change link and its divider show only when the row's group has more than one
                // detail to switch between.
                boolean isMul = CollectionUtils.isNotEmpty(rowGroups.get(i).prodPackageDetails) && rowGroups.get(i).prodPackageDetails.size() > 1;
                if (isMul) {
                    changeText.setVisibility(View.VISIBLE);
                    changeLine.setVisibility(View.VISIBLE);
                } else {
                    changeText.setVisibility(View.GONE);
                    changeLine.setVisibility(View.GONE);
                }
                // Captured per row so that the click listener reports which row the user wants to
                // change.
                final int index = i;
                changeText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The change screen gets the full package list, the per-row date and count
                        // strings grouped by row, the supplier goods ids and the last selection,
                        // so it can present the current choice.
                        Intent intent = new Intent(context, HolidayChangeTicketActivity2.class);
                        intent.putExtra("tickets", (Serializable) packageList);
                        Map<String, List<String>> dateMap = groupByIndex(dateSelections);
                        Map<String, List<String>> countMap = groupByIndex(countLabels);
                        intent.putExtra("dateMap", (Serializable) dateMap);
                        intent.putExtra("countMap", (Serializable) countMap);
                        intent.putExtra("suppIdList", suppGoodsIds);
                        intent.putExtra("index", index);
                        intent.putExtra("lastSelectGoodsMap", (Serializable) lastSelectGoods);
                        // The result comes back through the fragment into onActivityResult, which
                        // matches it against this builder's requestCode.
                        fragment.startActivityForResult(intent, requestCode);
                        fragment.getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
                    }
                });
                ticketContainer.addView(ticketView);
                ticketViews.add(ticketView);
            }
            // Binds copies rather than the originals, so trimming the goods lists does not alter
            // packageData, which is also sent to the change screen.
            List<ProdPackageDetailVo> clones = cloneAndTrimGoods(details);
            bindTicketViews(clones);
            return titleView;
        } else {
            return null;
        }
    }

    /**
     * Regroups "row_goods" keyed values by their row prefix. For example, {"0_0":A, "0_1":B,
     * "1_0":C} becomes {"0":[A,B], "1":[C]}. Because the input is a HashMap, the order inside each
     * list follows hash iteration, not goods index. A null or empty map gives an empty result.
     */
    private Map<String, List<String>> groupByIndex(Map<String, String> map) {
        Map<String, List<String>> result = new HashMap<>();
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                // A key without "_" still splits into one element, so it is grouped under the
                // whole key.
                String[] split = key.split("_");
                if (split.length > 0) {
                    String index = split[0];
                    if (result.get(index) == null) {
                        result.put(index, new ArrayList<String>());
                    }
                    result.get(index).add(entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Serializes the list to JSON and parses it back to get independent objects. Then, in each
     * detail's first branch, it keeps only the first goods with adult > 0 and the first goods with
     * child > 0. Details without branches, or branches without goods, are returned untouched.
     */
    private List<ProdPackageDetailVo> cloneAndTrimGoods(List<ProdPackageDetailVo> list) {
        String json = JsonUtils.toJson(list);
        List<ProdPackageDetailVo> clones = (List<ProdPackageDetailVo>) JsonUtils.fromJsonType(json, new TypeToken<List<ProdPackageDetailVo>>() {
        }.getType());
        if (CollectionUtils.isNotEmpty(clones)) {
            int size = clones.size();
            for (int i = 0; i < size; i++) {
                ProdPackageDetailVo prodPackageDetailVo = clones.get(i);
                List<ProductBranchBaseVo> branchVoList = prodPackageDetailVo.productBranchList;
                if (CollectionUtils.isNotEmpty(branchVoList)) {
                    ProductBranchBaseVo branchBaseVo = branchVoList.get(0);
                    List<GoodsBaseVo> list2 = branchBaseVo.goodsBaseVoList;
                    List<GoodsBaseVo> goodsVoList = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(list2)) {
                        boolean isAdultExists = false;
                        boolean isChildExists = false;
                        int size2 = list2.size();
                        // The scan stops once both an adult and a child goods have been found, so
                        // the trimmed list holds at most two entries.
                        for (int j = 0; j < size2; j++) {
                            GoodsBaseVo goodsBaseVo = list2.get(j);
                            if (goodsBaseVo.adult > 0 && !isAdultExists) {
                                isAdultExists = true;
                                goodsVoList.add(goodsBaseVo);
                            }
                            if (goodsBaseVo.child > 0 && !isChildExists) {
                                isChildExists = true;
                                goodsVoList.add(goodsBaseVo);
                            }
                            if (isAdultExists && isChildExists) {
                                break;
                            }
                        }
                        // The same trimmed list is stored as both the goods list and the
                        // recommended list of the first branch.
                        prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList = goodsVoList;
                        prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList = goodsVoList;
                    }
                }
            }
        }
        return clones;
    }

    /**
     * 使用选定的商品绑定内容
     */
    private void bindTicketViews(List<ProdPackageDetailVo> list) {
        // Rebuilds every goods sub-row for the given details and pushes the initial Params for
        // each one. The supplier ids and session flags are reset, while quantities and selected
        // dates are kept and reused by position where they are still valid. A null or empty list
        // only clears those two collections and leaves details unchanged.
        suppGoodsIds.clear();
        circusChosen.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            // From here on, details is the bound list, and validateDates, validateCircusSessions
            // and getAperTicketTips read from it.
            this.details = list;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Assumes the bound list is no longer than the rows built by getView2. A longer
                // list throws IndexOutOfBoundsException here.
                View ticketView = ticketViews.get(i);
                final TextView ticketNum = (TextView) ticketView.findViewById(R.id.tvTicket);
                final TextView ticketName = (TextView) ticketView.findViewById(R.id.tvTicketName);
                final LinearLayout goodsContainer = (LinearLayout) ticketView.findViewById(R.id.goodsContainerLayout);
                final ProdPackageDetailVo detailVo = list.get(i);
                // Each detail takes the package category, which validateDates later uses to choose
                // its message.
                detailVo.categoryId = packageData.categoryId;
                if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(packageData.categoryId)) {
                    ticketNum.setText((i + 1) + "");
                } else {
                    ticketNum.setText((i + 1) + "");
                }
                // Clears goods rows left over from a previous bind before adding the new ones.
                goodsContainer.removeAllViews();
                List<ProductBranchBaseVo> branchVoList = detailVo.productBranchList;
                if (CollectionUtils.isNotEmpty(branchVoList)) {
                    final ProductBranchBaseVo branchBaseVo = branchVoList.get(0);
                    ticketName.setText(branchBaseVo.productName);
                    final List<GoodsBaseVo> goodsBaseVos = branchBaseVo.goodsBaseVoList;
                    final List<String> suppIds = new ArrayList<>();
                    // One id list per detail that has branches, filled in goods order. A detail
                    // without branches adds no entry, so positions here can drift from row
                    // indexes.
                    suppGoodsIds.add(suppIds);

                    if (CollectionUtils.isNotEmpty(goodsBaseVos)) {
                        int size_goods = goodsBaseVos.size();
                        for (int j = 0; j < size_goods; j++) {
                            final GoodsBaseVo goodsBaseVo = goodsBaseVos.get(j);
                            // Each goods sub-row is inflated into goodsContainer but only attached
                            // at the end of this iteration.
                            suppIds.add(goodsBaseVo.suppGoodsId);
                            View goodsView = LayoutInflater.from(context).inflate(R.layout.holiday_wine_scene_ticket_item, goodsContainer, false);
                            final LinearLayout goodsLayout = (LinearLayout) goodsView.findViewById(R.id.llContainerLayout);
                            TextView branchNameText = (TextView) goodsView.findViewById(R.id.tvBranchName);
                            final TextView cancelStrategyText = (TextView) goodsView.findViewById(R.id.tvCancelStrategy);
                            final TextView instructionText = (TextView) goodsView.findViewById(R.id.tvInstruction);
                            final TextView invalidTimeText = (TextView) goodsView.findViewById(R.id.tvInvalidTime);
                            final PlusAndMinusViewNew plusMinus = (PlusAndMinusViewNew) goodsView.findViewById(R.id.ticketNum);
                            View dateDivideLine = (View) goodsView.findViewById(R.id.dateDivideLine);

                            //选择日期
                            final LinearLayout dateChooseLayout = (LinearLayout) goodsView.findViewById(R.id.dateChoose);
                            final TextView dateTitle = (TextView) goodsView.findViewById(R.id.tvDateChoose);
                            final TextView tvWeekDay = (TextView) goodsView.findViewById(R.id.tvWeekDay);
                            WrapHeightGridView gvDateSelect = (WrapHeightGridView) goodsView.findViewById(R.id.gvDateSelect);


                            RelativeLayout circusLayout = (RelativeLayout) goodsView.findViewById(R.id.rlCircusTicketSessionContainer);
                            final TextView circusTicketName = (TextView) goodsView.findViewById(R.id.tvCircusTicketSession);

                            View bottomDivideLine = (View) goodsView.findViewById(R.id.bottomDivideLine);

                            // The last goods of a row has no bottom divider.
                            if (j == size_goods - 1) {
                                bottomDivideLine.setVisibility(View.GONE);
                            }

                            // The goods takes one of two paths depending on this flag test. On the
                            // aperiodic path there is no date selection and the fragment's visit
                            // date is used. On the other path the user must pick a date.
                            final boolean aperiodic = "".equalsIgnoreCase(goodsBaseVo.aperiodicFlag);
                            final boolean circus = goodsBaseVo.circusGoods;
                            final Map<String, List<HolidayCircusTicket>> circusMap = new HashMap<>();
                            branchNameText.setText(goodsBaseVo.goodsName);
                            if (aperiodic) {
                                SuppGoodsExpVo suppGoodsExpVo = goodsBaseVo.suppGoodsExpVo;
                                if (suppGoodsExpVo != null) {
                                    if (StringUtils.isNotEmpty(suppGoodsExpVo.expInfoStr)) {
                                        instructionText.setText(suppGoodsExpVo.expInfoStr + "");
                                    } else {
                                        instructionText.setVisibility(View.GONE);
                                    }

                                    if (StringUtils.isNotEmpty(suppGoodsExpVo.unvalidDesc)) {
                                        invalidTimeText.setText(suppGoodsExpVo.unvalidDesc + "");
                                    } else {
                                        invalidTimeText.setVisibility(View.GONE);
                                    }
                                } else {
                                    instructionText.setVisibility(View.GONE);
                                    invalidTimeText.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty or "0" validity value is shown as "1".
                                String days = goodsBaseVo.certValidDay;
                                if (StringUtils.isEmpty(days) || "0".equals(days)) {
                                    days = "1";
                                }
                                instructionText.setText(days + "");
                                invalidTimeText.setVisibility(View.GONE);
                            }

                            // Default count = travellers ÷ units per goods, using integer
                            // division. For example, 3 adults with adult = 2 gives 1. A goods with
                            // neither adult nor child units starts at 0.
                            int countPurchase = 0;
                            if (goodsBaseVo.adult > 0) {
                                countPurchase = totalAdult / goodsBaseVo.adult;
                            } else if (goodsBaseVo.child != 0) {
                                countPurchase = totalChild / goodsBaseVo.child;
                            }

                            // A count stored from an earlier bind wins, but only if it is positive
                            // and inside [minQuantity, maxQuantity]. For example, a stored 4 with
                            // max 3 falls back to the default.
                            if (quantities != null && quantities.size() > 0) {
                                if (quantities.get(i + "_" + j) != null) {
                                    int q = quantities.get(i + "_" + j);
                                    if (q > 0 && q >= goodsBaseVo.minQuantity && q <= goodsBaseVo.maxQuantity) {
                                        countPurchase = q;
                                    }
                                }
                            }
                            plusMinus.setMaxValue("" + goodsBaseVo.maxQuantity);
                            plusMinus.setMinValue("" + goodsBaseVo.minQuantity);
                            plusMinus.setValue(countPurchase + "");
                            // Key "row_goods" (for example "1_0"). It indexes quantities,
                            // countLabels, selectedDates, dateSelections, dateChosen and
                            // circusChosen.
                            final String key = i + "_" + j;
                            quantities.put(key, countPurchase);
                            // countLabels holds "count_adultUnits", for example "2_1", which the
                            // change screen receives grouped by row.
                            countLabels.put(key, countPurchase + "_" + goodsBaseVo.adult);
                            final int groupIndex = i;
                            final int goodsIndex = j;
                            final ProdPackageDetailVo packageDetail = detailVo;
                            // Each step updates quantities and countLabels, then writes Params
                            // through updateParams and asks the fragment to refresh quantities and
                            // re-price. Dated goods skip the Params update and the pricing call
                            // while no date is selected.
                            plusMinus.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                                @Override
                                public void onPlus() {
                                    if (aperiodic) {
                                        plusMinus.increase();
                                        quantities.put(key, HolidayUtils.parseIntOrZero(plusMinus.getValue()));
                                        countLabels.put(key, HolidayUtils.parseIntOrZero(plusMinus.getValue()) + "_" + goodsBaseVo.adult);
                                        String currentDate = fragment.getVisitDate();
                                        updateParams(groupIndex, goodsIndex, currentDate, fragment.getVisitDate(), packageDetail, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goodsBaseVo, circusTicketName.getText().toString());
                                        fragment.refreshQuantities();
                                        fragment.requestPrice();
                                    } else {
                                        // The stock check uses the value the stepper would reach,
                                        // so an increase that exceeds the selected date's stock is
                                        // refused before the stepper changes.
                                        if (!checkStock(HolidayUtils.parseIntOrZero(plusMinus.getNextValue()), selectedDates.get(key), branchBaseVo.productName, goodsBaseVo.suppGoodsBaseTimePriceVoList)) {
                                            return;
                                        }
                                        plusMinus.increase();
                                        quantities.put(key, HolidayUtils.parseIntOrZero(plusMinus.getValue()));
                                        countLabels.put(key, HolidayUtils.parseIntOrZero(plusMinus.getValue()) + "_" + goodsBaseVo.adult);
                                        // Without a selected date, the new count is kept in
                                        // quantities, but the Params still hold the previous
                                        // count.
                                        String currentDate = selectedDates.get(key);
                                        if (StringUtils.isEmpty(currentDate)) {
                                            return;
                                        }
                                        String startDate = "";
                                        // The last time-price entry's date is passed to
                                        // updateParams as the end date. If that entry has no date,
                                        // the selected date is used; if there are no entries, the
                                        // end date is "".
                                        if (goodsBaseVo.suppGoodsBaseTimePriceVoList != null && goodsBaseVo.suppGoodsBaseTimePriceVoList.size() > 0) {
                                            startDate = goodsBaseVo.suppGoodsBaseTimePriceVoList.get(goodsBaseVo.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr;
                                            if (StringUtils.isEmpty(startDate)) {
                                                startDate = currentDate;
                                            }
                                        }

                                        updateParams(groupIndex, goodsIndex, currentDate, startDate, packageDetail, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goodsBaseVo, circusTicketName.getText().toString());
                                        fragment.refreshQuantities();
                                        fragment.requestPrice();
                                    }
                                }

                                @Override
                                public void onPlusLimit() {
                                    AppToast.showLong(context, "已到最大预订数量");
                                }

                                @Override
                                public void onMinus() {
                                    if (aperiodic) {
                                        plusMinus.decrease();
                                        quantities.put(key, HolidayUtils.parseIntOrZero(plusMinus.getValue()));
                                        countLabels.put(key, HolidayUtils.parseIntOrZero(plusMinus.getValue()) + "_" + goodsBaseVo.adult);
                                        String currentDate = fragment.getVisitDate();
                                        updateParams(groupIndex, goodsIndex, currentDate, fragment.getVisitDate(), packageDetail, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goodsBaseVo, circusTicketName.getText().toString());
                                        fragment.refreshQuantities();
                                        fragment.requestPrice();
                                    } else {
                                        plusMinus.decrease();
                                        quantities.put(key, HolidayUtils.parseIntOrZero(plusMinus.getValue()));
                                        countLabels.put(key, HolidayUtils.parseIntOrZero(plusMinus.getValue()) + "_" + goodsBaseVo.adult);
                                        String currentDate = selectedDates.get(key);
                                        if (StringUtils.isEmpty(currentDate)) {
                                            return;
                                        }

                                        String startDate = "";
                                        if (goodsBaseVo.suppGoodsBaseTimePriceVoList != null && goodsBaseVo.suppGoodsBaseTimePriceVoList.size() > 0) {
                                            startDate = goodsBaseVo.suppGoodsBaseTimePriceVoList.get(goodsBaseVo.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr;
                                            if (StringUtils.isEmpty(startDate)) {
                                                startDate = currentDate;
                                            }
                                        }

                                        updateParams(groupIndex, goodsIndex, currentDate, startDate, packageDetail, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goodsBaseVo, circusTicketName.getText().toString());
                                        fragment.refreshQuantities();
                                        fragment.requestPrice();
                                    }
                                }

                                @Override
                                public void onMinusLimit() {
                                    AppToast.showLong(context, "已到最小预订数量");
                                }
                            });

                            // The category of the row's group, not of the whole package, decides
                            // the row click handler. Combined tickets get no row click.
                            long categoryId = rowGroups.get(i).categoryId;
                            String cancelStrategyContent = goodsBaseVo.cancelStrategyContent;
                            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
                                goodsLayout.setOnClickListener(new HotelBranchClickListener(3, goodsBaseVo.suppGoodsId, null, cancelStrategyContent, fragment.getActivity()));
                            } else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                                goodsLayout.setOnClickListener(new HotelBranchClickListener(4, goodsBaseVo.suppGoodsId, null, cancelStrategyContent, fragment.getActivity()));
                            }

                            String cancelStrategyName = goodsBaseVo.cancelStrategyType;
                            if (StringUtils.isEmpty(cancelStrategyName)) {
                                // INVISIBLE rather than GONE keeps the space the cancel text would
                                // use in the row layout.
                                cancelStrategyText.setVisibility(View.INVISIBLE);
                            } else {
                                cancelStrategyText.setText(cancelStrategyName);
                            }
                            // The cancel text opens the policy popup. Combined tickets use the
                            // branch and product ids of the detail; every other category uses the
                            // supplier goods id.
                            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
                                HotelBranchClickListener listener = new HotelBranchClickListener(3, goodsBaseVo.suppGoodsId, null, cancelStrategyContent, fragment.getActivity());
                                listener.setProductType(true);
                                listener.setPopView(branchBaseVo.productName);
                                cancelStrategyText.setOnClickListener(listener);
                            } else if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
                                if (CollectionUtils.isNotEmpty(detailVo.productBranchList)) {
                                    HotelBranchClickListener listener = new HotelBranchClickListener(6, detailVo.productBranchList.get(0).productBranchId, detailVo.productBranchList.get(0).productId, cancelStrategyContent, fragment.getActivity());
                                    listener.setProductType(true);
                                    listener.setPopView(branchBaseVo.productName);
                                    cancelStrategyText.setOnClickListener(listener);
                                }
                            } else {
                                HotelBranchClickListener listener = new HotelBranchClickListener(4, goodsBaseVo.suppGoodsId, null, cancelStrategyContent, fragment.getActivity());
                                listener.setProductType(true);
                                listener.setPopView(branchBaseVo.productName);
                                cancelStrategyText.setOnClickListener(listener);
                            }

                            // Aperiodic goods hide the date and session controls and are recorded
                            // at once with the fragment's visit date as both the visit and end
                            // date.
                            if (aperiodic) {
                                dateChooseLayout.setVisibility(View.GONE);
                                dateDivideLine.setVisibility(View.GONE);
                                updateParams(i, j, fragment.getVisitDate(), fragment.getVisitDate(), detailVo, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goodsBaseVo, null);
                                circusLayout.setVisibility(View.GONE);
                            } else {
                                //每个产品选择的日期
                                String currentDate = selectedDates.get(key);
                                // The bookable dates of this detail. Both the grid and the stored
                                // selection are checked against this list.
                                final List<String> dateList = HolidayOrderUtils.getSelectPriceDates(detailVo);
                                //场次商品：按日期收集场次列表
                                if (circus && CollectionUtils.isNotEmpty(dateList)) {
                                    // For each date, the session list comes from the first
                                    // time-price entry whose date matches, ignoring case. Dates
                                    // without a match get no entry, so their session lists are
                                    // empty.
                                    for (String date : dateList) {
                                        if (date == null) {
                                            continue;
                                        }
                                        List<SuppGoodsBaseTimePriceVo> timePriceList = goodsBaseVo.suppGoodsBaseTimePriceVoList;
                                        if (CollectionUtils.isNotEmpty(timePriceList)) {
                                            for (SuppGoodsBaseTimePriceVo vo : timePriceList) {
                                                if (vo != null && date.equalsIgnoreCase(vo.specDateStr)) {
                                                    circusMap.put(date, vo.circusInfoList);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }


                                // A stored date that is no longer bookable, for example after the
                                // goods was swapped, is dropped so that the row asks for a new
                                // date.
                                if (!dateList.contains(currentDate)) {
                                    selectedDates.remove(key);
                                    dateSelections.remove(key);
                                    currentDate = "";
                                }

                                // A still-valid date is shown with its weekday and recorded
                                // together with the first session of that date.
                                if (StringUtils.isNotEmpty(currentDate)) {//时间串不为空，表示选择了日期
                                    dateTitle.setText(currentDate);
                                    tvWeekDay.setVisibility(View.VISIBLE);
                                    tvWeekDay.setText(HolidayOrderUtils.getWeekdayName(currentDate) + "");
                                    String startDate = "";
                                    if (goodsBaseVo.suppGoodsBaseTimePriceVoList != null && goodsBaseVo.suppGoodsBaseTimePriceVoList.size() > 0) {
                                        startDate = goodsBaseVo.suppGoodsBaseTimePriceVoList.get(goodsBaseVo.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr;
                                        if (StringUtils.isEmpty(startDate)) {
                                            startDate = currentDate;
                                        }
                                    }
                                    updateParams(i, j, currentDate, startDate, detailVo, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goodsBaseVo, circusTimeRange(currentDate, circusMap));
                                } else {
                                    dateTitle.setText("请选择使用日期");
                                    tvWeekDay.setVisibility(View.GONE);
                                }
                                // dateChosen is true only for a date the user actually picked. The
                                // default date applied further down does not set it.
                                if (StringUtils.isNotEmpty(currentDate)) {
                                    dateChosen.put(key, true);
                                } else {
                                    dateChosen.put(key, false);
                                }

                                // Each DateVo is flagged if it equals the current selection. A
                                // null selection is compared as "", so no cell is flagged.
                                List<DateVo> list2 = new ArrayList<>();
                                if (CollectionUtils.isNotEmpty(dateList)) {
                                    int n = dateList.size();
                                    for (int k = 0; k < n; k++) {
                                        DateVo vo = new DateVo();
                                        vo.date = dateList.get(k);
                                        if (StringUtils.nullToEmpty(currentDate).equals(dateList.get(k))) {
                                            vo.isCheck = true;
                                        } else {
                                            vo.isCheck = false;
                                        }
                                        list2.add(vo);
                                    }
                                    // With more than 4 dates the grid wraps to a second line,
                                    // which gets 10dp of vertical spacing.
                                    if (list2.size() > 4) {
                                        gvDateSelect.setVerticalSpacing(DisplayUtils.dpToPx(10));
                                    } else {
                                        gvDateSelect.setVerticalSpacing(0);
                                    }
                                    // The adapter shares this goods' stepper, title views and
                                    // session map, so a date tap updates the same widgets and
                                    // state as the stepper.
                                    DateAdapter dateAdapter = new DateAdapter(list2, detailVo, goodsBaseVo, plusMinus, i, j, dateTitle, tvWeekDay, circusTicketName, circusMap, dateList, circus);
                                    gvDateSelect.setAdapter(dateAdapter);
                                }
                                final String dateKey = key;
                                // Session goods get a picker. Other goods hide the session area.
                                if (circus) {
                                    final TextView tvCircusTicketName = circusTicketName;
                                    circusTicketName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Without a chosen date only a toast is shown. The
                                            // lookup below then finds no sessions and no dialog
                                            // opens.
                                            if (dateChosen.get(dateKey) != null) {
                                                if (!dateChosen.get(dateKey)) {
                                                    AppToast.showLong(context, "请先选择使用日期");
                                                }
                                            }
                                            // Session labels for the selected date. A missing
                                            // selection reads as null, which matches no key in
                                            // circusMap.
                                            List<String> time = circusTimeRanges(selectedDates.get(dateKey), circusMap);
                                            if (CollectionUtils.isNotEmpty(time)) {
                                                WheelSelectorDialog dialog = new WheelSelectorDialog((LvmmBaseActivity) context, time) {
                                                    @Override
                                                    public void onItemSelected(String item) {
                                                        tvCircusTicketName.setText(item);
                                                        String currentDate = selectedDates.get(dateKey);
                                                        String startDate = "";
                                                        if (goodsBaseVo.suppGoodsBaseTimePriceVoList != null && goodsBaseVo.suppGoodsBaseTimePriceVoList.size() > 0) {
                                                            startDate = goodsBaseVo.suppGoodsBaseTimePriceVoList.get(goodsBaseVo.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr;
                                                            if (StringUtils.isEmpty(startDate)) {
                                                                startDate = currentDate;
                                                            }
                                                        }
                                                        updateParams(groupIndex, goodsIndex, currentDate, startDate, packageDetail, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goodsBaseVo, item);
                                                        circusChosen.put(dateKey, true);
                                                        fragment.requestPrice();
                                                    }
                                                };
                                                if (StringUtils.isNotEmpty(tvCircusTicketName.getText().toString())) {
                                                    dialog.setSelectedIndex(time.indexOf(tvCircusTicketName.getText().toString()));
                                                }
                                                dialog.showAtBottom(v);
                                            }
                                        }
                                    });
                                    // Every bind clears the session label and marks it unpicked,
                                    // so validateCircusSessions blocks the order until a session
                                    // is picked again.
                                    tvCircusTicketName.setText("");
                                    circusChosen.put(dateKey, false);
                                } else {
                                    circusLayout.setVisibility(View.GONE);
                                }

                                // With no date chosen, Params are still filled with the first
                                // bookable date and its first session so that a price can be
                                // requested. dateChosen stays false, so validateDates still asks
                                // the user to pick a date.
                                if (dateChosen.get(dateKey) != null) {
                                    if (!dateChosen.get(dateKey) && CollectionUtils.isNotEmpty(dateList)) {
                                        currentDate = dateList.get(0);
                                        String startDate = "";
                                        if (goodsBaseVo.suppGoodsBaseTimePriceVoList != null && goodsBaseVo.suppGoodsBaseTimePriceVoList.size() > 0) {
                                            startDate = goodsBaseVo.suppGoodsBaseTimePriceVoList.get(goodsBaseVo.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr;
                                            if (StringUtils.isEmpty(startDate)) {
                                                startDate = currentDate;
                                            }
                                        }
                                        //未选择日期时，默认使用第一个可选日期及其第一个场次
                                        String circusTime = circusTimeRange(currentDate, circusMap);
                                        updateParams(i, j, currentDate, startDate, detailVo, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goodsBaseVo, circusTime);
                                    }
                                }
                            }
                            goodsContainer.addView(goodsView);
                        }
                        // Marks the row when at least one of its goods is of the express display
                        // type.
                        boolean expFlag = false;
                        for (int k = 0; k < goodsBaseVos.size(); k++) {
                            if ("EXPRESSTYPE_DISPLAY".equals(goodsBaseVos.get(k).goodsType)) {
                                expFlag = true;
                                break;
                            }
                        }
                        expressFlags.put(i, expFlag);
                    }
                }
            }
        }
    }

    /**
     * Labels for all sessions on a date, in "start-end" form, or just "start" when the end time is
     * empty or the text "null". For example, 19:00 to 20:30 gives "19:00-20:30". Returns an empty
     * list for a null or empty map or an unknown date.
     */
    private List<String> circusTimeRanges(String date, Map<String, List<HolidayCircusTicket>> circusMap) {
        List<String> result = new ArrayList<>();
        if (circusMap != null && circusMap.size() > 0) {
            List<HolidayCircusTicket> circusTicketList = circusMap.get(date);
            if (CollectionUtils.isNotEmpty(circusTicketList)) {
                for (HolidayCircusTicket ticket : circusTicketList) {
                    // updateParams rebuilds labels this same way to find the chosen session, so
                    // both places must keep the format identical.
                    if (StringUtils.isNotEmpty(ticket.circusActEndTime) && !"null".equals(ticket.circusActEndTime)) {
                        result.add(ticket.circusActStartTime + "-" + ticket.circusActEndTime);
                    } else {
                        result.add(ticket.circusActStartTime);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Label of the first session on a date, formatted like circusTimeRanges. Returns "" when the
     * date has no sessions.
     */
    private String circusTimeRange(String date, Map<String, List<HolidayCircusTicket>> circusMap) {
        List<HolidayCircusTicket> circusTicketList = null;
        if (circusMap != null && circusMap.size() > 0) {
            circusTicketList = circusMap.get(date);
        }
        String circusTime = "";
        if (CollectionUtils.isNotEmpty(circusTicketList)) {
            HolidayCircusTicket t = circusTicketList.get(0);
            if (StringUtils.isNotEmpty(t.circusActEndTime) && !"null".equals(t.circusActEndTime)) {
                circusTime = t.circusActStartTime + "-" + t.circusActEndTime;
            } else {
                circusTime = t.circusActStartTime;
            }
        }
        return circusTime;
    }

    /**
     * Writes one goods choice into paramsMap. Nothing is done when the detail or its supplier
     * goods id is null. It finds or creates the group for the row and detail, takes the Params at
     * goodsIndex, and overwrites units, goods, dates, group type and count. It then matches
     * circusTime against the sessions of currentDate to fill circusActInfo.
     */
    final void updateParams(int groupIndex, int goodsIndex, String currentDate, String startDate, ProdPackageDetailVo detailVo, int countPurchase, GoodsBaseVo goodsBaseVo, String circusTime) {
        if (detailVo == null || detailVo.getSuppGoodsId() == null) {
            return;
        }
        // Keyed by row and supplier goods id, so one row shares a single group however many goods
        // it shows.
        String key = groupIndex + "_" + detailVo.getSuppGoodsId();
        detailVo.itemRelationvo = "PACK";
        // When a group is first created, the count passed in this call is stored in the group and
        // handed to every Params it creates later.
        GoodsParamsGroup group = paramsMap.get(key);
        if (group == null) {
            group = new GoodsParamsGroup(countPurchase, detailVo);
            paramsMap.put(key, group);
        }
        // paramAt appends a new Params when goodsIndex is past the end of the list, so positions
        // match goods indexes only while calls arrive in index order.
        Params params = group.paramAt(goodsIndex);
        params.setAdultQuantitie(goodsBaseVo.adult);
        params.setChildQuantitie(goodsBaseVo.child);
        if ((goodsBaseVo.adult + goodsBaseVo.child) > 1) {
            params.setComTicket("");
        }
        params.setGoodsBaseVo(goodsBaseVo);
        params.setVisitDate(currentDate);
        params.setEndDate(startDate);
        params.setGroupType(groupType);
        params.setCount(countPurchase);
        String circusActInfo = "";
        HolidayCircusTicket ticket = null;
        // The session is looked up by date, ignoring case, and then by label. For example,
        // circusTime "19:00-20:30" matches a session starting at 19:00 and ending at 20:30. A null
        // circusTime is compared as "" and matches nothing non-empty.
        if (StringUtils.isNotEmpty(currentDate)) {
            List<SuppGoodsBaseTimePriceVo> timePriceList = goodsBaseVo.suppGoodsBaseTimePriceVoList;
            if (CollectionUtils.isNotEmpty(timePriceList)) {
                for (SuppGoodsBaseTimePriceVo vo : timePriceList) {
                    if (vo != null && currentDate.equalsIgnoreCase(vo.specDateStr)) {
                        List<HolidayCircusTicket> circusList = vo.circusInfoList;
                        if (CollectionUtils.isNotEmpty(circusList)) {
                            for (HolidayCircusTicket t : circusList) {
                                if (t != null) {
                                    if (StringUtils.isNotEmpty(t.circusActEndTime) && !"null".equals(t.circusActEndTime)) {
                                        if (StringUtils.nullToEmpty(circusTime).equalsIgnoreCase(t.circusActStartTime + "-" + t.circusActEndTime)) {
                                            ticket = t;
                                            break;
                                        }
                                    } else {
                                        if (StringUtils.nullToEmpty(circusTime).equalsIgnoreCase(t.circusActStartTime)) {
                                            ticket = t;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // circusActInfo is filled only when a session matched. Otherwise it stays "", which also
        // replaces any earlier value.
        if (ticket != null) {
            circusActInfo = String.format("", goodsBaseVo.suppGoodsId, detailVo.itemRelationvo, ticket.circusActId, ticket.circusActStartTime, ticket.circusActEndTime);
        }
        params.circusActInfo = circusActInfo;
    }

    @Override
    public Map<String, Params> getParams() {
        // Flattens every group into one map keyed by each Params' hashCode as text. Entry order
        // follows the HashMap iteration of paramsMap, then the order of Params inside each group.
        Map<String, Params> result = new LinkedHashMap<>();
        Iterator<GoodsParamsGroup> iterator = paramsMap.values().iterator();
        while (iterator.hasNext()) {
            GoodsParamsGroup paramsGroup = iterator.next();
            List<Params> params = paramsGroup.params;
            for (Params p : params) {
                result.put(p.hashCode() + "", p);
            }
        }
        return result;
    }

    /**
     * 是否有商品需要展示快递信息
     */
    public boolean hasExpressDisplay() {
        // False when no rows were bound. Otherwise true as soon as any row's flag is true.
        boolean result = false;
        Iterator<Boolean> iterator = expressFlags.values().iterator();
        while (iterator.hasNext()) {
            Boolean flag = iterator.next();
            if (result || flag) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to this builder's own code and a successful result.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
            // Replaces the stored last selection wholesale, so the next change launch sends back
            // what that screen returned.
            lastSelectGoods = (Map<String, Map<String, List<String>>>) data.getSerializableExtra("lastSelectGoodsMap");
            // Clearing first drops Params for goods that were swapped out. The rebind then refills
            // the map for the goods now shown.
            paramsMap.clear();
            // The returned details are bound as received, without the trimming applied in
            // getView2. quantities and selectedDates survive and are reused by position.
            bindTicketViews(detailVoList);
            fragment.updateInsuranceView();
            fragment.requestPrice();
        }
    }

    /**
     * Date grid for one goods. It shows at most 8 cells. When there are more than 8 dates, the
     * eighth cell opens a wheel with every bookable date. Selecting a date checks stock, marks it
     * chosen, resets the session choice, writes Params and requests a price.
     */
    class DateAdapter extends BaseAdapter {
        public List<DateVo> dates;
        private ProdPackageDetailVo packageDetail;
        private GoodsBaseVo goods;
        private PlusAndMinusViewNew plusMinus;
        private TextView dateTitle;
        private TextView weekText;
        private TextView chooseText;
        private int groupIndex;
        private int goodsIndex;
        private Map<String, List<HolidayCircusTicket>> circusMap;
        private List<String> dateList;
        private boolean hasCircus;

        public DateAdapter(List<DateVo> dates, ProdPackageDetailVo packageDetail, GoodsBaseVo goods, PlusAndMinusViewNew plusMinus, int groupIndex, int goodsIndex, TextView dateTitle, TextView weekText, TextView chooseText, Map<String, List<HolidayCircusTicket>> circusMap, List<String> dateList, boolean hasCircus) {
            this.dates = dates;
            this.packageDetail = packageDetail;
            this.goods = goods;
            this.plusMinus = plusMinus;
            this.dateTitle = dateTitle;
            this.weekText = weekText;
            this.chooseText = chooseText;
            this.groupIndex = groupIndex;
            this.goodsIndex = goodsIndex;
            this.circusMap = circusMap;
            this.dateList = dateList;
            this.hasCircus = hasCircus;
        }

        @Override
        public int getCount() {
            if (this.dates == null) {
                return 0;
            }
            // Capped at 8 so that the grid keeps two lines of four.
            return dates.size() <= 8 ? dates.size() : 8;
        }

        @Override
        public Object getItem(int position) {
            return this.dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DateTextHolder dth = null;
            if (convertView == null) {
                // View-holder pattern: a reused cell carries its TextView in the tag, so only new
                // cells are inflated.
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_date_item_normal, parent, false);
                dth = new DateTextHolder();
                dth.dateText = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(dth);
            } else {
                dth = (DateTextHolder) convertView.getTag();
            }
            final DateVo vo = dates.get(position);
            final String dateKey = groupIndex + "_" + goodsIndex;
            // Position 7 is the overflow cell only when there are more than 8 dates. With exactly
            // 8, it shows a normal date.
            if (position == 7 && dates.size() > 8) {
                String selectedDate = selectedDates.get(dateKey);
                if (!StringUtils.isNotEmpty(selectedDate)) {//还没选择日期
                    dth.dateText.setText("");
                    TextViewUtils.setTextSizeDp(dth.dateText, 15);
                    dth.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    dth.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                } else {//已经选择了日期
                    // Since dates.size() > 8 here, indexes 0 to 6 always exist. A selection
                    // already visible in those cells leaves the overflow cell in its normal style.
                    boolean selectedInFirstSeven = false;
                    for (int i = 0; i < 7; i++) {
                        if (dates.get(i).date.equals(selectedDate)) {
                            selectedInFirstSeven = true;
                            break;
                        }
                    }
                    if (selectedInFirstSeven) {//选中日期已在前7个中显示
                        dth.dateText.setText("");
                        TextViewUtils.setTextSizeDp(dth.dateText, 15);
                        dth.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        dth.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                    } else {//显示选中的日期
                        // Dates longer than six characters lose their first five characters for
                        // display. The overflow cell adds " >" and a smaller font to the picked
                        // date.
                        if (selectedDate.length() > 6) {
                            dth.dateText.setText(selectedDate.substring(5) + " >");
                        } else {
                            dth.dateText.setText(selectedDate + " >");
                        }
                        TextViewUtils.setTextSizeDp(dth.dateText, 10);
                        dth.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        dth.dateText.setTextColor(context.getResources().getColor(R.color.color_d30775));
                    }
                }
            } else {
                if (vo.date.length() > 6) {
                    dth.dateText.setText(vo.date.substring(5));
                } else {
                    dth.dateText.setText(vo.date);
                }
                TextViewUtils.setTextSizeDp(dth.dateText, 15);

                // isCheck drives the highlight. Taps update it and then call notifyDataSetChanged
                // so the cells redraw.
                if (vo.isCheck) {
                    dth.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    dth.dateText.setTextColor(context.getResources().getColor(R.color.color_d30775));
                } else {
                    dth.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    dth.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }


            dth.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overflow cell offers the detail's full bookable date list, not only the
                    // dates in this adapter.
                    if (position == 7 && dates.size() > 8) {
                        WheelSelectorDialog dialog = new WheelSelectorDialog((LvmmBaseActivity) context, HolidayOrderUtils.getSelectPriceDates(packageDetail)) {

                            @Override
                            public void onItemSelected(String item) {
                                // Picking the date that is already selected changes nothing and
                                // triggers no price request.
                                if (StringUtils.nullToEmpty(selectedDates.get(dateKey)).equals(item)) {
                                    return;
                                }
                                // The stock check uses the current count on the new date, so
                                // moving to a date with too little stock is refused and the old
                                // date stays.
                                if (!checkStock(HolidayUtils.parseIntOrZero(plusMinus.getValue()), item, packageDetail.productBranchList.get(0).productName, goods.suppGoodsBaseTimePriceVoList)) {
                                    return;
                                }
                                dateChosen.put(dateKey, true);
                                for (DateVo tmpVo : dates) {
                                    if (item.equals(tmpVo.date)) {
                                        tmpVo.isCheck = true;
                                    } else {
                                        tmpVo.isCheck = false;
                                    }
                                }
                                dateTitle.setText(item);
                                weekText.setVisibility(View.VISIBLE);
                                weekText.setText(HolidayOrderUtils.getWeekdayName(item) + "");

                                String startDate = "";
                                if (goods.suppGoodsBaseTimePriceVoList != null && goods.suppGoodsBaseTimePriceVoList.size() > 0) {
                                    startDate = goods.suppGoodsBaseTimePriceVoList.get(goods.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr;
                                    if (StringUtils.isEmpty(startDate)) {
                                        startDate = item;
                                    }
                                }

                                String circusTime = circusTimeRange(item, circusMap);
                                if (hasCircus) {
                                    chooseText.setText("");
                                    circusChosen.put(dateKey, false);
                                }
                                // refreshQuantities is only called when the count is positive. The
                                // price is requested either way.
                                if (HolidayUtils.parseIntOrZero(plusMinus.getValue()) > 0) {
                                    fragment.refreshQuantities();
                                }
                                updateParams(groupIndex, goodsIndex, item, startDate, packageDetail, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goods, circusTime);
                                fragment.requestPrice();
                                // selectedDates and dateSelections are written after updateParams
                                // and requestPrice, but before the grid redraws, so getView sees
                                // the new date.
                                selectedDates.put(dateKey, item);
                                dateSelections.put(dateKey, item + "_" + goods.adult);
                                // Redraws the grid so that the overflow cell can show a date
                                // picked outside the first seven.
                                notifyDataSetChanged();
                            }
                        };
                        dialog.showAtBottom(v);
                    } else {
                        // A tapped cell goes through the same steps as the wheel path. The only
                        // difference is that every flag is cleared before the tapped cell is
                        // marked.
                        if (StringUtils.nullToEmpty(selectedDates.get(dateKey)).equals(vo.date)) {
                            return;
                        }
                        if (!checkStock(HolidayUtils.parseIntOrZero(plusMinus.getValue()), vo.date, packageDetail.productBranchList.get(0).productName, goods.suppGoodsBaseTimePriceVoList)) {
                            return;
                        }
                        dateChosen.put(dateKey, true);
                        String item = vo.date;
                        for (DateVo tmpVo : dates) {
                            // All flags are cleared first, and vo.isCheck is set further down, so
                            // only the tapped date stays highlighted.
                            tmpVo.isCheck = false;
                        }
                        dateTitle.setText(item);
                        weekText.setVisibility(View.VISIBLE);
                        weekText.setText(HolidayOrderUtils.getWeekdayName(item) + "");

                        vo.isCheck = true;
                        String startDate = "";
                        if (goods.suppGoodsBaseTimePriceVoList != null && goods.suppGoodsBaseTimePriceVoList.size() > 0) {
                            startDate = goods.suppGoodsBaseTimePriceVoList.get(goods.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr;
                            if (StringUtils.isEmpty(startDate)) {
                                startDate = item;
                            }
                        }
                        String circusTime = circusTimeRange(item, circusMap);
                        if (hasCircus) {
                            chooseText.setText("");
                            circusChosen.put(dateKey, false);
                        }
                        updateParams(groupIndex, goodsIndex, item, startDate, packageDetail, HolidayUtils.parseIntOrZero(plusMinus.getValue()), goods, circusTime);
                        if (HolidayUtils.parseIntOrZero(plusMinus.getValue()) > 0) {
                            fragment.refreshQuantities();
                        }
                        fragment.requestPrice();
                        selectedDates.put(dateKey, item);
                        dateSelections.put(dateKey, item + "_" + goods.adult);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Returns false and shows a toast for the first bound goods, in row then goods order, that has
     * a positive count, needs a date and has dateChosen false. quantities must hold an entry for
     * every "row_goods" key of the bound details, or unboxing fails.
     */
    public boolean validateDates() {
        if (CollectionUtils.isNotEmpty(details)) {
            int size = details.size();
            for (int i = 0; i < size; i++) {
                ProdPackageDetailVo detailVo = details.get(i);
                List<ProductBranchBaseVo> branchVoList = detailVo.productBranchList;
                if (CollectionUtils.isNotEmpty(branchVoList)) {
                    List<GoodsBaseVo> goodsBaseVos = branchVoList.get(0).goodsBaseVoList;
                    int size_goods = goodsBaseVos.size();
                    for (int j = 0; j < size_goods; j++) {
                        GoodsBaseVo goodsBaseVo = goodsBaseVos.get(j);
                        boolean aperiodic = "".equalsIgnoreCase(goodsBaseVo.aperiodicFlag);
                        if (!aperiodic) {
                            String dateKey = i + "_" + j;
                            // Filled for every goods by bindTicketViews, which must have run for
                            // the current details.
                            int count = quantities.get(dateKey);
                            if (count > 0) {
                                // A null flag, meaning the goods never reached the date branch, is
                                // not blocking.
                                if (dateChosen.get(dateKey) != null) {
                                    if (!dateChosen.get(dateKey)) {
                                        if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(detailVo.categoryId)) {
                                            AppToast.showLong(context, detailVo.productBranchList.get(0).productName + "套餐票的使用日期");
                                        } else {
                                            AppToast.showLong(context, detailVo.productBranchList.get(0).productName + "景点门票的使用日期");
                                        }
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Like validateDates, but for session goods. bindTicketViews resets circusChosen to false and
     * only the session wheel sets it to true, so any session goods with a positive count needs a
     * pick after every bind.
     */
    public boolean validateCircusSessions() {
        if (CollectionUtils.isNotEmpty(details)) {
            int size = details.size();
            for (int i = 0; i < size; i++) {
                ProdPackageDetailVo detailVo = details.get(i);
                List<ProductBranchBaseVo> branchVoList = detailVo.productBranchList;
                if (CollectionUtils.isNotEmpty(branchVoList)) {
                    List<GoodsBaseVo> goodsBaseVos = branchVoList.get(0).goodsBaseVoList;
                    int size_goods = goodsBaseVos.size();
                    for (int j = 0; j < size_goods; j++) {
                        GoodsBaseVo goodsBaseVo = goodsBaseVos.get(j);
                        boolean circus = goodsBaseVo.circusGoods;
                        if (circus) {
                            String dateKey = i + "_" + j;
                            // A count of 0 means the goods is not ordered, so no session is
                            // required.
                            int count = quantities.get(dateKey);
                            if (count > 0) {
                                if (circusChosen.get(dateKey) != null) {
                                    if (!circusChosen.get(dateKey)) {
                                        AppToast.showLong(context, detailVo.productBranchList.get(0).productName + "");
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Scrolls back only when the fragment reports a route hotel or wine layout. Otherwise the
     * saved position is ignored.
     */
    public void restoreScroll() {
        if (fragment.isRouteHotelOrWine()) {
            fragment.scrollView.scrollTo(scrollX, scrollY);
        }
    }

    /**
     * Only stores the position. restoreScroll applies it.
     */
    public void setScrollPosition(int x, int y) {
        this.scrollX = x;
        this.scrollY = y;
    }

    /**
     * Returns the largest adult and child totals needed by any single Params. Each total is count
     * times that goods' units, and adults and children are maxed separately, not summed. For
     * example, a count of 2 with 1 adult and a count of 1 with 3 adults gives adult = 3. Both
     * values are 0 when nothing is recorded.
     */
    public Map<String, Integer> getMaxQuantities() {
        Map<String, Integer> map = new HashMap<>();
        int max_adult = 0;
        int max_child = 0;
        if (paramsMap != null) {
            Iterator<GoodsParamsGroup> iterator = paramsMap.values().iterator();
            while (iterator.hasNext()) {
                GoodsParamsGroup group = iterator.next();
                List<Params> paramsList = group.params;
                for (Params p : paramsList) {
                    int qty = p.getCount();
                    GoodsBaseVo goodsBaseVo = p.getGoodsBaseVo();
                    if (goodsBaseVo != null) {
                        // Params without goods are skipped, so they add nothing to either maximum.
                        int ad = qty * goodsBaseVo.adult;
                        if (max_adult < ad) {
                            max_adult = ad;
                        }
                        int chi = qty * goodsBaseVo.child;
                        if (max_child < chi) {
                            max_child = chi;
                        }
                    }
                }
            }
        }
        map.put("adult", max_adult);
        map.put("child", max_child);
        return map;
    }

    /**
     * 收集门票的有效期提示
     */
    public List<String> getAperTicketTips() {
        // Only aperiodic goods in the bound details with a non-empty message contribute, in row
        // then goods order. The result may be empty.
        List<String> tips = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(details)) {
            int size = details.size();
            for (int i = 0; i < size; i++) {
                ProdPackageDetailVo detailVo = details.get(i);
                List<ProductBranchBaseVo> branchVoList = detailVo.productBranchList;
                if (CollectionUtils.isNotEmpty(branchVoList)) {
                    List<GoodsBaseVo> goodsBaseVos = branchVoList.get(0).goodsBaseVoList;
                    if (CollectionUtils.isNotEmpty(goodsBaseVos)) {
                        int size_goods = goodsBaseVos.size();
                        for (int j = 0; j < size_goods; j++) {
                            GoodsBaseVo goodsBaseVo = goodsBaseVos.get(j);
                            boolean aperiodic = "".equalsIgnoreCase(goodsBaseVo.aperiodicFlag);
                            if (aperiodic) {
                                if (StringUtils.isNotEmpty(goodsBaseVo.aperTicketTimeValidMsg)) {
                                    tips.add(goodsBaseVo.aperTicketTimeValidMsg);
                                }
                            }
                        }
                    }
                }
            }
        }
        return tips;
    }

    /**
     * Returns false and shows a toast when the date's stock is below count. A missing price list,
     * or no entry for the date, counts as available. For example, a stock of "3" rejects a count
     * of 4 and allows a count of 3.
     */
    private boolean checkStock(int count, String productDate, String productName, List<SuppGoodsBaseTimePriceVo> priceList) {
        //判断库存
        SuppGoodsBaseTimePriceVo select = null;
        if (CollectionUtils.isNotEmpty(priceList)) {
            int junset = priceList.size();
            for (int j = 0; j < junset; j++) {
                SuppGoodsBaseTimePriceVo priceVo = priceList.get(j);
                // Dates are compared exactly, with case, unlike the case-insensitive session
                // matching. A null specDateStr is compared as "".
                if (StringUtils.nullToEmpty(priceVo.specDateStr).equals(productDate)) {
                    select = priceVo;
                    break;
                }
            }
        }
        // Stock is compared only when an entry matched and its stockFlag passes the test on this
        // line.
        if (select != null && !"".equalsIgnoreCase(select.stockFlag)) {//检查库存数
            int stock = HolidayUtils.parseIntOrZero(select.stock);
            if (stock < count) {
                AppToast.showLong(context, productDate + productName + "" + stock + "张，已超上限");
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the date TextView in the cell's tag, so reused cells skip findViewById.
     */
    class DateTextHolder {
        TextView dateText;
    }

    /**
     * 用于保存同一种商品的不同商品
     *
     */
    private class GoodsParamsGroup {
        /**
         * Params for the goods of one row and detail, in the order paramAt created them.
         */
        public List<Params> params = null;
        private int categoryType = 0;
        private ProdPackageDetailVo detail = null;

        /**
         * The count given here is kept in categoryType and passed to the constructor of every
         * Params this group creates.
         */
        public GoodsParamsGroup(int count, ProdPackageDetailVo detail) {
            params = new ArrayList<Params>();
            this.categoryType = count;
            this.detail = detail;
        }

        /**
         * 获取指定索引对应的params实例
         *
         * @param goodsIndex 商品索引
         */
        public Params paramAt(int goodsIndex) {
            // Returns the existing Params at goodsIndex. Otherwise it appends a new one at the
            // end, not at goodsIndex. For example, on an empty list paramAt(1) adds at position 0,
            // and a later paramAt(0) returns that same object.
            Params p = null;
            if (goodsIndex < params.size() && goodsIndex >= 0) {
                p = params.get(goodsIndex);
            } else {
                // A negative index also appends a new Params instead of failing.
                p = new Params(categoryType, detail);
                params.add(p);
            }
            return p;
        }

    }

}
