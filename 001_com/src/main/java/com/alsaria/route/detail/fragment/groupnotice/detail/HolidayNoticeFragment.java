/*
 * Shows a vertical list of NoticeItem rows. setItems stores the list before the view exists, and
 * onCreateView hands that same list to a new NoticeDetailAdapter inside a RecyclerView. Items are
 * not written to the saved state, so an instance recreated by the system starts with a null list,
 * and the adapter then reports zero rows. The remaining overrides call the superclass and then
 * forward each lifecycle event to the Sensors analytics helper.
 */
package com.alsaria.route.detail.fragment.groupnotice.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 预定须知中显示条目列表的子Fragment
 */
public class HolidayNoticeFragment extends Fragment {
    private List<NoticeItem> items;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_group_notice_detail_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        NoticeDetailAdapter adapter = new NoticeDetailAdapter(getActivity());
        // The adapter keeps this list reference, so setItems must come before the view is created.
        // Changing the list afterwards is not signalled to the adapter.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setItems(List<NoticeItem> items) {
        this.items = items;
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
