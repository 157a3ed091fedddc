/*
 * Renders the day-by-day itinerary of a ship route from the serializable ShipDetail in the
 * arguments. onCreateView inflates the frame and calls showRoutes, which adds one inflated row per
 * day into the route container through addDayView. Only the first seven days start visible. A
 * toggle, shown when there are more than seven days, flips the shared expanded flag and shows or
 * hides the rows after the seventh. Each day row shows its meals, lodging, up to two photos and a
 * nested list of descriptions.
 */
package com.tellevio.android.ship.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.ship.adapter.ShipDetailTripAdapter;
import com.tellevio.android.ship.model.RopShipProductResponse.LineRouteDetails;
import com.tellevio.android.ship.model.RopShipProductResponse.RouteDescImgUrl;
import com.tellevio.android.ship.model.RopShipProductResponse.ShipDetail;
import com.alsaria.base.view.MyListView2;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 邮轮行程
 *
 */
public class ShipTravelFragment extends BaseFragment implements View.OnClickListener {

	private TextView expandToggle;

	private LinearLayout routeContainer;

	private ShipDetail shipDetail;

	/**
	 * True while the rows past the seventh are shown; onClick reads and flips it.
	 */
	private boolean expanded;

	private View emptyView;

	private View routeSection;

	private MyListView2 tripListView;

	/**
	 * Reassigned for every day row, so after showRoutes it refers to the last day's adapter.
	 */
	private ShipDetailTripAdapter tripAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			shipDetail = (ShipDetail) getArguments().getSerializable(
					"shipDetail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater infalter, ViewGroup container,
			Bundle savedInstanceState) {

		View view = infalter.inflate(R.layout.fragment_ship_travel, container,
				false);

		emptyView = view.findViewById(R.id.ship_noroute);
		routeSection = view.findViewById(R.id.ll_ship_detail_route);
		expandToggle = (TextView) view.findViewById(R.id.tv_ship_detail_morelines);
		routeContainer = (LinearLayout) view.findViewById(R.id.ll_ship_route_container);

		expandToggle.setOnClickListener(this);
		// Each new view hierarchy starts collapsed, matching addDayView, which hides rows after
		// the seventh.
		expanded = false;

		showRoutes();

		return view;
	}

	/************* 行程 *******************/

