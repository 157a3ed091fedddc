/*
 * Builds the ticket module of the holiday fill-order form and turns the user's ticket, quantity
 * and date choices into booking parameters. getView2 inflates the module title, takes the first
 * detail of each package group that has details, and creates one item view per chosen detail.
 * bindTicketItems then fills each item view, sets up its quantity stepper and date grid, and
 * records a Params entry for every recommended goods in paramsGroups, keyed by ticket position and
 * goods id. getParamsMap, getMaxCount, hasExpressTicket and validateDates read that shared state,
 * and onActivityResult clears it and rebinds the same item views with the details sent back from
 * the ticket change screen. getView2 must run first, since the item views and group index list it
 * fills are read by index in every later bind.
 */
package com.tellevio.android.holiday.business;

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
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.DateVo;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.holiday.view.PlusAndMinusViewNew;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 门票项 景点门票、套餐票
 */
public class HolidayOrderItemTicketWineScene implements HolidayOrderItem {

    /** context 上下文 */
    Context context;
    /** 跳转页面的请求码 */
    int requestCode = 1450;

    /** 空串，用于拼接 Map 的键 */
    private static final String CLEAR_STR = "";

    /** 每个门票组当前选中的详情 */
    private List<ProdPackageDetailVo> selectedDetails = new ArrayList<ProdPackageDetailVo>();
    /** 每个门票项对应的门票组序号 */
    private List<Integer> groupIndexes = new ArrayList<Integer>();
    /** 门票项容器 */
    private LinearLayout containerLayout;
    /** 一级标题图标 */
    private ImageView iconView;
    /** 一级标题文字说明 */
    private TextView titleText;
    /** 更换门票 */
    private TextView changeText;

    /** 总出行成人人数 */
    int totalAdults;
    /** 总出行儿童人数 */
    int totalChildren;
    /** 总出行人数  */
    int peopleCount;
    /** 每个门票项的视图 */
    private List<View> itemViews = new ArrayList<View>();
    /** 按 序号_商品id 保存的参数组 */
    private Map<String,ParamsGroup> paramsGroups = new HashMap<String, ParamsGroup>();
    /** 每个门票项是否含 EXPRESSTYPE_DISPLAY 商品 */
    private Map<Integer, Boolean> expressFlags = new HashMap<Integer, Boolean>();
    /**
     * Keys are the ticket position as a string (for example "0"), built by appending CLEAR_STR to
     * the index.
     */
    Map<String, String> selectedDates = new HashMap<String, String>(); // 保存每个item选择的日期，再次生成时需要维持原来的选择
    Map<Integer, Boolean> dateChosen = new HashMap<Integer, Boolean>(); // 标记日期是否被选中过
    Map<Integer, Integer> defaultQuantities = new HashMap<Integer, Integer>(); // 记录数量，用于检查用户是否选择了日期

    /** 套餐数据  */
    PackageData  packageData;
    /**
     * Copied from the package data and written onto every Params this item saves.
     */
    private String groupType;
    /** 模块根视图 */
    private View titleView;
    /** 单品id */
    ArrayList<String> suppGoodsIds = new ArrayList<String>();
    private String orderSource;
    /**
     * Together with scrollY, the last position passed to saveScroll; both stay 0 until it is
     * called.
     */
    private int scrollX;
    private int scrollY;
    HolidayFillOrderFragment fillOrderFragment;

    /**
     * The traveller counts are read from the fragment once, here, so later default quantities use
     * the counts as they were when this item was created. The request code is offset by the
     * category id, so a category id of 5 gives 1455 and items of different categories can tell
     * their results apart in onActivityResult.
     */
    public HolidayOrderItemTicketWineScene(HolidayFillOrderFragment fragment, PackageData packageData) {
        fillOrderFragment = fragment;
        this.context = fragment.getActivity();
        totalAdults = fragment.getAdultCount();
        totalChildren = fragment.getChildCount();
        peopleCount = fragment.getPeopleCount();
        orderSource = fragment.getOrderSource();
        this.packageData = packageData;
        this.groupType = packageData.groupType;
        requestCode += packageData.categoryId.intValue();
    }

