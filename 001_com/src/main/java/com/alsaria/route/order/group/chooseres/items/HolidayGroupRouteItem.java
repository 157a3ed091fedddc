/*
 * Renders the route section of a group holiday order: the chosen package route, its travel date
 * range, an optional grid of departure dates, and links to route details and a route change
 * screen. getRootView picks the first package detail and its first price date. bindViews then
 * fills the views and calls startBooking, which registers a "PACK" booking parameter for the
 * chosen dates and traveler total. Date picks arrive in onDateSelected. A new route comes back
 * through onActivityResult, which stores the returned detail and rebinds through initViews.
 * selectedDetail and selectedDate are the state these paths share.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.change.route.HolidayGroupRouteChangeActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.BaseDatePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.a.DateAdapter;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 选择路线, 如果只有一条路线就不显示换路线
 */

public class HolidayGroupRouteItem extends BaseDatePresenter implements View.OnClickListener, DateAdapter.DateSelectListener {
    private ProdPackageGroupVo packageGroup;
    private TravelerCounts travelerCounts;

    /**
     * Shown in tv_route; the builder fills it from its own selectedDate value.
     */
    private String routeTitle;

    /**
     * Added to 215 to form the change-route request code; onClick and onActivityResult must use
     * the same sum.
     */
    private int requestCodeBase;

    /**
     * Held as yyyy-MM-dd text, the format addDays parses.
     */
    private String selectedDate;
    /**
     * Dereferenced without null checks in bindViews, getValidBranch, startBooking and onClick, so
     * it must be set in getRootView or onActivityResult before any of them runs.
     */
    private ProdPackageDetailVo selectedDetail;
    /**
     * Recomputed on every change-route click and sent to the change screen.
     */
    private double currentPrice;

    public static class TravelerCounts {
        public int adultCount;
        public int childCount;
        public String selectPriceKey;
    }

    public static class Builder extends PresenterHost {
        private ProdPackageGroupVo packageGroup;
        private TravelerCounts travelerCounts;

        private String selectedDate;

        private int requestCodeBase;

        public Builder(ChooseResHostView chooseView) {
            super.chooseView = chooseView;
        }

        public Builder setPackageGroup(ProdPackageGroupVo packageGroup) {
            this.packageGroup = packageGroup;
            return this;
        }

        public Builder setTravelerCounts(TravelerCounts travelerCounts) {
            this.travelerCounts = travelerCounts;
            return this;
        }

