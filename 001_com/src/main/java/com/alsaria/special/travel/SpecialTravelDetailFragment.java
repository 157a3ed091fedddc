/*
 * Shows a product's day-by-day itinerary in a RecyclerView inside a LoadingLayout1 root. The list
 * can arrive before the view exists, when it is stored and rendered from onViewCreated, or
 * afterwards through setTripList, which renders at once. A null or empty list shows a no-itinerary
 * message instead of rows.
 */
package com.alsaria.special.travel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.special.R;
import com.alsaria.special.model.ProdLineRouteDetailVoList;
import com.alsaria.special.travel.adapter.SpecialTravelDetailAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 特卖行程详情
 */
public class SpecialTravelDetailFragment extends LvmmBaseFragment {

	/**
	 * Set in onViewCreated and passed to each new adapter.
	 */
	private Context context;

	private RecyclerView recyclerView;

	private TextView moreTripText;

	private LoadingLayout1 loadingLayout;

	private List<ProdLineRouteDetailVoList> tripList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.fragment_special_travel_detail, container, false);

		moreTripText = (TextView) loadingLayout.findViewById(R.id.more_trip_tv);
		recyclerView = (RecyclerView) loadingLayout.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The root click listener only reports the tap to SensorsData.
		loadingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		return loadingLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		renderTripList(tripList);
	}

	/**
	 * Stores the list and renders at once, so the view must already exist.
	 */
	public void setTripList(List<ProdLineRouteDetailVoList> tripList) {
		this.tripList = tripList;
		this.renderTripList(tripList);
	}


	public void renderTripList(List<ProdLineRouteDetailVoList> tripList) {
		if (tripList == null || tripList.size() <= 0) {
			// With no trips the layout shows its message in place of the list.
			loadingLayout.showLoading();
			loadingLayout.showMessage("抱歉，当前产品没有行程内容");
			return;
		}

		loadingLayout.hideLoading();

		// Each call builds a fresh adapter over the given list, so re-rendering replaces the rows
		// entirely.
		SpecialTravelDetailAdapter  adapter=new SpecialTravelDetailAdapter(context,tripList);
		recyclerView.setAdapter(adapter);
	}
}
