/*
 * Shows the flight part of a holiday group order's resource choice screen and feeds the chosen
 * flights into the order. getRootView takes either the combo round-trip flights or the single
 * flights from the RecommendFlightVo, binds one row per flight, builds price params, sets the
 * host's loading state from the api flags and computes a per-flight price array. Tapping the
 * change label opens HolidayGroupChangeFlightActivity with the recommended and selected goods ids.
 * Its result replaces the flight list, and initViews rebinds the rows before the host refreshes.
 * FlightItemBuilder must set flightVo and args before getRootView runs, because both are read
 * without null checks.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.RecommendFlightVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.change.flight.HolidayGroupChangeFlightActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter for the flight rows. It also handles the click on its own change label, which is why
 * it implements OnClickListener.
 */
public class HolidayFlightItem extends BaseChooseResPresenter implements View.OnClickListener {

    /**
     * Holds one inflated row per entry of flights, kept in the same order so row i always shows
     * flights.get(i).
     */
    private LinearLayout flightContainer;

    /**
     * The flights currently shown and submitted. It starts from flightVo and is replaced whole by
     * the list returned from the change screen.
     */
    private List<HolidayFlightModel> flights = new ArrayList<>();

    /**
     * The recommendation this item was built with. It is not updated after a change, so
     * collectGoodsIds and the combo prices still read from it.
     */
    private RecommendFlightVo flightVo;

    private FlightArgs args;

    /**
     * Total price of each flight, by index. It is filled only in addFlightViews, so after a change
     * it keeps the values from the first binding.
     */
    private double[] priceArray;

    /**
     * True when the flights come as one combo (round-trip) goods item rather than as separate
     * single flights. It decides the goods id and price logic below.
     */
    private boolean comboMode;

    public HolidayFlightItem(ChooseResHostView chooseView) {
        super(chooseView);
    }

    @Override
    public View getRootView() {
        // The container is inflated with attachToRoot false. The host places the returned root,
        // and this method only fills it.
        View root = LayoutInflater.from(context).inflate(R.layout.holiday_group_container_with_change, host.getContainerView(), false);
        TextView tvName = findChildView(root, R.id.tv_name);
        flightContainer = findChildView(root, R.id.container);
        TextView tvChange = findChildView(root, R.id.tv_change);
        // Flights must be collected before addFlightViews, because that call loops over the list.
        collectFlights();
        tvName.setText("机票");
        addFlightViews();
        tvChange.setText("更换机票");
        tvChange.setOnClickListener(this);
        return root;
    }

    private void collectFlights() {
        // Combo mode is picked only when a combo traffic exists and has at least one traffic vo.
        // Otherwise the single traffics are used.
        if (flightVo.getComboTraffic() != null && CollectionUtils.isNotEmpty(flightVo.getComboTraffic().getTrafficVos())) {
            comboMode = true;
        }
        if (comboMode) {
            flights.addAll(flightVo.getComboTraffic().getTrafficVos());
        } else {
            flights.addAll(flightVo.getSingleTraffics());
        }
    }


    private void addFlightViews() {
        // Builds the rows for the first time. initViews later reuses these views instead of
        // inflating them all again.
        for (int i = 0, size = flights.size(); i < size; i++) {
            HolidayFlightModel flightModel = flights.get(i);
            View itemView = inflateItemView();
            bindFlightView(i, flightModel, itemView);
            flightContainer.addView(itemView);
        }
        // The order matters. Price params and the api flag depend on the final flights list, and
        // computePrices also needs args quantities.
        fillPriceParams();
        updateApiFlag();
        computePrices(flights);
    }

    private void computePrices(List<HolidayFlightModel> flights) {
        // An empty or null list leaves priceArray untouched, so it may stay null and be sent as a
        // null extra on change.
        if (flights != null && flights.size() > 0) {
            priceArray = new double[flights.size()];
            for (int i = 0, size = flights.size(); i < size; i++) {
                HolidayFlightModel flightModel = flights.get(i);
                // Amounts are divided by 100. For example, 2 adults at 150000 and 1 child at 80000
                // give 3000.0 + 800.0 = 3800.0.
                if (priceArray != null && priceArray.length > 0 && i < priceArray.length) {
                    //成人价格 + 儿童价格
                    priceArray[i] = (args.adultQuantity * flightModel.getAdultAmt() / 100d) + (args.childQuantity * flightModel.getChildAmt() / 100d);
                }
            }
        }
    }

