/*
 * Builds the add-on purchase section of an order-fill screen. For each related sale item it shows
 * a row with a name, a price subtotal, a quantity counter, an optional date grid and an optional
 * show-session picker. The constructor copies the visit date and traveller counts from the
 * fragment, and getView2 inflates one row per item through bindSaleItem. DateAdapter, the session
 * dialog and CounterClickListener then update the shared maps selectedDates, counts, sessionChosen
 * and paramsMap, and they call fragment.refreshQuantities and requestPrice to reprice. The
 * fragment reads the result through getParams and getMaxQuantities and checks validateDates and
 * validateSessions before ordering, so getView2 must run first because it fills saleVos.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayCircusTicket;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.view.WheelSelectorDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance drives one add-on section. All per-item state is keyed by the first goods entry's
 * suppGoodsId, so two items that share that id also share their date, count and saved Params.
 */
public class RelationSaleSection implements OrderItem {

    private Context context;

    /**
     * Server data for the section; its suppGoodsSaleReVos list becomes saleVos in getView2.
     */
    private RelationSaleVo saleVo;

    /**
     * Source of the traveller counts, category ids and scroll view, and the target of the
     * refreshQuantities, requestPrice and updateInsuranceView callbacks.
     */
    private HolidayFillOrderFragment fragment;

    /**
     * Null until getView2 runs. Validation and the counter listener iterate it, so they assume the
     * view has been built.
     */
    private List<SuppGoodsSaleReVo> saleVos;

    /**
     * Root of the section; getView2 returns it unless there is nothing to show.
     */
    private View titleView;

    /**
     * One Params per suppGoodsId that currently has a nonzero count. saveParams adds an entry on
     * the first nonzero count and removes it when the count drops to zero. getParams hands out
     * this same map.
     */
    private Map<String, Params> paramsMap = new HashMap();

    /**
     * Holds the most recent date dialog opened from a grid's "more" cell.
     */
    private WheelSelectorDialog dateDialog;

    /**
     * Category of the whole relation sale, copied at construction; bindSaleItem uses each item's
     * own category instead.
     */
    private long categoryId;

    /**
     * The fragment's visit date at construction, stored into each Params as its end date.
     */
    private String endDate;

    /**
     * Traveller counts snapshotted at construction; bindSaleItem reads the fragment's current
     * values instead.
     */
    private int adultNum;

    private int childNum;

    /**
     * suppGoodsId to the date the user picked in that item's grid or date dialog. A missing entry
     * means no date has been chosen yet.
     */
    private Map<String, String> selectedDates = new HashMap();

    /**
     * Created lazily by registerDisplayState, and only once an item carries display-type goods;
     * null means no such item exists.
     */
    private Map<String, RelationSaleSection.DisplayState> displayStates = null;

    /**
     * Holds entries only for show-ticket items. It is false after binding and after each date
     * change, and true once a session is picked. validateSessions reads it.
     */
    private Map<String, Boolean> sessionChosen = new HashMap();

    /**
     * Tells the next updateMoreState call which way to go: true means expand next, false means
     * collapse next.
     */
    private boolean expanded = false;

    /**
     * Scroll offsets saved by setScrollPosition and restored by scrollToSaved.
     */
    private int scrollX;

    private int scrollY;

    /**
     * Exists only when there is more than one item. CounterClickListener hides it once every item
     * has a positive count.
     */
    private View moreView;
    /**
     * 每个view的列表
     */
    private List<View> itemViews = new ArrayList();
    /**
     * 用来判断全部是否为0
     */
    private Map<String, Integer> counts = new HashMap();

    int pendingIndex = 0;