	/**
	 * 填充shipDetail的行程信息
	 */
	private void showRoutes() {

		// A null route list changes nothing and an empty list shows the empty view. Rows are built
		// only when there is exactly one route; two or more leave every view at its layout
		// default.
		if (shipDetail.lineRouteList != null) {

			if (shipDetail.lineRouteList != null
					&& shipDetail.lineRouteList.size() > 0) {
				if (shipDetail.lineRouteList.size() == 1) {
					// With exactly one route this loop body runs once, for index 0.
					for (int i = 0; i < shipDetail.lineRouteList.size()
							&& i <= 1; i++) {
						
						int N = shipDetail.lineRouteList.get(i).lineRouteDetails == null
								? 0
								: shipDetail.lineRouteList.get(i).lineRouteDetails
										.size();

						if (shipDetail.lineRouteList.get(i).lineRouteDetails == null
								|| N <= 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
							
							// Each day is passed its index and the total count, which addDayView
							// uses to choose the divider and the initial visibility.
							for (int j = 0; j < N; j++) {
								addDayView(
										shipDetail.lineRouteList.get(i).lineRouteDetails
												.get(j), j, N);
							}

							// More than seven days means some rows start hidden, so the expand
							// toggle is shown.
							if (shipDetail.lineRouteList.get(i).lineRouteDetails
									.size() > 7) {
								expandToggle.setVisibility(View.VISIBLE);
							}
							routeContainer.setVisibility(View.VISIBLE);
							routeSection.setVisibility(View.VISIBLE);
						}

					}
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**添加某天行程行图*/
	@SuppressLint("InflateParams") private void addDayView(LineRouteDetails data, int position, int N) {
		
		// A null day adds no row, so later rows sit at a lower child index than their position.
		if (data == null)
			return;

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_ship_travel, null);
		
		View vDivider = view.findViewById(R.id.v_ship_detail_traveldivider);
		
		// Each day row has its own nested list; the field keeps only the most recent one.
		tripListView = (MyListView2) view.findViewById(R.id.mlv_ship_trip);
		TextView tvDayHeader = (TextView) view.findViewById(R.id.tv_ship_travel_day);
		TextView tvDayTitle = (TextView) view.findViewById(R.id.tv_ship_travel_title);
		ImageView placeOne = (ImageView) view.findViewById(R.id.iv_ship_travel_placeone);
		ImageView placeTwo = (ImageView) view.findViewById(R.id.iv_ship_travel_placetwo);

		LinearLayout llLeft = (LinearLayout) view
				.findViewById(R.id.ll_ship_travel_left);
		llLeft.setVisibility(View.GONE);
		LinearLayout llRight = (LinearLayout) view
				.findViewById(R.id.ll_ship_travel_right);
		llRight.setVisibility(View.VISIBLE);

		View hl_ship_travel_meal = view.findViewById(R.id.hl_ship_travel_meal);
		View hl_ship_travel_hotel = view
				.findViewById(R.id.hl_ship_travel_hotel);

		// 照片布局
		View line_ship_travel_image = view
				.findViewById(R.id.line_ship_travel_image);
		
		TextView tvMeal = (TextView) view.findViewById(R.id.tv_ship_travel_meal);
		TextView tvTravelHotel = (TextView) view.findViewById(R.id.tv_ship_travel_hotel);
		View tvTravelWifi = view
				.findViewById(R.id.tv_ship_travel_wifi);
		tvTravelWifi.setVisibility(View.GONE);

		// Photos come from the first description only, when there is one.
		// Both images show only when there are at least two, and any beyond two are ignored.
		List<RouteDescImgUrl> routeDescImageList = data.lineRouteDescs == null || data.lineRouteDescs.isEmpty()
				? null : data.lineRouteDescs.get(0).routeDescImageList;

		if (routeDescImageList != null && routeDescImageList.size() >= 2) {
			line_ship_travel_image.setVisibility(View.VISIBLE);
			ImageCache.displayImage2(routeDescImageList.get(0).compressPicUrl, placeOne,
					R.drawable.default_bg);
			ImageCache.displayImage2(routeDescImageList.get(1).compressPicUrl, placeTwo,
					R.drawable.default_bg);
		} else {
			line_ship_travel_image.setVisibility(View.GONE);
		}
		// Example: with N = 5, the row at position 4 hides its divider. With N = 9, every row
		// keeps a divider, because in collapsed mode the last visible row is not the list's last.
		if(N <= 7){
			if(position == N-1){
				vDivider.setVisibility(View.GONE);
			}else{
				vDivider.setVisibility(View.VISIBLE);
			}
		}else{
			vDivider.setVisibility(View.VISIBLE);
		}
		
		tvDayHeader.setText("DAY "
				+ data.nDay);
		tvDayTitle.setText(data.title);
		String breakfastDesc = data.breakfastDesc;
		String lunchDesc = data.lunchDesc;
		String dinnerDesc = data.dinnerDesc;
		// The meal row is shown when either lunch or dinner is non-null. Only non-empty
		// descriptions are joined, each with a label and two trailing spaces, and breakfast alone
		// does not show the row.
		if (lunchDesc == null && dinnerDesc == null) {
			hl_ship_travel_meal.setVisibility(View.GONE);
		} else {
			hl_ship_travel_meal.setVisibility(View.VISIBLE);
			
			String mealDesc = "";
			if (!StringUtils.isEmpty(breakfastDesc))
				mealDesc += "早餐：" + breakfastDesc + "  ";
			if (!StringUtils.isEmpty(lunchDesc))
				mealDesc += "中餐：" + lunchDesc + "  ";
			if (!StringUtils.isEmpty(dinnerDesc))
				mealDesc += "晚餐：" + dinnerDesc + "  ";
			tvMeal.setText(mealDesc);
		}
		// Lodging is trimmed before display. Only null hides the hotel row; an empty string still
		// shows the label.
		String stayDesc = data.stayDesc == null ? null : data.stayDesc.toString().trim();
		if (stayDesc == null) {
			hl_ship_travel_hotel.setVisibility(View.GONE);
		} else {
			tvTravelHotel.setText("住宿：" + stayDesc);
		}

		// The nested description list is filled only when the day has descriptions.
		if (data.lineRouteDescs != null && data.lineRouteDescs.size() > 0) {
			tripAdapter = new ShipDetailTripAdapter(
					data.lineRouteDescs, getActivity());
			tripListView.setAdapter(tripAdapter);
		}
		// 超过7天隐藏
		if (position > 6) {
			view.setVisibility(View.GONE);
		}

		routeContainer.addView(view);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_ship_detail_morelines:
			AnalyticsTracker.trackEvent(getActivity(), "YL021");
			// Expanding makes every child row visible and relabels the toggle to collapse.
			if(expanded == false){
				for (int i = 0; i < routeContainer.getChildCount(); i++) {
					routeContainer.getChildAt(i).setVisibility(View.VISIBLE);
					expandToggle.setText("收起");
				}
				expanded = true;
			}else{
				// Collapsing hides child rows at index 7 and later, relabels the toggle to see
				// more, and clears the flag.
				for (int i = 0; i < routeContainer.getChildCount(); i++) {
					if(i > 6){
						routeContainer.getChildAt(i).setVisibility(
								View.GONE);
						expandToggle.setText("查看更多行程");
					}
					expanded = false;
				}
			}
			
			break;
		default:
			break;
		}
	}

}
