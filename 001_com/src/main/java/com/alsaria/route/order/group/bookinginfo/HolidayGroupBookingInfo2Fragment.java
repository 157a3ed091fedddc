/*
 * Fragment for the cost-explanation tab: it keeps the rows given to setCostItems and, each time
 * its view is created, shows them in a vertical RecyclerView through a new CostInfoAdapter.
 * setCostItems has to run before the view is built, because the list is read only in onCreateView.
 * Each lifecycle override calls super first and then reports the event to the Sensors Data
 * analytics helper.
 */
package com.alsaria.route.order.group.bookinginfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.bean.CostInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 预定须知
 */

public class HolidayGroupBookingInfo2Fragment extends Fragment {

  private List<CostInfoBean> costItems;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.holiday_group_booking_info2_fragment, container, false);
    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    CostInfoAdapter adapter = new CostInfoAdapter(getActivity());
    // The adapter receives the same list reference, so rows added to it later are not announced to
    // the adapter.
    adapter.setItems(costItems);
    recyclerView.setAdapter(adapter);
    return view;
  }

  public void setCostItems(List<CostInfoBean> costItems) {
    this.costItems = costItems;
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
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
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