    /**
     * Must run after the fragment is attached, because the context comes from getActivity and is
     * later cast to LvmmBaseActivity for the wheel dialogs.
     */
    public RelationSaleSection(HolidayFillOrderFragment fragment, RelationSaleVo saleVo) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.saleVo = saleVo;
        this.endDate = fragment.getVisitDate();
        this.categoryId = saleVo.categoryId;
        this.adultNum = fragment.getAdultNum();
        this.childNum = fragment.getChildNum();
    }

    /**
     * The title row is inflated before the empty check, so an item-less section still costs one
     * inflation and then returns null instead of a view.
     */
    @Override
    public View getView2() {
        titleView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
        ImageView ivIcon = (ImageView) titleView.findViewById(R.id.ivIcon);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tvTitle);
        final LinearLayout llContainer = (LinearLayout) titleView.findViewById(R.id.llContainer);
        ivIcon.setImageResource(R.drawable.holiday_wine_scene_choose);
        tvTitle.setText("选购");
        saleVos = saleVo.suppGoodsSaleReVos;
        if (saleVos == null || saleVos.size() <= 0) {
            return null;
        }
        // Every inflated row is added to the container and to itemViews, even one that
        // bindSaleItem rejects, so itemViews stays index-aligned with saleVos.
        for (int i = 0; i < saleVos.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_relation_item, null);
            // 每个item中的view
            if (view != null) {
                itemViews.add(view);
            }
            // The returned view is ignored. A row whose data fails bindSaleItem's checks stays in
            // the layout with its template content.
            bindSaleItem(view, saleVos.get(i), i);
            llContainer.addView(view);
        }
        // The expand/collapse footer is offered only when there are at least two rows to fold.
        if (saleVos.size() > 1) {
            moreView = LayoutInflater.from(context).inflate(R.layout.holiday_relation_sale_see_more, null);
            final TextView tvMore = (TextView) moreView.findViewById(R.id.tvMore);
            llContainer.addView(moreView);
            // The initial call runs with expanded false, so it collapses the list and leaves
            // expanded true; the first tap then expands. Each later tap flips direction because
            // updateMoreState inverts the flag.
            updateMoreState(expanded, tvMore);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateMoreState(expanded, tvMore);
                }
            });
        }
        return titleView;
    }

    /**
     * hasExpaned true shows every row and switches the label to collapse. false folds the rows: if
     * every recorded count is zero only the first row stays, otherwise exactly the rows with a
     * positive count stay. Either way it finishes by flipping expanded.
     */
    private void updateMoreState(boolean hasExpaned, TextView tvMore) {
        // Nothing changes with one row or fewer, apart from the flag flip at the end.
        if (hasExpaned) {
            if (itemViews != null && itemViews.size() > 1) {
                for (int i = 0, len = itemViews.size(); i < len; i++) {
                    View itemView = itemViews.get(i);
                    itemView.setVisibility(View.VISIBLE);
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                tvMore.setText("收起");
            }
        } else {
            if (itemViews != null && itemViews.size() > 1) {
                // An empty counts map skips the folding altogether, so all rows keep their current
                // visibility while the label still switches to "see more".
                if (CollectionUtils.isNotEmpty(saleVos) && counts != null && counts.size() > 0) {
                    // One positive count anywhere is enough to leave the all-zero case. For
                    // example, counts {A:0, B:2} gives false, so only B's row stays visible.
                    boolean isAllZero = true;
                    for (Map.Entry<String, Integer> tCount :
                            counts.entrySet()) {
                        if (tCount.getValue() > 0) {
                            isAllZero = false;
                            break;
                        }
                    }
                    if (isAllZero == true) {
                        itemViews.get(0).setVisibility(View.VISIBLE);
                        for (int i = 1, len = itemViews.size(); i < len; i++) {
                            View itemView = itemViews.get(i);
                            itemView.setVisibility(View.GONE);
                        }
                    } else {
                        for (int i = 0, len = saleVos.size(); i < len; i++) {
                            SuppGoodsSaleReVo suppGoodsSaleReVo = saleVos.get(i);
                            // An item that bindSaleItem skipped has no entry in counts.
                            Integer count = CollectionUtils.isEmpty(suppGoodsSaleReVo.goodsVOList) ? null : counts.get(suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId);
                            // A zero count hides a row, including the first one. With counts {A:0,
                            // B:2, C:0} only the second row remains.
                            if (count == null || count == 0) {
                                if (i > -1 && i < itemViews.size()) {
                                    itemViews.get(i).setVisibility(View.GONE);
                                }
                            } else {
                                if (i > -1 && i < itemViews.size()) {
                                    itemViews.get(i).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                tvMore.setText("查看更多");
            }
        }
        // Runs on every call, including calls that changed nothing, so the next tap always goes
        // the other way.
        expanded = !hasExpaned;
    }

    /**
     * Returns null without touching the view when the branch data or goods list is missing.
     * Otherwise it fills the row and wires its listeners, and it writes back into the server
     * objects: the item's categoryId and the first goods entry's min, max and minReal.
     */
    private View bindSaleItem(View view, SuppGoodsSaleReVo suppGoodsSaleVo, int pos) {
        if (suppGoodsSaleVo == null || suppGoodsSaleVo.reProductBranchBaseVo == null || suppGoodsSaleVo.reProductBranchBaseVo.branchVo == null || CollectionUtils.isEmpty(suppGoodsSaleVo.goodsVOList))
            return null;
        // Stores the branch category on the item itself, because validateDates later reads
        // saleVo.categoryId.
        suppGoodsSaleVo.categoryId = suppGoodsSaleVo.reProductBranchBaseVo.branchVo.categoryId;
        long categoryId = suppGoodsSaleVo.categoryId;
        final LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.llDetail);
        final TextView tvTicketName = (TextView) view.findViewById(R.id.tvTicketName);
        final TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        TextView tvBranchName = (TextView) view.findViewById(R.id.tvBranchName);
        TextView tvCancelStrategy = (TextView) view.findViewById(R.id.tvCancelStrategy);
        LinearLayout llDateSelectLayout = (LinearLayout) view.findViewById(R.id.llDateSelectLayout);
        final TextView tvDateChoose = (TextView) view.findViewById(R.id.tvDateChoose);
        final TextView tvWeekDay = (TextView) view.findViewById(R.id.tvWeekDay);
        WrapHeightGridView gvDateSelect = (WrapHeightGridView) view.findViewById(R.id.gvDateSelect);
        final TextView producerNum = (TextView) view.findViewById(R.id.produce_number);
        ImageView produceNumberPlus = (ImageView) view.findViewById(R.id.produce_number_plus);
        ImageView produceNumberMinus = (ImageView) view.findViewById(R.id.produce_number_minus);
        RelativeLayout rlCircusTicketSessionContainer = (RelativeLayout) view.findViewById(R.id.rlCircusTicketSessionContainer);
        final TextView tvCircusTicketSession = (TextView) view.findViewById(R.id.tvCircusTicketSession);
        tvTicketName.setText(suppGoodsSaleVo.reProduct.productName);
        String reType = suppGoodsSaleVo.reType;
        if (suppGoodsSaleVo.goodsVOList != null && suppGoodsSaleVo.goodsVOList.size() > 0) {
            boolean flag1 = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId);
            boolean flag2 = EnumCategoryCodeType.category_route_freedom.getKey().equals(fragment.bizCategoryId) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(fragment.subCategoryId);
            boolean flag3 = EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId);
            if (!flag1 && !flag2 || !flag3) {
                suppGoodsSaleVo.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
            }
        }

        // The cancellation text is passed to every detail listener below, and is also shown for
        // categories that hide the label.
        String cancelStrategy = "";
        if (suppGoodsSaleVo.goodsVOList != null && suppGoodsSaleVo.goodsVOList.size() > 0) {
            cancelStrategy = suppGoodsSaleVo.goodsVOList.get(0).cancelStrategyContent;
        }

        if (suppGoodsSaleVo.goodsVOList != null && suppGoodsSaleVo.goodsVOList.size() > 0) {
            String goodsName = suppGoodsSaleVo.goodsVOList.get(0).goodsName;
            tvBranchName.setText(goodsName);
            // The cancellation label is configured only for the three ticket categories. For any
            // other category the layout's default state is left as it is.
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || //景点门票
                    EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) ||  //其他
                    EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) { //组合套餐
                // Only around-trip products show a tappable cancellation label. Other ticket items
                // hide it but keep its space, because INVISIBLE is used rather than GONE.
                if (fragment.isAroundProduct()) { // 周边游
                    String cancelStrategyType = suppGoodsSaleVo.goodsVOList.get(0).cancelStrategyType;
                    if (StringUtils.isEmpty(cancelStrategyType)) {
                        tvCancelStrategy.setVisibility(View.INVISIBLE);
                    } else {
                        tvCancelStrategy.setText(cancelStrategyType);
                    }

                    // The first constructor argument selects the popup kind: 3 for a scenic
                    // ticket, 6 for a combo package, which gets no goods id, and 4 for other
                    // tickets.
                    if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) { //景点门票
                        HotelBranchClickListener hotelBranchClickListener1 = new HotelBranchClickListener(3,
                                suppGoodsSaleVo.goodsVOList.get(0).suppGoodsId, null, cancelStrategy, fragment.getActivity());
                        hotelBranchClickListener1.setProductType(true);
                        hotelBranchClickListener1.setPopView(suppGoodsSaleVo.reProduct.productName);
                        tvCancelStrategy.setOnClickListener(hotelBranchClickListener1);
                    } else if (EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
                        HotelBranchClickListener hotelBranchClickListener = new HotelBranchClickListener(6, null, null,
                                cancelStrategy, fragment.getActivity());
                        hotelBranchClickListener.setProductType(true);
                        hotelBranchClickListener.setPopView(suppGoodsSaleVo.reProduct.productName);
                        tvCancelStrategy.setOnClickListener(hotelBranchClickListener);
                    } else {
                        HotelBranchClickListener hotelBranchClickListener2 = new HotelBranchClickListener(4,
                                suppGoodsSaleVo.goodsVOList.get(0).suppGoodsId, null, cancelStrategy, fragment.getActivity());
                        hotelBranchClickListener2.setProductType(true);
                        hotelBranchClickListener2.setPopView(suppGoodsSaleVo.reProduct.productName);
                        tvCancelStrategy.setOnClickListener(hotelBranchClickListener2);
                    }
                } else {
                    tvCancelStrategy.setVisibility(View.INVISIBLE);
                }

            }
        }

        // Tapping the detail area opens the same kind of popup for scenic and other tickets; combo
        // packages get no detail click.
        if ((EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || //景点门票
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) ||   //其他门票
                EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) && //组合套餐
                suppGoodsSaleVo.goodsVOList != null && suppGoodsSaleVo.goodsVOList.size() > 0) {
            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) { //景点门票
                llDetail.setOnClickListener(new HotelBranchClickListener(3,
                        suppGoodsSaleVo.goodsVOList.get(0).suppGoodsId, null, cancelStrategy, fragment.getActivity()));
            } else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {  //其他门票
                llDetail.setOnClickListener(new HotelBranchClickListener(4,
                        suppGoodsSaleVo.goodsVOList.get(0).suppGoodsId, null, cancelStrategy, fragment.getActivity()));
            }
        }
        // Show date string to its list of sessions. It is filled only for show goods and shared
        // with the session dialog, getTimeLabel and DateAdapter.
        Map<String, List<HolidayCircusTicket>> timeLabels = new HashMap<String, List<HolidayCircusTicket>>();
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || //景点门票
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) || //其他门票
                EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) { //组合套餐
            // Sale dates come from the helper. An empty result leaves both the date grid and the
            // session picker without handlers.
            List<String> dates = HolidayOrderUtils.getGoodsSaleDates(suppGoodsSaleVo);
            // Show goods get a session picker. Every other ticket hides the session row entirely.
            if (CollectionUtils.isNotEmpty(suppGoodsSaleVo.goodsVOList) && suppGoodsSaleVo.goodsVOList.get(0).circusGoods) {
                List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = suppGoodsSaleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
                if (CollectionUtils.isNotEmpty(suppGoodsBaseTimePriceVoList)) {
                    for (SuppGoodsBaseTimePriceVo vo : suppGoodsBaseTimePriceVoList) {
                        if (vo != null) {
                            timeLabels.put(vo.specDateStr, vo.circusInfoList);
                        }
                    }
                }
                // Captured as final because the session click handler looks up this item's date
                // and chosen flag by it.
                final String suppGoodsId = suppGoodsSaleVo.goodsVOList.get(0).suppGoodsId;
                sessionChosen.put(suppGoodsId, false);
                if (CollectionUtils.isNotEmpty(dates)) { // 时间判断
                    tvCircusTicketSession.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a picked date the user is told to choose one first. The
                            // lookup then finds no sessions, so no dialog opens.
                            String selectDate = selectedDates.get(suppGoodsId);
                            if (StringUtils.isEmpty(selectDate)) {
                                AppToast.showShort(context, "请先选择使用日期");
                            }
                            // The choices are the sessions of the currently selected date,
                            // formatted as "start-end", or just "start" when the end time is empty
                            // or the text "null".
                            List<String> timeLabelArray = getTimeLabels(selectedDates.get(suppGoodsId), timeLabels);
                            if (CollectionUtils.isNotEmpty(timeLabelArray)) {
                                WheelSelectorDialog wheelSelectorDialog = new WheelSelectorDialog((LvmmBaseActivity) context, timeLabelArray) {
                                    @Override
                                    public void onItemSelected(String value) {
                                        tvCircusTicketSession.setText(value);
                                        String date = selectedDates.get(suppGoodsId);
                                        sessionChosen.put(suppGoodsId, true);
                                        // A session choice is saved and repriced only when there
                                        // is already a positive count and a date. Otherwise just
                                        // the label and the chosen flag change, and a later date
                                        // or counter change saves it.
                                        if (HolidayUtils.parseIntOrZero(producerNum.getText().toString()) > 0 && StringUtils.isNotEmpty(date)) {
                                            int count = HolidayUtils.parseIntOrZero(producerNum.getText().toString());
                                            saveParams(count, date, endDate, suppGoodsSaleVo, value);
                                            fragment.requestPrice();
                                        }
                                    }
                                };
                                // Reopening the dialog preselects the current session. indexOf
                                // returns -1 when the shown label is not among today's choices.
                                if (StringUtils.isNotEmpty(tvCircusTicketSession.getText().toString())) {
                                    wheelSelectorDialog.setSelectedIndex(timeLabelArray.indexOf(tvCircusTicketSession.getText().toString()));
                                }
                                wheelSelectorDialog.showAtBottom(v);
                            }
                        }
                    });


                }

            } else {
                rlCircusTicketSessionContainer.setVisibility(View.GONE);
            }
            if (CollectionUtils.isNotEmpty(dates)) {
                List<DateVo> saleDates = new ArrayList<DateVo>();
                for (String s : dates) {
                    DateVo vo = new DateVo();
                    vo.date = s;
                    vo.isCheck = false;
                    saleDates.add(vo);
                }
                // More than four dates get 10dp of vertical spacing between grid rows; four or
                // fewer get none.
                if (saleDates.size() > 4) {
                    gvDateSelect.setVerticalSpacing(DisplayUtils.dp2px(10));
                } else {
                    gvDateSelect.setVerticalSpacing(0);
                }
                // Each date starts unchecked. The adapter also gets the subtotal view so a date
                // tap can redraw the price for that date.
                DateAdapter dateAdapter = new DateAdapter(saleDates, suppGoodsSaleVo, producerNum,
                        tvDateChoose, tvWeekDay, timeLabels, tvCircusTicketSession, suppGoodsSaleVo.goodsVOList.get(0).circusGoods);
                dateAdapter.priceView = tvPrice;
                gvDateSelect.setAdapter(dateAdapter);
            }
        } else {
            // Categories outside the three ticket types show no date area at all, and
            // selectedDates gets no entry for them.
            llDateSelectLayout.setVisibility(View.GONE);
        }

        // Tickets and visas start the counter at zero. The server minimum is kept in minReal and
        // only enforced as the first step of the plus button; see the quantity logic in
        // CounterClickListener.
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || //景点门票
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) || //其他门票
                EnumCategoryCodeType.category_visa.getKey().equals(categoryId) || //签证
                EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) { //组合套餐
            suppGoodsSaleVo.goodsVOList.get(0).minReal = suppGoodsSaleVo.goodsVOList.get(0).minQuantity;
            suppGoodsSaleVo.goodsVOList.get(0).minQuantity = 0;
        }
        // An AMOUNT relation pins both min and max to the traveller total, overriding the ticket
        // reset above. For example, 2 adults and 1 child give a fixed count of 3.
        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(reType) &&
                suppGoodsSaleVo.goodsVOList != null &&
                suppGoodsSaleVo.goodsVOList.size() > 0) {
            suppGoodsSaleVo.goodsVOList.get(0).minQuantity = fragment.getAdultNum() + fragment.getChildNum();
            suppGoodsSaleVo.goodsVOList.get(0).maxQuantity = fragment.getAdultNum() + fragment.getChildNum();
        }
        // Called with an empty visit date, so the first subtotal uses the first listed price and a
        // fixed-quantity item is saved before any date exists.
        refreshCounter("", endDate, tvPrice, producerNum, suppGoodsSaleVo, produceNumberPlus,
                produceNumberMinus, categoryId, tvCircusTicketSession);

        // Direction 0 is plus and 1 is minus. Each listener gets the opposite button so it can
        // redraw both after a change.
        produceNumberPlus.setOnClickListener(new RelationSaleSection.CounterClickListener(produceNumberMinus, producerNum, tvPrice, 0,
                suppGoodsSaleVo, categoryId, tvCircusTicketSession));
        produceNumberMinus.setOnClickListener(new RelationSaleSection.CounterClickListener(produceNumberPlus, producerNum, tvPrice, 1,
                suppGoodsSaleVo, categoryId, tvCircusTicketSession));
        return view;
    }

    /**
     * Backs one row's date grid. It shows up to eight cells; when there are more than eight dates,
     * cell index 7 becomes a "more" cell that opens a wheel dialog over all sale dates. Tapping a
     * cell runs the stock check, records the date in selectedDates, updates or creates the item's
     * Params and asks the fragment to reprice.
     */
    class DateAdapter extends BaseAdapter {
        public List<DateVo> dates;
        public SuppGoodsSaleReVo saleVo;
        private TextView countView;
        private TextView dateView;
        private TextView weekView;
        private Map<String, List<HolidayCircusTicket>> timeLabels;
        private TextView sessionView;
        private boolean circus;
        private TextView priceView;

        public DateAdapter(List<DateVo> dates, SuppGoodsSaleReVo saleVo, TextView countView, TextView dateView, TextView weekView,
                           Map<String, List<HolidayCircusTicket>> timeLabels, TextView sessionView, boolean circus) {
            this.dates = dates;
            this.saleVo = saleVo;
            this.countView = countView;
            this.dateView = dateView;
            this.weekView = weekView;
            this.timeLabels = timeLabels;
            this.sessionView = sessionView;
            this.circus = circus;
        }

        /**
         * Caps the grid at eight cells whatever the number of dates.
         */
        @Override
        public int getCount() {
            if (dates == null) {
                return 0;
            }
            return dates.size() <= 8 ? dates.size() : 8;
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
         * Reuses convertView through its holder tag. Each call attaches a new click listener that
         * captures this position and its DateVo.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DateViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new DateViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.holiday_order_date_item_normal, parent, false);
                holder.label = (TextView) view.findViewById(R.id.tvDate);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DateViewHolder) view.getTag();
            }
            DateVo dateVo = dates.get(position);
            // The "more" cell exists only with nine or more dates. With exactly eight, index 7 is
            // an ordinary date cell.
            if (position == 7 && dates.size() > 8) { // 大于8个
                // If the selected date lies beyond the first seven cells, the "more" cell shows
                // that date with a trailing arrow in the highlighted style, so the user can still
                // see what is chosen.
                String date = selectedDates.get(saleVo.goodsVOList.get(0).suppGoodsId);
                if (StringUtils.isNotEmpty(date)) {
                    boolean find = false;
                    for (int i = 0; i < 7; i++) {
                        DateVo item = dates.get(i);
                        if (item.date.equals(date)) {
                            find = true;
                            break;
                        }
                    }
                    if (find) {
                        holder.label.setText("更多");
                        TextViewUtils.setTextSize(holder.label, 15);
                        holder.label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                        holder.label.setTextColor(context.getResources().getColor(R.color.color_666666));
                    } else {
                        // Dates longer than six characters lose their first five characters in the
                        // cell; shorter strings are shown whole.
                        if (date.length() > 6)
                            holder.label.setText(date.substring(5) + " >");
                        else
                            holder.label.setText(date + " >");
                        TextViewUtils.setTextSize(holder.label, 10);
                        holder.label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                        holder.label.setTextColor(context.getResources().getColor(R.color.color_d30775));
                    }
                } else {
                    holder.label.setText("更多");
                    TextViewUtils.setTextSize(holder.label, 15);
                    holder.label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.label.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            } else {
                // Shorter date strings leave the recycled label's previous text in place.
                if (dateVo.date.length() > 6) {
                    holder.label.setText(dateVo.date.substring(5));
                }
                TextViewUtils.setTextSize(holder.label, 15);
                // Ordinary cells paint the checked state on the cell's root view, while the "more"
                // cell paints its own label.
                if (dateVo.isCheck) {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
                    holder.label.setTextColor(context.getResources().getColor(R.color.color_d30775));
                } else {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
                    holder.label.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
            }

            // The listener sits on the label, not the cell, so only taps on the text react.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 7 && dates.size() > 8) {
                        // The dialog lists every sale date, not just the eight shown, so a date
                        // past the grid can still be picked.
                        dateDialog = new WheelSelectorDialog((LvmmBaseActivity) context, HolidayOrderUtils.getGoodsSaleDates(saleVo)) {
                            @Override
                            public void onItemSelected(String value) {
                                int count = HolidayUtils.parseIntOrZero(countView.getText().toString());
                                // A date whose stock is below the current count is rejected with a
                                // toast, and nothing changes.
                                if (!checkStock(count, value, saleVo.reProduct.productName, saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
                                    return;
                                }
                                dateView.setText(value);
                                weekView.setVisibility(View.VISIBLE);
                                weekView.setText("星期" + HolidayOrderUtils.getWeekdayName(value));
                                String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
                                String date = selectedDates.get(suppGoodsId);
                                // Reselecting the current date stops here, after the date and
                                // weekday texts have been refreshed.
                                if (value.equals(date)) {
                                    return;
                                }
                                // Checks at most the matching grid entry. A date outside the list
                                // leaves all cells unchecked, which is the case the "more" cell
                                // displays.
                                for (DateVo vo : dates) {
                                    if (vo.date.equals(value)) {
                                        vo.isCheck = true;
                                    } else {
                                        vo.isCheck = false;
                                    }
                                }
                                // The default session is the first one of the new date. It is used
                                // only if this change creates the Params.
                                String timeLabel = getTimeLabel(value, timeLabels);
                                // A date change clears any session choice for show goods, so
                                // validateSessions blocks ordering until a session is picked
                                // again.
                                if (circus) {
                                    sessionView.setText("");
                                    sessionChosen.put(suppGoodsId, false);
                                }
                                // Recorded before the Params update, so saveParams and later
                                // counter clicks see the new date.
                                selectedDates.put(suppGoodsId, value);

                                int count2 = HolidayUtils.parseIntOrZero(countView.getText().toString());
                                // Existing Params only get their date moved before repricing.
                                // Otherwise a positive count creates them with the new date. A
                                // zero count saves nothing and only the subtotal is redrawn.
                                Params params = paramsMap.get(suppGoodsId);
                                if (params != null) {
                                    if (count2 > 0) { // 如果数量为0，不刷新配置
                                        // 已有产品购买条目，刷新数量
                                        fragment.refreshQuantities();
                                    }
                                    // 更新日期，请求价格接口
                                    params.setVisitDate(value);
                                    // 日期变化要重新调价格接口
                                    fragment.requestPrice();
                                } else {
                                    if (HolidayUtils.parseIntOrZero(countView.getText().toString()) > 0) {
                                        saveParams(count, value, endDate, saleVo, timeLabel);
                                        if (count > 0) { // 如果数量为0，不刷新配置
                                            // 已有产品购买条目，刷新数量
                                            fragment.refreshQuantities();
                                        }
                                        fragment.requestPrice();
                                    }
                                }
                                // The subtotal uses the price for the new date, falling back to
                                // the first price when none matches.
                                showSubtotal(value, count2, priceView, saleVo);

                                // Redraws the grid so the check marks and the "more" cell reflect
                                // the new selection.
                                notifyDataSetChanged();
                            }
                        };

                        dateDialog.showAtBottom(v);
                    } else {
                        // Ordinary cell: the same flow as the dialog path, but it checks this
                        // cell's DateVo directly instead of searching by value.
                        int count = HolidayUtils.parseIntOrZero(countView.getText().toString());
                        /**
                         * 当前产品填写日期不得超过库存
                         */
                        if (!checkStock(count, dateVo.date, saleVo.reProduct.productName, saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {

                            return;
                        }
                        // The date texts are updated before the same-date check, so a repeat tap
                        // only refreshes them.
                        String date = dateVo.date;
                        dateView.setText(date);
                        weekView.setVisibility(View.VISIBLE);
                        weekView.setText("星期" + HolidayOrderUtils.getWeekdayName(date));
                        String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
                        String dd = selectedDates.get(suppGoodsId);
                        if (date.equals(dd)) {
                            return;
                        }
                        // Clears every check before marking this cell, so at most one grid date is
                        // checked at a time.
                        for (DateVo vo : dates) {
                            vo.isCheck = false;
                        }
                        selectedDates.put(suppGoodsId, date);
                        dateVo.isCheck = true;
                        // Default first session of this date, used only if this tap creates the
                        // Params.
                        String timeLabel = getTimeLabel(date, timeLabels);
                        if (circus) {
                            sessionView.setText("");
                            sessionChosen.put(suppGoodsId, false);
                        }


                        count = HolidayUtils.parseIntOrZero(countView.getText().toString());

                        // Same branching as the dialog path: move the date on existing Params, or
                        // create Params only for a positive count, then reprice.
                        Params params = paramsMap.get(suppGoodsId);
                        if (params != null) {
                            if (count > 0) { // 如果数量为0，不刷新配置
                                // 已有产品购买条目，刷新数量
                                fragment.refreshQuantities();
                            }
                            // 更新日期，请求价格接口
                            params.setVisitDate(date);
                            // 日期变化要重新调价格接口
                            fragment.requestPrice();
                        } else {
                            if (HolidayUtils.parseIntOrZero(countView.getText().toString()) > 0) {
                                saveParams(count, date, endDate, saleVo, timeLabel);
                                if (count > 0) { // 如果数量为0，不刷新配置
                                    // 已有产品购买条目，刷新数量
                                    fragment.refreshQuantities();
                                }
                                fragment.requestPrice();
                            }
                        }
                        // Redraws the price even when nothing was saved, so a zero count shows
                        // "+¥0".
                        showSubtotal(date, count, priceView, saleVo);

                        notifyDataSetChanged();
                    }
                }
            });
            return view;
        }

        class DateViewHolder {
            TextView label;
        }
    }

    /**
     * Price per unit for a date, taken from the first goods entry's time-price list. No list gives
     * 0.0. An empty date or no match gives the first entry's price. Otherwise it uses the first
     * entry whose date string contains, or is contained in, the given date.
     */
    private double getPriceForDate(String date, SuppGoodsSaleReVo suppGoodsSaleVo) {
        double tempPrice = 0.0;
        if (suppGoodsSaleVo == null) {
            return tempPrice;
        }
        if (suppGoodsSaleVo.goodsVOList != null && suppGoodsSaleVo.goodsVOList.size() > 0) {
            if (suppGoodsSaleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && suppGoodsSaleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
                List<SuppGoodsBaseTimePriceVo> priceList = suppGoodsSaleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
                // 未匹配到日期时取第一个价格
                tempPrice = priceList.get(0).priceYuan;
                // An empty date from refreshCounter or an unpicked counter keeps the first price,
                // so early subtotals show that price.
                if (!StringUtils.isEmpty(date)) {
                    for (int i = 0; i < priceList.size(); i++) {
                        SuppGoodsBaseTimePriceVo priceVo = priceList.get(i);
                        if (priceVo != null) {
                            String tempDate = priceVo.specDateStr;
                            // The match is by containment, not equality, so date strings of
                            // different lengths can still pair up.
                            if (date.contains(tempDate) || tempDate.contains(date)) {
                                tempPrice = priceVo.priceYuan;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return tempPrice;
    }

    /**
     * Initialises one row's counter at the first goods entry's minQuantity. It greys out plus when
     * that already reaches the max and records the count in counts and the display state. A
     * positive start is saved at once, and the first subtotal is shown.
     */
    private void refreshCounter(String visitDate, String endDate, TextView tvPrice, TextView producerNum,
                                SuppGoodsSaleReVo goodsSaleBaseVO, ImageView produceNumberPlus, ImageView produceNumberMinus,
                                long categoryId, TextView tvCircusTicketSession) {
        int maxQuantity = goodsSaleBaseVO.goodsVOList.get(0).maxQuantity;
        int minQuantity = goodsSaleBaseVO.goodsVOList.get(0).minQuantity;
        // For tickets and visas this is 0, because bindSaleItem moved the real minimum into
        // minReal.
        int count = goodsSaleBaseVO.goodsVOList.get(0).minQuantity;
        // Starting at or above the max greys out plus. With min = max = 3 for an AMOUNT item, the
        // counter starts full.
        if (count >= maxQuantity) {
            produceNumberPlus.setImageResource(R.drawable.comm_icon_plus_normal);
            produceNumberPlus.setClickable(false);
        }
        // count equals minQuantity here, so this branch never runs and minus keeps its layout
        // image.
        if (count > minQuantity) {
            produceNumberMinus.setImageResource(R.drawable.comm_icon_minus_press);
        }
        producerNum.setText(count + "");
        // This is the point where an item enters counts; bindSaleItem's early return leaves
        // rejected items out, which the later loops check for.
        counts.put(goodsSaleBaseVO.goodsVOList.get(0).suppGoodsId, count);
        registerDisplayState(goodsSaleBaseVO, count, categoryId);
        if (count > 0) {
            // A nonzero starting count is saved at once with an empty visit date. This puts
            // a fixed-quantity item in the order before any date is picked.
            saveParams(count, visitDate, endDate, goodsSaleBaseVO, tvCircusTicketSession.getText().toString());
        }

        // The empty visit date makes this use the first listed price.
        showSubtotal(visitDate, count, tvPrice, goodsSaleBaseVO);
    }

    /**
     * Writes count times the unit price for the date, with a sign prefix and the absolute value
     * formatted. A zero count shows "+¥0" without looking up a price, and formatting failures only
     * print a stack trace.
     */
    private void showSubtotal(String visitDate, int count, TextView tvPrice, SuppGoodsSaleReVo goodsSaleBaseVO) {
        if (tvPrice != null) {
            if (count == 0) {
                tvPrice.setText("+¥0");
                return;
            }
            try {
                double price = getPriceForDate(visitDate, goodsSaleBaseVO);
                double value = count * price;
                // Example: count 2 at unit price 80.5 gives value 161.0, shown as "+¥" followed by
                // the formatted 161.0.
                String priceStr = (value < 0 ? "-" : "+") + "¥" + StringUtils.formatPrice(Math.abs(value) + "");
                tvPrice.setText(priceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles plus (direction 0) or minus (direction 1) for one item. It enforces the min/max and
     * stock limits, records the new count, toggles the footer, redraws the subtotal and buttons,
     * and saves and reprices once a date exists or the item is not a ticket.
     */
    class CounterClickListener implements View.OnClickListener {
        private TextView countView;
        private int direction;
        private SuppGoodsSaleReVo saleVo;
        private ImageView plusButton;
        private ImageView minusButton;
        private TextView priceView;
        private TextView sessionView;
        private long categoryId;
        private String selectedDate;

        /**
         * Stores the opposite button now; the button that was clicked is captured on the first
         * click, so both are known before updateCounterButtons runs.
         */
        public CounterClickListener(ImageView other, TextView countView, TextView priceView, int direction,
                                    SuppGoodsSaleReVo saleVo, long categoryId, TextView sessionView) {
            this.countView = countView;
            this.direction = direction;
            this.saleVo = saleVo;
            this.priceView = priceView;
            this.categoryId = categoryId;
            // Plus receives the minus button as other, and minus receives plus.
            if (direction == 0) {
                minusButton = other;
            } else {
                plusButton = other;
            }
            this.sessionView = sessionView;
        }

        /**
         * Reads the count back from the TextView, so the displayed text is the source of truth; it
         * must hold a plain integer for parseInt to succeed.
         */
        @Override
        public void onClick(View v) {
            AppLogger.log("className is:" + this);
            if (countView == null) {
                return;
            }

            String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
            ImageView view = (ImageView) v;
            // Records the clicked button into its own slot, so updateCounterButtons can redraw
            // both.
            if (direction == 0) {
                plusButton = view;
            } else {
                minusButton = view;
            }
            // Limits are read on each click, so changes bindSaleItem made to minQuantity and
            // maxQuantity apply here.
            long maxQuantity = saleVo.goodsVOList.get(0).maxQuantity;
            long minQuantity = saleVo.goodsVOList.get(0).minQuantity;
            int minReal = saleVo.goodsVOList.get(0).minReal;
            // Integer.parseInt throws on non-numeric text, unlike the parseIntOrZero used
            // elsewhere.
            int count = Integer.parseInt(countView.getText().toString());

            // Blocks a step past the max or below the min with a toast before any quantity math.
            // For tickets the min is 0, so minus stops at zero.
            if (count >= maxQuantity && direction == 0) { // 增加
                ToastUtil.showWithIcon(context, R.drawable.comm_face_fail, "已到最大预订数量", Toast.LENGTH_SHORT);
                return;
            } else if (count <= minQuantity && direction == 1) { // 减少
                ToastUtil.showWithIcon(context, R.drawable.comm_face_fail, "已到最小预订数量", Toast.LENGTH_SHORT);
                return;
            }

            String reType = saleVo.reType;
            int quantity = 1;
            // OPTION items move in one step between min and max. For example, min 0 and max 3
            // gives steps of 3.
            if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) { // 多选
                quantity = (int) maxQuantity - (int) minQuantity;
            } else if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)) { // 可选
                // For OPTIONAL tickets, plus first jumps straight to minReal, and minus at exactly
                // minReal drops to zero. With minReal 2: plus from 0 gives 2, plus from 2 gives 3,
                // minus from 3 gives 2, minus from 2 gives 0. Other cases keep a step of 1.
                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || //景点门票
                        EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) || //其他门票
                        EnumCategoryCodeType.category_visa.getKey().equals(categoryId) || //签证
                        EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) { //组合套餐
                    // Below minReal the step is the gap to minReal in either direction; minus from
                    // 1 with minReal 2 also steps by 1 and reaches 0.
                    if (count < saleVo.goodsVOList.get(0).minReal) {
                        quantity = saleVo.goodsVOList.get(0).minReal - count;
                    } else if (direction == 1 && count == minReal) {
                        quantity = count;
                    }
                }
            }

            // Applies the step in the chosen direction.
            if (direction == 0) {
                count = count + quantity;
            } else {
                count = count - quantity;
            }
            // Clamps at zero, since an OPTION step or a minReal jump can overshoot below it.
            if (count < 0) {
                count = 0;
            }

            /**
             * 当前产品填写数量不得超过库存
             */
            if (!checkStock(count, selectedDates.get(suppGoodsId), saleVo.reProduct.productName,
                    saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList)) {
                // A count above the stock for the selected date is rejected before anything is
                // recorded. With no date picked, checkStock finds no entry and allows it.
                return;
            }
            // Recorded before the footer check, so the new count takes part in it.
            counts.put(suppGoodsId, count);
            // Ends nonzero only when the list is not empty and every item has a positive count. An
            // item with no entry or zero resets it to 0 and stops.
            int pendingNum = 0;
            for (int i = 0, len = saleVos.size(); i < len; i++) {
                SuppGoodsSaleReVo suppGoodsSaleReVo = saleVos.get(i);
                Integer pendingCount = CollectionUtils.isEmpty(suppGoodsSaleReVo.goodsVOList) ? null : counts.get(suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId);
                if (pendingCount == null || pendingCount == 0) {
                    pendingNum = 0;
                    break;
                } else {
                    pendingNum = +1;
                }
            }
            // Once every item is bought there is nothing to fold, so the footer is hidden; it
            // reappears as soon as any count returns to zero.
            if (moreView != null) {
                if (pendingNum != 0) {
                    moreView.setVisibility(View.GONE);
                } else {
                    moreView.setVisibility(View.VISIBLE);
                }
            }

            // Only affects ticket items with a display state; it also triggers the fragment's
            // insurance refresh.
            updateDisplayCount(count, suppGoodsId, categoryId);


            // Kept in a field, so the saved Params use the date chosen at the time of this click.
            selectedDate = selectedDates.get(suppGoodsId);

            // Same value and sign as showSubtotal.
            double subtotal = count * getPriceForDate(selectedDate, saleVo);
            priceView.setText((subtotal < 0 ? "-" : "+") + "¥" + StringUtils.formatPrice(Math.abs(subtotal) + ""));
            countView.setText(count + "");

            // Redraws both buttons from the new count against the current min and max.
            updateCounterButtons(minusButton, plusButton, count, saleVo);

            // For a ticket with no date chosen, only the on-screen count and subtotal change;
            // nothing is saved or priced. validateDates later blocks the order for a positive
            // ticket count without a date.
            if (StringUtils.isEmpty(selectedDate)
                    && (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                    || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                    || EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId))) {
                // Nothing reaches saveParams or the price request for an undated ticket.
                return;
            }

            // Passes the shown session label. An empty label saves empty circus info, which
            // validateSessions still catches for show goods.
            saveParams(count, selectedDate, endDate, saleVo, sessionView.getText().toString());

            // Runs on every saved change, including a drop to zero that removed the Params.
            fragment.refreshQuantities();
            fragment.requestPrice();
        }
    }

    /**
     * Uses the press image while a step is still allowed in that direction and the normal image at
     * or past the limit. For example, min 0, max 3 and count 3 show an active minus and an
     * inactive plus.
     */
    private void updateCounterButtons(ImageView minusButton, ImageView plusButton, int count,
                                      SuppGoodsSaleReVo saleVo) {
        long minQuantity = saleVo.goodsVOList.get(0).minQuantity;
        long maxQuantity = saleVo.goodsVOList.get(0).maxQuantity;
        if (count <= minQuantity) {
            minusButton.setImageResource(R.drawable.comm_icon_minus_normal);
        } else {
            minusButton.setImageResource(R.drawable.comm_icon_minus_press);
        }
        if (count >= maxQuantity) {
            plusButton.setImageResource(R.drawable.comm_icon_plus_normal);
        } else {
            plusButton.setImageResource(R.drawable.comm_icon_plus_press);
        }
    }

    /**
     * Creates, updates or removes the Params for one item. It sets the date, count, per-unit adult
     * and child quantities and end date, then finds the show session on the visit date that
     * matches timeLabel and stores it as circusActInfo.
     */
    private void saveParams(int count, String visitDate, String endDate, SuppGoodsSaleReVo saleVo, String timeLabel) {
        if (saleVo == null)
            return;
        String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
        Params p = paramsMap.get(suppGoodsId);
        // A zero count never creates Params, so items the user never bought stay out of the map.
        if (p == null) {
            if (count == 0) {
                return;
            }
            p = new Params(count, saleVo);
            paramsMap.put(suppGoodsId, p);
        }
        // Removes the entry but keeps filling the now-detached object; the map no longer exposes
        // it.
        if (count == 0) {
            paramsMap.remove(suppGoodsId);
        }
        p.setVisitDate(visitDate);
        // A count of -1 leaves the stored count unchanged while the other fields update.
        if (count != -1)
            p.setCount(count);

        // Adult and child numbers come from the goods entry; getMaxQuantities multiplies them by
        // count.
        GoodsBaseVo goodsBaseVO = saleVo.goodsVOList.get(0);
        p.setAdultQuantitie(goodsBaseVO.adult);
        p.setChildQuantitie(goodsBaseVO.child);
        p.setEndDate(endDate);
        // Stays null when there is no date match, no sessions, or no label match, which yields
        // empty circus info.
        HolidayCircusTicket ticket = null;
        if (CollectionUtils.isNotEmpty(saleVo.goodsVOList)) {
            List<SuppGoodsBaseTimePriceVo> priceVOList = saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
            if (CollectionUtils.isNotEmpty(priceVOList)) {
                // The labeled loop lets a session match leave both loops at once.
                label:
                for (SuppGoodsBaseTimePriceVo vo : priceVOList) {
                    // Dates are compared case-insensitively after normalizing the server string.
                    if (vo != null && StringUtils.normalize(vo.specDateStr).equalsIgnoreCase(visitDate)) {
                        List<HolidayCircusTicket> circusTicketList = vo.circusInfoList;
                        if (CollectionUtils.isNotEmpty(circusTicketList)) {
                            for (HolidayCircusTicket t : circusTicketList) {
                                // The label format mirrors getTimeLabels: "start-end" when an end
                                // time exists and is not the text "null", otherwise just "start".
                                if (StringUtils.isNotEmpty(t.circusActEndTime) && !"null".equals(t.circusActEndTime)) {
                                    if (StringUtils.normalize(timeLabel).equalsIgnoreCase(t.circusActStartTime + "-" + t.circusActEndTime)) {
                                        ticket = t;
                                        break label;
                                    }
                                } else {
                                    if (StringUtils.normalize(timeLabel).equalsIgnoreCase(t.circusActStartTime)) {
                                        ticket = t;
                                        break label;
                                    }
                                }
                            }
                        }
                        // 只查找第一个匹配日期的场次
                        break label;
                    }
                }
            }
        }

        // Empty string when no session matched, overwriting any earlier value on these Params.
        String actInfo = "";
        if (ticket != null) {
            /**
             *  后台给的参数，组合起来，格式如下：
             *  <ul>
             *  <li>1.商品id</li>
             *  <li>2.区分是主品还是副品</li>
             *  <li>3.马戏演出id</li>
             *  <li>4.演出开始时间</li>
             *  <li>5.演出结束时间</li>
             *  </ul>
             *  中间以下划线相连
             */
            actInfo = String.format("%s_%s_%s_%s_%s", saleVo.goodsVOList.get(0).suppGoodsId,
                    "RELATION", ticket.circusActId, ticket.circusActStartTime, ticket.circusActEndTime);
        }

        p.circusActInfo = actInfo;
    }

    /**
     * Returns the live map, so later edits in this section show up through it.
     */
    @Override
    public Map<String, Params> getParams() {
        return paramsMap;
    }

    /**
     * Returns false and shows a toast for the first ticket item that has a positive count but no
     * chosen date; otherwise true. It relies on bindSaleItem having set each item's categoryId.
     */
    public boolean validateDates() {
        if (CollectionUtils.isNotEmpty(saleVos)) {
            for (int i = 0, len = saleVos.size(); i < len; i++) {
                SuppGoodsSaleReVo saleVo = saleVos.get(i);
                // Items without goods are skipped, matching their absence from counts.
                if (CollectionUtils.isEmpty(saleVo.goodsVOList)) continue;
                String date = selectedDates.get(saleVo.goodsVOList.get(0).suppGoodsId);
                // A positive ticket count without a date blocks the order. An item missing from
                // counts is skipped.
                boolean isTicket = EnumCategoryCodeType.category_single_ticket.getKey().equals(saleVo.categoryId)
                        || EnumCategoryCodeType.category_other_ticket.getKey().equals(saleVo.categoryId)
                        || EnumCategoryCodeType.category_comb_ticket.getKey().equals(saleVo.categoryId);
                // An item with no entry in counts never blocks, nor does a count of zero.
                if (counts.get(saleVo.goodsVOList.get(0).suppGoodsId) != null && counts.get(saleVo.goodsVOList.get(0).suppGoodsId) > 0 && isTicket && StringUtils.isEmpty(date)) {
                    AppToast.showShort(context, "请选择" + saleVo.reProduct.productName + "选购票的使用日期");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false and shows a toast for the first item with a positive count whose session flag
     * is explicitly false. Items with no flag, meaning non-show goods, never block.
     */
    public boolean validateSessions() {
        if (CollectionUtils.isNotEmpty(saleVos)) {
            for (int i = 0, len = saleVos.size(); i < len; i++) {
                SuppGoodsSaleReVo saleVo = saleVos.get(i);
                if (CollectionUtils.isEmpty(saleVo.goodsVOList)) continue;
                // A missing flag is treated as not needing a session.
                if (counts.get(saleVo.goodsVOList.get(0).suppGoodsId) != null && counts.get(saleVo.goodsVOList.get(0).suppGoodsId) > 0 && sessionChosen.get(saleVo.goodsVOList.get(0).suppGoodsId) != null && !sessionChosen.get(saleVo.goodsVOList.get(0).suppGoodsId)) {
                    AppToast.showShort(context, "请选择" + saleVo.reProduct.productName + "选购票的场次信息");
                    return false;

                }
            }
        }
        return true;
    }

    /**
     * Restores the offsets saved by setScrollPosition, and only for hotel or wine-route products
     * as reported by the fragment.
     */
    public void scrollToSaved() {
        if (fragment.isRouteHotelOrWine()) {
            fragment.scrollView.scrollTo(scrollX, scrollY);
        }
    }

    /**
     * Only stores the values; scrollToSaved applies them later.
     */
    public void setScrollPosition(int x, int y) {
        scrollX = x;
        scrollY = y;
    }

    /**
     * True when some display-type item has a positive count. False when no display item was
     * registered, which leaves displayStates null.
     */
    public boolean hasDisplaySelection() {
        if (displayStates != null) {
            boolean hasDisplay = false;
            Collection<RelationSaleSection.DisplayState> values = displayStates.values();
            for (RelationSaleSection.DisplayState state : values) {
                if (hasDisplay == false && state != null) {
                    hasDisplay = state.count > 0 && state.selected;
                    if (hasDisplay == true) {
                        break;
                    }
                }
            }
            return hasDisplay;
        }
        return false;
    }

    /**
     * First session of the date as a label ("start-end", or "start" when the end time is empty or
     * the text "null"), or an empty string when the date has no sessions. Used as the default
     * session when a date change creates Params.
     */
    private String getTimeLabel(String date, Map<String, List<HolidayCircusTicket>> timeLabels) {
        String value = "";
        if (timeLabels != null && timeLabels.size() > 0) {
            List<HolidayCircusTicket> labels = timeLabels.get(date);
            if (CollectionUtils.isNotEmpty(labels)) {
                value = StringUtils.isNotEmpty(labels.get(0).circusActEndTime) && !"null".equals(labels.get(0).circusActEndTime) ?
                        labels.get(0).circusActStartTime + "-" + labels.get(0).circusActEndTime :
                        labels.get(0).circusActStartTime;
            }
        }
        return value;
    }

    /**
     * Every session of the date in order, in the same label format as getTimeLabel. A null or
     * unknown date gives an empty list, so no dialog opens.
     */
    private List<String> getTimeLabels(String date, Map<String, List<HolidayCircusTicket>> timeLabels) {
        List<String> values = new ArrayList<>();
        if (timeLabels != null && timeLabels.size() > 0) {
            List<HolidayCircusTicket> labels = timeLabels.get(date);
            if (CollectionUtils.isNotEmpty(labels)) {
                for (HolidayCircusTicket ticket : labels) {
                    if (StringUtils.isNotEmpty(ticket.circusActEndTime) && !"null".equals(ticket.circusActEndTime)) {
                        values.add(ticket.circusActStartTime + "-" + ticket.circusActEndTime);
                    } else {
                        values.add(ticket.circusActStartTime);
                    }
                }
            }
        }
        return values;
    }

    /**
     * Keeps a display item's stored count in step with the counter. It is a no-op for non-ticket
     * categories or goods without a registered state.
     */
    private void updateDisplayCount(int count, String goodsId, long categoryId) {
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || //景点门票
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) || //其他门票
                EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) { //组合套餐
            if (displayStates != null) {
                RelationSaleSection.DisplayState state = displayStates.get(goodsId);
                if (state != null) {
                    state.count = count;
                    fragment.updateInsuranceView();
                }
            }
        }
    }

    /**
     * Registers a display state when any goods entry of a ticket item has type
     * EXPRESSTYPE_DISPLAY, compared case-insensitively. The state is keyed by the first entry's
     * id, even when a later entry carries the type.
     */
    private void registerDisplayState(SuppGoodsSaleReVo goodsSaleBaseVO, int count, long categoryId) { // 标数据
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || //景点门票
                EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) || //其他门票
                EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) { //组合套餐
            // Scans every goods entry, not just the first, and stops at the first display-type
            // one.
            List<GoodsBaseVo> goodses = goodsSaleBaseVO.goodsVOList;
            if (goodses != null) {
                boolean selected = false;
                for (int i = 0; i < goodses.size(); i++) {
                    GoodsBaseVo vo = goodses.get(i);
                    if (vo != null && !TextUtils.isEmpty(vo.goodsType)) {
                        if (!selected) {
                            selected = vo.goodsType.equalsIgnoreCase("EXPRESSTYPE_DISPLAY");
                            if (selected) {
                                break;
                            }
                        }
                    }
                }
                String goodsId = goodsSaleBaseVO.goodsVOList.get(0).suppGoodsId;
                // The map is created on the first display item, so displayStates stays null when
                // no item qualifies.
                if (displayStates == null && selected) {
                    displayStates = new HashMap();
                }
                if (selected) {
                    displayStates.put(goodsId, new RelationSaleSection.DisplayState(selected, count));
                }
            }
        }
    }

    /**
     * Returns false and toasts when the entry for date limits stock below count; returns true when
     * there is no entry for the date or its stock flag is N, in any case. Example: stock "5" with
     * count 6 fails, and count 5 passes.
     */
    private boolean checkStock(int count, String date, String productName, List<SuppGoodsBaseTimePriceVo> timeStocks) {
        SuppGoodsBaseTimePriceVo currentPriceStock = null;
        if (CollectionUtils.isNotEmpty(timeStocks)) {
            for (int i = 0, len = timeStocks.size(); i < len; i++) {
                SuppGoodsBaseTimePriceVo vo = timeStocks.get(i);
                // An exact, case-sensitive match against the normalized server date. A null date
                // matches no entry, so undated checks always pass.
                if (StringUtils.normalize(vo.specDateStr).equals(date)) {
                    currentPriceStock = vo;
                    break;
                }
            }
        }
        if (currentPriceStock != null && !"N".equalsIgnoreCase(currentPriceStock.stockFlag)) {
            // A stock text that does not parse counts as 0, so any positive count then fails.
            int stock = HolidayUtils.parseIntOrZero(currentPriceStock.stock);
            if (stock < count) {
                AppToast.showShort(context, date + productName + "上限购买" + stock + "张，已超上限");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Per-goods record of whether the item is display-type and its current count, as read by
     * hasDisplaySelection.
     */
    public class DisplayState {
        public boolean selected = false;
        public int count = 0;

        public DisplayState(boolean selected, int count) {
            this.selected = selected;
            this.count = count;
        }
    }

    /**
     * Largest adult and child totals over all saved Params, each computed as per-unit quantity
     * times count, not summed across items. For example, adult 2 with count 3 gives 6 and adult 1
     * with count 4 gives 4, so "adult" is 6.
     */
    public Map<String, Integer> getMaxQuantities() {
        Map<String, Integer> maxQuantities = new HashMap<String, Integer>();
        int maxAdult = 0;
        int maxChild = 0;
        if (paramsMap != null) {
            // Reads the live paramsMap, so only items with a nonzero saved count contribute.
            for (Params params : paramsMap.values()) {
                int count = params.getCount();
                int quantity = params.getAdultQuantitie() * count;
                if (maxAdult < quantity) {
                    maxAdult = quantity;
                }
                quantity = params.getChildQuantitie() * count;
                if (maxChild < quantity) {
                    maxChild = quantity;
                }
            }
        }
        // Both keys are always present, with 0 when nothing is saved.
        maxQuantities.put("adult", maxAdult);
        maxQuantities.put("child", maxChild);
        return maxQuantities;
    }
}
