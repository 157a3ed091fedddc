/*
 * Builds a product itinerary by inflating one row per day into a LinearLayout, with meals, stay
 * and transport shown only when present. When collapsible is set, only the first three days are
 * shown and the toggle text reveals or hides the rest. setTrips only stores the list for
 * onViewCreated to render, while showTrips renders straight away. Row building needs context and
 * displayMetrics, both set in onViewCreated.
 */
package com.alsaria.special.travel;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.R;
import com.alsaria.special.model.ProdLineRouteDetailVoList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Fragment : 行程
 */
public class SpecialTravelFragment extends LvmmBaseFragment {

	private Context context;

	private LinearLayout tripContainer;

	private TextView moreTripText;

	private LoadingLayout1 loadingLayout;

	private DisplayMetrics displayMetrics;

	/**
	 * When true, days after the third start hidden and the toggle text is shown for more than
	 * three days; when false every day is shown and the toggle text is hidden.
	 */
	boolean collapsible = false;

	/**
	 * Flipped on every toggle tap; false means days after the third are hidden.
	 */
	boolean expanded = false;

	private List<ProdLineRouteDetailVoList> trips;

	View.OnClickListener toggleListener = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {

			// Expanding shows every row; collapsing hides rows at index 3 and above, matching what
			// addTripDay hides at build time.
			if (!expanded) {
				for (int i = 0; i < tripContainer.getChildCount(); i++) {
					tripContainer.getChildAt(i).setVisibility(View.VISIBLE);
				}
				moreTripText.setText("收起");
			} else {
				for (int i = 0; i < tripContainer.getChildCount(); i++) {
					// Collapsing keeps children 0 to 2 visible and hides every later child.
					if (i > 2) {
						tripContainer.getChildAt(i).setVisibility(View.GONE);
					}
					moreTripText.setText("查看全部");
				}
			}

			expanded = !expanded;
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_detail_trip_line, container, false);