        public Builder setSelectedDate(String selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        public Builder setRequestCodeBase(int requestCodeBase) {
            this.requestCodeBase = requestCodeBase;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        protected HolidayGroupRouteItem bindPresenter() {
            HolidayGroupRouteItem presenter = new HolidayGroupRouteItem(chooseView);

            presenter.packageGroup = packageGroup;
            presenter.travelerCounts = travelerCounts;
            // The builder's selectedDate becomes only the title text; the presenter's own
            // selectedDate is chosen later in getRootView.
            presenter.routeTitle = selectedDate;
            presenter.requestCodeBase = requestCodeBase;
            return presenter;
        }
    }

    public HolidayGroupRouteItem(ChooseResHostView chooseView) {
        super(chooseView);
    }

    @Override
    public View getRootView() {
        View rootView = null;
        // Without package details no view is built and selectedDetail stays unset.
        if (CollectionUtils.isNotEmpty(packageGroup.prodPackageDetails)) {
            selectedDetail = packageGroup.prodPackageDetails.get(0);
            //选中第一条路线的第一个时间, 此时价格已选中
            List<String> selectDates = HolidayOrderUtils.getSelectPriceDates(selectedDetail);
            // If the first detail has no price dates, selectedDate stays as it was, and bindViews
            // falls back to the first date it finds.
            if (CollectionUtils.isNotEmpty(selectDates)) {
                selectedDate = selectDates.get(0);
            }

            rootView = inflateItemView();
            bindViews(rootView);
        }
        return rootView;

    }

    /**
     * 根据date找到对应的价格,默认选中第一条路线
     */
    private double findPrice(String date, ProdPackageDetailVo detail) {
        // Scans the first branch's selectPriceMap for a key exactly equal to date. A null detail,
        // a missing map or an absent date gives 0.0, and an unparsable value is logged and also
        // leaves 0.0. The match is divided by 100, so "25000" returns 250.0.
        double price = 0.0;
        if (detail != null && CollectionUtils.isNotEmpty(detail.productBranchList)) {
            Map<String, String> map = detail.productBranchList.get(0).selectPriceMap;
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equals(date)) {
                        try {
                            price = Double.parseDouble(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        return price / 100;
    }

    /**
     * Called from getRootView and again from initViews, so every step here must tolerate running
     * twice on the same root view.
     */
    private void bindViews(View rootView) {
        TextView tvRouteTitle = (TextView) findChildView(rootView, R.id.tv_route);
        TextView tvRouteName = (TextView) findChildView(rootView, R.id.tv_route_name);
        TextView tvDateRange = (TextView) findChildView(rootView, R.id.tv_check_date);
        TextView tv_route_detail = (TextView) findChildView(rootView, R.id.tv_route_detail);
        TextView tvDate = (TextView) findChildView(rootView, R.id.tv_date);
        WrapHeightGridView dateSelect = (WrapHeightGridView) findChildView(rootView, R.id.dateSelect);
        View routeLine = findChildView(rootView, R.id.route_line);
        TextView tvChangeRoute = (TextView) findChildView(rootView, R.id.tv_change_route);

        tvRouteTitle.setText(routeTitle);

        // With no branch or no goods the route name keeps its previous text.
        ProductBranchBaseVo branch = getValidBranch();
        List<SuppGoodsBaseTimePriceVo> timePriceList = getTimePriceList();
        if (branch != null) {
            tvRouteName.setText(branch.productName);
        }

        //非当地游: 不显示日期选择, 取第一个价格日期
        if (!EnumCategoryCodeType.category_route_local.getKey().equals(packageGroup.categoryId)) {
            hideDateViews(tvDate, dateSelect);

            // The start is the first time-price entry and the end is start plus stayDays. The
            // label's day count comes from travelDays instead, so the two numbers can differ.
            if (CollectionUtils.isNotEmpty(timePriceList)) {
                int stayDays = HolidayUtils.parseIntOrZero(packageGroup.prodPackageGroupLineVo.stayDays);
                String date = timePriceList.get(0).specDateStr;
                String lastDateStr = addDays(date, stayDays);
                tvDateRange.setText(formatDateRange(date, lastDateStr, packageGroup.prodPackageGroupLineVo.travelDays));

                // Non-local routes with no time-price entries register no booking.
                startBooking(date, lastDateStr);
            }
        } else {//当地游: 有多个日期时显示日期选择

            // Dates come from selectedDetail, so after a route change the grid lists the new
            // route's dates.
            List<String> dateList = HolidayOrderUtils.getSelectPriceDates(selectedDetail);
            if (CollectionUtils.isNotEmpty(dateList)) {
                String date = dateList.get(0);
                // A previous pick is kept only if the new date list still contains it; otherwise
                // the first date wins.
                if (StringUtils.isNotEmpty(selectedDate) && dateList.contains(selectedDate)) {
                    date = selectedDate;
                }

                // Stored so that change-route clicks and later rebinding start from the same date.
                selectedDate = date;
                String lastDateStr = addDays(date, HolidayUtils.parseIntOrZero(packageGroup.prodPackageGroupLineVo.stayDays));
                //匹配时间集合，然后有选中的话默认取一条
                tvDateRange.setText(formatDateRange(date, lastDateStr, packageGroup.prodPackageGroupLineVo.travelDays));
                List<DateVo> dateVoList = null;
                // A single date needs no picker, so the grid and its label are hidden.
                if (dateList.size() == 1) {
                    hideDateViews(tvDate, dateSelect);
                } else {
                    showDateViews(tvDate, dateSelect);
                    dateVoList = new ArrayList<>();
                    // Exactly the entry equal to the chosen date is checked before
                    // groupAndSortDates reorders the list.
                    for (String date2 : dateList) {
                        DateVo vo = new DateVo();
                        vo.date = date2;
                        vo.isCheck = date2.equals(date);
                        dateVoList.add(vo);
                    }
                    dateVoList = groupAndSortDates(dateVoList);
                    DateAdapter dateAdapter = new DateAdapter(this.context, dateVoList);
                    // This presenter receives picks through onDateSelected.
                    dateAdapter.setListener(this);
                    dateSelect.setAdapter(dateAdapter);
                }
                startBooking(date, lastDateStr);
            } else {
                // A local route without price dates hides the picker and registers no booking.
                hideDateViews(tvDate, dateSelect);
            }
        }
        //查看明细
        tv_route_detail.setOnClickListener(this);


        // Changing route only makes sense with more than one detail, so the link and its line are
        // hidden otherwise.
        if (packageGroup.prodPackageDetails.size() > 1) {
            routeLine.setVisibility(View.VISIBLE);
            tvChangeRoute.setVisibility(View.VISIBLE);
        } else {
            routeLine.setVisibility(View.GONE);
            tvChangeRoute.setVisibility(View.GONE);
        }

        // The listener is attached even when the link is hidden, which has no effect until it
        // becomes visible.
        tvChangeRoute.setOnClickListener(this);
    }

    private void hideDateViews(TextView tvDate, WrapHeightGridView dateSelect) {
        tvDate.setVisibility(View.GONE);
        dateSelect.setVisibility(View.GONE);
    }

    private void showDateViews(TextView tvDate, WrapHeightGridView dateSelect) {
        tvDate.setVisibility(View.VISIBLE);
        dateSelect.setVisibility(View.VISIBLE);
    }

    /**
     * 有效的分类信息
     */
    @Nullable
    private ProductBranchBaseVo getValidBranch() {
        // Returns the first branch only when it has goods, so callers can use its goods without
        // checking again.
        return CollectionUtils.isNotEmpty(selectedDetail.productBranchList)
                && CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)
                ? selectedDetail.productBranchList.get(0) : null;
    }

    /**
     * 当前分类信息中, 可以显示的时间价格信息
     */
    private List<SuppGoodsBaseTimePriceVo> getTimePriceList() {
        // Observable.just emits synchronously on subscribe with no scheduler here, so ret is
        // filled before return. Any missing branch, goods or time-price list along the chain ends
        // with an empty list instead of an exception.
        final List<SuppGoodsBaseTimePriceVo> ret = new ArrayList<>();
        Observable.just(selectedDetail).filter(new Func1<ProdPackageDetailVo, Boolean>() {
            @Override
            public Boolean call(ProdPackageDetailVo detail) {
                //有branch
                return CollectionUtils.isNotEmpty(detail.productBranchList);
            }
        }).map(new Func1<ProdPackageDetailVo, ProductBranchBaseVo>() {
            @Override
            public ProductBranchBaseVo call(ProdPackageDetailVo detail) {
                return detail.productBranchList.get(0);
            }
        }).filter(new Func1<ProductBranchBaseVo, Boolean>() {
            @Override
            public Boolean call(ProductBranchBaseVo b) {
                return CollectionUtils.isNotEmpty(b.goodsBaseVoList);
            }
        }).map(new Func1<ProductBranchBaseVo, GoodsBaseVo>() {
            @Override
            public GoodsBaseVo call(ProductBranchBaseVo b) {
                return b.goodsBaseVoList.get(0);
            }
        }).filter(new Func1<GoodsBaseVo, Boolean>() {
            @Override
            public Boolean call(GoodsBaseVo goods) {
                return CollectionUtils.isNotEmpty(goods.suppGoodsBaseTimePriceVoList);
            }
        }).map(new Func1<GoodsBaseVo, List<SuppGoodsBaseTimePriceVo>>() {
            @Override
            public List<SuppGoodsBaseTimePriceVo> call(GoodsBaseVo goods) {
                return goods.suppGoodsBaseTimePriceVoList;
            }
        }).subscribe(new Action1<List<SuppGoodsBaseTimePriceVo>>() {
            @Override
            public void call(List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVos) {
                ret.addAll(suppGoodsBaseTimePriceVos);
            }
        });

        return ret;
    }

    @Override
    public void initViews() {
        // Clearing first keeps the previous route's booking parameters from lingering after the
        // views are rebound for a new route.
        clearParamMap();
        bindViews(getItemView(0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_route;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both ids are tested independently; a view matches at most one of them.
        int id = v.getId();
        if (id == R.id.tv_route_detail) {
            //查看明细
            if (StringUtils.isNotEmpty(selectedDetail.tourUrl)) {
                Intent bundle = new Intent();
                bundle.putExtra("url", selectedDetail.tourUrl);
                // Categories other than local, group and freedom open the page with an empty
                // title.
                String title = "";
                if (EnumCategoryCodeType.category_route_local.getKey().equals(packageGroup.categoryId)) {
                    title = "当地游详情";
                } else if (EnumCategoryCodeType.category_route_group.getKey().equals(packageGroup.categoryId)) {
                    title = "跟团游详情";
                } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(packageGroup.categoryId)) {
                    title = "自由行详情";
                }
                bundle.putExtra("title", title);
                bundle.putExtra("isShowActionBar", true);
                bundle.putExtra("isShowCloseView", false);
                // Opens the route's tour page in the hybrid web view through the schema router,
                // using the host's context.
                SchemaRouter.openSchemaWithIntent(host.getContext2(), "hybrid/WebViewActivity", bundle);
            }
        }

        if (id == R.id.tv_change_route) {
            //更换路线
            Intent changeRoute = new Intent(context, HolidayGroupRouteChangeActivity.class);
            changeRoute.putExtra("route", packageGroup);
            changeRoute.putExtra("select_route", selectedDetail);

            // The price is looked up at click time for selectedDate, using the package's first
            // detail.
            currentPrice = findPrice(selectedDate, packageGroup.prodPackageDetails.get(0));
            changeRoute.putExtra("current_price", currentPrice);
            changeRoute.putExtra("current_date", selectedDate);
            changeRoute.putExtra("is_local", EnumCategoryCodeType.category_route_local.getKey().equals(packageGroup.categoryId));
            // The result comes back in onActivityResult under the same requestCodeBase + 215 code.
            startActivityForResult2(changeRoute, requestCodeBase + 215);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDateSelected(String date) {
        // Updates the date, recalculates the end date and label, rebooks, then asks the host to
        // refresh so dependent sections see the new booking.
        selectedDate = date;

        String lastDateStr = addDays(date, HolidayUtils.parseIntOrZero(packageGroup.prodPackageGroupLineVo.stayDays));

        View rootView = getItemView(0);
        TextView tvDateRange = (TextView) findChildView(rootView, R.id.tv_check_date);
        tvDateRange.setText(formatDateRange(date, lastDateStr, packageGroup.prodPackageGroupLineVo.travelDays));

        startBooking(date, lastDateStr);

        host.refresh();
    }

    /**
     * The last argument is printed as the day count; an empty end date from addDays is still
     * passed to the base-class and utility helpers.
     */
    private String formatDateRange(String startDate, String lastDateStr, String stayDays) {
        return String.format("%s周%s至%s周%s (%s天)",
                extractMonthDay(startDate), HolidayOrderUtils.getWeekdayName(startDate),
                extractMonthDay(lastDateStr), HolidayOrderUtils.getWeekdayName(lastDateStr), stayDays);
    }

    /**
     * Parses yyyy-MM-dd and adds stayDays through Calendar, which rolls over months and years: the
     * 30th of a 31-day month plus 3 gives the 2nd of the next month. Unparsable input returns "".
     */
    private String addDays(String startDate, int stayDays) {
        Calendar endDate = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        endDate.setTime(date);
        endDate.add(Calendar.DAY_OF_MONTH, stayDays);

        return sdf.format(endDate.getTime());
    }

    /**
     * Does nothing without a first branch that has goods. Otherwise it books the first goods entry
     * for the combined adult and child count between the two dates. categoryId and detailId must
     * be non-null, because toString is called on them.
     */
    private void startBooking(String startDate, String endDate) {
        if (CollectionUtils.isNotEmpty(selectedDetail.productBranchList)
                && CollectionUtils.isNotEmpty(selectedDetail.productBranchList.get(0).goodsBaseVoList)) {

            String suppGoodsId = selectedDetail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
            TicketItemParam param = updateParam(suppGoodsId, packageGroup.categoryId.toString(),
                    selectedDetail.detailId.toString(), suppGoodsId, travelerCounts.adultCount + travelerCounts.childCount,
                    startDate, endDate, travelerCounts.adultCount, travelerCounts.childCount);
            param.itemRelationVo = "PACK";

            // The start date is the key applyGapPrice uses to read the branch's price.
            applyGapPrice(selectedDetail.productBranchList.get(0), startDate, param);

        }

    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must pass; another presenter's request code or a cancelled change
        // leaves the current route untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeBase + 215 && data != null) {
            selectedDetail = (ProdPackageDetailVo) data.getSerializableExtra("select_route");
            // Rebinding reruns the date logic, keeping selectedDate if the new local route still
            // offers it, and rebooks before the host refreshes.
            initViews();
            host.refresh();
        }
    }
}
