/*
 * Builds the scenic-spot ticket section of the holiday fill-order form, with one row per package
 * group, and turns the user's ticket counts and visit dates into Params for the order. getView
 * inflates the section, takes the first detail of each non-empty group, adds one row view per
 * ticket and hands them to bindTickets. bindTickets fills each row, sets default counts and date
 * chips and, when a visit date is already chosen, calls updateParams to store one Params per goods
 * in paramsHolders. getParams and getMaxTicketCount read that store, while the per-row maps
 * selectedDates, dateSelectedFlags and ticketCounts feed allDatesChosen and checkDatesChosen.
 * getView must run before bindTickets or onActivityResult, because rows are fetched by index from
 * itemViews.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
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
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.holiday.view.PlusAndMinusViewNew;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HolidayOrderWineSceneTicketItem implements HolidayOrderItem {

    private ImageView iconView;
    private TextView titleView;
    private TextView changeView;
    private LinearLayout itemContainer;

    /**
     * Context, fragment and package data are set once in the constructor; the people counts and
     * ticket limit are copied then, so later changes in the fragment are not seen here.
     */
    Context context;
    HolidayFillOrderFragment fragment;
    PackageData packageData;
    int maxTicketLimit;
    int adultCount;
    int childCount;
    private String groupType;
    private String startDate;

    /**
     * Parallel lists filled in getView: index i of ticketDetails is the first detail of the group
     * at index i of ticketGroups, and bindTickets reads ticketGroups.get(i) for the end day.
     */
    private List<ProdPackageDetailVo> ticketDetails = new ArrayList<ProdPackageDetailVo>();
    private List<ProdPackageGroupVo> ticketGroups = new ArrayList<ProdPackageGroupVo>();
    /**
     * Row views in the same order as ticketDetails; bindTickets looks rows up by position, so this
     * list must hold at least as many views as tickets being bound.
     */
    private List<View> itemViews = new ArrayList<View>();
    /**
     * Params store keyed by "row_suppGoodsId", for example "1_123" for row 1 with supplier goods
     * id 123, so the same goods in two rows keep separate entries.
     */
    private Map<String, PackageParamsHolder> paramsHolders = new HashMap<String, PackageParamsHolder>();
    private Map<Integer, Boolean> expressFlags = new HashMap<Integer, Boolean>();
    /**
     * Per-row state keyed by row index; selectedDates uses the index as a string ("0", "1"), while
     * the other maps use Integer keys.
     */
    Map<String, String> selectedDates = new HashMap<String, String>();
    Map<Integer, Boolean> dateSelectedFlags = new HashMap<Integer, Boolean>();
    Map<Integer, Integer> ticketCounts = new HashMap<Integer, Integer>();
    /**
     * Supplier goods ids of the bound tickets in row order, rebuilt on every bindTickets call.
     */
    ArrayList<String> suppGoodsIds = new ArrayList<String>();

    public HolidayOrderWineSceneTicketItem(HolidayFillOrderFragment fragment, PackageData packageData) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.fragment = fragment;
        // The activity is taken from the fragment here, so the fragment must already be attached
        // when this item is created.
        this.context = fragment.getActivity();
        this.adultCount = fragment.getAdultCount();
        this.childCount = fragment.getChildCount();
        this.maxTicketLimit = fragment.getMaxTicketLimit();
        this.startDate = fragment.getStartDate();
        this.packageData = packageData;
        this.groupType = packageData.groupType;
    }

    @Override
    public View getView() {

        LayoutInflater from = LayoutInflater.from(context);
        // Returns the section view, or null when the package has no groups, so callers must handle
        // a missing section.
        View view = from.inflate(R.layout.holiday_order_module_title_item, null);

        iconView = (ImageView) view.findViewById(R.id.ivIcon);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        changeView = (TextView) view.findViewById(R.id.tvChange);
        itemContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        iconView.setImageResource(R.drawable.holiday_wine_scene_ticket);
        titleView.setText("景点门票");

        changeView.setText("更换门票");

        List<ProdPackageGroupVo> packageDataList = packageData.packageDataList;

        // The change button is shown only when at least one group offers more than one ticket to
        // choose from; the loop stops at the first such group.
        boolean b = false;
        if (CollectionUtils.isNotEmpty(packageDataList)) {
            for (ProdPackageGroupVo group : packageDataList) {
                b = group.prodPackageDetails != null && group.prodPackageDetails.size() > 1;
                if (b) {
                    break;
                }
            }
        }
        if (b)
            changeView.setVisibility(View.VISIBLE);
        else
            changeView.setVisibility(View.GONE);

        if (CollectionUtils.isNotEmpty(packageDataList)) {
            changeView.setOnClickListener(new ChangeTicketClickListener(HolidayOrderWineSceneTicketItem.this, packageDataList));

            for (int i = 0; i < packageDataList.size(); i++) {
                ProdPackageGroupVo group = packageDataList.get(i);
                // A null group ends getView with null, even though earlier groups may already have
                // been added to the lists.
                if (group == null)
                    return null;
                List<ProdPackageDetailVo> prodPackageDetails = group.prodPackageDetails;
                if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
                    // Only the first detail of each group is shown; groups with no details get no
                    // row, so row numbers count only groups that have details.
                    ProdPackageDetailVo ticketDetail = prodPackageDetails.get(0);
                    ticketDetails.add(ticketDetail);
                    ticketGroups.add(group);
                }
            }

            // One empty row view is inflated per ticket before binding, which is the precondition
            // bindTickets relies on.
            for (int i = 0, size = ticketDetails.size(); i < size; i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_item, null);
                itemContainer.addView(itemView);
                itemViews.add(itemView);
            }
            bindTickets(ticketDetails);
            return view;
        } else
            return null;
    }

    private void bindTickets(List<ProdPackageDetailVo> ticketDetails) {
        // Cleared first so the id list always matches only the tickets bound by this call.
        suppGoodsIds.clear();
        if (CollectionUtils.isNotEmpty(ticketDetails)) {
            for (int i = 0, size = ticketDetails.size(); i < size; i++) {
                View itemView = itemViews.get(i);

                LinearLayout clickLayout = (LinearLayout) itemView.findViewById(R.id.llContainerLayout);
                TextView tvTicket = (TextView) itemView.findViewById(R.id.tvTicket);
                TextView tvTicketName = (TextView) itemView.findViewById(R.id.tvTicketName);
                TextView tvBranchName = (TextView) itemView.findViewById(R.id.tvBranchName);
                TextView tvCancelStrategy = (TextView) itemView.findViewById(R.id.tvCancelStrategy);
                TextView tvInstruction = (TextView) itemView.findViewById(R.id.tvInstruction);
                PlusAndMinusViewNew ticketNum = (PlusAndMinusViewNew) itemView.findViewById(R.id.ticketNum);
                HorizontalScrollView dateSelect = (HorizontalScrollView) itemView.findViewById(R.id.dateSelect);
                LinearLayout dateSelectContainer = (LinearLayout) itemView.findViewById(R.id.dateSelectContainer);

                ProdPackageDetailVo ppDetail = ticketDetails.get(i);
                String closeStrategy = "";
                // The cancel-strategy text for the popup comes from the first goods of the first
                // branch and stays empty when any link in that chain is missing.
                if (ppDetail.productBranchList != null && ppDetail.productBranchList.size() > 0 && ppDetail.productBranchList.get(0) != null
                        && ppDetail.productBranchList.get(0).goodsBaseVoList != null && ppDetail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    closeStrategy = ppDetail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
                }
                clickLayout.setOnClickListener(new OnClickPopWindowListener(3, ppDetail.getSuppGoodsId(), null, closeStrategy, fragment.getActivity()));
                // Copies the package category onto the detail so that Params built from it carry
                // the category.
                ppDetail.categoryId = packageData.categoryId;
                suppGoodsIds.add(ppDetail.getSuppGoodsId());

                tvTicket.setText("景点" + (i + 1));// 显示第几个景点门票,从1开始计数。

                // 门票名称和门票的名称
                List<ProductBranchBaseVo> productBranchList = ppDetail.productBranchList;
                if (CollectionUtils.isNotEmpty(productBranchList)) {
                    ProductBranchBaseVo productBranchBaseVo = productBranchList.get(0);
                    if (productBranchBaseVo != null) {
                        tvTicketName.setText(productBranchBaseVo.productName);
                        tvBranchName.setText(productBranchBaseVo.branchName);

                        // cancelStrategyType is shown as the label; an empty value hides the label
                        // but keeps its space (INVISIBLE), and a branch with no goods hides it the
                        // same way.
                        String cancel_desc = "";
                        if (productBranchBaseVo.goodsBaseVoList != null && productBranchBaseVo.goodsBaseVoList.size() > 0) {
                            cancel_desc = productBranchBaseVo.goodsBaseVoList.get(0).cancelStrategyType;
                            if (StringUtils.isEmpty(cancel_desc)) {
                                tvCancelStrategy.setVisibility(View.INVISIBLE);
                            } else {
                                tvCancelStrategy.setVisibility(View.VISIBLE);
                                tvCancelStrategy.setText(cancel_desc);
                            }
                            OnClickPopWindowListener listener3 = new OnClickPopWindowListener(3, ppDetail.getSuppGoodsId(), null, closeStrategy, fragment.getActivity());
                            listener3.setShowCancelStrategy(true);
                            tvCancelStrategy.setOnClickListener(listener3);
                        } else {
                            tvCancelStrategy.setVisibility(View.INVISIBLE);
                        }

                        // 有效天数 默认是1天
                        String validDay = "1";
                        if (CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)) {
                            validDay = productBranchBaseVo.recommendBaseVoList.get(0).certValidDay;
                            // An empty or "0" valid-day value falls back to one day, so the row
                            // never reads "0天内有效".
                            if (StringUtils.isEmpty(validDay) || "0".equals(validDay)) {
                                validDay = "1";
                            }
                        }
                        tvInstruction.setText(validDay + "天内有效");// 设置有效期

                        // 设置门票数量
                        if (CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)) {
                            GoodsBaseVo goodsBaseVo = productBranchBaseVo.recommendBaseVoList.get(0);
                            // 计算票的份数，即多少套成人/儿童门票
                            int packCount = 0;
                            // Packs are people divided by the people each goods holds, using
                            // integer division: 4 adults with goodsBaseVo.adult 2 gives 2 packs,
                            // and 3 adults gives 1; adult takes priority over child.
                            if (goodsBaseVo.adult > 0) {
                                packCount = this.adultCount / goodsBaseVo.adult;
                            } else if (goodsBaseVo.child != 0) {
                                packCount = this.childCount / goodsBaseVo.child;
                            }
                            // 每一个goods的门票数量
                            int ticketCount = getTicketCount(goodsBaseVo);
                            // 默认票的总数
                            int defaultTicketCount = packCount * ticketCount;

                            // A count the user already set on this row survives rebinding; only
                            // zero, negative or unparsed values fall back to the computed default.
                            int oldTicketCount = StringUtils.toInt(ticketNum.getValue());
                            if (oldTicketCount <= 0) {
                                oldTicketCount = defaultTicketCount;
                            }

                            ticketNum.setMaxValue("" + goodsBaseVo.maxQuantity);
                            ticketNum.setMinValue("" + goodsBaseVo.minQuantity);
                            ticketNum.setValue("" + oldTicketCount);
                            // ticketCounts records the shown count per row, and a row counts
                            // toward the date checks only when this value is above zero.
                            ticketCounts.put(i, oldTicketCount);

                            ticketNum.setOnValueChangeListener(new TicketCountChangeListener(HolidayOrderWineSceneTicketItem.this, ticketNum, i, productBranchBaseVo, ppDetail));
                        }

                        // A previously chosen date is dropped when it is no longer in the ticket's
                        // available dates, for example after the ticket was changed; with no
                        // stored date the removal has no effect and dateStr becomes empty.
                        String dateStr = selectedDates.get("" + i);
                        // 刷新之前选择的日期
                        if (!Utils.getAvailableDates(ppDetail).contains(dateStr)) {
                            selectedDates.remove("" + i);
                            dateStr = "";
                        }

                        // Params are rebuilt only when the row has a valid chosen date, with one
                        // Params per recommended goods at index j, each using the current picker
                        // count.
                        if (StringUtils.isNotEmpty(dateStr) && CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)) {
                            for (int j = 0; j < productBranchBaseVo.recommendBaseVoList.size(); j++) {
                                GoodsBaseVo goodsBaseVo = productBranchBaseVo.recommendBaseVoList.get(j);

                                // The end day comes from the package group this ticket was
                                // taken from. If it is empty, the visit date is used, which makes
                                // a one-day range.
                                String endDate = ticketGroups.get(i).getEndDay();
                                if (StringUtils.isEmpty(endDate)) {
                                    endDate = dateStr;
                                }
                                updateParams(i, j, dateStr, endDate, ppDetail, StringUtils.toInt(ticketNum.getValue()), goodsBaseVo);
                            }
                        }

                        // The row needs express delivery when any recommended goods has type
                        // EXPRESSTYPE_DISPLAY; the result is kept per row for hasExpressTicket.
                        boolean expressFlag = false;
                        if (CollectionUtils.isNotEmpty(productBranchBaseVo.recommendBaseVoList)) {
                            for (int j = 0; j < productBranchBaseVo.recommendBaseVoList.size(); j++) {
                                GoodsBaseVo goodsBaseVo = productBranchBaseVo.recommendBaseVoList.get(j);

                                if ("EXPRESSTYPE_DISPLAY".equals(goodsBaseVo.goodsType)) {
                                    expressFlag = true;
                                    break;
                                }
                            }
                        }

                        expressFlags.put(i, expressFlag);
                    }
                }

                List<String> datesAvaliable = Utils.getAvailableDates(ppDetail);
                List<TextView> dateViews = new ArrayList<TextView>();

                // 显示日期选择器
                String selectedDate = selectedDates.get("" + i);

                // The flag mirrors whether a valid date is still stored after the check above, so
                // rows whose date became invalid count as unchosen.
                if (StringUtils.isNotEmpty(selectedDate)) {
                    dateSelectedFlags.put(i, true);
                } else {
                    dateSelectedFlags.put(i, false);
                }

                if (CollectionUtils.isNotEmpty(datesAvaliable)) {
                    // Old chips are removed before rebuilding so rebinding after a ticket change
                    // does not duplicate dates.
                    dateSelectContainer.removeAllViews();
                    for (int j = 0, datesSize = datesAvaliable.size(); j < datesSize; j++) {
                        String date = datesAvaliable.get(j);
                        // Drops the first five characters, so a yyyy-MM-dd string shows as MM-dd;
                        // strings of six characters or fewer show blank.
                        String shortDate = date.length() > 6 ? date.substring(5) : "";

                        TextView dateView = (TextView) LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_date_item, dateSelectContainer, false);

                        dateView.setText(shortDate);
                        if (StringUtils.isNotEmpty(selectedDate) && selectedDate.equals(date)) {
                            dateView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                            dateView.setTextColor(context.getResources().getColor(R.color.theme_color));
                        } else {
                            dateView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                            dateView.setTextColor(context.getResources().getColor(R.color.color_666666));
                        }
                        // The full date is kept in the tag, since the chip text holds only the
                        // shortened form.
                        dateView.setTag(date);
                        dateSelectContainer.addView(dateView);
                        dateViews.add(dateView);

                        // Every chip's listener gets the same dateViews list object, so once the
                        // loop ends each listener sees all chips of the row, not only those added
                        // before it.
                        dateView.setOnClickListener(new DateSelectListener(HolidayOrderWineSceneTicketItem.this, i, dateViews, ppDetail, ticketNum));
                    }
                }
            }
        }
    }

    // 返回门票数目：散拼返回1；否则按成人/儿童人数计算
    private int getTicketCount(GoodsBaseVo goodsBaseVo) {
        // Returns 0 when the goods holds several people, single mode is off and neither the adult
        // nor the child branch applies.
        int result = 0;

        if (fragment.isScatteredPackage()) {
            // 是否散拼
            result = 1;
        } else {
            // Combo goods (more than one person per goods): single mode uses the fragment's ticket
            // limit, otherwise people divided by people per goods, for example 5 adults with adult
            // 2 gives 2.
            if (goodsBaseVo.adult + goodsBaseVo.child > 1) {
                // 如果是单人模式
                boolean isSingleMode = fragment.isSingleMode();
                if (isSingleMode) {
                    result = this.maxTicketLimit;
                } else {
                    // 按人数除以每份包含的人数计算份数
                    if (goodsBaseVo.adult > 0 && adultCount > 0) {
                        result = (int) (adultCount / goodsBaseVo.adult);
                    } else if (goodsBaseVo.child > 0 && childCount > 0) {
                        result = (int) (childCount / goodsBaseVo.child);
                    }
                }

            } else {
                // 如果有儿童，需要与儿童的数目一致
                result = goodsBaseVo.child > 0 ? childCount : adultCount;
            }
        }

        return result;
    }

    /**
     * 更新门票参数
     * 
     * @param position 景点位置
     * @param i 商品位置
     * @param date 游玩日期
     * @param endDate 结束日期
     * @param detailVo 打包商品
     * @param packCount 门票数量
     * @param goodsBaseVo 商品
     */
    final void updateParams(int position, int i, String date, String endDate, ProdPackageDetailVo detailVo, int packCount, GoodsBaseVo goodsBaseVo) {
        // Details without a supplier goods id are skipped, so they never produce Params.
        if (detailVo == null || detailVo.getSuppGoodsId() == null) {
            return;
        }

        String goodClassifyId = position + "_" + detailVo.getSuppGoodsId();
        detailVo.itemRelationvo = "PACK";
        PackageParamsHolder holder = paramsHolders.get(goodClassifyId);
        // The holder is created only once per key, so the quantity passed on the first call is the
        // one new Params get, even when later calls pass another count.
        if (holder == null) {
            // 设置选择 门票的份数
            holder = new PackageParamsHolder(packCount, detailVo);
            paramsHolders.put(goodClassifyId, holder);
        }

        Params params = holder.getParams(i);

        // Only a single-child goods fills the child quantity; adult goods and every combo goods
        // put the count in the adult quantity.
        if (goodsBaseVo.child > 0 && (goodsBaseVo.adult + goodsBaseVo.child) <= 1) {
            params.setChildQuantitie(packCount);
            LogUtil.debug("ticket count child is:" + packCount);
        } else {
            params.setAdultQuantitie(packCount);
            LogUtil.debug("ticket count adult is:" + packCount);
        }

        // 一份商品包含多人时标记为组合票
        if (goodsBaseVo.adult + goodsBaseVo.child > 1) {
            // Combo is set to "Y" but never reset, so a Params reused for a non-combo goods keeps
            // the earlier flag.
            params.setComTicket("Y");
        }
        params.setGoodsBaseVo(goodsBaseVo);
        params.setVisitDate(date);
        params.setEndDate(endDate);
        params.setGroupType(groupType);
        params.setCount(packCount);
    }

    /**
     * 得到参数
     */
    @Override
    public Map<String, Params> getParams() {
        // Keys are each Params' hashCode as a string, so the result holds every stored Params
        // unless two share a hash code, in which case one replaces the other.
        Map<String, Params> paramsList = new HashMap<String, Params>();
        Collection<PackageParamsHolder> values = paramsHolders.values();
        Iterator<PackageParamsHolder> iterator = values.iterator();
        while (iterator.hasNext()) {
            PackageParamsHolder holder = iterator.next();
            List<Params> pList = holder.paramsList;
            for (Params params : pList) {
                paramsList.put("" + params.hashCode(), params);
            }
        }
        return paramsList;
    }

    /**
     * 是否需要快递票
     */
    public boolean hasExpressTicket() {
        // ORs all row flags; with no rows bound it returns false.
        boolean result = false;
        for (Boolean b : expressFlags.values()) {
            result = result || b.booleanValue();
        }
        return result;
    }

    /**
     * Holds the Params of one row and goods id in goods-index order, along with the quantity and
     * detail used to create new ones.
     */
    private class PackageParamsHolder {
        public List<Params> paramsList = null;
        private int quantity = 0;
        private ProdPackageDetailVo packageDetail = null;

        public PackageParamsHolder(int quantity, ProdPackageDetailVo packageDetail) {
            paramsList = new ArrayList<Params>();
            this.quantity = quantity;
            this.packageDetail = packageDetail;
        }

        public Params getParams(int position) {
            Params params = null;
            // An index past the end appends one new Params at the end rather than at that index,
            // so index j maps to slot j only when the indices are requested in order 0, 1, 2 and
            // so on.
            if (position < paramsList.size() && position >= 0) {
                params = paramsList.get(position);
            } else {
                params = new Params(quantity, packageDetail);
                paramsList.add(params);
            }
            return params;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the change-ticket screen: the returned list replaces the bound tickets and
            // every stored Params is dropped, so Params come back only for rows whose date stays
            // valid during rebinding.
            case 1450: // 更换门票返回
                if (data == null) {
                    break;
                }
                List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) data.getSerializableExtra("detailVoList");
                ticketDetails = detailVoList;
                paramsHolders.clear();
                // Rebinds into the existing row views; selectedDates and ticket counts from those
                // views carry over, and the fragment is asked to refresh items and price
                // afterwards.
                bindTickets(ticketDetails);
                fragment.updateOrderItems();
                fragment.updatePrice();
                break;
            default:
                break;
        }
    }

    /**
     * 当前景点是否都设置了日期
     */
    public boolean allDatesChosen() {
        if (CollectionUtils.isNotEmpty(ticketDetails)) {
            for (int i = 0, size = ticketDetails.size(); i < size; i++) {
                // A row with a positive count must have a date. The flag is unboxed, so it relies
                // on bindTickets having set dateSelectedFlags for every row index checked here.
                if (ticketCounts.get(i) != null && ticketCounts.get(i) > 0 && !dateSelectedFlags.get(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same rule as allDatesChosen, but it shows a toast naming the first offending ticket's
     * product, read from its first branch.
     */
    public boolean checkDatesChosen() {
        if (CollectionUtils.isNotEmpty(ticketDetails)) {
            for (int i = 0, size = ticketDetails.size(); i < size; i++) {
                ProdPackageDetailVo prodPackageDetailVo = ticketDetails.get(i);
                if (ticketCounts.get(i) != null && ticketCounts.get(i) > 0 && !dateSelectedFlags.get(i)) {
                    ToastUtil.show(context, "请选择" + prodPackageDetailVo.productBranchList.get(0).productName + "景点门票的使用日期");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 查出门票中最多票数
     */
    public int getMaxTicketCount() {
        // Largest ticket count over all stored Params, with combo goods counted in people: count 3
        // on a goods with adult 2 gives 6. Returns 0 when nothing is stored.
        int max = 0;
        if (paramsHolders != null && paramsHolders.keySet() != null) {
            Collection<PackageParamsHolder> values = paramsHolders.values();
            Iterator<PackageParamsHolder> iterator = values.iterator();
            while (iterator.hasNext()) {
                PackageParamsHolder holder = iterator.next();
                List<Params> pList = holder.paramsList;
                for (Params params : pList) {
                    int count = params.getCount();
                    GoodsBaseVo goodsBaseVo = params.getGoodsBaseVo();
                    if (goodsBaseVo != null && goodsBaseVo.adult + goodsBaseVo.child > 1) {
                        count = count * (goodsBaseVo.adult + goodsBaseVo.child);
                    }
                    if (count > max) {
                        max = count;
                    }
                }
            }
        }
        return max;
    }
}
