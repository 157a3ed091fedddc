/*
 * Shows the combo flight options as a list and returns the chosen combo to the calling screen. The
 * presenter sets the combos, selected id, priceArray and passenger counts through the setters
 * before the fragment's view exists, and onCreateView then builds a CombFlightAdapter from those
 * fields. Choosing a row fills each flight with its first seat's details, puts the flights in the
 * activity result with RESULT_OK and finishes the activity. The remaining overrides pass lifecycle
 * events to the analytics tracking helper.
 */
package com.alsaria.route.order.group.change.flight.comb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.HolidayFlightSeatModel;
import com.alsaria.route.bean.RecommendCombModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

public class HolidayCombFlightFragment extends Fragment {
    private View rootView;
    private ListView listView;
    private Context context;
    private List<RecommendCombModel> combs;
    private String selectedGoodsId;
    private double[] priceArray;
    private int adultCount;
    private int childCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_group_change_flight_comb_fragment, container, false);
        // The host activity serves as the context for the adapter and the footer inflation.
        context = getActivity();
        initListView();
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initListView() {
        listView = rootView.findViewById(R.id.lv_comb);
        CombFlightAdapter adapter = new CombFlightAdapter(context, combs, selectedGoodsId);
        adapter.setOnCombSelectListener(new CombFlightAdapter.CombSelectListener() {
            @Override
            public void onCombSelected(RecommendCombModel comb) {
                Intent intent = new Intent();
                intent.putExtra("isGroup", true);
                // applySeatInfo changes the combo's flight objects in place, so the adapter's
                // models carry the seat details as well.
                List<HolidayFlightModel> combFlights = applySeatInfo(comb.getTrafficVos());
                intent.putExtra("combFlights", (Serializable) combFlights);
                // The result holds isGroup true and the flight list under combFlights, and
                // finishing returns it to the caller right away.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        adapter.setPriceArray(priceArray);
        adapter.setAdultCount(adultCount);
        adapter.setChildCount(childCount);
        listView.setAdapter(adapter);

        // The footer is added after the adapter and marks the end of the list with a fixed label.
        View footView = LayoutInflater.from(context).inflate(R.layout.holiday_group_foot_view, null, false);
        TextView tvShowAll = footView.findViewById(R.id.tv_show_all);
        tvShowAll.setText("已显示所有往返航班");
        listView.addFooterView(footView);
    }

    /**
     * 回传数据时补充可卖座位 goodsId
     */
    private List<HolidayFlightModel> applySeatInfo(List<HolidayFlightModel> combFlights) {
        // Each flight is expected to hold at least one seat, because the first seat is read
        // without a check. Its id and inventory are stored as strings: for example, seat id 7
        // gives goodsId "7". A null or empty list is returned as it is.
        if (CollectionUtils.isNotEmpty(combFlights)) {
            for (HolidayFlightModel combFlight : combFlights) {
                HolidayFlightSeatModel availSeat = combFlight.getSeats().get(0);
                int seatId = availSeat.getSeatId();
                int inventoryCount = availSeat.getInventoryCount();
                combFlight.setGoodsId(seatId + "");
                combFlight.setRemain(inventoryCount + "");
                combFlight.setSeatName(availSeat.getSeatClassName());
                combFlight.setSeatCode(availSeat.getSeatClassCode());
            }
        }
        return combFlights;
    }

    /**
     * These values are read once in onCreateView, so later calls do not update a list that already
     * exists.
     */
    public void setCombs(List<RecommendCombModel> combs) {
        this.combs = combs;
    }

    public void setSelectedGoodsId(String selectedGoodsId) {
        this.selectedGoodsId = selectedGoodsId;
    }

    public void setPriceArray(double[] priceArray) {
        this.priceArray = priceArray;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Calls super first and then reports the visibility change to the tracking helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
