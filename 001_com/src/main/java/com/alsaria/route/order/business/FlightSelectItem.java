/*
 * A traffic order item whose flights come from the price reply. setRecommendFlights converts each
 * recommended flight into a flight model. Only when the goods ids differ from those held does it
 * replace the list and ask the fragment for a new price. The held flights serve as the tag list
 * and fill the traffic part of each goods entry's order parameters, with amounts taken from the
 * first flight. They are also appended to requests as parallel lists of ids, company names and
 * seat codes.
 */
package com.alsaria.route.order.business;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.ApiFlightNoVo;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.HolidayNewTrafficOrderModel;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The traffic group whose flights the app picks (category_traffic_app): shown as the plain
 * traffic group is, its goods ordered with the chosen flights, which are the ones the price reply
 * recommends. A new recommendation asks for the price again.
 */
public class FlightSelectItem extends HolidayOrderItemTraffic implements NewTrafficOrderModule {

    private final HolidayFillOrderFragment fragment;

    private final long trafficCategoryId;

    /**
     * Starts empty, so the first non-empty recommendation always counts as new and triggers a
     * price request, while an empty one is ignored.
     */
    private final List<HolidayFlightModel> flights = new ArrayList<>();

    public FlightSelectItem(HolidayFillOrderFragment fragment, PackageData packageData) {
        super(fragment, packageData);
        this.fragment = fragment;
        // the group was relabelled category_traffic_app; its own category stays in categoryIdApp
        trafficCategoryId = packageData.categoryIdApp != null ? packageData.categoryIdApp : packageData.categoryId;
    }

    @Override
    public void setRecommendFlights(List<ApiFlightNoVo> recommendFlights) {
        // Models are built into a fresh list first, so the held flights stay untouched when the
        // comparison below finds no change.
        List<HolidayFlightModel> chosen = new ArrayList<>();
        for (ApiFlightNoVo vo : recommendFlights) {
            HolidayFlightModel model = new HolidayFlightModel();
            model.setGoodsId(vo.goodsId);
            model.setCompanyName(vo.companyName);
            model.setPlaneCode(vo.planeCode);
            model.setSeatCode(vo.seatCode);
            model.setSeatName(vo.seatName);
            model.setGoTime(vo.goTime);
            model.setArriveTime(vo.arriveTime);
            model.setFromCityName(vo.fromCityName);
            model.setToCityName(vo.toCityName);
            model.setFromAirPort(vo.fromAirPort);
            model.setToAirPort(vo.toAirPort);
            model.setAdultAmt(vo.adultAmt);
            model.setChildAmt(vo.childAmt);
            model.startTerminal = vo.startTerminal;
            model.arriveTerminal = vo.arriveTerminal;
            chosen.add(model);
        }
        // Only a change of goods ids, by count or by position, replaces the list and asks for a
        // price again. The same ids with other times or amounts keep the old models.
        if (sameGoods(chosen, flights)) {
            return;
        }
        flights.clear();
        flights.addAll(chosen);
        fragment.requestPrice();
    }

    /**
     * Compares position by position, so [a, b] and [b, a] differ. A null id matches only a null
     * id.
     */
    private static boolean sameGoods(List<HolidayFlightModel> a, List<HolidayFlightModel> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            String id = a.get(i).getGoodsId();
            if (id == null ? b.get(i).getGoodsId() != null : !id.equals(b.get(i).getGoodsId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<?> getTagList() {
        return flights;
    }

    /** Each goods entry of the group goes to the order with its traffic category and amounts. */
    @Override
    public Map<String, Params> getParams() {
        Map<String, Params> map = super.getParams();
        // Every goods entry takes its adult and child amounts from the first held flight. With no
        // flights the amounts stay unset, while the category and the PACK relation are still
        // written.
        HolidayFlightModel first = flights.isEmpty() ? null : flights.get(0);
        for (Params params : map.values()) {
            HolidayNewTrafficOrderModel model = new HolidayNewTrafficOrderModel();
            model.setCategoryId(trafficCategoryId);
            model.setItemRelationvo("PACK");
            HolidayFlightModel flight = new HolidayFlightModel();
            // Without a detail vo, the flight model carries neither a goods id nor a detail id. A
            // detail id of 42 is sent as "42", and a null one as an empty string.
            if (params.getDetailVo() != null) {
                flight.setGoodsId(params.getDetailVo().getSuppGoodsId());
                flight.setDetailId(params.getDetailVo().detailId == null ? "" : String.valueOf(params.getDetailVo().detailId));
            }
            if (first != null) {
                model.setAdultAmt(first.getAdultAmt());
                model.setChildAmt(first.getChildAmt());
            }
            model.setHolidayFlightModel(flight);
            params.setHolidayNewTrafficOrderModel(model);
        }
        return map;
    }

    @Override
    public void appendParams(HttpRequestParams params) {
        // The three lists are parallel: index i of each describes the i-th held flight. Null
        // values keep their place, so the lists stay aligned when they are passed to
        // replaceNullWithEmpty.
        List<String> goodsIds = new ArrayList<>();
        List<String> companyNames = new ArrayList<>();
        List<String> seatCodes = new ArrayList<>();
        for (HolidayFlightModel flight : flights) {
            goodsIds.add(flight.getGoodsId());
            companyNames.add(flight.getCompanyName());
            seatCodes.add(flight.getSeatCode());
        }
        params.addParam("flightGoodsId", HolidayOrderUtils.replaceNullWithEmpty(goodsIds));
        params.addParam("companyName", HolidayOrderUtils.replaceNullWithEmpty(companyNames));
        params.addParam("seatCode", HolidayOrderUtils.replaceNullWithEmpty(seatCodes));
    }
}
