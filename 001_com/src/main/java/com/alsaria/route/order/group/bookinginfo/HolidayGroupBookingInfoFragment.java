/*
 * Fragment that shows one block of text in a TextView; the activity uses it for the travel-warning
 * and change/cancellation tabs. setText7 has to be called before the view is created, because the
 * text is applied only in onCreateView. Each lifecycle override calls super and then reports the
 * event to the Sensors Data analytics helper.
 */
package com.alsaria.route.order.group.bookinginfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 预订须知
 */

public class HolidayGroupBookingInfoFragment extends Fragment {

  private String text;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.holiday_group_booking_info_fragment, container, false);
    TextView textView = (TextView) view.findViewById(R.id.tv_info);
    // If setText7 was never called, text is null and the view shows nothing.
    textView.setText(text);
    return view;
  }

  /**
   * Only stores the text; a view that is already on screen is not updated.
   */
  public void setText7(String text){
    this.text = text;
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
