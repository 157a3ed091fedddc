/*
 * Builds a bordered card that lists the flights of a free-travel package, with a reference note
 * and a "more" link under them. createView inflates the card, keeps its content container and text
 * views in fields, fills in the note and the link, then calls addTrafficItems. addTrafficItems
 * rebuilds the list from the first traffic group, and addFlightItem inflates one row per flight.
 * Those methods read the fields that createView sets, so createView must run first on each
 * instance. Taps on the link go to the MoreClickListener given to setCallback.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientFlightVo;
import com.alsaria.route.bean.ClientTrafficGroupVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 自由行交通视图
 */
public class FreeTrafficView {

	private Context context;
	private LinearLayout contentLayout;
	private TextView moreText;
	private TextView referenceExtraText;
	private TextView referenceText;
	/**
	 * Set by setCallback and may be null, in which case a tap on the more link is only tracked.
	 */
	private MoreClickListener clickListener;
	private View firstDivider;
	private View secondDivider;

	public interface MoreClickListener {
		void onClick();
	}

	public void setCallback(MoreClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public View createView(Context context, List<ClientTrafficGroupVo> trafficGroupList, String strReference,
			String strReferenceExtra) {
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(R.layout.holiday_route_traffic_free_view, null);
		view.setBackground(context.getResources().getDrawable(
				R.drawable.border_dddddd_corner));
		contentLayout = (LinearLayout) view.findViewById(R.id.content);
		moreText = (TextView) view.findViewById(R.id.more);
		firstDivider = view.findViewById(R.id.line1);
		secondDivider = view.findViewById(R.id.line3);
		// A non-empty strReference puts the card into recommended-flight mode, which changes the
		// note, the divider and the link text below.
		boolean isContainRecomendFlight = !TextUtils.isEmpty(strReference);
		// Only made visible here; when a reference is present the divider keeps whatever
		// visibility the layout gives it.
		if (!isContainRecomendFlight) {
			secondDivider.setVisibility(View.VISIBLE);
		}
		referenceExtraText = (TextView) view.findViewById(R.id.reference_extra);
		referenceText = (TextView) view.findViewById(R.id.reference);
		// The extra note is filled only when there is no reference text, so at most one of the two
		// notes gets text.
		if (!TextUtils.isEmpty(strReferenceExtra) && !isContainRecomendFlight) {
			referenceExtraText.setText(strReferenceExtra);
		}
		if (isContainRecomendFlight) {
			referenceText.setText(strReference);
		}

		// With a reference the link reads "查看其他机票" in blue; otherwise it reads "查看更多交通信息" in grey.
		if (isContainRecomendFlight) {
			moreText.setText("查看其他机票");
			moreText.setTextColor(context.getResources().getColor(R.color.color_4ca2e1));
		} else {
			moreText.setText("查看更多交通信息");
			moreText.setTextColor(context.getResources().getColor(R.color.color_666666));
		}
		moreText.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		addTrafficItems(trafficGroupList);
		return view;
	}

	public void addTrafficItems(List<ClientTrafficGroupVo> trafficGroupList) {
		// Clearing first means a second call replaces the rows instead of adding to them; a null
		// or empty list leaves the content empty.
		contentLayout.removeAllViews();
		if (trafficGroupList == null || trafficGroupList.size() <= 0) {
			return;
		}
		// Only the first group is shown. Rows go in this order: outbound flights, a dotted
		// divider, then return flights.
		ClientTrafficGroupVo group = trafficGroupList.get(0);
		if (group.getToFlights() != null && group.getToFlights().size() > 0) {
			for (ClientFlightVo flight : group.getToFlights()) {
				addFlightItem(flight);
			}
		}
		// The 1-pixel dotted divider is added only when there are both outbound and return
		// flights, so a one-way list has no separator.
		if (group.getToFlights() != null && group.getToFlights().size() > 0
				&& group.getBackFlights() != null
				&& group.getBackFlights().size() > 0) {
			View v = new View(context);
			v.setBackgroundResource(R.drawable.route_dotted_line_bm);
			contentLayout.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		}
		if (group.getBackFlights() != null && group.getBackFlights().size() > 0) {
			for (ClientFlightVo flight : group.getBackFlights()) {
				addFlightItem(flight);
			}
		}
	}

	private void addFlightItem(ClientFlightVo flight) {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_free_travel_item, null);
		TextView type = (TextView) view.findViewById(R.id.traffic_type);
		TextView number = (TextView) view.findViewById(R.id.traffic_number);
		TextView seat = (TextView) view.findViewById(R.id.traffic_seat);
		TextView hour = (TextView) view.findViewById(R.id.traffic_hour);
		TextView outsetTime = (TextView) view.findViewById(R.id.traffic_outset_time);
		TextView outsetPlace = (TextView) view.findViewById(R.id.traffic_outset_place);
		TextView arrivalTime = (TextView) view.findViewById(R.id.traffic_arrival_time);
		TextView arrivalPlace = (TextView) view.findViewById(R.id.traffic_arrival_place);
		TextView nextDayView = (TextView) view.findViewById(R.id.tvNextDay);
		TextView dateView = (TextView) view.findViewById(R.id.trafficDate);
		// trafficType "1", "2" and "3" give the labels 去, 返 and 转, each with its own colour; any
		// other value leaves the label as inflated.
		if ("1".equals(flight.trafficType)) {
			type.setText("去");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_ffb232));
		} else if ("2".equals(flight.trafficType)) {
			type.setText("返");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_53d4a2));
		}  else if ("3".equals(flight.trafficType)) {
			type.setText("转");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_6cbcff));
		}
		number.setText(flight.companyName + " | " + flight.flightNo);
		seat.setText(flight.seatName);
		hour.setText(flight.runTimeStr);
		outsetTime.setText(flight.goTimeStr);
		
		if (!StringUtils.isEmpty(flight.fromAirPort)) {
			outsetPlace.setVisibility(View.VISIBLE);
			outsetPlace.setText(flight.fromAirPort);
		} else {
			outsetPlace.setVisibility(View.GONE);
		}
		 //"intervalDays":0，代表当日到达，"intervalDays":1，代表+1到达
		arrivalTime.setText(flight.arriveTimeStr);
		// For example "1" shows "+1" next to the arrival time, while null, empty or "0" hides the
		// marker.
		String intervalDays = flight.intervalDays;
		if (TextUtils.isEmpty(intervalDays)) {
			nextDayView.setVisibility(View.GONE);
		} else {//"intervalDays":0，代表当日到达，"intervalDays":1，代表+1到达
			if ("0".equals(intervalDays)) {
				nextDayView.setVisibility(View.GONE);
			} else {
				nextDayView.setVisibility(View.VISIBLE);
				nextDayView.setText("+" + intervalDays);
			}
		}

		if (!StringUtils.isEmpty(flight.toAirPort)) {
			arrivalPlace.setVisibility(View.VISIBLE);
			arrivalPlace.setText(flight.toAirPort);
		} else {
			arrivalPlace.setVisibility(View.GONE);
		}
		
		// The date prefix is hidden when formatMonthDay returns null or an empty string.
		String strDateValue = formatMonthDay(flight.goTime);
		if (TextUtils.isEmpty(strDateValue)) {
			dateView.setVisibility(View.GONE);
		} else {
			dateView.setVisibility(View.VISIBLE);
			dateView.setText(strDateValue + " |");
		}
		contentLayout.addView(view);
	}

	/**
	 * 从 yyyy-MM-dd hh:mm 格式的时间中取出月和日（MM-dd）
	 */
	private String formatMonthDay(String dateValue) {
		// Returns null for null or empty input, and "" when the string is too short to cut.
		String result = null;
		if (TextUtils.isEmpty(dateValue)) {
			return null;
		}
		try {
			// Spaces are removed before cutting, so "yyyy-MM-dd hh:mm" becomes "yyyy-MM-ddhh:mm"
			// and characters 5 to 9 are "MM-dd". Input shorter than ten characters makes substring
			// throw, which is caught and turned into "".
			result = dateValue.trim().replaceAll(" ", "");
			result = result.substring(5, 10);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

}
