/*
 * Shows the train tickets of a holiday package, lets the user swap them on a separate screen, and
 * keeps booking parameters and per-train prices in step with what is shown. initTrains picks the
 * starting selection from trainData: the first combo's legs when any combo exists, otherwise the
 * first outbound and the first return train, each priced by its first seat. The selected legs are
 * bound into item views, then updateBookingParams and computePrices rebuild the parameters and
 * priceArray from selectedTrains. When the change screen returns, its mode flag and train list
 * replace combined and selectedTrains, and initViews resizes, rebinds and recomputes everything in
 * the same way.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientTrainVo2;
import com.alsaria.route.bean.HolidayCombTrainVo;
import com.alsaria.route.bean.HolidayTrainSeatVo;
import com.alsaria.route.bean.HolidayTrainVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.order.group.change.train.HolidayGroupChangeTrainActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class TrainTrafficItem extends BaseChooseResPresenter implements View.OnClickListener {
    private LinearLayout trafficContainer;

    // from builder
    private ClientTrainVo2 trainData;
    /**
     * Adult and child counts plus the offset for the change screen's request code; read when
     * pricing, filling parameters and matching results.
     */
    private PassengerCounts counts;

    /**
     * True while a combo is shown. In that mode the legs are priced through the combo, booking
     * params come from the first leg, and the change screen receives a single goods id.
     */
    private boolean combined;
    /**
     * Legs currently displayed, in order; after each bind, item view i shows
     * selectedTrains.get(i).
     */
    private List<HolidayTrainVo> selectedTrains = new ArrayList<>();
    /**
     * Per-train totals aligned with selectedTrains by index and sent to the change screen. It is
     * filled on the first build and again on every rebind, so it reflects the trains shown.
     */
    private double[] priceArray;

    public TrainTrafficItem(ChooseResHostView view) {
        super(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_traffic;
    }

    /**
     * Inflates the titled container, picks the initial trains and adds one item view per train.
     * The title gets a question icon that opens trafficTrainDesc only when that text is non-empty.
     */
    @Override
    public View getRootView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_group_container_with_change, host.getContainerView(), false);
        TextView tvName = findChildView(rootView, R.id.tv_name);
        trafficContainer = findChildView(rootView, R.id.container);
        LinearLayout llChange = findChildView(rootView, R.id.ll_change);
        TextView tvChange = findChildView(rootView, R.id.tv_change);

        initTrains();

        tvName.setText("火车票");
        if (!TextUtils.isEmpty(trainData.trafficTrainDesc)) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_ic_question, 0);
            tvName.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
            tvName.setOnClickListener(this);
        }

        addTrainViews();
        // Hides the change link when there is nothing to switch to. In combo mode that means at
        // most one combo. Otherwise both directions must be single, meaning each list is empty or
        // holds one train with zero or one seat; for example, one outbound train with two seats
        // keeps the link visible.
        if (combined) {
            if (CollectionUtils.isNotEmpty(trainData.comboTraffics) && trainData.comboTraffics.size() <= 1) {
                llChange.setVisibility(View.GONE);
            }
        } else {
            boolean isToSingle = CollectionUtils.isEmpty(trainData.singleToTraffics) || (trainData.singleToTraffics.size() == 1 && (CollectionUtils.isEmpty(trainData.singleToTraffics.get(0).seats) || trainData.singleToTraffics.get(0).seats.size() == 1));
            boolean isBackSingle = CollectionUtils.isEmpty(trainData.singleBackTraffics) || (trainData.singleBackTraffics.size() == 1 && (CollectionUtils.isEmpty(trainData.singleBackTraffics.get(0).seats) || trainData.singleBackTraffics.get(0).seats.size() == 1));
            if (isToSingle && isBackSingle) {
                llChange.setVisibility(View.GONE);
            }
        }
        tvChange.setText("更换火车票");
        tvChange.setOnClickListener(this);

        return rootView;
    }

    /**
     * combined is set to true here from comboTraffics and is not reset to false in this method. A
     * non-combo train whose seat list is empty is left out, because applyFirstSeat returns null
     * for it.
     */
    private void initTrains() {
        if (trainData != null) {
            if (CollectionUtils.isNotEmpty(trainData.comboTraffics)) {
                // 组合
                combined = true;
            }

            if (combined) {
                // Types and seats are applied to every leg of every combo, although only the first
                // combo's legs are shown.
                assignComboTrafficTypes();

                HolidayCombTrainVo combTrainVo = trainData.comboTraffics.get(0);
                selectedTrains.addAll(combTrainVo.trafficVos);
            } else {
                assignSingleTrafficTypes();

                if (CollectionUtils.isNotEmpty(trainData.singleToTraffics)) {
                    // Only the first train of each direction is shown, with its first seat
                    // applied.
                    HolidayTrainVo holidayTrainVo = applyFirstSeat(trainData.singleToTraffics.get(0));
                    if (holidayTrainVo != null) {
                        selectedTrains.add(holidayTrainVo);
                    }
                }
                if (CollectionUtils.isNotEmpty(trainData.singleBackTraffics)) {
                    HolidayTrainVo holidayTrainVo = applyFirstSeat(trainData.singleBackTraffics.get(0));
                    if (holidayTrainVo != null) {
                        selectedTrains.add(holidayTrainVo);
                    }
                }
            }
        }
    }

    /**
     * Marks leg 0 of each combo as outbound ("1") and leg 1 as return ("2"); any further legs keep
     * their existing type. Each leg then takes its first seat's id, name and lowest price, if it
     * has seats.
     */
    private void assignComboTrafficTypes() {
        int combCount = trainData.comboTraffics.size();
        for (int i = 0; i < combCount; i++) {
            HolidayCombTrainVo combTrainVo = trainData.comboTraffics.get(i);
            int trafficCount = combTrainVo.trafficVos.size();
            for (int j = 0; j < trafficCount; j++) {
                HolidayTrainVo trainItem = combTrainVo.trafficVos.get(j);
                if (j == 0) {
                    trainItem.trafficType = "1";
                } else if (j == 1) {
                    trainItem.trafficType = "2";
                }
                applyFirstSeat(trainItem);
            }
        }
    }

    /**
     * Tags every outbound train "1" and every return train "2", which bindTrainView turns into the
     * 去 and 返 badges. Seats are not applied here.
     */
    private void assignSingleTrafficTypes() {
        if (CollectionUtils.isNotEmpty(trainData.singleToTraffics)) {
            for (HolidayTrainVo holidayTrainVo : trainData.singleToTraffics) {
                holidayTrainVo.trafficType = "1";
            }
        }
        if (CollectionUtils.isNotEmpty(trainData.singleBackTraffics)) {
            for (HolidayTrainVo holidayTrainVo : trainData.singleBackTraffics) {
                holidayTrainVo.trafficType = "2";
            }
        }
    }

    /**
     * Copies the first seat's id, name and daily lowest price onto the train as its goods id, seat
     * name and adult amount, and returns the same train. With no seats it changes nothing and
     * returns null.
     */
    private HolidayTrainVo applyFirstSeat(HolidayTrainVo train) {
        if (CollectionUtils.isNotEmpty(train.seats)) {
            HolidayTrainSeatVo seatItem = train.seats.get(0);

            train.goodsId = seatItem.seatId;
            train.seatName = seatItem.seatName;
            train.adultAmt = seatItem.dailyLowestPrice;
            return train;
        }
        return null;
    }

    /**
     * Runs on the first build: it inflates a fresh view for each train, then fills the booking
     * parameters and prices the same way initViews does.
     */
    private void addTrainViews() {
        int trainCount = selectedTrains.size();
        for (int i = 0; i < trainCount; i++) {
            HolidayTrainVo holidayTrainVo = selectedTrains.get(i);
            View trainView = inflateItemView();
            bindTrainView(i, holidayTrainVo, trainView);

            trafficContainer.addView(trainView);
        }

        updateBookingParams();
        computePrices(selectedTrains);
    }

    @Override
    public void initViews() {
        // First brings the number of item views to the size of selectedTrains, since the change
        // screen may return a different number of legs, then rebinds each view by index.
        syncTrainViews();

        int count = selectedTrains.size();
        for (int i = 0; i < count; i++) {
            View trainItemView = getItemView(i);
            HolidayTrainVo holidayTrainVo = selectedTrains.get(i);
            bindTrainView(i, holidayTrainVo, trainItemView);
        }

        updateBookingParams();
        computePrices(selectedTrains);
    }

    /**
     * Keeps the item views and the container's children at one per train. Surplus views are
     * dropped from the front of both; for example, with 3 views and 2 trains, one removal happens
     * at index 0. Missing views are inflated and appended.
     */
    private void syncTrainViews() {
        int trainCount = selectedTrains.size();
        int itemCount = getItemCount();

        if (trainCount < itemCount) {
            int count = itemCount - trainCount;
            for (int i = 0; i < count; i++) {
                removeItemView(0);
                trafficContainer.removeViewAt(0);
            }
        }
        if (trainCount > itemCount) {
            int count = trainCount - itemCount;
            for (int i = 0; i < count; i++) {
                View view = inflateItemView();
                trafficContainer.addView(view);
            }
        }
    }

    /**
     * Rebuilds priceArray with one total per train. Amounts are divided by 100, so 2 adults at
     * "15000" and 1 child at "8000" give 300.0 + 80.0 = 380.0. Amounts that do not parse count as
     * 0, and a null or empty list leaves the previous array in place.
     */
    private void computePrices(List<HolidayTrainVo> trains) {
        if (trains != null && trains.size() > 0) {
            priceArray = new double[trains.size()];

            int count = trains.size();
            for (int i = 0; i < count; i++) {
                HolidayTrainVo td = trains.get(i);
                if (priceArray != null && priceArray.length > 0 && i < priceArray.length) {
                    priceArray[i] = (counts.adultCount * HolidayUtils.parseIntOrZero(td.adultAmt) / 100.0) +
                            (counts.childCount * HolidayUtils.parseIntOrZero(td.childAmt) / 100.0);
                }
            }
        }
    }

    private void bindTrainView(int i, HolidayTrainVo holidayTrainVo, View trainView) {
        View view = findChildView(trainView, R.id.traffic_divide_line);
        TextView tvTrafficType = findChildView(trainView, R.id.tv_traffic_type);
        TextView tvTrafficInfo = findChildView(trainView, R.id.tv_traffic_info);
        TextView tvDepartureTime = findChildView(trainView, R.id.tv_departure_time);
        TextView tvDepartureAirport = findChildView(trainView, R.id.tv_departure_airport);
        TextView tvRedEyeDesc = findChildView(trainView, R.id.tv_red_eye_desc);
        TextView tvDuration = findChildView(trainView, R.id.tv_duration);
        TextView tvStopCity = findChildView(trainView, R.id.tv_stop_city);
        TextView tvArriveTime = findChildView(trainView, R.id.tv_arrive_time);
        TextView tvIntervalDays = findChildView(trainView, R.id.tv_interval_days);
        TextView tvArriveAirport = findChildView(trainView, R.id.tv_arrive_airport);

        // The first train's divider is hidden so the list does not start with a line.
        if (i == 0) {
            view.setVisibility(View.GONE);
        }

        // Outbound and return legs each get their own label, color and background; any other type
        // hides the badge but keeps its space.
        if ("1".equals(holidayTrainVo.trafficType)) {
            tvTrafficType.setText("去");
            tvTrafficType.setTextColor(context.getResources().getColor(R.color.color_5ca2f8));
            tvTrafficType.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_go));
            tvTrafficType.setVisibility(View.VISIBLE);
        } else if ("2".equals(holidayTrainVo.trafficType)) {
            tvTrafficType.setText("返");
            tvTrafficType.setTextColor(context.getResources().getColor(R.color.holiday_from_color));
            tvTrafficType.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_back));
            tvTrafficType.setVisibility(View.VISIBLE);
        } else {
            tvTrafficType.setVisibility(View.INVISIBLE);
        }

        tvTrafficInfo.setText(String.format("%s   %s—%s   %s   %s", TrainTrafficItem.this.extractMonthDay(holidayTrainVo.goTime), holidayTrainVo.fromCityName, holidayTrainVo.toCityName, holidayTrainVo.trainNo, holidayTrainVo.seatName));
        tvDepartureTime.setText(TrainTrafficItem.this.extractSegment(holidayTrainVo.goTime));
        tvDepartureAirport.setText(holidayTrainVo.startStationString);
        tvArriveTime.setText(TrainTrafficItem.this.extractSegment(holidayTrainVo.arriveTime));
        tvArriveAirport.setText(holidayTrainVo.arriveStationString);
        tvDuration.setText(holidayTrainVo.runtime);
        // A positive day offset shows "+N天" by the arrival time together with the overnight-train
        // note. A missing or non-numeric offset counts as 0 and hides both.
        if (HolidayUtils.parseIntOrZero(holidayTrainVo.intervalDays) > 0) {
            tvIntervalDays.setText("+" +  holidayTrainVo.intervalDays + "天");
            tvRedEyeDesc.setText("您该程为隔夜火车，请留意您的酒店入住日期");
            tvRedEyeDesc.setVisibility(View.VISIBLE);
        } else {
            tvIntervalDays.setText("");
            tvRedEyeDesc.setVisibility(View.GONE);
        }
        tvStopCity.setText(holidayTrainVo.throughDesc);
    }

    /**
     * In combo mode only the first leg's goods id is returned, because findSelectedCombo
     * identifies a combo by its first leg. Otherwise each selected train's goods id is added in
     * display order.
     */
    private ArrayList<String> collectSelectedGoodsIds() {
        final ArrayList<String> goodsIds = new ArrayList<>();
        if (combined) {
            goodsIds.add(selectedTrains.get(0).goodsId);
        } else {
            Observable.from(nonNullCollection(selectedTrains)).
                    map(new Func1<HolidayTrainVo, String>() {
                        @Override
                        public String call(HolidayTrainVo goods) {
                            return goods.goodsId;
                        }
                    }).
                    subscribe(new Action1<String>() {
                        @Override
                        public void call(String goodsId) {
                            goodsIds.add(goodsId);
                        }
                    });
        }

        return goodsIds;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_name) {
            RouteDialogs.showDialog(context, "", trainData.trafficTrainDesc);
        } else if (id == R.id.tv_change) {
            Intent intent = new Intent(context, HolidayGroupChangeTrainActivity.class);
            intent.putExtra("train", trainData);
            intent.putExtra("adultQuantity", counts.adultCount);
            intent.putExtra("childQuantity", counts.childCount);
            if (combined) {
                ArrayList<String> selectedGoodsIds = collectSelectedGoodsIds();
                intent.putExtra("selectedCombGoodsId", selectedGoodsIds.get(0));
            } else {
                ArrayList<String> selectedGoodsIds = collectSelectedGoodsIds();
                intent.putStringArrayListExtra("selectedFreeGoodsIds", selectedGoodsIds);
            }
            intent.putExtra("priceArray", priceArray);
            // With a requestOffset of 2 the request code is 422, and onActivityResult must see
            // that same value.
            startActivityForResult2(intent, counts.requestOffset + 420);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == counts.requestOffset + 420 && data != null) {
            // A result can switch between combo and free selection, so combined is read from the
            // result before choosing which list to take.
            combined = data.getBooleanExtra("isGroup", false);
            if (combined) {
                // 拼接
                selectedTrains = (List<HolidayTrainVo>) data.getSerializableExtra("combTrains");
            } else {
                // 非拼接
                selectedTrains = (List<HolidayTrainVo>) data.getSerializableExtra("freeTrains");
            }
            // Rebinding also rebuilds the booking params and priceArray for the new trains before
            // the host refresh.
            initViews();
            host.refresh();
        }
    }

    /**
     * Clears earlier parameters, then adds new ones for the shown trains. A combo yields one
     * parameter from its first leg, dated from that leg's departure to its arrival. A free
     * selection yields one parameter per train, each dated from its own times.
     */
    private void updateBookingParams() {
        clearParamMap();
        if (CollectionUtils.isNotEmpty(selectedTrains)) {
            if (combined) {
                // 拼接
                HolidayTrainVo holidayTrainVo = selectedTrains.get(0);
                fillBookingParam(extractDate(holidayTrainVo.goTime), extractDate(holidayTrainVo.arriveTime), selectedTrains.get(0));
            } else {
                // 非拼接
                Observable.from(selectedTrains).subscribe(new Action1<HolidayTrainVo>() {
                    @Override
                    public void call(HolidayTrainVo train) {
                        fillBookingParam(TrainTrafficItem.this.extractDate(train.goTime), TrainTrafficItem.this.extractDate(train.arriveTime), train);
                    }
                });
            }
        }
    }

    /**
     * Fills the ticket parameter for one train, using its goods id twice and adults plus children
     * as quantity (for example, 2 + 1 = 3). Amounts that are not numeric are parsed as 0.
     */
    private void fillBookingParam(String startDay, String endDay, HolidayTrainVo train) {
        String goodsId = train.goodsId;
        TicketItemParam ticketItemParam = updateParam(goodsId, trainData.categoryId, train.detailId, goodsId, (counts.adultCount + counts.childCount), startDay, endDay, counts.adultCount, counts.childCount);

        if (combined) {
            // In combined mode the price comes from the selected combo in trainData, not from the
            // leg itself.
            HolidayCombTrainVo comb = findSelectedCombo(train.goodsId);
            ticketItemParam.adultAmt = HolidayUtils.parseIntOrZero(comb.adultAmt);
            ticketItemParam.childAmt = HolidayUtils.parseIntOrZero(comb.childAmt);
            ticketItemParam.goodsType = "TRAIN";
        } else {
            ticketItemParam.adultAmt = HolidayUtils.parseIntOrZero(train.adultAmt);
            ticketItemParam.childAmt = HolidayUtils.parseIntOrZero(train.childAmt);
            ticketItemParam.goodsType = "TRAIN";
        }
        ticketItemParam.itemRelationVo = "PACK";
    }

    /**
     * Finds the combo whose first leg has the given goods id, and falls back to the first combo
     * when none matches.
     */
    private HolidayCombTrainVo findSelectedCombo(String goodsId) {
        for (HolidayCombTrainVo comb : trainData.comboTraffics) {
            if (CollectionUtils.isNotEmpty(comb.trafficVos) && TextUtils.equals(comb.trafficVos.get(0).goodsId, goodsId)) {
                return comb;
            }
        }
        return trainData.comboTraffics.get(0);
    }

    /**
     * Collects the train data and counts, and bindPresenter copies them into a new
     * TrainTrafficItem. Both should be set before createPresenter runs, because getRootView and
     * the pricing code read them directly.
     */
    public static class TrainTrafficItemBuilder extends PresenterHost {

        // from builder
        private ClientTrainVo2 trainData;
        private PassengerCounts counts;

        public TrainTrafficItemBuilder(ChooseResHostView view) {
            chooseView = view;
        }

        public TrainTrafficItemBuilder withTrainData(ClientTrainVo2 trainData) {
            this.trainData = trainData;
            return this;
        }

        public TrainTrafficItemBuilder withCounts(PassengerCounts counts) {
            this.counts = counts;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        protected TrainTrafficItem bindPresenter() {
            TrainTrafficItem present = new TrainTrafficItem(chooseView);
            present.trainData = trainData;
            present.counts = counts;
            return present;
        }
    }

    /**
     * Passenger counts per type and the offset added to 420 to form the change screen's request
     * code.
     */
    public static class PassengerCounts {
        public int adultCount;
        public int childCount;
        public int requestOffset;
    }
}