    @Override
    public void initViews() {
        // Rows must match the flight count first, because getItemView(i) is then called for every
        // index up to flights.size() - 1.
        adjustViewCount();
        for (int i = 0, size = flights.size(); i < size; i++) {
            View view = getItemView(i);
            HolidayFlightModel flightModel = flights.get(i);
            bindFlightView(i, flightModel, view);
        }
        fillPriceParams();
        updateApiFlag();
    }


    private void adjustViewCount() {
        // The count of existing rows is read once, so the loops below work from the difference.
        // For example, 2 flights and 4 rows remove index 0 twice, and 3 flights and 1 row add 2
        // rows.
        int flightSize = flights.size();
        int childCount = getItemCount();
        if (flightSize < childCount) {
            for (int i = 0; i < childCount - flightSize; i++) {
                // Both the item record and the container child are removed at index 0, so the two
                // stay aligned.
                removeItemView(0);
                flightContainer.removeViewAt(0);
            }
        }
        if (flightSize > childCount) {
            for (int i = 0; i < flightSize - childCount; i++) {
                flightContainer.addView(inflateItemView());
            }
        }
    }

    private void bindFlightView(int i, HolidayFlightModel flightModel, View view) {
        View dividerLine = findChildView(view, R.id.traffic_divide_line);
        TextView tvType = findChildView(view, R.id.tv_traffic_type);
        TextView tvFlightSummary = findChildView(view, R.id.tv_traffic_info);
        TextView tvLeftStock = findChildView(view, R.id.tv_stock);

        TextView tvDepartureTime = findChildView(view, R.id.tv_departure_time);
        TextView tvDepartureAirPort = findChildView(view, R.id.tv_departure_airport);
        TextView tvRedEyeDesc = findChildView(view, R.id.tv_red_eye_desc);
        TextView tvDuration = findChildView(view, R.id.tv_duration);
        TextView tvStopCityName = findChildView(view, R.id.tv_stop_city);
        TextView tvArriveTime = findChildView(view, R.id.tv_arrive_time);
        TextView tvIntervalDays = findChildView(view, R.id.tv_interval_days);
        TextView tvArrivalAirPort = findChildView(view, R.id.tv_arrive_airport);

        // Only the first row hides its divider, so there is no line above the top flight.
        if (i == 0) {
            dividerLine.setVisibility(View.GONE);
        }

        tvType.setVisibility(View.VISIBLE);
        // Traffic type "1" marks the outbound leg and "2" the return leg. Any other value makes
        // the tag INVISIBLE, which keeps its space so the rows still line up.
        if ("1".equals(flightModel.trafficType)) {
            tvType.setText("去");
            tvType.setTextColor(context.getResources().getColor(R.color.color_5ca2f8));
            tvType.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_go));
        } else if ("2".equals(flightModel.trafficType)) {
            tvType.setText("返");
            tvType.setTextColor(context.getResources().getColor(R.color.holiday_from_color));
            tvType.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_back));
        } else {
            tvType.setVisibility(View.INVISIBLE);
        }
        // The summary reads date, from city and to city, airline plus flight number, seat and
        // plane code. A null plane code is shown as empty text through emptyIfNull.
        tvFlightSummary.setText(String.format("%s   %s—%s   %s   %s   %s", extractMonthDay(flightModel.getGoTime()), flightModel.getFromCityName(), flightModel.getToCityName(), flightModel.getCompanyName() + flightModel.getFlightNo(), flightModel.getSeatName(), StringUtils.emptyIfNull(flightModel.getPlaneCode())));
        int remain = HolidayUtils.parseIntOrZero(flightModel.getRemain());
        // The stock hint appears only for 1 to 10 seats. For example, 3 shows "仅剩3张", while 0 or
        // 15 clears the text.
        if (remain > 10 || remain <= 0){
            tvLeftStock.setText("");
        }else{
            tvLeftStock.setText(String.format("仅剩%s张", remain));
        }
        tvDepartureTime.setText(extractSegment(flightModel.getGoTime()));
        tvDepartureAirPort.setText(flightModel.getFromAirPort());

        tvArriveTime.setText(extractSegment(flightModel.getArriveTime()));
        tvArrivalAirPort.setText(flightModel.getToAirPort());
        tvDuration.setText(flightModel.getRuntime());

        // A positive interval means the flight lands on a later day. For example, "1" shows "+1天"
        // and the overnight notice. Otherwise both are cleared or hidden.
        if (HolidayUtils.parseIntOrZero(flightModel.getIntervalDays()) > 0) {
            tvIntervalDays.setText("+" + flightModel.getIntervalDays() + "天");
            tvRedEyeDesc.setText("您该程为隔夜航班，请留意您的酒店入住日期");
            tvRedEyeDesc.setVisibility(View.VISIBLE);
        } else {
            tvIntervalDays.setText("");
            tvRedEyeDesc.setVisibility(View.GONE);
        }

        tvStopCityName.setText(flightModel.getThroughDesc());

    }


    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_traffic;
    }

    /**
     * Returns null. The row container comes from getRootView instead.
     */
    @Override
    public ViewGroup getContainer() {
        return null;
    }

    /**
     * Collects the recommended goods ids from the original flightVo. Combo mode gives the one
     * combo goods id, and otherwise it gives each single traffic's id in order. Observable.from
     * with no scheduler emits synchronously, so the list is full before it is returned.
     */
    private ArrayList<String> collectGoodsIds() {
        final ArrayList<String> goodsIdsList = new ArrayList<>();
        if (flightVo.getComboTraffic() != null && CollectionUtils.isNotEmpty(flightVo.getComboTraffic().getTrafficVos())) {
            goodsIdsList.add(flightVo.getComboTraffic().getGoodsId());
        } else {
            Observable.from((nonNullCollection(flightVo.getSingleTraffics()))).map(new Func1<HolidayFlightModel, String>() {
                @Override
                public String call(HolidayFlightModel flightModel1) {
                    return flightModel1.getGoodsId();
                }
            }).subscribe(new Action1<String>() {
                @Override
                public void call(String goodsId) {
                    goodsIdsList.add(goodsId);
                }
            });
        }
        return goodsIdsList;
    }

    /**
     * Collects the currently selected goods ids from flights. In combo mode only the first
     * flight's id is used, so flights must be non-empty there.
     */
    private ArrayList<String> collectSelectedGoodsIds() {
        final ArrayList<String> goodsIdsList = new ArrayList<>();
        if (comboMode) {
            goodsIdsList.add(flights.get(0).getGoodsId());
        } else {
            Observable.from(nonNullCollection(flights)).map(new Func1<HolidayFlightModel, String>() {
                @Override
                public String call(HolidayFlightModel flightModel) {
                    return flightModel.getGoodsId();
                }
            }).subscribe(new Action1<String>() {
                @Override
                public void call(String goodsId) {
                    goodsIdsList.add(goodsId);
                }
            });
        }
        return goodsIdsList;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // This branch is empty. Only tv_change gets this listener in getRootView.
        if (id == R.id.tv_name) {

        } else if (id == R.id.tv_change) {
            Intent intent = new Intent(context, HolidayGroupChangeFlightActivity.class);
            intent.putExtra("productId", args.productId);
            intent.putExtra("specDate", args.specDate);
            intent.putExtra("productDestId", args.productDestId);
            intent.putExtra("adultQuantity", args.adultQuantity);
            intent.putExtra("childQuantity", args.childQuantity);
            intent.putStringArrayListExtra("recommendGoodsIds", collectGoodsIds());
            // The change screen gets the selection in a different extra depending on mode: one
            // combo goods id, or a list of free goods ids.
            if (comboMode) {
                intent.putExtra("selectedCombGoodsId", collectSelectedGoodsIds().get(0));
            } else {
                intent.putStringArrayListExtra("selectedFreeGoodsIds", collectSelectedGoodsIds());
            }
            intent.putExtra("priceArray", priceArray);
            // The request code is offset by args.requestBase. For example, a base of 1000 gives
            // 1379, and onActivityResult checks for the same value.
            startActivityForResult2(intent, args.requestBase + 379);
        }
        // The Sensors Data click is tracked for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void prepareRequest(HttpRequestParams requestParams, ParamOptions options) {
        // Builds fourteen parallel lists, where index i in each list describes flights.get(i). The
        // server can then pair the fields by position.
        List<String> goodsIds = new ArrayList<>();
        List<String> companyNames = new ArrayList<>();
        List<String> flightNos = new ArrayList<>();
        List<String> planeCodes = new ArrayList<>();
        List<String> trafficTypes = new ArrayList<>();
        List<String> fromAirPorts = new ArrayList<>();
        List<String> toAirPorts = new ArrayList<>();
        List<String> goTimes = new ArrayList<>();
        List<String> arriveTimes = new ArrayList<>();
        List<String> fromCityNames = new ArrayList<>();
        List<String> toCityNames = new ArrayList<>();
        List<String> startTerminals = new ArrayList<>();
        List<String> arriveTerminals = new ArrayList<>();
        List<String> seatCodes = new ArrayList<>();
        for (int i = 0, size = flights.size(); i < size; i++) {
            HolidayFlightModel flightModel = flights.get(i);
            goodsIds.add(flightModel.getGoodsId());
            companyNames.add(flightModel.getCompanyName());
            flightNos.add(flightModel.getFlightNo());
            planeCodes.add(flightModel.getPlaneCode());
            trafficTypes.add(flightModel.trafficType);
            fromAirPorts.add(flightModel.getFromAirPort());
            toAirPorts.add(flightModel.getToAirPort());
            goTimes.add(flightModel.getGoTime());
            arriveTimes.add(flightModel.getArriveTime());
            fromCityNames.add(flightModel.getFromCityName());
            toCityNames.add(flightModel.getToCityName());
            startTerminals.add(flightModel.startTerminal);
            arriveTerminals.add(flightModel.arriveTerminal);
            seatCodes.add(flightModel.getSeatCode());
        }

        // Each list goes through replaceNullWithEmpty before it is added under its request key.
        requestParams.addParam("flightGoodsId", HolidayOrderUtils.replaceNullWithEmpty(goodsIds));
        requestParams.addParam("companyName", HolidayOrderUtils.replaceNullWithEmpty(companyNames));
        requestParams.addParam("flightNo", HolidayOrderUtils.replaceNullWithEmpty(flightNos));
        requestParams.addParam("planeCode", HolidayOrderUtils.replaceNullWithEmpty(planeCodes));
        requestParams.addParam("trafficType", HolidayOrderUtils.replaceNullWithEmpty(trafficTypes));
        requestParams.addParam("fromAirPort", HolidayOrderUtils.replaceNullWithEmpty(fromAirPorts));
        requestParams.addParam("toAirPort", HolidayOrderUtils.replaceNullWithEmpty(toAirPorts));
        requestParams.addParam("goTimeStr", HolidayOrderUtils.replaceNullWithEmpty(goTimes));
        requestParams.addParam("arriveTimeStr", HolidayOrderUtils.replaceNullWithEmpty(arriveTimes));
        requestParams.addParam("fromCityName", HolidayOrderUtils.replaceNullWithEmpty(fromCityNames));
        requestParams.addParam("toCityName", HolidayOrderUtils.replaceNullWithEmpty(toCityNames));
        requestParams.addParam("startTerminal", HolidayOrderUtils.replaceNullWithEmpty(startTerminals));
        requestParams.addParam("arriveTerminal", HolidayOrderUtils.replaceNullWithEmpty(arriveTerminals));
        requestParams.addParam("seatCode", HolidayOrderUtils.replaceNullWithEmpty(seatCodes));

    }

    private void fillPriceParams() {
        // Old price params are cleared first, so entries from flights that were replaced do not
        // stay after a change.
        clearParamMap();
        if (CollectionUtils.isNotEmpty(flights)) {
            // Combo mode adds a single param built from the first flight's dates. Single mode adds
            // one param for each flight.
            if (comboMode) {
                final HolidayFlightModel flightModel = flights.get(0);
                buildPriceParam(extractDate(flightModel.getGoTime()), extractDate(flightModel.getArriveTime()), flights.get(0));
            } else {
                Observable.from(flights).subscribe(new Action1<HolidayFlightModel>() {
                    @Override
                    public void call(HolidayFlightModel flightModel1) {
                        addPriceParam(flightModel1);
                    }

                    private void addPriceParam(HolidayFlightModel flightModel) {
                        buildPriceParam(extractDate(flightModel.getGoTime()), extractDate(flightModel.getArriveTime()), flightModel);
                    }
                });
            }
        }
    }

    private void buildPriceParam(final String startDate, final String endDate, HolidayFlightModel flightModel) {
        // The goods id is passed twice. The quantity is adults plus children, so 2 adults and 1
        // child give 3.
        TicketItemParam param = updateParam(flightModel.getGoodsId(), flightVo.categoryId, flightModel.getDetailId(), flightModel.getGoodsId(), args.adultQuantity + args.childQuantity, startDate, endDate, args.adultQuantity, args.childQuantity);
        if (comboMode) {
            // Combo prices come from the combo traffic of flightVo rather than from a single
            // flight. Each amount is turned into a string, passed through stripDecimal, and parsed
            // with parseIntOrZero.
            param.adultAmt = HolidayUtils.parseIntOrZero(StringUtils.stripDecimal(flightVo.getComboTraffic().getAdultAmt() + ""));
            param.childAmt = HolidayUtils.parseIntOrZero(StringUtils.stripDecimal(flightVo.getComboTraffic().getChildAmt() + ""));
            // The goods type tells the combo round trip ("FLIGHT_TOBACK") apart from separate
            // flights ("FLIGHT"). Every param is then marked "PACK".
            param.goodsType = "FLIGHT_TOBACK";
        } else {
            param.adultAmt = HolidayUtils.parseIntOrZero(StringUtils.stripDecimal(flightModel.getAdultAmt() + ""));
            param.childAmt = HolidayUtils.parseIntOrZero(StringUtils.stripDecimal(flightModel.getChildAmt() + ""));
            param.goodsType = "FLIGHT";
        }
        param.itemRelationVo = "PACK";
    }


    private void updateApiFlag() {
        // Counts the flights whose api flag is "Y", ignoring case. count() emits exactly once,
        // even for an empty list, so the loading state is always set.
        Observable.from((nonNullCollection(flights))).filter(new Func1<HolidayFlightModel, Boolean>() {
            @Override
            public Boolean call(HolidayFlightModel flightModel) {
                return "Y".equalsIgnoreCase(flightModel.getApiFlag());
            }
        }).count().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                applyApiCount(integer);
            }

            private void applyApiCount(Integer integer) {
                // Any api-flagged flight switches the host to loading. With none, loading is
                // turned off.
                if (integer > 0) {
                    host.setLoading(true);
                } else {
                    host.setLoading(false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful result for this item's own request code that carries data.
        // Other results leave the current flights as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == args.requestBase + 379 && data != null) {
            // isGroup defaults to false, so a result without it is read as single flights from
            // "freeFlights".
            comboMode = data.getBooleanExtra("isGroup", false);
            if (comboMode) {
                flights = (List<HolidayFlightModel>) data.getSerializableExtra("combFlights");
            } else {
                flights = (List<HolidayFlightModel>) data.getSerializableExtra("freeFlights");
            }
            // initViews resizes and rebinds the existing rows, rebuilds price params and the api
            // flag. host.refresh then lets the host react to the new selection.
            initViews();
            host.refresh();
        }
    }

    /**
     * Builds the presenter. flightVo and args are chained setters and should both be set before
     * the presenter's root view is requested.
     */
    public static class FlightItemBuilder extends PresenterHost {
        private RecommendFlightVo flightVo;

        private FlightArgs args;

        public FlightItemBuilder(ChooseResHostView chooseView) {
            this.chooseView = chooseView;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        public FlightItemBuilder setFlightVo(RecommendFlightVo flightVo) {
            this.flightVo = flightVo;
            return this;
        }

        public FlightItemBuilder setArgs(FlightArgs args) {
            this.args = args;
            return this;
        }

        /**
         * Copies the builder's flightVo and args straight into the new presenter's private fields.
         * This works because the builder is nested in the presenter class.
         */
        protected HolidayFlightItem bindPresenter() {
            final HolidayFlightItem presenter = new HolidayFlightItem(chooseView);
            presenter.flightVo = this.flightVo;
            presenter.args = this.args;
            return presenter;
        }
    }

    /**
     * Carries the values used to open the change screen and to compute prices, and the base used
     * to build this item's request code.
     */
    public static class FlightArgs {
        /**
         * UI intents
         */
        public String productId;
        public String specDate;
        public String productDestId;
        public int adultQuantity;
        public int childQuantity;

        /**
         * activity 回调的时候需要的参数
         */
        public int requestBase;
    }
}
