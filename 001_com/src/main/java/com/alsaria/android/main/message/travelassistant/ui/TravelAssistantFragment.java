/*
 * Lists the user's itineraries and opens the detail screen for a tapped one. onCreate reads the
 * "from" value from the host activity's intent, and onViewCreated sets up the list and the loading
 * layout, creates TravelAssistantListPresenter and starts the load. The presenter then calls back
 * showItems, showEmpty, showError and the loading methods. A tap picks the cruise or the general
 * detail activity by category and passes the order id and "from" inside a "bundle" extra. The
 * empty-state button and the onClick handler route the same way, chosen by
 * AppState.useSpecialIndex.
 */
package com.alsaria.android.main.message.travelassistant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.adapter.TravelListAdapter;
import com.alsaria.android.main.message.travelassistant.bean.TravelMessage;
import com.alsaria.android.main.message.travelassistant.presenter.TravelAssistantListPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TravelAssistantFragment extends LvmmBaseFragment implements
		View.OnClickListener, TravelListAdapter.OnItemClickListener, TravelAssistantView {


	private TravelAssistantListPresenter presenter;

	private TravelListAdapter adapter;

	private LoadingLayout1 loadingLayout;

	/**
	 * Only stays empty when the intent is null; getStringExtra gives null when the extra is
	 * missing, and that value is forwarded on item clicks.
	 */
	private String from = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		AppLogger.logInfo("TravelAssistantFragment onCreate() getIntent()...intent:" + intent);
		if(intent != null)
			from = intent.getStringExtra("from");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_travel_assistant, container, false);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final LvmmToolBarView toolBarView = (LvmmToolBarView) view.findViewById(R.id.toolBar);
		toolBarView.setTitle("行程助手");

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		// Retry reruns the same load as the first one.
		loadingLayout.setRetryListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				presenter.loadTravelAssistant();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		adapter = new TravelListAdapter(getActivity());
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView
				.VERTICAL,false));

		presenter = new TravelAssistantListPresenter(getActivity(),this);
		presenter.loadTravelAssistant();
	}

	@Override
	public void showItems(List<TravelMessage> data) {
		adapter.setMessages(data);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showEmpty() {
		// Both the button text and where the button leads depend on AppState.useSpecialIndex.
		String text = AppState.useSpecialIndex? "看看热门旅游主题吧": "去特卖看看";
		loadingLayout.showMessageWithButton("亲，你暂无行程点哦~", R.drawable.bg_none_schedue,
				text, new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {

				// In this branch AppState.pageIndex is set to 1 before the intent, flagged
				// NEW_TASK and CLEAR_TOP, is passed to SchemaRouter and then started here.
				if (!AppState.useSpecialIndex) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					AppState.pageIndex = 1;
					SchemaRouter.openSchemaWithIntent(getContext(), "app/MainActivity", intent);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The same Bundle goes in both as extras and under the "bundle" key.
					bundle.putString("lvmmmodule", "SpecialIndex");
					intent.putExtras(bundle);
					intent.putExtra("bundle", bundle);
					SchemaRouter.openSchemaWithIntent(getContext(), "reactnative/ReactNativeActivity", intent);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	public void showLoading() {
		loadingLayout.showLoading();
	}

	@Override
	public void hideLoading() {
		// Only the loading animation is stopped here; the list state is set by the other
		// callbacks.
		loadingLayout.stopLoadingAnimation();
	}

	@Override
	public void showError() {
		loadingLayout.showError(null);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		int viewId = view.getId();
		// Follows the same routing as the empty-state button; btn_fresh reruns the load.
		if(viewId ==R.id.tv_to_other) {

			if (!AppState.useSpecialIndex) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				AppState.pageIndex = 1;
				SchemaRouter.openSchemaWithIntent(getContext(), "app/MainActivity", intent);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("lvmmmodule", "SpecialIndex");
				intent.putExtras(bundle);
				intent.putExtra("bundle", bundle);
				SchemaRouter.openSchemaWithIntent(getContext(), "reactnative/ReactNativeActivity", intent);
			}
		} else if(viewId ==R.id.btn_fresh) {
			presenter.loadTravelAssistant();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}


	@Override
	public void onItemClick(int position, String orderId,String category) {
		Intent intent = new Intent();
		
		// Category match ignores case; any other category, null included, opens
		// TravelAssistantDetailActivity.
		if("CATEGORY_COMB_CRUISE".equalsIgnoreCase(category)){
			intent.setClass(getActivity(), ShipTravelAssistantDetailActivity.class);
		}else{
			intent.setClass(getActivity(), TravelAssistantDetailActivity.class);
		}

		// TravelAssistantDetailActivity finishes itself if this bundle is missing or orderId is
		// empty.
		Bundle  bundle = new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putString("from",from);
		intent.putExtra("bundle",bundle);
		startActivity(intent);
	}
}
