/*
 * Shows a product's day-by-day itinerary from a GroupBuyDetail. onViewCreated binds the layout's
 * views, then updateVisibility copies incomingDetail into detail, builds one item per route day
 * through showTrips and addTripItem, and chooses between the itinerary layout and the no-data
 * view. Only the first three days are visible at first; showAllListener shows or hides the rest
 * and flips the shared expanded flag and the more-text label. displayMetrics is filled before any
 * item is built and sets the size of each day's two pictures.
 */
package com.tellevio.android.groupon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 详情－行程
 */

public class SpecialTravelFragment extends LvmmBaseFragment {
	private Context context;
	private View noDataView;
	private LinearLayout introduceTripLayout;
	private View comeTripLayout, backTripLayout;
	LinearLayout tripContainer;
	private LinearLayout comeContainer, backContainer;
	private LinearLayout arriveTrafficLayout = null;
	private TextView arriveTrafficText = null;
	private View travelLabel = null;

	private DisplayMetrics displayMetrics;
	/**
	 * Read by updateVisibility; when it is null the fragment shows only the no-data view.
	 */
	private SpecialDetailModel.GroupBuyDetail incomingDetail;
	private SpecialDetailModel.GroupBuyDetail detail;

	TextView moreTripText;

	public SpecialTravelFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.detail_trip, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		// Order matters: updateVisibility reads the bound views, and addTripItem reads context and
		// displayMetrics, so these are all set first.
		initDisplayMetrics();
		bindViews(view);
		updateVisibility();
	}

	private void initDisplayMetrics() {
		getArguments();
		displayMetrics = getResources().getDisplayMetrics();
	}

	private void bindViews(View view) {
		introduceTripLayout = (LinearLayout) view
				.findViewById(R.id.introduce_trip_layout);
		moreTripText = (TextView) view.findViewById(R.id.more_trip_tv);
		noDataView = view.findViewById(R.id.rim_travel_no_data);
		comeTripLayout = view.findViewById(R.id.come_trip_layout);
		backTripLayout = view.findViewById(R.id.back_trip_layout);
		tripContainer = (LinearLayout) view.findViewById(R.id.trip_container);
		comeContainer = (LinearLayout) view.findViewById(R.id.come_container);
		backContainer = (LinearLayout) view.findViewById(R.id.back_container);
		arriveTrafficLayout = (LinearLayout) view
				.findViewById(R.id.arrive_traffic_layout);
		arriveTrafficText = (TextView) view.findViewById(R.id.arrive_traffic);
		travelLabel = view.findViewById(R.id.travel_label);
	}

	private void updateVisibility() {
		if (incomingDetail == null) {
			introduceTripLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			detail = incomingDetail;
			showTrips();
			// No-data is shown when arrival traffic is not visible and the come, back and trip
			// containers are all empty; a detail with a null or empty route list lands here
			// because showTrips then adds nothing.
			if (arriveTrafficLayout.getVisibility() != View.VISIBLE
					&& (backContainer.getChildCount()
							+ comeContainer.getChildCount() + tripContainer
								.getChildCount()) <= 0) {
				introduceTripLayout.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);

			} else {
				// The travel label appears only when trip days exist alongside visible arrival
				// traffic or come/back content.
				if ((arriveTrafficLayout.getVisibility() == View.VISIBLE || (backContainer
						.getChildCount() + comeContainer.getChildCount()) > 0)
						&& tripContainer.getChildCount() > 0) {
					travelLabel.setVisibility(View.VISIBLE);
				}
				introduceTripLayout.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	public void showTrips() {
		if (null != detail && null != detail.getProdLineRouteDetailVoList()
				&& detail.getProdLineRouteDetailVoList().size() > 0) {
			int length = detail.getProdLineRouteDetailVoList().size();
			// Four or more days need the toggle; with three or fewer days every item is already
			// visible.
			if (length <= 3) {
				moreTripText.setVisibility(View.GONE);
			} else {
				moreTripText.setVisibility(View.VISIBLE);
				moreTripText.setText("查看全部");
			}
			moreTripText.setOnClickListener(showAllListener);
			tripContainer.setVisibility(View.VISIBLE);
			// Clears old items so repeated calls do not stack duplicate days.
			tripContainer.removeAllViews();
			for (int i = 0; i < length; i++) {
				addTripItem(detail.getProdLineRouteDetailVoList().get(i), i,
						length);
			}
		}
	}

	private void addTripItem(ProdLineRouteDetailVoList prodLineRouteDetailVo,
			int index, int length) {
		// A null entry is skipped but its index is still used, so later days keep their DAY
		// numbers.
		if (prodLineRouteDetailVo != null) {
			View tripView = LayoutInflater.from(context).inflate(
					R.layout.detail_trip_item, null);
			View tripPic = tripView.findViewById(R.id.trip_pic);
			View tripDinnerView = tripView.findViewById(R.id.trip_dinner);
			View tripHotelView = tripView.findViewById(R.id.trip_hotel);
			View tripTrafficView = tripView.findViewById(R.id.trip_traffic);
			TextView tripTopTitleTextView = (TextView) tripView
					.findViewById(R.id.trip_top_title);
			TextView tripContentTextView = (TextView) tripView
					.findViewById(R.id.trip_content);
			TextView tripDinnerTextView = (TextView) tripView
					.findViewById(R.id.trip_dinner_content);
			TextView tripHotelTextView = (TextView) tripView
					.findViewById(R.id.trip_hotel_content);
			TextView tripTrafficTextView = (TextView) tripView
					.findViewById(R.id.trip_traffic_content);
			TextView tripDayTextView = (TextView) tripView
					.findViewById(R.id.trip_day);
			ImageView tripLeftImageView = (ImageView) tripView
					.findViewById(R.id.trip_pic_left);
			ImageView tripRightImageView = (ImageView) tripView
					.findViewById(R.id.trip_pic_right);

			// Two pictures share a row: width is half of the screen minus 50dp, and height is
			// three quarters of that. At 1080px wide and density 3, (1080−150)/2 = 465, and
			// 465/4*3 = 348 because the division truncates first.
			int widthTemp = (displayMetrics.widthPixels - DisplayUtils.dpToPx(context, 50)) / 2;
			int heightTemp = widthTemp / 4 * 3;

			tripLeftImageView.getLayoutParams().height = heightTemp;
			tripLeftImageView.getLayoutParams().width = widthTemp;

			tripRightImageView.getLayoutParams().height = heightTemp;
			tripRightImageView.getLayoutParams().width = widthTemp;

			tripDayTextView.setText("DAY " + (index + 1));

			tripPic.setVisibility(View.GONE);
			tripTopTitleTextView.setText(prodLineRouteDetailVo.title);
			tripContentTextView.setText(prodLineRouteDetailVo.content);
			String breakfast = prodLineRouteDetailVo.breakfastDesc;
			String lunch = prodLineRouteDetailVo.lunchDesc;
			String dinner = prodLineRouteDetailVo.dinnerDesc;
			// The meal line is hidden only when all three meals are empty; otherwise each present
			// meal is appended with two trailing spaces, so lunch X alone gives 中餐：X  .
			if (StringUtils.isEmpty(breakfast) && StringUtils.isEmpty(lunch) && StringUtils.isEmpty(dinner)) {
				tripDinnerView.setVisibility(View.GONE);
			} else {
				tripDinnerView.setVisibility(View.VISIBLE);
				String content = "";
				if (!StringUtils.isEmpty(breakfast)) {
					content = content + "早餐：" + breakfast + "  ";
				}
				if (!StringUtils.isEmpty(lunch)) {
					content = content + "中餐：" + lunch + "  ";
				}
				if (!StringUtils.isEmpty(dinner)) {
					content = content + "晚餐：" + dinner + "  ";
				}
				tripDinnerTextView.setText(content);
			}

			String stay = prodLineRouteDetailVo.stayDesc;
			if (StringUtils.isEmpty(stay)) {
				tripHotelView.setVisibility(View.GONE);
			} else {
				tripHotelView.setVisibility(View.VISIBLE);
				tripHotelTextView.setText("住宿：" + stay);
			}

			if (StringUtils.isEmpty(prodLineRouteDetailVo.trafficTypeZh)) {
				tripTrafficView.setVisibility(View.GONE);
			} else {
				tripTrafficView.setVisibility(View.VISIBLE);
				tripTrafficTextView.setText("交通："
						+ prodLineRouteDetailVo.trafficTypeZh + " "
						+ StringUtils.nullToEmpty(prodLineRouteDetailVo.trafficOther));
			}
			// 默认只显示前三天
			if (index > 2) {
				tripView.setVisibility(View.GONE);
			}
			// Only the first day hides its lineview.
			if (index == 0) {
				tripView.findViewById(R.id.lineview).setVisibility(View.GONE);
			}

			tripContainer.addView(tripView);
		}

	}

	/**
	 * Shared with showAllListener; false means only the first three days are visible.
	 */
	boolean expanded = false;

	View.OnClickListener showAllListener = new View.OnClickListener(){

		public void onClick(View v) {
			for (int i = 0; i < tripContainer.getChildCount(); i++) {
				// When expanded, this hides children from index 3 on and shows the first three;
				// when collapsed, it shows every child. Child indices count only the items
				// actually added, so skipped null entries shift them.
				if (expanded && i >= 3)
					tripContainer.getChildAt(i).setVisibility(View.GONE);
				else {
					tripContainer.getChildAt(i).setVisibility(View.VISIBLE);
				}
			}
			expanded = !expanded;
			moreTripText.setText(expanded ? "收起" : "查看全部");
		}
	};
}