		moreTripText = (TextView) loadingLayout.findViewById(R.id.more_trip_tv);
		tripContainer = (LinearLayout) loadingLayout.findViewById(R.id.trip_container);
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
		displayMetrics = new DisplayMetrics();
		displayMetrics = getResources().getDisplayMetrics();
		renderTrips(trips);
	}

	/**
	 * Only stores the list; it is drawn in onViewCreated, so call this before the view is created.
	 */
	public void setTrips(List<ProdLineRouteDetailVoList> trips) {
		this.trips = trips;
	}

	public void showTrips(List<ProdLineRouteDetailVoList> trips) {
		this.renderTrips(trips);
	}

	public void renderTrips(List<ProdLineRouteDetailVoList> trips) {
		if (trips == null || trips.size() <= 0) {
			loadingLayout.showLoading();
			loadingLayout.showMessage("抱歉，当前产品没有行程内容");
			return;
		}

		loadingLayout.hideLoading();

		// 产品详情支持折叠
		if (collapsible) {
			// The toggle is shown only when there is something to hide, i.e. four or more days.
			if (trips.size() <= 3) {
				moreTripText.setVisibility(View.GONE);
			} else {
				moreTripText.setVisibility(View.VISIBLE);
				moreTripText.setText("查看全部");
			}
			moreTripText.setOnClickListener(toggleListener);
		} else {
			moreTripText.setVisibility(View.GONE);
		}
		tripContainer.setVisibility(View.VISIBLE);

		// Cleared first so calling renderTrips again doesn't add the days twice.
		tripContainer.removeAllViews();
		int size = trips.size();

		for (int i = 0; i < size; i++) {
			addTripDay(trips.get(i), i);
		}
	}

	private void addTripDay(ProdLineRouteDetailVoList tripDay, int dayNum) {

		// add trip day
		if (tripDay == null)
			return;

		LayoutInflater tripInflater = LayoutInflater.from(context);
		View tripView = tripInflater.inflate(R.layout.special_detail_trip_item, null);
		View tripPic = tripView.findViewById(R.id.trip_pic);
		View tripDinner = tripView.findViewById(R.id.trip_dinner);
		View tripHotel = tripView.findViewById(R.id.trip_hotel);
		View tripTraffic = tripView.findViewById(R.id.trip_traffic);
		TextView tripTopTitle = (TextView) tripView
				.findViewById(R.id.trip_top_title);
		TextView tripContent = (TextView) tripView
				.findViewById(R.id.trip_content);
		TextView tripDinnerContent = (TextView) tripView
				.findViewById(R.id.trip_dinner_content);
		TextView tripHotelContent = (TextView) tripView
				.findViewById(R.id.trip_hotel_content);
		TextView tripTrafficContent = (TextView) tripView
				.findViewById(R.id.trip_traffic_content);
		TextView tripDayText = (TextView) tripView.findViewById(R.id.trip_day);

		ImageView pic1 = (ImageView) tripView.findViewById(R.id.trip_pic_left);
		ImageView pic2 = (ImageView) tripView.findViewById(R.id.trip_pic_right);
		// Two pictures side by side with 50dp of spacing, in a 4:3 shape. Example: 1080px wide and
		// 50dp = 150px gives (1080 - 150) / 2 = 465 wide; 465 / 4 = 116 by integer division, times
		// 3 gives 348 high.
		int imageWidth = (displayMetrics.widthPixels - DisplayUtils.dpToPx(
				context, 50)) / 2;
		int imageHeight = imageWidth / 4 * 3;
		pic1.getLayoutParams().height = imageHeight;
		pic1.getLayoutParams().width = imageWidth;
		pic2.getLayoutParams().height = imageHeight;
		pic2.getLayoutParams().width = imageWidth;

		// dayNum is zero-based, so index 0 is labelled day 1.
		tripDayText.setText("第" + (dayNum + 1) + "天");

		// The picture block is always hidden, so the sizes above never show.
		tripPic.setVisibility(View.GONE);

		tripTopTitle.setText(tripDay.title);
		tripContent.setText(tripDay.content);
		String breakfastDesc = tripDay.breakfastDesc;
		String lunchDesc = tripDay.lunchDesc;
		String dinnerDesc = tripDay.dinnerDesc;

		// The meal block appears if any of the three meals is given; each given meal adds a label,
		// its text and two spaces, so breakfast "含" and dinner "自理" give "早餐：含  晚餐：自理  ".
		if (StringUtils.isEmpty(breakfastDesc) && StringUtils.isEmpty(lunchDesc)
				&& StringUtils.isEmpty(dinnerDesc)) {
			tripDinner.setVisibility(View.GONE);
		} else {
			tripDinner.setVisibility(View.VISIBLE);
			String content = "";
			if (!StringUtils.isEmpty(breakfastDesc)) {
				content += "早餐：" + breakfastDesc + "  ";
			}

			if (!StringUtils.isEmpty(lunchDesc)) {
				content += "中餐：" + lunchDesc + "  ";
			}

			if (!StringUtils.isEmpty(dinnerDesc)) {
				content += "晚餐：" + dinnerDesc + "  ";
			}
			tripDinnerContent.setText(content);
		}

		String stayDesc = tripDay.stayDesc;
		if (StringUtils.isEmpty(stayDesc)) {
			tripHotel.setVisibility(View.GONE);
		} else {
			tripHotel.setVisibility(View.VISIBLE);
			tripHotelContent.setText("住宿：" + stayDesc);
		}

		String trafficDesc = tripDay.trafficTypeZh;
		if (StringUtils.isEmpty(trafficDesc)) {
			tripTraffic.setVisibility(View.GONE);
		} else {
			tripTraffic.setVisibility(View.VISIBLE);
			tripTrafficContent.setText("交通：" + trafficDesc + " "
					+ StringUtils.nullToEmpty(tripDay.trafficOther));
		}

		// Days from the fourth on (dayNum 3 and up) start hidden until the toggle expands them.
		if (collapsible && dayNum > 2) {
			tripView.setVisibility(View.GONE);
		}
		tripContainer.addView(tripView);
	}
}
