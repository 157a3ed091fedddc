/*
 * Loads the flights, hotels and hotel packages offered for one departure date and lays them out in
 * a container. loadGoodsInfo records the requested date in visitDate and sends the request. Both
 * callbacks compare the date they were made for with visitDate, so a reply for an earlier
 * selection is dropped. renderProducts parses the reply and sorts package groups by category,
 * turning each traffic group's flights into ClientFlightVo entries. It then clears the container
 * and adds a flight view, a hotel view and a hotel-package view in that order, each only when it
 * has entries.
 */
package com.alsaria.route.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientFlightVo;
import com.alsaria.route.bean.ClientTrafficGroupVo;
import com.alsaria.route.bean.CombTrafficModel;
import com.alsaria.route.bean.HolidayAbroadFreeProductModel;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.detail.view.FreeTrafficView;
import com.alsaria.route.detail.view.PackageGroupView;
import com.alsaria.route.http.RouteUrls;

import java.util.ArrayList;
import java.util.List;

public class HolidayAbroadFreeProductFragment extends LvmmBaseFragment {

    /**
     * The most recently requested date. Replies for any other date are ignored.
     */
    private String visitDate = "";

    /**
     * Passed on to the flight view built in renderProducts, so it must be set before a reply
     * arrives.
     */
    private FreeTrafficView.MoreClickListener callback;

    public void setCallback(FreeTrafficView.MoreClickListener callback) {
        this.callback = callback;
    }

    private TextView errorView;
    private LinearLayout container;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.holiday_abroad_free_custom_product, container, false);
        errorView = (TextView) view.findViewById(R.id.errorDesc);
        // this.container is needed because the parameter named container shadows the field.
        this.container = (LinearLayout)view.findViewById(R.id.container);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void loadGoodsInfo(long adult, long child, final String productId, final String visitTime, String routeBizType, String productRouteId, String productDestId) {
        // A loading dialog is shown here and dismissed in both callbacks.
        dialogShow(false);
        visitDate = visitTime;
        errorView.setVisibility(View.GONE);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addLongParam("adultQuantity", adult);
        params.addLongParam("childQuantity", child);
        params.addParam("visitDate", visitTime);
        params.addParam("routeBizType", routeBizType);
        params.addParam("lineRouteId", productRouteId);
        params.addParam("productDestId", productDestId);

        ApiProvider.request(getContext(), RouteUrls.HOLIDAY_ABROAD_FREE_LOADGOODSINFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                renderProducts(result, visitTime);
            }

            @Override
            public void onFailure(int errorCode, Throwable throwable) {
                dialogDismiss();
                // Only show the error when the response still belongs to the selected date
                if (visitTime.equals(visitDate)) {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void renderProducts(String result, String visitTime) {
        // Example: the user picks date A, then B before A's reply arrives. A's reply carries
        // visitTime A while visitDate is B, so it is dropped.
        if (!visitTime.equals(visitDate)) {
            return;
        }
        HolidayAbroadFreeProductModel productModel = JsonUtils.fromJson(result, HolidayAbroadFreeProductModel.class);
        // An unparsable reply or missing data returns without touching the container, so earlier
        // content stays shown.
        if (productModel == null) {
            return;
        }
        HolidayAbroadFreeProductModel.DataEntity data = productModel.getData();
        if (data == null) {
            return;
        }
        List<ProdPackageGroupVo> hotel = new ArrayList<>();
        List<ProdPackageGroupVo> hotelCombo = new ArrayList<>();
        List<ClientTrafficGroupVo> clientTrafficGroupVoList = new ArrayList<>();
        String tips = null;

        // Groups whose category matches none of the three keys are skipped.
        for (ProdPackageGroupVo vo : data.getProdPackageGroupVoList()) {
            if (EnumCategoryCodeType.category_hotel.getKey().equals(vo.categoryId)) {
                hotel.add(vo);
            }
            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(vo.categoryId)) {
                hotelCombo.add(vo);
            }
            if (EnumCategoryCodeType.category_traffic.getKey().equals(vo.categoryId)) {
                CombTrafficModel toFlight = vo.recommendTrafficVo.getComboTraffic();
                List<HolidayFlightModel> toFlightList = vo.recommendTrafficVo.getSingleTraffics();
                // tips is overwritten by each traffic group, so the last group's tips are shown,
                // even if null.
                tips = vo.recommendTrafficVo.getTips();
                List<HolidayFlightModel> list = toFlight.getTrafficVos();
                // Combo traffic flights are preferred. When they are empty, single traffics are
                // used, and when both are empty the group adds nothing.
                if (list == null || list.size() <= 0) {
                    if (toFlightList == null || toFlightList.size() <= 0) {
                        list = null;
                    } else {
                        list = toFlightList;
                    }
                }
                if (list != null && list.size() >= 1) {
                    List<ClientFlightVo> flightVoList = new ArrayList<>();
                    for (HolidayFlightModel model : list) {
                        ClientFlightVo flightVo = new ClientFlightVo();
                        flightVo.trafficType = model.trafficType;
                        flightVo.companyName = model.getCompanyName();
                        flightVo.flightNo = model.getFlightNo();
                        flightVo.seatName = model.getSeatName();
                        flightVo.runTimeStr = model.getRuntime();
                        // The shown times go through formatTime, while the raw strings are also
                        // kept in goTime and arriveTime.
                        flightVo.goTimeStr = formatTime(model.getGoTime());
                        flightVo.fromAirPort = model.getFromAirPort();
                        flightVo.arriveTimeStr = formatTime(model.getArriveTime());
                        flightVo.toAirPort = model.getToAirPort();
                        flightVo.intervalDays = model.getIntervalDays();
                        flightVo.goTime = model.getGoTime();
                        flightVo.arriveTime = model.getArriveTime();
                        flightVoList.add(flightVo);
                    }
                    ClientTrafficGroupVo trafficGroupVo = new ClientTrafficGroupVo();
                    // flightVoList is created anew for each traffic group, so each group holds
                    // only its own flights.
                    trafficGroupVo.setToFlights(flightVoList);
                    clientTrafficGroupVoList.add(trafficGroupVo);
                }
            }
        }

        // Clearing here removes the views of any earlier date before the new sections are added.
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        errorView.setVisibility(View.GONE);
        if (clientTrafficGroupVoList.size() > 0) {
            FreeTrafficView freeTrafficView = new FreeTrafficView();
            freeTrafficView.setCallback(callback);
            View view = freeTrafficView.createView(getActivity(), clientTrafficGroupVoList, "机票", tips);
            container.addView(view);
        }
        if (hotel.size() > 0) {
            PackageGroupView hotelProductView = new PackageGroupView(visitTime, hotel, getActivity(),"酒店");
            container.addView(hotelProductView.getView2());
        }
        if (hotelCombo.size() > 0) {
            PackageGroupView hotelProductView = new PackageGroupView(visitTime, hotelCombo, getActivity(), "酒店套餐");
            container.addView(hotelProductView.getView2());
        }
    }

    // Cuts "yyyy-MM-dd HH:mm:ss" down to "HH:mm"
    private String formatTime(String str) {
        // Empty input gives null. Input without a space, or whose time part has fewer than three
        // colon-separated fields, is returned unchanged. Example: "yyyy-MM-dd 08:30:00" splits
        // into 08, 30 and 00 and gives 08:30.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] result = str.split(" ");
        if (result.length > 1) {
            String[] result2 = result[1].split(":");
            if (result2.length > 2) {
                return result2[0] + ":" + result2[1];
            }
        }
        return str;
    }
}
