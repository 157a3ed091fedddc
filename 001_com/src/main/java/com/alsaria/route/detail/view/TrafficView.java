/*
 * Builds a card that lists the flights and trains of the first traffic group of a route, with a
 * "more" link that opens a web page. createView inflates the card, stores its context, content
 * container and link in fields, and wires up the link. It hides the header parts when there is
 * just one group, then calls addTrafficItems. addTrafficItems clears the container and adds rows
 * in this order: outbound flights, outbound trains, a dotted divider, return flights and return
 * trains. addFlightItem and addTrainItem build each row from one shared layout and read the fields
 * set in createView, so createView must run first.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientFlightVo;
import com.alsaria.route.bean.ClientTrafficGroupVo;
import com.alsaria.route.bean.ClientTrainVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 交通视图
 */
public class TrafficView {

	/**
	 * Kept from createView. Rows use it for inflating, and the click handler uses it for routing
	 * and for the transition.
	 */
	private Context context;
	private LinearLayout contentLayout;
	private TextView moreText;

	public View createView(Context context, List<ClientTrafficGroupVo> trafficGroupList, String dest) {
		// Copied into a final local so the anonymous click handler can capture it.
		final String url = dest;
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(R.layout.holiday_route_traffic_view, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.content);
		moreText = (TextView) view.findViewById(R.id.more);
		moreText.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// A tap opens "hybrid/WebViewActivity" through SchemaRouter with the url extra, no
				// action bar and a close view. It then casts the context to LvmmBaseActivity to
				// set a slide-in and fade-out transition, so the context passed to createView must
				// be that type or the cast throws.
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("isShowActionBar", false);
				intent.putExtra("isShowCloseView",true);
				SchemaRouter.openSchemaWithIntent(TrafficView.this.context, "hybrid/WebViewActivity", intent);
				((LvmmBaseActivity) TrafficView.this.context).overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// The title, horizontal line and link are hidden when there is exactly one group and shown
		// otherwise, including for an empty list. trafficGroupList must not be null here because
		// size() is called on it directly.
		if (trafficGroupList.size() == 1) {
			view.findViewById(R.id.title).setVisibility(View.GONE);
			view.findViewById(R.id.horizontal_line).setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.title).setVisibility(View.VISIBLE);
			view.findViewById(R.id.horizontal_line).setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
		}
		addTrafficItems(trafficGroupList);
		return view;
	}

	public void addTrafficItems(List<ClientTrafficGroupVo> trafficGroupList) {
		// Removing the old rows first means a second call replaces the list; null or empty input
		// leaves it empty.
		contentLayout.removeAllViews();
		if (trafficGroupList == null || trafficGroupList.size() <= 0) {
			return;
		}
		// Later groups get no rows. createView only counts them to decide whether the title and
		// link appear.
		ClientTrafficGroupVo group = trafficGroupList.get(0);//取第一组交通
		if (group.getToFlights() != null && group.getToFlights().size() > 0) {
			for (ClientFlightVo flight : group.getToFlights()) {
				addFlightItem(flight);
			}
		}
		if (group.getToTrains() != null && group.getToTrains().size() > 0) {
			for (ClientTrainVo train : group.getToTrains()) {
				addTrainItem(train);
			}
		}
		// The divider needs at least one outbound item, flight or train, and at least one return
		// item. For example, two outbound flights and one return train give the rows flight,
		// flight, divider, train.
		if ((group.getToFlights() != null && group.getToFlights().size() > 0) || (group.getToTrains() != null && group.getToTrains().size() > 0)) {
			if ((group.getBackFlights() != null && group.getBackFlights().size() > 0) || (group.getBackTrains() != null && group.getBackTrains().size() > 0)) {
				View v = new View(context);
				v.setBackgroundResource(R.drawable.route_dotted_line_bm);
				contentLayout.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			}
		}
		if (group.getBackFlights() != null && group.getBackFlights().size() > 0) {
			for (ClientFlightVo flight : group.getBackFlights()) {
				addFlightItem(flight);
			}
		}
		if (group.getBackTrains() != null && group.getBackTrains().size() > 0) {
			for (ClientTrainVo train : group.getBackTrains()) {
				addTrainItem(train);
			}
		}
	}

	private void addFlightItem(ClientFlightVo flight) {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_traffic_format_layout, null);
		TextView type = (TextView) view.findViewById(R.id.traffic_type);
		ImageView icon = (ImageView) view.findViewById(R.id.traffic_icon);
		final ImageView url = (ImageView) view.findViewById(R.id.traffic_url);
		TextView number = (TextView) view.findViewById(R.id.traffic_number);
		TextView seat = (TextView) view.findViewById(R.id.traffic_seat);
		TextView hour = (TextView) view.findViewById(R.id.traffic_hour);
		TextView outsetTime = (TextView) view.findViewById(R.id.traffic_outset_time);
		TextView outsetPlace = (TextView) view.findViewById(R.id.traffic_outset_place);
		TextView arrivalTime = (TextView) view.findViewById(R.id.traffic_arrival_time);
		TextView arrivalPlace = (TextView) view.findViewById(R.id.traffic_arrival_place);
		// The same trafficType mapping as in addTrainItem: "1", "2" and "3" give 去, 返 and 转, each
		// with its own colour; other values leave the label as inflated.
		if ("1".equals(flight.trafficType)) {
			type.setText("去");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_5697db));
		} else if ("2".equals(flight.trafficType)) {
			type.setText("返");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_7ac72f));
		} else if ("3".equals(flight.trafficType)) {
			type.setText("转");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_ff740c));
		}
		// The picture stays hidden until the loader reports success and is hidden again on
		// failure, so an image that fails to load leaves no empty slot.
		url.setVisibility(View.GONE);
		ImageLoader.displayWithCallback(flight.picUrl, url, null, null, 2, new ImageLoader.LoadCallback() {

			@Override
			public void onSuccess() {
				url.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure() {
				url.setVisibility(View.GONE);
			}
		});
		icon.setBackgroundResource(R.drawable.detail_route_plane);
		// The company name and flight number are joined with no separator, unlike the " | " in the
		// free-travel row.
		number.setText(flight.companyName + flight.flightNo);
		seat.setText(flight.seatName);
		hour.setText(flight.runTimeStr);
		outsetTime.setText(flight.goTimeStr);
		if (!StringUtils.isEmpty(flight.fromAirPort)) {
			outsetPlace.setVisibility(View.VISIBLE);
			outsetPlace.setText(flight.fromAirPort);
		} else {
			outsetPlace.setVisibility(View.GONE);
		}
		arrivalTime.setText(flight.arriveTimeStr);
		if (!StringUtils.isEmpty(flight.toAirPort)) {
			arrivalPlace.setVisibility(View.VISIBLE);
			arrivalPlace.setText(flight.toAirPort);
		} else {
			arrivalPlace.setVisibility(View.GONE);
		}
		contentLayout.addView(view);
	}

	/**
	 * Fills the same row layout as addFlightItem but with the train icon, train number, seat
	 * string and station names; the picture slot is always hidden here.
	 */
	private void addTrainItem(ClientTrainVo train) {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_traffic_format_layout, null);
		TextView type = (TextView) view.findViewById(R.id.traffic_type);
		ImageView icon = (ImageView) view.findViewById(R.id.traffic_icon);
		ImageView url = (ImageView) view.findViewById(R.id.traffic_url);
		TextView number = (TextView) view.findViewById(R.id.traffic_number);
		TextView seat = (TextView) view.findViewById(R.id.traffic_seat);
		TextView hour = (TextView) view.findViewById(R.id.traffic_hour);
		TextView outsetTime = (TextView) view.findViewById(R.id.traffic_outset_time);
		TextView outsetPlace = (TextView) view.findViewById(R.id.traffic_outset_place);
		TextView arrivalTime = (TextView) view.findViewById(R.id.traffic_arrival_time);
		TextView arrivalPlace = (TextView) view.findViewById(R.id.traffic_arrival_place);
		if ("1".equals(train.trafficType)) {
			type.setText("去");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_5697db));
		} else if ("2".equals(train.trafficType)) {
			type.setText("返");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_7ac72f));
		} else if ("3".equals(train.trafficType)) {
			type.setText("转");
			type.setBackgroundColor(context.getResources().getColor(R.color.color_ff740c));
		}
		url.setVisibility(View.GONE);
		icon.setBackgroundResource(R.drawable.detail_route_train);
		number.setText(train.trainNo);
		seat.setText(train.trainSeatString);
		hour.setText(train.runTimeStr);
		outsetTime.setText(train.goTimeStr);
		// A missing station name hides its text view instead of leaving a blank; the arrival side
		// below works the same way.
		if (!StringUtils.isEmpty(train.startStationString)) {
			outsetPlace.setVisibility(View.VISIBLE);
			outsetPlace.setText(train.startStationString);
		} else {
			outsetPlace.setVisibility(View.GONE);
		}
		arrivalTime.setText(train.arriveTimeStr);
		if (!StringUtils.isEmpty(train.arriveStationString)) {
			arrivalPlace.setVisibility(View.VISIBLE);
			arrivalPlace.setText(train.arriveStationString);
		} else {
			arrivalPlace.setVisibility(View.GONE);
		}
		contentLayout.addView(view);
	}
}
