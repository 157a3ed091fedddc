/*
 * Lists travel routes for the ticket product's main destination below the ticket detail, using an
 * endpoint chosen by the "from" argument. It follows the same one-time loadData gating as the
 * other detail fragments: the view must be created and the fragment visible. Recommended routes
 * among the first two results are moved into a header above the list, and the rest go into a
 * HolidayListAdapter. A tap on a header view or a list row opens the route detail page with the
 * route's product id, destination id and small image.
 */
package com.tellevio.android.ticket.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.adapter.HolidayListAdapter;
import com.tellevio.android.fragment.ScrollableContainerFragment;
import com.tellevio.android.holdView.HolidayListHoldView;
import com.tellevio.android.holiday.model.RopRouteSearchResponse;
import com.tellevio.android.holiday.model.RopRouteSearchResponse.RopRouteSearchBean;
import com.tellevio.android.ticket.model.product.ClientTicketProductVo;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.ResponseHandler;
import com.alsaria.base.http.Urls.ApiEndpointType;
import com.alsaria.base.router.PageRouter;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailFootRoutFragment extends ScrollableContainerFragment
		implements AdapterView.OnItemClickListener {

	/**
	 * Root view saved in onViewCreated and returned by getContentView.
	 */
	private View rootView4;

	private ClientTicketProductVo productVo;
	private String fromType;
	private RopRouteSearchResponse routeResponse;
	private WrapHeightListView routeListView;
	private LoadingLayout1 loadingLayout;

	/**
	 * Captured in onCreate and used to build the header title, rows and divider.
	 */
	private Context context;
	private HolidayListAdapter routeAdapter;
	/**
	 * The outer view is inflated once and re-added as the list header on each response. The inner
	 * container holds the title, rows and divider.
	 */
	private LinearLayout headerContainerView;
	private LinearLayout headerContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		initArguments();
	}

	/**
	 * Finishes the host activity when the product or its main destination id is missing. loadData
	 * checks the same condition again.
	 */
	private void initArguments() {
		Bundle b = getArguments();
		productVo = (ClientTicketProductVo) b.getSerializable("ticket_detail");
		fromType = b.getString("from");
		if (productVo == null || StringUtils.isEmpty(productVo.getMainDestId())) {
			getActivity().finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ticket_detail_foot_route_fragment;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		rootView4 = rootView;
		loadingLayout = (LoadingLayout1) rootView4.findViewById(R.id.loading_layout);
		routeListView = (WrapHeightListView) loadingLayout.findViewById(R.id.ticket_route);

		// Attaching a listener makes the loading layout clickable, so taps on it are consumed.
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		headerContainerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.header_container, null);
		headerContainer = (LinearLayout) headerContainerView.findViewById(R.id.header_container);

		activityCreated = true;
		loadData();
	}

	@Override
	protected void onInvisible() {
	}

	@Override
	protected void loadData() {
		// Besides the visibility and once-only flags, this needs a product with a destination id,
		// because finish() in initArguments does not stop the fragment.
		if(activityCreated && userVisible && !loaded
				&& productVo != null && !StringUtils.isEmpty(productVo.getMainDestId())){
			loaded = true;

			routeAdapter = new HolidayListAdapter(getActivity());
			// The fragment itself handles row taps in onItemClick.
			routeListView.setOnItemClickListener(this);

			requestRoutes();

			// The view event is logged with the main destination id.
			EventTracker.trackCmView(getActivity(), CmViews.TICKETDETAIL_FOOTROUT, productVo.getMainDestId());
		}
	}

	/**
	 * Any "from" value other than these two yields null, and requestRoutes then sends no request.
	 */
	private ApiEndpointType getRequestType() {
		if ("from_freedom".equals(fromType)) {
			return ApiEndpointType.TICKET_DETIAL_FOOT_FREENESS;
		} else if ("from_team_travel".equals(fromType)) {
			return ApiEndpointType.TICKET_DETIAL_FOOT_TEAM_TRAVEL;
		}
		return null;
	}

	private void requestRoutes() {
		RequestParams params = new RequestParams();
		params.put("destId", productVo.getMainDestId());
		if (getRequestType() != null) {
			loadingLayout.requestData(getRequestType(), params, new ResponseHandler<String>() {
				@Override
				public void requestFailure(Throwable error, String content) {
					TicketDetailFootRoutFragment.this.requestFailure(error);
				}

				@Override
				public void requestSuccess(String content) {
					onRoutesLoaded(content);
				}
			});
		}
	}

	/**
	 * The empty state shows for an unparsable response or a code other than 1. It also shows for
	 * JSON containing an empty "datas" array, or a missing or empty route list.
	 */
	public void onRoutesLoaded(String content) {
		routeResponse = JsonUtil.fromJson(content, RopRouteSearchResponse.class);
		if (routeResponse == null || routeResponse.getCode() != 1) {
			loadingLayout.showNoData("亲,无相关产品");
		} else if (content.contains("\"datas\":[]") || routeResponse.getData() == null
				|| routeResponse.getData().getRouteList() == null || routeResponse.getData().getRouteList().size() <= 0) {
			loadingLayout.showNoData("亲,无相关产品");
		} else {
			List<RopRouteSearchBean> routeList = routeResponse.getData().getRouteList();
			ArrayList<RopRouteSearchBean> firstList = new ArrayList<RopRouteSearchBean>();
			// Only indices 0 and 1 are checked. For example, routes [A rec, B, C rec] give
			// firstList [A], and C stays in the plain list.
			for (int i = 0; i < routeList.size() && i < 2; i++) {
				if (routeList.get(i).isRecommend()) {
					firstList.add(routeList.get(i));
				}
			}
			// Recommended routes are taken out of the list so they appear only in the header.
			routeList.removeAll(firstList);
			if (firstList.size() > 0) {
				addRecommendViews(firstList);
			}
			// The header is added before setAdapter, which older Android versions require for
			// header views.
			routeAdapter.setItems(routeList);
			routeListView.setAdapter(routeAdapter);
		}
	}

	public void requestFailure(Throwable error) {
	}

	/**
	 * Clearing the old header and its children first keeps repeated responses from stacking
	 * duplicate views.
	 */
	private void addRecommendViews(List<RopRouteSearchBean> recommendDestList) {
		routeListView.removeHeaderView(headerContainerView);
		headerContainer.removeAllViews();
		headerContainer.addView(createRecommendTitle(), 0);
		// With two recommendations the order is title, first row, divider, second row (indices 0
		// to 3). With one recommendation it is title, row, divider.
		for (int i = 0; i < recommendDestList.size() && i < 2; i++) {
			if (!recommendDestList.get(i).isRecommend()) {
				continue;
			}
			HolidayListHoldView holder = new HolidayListHoldView();
			holder.createView(context);
			holder.bindRoute(recommendDestList.get(i));
			View view = holder.getView();
			view.setTag(recommendDestList.get(i));
			view.setOnClickListener(recommendClickListener);
			if (i == 0 && recommendDestList.size() > 0) {
				headerContainer.addView(view, i + 1);
				View line = new View(context);
				// One-pixel divider with 4-pixel side margins, in raw pixels and not dp.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				params.leftMargin = 4;
				params.rightMargin = 4;
				line.setBackgroundColor(Color.parseColor("#d4d4d4"));
				headerContainer.addView(line, i + 2, params);
			}
			if (i == 1) {
				headerContainer.addView(view, i + 2);
			}
		}
		routeListView.addHeaderView(headerContainerView);
	}

	/**
	 * The title uses dp-converted margins of 10 left and 4 top, and 16sp text.
	 */
	private TextView createRecommendTitle() {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = DisplayUtils.dip2px(context, 10);
		params.topMargin = DisplayUtils.dip2px(context, 4);
		tv.setLayoutParams(params);
		tv.setText("推荐产品");
		tv.setTextColor(Color.parseColor("#d30775"));
		tv.setTypeface(Typeface.create("", 0));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return tv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every exit of this method, including the early return, pairs this enter call with
		// onItemClickExit.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// List positions include header views, so the header count is subtracted to get the
		// adapter index. A negative index is a header position and is ignored here.
		int index = position - routeListView.getHeaderViewsCount();
		if (index < 0) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}
		EventTracker.trackEvent(getActivity(), EventIdsVo.MP103);

		Bundle bundle = new Bundle();
		// The tapped route is saved through Utils before the detail page opens.
		RopRouteSearchBean bean = routeAdapter.getItemAt(index);
		Utils.saveRouteBean(bean);

		bundle.putString("productId", bean.getProductId());
		bundle.putString("productDestId", bean.getProductDestId());
		bundle.putString("shareImage_url", bean.getSmallImage());
		PageRouter.openRouteDetail(getActivity(), bundle);
		NBSEventTraceEngine.onItemClickExit();
	}

	/**
	 * Handles taps on header rows, whose route is stored as the view tag in addRecommendViews.
	 * Unlike list rows, these taps log no event.
	 */
	View.OnClickListener recommendClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			RopRouteSearchBean bean = (RopRouteSearchBean) view.getTag();

			bundle.putString("productId", bean.getProductId());
			bundle.putString("productDestId", bean.getProductDestId());
			bundle.putString("shareImage_url", bean.getSmallImage());
			PageRouter.openRouteDetail(getActivity(), bundle);
		}
	};

	@Override
	public View getContentView() {
		return rootView4;
	}
}