    /**
     * Returns the module root with one item view per chosen ticket, or null when the package has
     * no groups or any group is null, so the caller can leave the module out.
     */
    @Override
    public View getView2() {
        titleView = LayoutInflater.from(context).inflate(R.layout.holiday_order_module_title_item, null);
        //模块主图标
        iconView = (ImageView) titleView.findViewById(R.id.ivIcon);
        //标题
        titleText = (TextView) titleView.findViewById(R.id.tvTitle);
        //更换门票
        changeText = (TextView) titleView.findViewById(R.id.tvChange);
        containerLayout = (LinearLayout) titleView.findViewById(R.id.llContainer);

        // The title, change label and icon follow the package category: single ticket, other
        // ticket, and every other category falls through to the combo-ticket text.
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(packageData.categoryId)) {
            titleText.setText("景点门票");
            changeText.setText("更换门票");
            iconView.setImageResource(R.drawable.holiday_wine_scene_ticket);
        }else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(packageData.categoryId)) {
            titleText.setText("其他票");
            changeText.setText("更换其他票");
            iconView.setImageResource(R.drawable.icon_holiday_order_other_ticket);
        }else{
            titleText.setText("套餐票");
            changeText.setText("更换套餐票");
            iconView.setImageResource(R.drawable.icon_holiday_order_comb_ticket);
        }

        // 判断是否有可替换的门票
        boolean changeStateOff = true;

        List<ProdPackageGroupVo> packageGroupVoList = packageData.packageDataList;

        // 有条目，且包含超过一个可选的，则显示“更换门票”的按钮
        if (CollectionUtils.isNotEmpty(packageGroupVoList)) {
            // Each group overwrites the flag and the loop stops at the first group with more than
            // one detail, so the change button shows if any group offers an alternative. With an
            // empty group list the flag stays true and the button is hidden.
            for (ProdPackageGroupVo groupVo : packageGroupVoList) {
                changeStateOff = groupVo.prodPackageDetails == null || groupVo.prodPackageDetails.size() <= 1;
                if (!changeStateOff) {
                    break;
                }
            }
        }

        if (!changeStateOff) {
            changeText.setVisibility(View.VISIBLE);
        } else {
            changeText.setVisibility(View.GONE);
        }

        // 初始化订单项
        if (CollectionUtils.isNotEmpty(packageGroupVoList)) {
            // The click listener gets the full group list, including groups with no details, so
            // the change screen can see every group and not only the ones shown.
            changeText.setOnClickListener(new ChangeTicketClickListener(this, packageGroupVoList));

            // 每个门票组取第一个详情
            for (int i = 0; i < packageGroupVoList.size(); i++) {
                ProdPackageGroupVo packageGroupVo = packageGroupVoList.get(i);
                // A null group abandons the whole module, even if earlier groups were already
                // added to the selection.
                if (packageGroupVo == null) {
                    return null;
                }

                List<ProdPackageDetailVo> branchDetailVos = packageGroupVo.prodPackageDetails;

                // Groups without details add nothing to selectedDetails or groupIndexes, which is
                // why the two lists stay the same length and in the same order.
                if (CollectionUtils.isNotEmpty(branchDetailVos)) {
                    // 若有可选的，则默认使用第一个
                    ProdPackageDetailVo branchDetailVo = branchDetailVos.get(0);
                    selectedDetails.add(branchDetailVo);
                    groupIndexes.add(i);
                }
            }

            // 创建view
            for (int i = 0, size = selectedDetails.size(); i < size; i++) {
                // Views are inflated without a parent and attached to the container here;
                // bindTicketItems later finds them by position in itemViews, so this list must
                // hold at least as many views as any list it binds.
                View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_item, null);
                containerLayout.addView(itemView);
                itemViews.add(itemView);
            }

            // 绑定数据
            bindTicketItems(selectedDetails);
        } else {
            // No groups means no module at all.
            return null;
        }

        return titleView;
    }
    /**
     * 绑定各门票项的数据
     * @param detailVoList 各门票项选中的详情
     */
    private void bindTicketItems(List<ProdPackageDetailVo> detailVoList) {
        // The goods id list is rebuilt on every bind so it only holds the ids of the current
        // selection. A null or empty list leaves selectedDetails and the views untouched; a longer
        // list than itemViews would index past the end of it.
        suppGoodsIds.clear();
        if (CollectionUtils.isNotEmpty(detailVoList)) {
            selectedDetails = detailVoList;
            for (int i = 0, size = detailVoList.size(); i < size; i++) {
                View view = itemViews.get(i);
                LinearLayout llContainerLayout = (LinearLayout) view.findViewById(R.id.llContainerLayout);
                TextView ticketText = (TextView) view.findViewById(R.id.tvTicket);
                TextView ticketNameText = (TextView) view.findViewById(R.id.tvTicketName);
                TextView branchNameText = (TextView) view.findViewById(R.id.tvBranchName);
                TextView cancelStrategyText = (TextView) view.findViewById(R.id.tvCancelStrategy);
                TextView instructionText = (TextView) view.findViewById(R.id.tvInstruction);
                PlusAndMinusViewNew plusMinusView = (PlusAndMinusViewNew) view.findViewById(R.id.ticketNum);
                TextView tvDateChoose = (TextView) view.findViewById(R.id.tvDateChoose);
                //星期几
                TextView tvWeekDay = (TextView) view.findViewById(R.id.tvWeekDay);
                WrapHeightGridView gridView = (WrapHeightGridView) view.findViewById(R.id.gvDateSelect);
                ProdPackageDetailVo branchVo = detailVoList.get(i);
                // The cancel-strategy content of the first goods of the first branch is passed to
                // every rule popup for this ticket; it stays empty when any link in that chain is
                // missing.
                String cancelStrategyTypeCode = "";
                if(branchVo.productBranchList!=null && branchVo.productBranchList.size() > 0
                        && branchVo.productBranchList.get(0) != null
                        && branchVo.productBranchList.get(0).goodsBaseVoList != null
                        && branchVo.productBranchList.get(0).goodsBaseVoList.size()>0
                        ){
                    cancelStrategyTypeCode = branchVo.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                }
                //区分景点门票和其他门票的规则弹框
                long catId = packageData.packageDataList.get(groupIndexes.get(i)).categoryId;
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(catId)) {
                    llContainerLayout.setOnClickListener(new OnClickPopWindowListener(3, branchVo.getSuppGoodsId(),null, cancelStrategyTypeCode,fillOrderFragment.getActivity()));
                }else if(EnumCategoryCodeType.category_other_ticket.getKey().equals(catId)){
                    llContainerLayout.setOnClickListener(new OnClickPopWindowListener(4, branchVo.getSuppGoodsId(), null,cancelStrategyTypeCode,fillOrderFragment.getActivity()));
                }
                // Overwrites the detail's category with the package category; validateDates later
                // reads this value to word its message.
                branchVo.categoryId = packageData.categoryId;
                suppGoodsIds.add(branchVo.getSuppGoodsId());

                // Items are labelled from 1 upward, so the first item of a single-ticket package
                // reads "景点1" and of a combo package "套餐票1".
                if ( !EnumCategoryCodeType.category_comb_ticket.getKey().equals((packageData.categoryId)) ) {
                    ticketText.setText("景点" + (i + 1));
                }else{
                    ticketText.setText("套餐票" + (i + 1));
                }

                List<ProductBranchBaseVo> productBranchList = branchVo.productBranchList;
                GoodsBaseVo goodsBaseVo ;
                if (CollectionUtils.isNotEmpty(productBranchList)) {
                    ProductBranchBaseVo branch = productBranchList.get(0);
                    if (branch != null) {
                        ticketNameText.setText(branch.productName);
                        branchNameText.setText(branch.branchName);

                        if (branch.goodsBaseVoList != null && branch.goodsBaseVoList.size() > 0) {
                            goodsBaseVo = branch.goodsBaseVoList.get(0);
                            String cancelStrategyType = goodsBaseVo.cancelStrategyType;
                            // INVISIBLE rather than GONE keeps the row's layout space when there
                            // is no cancel-strategy text.
                            if (StringUtils.isEmpty(cancelStrategyType)) {
                                cancelStrategyText.setVisibility(View.INVISIBLE);
                            } else {
                                cancelStrategyText.setVisibility(View.VISIBLE);
                                cancelStrategyText.setText(cancelStrategyType);
                            }

                            // The cancel-strategy text opens the same popup types as the item
                            // body, except combo tickets use type 6 with the product name instead
                            // of the goods id, and any category other than single or combo gets
                            // type 4.
                            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(catId)) {
                                OnClickPopWindowListener mListener = new OnClickPopWindowListener(3, branchVo.getSuppGoodsId(),null, cancelStrategyTypeCode,fillOrderFragment.getActivity());
                                mListener.setEnabled(true);
                                cancelStrategyText.setOnClickListener(mListener);
                            }else if(EnumCategoryCodeType.category_comb_ticket.getKey().equals((catId))){
                                    //套餐票的规则弹框
                                if(CollectionUtils.isNotEmpty(branchVo.productBranchList)){
                                    OnClickPopWindowListener mListener = new OnClickPopWindowListener(6,branchVo.productBranchList.get(0).productName, null,cancelStrategyTypeCode,fillOrderFragment.getActivity());
                                    mListener.setEnabled(true);
                                    cancelStrategyText.setOnClickListener(mListener);
                                }
                            }else{
                                OnClickPopWindowListener mListener = new OnClickPopWindowListener(4, branchVo.getSuppGoodsId(),null, cancelStrategyTypeCode,fillOrderFragment.getActivity());
                                mListener.setEnabled(true);
                                cancelStrategyText.setOnClickListener(mListener);
                            }
                        } else {
                            cancelStrategyText.setVisibility(View.INVISIBLE);
                        }

                        // 设置使用说明有效日期说明
                        String certValidDay = "1";
                        // Missing, empty or "0" validity all show as one day, so "3" gives "3天内有效"
                        // and "0" gives "1天内有效".
                        if (CollectionUtils.isNotEmpty(branch.recommendBaseVoList)) {
                            certValidDay = branch.recommendBaseVoList.get(0).certValidDay;
                            if (StringUtils.isEmpty(certValidDay) || "0".equals(certValidDay)) {
                                certValidDay = "1";
                            }
                        }
                        String instruction = certValidDay + "天内有效";
                        instructionText.setText(instruction);

                        if (CollectionUtils.isNotEmpty(branch.recommendBaseVoList)) {
                            final GoodsBaseVo goodsBaseVo2 = branch.recommendBaseVoList.get(0);

                            // 计算一个成人或儿童对应多少张票
                            int timeByAdult = 0;
                            // The number of ticket sets the travellers fill is found by integer
                            // division, adults first and children only when the goods needs no
                            // adult. In a round-trip order calcTicketQuantity returns 1, so a
                            // one-adult goods with 3 adults defaults to 3 × 1 = 3; goods with
                            // neither adults nor children default to 0.
                            if (goodsBaseVo2.adult > 0) {
                                timeByAdult = totalAdults / goodsBaseVo2.adult;
                            }
                            else if (goodsBaseVo2.child != 0) {
                                timeByAdult = totalChildren / goodsBaseVo2.child;
                            }

                            // 输入框已有数量时沿用，否则使用计算的默认数量
                            int defaultQuantity = timeByAdult * calcTicketQuantity(goodsBaseVo2);

                            // A positive value already in the stepper wins over the computed
                            // default, so rebinding after a ticket change keeps what the user
                            // entered.
                            int currentQuantity = StringUtils.toInt(plusMinusView.getValue());
                            if(currentQuantity>0){
                                defaultQuantity = currentQuantity;
                            }
                            // 设置当前值
                            plusMinusView.setMaxValue("" + goodsBaseVo2.maxQuantity);
                            plusMinusView.setMinValue("" + goodsBaseVo2.minQuantity);
                            plusMinusView.setValue("" + defaultQuantity);
                            // A positive recorded quantity is what makes validateDates demand a
                            // date for this position.
                            defaultQuantities.put(i, defaultQuantity);

                            // The listener is given this item, the position, the branch and the
                            // detail so quantity changes can be tied back to the right ticket.
                            plusMinusView.setNumberChangeListener(new QuantityChangeListener2(this, plusMinusView, i, branch, branchVo));
                        }

                        // A remembered date survives a rebind only if the new detail still offers
                        // it; otherwise it is dropped and the item goes back to the "请选择使用日期"
                        // prompt.
                        String date = selectedDates.get(i + CLEAR_STR);
                        if (!Utils.getSelectPriceDates(branchVo).contains(date)) {
                            selectedDates.remove(i + CLEAR_STR);
                            date = CLEAR_STR;
                        }

                        // With a valid date, one Params is saved per recommended goods, in goods
                        // order, with the group's end day as end date or the visit date when the
                        // group has none.
                        if (StringUtils.isNotEmpty(date)) {
                            tvDateChoose.setText(date);
                            tvWeekDay.setVisibility(View.VISIBLE);
                            tvWeekDay.setText("星期" + Utils.getChineseWeekday(date));

                            // 更新参数列表
                            if (CollectionUtils.isNotEmpty(branch.recommendBaseVoList)) {
                                for (int j = 0; j < branch.recommendBaseVoList.size(); j++) {
                                    GoodsBaseVo goodsBaseVo_j = branch.recommendBaseVoList.get(j);
                                    String endDate = packageData.packageDataList.get(groupIndexes.get(i)).getEndDay();
                                    if (StringUtils.isEmpty(endDate)) {
                                        endDate = date;
                                    }
                                    saveTicketParams(i, j, date, endDate, branchVo, StringUtils.toInt(plusMinusView.getValue()), goodsBaseVo_j);
                                }
                            }
                        } else {
                            tvDateChoose.setText("请选择使用日期");
                            tvWeekDay.setVisibility(View.GONE);
                        }

                        // Marks the position when any recommended goods has the
                        // EXPRESSTYPE_DISPLAY goods type; hasExpressTicket reads these flags.
                        boolean needExpress = false;
                        if (CollectionUtils.isNotEmpty(branch.recommendBaseVoList)) {
                            for (int j = 0; j < branch.recommendBaseVoList.size(); ++j) {
                                if ("EXPRESSTYPE_DISPLAY".equals(branch.recommendBaseVoList.get(j).goodsType)) {
                                    needExpress = true;break;
                                }
                            }
                        }

                        expressFlags.put(i, needExpress);
                    }
                }

                // 初始化日期选单
                List<String> dateList = Utils.getSelectPriceDates(branchVo);
                String currentDate = selectedDates.get(i + CLEAR_STR);
                if(StringUtils.isNotEmpty(currentDate)){
                    dateChosen.put(i, true);
                }else {
                    dateChosen.put(i, false);
                }

                List<DateVo> dateVoList = new ArrayList<DateVo>();

                if (CollectionUtils.isNotEmpty(dateList)) {
                    for (int j = 0, dateSize = dateList.size(); j < dateSize; j++) {
                        DateVo dateVo = new DateVo();
                        dateVo.date = dateList.get(j);
                        // nullToEmpty makes a missing selection compare against an empty string,
                        // so no cell is checked.
                        if (StringUtils.nullToEmpty(currentDate).equals(dateList.get(j))) {
                            dateVo.isCheck = true;
                        } else {
                            dateVo.isCheck = false;
                        }

                        dateVoList.add(dateVo);
                    }
                    //调整日期间距
                    if(dateVoList.size()>4) {
                        gridView.setVerticalSpacing(DisplayUtils.dpToPx(10));
                    } else {
                        gridView.setVerticalSpacing(0);
                    }

                    DateAdapter adapter = new DateAdapter(dateVoList,branchVo,plusMinusView,i,tvDateChoose,tvWeekDay);
                    gridView.setAdapter(adapter);
                    // Before the user picks a date, params are saved with the first offered date
                    // so getParamsMap already holds entries; validateDates still blocks the order
                    // while the quantity is positive and no date is chosen. Goods that need no
                    // adult use children divided by the goods' child count, so 2 children and a
                    // child count of 1 give 2.
                    if(dateChosen.get(i) != null && !dateChosen.get(i)){

                        //未选择使用日期时，按第一个日期保存参数
                        String date = dateList.get(0);
                        if (CollectionUtils.isNotEmpty(branchVo.productBranchList)) {
                            if (CollectionUtils.isNotEmpty(branchVo.productBranchList.get(0).recommendBaseVoList)) {
                                for (int j = 0; j < branchVo.productBranchList.get(0).recommendBaseVoList.size(); j++) {
                                    GoodsBaseVo goodsBaseVo_j = branchVo.productBranchList.get(0).recommendBaseVoList.get(j);
                                    String endDate = packageData.packageDataList.get(groupIndexes.get(i)).getEndDay();
                                    if (StringUtils.isEmpty(endDate)) {
                                        endDate = date;
                                    }
                                    saveTicketParams(i, j, date, endDate, branchVo, goodsBaseVo_j.adult > 0 ? StringUtils.toInt(plusMinusView.getValue()) : totalChildren / goodsBaseVo_j.child, goodsBaseVo_j);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    // 根据成人儿童计算门票数量（环游需要特殊处理)
    private int calcTicketQuantity(GoodsBaseVo goodsBaseVo2) {
        // Round-trip orders always use 1. Combo goods (more than one person per set) use the total
        // traveller count for combined-hotel orders, otherwise travellers divided by the per-set
        // count; for example a one-adult-one-child set with 2 adults gives 2 / 1 = 2.
        // Single-person goods use the child count for child goods and the adult count otherwise,
        // and a combo that neither branch matches gives 0.
        int value = 0;
        if (fillOrderFragment.isAroundLine()){   //判断是否是环游
            value = 1;
        } else if (goodsBaseVo2.adult + goodsBaseVo2.child > 1) {
            // 套餐：成人儿童合计
            if (fillOrderFragment.isCombHotel()) {
                // 组合酒店默认为出行人数
                value = peopleCount;
            } else if (goodsBaseVo2.adult > 0 && totalAdults > 0) {
                value = totalAdults / goodsBaseVo2.adult;
            } else if (goodsBaseVo2.child > 0 && totalChildren > 0) {
                value = totalChildren / goodsBaseVo2.child;
            }
        } else {
            value = (goodsBaseVo2.child > 0) ? totalChildren : totalAdults;
        }
        return value;
    }

    /**
     * 保存某个参数组
     */
    final void saveTicketParams(int ticketIndex, int goodsIndex, String date, String endDate, ProdPackageDetailVo branchVo, int childCount, GoodsBaseVo goodsBaseVo2) {
        // Details without a goods id are never stored, so they add nothing to getParamsMap or
        // getMaxCount.
        if (branchVo == null || branchVo.getSuppGoodsId() == null) {
            return;
        }

        // The key joins position and goods id, as in "0_" plus the id, so the same goods in two
        // positions is kept apart.
        String key = ticketIndex + "_" + branchVo.getSuppGoodsId();
        branchVo.itemRelationvo = "PACK";

        ParamsGroup group = paramsGroups.get(key);
        if (group == null) {
            // The count given at creation becomes the starting quantity of every Params this group
            // later creates.
            group = new ParamsGroup(childCount, branchVo);
            paramsGroups.put(key, group);
        }

        // paramsAt appends when the index is past the end, so callers must save goods in order 0,
        // 1, 2 for each goods to keep its own Params, which both loops in bindTicketItems do.
        Params params = group.paramsAt(goodsIndex);

        // Despite the parameter name, the count goes to the child quantity only for single-person
        // child goods and to the adult quantity for everything else, including combos.
        if((goodsBaseVo2.child>0) && (goodsBaseVo2.adult+goodsBaseVo2.child<=1)){
            params.setChildQuantitie(childCount);
            LogUtil.d("ticket count child is:"+childCount);
        }else{
            params.setAdultQuantitie(childCount);
            LogUtil.d("ticket count adult is:"+childCount);
        }
        // Combos are marked with "Y"; the flag is never reset to anything else here.
        if(goodsBaseVo2.adult+goodsBaseVo2.child>1) {
            params.setComTicket("Y");
        }

        params.setGoodsBaseVo(goodsBaseVo2);
        params.setVisitDate(date);
        params.setEndDate(endDate);
        params.setGroupType(groupType);
        //设置游玩人数
        params.setCount(childCount);
    }

    /**
     * Flattens every group into one map keyed by the decimal hash code of each Params, so the map
     * holds one entry per distinct hash code.
     */
    @Override
    public Map<String, Params> getParamsMap() {
        Map<String, Params> result = new HashMap<String, Params>();

        Iterator<ParamsGroup> iter = paramsGroups.values().iterator();
        while (iter.hasNext()) {
            ParamsGroup paramsGroup = iter.next();
            List<Params> params = paramsGroup.params;
            for (Params paras : params) {
                result.put(paras.hashCode() + "", paras);
            }
        }
        return result;
    }

    /**
     * True when any position was flagged with express goods; false when no flags were recorded.
     */
    public boolean hasExpressTicket() {
        boolean result = false;

        Iterator<Boolean> iter = expressFlags.values().iterator();
        while (iter.hasNext()) {
            result = iter.next() || result;
        }

        return result;
    }

    /**
     * Only results for this item's own request code with data are handled. Old params are cleared
     * before rebinding so groups for replaced tickets do not linger, and the fragment refreshes
     * and reprices only after the new params exist; a missing or empty list leaves the params
     * empty.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == this.requestCode && data != null) {
            List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
            paramsGroups.clear();
            // 更新选项
            bindTicketItems(detailVoList);

            // 刷新显示
            fillOrderFragment.notifyTicketChanged();

            // 显示新的总价格
            fillOrderFragment.updateTotalPrice();
        }
    }

    /**
     * Stops at the first ticket with a positive recorded quantity and no chosen date, shows one
     * toast naming its product, and returns false; tickets never given a recorded quantity are not
     * checked.
     */
    public boolean validateDates() {
        boolean result = true;

        if (CollectionUtils.isNotEmpty(selectedDetails)) {
            for (int i = 0, size = selectedDetails.size(); i < size; i++) {
                ProdPackageDetailVo branchVo = selectedDetails.get(i);
                // 当前门票是否有选择日期
                if (defaultQuantities.get(i) != null && defaultQuantities.get(i) > 0 && !dateChosen.get(i)) {
                    // The wording follows the category that bindTicketItems copied from the
                    // package onto each detail.
                    if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(branchVo.categoryId)) {
                        ToastUtil.show(context, "请选择" + branchVo.productBranchList.get(0).productName + "套餐票的使用日期");
                    }else{
                        ToastUtil.show(context, "请选择" + branchVo.productBranchList.get(0).productName + "景点门票的使用日期");
                    }
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 恢复滑动状态
     */
    public void restoreScroll() {
        // Scrolling is only restored on wine-scene routes; with no earlier saveScroll call it
        // scrolls to 0, 0.
        if (fillOrderFragment.isWineSceneRoute()) {
            fillOrderFragment.scrollRoot.scrollTo(scrollX, scrollY);
        }
    }

    /**
     * 保存滑动状态
     * @param l 横向位置
     * @param t 纵向位置
     */
    public void saveScroll(int l, int t) {
        // Only stores the position; restoreScroll applies it later.
        this.scrollX = l;
        this.scrollY = t;
    }

    /**
     * Returns the largest traveller count across all saved params, or 0 when none are saved. A
     * combo's count is multiplied by its people per set, so 2 sets of a two-adult-one-child combo
     * count as 2 × 3 = 6.
     */
    public int getMaxCount() {
        int result = 0;

        //遍历所有参数获取最大的人数
        if (paramsGroups != null && paramsGroups.keySet() != null){
            Iterator<ParamsGroup> iter = paramsGroups.values().iterator();
            while(iter.hasNext()){
                ParamsGroup paramsGroup = iter.next();
                List<Params> params = paramsGroup.params;
                for(Params ps : params){
                    int p2value = ps.getCount();

                    //针对套餐的特殊处理 游乐人数 = 套餐份数*(成人数+儿童数)
                    GoodsBaseVo goodsBaseVo2 = ps.getGoodsBaseVo();
                    if(goodsBaseVo2!= null && goodsBaseVo2.adult + goodsBaseVo2.child >1){
                        p2value = p2value * (goodsBaseVo2.adult + goodsBaseVo2.child);
                    }

                    if(p2value>result){
                        result = p2value;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 一个门票的选项中全部日期
     */
    class DateAdapter extends BaseAdapter{
        /**
         * Holds every offered date for one ticket, though the grid shows at most eight cells.
         */
        public List<DateVo> dates;
        public ProdPackageDetailVo detailVo;
        PlusAndMinusViewNew quantityView;
        /**
         * Position of the ticket this grid belongs to, used to look up its remembered date.
         */
        int ticketIndex;
        TextView dateText;
        TextView dateSmallText;

        public DateAdapter(List<DateVo> dates, ProdPackageDetailVo branchVo, PlusAndMinusViewNew quantityView, int ticketIndex, TextView tvDateChoose_i, TextView tvWeekDay){
            this.dates = dates;
            this.detailVo = branchVo;
            this.quantityView = quantityView;
            dateText = tvDateChoose_i;
            dateSmallText = tvWeekDay;
            this.ticketIndex = ticketIndex;
        }

        /**
         * Caps the grid at eight cells, so with nine or more dates the eighth cell is replaced by
         * the "更多" cell in getView.
         */
        @Override
        public int getCount() {
            int size;
            if(dates==null){
                size = 0;
            }else if(dates.size()<=8){
                size = dates.size();
            }else{
                size = 8;
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Cell views are reused through a holder stored in the view's tag, so every branch below
         * sets both texts' visibility, text and color instead of relying on the inflated state.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            DateViewHolder holder;
            if(view==null){
                holder = new DateViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_date_item, parent, false);
                holder.dateText = (TextView) view.findViewById(R.id.tvDate);
                holder.dateSmallText = (TextView) view.findViewById(R.id.tvDateSmaller);
                view.setTag(holder);
            }else {
                holder = (DateViewHolder) view.getTag();
            }
            DateVo dateVo = dates.get(position);

            // With more than eight dates the eighth cell shows "更多", unless the remembered date is
            // not among the first seven; then it shows that date in the small text with " >" and
            // the chosen background, so the selection stays visible.
            if (position == 7 && dates.size() > 8) {
                //更多日历
                String date =  selectedDates.get(StringUtils.valueOf(ticketIndex));
                if(StringUtils.isNotEmpty(date)){
                    boolean isIn = false;
                    for(int i=0;i<7;i++){
                        if(dates.get(i).date.equals(date)){
                            isIn = true;
                            break;
                        }
                    }
                    //选中的日期不在前7个中时，显示在“更多”上
                    if(isIn){
                        holder.dateText.setVisibility(View.VISIBLE);
                        holder.dateSmallText.setVisibility(View.INVISIBLE);
                        holder.dateText.setText("更多");
                        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                    }else{
                        holder.dateText.setVisibility(View.INVISIBLE);
                        holder.dateSmallText.setVisibility(View.VISIBLE);
                        // Strings longer than six characters drop their first five characters
                        // before display; shorter strings are shown whole.
                        if(date.length()>6){
                            date = date.substring(5);
                        }
                        holder.dateSmallText.setText(date + " >");
                        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        holder.dateSmallText.setTextColor(context.getResources().getColor(R.color.theme_color));
                    }


                }else{

                    holder.dateText.setVisibility(View.VISIBLE);
                    holder.dateSmallText.setVisibility(View.INVISIBLE);
                    holder.dateText.setText("更多");
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }

            } else {
                // 日期文本
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateSmallText.setVisibility(View.INVISIBLE);
                if(dateVo.date.length()>6){
                    holder.dateText.setText(dateVo.date.substring(5));
                }else{
                    holder.dateText.setText(dateVo.date);
                }

                if (dateVo.isCheck) {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.theme_color));
                }else {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }
            // 设置监听
            view.setOnClickListener(new DateItemClickListener2(this, position, dateVo));
            return view;
        }

        /**
         * Caches the two text views of a date cell so findViewById runs only when a cell is first
         * inflated.
         */
        class DateViewHolder {
            TextView dateText;
            TextView dateSmallText;
        }

    }

    /**
     * 参数组
     */
    private class ParamsGroup {
        /**
         * Saved params for one ticket position and goods id, in recommended-goods order.
         */
        public List<Params> params = null;
        private int quantity = 0;
        private ProdPackageDetailVo detailVo = null;

        public ParamsGroup(int quantity, ProdPackageDetailVo branchVo) {
            params = new ArrayList<Params>();
            this.quantity = quantity;
            this.detailVo = branchVo;
        }

        /**
         * An index inside the list returns the existing Params; any other index, including a
         * negative one, appends a new Params at the end, so the returned object's position need
         * not match the index asked for.
         */
        public Params paramsAt(int index) {
            Params result = null;

            if (index >= params.size() || index < 0) {
                result = new Params(quantity, detailVo);
                params.add(result);
            } else {
                result = params.get(index);
            }

            return result;
        }
    }

}
