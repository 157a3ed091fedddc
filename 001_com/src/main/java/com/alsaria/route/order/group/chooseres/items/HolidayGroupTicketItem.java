/*
 * Presents one ticket package group on a resource-choosing screen and turns the user's choices
 * into booking parameters. The builder supplies the group, the party's adult and child counts and
 * a request-code base. getRootView then picks the group's first detail and its first selectable
 * date, and bindViews fills the view. bindViews shows the first branch, a ticket count derived
 * from the party size and, when more than one date is offered, a date grid. It then writes a
 * booking param for each goods of that branch through loadGoods and fillBookingParam. Picking a
 * date, or returning from the change-ticket screen with a new detail, rewrites those params and
 * asks the host to refresh.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.change.ticket.HolidayGroupChangeTicketActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.BaseDatePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.a.DateAdapter;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.group.detail.ticket.HolidayGroupTicketDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayGroupTicketItem extends BaseDatePresenter implements View.OnClickListener {
    /**
     * Set only by the builder; getRootView and bindViews read it without a null check, so it must
     * be set before the view is built.
     */
    private ProdPackageGroupVo packageGroup;
    /**
     * The package detail currently shown; it starts as the group's first detail and is replaced by
     * the one returned from the change-ticket screen.
     */
    private ProdPackageDetailVo selectedDetail;
    /**
     * Party size; bindViews and loadGoods divide these counts by each goods' per-ticket adult or
     * child number to get a ticket quantity.
     */
    private PersonCount personCount;
    /**
     * Chosen travel date, one of the keys returned by HolidayOrderUtils.getSelectPriceDates for
     * selectedDetail; bindViews keeps it only while it is still in that list.
     */
    private String selectedDate;
    /**
     * Base for this item's request code; the change-ticket screen is started with requestBase +
     * 174 and its result is matched against the same sum.
     */
    private int requestBase;
    /**
     * Price of selectedDate converted from cents, recomputed on each change-ticket click just
     * before it is passed to that screen.
     */
    private double currentPrice;

    /**
     * Per-party counts shared from the builder; the item reads them but never changes them.
     */
    public static class PersonCount {
        public int adultCount;
        public int childCount;
    }

    public HolidayGroupTicketItem(ChooseResHostView chooseView) {
        super(chooseView);
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_ticket;
    }

    @Override
    public View getRootView() {
        // Stays null when the group has no details, so no view is produced for it.
        View root = null;
        if (CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            // The first detail and its first date are picked before inflating because bindViews
            // reads both and has no fallback of its own.
            selectedDetail = packageGroup.prodPackageDetails.get(0);
            List<String> dateList = HolidayOrderUtils.getSelectPriceDates(selectedDetail);
            if (CollectionUtils.isNotEmpty(dateList)) {
                selectedDate = dateList.get(0);
            }
            root = inflateItemView();
            bindViews(root);
        }
        return root;
    }

    private void bindViews(View root) {
        // Rebinds every widget from scratch, so it can run again on the same root after
        // selectedDetail changes.
        TextView ticket = (TextView) findChildView(root, R.id.tv_ticket);
        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(packageGroup.categoryId)) {
            ticket.setText("景点门票");
        } else {
            ticket.setText("其他票");
        }
        TextView ticketName = (TextView) findChildView(root, R.id.tv_ticket_name);
        TextView ticketInfo = (TextView) findChildView(root, R.id.tv_ticket_info);
        TextView ticketNum = (TextView) findChildView(root, R.id.tv_ticket_num);
        TextView dateTitle = (TextView) findChildView(root, R.id.tv_date_title);
        WrapHeightGridView dateSelect = (WrapHeightGridView) findChildView(root, R.id.dateSelect);
        View lineVw = findChildView(root, R.id.ticket_detail_line);
        TextView changeTicket = (TextView) findChildView(root, R.id.tv_change_ticket);
        ProductBranchBaseVo branchVo = null;
        GoodsBaseVo goodsBaseVo = null;
        // Only the first branch, and only its first goods, drive the name, the info text and the
        // displayed count.
        if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList)) {
            branchVo = selectedDetail.productBranchList.get(0);
            if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)) {
                goodsBaseVo = selectedDetail.productBranchList.get(0).goodsBaseVoList.get(0);
            }

        }

        // Held in a final local so the date listener can reload the same branch's goods later.
        final ProductBranchBaseVo captured = branchVo;
        if (branchVo != null) {
            ticketName.setText(branchVo.productName);
            ticketInfo.setText(StringUtils.nullToEmpty(branchVo.branchName) + " | 详情");
        }

        if (goodsBaseVo != null) {
            // Ticket count is the party count divided by the goods' per-ticket count, with adults
            // checked first. For example, 4 adults and adult = 2 give 2 tickets, and 3 adults with
            // adult = 2 give 1 because the division truncates. It stays 0 when both per-ticket
            // counts are 0.
            int num = 0;
            int numVal;
            if (goodsBaseVo.adult > 0) {
                num = personCount.adultCount / goodsBaseVo.adult;
            } else if (goodsBaseVo.child > 0) {
                num = personCount.childCount / goodsBaseVo.child;
            }
            numVal = num;
            ticketNum.setText(String.format("%s张", numVal));
        }

        List<String> dateList = HolidayOrderUtils.getSelectPriceDates(selectedDetail);
        if (CollectionUtils.isNotEmpty(dateList)) {
            String date = dateList.get(0);
            // Keeps the earlier choice if it is still offered, otherwise falls back to the first
            // date. For example, with dates [d1, d2], a previous d2 stays d2, while a previous d3
            // becomes d1.
            if (StringUtils.isNotEmpty(selectedDate) && dateList.contains(selectedDate)) {
                date = selectedDate;
            }
            selectedDate = date;

            // With exactly one date there is nothing to choose, so the grid is hidden but the
            // params are still written for that date below.
            if (dateList.size() == 1) {
                hideDateViews(dateTitle, dateSelect);
            } else {
                showDateViews(dateTitle, dateSelect);

                List<DateVo> dateVos = new ArrayList<>();
                for (int i = 0, size = dateList.size(); i < size; i++) {
                    DateVo dateVo = new DateVo();
                    dateVo.date = dateList.get(i);
                    // Exactly one entry is checked, the one equal to the resolved date.
                    dateVo.isCheck = dateList.get(i).equals(date);
                    dateVos.add(dateVo);
                }

                List<DateVo> dateVoList = groupAndSortDates(dateVos);
                DateAdapter adapter = new DateAdapter(context, dateVoList);
                adapter.setListener(new DateAdapter.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        // On a new date the booking params are rewritten for the captured branch
                        // and the host is refreshed so dependent totals can recompute.
                        HolidayGroupTicketItem.this.selectedDate = date;
                        loadGoods(captured.goodsBaseVoList, date);
                        host.refresh();
                    }
                });
                dateSelect.setAdapter(adapter);
            }
            // Writes the initial booking params for the resolved date, whether or not the grid is
            // shown.
            loadGoods(branchVo.goodsBaseVoList, date);
        } else {
            hideDateViews(dateTitle, dateSelect);
        }

        ticketInfo.setOnClickListener(this);
        // The change-ticket entry and its divider appear only when the group offers more than one
        // detail to switch to.
        if (packageGroup.prodPackageDetails.size() > 1) {
            lineVw.setVisibility(View.VISIBLE);
            changeTicket.setVisibility(View.VISIBLE);
        } else {
            lineVw.setVisibility(View.GONE);
            changeTicket.setVisibility(View.GONE);
        }
        changeTicket.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Clears the params written for the previous detail before rebinding, so only the new
        // detail's goods remain.
        clearParamMap();
        View root = getItemView(0);
        bindViews(root);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Sends the whole group, the current detail, the date, its price and the party counts, so
        // the change screen can compare alternatives against what is selected now.
        if (id == R.id.tv_change_ticket) {
            Intent intent = new Intent(context, HolidayGroupChangeTicketActivity.class);
            intent.putExtra("ticket", packageGroup);
            intent.putExtra("select_ticket", selectedDetail);

            //获取选中日期的价格
            currentPrice = getSelectedPrice(selectedDate, packageGroup.prodPackageDetails.get(0));
            intent.putExtra("current_price", currentPrice);
            intent.putExtra("current_date", selectedDate);
            intent.putExtra("adultCount",personCount.adultCount);
            intent.putExtra("childCount",personCount.childCount);
            startActivityForResult2(intent, requestBase + 174);
        }

        if (id == R.id.tv_ticket_info) {
            new HolidayGroupTicketDetail(context).loadFromPackage(selectedDetail);
        }
        // Runs for every click, whichever view was hit.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Looks up the first branch's price for the given date and converts it from cents. For
     * example, "12800" gives 128.0. The result stays 0.0 when the detail, branch, map or date is
     * missing, or when the value fails to parse.
     */
    private double getSelectedPrice(String date, ProdPackageDetailVo prodPackageDetailVo) {
        double price = 0.0d;
        if (prodPackageDetailVo != null) {
            if (CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList)) {
                Map<String, String> priceMap = prodPackageDetailVo.productBranchList.get(0).selectPriceMap;
                if (priceMap != null) {
                    for (Map.Entry<String, String> entry : priceMap.entrySet()) {
                        if (entry.getKey().equals(date)) {
                            try {
                                price = Double.parseDouble(entry.getValue()); //价格为分
                                price = (price/100);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Map keys are unique, so after a parse failure no later entry can
                                // match and the price stays 0.0.
                                continue;
                            }
                            break;
                        }
                    }
                }
            }
        }

        return price;
    }

    private void showDateViews(TextView dateTitle, WrapHeightGridView dateSelect) {
        dateTitle.setVisibility(View.VISIBLE);
        dateSelect.setVisibility(View.VISIBLE);
    }

    private void hideDateViews(TextView dateTitle, WrapHeightGridView dateSelect) {
        dateTitle.setVisibility(View.GONE);
        dateSelect.setVisibility(View.GONE);
    }

    /**
     * Reports whether any goods in any branch of selectedDetail has goodsType
     * "EXPRESSTYPE_DISPLAY". The Observable chain has no scheduler, so subscribe runs
     * synchronously and goodsList is complete before the return.
     */
    public boolean hasExpressGoods() {
        final List<GoodsBaseVo> goodsList = new ArrayList<>();
        Observable.just(selectedDetail)
                .flatMap(new Func1<ProdPackageDetailVo, Observable<ProductBranchBaseVo>>() {
                    @Override
                    public Observable<ProductBranchBaseVo> call(ProdPackageDetailVo detailVo) {
                        // Null branch or goods lists go through nonNullCollection before being
                        // streamed.
                        return Observable.from(nonNullCollection(detailVo.productBranchList));
                    }
                })
                .flatMap(new Func1<ProductBranchBaseVo, Observable<GoodsBaseVo>>() {
                    @Override
                    public Observable<GoodsBaseVo> call(ProductBranchBaseVo productBranchBaseVo) {
                        return Observable.from(nonNullCollection(productBranchBaseVo.goodsBaseVoList));
                    }
                })
                .filter(new Func1<GoodsBaseVo, Boolean>() {
                    @Override
                    public Boolean call(GoodsBaseVo goodsBaseVo) {
                        return goodsBaseVo != null && "EXPRESSTYPE_DISPLAY".equals(goodsBaseVo.goodsType);
                    }
                })
                .subscribe(new Action1<GoodsBaseVo>() {
                    @Override
                    public void call(GoodsBaseVo goodsBaseVo) {
                        goodsList.add(goodsBaseVo);
                    }
                });

        return CollectionUtils.isNotEmpty(goodsList);
    }

    /**
     * Writes one booking param for each goods in the list. The start date is the chosen date, the
     * end date comes from packageGroup.getEndDay() and the quantity follows the same adult-first
     * division that bindViews uses.
     */
    private void loadGoods(List<GoodsBaseVo> goodsBaseVoList, final String date) {
        Observable.from(nonNullCollection(goodsBaseVoList))
                .subscribe(new Action1<GoodsBaseVo>() {
                    @Override
                    public void call(GoodsBaseVo goodsBaseVo) {
                        String expectStartDate = date;
                        String expectEndDate = packageGroup.getEndDay();
                        int num = 0;
                        if (goodsBaseVo.adult > 0) {
                            num = personCount.adultCount / goodsBaseVo.adult;
                        } else if (goodsBaseVo.child > 0) {
                            num = personCount.childCount / goodsBaseVo.child;
                        }
                        fillBookingParam(num, expectStartDate, expectEndDate, goodsBaseVo);
                    }
                });
    }

    private void fillBookingParam(int num, String expectStartDate, String expectEndDate,
                                  GoodsBaseVo goodsBaseVo) {
        // With no first branch or no goods in it, nothing is written.
        if (!CollectionUtils.isNotEmpty(selectedDetail.productBranchList)
                || !CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)) {
            return;
        }

        // The param is keyed by the goods passed in; num, dates and the adult and child counts
        // also come from goodsBaseVo.
        String targetId = goodsBaseVo.suppGoodsId;

        TicketItemParam param =
                updateParam(targetId, packageGroup.categoryId.toString(), selectedDetail.detailId.toString(), targetId, num, expectStartDate,
                        expectEndDate, goodsBaseVo.adult, goodsBaseVo.child);
        // 一张票含多人时标记为组合票
        if (goodsBaseVo.adult + goodsBaseVo.child > 1) {
            // For example, adult = 2 and child = 1 make 3 people on one ticket, so combTicket is
            // "Y"; a single-person ticket leaves the field as updateParam set it.
            param.combTicket = "Y";
        }

        param.itemRelationVo = "PACK";
    }

    /**
     * Collects the group, counts and request base; createPresenter copies them into a new item, so
     * setters called afterwards do not affect that item.
     */
    public static class TicketItemBuilder extends PresenterHost {
        private ProdPackageGroupVo packageGroup;
        private PersonCount personCount;
        private int requestBase;

        public TicketItemBuilder(ChooseResHostView chooseView) {
            this.chooseView = chooseView;
        }

        public TicketItemBuilder setPackageGroup(ProdPackageGroupVo packageGroup) {
            this.packageGroup = packageGroup;
            return this;
        }

        public TicketItemBuilder setPersonCount(PersonCount personCount) {
            this.personCount = personCount;
            return this;
        }

        public TicketItemBuilder setRequestBase(int requestBase) {
            this.requestBase = requestBase;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        protected HolidayGroupTicketItem bindPresenter() {
            HolidayGroupTicketItem ticketItem = new HolidayGroupTicketItem(chooseView);
            ticketItem.packageGroup = this.packageGroup;
            ticketItem.personCount = this.personCount;
            ticketItem.requestBase = this.requestBase;
            return ticketItem;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only an OK result under this item's own request code with data attached. The
        // returned detail replaces selectedDetail, and initViews clears the old params and rebinds
        // with it.
        if (resultCode == Activity.RESULT_OK && requestCode == requestBase + 174 && data != null) {
            selectedDetail = (ProdPackageDetailVo) data.getSerializableExtra("select_ticket");
            initViews();
            host.refresh();
        }
    }
}
